package GUI;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Lets the keyboard leave the log table: the table keeps Tab for moving between its cells, so Tab
 * moves the focus to the given button instead.
 */
public class LoggerKeyEvent extends KeyAdapter
{
	private JButton button;

	/**
	 * @param a_objButton The button that receives the focus when Tab is pressed in the log.
	 */
	public LoggerKeyEvent(JButton a_objButton)
	{
		button = a_objButton;
	}

	/**
	 * Moves the focus to the button on Tab, without modifiers.
	 */
	public void keyPressed(KeyEvent e)
	{
		// Only plain Tab; consuming it keeps the table from also moving its cell selection.
		// Shift+Tab still goes to the table.
		if(e.getKeyCode() == KeyEvent.VK_TAB && e.getModifiers() == 0)
		{
			e.consume();
			button.requestFocusInWindow();
		}
	}
}

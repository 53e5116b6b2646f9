package GUI;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * A dialog that the Escape key closes as if the user had closed its window: Escape sends
 * WINDOW_CLOSING, so a subclass that vetoes closing in its window event handling vetoes Escape
 * too.
 */
public class EscapeDialog extends JDialog
{
	/**
	 * Creates the dialog and binds the Escape key to closing it.
	 *
	 * @param a_objParent The owner frame; null gives the dialog a hidden shared owner.
	 */
	public EscapeDialog(Frame a_objParent)
	{
		super(a_objParent);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
		// focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "closeDialog");
		getRootPane().getActionMap().put("closeDialog", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Sending WINDOW_CLOSING instead of calling dispose lets the close operation and
				// window listeners decide.
				dispatchEvent(new WindowEvent(EscapeDialog.this, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	/**
	 * Closes the dialog and frees its resources.
	 */
	public void closeOpt()
	{
		dispose();
	}
}

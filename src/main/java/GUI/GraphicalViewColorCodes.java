package GUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The legend of a graphical view: one coloured square per colour, followed by the text that
 * tells what that colour stands for, one entry under the other, centred in the space given.
 */
public class GraphicalViewColorCodes extends JPanel
{
	/**
	 * Builds the legend. Colours and texts pair by index; entries past the shorter array are
	 * left out.
	 *
	 * @param colors The colours, in the order they are listed.
	 * @param texts The text of each colour.
	 */
	public GraphicalViewColorCodes(Color[] colors, String[] texts)
	{
		// FlowLayout keeps the legend at its preferred size, centred, instead of stretching it.
		super(new FlowLayout(FlowLayout.CENTER, 0, 5));
		// One column with as many rows as entries, 4 pixels apart.
		JPanel entries = new JPanel(new GridLayout(0, 1, 0, 4));
		int count = Math.min(colors.length, texts.length);
		for(int i = 0; i < count; i++)
		{
			JLabel entry = new JLabel(texts[i], new ColorSquare(colors[i]), JLabel.LEFT);
			entry.setIconTextGap(6);
			entries.add(entry);
		}
		add(entries);
	}

	/**
	 * A filled square with a black frame, the size of a line of text.
	 */
	private static class ColorSquare implements Icon
	{
		private Color color;

		ColorSquare(Color color)
		{
			this.color = color;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			g.setColor(color);
			g.fillRect(x, y, getIconWidth(), getIconHeight());
			g.setColor(Color.black);
			// drawRect covers one pixel more than its width and height, so 1 is taken off to keep
			// the frame inside the 14 x 14 square.
			g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
		}

		public int getIconWidth()
		{
			return 14;
		}

		public int getIconHeight()
		{
			return 14;
		}
	}
}

package GUI;

import GUIHelper.LogicalDriveHelper;

import Services.KernelConstants;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Draws where a virtual disk lies: one bar per drive (row) of its spans, as long as the drive's
 * raw size, with the part the virtual disk takes on that drive in the colour of the legend of
 * LogicalDriveDetailPanel. A row marked missing shows as a grey bar.
 */
public class LogicalDriveGraphicalView extends JPanel
{
	/** The height of a drive's bar and the space between bars, in pixels. */
	private static final int ROW_HEIGHT = 24;
	private static final int ROW_GAP = 8;

	private LogicalDriveHelper logi;

	/** One long[] {deviceId or -1, startBlock, numBlocks, rawBlocks} per row. */
	private Vector rows;

	/**
	 * Reads the virtual disk's layout and sizes the view for its rows.
	 *
	 * @param logi The helper of the virtual disk shown.
	 */
	public LogicalDriveGraphicalView(LogicalDriveHelper logi)
	{
		this.logi = logi;
		rows = logi.getDiskDetails();
		// Without details the view shows only the virtual disk's name.
		if(rows == null)
			rows = new Vector();
		setBackground(ColorHash.getColor("GENERAL_BKGROUND"));
		// Width is 500/1024 of the screen, e.g. 625 px on a 1280 px screen; height fits every row
		// plus a 10 px margin.
		setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 500 / 1024,
			rowTop(0) + rows.size() * (ROW_HEIGHT + ROW_GAP) + 10));
		// A non-null tooltip text registers the panel with the tooltip manager, so
		// getToolTipText(MouseEvent) is asked at all.
		setToolTipText("");
	}

	/**
	 * Returns the y of the top of the row's bar: below the virtual disk's name.
	 */
	private int rowTop(int row)
	{
		// Measured with the bold font because the name above the bars is drawn bold;
		// paintComponent must use the same font.
		return getFontMetrics(getFont().deriveFont(Font.BOLD)).getHeight() + 14 + row * (ROW_HEIGHT + ROW_GAP);
	}

	/**
	 * Returns the name of the row's drive.
	 */
	private String labelOf(long[] row)
	{
		if(row[0] < 0)
			return Resource.getString("LABEL_MISSING_DRIVE_TEXT", "Missing Drive");
		return Resource.getString("PHDRIVE_TEXT", "Physical Drive") + " " + row[0];
	}

	/**
	 * Returns the x where the bars start: right of the widest drive name.
	 */
	private int barLeft()
	{
		FontMetrics fm = getFontMetrics(getFont());
		int width = 0;
		for(int i = 0; i < rows.size(); i++)
			width = Math.max(width, fm.stringWidth(labelOf((long[])rows.get(i))));
		// 10 px margin left of the names and 10 px between names and bars.
		return 10 + width + 10;
	}

	/**
	 * Draws the virtual disk's name and a bar per drive.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.setFont(getFont().deriveFont(Font.BOLD));
		g.setColor(Color.black);
		g.drawString(logi.getText(), 10, g.getFontMetrics().getAscent() + 4);
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		int left = barLeft();
		int width = getWidth() - left - 10;
		for(int i = 0; i < rows.size(); i++)
		{
			long[] row = (long[])rows.get(i);
			int top = rowTop(i);
			int textY = top + (ROW_HEIGHT + fm.getAscent()) / 2 - 2;
			g.setColor(Color.black);
			g.drawString(labelOf(row), 10, textY);
			// A missing drive or a raw size of 0 is drawn grey; this also keeps the division below
			// from dividing by zero.
			if(row[0] < 0 || row[3] <= 0)
			{
				g.setColor(ColorHash.getColor("GRAPHICAL_VIEW_UNUSABLE"));
				g.fillRect(left, top, width, ROW_HEIGHT);
				g.setColor(Color.black);
				g.drawRect(left, top, width, ROW_HEIGHT);
				continue;
			}
			g.setColor(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
			g.fillRect(left, top, width, ROW_HEIGHT);
			// E.g. width 400, start 1000, 500 blocks, raw 2000: the used part runs from left+200
			// to left+300.
			int x0 = left + (int)(width * (double)row[1] / row[3]);
			// At least 2 px wide, so a very small share stays visible.
			int x1 = Math.max(left + (int)(width * (double)(row[1] + row[2]) / row[3]), x0 + 2);
			g.setColor(ColorHash.getColor("GRAPHICAL_VIEW_USED"));
			g.fillRect(x0, top, x1 - x0, ROW_HEIGHT);
			g.setColor(Color.black);
			g.drawRect(x0, top, x1 - x0, ROW_HEIGHT);
			g.drawRect(left, top, width, ROW_HEIGHT);
			String size = KernelConstants.MBtoGB(KernelConstants.BLK2MB(row[2]));
			// The size is written only where it fits with 6 px to spare.
			if(fm.stringWidth(size) + 6 < x1 - x0)
			{
				g.setColor(Color.white);
				g.drawString(size, x0 + (x1 - x0 - fm.stringWidth(size)) / 2, textY);
			}
		}
	}

	/**
	 * Returns the drive under the mouse and the part of it the virtual disk takes.
	 */
	public String getToolTipText(MouseEvent e)
	{
		for(int i = 0; i < rows.size(); i++)
		{
			// Rows are found by height alone; a point in the gap between bars gets no tooltip.
			if(e.getY() >= rowTop(i) && e.getY() <= rowTop(i) + ROW_HEIGHT)
			{
				long[] row = (long[])rows.get(i);
				if(row[0] < 0)
					return labelOf(row);
				return labelOf(row) + " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(row[2])) + " / "
					+ KernelConstants.MBtoGB(KernelConstants.BLK2MB(row[3]));
			}
		}
		return null;
	}
}

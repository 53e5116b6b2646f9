package GUI;

import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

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
 * Draws the space of one physical drive as a bar, split into the parts the virtual disks use,
 * the part still available and the part that cannot be used, in the colours of the legend of
 * PhysicalDriveDetailPanel. The parts of one virtual disk can be highlighted.
 */
public class PhysicalDriveGraphicalView extends JPanel
{
	/** Segment kinds of the drive's layout. */
	private static final int USED = 0;
	/**
	 * Any kind other than USED or UNUSED is drawn and labelled as unusable.
	 */
	private static final int UNUSED = 1;

	/** The height of the bar, in pixels. */
	private static final int BAR_HEIGHT = 40;

	private PhysicalDriveHelper phy;

	/** The drive's layout: long[] {startBlock, numBlocks, kind, targetId} per segment. */
	private Vector layout;

	/** The blocks the segments cover together. */
	private long totalBlocks;

	/** The target ID of the highlighted virtual disk, or -1. */
	private long highlighted = -1;

	/**
	 * Reads the drive's layout and sizes the view after the screen.
	 *
	 * @param phy The helper of the drive shown.
	 */
	public PhysicalDriveGraphicalView(PhysicalDriveHelper phy)
	{
		this.phy = phy;
		// The layout may be null. totalBlocks then stays 0, and the view shows the "not available"
		// message instead of the bar.
		layout = phy.getUsageDetails();
		if(layout != null)
		{
			// The bar's scale is the sum of the segment lengths, not the end block of the last
			// segment.
			for(int i = 0; i < layout.size(); i++)
				totalBlocks += ((long[])layout.get(i))[1];
		}
		setBackground(ColorHash.getColor("GENERAL_BKGROUND"));
		// The width is 360/1024 of the screen width, e.g. 450 px on a screen 1280 wide.
		setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 360 / 1024, 100));
		// An empty tool tip registers the view with the tool tip manager; getToolTipText(MouseEvent)
		// gives the text of the segment under the mouse.
		setToolTipText("");
	}

	/**
	 * Highlights the parts of the drive that the virtual disk uses.
	 *
	 * @param ld The virtual disk, or null to clear the highlight.
	 */
	public void highLightLogicalDrive(LogicalDriveHelper ld)
	{
		highlighted = (ld == null) ? -1 : ld.getDeviceObject().getID();
		repaint();
	}

	/**
	 * Returns the left and right x of each segment of the bar.
	 */
	private int[][] segmentBounds()
	{
		int left = 10;
		int width = getWidth() - 20;
		int[][] bounds = new int[layout.size()][2];
		for(int i = 0; i < bounds.length; i++)
		{
			long[] seg = (long[])layout.get(i);
			// The double cast keeps the division from truncating to 0. Example: a bar 380 px wide,
			// a segment starting at block 500 of 1000 gives x = 10 + 190 = 200.
			bounds[i][0] = left + (int)(width * (double)seg[0] / totalBlocks);
			bounds[i][1] = left + (int)(width * (double)(seg[0] + seg[1]) / totalBlocks);
			// A tiny segment still shows as a thin slice.
			if(bounds[i][1] - bounds[i][0] < 2)
				bounds[i][1] = Math.min(bounds[i][0] + 2, left + width);
		}
		return bounds;
	}

	/**
	 * Returns the y of the bar's top: below the drive's name.
	 */
	private int barTop()
	{
		// The bold line holding the name plus a 12 px gap. The tool tip uses the same top, so
		// hit-testing matches what is painted.
		return getFontMetrics(getFont().deriveFont(Font.BOLD)).getHeight() + 12;
	}

	private Color colorOf(long[] seg)
	{
		// seg[3] is compared with the ID of the highlighted virtual disk. Only USED segments can
		// be highlighted.
		if(seg[2] == USED)
			return (seg[3] == highlighted) ? ColorHash.getColor("GRAPHICAL_VIEW_HIGHLIGHTED") : ColorHash.getColor("GRAPHICAL_VIEW_USED");
		if(seg[2] == UNUSED)
			return ColorHash.brighterColor(ColorHash.getColor("GRAPHICAL_VIEW_UNUSED"), -30);
		return ColorHash.getColor("GRAPHICAL_VIEW_UNUSABLE");
	}

	private String labelOf(long[] seg)
	{
		if(seg[2] == USED)
			return Resource.getString("GRAPHICAL_VD_TEXT", "VD") + " " + seg[3];
		if(seg[2] == UNUSED)
			return Resource.getString("LEGEND_UNUSED_TEXT", "Available");
		return Resource.getString("LEGEND_UNUSABLE_TEXT", "Reserved");
	}

	/**
	 * Draws the drive's name, the bar with its segments and the drive's size.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.setFont(getFont().deriveFont(Font.BOLD));
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.black);
		g.drawString(phy.getText(), 10, fm.getAscent() + 4);
		int top = barTop();
		// This also guards segmentBounds(), which divides by totalBlocks.
		if(layout == null || layout.size() == 0 || totalBlocks <= 0)
		{
			g.drawString(Resource.getString("MSG_LAYOUT_NOT_AVAILABLE", "The layout of this drive is not available"), 10, top + fm.getAscent());
			return;
		}
		g.setFont(getFont());
		fm = g.getFontMetrics();
		int[][] bounds = segmentBounds();
		for(int i = 0; i < bounds.length; i++)
		{
			long[] seg = (long[])layout.get(i);
			int w = bounds[i][1] - bounds[i][0];
			g.setColor(colorOf(seg));
			g.fillRect(bounds[i][0], top, w, BAR_HEIGHT);
			g.setColor(Color.black);
			g.drawRect(bounds[i][0], top, w, BAR_HEIGHT);
			String label = labelOf(seg);
			// The label is drawn only when it fits with 3 px to spare on each side; a narrower
			// segment shows its colour alone.
			if(fm.stringWidth(label) + 6 < w)
				g.drawString(label, bounds[i][0] + (w - fm.stringWidth(label)) / 2, top + (BAR_HEIGHT + fm.getAscent()) / 2 - 2);
		}
		String size = KernelConstants.MBtoGB(KernelConstants.BLK2MB(totalBlocks));
		g.drawString(size, getWidth() - 10 - fm.stringWidth(size), top + BAR_HEIGHT + fm.getHeight() + 2);
	}

	/**
	 * Returns what the segment under the mouse is and its size.
	 */
	public String getToolTipText(MouseEvent e)
	{
		// This is the same guard as in paintComponent, which keeps segmentBounds() from dividing
		// by zero.
		if(layout == null || layout.size() == 0 || totalBlocks <= 0)
			return null;
		if(e.getY() < barTop() || e.getY() > barTop() + BAR_HEIGHT)
			return null;
		int[][] bounds = segmentBounds();
		for(int i = 0; i < bounds.length; i++)
		{
			// The bounds are inclusive. Neighbouring segments share an edge x, and there the
			// earlier segment in the layout wins.
			if(e.getX() >= bounds[i][0] && e.getX() <= bounds[i][1])
			{
				long[] seg = (long[])layout.get(i);
				return labelOf(seg) + " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(seg[1]));
			}
		}
		return null;
	}
}

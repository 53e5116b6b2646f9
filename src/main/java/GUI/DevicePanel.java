package GUI;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * A tab of the main window: a device tree on the left and, on the right, the pane where the main
 * window puts the detail panel of the selected node.
 */
public abstract class DevicePanel extends JPanel
{
	/**
	 * The device tree of this tab.
	 */
	protected DeviceTree tree;

	/**
	 * The main window puts the selected node's detail panel in this pane.
	 */
	private JPanel rightPane = new JPanel(new BorderLayout());

	/**
	 * @param main The main window.
	 * @param root The root node of the tree to show.
	 */
	protected DevicePanel(MainFrame main, DeviceTreeNode root)
	{
		super(new BorderLayout());
		tree = new DeviceTree(root, main);
		// At a screen width of 1280 the divider sits at 1280 * 300 / 1024 = 375 pixels.
		JSplitPane l_objSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), rightPane);
		// Scaled from 300 pixels at a width of 1024.
		l_objSplit.setDividerLocation(MainFrame.SCREEN_SIZE.width * 300 / 1024);
		add(l_objSplit, BorderLayout.CENTER);
	}

	/**
	 * Returns the device tree of this tab.
	 */
	public DeviceTree getTree()
	{
		return tree;
	}

	/**
	 * Returns the pane that holds the detail panel.
	 */
	public Container getRightPane()
	{
		return rightPane;
	}
}

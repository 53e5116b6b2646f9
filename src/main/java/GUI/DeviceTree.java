package GUI;

import GUIHelper.GUIHelperInterface;

import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree of device nodes, fully expanded when built. Each node shows its helper's text, icon and
 * status icon, with the helper's description as tool tip; selecting a node shows its detail panel
 * through MainFrame.allNodeListener.
 */
public class DeviceTree extends JTree
{
	private MainFrame mainFrame;

	/**
	 * @param root The root node (the server).
	 * @param main The main window that shows the tree.
	 */
	public DeviceTree(DeviceTreeNode root, MainFrame main)
	{
		super(new DefaultTreeModel(root));
		// The root keeps the tree so that any node can reach it through getRoot in getRowIndex.
		root.tree = this;
		mainFrame = main;
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new DeviceTreeCellRenderer());
		// JTree shows the renderer's tool tips only while registered with the ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(this);
		// getRowCount grows as rows expand, so the loop reaches nodes at every depth.
		for(int i = 0; i < getRowCount(); i++)
			expandRow(i);
		// The server is the default selection, which the tab's detail panel shows until another
		// node is selected.
		setSelectionRow(0);
		// The listener is added after the default selection, so selecting row 0 does not fire it.
		addTreeSelectionListener(MainFrame.allNodeListener);
	}

	/**
	 * Returns the selected node, or null when nothing is selected.
	 */
	public DeviceTreeNode getSelectedNode()
	{
		TreePath l_objPath = getSelectionPath();
		if(l_objPath == null)
			return null;
		return (DeviceTreeNode)l_objPath.getLastPathComponent();
	}

	/**
	 * Returns the main window that shows the tree.
	 */
	MainFrame getMainFrame()
	{
		return mainFrame;
	}
}

/**
 * Draws a device node with its helper's text, icon and status icon.
 */
class DeviceTreeCellRenderer extends DefaultTreeCellRenderer
{
	/**
	 * Icons by image name, loaded once from the class path.
	 */
	private static HashMap icons = new HashMap();

	/**
	 * Returns the label for the node: its helper's text, its icon followed by its status icon, and
	 * its description as tool tip.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
		boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// The base call sets the selection colours and focus border; text and icon are replaced
		// below.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		GUIHelperInterface l_objHelper = ((DeviceTreeNode)value).getObjectManager();
		setText(l_objHelper.getText());
		setToolTipText(l_objHelper.getDescription());
		Icon l_objIcon = getIcon(l_objHelper.getIcon());
		Icon l_objStatusIcon = getIcon(l_objHelper.getStatusIcon());
		// With only a status icon, that icon is shown alone; with neither, the node has no icon.
		if(l_objIcon != null && l_objStatusIcon != null)
			l_objIcon = new StatusIcon(l_objIcon, l_objStatusIcon);
		else if(l_objIcon == null)
			l_objIcon = l_objStatusIcon;
		setIcon(l_objIcon);
		return this;
	}

	/**
	 * Returns the icon of the image with the given name, or null when there is none.
	 */
	private static Icon getIcon(String a_strName)
	{
		if(a_strName == null)
			return null;
		// Names that find no image are cached as null too, so they are not looked up again.
		if(!icons.containsKey(a_strName))
		{
			URL l_objUrl = ClassLoader.getSystemResource(a_strName);
			icons.put(a_strName, l_objUrl == null ? null : new ImageIcon(l_objUrl));
		}
		return (Icon)icons.get(a_strName);
	}

	/**
	 * An object's icon followed by its status icon.
	 */
	private static class StatusIcon implements Icon
	{
		private Icon icon;
		private Icon status;

		StatusIcon(Icon a_objIcon, Icon a_objStatus)
		{
			icon = a_objIcon;
			status = a_objStatus;
		}

		public int getIconWidth()
		{
			return icon.getIconWidth() + status.getIconWidth();
		}

		public int getIconHeight()
		{
			return Math.max(icon.getIconHeight(), status.getIconHeight());
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			icon.paintIcon(c, g, x, y);
			// The status icon is drawn right after the object's icon, both aligned at the top.
			status.paintIcon(c, g, x + icon.getIconWidth(), y);
		}
	}
}

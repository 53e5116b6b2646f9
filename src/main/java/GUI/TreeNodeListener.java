package GUI;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Shows the detail panel of the node selected in a device tree. One instance serves every tree;
 * a selection in a tree that is not in the selected tab is left to the tab change.
 */
public class TreeNodeListener implements TreeSelectionListener
{
	/**
	 * Creates the listener.
	 */
	public TreeNodeListener()
	{
	}

	/**
	 * Passes the newly selected node of the tree to its main window.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		DeviceTree tree = (DeviceTree)e.getSource();
		MainFrame main = tree.getMainFrame();
		// getCurrentView() true means the logical tab is the one shown.
		DeviceTree shownTree = main.getCurrentView() ? main.getLogicalTree() : main.getPhysicalTree();
		// A selection in the hidden tree is ignored, so it cannot replace the detail panel of the
		// visible tab.
		if(shownTree == tree)
			main.updateDetailsPanel(tree.getSelectedNode());
	}
}

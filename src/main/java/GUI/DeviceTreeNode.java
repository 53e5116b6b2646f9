package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A node of a device tree. It holds the helper of one object (server, controller, port, enclosure,
 * drive, virtual disk, array, battery...) and names the detail panel that shows it.
 */
public class DeviceTreeNode extends DefaultMutableTreeNode
{
	/**
	 * The tree this node is the root of; set by the tree, null on the other nodes.
	 */
	DeviceTree tree;

	/**
	 * @param a_objHelper The helper of the object the node stands for.
	 */
	public DeviceTreeNode(GUIHelperInterface a_objHelper)
	{
		super(a_objHelper);
	}

	/**
	 * Returns the helper of the object the node stands for.
	 */
	public GUIHelperInterface getObjectManager()
	{
		return (GUIHelperInterface)getUserObject();
	}

	/**
	 * Returns the fully qualified name of the detail panel class for this node: controllers,
	 * physical drives and virtual disks have their own; the server and every other object show
	 * their property list in the server panel.
	 */
	public String getDetailClassName()
	{
		GUIHelperInterface l_objHelper = getObjectManager();
		// The first matching helper type wins; any other helper falls through to the server panel.
		if(l_objHelper instanceof AdapterHelper)
			return "GUI.AdapterDetailPanel";
		if(l_objHelper instanceof PhysicalDriveHelper)
			return "GUI.PhysicalDriveDetailPanel";
		if(l_objHelper instanceof LogicalDriveHelper)
			return "GUI.LogicalDriveDetailPanel";
		// These names must match existing detail panel classes, since the panels are built from
		// them by reflection.
		return "GUI.ServerDetailPanel";
	}

	/**
	 * Returns the row of this node in its tree, expanding its parents so that it has one.
	 */
	public int getRowIndex()
	{
		// Works only under a root that a DeviceTree has claimed; tree is null on any other root.
		DeviceTree l_objTree = ((DeviceTreeNode)getRoot()).tree;
		TreePath l_objPath = new TreePath(getPath());
		// Without expanding the parents, a node under a collapsed parent would have row -1.
		l_objTree.makeVisible(l_objPath);
		return l_objTree.getRowForPath(l_objPath);
	}

	/**
	 * Returns the child node at the given index.
	 */
	public Object getChild(int index)
	{
		return getChildAt(index);
	}

	/**
	 * Adds a node for the helper as the last child and returns it.
	 */
	DeviceTreeNode addHelper(GUIHelperInterface a_objHelper)
	{
		DeviceTreeNode l_objNode = new DeviceTreeNode(a_objHelper);
		add(l_objNode);
		return l_objNode;
	}

	/**
	 * Adds a node for each helper; a null array adds nothing.
	 */
	void addHelpers(GUIHelperInterface[] a_objHelpers)
	{
		for(int i = 0; a_objHelpers != null && i < a_objHelpers.length; i++)
			addHelper(a_objHelpers[i]);
	}
}

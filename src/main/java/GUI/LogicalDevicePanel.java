package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.ServerObjectHelper;

import SASKernel.SASLogical.SASArray;
import SASKernel.SASPhysical.SASPhysicalDrive;

/**
 * The Logical tab: the server, its controllers, and under each controller its virtual disks with
 * the arrays they use and the drives of those arrays, then the controller's hot spares.
 */
public class LogicalDevicePanel extends DevicePanel
{
	/**
	 * Builds the tree from the main window's server helper.
	 *
	 * @param main The main window.
	 */
	public LogicalDevicePanel(MainFrame main)
	{
		// The tree is built once, when the panel is made.
		super(main, createTree(main.getServerHelper()));
	}

	private static DeviceTreeNode createTree(ServerObjectHelper a_objServer)
	{
		DeviceTreeNode l_objRoot = new DeviceTreeNode(a_objServer);
		AdapterHelper[] l_objAdapters = a_objServer.getAdapterHelpers();
		for(int i = 0; i < l_objAdapters.length; i++)
		{
			AdapterHelper l_objAdapter = l_objAdapters[i];
			DeviceTreeNode l_objAdapterNode = l_objRoot.addHelper(l_objAdapter);
			LogicalDriveHelper[] l_objDisks = l_objAdapter.getLogicalDrives();
			for(int j = 0; j < l_objDisks.length; j++)
			{
				DeviceTreeNode l_objDiskNode = l_objAdapterNode.addHelper(l_objDisks[j]);
				ArrayHelper[] l_objArrays = l_objDisks[j].getArrays();
				for(int k = 0; k < l_objArrays.length; k++)
				{
					DeviceTreeNode l_objArrayNode = l_objDiskNode.addHelper(l_objArrays[k]);
					// The arrays' drives are kernel objects; addDrive finds the controller's
					// helper for each, so the nodes hold the same helpers as elsewhere.
					SASPhysicalDrive[] l_objDrives = ((SASArray)l_objArrays[k].getDeviceObject()).getPhysicalDriveList();
					for(int m = 0; m < l_objDrives.length; m++)
						addDrive(l_objArrayNode, l_objAdapter, l_objDrives[m]);
				}
			}
			// Hot spares hang straight under the controller, after all its virtual disks.
			PhysicalDriveHelper[] l_objDrives = l_objAdapter.getPhysicalDrives();
			for(int j = 0; j < l_objDrives.length; j++)
			{
				// 0x02: hot spare
				if(((SASPhysicalDrive)l_objDrives[j].getDeviceObject()).getState() == 0x02)
					l_objAdapterNode.addHelper(l_objDrives[j]);
			}
		}
		return l_objRoot;
	}

	/**
	 * Adds a node for the controller's helper of the drive; a missing drive (null) adds nothing.
	 */
	private static void addDrive(DeviceTreeNode a_objParent, AdapterHelper a_objAdapter, SASPhysicalDrive a_objDrive)
	{
		PhysicalDriveHelper[] l_objDrives = a_objAdapter.getPhysicalDrives();
		// A null drive skips the loop; a drive without a helper of the same ID adds nothing; only
		// the first match is added.
		for(int i = 0; a_objDrive != null && i < l_objDrives.length; i++)
		{
			if(l_objDrives[i].getDeviceObject().getID() == a_objDrive.getID())
			{
				a_objParent.addHelper(l_objDrives[i]);
				return;
			}
		}
	}
}

package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.EnclosureHelper;
import GUIHelper.PortHelper;
import GUIHelper.ServerObjectHelper;

/**
 * The Physical tab: the server, its controllers, and under each controller its ports with the
 * enclosures and devices attached to them, the devices on no port, and the battery.
 */
public class PhysicalDevicePanel extends DevicePanel
{
	/**
	 * Builds the tree from the main window's server helper.
	 *
	 * @param main The main window.
	 */
	public PhysicalDevicePanel(MainFrame main)
	{
		super(main, createTree(main.getServerHelper()));
	}

	/**
	 * The server is the root, with one child per controller. Under each controller come its ports
	 * in the order getPorts() returns them, then the devices that no port reports, then the
	 * battery.
	 */
	private static DeviceTreeNode createTree(ServerObjectHelper a_objServer)
	{
		DeviceTreeNode l_objRoot = new DeviceTreeNode(a_objServer);
		AdapterHelper[] l_objAdapters = a_objServer.getAdapterHelpers();
		for(int i = 0; i < l_objAdapters.length; i++)
		{
			AdapterHelper l_objAdapter = l_objAdapters[i];
			DeviceTreeNode l_objAdapterNode = l_objRoot.addHelper(l_objAdapter);
			PortHelper[] l_objPorts = l_objAdapter.getPorts();
			for(int port = 0; port < l_objPorts.length; port++)
			{
				DeviceTreeNode l_objPortNode = l_objAdapterNode.addHelper(l_objPorts[port]);
				// The port's index in getPorts() is the number passed to the per-port getters, so
				// a port node and its devices pair up only by that position.
				addEnclosures(l_objPortNode, l_objAdapter.getEnclosures(port));
				l_objPortNode.addHelpers(l_objAdapter.getPhysicalDrives(port));
				l_objPortNode.addHelpers(l_objAdapter.getCDROMs(port));
				l_objPortNode.addHelpers(l_objAdapter.getTapes(port));
			}
			// Devices that no port reports sit directly under the controller.
			addEnclosures(l_objAdapterNode, l_objAdapter.getGhostEnclosures());
			addEnclosures(l_objAdapterNode, l_objAdapter.getVirtualEnclosures());
			l_objAdapterNode.addHelpers(l_objAdapter.getGhostPhysicalDrives());
			l_objAdapterNode.addHelpers(l_objAdapter.getGhostCDROMs());
			l_objAdapterNode.addHelpers(l_objAdapter.getGhostTapes());
			// A controller without a battery gets no battery node, so the devices that no port
			// reports are its last children.
			if(l_objAdapter.getBBU() != null)
				l_objAdapterNode.addHelper(l_objAdapter.getBBU());
		}
		return l_objRoot;
	}

	/**
	 * Adds a node for each enclosure, with its drives, CD-ROMs and tapes below it.
	 */
	private static void addEnclosures(DeviceTreeNode a_objParent, EnclosureHelper[] a_objEnclosures)
	{
		// A null list adds nothing, the same as an empty one.
		for(int i = 0; a_objEnclosures != null && i < a_objEnclosures.length; i++)
		{
			DeviceTreeNode l_objNode = a_objParent.addHelper(a_objEnclosures[i]);
			l_objNode.addHelpers(a_objEnclosures[i].getPhysicalDrives());
			l_objNode.addHelpers(a_objEnclosures[i].getCDROMs());
			l_objNode.addHelpers(a_objEnclosures[i].getTapes());
		}
	}
}

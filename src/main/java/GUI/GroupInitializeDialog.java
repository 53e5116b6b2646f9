package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import SASKernel.SASAdapter.SASAdapter;

import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;

/**
 * Group Operations - Initialize: one tab per controller (integrated RAID controllers excepted)
 * listing the virtual disks that can be initialized.
 */
public class GroupInitializeDialog extends VivaldiBaseDialog
{
	/**
	 * Builds and shows the modal dialog.
	 *
	 * @param a_objServer The helper of the server whose controllers are listed.
	 */
	public GroupInitializeDialog(ServerObjectHelper a_objServer)
	{
		setTitle(Resource.getString("GRPINIT_DIALOG_TITLE", "Group Initialization"));
		CustomTabbedPane l_objTabs = new CustomTabbedPane();
		// A server with no listed controllers gives a dialog with no tabs.
		AdapterHelper[] l_objAdapters = a_objServer.getAdapterHelpers();
		for(int i = 0; i < l_objAdapters.length; i++)
		{
			// Integrated RAID controllers (type 2) take no part in group initialization.
			if(((SASAdapter)l_objAdapters[i].getDeviceObject()).getAdapterType() != 2)
				l_objTabs.addTab(l_objAdapters[i].getText(), new AdapterInitTab(l_objAdapters[i], this));
		}
		contentPane.add(l_objTabs, BorderLayout.CENTER);
		// The dialog is modal, so the constructor returns only after the user closes it.
		GroupShowProgressDialog.showDialog(this, true);
	}
}

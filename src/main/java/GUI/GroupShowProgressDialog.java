package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ServerObjectHelper;

import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;
import java.util.ArrayList;

/**
 * Group Operations - Show Progress: one tab per controller with a progress bar for each virtual
 * disk and physical drive running a task. The dialog is not modal, so the progress can be watched
 * while working in the main window.
 */
public class GroupShowProgressDialog extends VivaldiBaseDialog
{
	private ArrayList tabs = new ArrayList();

	/**
	 * Builds and shows the dialog.
	 *
	 * @param a_objServer The helper of the server whose controllers are listed.
	 */
	public GroupShowProgressDialog(ServerObjectHelper a_objServer)
	{
		setTitle(Resource.getString("GRPPROGRESS_DIALOG_TITLE", "Group Show Progress"));
		CustomTabbedPane l_objTabs = new CustomTabbedPane();
		AdapterHelper[] l_objAdapters = a_objServer.getAdapterHelpers();
		for(int i = 0; i < l_objAdapters.length; i++)
		{
			// Unlike the other group dialogs, every controller gets a tab, integrated RAID
			// controllers included.
			AdapterShowProgressTab l_objTab = new AdapterShowProgressTab(l_objAdapters[i], this);
			tabs.add(l_objTab);
			l_objTabs.addTab(l_objAdapters[i].getText(), l_objTab);
		}
		contentPane.add(l_objTabs, BorderLayout.CENTER);
		// The dialog is not modal, so the constructor returns at once.
		showDialog(this, false);
	}

	/**
	 * Detaches the tabs from the drives they watch, then closes the dialog.
	 */
	public void closeOpt()
	{
		for(int i = 0; i < tabs.size(); i++)
			((AdapterShowProgressTab)tabs.get(i)).cleanUp();
		super.closeOpt();
	}

	/**
	 * Sizes a group dialog to the screen (640 x 480 at 1024 x 768), centres and shows it.
	 */
	static void showDialog(VivaldiBaseDialog a_objDialog, boolean a_boolModal)
	{
		a_objDialog.setModal(a_boolModal);
		// For example, a 1280 x 1024 screen gives an 800 x 640 dialog.
		a_objDialog.setSize(MainFrame.SCREEN_SIZE.width * 640 / 1024, MainFrame.SCREEN_SIZE.height * 480 / 768);
		a_objDialog.setLocation((MainFrame.SCREEN_SIZE.width - a_objDialog.getWidth()) / 2,
			(MainFrame.SCREEN_SIZE.height - a_objDialog.getHeight()) / 2);
		a_objDialog.setVisible(true);
	}
}

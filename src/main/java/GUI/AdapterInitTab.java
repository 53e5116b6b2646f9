/*
 * Builds a tab that lists an adapter's virtual disks as checkboxes and, when Start is pressed,
 * issues operation code 9 on every checked disk, passing the inverse of the fast checkbox as its
 * Boolean argument. refresh rebuilds the grid, the allLogicalDrives list and the allCheckBoxes
 * array together, so index i of the array is always the checkbox for element i of the list.
 * refresh then registers the tab as an observer of the adapter's drives. update rebuilds the list
 * on helper type 3 notifications. The Start handler first compares the checked disks by ID against
 * the adapter's current drives before it acts.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;

import KernelServices.NotifyObject;

import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASLogical.SASLogicalDrive;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class AdapterInitTab extends JPanel implements Observer
{
	/**
	 * Filtered drives that back the checkboxes; allCheckBoxes is indexed in parallel with this
	 * list, so the two must only be rebuilt together, as refresh does.
	 */
	private ArrayList allLogicalDrives = new ArrayList();
	private JCheckBox allCheckBoxes[];
	private JCheckBox fastInit;
	private AdapterHelper adp;
	private JPanel grid = new JPanel();
	/**
	 * Reused holder for each control's label and mnemonic in turn; when a second element is
	 * present, its first character becomes the mnemonic.
	 */
	private String[] mnemonics;
	private final GroupInitializeDialog parent;

	public AdapterInitTab(AdapterHelper adap, GroupInitializeDialog p)
	{
		adp = adap;
		parent = p;

		JPanel centerPanel = new JPanel(new BorderLayout());

		grid.setLayout(new BoxLayout(grid, BoxLayout.PAGE_AXIS));
		grid.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_SELCCLDRIVE_TEXT", "Select Virtual Disks :")));
		grid.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));

		setLayout(new BorderLayout());
		centerPanel.add(new JScrollPane(grid), BorderLayout.CENTER);

		// Creates allCheckBoxes before any button can be clicked, since the Select All, Deselect
		// All and Start listeners read it without a null check; refresh also starts observing the
		// drives.
		refresh();

		JPanel initType = new JPanel();
		initType.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
		initType.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_INITTYPE_TEXT", "Initialization Type :")));
		mnemonics = Resource.getResourceMnemonic(Resource.getString("GRPINIT_CHECKBOX_FASTINIT_TEXT", "Fast Initialization"));
		fastInit = new JCheckBox(mnemonics[0]);
		if(mnemonics.length==2)
			fastInit.setMnemonic(mnemonics[1].charAt(0));
		fastInit.setOpaque(false);

		initType.add(fastInit);
		centerPanel.add(initType, BorderLayout.SOUTH);

		add(centerPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();

		mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_SELECTALL_TEXT", "Select All"));
		JButton selectAll = new JButton(mnemonics[0]);
		if(mnemonics.length==2)
			selectAll.setMnemonic(mnemonics[1].charAt(0));
		selectAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				for(int j=0;j<allCheckBoxes.length;j++)
					allCheckBoxes[j].setSelected(true);
			}
		});

		mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_DESELECTALL_TEXT", "Deselect All"));
		JButton deselectAll = new JButton(mnemonics[0]);
		if(mnemonics.length==2)
			deselectAll.setMnemonic(mnemonics[1].charAt(0));
		deselectAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				for(int j=0;j<allCheckBoxes.length;j++)
					allCheckBoxes[j].setSelected(false);
			}
		});

		mnemonics=Resource.getResourceMnemonic(Resource.getString("BUTTON_START","Start"));
		JButton startButton = new JButton(mnemonics[0]);
		if(mnemonics.length==2)
			startButton.setMnemonic(mnemonics[1].charAt(0));
		startButton.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e){
				// Fresh drive list from the adapter, used only to check that each checked disk
				// still exists.
				LogicalDriveHelper[] currentlogicaldrive=adp.getLogicalDrives();
				// Observation is dropped before the confirmation dialogs, so notifications cannot
				// rebuild the checkbox list while it is being read. The refresh calls below
				// re-register it, and a declined dialog restores it.
				stopObserving();
				// a selected disk missing from the current list means the shown list is stale
				boolean missingLD=false;
				// missingLD ends true when a checked disk's ID matched none of the adapter's current
				// drives, which stops the scan early.
				for(int i=0;i<allCheckBoxes.length;i++)
				{
					if(allCheckBoxes[i]!=null && allCheckBoxes[i].isSelected())
					{
						LogicalDriveHelper logi = (LogicalDriveHelper)allLogicalDrives.get(i);
						for(int j=0;j<currentlogicaldrive.length;j++)
						{
							// Disks are matched by SASLogicalDrive ID, not by helper identity.
							// Example: a checked disk with ID 2 against current IDs 0 and 2 sets
							// missingLD true at 0, then false at 2, and breaks.
							if((((SASLogicalDrive)currentlogicaldrive[j].getDeviceObject()).getID())==(((SASLogicalDrive)logi.getDeviceObject()).getID()))
							{
								missingLD=false;
								break;
							}
							else
								missingLD=true;
						}
						if(missingLD)
						break;

					}
				}
				if(missingLD)
				{
					// Accepting rebuilds the list, which clears every selection and re-registers
					// observation, and returns without issuing anything, so the user must check
					// the disks and press Start again.
					if(CustomMsgBox.confirm(Resource.getString("MSG_LDINIT_REFRSH_VD", "VD list is not updated! Do you want to update?")))
					{
						refresh();
						return;
					}else
					{
						startObserving();
						return;
					}
				}
				else{
				// The data-loss warning appears only when something is checked; with nothing
				// checked, the loop below issues nothing and the list is simply rebuilt.
				if(getNumSelected()>0)
				{
					if(!CustomMsgBox.confirm(Resource.getString("MSG_LDINIT_DATA_LOST", "Initialization will result in data loss on the selected Virtual Disk(s). Proceed ?"),JOptionPane.WARNING_MESSAGE))
					{
						startObserving();
						return;
					}
				}
				for(int i=0;i<allCheckBoxes.length;i++)
				{
					if(allCheckBoxes[i]!=null && allCheckBoxes[i].isSelected())
					{
						LogicalDriveHelper logi = (LogicalDriveHelper)allLogicalDrives.get(i);
						// The Boolean negates the fast checkbox, so leaving fast unchecked passes
						// true.
						logi.issueOperation(new OperationDetails(9,
								new Boolean(!fastInit.isSelected())));

					}
				}
				// Rebuilding clears the selections and restores the observation dropped at the
				// start of the handler.
				refresh();
			}
		}});
		mnemonics=Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE","Close"));
		JButton closeButton = new JButton(mnemonics[0]);
		if(mnemonics.length==2)
			closeButton.setMnemonic(mnemonics[1].charAt(0));
		closeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				parent.closeOpt();
			}
		});

		buttonPanel.add(selectAll);
		buttonPanel.add(deselectAll);
		buttonPanel.add(startButton);
		buttonPanel.add(closeButton);

		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Counts checked boxes, skipping null slots; returns 0 when the list is empty.
	 */
	private int getNumSelected()
	{
		int cnt=0;
		for(int i=0;i<allCheckBoxes.length;i++){
			if(allCheckBoxes[i]!=null && allCheckBoxes[i].isSelected())
				cnt++;
		}
		return cnt;
	}

	private void refresh()
	{
		grid.removeAll();
		allLogicalDrives.clear();
		LogicalDriveHelper logi[] = adp.getLogicalDrives();

		// only disks that allow initialization and are not the OS drive are listed
		for(int j=0;j<logi.length;j++){
			try{
				// A drive whose operation or OS-drive check throws is silently left out of the
				// list.
				if(((SASLogicalDrive)logi[j].getDeviceObject()).getAllAllowedOperations().isOperationAllowed((short)9) && !logi[j].isOSDrive())
					allLogicalDrives.add(logi[j]);
			}catch( Exception ex ){ }
		}

		// The array is sized after filtering, so checkbox i always labels allLogicalDrives element
		// i.
		allCheckBoxes = new JCheckBox[allLogicalDrives.size()];

		for(int i=0;i<allCheckBoxes.length;i++){
			LogicalDriveHelper ld = (LogicalDriveHelper)allLogicalDrives.get(i);
			allCheckBoxes[i] = new JCheckBox(ld.getText());
			allCheckBoxes[i].setOpaque(false);
			grid.add(allCheckBoxes[i]);
		}

		// Components were replaced, so the panel is revalidated and repainted in case it is
		// already on screen.
		validate();
		repaint();
		startObserving();

	}
	public void update(Observable o,Object arg)
	{
		// Assumes every observed object is a GUIHelperInterface and every argument a NotifyObject;
		// anything else throws ClassCastException.
		GUIHelperInterface helper=(GUIHelperInterface)o;
		NotifyObject notify = (NotifyObject)arg;
		MR_EVT_DETAIL detail=(MR_EVT_DETAIL)notify.getNotifyObject();
		if(detail!=null)
		{
			System.out.println("GroupInit Received AEN : "+(new String(detail.getdescription())).trim());
		}
		switch(helper.getType())
		{
			// Only helper type 3 triggers a rebuild; observation is dropped first, and the
			// startObserving call at the end of refresh re-registers it.
			case 3 :
			stopObserving();
			refresh();
			break;
		}
	}
	private void startObserving()
	{
		// Walks the adapter's full current drive list, including OS drives and drives that refresh
		// filtered out, so the tab observes drives it does not list.
		for(int i=0;i<adp.getLogicalDrives().length;i++)
			adp.getLogicalDrives()[i].addObserver(this);
	}
	private void stopObserving()
	{
		// Mirrors startObserving over the adapter's current drive list, fetched again on each
		// iteration.
		for(int i=0;i<adp.getLogicalDrives().length;i++)
			adp.getLogicalDrives()[i].deleteObserver(this);
	}
}

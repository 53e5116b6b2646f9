/*
 * Shows progress bars for operations running on an adapter's virtual disks and physical drives, in
 * two panels of a split pane. refresh reads both drive lists and builds an OperationProgressBar
 * for each drive whose getProgressInfo is non-null. It records each bar in progHash keyed by its
 * drive helper, then registers the tab as an observer of every drive. update adds or removes bars
 * by event code, looking helpers up in progHash, and Abort All calls kill on every bar held there.
 * cleanUp detaches the tab from the drives, detaches each bar from its helper and empties
 * progHash.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.OperationProgressBar;
import GUIHelper.PhysicalDriveHelper;

import KernelServices.NotifyObject;

import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import SASKernel.SASAdapter.SASAdapter;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class AdapterShowProgressTab extends JPanel implements Observer
{

	/**
	 * With zero rows, GridLayout adds one row per component, with 20-pixel vertical gaps between
	 * rows.
	 */
	private JPanel physicalPart = new JPanel(new GridLayout(0, 1, 0, 20));
	private JPanel virtualPart  = new JPanel(new GridLayout(0, 1, 0, 20));

	private LogicalDriveHelper[] logi;
	private PhysicalDriveHelper[] phys;

	private AdapterHelper adapter;
	/**
	 * Maps each drive helper to its single OperationProgressBar; update uses it for removal and
	 * duplicate checks, Abort All for kill, and cleanUp for detaching.
	 */
	private Hashtable progHash = new Hashtable();
	private VivaldiBaseDialog iGroupprogressDialog = null;

	public AdapterShowProgressTab(AdapterHelper adap,VivaldiBaseDialog aGroupprogressDialog)
	{
		iGroupprogressDialog = aGroupprogressDialog;
		adapter = adap;
		setLayout(new BorderLayout());

		virtualPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_LDPROGRESS_TEXT",
			"Ongoing Operations on Virtual Disks")));
		physicalPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_PDPROGRESS_TEXT",
			"Ongoing Operations on Physical Drives")));
		physicalPart.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
		virtualPart.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
			new JScrollPane(virtualPart), new JScrollPane(physicalPart));

		// Scales 320 pixels by screen width over 1024; on a screen 1280 pixels wide the divider
		// sits at 400.
		splitPane.setDividerLocation(320*MainFrame.SCREEN_SIZE.width/1024);

		add(splitPane,BorderLayout.CENTER);
		refresh();

		JPanel buttonPanel = new JPanel();
		String[] l_strTextWithMnemonic =  Resource.getStringWithMnemonic(Resource.getString("BUTTON_CLOSE_TEXT","Close[C]"));
		JButton closeButton = new JButton(l_strTextWithMnemonic[0]);
		// The mnemonic is set only when the parsed suffix is exactly one character.
		if(l_strTextWithMnemonic[1].length() == 1)
			closeButton.setMnemonic(l_strTextWithMnemonic[1].charAt(0));
		closeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				((GroupShowProgressDialog)iGroupprogressDialog).closeOpt();
			}
		});
		l_strTextWithMnemonic =  Resource.getStringWithMnemonic(Resource.getString("BUTTON_ABORTALL_TEXT","Abort All[A]"));
		final JButton abortAllButton = new JButton(l_strTextWithMnemonic[0]);
		if(l_strTextWithMnemonic[1].length() == 1)
			abortAllButton.setMnemonic(l_strTextWithMnemonic[1].charAt(0));
		// Hidden without full access; it is also added to the panel only when the adapter type is
		// not 2.
		abortAllButton.setVisible(MainFrame.fullAccess);
		abortAllButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){

				// Takes a snapshot of the bars before confirming, so bars added while the dialog
				// is open are not killed; with no bars, no confirmation is shown.
				Object[] allProgs = progHash.values().toArray();
				if(allProgs.length > 0)
					if(!CustomMsgBox.confirm(Resource.getString("MSG_ABORTALL_CONFIRM", "This will abort all the operations shown above ! Are you sure ?")))
						return;

				for(int i=0;i<allProgs.length;i++)
					((OperationProgressBar)allProgs[i]).kill();
			}
		});

		buttonPanel.add(closeButton);
		if(((SASAdapter)adap.getDeviceObject()).getAdapterType() != 2)
			buttonPanel.add(abortAllButton);

		add(buttonPanel,BorderLayout.SOUTH);
	}

	private void updateLDProgress()
	{
		int count = 0;
		virtualPart.removeAll();
		for(int j=0;j<logi.length;j++)
		{
			// A drive whose progress query or bar construction throws is skipped and gets no bar.
			try{
				if(logi[j].getProgressInfo()!=null)
				{
					OperationProgressBar ldBlock = new OperationProgressBar(logi[j]);
					progHash.put(logi[j],ldBlock);
					virtualPart.add(ldBlock);
					count++;
					// Minimum height scales preferred height plus 30 by screen height over 768.
					// Example: a 50-pixel bar on a screen 1024 pixels high gets (50+30)*1024/768 =
					// 106 after integer division.
					ldBlock.setMinimumSize(new Dimension(320*MainFrame.SCREEN_SIZE.width/1024,
						(((int)ldBlock.getPreferredSize().getHeight()+30)*MainFrame.SCREEN_SIZE.height/768)));
				}
			}catch( Exception ex ){ }
		}
		// pad with empty rows so the grid keeps at least three slots
		for(int j=count;j<3;j++)
		{
			JPanel dummy = new JPanel();
			dummy.setOpaque(false);
			virtualPart.add(dummy);
		}
		virtualPart.validate();
		virtualPart.repaint();
	}
	/**
	 * Same steps as updateLDProgress, but for physical drives, including the padding to three
	 * rows.
	 */
	private void updatePDProgress()
	{
		int count = 0;
		physicalPart.removeAll();
		for(int j=0;j<phys.length;j++)
		{
			try{
				if(phys[j].getProgressInfo()!=null)
				{
					OperationProgressBar pdBlock = new OperationProgressBar(phys[j]);
					progHash.put(phys[j],pdBlock);
					physicalPart.add(pdBlock);
					count++;
					pdBlock.setMinimumSize(new Dimension(320*MainFrame.SCREEN_SIZE.width/1024,
						(((int)pdBlock.getPreferredSize().getHeight()+30)*MainFrame.SCREEN_SIZE.height/768)));
				}
			}catch( Exception ex ){ }
		}
		for(int j=count;j<3;j++)
		{
			JPanel dummy = new JPanel();
			dummy.setOpaque(false);
			physicalPart.add(dummy);
		}
		physicalPart.validate();
		physicalPart.repaint();
	}

	public void update(Observable o,Object arg)
	{
		NotifyObject notify = (NotifyObject)arg;
		// event codes are taken relative to the AEN base code
		int eventCode = notify.getNotifyCode() - 0x102000;
		GUIHelperInterface helper = (GUIHelperInterface)o;
		MR_EVT_DETAIL detail=(MR_EVT_DETAIL)notify.getNotifyObject();
		if(detail!=null)
		{
			System.out.println("AdapterShowProgressTab Received AEN : "+(new String(detail.getdescription())).trim());
		}
		try{
		// Any exception from either branch is swallowed by the outer catch, so a failing event is
		// ignored.
		switch(eventCode)
		{
			// operation finished or stopped: drop its progress bar
			case 0x2e:
			case 0x30:
			case 0x31:
			case 0x33:
			case 0x38:
			case 0x3a:
			case 0x3b:
			case 0x3d:
			case 0x3e:

			case 0x43:
			case 0x44:
			case 0x48:
			case 0x4a:
			case 0x4b:
			case 0x62:
			case 0x64:
			case 0x65:
			case 0x66:
			case 0x6b:
			{
				// A helper with no recorded bar is ignored, so a repeated finish event for the
				// same drive changes nothing.
				if (progHash.containsKey(helper)){
					OperationProgressBar block = (OperationProgressBar)(progHash.get(helper));
					block.remove();
					if(helper instanceof LogicalDriveHelper)
						virtualPart.remove(block);
					else if(helper instanceof PhysicalDriveHelper)
						physicalPart.remove(block);
					progHash.remove(helper);
					// Revalidates the whole tab, since the bar may have come from either panel.
					validate();
					repaint();
				}
				break;
			}

			// operation started: add a progress bar
			case 0x35:
			case 0x42:
			case 0x47:
			case 0x50:
			case 0x69:
			case 0x6a:
			{
				if(helper.getProgressInfo()!=null)
				{
					// The bar is built before the duplicate check, so a helper that already has an
					// entry gets a new bar that is dropped unused.
					OperationProgressBar block = new OperationProgressBar(helper);
					if (progHash.containsKey(helper)){
						break;
					}
					progHash.put(helper,block);
					if(helper instanceof LogicalDriveHelper)
					{
						virtualPart.add(block);
						block.setMinimumSize(new Dimension(320*MainFrame.SCREEN_SIZE.width/1024,
							(((int)block.getPreferredSize().getHeight()+30)*MainFrame.SCREEN_SIZE.height/768)));
						virtualPart.validate();
						virtualPart.repaint();
					}
					else if(helper instanceof PhysicalDriveHelper)
					{
						physicalPart.add(block);
						block.setMinimumSize(new Dimension(320*MainFrame.SCREEN_SIZE.width/1024,
						(((int)block.getPreferredSize().getHeight()+30)*MainFrame.SCREEN_SIZE.height/768)));
						physicalPart.validate();
						physicalPart.repaint();
					}
				}
				break;
			}
		}
		}catch( Exception ex ){ }
	}
	public void cleanUp()
	{
		// Stops this tab's own observation first, so no event adds entries while progHash is
		// walked.
		stopObserving();
		//iterate
		Enumeration helpers = progHash.keys();
		while(helpers.hasMoreElements())
		{
			Observable helper = (Observable)helpers.nextElement();
			Observer pBar = (Observer)progHash.get(helper);
			if(pBar == null)
				continue;
			// Each bar is cast to Observer and detached from the helper it is keyed under.
			helper.deleteObserver(pBar);
		}
		progHash.clear();
	}

	private void refresh()
	{
		// refresh is called only from the constructor, so progHash is already empty here.
		progHash.clear();
		logi = adapter.getLogicalDrives();
		phys = adapter.getPhysicalDrives();

		updateLDProgress();
		updatePDProgress();
		// The tab registers with the drives only after both panels are built.
		for(int j=0;j<logi.length;j++)
				logi[j].addObserver(this);
		for(int j=0;j<phys.length;j++)
				phys[j].addObserver(this);
	}

	private void stopObserving()
	{
		// Detaches from the arrays read by refresh, not from the adapter's current drive lists;
		// the null checks cover arrays that were never set.
		if(logi!=null)
		for(int i=0;i<logi.length;i++)
			logi[i].deleteObserver(this);
		if(phys!=null)
		for(int i=0;i<phys.length;i++)
			phys[i].deleteObserver(this);
	}
}

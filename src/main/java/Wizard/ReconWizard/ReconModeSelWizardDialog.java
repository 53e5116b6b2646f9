/*
 * Builds the first wizard step for reconstructing a logical drive, where the user picks one of
 * three modes: add drives, remove drives or change RAID level. The constructor lays out one row
 * per mode, each with an icon button, a radio button and a read-only description. It then works
 * out from the drive's state, its RAID level and the adapter's free physical drives which modes
 * are allowed, and disables the rest. Next stays disabled until a mode is picked or passed in.
 * next() turns the chosen radio button into the base class's currentMode before handing over to
 * the base wizard flow.
 */
package Wizard.ReconWizard;

import GUI.MainFrame;

import RennoRel.VKObjectNotPresentException;

import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.ColorHash;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ReconModeSelWizardDialog extends BaseReconWizardDialog implements ActionListener {
    /**
     * Index of the radio button last seen by isSelUpdated; -1 until that method first finds a
     * selection.
     */
    private int selRadioButtonIndex = -1;
    /**
     * Distinct bits, so the allowed modes can be OR-ed into one byte: ADD=1, DEL=2, CHANGE=4.
     */
    public static final byte RECONSTRUCTION_NO_OPTION = 0;
    public static final byte RECONSTRUCTION_ADD_DRIVE = 1;
    public static final byte RECONSTRUCTION_DEL_DRIVE = 2;
    public static final byte RECONSTRUCTION_CHANG_ATTRIBUTE = 4;
	private ButtonGroup i_ModeSelectionbuttonGroup = new ButtonGroup();
	private JRadioButton adddrive, deletedrive, changedrive;
	private String [] mnemonics;
    /**
     * Order is fixed: 0 add, 1 remove, 2 change RAID level; the icon, text and selected-mode index
     * arrays all follow it.
     */
    private JRadioButton[] i_RadioButtonArray = new JRadioButton[3];

    // i_intButtonCount : 0 = Insert, 1 = Scissor, 2 = Thread Chaser
	private JButton[] i_IconButtonArray;
	private int mode = -1;
	private ImageIcon[] i_ButtonIconsArray = {Resource.getImage("RECON_INSERT_IMG","plus.jpg"),
                                              Resource.getImage("RECON_DELETE_IMG","Scissor.jpg"),
                                              Resource.getImage("RECON_CHANGE_IMG","thread_chaser.jpg")};
	
	private String[] i_ButtonDescArray = {Resource.getString("RECON_INSERT_TEXT", "Add drive provides a way to reconstruct the existing storage configuration by adding new physical drives."),
                                          Resource.getString("RECON_DELETE_TEXT", "Remove drive provides a way to reconstruct the existing storage configuration. This has been by removing physical drives from the configuration."),
                                          Resource.getString("RECON_CHANGE_RAID_TEXT", "Change RAID Level provides a way to reconstruct the existing storage configuration. No drive additions or deletions are required from the existing configuration. This has been done by changing the RAID Level only.")
                                           
	                                      };
	public ReconModeSelWizardDialog(
		SASLogicalDrive ld,
		int a_intSelectedMode) {
        
		super(ld);
		// getResourceMnemonic gives the label at index 0 and, when the array has two entries, the
		// mnemonic character at index 1; the same field is reused for each of the three buttons.
		mnemonics = Resource.getResourceMnemonic(Resource.getString("RECON_INSERT_BUTTON_TEXT","Add Drive"));
		adddrive = new JRadioButton(mnemonics[0]);
		if (mnemonics.length == 2) {
			adddrive.setMnemonic(mnemonics[1].charAt(0));
		}

		mnemonics = Resource.getResourceMnemonic(Resource.getString("RECON_DELETE_BUTTON_TEXT",
			"Remove Drive"));
		deletedrive = new JRadioButton(mnemonics[0]);
		if (mnemonics.length == 2) {
			deletedrive.setMnemonic(mnemonics[1].charAt(0));
		}

		mnemonics = Resource.getResourceMnemonic(Resource.getString("RECON_NOCHANGE_BUTTON_TEXT",
			"Change RAID Level"));
		changedrive = new JRadioButton(mnemonics[0]);
		if (mnemonics.length == 2){
			changedrive.setMnemonic(mnemonics[1].charAt(0));
		}

        i_RadioButtonArray[0] = adddrive;
        i_RadioButtonArray[1] = deletedrive;
        i_RadioButtonArray[2] = changedrive;
		
		// Three rows, one per mode, with 5 pixels between them.
		centerPanel.setLayout(new GridLayout(3,1,0,5));
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		i_IconButtonArray = new JButton[3];
		for(int i_intButtonCount = 0;i_intButtonCount < i_RadioButtonArray.length;i_intButtonCount++) {
			JPanel l_radioPanel = new JPanel();

			GridBagLayout l_gridbag = new GridBagLayout();
			GridBagConstraints l_constraint = new GridBagConstraints();
			l_radioPanel.setLayout(l_gridbag);

			// The icon button sits in column 0, row 1, under the row that holds the radio button.
			l_constraint.gridx = 0;
			l_constraint.gridy = 1;
			l_constraint.gridwidth = 1;
			l_constraint.gridheight = 1;
			l_constraint.weightx = 0.0;
			l_constraint.weighty = 0.0;
			l_constraint.fill = GridBagConstraints.VERTICAL;
			l_constraint.ipadx = 0;
			l_constraint.ipady = 0;
			l_constraint.anchor = GridBagConstraints.NORTH;
			l_constraint.insets = new Insets(0,0,10,10);
			i_IconButtonArray[i_intButtonCount] = new JButton(i_ButtonIconsArray[i_intButtonCount]);

			l_radioPanel.add(i_IconButtonArray[i_intButtonCount],l_constraint);
			// Clicking an icon also selects the matching radio button in the shared group and
			// enables Next, so the icon acts as a larger click target.
			if (i_intButtonCount == 0) {
				i_IconButtonArray[i_intButtonCount].addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e){
						mode = RECONSTRUCTION_NO_OPTION;
						nextButton.setEnabled(true);
						adddrive.setSelected(true);
					}
				});
			}

			if (i_intButtonCount == 1) {
				i_IconButtonArray[i_intButtonCount].addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						mode = RECONSTRUCTION_ADD_DRIVE;
						nextButton.setEnabled(true);
						deletedrive.setSelected(true);
					}
				});
			}

			if (i_intButtonCount == 2) {
				i_IconButtonArray[i_intButtonCount].addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						mode = RECONSTRUCTION_DEL_DRIVE;
						nextButton.setEnabled(true);
						changedrive.setSelected(true);
					}
				});
			}
			l_constraint.fill = -1;
			// The radio button goes in column 1, row 0, and takes all the extra width (weightx
			// 1.0).
			l_constraint.gridx=1;
			l_constraint.gridy=0;
			l_constraint.weightx=1.0;
			l_constraint.weighty=0.0;
			l_constraint.gridwidth=1;
			l_constraint.gridheight=1;
			l_constraint.ipadx=10;
			l_constraint.anchor = GridBagConstraints.NORTHWEST;

			l_radioPanel.add(i_RadioButtonArray[i_intButtonCount],l_constraint);
			// The description fills column 1 over rows 1 and 2 beside the icon, and takes all the
			// extra height.
			l_constraint.fill = GridBagConstraints.BOTH;
			l_constraint.gridx=1;
			l_constraint.gridy=1;
			l_constraint.weighty=1.0;
			l_constraint.gridwidth=1;
			l_constraint.gridheight=2;
			JTextArea l_buttonDescTextArea = new JTextArea(i_ButtonDescArray[i_intButtonCount]);
			l_buttonDescTextArea.setEditable(false);
			l_buttonDescTextArea.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
			l_buttonDescTextArea.setLineWrap(true);
			l_buttonDescTextArea.setWrapStyleWord(true);
			JScrollPane l_scrollPane = new JScrollPane(l_buttonDescTextArea);
			l_scrollPane.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEmptyBorder(),
			Resource.getString("LOGGERHEADER_DESCRIPTION_TEXT",
			"Description")));
			l_radioPanel.add(l_scrollPane,l_constraint);
			centerPanel.add(l_radioPanel);
		}

		// Grouping makes the three radio buttons mutually exclusive, so next() and isSelUpdated
		// see at most one selected.
		i_ModeSelectionbuttonGroup.add(adddrive);
		i_ModeSelectionbuttonGroup.add(deletedrive);
		i_ModeSelectionbuttonGroup.add(changedrive);
		int x = 1;
		int y = 1;
        if (MainFrame.SCREEN_SIZE.height <= 700) {
            x = 4;
            y = 5;
        }

					// adding the action listener for the radio buttons
		deletedrive.addActionListener(this);
		adddrive.addActionListener(this);
		changedrive.addActionListener(this);

		// Next is disabled until a radio or icon button is clicked or a mode is passed in; Back is
		// disabled because this is step 0.
		nextButton.setEnabled(false);
		backButton.setEnabled(false);
		reconDriveSelWizardDialog = null;
		reconFinishWizardDialog = null;

		// bit set of the reconstruction options that are allowed for this drive
		byte reconBitmap = 0;
                boolean freePDAvailable = false;

		SASAdapter adapter = (SASAdapter)ld.parent();
		try{
		    // Walks the adapter's physical drives, looking for one with state 0 that can join this
		    // logical drive.
		    ArrayList actPdObjectList = adapter.getSASObjectsArrayList((short) 4096); 

                    for(int i=0; i<actPdObjectList.size(); i++) {
         
                           // if this pd is free then enable the add drive

                           if(((SASPhysicalDrive)actPdObjectList.get(i)).getState() == 0) {

                               // MR_CTRL_INFO.allowMixInLD can be read from the ADP Information

                               if(adapter.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD() != 0) { 
                                     freePDAvailable = true;
                                     break;
                               }
                  
                                // Check the type of the PD in LD is same as type of the free PD
				if( ld.getArrayList()[0].getPhysicalDriveList()[0].getDriveType() == ((SASPhysicalDrive)actPdObjectList.get(i)).getDriveType()) {
	                              freePDAvailable = true;
                                      break;
                                }
                           }
                    }
		}
		catch(VKObjectNotPresentException ex) {
		}

		// Example: a free drive found, drive state 3 and a non-zero RAID level give 1|2|4 = 7,
		// enabling all three modes; RAID level 0 in that case gives only 1 (add drive).
		if ((freePDAvailable == true) &&(ld.getState() == 3) )
		{
			reconBitmap |= RECONSTRUCTION_ADD_DRIVE;
		}
		
		byte raidLevel = ld.getInformation().getldConfig().getparams().getPRL();
		// Removing drives needs a non-zero RAID level and any drive state except 2; changing the
		// RAID level (below) needs state 3.
		if ( (raidLevel != 0) && ld.getState() != 2)
		{
			reconBitmap |= RECONSTRUCTION_DEL_DRIVE;
		}
		
		if ( (raidLevel != 0) && ld.getState() == 3)
		{
			reconBitmap |= RECONSTRUCTION_CHANG_ATTRIBUTE; 
		}
		
		// Each radio button and its icon button are enabled together from the same bit.
		adddrive.setEnabled((reconBitmap & RECONSTRUCTION_ADD_DRIVE) != 0);
		i_IconButtonArray[0].setEnabled((reconBitmap & RECONSTRUCTION_ADD_DRIVE) != 0);
		deletedrive.setEnabled((reconBitmap & RECONSTRUCTION_DEL_DRIVE) != 0);
		i_IconButtonArray[1].setEnabled((reconBitmap & RECONSTRUCTION_DEL_DRIVE) != 0);
		changedrive.setEnabled((reconBitmap & RECONSTRUCTION_CHANG_ATTRIBUTE) != 0);
		i_IconButtonArray[2].setEnabled((reconBitmap & RECONSTRUCTION_CHANG_ATTRIBUTE) != 0);
		
		// a_intSelectedMode is -1 for none or 1..3, matching the currentMode values set in next():
		// 1 selects add, 2 remove, 3 change. Any other value throws
		// ArrayIndexOutOfBoundsException.
		if(a_intSelectedMode != -1)
		{
			i_RadioButtonArray[a_intSelectedMode-1].setSelected(true);
			nextButton.setEnabled(true);
		}
	}
	
	public int getStep() {
		// Step 0 is the first screen of the reconstruction wizard.
		return 0;
	}
	
	protected int getScreenID() {
		return getStep();
	}
	
	public String getHelpPage() {
		return HelpContextResourse.getHelpPageName("HELP_PAGE_RECON_WIZ_DIALOG");
	}
	
	/**
	 * Registered on all three radio buttons, so picking any mode enables Next.
	 */
	public void actionPerformed(ActionEvent evt) {	
		nextButton.setEnabled(true);		
	}	

	/**
	 * Maps the selection to currentMode 2 (remove), 1 (add) or 3 (change) before the base class
	 * advances. The last branch also runs when nothing is selected.
	 */
	public void next() {
		if(deletedrive.isSelected()) {
			currentMode = 2;
			super.next();
		}
		else if(adddrive.isSelected()) {
			currentMode = 1;
			super.next();
		}
		else {
			currentMode = 3;
			super.next();
		}
	} 
	
	/**
	 * The first call only records the current selection and returns false. Later calls return
	 * false if the same button is still selected, and otherwise store the new index and return
	 * true. If no button is selected, the loop matches nothing and returns true.
	 */
	public boolean isSelUpdated() {
		if (selRadioButtonIndex == -1 ) { 
			for(int i =0; i<3; i++) {
				if(i_RadioButtonArray[i].isSelected()) {
					selRadioButtonIndex = i;
				}
			}
			return false;
		}
		else {
			for (int i = 0; i < 3; i++) {
				if (i_RadioButtonArray[i].isSelected()) {
					if (selRadioButtonIndex == i )
						return false;
					else 
						selRadioButtonIndex = i;
				}	
			}	
			return true;
		} 
	}
}

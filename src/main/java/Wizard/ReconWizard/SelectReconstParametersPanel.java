/*
 * Shows a wizard page with one combo box that picks the RAID level for a reconstruction. When the
 * page is enabled, the offered levels come from the parent's engine, given the volume's current
 * level, BaseReconWizardDialog.currentPDCount, numOfDrives and the drives chosen on the
 * drive-selection dialog; when it is disabled, only RAID 0 is offered. Each change of selection
 * compares the chosen level with the volume's level, sets the changed flag, notifies the
 * registered listeners, and in mode 3 keeps Next disabled until the level differs.
 */
package Wizard.ReconWizard;

import Utils.CustomComboBox;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectReconstParametersPanel extends JPanel implements ItemListener {
	private String[] mnemonics;
	private ReconFinishWizardDialog parent;
	private JComboBox raidLevelComboBox = null;
	/**
	 * Parallel arrays: the combo index picks both the display string and the numeric level at that
	 * same position.
	 */
	private byte[] supportedRAIDLevelValues;
	private String[] supportedRAIDLevels;
	private short selRaidLevel;
	private short[] raidLevelList = null;
	private boolean modifyingModel = false;
	private Vector selectionListeners = new Vector(1);
	private short volumeRAIDLevel;
	private boolean reconstParametersChanged = false;

	public SelectReconstParametersPanel(ReconFinishWizardDialog parent, byte raidLevel, boolean isEnabled,
			short numOfDrives) {
		this.parent = parent;
		volumeRAIDLevel = (short) raidLevel;
		CreateGUI((short) raidLevel, isEnabled, numOfDrives);
		raidLevelComboBox.setEditable(false);
		raidLevelComboBox.setEnabled(isEnabled);
	}

	private void CreateGUI(short raidLevel, boolean isEnabled, short numOfDrives) {
		JLabel raidLevelLabel = new JLabel();
		JLabel stripSizeLabel = new JLabel();
		JPanel middlePanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		middlePanel.setLayout(new GridBagLayout());
		gbc.anchor = gbc.WEST;
		gbc.insets = new Insets(0, 5, 15, 5);
		gbc.fill = gbc.HORIZONTAL;
		gbc.weightx = 1;
		gbc.gridx = 0;
		this.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));
		mnemonics = Resource.getResourceMnemonic(Resource.getString("SELECT_RAID_LEVEL_TEXT", "New RAID Level"));
		raidLevelLabel.setText(mnemonics[0]);
		if (mnemonics.length == 2) {
			raidLevelLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
		}
		middlePanel.add(raidLevelLabel, gbc);
		gbc.gridx = 1;
		int selectedIndex = 0;
		if(isEnabled) {
			ArrayList selectedPds = null;
			// Without a drive-selection dialog, the engine is asked with an empty drive list.
			if(parent.reconDriveSelWizardDialog == null){
				selectedPds = new ArrayList();
			}else{
				selectedPds = parent.reconDriveSelWizardDialog.getSelectedPhysicalDrives();
			}
			supportedRAIDLevelValues = parent.engine.getAllowedRaidLevels((byte)raidLevel, (short)BaseReconWizardDialog.currentPDCount, numOfDrives, selectedPds);
		}else{
			supportedRAIDLevels = new String[1];
			supportedRAIDLevelValues = new byte[1];
			supportedRAIDLevels[0] = Resource.getString("RAID_LEVEL_0_DISPLAY_STRING", "RAID 0");
			supportedRAIDLevelValues[0] = 0;
		}
		// The display strings are always rebuilt from the level values, which replaces the array
		// set in the disabled branch.
		supportedRAIDLevels = new String[supportedRAIDLevelValues.length];
		for (int i = 0; i < supportedRAIDLevelValues.length; i++) {
			supportedRAIDLevels[i] = getRaidLevelAsString(supportedRAIDLevelValues[i]);
		}
		raidLevelComboBox = new CustomComboBox(supportedRAIDLevels);
		raidLevelLabel.setLabelFor(raidLevelComboBox);
		raidLevelComboBox.addItemListener(this);
		// Selecting the item that is already selected fires no event, so itemStateChanged is run
		// once here to set the changed flag and the Next button from the start.
		raidLevelComboBox.setSelectedIndex(selectedIndex); 
		itemStateChanged(null);
		middlePanel.add(raidLevelComboBox, gbc);
		this.add(middlePanel);
	}

	/**
	 * Replaces the combo items with the strings at each nonzero entry of raidLevelList, then
	 * selects the last item; it does nothing when the list is null or empty.
	 */
	private void fillRaidLevelCombo() {
		int i;
		if (raidLevelList != null && raidLevelList.length > 0) {
			raidLevelComboBox.removeAllItems();
			for (i = 0; i < raidLevelList.length; i++) {
				short raidLevel = raidLevelList[i];
				// RAID 0 is not offered
				if (raidLevel == 0)
					continue;
				raidLevelComboBox.addItem(supportedRAIDLevels[raidLevel]);
			}
			raidLevelComboBox.setSelectedIndex(raidLevelComboBox.getItemCount() - 1);
		} else
			return;
	}

	public void itemStateChanged(ItemEvent event) {
		// selRaidLevel holds an index into supportedRAIDLevels rather than a level value, and -1
		// when the text is not found.
		selRaidLevel = getRAIDLevelFromString((String) raidLevelComboBox.getSelectedItem());
		// The comparison uses the level value; for example, with a volume at RAID 5, choosing RAID
		// 6 sets the flag and choosing RAID 5 clears it.
		if ((short) getSelectedRAIDLevel() != volumeRAIDLevel) {
			reconstParametersChanged = true;
		} else {
			reconstParametersChanged = false;
		}
		fireListSelectionEvent();
		// mode 3 requires a RAID level change before continuing
		if (reconstParametersChanged == false && BaseReconWizardDialog.currentMode == 3) {
			parent.setNextButtonEnable(false);
		} else {
			parent.setNextButtonEnable(true);
		}
	}

	/**
	 * A linear search that returns the first matching index, so when two levels share a label the
	 * earlier one wins.
	 */
	private short getRAIDLevelFromString(String raidLevel) {
		for (short i = 0; i < supportedRAIDLevels.length; i++) {
			if (supportedRAIDLevels[i].equals(raidLevel)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The combo and the value array share indexes, so the selected position maps straight to its
	 * level.
	 */
	public byte getSelectedRAIDLevel() {
		return supportedRAIDLevelValues[raidLevelComboBox.getSelectedIndex()];
	}

	public void setRAIDLevelList(short[] raidLevelList) {
		fillRaidLevelCombo();
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		if (!selectionListeners.contains(listener)) {
			selectionListeners.addElement(listener);
		}
	}

	public void removeListSelectionListener(ListSelectionListener listener) {
		selectionListeners.removeElement(listener);
	}

	private void fireListSelectionEvent() {
		if (modifyingModel)
			return;
		ListSelectionEvent event = new ListSelectionEvent(this, ListSelectionModel.SINGLE_SELECTION,
				ListSelectionModel.SINGLE_SELECTION, false);
		for (int i = 0; i < selectionListeners.size(); i++) {
			((ListSelectionListener) selectionListeners.elementAt(i)).valueChanged(event);
		}
	}

	public boolean isReconstParametersChanged() {
		return reconstParametersChanged;
	}
	/**
	 * Level 2, and any other level not listed, falls back to the RAID 0 text.
	 */
	public String getRaidLevelAsString(byte level){
		switch(level){
		case 0:
			return Resource.getString("RAID_LEVEL_0_DISPLAY_STRING", "RAID 0");
		case 1:
			return Resource.getString("RAID_LEVEL_1_DISPLAY_STRING", "RAID 1");
		case 3:
			return Resource.getString("RAID_LEVEL_3_DISPLAY_STRING", "RAID 3");
		case 4:
			return Resource.getString("RAID_LEVEL_4_DISPLAY_STRING", "RAID 4");
		case 5:
			return Resource.getString("RAID_LEVEL_5_DISPLAY_STRING", "RAID 5");
		case 6:
			return Resource.getString("RAID_LEVEL_6_DISPLAY_STRING", "RAID 6");
		default:
			return Resource.getString("RAID_LEVEL_0_DISPLAY_STRING", "RAID 0");
		}
	}
}

/*
 * Builds a wizard page where the user moves physical drives from an upper table of candidates into
 * a lower table of chosen drives, within a count limit. The constructor reads the logical drive's
 * arrays and adapter from the parent dialog, fills the candidate table according to the origin
 * mode, and shows the limit in a bold label formatted from the parent's message. Add and Remove
 * move the selected rows between the two tables and change the remaining limit by the number
 * moved. Selection changes on either table enable the buttons and the parent's Next button, then
 * notify the listeners registered on this panel.
 */
package Wizard.ReconWizard;

import SASKernel.ISASObject;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectPhysicalDrivesPanel extends JPanel implements ActionListener, ListSelectionListener {
	/**
	 * Origin modes: in the free mode the candidates are unassigned adapter drives at least as
	 * large as the smallest array member; in the used mode they are the drives already in the
	 * arrays, and only one may be picked.
	 */
	public static final byte FREE_PHYSICAL_DRIVE_SELECTION = 0;
	public static final byte USED_PHYSICAL_DRIVE_SELECTION = 1;
	private ReconDriveSelWizardDialog parent;
	private JList leftList = new JList();
	private JList rightList = new JList();
	private JButton addButton = new JButton();
	private JButton removeButton = new JButton();
	private PhysicalDrivesJTable drivesJTable = null;
	private PhysicalDrivesJTable selectedDrivesJTable = null;
	private ArrayList physicalDrivesList = null;
	/**
	 * Holds whatever the lower table's addDataList or removePhysicalDrives last returned;
	 * getSelectedPhysicalDrivesList and isPhysicalDrivesSelected read it, and it stays null until
	 * the first Add.
	 */
	private ArrayList selectedPhysicalDrivesList = null;
	private JLabel maxDriveLabel = new JLabel();
	private byte origin = FREE_PHYSICAL_DRIVE_SELECTION;
	private ListSelectionModel listSelectionModel;
	/**
	 * While true, fireListSelectionEvent notifies no listener.
	 */
	private boolean modifyingModel = false;
	private Vector selectionListeners = new Vector(1);
	/**
	 * Remaining number of drives that may still be added: Add lowers it by the rows moved, Remove
	 * raises it, and valueChanged compares the selected row count against it.
	 */
	private short maxSelectableDrives = 0;
	private JLabel selectedDrivesLabel = new JLabel();
	/**
	 * Reused for each label and button: element 0 is the display text and, when present, the first
	 * character of element 1 is the mnemonic.
	 */
	private String[] mnimonics;

	public SelectPhysicalDrivesPanel(ReconDriveSelWizardDialog parent, byte origin) {
		this.parent = parent;
		this.origin = origin;
		CreateGUI();
	}

	/**
	 * Builds the whole page in one pass; the candidate list and the limit must be worked out
	 * before the limit label can be formatted and the upper table filled.
	 */
	private void CreateGUI() {
		JPanel topPanel = new JPanel(new GridBagLayout());
		JScrollPane scrollPane;
		JScrollPane selScrollPane;
		GridBagConstraints gbc = new GridBagConstraints();
		JLabel info = new JLabel();
		JLabel availableDrives;
		int usedPorts = 0;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		gbc.gridx = -1;
		gbc.weightx = 1;
		gbc.gridheight = 1;
		gbc.fill = gbc.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = gbc.WEST;
		gbc.insets = new Insets(0, 0, 5, 10);
		maxDriveLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The bold font is derived from the look-and-feel label font, so it follows the platform's
		// size and family.
		Font boldFont = (Font) UIManager.get("Label.font");
		boldFont = boldFont.deriveFont(Font.BOLD);
		maxDriveLabel.setFont(boldFont);
		topPanel.add(maxDriveLabel, gbc);
		mnimonics = Resource.getResourceMnemonic(Resource.getString("AVAILABLE_DRIVES_TEXT", "Available Drives"));
		availableDrives = new JLabel(mnimonics[0]);
		if (mnimonics.length == 2) {
			availableDrives.setDisplayedMnemonic(mnimonics[1].charAt(0));
		}
		topPanel.add(availableDrives, gbc);
		gbc.gridx = 0;
		gbc.weightx = 1;
		gbc.weighty = 1.0;
		gbc.gridheight = 6;
		gbc.fill = gbc.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		drivesJTable = new PhysicalDrivesJTable(this, FREE_PHYSICAL_DRIVE_SELECTION);
		availableDrives.setLabelFor(drivesJTable);
		ArrayList availableDisks = new ArrayList();
		// The adapter is reached through the parent of the parent dialog's logical drive, and the
		// arrays come from that same logical drive.
		SASAdapter adapter = (SASAdapter) parent.ld.parent();
		SASArray[] arrays = parent.ld.getArrayList();
		// The limit starts at 32 in every mode; each mode then lowers or replaces it.
		maxSelectableDrives = 32;
		switch (origin) {
		case FREE_PHYSICAL_DRIVE_SELECTION:
			// first find the minimum size of the physical drives in the arrays
			long minimumsize = Long.MAX_VALUE, pdsize;
			for (int i = 0; i < arrays.length; i++) {
				SASPhysicalDrive pds[] = arrays[i].getPhysicalDriveList();
				for (int j = 0; j < pds.length; j++) {
					pdsize = KernelConstants.BLK2MB(pds[j].getSize());
					if (minimumsize > pdsize) {
						minimumsize = pdsize;
					}
				}
			}
			// end of getting minimum size
			try {
				// The drives of all arrays are subtracted: with arrays of 3 and 2 drives the
				// limit becomes 27.
				for (int i = 0; i < arrays.length; i++) {
					usedPorts += arrays[i].getPhysicalDriveList().length;
				}
				maxSelectableDrives -= usedPorts;
				// 4096 selects the physical drives of the adapter
				ISASObject pds[] = adapter.getSASObjectsList((short) 4096);
				for (int i = 0; i < pds.length; i++) {
					SASPhysicalDrive pd = (SASPhysicalDrive)pds[i];
					// Only non-null drives whose state is 0 and whose size reaches the minimum are
					// considered.
					if ((pd != null) && pd.getState() == 0 && 
						(KernelConstants.BLK2MB(pd.getSize()) >= minimumsize)) {
						// When the controller reports that mixing in a logical drive is not
						// allowed, a candidate must have the same drive type as the first drive of
						// the first array.
						if( adapter.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD() == 0){
							if(pd.getDriveType() == arrays[0].getPhysicalDriveList()[0].getDriveType())	{
								availableDisks.add(pd);
							}
						}else{
								availableDisks.add(pd);
						}
					}
				}
				// The limit is clipped to the number of candidates. Any exception in the try
				// leaves the limit and the candidate list partly built, and is reported.
				if (availableDisks.size() < maxSelectableDrives)
					maxSelectableDrives = (short)availableDisks.size();
			} catch (Exception ex) {
				new CustomMsgBox(this, Resource.getString("MSG_GET_FREEDRIVES_FAILED",
						"Can not get the drives that can be added : Unknown Exception !"));
			}
			break;
		case USED_PHYSICAL_DRIVE_SELECTION:
			for (int i = 0; i < arrays.length; i++) {
				SASPhysicalDrive pds[] = arrays[i].getPhysicalDriveList();
				for (int j = 0; j < pds.length; j++) {
					if (pds[j] != null) {
						availableDisks.add(pds[j]);
					}
				}
			}
			// In the used mode, every non-null drive of every array is a candidate, and exactly
			// one may be chosen.
			maxSelectableDrives = (short) 1;
			break;
		default:
			break;
		}
		// The limit is passed as the single argument to parent.message; for example, a limit of 27
		// puts 27 wherever the pattern has {0}.
		Integer maxSelectableDriveValue[] = new Integer[1];
		maxSelectableDriveValue[0] = new Integer(maxSelectableDrives);
		maxDriveLabel.setText(MessageFormat.format(parent.message, maxSelectableDriveValue));
		drivesJTable.setDataList(availableDisks);
		ListSelectionModel cellSelectionModel = drivesJTable.getSelectionModel();
		cellSelectionModel.addListSelectionListener(this);
		scrollPane = new JScrollPane(drivesJTable);
		scrollPane.setOpaque(true);
		scrollPane.setMinimumSize(new Dimension(500, 100));
		scrollPane.setPreferredSize(new Dimension(500, 100));
		topPanel.add(availableDrives, gbc);
		topPanel.add(scrollPane, gbc);
		JPanel middlePanel = new JPanel(new GridBagLayout());
		gbc.gridx = -1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridheight = 1;
		gbc.fill = gbc.NONE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 0, 0);
		GridBagConstraints middleGbc = new GridBagConstraints();
		middleGbc.insets = new Insets(5, 0, 5, 15);
		mnimonics = Resource.getResourceMnemonic(Resource.getString("SELECTED_DRIVES_TEXT", "Selected Drives"));
		selectedDrivesLabel.setText(mnimonics[0]);
		if (mnimonics.length == 2) {
			selectedDrivesLabel.setDisplayedMnemonic(mnimonics[1].charAt(0));
		}
		selectedDrivesLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		middlePanel.add(selectedDrivesLabel, middleGbc);
		middleGbc.insets = new Insets(5, 5, 5, 5);
		mnimonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_ADD_TEXT", "Add"));
		addButton.setText(mnimonics[0]);
		if (mnimonics.length == 2) {
			addButton.setMnemonic(mnimonics[1].charAt(0));
		}
		addButton.setHorizontalTextPosition(AbstractButton.LEFT);
		addButton.setIcon(Resource.getImage("RECON_DOWN_IMG", "arrowdown.jpg"));
		addButton.setPreferredSize(new Dimension(110, 30));
		addButton.addActionListener(this);
		middlePanel.add(addButton, middleGbc);
		mnimonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_REMOVE_TEXT", "Remove"));
		removeButton.setText(mnimonics[0]);
		if (mnimonics.length == 2){
			removeButton.setMnemonic(mnimonics[1].charAt(0));
		}
		removeButton.setHorizontalTextPosition(AbstractButton.LEFT);
		removeButton.setIcon(Resource.getImage("RECON_UP_IMG", "arrowup.jpg"));
		removeButton.setPreferredSize(new Dimension(110, 30));
		removeButton.addActionListener(this);
		middlePanel.add(removeButton, middleGbc);
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridheight = 1;
		gbc.fill = gbc.NONE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(5, 0, 5, 0);
		topPanel.add(middlePanel, gbc);
		gbc.gridx = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 6;
		gbc.fill = gbc.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 0, 0, 0);
		// The lower table is built in the free mode as well, so both tables show drives the same
		// way.
		selectedDrivesJTable = new PhysicalDrivesJTable(this, FREE_PHYSICAL_DRIVE_SELECTION);
		ListSelectionModel selCellSelectionModel = selectedDrivesJTable.getSelectionModel();
		// Both tables report selection changes to valueChanged, which keeps the buttons and Next
		// in step with either table.
		selCellSelectionModel.addListSelectionListener(this);
		selScrollPane = new JScrollPane(selectedDrivesJTable);
		selScrollPane.setOpaque(true);
		selScrollPane.setMinimumSize(new Dimension(500, 100));
		selScrollPane.setPreferredSize(new Dimension(500, 100));
		topPanel.add(selScrollPane, gbc);
		listSelectionModel = selectedDrivesJTable.getSelectionModel();
		addButton.setEnabled(true);
		removeButton.setEnabled(false);
		this.add(topPanel);
		// Both buttons and Next start disabled; the first selection event on either table sets
		// their real state.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		parent.setNextButtonEnable(false);
	}

	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == addButton) {
			addButtonPressed();
		}
		if (object == removeButton) {
			removeButtonPressed();
		}
	}

	/**
	 * Add is enabled only when candidates exist and no more rows are selected than the limit
	 * allows; for example, with a limit of 2 and 3 rows selected, Add is disabled. Remove and Next
	 * are enabled only while the lower table has rows.
	 */
	public void valueChanged(ListSelectionEvent event) {
		Object source = event.getSource();
		// Intermediate events fired while a selection is still being dragged are ignored; only the
		// final one updates the buttons.
		if (event.getValueIsAdjusting()) {
			return;
		}
		if (drivesJTable.getRowCount() > 0) {
			if (drivesJTable.getSelectedRowCount() > maxSelectableDrives) {
				addButton.setEnabled(false);
			} else {
				addButton.setEnabled(true);
			}
		} else {
			addButton.setEnabled(false);
		}
		if (selectedDrivesJTable.getRowCount() > 0) {
			removeButton.setEnabled(true);
			parent.setNextButtonEnable(true);
		} else {
			removeButton.setEnabled(false);
			parent.setNextButtonEnable(false);
		}
		fireListSelectionEvent();
	}

	/**
	 * The same listener is kept only once, so it is not told twice about one change.
	 */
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
		// The event's source is this panel, and both of its indexes carry the SINGLE_SELECTION
		// constant rather than row numbers.
		ListSelectionEvent event = new ListSelectionEvent(this, ListSelectionModel.SINGLE_SELECTION,
				ListSelectionModel.SINGLE_SELECTION, false);
		for (int i = 0; i < selectionListeners.size(); i++) {
			((ListSelectionListener) selectionListeners.elementAt(i)).valueChanged(event);
		}
	}

	/**
	 * The limit is checked again here because the button can be pressed before the last selection
	 * change has been handled.
	 */
	private void addButtonPressed() {
		int numDrivesSelected = -1;
		ArrayList selPhysicalDrivesList = null;
		int selectedDriveIndices[] = drivesJTable.getSelectedRows();
		if (selectedDriveIndices.length == 0) {
			return;
		}
		numDrivesSelected = selectedDriveIndices.length;
		if (numDrivesSelected > maxSelectableDrives) {
			JOptionPane.showMessageDialog(this, Resource.getString("MAX_DRIVE_SELECTION_EXCEEDED_TEXT"),
					Resource.getString("RECONSTRUCTION_CARD_TITLE"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The limit is lowered by the rows moved; for example, a limit of 5 with 2 rows selected
		// leaves 3.
		maxSelectableDrives -= selectedDriveIndices.length;
		// The drives are read by index before their rows are removed, since removing rows shifts
		// the indexes.
		selectedPhysicalDrivesList = drivesJTable.getPhysicalDriveListFromIndex(selectedDriveIndices);
		selectedDrivesLabel.setLabelFor(selectedDrivesJTable);
		drivesJTable.removePhysicalDrives(selectedDriveIndices);
		drivesJTable.fireTableDataChanged();
		if (drivesJTable.getRowCount() > 0) {
			drivesJTable.clearSelection();
			// Reselecting the first row keeps a selection in each table and fires valueChanged,
			// which refreshes Add, Remove and Next.
			drivesJTable.setRowSelectionInterval(0, 0);
		}
		selectedPhysicalDrivesList = selectedDrivesJTable.addDataList(selectedPhysicalDrivesList);
		selectedDrivesJTable.fireTableDataChanged();
		if (selectedDrivesJTable.getRowCount() > 0) {
			selectedDrivesJTable.clearSelection();
			selectedDrivesJTable.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Unlike Add, Remove has no limit check; each row moved back raises the limit by one.
	 */
	private void removeButtonPressed() {
		int numDrivesSelected = -1;
		ArrayList selPhysicalDrivesList = null;
		int selectedDriveIndices[] = selectedDrivesJTable.getSelectedRows();
		if (selectedDriveIndices.length == 0) {
			return;
		}
		numDrivesSelected = selectedDriveIndices.length;
		maxSelectableDrives += selectedDriveIndices.length;
		// The rows are copied to the upper table before they leave the lower one, because
		// getPhysicalDriveListFromIndex reads them by index from the lower table.
		drivesJTable.addDataList(selectedDrivesJTable.getPhysicalDriveListFromIndex(selectedDriveIndices));
		drivesJTable.fireTableDataChanged();
		if (drivesJTable.getRowCount() > 0) {
			drivesJTable.clearSelection();
			drivesJTable.setRowSelectionInterval(0, 0);
		}
		selectedPhysicalDrivesList = selectedDrivesJTable.removePhysicalDrives(selectedDriveIndices);
		selectedDrivesJTable.fireTableDataChanged();
		if (selectedDrivesJTable.getRowCount() > 0) {
			selectedDrivesJTable.clearSelection();
			selectedDrivesJTable.setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Replaces the candidate table contents with freePDList and selects its first row when it has
	 * any; freePDList must not be null.
	 */
	public void setPhysicalDrivesList(short maxSelectableDrives, ArrayList freePDList) {
		physicalDrivesList = freePDList;
		drivesJTable.setDataList(physicalDrivesList);
		if (physicalDrivesList.size() > 0) {
			drivesJTable.setRowSelectionInterval(0, 0);
		}
	}

	public ArrayList getSelectedPhysicalDrivesList() {
		return selectedPhysicalDrivesList;
	}

	/**
	 * Returns false when no Add has happened yet or when the last returned list is empty.
	 */
	public boolean isPhysicalDrivesSelected() {
		if (selectedPhysicalDrivesList != null) {
			return selectedPhysicalDrivesList.size() > 0;
		}
		return false;
	}

}

/*
 * Modal dialog that lists each physical disk of the logical drive's first array hole as a radio
 * button, enabling only the disks the engine reports as eligible primary disks. The constructor
 * loads both disk lists, builds the buttons, sizes and centres the window and shows it; because
 * the dialog is modal, the constructor returns only after the dialog closes. Item events store the
 * chosen device id and a selection flag, and both the OK button and the window close path go
 * through performOkButton, which writes the choice to the engine via setPrimaryDisk. Afterwards
 * callers read isPrimaryDiskChanged.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import RennoRel.VKObjectNotPresentException;

import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.ConfigurationNotAllowedException;
import SASKernel.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import SASKernel.ConfigurationHelpers.IlligalConfigOperationException;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

public class PrimaryDiskSelectionDialog extends VivaldiBaseDialog implements ItemListener
{

    IRConfigEngine i_objIRConfigEngine = null;
    /**
     * Eligible disks from the engine; a disk from the full list is enabled only if its device id
     * appears here.
     */
    ArrayList i_objPrimaryDiskList = null;
    /**
     * Every disk of the first array hole's array, one radio button each.
     */
    ArrayList i_objAllDiskList = null;
    LDData i_objLDData = null;
    int i_intDeviceType;
    ButtonGroup i_objRadioGroup = new ButtonGroup();
    JRadioButton[] i_objRadioButtons = null;
    JButton i_objOkButton = new JButton(Resource.getString("ABOUT_OKBUTTON_TEXT", "OK"));
    private boolean i_boolSelectPrimaryDisk = false;
    private boolean i_boolEligibleDiskFound = false;
    /**
     * Device id of the last button that raised an item event, -1 until one does.
     */
    private short i_shortDeviceId = -1;
    private boolean i_boolPrimaryDiskChanged = false;
    /**
     * Only used to pick the help page.
     */
    private int i_intSelectedMode = 0;

    /**
     * A null engine throws before any field besides the mode is set, so no window is created.
     */
    public PrimaryDiskSelectionDialog(IRConfigEngine a_objIRConfigEngine, LDData a_objLDData, int a_intDeviceType, int a_intSelectedMode) throws VKObjectNotPresentException
    {
	i_intSelectedMode = a_intSelectedMode;
	if (a_objIRConfigEngine == null)
	{
	    throw new VKObjectNotPresentException(7);
	}
	i_objIRConfigEngine = a_objIRConfigEngine;
	i_objPrimaryDiskList = a_objIRConfigEngine.getEligiblePrimaryDisks();
	// Only the first array hole of the logical drive is read.
	i_objAllDiskList = ((ArrayHoleData) a_objLDData.constituentArrayHoles().get(0)).getArrayData().getConstituentPDList();
	i_intDeviceType = a_intDeviceType;
	init();
	// Keeps the 412 by 280 size it has at 1024 by 768 in proportion; on a 1280 by 1024 screen it
	// becomes 515 by 373.
	setSize(MainFrame.SCREEN_SIZE.width * 412 / 1024, MainFrame.SCREEN_SIZE.height * 280 / 768);
	setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2, (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);
	setResizable(false);
	setModal(true);
	show();
    }

    /**
     * Returning false keeps the window open until a primary disk has been accepted, unless there
     * is no eligible disk to accept.
     */
    protected boolean closeWindowFunction(WindowEvent e)
    {
	return performOkButton();
    }

    private void init()
    {
	JPanel l_objCenterPanel = new JPanel(new GridLayout(0, 1));
	l_objCenterPanel.setBorder(BorderFactory.createEtchedBorder());
	JPanel l_objButtonPanel = new JPanel();
	i_objRadioButtons = createRadioButtons();
	if (i_objRadioButtons.length != 0)
	{
	    for (int l_intRadioCounts = 0; l_intRadioCounts < i_objRadioButtons.length; l_intRadioCounts++)
	    {
		// Alternating row backgrounds: even indexes use the second colour, odd ones the first.
		if (l_intRadioCounts % 2 == 1)
		{
		    i_objRadioButtons[l_intRadioCounts].setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
		} else
		{
		    i_objRadioButtons[l_intRadioCounts].setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
		}
		l_objCenterPanel.add(i_objRadioButtons[l_intRadioCounts]);
		i_objRadioGroup.add(i_objRadioButtons[l_intRadioCounts]);
	    }
	}
	// ButtonGroup.add keeps an already selected button as the group's selection, so a non-null
	// selection here means an existing primary disk was preselected.
	if (i_objRadioGroup.getSelection() == null)
	{
	    setTitle(Resource.getString("TITLE_SELECT_PRIMARY_DISK", "Select Primary Disk"));
	} else
	{
	    setTitle(Resource.getString("BUTTON_SELECTPRIMARYDISK_TEXT", "Change Primary Disk"));
	}
	i_objOkButton.addActionListener(new ActionListener()
	{

	    public void actionPerformed(ActionEvent evt)
	    {
		performOkButton();
	    }
	});
	l_objButtonPanel.add(i_objOkButton);
	contentPane.add(new JScrollPane(l_objCenterPanel));
	contentPane.add(l_objButtonPanel, "South");
	// Pressing Enter triggers OK.
	getRootPane().setDefaultButton(i_objOkButton);
    }

    /**
     * @return true if primary disk is set, false if not
     */
    private boolean performOkButton()
    {
	// The flag is set only by a user item change, not by preselecting a button. So with an
	// existing primary disk, OK still asks for a selection until a button is toggled. With no
	// eligible disk there is nothing to choose, and OK closes the dialog.
	if (!i_boolSelectPrimaryDisk && i_boolEligibleDiskFound)
	{
	    new CustomMsgBox(getContentPane(), Resource.getString("MSG_SELECT_PRIMARY_DISK", "Please select one disk as Primary Disk !"));
	    return false;
	} else if (!i_boolSelectPrimaryDisk || setPrimaryDisk())
	{
	    dispose();
	    return true;
	} else
	{
	    return false;
	}
    }

    /**
     * Runs for both selection and deselection without checking which, so the stored id is that of
     * whichever button raised the last event.
     */
    public void itemStateChanged(ItemEvent evt)
    {
	i_boolSelectPrimaryDisk = true;
	if (evt.getSource() instanceof PrimaryDiskButton)
	{
	    i_shortDeviceId = ((PrimaryDiskButton) evt.getSource()).getDeviceId();
	}
    }

    /**
     * Same handling as itemStateChanged for change events from a disk button.
     */
    public void stateChanged(ChangeEvent evt)
    {
	i_boolSelectPrimaryDisk = true;
	if (evt.getSource() instanceof PrimaryDiskButton)
	{
	    i_shortDeviceId = ((PrimaryDiskButton) evt.getSource()).getDeviceId();
	}
    }

    /**
     * @return true if primary disk is set, false if not
     */
    private boolean setPrimaryDisk()
    {
	// -1 stands for no current primary disk, so any real device id differs from it.
	short l_shortPrimaryDiskId = (i_objIRConfigEngine.getPrimaryDisk() != null) ? i_objIRConfigEngine.getPrimaryDisk().getDeviceId() : (short) -1;
	// Choosing the current primary disk writes nothing and reports it as unchanged.
	if (l_shortPrimaryDiskId == i_shortDeviceId)
	{
	    i_boolPrimaryDiskChanged = false;
	    return true;
	} else
	{
	    i_boolPrimaryDiskChanged = true;
	    try
	    {
		// If the engine rejects the id, a message appears and false keeps the dialog open for
		// another choice.
		i_objIRConfigEngine.setPrimaryDisk(i_shortDeviceId);
		return true;
	    } catch (ConfigurationNotAllowedException cnaEx)
	    {
		new CustomMsgBox(getContentPane(), Resource.getString("MSG_SELECT_PRIMARY_DISK", "Please select one disk as Primary Disk !"));
	    } catch (IlligalConfigOperationException icoEx)
	    {
		new CustomMsgBox(getContentPane(), Resource.getString("MSG_SELECT_PRIMARY_DISK", "Please select one disk as Primary Disk !"));
	    }
	}
	return false;
    }

    /**
     * Creates one radio button per disk; only eligible primary disks are enabled.
     */
    private JRadioButton[] createRadioButtons()
    {
	boolean l_boolPDAlreadySelected = i_objIRConfigEngine.isPrimaryDiskSelected();
	PrimaryDiskButton[] l_radios = null;
	if (i_objAllDiskList == null || i_objAllDiskList.size() == 0)
	{
	    // With no disks there are no buttons and the eligible flag stays false, so OK simply
	    // closes.
	    return l_radios = new PrimaryDiskButton[0];
	} else
	{
	    l_radios = new PrimaryDiskButton[i_objAllDiskList.size()];
	    for (int i = 0; i < i_objAllDiskList.size(); i++)
	    {
		l_radios[i] = new PrimaryDiskButton(this, new GUIData((SASPhysicalDrive) i_objAllDiskList.get(i), i_intDeviceType));
		// The listener is attached before any preselection below.
		l_radios[i].addItemListener(this);

		if (isPrimaryDisk((SASPhysicalDrive) i_objAllDiskList.get(i)))
		{
		    // A disk is preselected only when the engine already has a primary disk with this
		    // device id.
		    if (l_boolPDAlreadySelected && ((SASPhysicalDrive) i_objAllDiskList.get(i)).getDeviceId() == i_objIRConfigEngine.getPrimaryDisk().getDeviceId())
		    {
			// With the listener attached, this fires itemStateChanged, setting the flag and the id
			// to the current primary disk; OK pressed right away then finds equal ids in
			// setPrimaryDisk and closes without a change.
			l_radios[i].setSelected(true);
		    }
		    l_radios[i].setEnabled(true);
		    i_boolEligibleDiskFound = true;
		} else
		{
		    l_radios[i].setEnabled(false);
		}
	    }
	    return l_radios;
	}
    }

    /**
     * True when the drive's device id matches a disk in the eligible list; a linear search by id.
     */
    private boolean isPrimaryDisk(SASPhysicalDrive a_objPhysicalDrive)
    {
	for (int l_intPrimaryDiskCount = 0; l_intPrimaryDiskCount < i_objPrimaryDiskList.size(); l_intPrimaryDiskCount++)
	{
	    if (((SASPhysicalDrive) i_objPrimaryDiskList.get(l_intPrimaryDiskCount)).getDeviceId() == a_objPhysicalDrive.getDeviceId())
	    {
		return true;
	    }
	}
	return false;
    }

    /**
     * Whether the primary disk was changed when the dialog was confirmed.
     */
    public boolean isPrimaryDiskChanged()
    {
	return i_boolPrimaryDiskChanged;
    }

    /**
     * Radio button that carries the device id of its disk for the item listener.
     */
    static class PrimaryDiskButton extends JRadioButton
    {

	short i_shortDeviceId;
	GUIData i_objGUIData;
	private final PrimaryDiskSelectionDialog owner;

	PrimaryDiskButton(PrimaryDiskSelectionDialog dialog, GUIData a_objGUIData)
	{
	    super(a_objGUIData.toString());
	    owner = dialog;
	    i_objGUIData = a_objGUIData;
	    // The device id comes from the wrapped value, which is cast to SASPhysicalDrive.
	    setDeviceId(((SASPhysicalDrive) i_objGUIData.value).getDeviceId());
	}

	/**
	 * Text-only buttons keep the default device id 0.
	 */
	PrimaryDiskButton(PrimaryDiskSelectionDialog dialog, String a_strText)
	{
	    super(a_strText);
	    owner = dialog;
	}

	private void setDeviceId(short a_shortDeviceId)
	{
	    i_shortDeviceId = a_shortDeviceId;
	}

	short getDeviceId()
	{
	    return i_shortDeviceId;
	}
    }
    
    /**
     * Modes 1, 2 and 3 map to the auto, manual and guided help pages; any other value gets the
     * default page.
     */
    public String getHelpPage()
    {
        switch(i_intSelectedMode)
        {
            case 1: return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
            case 2: return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
            case 3: return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
            default: return HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
        }
    }
}

/*
 * Shows the first configuration wizard step, where the user picks auto, manual or guided
 * configuration, then hands the shared engine to the dialog for that mode. The constructor builds
 * one row per mode from three parallel arrays of icons, radio buttons and descriptions indexed 0
 * to 2, so index i plus one is the mode number 1, 2 or 3 used throughout. Clicking an icon records
 * that number in the mode field and selects the matching radio button; a radio button action
 * clears the field again. next() reads the radio buttons and the field, records the mode with
 * setSelectedMode, disposes this dialog and opens the next one.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import SASKernel.ConfigurationHelpers.AssistedConfigEngine;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigEngine;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ModeSelectionDialog extends BaseConfigWizardDialog implements ActionListener
{

    private ButtonGroup i_ModeSelectionbuttonGroup = new ButtonGroup();
    private String[] mnemonics;
    /**
     * One radio button per mode; the button group keeps at most one selected, and autoConf starts
     * selected.
     */
    private JRadioButton autoConf, manualConf, guidedConf;
    private JButton[] i_IconButtonArray;
    /**
     * Index i holds the radio button for mode i + 1, which lets the constructor preselect with
     * a_intSelectedMode - 1.
     */
    private JRadioButton[] i_RadioButtonArray = new JRadioButton[3];
    /**
     * Icons in the same row order as the radio buttons: auto, manual, guided.
     */
    private ImageIcon[] i_ButtonIconsArray =
    {
	Resource.getImage("AUTO_CONF", "wrench.jpg"),
	Resource.getImage("MANUAL_CONF", "hammer.jpg"),
	Resource.getImage("GUIDED_CONF", "guided.jpg")
    };
    /**
     * Field used as the row counter of the constructor loop; the icon listeners do not read it.
     */
    private int i_intButtonCount;
    private int mode = -1; // mode chosen through an icon button, -1 if none
    /**
     * Description texts in the same row order, each shown in a read-only wrapping text area under
     * its radio button.
     */
    private String[] i_ButtonDescArray =
    {
	Resource.getString("AUTOCONF_DESC_TEXT",
	"Auto configuration is the quickest and simplest way to create a new storage configuration. "
	+ "Selecting this mode, the Configuration Wizard creates the best possible using the available "
	+ "physical disks with minimum user interactions."),
	Resource.getString("MANUALCONF_DESC_TEXT",
	"Manual Configuration provides a fully flexible way create a new storage configuration. This "
	+ "is specially designed for advanced user with in-depth knowledge of storage configuration. "
	+ "Selecting this mode, the Configuration Wizard will let the user to create desired "
	+ "configuration with available disk drives."),
	Resource.getString("GUIDEDCONF_DESC_TEXT",
	"Guided Configuration provides an easy way to create a new storage configuration. Based on the "
	+ "information that is provided during different steps, the Configuration Wizard uses the available "
	+ "disk drives to create an optimal storage configuration.")
    };

    /**
     * a_intSelectedMode is -1 when no mode was chosen before, otherwise 1 to 3; for example 3
     * selects guidedConf at index 2 and enables Next. The constructor ends by showing the dialog.
     */
    public ModeSelectionDialog(BaseConfigEngine eng, int a_intSelectedMode)
    {
	super(eng);
	// getResourceMnemonic yields the label first and, when the array has two entries, a second
	// string whose first character becomes the mnemonic; with one entry the button gets no
	// mnemonic.
	mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_AUTOCONF_TEXT", "Auto Configuration"));
	autoConf = new JRadioButton(mnemonics[0]);
	if (mnemonics.length == 2)
	    autoConf.setMnemonic(mnemonics[1].charAt(0));
	autoConf.setSelected(true);
	mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_MANUALCONF_TEXT", "Manual Configuration"));
	manualConf = new JRadioButton(mnemonics[0]);
	if (mnemonics.length == 2)
	    manualConf.setMnemonic(mnemonics[1].charAt(0));
	mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_GUIDEDCONF_TEXT", "Guided Configuration"));
	guidedConf = new JRadioButton(mnemonics[0]);
	if (mnemonics.length == 2)
	    guidedConf.setMnemonic(mnemonics[1].charAt(0));
	i_RadioButtonArray[0] = autoConf;
	i_RadioButtonArray[1] = manualConf;
	i_RadioButtonArray[2] = guidedConf;
	// Three rows stacked vertically with 5 pixels between them, one per mode.
	centerPanel.setLayout(new GridLayout(3, 1, 0, 5));
	centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	i_IconButtonArray = new JButton[3];
	for(i_intButtonCount = 0; i_intButtonCount < i_RadioButtonArray.length; i_intButtonCount++)
	{
	    JPanel l_radioPanel = new JPanel();
	    GridBagLayout l_gridbag = new GridBagLayout();
	    // One constraints object serves all three components of a row; GridBagLayout copies the
	    // constraints when a component is added, so later changes only affect the next add.
	    GridBagConstraints l_constraint = new GridBagConstraints();
	    l_radioPanel.setLayout(l_gridbag);
	    // The icon goes in column 0, row 1, beside the description rather than the radio button
	    // heading.
	    l_constraint.gridx = 0;
	    l_constraint.gridy = 1;
	    l_constraint.gridwidth = 1;
	    l_constraint.gridheight = 1;
	    l_constraint.weightx = 0.0;
	    l_constraint.weighty = 0.0;
	    l_constraint.fill = GridBagConstraints.VERTICAL;
	    l_constraint.ipadx = 0;
	    l_constraint.ipady = 0;
	    l_constraint.anchor = GridBagConstraints.CENTER;
	    l_constraint.insets = new Insets(0, 0, 10, 10);
	    i_IconButtonArray[i_intButtonCount] = new JButton(i_ButtonIconsArray[i_intButtonCount]);
	    // Tab order: from each icon focus moves to the next row's radio button, and from the last
	    // icon to Cancel.
	    if (i_intButtonCount == 0)
		i_IconButtonArray[i_intButtonCount].setNextFocusableComponent(manualConf);
	    else if (i_intButtonCount == 1)
		i_IconButtonArray[i_intButtonCount].setNextFocusableComponent(guidedConf);
	    else if (i_intButtonCount == 2)
		i_IconButtonArray[i_intButtonCount].setNextFocusableComponent(cancelButton);
	    l_radioPanel.add(i_IconButtonArray[i_intButtonCount], l_constraint);
	    if (i_intButtonCount == 0)
	    {
		// Clicking an icon counts as choosing its mode: it stores the mode number, selects the
		// radio button and enables Next. setSelected fires no action event, so the radio listener
		// does not clear mode afterwards.
		i_IconButtonArray[i_intButtonCount].addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			nextButton.setEnabled(true);
			mode = 1;
			autoConf.setSelected(true);
		    }
		});
	    }
	    if (i_intButtonCount == 1)
	    {
		i_IconButtonArray[i_intButtonCount].addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			nextButton.setEnabled(true);
			mode = 2;
			manualConf.setSelected(true);
		    }
		});
	    }
	    if (i_intButtonCount == 2)
	    {
		i_IconButtonArray[i_intButtonCount].addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			nextButton.setEnabled(true);
			mode = 3;
			guidedConf.setSelected(true);
		    }
		});
	    }
	    l_constraint.fill = -1;
	    // The radio button sits at column 1, row 0 with weightx 1, so this column takes the extra
	    // width.
	    l_constraint.gridx = 1;
	    l_constraint.gridy = 0;
	    l_constraint.weightx = 1.0;
	    l_constraint.weighty = 0.0;
	    l_constraint.gridwidth = 1;
	    l_constraint.gridheight = 1;
	    l_constraint.ipadx = 10;
	    l_constraint.anchor = GridBagConstraints.NORTHWEST;
	    l_radioPanel.add(i_RadioButtonArray[i_intButtonCount], l_constraint);
	    // The description sits below the radio button, spans two rows and has weighty 1, so it
	    // takes the spare height.
	    l_constraint.fill = GridBagConstraints.BOTH;
	    l_constraint.gridx = 1;
	    l_constraint.gridy = 1;
	    l_constraint.weighty = 1.0;
	    l_constraint.gridwidth = 1;
	    l_constraint.gridheight = 2;
	    JTextArea l_buttonDescTextArea = new JTextArea(i_ButtonDescArray[i_intButtonCount]);
	    l_buttonDescTextArea.setEditable(false);
	    l_buttonDescTextArea.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
	    l_buttonDescTextArea.setLineWrap(true);
	    l_buttonDescTextArea.setWrapStyleWord(true);
	    JScrollPane l_scrollPane = new JScrollPane(l_buttonDescTextArea);
	    l_scrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
		Resource.getString("LOGGERHEADER_DESCRIPTION_TEXT", "Description")));
	    l_radioPanel.add(l_scrollPane, l_constraint);
	    centerPanel.add(l_radioPanel);
	}
	// Buttons join the group after the loop; autoConf is already selected, so the group starts
	// with auto chosen.
	i_ModeSelectionbuttonGroup.add(autoConf);
	i_ModeSelectionbuttonGroup.add(manualConf);
	i_ModeSelectionbuttonGroup.add(guidedConf);
	int x = 1, y = 1;
	if (MainFrame.SCREEN_SIZE.height <= 700)
	{
	    x = 4;
	    y = 5;
	}
	// Mode selection is the first step, so there is nothing to go back to.
	backButton.setVisible(false);
	manualConf.addActionListener(this);
	autoConf.addActionListener(this);
	guidedConf.addActionListener(this);
	// Restores an earlier choice and enables Next at once, since a mode is already chosen.
	if (a_intSelectedMode != -1)
	{
	    i_RadioButtonArray[a_intSelectedMode - 1].setSelected(true);
	    nextButton.setEnabled(true);
	}
	show();
    }

    public void back()
    {
	cancel();
    }

    /**
     * Manual is tested first, then auto; guided is the remaining case. Each branch passes the same
     * mode number to setSelectedMode and to the next dialog, and disposes this dialog before
     * opening it.
     */
    public void next()
    {
	if (manualConf.isSelected() || mode == 2)
	{
	    setSelectedMode(2);
	    dispose();
	    new ArraySelectionDialog(engine, 2);
	}
	else if (autoConf.isSelected() || mode == 1)
	{
	    setSelectedMode(1);
	    dispose();
	    new AutoConfigWizardDialog((ConfigEngine) engine, 1);
	}
	else
	{
	    setSelectedMode(3);
	    dispose();
	    try
	    {
		// Guided mode swaps in an AssistedConfigEngine built on the current adapter; if building
		// it or opening the guided dialog throws, only the message box appears, since this dialog
		// is already disposed.
		engine = new AssistedConfigEngine(engine.getCurrentAdapter());
		new GuidedConfigDialog((ConfigEngine) engine, 3);
	    } catch (Exception ex)
	    {
		new CustomMsgBox(Resource.getString("MSG_CONFIG_NOTALLOWED",
		    "Configuration on this adapter is not allowed !"));
		ex.printStackTrace();
	    }
	}
    }

    /**
     * This dialog contributes a single step name, and getStep reports index 0 within it.
     */
    public Object[] getStepNames()
    {
	String[] STEP_NAMES =
	{
	    Resource.getString("MODE_SEL_STEP", "Mode Selection")
	};
	return STEP_NAMES;
    }

    public int getStep()
    {
	return 0;
    }

    public String getStatus()
    {
	return Resource.getString("MSG_STATUS_MODESEL", "Select one of the modes of configuration");
    }

    /**
     * A radio button choice leaves the decision to the radio buttons by clearing mode, and makes
     * Next available.
     */
    public void actionPerformed(ActionEvent evt)
    {
	// a radio button choice overrides an earlier icon button choice
	mode = -1;
	nextButton.setEnabled(true);
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MODE_SELECTION_DIALOG");
    }
    
    public boolean warningDialog()
    {
        return true;
    }
}

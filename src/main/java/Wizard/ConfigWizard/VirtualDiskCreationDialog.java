/*
 * Manual mode's virtual-disk step, which builds virtual disks on the engine's plan from arrays
 * that still have free space. The constructor lays out the array list, the tree of planned new
 * virtual disks with Reclaim, and the property panel. A list selection runs refreshParameters,
 * which asks the engine for the possible levels and sizes; choosing a level then runs refreshSize
 * to set the spinner range. Accept and Reclaim change the engine's plan, then rebuild the list and
 * the tree from it. The engine carries the plan on to the Finish, Array Selection or Mode
 * Selection dialog.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import RennoRel.VKObjectNotPresentException;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.ConfigurationHelpers.RAIDLevelAndSize;
import SASKernel.ConfigurationHelpers.RAIDParameters;
import SASKernel.SASAdapter.SASAdapter;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Manual configuration, step 2: the user picks one array (or several of the same drive count, for
 * a spanned level) with free space, the RAID level, the size and the policies, and accepts them as
 * a new virtual disk; Reclaim takes a new virtual disk back out of the plan.
 */
public class VirtualDiskCreationDialog extends BaseConfigWizardDialog
{
    /**
     * Holds one GUIData (flag 0) per array with free space, as filled by refreshArraysWithHoles;
     * its selection drives refreshParameters.
     */
    private JList arrayList = new JList();
    /**
     * The engine's last answer for the selected arrays; refreshSize searches it for the chosen
     * level, so it must match the entries now in rdLevel.
     */
    private ArrayList possibleRAIDLevelSize = new ArrayList();
    /**
     * Rebuilt on every selection change with one ArrayHoleData per selected array; accept hands
     * this same list to the new LDData.
     */
    private ArrayList holeData = new ArrayList();
    private JTree ldTreeView = new JTree();
    private JComboBox rdLevel;
    private JSpinner sizeText;
    private JComboBox stripeSize;
    private JComboBox readPolicy;
    private JComboBox writePolicy;
    private JCheckBox bbucheck;
    private JComboBox cachePolicy;
    private JComboBox accessPolicy;
    private JComboBox diskCachePolicy;
    private JComboBox initState;
    private JButton acceptButton;
    /**
     * Set true in populateNewLDInputs only when asking the adapter for its battery object does not
     * throw; accept reads it to choose the write policy code.
     */
    private boolean bbuPresent = false;
    /**
     * Scratch holder reused for every label: element 0 is the text and, when a second element
     * exists, its first character becomes the mnemonic.
     */
    private String[] mnemonics;

    /**
     * Builds the step and shows it.
     *
     * @param eng the configuration engine of the controller
     * @param a_intSelectedMode the mode of the wizard (2 manual; 3 when guided mode's Modify opens
     *            it)
     */
    public VirtualDiskCreationDialog(BaseConfigEngine eng, int a_intSelectedMode)
    {
        // The engine must be stored by the base class first, because the panels built below read
        // the adapter and defaults from it.
        super(eng);
        setSelectedMode(a_intSelectedMode);

        JPanel leftPart = new JPanel(new BorderLayout());
        // Scales the left column from a 1024-pixel reference width, e.g. 1280 wide gives 1280 *
        // 250 / 1024 = 312 pixels; the 0 height lets BorderLayout stretch it.
        leftPart.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 250 / 1024, 0));
        mnemonics = Resource.getResourceMnemonic(Resource.getString("VDC_LABEL_ARRAY_TEXT", "Arrays"));
        JLabel labelArrays = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) labelArrays.setDisplayedMnemonic(mnemonics[1].charAt(0));
        labelArrays.setLabelFor(arrayList);
        // several arrays of the same drive count give the spanned levels
        arrayList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Only the final event of a selection gesture is handled, so dragging across the list
        // rebuilds the parameters once rather than for each step.
        arrayList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                    refreshParameters();
            }
        });
        JPanel arrayPanel = new JPanel(new BorderLayout());
        arrayPanel.add(labelArrays, BorderLayout.NORTH);
        arrayPanel.add(new JScrollPane(arrayList), BorderLayout.CENTER);

        ldTreeView.setCellRenderer(renderer);
        ldTreeView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        JPanel bottomPart = new JPanel(new BorderLayout());
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_NEWVIRTUALDISK_TEXT", " New Virtual Disks"));
        JLabel labelNewVD = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) labelNewVD.setDisplayedMnemonic(mnemonics[1].charAt(0));
        labelNewVD.setLabelFor(ldTreeView);
        bottomPart.add(labelNewVD, BorderLayout.NORTH);
        bottomPart.add(new JScrollPane(ldTreeView), BorderLayout.CENTER);
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_RECLAIM_TEXT", "Reclaim"));
        final JButton reclaim = new JButton(mnemonics[0]);
        if (mnemonics.length == 2) reclaim.setMnemonic(mnemonics[1].charAt(0));
        reclaim.setEnabled(false);
        reclaim.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Reclaim is enabled only while a flag-3 node is selected, so the selected node's
                // user object is a GUIData wrapping an LDData and the casts hold.
                GUIData nd = (GUIData) ((DefaultMutableTreeNode) ldTreeView.getLastSelectedPathComponent()).getUserObject();
                if (!CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_CONFIRM_LDRECLAIM",
                    "This will delete the newly created Virtual Disk! Are you sure?")))
                    return;
                ((LDData) nd.value).deleteNewLD();
                // Removing the disk frees its space, so its arrays may reappear in the list; both
                // views are rebuilt from the engine.
                refreshArraysWithHoles();
                refreshLDSummary();
            }
        });
        ldTreeView.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) ldTreeView.getLastSelectedPathComponent();
                // flag 3 marks a new virtual disk node
                reclaim.setEnabled(node != null && node.getUserObject() instanceof GUIData
                    && ((GUIData) node.getUserObject()).flag == 3);
            }
        });
        JPanel reclaimPanel = new JPanel(new FlowLayout());
        reclaimPanel.add(reclaim);
        bottomPart.add(reclaimPanel, BorderLayout.SOUTH);

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, arrayPanel, bottomPart);
        // The array list gets 40 percent of any extra height and the new-disk tree the rest.
        split.setResizeWeight(0.4);
        leftPart.add(split, BorderLayout.CENTER);

        JPanel rightPart = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        rightPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("NEWLD_PROPERTY_INPUT", "Virtual Disk Properties")));
        // Must run before refreshArraysWithHoles below, since refreshParameters reads rdLevel,
        // sizeText and acceptButton, which are created here.
        populateNewLDInputs(rightPart);

        centerPanel.setLayout(new BorderLayout(5, 5));
        centerPanel.add(leftPart, BorderLayout.WEST);
        centerPanel.add(new JScrollPane(rightPart), BorderLayout.CENTER);

        // Fills the list, selects the first array and thereby the default level and size, then the
        // tree shows any disks already planned.
        refreshArraysWithHoles();
        refreshLDSummary();
        show();
    }

    /**
     * Lists the arrays with free space and selects the first, which fills the level and size.
     */
    private void refreshArraysWithHoles()
    {
        // Each call rebuilds the list from the engine, so arrays used up by accepted disks drop
        // out and reclaimed space comes back.
        ArrayList arrays = engine.getArraysWithFreeSpaceRemaining();
        Vector items = new Vector();
        for (int i = 0; i < arrays.size(); i++)
            items.add(new GUIData(arrays.get(i), 0));
        arrayList.setListData(items);
        // Selecting index 0 fires the list listener, which runs refreshParameters; with no arrays
        // no event fires, so the else branch calls it directly to disable the inputs.
        if (items.size() > 0)
            arrayList.setSelectedIndex(0);
        else
            refreshParameters();
    }

    /**
     * Offers the levels and sizes possible on the selected arrays; inputs are disabled when none
     * is.
     */
    private void refreshParameters()
    {
        // Cleared first so holeData always reflects exactly the current selection, even when
        // nothing is selected.
        holeData.clear();
        ArrayList arrays = new ArrayList();
        Object[] sel = arrayList.getSelectedValues();
        for (int i = 0; i < sel.length; i++)
        {
            arrays.add(((GUIData) sel[i]).value);
            holeData.add(new ArrayHoleData((ArrayData) ((GUIData) sel[i]).value, 0));
        }
        // With no selection the engine receives an empty list; whatever it returns decides whether
        // the inputs stay enabled.
        possibleRAIDLevelSize = engine.getPossibleRAIDLevelAndSize(arrays);
        Vector raidLevels = new Vector();
        for (int k = 0; k < possibleRAIDLevelSize.size(); k++)
        {
            int level = ((RAIDLevelAndSize) possibleRAIDLevelSize.get(k)).getGUIRAIDLevel();
            // The GUI RAID code is kept as the item's flag; accept and refreshSize read it back
            // from there.
            raidLevels.add(new GUIData(RAIDLevelString(level), level));
        }
        rdLevel.setModel(new DefaultComboBoxModel(raidLevels));
        boolean enable = raidLevels.size() > 0;
        rdLevel.setEnabled(enable);
        sizeText.setEnabled(enable);
        acceptButton.setEnabled(enable);
        if (enable)
        {
            // Clearing the selection first makes the next setSelectedIndex a real change even when
            // the default is entry 0, so the item listener fires and refreshSize sets the spinner.
            rdLevel.setSelectedIndex(-1);
            // prefer RAID 5 or RAID 1 (or their spanned 50, 10) over the first entry when available
            int def = 0;
            // Starts at 1 because entry 0 is already the fallback; the low six bits match spanned
            // codes too, e.g. 65 & 0x3F = 1 and 69 & 0x3F = 5, while 17 & 0x3F stays 17 and is
            // skipped.
            for (int i = 1; i < raidLevels.size(); i++)
            {
                int flag = ((GUIData) raidLevels.get(i)).flag & 0x3F;
                if (flag == 5 || flag == 1)
                {
                    def = i;
                    break;
                }
            }
            rdLevel.setSelectedIndex(def);
        }
    }

    /**
     * Sets the size spinner to the range of the selected level, starting at its largest size.
     */
    private void refreshSize()
    {
        // Guards the moment above where the selection is cleared to -1.
        if (rdLevel.getSelectedIndex() < 0)
            return;
        int level = ((GUIData) rdLevel.getSelectedItem()).flag;
        // No break, so if several entries shared a level the last one would set the range; the
        // spinner starts at the maximum and steps by 100 MB.
        for (int i = 0; i < possibleRAIDLevelSize.size(); i++)
        {
            RAIDLevelAndSize info = (RAIDLevelAndSize) possibleRAIDLevelSize.get(i);
            if (info.getGUIRAIDLevel() == level)
                sizeText.setModel(new SpinnerNumberModel(info.getMaxSize(), info.getMinSize(), info.getMaxSize(), 100.0));
        }
    }

    private void populateNewLDInputs(JPanel panel)
    {
        SASAdapter adap = engine.getCurrentAdapter();
        // Input and label sizes scale from a 1024 x 768 reference screen, e.g. 1280 x 1024 gives
        // inputs of 212 x 33 pixels.
        Dimension preferredSize = new Dimension(MainFrame.SCREEN_SIZE.width * 170 / 1024, MainFrame.SCREEN_SIZE.height * 25 / 768);
        Dimension labelSize = new Dimension(MainFrame.SCREEN_SIZE.width * 150 / 1024, MainFrame.SCREEN_SIZE.height * 25 / 768);

        rdLevel = new CustomComboBox();
        // Only SELECTED events refresh the size; the DESELECTED event of the old item is ignored.
        rdLevel.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                    refreshSize();
            }
        });
        addRow(panel, "LABEL_RAIDLEVEL_TEXT", "RAID Level : ", rdLevel, labelSize, preferredSize);
        sizeText = new JSpinner();
        addRow(panel, "LABEL_SIZE_TEXT", "Size (in MB) : ", sizeText, labelSize, preferredSize);

        // Stripe codes: 0 = 512 bytes, 1 to 10 = 2^(n-1) KB, 11 and up = 2^(n-11) MB.
        int minStripe = adap.getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmin();
        int maxStripe = adap.getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax();
        DefaultComboBoxModel strips = new DefaultComboBoxModel();
        // Worked through the codes: n = 0 gives 512 Byte, n = 7 gives 2^6 = 64 K, n = 11 gives 2^0
        // = 1 MB, n = 12 gives 2 MB; the item's flag keeps n for accept.
        for (int n = minStripe; n <= maxStripe; n++)
        {
            if (n == 0)
                strips.addElement(new GUIData("512 Byte", n));
            else if (n < 11)
                strips.addElement(new GUIData((int) Math.pow(2, n - 1) + " K", n));
            else
                strips.addElement(new GUIData((int) Math.pow(2, n - 11) + " MB", n));
        }
        stripeSize = new CustomComboBox(strips);
        GUIUtils.setDefaultValueToJComboBoxFromGUIData(stripeSize, engine.getmfcDefaults().getstripeSize());
        addRow(panel, "GUIDED_LABEL_STRIPESIZE_TEXT", "Stripe Size : ", stripeSize, labelSize, preferredSize);

        // The policy defaults come from the controller, the engine's defaults and the OEM type;
        // readPolicy, writePolicy and cachePolicy start from them, while accessPolicy and
        // initState get no default here.
        RAIDParameters defaults = RAIDParameters.getDefaultParams(VivaldiStartupDialog.OEM_TYPE,
            engine.getmfcDefaults(), adap, (byte) 0);
        readPolicy = new CustomComboBox(new Object[] {
            new GUIData(Resource.getString("READ_AHEAD_NONE", "No Read Ahead"), 0),
            new GUIData(Resource.getString("READ_AHEAD_ADAPTIVE", "Adaptive Read Ahead"), 12),
            new GUIData(Resource.getString("READ_AHEAD_ALWAYS", "Always Read Ahead"), 4) });
        GUIUtils.setDefaultValueToJComboBoxFromGUIData(readPolicy, defaults.getReadPolicy());
        addRow(panel, "GUIDED_LABEL_READPOLICY_TEXT", "Read Policy : ", readPolicy, labelSize, preferredSize);

        try
        {
            // Only whether this call throws matters; the returned object is not used.
            adap.getBBUObject();
            bbuPresent = true;
        }
        catch (VKObjectNotPresentException ex)
        {
            // no battery
        }
        writePolicy = new CustomComboBox(new Object[] {
            new GUIData(Resource.getString("WRITE_THROUGH", "Write Through"), 0),
            new GUIData(Resource.getString("WRITE_BACK", "Write Back"), 1) });
        GUIUtils.setDefaultValueToJComboBoxFromGUIData(writePolicy, defaults.getWritePolicy());
        addRow(panel, "LABEL_DEFWRITEPOLICY_TEXT", "Default Write Policy : ", writePolicy, labelSize, preferredSize);
        mnemonics = Resource.getResourceMnemonic(Resource.getString("GUIDED_VD_WR_POLICY_BAD_BBU",
            "Use Write Through for failed or missing battery"));
        // Starts ticked when the default write policy is not Write Through (flag 0).
        bbucheck = new JCheckBox(mnemonics[0], defaults.getWritePolicy() != 0);
        if (mnemonics.length == 2) bbucheck.setMnemonic(mnemonics[1].charAt(0));
        bbucheck.setPreferredSize(new Dimension(labelSize.width + preferredSize.width, labelSize.height));
        // the battery box follows the write policy, as in guided mode
        writePolicy.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Choosing Write Back (index 1) ticks the box and choosing Write Through clears
                // it; the user may still change it afterwards.
                if (e.getStateChange() == ItemEvent.SELECTED)
                    bbucheck.setSelected(writePolicy.getSelectedIndex() == 1);
            }
        });
        panel.add(bbucheck);

        cachePolicy = new CustomComboBox(new Object[] {
            new GUIData(Resource.getString("DIRECT_IO", "Direct IO"), 0),
            new GUIData(Resource.getString("CACHED_IO", "Cached IO"), 96) });
        GUIUtils.setDefaultValueToJComboBoxFromGUIData(cachePolicy, defaults.getIoPolicy());
        addRow(panel, "LABEL_IOPOLICY_TEXT", "IO Policy : ", cachePolicy, labelSize, preferredSize);

        accessPolicy = new CustomComboBox(new Object[] {
            new GUIData(Resource.getString("ACCESS_READ_WRITE", "Read Write"), 0),
            new GUIData(Resource.getString("ACCESS_READ_ONLY", "Read Only"), 2),
            new GUIData(Resource.getString("ACCESS_BLOCKED", "Blocked"), 3) });
        addRow(panel, "GUIDED_LABEL_ACCESSPOLICY_TEXT", "Access Policy : ", accessPolicy, labelSize, preferredSize);

        diskCachePolicy = new CustomComboBox(new Object[] {
            new GUIData(Resource.getString("DISK_CACHE_UNCHANGED", "Unchanged"), 0),
            new GUIData(Resource.getString("DISK_CACHE_ENABLED", "Enabled"), 1),
            new GUIData(Resource.getString("DISK_CACHE_DISABLED", "Disabled"), 2) });
        // offered only when the controller allows changing it
        if (adap.getInformation().getldOperations_MR_CTRL_INFO().getdiskCachePolicy() != 0)
            addRow(panel, "GUIDED_LABEL_DISKCACHEPOLICY_TEXT", "Disk Cache Policy : ", diskCachePolicy, labelSize, preferredSize);

        initState = new CustomComboBox(new Object[] {
            new GUIData(Resource.getString("NO_INIT_TEXT", "No Initialization"), 0),
            new GUIData(Resource.getString("QUICK_INIT_TEXT", "Fast Initialization"), 1),
            new GUIData(Resource.getString("FULL_INIT_TEXT", "Full Initialization"), 2) });
        addRow(panel, "GUIDED_LABEL_INITSTATE_TEXT", "Init State : ", initState, labelSize, preferredSize);

        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_ACCEPT_TEXT", "Accept"));
        acceptButton = new JButton(mnemonics[0]);
        if (mnemonics.length == 2) acceptButton.setMnemonic(mnemonics[1].charAt(0));
        acceptButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                accept();
            }
        });
        JPanel acceptPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        acceptPanel.setPreferredSize(new Dimension(labelSize.width + preferredSize.width, MainFrame.SCREEN_SIZE.height * 40 / 768));
        acceptPanel.add(acceptButton);
        panel.add(acceptPanel);
        // Fixes the panel size so the left-aligned FlowLayout wraps each label and input pair onto
        // its own row; the 20 extra pixels leave room for the border.
        panel.setPreferredSize(new Dimension(labelSize.width + preferredSize.width + 20, MainFrame.SCREEN_SIZE.height * 380 / 768));
    }

    /**
     * Every row shares the same pattern: a localized label with an optional mnemonic, tied to its
     * input, with both sized to fixed widths.
     */
    private void addRow(JPanel panel, String key, String text, JComponent input, Dimension labelSize, Dimension inputSize)
    {
        mnemonics = Resource.getResourceMnemonic(Resource.getString(key, text));
        JLabel label = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) label.setDisplayedMnemonic(mnemonics[1].charAt(0));
        label.setLabelFor(input);
        label.setPreferredSize(labelSize);
        input.setPreferredSize(inputSize);
        panel.add(label);
        panel.add(input);
    }

    /**
     * Adds a virtual disk of the chosen level, size and policies on the selected arrays to the
     * plan.
     */
    private void accept()
    {
        int level = ((GUIData) rdLevel.getSelectedItem()).flag;
        // The spinner value goes through its string form to a double and is truncated, e.g. 1234.9
        // MB becomes 1234.
        long mb = (long) Double.parseDouble(sizeText.getValue() + "");
        int wrPolicy = ((GUIData) writePolicy.getSelectedItem()).flag;
        // as in guided mode: plain write back only with a battery and the box cleared
        if (wrPolicy == 1 && (bbucheck.isSelected() || !bbuPresent))
            wrPolicy = 17;
        try
        {
            // Uses the holeData built by the last refreshParameters, so the new disk spans exactly
            // the arrays selected in the list, with the engine's next target id.
            LDData ldData = new LDData(holeData, (byte) level, mb, engine, (byte) engine.nextTargetId());
            ldData.setStripeSize((byte) ((GUIData) stripeSize.getSelectedItem()).flag);
            ldData.setInitState((byte) ((GUIData) initState.getSelectedItem()).flag);
            ldData.setPolicy((byte) ((GUIData) readPolicy.getSelectedItem()).flag, (byte) wrPolicy,
                (byte) ((GUIData) cachePolicy.getSelectedItem()).flag,
                (byte) ((GUIData) accessPolicy.getSelectedItem()).flag,
                (byte) ((GUIData) diskCachePolicy.getSelectedItem()).flag);
            engine.addNewLD(ldData);
        }
        catch (IllegalStateException ex)
        {
            // An IllegalStateException from building or adding the disk is reported as the
            // controller's virtual-disk limit, with that limit appended to the message.
            new CustomMsgBox(getContentPane(), Resource.getString("MSG_MAXLDNUM_EXCEEDED",
                "Total number of Virtual Disks must not exceed ")
                + (int) engine.getCurrentAdapter().getInformation().getmaxLDs());
            return;
        }
        catch (Exception ex)
        {
            new CustomMsgBox(getContentPane(), Resource.getString("MSG_INVALID_LDOPTION",
                "Can not create Virtual Disk : Invalid input parameters for creating Virtual Disk !"));
            // Any other failure leaves the plan and both views untouched and only shows the
            // invalid-input message.
            ex.printStackTrace();
            return;
        }
        // A successful accept may have used up an array's space, so the list and level choices are
        // rebuilt, which resets the selection to the first array.
        refreshArraysWithHoles();
        refreshLDSummary();
    }

    /**
     * One node per new virtual disk (flag 3) with its arrays; Next needs at least one.
     */
    private void refreshLDSummary()
    {
        // The tree comes from the engine's new disks; Reclaim acts only on their flag-3 nodes, not
        // on the array or drive nodes below them.
        ldTreeView.setModel(new DefaultTreeModel(populateNewLDTree(Resource.getString("NEWLD_TEXT", "New Virtual Disks"))));
        // Keeps Next usable only while the plan holds at least one new virtual disk.
        nextButton.setEnabled(engine.getNewlyCreatedLDs().size() > 0);
        expandTree(ldTreeView);
    }

    /**
     * Maps GUI RAID codes to display text.
     */
    private String RAIDLevelString(int level)
    {
        // Codes 17, 64, 65, 69 and 70 get their names; any other code prints as is, e.g. 5 becomes
        // "RAID 5".
        String raid = Resource.getString("RAID_TEXT", "RAID") + " ";
        switch (level)
        {
            case 17:
                return raid + "1E";
            case 64:
                return raid + "00";
            case 65:
                return raid + "10";
            case 69:
                return raid + "50";
            case 70:
                return raid + "60";
            default:
                return raid + level;
        }
    }

    public void next()
    {
        // Next is disabled with no new disks, but goToStep(3) can still call this, hence the
        // message instead of silent return.
        if (engine.getNewlyCreatedLDs().size() <= 0)
        {
            new CustomMsgBox(this, Resource.getString("MSG_NOLD_TEXT", "Please create at least one virtual disk and then proceed to next step !"));
            return;
        }
        dispose();
        // The plan travels in the engine; false is passed as the Finish dialog's second argument.
        new FinishWizardDialog(engine, false, getSelectedMode());
    }

    public void back()
    {
        dispose();
        // Returns to array selection with the same engine, so disks accepted here stay in the
        // plan.
        new ArraySelectionDialog(engine, getSelectedMode());
    }

    public Object[] getStepNames()
    {
        String[] STEP_NAMES = {
            Resource.getString("MODE_SEL_STEP", "Mode Selection"),
            Resource.getString("MANUAL_MODE_ARRAY", "Array Selection"),
            Resource.getString("MANUAL_MODE_LOGICALDRIVE", "Virtual Disk Creation"),
            Resource.getString("MANUAL_MODE_FINISH", "Finish")
        };
        return STEP_NAMES;
    }

    public int getStep()
    {
        return 2;
    }

    /**
     * Step 0 opens the mode selection keeping the plan, 1 goes back, 3 forward.
     */
    public void goToStep(int step)
    {
        if (step == 0)
        {
            dispose();
            // Unlike back, this skips the array step and goes straight to mode selection; nothing
            // here clears the plan.
            new ModeSelectionDialog(engine, getSelectedMode());
        }
        else if (step == 1)
            back();
        else if (step == 3)
            next();
    }

    public String getStatus()
    {
        return Resource.getString("MSG_STATUS_MANUALVDCREATE", "<html>Select one array (or several, for a spanned RAID level) from the top left panel, "
            + "choose the RAID level, size and policies and press Accept to create a virtual disk. "
            + "To undo creation of a virtual disk, select it and press Reclaim.</html>");
    }

    public String getHelpPage()
    {
        // The help page follows the wizard mode, so guided mode's Modify, which opens this dialog
        // with mode 3, shows guided help; modes other than 1, 2 and 3 get the default page.
        switch (getSelectedMode())
        {
            case 1:
                return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
            case 2:
                return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
            case 3:
                return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
            default:
                return HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
        }
    }
}

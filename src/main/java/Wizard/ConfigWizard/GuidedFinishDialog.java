/*
 * Shows the guided wizard step where the user sets how many virtual disks to make for each
 * suggested layout and picks shared properties for all of them. The constructor asks the assisted
 * engine for possible layouts and builds one VolumeParamPanel per layout. It then fills the
 * property combo boxes with defaults from the adapter information and from per-RAID-level
 * parameters. Going forward checks the requested count against the adapter limit, creates the
 * disks through the engine, writes the selected combo values onto every newly created disk and
 * opens the finish dialog. Going back deletes everything the engine created and reopens the guided
 * config dialog.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiStartupDialog;

import RennoRel.VKObjectNotPresentException;

import SASKernel.ConfigurationHelpers.AssistedConfigEngine;
import SASKernel.ConfigurationHelpers.AssistedConfigRAIDLevelAndSizeInfo;
import SASKernel.ConfigurationHelpers.ConfigEngine;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.ConfigurationHelpers.RAIDParameters;
import SASKernel.SASAdapter.SASAdapter;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog for creating volumes with default properties
 */
public class GuidedFinishDialog extends BaseConfigWizardDialog {

    /**
     * Same object as the inherited engine, cast once so that assisted-only calls can be made; the
     * constructor throws ClassCastException if it is given any other engine type.
     */
    private AssistedConfigEngine assistedEngine;
    /**
     * One panel per layout returned by the engine, in list order. It stays null when refresh finds
     * no layout or fails, and next() and getStatus() check for that.
     */
    private VolumeParamPanel[] volumePanels;
    /**
     * Scratch array reused for every label: index 0 holds the label text and index 1, when
     * present, holds the mnemonic character.
     */
    private String[] mnemonics;

    /**
     * Each combo holds GUIData items; next() reads the selected item's flag and writes it onto the
     * new virtual disks as a byte.
     */
    private JComboBox stripeSize;
    private JComboBox readPolicy;
    private JComboBox writePolicy;
    private JComboBox cachePolicy;
    private JComboBox diskCachePolicy;
    private JComboBox accessPolicy;
    private JComboBox initState;
    /**
     * Its checked state changes how next() encodes a Write Back choice; see the write policy
     * mapping there.
     */
    private JCheckBox bbucheck;
    /**
     * Kept in a field so the write policy listener can detach it while setting the check box in
     * code, and reattach it afterwards.
     */
    private ItemListener bbuCheckListener;
    /**
     * Set by refresh from whether the adapter returns a battery object, and read again by next()
     * when encoding the write policy.
     */
    boolean bbuPresent = false;

    /**
     * Creates new dialog
     *
     * @param eng           configuration engine
     * @param a_intSelectedMode Configuration mode
     */
    public GuidedFinishDialog(ConfigEngine eng, int a_intSelectedMode) {
        super(eng);
        // The stored mode selects the help page and is passed to whichever dialog opens next or
        // back.
        setSelectedMode(a_intSelectedMode);

        assistedEngine = (AssistedConfigEngine) eng;

        centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Components are built before the dialog is shown, so it opens with the panels and
        // defaults already in place.
        refresh();
        show();
    }

    /**
     * Goes back in wizard dialog sequence
     */
    public void back() {
        // The steps run in order: close, delete what the engine created, then open the previous
        // step. A failed delete is only printed, and the user still goes back.
        this.dispose();
        try {
            engine.deleteEveryThing();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The same engine is handed back, so the earlier step works on the configuration state
        // that was just cleared.
        new GuidedConfigDialog((ConfigEngine) engine, this
                .getSelectedMode());
    }

    /**
     * Goes forward in wizard dialog sequence
     */
    public void next() {
        int totalNumberOfLDs = 0;
        // With no panels (nothing possible, or refresh failed) the count stays 0.
        for (int i = 0; volumePanels != null && i < volumePanels.length; i++) {
            totalNumberOfLDs += volumePanels[i].getLDNumber();
        }

        // check whether atleast one ld to be created
        if (totalNumberOfLDs <= 0) {
            new CustomMsgBox(this, Resource.getString("MSG_LD_ZERO",
                    "Total Number of Virtual Disks must be greater than 0 !"));
            return;
        }

        // Holds the number of virtual disks already on the adapter; if reading them fails, it
        // counts as none.
        int oldLDnum = 0;

        try {
            // 8192 selects the virtual disk objects of the adapter
            oldLDnum = engine.getCurrentAdapter().getSASObjectsArrayList(
                    (short) 8192).size();

        } catch (Exception ex) {
            oldLDnum = 0;
            ex.printStackTrace();
        }

        // Adds disks created earlier in the engine, disks requested now and disks already present.
        // Example: 10 present, 0 created earlier, 3 requested, limit 12 gives 13 > 12, so the
        // request is refused and the limit is appended to the message.
        if ((engine.getNewlyCreatedLDs().size() + totalNumberOfLDs + oldLDnum) > assistedEngine
                .getCurrentAdapter().getInformation().getmaxLDs())
            // check whether no more ld s are created than supported
        {
            new CustomMsgBox(this, Resource.getString("MSG_MAXLDNUM_EXCEEDED",
                    "Total number of Virtual Disks must not exceed ")
                    + (int) assistedEngine.getCurrentAdapter().getInformation().getmaxLDs());
            return;
        }

        // Panels with no volume info are skipped. If creation fails partway, the disks made by
        // earlier panels are dropped and the dialog stays open, so the next try starts afresh.
        for (int i = 0; i < volumePanels.length; i++) {
            // create LDs
            AssistedConfigRAIDLevelAndSizeInfo info = volumePanels[i]
                    .getVolumeInfo();
            if (info == null)
                continue;

            try {
                // Each successful call adds the created disks to the engine's newly created list,
                // which the property step below reads.
                assistedEngine.createLogicalDrives(info);
            } catch (Exception ex) {
                new CustomMsgBox(this, Resource.getString(
                        "MSG_ASSISTEDCONF_FAILED",
                        "Assisted Configuration Failed !"));
                ex.printStackTrace();
                engine.deleteEveryThing();
                return;
            }
        }

        // set LD properties
        ArrayList newLDs = engine.getNewlyCreatedLDs();

        // Nothing was created, for example because every panel returned no volume info; the dialog
        // then stays open with no message.
        if (newLDs.size() <= 0)
            // check whether any LDs created or not
            return;

        // get selected value of each property
        {
            // The flag is the stripe size code from the list built in refresh, not a byte count.
            int stripSize = ((GUIData) stripeSize.getSelectedItem()).flag;
            int init = ((GUIData) initState.getSelectedItem()).flag;

            int rdPolicy = ((GUIData) readPolicy.getSelectedItem()).flag;
            int wrPolicy = ((GUIData) writePolicy.getSelectedItem()).flag;
            // Write Through (0) stays 0. Write Back (1) stays 1 only when the battery check box is
            // cleared and a battery was found. Every other Write Back case becomes 17; for
            // example, Write Back with the box ticked is written as 17.
            if (wrPolicy == 1
                    && !bbucheck.isSelected() && bbuPresent) {

                wrPolicy = 1;
            } else if (wrPolicy != 0) {

                wrPolicy = 17;
            }

            int ioPolicy = ((GUIData) cachePolicy.getSelectedItem()).flag;

            int aPolicy = ((GUIData) accessPolicy.getSelectedItem()).flag;

            int dcPolicy = ((GUIData) diskCachePolicy.getSelectedItem()).flag;

            // The same values go onto every disk in the newly created list. A failure on one disk
            // shows a message and moves on to the next, and the wizard still advances to the
            // finish dialog afterwards.
            for (int i = 0; i < newLDs.size(); i++) {

                try {
                    LDData ldData = (LDData) newLDs.get(i);

                    ldData.setStripeSize((byte) stripSize);

                    ldData.setInitState((byte) init);

                    ldData.setPolicy((byte) rdPolicy,
                            (byte) wrPolicy, (byte) ioPolicy,
                            (byte) aPolicy, (byte) dcPolicy);

                } catch (Exception ex) {
                    new CustomMsgBox(this, Resource.getString(
                            "MSG_SETLDPARAM_FAILED",
                            "Can not set virtual disk parameters !"));
                    ex.printStackTrace();
                }

            }
        }

        dispose();

        // The finish dialog gets the engine that still holds the new disks, together with the
        // current mode.
        new FinishWizardDialog(engine, true, getSelectedMode());
    }

    /**
     * Refreshes configuration possibilities on controller.
     */
    private void refresh() {

        // creates assisted configurations and generate VolumePanels

        try {
            // Each element is a layout (RAID level and size) the engine can build, and the list
            // length sets the number of panels.
            ArrayList assistedData = assistedEngine
                    .getRAIDLevelAndSize();

            if ((assistedData == null) || (assistedData.size() <= 0)) {
                new CustomMsgBox(this, Resource.getString(
                        "MSG_NOASSISTED_POSSIBLE",
                        "No configuration possible for the given parameters !"));
                return;
            }

            volumePanels = new VolumeParamPanel[assistedData.size()];

            // The hint is a total number of disks shared across the panels; each panel is offered
            // only what the panels before it left over.
            int hintLDNum = assistedEngine.getHintLDNumber();

            for (int i = 0; i < volumePanels.length; i++) {
                AssistedConfigRAIDLevelAndSizeInfo data = (AssistedConfigRAIDLevelAndSizeInfo) assistedData
                        .get(i);

                // Each panel receives its layout, the share of the hint still left, and the
                // adapter's disk limit.
                volumePanels[i] = new VolumeParamPanel(data, hintLDNum,
                        assistedEngine.getCurrentAdapter().getInformation()
                                .getmaxLDs());

                // Example: with a hint of 4, if the first panel takes 3, the next panel is offered
                // 1.
                hintLDNum -= volumePanels[i].getLDNumber();

                centerPanel.add(volumePanels[i]);
            }

            if (volumePanels.length >= 0) {
                // information
                JLabel msgText = new JLabel("<html>"
                        + Resource.getString("GUIDED_MSG_TEXT", "The capacity " +
                                        "mentioned will be used as a " +
                                        "hint while creating the virtual disks."
                                        + "<br>Actual capacity will depend upon " +
                                        "current configuration.")
                        + "</html>");

                // The small 9-point font and the fixed 400 by 35 size keep the two-line note
                // compact below the panels.
                msgText.setFont(msgText.getFont().deriveFont(9.0f));
                msgText.setPreferredSize(new java.awt.Dimension(400, 35));

                centerPanel.add(msgText);
            }

        } catch (Exception ex) {
            new CustomMsgBox(this, Resource.getString("MSG_ASSISTEDCONF_FAILED",
                    "Assisted Configuration Failed !"));
            ex.printStackTrace();
            // as with no possible configuration, no panels or combos are built
            volumePanels = null;
            return;
        }

        // show volume parameter panel

        JPanel volumeProperties = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Every property control goes into this titled panel, and the panel is wrapped in a scroll
        // pane near the end.
        volumeProperties.setBorder(BorderFactory.createTitledBorder(Resource
                .getString("LABEL_VOLUMEPROP_TEXT", "Virtual Disk Parameters")));

        // The resource text comes back split, with the label text in index 0 and, when one is
        // defined, a mnemonic in index 1. The same pattern repeats for each label below.
        mnemonics = Resource.getResourceMnemonic(Resource.getString(
                "GUIDED_LABEL_STRIPESIZE_TEXT", "Stripe Size : "));
        JLabel stripeSizeLabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) {
            stripeSizeLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }

        SASAdapter adap = engine.getCurrentAdapter();

        // The controller's stripe bounds are codes; the list below holds every code from min to
        // max inclusive.
        int minStripe = adap.getInformation().getstripeSizeOptions_MR_CTRL_INFO()
                .getmin();
        int maxStripe = adap.getInformation().getstripeSizeOptions_MR_CTRL_INFO()
                .getmax();

        DefaultComboBoxModel strips = new DefaultComboBoxModel();
        for (int n = minStripe; n <= maxStripe; n++) {
            // Code 0 is 512 bytes, codes 1 to 10 are 2^(n-1) K, and codes from 11 up are 2^(n-11)
            // MB. For example, 1 gives 1 K, 7 gives 64 K and 12 gives 2 MB.
            if (n == 0) {
                strips.addElement(new GUIData("512 Byte", n));
            } else if (n < 11) {
                int kb = (int) Math.pow(2, n - 1);
                strips.addElement(new GUIData(kb + " K", n));
            } else {
                int mb = (int) Math.pow(2, n - 11);
                strips.addElement(new GUIData(mb + " MB", n));
            }
        }

        stripeSize = new CustomComboBox(strips);

        int defStripeSize = engine.getmfcDefaults().getstripeSize();
        if (minStripe <= defStripeSize && maxStripe >= defStripeSize) {
            // The item index is the code minus the minimum; with min 1 and default 7, index 6 ("64
            // K") is selected. A default outside the bounds leaves the selection unchanged.
            stripeSize.setSelectedIndex(defStripeSize - minStripe);
        }

        stripeSizeLabel.setLabelFor(stripeSize);

        volumeProperties.add(stripeSizeLabel);
        volumeProperties.add(stripeSize);

        mnemonics = Resource.getResourceMnemonic(Resource.getString(
                "GUIDED_LABEL_READPOLICY_TEXT", "Read Policy : "));
        JLabel readPolicyLabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) {
            readPolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }

        // One default parameter set per panel, based on that panel's RAID level. Element 0 drives
        // the read and IO defaults, and every element takes part in the write default. The array
        // is not empty here, because refresh returns earlier when no layout exists.
        RAIDParameters[] raidParams = new RAIDParameters[volumePanels.length];
        for (int i = 0; i < raidParams.length; i++) {
            raidParams[i] = RAIDParameters.getDefaultParams(
                    VivaldiStartupDialog.OEM_TYPE,
                    engine.getmfcDefaults(), engine.getCurrentAdapter(),
                    volumePanels[i].getData().getRaidLevel());
        }

        // The flags 0, 12 and 4 are the values written as read policy by next().
        readPolicy = new CustomComboBox(new Object[] {
                new GUIData(Resource
                        .getString("READ_AHEAD_NONE", "No Read Ahead"),
                        0),

                new GUIData(Resource.getString("READ_AHEAD_ADAPTIVE",
                        "Adaptive Read Ahead"),
                        12),

                new GUIData(Resource.getString("READ_AHEAD_ALWAYS",
                        "Always Read Ahead"),
                        4) });

        // If no item's flag matches this default, no explicit selection is made here.
        byte defReadPolicy = raidParams[0].getReadPolicy();

        for (int i = 0; i < readPolicy.getItemCount(); i++) {
            if (((GUIData) readPolicy.getItemAt(i)).flag == defReadPolicy) {
                readPolicy.setSelectedIndex(i);
                break;
            }
        }

        readPolicyLabel.setLabelFor(readPolicy);

        volumeProperties.add(readPolicyLabel);
        volumeProperties.add(readPolicy);

        mnemonics = Resource.getResourceMnemonic(Resource.getString(
                "LABEL_DEFWRITEPOLICY_TEXT", "Default Write Policy : "));
        JLabel writePolicyLabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) {
            writePolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }

        // get BBU present info
        bbuPresent = false;
        // Battery presence is decided only by whether this call throws
        // VKObjectNotPresentException; other exceptions leave refresh, since this block is outside
        // the earlier try.
        try {
            // may throw VKObjectNotPresentException
            adap.getBBUObject();
            bbuPresent = true;
        } catch (VKObjectNotPresentException ex) {
            // no bbu present
        }

        writePolicy = new CustomComboBox(
                new Object[] {
                        new GUIData(Resource.getString("WRITE_THROUGH",
                                "Write Through"),
                                0),
                        new GUIData(Resource.getString("WRITE_BACK",
                                "Write Back"),
                                1) });

        mnemonics = Resource.getResourceMnemonic(Resource.getString(
                "GUIDED_VD_WR_POLICY_BAD_BBU",
                "Use Write Through for failed or missing battery"));

        // The box starts ticked and is cleared below when the default write policy is Write
        // Through.
        bbucheck = new JCheckBox(mnemonics[0], true);
        if (mnemonics.length == 2) {
            bbucheck.setMnemonic(mnemonics[1].charAt(0));
        }

        bbuCheckListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                // isShowing suppresses the warning while the dialog is still being set up; the
                // warning appears only when the user clears the box.
                if (bbucheck.isShowing() && !bbucheck.isSelected()) {
                    new CustomMsgBox(getContentPane(),
                            Resource.getString(
                                    "MSG_WRITE_BACK_WARN",
                                    "Write-through is recommended for maximum data integrity when no battery is present !"));

                }

            }
        };

        bbucheck.addItemListener(bbuCheckListener);

        // A Write Back default is possible only when a battery is present or the defaults'
        // cacheWhenBBUBad is nonzero; otherwise the default stays Write Through (0).
        byte defWritePolicy = 0;
        if (bbuPresent || engine.getmfcDefaults().getcacheWhenBBUBad() != 0) {
            // Starts from the first panel's write policy, or from the engine's writeBack default
            // when there are no parameter sets.
            defWritePolicy = (raidParams.length > 0) ? raidParams[0]
                    .getWritePolicy() : engine.getmfcDefaults()
                    .getwriteBack();

            // if any virtual disk defaults to write through, use write through
            for (int i = 1; (i < raidParams.length)
                    && (defWritePolicy != 0); i++) {
                if (raidParams[i].getWritePolicy() == 0)
                    defWritePolicy = raidParams[i].getWritePolicy();
            }
        }

        // Selects the write policy item whose flag equals the computed default.
        GUIUtils.setDefaultValueToJComboBoxFromGUIData(
                writePolicy, defWritePolicy);

        // A Write Through default clears the box, so the initial state matches the rule the
        // listener below applies.
        if (defWritePolicy == 0) {
            GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, false);
        }

        // battery check box follows the selected write policy
        writePolicy.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Detached first so that setting the box in code does not raise the warning. A
                // selection change delivers DESELECTED for the old item and then SELECTED for the
                // new one, and the listener is reattached on the SELECTED pass.
                bbucheck.removeItemListener(bbuCheckListener);

                if (e.getStateChange() == ItemEvent.DESELECTED)
                    return;

                // Index 1 is Write Back, which ticks the box; Write Through clears it.
                if (writePolicy.getSelectedIndex() == 1) {
                    GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, true);
                } else {
                    GUIUtils.setDefaultValueToJCheckboxFromGUIData(bbucheck, false);
                }

                bbucheck.addItemListener(bbuCheckListener);
            }
        });

        writePolicyLabel.setLabelFor(writePolicy);

        volumeProperties.add(writePolicyLabel);
        volumeProperties.add(writePolicy);

        volumeProperties.add(bbucheck);
        // Matching the panel background keeps the check box from showing as a differently coloured
        // block.
        bbucheck.setBackground(volumeProperties.getBackground());

        mnemonics = Resource.getResourceMnemonic(Resource.getString(
                "GUIDED_LABEL_IOPOLICY_TEXT", "IO Policy"));
        JLabel cachePolicyLabel = new JLabel(mnemonics[0] + " : ");
        if (mnemonics.length == 2) {
            cachePolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }

        cachePolicy = new CustomComboBox(
                new Object[] {
                        new GUIData(Resource.getString("DIRECT_IO",
                                "Direct IO"),
                                0),
                        new GUIData(Resource.getString("CACHED_IO",
                                "Cached IO"),
                                96) });

        // The IO default comes from the first panel's parameters; the flags are 0 for Direct IO
        // and 96 for Cached IO.
        byte defCachePolicy = raidParams[0].getIoPolicy();

        for (int i = 0; i < cachePolicy.getItemCount(); i++) {
            if (((GUIData) cachePolicy.getItemAt(i)).flag == defCachePolicy) {
                cachePolicy.setSelectedIndex(i);
                break;
            }
        }

        cachePolicyLabel.setLabelFor(cachePolicy);

        volumeProperties.add(cachePolicyLabel);
        volumeProperties.add(cachePolicy);

        mnemonics = Resource.getResourceMnemonic(Resource.getString(
                "GUIDED_LABEL_ACCESSPOLICY_TEXT", "Access Policy : "));
        JLabel accessPolicyLabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) {
            accessPolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }

        // No default from the parameters is applied to access policy; the flags 0, 2 and 3 are
        // written as given.
        accessPolicy = new CustomComboBox(new Object[] {
                new GUIData(Resource.getString("ACCESS_READ_WRITE",
                        "Read Write"), 0),
                new GUIData(Resource.getString("ACCESS_READ_ONLY",
                        "Read Only"), 2),
                new GUIData(Resource.getString("ACCESS_BLOCKED", "Blocked"),
                        3) });

        accessPolicyLabel.setLabelFor(accessPolicy);

        volumeProperties.add(accessPolicyLabel);
        volumeProperties.add(accessPolicy);

        mnemonics = Resource.getResourceMnemonic(Resource.getString(
                "GUIDED_LABEL_DISKCACHEPOLICY_TEXT", "Disk Cache Policy : "));
        JLabel diskCachePolicyLabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) {
            diskCachePolicyLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }

        diskCachePolicy = new CustomComboBox(new Object[] {
                new GUIData(Resource.getString("DISK_CACHE_UNCHANGED",
                        "Unchanged"), 0),
                new GUIData(Resource.getString("DISK_CACHE_ENABLED",
                        "Enabled"), 1),
                new GUIData(Resource.getString("DISK_CACHE_DISABLED",
                        "Disabled"), 2) });

        // disk cache policy is only offered when the controller allows changing it
        if ((engine.getCurrentAdapter().getInformation()
                .getldOperations_MR_CTRL_INFO().getdiskCachePolicy() != 0)) {
            // When the controller does not allow this change, the combo is not added, but it still
            // exists and next() still reads its selection.
            diskCachePolicyLabel.setLabelFor(diskCachePolicy);

            volumeProperties.add(diskCachePolicyLabel);
            volumeProperties.add(diskCachePolicy);
        }

        mnemonics = Resource.getResourceMnemonic(Resource.getString(
                "GUIDED_LABEL_INITSTATE_TEXT", "Init State : "));
        JLabel initStateLabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) {
            initStateLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }

        // The init state gets no default from the parameters either; the flag is written directly
        // by next().
        initState = new CustomComboBox(new Object[] {
                new GUIData(Resource.getString("NO_INIT_TEXT",
                        "No Initialization"), 0),
                new GUIData(Resource.getString("QUICK_INIT_TEXT",
                        "Fast Initialization"),
                        1),
                new GUIData(Resource.getString("FULL_INIT_TEXT",
                        "Full Initialization"),
                        2) });

        initStateLabel.setLabelFor(initState);

        volumeProperties.add(initStateLabel);
        volumeProperties.add(initState);

        // set size of allcomponents

        JScrollPane volumeScroll = new JScrollPane(volumeProperties);
        centerPanel.add(volumeScroll);

        // Sizes scale from a 1024 by 768 reference. For example, a screen 1280 wide gives combos
        // 212 px wide and labels 387 px wide (integer division).
        Dimension preferredSize = new Dimension(MainFrame.SCREEN_SIZE.width * 170 / 1024,
                MainFrame.SCREEN_SIZE.height * 25 / 768);

        Dimension labelSize = new Dimension(MainFrame.SCREEN_SIZE.width * 310 / 1024,
                MainFrame.SCREEN_SIZE.height * 25 / 768);

        stripeSizeLabel.setPreferredSize(labelSize);
        stripeSizeLabel.setToolTipText(stripeSizeLabel.getText());
        stripeSize.setPreferredSize(preferredSize);

        readPolicyLabel.setPreferredSize(labelSize);
        readPolicyLabel.setToolTipText(readPolicyLabel.getText());
        readPolicy.setPreferredSize(preferredSize);

        writePolicyLabel.setPreferredSize(labelSize);
        writePolicyLabel.setToolTipText(writePolicyLabel.getText());
        writePolicy.setPreferredSize(preferredSize);

        cachePolicyLabel.setPreferredSize(labelSize);
        cachePolicyLabel.setToolTipText(cachePolicyLabel.getText());
        cachePolicy.setPreferredSize(preferredSize);

        accessPolicyLabel.setPreferredSize(labelSize);
        accessPolicyLabel.setToolTipText(accessPolicyLabel.getText());
        accessPolicy.setPreferredSize(preferredSize);

        diskCachePolicyLabel.setPreferredSize(labelSize);
        diskCachePolicyLabel.setToolTipText(diskCachePolicyLabel.getText());
        diskCachePolicy.setPreferredSize(preferredSize);

        initStateLabel.setPreferredSize(labelSize);
        initStateLabel.setToolTipText(initStateLabel.getText());
        initState.setPreferredSize(preferredSize);

        // The check box spans the label and combo widths together, so it lines up with the rows
        // above it.
        bbucheck.setPreferredSize(new Dimension((int) (labelSize
                .getWidth() + preferredSize.getWidth()),
                (int) labelSize.getHeight()));
        bbucheck.setToolTipText(bbucheck.getText());

        // create tool tip listener for each combo box

        GUIUtils.addItemListeningToolTip(stripeSize);
        // Each combo's tool tip follows its selected item, so long entries can still be read at
        // the fixed width.
        GUIUtils.addItemListeningToolTip(readPolicy);
        GUIUtils.addItemListeningToolTip(writePolicy);
        GUIUtils.addItemListeningToolTip(cachePolicy);
        GUIUtils.addItemListeningToolTip(diskCachePolicy);
        GUIUtils.addItemListeningToolTip(accessPolicy);
        GUIUtils.addItemListeningToolTip(initState);

        volumeProperties.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 600 / 1024,
                MainFrame.SCREEN_SIZE.height * 270 / 768));

        // Picks the base height, then takes 90 off for each panel beyond the first. Example: on a
        // screen 900 high with two panels, the height is 900 * (370 - 90) / 768 = 328.
        int hsize = (MainFrame.SCREEN_SIZE.height <= 700) ? 270 : 370;

        volumeScroll.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 600 / 1024,
                MainFrame.SCREEN_SIZE.height * (hsize - ((volumePanels.length - 1) * 90)) / 768));
    }

    public Object[] getStepNames() {
        // The order matches the wizard's steps, and index 2 is this dialog, as getStep reports.
        final String[] STEP_NAMES = {
                Resource.getString("MODE_SEL_STEP", "Mode Selection"),
                Resource.getString("GUIDED_CONFIG_STEP1", "Guided Config"),
                Resource.getString("GUIDED_CONFIG_STEP2",
                        "Virtual Disk Parameters"),
                Resource.getString("GUIDED_CONFIG_STEP3", "Finish") };

        return STEP_NAMES;
    }

    public int getStep() {
        // Index into getStepNames.
        return 2;
    }

    /**
     * Step 1 goes through back(), so the created disks are deleted. Step 3 goes through next(),
     * with all of its checks. Step 2, which is this step, and any other value do nothing.
     */
    public void goToStep(int step) {
        if (step == 0) {
            dispose();
            new ModeSelectionDialog(engine, getSelectedMode());
        } else if (step == 1) {
            back();
        } else if (step == 3) {
            next();
        }
    }

    /**
     * The status line of this step is the one of its virtual disk panels.
     */
    public String getStatus() {
        // Only the first panel's status is reported; when no panels were built, the status is
        // empty.
        return volumePanels == null ? "" : volumePanels[0].getStatus();
    }

    public String getHelpPage() {
        // Modes 1 to 3 each pick their own wizard help page, and any other mode falls back to the
        // default page.
        switch (getSelectedMode()) {
            case 1:
                return HelpContextResourse
                        .getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
            case 2:
                return HelpContextResourse
                        .getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
            case 3:
                return HelpContextResourse
                        .getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
            default:
                return HelpContextResourse
                        .getHelpPageName("HELP_PAGE_DEFAULT");
        }
    }
}

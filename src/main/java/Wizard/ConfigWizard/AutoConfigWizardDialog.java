package Wizard.ConfigWizard;

import SASKernel.ConfigurationHelpers.AssistedConfigEngine;
import SASKernel.ConfigurationHelpers.AssistedConfigRAIDLevelAndSizeInfo;
import SASKernel.ConfigurationHelpers.ConfigEngine;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Auto configuration: the wizard plans the best configuration of the controller's free drives
 * and free array space by itself (one virtual disk of the largest size on each new array of free
 * drives of one type and on each existing array with room, with redundancy where the drive count
 * allows it) and shows it; Next leads to the Finish step, which writes it.
 */
public class AutoConfigWizardDialog extends BaseConfigWizardDialog
{
    private JTree summaryTree = new JTree();

    /**
     * Plans the configuration and shows the step.
     *
     * @param eng the configuration engine of the controller
     * @param a_intSelectedMode the mode of the wizard (1 auto)
     */
    public AutoConfigWizardDialog(ConfigEngine eng, int a_intSelectedMode)
    {
        super(eng);
        setSelectedMode(a_intSelectedMode);

        // Resource text may carry a mnemonic. A mnemonic is set only when the result has two
        // entries, and it is the first character of the second entry.
        String[] mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_AUTOCONF_SUMMARY_TEXT",
            "Virtual Disks that auto configuration will create"));
        JLabel label = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) label.setDisplayedMnemonic(mnemonics[1].charAt(0));
        label.setLabelFor(summaryTree);
        summaryTree.setCellRenderer(renderer);
        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(label, BorderLayout.NORTH);
        centerPanel.add(new JScrollPane(summaryTree), BorderLayout.CENTER);

        // A failed plan still opens the step. The tree then shows whatever new disks the engine
        // holds, and Next stays off when there are none.
        try
        {
            makePlan();
        }
        catch (Exception ex)
        {
            new CustomMsgBox(this, Resource.getString("MSG_NOASSISTED_POSSIBLE",
                "No configuration possible for the given parameters !"));
            ex.printStackTrace();
        }
        summaryTree.setModel(new DefaultTreeModel(
            populateNewLDTree(Resource.getString("NEWLDCREATED_TEXT", "New Virtual Disk"))));
        expandTree(summaryTree);
        nextButton.setEnabled(engine.getNewlyCreatedLDs().size() > 0);
        show();
    }

    /**
     * Plans, on a guided engine of the same controller, one virtual disk of the largest size for
     * each proposal the engine makes with redundancy where possible and both new and existing
     * arrays, as many as the controller's virtual-disk limit allows.
     */
    private void makePlan() throws Exception
    {
        // The engine is replaced before planning, so the tree, Next and Back all work on the
        // assisted engine. If its construction throws, the original engine stays.
        AssistedConfigEngine assisted = new AssistedConfigEngine(engine.getCurrentAdapter());
        engine = assisted;
        // Example: a limit of 64 with 60 listed gives room 4, so at most four proposals become
        // disks. A room of 0 or less plans nothing.
        int room = engine.getCurrentAdapter().getInformation().getmaxLDs()
            - engine.getCurrentAdapter().getSASObjectsArrayList((short) 0x2000).size();
        assisted.setAssistedConfigOptions(3, 3, room);
        ArrayList proposals = assisted.getRAIDLevelAndSize();
        for (int i = 0; i < proposals.size() && i < room; i++)
        {
            AssistedConfigRAIDLevelAndSizeInfo info = (AssistedConfigRAIDLevelAndSizeInfo) proposals.get(i);
            // Each proposal becomes exactly one disk at its full maximum size.
            info.setSelectedNumLogicalDrives(1);
            info.setSelectedSizeInMB(info.getMaxSizeInMB());
            assisted.createLogicalDrives(info);
        }
    }

    /**
     * Goes to the Finish step with the plan.
     */
    public void next()
    {
        // goToStep(2) reaches this even with Next disabled, so an empty plan stays on this step.
        if (engine.getNewlyCreatedLDs().size() <= 0)
            return;
        dispose();
        new FinishWizardDialog(engine, false, getSelectedMode());
    }

    /**
     * Drops the plan and goes back to the mode selection.
     */
    public void back()
    {
        // Unlike Back on the manual creation step, this removes every planned disk from the engine
        // before returning.
        dispose();
        engine.deleteEveryThing();
        new ModeSelectionDialog(engine, getSelectedMode());
    }

    public Object[] getStepNames()
    {
        String[] STEP_NAMES = {
            Resource.getString("MODE_SEL_STEP", "Mode Selection"),
            Resource.getString("AUTO_CONFIG_STEP", "Auto Configuration"),
            Resource.getString("MANUAL_MODE_FINISH", "Finish")
        };
        return STEP_NAMES;
    }

    public int getStep()
    {
        return 1;
    }

    /**
     * Step 0 goes back, step 2 forward.
     */
    public void goToStep(int step)
    {
        // Step 1 is this step; it and any other value do nothing.
        if (step == 0)
            back();
        else if (step == 2)
            next();
    }

    public String getStatus()
    {
        return Resource.getString("MSG_STATUS_AUTOCONF", "<html>These virtual disks will be created on the free drives and free array space. "
            + "Press Next to view the summary, Back to choose another mode.</html>");
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
    }
}

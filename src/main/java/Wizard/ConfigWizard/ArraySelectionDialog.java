/*
 * Lets the user plan new arrays and hot spares from the controller's unconfigured drives, with the
 * free drives in the left tree and the planned arrays and spares in the right tree. Each button
 * reads the current selection through selected(), hands it to the configuration engine, and then
 * calls refreshTrees(), which rebuilds both trees from the engine's lists. The engine therefore
 * holds all the planned state, and the trees only show it. A shared selection listener keeps the
 * buttons' enabled state in step with both trees. Next and Back dispose this dialog and open the
 * neighbouring step with the same engine and mode.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import SASKernel.ConfigurationHelpers.SpareData;
import SASKernel.LibraryAPI.StoreLib.adapterOperations_MR_CTRL_INFO;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Manual configuration, step 1 (also the first step on an integrated-RAID controller): the user
 * groups the controller's free drives into new arrays and makes free drives hot spares, global or
 * dedicated to the new arrays selected on the right.
 */
public class ArraySelectionDialog extends BaseConfigWizardDialog
{
    /**
     * Rebuilt by refreshTrees(): its root holds the adapter, and its children are enclosure nodes
     * holding drives, or drives with no matching enclosure placed directly under the root.
     */
    private JTree freeTree = new JTree();
    /**
     * Its root holds a label, and its children are the planned arrays and spares. A dedicated
     * spare's arrays sit one level deeper, which is why selected() only takes values at path depth
     * 2 from this tree.
     */
    private JTree newTree = new JTree();
    private JButton addArrayButton;
    private JButton addSpareButton;
    private JButton reclaimButton;
    /**
     * Scratch holder reused for every label and button: element 0 is the display text, and a
     * second element, when present, supplies the mnemonic character.
     */
    private String[] mnemonics;

    /**
     * Builds the step and shows it.
     *
     * @param eng the configuration engine of the controller
     * @param a_intSelectedMode the mode of the wizard (2 manual)
     */
    public ArraySelectionDialog(BaseConfigEngine eng, int a_intSelectedMode)
    {
        super(eng);
        // Stored before anything else reads it: getHelpPage() switches on it, and next() and
        // back() pass it on to the dialog they open.
        setSelectedMode(a_intSelectedMode);

        freeTree.setCellRenderer(renderer);
        // Discontiguous selection lets the user pick drives from several enclosures at once, and
        // they all go into one array or become spares together.
        freeTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        newTree.setCellRenderer(renderer);
        newTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        JPanel leftPart = new JPanel(new BorderLayout());
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_UNCONFIGURED_DRIVES_TEXT", "Unconfigured Physical Drives"));
        JLabel labelFree = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) labelFree.setDisplayedMnemonic(mnemonics[1].charAt(0));
        labelFree.setLabelFor(freeTree);
        leftPart.add(labelFree, BorderLayout.NORTH);
        leftPart.add(new JScrollPane(freeTree), BorderLayout.CENTER);
        // Width is scaled from a 1024-pixel reference with integer division; for example, a
        // 1280-wide screen gives 1280*270/1024 = 337 pixels.
        leftPart.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 270 / 1024, 0));

        JPanel rightPart = new JPanel(new BorderLayout());
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_NEWARRAYS_TEXT", "New Arrays and Hot Spares"));
        JLabel labelNew = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) labelNew.setDisplayedMnemonic(mnemonics[1].charAt(0));
        labelNew.setLabelFor(newTree);
        rightPart.add(labelNew, BorderLayout.NORTH);
        rightPart.add(new JScrollPane(newTree), BorderLayout.CENTER);

        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_ADDTOARRAY_TEXT", "Add To Array >"));
        addArrayButton = new JButton(mnemonics[0]);
        if (mnemonics.length == 2) addArrayButton.setMnemonic(mnemonics[1].charAt(0));
        addArrayButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addArray();
            }
        });
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_ADDHOTSPARE_TEXT", "Add Hot Spare >"));
        addSpareButton = new JButton(mnemonics[0]);
        if (mnemonics.length == 2) addSpareButton.setMnemonic(mnemonics[1].charAt(0));
        addSpareButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addHotSpare();
            }
        });
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_RECLAIM_TEXT", "Reclaim"));
        // The "< " arrow is added after the mnemonic split, so it is not part of the resource text
        // and cannot be chosen as the mnemonic.
        reclaimButton = new JButton("< " + mnemonics[0]);
        if (mnemonics.length == 2) reclaimButton.setMnemonic(mnemonics[1].charAt(0));
        reclaimButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                reclaim();
            }
        });

        // Hot spares are offered only when the controller has global or dedicated spares.
        adapterOperations_MR_CTRL_INFO ops = engine.getCurrentAdapter().getInformation().getadapterOperations_MR_CTRL_INFO();
        // When both spare counts are zero the button is hidden, but updateButtons() still toggles
        // its enabled state.
        addSpareButton.setVisible(ops.getglobalHotSpares() != 0 || ops.getdedicatedHotSpares() != 0);

        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 10));
        buttons.add(addArrayButton);
        buttons.add(addSpareButton);
        buttons.add(reclaimButton);
        JPanel buttonHolder = new JPanel();
        buttonHolder.setBorder(BorderFactory.createEmptyBorder(40, 5, 0, 5));
        buttonHolder.add(buttons);

        centerPanel.setLayout(new BorderLayout(5, 5));
        centerPanel.add(leftPart, BorderLayout.WEST);
        centerPanel.add(buttonHolder, BorderLayout.CENTER);
        centerPanel.add(rightPart, BorderLayout.EAST);
        rightPart.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 270 / 1024, 0));

        // One listener serves both trees because the buttons depend on the selections in both.
        TreeSelectionListener enabler = new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                updateButtons();
            }
        };
        freeTree.addTreeSelectionListener(enabler);
        newTree.addTreeSelectionListener(enabler);

        // An integrated-RAID controller has no mode step to go back to.
        if (isIR())
            backButton.setVisible(false);

        // Both trees are filled and the buttons set before the dialog is shown, because this
        // constructor displays the dialog itself.
        refreshTrees();
        show();
    }

    private boolean isIR()
    {
        // Adapter type 2 is the case this class treats as integrated RAID. It decides which
        // creation dialog next() opens and whether Back is offered.
        return engine.getCurrentAdapter().getAdapterType() == 2;
    }

    /**
     * Fills the tree of free drives (under their enclosures) and the tree of the planned arrays
     * and hot spares.
     */
    private void refreshTrees()
    {
        SASAdapter adapter = engine.getCurrentAdapter();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(adapter, 0));
        ArrayList enclosures;
        try
        {
            // If the enclosure lookup throws, an empty list is used, so every free drive is
            // attached directly under the root.
            enclosures = adapter.getSASObjectsArrayList((short) 0x100D);
        }
        catch (Exception ex)
        {
            enclosures = new ArrayList();
        }
        // This array is parallel to enclosures by index. Nodes are created lazily, so an enclosure
        // with no free drive never appears in the tree.
        DefaultMutableTreeNode[] enclNodes = new DefaultMutableTreeNode[enclosures.size()];
        ArrayList free = engine.getUnconfiguredPDList();
        for (int i = 0; i < free.size(); i++)
        {
            SASPhysicalDrive pd = (SASPhysicalDrive) free.get(i);
            DefaultMutableTreeNode parent = root;
            for (int j = 0; j < enclosures.size(); j++)
            {
                SASEnclosure encl = (SASEnclosure) enclosures.get(j);
                // A drive is matched to an enclosure by comparing the enclosure's device id with
                // the id in the drive's information; a drive with no match keeps the root as its
                // parent.
                if (encl.getDeviceId() == pd.getInformation().getenclDeviceId())
                {
                    if (enclNodes[j] == null)
                    {
                        enclNodes[j] = new DefaultMutableTreeNode(new GUIData(encl, 0));
                        root.add(enclNodes[j]);
                    }
                    parent = enclNodes[j];
                }
            }
            // Example: drives A and B in enclosure E and drive C with no match give root > E > A,
            // B and root > C. Enclosure nodes appear in the order in which their first drive is
            // met.
            parent.add(new DefaultMutableTreeNode(new GUIData(pd, 0)));
        }
        freeTree.setModel(new DefaultTreeModel(root));
        expandTree(freeTree);

        DefaultMutableTreeNode newRoot = new DefaultMutableTreeNode(
            new GUIData(Resource.getString("LABEL_NEWARRAYS_TEXT", "New Arrays and Hot Spares"), 0));
        ArrayList arrays = engine.getNewlyCreatedArrays();
        for (int i = 0; i < arrays.size(); i++)
            newRoot.add(populateArrayNode((ArrayData) arrays.get(i)));
        ArrayList spares = engine.getNewlyCreatedHotSpares();
        for (int i = 0; i < spares.size(); i++)
        {
            SpareData spare = (SpareData) spares.get(i);
            DefaultMutableTreeNode spareNode = new DefaultMutableTreeNode(new GUIData(spare, 0));
            // a dedicated spare lists the arrays it serves
            for (int j = 0; j < spare.getDedicatedArrays().size(); j++)
                spareNode.add(new DefaultMutableTreeNode(new GUIData(spare.getDedicatedArrays().get(j), 0)));
            newRoot.add(spareNode);
        }
        newTree.setModel(new DefaultTreeModel(newRoot));
        expandTree(newTree);
        // Called again here because each rebuild replaces both trees, and the buttons must reflect
        // the selections in the new ones.
        updateButtons();
    }

    private void updateButtons()
    {
        // Both add buttons need at least one drive node selected; enclosure and root nodes do not
        // count.
        boolean drive = selected(freeTree, SASPhysicalDrive.class).size() > 0;
        addArrayButton.setEnabled(drive);
        addSpareButton.setEnabled(drive);
        // Reclaim is enabled by any top-level planned array or spare in the right-hand tree.
        reclaimButton.setEnabled(selected(newTree, ArrayData.class).size() > 0
            || selected(newTree, SpareData.class).size() > 0);
    }

    /**
     * @return the values of the given type of the selected nodes, in tree order; an array is
     *         taken only from a top-level node (not from the arrays listed under a spare)
     */
    private ArrayList selected(JTree tree, Class type)
    {
        ArrayList list = new ArrayList();
        TreePath[] paths = tree.getSelectionPaths();
        for (int i = 0; paths != null && i < paths.length; i++)
        {
            Object obj = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
            // Path count 2 means the root plus one node, so for example root > spare > array
            // (count 3) is skipped. The depth test applies only to newTree.
            if (obj instanceof GUIData && type.isInstance(((GUIData) obj).value)
                && (tree != newTree || paths[i].getPathCount() == 2))
                list.add(((GUIData) obj).value);
        }
        return list;
    }

    /**
     * Makes a new array of the selected free drives, in the order they are listed.
     */
    private void addArray()
    {
        ArrayList drives = selected(freeTree, SASPhysicalDrive.class);
        try
        {
            // On failure a message is shown, but the trees are still rebuilt afterwards so they
            // show whatever the engine now holds.
            engine.addNewArray(drives);
        }
        catch (Exception ex)
        {
            new CustomMsgBox(getContentPane(), Resource.getString("MSG_ADDARRAY_FAILED", "Can not create array : ")
                + ex.getMessage());
            ex.printStackTrace();
        }
        refreshTrees();
    }

    /**
     * Makes each selected free drive a hot spare: dedicated to the new arrays selected on the
     * right, global when none is selected. Where the controller enumerates enclosures the user
     * picks the enclosure affinity first.
     */
    private void addHotSpare()
    {
        ArrayList drives = selected(freeTree, SASPhysicalDrive.class);
        ArrayList arrays = selected(newTree, ArrayData.class);
        // Zero is the affinity passed when the controller does not enumerate enclosures.
        char affinity = 0;
        try
        {
            // The affinity is asked once and used for all the selected drives.
            if (engine.getCurrentAdapter().getInformation().getadapterOperations_MR_CTRL_INFO().getsupportEnclEnumeration() != 0)
                affinity = new HotspareAffinitySelectionDialog().getHotspareAffinityOption();
            // An empty arrays list is passed when nothing is selected on the right. If one drive
            // throws, the loop stops, and spares already added for earlier drives remain in the
            // plan.
            for (int i = 0; i < drives.size(); i++)
                engine.addNewHotSpare((SASPhysicalDrive) drives.get(i), arrays, affinity);
        }
        catch (Exception ex)
        {
            new CustomMsgBox(getContentPane(), Resource.getString("MSG_ADDHOTSPARE_FAILED", "Can not create hot spare : ")
                + ex.getMessage());
            ex.printStackTrace();
        }
        refreshTrees();
    }

    /**
     * Drops the selected planned arrays (with the planned virtual disks on them) and hot spares.
     */
    private void reclaim()
    {
        ArrayList arrays = selected(newTree, ArrayData.class);
        // Arrays are deleted before spares. Only top-level arrays are taken, because selected()
        // skips the arrays listed under a spare.
        for (int i = 0; i < arrays.size(); i++)
            engine.deleteNewArray((ArrayData) arrays.get(i));
        ArrayList spares = selected(newTree, SpareData.class);
        for (int i = 0; i < spares.size(); i++)
            engine.deleteNewHotSpare((SpareData) spares.get(i));
        refreshTrees();
    }

    /**
     * Goes to virtual disk creation once there is an array with room for a virtual disk (or the
     * plan already holds virtual disks).
     */
    public void next()
    {
        // Example: one new array whose space is fully used and no planned virtual disk gives 0 and
        // 0, so the message is shown and the step stays open.
        if (engine.getArraysWithFreeSpaceRemaining().size() <= 0 && engine.getNewlyCreatedLDs().size() <= 0)
        {
            new CustomMsgBox(this, Resource.getString("MSG_NOARRAY_TEXT",
                "Please create at least one array and then proceed to next step !"));
            return;
        }
        // The step is disposed before the next one is built. The IR branch casts the engine, so a
        // type-2 adapter must come with an IRConfigEngine.
        dispose();
        if (isIR())
            new IRVirtualDiskCreationDialog((IRConfigEngine) engine, getSelectedMode());
        else
            new VirtualDiskCreationDialog(engine, getSelectedMode());
    }

    /**
     * Goes back to the mode selection, keeping the plan (not on an integrated-RAID controller).
     */
    public void back()
    {
        // The Back button is hidden on IR, but goToStep(0) can still call this method, so the
        // guard is needed here too.
        if (isIR())
            return;
        dispose();
        new ModeSelectionDialog(engine, getSelectedMode());
    }

    public Object[] getStepNames()
    {
        // The order must match getStep() returning 1 and the indices that goToStep() handles.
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
        return 1;
    }

    /**
     * Step 0 goes back, step 2 forward; the others are not reachable from here.
     */
    public void goToStep(int step)
    {
        // A click on step 3 (Finish) is ignored; the current step, 1, is never clickable.
        if (step == 0)
            back();
        else if (step == 2)
            next();
    }

    public String getStatus()
    {
        return Resource.getString("MSG_STATUS_ARRAYSEL", "<html>Select drives on the left and press Add To Array to make a new array of them, "
            + "or Add Hot Spare to make them hot spares (dedicated to the new arrays selected on the right). "
            + "To undo, select an array or hot spare on the right and press Reclaim.</html>");
    }

    public String getHelpPage()
    {
        // Modes 1, 2 and 3 each have their own page; any other value falls back to the default
        // page.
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

package Wizard.ConfigWizard;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.ConfigurationHelpers.SpareData;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.Resource;

import Wizard.BaseWizardDialog;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Common base of the configuration wizard's dialogs: the configuration engine that holds the
 * plan, the mode the user chose (1 auto, 2 manual, 3 guided, -1 none) and the tree renderer for
 * the wizard's GUIData nodes.
 */
public abstract class BaseConfigWizardDialog extends BaseWizardDialog
{
    /**
     * The engine whose plan the wizard builds; a dialog may replace it (guided mode).
     */
    protected BaseConfigEngine engine;

    /**
     * Stays -1 until a dialog calls setSelectedMode.
     */
    private int selectedMode = -1;

    /**
     * @param eng the configuration engine of the controller
     */
    public BaseConfigWizardDialog(BaseConfigEngine eng)
    {
        super();
        engine = eng;
        setTitle(Resource.getString("CONFIG_WIZARD_TITLE", "Configuration Wizard"));
        // Built in the constructor so subclass constructors can hand it to their trees right after
        // super().
        renderer = new DefaultTreeCellRenderer()
        {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
                // The default rendering runs first for text and selection colours; only the icon
                // is replaced below.
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                // Every node drawn with this renderer must be a DefaultMutableTreeNode. Nodes
                // without a GUIData keep the default icon.
                Object val = ((DefaultMutableTreeNode) value).getUserObject();
                if (!(val instanceof GUIData))
                    return this;
                // The first matching type wins. A value of none of these types, such as a root's
                // text, keeps the default icon.
                Object data = ((GUIData) val).value;
                if (data instanceof SASAdapter)
                    setIcon(Resource.getImage("ADAPTER_IMAGE", "controller_standard.jpg"));
                else if (data instanceof SASEnclosure)
                    setIcon(Resource.getImage("ENCLOSURE_IMAGE", "enclosure.jpg"));
                else if (data instanceof SASPhysicalDrive)
                    setIcon(Resource.getImage("PHDRIVE_IMAGE", "phdrive.jpg"));
                else if (data instanceof SpareData)
                    setIcon(Resource.getImage("HOTSPARE_IMAGE", "hotspare.jpg"));
                else if (data instanceof ArrayData)
                    setIcon(Resource.getImage("ARRAY_IMAGE", "array.jpg"));
                else if (data instanceof LDData)
                    setIcon(Resource.getImage("VOLUME_IMAGE", "volume.jpg"));
                return this;
            }
        };
    }

    /**
     * @return the mode the user chose: 1 auto, 2 manual, 3 guided, -1 none
     */
    public int getSelectedMode()
    {
        return selectedMode;
    }

    /**
     * @param mode 1 auto, 2 manual, 3 guided, -1 none
     */
    public void setSelectedMode(int mode)
    {
        selectedMode = mode;
    }

    /**
     * Builds the tree node of an array: the array, with one child per drive in row order.
     *
     * @param array an existing or planned array
     * @return the node
     */
    public DefaultMutableTreeNode populateArrayNode(ArrayData array)
    {
        // Array and drive nodes carry flag 0, so Reclaim never enables on them.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new GUIData(array, 0));
        ArrayList drives = array.getConstituentPDList();
        for (int i = 0; i < drives.size(); i++)
            node.add(new DefaultMutableTreeNode(new GUIData(drives.get(i), 0)));
        return node;
    }

    /**
     * Builds the tree of the plan's new virtual disks: a root with the given text and one node per
     * new virtual disk (flag 3), with the arrays it uses below it.
     *
     * @param rootText the text of the root node
     * @return the root node
     */
    protected DefaultMutableTreeNode populateNewLDTree(String rootText)
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new GUIData(rootText, 0));
        ArrayList newLDs = engine.getNewlyCreatedLDs();
        // An empty plan yields a root with no children.
        for (int i = 0; i < newLDs.size(); i++)
        {
            LDData ldNew = (LDData) newLDs.get(i);
            // Flag 3 is what VirtualDiskCreationDialog checks to enable Reclaim and to cast the
            // node's value to LDData.
            DefaultMutableTreeNode ldNd = new DefaultMutableTreeNode(new GUIData(ldNew, 3));
            // Each hole adds a full array node with all its drives, so a spanned disk lists every
            // array it spans.
            ArrayList holeList = ldNew.constituentArrayHoles();
            for (int j = 0; j < holeList.size(); j++)
                ldNd.add(populateArrayNode(((ArrayHoleData) holeList.get(j)).getArrayData()));
            root.add(ldNd);
        }
        return root;
    }
}

/*
 * Builds a read-only summary of a logical drive for the reconstruction wizard: a column of
 * labelled property rows on the left and a tree of physical drives on the right. The constructor
 * turns each policy code into a localized caption, derives a RAID level string, and then calls
 * createTree. createTree reads the drive selection dialog held by the parent wizard to decide
 * which drives are shown and which are flagged. Each property row is wrapped in a StripePanel so
 * all rows share the same padding and left alignment.
 */
package Wizard.ReconWizard;

import GUIHelper.LogicalDriveHelper;

import SASKernel.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import SASKernel.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class RaidParamPanel extends JPanel
{
    JPanel leftPanel,rightPanel;
    /**
     * Supplies the tree renderer, the center panel size used to size the tree, and the drive
     * selection dialog whose selected drives createTree reads.
     */
    BaseReconWizardDialog parent;
    boolean isDelete;
    private String[] mnemonics;

    /**
     * The rows are added in a fixed order (name, ID, stripe size, write, read, access and IO
     * policy, then RAID level), because the zero-row, one-column GridLayout stacks them in the
     * order they are added.
     */
    public RaidParamPanel(BaseReconWizardDialog parent,SASLogicalDrive ld, boolean isDelete)
    {
        this.parent = parent;
        this.isDelete = isDelete;
        setLayout(new BorderLayout());
        leftPanel = new JPanel(new FlowLayout());
        rightPanel = new JPanel(new FlowLayout());
        JPanel tempLeftPanel = new JPanel(new GridLayout(0,1));
        // The localized name text may carry a mnemonic: the helper returns the display text first
        // and, when it returns two elements, the mnemonic as the second.
        mnemonics = Resource.getResourceMnemonic(
        				Resource.getString("RECON_PROPERTY_LDRIVENAME_TEXT", "Name"));
        // The drive's own name is appended only for OEM-supported locales; otherwise the row shows
        // just the caption.
        JLabel labelName = new JLabel(mnemonics[0] + (Resource.isLocaleSupportedForOEM() ? " : " + ld.getName().trim() : ""));
        if (mnemonics.length == 2){
        	labelName.setDisplayedMnemonic(mnemonics[1].charAt(0));
        }
        tempLeftPanel.add(new StripePanel(this, labelName));
        tempLeftPanel.add(new StripePanel(this, new JLabel("ID"+" : "+ld.getID() )));

        String caption = Resource.getString("PROPERTY_STRIPESIZE_TEXT","Stripe Size");
        tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " +
        					LogicalDriveHelper.getFormattedStripeSize((byte)ld.getInformation().getldConfig().getparams().getstripeSize()))));

        String value;
        // Write policy codes 0, 1 and 2 map to write through, write back and write adaptive; any
        // other code still adds a row, with an empty value, so the number of rows never changes.
        switch (ld.getWritePolicy())
        {
            case 0:
                caption = Resource.getString("PROPERTY_WRITEPOLICY_TEXT","Write Policy");
                value = Resource.getString("WRITEPOLICY_WRITE_THROUGH","Write Through");
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
                break;
            case 1:
                caption = Resource.getString("PROPERTY_WRITEPOLICY_TEXT","Write Policy");
                value = Resource.getString("WRITEPOLICY_WRITE_BACK","Write Back");
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
                break;
            case 2:
                caption = Resource.getString("PROPERTY_WRITEPOLICY_TEXT","Write Policy");
                value = Resource.getString("WRITEPOLICY_WRITE_ADAPTIVE","Write Adaptive");
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
                break;
            default:
                caption = Resource.getString("PROPERTY_WRITEPOLICY_TEXT","Write Policy");
                value = "";
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
        }

        // Unlike the other switches, an unknown read policy is not left blank: any code other than
        // 4 or 0x0C is shown as no read ahead.
        switch(ld.getReadPolicy())
        {
            case 4:
                caption = Resource.getString("PROPERTY_READPOLICY_TEXT","Read Policy");
                value = Resource.getString("READ_AHEAD_ALWAYS","Read Ahead Always");
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
                break;
            case 0x0C:
                caption = Resource.getString("PROPERTY_READPOLICY_TEXT","Read Policy");
                value = Resource.getString("READ_AHEAD_ADAPTIVE","Adaptive Read Ahead");
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
                break;
            default:
                caption = Resource.getString("PROPERTY_READPOLICY_TEXT","Read Policy");
                value = Resource.getString("READ_AHEAD_NONE","No Read Ahead");
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
        }
        // Access policy codes 0, 2 and 3 map to read write, read only and blocked; code 1 and any
        // other value fall to the empty default.
        switch (ld.getInformation().getldConfig().getproperties().getaccessPolicy())
        {
            case 0:
                caption = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT","Access Policy");
                value = Resource.getString("LD_ACCESS_RDWRITE","Read Write");
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
                break;
            case 2:
                caption = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT","Access Policy");
                value = Resource.getString("LD_ACCESS_RDONLY","Read Only");
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
                break;
            case 3:
                caption = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT","Access Policy");
                value = Resource.getString("LD_ACCESS_BLOCKED","Blocked");
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
                break;
            default:
                caption = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT","Access Policy");
                value = "";
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
        }
        // Only the exact values 0 and 0x60 are recognized; any other value shows an empty IO
        // policy.
        switch (ld.getIOCachePolicy())
        {
            case 0:
                caption = Resource.getString("RECON_PROPERTY_IOPOLICY_TEXT", "IO Policy");
                value = Resource.getString("IOPOLICY_DIRECT","Direct IO");
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
                break;
            case 0x60:
                caption = Resource.getString("RECON_PROPERTY_IOPOLICY_TEXT", "IO Policy");
                value = Resource.getString("IOPOLICY_CACHED","Cached IO");
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
                break;
            default:
                caption = Resource.getString("RECON_PROPERTY_IOPOLICY_TEXT", "IO Policy");
                value = "";
                tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + value)));
        }

        //Addition of RAID Level
        MR_LD_PARAMETERS ldParam= ld.getInformation().getldConfig().getparams();
        // The drive's parent is cast to SASAdapter to read the controller's RAID level
        // capabilities, so this constructor expects a logical drive owned by an adapter.
        raidLevels_MR_CTRL_INFO raidCapability =((SASAdapter)ld.parent()).getInformation().getraidLevels_MR_CTRL_INFO();

        String raidLevel;
        // The first matching case wins: primary level 0x11 prints as 1E. A drive spanning more
        // than one array gets a trailing 0 whatever SRL_03 holds, so primary level 5 over two
        // arrays prints as 50. A single-array drive with secondary level 0x01 gets a trailing 1.
        // Otherwise the primary level prints alone, for example 5.
        if (ldParam.getPRL() == 0x11){
        	raidLevel = "1E";
        }
        else if ((raidCapability.getSRL_03() != 0) && (ld.getArrayCount() > 1)){
        	raidLevel = ldParam.getPRL()+"0";
        }
        else if ((raidCapability.getSRL_03() == 0) && (ld.getArrayCount() > 1)) {
        	raidLevel =ldParam.getPRL()+"0";
        } else if (ldParam.getSRL() == 0x01) {
    		    raidLevel = ldParam.getPRL()+"1";
        }
        else{
        	raidLevel = ldParam.getPRL()+"";
        }

        caption = Resource.getString("PROPERTY_LDRIVERL_TEXT", "Current RAID Level");
        tempLeftPanel.add(new StripePanel(this, new JLabel(caption + " : " + raidLevel)));

        leftPanel.add(tempLeftPanel);

        JTree ldview = new JTree();
        // The tree takes half the parent's center panel width and its full height, leaving the
        // other half for the property column.
        ldview.setPreferredSize(new Dimension ((int)(parent.centerPanelSize.getWidth()/2.0),(int)parent.centerPanelSize.getHeight()));
        ldview.setCellRenderer(parent.renderer);
        createTree(ldview,ld);
        // Linking the name label to the tree makes the label's mnemonic move focus to the tree.
        labelName.setLabelFor(ldview);
        rightPanel.add(new JScrollPane(ldview));
        add(leftPanel,BorderLayout.WEST);
        add(rightPanel,BorderLayout.EAST);

    }

    /**
     * Fills the tree with a root node for the logical drive and one child per shown physical
     * drive, then expands every row. The parent's selection dialog must already be set when the
     * wizard is in mode 2 or in remove mode, because its selected list is read in those paths.
     */
    private void createTree(JTree ldview,SASLogicalDrive ld)
    {
        DefaultMutableTreeNode pdNode;
        // The root carries the logical drive with type 3, while drive nodes use type 2; the
        // boolean is true only for drives that match or come from the selection.
        GUIData userObject = new GUIData(ld,3, false);
        DefaultMutableTreeNode root =  new DefaultMutableTreeNode(userObject);
        SASArray[] arrayList = ld.getArrayList();
        for(int i=0;i<arrayList.length;i++)
        {
            SASPhysicalDrive[] pds = arrayList[i].getPhysicalDriveList();
            for(int j=0;j<pds.length;j++)
            {
                SASPhysicalDrive pd = pds[j];
                pdNode = null;
                // In mode 2, a member drive whose device ID matches a selected drive is skipped
                // here; in add mode it then appears once, from the later loop that appends the
                // selected drives.
                if(BaseReconWizardDialog.currentMode == 2)
                {
                    boolean alreadyPresent = false;
                    {
                        ArrayList selectedPds = parent.reconDriveSelWizardDialog.getSelectedPhysicalDrives();
                        for(int addedPd =0;addedPd<selectedPds.size();addedPd++)
                        {
                        SASPhysicalDrive newPd = (SASPhysicalDrive)selectedPds.get(addedPd);
                            if(pd != null && pd.getDeviceId() == newPd.getDeviceId() )
                            {
                                alreadyPresent = true;
                                break;
                            }
                        }
                    }
                    if(alreadyPresent) continue;

                }
                // In remove mode a member drive is flagged when its device ID matches that of a
                // selected drive.
                if(isDelete || pd == null)
                {
                    ArrayList selectedPds = parent.reconDriveSelWizardDialog.getSelectedPhysicalDrives();
                    boolean markSelectable = false;
                    for(int selPD = 0; selPD < selectedPds.size();selPD++)
                    {
                        SASPhysicalDrive newPd = (SASPhysicalDrive)selectedPds.get(selPD);
                        if(pd != null && pd.getDeviceId() == newPd.getDeviceId())
                        {
                            userObject = new GUIData(pd,2, true);
                            pdNode = new DefaultMutableTreeNode(userObject);
                            markSelectable = true;
                            break;
                        }
                    }
                    // A member that matched no selected drive is still listed, with the flag
                    // false, so remove mode shows every non-null member.
                    if(!markSelectable && pd != null)
                    {
                    userObject = new GUIData(pd,2, false);
                    pdNode = new DefaultMutableTreeNode(userObject);
                }
                }
                else
                {
                        userObject = new GUIData(pd,2, false);
                        pdNode = new DefaultMutableTreeNode(userObject);
                }
                // A null drive leaves pdNode null and is left out of the tree.
                if(pdNode != null)
                {
                root.add(pdNode);
                }
            }
	    }
        //now if Add Mode add additional drives from wizard
        if(parent.reconDriveSelWizardDialog != null && !isDelete)
        {
        ArrayList selectedPds = parent.reconDriveSelWizardDialog.getSelectedPhysicalDrives();
        for(int i=0;i<selectedPds.size();i++)
        {
            SASPhysicalDrive newPd = (SASPhysicalDrive)selectedPds.get(i);
            userObject = new GUIData(newPd,2 , true);
            pdNode = new DefaultMutableTreeNode(userObject);
            root.add(pdNode);
        }
        }
        ldview.setModel(new DefaultTreeModel(root));
        // Expanding a row adds its children as new rows, so the loop re-reads getRowCount on each
        // pass. It starts at the root, which always exists, and ends once every nested row is
        // open.
        int rownum=0;
        do
        ldview.expandRow(rownum++);
        while(rownum < ldview.getRowCount());
    }

    /**
     * Wraps one label in a GridBagLayout cell anchored west and stretched horizontally, with a
     * 15-pixel bottom inset and an empty border, so the property rows line up evenly.
     */
    private static class StripePanel extends JPanel
	{
        private final RaidParamPanel outerPanel;

        public StripePanel(RaidParamPanel panel, JLabel data)
        {
            outerPanel = panel;
            GridBagConstraints gbc = new GridBagConstraints();
            setLayout(new GridBagLayout());
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(0,5,15,5);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.gridx=0;
            setBorder(BorderFactory.createEmptyBorder(0,15,5,15));
            add(data,gbc);

        }
    }
}

/*
 * Lists one adapter's logical drives whose allowed operations include code 6 (consistency check),
 * one checkbox per drive in a scrolling vertical grid. Select All and Deselect All set every
 * checkbox. Start issues operation 6 on each checked drive and then rebuilds the list, and Close
 * calls closeOpt on the parent dialog. allCheckBoxes and allLogicalDrives are kept parallel:
 * checkbox i stands for drive i, and refresh rebuilds both together.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import SASKernel.Operations.OperationDetails;
import SASKernel.SASLogical.SASLogicalDrive;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
* A sub-panel of the GroupConsistencyCheckDialog
*/
class AdapterCCTab extends JPanel
{
    /**
    * A string array that holds the mnemonics
    */
    private String[] mnemonics;

    /**
    * List of all the LogicalDrives in the system that can be used
    * to checkconsistency on
    */
    private ArrayList allLogicalDrives=new ArrayList();

    /**
    * Array of checkboxes corresponding to the logical drives
    */
    private JCheckBox[] allCheckBoxes;

    /**
    * Panel displaying the logical drives and their check boxes
    */
    private JPanel grid=new JPanel();

    /**
    * Represents the adapter corresponding to this tab
    */
    private AdapterHelper adp;

    /**
    * Constructor
    *
    * @param adp Reference to the AdapterHelper for which the AdapterCCTab is to be created
    * @param parentPanel Reference to the parent GroupConsistencyCheckDialog and used for calling the
    * closeOpt() method on it
    */
    public AdapterCCTab(AdapterHelper adp, final GroupConsistencyCheckDialog parentPanel)
    {
        // Must be set before refresh(), which reads the drive list from this adapter.
        this.adp = adp;

        grid.setLayout(new BoxLayout(grid, BoxLayout.PAGE_AXIS));
        grid.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_SELCCLDRIVE_TEXT","Select Virtual Disks :")));
        grid.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));

        this.setLayout(new BorderLayout());
        this.add(new JScrollPane(grid),BorderLayout.CENTER);

        // Runs before any button exists, so allCheckBoxes is never null when a listener loops over
        // it.
        refresh();

        JPanel buttonPanel = new JPanel();

        // The same mnemonic pattern is used for all four buttons: text from entry 0, a mnemonic
        // only when a second entry is present.
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_SELECTALL_TEXT","Select All"));
        JButton selectAll = new JButton(mnemonics[0]);

        if(mnemonics.length == 2)
            selectAll.setMnemonic(mnemonics[1].charAt(0));


        selectAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                for(int j=0;j<allCheckBoxes.length;j++)
                    allCheckBoxes[j].setSelected(true);
            }
        });

        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_DESELECTALL_TEXT","Deselect All"));
        JButton deselectAll = new JButton(mnemonics[0]);

        if(mnemonics.length == 2)
            deselectAll.setMnemonic(mnemonics[1].charAt(0));

        deselectAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                for(int j=0;j<allCheckBoxes.length;j++)
                    allCheckBoxes[j].setSelected(false);
            }
        });

        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_START","Start"));
        JButton checkCons = new JButton(mnemonics[0]);

        if(mnemonics.length == 2)
            checkCons.setMnemonic(mnemonics[1].charAt(0));

        checkCons.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Relies on the parallel indexing, so index i selects allLogicalDrives.get(i) for
                // checkbox i.
                for(int i=0;i<allCheckBoxes.length;i++)
                {
                    if(allCheckBoxes[i]!=null && allCheckBoxes[i].isSelected())
                    {
                        LogicalDriveHelper logi=(LogicalDriveHelper)allLogicalDrives.get(i);
                        // 6: consistency check operation
                        logi.issueOperation(new OperationDetails(6,null));
                    }
                }
                // Rebuilding after issuing drops drives that no longer allow operation 6 and
                // leaves every new checkbox unchecked.
                refresh();
            }
        });

        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLOSE","Close"));
        JButton closeButton = new JButton(mnemonics[0]);

        if(mnemonics.length == 2)
            closeButton.setMnemonic(mnemonics[1].charAt(0));

        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) { parentPanel.closeOpt(); }
        });

        buttonPanel.add(selectAll);
        buttonPanel.add(deselectAll);
        buttonPanel.add(checkCons);
        buttonPanel.add(closeButton);

        this.add(buttonPanel,BorderLayout.SOUTH);
    }

    /**
    * Refreshes the tab
    */
    private void refresh()
    {
        // Both the grid and the list are cleared so stale drives and checkboxes do not linger
        // alongside the new ones.
        grid.removeAll();
        allLogicalDrives.clear();

        LogicalDriveHelper[] logi=adp.getLogicalDrives();
        for(int j=0;j<logi.length;j++)
        {
            try
            {
                // Any exception from the cast or the permission query falls into the empty catch,
                // which silently leaves that drive out of the list.
                if(((SASLogicalDrive)logi[j].getDeviceObject()).getAllAllowedOperations().isOperationAllowed((short) 6))
                    allLogicalDrives.add(logi[j]);
            }
            catch(Exception ex){}
        }

        // Sized to the filtered list: if 5 drives exist and 3 allow operation 6, three checkboxes
        // are created at indices 0 to 2.
        allCheckBoxes=new JCheckBox[allLogicalDrives.size()];

        for(int i=0;i<allCheckBoxes.length;i++)
        {
            LogicalDriveHelper ld=(LogicalDriveHelper)allLogicalDrives.get(i);

            allCheckBoxes[i]=new JCheckBox(ld.getText());
            allCheckBoxes[i].setOpaque(false);
            grid.add(allCheckBoxes[i]);
        }
        // Components were removed and added, so the panel is revalidated and repainted to show the
        // new set.
        this.validate();
        this.repaint();
    }
}

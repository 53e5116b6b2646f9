/*
 * Lists the foreign configurations an adapter reports, previews the selected one as a tree, and
 * lets the user clear it, pass it to ImportForeignConfigDialog for import, or close. The window is
 * built only when guidList has entries. The combo box then holds one GUIData per GUID index, plus
 * an All entry with flag 0xFF when the merged view is available. Each entry's flag is the index
 * handed to the adapter. Selecting an entry runs refreshTree, which reads the configuration,
 * builds its tree and caches the model per entry in treeCache. Clearing or importing empties that
 * cache.
 */
package Wizard.ForeignConfigWizard;

import RennoRel.VKOperationFailedException;

import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import Wizard.BaseWizardDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Uses adapter, contentPane, renderer and guidList, plus the read, validate and tree-building
 * helpers, all inherited rather than declared here.
 */
public class FoundForeignConfig extends BaseForeignConfigDialog {

    private JSplitPane split;
    private JPanel bottomPanel = new JPanel();
    private DefaultComboBoxModel listModel = new DefaultComboBoxModel();
    private DefaultTreeModel treeModel = new DefaultTreeModel(null);
    private JTree tree = new JTree() ;

    private JLabel comboLabel = new JLabel() ;
    private JLabel treeLabel = new JLabel() ;
    private JComboBox list = new JComboBox(listModel);
    private JButton clearConfig = new JButton();
    private JButton importConfig = new JButton();
    private JButton cancelButton = new JButton();
    private JPanel buttonPan = new JPanel();
    private JPanel desPan = new JPanel();
    private JTextArea desc_area = new JTextArea();
    private GridBagConstraints constr = new GridBagConstraints();
    private GridBagLayout layout = new GridBagLayout();
    private JPanel centerPane = new JPanel();
    /**
     * Maps each GUIData combo entry to its built DefaultTreeModel. GUIData does not override
     * equals or hashCode, so keys match by object identity, and entries recreated by refreshList
     * never hit older cache entries.
     */
    private Hashtable treeCache = new Hashtable();
    private int guiIdIndex ;
    /**
     * Set by scanForMargedConfig to the configuration read at index 255. It is left unchanged when
     * the controller lacks enhanced foreign import support or the read throws.
     */
    private MR_CONFIG_DATA mergedForeignConfigData = null;
    /**
     * Detail texts picked by the tree selection listener: index 4 for orphaned drive nodes and
     * index 0 for invalid virtual disk nodes.
     */
    private String[] allDetailMsg = new String[] {

        Resource.getString("NOIMPORTABLE_VD_MSG_1",    "<html>Cannot import virtual disk:<br> One or more drives are missing.<br>Insert the missing drives and re-try the operation.</html>"),
        Resource.getString("NOIMPORTABLE_VD_MSG_2",    "<html> Cannot import virtual disk:<br> One or more spans are missing.<br>Insert the missing drives and re-try the operation.</html>"),
        Resource.getString("NOIMPORTABLE_VD_MSG_3",    "<html> Cannot import virtual disk: Stale drives. <br>What is the solution for this one?</html>"),
        Resource.getString("NOIMPORTABLE_VD_MSG_4",    "<html> Cannot import virtual disk:<br> Exceeded number of virtual drives allowed.<br> Remove some of the existing virtual disks and re-try the operation.</html>"),
        Resource.getString("NOIMPORTABLE_VD_MSG_5",    "<html> Cannot import physical drive: Orphaned drive.<br> The drive’s place in the configuration was taken by another drive.<br> You must clear the configuration on this drive.</html>")
    };

    public FoundForeignConfig(SASAdapter adap) {
        super(adap);
        contentPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(layout);
        // guidList is read only after getGUIDList() runs. Its count decides whether the dialog is
        // built or only reports that nothing was found.
        getGUIDList();

        if( guidList != null && guidList.getcount() > 0)
        {
            // More than eight configurations only raises a notice. Construction continues, and
            // refreshList still adds an entry for each GUID.
            if( guidList.getcount() > 8)
            {
                new CustomMsgBox(Resource.getString("FOREIGN_CONFIG_MAX_LIMIT_EXIT_MSG","<html>The number of foreign configurations detected exceeds the number that can be displayed.<br> Import or clear the configurations that are displayed <br>and then scan for foreign configurations again.</html>"));
            }
            refreshList();
            // The listener is added after refreshList, so filling the model triggers no tree read.
            // Later selection changes reload the preview through refreshTree.
            list.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refreshTree();
                }
            });

            String[] mnemonicsmenu;
            // getResourceMnemonic splits each resource text: element 0 is the display text and,
            // only when the array has two elements, the first character of element 1 becomes the
            // mnemonic.
            mnemonicsmenu = Resource.getResourceMnemonic(Resource.getString("FOREIGN_CFG_GUID_COMBO_LABEL","Select Configuration"));
            comboLabel.setText(mnemonicsmenu[0]);
            if(mnemonicsmenu.length == 2)
                    comboLabel.setDisplayedMnemonic(mnemonicsmenu[1].charAt(0));

            comboLabel.setLabelFor(list);
            mnemonicsmenu = Resource.getResourceMnemonic(Resource.getString("FOREIGN_CFG_GUID_TREE_LABEL","Configuration Preview"));
            treeLabel.setText(mnemonicsmenu[0]);
            if(mnemonicsmenu.length == 2)
                    treeLabel.setDisplayedMnemonic(mnemonicsmenu[1].charAt(0));
            treeLabel.setLabelFor(tree);

            mnemonicsmenu = Resource.getResourceMnemonic(Resource.getString("BUTTON_CLEAR_CONFIG","Clear"));
            clearConfig.setText(mnemonicsmenu[0]);
            if(mnemonicsmenu.length == 2)
                    clearConfig.setMnemonic(mnemonicsmenu[1].charAt(0));

            mnemonicsmenu = Resource.getResourceMnemonic(Resource.getString("BUTTON_IMPORT_CONFIG","Import"));
            importConfig.setText(mnemonicsmenu[0]);
            if(mnemonicsmenu.length == 2)
                    importConfig.setMnemonic(mnemonicsmenu[1].charAt(0));

            mnemonicsmenu = Resource.getResourceMnemonic(Resource.getString("BUTTON_CANCEL_FOREIGN_CONFIG","Close"));
            cancelButton.setText(mnemonicsmenu[0]);
            if(mnemonicsmenu.length == 2)
                    cancelButton.setMnemonic(mnemonicsmenu[1].charAt(0));

            // JComboBox fires its action event even when index 0 is already selected, so this
            // loads the first entry's preview through refreshTree. When the merged view is
            // available, that first entry is All.
            list.setSelectedIndex(0);
            tree.setCellRenderer(renderer);
            // treeModel now holds whatever refreshTree just loaded, so this keeps that preview
            // rather than an empty model.
            tree.setModel(treeModel);
            constr.insets = new Insets(0,5,5,0);
            constr.gridx = GridBagConstraints.RELATIVE;
            constr.gridy = 0;
            constr.anchor = GridBagConstraints.WEST;
            centerPane.add(comboLabel,constr);
            constr.gridy = 1;
            constr.ipadx = 100;
            centerPane.add(list, constr);
            constr.insets = new Insets(10,5,5,0);
            constr.gridy = 2;
            constr.ipadx = 0;
            centerPane.add(treeLabel, constr);
            constr.insets = new Insets(0,5,5,10);
            constr.gridy = 3;
            constr.weightx = 1.0;
            constr.weighty = 1.0;
            // Only the tree's scroll pane takes extra space (weights 1.0, fill BOTH, twelve rows
            // high). The rows added after it reset both weights to zero.
            constr.gridheight = 12;
            constr.fill = GridBagConstraints.BOTH;
            constr.gridwidth = GridBagConstraints.REMAINDER;
            centerPane.add(new JScrollPane(tree), constr);
            tree.getSelectionModel().setSelectionMode
            (TreeSelectionModel.SINGLE_TREE_SELECTION);
            // Only orphaned drive nodes and invalid virtual disk nodes change the details text;
            // selecting any other node leaves the last message in place. The cast assumes every
            // node's user object is a GUIData.
            tree.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                    // Clearing the selection, as a tree model swap does, fires this event with no
                    // selected node.
                    if(node == null)
                    return;
                    GUIData nodeInfo =   (GUIData)node.getUserObject();
                    if(nodeInfo.flag == PHDRIVE_NODE_ORPHAN_SAS || nodeInfo.flag == PHDRIVE_NODE_ORPHAN_SATA)
                    {
                        desc_area.setText(allDetailMsg[4]);
                    }
                    if(nodeInfo.flag == LDRIVE_NODE_INVALID)
                    {
                            desc_area.setText(allDetailMsg[0]);
                    }
                }
            });

            constr.gridy = GridBagConstraints.RELATIVE;
            constr.fill = GridBagConstraints.HORIZONTAL;
            constr.gridheight = 3;
            constr.weightx = 0;
            constr.weighty = 0;
            centerPane.add(desPan, constr);
            constr.weightx = 0;
            constr.weighty = 0;
            constr.gridheight = 0;
            constr.gridy = GridBagConstraints.RELATIVE;
            constr.fill = GridBagConstraints.BOTH;
            constr.anchor = GridBagConstraints.PAGE_END;
            buttonPan.setLayout(new FlowLayout(FlowLayout.RIGHT));
            centerPane.add(buttonPan,constr);
            desPan.setBorder(BorderFactory.createTitledBorder(Resource.getString("MSG_FOREIGN_DESC_TEXT","Details")));
            desPan.add(desc_area);
            desc_area.setEditable(false);
            clearConfig.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                  clearSelectedForeignConfig();
                }
            });

            importConfig.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                  // The dialog is disposed before the import dialog opens. The combo box still
                  // answers getSelectedItem afterwards, so importSelectedForeignConfig reads the
                  // chosen flag.
                  dispose();
                  importSelectedForeignConfig();
                }
            });

            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                   // Close asks for confirmation first; declining keeps the dialog open.
                   if(CustomMsgBox.confirm(Resource.getString("MSG_IGNORE_FOREIGN_CONFIG","Do you want to ignore the foreign configuration ?"))) {
                        dispose();
                    }
                }
            });

            buttonPan.add(importConfig);
            buttonPan.add(clearConfig);
            buttonPan.add(cancelButton);
            buttonPan.setAlignmentX((float)2.0);
            show();
        }
        else
        {
            // With no foreign configuration, the dialog shows a message and disposes itself
            // without ever being shown.
            new CustomMsgBox(Resource.getString("MSG_NO_FOREIGN_CONFIG","No Foreign Configuration is found !"));
            dispose() ;
        }
    }

    /**
     * Adds an All entry with flag 0xFF when the controller reports enhanced foreign import support
     * and the merged configuration validates. refreshList calls this right after emptying the
     * model, so All becomes index 0. Read exceptions are swallowed, leaving only the per-GUID
     * entries.
     */
    public boolean scanForMargedConfig() {
        if( adapter.getInformation().getadapterOperations_MR_CTRL_INFO().getsupportEnhForeignImport() != 0) {
            try { 
                // index 255 reads the merged view of all foreign configurations
                mergedForeignConfigData = readConfigAfterImport(255);
                if(validMergedData(mergedForeignConfigData)) {
                    listModel.addElement(new GUIData(Resource.getString("TEXT_GUID_ALL","All"), 0xFF));
                }
            }
            catch(Exception e) {
                return false;
            }

        }
        return false;
    }
    /**
     * Rebuilds the combo model: the optional All entry first, then one GUIData per GUID whose flag
     * is its position in guidList.getddf(). Example: three GUIDs with merged support give All
     * (255), then flags 0, 1 and 2.
     */
    private void refreshList()
    {
        listModel.removeAllElements();
        scanForMargedConfig();
        for(guiIdIndex = 0; guiIdIndex < guidList.getcount(); guiIdIndex++)
        {
            listModel.addElement(new GUIData( (guidList.getddf())[guiIdIndex], guiIdIndex ));
        }
        list.repaint();
    }

   /**
    * Shows the preview for the selected entry, reading from the adapter only on a cache miss; the
    * entry's flag is the index given to readConfigAfterImport. On a null or invalid result, or any
    * exception, it returns before tree.setModel. The tree then keeps its previous preview, nothing
    * is cached, and the next selection of that entry reads again.
    */
   private void refreshTree()
   {
            if( list.getSelectedIndex() < 0 || list.getSelectedItem() == null)
                return ;
            GUIData data = (GUIData)list.getSelectedItem();
           if(!treeCache.containsKey(data))
           {
                // Only the field is reset here; the tree itself changes at the end, after a
                // successful read or a cache hit.
                treeModel = new DefaultTreeModel(  null  );
				MR_CONFIG_DATA cfgData =null;
                try
                {
                    cfgData = readConfigAfterImport(((GUIData)list.getSelectedItem()).flag);
                    if(cfgData == null)
                        return;
                    
                    if(!validMergedData(cfgData))
                    {
                        return ;
                    }
                    DefaultMutableTreeNode  rootNode = createTreeStructure(cfgData);
                    treeModel = new DefaultTreeModel( rootNode );
                    // Only models built from valid data are cached.
                    treeCache.put(data,treeModel);
                }
                catch(VKOperationFailedException ex)
                {
                    ex.printStackTrace();
                    CustomMsgBox.errorMsg(ex);
                    return;
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                    new CustomMsgBox(this,Resource.getString("MSG_FAILED_FOREIGNCFG","Can not read Foreign Config !"));
                    return;
                }
           }
           else
            treeModel = (DefaultTreeModel)treeCache.get(data);
           tree.setModel(treeModel);
           // expandTree opens the tree's nodes so the whole configuration is visible without
           // clicking.
           BaseWizardDialog.expandTree(tree);
           tree.repaint();
   }

    private MR_CONFIG_DATA readForeignConfig(int guidIndex) throws Exception
    {
        OperationDetails readCFG = new OperationDetails(4,new Short((short)guidIndex));
        adapter.fireConfigOperation(readCFG);
        return (MR_CONFIG_DATA)readCFG.getParam();
    }

    /**
     * After confirmation, sends operation 7 with the selected entry's flag as a Short; for the All
     * entry that value is 255. On success, guidList is reloaded: if configurations remain, the
     * list is rebuilt, and if none remain, the dialog closes with a success message. On failure,
     * the dialog stays as it was.
     */
    private void clearSelectedForeignConfig()
    {
        if(!CustomMsgBox.confirm(Resource.getString("MSG_CLEAR_FOREIGN_CONFIG","<html>This operation will remove the selected foreign configuration.<br> Are you sure you want to continue?</html>")))
            return ;
            GUIData data =  (GUIData)list.getSelectedItem();
            int guidIndex = data.flag;
            OperationDetails clearCFG = new OperationDetails(7,new Short((short)guidIndex));
            try
            {
                adapter.fireConfigOperation(clearCFG);
                // refreshList below creates new GUIData keys, so the old cached models could never
                // match again.
                treeCache.clear();
                getGUIDList();
                if(guidList != null && guidList.getcount() > 0)
                {
                    refreshList();
                }
                else
                {
                    new CustomMsgBox(Resource.getString("MSG_CLEAR_FOREIGN_CONFIG_SUCCESS","Foreign Configuration Cleared Successfully !"));
                    dispose();
                }
            }
            catch(VKOperationFailedException ex)
            {
                ex.printStackTrace();
                CustomMsgBox.errorMsg(ex);
                return;
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                new CustomMsgBox(this,Resource.getString("MSG_CLEAR_FOREIGN_FAILED","Clear Foreign Config failed !"));
                return;
            }
    }
    /**
     * Opens ImportForeignConfigDialog with the selected entry's flag, then empties treeCache once
     * that constructor returns.
     */
    private void importSelectedForeignConfig()
    {
        new ImportForeignConfigDialog(adapter, ((GUIData)list.getSelectedItem()).flag);
        treeCache.clear();
    }

    public String getHelpPage() {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_FOREIGN_CONFIG_DIALOG");
    }
}

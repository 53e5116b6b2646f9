/*
 * Shows one foreign configuration, chosen by the index the caller passes, as a tree and imports it
 * once the user accepts. The constructor first reads and validates the configuration through
 * refreshTree. Only on success does it add the tree view and the Accept and Cancel buttons and
 * show the dialog. Accept asks for confirmation; acceptImportedConfiguration then sends the same
 * MR_CONFIG_DATA that was previewed back to the adapter together with the index. The dialog closes
 * whether the import succeeds or fails.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ImportForeignConfigDialog extends BaseForeignConfigDialog {

    private String[] mnemonics;
    private JTree tree = new JTree() ;
    private DefaultTreeModel treeModel;
    private JButton acceptButton,cancelButton ;
    /**
     * The caller's combo entry flag, 255 when the caller chose All, used both to read and to
     * import.
     */
    private int guidIndex ;
    /**
     * Set by refreshTree and sent unchanged by acceptImportedConfiguration, so the import uses
     * exactly the data shown in the tree.
     */
    private MR_CONFIG_DATA cfgData;

    public ImportForeignConfigDialog(SASAdapter adap,int gIndex) {
        super(adap);
        guidIndex = gIndex;
        // When reading fails, the constructor stops here: no tree panel or buttons are added, and
        // show() is never called.
        if(!refreshTree())
            return ;
        tree.setCellRenderer(renderer);

        contentPane.add(new JScrollPane(tree),BorderLayout.CENTER);
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_ACCEPT_TEXT","Accept"));
        acceptButton = new JButton(mnemonics[0]);
        if(mnemonics.length == 2)
                acceptButton.setMnemonic(mnemonics[1].charAt(0));

        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_CANCEL_TEXT","Cancel"));
        cancelButton = new JButton(mnemonics[0]);
        if(mnemonics.length == 2)
                cancelButton.setMnemonic(mnemonics[1].charAt(0));

        bottomPanel.add(acceptButton);
        bottomPanel.add(cancelButton);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        acceptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if(!CustomMsgBox.confirm(Resource.getString("MSG_IMPORT_FOREIGN_CONFIG","<html>This operation cannot be reversed after it is started.<br>Are you sure you want to import the configuration?</html>")))
                    return ;

                acceptImportedConfiguration();
                // dispose runs after acceptImportedConfiguration returns, whether the import
                // succeeded or its error was reported.
                dispose();
            }
        });

        contentPane.add(bottomPanel,BorderLayout.SOUTH);
        show();
    }

    /**
     * Returns true only when a configuration was read, passed validMergedData and was non-null.
     * Errors are shown to the user and turn into false.
     */
    private boolean refreshTree()
    {
        try
		{
			cfgData = readConfigAfterImport(guidIndex);
            // cfgData reaches validMergedData before the null test below.
            if(!validMergedData(cfgData))
            {
                return false;
            }
			if(cfgData == null)
				return false;

            DefaultMutableTreeNode  rootNode = createTreeStructure(cfgData);

            treeModel = new DefaultTreeModel( rootNode );
            tree.setModel(treeModel);
            BaseWizardDialog.expandTree(tree);
            tree.repaint();
            return true;
        }
		catch(VKOperationFailedException ex)
		{
			ex.printStackTrace();
			CustomMsgBox.errorMsg(ex);
            return false;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			new CustomMsgBox(this,Resource.getString("MSG_FAILED_FOREIGNCFG","Can not read Foreign Config !"));
            return false;
		}
    }

    /**
     * The operation parameter is an ArrayList in a fixed order: the configuration data first, then
     * the index as a Short. The success message appears only when fireConfigOperation returns
     * without throwing.
     */
    private void acceptImportedConfiguration()
    {
        ArrayList param = new ArrayList();
        param.add(cfgData);
        param.add(new Short((short)guidIndex));
        OperationDetails importCFG = new OperationDetails(6,param);
        try
        {
            adapter.fireConfigOperation(importCFG);

            new CustomMsgBox(this, Resource.getString("MSG_IMPORT_FOREIGNCFG_SUCCESS","Foreign Configuration was imported successfully !"));
        }
        catch(VKOperationFailedException ex)
        {
            ex.printStackTrace();
            CustomMsgBox.errorMsg(ex);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            new CustomMsgBox(this, Resource.getString("MSG_IMPORT_FOREIGNCFG_FAILED","Import foreign configuration failed !"));
        }
    }

    /**
     * Returns the help page name for the import dialog, looked up from its resource key.
     */
    public String getHelpPage() {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_IMPORT_FOREIGN_CONFIG_DIALOG");
    }

}

/*
 * Builds the detail view for one logical drive: a tabbed pane with properties, an optional
 * operations list with a Go button, and a graphical layout with a one-entry legend. The panel
 * registers itself as an observer of its LogicalDriveHelper, and most notifications rebuild every
 * tab through init() and refresh the operation menu. canClose() removes that registration.
 * populateOperationMenu() adds an Advanced Operations submenu with a Reconstruction Wizard item,
 * but only when the parent adapter reports reconstruction support and the drive allows operation
 * code 12.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;

import KernelServices.NotifyObject;

import SASKernel.SASLogical.SASLogicalDrive;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.CustomTabbedPane;
import Utils.Resource;

import Wizard.ReconWizard.BaseReconWizardDialog;
import Wizard.ReconWizard.ReconModeSelWizardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LogicalDriveDetailPanel extends DetailPanel {
	private CustomTabbedPane tabbedPane = new CustomTabbedPane();
	private JPanel propertiesTab = new JPanel(); 
	private JPanel operationTab = new JPanel();
	private JPanel graphicalTab = new JPanel();
	private OperationViewPanel opView;
	private LogicalDriveHelper logi;

	private String[] mnemonics;

	/** Creates a new instance of LogicalDriveDetailPanel */
	public LogicalDriveDetailPanel(LogicalDriveHelper logi,MainFrame main) {
		super(logi,main);
		this.logi = logi;
		propertiesTab.setLayout(new BorderLayout());
    
		tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT","Properties"), null, new JScrollPane(propertiesTab), Resource.getString("PROPERTY_TAB_TEXT","Properties"));
		// The Operations tab exists only with full access and a non-empty operation list, so tab
		// indices used by gotoTab() shift: Graphical View is index 2 with it and index 1 without
		// it.
		if(MainFrame.fullAccess && logi.getOperationList().size()>0)
			tabbedPane.addTab(Resource.getResourceMnemonic(Resource.getString("OPERATIONS_TAB_TEXT","Operations"))[0], null, operationTab, Resource.getString("OPERATIONS_TAB_TEXT","Operations"));
		tabbedPane.addTab(Resource.getString("GRAPHICALVIEW_TAB_TEXT","Graphical View"),null, new JScrollPane(graphicalTab), Resource.getString("GRAPHICALVIEW_TAB_TEXT","Graphical View"));

		add(tabbedPane,BorderLayout.CENTER);
		// init() must run after the tabs are added because it fills the tab panels that were just
		// placed in the tabbed pane.
		init();
    
		logi.addObserver(this);
	}
  
	/**
	 * Rebuilds the content of all three tabs from the helper's current data. The removeAll() calls
	 * keep repeated calls from update() from stacking duplicate views. opView is replaced here,
	 * and the Go listener reads the field at click time, so it always acts on the newest list.
	 */
	public void init(){
		propertiesTab.removeAll();
		graphicalTab.removeAll();
		operationTab.removeAll();
      
		PropertyViewPanel propView = new PropertyViewPanel(logi.getPropertyList());
		propertiesTab.add(propView,BorderLayout.NORTH);
		graphicalTab.setLayout(new BorderLayout());
		LogicalDriveGraphicalView graphicalView = new LogicalDriveGraphicalView(logi);
		JPanel graphicalViewPanel=new JPanel();
		graphicalViewPanel.setLayout(new FlowLayout());
		graphicalViewPanel.add(graphicalView);
		graphicalTab.add(graphicalViewPanel,BorderLayout.CENTER);
    
		Color[] cols = {ColorHash.getColor("GRAPHICAL_VIEW_USED")};
		String[] str = {Resource.getString("LEGEND_LDRIVELOCATION_TEXT","Virtual Disk Location")};
		graphicalTab.add(new GraphicalViewColorCodes(cols,str),BorderLayout.SOUTH);
      
		operationTab.setLayout(new BorderLayout());
		opView = new OperationViewPanel(logi);
		JPanel opViewPanel=new JPanel();
		opViewPanel.setLayout(new BorderLayout());
		opViewPanel.add(opView);
		operationTab.add(opViewPanel,BorderLayout.CENTER);
      
        //panel for go button
        JPanel goButtonPanel= new JPanel(new FlowLayout()); 
        // getResourceMnemonic returns the label text first; when the array has two elements, the
        // first character of the second becomes the mnemonic.
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_OPERATION_GO","Go"));
        JButton goButton = new JButton(mnemonics[0]);
        if(mnemonics.length==2) goButton.setMnemonic(mnemonics[1].charAt(0));
        // The size scales from a 1024x768 base; for example, a 1280x1024 screen gives
        // 1280*120/1024 = 150 by 1024*30/768 = 40 pixels.
        goButton.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width*120/1024, MainFrame.SCREEN_SIZE.height*30/768));
        goButton.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
              opView.invokeOperation();
          }
        });
        goButtonPanel.add(goButton);
     	operationTab.add(goButtonPanel,BorderLayout.SOUTH);
		// An empty operation list hides the tab's content; the tab itself is not removed here.
		if(logi.getOperationList().size()==0) operationTab.setVisible(false);
    
		validate();
		repaint();
  	}

	/**
	 * Stops notifications reaching a closed panel; closing is never refused.
	 */
	public boolean canClose(){
		logi.deleteObserver(this);
		return true;
	}
  
	/**
	 * The index follows the tab order set in the constructor, which depends on whether the
	 * Operations tab was added.
	 */
	public void gotoTab(int tabIndex){
		tabbedPane.setSelectedIndex(tabIndex);
   	}
  
  	public int getTabIndex(){
  		return tabbedPane.getSelectedIndex();
  	}
  
 	public void update(Observable o,Object arg){
		NotifyObject notify = (NotifyObject) arg;
		// Codes are compared after subtracting a fixed base. The four cases below leave the view
		// untouched, and any other code rebuilds the tabs and the operation menu.
		int eventCode = notify.getNotifyCode() - 1056768;
		switch (eventCode){
		case 52:
		case 65:
		case 69:
		case 77:
			break;
		default:
			init();
			setOperationMenu();
			validate();
			repaint();
		}
  	}

    //Adds the logical drive related operations, to respective menus.
    public void populateOperationMenu(JMenu a_objOperationMenu)
    {
        // A null menu is ignored, so callers may pass one that is not built yet.
        if (a_objOperationMenu == null) return;

        try
        {
            // Assumes the helper's parent is an AdapterHelper; a failed cast or null along this
            // chain is caught below, and the menu is left as it was.
            int l_intReconSupported =
                    ((AdapterHelper) logi.getParent()).getAdapterInfo().getldOperations_MR_CTRL_INFO().
                    getreconstruction();

            if (l_intReconSupported != 0)
            {
               // Both conditions must hold before anything is added, so a menu without
               // reconstruction support gets no separator either.
               if(logi.getAllowedOperations().isOperationAllowed((short) 12))
               {
                 a_objOperationMenu.addSeparator();
                 JMenu l_objAdvancedMenu = new JMenu(Resource.getResourceMnemonic(Resource.getString("MENU_ADVANCED_OP","Advanced Operations"))[0]);
                 if(Resource.getResourceMnemonic(Resource.getString("MENU_ADVANCED_OP","Advanced Operations")).length==2)
                     l_objAdvancedMenu.setMnemonic(Resource.getResourceMnemonic(Resource.getString("MENU_ADVANCED_OP","Advanced Operations"))[1].charAt(0));

                 JMenuItem l_objReconWizardMenuItem = new JMenuItem(Resource.
                        getResourceMnemonic(Resource.getString("MENU_RECONWIZARD_TEXT", "Reconstruction Wizard"))[0]);
                 if(Resource.getResourceMnemonic(Resource.getString("MENU_RECONWIZARD_TEXT","Reconstruction Wizard")).length==2)
                     l_objReconWizardMenuItem.setMnemonic(Resource.getResourceMnemonic(Resource.getString("MENU_RECONWIZARD_TEXT","Reconstruction Wizard"))[1].charAt(0));

                 l_objAdvancedMenu.add(l_objReconWizardMenuItem);

                 //Add Listener for menuitem
                 l_objReconWizardMenuItem.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e) {
                        // If the user declines the backup confirmation, nothing else happens.
                        if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_DATA_BAKUP","It is advisable to backup data before this operation . Are you ready ?")))
                            return;
                        try {
                            SASLogicalDrive logicalDrive =(SASLogicalDrive)
                                           logi.getDeviceObject();

                            // The dialog is kept in a static field shared through
                            // BaseReconWizardDialog, so a new wizard replaces the reference to any
                            // earlier one.
                            BaseReconWizardDialog.reconModeWizardDialog =
                                                            new ReconModeSelWizardDialog(logicalDrive, -1);

                            BaseReconWizardDialog.reconModeWizardDialog.show();
                        } catch (Exception ex) {
                            // Any exception, including a device object that is not a
                            // SASLogicalDrive, is reported as reconstruction not allowed.
                            new CustomMsgBox(Resource.getString("MSG_RECON_NOTALLOWED","Reconstruction on this Volume is not allowed !"));
                            ex.printStackTrace();
                        }
                    }
                 });

                 a_objOperationMenu.add(l_objAdvancedMenu);
              }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}

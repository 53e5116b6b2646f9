package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import RennoRel.VKOperationFailedException;

import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import SASKernel.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;

import Utils.CustomMsgBox;
import Utils.CustomTabbedPane;
import Utils.Resource;

import Wizard.ConfigWizard.ArraySelectionDialog;
import Wizard.ConfigWizard.ModeSelectionDialog;
import Wizard.ForeignConfigWizard.FoundForeignConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
* A DetailPanel for the AdapterHelper, to be instantiated when a user
* wants to see the details of a AdapterHelper
*/
public class AdapterDetailPanel extends DetailPanel
{
    /**
    * Tabbed pane used to display the properties and operations tabs
    */
    private CustomTabbedPane tabbedPane = new CustomTabbedPane();

    /**
    * Panel containing all the properties of the adapter
    */
    private JPanel propertiesTab = new JPanel();

    /**
    * Panel containing the OperationViewPanel for the adapter
    */
    private JPanel operationTab = new JPanel();

    /**
    * Used to display all the operations allowed on the adapter
    *
    * @see GUI.OperationViewPanel
    */
    private OperationViewPanel opView;

    /**
    * Reference to the adapter represented by the detailHelper
    */
    private AdapterHelper adapter;

    /**
    * Constructor
    *
    * @param adap Reference to the adapter that this detailPanel represents
    * @param main Reference to the main frame
    * @see GUI.DetailPanel
    * @see GUI.AdapterDetailPanel
    */
    public AdapterDetailPanel(AdapterHelper adap, MainFrame main)
    {
        super(adap, main);
        adapter = adap;

        tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT","Properties"),null,new JScrollPane(propertiesTab),Resource.getString("PROPERTY_TAB_TEXT","Properties"));

        // The Operations tab exists only with full access and at least one operation, so tab index
        // 1 is valid only in that case.
        if(MainFrame.fullAccess && adap.getOperationList().size() > 0)
        tabbedPane.addTab(Resource.getResourceMnemonic(Resource.getString("OPERATIONS_TAB_TEXT","Operations"))[0],null,operationTab,Resource.getString("OPERATIONS_TAB_TEXT","Operations"));

        this.add(tabbedPane, BorderLayout.CENTER);
        this.propertiesTab.setLayout(new BorderLayout());

        this.init(); //Init the panels
        
        // Paired with deleteObserver in canClose().
        adapter.addObserver(this); //Add the class as Observer if any update notification is to be recieved from the helper object
    }

/**
* Initializes the panels used to display the properties and operations
*
* @see PropertyViewPanel
* @see GUI.OperationViewPanel
*/
    public void init()
    {
        // Both tabs are cleared so init() can be called again to rebuild them.
        propertiesTab.removeAll();
        operationTab.removeAll();

        ArrayList propertyList = adapter.getPropertyList();
        // The row count is at least 40 and rounded up to even: 41 properties give 42, 44 stay 44,
        // 12 give 40.
        int propertyLen = 40; //Default number of properties
        if(propertyList.size() > 40)
        {
            if(propertyList.size() % 2 == 1)//Number is odd
                propertyLen = propertyList.size() + 1; //Increment it by one
            else//Number is even
                propertyLen = propertyList.size();
        }
        PropertyViewPanel propView = new PropertyViewPanel(adapter.getPropertyList(), propertyLen);
        propertiesTab.add(propView,BorderLayout.NORTH);

        operationTab.setLayout(new BorderLayout());
        opView=new OperationViewPanel(adapter);

        JPanel opViewPanel = new JPanel();
        opViewPanel.setLayout(new BorderLayout());
        opViewPanel.add(opView,BorderLayout.CENTER);

        operationTab.add(opViewPanel, BorderLayout.CENTER);

        JPanel goButtonPanel = new JPanel(new FlowLayout());
        String[] mnemonicsGo = Resource.getResourceMnemonic(Resource.getString("BUTTON_OPERATION_GO","Go"));
        JButton goButton = new JButton(mnemonicsGo[0]);

        if(mnemonicsGo.length == 2)
            goButton.setMnemonic(mnemonicsGo[1].charAt(0));

        // Scaled from 120x30 at 1024x768; at 1280x1024 the button is 150x40.
        goButton.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 120 / 1024, MainFrame.SCREEN_SIZE.height * 30 / 768));

        goButton.addActionListener(new ActionListener()
        {
            // opView is read at click time, so the button drives the panel built by the latest
            // init().
            public void actionPerformed(ActionEvent e) { opView.invokeOperation(); }
        });
        goButtonPanel.add(goButton);
        operationTab.add(goButtonPanel,BorderLayout.SOUTH);
    }

/**
* Overridden from DetailPanel. To delete this class as observer of its detailHelper
*
* @see GUI.DetailPanel
* @see GUI.AdapterDetailPanel
*/
    public boolean canClose()
    {
        adapter.deleteObserver(this);
        return true;
    }

/**
* To open a specific tab
*
* @param tabIndex Index of the tab to be opened
*
* In case of AdapterDetailPanel, the tab index for operations=1
*/
    public void gotoTab(int tabIndex)
    {
        // Throws IndexOutOfBoundsException for an index with no tab, e.g. 1 when the Operations
        // tab was not added.
        tabbedPane.setSelectedIndex(tabIndex);
    }

/**
* To get the index of the currently active tab
*
* @return index of the currently active tab
*
* Index of Properties=0
* Index of Operations=1
*/
    public int getTabIndex()
    {
        // Returns -1 when no tab is selected.
        return tabbedPane.getSelectedIndex();
    }

/**
* Overridden from DetailPanel. To add operations under the operation menu
*
* @param a_objOperationMenu A JMenu instance, that was added to the system menu under operations
*/
    public void populateOperationMenu(JMenu a_objOperationMenu)
    {
        if(a_objOperationMenu == null)
            return;

        
        // MR-API-incompatible adapters get no entries at all, not even the separator.
        if(((SASAdapter)adapter.getDeviceObject()).isMRApiIncompatible())
			return;
			
        a_objOperationMenu.addSeparator();

	// 9: query which configuration operations are supported
	OperationDetails l_objOperationDet = new OperationDetails(9,null);
	// Stays 0 if the query throws or its parameter is not an Integer, so neither configuration
	// block below adds items.
	int l_intConfigOperAllowed  = 0;
		
	try
	{
    	((SASAdapter)adapter.getDeviceObject()).fireConfigOperation(l_objOperationDet);
    	l_intConfigOperAllowed = ((Integer)l_objOperationDet.getParam()).intValue();
	}
	catch(Exception exp){}

	String[] mnemonicsMenu = Resource.getResourceMnemonic(Resource.getString("MENU_CONFIG_TEXT","Configuration"));
	JMenu l_objConfigMenu  = new JMenu(mnemonicsMenu[0]);

	if(mnemonicsMenu.length == 2)
	    l_objConfigMenu.setMnemonic(mnemonicsMenu[1].charAt(0));

	mnemonicsMenu = Resource.getResourceMnemonic(Resource.getString("MENU_CONFIGWIZARD_TEXT","Configuration Wizard"));
	JMenuItem l_objConfigWizardMenuItem = new JMenuItem(mnemonicsMenu[0]);

	if(mnemonicsMenu.length == 2)
	    l_objConfigWizardMenuItem.setMnemonic(mnemonicsMenu[1].charAt(0));

	// bit 1: configuration update supported
	if((l_intConfigOperAllowed & 1) == 1)
	{
	    l_objConfigWizardMenuItem.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    try
		    {
		    	// A null engine or any failure while opening the dialogs ends in the "not allowed"
		    	// message.
		    	BaseConfigEngine engine=adapter.getConfigEngine();
			if(engine.newLDCanBeAdded())
			{
			    // IR engines start at array selection, all others at mode selection.
			    if(engine instanceof IRConfigEngine)
                                new ArraySelectionDialog(engine, 2);
			    else
				new ModeSelectionDialog(engine, -1);
			}
			else
			    new CustomMsgBox(Resource.getString("MSG_NOCONFIG_POSSIBLE","No new Virtual Disk can be added to the configuration !"));
		    }
		    catch(Exception ex)
		    {
			new CustomMsgBox(Resource.getString("MSG_CONFIG_NOTALLOWED","Configuration on this adapter is not allowed !"));
			ex.printStackTrace();
		    }
		}
    });

	l_objConfigMenu.add(l_objConfigWizardMenuItem);
    
	JMenuItem l_objLoadConfigMenuItem = new JMenuItem(Resource.getResourceMnemonic(Resource.getString("MENU_ADD_CONFIG","Add Configuration from file"))[0]);
	
	// Same key as the label lookup above; both must stay in step.
	if(Resource.getResourceMnemonic(Resource.getString("MENU_ADD_CONFIG","Add Configuration from file")).length == 2)
	    l_objLoadConfigMenuItem.setMnemonic(Resource.getResourceMnemonic(Resource.getString("MENU_ADD_CONFIG","Add Configuration from file"))[1].charAt(0));
    
	l_objLoadConfigMenuItem.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
			ConfigFileManager l_objConfig = new ConfigFileManager();
			if(l_objConfig.loadConfig(adapter) == false)
			    new CustomMsgBox(Resource.getString("MSG_FAIL_ADD_CONFIG","Add configuration failed"));

	    }
    });

	l_objConfigMenu.add(l_objLoadConfigMenuItem);
    
	}

	// bit 2: configuration removal supported
	if((l_intConfigOperAllowed & 2) == 2)
	{
	    PhysicalDriveHelper[] pdHelpers = this.adapter.getPhysicalDrives();
	    // Stops at the first drive in status 20. One rebuilding drive is enough to hide Save.
	    boolean rebuildStateFound = false;
	    for(int i = 0; i < pdHelpers.length; i++)
	    {
		// 20: drive is rebuilding
		if(pdHelpers[i].getStatus() == 20)
		{

	    		rebuildStateFound = true;
		    	break;
		}
	    }
	    // saving is offered only while no drive is rebuilding
	    if(!rebuildStateFound)
	    {
			mnemonicsMenu = Resource.getResourceMnemonic(Resource.getString("MENU_SAVE_CONFIG","Save Configuration to file"));
			JMenuItem l_objSaveConfigMenuItem = new JMenuItem(mnemonicsMenu[0]);
			if(mnemonicsMenu.length == 2)
		    	l_objSaveConfigMenuItem.setMnemonic(mnemonicsMenu[1].charAt(0));
		    
			l_objSaveConfigMenuItem.addActionListener(new ActionListener()
	    	{
				public void actionPerformed(ActionEvent e)
				{
			    	ConfigFileManager l_objConfig = new ConfigFileManager();
			    	if(l_objConfig.saveConfig(adapter) == false)
				    	new CustomMsgBox(Resource.getString("MSG_FAIL_SAVE_CONFIG","Save configuration failed"));
				}
	    	});
			l_objConfigMenu.add(l_objSaveConfigMenuItem);
	    }
	    
	    mnemonicsMenu = Resource.getResourceMnemonic(Resource.getString("MENU_CLEAR_CONFIG","Clear Configuration"));
	    JMenuItem l_objClearConfigmenuItem = new JMenuItem(mnemonicsMenu[0]);
	    
	    if(mnemonicsMenu.length == 2)
	        l_objClearConfigmenuItem.setMnemonic(mnemonicsMenu[1].charAt(0));
	    
	    l_objClearConfigmenuItem.addActionListener(new ActionListener()
	    {
		    
		    public void actionPerformed(ActionEvent e)
		    {
			    // 12: fetch the drive distribution to detect OS drives
			    OperationDetails l_objOperationDet = new OperationDetails(12,null);
		
			    try
			    {
				    ((SASAdapter)adapter.getDeviceObject()).fireOperation(l_objOperationDet);
				    // If the call or the cast fails, the exception is swallowed and the flow goes
				    // on to the confirmation without the OS-drive check.
				    SL_DRIVE_DISTRIBUTION_T slLDDistribution =(SL_DRIVE_DISTRIBUTION_T)l_objOperationDet.getParam();
				    LogicalDriveHelper[] ldHelpers = adapter.getLogicalDrives();
				    for(int i = 0; i < ldHelpers.length; i++)
				    {
					    // One OS drive aborts the clear before the user is asked.
					    if(ldHelpers[i].isOSDrive(slLDDistribution))
					    {
						    new CustomMsgBox(Resource.getString("MSG_CONFIG_OS_DRIVE_PRESENT","This configuration contains atleast one OS drive. Configuration can not be cleared."));
						    return;
					    }
				    }
			    }
			    catch(Exception ex)
			    {}
			    // Declining leaves the configuration untouched.
			    if(CustomMsgBox.confirmWithCheck(Resource.getString("MSG_CLEARCONFIG_CONFIRM","Clearing the configuration will destroy virtual disks and result in data loss on the selected controller. Proceed ?"))==false )
			        return;
				    
			    SASAdapter l_objAdap = (SASAdapter)adapter.getDeviceObject();
			    try
			    {
				    // 2: reset the configuration
				    l_objAdap.fireConfigOperation(new OperationDetails(2,null));
			    }
			    catch(VKOperationFailedException ex)
			    {
                    // Failures of this type show their own details; anything else gets the generic
                    // message below.
                    CustomMsgBox.errorMsg(ex);
				    ex.printStackTrace();
			    }
			    catch(Exception ex)
			    {
				    new CustomMsgBox(Resource.getString("MSG_CLEARCONFIG_FAILED","Clear Configuration failed : Unknown Exception"));
				    ex.printStackTrace();
			    }
		    }
	    });
	    l_objConfigMenu.add(l_objClearConfigmenuItem);
	}



	// Added even when neither bit is set, in which case the submenu is empty.
	a_objOperationMenu.add(l_objConfigMenu);

	//end of configuration related information
	
	String[] foreignConfigMnemonics = Resource.getResourceMnemonic(Resource.getString("MENU_FOREIGN_CONFIG","Scan For Foreign Configuration"));
        JMenuItem l_objForeignCFGMenuItem = new JMenuItem(foreignConfigMnemonics[0]);


        if(foreignConfigMnemonics.length == 2)
            l_objForeignCFGMenuItem.setMnemonic(foreignConfigMnemonics[1].charAt(0));
        // Shown only when the controller reports foreign-config import. The listener below is
        // attached either way but can fire only once the item is in the menu.
        if(adapter.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getforeignConfigImport() != 0)
        a_objOperationMenu.add(l_objForeignCFGMenuItem);

        l_objForeignCFGMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
		new FoundForeignConfig((SASAdapter)adapter.getDeviceObject());
            }
    });
    }
}

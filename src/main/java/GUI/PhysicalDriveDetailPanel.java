/*
 * Builds the detail view for one physical drive with properties, operations and graphical tabs.
 * The graphical tab has a four-color legend and a combo box listing the parent adapter's logical
 * drives. Choosing one highlights its area on the drive view; choosing the prompt entry clears the
 * highlight. The panel observes its PhysicalDriveHelper, and most notifications rerun init().
 * init() rebuilds every tab and adds or removes the Operations tab to match the current operation
 * list. canClose() removes the registration.
 */
package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import KernelServices.NotifyObject;

import Utils.ColorHash;
import Utils.CustomComboBox;
import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PhysicalDriveDetailPanel extends DetailPanel {
	private CustomTabbedPane tabbedPane = new CustomTabbedPane();
	private JPanel propertiesTab = new JPanel(); 
	private JPanel operationTab = new JPanel();
	private JPanel graphicalTab = new JPanel();
  
    private PhysicalDriveGraphicalView graphicalView;
	private JComboBox logicalDriveSel=null;    
	private OperationViewPanel opView;
	private PhysicalDriveHelper phy;

	private String[] mnemonics;

	public PhysicalDriveDetailPanel(PhysicalDriveHelper phy,MainFrame main) {
		super(phy,main);
		this.phy = phy;
		tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT","Properties"), null, new JScrollPane(propertiesTab), Resource.getString("PROPERTY_TAB_TEXT","Properties"));
		if(MainFrame.fullAccess && phy.getOperationList().size()>0)
			tabbedPane.addTab(Resource.getResourceMnemonic(Resource.getString("OPERATIONS_TAB_TEXT","Operations"))[0], null, operationTab, Resource.getString("OPERATIONS_TAB_TEXT","Operations"));
  		tabbedPane.addTab(Resource.getString("GRAPHICALVIEW_TAB_TEXT","Graphical View"),null, new JScrollPane(graphicalTab), Resource.getString("GRAPHICALVIEW_TAB_TEXT","Graphical View"));
	
  		// init() also places the tabbed pane on the panel, so unlike the logical drive view, the
  		// constructor does not add it.
  		init();
  		phy.addObserver(this);
	}
  
	/**
	 * Each call rebuilds the combo box, the graphical view and the operation list. The item
	 * listener below therefore always refers to the current combo box and view.
	 */
	public void init(){
    	propertiesTab.removeAll();
		operationTab.removeAll();
		graphicalTab.removeAll();
		// Assumes the helper's parent is an AdapterHelper; the logical drives shown in the combo
		// box come from it.
		AdapterHelper adap = (AdapterHelper)phy.getParent();
		LogicalDriveHelper[] logi = adap.getLogicalDrives();
		// The combo box must exist before the label and panel below refer to it.
		populateLogicalDriveCombo(logi);
    
  		propertiesTab.setLayout(new BorderLayout());
		// Adding the same tabbed pane on each call does not duplicate it, because Swing first
		// removes a component from its current parent.
		this.add(tabbedPane,BorderLayout.CENTER);
      
		PropertyViewPanel propView = new PropertyViewPanel(phy.getPropertyList());
		propertiesTab.add(propView,BorderLayout.NORTH);
      
  		graphicalView = new PhysicalDriveGraphicalView(phy);
  		// The gaps scale from a 1024x768 base: 40 by 20 pixels at that size, and 50 by 26 at
  		// 1280x1024.
  		graphicalTab.setLayout(new FlowLayout(FlowLayout.CENTER,MainFrame.SCREEN_SIZE.width*40/1024,MainFrame.SCREEN_SIZE.height*20/768));
  		graphicalTab.add(graphicalView);
      
      	// Colors and labels are matched by position. The unused color is passed through
      	// brighterColor with -30 before being shown as Available.
      	Color[] cols = {ColorHash.getColor("GRAPHICAL_VIEW_USED"),ColorHash.brighterColor(ColorHash.getColor("GRAPHICAL_VIEW_UNUSED"), -30), ColorHash.getColor("GRAPHICAL_VIEW_UNUSABLE"), ColorHash.getColor("GRAPHICAL_VIEW_HIGHLIGHTED")};
		String[] str = {
            Resource.getString("LEGEND_USED_TEXT","Configured"),
            Resource.getString("LEGEND_UNUSED_TEXT","Available"),
            Resource.getString("LEGEND_UNUSABLE_TEXT","Reserved"),
            Resource.getString("LEGEND_HIGHLIGHTED_TEXT","Selected VD")
        };
	  	JPanel legendAndSelectPanel = new JPanel(new BorderLayout(0,20));
		legendAndSelectPanel.add(new GraphicalViewColorCodes(cols,str),BorderLayout.NORTH);
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_SELECT_VIRTUAL_DISK_TEXT","Select Virtual Disk"));
        JLabel labelSelectVirtualDisk = new JLabel(mnemonics[0]);
        if(mnemonics.length==2) labelSelectVirtualDisk.setDisplayedMnemonic(mnemonics[1].charAt(0));
        labelSelectVirtualDisk.setLabelFor(logicalDriveSel);
        JPanel  selectVirtualDiskPanel = new JPanel(new BorderLayout());
        selectVirtualDiskPanel.add(labelSelectVirtualDisk,BorderLayout.NORTH);
        selectVirtualDiskPanel.add(logicalDriveSel,BorderLayout.CENTER);
		legendAndSelectPanel.add(selectVirtualDiskPanel,BorderLayout.CENTER);
		graphicalTab.add(legendAndSelectPanel);
      	logicalDriveSel.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent e){
          		// Index 0 is the prompt entry and -1 means nothing is selected; both clear the
          		// highlight.
          		if(logicalDriveSel.getSelectedIndex()<=0)graphicalView.highLightLogicalDrive(null);
          		else{
            		graphicalView.highLightLogicalDrive((LogicalDriveHelper)logicalDriveSel.getSelectedItem());
          		}
        	}
      	});
		operationTab.setLayout(new BorderLayout());
		// Physical drives show fifteen operation rows instead of the default eleven.
		opView = new OperationViewPanel(phy,15);
		JPanel opViewPanel=new JPanel();
		opViewPanel.setLayout(new BorderLayout());
		opViewPanel.add(opView,BorderLayout.CENTER);
		operationTab.add(opViewPanel,BorderLayout.CENTER);
      
        //panel for go button
        JPanel goButtonPanel= new JPanel(new FlowLayout()); 
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_OPERATION_GO","Go"));
        JButton goButton = new JButton(mnemonics[0]);
        if(mnemonics.length==2) goButton.setMnemonic(mnemonics[1].charAt(0));
        goButton.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width*120/1024, MainFrame.SCREEN_SIZE.height*30/768));
        goButton.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
              opView.invokeOperation();
          }
        });
        goButtonPanel.add(goButton);
     	operationTab.add(goButtonPanel,BorderLayout.SOUTH);
		// A count of 3 means the Operations tab is present at index 1. It is removed when the list
		// becomes empty and inserted back at index 1 when operations reappear. Without full access
		// it is never added, so the count stays 2.
		if( phy.getOperationList().size() == 0 ) {
			if( tabbedPane.getTabCount() == 3 && MainFrame.fullAccess ) {
				//remove the operation tab
				tabbedPane.removeTabAt(1);
        		tabbedPane.setSelectedIndex(0);
			}
		}
		else {
			if( tabbedPane.getTabCount() != 3 && MainFrame.fullAccess ) {
				//insert the operation tab
				tabbedPane.insertTab(Resource.getResourceMnemonic(Resource.getString("OPERATIONS_TAB_TEXT","Operations"))[0], null, operationTab, Resource.getString("OPERATIONS_TAB_TEXT","Operations"), 1);
			}
		}
		validate();
		repaint();
  	}

	private void populateLogicalDriveCombo(LogicalDriveHelper[] logi){
		Vector cmbItems = new Vector();
    	// The prompt occupies index 0, so the drive at array index i sits at combo index i+1.
    	cmbItems.add(Resource.getString("COMBO_SELECTLDRIVE_TEXT","-- Select Virtual Disk (VD) --"));
    	for( int i = 0; i < logi.length; i++ ) cmbItems.add(logi[i]);
    	logicalDriveSel = new CustomComboBox(cmbItems);
    	logicalDriveSel.setBackground(ColorHash.getColor("GENERAL_BKGROUND"));
		// The width scales with the screen (120 pixels at 1024 wide), while the height stays at
		// 20.
		logicalDriveSel.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width*120/1024, 20));
  	}
    
  	/**
  	 * Stops notifications reaching a closed panel; closing is never refused.
  	 */
  	public boolean canClose(){
		phy.deleteObserver(this);
		return true;
  	}
  
  	public void gotoTab(int tabIndex){
    	tabbedPane.setSelectedIndex(tabIndex);
  	}
  
  	public int getTabIndex(){
  		return tabbedPane.getSelectedIndex();
  	}
  
	public void update(Observable o,Object arg){
    	NotifyObject notify = (NotifyObject)arg;
		// Codes are compared after subtracting the same fixed base used by the logical drive view.
		// Codes 84, 94 and 103 are ignored, and every other code rebuilds the view.
		int eventCode = notify.getNotifyCode() - 1056768;
      	switch (eventCode){ 
			case 84:
			case 94:
        	case 103:
        		break;
            default:
              	init();
				setOperationMenu();
				validate();
				repaint();
      	}
  	}
}

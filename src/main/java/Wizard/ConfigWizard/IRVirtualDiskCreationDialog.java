/*
 * Lets the user create new virtual disks from arrays that still have free space, as one step of a
 * configuration wizard. The constructor builds three areas: an array combo at the top left, a tree
 * of the disks created so far at the bottom left, and a properties panel on the right with RAID
 * level, size and Accept. Choosing an array runs refreshParameters, which asks the engine for the
 * allowed RAID levels and size ranges and rebuilds the level combo; choosing a level then rebuilds
 * the size spinner. Accept and Reclaim add or delete a disk through the engine and then rerun
 * refreshArraysWithHoles, refreshParameters and refreshLDSummary in that order, so the combo,
 * inputs and tree match the engine again. holeData and possibleRAIDLevelSize are shared between
 * refreshParameters and the listeners it installs.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import RennoRel.VKObjectNotPresentException;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.ConfigurationHelpers.RAIDLevelAndSize;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class IRVirtualDiskCreationDialog extends BaseConfigWizardDialog 
{ 
    /**
     * Holds the panel with the array combo; it is emptied and refilled on each
     * refreshArraysWithHoles call.
     */
    private JPanel selectArray=new JPanel(new GridLayout(0,1));
    /**
     * RAIDLevelAndSize entries from the last refreshParameters call; the level combo's listener
     * reads them to bound the size spinner.
     */
    private java.util.ArrayList possibleRAIDLevelSize=null;
    private JPanel rightPart=new JPanel();
    /**
     * Holds at most one entry, the selected array with hole index 0, and is passed to the new
     * LDData on Accept.
     */
    private ArrayList<ArrayHoleData> holeData=new ArrayList<ArrayHoleData>();
    private JTree ldTreeView=new JTree();
    private JSplitPane split;
    /**
     * Replaced by a new combo on each refreshArraysWithHoles call, so code must read this field
     * again after a refresh rather than keep an old reference.
     */
    private JComboBox arrayCmb;
    private JComboBox rdLevel;
    private JSpinner sizeText;
    private JButton acceptButton;
    private JScrollPane arrayHolderScrollPane;
    private JPanel treePanel;
    private JButton changePrimaryDiskButton;
    /**
     * Scratch array reused for every label: element 0 is the display text and an optional element
     * 1 supplies the mnemonic character.
     */
    private String[] mnemonics;
    private JLabel labelArrays = new JLabel("");
    /**
     * Kept so that refreshParameters can remove the previous level listener before it adds a new
     * one.
     */
    private ItemListener rdLevelListener;
    
    
    public IRVirtualDiskCreationDialog(IRConfigEngine eng,int a_intSelectedMode)
    {
        super(eng);
        setSelectedMode(a_intSelectedMode);
       
        ldTreeView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Builds arrayCmb before anything else, because the later code and listeners dereference
        // it.
        refreshArraysWithHoles();
        
        JPanel leftPart=new JPanel(new BorderLayout());

        mnemonics = Resource.getResourceMnemonic(Resource.getString("VDC_LABEL_ARRAY_TEXT", "Arrays"));
        labelArrays.setText(mnemonics[0]);
        if (mnemonics.length == 2) labelArrays.setDisplayedMnemonic(mnemonics[1].charAt(0));

        leftPart.add(labelArrays,BorderLayout.NORTH);
        // The width is scaled from a 1024-pixel reference, so a 1280-wide screen gives
        // 1280*250/1024 = 312 pixels.
        leftPart.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width*250/1024,0));
             
        rightPart.setBorder(BorderFactory.createTitledBorder(Resource.getString("NEWLD_PROPERTY_INPUT", "Virtual Disk Properties")));
        rightPart.setLayout(new FlowLayout(FlowLayout.LEFT,5*MainFrame.SCREEN_SIZE.width/1024,5*MainFrame.SCREEN_SIZE.height/768));
        // Must run before initRightPart, which dereferences the rdLevel and acceptButton created
        // here.
        populateNewLDInputs(rightPart);
        initRightPart(false);
        
        ldTreeView.setCellRenderer(renderer);
        treePanel=new JPanel(new BorderLayout());
        treePanel.add(new JScrollPane(ldTreeView),BorderLayout.CENTER);
        
        changePrimaryDiskButton=new JButton(Resource.getString("BUTTON_SELECTPRIMARYDISK_TEXT", "Change Primary Disk"));
        changePrimaryDiskButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                try{
                // Expects the selected node to hold a GUIData whose value is an LDData. The button
                // is shown only for such nodes, and a null selection or a wrong cast is caught
                // below and reported.
                GUIData nd=(GUIData)((DefaultMutableTreeNode)ldTreeView.getLastSelectedPathComponent()).getUserObject();
                processPrimaryDisk(((LDData)nd.value).getGUIRAIDLavel(),(LDData)nd.value);
                }catch(Exception ex){
                    new CustomMsgBox(IRVirtualDiskCreationDialog.this.getContentPane(),Resource.getString("MSG_ERR_PRIMARY_DISK_CHANGE","Failed to change Primary Disk !"));
                    ex.printStackTrace();
                }
            }
        });
        treePanel.add(changePrimaryDiskButton,BorderLayout.SOUTH);
        // Hidden until validatePrimaryDiskButton sees a RAID 1 disk selected in the tree.
        changePrimaryDiskButton.setVisible(false);
      
        JPanel bottomPart=new JPanel();
        bottomPart.setPreferredSize(new Dimension(0,MainFrame.SCREEN_SIZE.height*160/768));
        // Also sets the inherited Next button, enabling it only when the engine already holds new
        // disks.
        refreshLDSummary();
        bottomPart.setLayout(new BorderLayout());
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_NEWVIRTUALDISK_TEXT", " New Virtual Disks"));
        JLabel labelNewVD = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) labelNewVD.setDisplayedMnemonic(mnemonics[1].charAt(0));
        labelNewVD.setLabelFor(ldTreeView);
        bottomPart.add(labelNewVD,BorderLayout.NORTH);
        bottomPart.add(treePanel,BorderLayout.CENTER);
        JPanel reclaimPanel=new JPanel(new FlowLayout());
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_RECLAIM_TEXT", "Reclaim"));
        final JButton reclaim=new JButton(mnemonics[0]);
        if (mnemonics.length == 2) reclaim.setMnemonic(mnemonics[1].charAt(0));
        // Enabled only by the tree listener, and only when a node with flag 3 is selected.
        reclaim.setEnabled(false);
        reclaim.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                GUIData nd=(GUIData)((DefaultMutableTreeNode)ldTreeView.getLastSelectedPathComponent()).getUserObject();
                // flag 3 marks a newly created virtual disk node
                if(nd.flag==3)
                {
                    if(!CustomMsgBox.confirm(IRVirtualDiskCreationDialog.this.getContentPane(),Resource.getString("MSG_CONFIRM_LDRECLAIM","This will delete the newly created Virtual Disk! Are you sure?")))
                     return;
                    
                    try
                    {
                        ((LDData)nd.value).deleteNewLD();
                        // Refreshed in this order: the arrays with free space change after a
                        // delete, the level and size inputs depend on the selected array, and the
                        // tree lists what remains.
                        refreshArraysWithHoles();
                        refreshParameters();
                        refreshLDSummary();
                        
                        // The tree model was replaced, so no disk is selected any more and the
                        // primary disk button is hidden.
                        validatePrimaryDiskButton(null);
                    }
                    catch(Exception ex)
                    {
                        new CustomMsgBox(IRVirtualDiskCreationDialog.this.getContentPane(),Resource.getString("MSG_DELETLD_FAILED","Can not delete newly created Virtual Disk : Unknown Exception !"));
                        ex.printStackTrace();
                    }
                }
            }
        });
        reclaimPanel.add(reclaim);
        bottomPart.add(reclaimPanel,BorderLayout.SOUTH);
        JPanel arrayHolderPanel=new JPanel();
        arrayHolderPanel.add(selectArray);
        arrayHolderScrollPane=new JScrollPane(arrayHolderPanel);
        // Keeps at least 60/768 of the screen height for the array area when the divider is
        // dragged.
        arrayHolderScrollPane.setMinimumSize(new Dimension(arrayHolderPanel.getWidth(),MainFrame.SCREEN_SIZE.height*60/768));      
       
        split=new JSplitPane(JSplitPane.VERTICAL_SPLIT,arrayHolderScrollPane,new JScrollPane(bottomPart));
        leftPart.add(split);
            
        centerPanel.setLayout(new BorderLayout(5,5));
        centerPanel.add(leftPart,BorderLayout.WEST);
        centerPanel.add(rightPart,BorderLayout.CENTER);
        
        // Calls refreshParameters explicitly, because setSelectedIndex fires no item event when
        // index 0 was already selected.
        if(arrayCmb.getItemCount()>0)
        {
            arrayCmb.setSelectedIndex(0);
            refreshParameters();
        }
        ldTreeView.addTreeSelectionListener(new TreeSelectionListener(){
            public void valueChanged(TreeSelectionEvent e){
                reclaim.setEnabled(false); 
                // Replacing the tree model clears the selection and fires this listener with
                // nothing selected, so Reclaim stays disabled.
                if(ldTreeView.getSelectionCount() <= 0){
                  return;
                }
                Object l_objUserObject=((DefaultMutableTreeNode)ldTreeView.getSelectionPath().getLastPathComponent()).getUserObject();
                if(l_objUserObject instanceof GUIData){
                   if(((GUIData)l_objUserObject).flag == 3){
                       reclaim.setEnabled(true);
                   }
                   
                   validatePrimaryDiskButton((GUIData)l_objUserObject);
                
                }
            }
        });
        show();
        // Runs after show so the divider is placed using the realized component sizes; the call is
        // a no-op before split exists.
        refreshSplitPane();
    }
    
    /**
     * Rebuilds the array combo from the engine's arrays that still have free space, wrapping each
     * array in a GUIData with flag 0.
     */
    private void refreshArraysWithHoles()
    {
         selectArray.removeAll();
         java.util.ArrayList listofArray=engine.getArraysWithFreeSpaceRemaining();
         Object items[]=new Object[listofArray.size()];
         for(int i=0;i<items.length;i++)
         {
            items[i]=new GUIData(listofArray.get(i),0);
         } 
         // Each call discards the old combo and its listener; the new listener reruns
         // refreshParameters whenever the selection changes.
         arrayCmb=new CustomComboBox(items);
         arrayCmb.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                refreshParameters();
            }});
         JPanel arrayCmbPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
         // With no arrays the combo is left off the panel but still assigned, so getSelectedIndex
         // returns -1 and refreshParameters disables the inputs.
         if(items.length>0)
            arrayCmbPanel.add(arrayCmb);
         arrayCmb.setOpaque(false);
         labelArrays.setLabelFor(arrayCmb);
         arrayCmbPanel.setOpaque(false);
         selectArray.add(arrayCmbPanel);
         
         selectArray.validate();
         // Does nothing during construction, since split is still null at that point.
         refreshSplitPane();
         validate();
    }
    
    /**
     * Adds the RAID level combo, the size spinner and the Accept button to the given panel, with
     * sizes scaled to the screen.
     */
    private void populateNewLDInputs(JPanel panel)
    {
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_RAIDLEVEL_TEXT", "RAID Level : "));
        final JLabel rdLevelLabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) rdLevelLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        panel.add(rdLevelLabel);
        rdLevel=new CustomComboBox();
        panel.add(rdLevel);
        rdLevelLabel.setLabelFor(rdLevel);
        
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_SIZE_TEXT", "Size (in MB) : "));
        final JLabel sizeLabel = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2) sizeLabel.setDisplayedMnemonic(mnemonics[1].charAt(0));
        panel.add(sizeLabel);
        sizeText=new JSpinner();
        sizeText.setEnabled(false);
        sizeLabel.setLabelFor(sizeText);
        panel.add(sizeText); 
        
        final Dimension preferredSize=new Dimension(MainFrame.SCREEN_SIZE.width*160/1024,MainFrame.SCREEN_SIZE.height*25/768);
        final Dimension labelSize=new Dimension(MainFrame.SCREEN_SIZE.width*150/1024,MainFrame.SCREEN_SIZE.height*25/768);
        rdLevelLabel.setPreferredSize(labelSize);
        rdLevel.setPreferredSize(preferredSize);
        sizeLabel.setPreferredSize(labelSize);
        sizeText.setPreferredSize(preferredSize);
        
        JPanel acceptPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_ACCEPT_TEXT", "Accept"));
        acceptButton=new JButton(mnemonics[0]);
        if (mnemonics.length == 2) acceptButton.setMnemonic(mnemonics[1].charAt(0));
        acceptButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                // A disabled level combo means initRightPart(false) ran, because no array is
                // selected.
                if(!rdLevel.isEnabled())
                {
                    new CustomMsgBox(IRVirtualDiskCreationDialog.this.getContentPane(),Resource.getString("MSG_SELECT_ARRAY","Please select one or more arrays !"));
                    return;
                }
                // The GUIData flag carries the GUI RAID level code that refreshParameters stored
                // for this entry.
                int level=((GUIData)rdLevel.getSelectedItem()).flag;
                byte id=0;
                // The spinner value is converted through its string form and truncated, so a value
                // of 1234.9 becomes 1234 MB.
                long mb=(long)Double.parseDouble(sizeText.getValue()+"");
                
                try{
                //----------------------------//
                	 // Getting LDData object. //
                	 // ---------------------- //
                    LDData ldData = new LDData(holeData,(byte)(level),mb,engine,id);
                    
                    //------------------------------------------//
                    // Setting the maximum stripe size for LDs. //
                    //------------------------------------------//
                    byte stripSizeValue = (byte)(engine.getCurrentAdapter().getInformation().getstripeSizeOptions_MR_CTRL_INFO().getmax());
                    // Every new disk takes the largest stripe size the current adapter reports.
                    ldData.setStripeSize(stripSizeValue);
                    ldData.setInitState((byte)1);
                	engine.addNewLD(ldData);
                    // processPrimaryDisk returns at once unless the level is 1.
                    processPrimaryDisk(level,ldData);
                    refreshArraysWithHoles();
                    refreshParameters();
                    refreshLDSummary();
                }catch(Exception ex){
                    new CustomMsgBox(IRVirtualDiskCreationDialog.this.getContentPane(),Resource.getString("MSG_INVALID_LDOPTION","Can not create Virtual Disk : Invalid input parameters for creating Virtual Disk !"));
                    ex.printStackTrace();
                }
            }
        });
        // Only one new disk is allowed in this step, so Accept starts disabled if the engine
        // already holds one.
        if(engine.getNewlyCreatedLDs().size()>0)
        {
            acceptButton.setEnabled(false);
        }
        acceptPanel.add(acceptButton);
        panel.add(acceptPanel);
        acceptPanel.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width*300/1024,MainFrame.SCREEN_SIZE.height*40/768));
    }
    
    /**
     * Moves to the finish step, but only after at least one virtual disk has been created.
     */
    public void next()
    {   
        if(engine.getNewlyCreatedLDs().size()<=0)
        {
            new CustomMsgBox(this,Resource.getString("MSG_NOLD_TEXT","Please create at least one virtual disk and then proceed to next step !"));
            return;
        }
        dispose();
        new FinishWizardDialog(engine,false,getSelectedMode());
    }
    
    /**
     * Closes this step and reopens array selection with the same mode.
     */
    public void back()
    {
        dispose();
        new ArraySelectionDialog(engine,getSelectedMode());
    }

    /**
     * Returns the four wizard step titles; this dialog is index 2, which matches getStep.
     */
    public Object[] getStepNames() 
    {
        String[] STEP_NAMES = {
        		Resource.getString("MODE_SEL_STEP", "Mode Selection"),
        		Resource.getString("MANUAL_MODE_ARRAY", "Array Selection"),
        		Resource.getString("MANUAL_MODE_LOGICALDRIVE", "Virtual Disk Creation"),
        		Resource.getString("MANUAL_MODE_FINISH", "Finish")
        };
        return STEP_NAMES;
    }
    
    public int getStep(){
        return 2;
    }
    
    /**
     * Only steps 1 and 3 are handled; any other value is ignored.
     */
    public void goToStep(int step) 
    {
        if (step == 1)
            back();
        else if (step == 3)
    	    next();
    }
    
    /**
     * Rebuilds the RAID level choices for the selected array. holeData is refilled first because
     * Accept reads it.
     */
    private void refreshParameters()
    {
        holeData.clear();
        if(arrayCmb.getSelectedIndex()>=0)
        {
            ArrayData aryData  = (ArrayData)(((GUIData)arrayCmb.getSelectedItem()).value);
            holeData.add(new ArrayHoleData(aryData,0));
        }
        // Runs when no array is selected: the inputs are disabled and the old level list is left
        // in place.
        if(holeData.size()<=0)
        {
            initRightPart(false);
            return;
        }
        try{
            java.util.ArrayList aryData=new java.util.ArrayList();
            aryData.add(((GUIData)arrayCmb.getSelectedItem()).value);
            possibleRAIDLevelSize=engine.getPossibleRAIDLevelAndSize(aryData);
            Vector raidLevels=new Vector();
            for(int k=0;k<possibleRAIDLevelSize.size();k++)
            {         
                RAIDLevelAndSize rdLevelSize=(RAIDLevelAndSize)possibleRAIDLevelSize.get(k);
                int level=rdLevelSize.getGUIRAIDLevel();
                GUIData nd = new GUIData(this.RAIDLevelString(level), level);
                raidLevels.add(nd);
            }
            // The model is replaced before the new listener is added, so the new listener does not
            // fire for the model change itself.
            rdLevel.setModel(new DefaultComboBoxModel(raidLevels));
            // The listener of the previous refresh is replaced, so that only one rebuilds the size.
            rdLevel.removeItemListener(rdLevelListener);
            rdLevel.addItemListener(rdLevelListener = new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                // Setting the index to -1 in initRightPart also fires this listener, and this
                // check ignores that event.
                if(rdLevel.getSelectedIndex()<0)
                    return;
                GUIData nd=(GUIData)rdLevel.getSelectedItem();
                for(int i=0;i<possibleRAIDLevelSize.size();i++)
                {
                    RAIDLevelAndSize rdLevelSize=(RAIDLevelAndSize)possibleRAIDLevelSize.get(i);
                    if(rdLevelSize.getGUIRAIDLevel()==nd.flag)
                    {
                    // The spinner starts at the maximum and steps by 100 MB; for example, a range
                    // of 100 to 10000 opens at 10000.
                    SpinnerNumberModel model  = new SpinnerNumberModel(rdLevelSize.getMaxSize(),rdLevelSize.getMinSize(),rdLevelSize.getMaxSize(),100.0);
                    sizeText.setModel(model);
                    }
                }
            }});
            // Enabling clears the level selection and then picks a default, which fires the
            // listener above and builds the spinner.
            initRightPart(true);
        }catch(Exception ex){
            new CustomMsgBox(this,Resource.getString("MSG_GETRDLEVELSIZE_FAILED","Can not get possible RAID level and size : Unknown Exception !"));
            ex.printStackTrace();
            
        }
    }
    
    /**
     * Turns a GUI RAID level code into display text. For example, 65 gives "RAID 10", and an
     * unlisted code gives only the "RAID " prefix.
     */
    private String RAIDLevelString(int level){
        String raid = new StringBuffer().append(Resource.getString("RAID_TEXT", "RAID")).append(" ").toString();
        
       switch(level)
       {
           case 1: 
                return new StringBuffer().append(raid).append("1").toString(); 
           case 0: 
                return new StringBuffer().append(raid).append("0").toString();
           case 5: 
                return new StringBuffer().append(raid).append("5").toString();
           case 6: 
                return new StringBuffer().append(raid).append("6").toString();
           case 17: 
                return new StringBuffer().append(raid).append("1E").toString();
           case 70: 
                return new StringBuffer().append(raid).append("60").toString();
           case 69: 
                return new StringBuffer().append(raid).append("50").toString();
           case 65: 
                return new StringBuffer().append(raid).append("10").toString();
           default: 
                return raid;
       }
    }
    
    /**
     * Enables or disables the level combo and Accept together. Accept stays disabled whenever the
     * engine already holds a new disk.
     */
    private void initRightPart(boolean enable)
    {
        rdLevel.setEnabled(enable);
        acceptButton.setEnabled(enable);
        if(engine.getNewlyCreatedLDs().size()>0)
        {
            acceptButton.setEnabled(false);
        }
        if(enable)
        {
            // Clearing the selection first makes the default selection a real change, so the level
            // listener fires even when the same index is chosen again.
            rdLevel.setSelectedIndex(-1);
            setDefaultRAIDLevel(rdLevel);
        }
    }
    
    /**
     * Rebuilds the tree from the engine's new disks: each disk is a flag 3 node with one child per
     * constituent array, and the root uses flag 0.
     */
    private void refreshLDSummary()
    {
        DefaultMutableTreeNode root=new DefaultMutableTreeNode(new GUIData(Resource.getString("NEWLD_TEXT", "New Virtual Disks"),0));
        java.util.ArrayList newLDs=engine.getNewlyCreatedLDs();
        for(int i=0;i<newLDs.size();i++)
        {
            LDData ldNew=(LDData)newLDs.get(i);
            DefaultMutableTreeNode ldNd=new DefaultMutableTreeNode(new GUIData(ldNew,3));
            java.util.ArrayList holeList=ldNew.constituentArrayHoles();
            for(int j=0;j<holeList.size();j++)
            {
                ArrayData data=((ArrayHoleData)holeList.get(j)).getArrayData();
                ldNd.add(populateArrayNode(data));
            }
            root.add(ldNd);
        }
        ldTreeView.setModel(new DefaultTreeModel(root));
        // Next is enabled only while at least one new disk exists, which matches the check in
        // next.
        if(newLDs.size()>0) nextButton.setEnabled(true);
        else nextButton.setEnabled(false);
        expandTree(ldTreeView);
    }
    
    /**
     * Re-lays out the split pane; a negative divider location makes JSplitPane fall back to the
     * components' preferred sizes.
     */
    public void refreshSplitPane()
    {
        if(split!=null)
        {
            arrayHolderScrollPane.validate();
            split.validate();
            split.setDividerLocation(-1);
        }
    }
    
    /**
     * Selects the first entry, then moves to the first later entry with level 5 or 1. For example,
     * levels [0, 1, 5] select RAID 1 at index 1.
     */
    public void setDefaultRAIDLevel(JComboBox combo)
    {
        if(combo.getItemCount()>0)
            combo.setSelectedIndex(0);
        // prefer RAID 5 or RAID 1 over the first entry when available
        for(int i=1;i<combo.getItemCount();i++)
        {
             GUIData data=(GUIData)combo.getItemAt(i);
             if(data.flag==5 || data.flag==1)
             {
                combo.setSelectedIndex(i);
                break;
             }
        }
    }
    
    /**
     * Returns the status text for this step, an HTML string taken from resources with a default.
     */
    public String getStatus()
    {
        return Resource.getString("MSG_STATUS_IR_MANUALVDCREATE", "<html>Select one Array from the top left panel, change the various properties and press accept to create a virtual disk.To undo creation of virtual disk, select the virtual disk and press reclaim</html>");
    }
    
    /**
     * The button is hidden first, so it stays visible only when the selected node holds an LDData
     * with GUI RAID level 1.
     */
    private void validatePrimaryDiskButton(GUIData a_objGUIData){
           changePrimaryDiskButton.setVisible(false);
           if(a_objGUIData == null){
                 return;
           }
           if(!(a_objGUIData.value instanceof LDData)){
                 return;
           }
           if(((LDData)a_objGUIData.value).getGUIRAIDLavel() == 1){
                  changePrimaryDiskButton.setVisible(true);
           }
    }
    
   /**
    * Does something only for RAID 1 disks: it opens the primary disk selection dialog and rebuilds
    * the tree if the primary disk was changed.
    */
   private void processPrimaryDisk(int a_intlevel,LDData a_objLDData){
           if(a_intlevel != 1)
                 return;
           try{
             PrimaryDiskSelectionDialog l_objPrimaryDiskSelectionDialog = 
                    new PrimaryDiskSelectionDialog((IRConfigEngine)engine,a_objLDData,2,getSelectedMode());
             if(l_objPrimaryDiskSelectionDialog.isPrimaryDiskChanged()){
                 refreshLDSummary();
                 // The tree was rebuilt, so no disk is selected and the button is hidden.
                 validatePrimaryDiskButton(null);
             }
           }catch(VKObjectNotPresentException ex)
           {
              new CustomMsgBox(getContentPane(),Resource.getString("MSG_ERR_PRIMARY_DISK_CHANGE","Failed to change Primary Disk !"));
              ex.printStackTrace();
           }
   }
   
   /**
    * Chooses the help page from the wizard mode: 1, 2 and 3 each have their own page, and any
    * other mode gets the default page.
    */
   public String getHelpPage(){
        switch(getSelectedMode()){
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

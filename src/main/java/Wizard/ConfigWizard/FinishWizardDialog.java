/*
 * Final step of the configuration wizard. It shows each virtual disk the engine reports as newly
 * created, with the arrays its space comes from, and, when there are any, the newly created arrays
 * that no virtual disk would use if the configuration were written now. The constructor builds
 * both trees from the engine's current state and then shows the dialog, so the summary reflects
 * whatever the earlier steps left in the engine. Finish writes the configuration to the controller
 * and closes the dialog even when the write fails. Back and the step buttons dispose this dialog
 * and open an earlier step on the same engine. In guided mode, back first clears the engine and
 * starts a fresh assisted engine.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import RennoRel.VKNotRespondingException;
import RennoRel.VKOperationFailedException;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.AssistedConfigEngine;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigEngine;
import SASKernel.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import SASKernel.ConfigurationHelpers.LDData;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FinishWizardDialog extends BaseConfigWizardDialog
{
	//GUI components
	private String mnemonics[];
	/**
	 * Both trees use the inherited renderer, and both get their models only through the two
	 * refresh methods.
	 */
	private JTree unusedArrayTree = new JTree(), summaryTree = new JTree();
	/**
	 * Guided mode changes the bottom button row and makes back restart the wizard instead of
	 * returning to virtual disk creation.
	 */
	private boolean isGuidedMode;
	/**
	 * Set by refreshUnusedArrays; its size decides whether the unused-arrays panel is added at
	 * all.
	 */
	private ArrayList unusedArrays;

	/**
	 * The selected mode is stored first so that the help page and every dialog opened from here
	 * receive it.
	 */
	public FinishWizardDialog(BaseConfigEngine eng, boolean isGuided, int a_intSelectedMode)
	{
		super(eng);
		setSelectedMode(a_intSelectedMode);
		isGuidedMode = isGuided;

		//update "next" button
		mnemonics = Resource.getResourceMnemonic(
			Resource.getString("BUTTON_FINISH_TEXT", "Finish"));

		// The mnemonic helper returns the label text first; only when it returns a second entry
		// does that entry's first character become the mnemonic.
		nextButton.setText(mnemonics[0]);
		if(mnemonics.length == 2)	
			nextButton.setMnemonic(mnemonics[1].charAt(0));

		//INIT GUI COMPONENTS
		centerPanel.setLayout(new BorderLayout());
		//populate tree : unused arrays
		refreshUnusedArrays();
		unusedArrayTree.setCellRenderer(renderer);//object once used again	

		//populate summaryTree
		refreshLDSummary();
		summaryTree.setCellRenderer(renderer);
		
		//add panel for unused arrays list
		if( unusedArrays.size() > 0)
		{
			JPanel leftPart = new JPanel(new BorderLayout());	
			leftPart.setBorder(BorderFactory.createTitledBorder(
							Resource.getString("LABEL_UNUSEDARRAYS_TEXT", "Unused Arrays")));
			leftPart.add( new JScrollPane( unusedArrayTree ) );
			// The width is scaled from 150 pixels on a 1024-wide screen, e.g. 1920 * 150 / 1024 =
			// 281. BorderLayout ignores the preferred height of an EAST component, so 0 is
			// harmless.
			leftPart.setPreferredSize(new Dimension((MainFrame.SCREEN_SIZE.width * 150)/1024, 0));
			centerPanel.add(leftPart, BorderLayout.EAST);
		}
		
		JPanel rightPart = new JPanel(new BorderLayout());
		mnemonics = Resource.getResourceMnemonic(
			Resource.getString("LABEL_LDSUMMARY_TEXT", "Virtual Disk Summary"));

		JLabel labelVDSummary = new JLabel(mnemonics[0]); 	
		if(mnemonics.length == 2)
			labelVDSummary.setDisplayedMnemonic(mnemonics[1].charAt(0));

		// Linking the label makes its mnemonic move focus to the summary tree.
		labelVDSummary.setLabelFor(summaryTree);	
		rightPart.add( labelVDSummary, BorderLayout.NORTH);
		rightPart.add( new JScrollPane( summaryTree ), BorderLayout.CENTER);
		centerPanel.add(rightPart , BorderLayout.CENTER);

		if(isGuided)
		{
			// Guided mode rebuilds the row as Cancel, Back, Modify, Finish; any other button the
			// base dialog had placed there is dropped.
			bottomPanel.removeAll();
			bottomPanel.add(cancelButton);	
			bottomPanel.add(backButton);	

			mnemonics = Resource.getResourceMnemonic(
				Resource.getString("BUTTON_MODIFY_TEXT", "Modify"));

			JButton modifyButton = new JButton(mnemonics[0]);
			if(mnemonics.length == 2)
			modifyButton.setMnemonic(mnemonics[1].charAt(0));

			modifyButton.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{
						// Modify closes the summary and opens manual virtual disk creation on the
						// same engine, so the guided result can be edited by hand.
						dispose();
						new VirtualDiskCreationDialog(engine, getSelectedMode());
					}
			});
			bottomPanel.add(modifyButton);
			bottomPanel.add(nextButton);	
		}
		// Everything is built before show, so the dialog appears complete.
		show();
	}

	public void back()
	{
		dispose();
		if(isGuidedMode)
		{//if is guided mode by pressing back we got to start of the wizard
			//clear everything of current engine
			try{
				// If clearing fails, a message is shown and no dialog is opened, since this one is
				// already disposed.
				engine.deleteEveryThing();
			}
			catch(Exception ex)
			{
				new CustomMsgBox(this, Resource.getString(
					"MSG_CONFIG_CORRUPTED", "Configuration Corrupted !"));
					ex.printStackTrace();
					return;
			}
			try{
				// A new assisted engine is built on the same adapter. If construction throws,
				// engine still holds the cleared engine, and the guided dialog opens on that.
				engine = new AssistedConfigEngine(engine.getCurrentAdapter());
			}
			catch(Exception ex){}
			new GuidedConfigDialog((ConfigEngine)engine, getSelectedMode());
		}
		else
		{
			// Adapter type 2 routes to the IR-specific creation dialog and requires the engine to
			// be an IRConfigEngine; every other type uses the generic dialog.
			if( engine.getCurrentAdapter().getAdapterType() == 2)
				new IRVirtualDiskCreationDialog((IRConfigEngine)engine, getSelectedMode());
			else
				new VirtualDiskCreationDialog(engine, getSelectedMode());
		}
	}

	public void next()
	{
		//try to writeConfiguration here
		try
		{
			// The specific exceptions are caught before the general one so each gets its own
			// message; whatever happens, the dialog is disposed afterwards.
			engine.writeConfiguration();
		}
		catch(VKOperationFailedException ex)
		{
			CustomMsgBox.errorMsg(ex);
			ex.printStackTrace();
		}
		catch(VKNotRespondingException ex)
		{
			new CustomMsgBox(this, Resource.getString(
				"MSG_DEVNOT_RESPONDING", "Device not responding !"));
			ex.printStackTrace();
		}
		catch(Exception ex)
		{
			new CustomMsgBox(this, Resource.getString("MSG_CONFIG_FAILED",
				"Can not write configuraion : Unknown Exception !"));
			ex.printStackTrace();
		}	
		
		dispose();
	}			

	/**
	 * Index 3 is the last of the four names from getStepNames.
	 */
	public int getStep()
	{
		return 3;
	}

	public Object[] getStepNames()
	{

		String STEP_NAMES[] = { 
			Resource.getString("MODE_SEL_STEP", "Mode Selection"), 
			Resource.getString("MANUAL_MODE_ARRAY", "Array Selection"),
			Resource.getString("MANUAL_MODE_LOGICALDRIVE", "Virtual Disk Creation"), 
			Resource.getString("MANUAL_MODE_FINISH", "Finish") }; 

		return STEP_NAMES;
	}

	public void goToStep(int step)
	{
		// Step 0 works only for a ConfigEngine, otherwise nothing happens. Step 2 goes through
		// back so guided mode still resets the engine. Other values are ignored.
		if(step == 0 && engine instanceof ConfigEngine)
		{
			dispose();
			new ModeSelectionDialog(engine, getSelectedMode());
		}
		else if(step == 1)//arrays
		{
			dispose();
			new ArraySelectionDialog(engine, getSelectedMode());
		}	
		else if(step == 2)//VDisk
		{
			back();
		}
	}

	private void refreshUnusedArrays()
	{
		// Each returned element is cast to ArrayData below.
		unusedArrays = engine.getListOfUnusedNewlyCreatedArraysIfIWriteConfigNOW();

		// With no unused arrays the tree keeps its default model, which is never displayed because
		// the panel is not added.
		if( unusedArrays.size() <= 0)
			return;

		DefaultMutableTreeNode unusedRoot = new DefaultMutableTreeNode(
			new GUIData(Resource.getString("UNUSED_ARRAYS_TEXT", "Unused Arrays"), 0));

		for( int i=0; i< unusedArrays.size(); i++)
		{
			ArrayData data = (ArrayData)unusedArrays.get(i);
			unusedRoot.add( populateArrayNode(data));	
		}
		unusedArrayTree.setModel(new DefaultTreeModel(unusedRoot));
		expandTree(unusedArrayTree);	
	}
			
	
	private void refreshLDSummary()
	{	
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(
			new GUIData(Resource.getString(	"NEWLDCREATED_TEXT", "New Virtual Disk"), 0));

		// Each new disk becomes a node flagged 3, with one child per constituent hole, so an array
		// appears once for each hole it contributes.
		ArrayList newLDs = engine.getNewlyCreatedLDs();
		for( int i=0; i< newLDs.size(); i++)
		{
			LDData ldNew = (LDData)newLDs.get(i);
			DefaultMutableTreeNode ldNd = new DefaultMutableTreeNode( 
				new GUIData(ldNew, 3));
		
			ArrayList holeList = ldNew.constituentArrayHoles();		
			for (int j=0; j< holeList.size(); j++)
			{
				ArrayHoleData hole = (ArrayHoleData)(holeList.get(j));
				ArrayData data = hole.getArrayData();
				ldNd.add( populateArrayNode(data));
			}
			root.add(ldNd);
		}
		summaryTree.setModel( new DefaultTreeModel(root));
		expandTree(summaryTree);	
	}
	
	public String getStatus()
	{
		return Resource.getString(
			"MSG_STATUS_FINISH", "View the summary and finally press Finish to write the configuration");
	}

	public String getHelpPage()
	{
	    // Mode 1 maps to the auto help page, 2 to manual, 3 to guided, and anything else to the
	    // default page.
	    switch ( getSelectedMode() )
	    {
	        case 2:
	        {
	            return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_MANUAL_DIALOG");
	        }
	            
	        case 3:
	        {
	            return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
	        }
	            
	        case 1:
	        {
	            return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_AUTO_DIALOG");
	        }
	            
	        default:
	        {
	            return HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
	        }
	            
	    }
	}

    /**
     * @return Returns true if user wants to close the dialog otherwise false.
     */
    public boolean warningDialog()
    {
        // Returns the user's answer to the close confirmation unchanged.
        if( ! CustomMsgBox.confirm(getContentPane(), Resource.getString("MSG_WARNING_DIALOG",
                                                                        "Do you want to close the window ?")))
        {
            return false;
        }
        return true;
    }
}

/*
 * Guided configuration step. It collects a redundancy policy, a choice of existing arrays, new
 * arrays or both, and a desired virtual disk count, then hands them to the assisted engine. The
 * constructor builds the radio groups and spinner, then disables choices the engine reports as
 * impossible. Next maps the selections to codes and calls setAssistedConfigOptions. On success it
 * replaces this dialog with the guided finish dialog; on failure it stays open with a message.
 * Back returns to mode selection on the same engine.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import SASKernel.ConfigurationHelpers.AssistedConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigEngine;
import SASKernel.ConfigurationHelpers.MaxConfigLimitCrossedException;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class GuidedConfigDialog extends BaseConfigWizardDialog
{
	//GUI Components
	private JRadioButton redundancyOnly, redundancyTry, noRedundancy, existingOnly,
	noExistingArray, bothArrays;

	/**
	 * Holds the desired virtual disk count, which the engine also treats as an upper limit.
	 */
	private JSpinner txtNumHint;
	private String[] mnemonics;

	public GuidedConfigDialog(ConfigEngine eng, int a_intSelectedMode)
	{
		super(eng);
		//INIT GUI COMPONENTS
		
		mnemonics = Resource.getResourceMnemonic(
			Resource.getString("LABEL_REDUNDANCY_ONLY", "Redundancy Only"));
		
		redundancyOnly = new JRadioButton( mnemonics[0] );
		if(mnemonics.length == 2)
			redundancyOnly.setMnemonic(mnemonics[1].charAt(0));
			
		mnemonics = Resource.getResourceMnemonic(
			Resource.getString("LABEL_REDUNDANCY_TRY", "Redundancy when possible"));
		redundancyTry = new JRadioButton(mnemonics[0]);
		if(mnemonics.length == 2)
			redundancyTry.setMnemonic(mnemonics[1].charAt(0));	
		
		mnemonics = Resource.getResourceMnemonic(
			Resource.getString("LABEL_REDUNDANCY_NO", "No Redundancy"));
		noRedundancy = new JRadioButton(mnemonics[0]);
		if(mnemonics.length == 2)
			noRedundancy.setMnemonic(mnemonics[1].charAt(0));	

		mnemonics = Resource.getResourceMnemonic(
			Resource.getString("LABEL_EXISTINGARRAY_ONLY", "Use Existing Arrays Only"));
		existingOnly = new JRadioButton(mnemonics[0]);
		if(mnemonics.length == 2)
			existingOnly.setMnemonic(mnemonics[1].charAt(0));	

		mnemonics = Resource.getResourceMnemonic(
			Resource.getString("LABEL_NO_EXISTINGARRAY", "Don't use Existing Arrays"));
		noExistingArray = new JRadioButton(mnemonics[0]);
		if(mnemonics.length == 2)
			noExistingArray.setMnemonic(mnemonics[1].charAt(0));	

		mnemonics = Resource.getResourceMnemonic(
			Resource.getString("LABEL_USE_ALLARRAYS", "Use Existing and New Arrays"));
		bothArrays = new JRadioButton(mnemonics[0]);
		if(mnemonics.length == 2)
			bothArrays.setMnemonic(mnemonics[1].charAt(0));

		setSelectedMode(a_intSelectedMode);

		// The vertical gap is scaled from 20 pixels on a 768-high screen, e.g. 1080 * 20 / 768 =
		// 28.
		centerPanel.setLayout( new FlowLayout(FlowLayout.CENTER, 5, 
			(MainFrame.SCREEN_SIZE.height*20)/768));

		// Three rows, one per option; the sizes are scaled from a 500 by 120 panel on a 1024 by
		// 768 screen.
		JPanel redundancyPanel = new JPanel(new GridLayout(3,1,0,(MainFrame.SCREEN_SIZE.height*10)/768));
		redundancyPanel.setPreferredSize(new Dimension(
			(MainFrame.SCREEN_SIZE.width*500)/1024,	(MainFrame.SCREEN_SIZE.height*120)/768));
		ButtonGroup redundancyGroup = new ButtonGroup();
		redundancyGroup.add(redundancyOnly);
		redundancyPanel.add(redundancyOnly);
		redundancyGroup.add(redundancyTry);
		redundancyPanel.add(redundancyTry);
		redundancyGroup.add(noRedundancy);
		redundancyPanel.add(noRedundancy);
		// This default and the one for array usage may be overridden by the availability checks
		// below.
		redundancyTry.setSelected(true);	
		redundancyPanel.setBorder( BorderFactory.createTitledBorder(
			Resource.getString("LABEL_REDUNDANCY_GROUP", "Redundancy")));

		JPanel existingArraysPanel = new JPanel(new GridLayout(3,1,0,(MainFrame.SCREEN_SIZE.height*10)/768));
		existingArraysPanel.setPreferredSize(new Dimension(
			(MainFrame.SCREEN_SIZE.width*500)/1024, (MainFrame.SCREEN_SIZE.height*120)/768));
		ButtonGroup existingArraysGroup = new ButtonGroup();
		existingArraysGroup.add(existingOnly);
		existingArraysPanel.add(existingOnly);
		existingArraysGroup.add(noExistingArray);
		existingArraysPanel.add(noExistingArray);
		existingArraysGroup.add(bothArrays);
		existingArraysPanel.add(bothArrays);
		bothArrays.setSelected(true);
		existingArraysPanel.setBorder( BorderFactory.createTitledBorder(
			Resource.getString("LABEL_EXISTINGARRAYS_GROUP", "Existing Arrays")));

		JPanel ldNumberPanel = new JPanel();
		mnemonics = Resource.getResourceMnemonic(
			Resource.getString("LABEL_LDNUM_HINT", 
			"<html>Desired Number of Virtual Disks : <br>(Actual number of virtual disks will depend upon<br>current configuration.)</html>"));
		JLabel hint = new JLabel(mnemonics[0]);
		if(mnemonics.length == 2)
			hint.setDisplayedMnemonic(mnemonics[1].charAt(0));
			
		int currentLDCount = 0;
		try
		{
			// The list returned for this type code is counted as the controller's existing logical
			// devices; if the lookup fails, the count stays 0 and the spinner maximum becomes the
			// full controller limit.
			ArrayList logicalDevices = engine.getCurrentAdapter().getSASObjectsArrayList((short) 0x2000);
			currentLDCount = logicalDevices.size();
		}
		catch(Exception ex)
		{
			System.out.println("Exception while finding Logical Devices ...");
			ex.printStackTrace();
		}
		// At least 1, so that a controller already at its limit still gets a valid range; Next then
		// reports the limit.
		int maxLDNew = Math.max(1, eng.getCurrentAdapter().getInformation().getmaxLDs() - currentLDCount);	
		// The spinner starts at the maximum and allows from 1 up to maxLDNew.
		txtNumHint =new JSpinner( new SpinnerNumberModel( maxLDNew , 1, maxLDNew, 1) );
		// For example, a limit of 16 with 10 existing disks gives a range of 1 to 6 starting at 6;
		// with 16 existing the range is just 1. The label's mnemonic focuses the spinner.
		hint.setLabelFor(txtNumHint);	
			
		ldNumberPanel.add(hint);
		ldNumberPanel.add(txtNumHint);
				
		centerPanel.add(redundancyPanel);
		centerPanel.add(existingArraysPanel);
		centerPanel.add(ldNumberPanel);
		
		//set the appropriate option availibility
		
		if(!((AssistedConfigEngine)engine).isRedundancyPossible())
		{	//disable redundancy
			// The engine must be an AssistedConfigEngine for these casts. When redundancy is
			// impossible, both redundancy choices are disabled and No Redundancy is selected.
			redundancyOnly.setEnabled(false);
			redundancyTry.setEnabled(false);	
			noRedundancy.setSelected(true);
		}
		// This runs after the block above, so when neither mode is possible No Redundancy ends up
		// selected but disabled.
		noRedundancy.setEnabled( ((AssistedConfigEngine)engine).isNoRedundancyPossible());	
		//disable oldArray usage
		if(engine.getOldArraysWithSpace().size() <= 0)
		{
			// With no old array that has free space, only new arrays can be used.
			existingOnly.setEnabled(false);
			bothArrays.setEnabled(false);
			noExistingArray.setEnabled(true);
			noExistingArray.setSelected(true);	
		}
		if(engine.getUnconfiguredPDList().size() <= 0)
		{//disable newArray usage
			// With no unconfigured drives, only existing arrays can be used. This block runs
			// second, so when both lists are empty Existing Only ends up selected and is the only
			// enabled choice.
			noExistingArray.setEnabled(false);
			bothArrays.setEnabled(false);
			existingOnly.setEnabled(true);
			existingOnly.setSelected(true);
		}		
		
		show();
	}
	
	public void back()
	{
		dispose();	
		new ModeSelectionDialog(engine, getSelectedMode());
	}		

	public void next()
	{	
		// Codes sent to the engine: 1 means redundancy only, 3 redundancy when possible, 2 no
		// redundancy.
		int redundancyOption;
		
		if( redundancyOnly.isSelected())
			redundancyOption = 1;
		else if( redundancyTry.isSelected())
			redundancyOption = 3;
		else
			redundancyOption = 2;
		
		// Codes sent to the engine: 1 means existing arrays only, 3 both, 2 no existing arrays.
		int existingOption;
		
		if( existingOnly.isSelected())
			existingOption = 1;
		else if(bothArrays.isSelected())
			existingOption = 3; 
		else
			existingOption = 2;

		//the hint for num LDs is also an upper limit
        int numLDHint = ((Integer)  txtNumHint.getValue() ).intValue();
		
		// The spinner value is an Integer because its model was built from ints. Dispose comes
		// only after the options are accepted, so on any exception the dialog stays open for
		// another try.
		try{
			((AssistedConfigEngine)engine).setAssistedConfigOptions(redundancyOption, existingOption, 
				numLDHint);
			dispose();	
			new GuidedFinishDialog((AssistedConfigEngine)engine, getSelectedMode());
		}
		catch(MaxConfigLimitCrossedException ex)
		{
			// A configuration over the controller limit gets its own message; any other failure
			// falls to the general handler.
			new CustomMsgBox(getContentPane(), Resource.getString(
			"MSG_MAXCONFIG_EXCEEDED", "Max Configuration limit exceeded !"));
			ex.printStackTrace();
		}
		catch(Exception ex)
		{
			new CustomMsgBox(getContentPane(), 
				Resource.getString("MSG_GUIDEDCONFIG_FAILED", 
				"Guided Configuration failed !"));
			ex.printStackTrace();
		}
	}

	public Object[] getStepNames()
	{	
		String STEP_NAMES[] = { 
			Resource.getString("MODE_SEL_STEP", "Mode Selection"), 
			Resource.getString("GUIDED_CONFIG_STEP1", "Guided Config"), 
			Resource.getString("GUIDED_CONFIG_STEP2", "Virtual Disk Parameters") }; 

		return STEP_NAMES;
	}	

	public int getStep()
	{
		// Index 1 is the second of the three names from getStepNames.
		return 1;
	}

	public void goToStep(int step)
	{
		// Step 2 runs next with the current choices; step 1 is this dialog and does nothing.
		if(step == 0)
			back();
		else if( step == 2)
			next();
	}
	
	public String getStatus()
	{
		return Resource.getString(
			"MSG_STATUS_GUIDED",  
			"Select the choices given above and then proceed to next step for guided configuration");
	}

	public String getHelpPage()
	{
		return HelpContextResourse.getHelpPageName("HELP_PAGE_CONF_WIZ_GUIDED_DIALOG");
	}
	
}

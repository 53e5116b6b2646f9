/*
 * Forms the final wizard step: the drive summary from RaidParamPanel is stacked above a panel for
 * choosing reconstruction parameters, and the next button is relabelled as the finish button.
 */
package Wizard.ReconWizard;

import SASKernel.SASLogical.SASLogicalDrive;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import javax.swing.BoxLayout;

public class ReconFinishWizardDialog extends BaseReconWizardDialog
{

    RaidParamPanel informationWindow;
    SelectReconstParametersPanel raidSizeChange;
    private String[] mnemonics;

    public ReconFinishWizardDialog(SASLogicalDrive ld, boolean isDelete, short numOfDrives)
    {
        super(ld);
        informationWindow = new RaidParamPanel(this, ld,isDelete);
        // The parameter panel receives the drive's current primary RAID level, whether drives are
        // being added rather than removed, and the number of drives involved.
        raidSizeChange = new SelectReconstParametersPanel(this, ld.getInformation().getldConfig().getparams().getPRL(),!isDelete , numOfDrives);
        centerPanel.setLayout(new BoxLayout(centerPanel,BoxLayout.Y_AXIS));
        centerPanel.add(informationWindow);
        centerPanel.add(raidSizeChange);

        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_FINISH_TEXT", "Finish"));
        nextButton.setText(mnemonics[0]);
        if (mnemonics.length == 2){
        	nextButton.setMnemonic(mnemonics[1].charAt(0));
        }

    }


	 protected int getScreenID()
    {
        return this.getStep();
    }

       public int getStep()
      {
               return 2;
      }

    /**
     * The level selected in the parameter panel is cast to char, so only its low 16 bits are kept.
     */
    public char getRAIDLevel()
    {
        return (char)raidSizeChange.getSelectedRAIDLevel();
    }

    /**
     * Unlike the selection step, this step always asks before closing and returns the user's
     * answer.
     */
    public boolean  warningDialog()
    {

        if(!CustomMsgBox.confirm(this.getContentPane(), Resource.getString("MSG_WARNING_DIALOG","Do you want to close the window ?")))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_RECON_WIZ_DIALOG");
    }
}

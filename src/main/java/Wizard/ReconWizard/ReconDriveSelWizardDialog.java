/*
 * Forms the first wizard step, in which the user picks physical drives to add to or remove from a
 * logical drive. The constructor chooses a panel that lists free drives for adding or used drives
 * for removing. getSelectedPhysicalDrives exposes that panel's choice to later steps, such as the
 * tree built in RaidParamPanel.
 */
package Wizard.ReconWizard;

import SASKernel.SASLogical.SASLogicalDrive;

import Utils.CustomMsgBox;
import Utils.HelpContextResourse;
import Utils.Resource;

import java.util.ArrayList;

public class ReconDriveSelWizardDialog extends BaseReconWizardDialog
{
    protected SelectPhysicalDrivesPanel physicalDrives;
    /**
     * The chosen message is an HTML pattern whose {0,number} placeholder takes the maximum number
     * of drives that may be selected.
     */
    protected String message = new String("");

        public ReconDriveSelWizardDialog(SASLogicalDrive ld, boolean isInsert)
        {
                super(ld);
                if(isInsert)
                {
                        message = Resource.getString("RECON_DRIVE_ADD_MESSAGE","<HTML>Select drive(s) that you want to add to the volume.<BR>You may select a maximum of {0,number} drives</HTML>");
                        physicalDrives = new SelectPhysicalDrivesPanel(this,SelectPhysicalDrivesPanel.FREE_PHYSICAL_DRIVE_SELECTION);
                }
                else
                {
                        message = Resource.getString("RECON_DRIVE_REMOVE_MESSAGE","<HTML>Select drive that you want to remove to the volume.<BR>You may select a maximum of {0,number} drive</HTML>");
                        physicalDrives = new SelectPhysicalDrivesPanel(this,SelectPhysicalDrivesPanel.USED_PHYSICAL_DRIVE_SELECTION);
                }
                centerPanel.add(physicalDrives);


        }

        protected int getScreenID()
         {
            return this.getStep();
         }

    public int getStep()
    {
        return 1;
    }
    ArrayList getSelectedPhysicalDrives()
    {
        return physicalDrives.getSelectedPhysicalDrivesList();
    }

    public String getHelpPage()
    {
        return HelpContextResourse.getHelpPageName("HELP_PAGE_RECON_WIZ_DIALOG");
    }

    /**
     * Asks for confirmation before closing only when at least one drive is selected, and returns
     * the user's answer; with no selection, or a null list, it returns true at once.
     */
    public boolean warningDialog()
    {

        if (getSelectedPhysicalDrives() != null && getSelectedPhysicalDrives().size() > 0)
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
       return true;
    }

}

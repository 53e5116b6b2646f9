package GUIHelper;

import GUI.VivaldiStartupDialog;

import RennoRel.VKOperationFailedException;

import KernelServices.NotifyObject;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import SASKernel.LibraryAPI.StoreLib.MR_LD_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import SASKernel.LibraryAPI.StoreLib.SL_PARTITION_DETAILS_T;
import SASKernel.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import SASKernel.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASLogical.SASLogicalDriveOperationsAllowed;
import SASKernel.SASServer;

import Services.KernelConstants;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class LogicalDriveHelper extends Observable implements GUIHelperInterface {

    /**
     * Holds value of property parent.
     */
    private GUIHelperInterface parent;

    private SASLogicalDrive ldrive;
    private MR_LD_INFO ldInfo;
    private MR_LD_PROPERTIES ldProp;
    private MR_LD_PARAMETERS ldParam;
    SASLogicalDriveOperationsAllowed allowedOps;
    private String[] mnemonics;
    private char mnemonicChar = ' ';
    private OperationDetails tempOPD = null;
    private static String[][] STRIPE_SIZE_ARR = new String[][]{
        {"LD_STRIPE_SIZE_512", "512 Byte"},
        {"LD_STRIPE_SIZE_1K", "1 KB"},
        {"LD_STRIPE_SIZE_2K", "2 KB"},
        {"LD_STRIPE_SIZE_4K", "4 KB"},
        {"LD_STRIPE_SIZE_8K", "8 KB"},
        {"LD_STRIPE_SIZE_16K", "16 KB"},
        {"LD_STRIPE_SIZE_32K", "32 KB"},
        {"LD_STRIPE_SIZE_64K", "64 KB"},
        {"LD_STRIPE_SIZE_128K", "128 KB"},
        {"LD_STRIPE_SIZE_256K", "256 KB"},
        {"LD_STRIPE_SIZE_512K", "512 KB"},
        {"LD_STRIPE_SIZE_1M", "1 MB"},
        {"LD_STRIPE_SIZE_2M", "2 MB"},
        {"LD_STRIPE_SIZE_4M", "4 MB"}};

    public LogicalDriveHelper(SASLogicalDrive logi, GUIHelperInterface parentObject) {
        ldrive = logi;
        ldInfo = ldrive.getInformation();
        ldProp = ldInfo.getldConfig().getproperties();
        ldParam = ldInfo.getldConfig().getparams();

        parent = parentObject;
        logi.addObserver(this);
    }

    public ISASObject getDeviceObject() {
        return ldrive;
    }

    public String getText() {
        String ldName = ldrive.getName();

        if( (ldName.length() > 0) && Resource.isLocaleSupportedForOEM()){
            //include the drive name for OEM locales
            return Resource.getString("LDRIVE_TEXT", "Virtual Disk") + " " + ldrive.getID() + " : " + ldName +
                                " : " + Resource.getString("RAID_LEVEL_TEXT", "RAID ") + getRAIDLevel() + " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(ldrive.getSize()));
        }

        //return original concatenated String
        return Resource.getString("LDRIVE_TEXT", "Virtual Disk") + " " + ldrive.getID() + " : " + Resource.getString("RAID_LEVEL_TEXT", "RAID ") + getRAIDLevel() + " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(ldrive.getSize()));
    }


    public String toString() {
        return getText();
    }

    public String getDescription() {
        return "<html>" + getText() + "<br>" + Resource.getString("LABEL_STATE_TEXT", "State : ") + getState() + "</html>";
    }

    public String getState() {

        int state = ldParam.getstate();
        if (state == 2) {
            return Resource.getString("LDRIVE_STATE_DEGRADED", "Degraded");
        } else if (state == 0) {
            return Resource.getString("LDRIVE_STATE_OFFLINE", "Offline");
        } else if (state == 1) {
            return Resource.getString("LDRIVE_STATE_PARTDERGRADED", "Partially Degraded");
        } else if (state == 3) {
            return Resource.getString("LDRIVE_STATE_OPTIMAL", "Optimal");
        }
        return null;
    }

    public byte getType() {
        return 3;
    }

    public String getIcon() {
        return Resource.getString("LDRIVE_IMAGE", "volume.jpg");
    }

    public ArrayList getOperationList() {
        ArrayList opList = new ArrayList();
        try {
            allowedOps = ldrive.getAllAllowedOperations();
        } catch (Exception ex) {
            System.out.println("Allowed Operation is not available !");
            ex.printStackTrace();
            return opList;
        }

        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_2", "Locate Virtual Disk"));
        addOperation(opList, tempOPD = new OperationDetails(4, mnemonics[0], Resource.getString("LDRIVE_OPERATION_2_DESC", "Identifies virtual disk members by blinking the associated physical disk(s) activity LED"), null));
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }

        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_3", "Stop Locating Virtual Disk"));
        addOperation(opList, tempOPD = new OperationDetails(5, mnemonics[0], Resource.getString("LDRIVE_OPERATION_3_DESC", "Aborts the Locate Virtual Disk operation"), null));
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }

        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_4", "Check Consistency"));
        addOperation(opList, tempOPD = new OperationDetails(6, mnemonics[0], Resource.getString("LDRIVE_OPERATION_4_DESC", "Starts a check consistency operation on the selected virtual disk"), null));
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }

        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_5", "Cancel Check Consistency"));
        addOperation(opList, tempOPD = new OperationDetails(7, mnemonics[0], Resource.getString("LDRIVE_OPERATION_5_DESC", "Cancels the current check consistency operation on the selected virtual disk"), null));
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }

        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_6", "Start Initialization"));
        addOperation(opList, tempOPD = new OperationDetails(9, mnemonics[0], Resource.getString("LDRIVE_OPERATION_6_DESC", "Starts an initialization operation on the selected virtual disk"), Boolean.TRUE));
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }

        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_7", "Abort Initialization"));
        addOperation(opList, tempOPD = new OperationDetails(10, mnemonics[0], Resource.getString("LDRIVE_OPERATION_7_DESC", "Cancels the current initialization operation on the selected virtual disk"), null));
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }

        SASAdapter ctrl = (SASAdapter) getParent().getDeviceObject();
        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_8", "Set Virtual Disk Properties"));
        addOperation(opList, tempOPD = new OperationDetails(2, mnemonics[0], Resource.getString("LDRIVE_OPERATION_8_DESC", "Defines virtual disk operation parameters"), Boolean.TRUE));
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }

        mnemonics = Resource.getResourceMnemonic(Resource.getString("LDRIVE_OPERATION_1", "Delete Virtual Disk"));
        addOperation(opList, tempOPD = new OperationDetails(3, mnemonics[0], Resource.getString("LDRIVE_OPERATION_1_DESC", "Deletes the specified virtual disk"), null));
        if (mnemonics.length == 2) {
            tempOPD.setMnemonics(mnemonics[1].charAt(0));
        }

        return opList;
    }

    private void addOperation(ArrayList opList, OperationDetails opDetails) {
        try {
            if (allowedOps.isOperationAllowed((short) opDetails.getOpcode())) {
                opList.add(opDetails);
            }
        } catch (Exception ex) {
        }
    }

    public boolean isOperationAllowed(int opId) {
        if (opId == 3) {
            if (isOSDrive()) {
                new CustomMsgBox(Resource.getString("MSG_OS_LD", "This is an OS drive. This virtual drive cannot be deleted."));
                return false;
            }

            if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_CLEARCONFIG_CONFIRM", "Warning : This will delete the Virtual Disk ! Are you sure ?"))) {
                return false;
            }

            if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_LDDELETE_DATA_LOST", "Data contained in the virtual drive will be lost. Do you want to continue ?"))) {
                return false;
            }
        } else if (opId == 2) {
            if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_SETLDPROP_CONFIRM", "Warning : This will set Virtual Disk properties ! Are you sure ?"))) {
                return false;
            }
        } else if (opId == 9) {
            if (isOSDrive()) {
                new CustomMsgBox(Resource.getString("MSG_OS_LD_INIT", "This is an OS drive. This virtual drive cannot be initialized."));
                return false;
            }

            if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_LDINIT_DATA_LOST", "Initialization will result in data loss on the selected Virtual Disk(s). Proceed ?"))) {
                return false;
            }
        }
        return true;
    }

    public void issueOperation(OperationDetails op) {
        try {
            VivaldiStartupDialog.mainScreen.busy();
            ldrive.fireOperation(op);
        } catch (VKOperationFailedException ex) {
            CustomMsgBox.errorMsg(ex);
            ex.printStackTrace();
        } catch (Exception ex) {
            new CustomMsgBox(Resource.getString("MSG_UNKNOWN_ERROR", "Operation Failed"));
            ex.printStackTrace();
        } finally {
            VivaldiStartupDialog.mainScreen.ready();
        }
    }

    public ProgressInfo getProgressInfo() throws Exception {
        MR_LD_PROGRESS progCached = ldrive.getInformation().getprogInfo();

        OperationDetails op = new OperationDetails(8, null);
        ldrive.fireOperation(op);
        MR_LD_PROGRESS prog = (MR_LD_PROGRESS) op.getParam();

        ProgressInfo info = new ProgressInfo();

        if (prog.getactive_MR_LD_PROGRESS1().getbgi()) {
            info.opCode = 9;
            info.value = prog.getbgi().getprogress();
            info.text = Resource.getString("OPERATION_BGI_TEXT", "Background Initialize");
            info.abortOpCode = 7;
            info.elapsedSecs = prog.getbgi().getelapsedSecs();
            info.estimatedSecs = prog.getbgi().getEstimatedSecs();
            if (progCached.getbgi().getelapsedSecs() != info.elapsedSecs || progCached.getbgi().getprogress() != info.value) {
                System.out.println("ATTENTION : progressInfo value differs from cached one !");
                System.out.println("Cached progress value & Elapsed Sec = "
                        + progCached.getbgi().getprogress() + "," + progCached.getbgi().getelapsedSecs());
                System.out.println("Current progress value & Elapsed Sec = "
                        + info.value + "," + info.elapsedSecs);
            }

            return info;
        } else if (prog.getactive_MR_LD_PROGRESS1().getcc()) {
            info.opCode = 6;
            info.value = prog.getcc().getprogress();
            info.text = Resource.getString("OPERATION_CC_TEXT", "Check Consistency");
            info.abortOpCode = 7;
            info.elapsedSecs = prog.getcc().getelapsedSecs();
            info.estimatedSecs = prog.getcc().getEstimatedSecs();
            return info;
        } else if (prog.getactive_MR_LD_PROGRESS1().getrecon()) {
            info.opCode = 12;
            info.value = prog.getrecon().getprogress();
            info.text = Resource.getString("OPERATION_RECON_TEXT", "Reconstruction");
            info.abortOpCode = -1;
            info.elapsedSecs = prog.getrecon().getelapsedSecs();
            info.estimatedSecs = prog.getrecon().getEstimatedSecs();
            return info;
        } else if (prog.getactive_MR_LD_PROGRESS1().getfgi()) {
            info.opCode = 9;
            info.value = prog.getfgi().getprogress();
            info.text = Resource.getString("OPERATION_FGI_TEXT", "Foreground Initialize");
            info.abortOpCode = 10;
            info.elapsedSecs = prog.getfgi().getelapsedSecs();
            info.estimatedSecs = prog.getfgi().getEstimatedSecs();
            return info;
        } else {
            throw new Exception("No Progress");
        }
    }

    private String getRAIDLevel() {


        raidLevels_MR_CTRL_INFO raidCapability = ((SASAdapter) parent.getDeviceObject()).getInformation().getraidLevels_MR_CTRL_INFO();

        int numDrv = this.ldParam.getnumDrives();
        if (this.ldParam.getPRL() == 1 && numDrv > 2) {
            return "1E";
        }
        if (this.ldParam.getPRL() == 0 && this.ldrive.getArrayCount() > 1) {
            return "" + this.ldParam.getPRL() + "0";
        }
        if (this.ldParam.getPRL() == 0) {
            return "" + this.ldParam.getPRL() + "";
        }
        if (raidCapability.getSRL_03() != 0 && ldrive.getArrayCount() > 1) {
            return "" + this.ldParam.getPRL() + "0";
        } else if (raidCapability.getSRL_03() == 0 && ldrive.getArrayCount() > 1) {
            return "" + this.ldParam.getPRL() + "0";
        } else if (ldParam.getSRL() == 1) {
            return "" + this.ldParam.getPRL() + "1";
        } else {
            return "" + this.ldParam.getPRL() + "";
        }

    }

    public ArrayList getPropertyList() {
        ArrayList propList = new ArrayList();

        PropertyInfo infoRAIDLevel = new PropertyInfo();
        infoRAIDLevel.name = Resource.getString("PROPERTY_RAIDLEVEL_TEXT", "RAID Level");
        infoRAIDLevel.value = getRAIDLevel();
        infoRAIDLevel.description = Resource.getString("PROPERTY_RAIDLEVEL_TEXT", "RAID Level");
        propList.add(infoRAIDLevel);

        PropertyInfo infoname = new PropertyInfo();
        infoname.name = Resource.getString("PROPERTY_LDRIVENAME_TEXT", "Name");
        infoname.value = ldrive.getName();
        infoname.description = Resource.getString("PROPERTY_LDRIVENAME_TEXT", "Name");
        propList.add(infoname);

        PropertyInfo infosize = new PropertyInfo();
        infosize.name = Resource.getString("PROPERTY_LDRIVESIZE_TEXT", "Size");
        infosize.value = KernelConstants.MBtoGB(KernelConstants.BLK2MB(ldInfo.getsize()));
        infosize.description = Resource.getString("PROPERTY_LDRIVESIZE_TEXT", "Size");
        propList.add(infosize);

        PropertyInfo infoLDState = new PropertyInfo();
        infoLDState.name = Resource.getString("PROPERTY_LDSTATE_TEXT", "Virtual Disk State");
        infoLDState.value = getState();
        infoLDState.description = Resource.getString("PROPERTY_LDSTATE_TEXT", "Virtual Disk State");
        propList.add(infoLDState);

        PropertyInfo infostripeSize = new PropertyInfo();
        infostripeSize.name = Resource.getString("PROPERTY_STRIPESIZE_TEXT", "Stripe Size");
        int stripeSize = 0xFF & ldParam.getstripeSize();
        infostripeSize.value = getFormattedStripeSize((byte) stripeSize);
        infostripeSize.description = Resource.getString("PROPERTY_STRIPESIZE_TEXT", "Stripe Size");
        propList.add(infostripeSize);

        PropertyInfo infoaccessPolicy = new PropertyInfo();
        infoaccessPolicy.name = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT", "Access Policy");
        switch (ldProp.getaccessPolicy()) {
            case '\0':
                infoaccessPolicy.value = Resource.getString("LD_ACCESS_RDWRITE", "Read Write");
                break;
            case '\u0002':
                infoaccessPolicy.value = Resource.getString("LD_ACCESS_RDONLY", "Read Only");
                break;
            case '\u0003':
                infoaccessPolicy.value = Resource.getString("LD_ACCESS_BLOCKED", "Blocked");
                break;
            default:
                infoaccessPolicy.value = "";
        }
        infoaccessPolicy.description = Resource.getString("PROPERTY_ACCESSPOLICY_TEXT", "Access Policy");
        propList.add(infoaccessPolicy);

        PropertyInfo infoDiskCachePolicy = new PropertyInfo();
        infoDiskCachePolicy.name = Resource.getString("PROPERTY_DISKCACHEPOLICY_TEXT", "Disk Cache Policy");
        switch (ldProp.getdiskCachePolicy()) {
            case '\0':
                infoDiskCachePolicy.value = Resource.getString("PD_CACHE_UNCHANGED", "Unchanged");
                break;
            case '\u0001':
                infoDiskCachePolicy.value = Resource.getString("PD_CACHE_ENABLE", "Enable");
                break;
            case '\u0002':
                infoDiskCachePolicy.value = Resource.getString("PD_CACHE_DISABLE", "Disable");
                break;
            default:
                infoDiskCachePolicy.value = "";
        }
        infoDiskCachePolicy.description = infoDiskCachePolicy.name;
        propList.add(infoDiskCachePolicy);

        PropertyInfo infoReadPolicy = new PropertyInfo();
        infoReadPolicy.name = Resource.getString("PROPERTY_READPOLICY_TEXT", "Read Policy");
        switch (ldrive.getReadPolicy()) {
            case 4:
                infoReadPolicy.value = Resource.getString("READ_AHEAD_ALWAYS", "Read Ahead Always");
                break;
            case 12:
                infoReadPolicy.value = Resource.getString("READ_AHEAD_ADAPTIVE", "Adaptive Read Ahead");
                break;
            default:
                infoReadPolicy.value = Resource.getString("READ_AHEAD_NONE", "No Read Ahead");
        }
        infoReadPolicy.description = Resource.getString("PROPERTY_READPOLICY_TEXT", "Read Policy");
        propList.add(infoReadPolicy);

        PropertyInfo infoWritePolicy = new PropertyInfo();
        infoWritePolicy.name = Resource.getString("PROPERTY_CURWRITEPOLICY_TEXT", "Current Write Policy");
        switch (ldrive.getWritePolicy()) {
            case 0:
                infoWritePolicy.value = Resource.getString("WRITEPOLICY_WRITE_THROUGH", "Write Through");
                break;
            case 1:
                infoWritePolicy.value = Resource.getString("WRITEPOLICY_WRITE_BACK", "Write Back");
                break;
            case 2:
                infoWritePolicy.value = Resource.getString("WRITEPOLICY_WRITE_ADAPTIVE", "Write Adaptive");
                break;
            case 16:
                infoWritePolicy.value = Resource.getString("WRITEPOLICY_WRITE_CACHE", "Write Cache");
                break;
            default:
                infoWritePolicy.value = "";
        }
        infoWritePolicy.description = Resource.getString("PROPERTY_CURWRITEPOLICY_TEXT", "Current Write Policy");
        propList.add(infoWritePolicy);

        PropertyInfo infoDefaultWritePolicy = new PropertyInfo();
        infoDefaultWritePolicy.name = Resource.getString("PROPERTY_DEFWRITEPOLICY_TEXT", "Default Write Policy");
        switch (ldrive.getDefaultWritePolicy()) {
            case 0:
                infoDefaultWritePolicy.value = Resource.getString("WRITEPOLICY_WRITE_THROUGH", "Write Through");
                break;
            case 1:
                infoDefaultWritePolicy.value = Resource.getString("WRITEPOLICY_WRITE_BACK", "Write Back");
                break;
            case 2:
                infoDefaultWritePolicy.value = Resource.getString("WRITEPOLICY_WRITE_ADAPTIVE", "Write Adaptive");
                break;
            case 16:
                infoDefaultWritePolicy.value = Resource.getString("WRITEPOLICY_WRITE_BACK", "Write Back");
                break;
            default:
                infoDefaultWritePolicy.value = "";
        }
        infoDefaultWritePolicy.description = Resource.getString("PROPERTY_DEFWRITEPOLICY_TEXT", "Default Write Policy");
        propList.add(infoDefaultWritePolicy);

        PropertyInfo infobadbbu = new PropertyInfo();
        infobadbbu.name = Resource.getString("PROPERTY_BADBBUPOLICY_TEXT", "Write Through for failed/missing battery");
        if (ldrive.getDefaultWritePolicy() == 16) {
            infobadbbu.value = Resource.getString("BADBBU_PRE", "Yes");
        } else {
            infobadbbu.value = Resource.getString("BADBBU_ABS", "No");
        }
        propList.add(infobadbbu);

        PropertyInfo infoIOPolicy = new PropertyInfo();
        infoIOPolicy.name = Resource.getString("PROPERTY_IOPOLICY_TEXT_2", "IO Policy");
        switch (ldrive.getIOCachePolicy()) {
            case 0:
                infoIOPolicy.value = Resource.getString("IOPOLICY_DIRECT", "Direct IO");
                break;
            case 96:
                infoIOPolicy.value = Resource.getString("IOPOLICY_CACHED", "Cached IO");
                break;
            default:
                infoIOPolicy.value = "";
        }
        infoIOPolicy.description = Resource.getString("PROPERTY_IOPOLICY_TEXT_2", "IO Policy");
        propList.add(infoIOPolicy);

        return propList;
    }

    public void update(Observable o, Object arg) {
        NotifyObject notify = (NotifyObject) arg;
        int eventCode = notify.getNotifyCode() - 1056768;
        MR_EVT_DETAIL detail = (MR_EVT_DETAIL) notify.getNotifyObject();
        if (detail != null) {
            System.out.println("LDHelper Received AEN : " + new String(detail.getdescription()).trim());
        }

        ldInfo = ldrive.getInformation();
        ldProp = ldInfo.getldConfig().getproperties();
        ldParam = ldInfo.getldConfig().getparams();
        switch (eventCode) {
            case 73:
            case 81:
                updateTrees();
                break;
        }
        setChanged();
        notifyObservers(arg);

    }

    private void updateTrees() {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                VivaldiStartupDialog.mainScreen.getPhysicalTree().updateUI();
                VivaldiStartupDialog.mainScreen.getLogicalTree().updateUI();

            }
        });

    }

    /**
     * Getter for property parent.
     * @return Value of property parent.
     */
    public GUIHelperInterface getParent() {
        return this.parent;
    }

    public ArrayHelper[] getArrays() {

        ArrayList arrays = ldrive.getSASArrayList();
        ArrayHelper[] helpers = new ArrayHelper[arrays.size()];
        for (int i = 0; i < helpers.length; i++) {
            helpers[i] = new ArrayHelper((SASArray) arrays.get(i), this.getParent());
        }

        return helpers;
    }

    public Vector getDiskDetails() {
        return ldrive.getGraphicalLayoutInformation();
    }

    public String getStatusIcon() {
        int status = ldParam.getstate();
        if (status == 2) {
            return Resource.getString("DEGRADED_IMAGE", "degraded.jpg");
        } else if (status == 0) {
            return Resource.getString("FAILED_IMAGE", "failed.jpg");
        } else if (status == 1) {
            return Resource.getString("PARTIAL_DEGRADED_IMAGE", "partialdegraded.png");
        } else {
            return null;
        }
    }

    public int getStatus() {
        return ldParam.getstate();
    }

    public void setStatus(int stat) {
    }

    public SASLogicalDriveOperationsAllowed getAllowedOperations() {
        return allowedOps;
    }

    /**
     * Method to Provide Formatted Stripe Values i.e. 1(byte) to 1 KB
     *
     * This function is just for Stripe Size values.
     * For any other values other than stripe size, Input should not be passed to this function
     */

    public static String getFormattedStripeSize(byte stripeSize) {

        return Resource.getString(STRIPE_SIZE_ARR[stripeSize][0], STRIPE_SIZE_ARR[stripeSize][1]);
    }

    /**
     * This method returns true if LD is hosting OS, else false.
     *
     * @return true if LD is hosting OS, else false.
     */
    public boolean isOSDrive() {
        boolean ret = false;

        try {
            SL_PARTITION_INFO_T partInfo = ldrive.getPartitionInfo();
            SL_PARTITION_DETAILS_T[] partDetails = partInfo.getPartitionDetails();
            for (int i = 0; i < partInfo.getPartitionCount(); i++) {

                if (partDetails[i].getBootIndicator() == 0x01) { // This is the system drive.
                    ret = true;
                    break;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return ret;
    }

    public boolean isOSDrive(SL_DRIVE_DISTRIBUTION_T slLDDistribution) {
        for (int drv = 0; drv < slLDDistribution.getmappedDevicesCount(); drv++) {

            if (slLDDistribution.getmappedDriveInfo()[drv].getdriveId() == this.ldrive.getID()) {

                int osDriveNumber = slLDDistribution.getmappedDriveInfo()[drv].getosDriveNumber();

                try {
                    SL_PARTITION_INFO_T partInfo = ((SASServer) ldrive.parent().parent()).getPartitionInfo(((SASAdapter) ldrive.parent()).getReceiverWWN(), osDriveNumber);
                    SL_PARTITION_DETAILS_T[] partDetails = partInfo.getPartitionDetails();
                    for (int i = 0; i < partInfo.getPartitionCount(); i++) {

                        if (partDetails[i].getBootIndicator() == 0x01) { // OS is hosted on this LD.
                            return true;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
        return false;
    }
}

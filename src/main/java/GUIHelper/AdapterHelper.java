package GUIHelper;

import GUI.VivaldiStartupDialog;

import RennoRel.VKOperationFailedException;

import KernelServices.NotifyObject;

import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigurationNotAllowedException;
import SASKernel.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import SASKernel.ConfigurationHelpers.IlligalConfigOperationException;
import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_PROP;
import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import SASKernel.LibraryAPI.StoreLib.MR_FLASH_COMP_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_SAS_MUX_LIST;
import SASKernel.LibraryAPI.StoreLib.SL_TOPOLOGY_END_DEVICE_NODE_T;
import SASKernel.LibraryAPI.StoreLib.SL_TOPOLOGY_EXPANDER_NODE_T;
import SASKernel.LibraryAPI.StoreLib.SL_TOPOLOGY_GENERIC_NODE;
import SASKernel.LibraryAPI.StoreLib.SL_TOPOLOGY_HEAD_NODE_T;
import SASKernel.LibraryAPI.StoreLib.deviceInterface_MR_CTRL_INFO;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASAdapter.SASBatteryBackUp;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASCDROM;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDrive;
import SASKernel.SASPhysical.SASTape;
import SASKernel.SASServer;

import Services.CommonConstants;
import Services.KernelConstants;
import Services.NetworkToJavaConverter;

import Topology.TopologyHelper;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;

/**
 * This class is the GUI Helper Class for the Adapter Class (SASAdapter)
 */
public class AdapterHelper extends java.util.Observable implements GUIHelperInterface {

    /** The SASAdapter Handle */
    private SASAdapter adapter;

    /** The adapter properties */
    private MR_CTRL_PROP adapterProperties;

    /** The adapter Information */
    private MR_CTRL_INFO adapterInfo;

    /** The Parent ServerObjectHelper */
    private ServerObjectHelper parent;

    /** The status */
    private int status = 0;

    /** The array of physical drive */
    private PhysicalDriveHelper[] pdHelpers = new PhysicalDriveHelper[0];

    /** The array of logical drive */
    private LogicalDriveHelper[] ldHelpers = new LogicalDriveHelper[0];

    /** The array of enclosures */
    private EnclosureHelper[] encHelpers = new EnclosureHelper[0];

    /** The array of virtualenclosures */
    private EnclosureHelper[] virtualEncHelpers = new EnclosureHelper[0];

    /** The array of arrays */
    private ArrayHelper[] arrayHelpers = null;

    /** The battery backup helper */
    private BBUHelper bbuHelper = null;

    /** The array of port helpers */
    private PortHelper[] portHelpers = new PortHelper[0];

    // Head of the topology Tree
    private TopologyHelper head = null;

    // Tells whether the topology needs to be re-created
    private boolean dirty = false;

    // Variable for caching CDROMS on the adapter
    private CDROMHelper[] cdromHelper = new CDROMHelper[0];

    private TapeHelper[] tapeHelper = new TapeHelper[0];

    // The Firmware Header Locations
    public static final int[] FW_HEADER_LOCATION = { 0, 32, 65408, 130944 };


    /** The name of the application firmware image component */
    public static final String FW_FILE_HEADER_NAME = "APP";

    public final int FW_CHECKWORD_DOBSON    = 843206468;
    public final int FW_CHECKWORD_VEGA_ZCR = 843338326;
    public final int FW_CHECKWORD_1078      = 943140913;



    /**
     * Creates a new instance of AdapterHelper
     * @param ad The SASAdapter instance to be wrapped by this class
     * @param serv The ServerObjectHelper Instance
     */
    public AdapterHelper(SASAdapter ad, ServerObjectHelper serv) {
        adapter = ad;
        parent = serv;
        // Properties must be loaded before init, because init and the port helpers read
        // adapterInfo.
        getAdapterProperties();
        init();
        //Observe for AEN Events only if it is compatible
        if (!adapter.isMRApiIncompatible()) ad.addObserver(this);
    }

    /**
     * Returns the ISASObject instance wrapped by this class
     * @return the SASAdapter instance wrapped by this class
     */
    public ISASObject getDeviceObject() {
        return adapter;
    }

    /**
     * Returns the Text to be displayed for this Object
     * @return The Adapter Product name
     */
    public String getText() {
        return (Resource.zeroTrim(adapter.getInformation().getproductName()) +
        " (Bus " + adapter.getPciInformation().getbusNumber() +
        "," + "Dev " + (int)adapter.getPciInformation().getdeviceNumber() + ")");
    }

    /**
     * Returns the String representation of this Object
     * @return The Adapter Product name
     */
    public String toString() {
        return getText();
    }

    /**
     * Returns the Text to be displayed as description for this Object
     * @return The Adapter Product name
     */
    public String getDescription() {
        return getText();
    }

    /**
     * Returns the Type of this Object
     * @return The type of this object
     */
    public byte getType() {
        return 1;
    }

    /**
     * Returns the Icon Path for this Object
     * @return The default icon to be displayed for Adapters
     */
    public String getIcon() {
        return Resource.getString("ADAPTER_IMAGE", "controller_standard.jpg");
    }

    /**
     * Returns the Status Icon Path for this Object
     * @return The status icon to be displayed for Adapters
     */
    public String getStatusIcon() {
        if (status == 2)
            return Resource.getString("DEGRADED_IMAGE", "degraded.jpg");
        else if (status == 1)
            return Resource.getString("FAILED_IMAGE", "failed.jpg");
        else if (status == 3)
            return Resource.getString("NEEDS_ATTENTION_IMAGE", "needatn.jpg");
        return null;
    }

    /**
     * Returns the Status of this Object
     * @return The status of this object
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets the Status of this Object
     * @param stat The status of this object to be set
     */
    public void setStatus(int stat) {
        status = stat;
    }

    /**
     * Returns the List of Operations which can be done on this object
     * @return The ArrayList object containing the OperationDetails instances
     * each of which represent an Operation which can be executed on this object
     */
    public ArrayList getOperationList() {
        ArrayList opList = new ArrayList();
        // Incompatible adapters get an empty operation list.
        if (adapter.isMRApiIncompatible()) return opList;
        String[] mnemonicMenu =  Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_1", "Enable Alarm"));
        OperationDetails op;
        addOperation(opList, op = new OperationDetails(8, mnemonicMenu[0],
        Resource.getString("ADAPTER_OPERATION_1_DESC", "Sets controller alarm to on to alert user when the controller encounters an abnormal condition by an audible tone"),null));
        // A mnemonic is set only when the resource string split into a label and a mnemonic part.
        if (mnemonicMenu.length == 2) op.setMnemonics(mnemonicMenu[1].charAt(0));

        mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_2", "Disable Alarm"));
        addOperation(opList, op = new OperationDetails(9, mnemonicMenu[0],
        Resource.getString("ADAPTER_OPERATION_2_DESC", "Sets the audible controller alarm option to off"),null));
        if (mnemonicMenu.length == 2) op.setMnemonics(mnemonicMenu[1].charAt(0));

        mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_3", "Silence Alarm"));
        addOperation(opList, op =  new OperationDetails(10, mnemonicMenu[0],
        Resource.getString("ADAPTER_OPERATION_3_DESC", "Temporarily quiets the controller alarm for the current event"),null));
        if (mnemonicMenu.length == 2) op.setMnemonics(mnemonicMenu[1].charAt(0));

        mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_4", "Flash Firmware"));
        addOperation(opList,op = new OperationDetails(3, mnemonicMenu[0],
        Resource.getString("ADAPTER_OPERATION_4_DESC", "Updates controller firmware with a specified firmware image"),Boolean.TRUE));
        if (mnemonicMenu.length == 2) op.setMnemonics(mnemonicMenu[1].charAt(0));

        mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_5", "Set Patrol Read Properties"));
        addOperation(opList,op = new OperationDetails(16, mnemonicMenu[0],
        Resource.getString("ADAPTER_OPERATION_5_DESC", "Sets patrol read options for configured physical drives"),Boolean.TRUE));
        if (mnemonicMenu.length == 2) op.setMnemonics(mnemonicMenu[1].charAt(0));

        mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_6", "Start Patrol Read"));
        addOperation(opList,op = new OperationDetails(17, mnemonicMenu[0],
        Resource.getString("ADAPTER_OPERATION_6_DESC", "Starts patrol read operation on the selected physical drives"),null));
        if (mnemonicMenu.length == 2) op.setMnemonics(mnemonicMenu[1].charAt(0));

        mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_7", "Stop Patrol Read"));
        addOperation(opList,op = new OperationDetails(18, mnemonicMenu[0],
        Resource.getString("ADAPTER_OPERATION_7_DESC", "Stops the current patrol read operation"),null));
        if (mnemonicMenu.length == 2) op.setMnemonics(mnemonicMenu[1].charAt(0));

        mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_8", "Set Adjustable Task Rates"));
        addOperation(opList,op = new OperationDetails(2, mnemonicMenu[0],
        Resource.getString("ADAPTER_OPERATION_8_DESC", "User configurable task rate priorities for controller operations (0%-100%)"),Boolean.TRUE));
        if (mnemonicMenu.length == 2) op.setMnemonics(mnemonicMenu[1].charAt(0));


        //For a specific OEM and system type, add smart related operations.
        byte sysType = ((SASServer)adapter.parent()).getInformation().getSystemType();
        // SMART operations are offered only for this OEM type combined with system type 4; a
        // failure reading the SMART mode drops them silently.
        if (VivaldiStartupDialog.OEM_TYPE == CommonConstants.OEM_DELL
        && sysType == CommonConstants.DELL_WORKSTATION) {
            try {
            byte smartMode = adapter.getSMARTMode();
            mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_9", "Enable SMART"));
            // A mode of 1 offers "Enable SMART" with parameter 0, otherwise "Disable SMART" with
            // parameter 1; both use opcode 33282, which has bit 0x8000 set and so goes through the
            // kernel check.
            if (smartMode == 1) {
                addOperation(opList,op = new OperationDetails(33282, mnemonicMenu[0],
                Resource.getString("ADAPTER_OPERATION_9_DESC", "Sets SMART event notification to on"), new Byte((byte) 0)));
                if (mnemonicMenu.length == 2) op.setMnemonics(mnemonicMenu[1].charAt(0));

            } else {
                // The resource key is looked up again so the disable label replaces the enable
                // label fetched above.
                mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_10", "Disable SMART"));
                addOperation(opList,op = new OperationDetails(33282, mnemonicMenu[0],
                Resource.getString("ADAPTER_OPERATION_10_DESC", "Sets SMART event notification to off"), new Byte((byte) 1)));
                if (mnemonicMenu.length == 2) op.setMnemonics(mnemonicMenu[1].charAt(0));
            }
            } catch (VKOperationFailedException ex) { }
        }
        mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_11", "Schedule C(o)nsistency Check"));
		addOperation(opList,op = new OperationDetails(18088704, mnemonicMenu[0],
									Resource.getString("ADAPTER_OPERATION_11_DESC","Establish schedule for consistency check operation."),Boolean.TRUE));
		if (mnemonicMenu.length == 2) op.setMnemonics(mnemonicMenu[1].charAt(0));

		mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_12", "Consistency Check Settings"));
		addOperation(opList,op = new OperationDetails(16908800, mnemonicMenu[0],
									Resource.getString("ADAPTER_OPERATION_12_DESC","Specify how the consistency check operation should behave when an error is encountered."),Boolean.TRUE));
		if (mnemonicMenu.length == 2) op.setMnemonics(mnemonicMenu[1].charAt(0));
		return opList;

    }



    /**
     * The helper method to add an operation to the list if the adapter allows it
     */
    private void addOperation(ArrayList opList, OperationDetails opDetails) {
           // Opcodes with bit 0x8000 set are kernel-side operations and are checked with
           // isKernelOperationAllowed; all others go to isOperationAllowed.
           if((opDetails.getOpcode() & 0x8000) == 0x8000) {
			   if(adapter.isKernelOperationAllowed(opDetails.getOpcode()))
				   opList.add(opDetails);
		   }
		   else
			   if(adapter.isOperationAllowed(opDetails.getOpcode()))
				   opList.add(opDetails);
           }

    /**
     * Returns whether this operation is allowed
     * @return  whether this operation is allowed (true/false)
     * @param opCode  The Operation Id
     */
    public boolean isOperationAllowed(int opCode){
        String msg = null;
        switch(opCode) {
            case 2:
                        msg = Resource.getString("MSG_SET_CONTROLLER_PROP", "Warning : This will set controller properties. ");

                        break;
            case 17:
                        msg = Resource.getString("MSG_DISBL_ALARM", "Warning : This will start Patrol Read operation. ");
                        break;

        }

        if (msg!= null) {
            // Only opcodes 2 and 17 ask for confirmation; declining returns false before the
            // adapter is asked.
            if (!CustomMsgBox.confirm(msg+Resource.getString("MSG_CONFIRM", "Are you sure ?"))) return false;
        }

        // The same 0x8000 split as addOperation.
        return (opCode & 0x8000) == 0x8000 ? adapter.isKernelOperationAllowed(opCode) : adapter.isOperationAllowed(opCode);

    }

    /**
     * Issues the Operation onto the Adapter
     * @param op The OperationDetails instance representing the operation to be executed
     * The parameter should be one of the OperationDetails which are returned by the method
     * getOperationList
     */
    public void issueOperation(OperationDetails op) {
        // confirm before issuing
        if (op.getOpcode() == 3 && (adapter.getAdapterType()!= 2)) {

            String version = null;
            MR_FLASH_COMP_INFO[]  imageComp = adapterInfo.getimageComponent_MR_CTRL_INFO();
            for(int i = 0; i < imageComp.length; i++) {
                // If no image component is named APP, version stays null and the confirm text
                // shows "null".
                if (new String(imageComp[i].getname()).trim().equals(FW_FILE_HEADER_NAME)) {
                    version = new String(imageComp[i].getversion()).trim();
                    break;
                }
            }

            String fwFileName = (String)op.getParam();
            File fwFile = new File(fwFileName);
            String dirname = fwFile.getParent();
            String filename = fwFile.getName();
            // Get the Firmware File version
            String fwversion = getFWVersionFromFile(dirname, filename);
            char ch =  (char) (0x0000);
            // NUL characters in the file version are turned into spaces for display; the emptiness
            // test below trims the raw string instead.
            String newVersion = fwversion.replace (ch,' ');
            if (fwversion.trim().length() == 0) {
                // fw file is not valid
                new CustomMsgBox((Resource.getString("MSG_INVALID_FILETYPE",  "This is not a valid FW File !")));
                return;
            }
            if (!CustomMsgBox.confirmWithCheck(Resource.getString(
                "MSG_FLASHFW_CONFIRM",    "Warning : This will flash the controller firmware ! Current firmware version is ")
                +version + "\n " + Resource.getString("MSG_NEW_VERSION", "and the new version is ") +newVersion.toString()+ " " + Resource.getString("MSG_CONFIRM", "Are you sure ?"))){
                return;
            }
        }
        try {
            // The screen is set busy before firing and always restored in finally, including on
            // the early returns in the catch blocks.
            VivaldiStartupDialog.mainScreen.busy();
            adapter.fireOperation(op);

		    // The reboot notice is shown only when fireOperation did not throw.
		    if (op.getOpcode() == 3)
		        new CustomMsgBox(Resource.getString("MSG_FW_REBOOT", "You must reboot the system to bring the firmware in effect"));
        }
        catch(VKOperationFailedException ex) {
            CustomMsgBox.errorMsg(ex);
            ex.printStackTrace();
            return;
        }
        catch(Exception ex1) {
            new CustomMsgBox(Resource.getString("MSG_UNKNOWN_ERROR", "Operation Failed"));
            ex1.printStackTrace();
            return;
        }
        finally {
            VivaldiStartupDialog.mainScreen.ready();
        }
    }

    /**
     * Returns ProgressInfo for all the Executed Operation
     * return ProgressInfo object for Current Operation
     */
    public ProgressInfo getProgressInfo() throws Exception{
        throw new Exception("No Progress");
    }

    /**
     * Returns the ArrayList containing the PropertyInfo Instances
     * Each instance of the PropertyInfo represents the one property of the Object
     * @return The ArrayList contating the PropertyInfo Instances. Each PropertyInfo instance
     * is readonly and represents one property
     */
    public ArrayList getPropertyList() {
        ArrayList propList = new ArrayList();

		   // A backward incompatibility is reported ahead of a forward one; only one message is
		   // added.
		   if(adapter.isMRApiBkwdIncompatible()){
			   PropertyInfo bkwdIncompatible = new PropertyInfo();
			   bkwdIncompatible.name=Resource.getString("MSG_APP_DEGRADE", "Incompatible Controller. Old firmware is being used.");
			   bkwdIncompatible.description = Resource.getString("MSG_APP_DEGRADE", "Incompatible Controller. Old firmware is being used.");
			   propList.add(bkwdIncompatible);
		   }
		   else if(adapter.isMRApiFWDIncompatible()){
			   PropertyInfo fwdIncompatible = new PropertyInfo();
			   fwdIncompatible.name = Resource.getString("MSG_APP_UPGRADE","Application needs to be upgraded to support this controller.");
			   fwdIncompatible.description = Resource.getString("MSG_APP_UPGRADE","Application needs to be upgraded to support this controller.");
			   propList.add(fwdIncompatible);
		   }

		   // Incompatible adapters show only the compatibility message.
		   if(adapter.isMRApiIncompatible())
			   return propList;

        // Each rate is shown only when the adapter's operations flag for it is non-zero.
        if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getrbldRate() != 0) {
        PropertyInfo infoReBuildRate = new PropertyInfo() ;
        infoReBuildRate.name = Resource.getString("PROPERTY_REBUILDRATE_TEXT", "Rebuild Rate") ;
        infoReBuildRate.value = (int) adapterProperties.getrebuildRate()+"" ;
        infoReBuildRate.description = Resource.getString("PROPERTY_REBUILDRATE_TEXT", "Rebuild Rate") ;
        propList.add(infoReBuildRate) ;
        }

        if(adapterInfo.gethwPresent_MR_CTRL_INFO().getnvram() != 0) {
        PropertyInfo infonvramSize = new PropertyInfo() ;
        infonvramSize.name = Resource.getString("PROPERTY_NVRAMSIZE_TEXT", "NVRAM Size") ;
        infonvramSize.value = KernelConstants.KBtoGB( adapterInfo.getnvramSize()) ;
        infonvramSize.description = Resource.getString("PROPERTY_NVRAMSIZE_TEXT", "NVRAM Size") ;
        propList.add(infonvramSize) ;
        }

        if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getpatrolRate() != 0) {
        PropertyInfo infopatrolReadRate = new PropertyInfo() ;
        infopatrolReadRate.name = Resource.getString("PROPERTY_PATROLREADRATE_TEXT", "Patrol Read Rate") ;
        infopatrolReadRate.value = (int) adapterProperties.getpatrolReadRate() + "" ;
        infopatrolReadRate.description = Resource.getString("PROPERTY_PATROLREADRATE_TEXT", "Patrol Read Rate") ;
        propList.add(infopatrolReadRate) ;
        }

        PropertyInfo infoproductName = new PropertyInfo() ;
        infoproductName.name = Resource.getString("PROPERTY_PRODUCTNAME_TEXT", "Product Name") ;
        infoproductName.value = Resource.zeroTrim(adapterInfo.getproductName()) ;
        infoproductName.description = Resource.getString("PROPERTY_PRODUCTNAME_TEXT", "Product Name") ;
        propList.add(infoproductName) ;

        if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getreconRate() != 0) {
        PropertyInfo inforeconRate = new PropertyInfo() ;
        inforeconRate.name = Resource.getString("PROPERTY_RECONRATE_TEXT", "Reconstruction Rate") ;
        inforeconRate.value = (int) adapterProperties.getreconRate() + "" ;
        inforeconRate.description = Resource.getString("PROPERTY_RECONRATE_TEXT", "Reconstruction Rate") ;
        propList.add(inforeconRate) ;
        }

        PropertyInfo infoserialNo = new PropertyInfo() ;
        infoserialNo.name = Resource.getString("PROPERTY_SERIALNO_TEXT", "Serial No") ;
        infoserialNo.value = Resource.zeroTrim(adapterInfo.getserialNo()) ;
        infoserialNo.description = Resource.getString("PROPERTY_SERIALNO_TEXT", "Serial No") ;
        propList.add(infoserialNo) ;

        PropertyInfo infosubVendorID = new PropertyInfo() ;
        infosubVendorID.name = Resource.getString("PROPERTY_SUBVENDORID_TEXT", "SubVendor ID") ;
        byte[] val = new byte[4];
        // The buffer is cleared to zero and the unsigned 16-bit ID is written into its first two
        // bytes before it is read back as an int for the hex string.
        NetworkToJavaConverter.intToByteArray(0,val);
        NetworkToJavaConverter.unsignedShortTobyteArray(adapterInfo.getpci_MR_CTRL_INFO().getsubVendorId(),val,0);
        infosubVendorID.value = "0x"+Integer.toHexString(NetworkToJavaConverter.byteArrayToInt(val))+"";
        infosubVendorID.description = Resource.getString("PROPERTY_SUBVENDORID_TEXT", "SubVendor ID") ;
        propList.add(infosubVendorID) ;

        PropertyInfo infovendorID = new PropertyInfo() ;
        infovendorID.name = Resource.getString("PROPERTY_VENDORID_TEXT", "Vendor ID") ;
        NetworkToJavaConverter.intToByteArray(0,val);
        NetworkToJavaConverter.unsignedShortTobyteArray(adapterInfo.getpci_MR_CTRL_INFO().getvendorId(),val,0);
        infovendorID.value =   "0x"+Integer.toHexString(NetworkToJavaConverter.byteArrayToInt(val))+"";
        infovendorID.description = Resource.getString("PROPERTY_VENDORID_TEXT", "Vendor ID") ;
        propList.add(infovendorID) ;

        if(adapterInfo.gethwPresent_MR_CTRL_INFO().getalarm() != 0) {
        PropertyInfo infoalarmEnable = new PropertyInfo() ;
        infoalarmEnable.name = Resource.getString("PROPERTY_ALARMENABLE_TEXT", "Alarm Enabled") ;
        if(adapterProperties.getalarmEnable() != 0)
        infoalarmEnable.value = Resource.getString("PROPERTY_YES_TEXT", "Yes") ;
        else
        infoalarmEnable.value = Resource.getString("PROPERTY_NO_TEXT", "No") ;
        infoalarmEnable.description = Resource.getString("PROPERTY_ALARMENABLE_TEXT", "Alarm Enabled") ;
        propList.add(infoalarmEnable) ;
        }

        if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getbgiRate() != 0) {
        PropertyInfo infobgiRate = new PropertyInfo() ;
        infobgiRate.name = Resource.getString("PROPERTY_BGIRATE_TEXT", "BGI Rate") ;
        infobgiRate.value = (int) adapterProperties.getbgiRate() + "" ;
        infobgiRate.description = Resource.getString("PROPERTY_BGIRATE_TEXT", "BGI Rate") ;
        propList.add(infobgiRate) ;
        }

        PropertyInfo infocacheFlushInterval = new PropertyInfo() ;
        infocacheFlushInterval.name = Resource.getString("PROPERTY_CACHEFLUSHINTERVAL_TEXT", "Cache Flush Interval") ;
        infocacheFlushInterval.value = (int) adapterProperties.getcacheFlushInterval() + " sec" ;
        infocacheFlushInterval.description = Resource.getString("PROPERTY_CACHEFLUSHINTERVAL_TEXT", "Cache Flush Interval") ;
        propList.add(infocacheFlushInterval) ;

        if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getccRate() != 0) {
        PropertyInfo infoccRate = new PropertyInfo() ;
        infoccRate.name = Resource.getString("PROPERTY_CCRATE_TEXT", "Consistency Check Rate") ;
        infoccRate.value = (int) adapterProperties.getccRate() + "" ;
        infoccRate.description = Resource.getString("PROPERTY_CCRATE_TEXT", "Consistency Check Rate") ;
        propList.add(infoccRate) ;
        }

        PropertyInfo infocoercionMode = new PropertyInfo() ;
        infocoercionMode.name = Resource.getString("PROPERTY_COERCIONMODE_TEXT", "Coercion Mode") ;
        int coercionMode = adapterProperties.getcoercionMode() ;
        if(coercionMode == 2) infocoercionMode.value = Resource.getString("COER_MODE_1GB", "1 GB") ;
        else
        if(coercionMode == 1) infocoercionMode.value = Resource.getString("COER_MODE_128MB", "128 MB") ;
        else
        infocoercionMode.value = Resource.getString("COER_MODE_NONE", "None") ;
        infocoercionMode.description = Resource.getString("PROPERTY_COERCIONMODE_TEXT", "Coercion Mode") ;
        propList.add(infocoercionMode) ;

        PropertyInfo infodevicePortCount = new PropertyInfo() ;
        infodevicePortCount.name = Resource.getString("PROPERTY_DEVICEPORTCOUNT_TEXT", "Device Port Count") ;
        infodevicePortCount.value = adapter.getMaxPortCount() + "" ;
        infodevicePortCount.description = Resource.getString("PROPERTY_DEVICEPORTCOUNT_TEXT", "Device Port Count") ;
        propList.add(infodevicePortCount) ;

        PropertyInfo infodevID = new PropertyInfo() ;
        infodevID.name = Resource.getString("PROPERTY_DEVID_TEXT", "Device ID") ;
        infodevID.value = "0x"+Integer.toHexString(adapterInfo.getpci_MR_CTRL_INFO().getdevId())+"" ;
        infodevID.description = Resource.getString("PROPERTY_DEVID_TEXT", "Device ID") ;
        propList.add(infodevID) ;

        PropertyInfo infohostInterface = new PropertyInfo() ;
        infohostInterface.name = Resource.getString("PRPOERTY_HOSTINTERFACE_TEXT", "Host Interface") ;
        int hostType = adapterInfo.gethostInterface_MR_CTRL_INFO().getHostType() ;
        switch(hostType) {
            case 1 : infohostInterface.value = Resource.getString("ADAPTER_TYPE_PCIX", "PCIX") ; break;
            case 2 : infohostInterface.value = Resource.getString("ADAPTER_TYPE_PCIE", "PCIE") ; break;
            case 3 : infohostInterface.value = Resource.getString("ADAPTER_TYPE_ISCSI", "iSCSI") ; break;
            case 4 : infohostInterface.value = Resource.getString("ADAPTER_TYPE_SAS_3G", "SAS_3G") ; break;
            default : infohostInterface.value = Resource.getString("ADAPTER_TYPE_UNKNOWN", "Unknown") ; break;
        }
        infohostInterface.description = Resource.getString("PRPOERTY_HOSTINTERFACE_TEXT", "Host Interface") ;
        propList.add(infohostInterface) ;

        PropertyInfo infohostPortCount = new PropertyInfo() ;
        infohostPortCount.name = Resource.getString("PROPERTY_HOSTPORTCOUNT_TEXT", "Host Port Count") ;
        infohostPortCount.value = (int) adapterInfo.gethostInterface_MR_CTRL_INFO().getportCount() + "" ;
        infohostPortCount.description = Resource.getString("PROPERTY_HOSTPORTCOUNT_TEXT", "Host Port Count") ;
        propList.add(infohostPortCount) ;

        PropertyInfo infoisAlarmPresent = new PropertyInfo() ;
        infoisAlarmPresent.name = Resource.getString("PROPERTY_ISALARMPRESENT_TEXT", "Alarm Present") ;
        if(adapterInfo.gethwPresent_MR_CTRL_INFO().getalarm() != 0)
        infoisAlarmPresent.value = Resource.getString("PROPERTY_YES_TEXT", "Yes") ;
        else
        infoisAlarmPresent.value = Resource.getString("PROPERTY_NO_TEXT", "No") ;
        infoisAlarmPresent.description = Resource.getString("PROPERTY_ISALARMPRESENT_TEXT", "Alarm Present") ;
        propList.add(infoisAlarmPresent) ;

        PropertyInfo infoisBBUPresent = new PropertyInfo() ;
        infoisBBUPresent.name = Resource.getString("PROPERTY_ISBBUPRESENT_TEXT", "BBU Present") ;
        if(adapterInfo.gethwPresent_MR_CTRL_INFO().getbbu() == 1)
        infoisBBUPresent.value = Resource.getString("PROPERTY_YES_TEXT", "Yes") ;
        else
        infoisBBUPresent.value = Resource.getString("PROPERTY_NO_TEXT", "No") ;
        infoisBBUPresent.description = Resource.getString("PROPERTY_ISBBUPRESENT_TEXT", "BBU Present") ;
        propList.add(infoisBBUPresent) ;

        PropertyInfo infoisNVRAMPresent = new PropertyInfo() ;
        infoisNVRAMPresent.name = Resource.getString("PROPERTY_ISNVRAMPRESENT_TEXT", "NVRAM Present") ;
        if(adapterInfo.gethwPresent_MR_CTRL_INFO().getnvram() != 0)
        infoisNVRAMPresent.value = Resource.getString("PROPERTY_YES_TEXT", "Yes") ;
        else
        infoisNVRAMPresent.value = Resource.getString("PROPERTY_NO_TEXT", "No") ;
        infoisNVRAMPresent.description = Resource.getString("PROPERTY_ISNVRAMPRESENT_TEXT", "NVRAM Present") ;
        propList.add(infoisNVRAMPresent) ;

        if(adapterInfo.gethwPresent_MR_CTRL_INFO().getmemory() != 0) {
        PropertyInfo infomemUnCorrectableErrorCount = new PropertyInfo() ;
        infomemUnCorrectableErrorCount.name = Resource.getString("PROPERTY_MEMUNCORRECTABLEERRORCOUNT_TEXT", "UnCorrectable Error Count") ;
        infomemUnCorrectableErrorCount.value = adapterInfo.getmemUnCorrectableErrorCount() + "" ;
        infomemUnCorrectableErrorCount.description = Resource.getString("PROPERTY_MEMUNCORRECTABLEERRORCOUNT_TEXT", "UnCorrectable Error Count") ;
        propList.add(infomemUnCorrectableErrorCount) ;
        }

        deviceInterface_MR_CTRL_INFO devInfo = adapterInfo.getdeviceInterface_MR_CTRL_INFO();
        if (devInfo.getportCount() > 0) {
        long addrList[] = devInfo.getportAddr() ;
        // At most 8 addresses come from the main list; ports above 8 come from the second address
        // array, numbered from 8.
        for(int i=0; i<Math.min(devInfo.getportCount(),8); i++) {
            PropertyInfo sasAddr = new PropertyInfo() ;
            sasAddr.name = new StringBuffer().append(Resource.getString("PROPERTY_SASADDR_TEXT", "Backend SAS Address")).append(" ").append(i).toString();
            sasAddr.description = new StringBuffer().append(Resource.getString("PROPERTY_SASADDR_TEXT", "Backend SAS Address")).append(" ").append(i).toString();
            sasAddr.value = "0x" + Long.toHexString( addrList[i] ).toUpperCase().trim();
            propList.add(sasAddr) ;
        }
        if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() != 0 && devInfo.getportCount() > 8) {
            long extendedPortAddr[] = adapterInfo.getDeviceInterfacePortAddr2();
            for(int i=0; i<devInfo.getportCount() - 8; i++) {
            PropertyInfo sasAddr = new PropertyInfo() ;
            sasAddr.name = new StringBuffer().append(Resource.getString("PROPERTY_SASADDR_TEXT", "Backend SAS Address")).append(" ").append(8+i).toString();
            sasAddr.description = new StringBuffer().append(Resource.getString("PROPERTY_SASADDR_TEXT", "Backend SAS Address")).append(" ").append(8+i).toString();
            sasAddr.value = "0x" + Long.toHexString(  extendedPortAddr[i] ).toUpperCase().trim();
            propList.add(sasAddr) ;
            }
        }
        }

        if(adapterInfo.gethwPresent_MR_CTRL_INFO().getflash() != 0) {

            PropertyInfo infoFWVersion = new PropertyInfo();
            infoFWVersion.name = Resource.getString("PROPERTY_FWVERSION_TEXT", "Firmware Version");
            infoFWVersion.description = Resource.getString("PROPERTY_FWVERSION_TEXT", "Firmware Version");

            PropertyInfo infoFWBuildDate = new PropertyInfo();
            infoFWBuildDate.name = Resource.getString("PROPERTY_FWBUILDTIME_TEXT", "Firmware Build Time");
            infoFWBuildDate.description = Resource.getString("PROPERTY_FWBUILDTIME_TEXT", "Firmware Build Time");


            PropertyInfo infoBiosVersion = new PropertyInfo();
            infoBiosVersion.name = Resource.getString("PROPERTY_BIOSVERSION_TEXT", "BIOS Version");
            infoBiosVersion.description = Resource.getString("PROPERTY_BIOSVERSION_TEXT", "BIOS Version");

            PropertyInfo nvDataVersion = new PropertyInfo();
            nvDataVersion.name = Resource.getString("PROPERTY_NVDATA_VERSION_TEXT", "NVDATA Version");
            nvDataVersion.description =
            Resource.getString("PROPERTY_NVDATA_VERSION_TEXT", "NVDATA Version");


            MR_FLASH_COMP_INFO[]  imageComp = adapterInfo.getimageComponent_MR_CTRL_INFO();
            // Only as many components as the count reports are read, bounded by the array length.
            int imageCount = Math.min(imageComp.length,adapterInfo.getimageComponentCount());
            for(int i = 0; i < imageCount; i++) {
                // NVDATA is added as it is found; BIOS, firmware version and build time are added
                // after the loop even if no component matched, with empty values.
                if (Resource.zeroTrim(imageComp[i].getname()).equals("APP")) {
                    infoFWVersion.value =  Resource.zeroTrim(imageComp[i].getversion());
                    infoFWBuildDate.value = Resource.zeroTrim(imageComp[i].getbuildDate())
                    + "  " + Resource.zeroTrim(imageComp[i].getbuildTime());

                }
                else if (Resource.zeroTrim(imageComp[i].getname()).equals("BIOS")) {
                      infoBiosVersion.value = Resource.zeroTrim(imageComp[i].getversion());
                }
                else if (Resource.zeroTrim(imageComp[i].getname()).equals("NVDATA")) {
                        nvDataVersion.value = Resource.zeroTrim(imageComp[i].getversion());
                        propList.add(nvDataVersion) ;
                }

            }

            propList.add(infoBiosVersion) ;
            propList.add(infoFWVersion) ;
            propList.add(infoFWBuildDate);

        }

        // FW Package Version
        PropertyInfo fwPackageVersion = new PropertyInfo();
        fwPackageVersion.name = Resource.getString("PROPERTY_FWPKGVERSION_TEXT", "Firmware Package Version");
        fwPackageVersion.value = Resource.zeroTrim(adapterInfo.getfwPackageVersion());
        fwPackageVersion.description = Resource.getString("PROPERTY_FWPKGVERSION_TEXT", "Firmware Package Version");
        propList.add(fwPackageVersion);

        // Type 2 adapters stop after the package version, so flash size, memory, cluster and MUX
        // entries are skipped.
        if(adapter.getAdapterType()==2)
			  return propList;

        if(adapterInfo.gethwPresent_MR_CTRL_INFO().getflash() != 0) {
        PropertyInfo infoflashSize = new PropertyInfo() ;
        infoflashSize.name = Resource.getString("PROPERTY_FLASHSIZE_TEXT", "Flash Size") ;
        infoflashSize.value = KernelConstants.MBtoGB(adapterInfo.getflashSize()) ;
        infoflashSize.description = Resource.getString("PROPERTY_FLASHSIZE_TEXT", "Flash Size") ;
        propList.add(infoflashSize) ;
        }

        if(adapterInfo.gethwPresent_MR_CTRL_INFO().getmemory() != 0) {
        PropertyInfo infomemorySize = new PropertyInfo() ;
        infomemorySize.name = Resource.getString("PROPERTY_MEMORYSIZE_TEXT", "Memory Size") ;
        infomemorySize.value = KernelConstants.MBtoGB(adapterInfo.getmemorySize()) ;
        infomemorySize.description = Resource.getString("PROPERTY_MEMORYSIZE_TEXT", "Memory Size") ;
        propList.add(infomemorySize) ;

        PropertyInfo infomemCorrectableErrorCount = new PropertyInfo() ;
        infomemCorrectableErrorCount.name = Resource.getString("PROPERTY_MEMCORRECTABLEERRORCOUNT_TEXT", "Correctable Error Count") ;
        infomemCorrectableErrorCount.value = adapterInfo.getmemCorrectableErrorCount() + "" ;
        infomemCorrectableErrorCount.description = Resource.getString("PROPERTY_MEMCORRECTABLEERRORCOUNT_TEXT", "Correctable ErrorCount") ;
        propList.add(infomemCorrectableErrorCount) ;
        }

        PropertyInfo infoclusterEnable = new PropertyInfo() ;
        infoclusterEnable.name = Resource.getString("PROPERTY_CLUSTERENABLE_TEXT", "Cluster Enable") ;
        if(adapterProperties.getclusterEnable() != 0)
        infoclusterEnable.value = Resource.getString("PROPERTY_YES_TEXT", "Yes") ;
        else
        infoclusterEnable.value = Resource.getString("PROPERTY_NO_TEXT", "No") ;
        infoclusterEnable.description = Resource.getString("PROPERTY_CLUSTERENABLE_TEXT", "Cluster Enable") ;
        propList.add(infoclusterEnable) ;

        PropertyInfo infoisClusterActive = new PropertyInfo() ;
        infoisClusterActive.name = Resource.getString("PROPERTY_ISCLUSTERACTIVE_TEXT", "Cluster Active") ;
        if(adapterInfo.getclusterActive() != 0)
        infoisClusterActive.value = Resource.getString("PROPERTY_YES_TEXT", "Yes") ;
        else
        infoisClusterActive.value = Resource.getString("PROPERTY_NO_TEXT", "No") ;
        infoisClusterActive.description = Resource.getString("PROPERTY_ISCLUSTERACTIVE_TEXT", "Cluster Active") ;
        propList.add(infoisClusterActive) ;

        MR_SAS_MUX_LIST muxSettings = adapter.getMuxSettings();
        if(muxSettings != null) {
            byte muxMode[] = muxSettings.getsasMuxMode();
            for(int muxIndex = 0; muxIndex < muxMode.length; muxIndex++) {
                // MUX quads with mode 0 or an unknown mode are skipped; 1 is Internal, 2 External
                // and 3 Auto.
                if(muxMode[muxIndex] == 0) continue;
                PropertyInfo infoMuxSetting = new PropertyInfo() ;
                infoMuxSetting.name = Resource.getString("PROPERTY_MUXSETTING_TEXT", new StringBuffer().append ("MUX Setting : Quad ").append(muxIndex).toString()) ;
                if(muxMode[muxIndex] == 3)
                    infoMuxSetting.value =  Resource.getString("PROPERTY_MUXMODE_AUTO_TEXT", "Auto") ;
                else if (muxMode[muxIndex] == 2)
                    infoMuxSetting.value =  Resource.getString("PROPERTY_MUXMODE_EXT_TEXT", "External") ;
                else if (muxMode[muxIndex] == 1)
                    infoMuxSetting.value =  Resource.getString("PROPERTY_MUXMODE_INT_TEXT", "Internal") ;
                else continue;
                infoMuxSetting.description = Resource.getString("PROPERTY_MUXSETTING_TEXT", new StringBuffer().append ("MUX Setting : Quad ").append(muxIndex).toString()) ;
                propList.add(infoMuxSetting) ;

            }
        }
        return propList;
    }

    /**
     * Finds the Physical drives on this adapter and creates PhysicalDriveHelper Objects
     * The helper objects are cached and returned when getPhysicalDrives
     * method is called .
     * This method should be called before creating the ArrayObjects
	 * This should be internal method. made public for refresh reasons
     */
    public void createPhysicalDrives(){

        //Remove current Observers Which are PhysicalDriveHelpers
        if (pdHelpers != null) {
            // Observers of the old helpers are removed before the helpers are replaced, so stale
            // helpers stop receiving notifications.
            for(int i=0; i<pdHelpers.length ; i++) pdHelpers[i].deleteObservers();
         }

        try {
            ArrayList phy =  adapter.getSASObjectsArrayList((short) 4096);
            // No drives, or a null list, leaves an empty array rather than null; an exception
            // keeps the previous array.
            if (phy == null || phy.size() <= 0) {
                System.out.println("No Physical Drive found on Controller");
                this.pdHelpers = new PhysicalDriveHelper[0];
                return;
            }
            pdHelpers = new PhysicalDriveHelper[phy.size()];
            for(int i=0; i<pdHelpers.length; i++) pdHelpers[i] = new PhysicalDriveHelper ((SASPhysicalDrive)phy.get(i), this);
        }
        catch(Exception ex) {
            System.out.println("ExcepTion while finding Physical Devices ...");
            ex.printStackTrace();
        }
    }

    /**
     * Returns all the PhysicalDriveHelper objects on this adapter
     */
     public PhysicalDriveHelper[] getPhysicalDrives() {
        return pdHelpers;
     }

    /**
     * Returns all the PhysicalDriveHelper objects on this adapter port
     */
     public PhysicalDriveHelper[] getPhysicalDrives(int port_id) {
        ArrayList pdsUnderPort = new ArrayList();
        try {
            // Returns null, not an empty array, when there are no drives; callers must check for
            // it.
            if (pdHelpers == null || pdHelpers.length <= 0) return null;
            for(int i=0; i<pdHelpers.length ; i++) {
                SASPhysicalDrive phy = (SASPhysicalDrive) pdHelpers[i].getDeviceObject();
                if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() == 0) {
                    int adapterPortConnected = phy.getInformation().getconnectedAdapterPort();
                    // Selection uses the port bit in the mask; only drives with enclosure ID
                    // 0xffff are returned.
                    if((1<<port_id & adapterPortConnected) != 0 && NetworkToJavaConverter.unsignedIntToLong(pdHelpers[i].getEnclosureID()) == 0xffff )
                        pdsUnderPort.add(pdHelpers[i]);
                }
                else {
                    // A drive whose lower and upper port numbers are both port_id is added twice.
                    if(phy.getAddress().getLowerPortNumber() == port_id && NetworkToJavaConverter.unsignedIntToLong(pdHelpers[i].getEnclosureID()) == 0xffff)
                        pdsUnderPort.add(pdHelpers[i]);
                    if(phy.getAddress().getUpperPortNumber() == port_id && NetworkToJavaConverter.unsignedIntToLong(pdHelpers[i].getEnclosureID()) == 0xffff)
                        pdsUnderPort.add(pdHelpers[i]);
                }
            }
        }
        catch(Exception ex) {
            System.out.println("ExcepTion while finding Physical Devices ...");
            ex.printStackTrace();
         }
         PhysicalDriveHelper[] pdPorts = new PhysicalDriveHelper[pdsUnderPort.size()];
         for(int i=0; i<pdPorts.length; i++) pdPorts[i] = (PhysicalDriveHelper)pdsUnderPort.get(i);
         return pdPorts;
      }



    /**
     * Returns all the LogicalDriveHelper objects on this adapter
     * This will return whatever has been cached when createLogicalDrives
     * method was called .
     */
    public LogicalDriveHelper[] getLogicalDrives() {
        return ldHelpers;
    }

     /**
     * Finds the Logical Drives on the adapter and creates LogicalDriveHelper Objects
     * The helper objects are cached and returned when getLogicalDrives
     * method is called .
     * This method should be called after creating the ArrayObjects
	 * This should be internal method. made public for refresh reasons
     */
    public void createLogicalDrives(){

       //Remove current Observers Which are LogicalDriveHelpers
        if (ldHelpers != null) {
            for(int i=0; i<ldHelpers.length ; i++) ldHelpers[i].deleteObservers();
        }

        try {
            ArrayList logi =  adapter.getSASObjectsArrayList((short) 8192);
            if (logi == null || logi.size() <= 0) {
                 System.out.println("No Logical Drive found on Controller");
                 this.ldHelpers = new LogicalDriveHelper[0];
                 return;
            }
            ldHelpers = new LogicalDriveHelper[logi.size()];
            for(int i=0; i<ldHelpers.length; i++) ldHelpers[i] = new LogicalDriveHelper ((SASLogicalDrive)logi.get(i), this);
            return;
        }
        catch(Exception ex) {
            System.out.println("ExcepTion while finding Logical Devices ...");
            ex.printStackTrace();
        }

    }

     /**
     * Returns all the ArrayHelpers on this adapter
     * This will return whatever has been cached when createArrays
     * method was called .
     */
    public ArrayHelper[] getArrays() {
        return arrayHelpers;
    }

    /**
     * Finds the Arrays on the adapter and creates ArrayHelper Objects
     * The helper objects are cached and returned when getArrays
     * method is called .
     * This method should be called after creating the EnclosureObjects
	 * This should be internal method. made public for refresh reasons
     */
    public void createArrays(){
        try {
             ArrayList array = adapter.getSASObjectsArrayList((short) 16384);
             if(array == null || array.size()<=0) {
                 System.out.println("No Arrays found on Controller");
                 this.arrayHelpers = new ArrayHelper[0];
                 return;
             }
             arrayHelpers = new ArrayHelper[array.size()];
             for(int i=0; i<arrayHelpers.length; i++) arrayHelpers[i] = new ArrayHelper((SASArray)array.get(i), this);
             return;
        }
        catch(Exception ex) {
            System.out.println("ExcepTion while finding Arrays ...");
            ex.printStackTrace();
        }
    }

    /**
     * Returns all the PortHelpers on this adapter
     */
    public PortHelper[] getPorts() {
        return portHelpers;
    }

    /**
     * Creates the port representation of this adapter, using the larger of the adapter's
     * port count and the highest port on which connected devices are present.
     */
    public void createPorts() {
        // The port count is the larger of the ports seen on attached devices and the adapter's own
        // count, and it is written back to the adapter information so later reads agree.
        int maxPortCount = Math.max(this.getMaxPortCount(), adapter.getPortCount());
        // The cast to byte wraps counts above 127.
        adapter.getInformation().getdeviceInterface_MR_CTRL_INFO().setportCount((byte)maxPortCount);
        adapter.setMaxPortCount(maxPortCount);
        portHelpers = new PortHelper[maxPortCount];
        for (int i = 0; i< portHelpers.length;  i++) {
            portHelpers[i] = new PortHelper(this, i);
        }
    }
    /**
     * Helper to get the maximum port on which connected devices are present.
     */
    public int getMaxPortCount() {
        int maxPortCount = 0;
        try {
            maxPortCount = Math.max(maxPortCount, getHighestPortFromEnclosureList());
            maxPortCount = Math.max(maxPortCount, getHighestPortFromPDList());
            maxPortCount = Math.max(maxPortCount, getHighestPortFromCDROMList());
            maxPortCount = Math.max(maxPortCount, getHighestPortFromTapeList());
        } catch(Exception ex) {
            System.out.println("Exception while finding max port count ...");
            ex.printStackTrace();
        }
        return maxPortCount;
    }
     //----- Helper functions for getMaxPortCount() above
    private int getHighestPortFromEnclosureList() {
        int maxPortCount = 0;
        try {
            if (encHelpers == null || encHelpers.length <= 0) return maxPortCount;
            for(int i=0; i<encHelpers.length ; i++) {
                SASEnclosure encl = (SASEnclosure) encHelpers[i].getDeviceObject();
                if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() == 0) {
                    int adapterPortConnected = encl.getInformation().getconnectedAdapterPort() & 0xff;
                    int portNum = 0;
                    if(adapterPortConnected > 0) {
                        while((adapterPortConnected >>=1) != 0) portNum++;
                        maxPortCount = Math.max(portNum+1, maxPortCount);
                    }
                }
                else {
                    // With more than 8 phys supported, the lower and upper port numbers of the
                    // address are used instead of the bitmask.
                    maxPortCount = Math.max(encl.getAddress().getLowerPortNumber() + 1, maxPortCount);
                    maxPortCount = Math.max(encl.getAddress().getUpperPortNumber() + 1, maxPortCount);
                }
            }
        } catch(Exception ex) { }
        return maxPortCount;
    }

    private int getHighestPortFromPDList() {
        int maxPortCount = 0;
        try {
            if (pdHelpers == null || pdHelpers.length <= 0) return maxPortCount;
            for(int i=0; i<pdHelpers.length ; i++) {
                SASPhysicalDrive phy = (SASPhysicalDrive) pdHelpers[i].getDeviceObject();
                // Only devices with enclosure ID 0xffff, meaning attached directly rather than
                // through an enclosure, count toward the port range.
                if(NetworkToJavaConverter.unsignedIntToLong(phy.getInformation().getenclDeviceId()) == 0xffff) {
                    if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() == 0) {
                        int adapterPortConnected = phy.getInformation().getconnectedAdapterPort() & 0xff;
                        int portNum = 0;
                        if(adapterPortConnected > 0) {
                            while((adapterPortConnected >>=1) != 0) portNum++;
                            maxPortCount = Math.max(portNum+1, maxPortCount);
                        }
                    }
                    else {
                        maxPortCount = Math.max(phy.getAddress().getLowerPortNumber() + 1, maxPortCount);
                        maxPortCount = Math.max(phy.getAddress().getUpperPortNumber() + 1, maxPortCount);
                    }
                }
            }
        } catch(Exception ex) { }
        return maxPortCount;
    }

    private int getHighestPortFromCDROMList() {
        int maxPortCount = 0;
        try {
            if (cdromHelper == null || cdromHelper.length <= 0) return maxPortCount;
            for(int i=0; i<cdromHelper.length ; i++) {
                SASCDROM cdrom = (SASCDROM) cdromHelper[i].getDeviceObject();
                if(NetworkToJavaConverter.unsignedIntToLong(cdrom.getInformation().getenclDeviceId()) == 0xffff) {
                    if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() == 0) {
                        int adapterPortConnected = cdrom.getInformation().getconnectedAdapterPort() & 0xff;
                        int portNum = 0;
                        // The second test is always true inside this branch, so a device with a
                        // zero port mask still counts as port 0.
                        if(adapterPortConnected > 0 || NetworkToJavaConverter.unsignedIntToLong(cdrom.getInformation().getenclDeviceId()) == 0xffff) {
                            while((adapterPortConnected >>=1) != 0) portNum++;
                            maxPortCount = Math.max(portNum+1, maxPortCount);
                        }
                    }
                    else {
                        maxPortCount = Math.max(cdrom.getAddress().getLowerPortNumber() + 1, maxPortCount);
                        maxPortCount = Math.max(cdrom.getAddress().getUpperPortNumber() + 1, maxPortCount);
                    }
                }
            }
        } catch(Exception ex) { }
        return maxPortCount;
    }


    private int getHighestPortFromTapeList() {
        int maxPortCount = 0;
        try {
            if (tapeHelper == null || tapeHelper.length <= 0) return maxPortCount;
            for(int i=0; i < tapeHelper.length ; i++) {
                SASTape tape = (SASTape) tapeHelper[i].getDeviceObject();
                if(NetworkToJavaConverter.unsignedIntToLong(tape.getInformation().getenclDeviceId()) == 0xffff) {
                    if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() == 0) {
                        int adapterPortConnected = tape.getInformation().getconnectedAdapterPort() & 0xff;
                        int portNum = 0;
                        if(adapterPortConnected > 0 || NetworkToJavaConverter.unsignedIntToLong(tape.getInformation().getenclDeviceId()) == 0xffff) {
                            while((adapterPortConnected >>=1) != 0) portNum++;
                            maxPortCount = Math.max(portNum+1, maxPortCount);
                        }
                    }
                    else {
                        maxPortCount = Math.max(tape.getAddress().getLowerPortNumber() + 1, maxPortCount);
                        maxPortCount = Math.max(tape.getAddress().getUpperPortNumber() + 1, maxPortCount);
                    }
                }
            }
        } catch(Exception ex) { }
        return maxPortCount;
    }

    /**
     * Returns the battery backup helper (BBUHelper) if BBU supported on Adapter
     * It will not create if BBU not supported
     * This will return whatever has been cached when createBBU
     * method was called .
     */
    public BBUHelper getBBU() {
        return bbuHelper;
    }

     /**
     * Creates the Battery Backup Helper ...
     * The helper objects are cached and returned when getBBU
     * method is called .
     * If BBU not supported on Adapter , try block will throw an exception and it will not create helper
     */
    public void createBBU() {
        try {
                SASBatteryBackUp bbu = adapter.getBBUObject();
                // If the adapter has no BBU the call throws and bbuHelper keeps its earlier value,
                // which is null at first.
                this.bbuHelper = new BBUHelper(this, bbu);
                return;
        }
        catch(Exception ex) {  }

    }

     /**
     * Returns all the EnclosureHelper objects on this adapter
     * This will return whatever has been cached when createEnclosures
     * method was called .
     * @return  EnclosureHelper    on this adapter
     */
     public EnclosureHelper[] getEnclosures() {
        return encHelpers;
     }

    /**
     * Returns all the EnclosureHelpers on this adapter port
     * @return  EnclosureHelper  All the EnclosureHelpers on this adapter
     * @param port_id Value of port_id
     */
    public EnclosureHelper[] getEnclosures(int port_id) {
        ArrayList enclsUnderPort = new ArrayList();
        try {
            if (encHelpers == null || encHelpers.length <= 0) return null;
            for(int i=0; i<encHelpers.length ; i++) {
                SASEnclosure enc = (SASEnclosure) encHelpers[i].getDeviceObject();
                if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() == 0) {
                    int adapterPortConnected = enc.getInformation().getconnectedAdapterPort();
                    // The port bit is tested without the 0xff mask used elsewhere.
                    if((1<<port_id & adapterPortConnected) != 0 ) enclsUnderPort.add(encHelpers[i]);
                }
                else {
                    if(enc.getAddress().getLowerPortNumber() == port_id ) enclsUnderPort.add(encHelpers[i]);
                    if(enc.getAddress().getUpperPortNumber() == port_id ) enclsUnderPort.add(encHelpers[i]);
                }
            }
        }
        catch(Exception ex) {
            System.out.println("ExcepTion while finding Enclosures ...");
            ex.printStackTrace();
         }
         EnclosureHelper[] encPorts = new EnclosureHelper[enclsUnderPort.size()];
         for(int i=0; i<encPorts.length; i++) encPorts[i] = (EnclosureHelper)enclsUnderPort.get(i);
         return encPorts;
      }

     /**
     * Finds the Enclosures on the adapter and creates EnclosureHelper Objects
     * The helper objects are cached and returned when getEnclosures
     * method is called .
     */
    public void createEnclosures(boolean isVirtual){

        short devType;
        try {

            if (isVirtual) {
                devType = 4127;
            } else  {
                devType = 4109;
            }

            ArrayList encl = adapter.getSASObjectsArrayList(devType);
            // size() is never negative, so an empty list still replaces the helpers below with an
            // empty array.
            if(encl == null || encl.size()<0) {
                System.out.println("No Enclosure found !");
                if (isVirtual) virtualEncHelpers = new EnclosureHelper[0]; else encHelpers = new EnclosureHelper[0];
                return ;
            }
            EnclosureHelper[] tempEncHelpers = new EnclosureHelper[encl.size()];
            for(int i=0; i <encl.size(); i++) {
                    tempEncHelpers[i] = new EnclosureHelper ((SASEnclosure)encl.get(i), this);
            }

            if (isVirtual) {
                virtualEncHelpers = tempEncHelpers;
            } else  {
                encHelpers = tempEncHelpers;
            }

        }
        catch(Exception ex) {
            System.out.println("ExcepTion while finding Enclosures ...");
            ex.printStackTrace();
        }

    }


    /**
     * Finds the CDROMS on this adapter and creates CDROM Objects
     * The helper objects are cached and returned when getCDROMs
     * method is called .
     */
    // This is for all CDROMS on this Adapter.
    public void createCDROMs() {

        //Remove current Observers Which are CDROMHelpers
        if (cdromHelper != null) {
            for(int i=0; i<cdromHelper.length ; i++) cdromHelper[i].deleteObservers();
        }

        try {
            ArrayList l_cdrom =  adapter.getSASObjectsArrayList((short) 4101);
            if (l_cdrom == null || l_cdrom.size() <= 0) {
                System.out.println("No CDROM found on Controller");
                this.cdromHelper = new CDROMHelper[0];
                return;
            }
            cdromHelper = new CDROMHelper[l_cdrom.size()];
            for(int i=0; i<cdromHelper.length; i++) {
                cdromHelper[i] = new CDROMHelper ((SASCDROM)l_cdrom.get(i), this);
            }

        }
        catch(Exception ex) {
            System.out.println("ExcepTion while finding CDROM Devices ...");
            ex.printStackTrace();
        }

    }

    /**
     * Returns the CDROMs that are not in an enclosure and not connected to any adapter port
     * @return  CDROMHelper    on this adapter
     */
    public CDROMHelper[] getGhostCDROMs() {
        // Ghost lists exist only for adapters without the more-than-8-phys support; otherwise they
        // are always empty.
        if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() != 0) return new CDROMHelper[0];
        ArrayList list = new ArrayList();
        for (int i = 0; i < cdromHelper.length; i++) {
            SASCDROM rom = (SASCDROM)cdromHelper[i].getDeviceObject();
            if (NetworkToJavaConverter.unsignedIntToLong(cdromHelper[i].getEnclosureID()) == 0xffff &&
            rom.getInformation().getconnectedAdapterPort() == 0) { list.add(cdromHelper[i]); }
        }
        CDROMHelper[] ret = new CDROMHelper[list.size()];
        for (int i = 0; i < list.size(); i++) ret[i] = (CDROMHelper) list.get(i);
        return ret;
    }

    /**
     * Returns all the CDROMHelpers on this adapter
     * @return  CDROMHelper    on this adapter
     */
    public CDROMHelper[] getCDROMs() {
        return cdromHelper;
    }

    /**
     * Returns all the CDROMHelpers on this adapter port
     * @return  CDROMHelper  All the CDROMHelpers on this adapter port
     * @param port_id Value of port_id
     */
    // This is for all CDROMS on this port of this Adapter.
    public CDROMHelper[] getCDROMs(int port_id) {
        ArrayList cdromsUnderPort = new ArrayList();
        try {
            if (cdromHelper == null || cdromHelper.length <= 0) return null;
            for(int i=0; i<cdromHelper.length ; i++) {
                SASCDROM cdrom = (SASCDROM) cdromHelper[i].getDeviceObject();
                int adapterPortConnected = cdrom.getInformation().getconnectedAdapterPort();
                        if((1<<port_id & adapterPortConnected) != 0 && NetworkToJavaConverter.unsignedIntToLong(cdromHelper[i].getEnclosureID()) == 0xffff )
                            cdromsUnderPort.add(cdromHelper[i]);
            }
        }
        catch(Exception ex) {
            System.out.println("ExcepTion while finding Physical Devices ...");
            ex.printStackTrace();
         }
         CDROMHelper[] cdromPorts = new CDROMHelper[cdromsUnderPort.size()];
         for(int i=0; i<cdromPorts.length; i++) cdromPorts[i] = (CDROMHelper)cdromsUnderPort.get(i);
         return cdromPorts;
      }



      /**
	  * Internal method, but made public due to refresh reasons
     * Finds the Tapes on this adapter and creates Tape Objects
     * The helper objects are cached and returned when getTapes
     * method is called .
     */
    // This is for all Tapes on this Adapter.
    public void createTapes() {

        //Remove current Observers Which are TapeHelpers
        if (tapeHelper != null) {
            for(int i=0; i<tapeHelper.length ; i++) tapeHelper[i].deleteObservers();
        }

        try {
            ArrayList l_tape =  adapter.getSASObjectsArrayList((short) 4097);
            if (l_tape == null || l_tape.size() <= 0) {
                System.out.println("No Tape found on Controller");
                this.tapeHelper = new TapeHelper[0];
                return;
            }
            tapeHelper = new TapeHelper[l_tape.size()];
            for(int i=0; i<tapeHelper.length; i++) {
                tapeHelper[i] = new TapeHelper ((SASTape)l_tape.get(i), this);
            }

        }
        catch(Exception ex) {
            System.out.println("ExcepTion while finding Tape Devices ...");
            ex.printStackTrace();
        }

    }

  /**
     * Returns the Tapes that are not in an enclosure and not connected to any adapter port
     * @return  TapeHelper    on this adapter
     */
    public TapeHelper[] getGhostTapes() {
        if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() != 0) return new TapeHelper[0];
        ArrayList list = new ArrayList();
        for (int i = 0; i < tapeHelper.length; i++) {
            SASTape tape = (SASTape)tapeHelper[i].getDeviceObject();
            if (NetworkToJavaConverter.unsignedIntToLong(tapeHelper[i].getEnclosureID()) == 0xffff &&
            tape.getInformation().getconnectedAdapterPort() == 0) { list.add(tapeHelper[i]); }
        }
        TapeHelper[] ret = new TapeHelper[list.size()];
        for (int i = 0; i < list.size(); i++) ret[i] = (TapeHelper) list.get(i);
        return ret;
    }

    /**
     * Returns all the TapeHelpers on this adapter
     */
    public TapeHelper[] getTapes() {
        return tapeHelper;
    }

    /**
     * Returns all the TapeHelpers on this adapter port
     * @return  TapeHelper  All the TapeHelpers on this adapter
     * @param port_id Value of port_id
     */
    // This is for all Tapes on this port of this Adapter.
    public TapeHelper[] getTapes(int port_id) {
        ArrayList tapesUnderPort = new ArrayList();
        try {
            if (tapeHelper == null || tapeHelper.length <= 0) return null;
            for(int i=0; i<tapeHelper.length ; i++) {
                SASTape tape = (SASTape) tapeHelper[i].getDeviceObject();
                int adapterPortConnected = tape.getInformation().getconnectedAdapterPort();
                        if((1<<port_id & adapterPortConnected) != 0 && NetworkToJavaConverter.unsignedIntToLong(tapeHelper[i].getEnclosureID()) == 0xffff )
                            tapesUnderPort.add(tapeHelper[i]);
            }
        }
        catch(Exception ex) {
            System.out.println("ExcepTion while finding Physical Devices ...");
            ex.printStackTrace();
         }
         TapeHelper[] tapePorts = new TapeHelper[tapesUnderPort.size()];
         for(int i=0; i<tapePorts.length; i++) tapePorts[i] = (TapeHelper)tapesUnderPort.get(i);
         return tapePorts;
      }



    /**
     * The observer update method which will be notified when the underlying adapter fires events
     * @param o The Observable instance which calls this method
     * @param arg Generally it is the NotifyObject instance containing the event and the the actual details which fired the event
     */
    public void update(Observable o, Object arg){
        if(arg==null) return;
        NotifyObject notify = (NotifyObject)arg;
        if (!(notify.getNotifyObject() instanceof MR_EVT_DETAIL)) return;
        MR_EVT_DETAIL detail = (MR_EVT_DETAIL)notify.getNotifyObject();
        if(detail==null) return;
        System.out.println("Adapter Received AEN : " + (new String(detail.getdescription()).trim()));
        // Drive removed / inserted: rebuild the helpers and refresh the main screen
        if (notify.getNotifyCode() == 1056769 ||
            notify.getNotifyCode() == 1056770) {
            this.init();

            // Without a main screen the method returns before observers are notified.
            if(VivaldiStartupDialog.mainScreen == null) return ;
            VivaldiStartupDialog.mainScreen.reboot(VivaldiStartupDialog.mainScreen.getLastScreenPosition());

        } else {
            getAdapterProperties();
        }
        setChanged();
        this.notifyObservers(arg);
    }

    /**
     * Returns the reference to the GUIHelperInterface object which is the
     * Parent of this Object in our tree.
     * @return  GUIHelperInterface  The Parent GUIHelperInterface object
     */
    public GUIHelperInterface getParent() {
        return parent;
     }

     /**
     * Retrieve the adapter properties
     * @return MR_CTRL_PROP instance
     */
    public MR_CTRL_PROP getAdapterProperties() {
		// Both cached fields are refreshed together from the adapter, so the properties always
		// match the information block.
		adapterInfo = adapter.getInformation();
		adapterProperties = adapterInfo.getproperties();
        return adapterProperties;
    }

    public MR_CTRL_INFO getAdapterInfo() {
		return adapterInfo;
	}

    /**
     * This method will return the ConfigEngine on this object
     * @throws ConfigurationNotAllowedException If this object does not support configuration
     * @throws IlligalConfigOperationException If this object cannot be configured in the current state
     * @return BaseConfigEngine instance BaseConfigEngine
     */
    public BaseConfigEngine getConfigEngine() throws ConfigurationNotAllowedException,IlligalConfigOperationException{
        // Type 2 adapters get the IR configuration engine; all others get the standard one.
        if (adapter.getAdapterType() == 2) return new IRConfigEngine(adapter);
        return new ConfigEngine(adapter);
    }


    /**
     * Initial Method which calls method which build each of the items
     */
    public void init(){

        // Incompatible adapters build no helpers, so the helper arrays keep their empty defaults
        // and arrayHelpers stays null.
        if(adapter.isMRApiIncompatible()){
			if(adapter.isMRApiBkwdIncompatible())
				System.out.println("Backward incompatible adapter."+ "App Bkwd Compatibility=0." + "F/W Bkwd Compatibility="+adapter.getInformation().getMrAPIBkwdCompatibility());
			else if(adapter.isMRApiFWDIncompatible())
				System.out.println("Forward incompatible adapter."+ "App Fwd Compatibility=0." + "F/W Fwd Compatibility="+adapter.getInformation().getMrAPIFwdCompatibility());
			return;
		}

        // The order matters: physical drives must exist before ports and topology read them,
        // enclosures before ports and arrays, and CD-ROMs and tapes before ports.
        createPhysicalDrives();
        createLogicalDrives();
        createEnclosures(false);
        createEnclosures(true);
        createCDROMs();
        createTapes();
        createPorts();
        createArrays();
        createBBU();
        createTopology();

    }


    /**
     * Helper Method used to get the Version String from the specified File
     * @param strFWDirName
     * @param strFWFileName
     * @return The Version String
     */
    public String getFWVersionFromFile(String strFWDirName, String strFWFileName)
    {
        byte[] dataPtr = new byte[4];
        // An empty result is what issueOperation treats as an invalid firmware file.
        String strVersion = "";
		long nCheckWordFromFile=-1;
		File confFile  = new File(strFWDirName, strFWFileName);
		long FLASH_FILE_SIZE = confFile.length();

		// The whole file is read into memory in one buffer, so its size is cast to int; a single
		// read call is assumed to fill it.
		byte[] bData = new byte[(int)FLASH_FILE_SIZE];
		int noffset = 0;
        int FLASH_FILE_BASE = 0;

		try (FileInputStream fRead = new FileInputStream(confFile)) {
            fRead.read(bData,noffset, (int)FLASH_FILE_SIZE);

            // Scan the file in 128K blocks for image headers
            for(int FlashImageAddress = 0; FlashImageAddress < FLASH_FILE_BASE+FLASH_FILE_SIZE; FlashImageAddress += 131072) {
                for(int i=0; i < FW_HEADER_LOCATION.length; i++) {
                    int hdr = FlashImageAddress + FW_HEADER_LOCATION[i];
                    nCheckWordFromFile = NetworkToJavaConverter.byteArrayToUnsignedInt(bData, hdr);
                    if(isValidCheckWord((int)nCheckWordFromFile)) {
                        long prevFlash = 0;
                        long flashSize = 0;
                        String name = "";
                        int flashAddress = 0;
                        int verOffset = 0;
                        int dataOffset = 0;
                        int bldTimeOffset = 0;
                        prevFlash += flashSize;
                        // Bytes 16 to 19 of a header hold the component name; offsets 20 to 36 are
                        // read as unsigned ints only when that name is "APP".
                        name = new String(bData, hdr+16, 4).trim();
                        if (name.equals(FW_FILE_HEADER_NAME)) {
                            // Found the APP firmware header
                            flashAddress = (int)NetworkToJavaConverter.byteArrayToUnsignedInt(bData, hdr+20);
                            flashSize = (int)NetworkToJavaConverter.byteArrayToUnsignedInt(bData, hdr+24);
                            verOffset = (int)NetworkToJavaConverter.byteArrayToUnsignedInt(bData, hdr+28);
                            dataOffset = (int)NetworkToJavaConverter.byteArrayToUnsignedInt(bData, hdr+32);
                            bldTimeOffset = (int)NetworkToJavaConverter.byteArrayToUnsignedInt(bData, hdr+36);

                            // Retrieve values From the Buffer read from File.
                            int imgDate = FlashImageAddress + dataOffset;
                            int imgTime = FlashImageAddress + bldTimeOffset;
                            int imgVersion = FlashImageAddress + verOffset;

                            // The version is taken as 15 bytes at the image base plus the header's
                            // version offset, then trimmed; a later APP header in the file
                            // overwrites an earlier one.
                            String buildVersion = new String(bData,imgVersion,15).trim();
                            strVersion = buildVersion;
                            // Skip past this image, which takes at least the current block
                            FlashImageAddress += (Math.max(flashSize, 131072L) - 131072L);
                        }
                    }
                }
            }
		}
		catch(Exception ee) {}
		return strVersion;

    }


    /**
     * Helper method for getFWVersionFromFile
     * @param checkword
     * @return True if the check word matches ( Vendor specific)
     */
	private boolean isValidCheckWord(int checkword) {
		// The check words are compared as signed ints because the file value is read unsigned and
		// cast back to int.
		switch(checkword) {
			case FW_CHECKWORD_DOBSON :
			case FW_CHECKWORD_VEGA_ZCR :
			case FW_CHECKWORD_1078 :
				return true;
			default :
				return false;
		}
	}

        public EnclosureHelper[] getVirtualEnclosures() {
        return virtualEncHelpers;
    }


     /**
     * Return a list of ghost enclosures
     * A ghost enclosure is an enclosure that is not connected to any adapter port.
     *
     */
    public EnclosureHelper[] getGhostEnclosures() {
	  			if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() != 0) return new EnclosureHelper[0];
		        ArrayList list = new ArrayList();
        for (int i = 0; i < encHelpers.length; i++) {
	 	// Unlike the other ghost lists, enclosures need only a zero port mask; no enclosure-ID
	 	// test applies.
	 	if (((SASEnclosure)encHelpers[i].getDeviceObject()).getInformation().getconnectedAdapterPort() == 0) {
                list.add(encHelpers[i]);
            }
        }
	        EnclosureHelper[] ret = new EnclosureHelper[list.size()];
        for (int i = 0; i < list.size(); i++) ret[i] = (EnclosureHelper) list.get(i);
		return ret;
    }

    public PhysicalDriveHelper[] getGhostPhysicalDrives() {
    		if(adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() != 0) return new PhysicalDriveHelper[0];
		    ArrayList list = new ArrayList();
        for (int i = 0; i < pdHelpers.length; i++) {
				SASPhysicalDrive pd = (SASPhysicalDrive)pdHelpers[i].getDeviceObject();
			if (NetworkToJavaConverter.unsignedIntToLong(pdHelpers[i].getEnclosureID()) == 0xffff
			&& pd.getInformation().getconnectedAdapterPort() == 0) {
                list.add(pdHelpers[i]);
            }
        }
	        PhysicalDriveHelper[] ret = new PhysicalDriveHelper[list.size()];
        for (int i = 0; i < list.size(); i++) ret[i] = (PhysicalDriveHelper) list.get(i);
		return ret;
    }

		/**
	 * Notify the observers of this object of the AEN that has come on this object.
	 * @param notifyObject The event notification to sent
	 */
    public void notifyMethod(Object notifyObject){
		// setChanged is required, or notifyObservers will not deliver the event.
		setChanged();
		this.notifyObservers(notifyObject);
	}

	/**
	 * Helper method used to populate the adapter topology tree.
	 * @param objHash holds references to processed nodes, so a node reached more than once gets one helper
	 * @param node the SL_TOPOLOGY_GENERIC_NODE to process
	 * @return TopologyHelper - the Populated TopologyHelper
	 */
		private TopologyHelper populateTopologyHelpers(Hashtable objHash,SL_TOPOLOGY_GENERIC_NODE node) {
		if (node == null) return null;
		TopologyHelper helper = null;
		// Nodes already handled return their cached helper, so a device reached through several
		// parents is shared and each parent is added to its parent list.
		if (objHash.get(node) != null) return (TopologyHelper)objHash.get(node);
		if (node instanceof SL_TOPOLOGY_HEAD_NODE_T) {
			helper = new TopologyHelper(this, node);
			// The helper is cached before its children are walked, so a cycle returns the cached
			// helper instead of recursing forever.
			objHash.put(node, helper);
			for(int i = 0; i < ((SL_TOPOLOGY_HEAD_NODE_T)node).getChildren().length ; i++) {
				TopologyHelper child = populateTopologyHelpers(objHash,((SL_TOPOLOGY_HEAD_NODE_T)node).getChildren()[i]);
				if (child != null) {
					child.getParentList().add(helper);
					helper.getChildren().add(child);
				}
			}
		} else if (node instanceof SL_TOPOLOGY_EXPANDER_NODE_T) {
			helper = new TopologyHelper(new ExpanderHelper(this), node);
			objHash.put(node, helper);
			for(int i = 0; i < ((SL_TOPOLOGY_EXPANDER_NODE_T)node).getChildren().length ; i++) {
					TopologyHelper child = populateTopologyHelpers(objHash,((SL_TOPOLOGY_EXPANDER_NODE_T)node).getChildren()[i]);
					if (child != null) {
						child.getParentList().add(helper);
						helper.getChildren().add(child);
					}
			}

		} else if (node instanceof SL_TOPOLOGY_END_DEVICE_NODE_T) {
			PhysicalDriveHelper pd = null;
			for (int i = 0; i < pdHelpers.length; i++) if (((SASPhysicalDrive)pdHelpers[i].getDeviceObject()).getDeviceId() == ((SL_TOPOLOGY_END_DEVICE_NODE_T)node).getDeviceId()) { pd = pdHelpers[i]; break; }
			// End devices that match no physical drive helper are left out of the tree.
			if (pd == null) return null;
			helper = new TopologyHelper(pd, node);
			objHash.put(node, helper);
			return helper;
		}
		// Node kinds other than head, expander or end device return null and are skipped by their
		// parent.
		return helper;
	}

    /**
     * Helper method used to populate the adapter topology tree.
     */
        private void createTopology() {
		Hashtable objHash = new Hashtable();
		SL_TOPOLOGY_HEAD_NODE_T headNode = adapter.getTopologyHeadNode();
		head = populateTopologyHelpers(objHash, headNode);
		System.out.println("Created Topology Helpers");
		// Topology is marked dirty after every rebuild; readers clear the flag through
		// cleanTopology.
		dirty = true;
	}
	/**
     * Retrieve the topology information.
     * @return TopologyHelper - the headnode of the topology tree.
     */

		public TopologyHelper getTopologyHelper()  {
		return head;
	}

	/**
	 * Check if the topology information is dirty.
	 * @return boolean - True if the topology information has changed.
	 */

		public boolean isTopologyDirty() {
		return dirty;
	}

		/**
		 * set the topology dirty flag to false.
		 */

		public void cleanTopology() {
		dirty = false;
	}

	/**
         * Retrieve the controller properties for the given operation
         * @return MR_CTRL_PROP instance
         */
        public MR_CTRL_PROP getCtrlProperties(OperationDetails op){
		try {
		return adapter.getCtrlProperties(op);
		}catch (Exception ex){
                ex.printStackTrace();
                return null;
             }
	}

}

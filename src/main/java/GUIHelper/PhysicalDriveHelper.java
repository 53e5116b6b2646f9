/*
 * Adapts one SAS physical drive to the GUI tree, giving it a label, state text, icons, property
 * rows, an operation menu filtered by what the drive and controller allow, and the progress of a
 * clear, patrol read or rebuild. It observes the drive. On each notification it reloads the cached
 * drive information, forwards some event codes to the parent adapter helper and repaints both
 * trees, then passes the event on to its own observers. getOperationList must run before
 * addOperation, because it loads the allowed-operations set that addOperation reads for non-kernel
 * opcodes. isOperationAllowed asks the user to confirm risky opcodes, and issueOperation fires an
 * operation at the drive and reports any failure in a message box.
 */
package GUIHelper;

import GUI.VivaldiStartupDialog;

import RennoRel.VKOperationFailedException;

import KernelServices.NotifyObject;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_PD_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_SAS_CONNECTORS;
import SASKernel.LibraryAPI.StoreLib.MR_SAS_CONNECTOR_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.LibraryAPI.StoreLib.pci_MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.pdType_MR_PD_INFO;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDrive;
import SASKernel.SASPhysical.SASPhysicalDriveOperationsAllowed;
import SASKernel.SASServer;

import Services.CommonConstants;
import Services.KernelConstants;
import Services.NetworkToJavaConverter;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Vector;

/**
 * Sits at both ends of an observer chain: the constructor registers it on the drive, and it
 * extends Observable so that its own watchers hear of each drive event after it has processed that
 * event.
 */
public class PhysicalDriveHelper extends Observable implements GUIHelperInterface
{
  private int ph_id;
  private short deviceID;
  private char mnemonicChar=' ';
  private AdapterHelper parent;
  /**
   * Cached drive information, replaced on every notification in update; getText and
   * getPropertyList read this copy, while stateInfo, getIcon and the slot-number row query the
   * drive afresh.
   */
  private MR_PD_INFO pdInfo;
  /**
   * Set once in the constructor from the drive's enclosure device id; getPropertyList matches it
   * against enclosure device ids to find the position and connector index.
   */
  private int enclosureID;
  private SASPhysicalDrive phDevice;
  /**
   * Filled by getOperationList and read by addOperation; before the first call it is null, so
   * addOperation would throw inside its try and drop every non-kernel opcode.
   */
  private SASPhysicalDriveOperationsAllowed allowedOp;
  /**
   * Scratch slot reused for each entry built in getOperationList, so after that call it holds the
   * last operation created.
   */
  private OperationDetails tempOPD = null;
  
  public PhysicalDriveHelper (SASPhysicalDrive phy, AdapterHelper parentObject)
  {
  	phDevice = phy;
    ph_id = phy.getID();
    deviceID = phy.getDeviceId();
    parent = parentObject;
    pdInfo = phy.getInformation();
    // The enclosure id is taken from the first information snapshot only; update refreshes pdInfo
    // but never recomputes this field.
    enclosureID = (int)pdInfo.getenclDeviceId(); 
    // Registers this helper on the drive so that update runs on each drive notification; this
    // class never removes the registration.
    phy.addObserver(this);
  }
  
  public ISASObject getDeviceObject()
  {
    return phDevice;
  }
  
  public String getText()
  {
    // The size is the raw block count converted to MB and then to GB; for example, foreign drive 5
    // yields "Physical Drive 5 (Foreign) : " followed by the GB string, and a drive that is not
    // foreign has no bracketed part.
    return Resource.getString("PHDRIVE_TEXT", "Physical Drive") + " " + deviceID + stateInfo() + " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(pdInfo.getrawSize()));
  }
  
  public String stateInfo()
  {
    // Reads fresh information from the drive rather than the cached pdInfo, so the foreign flag
    // reflects the latest drive data.
    pdType_MR_PD_INFO state = phDevice.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1();
    if (state.getisForeign() == 1)
    {
    	return " (" + Resource.getString("LABEL_FOREIGN_STATE_TEXT", "Foreign") + ")";
    }
    else
    {
    	return "";
    }
  }
  
  public String toString()
  {
  	return getText();
  }
  
  public String getDescription()
  {
  	// The html wrapper lets a Swing component that renders HTML show the state on a second line
  	// below the label text.
  	return "<html>" +  getText() + "<br>" + Resource.getString("LABEL_STATE_TEXT", "State : ") + getState() + "</html>";
  } 
  
  public String getState()
  {
    String tempState = null;
    // Each listed code maps to a localized name; any state code not listed here leaves tempState
    // null, so the caller receives null.
    int pdState = phDevice.getState();
    if (pdState == 0x11)
    {
      tempState = Resource.getString("PD_STATE_FAILED", "Failed");
    }
    else if (pdState == 0x02)
    {
      // Hot spares get a longer text, built from the adapter's spare table, that gives the spare
      // type and affinity.
      tempState = getHotspareState();
    }
    else if (pdState == 0x10)
    {
      tempState = Resource.getString("PD_STATE_OFFLINE", "Offline");
    }
    else if (pdState == 0x18)
    {
      tempState = Resource.getString("PD_STATE_ONLINE", "Online");
    }
    else if (pdState == 0x14)
    {
      tempState = Resource.getString("PD_STATE_REBUILD", "Rebuild");
    }
    else if (pdState == 0x01)
    {
      tempState = Resource.getString("PD_STATE_UNCONFBAD", "Unconfigured & Bad");
    }
    else if (pdState == 0x00)
    {
      tempState = Resource.getString("PD_STATE_UNCONFGOOD", "Unconfigured & Good");
    }
    return tempState;
  }
  
  private String getHotspareState()
  {
    String hsState = Resource.getString("PD_STATE_HOTSPARE", "Hot Spare");
    String hsType="";
    String affinity="";
    try 
    {
      // Reads the spare table from the adapter on every call, so each state query for a hot spare
      // makes a controller request.
      MR_SPARE mrspare[] = ((SASAdapter)phDevice.parent()).readSpareInfo();
      for(int i=0;i<mrspare.length;i++)
      {
        // Entries are matched by device id; if several match, the last one sets the text, and if
        // none matches, type and affinity stay empty.
        if(mrspare[i].getref().getdeviceId() == phDevice.getDeviceId())
        {
          hsType = (mrspare[i].getspareType_MR_SPARE1().getisDedicated() == (byte)1)?Resource.getString("PD_STATE_HOTSPARE_DEDICATED", "Dedicated"):Resource.getString("PD_STATE_HOTSPARE_GLOBAL", "Global");
          // Example: a dedicated spare with enclosure affinity gives "Dedicated Hot Spare
          // (Affinity)", and a global one without affinity gives "Global Hot Spare " with a
          // trailing space.
          affinity = (mrspare[i].getspareType_MR_SPARE1().getisEnclAffinity() != (byte)0)?"("+Resource.getString("PD_STATE_HOTSPARE_AFFINITY", "Affinity")+")":"";
        }
      }
    }
    catch (VKOperationFailedException ex) 
    {
      // On any failure the type and affinity stay empty and the result is " Hot Spare " with a
      // space on each side.
      ex.printStackTrace();
    }
    catch (Exception ex) 
    {
      ex.printStackTrace();
    }
    hsState = hsType + " " + hsState + " " +affinity;
    return hsState;
  }
  
  public byte getType()
  {
    return 2;
  }
  
  public String getIcon()
  {
    // Delegates to the static form, which needs only the drive and no helper instance.
    return this.getIcon(phDevice);
  }
  
  public static String getIcon(SASPhysicalDrive phDevice)
  {
    pdType_MR_PD_INFO state = phDevice.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1();
    // Foreign drives are checked first: SAS (type 2) and SATA (type 3) get foreign icons, and a
    // foreign drive of any other type falls through to the default image at the end.
    if (state.getisForeign() == 1)
    {
      if (phDevice.getDriveType() == 2)
      {
      	return Resource.getString("FOREIGN_DRV_SAS", "Foreign_Drv_sas.jpg");
      }
      else if (phDevice.getDriveType() == 3)
      {
        return Resource.getString("FOREIGN_DRV_SATA", "Foreign_Drv_sata.jpg");
      }
    }
    else
    {
      // The hot spare (0x02) and rebuild (0x14) states take priority over the drive type when
      // choosing the icon.
      if (phDevice.getState() == 0x02)
      {
      	return Resource.getString("HOTSPARE_IMAGE", "hotspare.jpg");
      }
      else if (phDevice.getState() == 0x14)
      {
        return Resource.getString("REBUILD_IMAGE", "pdrebuild.jpg");
      }
      else if (phDevice.getDriveType() == 2)
      {
        return Resource.getString("PHDRIVE_SAS_IMAGE", "sasdrive.jpg");
      }
      else if (phDevice.getDriveType() == 3)
      {
        return Resource.getString("PHDRIVE_SATA_IMAGE", "satadrive.jpg");
      }
      else if (phDevice.getDriveType() == 1)
      {
        return Resource.getString("PHDRIVE_SCSI_IMAGE", "scsidrive.jpg");
      }
      else if (phDevice.getState() == 0x00 || phDevice.getState() == 0x01)
      {
        return Resource.getString("UNCONFIGURED_IMAGE", "unconfig.jpg");
      }
      else if (phDevice.getDriveType() == 4) // FC-AL Drive
      {
        return Resource.getString("PHDRIVE_FC_IMAGE", "phdrive.jpg");     
      }
    }
    // Default for every case no branch above returned, including foreign drives of other types.
    return Resource.getString("PHDRIVE_IMAGE", "phdrive.jpg");
  }
  
  public ArrayList getOperationList()
  {
    ArrayList opList = new ArrayList();
    
    try
    {
    	// This must come before every addOperation call below, since addOperation reads allowedOp
    	// for opcodes without the 0x8000 bit.
    	allowedOp = phDevice.getAllAllowedOperations();
    }
    catch (Exception ex)
    {
    	System.out.println("Allowed Operation is not available !");
    	ex.printStackTrace();
    	// With no allowed-operation data the menu is empty rather than partially filtered.
    	return opList;
    }
    
    String[] op1_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_1","Make Drive Online"));
    tempOPD = new OperationDetails(1, op1_mn[0], Resource.getString("PHDRIVE_OPERATION_1_DESC","Changes a drive from OFFLINE state to ONLINE state"), null);
    // The entry is added before its mnemonic is set; the list holds the same object, so setting
    // the mnemonic afterwards still shows in the menu, and the entry is skipped altogether when
    // addOperation rejects it.
    this.addOperation(opList, tempOPD);
    // getResourceMnemonic yields the label first and, when the resource defines one, a second
    // element whose first character becomes the mnemonic; a one-element result leaves the entry
    // without a mnemonic.
    if (op1_mn.length == 2)
    {
      tempOPD.setMnemonics(op1_mn[1].charAt(0));
    }
    
    String[] op2_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_2","Make Drive Offline"));
    tempOPD = new OperationDetails(2, op2_mn[0], Resource.getString("PHDRIVE_OPERATION_2_DESC","Changes a drive from ONLINE state to OFFLINE state"), null);
    this.addOperation(opList, tempOPD);
    if (op2_mn.length == 2)
    {
      tempOPD.setMnemonics(op2_mn[1].charAt(0));
    }
    
    String[] op5_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_5", "Replace Missing Physical Drive"));
    // Opcode 3 carries Boolean.TRUE as its parameter; opcodes 20, 21 and 11 carry it too, and the
    // remaining entries pass null.
    tempOPD = new OperationDetails(3, op5_mn[0], Resource.getString("PHDRIVE_OPERATION_5_DESC","Replaces a drive of a degraded array that is marked missing with an UNCONFIGURED GOOD drive"), Boolean.TRUE);
    this.addOperation(opList, tempOPD);
    if (op5_mn.length == 2)
    {
      tempOPD.setMnemonics(op5_mn[1].charAt(0));
    }
    
    String[] op6_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_6", "Mark Physical Drive as Missing"));
    tempOPD = new OperationDetails(4, op6_mn[0], Resource.getString("PHDRIVE_OPERATION_6_DESC","Marks an offline/failed drive of a degraded array as missing in order to prepare for drive replacement"), null);
    this.addOperation(opList, tempOPD);
    if (op6_mn.length == 2)
    {
      tempOPD.setMnemonics(op6_mn[1].charAt(0));
    }
    
    String[] op7_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_7", "Rebuild"));
    tempOPD = new OperationDetails(5, op7_mn[0], Resource.getString("PHDRIVE_OPERATION_7_DESC","This option will start rebuild on selected offline/failed drive"), null);
    this.addOperation(opList, tempOPD);
    if (op7_mn.length == 2)
    {
      tempOPD.setMnemonics(op7_mn[1].charAt(0));
    }
    
    String[] op8_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_8", "Abort Rebuild"));
    tempOPD = new OperationDetails(6, op8_mn[0], Resource.getString("PHDRIVE_OPERATION_8_DESC","Cancels the current rebuild operation on a physical drive"), null);
    this.addOperation(opList, tempOPD);
    if (op8_mn.length == 2)
    {
      tempOPD.setMnemonics(op8_mn[1].charAt(0));
    }
    
    String[] op9_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_9", "Locate Physical Drive"));
    // Locate and stop-locate use opcodes 8 and 9; opcode 7 is taken by the progress query in
    // getProgressInfo.
    tempOPD = new OperationDetails(8, op9_mn[0], Resource.getString("PHDRIVE_OPERATION_9_DESC","Identifies a physical disk by blinking the associated physical disk activity LED"), null);
    this.addOperation(opList, tempOPD);
    if(op9_mn.length == 2)
    {
      tempOPD.setMnemonics(op9_mn[1].charAt(0));
    }
    
    String[] op10_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_10", "Stop Locating Physical Drive"));
    tempOPD = new OperationDetails(9, op10_mn[0], Resource.getString("PHDRIVE_OPERATION_10_DESC","Aborts Locate Physical Drive operation on a physical disk"), null);
    this.addOperation(opList, tempOPD);
    if (op10_mn.length == 2)
    {
      tempOPD.setMnemonics(op10_mn[1].charAt(0));
    }
    
    // Global hotspare is offered only when the controller information reports global-hotspare
    // support, and the adapter type and OEM type then decide the opcode and whether it appears at
    // all.
    if(parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getglobalHotSpares() != 0)
    {
      if(((SASAdapter)((SASPhysicalDrive)getDeviceObject()).parent()).getAdapterType() == 2)
      {
        if(VivaldiStartupDialog.OEM_TYPE == CommonConstants.OEM_DELL)
        {
          pci_MR_CTRL_INFO pci = parent.getAdapterInfo().getpci_MR_CTRL_INFO();
          // On adapter type 2 with this OEM type, the entry appears only when all four PCI
          // identifiers match the listed values.
          if(pci.getvendorId() == 0x1000 && pci.getdevId() == 0x58 && pci.getsubVendorId() == 0x1028 && (pci.getsubDevId() == 0x21d || pci.getsubDevId() == 0x1f0e))
          {
            String[] op11_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_11","Make Global Hotspare"));
            tempOPD = new OperationDetails(10, op11_mn[0], Resource.getString("PHDRIVE_OPERATION_11_DESC","Assigns the UNCONFIGURED GOOD drive as a global hotspare"), null);
            this.addOperation(opList, tempOPD);
            if (op11_mn.length == 2)
            {
              tempOPD.setMnemonics(op11_mn[1].charAt(0));
            }
          }
        }
        else
        {
          String[] op11_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_11","Make Global Hotspare"));
          tempOPD = new OperationDetails(10, op11_mn[0], Resource.getString("PHDRIVE_OPERATION_11_DESC","Assigns the UNCONFIGURED GOOD drive as a global hotspare"), null);
          this.addOperation(opList, tempOPD);
          if (op11_mn.length == 2)
          {
            tempOPD.setMnemonics(op11_mn[1].charAt(0));
          }
        } 
      }
      else
      {
        String[] op11_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_11","Make Global Hotspare"));
        // Adapters of any type other than 2 use opcode 20 with a Boolean.TRUE parameter instead of
        // opcode 10.
        tempOPD = new OperationDetails(20, op11_mn[0], Resource.getString("PHDRIVE_OPERATION_11_DESC","Assigns the UNCONFIGURED GOOD drive as a global hotspare"), Boolean.TRUE);
        this.addOperation(opList, tempOPD);
        if (op11_mn.length == 2)
        {
          tempOPD.setMnemonics(op11_mn[1].charAt(0));
        }
      }
      
    }
    
    // Dedicated hotspare follows the same pattern: on adapter type 2 it is offered only when the
    // OEM type differs, as opcode 11, and other adapter types get opcode 21.
    if(parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getdedicatedHotSpares() != 0)
    {
      if(((SASAdapter)((SASPhysicalDrive)getDeviceObject()).parent()).getAdapterType() == 2)
      {
        if(VivaldiStartupDialog.OEM_TYPE != CommonConstants.OEM_DELL)
        {
          String[] op12_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_12", "Make Dedicated Hotspare"));
          tempOPD = new OperationDetails(11, op12_mn[0], Resource.getString("PHDRIVE_OPERATION_12_DESC", "Designates a ready or UNCONFIGURED GOOD drive as a dedicated hotspare to the specified array(s)"), Boolean.TRUE);
          this.addOperation(opList, tempOPD);
          if (op12_mn.length == 2)
          {
            tempOPD.setMnemonics(op12_mn[1].charAt(0));
          }
        }
      }
      else
      {
        String[] op12_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_12", "Make Dedicated Hotspare"));
        tempOPD = new OperationDetails(21, op12_mn[0], Resource.getString("PHDRIVE_OPERATION_12_DESC", "Designates a ready or UNCONFIGURED GOOD drive as a dedicated hotspare to the specified array(s)"), Boolean.TRUE);
        this.addOperation(opList, tempOPD);
        if (op12_mn.length == 2)
        {
          tempOPD.setMnemonics(op12_mn[1].charAt(0));
        }  
      } 
    }
    
    String[] op13_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_13", "Remove Hotspare"));
    tempOPD = new OperationDetails(13, op13_mn[0], Resource.getString("PHDRIVE_OPERATION_13_DESC","Removes the hotspare assignment and changes the drive state to UNCONFIGURED GOOD"), null);
    this.addOperation(opList, tempOPD);
    if (op13_mn.length == 2)
    {
      tempOPD.setMnemonics(op13_mn[1].charAt(0));
    }
    
    String[] op14_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_14", "Prepare For Removal"));
    tempOPD = new OperationDetails(14, op14_mn[0], Resource.getString("PHDRIVE_OPERATION_14_DESC","Spins down the selected drive to ready it for removal"), null);
    this.addOperation(opList, tempOPD);
    if (op14_mn.length == 2)
    {
      tempOPD.setMnemonics(op14_mn[1].charAt(0));
    }
    
    String[] op15_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_15", "Undo Prepare For Removal"));
    tempOPD = new OperationDetails(15, op15_mn[0], Resource.getString("PHDRIVE_OPERATION_15_DESC","Cancels Prepare For Removal operation on a physical disk"), null);
    this.addOperation(opList, tempOPD);
    if (op15_mn.length == 2)
    {
      tempOPD.setMnemonics(op15_mn[1].charAt(0));
    }
	
	// The system type comes from the server two levels up, the parent of the drive's adapter.
	byte sysType =((SASServer)(phDevice.parent()).parent()).getInformation().getSystemType();
    // Write cache and SMART entries appear only for this OEM and system type combination.
    if( VivaldiStartupDialog.OEM_TYPE == CommonConstants.OEM_DELL && sysType == CommonConstants.DELL_WORKSTATION ) { // write cache and SMART operations
     	String[] op16_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_16", "Disable Write Cache"));
    	// Opcodes 33541 and 33540 have the 0x8000 bit set (33541 is 0x8305), so addOperation
    	// checks them with the drive's kernel-operation test, not the allowed-operations set.
    	tempOPD = new OperationDetails(33541, op16_mn[0], Resource.getString("PHDRIVE_OPERATION_16_DESC","Disables Write Cache option for a physical disk"), null);
    	this.addOperation(opList, tempOPD);
    	if( op16_mn.length == 2 ) {
      		tempOPD.setMnemonics( op16_mn[1].charAt(0) );
   	 	}
		
     	String[] op17_mn = Resource.getResourceMnemonic(Resource.getString("PHDRIVE_OPERATION_17", "Enable Write Cache"));
    	tempOPD = new OperationDetails(33540, op17_mn[0], Resource.getString("PHDRIVE_OPERATION_17_DESC","Enables Write Cache option for a physical disk"), null);
    	this.addOperation(opList, tempOPD);
    	if( op17_mn.length == 2 ) {
      		tempOPD.setMnemonics( op17_mn[1].charAt(0) );
   	 	}
		
/*       Read the current SMART mode to offer the opposite toggle        */
		OperationDetails od = new OperationDetails(33537, null);
		// Fires a query operation whose result is left in the operation's parameter; opcode 33537
		// is never added to the menu.
		try {
			phDevice.fireOperation( od );
		} catch( Exception ex ) {
			// If the query fails, the method returns without a SMART entry, but the write cache
			// entries are already in the list.
			return opList;
		}
		// The query's parameter is expected to be a Byte holding the current mode.
		byte smartMode = ((Byte)od.getParam()).byteValue();
		// Only the toggle opposite to the current mode is offered: mode 0 adds the enable entry
		// with parameter 0x06, and any other value adds the disable entry with parameter 0x00,
		// both with opcode 33538.
		if( smartMode == 0 ) {									// for ON
			String[] smartOn_mn = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_9","Enable SMART"));
			this.addOperation(opList, tempOPD = new OperationDetails(33538,smartOn_mn[0],Resource.getString("ADAPTER_OPERATION_9_DESC","Sets SMART event notification to on"),new Byte((byte)0x06)));
			if (smartOn_mn.length == 2)
			{
				tempOPD.setMnemonics(smartOn_mn[1].charAt(0));
			}
		}else {
			String[] smartOff_mn = Resource.getResourceMnemonic(Resource.getString("ADAPTER_OPERATION_10","Disable SMART"));	// for OFF
			this.addOperation(opList, tempOPD = new OperationDetails(33538,smartOff_mn[0],Resource.getString("ADAPTER_OPERATION_10_DESC","Sets SMART event notification to off"),new Byte((byte)0x00)));
			if (smartOff_mn.length == 2)
			{
				tempOPD.setMnemonics(smartOff_mn[1].charAt(0));
			}
		}
	}
    return opList;
  }
  /**
   * Appends the entry only if the drive or controller permits its opcode; any exception, such as a
   * null allowedOp, silently leaves it out.
   */
  private void addOperation(ArrayList opList, OperationDetails opDetails)
  {
  	try
  	{
  		// Kernel operations are checked by the drive, the rest by the allowed operations list
  		if((opDetails.getOpcode() & 0x8000) == 0x8000)
  		{
  			// Opcodes with the 0x8000 bit set are checked by the drive itself, e.g. 33538
  			// (0x8302).
  			if (phDevice.isKernelOperationAllowed(opDetails.getOpcode()))
  			{
  		 		opList.add(opDetails);
  			}
  		}
  		else
  		{
  			// Other opcodes are narrowed to short and checked against the set that
  			// getOperationList loaded.
  			if (allowedOp.isOperationAllowed((short)opDetails.getOpcode()))
  			{
  		 		opList.add(opDetails);
  			}
		}
  	}
  	catch (Exception ex)
  	{
  	}
  }
  /**
  *@return true : to issue this operation
  */
  public boolean isOperationAllowed(int opId)
  {
  	// Opcode 2 asks two questions in turn, and declining either returns false; opcodes 4, 13 and 5
  	// ask one question each, and every other opcode returns true without prompting.
  	if(opId == 2)
	{
		if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDOFFLINE_CONFIRM", "Warning : This will make the Physical Drive Offline ! Are you sure ?")))
		{
  		  return false;
		}
		if(!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_DATA_BAKUP", "It is advisable to backup data before this operation . Are you ready ?")))
		{
  		  return false;
		}
	}
	if(opId == 4)
	{
		if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDMISSING_CONFIRM", "Warning : This will mark the Physical Drive as Missing ! Are you sure ?")))
		{
			return false;
		}
	}
	if(opId == 13)
	{
		if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDREMOVEHSP_CONFIRM", "Warning : This will remove the hotspare drive ! Are you sure ?")))
		{
			return false;
		}
	}
	if(opId == 5)
	{
		if (!CustomMsgBox.confirmWithCheck(Resource.getString("MSG_PDREBUILD_CONFIRM", "Warning : This will rebuild the Physical Drive ! Are you sure ?")))
		{
			return false;
		}
	}
	return true;
  }
  public void issueOperation(OperationDetails op)
  {
    try
    {
      // The main screen is marked busy before the operation fires, and the finally block restores
      // it even when the operation throws.
      VivaldiStartupDialog.mainScreen.busy();
      phDevice.fireOperation(op);
    }
    catch (VKOperationFailedException ex)
    {
      switch(op.getOpcode())
      {
        case 11 :
          // The error code is shown in lowercase hex; for example, code 255 gives "0xff".
          new CustomMsgBox(Resource.getString("MSG_DEDICATEDHSP_FAILED", "Can not make dedicated hotspare : Error Code : ") + "0x" + Integer.toHexString(ex.GetErrorCode()));
          break;
        case 67371008 :
          // For this opcode the parameter is an MR_SPARE, and the op object is changed in place:
          // dedicated spares get opcode 21, global spares get 20, and other isDedicated values
          // keep the original opcode.
          MR_SPARE spare = (MR_SPARE)op.getParam();
          
          if( spare.getspareType_MR_SPARE1().getisDedicated()== (byte)1 )
            op.setOpcode(21);
          else if(spare.getspareType_MR_SPARE1().getisDedicated()== (byte)0)
            op.setOpcode(20);
          CustomMsgBox.errorMsg(ex);
          break;
        default:
           CustomMsgBox.errorMsg(ex);
      }
      // The stack trace is printed after the user has seen the message.
      ex.printStackTrace();
    }
    catch (Exception ex)
    {
      // Any failure other than VKOperationFailedException gets a generic message with no error
      // code.
      new CustomMsgBox(Resource.getString("MSG_UNKNOWN_ERROR", "Operation Failed"));
      ex.printStackTrace();
    }
    finally
    {
      VivaldiStartupDialog.mainScreen.ready();
    }
  }
  public ProgressInfo getProgressInfo()throws Exception
  {
  	// Opcode 7 asks the drive for its progress record, which comes back as the operation's
  	// parameter.
  	OperationDetails op = new OperationDetails(7, null);
  	phDevice.fireOperation(op);
  	MR_PD_PROGRESS prog = (MR_PD_PROGRESS)op.getParam();
  	ProgressInfo info = new ProgressInfo();
  	
  	// A clear takes priority over a patrol read, and both over a rebuild; only the first active
  	// one is reported.
  	if(prog.getactive_MR_PD_PROGRESS1().getclear()== 1)
  	{
    	info.value = prog.getclear().getprogress();
    	info.text = Resource.getString("OPERATION_CLEAR_TEXT", "Clear");
    	// Clear and patrol read report -1 for both opcodes, meaning nothing can be reissued or
    	// aborted from the progress display.
    	info.abortOpCode=-1;
    	info.opCode = -1;
    	info.elapsedSecs = prog.getclear().getelapsedSecs();
    	info.estimatedSecs = prog.getclear().getEstimatedSecs();
    	return info;
  	}
  	else if(prog.getactive_MR_PD_PROGRESS1().getpatrol()== 1)
  	{
    	info.value = prog.getpatrol().getprogress();
    	info.text = Resource.getString("OPERATION_PATROLREAD_TEXT", "Patrol Read");
    	info.opCode = -1;
    	info.abortOpCode=-1;
    	info.elapsedSecs = prog.getpatrol().getelapsedSecs();
    	info.estimatedSecs = prog.getpatrol().getEstimatedSecs();
    	return info;
  	}    
  	else if(prog.getactive_MR_PD_PROGRESS1().getrbld()== 1)
  	{
    	// Rebuild reports opcode 5 and abort opcode 6, matching the Rebuild and Abort Rebuild
    	// entries in getOperationList.
    	info.opCode = 5;
    	info.value = prog.getrbld().getprogress();
    	info.text = Resource.getString("OPERATION_REBUILD_TEXT", "Rebuild");
    	info.abortOpCode=6;
    	info.elapsedSecs = prog.getrbld().getelapsedSecs();
    	info.estimatedSecs = prog.getrbld().getEstimatedSecs();
    	return info;
  	}
  	else
  	{
  		// With no clear, patrol read or rebuild active, the method throws instead of returning
  		// empty progress.
  		throw new Exception("No Progress");
  	}  	
  	
  }
  public ArrayList getPropertyList()
  {
    // Rows are added in display order, and some rows are conditional: the enclosure rows, the
    // connector name and the slot number.
    ArrayList propList = new ArrayList();
    
    PropertyInfo infoProductID = new PropertyInfo();
    infoProductID.name = Resource.getString("PROPERTY_PRODUCTINFO_TEXT", "Product Info");
    infoProductID.value = phDevice.getProductInfo();
    infoProductID.description = Resource.getString("PROPERTY_PRODUCTINFO_TEXT", "Product Info");
    propList.add(infoProductID);
    
    PropertyInfo infoVendorInfo = new PropertyInfo();
    infoVendorInfo.name = Resource.getString("PROPERTY_VENDORINFO_TEXT", "Vendor ID");
    infoVendorInfo.value = phDevice.getVendorInfo();
    infoVendorInfo.description = Resource.getString("PROPERTY_VENDORINFO_TEXT", "Vendor ID");
    propList.add(infoVendorInfo);
    
    PropertyInfo infoRevisionLevel = new PropertyInfo();
    infoRevisionLevel.name = Resource.getString("PROPERTY_REVLEVEL_TEXT", "Revision Level");
    infoRevisionLevel.value = phDevice.getProductRevisionLevel();
    infoRevisionLevel.description = Resource.getString("PROPERTY_REVLEVEL_TEXT", "Revision Level");
    propList.add(infoRevisionLevel);
    
    PropertyInfo infocoercedSize = new PropertyInfo();
    infocoercedSize.name = Resource.getString("PROPERTY_COERCEDSIZE_TEXT", "Coerced Size");
    // Coerced size uses the same block to MB to GB conversion as the raw size.
    infocoercedSize.value = KernelConstants.MBtoGB(KernelConstants.BLK2MB(pdInfo.getcoercedSize()));
    infocoercedSize.description = Resource.getString("PROPERTY_COERCEDSIZE_TEXT", "Coerced Size");
    propList.add(infocoercedSize);
    
    PropertyInfo infodeviceId = new PropertyInfo();
    infodeviceId.name = Resource.getString("PROPERTY_DEVICEID_TEXT", "Device ID");
    infodeviceId.value = phDevice.getDeviceId() + "";
    infodeviceId.description = Resource.getString("PROPERTY_DEVICEID_TEXT", "Device ID");
    propList.add(infodeviceId);
    
    PropertyInfo infomediaErrCount = new PropertyInfo();
    infomediaErrCount.name = Resource.getString("PROPERTY_MEDIACOUNT_TEXT", "Media Error Count");
    infomediaErrCount.value = pdInfo.getmediaErrCount() + "";
    infomediaErrCount.description = Resource.getString("PROPERTY_MEDIACOUNT_TEXT", "Media Error Count");
    propList.add(infomediaErrCount);
    
    PropertyInfo infopdState = new PropertyInfo();
    infopdState.name = Resource.getString("PROPERTY_PDSTATE_TEXT", "Physical Drive State");
    infopdState.value = getState();
    infopdState.description = Resource.getString("PROPERTY_PDSTATE_TEXT", "Physical Drive State");
    propList.add(infopdState);
    
    PropertyInfo infopdType = new PropertyInfo();
    infopdType.name = Resource.getString("PROPERTY_PDTYPE_TEXT", "Physical Drive Type");
    switch(phDevice.getDriveType())
    {
    	case 1:
    		infopdType.value = Resource.getString("PDTYPE_SCSI", "SCSI");
    		break;
    	case 2:
    		infopdType.value = Resource.getString("PDTYPE_SAS", "SAS");
    		break;
    	case 3:
    		infopdType.value = Resource.getString("PDTYPE_SATA", "SATA");
    		break;
   		case 4:
    		infopdType.value = Resource.getString("PDTYPE_FC", "Fibre Channel");
    		break;
    	default:
    		infopdType.value = Resource.getString("PDTYPE_UNKNOWN", "Unknown");
    		break;
    }
    infopdType.description = Resource.getString("PROPERTY_PDTYPE_TEXT", "Physical Drive Type");
    propList.add(infopdType);
    
    // Enclosure rows are shown only when the controller reports enclosure enumeration support.
    if(parent.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getsupportEnclEnumeration() != 0)
    {
      // The id is read as unsigned, so the comparison with 0xFFFF does not depend on sign
      // extension; a drive with that id gets no enclosure rows.
      if(NetworkToJavaConverter.unsignedIntToLong(pdInfo.getenclDeviceId()) != 0xFFFFL)
      {
      	PropertyInfo enclPosition = new PropertyInfo();
      	enclPosition.name = Resource.getString("PROPERTY_ENCLPOSITION_TEXT", "Enclosure Position");
      	String enPosVal = "";
      	int enConnIdxVal = 0;
      	boolean enclFound = false;
      	// Physical enclosures are searched first; the first one whose device id equals enclosureID
      	// supplies the position and connector index.
      	for(int i=0; i<parent.getEnclosures().length; i++)
      	{
        	SASEnclosure encl = (SASEnclosure)parent.getEnclosures()[i].getDeviceObject();
        	if(encl.getDeviceId() == enclosureID)
        	{
          		enPosVal = (int)encl.getStatusInformation().getenclPosition() + "";
          		enConnIdxVal = encl.getStatusInformation().getenclConnectorIndex();
          		enclFound = true;
          		break;
        	}
      	}
      	// Virtual enclosures are searched only on a miss; if neither list matches, the position
      	// stays empty and the connector index stays 0.
      	if(!enclFound)
      	{
        	for(int i=0; i<parent.getVirtualEnclosures().length; i++)
        	{
          		SASEnclosure encl = (SASEnclosure)parent.getVirtualEnclosures()[i].getDeviceObject();
          		if(encl.getDeviceId() == enclosureID)
          		{
            		enPosVal = (int)encl.getStatusInformation().getenclPosition() + "";
            		enConnIdxVal = encl.getStatusInformation().getenclConnectorIndex();
            		break;
          		}
        	}
      	}
      	enclPosition.value = enPosVal;
      	enclPosition.description = Resource.getString("PROPERTY_ENCLPOSITION_TEXT", "Enclosure Position");
      	propList.add(enclPosition);   
      	
      	PropertyInfo enclConnName = new PropertyInfo();
      	MR_SAS_CONNECTORS sasConnector = ((SASAdapter)parent.getDeviceObject()).getConnector();
      	if(sasConnector != null)
      	{
      		MR_SAS_CONNECTOR_INFO connectorInfo[] = sasConnector.getConnectors();
    		if(connectorInfo != null)
    		{
    			enclConnName.name = Resource.getString("PROPERTY_ENCLCONNNAME_TEXT", "Enclosure Connector Name");
    			enclConnName.description = Resource.getString("PROPERTY_ENCLCONNNAME_TEXT", "Enclosure Connector Name");
    			// An index within the connector array gives its zero-trimmed name, 0xFFFF gives
    			// "Internal", and any other index gives "Unknown"; with the default index 0 and a
    			// non-empty array, the first connector's name is shown.
    			if(enConnIdxVal < connectorInfo.length)
    			{
    				enclConnName.value = Resource.zeroTrim(connectorInfo[enConnIdxVal].getName());
    			}
    			else if(enConnIdxVal == 0xFFFF)
    				enclConnName.value = Resource.getString("PROPERTY_MUXMODE_INT_TEXT", "Internal");
    			else
    				enclConnName.value = Resource.getString("PDTYPE_UNKNOWN", "Unknown");
    			propList.add(enclConnName);
    		}
      	}
      }
    }
    // A slot number of 0xFF is left out of the list.
    if(phDevice.getInformation().getslotNumber() != 0xFF)
    {
      PropertyInfo infoSlotNumber = new PropertyInfo();
      infoSlotNumber.name = Resource.getString("PROPERTY_SLOT_NUMBER","Slot Number");
      infoSlotNumber.value = "" + (int)phDevice.getInformation().getslotNumber();
      infoSlotNumber.description = infoSlotNumber.name;
      propList.add(infoSlotNumber);
    }
    PropertyInfo infopredFailCount = new PropertyInfo();
    infopredFailCount.name = Resource.getString("PROPERTY_PREDFAILCOUNT_TEXT", "Pred Fail Count");
    infopredFailCount.value = pdInfo.getpredFailCount() + "";
    infopredFailCount.description = Resource.getString("PROPERTY_PREDFAILCOUNT_TEXT", "Pred Fail Count");
    propList.add(infopredFailCount);
    
    PropertyInfo inforawSize = new PropertyInfo();
    inforawSize.name = Resource.getString("PROPERTY_RAWSIZE_TEXT", "Raw Size");
    inforawSize.value = KernelConstants.MBtoGB(KernelConstants.BLK2MB(pdInfo.getrawSize()));
    inforawSize.description = Resource.getString("PROPERTY_RAWSIZE_TEXT", "Raw Size");
    propList.add(inforawSize);
    
    PropertyInfo infoscsiDevType = new PropertyInfo();
    infoscsiDevType.name = Resource.getString("PROP_SCSIDEVTYPE_TEXT", "SCSI Device Type");
    // Device types 5, 0 and 1 get names; any other value leaves the row's value unset, but the row
    // is still added.
    int devType = (int)pdInfo.getscsiDevType();
    if(devType == 5)
    	infoscsiDevType.value = Resource.getString("DEV_CDROM_TEXT", "CDROM");
    else if(devType == 0)
    	infoscsiDevType.value = Resource.getString("DEV_DIRECT_TEXT", "Disk");
    else if(devType == 1)
    	infoscsiDevType.value = Resource.getString("DEV_TAPE_TEXT", "TAPE");
    infoscsiDevType.description = Resource.getString("PROP_SCSIDEVTYPE_TEXT", "SCSI Device Type");
    propList.add(infoscsiDevType);
    
    // The number of rows follows the path count, and each index is also checked against the
    // address array length, so a count larger than the array gives empty values rather than an
    // exception.
    int sasAddrCount = pdInfo.getpathInfo_MR_PD_INFO1().getcount(); 
    for(int j=0;j<sasAddrCount;j++)
    {
      PropertyInfo infoSASAddress = new PropertyInfo();      
      infoSASAddress.name = Resource.getString("PROP_PDSASADDR_TEXT", "SAS Address") + " " + j;
      
      // Addresses are shown as uppercase hex with a 0x prefix; for example, 6699 becomes "0x1A2B",
      // and a negative long prints as 16 hex digits.
      if(j<pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr().length)
        infoSASAddress.value = "0x"+Long.toHexString(pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr()[j]).toUpperCase();
      else
        infoSASAddress.value = "";
        
      infoSASAddress.description = infoSASAddress.name;
      propList.add(infoSASAddress);
    }
        
    return propList;
  }
  public void update(Observable o, Object arg)
  {
  	// The argument must be a NotifyObject; any other type throws ClassCastException before
  	// anything is refreshed.
  	NotifyObject notify = (NotifyObject) arg;
  	MR_EVT_DETAIL detail = (MR_EVT_DETAIL) notify.getNotifyObject();
    
  	if (detail != null)
  	{
  	  // The description bytes are decoded with the platform default charset and trimmed for the
  	  // console log.
  	  System.out.println("PDHelper Received AEN : " + new String(detail.getdescription()).trim());
  	}
  	// The event code is the notify code minus a fixed base, so the case labels below are offsets
  	// from that base.
  	int eventCode = notify.getNotifyCode() - 1056768;

	// The cached information is refreshed before the switch, so the parent and the repainted trees
	// see current data.
	pdInfo = phDevice.getInformation();
  	switch(eventCode)
  	{
    	case 91 :
    	case 112 :
    	case 114 :
    	case 115 :
      		// Only these four event codes are forwarded to the adapter helper and trigger repaints
      		// of the physical and logical trees.
      		parent.notifyMethod(arg);
      		VivaldiStartupDialog.mainScreen.getPhysicalTree().repaint();
      		VivaldiStartupDialog.mainScreen.getLogicalTree().repaint();
        	break;
    	default :
    		break;
  	}
	
  	// Observable.notifyObservers does nothing unless setChanged was called first, so this pair
  	// passes every event on, whatever its code.
  	this.setChanged();
  	this.notifyObservers(arg);
  }
  
  public GUIHelperInterface getParent()
  {
    return parent;
  }
  public Vector getUsageDetails()
  {
    try
    {
    	// Any failure, checked or not, yields null instead of a layout vector, so callers must
    	// handle null.
    	return phDevice.getGraphicalLayoutInformation(); 
    }
    catch(VKOperationFailedException failedEx)
    {
      return null;
    }
    catch(Exception ex)
    {
      return null;
    }    
  }
  public int getEnclosureID()
  {
  	return enclosureID;
  }
  
  /**
	*Returns Icon name for status.
	* 
	* @return Icon name.
	*/
	
	public String getStatusIcon(){
		// States 1, 16 and 17 (0x01, 0x10 and 0x11, which getState names Unconfigured & Bad,
		// Offline and Failed) get the failed icon; every other state has no status icon.
		switch(phDevice.getState())
		{
			case 1:
			case 16:
			case 17:
				return Resource.getString("FAILED_IMAGE", "failed.jpg");
			default:
				return null;
		}
	} 
	
	public int getStatus()
	{
		// Returns the drive's current state code, not one cached in this helper.
		return phDevice.getState();
	}
	
	public void setStatus(int stat)
	{

	}

}

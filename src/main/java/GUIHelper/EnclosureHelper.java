/*
 * Wraps one SASEnclosure for the GUI. It turns the enclosure's identity, vendor data and a cached
 * status structure into localized text and a property list. It also narrows the owning adapter
 * helper's drive, CD-ROM and tape helpers to those whose enclosure ID equals this enclosure's
 * device ID. The constructor takes a status snapshot before it registers as an observer, and each
 * notification replaces that snapshot and passes the same argument on to this helper's own
 * observers. The display status is a plain integer set from outside that only selects the status
 * icon.
 */
package GUIHelper;

import KernelServices.NotifyObject;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import SASKernel.LibraryAPI.StoreLib.MR_SAS_CONNECTORS;
import SASKernel.LibraryAPI.StoreLib.MR_SAS_CONNECTOR_INFO;
import SASKernel.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASEnclosure;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * This class acts as a interface between the enclosure object
 * and GUI and provides all the attributes of the enclosure object
 * in a format previewable to the GUI.
 *
 */

public class EnclosureHelper extends Observable implements GUIHelperInterface
{
	private AdapterHelper adapter;
	private int status=0;
	private SASEnclosure enclosure;
	/**
	 * Cached status snapshot, replaced on every update. The fan, power-supply, slot, position and
	 * connector values come from here rather than being read from the enclosure on each call.
	 */
	private SL_ENCL_STATUS_T prop;

	public EnclosureHelper(SASEnclosure encl,AdapterHelper adap){
		adapter=adap;
		enclosure=encl ;
		// The snapshot is taken before the observer is registered, so prop is already set when the
		// first notification arrives.
		this.prop=encl.getStatusInformation();
		encl.addObserver(this);
	}

	public ISASObject getDeviceObject()
	{
		return enclosure;
	}
	public String getText(){
		// With the default strings, index 1 and device ID 8 give "Enclosure 1 (ID 8)".
		return Resource.getString("ENCLOSURE_TEXT", "Enclosure") + " "    + (int)enclosure.getInformation().getenclIndex() + " (" + Resource.getString("ENCLOSURE_ID_TEXT", "ID")+ 
							" " + enclosure.getDeviceId() + ")";
	}
	public String toString(){
		return getText();
	}
	public String getDescription(){
		return getText();
	}
	public byte getType(){
		return 6;
	}

	public String getIcon()
	{
		return Resource.getString("ENCLOSURE_IMAGE", "enclosure.jpg");	
	}

	public ArrayList getOperationList(){
		return null;
	}

	public boolean isOperationAllowed(int opId){
		return false;	
	}
 	
	public void issueOperation(
			   		   OperationDetails op){
	}

	public ProgressInfo getProgressInfo()
											throws Exception{
		// Enclosures never report progress, so callers must catch this exception rather than test
		// for null.
		throw new Exception("No Progress");
	}
	public ArrayList getPropertyList()
	{
		PropertyInfo info=null;
		// A new list is built on every call, with rows in a fixed order. Each row uses the same
		// resource key for its name and its description.
		ArrayList propList=new ArrayList();

		info=new PropertyInfo();
		info.name=Resource.getString("PROPERTY_DEVICEID_TEXT", "Device ID");
		info.value=enclosure.getDeviceId() +"";
		info.description=Resource.getString("PROPERTY_DEVICEID_TEXT", "Device ID");
		propList.add(info);
		
		info=new PropertyInfo();
		info.name=Resource.getString("PROPERTY_VENDORID_TEXT", "Vendor ID");
		info.description=Resource.getString("PROPERTY_VENDORID_TEXT", "Vendor ID");
		info.value=enclosure.getVendorInfo();
		propList.add(info);

		info=new PropertyInfo();
		info.name=Resource.getString("PROPERTY_PRODUCTNAME_TEXT", "Product Name");
		info.description=Resource.getString("PROPERTY_PRODUCTNAME_TEXT", "Product Name");
		info.value=enclosure.getProductInfo();
		propList.add(info);

		info=new PropertyInfo();
		info.name=Resource.getString("PROPERTY_PRODREVLEVEL_TEXT", "Product Revision Level");
		info.description=Resource.getString("PROPERTY_PRODREVLEVEL_TEXT", "Product Revision Level");
		info.value=enclosure.getProductRevisionLevel();
		propList.add(info);

		// The "Enclosure Type" row appears only for virtual enclosures; for any other enclosure it
		// is left out and no type is shown.
		if(isVirtual()){
			info=new PropertyInfo();
			info.name=Resource.getString("PROPERTY_ENCLOSURE_TYPE_TEXT", "Enclosure Type");
			info.value=Resource.getString("PROPERTY_ENCLOSURE_TYPE_VIRTUAL", "Virtual");
			info.description=Resource.getString("PROPERTY_ENCLOSURE_TYPE_TEXT", "Enclosure Type");
			propList.add(info);
		}
		
		info=new PropertyInfo();
		info.name=Resource.getString("PROPERTY_FANNUMBER_TEXT", "Number of Fans");
		info.value=prop.getfanCount()+"";
		info.description=Resource.getString("PROPERTY_FANNUMBER_TEXT","Number of Fans");
		propList.add(info);

		info=new PropertyInfo();
		info.name=Resource.getString("PROPERTY_PSUPPLYNUMBER_TEXT", "Number of Power Supplies");
		info.value=prop.getpsCount()+"";
		info.description=Resource.getString("PROPERTY_PSUPPLYNUMBER_TEXT","Number of Power Supplies");
		propList.add(info);

		info=new PropertyInfo();
		info.name=Resource.getString("PROPERTY_SLOTNUMBER_TEXT","Number of Slots");
		info.value=prop.getslotCount()+"";
		info.description=Resource.getString("PROPERTY_SLOTNUMBER_TEXT","Number of Slots");
		propList.add(info);

		// The position and connector rows are added only when the controller's
		// enclosure-enumeration flag is nonzero.
		if(adapter.getAdapterInfo().getadapterOperations_MR_CTRL_INFO().getsupportEnclEnumeration() != 0) {

			info=new PropertyInfo();
			info.name=Resource.getString("PROPERTY_ENCLPOSITION_TEXT","Enclosure Position");
			info.value=(int)prop.getenclPosition()+"";
			info.description=Resource.getString("PROPERTY_ENCLPOSITION_TEXT","Enclosure Position");
			propList.add(info);

			info=new PropertyInfo();
			// This cast assumes the adapter helper's device object is a SASAdapter.
			MR_SAS_CONNECTORS connectors=((SASAdapter)adapter.getDeviceObject()).getConnector();
			// If the connector structure or its array is null, the connector row is dropped
			// without notice and the info object made above is unused.
			if(connectors!=null){
			    MR_SAS_CONNECTOR_INFO[] connInfo=connectors.getConnectors();
			    if(connInfo!=null){
				   info.name=Resource.getString("PROPERTY_ENCLCONNNAME_TEXT","Enclosure Connector Name");
				   info.description=Resource.getString("PROPERTY_ENCLCONNNAME_TEXT","Enclosure Connector Name");
          // Bounds check before indexing. With 4 connectors, index 2 shows the name of
          // connInfo[2], index 0xFFFF shows "Internal", and index 7 shows "Unknown".
          if( prop.getenclConnectorIndex() < connInfo.length){
				      info.value=Resource.zeroTrim(connInfo[prop.getenclConnectorIndex()].getName());
					}
          // 0xFFFF marks an internal connection
          else if (prop.getenclConnectorIndex() == (char)0xFFFF)
          {
               info.value = Resource.getString("PROPERTY_MUXMODE_INT_TEXT", "Internal");
          }
          else
          {
              info.value = Resource.getString("PDTYPE_UNKNOWN",     "Unknown");
          }
				   propList.add(info);
			   	}
			}
		}
		return propList;
	}
	public PhysicalDriveHelper[] getPhysicalDrives(){
		  // Scans every drive helper of the adapter on each call, keeping those with a matching
		  // enclosure ID. If none match, the result is an empty array, not null.
		  PhysicalDriveHelper[] phy=adapter.getPhysicalDrives();
		  ArrayList phyForEnc=new ArrayList();
		  for(int i=0;i<phy.length;i++){
				if(phy[i].getEnclosureID()==enclosure.getDeviceId())
					phyForEnc.add(phy[i]);
			}
			// Copies into a typed array because the list is raw.
			PhysicalDriveHelper[] ret=new PhysicalDriveHelper[phyForEnc.size()];
			for(int i=0;i<ret.length;i++)
				ret[i]=(PhysicalDriveHelper)phyForEnc.get(i);
				return ret;
	}

	public CDROMHelper[] getCDROMs(){
		  // Uses the same filter as getPhysicalDrives, applied to the adapter's CD-ROM helpers.
		  CDROMHelper[] cdrom=adapter.getCDROMs();
		  ArrayList cdromForEncl=new ArrayList();
		  for(int i=0;i<cdrom.length;i++){
				if(cdrom[i].getEnclosureID()==enclosure.getDeviceId())
					cdromForEncl.add(cdrom[i]);
			}
			CDROMHelper[] ret=new CDROMHelper[cdromForEncl.size()];
			for(int i=0;i<ret.length;i++)
				ret[i]=(CDROMHelper)cdromForEncl.get(i);
				return ret;
	}

	public TapeHelper[] getTapes(){
		// Uses the same filter again, applied to the adapter's tape helpers.
		TapeHelper[] tape=adapter.getTapes();
		ArrayList tapeForEncl=new ArrayList();
		for(int i=0;i<tape.length;i++){
			if(tape[i].getEnclosureID()==enclosure.getDeviceId())
				tapeForEncl.add(tape[i]);
		}
		TapeHelper[] ret=new TapeHelper[tapeForEncl.size()];
		for(int i=0;i<ret.length;i++)
			ret[i]=(TapeHelper)tapeForEncl.get(i);
		return ret;
	}

	public void update(Observable o ,Object arg)
	{

		// arg must be a NotifyObject whose payload is an MR_EVT_DETAIL, or one of these casts
		// throws ClassCastException. A null payload only skips the log line.
		NotifyObject notify=(NotifyObject)arg;
		MR_EVT_DETAIL detail=(MR_EVT_DETAIL)notify.getNotifyObject();
		if(detail !=null)
			System.out.println("ENCLHelper Received AEN : " + new String(detail.getdescription()).trim());

		this.prop = enclosure.getStatusInformation();
		// Observable.notifyObservers does nothing unless the changed flag is set, so setChanged
		// must come first.
		setChanged();
		this.notifyObservers(arg);
	}

	public GUIHelperInterface getParent() {
		return adapter;
	}
	
	public String getStatusIcon(){
		  // Status 1 maps to the failed icon, 2 to degraded and 3 to needs-attention. Any other
		  // value, including the initial 0, gives no icon.
		  if(status==2)
			  return Resource.getString("DEGRADED_IMAGE", "degraded.jpg");
		  else if(status==1)
			  return Resource.getString("FAILED_IMAGE", "failed.jpg");
		  else if(status==3)
			 return Resource.getString("NEEDS_ATTENTION_IMAGE", "needatn.jpg");
    else
       return null;
	}
	public int getStatus(){
	  	return status;
	  }

	public void setStatus(int stat){
	   	// Does not notify observers, so GUI views must refresh themselves to show a new status
	   	// icon.
	   	status=stat;
	}
	public int getFanNumber(){
      return prop.getfanCount();
  }
  public int getPowerSupplyNumber(){
      return prop.getpsCount();
  }

  public boolean isVirtual()
  {
    // Virtual only when the SCSI device type equals 0x1f exactly.
    if(enclosure.getInformation().getscsiDevType() == (char)0x1f)
        return true;
    return false;
  }


}

/*
 * Roots the helper tree at one SASServer. The constructor builds one AdapterHelper per adapter the
 * server lists, caches the server information used for the host and OS properties, and then
 * observes the server. Each notification either asks the main screen to poll, is ignored, ends the
 * application after a protocol-error message, or refreshes the cached information.
 * getTopologyHelper builds a root topology node linked to each adapter's node, and reuses the
 * previous root unless it is forced or some adapter reports dirty topology.
 */
package GUIHelper;

import GUI.VivaldiStartupDialog;

import KernelServices.NotifyObject;

import SASKernel.ISASObject;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASServer;
import SASKernel.SASServerInfo;

import Services.CommonConstants;

import Topology.TopologyHelper;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;
import java.util.StringTokenizer;

/**
 * This class acts as a interface between the server object
 * and GUI and provides all the attributes of the server object
 * in a format previewable to the GUI.
 *
 */
public class ServerObjectHelper extends Observable implements GUIHelperInterface
{
	private SASServer server;
	private SASServerInfo serverInfo;
	private int status=0;
	/**
	 * After construction this is never null: it is set to an empty array when the server has no
	 * adapters.
	 */
	private AdapterHelper[] adap=null;
    
    TopologyHelper head = null;


	public ServerObjectHelper(SASServer serv){
		this.server=serv;
		// The adapter helpers are built before serverInfo is cached and before the server is
		// observed.
		init();
		serverInfo=server.getInformation();
		serv.addObserver(this);
	}
	public ISASObject getDeviceObject()
	{
		return server;
	}
	public void init(){
     // Calling this again replaces the adap array with newly built helpers.
     createAdapterHelpers();
	}
	
	public String getText(){
	  	return Resource.getString("SERVER_TEXT","Server") + " : " + serverInfo.getHostName();
	}
	public String toString(){
		return getText();
	}
	public String getDescription(){
		return getText();
	}
	public byte getType(){
		return 0;
	}

	public String getIcon(){
		return Resource.getString("SERVER_IMAGE", "server.jpg");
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
		throw new Exception("No Progress");
	}
	public ArrayList getPropertyList()
	{
    	PropertyInfo info=null;
		ArrayList propList=new ArrayList();
		
    	info=new PropertyInfo();
    	info.name=Resource.getString("PROPERTY_HOSTNAME_TEXT", "Host Name");
    	info.value=serverInfo.getHostName()+"";
    	info.description=Resource.getString("PROPERTY_HOSTNAME_TEXT", "Host Name");
    	propList.add(info);
    	
    	info=new PropertyInfo();
    	info.name=Resource.getString("PROPERTY_HOSTIP_TEXT", "IP Address");
    	info.value=serverInfo.getIP()+"";
    	info.description=Resource.getString("PROPERTY_HOSTIP_TEXT", "IP Address");
    	propList.add(info);
    	
    	info=new PropertyInfo();
    	info.name=Resource.getString("PROPERTY_HOSTOS_TEXT", "Operating System");
    	info.value=serverInfo.OperatingSystemName();
			// A missing OS name shows as "Not Available".
			if(info.value == null){
				info.value=Resource.getString("VALUE_NOT_AVAILABLE", "Not Available");
			}
			else{
				// this OEM shows only the first word of the OS name
				if(VivaldiStartupDialog.OEM_TYPE == CommonConstants.OEM_DELL)
					{
						StringTokenizer tokens=new StringTokenizer(info.value);
						// A name made only of whitespace has no tokens and is kept as is. "Alpha
						// Beta 5" becomes "Alpha".
						if(tokens.countTokens()>0)
							info.value=tokens.nextToken();
					}
			}
    	info.description=Resource.getString("PROPERTY_HOSTOS_TEXT","Operating System");
    	propList.add(info);
    	
    	info=new PropertyInfo();
    	info.name=Resource.getString("PROPERTY_HOSTOSVER_TEXT","OS Version");
    	info.value=serverInfo.OperatingSystemVersion();
			if(info.value == null){
				info.value=Resource.getString("VALUE_NOT_AVAILABLE", "Not Available");
			}
    	info.description=Resource.getString("PROPERTY_HOSTOSVER_TEXT","OS Version");
    	propList.add(info);

    	info=new PropertyInfo();
    	info.name=Resource.getString("PROPERTY_HOSTOSARCH_TEXT", "OS Architecture");
    	info.value=serverInfo.OperatingSystemArch();
			if(info.value == null){
				info.value=Resource.getString("VALUE_NOT_AVAILABLE", "Not Available");
			}
    		info.description=Resource.getString("PROPERTY_HOSTOSARCH_TEXT", "OS Architecture");
    	propList.add(info);
    	
		return propList;
	}
	
	public void createAdapterHelpers(){
	    ArrayList adapters = server.getAdapterArrayList();
		// A null or empty adapter list logs a message and leaves an empty array, so later loops
		// over adap run zero times.
		if(adapters==null||adapters.size()<=0){
			System.out.println("No Adapter found !");
			adap=new AdapterHelper[0];
			return;
		}
		adap= new AdapterHelper[adapters.size()];
		for(int i=0; i<adap.length;i++){
			adap[i]=new AdapterHelper((SASAdapter)adapters.get(i), this);
		}
	}
	
	public AdapterHelper[] getAdapterHelpers(){
		return adap;
	}
	
	public void update(Observable o,Object arg )
	{
	
		// arg must be a NotifyObject. Only the default branch re-reads the server information, so
		// the three listed codes leave serverInfo unchanged.
		NotifyObject notObj=(NotifyObject)arg;
		switch(notObj.getNotifyCode()) {
			case 4099: VivaldiStartupDialog.mainScreen.requestPoll();break;
			case 1052673: break;
			case 1052674: 
				new CustomMsgBox(Resource.getString("MSG_PROTOCOL_ERROR","Fatal Error : Network protocol error !"));  
				// Shows the error box and then ends the whole process.
				System.exit(0); 
				break;
			default:
		    	serverInfo=server.getInformation();
		}		
	}

	public GUIHelperInterface getParent()
	{
		// The server is the root, so it has no parent.
		return null;
	}
	
		 
	public String getStatusIcon(){
		  if(getStatus()==2)
			  return Resource.getString("DEGRADED_IMAGE", "degraded.jpg");
		  else if(getStatus()==1)
			  return Resource.getString("FAILED_IMAGE", "failed.jpg");
		  else if(getStatus()==3)
			 return Resource.getString("NEEDS_ATTENTION_IMAGE", "needatn.jpg");
       else
       return null;
	}
	public int getStatus(){
	  	return status;
	  }

	public void setStatus(int stat){
	   	 // Does not notify observers.
	   	 status=stat;
	}
    
    // rebuilds the topology tree only when forced or when an adapter's topology is dirty
    public TopologyHelper getTopologyHelper(boolean forceRefresh)
    {
        // Without forceRefresh, the first dirty adapter stops the scan and causes a rebuild. With
        // 3 adapters and none dirty, i reaches 3 and the cached head is returned; that head is
        // null if a tree was never built. With no adapters, head is always returned unless forced.
        if(forceRefresh == false)
        {
            int i;
            for(i = 0; i < adap.length; i++) {
				if(adap[i].isTopologyDirty() == true) {
					break;
				}
			}
            if(i == adap.length) return head;
            
        }
        // A new root is made and linked both ways: each adapter node becomes one of its children,
        // and the root is added to that node's parent list.
        head = new TopologyHelper(this,null);
        for(int i = 0; i < adap.length; i++) 
        {
            head.getChildren().add(adap[i].getTopologyHelper());
            adap[i].getTopologyHelper().getParentList().add(head);
        }
        return head;
    }
}

/*
 * Pairs a configuration object with an integer flag so it can sit in a Swing tree node, whose
 * label comes from toString. toString picks a localized label by the wrapped object's runtime
 * type. Drives and hot spares show their id and capacity, arrays their reference, virtual disks
 * their name, RAID level and size, and controllers and enclosures their ids. Anything else falls
 * back to its own toString.
 */
package Wizard.ConfigWizard;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.ConfigurationHelpers.SpareData;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

public class GUIData
{
	public Object value;
	/**
	 * Only the ArrayData label reads the flag, where 1 forces the "New Array" text; other values
	 * have no effect here.
	 */
	public int flag;
	
	public GUIData(Object val, int fl)
	{
		value = val;
		flag = fl;
	}
	
	/**
	 * Maps the engine's RAID codes to labels, e.g. 17 gives "RAID 1E" and 65 gives "RAID 10"; an
	 * unknown code yields "RAID " with no level.
	 */
	private String RAIDLevelString(int level)
	{
		String raid = Resource.getString("RAID_TEXT", "RAID") +" ";	
		switch(level)
		{
			case 0:
				return raid + "0";
			case 1:
				return raid + "1";
			case 17:
				return raid + "1E";
			case 65:
				return raid + "10";
			case 5:
				return raid + "5";
			case 6:
				return raid + "6";
			case 69:
				return raid + "50";
			case 70:
				return raid + "60";
			case 64:
				return raid + "00";
			default:
			return raid;
		}
	}
	
	public String toString()
	{		
		// A null value gives an empty label.
		if(value == null)
		    return "";
		    
		if(value instanceof SASPhysicalDrive)
		{
		    SASPhysicalDrive pd = (SASPhysicalDrive)value;		    
		    // Raw size is in blocks: it is converted to MB and then to GB with KernelConstants for
		    // display.
		    return Resource.getString("PHDRIVE_TEXT", "Physical Drive") + " " + pd.getDeviceId() +
		    " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(pd.getInformation().getrawSize()));
		}
		if(value instanceof SpareData)
		{
		    SASPhysicalDrive pd = ((SpareData)value).getSASPhysicalDrive();
		    return Resource.getString("HOTSPARE_TEXT", "HotSpare Physical Drive") + " " + pd.getDeviceId() +
		    " : " + KernelConstants.MBtoGB(KernelConstants.BLK2MB(pd.getInformation().getrawSize()));		
		}
		if(value instanceof ArrayData)
		{
		    // Flag 1 labels the array as new even when the array itself reports being old.
		    if( (flag == 1) || !((ArrayData)value).isOld())
				return Resource.getString("NEW_ARRAY_TEXT", "New Array") + " " + 
					((ArrayData)value).getSLArrayInfoT().getarray().getarrayRef();
			else
				return Resource.getString("ARRAY_TEXT", "Array") + " " +
					((ArrayData)value).getSLArrayInfoT().getarray().getarrayRef();
		}
		if(value instanceof LDData)
		{
		    LDData data = (LDData)value;		
			String ldId = "";
			// Adapter type 2 omits the virtual disk id from the label.
			if( data.getAdapter().getAdapterType() != 2) 			
				ldId += data.getLDID() + " : ";
				
		    return Resource.getString("LDRIVE_TEXT", "Virtual Disk") + " " + ldId + data.getLDName() + " : " + 
		    		RAIDLevelString(data.getGUIRAIDLavel()) + " : " + 
		    		KernelConstants.MBtoGB(data.getSize());			
		}
		if(value instanceof SASAdapter)
		{			
		    SASAdapter ada = (SASAdapter)value;
		    return Resource.getString("ADAPTER_TEXT", "Controller") + " " + ada.getDisplayID();
		}		

		if(value instanceof SASEnclosure)
		{
		    SASEnclosure encl = (SASEnclosure)value;
		    // No separator is added here; the default text already ends in a space.
		    return Resource.getString("ENCLOSURE_TEXT", "Enclosure ") + encl.getDeviceId();
		}
		
		return value.toString();
	}
}

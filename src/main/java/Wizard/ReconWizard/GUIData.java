package Wizard.ReconWizard;

import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

/**
 * A node payload of the reconstruction wizard's drive tree. value is the virtual disk (flag 3) or
 * one of its physical drives (flag 2); a drive chosen in the drive selection step (added or
 * removed) is marked as selected. toString builds the label the tree shows.
 */
public class GUIData
{
	public Object value;
	public int flag;
	/**
	 * Fixed when the node is built. A change to the picks needs new nodes.
	 */
	private boolean selected;

	/**
	 * @param val The virtual disk or physical drive shown.
	 * @param fl The node type: 3 virtual disk, 2 physical drive.
	 * @param sel Whether the drive was chosen in the drive selection step.
	 */
	public GUIData(Object val, int fl, boolean sel)
	{
		value = val;
		flag = fl;
		selected = sel;
	}

	/**
	 * Returns "Virtual Disk id" for the disk and "Physical Drive id : size" for a drive, with
	 * "(Selected)" after a drive chosen in the drive selection step.
	 */
	public String toString()
	{
		if(value instanceof SASLogicalDrive)
		{
			return Resource.getString("LDRIVE_TEXT", "Virtual Disk") + " " + ((SASLogicalDrive)value).getID();
		}
		if(value instanceof SASPhysicalDrive)
		{
			SASPhysicalDrive pd = (SASPhysicalDrive)value;
			// The raw size is in blocks and is shown in GB, converted through MB.
			return Resource.getString("PHDRIVE_TEXT", "Physical Drive") + " " + pd.getDeviceId() + " : " +
				KernelConstants.MBtoGB(KernelConstants.BLK2MB(pd.getInformation().getrawSize())) +
				(selected ? " (" + Resource.getString("RECON_SELECTED_DRIVE_TEXT", "Selected") + ")" : "");
		}
		// Any other value shows its own text. A null value gives an empty label instead of
		// failing.
		return value == null ? "" : value.toString();
	}
}

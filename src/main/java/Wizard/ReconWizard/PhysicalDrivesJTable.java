package Wizard.ReconWizard;

import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A table of physical drives for SelectPhysicalDrivesPanel, one row per drive (device ID, type,
 * size, vendor, product). The panel moves drives between two of these tables; the methods that
 * change the rows return the table's whole list, which the panel keeps as the chosen drives.
 * Rows are not editable.
 */
public class PhysicalDrivesJTable extends JTable
{
	private ArrayList dataList = new ArrayList();
	private DrivesTableModel model = new DrivesTableModel();

	/**
	 * @param panel The panel that holds the table.
	 * @param origin Which drives the panel offers (SelectPhysicalDrivesPanel.FREE_ or
	 * USED_PHYSICAL_DRIVE_SELECTION); both kinds show the same columns.
	 */
	public PhysicalDrivesJTable(SelectPhysicalDrivesPanel panel, byte origin)
	{
		// The panel and origin are not kept. Every table gets the same model and the same columns.
		setModel(model);
		// Columns stay in model order, because getValueAt picks each cell by that index.
		getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * Replaces the rows with the drives of the list (SASPhysicalDrive).
	 */
	public void setDataList(ArrayList drives)
	{
		// A copy, so later changes to the caller's list do not change the rows.
		dataList = new ArrayList(drives);
		fireTableDataChanged();
	}

	/**
	 * Appends the drives of the list to the rows and returns all the table's drives. The caller
	 * calls fireTableDataChanged.
	 */
	public ArrayList addDataList(ArrayList drives)
	{
		dataList.addAll(drives);
		// A copy is returned, so the caller's list and the rows stay apart.
		return new ArrayList(dataList);
	}

	/**
	 * Returns the drives of the rows with the given indices, in that order.
	 */
	public ArrayList getPhysicalDriveListFromIndex(int[] rows)
	{
		ArrayList drives = new ArrayList();
		for(int i = 0; i < rows.length; i++)
		{
			// An index outside the rows throws IndexOutOfBoundsException from ArrayList.get.
			drives.add(dataList.get(rows[i]));
		}
		return drives;
	}

	/**
	 * Removes the rows with the given indices and returns the drives that remain in the table. The
	 * caller calls fireTableDataChanged.
	 */
	public ArrayList removePhysicalDrives(int[] rows)
	{
		ArrayList removed = getPhysicalDriveListFromIndex(rows);
		// removeAll works by equals. A drive that appears in the rows twice is dropped at both
		// places, not only at the given index.
		dataList.removeAll(removed);
		return new ArrayList(dataList);
	}

	/**
	 * Tells the table that its rows changed (this clears the selection).
	 */
	public void fireTableDataChanged()
	{
		model.fireTableDataChanged();
	}

	/**
	 * The columns shown for each drive of dataList.
	 */
	private class DrivesTableModel extends AbstractTableModel
	{
		private String[] columns = {Resource.getString("PROPERTY_DEVICEID_TEXT", "Device ID"),
			Resource.getString("PROPERTY_PDTYPE_TEXT", "Physical Drive Type"),
			Resource.getString("PROPERTY_COERCEDSIZE_TEXT", "Coerced Size"),
			Resource.getString("PROPERTY_VENDORINFO_TEXT", "Vendor ID"),
			Resource.getString("PROPERTY_PRODUCTINFO_TEXT", "Product Info")};

		public int getRowCount()
		{
			return dataList.size();
		}

		public int getColumnCount()
		{
			return columns.length;
		}

		public String getColumnName(int column)
		{
			return columns[column];
		}

		public Object getValueAt(int row, int column)
		{
			SASPhysicalDrive pd = (SASPhysicalDrive)dataList.get(row);
			switch(column)
			{
				case 0:
					return pd.getDeviceId() + "";
				case 1:
					// Type codes 1 to 4 have names. Any other code shows Unknown.
					switch(pd.getDriveType())
					{
						case 1:
							return Resource.getString("PDTYPE_SCSI", "SCSI");
						case 2:
							return Resource.getString("PDTYPE_SAS", "SAS");
						case 3:
							return Resource.getString("PDTYPE_SATA", "SATA");
						case 4:
							return Resource.getString("PDTYPE_FC", "Fibre Channel");
						default:
							return Resource.getString("PDTYPE_UNKNOWN", "Unknown");
					}
				case 2:
					// The coerced size is in blocks and is shown in GB, converted through MB.
					return KernelConstants.MBtoGB(KernelConstants.BLK2MB(pd.getSize()));
				case 3:
					return pd.getVendorInfo();
				default:
					return pd.getProductInfo();
			}
		}
	}
}

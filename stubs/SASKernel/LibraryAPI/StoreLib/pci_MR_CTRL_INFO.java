package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class pci_MR_CTRL_INFO
{
    public short vendorId;
    public short devId;
    public short subVendorId;
    public short subDevId;

    public short getvendorId()
    {
        return vendorId;
    }

    public short getdevId()
    {
        return devId;
    }

    public short getsubVendorId()
    {
        return subVendorId;
    }

    public short getsubDevId()
    {
        return subDevId;
    }
}

package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class deviceInterface_MR_CTRL_INFO
{
    public byte portCount;
    public long[] portAddr;

    public byte getportCount()
    {
        return portCount;
    }

    public void setportCount(byte value)
    {
        portCount = value;
    }

    public long[] getportAddr()
    {
        return portAddr;
    }
}

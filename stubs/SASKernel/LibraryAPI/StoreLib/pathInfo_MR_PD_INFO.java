package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class pathInfo_MR_PD_INFO
{
    public byte count;
    public long[] sasAddr;

    public byte getcount()
    {
        return count;
    }

    public long[] getsasAddr()
    {
        return sasAddr;
    }
}

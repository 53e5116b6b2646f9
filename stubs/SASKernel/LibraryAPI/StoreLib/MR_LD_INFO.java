package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class MR_LD_INFO
{
    public MR_LD_CONFIG ldConfig;
    public long size;
    public MR_LD_PROGRESS progInfo;

    public MR_LD_CONFIG getldConfig()
    {
        return ldConfig;
    }

    public long getsize()
    {
        return size;
    }

    public MR_LD_PROGRESS getprogInfo()
    {
        return progInfo;
    }
}

package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class active_MR_PD_PROGRESS
{
    public byte clear;
    public byte patrol;
    public byte rbld;

    public byte getclear()
    {
        return clear;
    }

    public byte getpatrol()
    {
        return patrol;
    }

    public byte getrbld()
    {
        return rbld;
    }
}

package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class MR_PD_PROGRESS
{
    public active_MR_PD_PROGRESS active_MR_PD_PROGRESS1;
    public MR_PROGRESS clear;
    public MR_PROGRESS patrol;
    public MR_PROGRESS rbld;

    public active_MR_PD_PROGRESS getactive_MR_PD_PROGRESS1()
    {
        return active_MR_PD_PROGRESS1;
    }

    public MR_PROGRESS getclear()
    {
        return clear;
    }

    public MR_PROGRESS getpatrol()
    {
        return patrol;
    }

    public MR_PROGRESS getrbld()
    {
        return rbld;
    }
}

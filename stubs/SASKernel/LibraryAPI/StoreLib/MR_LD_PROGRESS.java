package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class MR_LD_PROGRESS
{
    public active_MR_LD_PROGRESS active_MR_LD_PROGRESS1;
    public MR_PROGRESS bgi;
    public MR_PROGRESS cc;
    public MR_PROGRESS recon;
    public MR_PROGRESS fgi;

    public active_MR_LD_PROGRESS getactive_MR_LD_PROGRESS1()
    {
        return active_MR_LD_PROGRESS1;
    }

    public MR_PROGRESS getbgi()
    {
        return bgi;
    }

    public MR_PROGRESS getcc()
    {
        return cc;
    }

    public MR_PROGRESS getrecon()
    {
        return recon;
    }

    public MR_PROGRESS getfgi()
    {
        return fgi;
    }
}

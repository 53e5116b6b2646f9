package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class active_MR_LD_PROGRESS
{
    public boolean bgi;
    public boolean cc;
    public boolean recon;
    public boolean fgi;

    public boolean getbgi()
    {
        return bgi;
    }

    public boolean getcc()
    {
        return cc;
    }

    public boolean getrecon()
    {
        return recon;
    }

    public boolean getfgi()
    {
        return fgi;
    }
}

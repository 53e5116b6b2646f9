package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class pd_MR_ARRAY
{
    public MR_PD_REF ref;
    public short fwState;

    public MR_PD_REF getref()
    {
        return ref;
    }

    public short getfwState()
    {
        return fwState;
    }
}

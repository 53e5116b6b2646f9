package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class pdType_MR_PD_INFO
{
    public byte isForeign;

    public byte getisForeign()
    {
        return isForeign;
    }
}

package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class state_MR_PD_INFO
{
    public pdType_MR_PD_INFO pdType_MR_PD_INFO1;

    public pdType_MR_PD_INFO getpdType_MR_PD_INFO1()
    {
        return pdType_MR_PD_INFO1;
    }
}

package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class SL_PARTITION_INFO_T
{
    public int PartitionCount;
    public SL_PARTITION_DETAILS_T[] PartitionDetails;

    public int getPartitionCount()
    {
        return PartitionCount;
    }

    public SL_PARTITION_DETAILS_T[] getPartitionDetails()
    {
        return PartitionDetails;
    }
}

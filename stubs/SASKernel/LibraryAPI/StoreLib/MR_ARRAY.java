package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class MR_ARRAY
{
    public short arrayRef;
    public byte numDrives;
    public pd_MR_ARRAY[] pd_MR_ARRAY1;
    /** Stand-in: usable blocks on each drive of the array (the smallest drive's coerced size). */
    public long size;

    public short getarrayRef()
    {
        return arrayRef;
    }

    public byte getnumDrives()
    {
        return numDrives;
    }

    public pd_MR_ARRAY[] getpd_MR_ARRAY1()
    {
        return pd_MR_ARRAY1;
    }
}

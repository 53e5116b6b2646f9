package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class MR_SPAN
{
    public short arrayRef;
    /** Stand-in: first block and number of blocks the virtual disk takes on each drive of the array. */
    public long startBlock;
    public long numBlocks;

    public short getarrayRef()
    {
        return arrayRef;
    }
}

package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class SL_ENCL_STATUS_T
{
    public byte fanCount;
    public byte psCount;
    public byte slotCount;
    public char enclPosition;
    public char enclConnectorIndex;

    public byte getfanCount()
    {
        return fanCount;
    }

    public byte getpsCount()
    {
        return psCount;
    }

    public byte getslotCount()
    {
        return slotCount;
    }

    public char getenclPosition()
    {
        return enclPosition;
    }

    public char getenclConnectorIndex()
    {
        return enclConnectorIndex;
    }
}

package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class MR_LD_PARAMETERS
{
    public byte PRL;
    public byte SRL;
    public byte numDrives;
    public char state;
    public byte stripeSize;
    public byte spanDepth;
    /** Stand-in: 0 no initialization, 1 fast, 2 full, as written with a new configuration. */
    public byte initState;

    public byte getPRL()
    {
        return PRL;
    }

    public byte getSRL()
    {
        return SRL;
    }

    public byte getnumDrives()
    {
        return numDrives;
    }

    public char getstate()
    {
        return state;
    }

    public byte getstripeSize()
    {
        return stripeSize;
    }

    public byte getspanDepth()
    {
        return spanDepth;
    }
}

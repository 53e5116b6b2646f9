package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters and sets the fields it writes through the
 * setters.
 */
public class spareType_MR_SPARE
{
    public byte isDedicated;
    public byte isEnclAffinity;

    public byte getisDedicated()
    {
        return isDedicated;
    }

    public byte getisEnclAffinity()
    {
        return isEnclAffinity;
    }

    public void setisDedicated(byte value)
    {
        isDedicated = value;
    }

    public void setisEnclAffinity(byte value)
    {
        isEnclAffinity = value;
    }
}

package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class MR_FLASH_COMP_INFO
{
    public byte[] name;
    public byte[] version;
    public byte[] buildDate;
    public byte[] buildTime;

    public byte[] getname()
    {
        return name;
    }

    public byte[] getversion()
    {
        return version;
    }

    public byte[] getbuildDate()
    {
        return buildDate;
    }

    public byte[] getbuildTime()
    {
        return buildTime;
    }
}

package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class hwPresent_MR_CTRL_INFO
{
    public byte nvram;
    public byte alarm;
    public byte bbu;
    public byte memory;
    public byte flash;

    public byte getnvram()
    {
        return nvram;
    }

    public byte getalarm()
    {
        return alarm;
    }

    public byte getbbu()
    {
        return bbu;
    }

    public byte getmemory()
    {
        return memory;
    }

    public byte getflash()
    {
        return flash;
    }
}

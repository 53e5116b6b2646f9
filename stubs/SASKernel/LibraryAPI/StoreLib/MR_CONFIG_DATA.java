package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class MR_CONFIG_DATA
{
    public short arrayCount;
    public short logDrvCount;
    public short sparesCount;
    public MR_ARRAY[] array;
    public MR_LD_CONFIG[] ld;
    public MR_SPARE[] spare;

    public short getarrayCount()
    {
        return arrayCount;
    }

    public short getlogDrvCount()
    {
        return logDrvCount;
    }

    public short getsparesCount()
    {
        return sparesCount;
    }

    public MR_ARRAY[] getarray()
    {
        return array;
    }

    public MR_LD_CONFIG[] getld()
    {
        return ld;
    }

    public MR_SPARE[] getspare()
    {
        return spare;
    }
}

package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters and sets the fields it writes through the
 * setters.
 */
public class MR_SPARE
{
    public MR_PD_REF ref = new MR_PD_REF();
    public spareType_MR_SPARE spareType_MR_SPARE1 = new spareType_MR_SPARE();
    public byte arrayCount;
    public short[] arrayRef = new short[0];

    public MR_PD_REF getref()
    {
        return ref;
    }

    public spareType_MR_SPARE getspareType_MR_SPARE1()
    {
        return spareType_MR_SPARE1;
    }

    public byte getarrayCount()
    {
        return arrayCount;
    }

    public short[] getarrayRef()
    {
        return arrayRef;
    }

    public void setarrayCount(byte value)
    {
        arrayCount = value;
    }

    public void setarrayRef(short[] value)
    {
        arrayRef = value;
    }
}

package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class MR_PD_INFO
{
    public long rawSize;
    public long coercedSize;
    public char enclDeviceId;
    public byte connectedAdapterPort;
    public char slotNumber;
    public char scsiDevType;
    public char enclIndex;
    public int mediaErrCount;
    public int predFailCount;
    public MR_PD_REF ref;
    public state_MR_PD_INFO state_MR_PD_INFO1;
    public pathInfo_MR_PD_INFO pathInfo_MR_PD_INFO1;

    public long getrawSize()
    {
        return rawSize;
    }

    public long getcoercedSize()
    {
        return coercedSize;
    }

    public char getenclDeviceId()
    {
        return enclDeviceId;
    }

    public byte getconnectedAdapterPort()
    {
        return connectedAdapterPort;
    }

    public char getslotNumber()
    {
        return slotNumber;
    }

    public char getscsiDevType()
    {
        return scsiDevType;
    }

    public char getenclIndex()
    {
        return enclIndex;
    }

    public int getmediaErrCount()
    {
        return mediaErrCount;
    }

    public int getpredFailCount()
    {
        return predFailCount;
    }

    public MR_PD_REF getref()
    {
        return ref;
    }

    public state_MR_PD_INFO getstate_MR_PD_INFO1()
    {
        return state_MR_PD_INFO1;
    }

    public pathInfo_MR_PD_INFO getpathInfo_MR_PD_INFO1()
    {
        return pathInfo_MR_PD_INFO1;
    }
}

package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class adapterOperations_MR_CTRL_INFO
{
    public byte rbldRate;
    public byte patrolRate;
    public byte reconRate;
    public byte bgiRate;
    public byte ccRate;
    public byte SupportMoreThan8Phys;
    public byte supportEnclEnumeration;
    public byte foreignConfigImport;
    public byte globalHotSpares;
    public byte dedicatedHotSpares;
    public byte supportEnhForeignImport;

    public byte getrbldRate()
    {
        return rbldRate;
    }

    public byte getpatrolRate()
    {
        return patrolRate;
    }

    public byte getreconRate()
    {
        return reconRate;
    }

    public byte getbgiRate()
    {
        return bgiRate;
    }

    public byte getccRate()
    {
        return ccRate;
    }

    public byte getSupportMoreThan8Phys()
    {
        return SupportMoreThan8Phys;
    }

    public byte getsupportEnclEnumeration()
    {
        return supportEnclEnumeration;
    }

    public byte getforeignConfigImport()
    {
        return foreignConfigImport;
    }

    public byte getglobalHotSpares()
    {
        return globalHotSpares;
    }

    public byte getdedicatedHotSpares()
    {
        return dedicatedHotSpares;
    }

    public byte getsupportEnhForeignImport()
    {
        return supportEnhForeignImport;
    }
}

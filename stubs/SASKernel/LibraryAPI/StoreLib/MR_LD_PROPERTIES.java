package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters and sets the fields it writes through the
 * setters.
 */
public class MR_LD_PROPERTIES
{
    public char accessPolicy;
    public char diskCachePolicy;
    public MR_LD_REF ldRef = new MR_LD_REF();
    public byte[] name = new byte[0];
    /** Stand-in: the read, write and IO policies, as SASLogicalDrive reports them. */
    public byte readPolicy;
    public byte writePolicy;
    public byte ioPolicy;

    public char getaccessPolicy()
    {
        return accessPolicy;
    }

    public char getdiskCachePolicy()
    {
        return diskCachePolicy;
    }

    public MR_LD_REF getldRef()
    {
        return ldRef;
    }

    public byte[] getname()
    {
        return name;
    }

    public void setname(byte[] value)
    {
        name = value;
    }

    public void setaccessPolicy(char value)
    {
        accessPolicy = value;
    }

    public void setdiskCachePolicy(char value)
    {
        diskCachePolicy = value;
    }

    public void setreadPolicy(byte value)
    {
        readPolicy = value;
    }

    public void setwritePolicy(byte value)
    {
        writePolicy = value;
    }

    public void setioPolicy(byte value)
    {
        ioPolicy = value;
    }
}

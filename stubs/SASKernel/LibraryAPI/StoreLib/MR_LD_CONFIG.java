package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class MR_LD_CONFIG
{
    public MR_LD_PROPERTIES properties;
    public MR_LD_PARAMETERS params;
    public MR_SPAN[] span;

    public MR_LD_PROPERTIES getproperties()
    {
        return properties;
    }

    public MR_LD_PARAMETERS getparams()
    {
        return params;
    }

    public MR_SPAN[] getspan()
    {
        return span;
    }
}

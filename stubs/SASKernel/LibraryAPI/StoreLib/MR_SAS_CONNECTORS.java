package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class MR_SAS_CONNECTORS
{
    public MR_SAS_CONNECTOR_INFO[] Connectors;

    public MR_SAS_CONNECTOR_INFO[] getConnectors()
    {
        return Connectors;
    }
}

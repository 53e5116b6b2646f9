package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class SL_TOPOLOGY_HEAD_NODE_T extends SL_TOPOLOGY_GENERIC_NODE
{
    public SL_TOPOLOGY_GENERIC_NODE[] Children;

    public SL_TOPOLOGY_GENERIC_NODE[] getChildren()
    {
        return Children;
    }
}

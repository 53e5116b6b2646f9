package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class raidLevels_MR_CTRL_INFO
{
    /** Stand-in: 1 when the controller spans arrays (RAID 00, 10, 50, 60), else 0. */
    public byte SRL_03;
    /** Stand-in: the primary RAID level codes the controller supports (0, 1, 5, 6, 0x11 = 1E). */
    public byte[] supportedPRL;

    public byte getSRL_03()
    {
        return SRL_03;
    }
}

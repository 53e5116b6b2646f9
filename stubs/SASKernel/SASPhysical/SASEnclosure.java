package SASKernel.SASPhysical;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). An enclosure holding drives; its drives name its device ID
 * as their enclosure.
 */

import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import SASKernel.SASAdapter.SASAdapter;

public class SASEnclosure extends SASDevice
{
    private SL_ENCL_STATUS_T status;

    /**
     * Creates an enclosure of the adapter.
     * @param info the enclosure's device information (SCSI device type 0x0D, or 0x1F for a
     * virtual enclosure)
     * @param status its fans, power supplies, slots, position and connector
     */
    public SASEnclosure(SASAdapter adapter, MR_PD_INFO info, String vendor, String product, String revision, SL_ENCL_STATUS_T status)
    {
        super(adapter, info, vendor, product, revision);
        this.status = status;
    }

    /**
     * Returns the enclosure's status: fans, power supplies, slots, position and connector index
     * (0xFFFF = internal).
     */
    public SL_ENCL_STATUS_T getStatusInformation()
    {
        return status;
    }
}

package SASKernel.SASPhysical;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A CD-ROM drive attached to a controller.
 */

import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.SASAdapter.SASAdapter;

public class SASCDROM extends SASDevice
{
    /**
     * Creates a CD-ROM drive of the adapter (SCSI device type 5 in info).
     */
    public SASCDROM(SASAdapter adapter, MR_PD_INFO info, String vendor, String product, String revision)
    {
        super(adapter, info, vendor, product, revision);
    }

    /**
     * Returns the device state: 0x18, the device is online to the host.
     */
    public int getState()
    {
        return 0x18;
    }
}

package SASKernel.SASPhysical;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). What every device behind a controller has: its device ID,
 * its device information, its inquiry strings and its adapter ports.
 */

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASDeviceAddress;

import java.util.Observable;

public abstract class SASDevice extends Observable implements ISASObject
{
    private SASAdapter adapter;
    private MR_PD_INFO info;
    private String vendor;
    private String product;
    private String revision;

    /**
     * Creates a device of the adapter.
     * @param info the device information; the controller keeps it up to date
     */
    protected SASDevice(SASAdapter adapter, MR_PD_INFO info, String vendor, String product, String revision)
    {
        this.adapter = adapter;
        this.info = info;
        this.vendor = vendor;
        this.product = product;
        this.revision = revision;
    }

    /**
     * Returns the device ID the controller gives the device.
     */
    public short getDeviceId()
    {
        return info.ref.deviceId;
    }

    /**
     * Returns the device information (sizes, enclosure, slot, ports, SAS addresses, device type).
     */
    public MR_PD_INFO getInformation()
    {
        return info;
    }

    /**
     * Returns the lowest and highest adapter port set in the device's port mask.
     */
    public SASDeviceAddress getAddress()
    {
        int mask = info.connectedAdapterPort & 0xFF;
        int lower = 0;
        int upper = 0;
        for (int port = 7; port >= 0; port--)
        {
            if ((mask & (1 << port)) != 0)
            {
                lower = port;
                upper = Math.max(upper, port);
            }
        }
        return new SASDeviceAddress(lower, upper);
    }

    /**
     * Returns the vendor's name.
     */
    public String getVendorInfo()
    {
        return vendor;
    }

    /**
     * Returns the product's name.
     */
    public String getProductInfo()
    {
        return product;
    }

    /**
     * Returns the product revision.
     */
    public String getProductRevisionLevel()
    {
        return revision;
    }

    /**
     * Returns the device's ID: the adapter's ID in the upper and the device ID in the lower 16
     * bits, so devices of different adapters never share one.
     */
    public int getID()
    {
        return (adapter.getID() << 16) | (getDeviceId() & 0xFFFF);
    }

    /**
     * Returns the device's adapter (SASAdapter).
     */
    public ISASObject parent()
    {
        return adapter;
    }
}

package SASKernel.SASLogical;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A virtual disk: its configuration, size and progress are in
 * its MR_LD_INFO, its spans in the public field arrays; its controller (SASAdapter) changes them
 * and runs its operations.
 */

import KernelServices.NotifyObject;

import RennoRel.VKOperationFailedException;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_LD_INFO;
import SASKernel.LibraryAPI.StoreLib.SL_PARTITION_DETAILS_T;
import SASKernel.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Vector;

public class SASLogicalDrive extends Observable implements ISASObject
{
    /** Stand-in: the array of each span, in span order (the MR_SPAN of span i is on arrays[i]). */
    public SASArray[] arrays;
    /** Stand-in: true while the activity LEDs of the virtual disk's drives blink. */
    public boolean locating;
    /** Stand-in: the boot indicator of each partition the operating system sees on the disk. */
    public byte[] partitions = new byte[0];

    private SASAdapter adapter;
    private MR_LD_INFO info;

    /**
     * Creates a virtual disk of the adapter.
     * @param info its configuration (properties, parameters, one MR_SPAN per array), size and
     * progress; the controller keeps it up to date
     * @param arrays the array of each span
     */
    public SASLogicalDrive(SASAdapter adapter, MR_LD_INFO info, SASArray[] arrays)
    {
        this.adapter = adapter;
        this.info = info;
        this.arrays = arrays;
    }

    /**
     * Returns the virtual disk's name.
     */
    public String getName()
    {
        byte[] name = info.ldConfig.properties.name;
        int length = 0;
        while (length < name.length && name[length] != 0)
        {
            length++;
        }
        return new String(name, 0, length).trim();
    }

    /**
     * Returns the size, in 512-byte blocks.
     */
    public long getSize()
    {
        return info.size;
    }

    /**
     * Returns the state: 0 offline, 1 partially degraded, 2 degraded, 3 optimal.
     */
    public int getState()
    {
        return info.ldConfig.params.state;
    }

    /**
     * Returns the virtual disk's configuration, size and progress.
     */
    public MR_LD_INFO getInformation()
    {
        return info;
    }

    /**
     * Returns the operations the virtual disk's state allows now.
     */
    public SASLogicalDriveOperationsAllowed getAllAllowedOperations()
    {
        return new SASLogicalDriveOperationsAllowed(adapter.getAllowedOperations(this));
    }

    /**
     * Runs an operation on the virtual disk (see SASAdapter.fireDeviceOperation for the codes).
     * @throws VKOperationFailedException when the state does not allow it or its param is wrong
     */
    public void fireOperation(OperationDetails op) throws VKOperationFailedException
    {
        adapter.fireDeviceOperation(this, op);
    }

    /**
     * Returns the number of arrays (spans) of the virtual disk.
     */
    public int getArrayCount()
    {
        return arrays.length;
    }

    /**
     * Returns the arrays of the virtual disk, in span order.
     */
    public SASArray[] getArrayList()
    {
        return (SASArray[])arrays.clone();
    }

    /**
     * Returns the arrays of the virtual disk (SASArray), in span order.
     */
    public ArrayList getSASArrayList()
    {
        return new ArrayList(Arrays.asList(arrays));
    }

    /**
     * Returns the read policy: 0 no read ahead, 4 always, 12 adaptive.
     */
    public byte getReadPolicy()
    {
        return info.ldConfig.properties.readPolicy;
    }

    /**
     * Returns the write policy in effect: 0 write through, 1 write back, 2 adaptive. A default
     * policy with the bit 0x10 (write through with a bad or missing battery) gives write through
     * on a controller without a battery.
     */
    public byte getWritePolicy()
    {
        byte policy = info.ldConfig.properties.writePolicy;
        if ((policy & 0x10) != 0 && adapter.getInformation().hwPresent_MR_CTRL_INFO.bbu == 0)
        {
            return 0;
        }
        return (byte)(policy & 0x03);
    }

    /**
     * Returns the write policy as configured: 0 write through, 1 write back, 2 adaptive, 16 write
     * back that turns to write through on a bad or missing battery (configured with the bit 0x10).
     */
    public byte getDefaultWritePolicy()
    {
        byte policy = info.ldConfig.properties.writePolicy;
        return (policy & 0x10) != 0 ? (byte)0x10 : policy;
    }

    /**
     * Returns the IO policy: 0 direct, 96 cached.
     */
    public byte getIOCachePolicy()
    {
        return info.ldConfig.properties.ioPolicy;
    }

    /**
     * Returns where the virtual disk lies on its drives: one long[] {deviceId, startBlock,
     * numBlocks, rawBlocks} per row of each span, in span and row order. deviceId is -1 and
     * rawBlocks 0 for a row marked missing; rawBlocks is the drive's raw size.
     */
    public Vector getGraphicalLayoutInformation()
    {
        Vector layout = new Vector();
        for (int s = 0; s < arrays.length; s++)
        {
            for (int r = 0; r < arrays[s].rows.length; r++)
            {
                SASPhysicalDrive pd = arrays[s].rows[r];
                layout.add(new long[] {pd == null ? -1 : pd.getDeviceId(), info.ldConfig.span[s].startBlock,
                    info.ldConfig.span[s].numBlocks, pd == null ? 0 : pd.getInformation().rawSize});
            }
        }
        return layout;
    }

    /**
     * Returns the partitions the operating system sees on the virtual disk.
     */
    public SL_PARTITION_INFO_T getPartitionInfo()
    {
        SL_PARTITION_INFO_T partInfo = new SL_PARTITION_INFO_T();
        partInfo.PartitionCount = partitions.length;
        partInfo.PartitionDetails = new SL_PARTITION_DETAILS_T[partitions.length];
        for (int i = 0; i < partitions.length; i++)
        {
            partInfo.PartitionDetails[i] = new SL_PARTITION_DETAILS_T();
            partInfo.PartitionDetails[i].BootIndicator = partitions[i];
        }
        return partInfo;
    }

    /**
     * Returns the target ID, the number the virtual disk is known by.
     */
    public int getID()
    {
        return info.ldConfig.properties.ldRef.targetId;
    }

    /**
     * Returns the virtual disk's adapter (SASAdapter).
     */
    public ISASObject parent()
    {
        return adapter;
    }

    /**
     * Stand-in: notifies the virtual disk's observers of an event (the controller calls it on the
     * Swing event thread).
     */
    public void fireEvent(NotifyObject event)
    {
        setChanged();
        notifyObservers(event);
    }
}

package SASKernel.SASPhysical;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A physical drive. Its public fields are the stand-in's model
 * state, which its controller (SASAdapter) changes; the controller runs its operations.
 */

import KernelServices.NotifyObject;

import RennoRel.VKOperationFailedException;

import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_PD_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.LibraryAPI.StoreLib.active_MR_PD_PROGRESS;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;

import java.util.Vector;

public class SASPhysicalDrive extends SASDevice
{
    /**
     * Stand-in: the drive state: 0 unconfigured good, 1 unconfigured bad, 2 hot spare,
     * 0x10 offline, 0x11 failed, 0x14 rebuild, 0x18 online.
     */
    public int state;
    /** Stand-in: the hot spare assignment while the drive is a hot spare, else null. */
    public MR_SPARE spare;
    /** Stand-in: true while the drive's activity LED blinks. */
    public boolean locating;
    /** Stand-in: true while the drive is spun down, ready to be removed. */
    public boolean removalPrepared;
    /** Stand-in: true while the drive's write cache is on. */
    public boolean writeCache = true;
    /** Stand-in: the drive's SMART setting, 6 on, 0 off. */
    public byte smartMode = 6;
    /** Stand-in: the progress of the drive's clear, patrol read and rebuild. */
    public MR_PD_PROGRESS progress = new MR_PD_PROGRESS();

    private int driveType;
    private SASAdapter adapter;

    /**
     * Creates a drive of the adapter.
     * @param info its device information (SCSI device type 0)
     * @param driveType 1 SCSI, 2 SAS, 3 SATA, 4 FC
     * @param state its starting state
     */
    public SASPhysicalDrive(SASAdapter adapter, MR_PD_INFO info, int driveType, String vendor, String product, String revision, int state)
    {
        super(adapter, info, vendor, product, revision);
        this.adapter = adapter;
        this.driveType = driveType;
        this.state = state;
        progress.active_MR_PD_PROGRESS1 = new active_MR_PD_PROGRESS();
        progress.clear = new MR_PROGRESS();
        progress.patrol = new MR_PROGRESS();
        progress.rbld = new MR_PROGRESS();
    }

    /**
     * Returns the drive state (see the field state).
     */
    public int getState()
    {
        return state;
    }

    /**
     * Returns the interface type: 1 SCSI, 2 SAS, 3 SATA, 4 FC.
     */
    public int getDriveType()
    {
        return driveType;
    }

    /**
     * Returns the size the controller uses, in 512-byte blocks (the coerced size).
     */
    public long getSize()
    {
        return getInformation().coercedSize;
    }

    /**
     * Returns the operations the drive's state allows now.
     */
    public SASPhysicalDriveOperationsAllowed getAllAllowedOperations()
    {
        return new SASPhysicalDriveOperationsAllowed(adapter.getAllowedOperations(this));
    }

    /**
     * Returns whether the kernel operation is allowed now: 0x8301 read the SMART setting (the
     * param becomes a Byte), 0x8302 set it (param Byte: 6 on, 0 off), 0x8304 / 0x8305 enable /
     * disable the write cache.
     */
    public boolean isKernelOperationAllowed(int opcode)
    {
        return getAllAllowedOperations().isOperationAllowed(opcode);
    }

    /**
     * Runs an operation on the drive (see SASAdapter.fireDeviceOperation for the codes).
     * @throws VKOperationFailedException when the state does not allow it or its param is wrong
     */
    public void fireOperation(OperationDetails op) throws VKOperationFailedException
    {
        adapter.fireDeviceOperation(this, op);
    }

    /**
     * Returns how the drive's blocks are used: one long[] {startBlock, numBlocks, kind,
     * targetId} per segment, in block order, covering the raw size. kind 0 = used by the virtual
     * disk targetId, 1 = available for a new virtual disk, 2 = unusable (coercion, space beyond the
     * array's usable size, a hot spare's, foreign or unconfigured-bad drive's space); targetId is
     * -1 for kinds 1 and 2.
     */
    public Vector getGraphicalLayoutInformation() throws VKOperationFailedException
    {
        return adapter.getGraphicalLayout(this);
    }

    /**
     * Stand-in: notifies the drive's observers of an event (the controller calls it on the Swing
     * event thread).
     */
    public void fireEvent(NotifyObject event)
    {
        setChanged();
        notifyObservers(event);
    }
}

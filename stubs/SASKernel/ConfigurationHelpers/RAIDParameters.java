package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The default cache policies of a new virtual disk, as a
 * configuration engine works them out from the controller.
 */

import RennoRel.VKObjectNotPresentException;

import SASKernel.LibraryAPI.StoreLib.MR_MFC_DEFAULTS;
import SASKernel.SASAdapter.SASAdapter;

/**
 * The default read, write and IO policies of a new virtual disk.
 */
public class RAIDParameters {

    private byte readPolicy;
    private byte writePolicy;
    private byte ioPolicy;

    private RAIDParameters(byte readPolicy, byte writePolicy, byte ioPolicy) {
        this.readPolicy = readPolicy;
        this.writePolicy = writePolicy;
        this.ioPolicy = ioPolicy;
    }

    /**
     * The defaults for a new virtual disk: adaptive read ahead, direct IO, and the controller's
     * default write policy when it has a battery or may cache with a bad one, else write through.
     * They are the same for every RAID level and OEM.
     *
     * @param oemType the OEM type of the program
     * @param defaults the controller's defaults (BaseConfigEngine.getmfcDefaults)
     * @param adapter the controller
     * @param level the GUI RAID code
     * @return the defaults
     */
    public static RAIDParameters getDefaultParams(int oemType, MR_MFC_DEFAULTS defaults, SASAdapter adapter,
            byte level) {
        boolean battery = true;
        try {
            adapter.getBBUObject();
        } catch (VKObjectNotPresentException ex) {
            battery = false;
        }
        byte write = (battery || defaults.getcacheWhenBBUBad() != 0) ? defaults.getwriteBack() : 0;
        return new RAIDParameters((byte) 12, write, (byte) 0);
    }

    /**
     * @return the read policy: 0 no read ahead, 4 always, 12 adaptive
     */
    public byte getReadPolicy() {
        return readPolicy;
    }

    /**
     * @return the write policy: 0 write through, 1 write back
     */
    public byte getWritePolicy() {
        return writePolicy;
    }

    /**
     * @return the IO policy: 0 direct, 96 cached
     */
    public byte getIoPolicy() {
        return ioPolicy;
    }
}

package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A virtual disk of a configuration engine's plan.
 */

import SASKernel.SASAdapter.SASAdapter;

import java.util.ArrayList;

/**
 * A planned virtual disk: its holes (one per array it spans), GUI RAID code, size in MB and
 * parameters. Its parameters start at the controller's defaults (RAIDParameters.getDefaultParams,
 * stripe size of getmfcDefaults, no initialization, read-write access, disk cache unchanged).
 */
public class LDData {

    private ArrayList holes;
    private byte level;
    private long size;
    private BaseConfigEngine engine;
    private byte id;
    private long[] start;
    private long perDrive;
    private byte stripeSize;
    private byte initState;
    private byte readPolicy;
    private byte writePolicy;
    private byte ioPolicy;
    private byte accessPolicy;
    private byte diskCachePolicy;

    /**
     * @param holes the holes (ArrayHoleData) the virtual disk uses, one per array
     * @param level the GUI RAID code (0, 1, 5, 6, 17, 64 + level when spanned)
     * @param size the size in MB
     * @param engine the engine whose plan it is for
     * @param id the number shown for the virtual disk in the wizard
     */
    public LDData(ArrayList holes, byte level, long size, BaseConfigEngine engine, byte id) {
        this.holes = new ArrayList(holes);
        this.level = level;
        this.size = size;
        this.engine = engine;
        this.id = id;
        RAIDParameters params = RAIDParameters.getDefaultParams(0, engine.getmfcDefaults(),
                engine.getCurrentAdapter(), level);
        stripeSize = engine.getmfcDefaults().getstripeSize();
        readPolicy = params.getReadPolicy();
        writePolicy = params.getWritePolicy();
        ioPolicy = params.getIoPolicy();
    }

    /**
     * @return the holes (ArrayHoleData), one per array
     */
    public ArrayList constituentArrayHoles() {
        return holes;
    }

    /**
     * Takes this virtual disk out of its engine's plan; its space is free again.
     */
    public void deleteNewLD() {
        engine.removeLD(this);
    }

    /**
     * @return the controller
     */
    public SASAdapter getAdapter() {
        return engine.getCurrentAdapter();
    }

    /**
     * @return the GUI RAID code
     */
    public int getGUIRAIDLavel() {
        return level;
    }

    /**
     * @return the number given when it was made
     */
    public int getLDID() {
        return id;
    }

    /**
     * @return the name it is written with: "VD" and the target ID it is to get; empty while it is
     *         not in the plan
     */
    public String getLDName() {
        return engine.nameOf(this);
    }

    /**
     * @return the size in MB
     */
    public long getSize() {
        return size;
    }

    /**
     * @param stripeSize the stripe size code (0 = 512 bytes, n = 2^(n-1) KB)
     */
    public void setStripeSize(byte stripeSize) {
        this.stripeSize = stripeSize;
    }

    /**
     * @param initState 0 no initialization, 1 fast, 2 full
     */
    public void setInitState(byte initState) {
        this.initState = initState;
    }

    /**
     * @param read read policy: 0 no read ahead, 4 always, 12 adaptive
     * @param write write policy: 0 write through, 1 write back; bit 0x10 turns write back to write
     *            through when the battery is bad or missing (17)
     * @param io IO policy: 0 direct, 96 cached
     * @param access access policy: 0 read-write, 2 read-only, 3 blocked
     * @param diskCache disk cache policy: 0 unchanged, 1 enabled, 2 disabled
     */
    public void setPolicy(byte read, byte write, byte io, byte access, byte diskCache) {
        readPolicy = read;
        writePolicy = write;
        ioPolicy = io;
        accessPolicy = access;
        diskCachePolicy = diskCache;
    }

    void setPlace(long[] start, long perDrive) {
        this.start = start;
        this.perDrive = perDrive;
    }

    long[] getStart() {
        return start;
    }

    long getPerDrive() {
        return perDrive;
    }

    byte getStripeSize() {
        return stripeSize;
    }

    byte getInitState() {
        return initState;
    }

    byte getReadPolicy() {
        return readPolicy;
    }

    byte getWritePolicy() {
        return writePolicy;
    }

    byte getIoPolicy() {
        return ioPolicy;
    }

    byte getAccessPolicy() {
        return accessPolicy;
    }

    byte getDiskCachePolicy() {
        return diskCachePolicy;
    }
}

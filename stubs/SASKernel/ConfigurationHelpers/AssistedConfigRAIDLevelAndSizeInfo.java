package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A proposal of the guided (assisted) configuration engine.
 */

import java.util.ArrayList;

/**
 * One proposal of the guided configuration: virtual disks of one RAID level on one array, either
 * an existing array with free space or a new array of free drives. The wizard picks how many
 * virtual disks and how much of the space they share; AssistedConfigEngine.createLogicalDrives
 * then plans them.
 */
public class AssistedConfigRAIDLevelAndSizeInfo {

    private byte level;
    private long min;
    private long max;
    private int maxLDs;
    private int selectedLDs;
    private long selectedSize;
    /** The array the disks go on: an existing one, or the new one once it is planned. */
    ArrayData array;
    /** The free drives (SASPhysicalDrive) of the new array, null for an existing array. */
    ArrayList drives;

    AssistedConfigRAIDLevelAndSizeInfo(byte level, long min, long max, int maxLDs, ArrayData array,
            ArrayList drives) {
        this.level = level;
        this.min = min;
        this.max = max;
        this.maxLDs = maxLDs;
        this.array = array;
        this.drives = drives;
    }

    /**
     * @return the GUI RAID code (0, 1, 5, 6)
     */
    public byte getRaidLevel() {
        return level;
    }

    /**
     * @return the space all its virtual disks may share, in MB
     */
    public long getMaxSizeInMB() {
        return max;
    }

    /**
     * @return the smallest virtual disk, in MB
     */
    public long getMinSizeInMB() {
        return min;
    }

    /**
     * @return how many virtual disks the controller's limit leaves room for
     */
    public int maxLDSThatCanBeCreated() {
        return maxLDs;
    }

    /**
     * @param count how many virtual disks to make
     */
    public void setSelectedNumLogicalDrives(int count) {
        selectedLDs = count;
    }

    /**
     * @param size the space they share, in MB
     */
    public void setSelectedSizeInMB(long size) {
        selectedSize = size;
    }

    int getSelectedNumLogicalDrives() {
        return selectedLDs;
    }

    long getSelectedSizeInMB() {
        return selectedSize;
    }
}

package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A RAID level a set of arrays allows, with its size range,
 * as a configuration engine works it out.
 */

/**
 * One RAID level a virtual disk over a set of arrays may have, with its smallest and largest size.
 */
public class RAIDLevelAndSize {

    private int level;
    private long min;
    private long max;

    RAIDLevelAndSize(int level, long min, long max) {
        this.level = level;
        this.min = min;
        this.max = max;
    }

    /**
     * @return the GUI RAID code (0, 1, 5, 6, 17 = 1E, 64 + level when spanned)
     */
    public int getGUIRAIDLevel() {
        return level;
    }

    /**
     * @return the largest size in MB
     */
    public long getMaxSize() {
        return max;
    }

    /**
     * @return the smallest size in MB
     */
    public long getMinSize() {
        return min;
    }
}

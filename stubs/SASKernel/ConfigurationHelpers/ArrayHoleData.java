package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A free extent of an array that a planned virtual disk
 * takes its space from.
 */

/**
 * A free extent (hole) of an array, named by its index among the array's free extents, largest
 * first: index 0 is the largest, the one getPossibleRAIDLevelAndSize sizes with.
 */
public class ArrayHoleData {

    private ArrayData array;
    private int hole;

    /**
     * @param array the array
     * @param hole the index of the free extent, largest first (0 = the largest)
     */
    public ArrayHoleData(ArrayData array, long hole) {
        this.array = array;
        this.hole = (int) hole;
    }

    /**
     * @return the array
     */
    public ArrayData getArrayData() {
        return array;
    }

    int getHoleIndex() {
        return hole;
    }
}

package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). An array as the configuration engines plan with it: an
 * existing array of the controller or a planned one, with the space its virtual disks take.
 */

import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.SL_ARRAY_INFO_T;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * An array of the controller (old) or of the plan (new). Space is counted in blocks per drive:
 * every drive of the array has MR_ARRAY size usable blocks, and each virtual disk takes the same
 * extent on each of them.
 */
public class ArrayData {

    private SL_ARRAY_INFO_T info = new SL_ARRAY_INFO_T();
    private ArrayList drives;
    private boolean old;
    private boolean usable;
    private ArrayList used = new ArrayList();

    /**
     * @param array the array (its reference, rows and usable blocks per drive)
     * @param drives its drives (SASPhysicalDrive), in row order
     * @param old true for an array the controller has
     * @param usable false when a row is missing or not online: no virtual disk is planned on it
     */
    ArrayData(MR_ARRAY array, ArrayList drives, boolean old, boolean usable) {
        info.array = array;
        this.drives = drives;
        this.old = old;
        this.usable = usable;
    }

    /**
     * @return true for an array the controller has, false for a planned one
     */
    public boolean isOld() {
        return old;
    }

    /**
     * @return the array's information; getarray() holds its reference (provisional for a planned
     *         array), its rows and its usable blocks per drive
     */
    public SL_ARRAY_INFO_T getSLArrayInfoT() {
        return info;
    }

    /**
     * @return the array's drives (SASPhysicalDrive), in row order
     */
    public ArrayList getConstituentPDList() {
        return new ArrayList(drives);
    }

    int getDriveCount() {
        return drives.size();
    }

    boolean isUsable() {
        return usable;
    }

    /**
     * @return the free extents as {start, length} in blocks per drive, largest first
     */
    ArrayList getHoles() {
        ArrayList taken = new ArrayList(used);
        Collections.sort(taken, new Comparator() {
            public int compare(Object a, Object b) {
                return Long.compare(((long[]) a)[0], ((long[]) b)[0]);
            }
        });
        ArrayList holes = new ArrayList();
        long pos = 0;
        for (int i = 0; i < taken.size(); i++) {
            long[] extent = (long[]) taken.get(i);
            if (extent[0] > pos) {
                holes.add(new long[] { pos, extent[0] - pos });
            }
            pos = Math.max(pos, extent[0] + extent[1]);
        }
        if (info.array.size > pos) {
            holes.add(new long[] { pos, info.array.size - pos });
        }
        Collections.sort(holes, new Comparator() {
            public int compare(Object a, Object b) {
                long[] x = (long[]) a;
                long[] y = (long[]) b;
                return (x[1] != y[1]) ? Long.compare(y[1], x[1]) : Long.compare(x[0], y[0]);
            }
        });
        return holes;
    }

    /**
     * @return the free extent of that index (largest first) as {start, length}, or null
     */
    long[] getHole(int index) {
        ArrayList holes = getHoles();
        return (index >= 0 && index < holes.size()) ? (long[]) holes.get(index) : null;
    }

    /**
     * @return the blocks per drive of the largest free extent
     */
    long getLargestHole() {
        long[] hole = getHole(0);
        return (hole == null) ? 0 : hole[1];
    }

    void use(long start, long length) {
        used.add(new long[] { start, length });
    }

    void free(long start) {
        for (int i = 0; i < used.size(); i++) {
            if (((long[]) used.get(i))[0] == start) {
                used.remove(i);
                return;
            }
        }
    }
}

package SASKernel.SASLogical;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). An array: drives grouped in rows whose space the virtual
 * disks share. Its public fields are the stand-in's model state, which its controller changes.
 */

import RennoRel.VKObjectNotPresentException;

import SASKernel.ISASObject;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.Observable;

public class SASArray extends Observable implements ISASObject
{
    /** Stand-in: the array's reference number. */
    public short arrayRef;
    /** Stand-in: the drive in each row, null for a row marked missing. */
    public SASPhysicalDrive[] rows;
    /** Stand-in: the blocks usable on each drive (the smallest member's coerced size). */
    public long blocksPerDrive;

    private SASAdapter adapter;

    /**
     * Creates an array of the adapter.
     */
    public SASArray(SASAdapter adapter, short arrayRef, SASPhysicalDrive[] rows, long blocksPerDrive)
    {
        this.adapter = adapter;
        this.arrayRef = arrayRef;
        this.rows = rows;
        this.blocksPerDrive = blocksPerDrive;
    }

    /**
     * Returns the array's reference number.
     */
    public int getID()
    {
        return arrayRef;
    }

    /**
     * Returns the array's adapter (SASAdapter).
     */
    public ISASObject parent()
    {
        return adapter;
    }

    /**
     * Returns the drives of the array, in row order; rows marked missing are left out.
     */
    public SASPhysicalDrive[] getPhysicalDriveList()
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < rows.length; i++)
        {
            if (rows[i] != null)
            {
                list.add(rows[i]);
            }
        }
        return (SASPhysicalDrive[])list.toArray(new SASPhysicalDrive[list.size()]);
    }

    /**
     * Returns the usable size of all the array's rows together, in blocks.
     */
    public long getSize()
    {
        return blocksPerDrive * rows.length;
    }

    /**
     * Returns the blocks of all the array's rows together that no virtual disk uses.
     */
    public long getFreeSize()
    {
        return (blocksPerDrive - getUsedBlocksPerDrive()) * rows.length;
    }

    private long getUsedBlocksPerDrive()
    {
        long used = 0;
        try
        {
            ArrayList lds = adapter.getSASObjectsArrayList((short)0x2000);
            for (int i = 0; i < lds.size(); i++)
            {
                SASLogicalDrive ld = (SASLogicalDrive)lds.get(i);
                for (int s = 0; s < ld.arrays.length; s++)
                {
                    if (ld.arrays[s] == this)
                    {
                        used += ld.getInformation().ldConfig.span[s].numBlocks;
                    }
                }
            }
        }
        catch (VKObjectNotPresentException ex)
        {
        }
        return used;
    }
}

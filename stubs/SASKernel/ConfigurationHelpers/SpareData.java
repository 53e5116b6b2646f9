package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A hot spare of a configuration engine's plan.
 */

import SASKernel.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;

/**
 * A planned hot spare: global, or dedicated to arrays.
 */
public class SpareData {

    private SASPhysicalDrive drive;
    private ArrayList arrays;
    private char affinity;

    SpareData(SASPhysicalDrive drive, ArrayList arrays, char affinity) {
        this.drive = drive;
        this.arrays = arrays;
        this.affinity = affinity;
    }

    /**
     * @return the drive
     */
    public SASPhysicalDrive getSASPhysicalDrive() {
        return drive;
    }

    /**
     * @return the arrays (ArrayData) the spare is dedicated to; empty for a global spare
     */
    public ArrayList getDedicatedArrays() {
        return arrays;
    }

    char getAffinity() {
        return affinity;
    }
}

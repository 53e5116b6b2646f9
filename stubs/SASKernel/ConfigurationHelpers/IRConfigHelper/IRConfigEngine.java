package SASKernel.ConfigurationHelpers.IRConfigHelper;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The configuration engine of an integrated-RAID controller:
 * one new virtual disk at a time, with the primary disk of a mirror.
 */

import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.ConfigurationNotAllowedException;
import SASKernel.ConfigurationHelpers.IlligalConfigOperationException;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.LibraryAPI.StoreLib.pd_MR_ARRAY;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;

/**
 * The configuration engine of an integrated-RAID controller (adapter type 2): RAID 0, 1 and 1E,
 * one new virtual disk in the plan at a time. For a new RAID 1 the user picks the primary disk,
 * the one whose data the mirror keeps; it is written as the first row of the mirror's array.
 */
public class IRConfigEngine extends BaseConfigEngine {

    private SASPhysicalDrive primary;

    /**
     * @param adapter the controller
     * @throws ConfigurationNotAllowedException the session may not add configuration (view only)
     * @throws IlligalConfigOperationException the controller's configuration cannot be read
     */
    public IRConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException,
            IlligalConfigOperationException {
        super(adapter);
    }

    /**
     * Adds the new virtual disk to the plan, when the plan has none yet.
     *
     * @param ld the new virtual disk
     * @throws IllegalStateException the plan already has a new virtual disk
     */
    public void addNewLD(LDData ld) {
        if (getNewlyCreatedLDs().size() > 0) {
            throw new IllegalStateException("Only one new virtual disk can be created at a time");
        }
        super.addNewLD(ld);
    }

    /**
     * @return the drives (SASPhysicalDrive) of the planned RAID 1 virtual disk, each of which may be
     *         its primary disk; empty when the plan has no RAID 1
     */
    public ArrayList getEligiblePrimaryDisks() {
        LDData mirror = getMirror();
        if (mirror == null) {
            return new ArrayList();
        }
        return ((ArrayHoleData) mirror.constituentArrayHoles().get(0)).getArrayData().getConstituentPDList();
    }

    /**
     * @return the primary disk of the planned RAID 1, or null when none is chosen
     */
    public SASPhysicalDrive getPrimaryDisk() {
        return isPrimaryDiskSelected() ? primary : null;
    }

    /**
     * @return true when a primary disk of the planned RAID 1 is chosen
     */
    public boolean isPrimaryDiskSelected() {
        return primary != null && findDrive(getEligiblePrimaryDisks(), primary.getDeviceId()) != null;
    }

    /**
     * Chooses the primary disk of the planned RAID 1.
     *
     * @param deviceId the device ID of one of its drives
     * @throws ConfigurationNotAllowedException the plan has no RAID 1
     * @throws IlligalConfigOperationException the drive is not one of the RAID 1's drives
     */
    public void setPrimaryDisk(short deviceId) throws ConfigurationNotAllowedException,
            IlligalConfigOperationException {
        if (getMirror() == null) {
            throw new ConfigurationNotAllowedException("No new RAID 1 virtual disk is planned");
        }
        SASPhysicalDrive pd = findDrive(getEligiblePrimaryDisks(), deviceId);
        if (pd == null) {
            throw new IlligalConfigOperationException("Drive " + deviceId + " cannot be the primary disk");
        }
        primary = pd;
    }

    /**
     * The configuration to write, with the primary disk as the first row of the mirror's array.
     *
     * @return the configuration to add
     */
    protected MR_CONFIG_DATA makeConfigData() {
        MR_CONFIG_DATA cfg = super.makeConfigData();
        if (!isPrimaryDiskSelected()) {
            return cfg;
        }
        short ref = ((ArrayHoleData) getMirror().constituentArrayHoles().get(0)).getArrayData().getSLArrayInfoT()
                .getarray().getarrayRef();
        for (int i = 0; i < cfg.arrayCount; i++) {
            MR_ARRAY array = cfg.array[i];
            if (array.arrayRef != ref) {
                continue;
            }
            MR_ARRAY copy = new MR_ARRAY();
            copy.arrayRef = array.arrayRef;
            copy.numDrives = array.numDrives;
            copy.size = array.size;
            copy.pd_MR_ARRAY1 = new pd_MR_ARRAY[array.pd_MR_ARRAY1.length];
            int row = 1;
            for (int j = 0; j < array.pd_MR_ARRAY1.length; j++) {
                if (array.pd_MR_ARRAY1[j].ref.deviceId == primary.getDeviceId()) {
                    copy.pd_MR_ARRAY1[0] = array.pd_MR_ARRAY1[j];
                } else if (row < copy.pd_MR_ARRAY1.length) {
                    copy.pd_MR_ARRAY1[row++] = array.pd_MR_ARRAY1[j];
                }
            }
            cfg.array[i] = copy;
        }
        return cfg;
    }

    /**
     * @return the planned virtual disk when it is a RAID 1, else null
     */
    private LDData getMirror() {
        ArrayList lds = getNewlyCreatedLDs();
        if (lds.size() > 0 && ((LDData) lds.get(0)).getGUIRAIDLavel() == 1) {
            return (LDData) lds.get(0);
        }
        return null;
    }
}

package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The guided (assisted) configuration engine: it proposes
 * virtual disks from the controller's free drives and arrays and plans the ones chosen.
 */

import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import java.util.ArrayList;

/**
 * Guided configuration. Each proposal (AssistedConfigRAIDLevelAndSizeInfo) puts virtual disks of
 * one RAID level on one array: an existing array with free space, or a new array of the free
 * drives of one drive type (all free drives when the controller mixes types). The level is the
 * first redundant level the drive count allows (5, then 1) when redundancy is wanted, else 0.
 */
public class AssistedConfigEngine extends ConfigEngine {

    /** Redundant levels, in the order they are preferred. */
    private static final int[] REDUNDANT = { 5, 1, 17, 6 };

    private int redundancy = 3;
    private int arrays = 3;
    private int hint;

    /**
     * @param adapter the controller
     * @throws ConfigurationNotAllowedException the session may not add configuration (view only)
     * @throws IlligalConfigOperationException the controller's configuration cannot be read
     */
    public AssistedConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException,
            IlligalConfigOperationException {
        super(adapter);
        hint = getmaxLDs() - getOldLDCount();
    }

    /**
     * @return true when some existing array with space or new array could hold a redundant level
     */
    public boolean isRedundancyPossible() {
        ArrayList sources = getSources(3);
        for (int i = 0; i < sources.size(); i++) {
            if (redundantLevel(driveCount(sources.get(i))) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true when there is any free drive or existing array with space (RAID 0)
     */
    public boolean isNoRedundancyPossible() {
        return getSources(3).size() > 0;
    }

    /**
     * Sets the options the proposals follow.
     *
     * @param redundancy 1 redundant levels only, 2 no redundancy, 3 redundancy where possible
     * @param arrays 1 existing arrays only, 2 new arrays only, 3 both
     * @param hint the number of virtual disks wanted
     * @throws MaxConfigLimitCrossedException the controller cannot hold that many more virtual
     *             disks
     * @throws IlligalConfigOperationException no virtual disk is possible with these options
     */
    public void setAssistedConfigOptions(int redundancy, int arrays, int hint)
            throws MaxConfigLimitCrossedException, IlligalConfigOperationException {
        if (hint + getOldLDCount() + getNewlyCreatedLDs().size() > getmaxLDs()) {
            throw new MaxConfigLimitCrossedException("The controller holds at most " + getmaxLDs()
                    + " virtual disks");
        }
        this.redundancy = redundancy;
        this.arrays = arrays;
        this.hint = hint;
        if (getRAIDLevelAndSize().size() == 0) {
            throw new IlligalConfigOperationException("No virtual disk is possible with these options");
        }
    }

    /**
     * @return the proposals (AssistedConfigRAIDLevelAndSizeInfo) for the options set
     */
    public ArrayList getRAIDLevelAndSize() {
        ArrayList list = new ArrayList();
        int room = getmaxLDs() - getOldLDCount() - getNewlyCreatedLDs().size();
        ArrayList sources = getSources(arrays);
        for (int i = 0; i < sources.size(); i++) {
            Object source = sources.get(i);
            int drives = driveCount(source);
            int level = (redundancy == 2) ? -1 : redundantLevel(drives);
            if (level < 0 && redundancy != 1) {
                level = 0;
            }
            if (level < 0) {
                continue;
            }
            long hole;
            if (source instanceof ArrayData) {
                hole = ((ArrayData) source).getLargestHole();
            } else {
                hole = Long.MAX_VALUE;
                for (int j = 0; j < drives; j++) {
                    hole = Math.min(hole, ((SASPhysicalDrive) ((ArrayList) source).get(j)).getSize());
                }
            }
            long max = KernelConstants.BLK2MB(capacity(level, drives, 1, hole));
            if (max <= 0) {
                continue;
            }
            long min = Math.min(MIN_LD_MB, max);
            list.add(new AssistedConfigRAIDLevelAndSizeInfo((byte) level, min, max,
                    (int) Math.max(0, Math.min(room, max / min)),
                    (source instanceof ArrayData) ? (ArrayData) source : null,
                    (source instanceof ArrayData) ? null : (ArrayList) source));
        }
        return list;
    }

    /**
     * @return the number of virtual disks wanted
     */
    public int getHintLDNumber() {
        return hint;
    }

    /**
     * Plans the virtual disks of a proposal: the selected number of disks, of equal size, sharing
     * the selected space; a new array is planned first when the proposal is for free drives.
     *
     * @param info a proposal of getRAIDLevelAndSize with its selections set
     * @throws IlligalConfigOperationException the drives are no longer free, or the space is too
     *             small
     */
    public void createLogicalDrives(AssistedConfigRAIDLevelAndSizeInfo info)
            throws IlligalConfigOperationException {
        int count = info.getSelectedNumLogicalDrives();
        if (count <= 0) {
            return;
        }
        if (info.array == null || (!info.array.isOld() && !getNewlyCreatedArrays().contains(info.array))) {
            info.array = addNewArray(info.drives);
        }
        int level = info.getRaidLevel();
        int drives = info.array.getDriveCount();
        long total = Math.min(info.array.getLargestHole(),
                perDrive(level, drives, 1, KernelConstants.MB2BLK(info.getSelectedSizeInMB())));
        long size = KernelConstants.BLK2MB(capacity(level, drives, 1, total / count));
        if (size <= 0) {
            throw new IlligalConfigOperationException("The selected space is too small for the virtual disks");
        }
        for (int i = 0; i < count; i++) {
            ArrayList holes = new ArrayList();
            holes.add(new ArrayHoleData(info.array, 0));
            addNewLD(new LDData(holes, (byte) level, size, this, (byte) nextTargetId()));
        }
    }

    /**
     * @return the existing arrays with space (ArrayData) and the groups of free drives (ArrayList
     *         of SASPhysicalDrive, one per drive type unless the controller mixes types) the
     *         option allows
     */
    private ArrayList getSources(int option) {
        ArrayList sources = new ArrayList();
        if (option != 2) {
            sources.addAll(getOldArraysWithSpace());
        }
        if (option != 1) {
            boolean mix = getCurrentAdapter().getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD() != 0;
            ArrayList types = new ArrayList();
            ArrayList groups = new ArrayList();
            ArrayList free = getUnconfiguredPDList();
            for (int i = 0; i < free.size(); i++) {
                SASPhysicalDrive pd = (SASPhysicalDrive) free.get(i);
                Integer type = new Integer(mix ? 0 : pd.getDriveType());
                if (!types.contains(type)) {
                    types.add(type);
                    groups.add(new ArrayList());
                }
                ((ArrayList) groups.get(types.indexOf(type))).add(pd);
            }
            sources.addAll(groups);
        }
        return sources;
    }

    private static int driveCount(Object source) {
        return (source instanceof ArrayData) ? ((ArrayData) source).getDriveCount() : ((ArrayList) source).size();
    }

    /**
     * @return the first redundant level the controller has and the drive count allows, or -1
     */
    private int redundantLevel(int drives) {
        int[] supported = getSupportedLevels();
        for (int i = 0; i < REDUNDANT.length; i++) {
            for (int j = 0; j < supported.length; j++) {
                if (supported[j] == REDUNDANT[i] && isAllowed(REDUNDANT[i], drives)) {
                    return REDUNDANT[i];
                }
            }
        }
        return -1;
    }
}

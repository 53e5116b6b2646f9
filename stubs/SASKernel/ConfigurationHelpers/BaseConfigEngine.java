package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A configuration engine: it plans new arrays, virtual disks
 * and hot spares against the controller's free drives and arrays, and writes the plan to the
 * controller with adapter config op 1.
 */

import RennoRel.VKNotRespondingException;
import RennoRel.VKObjectNotPresentException;
import RennoRel.VKOperationFailedException;

import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_LD_CONFIG;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_LD_REF;
import SASKernel.LibraryAPI.StoreLib.MR_MFC_DEFAULTS;
import SASKernel.LibraryAPI.StoreLib.MR_PD_REF;
import SASKernel.LibraryAPI.StoreLib.MR_SPAN;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.LibraryAPI.StoreLib.pd_MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.spareType_MR_SPARE;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import java.util.ArrayList;

/**
 * Plans a new configuration for one controller and writes it. The engine reads the controller's
 * configuration (config op 8) when it is made and after each write; the plan (new arrays, new
 * virtual disks, new hot spares) lives in the engine until writeConfiguration sends it as one
 * MR_CONFIG_DATA (config op 1).
 *
 * GUI RAID codes: 0, 1, 5, 6, 17 (1E), and 64 + level for a level spanned over several arrays
 * (64 = 00, 65 = 10, 69 = 50, 70 = 60). Sizes are in MB; space on an array is counted in blocks
 * per drive.
 */
public abstract class BaseConfigEngine {

    /** Smallest virtual disk offered, in MB (less when the space is smaller). */
    static final long MIN_LD_MB = 100;

    /** Firmware state of a drive that is a member of an array. */
    static final short PD_ONLINE = 0x18;

    private SASAdapter adapter;

    private ArrayList oldArrays = new ArrayList();
    private ArrayList oldTargetIds = new ArrayList();
    private short nextArrayRef;
    private ArrayList newArrays = new ArrayList();
    private ArrayList newLDs = new ArrayList();
    private ArrayList newSpares = new ArrayList();
    private MR_MFC_DEFAULTS mfcDefaults;

    /**
     * Reads what the controller allows (config op 9) and its configuration (config op 8).
     *
     * @param adapter the controller
     * @throws ConfigurationNotAllowedException the session may not add configuration (view only)
     * @throws IlligalConfigOperationException the controller's configuration cannot be read
     */
    protected BaseConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException,
            IlligalConfigOperationException {
        this.adapter = adapter;
        int mask;
        try {
            OperationDetails op = new OperationDetails(9, null);
            adapter.fireConfigOperation(op);
            mask = ((Integer) op.getParam()).intValue();
        } catch (VKOperationFailedException ex) {
            mask = 0;
        }
        if ((mask & 1) == 0) {
            throw new ConfigurationNotAllowedException("Configuration on this controller is not allowed");
        }
        try {
            readConfiguration();
        } catch (VKOperationFailedException ex) {
            throw new IlligalConfigOperationException("The configuration of the controller cannot be read");
        }
    }

    /**
     * @return the controller this engine plans for
     */
    public SASAdapter getCurrentAdapter() {
        return adapter;
    }

    /**
     * @return true while the virtual-disk limit leaves room for one more and there is a free drive
     *         or an array with free space to put it on
     */
    public boolean newLDCanBeAdded() {
        if (oldTargetIds.size() + newLDs.size() >= getmaxLDs()) {
            return false;
        }
        return getUnconfiguredPDList().size() > 0 || getArraysWithFreeSpaceRemaining().size() > 0;
    }

    /**
     * @return the planned virtual disks (LDData), in the order they were added
     */
    public ArrayList getNewlyCreatedLDs() {
        return new ArrayList(newLDs);
    }

    /**
     * @return the planned arrays (ArrayData) that no planned virtual disk uses; they are not
     *         written
     */
    public ArrayList getListOfUnusedNewlyCreatedArraysIfIWriteConfigNOW() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < newArrays.size(); i++) {
            if (!isUsed((ArrayData) newArrays.get(i))) {
                list.add(newArrays.get(i));
            }
        }
        return list;
    }

    /**
     * @return the controller's existing arrays (ArrayData) that have room for a virtual disk
     */
    public ArrayList getOldArraysWithSpace() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < oldArrays.size(); i++) {
            ArrayData array = (ArrayData) oldArrays.get(i);
            if (array.isUsable() && array.getLargestHole() >= KernelConstants.MB2BLK(1)) {
                list.add(array);
            }
        }
        return list;
    }

    /**
     * @return the controller's unconfigured-good drives (SASPhysicalDrive) that are not foreign, not
     *         spun down for removal and not taken by the plan
     */
    public ArrayList getUnconfiguredPDList() {
        ArrayList list = new ArrayList();
        ArrayList drives = getAllDrives();
        for (int i = 0; i < drives.size(); i++) {
            SASPhysicalDrive pd = (SASPhysicalDrive) drives.get(i);
            if (pd.getState() == 0 && !pd.removalPrepared
                    && pd.getInformation().getstate_MR_PD_INFO1().getpdType_MR_PD_INFO1().getisForeign() == 0
                    && !isPlanned(pd.getDeviceId())) {
                list.add(pd);
            }
        }
        return list;
    }

    /**
     * @return the existing and the planned arrays (ArrayData) that have room for a virtual disk
     */
    public ArrayList getArraysWithFreeSpaceRemaining() {
        ArrayList list = getOldArraysWithSpace();
        for (int i = 0; i < newArrays.size(); i++) {
            ArrayData array = (ArrayData) newArrays.get(i);
            if (array.getLargestHole() >= KernelConstants.MB2BLK(1)) {
                list.add(array);
            }
        }
        return list;
    }

    /**
     * The RAID levels a virtual disk over the given arrays may have, with its smallest and largest
     * size. One array gives the plain levels its drive count allows; several arrays with the same
     * drive count give the spanned levels, when the controller can span. The largest size uses the
     * largest free space of each array.
     *
     * @param arrays the arrays (ArrayData) the virtual disk is to use, each once
     * @return RAIDLevelAndSize entries, in rising level order; empty when none is possible
     */
    public ArrayList getPossibleRAIDLevelAndSize(ArrayList arrays) {
        ArrayList list = new ArrayList();
        if (arrays == null || arrays.size() == 0) {
            return list;
        }
        int spans = arrays.size();
        int drives = ((ArrayData) arrays.get(0)).getDriveCount();
        long hole = Long.MAX_VALUE;
        for (int i = 0; i < spans; i++) {
            ArrayData array = (ArrayData) arrays.get(i);
            if (array.getDriveCount() != drives || arrays.indexOf(array) != i) {
                return list;
            }
            hole = Math.min(hole, array.getLargestHole());
        }
        if (spans > 1 && !canSpan()) {
            return list;
        }
        int[] levels = getSupportedLevels();
        for (int i = 0; i < levels.length; i++) {
            if (spans > 1 && levels[i] == 17) {
                continue;
            }
            if (!isAllowed(levels[i], drives)) {
                continue;
            }
            long max = KernelConstants.BLK2MB(capacity(levels[i], drives, spans, hole));
            if (max > 0) {
                int code = (spans > 1) ? 64 + levels[i] : levels[i];
                list.add(new RAIDLevelAndSize(code, Math.min(MIN_LD_MB, max), max));
            }
        }
        return list;
    }

    /**
     * Adds a virtual disk to the plan and takes its space on its arrays. The level must be one
     * getPossibleRAIDLevelAndSize offers for the disk's arrays and the size must fit each hole.
     *
     * @param ld the new virtual disk
     * @throws IllegalStateException the controller's virtual-disk limit is reached
     * @throws IllegalArgumentException the level, the size or the arrays do not fit
     */
    public void addNewLD(LDData ld) {
        if (oldTargetIds.size() + newLDs.size() >= getmaxLDs()) {
            throw new IllegalStateException("No more virtual disks can be created on this controller");
        }
        ArrayList holes = ld.constituentArrayHoles();
        ArrayList arrays = new ArrayList();
        for (int i = 0; i < holes.size(); i++) {
            arrays.add(((ArrayHoleData) holes.get(i)).getArrayData());
        }
        ArrayList possible = getPossibleRAIDLevelAndSize(arrays);
        RAIDLevelAndSize found = null;
        for (int i = 0; i < possible.size(); i++) {
            if (((RAIDLevelAndSize) possible.get(i)).getGUIRAIDLevel() == ld.getGUIRAIDLavel()) {
                found = (RAIDLevelAndSize) possible.get(i);
            }
        }
        if (found == null || ld.getSize() <= 0 || ld.getSize() > found.getMaxSize()) {
            throw new IllegalArgumentException("RAID level or size not possible on the selected arrays");
        }
        int drives = ((ArrayData) arrays.get(0)).getDriveCount();
        long perDrive = perDrive(ld.getGUIRAIDLavel() & 0x3F, drives, holes.size(),
                KernelConstants.MB2BLK(ld.getSize()));
        long[] start = new long[holes.size()];
        for (int i = 0; i < holes.size(); i++) {
            ArrayHoleData hole = (ArrayHoleData) holes.get(i);
            long[] free = hole.getArrayData().getHole(hole.getHoleIndex());
            if (free == null || free[1] < perDrive) {
                throw new IllegalArgumentException("The virtual disk does not fit the free space of the array");
            }
            start[i] = free[0];
        }
        for (int i = 0; i < holes.size(); i++) {
            ((ArrayHoleData) holes.get(i)).getArrayData().use(start[i], perDrive);
        }
        ld.setPlace(start, perDrive);
        newLDs.add(ld);
    }

    /**
     * Drops the whole plan: new virtual disks, new arrays and new hot spares.
     */
    public void deleteEveryThing() {
        while (newLDs.size() > 0) {
            removeLD((LDData) newLDs.get(0));
        }
        newArrays.clear();
        newSpares.clear();
    }

    /**
     * Writes the plan to the controller as one configuration (config op 1) and, when the
     * controller accepts it, empties the plan and reads the new configuration. Planned arrays no
     * virtual disk uses are left out.
     *
     * @throws VKOperationFailedException the controller refuses the configuration (nothing changes)
     * @throws VKNotRespondingException the controller does not answer
     */
    public void writeConfiguration() throws VKOperationFailedException, VKNotRespondingException {
        adapter.fireConfigOperation(new OperationDetails(1, makeConfigData()));
        deleteEveryThing();
        readConfiguration();
    }

    /**
     * @return the controller's defaults for new virtual disks: stripe size code (64 KB when the
     *         controller offers it), write back, no caching with a bad battery
     */
    public MR_MFC_DEFAULTS getmfcDefaults() {
        if (mfcDefaults == null) {
            MR_CTRL_INFO info = adapter.getInformation();
            int min = info.getstripeSizeOptions_MR_CTRL_INFO().getmin();
            int max = info.getstripeSizeOptions_MR_CTRL_INFO().getmax();
            mfcDefaults = new MR_MFC_DEFAULTS();
            mfcDefaults.stripeSize = (byte) Math.max(min, Math.min(max, 7));
            mfcDefaults.writeBack = 1;
            mfcDefaults.cacheWhenBBUBad = 0;
        }
        return mfcDefaults;
    }

    /**
     * Makes a new array of the plan from unconfigured-good drives (manual configuration). The
     * drives must be free (getUnconfiguredPDList) and, unless the controller allows mixing, of one
     * drive type.
     *
     * @param drives the drives (SASPhysicalDrive), in row order
     * @return the planned array
     * @throws IlligalConfigOperationException no drive, a drive that is not free, or mixed types
     */
    public ArrayData addNewArray(ArrayList drives) throws IlligalConfigOperationException {
        if (drives == null || drives.size() == 0) {
            throw new IlligalConfigOperationException("An array needs at least one drive");
        }
        ArrayList free = getUnconfiguredPDList();
        ArrayList members = new ArrayList();
        long size = Long.MAX_VALUE;
        for (int i = 0; i < drives.size(); i++) {
            SASPhysicalDrive pd = findDrive(free, ((SASPhysicalDrive) drives.get(i)).getDeviceId());
            if (pd == null || members.contains(pd)) {
                throw new IlligalConfigOperationException("Drive " + ((SASPhysicalDrive) drives.get(i)).getDeviceId()
                        + " is not an unconfigured good drive");
            }
            if (members.size() > 0 && adapter.getInformation().getpdMixSupport_MR_CTRL_INFO().getallowMixInLD() == 0
                    && pd.getDriveType() != ((SASPhysicalDrive) members.get(0)).getDriveType()) {
                throw new IlligalConfigOperationException("The controller does not mix drive types in an array");
            }
            members.add(pd);
            size = Math.min(size, pd.getSize());
        }
        MR_ARRAY array = new MR_ARRAY();
        array.arrayRef = nextArrayRef++;
        array.numDrives = (byte) members.size();
        array.size = size;
        array.pd_MR_ARRAY1 = new pd_MR_ARRAY[members.size()];
        for (int i = 0; i < members.size(); i++) {
            array.pd_MR_ARRAY1[i] = new pd_MR_ARRAY();
            array.pd_MR_ARRAY1[i].ref = new MR_PD_REF();
            array.pd_MR_ARRAY1[i].ref.deviceId = ((SASPhysicalDrive) members.get(i)).getDeviceId();
            array.pd_MR_ARRAY1[i].fwState = PD_ONLINE;
        }
        ArrayData data = new ArrayData(array, members, false, true);
        newArrays.add(data);
        return data;
    }

    /**
     * Drops a planned array, with the planned virtual disks that use it and its dedicated hot
     * spares (a spare dedicated to other arrays too stays for those).
     *
     * @param array a planned array
     */
    public void deleteNewArray(ArrayData array) {
        for (int i = newLDs.size() - 1; i >= 0; i--) {
            LDData ld = (LDData) newLDs.get(i);
            for (int j = 0; j < ld.constituentArrayHoles().size(); j++) {
                if (((ArrayHoleData) ld.constituentArrayHoles().get(j)).getArrayData() == array) {
                    removeLD(ld);
                    break;
                }
            }
        }
        for (int i = newSpares.size() - 1; i >= 0; i--) {
            SpareData spare = (SpareData) newSpares.get(i);
            if (spare.getDedicatedArrays().remove(array) && spare.getDedicatedArrays().size() == 0) {
                newSpares.remove(i);
            }
        }
        newArrays.remove(array);
    }

    /**
     * @return all planned arrays (ArrayData), used by a virtual disk or not
     */
    public ArrayList getNewlyCreatedArrays() {
        return new ArrayList(newArrays);
    }

    /**
     * Makes a free drive a hot spare of the plan (manual configuration): global when no array is
     * given, else dedicated to the given arrays (existing or planned).
     *
     * @param drive an unconfigured-good drive (getUnconfiguredPDList)
     * @param arrays the arrays (ArrayData) the spare is dedicated to; null or empty for a global
     *            spare
     * @param affinity 1 to keep the spare for arrays in its own enclosure, 0 for none (the value
     *            HotspareAffinitySelectionDialog returns)
     * @return the planned spare
     * @throws IlligalConfigOperationException the drive is not free, or the controller has no
     *             spares of that kind
     */
    public SpareData addNewHotSpare(SASPhysicalDrive drive, ArrayList arrays, char affinity)
            throws IlligalConfigOperationException {
        SASPhysicalDrive pd = findDrive(getUnconfiguredPDList(), drive.getDeviceId());
        if (pd == null) {
            throw new IlligalConfigOperationException("Drive " + drive.getDeviceId() + " is not an unconfigured good drive");
        }
        boolean dedicated = arrays != null && arrays.size() > 0;
        if (dedicated ? adapter.getInformation().getadapterOperations_MR_CTRL_INFO().getdedicatedHotSpares() == 0
                : adapter.getInformation().getadapterOperations_MR_CTRL_INFO().getglobalHotSpares() == 0) {
            throw new IlligalConfigOperationException("The controller does not support this kind of hot spare");
        }
        SpareData spare = new SpareData(pd, dedicated ? new ArrayList(arrays) : new ArrayList(), affinity);
        newSpares.add(spare);
        return spare;
    }

    /**
     * Drops a planned hot spare; its drive is free again.
     *
     * @param spare a planned spare
     */
    public void deleteNewHotSpare(SpareData spare) {
        newSpares.remove(spare);
    }

    /**
     * @return the planned hot spares (SpareData)
     */
    public ArrayList getNewlyCreatedHotSpares() {
        return new ArrayList(newSpares);
    }

    /**
     * Builds the configuration that writeConfiguration sends: the planned arrays that a planned
     * virtual disk uses (with provisional array references), the planned virtual disks and the
     * planned hot spares.
     *
     * @return the configuration to add
     */
    protected MR_CONFIG_DATA makeConfigData() {
        ArrayList arrays = new ArrayList();
        for (int i = 0; i < newArrays.size(); i++) {
            if (isUsed((ArrayData) newArrays.get(i))) {
                arrays.add(newArrays.get(i));
            }
        }
        MR_CONFIG_DATA cfg = new MR_CONFIG_DATA();
        cfg.arrayCount = (short) arrays.size();
        cfg.array = new MR_ARRAY[arrays.size()];
        for (int i = 0; i < arrays.size(); i++) {
            cfg.array[i] = ((ArrayData) arrays.get(i)).getSLArrayInfoT().getarray();
        }
        cfg.logDrvCount = (short) newLDs.size();
        cfg.ld = new MR_LD_CONFIG[newLDs.size()];
        for (int i = 0; i < newLDs.size(); i++) {
            cfg.ld[i] = makeLDConfig((LDData) newLDs.get(i));
        }
        ArrayList spares = new ArrayList();
        for (int i = 0; i < newSpares.size(); i++) {
            SpareData spare = (SpareData) newSpares.get(i);
            ArrayList refs = new ArrayList();
            for (int j = 0; j < spare.getDedicatedArrays().size(); j++) {
                ArrayData array = (ArrayData) spare.getDedicatedArrays().get(j);
                if (array.isOld() || arrays.contains(array)) {
                    refs.add(new Short(array.getSLArrayInfoT().getarray().getarrayRef()));
                }
            }
            if (spare.getDedicatedArrays().size() > 0 && refs.size() == 0) {
                continue;
            }
            MR_SPARE s = new MR_SPARE();
            s.ref = new MR_PD_REF();
            s.ref.deviceId = spare.getSASPhysicalDrive().getDeviceId();
            s.spareType_MR_SPARE1 = new spareType_MR_SPARE();
            s.spareType_MR_SPARE1.isDedicated = (byte) (refs.size() > 0 ? 1 : 0);
            s.spareType_MR_SPARE1.isEnclAffinity = (byte) spare.getAffinity();
            s.arrayCount = (byte) refs.size();
            s.arrayRef = new short[refs.size()];
            for (int j = 0; j < refs.size(); j++) {
                s.arrayRef[j] = ((Short) refs.get(j)).shortValue();
            }
            spares.add(s);
        }
        cfg.sparesCount = (short) spares.size();
        cfg.spare = (MR_SPARE[]) spares.toArray(new MR_SPARE[spares.size()]);
        return cfg;
    }

    /**
     * @return the controller's virtual-disk limit (MR_CTRL_INFO maxLDs)
     */
    int getmaxLDs() {
        return adapter.getInformation().getmaxLDs();
    }

    /**
     * @return the number of virtual disks the controller has now
     */
    int getOldLDCount() {
        return oldTargetIds.size();
    }

    /**
     * Takes a planned virtual disk out of the plan and frees its space (LDData.deleteNewLD).
     */
    void removeLD(LDData ld) {
        if (!newLDs.remove(ld)) {
            return;
        }
        ArrayList holes = ld.constituentArrayHoles();
        for (int i = 0; i < holes.size(); i++) {
            ((ArrayHoleData) holes.get(i)).getArrayData().free(ld.getStart()[i]);
        }
    }

    /**
     * @return the target ID the next planned virtual disk is to get (the controller gives the
     *         lowest free ones, in plan order)
     */
    public int nextTargetId() {
        return freeTargetId(newLDs.size());
    }

    /**
     * @return "VD" and the target ID the planned virtual disk is to get; empty when it is not in
     *         the plan
     */
    String nameOf(LDData ld) {
        int index = newLDs.indexOf(ld);
        return (index < 0) ? "" : "VD" + freeTargetId(index);
    }

    /**
     * @return the primary RAID levels of the controller (MR_CTRL_INFO raidLevels), as GUI codes:
     *         0, 1, 5, 6 have the same values as the PRLs; 17 (1E, listed as 0x11) is
     *         written as PRL 1 over more than two drives
     */
    int[] getSupportedLevels() {
        byte[] prl = adapter.getInformation().getraidLevels_MR_CTRL_INFO().supportedPRL;
        int[] levels = new int[prl.length];
        for (int i = 0; i < prl.length; i++) {
            levels[i] = prl[i];
        }
        return levels;
    }

    /**
     * @return true when the controller makes spanned levels (MR_CTRL_INFO raidLevels SRL_03)
     */
    boolean canSpan() {
        return adapter.getInformation().getraidLevels_MR_CTRL_INFO().getSRL_03() != 0;
    }

    /**
     * @return whether a primary level (GUI code) may be built on an array of that many drives
     */
    static boolean isAllowed(int level, int drives) {
        switch (level) {
            case 0:
                return drives >= 1;
            case 1:
                return drives == 2;
            case 5:
                return drives >= 3;
            case 6:
                return drives >= 4;
            case 17:
                return drives >= 3;
            default:
                return false;
        }
    }

    /**
     * @return the blocks of data a virtual disk of that primary level holds when it takes perDrive
     *         blocks on each drive of spans arrays of that many drives
     */
    static long capacity(int level, int drives, int spans, long perDrive) {
        return spans * perDrive * dataDrives(level, drives)[0] / dataDrives(level, drives)[1];
    }

    /**
     * @return the blocks per drive a virtual disk of that primary level needs to hold that many
     *         blocks of data (the inverse of capacity, rounded up)
     */
    static long perDrive(int level, int drives, int spans, long blocks) {
        long[] share = dataDrives(level, drives);
        long per = spans * share[0];
        return (blocks * share[1] + per - 1) / per;
    }

    /**
     * @return the data drives of an array at that primary level, as {numerator, denominator}
     */
    private static long[] dataDrives(int level, int drives) {
        switch (level) {
            case 1:
                return new long[] { 1, 1 };
            case 5:
                return new long[] { drives - 1, 1 };
            case 6:
                return new long[] { drives - 2, 1 };
            case 17:
                return new long[] { drives, 2 };
            default:
                return new long[] { drives, 1 };
        }
    }

    private MR_LD_CONFIG makeLDConfig(LDData ld) {
        int level = ld.getGUIRAIDLavel() & 0x3F;
        ArrayList holes = ld.constituentArrayHoles();
        MR_LD_CONFIG cfg = new MR_LD_CONFIG();
        cfg.properties = new MR_LD_PROPERTIES();
        cfg.properties.ldRef = new MR_LD_REF();
        cfg.properties.name = ld.getLDName().getBytes();
        cfg.properties.accessPolicy = (char) ld.getAccessPolicy();
        cfg.properties.diskCachePolicy = (char) ld.getDiskCachePolicy();
        cfg.properties.readPolicy = ld.getReadPolicy();
        cfg.properties.writePolicy = ld.getWritePolicy();
        cfg.properties.ioPolicy = ld.getIoPolicy();
        cfg.params = new MR_LD_PARAMETERS();
        // The controller keeps 1E as a mirror (PRL 1) of more than two drives.
        cfg.params.PRL = (byte) (level == 17 ? 1 : level);
        cfg.params.SRL = (byte) (holes.size() > 1 ? 3 : 0);
        cfg.params.numDrives = (byte) ((ArrayHoleData) holes.get(0)).getArrayData().getDriveCount();
        cfg.params.state = 3;
        cfg.params.stripeSize = ld.getStripeSize();
        cfg.params.spanDepth = (byte) holes.size();
        cfg.params.initState = ld.getInitState();
        cfg.span = new MR_SPAN[holes.size()];
        for (int i = 0; i < holes.size(); i++) {
            cfg.span[i] = new MR_SPAN();
            cfg.span[i].arrayRef = ((ArrayHoleData) holes.get(i)).getArrayData().getSLArrayInfoT().getarray().getarrayRef();
            cfg.span[i].startBlock = ld.getStart()[i];
            cfg.span[i].numBlocks = ld.getPerDrive();
        }
        return cfg;
    }

    /**
     * Reads the controller's configuration (config op 8): its arrays, with the space their virtual
     * disks take, and the target IDs of its virtual disks.
     */
    private void readConfiguration() throws VKOperationFailedException {
        OperationDetails op = new OperationDetails(8, null);
        adapter.fireConfigOperation(op);
        MR_CONFIG_DATA cfg = (MR_CONFIG_DATA) op.getParam();
        ArrayList drives = getAllDrives();
        oldArrays = new ArrayList();
        oldTargetIds = new ArrayList();
        nextArrayRef = 0;
        for (int i = 0; i < cfg.getarrayCount(); i++) {
            MR_ARRAY array = cfg.getarray()[i];
            ArrayList members = new ArrayList();
            boolean usable = true;
            for (int j = 0; j < array.getnumDrives(); j++) {
                pd_MR_ARRAY row = array.getpd_MR_ARRAY1()[j];
                SASPhysicalDrive pd = findDrive(drives, row.getref().getdeviceId());
                if (pd == null || row.getfwState() != PD_ONLINE) {
                    usable = false;
                }
                if (pd != null) {
                    members.add(pd);
                }
            }
            oldArrays.add(new ArrayData(array, members, true, usable));
            nextArrayRef = (short) Math.max(nextArrayRef, array.getarrayRef() + 1);
        }
        for (int i = 0; i < cfg.getlogDrvCount(); i++) {
            MR_LD_CONFIG ld = cfg.getld()[i];
            oldTargetIds.add(new Integer(ld.getproperties().getldRef().gettargetId()));
            for (int j = 0; j < ld.getparams().getspanDepth(); j++) {
                MR_SPAN span = ld.getspan()[j];
                for (int k = 0; k < oldArrays.size(); k++) {
                    ArrayData array = (ArrayData) oldArrays.get(k);
                    if (array.getSLArrayInfoT().getarray().getarrayRef() == span.getarrayRef()) {
                        array.use(span.startBlock, span.numBlocks);
                    }
                }
            }
        }
    }

    private ArrayList getAllDrives() {
        try {
            return adapter.getSASObjectsArrayList((short) 4096);
        } catch (VKObjectNotPresentException ex) {
            return new ArrayList();
        }
    }

    /**
     * @return the drive (SASPhysicalDrive) of the list with that device ID, or null
     */
    protected static SASPhysicalDrive findDrive(ArrayList drives, short deviceId) {
        for (int i = 0; i < drives.size(); i++) {
            if (((SASPhysicalDrive) drives.get(i)).getDeviceId() == deviceId) {
                return (SASPhysicalDrive) drives.get(i);
            }
        }
        return null;
    }

    private boolean isPlanned(short deviceId) {
        for (int i = 0; i < newArrays.size(); i++) {
            if (findDrive(((ArrayData) newArrays.get(i)).getConstituentPDList(), deviceId) != null) {
                return true;
            }
        }
        for (int i = 0; i < newSpares.size(); i++) {
            if (((SpareData) newSpares.get(i)).getSASPhysicalDrive().getDeviceId() == deviceId) {
                return true;
            }
        }
        return false;
    }

    private boolean isUsed(ArrayData array) {
        for (int i = 0; i < newLDs.size(); i++) {
            ArrayList holes = ((LDData) newLDs.get(i)).constituentArrayHoles();
            for (int j = 0; j < holes.size(); j++) {
                if (((ArrayHoleData) holes.get(j)).getArrayData() == array) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return the free target ID of that index (0 = the lowest)
     */
    private int freeTargetId(int index) {
        int id = -1;
        for (int i = 0; i <= index; i++) {
            id++;
            while (oldTargetIds.contains(new Integer(id))) {
                id++;
            }
        }
        return id;
    }
}

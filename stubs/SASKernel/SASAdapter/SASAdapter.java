package SASKernel.SASAdapter;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A controller: its starting inventory, its devices, arrays,
 * virtual disks and foreign configurations, every operation on them, the long tasks that run on
 * a timer, and the events each change sends to the changed object's observers and to the log.
 *
 * Events: NotifyObject(0x102000 + number, MR_EVT_DETAIL), always on the Swing event thread.
 * Controller: 0x01 objects removed, 0x02 objects added or moved (both make the program rebuild
 * its trees), 0x03 properties set, 0x04/0x05/0x06 alarm enabled/disabled/silenced, 0x07 firmware
 * flashed, 0x08 SMART set, 0x09/0x0a/0x0b patrol read started/stopped/completed.
 * Physical drive: 0x5b hot spare assigned or removed, 0x5c locate, 0x5e patrol read progress,
 * 0x60 SMART or write cache set, 0x62/0x64/0x67/0x6a rebuild aborted/completed/progress/started,
 * 0x66/0x69/0x6b patrol read stopped/started/completed, 0x70 removal prepared or undone,
 * 0x72 state changed.
 * Virtual disk: 0x2e/0x30/0x34/0x35 consistency check aborted/completed/progress/started,
 * 0x3a/0x3b/0x41/0x42 background initialization, 0x43/0x44/0x45/0x47 initialization,
 * 0x4a/0x4d/0x50 reconstruction completed/progress/started, 0x49 properties changed, 0x4e locate,
 * 0x51 state changed. Progress events are not logged.
 */

import KernelServices.NotifyObject;

import RennoRel.VKObjectNotPresentException;
import RennoRel.VKOperationFailedException;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_PROP;
import SASKernel.LibraryAPI.StoreLib.MR_DDF_HEADER_GUID;
import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import SASKernel.LibraryAPI.StoreLib.MR_FLASH_COMP_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import SASKernel.LibraryAPI.StoreLib.MR_LD_CONFIG;
import SASKernel.LibraryAPI.StoreLib.MR_LD_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PARAMETERS;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_PD_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_PD_REF;
import SASKernel.LibraryAPI.StoreLib.MR_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_SAS_CONNECTORS;
import SASKernel.LibraryAPI.StoreLib.MR_SAS_CONNECTOR_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_SAS_MUX_LIST;
import SASKernel.LibraryAPI.StoreLib.MR_SPAN;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.LibraryAPI.StoreLib.SL_DRIVE_DISTRIBUTION_T;
import SASKernel.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import SASKernel.LibraryAPI.StoreLib.SL_MAPPED_DRIVE_INFO_T;
import SASKernel.LibraryAPI.StoreLib.SL_PCI_INFO_T;
import SASKernel.LibraryAPI.StoreLib.SL_TOPOLOGY_END_DEVICE_NODE_T;
import SASKernel.LibraryAPI.StoreLib.SL_TOPOLOGY_EXPANDER_NODE_T;
import SASKernel.LibraryAPI.StoreLib.SL_TOPOLOGY_GENERIC_NODE;
import SASKernel.LibraryAPI.StoreLib.SL_TOPOLOGY_HEAD_NODE_T;
import SASKernel.LibraryAPI.StoreLib.active_MR_LD_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.active_MR_PD_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.adapterOperations_MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.deviceInterface_MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.hostInterface_MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.hwPresent_MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.ldOperations_MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.pathInfo_MR_PD_INFO;
import SASKernel.LibraryAPI.StoreLib.pci_MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.pdMixSupport_MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.pdType_MR_PD_INFO;
import SASKernel.LibraryAPI.StoreLib.pd_MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.raidLevels_MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.state_MR_PD_INFO;
import SASKernel.LibraryAPI.StoreLib.stripeSizeOptions_MR_CTRL_INFO;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASCDROM;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDrive;
import SASKernel.SASPhysical.SASTape;
import SASKernel.SASServer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class SASAdapter extends Observable implements ISASObject
{
    private static final int AEN_BASE = 0x102000;
    private static final int EVT_REMOVED = 0x01;
    private static final int EVT_ADDED = 0x02;
    private static final int EVT_PROPERTIES = 0x03;
    private static final int EVT_ALARM_ON = 0x04;
    private static final int EVT_ALARM_OFF = 0x05;
    private static final int EVT_ALARM_SILENCED = 0x06;
    private static final int EVT_FLASHED = 0x07;
    private static final int EVT_SMART = 0x08;
    private static final int EVT_PR_STARTED = 0x09;
    private static final int EVT_PR_STOPPED = 0x0a;
    private static final int EVT_PR_DONE = 0x0b;
    private static final int EVT_PD_SPARE = 0x5b;
    private static final int EVT_PD_LOCATE = 0x5c;
    private static final int EVT_PD_SETTING = 0x60;
    private static final int EVT_PD_REMOVAL = 0x70;
    private static final int EVT_PD_STATE = 0x72;
    private static final int EVT_LD_PROPERTIES = 0x49;
    private static final int EVT_LD_LOCATE = 0x4e;
    private static final int EVT_LD_STATE = 0x51;

    private static final int UNCONF_GOOD = 0x00;
    private static final int UNCONF_BAD = 0x01;
    private static final int HOT_SPARE = 0x02;
    private static final int OFFLINE = 0x10;
    private static final int FAILED = 0x11;
    private static final int REBUILD = 0x14;
    private static final int ONLINE = 0x18;

    private static final int LD_OFFLINE = 0;
    private static final int LD_PARTIAL = 1;
    private static final int LD_DEGRADED = 2;
    private static final int LD_OPTIMAL = 3;
    private static final String[] LD_STATES = {"Offline", "Partially Degraded", "Degraded", "Optimal"};

    /** The long tasks; each has its start, progress, completion and abort event. */
    private static final int RBLD = 0;
    private static final int PATROL = 1;
    private static final int CC = 2;
    private static final int BGI = 3;
    private static final int FGI = 4;
    private static final int RECON = 5;
    private static final String[] TASK_NAMES = {"Rebuild", "Patrol read", "Consistency check",
        "Background initialization", "Initialization", "Reconstruction"};
    private static final int[][] TASK_EVENTS = {{0x6a, 0x67, 0x64, 0x62}, {0x69, 0x5e, 0x6b, 0x66},
        {0x35, 0x34, 0x30, 0x2e}, {0x42, 0x41, 0x3b, 0x3a}, {0x47, 0x45, 0x44, 0x43}, {0x50, 0x4d, 0x4a, 0x4b}};
    /** A task takes this many timer ticks from 0 to 100 %. */
    private static final int TICKS = 20;

    private SASServer server;
    private int index;
    private int type;
    private long sasAddress;
    private MR_CTRL_INFO info = new MR_CTRL_INFO();
    private SL_PCI_INFO_T pci = new SL_PCI_INFO_T();
    private ArrayList drives = new ArrayList();
    private ArrayList enclosures = new ArrayList();
    private ArrayList tapes = new ArrayList();
    private ArrayList cdroms = new ArrayList();
    private ArrayList arrays = new ArrayList();
    private ArrayList lds = new ArrayList();
    /** The foreign configurations found on the drives, each an Object[] {guid, arrays, lds}. */
    private ArrayList foreign = new ArrayList();
    private SASBatteryBackUp battery;
    private MR_SAS_MUX_LIST mux;
    private MR_SAS_CONNECTORS connectors;
    private int maxPortCount;
    private byte smartMode;
    private boolean alarmSilenced;
    /** The notifications of the change being made: Object[] {target, NotifyObject}. */
    private ArrayList pending = new ArrayList();
    private ArrayList tasks = new ArrayList();
    private Timer timer;
    private int taskSeconds;

    /**
     * Creates a controller of the server with its starting inventory. Type 1, a RAID controller:
     * a battery, one enclosure with 11 drives (a RAID 1 virtual disk on two SAS drives, five
     * unconfigured SAS drives, a global hot spare, an unconfigured SATA drive, two SATA drives
     * holding one foreign configuration), a tape and a CD-ROM. Type 2, an integrated-RAID
     * controller: three unconfigured SAS drives. The setting stub.osDrive names the target ID of
     * the starting virtual disk that holds the operating system (default none); stub.taskSeconds
     * how long a long task runs (default 10).
     * @param index the controller's number on the server
     */
    public SASAdapter(SASServer server, int index, int type)
    {
        this.server = server;
        this.index = index;
        this.type = type;
        taskSeconds = Math.max(1, Integer.getInteger("stub.taskSeconds", 10).intValue());
        sasAddress = 0x500C0DE000000000L + ((long)index << 24);
        setInformation();
        if (type == 2)
        {
            for (int i = 0; i < 3; i++)
            {
                addDrive(i, 2, 71132960L, 0xFFFF, 0xFF, 1 << i, UNCONF_GOOD);
            }
            return;
        }
        battery = new SASBatteryBackUp(this, "Li-Ion", 4100, 30, 100);
        mux = new MR_SAS_MUX_LIST();
        mux.sasMuxMode = new byte[] {1, 2};
        connectors = new MR_SAS_CONNECTORS();
        connectors.Connectors = new MR_SAS_CONNECTOR_INFO[] {new MR_SAS_CONNECTOR_INFO(), new MR_SAS_CONNECTOR_INFO()};
        connectors.Connectors[0].Name = "Port 0-3".getBytes();
        connectors.Connectors[1].Name = "Port 4-7".getBytes();
        SL_ENCL_STATUS_T status = new SL_ENCL_STATUS_T();
        status.fanCount = 2;
        status.psCount = 2;
        status.slotCount = 12;
        status.enclPosition = 1;
        status.enclConnectorIndex = 0;
        MR_PD_INFO enclInfo = deviceInfo(24, 0x0D, 0, 0xFFFF, 0xFF, 0x01, 1);
        enclInfo.enclIndex = 1;
        enclosures.add(new SASEnclosure(this, enclInfo, "STANDIN", "12-Slot Enclosure", "0100", status));
        int[] states = {ONLINE, ONLINE, UNCONF_GOOD, UNCONF_GOOD, UNCONF_GOOD, UNCONF_GOOD, UNCONF_GOOD, HOT_SPARE,
            UNCONF_GOOD, UNCONF_BAD, UNCONF_BAD};
        for (int slot = 0; slot < states.length; slot++)
        {
            boolean sata = slot >= 8;
            addDrive(slot, sata ? 3 : 2, sata ? 156301488L : 286749488L, 24, slot, 0x01, states[slot]);
        }
        tapes.add(new SASTape(this, deviceInfo(16, 1, 0, 0xFFFF, 0xFF, 0x10, 1), "STANDIN", "LTO Tape", "0100"));
        cdroms.add(new SASCDROM(this, deviceInfo(17, 5, 0, 0xFFFF, 0xFF, 0x20, 1), "STANDIN", "DVD-ROM", "0100"));

        SASPhysicalDrive spare = drive(7);
        spare.spare = new MR_SPARE();
        spare.spare.ref.deviceId = 7;

        SASArray mirror = new SASArray(this, (short)0, new SASPhysicalDrive[] {drive(0), drive(1)}, drive(0).getSize());
        arrays.add(mirror);
        SASLogicalDrive data = newLogicalDrive(startingConfig("Data", mirror.blocksPerDrive / 2), 0, new SASArray[] {mirror});
        data.partitions = Integer.getInteger("stub.osDrive", -1).intValue() == 0 ? new byte[] {1, 0} : new byte[] {0};
        lds.add(data);

        for (int i = 9; i <= 10; i++)
        {
            drive(i).getInformation().state_MR_PD_INFO1.pdType_MR_PD_INFO1.isForeign = 1;
        }
        SASArray foreignArray = new SASArray(this, (short)0, new SASPhysicalDrive[] {drive(9), drive(10)}, drive(9).getSize());
        SASLogicalDrive foreignLd = newLogicalDrive(startingConfig("Backup", foreignArray.blocksPerDrive), 0,
            new SASArray[] {foreignArray});
        foreign.add(new Object[] {"FOREIGN1 host-b 0001     ".getBytes(),
            new ArrayList(Arrays.asList(new Object[] {foreignArray})), new ArrayList(Arrays.asList(new Object[] {foreignLd}))});
    }

    // ---------------------------------------------------------------- members the program calls

    /**
     * Returns the controller's information; the object stays the same, and its port count may be
     * set by the program.
     */
    public MR_CTRL_INFO getInformation()
    {
        return info;
    }

    /**
     * Returns the controller's PCI location.
     */
    public SL_PCI_INFO_T getPciInformation()
    {
        return pci;
    }

    /**
     * Returns the controller type: 1 RAID controller, 2 integrated-RAID controller.
     */
    public int getAdapterType()
    {
        return type;
    }

    /**
     * Returns the controller's number on the server.
     */
    public int getDisplayID()
    {
        return index;
    }

    /**
     * Returns whether the controller's API is incompatible with the kernel in either direction.
     */
    public boolean isMRApiIncompatible()
    {
        return isMRApiBkwdIncompatible() || isMRApiFWDIncompatible();
    }

    /**
     * Returns whether the controller's firmware is too old for the kernel (its backward
     * compatibility level is 0).
     */
    public boolean isMRApiBkwdIncompatible()
    {
        return info.MrAPIBkwdCompatibility == 0;
    }

    /**
     * Returns whether the controller's firmware is too new for the kernel (its forward
     * compatibility level is 0).
     */
    public boolean isMRApiFWDIncompatible()
    {
        return info.MrAPIFwdCompatibility == 0;
    }

    /**
     * Returns whether the controller's state allows the operation now: 2 set task rates, 3 flash
     * firmware, 8/9/10 enable/disable/silence the alarm, 12 read the drive distribution, 16 set
     * patrol read properties, 17/18 start/stop patrol read, 0x01140300 schedule consistency
     * checks, 0x01020200 consistency check settings, 0x8202 SMART.
     */
    public boolean isOperationAllowed(int opcode)
    {
        return contains(adapterOperations(), opcode);
    }

    /**
     * Returns whether the kernel operation (code with the bit 0x8000) is allowed now: 0x8202,
     * enable (param Byte 0) or disable (Byte 1) SMART.
     */
    public boolean isKernelOperationAllowed(int opcode)
    {
        return (opcode & 0x8000) != 0 && contains(adapterOperations(), opcode);
    }

    /**
     * Runs a controller operation (see isOperationAllowed). Params: 2, 16, 0x01140300, 0x01020200
     * an MR_CTRL_PROP from getCtrlProperties with the new values; 3 the firmware file's path;
     * 0x8202 a Byte. Operation 12 sets the param to an SL_DRIVE_DISTRIBUTION_T. The change, its
     * events and log records happen on the Swing event thread before the call returns.
     * @throws VKOperationFailedException SRVR_FULLACCESSDENIED in a view-only session,
     * MFI_STAT_WRONG_STATE when the state does not allow it, SL_ERR_INVALID_INPUT_PARAMETER for a
     * wrong param, SL_ERR_INVALID_FW_FLASH_IMAGE for a missing or empty firmware file
     */
    public void fireOperation(OperationDetails op) throws VKOperationFailedException
    {
        execute(this, false, op);
    }

    /**
     * Runs a configuration operation: 1 add the configuration in the param (MR_CONFIG_DATA), 2
     * clear the configuration, 3 scan for foreign configurations (param becomes an
     * MR_FOREIGN_CFG_GUIDS), 4 / 5 read foreign configuration number Short param (0xFF = all
     * merged) as it is / as it would be after import (param becomes an MR_CONFIG_DATA; a virtual
     * disk that cannot be imported has target ID 255 and state 0), 6 import (param ArrayList
     * {MR_CONFIG_DATA, Short number}), 7 clear foreign configuration number Short param (0xFF =
     * all), 8 read the configuration (param becomes a fresh MR_CONFIG_DATA), 9 read the mask of
     * allowed configuration jobs (param becomes an Integer: 1 may add, 2 may clear or save; 0 in a
     * view-only session), 12 read the drive distribution.
     *
     * Adding: the arrays of the param are new arrays of unconfigured-good drives (their arrayRef
     * is provisional and must not be an existing array's); each ld becomes a new virtual disk with
     * the lowest free target ID, whose span i takes span[i].numBlocks blocks from
     * span[i].startBlock on each drive of the array span[i].arrayRef (a new or an existing one);
     * each spare becomes a hot spare. params.initState 1 runs a fast, 2 a full initialization; a
     * RAID 5 or 6 disk not fully initialized runs a background initialization.
     * RAID levels by PRL: 0 (1 or more drives per array), 1 (2 drives), 5 (3 or more), 6 (4 or
     * more), 1E = PRL 1 on 3 or more drives (where the controller lists 0x11); spanDepth above 1 spans that many arrays
     * of the same drive count (levels 0, 1, 5, 6, where the controller spans).
     * @throws VKOperationFailedException SRVR_FULLACCESSDENIED in a view-only session; for adding
     * (nothing changes then): MFI_STAT_WRONG_STATE for a drive that is not unconfigured good,
     * MFI_STAT_PD_TYPE_WRONG for SAS and SATA drives in one array or a dedicated spare of another
     * type than its arrays' drives (unless the controller mixes types), MFI_STAT_LD_MAX_CONFIGURED
     * past getmaxLDs(), MFI_STAT_LD_WRONG_RAID_LEVEL for a level or drive count the controller
     * does not take, MFI_STAT_DRIVE_TOO_SMALL when the blocks a span names are not free or not on
     * the array, SL_ERR_INVALID_INPUT_PARAMETER for anything else that is wrong
     */
    public void fireConfigOperation(OperationDetails op) throws VKOperationFailedException
    {
        execute(this, true, op);
    }

    /**
     * Returns copies of the lists of the controller's objects of one kind: 0x1000 physical
     * drives (SASPhysicalDrive), 0x2000 virtual disks (SASLogicalDrive), 0x4000 arrays
     * (SASArray), 0x100D enclosures, 0x101F virtual enclosures (SASEnclosure), 0x1005 CD-ROMs
     * (SASCDROM), 0x1001 tapes (SASTape).
     * @throws VKObjectNotPresentException for any other kind
     */
    public ArrayList getSASObjectsArrayList(short kind) throws VKObjectNotPresentException
    {
        switch (kind & 0xFFFF)
        {
            case 0x1000:
                return new ArrayList(drives);
            case 0x2000:
                return new ArrayList(lds);
            case 0x4000:
                return new ArrayList(arrays);
            case 0x100D:
                return new ArrayList(enclosures);
            case 0x101F:
                return new ArrayList();
            case 0x1005:
                return new ArrayList(cdroms);
            case 0x1001:
                return new ArrayList(tapes);
            default:
                throw new VKObjectNotPresentException(VKOperationFailedException.MFI_STAT_DEVICE_NOT_FOUND);
        }
    }

    /**
     * Returns the controller's objects of one kind (see getSASObjectsArrayList), or an empty array
     * for an unknown kind.
     */
    public ISASObject[] getSASObjectsList(short kind)
    {
        try
        {
            ArrayList list = getSASObjectsArrayList(kind);
            return (ISASObject[])list.toArray(new ISASObject[list.size()]);
        }
        catch (VKObjectNotPresentException ex)
        {
            return new ISASObject[0];
        }
    }

    /**
     * Returns the controller's SMART setting: 0 enabled, 1 disabled.
     */
    public byte getSMARTMode() throws VKOperationFailedException
    {
        return smartMode;
    }

    /**
     * Returns the controller's battery.
     * @throws VKObjectNotPresentException when the controller has none
     */
    public SASBatteryBackUp getBBUObject() throws VKObjectNotPresentException
    {
        if (battery == null)
        {
            throw new VKObjectNotPresentException(VKOperationFailedException.MFI_STAT_NO_HW_PRESENT);
        }
        return battery;
    }

    /**
     * Returns the controller's connectors, or null when it names none.
     */
    public MR_SAS_CONNECTORS getConnector()
    {
        return connectors;
    }

    /**
     * Returns the controller's MUX settings (1 internal, 2 external, 3 auto per quad), or null
     * when it has none.
     */
    public MR_SAS_MUX_LIST getMuxSettings()
    {
        return mux;
    }

    /**
     * Returns a fresh copy of the controller's properties, to be changed and passed back as the
     * param of operation 2, 16, 0x01140300 or 0x01020200.
     */
    public MR_CTRL_PROP getCtrlProperties(OperationDetails op)
    {
        return (MR_CTRL_PROP)copy(info.properties);
    }

    /**
     * Returns the port count the program last set (setMaxPortCount).
     */
    public int getMaxPortCount()
    {
        return maxPortCount;
    }

    /**
     * Sets the port count the program found.
     */
    public void setMaxPortCount(int count)
    {
        maxPortCount = count;
    }

    /**
     * Returns the controller's number of device ports.
     */
    public int getPortCount()
    {
        return info.deviceInterface_MR_CTRL_INFO.portCount;
    }

    /**
     * Returns the controller's WWN (its SAS address in hex), which names it to getPartitionInfo.
     */
    public String getReceiverWWN()
    {
        return Long.toHexString(sasAddress).toUpperCase();
    }

    /**
     * Returns the SAS topology: the head node's children are one expander per enclosure (with an
     * end device per drive in it) and an end device per directly attached drive.
     */
    public SL_TOPOLOGY_HEAD_NODE_T getTopologyHeadNode()
    {
        ArrayList children = new ArrayList();
        for (int e = 0; e < enclosures.size(); e++)
        {
            SL_TOPOLOGY_EXPANDER_NODE_T expander = new SL_TOPOLOGY_EXPANDER_NODE_T();
            expander.Children = endDevices(((SASEnclosure)enclosures.get(e)).getDeviceId() & 0xFFFF);
            children.add(expander);
        }
        children.addAll(Arrays.asList(endDevices(0xFFFF)));
        SL_TOPOLOGY_HEAD_NODE_T head = new SL_TOPOLOGY_HEAD_NODE_T();
        head.Children = (SL_TOPOLOGY_GENERIC_NODE[])children.toArray(new SL_TOPOLOGY_GENERIC_NODE[children.size()]);
        return head;
    }

    /**
     * Returns a copy of the assignment of every hot spare.
     */
    public MR_SPARE[] readSpareInfo() throws VKOperationFailedException
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < drives.size(); i++)
        {
            MR_SPARE spare = ((SASPhysicalDrive)drives.get(i)).spare;
            if (spare != null)
            {
                list.add(copy(spare));
            }
        }
        return (MR_SPARE[])list.toArray(new MR_SPARE[list.size()]);
    }

    /**
     * Returns the controller's number on the server.
     */
    public int getID()
    {
        return index;
    }

    /**
     * Returns the server (SASServer).
     */
    public ISASObject parent()
    {
        return server;
    }

    // ------------------------------------------------ stand-in members the devices call

    /**
     * Stand-in: runs an operation on one of the controller's drives or virtual disks, as
     * SASPhysicalDrive.fireOperation and SASLogicalDrive.fireOperation do.
     * Physical drive: 1 make online, 2 make offline, 3 replace a missing row (param short[]
     * {arrayRef, row}), 4 mark missing, 5 / 6 start / abort rebuild, 7 read progress (param
     * becomes an MR_PD_PROGRESS), 8 / 9 start / stop locating, 10 / 20 make a global hot spare
     * (param null or an MR_SPARE), 11 / 21 make a dedicated hot spare (param MR_SPARE with
     * arrayCount and arrayRef; the drive must be of its arrays' drive type), 0x04040000 make a hot
     * spare as the MR_SPARE param says, 13 remove the hot spare, 14 / 15 prepare for removal /
     * undo, 0x8301 read SMART (param becomes a Byte), 0x8302 set SMART (Byte 6 on, 0 off),
     * 0x8304 / 0x8305 enable / disable the write cache.
     * Virtual disk: 2 set properties (param MR_LD_PROPERTIES with name, accessPolicy,
     * diskCachePolicy, readPolicy, writePolicy, ioPolicy), 3 delete, 4 / 5 start / stop locating,
     * 6 start / 7 cancel a consistency check (7 also stops a background initialization), 8 read
     * progress (param becomes an MR_LD_PROGRESS), 9 initialize (param Boolean: true full, false
     * fast), 10 abort initialization, 12 reconstruct (param ArrayList {Integer mode: 1 add drives,
     * 2 remove drives, 3 change the RAID level; Byte new PRL; ArrayList of the SASPhysicalDrive
     * objects added or removed, empty for mode 3}).
     * @throws VKOperationFailedException SRVR_FULLACCESSDENIED in a view-only session (reads
     * excepted), MFI_STAT_LD_RECON_IN_PROGRESS on a virtual disk being reconstructed,
     * MFI_STAT_WRONG_STATE when the state does not allow it, SL_ERR_INVALID_INPUT_PARAMETER and the
     * MFI_STAT codes of fireConfigOperation for a wrong param
     */
    public void fireDeviceOperation(ISASObject device, OperationDetails op) throws VKOperationFailedException
    {
        execute(device, false, op);
    }

    /**
     * Stand-in: returns the codes of the operations the state of the drive or virtual disk allows
     * now (see fireDeviceOperation).
     */
    public int[] getAllowedOperations(ISASObject device)
    {
        return device instanceof SASPhysicalDrive ? pdOperations((SASPhysicalDrive)device) : ldOperations((SASLogicalDrive)device);
    }

    /**
     * Stand-in: returns how the drive's blocks are used (see
     * SASPhysicalDrive.getGraphicalLayoutInformation).
     */
    public Vector getGraphicalLayout(SASPhysicalDrive pd)
    {
        Vector layout = new Vector();
        SASArray array = arrayOf(pd);
        long usable = 0;
        if (array != null)
        {
            ArrayList segments = segments(array, lds);
            for (int i = 0; i < segments.size(); i++)
            {
                long[] segment = (long[])segments.get(i);
                if (segment[0] > usable)
                {
                    layout.add(new long[] {usable, segment[0] - usable, 1, -1});
                }
                layout.add(new long[] {segment[0], segment[1], 0, segment[2]});
                usable = segment[0] + segment[1];
            }
            if (array.blocksPerDrive > usable)
            {
                layout.add(new long[] {usable, array.blocksPerDrive - usable, 1, -1});
            }
            usable = array.blocksPerDrive;
        }
        else if (usable(pd))
        {
            usable = pd.getSize();
            layout.add(new long[] {0, usable, 1, -1});
        }
        if (pd.getInformation().rawSize > usable)
        {
            layout.add(new long[] {usable, pd.getInformation().rawSize - usable, 2, -1});
        }
        return layout;
    }

    /**
     * Stand-in: the session (SASServer) the controller works for from now on.
     */
    public void setServer(SASServer server)
    {
        this.server = server;
    }

    // ---------------------------------------------------------------- operations

    /**
     * Runs the operation on the Swing event thread, waiting for it when called from elsewhere.
     */
    private void execute(final ISASObject target, final boolean config, final OperationDetails op) throws VKOperationFailedException
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            dispatch(target, config, op);
            return;
        }
        final VKOperationFailedException[] failure = new VKOperationFailedException[1];
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        dispatch(target, config, op);
                    }
                    catch (VKOperationFailedException ex)
                    {
                        failure[0] = ex;
                    }
                }
            });
        }
        catch (InvocationTargetException ex)
        {
            if (ex.getCause() instanceof RuntimeException)
            {
                throw (RuntimeException)ex.getCause();
            }
            throw (Error)ex.getCause();
        }
        catch (InterruptedException ex)
        {
            throw new VKOperationFailedException(VKOperationFailedException.SL_ERR_CMD_TIMEDOUT);
        }
        if (failure[0] != null)
        {
            throw failure[0];
        }
    }

    /**
     * Runs the operation; the notifications of its changes go out once the change is complete.
     */
    private void dispatch(ISASObject target, boolean config, OperationDetails op) throws VKOperationFailedException
    {
        try
        {
            operate(target, config, op);
        }
        finally
        {
            flush();
        }
    }

    private void operate(ISASObject target, boolean config, OperationDetails op) throws VKOperationFailedException
    {
        int code = op.getOpcode();
        boolean read;
        if (config)
        {
            read = code == 3 || code == 4 || code == 5 || code == 8 || code == 9 || code == 12;
        }
        else if (target == this)
        {
            read = code == 12;
        }
        else if (target instanceof SASPhysicalDrive)
        {
            read = code == 7 || code == 0x8301;
        }
        else
        {
            read = code == 8;
        }
        if (!read && server.isViewOnly())
        {
            throw new VKOperationFailedException(VKOperationFailedException.SRVR_FULLACCESSDENIED);
        }
        if (config)
        {
            configOperation(op);
            return;
        }
        if (target != this && !drives.contains(target) && !lds.contains(target))
        {
            throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_DEVICE_NOT_FOUND);
        }
        if (target instanceof SASLogicalDrive && task(target, RECON) != null && code != 8 && code != 4 && code != 5)
        {
            throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_LD_RECON_IN_PROGRESS);
        }
        if (!contains(target == this ? adapterOperations() : getAllowedOperations(target), code))
        {
            throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_WRONG_STATE);
        }
        if (target == this)
        {
            adapterOperation(op);
        }
        else if (target instanceof SASPhysicalDrive)
        {
            pdOperation((SASPhysicalDrive)target, op);
        }
        else
        {
            ldOperation((SASLogicalDrive)target, op);
        }
    }

    private int[] adapterOperations()
    {
        ArrayList ops = new ArrayList();
        MR_CTRL_PROP prop = info.properties;
        boolean alarm = info.hwPresent_MR_CTRL_INFO.alarm != 0;
        boolean patrol = tasks(PATROL).size() > 0;
        allow(ops, true, 3, 12, 0x8202);
        allow(ops, alarm, prop.alarmEnable == 0 ? 8 : 9);
        allow(ops, alarm && prop.alarmEnable != 0 && !alarmSilenced, 10);
        allow(ops, type != 2, 2, 16, 0x01140300, 0x01020200);
        allow(ops, type != 2 && patrol, 18);
        allow(ops, type != 2 && !patrol && prop.patrolReadMode != 0 && patrolDrives().size() > 0, 17);
        return toArray(ops);
    }

    private int[] pdOperations(SASPhysicalDrive pd)
    {
        ArrayList ops = new ArrayList();
        allow(ops, true, 7, 0x8301, pd.locating ? 9 : 8);
        if (pd.removalPrepared)
        {
            allow(ops, true, 15);
            return toArray(ops);
        }
        adapterOperations_MR_CTRL_INFO flags = info.adapterOperations_MR_CTRL_INFO;
        SASArray array = arrayOf(pd);
        int state = pd.state;
        boolean free = state == UNCONF_GOOD;
        allow(ops, true, 0x8302, pd.writeCache ? 0x8305 : 0x8304);
        allow(ops, state == ONLINE && !isReconstructing(array), 2);
        allow(ops, state == OFFLINE, 1);
        allow(ops, (state == OFFLINE || state == FAILED) && array != null, 4);
        allow(ops, (state == OFFLINE || state == FAILED) && isRebuildable(array), 5);
        allow(ops, state == REBUILD, 6);
        allow(ops, state == HOT_SPARE, 13);
        allow(ops, free && flags.globalHotSpares != 0, 10, 20, 0x04040000);
        allow(ops, free && flags.dedicatedHotSpares != 0 && arrays.size() > 0, 11, 21, 0x04040000);
        allow(ops, free && missingRowFor(pd) != null, 3);
        allow(ops, free || state == HOT_SPARE || state == UNCONF_BAD && !isForeign(pd), 14);
        return toArray(ops);
    }

    private int[] ldOperations(SASLogicalDrive ld)
    {
        ArrayList ops = new ArrayList();
        MR_LD_PARAMETERS params = ld.getInformation().ldConfig.params;
        boolean busy = hasTask(ld);
        for (int s = 0; s < ld.arrays.length; s++)
        {
            for (int r = 0; r < ld.arrays[s].rows.length; r++)
            {
                busy |= ld.arrays[s].rows[r] != null && task(ld.arrays[s].rows[r], RBLD) != null;
            }
        }
        allow(ops, true, 8, ld.locating ? 5 : 4, 2);
        allow(ops, !busy, 3);
        allow(ops, !busy && params.PRL != 0 && params.state == LD_OPTIMAL, 6);
        allow(ops, !busy && params.state != LD_OFFLINE, 9);
        allow(ops, !busy && info.ldOperations_MR_CTRL_INFO.reconstruction != 0 && ld.arrays.length == 1
            && params.state == LD_OPTIMAL && logicalDrivesOn(ld.arrays[0]).size() == 1, 12);
        allow(ops, task(ld, CC) != null || task(ld, BGI) != null, 7);
        allow(ops, task(ld, FGI) != null, 10);
        return toArray(ops);
    }

    private void adapterOperation(OperationDetails op) throws VKOperationFailedException
    {
        MR_CTRL_PROP prop = info.properties;
        MR_CTRL_PROP to;
        switch (op.getOpcode())
        {
            case 2:
                to = (MR_CTRL_PROP)param(op, MR_CTRL_PROP.class);
                if (to.rebuildRate > 100 || to.patrolReadRate > 100 || to.reconRate > 100 || to.bgiRate > 100 || to.ccRate > 100)
                {
                    throw invalidParameter();
                }
                prop.rebuildRate = to.rebuildRate;
                prop.patrolReadRate = to.patrolReadRate;
                prop.reconRate = to.reconRate;
                prop.bgiRate = to.bgiRate;
                prop.ccRate = to.ccRate;
                post(this, EVT_PROPERTIES, "Task rates set: rebuild " + (int)to.rebuildRate + "%, patrol read "
                    + (int)to.patrolReadRate + "%, reconstruction " + (int)to.reconRate + "%, background initialization "
                    + (int)to.bgiRate + "%, consistency check " + (int)to.ccRate + "%");
                break;
            case 3:
                File file = new File((String)param(op, String.class));
                if (!file.isFile() || file.length() == 0)
                {
                    throw new VKOperationFailedException(VKOperationFailedException.SL_ERR_INVALID_FW_FLASH_IMAGE);
                }
                post(this, EVT_FLASHED, "Firmware flashed from " + file.getName() + "; it takes effect after a reboot");
                break;
            case 8:
            case 9:
                prop.alarmEnable = (byte)(op.getOpcode() == 8 ? 1 : 0);
                alarmSilenced = false;
                post(this, op.getOpcode() == 8 ? EVT_ALARM_ON : EVT_ALARM_OFF, op.getOpcode() == 8 ? "Alarm enabled" : "Alarm disabled");
                break;
            case 10:
                alarmSilenced = true;
                post(this, EVT_ALARM_SILENCED, "Alarm silenced");
                break;
            case 12:
                op.setParam(distribution());
                break;
            case 16:
                to = (MR_CTRL_PROP)param(op, MR_CTRL_PROP.class);
                if (to.patrolReadMode < 0 || to.patrolReadMode > 2)
                {
                    throw invalidParameter();
                }
                prop.patrolReadMode = to.patrolReadMode;
                post(this, EVT_PROPERTIES, "Patrol read mode set to "
                    + new String[] {"disabled", "automatic", "manual"}[to.patrolReadMode]);
                break;
            case 17:
                post(this, EVT_PR_STARTED, "Patrol read started");
                ArrayList members = patrolDrives();
                for (int i = 0; i < members.size(); i++)
                {
                    startTask((SASPhysicalDrive)members.get(i), PATROL);
                }
                break;
            case 18:
                ArrayList running = tasks(PATROL);
                for (int i = 0; i < running.size(); i++)
                {
                    endTask((Task)running.get(i), false);
                }
                post(this, EVT_PR_STOPPED, "Patrol read stopped");
                break;
            case 0x01140300:
                to = (MR_CTRL_PROP)param(op, MR_CTRL_PROP.class);
                if (to.ccScheduleMode < 0 || to.ccScheduleMode > 1 || to.ccScheduleMode == 1 && to.ccScheduleHours <= 0)
                {
                    throw invalidParameter();
                }
                prop.ccScheduleMode = to.ccScheduleMode;
                prop.ccScheduleHours = to.ccScheduleHours;
                post(this, EVT_PROPERTIES, to.ccScheduleMode == 0 ? "Scheduled consistency check disabled"
                    : "Consistency check scheduled every " + to.ccScheduleHours + " hours");
                break;
            case 0x01020200:
                to = (MR_CTRL_PROP)param(op, MR_CTRL_PROP.class);
                if (to.ccStopOnError < 0 || to.ccStopOnError > 1)
                {
                    throw invalidParameter();
                }
                prop.ccStopOnError = to.ccStopOnError;
                post(this, EVT_PROPERTIES, "Consistency check set to " + (to.ccStopOnError == 0 ? "continue" : "stop") + " on an error");
                break;
            case 0x8202:
                smartMode = ((Byte)param(op, Byte.class)).byteValue();
                post(this, EVT_SMART, smartMode == 0 ? "SMART enabled" : "SMART disabled");
                break;
        }
    }

    private void pdOperation(SASPhysicalDrive pd, OperationDetails op) throws VKOperationFailedException
    {
        int code = op.getOpcode();
        switch (code)
        {
            case 1:
            case 2:
                setState(pd, code == 1 ? ONLINE : OFFLINE);
                updateStates();
                break;
            case 3:
                replaceMissing(pd, (short[])param(op, short[].class));
                break;
            case 4:
                SASArray array = arrayOf(pd);
                array.rows[Arrays.asList(array.rows).indexOf(pd)] = null;
                setState(pd, pd.state == FAILED ? UNCONF_BAD : UNCONF_GOOD);
                updateStates();
                post(this, EVT_REMOVED, "PD " + pd.getDeviceId() + " marked as missing in array " + array.arrayRef);
                break;
            case 5:
                setState(pd, REBUILD);
                startTask(pd, RBLD);
                break;
            case 6:
                endTask(task(pd, RBLD), false);
                break;
            case 7:
                op.setParam(copy(pd.progress));
                break;
            case 8:
            case 9:
                pd.locating = code == 8;
                post(pd, EVT_PD_LOCATE, (pd.locating ? "Locate started on PD " : "Locate stopped on PD ") + pd.getDeviceId());
                break;
            case 10:
            case 11:
            case 20:
            case 21:
            case 0x04040000:
                makeSpare(pd, op);
                break;
            case 13:
                pd.spare = null;
                pd.state = UNCONF_GOOD;
                post(pd, EVT_PD_SPARE, "Hot spare removed from PD " + pd.getDeviceId());
                event(this, EVT_ADDED, "Hot spares changed", false);
                break;
            case 14:
            case 15:
                pd.removalPrepared = code == 14;
                post(pd, EVT_PD_REMOVAL, (code == 14 ? "PD " + pd.getDeviceId() + " is ready for removal"
                    : "Removal of PD " + pd.getDeviceId() + " undone"));
                break;
            case 0x8301:
                op.setParam(new Byte(pd.smartMode));
                break;
            case 0x8302:
                pd.smartMode = ((Byte)param(op, Byte.class)).byteValue();
                post(pd, EVT_PD_SETTING, (pd.smartMode == 0 ? "SMART disabled on PD " : "SMART enabled on PD ") + pd.getDeviceId());
                break;
            case 0x8304:
            case 0x8305:
                pd.writeCache = code == 0x8304;
                post(pd, EVT_PD_SETTING, (pd.writeCache ? "Write cache enabled on PD " : "Write cache disabled on PD ") + pd.getDeviceId());
                break;
        }
    }

    private void replaceMissing(SASPhysicalDrive pd, short[] place) throws VKOperationFailedException
    {
        if (place.length < 2)
        {
            throw invalidParameter();
        }
        SASArray array = array(place[0]);
        if (array == null)
        {
            throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_ARRAY_INDEX_INVALID);
        }
        if (place[1] < 0 || place[1] >= array.rows.length)
        {
            throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_ROW_INDEX_INVALID);
        }
        if (array.rows[place[1]] != null)
        {
            throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_ARRAY_ROW_NOT_EMPTY);
        }
        if (pd.getSize() < array.blocksPerDrive)
        {
            throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_DRIVE_TOO_SMALL);
        }
        checkTypes(membersWith(array, pd));
        array.rows[place[1]] = pd;
        setState(pd, OFFLINE);
        updateStates();
        post(this, EVT_ADDED, "PD " + pd.getDeviceId() + " replaces the missing row " + place[1] + " of array " + array.arrayRef);
    }

    private void makeSpare(SASPhysicalDrive pd, OperationDetails op) throws VKOperationFailedException
    {
        MR_SPARE request = op.getParam() instanceof MR_SPARE ? (MR_SPARE)op.getParam() : null;
        int code = op.getOpcode();
        boolean dedicated = code == 11 || code == 21
            || code == 0x04040000 && request != null && request.spareType_MR_SPARE1.isDedicated == 1;
        adapterOperations_MR_CTRL_INFO flags = info.adapterOperations_MR_CTRL_INFO;
        if ((dedicated ? flags.dedicatedHotSpares : flags.globalHotSpares) == 0)
        {
            throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_WRONG_STATE);
        }
        MR_SPARE spare = new MR_SPARE();
        spare.ref.deviceId = pd.getDeviceId();
        spare.spareType_MR_SPARE1.isDedicated = (byte)(dedicated ? 1 : 0);
        spare.spareType_MR_SPARE1.isEnclAffinity = request == null ? 0 : request.spareType_MR_SPARE1.isEnclAffinity;
        String text = "PD " + pd.getDeviceId() + " is now a global hot spare";
        if (dedicated)
        {
            if (request == null || request.arrayCount < 1 || request.arrayRef == null || request.arrayRef.length < request.arrayCount)
            {
                throw invalidParameter();
            }
            spare.arrayCount = request.arrayCount;
            spare.arrayRef = new short[request.arrayCount];
            text = "PD " + pd.getDeviceId() + " is now a dedicated hot spare for array";
            for (int i = 0; i < spare.arrayCount; i++)
            {
                SASArray array = array(request.arrayRef[i]);
                if (array == null)
                {
                    throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_ARRAY_INDEX_INVALID);
                }
                checkTypes(membersWith(array, pd));
                spare.arrayRef[i] = request.arrayRef[i];
                text += " " + spare.arrayRef[i];
            }
        }
        pd.spare = spare;
        pd.state = HOT_SPARE;
        post(pd, EVT_PD_SPARE, text);
        event(this, EVT_ADDED, "Hot spares changed", false);
    }

    private void ldOperation(SASLogicalDrive ld, OperationDetails op) throws VKOperationFailedException
    {
        int code = op.getOpcode();
        String name = "VD " + ld.getID();
        switch (code)
        {
            case 2:
                setProperties(ld, (MR_LD_PROPERTIES)param(op, MR_LD_PROPERTIES.class));
                break;
            case 3:
                dropTasks(ld);
                lds.remove(ld);
                for (int s = 0; s < ld.arrays.length; s++)
                {
                    if (logicalDrivesOn(ld.arrays[s]).size() == 0)
                    {
                        releaseArray(ld.arrays[s]);
                    }
                }
                post(this, EVT_REMOVED, name + " deleted");
                break;
            case 4:
            case 5:
                ld.locating = code == 4;
                post(ld, EVT_LD_LOCATE, (ld.locating ? "Locate started on " : "Locate stopped on ") + name);
                break;
            case 6:
                startTask(ld, CC);
                break;
            case 7:
                endTask(task(ld, CC) != null ? task(ld, CC) : task(ld, BGI), false);
                break;
            case 8:
                op.setParam(copy(ld.getInformation().progInfo));
                break;
            case 9:
                initialize(ld, ((Boolean)param(op, Boolean.class)).booleanValue());
                break;
            case 10:
                endTask(task(ld, FGI), false);
                break;
            case 12:
                reconstruct(ld, (ArrayList)param(op, ArrayList.class));
                break;
        }
    }

    private void setProperties(SASLogicalDrive ld, MR_LD_PROPERTIES to) throws VKOperationFailedException
    {
        if ("\0\2\3".indexOf(to.accessPolicy) < 0 || "\0\1\2".indexOf(to.diskCachePolicy) < 0
            || !contains(new int[] {0, 4, 12}, to.readPolicy) || !contains(new int[] {0, 1, 2, 16, 17}, to.writePolicy)
            || !contains(new int[] {0, 96}, to.ioPolicy) || to.name == null)
        {
            throw invalidParameter();
        }
        MR_LD_PROPERTIES prop = ld.getInformation().ldConfig.properties;
        prop.name = (byte[])to.name.clone();
        prop.accessPolicy = to.accessPolicy;
        prop.diskCachePolicy = to.diskCachePolicy;
        prop.readPolicy = to.readPolicy;
        prop.writePolicy = to.writePolicy;
        prop.ioPolicy = to.ioPolicy;
        post(ld, EVT_LD_PROPERTIES, "Properties of VD " + ld.getID() + " set");
    }

    private void initialize(SASLogicalDrive ld, boolean full)
    {
        if (full)
        {
            startTask(ld, FGI);
            return;
        }
        post(ld, TASK_EVENTS[FGI][0], "Fast initialization started on VD " + ld.getID());
        post(ld, TASK_EVENTS[FGI][2], "Fast initialization completed on VD " + ld.getID());
    }

    private void reconstruct(SASLogicalDrive ld, ArrayList request) throws VKOperationFailedException
    {
        if (request.size() < 3 || !(request.get(0) instanceof Integer) || !(request.get(1) instanceof Byte)
            || !(request.get(2) instanceof ArrayList))
        {
            throw invalidParameter();
        }
        int mode = ((Integer)request.get(0)).intValue();
        byte prl = ((Byte)request.get(1)).byteValue();
        ArrayList chosen = (ArrayList)request.get(2);
        SASArray array = ld.arrays[0];
        MR_LD_INFO ldInfo = ld.getInformation();
        ArrayList rows = new ArrayList(Arrays.asList(array.rows));
        for (int i = 0; i < chosen.size(); i++)
        {
            if (!(chosen.get(i) instanceof SASPhysicalDrive) || !drives.contains(chosen.get(i)))
            {
                throw invalidParameter();
            }
            SASPhysicalDrive pd = (SASPhysicalDrive)chosen.get(i);
            if (mode == 1)
            {
                if (!usable(pd) || rows.contains(pd))
                {
                    throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_WRONG_STATE);
                }
                if (pd.getSize() < array.blocksPerDrive)
                {
                    throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_DRIVE_TOO_SMALL);
                }
                rows.add(pd);
            }
            else if (mode != 2 || !rows.remove(pd))
            {
                throw invalidParameter();
            }
        }
        if (mode < 1 || mode > 3 || (mode == 3) != chosen.isEmpty())
        {
            throw invalidParameter();
        }
        checkTypes(rows);
        long size = dataBlocks(prl, rows.size(), ldInfo.ldConfig.span[0].numBlocks);
        if (!isLevelAllowed(prl, rows.size()) || mode == 3 && prl == ldInfo.ldConfig.params.PRL || size < ldInfo.size)
        {
            throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_LD_WRONG_RAID_LEVEL);
        }
        for (int r = 0; r < array.rows.length; r++)
        {
            if (!rows.contains(array.rows[r]))
            {
                setState(array.rows[r], UNCONF_GOOD);
            }
        }
        for (int i = 0; i < rows.size(); i++)
        {
            if (((SASPhysicalDrive)rows.get(i)).state == UNCONF_GOOD)
            {
                setState((SASPhysicalDrive)rows.get(i), ONLINE);
            }
        }
        array.rows = (SASPhysicalDrive[])rows.toArray(new SASPhysicalDrive[rows.size()]);
        ldInfo.ldConfig.params.PRL = prl;
        ldInfo.ldConfig.params.numDrives = (byte)rows.size();
        ldInfo.size = size;
        post(this, EVT_ADDED, "Reconstruction of VD " + ld.getID() + " to RAID " + raidLevel(prl, 1) + " on " + rows.size() + " drives");
        startTask(ld, RECON);
    }

    // ---------------------------------------------------------------- configuration

    private void configOperation(OperationDetails op) throws VKOperationFailedException
    {
        switch (op.getOpcode())
        {
            case 1:
                addConfiguration((MR_CONFIG_DATA)param(op, MR_CONFIG_DATA.class));
                break;
            case 2:
                for (int i = 0; i < lds.size(); i++)
                {
                    dropTasks((SASLogicalDrive)lds.get(i));
                }
                lds.clear();
                while (arrays.size() > 0)
                {
                    releaseArray((SASArray)arrays.get(0));
                }
                for (int i = 0; i < drives.size(); i++)
                {
                    SASPhysicalDrive pd = (SASPhysicalDrive)drives.get(i);
                    if (pd.spare != null)
                    {
                        pd.spare = null;
                        pd.state = UNCONF_GOOD;
                    }
                }
                post(this, EVT_REMOVED, "Configuration cleared");
                break;
            case 3:
                MR_FOREIGN_CFG_GUIDS guids = new MR_FOREIGN_CFG_GUIDS();
                guids.count = (byte)foreign.size();
                guids.ddf = new MR_DDF_HEADER_GUID[foreign.size()];
                for (int i = 0; i < foreign.size(); i++)
                {
                    guids.ddf[i] = new MR_DDF_HEADER_GUID();
                    guids.ddf[i].headerGuid = (byte[])((byte[])((Object[])foreign.get(i))[0]).clone();
                }
                op.setParam(guids);
                break;
            case 4:
            case 5:
                ArrayList[] selected = foreignConfigs(((Short)param(op, Short.class)).shortValue());
                MR_CONFIG_DATA cfg = configData(selected[0], selected[1], true);
                if (op.getOpcode() == 5)
                {
                    asImported(cfg);
                }
                op.setParam(cfg);
                break;
            case 6:
                ArrayList request = (ArrayList)param(op, ArrayList.class);
                if (request.size() < 2 || !(request.get(1) instanceof Short))
                {
                    throw invalidParameter();
                }
                importForeign(((Short)request.get(1)).shortValue());
                break;
            case 7:
                short number = ((Short)param(op, Short.class)).shortValue();
                ArrayList[] cleared = foreignConfigs(number);
                for (int i = 0; i < cleared[0].size(); i++)
                {
                    adopt((SASArray)cleared[0].get(i), UNCONF_GOOD);
                }
                removeForeign(number);
                post(this, EVT_REMOVED, "Foreign configuration cleared");
                break;
            case 8:
                op.setParam(configData(arrays, lds, false));
                break;
            case 9:
                boolean configured = lds.size() > 0 || readSpareInfo().length > 0;
                op.setParam(new Integer(server.isViewOnly() ? 0 : configured ? 3 : 1));
                break;
            case 12:
                op.setParam(distribution());
                break;
            default:
                throw new VKOperationFailedException(VKOperationFailedException.SL_ERR_INVALID_CMD);
        }
    }

    private void addConfiguration(MR_CONFIG_DATA cfg) throws VKOperationFailedException
    {
        HashMap newArrays = new HashMap();
        ArrayList used = new ArrayList();
        HashSet refs = numbers(arrays);
        for (int i = 0; cfg.array != null && i < cfg.array.length; i++)
        {
            MR_ARRAY request = cfg.array[i];
            if (request == null)
            {
                continue;
            }
            if (array(request.arrayRef) != null || newArrays.containsKey(new Short(request.arrayRef))
                || request.pd_MR_ARRAY1 == null || request.numDrives < 1 || request.pd_MR_ARRAY1.length < request.numDrives)
            {
                throw invalidParameter();
            }
            SASPhysicalDrive[] rows = new SASPhysicalDrive[request.numDrives];
            long blocks = Long.MAX_VALUE;
            for (int r = 0; r < rows.length; r++)
            {
                rows[r] = drive(request.pd_MR_ARRAY1[r].ref.deviceId);
                if (rows[r] == null || !usable(rows[r]) || used.contains(rows[r]))
                {
                    throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_WRONG_STATE);
                }
                used.add(rows[r]);
                blocks = Math.min(blocks, rows[r].getSize());
            }
            checkTypes(Arrays.asList(rows));
            int ref = freeNumber(refs);
            refs.add(new Integer(ref));
            newArrays.put(new Short(request.arrayRef), new SASArray(this, (short)ref, rows, blocks));
        }

        ArrayList newLds = new ArrayList();
        ArrayList allLds = new ArrayList(lds);
        HashSet targets = numbers(lds);
        StringBuffer text = new StringBuffer("Configuration added:");
        for (int i = 0; cfg.ld != null && i < cfg.ld.length; i++)
        {
            MR_LD_CONFIG request = cfg.ld[i];
            if (request == null)
            {
                continue;
            }
            if (lds.size() + newLds.size() >= info.maxLDs)
            {
                throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_LD_MAX_CONFIGURED);
            }
            MR_LD_PARAMETERS params = request.params;
            if (params == null || request.properties == null || request.properties.name == null || request.properties.ldRef == null)
            {
                throw invalidParameter();
            }
            int depth = Math.max(1, params.spanDepth);
            if (request.span == null || request.span.length < depth
                || params.stripeSize < info.stripeSizeOptions_MR_CTRL_INFO.min || params.stripeSize > info.stripeSizeOptions_MR_CTRL_INFO.max)
            {
                throw invalidParameter();
            }
            if (depth > 1 && info.raidLevels_MR_CTRL_INFO.SRL_03 == 0)
            {
                throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_LD_WRONG_RAID_LEVEL);
            }
            SASArray[] spans = new SASArray[depth];
            for (int s = 0; s < depth; s++)
            {
                spans[s] = requestedArray(newArrays, request.span[s].arrayRef);
                if (spans[s] == null || Arrays.asList(spans).indexOf(spans[s]) < s || request.span[s].numBlocks <= 0
                    || spans[s].getPhysicalDriveList().length < spans[s].rows.length)
                {
                    throw invalidParameter();
                }
                if (!isLevelAllowed(params.PRL, spans[s].rows.length) || spans[s].rows.length != spans[0].rows.length)
                {
                    throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_LD_WRONG_RAID_LEVEL);
                }
                if (!isFree(spans[s], request.span[s].startBlock, request.span[s].numBlocks, allLds))
                {
                    throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_DRIVE_TOO_SMALL);
                }
            }
            int target = freeNumber(targets);
            targets.add(new Integer(target));
            SASLogicalDrive ld = newLogicalDrive(request, target, spans);
            newLds.add(ld);
            allLds.add(ld);
            text.append(" VD ").append(target).append(" (RAID ").append(raidLevel(params.PRL, depth)).append(", ")
                .append(ld.getInformation().size / 2048).append(" MB)");
        }

        ArrayList spares = new ArrayList();
        for (int i = 0; cfg.spare != null && i < cfg.spare.length; i++)
        {
            MR_SPARE request = cfg.spare[i];
            if (request == null)
            {
                continue;
            }
            SASPhysicalDrive pd = drive(request.ref.deviceId);
            if (pd == null || !usable(pd) || used.contains(pd))
            {
                throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_WRONG_STATE);
            }
            used.add(pd);
            MR_SPARE spare = (MR_SPARE)copy(request);
            for (int a = 0; a < spare.arrayCount; a++)
            {
                SASArray target = requestedArray(newArrays, spare.arrayRef[a]);
                if (target == null)
                {
                    throw invalidParameter();
                }
                checkTypes(membersWith(target, pd));
                spare.arrayRef[a] = target.arrayRef;
            }
            spares.add(new Object[] {pd, spare});
            text.append(" hot spare PD ").append(pd.getDeviceId());
        }
        if (newArrays.isEmpty() && newLds.isEmpty() && spares.isEmpty())
        {
            throw invalidParameter();
        }

        arrays.addAll(newArrays.values());
        for (int i = 0; i < used.size(); i++)
        {
            ((SASPhysicalDrive)used.get(i)).state = ONLINE;
        }
        for (int i = 0; i < spares.size(); i++)
        {
            SASPhysicalDrive pd = (SASPhysicalDrive)((Object[])spares.get(i))[0];
            pd.spare = (MR_SPARE)((Object[])spares.get(i))[1];
            pd.state = HOT_SPARE;
        }
        for (int i = 0; i < newLds.size(); i++)
        {
            SASLogicalDrive ld = (SASLogicalDrive)newLds.get(i);
            ld.getInformation().ldConfig.params.state = (char)computeState(ld, false);
            lds.add(ld);
        }
        post(this, EVT_ADDED, text.toString());
        for (int i = 0; i < newLds.size(); i++)
        {
            SASLogicalDrive ld = (SASLogicalDrive)newLds.get(i);
            MR_LD_PARAMETERS params = ld.getInformation().ldConfig.params;
            if (params.initState == 1 || params.initState == 2)
            {
                initialize(ld, params.initState == 2);
            }
            if ((params.PRL == 5 || params.PRL == 6) && params.initState != 2)
            {
                startTask(ld, BGI);
            }
        }
    }

    /**
     * Returns {arrays, virtual disks} of foreign configuration number (0xFF = all, where the
     * controller imports them together).
     */
    private ArrayList[] foreignConfigs(short number) throws VKOperationFailedException
    {
        ArrayList[] selected = {new ArrayList(), new ArrayList()};
        for (int i = 0; i < foreign.size(); i++)
        {
            if (i == number || number == 0xFF && info.adapterOperations_MR_CTRL_INFO.supportEnhForeignImport != 0)
            {
                selected[0].addAll((ArrayList)((Object[])foreign.get(i))[1]);
                selected[1].addAll((ArrayList)((Object[])foreign.get(i))[2]);
            }
        }
        if (selected[1].isEmpty())
        {
            throw invalidParameter();
        }
        return selected;
    }

    /**
     * Makes the drives of a foreign array the controller's own, in the given state.
     */
    private static void adopt(SASArray array, int state)
    {
        SASPhysicalDrive[] members = array.getPhysicalDriveList();
        for (int r = 0; r < members.length; r++)
        {
            members[r].getInformation().state_MR_PD_INFO1.pdType_MR_PD_INFO1.isForeign = 0;
            members[r].state = state;
        }
    }

    private void removeForeign(short number)
    {
        if (number == 0xFF)
        {
            foreign.clear();
        }
        else
        {
            foreign.remove(number);
        }
    }

    /**
     * Renumbers a foreign configuration as the import would: new array references and target
     * IDs; the virtual disks past the controller's limit get target ID 255 and state 0.
     */
    private void asImported(MR_CONFIG_DATA cfg)
    {
        HashSet refs = numbers(arrays);
        HashMap renumbered = new HashMap();
        for (int i = 0; i < cfg.array.length; i++)
        {
            int ref = freeNumber(refs);
            refs.add(new Integer(ref));
            renumbered.put(new Short(cfg.array[i].arrayRef), new Short((short)ref));
            cfg.array[i].arrayRef = (short)ref;
        }
        HashSet targets = numbers(lds);
        for (int i = 0; i < cfg.ld.length; i++)
        {
            for (int s = 0; s < cfg.ld[i].span.length; s++)
            {
                cfg.ld[i].span[s].arrayRef = ((Short)renumbered.get(new Short(cfg.ld[i].span[s].arrayRef))).shortValue();
            }
            if (targets.size() < info.maxLDs)
            {
                int target = freeNumber(targets);
                targets.add(new Integer(target));
                cfg.ld[i].properties.ldRef.targetId = (char)target;
            }
            else
            {
                cfg.ld[i].properties.ldRef.targetId = 255;
                cfg.ld[i].params.state = LD_OFFLINE;
            }
        }
    }

    private void importForeign(short number) throws VKOperationFailedException
    {
        ArrayList[] selected = foreignConfigs(number);
        if (lds.size() + selected[1].size() > info.maxLDs)
        {
            throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_LD_MAX_CONFIGURED);
        }
        HashSet refs = numbers(arrays);
        for (int i = 0; i < selected[0].size(); i++)
        {
            SASArray array = (SASArray)selected[0].get(i);
            array.arrayRef = (short)freeNumber(refs);
            refs.add(new Integer(array.arrayRef));
            adopt(array, ONLINE);
            arrays.add(array);
        }
        HashSet targets = numbers(lds);
        StringBuffer text = new StringBuffer("Foreign configuration imported:");
        for (int i = 0; i < selected[1].size(); i++)
        {
            SASLogicalDrive ld = (SASLogicalDrive)selected[1].get(i);
            MR_LD_CONFIG config = ld.getInformation().ldConfig;
            config.properties.ldRef.targetId = (char)freeNumber(targets);
            targets.add(new Integer(ld.getID()));
            for (int s = 0; s < ld.arrays.length; s++)
            {
                config.span[s].arrayRef = ld.arrays[s].arrayRef;
            }
            config.params.state = (char)computeState(ld, false);
            lds.add(ld);
            text.append(" VD ").append(ld.getID()).append(" (RAID ").append(raidLevel(config.params.PRL, ld.arrays.length)).append(")");
        }
        removeForeign(number);
        post(this, EVT_ADDED, text.toString());
    }

    /**
     * Returns a fresh MR_CONFIG_DATA of the arrays and virtual disks, with the hot spares when
     * they are the controller's own (foreign false). Rows of a foreign configuration show their
     * drives online.
     */
    private MR_CONFIG_DATA configData(ArrayList arrayList, ArrayList ldList, boolean isForeign) throws VKOperationFailedException
    {
        MR_CONFIG_DATA cfg = new MR_CONFIG_DATA();
        cfg.array = new MR_ARRAY[arrayList.size()];
        for (int i = 0; i < cfg.array.length; i++)
        {
            SASArray array = (SASArray)arrayList.get(i);
            cfg.array[i] = new MR_ARRAY();
            cfg.array[i].arrayRef = array.arrayRef;
            cfg.array[i].numDrives = (byte)array.rows.length;
            cfg.array[i].size = array.blocksPerDrive;
            cfg.array[i].pd_MR_ARRAY1 = new pd_MR_ARRAY[array.rows.length];
            for (int r = 0; r < array.rows.length; r++)
            {
                pd_MR_ARRAY row = new pd_MR_ARRAY();
                row.ref = new MR_PD_REF();
                row.ref.deviceId = array.rows[r] == null ? (short)0xFFFF : array.rows[r].getDeviceId();
                row.fwState = (short)(array.rows[r] == null ? 0 : isForeign ? ONLINE : array.rows[r].state);
                cfg.array[i].pd_MR_ARRAY1[r] = row;
            }
        }
        cfg.ld = new MR_LD_CONFIG[ldList.size()];
        for (int i = 0; i < cfg.ld.length; i++)
        {
            cfg.ld[i] = (MR_LD_CONFIG)copy(((SASLogicalDrive)ldList.get(i)).getInformation().ldConfig);
        }
        cfg.spare = isForeign ? new MR_SPARE[0] : readSpareInfo();
        cfg.arrayCount = (short)cfg.array.length;
        cfg.logDrvCount = (short)cfg.ld.length;
        cfg.sparesCount = (short)cfg.spare.length;
        return cfg;
    }

    private SL_DRIVE_DISTRIBUTION_T distribution()
    {
        SL_DRIVE_DISTRIBUTION_T distribution = new SL_DRIVE_DISTRIBUTION_T();
        distribution.mappedDevicesCount = lds.size();
        distribution.mappedDriveInfo = new SL_MAPPED_DRIVE_INFO_T[lds.size()];
        for (int i = 0; i < lds.size(); i++)
        {
            distribution.mappedDriveInfo[i] = new SL_MAPPED_DRIVE_INFO_T();
            distribution.mappedDriveInfo[i].driveId = ((SASLogicalDrive)lds.get(i)).getID();
            distribution.mappedDriveInfo[i].osDriveNumber = ((SASLogicalDrive)lds.get(i)).getID();
        }
        return distribution;
    }

    /**
     * Removes the array; its drives become unconfigured and hot spares dedicated to it only stop
     * being spares.
     */
    private void releaseArray(SASArray array)
    {
        arrays.remove(array);
        for (int r = 0; r < array.rows.length; r++)
        {
            if (array.rows[r] != null)
            {
                dropTasks(array.rows[r]);
                array.rows[r].state = array.rows[r].state == FAILED ? UNCONF_BAD : UNCONF_GOOD;
            }
        }
        for (int i = 0; i < drives.size(); i++)
        {
            SASPhysicalDrive pd = (SASPhysicalDrive)drives.get(i);
            MR_SPARE spare = pd.spare;
            if (spare == null || spare.spareType_MR_SPARE1.isDedicated == 0)
            {
                continue;
            }
            int left = 0;
            for (int a = 0; a < spare.arrayCount; a++)
            {
                if (spare.arrayRef[a] != array.arrayRef)
                {
                    spare.arrayRef[left++] = spare.arrayRef[a];
                }
            }
            spare.arrayCount = (byte)left;
            spare.arrayRef = Arrays.copyOf(spare.arrayRef, left);
            if (left == 0)
            {
                pd.spare = null;
                pd.state = UNCONF_GOOD;
            }
        }
    }

    // ---------------------------------------------------------------- long tasks

    /** A running task: its drive or virtual disk, its kind, its progress and its timer ticks. */
    private static class Task
    {
        ISASObject target;
        int kind;
        MR_PROGRESS progress;
        int ticks;
    }

    private void startTask(ISASObject target, int kind)
    {
        Task task = new Task();
        task.target = target;
        task.kind = kind;
        task.progress = progress(target, kind);
        task.progress.progress = 0;
        task.progress.elapsedSecs = 0;
        task.progress.EstimatedSecs = taskSeconds;
        setActive(target, kind, true);
        tasks.add(task);
        if (timer == null)
        {
            timer = new Timer(Math.max(1, taskSeconds * 1000 / TICKS), new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    tick();
                }
            });
        }
        timer.start();
        post(target, TASK_EVENTS[kind][0], TASK_NAMES[kind] + " started on " + name(target));
    }

    /**
     * Advances every running task by one step; a task that reaches 100 % completes.
     */
    private void tick()
    {
        Object[] running = tasks.toArray();
        for (int i = 0; i < running.length; i++)
        {
            Task task = (Task)running[i];
            if (!tasks.contains(task))
            {
                continue;
            }
            task.ticks++;
            task.progress.progress = task.ticks * 100 / TICKS;
            task.progress.elapsedSecs = task.ticks * taskSeconds / TICKS;
            task.progress.EstimatedSecs = taskSeconds - task.progress.elapsedSecs;
            if (task.ticks >= TICKS)
            {
                endTask(task, true);
            }
            else
            {
                event(task.target, TASK_EVENTS[task.kind][1], TASK_NAMES[task.kind] + " on " + name(task.target)
                    + " at " + task.progress.progress + "%", false);
            }
        }
        if (tasks.isEmpty())
        {
            timer.stop();
        }
        flush();
    }

    private void endTask(Task task, boolean completed)
    {
        tasks.remove(task);
        setActive(task.target, task.kind, false);
        post(task.target, TASK_EVENTS[task.kind][completed ? 2 : 3], TASK_NAMES[task.kind]
            + (completed ? " completed on " : " aborted on ") + name(task.target));
        if (task.kind == RBLD)
        {
            setState((SASPhysicalDrive)task.target, completed ? ONLINE : OFFLINE);
            updateStates();
        }
        if (task.kind == PATROL && completed && tasks(PATROL).isEmpty())
        {
            post(this, EVT_PR_DONE, "Patrol read completed");
        }
    }

    /**
     * Stops the tasks of a drive or virtual disk that leaves the configuration, with no event.
     */
    private void dropTasks(ISASObject target)
    {
        Object[] running = tasks.toArray();
        for (int i = 0; i < running.length; i++)
        {
            if (((Task)running[i]).target == target)
            {
                tasks.remove(running[i]);
                setActive(target, ((Task)running[i]).kind, false);
            }
        }
    }

    private Task task(ISASObject target, int kind)
    {
        for (int i = 0; i < tasks.size(); i++)
        {
            Task task = (Task)tasks.get(i);
            if (task.target == target && task.kind == kind)
            {
                return task;
            }
        }
        return null;
    }

    private boolean hasTask(ISASObject target)
    {
        for (int i = 0; i < tasks.size(); i++)
        {
            if (((Task)tasks.get(i)).target == target)
            {
                return true;
            }
        }
        return false;
    }

    private ArrayList tasks(int kind)
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < tasks.size(); i++)
        {
            if (((Task)tasks.get(i)).kind == kind)
            {
                list.add(tasks.get(i));
            }
        }
        return list;
    }

    private MR_PROGRESS progress(ISASObject target, int kind)
    {
        if (target instanceof SASPhysicalDrive)
        {
            MR_PD_PROGRESS pd = ((SASPhysicalDrive)target).progress;
            return kind == RBLD ? pd.rbld : pd.patrol;
        }
        MR_LD_PROGRESS ld = ((SASLogicalDrive)target).getInformation().progInfo;
        return kind == CC ? ld.cc : kind == BGI ? ld.bgi : kind == FGI ? ld.fgi : ld.recon;
    }

    private void setActive(ISASObject target, int kind, boolean active)
    {
        if (target instanceof SASPhysicalDrive)
        {
            active_MR_PD_PROGRESS flags = ((SASPhysicalDrive)target).progress.active_MR_PD_PROGRESS1;
            if (kind == RBLD)
            {
                flags.rbld = (byte)(active ? 1 : 0);
            }
            else
            {
                flags.patrol = (byte)(active ? 1 : 0);
            }
            return;
        }
        active_MR_LD_PROGRESS flags = ((SASLogicalDrive)target).getInformation().progInfo.active_MR_LD_PROGRESS1;
        switch (kind)
        {
            case CC:
                flags.cc = active;
                break;
            case BGI:
                flags.bgi = active;
                break;
            case FGI:
                flags.fgi = active;
                break;
            default:
                flags.recon = active;
        }
    }

    // ---------------------------------------------------------------- events and states

    private void post(ISASObject target, int code, String text)
    {
        event(target, code, text, true);
    }

    /**
     * Queues a notification of the event for the target's observers and, when log is set,
     * appends it to the server's log.
     */
    private void event(ISASObject target, int code, String text, boolean log)
    {
        String message = "Controller " + index + ": " + text;
        if (log)
        {
            server.addLogRecord(code, message);
        }
        MR_EVT_DETAIL detail = new MR_EVT_DETAIL();
        detail.description = message.getBytes();
        pending.add(new Object[] {target, new NotifyObject(AEN_BASE + code, detail)});
    }

    /**
     * Delivers the pending notifications, in order, to the observers of their objects.
     */
    private void flush()
    {
        while (!pending.isEmpty())
        {
            Object[] next = (Object[])pending.remove(0);
            if (next[0] == this)
            {
                setChanged();
                notifyObservers(next[1]);
            }
            else if (next[0] instanceof SASPhysicalDrive)
            {
                ((SASPhysicalDrive)next[0]).fireEvent((NotifyObject)next[1]);
            }
            else
            {
                ((SASLogicalDrive)next[0]).fireEvent((NotifyObject)next[1]);
            }
        }
    }

    private void setState(SASPhysicalDrive pd, int state)
    {
        if (pd.state != state)
        {
            String text = "State change on PD " + pd.getDeviceId() + " from " + stateName(pd.state) + " to " + stateName(state);
            pd.state = state;
            post(pd, EVT_PD_STATE, text);
        }
    }

    /**
     * Sets each virtual disk's state from its drives; a disk that is no longer optimal stops its
     * consistency check.
     */
    private void updateStates()
    {
        for (int i = 0; i < lds.size(); i++)
        {
            SASLogicalDrive ld = (SASLogicalDrive)lds.get(i);
            MR_LD_PARAMETERS params = ld.getInformation().ldConfig.params;
            int state = computeState(ld, false);
            if (params.state != state)
            {
                String text = "State change on VD " + ld.getID() + " from " + LD_STATES[params.state] + " to " + LD_STATES[state];
                params.state = (char)state;
                post(ld, EVT_LD_STATE, text);
            }
            if (state != LD_OPTIMAL && task(ld, CC) != null)
            {
                endTask(task(ld, CC), false);
            }
        }
    }

    /**
     * Returns the state the virtual disk's drives give it: the worst of its spans. A row counts as
     * lost when it is missing or, unless the disk is a foreign one, its drive is not online.
     */
    private int computeState(SASLogicalDrive ld, boolean isForeign)
    {
        int prl = ld.getInformation().ldConfig.params.PRL;
        int[] rank = {0, 2, 1, 3};
        int worst = LD_OPTIMAL;
        for (int s = 0; s < ld.arrays.length; s++)
        {
            int lost = 0;
            SASPhysicalDrive[] rows = ld.arrays[s].rows;
            for (int r = 0; r < rows.length; r++)
            {
                if (rows[r] == null || !isForeign && rows[r].state != ONLINE)
                {
                    lost++;
                }
            }
            int state = LD_OFFLINE;
            if (lost == 0)
            {
                state = LD_OPTIMAL;
            }
            else if (prl == 6 && lost == 1)
            {
                state = LD_PARTIAL;
            }
            else if (lost == 1 && prl != 0 || prl == 6 && lost == 2)
            {
                state = LD_DEGRADED;
            }
            if (rank[state] < rank[worst])
            {
                worst = state;
            }
        }
        return worst;
    }

    // ---------------------------------------------------------------- model helpers

    private SASPhysicalDrive drive(int deviceId)
    {
        for (int i = 0; i < drives.size(); i++)
        {
            if (((SASPhysicalDrive)drives.get(i)).getDeviceId() == deviceId)
            {
                return (SASPhysicalDrive)drives.get(i);
            }
        }
        return null;
    }

    private SASArray array(short arrayRef)
    {
        for (int i = 0; i < arrays.size(); i++)
        {
            if (((SASArray)arrays.get(i)).arrayRef == arrayRef)
            {
                return (SASArray)arrays.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the array a configuration to add names: one of its new arrays (by provisional
     * reference), else an existing one, or null.
     */
    private SASArray requestedArray(HashMap newArrays, short arrayRef)
    {
        SASArray array = (SASArray)newArrays.get(new Short(arrayRef));
        return array != null ? array : array(arrayRef);
    }

    private SASArray arrayOf(SASPhysicalDrive pd)
    {
        for (int i = 0; i < arrays.size(); i++)
        {
            if (Arrays.asList(((SASArray)arrays.get(i)).rows).contains(pd))
            {
                return (SASArray)arrays.get(i);
            }
        }
        return null;
    }

    private ArrayList logicalDrivesOn(SASArray array)
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < lds.size(); i++)
        {
            if (Arrays.asList(((SASLogicalDrive)lds.get(i)).arrays).contains(array))
            {
                list.add(lds.get(i));
            }
        }
        return list;
    }

    /**
     * Returns the online drives of the arrays, the drives a patrol read checks.
     */
    private ArrayList patrolDrives()
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < drives.size(); i++)
        {
            SASPhysicalDrive pd = (SASPhysicalDrive)drives.get(i);
            if (pd.state == ONLINE && arrayOf(pd) != null)
            {
                list.add(pd);
            }
        }
        return list;
    }

    private boolean isForeign(SASPhysicalDrive pd)
    {
        return pd.getInformation().state_MR_PD_INFO1.pdType_MR_PD_INFO1.isForeign != 0;
    }

    /**
     * Returns whether the drive may go into a new array, a hot spare or a missing row.
     */
    private boolean usable(SASPhysicalDrive pd)
    {
        return pd.state == UNCONF_GOOD && !isForeign(pd) && !pd.removalPrepared;
    }

    private boolean isReconstructing(SASArray array)
    {
        ArrayList on = array == null ? new ArrayList() : logicalDrivesOn(array);
        for (int i = 0; i < on.size(); i++)
        {
            if (task((SASLogicalDrive)on.get(i), RECON) != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether a drive of the array can be rebuilt: every virtual disk on it is redundant
     * and not offline.
     */
    private boolean isRebuildable(SASArray array)
    {
        ArrayList on = array == null ? new ArrayList() : logicalDrivesOn(array);
        for (int i = 0; i < on.size(); i++)
        {
            MR_LD_PARAMETERS params = ((SASLogicalDrive)on.get(i)).getInformation().ldConfig.params;
            if (params.PRL == 0 || params.state == LD_OFFLINE)
            {
                return false;
            }
        }
        return on.size() > 0;
    }

    /**
     * Returns an array with a missing row the drive can replace, or null.
     */
    private SASArray missingRowFor(SASPhysicalDrive pd)
    {
        for (int i = 0; i < arrays.size(); i++)
        {
            SASArray array = (SASArray)arrays.get(i);
            ArrayList members = membersWith(array, pd);
            if (members.size() <= array.rows.length && pd.getSize() >= array.blocksPerDrive && sameTypes(members))
            {
                return array;
            }
        }
        return null;
    }

    private boolean sameTypes(java.util.List members)
    {
        for (int i = 1; i < members.size(); i++)
        {
            if (((SASPhysicalDrive)members.get(i)).getDriveType() != ((SASPhysicalDrive)members.get(0)).getDriveType())
            {
                return info.pdMixSupport_MR_CTRL_INFO.allowMixInLD != 0;
            }
        }
        return true;
    }

    private void checkTypes(java.util.List members) throws VKOperationFailedException
    {
        if (!sameTypes(members))
        {
            throw new VKOperationFailedException(VKOperationFailedException.MFI_STAT_PD_TYPE_WRONG);
        }
    }

    /**
     * Returns the drives of the array with the drive added, the members the drive-type rule
     * checks when the drive joins the array or becomes its dedicated hot spare.
     */
    private static ArrayList membersWith(SASArray array, SASPhysicalDrive pd)
    {
        ArrayList members = new ArrayList(Arrays.asList(array.getPhysicalDriveList()));
        members.add(pd);
        return members;
    }

    /**
     * Returns whether the controller takes the RAID level (PRL) on an array of that many drives.
     */
    private boolean isLevelAllowed(byte prl, int driveCount)
    {
        // 1E is kept as a mirror (PRL 1) over more than two drives, where the controller lists 0x11
        byte listed = prl == 1 && driveCount > 2 ? 0x11 : prl;
        int minimum = listed == 0 ? 1 : listed == 1 ? 2 : listed == 5 || listed == 0x11 ? 3 : listed == 6 ? 4 : Integer.MAX_VALUE;
        byte[] levels = info.raidLevels_MR_CTRL_INFO.supportedPRL;
        boolean supported = false;
        for (int i = 0; i < levels.length; i++)
        {
            supported |= levels[i] == listed;
        }
        return supported && driveCount >= minimum && driveCount <= 32;
    }

    /**
     * Returns the data blocks a span holds: numBlocks on each of driveCount drives at that level.
     */
    private static long dataBlocks(byte prl, int driveCount, long numBlocks)
    {
        switch (prl)
        {
            case 1:
                return driveCount * numBlocks / 2;
            case 5:
                return (driveCount - 1) * numBlocks;
            case 6:
                return (driveCount - 2) * numBlocks;
            default:
                return driveCount * numBlocks;
        }
    }

    /**
     * Returns the used segments {startBlock, numBlocks, targetId} of the array, in block order,
     * of the given virtual disks.
     */
    private static ArrayList segments(SASArray array, ArrayList ldList)
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < ldList.size(); i++)
        {
            SASLogicalDrive ld = (SASLogicalDrive)ldList.get(i);
            for (int s = 0; s < ld.arrays.length; s++)
            {
                if (ld.arrays[s] == array)
                {
                    MR_SPAN span = ld.getInformation().ldConfig.span[s];
                    list.add(new long[] {span.startBlock, span.numBlocks, ld.getID()});
                }
            }
        }
        Collections.sort(list, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return ((long[])a)[0] < ((long[])b)[0] ? -1 : ((long[])a)[0] > ((long[])b)[0] ? 1 : 0;
            }
        });
        return list;
    }

    /**
     * Returns whether the numBlocks blocks from startBlock lie on the array and no virtual disk of
     * the list uses any of them.
     */
    private static boolean isFree(SASArray array, long startBlock, long numBlocks, ArrayList ldList)
    {
        ArrayList used = segments(array, ldList);
        for (int i = 0; i < used.size(); i++)
        {
            long[] segment = (long[])used.get(i);
            if (startBlock < segment[0] + segment[1] && segment[0] < startBlock + numBlocks)
            {
                return false;
            }
        }
        return startBlock >= 0 && startBlock + numBlocks <= array.blocksPerDrive;
    }

    /**
     * Returns the IDs (array references, target IDs) of the objects.
     */
    private static HashSet numbers(ArrayList objects)
    {
        HashSet taken = new HashSet();
        for (int i = 0; i < objects.size(); i++)
        {
            taken.add(new Integer(((ISASObject)objects.get(i)).getID()));
        }
        return taken;
    }

    private static int freeNumber(HashSet taken)
    {
        int number = 0;
        while (taken.contains(new Integer(number)))
        {
            number++;
        }
        return number;
    }

    private static boolean contains(int[] values, int value)
    {
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] == value)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the operation codes to the list when the condition holds.
     */
    private static void allow(ArrayList ops, boolean condition, int... codes)
    {
        for (int i = 0; condition && i < codes.length; i++)
        {
            ops.add(new Integer(codes[i]));
        }
    }

    private static int[] toArray(ArrayList list)
    {
        int[] values = new int[list.size()];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = ((Integer)list.get(i)).intValue();
        }
        return values;
    }

    private static Object param(OperationDetails op, Class type) throws VKOperationFailedException
    {
        if (!type.isInstance(op.getParam()))
        {
            throw invalidParameter();
        }
        return op.getParam();
    }

    private static VKOperationFailedException invalidParameter()
    {
        return new VKOperationFailedException(VKOperationFailedException.SL_ERR_INVALID_INPUT_PARAMETER);
    }

    private static String name(ISASObject target)
    {
        return (target instanceof SASPhysicalDrive ? "PD " : "VD ")
            + (target instanceof SASPhysicalDrive ? ((SASPhysicalDrive)target).getDeviceId() : target.getID());
    }

    private static String stateName(int state)
    {
        switch (state)
        {
            case UNCONF_GOOD:
                return "Unconfigured Good";
            case UNCONF_BAD:
                return "Unconfigured Bad";
            case HOT_SPARE:
                return "Hot Spare";
            case OFFLINE:
                return "Offline";
            case FAILED:
                return "Failed";
            case REBUILD:
                return "Rebuild";
            default:
                return "Online";
        }
    }

    private static String raidLevel(byte prl, int spans)
    {
        return spans > 1 ? prl + "0" : "" + prl;
    }

    private static MR_LD_PROGRESS newProgress()
    {
        MR_LD_PROGRESS progress = new MR_LD_PROGRESS();
        progress.active_MR_LD_PROGRESS1 = new active_MR_LD_PROGRESS();
        progress.bgi = new MR_PROGRESS();
        progress.cc = new MR_PROGRESS();
        progress.recon = new MR_PROGRESS();
        progress.fgi = new MR_PROGRESS();
        return progress;
    }

    /**
     * Returns a deep copy of a StoreLib holder or an array: every public field copied, the
     * holders and arrays in it copied in turn.
     */
    private static Object copy(Object from)
    {
        if (from == null || !from.getClass().isArray() && from.getClass().getPackage() != MR_SPAN.class.getPackage())
        {
            return from;
        }
        try
        {
            if (from.getClass().isArray())
            {
                Object to = Array.newInstance(from.getClass().getComponentType(), Array.getLength(from));
                for (int i = 0; i < Array.getLength(from); i++)
                {
                    Array.set(to, i, copy(Array.get(from, i)));
                }
                return to;
            }
            Object to = from.getClass().newInstance();
            Field[] fields = from.getClass().getFields();
            for (int i = 0; i < fields.length; i++)
            {
                fields[i].set(to, copy(fields[i].get(from)));
            }
            return to;
        }
        catch (ReflectiveOperationException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Returns a new virtual disk made from a copy of the configuration: the given target ID, its
     * spans on the given arrays (from the configuration's span startBlock and numBlocks), its size
     * and state from them.
     */
    private SASLogicalDrive newLogicalDrive(MR_LD_CONFIG config, int target, SASArray[] spans)
    {
        MR_LD_INFO ldInfo = new MR_LD_INFO();
        ldInfo.ldConfig = (MR_LD_CONFIG)copy(config);
        ldInfo.ldConfig.properties.ldRef.targetId = (char)target;
        ldInfo.ldConfig.params.spanDepth = (byte)spans.length;
        ldInfo.ldConfig.params.numDrives = (byte)spans[0].rows.length;
        ldInfo.ldConfig.span = Arrays.copyOf(ldInfo.ldConfig.span, spans.length);
        for (int s = 0; s < spans.length; s++)
        {
            ldInfo.ldConfig.span[s].arrayRef = spans[s].arrayRef;
            ldInfo.size += dataBlocks(config.params.PRL, spans[s].rows.length, ldInfo.ldConfig.span[s].numBlocks);
        }
        ldInfo.progInfo = newProgress();
        SASLogicalDrive ld = new SASLogicalDrive(this, ldInfo, spans);
        ldInfo.ldConfig.params.state = (char)computeState(ld, true);
        return ld;
    }

    /**
     * Returns the configuration of a starting RAID 1 virtual disk of numBlocks blocks per drive from
     * the first block: 64 KB stripes, adaptive read ahead, write back, direct IO.
     */
    private static MR_LD_CONFIG startingConfig(String name, long numBlocks)
    {
        MR_LD_CONFIG config = new MR_LD_CONFIG();
        config.properties = new MR_LD_PROPERTIES();
        config.properties.name = name.getBytes();
        config.properties.readPolicy = 12;
        config.properties.writePolicy = 1;
        config.params = new MR_LD_PARAMETERS();
        config.params.PRL = 1;
        config.params.stripeSize = 7;
        config.span = new MR_SPAN[] {new MR_SPAN()};
        config.span[0].numBlocks = numBlocks;
        return config;
    }

    /**
     * Returns end-device nodes for the drives in the enclosure with that device ID (0xFFFF: the
     * directly attached drives).
     */
    private SL_TOPOLOGY_GENERIC_NODE[] endDevices(int enclosure)
    {
        ArrayList nodes = new ArrayList();
        for (int i = 0; i < drives.size(); i++)
        {
            SASPhysicalDrive pd = (SASPhysicalDrive)drives.get(i);
            if (pd.getInformation().enclDeviceId == enclosure)
            {
                SL_TOPOLOGY_END_DEVICE_NODE_T node = new SL_TOPOLOGY_END_DEVICE_NODE_T();
                node.DeviceId = pd.getDeviceId();
                nodes.add(node);
            }
        }
        return (SL_TOPOLOGY_GENERIC_NODE[])nodes.toArray(new SL_TOPOLOGY_GENERIC_NODE[nodes.size()]);
    }

    // ---------------------------------------------------------------- starting inventory

    private void addDrive(int deviceId, int driveType, long rawSize, int enclosure, int slot, int ports, int state)
    {
        MR_PD_INFO pdInfo = deviceInfo(deviceId, 0, rawSize, enclosure, slot, ports, driveType == 2 ? 2 : 1);
        String product = (driveType == 2 ? "SAS " : "SATA ") + rawSize * 512 / 1000000000L + "GB";
        drives.add(new SASPhysicalDrive(this, pdInfo, driveType, "STANDIN", product, "S001", state));
    }

    /**
     * Returns the device information of a device reached through the port mask, with that many
     * SAS addresses; its coerced size follows the controller's coercion mode.
     */
    private MR_PD_INFO deviceInfo(int deviceId, int scsiType, long rawSize, int enclosure, int slot, int ports, int paths)
    {
        MR_PD_INFO pdInfo = new MR_PD_INFO();
        pdInfo.ref = new MR_PD_REF();
        pdInfo.ref.deviceId = (short)deviceId;
        pdInfo.rawSize = rawSize;
        long unit = info.properties.coercionMode == 1 ? 262144 : info.properties.coercionMode == 2 ? 2097152 : 1;
        pdInfo.coercedSize = rawSize / unit * unit;
        pdInfo.enclDeviceId = (char)enclosure;
        pdInfo.slotNumber = (char)slot;
        pdInfo.connectedAdapterPort = (byte)ports;
        pdInfo.scsiDevType = (char)scsiType;
        pdInfo.state_MR_PD_INFO1 = new state_MR_PD_INFO();
        pdInfo.state_MR_PD_INFO1.pdType_MR_PD_INFO1 = new pdType_MR_PD_INFO();
        pdInfo.pathInfo_MR_PD_INFO1 = new pathInfo_MR_PD_INFO();
        pdInfo.pathInfo_MR_PD_INFO1.count = (byte)paths;
        pdInfo.pathInfo_MR_PD_INFO1.sasAddr = new long[paths];
        for (int i = 0; i < paths; i++)
        {
            pdInfo.pathInfo_MR_PD_INFO1.sasAddr[i] = sasAddress + 0x1000 + deviceId * 0x10 + i;
        }
        return pdInfo;
    }

    /**
     * Fills the controller information: what a RAID controller (type 1) or an integrated-RAID
     * controller (type 2) has and offers.
     */
    private void setInformation()
    {
        boolean raid = type != 2;
        info.productName = (raid ? "SAS RAID Controller 8-Port" : "SAS Integrated RAID Controller").getBytes();
        info.serialNo = ("SN" + (raid ? "R" : "I") + "000" + index).getBytes();
        info.fwPackageVersion = (raid ? "1.10.00-0100" : "1.05.00-0020").getBytes();
        info.nvramSize = raid ? 32 : 0;
        info.flashSize = raid ? 4 : 0;
        info.memorySize = raid ? 256 : 0;
        info.maxLDs = (char)(raid ? 16 : 2);
        info.MrAPIBkwdCompatibility = 1;
        info.MrAPIFwdCompatibility = 1;
        String[][] images = {{"APP", raid ? "1.10.00-0100" : "1.05.00-0020"}, {"BIOS", raid ? "2.01.00" : "1.02.00"},
            {"NVDATA", raid ? "1.08.00" : "1.03.00"}};
        info.imageComponentCount = images.length;
        info.imageComponent_MR_CTRL_INFO = new MR_FLASH_COMP_INFO[images.length];
        for (int i = 0; i < images.length; i++)
        {
            info.imageComponent_MR_CTRL_INFO[i] = new MR_FLASH_COMP_INFO();
            info.imageComponent_MR_CTRL_INFO[i].name = images[i][0].getBytes();
            info.imageComponent_MR_CTRL_INFO[i].version = images[i][1].getBytes();
            info.imageComponent_MR_CTRL_INFO[i].buildDate = "01/15/2024".getBytes();
            info.imageComponent_MR_CTRL_INFO[i].buildTime = "10:30:00".getBytes();
        }
        info.DeviceInterfacePortAddr2 = new long[0];

        MR_CTRL_PROP prop = new MR_CTRL_PROP();
        char rate = (char)(raid ? 30 : 0);
        prop.rebuildRate = rate;
        prop.patrolReadRate = rate;
        prop.reconRate = rate;
        prop.bgiRate = rate;
        prop.ccRate = rate;
        prop.cacheFlushInterval = (char)(raid ? 4 : 0);
        prop.alarmEnable = (byte)(raid ? 1 : 0);
        prop.coercionMode = 1;
        prop.patrolReadMode = (byte)(raid ? 1 : 0);
        prop.ccScheduleHours = 168;
        info.properties = prop;

        adapterOperations_MR_CTRL_INFO ops = new adapterOperations_MR_CTRL_INFO();
        byte flag = (byte)(raid ? 1 : 0);
        ops.rbldRate = flag;
        ops.patrolRate = flag;
        ops.reconRate = flag;
        ops.bgiRate = flag;
        ops.ccRate = flag;
        ops.supportEnclEnumeration = flag;
        ops.foreignConfigImport = flag;
        ops.globalHotSpares = 1;
        ops.dedicatedHotSpares = flag;
        ops.supportEnhForeignImport = flag;
        info.adapterOperations_MR_CTRL_INFO = ops;

        hwPresent_MR_CTRL_INFO hw = new hwPresent_MR_CTRL_INFO();
        hw.nvram = flag;
        hw.alarm = flag;
        hw.bbu = flag;
        hw.memory = flag;
        hw.flash = 1;
        info.hwPresent_MR_CTRL_INFO = hw;

        info.hostInterface_MR_CTRL_INFO = new hostInterface_MR_CTRL_INFO();
        info.hostInterface_MR_CTRL_INFO.HostType = 2;
        info.deviceInterface_MR_CTRL_INFO = new deviceInterface_MR_CTRL_INFO();
        info.deviceInterface_MR_CTRL_INFO.portCount = (byte)(raid ? 8 : 4);
        info.deviceInterface_MR_CTRL_INFO.portAddr = new long[info.deviceInterface_MR_CTRL_INFO.portCount];
        for (int i = 0; i < info.deviceInterface_MR_CTRL_INFO.portAddr.length; i++)
        {
            info.deviceInterface_MR_CTRL_INFO.portAddr[i] = sasAddress + i;
        }

        info.pci_MR_CTRL_INFO = new pci_MR_CTRL_INFO();
        info.pci_MR_CTRL_INFO.vendorId = 0x1234;
        info.pci_MR_CTRL_INFO.devId = (short)(raid ? 0x0060 : 0x0050);
        info.pci_MR_CTRL_INFO.subVendorId = 0x1234;
        info.pci_MR_CTRL_INFO.subDevId = (short)(raid ? 0x0001 : 0x0002);
        pci.busNumber = 2 + index;
        pci.deviceNumber = 0;

        info.ldOperations_MR_CTRL_INFO = new ldOperations_MR_CTRL_INFO();
        info.ldOperations_MR_CTRL_INFO.reconstruction = flag;
        info.ldOperations_MR_CTRL_INFO.diskCachePolicy = flag;
        info.raidLevels_MR_CTRL_INFO = new raidLevels_MR_CTRL_INFO();
        info.raidLevels_MR_CTRL_INFO.SRL_03 = flag;
        info.raidLevels_MR_CTRL_INFO.supportedPRL = raid ? new byte[] {0, 1, 5, 6} : new byte[] {0, 1, 0x11};
        info.stripeSizeOptions_MR_CTRL_INFO = new stripeSizeOptions_MR_CTRL_INFO();
        info.stripeSizeOptions_MR_CTRL_INFO.min = (byte)(raid ? 3 : 7);
        info.stripeSizeOptions_MR_CTRL_INFO.max = (byte)(raid ? 10 : 7);
        info.pdMixSupport_MR_CTRL_INFO = new pdMixSupport_MR_CTRL_INFO();
    }
}

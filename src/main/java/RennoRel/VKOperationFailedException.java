/*
 * Exception for failed kernel operations, carrying an integer code taken from the numbering ranges
 * defined here. Operation and server codes are KERNEL_OPERATION_ERROR (0x1000) plus a small
 * offset. Common library codes are SL_ERR_MAIN (0x8000) plus 1 to 35. Codes taken from the MR API
 * are raw values from 0x01 to 0x33, with 0xff for an invalid status. Each constructor hands its
 * code and its optional ids or object unchanged to the superclass, so storing and formatting them
 * happens there.
 */
package RennoRel;

public class VKOperationFailedException extends VivaldiKernelException {

    /**
     * Base of the operation range: each code below adds an offset to it, e.g. SRVR_OPENSERVER =
     * 0x1000 + 0x1 = 0x1001.
     */
    public static final int KERNEL_OPERATION_ERROR = 0x1000;
    /**
     * Base of the library range; 0x8000 sets bit 15, so library codes never meet the operation
     * codes, which top out at 0x101E.
     */
    public static final int SL_ERR_MAIN = 0x8000;

    //user//server constants
    public static final int SRVR_AUTHORIZATION = KERNEL_OPERATION_ERROR;
    /**
     * Offsets count up by one from here; SRVR_AUTHORIZATION takes offset zero and so equals the
     * base itself.
     */
    public static final int SRVR_OPENSERVER = KERNEL_OPERATION_ERROR + 0x1;
    public static final int SRVR_CLOSESERVER = KERNEL_OPERATION_ERROR + 0x2;
    public static final int SRVR_QUERYSERVER = KERNEL_OPERATION_ERROR + 0x3;
    public static final int SRVR_MINVERSION = KERNEL_OPERATION_ERROR + 0x4;
    public static final int SRVR_FULLACCESSDENIED = KERNEL_OPERATION_ERROR + 0x5;
    public static final int SRVR_MAXCONNECTION = KERNEL_OPERATION_ERROR + 0x6;
    /**
     * 0x1007 starts a run of failure codes for PDRV, PROC and LDRV that ends with
     * LDRV_CHECKNOTCURED at 0x1010.
     */
    public static final int ADAPTER_OPFAILED = KERNEL_OPERATION_ERROR + 0x7;
    public static final int PDRV_OPFAILED = KERNEL_OPERATION_ERROR + 0x8;
    public static final int PDRV_RBLDSRCFAILED = KERNEL_OPERATION_ERROR + 0x9;
    public static final int PDRV_RBLDDESTFAILED = KERNEL_OPERATION_ERROR + 0xA;
    public static final int PROC_OPFAILED = KERNEL_OPERATION_ERROR + 0xB;
    public static final int LDRV_OPFAILED = KERNEL_OPERATION_ERROR + 0xC;
    public static final int LDRV_RECONSTSRCFAILED = KERNEL_OPERATION_ERROR + 0xD;
    public static final int LDRV_RECONSTDESTFAILED = KERNEL_OPERATION_ERROR + 0xE;
    public static final int LDRV_CHECKCURED = KERNEL_OPERATION_ERROR + 0xF;
    public static final int LDRV_CHECKNOTCURED = KERNEL_OPERATION_ERROR + 0x10;
    public static final int ADAPTER_MR_API_INCOMPATIBLE = KERNEL_OPERATION_ERROR + 0x11;
    public static final int NOTIFY_ENCLOSURE = KERNEL_OPERATION_ERROR + 0x11;
    /**
     * The NOTIFY codes continue at 0x1012 through 0x1014, followed by the FW codes at 0x1015 and
     * 0x1016.
     */
    public static final int NOTIFY_CHECKCONDITION = KERNEL_OPERATION_ERROR + 0x12;
    public static final int NOTIFY_ASYNCCMDCOMPLETE = KERNEL_OPERATION_ERROR + 0x13;
    public static final int NOTIFY_BATTERYALERT = KERNEL_OPERATION_ERROR + 0x14;
    public static final int FW_FAILED = KERNEL_OPERATION_ERROR + 0x15;
    public static final int FW_ASC_AVAILABLE = KERNEL_OPERATION_ERROR + 0x16;
    public static final int NO_CONNECTION = KERNEL_OPERATION_ERROR + 0x17;
    public static final int OPERATIONFAILED_ERR_COUNT = KERNEL_OPERATION_ERROR + 0x18;
    public static final int SRVR_GET_LOG_DATA = KERNEL_OPERATION_ERROR + 0x19;
    public static final int SRVR_DEL_LOG_DATA = KERNEL_OPERATION_ERROR + 0x19;
    public static final int SRVR_INVALID_USR_PWD = KERNEL_OPERATION_ERROR + 0x1A;
    public static final int LOG_START_INDEX_ERROR = KERNEL_OPERATION_ERROR + 0x1B;
    public static final int FRAMEWORK_IP_MISMATCH_ERROR = KERNEL_OPERATION_ERROR + 0x1C;
    public static final int LDRV_OS_DRIVE_NOT_FOUND = KERNEL_OPERATION_ERROR + 0x1D;
    /**
     * Highest operation code, 0x1000 + 0x1E = 0x101E.
     */
    public static final int SCSI_PASSTHRU_ERROR = KERNEL_OPERATION_ERROR + 0x1E;

    /**
     * Plain 0x7 with no base added, so it equals MFI_STAT_APP_IN_USE and lies outside both offset
     * ranges.
     */
    public static final int SRVR_ZERO_LEN_PWD = 0x7;

    //Common Library Error Codes------------
    public static final int SL_SUCCESS = 0x0000;
    /**
     * Library codes start at 0x8001, while SL_SUCCESS is zero, so success and any library error
     * differ by value.
     */
    public static final int SL_ERR_INIT_NOT_DONE = SL_ERR_MAIN + 1;
    public static final int SL_ERR_INIT_FAILED = SL_ERR_MAIN + 2;
    public static final int SL_ERR_WMI_INIT_FAILED = SL_ERR_MAIN + 3;
    /**
     * Same value, 0x8003, as SL_ERR_WMI_INIT_FAILED, so a code comparison cannot tell the two
     * apart; the two REGISTRATION_FAILED constants likewise share 0x8004.
     */
    public static final int SL_ERR_LINUX_AEN_INIT_FAILED = SL_ERR_MAIN + 3;
    public static final int SL_ERR_WMI_REGISTRATION_FAILED = SL_ERR_MAIN + 4;
    public static final int SL_ERR_LINUX_AEN_REGISTRATION_FAILED = SL_ERR_MAIN + 4;
    public static final int SL_ERR_WMI_UNREGISTRATION_FAILED = SL_ERR_MAIN + 5;
    public static final int SL_ERR_COM_INIT_FAILED = SL_ERR_MAIN + 6;
    public static final int SL_ERR_INVALID_EVENT_MASK = SL_ERR_MAIN + 7;
    public static final int SL_ERR_SIMULATION_FILE_MISSING = SL_ERR_MAIN + 8;
    /**
     * The library offsets are written in decimal: this is 0x8009, and the next one is 0x8000 + 10
     * = 0x800A.
     */
    public static final int SL_ERR_CMD_TIMEDOUT = SL_ERR_MAIN + 9;
    public static final int SL_ERR_INVALID_CTRL = SL_ERR_MAIN + 10;
    public static final int SL_ERR_NULL_DATA_PTR = SL_ERR_MAIN + 11;
    public static final int SL_ERR_INCORRECT_DATA_SIZE = SL_ERR_MAIN + 12;
    public static final int SL_ERR_INVALID_CMD_TYPE = SL_ERR_MAIN + 13;
    public static final int SL_ERR_INVALID_CMD = SL_ERR_MAIN + 14;
    public static final int SL_ERR_INVALID_FW_FLASH_IMAGE = SL_ERR_MAIN + 15;
    public static final int SL_ERR_INVALID_FLASH_IMAGE_SIGNATURE = SL_ERR_MAIN + 16;
    public static final int SL_ERR_INVALID_FLASH_IMAGE_SIZE = SL_ERR_MAIN + 17;
    public static final int SL_ERR_INVALID_FLASH_IMAGE_FW_SECTION = SL_ERR_MAIN + 18;
    public static final int SL_ERR_INVALID_FLASH_IMAGE_BIOS_SECTION = SL_ERR_MAIN + 19;
    public static final int SL_ERR_INVALID_FLASH_IMAGE_BOOTBLOCK_SECTION = SL_ERR_MAIN + 20;
    public static final int SL_ERR_MEMORY_ALLOC_FAILED = SL_ERR_MAIN + 21;
    public static final int SL_ERR_MEMORY_FREE_FAILED = SL_ERR_MAIN + 22;
    public static final int SL_ERR_CMD_FAILED_BY_OS = SL_ERR_MAIN + 23;
    public static final int SL_ERR_CREATE_MUTEX_FAILED = SL_ERR_MAIN + 24;
    public static final int SL_ERR_INVALID_INPUT_PARAMETER = SL_ERR_MAIN + 25;
    public static final int SL_ERR_INIT_NOT_COMPLETED = SL_ERR_MAIN + 26;
    public static final int SL_ERR_MAX_EVENTS_TO_RETRIEVE_EXCEEDED = SL_ERR_MAIN + 27;
    public static final int SL_ERR_OS_MAP_INCOMPLETE = SL_ERR_MAIN + 28;
    public static final int SL_ERR_CREATE_THREAD_FAILED = SL_ERR_MAIN + 29;
    public static final int SL_ERR_LINUX_LIBSYSFS_NOT_PRESENT = SL_ERR_MAIN + 30;
    public static final int SL_ERR_LINUX_SYSFS_NOT_MOUNTED = SL_ERR_MAIN + 31;
    public static final int SL_ERR_LINUX_SCSI_DEV_TO_ADDR_MAP_FAILED = SL_ERR_MAIN + 32;
    public static final int SL_ERR_LINUX_SYSFS = SL_ERR_MAIN + 33;
    public static final int SL_ERR_LINUX_GET_SCSI_DEV_NAME_FAILED = SL_ERR_MAIN + 34;
    /**
     * Last library code: 0x8000 + 35 = 0x8023.
     */
    public static final int SL_ERR_GET_PARTITION_FAILED = SL_ERR_MAIN + 35;


    //From MR API--------
    public static final int MFI_STAT_INVALID_CMD = 0x01;
    /**
     * MR API statuses are used as raw values without a base, so they share the low range with
     * SRVR_ZERO_LEN_PWD but with neither based range.
     */
    public static final int MFI_STAT_INVALID_DCMD = 0x02;
    public static final int MFI_STAT_INVALID_PARAMETER = 0x03;
    public static final int MFI_STAT_INVALID_SEQUENCE_NUMBER = 0x04;
    public static final int MFI_STAT_ABORT_NOT_POSSIBLE = 0x05;
    public static final int MFI_STAT_APP_HOST_CODE_NOT_FOUND = 0x06;
    public static final int MFI_STAT_APP_IN_USE = 0x07;
    public static final int MFI_STAT_APP_NOT_INITIALIZED = 0x08;
    public static final int MFI_STAT_ARRAY_INDEX_INVALID = 0x09;
    public static final int MFI_STAT_ARRAY_ROW_NOT_EMPTY = 0x0a;
    public static final int MFI_STAT_CONFIG_RESOURCE_CONFLICT = 0x0b;
    public static final int MFI_STAT_DEVICE_NOT_FOUND = 0x0c;
    public static final int MFI_STAT_DRIVE_TOO_SMALL = 0x0d;
    public static final int MFI_STAT_FLASH_ALLOC_FAIL = 0x0e;
    public static final int MFI_STAT_FLASH_BUSY = 0x0f;
    public static final int MFI_STAT_FLASH_ERROR = 0x10;
    public static final int MFI_STAT_FLASH_IMAGE_BAD = 0x11;
    public static final int MFI_STAT_FLASH_IMAGE_INCOMPLETE = 0x12;
    public static final int MFI_STAT_FLASH_NOT_OPEN = 0x13;
    public static final int MFI_STAT_FLASH_NOT_STARTED = 0x14;
    public static final int MFI_STAT_FLUSH_FAILED = 0x15;
    public static final int MFI_STAT_HOST_CODE_NOT_FOUNT = 0x16;
    public static final int MFI_STAT_LD_CC_IN_PROGRESS = 0x17;
    public static final int MFI_STAT_LD_INIT_IN_PROGRESS = 0x18;
    public static final int MFI_STAT_LD_LBA_OUT_OF_RANGE = 0x19;
    public static final int MFI_STAT_LD_MAX_CONFIGURED = 0x1a;
    public static final int MFI_STAT_LD_NOT_OPTIMAL = 0x1b;
    public static final int MFI_STAT_LD_RBLD_IN_PROGRESS = 0x1c;
    public static final int MFI_STAT_LD_RECON_IN_PROGRESS = 0x1d;
    public static final int MFI_STAT_LD_WRONG_RAID_LEVEL = 0x1e;
    public static final int MFI_STAT_MAX_SPARES_EXCEEDED = 0x1f;
    public static final int MFI_STAT_MEMORY_NOT_AVAILABLE = 0x20;
    public static final int MFI_STAT_MFC_HW_ERROR = 0x21;
    public static final int MFI_STAT_NO_HW_PRESENT = 0x22;
    public static final int MFI_STAT_NOT_FOUND = 0x23;
    public static final int MFI_STAT_NOT_IN_ENCL = 0x24;
    public static final int MFI_STAT_PD_CLEAR_IN_PROGRESS = 0x25;
    public static final int MFI_STAT_PD_TYPE_WRONG = 0x26;
    public static final int MFI_STAT_PR_DISABLED = 0x27;
    public static final int MFI_STAT_ROW_INDEX_INVALID = 0x28;
    public static final int MFI_STAT_UNUSED_1 = 0x29;
    public static final int MFI_STAT_UNUSED_2 = 0x2a;
    public static final int MFI_STAT_UNUSED_3 = 0x2b;
    public static final int MFI_STAT_UNUSED_4 = 0x2c;
    public static final int MFI_STAT_SCSI_DONE_WITH_ERROR = 0x2d;
    public static final int MFI_STAT_SCSI_IO_FAILED = 0x2e;
    public static final int MFI_STAT_SCSI_RESERVATION_CONFLICT = 0x2f;
    public static final int MFI_STAT_SHUTDOWN_FAILED = 0x30;
    public static final int MFI_STAT_TIME_NOT_SET = 0x31;
    public static final int MFI_STAT_WRONG_STATE = 0x32;
    public static final int MFI_STAT_LD_OFFLINE = 0x33;
    /**
     * Lies well above the 0x33 top of the run, so a range check on 0x01 to 0x33 excludes it.
     */
    public static final int MFI_STAT_INVALID_STATUS = 0xff;

    /**
     * Forwards only the code; the other constructors add up to three short ids or a single object,
     * each passed on unchanged.
     */
    public VKOperationFailedException(int Code) {
        super(Code);
    }

    public VKOperationFailedException(int Code, short Id1) {
        super(Code, Id1);
    }

    public VKOperationFailedException(int Code, short Id1, short Id2) {
        super(Code, Id1, Id2);
    }

    public VKOperationFailedException(int Code, short Id1, short Id2, short Id3) {
        super(Code, Id1, Id2, Id3);
    }

    /**
     * Takes an arbitrary object in place of ids; what the superclass does with it, null included,
     * is decided there.
     */
    public VKOperationFailedException(int Code, Object o) {
        super(Code, o);
    }

    /**
     * Gives 65535 whatever code the exception carries; it does not depend on either range base or
     * on OPERATIONFAILED_ERR_COUNT, which is 0x1018.
     */
    public int GetErrorCount() {
        // Returns a large upper bound rather than an exact count.
        return 0xFFFF;
    }
}

/*
 * Shared protocol and plugin constants kept in one interface, so every field is implicitly public,
 * static and final, and an implementing class can use the names unqualified. The values fall into
 * groups: request-type flags and error codes carried in TCPPacket fields, plugin major and minor
 * numbers, command and action codes for each plugin, generic status codes, system-type bytes and
 * manufacturer codes. Many numbers repeat between groups. For example, 1 is at once
 * REQUEST_TYPE_SHUTDOWN, FRAMEWORK_PROTOCOL_ERROR, LOG_EVENT and SCHEDULE_OPERATION, so a value
 * means something only together with the field or plugin it is read for.
 */
package Services;

public interface CommonConstants
{
    static final String FRAMEWORK_VERSION = "2.03";

    /************************************************************************************/
    /********************************* TCPPacket.m_intRequestTypeFlag values *****************************/ //these are sent from requester
    static final int REQUEST_TYPE_SHUTDOWN = 0x00000001;
    /**
     * The first three request types each hold a single distinct bit (0x1, 0x2, 0x4), so they can
     * be ORed into one flag word and tested with AND; for example 0x2 | 0x4 gives 0x6, and 0x6 &
     * 0x4 is nonzero.
     */
    static final int REQUEST_TYPE_CLIENT_PASSTHROUGH = 0x00000002;
    static final int REQUEST_TYPE_LOGGED_IN_CLIENT_PASSTHROUGH = 0x00000004;
    /**
     * Every framework request from 0x101 to 0x10C keeps the 0x100 bit set, so (code &
     * REQUEST_TYPE_FRAMEWORK) != 0 holds for each of them; 0x105 & 0x100 gives 0x100.
     */
    static final int REQUEST_TYPE_FRAMEWORK = 0x00000100;
    static final int CLIENT_REGISTER = 0x00000101;
    static final int CLIENT_UNREGISTER = 0x00000102;
    static final int GET_ALL_PLUGINS = 0x00000103;
    static final int GET_CLIENTS = 0x00000104;
    static final int REQ_FULL_ACCESS = 0x00000105;
    static final int GET_FRAMEWORK_LIST = 0x00000106;
    static final int GET_SPECIFIC_PLUGINS = 0x00000107;
    static final int GET_A_FREE_PORT = 0x00000108;
    static final int GET_FRAMEWORK_VERSION = 0x00000109;
    static final int REQ_VIEW_ACCESS = 0x0000010A;
    static final int REQ_POLL_FRAMEWORK = 0x0000010B;

    static final int REMOTE_CLIENT_REGISTER = 0x0000010C;
    /**
     * The client-call codes 0x1001 to 0x1003 keep the 0x1000 bit and have the 0x100 bit clear, so
     * 0x1002 & 0x100 is 0 and this range never overlaps the framework range.
     */
    static final int REQUEST_TYPE_CLIENT_CALL = 0x00001000;
    static final int CHECK_IF_FULL_ACCESS_STILL_REQUIRED = 0x00001001;
    static final int STORELIB_CALLBACK = 0x00001002;
    static final int PLUGIN_LOGGER_CALLBACK = 0x00001003;

    /************************************************************************************/
    /************************************************************************************/

    /************************************************************************************/
    /****************************** TCPPacket Error codes *************************/
    /******************** TCPPacket.m_intGenReturnCode, TCPPacket.m_intRequestedTaskReturnCode, TCPPacket.m_intResponseTaskReturnCode values ********************/
    static final int FRAMEWORK_PROTOCOL_ERROR = 0x00000001;
    /**
     * These error codes reuse the values 1 and 2 of the first request types; which meaning applies
     * depends on the packet field that holds them.
     */
    static final int FRAMEWORK_PROTOCOL_CLIENT_VALIDATION_ERROR = 0x00000002;

    /************************************************************************************/
    static final String WWNSeperator = ":";
    static final String IPSeperator = ".";
    /************************** Major and Minor number for different plugins *************************************************/
    static final int MAJOR_NUMBER_CORE = 0;
    static final int MINOR_NUMBER_AUTHENTICATE = 1;
    static final int MINOR_NUMBER_NETWORK_CAPABILITY = 2;
    static final int MINOR_NUMBER_LOG_READ_WRITE_SERVICE = 3;
    static final int MINOR_NUMBER_SYS_INFO = 4;

    static final int MINOR_NUMBER_SCHEDULER = 5;
    static final int MAJOR_NUMBER_STORAGE_API = 1;

    static final int MINOR_NUMBER_MEGALIB = 1;
    static final int MINOR_NUMBER_STORELIB = 2;
    static final int MINOR_NUMBER_STORELIBIR = 3;

    /**
     * Ends in a dot, so appending a simple class name yields a package-qualified name: "plugins."
     * + "Foo" gives "plugins.Foo".
     */
    static final String PLUGIN_PACKAGE = "plugins.";
    /************************************************************************************/
    /***********************************************************************************/
    /******************* Storelib Log Run Server Code *******************************/
    static final int STORELIB_SL_SYSTEM_CMD_TYPE = 0;
    static final int STORELIB_SL_REGISTER_AEN = 1;
    static final int STORELIB_SL_UNREGISTER_AEN = 2;
    static final int SL_SUCCESS = 0;
    static final int STORELIB_BUFFER_OFFSET = 4;
    static final int SL_REG_AEN_OUTPUT_T_OFFSET = 108;
    static final int SL_EVENT_DETAIL_T_SIZE = 268;
    /***********************************************************************************/
    /************************************************************************************/
    /*********************Start of Plugin and Excution Action Codes **********************/
    /********************************* Authentication ****************************/
    static final short AUTHENTICATE_USER = 1;

    /********************************* Log Service *******************************/
    static final int LOG_EVENT = 1;
    static final int GET_LOG_EVENT_AS_STRING_ARRAY = 2;
    static final int REGISTER_FOR_NEW_LOG = 3;
    static final int CLEAR_LOG = 4;
    static final int LOG_EVENT_REMOTELY = 5;
    static final int UNREGISTER_FOR_NEW_LOG = 6;

    /******************************* System Info ******************************/
    static final int GET_SYSTEM_INFORMATION = 1;

    /******************************* Scheduler *******************************/
    static final int SCHEDULE_OPERATION = 1;
    static final int GET_SCHEDULER_LOG = 2;
    static final int CLEAR_SCHEDULER_LOG = 3;
    static final int GET_SCHEDULED_OPERATIONS = 4;
    static final int CLEAR_SCHEDULED_OPERATIONS = 5;
    static final int GET_SERVER_TIME = 6;

    /*************************** general purpose codes **************************************/
    static final int GENERIC_SUCCESS = 0;
    static final int GENERIC_FAILURE = 1;
    /************************************************************************************/
    /***********************************Start of server codes **************************/
    static final byte UNKNOWN_SYSTEM = 0x00;
    static final byte DELL_SC_SERVER = 0x08;
    static final byte DELL_WORKSTATION = 0x04;
    /***********************************************************************************/
    // manufacturer codes to be used when generating commands.
    static final int OEM_BASE = 0x0001164c;

    static final int OEM_DELL = 0x00000A01;
    static final int OEM_INTEL = 0x000181C9;

}

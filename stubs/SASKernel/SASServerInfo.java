package SASKernel;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The host a server runs on; the operating system is the one
 * the program runs on.
 */
public class SASServerInfo
{
    private String hostName;
    private String ip;

    /**
     * Creates the information of the host with the given name and address.
     */
    public SASServerInfo(String hostName, String ip)
    {
        this.hostName = hostName;
        this.ip = ip;
    }

    /**
     * Returns the host name.
     */
    public String getHostName()
    {
        return hostName;
    }

    /**
     * Returns the host's IP address.
     */
    public String getIP()
    {
        return ip;
    }

    /**
     * Returns the name of the operating system.
     */
    public String OperatingSystemName()
    {
        return System.getProperty("os.name");
    }

    /**
     * Returns the version of the operating system.
     */
    public String OperatingSystemVersion()
    {
        return System.getProperty("os.version");
    }

    /**
     * Returns the architecture of the operating system.
     */
    public String OperatingSystemArch()
    {
        return System.getProperty("os.arch");
    }

    /**
     * Returns the kind of system: 8 (a server) on a server edition of the operating system, else
     * 4 (a workstation).
     */
    public byte getSystemType()
    {
        String os = OperatingSystemName();
        return os != null && os.indexOf("Server") >= 0 ? (byte)8 : (byte)4;
    }
}

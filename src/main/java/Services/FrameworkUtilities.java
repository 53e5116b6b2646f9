package Services;

import java.net.InetAddress;

/**
 * Helpers shared by the framework's clients.
 */
public class FrameworkUtilities
{
    /**
     * Returns the IP address of this machine, as the log records of the client name it.
     */
    public static String getLocalHostAddress() throws Exception
    {
        // Throws UnknownHostException when the local host name cannot be resolved.
        return InetAddress.getLocalHost().getHostAddress();
    }
}

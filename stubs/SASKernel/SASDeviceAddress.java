package SASKernel;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The adapter ports a device is reached through.
 */
public class SASDeviceAddress
{
    private int lowerPort;
    private int upperPort;

    /**
     * Creates the address of a device reached through the adapter ports lowerPort to upperPort.
     */
    public SASDeviceAddress(int lowerPort, int upperPort)
    {
        this.lowerPort = lowerPort;
        this.upperPort = upperPort;
    }

    /**
     * Returns the lowest adapter port the device is reached through.
     */
    public int getLowerPortNumber()
    {
        return lowerPort;
    }

    /**
     * Returns the highest adapter port the device is reached through.
     */
    public int getUpperPortNumber()
    {
        return upperPort;
    }
}

package SASKernel;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). One service (plug-in) the server runs.
 */
public class PluginInfo
{
    private String wwn;
    private String description;

    /**
     * Creates the description of one plug-in of the server with the given WWN.
     */
    public PluginInfo(String wwn, String description)
    {
        this.wwn = wwn;
        this.description = description;
    }

    /**
     * Returns the WWN ("ip:port") of the server that runs the plug-in.
     */
    public String getWWN()
    {
        return wwn;
    }

    /**
     * Returns the plug-in's description.
     */
    public String getDescription()
    {
        return description;
    }
}

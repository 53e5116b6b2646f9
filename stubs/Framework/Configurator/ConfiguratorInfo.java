package Framework.Configurator;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). One configurator the framework runs.
 */
public class ConfiguratorInfo
{
    private String name;

    /**
     * Creates the description of the configurator with that name.
     */
    public ConfiguratorInfo(String name)
    {
        this.name = name;
    }

    /**
     * Returns the configurator's name.
     */
    public String getName()
    {
        return name;
    }
}

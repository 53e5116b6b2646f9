package Framework.Configurator;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The configurators the framework runs: the ones the setting
 * stub.configurators names; invoking one records it in the logs of the servers logged in to.
 */

import RennoRel.VKInvalidOperationException;
import RennoRel.VKNotRespondingException;
import RennoRel.VKObjectNotPresentException;
import RennoRel.VKOperationFailedException;

import SASKernel.SASServer;

import java.util.ArrayList;

import javax.swing.JFrame;

public class ConfiguratorManager
{
    private static ConfiguratorManager instance;

    private ArrayList configurators = new ArrayList();

    private ConfiguratorManager()
    {
    }

    /**
     * Returns the configurator manager of the program.
     * @param frame the program's main window
     */
    public static ConfiguratorManager getInstance(JFrame frame)
    {
        if (instance == null)
        {
            instance = new ConfiguratorManager();
        }
        return instance;
    }

    /**
     * Finds the configurators: the names in the setting stub.configurators (comma-separated,
     * default "Event Notification Configurator").
     */
    public void discoverConfigurators()
    {
        configurators.clear();
        String[] names = System.getProperty("stub.configurators", "Event Notification Configurator").split(",");
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].trim().length() > 0)
            {
                configurators.add(new ConfiguratorInfo(names[i].trim()));
            }
        }
    }

    /**
     * Returns the number of configurators found.
     */
    public int getConfiguratorCount()
    {
        return configurators.size();
    }

    /**
     * Returns the configurators found.
     */
    public ConfiguratorInfo[] getConfiguratorList()
    {
        return (ConfiguratorInfo[])configurators.toArray(new ConfiguratorInfo[configurators.size()]);
    }

    /**
     * Starts the named configurator; the start is recorded in the log of every server logged in
     * to.
     * @throws VKObjectNotPresentException when no configurator of that name runs, or no server is
     * logged in to
     */
    public void invokeConfigurator(String name) throws VKObjectNotPresentException, VKNotRespondingException, VKInvalidOperationException, VKOperationFailedException
    {
        SASServer[] servers = SASServer.getSessions();
        boolean found = false;
        for (int i = 0; i < configurators.size(); i++)
        {
            found |= ((ConfiguratorInfo)configurators.get(i)).getName().equals(name);
        }
        if (!found || servers.length == 0)
        {
            throw new VKObjectNotPresentException(VKOperationFailedException.MFI_STAT_NOT_FOUND);
        }
        for (int i = 0; i < servers.length; i++)
        {
            servers[i].addLogRecord(0, "Configurator " + name + " started");
        }
    }
}

package SASKernel;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The kernel: it knows the servers the settings name and logs
 * in to them.
 */

import KernelServices.NotifyObject;
import KernelServices.SimpleStatusNotification;

import RennoRel.VKOperationFailedException;

import Services.CommonConstants;
import Services.LogXMLParser;

import java.util.ArrayList;
import java.util.Observable;

import javax.swing.SwingUtilities;

public class SASKernel_2 extends Observable implements ISASObject
{
    /** Status notification code of the messages posted while logging in. */
    private static final int STATUS_NOTIFICATION = 0x201003;

    private ArrayList servers = new ArrayList();

    /**
     * Creates a kernel that knows the servers named by the setting stub.servers
     * (comma-separated, default "localhost"). A server builds its starting inventory on the
     * first login to its name, in any kernel, and keeps its state for the program's life.
     */
    public SASKernel_2()
    {
        String[] names = System.getProperty("stub.servers", "localhost").split(",");
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].trim().length() > 0)
            {
                servers.add(new SASServer(this, servers.size(), names[i].trim()));
            }
        }
    }

    /**
     * Returns the names of the servers this kernel can log in to.
     */
    public String[] getServerNames()
    {
        String[] names = new String[servers.size()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = ((SASServer)servers.get(i)).getInformation().getHostName();
        }
        return names;
    }

    /**
     * Logs in to the named server. While doing so it notifies this kernel's observers, on the
     * calling thread, with status notifications (code 0x201003): connecting (0x1001), logging in
     * (0x1004), one per plug-in (0x1002), scanning adapters (0x2001).
     * @param serverName one of getServerNames()
     * @param user the user name; it must equal the setting stub.user (default: the user.name
     * system property)
     * @param password the password; it must equal the setting stub.password, and with no such
     * setting every login is refused
     * @param mode 0 full access, any other value view only
     * @return the logged-in server
     * @throws VKOperationFailedException SRVR_ZERO_LEN_PWD for an empty password,
     * SRVR_INVALID_USR_PWD for a wrong user or password, NO_CONNECTION for an unknown server
     */
    public SASServer login(String serverName, String user, String password, byte mode) throws VKOperationFailedException
    {
        SASServer server = null;
        for (int i = 0; i < servers.size(); i++)
        {
            if (((SASServer)servers.get(i)).getInformation().getHostName().equals(serverName))
            {
                server = (SASServer)servers.get(i);
            }
        }
        if (server == null)
        {
            throw new VKOperationFailedException(VKOperationFailedException.NO_CONNECTION);
        }
        postStatus(0x1001, null, server.getSvrWWN());
        postStatus(0x1004, server, new Byte(mode));
        if (password == null || password.length() == 0)
        {
            throw new VKOperationFailedException(VKOperationFailedException.SRVR_ZERO_LEN_PWD);
        }
        String expected = System.getProperty("stub.password");
        if (expected == null || !expected.equals(password)
            || !System.getProperty("stub.user", System.getProperty("user.name")).equals(user))
        {
            throw new VKOperationFailedException(VKOperationFailedException.SRVR_INVALID_USR_PWD);
        }
        server.open(user, mode);
        PluginInfo[] plugins = server.getPluginList();
        for (int i = 0; i < plugins.length; i++)
        {
            postStatus(0x1002, server, plugins[i]);
        }
        postStatus(0x2001, server, null);
        return server;
    }

    /**
     * Logs out of every server this kernel is still logged in to; the servers keep their state
     * and their running tasks.
     */
    public void destroyKernel()
    {
        for (int i = 0; i < servers.size(); i++)
        {
            ((SASServer)servers.get(i)).close();
        }
    }

    /**
     * Returns the kernel's version.
     */
    public String getSASKernelVersion()
    {
        return "1.0 (stand-in)";
    }

    /**
     * Returns the kernel's ID, 0.
     */
    public int getID()
    {
        return 0;
    }

    /**
     * Returns null: the kernel has no parent.
     */
    public ISASObject parent()
    {
        return null;
    }

    /**
     * Stand-in: called by a logged-in server for each record appended to its log; notifies this
     * kernel's observers on the Swing event thread with NotifyObject(PLUGIN_LOGGER_CALLBACK,
     * record).
     */
    public void notifyLogRecord(LogXMLParser record)
    {
        final NotifyObject notify = new NotifyObject(CommonConstants.PLUGIN_LOGGER_CALLBACK, record);
        Runnable post = new Runnable()
        {
            public void run()
            {
                setChanged();
                notifyObservers(notify);
            }
        };
        if (SwingUtilities.isEventDispatchThread())
        {
            post.run();
        }
        else
        {
            SwingUtilities.invokeLater(post);
        }
    }

    private void postStatus(int type, Object source, Object object)
    {
        setChanged();
        notifyObservers(new NotifyObject(STATUS_NOTIFICATION, new SimpleStatusNotification(type, source, object)));
    }
}

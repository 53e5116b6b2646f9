package SASKernel;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). One login to a server: the session, and the server's
 * controllers and event log, which every login to the same host name shares for as long as the
 * program runs.
 */

import RennoRel.VKObjectNotPresentException;
import RennoRel.VKOperationFailedException;

import SASKernel.LibraryAPI.StoreLib.SL_PARTITION_DETAILS_T;
import SASKernel.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASLogicalDrive;

import Services.CommonConstants;
import Services.KernelConstants;
import Services.LogXMLParser;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Observable;

public class SASServer extends Observable implements ISASObject
{
    /** The servers logged in to, in all kernels. */
    private static ArrayList sessions = new ArrayList();

    /** The state of each server (Host), by host name; it lives as long as the program. */
    private static HashMap hosts = new HashMap();

    /** What a server keeps whoever logs in: its controllers and its event log. */
    private static class Host
    {
        ArrayList adapters = new ArrayList();
        ArrayList log = new ArrayList();
        int nextSeqNum = 1;
    }

    private SASKernel_2 kernel;
    private int id;
    private SASServerInfo info;
    private Host host;
    private String user;
    private byte loginMode;
    private boolean loggedIn = false;

    SASServer(SASKernel_2 kernel, int id, String hostName)
    {
        this.kernel = kernel;
        this.id = id;
        String ip = hostName.equalsIgnoreCase("localhost") ? InetAddress.getLoopbackAddress().getHostAddress() : hostName;
        info = new SASServerInfo(hostName, ip);
        synchronized (hosts)
        {
            host = (Host)hosts.get(hostName);
            if (host == null)
            {
                host = new Host();
                hosts.put(hostName, host);
            }
        }
    }

    /**
     * Opens a session; the first one to the host builds the starting inventory: a RAID controller
     * and an integrated-RAID controller. The controllers work for the newest session.
     */
    void open(String user, byte mode)
    {
        synchronized (host)
        {
            if (host.adapters.size() == 0)
            {
                host.adapters.add(new SASAdapter(this, 0, 1));
                host.adapters.add(new SASAdapter(this, 1, 2));
            }
            for (int i = 0; i < host.adapters.size(); i++)
            {
                ((SASAdapter)host.adapters.get(i)).setServer(this);
            }
        }
        this.user = user;
        loginMode = mode;
        loggedIn = true;
        synchronized (sessions)
        {
            sessions.remove(this);
            sessions.add(this);
        }
    }

    /**
     * Ends the session, if any; the server keeps its state and its running tasks.
     */
    void close()
    {
        try
        {
            logout();
        }
        catch (VKOperationFailedException ex)
        {
        }
    }

    /**
     * Returns the server's controllers (SASAdapter objects).
     */
    public ArrayList getAdapterArrayList()
    {
        return new ArrayList(host.adapters);
    }

    /**
     * Returns the host the server runs on.
     */
    public SASServerInfo getInformation()
    {
        return info;
    }

    /**
     * Returns the framework's version, Services.CommonConstants.FRAMEWORK_VERSION.
     */
    public String getFrameworkVersion()
    {
        return CommonConstants.FRAMEWORK_VERSION;
    }

    /**
     * Returns the server's plug-ins: the core services and one storage library per kind of
     * controller present.
     */
    public PluginInfo[] getPluginList()
    {
        ArrayList list = new ArrayList();
        list.add(new PluginInfo(getSvrWWN(), "Authentication Plug-in"));
        list.add(new PluginInfo(getSvrWWN(), "Event Log Plug-in"));
        list.add(new PluginInfo(getSvrWWN(), "System Information Plug-in"));
        boolean raid = false;
        boolean ir = false;
        for (int i = 0; i < host.adapters.size(); i++)
        {
            raid |= ((SASAdapter)host.adapters.get(i)).getAdapterType() != 2;
            ir |= ((SASAdapter)host.adapters.get(i)).getAdapterType() == 2;
        }
        if (raid)
        {
            list.add(new PluginInfo(getSvrWWN(), "RAID Storage Library Plug-in"));
        }
        if (ir)
        {
            list.add(new PluginInfo(getSvrWWN(), "Integrated RAID Storage Library Plug-in"));
        }
        return (PluginInfo[])list.toArray(new PluginInfo[list.size()]);
    }

    /**
     * Returns the server's WWN, "ip:port".
     */
    public String getSvrWWN()
    {
        return info.getIP() + CommonConstants.WWNSeperator + KernelConstants.FRAMEWORK_PORT_NO;
    }

    /**
     * Returns the name of the logged-in user as UTF-16LE bytes, or null before the first login.
     */
    public byte[] getUsrName()
    {
        try
        {
            return user == null ? null : user.getBytes("UTF-16LE");
        }
        catch (UnsupportedEncodingException ex)
        {
            return null;
        }
    }

    /**
     * Returns 0 while the session is open, VKOperationFailedException.NO_CONNECTION after logout.
     */
    public int pollLoggedInFramework()
    {
        return loggedIn ? 0 : VKOperationFailedException.NO_CONNECTION;
    }

    /**
     * Registers for controller events. The stand-in delivers them to the objects' observers
     * always, so there is nothing to do.
     */
    public void RegistrationCommandForAEN()
    {
    }

    /**
     * Scans the controllers again. The stand-in's state is the controllers' own, so the objects
     * and their IDs stay as they are.
     * @throws VKOperationFailedException NO_CONNECTION when not logged in
     */
    public void rescan() throws VKOperationFailedException
    {
        checkSession();
    }

    /**
     * Ends the session; the controllers keep their state and their running tasks.
     * @throws VKOperationFailedException NO_CONNECTION when not logged in
     */
    public void logout() throws VKOperationFailedException
    {
        checkSession();
        loggedIn = false;
        synchronized (sessions)
        {
            sessions.remove(this);
        }
    }

    /**
     * Registers for the log in the given language (2-byte country code). The stand-in's records
     * are in English.
     */
    public void registerLogRecord(byte[] language, byte[] country)
    {
    }

    /**
     * Returns copies of up to count log records (Services.LogXMLParser), oldest first, starting
     * with sequence number first.
     */
    public ArrayList readLogRecord(int first, int count, byte[] language, byte[] country)
    {
        ArrayList list = new ArrayList();
        synchronized (host)
        {
            for (int i = 0; i < host.log.size() && list.size() < count; i++)
            {
                LogXMLParser record = (LogXMLParser)host.log.get(i);
                if (Integer.parseInt(record.getTagValue("seqNum")) >= first)
                {
                    list.add(copy(record));
                }
            }
        }
        return list;
    }

    /**
     * Appends a record written by the program: one LogXMLParser line with the attributes context
     * (LOGON, LOGOUT, CLEAR) and tag1, tag2, ... (user, address, access); the message is composed
     * from them.
     */
    public void writeLogRecord(String xml)
    {
        LogXMLParser in;
        try
        {
            in = new LogXMLParser(xml);
        }
        catch (Exception ex)
        {
            return;
        }
        String context = in.getTagValue("context");
        String userName = in.getTagValue("tag1");
        String from = in.getTagValue("tag2");
        String access = in.getTagValue("tag3");
        String message;
        if ("LOGON".equals(context))
        {
            message = "User " + userName + " logged in from " + from
                + ("$ACCESS_VIEW".equals(access) ? " with View Only access" : " with Full Access");
        }
        else if ("LOGOUT".equals(context))
        {
            message = "User " + userName + " logged out from " + from;
        }
        else if ("CLEAR".equals(context))
        {
            message = "Log cleared by user " + userName + " from " + from;
        }
        else
        {
            message = context;
            for (int i = 1; in.getTagValue("tag" + i) != null; i++)
            {
                message += " " + in.getTagValue("tag" + i);
            }
        }
        addLogRecord(0, message);
    }

    /**
     * Empties the log; sequence numbers go on from where they were.
     * @throws VKOperationFailedException NO_CONNECTION when not logged in, SRVR_FULLACCESSDENIED in
     * a view-only session
     */
    public void clearLogRecord() throws VKOperationFailedException
    {
        checkSession();
        if (isViewOnly())
        {
            throw new VKOperationFailedException(VKOperationFailedException.SRVR_FULLACCESSDENIED);
        }
        synchronized (host)
        {
            host.log.clear();
        }
    }

    /**
     * Ends the registration for the log. New records still reach the kernel's observers while the
     * session is open.
     */
    public void unregisterLog()
    {
    }

    /**
     * Returns the partitions the operating system sees on an OS drive: the virtual disk whose
     * target ID is osDrive on the controller with the given receiver WWN. An unknown drive has no
     * partitions.
     */
    public SL_PARTITION_INFO_T getPartitionInfo(String receiverWWN, int osDrive)
    {
        for (int i = 0; i < host.adapters.size(); i++)
        {
            SASAdapter adapter = (SASAdapter)host.adapters.get(i);
            if (!adapter.getReceiverWWN().equals(receiverWWN))
            {
                continue;
            }
            try
            {
                ArrayList lds = adapter.getSASObjectsArrayList((short)0x2000);
                for (int j = 0; j < lds.size(); j++)
                {
                    if (((SASLogicalDrive)lds.get(j)).getID() == osDrive)
                    {
                        return ((SASLogicalDrive)lds.get(j)).getPartitionInfo();
                    }
                }
            }
            catch (VKObjectNotPresentException ex)
            {
            }
        }
        SL_PARTITION_INFO_T none = new SL_PARTITION_INFO_T();
        none.PartitionDetails = new SL_PARTITION_DETAILS_T[0];
        return none;
    }

    /**
     * Returns the server's ID, its position in the setting stub.servers.
     */
    public int getID()
    {
        return id;
    }

    /**
     * Returns the kernel (SASKernel_2).
     */
    public ISASObject parent()
    {
        return kernel;
    }

    /**
     * Stand-in: true in a view-only session (login mode other than 0).
     */
    public boolean isViewOnly()
    {
        return loginMode != 0;
    }

    /**
     * Stand-in: appends a record with the given event code and message to the log; the kernel of
     * each open session to the host passes it on to its observers.
     * @param code the event number (0 for records of the program and the configurators)
     */
    public void addLogRecord(int code, String message)
    {
        LogXMLParser record;
        synchronized (host)
        {
            try
            {
                record = new LogXMLParser("<LogRecord/>");
            }
            catch (Exception ex)
            {
                return;
            }
            Calendar now = Calendar.getInstance();
            record.setTagValue("id", "" + code);
            record.setTagValue("seqNum", "" + host.nextSeqNum++);
            record.setTagValue("dd", "" + now.get(Calendar.DAY_OF_MONTH));
            record.setTagValue("month", "" + (now.get(Calendar.MONTH) + 1));
            record.setTagValue("yyyy", "" + now.get(Calendar.YEAR));
            record.setTagValue("hh", "" + now.get(Calendar.HOUR_OF_DAY));
            record.setTagValue("mm", "" + now.get(Calendar.MINUTE));
            record.setTagValue("ss", "" + now.get(Calendar.SECOND));
            record.setTagValue("localizedMessage", message);
            host.log.add(record);
        }
        SASServer[] open = getSessions();
        for (int i = 0; i < open.length; i++)
        {
            if (open[i].host == host)
            {
                open[i].kernel.notifyLogRecord(copy(record));
            }
        }
    }

    /**
     * Stand-in: returns the servers logged in to, in all kernels.
     */
    public static SASServer[] getSessions()
    {
        synchronized (sessions)
        {
            return (SASServer[])sessions.toArray(new SASServer[sessions.size()]);
        }
    }

    private void checkSession() throws VKOperationFailedException
    {
        if (!loggedIn)
        {
            throw new VKOperationFailedException(VKOperationFailedException.NO_CONNECTION);
        }
    }

    private static LogXMLParser copy(LogXMLParser record)
    {
        try
        {
            return new LogXMLParser(record.getXML());
        }
        catch (Exception ex)
        {
            return record;
        }
    }
}

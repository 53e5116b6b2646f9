package KernelServices;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A status message posted while a server is logged in to.
 */
public class SimpleStatusNotification
{
    private int type;
    private Object source;
    private Object statusObject;

    /**
     * Creates a status notification.
     * @param type 0x1001 connecting (object: the WWN "ip:port"), 0x1002 loading a plug-in
     * (object: its PluginInfo), 0x1004 logging in (object: the Byte login mode, source: the
     * SASServer), 0x2001 scanning adapters
     * @param source the object the status is about, or null
     * @param statusObject the object the status carries, or null
     */
    public SimpleStatusNotification(int type, Object source, Object statusObject)
    {
        this.type = type;
        this.source = source;
        this.statusObject = statusObject;
    }

    /**
     * Returns the status type (see the constructor).
     */
    public int getStatusNotificationType()
    {
        return type;
    }

    /**
     * Returns the object the status is about, or null.
     */
    public Object getSource()
    {
        return source;
    }

    /**
     * Returns the object the status carries, or null.
     */
    public Object getStatusNotificationObject()
    {
        return statusObject;
    }
}

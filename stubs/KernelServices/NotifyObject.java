package KernelServices;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The notification the kernel objects pass to their
 * observers.
 */
public class NotifyObject
{
    private int notifyCode;
    private Object notifyObject;

    /**
     * Creates a notification.
     * @param code the notification code: 0x102000 + event number for a controller event, 0x201003
     * for a status notification during login, 0x1003 for a new server log record
     * @param object what the notification carries: an MR_EVT_DETAIL, a SimpleStatusNotification
     * or a Services.LogXMLParser record
     */
    public NotifyObject(int code, Object object)
    {
        notifyCode = code;
        notifyObject = object;
    }

    /**
     * Returns the notification code.
     */
    public int getNotifyCode()
    {
        return notifyCode;
    }

    /**
     * Returns the object the notification carries.
     */
    public Object getNotifyObject()
    {
        return notifyObject;
    }
}

package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * This class acts as a interface between the array object
 * and GUI and provides all the attributes of the array object
 * in a format previewable to the GUI. An array is a group of
 * physical drives whose space the virtual disks use.
 */
public class ArrayHelper extends Observable implements GUIHelperInterface {

    /** The array shown */
    private SASArray array;

    /** The helper of the array's adapter */
    private GUIHelperInterface parent;

    /** The status */
    private int status = 0;

    /**
     * Creates the helper and observes the array.
     *
     * @param array the array
     * @param parentObject the helper of the array's adapter
     */
    public ArrayHelper(SASArray array, GUIHelperInterface parentObject) {
        this.array = array;
        this.parent = parentObject;
        // The helper observes the array so that update() can pass the array's notifications on to
        // the GUI.
        array.addObserver(this);
    }

    /**
     * Returns the array.
     *
     * @return the SASArray
     */
    public ISASObject getDeviceObject() {
        return array;
    }

    /**
     * Returns "Array", the array reference and the array's size.
     *
     * @return the node text
     */
    public String getText() {
        // The size is stored in blocks and shown in GB, e.g. "Array 2 : " followed by the
        // converted size.
        return Resource.getString("ARRAY_TEXT", "Array") + " " + array.getID() + " : "
                + KernelConstants.MBtoGB(KernelConstants.BLK2MB(array.getSize()));
    }

    /**
     * Returns the node text.
     *
     * @return the node text
     */
    public String toString() {
        return getText();
    }

    /**
     * Returns the node text as HTML.
     *
     * @return the description
     */
    public String getDescription() {
        return "<html>" + getText() + "</html>";
    }

    /**
     * Returns 4, the kind of an array.
     *
     * @return 4
     */
    public byte getType() {
        return 4;
    }

    /**
     * Returns the icon of an array.
     *
     * @return the image name
     */
    public String getIcon() {
        return Resource.getString("ARRAY_IMAGE", "array.jpg");
    }

    /**
     * Status 1 means failed, 2 degraded and 3 needs attention. Any other value, including the
     * initial 0, gives no icon.
     *
     * @return the image name, or null
     */
    public String getStatusIcon() {
        if (status == 2)
            return Resource.getString("DEGRADED_IMAGE", "degraded.jpg");
        else if (status == 1)
            return Resource.getString("FAILED_IMAGE", "failed.jpg");
        else if (status == 3)
            return Resource.getString("NEEDS_ATTENTION_IMAGE", "needatn.jpg");
        return null;
    }

    /**
     * Returns the status set last.
     *
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets the status.
     *
     * @param stat the status
     */
    public void setStatus(int stat) {
        status = stat;
    }

    /**
     * Arrays have no operations; callers must check for null.
     *
     * @return null
     */
    public ArrayList getOperationList() {
        // This returns null, not an empty list, so callers that iterate without a check will fail.
        return null;
    }

    /**
     * Every operation is refused for arrays.
     *
     * @param opId the operation code
     * @return false
     */
    public boolean isOperationAllowed(int opId) {
        return false;
    }

    /**
     * Does nothing: arrays have no operations.
     *
     * @param op the operation
     */
    public void issueOperation(OperationDetails op) {
    }

    /**
     * Arrays run no long tasks of their own, so this always throws.
     *
     * @return never
     * @throws Exception always
     */
    public ProgressInfo getProgressInfo() throws Exception {
        // Callers must catch this exception. Arrays never report progress.
        throw new Exception("No Progress");
    }

    /**
     * Builds the property rows: array ID, number of drives, their device IDs, size and free
     * space (all drives together).
     *
     * @return a list of PropertyInfo
     */
    public ArrayList getPropertyList() {
        ArrayList propList = new ArrayList();
        PropertyInfo info;

        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_ARRAYID_TEXT", "Array ID");
        info.value = array.getID() + "";
        info.description = info.name;
        propList.add(info);

        // The drive count and the ID list both come from this one array, so they always agree.
        SASPhysicalDrive[] drives = array.getPhysicalDriveList();
        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_ARRAYDRIVECOUNT_TEXT", "Number of Physical Drives");
        info.value = drives.length + "";
        info.description = info.name;
        propList.add(info);

        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < drives.length; i++) {
            // The IDs are joined with ", " in the array's drive order, e.g. "0, 3, 5". No drives
            // gives an empty string.
            if (i > 0) ids.append(", ");
            ids.append(drives[i].getDeviceId());
        }
        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_ARRAYDRIVES_TEXT", "Physical Drive IDs");
        info.value = ids.toString();
        info.description = info.name;
        propList.add(info);

        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_ARRAYSIZE_TEXT", "Size");
        info.value = KernelConstants.MBtoGB(KernelConstants.BLK2MB(array.getSize()));
        info.description = info.name;
        propList.add(info);

        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_ARRAYFREESIZE_TEXT", "Free Space");
        // Free space is in blocks too, converted the same way as the size.
        info.value = KernelConstants.MBtoGB(KernelConstants.BLK2MB(array.getFreeSize()));
        info.description = info.name;
        propList.add(info);

        return propList;
    }

    /**
     * Returns the helper of the array's adapter.
     *
     * @return the parent helper
     */
    public GUIHelperInterface getParent() {
        return parent;
    }

    /**
     * Notifications from the array are passed on to this helper's observers.
     *
     * @param o the array
     * @param arg the notification
     */
    public void update(Observable o, Object arg) {
        // java.util.Observable drops notifyObservers() unless setChanged() was called first.
        setChanged();
        // The array's argument is passed on unchanged.
        notifyObservers(arg);
    }
}

package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASBatteryBackUp;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * This class acts as a interface between the battery backup unit
 * of an adapter and GUI and provides its attributes in a format
 * previewable to the GUI.
 */
public class BBUHelper extends Observable implements GUIHelperInterface {

    /** The helper of the adapter holding the battery */
    private AdapterHelper adapter;

    /** The battery backup unit */
    private SASBatteryBackUp bbu;

    /** The status */
    private int status = 0;

    /**
     * Creates the helper and observes the battery backup unit.
     *
     * @param adapter the helper of the adapter holding the battery
     * @param bbu the battery backup unit
     */
    public BBUHelper(AdapterHelper adapter, SASBatteryBackUp bbu) {
        this.adapter = adapter;
        this.bbu = bbu;
        // Observing the battery lets update() pass its notifications on to this helper's
        // observers. Without this, the tree and panels never hear of battery changes.
        bbu.addObserver(this);
    }

    /**
     * Returns the battery backup unit.
     *
     * @return the SASBatteryBackUp
     */
    public ISASObject getDeviceObject() {
        return bbu;
    }

    /**
     * Returns the node text.
     *
     * @return the node text
     */
    public String getText() {
        // The text holds no ID, so every battery node reads the same.
        return Resource.getString("BBU_TEXT", "Battery Backup Unit");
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
     * Returns 5, the kind of a battery backup unit.
     *
     * @return 5
     */
    public byte getType() {
        // The main window restores the selected node after a rescan by this kind and the ID, so
        // the value must stay 5 and differ from every other helper's.
        return 5;
    }

    /**
     * Returns the icon of a battery backup unit, the controller picture unless the language
     * file names another.
     *
     * @return the image name
     */
    public String getIcon() {
        return Resource.getString("BBU_IMAGE", "controller_standard.jpg");
    }

    /**
     * Status 1 means failed, 2 degraded and 3 needs attention. Any other value, including the
     * initial 0, gives no icon.
     *
     * @return the image name, or null
     */
    public String getStatusIcon() {
        // The status is only what setStatus stored last; nothing here reads it from the battery.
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
     * The battery has no operations; callers must check for null.
     *
     * @return null
     */
    public ArrayList getOperationList() {
        return null;
    }

    /**
     * Every operation is refused for the battery.
     *
     * @param opId the operation code
     * @return false
     */
    public boolean isOperationAllowed(int opId) {
        return false;
    }

    /**
     * Does nothing: the battery has no operations.
     *
     * @param op the operation
     */
    public void issueOperation(OperationDetails op) {
    }

    /**
     * The battery runs no long tasks, so this always throws.
     *
     * @return never
     * @throws Exception always
     */
    public ProgressInfo getProgressInfo() throws Exception {
        throw new Exception("No Progress");
    }

    /**
     * Builds the property rows: battery type, voltage, temperature and charge, read from the
     * battery each time.
     *
     * @return a list of PropertyInfo
     */
    public ArrayList getPropertyList() {
        // The values are read from the battery on every call, so the panel shows current readings.
        // The units are appended here; for example, a voltage of 4020 shows as "4020 mV".
        ArrayList propList = new ArrayList();
        PropertyInfo info;

        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_BBUTYPE_TEXT", "Battery Type");
        info.value = bbu.getBatteryType();
        // No row has a description of its own, so the name serves as one.
        info.description = info.name;
        propList.add(info);

        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_BBUVOLTAGE_TEXT", "Voltage");
        info.value = bbu.getVoltage() + " mV";
        info.description = info.name;
        propList.add(info);

        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_BBUTEMPERATURE_TEXT", "Temperature");
        info.value = bbu.getTemperature() + " C";
        info.description = info.name;
        propList.add(info);

        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_BBUCHARGE_TEXT", "Charge");
        info.value = bbu.getChargePercent() + " %";
        info.description = info.name;
        propList.add(info);

        return propList;
    }

    /**
     * Returns the helper of the battery's adapter.
     *
     * @return the AdapterHelper
     */
    public GUIHelperInterface getParent() {
        return adapter;
    }

    /**
     * Notifications from the battery are passed on to this helper's observers.
     *
     * @param o the battery
     * @param arg the notification
     */
    public void update(Observable o, Object arg) {
        // java.util.Observable only notifies while its changed flag is set, so setChanged must
        // come first. Without it the notification is dropped silently.
        setChanged();
        notifyObservers(arg);
    }
}

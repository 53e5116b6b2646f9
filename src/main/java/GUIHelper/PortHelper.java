package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_INFO;
import SASKernel.Operations.OperationDetails;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * This class acts as a interface between one port of an adapter
 * and GUI. The port has no kernel object of its own: the tree lists
 * the enclosures and devices connected to it under its node, and
 * its properties come from the adapter's information.
 */
public class PortHelper extends Observable implements GUIHelperInterface {

    /** The helper of the adapter the port belongs to */
    private AdapterHelper adapter;

    /** The port number, counted from 0 */
    private int port;

    /**
     * Creates the helper of one adapter port.
     *
     * @param adapter the helper of the adapter
     * @param port the port number, counted from 0
     */
    public PortHelper(AdapterHelper adapter, int port) {
        // No observer is registered, since a port has no kernel object, so update() receives
        // nothing from one.
        this.adapter = adapter;
        this.port = port;
    }

    /**
     * A port has no kernel object of its own, so each selection of its node builds its panel
     * afresh.
     *
     * @return null
     */
    public ISASObject getDeviceObject() {
        return null;
    }

    /**
     * Returns "Port" and the port number.
     *
     * @return the node text
     */
    public String getText() {
        // The first port shows as "Port 0".
        return Resource.getString("PORT_TEXT", "Port") + " " + port;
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
     * Returns the node text.
     *
     * @return the description
     */
    public String getDescription() {
        return getText();
    }

    /**
     * Returns 7, the kind of an adapter port.
     *
     * @return 7
     */
    public byte getType() {
        return 7;
    }

    /**
     * Returns the icon of a port, the controller picture unless the language file names
     * another.
     *
     * @return the image name
     */
    public String getIcon() {
        return Resource.getString("PORT_IMAGE", "controller_standard.jpg");
    }

    /**
     * Ports show no state icon.
     *
     * @return null
     */
    public String getStatusIcon() {
        return null;
    }

    /**
     * Ports have no state.
     *
     * @return 0
     */
    public int getStatus() {
        return 0;
    }

    /**
     * Ports have no state, so values set here are discarded.
     *
     * @param stat ignored
     */
    public void setStatus(int stat) {
    }

    /**
     * Ports have no operations; callers must check for null.
     *
     * @return null
     */
    public ArrayList getOperationList() {
        return null;
    }

    /**
     * Every operation is refused for ports.
     *
     * @param opId the operation code
     * @return false
     */
    public boolean isOperationAllowed(int opId) {
        return false;
    }

    /**
     * Does nothing: ports have no operations.
     *
     * @param op the operation
     */
    public void issueOperation(OperationDetails op) {
    }

    /**
     * Ports run no long tasks, so this always throws.
     *
     * @return never
     * @throws Exception always
     */
    public ProgressInfo getProgressInfo() throws Exception {
        throw new Exception("No Progress");
    }

    /**
     * Builds the property rows: the port number and the adapter's SAS address for the port.
     * Ports 0 to 7 take their address from the adapter's port address list; higher ports, on
     * adapters supporting more than 8 phys, from the second list, numbered from 8. A port with
     * no address in those lists shows an empty address.
     *
     * @return a list of PropertyInfo
     */
    public ArrayList getPropertyList() {
        ArrayList propList = new ArrayList();
        PropertyInfo info;

        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_PORTNUMBER_TEXT", "Port Number");
        info.value = port + "";
        info.description = info.name;
        propList.add(info);

        // The adapter's information is read on every call, so the address follows the adapter's
        // current data.
        MR_CTRL_INFO adapterInfo = adapter.getAdapterInfo();
        long[] addrList = null;
        int index = port;
        // Port 3 uses index 3 of the first list, and port 10 uses index 2 of the second list. If
        // the adapter's flag is 0 for ports 8 and up, addrList stays null and the address shows
        // empty.
        if (port < 8) {
            addrList = adapterInfo.getdeviceInterface_MR_CTRL_INFO().getportAddr();
        } else if (adapterInfo.getadapterOperations_MR_CTRL_INFO().getSupportMoreThan8Phys() != 0) {
            addrList = adapterInfo.getDeviceInterfacePortAddr2();
            index = port - 8;
        }
        info = new PropertyInfo();
        info.name = Resource.getString("PROPERTY_SASADDR_TEXT", "Backend SAS Address");
        // The length check covers lists shorter than the port index, which otherwise would throw.
        if (addrList != null && index < addrList.length) {
            info.value = "0x" + Long.toHexString(addrList[index]).toUpperCase().trim();
        } else {
            info.value = "";
        }
        info.description = info.name;
        propList.add(info);

        return propList;
    }

    /**
     * Returns the helper of the port's adapter.
     *
     * @return the AdapterHelper
     */
    public GUIHelperInterface getParent() {
        return adapter;
    }

    /**
     * A port observes nothing; notifications are ignored.
     *
     * @param o the observable
     * @param arg the notification
     */
    public void update(Observable o, Object arg) {
    }
}

package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.Operations.OperationDetails;

import java.util.ArrayList;
import java.util.Observer;

/**
 * What the trees and panels know of an object they show: a helper wraps one kernel object (or a
 * part of one, such as an adapter port) and gives its text, icons, state, properties, operations
 * and progress. Helpers observe their kernel object and pass its notifications on to their own
 * observers.
 */
public interface GUIHelperInterface extends Observer {

    /**
     * Returns the kernel object this helper shows.
     *
     * @return the kernel object, or null when the node has none of its own (port, expander)
     */
    ISASObject getDeviceObject();

    /**
     * Returns the text of the object's tree node.
     *
     * @return the node text
     */
    String getText();

    /**
     * Returns the longer text shown as the node's tool tip.
     *
     * @return the description
     */
    String getDescription();

    /**
     * Returns the kind of object: 0 server, 1 adapter, 2 physical drive, 3 virtual disk,
     * 4 array, 5 battery backup unit, 6 enclosure, 7 adapter port, 8 expander, 9 CD-ROM,
     * 10 tape. The main window restores the selected node after a rescan by kind and ID.
     *
     * @return the kind
     */
    byte getType();

    /**
     * Returns the image file name of the node's icon.
     *
     * @return the image name
     */
    String getIcon();

    /**
     * Returns the image file name of the icon showing the object's state.
     *
     * @return the image name, or null when the state needs no icon
     */
    String getStatusIcon();

    /**
     * Returns the object's state.
     *
     * @return the state code
     */
    int getStatus();

    /**
     * Sets the state shown for the object, for helpers that keep one of their own.
     *
     * @param status the state code
     */
    void setStatus(int status);

    /**
     * Returns the operations the object allows now.
     *
     * @return a list of OperationDetails, or null when the object has no operations
     */
    ArrayList getOperationList();

    /**
     * Asks the user to confirm an operation where needed and tells whether it may run.
     *
     * @param opCode the operation code
     * @return true when the operation is to be issued
     */
    boolean isOperationAllowed(int opCode);

    /**
     * Runs an operation on the object; failures are shown to the user.
     *
     * @param op the operation, one of getOperationList()
     */
    void issueOperation(OperationDetails op);

    /**
     * Returns the progress of the long task running on the object.
     *
     * @return the progress
     * @throws Exception when no task is running
     */
    ProgressInfo getProgressInfo() throws Exception;

    /**
     * Returns the object's properties, in the order they are shown.
     *
     * @return a list of PropertyInfo, or null when there are none
     */
    ArrayList getPropertyList();

    /**
     * Returns the helper of the object above this one in the tree.
     *
     * @return the parent helper, or null for the server
     */
    GUIHelperInterface getParent();
}

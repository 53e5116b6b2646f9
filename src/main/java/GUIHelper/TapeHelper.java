/*
 * Adapts one SASTape to the GUIHelperInterface so it can be shown as a node with a label, an icon,
 * a parent adapter and a list of name/value properties. The constructor copies the tape's ids and
 * its MR_PD_INFO record, then registers as an Observer of the tape. Because update is empty, those
 * copies stay as they were at construction. Most interface methods give fixed answers: no
 * operations, no progress and no state text. Only getStatus and getPropertyList read from the tape
 * again on each call.
 */
package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASPhysical.SASTape;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

public class TapeHelper
extends Observable
implements GUIHelperInterface {

    private int ph_id;
    /**
     * Captured once at construction and used in the node label; getPropertyList asks the tape for
     * its device id afresh instead.
     */
    private short deviceID;
    private AdapterHelper parent;
    /**
     * Drive information record kept from construction; the SCSI type and SAS address rows in
     * getPropertyList come from this copy.
     */
    private MR_PD_INFO pdInfo;
    private int enclosureID;
    private SASTape phDevice;

    public TapeHelper(SASTape phy, AdapterHelper parentObject) {
        this.phDevice = phy;
        this.ph_id = phy.getID();
        this.deviceID = phy.getDeviceId();
        this.parent = parentObject;
        this.pdInfo = phy.getInformation();
        this.enclosureID = pdInfo.getenclDeviceId();
        // Registers for the tape's change notifications, but update below ignores them, so nothing
        // cached here is refreshed.
        phy.addObserver(this);
    }

    public ISASObject getDeviceObject() {
        return phDevice;
    }

    public String getText() {
        // With the default text and device id 3 this yields "TAPE 3"; toString and getDescription
        // build on the same string.
        return Resource.getString("DEV_TAPE_TEXT",
                "TAPE") + " " + deviceID;
    }

    public String toString() {
        return getText();
    }

    public String getDescription() {
        return "<html>" + getText() + "</html>";
    }

    public String getState() {
        return null;
    }

    public byte getType() {
        return 10;
    }

    public String getIcon() {
        return TapeHelper.getIcon(phDevice);
    }

    /**
     * The tape argument is not consulted, so every tape gets the same icon resource.
     */
    public static String getIcon(SASTape tape) {
        return Resource.getString("TAPE_IMAGE",
                "tape.jpg");
    }

    public int getEnclosureID() {
        return enclosureID;
    }

    public ArrayList getOperationList() {
        return null;
    }

    public boolean isOperationAllowed(int opId) {
        return false;
    }

    public void issueOperation(OperationDetails op) {
    }

    public ProgressInfo getProgressInfo() throws Exception {
        // Always throws, so a caller asking a tape node for progress must catch the exception.
        throw new Exception("No Progress");
    }

    /**
     * Rows are added in a fixed order: product, vendor, revision, device id, slot (only when
     * known), SCSI type, then one row per SAS address.
     */
    public ArrayList getPropertyList() {

        ArrayList propList = new ArrayList();

        PropertyInfo infoProductID = new PropertyInfo();
        infoProductID.name = Resource.getString("PROPERTY_PRODUCTINFO_TEXT",
                "Product Info");
        infoProductID.value = phDevice.getProductInfo();
        infoProductID.description = Resource.getString("PROPERTY_PRODUCTINFO_TEXT",
                "Product Info");
        propList.add(infoProductID);

        PropertyInfo infoVendorInfo = new PropertyInfo();
        infoVendorInfo.name = Resource.getString("PROPERTY_VENDORINFO_TEXT",
                "Vendor ID");
        infoVendorInfo.value = phDevice.getVendorInfo();
        infoVendorInfo.description = Resource.getString("PROPERTY_VENDORINFO_TEXT",
                "Vendor ID");
        propList.add(infoVendorInfo);

        PropertyInfo infoRevisionLevel = new PropertyInfo();
        infoRevisionLevel.name = Resource.getString("PROPERTY_REVLEVEL_TEXT",
                "Revision Level");
        infoRevisionLevel.value = phDevice.getProductRevisionLevel();
        infoRevisionLevel.description = Resource.getString("PROPERTY_REVLEVEL_TEXT",
                "Revision Level");
        propList.add(infoRevisionLevel);

        PropertyInfo infodeviceId = new PropertyInfo();
        infodeviceId.name = Resource.getString("PROPERTY_DEVICEID_TEXT",
                "Device ID");
        infodeviceId.value = phDevice.getDeviceId() + "";
        infodeviceId.description = Resource.getString("PROPERTY_DEVICEID_TEXT",
                "Device ID");
        propList.add(infodeviceId);

        // 0xFF marks an unknown slot
        if (phDevice.getInformation().getslotNumber() != '\u00ff') {
            PropertyInfo infoSlotNumber = new PropertyInfo();
            infoSlotNumber.name = Resource.getString("PROPERTY_SLOT_NUMBER",
                    "Slot Number");
            // The char is cast to int so slot 3 shows as "3" rather than as a control character.
            infoSlotNumber.value = "" + (int) phDevice.getInformation().getslotNumber();
            infoSlotNumber.description = infoSlotNumber.name;
            propList.add(infoSlotNumber);
        }

        PropertyInfo infoscsiDevType = new PropertyInfo();
        infoscsiDevType.name = Resource.getString("PROP_SCSIDEVTYPE_TEXT",
                "SCSI Device Type");
        // Other codes leave value unassigned by this method, yet the row is still added below.
        int devType = pdInfo.getscsiDevType();
        if (devType == 0x05) {
            infoscsiDevType.value = Resource.getString("DEV_CDROM_TEXT",
                    "CDROM");

        } else if (devType == 0x00) {
            infoscsiDevType.value = Resource.getString("DEV_DIRECT_TEXT",
                    "Disk");
        } else if (devType == 0x01) {
            infoscsiDevType.value = Resource.getString("DEV_TAPE_TEXT",
                    "TAPE");
        }
        infoscsiDevType.description = Resource.getString("PROP_SCSIDEVTYPE_TEXT",
                "SCSI Device Type");
        propList.add(infoscsiDevType);



        //TODO: Better way to get the phy count
        int sasAddrCount = pdInfo.getpathInfo_MR_PD_INFO1().getcount();
        // The loop runs to the path count, which may exceed the address array; with count 2 and
        // one address, "SAS Address 1" gets an empty value instead of an index error.
        for (int j = 0; j < sasAddrCount; j++) {
            PropertyInfo infoSASAddress = new PropertyInfo();
            infoSASAddress.name = Resource.getString("PROP_PDSASADDR_TEXT",
                    "SAS Address") + " " + j;
            if (j < (pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr().length)) {
                // Long.toHexString treats the address as unsigned, so 255 becomes 0xFF and a
                // negative value prints as 16 hex digits.
                infoSASAddress.value = "0x"
                        + Long.toHexString(pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr()[j]).toUpperCase();
            } else {
                infoSASAddress.value = "";
            }
            infoSASAddress.description = infoSASAddress.name;
            propList.add(infoSASAddress);
        }

        return propList;
    }

    /**
     * The argument is ignored; the status shown always comes from the tape through getStatus.
     */
    public void setStatus(int stat) {
    }

    public int getStatus() {
        return phDevice.getState();
    }

    public String getStatusIcon() {
        return null;
    }

    public GUIHelperInterface getParent() {
        return this.parent;
    }

    /**
     * Empty, so tape notifications neither refresh the cached fields nor reach this helper's own
     * observers.
     */
    public void update(Observable o, Object arg) {
    }
}

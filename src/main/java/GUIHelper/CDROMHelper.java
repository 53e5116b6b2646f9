package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASPhysical.SASCDROM;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Tree-view helper for one CD-ROM device under an adapter. It shows the CD-ROM's name, icon and
 * read-only properties, and it offers no operations.
 */
public class CDROMHelper
extends Observable
implements GUIHelperInterface {

    /**
     * The device ID is cached for the node text, while the property list reads getDeviceId()
     * afresh.
     */
    private short deviceID;
    private AdapterHelper parent;
    private MR_PD_INFO pdInfo;
    private int enclosureID;
    private SASCDROM cdrom;

    /**
     * Caches the CD-ROM's device ID and its information block once, so getEnclosureID keeps the
     * value seen at construction, and observes the CD-ROM.
     *
     * @param cdrom the CD-ROM
     * @param parentObject the helper of its adapter
     */
    public CDROMHelper(SASCDROM cdrom, AdapterHelper parentObject) {
        this.cdrom = cdrom;
        this.deviceID = cdrom.getDeviceId();
        this.parent = parentObject;
        // The SCSI type and SAS paths come from the block kept here, while the slot number comes
        // from a new getInformation() call on each property read.
        this.pdInfo = cdrom.getInformation();
        this.enclosureID = pdInfo.getenclDeviceId();
        cdrom.addObserver(this);
    }

    /**
     * Returns the CD-ROM.
     *
     * @return the SASCDROM
     */
    public ISASObject getDeviceObject() {
        return cdrom;
    }

    /**
     * Returns "CDROM" and the device ID.
     *
     * @return the node text
     */
    public String getText() {
        // For device ID 3 this gives "CDROM 3" when the language file has no other text.
        return Resource.getString("DEV_CDROM_TEXT",
                "CDROM") + " " + deviceID;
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
     * Returns 9, the kind of a CD-ROM.
     *
     * @return 9
     */
    public byte getType() {
        return 9;
    }

    /**
     * Returns the icon of a CD-ROM, the generic physical-device picture unless the language
     * file names another.
     *
     * @return the image name
     */
    public String getIcon() {
        return Resource.getString("CDROM_IMAGE",
                "phdrive.jpg");
    }

    /**
     * Returns the device ID of the enclosure holding the CD-ROM, as read at construction;
     * 0xFFFF when it is attached to the adapter directly.
     *
     * @return the enclosure device ID
     */
    public int getEnclosureID() {
        return enclosureID;
    }

    /**
     * CD-ROMs have no operations.
     *
     * @return null
     */
    public ArrayList getOperationList() {
        return null;
    }

    /**
     * Every operation is refused for CD-ROMs.
     *
     * @param opId the operation code
     * @return false
     */
    public boolean isOperationAllowed(int opId) {
        return false;
    }

    /**
     * Does nothing: CD-ROMs have no operations.
     *
     * @param op the operation
     */
    public void issueOperation(OperationDetails op) {
    }

    /**
     * CD-ROMs run no long tasks, so this always throws.
     *
     * @return never
     * @throws Exception always
     */
    public ProgressInfo getProgressInfo() throws Exception {
        throw new Exception("No Progress");
    }

    /**
     * Builds the property rows in display order: product, vendor, revision, device ID, optional
     * slot, SCSI type, then one row per SAS path.
     *
     * @return a list of PropertyInfo
     */
    public ArrayList getPropertyList() {

        ArrayList propList = new ArrayList();

        PropertyInfo infoProductID = new PropertyInfo();
        infoProductID.name = Resource.getString("PROPERTY_PRODUCTINFO_TEXT",
                "Product Info");
        infoProductID.value = cdrom.getProductInfo();
        infoProductID.description = infoProductID.name;
        propList.add(infoProductID);

        PropertyInfo infoVendorInfo = new PropertyInfo();
        infoVendorInfo.name = Resource.getString("PROPERTY_VENDORINFO_TEXT",
                "Vendor ID");
        infoVendorInfo.value = cdrom.getVendorInfo();
        infoVendorInfo.description = infoVendorInfo.name;
        propList.add(infoVendorInfo);

        PropertyInfo infoRevisionLevel = new PropertyInfo();
        infoRevisionLevel.name = Resource.getString("PROPERTY_REVLEVEL_TEXT",
                "Revision Level");
        infoRevisionLevel.value = cdrom.getProductRevisionLevel();
        infoRevisionLevel.description = infoRevisionLevel.name;
        propList.add(infoRevisionLevel);

        PropertyInfo infodeviceId = new PropertyInfo();
        infodeviceId.name = Resource.getString("PROPERTY_DEVICEID_TEXT",
                "Device ID");
        infodeviceId.value = cdrom.getDeviceId() + "";
        infodeviceId.description = infodeviceId.name;
        propList.add(infodeviceId);

        // 0xFF marks an unknown slot
        if (cdrom.getInformation().getslotNumber() != '\u00ff') {
            PropertyInfo infoSlotNumber = new PropertyInfo();
            infoSlotNumber.name = Resource.getString("PROPERTY_SLOT_NUMBER",
                    "Slot Number");
            // The int cast makes the slot print as a number, so slot 4 shows as "4" rather than as
            // the character with code 4.
            infoSlotNumber.value = "" + (int) cdrom.getInformation().getslotNumber();
            infoSlotNumber.description = infoSlotNumber.name;
            propList.add(infoSlotNumber);
        }

        PropertyInfo infoscsiDevType = new PropertyInfo();
        infoscsiDevType.name = Resource.getString("PROP_SCSIDEVTYPE_TEXT",
                "SCSI Device Type");
        // Only SCSI types 0x05, 0x00 and 0x01 get a name. For any other type, the row is still
        // added, but its value stays unset.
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
        infoscsiDevType.description = infoscsiDevType.name;
        propList.add(infoscsiDevType);

        // The count can exceed the address array. Rows past the array's end get an empty value
        // instead of an index exception, and rows are numbered from 0, as in "SAS Address 0".
        int sasAddrCount = pdInfo.getpathInfo_MR_PD_INFO1().getcount();
        for (int j = 0; j < sasAddrCount; j++) {
            PropertyInfo infoSASAddress = new PropertyInfo();
            infoSASAddress.name = Resource.getString("PROP_PDSASADDR_TEXT",
                    "SAS Address") + " " + j;
            if (j < (pdInfo.getpathInfo_MR_PD_INFO1().getsasAddr().length)) {
                // Long.toHexString writes the address without leading zeros and as unsigned, so
                // 255 shows as "0xFF".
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
     * The state comes from the CD-ROM itself, so values set here are discarded.
     *
     * @param stat ignored
     */
    public void setStatus(int stat) {
    }

    /**
     * Returns the CD-ROM's state.
     *
     * @return the state code the CD-ROM reports
     */
    public int getStatus() {
        return cdrom.getState();
    }

    /**
     * CD-ROMs show no state icon.
     *
     * @return null
     */
    public String getStatusIcon() {
        return null;
    }

    /**
     * Returns the helper of the CD-ROM's adapter.
     *
     * @return the AdapterHelper
     */
    public GUIHelperInterface getParent() {
        return this.parent;
    }

    /**
     * Notifications from the CD-ROM are passed on to this helper's observers.
     *
     * @param o the CD-ROM
     * @param arg the notification
     */
    public void update(Observable o, Object arg) {
        // setChanged must precede notifyObservers, or java.util.Observable drops the notification.
        setChanged();
        notifyObservers(arg);
    }
}

package GUI;

import GUIHelper.AdapterHelper;

import SASKernel.ConfigurationHelpers.ArrayData;
import SASKernel.ConfigurationHelpers.ArrayHoleData;
import SASKernel.ConfigurationHelpers.BaseConfigEngine;
import SASKernel.ConfigurationHelpers.LDData;
import SASKernel.LibraryAPI.StoreLib.MR_LD_CONFIG;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Services.KernelConstants;

import Utils.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

/**
 * Saves a controller's configuration (its arrays, virtual disks and hot spares) to a file, and
 * adds a saved configuration to a controller. The file is a properties text file:
 * <pre>
 * arrays=3,4                  the array references
 * array.3=2,3,4               the device IDs of an array's drives, in row order
 * lds=1                       the number of virtual disks
 * ld.0.arrays=3               the arrays the virtual disk spans
 * ld.0.name=Data              its name
 * ld.0.level=5                GUI RAID code (0, 1, 5, 6, 17 = 1E, 64 + level when spanned)
 * ld.0.size=...               size in MB
 * ld.0.stripe / read / write / io / access / diskCache   its parameters and policies
 * spares=1
 * spare.0.drive=7             device ID
 * spare.0.arrays=3            the arrays a dedicated spare serves (empty for a global spare)
 * spare.0.affinity=0
 * </pre>
 * Adding plans the saved arrays (on the same drives, which must be unconfigured and good),
 * virtual disks and hot spares with the controller's configuration engine and writes them, then
 * gives each added virtual disk its saved name.
 */
public class ConfigFileManager
{
    /**
     * Creates a manager; each call of loadConfig or saveConfig asks for its own file.
     */
    public ConfigFileManager()
    {
    }

    /**
     * Asks for a saved configuration file and adds its configuration to the controller.
     *
     * @param adapter the controller's helper
     * @return false when the configuration could not be read or added; true when it was added or
     *         the user chose no file
     */
    public boolean loadConfig(AdapterHelper adapter)
    {
        // The chooser opens in the program's working folder.
        JFileChooser chooser = new JFileChooser(new File("."));
        chooser.setDialogTitle(Resource.getString("MENU_ADD_CONFIG", "Add Configuration from file"));
        // A cancelled chooser is no failure, so it returns true and nothing is changed.
        if (chooser.showOpenDialog(VivaldiStartupDialog.mainScreen) != JFileChooser.APPROVE_OPTION)
            return true;
        try
        {
            Properties file = new Properties();
            // The stream is closed in the finally block even when the file cannot be parsed.
            InputStream in = new FileInputStream(chooser.getSelectedFile());
            try
            {
                file.load(in);
            }
            finally
            {
                in.close();
            }
            BaseConfigEngine engine = adapter.getConfigEngine();
            // Every saved drive is looked up in this list, so a drive that is not unconfigured and
            // good stops the load.
            ArrayList free = engine.getUnconfiguredPDList();

            HashMap arrays = new HashMap();
            // A missing key gives an empty list, so a file without "arrays" plans no arrays.
            String[] refs = list(file.getProperty("arrays"));
            for (int i = 0; i < refs.length; i++)
            {
                String[] ids = list(file.getProperty("array." + refs[i]));
                ArrayList drives = new ArrayList();
                for (int j = 0; j < ids.length; j++)
                {
                    // A drive that is not free ends the load before writeConfiguration, so nothing
                    // is written.
                    SASPhysicalDrive pd = findDrive(free, Short.parseShort(ids[j]));
                    if (pd == null)
                        return false;
                    drives.add(pd);
                }
                // Arrays are keyed by the reference saved in the file, not by any ID the
                // controller gives them. The ld and spare entries name arrays by that saved
                // reference.
                arrays.put(refs[i], engine.addNewArray(drives));
            }

            // Unlike "spares", "lds" has no default: a missing key makes parseInt throw, and the
            // load returns false.
            int lds = Integer.parseInt(file.getProperty("lds"));
            HashMap names = new HashMap();
            for (int i = 0; i < lds; i++)
            {
                String key = "ld." + i + ".";
                String[] spans = list(file.getProperty(key + "arrays"));
                ArrayList holes = new ArrayList();
                for (int j = 0; j < spans.length; j++)
                    holes.add(new ArrayHoleData((ArrayData) arrays.get(spans[j]), 0));
                LDData ld = new LDData(holes, Byte.parseByte(file.getProperty(key + "level")),
                    Long.parseLong(file.getProperty(key + "size")), engine, (byte) engine.nextTargetId());
                ld.setStripeSize(Byte.parseByte(file.getProperty(key + "stripe")));
                ld.setInitState((byte) 0);
                ld.setPolicy(Byte.parseByte(file.getProperty(key + "read")), Byte.parseByte(file.getProperty(key + "write")),
                    Byte.parseByte(file.getProperty(key + "io")), Byte.parseByte(file.getProperty(key + "access")),
                    Byte.parseByte(file.getProperty(key + "diskCache")));
                engine.addNewLD(ld);
                // Names are keyed by the planned target ID so they can be matched to the created
                // disks after the write.
                names.put(new Integer(ld.getLDID()), file.getProperty(key + "name"));
            }

            // A file without spare entries adds no hot spares.
            int spares = Integer.parseInt(file.getProperty("spares", "0"));
            for (int i = 0; i < spares; i++)
            {
                String key = "spare." + i + ".";
                SASPhysicalDrive pd = findDrive(free, Short.parseShort(file.getProperty(key + "drive")));
                if (pd == null)
                    return false;
                String[] dedicated = list(file.getProperty(key + "arrays"));
                ArrayList served = new ArrayList();
                // Saved array references that no planned array carries are dropped. A spare whose
                // list ends up empty is added with no arrays served.
                for (int j = 0; j < dedicated.length; j++)
                    if (arrays.get(dedicated[j]) != null)
                        served.add(arrays.get(dedicated[j]));
                // The affinity is read as an int and narrowed to a char.
                engine.addNewHotSpare(pd, served, (char) Integer.parseInt(file.getProperty(key + "affinity", "0")));
            }
            // The configuration is written once, after all planning. A malformed entry found
            // earlier writes nothing.
            engine.writeConfiguration();
            // the added disks carry the target IDs planned for them
            ArrayList added = ((SASAdapter) adapter.getDeviceObject()).getSASObjectsArrayList((short) 0x2000);
            for (int i = 0; i < added.size(); i++)
            {
                SASLogicalDrive ld = (SASLogicalDrive) added.get(i);
                // Disks with no saved name, such as ones that existed before, keep their names.
                String name = (String) names.get(new Integer(ld.getID()));
                if (name == null)
                    continue;
                MR_LD_PROPERTIES prop = ld.getInformation().getldConfig().getproperties();
                // The name is encoded with the platform's default charset.
                prop.setname(name.getBytes());
                ld.fireOperation(new OperationDetails(2, prop));
            }
            return true;
        }
        catch (Exception ex)
        {
            // Any exception ends in false, including a number that does not parse. A failure while
            // naming disks also returns false after the configuration has been written.
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Asks for a file and saves the controller's configuration to it.
     *
     * @param adapter the controller's helper
     * @return false when the configuration could not be read or written; true when it was saved
     *         or the user chose no file
     */
    public boolean saveConfig(AdapterHelper adapter)
    {
        JFileChooser chooser = new JFileChooser(new File("."));
        chooser.setDialogTitle(Resource.getString("MENU_SAVE_CONFIG", "Save Configuration to file"));
        if (chooser.showSaveDialog(VivaldiStartupDialog.mainScreen) != JFileChooser.APPROVE_OPTION)
            return true;
        try
        {
            SASAdapter adap = (SASAdapter) adapter.getDeviceObject();
            Properties file = new Properties();
            // Holds the references of the arrays saved so far, in the order first met.
            String arrays = "";
            ArrayList lds = adap.getSASObjectsArrayList((short) 0x2000);
            for (int i = 0; i < lds.size(); i++)
            {
                SASLogicalDrive ld = (SASLogicalDrive) lds.get(i);
                MR_LD_CONFIG config = ld.getInformation().getldConfig();
                SASArray[] spans = ld.getArrayList();
                // Virtual disks are numbered 0 to lds - 1 in list order, which is the order
                // loadConfig reads them back.
                String key = "ld." + i + ".";
                String ldArrays = "";
                for (int j = 0; j < spans.length; j++)
                {
                    String ref = "" + spans[j].getID();
                    ldArrays += (j > 0 ? "," : "") + ref;
                    // An array spanned by several virtual disks is saved only once, under its
                    // first sighting.
                    if (file.getProperty("array." + ref) == null)
                    {
                        arrays += (arrays.length() > 0 ? "," : "") + ref;
                        // Device IDs are written in row order, so loading rebuilds the array on
                        // the same rows.
                        SASPhysicalDrive[] rows = spans[j].getPhysicalDriveList();
                        String ids = "";
                        for (int k = 0; k < rows.length; k++)
                            ids += (k > 0 ? "," : "") + rows[k].getDeviceId();
                        file.setProperty("array." + ref, ids);
                    }
                }
                int prl = config.getparams().getPRL();
                // a mirror of more than two drives is RAID 1E
                int level = (prl == 0x11 || (prl == 1 && spans[0].getPhysicalDriveList().length > 2)) ? 17 : prl;
                // Spanning adds 64. For example, a RAID 5 over two arrays is saved as 5 + 64 = 69.
                if (spans.length > 1)
                    level += 64;
                file.setProperty(key + "arrays", ldArrays);
                file.setProperty(key + "name", ld.getName());
                file.setProperty(key + "level", "" + level);
                // The size is saved in MB, converted from blocks.
                file.setProperty(key + "size", "" + KernelConstants.BLK2MB(ld.getSize()));
                file.setProperty(key + "stripe", "" + config.getparams().getstripeSize());
                file.setProperty(key + "read", "" + ld.getReadPolicy());
                // 16 is write back that turns to write through on a bad battery, set as 17
                file.setProperty(key + "write", "" + (ld.getDefaultWritePolicy() == 16 ? 17 : ld.getDefaultWritePolicy()));
                file.setProperty(key + "io", "" + ld.getIOCachePolicy());
                // Cast to int so the policy is written as a number.
                file.setProperty(key + "access", "" + (int) config.getproperties().getaccessPolicy());
                file.setProperty(key + "diskCache", "" + (int) config.getproperties().getdiskCachePolicy());
            }
            // The array list and the count are known only after every virtual disk has been
            // visited.
            file.setProperty("arrays", arrays);
            file.setProperty("lds", "" + lds.size());

            MR_SPARE[] spares = adap.readSpareInfo();
            for (int i = 0; i < spares.length; i++)
            {
                String key = "spare." + i + ".";
                String served = "";
                for (int j = 0; j < spares[i].getarrayCount(); j++)
                    served += (j > 0 ? "," : "") + spares[i].getarrayRef()[j];
                file.setProperty(key + "drive", "" + spares[i].getref().getdeviceId());
                file.setProperty(key + "arrays", served);
                file.setProperty(key + "affinity", "" + spares[i].getspareType_MR_SPARE1().getisEnclAffinity());
            }
            file.setProperty("spares", "" + spares.length);

            // The file is opened only after everything has been read. A failure while reading
            // leaves any existing file untouched.
            OutputStream out = new FileOutputStream(chooser.getSelectedFile());
            try
            {
                // Properties.store escapes the values and writes the comment and a timestamp line
                // at the top.
                file.store(out, "Configuration of controller " + adap.getDisplayID());
            }
            finally
            {
                out.close();
            }
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * @return the comma-separated items of the value; none for null or empty
     */
    private static String[] list(String value)
    {
        // StringTokenizer skips empty items, so "3,,4" gives two items; each item is trimmed.
        StringTokenizer tokens = new StringTokenizer(value == null ? "" : value, ",");
        String[] items = new String[tokens.countTokens()];
        for (int i = 0; i < items.length; i++)
            items[i] = tokens.nextToken().trim();
        return items;
    }

    private static SASPhysicalDrive findDrive(ArrayList drives, short deviceId)
    {
        // A linear search by device ID; null when no drive in the list has it.
        for (int i = 0; i < drives.size(); i++)
            if (((SASPhysicalDrive) drives.get(i)).getDeviceId() == deviceId)
                return (SASPhysicalDrive) drives.get(i);
        return null;
    }
}

/*
 * End-to-end GUI tests of the RAID controller's jobs, each run against a main window opened fresh
 * in full access mode (mode byte 0) and torn down by closeAll, so no test sees another's
 * configuration or system properties. Every step goes through the GuiTestSupport helpers: a menu
 * item or Go button that opens a modal dialog is clicked later on the Swing thread, and answer
 * then waits for that dialog, clicks its buttons and returns its message for the assertion.
 * Controller state is checked by reading its properties or configuration directly, not only by
 * what the panel shows.
 */
package GUI;

import static GUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import GUIHelper.AdapterHelper;

import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_PROP;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The RAID controller's jobs in its detail panel: the configuration items of the Operations menu
 * (clear, save to and add from a file) and the operations of its Operations tab.
 */
class AdapterDetailPanelTest {

    private MainFrame frame;

    @TempDir
    Path dir;

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    @Test
    void clearConfigurationIsRefusedWhileItHoldsAnOSDrive() throws Exception {
        // The property is set before openMainFrame, because the server's inventory is built at
        // login; closeAll clears it, so later tests are unaffected.
        System.setProperty("stub.osDrive", "0");
        frame = openMainFrame((byte) 0);
        openFromMenu(frame, 1, "Clear Configuration");
        assertEquals("This configuration contains atleast one OS drive. Configuration can not be cleared.", answer("OK"));
        // The refusal must leave the single virtual disk in place.
        assertEquals(1, logicalDisks(frame).size());
    }

    @Test
    void savedConfigurationIsAddedBackFromItsFile() throws Exception {
        frame = openMainFrame((byte) 0);
        File file = dir.resolve("controller.cfg").toFile();
        SASAdapter adapter = openFromMenu(frame, 1, "Save Configuration to file");
        chooseFile(file);
        // Polls until the saved file has content, since the save finishes after the chooser
        // closes; adding from a still empty file would test nothing.
        waitFor("the saved file", () -> file.length() > 0);
        openFromMenu(frame, 1, "Add Configuration from file");
        chooseFile(file);
        // its drives are in use: nothing is added
        assertEquals("Add configuration failed", answer("OK"));

        // The clear empties the controller, so the second add from the file finds its drives free.
        openFromMenu(frame, 1, "Clear Configuration");
        // Two buttons are clicked in order: Confirm first and then Yes, the same as a user would.
        assertTrue(answer("Confirm", "Yes").startsWith("Clearing the configuration will destroy virtual disks"));
        // Waits for the Logical tree to show no disks before adding, so the count checked below is
        // the one the add produces.
        waitForDisks(frame, 0);
        openFromMenu(frame, 1, "Add Configuration from file");
        chooseFile(file);
        assertTrue(waitForDisks(frame, 1).get(0).contains("RAID 1 : 69952.0 MB"));
        // The configuration is read back so the checks cover what the file restored, not just the
        // tree text: array drive order 0 then 1, spare 7 and the disk name.
        MR_CONFIG_DATA cfg = config(adapter);
        assertEquals(0, cfg.getarray()[0].getpd_MR_ARRAY1()[0].getref().getdeviceId());
        assertEquals(1, cfg.getarray()[0].getpd_MR_ARRAY1()[1].getref().getdeviceId());
        assertEquals(7, cfg.getspare()[0].getref().getdeviceId());
        assertEquals("Data", new String(cfg.getld()[0].getproperties().getname()));
    }

    /** Shows the controller's Operations tab and picks the operation. */
    private void pick(String operation) throws Exception {
        selectAdapter(frame, 1);
        // The lookup is retried as a whole because the newly selected controller's panel and its
        // tabs may not be built yet. The wait ends only once the radio button was found and
        // clicked.
        waitFor(operation, () -> {
            JTabbedPane tabs = find(frame.getCurrentPanel(), JTabbedPane.class, t -> t.indexOfTab("Operations") >= 0);
            tabs.setSelectedIndex(tabs.indexOfTab("Operations"));
            AbstractButton b = find(frame.getCurrentPanel(), JRadioButton.class, r -> operation.equals(r.getText()));
            if (b != null) {
                b.doClick();
            }
            return b != null;
        });
    }

    private MR_CTRL_PROP properties(SASAdapter adapter) throws Exception {
        // Fetched anew on every call, so each assertion sees the controller after the last Go.
        return onEdt(() -> adapter.getCtrlProperties(new OperationDetails(2, null)));
    }

    @Test
    void controllerOperationsChangeTheController() throws Exception {
        // the patrol read must still run when it is stopped
        System.setProperty("stub.taskSeconds", "30");
        frame = openMainFrame((byte) 0);
        AdapterHelper helper = selectAdapter(frame, 1);
        SASAdapter adapter = (SASAdapter) helper.getDeviceObject();
        pick("Silence Alarm");
        press(frame.getCurrentPanel(), "Go");
        // A done Silence Alarm is no longer among the operations the helper offers.
        assertFalse(onEdt(() -> names(helper).contains("Silence Alarm")));
        pick("Disable Alarm");
        press(frame.getCurrentPanel(), "Go");
        assertEquals(0, properties(adapter).getalarmEnable());
        pick("Enable Alarm");
        press(frame.getCurrentPanel(), "Go");
        assertEquals(1, properties(adapter).getalarmEnable());

        pick("Set Patrol Read Properties");
        // Picks the combo box item at index 2; the next assertion expects that index to be stored
        // as patrol read mode 2.
        onEdt(() -> { find(frame.getCurrentPanel(), JComboBox.class, c -> true).setSelectedIndex(2); return null; });
        press(frame.getCurrentPanel(), "Go");
        assertEquals(2, properties(adapter).getpatrolReadMode());
        pick("Start Patrol Read");
        press(frame.getCurrentPanel(), "Go");
        answer("Yes");
        pick("Stop Patrol Read");
        press(frame.getCurrentPanel(), "Go");
        // Only the pick is repeated, with nothing pressed: pick's wait fails unless Start is
        // offered again after the stop.
        pick("Start Patrol Read");

        pick("Set Adjustable Task Rates");
        onEdt(() -> { find(frame.getCurrentPanel(), JSpinner.class, s -> true).setValue(55); return null; });
        press(frame.getCurrentPanel(), "Go");
        answer("Yes");
        assertEquals(55, properties(adapter).getrebuildRate());
        // Polled because the Properties tab shows the new rate later than the controller stores
        // it.
        waitFor("the new rate in the Properties tab", () -> find(find(frame.getCurrentPanel(), PropertyViewPanel.class, p -> true),
                JLabel.class, l -> "55".equals(l.getText())) != null);

        pick("Schedule Consistency Check");
        // Run every must be chosen before the spinner's hours count; the checks expect schedule
        // mode 1 with 24 hours.
        press(frame.getCurrentPanel(), "Run every");
        onEdt(() -> { find(frame.getCurrentPanel(), JSpinner.class, s -> true).setValue(24); return null; });
        press(frame.getCurrentPanel(), "Go");
        assertEquals(1, properties(adapter).getccScheduleMode());
        assertEquals(24, properties(adapter).getccScheduleHours());

        pick("Consistency Check Settings");
        press(frame.getCurrentPanel(), "Stop the consistency check");
        press(frame.getCurrentPanel(), "Go");
        assertEquals(1, properties(adapter).getccStopOnError());
    }

    @Test
    void firmwareIsFlashedOnlyFromAFirmwareFile() throws Exception {
        frame = openMainFrame((byte) 0);
        File bad = dir.resolve("bad.rom").toFile();
        // The file is the right size but all zeros, so it has no valid header and the flash must
        // refuse it.
        Files.write(bad.toPath(), new byte[131072]);
        byte[] image = new byte[131072];
        // an image header: check word, component name APP, size, offset of the version
        int[] words = {843206468, 0, 0, 0, 0x505041, 0, 131072, 64};
        // Each word is written lowest byte first. For example, 131072 in word 6 lands in bytes 24
        // to 27 as 00 00 02 00.
        for (int w = 0; w < words.length; w++) {
            for (int b = 0; b < 4; b++) {
                image[4 * w + b] = (byte) (words[w] >> (8 * b));
            }
        }
        // The version text goes to byte 64, the offset given in the last header word; 12 is its
        // length.
        System.arraycopy("9.99.00-0001".getBytes(), 0, image, 64, 12);
        File good = dir.resolve("good.rom").toFile();
        Files.write(good.toPath(), image);

        pick("Flash Firmware");
        onEdt(() -> { find(frame.getCurrentPanel(), JTextField.class, t -> true).setText(bad.getPath()); return null; });
        press(frame.getCurrentPanel(), "Go");
        assertEquals("This is not a valid FW File !", answer("OK"));
        onEdt(() -> { find(frame.getCurrentPanel(), JTextField.class, t -> true).setText(good.getPath()); return null; });
        press(frame.getCurrentPanel(), "Go");
        // The confirmation quotes the version read from the file's byte 64, which shows that the
        // header was parsed.
        assertTrue(answer("Confirm", "Yes").contains("the new version is 9.99.00-0001"));
        assertEquals("You must reboot the system to bring the firmware in effect", answer("OK"));
    }
}

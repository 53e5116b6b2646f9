/*
 * Exercises the panel of a virtual disk against the stub server. start sets stub system properties
 * before the main window opens, so they are in place when it does, and then selects the first
 * virtual disk in the logical tree (tree index 1). Every helper below reads the current panel and
 * its disk helper, so they work only after start has run. Each test chooses an operation, presses
 * Go, answers the dialogs that follow, and then polls the disk's task value or the list of offered
 * operations, because the operations finish asynchronously.
 */
package GUI;

import static GUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import GUIHelper.LogicalDriveHelper;
import GUIHelper.PropertyInfo;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The RAID 1 virtual disk's panel and the operations of its Operations tab, run as the user does:
 * select the operation, fill in its fields, press Go and answer the confirmations.
 */
class LogicalDriveOperationsTest {

    private MainFrame frame;

    private void start(String osDrive) throws Exception {
        // stub.taskSeconds is set so that the stub's long-running tasks last a known, short time.
        System.setProperty("stub.taskSeconds", "2");
        if (osDrive != null) {
            System.setProperty("stub.osDrive", osDrive);
        }
        frame = openMainFrame((byte) 0);
        // Index 1 is the logical tree, and the null filter takes the first virtual disk found.
        select(frame, 1, LogicalDriveHelper.class, null);
    }

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    private LogicalDriveDetailPanel panel() {
        // The cast holds only while a virtual disk is selected, which start ensures.
        return (LogicalDriveDetailPanel) frame.getCurrentPanel();
    }

    private LogicalDriveHelper disk() {
        return (LogicalDriveHelper) panel().helper;
    }

    /** The names of the operations the Operations tab offers now. */
    private List<String> offered() throws Exception {
        return onEdt(() -> {
            // Besides returning the offered names, this checks that each name has a matching
            // button on the panel, so a name with no button fails here.
            List<String> names = names(disk());
            for (String name : names) {
                assertNotNull(button(panel(), name));
            }
            return names;
        });
    }

    /** Selects the operation in the Operations tab (showing its fields). */
    private void choose(String name) throws Exception {
        onEdt(() -> {
            // Tab 1 is the Operations tab; switching to it first makes the operation buttons
            // reachable.
            panel().gotoTab(1);
            button(panel(), name).doClick();
            return null;
        });
    }

    /** Presses Go later, so that the confirmations it shows can be answered. */
    private void go() throws Exception {
        press(panel(), "Go");
    }

    /** The value of the property the Properties tab shows. */
    private String property(String name) {
        // A linear scan by property name; a name that is absent gives null, and a present property
        // whose value is null gives the string "null".
        for (Object p : disk().getPropertyList()) {
            if (name.equals(((PropertyInfo) p).name)) {
                return String.valueOf(((PropertyInfo) p).value);
            }
        }
        return null;
    }

    private int task() {
        return GuiTestSupport.task(disk());
    }

    @Test
    void panelShowsPropertiesGraphicalViewAndTheOperationsTheStateOffers() throws Exception {
        start(null);
        onEdt(() -> {
            assertTrue(panel().isShowing());
            // The Properties tab shows the disk's name, "Data", as a label.
            assertNotNull(find(find(panel(), PropertyViewPanel.class, p -> true), JLabel.class, l -> "Data".equals(l.getText())));
            assertNotNull(find(panel(), LogicalDriveGraphicalView.class, v -> true));
            assertNotNull(button(frame.getDynamicMenu(), "Reconstruction Wizard"));
            return null;
        });
        // An idle disk offers these five operations, in this order.
        assertEquals(Arrays.asList("Locate Virtual Disk", "Check Consistency", "Start Initialization",
                "Set Virtual Disk Properties", "Delete Virtual Disk"), offered());

        choose("Check Consistency");
        go();
        waitFor("the check", () -> task() == 6);
        // While the check runs, the offered list shrinks to three entries and the Reconstruction
        // Wizard leaves the dynamic menu.
        assertEquals(Arrays.asList("Locate Virtual Disk", "Cancel Check Consistency", "Set Virtual Disk Properties"), offered());
        assertNull(onEdt(() -> button(frame.getDynamicMenu(), "Reconstruction Wizard")));
        choose("Cancel Check Consistency");
        go();
        // Both conditions must hold: the task value back at 0 and Check Consistency offered again.
        waitFor("the check to stop", () -> task() == 0 && offered().contains("Check Consistency"));
    }

    @Test
    void locateAndStopLocating() throws Exception {
        start(null);
        choose("Locate Virtual Disk");
        go();
        waitFor("Stop Locating", () -> offered().contains("Stop Locating Virtual Disk"));
        choose("Stop Locating Virtual Disk");
        go();
        waitFor("Locate again", () -> offered().contains("Locate Virtual Disk"));
    }

    @Test
    void fullInitializationRunsUntilAborted() throws Exception {
        start(null);
        choose("Start Initialization");
        onEdt(() -> {
            // Within Start Initialization, the full variant has to be picked before Go.
            button(panel(), "Full Initialization").doClick();
            return null;
        });
        go();
        assertTrue(answer("Confirm", "Yes").contains("data loss"));
        waitFor("the initialization", () -> task() == 9 && offered().contains("Abort Initialization"));
        choose("Abort Initialization");
        go();
        waitFor("the abort", () -> task() == 0);
    }

    @Test
    void setPropertiesChangesNameAndPolicies() throws Exception {
        start(null);
        choose("Set Virtual Disk Properties");
        onEdt(() -> {
            // The name field is found by its current text, so this depends on the disk being named
            // "Data".
            find(panel(), JTextField.class, f -> "Data".equals(f.getText())).setText("Renamed");
            JComboBox read = find(panel(), JComboBox.class, c -> String.valueOf(c.getSelectedItem()).contains("Read Ahead"));
            // Index 0 of the read-policy list is the entry the assertion below expects to read
            // back as "No Read Ahead".
            read.setSelectedIndex(0);
            return null;
        });
        go();
        assertTrue(answer("Confirm", "Yes").contains("set Virtual Disk properties"));
        waitFor("the new properties", () -> property("Name").equals("Renamed")
                && property("Read Policy").equals("No Read Ahead"));
    }

    @Test
    void deleteAsksTwiceThenRemovesTheDisk() throws Exception {
        start(null);
        choose("Delete Virtual Disk");
        go();
        // Deleting asks twice, and each answer's returned message text is checked in turn.
        assertTrue(answer("Confirm", "Yes").contains("delete the Virtual Disk"));
        assertTrue(answer("Confirm", "Yes").contains("will be lost"));
        waitFor("the disk to leave the tree", () -> findNode(frame.getLogicalTree(), LogicalDriveHelper.class, null) == null);
    }

    @Test
    void anOsDriveIsNeitherDeletedNorInitialized() throws Exception {
        // Setting stub.osDrive makes the selected disk an OS drive for this test.
        start("0");
        choose("Delete Virtual Disk");
        go();
        // For an OS drive the operation is refused with an OK-only message, and nothing starts.
        assertTrue(answer("OK").contains("This is an OS drive"));
        choose("Start Initialization");
        go();
        assertTrue(answer("OK").contains("cannot be initialized"));
        assertNotNull(onEdt(() -> findNode(frame.getLogicalTree(), LogicalDriveHelper.class, null)));
        // The disk is still in the tree and no task was started.
        assertEquals(0, task());
    }
}

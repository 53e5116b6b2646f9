/*
 * Exercises the reconstruction wizard end to end through the real GUI: each test opens a fresh
 * main frame, selects the virtual disk, starts the wizard and steps through its screens. The
 * screens are reached through the static dialog fields of BaseReconWizardDialog, so each helper
 * (candidates, levelBox, pick, finish) reads whichever dialog is current and works only after that
 * screen has been reached. UI reads and clicks run through onEdt on the event thread, and waitFor
 * polls for changes that arrive later. The results are checked in the wizard's own widgets and in
 * the logical and physical device trees afterwards.
 */
package Wizard.ReconWizard;

import static GUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import GUI.DeviceTreeNode;
import GUI.MainFrame;

import GUIHelper.LogicalDriveHelper;

import SASKernel.Operations.OperationDetails;
import SASKernel.SASPhysical.SASPhysicalDrive;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The reconstruction wizard of the RAID 1 virtual disk (drives 0 and 1), opened from the disk's
 * Operations menu as the user does.
 */
class ReconWizardTest {

    private MainFrame frame;

    @BeforeEach
    void setUp() throws Exception {
        // Set before openMainFrame so that the property is already in place when the frame and its
        // tasks start.
        System.setProperty("stub.taskSeconds", "1");
        frame = openMainFrame((byte) 0);
    }

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    /** Selects the disk, picks Advanced Operations - Reconstruction Wizard and confirms the backup. */
    private ReconModeSelWizardDialog open() throws Exception {
        select(frame, 1, LogicalDriveHelper.class, null);
        press(frame.getDynamicMenu(), "Reconstruction Wizard");
        answer("Confirm", "Yes");
        // The wizard appears only after the backup confirmation is answered, so this polls until
        // the static field is set and the dialog is showing.
        waitFor("the wizard", () -> BaseReconWizardDialog.reconModeWizardDialog != null
                && BaseReconWizardDialog.reconModeWizardDialog.isShowing());
        return BaseReconWizardDialog.reconModeWizardDialog;
    }

    private static void click(Window w, String text) throws Exception {
        onEdt(() -> {
            // The enabled check comes first because doClick on a disabled Swing button does
            // nothing, which would otherwise let a wrong screen state pass unnoticed; the button
            // text is the failure message.
            assertTrue(button(w, text).isEnabled(), text);
            button(w, text).doClick();
            return null;
        });
    }

    /** Picks the mode on screen 0 and presses Next. */
    private static void mode(String radio) throws Exception {
        click(BaseReconWizardDialog.reconModeWizardDialog, radio);
        click(BaseReconWizardDialog.reconModeWizardDialog, "Next >");
    }

    /** The upper (candidates) table of the drive selection. */
    private static JTable candidates() {
        // The predicate accepts any table, so this returns the first JTable that find reaches in
        // the drive-selection dialog, which these tests rely on being the upper candidates table.
        return find(BaseReconWizardDialog.reconDriveSelWizardDialog, JTable.class, t -> true);
    }

    private static List<String> ids(JTable t) {
        List<String> ids = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++) {
            // Column 0 holds the device ID as a String; the cast fails if the column holds
            // anything else.
            ids.add((String) t.getValueAt(r, 0));
        }
        return ids;
    }

    /** Moves the drives with the device IDs to the selected drives and presses Next. */
    private static void pick(String... ids) throws Exception {
        onEdt(() -> {
            JTable t = candidates();
            t.clearSelection();
            for (String id : ids) {
                // Each ID must be among the candidates. Rows are added to one cleared selection,
                // so pick("2", "3") selects two rows and moves both with a single Add.
                int row = ids(t).indexOf(id);
                t.addRowSelectionInterval(row, row);
            }
            return null;
        });
        click(BaseReconWizardDialog.reconDriveSelWizardDialog, "Add");
        click(BaseReconWizardDialog.reconDriveSelWizardDialog, "Next >");
    }

    private static JComboBox levelBox() {
        return find(BaseReconWizardDialog.reconFinishWizardDialog, JComboBox.class, c -> true);
    }

    /** The levels the last screen offers. */
    private static List<String> levels() throws Exception {
        return onEdt(() -> items(levelBox()));
    }

    /** The labels of the drives in the last screen's tree. */
    private static List<String> treeDrives() throws Exception {
        List<String> rows = rows(BaseReconWizardDialog.reconFinishWizardDialog, 0);
        // Row 0 is skipped, leaving only the drive rows; after removing drive 0 from drives 0 and
        // 1, the list is just the row of drive 1.
        return rows.subList(1, rows.size());
    }

    private LogicalDriveHelper disk() {
        return (LogicalDriveHelper) findNode(frame.getLogicalTree(), LogicalDriveHelper.class, null).getObjectManager();
    }

    /** Chooses the level, presses Finish, sees the reconstruction run and waits for its end. */
    private void finish(String level) throws Exception {
        onEdt(() -> {
            levelBox().setSelectedItem(level);
            button(BaseReconWizardDialog.reconFinishWizardDialog, "Finish").doClick();
            // Finish closes the wizard on the same event-thread pass, clearing the static field,
            // and the disk's progress info must already carry op code 12 at that moment.
            assertNull(BaseReconWizardDialog.reconModeWizardDialog);
            assertEquals(12, disk().getProgressInfo().opCode);
            return null;
        });
        // Polls until the disk reports no running task, so later tree checks see the finished
        // result.
        waitFor("the reconstruction to end", () -> task(disk()) == 0);
    }

    /** The disk's text and its drives' device IDs, as the logical tree shows them. */
    private String logicalTree() throws Exception {
        return onEdt(() -> {
            DeviceTreeNode node = findNode(frame.getLogicalTree(), LogicalDriveHelper.class, null);
            StringBuilder s = new StringBuilder(node.getObjectManager().getText());
            // Child 0 of the disk node holds the drive nodes, giving text such as "Virtual Disk 0
            // : ... RAID 5 : ... | 0 | 1 | 2" after drive 2 is added.
            DeviceTreeNode array = (DeviceTreeNode) node.getChild(0);
            for (int i = 0; i < array.getChildCount(); i++) {
                DeviceTreeNode pd = (DeviceTreeNode) array.getChild(i);
                s.append(" | ").append(((SASPhysicalDrive) pd.getObjectManager().getDeviceObject()).getDeviceId());
            }
            return s.toString();
        });
    }

    @Test
    void addingADriveReconstructsToALevelTheNewCountAllows() throws Exception {
        open();
        mode("Add Drive");
        pick("2");
        // Three drives (0, 1 and the added 2) give the levels RAID 0 and RAID 5.
        assertEquals(Arrays.asList("RAID 0", "RAID 5"), levels());
        assertTrue(treeDrives().get(2).startsWith("Physical Drive 2") && treeDrives().get(2).endsWith("(Selected)"));
        finish("RAID 5");
        assertTrue(logicalTree().matches("Virtual Disk 0 : .*RAID 5 : .* \\| 0 \\| 1 \\| 2"), logicalTree());
        assertEquals("Online", onEdt(() -> treeState(frame.getPhysicalTree(), 2)));
    }

    @Test
    void removingADriveLeavesItOutOfTheSummaryAndLeavesRaid0() throws Exception {
        open();
        mode("Remove Drive");
        // Remove mode lists only the disk's own drives, and with both rows selected Add stays
        // disabled, since removing both would leave no drive.
        assertEquals(Arrays.asList("0", "1"), onEdt(() -> ids(candidates())));
        onEdt(() -> {
            candidates().setRowSelectionInterval(0, 1);
            assertFalse(button(BaseReconWizardDialog.reconDriveSelWizardDialog, "Add").isEnabled());
            return null;
        });
        pick("0");
        assertEquals(1, treeDrives().size());
        assertTrue(treeDrives().get(0).startsWith("Physical Drive 1") && !treeDrives().get(0).endsWith("(Selected)"));
        assertEquals(Arrays.asList("RAID 0"), levels());
        assertFalse(onEdt(() -> levelBox().isEnabled()));
        // Dropping to one drive changes the reconstruction parameters even though only one level
        // is offered and the level box is disabled.
        assertTrue(onEdt(() -> BaseReconWizardDialog.reconFinishWizardDialog.raidSizeChange.isReconstParametersChanged()));
        finish("RAID 0");
        assertTrue(logicalTree().matches("Virtual Disk 0 : .*RAID 0 : .* \\| 1"), logicalTree());
        assertEquals("Unconfigured & Good", onEdt(() -> treeState(frame.getPhysicalTree(), 0)));
    }

    @Test
    void changingTheLevelNeedsANewLevelAndLeavesOnlyAddOnRaid0() throws Exception {
        open();
        mode("Change RAID Level");
        // Change RAID Level skips the drive screen, so its static field stays null.
        assertNull(BaseReconWizardDialog.reconDriveSelWizardDialog);
        assertEquals(Arrays.asList("RAID 0", "RAID 1"), levels());
        Window last = BaseReconWizardDialog.reconFinishWizardDialog;
        onEdt(() -> {
            assertTrue(button(last, "Finish").isEnabled());
            levelBox().setSelectedItem("RAID 1");
            // Choosing RAID 1, the disk's current level, disables Finish; RAID 0 enables it again.
            assertFalse(button(last, "Finish").isEnabled());
            return null;
        });
        finish("RAID 0");
        assertTrue(logicalTree().matches("Virtual Disk 0 : .*RAID 0 : .* \\| 0 \\| 1"), logicalTree());

        // After the conversion to RAID 0, only Add Drive is enabled in the reopened wizard.
        ReconModeSelWizardDialog again = open();
        onEdt(() -> {
            assertTrue(button(again, "Add Drive").isEnabled());
            assertFalse(button(again, "Remove Drive").isEnabled());
            assertFalse(button(again, "Change RAID Level").isEnabled());
            return null;
        });
    }

    @Test
    void addOffersFreeDrivesOfTheDisksTypeAndBackKeepsThePicksOfTheMode() throws Exception {
        open();
        mode("Add Drive");
        ReconDriveSelWizardDialog drives = BaseReconWizardDialog.reconDriveSelWizardDialog;
        assertEquals(Arrays.asList("2", "3", "4", "5", "6"), onEdt(() -> ids(candidates())));
        // Five free drives, 2 to 6, are offered, matching the label's limit of five drives.
        assertTrue(onEdt(() -> find(drives, JLabel.class, l -> l.getText().contains("maximum of 5 drives")) != null));
        pick("2", "3");
        assertEquals(Arrays.asList("RAID 0", "RAID 5", "RAID 6"), levels());

        click(BaseReconWizardDialog.reconFinishWizardDialog, "< Back");
        assertTrue(onEdt(drives::isShowing));
        click(drives, "< Back");
        click(BaseReconWizardDialog.reconModeWizardDialog, "Next >");
        // Going back and then forward in the same mode reuses the drive dialog and keeps both
        // picks; choosing another mode replaces the dialog and disposes the old one.
        assertSame(drives, BaseReconWizardDialog.reconDriveSelWizardDialog);
        assertEquals(2, onEdt(() -> drives.getSelectedPhysicalDrives().size()));

        click(drives, "< Back");
        mode("Remove Drive");
        assertNotSame(drives, BaseReconWizardDialog.reconDriveSelWizardDialog);
        assertFalse(onEdt(drives::isDisplayable));
    }

    @Test
    void aRefusedFinishShowsTheErrorAndCancelClosesTheWizard() throws Exception {
        open();
        mode("Change RAID Level");
        ReconFinishWizardDialog last = BaseReconWizardDialog.reconFinishWizardDialog;
        onEdt(() -> {
            // An operation is issued on the disk first, so the Finish that follows is refused with
            // the error shown.
            disk().issueOperation(new OperationDetails(6, null));
            return null;
        });
        // The error dialog is modal, so Finish is clicked later and answer reads the message; the
        // wizard stays open after OK.
        clickLater(button(last, "Finish"));
        assertEquals("Operation Failed : ErrorCode = 0x32", answer("OK"));
        assertTrue(onEdt(last::isShowing));

        clickLater(button(last, "Cancel"));
        answer("Yes");
        // Cancel asks for confirmation; after Yes both the dialog and the static field must be
        // gone.
        waitFor("the wizard to close", () -> !last.isDisplayable() && BaseReconWizardDialog.reconModeWizardDialog == null);
    }
}

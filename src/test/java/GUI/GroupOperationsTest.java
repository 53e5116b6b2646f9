/*
 * GUI tests of the Group Operations dialogs (consistency check, initialization and progress) on
 * the first controller's first virtual disk. setUp shortens tasks to three seconds before the main
 * window opens, so started tasks end well inside the 30-second waits. The tests watch the
 * operation code of the disk's running task (6 after a consistency check, 9 after an
 * initialization, 0 when idle) and the dialogs' check boxes and progress bars.
 */
package GUI;

import static GUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import GUIHelper.LogicalDriveHelper;
import GUIHelper.OperationProgressBar;

import SASKernel.Operations.OperationDetails;

import java.awt.Dialog;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GroupOperationsTest {

    private MainFrame frame;

    @BeforeEach
    void setUp() throws Exception {
        System.setProperty("stub.taskSeconds", "3");
        frame = openMainFrame((byte) 0);
    }

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    /** The first virtual disk of the first controller. */
    private LogicalDriveHelper disk() {
        return frame.getServerHelper().getAdapterHelpers()[0].getLogicalDrives()[0];
    }

    /** The operation code of the task running on the disk, or 0. */
    private int task() {
        return GuiTestSupport.task(disk());
    }

    private static boolean hasBar(Dialog d) {
        return find(d, OperationProgressBar.class, b -> true) != null;
    }

    @Test
    void checkConsistencyStartsOnTheCheckedDisks() throws Exception {
        // Clicked later because the dialog is modal; dialogWith then finds it from the test
        // thread.
        clickLater(menuItem(frame, "Group Operations", "Check Consistency"));
        Dialog d = dialogWith("Select All");
        onEdt(() -> {
            button(d, "Select All").doClick();
            button(d, "Start").doClick();
            return null;
        });
        waitFor("the consistency check", () -> task() == 6);
        onEdt(() -> {
            button(d, "Close").doClick();
            // After Close the dialog must be disposed; otherwise the call fails the test.
            return d.isDisplayable() ? fail("still open") : null;
        });
    }

    /** Opens Group Operations - Initialize, checks every disk and presses Start; returns the dialog. */
    private Dialog startInitialize() throws Exception {
        clickLater(menuItem(frame, "Group Operations", "Initialize"));
        // The Fast Initialization control tells this dialog apart from the other group dialogs.
        Dialog d = dialogWith("Fast Initialization");
        onEdt(() -> {
            button(d, "Select All").doClick();
            return null;
        });
        // Start opens a modal data-loss warning, so the click is deferred and the caller answers
        // it.
        clickLater(button(d, "Start"));
        return d;
    }

    @Test
    void initializeStartsAfterTheDataLossWarning() throws Exception {
        startInitialize();
        assertTrue(answer("Yes").contains("data loss"));
        waitFor("the initialization", () -> task() == 9);
    }

    @Test
    void initializeListFollowsTheDisksAfterADeclinedStart() throws Exception {
        Dialog d = startInitialize();
        answer("No");
        onEdt(() -> {
            // After the declined start the dialog stays open; the consistency check started
            // straight on the disk makes it busy, and the list must drop it, leaving one check
            // box.
            disk().issueOperation(new OperationDetails(6, null));
            return null;
        });
        waitFor("the busy disk to leave the list", () -> all(d, JCheckBox.class).size() == 1);
    }

    @Test
    void progressBarsComeAdvanceAndGo() throws Exception {
        onEdt(() -> {
            disk().issueOperation(new OperationDetails(6, null));
            return null;
        });
        clickLater(menuItem(frame, "Group Operations", "Show Progress"));
        Dialog d = dialogWith("Abort All");
        waitFor("a bar", () -> hasBar(d));
        clickLater(button(d, "Abort All"));
        answer("Yes");
        // Aborting must remove the task's bar and leave the disk idle.
        waitFor("the aborted task's bar to go", () -> !hasBar(d) && task() == 0);

        onEdt(() -> {
            disk().issueOperation(new OperationDetails(6, null));
            return null;
        });
        waitFor("a new bar", () -> hasBar(d));
        double start = disk().getProgressInfo().value;
        // A task that ends before any progress is seen also counts, as task() then returns 0.
        waitFor("the task to advance", () -> task() == 0 || disk().getProgressInfo().value > start);
        waitFor("the bar to go when the task ends", () -> !hasBar(d));
    }
}

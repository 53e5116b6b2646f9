/*
 * Drives the physical-drive operations end to end through the GUI of a main frame opened fresh for
 * each test and closed after it. Most tests select a drive in the tree, click an operation on the
 * detail panel's tab 1, press Go, answer the dialogs that follow, and then poll until the drive's
 * helper, the trees and the offered operation names show the new state. Drive helpers are looked
 * up again on every check rather than kept, and Swing reads and clicks go through onEdt. Some
 * tests first bring a drive to a needed state by firing kernel operations directly.
 */
package GUI;

import static GUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import GUIHelper.AdapterHelper;
import GUIHelper.OperationProgressBar;
import GUIHelper.PhysicalDriveHelper;

import RennoRel.VKOperationFailedException;

import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.ColorHash;

import java.awt.Dialog;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The physical drive's jobs as a user runs them: select the drive in the tree, pick the
 * operation in the Operations tab (or the Operations menu), press Go and answer the dialogs.
 */
class PhysicalDriveOperationsTest {

    /**
     * Set anew in setUp for each test; every lookup and selection below goes through it.
     */
    private MainFrame frame;

    @BeforeEach
    void setUp() throws Exception {
        // Set before openMainFrame so the property is already present while the frame is built;
        // tearDown does not clear it, so it stays set for later tests in the same JVM.
        System.setProperty("stub.taskSeconds", "3");
        frame = openMainFrame((byte) 0);
    }

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    /** The helper of the RAID controller's drive (helpers are rebuilt when drives come and go). */
    private PhysicalDriveHelper pd(int id) {
        return pd(frame.getServerHelper().getAdapterHelpers()[0], id);
    }

    /**
     * Linear search of the adapter's current drive helpers by kernel device id; returns null when
     * no drive has that id, and callers use the result without a null check.
     */
    private static PhysicalDriveHelper pd(AdapterHelper adapter, int id) {
        for (PhysicalDriveHelper p : adapter.getPhysicalDrives()) {
            if (((SASPhysicalDrive) p.getDeviceObject()).getDeviceId() == id) {
                return p;
            }
        }
        return null;
    }

    private int state(int id) throws Exception {
        return onEdt(() -> pd(id).getStatus());
    }

    /** Runs the operation on the drive through the kernel, to set up a state. */
    private void fire(int id, int opcode) throws Exception {
        // onEdt is given a value-returning lambda, hence the null; the operation goes straight to
        // the drive object, with no dialog or confirmation.
        onEdt(() -> {
            ((SASPhysicalDrive) pd(id).getDeviceObject()).fireOperation(new OperationDetails(opcode, null));
            return null;
        });
    }

    /** Selects the drive, shows its Operations tab and picks the operation there. */
    private DetailPanel pick(int id, String operation) throws Exception {
        select(frame, 0, PhysicalDriveHelper.class, "Physical Drive " + id + " ");
        return onEdt(() -> {
            DetailPanel panel = frame.getCurrentPanel();
            // Tab index 1 is the Operations tab; the graphical-view test below uses index 2.
            panel.gotoTab(1);
            // button returning null here, and so a NullPointerException, means the operation is
            // not offered in the drive's current state.
            button(panel, operation).doClick();
            return panel;
        });
    }

    /** Presses Go of the panel's Operations tab (later, so that its dialogs can be answered). */
    private static void go(DetailPanel panel) throws Exception {
        press(panel, "Go");
    }

    @Test
    void makeOfflineAsksTwiceAndMakeOnlineBringsTheDriveBack() throws Exception {
        go(pick(1, "Make Drive Offline"));
        // Offline takes two confirmations: the first message mentions Offline, the second mentions
        // backup.
        assertTrue(answer("Confirm", "Yes").contains("Offline"));
        assertTrue(answer("Confirm", "Yes").contains("backup"));
        // 0x10 is the status this test treats as offline; the wait also needs both trees to show
        // Offline and the panel to offer Make Drive Online instead.
        waitFor("offline in both trees and the panel", () -> pd(1).getStatus() == 0x10
                && "Offline".equals(treeState(frame.getPhysicalTree(), 1))
                && "Offline".equals(treeState(frame.getLogicalTree(), 1))
                && button(frame.getCurrentPanel(), "Make Drive Online") != null);
        go(pick(1, "Make Drive Online"));
        // 0x18 is the online status, the value the refused-operation test also expects for drive
        // 0.
        waitFor("online", () -> pd(1).getStatus() == 0x18);
    }

    @Test
    void markAsMissingThenReplaceTheMissingDriveWithAFreeOne() throws Exception {
        // Opcode 2 brings drive 1 to the state that offers Mark Physical Drive as Missing, as
        // theOperationsOfferedFollowTheDrivesState checks.
        fire(1, 2);
        go(pick(1, "Mark Physical Drive as Missing"));
        answer("Confirm", "Yes");
        // Marked drive 1 reads status 0 while its array keeps a missing row, which drive 2 is then
        // offered to replace.
        waitFor("unconfigured good", () -> pd(1).getStatus() == 0);

        DetailPanel panel = pick(2, "Replace Missing Physical Drive");
        // The only missing row is offered, chosen already.
        assertTrue(onEdt(() -> button(panel, "Array 0, Row 1").isSelected()));
        go(panel);
        // Replacing puts drive 2 into the array as offline, status 0x10, shown in the logical
        // tree.
        waitFor("drive 2 in the array", () -> pd(2).getStatus() == 0x10
                && "Offline".equals(treeState(frame.getLogicalTree(), 2)));
    }

    @Test
    void rebuildShowsItsProgressInThePanelAndShowProgressUntilItEnds() throws Exception {
        fire(1, 2);
        DetailPanel panel = pick(1, "Rebuild");
        go(panel);
        answer("Confirm", "Yes");
        // 0x14 is held while rebuilding, and the rebuild's progress bar must appear in the same
        // panel.
        waitFor("the rebuild's bar in the panel", () -> pd(1).getStatus() == 0x14
                && find(panel, OperationProgressBar.class, b -> true) != null);
        // Clicked later so this thread is free to find the Show Progress dialog while it is open.
        clickLater(menuItem(frame, "Group Operations", "Show Progress"));
        Dialog d = dialogWith("Close");
        assertNotNull(onEdt(() -> find(d, OperationProgressBar.class, b -> true)));
        waitFor("online again", () -> pd(1).getStatus() == 0x18);
        onEdt(() -> {
            button(d, "Close").doClick();
            return null;
        });
    }

    @Test
    void abortRebuildLeavesTheDriveOffline() throws Exception {
        fire(1, 2);
        // Opcodes 2 then 5 bring drive 1 to the state that offers Abort Rebuild; aborting leaves
        // status 0x10, not online.
        fire(1, 5);
        go(pick(1, "Abort Rebuild"));
        waitFor("offline", () -> pd(1).getStatus() == 0x10);
    }

    @Test
    void locateThenStopLocating() throws Exception {
        go(pick(0, "Locate Physical Drive"));
        // Locate and Stop Locating swap places in the drive's offered names.
        waitFor("locating", () -> names(pd(0)).contains("Stop Locating Physical Drive"));
        go(pick(0, "Stop Locating Physical Drive"));
        waitFor("not locating", () -> names(pd(0)).contains("Locate Physical Drive"));
    }

    @Test
    void globalHotSpareWithAffinityThenRemoveIt() throws Exception {
        go(pick(2, "Make Global Hotspare"));
        answer("With Affinity", "OK");
        waitFor("a global spare in both trees", () -> pd(2).getState().contains("Global Hot Spare (Affinity)")
                && treeState(frame.getLogicalTree(), 2) != null);
        go(pick(2, "Remove Hotspare"));
        answer("Confirm", "Yes");
        waitFor("unconfigured good", () -> pd(2).getStatus() == 0);
    }

    @Test
    void dedicatedHotSpareNeedsAnArrayAndKeepsToIt() throws Exception {
        DetailPanel panel = pick(3, "Make Dedicated Hotspare");
        // Array 0's box comes up already selected, so this first click clears it.
        AbstractButton array0 = onEdt(() -> find(panel, AbstractButton.class, b -> b.getText().startsWith("Array 0 ")));
        onEdt(() -> {
            array0.doClick();
            return null;
        });
        go(panel);
        // With no array chosen the operation stops at a message and drive 3 stays at status 0.
        assertEquals("Please select at least one array !", answer("OK"));
        assertEquals(0, state(3));
        onEdt(() -> {
            array0.doClick();
            return null;
        });
        go(panel);
        answer("No Affinity", "OK");
        waitFor("a dedicated spare", () -> pd(3).getState().trim().equals("Dedicated Hot Spare"));
        // The kernel's spare table is read back to check what was stored, not only what the tree
        // shows.
        MR_SPARE[] spares = onEdt(() -> ((SASAdapter) frame.getServerHelper().getAdapterHelpers()[0].getDeviceObject()).readSpareInfo());
        // If drive 3 has no entry nothing is asserted; if it has one, its array references must be
        // exactly array 0.
        for (MR_SPARE s : spares) {
            if (s.getref().getdeviceId() == 3) {
                assertArrayEquals(new short[] {0}, s.getarrayRef());
            }
        }
    }

    @Test
    void prepareForRemovalThenUndo() throws Exception {
        go(pick(2, "Prepare For Removal"));
        waitFor("only undo offered", () -> names(pd(2)).contains("Undo Prepare For Removal")
                && !names(pd(2)).contains("Make Global Hotspare"));
        go(pick(2, "Undo Prepare For Removal"));
        waitFor("free again", () -> names(pd(2)).contains("Make Global Hotspare"));
    }

    @Test
    void operationsMenuRunsTheSameOperations() throws Exception {
        select(frame, 0, PhysicalDriveHelper.class, "Physical Drive 2 ");
        JMenu menu = frame.getDynamicMenu();
        // The dynamic menu follows the selection, so it is polled until it is enabled and holds
        // drive 2's operations.
        waitFor("the drive's operations in the menu", () -> menu.isEnabled() && button(menu, "Prepare For Removal") != null);
        press(menu, "Make Dedicated Hotspare");
        // Through the menu the dedicated spare takes two dialogs: an OK, then the affinity choice.
        answer("OK");
        answer("With Affinity", "OK");
        waitFor("a dedicated spare", () -> pd(2).getState().contains("Dedicated Hot Spare (Affinity)"));

        // The integrated-RAID controller's global spare (10) needs no value: no dialog.
        AdapterHelper ir = frame.getServerHelper().getAdapterHelpers()[1];
        select(frame, 0, PhysicalDriveHelper.class, "34732");
        press(menu, "Make Global Hotspare");
        // The drive of the second adapter is found through that adapter's helpers by device id 0.
        waitFor("an integrated-RAID global spare", () -> pd(ir, 0).getStatus() == 2);
    }

    @Test
    void theOperationsOfferedFollowTheDrivesState() throws Exception {
        onEdt(() -> {
            // The lists are compared in order, so the offered operations must keep this order too.
            assertEquals(Arrays.asList("Make Drive Offline", "Locate Physical Drive"), names(pd(0)));
            assertEquals(Arrays.asList("Locate Physical Drive", "Make Global Hotspare", "Make Dedicated Hotspare",
                    "Prepare For Removal"), names(pd(2)));
            // Drive 7 is already a spare in the starting configuration.
            assertTrue(names(pd(7)).contains("Remove Hotspare"));
            return null;
        });
        fire(1, 2);
        onEdt(() -> {
            assertEquals(Arrays.asList("Make Drive Online", "Mark Physical Drive as Missing", "Rebuild",
                    "Locate Physical Drive"), names(pd(1)));
            return null;
        });
        fire(1, 4);
        // with a row marked missing, a free drive is offered to replace it
        assertTrue(onEdt(() -> names(pd(2)).contains("Replace Missing Physical Drive")));
    }

    @Test
    void anOperationTheKernelRefusesShowsItsErrorText() throws Exception {
        PhysicalDriveHelper online = onEdt(() -> pd(0));
        // invokeLater lets the error dialog open on the event thread while this thread waits to
        // answer it; opcode 1 on online drive 0 is refused.
        javax.swing.SwingUtilities.invokeLater(() -> online.issueOperation(new OperationDetails(1, null)));
        // Integer.toHexString gives lowercase digits without leading zeros, so the message must
        // format the code the same way.
        assertEquals("Operation Failed : ErrorCode = 0x"
                + Integer.toHexString(VKOperationFailedException.MFI_STAT_WRONG_STATE), answer("OK"));
        assertEquals(0x18, state(0));
    }

    @Test
    void graphicalViewShowsTheDrivesSpaceAndHighlightsTheChosenDisk() throws Exception {
        select(frame, 0, PhysicalDriveHelper.class, "Physical Drive 0 ");
        DetailPanel panel = frame.getCurrentPanel();
        PhysicalDriveGraphicalView view = onEdt(() -> {
            panel.gotoTab(2);
            return find(panel, PhysicalDriveGraphicalView.class, v -> true);
        });
        int used = ColorHash.getColor("GRAPHICAL_VIEW_USED").getRGB();
        // The free area is expected in the unused colour passed through brighterColor with -30, as
        // the view paints it.
        int free = ColorHash.brighterColor(ColorHash.getColor("GRAPHICAL_VIEW_UNUSED"), -30).getRGB();
        int lit = ColorHash.getColor("GRAPHICAL_VIEW_HIGHLIGHTED").getRGB();
        List<Integer> colors = onEdt(() -> colors(view));
        assertTrue(colors.contains(used) && colors.contains(free) && !colors.contains(lit));
        onEdt(() -> {
            // Choosing combo entry 1 highlights a disk; afterwards the used colour is gone
            // entirely, so the highlight covers the used area.
            find(panel, JComboBox.class, c -> true).setSelectedIndex(1);
            return null;
        });
        colors = onEdt(() -> colors(view));
        assertTrue(colors.contains(lit) && !colors.contains(used));
    }

    /** The colours the view paints. */
    private static List<Integer> colors(PhysicalDriveGraphicalView view) {
        // A component never laid out has zero size, and BufferedImage rejects a zero width or
        // height, so the view takes its preferred size first.
        view.setSize(view.getPreferredSize());
        BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_ARGB);
        view.paint(img.getGraphics());
        List<Integer> colors = new ArrayList<>();
        // Every second pixel in each direction is sampled, a quarter of all pixels, so a one-pixel
        // line could be missed; colours are kept distinct in the order first met.
        for (int x = 0; x < img.getWidth(); x += 2) {
            for (int y = 0; y < img.getHeight(); y += 2) {
                if (!colors.contains(img.getRGB(x, y))) {
                    colors.add(img.getRGB(x, y));
                }
            }
        }
        return colors;
    }
}

/*
 * Runs the configuration wizard through its manual, automatic, guided and integrated-RAID paths by
 * opening it from an adapter's menu, pressing through its dialogs in order, and checking the
 * result both in the logical disk list and in the configuration read back from the kernel. Other
 * tests stop at a step to check its rules: the RAID levels offered for the chosen arrays, the
 * default size, the 16-disk limit and the refusal of mixed drive types. Each test gets a fresh
 * main frame and closes all windows afterwards.
 */
package Wizard.ConfigWizard;

import static GUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import GUI.MainFrame;
import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.LibraryAPI.StoreLib.MR_LD_CONFIG;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.SASAdapter.SASAdapter;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The configuration wizard in its modes, opened from the controller's Operations menu, and the
 * rules its steps rest on (levels and sizes offered, the virtual-disk limit, drive mixing).
 */
class ConfigWizardTest {

    private MainFrame frame;
    /**
     * Set only by manualArrays, to the adapter whose wizard it opened; tests that skip it leave it
     * null.
     */
    private SASAdapter raid;

    @BeforeEach
    void setUp() throws Exception {
        frame = openMainFrame((byte) 0);
    }

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    private ArraySelectionDialog manualArrays() throws Exception {
        raid = openFromMenu(frame, 1, "Configuration Wizard");
        ModeSelectionDialog mode = showing(ModeSelectionDialog.class);
        // Manual mode is chosen before Next; pressing Next alone leads to the automatic step, as
        // the auto test shows.
        press(mode, "Manual Configuration");
        press(mode, "Next >");
        return showing(ArraySelectionDialog.class);
    }

    @Test
    void manualModeCreatesASpannedDiskAndADedicatedSpare() throws Exception {
        ArraySelectionDialog arrays = manualArrays();
        selectRows(arrays, 0, "Physical Drive 2 ", "Physical Drive 3 ");
        // Each press makes a new array from the rows selected in the free-drive table 0.
        press(arrays, "Add To Array >");
        selectRows(arrays, 0, "Physical Drive 4 ", "Physical Drive 5 ");
        press(arrays, "Add To Array >");
        selectRows(arrays, 0, "Physical Drive 6 ");
        // Table 1 holds the arrays; the spare is attached to the second new array.
        selectRows(arrays, 1, "New Array 2");
        press(arrays, "Add Hot Spare >");
        answer("With Affinity", "OK");
        assertTrue(rows(arrays, 1).get(7).startsWith("HotSpare Physical Drive 6"), rows(arrays, 1).toString());
        press(arrays, "Next >");

        VirtualDiskCreationDialog vd = showing(VirtualDiskCreationDialog.class);
        JComboBox level = onEdt(() -> {
            JList list = find(vd, JList.class, l -> true);
            // Entry 0 is the existing array, so the two new arrays are entries 1 and 2; selecting
            // both spans the disk over two arrays.
            assertEquals("New Array 2", list.getModel().getElementAt(2).toString());
            list.setSelectedIndices(new int[] {1, 2});
            return find(vd, JComboBox.class, c -> true);
        });
        // Over two spans only the spanned levels are offered, with RAID 10 chosen by default.
        assertEquals("[RAID 00, RAID 10]", items(level).toString());
        assertEquals("RAID 10", level.getSelectedItem().toString());
        press(vd, "Accept");
        // virtual disk 0 is there, so the planned disk is to get ID 1
        assertTrue(rows(vd, 0).stream().anyMatch(r -> r.startsWith("Virtual Disk 1 : VD1 : RAID 10")), rows(vd, 0).toString());
        press(vd, "Next >");
        press(showing(FinishWizardDialog.class), "Finish");

        // waitForDisks returns the disk labels; entry 1 is the new disk after the existing disk 0.
        assertTrue(waitForDisks(frame, 2).get(1).contains("RAID 10"));
        MR_CONFIG_DATA cfg = config(raid);
        MR_LD_CONFIG ld = cfg.getld()[1];
        // Stored as PRL 1 with span depth 2, the RAID 10 over the two new arrays.
        assertEquals(1, ld.getparams().getPRL());
        assertEquals(2, ld.getparams().getspanDepth());
        MR_SPARE spare = null;
        for (MR_SPARE s : cfg.getspare()) {
            // Keeps the last spare with device id 6; if none matches, spare stays null and the
            // next line throws.
            spare = s.getref().getdeviceId() == 6 ? s : spare;
        }
        assertEquals(1, spare.getspareType_MR_SPARE1().getisDedicated());
        assertEquals(1, spare.getspareType_MR_SPARE1().getisEnclAffinity());
        // The spare's first array reference must be the array of the disk's second span, New Array
        // 2.
        assertEquals(ld.getspan()[1].getarrayRef(), spare.getarrayRef()[0]);
    }

    @Test
    void autoModePutsEveryFreeDriveIntoNewDisks() throws Exception {
        openFromMenu(frame, 1, "Configuration Wizard");
        press(showing(ModeSelectionDialog.class), "Next >");
        AutoConfigWizardDialog auto = showing(AutoConfigWizardDialog.class);
        // After Finish on this proposal the controller holds four disks.
        assertTrue(rows(auto, 0).contains("Virtual Disk 2 : VD2 : RAID 5 : 559616.0 MB"), rows(auto, 0).toString());
        press(auto, "Next >");
        press(showing(FinishWizardDialog.class), "Finish");

        assertEquals(4, waitForDisks(frame, 4).size());
        openFromMenu(frame, 1, "Configuration Wizard");
        // With the free drives used up, opening the wizard again gives only this message.
        assertEquals("No new Virtual Disk can be added to the configuration !", answer("OK"));
    }

    @Test
    void guidedModeCreatesTheDisksOfItsOptions() throws Exception {
        openFromMenu(frame, 1, "Configuration Wizard");
        ModeSelectionDialog mode = showing(ModeSelectionDialog.class);
        press(mode, "Guided Configuration");
        press(mode, "Next >");
        GuidedConfigDialog options = showing(GuidedConfigDialog.class);
        press(options, "No Redundancy");
        onEdt(() -> { find(options, JSpinner.class, s -> true).setValue(1); return null; });
        press(options, "Next >");

        GuidedFinishDialog params = showing(GuidedFinishDialog.class);
        onEdt(() -> {
            VolumeParamPanel panel = find(params, VolumeParamPanel.class, p -> true);
            List<JSpinner> spinners = all(panel, JSpinner.class);
            // The second spinner is the size percentage and the third the size.
            JSpinner percent = spinners.get(1);
            JSpinner size = spinners.get(2);
            double max = ((Number) ((SpinnerNumberModel) size.getModel()).getMaximum()).doubleValue();
            // 50 % is half the size, and both spinners still step (their models keep their types)
            percent.setValue(50);
            // 50 % of the maximum: a maximum of 1000 would give 500.
            assertEquals(max / 2, ((Number) size.getValue()).doubleValue());
            size.setValue(size.getModel().getNextValue());
            assertEquals(51, percent.getModel().getNextValue());
            percent.setValue(100);
            assertEquals(max, ((Number) size.getValue()).doubleValue());
            return null;
        });
        press(params, "Next >");
        press(showing(FinishWizardDialog.class), "Finish");
        // No Redundancy yields a RAID 0 disk.
        assertTrue(waitForDisks(frame, 2).get(1).contains("RAID 0"));
    }

    @Test
    void guidedOptionsOnAControllerFilledMeanwhileReportTheLimit() throws Exception {
        openFromMenu(frame, 1, "Configuration Wizard");
        ModeSelectionDialog first = showing(ModeSelectionDialog.class);
        press(first, "Guided Configuration");
        // meanwhile a second wizard fills the controller to its 16 virtual disks with the guided defaults
        openFromMenu(frame, 1, "Configuration Wizard");
        // An empty event-thread task lets queued work finish, so the second wizard's dialog is up
        // before showing looks for it.
        onEdt(() -> null);
        ModeSelectionDialog second = showing(ModeSelectionDialog.class);
        assertNotSame(first, second);
        press(second, "Guided Configuration");
        press(second, "Next >");
        press(showing(GuidedConfigDialog.class), "Next >");
        press(showing(GuidedFinishDialog.class), "Next >");
        press(showing(FinishWizardDialog.class), "Finish");
        waitForDisks(frame, 16);

        // The first wizard's options still default to 1, but Next now meets the limit the second
        // wizard reached.
        press(first, "Next >");
        GuidedConfigDialog options = showing(GuidedConfigDialog.class);
        assertEquals(1, onEdt(() -> find(options, JSpinner.class, s -> true).getValue()));
        press(options, "Next >");
        assertEquals("Max Configuration limit exceeded !", answer("OK"));
    }

    @Test
    void integratedRaidWizardWritesTheChosenPrimaryDiskFirst() throws Exception {
        SASAdapter adapter = openFromMenu(frame, 2, "Configuration Wizard");
        ArraySelectionDialog arrays = showing(ArraySelectionDialog.class);
        // This wizard starts at the array step, so Back is hidden.
        assertFalse(onEdt(() -> arrays.backButton.isVisible()));
        selectRows(arrays, 0, "Physical Drive 0 ", "Physical Drive 1 ");
        press(arrays, "Add To Array >");
        press(arrays, "Next >");
        IRVirtualDiskCreationDialog vd = showing(IRVirtualDiskCreationDialog.class);
        press(vd, "Accept");
        PrimaryDiskSelectionDialog primary = showing(PrimaryDiskSelectionDialog.class);
        onEdt(() -> {
            // Drive 1 is chosen as primary although drive 0 is listed first.
            find(primary, AbstractButton.class, b -> b.getText().startsWith("Physical Drive 1 ")).doClick();
            return null;
        });
        press(primary, "OK");
        press(vd, "Next >");
        press(showing(FinishWizardDialog.class), "Finish");

        waitForDisks(frame, 2);
        MR_CONFIG_DATA cfg = config(adapter);
        assertEquals(1, cfg.getld()[0].getparams().getPRL());
        // The chosen primary, device 1, must be the array's first drive, and the disk is stored
        // with PRL 1.
        assertEquals(1, cfg.getarray()[0].getpd_MR_ARRAY1()[0].getref().getdeviceId());
    }

    @Test
    void arrayStepRefusesMixedDriveTypes() throws Exception {
        ArraySelectionDialog arrays = manualArrays();
        // Drive 8 differs in type from drive 2, so the add is refused and the array table keeps
        // only its one existing row.
        selectRows(arrays, 0, "Physical Drive 2 ", "Physical Drive 8 ");
        press(arrays, "Add To Array >");
        assertTrue(answer("OK").startsWith("Can not create array : "));
        assertEquals(1, rows(arrays, 1).size());
        press(arrays, "Next >");
        // the existing mirror still has room, so the next step opens
        showing(VirtualDiskCreationDialog.class);
    }

    @Test
    void diskStepOffersTheLevelsOfTheDriveCountAndStopsAtTheLimit() throws Exception {
        ArraySelectionDialog arrays = manualArrays();
        selectRows(arrays, 0, "Physical Drive 2 ", "Physical Drive 3 ", "Physical Drive 4 ");
        press(arrays, "Add To Array >");
        press(arrays, "Next >");
        VirtualDiskCreationDialog vd = showing(VirtualDiskCreationDialog.class);
        JComboBox level = onEdt(() -> {
            // Entry 1 is the new three-drive array; three drives allow only RAID 0 and RAID 5.
            find(vd, JList.class, l -> true).setSelectedIndex(1);
            return find(vd, JComboBox.class, c -> true);
        });
        assertEquals("[RAID 0, RAID 5]", items(level).toString());
        JSpinner size = onEdt(() -> find(vd, JSpinner.class, s -> true));
        assertEquals(279808.0, ((Number) size.getValue()).doubleValue());

        // the controller holds 16 virtual disks: it has one, so the 16th new one is refused
        for (int i = 0; i < 16; i++) {
            // Each pass plans the smallest size the model allows.
            onEdt(() -> { size.setValue(((SpinnerNumberModel) size.getModel()).getMinimum()); return null; });
            press(vd, "Accept");
        }
        assertEquals("Total number of Virtual Disks must not exceed 16", answer("OK"));
        // 15 disks were planned before the 16th press was refused, making 16 with the existing
        // one.
        assertEquals(15, rows(vd, 0).stream().filter(r -> r.startsWith("Virtual Disk")).count());
    }
}

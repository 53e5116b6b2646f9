package Wizard.ForeignConfigWizard;

import static GUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import GUI.MainFrame;
import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.LibraryAPI.StoreLib.MR_PD_REF;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Scan For Foreign Configuration on the RAID controller: the preview, Import and Clear, and the
 * preview's orphan drives.
 */
class ForeignConfigTest {

    private MainFrame frame;

    @BeforeEach
    void setUp() throws Exception {
        frame = openMainFrame((byte) 0);
    }

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    @Test
    void importAddsTheForeignDiskToTheController() throws Exception {
        openFromMenu(frame, 1, "Scan For Foreign Configuration");
        FoundForeignConfig found = showing(FoundForeignConfig.class);
        assertTrue(rows(found, 0).contains("Physical Drive 10 (Foreign)"), rows(found, 0).toString());
        press(found, "Import");
        press(showing(ImportForeignConfigDialog.class), "Accept");
        answer("Yes");
        assertEquals("Foreign Configuration was imported successfully !", answer("OK"));
        assertTrue(waitForDisks(frame, 2).get(1).contains("Backup : RAID 1"));
    }

    @Test
    void clearRemovesTheForeignConfiguration() throws Exception {
        openFromMenu(frame, 1, "Scan For Foreign Configuration");
        press(showing(FoundForeignConfig.class), "Clear");
        answer("Yes");
        assertEquals("Foreign Configuration Cleared Successfully !", answer("OK"));
        openFromMenu(frame, 1, "Scan For Foreign Configuration");
        assertEquals("No Foreign Configuration is found !", answer("OK"));
        assertEquals(1, logicalDisks(frame).size());
    }

    @Test
    void previewShowsTheForeignDrivesNoArrayUsesAsOrphans() throws Exception {
        SASAdapter adapter = (SASAdapter) selectAdapter(frame, 1).getDeviceObject();
        DefaultMutableTreeNode root = onEdt(() -> {
            OperationDetails read = new OperationDetails(5, Short.valueOf((short) 0));
            adapter.fireConfigOperation(read);
            MR_CONFIG_DATA cfg = (MR_CONFIG_DATA) read.getParam();
            // the foreign mirror without its second drive
            cfg.getarray()[0].numDrives = 1;
            return new BaseForeignConfigDialog(adapter).createTreeStructure(cfg);
        });
        GUIData orphan = (GUIData) ((DefaultMutableTreeNode) root.getLastChild()).getUserObject();
        assertEquals(2, root.getChildCount());
        assertEquals(BaseForeignConfigDialog.PHDRIVE_NODE_ORPHAN_SATA, orphan.flag);
        assertEquals(10, ((MR_PD_REF) orphan.value).getdeviceId());
    }
}

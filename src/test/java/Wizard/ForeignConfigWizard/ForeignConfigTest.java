/*
 * Runs Scan For Foreign Configuration from the RAID controller's menu and follows both ways out of
 * its preview: Import, which adds the foreign disk to the controller, and Clear, after which a
 * second scan finds nothing and the controller keeps its single disk. Each test opens a fresh main
 * frame.
 */
package Wizard.ForeignConfigWizard;

import static GUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import GUI.MainFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Scan For Foreign Configuration on the RAID controller: the preview, Import and Clear.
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
        // Import takes a Yes confirmation, then reports success in a message.
        answer("Yes");
        assertEquals("Foreign Configuration was imported successfully !", answer("OK"));
        // The imported disk is entry 1, after the controller's existing disk.
        assertTrue(waitForDisks(frame, 2).get(1).contains("Backup : RAID 1"));
    }

    @Test
    void clearRemovesTheForeignConfiguration() throws Exception {
        openFromMenu(frame, 1, "Scan For Foreign Configuration");
        press(showing(FoundForeignConfig.class), "Clear");
        answer("Yes");
        assertEquals("Foreign Configuration Cleared Successfully !", answer("OK"));
        openFromMenu(frame, 1, "Scan For Foreign Configuration");
        // A scan that finds nothing shows only this message.
        assertEquals("No Foreign Configuration is found !", answer("OK"));
        assertEquals(1, logicalDisks(frame).size());
    }
}

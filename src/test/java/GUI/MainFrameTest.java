/*
 * Tests the session handling of the main window and its Tools and Help menus. Each test opens a
 * main window first. loginAgain completes a login dialog and waits until
 * VivaldiStartupDialog.mainScreen points to a different, showing window, which the relogin tests
 * then compare against the old frame. The server is shared through MainFrame.server, so its state
 * and log carry over from one window to the next. The Help test puts an executable script named
 * xdg-open in target/opener, which records the argument it is given so the test can check the page
 * that would be opened.
 */
package GUI;

import static GUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import GUIHelper.LogicalDriveHelper;

import SASKernel.Operations.OperationDetails;
import SASKernel.SASKernel_2;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASServer;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrameTest {

    @TempDir
    File dir;

    private MainFrame frame;

    @BeforeEach
    void setUp() throws Exception {
        frame = openMainFrame((byte) 0);
    }

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    /** Logs in with the login dialog opened from the old main window and waits for the new one. */
    private MainFrame loginAgain() throws Exception {
        Dialog login = dialogWith("Login");
        onEdt(() -> {
            find(login, JPasswordField.class, p -> true).setText(PASSWORD);
            button(login, "Login").doClick();
            return null;
        });
        // The new window is detected by identity: mainScreen must be a different object from the
        // old frame and must be showing.
        waitFor("a new main window", () -> VivaldiStartupDialog.mainScreen != frame
                && VivaldiStartupDialog.mainScreen.isShowing());
        return VivaldiStartupDialog.mainScreen;
    }

    @Test
    void serversButtonLogsInAgainAndEndsTheOldSession() throws Exception {
        SASServer old = MainFrame.server;
        onEdt(() -> {
            ((SASLogicalDrive) findNode(frame.getLogicalTree(), LogicalDriveHelper.class, null).getObjectManager().getDeviceObject())
                    .fireOperation(new OperationDetails(3, null));
            return null;
        });
        waitForDisks(frame, 0);
        // Column 1 of row 0 is the ID of the newest record before the relogin.
        int last = Integer.parseInt((String) onEdt(() -> frame.getLog().getValueAt(0, 1)));
        clickLater(button(frame, "Servers"));
        MainFrame again = loginAgain();
        assertFalse(frame.isDisplayable());
        // A nonzero poll result from the old server object shows that the old session has ended.
        assertNotEquals(0, old.pollLoggedInFramework());
        // the server kept its state, and its log goes on with the old window's logout
        assertEquals(0, logicalDisks(again).size());
        // Row 0 of the new log holds the new login, and row 1 holds the old window's logout with
        // the next ID, last + 1.
        assertEquals(String.valueOf(last + 1), onEdt(() -> again.getLog().getValueAt(1, 1)));
        assertTrue(String.valueOf(onEdt(() -> again.getLog().getValueAt(1, 3))).contains("logged out"));
    }

    @Test
    void lostConnectionAsksToLogInAgain() throws Exception {
        onEdt(() -> {
            // Logging out on the server and then polling makes the window see a lost session and
            // offer to log in again.
            MainFrame.server.logout();
            frame.requestPoll();
            return null;
        });
        assertTrue(answer("Yes").contains("Do you want to relogin"));
        loginAgain();
        assertFalse(frame.isDisplayable());
    }

    @Test
    void toolsConfigureStartsAConfigurator() throws Exception {
        // The first entry of the Configure submenu names a configurator; its label is reused in
        // the log message that is expected.
        JMenuItem configurator = onEdt(() -> ((JMenu) menuItem(frame, "Tools", "Configure")).getItem(0));
        clickLater(configurator);
        waitFor("the configurator's start in the log", () -> String.valueOf(frame.getLog().getValueAt(0, 3))
                .equals("Configurator " + configurator.getText() + " started"));
    }

    @Test
    void aboutShowsTheBuildAndTheServerInfo() throws Exception {
        clickLater(menuItem(frame, "Help", "About"));
        Dialog about = dialogWith("Server Info");
        assertTrue(onEdt(() -> find(about, JLabel.class, l -> String.valueOf(l.getText()).contains("Client Build : "
                + VivaldiStartupDialog.VERSION_INFO)) != null));
        clickLater(button(about, "Server Info"));
        VersionDetailsDialog info = showing(VersionDetailsDialog.class);
        String versions = onEdt(() -> find(info, JTextArea.class, t -> true).getText());
        // The version details include the kernel version reported by the server's parent kernel
        // object.
        assertTrue(versions.contains("Kernel Version : " + ((SASKernel_2) MainFrame.server.parent()).getSASKernelVersion()));
        answer("OK");
        // Two OK presses, one for each open dialog, have to happen before About stops being
        // displayable.
        answer("OK");
        waitFor("About to close", () -> !about.isDisplayable());
    }

    @Test
    void helpMenuOpensTheHelpPageWithTheDesktopsOpener() throws Exception {
        // target/opener comes first on the PATH of the tests (pom.xml)
        File opener = new File("target/opener/xdg-open");
        File opened = new File(dir, "opened");
        assertTrue(opener.getParentFile().isDirectory() || opener.getParentFile().mkdirs());
        // The script writes its first argument into the file named by opened, so the test can read
        // back what the window asked to open.
        Files.write(opener.toPath(), ("#!/bin/sh\necho \"$1\" > " + opened + "\n").getBytes());
        assertTrue(opener.setExecutable(true));
        // the Help menu's first item is called Help too
        clickLater(onEdt(() -> ((JMenu) menuItem(frame, "Help", "Help")).getItem(0)));
        waitFor("the opener", () -> opened.length() > 0);
        // The recorded argument must be the path of an existing file, the help page.
        assertTrue(new File(new String(Files.readAllBytes(opened.toPath())).trim()).isFile());
    }
}

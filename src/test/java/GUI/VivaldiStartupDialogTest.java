/*
 * Drives the login dialog through its Login button in full-access, view-only and wrong-password
 * cases, reading the outcome from the static VivaldiStartupDialog.mainScreen and
 * MainFrame.fullAccess fields; tearDown closes whatever windows a test left open.
 */
package GUI;

import static GUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VivaldiStartupDialogTest {

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    /** Opens the login dialog as the program start does and fills in the password. */
    private static VivaldiStartupDialog openDialog(String password) throws Exception {
        VivaldiStartupDialog d = onEdt(() -> new VivaldiStartupDialog(true));
        onEdt(() -> {
            // Only the first password field found is filled.
            find(d, JPasswordField.class, p -> true).setText(password);
            return null;
        });
        return d;
    }

    @Test
    void fullAccessLoginShowsTheSplashAndOpensTheMainWindow() throws Exception {
        VivaldiStartupDialog d = openDialog(PASSWORD);
        // Clicked later so this thread can wait for the main window meanwhile.
        clickLater(button(d, "Login"));
        waitFor("the main window", () -> VivaldiStartupDialog.mainScreen != null && VivaldiStartupDialog.mainScreen.isShowing());
        assertTrue(MainFrame.fullAccess);
        // Once the main window shows, the login dialog has been disposed.
        assertFalse(d.isDisplayable());
        SplashScreenWindow splash = SplashScreenWindow.getSplashScreen();
        waitFor("the splash to go", () -> !splash.isShowing());
        // The hidden splash keeps the last text it showed.
        assertEquals("Scanning Adapter...", find(splash, JTextField.class, t -> true).getText());
    }

    @Test
    void viewOnlyLoginHidesWhatChangesTheServer() throws Exception {
        VivaldiStartupDialog d = openDialog(PASSWORD);
        onEdt(() -> {
            // Both clicks run in one event-thread task, so View Only is set when the login runs.
            button(d, "View Only").doClick();
            button(d, "Login").doClick();
            return null;
        });
        waitFor("the main window", () -> VivaldiStartupDialog.mainScreen != null && VivaldiStartupDialog.mainScreen.isShowing());
        MainFrame f = VivaldiStartupDialog.mainScreen;
        assertFalse(MainFrame.fullAccess);
        onEdt(() -> {
            // View-only access hides the operations menu and the items that change the server, but
            // keeps Show Progress.
            assertFalse(f.getDynamicMenu().isVisible());
            assertFalse(menuItem(f, "Log", "Clear Log").isVisible());
            assertFalse(menuItem(f, "Group Operations", "Check Consistency").isVisible());
            assertFalse(menuItem(f, "Group Operations", "Initialize").isVisible());
            assertTrue(menuItem(f, "Group Operations", "Show Progress").isVisible());
            return null;
        });
        clickLater(menuItem(f, "Group Operations", "Show Progress"));
        assertFalse(onEdt(() -> button(dialogWith("Close"), "Abort All").isVisible()));
    }

    @Test
    void aWrongPasswordShowsTheKernelsRefusal() throws Exception {
        VivaldiStartupDialog d = openDialog("wrong");
        clickLater(button(d, "Login"));
        // The refusal ends with the kernel's status code in hex; the dialog returns for another
        // try and no main frame is made.
        assertTrue(answer("OK").endsWith("0x101a"));
        waitFor("the dialog again", d::isShowing);
        assertNull(VivaldiStartupDialog.mainScreen);
    }
}

/*
 * Drives the event log table of the main window against the server the tests start, and compares
 * what the table shows with what the server returns. setUp opens a fresh main window before each
 * test, so every test starts from the log that login produced, and tearDown closes it again.
 * serverRecords reads the server's own record count, newest reads the message of the table's top
 * row and status reads the label naming the log's source. The tests then save, reload, revert and
 * clear the log through the Log menu.
 */
package GUI;

import static GUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JLoggerTest {

    @TempDir
    File dir;

    private MainFrame frame;
    private JLogger log;

    @BeforeEach
    void setUp() throws Exception {
        frame = openMainFrame((byte) 0);
        log = frame.getLog();
    }

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    private int serverRecords() throws Exception {
        // Asks the server for records 1 through NO_OF_LOGS and counts them, so this is the total
        // that the table is compared against.
        return onEdt(() -> MainFrame.server.readLogRecord(1, MainFrame.NO_OF_LOGS, "en".getBytes(), new byte[2]).size());
    }

    private String newest() throws Exception {
        // Row 0 holds the newest record (a fresh LOGOUT shows up there) and column 3 holds its
        // message text.
        return onEdt(() -> (String) log.getValueAt(0, 3));
    }

    private String status() throws Exception {
        return onEdt(() -> find(frame, JLabel.class, l -> l.getText() != null && l.getText().startsWith("Displaying log")).getText());
    }

    @Test
    void showsTheServersRecordsAndNewOnesAsTheyArrive() throws Exception {
        int count = serverRecords();
        assertTrue(count > 0);
        // Right after login the table shows exactly the records the server returns.
        assertEquals(count, (int) onEdt(log::getRowCount));
        assertTrue(newest().contains("logged in") && newest().contains("Full Access"), newest());
        onEdt(() -> {
            frame.writeLog("LOGOUT");
            return null;
        });
        // writeLog reaches the table later, so the test polls for one extra row rather than
        // checking at once.
        waitFor("the new record", () -> log.getRowCount() == count + 1);
        assertTrue(newest().contains("logged out"), newest());
    }

    @Test
    void savedLogIsViewedAgainAndTheServerLogComesBack() throws Exception {
        File saved = new File(dir, "saved.log");
        clickLater(menuItem(frame, "Log", "Save Log"));
        chooseFile(saved);
        waitFor("the saved file", () -> saved.length() > 0);
        int count = serverRecords();
        // The saved file has one line per server record.
        assertEquals(count, Files.readAllLines(saved.toPath()).size());

        clickLater(menuItem(frame, "Log", "View Saved Log"));
        chooseFile(saved);
        waitFor("the file's log", () -> status().equals("Displaying log from file saved.log"));
        assertEquals(count, (int) onEdt(log::getRowCount));
        // While a file is shown, the text export is disabled and new server records stay out of
        // the table.
        assertFalse(onEdt(() -> menuItem(frame, "Log", "Save Log Text").isEnabled()));
        onEdt(() -> {
            frame.writeLog("LOGOUT");
            return null;
        });
        assertEquals(count, (int) onEdt(log::getRowCount));

        clickLater(menuItem(frame, "Log", "Revert to Current Log"));
        waitFor("the server's log", () -> status().equals("Displaying log from server"));
        // Reverting reloads from the server, so the LOGOUT written while the file was shown now
        // appears as an extra row.
        assertEquals(count + 1, (int) onEdt(log::getRowCount));
        assertTrue(newest().contains("logged out"), newest());
        // Once the server log is back, the revert item is removed from the menu rather than
        // disabled, so the lookup returns null.
        assertNull(onEdt(() -> menuItem(frame, "Log", "Revert to Current Log")));
    }

    @Test
    void logIsSavedAsText() throws Exception {
        File text = new File(dir, "saved.txt");
        clickLater(menuItem(frame, "Log", "Save Log Text"));
        chooseFile(text);
        waitFor("the saved file", () -> text.length() > 0);
        List<String> lines = Files.readAllLines(text.toPath());
        // The text export starts with a header built from the product name and installer version.
        assertTrue(lines.get(0).startsWith(VivaldiStartupDialog.PRODUCT_INFO + " " + VivaldiStartupDialog.INSTALLER_VERSION + " Event Log"));
        // Each record becomes one block that begins with an "ID = " line, so counting those lines
        // gives the number of records.
        assertEquals(serverRecords(), lines.stream().filter(l -> l.startsWith("ID = ")).count());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("LOCALIZED MESSAGE = User " + user() + " logged in")));
    }

    @Test
    void clearLogLeavesOnlyTheRecordOfTheClear() throws Exception {
        clickLater(menuItem(frame, "Log", "Clear Log"));
        // Clearing raises two questions in turn: the test answers Yes to the first and No to the
        // second.
        answer("Yes");
        answer("No");
        waitFor("the cleared log", () -> log.getRowCount() == 1);
        assertTrue(newest().startsWith("Log cleared"), newest());
        // After a clear, the record of the clear itself is the only entry, both in the table and
        // on the server.
        assertEquals(1, serverRecords());
    }
}

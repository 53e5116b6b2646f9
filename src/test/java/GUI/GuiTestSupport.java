package GUI;

import static org.junit.jupiter.api.Assertions.fail;

import GUIHelper.AdapterHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;

import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASKernel_2;
import SASKernel.SASServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * What the GUI and wizard tests share: logging in through the stand-in kernel and opening the
 * main window as the login dialog does, finding and selecting tree nodes, clicking menus and
 * buttons, answering modal dialogs and finding windows from the test thread, and waiting for the
 * Swing thread.
 */
public final class GuiTestSupport {

    /** The password every test logs in with (the stand-in reads it from stub.password). */
    public static final String PASSWORD = "test-password";

    static {
        // Set when the class loads, so it is in place before any login reads it.
        System.setProperty("stub.password", PASSWORD);
    }

    private GuiTestSupport() {
    }

    /** The user the stand-in accepts. */
    public static String user() {
        // Defaults to the user running the tests unless stub.user is set.
        return System.getProperty("stub.user", System.getProperty("user.name"));
    }

    private static int servers;

    /**
     * Logs in to a server of a name not used before (so every call starts from the same inventory,
     * as the stand-in keeps a server's state) and opens the main window as the login dialog does.
     *
     * @param mode 0 full access, 1 view only
     */
    public static MainFrame openMainFrame(final byte mode) throws Exception {
        // servers counts across the whole test run and is never reset, so the names go test1,
        // test2, and so on.
        System.setProperty("stub.servers", "test" + ++servers);
        SASKernel_2 kernel = new SASKernel_2();
        final SASServer server = kernel.login(kernel.getServerNames()[0], user(), PASSWORD, mode);
        // Stored where the login dialog stores it, so closeAll can find and close this session.
        return onEdt(() -> VivaldiStartupDialog.mainScreen = new MainFrame(server, mode));
    }

    /**
     * Ends the session as closing the main window does (log out, destroy the kernel), disposes
     * every window still open and clears the stand-in settings a test may set (stub.servers,
     * stub.taskSeconds, stub.osDrive), so that the next test starts clean.
     */
    public static void closeAll() throws Exception {
        // A main window's poll thread checks the login as soon as it starts; a logout that came
        // first would count as a lost connection and end the program, so it waits for their sleep.
        waitFor("the poll threads to sleep", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof PollThread && t.getState() != Thread.State.TIMED_WAITING));
        onEdt(() -> {
            MainFrame main = VivaldiStartupDialog.mainScreen;
            if (main != null && main.isDisplayable()) {
                // Log out first and destroy the kernel after, in the order closing the main window
                // uses.
                main.logOut();
                ((SASKernel_2) MainFrame.server.parent()).destroyKernel();
            }
            VivaldiStartupDialog.mainScreen = null;
            for (Window w : Window.getWindows()) {
                // Every other window is disposed; the splash screen window is left as it is.
                if (w.isDisplayable() && !(w instanceof SplashScreenWindow)) {
                    w.dispose();
                }
            }
            return null;
        });
        // Cleared after the windows are gone, so a later test does not inherit them.
        System.clearProperty("stub.servers");
        System.clearProperty("stub.taskSeconds");
        System.clearProperty("stub.osDrive");
    }

    /** Runs the call on the Swing thread (at once when already there) and returns its result. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        // invokeAndWait throws an Error when called on the Swing thread itself, so the call runs
        // directly there.
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        // Slot 0 holds the result and slot 1 what the call threw. A thrown problem is rethrown on
        // the calling thread: an Exception as itself, anything else as an Error.
        final Object[] result = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Throwable t) {
                result[1] = t;
            }
        });
        if (result[1] instanceof Exception) {
            throw (Exception) result[1];
        }
        if (result[1] != null) {
            throw (Error) result[1];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /** Waits up to 30 s until the condition, checked on the Swing thread, holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The condition is rechecked every 50 ms on the Swing thread, so it must return quickly
        // and never block.
        long end = System.currentTimeMillis() + 30000;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for: " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Returns the first component below the container of the type that matches, or null. */
    public static <T> T find(Component c, Class<T> type, Predicate<T> match) {
        if (type.isInstance(c) && match.test(type.cast(c))) {
            return type.cast(c);
        }
        // A JMenu keeps its items in a popup, not as its own children, so getMenuComponents is
        // walked instead.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            T found = find(child, type, match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Returns every component below the container of the type, in layout order. */
    public static <T> List<T> all(Component c, Class<T> type) {
        List<T> all = new ArrayList<>();
        // The predicate adds each match and then returns false. The search therefore never stops
        // early and collects every component of the type, depth first.
        find(c, type, x -> !all.add(x));
        return all;
    }

    /** Returns the button (or menu item, check box, radio button) with the text, or null. */
    public static AbstractButton button(Component c, String text) {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Returns the item of the main window's menu, e.g. menuItem(f, "Log", "Save Log"). */
    public static JMenuItem menuItem(MainFrame f, String menu, String item) {
        JMenuBar bar = find(f, JMenuBar.class, b -> true);
        JMenu m = find(bar, JMenu.class, x -> menu.equals(x.getText()));
        return (JMenuItem) button(m, item);
    }

    /** Clicks the button later on the Swing thread, so that a modal dialog it opens can be answered. */
    public static void clickLater(AbstractButton b) {
        // doClick runs later on the Swing thread, so the caller stays free to answer a modal
        // dialog the click opens. A direct doClick would block until that dialog closed.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Presses the button as a user does and waits until the Swing thread is idle (or in a modal dialog it opened). */
    public static void press(Component c, String text) throws Exception {
        AbstractButton b = onEdt(() -> button(c, text));
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        clickLater(b);
        // An empty task returns once the click has run, or once the click waits in a modal dialog,
        // which keeps handling events.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Returns the texts of the combo box's items. */
    public static List<String> items(JComboBox combo) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            texts.add(combo.getItemAt(i).toString());
        }
        return texts;
    }

    /** Returns the main window's Physical (0) / Logical (1) tab pane. */
    public static JTabbedPane tabs(MainFrame f) {
        // The Physical/Logical pane is the one whose first tab holds a DevicePanel.
        return find(f, JTabbedPane.class, t -> t.getComponentCount() > 0 && t.getComponent(0) instanceof DevicePanel);
    }

    /** Returns the nodes of the tree below (and with) the node, depth first. */
    public static List<DeviceTreeNode> nodes(DeviceTreeNode node) {
        List<DeviceTreeNode> all = new ArrayList<>();
        all.add(node);
        for (int i = 0; i < node.getChildCount(); i++) {
            all.addAll(nodes((DeviceTreeNode) node.getChild(i)));
        }
        return all;
    }

    /** Returns the first node of the tree whose helper is of the type and whose text contains the text. */
    public static DeviceTreeNode findNode(DeviceTree tree, Class<?> helperType, String text) {
        for (DeviceTreeNode n : nodes((DeviceTreeNode) tree.getModel().getRoot())) {
            // A null text matches any node of the type.
            if (helperType.isInstance(n.getObjectManager())
                    && (text == null || n.getObjectManager().getText().contains(text))) {
                return n;
            }
        }
        return null;
    }

    /** The state text of the drive's node in the tree, or null when the tree does not show it. */
    public static String treeState(DeviceTree tree, int id) {
        // The trailing space keeps drive 1 from matching "Physical Drive 10".
        DeviceTreeNode n = findNode(tree, PhysicalDriveHelper.class, "Physical Drive " + id + " ");
        return n == null ? null : ((PhysicalDriveHelper) n.getObjectManager()).getState();
    }

    /** Shows the tab (0 Physical, 1 Logical) and selects the first node of that kind there. */
    public static DeviceTreeNode select(MainFrame f, int tab, Class<?> helperType, String text) throws Exception {
        return onEdt(() -> {
            tabs(f).setSelectedIndex(tab);
            DeviceTree tree = tab == 0 ? f.getPhysicalTree() : f.getLogicalTree();
            DeviceTreeNode node = findNode(tree, helperType, text);
            // If no node matches, this fails with a NullPointerException.
            tree.setSelectionPath(new TreePath(node.getPath()));
            return node;
        });
    }

    /** Selects the controller of the type (1 RAID, 2 integrated RAID: the stand-in names them so) in the Physical tree. */
    public static AdapterHelper selectAdapter(MainFrame f, int type) throws Exception {
        return (AdapterHelper) select(f, 0, AdapterHelper.class, type == 2 ? "Integrated" : "SAS RAID").getObjectManager();
    }

    /** Selects the controller of the type and clicks the item of its Operations menu. */
    public static SASAdapter openFromMenu(MainFrame f, int type, String item) throws Exception {
        AdapterHelper helper = selectAdapter(f, type);
        clickLater(onEdt(() -> menuItem(f, "Operations", item)));
        return (SASAdapter) helper.getDeviceObject();
    }

    /** Reads the controller's configuration (config op 8). */
    public static MR_CONFIG_DATA config(SASAdapter adapter) throws Exception {
        return onEdt(() -> {
            OperationDetails op = new OperationDetails(8, null);
            adapter.fireConfigOperation(op);
            // Operation 8 returns the configuration in the operation's parameter.
            return (MR_CONFIG_DATA) op.getParam();
        });
    }

    /** Returns the virtual disks the Logical tree shows. */
    public static List<String> logicalDisks(MainFrame f) throws Exception {
        return onEdt(() -> {
            List<String> disks = new ArrayList<>();
            for (DeviceTreeNode n : nodes((DeviceTreeNode) f.getLogicalTree().getModel().getRoot())) {
                if (n.getObjectManager() instanceof LogicalDriveHelper) {
                    disks.add(n.getObjectManager().getText());
                }
            }
            return disks;
        });
    }

    /** Waits until the Logical tree shows that many virtual disks and returns them. */
    public static List<String> waitForDisks(MainFrame f, int count) throws Exception {
        waitFor(count + " virtual disks", () -> logicalDisks(f).size() == count);
        return logicalDisks(f);
    }

    /** The names of the operations the helper offers now. */
    public static List<String> names(GUIHelperInterface helper) {
        List<String> names = new ArrayList<>();
        for (Object op : helper.getOperationList()) {
            names.add(((OperationDetails) op).getName());
        }
        return names;
    }

    /** The operation code of the task running on the object (its progress), or 0 when none runs. */
    public static int task(GUIHelperInterface helper) {
        try {
            // Any exception while reading the progress counts as no task and returns 0.
            return helper.getProgressInfo().opCode;
        } catch (Exception none) {
            return 0;
        }
    }

    /** Selects the rows of the window's tree (by index) whose text starts with one of the texts. */
    public static void selectRows(Component w, int tree, String... starts) throws Exception {
        onEdt(() -> {
            JTree t = all(w, JTree.class).get(tree);
            List<TreePath> paths = new ArrayList<>();
            for (int i = 0; i < t.getRowCount(); i++) {
                for (String s : starts) {
                    if (t.getPathForRow(i).getLastPathComponent().toString().startsWith(s)) {
                        paths.add(t.getPathForRow(i));
                    }
                }
            }
            t.setSelectionPaths(paths.toArray(new TreePath[0]));
            return null;
        });
    }

    /** Returns the texts of the rows of the window's tree (by index). */
    public static List<String> rows(Component w, int tree) throws Exception {
        return onEdt(() -> {
            JTree t = all(w, JTree.class).get(tree);
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < t.getRowCount(); i++) {
                texts.add(t.getPathForRow(i).getLastPathComponent().toString());
            }
            return texts;
        });
    }

    /** Waits for the newest showing window of the type that the predicate accepts and returns it. */
    private static <T extends Window> T showing(String what, Class<T> type, Predicate<T> match) throws Exception {
        List<T> found = new ArrayList<>();
        waitFor(what, () -> {
            Window[] all = Window.getWindows();
            // Searched from the end of the list, so the newest matching window is the one picked.
            for (int i = all.length - 1; i >= 0; i--) {
                if (type.isInstance(all[i]) && all[i].isShowing() && match.test(type.cast(all[i]))) {
                    // add returns true, which ends the wait, and found keeps the window.
                    return found.add(type.cast(all[i]));
                }
            }
            return false;
        });
        // A dialog shown from another thread (the poll thread's relogin question) is found before
        // its show is over, and a message box takes a click that comes before its shown event as
        // no answer; so it is returned only when every thread that shows a dialog waits in it.
        waitFor(what + " to wait for its answer", () -> Thread.getAllStackTraces().values().stream()
                .map(Arrays::asList)
                .noneMatch(s -> s.stream().anyMatch(f -> f.getClassName().equals("java.awt.Dialog") && f.getMethodName().equals("show"))
                        && s.stream().noneMatch(f -> f.getClassName().equals("java.awt.WaitDispatchSupport"))));
        return found.get(0);
    }

    /** Waits for a showing window of the class and returns it. */
    public static <T extends Window> T showing(Class<T> type) throws Exception {
        return showing(type.getSimpleName(), type, w -> true);
    }

    /** Waits for the newest showing dialog with a button of the text and returns it. */
    public static Dialog dialogWith(String buttonText) throws Exception {
        return showing("a dialog with " + buttonText, Dialog.class, d -> button(d, buttonText) != null);
    }

    /**
     * Answers a modal dialog: waits for it to show a button with the first text, then clicks the
     * buttons with the texts in order (e.g. "Confirm", "Yes"). Returns the dialog's message.
     */
    public static String answer(String... buttons) throws Exception {
        Dialog d = dialogWith(buttons[0]);
        return onEdt(() -> {
            JOptionPane pane = find(d, JOptionPane.class, p -> true);
            // A dialog without a JOptionPane gives an empty message.
            String text = pane == null ? "" : String.valueOf(pane.getMessage());
            for (String b : buttons) {
                // All the buttons are clicked in one Swing task. Each later button must already be
                // in the dialog when the first one is clicked, as with "Confirm" and then "Yes".
                button(d, b).doClick();
            }
            return text;
        });
    }

    /** Answers a showing file chooser with the file. */
    public static void chooseFile(File file) throws Exception {
        Dialog d = showing("a file chooser", Dialog.class, x -> find(x, JFileChooser.class, c -> true) != null);
        onEdt(() -> {
            JFileChooser chooser = find(d, JFileChooser.class, c -> true);
            chooser.setSelectedFile(file);
            // Approving closes the chooser, as its Open or Save button does.
            chooser.approveSelection();
            return null;
        });
    }
}

package Wizard;

import static GUI.GuiTestSupport.*;

import GUI.DeviceTreeNode;
import GUI.MainFrame;
import GUIHelper.AdapterHelper;
import GUIHelper.LogicalDriveHelper;
import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * What the tests of the controller's jobs share: opening an item of the Operations menu for a
 * controller, finding the wizard windows, selecting tree rows and pressing buttons as a user does.
 */
public final class WizardTestSupport {

    private WizardTestSupport() {
    }

    /** Selects the controller of the type (1 RAID, 2 integrated RAID) in the Physical tree. */
    public static AdapterHelper selectAdapter(MainFrame f, int type) throws Exception {
        return onEdt(() -> {
            tabs(f).setSelectedIndex(0);
            for (DeviceTreeNode n : nodes((DeviceTreeNode) f.getPhysicalTree().getModel().getRoot())) {
                if (n.getObjectManager() instanceof AdapterHelper
                        && ((SASAdapter) n.getObjectManager().getDeviceObject()).getAdapterType() == type) {
                    f.getPhysicalTree().setSelectionPath(new TreePath(n.getPath()));
                    return (AdapterHelper) n.getObjectManager();
                }
            }
            return null;
        });
    }

    /** Selects the controller of the type and clicks the item of its Operations menu. */
    public static SASAdapter openFromMenu(MainFrame f, int type, String item) throws Exception {
        AdapterHelper helper = selectAdapter(f, type);
        clickLater(onEdt(() -> menuItem(f, "Operations", item)));
        return (SASAdapter) helper.getDeviceObject();
    }

    /** Waits for a showing window of the class and returns it. */
    public static <T extends Window> T showing(Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        waitFor(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.add(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** Presses the button as a user does and waits until the Swing thread is idle (or in a modal dialog it opened). */
    public static void press(Component c, String text) throws Exception {
        AbstractButton b = onEdt(() -> button(c, text));
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        clickLater(b);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Returns the trees of the window, in layout order. */
    public static List<JTree> trees(Component c) {
        List<JTree> all = new ArrayList<>();
        if (c instanceof JTree) {
            all.add((JTree) c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                all.addAll(trees(child));
            }
        }
        return all;
    }

    /** Selects the rows of the window's tree (by index) whose text starts with one of the texts. */
    public static void selectRows(Component w, int tree, String... starts) throws Exception {
        onEdt(() -> {
            JTree t = trees(w).get(tree);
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
            JTree t = trees(w).get(tree);
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < t.getRowCount(); i++) {
                texts.add(t.getPathForRow(i).getLastPathComponent().toString());
            }
            return texts;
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

    /** Reads the controller's configuration (config op 8). */
    public static MR_CONFIG_DATA config(SASAdapter adapter) throws Exception {
        return onEdt(() -> {
            OperationDetails op = new OperationDetails(8, null);
            adapter.fireConfigOperation(op);
            return (MR_CONFIG_DATA) op.getParam();
        });
    }
}

/*
 * Checks the structure of the physical and logical device trees, and that selecting a node or
 * rescanning shows the right detail panel. helpers collects the helper of every node that nodes
 * returns under a node, and children keeps only those whose parent is that node, in the order
 * nodes returns them. The tree tests compare these lists, in order and by identity, with the
 * arrays the adapter and server helpers report. list turns a null array into an empty list so it
 * can be compared with an empty set of children.
 */
package GUI;

import static GUI.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.EnclosureHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.PortHelper;
import GUIHelper.ServerObjectHelper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainFrameTreeTest {

    private MainFrame frame;

    @BeforeEach
    void setUp() throws Exception {
        frame = openMainFrame((byte) 0);
    }

    @AfterEach
    void tearDown() throws Exception {
        closeAll();
    }

    private static List<GUIHelperInterface> helpers(DeviceTreeNode node) {
        return nodes(node).stream().map(DeviceTreeNode::getObjectManager).collect(Collectors.toList());
    }

    private static List<GUIHelperInterface> children(DeviceTreeNode node) {
        // Filtering on the direct parent removes deeper descendants, so a drive under an enclosure
        // does not count as a child of the port.
        return nodes(node).stream().filter(n -> n.getParent() == node)
                .map(DeviceTreeNode::getObjectManager).collect(Collectors.toList());
    }

    /** The helpers of the array; a null array (the helpers' "none") gives none. */
    private static List<Object> list(Object[] helpers) {
        // Arrays.asList with no arguments gives an empty list, so a helper that reports null
        // matches a node with no children.
        return helpers == null ? Arrays.asList() : Arrays.asList(helpers);
    }

    @Test
    void physicalTreeHoldsEachControllerWithItsPortsAndEachDriveOnce() throws Exception {
        onEdt(() -> {
            DeviceTreeNode root = (DeviceTreeNode) frame.getPhysicalTree().getModel().getRoot();
            ServerObjectHelper server = (ServerObjectHelper) root.getObjectManager();
            AdapterHelper[] adapters = server.getAdapterHelpers();
            // List equality checks order too: the root's children must be the adapter helpers in
            // the order the server reports them.
            assertEquals(list(adapters), children(root));
            for (int i = 0; i < adapters.length; i++) {
                DeviceTreeNode adapterNode = (DeviceTreeNode) root.getChild(i);
                List<GUIHelperInterface> below = helpers(adapterNode);
                // An adapter node's first children are its ports, in port-number order, so child
                // index port lines up with getPorts().
                for (int port = 0; port < adapters[i].getPorts().length; port++) {
                    DeviceTreeNode portNode = (DeviceTreeNode) adapterNode.getChild(port);
                    assertTrue(portNode.getObjectManager() instanceof PortHelper);
                    // containsAll lets a port hold more than its drives or enclosures, but every
                    // one of them must be among its direct children.
                    assertTrue(children(portNode).containsAll(list(adapters[i].getPhysicalDrives(port))));
                    assertTrue(children(portNode).containsAll(list(adapters[i].getEnclosures(port))));
                }
                for (PhysicalDriveHelper pd : adapters[i].getPhysicalDrives()) {
                    // Each drive of the adapter must occur exactly once anywhere below the adapter
                    // node (matched by identity), so it is not listed both under a port and under
                    // an enclosure.
                    assertEquals(1, below.stream().filter(h -> h == pd).count(), pd.getText());
                }
            }
            return null;
        });
    }

    @Test
    void logicalTreeHoldsEachVirtualDiskWithItsArraysAndTheirDrives() throws Exception {
        onEdt(() -> {
            DeviceTreeNode root = (DeviceTreeNode) frame.getLogicalTree().getModel().getRoot();
            for (int i = 0; i < root.getChildCount(); i++) {
                DeviceTreeNode adapterNode = (DeviceTreeNode) root.getChild(i);
                AdapterHelper adapter = (AdapterHelper) adapterNode.getObjectManager();
                List<GUIHelperInterface> disks = children(adapterNode).stream()
                        .filter(h -> h instanceof LogicalDriveHelper).collect(Collectors.toList());
                // The number of virtual-disk children of each adapter node must equal the number
                // of logical drives the adapter reports.
                assertEquals(adapter.getLogicalDrives().length, disks.size());
            }
            DeviceTreeNode disk = findNode(frame.getLogicalTree(), LogicalDriveHelper.class, null);
            // Below a virtual disk, the first child is its array, and that array's children are
            // all physical drives.
            DeviceTreeNode array = (DeviceTreeNode) disk.getChild(0);
            assertTrue(array.getObjectManager() instanceof ArrayHelper);
            assertTrue(array.getChildCount() > 0);
            assertTrue(children(array).stream().allMatch(h -> h instanceof PhysicalDriveHelper));
            return null;
        });
    }

    @Test
    void selectingANodeShowsItsDetailPanel() throws Exception {
        onEdt(() -> {
            // Tab index 1 shows the logical tree.
            tabs(frame).setSelectedIndex(1);
            return null;
        });
        // a tree shows its server until another node is selected
        assertTrue(onEdt(() -> frame.getCurrentPanel() instanceof ServerDetailPanel && frame.getCurrentPanel().isShowing()));
        select(frame, 0, ServerObjectHelper.class, null);
        assertTrue(onEdt(() -> frame.getCurrentPanel() instanceof ServerDetailPanel));
        // Selecting a node replaces the panel with one whose helper is that very node's helper
        // object.
        DeviceTreeNode enclosure = select(frame, 0, EnclosureHelper.class, null);
        onEdt(() -> {
            DetailPanel panel = frame.getCurrentPanel();
            assertSame(enclosure.getObjectManager(), panel.helper);
            assertTrue(panel.isShowing());
            return null;
        });
    }

    @Test
    void rescanKeepsTheSelectedTabAndNode() throws Exception {
        DeviceTreeNode before = select(frame, 1, ArrayHelper.class, null);
        clickLater(menuItem(frame, "File", "Rescan"));
        waitFor("the rebuilt tree", () -> frame.getLogicalTree().getSelectedNode() != null
                && frame.getLogicalTree().getSelectedNode() != before);
        onEdt(() -> {
            // After the rescan, getCurrentView is expected to return true.
            assertTrue(frame.getCurrentView());
            GUIHelperInterface after = frame.getLogicalTree().getSelectedNode().getObjectManager();
            assertTrue(after instanceof ArrayHelper);
            // The selection is kept by device ID, because the helper objects themselves are
            // replaced, and the panel shows the new helper.
            assertEquals(before.getObjectManager().getDeviceObject().getID(), after.getDeviceObject().getID());
            assertSame(after, frame.getCurrentPanel().helper);
            return null;
        });
    }
}

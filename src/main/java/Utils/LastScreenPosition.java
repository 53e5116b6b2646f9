package Utils;

/**
 * What the main window showed before its trees are rebuilt (after a rescan or a hot-plug), so
 * that the same tab, tree node and detail tab can be selected again. A new instance holds zeros:
 * the Physical tab, node type 0 (the server) and the first detail tab.
 */
public class LastScreenPosition {

    /** Index of the selected device tab: 0 Physical, 1 Logical. */
    public int topTabIndex;

    /** getType() of the helper behind the selected tree node. */
    public int selectedTreeNodeType;

    /** getID() of the device object behind the selected tree node. */
    public int selectedTreeNodeObjectID;

    /** Index of the selected tab of the detail panel. */
    public int detailPanelTabIndex;

    /**
     * Creates a position that points at the first tab and the server node.
     */
    public LastScreenPosition() {
    }
}

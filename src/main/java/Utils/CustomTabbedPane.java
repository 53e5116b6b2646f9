package Utils;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane used by the main window and the detail panels, with its tabs on top.
 */
public class CustomTabbedPane extends JTabbedPane {

    /**
     * Creates an empty tabbed pane with the tabs on top.
     */
    public CustomTabbedPane() {
        // TOP places the row of tabs above the content.
        super(JTabbedPane.TOP);
    }
}

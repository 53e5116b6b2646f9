package Plugins;

/**
 * Base class of a GUI plug-in. A plug-in is a class of package Plugins with a public no-argument
 * constructor; the main window lists it in its plug-in menu by name and calls show() when the
 * user picks it.
 */
public abstract class GUIPluginBase {

    /**
     * Returns the name shown as the plug-in's menu item.
     *
     * @return the plug-in name
     */
    public abstract String getName();

    /**
     * Returns the text shown as the tool tip of the plug-in's menu item.
     *
     * @return the plug-in description
     */
    public abstract String getDescription();

    /**
     * Opens the plug-in's window.
     */
    public abstract void show();
}

package Utils;

/**
 * Implemented by the windows that offer context help (the main window and every dialog based on
 * VivaldiBaseDialog). HelpContext asks the window that has the focus for its page when F1 is
 * pressed.
 */
public interface HelpInterface {

    /**
     * Returns the help page to open for the window's current state.
     *
     * @return the page file name, or null for the default page
     */
    String getHelpPage();
}

package Utils;

import Wizard.ConfigWizard.GUIData;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Small helpers shared by the windows: the locale folder of the help pages, the font of the
 * property and operation grids, and the default values of the wizards' combo and check boxes.
 */
public class GUIUtils {

    /**
     * Returns the folder name of the current locale, the same rule Resource uses for the
     * language files: the language code (for example "en" or "de"), and for Chinese the language
     * and the country ("zh-CN", "zh-TW"). HelpContext passes it to the help script.
     *
     * @return the locale folder name
     */
    public static String getLocaleSpecificDirectory() {
        String localeDir = Locale.getDefault().getLanguage();
        // Only Chinese adds the country, so "zh" with country "TW" gives "zh-TW". Every other
        // language ignores the country, so German for Austria still gives "de".
        if (localeDir.equals(Locale.CHINESE.getLanguage())) {
            localeDir += "-" + Locale.getDefault().getCountry();
        }
        return localeDir;
    }

    /**
     * Returns the bold font the grids use for languages other than English. Chinese, Japanese and
     * Korean text is hard to read at the English size, so it gets the larger size.
     *
     * @param cjkSize the size for Chinese, Japanese and Korean
     * @param fontName the name of the font to use
     * @param size the size for every other language
     * @param comp the component the font is for; its locale decides the size
     * @return the font
     */
    public static Font getDefaultFont(int cjkSize, String fontName, int size, Component comp) {
        // The component's own locale decides here, not Locale.getDefault().
        String language = comp.getLocale().getLanguage();
        if (language.equals(Locale.CHINESE.getLanguage())
                || language.equals(Locale.JAPANESE.getLanguage())
                || language.equals(Locale.KOREAN.getLanguage())) {
            size = cjkSize;
        }
        return new Font(fontName, Font.BOLD, size);
    }

    /**
     * Makes the combo box show the text of its selected item as its tool tip, now and after
     * every change of the selection, so that an item too long for the box can still be read.
     *
     * @param combo the combo box
     */
    public static void addItemListeningToolTip(final JComboBox combo) {
        showSelectedItemAsToolTip(combo);
        combo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A change of selection fires DESELECTED for the old item and SELECTED for the new
                // one. Reacting only to SELECTED sets the tip once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    showSelectedItemAsToolTip(combo);
                }
            }
        });
    }

    private static void showSelectedItemAsToolTip(JComboBox combo) {
        Object item = combo.getSelectedItem();
        // An empty combo box has no selected item, and the tool tip is then removed.
        combo.setToolTipText(item == null ? null : item.toString());
    }

    /**
     * Selects the first item of the combo box that stands for the given value. The items are the
     * configuration wizard's GUIData entries, whose flag holds the value. The selection is left
     * unchanged when no item holds the value.
     *
     * @param combo the combo box holding GUIData items
     * @param value the value to select
     */
    public static void setDefaultValueToJComboBoxFromGUIData(JComboBox combo, int value) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            // Items that are not GUIData are skipped. When two items share a flag, the return
            // makes the earlier one win.
            if (item instanceof GUIData && ((GUIData) item).flag == value) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * Sets the default state of a wizard's check box. Its item listeners are told of the change.
     *
     * @param check the check box
     * @param selected true to tick it, false to clear it
     */
    public static void setDefaultValueToJCheckboxFromGUIData(JCheckBox check, boolean selected) {
        // No item event is fired when the box already has this state.
        check.setSelected(selected);
    }
}

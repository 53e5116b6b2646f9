package Utils;

import java.awt.Color;
import java.util.Hashtable;

/**
 * The colours of the program, looked up by name, so that every window uses the same shades.
 * Names: LIGHT_BACKGROUND (lists and progress panes), GENERAL_BKGROUND (plain panels),
 * PROPERTY_VIEW_COLOR1 / PROPERTY_VIEW_COLOR2 (alternating rows of the property and operation
 * grids), and GRAPHICAL_VIEW_USED / UNUSED / UNUSABLE / HIGHLIGHTED (the space of drives and
 * virtual disks in the graphical views).
 */
public class ColorHash {

    /**
     * Filled once in the static block and only read afterwards; the keys are the names and the
     * values are Color objects.
     */
    private static final Hashtable colors = new Hashtable();

    static {
        colors.put("LIGHT_BACKGROUND", new Color(245, 247, 250));
        colors.put("GENERAL_BKGROUND", new Color(238, 238, 238));
        colors.put("PROPERTY_VIEW_COLOR1", new Color(255, 255, 255));
        colors.put("PROPERTY_VIEW_COLOR2", new Color(225, 232, 245));
        colors.put("GRAPHICAL_VIEW_USED", new Color(70, 110, 190));
        colors.put("GRAPHICAL_VIEW_UNUSED", new Color(170, 220, 170));
        colors.put("GRAPHICAL_VIEW_UNUSABLE", new Color(160, 160, 160));
        colors.put("GRAPHICAL_VIEW_HIGHLIGHTED", new Color(255, 200, 0));
    }

    /**
     * Returns the colour of the given name.
     *
     * @param name one of the names listed in the class description
     * @return the colour, or null for an unknown name
     */
    public static Color getColor(String name) {
        return (Color) colors.get(name);
    }

    /**
     * Returns the colour with the given amount added to each of its red, green and blue parts,
     * each kept within 0..255; a negative amount gives a darker colour.
     *
     * @param color the colour to change
     * @param amount the amount to add to each part
     * @return the new colour, with the alpha of the given one
     */
    public static Color brighterColor(Color color, int amount) {
        // Each part is clamped on its own, so (250, 100, 5) with amount 10 gives (255, 110, 15),
        // and with -10 gives (240, 90, 0).
        return new Color(limit(color.getRed() + amount), limit(color.getGreen() + amount),
                limit(color.getBlue() + amount), color.getAlpha());
    }

    private static int limit(int value) {
        // Clamps to 0..255, so -5 gives 0 and 300 gives 255.
        return Math.max(0, Math.min(255, value));
    }
}

package GUIHelper;

import java.awt.Font;

/**
 * One row of a property list: a name and its value.
 */
public class PropertyInfo {

    /** The property name shown in the left column. */
    public String name;

    /** The value shown in the right column. */
    public String value;

    /** A description of the property. */
    public String description;

    /** The font of the row; null for the grid's default font. */
    public Font showFont;

    /**
     * Creates an empty row; the helpers fill its fields.
     */
    public PropertyInfo() {
    }
}

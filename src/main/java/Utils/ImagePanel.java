package Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel that paints a picture: the splash screen, the banners and logos of the main window
 * and the dialogs. The picture is read by file name from the class path, as Resource.getImage
 * reads images, and is fully loaded when the constructor returns, so getDimension gives its size
 * at once. Other components may be laid out on top of it.
 */
public class ImagePanel extends JPanel {

    /** The picture; null when no file of that name is on the class path. */
    private Image image;

    /** Whether the picture is stretched over the whole panel. */
    private boolean scaled;

    /**
     * Creates an opaque panel showing the picture at its own size in its top left corner,
     * without a border.
     *
     * @param fileName the picture's file name on the class path
     */
    public ImagePanel(String fileName) {
        this(fileName, false, true, false);
    }

    /**
     * Creates a panel showing the picture.
     *
     * @param fileName the picture's file name on the class path
     * @param scaled true to stretch the picture over the whole panel (inside its border), false
     *        to paint it at its own size in the top left corner
     * @param opaque true to fill the panel with its background colour before the picture is
     *        painted, false to let the container show where the picture does not cover
     * @param border true to draw a thin line around the panel (the splash screen, a window
     *        without a frame), false for none
     */
    public ImagePanel(String fileName, boolean scaled, boolean opaque, boolean border) {
        this.scaled = scaled;
        // A missing file gives a null URL and leaves image null, so the panel paints only its
        // background and border.
        URL url = ClassLoader.getSystemResource(fileName);
        if (url != null) {
            // Wrapping the image in ImageIcon waits for it to load. Its width and height are
            // therefore known when the constructor returns.
            image = new ImageIcon(Toolkit.getDefaultToolkit().getImage(url)).getImage();
        }
        setOpaque(opaque);
        if (border) {
            setBorder(BorderFactory.createLineBorder(Color.gray));
        }
    }

    /**
     * Returns the size the panel needs to show the whole picture at its own size: the picture's
     * size plus the border.
     *
     * @return the size; the border alone when there is no picture
     */
    public Dimension getDimension() {
        Insets insets = getInsets();
        int width = insets.left + insets.right;
        int height = insets.top + insets.bottom;
        if (image != null) {
            // getWidth and getHeight return -1 while the size is unknown; max with 0 keeps the
            // result from dropping below the border alone.
            width += Math.max(0, image.getWidth(this));
            height += Math.max(0, image.getHeight(this));
        }
        return new Dimension(width, height);
    }

    /**
     * Paints the background (when opaque) and the picture.
     *
     * @param g the graphics to paint with
     */
    protected void paintComponent(Graphics g) {
        // The super call comes first so the background is filled when opaque, and the picture is
        // drawn over it.
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        Insets insets = getInsets();
        if (scaled) {
            // The target is the panel minus the border insets, so the stretched picture never
            // covers the border.
            g.drawImage(image, insets.left, insets.top, getWidth() - insets.left - insets.right,
                    getHeight() - insets.top - insets.bottom, this);
        } else {
            g.drawImage(image, insets.left, insets.top, this);
        }
    }
}

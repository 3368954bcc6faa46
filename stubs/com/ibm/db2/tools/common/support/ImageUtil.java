// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (mri/UdfAssistImgs and the classes that tools/GenResources generates).
package com.ibm.db2.tools.common.support;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/** Loads images that ship beside the classes. */
public class ImageUtil {

    /** Size of the blank icon given for a missing image. */
    private static final int PLACEHOLDER_SIZE = 16;

    /**
     * Loads the resource relativePath relative to the package of anchor. A missing or unreadable
     * image gives a blank placeholder, never null.
     */
    public static ImageIcon loadIcon(Class anchor, String relativePath) {
        URL url = anchor.getResource(relativePath);
        if (url != null) {
            ImageIcon icon = new ImageIcon(url);
            if (icon.getIconWidth() > 0 && icon.getIconHeight() > 0) {
                return icon;
            }
        }
        return blankIcon(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE);
    }

    /** A transparent icon of the given size. */
    public static ImageIcon blankIcon(int width, int height) {
        return new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
    }
}

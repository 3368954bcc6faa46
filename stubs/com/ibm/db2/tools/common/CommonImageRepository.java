// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (the tabs of the SQL statement builder).
package com.ibm.db2.tools.common;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import com.ibm.db2.tools.common.support.ImageUtil;

/** The shared small icons (tables, columns, schemas, sort arrows, check mark). */
public class CommonImageRepository {

    /** The icons are shown in lists, trees and small buttons. */
    private static final int ICON_SIZE = 16;

    private static final Map<String, ImageIcon> cache = new HashMap<String, ImageIcon>();

    /**
     * The icon at path, looked up beside this class and then from the classpath root; a blank
     * 16x16 icon when there is no such image. Each path is loaded once.
     */
    public static synchronized ImageIcon loadImage(String path) {
        ImageIcon icon = cache.get(path);
        if (icon == null) {
            URL url = CommonImageRepository.class.getResource(path);
            if (url == null) {
                url = CommonImageRepository.class.getResource("/" + path);
            }
            if (url != null) {
                icon = new ImageIcon(url);
            }
            if (icon == null || icon.getIconWidth() <= 0) {
                icon = ImageUtil.blankIcon(ICON_SIZE, ICON_SIZE);
            }
            cache.put(path, icon);
        }
        return icon;
    }
}

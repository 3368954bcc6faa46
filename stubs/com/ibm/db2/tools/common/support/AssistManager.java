// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (the wizard pages, MsgBox, the test frames, CfgWinAdapter and the resource
// classes that tools/GenResources generates).
package com.ibm.db2.tools.common.support;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Locale;

/** Layout helper and the language settings of the resource classes. */
public class AssistManager {

    private static Locale preferredLanguage = Locale.getDefault();

    /**
     * Sets all the given values on c. A negative anchor leaves c.anchor as it is; -1 for gridx or
     * gridy is GridBagConstraints.RELATIVE and a width of 0 is REMAINDER, as in GridBagLayout.
     */
    public static void setGridBagConstraints(GridBagConstraints c, int gridx, int gridy,
            int gridwidth, int gridheight, int fill, Insets insets, int anchor,
            double weightx, double weighty) {
        c.gridx = gridx;
        c.gridy = gridy;
        c.gridwidth = gridwidth;
        c.gridheight = gridheight;
        c.fill = fill;
        if (insets != null) {
            c.insets = (Insets) insets.clone();
        }
        if (anchor >= 0) {
            c.anchor = anchor;
        }
        c.weightx = weightx;
        c.weighty = weighty;
    }

    /** The language the texts are shown in: the default locale unless a policy was set. */
    public static Locale getPreferredLanguage() {
        return preferredLanguage;
    }

    /** Sets the preferred language from a name such as "de" or "pt_BR"; null or "" resets it. */
    public static void setLanguagePolicy(String lang) {
        if (lang == null || lang.trim().length() == 0) {
            preferredLanguage = Locale.getDefault();
            return;
        }
        String[] parts = lang.trim().split("[_-]", 3);
        if (parts.length == 1) {
            preferredLanguage = new Locale(parts[0]);
        }
        else if (parts.length == 2) {
            preferredLanguage = new Locale(parts[0], parts[1]);
        }
        else {
            preferredLanguage = new Locale(parts[0], parts[1], parts[2]);
        }
    }

    /** Whether only the server's languages may be shown; no caller turns this on. */
    public static boolean getSupportsServerLangsOnly() {
        return false;
    }

    /** Whether the preferred language is one the server side has texts for (English only). */
    public static boolean isServerLanguage() {
        return preferredLanguage.getLanguage().equals(Locale.ENGLISH.getLanguage());
    }
}

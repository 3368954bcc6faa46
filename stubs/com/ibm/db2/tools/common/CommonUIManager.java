// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (the test frames of the function wizards).
package com.ibm.db2.tools.common;

/** Installs the toolkit's look settings; the stand-in has none and uses the look and feel as it is. */
public class CommonUIManager {

    /** Called after the look and feel is set; there is nothing to install. */
    public static void initialize() {
    }
}

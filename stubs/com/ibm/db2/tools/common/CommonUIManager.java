// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (the test frames of the function wizards).
package com.ibm.db2.tools.common;

/** Installs the toolkit's look settings; the stand-in uses the look and feel as it is. */
public class CommonUIManager {

    private static boolean initialized;

    /** Called once after the look and feel is set; later calls do nothing. */
    public static synchronized void initialize() {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}

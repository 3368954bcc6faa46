// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (tools/CfgWinAdapter).
package com.ibm.db2.tools.common.support;

/** Locates the database product's installation. */
public class CUtil {

    /**
     * The database product's install directory, from the system property "db2.path" or else the
     * environment variable DB2PATH; null when neither is set.
     */
    public static String getDB2Path() {
        String path = System.getProperty("db2.path");
        if (path == null || path.length() == 0) {
            path = System.getenv("DB2PATH");
        }
        return path;
    }
}

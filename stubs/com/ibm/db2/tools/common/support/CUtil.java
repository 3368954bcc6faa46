// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (tools/CfgWinAdapter).
package com.ibm.db2.tools.common.support;

/** Locates the database product's installation. */
public class CUtil {

    /** The install directory named by the system property "db.path"; null when it is not set. */
    public static String getDB2Path() {
        return System.getProperty("db.path");
    }
}

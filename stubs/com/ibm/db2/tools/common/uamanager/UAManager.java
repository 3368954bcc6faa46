// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (tools/CfgWinAdapter, uamanager/HelpManager).
package com.ibm.db2.tools.common.uamanager;

/** The help settings shared by every window of the process. Null values are accepted. */
public class UAManager {

    private static boolean recoverFromError;
    private static String installDir;
    private static String dirUnderInstall;
    private static String mapDir;
    private static String absoluteMapDir;
    private static String packageToken;
    private static String iPBaseDir;
    private static String baseHelpDir;

    /** True: a missing help file is ignored quietly. */
    public static void setRecoverFromError(boolean flag) {
        recoverFromError = flag;
    }

    static boolean getRecoverFromError() {
        return recoverFromError;
    }

    public static void setInstallDir(String dir) {
        installDir = dir;
    }

    public static String getInstallDir() {
        return installDir;
    }

    public static void setDirUnderInstall(String dir) {
        dirUnderInstall = dir;
    }

    public static String getDirUnderInstall() {
        return dirUnderInstall;
    }

    /** The map directory relative to the install directory; clears an absolute one. */
    public static void setMapDir(String dir) {
        mapDir = dir;
        absoluteMapDir = null;
    }

    public static void setAbsoluteMapDir(String dir) {
        absoluteMapDir = dir;
    }

    /** The absolute map directory: the one set as such, else install dir + relative map dir. */
    public static String getMapDirectory() {
        if (absoluteMapDir != null) {
            return absoluteMapDir;
        }
        if (mapDir == null) {
            return installDir;
        }
        return installDir == null ? mapDir : installDir + mapDir;
    }

    public static void setPackageToken(String token) {
        packageToken = token;
    }

    public static String getPackageToken() {
        return packageToken;
    }

    public static void setIPBaseDir(String dir) {
        iPBaseDir = dir;
    }

    public static String getIPBaseDir() {
        return iPBaseDir;
    }

    public static void setBaseHelpDir(String dir) {
        baseHelpDir = dir;
    }

    public static String getBaseHelpDir() {
        return baseHelpDir;
    }
}

package com.ibm.udfassist.tools;

import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.db2.tools.common.support.CUtil;
import com.ibm.db2.tools.common.uamanager.UAMCustomizerWindowAdapter;
import com.ibm.db2.tools.common.uamanager.UAManager;

import java.awt.event.WindowEvent;

/**
 * Window adapter that points the UAManager settings at this package. Those settings are set
 * through static calls, so they are shared by every window in the process.
 */
public class CfgWinAdapter extends UAMCustomizerWindowAdapter
{
  private static final String copyright =
        "Licensed Materials - Property of Example Corp\n"
      + "(c) Copyright Example Corp. 1995, 2004. All Rights Reserved.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   *       UAM settings saved by saveUAMSettings and put back
   *       by restoreUAMSettings.
   */
  private static String installDir;
  private static String dirUnderInstall;
  private static String mapDir;
  private static String packageToken;
  private static String iPBaseDir;
  private static String baseHelpDir;

  /** Creates an instance of the adapter with any setup needed */
  public CfgWinAdapter()
  {
    super("udfassist");
    // Applies the settings once at construction, before any window event. customizeUAM ignores its
    // argument.
    customizeUAM(new Object());
  }

  /** Called when the window gets focus */
  public void windowActivated(WindowEvent we)
  {
    Object source = we.getSource();

    // Runs after the superclass handler, so this package's values are the last ones applied for
    // the event.
    super.windowActivated(we);

    // Reapplied on every activation because the shared settings may have been changed by another
    // window in the meantime.
    customizeUAM(source);
  }

  /** Called when the window first appears */
  public void windowOpened(WindowEvent we)
  {
    Object source = we.getSource();

    super.windowOpened(we);

    customizeUAM(source);
  }

  /**
   *       Locates the UDFASSIST UI installation.  The rules are:
   *       1. If the DB2 path is known, it is returned as is.
   *       2. Otherwise the working directory is used, upper-cased and
   *          without a trailing separator.
   *       3. The path is cut just before the first CC, DC or SPB found
   *          past its start.
   *       4. A trailing separator is removed.
   */
  public String getHomePath()
  {
    String separator = System.getProperty("file.separator");

    String db2Path = CUtil.getDB2Path();

    if ((db2Path != null) && (db2Path.length() != 0))
    {
      return db2Path;
    }

    String dir = System.getProperty("user.dir");

    String ret = dir.toUpperCase();

    if (dir.endsWith(separator))
    {
      ret = ret.substring(0, ret.length() - 1);
    }

    // start to parse tokenized strings
    int tokenSubStringIndex = ret.indexOf("CC");

    // Index 0 is skipped because the cut at the index minus one would be negative.
    if ((tokenSubStringIndex != -1) && (tokenSubStringIndex != 0))
    {
      // Minus one also drops the character before the token. For C:\SQLLIB\CC\BIN the token is at
      // index 10, and the result is C:\SQLLIB.
      ret = ret.substring(0, tokenSubStringIndex - 1);
    }

    tokenSubStringIndex = ret.indexOf("DC");

    if ((tokenSubStringIndex != -1) && (tokenSubStringIndex != 0))
    {
      ret = ret.substring(0, tokenSubStringIndex - 1);
    }

    tokenSubStringIndex = ret.indexOf("SPB");

    if ((tokenSubStringIndex != -1) && (tokenSubStringIndex != 0))
    {
      ret = ret.substring(0, tokenSubStringIndex - 1);
    }

    if (ret.endsWith(separator))
    {
      ret = ret.substring(0, ret.length() - 1);
    }

    return ret;
  }

  /**
   * Customize UAM shared settings on this panel.
   * store panel information accordingly in manager
   */
  private void customizeUAM(Object source)
  {
    String language = getLang();

    UAManager.setRecoverFromError(true);

    UAManager.setInstallDir(getHomePath());

    UAManager.setDirUnderInstall("infopop");

    UAManager.setMapDir("\\infopop\\uamanager\\");

    UAManager.setPackageToken("udfassist");

    // With a language of en this gives \infopop\en\.
    UAManager.setIPBaseDir("\\infopop\\" + language + "\\");

    UAManager.setBaseHelpDir("");
  }

  /** Saves the current UAM settings */
  public static void saveUAMSettings()
  {
    installDir = UAManager.getInstallDir();
    dirUnderInstall = UAManager.getDirUnderInstall();
    mapDir = UAManager.getMapDirectory();
    packageToken = UAManager.getPackageToken();
    iPBaseDir = UAManager.getIPBaseDir();
    baseHelpDir = UAManager.getBaseHelpDir();
  }

  /** Restores the UAM settings saved by saveUAMSettings */
  public static void restoreUAMSettings()
  {
    // Only one saved copy exists, and all instances share it. Calling this before saveUAMSettings
    // passes null for every value.
    UAManager.setInstallDir(installDir);
    UAManager.setDirUnderInstall(dirUnderInstall);
    UAManager.setAbsoluteMapDir(mapDir);
    UAManager.setPackageToken(packageToken);
    UAManager.setIPBaseDir(iPBaseDir);
    UAManager.setBaseHelpDir(baseHelpDir);
  }

  protected String getLang()
  {
    return  ((AssistManager.getPreferredLanguage()).toString());
  }
}

package com.ibm.udfassist.xml;

import com.ibm.udfassist.common.WizardMgr;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;

import java.sql.Connection;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * This class controls the XML generator wizard and provides an interface to the UdfAssist API to
 * create XML table UDFs for the selected database.
 * <P>
 * Methods are provided to drive the wizard and to build the user-defined function based on the
 * information provided during the wizard.
 *
 */
public class XMLWizardMgr extends WizardMgr {

  private static final String copyright =
    "Licensed Materials - Property of Example Corp\n" + //$NON-NLS-1$
    "(c) Copyright Example Corp. 1995, 2004. All Rights Reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
    "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /** Success return code */
  public static final int SUCCESS = 0;

  /** Cancel return code */
  public static final int CANCEL = -1;

  /** Error return code */
  public static final int ERROR = 8;

  /**
   * closeConnection is true only when getDBConnection opened the connection itself. autoCommit
   * holds dbConn's mode from before getDBConnection turned it off.
   */
  protected XMLUdfWizard xmlWizard;
  protected XMLUdfBuildInfo udfInfo;
  protected XMLUdfMgr xmlGen;
  protected boolean haveConnection, okStatus, closeConnection, autoCommit;
  protected StringBuffer statusMsg;
  protected String dbAlias, userid, pw;
  protected String[] headings = null;
  protected Connection userInfoCon;


  /**
   * Creator for XMLWizardMgr
   * 
   * @param parentFrame JFrame that is the parent of the wizard.
   * @param showMessages boolean indicating whether or not informational messages should be
   *        displayed.
   */
  public XMLWizardMgr(JFrame parentFrame, boolean showMessages) {
    super(parentFrame, showMessages);
    haveConnection = false;
    xmlGen = new XMLUdfMgr(parentFrame);
    dbConn = null;
    viewSelection = false;
    autoCommit = false;
    dbAlias = null;
    userid = null;
    pw = null;
  } // eof XMLWizardMgr(parentFrame, showMessages)


  /**
   * Sets the <code>Connection</code> to use for creating the XML UDf.
   * <P>
   * This method allows an <code>Connection</code> to be passed in for use in the UDF wizard. If
   * this is not done, then the user will be prompted for the database name, userid and password
   * information in order to establish the connection.
   *
   * @param curCon Connection to the database on which XML UDFs are to be defined.
   */
  @Override
  public void setConnection(Connection curCon) {
    // runWizard recomputes haveConnection from dbConn and userInfoCon, so this value does not
    // survive into a run.
    dbConn = curCon;
    haveConnection = true;
  } // eof setConnection(curCon)


  /**
   * Returns the current <code>Connection</code>.
   *
   * @return A <code>Connection</code> object or null if a <code>Connection</code> has not been set
   *         for the wizard.
   */
  public Connection getConnection() {
    return dbConn;
  } // eof getConnection()


  /**
   * Set the database information needed to establish the database connection.
   *
   * @param dbAlias String containing the name of the database to connect
   * @param userid String containing the userid to use for the connection
   * @param pw String containing the password for the connection
   */
  @Override
  public void setConnectionInfo(String dbAlias, String userid, String pw) {
    this.dbAlias = dbAlias;
    this.userid = userid;
    this.pw = pw;
  } // eof setConnectionInfo(alias, userid, pw)


  /**
   * Reset connection to database and the flag indicating whether or not the previous selection was
   * the view radio button.
   *
   */
  @Override
  public void reset() {
    // haveConnection is left as it is; runWizard sets it again before use.
    dbAlias = null;
    userid = null;
    pw = null;
    dbConn = null;
    viewSelection = false;
  } // eof reset()


  /**
   * Checks whether existing database information has been provided.  If any one of the names or
   * passwords are not provided, then the helper considers even the others to not exist.
   *
   * @return boolean indicating whether a complete set of database information is available
   */
  public boolean haveDbInfo() {
    // All three values must be non-null. Empty strings still count as present.
    if (dbAlias != null && userid != null && pw != null) {
      return true;
    } else {
      return false;
    }
  } // eof haveDbInfo()


  /**
   * Run the XML generator wizard
   * 
   * @return  <code>int</code> Return value indicating success or failure.
   *   0:  SUCCESS
   *  -1:  CANCEL
   *   8:  ERROR
   */
  @Override
  public int runWizard() {
    int rc = SUCCESS;
    statusMsg = new StringBuffer();

    // Cleared on each run so an earlier run's ownership or temporary connection is not reused.
    closeConnection = false;
    userInfoCon = null;

    // If user supplied info on alias, userid and password on startup, and no
    // connection of its own, then create a temporary connection
    if ((dbConn == null) && haveDbInfo()) {
      // If the supplied alias, userid and password cannot connect, ERROR is returned before any
      // wizard is shown.
      userInfoCon = getDBConnection(new XMLUdfBuildInfo(), showMsg);
      if (userInfoCon == null) {
        return ERROR;
      }
    }

    // This decides whether the wizard includes TargetDbPage.
    if ((dbConn != null) || (userInfoCon != null)) {
      haveConnection = true;
    } else {
      haveConnection = false;
    }

    // calls the XMLUdfWizard which creates XML UDFs
    xmlWizard = new XMLUdfWizard(parentFrame, this, haveConnection, viewSelection);
    rc = xmlWizard.startWizard();

    // A connection this object opened is closed here: the one still held in userInfoCon, or the
    // one getDBConnection handed to the wizard.
    if ((rc == CANCEL) && closeConnection && (userInfoCon == null)) {
      userInfoCon = xmlWizard.dbConn;
    }
    // The caller's connection gets back the autocommit mode that getDBConnection switched off.
    if ((rc == CANCEL) && (dbConn != null) && (xmlWizard.dbConn == dbConn)) {
      DBMgr.executeSetAutoCommit(dbConn, autoCommit);
    }
    if ((rc == CANCEL) && (userInfoCon != null)) {
      // we created this on our own, roll it back
      DBMgr.executeRollback(userInfoCon, new StringBuffer());
      DBMgr.close(userInfoCon);
      userInfoCon = null;
    }

    // The status dialog appears only for SUCCESS with showMsg on. Errors are shown by runBuild.
    if (showMsg && (rc == SUCCESS)) {
      putMessage(UdfAssistRes.getString(164), statusMsg.toString(), MsgBox.PLAIN_MESSAGE);
    }

    return rc;

  } // eof runWizard()


  /**
   * Runs the XML UDF build based on the specified <code>XMLUdfBuildInfo</code>.
   * 
   * @param xmlInfo <code>XMLUdfBuildInfo</code> object containing the information required to
   *        define the UDF to generate.
   * @return <code>int</code>:  0 if successful, else 8.
   *   0:  SUCCESS
   *   8:  ERROR
   */
  public int runBuild(XMLUdfBuildInfo xmlInfo) {
    // A null xmlInfo does nothing and returns SUCCESS.
    int rc = SUCCESS;
    StringBuffer errbuf = new StringBuffer();
    statusMsg = new StringBuffer();

    if (xmlInfo != null) {

      // If connection does not already exist then establish a new connection
      if (xmlInfo.getConnection() == null) {
        // This is reached when credentials came from TargetDbPage, which sets no connection on
        // xmlInfo.
        if (getDBConnection(xmlInfo, true) == null) {
          return ERROR;
        }
      }

      rc = xmlGen.buildUDF(xmlInfo, statusMsg, errbuf);

      // Column definitions are saved only after a successful build and before the commit. Problems
      // go into statusMsg and do not change rc.
      if ((rc == SUCCESS) && (xmlInfo.isSaveColDefinitionsSelected())) {
        xmlGen.saveColumnDefinitions(parentFrame, xmlInfo, xmlInfo.getColDefFilename(), statusMsg);
      }

      if (rc == SUCCESS) // success
      {
        udfInfo = xmlInfo;
        // Autocommit was turned off by getDBConnection, so nothing is kept until this commit. A
        // failed commit or rollback turns rc into ERROR.
        if (!DBMgr.executeCommit(xmlInfo.getConnection(), errbuf)) {
          rc = ERROR;
        }
      } else if (!DBMgr.executeRollback(xmlInfo.getConnection(), errbuf)) {
        rc = ERROR;
      }

      if (closeConnection) {
        // in this case, UdfAssist knows about the connection, but the
        // application does not.  At this point in time, no more work is needed
        // to be done with this connection.  So we simply close the connection without
        // changing the autocommit mode.
        DBMgr.close(xmlInfo.getConnection());
        // Clearing the reference makes a later runBuild with the same xmlInfo open a fresh
        // connection.
        xmlInfo.setConnection(null);
      } else {
        // in this case, the connection was passed into UdfAssist and has to
        // be set to the autocommit mode of the application prior to UdfAssist
        // getting the connection.
        DBMgr.executeSetAutoCommit(xmlInfo.getConnection(), autoCommit);
      }

      if (rc == ERROR) {
        // The error dialog is shown whether or not showMsg is set.
        putMessage(UdfAssistRes.getString(157)
          , errbuf.toString(), MsgBox.ERROR_MESSAGE);
      }
    }

    return rc;

  } // eof runBuild()


  /**
   * Get status of operations performed by the XMLWizardMgr object.
   * 
   * @return String containing the message.
   */
  @Override
  public String getStatusMsg() {
    // This is valid only after runWizard or runBuild has created statusMsg.
    return statusMsg.toString();
  }


  @Override
  public boolean isViewCreated() {
    return false;
  }


  /**
   * Get the user-defined function's name.
   * 
   * @return User-defined function's name or null if no UDF information exists.
   */
  public String getUDFName() {
    // udfInfo is set only by a successful build, so every getter below reports null, false or ""
    // until then.
    if (udfInfo == null) {
      return null;
    }
    return udfInfo.getName();
  } // eof getUDFName()


  /**
   * Get the view name
   * 
   * @return View name or null if no UDF information exists.
   */
  public String getViewName() {
    if (udfInfo == null) {
      return null;
    }
    return udfInfo.getViewName();
  } // eof getViewName()


  /**
   * Gets the deterministic setting for the user-defined function.
   * 
   * @return Boolean indicating if the UDF is deterministic. If the UDF has been deleted then the
   *         determinism is false.
   */
  public boolean isDeterministic() {
    if (udfInfo == null) {
      return false;
    }
    return udfInfo.isDeterministic();
  } // eof isDeterministic()


  /**
   * Gets the external action setting for the user-defined function.
   * 
   * @return Boolean indicating if the UDF performs an external action. If the UDF has been deleted
   *         then the action is false.
   */
  public boolean isExternalAction() {
    if (udfInfo == null) {
      return false;
    }
    return udfInfo.isExternalAction();
  } // eof isExternalAction()


  /**
   * Gets the null call setting for the user-defined function.
   * 
   * @return Boolean indicating if the UDF is a null call UDF. If the UDF has been deleted then the
   *         setting is false.
   */
  public boolean isNullCall() {
    if (udfInfo == null) {
      return false;
    }
    return udfInfo.isNullCall();
  } // eof isNullCall()


  /**
   * Gets the reads SQL setting for the user-defined function.
   * 
   * @return Boolean indicating if the function reads SQL data.
   */
  public boolean isReadsSQL() {
    if (udfInfo == null) {
      return false;
    }
    return udfInfo.isReadsSQL();
  } // eof isReadsSQL()


  /**
   * Gets the contains SQL setting for the user-defined function.
   * 
   * @return Boolean indicating if the function contains SQL data.
   */
  public boolean isContainsSQL() {
    if (udfInfo == null) {
      return false;
    }
    return udfInfo.isContainsSQL();
  } // eof isContainsSQL()


  /**
   * Gets the static dispatch setting for the user-defined function.
   * 
   * @return Boolean indicating if the function has static dispatch. If the UDF has been deleted
   *         then the static dispatch setting is false.
   */
  public boolean isStaticDispath() {
    if (udfInfo == null) {
      return false;
    }
    return udfInfo.isStaticDispatch();
  } // eof isStaticDispatch()


  /**
   * Get the source for the user-defined function
   * 
   * @return Source for the user-defined function.
   */
  public String getUdfSource() {
    // udfInfo is passed even while still null.
    return xmlGen.getUdfddl(udfInfo);
  } // eof getUdfSource()


  /**
   * Get the UDF's comment (REMARKS)
   * 
   * @return The UDF's comment (REMARKS) or "" if no UDF information exists.
   */
  public String getUDFComment() {
    if (udfInfo == null) {
      return ""; //$NON-NLS-1$
    }
    String comment = udfInfo.getComment();
    if (comment == null) {
      return ""; //$NON-NLS-1$
    } else {
      return comment;
    }
  } // eof getUDFComment()


  /**
   * Gets the return table definition for the user-defined function
   * 
   * @return <code>Vector</code> containing the return table definition for the UDF. If no UDF
   *         exists, then a null is returned.
   */
  public Vector getUDFReturnTable() {
    if (udfInfo == null) {
      return null;
    }
    return udfInfo.getReturnTable();
  } // eof getUDFReturnTable()


  /**
   * Gets the parameter list for the user-defined function
   *
   * @return <code>Vector</code> containing the input parameters for the UDF. If no UDF exists,
   *         then a null is returned.
   */
  @Override
  public Vector getParameterList() {
    if (udfInfo == null) {
      return null;
    }
    return udfInfo.getInputParms();
  }


  /**
   * Gets the CREATE FUNCTION statement for the UDF that was and formats just line breaks
   * 
   * @param xmlInfo <code>XMLUdfBuildInfo</code> object containing the information required to
   *        define the UDF to generate.
   * @return A <code>String</code> containing the UDF formatted with just line breaks
   */
  public String getUdfCreateStmtForDisplay(XMLUdfBuildInfo xmlInfo) {
    return xmlGen.getUdfCreateStmtForDisplay(xmlInfo);
  } // eof getUdfCreateStmtForDisplay


  /**
   * Save column definitions to a file in text format.
   * 
   * @param xmlInfo <code>XMLUdfBuildInfo</code> object containing the information required to
   *        create the user-defined function including the column definitions.
   * @param filename <code>String</code> containing the full path name of the file to create.
   * @param statusMsg a <code>StringBuffer</code> to receive error messages if any.
   */
  public void saveColumnDefinitions(XMLUdfBuildInfo xmlInfo, String filename, StringBuffer statusMsg) {
    xmlGen.saveColumnDefinitions(parentFrame, xmlInfo, filename, statusMsg);
  } // eof saveColumnDefinitions(xmlInfo, filename)


  /**
   * Displays a sample result of the UDF.
   * 
   * @param xmlInfo <code>XMLUdfBuildInfo</code> object containing the information required to test
   *        the UDF.
   */
  public void displaySampleResult(XMLUdfBuildInfo xmlInfo) {
    // Passes whether this object opened, and therefore owns, the current connection.
    xmlGen.displaySampleResult(xmlInfo, closeConnection);
  } // eof displaySampleResult(xmlInfo)


  /**
   * Put out a message to the software.
   * 
   * @param title String containing the message's title
   * @param msg String containing the message to display
   * @param type Type of message INFO, ERROR, WARNING
   */
  private void putMessage(String title, String msg, int type) {
    new MsgBox(parentFrame, title, msg, type);

  } // eof putMessage(title, msg, type)


  /**
   * Puts out an error message when the XMLWizardMgr class does not know why an error occurred.
   * 
   * @param msg A {@link String} containing additional information about the error or
   *        <code>null</code> if no information is available.
   */
  private void putErrorMsg(String msg) {
    // Layout is title text, a blank line, the second resource text, then msg on its own line. A
    // null msg appears as the text "null".
    putMessage(UdfAssistRes.getString(157)
      , UdfAssistRes.getString(312)
        + '\n' + '\n'
        + UdfAssistRes.getString(187)
        + '\n' + msg
      , MsgBox.ERROR_MESSAGE);
  }


  /**
   * Gets a connection, if it does not already exist, for the UDF to be built. If a connection
   * already exist, then the connection is returned.
   * 
   * @param udf XMLUdfBuildInfo object for the UDF to generate.
   * @param showErrors boolean indicating if errors should be displayed graphically or not.
   * 
   * @return Connection - this is the connection to be used for the create udf.
   */
  public Connection getDBConnection(XMLUdfBuildInfo udf, boolean showErrors) {
    // There are three sources, tried in order: the caller's dbConn, the temporary connection from
    // runWizard (handed out once), then a new connection through xmlGen. Only the last sets
    // closeConnection.
    Connection con = null;
    String addmsg = null;

    if (dbConn != null) { // if already have a connection, then don't need to open one again
      // The mode is read before it is turned off so runBuild can restore it for the caller.
      autoCommit = DBMgr.executeGetAutoCommit(dbConn); // remember the current autocommit mode
      addmsg = DBMgr.executeSetAutoCommit(dbConn, false);
      if (addmsg != null) {
        // error out
        if (showErrors) {
          putErrorMsg(addmsg);
        } else {
          statusMsg.append(UdfAssistRes.getString(157)).append(" - ").append(addmsg); //$NON-NLS-1$
        }
        return null;
      }
      closeConnection = false; // the caller's connection is never closed here
      udf.setConnection(dbConn);
      return dbConn;
    } else if (haveDbInfo()) {

      // in this case, we wrapped up the connection when this object was created,
      // but did not close the connection once we finished any processing.
      if (userInfoCon != null) {
        udf.setConnection(userInfoCon);
        userInfoCon = null;  // do not leave around in case this routine is called again.
        return udf.getConnection();
      }

      // Supplied credentials override any on udf only when no temporary connection is left to hand
      // over.
      udf.setDatabaseName(dbAlias);
      udf.setUserid(userid);
      udf.setPassword(pw);
    }

    // Also reached with neither dbConn nor stored credentials, using whatever udf already carries,
    // such as TargetDbPage values.
    con = xmlGen.getDBConnection(udf, statusMsg); // try to get local connection if possible
    if (con != null) {
      udf.setConnection(con); // don't use dbConn since that may be set to null
      closeConnection = true; // indicate that we own the connection and close it
    }

    if (con != null) {
      // Every connection returned by this method has autocommit off, so runBuild decides commit or
      // rollback itself.
      addmsg = DBMgr.executeSetAutoCommit(udf.getConnection(), false);
      if (addmsg != null) {
        DBMgr.close(udf.getConnection());
        //error out
        if (showErrors) {
          putErrorMsg(addmsg);
        } else {
          statusMsg.append(UdfAssistRes.getString(157)).append(" - ").append(addmsg); //$NON-NLS-1$
        }
        return null;
      }
    }
    if (con == null) {
      if (showErrors) {
        putErrorMsg(statusMsg.toString());
      } else {
        // With no dialog, xmlGen's error text in statusMsg is kept and prefixed with the error
        // title.
        statusMsg.insert(0, UdfAssistRes.getString(157) + " - ");
      }
    }

    return con;

  } // eof getDBConnection

}

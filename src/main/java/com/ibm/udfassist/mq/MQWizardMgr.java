package com.ibm.udfassist.mq;

import com.ibm.udfassist.common.WizardMgr;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.tools.CfgWinAdapter;
import com.ibm.udfassist.util.MsgBox;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Manages the MQ UDF wizard and the building of the MQ UDFs and views.
 */
public class MQWizardMgr extends WizardMgr {

    private final static String copyright = "Licensed Materials - Property of IBM\n(c) Copyright IBM Corp. 1995, 2004. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // Wizard status
    public final static int SUCCESS = 0;

    /**
     * Returned when the wizard is cancelled; runWizard then rolls back and closes any connection
     * it opened from the stored connection information.
     */
    public final static int CANCEL = -1;

    /**
     * Returned for connection, check, build, commit or rollback failures. runWizard only reports
     * SUCCESS to the user, so this value and any other value pass silently to the caller.
     */
    public final static int ERROR = 8;

    /**
     * Constructor for the Manager
     *  
     */
    public MQWizardMgr(JFrame frame, boolean showMsg) {
        super(frame, showMsg);
        mqGen = new MQUdfMgr(frame);
        dbConn = null;
        viewSelection = false;
        autoCommit = false;
        dbAlias = null;
        userid = null;
        pw = null;
    }

    /**
     * Sets the database connection to be used by the wizard.
     *  
     */
    public void setConnection(Connection dbConn) {
        this.dbConn = dbConn;
        // runWizard recomputes this flag before it opens the wizard, so it only matters between
        // calls.
        haveConnection = true;
    }

    /**
     * Gets the database connection used by the wizard.
     *  
     */
    public Connection getConnection() {
        return dbConn;
    }

    /**
     * Sets the database connection information to be used by the wizard.
     *  
     */
    public void setConnectionInfo(String dbAlias, String userid, String pw) {
        this.dbAlias = dbAlias;
        this.userid = userid;
        this.pw = pw;
    }

    /**
     * Resets the database connection information to be used by the wizard.
     *  
     */
    public void reset() {
        // Clears the connection inputs only; closeConnection, autoCommit and the results of the
        // last successful build stay as they were.
        dbAlias = null;
        userid = null;
        pw = null;
        dbConn = null;
        viewSelection = false;
    }

    /**
     * Determines whether or not there is database connection information set
     *  
     */
    public boolean haveDbInfo() {
        if (dbAlias != null && userid != null && pw != null) {
            return true;
        }
        return false;
    }

    /** Method to run the Message Queue wizard. */
    public int runWizard() {
        // Initialize manager data variables
        int status = SUCCESS;
        // Per-run state. closeConnection starts false so only a connection opened during this run
        // is closed later.
        statusMsg = new StringBuffer();
        closeConnection = false;
        userInfoCon = null;

        // Both early returns below happen before the Tools settings are saved, so they need no
        // restore.
        if (dbConn == null && haveDbInfo()) {
            // Create a database connection; a passed-in connection is used as it is
            userInfoCon = getDBConnection(new MQUdfBuildInfo(), showMsg);
            if (userInfoCon == null) {
                return ERROR;
            }
        }

        // Use the passed-in connection, or else the one created from the
        // connection information.
        Connection tmpConn;
        // A passed-in connection takes precedence over one built from the stored information.
        tmpConn = (dbConn != null) ? dbConn : userInfoCon;

        if (tmpConn != null) {
            // Check if the MQ UDFs already exist
            StringBuffer buffer = new StringBuffer();
            // A false result means either "UDFs not found" or "check failed". Only the failure
            // writes text into the buffer, and that is how the two are told apart.
            if (!checkForMQUdfs(tmpConn, buffer)) {
                if (buffer != null && buffer.length() > 0) {
                    // Error while checking for the MQ UDFs
                    tmpConn = null;
                    if (userInfoCon != null) {
                        DBMgr.executeRollback(userInfoCon, new StringBuffer());
                        DBMgr.close(userInfoCon);
                        userInfoCon = null;
                    }
                    statusMsg = buffer;
                    return ERROR;
                } else {
                    // The UDFs are missing: warn but still run the wizard.
                    putMessage(
                            UdfAssistRes
                                    .getString(158),
                            UdfAssistRes.getString(165)
                                    + '\n'
                                    + '\n'
                                    + UdfAssistRes
                                            .getString(166)
                                    + '\n', MsgBox.WARNING_MESSAGE);
                }
                tmpConn = null;
            }
        }

        // Set the Preferences from the Tools Settings so that we can get
        // defaults into the fields on the wizard dialogs.
        CfgWinAdapter.saveUAMSettings();

        // Display the Message Queue wizard
        if (dbConn != null || haveDbInfo()) {
            // A failed open from stored information has already returned ERROR, so this reflects a
            // usable source.
            haveConnection = true;
        } else {
            haveConnection = false;
        }

        mqWizard = new MQWizard(parentFrame, this, haveConnection,
                viewSelection);
        status = mqWizard.startWizard();

        if (status == CANCEL) {
            // Close the database connection if a UDF was not created
            if (userInfoCon != null) {
                // Cancel path: undo uncommitted work and close the parked connection. The rollback
                // message is discarded. After the build has taken over the connection, userInfoCon
                // is null and nothing is closed here.
                DBMgr.executeRollback(userInfoCon, new StringBuffer());
                DBMgr.close(userInfoCon);
                userInfoCon = null;
            }
        } else if (showMsg == true && status == SUCCESS) {
            // Display status
            putMessage(
                    UdfAssistRes
                            .getString(164),
                    statusMsg.toString(), MsgBox.PLAIN_MESSAGE);
        }

        // Restore the user's System Preferences settings
        CfgWinAdapter.restoreUAMSettings();

        return status;
    }

    /**
     * Method which builds the UDF and generates the table function that is
     * initiated by the command line tool.
     */
    public int runBuild(MQUdfBuildInfo mqUdfInfo) {
        // Initialize status
        int status = SUCCESS;
        // buffer collects error text for the dialog. statusMsg collects progress text for
        // getStatusMsg.
        StringBuffer buffer = new StringBuffer();
        statusMsg = new StringBuffer();

        // With a null info, SUCCESS is returned and nothing is built.
        if (mqUdfInfo != null) {
            // if no connection is set, get the database connection
            if (mqUdfInfo.getConnection() == null) {
                // Messages are always shown here, whatever showMsg was given to the constructor.
                if (getDBConnection(mqUdfInfo, true) == null) {
                    return ERROR;
                }
            }

            // Build UDFs
            status = mqGen.buildUDFs(mqUdfInfo, statusMsg, buffer);

            // Build view
            if (status == SUCCESS) {
                // Views are built only after the UDFs succeed.
                if (mqUdfInfo.isBuildViewSelected()) {
                    status = mqGen.buildViews(mqUdfInfo, statusMsg, buffer);
                }

                // Save the column definitions if requested
                if (status == SUCCESS
                        && mqUdfInfo.isSaveColDefinitionsSelected()) {
                    // Runs only when UDFs and views succeeded. Its outcome does not change status.
                    mqGen.saveColumnDefinitions(parentFrame, mqUdfInfo,
                            mqUdfInfo.getColFormatFilename(), statusMsg);
                }
            }

            // Handle the connection:
            // Commit any remaining results if no errors have occured
            // Close the connection if opened here
            // Reset the autocommit state of the PASSED-IN connection
            if (status == SUCCESS) {
                // Kept only on success, so the getters below describe the last successful build.
                this.mqUdfInfo = mqUdfInfo;
                // A failed commit or rollback turns the result into ERROR.
                if (!DBMgr.executeCommit(mqUdfInfo.getConnection(), buffer)) {
                    status = ERROR;
                }
            } else {
                if (!DBMgr.executeRollback(mqUdfInfo.getConnection(), buffer)) {
                    status = ERROR;
                }
            }

            // Set only when getDBConnection opened the connection itself. A borrowed connection
            // instead gets back the autocommit value recorded when it was borrowed.
            if (closeConnection) {
                DBMgr.close(mqUdfInfo.getConnection());
                mqUdfInfo.setConnection(null);
            } else {
                DBMgr.executeSetAutoCommit(mqUdfInfo.getConnection(),
                        autoCommit);
            }

            // Display the error status
            if (status == ERROR) {
                // The error dialog is shown whatever showMsg is.
                putMessage(
                        UdfAssistRes
                                .getString(157),
                        buffer.toString(), MsgBox.ERROR_MESSAGE);
            }
        }
        return status;
    }

    /** Retrieves the status message to be displayed. */
    public String getStatusMsg() {
        // statusMsg is null until runWizard or runBuild has run.
        return statusMsg.toString();
    }

    /** Determines whether or not a view has been created. */
    public boolean isViewCreated() {
        // One view is enough to count as created.
        if ((getReceiveUDFViewName() == null) && (getReadUDFViewName() == null)) {
            return false;
        }
        return true;
    }

    /**
     * Query the MQ UDF manager for the name of the Reader UDF after the wizard
     * has been run.
     */
    public String getReadUDFName() {
        // Null until a build has succeeded.
        if (mqUdfInfo != null) {
            return (mqUdfInfo.getReadUdfName());
        }
        return null;
    }

    /**
     * Query MQ UDF manager for the name of the Receiver UDF after the wizard
     * has been run.
     */
    public String getReceiveUDFName() {
        if (mqUdfInfo != null) {
            return (mqUdfInfo.getReceiveUdfName());
        }
        return null;
    }

    /**
     * Query MQ UDF manager for the name of the Reader view after the wizard has
     * been run.
     */
    public String getReadUDFViewName() {
        if (mqUdfInfo != null) {
            return (mqUdfInfo.getReadViewName());
        }
        return null;
    }

    /**
     * Query MQ UDF manager for the name of the MQ UDF view after the wizard has
     * been run.
     */
    public String getReceiveUDFViewName() {
        if (mqUdfInfo != null) {
            return (mqUdfInfo.getReceiveViewName());
        }
        return null;
    }

    /**
     * Query the MQ UDF manager whether the UDFs were generated to be
     * deterministic.
     */
    public boolean isDeterministic() {
        if (mqUdfInfo != null) {
            return (mqUdfInfo.isDeterministic());
        }
        return false;
    }

    /**
     * Query the MQ UDF manager whether the UDFs were generated as external
     * action.
     */
    public boolean isExternalAction() {
        if (mqUdfInfo != null) {
            return (mqUdfInfo.isExternalAction());
        }
        return false;
    }

    /**
     * Query the MQ UDF manager whether the UDFs were generated with null call
     * enabled.
     */
    public boolean isNullCall() {
        if (mqUdfInfo != null) {
            return (mqUdfInfo.isNullCall());
        }
        return false;
    }

    /**
     * Query the MQ UDF manager whether the UDFs were generated as allowing
     * reading SQL.
     */
    public boolean isReadsSQL() {
        if (mqUdfInfo != null) {
            return (mqUdfInfo.isReadsSQL());
        }
        return false;
    }

    /**
     * Query the MQ UDF manager whether the UDFs were generated as allowing
     * containing SQL.
     */
    public boolean isContainsSQL() {
        if (mqUdfInfo != null) {
            return (mqUdfInfo.isContainsSQL());
        }
        return false;
    }

    /**
     * Query the MQ UDF manager whether the UDFs were generated to be static
     * dispatch.
     */
    public boolean isStaticDispath() {
        if (mqUdfInfo != null) {
            return (mqUdfInfo.isStaticDispatch());
        }
        return false;
    }

    /** Query the MQ UDF manager for Reader UDF DDL that was returned to the UI */
    public String getReadMQUdfSource() {
        return mqGen.getReadUdfddl(mqUdfInfo);
    }

    /**
     * Query the MQ UDF manager for Receiver UDF DDL that was returned to the UI
     */
    public String getReceiveMQUdfSource() {
        return mqGen.getReceiveUdfddl(mqUdfInfo);
    }

    /** Query the UDF manager for the Received UDF comments. */
    public String getReceiveUDFComment() {
        if (mqUdfInfo != null) {
            String comment = mqUdfInfo.getReceiveUdfCmt();

            if (comment != null) {
                return comment;
            }
        }

        // An empty string, never null, so callers can show it directly.
        return "";
    }

    /** Query the UDF manager for the Reader UDF comments. */
    public String getReadUDFComment() {
        if (mqUdfInfo != null) {
            String comment = mqUdfInfo.getReadUdfCmt();

            if (comment != null) {
                return comment;
            }
        }

        return "";
    }

    /** Query the UDF manager for the Received UDF return table. */
    public Vector getUDFReturnTable() {
        if (mqUdfInfo != null) {
            return (mqUdfInfo.getReturnTable());
        }
        return null;
    }

    /**
     * Generates from the MQUdfBuildInfo object the UDF create statements that
     * will be displayed in the Finish panel.
     */
    public String getUdfCreateStmtsForDisplay(MQUdfBuildInfo info) {
        return mqGen.getUdfCreateStmtsForDisplay(info);
    }

    /**
     * Get sample message column definitions.
     */
    public Vector getSampleMessageColumns(MQUdfBuildInfo buildInfo) {
        return mqGen.getSampleMessageColumns(buildInfo, closeConnection);
    }

    /**
     * Display sample message method.
     */
    public MQMessageDialog showSampleMessage(MQUdfBuildInfo buildInfo) {
        return mqGen.displaySampleMessage(buildInfo, closeConnection);
    }

    /**
     * Save the column definitions to the provided file.
     */
    public void saveColumnDefinitions(MQUdfBuildInfo buildInfo,
            String filename, StringBuffer buffer) {
        mqGen.saveColumnDefinitions(parentFrame, buildInfo, filename, buffer);
    }

    /**
     * Display the sample result
     */
    public void displaySampleResult(MQUdfBuildInfo buildInfo) {
        mqGen.displaySampleResult(buildInfo, closeConnection);
    }

    /**
     * Private method to display a message box
     */
    private void putMessage(String title, String message, int type) {
        new MsgBox(parentFrame, title, message, type);
    }

    /**
     * Private method to place an error message
     */
    private void putErrorMsg(String message) {
        putMessage(UdfAssistRes.getString(157),
                UdfAssistRes.getString(172)
                        + '\n'
                        + '\n'
                        + UdfAssistRes
                                .getString(187)
                        + '\n' + message, MsgBox.ERROR_MESSAGE);
    }

    /**
     * Determine if the MQ UDFs already exist in the database
     */
    protected boolean checkForMQUdfs(Connection con, StringBuffer message) {
        try {
            // An SQLException becomes false plus message text, which is the signal runWizard
            // checks.
            return mqGen.udfsExist(con);
        } catch (SQLException sqle) {
            message
                    .append(UdfAssistRes
                            .getString(165))
                    .append('\n')
                    .append('\n')
                    .append(
                            UdfAssistRes
                                    .getString(187))
                    .append('\n').append(sqle.getMessage());
            return false;
        }
    }

    /**
     * Returns an open database connection, either the one that was passed in or
     * the one created here. The connection returned here must have its
     * autocommit at a "known" value.
     */
    public Connection getDBConnection(MQUdfBuildInfo mqUdfInfo,
            boolean showMsg) {
        Connection con = null;
        String errMsg = null;

        if (dbConn != null) {
            // Record the caller's autocommit before turning it off, so runBuild can restore it.
            autoCommit = DBMgr.executeGetAutoCommit(dbConn);
            // Null means success. Otherwise it holds the error text.
            errMsg = DBMgr.executeSetAutoCommit(dbConn, false);
            if (errMsg != null) {
                if (showMsg) {
                    putErrorMsg(errMsg);
                } else {
                    statusMsg
                            .append(
                                    UdfAssistRes
                                            .getString(157))
                            .append(" - ").append(errMsg);
                }
                return null;
            }
            // A passed-in connection is never marked for closing.
            closeConnection = false;
            mqUdfInfo.setConnection(dbConn);
            return dbConn;
        } else if (haveDbInfo()) {
            // taken from Tools
            if (userInfoCon != null) {
                // Hand over the connection opened by runWizard. Clearing userInfoCon keeps
                // runWizard's cancel path from closing it. closeConnection was already set when it
                // was opened.
                mqUdfInfo.setConnection(userInfoCon);
                userInfoCon = null;
                return mqUdfInfo.getConnection();
            }
            // Copy the stored information so mqGen opens the connection with it. Without stored
            // information, whatever the build info already holds is used.
            mqUdfInfo.setDatabaseName(dbAlias);
            mqUdfInfo.setUserid(userid);
            mqUdfInfo.setPassword(pw);
        }

        con = mqGen.getDBConnection(mqUdfInfo, statusMsg);

        if (con != null) {
            mqUdfInfo.setConnection(con);
            // Opened here, so runBuild must close it.
            closeConnection = true;
        }
        if (con != null) {
            errMsg = DBMgr.executeSetAutoCommit(mqUdfInfo.getConnection(),
                    false);
            if (errMsg != null) {
                // Autocommit could not be turned off, so the new connection is closed and not
                // used.
                DBMgr.close(mqUdfInfo.getConnection());
                if (showMsg) {
                    putErrorMsg(errMsg);
                } else {
                    statusMsg
                            .append(
                                    UdfAssistRes
                                            .getString(157))
                            .append(" - ").append(errMsg);
                }
                return null;
            }
        }
        // mqGen is expected to have written its reason into statusMsg. It is shown, or prefixed
        // with a title when messages are suppressed.
        if (con == null) {
            if (showMsg) {
                putErrorMsg(statusMsg.toString());
            } else {
                statusMsg.insert(0, UdfAssistRes
                        .getString(157)
                        + " - ");
            }
        }

        return con;
    }

    protected MQWizard mqWizard;

    protected MQUdfBuildInfo mqUdfInfo;

    protected MQUdfMgr mqGen;

    protected boolean haveConnection = false;

    protected boolean okStatus;

    protected boolean closeConnection;

    protected boolean autoCommit;

    protected StringBuffer statusMsg;

    protected String dbAlias;

    protected String userid;

    protected String pw;

    protected Connection userInfoCon;
}

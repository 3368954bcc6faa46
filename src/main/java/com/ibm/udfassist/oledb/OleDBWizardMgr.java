/*
 * Runs the OLE DB wizard against a DB2 connection and then exposes what the user entered. A caller
 * sets the connection details, or leaves the inherited dbConn set, and then calls runWizard. That
 * method builds an OledbWizard, keeps its return code, closes any connection it did not receive,
 * shows the wizard's message and restores the UAM settings. The getters then read from the wizard
 * built by the most recent run. Where there is no wizard yet, some of them return defaults
 * instead.
 */
package com.ibm.udfassist.oledb;

import com.ibm.udfassist.common.WizardMgr;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.tools.CfgWinAdapter;
import com.ibm.udfassist.util.MsgBox;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JFrame;

public class OleDBWizardMgr extends WizardMgr
{
    private static final String copyright = 
    "Licensed Materials - Property of IBM\n" +
    "(c) Copyright IBM Corp. 1995, 2004. All Rights Reserved.\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    // Constants used for returning error codes 
    public static final int SUCCESS = 0;
    /**
     * Return codes for runWizard; NO_CONNECTION is returned when connecting by database name
     * fails.
     */
    public static final int CANCEL = -1;
    public static final int NO_CONNECTION = 8;
    public static final int ERROR = -4;

    protected OledbWizard wizard;

    protected String databaseName;
    protected String userName;
    protected String password;
    protected String message;
    protected String msg;
    protected boolean modal;
    protected boolean display;
    protected JFrame parentFrame;

    public OleDBWizardMgr(JFrame parentFrame, boolean display)
    {
        super(parentFrame, display);
        databaseName = null;
        userName = null;
        password = null;
        modal = true;
        wizard = null;
        msg = null;
        this.display = display;
        this.parentFrame = parentFrame;
    }

    public void setConnectionInfo(String databaseName, String userName,
                                  String password)
    {
        this.databaseName = databaseName;
        this.userName = userName;
        this.password = password;
    }

    /**
     * Clears the inherited dbConn and viewSelection as well, so the next runWizard runs without a
     * connection unless setConnectionInfo is called or dbConn is set again.
     */
    public void reset()
    {
        databaseName = null;
        userName = null;
        password = null;
        dbConn = null;
        viewSelection = false;
    }

    /**
     * Refreshes msg from the wizard when one exists; otherwise returns the stored msg, which is
     * the connection-failure text after a failed connect (the wizard was reset to null) or null
     * before any run.
     */
    public String getStatusMsg()
    {
        if (wizard != null)
        { msg = wizard.getReturnMessage(); }
        return msg;
    }

    public boolean isViewCreated()
    {
        boolean vc = false;
        if (wizard != null)
        { vc = wizard.isViewCreated(); }
        return vc;
    }

    /**
     * Gets the view name user entered during Oledb call.
     */
    public String getViewName()
    {
        if (wizard != null)
        { return wizard.getViewName(); }
        else
        { return ""; }
    }

    /**
     * Gets the udf name user entered during Oledb call.
     */
    public String getUDFName()
    {
        if (wizard != null)
        {
            // A whitespace-only name such as "  " becomes null, so callers see null both for a
            // blank name and for no wizard.
            String name = wizard.getUDFName();
            if (name != null && name.trim().length() == 0)
            { name = null; }
            return name;
        }
        return null;
    }

    public String getUDFComment()
    {
        if (wizard != null)
        {
            // A null comment becomes "", so this never returns null.
            String comment = wizard.getUDFComment();
            if (comment == null)
            { comment = ""; }
            return comment;
        }
        return "";
    }

    public int runWizard()
    {
        // The view flag is static on OledbWizard and is set before any wizard is constructed, so
        // the new wizard sees the current viewSelection.
        OledbWizard.setViewFlag(viewSelection);
        wizard = null;
        int rc;
        boolean closeConn = true;

        String title = UdfAssistRes.getString(321);

        // Save the UAM settings; they are restored after the wizard finishes.
        CfgWinAdapter.saveUAMSettings();
        
        // A connection passed in through dbConn is used as is and left open; the other two paths
        // either connect by name or run with no connection, and both close the wizard's target
        // connection afterwards.
        if (dbConn != null)
        {
            wizard = new OledbWizard(parentFrame, title, modal, dbConn, showMsg);
            rc = wizard.getReturnCode();
            closeConn = false;
        }
        else
        {
            if (databaseName != null) // if database name is specified, get the db conn and close during clean-up
            {
                // For example, databaseName "SAMPLE" gives the URL "jdbc:db2:SAMPLE".
                String url = "jdbc:db2:" + databaseName;
                closeConn = true;

                try
                { dbConn = DBMgr.connectToDB(url, userName, password); }
                catch (Exception ep)
                {
                    // The message is kept for getStatusMsg; the box is shown only when display is
                    // true.
                    msg = UdfAssistRes.getString(198);
                    if (display)
                    { new MsgBox(parentFrame, UdfAssistRes.getString(159), msg); }
                    return NO_CONNECTION;
                }

                wizard = new OledbWizard(parentFrame, title, modal, dbConn, showMsg);
                rc = wizard.getReturnCode();
            }
            else
            {
                wizard = new OledbWizard(parentFrame, title, modal, showMsg);
                rc = wizard.getReturnCode();
            }
        }

        //Close driver if we connected one
        if (closeConn)
        {
            // This closes the wizard's target connection whenever this method did not receive one
            // through dbConn. That includes the path where the wizard ran without any database
            // name. The next run connects by name again instead of reusing the closed connection.
            Connection tConn = wizard.getTargetConnection();
            if (tConn != null)
            {
                try
                { tConn.close(); }
                catch (SQLException e)
                { }
            }
            dbConn = null;
        }

        // The wizard decides whether to report; an empty return message shows no box.
        if (wizard.shouldDisplayMessage())
        {
            message = wizard.getReturnMessage();
            if (!message.equals(""))
            {
                new MsgBox(parentFrame, UdfAssistRes.getString(159), message);
            }
        }

        CfgWinAdapter.restoreUAMSettings();
        return rc;
    }

    public boolean isDeterministic()
    {
        return wizard.isDeterministic();
    }

    /**
     * Fixed UDF attributes for OLE DB functions: no external action, null call, no SQL.
     */
    public boolean isExternalAction()
    { return false; } 

    public boolean isNullCall()
    { return true; }

    public boolean isContainsSQL()
    { return false; }

    /**
     * Returns the DDL that the wizard from the last run produced.
     */
    public String getUdfSource()
    { return wizard.getUdfDDL(); }

    public Vector getUDFReturnTable()
    { return wizard.getUDFReturnTable(); }

    public Vector getParameterList()
    { return wizard.getParameterList(); }
}

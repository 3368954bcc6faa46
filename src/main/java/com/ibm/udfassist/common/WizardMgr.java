package com.ibm.udfassist.common;

import java.sql.Connection;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Base of the function wizard managers: holds the parent frame, the message flag, the connection
 * handed in by the caller and the "create view" preselection.
 */
public abstract class WizardMgr {

    protected JFrame parentFrame;

    protected boolean showMsg;

    protected Connection dbConn;

    protected boolean viewSelection;

    public WizardMgr(JFrame parentFrame, boolean showMsg) {
        this.parentFrame = parentFrame;
        this.showMsg = showMsg;
    }

    /** Sets the database connection to be used by the wizard. */
    public void setConnection(Connection c) {
        dbConn = c;
    }

    /** Preselects the creation of views in the wizard. */
    public void setViewSelected(boolean b) {
        viewSelection = b;
    }

    /** Parameters of the created function; none by default. */
    public Vector getParameterList() {
        return null;
    }

    public abstract void setConnectionInfo(String dbAlias, String userid, String pw);

    public abstract void reset();

    public abstract int runWizard();

    public abstract String getStatusMsg();

    public abstract boolean isViewCreated();
}

package com.ibm.udfassist.common;

import com.ibm.db2.tools.common.smartguide.SmartGuide;
import com.ibm.udfassist.mri.UdfAssistImgs;

import java.sql.Connection;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Base of every function wizard. Subclasses add their pages and show the wizard themselves; the
 * summary page reads the summary and DDL methods.
 */
public abstract class UdfAssist extends SmartGuide {

    protected JFrame thisParent;

    public UdfAssist(JFrame parent, String title, boolean modal) {
        super(parent, title, modal);
        thisParent = parent;
    }

    /** Returns the wizard image with the given UdfAssistImgs index. */
    public ImageIcon getImage(int i) {
        return UdfAssistImgs.getImage(i);
    }

    /**
     * Connects to the database of the target database page when the user leaves that page. Only
     * wizards that need a live connection before their later pages override it (OledbWizard).
     * @return the connection, or null
     */
    public Connection connectToTargetDB() {
        return null;
    }

    public int getHelpPanelID() {
        return 0;
    }

    public abstract boolean checkForUdfs(Connection con, StringBuffer msg);

    /** The statements the wizard will run, for display. */
    public abstract String getDDL();

    public abstract String[] getSummaryColTblHeadings();

    /** Rows of the column table, each a Vector matching the headings. */
    public abstract Vector getSummaryColTblData();

    /** Rows of the option table, each a Vector [label, value]. */
    public abstract Vector getSummaryOptTblData();
}

package com.ibm.udfassist.common;

import com.ibm.db2.tools.common.smartguide.SmartGuide;
import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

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

    /** Gives a page its title and description (resource rows) and, for image >= 0, its icon. */
    public void setUpPage(SmartGuidePage page, int title, int description, int image) {
        page.setTitle(UdfAssistRes.getString(title));
        page.setDescription(UdfAssistRes.getString(description));
        if (image >= 0) {
            page.setIconMode(true);
            page.setIcon(getImage(image));
        }
    }

    /**
     * Adds c to a GridBag panel in the next cell of the row; width 0 ends the row. A scroll pane
     * fills its cell, other components its width.
     */
    public static void place(JPanel panel, Component c, int width, int left, double weightx,
                             double weighty) {
        GridBagConstraints gbc = new GridBagConstraints();
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE, width, 1,
                c instanceof JScrollPane ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL,
                new Insets(3, left, 3, 7), GridBagConstraints.NORTHWEST, weightx, weighty);
        panel.add(c, gbc);
    }

    /** Adds a label (resource row) and its field on one row of a GridBag panel. */
    public static JLabel addField(JPanel panel, int label, JComponent field, int left) {
        JLabel lbl = new JLabel(UdfAssistRes.getString(label));
        lbl.setLabelFor(field);
        place(panel, lbl, 1, left, 0.0, 0.0);
        place(panel, field, 0, 3, 1.0, 0.0);
        return lbl;
    }

    /** A label with the text and mnemonic of two resource rows, for the component c. */
    public static JLabel label(int text, int mnemonic, JComponent c) {
        JLabel label = new JLabel(UdfAssistRes.getString(text));
        label.setDisplayedMnemonic(UdfAssistRes.getString(mnemonic).charAt(0));
        label.setLabelFor(c);
        return label;
    }

    /**
     * Connects to the database of the target database page when the user leaves that page. Only
     * wizards that need a live connection before their later pages override it (OledbWizard).
     * @return the connection, or null
     */
    public Connection connectToTargetDB() {
        return null;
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

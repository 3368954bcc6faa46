/*
 * Builds a read-only summary page: an option table, a column table and a non-editable text area,
 * stacked in one GridBag column with a label above each. The constructor lays out empty models
 * only; pageSelected fills them each time the page is shown from the wizard's
 * getSummaryOptTblData, getSummaryColTblHeadings, getSummaryColTblData and getDDL, so the page
 * reflects choices made on earlier pages. The page counts as complete from construction on.
 */
package com.ibm.udfassist.common;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

/**
 * The last page of a function wizard: the chosen settings, the columns of the result table and
 * the statements that Finish will run, all read from the wizard when the page is shown.
 */
public class SummaryPage extends SmartGuidePage {

    protected UdfAssist wizard;
    protected DefaultTableModel optModel;
    protected DefaultTableModel colModel;
    protected JTextArea ddlArea;

    public SummaryPage(UdfAssist wizard, JFrame parent, String description) {
        super(wizard);
        this.wizard = wizard;
        setTitle(UdfAssistRes.getString(0));
        setDescription(description);

        // Starts with zero rows and two columns; headers and rows arrive in pageSelected.
        optModel = new DefaultTableModel(0, 2);
        colModel = new DefaultTableModel();
        ddlArea = new JTextArea(6, 40);
        ddlArea.setEditable(false);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // Labels get a top gap to separate them from the field above, while fields have none so
        // they sit directly under their label.
        Insets labelInsets = new Insets(7, 7, 3, 7);
        Insets fieldInsets = new Insets(0, 7, 3, 7);
        addRow(panel, gbc, new JLabel(UdfAssistRes.getString(6)), labelInsets, 0.0);
        // Content rows take weighty 1.0 and labels 0.0, so extra height is shared equally by the
        // two tables and the text area.
        addRow(panel, gbc, scroll(new JTable(optModel)), fieldInsets, 1.0);
        addRow(panel, gbc, new JLabel(UdfAssistRes.getString(4)), labelInsets, 0.0);
        addRow(panel, gbc, scroll(new JTable(colModel)), fieldInsets, 1.0);
        addRow(panel, gbc, new JLabel(UdfAssistRes.getString(5)), labelInsets, 0.0);
        addRow(panel, gbc, new JScrollPane(ddlArea), fieldInsets, 1.0);
        setClient(panel);
        setPageComplete(true);
    }

    protected JScrollPane scroll(JTable table) {
        // Disabling the table stops selection and editing of its cells.
        table.setEnabled(false);
        JScrollPane sp = new JScrollPane(table);
        sp.setPreferredSize(new Dimension(400, 90));
        return sp;
    }

    protected void addRow(JPanel panel, GridBagConstraints gbc, java.awt.Component c,
                          Insets insets, double weighty) {
        // gridx 0 with gridy RELATIVE puts each added component on a new row below the previous
        // one.
        AssistManager.setGridBagConstraints(gbc, 0, GridBagConstraints.RELATIVE, 1, 1,
                GridBagConstraints.BOTH, insets, GridBagConstraints.NORTHWEST, 1.0, weighty);
        panel.add(c, gbc);
    }

    /** Reads the settings, the columns and the statements from the wizard. */
    public void pageSelected() {
        Vector head = new Vector(2);
        head.addElement(UdfAssistRes.getString(1));
        head.addElement(UdfAssistRes.getString(2));
        optModel.setDataVector(wizard.getSummaryOptTblData(), head);
        Vector colHead = new Vector();
        String[] headings = wizard.getSummaryColTblHeadings();
        // A null headings array leaves the column header Vector empty.
        for (int i = 0; headings != null && i < headings.length; i++)
            colHead.addElement(headings[i]);
        colModel.setDataVector(wizard.getSummaryColTblData(), colHead);
        ddlArea.setText(wizard.getDDL());
        // Moves the caret to the start so the text area shows the first statement rather than the
        // end.
        ddlArea.setCaretPosition(0);
        setPageComplete(true);
        getSmartGuide().repaint();
    }
}

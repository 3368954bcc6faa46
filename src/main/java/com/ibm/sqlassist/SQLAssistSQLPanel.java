/*
 * Shows the statement that query.buildSQL produces in a read-only area, runs it on the connection
 * and shows the outcome in a table below, in a split pane. refresh rebuilds the text, and
 * processRunButton calls it first so each run uses what the tabs hold now. Statements with
 * variables go through a SQLAssistVariableValueDialog that is kept and refreshed between runs.
 * Each run closes its statement afterwards, and the result model is replaced by showRows or
 * showCount.
 */
package com.ibm.sqlassist;

import com.ibm.sqlassist.common.JPanelComponent;
import com.ibm.sqlassist.common.NotebookTabPanelComponent;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.Utilities;
import com.ibm.sqlassist.view.ButtonArea;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

/**
 * The last tab: shows the statement the other tabs build, runs it (asking for the values of its
 * variables first) and shows the rows or the update count; Save writes it to a file.
 */
public class SQLAssistSQLPanel extends NotebookTabPanelComponent implements ActionListener {

    public static final String TITLE = SQLAssistStrings.getText(SQLAssistStrings.NotebookSQLTab);

    /**
     * Only stored here; set from the options through the setter.
     */
    private boolean supportPrepstmtTypeConversion = true;
    /**
     * Caps the rows fetched by both the prepared and the direct SELECT.
     */
    private int maxRows = 1000;
    private JTextArea sqlArea;
    private JButton runButton, saveButton;
    private DefaultTableModel resultModel = new DefaultTableModel();
    /**
     * Created on the first run that has variables, then reused and refreshed on later runs.
     */
    private SQLAssistVariableValueDialog variableDialog;

    public SQLAssistSQLPanel(SQLAssistPanel resource) {
        super(resource, TITLE);
    }

    public void actionPerformed(ActionEvent e) {
        setStatus();
        if (e.getSource() == runButton) {
            processRunButton();
        } else if (e.getSource() == saveButton) {
            try {
                // Any failure while saving is reported through handleException.
                Utilities.saveToFile(getResource().getFrame(), SQLAssistStrings.getText(SQLAssistStrings.SQLSaveDialogTitle),
                                     sqlArea.getText(), null);
            } catch (Exception ex) {
                getResource().handleException(ex);
            }
        }
    }

    public void build() {
        sqlArea = new JTextArea(8, 60);
        // Read-only: its text comes only from refresh.
        sqlArea.setEditable(false);
        // Monospaced keeps the area's default font size.
        sqlArea.setFont(new Font("Monospaced", Font.PLAIN, sqlArea.getFont().getSize()));
        runButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.SQLRunButton));
        saveButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.SQLSaveButton));
        runButton.addActionListener(this);
        saveButton.addActionListener(this);

        JPanel buttonArea = new ButtonArea(runButton, saveButton);

        JPanelComponent sqlPanel = new JPanelComponent(SQLAssistStrings.getText(SQLAssistStrings.SQLPanelInstructions), 5);
        sqlPanel.add(new JScrollPane(sqlArea), BorderLayout.CENTER);
        sqlPanel.add(buttonArea, BorderLayout.SOUTH);
        sqlPanel.getLabel().setLabelFor(sqlArea);

        // The result table shares resultModel, whose rows and columns showRows and showCount
        // replace.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, sqlPanel, new JScrollPane(new JTable(resultModel)));
        // Extra height is shared evenly between the statement and the results.
        split.setResizeWeight(0.5);

        setLayout(new BorderLayout(10, 10));
        add(split, BorderLayout.CENTER);
        add(buildStatusbarPanel(), BorderLayout.SOUTH);
        super.build();
    }

    public JTextArea getSQLArea() {
        return sqlArea;
    }

    public boolean getSupportPrepstmtTypeConversion() {
        return supportPrepstmtTypeConversion;
    }

    /**
     * Runs the statement: with variables through the value dialog's prepared statement, else as
     * it stands. A SELECT fills the result table, the others report the rows changed.
     */
    public void processRunButton() {
        refresh();
        // Types 0 and 1 (and any lower) run as queries; every other type runs as an update.
        boolean select = getResource().getQuery().getType() <= 1;
        Statement statement = null;
        try {
            Vector variables = getResource().getQuery().getAvailableVariablesAsColumnObjects();
            // Null or empty means no variables, so the statement text runs as it stands.
            if (variables != null && variables.size() > 0) {
                if (variableDialog == null) {
                    variableDialog = new SQLAssistVariableValueDialog(getResource());
                } else {
                    variableDialog.refresh();
                }
                // When the dialog reports invalid values nothing runs and no statement is opened.
                if (!variableDialog.getIsValid()) {
                    return;
                }
                PreparedStatement prepared = variableDialog.getPreparedStatement();
                // Assigned before executing, so the finally block closes it even when execution
                // throws.
                statement = prepared;
                prepared.setMaxRows(maxRows);
                if (select) {
                    showRows(prepared.executeQuery());
                } else {
                    showCount(prepared.executeUpdate());
                }
            } else if (select) {
                ResultSet rows = getResource().getQuery().getDatabase().execute(sqlArea.getText(),
                    getResource().getNotebook().getLogon().getQueryTimeout(), maxRows);
                // Taken before showRows closes the result set, so the statement can still be
                // closed afterwards.
                statement = rows.getStatement();
                showRows(rows);
            } else {
                // Updates use a fresh Statement with the Logon tab's timeout and no row cap.
                statement = getResource().getQuery().getDatabase().getConnection().createStatement();
                statement.setQueryTimeout(getResource().getNotebook().getLogon().getQueryTimeout());
                showCount(statement.executeUpdate(sqlArea.getText()));
            }
        } catch (Exception e) {
            // Failures from the dialog, the driver or showRows all reach handleException.
            getResource().handleException(e);
        } finally {
            try {
                if (statement != null) {
                    // Errors while closing are dropped so they do not replace the run's outcome.
                    statement.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the statement the shown tabs build now.
     */
    public void refresh() {
        super.refresh();
        sqlArea.setText(getResource().getQuery().buildSQL());
        // Caret to the start so a long statement shows from its first line.
        sqlArea.setCaretPosition(0);
    }

    public void setSupportPrepstmtTypeConversion(boolean supportPrepstmtTypeConversion) {
        this.supportPrepstmtTypeConversion = supportPrepstmtTypeConversion;
    }

    private void showCount(int count) {
        // Empties both rows and column names, leaving no old query result in view.
        resultModel.setDataVector(new Vector(), new Vector());
        setStatus(Utilities.getText(SQLAssistStrings.SQLRowsUpdatedMessage, new Object[] { "" + count }));
    }

    private void showRows(ResultSet rows) throws Exception {
        ResultSetMetaData meta = rows.getMetaData();
        Vector names = new Vector();
        // JDBC columns start at 1; labels are used, so AS names appear as headers.
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            names.addElement(meta.getColumnLabel(i));
        }
        Vector data = new Vector();
        while (rows.next()) {
            Vector row = new Vector();
            for (int i = 1; i <= names.size(); i++) {
                // Every value is read as a string; SQL NULL gives a null cell.
                row.addElement(rows.getString(i));
            }
            data.addElement(row);
        }
        rows.close();
        resultModel.setDataVector(data, names);
        // The count is of fetched rows, so at most maxRows (1000).
        setStatus(Utilities.getText(SQLAssistStrings.SQLRowsReturnedMessage, new Object[] { "" + data.size() }));
    }
}

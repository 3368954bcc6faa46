package com.ibm.sqlassist;

import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.common.NotebookComponent;
import com.ibm.sqlassist.common.NotebookTabPanelComponent;
import com.ibm.sqlassist.common.SQLAssistOptionsObject;
import com.ibm.sqlassist.common.SQLAssistPropertiesObject;
import com.ibm.sqlassist.common.SQLAssistQueryObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.SetValuesPanel;
import com.ibm.sqlassist.view.ButtonArea;

import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The statement builder: a notebook of tabs over one query, with the OK ("3") and Cancel ("5")
 * buttons below it. A frame (SQLAssistFrame) or applet holds it.
 */
public class SQLAssistPanel extends JPanel {

    private SQLAssistQueryObject query;
    private SQLAssistPropertiesObject properties;
    private NotebookComponent notebook;
    private ButtonArea buttonArea;
    private JApplet applet;
    private boolean systemExit = false;
    private boolean supportEscapeCancelDialog = true;

    public SQLAssistPanel() {
        this(new SQLAssistOptionsObject());
    }

    /**
     * Registers the tabs (none built) and applies the options before anything is built.
     */
    public SQLAssistPanel(SQLAssistOptionsObject options) {
        query = new SQLAssistQueryObject(this);
        properties = new SQLAssistPropertiesObject(this);
        notebook = new NotebookComponent(this);
        JButton okButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonOKButton));
        okButton.setName("3");
        JButton cancelButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonCancelButton));
        cancelButton.setName("5");
        buttonArea = new ButtonArea(okButton, cancelButton);
        applyOptions(options);
    }

    /**
     * Hands each option to the setter of the same name on its tab, the query or this panel.
     */
    private void applyOptions(SQLAssistOptionsObject options) {
        SQLAssistLogonPanel logon = notebook.getLogon();
        logon.setAutoFillDatabaseName(options.getAutoFillDatabaseName());
        logon.setCloseDatabaseConnection(options.getCloseDatabaseConnection());
        logon.setForceLogon(options.getForceLogon());
        logon.setPromptSchemasAtLogon(options.getPromptSchemasAtLogon());
        logon.setSupportDisconnect(options.getSupportDisconnect());
        logon.setSupportSchema(options.getSupportSchema());
        SQLAssistTablesPanel tables = notebook.getTables();
        tables.setDisplaySchemaAddButton(options.getDisplaySchemaAddButton());
        tables.setDisplaySchemaTextField(options.getDisplaySchemaTextField());
        tables.setDisplayTableRemarks(options.getDisplayTableRemarks());
        tables.setSupportRefreshTableList(options.getSupportRefreshTableList());
        tables.setSupportTableNamePattern(options.getSupportTableNamePattern());
        tables.setTablesReadOnly(options.getTablesReadOnly());
        tables.setDisplayStatementType(options.getDisplayStatementType());
        tables.setDisplaySelect(options.getDisplaySelect());
        tables.setDisplaySelectUnique(options.getDisplaySelectUnique());
        tables.setDisplayInsert(options.getDisplayInsert());
        tables.setDisplayUpdate(options.getDisplayUpdate());
        tables.setDisplayDelete(options.getDisplayDelete());
        tables.setEnableSelect(options.getEnableSelect());
        tables.setEnableSelectUnique(options.getEnableSelectUnique());
        tables.setEnableInsert(options.getEnableInsert());
        tables.setEnableUpdate(options.getEnableUpdate());
        tables.setEnableDelete(options.getEnableDelete());
        SQLAssistJoinPanel join = notebook.getJoin();
        join.setDisplayJoinsTab(options.getDisplayJoinsTab());
        join.setSupportLeftOuterJoin(options.getSupportLeftOuterJoin());
        join.setSupportRightOuterJoin(options.getSupportRightOuterJoin());
        SQLAssistConditionPanel condition = notebook.getCondition();
        condition.setDisplayVariableButton(options.getDisplayVariableButton());
        condition.setEnableDistinctTypeSupport(options.getEnableDistinctTypeSupport());
        condition.setReferToAsVariable(options.getReferToAsVariable());
        condition.setSelectDistinctEnabled(options.getSelectDistinctEnabled());
        condition.setSupportVariableEntryInConditionValuesField(options.getSupportVariableEntryInConditionValuesField());
        condition.setSupportVetoVariableOnly(options.getSupportVetoVariableOnly());
        condition.setUpperVariables(options.getUpperVariables());
        notebook.getGroups().setExpressionEdit(options.getExpressionEdit());
        notebook.getSort().setSupportSortTableSelect(options.getSupportSortTableSelect());
        notebook.getMapping().setApplyDataTypeMappingRules(options.getApplyDataTypeMappingRules());
        notebook.getSQL().setSupportPrepstmtTypeConversion(options.getSupportPrepstmtTypeConversion());
        query.setSupportDynamicSQL(options.getSupportDynamicSQL());
        query.setSupportDWCConstants(options.getSupportDWCConstants());
        setSupportEscapeCancelDialog(options.getSupportEscapeCancelDialog());
        setSystemExit(options.getSystemExit());
    }

    /**
     * Lays out the notebook and the buttons, then builds and shows the tabs that need no
     * connection (the Logon tab).
     */
    public void build() {
        setLayout(new BorderLayout(5, 5));
        add(notebook, BorderLayout.CENTER);
        add(buttonArea, BorderLayout.SOUTH);
        notebook.arrangeTabs();
        notebook.buildShownTabs();
        refreshButtonArea();
    }

    /**
     * Shows an error; callable from any thread.
     */
    public void displayExceptionDialog(final String message) {
        displayMessageDialog(SQLAssistStrings.getText(SQLAssistStrings.ErrorDialogTitle), "", message, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows a message of a JOptionPane message type; the detail, when given, follows the message.
     */
    public void displayMessageDialog(final String title, final String detail, final String message, final int messageType) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    displayMessageDialog(title, detail, message, messageType);
                }
            });
            return;
        }
        String text = message;
        if (detail != null && detail.length() > 0) {
            text += "\n" + detail;
        }
        // long lines (a database's message) are wrapped, so that the dialog fits the screen
        JDialog dialog = new JOptionPane(text, messageType) {
            public int getMaxCharactersPerLineCount() {
                return 100;
            }
        }.createDialog(this, title);
        dialog.setVisible(true);
        dialog.dispose();
    }

    public JApplet getApplet() {
        return applet;
    }

    public ButtonArea getButtonArea() {
        return buttonArea;
    }

    public JFrame getFrame() {
        return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
    }

    public NotebookComponent getNotebook() {
        return notebook;
    }

    public SQLAssistPropertiesObject getProperties() {
        return properties;
    }

    public SQLAssistQueryObject getQuery() {
        return query;
    }

    public boolean getSupportEscapeCancelDialog() {
        return supportEscapeCancelDialog;
    }

    public boolean getSystemExit() {
        return systemExit;
    }

    public String getTitleText() {
        return SQLAssistStrings.getText(SQLAssistStrings.SQLAssistTitle);
    }

    /**
     * Shows the exception, with SQLState and error code for a SQLException.
     */
    public void handleException(Exception e) {
        String message = e.getMessage() == null ? e.toString() : e.getMessage();
        if (e instanceof SQLException) {
            SQLException s = (SQLException) e;
            message += "\nSQLState: " + s.getSQLState() + "  (" + s.getErrorCode() + ")";
        }
        displayExceptionDialog(message);
    }

    public void handleException(String message) {
        displayExceptionDialog(message);
    }

    /**
     * Takes the new connection: shows the tabs that need one and builds them in order, the
     * Tables tab first.
     */
    public void processLogon(DatabaseObject database) {
        query.setDatabase(database);
        notebook.arrangeTabs();
        notebook.buildShownTabs();
        refreshButtonArea();
    }

    /**
     * Re-evaluates the shown tabs (type, connection), refreshes the selected one and the buttons.
     */
    public void refresh() {
        NotebookTabPanelComponent before = (NotebookTabPanelComponent) notebook.getSelectedComponent();
        notebook.arrangeTabs();
        if (before == notebook.getSelectedComponent() && before != null && before.isBuilt()) {
            before.refresh();
        }
        refreshButtonArea();
    }

    /**
     * OK needs a connection and no shown insert/update tab with invalid values.
     */
    public void refreshButtonArea() {
        boolean enabled = query.getDatabase() != null;
        for (int i = 0; enabled && i < notebook.getTabCount(); i++) {
            Object tab = notebook.getComponentAt(i);
            if (tab instanceof SetValuesPanel && ((SetValuesPanel) tab).isBuilt()) {
                enabled = ((SetValuesPanel) tab).getIsValid();
            }
        }
        buttonArea.setButtonEnabled("3", enabled);
    }

    /**
     * After a disconnect: resets the tabs, clears their selections and the saved result column,
     * grouping and sort rows, and hides the tabs that need a connection.
     */
    public void reset() {
        Vector tabs = notebook.getAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            NotebookTabPanelComponent tab = (NotebookTabPanelComponent) tabs.elementAt(i);
            if (tab.isBuilt()) {
                tab.reset();
            }
        }
        if (notebook.getTables().isBuilt()) {
            notebook.getTables().clearSelectedTables();
        }
        if (notebook.getGroups().isBuilt()) {
            notebook.getGroups().clearSelectedGroups();
        }
        if (notebook.getSort().isBuilt()) {
            notebook.getSort().clearSelectedColumns();
        }
        // a Columns, Groups or Order tab built later must not bring back the saved rows
        properties.put("301", "0");
        properties.put("352", "0");
        properties.put("401", "0");
        notebook.arrangeTabs();
    }

    public void setApplet(JApplet applet) {
        this.applet = applet;
    }

    public void setSupportEscapeCancelDialog(boolean supportEscapeCancelDialog) {
        this.supportEscapeCancelDialog = supportEscapeCancelDialog;
    }

    public void setSystemExit(boolean systemExit) {
        this.systemExit = systemExit;
    }
}

package com.ibm.sqlassist;

import com.ibm.sqlassist.common.ColumnObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.SetValuesPanel;
import com.ibm.sqlassist.common.ValueTextFieldTableCell;

/**
 * The SQLAssistUpdatePanel represents the tab that allows the user to specify the set of values that
 * should be modified.
 *
 * @see SQLAssistTablesPanel
 */
public class SQLAssistUpdatePanel extends SetValuesPanel {
    /**
     * Text displayed on the update tab title.
     */
    public static final String TITLE = SQLAssistStrings.getText(SQLAssistStrings.NotebookUpdateTab);
    private static final String copyright="Licensed Materials -- Property of IBM\n(c) Copyright International Business Machines Corporation, 1999.\nAll Rights Reserved.\nUS Government Users Restricted Rights -\nUse, duplication or disclosure restricted by\nGSA ADP Schedule Contract with IBM Corp.";

    /**
     * Constructs the new update tab.
     *
     * @param resource The query resource that owns the combo panel.
     */
    public SQLAssistUpdatePanel(SQLAssistPanel resource) {
        super(resource, TITLE, new int[] { 3 });

        // For update queries (type 3) this tab follows the tables tab
        getInsertAfterTab()[3] = SQLAssistTablesPanel.TITLE;
    }

    /**
     * Returns the notebook field title.
     * 
     * @return Returns instructions on how to use the update tab.
     */
    public String getFieldsTitle() {
        return(SQLAssistStrings.getText(SQLAssistStrings.UpdatePanelInstructions));
    }
    /**
     * Returns the key into the properties for the selected tables.
     *
     * @return The key into the properties for the selected tables.
     */
    public String getPropertySelectedDatabaseTablesName() {
        return("600");
    }
    /**
     * Returns the base key into the properties for the column values.
     *
     * @return The base key into the properties for the column values.
     */
    public String getPropertyValueName() {
        return("600_{0}");
    }
    public String getPropertyVariableName() {
        return("601_{0}");
    }
    /**
     * Returns the SQL generated on this tab.
     *
     * @return The SQL generated on this tab.
     */
    public String getSQL() {
        String SQL, columnName;
        ColumnObject column;
        ValueTextFieldTableCell cell;

        if (getResource().getQuery().getType() == 3) {
            SQL = "";

            for (int row = 0; row < getTable().getRowCount(); row++) {
                columnName = (String)getTable().getValueAt(row, 0);
                column = getColumn(getColumnName(columnName));
                cell = (ValueTextFieldTableCell)getTable().getValueAt(row, 2);
                String text = cell.getText();

                if (cell.isVariable()) {
                    getResource().getQuery().addVariable(cell.getText(), column);
                }

                if (!text.equals("") == true) {
                    if (!SQL.equals("") == true) {
                        SQL += ",\n   ";
                    } else {
                        SQL += "SET ";
                    }

                    SQL += getResource().getQuery().getName(column) + " = ";

                    // Deal with strings that are quoted; an embedded quote is doubled
                    if (column.quoteValue() && !cell.isVariable()) {
                        SQL += "'" + text.replace("'", "''") + "'";
                    } else {
                        SQL += text;
                    }
                }
            }

            if (SQL.equals("")) {
                return("");
            }
            
            if (SQL.endsWith("\n"))
            	SQL=SQL.substring(0,SQL.length()-1);    
            return("\n" + SQL);
        }

        return("");
    }
    /**
     * Returns the title for this tab.
     *
     * @return The title for this tab.
     */
    public String getTitle() {
        return(TITLE);
    }

    /**
     * Builds the text description of this tab.
     *
     * @return The text description of this tab.
     */
    public String getTypeDescription() {
        return("");
    }
}

package com.ibm.sqlassist;

import com.ibm.sqlassist.common.ColumnObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.SetValuesPanel;
import com.ibm.sqlassist.common.Utilities;
import com.ibm.sqlassist.common.ValueTextFieldTableCell;

/**
 * This panels provides an interface for the VALUES clause of a SQLAssist query
 */
public class SQLAssistInsertPanel extends SetValuesPanel {
	// The panel's tab title
	public static final String TITLE = SQLAssistStrings.getText(SQLAssistStrings.NotebookInsertTab);

	// Constructor
	public SQLAssistInsertPanel(SQLAssistPanel panel) {
		// Index 2 here matches the entry set on getInsertAfterTab below, which places this tab
		// after the tables tab.
		super(panel, TITLE, new int[] { 2 });

		// Set up what panels this should insert after or before
		getInsertAfterTab()[2] = SQLAssistTablesPanel.TITLE;

	}

	// Builds the potential VALUES clause from all the current entries
	private String buildInsertSQLText(boolean getField) {

		// Only query type 2 produces a VALUES clause. Every other type yields "".
		if (getResource().getQuery().getType() != 2)
			return "";

		ColumnObject column;
		String str = "";
		String tabInsert = "      ";
		String localPreface;
		String value;

		for (int i = 0; i < getTable().getRowCount(); i++) {

			// With getField true this builds the column-name list, and with false it builds the
			// value list. Rows whose value text is empty are skipped in both passes, so the two
			// lists stay aligned.
			column = getColumn(this.getColumnName((String) getTable().getValueAt(i, 0)));
			ValueTextFieldTableCell textfieldTableCell;

			textfieldTableCell = (ValueTextFieldTableCell) getTable().getValueAt(i, 2);

			value = textfieldTableCell.getText();
			// In getting value, need to add any variables to variable list
			if (textfieldTableCell.isVariable() && getField) {
				// Variables are registered only during the field pass, so one getSQL call adds
				// each variable once.
				getResource().getQuery().addVariable(textfieldTableCell.getText(),
						column);
			}

			if (!value.equals("")) {
				if (!str.equals(""))
					str = str + ",\n";
				localPreface = str + tabInsert;

				if (getField)
					str = localPreface + getResource().getQuery().getName(column);
				else if (!column.quoteValue() || textfieldTableCell.isVariable())
					str = localPreface + value;
				else
					str = localPreface + "'" + value.replace("'", "''") + "'";
			}
		}

		if (str.equals("")) {
			return "";
		}
		String tabExtra = "   ";
		// Gives, for example, "   (\n      COL1,\n      COL2\n   )" once the trailing newline is
		// removed.
		str = tabExtra + "(\n" + str + "\n" + tabExtra + ")\n";
		if (str.endsWith("\n")) {
			str = str.substring(0, str.length() - 1);
		}
		String openStr;
		if (getField) {
			openStr = "";
			openStr += "\n" + str;
		} else {
			openStr = "";
			openStr += "\n    VALUES\n" + str;
		}
		return openStr;
	}

	public String getFieldsTitle() {
		return Utilities.getText(SQLAssistStrings.InsertPanelInstructions2, new Object[] { SQLAssistStrings
				.getText(SQLAssistStrings.RequiredChar) });
	}

	/**
	 * Returns the Name to use for the property that specifies that the table is selected
	 */
	public String getPropertySelectedDatabaseTablesName() {
		return "501";
	}

	/**
	 * Returns the name to use for Property that stores the value
	 */
	public String getPropertyValueName() {
		// "{0}" is filled with the row index.
		return "502_{0}";
	}

	// Gets the SQL text to put in the SQL query string
	public String getSQL() {
		// Validate the entries
		checkIsValid();

		// Column names come first, then "\n    VALUES" and the matching values.
		return buildInsertSQLText(true) + buildInsertSQLText(false);

	}

	public String getTitle() {

		return TITLE;
	}

	/**
	 * Returns a description of the statement type that this panel represents
	 */
	public String getTypeDescription() {
		return "";
	}
}

/*
 * Shows the columns of the first selected database table as rows of name, data type and value, so
 * the user can enter one value per column for an update or insert query. build lays out the table
 * and the optional variable button, then fills the rows through populateTable. populateTable sets
 * up each value editor from the column's JDBC type and reloads saved values through
 * getProperties(true). refresh fills the rows again when the selected table changes, putProperties
 * writes every value and its variable flag back to the resource properties, and diagnosisChanged
 * tracks editor validity to update the button area.
 */
package com.ibm.sqlassist.common;

import com.ibm.db2.tools.common.AssistField;
import com.ibm.db2.tools.common.MultiLineLabel;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.db2.tools.common.smartx.event.DiagnosisEvent;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;
import com.ibm.db2.tools.common.smartx.support.SmartConstraints;
import com.ibm.db2.tools.common.smartx.support.SmartManager;
import com.ibm.db2.tools.common.smartx.support.SmartTableModel;
import com.ibm.sqlassist.SQLAssistPanel;
import com.ibm.sqlassist.SQLAssistVariableButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class SetValuesPanel extends NotebookTabPanelComponent implements
		ActionListener, ListSelectionListener, DiagnosisListener {

	//
	// the panel/page
	//
	private boolean isValid = false;

	private boolean isUpdate = true; // false when the panel is used for an insert query

	//
	// some needed components
	//
	private SmartTable table;

	/**
	 * Holds one row per column of currentTable; column 2 of each row is a ValueTextFieldTableCell
	 * object rather than plain text.
	 */
	private ValueTableModel dataModel;

	ListSelectionModel selModel;

	/**
	 * Per-context invalid flags kept by diagnosisChanged; zero means no registered context reports
	 * an invalid value.
	 */
	private int listenerFlags = 0;

	private SQLAssistVariableButton variableButton;

	//
	// other needed values
	//
	private TableObject currentTable;

	/**
	 * The currentTable seen by the last refresh that filled the table again; refresh compares it
	 * to notice a table change.
	 */
	private TableObject lastTable;

	private static final String copyright = "Licensed Materials -- Property of IBM\n"
		+ "(c) Copyright International Business Machines Corporation, 1999.\n"
		+ "All Rights Reserved.\n"
		+ "US Government Users Restricted Rights -\n"
		+ "Use, duplication or disclosure restricted by\n"
		+ "GSA ADP Schedule Contract with IBM Corp.";

	public SetValuesPanel(SQLAssistPanel sqlPanel, String inTabName,
			int[] inQueryTypes) {
		super(sqlPanel, inTabName, inQueryTypes);
		// Only the first query type decides the mode; a value of 2 clears isUpdate, which makes
		// getRequiredText put a marker in front of required column names.
		if (inQueryTypes[0] == 2)
			isUpdate = false;
		else
			isUpdate = true;
	}

	/**
	 * Only clicks on the variable button are handled; any other source is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(getVariableButton()))
			processVariableButton();
	}

	/**
	 * Build the panel/page
	 */
	public void build() {

		setLayout(new BorderLayout());

		JPanel tablePanel = new JPanel();
		MultiLineLabel columnsLabel = new MultiLineLabel(
				getFieldsTitle());

		tablePanel.setLayout(new BorderLayout(5, 5));
		tablePanel.add(columnsLabel, BorderLayout.NORTH);

		// configure table
		String[] columnNamesFields = { SQLAssistStrings
				.getText(SQLAssistStrings.InsertColumn),
				SQLAssistStrings.getText(SQLAssistStrings.InsertDataType),
				SQLAssistStrings.getText(SQLAssistStrings.InsertValue) };

		String columnFormatSmartTable = "* * 2*";

		dataModel = new ValueTableModel(columnNamesFields);
		table = new SmartTable(getResource().getFrame(), dataModel,
				columnNamesFields, columnFormatSmartTable, false);

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowSelectionAllowed(false);
		// With row selection off and the column interval fixed at 2, only the value column can be
		// selected, which is where processVariableButton reads from.
		table.setColumnSelectionInterval(2, 2);
		table.setRequired(false);
		JScrollPane tableScrollPane = table.getScrollPane();

		// use text field table cell renderer to display text
		String valueColumnName = SQLAssistStrings
				.getText(SQLAssistStrings.InsertValue);
		// The value column is looked up by its localized header text; if no column matches, tc is
		// null and the default renderer stays.
		TableColumn tc = table.getColumn(valueColumnName);
		if (tc != null)
			tc.setCellRenderer(new ValueTextFieldTableCellRenderer());

		tablePanel.add(BorderLayout.CENTER, tableScrollPane);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());

		setVariableButton(new SQLAssistVariableButton(getResource()));

		// The button is always created, but it is wired and shown only when the condition asks for
		// it. It starts disabled and valueChanged enables it once a row is selected.
		if (getResource().getNotebook().getCondition().getDisplayVariableButton()) {
			getVariableButton().setEnabled(false);
			getVariableButton().addActionListener(this);

			JPanel variableButtonPanel = new JPanel();
			variableButtonPanel.setLayout(new BorderLayout());
			variableButtonPanel.add(BorderLayout.EAST, getVariableButton());
			variableButtonPanel.add(BorderLayout.SOUTH,
					Utilities.spacer(5));

			buttonPanel.add(BorderLayout.NORTH, variableButtonPanel);
		} else {
			buttonPanel.add(BorderLayout.NORTH, Utilities.spacer(5));
		}

		JPanel columnsPanel = new JPanel();
		columnsPanel.setLayout(new BorderLayout(5, 5));
		columnsPanel.add(BorderLayout.CENTER, tablePanel);
		columnsPanel.add(BorderLayout.SOUTH, buttonPanel);

		setLayout(new BorderLayout(10, 10));
		add(BorderLayout.CENTER, columnsPanel);
		add(BorderLayout.NORTH, new JLabel()); // vert strut 
		add(BorderLayout.SOUTH, buildStatusbarPanel());
		add(BorderLayout.EAST, new JLabel()); //horiz strut
		add(BorderLayout.WEST, new JLabel()); //horiz strut

		// The rows are filled before the diagnosis and selection listeners are attached. The
		// Integer 1 passed as context is the id that diagnosisChanged reads back to set its flag.
		populateTable();
		// add listeners
		table.addDiagnosisListener(this, new Integer(1));
		selModel = table.getSelectionModel();
		selModel.addListSelectionListener(this);
		super.build();
	}

	public void checkIsValid() {
	}

	public void valueChanged(ListSelectionEvent e) {
		// enable variable button while a row is selected
		if (e.getSource() == selModel) {
			int row = table.getSelectedRow();
			// A row of -1 means nothing is selected, so the button is disabled and
			// processVariableButton is not reachable by click.
			if (row >= 0 && row < table.getRowCount())
				variableButton.setEnabled(true);
			else
				variableButton.setEnabled(false);
		}
	}

	public ColumnObject getColumn(String inColName) {
		return currentTable.getColumn(inColName);
	}

	/**
	 * Removes the required marker that getRequiredText adds. In insert mode, the marker, a space
	 * and a name X give back X. In update mode the prefix is empty, so the name is returned as is.
	 */
	public String getColumnName(String inColName) {
		String prefix = getRequiredText();
		if (inColName.startsWith(prefix))
			return inColName.substring(prefix.length());
		else
			return inColName;
	}

	public String getFieldsTitle() {
		return null;
	}

	public boolean getIsValid() {
		return isValid;
	}

	public synchronized void getProperties() {
		getProperties(false);
	}

	/**
	 * Restores saved values into the value cells. It is skipped when there is no current table or
	 * when the stored table name is not found in the current table's name.
	 */
	private synchronized void getProperties(boolean inSkipPopulate) {

		// do nothing if table is null
		if (currentTable == null)
			return;

		String tableName = getResource().getProperties().getProperty(
				getPropertySelectedDatabaseTablesName(), "");
		if (currentTable.getName().indexOf(tableName) == -1)
			return;

		// populateTable calls this with true after adding its rows; filling the table again from
		// here would undo those rows and call back into this method.
		if (!inSkipPopulate)
			populateTable();

		for (int i = 0; i < table.getRowCount(); i++) {
			// Column 0 may carry the required marker. It is stripped so the property key uses the
			// same column name that putProperties used when saving.
			String colName = (String) table.getValueAt(i, 0);
			if (colName.startsWith(SQLAssistStrings
					.getText(SQLAssistStrings.RequiredChar)))
				colName = Utilities.parseString(colName, false, " ");

			String text = getResource().getProperties().getProperty(
					getPropertyValueName(), "", new String[] { colName });
			if (text != null) {
				ValueTextFieldTableCell valueTableCell = 
							(ValueTextFieldTableCell) table.getValueAt(i, 2);
				valueTableCell.setText(text);
				// The variable flag is stored as "1" or "0" under getPropertyVariableName() by
				// putProperties. A missing entry falls back to "0", which means not a variable.
				if (getResource().getProperties().getProperty(getPropertyVariableName(),"0",
								new String[] { colName }).equals("1"))
					valueTableCell.setVariable(true);
				else
					valueTableCell.setVariable(false);

				// The cell is written back as an object, so ValueTableModel.setValueAt replaces
				// the stored cell rather than only its text.
				table.setValueAt(valueTableCell, i, 2);
			}
		}
	}

	public String getPropertyName() {
		return null;
	}

	public String getPropertySelectedDatabaseTablesName() {
		return null;
	}

	public String getPropertyValueName() {
		return null;
	}

	public String getPropertyVariableName() {
		// Key pattern for the per-column variable flag; the column name is passed as the argument
		// that fills {0}.
		return "503_{0}";
	}

	/**
	 * An empty prefix in update mode leaves names unchanged. In insert mode the marker plus a
	 * space is put in front, and getColumnName removes it.
	 */
	private String getRequiredText() {
		if (isUpdate)
			return "";
		else {
			return SQLAssistStrings
					.getText(SQLAssistStrings.RequiredChar)
					+ " ";
		}
	}

	public SmartTable getTable() {
		return table;
	}

	public String getTitle() {
		return "setvalue gettitle";
	}

	public String getTypeDescription() {
		return null;
	}

	public SQLAssistVariableButton getVariableButton() {
		return variableButton;
	}

	/**
	 * Rebuilds every row from scratch. Without selected tables it only clears the rows and sets
	 * currentTable to null, which makes getProperties and putProperties return early.
	 */
	private void populateTable() {

		dataModel.clear();
		int i;
		String[] tableNames = getResource().getQuery()
				.getSelectedDatabaseTables();
		// no table names then do nothing
		if (tableNames == null) {
			currentTable = null;
		} else {
			setStatus();
			// Only the first selected table is used, even when several names are selected.
			currentTable = getResource().getQuery().getDatabase().getTable(
					tableNames[0]);
			Vector columns = currentTable.getColumns();

			for (i = 0; i < columns.size(); i++) {
				ColumnObject column = (ColumnObject) columns.elementAt(i);
				String name = column.getName();
				if (column.getIsRequired()) {
					name = getRequiredText() + name;
				}

				// The size is added only when positive. For example, type name T with size 10
				// shows as "T(10)", while size 0 shows just "T".
				String dataType = getResource().getQuery().getDatabase()
						.getTypeInfo().getType_Name(column.getData_Type());
				// append size if needed
				if (column.getSize() > 0)
					dataType = dataType + "(" + column.getSize() + ")";

				Object[] newRow = { name, dataType,
						new ValueTextFieldTableCell(getResource(), column) };
				dataModel.addRow(newRow);

				// The editor of row i is fetched only after addRow, because the row must exist
				// first. SmartField editors get type constraints; AssistField editors only get
				// their required setting.
				JComponent tableCellComponent = table.getEditingComponent(i, 2);
				if (tableCellComponent instanceof SmartField) {
					SmartConstraints smartConstraints = new SmartConstraints(
							name, false, 0);

					// Each JDBC type picks a SmartConstraints type code and, where given, a
					// length, decimal or numeric range limit. Types not listed keep the
					// constraints built just above. CHAR and VARCHAR use the column size as the
					// maximum length, so VARCHAR of size 20 allows 20 characters.
					if (column.getData_Type() == Types.DATE) {
						smartConstraints.setType(40960);
						smartConstraints.setMaxLengthConstraint(10);
					} else if (column.getData_Type() == Types.TIME) {
						smartConstraints.setType(45056);
						smartConstraints.setMaxLengthConstraint(8);
					} else if (column.getData_Type() == Types.TIMESTAMP) {
						smartConstraints
								.setType(49152);
						smartConstraints
								.setMaxLengthConstraint(26);
					} else if (column.getData_Type() == Types.CHAR) {
						smartConstraints.setType(4096);
						smartConstraints.setMaxLengthConstraint(column
								.getSize());
					} else if (column.getData_Type() == Types.VARCHAR) {
						smartConstraints.setType(4096);
						smartConstraints.setMaxLengthConstraint(column
								.getSize());
					} else if (column.getData_Type() == Types.DECIMAL) {
						smartConstraints.setType(16384);
						// Precision and scale are narrowed to short, so sizes above
						// Short.MAX_VALUE would wrap.
						smartConstraints
								.setDecimalConstraints((short) column.getSize(),
										(short) column.getDecimal_digits());
					} else if (column.getData_Type() == Types.INTEGER) {
						smartConstraints.setType(12288);
						smartConstraints.setNumericRangeConstraints(
								Integer.MIN_VALUE, Integer.MAX_VALUE);
					} else if (column.getData_Type() == Types.SMALLINT) {
						smartConstraints.setType(12288);
						smartConstraints.setNumericRangeConstraints(
								Short.MIN_VALUE, Short.MAX_VALUE);
					} else if (column.getData_Type() == Types.LONGVARBINARY) {
						smartConstraints.setType(8192);
						smartConstraints
								.setMaxLengthConstraint(1073741824);
					} else if (column.getData_Type() == Types.LONGVARCHAR) {
						smartConstraints.setType(4096);
						smartConstraints.setMaxLengthConstraint(32700);
					} else if (column.getData_Type() == Types.NUMERIC) {
						smartConstraints.setType(16384);
						smartConstraints
								.setDecimalConstraints((short) column.getSize(),
										(short) column.getDecimal_digits());
					} else if (column.getData_Type() == Types.DOUBLE) {
						smartConstraints.setType(24576);
					} else if (column.getData_Type() == Types.REAL) {
						smartConstraints.setType(20480);
					} else if (column.getData_Type() == Types.FLOAT) {
						smartConstraints.setType(28672);
					} else if (column.getData_Type() == Types.TINYINT) {
						smartConstraints.setType(12288);
						smartConstraints.setNumericRangeConstraints(
								Short.MIN_VALUE, Short.MAX_VALUE);
					} else if (column.getData_Type() == Types.BIGINT) {
						smartConstraints.setType(12288);
						smartConstraints.setNumericRangeConstraints(
								Long.MIN_VALUE, Long.MAX_VALUE);
					} else if (column.getData_Type() == Types.BINARY) {
						smartConstraints.setType(8192);
						smartConstraints
								.setMaxLengthConstraint(1073741824);
					} else if (column.getData_Type() == Types.VARBINARY) {
						smartConstraints.setType(8192);
						smartConstraints
								.setMaxLengthConstraint(1073741824);
					} else if (column.getData_Type() == Types.BIT) {
						smartConstraints.setType(8192);
						smartConstraints
								.setMaxLengthConstraint(1073741824);
					}
					table.configureCellEditor(smartConstraints, null, 2, i);
				} else if (tableCellComponent instanceof AssistField) {
					AssistField af = (AssistField) tableCellComponent;
					// A value is required only in insert mode and only for a column marked
					// required; every other case is made optional.
					if (isUpdate || !column.getIsRequired()) {
						af.setRequired(false);
					}
				}
			}

			// fill in properties where able
			getProperties(true);
		}
	}

	/**
	 * Always works on column 2 of the selected row and hands the cell to the variable button,
	 * which edits it in place in the table.
	 */
	public void processVariableButton() {
		int row = table.getSelectedRow();
		int column = 2;
		ValueTextFieldTableCell valueCell = (ValueTextFieldTableCell) table
				.getValueAt(row, 2);
		if (valueCell != null)
			getVariableButton().process(table, valueCell, row, column);
	}

	/**
	 * Saves the table name, then for each row saves the value text and a "1" or "0" variable flag
	 * under the bare column name, which is the format getProperties reads back.
	 */
	public synchronized void putProperties() {

		// do nothing if table is null
		if (currentTable == null)
			return;

		// save the selected table name
		getResource().getProperties().put(
				getPropertySelectedDatabaseTablesName(),
				currentTable.getName());

		for (int i = 0; i < table.getRowCount(); i++) {
			String colName = (String) table.getValueAt(i, 0);
			if (colName.startsWith(SQLAssistStrings
					.getText(SQLAssistStrings.RequiredChar)))
				colName = Utilities.parseString(colName, false, " ");

			// Rows whose name is empty after the marker is removed are not saved.
			if (!colName.equals("")) {
				ValueTextFieldTableCell valueCell = (ValueTextFieldTableCell) table
						.getValueAt(i, 2);

				getResource().getProperties().put(getPropertyValueName(),
						valueCell.getText(), new String[] { colName });
				int variableValue = 0;
				if (valueCell.isVariable())
					variableValue = 1;
				getResource().getProperties().put(getPropertyVariableName(),
						variableValue + "", new String[] { colName });
			}
		}
	}

	public void refresh() {
		super.refresh();
		String[] tableNames = getResource().getQuery()
				.getSelectedDatabaseTables();
		TableObject selectedTable = null;
		if (tableNames != null)
			selectedTable = getResource().getQuery().getDatabase().getTable(
					tableNames[0]);

		// Fills the table again on the first refresh, when the table shown differs from the one
		// seen last time, or when the selected table differs from the one shown. The comparisons
		// use object identity, not names.
		if ((lastTable == null) || (lastTable != currentTable)
				|| (currentTable != selectedTable)) {
			populateTable();
			// Puts the first value cell into edit mode so input can start at once; an empty table
			// is skipped.
			if (table.getRowCount() > 0)
				table.editCellAt(0, 2);

			lastTable = currentTable;
		}

	}

	public void setIsValid(boolean inValid) {
		isValid = inValid;
	}

	public void setTable(SmartTable inTable) {
		table = inTable;
	}

	public void setVariableButton(SQLAssistVariableButton inButton) {
		variableButton = inButton;
	}

	/**
	 * Tracks editor validity through a flag per context id; the page counts as valid only when no
	 * flag is set.
	 */
	public void diagnosisChanged(DiagnosisEvent e) {
		boolean oldValid = isValid;
		boolean currValid = e.isValueValid();
		int id = ((Integer) e.getContext(this)).intValue();
		// The flag for this id is set when the value is invalid and cleared when it is valid.
		listenerFlags = SmartManager.setFlag(listenerFlags, id, !currValid);

		if (listenerFlags == 0) {
			isValid = true;
		} else {
			isValid = false;
		}

		// The button area is refreshed only when validity actually changes, not on every diagnosis
		// event.
		if (oldValid != isValid) {
			getResource().refreshButtonArea();
		}
	}

	/**
	 * Table model whose value column stores ValueTextFieldTableCell objects; columns 0 and 1 are
	 * filled only through addRow.
	 */
	class ValueTableModel extends SmartTableModel {
		public ValueTableModel(String[] columnNames) {
			super(columnNames);
		}

		/**
		 * Reads straight from the inherited row vectors, so the cell object comes back rather than
		 * its text.
		 */
		public Object getValueAt(int row, int col) {
			return ((Vector) dataVector.elementAt(row)).elementAt(col);
		}

		/**
		 * A String from the editor updates the text of the existing cell, which keeps its variable
		 * flag. A whole cell object replaces the stored one. Writes to any other column are
		 * ignored.
		 */
		public void setValueAt(Object value, int row, int col) {
			if (col == 2) {
				ValueTextFieldTableCell cell = (ValueTextFieldTableCell) SetValuesPanel.this.table
						.getValueAt(row, 2);
				if (value instanceof String) {
					cell.setText((String) value);
					fireTableCellUpdated(row, col);
				} else if (value instanceof ValueTextFieldTableCell)
					super.setValueAt(value, row, col);
			}
		}

		public Class getColumnClass(int c) {
			return super.getColumnClass(c);
		}

		/**
		 * Only the value column is editable; name and type are shown read-only.
		 */
		public boolean isCellEditable(int row, int col) {
			if (col == 2)
				return true;
			else
				return false;
		}
	}

}

package com.ibm.sqlassist.view;

import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.db2.tools.common.smartx.support.SmartConstraints;
import com.ibm.db2.tools.common.smartx.support.SmartManager;
import com.ibm.db2.tools.common.smartx.support.SmartTableModel;
import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.support.TableSelectorItem;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * This object is the class graphically represent a list of table alias and actual
 * names.  This list allows the user to edit the alias.
 */
public class TableAliasListEditor extends JComponent {

// Custom events
	/**
	 * Fired when table is renamed.
	 */
	public static final int RENAMED = 1;

// Current db connection used for the alias constraints.
	private DatabaseObject myDatabase;

// List of table names this class is showing.
	private Vector myTableList;

// Table to display table names.
	private SmartTable myTable;

// Table model listener used to handle edited alias names.
	private TableModelListener myTableModelListener;

// Property name for alias list.
	protected static String myAliasListPropertyName = "aliasList";

/**
 * Build a table alias list.
 * @param newDatabase DatabaseObject
 */
public TableAliasListEditor(DatabaseObject newDatabase) {
	// Starts with an empty table list.
	this(new Vector(), newDatabase);
}

/**
 * Build a table alias list with specified TableSelectorItem list
 */
public TableAliasListEditor(Vector newTableList, DatabaseObject newDatabase) {

	// Must be set before initUI, which reads it for the alias constraints.
	myDatabase = newDatabase;
// Verify list before actually setting it.
	initModel(newTableList);

// Build the UI.
	initUI();
}

/**
 * Return the name to be used when firing property change events.
 * @return java.lang.String
 */
public static String getPropertyName() {
	return myAliasListPropertyName;
}

/**
 * Return the table in this alias list.
 * @return SmartTable
 */
protected SmartTable getTable() {
	return myTable;
}

/**
 * Create object array update for Table from item.
 * @param modelItem com.ibm.sqlassist.support.TableSelectorItem
 * @return java.lang.Object[]
 */
protected Object[] getTableItemFromModel(TableSelectorItem modelItem) {
// Determine table name, if aliased, only display alias name, otherwise table name.
	String name;
	if (modelItem.getAliasName().length() > 0) {
		name = modelItem.getAliasName();
	}
	else {
		name = modelItem.getName();
	}
	String fullName = modelItem.getFullName();

// Create array entry for display.
	return new Object[] {name, fullName};
}

/**
 * Return list of table names in this object.
 * @return java.util.Vector
 */
public Vector getTableList() {
	return myTableList;
}

/**
 * Initialize the model data.
 */
protected void initModel(Vector newTableList) {
// Verify list before actually setting it.
	verifyList(newTableList);
// Set table list, no refresh here since UI is not created at this point.
	setTableListNoRefresh(newTableList);
}

/**
 * Initialize the user interface and load the data.
 */
protected void initUI() {
// Create String resources for column header names.
	String[] columnNames = {SQLAssistStrings.getText(SQLAssistStrings.TablesSelectedName), SQLAssistStrings.getText(SQLAssistStrings.TablesSelectedSource)};

// Create table model for the two columns and create table using it.
	SmartTableModel dataModel = new SmartTableModel(columnNames);
	myTable = new SmartTable(null, dataModel, new String[0], "* 2*", false);
// Only alias name editable.
	myTable.setColumnsEditable("0");
	myTable.setRequired(false);
// Add edit support.
	dataModel.setColumnClass(SmartField.class, 0);
	((SmartField) myTable.getEditingComponent(0)).setRequired(false);

// Default character type and maximum length.
	int charType = 12;
	// A null database keeps these defaults. The length only grows: 30 gives 30, 10 stays 18.
	int maxLength = 18;

	if (myDatabase != null) {
		String quoteIdentifier = myDatabase.getIdentifierQuoteString();
// Without double-quote identifiers, use the other character type.
		if (quoteIdentifier != null && quoteIdentifier.equals("\"")) {
			charType = 12;
		}
		else {
			charType = 0;
		}
// If the database has a maximum table name length larger then 18, then use its value
// instead of the default of 18.
		int databaseLength = myDatabase.getMaxTableNameLength();
		if (databaseLength > 18) {
			maxLength = databaseLength;
		}
	}

// Create constraints for alias.
	SmartConstraints constraints = new SmartConstraints(columnNames[0], false, charType);
	constraints.setMaxLengthConstraint(maxLength);
// Set table constraints.
// This will be applied to all entries.
	myTable.configureCellEditor(constraints, null, 0);

	SmartManager.setUpperPolicy(true);

// Load table in case there is data.
	loadTable();

	setLayout(new BorderLayout());
// Just add the table to this container.
	add(myTable.getScrollPane(), BorderLayout.CENTER);

// Add change to table for handling modified table names.
	myTableModelListener =
		new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// Only single-row edits of the alias column are handled. loadTable's addRow and
				// removeRow fire INSERT and DELETE events, which are ignored here.
				if (e.getType() == TableModelEvent.UPDATE &&
					e.getColumn() == 0 &&
					e.getFirstRow() == e.getLastRow()) {
					tableNameChanged(e.getFirstRow());
				}
			}
		};
	// Attached after the initial loadTable, so loading is never treated as an edit.
	myTable.getModel().addTableModelListener(myTableModelListener);
}

/**
 * Load the table from the table list.
 *
 */
protected void loadTable() {
// Get the table model.
	DefaultTableModel tableModel = (DefaultTableModel) getTable().getModel();
// Clear the table first.
	int rows = tableModel.getRowCount();
	if (rows > 0) {
		// Removes from the last row so earlier indices stay valid.
		for (int i = rows - 1; i >= 0; i -= 1) {
			tableModel.removeRow(i);
		}
	}

// Add a row for each entry in the table list.
	int count = getTableList().size();
	for (int i = 0; i < count; i += 1) {
		// Rows follow list order, and tableNameChanged relies on row index equalling list index.
		tableModel.addRow(getTableItemFromModel((TableSelectorItem) myTableList.elementAt(i)));
	}

}

/**
 * Set the table in this alias list.
 * @param newTable com.ibm.db2.tools.common.smartx.SmartTable
 */
protected void setTable(SmartTable newTable) {
	myTable = newTable;
}

/**
 * Set list of table names in this object.
 * @param newTableList java.util.Vector
 */
public void setTableList(Vector newTableList) {
// Verify list before actually setting it.
	verifyList(newTableList);
	setTableListNoRefresh(newTableList);
// Refresh table.
	loadTable();
}

/**
 * Set list of table names in this object no refreshing of table - used for initialization.
 * @param newTableList java.util.Vector
 */
protected void setTableListNoRefresh(Vector newTableList) {
	// Stores the caller's vector itself, so the replacements made in tableNameChanged are visible
	// through that vector.
	myTableList = newTableList;
}

/**
 * Update a modified item, disallowing empty names, and fire a property change
 * for the list item that changed.
 */
protected void tableNameChanged(int row) {
// Get original item to compare with.
	TableSelectorItem originalItem = (TableSelectorItem) getTableList().elementAt(row);

// Get alias name in list.
	String originalAliasName = originalItem.getAliasName();

// Get new name from table.
	String newAliasName = (String) myTable.getModel().getValueAt(row, 0);
// Only process changed alias names, and an emptied cell, which shows the table name again.
	if (!newAliasName.equals(originalAliasName) || newAliasName.equals("")) {
// If the new name is empty, "reset" the displayed name to the table name.
		if (newAliasName.equals("")) {
// Remove listener so that resetting the displayed name is not handled as an edit.
			myTable.getModel().removeTableModelListener(myTableModelListener);
// Set table item to name since alias name is empty.
			myTable.getModel().setValueAt(originalItem.getName(), row, 0);
// Add table model after setting table value.
			myTable.getModel().addTableModelListener(myTableModelListener);
		}
// Copy original item, set new alias name, and fire as property change.
		TableSelectorItem updatedItem = originalItem.copy();
		// An emptied alias is stored as "", while the cell shows the table name, as
		// getTableItemFromModel would.
		updatedItem.setAliasName(newAliasName);
// Replace updated table item to backing vector.
		getTableList().setElementAt(updatedItem, row);
		// Old and new values are separate items from copy(), and the list now holds the new one.
		firePropertyChange(getPropertyName(), originalItem, updatedItem);
	}
}

/**
 * Verify list passed in is of proper class type i.e. TableSelectorItem.
 * @param newTableList java.util.Vector
 */
protected void verifyList(Vector newTableList) {
// The list had better not be null.
	if (newTableList == null) {
		// A null list is rejected, and so is a list with any element that is not a
		// TableSelectorItem.
		throw new IllegalArgumentException();
	}
// All of the items in the list must be table selector items.
	int count = newTableList.size();
	for (int i = 0; i < count; i += 1) {
		if (!(newTableList.elementAt(i) instanceof TableSelectorItem)) {
			throw new IllegalArgumentException();
		}
	}
}
}

package com.ibm.sqlassist.view;

import com.ibm.db2.tools.common.SloshBucketDefaultTable;
import com.ibm.db2.tools.common.SloshBucketItemsVectorPanel;
import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.db2.tools.common.smartx.support.SmartTableModel;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.support.DBIdentifierParser;
import com.ibm.sqlassist.support.SASloshBucketTable;
import com.ibm.sqlassist.support.SelectorItem;
import com.ibm.sqlassist.support.SortColumnNSelectorNameColumn;
import com.ibm.sqlassist.support.SortComboBoxRenderer;
import com.ibm.sqlassist.support.SortColumnSelectorItem;
import com.ibm.sqlassist.support.SortDirectionRenderer;
import com.ibm.sqlassist.support.SortDirectionTableCellEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This object implements a sort column selector.  This object has two lists, an
 * "Available" list and a "Selected" list.  Items in the "Available" list
 * are available columns that are not in the "Selected" list.  Items in the "Selected"
 * list are the sort columns, each shown with its sort direction.
 * <p>
 * This object allows you to choose from which available columns list, all columns
 * or only those columns in the output.
 */
public class SortColumnNSelector extends ColumnNSelector implements ActionListener, TableModelListener {
  /**
   * All available columns.
   */
  public static final int ALL_AVAILABLE_COLUMNS = 1;
  /**
   * Only output columns.
   */
  public static final int ONLY_OUTPUT_COLUMNS = 2;
  /**
   * Available column type.
   */
  protected static final int classSCSHighAvailableColumnsChangeType = 2;
  /**
   * Direction change.
   */
  public static final int SORT_DIRECTION_CHANGED = 4;
  /**
   * Change type.
   */
  protected static final int classSCSHighChangeTypeEnum = 4;
  /**
   * Default sort direction of ascending.
   */
  public static String defaultSortDirection = SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionAscending);

  // Stores all available columns.
  private Vector myAllAvailableColumnsList;

// Type of columns to display in availableColumns.
  private int myAvailableColumnsType;

// Result columns list.  These columns form the output.
  private Vector myResultColumnsList;
  protected JRadioButton myOnlyOutputColumnsButton;
  protected JRadioButton myAllAvailableColumnsButton;

// Table being used instead of the sloshRight list.
  protected SmartTable myRightTable;

// Property name to get available columns type.
  protected static String myAvailableColumnsTypePropertyName;
  static {
    // This static block assigns the inherited static field, so every user of that field sees
    // "sortColumnsList" once this class is loaded.
    mySelectedListPropertyName = "sortColumnsList";
    myAvailableColumnsTypePropertyName = "availableColumnsType";
  }

/**
 * Responds when the radio buttons are selected changing
 * the available columns.  The output columns button shows only the columns in the output,
 * the all columns button shows all available columns.
 * @param event
 */
public void actionPerformed(ActionEvent event) {
// Save current type of all columns being displayed in availableColumns.
  int savedAvailableColumnsType = getAvailableColumnsType();
  // Events from any other source leave the type unchanged, so the method then does nothing.
  if (event.getSource().equals(myOnlyOutputColumnsButton)) {
    setAvailableColumnsType(ONLY_OUTPUT_COLUMNS);
  }
  else {
    if (event.getSource().equals(myAllAvailableColumnsButton)) {
      setAvailableColumnsType(ALL_AVAILABLE_COLUMNS);
    }
  }
// Replace list with proper list.
  if (savedAvailableColumnsType != getAvailableColumnsType()) {
    // synchLists reads getAvailableColumnsType(), so the new type has to be stored first.
    // Re-clicking the already selected button leaves the type unchanged, so nothing is rebuilt and
    // no event is fired.
    synchLists(getAllAvailableColumnsList(), getResultColumnsList());
    firePropertyChange(getAvailableColumnsTypePropertyName(), savedAvailableColumnsType, getAvailableColumnsType());
  }
}

/**
 * Returns SortColumnSelectorItem in the result columns list with
 * a as name matching the name passed or the column expression if not
 * aliased.
 * @param name String
 * @return com.ibm.sqlassist.support.SortColumnSelectorItem
 */
protected SortColumnSelectorItem findResultColumnItem(String name) {
// Initialize to not found.
  SortColumnSelectorItem columnItem = null;

// Walk result list until find match.
  Vector resultList = getResultColumnsList();
  // The match rule is the AS name, or the column expression when the AS name is empty. This is the
  // same name the slosh conversions display for result-list items. Returns null when nothing
  // matches, and callers clone the result directly, so the name must exist in the result list.
  int count = resultList.size();
  for (int i = 0; i < count; i += 1) {
    SortColumnSelectorItem resultColumnItem = (SortColumnSelectorItem) resultList.elementAt(i);
    String itemName = resultColumnItem.getAsName();
    if (itemName.length() == 0) {
// If the column has no AS name, the item name is the column expression.
      itemName = resultColumnItem.getColumnExpression();
    }
// On a match return the item.
    if (itemName.equals(name)) {
      columnItem = resultColumnItem;
      break;
    }
  }

  return columnItem;
}

/**
 * Returns all available columns list.
 * @return java.util.Vector
 */
public Vector getAllAvailableColumnsList() {
  return myAllAvailableColumnsList;
}

/**
 * Returns type of all columns list being displayed in availableColumns.
 * @return int
 */
public int getAvailableColumnsType() {
  return myAvailableColumnsType;
}

/**
 * Returns name when availableColumns type changes.
 * @return java.lang.String
 */
public static String getAvailableColumnsTypePropertyName() {
  return myAvailableColumnsTypePropertyName;
}

/**
 * Returns the item that last changed in the selected list.
 * @return SortColumnSelectorItem
 */
public SortColumnSelectorItem getLastChangedSortColumn() {
  return (SortColumnSelectorItem) myLastChangedItem;
}

/**
 * Create ColumnSelectorItem object corresponding to current left connector
 * selected node tree path.
 * 0 - root node, 1 - Table node, 2 - column node
 * @param selectedPath java.lang.Object[]
 * @return com.ibm.sqlassist.support.SelectorItem
 */
public SelectorItem getModelItemFromSloshLeft(Object[] selectedPath) {
// Initialize to nothing selected.
  SortColumnSelectorItem selectedItem = null;
// Extract path of first entry.
  DefaultMutableTreeNode tableTreeNode = null;
  DefaultMutableTreeNode columnTreeNode = null;
// Get table.
  if (selectedPath.length > 1) {
    tableTreeNode = (DefaultMutableTreeNode) selectedPath[1];
  }
// Get column.
  if (selectedPath.length > 2) {
    columnTreeNode = (DefaultMutableTreeNode) selectedPath[2];
  }
// Use the table node name, or empty when there is no table node.
  String tableName = "";
  // An empty table name is what getSloshLeftItemFromModel produces for calculated or aliased
  // items, so such nodes are looked up in the result list instead of being built from table and
  // column. A path of length 1 leaves both names empty and takes the lookup branch.
  if (tableTreeNode != null) {
    tableName = tableTreeNode.toString();
  }
// Use the column node name, or empty when there is no column node.
  String columnName = "";
  if (columnTreeNode != null) {
    columnName = columnTreeNode.toString();
  }

// If the table name is empty, then check the output columns for an item matching
// the column name.  Otherwise, build an item from these nodes.
  if (tableName.length() == 0) {
// Specify a copy of the output list column item as the selected item so that some
// of the information is copied.
    selectedItem = (SortColumnSelectorItem) findResultColumnItem(columnName).clone();
  }
  else {
// Build a sort item based on the table and column from the nodes that were passed.
    selectedItem = new SortColumnSelectorItem(SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionAscending), tableName, columnName);
// No alias name cause this table came from the left window.
    selectedItem.setAsName("");
  }

  return selectedItem;
}

/**
 * Create a ColumnSelector item object corresponding to the current selected list item.
 * 0 - sort direction displayed, 1 - SloshColumnName, 2 - column expression, used as a key
 * @param selectedValues java.lang.Object[]
 * @return com.ibm.sqlassist.support.SelectorItem
 */
public SelectorItem getModelItemFromSloshRight(Object[] selectedValues) {
// Initialize to nothing selected.
  SortColumnSelectorItem selectedItem = null;

// Extract sort direction.
  String sortDirection = (String) selectedValues[0];
// Extract name column.
  SortColumnNSelectorNameColumn nameColumnData = (SortColumnNSelectorNameColumn) selectedValues[1];

// The displayed name of the column.
  String columnName = nameColumnData.getName();
// If the item is from the output list then find item in results columns list.
  if (nameColumnData.isResultColumnItem()) {
    // The direction is set on the clone, so the item held in the result columns list keeps its own
    // direction.
    selectedItem = (SortColumnSelectorItem) findResultColumnItem(columnName).clone();
    selectedItem.setSortDirection(sortDirection);
  }
  else {
// Split column expression.  Elements are schema, table and column.
    String[] columnIdParts = DBIdentifierParser.parseColumnId((String) selectedValues[2]);
// If there is no table name then the table name is left blank.
    String tableName = "";
// The second part of the column expression is the table name.
    if (columnIdParts[1].length() > 0) {
      tableName = columnIdParts[1];
    }
// If there is a schema, qualify the table name with it.
    if (columnIdParts[0].length() > 0) {
      // Qualifies the table name with the schema, e.g. schema "S" and table "T" give "S.T". With
      // an empty schema it stays "T".
      tableName = columnIdParts[0] + "." + columnIdParts[1];
    }
// Build column item.
    selectedItem = new SortColumnSelectorItem(sortDirection, tableName, columnIdParts[2]);
// Place blank alias name.
    selectedItem.setAsName("");
  }

  return selectedItem;
}

/**
* Returns the result columns list.
* @return java.util.Vector
*/
public Vector getResultColumnsList() {
  return myResultColumnsList;
}

/**
 * Create array update for left connector from item.
 * 0 - root node, 1 - Table node, 2 - column node
 * @param modelItem com.ibm.sqlassist.support.SelectorItem
 * @return java.lang.Object[]
 */
public Object[] getSloshLeftItemFromModel(SelectorItem modelItem) {
// Get item as proper object.
  SortColumnSelectorItem resultColumnItem = (SortColumnSelectorItem) modelItem;

// Get as name of item.
  String asName = resultColumnItem.getAsName();
// Initialize "table" and "column" name.
  String tableName;
  String columnName;

// If the item is calculated or aliased, then use the alias or column expression.
  if (resultColumnItem.isCalculatedColumn() || (asName.length() != 0)) {
// Table is blank and name is alias if it exists, otherwise name is the column expression.
    tableName = "";
    // The alias wins over the expression, matching findResultColumnItem. For example, an aliased
    // item shows as ("", alias), which getModelItemFromSloshLeft maps back to the same result
    // item.
    if (asName.length() != 0) {
      columnName = asName;
    }
    else {
      columnName = resultColumnItem.getColumnExpression();
    }
  }
  else {
// Table and column come from the column item.
    tableName = resultColumnItem.getTableName();
    columnName = resultColumnItem.getName();
  }

// This is the blank root node, columns are always children of the root.
  DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");
// The table node has as it's name the table or blank if aliased.
  DefaultMutableTreeNode tableNode = new DefaultMutableTreeNode(tableName);
  tableNode.setAllowsChildren(true);
// The column node has as it's name actual column name or alias or column expression.
  DefaultMutableTreeNode columnNode = new DefaultMutableTreeNode(columnName);
// Columns can never have children.
  columnNode.setAllowsChildren(false);
// Create the tree path for this table and column.
  return new Object[] {rootNode, tableNode, columnNode};
}

/**
 * Create array update for right connector from model item.
 * 0 - sort direction displayed, 1 - SloshColumnName, 2 - column expression, used as a key
 * @param modelItem com.ibm.sqlassist.support.SelectorItem
 * @return java.lang.Object[]
 */
public Object[] getSloshRightItemFromModel(SelectorItem modelItem) {
// Get item as proper object.
  SortColumnSelectorItem resultColumnItem = (SortColumnSelectorItem) modelItem;

// Sort direction.
  String sortDirection = resultColumnItem.getSortDirection();
// Get alias.
  String asName = resultColumnItem.getAsName();
// Initialize "column" name.
  String columnName;
// Initialize for display type of this item name.
  SortColumnNSelectorNameColumn displayName;
// If the item is calculated or aliased, then use the alias or column expression.
  if (resultColumnItem.isCalculatedColumn() || (asName.length() != 0)) {
    // The flag passed with the name below tells getModelItemFromSloshRight to look the name up in
    // the result columns list, so the name must follow the same alias-else-expression rule as
    // findResultColumnItem.
    if (asName.length() != 0) {
      columnName = asName;
    }
    else {
      columnName = resultColumnItem.getColumnExpression();
    }
// Mark the name as coming from the result columns list.
    displayName = new SortColumnNSelectorNameColumn(columnName, true);
  }
  else {
    columnName = resultColumnItem.getName();
    displayName = new SortColumnNSelectorNameColumn(columnName, false);
  }

// The column expression also serves as a key.
  String columnExpression = resultColumnItem.getColumnExpression();

  // The order must match the indices read in getModelItemFromSloshRight: 0 direction, 1 name
  // column, 2 expression.
  return new Object[] {sortDirection, displayName, columnExpression};
}

/**
 * Return left title string.
 * @return java.lang.String
 */
protected String getSloshTitleLeft() {
  return SQLAssistStrings.getText(SQLAssistStrings.OrderAvailableColumns);
}

/**
 * Return right title string.
 * @return java.lang.String
 */
protected String getSloshTitleRight() {
  return SQLAssistStrings.getText(SQLAssistStrings.OrderSelectedColumns);
}

/**
 * Initialize the model.
 */
protected void initModel() {
  super.initModel();
// No previous change type.
  myLastChangeType = 0;
  myLastChangedItem = null;

  // Starts on output columns only, matching the radio button that initUI selects.
  myAvailableColumnsType = ONLY_OUTPUT_COLUMNS;

// All available columns list.
  myAllAvailableColumnsList = new Vector();
// Result columns list.
  myResultColumnsList = new Vector();
}

/**
 * Initialize the UI.
 */
public void initUI() {
// If UI has been initialized, just return.
  if (isUIInitialized) {
    // Prevents a second radio panel and duplicate action listeners when initUI is called again.
    return;
  }

// Super class builds the ColumnSelector itself.
  super.initUI();

// Create display phrases.
  myOnlyOutputColumnsButton = new JRadioButton(SQLAssistStrings.getText(SQLAssistStrings.OrderDisplayOnlyOutputColumns));
  myAllAvailableColumnsButton = new JRadioButton(SQLAssistStrings.getText(SQLAssistStrings.OrderDisplayAllAvailableColumns));

// Group must have only one button selected.
  ButtonGroup buttonGroup = new ButtonGroup();
  buttonGroup.add(myOnlyOutputColumnsButton);
  buttonGroup.add(myAllAvailableColumnsButton);
  // ButtonGroup.setSelected fires no ActionEvent, and the listeners are attached only later, so
  // actionPerformed does not run for this initial state.
  buttonGroup.setSelected(myOnlyOutputColumnsButton.getModel(), true);

// Create a panel for the toggle buttons.
  JPanel namingPanel = new JPanel(new BorderLayout());
// Create an outer panel holding the toggle button panel.
  JPanel actualColumnsListBorderPanel = new JPanel(new BorderLayout());

// Add columns type toggle buttons.
  namingPanel.add(myOnlyOutputColumnsButton, BorderLayout.NORTH);
  namingPanel.add(myAllAvailableColumnsButton, BorderLayout.SOUTH);

// Put the naming in the panel and add that panel.
  actualColumnsListBorderPanel.add(namingPanel, BorderLayout.WEST);

// Add the toggle button panel below the selector.
  this.add(actualColumnsListBorderPanel, BorderLayout.SOUTH);

// Respond to toggle buttons.
  myOnlyOutputColumnsButton.addActionListener(this);
  myAllAvailableColumnsButton.addActionListener(this);
}

/**
 * Determines if specified type of all columns list is enabled
 * for selection.
 * Valid types are:
 *   ALL_AVAILABLE_COLUMNS
 *   ONLY_OUTPUT_COLUMNS
 * @param availableColumnsType int
 * @return boolean
 */
public boolean isColumnsTypeEnabled(int availableColumnsType) {
  boolean isEnabled = false;
  if (availableColumnsType == ONLY_OUTPUT_COLUMNS) {
    // Needs initUI to have created the buttons. Any type other than the two constants gives false.
    isEnabled = myOnlyOutputColumnsButton.isEnabled();
  }
  else {
    if (availableColumnsType == ALL_AVAILABLE_COLUMNS) {
      isEnabled = myAllAvailableColumnsButton.isEnabled();
    }
  }
  return isEnabled;
}

/**
 * Determines if specified type of all columns is selected
 * in the toggle buttons.
 * Valid types are:
 *   ALL_AVAILABLE_COLUMNS
 *   ONLY_OUTPUT_COLUMNS
 * @param availableColumnsType int
 * @return boolean
 */
public boolean isColumnsTypeSelected(int availableColumnsType) {
  boolean isSelected = false;
  if (availableColumnsType == ONLY_OUTPUT_COLUMNS) {
    isSelected = myOnlyOutputColumnsButton.isSelected();
  }
  else {
    if (availableColumnsType == ALL_AVAILABLE_COLUMNS) {
      isSelected = myAllAvailableColumnsButton.isSelected();
    }
  }
  return isSelected;
}

/**
 * Creates the right slosher as a table with sort direction, name and derivation columns.
 */
protected SloshBucketItemsVectorPanel newSloshRight() {
  String[] columnNames = {SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionLabel), SQLAssistStrings.getText(SQLAssistStrings.ColumnsSelectedName), SQLAssistStrings.getText(SQLAssistStrings.ColumnsSelectedDerivation)};
  SmartTableModel tableModel = new SmartTableModel(columnNames);
  // The same width string is passed to adjustWidths in tableChanged, so the two must change
  // together.
  myRightTable = new SmartTable(null, tableModel, new String[0], "== == ==", false, false);
  myRightTable.setRequired(false);
  String[] directions = new String[2];
  directions[0] = SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionAscending);
  directions[1] = SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionDescending);
  DefaultComboBoxModel editModel = new DefaultComboBoxModel(directions);
  JComboBox editBox = new JComboBox(editModel);
// Install custom renderer and editor for direction field.
  editBox.setRenderer(new SortComboBoxRenderer(new SortDirectionRenderer()));
  // Column 0 holds the direction. tableChanged relies on this index.
  myRightTable.getColumnModel().getColumn(0).setCellRenderer(new SortDirectionRenderer());
  myRightTable.getColumnModel().getColumn(0).setCellEditor(new SortDirectionTableCellEditor(editBox));
  // Only the direction column is editable, so edits arrive as UPDATE events on column 0.
  myRightTable.setColumnsEditable("0");
// Don't sort table.
  myRightTable.setSorted(false);
// Align headers left.
  myRightTable.alignColumnHeaders(SwingConstants.LEFT);
  myRightTable.adjustLastWidth(false);
  JScrollPane resultsScroll = myRightTable.getScrollPane();
// Create a sloshbucket to manage all of the setup for the lists.
  SASloshBucketTable sloshBucket = new SASloshBucketTable(this, true, getSloshTitleRight(), true, resultsScroll);
  myRightTable.getModel().addTableModelListener(sloshBucket);
  // Besides the slosh bucket, this selector listens so that direction edits become selection
  // property changes.
  myRightTable.getModel().addTableModelListener(this);

// Need this to make a difference to the selected list.
  myRightTable.getSelectionModel().addListSelectionListener(sloshBucket);
  return sloshBucket;
}

/**
 * Sets the all available columns and result columns lists.
 * @param allAvailableColumnsList java.util.Vector
 * @param outputColumnsList java.util.Vector
 */
public void setAllAvailableColumns(Vector allAvailableColumnsList, Vector outputColumnsList) {
// Synchronize lists.
  synchLists(allAvailableColumnsList, outputColumnsList);
// Set internal vectors.
  myAllAvailableColumnsList = allAvailableColumnsList;
  myResultColumnsList = outputColumnsList;
}

/**
 * Sets the all columns list.
 * @param allAvailableColumnsList java.util.Vector
 */
public void setAllAvailableColumnsList(Vector allAvailableColumnsList) {
// Verify list before actually setting it.
  verifyList(allAvailableColumnsList);
// Synchronize lists.
  synchLists(allAvailableColumnsList, getResultColumnsList());
// Set internal vector.
  myAllAvailableColumnsList = allAvailableColumnsList;
}

/**
 * Sets type of all columns list being displayed in availableColumns.
 * Valid types are:
 *   ALL_AVAILABLE_COLUMNS
 *   ONLY_OUTPUT_COLUMNS
 * @param newAvailableColumnsType int
 */
protected void setAvailableColumnsType(int newAvailableColumnsType) {
  // Only stores the value. The lists are rebuilt by callers such as actionPerformed through
  // synchLists.
  myAvailableColumnsType = newAvailableColumnsType;
}

/**
 * Sets type of all columns list being displayed in lefthand box plus enable/ disable type
 * radio buttons.
 * Valid types are:
 *   ALL_AVAILABLE_COLUMNS
 *   ONLY_OUTPUT_COLUMNS
 * @param availableColumnsType int
 */
public void setEnabledAvailableColumnsFilter(int availableColumnsType) {

// Make sure current type is correct.
  setAvailableColumnsType(availableColumnsType);

  if (availableColumnsType == ONLY_OUTPUT_COLUMNS) {
    // Disables the other choice and selects this one. setSelected fires no ActionEvent, so
    // actionPerformed and synchLists do not run from here.
    myAllAvailableColumnsButton.setEnabled(false);
    if (!isColumnsTypeEnabled(ONLY_OUTPUT_COLUMNS)) {
      myOnlyOutputColumnsButton.setEnabled(true);
    }
    myOnlyOutputColumnsButton.setSelected(true);
  }
  else {
    if (availableColumnsType == ALL_AVAILABLE_COLUMNS) {
      myOnlyOutputColumnsButton.setEnabled(false);
      if (!isColumnsTypeEnabled(ALL_AVAILABLE_COLUMNS)) {
        myAllAvailableColumnsButton.setEnabled(true);
      }
      myAllAvailableColumnsButton.setSelected(true);
    }
  }
}

/**
 * Sets specified type of all columns list enabled/disabled.
 * Valid types are:
 *   ALL_AVAILABLE_COLUMNS
 *   ONLY_OUTPUT_COLUMNS
 * @param availableColumnsType int
 * @param isOn boolean
 */
public void setEnabledColumnsType(int availableColumnsType, boolean isOn) {
  if (availableColumnsType == ONLY_OUTPUT_COLUMNS) {
    myOnlyOutputColumnsButton.setEnabled(isOn);
  }
  else {
    if (availableColumnsType == ALL_AVAILABLE_COLUMNS) {
      myAllAvailableColumnsButton.setEnabled(isOn);
    }
  }
}

/**
  * Sets the result columns list.
  * @param resultColumnsList java.util.Vector
  */
public void setResultColumnsList(Vector resultColumnsList) {
// Verify list before actually setting it.
  verifyList(resultColumnsList);
// Synchronize lists.
  synchLists(getAllAvailableColumnsList(), resultColumnsList);
// Set internal vector.
  myResultColumnsList = resultColumnsList;
}

/**
 * This method makes it so that the availableList only has available items and that the selectedlist
 * only has selected items.  When all available columns are displayed, the available list is based on
 * the all columns list plus the calculated result columns, otherwise it is based on the result columns list.
 *
 * @param availableAllColumnsList java.util.Vector
 * @param availableOutputColumnsList java.util.Vector
 */
protected void synchLists(Vector availableAllColumnsList, Vector availableOutputColumnsList) {
// If displaying all available columns then the all columns list is used and the
// calculated output columns are added to it.
  if (getAvailableColumnsType() == ALL_AVAILABLE_COLUMNS) {
// Create a copy of all columns list for available list.
    Vector availableList = (Vector) availableAllColumnsList.clone();
    // Calculated output columns are added to the copy so they stay selectable when all columns are
    // shown. The caller's list is not changed.
    int count = availableOutputColumnsList.size();
    for (int i = 0; i < count; i += 1) {
      SortColumnSelectorItem columnItem = (SortColumnSelectorItem) availableOutputColumnsList.elementAt(i);
// Each calculated column is added to the available list.
      if (columnItem.isCalculatedColumn()) {
        availableList.addElement(columnItem);
      }
    }
// Retrieve original selected list.
// If the item is not in the available list then remove it.
    Vector selectedList = getSelectedList();
    // Iterates backwards so removeElementAt does not shift indices not yet visited. A sort column
    // missing from the new source, such as a non-output column after switching to output only, is
    // dropped.
    for (int i = selectedList.size() - 1; i >= 0; i -= 1) {
      if (availableList.lastIndexOf(selectedList.elementAt(i)) == -1) {
        selectedList.removeElementAt(i);
      }
    }
// Now remove all items in the available list that are in the selected list.
    for (int j = availableList.size() - 1; j >= 0; j -= 1) {
      // After this, every item is in exactly one of the two lists. Matching uses equals through
      // lastIndexOf.
      if (selectedList.lastIndexOf(availableList.elementAt(j)) != -1) {
        availableList.removeElementAt(j);
      }
    }
    // The available list is set before the selected list in both branches.
    setAvailableList(availableList);
    setSelectedList(selectedList);
  }
  else {
// Create a copy of output columns list for available list.
    Vector availableList = (Vector) availableOutputColumnsList.clone();
// Retrieve original selected list.
// If the item is not in the output columns list then remove it.
    Vector selectedList = getSelectedList();
    for (int i = selectedList.size() - 1; i >= 0; i -= 1) {
      if (availableList.lastIndexOf(selectedList.elementAt(i)) == -1) {
        selectedList.removeElementAt(i);
      }
    }
// Now remove all items in the available list that are in the selected list.
    for (int j = availableList.size() - 1; j >= 0; j -= 1) {
      if (selectedList.lastIndexOf(availableList.elementAt(j)) != -1) {
        availableList.removeElementAt(j);
      }
    }
    setAvailableList(availableList);
    setSelectedList(selectedList);
  }
}

/**
 * Adds updates for modified columns to the selected columns list.
 */
public void tableChanged(TableModelEvent event) {
  SloshBucketDefaultTable sloshRegion = (SloshBucketDefaultTable) getSloshRight();
  JTable theTable = (JTable) sloshRegion.getContainer();
// Map table change event to what would happen in a regular slosher.
  if ((event.getSource().equals(theTable.getModel()))) {
// See if row was updated.
    if (event.getType() == TableModelEvent.UPDATE) {
// If the change was in the 1st column, that is the direction.
      if (event.getColumn() == 0) {
// If this is the direction field, then fire property change.
        int row = event.getFirstRow();
// Get selected list.
        Vector selectedList = getSelectedList();
// Get item in original selected list and get sort direction.
        SortColumnSelectorItem item = (SortColumnSelectorItem) selectedList.elementAt(row);
        // The row is used as an index into the selected list. This holds only while table rows
        // stay in list order, which setSorted(false) keeps.
        String originalDirection = item.getSortDirection();
// Get the changed direction.
        String changedDirection = (String) theTable.getModel().getValueAt(row, 0);
// If the original and changed directions are different then the item has changed.
        if (!originalDirection.equals(changedDirection)) {
// Make copy of old selected list.
          Vector changedSelectedList = (Vector) selectedList.clone();
// Change direction of output column update for property change.
          item.setSortDirection(changedDirection);
// Update changed selected list.
          changedSelectedList.setElementAt(item, row);
// Set last direction change type and item, update index of last change.
          myLastChangeIndex = row;
          // Listeners read these through getLastChangedSortColumn, so they must be set before the
          // event is fired.
          myLastChangeType = SORT_DIRECTION_CHANGED;
          myLastChangedItem = item;
          // Both lists hold the changed item and list equality ignores the direction, so the old
          // value is left null for the event to be delivered.
          firePropertyChange(getSelectionPropertyName(), null, changedSelectedList);
        }
      }
    }
  }
// Adjust widths after each modify.
  myRightTable.adjustWidths("== == ==");
}
}

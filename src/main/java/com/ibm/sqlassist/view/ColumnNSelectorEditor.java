package com.ibm.sqlassist.view;

import com.ibm.db2.tools.common.SloshBucketAbstractTable;
import com.ibm.db2.tools.common.SloshBucketItemsVectorPanel;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.db2.tools.common.smartx.support.SmartConstraints;
import com.ibm.db2.tools.common.smartx.support.SmartTableModel;
import com.ibm.db2.tools.common.support.EllipsisDialog;
import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.support.ColumnNSelectorEditorNameColumn;
import com.ibm.sqlassist.support.ColumnNSelectorEditorTable;
import com.ibm.sqlassist.support.ColumnSelectorEditorItem;
import com.ibm.sqlassist.support.SASloshBucketTable;
import com.ibm.sqlassist.support.SelectorItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * ColumnNSelectorEditor is a UI that displays the list of columns in the
 * available table. This list can contain simple columns and complex
 * expressions.
 * 
 */
public class ColumnNSelectorEditor extends ColumnNSelector {

    /**
     * Change type indicating that a column name changed.
     */
    public static final int RENAMED          = 4;
    /**
     * Change type indicating that a column expression was added.
     */
    public static final int ADDED            = 5;
    /**
     * Change type indicating that a column expression changed.
     */
    public static final int EDITED           = 6;
    /**
     * Change type indicating that a column expression was deleted.
     */
    public static final int DELETED          = 7;
    // Highest ChangeType
    protected static final int  classCMSEHighChangeTypeEnum    = DELETED;
    
    protected ColumnNSelectorEditorTable mySelectedColumnsTable; // The selected columns table.
    protected EllipsisDialog myEditorDialog; // The dialog use to add or edit a column expression.
    protected JButton myAddButton; // add button
    protected JButton myEditButton; // edit button
    protected JButton myDeleteButton; // delete button
    private int       myExpressionCount;                 // The number of expressions.
    private boolean   myRequireColumnSelectionFlag;      // Flag indicate that at least one column must be selected.
    private boolean   myRequireUniqueOutputColumnNamesFlag; // Flag indicating if output column names must be unique.
    private boolean   mySupportDWCConstantsFlag;         // Flag indicating if support data warehouse constants.
    private boolean   mySupportColumnExpressionsFlag;    // Flag indicating if expressions can be made from the
                                                         // columns selected.
    private String    myFormatDateFunctionSchema;        // Schema for the format date function.
    private Vector    myAllAvailableList;                // The list of all available columns.

    // Copyright statement.
    private final static String copyright = "Licensed Materials -- Property of Sample Holdings\n"
                                            + "(c) Copyright Sample Holdings Ltd, 1999.\n"
                                            + "All Rights Reserved.\n"
                                            + "US Government Users Restricted Rights -\n"
                                            + "Use, duplication or disclosure restricted by\n"
                                            + "GSA ADP Schedule Contract with Sample Holdings Ltd.";

    // property name used for selection change events
    static {
        // The assignment targets a static field declared higher in the hierarchy, so once this
        // class is loaded the value is shared by every class using that field.
        mySelectedListPropertyName = "selectedColumnsList";
    }

  /**
   * Create a new instance of this class.
   */
  
  public ColumnNSelectorEditor() {
      super();
  }

  /**
   * Create a new instance of this class.
   * 
   * @param databaseObject A DatabaseObject used to access database information. The value can be null.
   */
  
  public ColumnNSelectorEditor(DatabaseObject databaseObject) {
      super(databaseObject);
  }

  /**
   * Create a new instance of this class.
   * 
   * @param databaseObject A DatabaseObject used to access database information. The value can be null.
   * @param autoUndo The flag passed on to the superclass constructor.
   */
  
  public ColumnNSelectorEditor(DatabaseObject databaseObject, boolean autoUndo) {
      super(databaseObject, autoUndo);
  }

  /**
   * Add a column expression to the selected list.
   * 
   */
  
  protected void addColumnExpression() {
      // The dialog is built on demand from the current available list and flags. The end of this
      // method clears it after every use, so each add builds a fresh dialog, unless setEditorDialog
      // supplied one for this call.
      if (myEditorDialog == null) {
          ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(getFrame(), getDatabase(), true);
          dialog.populateColumnSelector(getAllAvailableList());
          dialog.setSupportDWCConstants(getSupportDWCConstants());
          dialog.setSupportFormatDateFunction(getFormatDateFunctionSchema());
          myEditorDialog = dialog;
      }

      myEditorDialog.setValue("");
      myEditorDialog.setVisible(true);
      String newExpression = (String) myEditorDialog.getValue();
      // A null value from the dialog leaves the list unchanged, but the dialog is still released.
      if (newExpression != null) {
          // The list is cloned before it is changed in place, so the event carries a distinct old
          // value.
          Vector oldSelectedList = (Vector) getSelectedList().clone();
          int[] selectedRows = mySelectedColumnsTable.getSelectedRows();
          int selectedRow = -1;
          int newIndex = -1;
          int changeType = 0;

          // determine if any rows are selected
          if (selectedRows.length > 0) {
              // When several rows are selected, the last entry of getSelectedRows decides the
              // position.
              selectedRow = selectedRows[selectedRows.length - 1];
          }

          // determine if insert (1) or append
          if (selectedRow != -1 && selectedRow < getSelectedList().size() - 1) {
              // 1 is the insert change type. The declared change types start at RENAMED (4).
              changeType = 1;
              newIndex = selectedRow + 1;
          }
          else {
              changeType = ADDED;
              newIndex = getSelectedList().size();
          }

          // add the element
          ColumnSelectorEditorItem newColumn = new ColumnSelectorEditorItem(newExpression);
          myLastChangedItem = newColumn;
          myLastChangeIndex = newIndex;
          if (changeType == 1) {
              getSelectedList().insertElementAt(newColumn, newIndex);
              myLastChangeType = 1;
          }
          else {
              getSelectedList().addElement(newColumn);
              myLastChangeType = ADDED;
          }

          // add to nonsloshable selected list if there is a calculated expression
          if (newColumn.isCalculatedColumn()) {
              // Calculated expressions are also kept in the non-sloshable list.
              // deleteSelectedColumnExpression removes them from it again.
              getNonSloshableSelectedList().addElement(newColumn);
          }

          // fire the property change event if there was a change
          setSelectedList(getSelectedList());
          firePropertyChange(getSelectionPropertyName(), oldSelectedList, getSelectedList());
          mySelectedColumnsTable.selectAndScrollToRow(newIndex);
      }

      myEditorDialog = null;
  }

  /**
   * Apply an edited output column name to the selected list.
   * 
   * @param row The row of the edited name.
   */
  
  protected void columnNameChanged(int row) {
      // This reads the name cell in column 0 of the right slosh table. The table row must match
      // the index in the selected list.
      ColumnNSelectorEditorNameColumn nameCell = (ColumnNSelectorEditorNameColumn) ((SmartTable) ((SloshBucketAbstractTable) getSloshRight())
              .getContainer()).getModel().getValueAt(row, 0);
      if (nameCell.isNameChanged()) {
          String newName = nameCell.getName();
          Vector oldSelectedList = getSelectedList();
          // Both the list and the item are cloned, so the old list and its item stay unchanged for
          // the property change event.
          Vector newSelectedList = (Vector) oldSelectedList.clone();
          ColumnSelectorEditorItem newItem = (ColumnSelectorEditorItem) ((ColumnSelectorEditorItem) newSelectedList.elementAt(row))
                  .clone();
          newItem.setAsName(newName);
          newSelectedList.setElementAt(newItem, row);
          myLastChangeType = RENAMED;
          myLastChangedItem = newItem;
          setSelectedListNoRefresh(newSelectedList);
          firePropertyChange(getSelectionPropertyName(), oldSelectedList, newSelectedList);
      }
  }

  /**
   * Return the list of all available columns.
   * 
   * @return The list of all available columns.
   */

  public Vector getAllAvailableList() {
      return myAllAvailableList;
  }

  /**
   * Return the dialog used to add or edit a column expression.
   * 
   * @return The editor dialog.
   */

  public EllipsisDialog getEditorDialog() {
      return myEditorDialog;
  }

  /**
   * Return the schema for the format date function.
   * 
   * @return The format date function schema.
   */

  public String getFormatDateFunctionSchema() {
      return myFormatDateFunctionSchema;
  }

  /**
   * Create a model item from an element of the left slosh bucket.
   * 
   * @return the new model item
   */
  
  public SelectorItem getModelItemFromSloshLeft(Object[] element) {
      DefaultMutableTreeNode tableNode = null;
      DefaultMutableTreeNode columnNode = null;
      String tableName = null;
      String columnName = null;

      // The expected element layout is root, table node, column node, matching
      // getSloshLeftItemFromModel. The root is ignored, and a missing or null node becomes an
      // empty name.
      if (element.length > 1) {
          tableNode = (DefaultMutableTreeNode) element[1];
      }

      if (element.length > 2) {
          columnNode = (DefaultMutableTreeNode) element[2];
      }

      if (tableNode != null) {
          tableName = tableNode.toString();
      }
      else {
          tableName = "";
      }

      if (columnNode != null) {
          columnName = columnNode.toString();
      }
      else {
          columnName = "";
      }

      return new ColumnSelectorEditorItem(tableName, columnName);
  }

  /**
   * Create a model item from an element of the right slosh bucket.
   * 
   * @return the model item
   */
  
  public SelectorItem getModelItemFromSloshRight(Object[] element) {
      // The expected layout is name cell, item, as built by getSloshRightItemFromModel. The item
      // in the element itself gets the cell's name and is returned, not a copy.
      ColumnNSelectorEditorNameColumn nameCell = (ColumnNSelectorEditorNameColumn) element[0];
      ColumnSelectorEditorItem value = (ColumnSelectorEditorItem) element[1];
      value.setAsName(nameCell.getName());
      return value;
  }

  /**
   * Return the value of the flag indicating if at least one must be selected.
   * 
   * @return The value of the flag indicating if at least one must be selected.
   */
  
  public boolean getRequireColumnSelection() {
      return myRequireColumnSelectionFlag;
  }

  /**
   * Return the value of the flag indicating if output column names must be unique.
   * 
   * @return The value of the flag indicating if output column names must be unique.
   */
  
  public boolean getRequireUniqueOutputColumnNames() {
      return myRequireUniqueOutputColumnNamesFlag;
  }

  /**
   * Create a left slosh bucket element from a model item.
   * 
   * @return the new slosh bucket element
   */
  
  public Object[] getSloshLeftItemFromModel(SelectorItem item) {
      ColumnSelectorEditorItem anItem = (ColumnSelectorEditorItem) item;
      String tableName = anItem.getTableName();
      String columnName = anItem.getName();

      DefaultMutableTreeNode root = new DefaultMutableTreeNode("");

      DefaultMutableTreeNode table = new DefaultMutableTreeNode(tableName);
      table.setAllowsChildren(true);

      DefaultMutableTreeNode column = new DefaultMutableTreeNode(columnName);
      column.setAllowsChildren(false);

      return new Object[] { root, table, column };
  }

  /**
   * Create a right slosh bucket element from a model item.
   * 
   * @return the new slosh bucket element
   */
  
  public Object[] getSloshRightItemFromModel(SelectorItem item) {
      ColumnSelectorEditorItem anItem = (ColumnSelectorEditorItem) item;
      String columnAlias = null;
      // Without a database the as-name is shown unchanged. When the database does not accept
      // quoted output names, it is reduced to a simple identifier.
      if (getDatabase() != null && !getDatabase().getSupportsQuotedOutputColumnNames()) {
          columnAlias = getDatabase().makeSimpleIdentifier(anItem.getAsName());
      }
      else {
          columnAlias = anItem.getAsName();
      }
      ColumnNSelectorEditorNameColumn nameCell = new ColumnNSelectorEditorNameColumn(columnAlias, anItem.getName());
      return new Object[] { nameCell, anItem };
  }

  /**
   * Return the supportColumnExpressions flag.
   * 
   * @return The supportColumnExpressions flag.
   */
  
  public boolean getSupportColumnExpressions() {
      return mySupportColumnExpressionsFlag;
  }

  /**
   * Return the data warehouse constants flag.
   * 
   * @return The data warehouse constants flag.
   */
  
  public boolean getSupportDWCConstants() {
      return mySupportDWCConstantsFlag;
  }

  /**
   * Return the supportFormatDateFunction flag.
   * 
   * @return The supportFormatDateFunction flag.
   */
  
  public boolean getSupportFormatDateFunction() {
      return (myFormatDateFunctionSchema != null);
  }

  /**
   * Return a unique output column name.
   * 
   * @param desiredAsName The desired output column name.
   * @param usedAsNames The list of names that have already been used.
   * @param databaseObject The database object providing information about special database restrictions.
   * @return A unique name.
   */
  
  public static String getUniqueAsName(String desiredAsName,
                                        Vector usedAsNames,
                                        DatabaseObject databaseObject) {
      int newNumber = 1;
      int usedAsNamesCount = usedAsNames.size();
      boolean foundUniqueName = false;
      String uniqueName = desiredAsName;
      String namingName = desiredAsName;
      int maxLength = databaseObject.getMaxColumnNameLength();
      String quoteChar = databaseObject.getIdentifierQuoteString();

      // strip off quote character
      boolean isQuoted = false;
      String suffix = null;
      // The method expects a non-null databaseObject and a desiredAsName at least as long as the
      // quote string. Only the leading characters are checked for a quote, but the trailing ones
      // are removed, so the opening quote stays in namingName and the suffix brings the closing
      // quote back. For example, "SALES" in double quotes gives the naming name "SALES with only
      // the opening quote, and "SALES_1" in double quotes on the first retry.
      if (desiredAsName.substring(0, quoteChar.length()).equals(quoteChar)) {
          isQuoted = true;
          namingName = namingName.substring(0, namingName.length() - quoteChar.length());
      }

      // Make unique until found
      while (!foundUniqueName && newNumber <= usedAsNamesCount) {
          foundUniqueName = isUniqueName(uniqueName, usedAsNames);
          if (!foundUniqueName) {
              suffix = "_" + newNumber++;

              // add quote char
              if (isQuoted) {
                  suffix += quoteChar;
              }

              // determine if name needs to be truncated
              int actualLength = namingName.length() + suffix.length();
              // A maxLength of 0 means no length limit.
              if (maxLength != 0 && actualLength > maxLength) {
                  // Truncate the name
                  uniqueName = namingName.substring(0, namingName.length() - (actualLength - maxLength)) + suffix;
              }
              // Add the suffix
              else {
                  uniqueName = namingName + suffix;
              }
          }
      }

      return uniqueName;
  }

  /**
   * Initialize the fields in the model object.
   */
  
  protected void initModel() {
      super.initModel();
      myExpressionCount = 0;
      setRequireColumnSelection(false);
      setRequireUniqueOutputColumnNames(false);
      setSupportDWCConstants(false);
      // A null schema makes getSupportFormatDateFunction return false.
      setSupportFormatDateFunction(null);
      setAllAvailableList(null);
      return;
  }

  /**
   * Initialize UI aspects of the object. Does nothing if the UI is
   * already initialized.
   */
  
  public void initUI() {
      // only need to initialize once
      if (isUIInitialized) {
          return;
      }

      // init parent UI
      super.initUI();

      // initialize UI elements
      if (getSupportColumnExpressions()) {
          // add the buttons at the bottom
          JPanel addDeletePanel = ((SloshBucketAbstractTable) getSloshRight()).getSortPanel();
          myAddButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.ColumnsAddColumnExpression));
          myEditButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.ColumnsEditColumnExpression));
          myDeleteButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.ColumnsDeleteColumnExpression));
          GridBagLayout gbl = (GridBagLayout) addDeletePanel.getLayout();
          GridBagConstraints gbc = new GridBagConstraints();
          gbc.anchor = GridBagConstraints.CENTER;
          gbc.fill = GridBagConstraints.HORIZONTAL;
          gbc.gridx = 0;
          gbc.weightx = 0.0;
          gbc.gridy = 2;
          // Rows 2 to 5 of the sort panel's grid take a 30-pixel spacer and the three buttons. The
          // cast requires that panel to use a GridBagLayout.
          addDeletePanel.add(Box.createVerticalStrut(30), gbc);
          gbc.gridy = 3;
          gbc.insets = new Insets(2, 2, 2, 2);
          addDeletePanel.add(myAddButton, gbc);
          gbc.gridy = 4;
          addDeletePanel.add(myEditButton, gbc);
          gbc.gridy = 5;
          gbc.insets = new Insets(2, 2, 0, 2);
          addDeletePanel.add(myDeleteButton, gbc);
          // Edit and delete start disabled. selectedListChanged enables them for a single selected
          // calculated column.
          myEditButton.setEnabled(false);
          myDeleteButton.setEnabled(false);

          // initialize button listeners
          ActionListener buttonListener = new ActionListener() {
              public void actionPerformed(ActionEvent event) {
                  // One listener serves all three buttons and dispatches on the event source.
                  if (event.getSource().equals(myAddButton)) {
                      addColumnExpression();
                  }
                  else if (event.getSource().equals(myEditButton)) {
                      editSelectedColumnExpression();
                  }
                  else if (event.getSource().equals(myDeleteButton)) {
                      deleteSelectedColumnExpression();
                  }
              }
          };
          myAddButton.addActionListener(buttonListener);
          myEditButton.addActionListener(buttonListener);
          myDeleteButton.addActionListener(buttonListener);
      }
      return;
  }

  /**
   * Return the existence of a name in a list.
   * 
   * @param nameToCheck The name to check.
   * @param vt The list to check for the name.
   * @return The existence of a name in a list.
   */
  
  public static boolean isUniqueName(String nameToCheck, Vector vt) {
      // Look for the name in the list
      boolean uniqueName = true;
      ColumnSelectorEditorItem currentItem;
      int vtSize = vt.size();
      // This returns true when the name matches neither the name nor the as-name of any item, and
      // true for an empty list. The comparison is case-sensitive, and every element must be a
      // ColumnSelectorEditorItem.
      for (int i = 0; i < vtSize; i++) {
          currentItem = (ColumnSelectorEditorItem) vt.elementAt(i);
          if (nameToCheck.equals(currentItem.getName())
              || nameToCheck.equals(currentItem.getAsName())) {
              uniqueName = false;
              break;
          }
      }

      // return the result
      return uniqueName;
  }

  /**
   * Create the selected slosh bucket.
   */

  protected SloshBucketItemsVectorPanel newSloshRight() {
      // the columns table and slosh selected bucket
      String[] headerNames = { SQLAssistStrings.getText(SQLAssistStrings.ColumnsSelectedName),
                               SQLAssistStrings.getText(SQLAssistStrings.ColumnsSelectedDerivation) };
      SmartTableModel model = new SmartTableModel(headerNames);
      mySelectedColumnsTable = new ColumnNSelectorEditorTable(null, model, new String[] { },
          "== ==", false);
      // The name column is editable only when there is a database and it supports column aliasing.
      if (getDatabase() != null && getDatabase().getSupportsColumnAliasing()) {
          mySelectedColumnsTable.setColumnsEditable("0");
      }
      mySelectedColumnsTable.setRequired(getRequireColumnSelection());
      model.setColumnClass(SmartField.class, 0);
      ((SmartField) mySelectedColumnsTable.getEditingComponent(0)).setRequired(false);
      // The maximum name length is at least 18. Example: a database maximum of 30 gives 30, while
      // 10 or no database keeps 18.
      int lengthMax = 18;
      int constraint = 12;
      if (getDatabase() != null) {
          String quoteChar = getDatabase().getIdentifierQuoteString();
          // Constraint 12 is kept only when the identifier quote is a double quote, or when there
          // is no database. Otherwise it becomes 0.
          if (quoteChar == null || !quoteChar.equals("\"")) {
              constraint = 0;
          }
          int databaseLengthMax = getDatabase().getMaxColumnNameLength();
          if (databaseLengthMax > lengthMax) {
              lengthMax = databaseLengthMax;
          }
      }
      SmartConstraints sc = new SmartConstraints(headerNames[0], false, constraint);
      sc.setMaxLengthConstraint(lengthMax);
      mySelectedColumnsTable.configureCellEditor(sc, null, 0);
      mySelectedColumnsTable.setSorted(false);
      mySelectedColumnsTable.alignColumnHeaders(SwingConstants.LEFT);
      mySelectedColumnsTable.adjustLastWidth(false);
      JScrollPane selectedColumnsTableContainer = mySelectedColumnsTable.getScrollPane();
      SloshBucketItemsVectorPanel selectedListPanel = new SASloshBucketTable(this,
                                                                       true,
                                                                       getSloshTitleRight(),
                                                                       true,
                                                                       selectedColumnsTableContainer);
      // Listen to a model change event
      mySelectedColumnsTable.getModel().addTableModelListener((SASloshBucketTable) selectedListPanel);

      // Listen to a selection change event
      mySelectedColumnsTable.getSelectionModel().addListSelectionListener((SASloshBucketTable) selectedListPanel);

      // add a listener that detect editing of a column output name
      class RefreshColumnsTableListener implements TableModelListener {
          public void tableChanged(TableModelEvent e) {
              // Only a single-row update of column 0 counts as a rename. Every model event
              // re-adjusts the column widths.
              if (e.getType() == TableModelEvent.UPDATE
                  && e.getColumn() == 0
                  && e.getFirstRow() == e.getLastRow()) {
                  columnNameChanged(e.getFirstRow());
              }
              mySelectedColumnsTable.adjustWidths("== ==");
          }
      }
      mySelectedColumnsTable.getModel().addTableModelListener(new RefreshColumnsTableListener());

      return selectedListPanel;
  }

  /**
   * Action to take when adding an item to the list.
   */

  protected void selectedListChanged() {
      // make sure currently not loading the list
      if (myAmLoadingSelectedListFlag) {
          return;
      }

      // Massage the selected columns list in case we should ensure unique output column names.
      Vector selectedListVT = getSelectedList();
      Vector newSelectedListVT = getSloshRight().getAllItems();
      int newSelectedListVTSize = newSelectedListVT.size();
      // nsl is a separate vector, so replacing its last element leaves the vector returned by
      // getAllItems untouched.
      Vector nsl = new Vector();
      for (int i = 0; i < newSelectedListVTSize; i++) {
          nsl.addElement(newSelectedListVT.elementAt(i));
      }

      // determineListChange compares the stored list with the new copy. Its result is read below
      // from myChangeType, myChangeIndex and myChangedItem.
      determineListChange(selectedListVT, nsl);

      // If output column names are required to be unique and they are not
      // then add "_1", "_2", etc. to make them unique.
      if (myChangeType == 1 && getRequireUniqueOutputColumnNames()) {
          String asName = ((ColumnSelectorEditorItem) myChangedItem).getAsName();
          // The name is checked against the list from before the change, so the new item is never
          // compared with itself.
          String uniqueName = getUniqueAsName(asName, selectedListVT, getDatabase());
          if (!asName.equals(uniqueName)) {
              // The item is cloned, so the renamed copy replaces the added element of nsl and the
              // original instance keeps its as-name.
              myChangedItem = ((ColumnSelectorEditorItem) ((ColumnSelectorEditorItem) myChangedItem).clone());
              ((ColumnSelectorEditorItem) myChangedItem).setAsName(uniqueName);
              nsl.setElementAt(myChangedItem, myChangeIndex);
              // The loading flag is saved and restored around setSelectedList, so a nested call of
              // this method returns at once instead of processing the list again.
              boolean oldLoadingSelectedList = myAmLoadingSelectedListFlag;
              myAmLoadingSelectedListFlag = true;
              setSelectedList(nsl);
              myAmLoadingSelectedListFlag = oldLoadingSelectedList;
          }
      }

      // fire the property change event if there was a change in the list
      if (myChangeType != 0) {
          myLastChangeIndex = myChangeIndex;
          myLastChangeType = myChangeType;
          myLastChangedItem = myChangedItem;
          setSelectedListNoRefresh(nsl);
          firePropertyChange(getSelectionPropertyName(), selectedListVT, nsl);
      }

      // determine if edit and delete buttons shall be enabled
      boolean buttonsAreEnabled = false;
      Vector selectedObjects = getSloshRight().getSelectedItems();
      // Edit and delete are offered only when exactly one item is selected and it is a calculated
      // column.
      if (selectedObjects.size() == 1
          && ((ColumnSelectorEditorItem) selectedObjects.elementAt(0)).isCalculatedColumn()) {
          buttonsAreEnabled = true;
      }
      // The buttons exist only if expression support was on when initUI ran.
      if (getSupportColumnExpressions()) {
          myEditButton.setEnabled(buttonsAreEnabled);
          myDeleteButton.setEnabled(buttonsAreEnabled);
      }
      return;
  }

  /**
   * Delete a selected column expression in the selected list.
   */
  
  protected void deleteSelectedColumnExpression() {
      // Verify there is a selection
      Vector selectedItems = getSloshRight().getSelectedItems();
      // Only a single selected calculated column is deleted. Any other selection does nothing.
      if (selectedItems.size() == 1) {
          ColumnSelectorEditorItem selectedItem = (ColumnSelectorEditorItem) selectedItems.elementAt(0);
          if (selectedItem.isCalculatedColumn()) {
            // Remove the item from the calculated column list
              getNonSloshableSelectedList().removeElement(selectedItem);

              // remove the item form the selected list
              int index = getSelectedList().indexOf(selectedItem);
              if (index >= 0) {
                Vector newSelectedListVT = (Vector) getSelectedList().clone();
                newSelectedListVT.removeElementAt(index);

                myLastChangeType = DELETED;
                myLastChangedItem = selectedItem;

                // set the list
                firePropertyChange(getSelectionPropertyName(), getSelectedList(), newSelectedListVT);
                setSelectedList(newSelectedListVT);

                //disable editing buttons
                if (getSupportColumnExpressions()) {
                    myEditButton.setEnabled(false);
                    myDeleteButton.setEnabled(false);
                }
              }
          }
      }
      return;
  }

  /**
   * Edit a selected column expression in the selected list.
   */
  
  protected void editSelectedColumnExpression() {
      // Verify there is a selection
      Vector selectedItems = getSloshRight().getSelectedItems();
      if (selectedItems.size() == 1) {
          ColumnSelectorEditorItem selectedItem = (ColumnSelectorEditorItem) selectedItems.elementAt(0);
          if (selectedItem.isCalculatedColumn()) {
              // Determine the index of the selection
              int index = getSelectedList().indexOf(selectedItem);
              if (index < 0) {
                  return;
              }

              // create the dialog
              if (myEditorDialog == null) {
                  ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(getFrame(), getDatabase(), true);
                  dialog.populateColumnSelector(getAllAvailableList());
                  dialog.setSupportDWCConstants(getSupportDWCConstants());
                  dialog.setSupportFormatDateFunction(getFormatDateFunctionSchema());
                  myEditorDialog = dialog;
              }
              myEditorDialog.setValue(selectedItem.getColumnExpression());
              myEditorDialog.setVisible(true);
              String newValue = (String) myEditorDialog.getValue();

              // replace the definition
              if (newValue != null) {
                  // An expression that is empty after trimming deletes the item. Otherwise the
                  // trimmed text is stored in a clone, leaving the original item unchanged for the
                  // event.
                  if (newValue.trim().length() == 0) {
                      deleteSelectedColumnExpression();
                  }
                  else {
                      // Replace the item
                      Vector oldSelectedList = (Vector) getSelectedList().clone();
                      ColumnSelectorEditorItem newItem = (ColumnSelectorEditorItem) selectedItem.clone();
                      newItem.setColumnExpression(newValue.trim());
                      getSelectedList().setElementAt(newItem, index);
                      myLastChangeType = EDITED;
                      myLastChangedItem = newItem;
                      setSelectedList(getSelectedList());
                      firePropertyChange(getSelectionPropertyName(), oldSelectedList, getSelectedList());
                  }
              }

              // As in addColumnExpression, the dialog is dropped after use, so the next edit
              // rebuilds it from the current settings.
              myEditorDialog = null;
          }
      }
      return;
  }

  /**
   * Change the allAvailableList.
   * 
   * @param newList The list of all available columns.
   */

  public void setAllAvailableList(Vector newList) {
      myAllAvailableList = newList;
  }

  /**
   * Change the derivation dialog.
   * 
   * @param newDialog The new derivation dialog.
   */
  
  public void setEditorDialog(EllipsisDialog newDialog) {
      myEditorDialog = newDialog;
  }

  /**
   * Change the requiring column to be selected flag.
   * 
   * @param newValue The new requiring column to be selected flag.
   */
  
  public void setRequireColumnSelection(boolean newValue) {
      myRequireColumnSelectionFlag = newValue;
      // The table may not exist yet. newSloshRight applies the stored flag when it builds the
      // table.
      if (mySelectedColumnsTable != null) {
          mySelectedColumnsTable.setRequired(newValue);
      }
      return;
  }

  /**
   * Change the flag indicating if output column names must be unique.
   * 
   * @param newValue The new flag indicating if output column names must be unique.
   */
  
  public void setRequireUniqueOutputColumnNames(boolean newValue) {
      myRequireUniqueOutputColumnNamesFlag = newValue;
      return;
  }

  /**
   * Set supportColumnExpressions flag.
   * 
   * @param newValue The new supportColumnExpressions flag.
   */
  
  public void setSupportColumnExpressions(boolean newValue) {
      mySupportColumnExpressionsFlag = newValue;
      return;
  }

  /**
   * Change the support warehouse constants flag.
   * 
   * @param newValue The new support warehouse constants flag.
   */
  
  public void setSupportDWCConstants(boolean newValue) {
      mySupportDWCConstantsFlag = newValue;
      return;
  }

  /**
   * Change the schema containing the format date function.
   * 
   * @param newSchema The new support format date function schema.
   */
  
  public void setSupportFormatDateFunction(String newSchema) {
      myFormatDateFunctionSchema = newSchema;
      return;
  }

  /**
   * Verify that the list is suitable.
   * 
   * @param vt The list to set the selection to.
   */
  
  protected void verifyList(Vector vt) {
      // A null list, or any element that is not a ColumnSelectorEditorItem, is rejected. An empty
      // list is accepted.
      if (vt == null) {
          throw new IllegalArgumentException();
      }

      int vtSize = vt.size();
      for (int i = 0; i < vtSize; i++) {
          if (!(vt.elementAt(i) instanceof ColumnSelectorEditorItem)) {
              throw new IllegalArgumentException();
          }
      }
      return;
  }
}

// Small stand-in for the maker's UI toolkit class AssistTableModel, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.support;

import javax.swing.table.DefaultTableModel;

/**
 * A table model with named columns and no rows at start.
 * Subclasses in the project call getResource(), getOverrideVariableEntryOption() and read a
 * field "table" of their outer class: this class declares no member of those names.
 */
public class AssistTableModel extends DefaultTableModel
{
  public AssistTableModel(String[] columnNames)
  {
    super(columnNames, 0);
  }

  /** Removes all rows. */
  public void clear()
  {
    dataVector.removeAllElements();
    fireTableDataChanged();
  }
}

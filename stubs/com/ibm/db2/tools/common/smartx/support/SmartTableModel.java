// Small stand-in for the maker's UI toolkit class SmartTableModel, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx.support;

import java.util.Hashtable;
import java.util.Vector;

import com.ibm.db2.tools.common.support.AssistTableModel;

/**
 * The model of a SmartTable: column classes set per column, rows read as vectors or arrays.
 */
public class SmartTableModel extends AssistTableModel
{
  private Hashtable columnClasses = new Hashtable();

  public SmartTableModel(String[] columnNames)
  {
    super(columnNames);
  }

  public void setColumnClass(Class c, int column)
  {
    columnClasses.put(new Integer(column), c);
  }

  public Class getColumnClass(int column)
  {
    Class c = (Class) columnClasses.get(new Integer(column));
    return c != null ? c : super.getColumnClass(column);
  }

  /** The row's own value vector. */
  public Vector getRow(int row)
  {
    return (Vector) dataVector.elementAt(row);
  }

  /** A copy of the row's values. */
  public Vector getRowVector(int row)
  {
    return new Vector(getRow(row));
  }

  public Object[] getRowArray(int row)
  {
    return getRow(row).toArray();
  }

  public void replaceRow(int row, Object[] values)
  {
    Vector v = getRow(row);
    v.removeAllElements();
    for (int i = 0; i < values.length; i++)
      v.addElement(values[i]);
    fireTableRowsUpdated(row, row);
  }
}

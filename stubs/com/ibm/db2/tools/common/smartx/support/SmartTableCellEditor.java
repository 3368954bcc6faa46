// Small stand-in for the maker's UI toolkit class SmartTableCellEditor, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx.support;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.SmartTable;

/**
 * The cell editor of a SmartTable: either it hands out the SmartField of the edited cell, its
 * value being the field's text, or it edits with a given combo box.
 */
public class SmartTableCellEditor extends DefaultCellEditor
{
  private SmartTable table;
  private SmartField field;

  public SmartTableCellEditor(SmartTable table)
  {
    super(new SmartField());
    this.table = table;
  }

  public SmartTableCellEditor(SmartTable table, JComboBox combo)
  {
    super(combo);
    this.table = table;
  }

  public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column)
  {
    if (!(getComponent() instanceof SmartField))
      return super.getTableCellEditorComponent(t, value, isSelected, row, column);
    field = (SmartField) table.getEditingComponent(row, t.convertColumnIndexToModel(column));
    field.setText(value == null ? "" : String.valueOf(value));
    return field;
  }

  public Object getCellEditorValue()
  {
    if (!(getComponent() instanceof SmartField))
      return super.getCellEditorValue();
    return field == null ? null : field.getText();
  }
}

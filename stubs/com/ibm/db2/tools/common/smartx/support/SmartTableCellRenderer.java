// Small stand-in for the maker's UI toolkit class SmartTableCellRenderer, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx.support;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.ibm.db2.tools.common.AssistTable;

/**
 * A label renderer, or, when given a combo box, a renderer that shows the value selected in
 * that combo; both coloured as the table's renderers are.
 */
public class SmartTableCellRenderer extends DefaultTableCellRenderer
{
  private JComboBox combo;

  public SmartTableCellRenderer()
  {
  }

  public SmartTableCellRenderer(JComboBox combo)
  {
    this.combo = combo;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column)
  {
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (combo != null)
    {
      combo.setSelectedItem(value);
      c = combo;
    }
    if (table instanceof AssistTable)
      ((AssistTable) table).configureRendererComponent((JComponent) c, isSelected, hasFocus, row, column);
    return c;
  }
}

package com.ibm.sqlassist.common;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Edits a ComboBoxTableCell with one shared combo box, filled with the cell's choices each time.
 * The value returned is the chosen String.
 */
public class ComboBoxTableCellEditor extends DefaultCellEditor
{
   private JComboBox combo;

   public ComboBoxTableCellEditor(JComboBox combo)
   {
      super(combo);
      this.combo = combo;
   }

   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                int row, int column)
   {
      ComboBoxTableCell cell = (ComboBoxTableCell) value;
      combo.removeAllItems();
      String[] items = cell.getItems();
      for (int i = 0; i < items.length; i++)
         combo.addItem(items[i]);
      combo.setSelectedItem(cell.getSelectedItem());
      return combo;
   }

   public Object getCellEditorValue()
   {
      return combo.getSelectedItem();
   }
}

package com.ibm.sqlassist.common;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Shows each CheckBoxTableCell of a list as a check box, checked when its row is selected, and
 * keeps the cell's selected state in step with the row.
 */
public class CheckBoxListCellRenderer extends JCheckBox implements ListCellRenderer
{
   public CheckBoxListCellRenderer()
   {
      setOpaque(true);
   }

   public Component getListCellRendererComponent(JList list, Object value, int index,
                                                 boolean isSelected, boolean hasFocus)
   {
      if (value instanceof CheckBoxTableCell)
         ((CheckBoxTableCell) value).setSelected(isSelected);
      setText(String.valueOf(value));
      setSelected(isSelected);
      setBackground(list.getBackground());
      setForeground(list.getForeground());
      setFont(list.getFont());
      setEnabled(list.isEnabled());
      if (hasFocus)
         setBorder(UIManager.getBorder("List.focusCellHighlightBorder"));
      else
         setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
      setBorderPainted(true);
      return this;
   }
}

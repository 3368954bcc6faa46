package com.ibm.sqlassist.common;

import com.ibm.db2.tools.common.smartx.support.SmartTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Smart table cell renderer for values.
 *
 * This renderer is used by a value table. 
 */

public class ValueTextFieldTableCellRenderer extends SmartTableCellRenderer {



public Component getTableCellRendererComponent(JTable table, 
  Object value, boolean isSelected, boolean hasFocus, int row, int column) {

  // The superclass sets colours and borders for the selection state. Font and text are then
  // overwritten for value cells. Other values keep the superclass rendering.
  super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

  if (value instanceof ValueTextFieldTableCell) {  
	ValueTextFieldTableCell cell = (ValueTextFieldTableCell) value;

    if (cell != null) {

      // Draw the rendered version

      if (cell.isVariable()) {
        setFont(ValueTextField.VARIABLE_FONT);
  		}
      else {
        setFont(ValueTextField.DEFAULT_FONT);
      }
      setText(cell.getText());
    } 
  }

  // The renderer itself is the component painted for every cell.
  return this;
}
    

}

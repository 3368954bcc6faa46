/*
 * Edits a sort-direction cell with a combo box. When editing starts, the cell's localized
 * direction text becomes a combo index; when editing ends, the chosen index becomes that text
 * again.
 */
package com.ibm.sqlassist.support;

import com.ibm.db2.tools.common.AssistTable;
import com.ibm.sqlassist.common.SQLAssistStrings;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * This class is used as the table cell editor for the sort direction field.
 */
public class SortDirectionTableCellEditor extends DefaultCellEditor {

   JComboBox myCombo;

   public SortDirectionTableCellEditor(JComboBox pCombo) {

      super(pCombo);
      myCombo = pCombo;
   
   } // End-SortDirectionTableCellEditor(JComboBox)

   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

      // Only an exact match with the localized ascending text picks index 0, and any other string
      // picks index 1, so the combo must list ascending first. The value must be a non-null String
      // and the table an AssistTable, or the casts fail.
      if (((String)value).equals(SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionAscending))) {
         myCombo.setSelectedIndex(0);
      }   
      else {
         myCombo.setSelectedIndex(1);
      }

      ((AssistTable) table).configureRendererComponent(myCombo,true,true,row,column);
      return myCombo;
   
   } // End-getTableCellEditorComponent(...)

   /** 
   * Returns the cell editor's value.
   */
   public Object getCellEditorValue() {

		String resultVal = null;
		// Index 0 maps back to ascending and every other index, including -1 when nothing is
		// selected, maps to descending.
		if (myCombo.getSelectedIndex() == 0) {
			resultVal = SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionAscending);
		} 
		else {
			resultVal = SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionDescending);
		}
		return resultVal;

   } // End-getCellEditorValue()

} // End-SortDirectionTableCellEditor

package com.ibm.sqlassist.support;

import com.ibm.sqlassist.common.SQLAssistStrings;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * This class is used to render the sort direction
 * for each column in the SortColumnSelector tables
 */
public class SortDirectionRenderer extends JComboBox implements ListCellRenderer, TableCellRenderer {

  /**
   * @serial
   */
  private JLabel myLabel;

  /**
   * These icons are static and reassigned by every new renderer, so all instances share the latest
   * ones.
   */
  protected static Icon myAscendingIcon;
  protected static Icon myDescendingIcon;

  protected boolean selected;

  private static final String copyright = "Licensed Materials -- Property of Example Co.\n(c) Copyright Example Co., 1999.\nAll Rights Reserved.\nUS Government Users Restricted Rights -\nUse, duplication or disclosure restricted by\nGSA ADP Schedule Contract with Example Co.";

  /**
   * Main Constructor Function. Initializes all variables and instantiates all objects given.
   */
  public SortDirectionRenderer() {

    // Icons to use
    myAscendingIcon = SortColumnSelectorItem.getSortAscendingIcon();
    myDescendingIcon = SortColumnSelectorItem.getSortDescendingIcon();

    // Order directions to use
    String[] ascDesc = { SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionAscending),
        SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionDescending) };

    // Ascending is index 0 and descending index 1; getTableCellRendererComponent relies on this
    // order.
    setModel(new DefaultComboBoxModel(ascDesc));

    this.setRenderer(new SortComboBoxRenderer(this));

    // Create the label to render
    myLabel = new JLabel();
    // Opaque so the label paints its own background.
    myLabel.setOpaque(true);
  } // End-SortDirectionRenderer()

  /**
   * Render the sort direction as a centered icon label.
   * 
   * @param list The JList we're painting.
   * @param value The value returned by list.getModel().getElementAt(index).
   * @param index The cells index.
   * @param isSelected True if the specified cell was selected.
   * @param hasFocus True if the specified cell has the focus.
   */
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
      boolean hasFocus) {

    // The value must be a non-null String. Any text other than the ascending text gets the
    // descending icon, including unknown values.
    if (((String) value).equals(SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionAscending))) {
      // The same label is reused for every cell. When an icon is unavailable the label keeps
      // whatever icon it last had.
      if (myAscendingIcon != null) {
        myLabel.setIcon(myAscendingIcon);
      }
    }

    else {

      if (myDescendingIcon != null) {
        myLabel.setIcon(myDescendingIcon);
      }
    }

    // Selection and focus are ignored, so every cell looks the same.
    myLabel.setHorizontalAlignment(SwingConstants.CENTER);
    return myLabel;

  } // End-getListCellRendererComponent(JList,Object,int,boolean,boolean)

  /**
   * Select the sort direction of the cell in this combo box.
   * 
   * @param table The JTable.
   * @param value The value assigned to cell.
   * @param isSelected True if cell is selected.
   * @param hasFocus True if cell has focus.
   * @param row The row of the cell to render.
   * @param column The column of the cell to render.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {

    if (((String) value).equals(SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionAscending))) {
      setSelectedIndex(0);
    }

    else {

      setSelectedIndex(1);
    }

    // The same combo box is returned for every cell, so its selection is set on each call before
    // painting.
    return this;

  } // TableCellRendererComponent(JTable,Object,boolean,boolean,int,int)

} // End-SortDirectionRenderer

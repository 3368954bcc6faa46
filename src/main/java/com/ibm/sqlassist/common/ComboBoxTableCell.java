package com.ibm.sqlassist.common;

/**
 * Value of a table cell edited with a combo box: the choices, the chosen one and the object
 * (a ColumnObject) the row stands for.
 */
public class ComboBoxTableCell
{
   private String[] items;
   private int selectedIndex;
   private Object object;

   public ComboBoxTableCell(String[] items, int selectedIndex, Object object)
   {
      this.items = items;
      this.selectedIndex = selectedIndex;
      this.object = object;
   }

   public String[] getItems()
   {
      return items;
   }

   // the chosen item, null when there is none
   public String getSelectedItem()
   {
      if (selectedIndex < 0 || selectedIndex >= items.length)
         return null;
      return items[selectedIndex];
   }

   // chooses the item when it is one of the choices, otherwise keeps the choice
   public void setSelectedItem(String item)
   {
      for (int i = 0; i < items.length; i++)
      {
         if (items[i].equals(item))
         {
            selectedIndex = i;
            return;
         }
      }
   }

   public Object getObject()
   {
      return object;
   }

   public String toString()
   {
      return String.valueOf(getSelectedItem());
   }
}

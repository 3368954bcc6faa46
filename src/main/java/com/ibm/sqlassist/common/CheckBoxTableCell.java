package com.ibm.sqlassist.common;

/**
 * An item of a check box list: its text and whether it is checked.
 */
public class CheckBoxTableCell
{
   private String text;
   private boolean selected;

   public CheckBoxTableCell(String text, boolean selected)
   {
      this.text = text;
      this.selected = selected;
   }

   public String getText()
   {
      return text;
   }

   public boolean isSelected()
   {
      return selected;
   }

   public void setSelected(boolean selected)
   {
      this.selected = selected;
   }

   public String toString()
   {
      return text;
   }
}

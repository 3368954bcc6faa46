package com.ibm.sqlassist.support;

/**
 * Value of the name cell of the sort columns table. The flag tells whether the name is that of a
 * result column (its output name or expression).
 */
public class SortColumnNSelectorNameColumn
{
   private String myName;
   private boolean myResultColumnItemFlag;

   public SortColumnNSelectorNameColumn( String name, boolean isResultColumnItem )
   {
      myName = name;
      myResultColumnItemFlag = isResultColumnItem;
   }

   public String getName()
   {
      return myName;
   }

   public boolean isResultColumnItem()
   {
      return myResultColumnItemFlag;
   }

   public String toString()
   {
      return myName;
   }
}

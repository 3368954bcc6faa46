package com.ibm.sqlassist.support;

import javax.swing.ImageIcon;

/**
 * A sort (ORDER BY) column with its sort direction. Equality ignores the direction and the
 * output name.
 */
public class SortColumnSelectorItem extends ColumnSelectorEditorItem
{
   private static ImageIcon classSortAscendingIcon;
   private static ImageIcon classSortDescendingIcon;

   private String mySortDirection;

   // constructor for a calculated column
   public SortColumnSelectorItem( String sortDirection, String expression )
   {
      super( expression );
      mySortDirection = sortDirection;
   }

   // constructor for a column of a table
   public SortColumnSelectorItem( String sortDirection, String tableName, String columnName )
   {
      super( tableName, columnName );
      mySortDirection = sortDirection;
   }

   // the text of OrderDirectionAscending or OrderDirectionDescending
   public String getSortDirection()
   {
      return mySortDirection;
   }

   public void setSortDirection( String sortDirection )
   {
      mySortDirection = sortDirection;
   }

   public static ImageIcon getSortAscendingIcon()
   {
      return classSortAscendingIcon;
   }

   public static void setSortAscendingIcon( ImageIcon icon )
   {
      classSortAscendingIcon = icon;
   }

   public static ImageIcon getSortDescendingIcon()
   {
      return classSortDescendingIcon;
   }

   public static void setSortDescendingIcon( ImageIcon icon )
   {
      classSortDescendingIcon = icon;
   }
}

package com.ibm.sqlassist.support;

import javax.swing.ImageIcon;

/**
 * A column of a table, or a calculated column (an expression), as listed by the column
 * selectors.
 */
public class ColumnSelectorItem extends SelectorItem
{
   private static ImageIcon classTableIcon;
   private static ImageIcon classColumnIcon;

   protected String myTableName;
   protected String myName;
   protected boolean myCalculatedFlag;

   // constructor for a calculated column
   public ColumnSelectorItem( String expression )
   {
      myTableName = "";
      myName = expression;
      myCalculatedFlag = true;
   }

   // constructor for a column of a table (the table may be qualified or a correlation name)
   public ColumnSelectorItem( String tableName, String columnName )
   {
      myTableName = (tableName == null) ? "" : tableName;
      myName = columnName;
      myCalculatedFlag = false;
   }

   public String getTableName()
   {
      return myTableName;
   }

   public String getName()
   {
      return myName;
   }

   public boolean isCalculatedColumn()
   {
      return myCalculatedFlag;
   }

   // table.column, or the name (expression) alone when there is no table
   public String getColumnExpression()
   {
      if ( myTableName.length() == 0 )
         return myName;
      return myTableName + "." + myName;
   }

   public static ImageIcon getTableIcon()
   {
      return classTableIcon;
   }

   public static void setTableIcon( ImageIcon icon )
   {
      classTableIcon = icon;
   }

   public static ImageIcon getColumnIcon()
   {
      return classColumnIcon;
   }

   public static void setColumnIcon( ImageIcon icon )
   {
      classColumnIcon = icon;
   }

   // equal when both are calculated or not and the column expressions are equal
   public boolean equals( Object obj )
   {
      if ( !(obj instanceof ColumnSelectorItem) )
         return false;
      ColumnSelectorItem other = (ColumnSelectorItem) obj;
      return myCalculatedFlag == other.myCalculatedFlag
         && getColumnExpression().equals( other.getColumnExpression() );
   }

   public int hashCode()
   {
      return getColumnExpression().hashCode();
   }

   public String toString()
   {
      return getColumnExpression();
   }
}

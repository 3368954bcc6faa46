package com.ibm.sqlassist.support;

/**
 * A selected result column with its output (AS) name.
 */
public class ColumnSelectorEditorItem extends ColumnSelectorItem
{
   private String myAsName;

   // constructor for a calculated column, no output name
   public ColumnSelectorEditorItem( String expression )
   {
      super( expression );
      myAsName = "";
   }

   // constructor for a column of a table, the output name is the column name
   public ColumnSelectorEditorItem( String tableName, String columnName )
   {
      super( tableName, columnName );
      myAsName = columnName;
   }

   public String getAsName()
   {
      return myAsName;
   }

   public void setAsName( String asName )
   {
      myAsName = (asName == null) ? "" : asName;
   }

   // replaces the expression of a calculated column
   public void setColumnExpression( String expression )
   {
      myTableName = "";
      myName = expression;
   }
}

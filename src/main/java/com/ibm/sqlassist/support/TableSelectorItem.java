package com.ibm.sqlassist.support;

import javax.swing.ImageIcon;

/**
 * A table or view with its schema and an optional alias (correlation name), as listed by the
 * table selectors.
 */
public class TableSelectorItem extends SelectorItem
{
   /** minimum row height of the schema/table tree */
   public static final int SCHEMA_ICON_VISIBLE_HEIGHT = 18;

   private static ImageIcon classSchemaIcon;
   private static ImageIcon classTableIcon;

   private String mySchemaName;
   private String myName;
   private String myAliasName;

   // constructor, no alias
   public TableSelectorItem( String schemaName, String name )
   {
      this( schemaName, name, "" );
   }

   // constructor
   public TableSelectorItem( String schemaName, String name, String aliasName )
   {
      mySchemaName = (schemaName == null) ? "" : schemaName;
      myName = name;
      setAliasName( aliasName );
   }

   public String getSchemaName()
   {
      return mySchemaName;
   }

   public String getName()
   {
      return myName;
   }

   // "" when the table has no alias
   public String getAliasName()
   {
      return myAliasName;
   }

   public void setAliasName( String aliasName )
   {
      myAliasName = (aliasName == null) ? "" : aliasName;
   }

   // schema.name, or the name alone when there is no schema
   public String getFullName()
   {
      if ( mySchemaName.equals("") )
         return myName;
      return mySchemaName + "." + myName;
   }

   public TableSelectorItem copy()
   {
      return (TableSelectorItem) clone();
   }

   public static ImageIcon getSchemaIcon()
   {
      return classSchemaIcon;
   }

   public static void setSchemaIcon( ImageIcon icon )
   {
      classSchemaIcon = icon;
   }

   public static ImageIcon getTableIcon()
   {
      return classTableIcon;
   }

   public static void setTableIcon( ImageIcon icon )
   {
      classTableIcon = icon;
   }

   // equal when schema, name and alias are equal
   public boolean equals( Object obj )
   {
      if ( !(obj instanceof TableSelectorItem) )
         return false;
      TableSelectorItem other = (TableSelectorItem) obj;
      return mySchemaName.equals( other.mySchemaName ) && myName.equals( other.myName )
         && myAliasName.equals( other.myAliasName );
   }

   public int hashCode()
   {
      return getFullName().hashCode() ^ myAliasName.hashCode();
   }

   public String toString()
   {
      return (myAliasName.length() > 0) ? myAliasName : getFullName();
   }
}

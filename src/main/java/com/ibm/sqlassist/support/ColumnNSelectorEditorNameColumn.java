package com.ibm.sqlassist.support;

/**
 * Value of the name cell of the result columns table: the output name shown and the column
 * name it started from.
 */
public class ColumnNSelectorEditorNameColumn
{
   private String myName;
   private String myInitialName;
   private String myOriginalName;

   public ColumnNSelectorEditorNameColumn( String name, String originalName )
   {
      myName = name;
      myInitialName = name;
      myOriginalName = originalName;
   }

   public String getName()
   {
      return myName;
   }

   public void setName( String name )
   {
      myName = name;
   }

   public String getOriginalName()
   {
      return myOriginalName;
   }

   // true when the name differs from the one this cell was built with
   public boolean isNameChanged()
   {
      return !String.valueOf( myName ).equals( myInitialName );
   }

   public String toString()
   {
      return myName;
   }
}

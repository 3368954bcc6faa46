package com.ibm.sqlassist.support;

import com.ibm.sqlassist.common.Utilities;

/**
 * Splits qualified table and column names at the '.' outside double quotes, with the rules of
 * Utilities.parseSchemaTableColumn. Quotes are kept as written; a missing part is "".
 */
public class DBIdentifierParser
{
   private DBIdentifierParser() {}

   // returns { qualifier, name }
   public static String[] parseTableId( String id )
   {
      if ( id == null )
         id = "";
      return new String[] { Utilities.parseSchemaTableColumn( id, true ),
                            Utilities.parseSchemaTableColumn( id, false ) };
   }

   // returns { schema, table, column }
   public static String[] parseColumnId( String id )
   {
      String[] tableAndColumn = parseTableId( id );
      String[] schemaAndTable = parseTableId( tableAndColumn[0] );
      return new String[] { schemaAndTable[0], schemaAndTable[1], tableAndColumn[1] };
   }
}

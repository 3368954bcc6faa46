/*
 * Checks how DBIdentifierParser splits table and column identifiers at dots. Dots inside
 * double-quoted parts do not split, and missing leading parts come back as the empty literal,
 * which callers compare by reference.
 */
package com.ibm.sqlassist.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DBIdentifierParserTest
{
   @Test
   public void quotedNamesWithDotsStayWhole()
   {
      // Quotes are kept in the parts, and the dot inside each quoted part is not a separator.
      assertArrayEquals( new String[] { "\"MY.SCHEMA\"", "\"T.1\"" },
                         DBIdentifierParser.parseTableId( "\"MY.SCHEMA\".\"T.1\"" ) );
      assertArrayEquals( new String[] { "S", "\"A.B\"", "C" },
                         DBIdentifierParser.parseColumnId( "S.\"A.B\".C" ) );
      assertArrayEquals( new String[] { "\"X.Y\"", "T", "\"C.D\"" },
                         DBIdentifierParser.parseColumnId( "\"X.Y\".T.\"C.D\"" ) );
   }

   @Test
   public void missingPartsAreTheEmptyLiteral()
   {
      String[] parts = DBIdentifierParser.parseColumnId( "T.C" );
      // With only two parts given, the schema slot in front is empty.
      assertArrayEquals( new String[] { "", "T", "C" }, parts );
      // the tabs test parts[0] != "" by reference
      assertSame( "", parts[0] );
      assertSame( "", DBIdentifierParser.parseTableId( "E" )[0] );
      // A null identifier gives empty schema and table parts instead of failing.
      assertArrayEquals( new String[] { "", "" }, DBIdentifierParser.parseTableId( null ) );
   }
}

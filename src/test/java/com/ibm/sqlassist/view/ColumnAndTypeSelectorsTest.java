/*
 * Checks two selectors of the view. The column tree must group columns under their own table even
 * when the input alternates tables. The statement type selector must refuse a type missing from
 * its supported list, even when that type is enabled.
 */
package com.ibm.sqlassist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.sqlassist.support.ColumnSelectorItem;

import java.util.Vector;

import org.junit.Test;

/** The condition tab's column tree and the tables tab's statement type choice. */
public class ColumnAndTypeSelectorsTest
{
   @Test
   public void columnsGoUnderTheirOwnTableWhenTablesAlternate()
   {
      ColumnSelector selector = new ColumnSelector();
      Vector columns = new Vector();
      columns.addElement( new ColumnSelectorItem( "A", "X" ) );
      columns.addElement( new ColumnSelectorItem( "B", "Y" ) );
      columns.addElement( new ColumnSelectorItem( "A", "Z" ) );
      columns.addElement( new ColumnSelectorItem( "B", "W" ) );
      selector.setAvailableColumns( columns );
      // Each table's columns are grouped in their first-seen order: A's X and Z, then B's Y and W.
      assertEquals( "[A.X, A.Z, B.Y, B.W]", selector.getAvailableColumns().toString() );
   }

   @Test
   public void typesLeftOutOfTheSupportedListAreNotOffered()
   {
      // as the tables tab builds it when DELETE is not displayed
      SQLStatementTypeSelector selector = new SQLStatementTypeSelector(
         new int[] { SQLStatementTypeSelector.SELECT, SQLStatementTypeSelector.INSERT, SQLStatementTypeSelector.UPDATE } );
      // Enables all four types, so only the supported list keeps DELETE out.
      for ( int i = 0; i < 4; i++ )
         selector.setEnabled( i, true );
      selector.setSelected( SQLStatementTypeSelector.DELETE );
      assertFalse( selector.isSupported( SQLStatementTypeSelector.DELETE ) );
      // Selecting the unsupported DELETE leaves the previous selection, SELECT, in place.
      assertEquals( SQLStatementTypeSelector.SELECT, selector.getSelected() );
      selector.setSelected( SQLStatementTypeSelector.UPDATE );
      // A supported type is still selected normally.
      assertEquals( SQLStatementTypeSelector.UPDATE, selector.getSelected() );
   }
}

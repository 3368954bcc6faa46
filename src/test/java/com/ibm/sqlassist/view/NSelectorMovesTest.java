/*
 * Drives the selectors' slosh buttons and editable right-hand tables as a user would, and records
 * each selection event the selectors fire. A listener attached after the lists are set turns each
 * event into "type index item", so setup does not count. Helpers select tree leaves by text, find
 * the right-hand JTable, and press buttons by index. The assertions show that add is 0, remove is
 * 2 and remove all is 3, and that events of type 1 add, 2 remove and 4 rename an alias.
 */
package com.ibm.sqlassist.view;

import static org.junit.Assert.assertEquals;

import com.ibm.db2.tools.common.SloshBucketDefaultTree;
import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.support.ColumnSelectorEditorItem;
import com.ibm.sqlassist.support.ColumnSelectorItem;
import com.ibm.sqlassist.support.SelectorItem;
import com.ibm.sqlassist.support.SortColumnSelectorItem;
import com.ibm.sqlassist.support.TableSelectorItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.Test;

/**
 * Moves between the two sides of the first commit's selectors, as the user makes them through
 * the slosh buttons, and the change each move reports to the tabs.
 */
public class NSelectorMovesTest
{
   // "type index item" of each selection event, read as the tabs read them
   private final Vector events = new Vector();

   private void listen( final DefaultNSelector selector )
   {
      // Reads the last change from the selector during the event, so the text reflects the state
      // at firing time.
      selector.addPropertyChangeListener( DefaultNSelector.getSelectionPropertyName(), new PropertyChangeListener()
      {
         public void propertyChange( PropertyChangeEvent e )
         {
            SelectorItem item = selector.getLastChangedItem();
            // Tables show "full name/alias"; an empty alias leaves nothing after the slash.
            String name = (item instanceof TableSelectorItem)
               ? ((TableSelectorItem) item).getFullName() + "/" + ((TableSelectorItem) item).getAliasName()
               : String.valueOf( item );
            events.addElement( selector.getLastChangeType() + " " + selector.getLastChangeIndex() + " " + name );
         }
      } );
   }

   /**
    * Every table lives in the same schema, so items differ only by name.
    */
   private static Vector tables( String[] names )
   {
      Vector v = new Vector();
      for ( int i = 0; i < names.length; i++ )
         v.addElement( new TableSelectorItem( "DB2USER", names[i] ) );
      return v;
   }

   // selects the tree leaves with these texts
   private static void selectLeft( DefaultNSelector selector, String[] leaves )
   {
      // Matches only rows the tree currently shows, and selects every row whose leaf text equals a
      // wanted text.
      JTree tree = ((SloshBucketDefaultTree) selector.getSloshLeft()).getTree();
      tree.clearSelection();
      for ( int i = 0; i < tree.getRowCount(); i++ )
         for ( int j = 0; j < leaves.length; j++ )
            if ( tree.getPathForRow(i).getLastPathComponent().toString().equals( leaves[j] ) )
               tree.addSelectionRow( i );
   }

   private static JTable rightTable( DefaultNSelector selector )
   {
      // The right side's container is the JTable that users edit.
      return (JTable) ((com.ibm.db2.tools.common.SloshBucketAbstractTable) selector.getSloshRight()).getContainer();
   }

   private static void click( DefaultNSelector selector, int button )
   {
      selector.getButtonsPanel().getButton( button ).doClick();
   }

   @Test
   public void tablesMoveOneEventEach()
   {
      TableNSelector selector = new TableNSelector();
      selector.setAvailableList( tables( new String[] { "DEPARTMENT", "EMPLOYEE", "ORG", "STAFF" } ) );
      selector.setSelectedList( tables( new String[] { "DEPARTMENT" } ) );
      listen( selector );

      // two tables added with one press: one event for each, in order
      selectLeft( selector, new String[] { "ORG", "STAFF" } );
      click( selector, 0 );
      // DEPARTMENT holds index 0, so ORG and STAFF take 1 and 2, one event each.
      assertEquals( "[1 1 DB2USER.ORG/, 1 2 DB2USER.STAFF/]", events.toString() );

      // a table selected a second time gets a unique alias (no database here)
      events.clear();
      selectLeft( selector, new String[] { "DEPARTMENT" } );
      click( selector, 0 );
      // A second DEPARTMENT at index 3 gets the alias DEPARTMENT_1, with the name plus "_1".
      assertEquals( "[1 3 DB2USER.DEPARTMENT/DEPARTMENT_1]", events.toString() );
      // The alias is shown in the first column of the new row.
      assertEquals( "DEPARTMENT_1", rightTable( selector ).getModel().getValueAt( 3, 0 ) );

      // removing the second row
      events.clear();
      rightTable( selector ).setRowSelectionInterval( 1, 1 );
      click( selector, 2 );
      // Row 1 is ORG, leaving four minus one, three, selected.
      assertEquals( "[2 1 DB2USER.ORG/]", events.toString() );
      assertEquals( 3, selector.getSelectedList().size() );
      // the available tree keeps every table
      assertEquals( 4, selector.getSloshLeft().getAllItems().size() );
   }

   @Test
   public void renamingATableAlias()
   {
      TableNSelector selector = new TableNSelector();
      selector.setAvailableList( tables( new String[] { "DEPARTMENT", "EMPLOYEE" } ) );
      selector.setSelectedList( tables( new String[] { "DEPARTMENT", "EMPLOYEE" } ) );
      listen( selector );

      // Edits the alias cell of row 1 directly, which is reported as type 4.
      rightTable( selector ).getModel().setValueAt( "E", 1, 0 );
      assertEquals( "[4 1 DB2USER.EMPLOYEE/E]", events.toString() );
      assertEquals( "E", ((TableSelectorItem) selector.getSelectedList().elementAt(1)).getAliasName() );

      // the same text again changes nothing
      rightTable( selector ).getModel().setValueAt( "E", 1, 0 );
      // Setting the same alias again fires no event.
      assertEquals( 1, events.size() );
   }

   @Test
   public void mandatoryGroupColumnsStaySelected()
   {
      // The mandatory list is set before the full list, so B is put straight on the selected side.
      GroupColumnNSelector selector = new GroupColumnNSelector( false );
      Vector all = new Vector();
      all.addElement( new ColumnSelectorItem( "T", "A" ) );
      all.addElement( new ColumnSelectorItem( "T", "B" ) );
      all.addElement( new ColumnSelectorItem( "T", "C" ) );
      Vector mandatory = new Vector();
      mandatory.addElement( new ColumnSelectorItem( "T", "B" ) );
      selector.setNonSummaryResultColumnsList( mandatory );
      selector.setAllAvailableColumnsList( all );
      assertEquals( "[T.B]", selector.getSelectedList().toString() );
      assertEquals( "[T.A, T.C]", selector.getAvailableList().toString() );
      listen( selector );

      // a column moved over leaves the available tree
      selectLeft( selector, new String[] { "C" } );
      click( selector, 0 );
      assertEquals( "[1 1 T.C]", events.toString() );
      // The moved C leaves the tree, and only A is left available.
      assertEquals( "[T.A]", selector.getSloshLeft().getAllItems().toString() );

      // "remove all" moves only the column that is not mandatory
      events.clear();
      click( selector, 3 );
      // Remove all reports C alone at index 1, and mandatory B stays selected.
      assertEquals( "[2 1 T.C]", events.toString() );
      assertEquals( "[T.B]", selector.getSelectedList().toString() );
   }

   @Test
   public void sortDirectionOfASortColumn()
   {
      String asc = SQLAssistStrings.getText( SQLAssistStrings.OrderDirectionAscending );
      String desc = SQLAssistStrings.getText( SQLAssistStrings.OrderDirectionDescending );
      SortColumnNSelector selector = new SortColumnNSelector();
      Vector output = new Vector();
      output.addElement( new SortColumnSelectorItem( asc, "T", "A" ) );
      output.addElement( new SortColumnSelectorItem( asc, "T", "B" ) );
      for ( int i = 0; i < output.size(); i++ )
         ((SortColumnSelectorItem) output.elementAt(i)).setAsName( "" );
      // No columns are listed before the output columns, so B's move lands at index 0.
      selector.setAllAvailableColumns( new Vector(), output );
      listen( selector );

      selectLeft( selector, new String[] { "B" } );
      click( selector, 0 );
      assertEquals( "[1 0 T.B]", events.toString() );

      rightTable( selector ).getModel().setValueAt( desc, 0, 0 );
      // Changing the direction cell fires its own change type for the same row and item.
      assertEquals( "[1 0 T.B, " + SortColumnNSelector.SORT_DIRECTION_CHANGED + " 0 T.B]", events.toString() );
      assertEquals( SortColumnNSelector.SORT_DIRECTION_CHANGED, selector.getLastChangeType() );
      assertEquals( desc, selector.getLastChangedSortColumn().getSortDirection() );
      assertEquals( desc, ((SortColumnSelectorItem) selector.getSelectedList().elementAt(0)).getSortDirection() );
   }
   @Test
   public void insertedResultColumnGetsAUniqueNameInItsRow() throws Exception
   {
      // An in-memory database, needed only by the editor's constructor.
      DatabaseObject db = new DatabaseObject( "", "", "org.h2.Driver", "jdbc:h2:mem:nselector" );
      ColumnNSelectorEditor selector = new ColumnNSelectorEditor( db );
      // Makes an added column that clashes with an existing output name get a new one.
      selector.setRequireUniqueOutputColumnNames( true );
      Vector available = new Vector();
      available.addElement( new ColumnSelectorEditorItem( "U", "A" ) );
      Vector selected = new Vector();
      selected.addElement( new ColumnSelectorEditorItem( "T", "A" ) );
      selected.addElement( new ColumnSelectorEditorItem( "T", "B" ) );
      selector.setAvailableList( available );
      selector.setSelectedList( selected );
      listen( selector );

      // inserted after the selected first row
      rightTable( selector ).setRowSelectionInterval( 0, 0 );
      selectLeft( selector, new String[] { "A" } );
      click( selector, 0 );
      assertEquals( "[1 1 U.A]", events.toString() );
      Vector list = selector.getSelectedList();
      assertEquals( "[T.A, U.A, T.B]", list.toString() );
      // A is already used by T.A, so U.A becomes A_1.
      assertEquals( "A_1", ((ColumnSelectorEditorItem) list.elementAt(1)).getAsName() );
      // T.B keeps its name though it moved down a row.
      assertEquals( "B", ((ColumnSelectorEditorItem) list.elementAt(2)).getAsName() );
      db.close();
   }
}

/*
 * Converts columns between ColumnSelectorItem model items and the two bucket forms the base
 * selector moves them between: a three-node tree path (blank root, table node, column node) for
 * the left tree, and a one-element row holding the item for the right table. The left tree
 * bucket's four conversion hooks all go through getModelItemFromSloshLeft and
 * getSloshLeftItemFromModel, so a column moved back to the left is rebuilt as a root/table/column
 * path. An empty table name marks a calculated column on both sides. verifyList limits both lists
 * to ColumnSelectorItem elements, which the casts in the converters rely on.
 */
package com.ibm.sqlassist.view;

import com.ibm.db2.tools.common.SloshBucketDefaultTree;
import com.ibm.db2.tools.common.SloshBucketItemsVectorPanel;
import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.db2.tools.common.smartx.support.SmartTableModel;
import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.support.ColumnSelectorItem;
import com.ibm.sqlassist.support.SASloshBucketTable;
import com.ibm.sqlassist.support.SelectorItem;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * ColumnNSelector lets the user select columns: the available columns are shown as a
 * table/column tree, the selected ones as a list. Each column is in exactly one of the two.
 * The items are ColumnSelectorItem's.
 */
public class ColumnNSelector extends DefaultNSelector
{
   /////////////////
   // CONSTRUCTORS
   /////////////////

   public ColumnNSelector() {}

   public ColumnNSelector( DatabaseObject currentDatabase )
   {
      super(currentDatabase);
   }

   public ColumnNSelector( DatabaseObject currentDatabase, boolean autoUndo )
   {
      super(currentDatabase, autoUndo);
   }

   //////////////////////////
   // PUBLIC INSTANCE METHODS
   //////////////////////////

   // path: root, table node, column node; a column without table is a calculated column
   public SelectorItem getModelItemFromSloshLeft( Object path[] )
   {
      // The path must hold at least three nodes; the table and column names are the node texts.
      String tableName = path[1].toString();
      String columnName = path[2].toString();
      // For example, a path of "", "", "TOTAL" gives the calculated column TOTAL, while "", "EMP",
      // "SALARY" gives the column SALARY of table EMP.
      if ( tableName.length() == 0 )
         return new ColumnSelectorItem( columnName );
      return new ColumnSelectorItem( tableName, columnName );
   }

   // row: the item itself, or the text typed over it
   public SelectorItem getModelItemFromSloshRight( Object row[] )
   {
      // Rows built by getSloshRightItemFromModel hold the item itself; any other cell value is
      // taken as text and becomes a calculated column.
      if ( row[0] instanceof ColumnSelectorItem )
         return (ColumnSelectorItem) row[0];
      return new ColumnSelectorItem( String.valueOf( row[0] ) );
   }

   public Object[] getSloshLeftItemFromModel( SelectorItem item )
   {
      // Throws ClassCastException for any other SelectorItem type.
      ColumnSelectorItem modelItem = (ColumnSelectorItem) item;
      DefaultMutableTreeNode tableNode = new DefaultMutableTreeNode( modelItem.getTableName() );
      // The tree model is built with asksAllowsChildren set, so allowing children makes the table
      // node a folder even when it is empty.
      tableNode.setAllowsChildren( true );
      DefaultMutableTreeNode columnNode = new DefaultMutableTreeNode( modelItem.getName() );
      // Forbidding children makes the column node render as a leaf, which takes the column icon.
      columnNode.setAllowsChildren( false );
      // The blank root matches the blank root the left tree is created with.
      return new Object[] { new DefaultMutableTreeNode( "" ), tableNode, columnNode };
   }

   public Object[] getSloshRightItemFromModel( SelectorItem item )
   {
      // One element, because the right table has a single column.
      return new Object[] { item };
   }

   ///////////////////////
   // PROTECTED METHODS
   ///////////////////////

   protected String getSloshTitleLeft()
   {
      return SQLAssistStrings.getText( SQLAssistStrings.ColumnsAvailableColumns );
   }

   protected String getSloshTitleRight()
   {
      return SQLAssistStrings.getText( SQLAssistStrings.ColumnsSelectedColumns );
   }

   // table and column icons
   protected TreeCellRenderer getTreeCellRendererLeft()
   {
      DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
      // Icons are replaced only when a table icon exists; the leaf icon is then taken even if the
      // column icon is null.
      if ( ColumnSelectorItem.getTableIcon() != null )
      {
         renderer.setClosedIcon( ColumnSelectorItem.getTableIcon() );
         renderer.setOpenIcon( ColumnSelectorItem.getTableIcon() );
         renderer.setLeafIcon( ColumnSelectorItem.getColumnIcon() );
      }
      return renderer;
   }

   // the table/column tree; moved columns leave it
   protected SloshBucketItemsVectorPanel newSloshLeft()
   {
      // The true argument makes the model decide leaves by getAllowsChildren, which the nodes from
      // getSloshLeftItemFromModel set.
      JTree tree = new JTree( new DefaultTreeModel( new DefaultMutableTreeNode( "" ), true ) );
      tree.setCellRenderer( getTreeCellRendererLeft() );
      // Lets the user pick several separate columns and move them in one step.
      tree.getSelectionModel().setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
      SloshBucketDefaultTree treeSlosh = new SloshBucketDefaultTree( getSloshTitleLeft() )
      {
         // Both directions convert the same way for internal and external data: a tree path
         // becomes an item, and an item becomes a fresh path.
         protected Object getExternalData( Object internalData )
         {
            return getModelItemFromSloshLeft( ((TreePath) internalData).getPath() );
         }

         protected Object getInternalData( Object externalData )
         {
            return getModelItemFromSloshLeft( ((TreePath) externalData).getPath() );
         }

         protected Object getFromExternalData( Object item )
         {
            return new TreePath( getSloshLeftItemFromModel( (SelectorItem) item ) );
         }

         protected Object getFromInternalData( Object item )
         {
            return new TreePath( getSloshLeftItemFromModel( (SelectorItem) item ) );
         }
      };
      treeSlosh.setTree( tree );
      // The bucket follows the tree model and its selection so it can track moved columns and
      // enable the move buttons.
      tree.getModel().addTreeModelListener( treeSlosh );
      tree.getSelectionModel().addTreeSelectionListener( treeSlosh );
      return treeSlosh;
   }

   // a one column table of the selected columns
   protected SloshBucketItemsVectorPanel newSloshRight()
   {
      String colNames[] = { SQLAssistStrings.getText( SQLAssistStrings.ColumnsSelectedName ) };
      SmartTable table = new SmartTable( null, new SmartTableModel( colNames ), new String[0], "==", false );
      // Rows keep the order they are given in; the base selector compares the selected list
      // position by position to find what changed.
      table.setSorted( false );
      table.alignColumnHeaders( SwingConstants.LEFT );
      table.adjustLastWidth( false );
      SASloshBucketTable sloshRight = new SASloshBucketTable( this, true, getSloshTitleRight(), true,
                                                              table.getScrollPane() );
      // The bucket listens to the table so edits and selections reach the base selector as
      // property changes.
      table.getModel().addTableModelListener( sloshRight );
      table.getSelectionModel().addListSelectionListener( sloshRight );
      return sloshRight;
   }

   // null, or an element that is not a ColumnSelectorItem, is rejected
   protected void verifyList( Vector list )
   {
      // An empty list passes; only a missing list or a wrong element type is rejected.
      if ( list == null ) throw new IllegalArgumentException();
      for ( int i = 0; i < list.size(); i++ )
      {
         if ( !(list.elementAt(i) instanceof ColumnSelectorItem) )
            throw new IllegalArgumentException();
      }
   }
}

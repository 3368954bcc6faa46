/*
 * Shows the available tables as a two-level tree, with one schema node per distinct schema name
 * and a leaf per table beneath it, and remembers one selected table. setAvailableList rebuilds the
 * tree and then reapplies the remembered item through setSelectedItem, which locates the leaf by
 * schema and name with findPath. myAmLoadingFlag is raised around each of these programmatic tree
 * changes so that valueChanged ignores the selection events they cause. Only a user pick of a leaf
 * replaces the remembered item and fires the property change.
 */
package com.ibm.sqlassist.view;

import com.ibm.sqlassist.support.TableSelectorItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * TableSelector lets the user pick one table from the schema/table tree of the available
 * tables. A pick by the user fires getSelectedItemPropertyName() with the old and new
 * TableSelectorItem; setSelectedItem fires nothing.
 */
public class TableSelector extends JPanel implements TreeSelectionListener
{
   /**
    * Static and not final, so the property name is shared by every TableSelector.
    */
   protected static String mySelectedItemPropertyName = "selectedTable";

   private Vector myAvailableList = new Vector();
   private TableSelectorItem mySelectedItem;
   /**
    * True while the selector changes the tree itself; valueChanged returns at once then, so
    * rebuilds and programmatic selections never fire a property change.
    */
   private boolean myAmLoadingFlag;
   protected JTree myTree;
   protected DefaultTreeModel myTreeModel;

   // constructor
   public TableSelector()
   {
      // With asksAllowsChildren true, the model decides leaf or not from each node's
      // allowsChildren flag: schema nodes are created with true and table nodes with false, which
      // drives the leaf argument the renderer picks icons from.
      myTreeModel = new DefaultTreeModel( new DefaultMutableTreeNode( "" ), true );
      myTree = new JTree( myTreeModel );
      myTree.setRootVisible( false );
      myTree.setShowsRootHandles( true );
      myTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
      // Rows are only raised to the icon height, never lowered.
      if ( myTree.getRowHeight() < TableSelectorItem.SCHEMA_ICON_VISIBLE_HEIGHT )
         myTree.setRowHeight( TableSelectorItem.SCHEMA_ICON_VISIBLE_HEIGHT );
      myTree.setCellRenderer( new DefaultTreeCellRenderer()
      {
         public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel,
               boolean expanded, boolean leaf, int row, boolean hasFocus )
         {
            // Table leaves show the item's name instead of the user object's toString; schema
            // nodes already hold the schema name as a String.
            Object obj = ((DefaultMutableTreeNode) value).getUserObject();
            if ( obj instanceof TableSelectorItem )
               value = ((TableSelectorItem) obj).getName();
            super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
            // Icons are replaced only when a schema icon is available; leaves get the table icon
            // and schema nodes the schema icon.
            if ( TableSelectorItem.getSchemaIcon() != null )
               setIcon( leaf ? TableSelectorItem.getTableIcon() : TableSelectorItem.getSchemaIcon() );
            return this;
         }
      } );
      myTree.addTreeSelectionListener( this );
      setLayout( new BorderLayout() );
      add( new JScrollPane( myTree ), BorderLayout.CENTER );
   }

   public static String getSelectedItemPropertyName()
   {
      return mySelectedItemPropertyName;
   }

   public Vector getAvailableList()
   {
      return myAvailableList;
   }

   // sets the Vector of TableSelectorItem and rebuilds the tree
   public void setAvailableList( Vector availableList )
   {
      // Keeps the caller's Vector itself, which getAvailableList returns.
      myAvailableList = availableList;
      DefaultMutableTreeNode root = new DefaultMutableTreeNode( "" );
      for ( int i = 0; i < availableList.size(); i++ )
      {
         TableSelectorItem item = (TableSelectorItem) availableList.elementAt(i);
         DefaultMutableTreeNode schemaNode = null;
         // Searches the existing schema nodes, so tables of one schema group under one node even
         // when not adjacent, in first-appearance order: A.T1, B.T2, A.T3 gives A with T1 and T3,
         // then B with T2.
         for ( int j = 0; j < root.getChildCount() && schemaNode == null; j++ )
         {
            if ( item.getSchemaName().equals( ((DefaultMutableTreeNode) root.getChildAt(j)).getUserObject() ) )
               schemaNode = (DefaultMutableTreeNode) root.getChildAt(j);
         }
         if ( schemaNode == null )
         {
            schemaNode = new DefaultMutableTreeNode( item.getSchemaName(), true );
            root.add( schemaNode );
         }
         schemaNode.add( new DefaultMutableTreeNode( item, false ) );
      }
      myAmLoadingFlag = true;
      myTreeModel.setRoot( root );
      // getRowCount is re-read each pass; expanding a schema row inserts its table rows right
      // after it, and expanding those leaves changes nothing, so every schema ends up expanded.
      for ( int i = 0; i < myTree.getRowCount(); i++ )
         myTree.expandRow( i );
      myAmLoadingFlag = false;
      // Reselects the remembered table in the new tree; if it is no longer listed, the selection
      // is cleared but the item stays remembered.
      setSelectedItem( mySelectedItem );
   }

   public TableSelectorItem getSelectedItem()
   {
      return mySelectedItem;
   }

   // selects the table with the same schema and name, null clears the selection
   public void setSelectedItem( TableSelectorItem item )
   {
      // Stored even when no leaf matches, so a later setAvailableList that contains the table
      // selects it.
      mySelectedItem = item;
      myAmLoadingFlag = true;
      TreePath path = (item == null) ? null : findPath( item );
      if ( path == null )
         myTree.clearSelection();
      else
      {
         myTree.setSelectionPath( path );
         myTree.scrollPathToVisible( path );
      }
      myAmLoadingFlag = false;
   }

   // the path of the leaf with the item's schema and name, or null
   protected TreePath findPath( TableSelectorItem item )
   {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) myTreeModel.getRoot();
      // Walks the leaves depth first and returns the first match; an empty tree yields only the
      // root, whose "" user object never matches.
      for ( DefaultMutableTreeNode leaf = root.getFirstLeaf(); leaf != null; leaf = leaf.getNextLeaf() )
      {
         Object obj = leaf.getUserObject();
         // Matches on schema and name rather than identity, so a copied or separately built item
         // still finds its leaf.
         if ( obj instanceof TableSelectorItem
              && ((TableSelectorItem) obj).getSchemaName().equals( item.getSchemaName() )
              && ((TableSelectorItem) obj).getName().equals( item.getName() ) )
            return new TreePath( leaf.getPath() );
      }
      return null;
   }

   // a user pick of a table fires the property change, a pick of a schema is undone
   public void valueChanged( TreeSelectionEvent e )
   {
      if ( myAmLoadingFlag )
         return;
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) myTree.getLastSelectedPathComponent();
      if ( node == null )
         return;
      // A schema node was picked: the remembered table (or no selection) is restored with the flag
      // raised, so no event follows.
      if ( !(node.getUserObject() instanceof TableSelectorItem) )
      {
         setSelectedItem( mySelectedItem );
         return;
      }
      TableSelectorItem oldItem = mySelectedItem;
      // Stores copy() of the leaf's item rather than the tree's own object.
      mySelectedItem = ((TableSelectorItem) node.getUserObject()).copy();
      // Following JComponent rules, no event is delivered when old and new are both non-null and
      // equal.
      firePropertyChange( getSelectedItemPropertyName(), oldItem, mySelectedItem );
   }
}

package com.ibm.sqlassist.view;

import com.ibm.db2.tools.common.SloshBucket4ButtonsPanel;
import com.ibm.db2.tools.common.SloshBucketAbstractTable;
import com.ibm.db2.tools.common.SloshBucketDefaultTree;
import com.ibm.db2.tools.common.SloshBucketItemsVectorPanel;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.db2.tools.common.smartx.support.SmartConstraints;
import com.ibm.db2.tools.common.smartx.support.SmartManager;
import com.ibm.db2.tools.common.smartx.support.SmartTableModel;
import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.support.DBIdentifierParser;
import com.ibm.sqlassist.support.SASloshBucketTable;
import com.ibm.sqlassist.support.SelectorItem;
import com.ibm.sqlassist.support.TableSelectorItem;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * TableNSelector acts as an experience for the user to select table and views 
 * and any associated values from a list.  The list of available tables comes from 
 * the model.  The selected list is composed of TableSelectorItem's.
 *
 */
public class TableNSelector extends DefaultNSelector
{

   //////////////
   // CONSTANTS
   //////////////
   /** lastChangeType for an alias rename */
   public static final int RENAMED    = 4;

   protected static final int  classTMSHighChangeTypeEnum = 4;

   // maximum number of tables that can be selected
   protected static int classMaxSelectedTables = 15;

   //////////////////
   // MEMBER FIELDS
   //////////////////
   // line table which holds the selected tables and their values
   protected SmartTable   table;

   // name of the property fired when the selected list changes
   static
   {
      // Runs when the class is loaded, before any instance exists.
      mySelectedListPropertyName = "selectedTablesList";
   }

   /////////////////
   // CONSTRUCTORS
   /////////////////

   // constructor
   public TableNSelector() {}

   // constructor
   public TableNSelector( DatabaseObject currentDatabase ) 
   {
      super(currentDatabase);
   } // end of constructor

   //////////////////////////
   // PUBLIC INSTANCE METHODS
   //////////////////////////

   // Called to extract the values from the left TreePath in the Slosh.
   public SelectorItem getModelItemFromSloshLeft( Object path[] )
   {
      // Expects a path of at least three nodes: the root at 0, the schema node at 1 and the table
      // leaf at 2. A shorter path throws. The result carries only the schema and table name, with
      // no alias.
      DefaultMutableTreeNode internalNode = (DefaultMutableTreeNode) path[1];
      DefaultMutableTreeNode leafNode = (DefaultMutableTreeNode) path[2];
      String schemaName = internalNode.toString();
      String tableName = leafNode.toString();
      
      return new TableSelectorItem( schemaName, tableName );
   } // end of getModelItemFromSloshLeft( Object[] )

   // Called to extract the values from the right row in the Slosh.
   public SelectorItem getModelItemFromSloshRight( Object obj[] )
   {

      String fullName        = (String) obj[1];  // fullname of table
      String tblName, schemaName;                // tablename and schemaname
      String aliasName = "";                     // alias name

      // get tablename and schemaname from the fullname
      String schemaAndTable[] = DBIdentifierParser.parseTableId( fullName );
      schemaName  = schemaAndTable[0];
      tblName     = schemaAndTable[1];

      // check for rename (the shown name differs from the table name)
      if ( !schemaAndTable[1].equals(obj[0]) ) 
         aliasName = (String) obj[0];

      return new TableSelectorItem( schemaName,
                                    tblName,
                                    aliasName );
   } // end of getModelItemFromSloshRight( Object[] )

   // Called to convert the TableSelectorItem into a path for the left tree
   public Object[] getSloshLeftItemFromModel( SelectorItem item )
   {
      TableSelectorItem modelItem = (TableSelectorItem) item;
      String schemaName = modelItem.getSchemaName();
      String name = modelItem.getName();
      
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode( "" );
      DefaultMutableTreeNode node = new DefaultMutableTreeNode( schemaName );
      node.setAllowsChildren( true );
      DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode( name );
      // Leafness is decided by allowsChildren (see isLeaf), so only nodes built with false count
      // as tables in hasObjectsAtPath.
      leafNode.setAllowsChildren( false );

      return new Object[] { rootNode, node, leafNode };
   }

   // Called to get an item from the internal data to add to the Slosh.
   public Object[] getSloshRightItemFromModel( SelectorItem item )
   {
      TableSelectorItem modelItem = (TableSelectorItem) item;      

      // get alias tbl name (used as is)
      String shownName;
      // A non-empty alias replaces the table name in the name column. The source column always
      // holds the full name.
      if ( modelItem.getAliasName().length() > 0 )
         shownName  = modelItem.getAliasName();
      else 
         shownName    = modelItem.getName();

      // get the fully qualified table name
      String fullName = modelItem.getFullName();

      return new Object[] { shownName, fullName };
   } // end of getSloshRightItemFromModel( SelectorItem )

   
   ///////////////////////
   // PROTECTED ABSTRACTS
   ///////////////////////

   // Subclasses will use this method to get the Title for the left side of the slosh.
   protected String getSloshTitleLeft()
   {
      return SQLAssistStrings.getText( SQLAssistStrings.TablesAvailable );
   } // end of getSloshTitleLeft()

   // Subclasses will use this method to get the Title for the right side of the slosh.
   protected String getSloshTitleRight()
   {
      return SQLAssistStrings.getText( SQLAssistStrings.TablesSelected );
   } // end of getSloshTitleRight()


   
   ////////////////////////
   // PROTECTED ABSTRACTS
   ////////////////////////

   //TreeCellRenderer to give Tables a different icon
   protected TreeCellRenderer getTreeCellRendererLeft()
   {
      DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
      if ( TableSelectorItem.getSchemaIcon() != null )
      {
	 renderer.setClosedIcon( TableSelectorItem.getSchemaIcon() );
	 renderer.setOpenIcon( TableSelectorItem.getSchemaIcon() );
	 renderer.setLeafIcon( TableSelectorItem.getTableIcon() );
      }
      return renderer;
   }
   
   ///////////////////////
   // PROTECTED UTILITIES
   ///////////////////////
   // get a unique alias name by appending "_<n>" to the original name
   public static String getUniqueAsName( String   originalName,
                                         Vector   items,
                                         DatabaseObject currentDatabase) 
   {
      String tableName          = originalName;      // return string
      String tableNameAnsi      = originalName;      // base name (for use if we get truncated)
      boolean isUniqueName      = false;             // have we found a unique name yet
      int iCnt                  = 1;                 // counter for the duplications
      int vSize                 = items.size();
      int maxTableNameLength    = (currentDatabase == null) ? 0 : currentDatabase.getMaxTableNameLength();

      // check to see if we've got a quoted name
      String identifierQuoteStr = (currentDatabase == null) ? "\"" : currentDatabase.getIdentifierQuoteString();
      // The original name must be at least as long as the quote string, or substring throws. A
      // name counts as quoted when it starts with the quote string, and its closing quote is then
      // taken to be its last characters.
      boolean isQuotedName = (tableName.substring( 0, identifierQuoteStr.length() ).
                              equals(identifierQuoteStr));

      // strip off the closing quote if we have a quoted name
      if ( isQuotedName )
         tableNameAnsi = tableNameAnsi.substring( 0, 
                                                  tableNameAnsi.length() - identifierQuoteStr.length() );

      // loop until we've got a unique name
      while ( isUniqueName == false && iCnt <= vSize )
      {
         // keep checking until we've got a uniquename
         isUniqueName = isUniqueName(tableName, items);
         if ( !isUniqueName )
         {
            // build up an extension to the name (and re-add quotes if needed)
            String extension = "_" + iCnt++;
            // For a quoted name such as "ORDERS" the closing quote was stripped above, so it is
            // put back after the suffix, giving "ORDERS_1".
            if ( isQuotedName )
               extension += identifierQuoteStr;

            // get new length of string with the extension on it
            int newNameLen = tableNameAnsi.length() + extension.length();

            // check to see if we have run over the length limit
            if ( maxTableNameLength != 0 && 
                 newNameLen > maxTableNameLength )
            {  
               // if so subtract of enough for the extension and re-add it
               int cutOffArea = newNameLen - maxTableNameLength;
               int cutOffIdx = (tableNameAnsi.length()) - cutOffArea;
               tableName = tableNameAnsi.substring( 0, cutOffIdx ) + extension;
            }
            else
            {
               // otherwise just add the extension
               tableName = tableNameAnsi + extension;
            }
         }
      } // end of while ( unique not found && we haven't exhausted our pool )
      return tableName;
   } // end of getUniqueAsName( String, Vector, DatabaseObject )

   // initializes the UI and hides a button of the SloshBucket4ButtonsPanel button panel.
   public void initUI()
   {
      // only allow init to run if the UI is not initialized
      if (isUIInitialized) return;
      super.initUI();

      // hide the second button of the panel
      ((SloshBucket4ButtonsPanel) mySlosh.getButtonsPanel( 0 )).setHideComponent( 1 );
   } // end of initUI()
   
   // check if the name duplicates another in the vector of names
   public static boolean isUniqueName( String name, Vector selectedList )
   {
      boolean isUniqueName = true;
      int vSize = selectedList.size();
      for ( int i=0; i< vSize; i++ )
      {
         TableSelectorItem tmpTable = (TableSelectorItem) selectedList.elementAt( i );
         // Matching is exact and case-sensitive, against both the table name and the alias of
         // every item. An empty list makes any name unique.
         if ( name.equals( tmpTable.getName() ) ||
              name.equals( tmpTable.getAliasName() ) )
         {
            isUniqueName = false;
            break;
         }
      }
      return (isUniqueName);
   } // end of isUniqueName( String, Vector )

   // //
   // Subclasses must overide this method to return one of the subclasses of Slosh.
   // This method must return a tree in a JScrollPane in the getSloshLeft().
   // //
   protected SloshBucketItemsVectorPanel newSloshLeft()
   {
      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode( new String("") );
      
      // With asksAllowsChildren set, a schema node that has no children still shows as a folder
      // rather than as a leaf.
      DefaultTreeModel model = new DefaultTreeModel( rootNode, true );
      JTree tree = new JTree( model );
      tree.setCellRenderer( getTreeCellRendererLeft() );
      // Rows are raised to at least the schema icon height so the icon is not clipped. A taller
      // default height is kept as it is.
      if ( tree.getRowHeight() < TableSelectorItem.SCHEMA_ICON_VISIBLE_HEIGHT )
	 tree.setRowHeight( TableSelectorItem.SCHEMA_ICON_VISIBLE_HEIGHT );
      tree.getSelectionModel().setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );

      SloshBucketDefaultTree treeSlosh = new SloshBucketDefaultTree( getSloshTitleLeft() )
      {
         // This method is responsible for converting the data from internal to external only.
         protected Object getExternalData(Object internalData)
	 {
            TreePath internalPaths = (TreePath) internalData;
            return (TableNSelector.this.getModelItemFromSloshLeft(internalPaths.getPath()));
         } // end of getExternalData()

         // This method is responsible for converting a tree path into a table selector item.
	 protected Object getInternalData(Object externalData)
	 {
            TreePath externalPaths = (TreePath) externalData;
            // Same conversion as getExternalData. Both directions of the left slosh hand out a
            // TableSelectorItem built from the path.
            return (TableNSelector.this.getModelItemFromSloshLeft(externalPaths.getPath()));
         } // end of getInternalData()

         // This method is responsible for converting a table selector item into a tree path.
	 protected Object getFromInternalData(Object table)
	 {
            SelectorItem tableSelectorItem = (SelectorItem) table;
            Object externalData = TableNSelector.this.getSloshLeftItemFromModel(tableSelectorItem);
            return (new TreePath((Object[]) externalData));
         } // end of getFromInternalData()

         // This method is responsible for doing the DefaultTreeModel.insertAt code.
	 protected void insertChildAt( Object parent, Object child, int sortedPlace, TreePath internalPaths )
	 {
            // --- JTree Code to insert after the matched item -----
            DefaultMutableTreeNode node = new DefaultMutableTreeNode( child.toString() );
            // A new node is inserted that carries only the child's text and its allowsChildren
            // flag; the child object itself is not inserted.
            node.setAllowsChildren( ((DefaultMutableTreeNode)child).getAllowsChildren() );
	    ((DefaultTreeModel) treeModel).insertNodeInto(node, (MutableTreeNode) parent, sortedPlace );
         } // end of insertChildAt()

         // This method is responsible for doing the DefaultTreeModel.addTable code.
	 protected void addChild( Object parent, Object child, TreePath internalPaths )
	 {
            // --- JTree Code to add a child to the model ---
	    int childCount = ((DefaultTreeModel) treeModel).getChildCount(parent);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode( child.toString() );
            node.setAllowsChildren( ((DefaultMutableTreeNode)child).getAllowsChildren() );
	    // Appends the copy as the last child. With children [A,B,C], N is inserted at index 2,
	    // giving [A,B,N,C]; C, now at index 3, is then removed and put back at index 2, giving
	    // [A,B,C,N]. The model fires an insert, a remove and an insert for this.
	    if (0 == childCount)
	       ((DefaultTreeModel) treeModel).insertNodeInto(node, (MutableTreeNode) parent, 0);
	    else
	    {
	       ((DefaultTreeModel) treeModel).insertNodeInto( node, (MutableTreeNode) parent, childCount - 1 );
	       // --- code to remove the last child, and add it to end. ---- should be a better way. ---
	       Object lastChild = ((DefaultTreeModel) treeModel).getChild( parent, childCount );
	       ((DefaultTreeModel) treeModel).removeNodeFromParent( (DefaultMutableTreeNode) lastChild );
	       ((DefaultTreeModel) treeModel).insertNodeInto( (DefaultMutableTreeNode) lastChild, (MutableTreeNode) parent, childCount - 1 );
	    }
         } // end of addChild()

         // This method is responsible for returning whether the passed in object is a leaf.
         protected boolean isLeaf( Object inputNode )
         {
            if ( (((TreeNode)inputNode).getAllowsChildren()) == false )
               return (true);
            else
               return (false);            
         } // end of isLeaf()

         // This is the special addItems method which calls base Slosh,
         // then clears the selection.
         public void addItems( Vector newItemsVector, boolean makeEditable )
         {
            super.addItems( newItemsVector, makeEditable );

            // Clear the selection just like in the removeSelectedItems() method
	    getTree().getSelectionModel().clearSelection();
         } // end of addItems( Vector )

         // This method determines which objects are added to the tree:
         // only leaf nodes hold objects.
         protected boolean hasObjectsAtPath( TreePath path, boolean recursive )
         {
            boolean hasObjects = false;
            Object lastPath = path.getLastPathComponent();

            // Only leaves count as holding objects, whatever the recursive flag says.
            if ( isLeaf(lastPath) )
            {
               // Leaf node; we now have the data for the backward
               // compatible vector for removing the selected items
               hasObjects = true;
            }

            return (hasObjects);
         } // end of hasObjectsAtPath( TreePath, boolean )
   
         // Removes the selected leaf items and returns them as selector items.
         public Vector removeSelectedItems()
         {
            // The slosh's own selection listener is detached while the paths are gathered. It is
            // attached again before the selection is cleared, so it does see the clear.
            getTree().removeTreeSelectionListener( this );
            TreePath pathsToRemove[] = getTree().getSelectionPaths();

            // No selection gives an empty vector, never null.
            if ( null != pathsToRemove )
               pathsToRemove = getUniqueLeafsPathsAtPaths( pathsToRemove );
            else
               pathsToRemove = new TreePath[0];
            getTree().addTreeSelectionListener( this );

	    // always clear the selection
	    getTree().getSelectionModel().clearSelection();

            Vector removedItems = new Vector(pathsToRemove.length);

            // Prepare the external object in order to add it;
            for (int ndx = 0; ndx < pathsToRemove.length; ndx++)
            {
               removedItems.addElement(getInternalData(pathsToRemove[ndx]));
	    }

            return (removedItems);
         } // end of removeSelectedItems()

      }; // end of treeSlosh

      // attach the special class as self listener to the JTree
      treeSlosh.setTree( tree );

      // Keep the left bucket node because out getInternalData()
      // and getExternalData() methods assume this
      treeSlosh.setKeepParentsLevel( 1 );
      
      // Attach it to the tree
      tree.getModel().addTreeModelListener( treeSlosh );
      tree.getSelectionModel().addTreeSelectionListener( treeSlosh );
      
      return treeSlosh;
   } // end newSloshLeft()

   protected SloshBucketItemsVectorPanel newSloshRight()
   {
      // % INTERNATIONALIZATION %
      String colNames[] = { SQLAssistStrings.getText( SQLAssistStrings.TablesSelectedName ),
                            SQLAssistStrings.getText( SQLAssistStrings.TablesSelectedSource ) };

      // Source is read-only, only the name column is editable
      SmartTableModel   sMTM = new SmartTableModel( colNames );
      // The same "== ==" string is passed to adjustWidths in the listener below.
      table = new SmartTable( null, sMTM, new String[0], "== ==", false );
      // Only column 0, the name, is editable. The source column stays read-only.
      table.setColumnsEditable("0");
      table.setRequired(true);

      // configure the cell editor for the names column
      // of the smartTable class using a special cell editor
      // set class of editor for this column
      sMTM.setColumnClass( SmartField.class, 0 );
      // set the table name cell editor to be non-mandatory
      ((SmartField) table.getEditingComponent(0)).setRequired( false );

      // Configure constraints for TableName column: maxlength, allowquotes
      int maxTableNameLength = 18; // default maximum name length
      // Stays 12 only when the database quotes identifiers with a double quote. A null or any
      // other quote string sets it to 0. With no database, both defaults stay.
      int quoteAllowed = 12;
      if ( getDatabase() != null )
      {
         String quoteString = getDatabase().getIdentifierQuoteString();
         // quotes are only allowed when the database quotes with '"'.
         // The maximum name length is raised to the database limit
         // when that limit is larger than the default.
         if ( quoteString == null || 
              !quoteString.equals("\"") )
            quoteAllowed = 0;
         
         int databaseLength = getDatabase().getMaxTableNameLength();
         // The database limit can only raise the length. A limit below 18, including 0, leaves it
         // at 18.
         if ( databaseLength > maxTableNameLength )
            maxTableNameLength = databaseLength;
      }
      SmartConstraints tableNamesConstraints = new SmartConstraints( colNames[0], false, quoteAllowed);
      tableNamesConstraints.setMaxLengthConstraint(maxTableNameLength);
      table.configureCellEditor( tableNamesConstraints, null, 0 );

      table.setSorted( false );
      table.alignColumnHeaders( SwingConstants.LEFT );
      table.adjustLastWidth(false);
      JScrollPane rightScroll = table.getScrollPane();

      // Use vertical scrollbar policy upper=default=true, lower=false
      SmartManager.setUpperPolicy( true );
      
      SASloshBucketTable sloshRight = new SASloshBucketTable( this, false,
                                                            getSloshTitleRight(), false, rightScroll );
      table.getModel().addTableModelListener( sloshRight );
   
      // add table listener
      table.getSelectionModel().addListSelectionListener( sloshRight );
      
      // add listener for an table name (alias name) change
      TableModelListener tmListener = new TableModelListener() 
      {
         public void tableChanged( TableModelEvent e )
         {

            if (e.getType() == TableModelEvent.UPDATE )
            {
               final int changedColumnIdx = 0;
               // Only a single-row update of column 0 counts as a rename. Multi-row updates and
               // updates that report another column, such as whole-row changes, are ignored here.
               if ( e.getColumn() == changedColumnIdx &&
                    e.getFirstRow() == e.getLastRow() )
               {
                  // here we have a single cell change in the first column (column = 0)
                  tableNameChanged( e.getFirstRow() );
               }
            }

            // adjust column widths after each model change
            table.adjustWidths( "== ==" );
         } // tableChanged( TableModelEvent )
      }; // end of inner class
      table.getModel().addTableModelListener( tmListener );
      return sloshRight;
   } // end newSloshRight()
   
   // override selectedListChanged() method to check for alias name uniqueness
   // when a table is added
   protected void selectedListChanged()
   {

      // Returns while a list is being loaded, including during the setSelectedList call below, so
      // setting the list does not come back as a new change.
      if (myAmLoadingSelectedListFlag)
         return;

      Vector oldVector = getSelectedList();                 

      // get updated selected tables list
      Vector data = getSloshRight().getAllItems();
      int iVSize = data.size();
      Vector newVector = new Vector();
      for (int i=0; i<iVSize; i++)
         newVector.addElement(data.elementAt(i));

      // determine the type of change that occured to the table (add, removed, etc.)
      determineListChange( oldVector, newVector );

      // check the type of change (1 = added)
      if (myChangeType == 1)
      {
         String newAliasName = ((TableSelectorItem) myChangedItem).getName();
         
         // get unique alias name
         String mightBeUniqueAs = getUniqueAsName( newAliasName, 
                                            oldVector,
                                            getDatabase());
         if ( !newAliasName.equals( mightBeUniqueAs ) )
         {
            // if the name wasn't unique use the new unique alias name
            newAliasName = mightBeUniqueAs;

            // reset the alias name
            myChangedItem = ((TableSelectorItem) myChangedItem).copy();
            ((TableSelectorItem) myChangedItem).setAliasName(newAliasName);
            // The added item is taken to be the last element of the new list. The copy that
            // carries the new alias replaces it there, so setAliasName is called on the copy and
            // not on the item the slosh returned.
            newVector.setElementAt(myChangedItem, newVector.size()-1);

            // The flag is raised while the list is set, so a nested call to this method returns at
            // once. The previous value is restored rather than cleared, so an outer load stays
            // marked.
            boolean oldLoadingFlag = myAmLoadingSelectedListFlag;
            myAmLoadingSelectedListFlag = true;
            setSelectedList(newVector);
            myAmLoadingSelectedListFlag = oldLoadingFlag;
         }
         else
         {
            // the name wasn't changed,  just set the selectedList
            setSelectedListNoRefresh( newVector );
         }

         // remember these informations
         myLastChangeIndex = myChangeIndex;
         // The last-change fields are set before the event fires, so listeners can read them.
         myLastChangeType = myChangeType;
         myLastChangedItem = myChangedItem;

         // fire the Property Change
         firePropertyChange( getSelectionPropertyName(), oldVector, newVector );
      }
      else if (myChangeType != 0)
      {
         setSelectedListNoRefresh( newVector );

         // remember these informations
         myLastChangeIndex = myChangeIndex;
         myLastChangeType = myChangeType;
         myLastChangedItem = myChangedItem;

         // fire the Property Change
         firePropertyChange( getSelectionPropertyName(), oldVector, newVector );
      }

   } // end of selectedListChanged()
   
   protected void tableNameChanged( int rowChanged )
   {

      if (myAmLoadingSelectedListFlag)
         return;

      // grab tableName for the changed row
      String cellValue = (String) ((SmartTable)((SloshBucketAbstractTable) getSloshRight()).getContainer()).
         getModel().getValueAt( rowChanged, 0 );
      // The table row index is used directly on the selected list, so the right table's rows must
      // stay in the same order as getSelectedList(). The table is created with setSorted(false).
      TableSelectorItem tsi_Changed = (TableSelectorItem) getSelectedList().elementAt(rowChanged);
      String lastAlias = tsi_Changed.getAliasName();
      
      // A null cell value would throw here. When the cell still equals the alias, nothing is
      // changed and no event fires.
      if ( cellValue.equals( lastAlias ) == false )
      {  
         // new alias name is present
         Vector oldVector = getSelectedList();
         int iVSize = oldVector.size();
         Vector newVector = new Vector(iVSize);
      
         // copy table selected by user
         for (int i=0; i<iVSize; i++)
            newVector.addElement(((TableSelectorItem) oldVector.elementAt(i)).copy());

         // set last change information
         TableSelectorItem tmpTable = (TableSelectorItem) newVector.elementAt(rowChanged);
         tmpTable.setAliasName( cellValue );
         newVector.setElementAt( tmpTable, rowChanged );
         myLastChangeIndex = rowChanged;
         myLastChangeType = RENAMED;
         myLastChangedItem = tmpTable;

         // an empty alias name refreshes the list
         if ( cellValue.equals("") )
            setSelectedList( newVector );
         else
            setSelectedListNoRefresh( newVector );

         // fire the Property Change
         firePropertyChange(getSelectionPropertyName(), oldVector, newVector);
      }

   } // end of tableNameChanged( int )

   protected void verifyList( Vector selectedItems )
   {
      // A null vector, or any element that is not a TableSelectorItem, is rejected. An empty
      // vector passes.
      if ( selectedItems == null ) throw new IllegalArgumentException();
      int vSize = selectedItems.size();
      for (int i=0; i<vSize; i++)
      {
         if ( !( selectedItems.elementAt(i) instanceof TableSelectorItem ) )
            throw new IllegalArgumentException();
      }
   } // end of verifyList( Vector )
}

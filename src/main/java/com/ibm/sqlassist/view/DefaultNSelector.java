package com.ibm.sqlassist.view;

import com.ibm.db2.tools.common.SloshBucket4ButtonsPanel;
import com.ibm.db2.tools.common.SloshBucketDefaultTree;
import com.ibm.db2.tools.common.SloshBucketItemsVectorPanel;
import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.support.SelectorItem;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellRenderer;

/**
 * DefaultNSelector is the base of the selectors that move items between an available list
 * (left) and a selected list (right). Each move of the user changes the selected list by one
 * item and fires getSelectionPropertyName() with the old and new list; getLastChangeType(),
 * getLastChangedItem() and getLastChangeIndex() tell what changed (1 added, 2 removed, 3 moved;
 * subclasses add their own types from 4 on). Items in the non-sloshable list stay selected.
 * <p>
 * The UI is built on first need (shown, or a list set), so subclass settings made after
 * construction are in place when it is built.
 */
public abstract class DefaultNSelector extends JPanel implements PropertyChangeListener
{
   //////////////
   // CONSTANTS
   //////////////
   protected static final int classDNSHighChangeTypeEnum = 3;

   //////////////////
   // MEMBER FIELDS
   //////////////////
   // name of the property fired when the selected list changes (set by subclasses)
   protected static String mySelectedListPropertyName = "selectedList";

   protected boolean isUIInitialized;
   protected boolean myAmLoadingSelectedListFlag;

   // result of determineListChange
   protected int myChangeType;
   protected int myChangeIndex;
   protected SelectorItem myChangedItem;

   // the change reported by the last event
   protected int myLastChangeType;
   protected int myLastChangeIndex;
   protected SelectorItem myLastChangedItem;

   // left bucket, buttons, right bucket
   protected SloshArea mySlosh;

   private DatabaseObject myDatabase;
   private Vector myAvailableList;
   private Vector mySelectedList;
   private Vector myNonSloshableSelectedList;
   private SloshBucketItemsVectorPanel mySloshLeft;
   private SloshBucketItemsVectorPanel mySloshRight;

   /////////////////
   // CONSTRUCTORS
   /////////////////

   public DefaultNSelector()
   {
      this( null, false );
   }

   public DefaultNSelector( DatabaseObject currentDatabase )
   {
      this( currentDatabase, false );
   }

   // autoUndo is accepted for the subclasses' callers; nothing is undone here
   public DefaultNSelector( DatabaseObject currentDatabase, boolean autoUndo )
   {
      myDatabase = currentDatabase;
      initModel();
   }

   //////////////////////////
   // PUBLIC INSTANCE METHODS
   //////////////////////////

   public abstract SelectorItem getModelItemFromSloshLeft( Object path[] );

   public abstract Object[] getSloshLeftItemFromModel( SelectorItem item );

   public abstract SelectorItem getModelItemFromSloshRight( Object row[] );

   public abstract Object[] getSloshRightItemFromModel( SelectorItem item );

   public static String getSelectionPropertyName()
   {
      return mySelectedListPropertyName;
   }

   public DatabaseObject getDatabase()
   {
      return myDatabase;
   }

   // the Frame this selector is shown in, or null
   public Frame getFrame()
   {
      Window window = SwingUtilities.getWindowAncestor( this );
      while ( window != null && !(window instanceof Frame) )
         window = window.getOwner();
      return (Frame) window;
   }

   public Vector getAvailableList()
   {
      return myAvailableList;
   }

   // shows exactly these items on the left
   public void setAvailableList( Vector availableList )
   {
      verifyList( availableList );
      myAvailableList = availableList;
      if ( !isUIInitialized )
         initUI();
      else
         loadSloshLeft();
   }

   // the selected list itself, not a copy
   public Vector getSelectedList()
   {
      return mySelectedList;
   }

   // shows these items on the right; fires nothing
   public void setSelectedList( Vector selectedList )
   {
      verifyList( selectedList );
      mySelectedList = selectedList;
      if ( !isUIInitialized )
         initUI();
      else
         loadSloshRight();
   }

   public Vector getNonSloshableSelectedList()
   {
      return myNonSloshableSelectedList;
   }

   // items that cannot be moved out of the selected list; null for none
   public void setNonSloshableSelectedList( Vector nonSloshableList )
   {
      myNonSloshableSelectedList = (nonSloshableList == null) ? new Vector() : nonSloshableList;
      if ( isUIInitialized )
         getButtonsPanel().setFixedItems( myNonSloshableSelectedList );
   }

   public int getLastChangeType()
   {
      return myLastChangeType;
   }

   public int getLastChangeIndex()
   {
      return myLastChangeIndex;
   }

   public SelectorItem getLastChangedItem()
   {
      return myLastChangedItem;
   }

   public SloshBucketItemsVectorPanel getSloshLeft()
   {
      if ( !isUIInitialized )
         initUI();
      return mySloshLeft;
   }

   public SloshBucketItemsVectorPanel getSloshRight()
   {
      if ( !isUIInitialized )
         initUI();
      return mySloshRight;
   }

   // enables the move buttons for what can be moved
   public void updateButtonsState()
   {
      if ( isUIInitialized )
         getButtonsPanel().updateButtonsState();
   }

   // builds the two buckets and the buttons, and shows the lists
   public void initUI()
   {
      if ( isUIInitialized ) return;
      isUIInitialized = true;

      setLayout( new BorderLayout() );
      mySloshLeft = newSloshLeft();
      mySloshRight = newSloshRight();
      mySlosh = new SloshArea( mySloshLeft, mySloshRight );
      add( mySlosh, BorderLayout.CENTER );
      getButtonsPanel().setFixedItems( myNonSloshableSelectedList );

      loadSloshLeft();
      loadSloshRight();
      mySloshLeft.addPropertyChangeListener( this );
      mySloshRight.addPropertyChangeListener( this );
   }

   public void addNotify()
   {
      initUI();
      super.addNotify();
   }

   // a change of the right bucket's content or selection
   public void propertyChange( PropertyChangeEvent event )
   {
      if ( event.getSource() == mySloshRight &&
           ( SloshBucketItemsVectorPanel.ITEMS_PROPERTY.equals( event.getPropertyName() ) ||
             SloshBucketItemsVectorPanel.SELECTION_PROPERTY.equals( event.getPropertyName() ) ) )
         selectedListChanged();
   }

   ///////////////////////
   // PROTECTED METHODS
   ///////////////////////

   protected abstract String getSloshTitleLeft();

   protected abstract String getSloshTitleRight();

   protected abstract TreeCellRenderer getTreeCellRendererLeft();

   protected abstract SloshBucketItemsVectorPanel newSloshLeft();

   protected abstract SloshBucketItemsVectorPanel newSloshRight();

   // empty lists, no change
   protected void initModel()
   {
      myAvailableList = new Vector();
      mySelectedList = new Vector();
      myNonSloshableSelectedList = new Vector();
      myChangeType = 0;
      myChangeIndex = -1;
      myChangedItem = null;
      myLastChangeType = 0;
      myLastChangeIndex = -1;
      myLastChangedItem = null;
   }

   protected void setSelectedListNoRefresh( Vector selectedList )
   {
      mySelectedList = selectedList;
   }

   // null is rejected; subclasses check the item class
   protected void verifyList( Vector list )
   {
      if ( list == null ) throw new IllegalArgumentException();
   }

   // compares the lists item by item: 1 one added, 2 one removed, 3 other order, 0 equal
   protected void determineListChange( Vector oldList, Vector newList )
   {
      int oldSize = oldList.size();
      int newSize = newList.size();
      int i = 0;
      while ( i < oldSize && i < newSize && oldList.elementAt(i).equals( newList.elementAt(i) ) )
         i++;

      myChangeType = 0;
      myChangeIndex = -1;
      myChangedItem = null;
      if ( newSize == oldSize + 1 )
      {
         myChangeType = 1;
         myChangeIndex = i;
         myChangedItem = (SelectorItem) newList.elementAt(i);
      }
      else if ( newSize == oldSize - 1 )
      {
         myChangeType = 2;
         myChangeIndex = i;
         myChangedItem = (SelectorItem) oldList.elementAt(i);
      }
      else if ( newSize != oldSize || i < newSize )
      {
         myChangeType = 3;
         myChangeIndex = i;
         if ( i < newSize )
            myChangedItem = (SelectorItem) newList.elementAt(i);
      }
   } // end of determineListChange( Vector, Vector )

   // takes the right bucket's items as the selected list and fires the change
   protected void selectedListChanged()
   {
      if ( myAmLoadingSelectedListFlag )
         return;

      Vector oldVector = getSelectedList();
      Vector newVector = new Vector( getSloshRight().getAllItems() );
      determineListChange( oldVector, newVector );
      if ( myChangeType != 0 )
      {
         myLastChangeIndex = myChangeIndex;
         myLastChangeType = myChangeType;
         myLastChangedItem = myChangedItem;
         setSelectedListNoRefresh( newVector );
         firePropertyChange( getSelectionPropertyName(), oldVector, newVector );
      }
   } // end of selectedListChanged()

   protected SloshBucket4ButtonsPanel getButtonsPanel()
   {
      return (SloshBucket4ButtonsPanel) mySlosh.getButtonsPanel( 0 );
   }

   ///////////////////////
   // PRIVATE METHODS
   ///////////////////////

   private void loadSloshLeft()
   {
      mySloshLeft.removeAllItems();
      mySloshLeft.addItems( myAvailableList, false );
      if ( mySloshLeft instanceof SloshBucketDefaultTree )
      {
         JTree tree = ((SloshBucketDefaultTree) mySloshLeft).getTree();
         for ( int i = 0; i < tree.getRowCount(); i++ )
            tree.expandRow( i );
      }
   }

   private void loadSloshRight()
   {
      boolean oldLoadingFlag = myAmLoadingSelectedListFlag;
      myAmLoadingSelectedListFlag = true;
      // the selection goes first, so no row is selected while the rows are replaced
      mySloshRight.setSelectedItems( new Vector() );
      mySloshRight.setItems( mySelectedList );
      myAmLoadingSelectedListFlag = oldLoadingFlag;
   }

   /////////////////////
   // NESTED CLASSES
   /////////////////////

   // the left bucket, the buttons that move items between them, and the right bucket
   protected static class SloshArea extends JPanel
   {
      private SloshBucket4ButtonsPanel myButtonsPanel;

      public SloshArea( SloshBucketItemsVectorPanel left, SloshBucketItemsVectorPanel right )
      {
         super( new GridBagLayout() );
         myButtonsPanel = new SloshBucket4ButtonsPanel( left, right );
         GridBagConstraints c = new GridBagConstraints();
         c.gridy = 0;
         c.fill = GridBagConstraints.BOTH;
         c.weightx = 1.0;
         c.weighty = 1.0;
         add( left, c );
         c.fill = GridBagConstraints.NONE;
         c.weightx = 0.0;
         add( myButtonsPanel, c );
         c.fill = GridBagConstraints.BOTH;
         c.weightx = 1.0;
         add( right, c );
      }

      // index 0: the buttons between the two buckets
      public SloshBucket4ButtonsPanel getButtonsPanel( int index )
      {
         return myButtonsPanel;
      }
   }
}

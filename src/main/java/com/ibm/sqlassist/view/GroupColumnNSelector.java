package com.ibm.sqlassist.view;

import com.ibm.db2.tools.common.SloshBucketAbstractTable;
import com.ibm.db2.tools.common.SloshBucketItemsVectorPanel;
import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.support.ColumnSelectorItem;

import java.util.Vector;

/**
 * GroupColumnNSelector selects the GROUP BY columns. The non-summary result columns are
 * mandatory: they are always selected and cannot be moved back.
 */
public class GroupColumnNSelector extends ColumnNSelector
{
   // whether the selected expressions can be edited in place
   private boolean myExpressionEditFlag;
   private Vector myAllAvailableColumnsList;
   private Vector myNonSummaryResultColumnsList;

   public GroupColumnNSelector( boolean enableSelectedExpressionEdit )
   {
      super();
      myExpressionEditFlag = enableSelectedExpressionEdit;
   }

   protected void initModel()
   {
      super.initModel();
      myAllAvailableColumnsList = new Vector();
      myNonSummaryResultColumnsList = new Vector();
   }

   public Vector getAllAvailableColumnsList()
   {
      return myAllAvailableColumnsList;
   }

   // all columns of the selected tables (ColumnSelectorItem's)
   public void setAllAvailableColumnsList( Vector allAvailableColumnsList )
   {
      verifyList( allAvailableColumnsList );
      myAllAvailableColumnsList = allAvailableColumnsList;
      synchLists();
   }

   // the mandatory group columns; an empty Vector makes none mandatory
   public void setNonSummaryResultColumnsList( Vector nonSummaryResultColumnsList )
   {
      verifyList( nonSummaryResultColumnsList );
      myNonSummaryResultColumnsList = nonSummaryResultColumnsList;
      setNonSloshableSelectedList( (Vector) nonSummaryResultColumnsList.clone() );
      synchLists();
   }

   // selected = still available or mandatory + missing mandatory; available = all - selected
   protected void synchLists()
   {
      Vector selected = (Vector) getSelectedList().clone();
      for ( int i = selected.size() - 1; i >= 0; i-- )
      {
         ColumnSelectorItem item = (ColumnSelectorItem) selected.elementAt(i);
         if ( !item.isCalculatedColumn() && !myAllAvailableColumnsList.contains( item )
              && !myNonSummaryResultColumnsList.contains( item ) )
            selected.removeElementAt(i);
      }
      for ( int i = 0; i < myNonSummaryResultColumnsList.size(); i++ )
      {
         if ( !selected.contains( myNonSummaryResultColumnsList.elementAt(i) ) )
            selected.addElement( myNonSummaryResultColumnsList.elementAt(i) );
      }
      Vector available = new Vector();
      for ( int i = 0; i < myAllAvailableColumnsList.size(); i++ )
      {
         if ( !selected.contains( myAllAvailableColumnsList.elementAt(i) ) )
            available.addElement( myAllAvailableColumnsList.elementAt(i) );
      }
      setAvailableList( available );
      setSelectedList( selected );
   }

   protected String getSloshTitleRight()
   {
      return SQLAssistStrings.getText( SQLAssistStrings.GroupsGroupByArea );
   }

   // the selected expressions are editable when the flag is on
   protected SloshBucketItemsVectorPanel newSloshRight()
   {
      SloshBucketItemsVectorPanel sloshRight = super.newSloshRight();
      if ( myExpressionEditFlag )
         ((SmartTable) ((SloshBucketAbstractTable) sloshRight).getContainer()).setColumnsEditable( "0" );
      return sloshRight;
   }
}

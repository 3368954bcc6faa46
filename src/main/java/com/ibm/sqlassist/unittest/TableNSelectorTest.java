/*
 * Standalone Swing frame that shows a TableNSelector with nine DB2USER tables available and two of
 * them preselected. It ends the JVM when the window is closed.
 */
package com.ibm.sqlassist.unittest;

import com.ibm.sqlassist.support.TableSelectorItem;
import com.ibm.sqlassist.view.TableNSelector;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Simple unit test driver for TableNSelector
 */
public class TableNSelectorTest extends JFrame {


   public TableNSelectorTest(String title) {

      Container contentPane = getContentPane();
      contentPane.setLayout(new BorderLayout());
      setTitle( title );
      // This goes through the overridden setVisible; with false, no location is set and the frame
      // stays hidden while it is built.
      setVisible(false);
      this.setSize(500, 400);

      Vector availableTables = new Vector();
      availableTables.addElement(new TableSelectorItem("DB2USER","DEPARTMENT"));
      availableTables.addElement(new TableSelectorItem("DB2USER","EMPLOYEE"));
      availableTables.addElement(new TableSelectorItem("DB2USER","EMP_ACT"));
      availableTables.addElement(new TableSelectorItem("DB2USER","EMP_PHOTO"));
      availableTables.addElement(new TableSelectorItem("DB2USER","EMP_RESUME"));
      availableTables.addElement(new TableSelectorItem("DB2USER","ORG"));
      availableTables.addElement(new TableSelectorItem("DB2USER","PROJECT"));
      availableTables.addElement(new TableSelectorItem("DB2USER","SALES"));
      availableTables.addElement(new TableSelectorItem("DB2USER","STAFF"));

      // The preselected entries are new TableSelectorItem instances built from the same schema and
      // name pairs, not the objects in the available list.
      Vector selectedTables = new Vector();
      selectedTables.addElement(new TableSelectorItem("DB2USER","DEPARTMENT"));
      selectedTables.addElement(new TableSelectorItem("DB2USER","EMPLOYEE"));

      TableNSelector tableSelector = new TableNSelector();
      contentPane.add(tableSelector,BorderLayout.CENTER);

      // The available list is set before the selected list.
      tableSelector.setAvailableList(availableTables);
      tableSelector.setSelectedList(selectedTables);

      // Closing the window from its title bar runs doClose, which ends the process rather than
      // only hiding the frame.
      addWindowListener(new WindowAdapter() { 
         public void windowClosing(WindowEvent e) { 
            doClose();
         } 
      }); 

   } // End-TableNSelectorTest(String)


   public void doClose() {
   
      setVisible(false);
      dispose();
   
      // Exiting after dispose ends the test run, since this frame is the only window main creates.
      System.exit(0);
   
   } // End-doClose()


   public static void main(String args[])  {
      // The constructor leaves the frame hidden, so this call is the first to show it, placed at
      // (50, 50).
      TableNSelectorTest frame = new TableNSelectorTest("Test the TableNSelector");
      frame.setVisible(true);
   } 

   /**
    * Show/hide this frame. When shown, the frame is first placed at (50, 50).
    */
    public void setVisible(boolean visible)
    	{
      // The position is reset on every show, so a frame the user moved returns to (50, 50) when
      // shown again.
      if ( visible ) {
         setLocation(50, 50);
      }

      super.setVisible(visible);

      return;
    	}
}

/*
 * Provides the notebook tab where the user links columns of the query's selected tables into
 * joins, drawn and stored by a JoinContainer that holds the join tables, the join list and a
 * current-join cursor. build must run first: it creates the buttons, the description label and the
 * drawing panel, registers this object as their listener, then loads the tables through
 * refreshJoinTables. Selection changes in the drawing panel reach itemStateChanged, which
 * classifies the selected column pair with checkPotentialJoin, updates the description and status,
 * and re-enables buttons; button clicks route through actionPerformed to the join, unjoin, options
 * and navigation handlers. getProperties and putProperties restore and save joins under the
 * numbered keys 701 to 705.
 */
package com.ibm.sqlassist;

import com.ibm.db2.tools.common.MultiLineLabel;
import com.ibm.sqlassist.common.ColumnObject;
import com.ibm.sqlassist.common.JPanelComponent;
import com.ibm.sqlassist.common.JoinContainer;
import com.ibm.sqlassist.common.JoinListPanelObject;
import com.ibm.sqlassist.common.JoinObject;
import com.ibm.sqlassist.common.NotebookTabPanelComponent;
import com.ibm.sqlassist.common.SQLAssistPropertiesObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.TableObject;
import com.ibm.sqlassist.common.Utilities;
import com.ibm.sqlassist.support.DBIdentifierParser;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

public class SQLAssistJoinPanel extends NotebookTabPanelComponent
      implements ActionListener, ItemListener {
   // STATE
   private boolean displayJoinsTab = true;
   /**
    * Read by build together with supportRightOuterJoin: the options button is added only if at
    * least one of the two is true, so a setter takes effect only when called before build.
    */
   private boolean supportLeftOuterJoin = true;
   private boolean supportRightOuterJoin = true;
   private JButton aliasButton;
   private JButton joinButton;
   private JButton unjoinButton;
   private JButton optionsButton;
   private JButton prevJoinButton;
   private JButton nextJoinButton;
   /**
    * Holds the join tables, the joins and the selection state. It stays null until build, and most
    * methods dereference it without a check; only getJoins and refreshJoinTables guard against
    * null.
    */
   private JoinContainer joinDrawingPanel;
   private JScrollPane sp;
   // 0 = inner join
   private int defaultJoinType = 0;
   /**
    * Used for joins made with the Join button and as the fallback operator when loading.
    * putProperties skips key 705 for any join whose operator equals it.
    */
   private String defaultJoinOperator = "=";
   // Join help panel
   private SQLAssistJoinOptionsDialog joinOptionsDialog;
   /**
    * Shows the text from buildDescription for the selected pair or join, and is emptied by
    * refreshJoinTables and for pairs that cannot be joined.
    */
   private MultiLineLabel descriptionTextArea;
	private static final String copyright =
	    "Licensed Materials -- Property of Acme Software Ltd.\n"
	  + "(c) Copyright Acme Software Ltd., 1999.\n"
	  + "All Rights Reserved.\n"
	  + "US Government Users Restricted Rights -\n"
	  + "Use, duplication or disclosure restricted by\n"
	  + "GSA ADP Schedule Contract with Acme Software Ltd.";
	/**
	 * Evaluated once when the class loads, and passed to the superclass as this tab's title.
	 */
	public final static String TITLE = SQLAssistStrings.getText(SQLAssistStrings.NotebookJoinsTab);



/* ---- Public Top-Level Methods --------------------------------------------*/

   // Constructors
   public SQLAssistJoinPanel(SQLAssistPanel resource) {
   	   super(resource, TITLE, new int[] {0, 1});
       // Both slots of the insert arrays get the same titles, placing this tab after the tables
       // tab and before the condition tab.
       getInsertAfterTab()[0] = SQLAssistTablesPanel.TITLE;
       getInsertAfterTab()[1] = SQLAssistTablesPanel.TITLE;
       getInsertBeforeTab()[0] = SQLAssistConditionPanel.TITLE;
       getInsertBeforeTab()[1] = SQLAssistConditionPanel.TITLE;
   }
   

   // ActionListener Methods
   public void actionPerformed(ActionEvent e) {
      // Handlers are chosen by comparing the event source with the button fields, so only the
      // button objects held in these fields at click time are recognised.
      if (e.getSource().equals(aliasButton)) {
         processAlias();
      }
      else if (e.getSource().equals(joinButton)) {
         processJoin();
      }
      else if (e.getSource().equals(unjoinButton)) {
         processUnjoin();
      }
      else if (e.getSource().equals(nextJoinButton)) {
         // +1 advances the drawing panel's current-join cursor; selectJoin treats any other value
         // as a step back.
         selectJoin(+1);
      }
      else if (e.getSource().equals(prevJoinButton)) {
         selectJoin(-1);
      }
      else if (e.getSource().equals(optionsButton)) {
         processJoinOptions();
      }
   }

   // Build the resources for this panel
   public void build() {
       // Fine-grain Resources
       aliasButton = new JButton("XAlias");
       // Kept disabled and hidden, so it never appears in the layout even though it holds a slot
       // in eastPanel2.
       aliasButton.setEnabled(false);
       aliasButton.setVisible(false);

       joinButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.JoinsJoinButton));
       joinButton.setEnabled(false);

       unjoinButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.JoinsUnjoinButton));
       unjoinButton.setEnabled(false);

       optionsButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.JoinsTypeButton));
       optionsButton.setEnabled(false);
       
       // Navigation starts disabled; enableButtons turns both arrows on once the join list has at
       // least one join.
       prevJoinButton = new JButton("<");
       prevJoinButton.setEnabled(false);
       nextJoinButton = new JButton(">");
       nextJoinButton.setEnabled(false);

       // Build east button panel
       JPanel eastPanel1 = new JPanel();
       eastPanel1.setLayout(new GridLayout(1,2,10,10));
       eastPanel1.add(prevJoinButton);
       eastPanel1.add(nextJoinButton);

       JPanel eastPanel2 = new JPanel();
       eastPanel2.setLayout(new BorderLayout(5,5));
       eastPanel2.add(aliasButton, BorderLayout.NORTH);
       eastPanel2.add(joinButton,  BorderLayout.CENTER);
       eastPanel2.add(eastPanel1,  BorderLayout.SOUTH);

       JPanel eastPanel = new JPanel();
       eastPanel.setLayout(new BorderLayout(5,5));
       eastPanel.add(eastPanel2, BorderLayout.NORTH);
       eastPanel.add(unjoinButton, BorderLayout.CENTER);
       // The options button is placed only when an outer join direction is supported and either no
       // database is set on the query or the database reports outer-join support. Otherwise an
       // empty label takes the SOUTH slot.
       if ((getSupportRightOuterJoin() ||  getSupportLeftOuterJoin()) &&
           ((getResource().getQuery().getDatabase() == null) ||
             getResource().getQuery().getDatabase().getSupportsOuterJoins())) {
          eastPanel.add(optionsButton, BorderLayout.SOUTH);
       }
       else {
          // NOTE: Empty label JIC there are no other buttons
          eastPanel.add(new JLabel(), BorderLayout.SOUTH);
       }

       JPanel eastPanel3 = new JPanel();
       eastPanel3.setLayout(new BorderLayout(5,5));
       eastPanel3.add(eastPanel, BorderLayout.NORTH);
      
      
      
      // Join Descriptions Panel
      // -----------------------
       descriptionTextArea = new MultiLineLabel();
       descriptionTextArea.setBorder(LineBorder.createGrayLineBorder());

       JPanel joinDescriptionPanel = new JPanel(new BorderLayout());
       joinDescriptionPanel.add(Utilities.spacer(5), BorderLayout.NORTH);
       joinDescriptionPanel.add(descriptionTextArea, BorderLayout.CENTER);
       joinDescriptionPanel.add(Box.createVerticalStrut(50), BorderLayout.EAST);

       
      // Join Drawing Panel
      // ------------------
       joinDrawingPanel = new JoinContainer();
       // This listener is what routes every selection change in the drawing panel to
       // itemStateChanged.
       joinDrawingPanel.addItemListener(this);
       sp = new JScrollPane(joinDrawingPanel);
       sp.setBorder(new BevelBorder(BevelBorder.LOWERED));
 
       // Assemble NORTH panel
       JPanelComponent northPanel = new JPanelComponent(SQLAssistStrings.getText(SQLAssistStrings.JoinsPanelInstructions), 5);
       northPanel.add(sp, BorderLayout.CENTER);
       northPanel.add(eastPanel3, BorderLayout.EAST);
       // Ties the instruction label to the scroll pane, so the label's mnemonic and accessible
       // name refer to the drawing area.
       northPanel.getLabel().setLabelFor(sp);

      // Assemble center panel
      JPanel center = new JPanel();
      center.setLayout(new BorderLayout(5,5));
      center.add(northPanel, BorderLayout.CENTER);
      center.add(joinDescriptionPanel, BorderLayout.SOUTH);
       
      // Build panel
      setLayout(new BorderLayout(10,10));
      add(center, BorderLayout.CENTER);
      // Empty labels on the edges act as margins, together with the 10-pixel gaps of the
      // BorderLayout.
      add(new JLabel(), BorderLayout.NORTH);
      add(buildStatusbarPanel(), BorderLayout.SOUTH);
      add(new JLabel(), BorderLayout.EAST);
      add(new JLabel(), BorderLayout.WEST);
      
      // Add listeners
      aliasButton.addActionListener(this);
      joinButton.addActionListener(this);
      unjoinButton.addActionListener(this);
      optionsButton.addActionListener(this);
      prevJoinButton.addActionListener(this);
      nextJoinButton.addActionListener(this);

      // Order matters: refreshJoinTables needs joinDrawingPanel and descriptionTextArea, which
      // exist only after the code above, and enableButtons runs last so the button states match
      // the loaded tables.
      refreshJoinTables();
      super.build();
      enableButtons();
   }
   
   /**
    * Returns an empty string if the drawing panel holds fewer than two tables or either argument
    * is null. Type 1 fills the outer-join text as (left label, table1, table2); type 2 swaps the
    * order to (right label, table2, table1); type 3 uses the full-outer text; any other value,
    * including 0, gives the inner-join text. For example, type 2 with tables A and B names B first
    * and A second.
    */
   public String buildDescription(JoinListPanelObject table1, JoinListPanelObject table2, int joinType) {
      String description = "";
      if (joinDrawingPanel.getJoinTableList().size() < 2) return description;

      if ((table1 != null) && (table2 != null)) {
         if (joinType == 1) {  // left outer join
            description = Utilities.getText(SQLAssistStrings.JoinsOuterJoinDescription,
               new Object[] { SQLAssistStrings.getText(SQLAssistStrings.JoinsLeftOuterJoin),
                              table1.getName(), table2.getName()
                            }
            );
         }
         else if (joinType == 2) {  // right outer join
            description = Utilities.getText(SQLAssistStrings.JoinsOuterJoinDescription,
               new Object[] { SQLAssistStrings.getText(SQLAssistStrings.JoinsRightOuterJoin),
                              table2.getName(), table1.getName()
                            }
            );
         }
         else if (joinType == 3) {  // full outer join
            description = Utilities.getText(SQLAssistStrings.JoinsFullOuterJoinDescription,
               new Object[] { table1.getName(), table2.getName() }
            );
         }
         else {
            description = Utilities.getText(SQLAssistStrings.JoinsInnerJoinDescription,
               new Object[] { table1.getName(), table2.getName() }
            );
         }   
      }
      return description;
   }
   
   public String buildDescription(JoinObject join) {
      // Uses the join's own table order and type, so the text can differ from a description built
      // from the current selection order.
      return buildDescription(join.getJoinTable1(), join.getJoinTable2(), join.getJoinType());
   }

   /**
    * Builds the table's qualified name and a dot, then the selected column's name, and with
    * includeTypeSize a comma, a space and its type size. A null table leaves the buffer empty, so
    * the JoinsNone text is returned. A selected value that matches no column yields just the table
    * name and a trailing dot.
    */
   public String buildJoinFieldName(JoinListPanelObject joinTable, boolean includeTypeSize) {
      StringBuffer buffer = new StringBuffer(40);
      if (joinTable != null) buffer.append(joinTable.getTable().getName(true)).append(".");
      ColumnObject column = null;
      if (joinTable != null) {
         // The list's selected value is cast to String and looked up as a column name.
         column = joinTable.getTable().getColumn((String) joinTable.getList().getSelectedValue());
         if (column != null) {
             buffer.append(column.getName());
             if (includeTypeSize) {
                buffer.append(", ").append(column.getTypeSize());
             }
         }
      }
      if (buffer.length() == 0) {
         buffer.append(SQLAssistStrings.getText(SQLAssistStrings.JoinsNone));
      }
      return buffer.toString();
   }
   
   private void enableButtons() {
      JoinListPanelObject joinTable1 = joinDrawingPanel.getLastSelectedJoinTable();
      JoinListPanelObject joinTable2 = joinDrawingPanel.getSelectedJoinTable();
      // Result 0 enables only Join; 1 enables Unjoin and Options; 2, 3 and 4 disable all three.
      // Any other value leaves the three buttons as they were.
      switch (joinDrawingPanel.checkPotentialJoin(joinTable1, joinTable2)) {
         case 0:  // no join - enabled
            joinButton.setEnabled(true);
            unjoinButton.setEnabled(false);
            optionsButton.setEnabled(false);
            break;
         case 1:  // join - enabled
            joinButton.setEnabled(false);
            unjoinButton.setEnabled(true);
            optionsButton.setEnabled(true);
            break;
         case 2:  // join - not supported
            joinButton.setEnabled(false);
            unjoinButton.setEnabled(false);
            optionsButton.setEnabled(false);
            break;
         case 3: // join - not supported
            joinButton.setEnabled(false);
            unjoinButton.setEnabled(false);
            optionsButton.setEnabled(false);
            break;
         case 4: // no join - not supported
            joinButton.setEnabled(false);
            unjoinButton.setEnabled(false);
            optionsButton.setEnabled(false);
            break;
      }
      // Navigation depends only on whether any join exists, not on the current selection.
      if (joinDrawingPanel.getJoinList().size() > 0) {
        nextJoinButton.setEnabled(true);
        prevJoinButton.setEnabled(true);
      }
      else {
        nextJoinButton.setEnabled(false);
        prevJoinButton.setEnabled(false);
      }
   }
   
   public JButton getAliasButton() {
   	    return aliasButton;
   }
    
   public boolean getDisplayJoinsTab() {
      return displayJoinsTab;
   }
   
   public JButton getJoinButton() {
       return joinButton;
   }
    
   public Vector getJoins() {
       // Before build, a new empty Vector is returned; afterwards, whatever the drawing panel's
       // getJoinList returns.
       if (joinDrawingPanel == null) return new Vector();
   	    return joinDrawingPanel.getJoinList();
   }

   public JButton getNextJoinButton() {
   	   return nextJoinButton;
   }
   
   public JButton getOptionsButton() {
   	   return optionsButton;
   }

   public JButton getPrevJoinButton() {
   	   return prevJoinButton;
   }

   public synchronized void getProperties() {
      //Select joins
       SQLAssistPropertiesObject properties = getResource().getProperties();
      // Reads the join count saved by putProperties, defaulting to 0. Integer.parseInt throws
      // NumberFormatException if the stored value is not a number.
      int joinCount = Integer.parseInt(properties.getProperty("701", "0"));
      for (int ii=0; ii < joinCount; ii++) {
         // Get table names
         String j1name = properties.getProperty("702_{0}", "", new String[] { ""+ii });
         String j2name = properties.getProperty("703_{0}", "", new String[] { ""+ii });
         if (j1name == null || j2name == null) continue;
         // Join 1
         String[] j1attrNames = DBIdentifierParser.parseColumnId(j1name);
         String j1schema = j1attrNames[0];
         String j1table = j1attrNames[1];
         
         String j1full = j1table;
         if (j1schema.length() > 0) {
             j1full = j1schema + "." + j1table;
         }
         
         // A saved table that is no longer among the drawing panel's tables gives null, and that
         // join is skipped.
         JoinListPanelObject joinTable1 = joinDrawingPanel.getJoinTable(j1full);
         // Join 2
         String[] j2attrNames = DBIdentifierParser.parseColumnId(j2name);
         String j2schema = j2attrNames[0];
         String j2table = j2attrNames[1];
         
         String j2full = j2table;
         if (j2schema.length() > 0) {
             j2full = j2schema + "." + j2table;
         }
                 
         JoinListPanelObject joinTable2 = joinDrawingPanel.getJoinTable(j2full);
         // Join
         if ((joinTable1 != null) && (joinTable2 != null)) {
            String j1column = j1attrNames[2];
            String j2column = j2attrNames[2];
            
            // The saved columns are selected first, because the four-argument processJoin takes no
            // column names and its status text reads each table's selected column index.
            Utilities.select(joinTable1.getList(), j1column);
            Utilities.select(joinTable2.getList(), j2column);
            
            // A missing type falls back to defaultJoinType (inner) and a missing operator to "=",
            // matching putProperties, which writes 705 only for operators other than "=".
            int joinType = Integer.parseInt(
                            properties.getProperty("704_{0}", 
                                                    ""+defaultJoinType, new String[] { ""+ii }));
            String joinOperator = properties.getProperty("705_{0}", defaultJoinOperator, new String[]
                            { ""+ii });
            // When either column list is empty, the overload with explicit column names is used;
            // unlike the other overload, it does not call isValidToJoin.
            if (joinTable1.getList().getModel().getSize() > 0 &&
                joinTable2.getList().getModel().getSize() > 0) { 
               processJoin(joinTable1, joinTable2, joinType, joinOperator);
            }
            else {
               processJoin(joinTable1, joinTable2, j1column, j2column, joinType, joinOperator);
            }
         }
      }
   }
   
   public boolean getSupportLeftOuterJoin() {
   	   return supportLeftOuterJoin;
   }

   public boolean getSupportRightOuterJoin() {
   	   return supportRightOuterJoin;
   }
   
   public JButton getUnjoinButton() {
   	   return unjoinButton;
   }

   private boolean isValidToJoin(JoinListPanelObject table1, JoinListPanelObject table2) {
      boolean valid = false;
      // Only result 0 (no join yet between the selected columns) counts as valid; every other
      // result returns false.
      switch (joinDrawingPanel.checkPotentialJoin(table1, table2)) {
         case 0: valid = true; break; // OK - join does not exist
      }
      return valid;
   }
   
   public void itemStateChanged(ItemEvent e) {
      JoinListPanelObject joinTable1 = joinDrawingPanel.getLastSelectedJoinTable();
      JoinListPanelObject joinTable2 = joinDrawingPanel.getSelectedJoinTable();
      
      // Both tables come from the drawing panel: the previously selected one and the one selected
      // now.
      switch (joinDrawingPanel.checkPotentialJoin(joinTable1, joinTable2)) {
         case 0:  // no join - enabled
            // For a pair not yet joined, the description previews an inner join, since
            // defaultJoinType is 0.
            descriptionTextArea.setText(buildDescription(joinTable1, joinTable2, defaultJoinType));
            setStatus(SQLAssistStrings.getText(SQLAssistStrings.JoinsCreateJoinMessage));
            break;
         case 1:  {// join - enabled
            // For an existing join, the stored join's table order and type are shown, not the
            // order in which the user selected the tables.
            JoinObject joinObject = joinDrawingPanel.getJoinObject(joinTable1, joinTable2);
            JoinListPanelObject j1 = joinObject.getJoinTable1();
            JoinListPanelObject j2 = joinObject.getJoinTable2();
            int joinType = joinObject.getJoinType();
            descriptionTextArea.setText(buildDescription(j1, j2, joinType));
            setStatus();
            }
            break;
         case 2: { // join - not supported
            descriptionTextArea.setText("");
            // Reads the selected column of each table to report both type sizes, so this case
            // relies on both tables having a selected column that exists in their table.
            ColumnObject column1 = joinTable1.getTable().getColumn(joinTable1.getColumnName(joinTable1.getSelectedColumnIndex()));
            ColumnObject column2 = joinTable2.getTable().getColumn(joinTable2.getColumnName(joinTable2.getSelectedColumnIndex()));
            Object[] params = new Object[] { column1.getTypeSize(), column2.getTypeSize() };
            setStatus(Utilities.getText(SQLAssistStrings.JoinsCannotJoinMessage2, params));
            }
            break;
         case 3: // join - not supported
            descriptionTextArea.setText("");
            setStatus(SQLAssistStrings.getText(SQLAssistStrings.JoinsCannotJoinMessage1));
            break;
         case 4: // no join - not supported
            descriptionTextArea.setText("");
            setStatus();
            break;
      }
      // Runs after every selection change so the button states match the new pair.
      enableButtons();
   }
   
   private void processAlias() {
   }

   private void processJoin() {
      JoinListPanelObject joinTable1 = joinDrawingPanel.getLastSelectedJoinTable();
      JoinListPanelObject joinTable2 = joinDrawingPanel.getSelectedJoinTable();
      // Needs two tables in the drawing panel's selection; otherwise nothing happens.
      if ((joinTable1 == null) || (joinTable2 == null)) return;
      processJoin(joinTable1, joinTable2, defaultJoinType, defaultJoinOperator);
   }
   
   private void processJoin(JoinListPanelObject joinTable1, JoinListPanelObject joinTable2, int joinType, String joinOperator) {
      // Adds the join only when checkPotentialJoin returns 0 for the pair.
      if ((joinTable1 != null) && (joinTable2 != null) && isValidToJoin(joinTable1, joinTable2)) {
         joinDrawingPanel.addJoin(joinTable1, joinTable2, joinType, joinOperator);
         Object[] params = new Object[] { joinTable1.getQualifiedName(joinTable1.getSelectedColumnIndex()),
                                          joinTable2.getQualifiedName(joinTable2.getSelectedColumnIndex())
                                        };
         // The status text is built before the selections are cleared, because the qualified names
         // come from each table's selected column index.
         setStatus(Utilities.getText(SQLAssistStrings.JoinsJoinedMessage, params));
         enableButtons();
         joinTable1.getList().clearSelection();
         joinTable2.getList().clearSelection();
      }
   }
   
   private void processJoin(JoinListPanelObject joinTable1, JoinListPanelObject joinTable2, String column1Name, String column2Name,
      int joinType, String joinOperator) {
      if ((joinTable1 != null) && (joinTable2 != null)) {
         // No validity check is made here; getProperties uses this overload when a column list is
         // empty.
         joinDrawingPanel.addJoin(joinTable1, joinTable2, column1Name, column2Name, joinType, joinOperator);
         Object[] params = new Object[] { joinTable1.getQualifiedName(joinTable1.getSelectedColumnIndex()),
                                          joinTable2.getQualifiedName(joinTable2.getSelectedColumnIndex())
                                        };
         setStatus(Utilities.getText(SQLAssistStrings.JoinsJoinedMessage, params));
         enableButtons();
         joinTable1.getList().clearSelection();
         joinTable2.getList().clearSelection();
      }
   }
   
   public void processJoinOptions() {
      JoinObject joinObject = null;
      JoinListPanelObject joinTable1 = joinDrawingPanel.getLastSelectedJoinTable();
      JoinListPanelObject joinTable2 = joinDrawingPanel.getSelectedJoinTable();
      int select1 = -1;
      int select2 = -1;
      if (joinTable1 != null) select1 = joinTable1.getSelectedColumnIndex();
      if (joinTable2 != null) select2 = joinTable2.getSelectedColumnIndex();
      boolean pairSelected = (joinTable1 != null && joinTable2 != null &&
                        select1 != -1 && select2 != -1);
      // Without a full column pair, the drawing panel's current join is used, and its two columns
      // are selected in their lists so the lookup below finds that join.
      if (!pairSelected) {// No column pair selected: fall back to the current join
         joinObject = joinDrawingPanel.getCurrentJoin();
         
         joinTable1 = joinObject.getJoinTable1();
         String name1 = joinObject.getJoinCol1().getName();
         joinTable2 = joinObject.getJoinTable2();
         String name2 = joinObject.getJoinCol2().getName();
         
         Utilities.select(joinTable1.getList(), name1);
         Utilities.select(joinTable2.getList(), name2);
      }
      if (joinTable1 != null && joinTable2 != null) {
         // The join is looked up again from the two tables, so in the fallback path this lookup
         // supplies the join that the dialog edits.
         joinObject = joinDrawingPanel.getJoinObject(joinTable1, joinTable2);
      }
      
      if (joinObject != null) {
         joinOptionsDialog = new SQLAssistJoinOptionsDialog(getResource(), joinObject);
         joinOptionsDialog.setVisible(true);
         // Reset join and refresh panel
         int joinType = joinOptionsDialog.getJoinType();
         String joinOperator = joinOptionsDialog.getJoinOperator();
         
         // Type and operator are written onto the existing join object from the dialog's values
         // after setVisible returns.
         joinObject.setJoinType(joinType);
         joinObject.setJoinOperator(joinOperator);
         
         descriptionTextArea.setText(buildDescription(joinObject));
         // resetJoinType runs only for non-inner types, so switching a join back to inner leaves
         // the status text unchanged.
         if (joinType != 0) {
            resetJoinType(joinObject);
         }
         JoinListPanelObject j1 = joinObject.getJoinTable1();
         JoinListPanelObject j2 = joinObject.getJoinTable2();
         // Selections are cleared through the join's own tables, which in the fallback path are
         // those of the current join.
         j1.getList().clearSelection();
         j2.getList().clearSelection();
      }
   }

   private void processUnjoin() {
      JoinListPanelObject joinTable1 = joinDrawingPanel.getLastSelectedJoinTable();
      JoinListPanelObject joinTable2 = joinDrawingPanel.getSelectedJoinTable();
      
      int select1 = -1;
      int select2 = -1;
      if (joinTable1 != null) {
         select1 = joinTable1.getSelectedColumnIndex();
      }
      if (joinTable2 != null) {
         select2 = joinTable2.getSelectedColumnIndex();
      }
      boolean pairSelected = (joinTable1 != null && joinTable2 != null && select1 != -1 &&
                        select2 != -1);
      // Same fallback as processJoinOptions: the current join's columns are selected so the unjoin
      // targets that join.
      if (!pairSelected) {// No column pair selected: fall back to the current join
         JoinObject joinObject = joinDrawingPanel.getCurrentJoin();
         
         joinTable1 = joinObject.getJoinTable1();
         String name1 = joinObject.getJoinCol1().getName();
         joinTable2 = joinObject.getJoinTable2();
         String name2 = joinObject.getJoinCol2().getName();
         
		   Utilities.select(joinTable1.getList(), name1);
		   Utilities.select(joinTable2.getList(), name2);
      }
      if (joinTable1 != null && joinTable2 != null) {
         // processUnjoin builds its status from the selected column indexes, so the selections are
         // cleared only after it returns.
         processUnjoin(joinTable1, joinTable2);
         joinTable1.getList().clearSelection();
         joinTable2.getList().clearSelection();
      }
   }

   private void processUnjoin(JoinListPanelObject joinTable1, JoinListPanelObject joinTable2) {
      JoinObject joinObject = joinDrawingPanel.getJoinObject(joinTable1, joinTable2);
      if (joinObject != null) {
         // If no join links the two tables, nothing is removed, but the unjoined status message is
         // still posted.
         joinDrawingPanel.removeJoin(joinObject);
      }
      Object[] params = new Object[] { joinTable1.getQualifiedName(joinTable1.getSelectedColumnIndex()),
                                       joinTable2.getQualifiedName(joinTable2.getSelectedColumnIndex()) };
      setStatus(Utilities.getText(SQLAssistStrings.JoinsUnjoinedMessage, params));
      enableButtons();
   }

   /**
    * Saves the joins in the layout getProperties reads. Key "701" holds the count, and each index
    * ii gets "702_ii" and "703_ii" names plus a "704_ii" type. "705_ii" is written only when the
    * operator is not "=". For example, an inner "=" join and a left "<" join give 701=2, 704_0=0,
    * 704_1=1 and 705_1="<", with no 705_0. With no joins, only the count 0 is written.
    */
   public synchronized void putProperties() {
      Vector joins = joinDrawingPanel.getJoinList();
      
      // A null list writes nothing, not even the count, so older 70x entries stay as they were.
      if (joins == null) return;
      
      int size = joins.size();
      if (size == 0) { getResource().getProperties().put("701", "0"); return; }
      
      SQLAssistPropertiesObject properties = getResource().getProperties();
      properties.put("701", ""+size);
      for (int ii=0; ii < size; ii++) {
         JoinObject join = (JoinObject) joins.elementAt(ii);
         // The names from getJoin1Name and getJoin2Name are what getProperties later splits with
         // parseColumnId into schema, table and column.
         properties.put("702_{0}", join.getJoin1Name(), new String[]
                        { ""+ii });
         properties.put("703_{0}", join.getJoin2Name(), new String[]
                        { ""+ii });
         properties.put("704_{0}", ""+join.getJoinType(),
                        new String[] { ""+ii });
         String operator = join.getJoinOperator();
         if (!operator.equals(defaultJoinOperator)) {
            properties.put("705_{0}", operator,
                           new String[] { ""+ii });
         }
      }
   }
    
   public void refresh() {
      super.refresh();
   }
   
   public void refreshJoinTables() {
      // Does nothing before build, since the drawing panel does not exist yet.
      if (joinDrawingPanel == null) return;
      // Rebuild the join tables from the query's selected tables
      joinDrawingPanel.removeAllJoinTables();
      descriptionTextArea.setText("");
      // Every table is removed and rebuilt from the query's selected table names; a name the
      // database cannot resolve is skipped.
      String[] tableNames = getResource().getQuery().getSelectedDatabaseTables();
      if (tableNames != null) {
         for (int ii=0; ii < tableNames.length; ii++) {
            String tablename = tableNames[ii];
            TableObject table = getResource().getQuery().getDatabase().getTable(tablename);
            if (table != null) joinDrawingPanel.addJoinTable(table);
         }
      }
      // Runs after all tables are added, so the joins are updated against the rebuilt table set.
      joinDrawingPanel.updateJoins();
   }
   
   public void resetJoinType(JoinObject joinObject) {
   	  // updateJoinType returns a count; any value above 0 posts a message naming both tables and
   	  // the join's type name, while 0 clears the status.
   	  int total = joinDrawingPanel.updateJoinType(joinObject);
      if (total > 0) {
         Object[] params = new Object[] { joinObject.getJoinTable1().getName(),
                                          joinObject.getJoinTable2().getName(), joinObject.getTypeName() };
         setStatus(Utilities.getText(SQLAssistStrings.JoinsChangedOuterJoinsMessage, params));
      }
      else {
         setStatus();
      }
   }

   private void selectJoin(int direction) {
      // Only +1 moves forward; any other direction steps back.
      if (direction == 1) {
         joinDrawingPanel.nextJoin();
      }
      else {
         joinDrawingPanel.previousJoin();
      }
      JoinListPanelObject joinTable1 = joinDrawingPanel.getLastSelectedJoinTable();
      JoinListPanelObject joinTable2 = joinDrawingPanel.getSelectedJoinTable();
      // Column selections are cleared so the buttons and description follow the newly current join
      // rather than an old pair.
      if (joinTable1 != null) joinTable1.getList().clearSelection();
      if (joinTable2 != null) joinTable2.getList().clearSelection();

      // The index is shown 1-based; for example, current index 0 of 3 joins gives "1" and "3".
      Object[] params = new Object[] { "" + (joinDrawingPanel.getCurrentJoinIndex() + 1), "" + joinDrawingPanel.getJoinCount() };
      setStatus(Utilities.getText(SQLAssistStrings.JoinsSelectedJoinMessage, params));
   }

   public void setAliasButton(JButton aliasButton) {
      this.aliasButton = aliasButton;
   }
    
   public void setDisplayJoinsTab(boolean displayJoinsTab) {
      this.displayJoinsTab = displayJoinsTab;
   }
   
   public void setJoinButton(JButton joinButton) {
       this.joinButton = joinButton;
   }
    
   public void setNextJoinButton(JButton nextJoinButton) {
   	   this.nextJoinButton = nextJoinButton;
   }
   
   public void setOptionsButton(JButton optionsButton) {
   	   this.optionsButton = optionsButton;
   }

   public void setPrevJoinButton(JButton prevJoinButton) {
   	   this.prevJoinButton = prevJoinButton;
   }

   public void setSupportLeftOuterJoin(boolean supportLeftOuterJoin) {
   	  this.supportLeftOuterJoin = supportLeftOuterJoin;
   }

   public void setSupportRightOuterJoin(boolean supportRightOuterJoin) {
   	  this.supportRightOuterJoin = supportRightOuterJoin;
   }
   
   public void setUnjoinButton(JButton unjoinButton) {
   	   this.unjoinButton = unjoinButton;
   }
   
   public boolean usedInJoins(TableObject table) {
   	  if (table == null) return false;
      // Matches against the table's getName(true) form, while the string overload compares with
      // each join table's getName().
      return usedInJoins(table.getName(true));
   }

   public boolean usedInJoins(String tableName) {
      Vector joins = joinDrawingPanel.getJoinList();
      int size = joins.size();
      // Returns true on the first non-inner join that involves the named table on either side.
      for (int ii=0; ii < size; ii++) {
         JoinObject join = (JoinObject) joins.elementAt(ii);
         // Inner joins do not count
         if (join.getJoinType() == 0) continue;
         if ((join.getJoinTable1().getTable().getName().equals(tableName)) ||
              (join.getJoinTable2().getTable().getName().equals(tableName))) {
            // When the database's isOracle() is true, joins whose isOuterJoin() is true are also
            // skipped and do not count as uses.
            if (getResource().getQuery().getDatabase().isOracle() && join.isOuterJoin()) continue;
            return true;
         }
      }
      return false;
   }
}

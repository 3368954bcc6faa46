/*
 * Provides the notebook tab where the user picks ORDER BY columns and their directions, and turns
 * that choice into SQL text and saved properties. build loads shared icons into
 * SortColumnSelectorItem's static fields, lays out a SortColumnNSelector, and fills it from the
 * query's available and selected fields through populateColumnSelector. getSQL first calls
 * refresh, which decides which column lists the selector offers and repopulates it, and then reads
 * the selected items through getSortList. putProperties writes the selected items as indexed
 * property entries, and getProperties reads them back, dropping entries that are empty or that
 * fail the database's column check. The panel's own listener is detached around each bulk update
 * of the selector.
 */
package com.ibm.sqlassist;

import com.ibm.db2.tools.common.CommonImageRepository;
import com.ibm.db2.tools.common.MultiLineLabel;
import com.ibm.sqlassist.common.ColumnObject;
import com.ibm.sqlassist.common.NotebookTabPanelComponent;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.TableObject;
import com.ibm.sqlassist.support.DBIdentifierParser;
import com.ibm.sqlassist.support.SortColumnSelectorItem;
import com.ibm.sqlassist.view.SortColumnNSelector;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The selector is created only in build, so every method here except clearSelectedColumns uses
 * myColumnSelector without a null check and needs build to have run first.
 */
public class SQLAssistSortPanel extends NotebookTabPanelComponent
    implements PropertyChangeListener
{
    /**
     * Resolved from the string table when the class loads, and passed to the superclass as this
     * tab's label.
     */
    public static final String TITLE = SQLAssistStrings.getText(SQLAssistStrings.NotebookOrderTab);

    private boolean supportSortTableSelect = true;
    private SortColumnNSelector myColumnSelector;

    private static final String copyright =
        "Licensed Materials -- Property of Example Vendor\n" +
        "(c) Copyright Example Vendor Ltd., " +
        "1999.\nAll Rights Reserved.\n" +
        "US Government Users Restricted Rights -\nUse, duplication " +
        "or disclosure restricted by\nGSA ADP Schedule Contract with " +
        "Example Vendor Ltd." ;

    /**
     * The owning SQLAssistPanel is reached later through getResource() for the query, the saved
     * properties and the applet.
     */
    public SQLAssistSortPanel(SQLAssistPanel resource) {
        super(resource, TITLE, new int[] {
              0
            , 1
        });
        // Both entries are set to the SQL panel's title.
        this.getInsertBeforeTab()[0] =  SQLAssistSQLPanel.TITLE; 
        this.getInsertBeforeTab()[1] =  SQLAssistSQLPanel.TITLE; 
    }

    /**
     * The icons go into SortColumnSelectorItem's static fields before the selector is created, and
     * populateColumnSelector runs before super.build(), so the selector is already filled when the
     * base class finishes building.
     */
    public void build() {

        // Load the shared sort icons once.
        if (SortColumnSelectorItem.getSortAscendingIcon() == null) {
             // With an applet, the images are resolved relative to the applet's code base;
             // otherwise CommonImageRepository loads them by relative path.
             if (this.getResource().getApplet() != null) {
                try  {
                    if (SortColumnSelectorItem.getTableIcon() == null) {
                        URL url;
                        url = new URL(this.getResource().getApplet().getCodeBase(),
                                      "images/table.gif");
                        ImageIcon image = new javax.swing.ImageIcon(url);
                        SortColumnSelectorItem.setTableIcon(image);
                    }
                    if (SortColumnSelectorItem.getColumnIcon() == null) {
                        URL url;
                        url = new URL(this.getResource().getApplet().getCodeBase(),
                                      "images/column.gif");
                        ImageIcon image = new javax.swing.ImageIcon(url);
                        SortColumnSelectorItem.setColumnIcon(image);
                    }

                    // The ascending and descending icons are set unconditionally in this block; a
                    // MalformedURLException thrown above is swallowed and leaves the ascending
                    // icon null, so the outer test runs the loading again on the next build.
                    URL ascendingUrl = new URL(this.getResource().
                        getApplet().getCodeBase(), "images/ascending_arrow.gif");
                    ImageIcon ascendingImage = new ImageIcon(ascendingUrl);
                    SortColumnSelectorItem.setSortAscendingIcon(ascendingImage);

                    URL descendingUrl = new URL(this.getResource().
                        getApplet().getCodeBase(), "images/descending_arrow.gif");
                    ImageIcon descendingImage = new ImageIcon(descendingUrl);
                    SortColumnSelectorItem.setSortDescendingIcon(descendingImage);
                }
                catch (MalformedURLException e) {
                }
            }
            else {
                if (SortColumnSelectorItem.getTableIcon() == null) {
                    SortColumnSelectorItem.setTableIcon(CommonImageRepository.loadImage("images/table.gif"));
                }
                if (SortColumnSelectorItem.getColumnIcon() == null) {
                    SortColumnSelectorItem.setColumnIcon(CommonImageRepository.loadImage("images/column.gif"));
                }

                ImageIcon ascendingImage;
                ascendingImage = CommonImageRepository.loadImage(
                    "images/ascending_arrow.gif");
                SortColumnSelectorItem.setSortAscendingIcon(ascendingImage);

                ImageIcon descendingImage;
                descendingImage = CommonImageRepository.loadImage(
                    "images/descending_arrow.gif");
                SortColumnSelectorItem.setSortDescendingIcon(descendingImage);
            }
        }
        // A new selector is made on every call, replacing any earlier one.
        myColumnSelector = new SortColumnNSelector();

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new java.awt.BorderLayout(5,5));
        String instructions = SQLAssistStrings.getText(SQLAssistStrings.OrderPanelInstructions);
        mainPanel.add(new MultiLineLabel(instructions), BorderLayout.NORTH);

        mainPanel.add(myColumnSelector, BorderLayout.CENTER);

        setLayout( new BorderLayout(10, 10) );

        // The empty labels act as spacers, so with the 10-pixel gaps the main panel is inset from
        // the top and both sides.
        add( new JLabel(), BorderLayout.NORTH );
        add( mainPanel, BorderLayout.CENTER );
        add( new JLabel(), BorderLayout.EAST );
        add( new JLabel(), BorderLayout.WEST );
        add( buildStatusbarPanel(), BorderLayout.SOUTH );

        // Fills the new selector before the base class completes the build.
        populateColumnSelector();
        super.build();
    }


    /**
     * Does nothing before build, while the selector is still null.
     */
    public void clearSelectedColumns() {
        if (myColumnSelector != null) {
            myColumnSelector.setSelectedList(new Vector());
        }
    }

    /**
     * Restore the sort columns from the saved properties.
     */
    public synchronized void getProperties() {
        // Key 401 holds the number of saved sort columns; the default "0" yields an empty
        // selection, and a non-numeric value makes parseInt throw NumberFormatException.
        Vector selectColumns = new Vector();
        int numOfSelCols = Integer.parseInt(
            this.getResource().getProperties().getProperty("401", "0"));

        // The index is passed as the argument for the {0} in each key, so each column has its own
        // 402, 403, 404 and 405 entries, the same keys putProperties writes.
        for (int i = 0; i < numOfSelCols; i++) {
            // Property 403_ holds the column name. Calculated columns
            // are not validated against the database.
            String colName =
                this.getResource().getProperties().getProperty("403_{0}", "",
                                                         new String [] {""+i});
            String calculated =
                this.getResource().getProperties().getProperty("404_{0}", "0",
                                                         new String [] {""+i});

            // The database lookup runs only when the calculated flag is not "1", because of
            // short-circuit evaluation; a rejected entry is dropped, so the restored list can be
            // shorter than the saved count.
            if (!colName.equals(null) && !colName.equals("") &&
               (calculated.equals("1") ||
                this.getResource().getQuery().getDatabase().
                validateColumnExists(colName))) {
                String sortDirection;
                String directionFlag =
                    this.getResource().getProperties().getProperty("402_{0}", "",
                                                             new String [] {""+i});
                // Only "1" means ascending; any other value, including a missing entry that
                // defaults to "", gives descending.
                if (directionFlag.equals("1")) {
                    sortDirection = SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionAscending);
                }
                else {
                    sortDirection = SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionDescending);
                }
                // Key 405 holds the output name, which is "" when it was never saved.
                String outputName =
                    this.getResource().getProperties().getProperty("405_{0}", "",
                                                             new String [] {""+i});
                // A calculated column keeps its whole stored expression as the item's single name,
                // with no table part.
                if (calculated.equals("1")) {
                    SortColumnSelectorItem item = new SortColumnSelectorItem
                        (sortDirection, colName);
                    item.setAsName(outputName);

                    selectColumns.addElement(item);
                }
                else {
                    // The stored expression is split into three parts, with the first two forming
                    // the table and the third the column; for example, parts {"S","T","C"} give
                    // table "S.T" and column "C".
                    String[] colNames = DBIdentifierParser.parseColumnId(colName);
                    String tblName;
                    if (colNames[0] != "") {
                        tblName = colNames[0] + "." + colNames[1];
                    }
                    else {
                        tblName = colNames[1];
                    }
                    colName = colNames[2];


                    SortColumnSelectorItem item = new SortColumnSelectorItem
                        (sortDirection, tblName, colName);
                    item.setAsName(outputName);
                    selectColumns.addElement(item);

                }
            }
        } // for loop

        // The listener is removed while the restored list is installed and re-added afterwards, so
        // this panel gets no events for its own bulk change.
        myColumnSelector.removePropertyChangeListener(this);
        myColumnSelector.setSelectedList(selectColumns);
        myColumnSelector.addPropertyChangeListener(this);
    }

    /**
     * get the Order By clause information as a String array. Each
     * element in the String array will look like: "COLUMN_NAME DESC" or, if it's
     * ascending order, "COLUMN_NAME" (ascending is the default for ORDER BY).
     */
    public String[] getSortList() {

        // Returns null when the selector has no list; otherwise it returns one entry per selected
        // item, in the selector's order.
        String[] sortList = null;

        Vector sortColumns = myColumnSelector.getSelectedList();
        if (sortColumns == null) {
            return null;
        }
        int sortSize = sortColumns.size();
        sortList = new String[sortSize];
        for (int index = 0; index < sortSize; index++) {
            SortColumnSelectorItem currentItem = (SortColumnSelectorItem)
                sortColumns.elementAt(index);
            String currCell;
            // Order by column should be given by output name if it exists.
            if (currentItem.getAsName().length() > 0) {
                currCell = currentItem.getAsName();
            }
            else if (!currentItem.isCalculatedColumn()) {
                // Items with no output name that are not calculated use their column expression,
                // the same value putProperties stores under 403.
                currCell = currentItem.getColumnExpression();
            }
            else {
                // ORDER BY column is a calculated result column but
                // no output name is given. Order by column number
                // then, e.g. ORDER BY 3. Find results column position.
                int pos = myColumnSelector.getResultColumnsList().
                    indexOf(currentItem)+1;
                // The position is 1-based, e.g. the third result column has index 2 and gives "3";
                // an item missing from the result list gives indexOf -1 and so "0".
                currCell = "" + pos;
            }

            // Direction is compared with the localized ascending label, so an item whose direction
            // holds any other text gets " DESC", e.g. "NAME" becomes "NAME DESC".
            if (currentItem.getSortDirection().equals(
                SQLAssistStrings.getText(SQLAssistStrings.
                                         OrderDirectionAscending))) {
                sortList[index] = currCell;
            }
            else {
                sortList[index] = currCell + " DESC";
            }
        }
        return sortList;
    }

    /**
     * Builds the ORDER BY clause.
     */
    public String getSQL() {
        // An empty sort list leaves the result as "", so no ORDER BY clause is produced.
        String sql = "";

        //make sure sortList has been updated
        refresh();
        String[] sortList = getSortList();
        int sortListSize = sortList.length;
        // For entries {"A","B DESC"} the loop builds "\nORDER BY\n   A,\n   B DESC", with each
        // entry indented three spaces and a comma only between entries.
        if (sortListSize > 0) {
            sql += "\nORDER BY\n";
            for (int i = 0; i < sortListSize; i++) {
               sql += "   " + sortList[i];
               if (i < sortListSize - 1) {
                    sql += ",\n";
               }
            }
        }
        if (sql.endsWith("\n")) {
            sql = sql.substring(0, sql.length()-1);
        }
        return sql;
    }

    /**
     * This method returns whether or not sort table selection
     * is supported.
     * <p>
     */
    public boolean getSupportSortTableSelect()
    {
        return supportSortTableSelect;
    }


    /**
     * Both lists are rebuilt from the query on every call, and every item starts out ascending.
     */
    public void populateColumnSelector() {
        // For available columns, the column name is prefixed with the
        // table/view identifier so that it is unique.
        Vector availableColumns = this.getResource().getQuery().
            getAvailableFieldsAsTableObjectColumnObjectArray();
        // A null result from the query is treated as having no columns.
        if (availableColumns == null) {
            availableColumns = new Vector();
        }
        Vector availableItems = new Vector();
        int availableColsSize = availableColumns.size();
        for (int i = 0; i < availableColsSize; i++) {
            // Associate ColumnObject with table to which it belongs.
            Object[] arrayItem = (Object[])availableColumns.elementAt(i);
            // Each element is a two-element Object array holding the TableObject at index 0 and
            // its ColumnObject at index 1; any other shape fails the casts.
            TableObject belongingTable = (TableObject)arrayItem[0];
            ColumnObject currentColumnObj = (ColumnObject)arrayItem[1];

            SortColumnSelectorItem item = new SortColumnSelectorItem
                (SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionAscending)
                 , belongingTable.getName(), currentColumnObj.getName());
            // Available columns carry no output name, so getSortList orders them by their column
            // expression.
            item.setAsName("");
            availableItems.addElement(item);
        }

        // Selected columns: calculated columns are shown by their
        // expression only, other columns with their table name.
        Vector selectedColumns = this.getResource().getQuery().
            getSelectedFieldsAsTableObjectColumnObjectArray();
        if (selectedColumns == null) {
            selectedColumns = new Vector();
        }
        Vector selectedItems = new Vector();
        int selectedColsSize = selectedColumns.size();
        for (int i = 0; i < selectedColsSize; i++) {
            // Associate ColumnObject instance with table to which it belongs.
            Object[] currentItem = (Object[])selectedColumns.elementAt(i);
            TableObject belongingTable = (TableObject)currentItem[0];
            ColumnObject currentColumnObj = (ColumnObject)currentItem[1];
            SortColumnSelectorItem item;
            // Calculated columns get the single-name constructor, so they carry no table name.
            if (currentColumnObj.isCalculatedColumn()) {
                item = new SortColumnSelectorItem
                (SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionAscending),
                 currentColumnObj.getName());
            }
            else {
                item = new SortColumnSelectorItem
                    (SQLAssistStrings.getText(SQLAssistStrings.OrderDirectionAscending),
                     belongingTable.getName(), currentColumnObj.getName());
            }
            // The output name is copied onto the item so that getSortList can order by it.
            item.setAsName(currentColumnObj.getOutputName());
            selectedItems.addElement(item);
        }

        // The listener is detached so that replacing both lists does not notify this panel.
        myColumnSelector.removePropertyChangeListener(this);
        myColumnSelector.setAllAvailableColumns(availableItems, selectedItems);
        myColumnSelector.addPropertyChangeListener(this);
    }


    public void propertyChange(PropertyChangeEvent event) {
        String propName = event.getPropertyName();
        if (propName.equals(SortColumnNSelector.getSelectionPropertyName())) {
            // selection has changed. Do nothing at this moment
        }
        else if (propName.equals(SortColumnNSelector.
            getAvailableColumnsTypePropertyName())) {

        }
    }

    /**
     * Save the UI properties for this pane
     */
    public synchronized void putProperties() {

        // When the selector has no list, nothing is written and earlier saved values stay.
        Vector orderByColumns = myColumnSelector.getSelectedList();

        if (orderByColumns != null) {
            int numOfOrderbyCls = orderByColumns.size();
            // Number of order by columns.
            this.getResource().getProperties().put("401", "" + numOfOrderbyCls);

            // Entries from an earlier save with a higher index are not removed; getProperties
            // ignores them because it reads only as many entries as key 401 gives.
            for (int i = 0; i < numOfOrderbyCls; i++) {
                SortColumnSelectorItem currentItem = (SortColumnSelectorItem)
                    orderByColumns.elementAt(i);
                // The direction is written as "1" for ascending and "0" otherwise, the values
                // getProperties reads back.
                if (currentItem.getSortDirection().equals(
                    SQLAssistStrings.getText(SQLAssistStrings.
                OrderDirectionAscending))) {
                    this.getResource().getProperties().put(
                            "402_{0}", "1", new String [] {""+i});
                }
                else {
                    this.getResource().getProperties().put(
                            "402_{0}", "0", new String [] {""+i});
                }

                // 404_i is "1" for a calculated column and "0" otherwise.
                if (currentItem.isCalculatedColumn()) {
                    this.getResource().getProperties().put(
                        "404_{0}", "1", new String [] {""+i});
                }
                else {
                    this.getResource().getProperties().put(
                        "404_{0}", "0", new String [] {""+i});
                }

                // For a non-calculated item the stored expression is what getProperties later
                // splits back into table and column parts.
                this.getResource().getProperties().put("403_{0}",
                                        currentItem.getColumnExpression(),
                                        new String [] {""+i});

                this.getResource().getProperties().put("405_{0}",
                            currentItem.getAsName(),
                            new String [] {""+i});
            }
        }
    }




    /**
     * Refresh the screen, use current query information to update the screen widgets.
     */
    public void refresh() {
        // Every column becomes available to sort on only when there is a database, it supports
        // ordering by columns outside the result, and the query uses neither DISTINCT nor GROUP
        // BY; otherwise the selector is limited to output columns.
        if ((this.getResource().getQuery().getDatabase() != null) &&
            (this.getResource().getQuery().getDatabase().
             getSupportsOrderByUnrelated()) &&
            !(this.getResource().getQuery().getSelectDistinct()) &&
            !(this.getResource().getQuery().getGroupBy())) 
        {
            // The column type is switched on only when it is not already enabled.
            if (!myColumnSelector.isColumnsTypeEnabled(SortColumnNSelector.ALL_AVAILABLE_COLUMNS)) 
            {
                myColumnSelector.setEnabledColumnsType(SortColumnNSelector.ALL_AVAILABLE_COLUMNS, true);
                
            }
        }
        else {
            // 2 lists only the selected columns, 1 lists all
            // available columns.
            myColumnSelector.setEnabledAvailableColumnsFilter(SortColumnNSelector.ONLY_OUTPUT_COLUMNS);
        }

        // Update columns in case they've changed.
        populateColumnSelector();
    }


    public void setSupportSortTableSelect(boolean value)
    {
        supportSortTableSelect = value;
    }


}

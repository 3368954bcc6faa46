/*
 * Builds the Columns tab: a column selector editor over the query's database, whose available list
 * holds the columns of the selected tables and whose chosen list becomes the select list text.
 * populateColumnSelector keeps both lists in step with the tables the query offers, and
 * getSelectedList runs it before every read, so getFieldsSQL and putProperties see only columns
 * whose table is still there. getProperties and putProperties save and restore the chosen items
 * under numbered property keys. getProperties and reset use the editor directly, so they need
 * build to have run first.
 */
package com.ibm.sqlassist;

import com.ibm.db2.tools.common.MultiLineLabel;
import com.ibm.sqlassist.common.ColumnObject;
import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.common.NotebookTabPanelComponent;
import com.ibm.sqlassist.common.SQLAssistPropertiesObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.TableObject;
import com.ibm.sqlassist.support.ColumnSelectorEditorItem;
import com.ibm.sqlassist.view.ColumnNSelectorEditor;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The result columns of a SELECT: columns of the selected tables and calculated expressions,
 * each with an optional output (AS) name.
 */
public class SQLAssistFieldsPanel extends NotebookTabPanelComponent {

    /**
     * Shared with the Join options and SQL tabs' positioning, since other tabs refer to this
     * title.
     */
    public static final String TITLE = SQLAssistStrings.getText(SQLAssistStrings.NotebookColumnsTab);

    /**
     * Null until build; getSelectedList checks for that before touching it.
     */
    private ColumnNSelectorEditor myColumnSelector;

    public SQLAssistFieldsPanel(SQLAssistPanel resource) {
        super(resource, TITLE, new int[] { 0, 1 });
        // Both entries get the same neighbours: this tab goes after the Tables tab and before the
        // Join tab.
        getInsertAfterTab()[0] = SQLAssistTablesPanel.TITLE;
        getInsertAfterTab()[1] = SQLAssistTablesPanel.TITLE;
        getInsertBeforeTab()[0] = SQLAssistJoinPanel.TITLE;
        getInsertBeforeTab()[1] = SQLAssistJoinPanel.TITLE;
    }

    public void build() {
        myColumnSelector = new ColumnNSelectorEditor(getResource().getQuery().getDatabase());
        // Calculated expressions are allowed, so the chosen list can hold items that belong to no
        // table; populateColumnSelector keeps those whatever tables are selected.
        myColumnSelector.setSupportColumnExpressions(true);
        myColumnSelector.setSupportDWCConstants(getResource().getQuery().getSupportDWCConstants());
        myColumnSelector.setSupportFormatDateFunction(getResource().getQuery().getFormatDateFunctionSchema());

        JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
        mainPanel.add(new MultiLineLabel(SQLAssistStrings.getText(SQLAssistStrings.ColumnsPanelInstructions)), BorderLayout.NORTH);
        mainPanel.add(myColumnSelector, BorderLayout.CENTER);

        // The empty labels on the north, east and west act only as spacers, together with the
        // 10-pixel gaps.
        setLayout(new BorderLayout(10, 10));
        add(new JLabel(), BorderLayout.NORTH);
        add(mainPanel, BorderLayout.CENTER);
        add(new JLabel(), BorderLayout.EAST);
        add(new JLabel(), BorderLayout.WEST);
        add(buildStatusbarPanel(), BorderLayout.SOUTH);

        // The lists are filled from the current tables before the base class finishes the build.
        populateColumnSelector();
        super.build();
    }

    /**
     * The select list: one line per result column, or "   *" when none is chosen.
     */
    public String getFieldsSQL() {
        // Goes through getSelectedList, which first drops columns of tables no longer selected.
        Vector selected = getSelectedList();
        if (selected.size() == 0) {
            // Same three-space indent as the column lines, so the statement layout stays uniform.
            return "   *";
        }
        StringBuffer sql = new StringBuffer();
        for (int i = 0; i < selected.size(); i++) {
            ColumnSelectorEditorItem item = (ColumnSelectorEditorItem) selected.elementAt(i);
            // The separator goes before every item but the first: items A and B give "   A,\n
            // B".
            if (i > 0) {
                sql.append(",\n");
            }
            sql.append("   ").append(getExpression(item));
            String asName = item.getAsName();
            // AS is written only for a non-empty name that is either on a calculated column or
            // differs from the column name; column SALARY named SALARY gives no AS, named PAY
            // gives " AS PAY".
            if (asName.length() > 0 && (item.isCalculatedColumn() || !asName.equals(item.getName()))) {
                sql.append(" AS ").append(asName);
            }
        }
        return sql.toString();
    }

    /**
     * A column as the query names it (correlation ID or table, quoted where needed); a
     * calculated column as typed.
     */
    private String getExpression(ColumnSelectorEditorItem item) {
        DatabaseObject database = getResource().getQuery().getDatabase();
        // The item's own expression is used for a calculated column, with no database, or when the
        // table or column is no longer found.
        if (!item.isCalculatedColumn() && database != null) {
            TableObject table = database.getTable(item.getTableName());
            ColumnObject column = table == null ? null : table.getColumn(item.getName());
            if (column != null) {
                return getResource().getQuery().getName(table) + "." + getResource().getQuery().getName(column);
            }
        }
        return item.getColumnExpression();
    }

    /**
     * Keys: "301" count; per column i "302_i" table (or the expression of a calculated column),
     * "303_i" output name, "304_i" 1 for calculated, "305_i" column name.
     */
    public synchronized void getProperties() {
        SQLAssistPropertiesObject properties = getResource().getProperties();
        // A missing key gives 0 and restores nothing; a non-numeric value makes parseInt throw
        // NumberFormatException.
        int count = Integer.parseInt(properties.getProperty("301", "0"));
        Vector available = myColumnSelector.getAvailableList();
        Vector selected = new Vector();
        for (int i = 0; i < count; i++) {
            // The index fills the {0} of each key, so entry 2 reads "302_2", "303_2" and so on.
            String[] index = new String[] { "" + i };
            String expression = properties.getProperty("302_{0}", "", index);
            ColumnSelectorEditorItem item;
            if (properties.getProperty("304_{0}", "0", index).equals("1")) {
                item = new ColumnSelectorEditorItem(expression);
            } else {
                item = new ColumnSelectorEditorItem(expression, properties.getProperty("305_{0}", "", index));
                // A saved column comes back only when an equal item is still available; otherwise
                // it is skipped, and a found one leaves the available list so it is not offered
                // twice.
                int found = available.indexOf(item);
                if (found < 0) {
                    continue;
                }
                available.removeElementAt(found);
            }
            // The item's own output name is the default, so an entry without a 303 key keeps it.
            item.setAsName(properties.getProperty("303_{0}", item.getAsName(), index));
            selected.addElement(item);
        }
        // With a count of 0 the editor keeps its lists; with a positive count whose columns were
        // all skipped, the chosen list becomes empty.
        if (count > 0) {
            myColumnSelector.setAvailableList(available);
            myColumnSelector.setSelectedList(selected);
        }
    }

    /**
     * The chosen result columns (ColumnSelectorEditorItem), empty before the tab is built; the
     * columns of tables no longer selected are dropped first, even while the tab is not shown.
     */
    public Vector getSelectedList() {
        if (myColumnSelector == null) {
            return new Vector();
        }
        // Reading the list also refreshes the editor's available lists as a side effect.
        populateColumnSelector();
        return myColumnSelector.getSelectedList();
    }

    /**
     * Offers the columns of the selected tables not yet chosen, and drops chosen columns whose
     * table is gone.
     */
    public void populateColumnSelector() {
        // Each element is an Object[] pair of TableObject and ColumnObject; a null vector is
        // handled by the loop condition as no columns.
        Vector columns = getResource().getQuery().getAvailableFieldsAsTableObjectColumnObjectArray();
        Vector all = new Vector();
        for (int i = 0; columns != null && i < columns.size(); i++) {
            Object[] pair = (Object[]) columns.elementAt(i);
            all.addElement(new ColumnSelectorEditorItem(((TableObject) pair[0]).getName(), ((ColumnObject) pair[1]).getName()));
        }
        Vector selected = new Vector();
        // Chosen items keep their order; calculated ones are kept whatever the tables are.
        Vector oldSelected = myColumnSelector.getSelectedList();
        for (int i = 0; i < oldSelected.size(); i++) {
            ColumnSelectorEditorItem item = (ColumnSelectorEditorItem) oldSelected.elementAt(i);
            if (item.isCalculatedColumn() || all.contains(item)) {
                selected.addElement(item);
            }
        }
        // Available is every column minus the chosen ones, in the order of all.
        Vector available = new Vector();
        for (int i = 0; i < all.size(); i++) {
            if (!selected.contains(all.elementAt(i))) {
                available.addElement(all.elementAt(i));
            }
        }
        myColumnSelector.setAllAvailableList(all);
        myColumnSelector.setAvailableList(available);
        // The new chosen list is a filtered subset of the old one, so equal sizes mean nothing was
        // dropped and the editor's list is left alone.
        if (selected.size() != oldSelected.size()) {
            myColumnSelector.setSelectedList(selected);
        }
    }

    public synchronized void putProperties() {
        SQLAssistPropertiesObject properties = getResource().getProperties();
        Vector selected = getSelectedList();
        // Keys above the count from an earlier, longer save remain, but getProperties never reads
        // past the count.
        properties.put("301", "" + selected.size());
        for (int i = 0; i < selected.size(); i++) {
            ColumnSelectorEditorItem item = (ColumnSelectorEditorItem) selected.elementAt(i);
            String[] index = new String[] { "" + i };
            boolean calculated = item.isCalculatedColumn();
            // Matches getProperties: the expression for a calculated item, the table name for a
            // column, paired with 305 there.
            properties.put("302_{0}", calculated ? item.getColumnExpression() : item.getTableName(), index);
            properties.put("303_{0}", item.getAsName(), index);
            properties.put("304_{0}", calculated ? "1" : "0", index);
            // Also written for calculated items, where getProperties does not read it.
            properties.put("305_{0}", item.getName(), index);
        }
    }

    public void refresh() {
        super.refresh();
        // Re-syncs after the base refresh, so tables changed on other tabs show up here.
        populateColumnSelector();
    }

    /**
     * After a disconnect nothing is chosen any more.
     */
    public void reset() {
        // Only the chosen list is cleared; the available list is redone at the next
        // populateColumnSelector. SQLAssistPanel.reset calls this only for a built tab.
        myColumnSelector.setSelectedList(new Vector());
    }
}

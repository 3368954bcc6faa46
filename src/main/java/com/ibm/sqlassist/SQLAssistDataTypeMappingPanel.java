/*
 * Lets the user pick, for each field of the current query, a new SQL data type from the list the
 * database's type info maps to that field's JDBC type, shown on a notebook tab. populateTable
 * rebuilds the three-column table (field, current type name, combo cell) from the query's selected
 * fields, or from the available fields when none are selected. Before each rebuild it merges the
 * rows already shown into two parallel vectors keyed by field name, so choices survive rebuilds
 * and tab switches. toArray and putProperties turn each choice into a numeric type code saved
 * under indexed property keys. getProperties reads those codes back as type names into the vectors
 * before the table is filled, and the use-defaults button discards the remembered choices.
 */
package com.ibm.sqlassist;

import com.ibm.db2.tools.common.AssistTable;
import com.ibm.db2.tools.common.support.AssistTableModel;
import com.ibm.sqlassist.common.ColumnObject;
import com.ibm.sqlassist.common.ComboBoxTableCell;
import com.ibm.sqlassist.common.ComboBoxTableCellEditor;
import com.ibm.sqlassist.common.JPanelComponent;
import com.ibm.sqlassist.common.NotebookTabPanelComponent;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.TableObject;
import com.ibm.sqlassist.common.ValueTextFieldTableCell;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class SQLAssistDataTypeMappingPanel extends NotebookTabPanelComponent implements ActionListener {

    /**
     * When true, each field's choices come from the mappings for its own JDBC type; when false,
     * every field is offered the list mapped for Types.OTHER.
     */
    private boolean applyDataTypeMappingRules = true;
    private AssistTable table;
    private ValueTableModel dataModel;
    private JButton useDefaultsButton;

    // Save the values properly over notebook switches
    private Vector colNames = new Vector();
    /**
     * Parallel to colNames: index i holds the type name chosen for the field name at index i of
     * colNames, and updateTableVectors always appends to both together.
     */
    private Vector newColTypes = new Vector();
    private boolean firstTime = true;
    public static final String TITLE = SQLAssistStrings.getText(SQLAssistStrings.NotebookMappingTab);
    private static final String copyright = "Licensed Materials -- Property of Northwind Ltd\n" + "(c) Copyright Northwind Ltd, 1999.\n" + "All Rights Reserved.\n" + "US Government Users Restricted Rights -\n" + "Use, duplication or disclosure restricted by\n" + "GSA ADP Schedule Contract with Northwind Ltd.";

    public SQLAssistDataTypeMappingPanel(SQLAssistPanel resource) {
        super(resource,TITLE,new int[] {0,1});
        getInsertBeforeTab()[0] = SQLAssistSQLPanel.TITLE;
        getInsertBeforeTab()[1] = SQLAssistSQLPanel.TITLE;
        setDisplayWhen(-1);
    }

    public void actionPerformed(ActionEvent e) {
        // The model is cleared before the vectors are replaced so that populateTable's call to
        // updateTableVectors finds no rows to copy back; each rebuilt row then selects its
        // column's current type name.
        if (e.getSource().equals(useDefaultsButton)) {
            dataModel.clear();
            colNames = new Vector();
            newColTypes = new Vector();
            populateTable();
            repaint();
        }
    }

    public void build() {
        setLayout(new BorderLayout());

        JPanelComponent panel1 = new JPanelComponent(SQLAssistStrings.getText(SQLAssistStrings.MappingPanelInstructions));
        JPanelComponent panel2 = new JPanelComponent("");

        String[] columnNames = new String[]{
            SQLAssistStrings.getText(SQLAssistStrings.MappingColumn),
            SQLAssistStrings.getText(SQLAssistStrings.MappingCurrentDataType),
            SQLAssistStrings.getText(SQLAssistStrings.MappingNewDataType)
        };
        String columnDataFormat = "= = *";
        dataModel = new ValueTableModel(columnNames);
        table = new AssistTable(getResource().getFrame(), dataModel, columnNames, columnDataFormat, false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        panel2.add(BorderLayout.CENTER, table.getScrollPane());

        // Set up the column editor and renderer
        // Later on we're control which items get listed based on the input data
        // type of the given column
        // Initialize with an empty list for now, put in the real values later
        JComboBox editorComboBox = new JComboBox();
        // The column is found by its header text, so this depends on the same localized string
        // used in columnNames; if it is not found, the new-type column keeps the table's default
        // editor and renderer.
        TableColumn column = table.getColumn(SQLAssistStrings.getText(SQLAssistStrings.MappingNewDataType));
        if (column != null) {
            column.setCellEditor(new ComboBoxTableCellEditor(editorComboBox));
            column.setCellRenderer(new ComboCellRenderer());
        }

        JPanel north = new JPanel();
        north.setLayout(new BorderLayout(5, 5));
        north.add("North", panel1);
        north.add("Center", panel2);

        JPanel south = new JPanel();
        south.setLayout(new BorderLayout());
        south.add("Center", new JLabel());
        useDefaultsButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.MappingDefaultsButton));
        south.add("East", useDefaultsButton);
        useDefaultsButton.addActionListener(this);
        north.add("South", south);

        // Must run after useDefaultsButton is created, because enableButtons dereferences it; the
        // button stays disabled until populateTable finds fields to show.
        enableButtons(false);

        setLayout(new BorderLayout(10, 10));
        add("Center", north);
        add("North", new JLabel());
        add("South", buildStatusbarPanel());
        add("East", new JLabel());
        add("West", new JLabel());
        super.build();
    }

    /**
     * With mapping rules on, returns the list mapped for this JDBC type; if the rules are off or
     * nothing is mapped for the type, falls back to the list mapped for Types.OTHER, which may
     * itself be null.
     */
    private String[] buildData_TypeArray(int type) {
        String[] dataTypes = null;
        if ( getApplyDataTypeMappingRules() ) {
             dataTypes = getResource().getQuery().getDatabase().getTypeInfo().getMappedTypes(type);
        }

        if ( dataTypes == null ) {
            dataTypes = getResource().getQuery().getDatabase().getTypeInfo().getMappedTypes(Types.OTHER);
        }

        return dataTypes;
    }

    private void enableButtons(boolean value) {
        useDefaultsButton.setEnabled(value);
    }

    public boolean getApplyDataTypeMappingRules() {
        return applyDataTypeMappingRules;
    }

    public synchronized void getProperties() {
        firstTime = true;

        // Property "901" holds the row count that putProperties writes, defaulting to 0 rows; row
        // i keeps its field name under "902_i" and its chosen type as a numeric code under
        // "903_i", which getType_Name turns back into a name the combo lists.
        int numCols = Integer.parseInt(getResource().getProperties().getProperty("901", "0"));
        for (int i = 0; i < numCols; i++) {
            String newType = getResource().getProperties().getProperty("903_{0}", "", new String[]{"" + i});
            colNames.addElement(getResource().getProperties().getProperty("902_{0}", "", new String[]{"" + i}));
            newColTypes.addElement(getResource().getQuery().getDatabase().getTypeInfo().getType_Name(newType));
        }
        // populateTable consults the loaded vectors, so fields named there open with their saved
        // type selected.
        populateTable();
        firstTime = false;
    }

    public AssistTable getTable() {
        return table;
    }

    private String getTypeInfo_Name(ColumnObject column) {
        return getResource().getQuery().getDatabase().getTypeInfo().getType_Name(column.getData_Type());
    }

    public JButton getUseDefaultsButton() {
        return useDefaultsButton;
    }

    /**
     * Rebuilds every row from the query's current fields; fields whose table or column cannot be
     * found in the database are skipped, so the table can hold fewer rows than there are fields.
     */
    public void populateTable() {
        // Without a database there are no types to look up, so the existing rows are left
        // untouched and only the button is disabled.
        if ( getResource().getQuery().getDatabase() == null ) {
            enableButtons(false);
            return;
        }

        // Remember the current selections before the table is rebuilt
        updateTableVectors();

        dataModel.clear();
        setStatus();

        // Selected fields take precedence; with none selected every available field is listed, and
        // if neither exists the table stays empty with the button disabled.
        String[] fields = getResource().getQuery().getSelectedFields();
        if (fields == null) {
            fields = getResource().getQuery().getAvailableFields();
        }
        if (fields == null) {
            enableButtons(false);
            return;
        }
        Object[][] data = new Object[fields.length][3];
        TableObject table;
        ColumnObject column;
        ComboBoxTableCell newType;

        String column_Name = "";
        String table_Name;
        int addCount = 0;

        for (int i = 0; i < fields.length; i++) {
            column_Name = "";
            table_Name = "";
            // The split is at the last dot, so a name such as "S.T.C" gives table "S.T" and column
            // "C"; a field with no dot makes substring(0, -1) throw.
            table_Name = (fields[i].substring(0, fields[i].lastIndexOf(".")));
            column_Name = (fields[i].substring(fields[i].lastIndexOf(".") + 1));
            table = getResource().getQuery().getDatabase().getTable(table_Name);
            if (table == null) {
                continue;
            }
            column = table.getColumn(column_Name);
            if (column == null) {
                continue;
            }
            // The cell keeps the ColumnObject so toArray can later read the original data type;
            // item 0 is only the initial selection before the lines below override it.
            newType = new ComboBoxTableCell(buildData_TypeArray(column.getData_Type()), 0, column);
            // A remembered choice for the same field name wins; otherwise the column's current
            // type name is selected, so the new type starts out equal to the current one.
            int ind = colNames.indexOf(fields[i]);
            if (ind > -1) {
                newType.setSelectedItem((String) newColTypes.elementAt(ind));
            } else {
                newType.setSelectedItem(getResource().getQuery().getDatabase().getTypeInfo().getType_Name(column.getData_Type()));
            }
            // addCount rather than i indexes data, so skipped fields leave no gaps among the rows
            // added to the model.
            data[addCount][0] = fields[i];
            data[addCount][1] = getTypeInfo_Name(column);
            data[addCount][2] = newType;
            dataModel.addRow(data[addCount]);
            addCount++;
        }
        enableButtons(true);
    }

    public synchronized void putProperties() {
        // toArray rebuilds the table first, so what is saved reflects the current query; with no
        // rows, nothing is written.
        String[][] data = toArray();
        if (data == null) {
            return;
        }
        getResource().getProperties().put("901", "" + data.length);
        for (int i = 0; i < data.length; i++) {
            if (i < table.getRowCount()) {
                getResource().getProperties().put("902_{0}", data[i][0], new String[]{"" + i});
                // The value stored is the numeric type code produced by toArray, not the name;
                // getProperties converts it back.
                getResource().getProperties().put("903_{0}", data[i][2], new String[]{"" + i});
            }
        }
    }

    public void refresh() {
        super.refresh();
        populateTable();
    }

    public void setApplyDataTypeMappingRules(boolean apply) {
        applyDataTypeMappingRules = apply;
    }

    public void setTable(AssistTable table) {
        this.table = table;
    }

    public void setUseDefaultsButton(JButton useDefaultsButton) {
        this.useDefaultsButton = useDefaultsButton;
    }

    /**
     * Each row becomes {field name, original JDBC type code, chosen type code} with codes as
     * decimal strings; for example, a Types.INTEGER (4) field mapped to a name whose code is 12
     * gives {"T.C", "4", "12"}. A row whose cell has no ColumnObject stays all null, and an empty
     * rebuilt table returns null.
     */
    public synchronized String[][] toArray() {
        // populate the table with the updated vector information
        populateTable();

        int rowCnt = table.getRowCount();
        if (rowCnt == 0) {
            return null;
        }
        String[][] data = new String[rowCnt][3];
        for (int i = 0; i < rowCnt; i++) {
            ComboBoxTableCell cbtc = (ComboBoxTableCell) table.getValueAt(i, 2);
            ColumnObject column = (ColumnObject) cbtc.getObject();
            if (column != null) {
                data[i][0] = (String) table.getValueAt(i, 0);
                data[i][1] = "" + column.getData_Type();
                data[i][2] = "" + getResource().getQuery().getDatabase().getTypeInfo().getData_Type(cbtc.getSelectedItem());
            }
        }
        return data;
    }

    /**
     * Copies each displayed row's field name and selected type into the vectors, overwriting the
     * entry already held for that name or appending a new pair.
     */
    private void updateTableVectors() {
        for (int row = 0; row < table.getRowCount(); row++) {
            String key = (String) table.getValueAt(row, 0);
            String value = ((ComboBoxTableCell) table.getValueAt(row, 2)).getSelectedItem();
            int i = colNames.indexOf(key);
            if (i > -1) {
                // If we find one, we overwrite it
                newColTypes.setElementAt(value, i);
            } else {
                // If we don't find the value, we add it
                colNames.addElement(key);
                newColTypes.addElement(value);
            }
        }
    }

    /**
     * Uses one JComboBox for every cell: each paint clears it and refills it with that cell's own
     * items, so rows of different JDBC types show their own choices and selection.
     */
    public class ComboCellRenderer extends DefaultTableCellRenderer {

        JComboBox rendererComponent = new JComboBox();

        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            ComboBoxTableCell tcc = (ComboBoxTableCell) value;
            if (rendererComponent.getItemCount() > 0) {
                rendererComponent.removeAllItems();
            }
            for (int i = 0; i < tcc.getItems().length; i++) {
                rendererComponent.addItem(tcc.getItems()[i]);
            }
            rendererComponent.setSelectedItem(tcc.getSelectedItem());
            // Uses the table's selection colours for a selected cell; otherwise editable cells get
            // the window colour and read-only ones the control colour. This renderer is set only
            // on column 2, which is editable, so the middle branch is the usual unselected case.
            if (isSelected) {
                rendererComponent.setForeground(table.getSelectionForeground());
                rendererComponent.setBackground(table.getSelectionBackground());
            } else if (table.getModel().isCellEditable(row, column)) {
                rendererComponent.setForeground(UIManager.getColor("controlText"));
                rendererComponent.setBackground(UIManager.getColor("window"));
            } else {
                rendererComponent.setForeground(UIManager.getColor("controlText"));
                rendererComponent.setBackground(UIManager.getColor("control"));
            }
            rendererComponent.setFont(getFont());
            if (hasFocus) {
                rendererComponent.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            } else {
                rendererComponent.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            }

            return rendererComponent;
        }
    }

    /**
     * Table model whose column 2 holds ComboBoxTableCell objects; only that column accepts edits.
     */
    class ValueTableModel extends AssistTableModel {

        public ValueTableModel(String[] header) {
            super(header);
        }

        // Return the data for the given table cell
        public Object getValueAt(int row, int column) {
            Vector vector = (Vector) dataVector.elementAt(row);
            return vector.elementAt(column);
        }

        public void setValueAt(Object value, int row, int column) {
            Vector vector = (Vector) dataVector.elementAt(row);
            // A String from the combo editor only changes the selection inside the existing cell,
            // which keeps its item list and ColumnObject; the cell is read back through the
            // panel's table. A ValueTextFieldTableCell goes to the superclass, and any other value
            // for column 2 is ignored.
            if (column == 2) {
                ComboBoxTableCell cell = (ComboBoxTableCell) SQLAssistDataTypeMappingPanel.this.table.getValueAt(row, 2);
                if (value instanceof String) {
                    cell.setSelectedItem((String) value);
                    fireTableCellUpdated(row, column);
                } else if (value instanceof ValueTextFieldTableCell) {
                    super.setValueAt(value, row, column);
                }
            } else {
                super.setValueAt(value, row, column);
            }
        }

        public Class getColumnClass(int col) {
            return super.getColumnClass(col);
        }

        public boolean isCellEditable(int row, int column) {
            if (column == 2) {
                return true;
            }
            return false;
        }
    }
}

/*
 * Builds a join-drawing box from a TableObject: a label with the table reference over a scrolled
 * single-selection list holding one row per column name, in the table's column order.
 * JoinContainer reads the selected row and column names through this box, and finds boxes by their
 * getName.
 */
package com.ibm.sqlassist.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * One table of the join drawing: its name over the list of its column names.
 */
public class JoinListPanelObject extends JPanel {

    private TableObject table;
    /**
     * Single selection, so each box has at most one selected column to join.
     */
    private ListComponent list = new ListComponent(false);
    private JScrollPane scrollPane;

    public JoinListPanelObject(TableObject table) {
        this.table = table;
        Vector columns = table.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            list.getListModel().addElement(((ColumnObject) columns.elementAt(i)).getName());
        }
        list.setVisibleRowCount(8);
        setLayout(new BorderLayout(2, 2));
        add(new JLabel(getName()), BorderLayout.NORTH);
        scrollPane = new JScrollPane(list);
        add(scrollPane, BorderLayout.CENTER);
        Dimension size = getPreferredSize();
        // Keeps the box at least 120 pixels wide, even for short names.
        setPreferredSize(new Dimension(Math.max(size.width, 120), size.height));
    }

    /**
     * The column name at index, or "" for none.
     */
    public String getColumnName(int index) {
        // An index of -1 (no selection) or one past the end gives "".
        if (index < 0 || index >= list.getListModel().getSize()) {
            return "";
        }
        return (String) list.getListModel().elementAt(index);
    }

    public ListComponent getList() {
        return list;
    }

    /**
     * The table reference: correlation ID if set, else schema.table.
     */
    public String getName() {
        // Overrides Component.getName, so the label and the container's lookups use the table
        // reference.
        return table == null ? super.getName() : table.getName();
    }

    public String getQualifiedName(int index) {
        // With no row selected, the result ends in a bare dot, for example "S.T.".
        return getName() + "." + getColumnName(index);
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public int getSelectedColumnIndex() {
        return list.getSelectedIndex();
    }

    public TableObject getTable() {
        return table;
    }
}

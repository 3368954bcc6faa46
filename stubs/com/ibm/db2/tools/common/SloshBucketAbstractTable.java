// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (the selectors of com.ibm.sqlassist.view and sqlassist/support/SASloshBucketTable).
package com.ibm.db2.tools.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * A slosh bucket side shown as a table whose rows (Object[]) are its entries. The owner registers
 * the bucket on the table's model and selection model; it then reports each change.
 */
public abstract class SloshBucketAbstractTable extends SloshBucketItemsVectorPanel
        implements TableModelListener, ListSelectionListener, MouseListener {

    private JTable table;
    private JPanel sortPanel;
    private JButton upButton;
    private JButton downButton;

    /**
     * @param parent the scroll pane that holds the table
     * @param allowReorder whether the sort panel shows move up and move down buttons
     */
    public SloshBucketAbstractTable(String title, boolean allowReorder, Component parent) {
        super(title);
        table = (JTable) ((JScrollPane) parent).getViewport().getView();
        add(parent, BorderLayout.CENTER);
        sortPanel = new JPanel(new GridBagLayout());
        add(sortPanel, BorderLayout.EAST);
        if (allowReorder) {
            upButton = new JButton("\u25b2");
            downButton = new JButton("\u25bc");
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.insets = new Insets(2, 2, 2, 2);
            c.gridy = 0;
            sortPanel.add(upButton, c);
            c.gridy = 1;
            sortPanel.add(downButton, c);
            ActionListener mover = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveSelectedRows(e.getSource() == upButton ? -1 : 1);
                }
            };
            upButton.addActionListener(mover);
            downButton.addActionListener(mover);
            updateMoveButtons();
        }
    }

    /** The table this bucket drives. */
    public Container getContainer() {
        return table;
    }

    /** The panel beside the table (GridBagLayout; rows 0-1 hold the move buttons). */
    public JPanel getSortPanel() {
        return sortPanel;
    }

    private DefaultTableModel getTableModel() {
        return (DefaultTableModel) table.getModel();
    }

    /** The rows as Object[], in model order. */
    public Vector getAllObjects() {
        return getUIObjects(false);
    }

    /** The selected rows as model indexes, ascending; rows the model no longer has (while the
     *  table has not yet heard of a removal) are left out. */
    public int[] getTrueSelectedIndexes() {
        int[] rows = table.getSelectedRows();
        int count = 0;
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i] < table.getRowCount() ? table.convertRowIndexToModel(rows[i]) : -1;
            if (row >= 0 && row < getTableModel().getRowCount()) {
                rows[count++] = row;
            }
        }
        rows = java.util.Arrays.copyOf(rows, count);
        java.util.Arrays.sort(rows);
        return rows;
    }

    public void addRow(Object row) {
        getTableModel().addRow((Object[]) row);
    }

    public void insertRow(Object row, int index) {
        getTableModel().insertRow(index, (Object[]) row);
    }

    /** Adds the model rows from..to to the selection. */
    public void addSelectionInterval(int from, int to) {
        for (int i = from; i <= to; i++) {
            int view = table.convertRowIndexToView(i);
            table.getSelectionModel().addSelectionInterval(view, view);
        }
    }

    public Vector removeSelectedItems() {
        stopEditing();
        int[] rows = getTrueSelectedIndexes();
        Vector items = getSelectedItems();
        for (int i = rows.length - 1; i >= 0; i--) {
            getTableModel().removeRow(rows[i]);
        }
        return items;
    }

    public void removeAllItems() {
        stopEditing();
        for (int i = getTableModel().getRowCount() - 1; i >= 0; i--) {
            getTableModel().removeRow(i);
        }
    }

    public void setSelectedItems(Vector items) {
        Vector all = getAllObjects();
        table.clearSelection();
        for (int i = 0; i < all.size(); i++) {
            if (items.contains(getInternalData(all.elementAt(i)))) {
                addSelectionInterval(i, i);
            }
        }
    }

    Vector getUIObjects(boolean selectedOnly) {
        DefaultTableModel model = getTableModel();
        int[] rows;
        if (selectedOnly) {
            rows = getTrueSelectedIndexes();
        }
        else {
            rows = new int[model.getRowCount()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = i;
            }
        }
        Vector result = new Vector(rows.length);
        for (int i = 0; i < rows.length; i++) {
            Object[] row = new Object[model.getColumnCount()];
            for (int j = 0; j < row.length; j++) {
                row[j] = model.getValueAt(rows[i], j);
            }
            result.addElement(row);
        }
        return result;
    }

    void addUIObject(Object ui) {
        addRow(ui);
    }

    /** Moves the selected block of rows one place up (-1) or down (1), keeping it selected. */
    private void moveSelectedRows(int step) {
        int[] rows = getTrueSelectedIndexes();
        if (!isMovable(rows, step)) {
            return;
        }
        stopEditing();
        int first = rows[0];
        int last = rows[rows.length - 1];
        getTableModel().moveRow(first, last, first + step);
        table.clearSelection();
        addSelectionInterval(first + step, last + step);
    }

    /** Whether the rows form one block that can move one place by step. */
    private boolean isMovable(int[] rows, int step) {
        if (rows.length == 0 || rows[rows.length - 1] - rows[0] != rows.length - 1) {
            return false;
        }
        return step < 0 ? rows[0] > 0 : rows[rows.length - 1] < getTableModel().getRowCount() - 1;
    }

    private void updateMoveButtons() {
        if (upButton != null) {
            int[] rows = getTrueSelectedIndexes();
            upButton.setEnabled(table.isEnabled() && isMovable(rows, -1));
            downButton.setEnabled(table.isEnabled() && isMovable(rows, 1));
        }
    }

    private void stopEditing() {
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
    }

    public void tableChanged(TableModelEvent e) {
        updateMoveButtons();
        fireItemsChanged();
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            updateMoveButtons();
            fireSelectionChanged();
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}

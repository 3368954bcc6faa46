package com.ibm.sqlassist.support;

import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.db2.tools.common.smartx.support.SmartTableModel;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * This class is an extension of SmartTable and  
 * customizes the table used in the Column N Selector Editor.
 */

public class ColumnNSelectorEditorTable extends SmartTable implements MouseListener {
    /**
     * Create a new Smart Table
     */
    public ColumnNSelectorEditorTable(Frame parent, SmartTableModel model, String[] labels, String helpId,
            boolean allowTextSearch) {
        super(parent, model, labels, helpId, allowTextSearch);
    }

    /**
     * A click outside the cell being edited only ends that edit. The event is consumed so the same
     * click does not also open another cell. When nothing is being edited, a click opens any
     * column except the name column 0.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
        int row, col;

        // Determine in which cell the mouse was clicked
        Point pnt;
        pnt = event.getPoint();
        row = this.rowAtPoint(pnt);
        col = this.columnAtPoint(pnt);

        if (this.isEditing()) { // Already editing a cell
            if (editingRow == row && editingColumn == col) { // Click is in an editing cell
                // Do nothing.
            } else { // Click is outside cell being edited
                this.stopCellEditing(); // Stop editing
                event.consume();
            }
        } else if (col > 0) { // Not currently editing a cell; the name column is not edited on click
            this.editCellAt(row, col, event);
        }

    } // End-mouseClicked(MouseEvent)

    /**
     * Column 0 must hold ColumnNSelectorEditorNameColumn objects. A String typed there is wrapped
     * in a new one instead of replacing the cell object.
     */
    public void setValueAt(Object value, int row, int col) {
        if (col == 0 && value instanceof String) { // Name column
            // Create a new instance of the data.
            ColumnNSelectorEditorNameColumn data = (ColumnNSelectorEditorNameColumn) getValueAt(row, col);
            ColumnNSelectorEditorNameColumn newData;
            // The original name is carried over, so only the displayed name changes. Other values
            // in column 0 are stored as given.
            newData = new ColumnNSelectorEditorNameColumn(data.getName(), data.getOriginalName());

            // Change the name
            newData.setName((String) value);
            value = newData;

            super.setValueAt(value, row, col);

        } else { // All other columns
            super.setValueAt(value, row, col);
        }

    } // End-setValueAt(Object,int,int)

} // End-ColumnNSelectorEditorTable

/*
 * Edits the result table columns of a queue table function in a JTable, each row holding name,
 * type, length, precision, scale, start, data length and a metadata flag. Every model change calls
 * update(), and each button action first commits any open cell edit. toColumn checks one row and
 * converts it to a UdfTableColumn; checkComplete, getTableColumns and getSummaryData all build on
 * it, so a row that is not fully defined blocks completion and is left out of the columns and the
 * summary. Whether start and data length are needed depends on wizard.formatPage.isDelimited().
 */
package com.ibm.udfassist.mq;

import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.common.udf.SQLType;
import com.ibm.udfassist.common.udf.UdfTableColumn;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The columns of the result table: name, SQL type with its length, precision and scale, start
 * and length in a fixed-format message, or a metadata column of the queue functions. Columns
 * can be proposed from a sample message, and the result of a sample message can be shown.
 */
public class MQColumnsPage extends MQPage implements TableModelListener {

    /** The target types the functions can cast a message value to. */
    static final String[] TYPES = {"SMALLINT", "INTEGER", "BIGINT", "DECIMAL", "REAL", "DOUBLE",
        "CHAR", "VARCHAR", "CLOB", "GRAPHIC", "VARGRAPHIC", "BLOB", "DATE", "TIME", "TIMESTAMP"};

    /** Output columns of DB2MQ.MQREADALL/MQRECEIVEALL besides MSG, with their types. */
    static final String[][] METADATA = {{"CORRELID", "VARCHAR", "24"},
        {"SERVICE", "VARCHAR", "48"}, {"PUTTIME", "TIMESTAMP", ""}};

    /**
     * Model column indexes; their order must match the heading resource rows in the constructor.
     */
    static final int NAME = 0, TYPE = 1, LENGTH = 2, PRECISION = 3, SCALE = 4, START = 5,
        DATALEN = 6, META = 7;

    protected DefaultTableModel model;
    protected JTable table;
    protected JButton btnAdd = new JButton(UdfAssistRes.getString(56));
    protected JButton btnRemove = new JButton(UdfAssistRes.getString(57));
    protected JButton btnFromSample = new JButton(UdfAssistRes.getString(58));
    protected JButton btnResult = new JButton(UdfAssistRes.getString(59));
    protected JButton btnMeta = new JButton(UdfAssistRes.getString(60));
    protected JComboBox cbxMeta = new JComboBox();

    public MQColumnsPage(MQWizard wizard) {
        super(wizard, 48, 49, -1);
        // One heading resource row per model column, in the order of the index constants.
        int[] heads = {27, 85, 50, 51, 52, 53, 54, 55};
        Vector names = new Vector();
        for (int i = 0; i < heads.length; i++)
            names.addElement(UdfAssistRes.getString(heads[i]));
        model = new DefaultTableModel(names, 0) {
            public Class getColumnClass(int c) {
                // The Boolean class makes the metadata column render and edit as a check box.
                return (c == META) ? Boolean.class : String.class;
            }
            public boolean isCellEditable(int row, int c) {
                // Name through scale and the flag are always editable; start and data length only
                // in fixed format on rows not flagged as metadata.
                return c < START || c == META
                    || (!isDelimited() && !Boolean.TRUE.equals(getValueAt(row, META)));
            }
        };
        // Registered before any row exists, so every later addRow or removeRow triggers update().
        model.addTableModelListener(this);
        table = new JTable(model);
        // Commits a pending cell edit when focus leaves the table, so a typed value is kept when
        // the user clicks elsewhere.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.getColumnModel().getColumn(TYPE).setCellEditor(
                new DefaultCellEditor(new JComboBox(TYPES)));
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(450, 150));
        // Items follow METADATA order, so the selected index in actionPerformed indexes METADATA
        // directly.
        for (int i = 0; i < METADATA.length; i++)
            cbxMeta.addItem(METADATA[i][0]);

        UdfAssist.place(panel, scroll, 0, 7, 1.0, 1.0);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton[] all = {btnAdd, btnRemove, btnFromSample, btnResult};
        for (int i = 0; i < all.length; i++) {
            buttons.add(all[i]);
            all[i].addActionListener(this);
        }
        addRow(buttons, 0);
        JPanel meta = new JPanel(new FlowLayout(FlowLayout.LEFT));
        meta.add(btnMeta);
        meta.add(cbxMeta);
        btnMeta.addActionListener(this);
        addRow(meta, 0);
        setClient(panel);
        update();
    }

    protected boolean isDelimited() {
        return wizard.formatPage.isDelimited();
    }

    public void actionPerformed(ActionEvent e) {
        // Commits the open edit before rows change, so removals and reads see the typed text.
        stopEditing();
        Object o = e.getSource();
        if (o == btnAdd) {
            // The default name comes from the row count: with two rows the new one is COL3, with
            // no check against existing names.
            addRow("COL" + (model.getRowCount() + 1), "VARCHAR", "20", false);
        } else if (o == btnRemove) {
            int[] rows = table.getSelectedRows();
            // getSelectedRows is ascending; removing from the highest index down keeps the
            // remaining indexes valid.
            for (int i = rows.length - 1; i >= 0; i--)
                model.removeRow(rows[i]);
        } else if (o == btnMeta) {
            String[] m = METADATA[cbxMeta.getSelectedIndex()];
            addRow(m[0], m[1], m[2], true);
        } else if (o == btnFromSample) {
            fillFromSample();
        } else if (o == btnResult) {
            wizard.showSampleResult();
        }
    }

    protected void addRow(String name, String type, String length, boolean metadata) {
        model.addRow(new Object[] {name, type, length, "", "", "", "", Boolean.valueOf(metadata)});
    }

    /** Replaces the message columns with those proposed from the first message on the queue. */
    protected void fillFromSample() {
        Vector cols = wizard.getSampleMessageColumns();
        // A null result and an empty one show different message texts; the table is left as it
        // was.
        if (cols == null || cols.size() == 0) {
            new MsgBox((JFrame)wizard.getParentFrame(), UdfAssistRes.getString(17),
                    UdfAssistRes.getString(cols == null ? 180 : 169));
            return;
        }
        // Walks backwards so removals do not shift unvisited rows; metadata rows are kept.
        for (int i = model.getRowCount() - 1; i >= 0; i--) {
            if (!Boolean.TRUE.equals(model.getValueAt(i, META)))
                model.removeRow(i);
        }
        for (int i = 0; i < cols.size(); i++) {
            Vector col = (Vector)cols.elementAt(i);
            SQLType t = (SQLType)col.elementAt(1);
            // Size, precision and scale come from the SQLType, with null shown as an empty cell.
            model.addRow(new Object[] {col.elementAt(0), t.typeName(), text(t.size()),
                text(t.precision()), text(t.scale()), "", "", Boolean.FALSE});
        }
    }

    static String text(String s) {
        return (s == null) ? "" : s;
    }

    protected String cell(int row, int c) {
        Object v = model.getValueAt(row, c);
        // Null cells read as "" and other values are trimmed, so blank input counts as missing.
        return (v == null) ? "" : v.toString().trim();
    }

    protected void stopEditing() {
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
    }

    protected void enableFields() {
        // Proposing columns from a sample is offered only for delimited messages.
        btnFromSample.setEnabled(isDelimited());
        btnResult.setEnabled(model.getRowCount() > 0 && checkComplete());
        btnRemove.setEnabled(model.getRowCount() > 0);
    }

    /** @return true when there are columns and every one is fully defined */
    protected boolean checkComplete() {
        for (int i = 0; i < model.getRowCount(); i++) {
            if (toColumn(i) == null)
                return false;
        }
        // An empty table is never complete.
        return model.getRowCount() > 0;
    }

    /** @return the column of a table row, or null when the row is not fully defined */
    protected UdfTableColumn toColumn(int row) {
        String name = cell(row, NAME);
        SQLType t = new SQLType(cell(row, TYPE));
        boolean metadata = Boolean.TRUE.equals(model.getValueAt(row, META));
        String length = cell(row, LENGTH).toUpperCase();
        // Only LOB types take a K, M or G suffix: a CLOB length of 10K gives magnitude K and
        // length 10, while 10K for VARCHAR fails the digits check below.
        t.magnitude("");
        if (t.isLobType() && length.matches("[0-9]+[KMG]")) {
            t.magnitude(length.substring(length.length() - 1));
            length = length.substring(0, length.length() - 1);
        }
        // Rejects an empty name, an unknown type, a required length that is not all digits, or a
        // required precision and scale that are not both digits; precision 10 with empty scale
        // gives "10 " and fails.
        if (name.equals("") || t.key() < 0
                || (t.requiresLength() && !length.matches("[0-9]+"))
                || (t.requiresPrecision()
                    && !(cell(row, PRECISION) + ' ' + cell(row, SCALE)).matches("[0-9]+ [0-9]+")))
            return null;
        t.size(length);
        t.precision(cell(row, PRECISION));
        t.scale(cell(row, SCALE));
        t.setMetadataColumn(metadata);
        UdfTableColumn col = new UdfTableColumn(name, t);
        // Fixed format needs positive start and length without leading zeros: "1 5" passes, "0 5"
        // and "01 5" fail.
        if (!isDelimited() && !metadata) {
            if (!(cell(row, START) + ' ' + cell(row, DATALEN)).matches("[1-9][0-9]* [1-9][0-9]*"))
                return null;
            col.setSourcePosition(Integer.parseInt(cell(row, START)));
            col.setSourceLength(Integer.parseInt(cell(row, DATALEN)));
        }
        return col;
    }

    /** @return the columns of the result table (UdfTableColumn) */
    public Vector getTableColumns() {
        // Commits a pending edit first so the last typed value is included.
        stopEditing();
        Vector cols = new Vector();
        for (int i = 0; i < model.getRowCount(); i++) {
            UdfTableColumn col = toColumn(i);
            if (col != null)
                cols.addElement(col);
        }
        return cols;
    }

    public String[] getColumnHeadings() {
        // Delimited messages get two headings and fixed format four, matching the row widths of
        // getSummaryData.
        if (isDelimited())
            return new String[] {UdfAssistRes.getString(27), UdfAssistRes.getString(85)};
        return new String[] {UdfAssistRes.getString(27), UdfAssistRes.getString(85),
            UdfAssistRes.getString(53), UdfAssistRes.getString(54)};
    }

    /** @return a row per column: name, type, and for fixed format its start and length */
    protected Vector getSummaryData() {
        Vector rows = new Vector();
        Vector cols = getTableColumns();
        for (int i = 0; i < cols.size(); i++) {
            UdfTableColumn col = (UdfTableColumn)cols.elementAt(i);
            Vector row = new Vector(4);
            row.addElement(col.getName());
            row.addElement(col.getSQLType().name());
            // Metadata rows in fixed format get no start and length, so their rows hold only two
            // values.
            if (!isDelimited() && !col.getSQLType().isMetadataColumn()) {
                row.addElement(Integer.toString(col.getSourcePosition()));
                row.addElement(Integer.toString(col.getSourceLength()));
            }
            rows.addElement(row);
        }
        return rows;
    }

    public void tableChanged(TableModelEvent e) {
        // Every model change, whether from editing, adding or removing rows, reruns update().
        update();
    }
}

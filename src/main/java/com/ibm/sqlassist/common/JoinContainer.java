/*
 * Lays out one JoinListPanelObject box per table added by addJoinTable and keeps the joins between
 * their columns as JoinObjects in the joins vector, with currentJoin indexing the highlighted one.
 * A settled pick in a box's list goes through columnSelected, which shifts the selected and
 * last-selected boxes and tells the item listeners, passing the box as the item.
 * checkPotentialJoin and the first addJoin both read the rows selected in two boxes. After
 * removeAllJoinTables and re-adding the tables, updateJoins moves the saved joins onto the new
 * boxes by table reference and column name.
 */
package com.ibm.sqlassist.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The join drawing: one column list per selected table side by side, a line between each pair
 * of joined columns (the current join drawn heavier). A column picked in any list is reported to
 * the item listeners; the box picked before it is the last selected one.
 */
public class JoinContainer extends JPanel implements ItemSelectable {

    /**
     * Boxes in the order they were added; removeAllJoinTables empties it but leaves joins alone.
     */
    private Vector joinTables = new Vector();
    private Vector joins = new Vector();
    private Vector itemListeners = new Vector();
    private JoinListPanelObject selectedJoinTable;
    private JoinListPanelObject lastSelectedJoinTable;
    /**
     * -1 when there is no join; addJoin points it at the newest join, and removals clamp it to the
     * last index.
     */
    private int currentJoin = -1;

    public JoinContainer() {
        // The 40-pixel horizontal gap leaves room for the join lines drawn between neighbouring
        // boxes.
        setLayout(new FlowLayout(FlowLayout.LEFT, 40, 10));
    }

    public void addItemListener(ItemListener listener) {
        itemListeners.addElement(listener);
    }

    /**
     * Joins the columns selected in the two boxes.
     */
    public void addJoin(JoinListPanelObject table1, JoinListPanelObject table2, int joinType, String joinOperator) {
        // A box with no selected row passes "" as its column name (getColumnName), so the other
        // overload's null check decides whether a join is added.
        addJoin(table1, table2, table1.getColumnName(table1.getSelectedColumnIndex()),
                table2.getColumnName(table2.getSelectedColumnIndex()), joinType, joinOperator);
    }

    public void addJoin(JoinListPanelObject table1, JoinListPanelObject table2, String column1, String column2, int joinType, String joinOperator) {
        ColumnObject c1 = table1.getTable().getColumn(column1);
        ColumnObject c2 = table2.getTable().getColumn(column2);
        // A column the table cannot resolve adds nothing, and currentJoin stays as it was.
        if (c1 == null || c2 == null) {
            return;
        }
        joins.addElement(new JoinObject(table1, c1, table2, c2, joinType, joinOperator));
        currentJoin = joins.size() - 1;
        repaint();
    }

    public void addJoinTable(TableObject table) {
        final JoinListPanelObject joinTable = new JoinListPanelObject(table);
        joinTable.getList().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips events while the selection is still adjusting, and skips clearing (index
                // -1), so listeners hear only a settled pick.
                if (!e.getValueIsAdjusting() && joinTable.getSelectedColumnIndex() >= 0) {
                    columnSelected(joinTable);
                }
            }
        });
        // Scrolling a list moves its rows, so the lines ending on those rows must be redrawn.
        joinTable.getScrollPane().getViewport().addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                repaint();
            }
        });
        joinTables.addElement(joinTable);
        add(joinTable);
        revalidate();
        repaint();
    }

    /**
     * 0 joinable and not joined, 1 the selected columns are joined, 2 column types that cannot
     * be compared, 3 cannot join (the same box), 4 fewer than two selected columns.
     */
    public int checkPotentialJoin(JoinListPanelObject table1, JoinListPanelObject table2) {
        // The checks run in order: a missing selection gives 4 before anything else, the same box
        // gives 3 even if its column is selected, and an existing join gives 1 before the types
        // are compared.
        if (table1 == null || table2 == null
            || table1.getSelectedColumnIndex() < 0 || table2.getSelectedColumnIndex() < 0) {
            return 4;
        }
        if (table1 == table2) {
            return 3;
        }
        if (findJoin(table1, table2, true) != null) {
            return 1;
        }
        ColumnObject c1 = table1.getTable().getColumn(table1.getColumnName(table1.getSelectedColumnIndex()));
        ColumnObject c2 = table2.getTable().getColumn(table2.getColumnName(table2.getSelectedColumnIndex()));
        if (c1 == null || c2 == null) {
            return 4;
        }
        int t1 = c1.getGenericData_Type();
        int t2 = c2.getGenericData_Type();
        // For example, INTEGER against NUMERIC passes as two numbers and gives 0, while VARCHAR
        // against INTEGER gives 2.
        if (t1 != t2 && !(isNumber(t1) && isNumber(t2))) {
            return 2;
        }
        return 0;
    }

    private void columnSelected(JoinListPanelObject joinTable) {
        // Another pick in the box that is already selected leaves lastSelectedJoinTable alone, so
        // a second pick in one box does not make it both boxes.
        if (joinTable != selectedJoinTable) {
            lastSelectedJoinTable = selectedJoinTable;
            selectedJoinTable = joinTable;
        }
        ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, joinTable, ItemEvent.SELECTED);
        // A copy is looped over, so a listener can add or remove listeners during dispatch without
        // upsetting the loop.
        Vector listeners = (Vector) itemListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((ItemListener) listeners.elementAt(i)).itemStateChanged(event);
        }
        repaint();
    }

    /**
     * The join between the two boxes, either way round; with matchColumns only the one over the
     * columns selected in them.
     */
    private JoinObject findJoin(JoinListPanelObject table1, JoinListPanelObject table2, boolean matchColumns) {
        String col1 = table1.getColumnName(table1.getSelectedColumnIndex());
        String col2 = table2.getColumnName(table2.getSelectedColumnIndex());
        for (int i = 0; i < joins.size(); i++) {
            JoinObject join = (JoinObject) joins.elementAt(i);
            // A join may be stored in either direction; when it is reversed, its columns are
            // compared crosswise against the selection.
            if (join.getJoinTable1() == table1 && join.getJoinTable2() == table2) {
                if (!matchColumns || (join.getJoinCol1().getName().equals(col1) && join.getJoinCol2().getName().equals(col2))) {
                    return join;
                }
            } else if (join.getJoinTable1() == table2 && join.getJoinTable2() == table1) {
                if (!matchColumns || (join.getJoinCol1().getName().equals(col2) && join.getJoinCol2().getName().equals(col1))) {
                    return join;
                }
            }
        }
        return null;
    }

    public JoinObject getCurrentJoin() {
        if (currentJoin < 0 || currentJoin >= joins.size()) {
            return null;
        }
        return (JoinObject) joins.elementAt(currentJoin);
    }

    public int getCurrentJoinIndex() {
        return currentJoin;
    }

    public int getJoinCount() {
        return joins.size();
    }

    public Vector getJoinList() {
        // Returns the live vector, so changes made through it change what is drawn.
        return joins;
    }

    /**
     * The join of the columns selected in the two boxes, or else the first join between them.
     */
    public JoinObject getJoinObject(JoinListPanelObject table1, JoinListPanelObject table2) {
        if (table1 == null || table2 == null) {
            return null;
        }
        JoinObject join = findJoin(table1, table2, true);
        return join != null ? join : findJoin(table1, table2, false);
    }

    /**
     * The box of a table reference (correlation ID or schema.table), or null.
     */
    public JoinListPanelObject getJoinTable(String tableRef) {
        for (int i = 0; i < joinTables.size(); i++) {
            JoinListPanelObject joinTable = (JoinListPanelObject) joinTables.elementAt(i);
            // Exact match on the box's table reference; the first matching box wins.
            if (joinTable.getName().equals(tableRef)) {
                return joinTable;
            }
        }
        return null;
    }

    public Vector getJoinTableList() {
        return joinTables;
    }

    public JoinListPanelObject getLastSelectedJoinTable() {
        return lastSelectedJoinTable;
    }

    public JoinListPanelObject getSelectedJoinTable() {
        return selectedJoinTable;
    }

    public Object[] getSelectedObjects() {
        // Follows ItemSelectable: null when no box has been picked.
        return selectedJoinTable == null ? null : new Object[] { selectedJoinTable };
    }

    private boolean isNumber(int genericType) {
        // Only these two java.sql.Types codes count as numbers for the join check.
        return genericType == Types.INTEGER || genericType == Types.NUMERIC;
    }

    public void nextJoin() {
        if (joins.size() > 0) {
            // Moves forward and wraps around: with 3 joins, index 2 goes to 0, and -1 goes to 0.
            currentJoin = (currentJoin + 1) % joins.size();
            repaint();
        }
    }

    public void paint(Graphics g) {
        // Children paint first, so the lines lie on top of the boxes.
        super.paint(g);
        Graphics2D g2 = (Graphics2D) g;
        for (int i = 0; i < joins.size(); i++) {
            JoinObject join = (JoinObject) joins.elementAt(i);
            Point p1 = rowPoint(join.getJoinTable1(), join.getJoinCol1().getName());
            Point p2 = rowPoint(join.getJoinTable2(), join.getJoinCol2().getName());
            // A join whose column is not in its list, or whose box is no longer a child, is not
            // drawn.
            if (p1 == null || p2 == null) {
                continue;
            }
            // Each line runs from the facing edges of the two boxes.
            if (p1.x > p2.x) {
                // rowPoint gives each box's right edge, so the box lying further right uses its
                // left edge instead. For example, with p1.x = 400 for a box 120 wide and p2.x =
                // 160, p1.x becomes 280 and the line runs from 160 to 280.
                p1.x -= join.getJoinTable1().getWidth();
            } else {
                p2.x -= join.getJoinTable2().getWidth();
            }
            g2.setColor(i == currentJoin ? Color.blue : Color.darkGray);
            g2.setStroke(new BasicStroke(i == currentJoin ? 3f : 1f));
            g2.drawLine(p1.x, p1.y, p2.x, p2.y);
        }
    }

    public void previousJoin() {
        if (joins.size() > 0) {
            // Moves backward and wraps around: from 0 or -1 it goes to the last join, so with 3
            // joins 0 becomes 2.
            currentJoin = (currentJoin <= 0 ? joins.size() : currentJoin) - 1;
            repaint();
        }
    }

    /**
     * Joins stay, but their boxes are no longer children, so rowPoint skips them until updateJoins
     * moves them onto the new boxes.
     */
    public void removeAllJoinTables() {
        joinTables.removeAllElements();
        selectedJoinTable = null;
        lastSelectedJoinTable = null;
        removeAll();
        revalidate();
        repaint();
    }

    public void removeItemListener(ItemListener listener) {
        itemListeners.removeElement(listener);
    }

    public void removeJoin(JoinObject join) {
        joins.removeElement(join);
        // When an earlier join is removed, the index now names the join after the current one; it
        // is only pulled back when it runs past the end, and an empty list gives -1.
        if (currentJoin >= joins.size()) {
            currentJoin = joins.size() - 1;
        }
        repaint();
    }

    /**
     * The right edge of a box at the middle of the column's row (clamped to the visible part), in
     * this container's coordinates.
     */
    private Point rowPoint(JoinListPanelObject joinTable, String column) {
        // Looks up the column name in the list's model; the first matching row is used.
        int index = joinTable.getList().getListModel().indexOf(column);
        Rectangle cell = index < 0 ? null : joinTable.getList().getCellBounds(index, index);
        if (cell == null || joinTable.getParent() != this) {
            return null;
        }
        Rectangle view = joinTable.getScrollPane().getViewport().getViewRect();
        // Keeps the point inside the visible rows: with a view at y 100, height 128 and a row
        // centred at 40, the line ends at 100, the top of the view.
        int y = Math.max(view.y, Math.min(view.y + view.height, cell.y + cell.height / 2));
        Point p = SwingUtilities.convertPoint(joinTable.getList(), new Point(0, y), this);
        // Only y comes from the converted point; x is replaced by the box's right edge, since the
        // box's position is relative to this container, its parent.
        p.x = joinTable.getX() + joinTable.getWidth();
        return p;
    }

    /**
     * Gives every other join between the same two tables this join's type (left and right
     * swapped for one written the other way round); returns how many changed.
     */
    public int updateJoinType(JoinObject join) {
        int count = 0;
        for (int i = 0; i < joins.size(); i++) {
            JoinObject other = (JoinObject) joins.elementAt(i);
            // Read on each pass because a reversed pair may need the swapped value.
            int type = join.getJoinType();
            if (other == join) {
                continue;
            }
            if (other.getJoinTable1() == join.getJoinTable2() && other.getJoinTable2() == join.getJoinTable1()) {
                // For a pair written the other way round, left and right swap and inner and full
                // stay the same; a join A→B of type 1 sets B→A to 2.
                type = type == 1 ? 2 : type == 2 ? 1 : type;
            } else if (other.getJoinTable1() != join.getJoinTable1() || other.getJoinTable2() != join.getJoinTable2()) {
                continue;
            }
            if (other.getJoinType() != type) {
                other.setJoinType(type);
                count++;
            }
        }
        repaint();
        return count;
    }

    /**
     * Moves the joins onto the current boxes (after the tables were added again) and drops those
     * whose table or column is gone.
     */
    public void updateJoins() {
        // New JoinObjects are built because JoinObject has no setters for its boxes or columns.
        Vector kept = new Vector();
        for (int i = 0; i < joins.size(); i++) {
            JoinObject join = (JoinObject) joins.elementAt(i);
            // The old box still answers getName from its table, so it is matched by the same table
            // reference.
            JoinListPanelObject t1 = getJoinTable(join.getJoinTable1().getName());
            JoinListPanelObject t2 = getJoinTable(join.getJoinTable2().getName());
            if (t1 == null || t2 == null) {
                continue;
            }
            ColumnObject c1 = t1.getTable().getColumn(join.getJoinCol1().getName());
            ColumnObject c2 = t2.getTable().getColumn(join.getJoinCol2().getName());
            if (c1 != null && c2 != null) {
                kept.addElement(new JoinObject(t1, c1, t2, c2, join.getJoinType(), join.getJoinOperator()));
            }
        }
        joins = kept;
        // Clamps currentJoin after dropped joins; an empty list gives -1.
        if (currentJoin >= joins.size()) {
            currentJoin = joins.size() - 1;
        }
        repaint();
    }
}

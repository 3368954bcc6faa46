// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (the selectors of com.ibm.sqlassist.view, the column page of the OLE DB wizard).
package com.ibm.db2.tools.common;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The four buttons between the two sides of a slosh bucket: 0 "&gt;" adds the selected available
 * items, 1 "&gt;&gt;" adds all, 2 "&lt;" removes the selected items, 3 "&lt;&lt;" removes all.
 * Items move one at a time, so the receiving side reports one change per item. Items listed by
 * setFixedItems stay on the selected side.
 */
public class SloshBucket4ButtonsPanel extends JPanel implements ActionListener, PropertyChangeListener {

    private JComponent left;
    private JComponent right;
    private JButton[] buttons = new JButton[4];
    private Vector fixedItems = new Vector();

    public SloshBucket4ButtonsPanel(SloshBucketItemsVectorPanel left, SloshBucketItemsVectorPanel right) {
        this((JComponent) left, (JComponent) right);
    }

    public SloshBucket4ButtonsPanel(SloshBucketDefaultArrayList left, SloshBucketDefaultArrayList right) {
        this((JComponent) left, (JComponent) right);
    }

    private SloshBucket4ButtonsPanel(JComponent left, JComponent right) {
        super(new GridBagLayout());
        this.left = left;
        this.right = right;
        String[] labels = { ">", ">>", "<", "<<" };
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 4, 2, 4);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new JButton(labels[i]);
            buttons[i].addActionListener(this);
            c.gridy = i;
            add(buttons[i], c);
        }
        left.addPropertyChangeListener(this);
        right.addPropertyChangeListener(this);
        updateButtonsState();
    }

    /** Hides button index (0-3). */
    public void setHideComponent(int index) {
        buttons[index].setVisible(false);
    }

    public JButton getButton(int index) {
        return buttons[index];
    }

    /** Items (model items) that the remove buttons leave on the selected side; null for none. */
    public void setFixedItems(Vector items) {
        fixedItems = items == null ? new Vector() : items;
        updateButtonsState();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == buttons[0]) {
            moveRight(false);
        }
        else if (e.getSource() == buttons[1]) {
            moveRight(true);
        }
        else if (e.getSource() == buttons[2]) {
            moveLeft(false);
        }
        else if (e.getSource() == buttons[3]) {
            moveLeft(true);
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (SloshBucketItemsVectorPanel.ITEMS_PROPERTY.equals(e.getPropertyName())
            || SloshBucketItemsVectorPanel.SELECTION_PROPERTY.equals(e.getPropertyName())) {
            updateButtonsState();
        }
    }

    /** Moves the selected (or all) available items to the selected side, one at a time. */
    public void moveRight(boolean all) {
        if (all) {
            selectAll(left);
        }
        Vector items = removeSelected(left);
        for (int i = 0; i < items.size(); i++) {
            addTo(right, items.elementAt(i));
        }
    }

    /** Moves the selected (or all) selected-side items back, one at a time, except fixed ones. */
    private void moveLeft(boolean all) {
        if (all) {
            selectAll(right);
        }
        Vector movable = getMovable(selected(right));
        setSelected(right, movable);
        Vector items = removeSelected(right);
        for (int i = 0; i < items.size(); i++) {
            addTo(left, items.elementAt(i));
        }
    }

    /** Enables each button when it has something to move. */
    public void updateButtonsState() {
        boolean on = isEnabled();
        buttons[0].setEnabled(on && count(left, true) > 0);
        buttons[1].setEnabled(on && count(left, false) > 0);
        buttons[2].setEnabled(on && (fixedItems.isEmpty() ? count(right, true) > 0
                                     : getMovable(selected(right)).size() > 0));
        buttons[3].setEnabled(on && (fixedItems.isEmpty() ? count(right, false) > 0
                                     : getMovable(all(right)).size() > 0));
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateButtonsState();
    }

    private Vector getMovable(Vector items) {
        Vector movable = new Vector(items);
        movable.removeAll(fixedItems);
        return movable;
    }

    /** The number of entries (or selected entries) of side, without converting them. */
    private static int count(JComponent side, boolean selectedOnly) {
        if (side instanceof SloshBucketDefaultArrayList) {
            SloshBucketDefaultArrayList list = (SloshBucketDefaultArrayList) side;
            return (selectedOnly ? list.getSelectedItems() : list.getAllItems()).length;
        }
        return ((SloshBucketItemsVectorPanel) side).getUIObjects(selectedOnly).size();
    }

    private static Vector all(JComponent side) {
        if (side instanceof SloshBucketDefaultArrayList) {
            return new Vector(Arrays.asList(((SloshBucketDefaultArrayList) side).getAllItems()));
        }
        return ((SloshBucketItemsVectorPanel) side).getAllItems();
    }

    private static Vector selected(JComponent side) {
        if (side instanceof SloshBucketDefaultArrayList) {
            return new Vector(Arrays.asList(((SloshBucketDefaultArrayList) side).getSelectedItems()));
        }
        return ((SloshBucketItemsVectorPanel) side).getSelectedItems();
    }

    private static void selectAll(JComponent side) {
        setSelected(side, all(side));
    }

    private static void setSelected(JComponent side, Vector items) {
        if (side instanceof SloshBucketDefaultArrayList) {
            ((SloshBucketDefaultArrayList) side).setSelectedItems(items);
        }
        else {
            ((SloshBucketItemsVectorPanel) side).setSelectedItems(items);
        }
    }

    private static Vector removeSelected(JComponent side) {
        if (side instanceof SloshBucketDefaultArrayList) {
            return new Vector(Arrays.asList(((SloshBucketDefaultArrayList) side).removeSelectedItems()));
        }
        return ((SloshBucketItemsVectorPanel) side).removeSelectedItems();
    }

    private static void addTo(JComponent side, Object item) {
        Vector one = new Vector(1);
        one.addElement(item);
        if (side instanceof SloshBucketDefaultArrayList) {
            ((SloshBucketDefaultArrayList) side).addItems(one.toArray());
        }
        else {
            ((SloshBucketItemsVectorPanel) side).addItems(one, false);
        }
    }
}

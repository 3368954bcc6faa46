// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (oledb/MappingsPage and the column page of the OLE DB wizard).
package com.ibm.db2.tools.common;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A slosh bucket side shown as a titled list of plain items (Strings). Each change of the content
 * fires the property change SloshBucketItemsVectorPanel.ITEMS_PROPERTY, each change of the
 * selection SELECTION_PROPERTY; a SloshBucket4ButtonsPanel moves items between two of them.
 */
public class SloshBucketDefaultArrayList extends JPanel {

    private DefaultListModel<Object> listModel = new DefaultListModel<Object>();
    private JList<Object> list = new JList<Object>(listModel);

    public SloshBucketDefaultArrayList(String title) {
        super(new BorderLayout(0, 2));
        add(new JLabel(title), BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        listModel.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                contentsChanged(e);
            }

            public void intervalRemoved(ListDataEvent e) {
                contentsChanged(e);
            }

            public void contentsChanged(ListDataEvent e) {
                firePropertyChange(SloshBucketItemsVectorPanel.ITEMS_PROPERTY, null, null);
            }
        });
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    firePropertyChange(SloshBucketItemsVectorPanel.SELECTION_PROPERTY, null, null);
                }
            }
        });
    }

    public Object[] getAllItems() {
        return listModel.toArray();
    }

    Object[] getSelectedItems() {
        return list.getSelectedValuesList().toArray();
    }

    /** Replaces the content by items. */
    public void setItems(Object[] items) {
        listModel.clear();
        addItems(items);
    }

    /** Appends items, one change each. */
    public void addItems(Object[] items) {
        for (int i = 0; i < items.length; i++) {
            listModel.addElement(items[i]);
        }
    }

    /** Removes the selected items, one change each, and returns them in list order. */
    Object[] removeSelectedItems() {
        int[] rows = list.getSelectedIndices();
        Object[] items = new Object[rows.length];
        for (int i = rows.length - 1; i >= 0; i--) {
            items[i] = listModel.remove(rows[i]);
        }
        return items;
    }

    /** Selects exactly the given items. */
    void setSelectedItems(List items) {
        list.clearSelection();
        for (int i = 0; i < listModel.size(); i++) {
            if (items.contains(listModel.get(i))) {
                list.addSelectionInterval(i, i);
            }
        }
    }
}

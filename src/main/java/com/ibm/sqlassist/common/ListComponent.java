/*
 * JList subclass whose own DefaultListModel and DefaultListSelectionModel are installed at
 * construction and exposed for callers to fill and watch.
 */
package com.ibm.sqlassist.common;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * A list of Strings over its own model, single or multiple selection.
 */
public class ListComponent extends JList {

    private DefaultListModel listModel = new DefaultListModel();
    private DefaultListSelectionModel listSelectionModel = new DefaultListSelectionModel();

    public ListComponent(boolean multipleSelection) {
        // Installs the models kept in the fields, so getListModel returns the same model the list
        // displays.
        setModel(listModel);
        setSelectionModel(listSelectionModel);
        if (multipleSelection) {
            multipleSelect();
        } else {
            singleSelect();
        }
    }

    public DefaultListModel getListModel() {
        return listModel;
    }

    public DefaultListSelectionModel getListSelectionModel() {
        return listSelectionModel;
    }

    public boolean isMultipleSelect() {
        // Every mode other than single selection counts as multiple.
        return getSelectionMode() != ListSelectionModel.SINGLE_SELECTION;
    }

    public void multipleSelect() {
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * Empties the list; the list's own child components stay.
     */
    public void removeAll() {
        // Overrides Container.removeAll, so callers clear the items in the model rather than the
        // list's children.
        listModel.removeAllElements();
    }

    public void singleSelect() {
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
}

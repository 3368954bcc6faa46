// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (the selectors of com.ibm.sqlassist.view and sqlassist/support/SASloshBucketTable).
package com.ibm.db2.tools.common;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One side of a slosh bucket: a titled list of items that a SloshBucket4ButtonsPanel moves to and
 * from the other side. The subclasses show the items as table rows or tree leaves (the UI form);
 * the get/getFrom..Data hooks turn them into the callers' model items and back (identity here).
 * <p>
 * Every change of the content fires the property change ITEMS_PROPERTY, every change of the
 * selection SELECTION_PROPERTY (old and new value null), so an owner can follow each single move.
 */
public abstract class SloshBucketItemsVectorPanel extends JPanel {

    public static final String ITEMS_PROPERTY = "items";
    public static final String SELECTION_PROPERTY = "selection";

    public SloshBucketItemsVectorPanel(String title) {
        super(new BorderLayout(0, 2));
        add(new JLabel(title), BorderLayout.NORTH);
    }

    /** All items, in order, as model items. */
    public Vector getAllItems() {
        return toModel(getUIObjects(false), true);
    }

    /** The selected items, in order, as model items. */
    public Vector getSelectedItems() {
        return toModel(getUIObjects(true), false);
    }

    /** The entries (UI form) as model items, through getExternalData or getInternalData. */
    Vector toModel(Vector ui, boolean external) {
        Vector items = new Vector(ui.size());
        for (int i = 0; i < ui.size(); i++) {
            items.addElement(external ? getExternalData(ui.elementAt(i)) : getInternalData(ui.elementAt(i)));
        }
        return items;
    }

    /** Adds the model items; the flag is for subclasses (the stand-in does not use it). */
    public void addItems(Vector items, boolean flag) {
        for (int i = 0; i < items.size(); i++) {
            addUIObject(getFromInternalData(items.elementAt(i)));
        }
    }

    /** Replaces the content by the model items. */
    public void setItems(Vector items) {
        removeAllItems();
        for (int i = 0; i < items.size(); i++) {
            addUIObject(getFromExternalData(items.elementAt(i)));
        }
    }

    /** Removes the selected entries and returns them as model items. */
    public abstract Vector removeSelectedItems();

    public abstract void removeAllItems();

    /** Selects exactly the entries whose model item is in items. */
    public abstract void setSelectedItems(Vector items);

    /** All entries, or only the selected ones, in their UI form. */
    abstract Vector getUIObjects(boolean selectedOnly);

    /** Adds one entry in its UI form. */
    abstract void addUIObject(Object ui);

    /** UI form to model item, for reading the content. */
    protected Object getExternalData(Object ui) {
        return ui;
    }

    /** Model item to UI form, for setting the content. */
    protected Object getFromExternalData(Object model) {
        return model;
    }

    /** UI form to model item, for items taken out or selected. */
    protected Object getInternalData(Object ui) {
        return ui;
    }

    /** Model item to UI form, for items moved in. */
    protected Object getFromInternalData(Object model) {
        return model;
    }

    void fireItemsChanged() {
        firePropertyChange(ITEMS_PROPERTY, null, null);
    }

    void fireSelectionChanged() {
        firePropertyChange(SELECTION_PROPERTY, null, null);
    }
}

package com.ibm.sqlassist.common;

import com.ibm.sqlassist.SQLAssistConditionPanel;
import com.ibm.sqlassist.SQLAssistDataTypeMappingPanel;
import com.ibm.sqlassist.SQLAssistFieldsPanel;
import com.ibm.sqlassist.SQLAssistGroupsPanel;
import com.ibm.sqlassist.SQLAssistInsertPanel;
import com.ibm.sqlassist.SQLAssistJoinPanel;
import com.ibm.sqlassist.SQLAssistLogonPanel;
import com.ibm.sqlassist.SQLAssistPanel;
import com.ibm.sqlassist.SQLAssistSQLPanel;
import com.ibm.sqlassist.SQLAssistSortPanel;
import com.ibm.sqlassist.SQLAssistTablesPanel;
import com.ibm.sqlassist.SQLAssistUpdatePanel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The notebook holds every tab, shown or not (getAllTabs). For the query type it shows the tabs
 * that serve it, in the order their insert-after/insert-before settings give; a tab is built
 * when it is first shown.
 */
public class NotebookComponent extends JTabbedPane implements ChangeListener {

    private SQLAssistPanel resource;
    private Vector allTabs = new Vector();
    private SQLAssistLogonPanel logon;
    private SQLAssistTablesPanel tables;
    private SQLAssistFieldsPanel fields;
    private SQLAssistJoinPanel join;
    private SQLAssistInsertPanel insert;
    private SQLAssistUpdatePanel update;
    private SQLAssistConditionPanel condition;
    private SQLAssistGroupsPanel groups;
    private SQLAssistSortPanel sort;
    private SQLAssistDataTypeMappingPanel mapping;
    private SQLAssistSQLPanel sql;
    private NotebookTabPanelComponent lastSelectedTab;
    private boolean arranging = false;

    public NotebookComponent(SQLAssistPanel resource) {
        this.resource = resource;
        // Registered in statement order, so the tabs of each type already follow one another.
        allTabs.addElement(logon = new SQLAssistLogonPanel(resource));
        allTabs.addElement(tables = new SQLAssistTablesPanel(resource));
        allTabs.addElement(fields = new SQLAssistFieldsPanel(resource));
        allTabs.addElement(join = new SQLAssistJoinPanel(resource));
        allTabs.addElement(insert = new SQLAssistInsertPanel(resource));
        allTabs.addElement(update = new SQLAssistUpdatePanel(resource));
        allTabs.addElement(condition = new SQLAssistConditionPanel(resource));
        allTabs.addElement(groups = new SQLAssistGroupsPanel(resource));
        allTabs.addElement(sort = new SQLAssistSortPanel(resource));
        allTabs.addElement(mapping = new SQLAssistDataTypeMappingPanel(resource));
        allTabs.addElement(sql = new SQLAssistSQLPanel(resource));
        addChangeListener(this);
    }

    /**
     * Shows the tabs for the current query type and connection state, keeping the selected tab
     * when it stays shown.
     */
    public void arrangeTabs() {
        Vector shown = getShownTabs();
        Component selected = getSelectedComponent();
        arranging = true;
        try {
            boolean same = shown.size() == getTabCount();
            for (int i = 0; same && i < shown.size(); i++) {
                same = getComponentAt(i) == shown.elementAt(i);
            }
            if (!same) {
                removeAll();
                for (int i = 0; i < shown.size(); i++) {
                    NotebookTabPanelComponent tab = (NotebookTabPanelComponent) shown.elementAt(i);
                    // A tab is built before it first sits in the notebook (Logon needs its fields
                    // when it is added).
                    buildTab(tab);
                    addTab(tab.getTitle(), tab);
                }
                if (selected != null && shown.contains(selected)) {
                    setSelectedComponent(selected);
                }
            }
        } finally {
            arranging = false;
        }
        tabSelected();
    }

    /**
     * Builds a tab once. (A condition tab restores its text in build(); its getProperties(int),
     * which loads one saved condition into the value table, is not called.)
     */
    public void buildTab(NotebookTabPanelComponent tab) {
        if (tab.isBuilt()) {
            return;
        }
        tab.build();
        tab.setIsBuilt(true);
    }

    /**
     * Builds every shown tab that is not built yet, in notebook order.
     */
    public void buildShownTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            buildTab((NotebookTabPanelComponent) getComponentAt(i));
        }
    }

    public Vector getAllTabs() {
        return allTabs;
    }

    public SQLAssistConditionPanel getCondition() {
        return condition;
    }

    public SQLAssistFieldsPanel getFields() {
        return fields;
    }

    public SQLAssistGroupsPanel getGroups() {
        return groups;
    }

    public SQLAssistInsertPanel getInsert() {
        return insert;
    }

    public SQLAssistJoinPanel getJoin() {
        return join;
    }

    public SQLAssistLogonPanel getLogon() {
        return logon;
    }

    public SQLAssistDataTypeMappingPanel getMapping() {
        return mapping;
    }

    public SQLAssistSortPanel getSort() {
        return sort;
    }

    public SQLAssistSQLPanel getSQL() {
        return sql;
    }

    public SQLAssistTablesPanel getTables() {
        return tables;
    }

    public SQLAssistUpdatePanel getUpdate() {
        return update;
    }

    /**
     * The tabs that serve the current query type and may show now: displayWhen -1 never, 0
     * always, otherwise once connected. A tab moves after the tab named by its insert-after entry
     * or before the one named by its insert-before entry when registration order does not already
     * place it so.
     */
    public Vector getShownTabs() {
        int type = resource.getQuery().getType();
        boolean connected = resource.getQuery().getDatabase() != null;
        Vector shown = new Vector();
        for (int i = 0; i < allTabs.size(); i++) {
            NotebookTabPanelComponent tab = (NotebookTabPanelComponent) allTabs.elementAt(i);
            int when = tab.getDisplayWhen();
            if (tab.isQueryType(type) && when != -1 && (when == 0 || connected)
                && (tab != join || join.getDisplayJoinsTab())) {
                shown.addElement(tab);
            }
        }
        for (int i = 0; i < allTabs.size(); i++) {
            NotebookTabPanelComponent tab = (NotebookTabPanelComponent) allTabs.elementAt(i);
            int index = shown.indexOf(tab);
            if (index < 0) {
                continue;
            }
            int after = lastIndexOf(shown, tab.getInsertAfterTab()[type]);
            int before = firstIndexOf(shown, tab.getInsertBeforeTab()[type]);
            if (after > index) {
                shown.removeElementAt(index);
                shown.insertElementAt(tab, after);
            } else if (before >= 0 && before < index) {
                shown.removeElementAt(index);
                shown.insertElementAt(tab, before);
            }
        }
        return shown;
    }

    private int firstIndexOf(Vector tabs, String title) {
        for (int i = 0; title != null && i < tabs.size(); i++) {
            if (title.equals(((NotebookTabPanelComponent) tabs.elementAt(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private int lastIndexOf(Vector tabs, String title) {
        for (int i = tabs.size() - 1; title != null && i >= 0; i--) {
            if (title.equals(((NotebookTabPanelComponent) tabs.elementAt(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Registers one more condition tab for each saved condition beyond the first ("201" is the
     * saved condition count), right after the last condition tab.
     */
    public void registerSavedTabs() {
        int count = Integer.parseInt(resource.getProperties().getProperty("201", "0"));
        int last = allTabs.indexOf(condition);
        for (int index = 2; index <= count; index++) {
            allTabs.insertElementAt(new SQLAssistConditionPanel(resource, index), ++last);
        }
    }

    public void stateChanged(ChangeEvent e) {
        if (!arranging) {
            tabSelected();
        }
    }

    /**
     * The tab left gets lostFocus(); the tab selected is built if needed, then refreshed.
     */
    private void tabSelected() {
        NotebookTabPanelComponent tab = (NotebookTabPanelComponent) getSelectedComponent();
        if (tab == lastSelectedTab) {
            return;
        }
        if (lastSelectedTab != null && lastSelectedTab.isBuilt()) {
            lastSelectedTab.lostFocus();
        }
        lastSelectedTab = tab;
        if (tab != null) {
            buildTab(tab);
            tab.refresh();
        }
    }
}

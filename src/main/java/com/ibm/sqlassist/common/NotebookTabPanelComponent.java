package com.ibm.sqlassist.common;

import com.ibm.sqlassist.SQLAssistPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base of every notebook tab. A tab serves the query types given to its constructor and is
 * placed after the tab titled getInsertAfterTab()[type] or before getInsertBeforeTab()[type].
 * displayWhen: -1 never shown, 0 always shown, 1 shown once connected.
 */
public class NotebookTabPanelComponent extends JPanel {

    private SQLAssistPanel resource;
    private String title;
    private int[] queryTypes;
    private String[] insertAfterTab = new String[5];
    private String[] insertBeforeTab = new String[5];
    private int displayWhen = 1;
    private boolean isBuilt = false;
    private boolean isValid = true;
    private JTextField statusField = new JTextField();

    public NotebookTabPanelComponent(SQLAssistPanel resource, String title) {
        this(resource, title, new int[] { 0, 1, 2, 3, 4 });
    }

    public NotebookTabPanelComponent(SQLAssistPanel resource, String title, int[] queryTypes) {
        this.resource = resource;
        this.title = title;
        this.queryTypes = queryTypes;
        setLayout(new BorderLayout());
    }

    /**
     * Marks the tab built and reads its saved design. Subclasses create their components first.
     */
    public void build() {
        setIsBuilt(true);
        getProperties();
    }

    public JPanel buildStatusbarPanel() {
        return Utilities.buildStatusbarPanel(statusField, true);
    }

    public int getDisplayWhen() {
        return displayWhen;
    }

    public String[] getInsertAfterTab() {
        return insertAfterTab;
    }

    public String[] getInsertBeforeTab() {
        return insertBeforeTab;
    }

    public boolean getIsValid() {
        return isValid;
    }

    public void getProperties() {
    }

    public SQLAssistPanel getResource() {
        return resource;
    }

    public String getSQL() {
        return "";
    }

    public String getTitle() {
        return title;
    }

    public String getTypeDescription() {
        return "";
    }

    public boolean isBuilt() {
        return isBuilt;
    }

    public boolean isQueryType(int type) {
        return Utilities.contains(queryTypes, type);
    }

    /**
     * Called when the user leaves this tab for another one.
     */
    public void lostFocus() {
    }

    public void putProperties() {
    }

    public void refresh() {
    }

    public void reset() {
    }

    public void setDisplayWhen(int displayWhen) {
        this.displayWhen = displayWhen;
    }

    public void setIsBuilt(boolean isBuilt) {
        this.isBuilt = isBuilt;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public void setStatus() {
        setStatus("");
    }

    public void setStatus(String status) {
        statusField.setText(status == null ? "" : status);
    }
}

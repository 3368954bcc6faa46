/*
 * A modal dialog listing the database's schemas as check boxes, checked as each SchemaObject
 * reports, with an optional text field and Add button for typing more. OK gathers the checked
 * names and any typed name into one string, makes it the query's schema, empties the database's
 * table list, asks the database to retrieve tables for it and refills the Tables tab. Failures
 * while fetching schemas or tables go to the panel's handleException; the dialog still opens or
 * closes.
 */
package com.ibm.sqlassist;

import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.SchemaObject;
import com.ibm.sqlassist.common.Utilities;
import com.ibm.sqlassist.view.ButtonArea;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Modal dialog choosing the schemas whose tables are listed. OK fetches the tables of the
 * checked schemas and refills the Tables tab.
 */
public class SQLAssistSchemaDialog extends JDialog implements ActionListener {

    private SQLAssistPanel resource;
    /**
     * Every check box in the order added; processOkButton reads this rather than the panel.
     */
    private Vector checkBoxes = new Vector();
    private JPanel schemaPanel = new JPanel();
    private JTextField schemaField;
    private JButton addButton, okButton, cancelButton;

    public SQLAssistSchemaDialog(SQLAssistPanel resource) {
        super(resource.getFrame(), SQLAssistStrings.getText(SQLAssistStrings.SchemaDialogTitle), true);
        this.resource = resource;
        schemaPanel.setLayout(new BoxLayout(schemaPanel, BoxLayout.Y_AXIS));
        // If getSchemas fails, the boxes added so far remain and the dialog is still built.
        try {
            Vector schemas = resource.getQuery().getDatabase().getSchemas();
            for (int i = 0; i < schemas.size(); i++) {
                SchemaObject schema = (SchemaObject) schemas.elementAt(i);
                addSchema(schema.getName(), schema.isSelected());
            }
        } catch (Exception e) {
            resource.handleException(e);
        }
        JPanel center = new JPanel(new BorderLayout(5, 5));
        center.add(new JLabel(SQLAssistStrings.getText(SQLAssistStrings.SchemaDialogInstructions)), BorderLayout.NORTH);
        center.add(new JScrollPane(schemaPanel), BorderLayout.CENTER);
        // The Add button exists only inside this branch, so without the text field addButton stays
        // null.
        if (resource.getNotebook().getTables().getDisplaySchemaTextField()) {
            JPanel addPanel = new JPanel(new BorderLayout(5, 5));
            schemaField = new JTextField();
            addPanel.add(schemaField, BorderLayout.CENTER);
            if (resource.getNotebook().getTables().getDisplaySchemaAddButton()) {
                addButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.SchemaAddButton));
                addButton.addActionListener(this);
                addPanel.add(addButton, BorderLayout.EAST);
            }
            center.add(addPanel, BorderLayout.SOUTH);
        }
        okButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonOKButton));
        cancelButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonCancelButton));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        ButtonArea.layoutDialog(this, center, okButton, cancelButton);
        getRootPane().setDefaultButton(okButton);
        if (resource.getSupportEscapeCancelDialog()) {
            // Escape fires from the root pane, so it falls through to the last branch and
            // disposes.
            getRootPane().registerKeyboardAction(this, "cancel", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                                 JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        setSize(420, 360);
    }

    public void actionPerformed(ActionEvent e) {
        // When addButton is null no event source equals it, so this branch is skipped.
        if (e.getSource() == addButton) {
            String name = schemaField.getText().trim();
            // Blank input is ignored; a typed schema is added already checked.
            if (name.length() > 0) {
                addSchema(name, true);
                schemaField.setText("");
                // Revalidating lays out the new box inside the scroll pane.
                schemaPanel.revalidate();
            }
        } else if (e.getSource() == okButton) {
            processOkButton();
        } else {
            // Cancel and Escape end here without changing the query.
            dispose();
        }
    }

    private void addSchema(String name, boolean selected) {
        JCheckBox box = new JCheckBox(name, selected);
        checkBoxes.addElement(box);
        schemaPanel.add(box);
    }

    /**
     * The checked schemas (";" for all when none is checked) become the query's schema list and
     * their tables are fetched again.
     */
    private void processOkButton() {
        Vector names = new Vector();
        for (int i = 0; i < checkBoxes.size(); i++) {
            JCheckBox box = (JCheckBox) checkBoxes.elementAt(i);
            if (box.isSelected()) {
                names.addElement(box.getText());
            }
        }
        // Text still in the field at OK is taken too, even when Add was not pressed.
        if (schemaField != null && schemaField.getText().trim().length() > 0) {
            names.addElement(schemaField.getText().trim());
        }
        String[] array = new String[names.size()];
        names.copyInto(array);
        String schema = array.length == 0 ? ";" : Utilities.arrayToString(array);
        // The dialog closes before the tables are retrieved and the tab is refilled.
        dispose();
        resource.getQuery().setSchema(schema);
        // The old tables go first, so tables of dropped schemas do not remain; if retrieval fails
        // the list stays empty and populateTables still runs.
        resource.getQuery().getDatabase().setTables(new Vector());
        try {
            resource.getQuery().getDatabase().retrieveSchemas(schema, resource.getQuery().getTableNamePattern());
        } catch (Exception e) {
            resource.handleException(e);
        }
        resource.getNotebook().getTables().populateTables();
    }
}

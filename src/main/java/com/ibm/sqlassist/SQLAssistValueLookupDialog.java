package com.ibm.sqlassist;

import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.sqlassist.common.JPanelComponent;
import com.ibm.sqlassist.common.ListComponent;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.Utilities;
import com.ibm.sqlassist.common.ValueTextField;
import com.ibm.sqlassist.common.ValueTextFieldTableCell;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The SQLAssistValueLookupDialog class represents the dialog that is used to search a database
 * to be able to quickly select the available values for a column.
 *
 * @see SQLAssistConditionPanel
 */
public class SQLAssistValueLookupDialog extends JDialog implements ActionListener, KeyListener, WindowListener, ListSelectionListener {
    private SQLAssistPanel resource;
    private SQLAssistConditionPanel conditionPanel;
    private ListComponent valuesList;
    private ValueTextField searchForTextField;
    private JButton searchButton;
    private JButton okButton;
    private JButton cancelButton;
    private JCheckBox caseCheckBox;
    private JComboBox maxChoice;
    private int maxResults = 25;
    private JTextField statusbar;
    private static final String copyright="Licensed Materials -- Property of IBM\n(c) Copyright International Business Machines Corporation, 1999.\nAll Rights Reserved.\nUS Government Users Restricted Rights -\nUse, duplication or disclosure restricted by\nGSA ADP Schedule Contract with IBM Corp.";

    /**
     * Constructs a new lookup value dialog.
     *
     * @param resource The owner resource for the dialog.
     * @param conditionPanel The condition panel requesting the lookup dialog.
     */
    public SQLAssistValueLookupDialog(SQLAssistPanel resource, SQLAssistConditionPanel conditionPanel) {
        super(resource.getFrame(), "", true);   // Modal

        this.resource = resource;
        this.conditionPanel = conditionPanel;

        build();
        processSearchButton();
    }
    /**
     * Handles any button events.
     *
     * @param e The button action event.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(okButton) == true) {
            processOkButton();
            
            terminate();
        } else if (e.getSource().equals(cancelButton) == true) {
            terminate();
        } else if (e.getSource().equals(searchButton) == true) {
            processSearchButton();
        }
    }
    /**
     * Builds all the components for this dialog.
     */
    private void build() {
        setTitle(SQLAssistStrings.getText(SQLAssistStrings.FindDialogTitle));

        // Get space for all the available values for the column and sets the selection mode
        valuesList = new ListComponent(false);

        // Look up how many values the selected operator takes
        String valueType = conditionPanel.getCurrentTypeArray()[conditionPanel.getOperatorList().getSelectedIndex()][3];

        // Allow multiple selection unless the operator takes a single value
        if (!valueType.equals("1") == true) {
            valuesList.multipleSelect();
        }

        searchForTextField = new ValueTextField(this.resource, this.conditionPanel.getCurrentColumn(), false);

        // Search button
        searchButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.FindSearchButton));

        // Ok and cancel buttons
        okButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonOKButton));
        cancelButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonCancelButton));

        // Default button action to OK button
        getRootPane().setDefaultButton(okButton);
        okButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        cancelButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Maximum number of returned result set entries
        maxChoice = new JComboBox();
        maxChoice.addItem(SQLAssistStrings.getText(SQLAssistStrings.FindAll));
        maxChoice.addItem("25");
        maxChoice.addItem("50");
        maxChoice.addItem("100");
        maxChoice.addItem("250");
        maxChoice.addItem("500");
        maxChoice.setSelectedItem(String.valueOf(maxResults));

        // Add a case sensitive check box
        caseCheckBox = new JCheckBox(SQLAssistStrings.getText(SQLAssistStrings.FindCaseSensitive));

        // Build the search panel
        JPanelComponent searchPanel = new JPanelComponent(SQLAssistStrings.getText(SQLAssistStrings.FindSearchFor));
        JPanel searchFieldsPanel = new JPanel();
        searchFieldsPanel.setLayout(new GridLayout(2, 1, 5, 5));
        searchFieldsPanel.add(searchForTextField);

        // Add a limit choice for the user
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new BorderLayout(5, 5));

        JPanel limitPanel = new JPanel();
        limitPanel.setLayout(new BorderLayout());

        JLabel label = new JLabel(SQLAssistStrings.getText(SQLAssistStrings.FindSearchLimit));
        limitPanel.add("West", label);
        limitPanel.add("Center", maxChoice);

        optionsPanel.add("West", limitPanel);
        optionsPanel.add("East", caseCheckBox);
        searchFieldsPanel.add("South", optionsPanel);
        searchPanel.add("Center", searchFieldsPanel);

        // Associate the labels with their components
        searchPanel.getLabel().setLabelFor(searchForTextField);
        label.setLabelFor(maxChoice);

        // Build the list panel
        JPanelComponent valuesPanel = new JPanelComponent(SQLAssistStrings.getText(SQLAssistStrings.FindValuesAvailable));
        JScrollPane scrollPane = new JScrollPane(valuesList);
        valuesPanel.add("Center", scrollPane);

        valuesPanel.getLabel().setLabelFor(scrollPane);

        // Build the three button panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 3, 10, 10));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(searchButton);
        okButton.setEnabled(false);

        // Put the button panel in its own panel to allow right justification
        JPanel buttonRowPanel = new JPanel();
        buttonRowPanel.setLayout(new BorderLayout());
        buttonRowPanel.add("East", buttonPanel);

        // Build the status bar panel
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout(5, 5));
        statusbar = new JTextField();
        southPanel.add("Center", Utilities.buildStatusbarPanel(statusbar, false));
        southPanel.add("South", buttonRowPanel);

        // Build the main panel to hold all the sub-panels
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(5, 5));
        mainPanel.add("North", searchPanel);
        mainPanel.add("Center", valuesPanel);
        mainPanel.add("South", southPanel);
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add("Center", mainPanel);
        getContentPane().add("North", Utilities.spacer(10));
        getContentPane().add("South", Utilities.spacer(10));
        getContentPane().add("East", Utilities.spacer(10));
        getContentPane().add("West", Utilities.spacer(10));

        // Parameters for display
        setResizable(true);
        pack();
        setSize(525, 350);

        searchForTextField.requestFocus();

        // Associate listeners to components
        searchButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        valuesList.addListSelectionListener(this);
        addWindowListener(this);
        searchForTextField.addKeyListener(this);
        statusbar.addKeyListener(this);

        setStatus(SQLAssistStrings.getText(SQLAssistStrings.FindClickSearchMessage));
    }
    /**
     * Returns the cancel button for use by others.
     *
     * @return The cancel button.
     */
    public JButton getCancelButton() {
        return(cancelButton);
    }
    /**
     * Returns the ok button for use by others.
     *
     * @return The ok button.
     */
    public JButton getOkButton() {
        return(okButton);
    }
    /**
     * Returns the search button for use by others.
     *
     * @return The search button.
     */
    public JButton getSearchButton() {
        return(searchButton);
    }
    /**
     * Handles key pressed events.
     *
     * @param e The key pressed event.
     */
    public void keyPressed(KeyEvent e) {
        Object source = e.getSource();

        // Execute default button if <cr> pressed in text field
        if ((source == searchForTextField || source == statusbar) && e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (getRootPane().getDefaultButton().isEnabled()) {
                getRootPane().getDefaultButton().doClick();
            }
        }
    }
    /**
     * Handles key released events.
     *
     * @param e The key released event.
     */
    public void keyReleased(KeyEvent e) {
        valuesList.clearSelection();

        // Guess which user selection is close to the user text input
        String searchForString = searchForTextField.getText();

        if (searchForString.equals("") == true) {
            setStatus("");
        } else if (valuesList.getListModel().getSize() > 0) {
            setStatus(Utilities.getText(SQLAssistStrings.FindSearchForMessage, new Object[] {
                conditionPanel.getCurrentTable().getName(false) + "." + conditionPanel.getCurrentColumn().getName(),
                searchForString
            }));

            for (int i = 0; i < valuesList.getListModel().getSize(); i++) {
                // Guess which user selection is close to the user text input
                String listString = (String)valuesList.getListModel().elementAt(i);

                if (listString.toUpperCase().startsWith(searchForString.toUpperCase()) == true) {
                    valuesList.setSelectedIndex(i);
                    valuesList.ensureIndexIsVisible(i);
                } else {
                    if (i + 1 < valuesList.getListModel().getSize()) {
                        continue;
                    }
                }

                break;
            }
        }

        // If any text has been entered and the column is not of a searchable generic type, then disable
        if ( searchForString.equals("") ||
               conditionPanel.getCurrentColumn().getGenericData_Type() == Types.CHAR ||
               conditionPanel.getCurrentColumn().getGenericData_Type() == Types.INTEGER ||
               conditionPanel.getCurrentColumn().getGenericData_Type() == Types.NUMERIC ||
               conditionPanel.getCurrentColumn().getGenericData_Type() == Types.BINARY ) {
            searchButton.setEnabled(true);
        } else {
            // Disable if we aren't sure about the entered value
            searchButton.setEnabled(false);
        }
    }
    /**
     * Handles key typed actions.
     *
     * @param e The key typed event.
     */
    public void keyTyped(KeyEvent e) {}
    /**
     * Applies the selected values to the incoming condition panel.
     */
    private synchronized void processOkButton() {
        // For simplicity, just delete the existing values in the table
        conditionPanel.clearValuesTable();

        // Save a few identifiers that will make the copy easier
        SmartTable table = conditionPanel.getTable();
        String operatorType = conditionPanel.getCurrentValueType();

        try {
            // Look for the incoming items in the list and copy them to the incoming table cells. If
            // for example we're a multiple input, then just add those value to the table.
            Object[] selectedValues = valuesList.getSelectedValues();
            ValueTextFieldTableCell cell;
            String unformattedString;
            int length = selectedValues.length;
            int input = 0;
            int column;

            // Do the simple case of copying selections to the table
            for (int i = 0, row = 0; i < length; i++) {
                // A between is treated separately because it looks like an exception
                // to the column mappings.
                if (operatorType.equals("B") == true && input == 1) {
                    column = 2;
                } else {
                    column = 0;
                }

                // Copy the unformatted string to the table cell as a literal value
                unformattedString = (String)selectedValues[i];
                cell = new ValueTextFieldTableCell(resource, conditionPanel.getCurrentColumn(), unformattedString, false);
                table.setValueAt(cell, row, column);

                // Increment and reset our counter so that we can add the next selected
                // list item. If we have a 'BETWEEN' then change the inbound to be from
                // the begining of the row and up to the end, e.g. 0, 0, 1, 1, 2, 2.
                // In that way the low and high go on two adjacent entries.
                if (operatorType.equals("B") != true || input != 0) {
                    row++;
                }

                input = (input == 0) ? 1 : 0;
            }
        } catch(Exception e) {
            // If something broke, then skip the action and say why
            resource.handleException(e);
        }
    }
    /**
     * Processes a search.
     */
    private void processSearchButton() {
        // Look up the maximum results
        if (maxChoice.getSelectedItem().equals(SQLAssistStrings.getText(SQLAssistStrings.FindAll))) {
            maxResults = 0;
        } else {
            maxResults = Integer.parseInt((String)maxChoice.getSelectedItem());
        }

        setStatus(SQLAssistStrings.getText(SQLAssistStrings.FindSearchingMessage));

        valuesList.removeAll();

        // Save some frequently accessed items
        boolean caseSensitive = caseCheckBox.isSelected();

        // Save the incoming user choice for compare later
        String searchForString = searchForTextField.getText();
        String upperSearchForString = searchForString;

        // Convert the string to upper case unless the user wants to deal with case
        if (!caseSensitive) {
            upperSearchForString = upperSearchForString.toUpperCase();
        }

        // Build the SELECT DISTINCT column from table ordered by
        String tableName = conditionPanel.getCurrentTable().getName(false);

        // Create table cell and column using quotes when required.
        String quotedTableName = resource.getQuery().getDatabase().quoteQualifiedIdentifier(tableName);
        String quotedColumnName = resource.getQuery().getDatabase().quoteIdentifier(conditionPanel.getCurrentColumn().getName());
        
        String tableColumn = quotedTableName + "." + quotedColumnName;
        String SQL = "SELECT DISTINCT " + tableColumn + " FROM " + quotedTableName;

        // Add an optional 'like' qualifier to the 'where' clause. Columns that
        // are not strings are compared with '>=' against the entered value, a parameter.
        if (searchForString.equals("") != true) {
            SQL += " WHERE ";

            if(conditionPanel.getCurrentColumn().getGenericData_Type() == Types.CHAR) {
                // Case ignored means we have to translate the value to find a match
                if (caseSensitive) {
                    SQL += tableColumn + " ";
                } else {
                    // TRANSLATE is only used on version 6 or later
                    if (!resource.getQuery().getDatabase().isV6OrLaterVersion()) {
                        SQL += tableColumn + " ";
                    } else {
                        SQL += "TRANSLATE(" + tableColumn + ") ";
                    }
                }

                // The user can add their own wildcards; the pattern is a parameter
                SQL += "LIKE ?";
                if (upperSearchForString.indexOf("%") < 0) {
                    upperSearchForString = "%" + upperSearchForString + "%";
                }
            } else {
                SQL += tableColumn + " >= ?";
            }
        }

        SQL += " ORDER BY " + tableColumn;

        PreparedStatement statement = null;
        try {
            statement = resource.getQuery().getDatabase().getConnection().prepareStatement(SQL);
            statement.setQueryTimeout(resource.getNotebook().getLogon().getQueryTimeout());
            statement.setMaxRows(maxResults);
            if (searchForString.equals("") != true) {
                statement.setString(1, upperSearchForString);
            }
            processSearchResults(statement.executeQuery());
        } catch (SQLException e) {
            resource.handleException(e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
            }
        }
    }
    /**
     * Processes the search results found from the SQL executed for the search.
     *
     * @param resultSet The result set containing the rows that met the search criteria.
     */
    private void processSearchResults(ResultSet resultSet) {
        okButton.setEnabled(false);

        if (resultSet == null) {
            setStatus(SQLAssistStrings.getText(SQLAssistStrings.FindNoValuesFoundMessage));
        } else {
            int i = 0;
            String columnValue;

            try {
                while (resultSet.next() == true) {
                    columnValue = resultSet.getString(1);

                    // A NULL value has no entry; the values after it are still listed.
                    if (columnValue == null) {
                        continue;
                    }

                    // Trim surrounding spaces from VARCHAR values, but leave everything else
                    // intact (e.g. columns containing binary values)
                    if (conditionPanel.getCurrentColumn().getData_Type() == Types.VARCHAR) {
                        columnValue = columnValue.trim();
                    }

                    // Add the entry to the list
                    valuesList.getListModel().addElement(columnValue);
                    i++;

                    // If the user has limited the search
                    if (i >= maxResults && maxResults > 0) {
                        setStatus(Utilities.getText(SQLAssistStrings.FindLimitReachedMessage, new Object[] { "" + maxResults }));
                        return;
                    }
                }
            } catch (SQLException e) {
                resource.handleException(e);
            }

            setStatus(Utilities.getText(SQLAssistStrings.FindSearchCompleteMessage, new Object[] { "" + i }));
        }
    }
    /**
     * Sets the cancel button.
     *
     * @param buttonIncoming The incoming button.
     */
    public void setCancelButton(JButton buttonIncoming) {
        cancelButton = buttonIncoming;
    }
    /**
     * Sets the ok button.
     *
     * @param buttonIncoming The incoming button.
     */
    public void setOkButton(JButton buttonIncoming) {
        okButton = buttonIncoming;
    }
    /**
     * Sets the search button.
     *
     * @param buttonIncoming The incoming button.
     */
    public void setSearchButton(JButton buttonIncoming) {
        searchButton = buttonIncoming;
    }
    /**
     * Sets the status message.
     *
     * @param status The incoming status message.
     */
    public void setStatus(String status) {
        statusbar.setText(status);
    }
    /**
     * Terminates this dialog.
     */
    private void terminate() {
        this.dispose();
    }
    /**
     * Handles selection of values in the list component.
     *
     * @param e The list selection event.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == valuesList) {
            int maxSelections;
            int length = valuesList.getSelectedIndices().length;

            // Add in single select case
            if (valuesList.isMultipleSelect() != true && valuesList.getSelectedIndex() > -1) {
                length = 1;
            }

            // A BETWEEN takes two values per row
            if (conditionPanel.getCurrentValueType().equals("B") == true) {
                maxSelections = 2 * resource.getNotebook().getCondition().getMaxRows();
            } else if (conditionPanel.getCurrentValueType().equals("M") == true) {
                maxSelections = resource.getNotebook().getCondition().getMaxRows();
            } else {
                maxSelections = 1;
            }

            // Restrict user from selecting more than allowed maximum values
            if (length > maxSelections) {
                setStatus(Utilities.getText(SQLAssistStrings.FindLimitReachedMessage, new Object[] { "" + maxSelections }));
                okButton.setEnabled(false);
            } else if (length > 0) {
                okButton.setEnabled(true);
                setStatus(SQLAssistStrings.getText(SQLAssistStrings.FindClickOKMessage));
            } else {
                setStatus("");
                okButton.setEnabled(false);
            }
        }
    }
    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowClosing(WindowEvent e) {
        terminate();
    }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
}

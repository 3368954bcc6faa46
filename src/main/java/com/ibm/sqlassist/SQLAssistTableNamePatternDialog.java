/*
 * Shows a modal dialog that edits the query's table-name pattern and the set of table types used
 * to filter tables. The constructor records the query's current types and pattern, then build lays
 * out a pattern field and a check-box list filled with the database's table types, turning known
 * type names into localized labels. OK writes the selected types back, untranslated, to both the
 * query and the database, and writes the pattern only if it is not empty; Cancel restores the
 * recorded values. OK is enabled only while the pattern is not empty and at least one type is
 * selected, and key releases and list selection changes recheck this.
 */
package com.ibm.sqlassist;

import com.ibm.sqlassist.common.CheckBoxListCellRenderer;
import com.ibm.sqlassist.common.CheckBoxTableCell;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.ToggleListSelectionModel;
import com.ibm.sqlassist.common.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SQLAssistTableNamePatternDialog extends JDialog implements ActionListener, WindowListener, KeyListener, ListSelectionListener
{

	private SQLAssistPanel resource;
	private JTextField patternField;
	private JButton okButton, cancelButton;
	private JList tableTypeList;
	/**
	 * Snapshot taken in the constructor so that Cancel can put the query back the way it was.
	 */
	private String originalTable_Type[];
	private String originalTableNamePattern;
	/**
	 * Set in build from the list's selection model, after the list has been populated.
	 */
	public ToggleListSelectionModel listSelectionModel;

	/**
	 * DBtypes and TRtypes are parallel: entry i of one matches entry i of the other, which both
	 * translation methods rely on.
	 */
	private String DBtypes[] = {"ALIAS", "SYSTEM TABLE", "TABLE", "VIEW"};
	private String TRtypes[] = {SQLAssistStrings.getText(SQLAssistStrings.FilterTableTypeAlias), SQLAssistStrings.getText(SQLAssistStrings.FilterTableTypeSystemTable), SQLAssistStrings.getText(SQLAssistStrings.FilterTableTypeTable), SQLAssistStrings.getText(SQLAssistStrings.FilterTableTypeView)};

    private static final String copyright =
        "Licensed Materials -- Property of Example Vendor\n" + 
        "(c) Copyright Example Vendor Ltd., " +
        "1999.\nAll Rights Reserved.\n" +
        "US Government Users Restricted Rights -\nUse, duplication " +
        "or disclosure restricted by\nGSA ADP Schedule Contract with " +
        "Example Vendor Ltd." ;  

	public SQLAssistTableNamePatternDialog(SQLAssistPanel resource) {
		// Modal and owned by the resource's frame; the title is set later in build.
		super(resource.getFrame(), "", true);
		this.resource = resource;
		originalTable_Type = this.resource.getQuery().getTable_Type();
		originalTableNamePattern = this.resource.getQuery().getTableNamePattern();
		// build reads resource, so the field must be assigned first.
		build();
	}
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(okButton))  {
			processOkButton();
		}
		else if (e.getSource().equals(cancelButton)) {
			processCancelButton();
		}
	}

	private void build() {

		setTitle(SQLAssistStrings.getText(SQLAssistStrings.FilterTableTypesTitle));

		JPanel mainpanel = new JPanel();
		mainpanel.setLayout(new BorderLayout(5,5));

		patternField = new JTextField(resource.getQuery().getTableNamePattern());
		// An empty selection at the text's length puts the caret after the existing pattern.
		patternField.setSelectionStart(patternField.getText().length());
		patternField.setSelectionEnd(patternField.getText().length());

		JPanel tableNamePanel = new JPanel();
		tableNamePanel.setLayout(new BorderLayout());
		JLabel tableNamePatternInstLabel = new JLabel(SQLAssistStrings.getText(SQLAssistStrings.FilterTableTypesInstructions));
		tableNamePanel.add("North", tableNamePatternInstLabel);
		tableNamePanel.add("Center", patternField);
		mainpanel.add("North", tableNamePanel);
		tableNamePatternInstLabel.setLabelFor(tableNamePanel);

		tableTypeList = new JList(new DefaultListModel());
		// Replaces the default model; build later casts getSelectionModel back to
		// ToggleListSelectionModel, so this type has to stay.
		tableTypeList.setSelectionModel(new ToggleListSelectionModel());
		tableTypeList.setCellRenderer(new CheckBoxListCellRenderer());

 		// The list is populated before its size is checked below.
 		populateTableTypes();

		JPanel buttonAnchor = new JPanel();
		buttonAnchor.setLayout(new GridLayout(1,2,10,10));
		okButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonOKButton));
		cancelButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonCancelButton));
		buttonAnchor.add(okButton);
		buttonAnchor.add(cancelButton);
		resetOkButton();

		JPanel gridAnchor = new JPanel();
		gridAnchor.setLayout(new BorderLayout());

		gridAnchor.add("East", buttonAnchor);

		// Panel with list on top and buttons on bottom.
		JPanel listsAnchor = new JPanel();
		listsAnchor.setLayout(new BorderLayout(10,10));

		// The list and its label are added only if at least one type was loaded; with none, the
		// selection stays empty and OK can never be enabled.
		if (tableTypeList.getModel().getSize() > 0) {
			JScrollPane scrollPanel = new JScrollPane(tableTypeList);
			scrollPanel.setPreferredSize(new Dimension(tableTypeList.getPreferredSize().width+5, tableTypeList.getPreferredSize().height+10));
			listsAnchor.add("Center", scrollPanel);
			JLabel tableTypesInstLabel = new JLabel(SQLAssistStrings.getText(SQLAssistStrings.FilterTableTypes));
			listsAnchor.add("North", tableTypesInstLabel);
			tableTypesInstLabel.setLabelFor(scrollPanel);
		}
		listsAnchor.add("South", gridAnchor);

		mainpanel.add("Center", listsAnchor);

		getContentPane().setLayout(new BorderLayout(0,0));
		getContentPane().add("Center",mainpanel);
		getContentPane().add("North",Utilities.spacer(10));
		getContentPane().add("South",Utilities.spacer(10));
		getContentPane().add("East",Utilities.spacer(10));
		getContentPane().add("West",Utilities.spacer(10));

		setResizable(true);

		pack();
		setTabOrder();

		listSelectionModel = (ToggleListSelectionModel) tableTypeList.getSelectionModel();
		// The listeners are added after population, so the selections made in populateTableTypes
		// trigger no callbacks.
		listSelectionModel.addListSelectionListener(this);

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		patternField.addKeyListener(this);
		okButton.addKeyListener(this);
		cancelButton.addKeyListener(this);
		addWindowListener(this);

	}

	public JButton getCancelButton() {
		return cancelButton;
	}
	public JButton getOkButton() {
		return okButton;
	}
	/**
	 * Matches the database names ignoring case, e.g. "view" gives the localized view label; a type
	 * not in DBtypes is returned unchanged.
	 */
	private String getTranslated(String table_type) {
		for (int i = 0; i < DBtypes.length; i++) {
			if (table_type.equalsIgnoreCase(DBtypes[i]))
				return TRtypes[i];
		}
		return table_type;
	}
	/**
	 * Reverses getTranslated, so a type not in the table keeps its own name on both trips.
	 */
	private String getUntranslated(String table_type) {
		for (int i = 0; i < DBtypes.length; i++) {
			if (table_type.equalsIgnoreCase(TRtypes[i]))
				return DBtypes[i];
		}
		return table_type;
	}
	public void keyPressed(KeyEvent k) {
		// Enter acts only while OK is enabled, and Escape cancels only when the resource allows
		// it; these keys are seen only on the pattern field and the two buttons.
		if (k.getKeyCode() == KeyEvent.VK_ENTER  && okButton.isEnabled()) {
			processOkButton();
		}

		else if (k.getKeyCode() == KeyEvent.VK_ESCAPE && resource.getSupportEscapeCancelDialog()) {
			processCancelButton();
		}

	}
	/**
	 * Rechecking on every key release keeps OK in step with what is typed into the pattern field.
	 */
	public void keyReleased(KeyEvent e) {
		resetOkButton();
	}

	public void keyTyped(KeyEvent e) {
	}

	public void populateTableTypes() {

	    // A type counts as selected when ";" + type + ";" occurs in this string; an empty string
	    // means no filter, and then every type is selected.
	    String selectedTypeList = Utilities.arrayToString(resource.getQuery().getTable_Type());
		
		tableTypeList.removeAll();
		try {
			int size = resource.getQuery().getDatabase().getAllTable_Type().size();
			DefaultListModel model = (DefaultListModel)tableTypeList.getModel();
			ListSelectionModel listModel = tableTypeList.getSelectionModel();
			for (int i=0; i < size; i++) {
				String table_type = (String)resource.getQuery().getDatabase().getAllTable_Type().elementAt(i);
				// The flag is false for every cell; which types are chosen is held by the
				// selection model.
				model.addElement(new CheckBoxTableCell(getTranslated(table_type), false));
				if (!selectedTypeList.equals("")) {
					if (selectedTypeList.indexOf(";" + table_type + ";") > -1) {
						// table_type is in selected list
						listModel.addSelectionInterval(i,i);
					}
				}
				else
				    listModel.addSelectionInterval(i,i);
			}
		}
		catch (Exception e) {
			// Any failure is passed to the resource, and the list keeps whatever types were added
			// before it.
			resource.handleException(e);
		}

	}

	private void processCancelButton() {
		// Restores both values recorded in the constructor before closing.
		resource.getQuery().setTable_Type(originalTable_Type);
		resource.getQuery().setTableNamePattern(originalTableNamePattern);
		terminate();
	}
	private void processOkButton() {
		// Collects the labels of the selected rows in list order and maps them back to database
		// names; selectedTypes stays null when no row is selected.
		int selectedNumber = 0;
		String selectedTypes[] = null;
		Vector vector = new Vector(4,4);
		DefaultListModel model = (DefaultListModel) tableTypeList.getModel();
		int size = model.getSize();
		for (int i = 0; i < size; i++) {
			CheckBoxTableCell item = (CheckBoxTableCell)model.elementAt(i);
			if (tableTypeList.isSelectedIndex(i)) {
				vector.addElement(item.getText());
				selectedNumber++;
			}
		}
		if (selectedNumber > 0) {
			selectedTypes = new String[selectedNumber];
			for (int i = 0; i < selectedNumber; i++) {
				selectedTypes[i] = getUntranslated((String)vector.elementAt(i));
			}
		}

		// The same array goes to both the query and the database.
		resource.getQuery().setTable_Type(selectedTypes);
		resource.getQuery().getDatabase().setTable_Type(selectedTypes);

		// An empty pattern leaves the query's existing pattern in place.
		if (!patternField.getText().equals(""))
			resource.getQuery().setTableNamePattern(patternField.getText());

		terminate();
	}
	private void resetOkButton() {
		boolean enable = true;
		// OK needs both a non-empty pattern and at least one selected type.
		if (patternField.getText().equals("")) {
			enable = false;
		}
		
		if (tableTypeList.getSelectionModel().isSelectionEmpty()) {
			enable = false;
		}		
		okButton.setEnabled(enable);
	}
	public void setCancelButton(JButton cancelButton) {
		this.cancelButton = cancelButton;
	}
	public void setOkButton(JButton okButton) {
		this.okButton = okButton;
	}
	public void terminate() {
		setVisible(false);
		dispose();
	}
	public void valueChanged(ListSelectionEvent e)
	{
		resetOkButton();
	}
	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		// Closing the window only disposes it; the query changes only on OK, so there is nothing
		// to restore.
		terminate();
	}
	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	private void setTabOrder() {
		// The focus cycle runs from the pattern field to the list, OK, Cancel and back to the
		// pattern field.
		patternField.setNextFocusableComponent(tableTypeList);
		tableTypeList.setNextFocusableComponent(okButton);
		okButton.setNextFocusableComponent(cancelButton);
		cancelButton.setNextFocusableComponent(patternField);
	}

}

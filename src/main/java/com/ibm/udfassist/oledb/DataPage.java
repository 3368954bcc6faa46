/*
 * Lets the user pick the data a provider will supply, either a named table or a free-form query,
 * and checks that choice against the provider with SQL run over the wizard's target connection.
 * Each time the page is shown it quotes the provider's connection string and connects. When the
 * string has changed it refills the table list, then rebuilds the layout with a combo box or a
 * text field depending on whether tables were found. Document edits (after a short timer), item
 * changes and diagnosis events all recheck completion, which also enables the sample button. That
 * button reads column names and types from the provider, formats the type strings and passes them
 * to OledbInfo.createSample.
 */
package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.ComponentGroup;
import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartArea;
import com.ibm.db2.tools.common.smartx.SmartCombo;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.event.DiagnosisEvent;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Acts as its own listener for the radio buttons, combo box, text documents, sample button and
 * debounce timer, so every handler first checks the event source.
 */
public class DataPage extends SmartGuidePage implements ActionListener, DiagnosisListener, ItemListener, DocumentListener {
	
	private static final String copyright = 
		"Licensed Materials - Property of ExampleCo\n" + 
		"(c) Copyright ExampleCo 1995, 2004. All Rights Reserved.\n" + 
		"US Government Users Restricted Rights - Use, duplication or\n" + 
		"disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";

	// upper bound for the column sizes reported by the provider
	private static final int CAP_SIZE = 32*1024;

	/**
	 * Holds the flags this page shares with the wizard (provider has tables, provider has columns,
	 * quote needed), which drive the layout, the completion check and the sample dialog.
	 */
	protected OledbWizard wizard;
	/**
	 * A non-repeating debounce timer; document edits restart it and its firing rechecks completion
	 * in actionPerformed.
	 */
	protected Timer docTimer;

	protected JPanel area;
	protected ComponentGroup opgDataSource;
	protected JRadioButton optTable;
	protected JLabel			lblTable;
	protected SmartField txtTable;
	protected SmartCombo cbxTables;

	protected JRadioButton optQuery;
	protected SmartArea txtQuery;
	protected JScrollPane scpQuery;
	protected JButton btnSampleContent;
	/**
	 * Ensures the table option is preselected only on the first successful connection, so a later
	 * return to the page keeps the user's choice.
	 */
	protected boolean firstTime;
	/**
	 * Result of the last connectToProvider call; checkComplete needs it to be true and con to be
	 * non-null before the page can be complete.
	 */
	protected boolean connectedToProvider = false;
	protected boolean pageWasSelected;
	/**
	 * Set when the first column query fails, which makes the caller retry with the table name in
	 * double quotes; it is reset at the start of each lookup.
	 */
	protected boolean tryAgain;

	protected Connection con;
	protected String conString;
	/**
	 * Connection string the table list was last filled for; it starts as "" so the first non-empty
	 * string always triggers a listing.
	 */
	protected String oldConString;
	protected String	oldTable;

	protected JFrame parentFrame;

	/**
	 * Static, so it is shared by every instance; the constructor resets it to 0. It remembers the
	 * combo selection so it can be restored after the list is refilled.
	 */
	protected static int lastSelectedIndex;

	/**
	 * Query text captured when sampling in query mode, read later by createTable for createSample.
	 */
	protected String mySelect;

	/**
	 * Last SQL error text from a column lookup; it is appended to the message shown when sampling
	 * fails.
	 */
	private String	errorMessage = "";

	/**
	 * The provider-has-tables flag is cleared before the components are built, so the first layout
	 * uses the free-text table field; the timer is created last because its listener is this page.
	 */
	public DataPage(JFrame parentFrame, OledbWizard wizard) {
		super(wizard);

		this.wizard = wizard;
		this.parentFrame = parentFrame;
		this.connectedToProvider = false;
		this.wizard.setProviderHasTables(false);
		DataPage.lastSelectedIndex = 0;
		this.pageWasSelected = false;
		oldTable = null;
		oldConString = "";

		setTitle(UdfAssistRes.getString(338));
		setDescription(UdfAssistRes.getString(339));
		setIconMode(true);
		setIcon(this.wizard.getImage(UdfAssistImgs.OLEDB_SOURCE_DATA));

		this.createObjects();
		this.buildObjects();
		this.layoutObjects();

		// Fires 50 ms after the last restart, so a burst of keystrokes leads to a single
		// completion check.
		this.docTimer = new Timer(50, this);
		this.docTimer.setInitialDelay(50);
		this.docTimer.setRepeats(false);

		// Nothing is connected yet, so the page starts incomplete until pageSelected connects and
		// a table or query is given.
		this.setPageComplete(false);
		getSmartGuide().repaint();
		this.firstTime = true;
	}

	protected void createObjects() {
		this.area = new JPanel(new GridBagLayout());
		this.opgDataSource = new ComponentGroup();
		this.optTable = new JRadioButton(UdfAssistRes.getString(340));
		this.opgDataSource.add(this.optTable);
		this.optTable.putClientProperty("UAKey", "UAKEY_OLEDB_SOURCE_ACCESSTABLE");
		this.lblTable = new JLabel(UdfAssistRes.getString(342));
		this.cbxTables = new SmartCombo();
		this.cbxTables.setRequired(false);
		this.txtTable = new SmartField();
		this.txtTable.setRequired(false);

		this.txtTable.putClientProperty("UAKey", "UAKEY_OLEDB_SOURCE_NAMEFIELD");
		this.cbxTables.putClientProperty("UAKey", "UAKEY_OLEDB_SOURCE_NAME");

		this.optQuery = new JRadioButton(UdfAssistRes.getString(344));
		this.opgDataSource.add(this.optQuery);
		this.optQuery.putClientProperty("UAKey", "UAKEY_OLEDB_SOURCE_ACCESSQUERY");
		Dimension size = new Dimension(400, 100);
		this.txtQuery = new SmartArea();
		this.txtQuery.setRequestFocusEnabled(true);
		this.txtQuery.setClearDisabled(true);
		this.txtQuery.setRequired(false);
		this.txtQuery.setNestedBorders(false);
		this.txtQuery.setLineWrap(true);
		this.txtQuery.setWrapStyleWord(true);
		this.scpQuery = new JScrollPane(this.txtQuery);
		this.scpQuery.setPreferredSize(size);
		this.txtQuery.putClientProperty("UAKey", "UAKEY_OLEDB_SOURCE_SQL");

		// register listeners
		this.optTable.addItemListener(this);
		this.optQuery.addItemListener(this);
		this.txtTable.getDocument().addDocumentListener(this);
		this.txtQuery.getDocument().addDocumentListener(this);
		this.cbxTables.addItemListener(this);

		// Sample content button
		this.btnSampleContent = new JButton(UdfAssistRes.getString(346));
		this.btnSampleContent.addActionListener(this);
		this.btnSampleContent.putClientProperty("UAKey", "UAKEY_OLEDB_SOURCE_CONTENT");
		// Mnemonics use the first character of each resource string.
		this.btnSampleContent.setMnemonic(UdfAssistRes.getString(347).charAt(0));
		this.optTable.setMnemonic(UdfAssistRes.getString(341).charAt(0));
		this.optQuery.setMnemonic(UdfAssistRes.getString(345).charAt(0));
		this.lblTable.setDisplayedMnemonic(UdfAssistRes.getString(343).charAt(0));
	}

	/**
	 * Empties the panel and drops the required marks so a rebuild starts from scratch;
	 * itemStateChanged sets required again from the selected option.
	 */
	protected void clearObjects() {
		this.area.removeAll();
		this.txtTable.setRequired(false);
		this.cbxTables.setRequired(false);
		this.txtQuery.setRequired(false);
	}

	/**
	 * Points the label at whichever table input layoutObjects will add, so the mnemonic focuses a
	 * visible component.
	 */
	protected void buildObjects() {

		if (this.wizard.getProviderHasTables()) {
			this.lblTable.setLabelFor(this.cbxTables);
		} else {
			this.lblTable.setLabelFor(this.txtTable);
		}

	}

	/**
	 * Adds the components in reading order; the table input chosen here must match the label
	 * target set in buildObjects.
	 */
	protected void layoutObjects() {
		GridBagConstraints c = new GridBagConstraints();

		Insets topLeftInsets = new Insets(3, 7, 3, 3);
		Insets indentLeftInsets = new Insets(3, 27, 3, 3);
		Insets bottomLeft = new Insets(3, 3, 3, 3);
		Insets indentRightInsets = new Insets(3, 3, 3, 7);
		Insets topLeftRightInsets = new Insets(3, 7, 3, 7);
		Insets indentLeftRightInsets = new Insets(3, 27, 3, 7);
		Insets allInsets = new Insets(7, 7, 7, 7);

		// add the Table data source radio button 
		AssistManager.setGridBagConstraints(c, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, GridBagConstraints.HORIZONTAL, topLeftRightInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
		this.area.add(this.optTable, c);

		// Add the table name label under the Table radio button
		AssistManager.setGridBagConstraints(c, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, GridBagConstraints.HORIZONTAL, indentLeftInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
		this.area.add(this.lblTable, c);

		// Add the table name combo box or text field, next to the label
		AssistManager.setGridBagConstraints(c, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, GridBagConstraints.HORIZONTAL, indentRightInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
		// The combo box is used only when listTables found tables; otherwise the user types the
		// name.
		if (wizard.getProviderHasTables()) {
			area.add(this.cbxTables, c);
		} else {
			area.add(this.txtTable, c);
		}


		// Add the Query radio button
		AssistManager.setGridBagConstraints(c, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, GridBagConstraints.HORIZONTAL, topLeftRightInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
		this.area.add(this.optQuery, c);

		// Add the Query data source TextField, under the Query radio button
		AssistManager.setGridBagConstraints(c, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, GridBagConstraints.HORIZONTAL, indentLeftRightInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
		this.area.add(this.scpQuery, c);

		// Add a filler above the Sample Content button
		AssistManager.setGridBagConstraints(c, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, GridBagConstraints.HORIZONTAL, topLeftRightInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
		this.area.add(Box.createHorizontalStrut(100), c);

		// Add the Sample Content button, anchored to the right
		AssistManager.setGridBagConstraints(c, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, GridBagConstraints.NONE, allInsets, GridBagConstraints.NORTHEAST, 0.0, 0.0);
		this.area.add(this.btnSampleContent, c);

		// Installs the rebuilt panel as the page content; this runs each time pageSelected
		// rebuilds the layout.
		setClient(area);
	}

	/**
	 * Ready needs a live provider connection plus a non-blank table name or query text. For
	 * example, when connected with the table option on and no combo item selected, the name stays
	 * "" and the result is false. It also enables the sample button to match.
	 */
	public boolean checkComplete() {
		boolean ready;
		boolean connected = false;
		String table = "";
		if (this.con != null && connectedToProvider) connected = true;
		if (connected) {
			if (this.isOptTableSelected()) {
				if (wizard.getProviderHasTables()) {
					if (this.cbxTables.getSelectedIndex() != -1) {
						table = this.cbxTables.getSelectedItem().toString().trim();
						// Side effect: records the current combo index so listTables can restore
						// it after a refill.
						DataPage.lastSelectedIndex = cbxTables.getSelectedIndex();
					}
				} else {
					table = this.txtTable.getText().trim();
				}
				ready = !(table.equals(""));
			} else {
				// In query mode only non-blank query text is checked; the query itself is
				// validated only when sampling.
				ready = !(this.txtQuery.getText().trim()).equals("");
			}
		} else ready = false;

		this.btnSampleContent.setEnabled(ready);
		return ready;
	}

	/**
	 * Rereads the target connection and connection string, connects, refreshes the table list if
	 * the string changed, then rebuilds the layout and rechecks completion.
	 */
	public void pageSelected() {

		this.pageWasSelected = true;

		// Clears the wizard's quote flag each time the page is shown; createTable passes the
		// flag's current value to createSample.
		wizard.setQuoteNeeded(false);

		// Check to see if need to re-connect, because previous Source data file
		// is not the same as the one currently defined in the Source Data File
		// selection page
		this.con = this.wizard.getTargetConnection();
		if (con != null) {
			this.conString = wizard.pgProvider.getConString();
			// An empty string shows a message, and the connect step below is skipped.
			if (conString.equals("")) {
				// No connection string was given.
				new MsgBox(parentFrame, UdfAssistRes.getString(331), UdfAssistRes.getString(200));
			}
		}
		if (con != null && !conString.equals("")) {
			// Wraps the string in single quotes so it can be embedded as an SQL string literal:
			// Provider=X;Data Source=Y becomes 'Provider=X;Data Source=Y'. A string that is
			// already quoted is left as is.
			if (conString.charAt(0) != '\'') conString = "'" + conString;
			if (!conString.endsWith("'")) conString += "'";
			connectedToProvider = wizard.connectToProvider(conString);
		}

		// Do this in case they went back to modify the source data filename or connection string
		if (con != null && connectedToProvider) {
			if (firstTime) {
				optTable.setSelected(true);
				firstTime = false;
			}
			// Listing runs only when the string changed, so returning with the same provider keeps
			// the combo contents and selection.
			if (!conString.equals(oldConString)) {
				oldConString = conString;
				listTables();
			}
		}

		// The layout is rebuilt because listTables may have flipped the provider-has-tables flag,
		// which changes between the combo box and the text field.
		clearObjects();
		buildObjects();
		layoutObjects();

		this.setPageComplete(this.checkComplete());
		getSmartGuide().repaint();
	}

	/**
	 * All three document callbacks only restart the timer, so the completion check runs once, 50
	 * ms after the last edit.
	 */
	public void changedUpdate(DocumentEvent de) {
		docTimer.restart();
	}


	public void insertUpdate(DocumentEvent de) {
		docTimer.restart();
	}

	public void removeUpdate(DocumentEvent de) {
		docTimer.restart();
	}

	/**
	 * Enables the table input when the table option is selected and the query area otherwise, with
	 * required marks following. When a table is selected in the combo, the provider is asked for
	 * its columns.
	 */
	public void itemStateChanged(ItemEvent ie) {

		Object obj = ie.getSource();

		if (obj == this.optTable || obj == this.optQuery || obj == this.cbxTables) {
			boolean state = this.optTable.isSelected();

			if (wizard.getProviderHasTables()) {
				this.cbxTables.setEnabled(state);
				this.cbxTables.setRequired(state);
				// Records whether the provider lists columns for this table, plus any error;
				// showSampleContent relies on both.
				if (this.cbxTables.getSelectedIndex() != -1) this.checkColumns(true);
			} else {
				this.txtTable.setEnabled(state);
				this.txtTable.setRequired(state);

			}

			this.txtQuery.setEnabled(!state);
			this.txtQuery.setRequired(!state);

			this.setPageComplete(this.checkComplete());
			getSmartGuide().repaint();
		}
	}


	/**
	 * Timer events recheck completion; sample button clicks open the sample.
	 */
	public void actionPerformed(ActionEvent ae) {

		Object obj = ae.getSource();

		if (obj == this.docTimer) {
			this.setPageComplete(this.checkComplete());
			getSmartGuide().repaint();
		} else if (obj == btnSampleContent) this.showSampleContent();
	}

	/**
	 * Rechecks completion whenever a component's diagnosis changes.
	 */
	public void diagnosisChanged(DiagnosisEvent de) {
		this.setPageComplete(this.checkComplete());
		getSmartGuide().repaint();

	}

	/**
	 * Fills the combo from the OLEDBListTables table function, then sets the provider-has-tables
	 * flag from the number of rows added.
	 */
	protected void listTables() {

		int counter = 0;

		try {
			// Fill the combo box with the tables of the provider

			ResultSet tables = DBMgr.executeSQL("SELECT SCHEMA, NAME FROM TABLE(OLEDBListTables(" + conString + ")) AS T", this.con);
			// Cleared only after the query succeeds; if executeSQL throws, the old items stay but
			// counter stays 0, so the flag is set false.
			this.cbxTables.removeAllItems();


			while(tables.next()) {
				// A blank schema gives the bare name, otherwise schema.name: ("", "ORDERS") gives
				// ORDERS and ("SALES", "ORDERS") gives SALES.ORDERS.
				if (tables.getString(1).trim().equals("")) {
					cbxTables.insertItemAt(tables.getString(2).trim(), counter);
					counter++;
				} else {
					StringBuffer schemaAndTableName = new StringBuffer(tables.getString(1).trim() + "." + tables.getString(2).trim());
					cbxTables.insertItemAt(schemaAndTableName.toString(), counter);
					counter++;
				}
			}

			tables.close();

		} catch (SQLException e) {
		}


		if (counter > 0 ) {
			wizard.setProviderHasTables(true);

			// Restores the remembered selection when it is still in range; for example, a saved
			// index of 5 with only 3 tables falls back to index 0.
			if (DataPage.lastSelectedIndex == -1) DataPage.lastSelectedIndex = 0;
			if (counter > DataPage.lastSelectedIndex) {
				cbxTables.setSelectedIndex(DataPage.lastSelectedIndex);
			} else {
				cbxTables.setSelectedIndex(0);
			}

		} else {
			wizard.setProviderHasTables(false);
		}
	}


	/**
	 * Asks OLEDBListColumns for the table's columns, first with the plain name and then, if that
	 * throws, with the name in double quotes. At least one row sets the has-columns flag, an
	 * exception clears it, and an empty result leaves it unchanged.
	 */
	protected void checkColumns(boolean comboBox) {
		this.tryAgain = false;
		String table;
		if (comboBox) {
			table = this.cbxTables.getSelectedItem().toString().trim();
		} else {
			table = this.txtTable.getText().trim();
		}

		// The name is escaped for the SQL literal, so O'Brien is sent as 'O''Brien'.
		String sql = "SELECT NAME FROM TABLE(OLEDBListColumns(" + this.conString + "," + "'" + escapeLiteral(table) + "'" + ")) AS T"; 
		try {
			ResultSet rs = DBMgr.executeSQL(sql, this.con);
			if (rs.next()) {
				wizard.setProviderHasColumns(true);
			} 
			rs.close();
		}
		catch (SQLException e) {
			wizard.setProviderHasColumns(false);
			this.tryAgain = true;
			errorMessage = e.getMessage();
		}

		// If it didn't work first time, try enclosing the tablename in double quotes as an alternative
		if (tryAgain) {
			try {
				sql = "SELECT NAME FROM TABLE(OLEDBListColumns(" + this.conString + "," + "'" + "\"" + escapeLiteral(table) + "\"" + "'" + ")) AS T"; 
				ResultSet rs = DBMgr.executeSQL(sql, this.con);
				if (rs.next()) {
					wizard.setProviderHasColumns(true);
				} 
				rs.close();
			}
			catch (SQLException e) {
				wizard.setProviderHasColumns(false);
				errorMessage = e.getMessage();
			}

		}
	}

	/**
	 * Returns "" in query mode; otherwise the trimmed combo item or typed name, depending on which
	 * input is in use.
	 */
	public String getSelectedTable() {
		String table;
		if (!this.isOptTableSelected()) {
			table = "";
		} else {
			if (wizard.getProviderHasTables()) {
				table = this.cbxTables.getSelectedItem().toString().trim();
			} else {
				table = this.txtTable.getText().trim();
			}
		}
		return table;
	}

	/**
	 * Two elements: a resource label, then the selected table name (empty in query mode).
	 */
	public Vector getSummaryData() {
		Vector result = new Vector(2);

		result.addElement(UdfAssistRes.getString(445));
		result.addElement(this.getSelectedTable());
		return result;
	}

	public boolean wasPageSelected() {
		return this.pageWasSelected;
	}

	public String getQuery () {
		return this.txtQuery.getText().trim();
	}

	/**
	 * Table mode lists the selected table's columns; query mode passes the query text to
	 * OLEDBListColumns. Either way the column metadata is collected into parallel vectors and
	 * passed to createTable.
	 */
	public void showSampleContent() {
		this.tryAgain = false;
		if (optTable.isSelected()) {
			// listing Table
			Vector columnNames = new Vector();
			Vector db2Type = new Vector();
			Vector columnSize = new Vector();
			Vector precision = new Vector();
			Vector scale = new Vector();

			// Uses the result of the last checkColumns: when tables exist but the column check
			// failed, the stored error is shown and no new query is run.
			if (!wizard.getProviderHasColumns() && wizard.getProviderHasTables()) {
				new MsgBox(this.parentFrame, UdfAssistRes.getString(346), UdfAssistRes.getString(348) + "\n\n" + this.errorMessage);
			} else {
				String table = this.getSelectedTable();
				// A local copy that shadows the field; it is quoted the same way as in
				// pageSelected, while createTable still passes the field's value to createSample.
				String conString = wizard.pgProvider.getConString();
				if (!conString.equals("") && conString.charAt(0) != '\'') conString = "'" + conString;
				if (!conString.equals("") && !conString.endsWith("'")) conString += "'";
				if (conString.equals("")) {
					// Can't list columns from the provider.
					new MsgBox(this.parentFrame, UdfAssistRes.getString(331), UdfAssistRes.getString(200));
					return;
				}

				String sql = "SELECT NAME, DB2TYPE, COLUMNSIZE, PRECISION, SCALE FROM " + "TABLE(OLEDBListColumns(" + conString + "," + "'" + escapeLiteral(table) + "'" + ")) AS T"; 
				try {
					ResultSet rs = DBMgr.executeSQL(sql, this.con);
					while (rs.next()) {
						columnNames.addElement(rs.getString(1).trim());
						db2Type.addElement(rs.getString(2).trim());
						// Sizes above 32768 are capped, so a reported size of 2147483647 is stored
						// as 32768; smaller sizes pass through unchanged.
						if (rs.getInt(3) > DataPage.CAP_SIZE) {
							columnSize.addElement(new Integer(DataPage.CAP_SIZE));							
						} else {
						columnSize.addElement(new Integer(rs.getInt(3)));
						}
						precision.addElement(new Integer(rs.getInt(4)));
						scale.addElement(new Integer(rs.getInt(5)));
					} // end of while
					rs.close();
					createTable(columnNames, db2Type, columnSize, precision, scale, false);
				}
				catch (SQLException e) {
					tryAgain = true;
					errorMessage = e.getMessage();
				}
				if (this.tryAgain) {
					// cope with the case of invalid token in table name (like spaces, dashes, etc)
					sql = "SELECT NAME, DB2TYPE, COLUMNSIZE, PRECISION, SCALE FROM " + "TABLE(OLEDBListColumns(" + conString + "," + "'" + "\"" + escapeLiteral(table) + "\"" + "'" + ")) AS T"; 
					try {
						ResultSet rs = DBMgr.executeSQL(sql, this.con);
						while (rs.next()) {
							columnNames.addElement(rs.getString(1).trim());
							db2Type.addElement(rs.getString(2).trim());
							if (rs.getInt(3) > DataPage.CAP_SIZE) {
								columnSize.addElement(new Integer(DataPage.CAP_SIZE));							
							} else {
							columnSize.addElement(new Integer(rs.getInt(3)));
							}
							precision.addElement(new Integer(rs.getInt(4)));
							scale.addElement(new Integer(rs.getInt(5)));
						} // end of while
						rs.close();
						createTable(columnNames, db2Type, columnSize, precision, scale, false);
					}
					catch (SQLException e) {
						errorMessage = e.getMessage();
					}
				}
			}

		} else {
			// listing result set from Query
			this.mySelect = this.getQuery();

			Vector columnNames = new Vector();
			Vector db2Type = new Vector();
			Vector columnSize = new Vector();
			Vector precision = new Vector();
			Vector scale = new Vector();

			if (mySelect.equals("")) {
				// Can't list the result of your query .
				new MsgBox(this.parentFrame, UdfAssistRes.getString(346), UdfAssistRes.getString(349));
			} else {
				String conString = wizard.pgProvider.getConString();
				if (!conString.equals("") && conString.charAt(0) != '\'') conString = "'" + conString;
				if (!conString.equals("") && !conString.endsWith("'")) conString += "'";
				if (conString.equals("")) {
					// Can't list columns from the provider.
					new MsgBox(this.parentFrame, UdfAssistRes.getString(331), UdfAssistRes.getString(200));
				} else {

					// The whole query text is escaped and passed in place of a table name, so its
					// single quotes are doubled.
					String sql = "SELECT NAME, DB2TYPE, COLUMNSIZE, PRECISION, SCALE FROM " + "TABLE(OLEDBListColumns(" + conString + "," + "'" + escapeLiteral(mySelect) + "'" + ")) AS T"; 
					try {
						ResultSet rs = DBMgr.executeSQL(sql, this.con);
						while (rs.next()) {
							columnNames.addElement(rs.getString(1).trim());
							db2Type.addElement(rs.getString(2).trim());
							if (rs.getInt(3) > DataPage.CAP_SIZE) {
								columnSize.addElement(new Integer(DataPage.CAP_SIZE));							
							} else {
							columnSize.addElement(new Integer(rs.getInt(3)));
							}
							precision.addElement(new Integer(rs.getInt(4)));
							scale.addElement(new Integer(rs.getInt(5)));
						} // end of while
						rs.close();
						// A query that returns no column rows is reported with the same message
						// used for an empty query.
						if (columnNames.size() == 0 || db2Type.size() == 0) {
							new MsgBox(this.parentFrame, UdfAssistRes.getString(346), UdfAssistRes.getString(349));
						} else {
							createTable(columnNames, db2Type, columnSize, precision, scale, true);
						}
					}
					catch (SQLException e) {
						// Can't list columns from the provider.
						new MsgBox(this.parentFrame, UdfAssistRes.getString(346), UdfAssistRes.getString(349) + "\n\n" + e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * For each column, parses the type text, appends precision and scale or a length (plus FOR BIT
	 * DATA where flagged), then hands the column names and formatted types to the table or query
	 * variant of createSample.
	 */
	protected void createTable(Vector columnNames, Vector db2Type, Vector columnSize, Vector precision, Vector scale, boolean fromQuery) {
		int	dataType	= -1;
		int 	length		= 0;
		int	precisionValue			= 0;
		int	scaleValue			= 0;
		Vector newDataTypes = new Vector();
		Vector newColumnNames = new Vector();

		for(int i = 0; i < columnNames.size(); i++) {
			String typeName = "";
			// The returned vector holds the numeric type code at index 0, the base type name at
			// index 1 and a Boolean bit-data flag at index 2.
			Vector parsed = OledbInfo.parseDB2Type((String)db2Type.elementAt(i), typeName, false);
			typeName = (String)parsed.elementAt(1);
			boolean isBitData = ((Boolean)parsed.elementAt(2)).booleanValue();
			dataType = ((Integer)parsed.elementAt(0)).intValue();

			boolean	hasLength = false; 
			boolean hasBitData = false;
			boolean hasPS = false;
			String columnName = (String)columnNames.elementAt(i);
			newColumnNames.addElement(columnNames.elementAt(i));

			// Codes 6 and 7 fall through into the length cases, so they get both flags. Code 8
			// sets only the bit-data flag, and since both append steps need hasLength, its name is
			// left unchanged.
			switch (dataType) {
			case 2:
				// type with precision and scale
				precisionValue = ((Integer)precision.elementAt(i)).intValue();
				scaleValue = ((Integer)scale.elementAt(i)).intValue();
				hasPS = true;
				break;
			case 6:
			case 7:
				// types that may carry FOR BIT DATA, and take a length
				hasBitData = true;
			case 9:
			case 10:
			case 11:
			case 13:
			case 17:
				// types that take a length
				hasLength = true;
				length = ((Integer)columnSize.elementAt(i)).intValue();
				
				break;
			case 8:
				hasBitData = true;
				break;
			default:
			}

			if (hasPS) { 
				// append (precisionValue,scaleValue) to data type
				typeName += "(" + Integer.toString(precisionValue) + "," + Integer.toString(scaleValue) + ")";
			}

			// For code 6 or 7 with length 16, this appends (16), followed by FOR BIT DATA when the
			// parsed flag is true; a length-only code with length 40 gets just (40) in the next
			// step.
			if (hasLength & hasBitData) {
				// append (length) and, for bit data, FOR BIT DATA to data type
				if (isBitData)
					typeName	 += "(" + Integer.toString(length) + ")" + " FOR BIT DATA";
				else
					typeName += "(" + Integer.toString(length) + ")";
			}

			if (hasLength & !hasBitData) {
				// append (length) to data type
				typeName += "(" + Integer.toString(length) + ")";
			}

			newDataTypes.addElement(typeName);

		} // end of for()

		if ( fromQuery ) {
			OledbInfo.createSample(mySelect, newColumnNames, newDataTypes, this.con, this.conString, this.wizard, this.wizard.getQuoteNeeded() );
		} else {
			OledbInfo.createSample(newColumnNames, newDataTypes, this.con, this.getSelectedTable(), this.conString, this.wizard, this.wizard.getQuoteNeeded() );
		}
	}

	public boolean isOptTableSelected() {
		return optTable.isSelected();
	}

	// doubles single quotes so the value stays within an SQL string literal
	private static String escapeLiteral(String value) {
		// Each single quote is written twice, so it's becomes it''s; the extra 8 characters of
		// capacity leave room for a few doubled quotes before the buffer has to grow.
		StringBuffer sb = new StringBuffer(value.length() + 8);
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (ch == '\'') sb.append('\'');
			sb.append(ch);
		}
		return sb.toString();
	}

}

package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.SloshBucketDefaultArrayList;
import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.db2.tools.common.smartx.event.DiagnosisEvent;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;
import com.ibm.db2.tools.common.smartx.support.SmartTableModel;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 	This class is used to display a list of DB2 column definitions
 *               obtained from the selected provider.
 */
public class MappingsPage extends SmartGuidePage implements ActionListener, DiagnosisListener, DocumentListener, ListSelectionListener
{
	// Copyright notice
	private static final String copyright =
		"Licensed Materials - Property of Acme Software\n" +
		"(c) Copyright Acme Software 1995, 2004. All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	// Global attributes used in this class
	protected OledbWizard wizard;

	// Setup timer for countdown events
	protected Timer docTimer;

	// The host frame for this class
	protected JFrame frmParent;

	// General GUI controls
	protected JLabel    	lblMappings;

	// Tables and model for SmartX tables
	protected SmartTable tblColumns;
	protected SmartTableModel tbmColumns;

	// Command buttons
	protected JButton btnChange;
	protected JButton btnUp;
	protected JButton btnDown;

	// Target database connection
	protected Connection con;

	// Connection component
	protected String conString;

	// List of columns to access
	protected String[] columnList;

	// Attributes containing state info
	protected String previousTable   = "";
	protected String selectedTable;
	protected boolean firstTime;
	protected boolean pageWasSelected;
	protected boolean queryOk;
	protected boolean tryAgain;
	protected SloshBucketDefaultArrayList rightPanel;

	// Selection model for the column table
	protected ListSelectionModel selModel;

	// Used when saving edits
	protected Hashtable previousMap;


	public MappingsPage(OledbWizard wizard, JFrame f)
	{
		// Must call constructor of parent class
		super(wizard);

		// Save our wizard object
		this.wizard = wizard;
		frmParent = f;
		firstTime = true;
		pageWasSelected = false;
		queryOk = false;

		// set the text for the top and the header
		setTitle(UdfAssistRes.getString(361));
		setDescription(UdfAssistRes.getString(362));

		// Create all the objects
		buildObjects();

		// Layout the page
		makeLayout();

		// create and configure short timer for countdown events
		docTimer = new Timer(50, this);
		docTimer.setInitialDelay(50);
		// One-shot 50 ms timer. Every document event restarts it, so a burst of edits leads to a
		// single checkComplete call once the edits pause.
		docTimer.setRepeats(false);

		// Set initial enablement
		setPageComplete(false);

		// Refresh the display
		getSmartGuide().repaint();
	}


	/**
	 *  Creates all the objects for the page.
	 */
	protected void buildObjects()
	{
		// Create our GUI objects
		lblMappings = new JLabel(UdfAssistRes.getString(363));

		// Create our table
		String[] head = new String[3];
		head[0] =	UdfAssistRes.getString(364);
		head[1] =	UdfAssistRes.getString(365);
		head[2] =	UdfAssistRes.getString(366);
		String sizes = new String("== =10 =10");
		tbmColumns = new SmartTableModel(head);
		tblColumns = new SmartTable(frmParent, tbmColumns, head, sizes, false);
		tblColumns.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblColumns.setPreferredScrollableViewportSize(new Dimension(200, 200));
		tblColumns.getSelectionModel().addListSelectionListener(this);
		tblColumns.putClientProperty("UAKey", "UAKEY_OLEDB_MAPPING_TABLE");

		// Get the background so we can lock in the color
		DefaultTableCellRenderer d = new DefaultTableCellRenderer();
		d.setBackground(UIManager.getColor("Panel.background"));

		// Loop thru the columns and set the cell renderer
		for (int i = 0; i < tblColumns.getColumnCount(); i++)
		{
			// Both branches set the same renderer, so every column is drawn with the panel
			// background colour.
			TableColumn col = tblColumns.getColumnModel().getColumn(i);
			if(col != null)
			{
				if(i > 2)
					col.setCellRenderer(d);
				else
					col.setCellRenderer(d);
			}
		}

		// Command buttons
		btnChange = new JButton(UdfAssistRes.getString(367));
		btnChange.setEnabled (false);
		btnChange.addActionListener(this);
		btnChange.putClientProperty("UAKey", "UAKEY_OLEDB_MAPPING_CHANGE");

		btnUp = new JButton(UdfAssistRes.getString(369));
		btnUp.setEnabled (false);
		btnUp.addActionListener(this);
		btnUp.putClientProperty("UAKey", "UAKEY_OLEDB_MAPPING_UP");

		btnDown = new JButton(UdfAssistRes.getString(371));
		btnDown.setEnabled(false);
		btnDown.addActionListener(this);
		btnDown.putClientProperty("UAKey", "UAKEY_OLEDB_MAPPING_DOWN");

		// Mnemonics
		btnDown.setMnemonic(UdfAssistRes.getString(372).charAt(0));
		btnUp.setMnemonic(UdfAssistRes.getString(370).charAt(0));
		btnChange.setMnemonic(UdfAssistRes.getString(368).charAt(0));
	}


	/**
	 *  Layout the page.
	 */
	protected void makeLayout()
	{
		// Create the panel
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints cs = new GridBagConstraints();
		Insets stdInsets = new Insets(3,7,3, 3);
		Insets rightInsets = new Insets(3,3,3,7);
		Insets leftInsets = new Insets(3,7,3,7);
		Insets zeroInsets = new Insets(3,0,3,0);
		Insets outerMargin = new Insets(7,7,7,7);

		//Add the mappings label
		AssistManager.setGridBagConstraints(cs, GridBagConstraints.RELATIVE
												, GridBagConstraints.RELATIVE
												, 0
												, 1
												, GridBagConstraints.HORIZONTAL
												, leftInsets
												, GridBagConstraints.NORTHWEST
												, 0.0
												, 0.0);
		panel.add(lblMappings, cs);

		// Set columns panel constraints
		AssistManager.setGridBagConstraints(cs, 0
												, GridBagConstraints.RELATIVE
												, 2
												, 1
												, GridBagConstraints.BOTH
												, outerMargin
												, GridBagConstraints.NORTHWEST
												, 1
												, 1);
		// Add the selected columns panel
		panel.add(tblColumns.getScrollPane(), cs);

		// Create a panel for the change, up and down buttons
		JPanel pnlUpDown = new JPanel(new GridBagLayout());
		AssistManager.setGridBagConstraints(cs,
												GridBagConstraints.RELATIVE,
												GridBagConstraints.RELATIVE,
												0,
												1,
												GridBagConstraints.HORIZONTAL,
												zeroInsets,
												GridBagConstraints.NORTHWEST,
												0.0,
												0.0);
		pnlUpDown.add(btnChange, cs);
		pnlUpDown.add(btnUp, cs);
		pnlUpDown.add(btnDown, cs);

		// Add buttons panel
		AssistManager.setGridBagConstraints(cs, 4
												, GridBagConstraints.RELATIVE
												, 0
												, 1
												, GridBagConstraints.NONE
												, outerMargin
												, GridBagConstraints.NORTHWEST
												, 0.0
												, 0.0);
		panel.add(pnlUpDown, cs);

		// Set the page
		setClient(panel);
	}//end makeLayout


	/**
	 *  Setup whether the page is complete or not
	 */
	public boolean checkComplete()
	{
		// With no target connection or no provider connection, the page is never complete and all
		// row buttons stay disabled.
		if(con == null || !wizard.isProviderConnected())
		{
			btnChange.setEnabled(false);
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
			return false;
		}

		// Always complete when the table option is selected
		if(wizard.pgData.isOptTableSelected())
			return true;
		else if(queryOk)
		{
			btnChange.setEnabled(true);
			btnUp.setEnabled(true);
			btnDown.setEnabled(true);
		}
		else
		{
			btnChange.setEnabled(false);
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
		}
		return queryOk;
	}//end checkComplete


	/**
	 *  Gets executed whenever this page is flipped to by the Next pushbutton.
	 */
	public void pageSelected()
	{
		pageWasSelected = true;

		// Remove any previously added columns
		wizard.pgColumns.removeAddedColumns();

		// Get the target connection
		con = wizard.getTargetConnection();

		// query or tables?
		if(wizard.pgData.isOptTableSelected())
		{
			// Check connection and provider connected indicator
			if(con != null && wizard.isProviderConnected())
			{
				selectedTable = wizard.pgData.getSelectedTable();

				// Check whether the provider lists its columns
				boolean hasColumns = wizard.getProviderHasColumns();

				// Abandon previous rightPanel
				rightPanel = null;
				btnChange.setEnabled(true);
				btnUp.setEnabled(true);
				btnDown.setEnabled(true);
				if(hasColumns)
				{
					// Acquire list of columns
					rightPanel = wizard.pgColumns.getRightListPanel();
					// Display a list of columns from the provider
					displayColumns(false);
				}
				else
				{
					// Provider does not enumerate its columns
					tbmColumns.clear();
					// Rebuilds the rows from the columns page because the provider cannot list
					// them.
					nonEnumeratedColumns();
				}
			}
			else
			{
				// The page is left incomplete; checkComplete below returns false for the missing
				// connection.
				JFrame w = (JFrame) wizard.getParentFrame();
				new MsgBox(w,UdfAssistRes.getString(213),UdfAssistRes.getString(199));
			}
		}
		else //must be query
		{
			// Get the columns from the query
			btnChange.setEnabled(true);
			btnUp.setEnabled(true);
			btnDown.setEnabled(true);
			rightPanel = wizard.pgColumns.getRightListPanel();
			displayColumns(true);
		}

		// Set enablement
		setPageComplete(checkComplete());
		getSmartGuide().repaint();
	}//end pageSelected


	/**
	 *  Implements the DocumentListener
	 */
	public void changedUpdate(DocumentEvent ce)
	{
		docTimer.restart();
	}


	/**
	 *  Implements the DocumentListener
	 */
	public void insertUpdate(DocumentEvent e)
	{
		docTimer.restart();
	}


	/**
	 *  Implements the DocumentListener
	 */
	public void removeUpdate(DocumentEvent e)
	{
		docTimer.restart();
	}


	/**
	 *  Event Listener for processing events that happen within this page
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object clicker = e.getSource();
		// Fires when the debounce timer expires after document changes; re-evaluates page
		// completion once.
		if (clicker == docTimer)
		{
			setPageComplete(checkComplete());
			getSmartGuide().repaint();
		}
		else if (clicker == btnUp)
		{
			// Get the selected row
			int selectedRow;
			selectedRow = tblColumns.getSelectedRow();
			if (selectedRow > 0)
			{
				// Moves the selected row up by one and keeps the selection on the moved row, so
				// repeated clicks keep moving the same column.
				tbmColumns.moveRow(selectedRow, selectedRow, selectedRow - 1);
				tblColumns.getSelectionModel().setSelectionInterval(selectedRow-1, selectedRow-1);
			}
		}
		else if (clicker == btnDown)
		{
			// Get the selected row
			int selectedRow;
			selectedRow = tblColumns.getSelectedRow();
			if (selectedRow != -1 && selectedRow < tbmColumns.getRowCount()-1)
			{
				// Moves the selected row down by one and keeps the selection on it. The guard
				// stops at the last row and does nothing without a selection.
				tbmColumns.moveRow(selectedRow, selectedRow, selectedRow + 1);
				tblColumns.getSelectionModel().setSelectionInterval(selectedRow+1, selectedRow+1);
			}
		}
		else if (clicker == btnChange)
		{
			// Get the selected row
			int selectedRow;
			selectedRow = tblColumns.getSelectedRow();
			if (selectedRow == -1)
				return;
			// Get the selected row's data and show it in the edit dialog
			Vector current = tbmColumns.getRow(selectedRow);
			OledbFieldDefView dlg = new OledbFieldDefView(frmParent, false, current);

			// Change the row
			changeRow(selectedRow, dlg);
		}
	}//end actionPerformed


	/**
	 *  Implemented to process the DiagnosisListener interface
	 */
	public void diagnosisChanged(DiagnosisEvent e)
	{
		// Set enablement
		setPageComplete(checkComplete());
		getSmartGuide().repaint();
	}


	/**
	 *  Implemented to process the ListSelectionListener interface
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// Disable / enable up / down depending on selected rows
		int indx = tblColumns.getSelectedRow();
		// With zero or one rows there is nothing to reorder. The first row cannot go up and the
		// last row cannot go down.
		if (tblColumns.getRowCount() <= 1)
		{
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
		}
		else if (indx == 0)
		{
			btnUp.setEnabled(false);
			btnDown.setEnabled(true);
		}
		else if (indx == tblColumns.getRowCount()-1)
		{
			btnDown.setEnabled(false);
			btnUp.setEnabled(true);
		}
		else
		{
			btnUp.setEnabled(true);
			btnDown.setEnabled(true);
		}
	}


	/**
	 *  Doubles single quotes so the value can sit inside an SQL string literal.
	 */
	private static String escapeLiteral(String value)
	{
		// A null value passes through as null. Otherwise O'Brien becomes O''Brien, so it stays
		// inside a single quoted literal.
		return value == null ? null : value.replace("'", "''");
	}


	/**
	 *  Display the valid columns from the list provider
	 */
	protected void displayColumns(boolean queryExists)
	{
		// Get the currently selected columns
		Object[] selectedItems = rightPanel.getAllItems();
		int selectedCount = selectedItems.length;
		columnList = new String[selectedCount];
		Vector data, dataRow;
		tryAgain = false;
		String tName = wizard.pgData.getSelectedTable();
		String query = wizard.pgData.getQuery();

		for (int i = 0; i < selectedCount; i++)
			columnList[i] = (String)selectedItems[i];

		// Get the connection string
		conString = wizard.pgProvider.getConString();
		// Wraps the connection string in single quotes unless it already has them. For example,
		// Provider=X becomes 'Provider=X', and 'Provider=X' is left as it is.
		if(!conString.equals("") && conString.charAt(0) != '\'')
			conString = "'" + conString;
		if(!conString.equals("") && !conString.endsWith("'"))
			conString = conString + "'";

		if (conString.equals(""))
		{
			JFrame w = (JFrame) wizard.getParentFrame();
			new MsgBox(w,UdfAssistRes.getString(331),
									UdfAssistRes.getString(200));
		}

		// Clear the list
		tbmColumns.clear();

		// Create a string of our columns
		String quotedColumns = "";
		// Builds the IN list from the selected columns, for example A, B and C give 'A','B','C'.
		// Every name except the last gets a trailing comma.
		for (int i = 0 ; i < selectedCount - 1 ; i++)
			quotedColumns += "'" + escapeLiteral(columnList[i]) + "',";
		// append last with no comma
		if (selectedCount > 0)
			quotedColumns += "'" + escapeLiteral(columnList[selectedCount-1]) + "'";

		String columnsQuery;
		if(!queryExists)	//table
		{
		// Read the columns from the provider
		columnsQuery = "SELECT NAME, TYPE, DB2TYPE, COLUMNSIZE, PRECISION, SCALE FROM " +
			"TABLE(OLEDBListColumns(" + conString + "," + // list columns
				"'" + escapeLiteral(tName) + "'" +
				")) AS T" +
				" WHERE NAME IN(" + quotedColumns + ")";
		}
		else	// query
		{
		// Read the columns from the provider
		columnsQuery = "SELECT NAME, TYPE, DB2TYPE, COLUMNSIZE, PRECISION, SCALE FROM " +
			"TABLE(OLEDBListColumns(" + conString + "," + // list columns
				"'" + escapeLiteral(query) + "'" +
				")) AS T" +
				" WHERE NAME IN(" + quotedColumns + ")";
		}

		ResultSet resultSet;
		try
		{
			// Populate the listbox with columns
			resultSet = DBMgr.executeSQL(columnsQuery, con);
			// Only query mode records success here. In table mode completion does not depend on
			// queryOk.
			if(queryExists)
				queryOk = true;
			while (resultSet.next() == true)
			{
				data = new Vector();
				dataRow = new Vector();
				// Get the data for row from SQL resultset
				data.addElement(resultSet.getString(1));
				data.addElement(resultSet.getString(2));
				// Element 1 of the parsed result is used as the DB2 type name, and element 2 as a
				// Boolean FOR BIT DATA flag.
				Vector db2Type = OledbInfo.parseDB2Type(resultSet.getString(3), null, false);
				String type = (String)db2Type.elementAt(1);
				// dataRow order is column, type, length, m, precision, scale, bit flag.
				// getExtraFields receives it in this order.
				dataRow.addElement(resultSet.getString(1)); // column
				dataRow.addElement(type);								// type
				dataRow.addElement(Integer.toString(resultSet.getInt(4))); // length
				dataRow.addElement("");																	 // m
				dataRow.addElement(Integer.toString(resultSet.getInt(5))); // precision
				dataRow.addElement(Integer.toString(resultSet.getInt(6))); // scale
				// Record whether the type is FOR BIT DATA
				if(((Boolean)db2Type.elementAt(2)).booleanValue())
					dataRow.addElement("true");
				else
					dataRow.addElement("false");
				// A mapping the user edited earlier, keyed by column name, takes precedence over
				// the type derived from the provider. This keeps edits across later page visits.
				if (previousMap != null && previousMap.containsKey(resultSet.getString(1)))
					data.addElement(previousMap.get(resultSet.getString(1)));
				else
					data.addElement(type + wizard.getExtraFields(type, dataRow));
				tbmColumns.addRow(data);
			}
			resultSet.close();
		}
		catch (SQLException e)
		{
			// Retry below with a delimited table name; a failed query shows the provider's message
			tryAgain = true;
			queryOk = false;
			if(queryExists)
				new MsgBox((JFrame) wizard.getParentFrame(),UdfAssistRes.getString(373),e.getMessage());
		}

		// Only table mode retries. A failed query leaves the table empty and queryOk false.
		if(tryAgain && !queryExists)
		{
			// Surround Id in double quotes in case the Id is in lower case.
			columnsQuery = "SELECT NAME, TYPE, DB2TYPE, COLUMNSIZE, PRECISION, SCALE FROM " +
			"TABLE(OLEDBListColumns(" + conString + "," + // list columns
			"'" + "\"" + escapeLiteral(tName) + "\"" + "'" +
			")) AS T" +
			" WHERE NAME IN(" + quotedColumns + ")";

			try
			{
				// Populate the listbox with columns
				resultSet = DBMgr.executeSQL(columnsQuery, con);

				while (resultSet.next() == true)
				{
					data = new Vector();
					dataRow = new Vector();
					// Get the data for row from SQL resultset
					data.addElement(resultSet.getString(1));
					data.addElement(resultSet.getString(2));
					Vector db2Type = OledbInfo.parseDB2Type(resultSet.getString(3), null, false);
					String type = (String)db2Type.elementAt(1);
					dataRow.addElement(resultSet.getString(1)); // column
					dataRow.addElement(type);								// type
					dataRow.addElement(Integer.toString(resultSet.getInt(4))); // length
					dataRow.addElement("");																	 // m
					dataRow.addElement(Integer.toString(resultSet.getInt(5))); // precision
					dataRow.addElement(Integer.toString(resultSet.getInt(6))); // scale
					// Record whether the type is FOR BIT DATA
					if(((Boolean)db2Type.elementAt(2)).booleanValue())
						dataRow.addElement("true");
					else
						dataRow.addElement("false");
					if (previousMap != null && previousMap.containsKey(resultSet.getString(1)))
						data.addElement(previousMap.get(resultSet.getString(1)));
					else
						data.addElement(type + wizard.getExtraFields(type, dataRow));
					tbmColumns.addRow(data);
				}
				resultSet.close();
			}
			catch (SQLException e) {}
		}
	}//end

	/**
	 *  Lists the columns for providers that do not enumerate them
	 */
	protected void nonEnumeratedColumns()
	{
		// Get the currently selected columns
		rightPanel = wizard.pgColumns.getRightListPanel();
		Object[] selectedItems = rightPanel.getAllItems();
		int selectedCount = selectedItems.length;
		Vector dataRow;

		// Get the vector from the columns page
		Vector colVector = wizard.pgColumns.getColumnFields();
		int colSize = colVector.size();

		// Get the column names into the row
		for (int i = 0; i < selectedCount; i++)
		{
			dataRow = new Vector(3);
			String checkCol = ((String)selectedItems[i]).trim();
			dataRow.addElement(checkCol);
			dataRow.addElement("");

			// Loop through the column fields looking for matches
			for(int j = 0; j < colSize; j++)
			{
				// Names are compared trimmed and case-insensitively. A selected column with no
				// matching field definition adds no row.
				if(checkCol.equalsIgnoreCase(((String)((Vector)colVector.
					elementAt(j)).elementAt(0)).trim()))
				{
					String type = (String)((Vector)colVector.elementAt(j)).
						elementAt(1);
					dataRow.addElement(type + wizard.getExtraFields(type,
						(Vector)colVector.elementAt(j)));
					tbmColumns.addRow(dataRow);
				}
			}
		}
	}//end


	/**
	 * Retrieves the list of column assignments.
	 */
	public Vector getSummaryData()
	{
		Vector columnData = new Vector();

		// Get the table's data
		int rowCount = tbmColumns.getRowCount();
		// Rows are returned in their current display order, so Up and Down moves are reflected
		// here.
		for (int i = 0; i < rowCount; i++)
			columnData.addElement(tbmColumns.getRowVector(i));
		return columnData;
	}//end getSummaryData


	/**
	 *  Returns whether the page was selected or not
	 * @return the value of pageWasSelected
	 */
	public boolean wasPageSelected()
	{
		return pageWasSelected;
	}//end wasPageSelected


	/**
	 *	Applies the data edited in the dialog to the given row.
	 */
	protected void changeRow(int rowNum, OledbFieldDefView dlg)
	{
		// Get the new data
		Vector rowData = dlg.getRowData();
		// An empty result from the dialog leaves the row unchanged.
		if (rowData.isEmpty() == false)
		{
			// Get the existing row's data
			Object[] changedRow = tbmColumns.getRowArray(rowNum);

			// Build the new row data
			String[] newRowData = new String[3];
			newRowData[0] = (String)rowData.elementAt(0);   //Column name
			// The remote type is kept from the existing row; only the name and DB2 type come from
			// the dialog.
			newRowData[1] = (String)changedRow[1]; 	// remote type
			// Replace the value
			String type = (String)rowData.elementAt(1);
			// The type checks below compare the dialog value as entered, before upper-casing.
			newRowData[2] = type.toUpperCase(); // Must be in upper case.
			int precision  = 0;
			int scale = 0;
			if (type.equals("VARCHAR") || type.equals("CLOB") || // Length with optional {m} for DB2 character types
				type.equals("BLOB") || type.equals("GRAPHIC") ||
				type.equals("VARGRAPHIC") || type.equals("DBCLOB"))
			{
				// Length, then m appended directly, then ")". For example length 1 and m "K" give
				// CLOB(1K), and an empty length gives VARCHAR(8).
				newRowData[2] += "(" + rowData.elementAt(2); // length
				if(((String)rowData.elementAt(2)).trim().equals(""))
					newRowData[2] += "8";
				if(!((String)rowData.elementAt(3)).equals(""))
					newRowData[2] += rowData.elementAt(3) + ")";   //m{drop empties}
				else
					newRowData[2] += ")";
			}
			else if (type.equals("CHAR")) // No {m} for DB2 CHAR
			{
				// CHAR takes a length only. For example 10 gives CHAR(10), and an empty length
				// gives CHAR(8).
				newRowData[2] += "(" + rowData.elementAt(2); // length
				if(((String)rowData.elementAt(2)).trim().equals(""))
					newRowData[2] += "8)";
				else
					newRowData[2] += ")";
			}
			else if (type.equals("DECIMAL") || type.equals("DEC"))
			{
				try
				{
					// If parsing fails, the values stay at 0. If precision fails, scale is not
					// read at all.
					precision = Integer.parseInt((String)rowData.elementAt(4));
					scale = Integer.parseInt((String)rowData.elementAt(5));
				}
				catch (NumberFormatException nfe) { }

				// Precision is clamped to 1..31 and scale to at most the precision. For example 40
				// and 35 give DECIMAL(31,31), and an unparsable precision gives DECIMAL(1,0).
				if(precision < 1)
					precision = 1;  // Default
				else if(precision > 31)
					precision = 31;	//default
				if(scale > precision)
					scale = precision;

				newRowData[2] += "(" + Integer.toString(precision) + ",";
				newRowData[2] += Integer.toString(scale) + ")";
			}

			//If the database types are in bit data then append FOR BIT DATA to the string.
			if(((type.equals("CHAR")) || (type.equals("VARCHAR")) || (type.equals("LONG VARCHAR"))))
			{
				// FOR BIT DATA goes after the length, for example VARCHAR(20) FOR BIT DATA.
				// Element 6 holds the flag as the string "true" or "false".
				if(((String)rowData.elementAt(6)).equals("true"))
					newRowData[2] += " FOR BIT DATA";
			}

			// Update the model
			tbmColumns.replaceRow(rowNum, newRowData);

			// We must save the edits
			previousMap = new Hashtable();
			Vector summaryRows = getSummaryData();
			for (int i = 0; i < summaryRows.size(); i++)
			{
				Vector vec = (Vector)summaryRows.elementAt(i);
				// Save the new mapping
				previousMap.put(vec.elementAt(0), vec.elementAt(2));
			}
		}
	}//end changeRow


	/**
	 *  Get the column data corresponding to a query
	 */
	protected void getColumnsFromQ()
	{
		Vector data, dataRow;

		// Get the query
		String query = wizard.pgData.getQuery();

		// Get the connection string
		conString = wizard.pgProvider.getConString();
		if(!conString.equals("") && conString.charAt(0) != '\'')
			conString = "'" + conString;
		if(!conString.equals("") && !conString.endsWith("'"))
			conString = conString + "'";

		if (conString.equals(""))
		{
			JFrame w = (JFrame) wizard.getParentFrame();
			new MsgBox(w,UdfAssistRes.getString(331),
									UdfAssistRes.getString(200));
		}
		else
		{
			// Clear the list
			tbmColumns.clear();

			// Read the data from the query for the columns
			String columnsQuery = "SELECT NAME, TYPE, DB2TYPE, COLUMNSIZE, PRECISION, SCALE FROM " +
				"TABLE(OLEDBListColumns(" + conString + "," + // list columns
					"'" + escapeLiteral(query) + "'" +
					")) AS T";

			ResultSet resultSet;
			try
			{
				// Populate the listbox with columns
				resultSet = DBMgr.executeSQL(columnsQuery, con);
				// Set before reading the rows. A failure while reading still resets it to false in
				// the catch block below.
				queryOk = true;
				while (resultSet.next() == true)
				{
					data = new Vector(3);
					dataRow = new Vector();
					// Get the data for row from SQL resultset
					data.addElement(resultSet.getString(1));
					data.addElement(resultSet.getString(2));

					Vector db2Type = OledbInfo.parseDB2Type(resultSet.getString(3), null, false);
					String type = (String)db2Type.elementAt(1);
					dataRow.addElement(resultSet.getString(1)); // column
					dataRow.addElement(type);								// type
					dataRow.addElement(Integer.toString(resultSet.getInt(4))); // length
					dataRow.addElement("");																	 // m
					dataRow.addElement(Integer.toString(resultSet.getInt(5))); // precision
					dataRow.addElement(Integer.toString(resultSet.getInt(6))); // scale
					// Record whether the type is FOR BIT DATA
					if(((Boolean)db2Type.elementAt(2)).booleanValue())
						dataRow.addElement("true");
					else
						dataRow.addElement("false");
					data.addElement(type + wizard.getExtraFields(type, dataRow));
					tbmColumns.addRow(data);
				}
				resultSet.close();
			}
			catch (SQLException e)
			{
				// A failure marks the query as bad, so checkComplete keeps the page incomplete,
				// and the provider's message is shown.
				queryOk = false;
				JFrame w = (JFrame) wizard.getParentFrame();
				new MsgBox(w,UdfAssistRes.getString(373),
										e.getMessage());
			}
	 	}
	}//end getColumnsFromQ


}//end of class MappingsPage

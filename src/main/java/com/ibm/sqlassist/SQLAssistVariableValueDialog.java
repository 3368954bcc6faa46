package com.ibm.sqlassist;

import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.sqlassist.common.ColumnObject;
import com.ibm.sqlassist.common.JPanelComponent;
import com.ibm.sqlassist.common.SQLAssistQueryObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.TypeInfoObject;
import com.ibm.sqlassist.common.Utilities;
import com.ibm.sqlassist.common.ValueTextFieldTableCell;
import com.ibm.sqlassist.common.ValueTextFieldTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 *
 * The "Condition Variable Value" dialog.
 */
public class SQLAssistVariableValueDialog extends JDialog implements java.awt.event.ActionListener, java.awt.event.WindowListener, java.beans.VetoableChangeListener, com.ibm.db2.tools.common.smartx.event.DiagnosisListener
{
	// private members

	private com.ibm.db2.tools.common.smartx.SmartTable table;
	private ValueTableModel dataModel;
	private javax.swing.JComboBox editorCombo;
	private javax.swing.JComboBox rendererCombo;
	private javax.swing.JButton runButton;
	private javax.swing.JButton cancelButton;
	private Properties values = new Properties();
	private boolean isValid = false;
	private SQLAssistPanel resource;
	private boolean isListening = false;

	private String[] types = null;
	private int listenerFlags = 0;

	/**
	 * The copyright.
	 */

	private static final String copyright = "Licensed Materials -- Property of Example Corp\n" +
	                                       "(c) Copyright Example Corporation, 1999.\n" +
	                                       "All Rights Reserved.\n" +
	                                       "US Government Users Restricted Rights -\n" +
	                                       "Use, duplication or disclosure restricted by\n" +
	                                       "GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Constructs the dialog.
	 * @param resource SQLAssistPanel The plug in.
	 */

	public SQLAssistVariableValueDialog(SQLAssistPanel resource)
	{
		// The dialog is modal, so show() in refresh blocks its caller until terminate disposes the
		// dialog.
		super(resource.getFrame(), "", true);

		this.resource = resource;

		build();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */

	public void actionPerformed(ActionEvent event)
	{
		// invoke the appropriate action handler method.

		if (event.getSource().equals(runButton))
		{
			// OK saves the values before closing. Cancel and window closing mark the values
			// invalid and save nothing.
			setVariablesValues(true);
			terminate();
		}
		else
		if (event.getSource().equals(cancelButton))
		{
			processCancelButton();
		}
	}

	/**
	 * Brings up the GUI and all it's components for the Variable Value dialog.
	 */

	private void build()
	{
		String parameter = "";
		String parameterCapitalized = "";

		// set the title of the dialog

		if (resource.getNotebook().getCondition().getReferToAsVariable() == true)
		{
			parameter = SQLAssistStrings.getText(SQLAssistStrings.VarVariable);
			parameterCapitalized = SQLAssistStrings.getText(SQLAssistStrings.VarVariableInitialCap);
		}
		else
		{
			parameter = SQLAssistStrings.getText(SQLAssistStrings.VarParameter);
			parameterCapitalized = SQLAssistStrings.getText(SQLAssistStrings.VarParameterInitialCap);
		}

		String title = Utilities.getText(SQLAssistStrings.VarValuesDialogTitle, new String[]{parameterCapitalized});
		setTitle(title);

		// construct the title panel instruction text

		String instructions = Utilities.getText(SQLAssistStrings.VarValuesDialogInstructions, new String[]{parameter}) + ":";
		JPanelComponent instructionsPanel = new JPanelComponent(instructions);

		String[] columnNames = new String[3];

		columnNames[0] = SQLAssistStrings.getText(SQLAssistStrings.VarValuesName);
		columnNames[1] = SQLAssistStrings.getText(SQLAssistStrings.VarValuesType);
		columnNames[2] = SQLAssistStrings.getText(SQLAssistStrings.VarValuesValue);

		String columnSizes = "= * 2*";

		dataModel = new ValueTableModel(columnNames);
		table = new com.ibm.db2.tools.common.smartx.SmartTable(resource.getFrame(), dataModel, columnNames, columnSizes, false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Type and value columns are editable, matching isCellEditable, which refuses only column
		// 0.
		table.setColumnsEditable("1 2");
		instructionsPanel.add(table.getScrollPane(), BorderLayout.CENTER);

		// construct the data type combos; without a database they are empty and refresh closes the dialog.

		Vector typeNames = resource.getQuery().getDatabase() == null ? new Vector() : resource.getQuery().getDatabase().getTypeInfo().getType_Names();
		for (int i=0; i < typeNames.size(); i++)
		{
			// remove any size suffixes

			String typeName = (String) typeNames.elementAt(i);
			// Strips a size suffix. For example, "DECIMAL (5,2)" becomes "DECIMAL". The stripped
			// name is written back into the same Vector the combos are built from.
			int index = typeName.indexOf("(");
			if (index != -1)
			{
				typeName = typeName.substring(0, index).trim();
				typeNames.setElementAt(typeName, i);
			}
		}

		editorCombo = new JComboBox(typeNames);
		editorCombo.setEditable(true);
		editorCombo.setPopupVisible(false);

		// A second combo serves the renderer, so drawing cells does not disturb the editor's
		// combo. setComboBoxIndex keeps both on the same index.
		rendererCombo = new JComboBox(typeNames);
		rendererCombo.setEditable(true);
		rendererCombo.setPopupVisible(false);

		// Columns are found by header text, so this must match columnNames[1] exactly.
		TableColumn column = getTable().getColumn(SQLAssistStrings.getText(SQLAssistStrings.VarValuesType));
		if (column != null)
		{
			 column.setCellEditor(new com.ibm.db2.tools.common.smartx.support.SmartTableCellEditor(getTable(), editorCombo));
			 column.setCellRenderer(new com.ibm.db2.tools.common.smartx.support.SmartTableCellRenderer(rendererCombo));
		}

		column = getTable().getColumn(SQLAssistStrings.getText(SQLAssistStrings.VarValuesValue));
		if (column != null)
		{
			 column.setCellRenderer(new ValueTextFieldTableCellRenderer());
			 column.setCellEditor(new com.ibm.db2.tools.common.smartx.support.SmartTableCellEditor(getTable()));
		}

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout(5, 5));
		mainPanel.add(instructionsPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 2, 10, 10));

		runButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonOKButton));
		cancelButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonCancelButton));

		// 1. to make the ENTER key act like the default button

		getRootPane().setDefaultButton(runButton);

		// 2. to make the ENTER key click a button even when not the default button

		runButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// 3. to make the ESCAPE key click a button

		cancelButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		buttonPanel.add(runButton);
		buttonPanel.add(cancelButton);

		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		southPanel.add(new JLabel(), BorderLayout.CENTER);
		southPanel.add(buttonPanel, BorderLayout.EAST);

		mainPanel.add(southPanel, BorderLayout.SOUTH);

		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(Utilities.spacer(5), BorderLayout.NORTH);
		getContentPane().add(Utilities.spacer(5), BorderLayout.SOUTH);
		getContentPane().add(new JLabel(), BorderLayout.EAST);
		getContentPane().add(new JLabel(), BorderLayout.WEST);

		addWindowListener(this);
		runButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// listen for DiagnosisEvent's generated when the table gets edited

		getTable().addDiagnosisListener(this, new Integer(1));

		setResizable(true);
		pack();
		// setSize after pack replaces the packed size with 525 by 350.
		setSize(525, 350);
		// refresh shows the dialog, so constructing it also displays it and blocks until it
		// closes.
		refresh();
	}

	/**
	 * Whenever the table is edited, regenerate a state change for the run button.
	 */

	public void diagnosisChanged(com.ibm.db2.tools.common.smartx.event.DiagnosisEvent e)
	{
		boolean okState = false;

		for (int i = 0; i < getTable().getRowCount(); i++)
		{
			// Column 2 must yield a SmartField from getEditingComponent. The loop stops at the
			// first invalid value.
			SmartField field = (SmartField) getTable().getEditingComponent(i, 2);
			okState = field.isValueValid();

			if (okState == false)
			{
				break;
			}
		}

		// With no rows okState stays false, so a diagnosis event disables OK. By contrast,
		// setVariablesValues leaves OK enabled when there are no rows.
		if (okState == true)
		{
			getRunButton().setEnabled(true);
		}
		else
		{
			getRunButton().setEnabled(false);
		}
	}

	/**
	 * Returns the JButton object for the cancel button.
	 * @return javax.swing.JButton The cancel button object.
	 */

	public JButton getCancelButton()
	{
		return cancelButton;
	}

	/**
	 * Identifies whether the values are valid or not
	 * @return boolean If false, one or more value fields are invalid; if true, all value fields are valid.
	 */

	public boolean getIsValid()
	{
		return isValid;
	}

	/**
	 * Returns a PreparedStatement based on SQL that has had its <,expression,> and <?variable?>
	 * tokens resolved and removed.
	 * @exception Exception Database problem.
	 */

	public PreparedStatement getPreparedStatement() throws Exception
	{
		SQLAssistQueryObject query = resource.getQuery();

		// resolve the variables in the SQL and remove the whitespace.

		String sql = query.checkVariables(query.getSqlWithVars(), true);
		sql = SQLAssistQueryObject.removeWhitespace(sql);

		PreparedStatement result = resource.getQuery().getDatabase().getConnection().prepareStatement(sql);

		// Each table row binds the parameter at index row + 1, because JDBC parameter indexes
		// start at 1. Rows must be in the same order as the markers in the resolved SQL.
		for (int row = 0; row < getTable().getRowCount(); row++)
		{
			// Column 2 always holds a ValueTextFieldTableCell, because the model's getValueAt
			// returns the raw cell object. Its attached ColumnObject, or the data type chosen in
			// the Type column when that differs from the ColumnObject's, chooses the setter.
			ValueTextFieldTableCell tableCell = (ValueTextFieldTableCell) getTable().getValueAt(row, 2);

			String value = tableCell.getText();
			ColumnObject columnObject     = (ColumnObject) tableCell.getObject();
			TypeInfoObject typeInfo = resource.getQuery().getDatabase().getTypeInfo();
			Object typeName = getTable().getValueAt(row, 1);
			if (typeName != null && !typeName.equals(typeInfo.getType_Name(columnObject.getData_Type())))
			{
				columnObject = new ColumnObject(columnObject.getName(), typeInfo.getData_Type(typeName.toString()), typeName.toString(), columnObject.getSize(), columnObject.getDecimal_digits(), true, false);
			}

			// When this flag is true, the text is parsed here into the column's Java type. A
			// malformed number or date throws out of this method. When it is false, the text is
			// passed through setObject and the driver converts it.
			if (resource.getNotebook().getSQL().getSupportPrepstmtTypeConversion() == true)
			{
				// the type-specific PreparedStatement.setXXX() methods are supported.

				if (columnObject.getData_Type() == java.sql.Types.INTEGER)
				{
					result.setInt(row + 1, (new Integer(value)).intValue());
				}
				else
				if (columnObject.getData_Type() == java.sql.Types.TINYINT)
				{
					result.setByte(row + 1, (new Integer(value)).byteValue());
				}
				else
				if (columnObject.getData_Type() == java.sql.Types.SMALLINT)
				{
					result.setShort(row + 1, (new Integer(value)).shortValue());
				}
				else
				if (columnObject.getData_Type() == java.sql.Types.BIGINT)
				{
					result.setLong(row + 1, (new Long(value)).longValue());
				}
				else
				if (columnObject.getData_Type() == java.sql.Types.FLOAT)
				{
					result.setFloat(row + 1, (new Float(value)).floatValue());
				}
				else
				if (columnObject.getData_Type() == java.sql.Types.DOUBLE)
				{
					result.setDouble(row + 1, (new Double(value)).doubleValue());
				}
				else
				if (columnObject.getGenericData_Type() == java.sql.Types.NUMERIC)
				{
					// NUMERIC is matched on the generic type, while the integer and floating types
					// above use the exact type. Those exact checks must stay before this one to
					// keep their own setters.
					result.setBigDecimal(row + 1, new BigDecimal(value));
				}
				else
				if (columnObject.getData_Type() == java.sql.Types.BIT)
				{
					// Boolean parsing yields true only for "true" in any letter case. Any other
					// text binds false.
					result.setBoolean(row + 1, (new Boolean(value)).booleanValue());
				}
				else
				if (columnObject.getData_Type() == java.sql.Types.VARBINARY ||
					 columnObject.getData_Type() == java.sql.Types.LONGVARBINARY)
				{
					// getBytes encodes the text with the platform's default charset.
					result.setBytes(row + 1, value.getBytes());
				}
				else
				if (columnObject.getGenericData_Type() == java.sql.Types.DATE)
				{
					// java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d and throws
					// IllegalArgumentException otherwise. Time.valueOf needs hh:mm:ss, and
					// Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss[.f...].
					result.setDate(row + 1, java.sql.Date.valueOf(value));
				}
				else
				if (columnObject.getGenericData_Type() == java.sql.Types.TIME)
				{
					result.setTime(row + 1, java.sql.Time.valueOf(value));
				}
				else
				if (columnObject.getGenericData_Type() == java.sql.Types.TIMESTAMP)
				{
					result.setTimestamp(row + 1, Timestamp.valueOf(value));
				}
				else
				{
					// catch-all setObject method

					if (columnObject.getDecimal_digits() > 0)
					{
						result.setObject(row + 1, value, columnObject.getData_Type(), columnObject.getDecimal_digits());
					}
					else
					{
						result.setObject(row + 1, value, columnObject.getData_Type());
					}
				}
			}
			else
			{
				// the type-specific PreparedStatement.setXXX() methods are not supported;
				// let the JDBC driver do the type conversion.

				if (columnObject.getDecimal_digits() > 0)
				{
					result.setObject(row + 1, value, columnObject.getData_Type(), columnObject.getDecimal_digits());
				}
				else
				{
					result.setObject(row + 1, value, columnObject.getData_Type());
				}
			}
		}

		return result;
	}

	/**
	 * Returns the JButton object for the run button.
	 * @return javax.swing.JButton The run button object.
	 */

	public JButton getRunButton()
	{
		return runButton;
	}

	/**
	 * Returns the SmartTable object for the variables table.
	 * @return com.ibm.db2.tools.common.smartx.SmartTable The Table object.
	 */

	public com.ibm.db2.tools.common.smartx.SmartTable getTable()
	{
		return table;
	}

	/**
	 * Returns a Properties object containing the variable names, types, and values.
	 * @return java.util.Properties The Properties object.
	 */

	public Properties getValues()
	{
		return values;
	}

	/**
	 * Processes the Cancel button.
	 */

	private void processCancelButton()
	{
		setIsValid(false);
		terminate();
	}

	/**
	 * Repopulates the table with values for query variables.
	 */

	public void refresh()
	{
		// Without a database the dialog disposes itself before anything is shown. isValid is left
		// as it was.
		if (resource.getQuery().getDatabase() == null)
		{
			terminate();
			return;
		}

		dataModel.clear();

		// refresh can run more than once per dialog. The flag keeps the vetoable listener from
		// being added twice, and terminate removes it and clears the flag.
		if (isListening == false)
		{
			isListening = true;
			resource.getNotebook().getCondition().getVetoableChangeSupport().addVetoableChangeListener(this);
		}

		Vector variablesColumnObjects = resource.getQuery().getAvailableVariablesAsColumnObjects();

		Object[] rowValues = new Object[3];

		for (int i=0; i < variablesColumnObjects.size(); i++)
		{
			ColumnObject columnObject = (ColumnObject) variablesColumnObjects.elementAt(i);

			rowValues[0] = columnObject.getName();
			rowValues[1] = setComboBoxIndex(columnObject);
			// Restores a value saved by an earlier OK under the same name+type key as in
			// setVariablesValues. With no saved value the cell starts empty, which keeps OK
			// disabled.
			columnObject.setDefaultValue(getValues().getProperty(columnObject.getName() + columnObject.getGenericData_Type(),""));
			rowValues[2] = new ValueTextFieldTableCell(resource, columnObject);

			dataModel.addRow(rowValues);
		}

		// Validates once after filling the table, so the OK button reflects any restored values.
		setVariablesValues(false);

		setLocationRelativeTo(resource.getNotebook().getSQL());
		show();
	}

	/**
	 * Sets the cancel button.
	 * @param value javax.swing.JButton The cancel button object.
	 */

	public void setCancelButton(javax.swing.JButton value)
	{
		cancelButton = value;
	}

	/**
	 * Sets the state of values.
	 * @param value boolean If false, one or more value fields are invalid; if true, all value fields are valid.
	 */

	public void setIsValid(boolean value)
	{
		isValid = value;
	}

	/**
	 * Sets the run button.
	 * @param value javax.swing.JButton The run button object.
	 */

	public void setRunButton(JButton value)
	{
		runButton = value;
	}

	/**
	 * Sets the SmartTable object for the variables table.
	 * @param value com.ibm.db2.tools.common.smartx.SmartTable The Table object.
	 */

	public void setTable(com.ibm.db2.tools.common.smartx.SmartTable value)
	{
		table = value;
	}

	/**
	 * Populates a Properties object containing the variable names, types, and values.
	 * @param values A Properties object
	 */

	public void setValues(Properties values)
	{
		this.values = values;
	}

	/**
	 * Enables the OK button if all variable values are filled in (OK button is disabled otherwise).
	 * @param saveFinalState If true, the values are stored in the Properties object.
	 */

	private void setVariablesValues(boolean saveFinalState)
	{
		int rows = getTable().getRowCount();

		// Valid starts true and any empty value clears it. An empty table therefore counts as
		// valid.
		setIsValid(true);

		for (int i=0; i < rows; i++)
		{
			// put the values from the variables dialog
			// properties set.

			String key = (String) getTable().getValueAt(i, 0);

			ValueTextFieldTableCell tableCell = (ValueTextFieldTableCell) getTable().getValueAt(i, 2);
			String value = tableCell.getText();

			if (saveFinalState == true)
			{
				// The key is the variable name followed by its generic data type code, so a name
				// "DEPT" with generic type 4 is stored as "DEPT4". The value is restored only when
				// both name and type match.
				getValues().put(key + ((ColumnObject) tableCell.getObject()).getGenericData_Type(), value);
			}

			// Only an exactly empty string counts as missing. Text of only blanks counts as filled
			// in.
			if (value.equals(""))
			{
				setIsValid(false);
			}
		}

		// update the runButton's state

		getRunButton().setEnabled(getIsValid());
	}

	/**
	 * Terminates the Variable Value dialog.
	 */

	private void terminate()
	{
		// The listener is removed before dispose so condition changes no longer reach a closed
		// dialog.
		resource.getNotebook().getCondition().getVetoableChangeSupport().removeVetoableChangeListener(this);
		isListening = false;

		dispose();
	}

	/**
	 * Rechecks the variable values when a value in the condition changes.
	 */

	public void vetoableChange(PropertyChangeEvent event)
	{
		// only "value" changes are of interest.

		if (event.getPropertyName().equals("value") == true)
		{
			// Only revalidates here. No change is ever vetoed.
			setVariablesValues(false);
		}
	}

	/**
	 * Overridden method to get the edit cursor into the proper position.
	 * @param e WindowEvent The event.
	 */

	public void windowActivated(WindowEvent e)
	{
		// Puts the editor in the first value cell on activation, and only when at least one row
		// exists.
		if (table.getRowCount() > 0)
		{
			table.editCellAt(0, 2);
		}
	}

	public void windowClosed(WindowEvent e)
	{
	}

	/**
	 * Overridden method to make the closing of the window act like clicking on the cancel button.
	 * @param e WindowEvent The event.
	 */

	public void windowClosing(WindowEvent e)
	{
		// Closing the window behaves like Cancel.
		setIsValid(false);
		terminate();
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}

	/**
	 * Selects the variable's data type in the type combos and returns the type name.
	 */

	public Object setComboBoxIndex(ColumnObject columnObject)
	{
		// get the name of the variable's data type

		int dataType = columnObject.getData_Type();
		String dataTypeName = resource.getQuery().getDatabase().getTypeInfo().getType_Name(dataType);

		// select that data type in the combo boxes

		Vector typeNames = resource.getQuery().getDatabase().getTypeInfo().getType_Names();
		for (int i=0; i < typeNames.size(); i++)
		{
			// The type name is returned whether or not a combo entry was selected.
			if (typeNames.elementAt(i).equals(dataTypeName))
			{
				editorCombo.setSelectedIndex(i);
				rendererCombo.setSelectedIndex(i);
				return dataTypeName;
			}
		}
		return dataTypeName;
	}

	/**
	 *
	 * The custom table model.
	 */

	class ValueTableModel extends com.ibm.db2.tools.common.smartx.support.SmartTableModel
	{
		public ValueTableModel(String[] columnNames)
		{
			// look in the baseclass for the constructor details

			super(columnNames);
		}

		/**
		 * Returns the object located at the specified cell as data might not be stored as a String.
		 * This method is called by the JTable when it needs to reference a cell.
		 * @param row int The row coordinate of the cell being queried.
		 * @param col int The column coordinate of the cell being queried.
		 * @return Object The table value located at (row, col).
		 */

		public Object getValueAt(int row, int col)
		{
			// return the raw object that is present in the table;
			// don't do anything special:

			Vector rowData = (Vector) dataVector.elementAt(row);

			// The raw cell object is returned, not its text. The casts in getPreparedStatement and
			// setVariablesValues depend on this.
			return rowData.elementAt(col);
		}

		/**
		 * Sets the Object value for the cell in the table.
		 * This method is called by the JTable when it's cell editor loses the input
		 * focus.
		 * @param value Object The value to assign to the cell.
		 * @param row  int The row of the cell being changed.
		 * @param col  int The column of the cell being changed.
		 */

		public void setValueAt(Object value, int row, int col)
		{
			Vector rowData = (Vector) dataVector.elementAt(row);

			// text for the value column goes into the existing cell object.

			if (col == 2)
			{
				// Typed text goes into the existing cell object, so the ColumnObject attached to
				// it is kept. Values of any type other than String or ValueTextFieldTableCell are
				// ignored.
				ValueTextFieldTableCell tableCell = (ValueTextFieldTableCell) SQLAssistVariableValueDialog.this.getTable().getValueAt(row, 2);

				if (value instanceof String)
				{
					tableCell.setText((String) value);
					fireTableCellUpdated(row, col);
				}
				else
				if (value instanceof ValueTextFieldTableCell)
				{
					super.setValueAt(value, row, col);
				}
			}
			else
			{
				super.setValueAt(value, row, col);
			}
		}

		/**
		 * Returns the class.
		 * @param column int The column coordinate of the cell being queried.
		 * @return Class The class of the column.
		 */

		public Class getColumnClass(int column)
		{
			return super.getColumnClass(column);
		}

		/**
		 * Returns false for the name column;
		 * returns true otherwise.
		 * @param row int The row coordinate of the cell being queried.
		 * @param column int The column coordinate of the cell being queried.
		 * @return boolean True if cell (row, column) is editable, false otherwise.
		 */

		public boolean isCellEditable(int row, int column)
		{
			// all cells are editable EXCEPT for the NAME column

			if (column == 0)
			{
				return false;
			}

			return true;
		}
	}
}

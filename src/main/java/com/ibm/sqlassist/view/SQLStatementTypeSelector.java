package com.ibm.sqlassist.view;

import com.ibm.sqlassist.common.SQLAssistStrings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * UI for selecting a SQL Statement
 */
public class SQLStatementTypeSelector extends JComponent {
	
	public static final int SELECT = 0;
	public static final int INSERT = 1;
	public static final int UPDATE = 2;
	public static final int DELETE = 3;
	
	/**
	 * myHighType is the largest defined type in the supported list. The flag arrays hold every
	 * defined type, up to DELETE.
	 */
	private int myHighType;
	private int mySelectedType;
	
	/**
	 * Type codes are used directly as indexes into myIsSupportedList and myIsEnabledList.
	 */
	protected int[] mySupportedTypeList;
	protected boolean[] myIsSupportedList;
	protected boolean[] myIsEnabledList;
	
	protected JRadioButton mySelectButton;
	protected JRadioButton myInsertButton;
	protected JRadioButton myUpdateButton;
	protected JRadioButton myDeleteButton;

	private static final String copyright =
		"Licensed Materials -- Property of Northwind\n"
		+ "(c) Copyright Northwind Software "
		+ "Group, 1999.\nAll Rights Reserved.\n"
		+ "US Government Users Restricted Rights -\n"
		+ "Use, duplication or disclosure restricted by\n"
		+ "GSA ADP Schedule Contract with Northwind.";

	/**
	 * Creates a selector supporting all statement types.
	 */
	public SQLStatementTypeSelector() {
		// Listing SELECT first makes it the initially selected type.
		this(new int[]{SELECT, INSERT, UPDATE, DELETE});
	}
	
	/**
	 * Creates a selector supporting the given statement types.
	 */
	public SQLStatementTypeSelector(int[] supportedTypeList) {
		mySupportedTypeList = supportedTypeList;
		
		// The model must be built before initUI, which reads the supported and enabled flags and
		// the selected type.
		initModel();
		initUI();
	}
	
	/**
	 * Return whether or not an sql statement type is enabled
	 * @return enableFlag boolean
	 */
	public boolean getEnabled(int type) {
		return isEnabled(type);
	}
	
	/**
	 * Return the highest value of the type
	 * @return int
	 */
	protected int getHighType() {
		return myHighType;
	}
	
	/**
	 * Gets the type selected
	 * @return int
	 */
	public int getSelected() {
		return mySelectedType;
	}
	
	/**
	 * Return whether or not an sql statement type is supported
	 * @return supportedFlag boolean
	 */
	public boolean getSupported(int type) {
		return isSupported(type);
	}
	
	/**
	 * Build the supported and enabled lists from the supported types.
	 */
	protected void initModel() {
		myHighType = 0;
		
		// find the highest type that is defined
		for (int i = 0; i < mySupportedTypeList.length; i++) {
			int curType = mySupportedTypeList[i];
			
			// Undefined codes are ignored here and below. Every index written is then a defined
			// type no larger than myHighType.
			if (isDefined(curType)) {
				if (curType > myHighType) {
					myHighType = curType;
				}
			}
		}
		
		// For example, a list of {UPDATE, SELECT} gives myHighType 2, with UPDATE selected. The
		// arrays reach DELETE, so a defined type above myHighType reads as unsupported.
		myIsSupportedList = new boolean[DELETE+1];
		myIsEnabledList = new boolean[DELETE+1];
		
		// get the list to a clean state
		for (int i = 0; i <= myHighType; i++) {
			myIsSupportedList[i] = false;
			myIsEnabledList[i] = false;
		}
		
		// make the ones that supported enabled as well
		for (int i = 0; i < mySupportedTypeList.length; i++) {
			int curType = mySupportedTypeList[i];
			
			if (isDefined(curType)) {
				myIsSupportedList[curType] = true;
				myIsEnabledList[curType] = true;
			}
		}
		
		// The first entry is taken as given. An empty list leaves mySelectedType at 0, which
		// equals SELECT.
		if (mySupportedTypeList.length > 0) {
			mySelectedType = mySupportedTypeList[0];
		}
	}
	
	/**
	 * Build the radio buttons and labels for the supported types.
	 */
	protected void initUI() {
		// create the buttons
		mySelectButton = new JRadioButton(SQLAssistStrings.getText(SQLAssistStrings.SQLTypeSelect));
		myInsertButton = new JRadioButton(SQLAssistStrings.getText(SQLAssistStrings.SQLTypeInsert));
		myUpdateButton = new JRadioButton(SQLAssistStrings.getText(SQLAssistStrings.SQLTypeUpdate));
		myDeleteButton = new JRadioButton(SQLAssistStrings.getText(SQLAssistStrings.SQLTypeDelete));
		
		JLabel selectLabel = new JLabel(SQLAssistStrings.getText(SQLAssistStrings.SQLTypeSelectDescription));
		JLabel insertLabel = new JLabel(SQLAssistStrings.getText(SQLAssistStrings.SQLTypeInsertDescription));
		JLabel updateLabel = new JLabel(SQLAssistStrings.getText(SQLAssistStrings.SQLTypeUpdateDescription));
		JLabel deleteLabel = new JLabel(SQLAssistStrings.getText(SQLAssistStrings.SQLTypeDeleteDescription));
		
		selectLabel.setLabelFor(mySelectButton);
		insertLabel.setLabelFor(myInsertButton);
		updateLabel.setLabelFor(myUpdateButton);
		deleteLabel.setLabelFor(myDeleteButton);
		
		// Place the radio buttons into panels.
		
		this.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		ButtonGroup bg = new ButtonGroup();
		
		gbc.anchor = GridBagConstraints.WEST;
		
		// Each supported type gets one grid row: a 20-pixel indent, the button, a 10-pixel gap,
		// and the description. The description ends the row and takes the extra width.
		if (isSupported(SELECT)) {
			gbc.weightx = 0;
			gbc.gridwidth = 1;
			this.add(Box.createHorizontalStrut(20), gbc);
			this.add(mySelectButton, gbc);
			this.add(Box.createHorizontalStrut(10), gbc);
			gbc.weightx = 1.0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			this.add(selectLabel, gbc);
			
			// Only supported buttons join the group, so selecting one deselects the others.
			bg.add(mySelectButton);
			mySelectButton.setEnabled(isEnabled(SELECT));
		}
		
		if (isSupported(INSERT)) {
			gbc.weightx = 0;
			gbc.gridwidth = 1;
			this.add(Box.createHorizontalStrut(20), gbc);
			this.add(myInsertButton, gbc);
			this.add(Box.createHorizontalStrut(10), gbc);
			gbc.weightx = 1.0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			this.add(insertLabel, gbc);
			
			bg.add(myInsertButton);
			myInsertButton.setEnabled(isEnabled(INSERT));
		}
		
		if (isSupported(UPDATE)) {
			gbc.weightx = 0;
			gbc.gridwidth = 1;
			this.add(Box.createHorizontalStrut(20), gbc);
			this.add(myUpdateButton, gbc);
			this.add(Box.createHorizontalStrut(10), gbc);
			gbc.weightx = 1.0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			this.add(updateLabel, gbc);
			
			bg.add(myUpdateButton);
			myUpdateButton.setEnabled(isEnabled(UPDATE));
		}
		
		if (isSupported(DELETE)) {
			gbc.weightx = 0;
			gbc.gridwidth = 1;
			this.add(Box.createHorizontalStrut(20), gbc);
			this.add(myDeleteButton, gbc);
			this.add(Box.createHorizontalStrut(10), gbc);
			gbc.weightx = 1.0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			this.add(deleteLabel, gbc);
			
			bg.add(myDeleteButton);
			myDeleteButton.setEnabled(isEnabled(DELETE));
		}
		
		this.setBorder(BorderFactory.createTitledBorder(SQLAssistStrings.getText(SQLAssistStrings.SQLTypeGroupLabel)));
		
		// The initial selection is set before the listeners are added, so building the UI fires no
		// property change.
		switch (getSelected()) {
			case SELECT :
			mySelectButton.setSelected(true);
			break;
			case INSERT :
			myInsertButton.setSelected(true);
			break;
			case UPDATE :
			myUpdateButton.setSelected(true);
			break;
			case DELETE :
			myDeleteButton.setSelected(true);
			break;
		}
		
		// Only the SELECTED transition is handled. The matching DESELECTED event on the previous
		// button is ignored.
		mySelectButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setSelected(SQLStatementTypeSelector.SELECT);
				}
			}
		});
		
		myInsertButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setSelected(SQLStatementTypeSelector.INSERT);
				}
			}
		});
		
		myUpdateButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setSelected(SQLStatementTypeSelector.UPDATE);
				}
			}
		});
		
		myDeleteButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setSelected(SQLStatementTypeSelector.DELETE);
				}
			}
		});
		
	}
	
	/**
	 * Return whether or not the type passed in is one of the known statement types.
	 */
	protected boolean isDefined(int type) {
		if ((type == SELECT) ||
		(type == INSERT) ||
		(type == UPDATE) ||
		(type == DELETE)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Return whether or not the type passed in is enabled.  If the type passed in
	 * is not defined, then return false .
	 * @return enableFlag boolean
	 */
	public boolean isEnabled(int type) {
		if (isDefined(type)) {
			return myIsEnabledList[type];
		}
		
		return false;
	}
	
	/**
	 * Return whether or not the type passed in is supported.  If the type passed in
	 * is not defined, then return false .
	 * @return supportedFlag boolean
	 */
	public boolean isSupported(int type) {
		if (isDefined(type)) {
			return myIsSupportedList[type];
		}
		
		return false;
	}
	
	/**
	 * Enable/disable the UI to match the current model
	 */
	protected void refreshUI() {
		// This only mirrors the model. Disabling the selected type does not change mySelectedType.
		mySelectButton.setEnabled(getEnabled(SELECT));
		myInsertButton.setEnabled(getEnabled(INSERT));
		myUpdateButton.setEnabled(getEnabled(UPDATE));
		myDeleteButton.setEnabled(getEnabled(DELETE));
		
		// Selecting the button again fires its listener, but setSelected returns early for an
		// unchanged type, so this does not recurse.
		switch (getSelected()) {
			case SELECT :
			mySelectButton.setSelected(true);
			break;
			case INSERT :
			myInsertButton.setSelected(true);
			break;
			case UPDATE :
			myUpdateButton.setSelected(true);
			break;
			case DELETE :
			myDeleteButton.setSelected(true);
			break;
		}
		
		this.repaint();
		
	}
	
	/**
	 * Set whether or not the corresponding field is enabled.  If the
	 * type passed is not defined, do nothing.
	 * @param type int
	 * @param isEnabled boolean
	 */
	public void setEnabled(int type, boolean isEnabled) {
		if (isDefined(type)) {
			// The UI is refreshed only when the flag actually changes.
			if (myIsEnabledList[type] != isEnabled) {
				myIsEnabledList[type] = isEnabled;
				refreshUI();
			}
		}
	}
	
	/**
	 * Set the highest value of the type
	 */
	protected void setHighType(int newHighType) {
		// Only the stored value changes. The flag arrays keep the length that initModel gave them.
		myHighType = newHighType;
	}
	
	/**
	 * Sets the type selected
	 * @param type int
	 */
	public void setSelected(int type) {
		// Codes that are undefined or unsupported are ignored, and the current selection is kept.
		if (isDefined(type) && isSupported(type)) {
			if (type != mySelectedType) {
				int oldType = mySelectedType;
				mySelectedType = type;
				
				// Listeners receive the "SQLStatementType" property with the old and new codes. It
				// fires only on a real change.
				firePropertyChange("SQLStatementType", oldType, mySelectedType);
				
				// adapt the UI to match
				refreshUI();
			}
		}
	}
}

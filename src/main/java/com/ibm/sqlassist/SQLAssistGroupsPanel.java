/*
 * Drives the GROUP BY and HAVING tab of the query notebook. build creates a grouping check box, a
 * GroupColumnNSelector and a HAVING text area, then fills the selector from the query's available
 * fields and its selected non-summary columns. The check box, through processUseGroupsCheckBox,
 * switches the query's group-by setting and refills or resets the selector; refresh and getSQL run
 * the same step before reading state. getSQL turns the selector's selected items and the HAVING
 * text into clause text. getProperties and putProperties save and restore the box, the selected
 * columns and the HAVING text under numbered property keys.
 */
package com.ibm.sqlassist;

import com.ibm.db2.tools.common.CommonImageRepository;
import com.ibm.db2.tools.common.MultiLineLabel;
import com.ibm.sqlassist.common.ColumnObject;
import com.ibm.sqlassist.common.NotebookTabPanelComponent;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.TableObject;
import com.ibm.sqlassist.support.ColumnSelectorItem;
import com.ibm.sqlassist.support.DBIdentifierParser;
import com.ibm.sqlassist.view.ExpressionBuilderDialog;
import com.ibm.sqlassist.view.GroupColumnNSelector;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This panel provides the GROUP BY and HAVING interface
 * for a SQLAssist query
 */
public class SQLAssistGroupsPanel extends NotebookTabPanelComponent implements ActionListener {

	// GROUP BY area
	private JCheckBox myUseGroupsCheckBox;
	private Vector prevMandatoryGroupList;
	/**
	 * Records whether grouping was switched on explicitly, by the box or by getProperties when the
	 * query has no summary columns.
	 */
	private boolean myUserTurnedGroupingOnFlag = false;
	private GroupColumnNSelector myColumnSelector;
	private JTextArea myHavingExpressionArea;
	private JButton myAdvancedButton;
	private ExpressionBuilderDialog myExpressionBuilder;

	// Whether the selected expressions can be edited in the column selector
	private boolean myEnableSelectedExpressionEdit = false;

	// A constant for the title of the tab
	public static final String TITLE = SQLAssistStrings.getText(SQLAssistStrings.NotebookGroupsTab);

	// Constructor
	public SQLAssistGroupsPanel(SQLAssistPanel panel) {

		// The int array names two indices, and the constructor fills both slots of the
		// insert-before table that the superclass exposes for them.
		super(panel, TITLE, new int[] { 0, 1 });

		// For both indices the Groups tab is ordered before the Sort tab.
		getInsertBeforeTab()[0] = SQLAssistSortPanel.TITLE;
		getInsertBeforeTab()[1] = SQLAssistSortPanel.TITLE;

	}

	// Process a fired event
	public void actionPerformed(ActionEvent ev) {

		// Fired by one of our buttons, calls the method
		if (ev.getSource().equals(myAdvancedButton))
			processAdvancedButton();

		// Fired by the UseGroupsCheckBox, calls the method
		else if (ev.getSource().equals(myUseGroupsCheckBox)) {
			// The flag is updated from the box before processUseGroupsCheckBox pushes the box
			// state into the query.
			if (myUseGroupsCheckBox.isSelected())
				setUserTurnedGroupingOn(true);
			else
				setUserTurnedGroupingOn(false);
			processUseGroupsCheckBox();
		}

	}

	/**
	 * Components are created before populateColumnSelector, which reads both the check box and the
	 * selector. Listeners are added last, so changes made during building fire no actions.
	 */
	public void build() {
		JPanel p, outer, panelCenter;
		MultiLineLabel instructionsText;
		GridBagConstraints gbc2 = null;
		String str;

		p = new JPanel();
		p.setLayout(new BorderLayout(10, 10));

		str = SQLAssistStrings.getText(SQLAssistStrings.GroupsPanelInstructions);
		instructionsText = new MultiLineLabel(str);
		p.add(new JLabel(), BorderLayout.NORTH);
		p.add(new JLabel(), BorderLayout.EAST);
		p.add(instructionsText, BorderLayout.CENTER);
		p.add(new JLabel(), BorderLayout.WEST);

		myUseGroupsCheckBox = new JCheckBox(SQLAssistStrings.getText(SQLAssistStrings.GroupsIncludeCheckbox));
		// The edit flag is read only here, so setExpressionEdit has effect only when called before
		// build.
		myColumnSelector = new GroupColumnNSelector(myEnableSelectedExpressionEdit);
		outer = new JPanel();
		str = SQLAssistStrings.getText(SQLAssistStrings.GroupsGroupByArea);
		outer.setLayout(new BorderLayout());
		outer.add(myUseGroupsCheckBox, BorderLayout.NORTH);
		outer.add(myColumnSelector, BorderLayout.CENTER);

		outer.setBorder(BorderFactory.createTitledBorder(str));

		// Six rows by forty columns with wrapping off, so long expressions scroll sideways inside
		// the scroll pane added below.
		myHavingExpressionArea = new JTextArea("", 6, 40);
		myHavingExpressionArea.setLineWrap(false);
		myHavingExpressionArea.setEditable(true);

		// use a mono-spaced font for the expression
		myHavingExpressionArea.setFont(Font.decode("Monospaced"));

		myAdvancedButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.GroupsHavingExprBuilderButton2));

		JPanel havingPanel = new JPanel();
		havingPanel.setBorder(BorderFactory.createTitledBorder(SQLAssistStrings
				.getText(SQLAssistStrings.GroupsHavingArea)));
		havingPanel.setLayout(new GridBagLayout());
		gbc2 = new GridBagConstraints();

		gbc2.anchor = GridBagConstraints.CENTER;
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		gbc2.weightx = 1;
		// A weight of 10 against 1 on the button row gives almost all extra height in the HAVING
		// box to the text area.
		gbc2.weighty = 10;
		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.insets = new Insets(0, 6, 0, 6);
		havingPanel.add(new JScrollPane(myHavingExpressionArea), gbc2);

		gbc2.gridy = 1;
		gbc2.weighty = 0;
		gbc2.fill = GridBagConstraints.NONE;
		havingPanel.add(Box.createVerticalStrut(4), gbc2);

		gbc2.anchor = GridBagConstraints.NORTHEAST;
		gbc2.gridy = 2;
		gbc2.weightx = 1;
		gbc2.weighty = 1;
		gbc2.insets = new Insets(0, 0, 0, 6);
		havingPanel.add(myAdvancedButton, gbc2);

		panelCenter = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		panelCenter.setLayout(new GridBagLayout());

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1;
		gbc.weighty = 1;

		gbc.fill = GridBagConstraints.BOTH;
		panelCenter.add(outer, gbc);

		gbc.gridy = 1;
		// A weight of 100 against 1 for the GROUP BY box lets the HAVING box take most of the
		// spare vertical space.
		gbc.weighty = 100;

		panelCenter.add(havingPanel, gbc);
		setLayout(new BorderLayout(10, 10));
		add(p, BorderLayout.NORTH);
		add(panelCenter, BorderLayout.CENTER);
		add(buildStatusbarPanel(), BorderLayout.SOUTH);
		add(new JLabel(), BorderLayout.EAST);
		add(new JLabel(), BorderLayout.WEST);
		// The confirm icon is static on ExpressionBuilderDialog and is loaded once. Under an
		// applet it is read relative to the code base, otherwise from the image repository. On a
		// malformed URL it stays unset.
		if (ExpressionBuilderDialog.getEntryConfirmButtonIcon() == null) {
			if (getResource().getApplet() != null)
				try {
					URL url = new URL(getResource().getApplet().getCodeBase(), "images/check_mark.gif");
					ExpressionBuilderDialog.setEntryConfirmButtonIcon(new ImageIcon(url));
				} catch (MalformedURLException e) {
				}
			else
				ExpressionBuilderDialog.setEntryConfirmButtonIcon(CommonImageRepository
						.loadImage("images/check_mark.gif"));
		}
		// Runs before super.build so the selector already holds its lists when the superclass
		// finishes building.
		populateColumnSelector();
		super.build();
		myAdvancedButton.addActionListener(this);
		myUseGroupsCheckBox.addActionListener(this);
	}

	/**
	 * Unticking alone fires no action, so processUseGroupsCheckBox is called directly to turn
	 * group-by off in the query as well.
	 */
	public void clearSelectedGroups() {
		myUseGroupsCheckBox.setSelected(false);
		processUseGroupsCheckBox();
	}

	public boolean getExpressionEdit() {
		return this.myEnableSelectedExpressionEdit;
	}

	/**
	 * Joins the column expressions of the selected items with ", ". For items T.A and T.B this
	 * gives "T.A, T.B", and for an empty selection it gives "".
	 */
	public String getGroupingExpression() {

		String rc = "";
		Vector selected = myColumnSelector.getSelectedList();

		int c = selected.size();
		int i;
		ColumnSelectorItem item;
		for (i = 0; i < c; i++) {
			item = (ColumnSelectorItem) selected.elementAt(i);
			rc = rc + item.getColumnExpression();
			if (i < c - 1)
				rc = rc + ", ";
		}
		return rc;
	}

	// overrides method in superclass
	// Reads the States of Buttons and Fields from Properties block
	public synchronized void getProperties() {
		// Use Groups and Having check box
		// The default property is set to 1.
		if (Integer.parseInt(getResource().getProperties().getProperty("351", "1")) == 1)
			myUseGroupsCheckBox.setSelected(true);

		// The box is only ever ticked above, never cleared, so a stored "0" leaves it as it was.
		// The keys used below are 352 for the count, 353_i for each name and 355_i for the
		// calculated-column flag. A non-numeric count makes parseInt throw.
		Vector selectedVector = new Vector();
		int c = Integer.parseInt(getResource().getProperties().getProperty("352", "0"));
		int i;
		for (i = 0; i < c; i++) {
			String colName = getResource().getProperties().getProperty("353_{0}", "", new String[] { "" + i });
			String isCalcCol = getResource().getProperties().getProperty("355_{0}", "0", new String[] { "" + i });

			if (colName.equals(null) || colName.equals("")) {
				// do nothing
			} else if (!isCalcCol.equals("1")
					&& (!getResource().getQuery().getDatabase().validateColumnExists(colName))) {
				// drop this column, because it
				// doesn't exist in the connected database
			}

			else if (isCalcCol.equals("1"))
				selectedVector.addElement(new ColumnSelectorItem(colName));
			else {
				// parts[0] and parts[1] form the table name, with the dot only when parts[0] is
				// non-empty, and parts[2] is the column. For {"S","T","C"} this gives table "S.T"
				// and column "C".
				String[] parts = DBIdentifierParser.parseColumnId(colName);

				String tableName;
				if (parts[0] != "")
					tableName = parts[0] + "." + parts[1];
				else
					tableName = parts[1];
				String columnName = parts[2];
				selectedVector.addElement(new ColumnSelectorItem(tableName, columnName));
			}
		}
		// Replaces the whole selected list. After this, a query with no summary columns sets the
		// user-turned-on flag.
		myColumnSelector.setSelectedList(selectedVector); // now Columns are
		// selected
		//
		// NOW CHECK FOR A SUMMARY

		if (getResource().getQuery().getSelectedSummaryColumnCount() == 0)
			setUserTurnedGroupingOn(true);

		// Key 354 holds the raw HAVING text, defaulting to empty.
		String expr = getResource().getProperties().getProperty("354", "");

		if (expr.equals(null))
			expr = "";
		myHavingExpressionArea.setText(expr);

	}

	/**
	 * Returns one array that lists group by columns
	 */
	public String[] getSelectedList() {
		// Returns null when the selector has no list and an empty array for an empty selection.
		// Otherwise each entry is the table name, a dot and the item name, so table T with column
		// C gives "T.C".
		String[] groups = null;
		Vector selectedList = myColumnSelector.getSelectedList();
		if (selectedList != null) {

			groups = new String[selectedList.size()];
			ColumnSelectorItem item;
			for (int i = 0; i < groups.length; i++) {
				item = (ColumnSelectorItem) selectedList.elementAt(i);
				groups[i] = item.getTableName() + "." + item.getName();
			}
		}

		return groups;
	}

	// Gets SQL for the Panel
	public String getSQL() {

		int c, i;

		String rc = "";
		String line1 = "";
		String line2 = "";
		// Syncing with the box first makes the query's group-by setting and the selector's lists
		// match before they are read.
		refresh();
		ColumnSelectorItem item;

		// First any items in the segment select list
		Vector selectedList = myColumnSelector.getSelectedList();
		c = selectedList.size();
		for (i = 0; i < c; i++) {
			item = (ColumnSelectorItem) selectedList.elementAt(i);
			// Each item is indented by three spaces and the items are joined by ",\n". Items A and
			// B give "\nGROUP BY\n   A,\n   B".
			line1 = line1 + "   " + item.getColumnExpression();

			if (i < c - 1)
				line1 = line1 + ",\n";
		}
		String expr = myHavingExpressionArea.getText();
		if (!line1.equals(""))
			rc = "\nGROUP BY\n" + line1;
		// HAVING is added even when there is no GROUP BY text. Text that is empty or a lone
		// newline is skipped.
		if (!expr.equals("") && ! expr.equals("\n"))
			rc = rc + "\nHAVING\n" + "   " + expr;
		return rc;
	}

	public boolean getUserTurnedGroupingOn() {
		return myUserTurnedGroupingOnFlag;
	}

	// Fills the column selector with the available and the mandatory columns
	public void populateColumnSelector() {
		TableObject tableObject;
		ColumnObject columnObject;
		// Each element is a {TableObject, ColumnObject} pair, and null is treated as no columns.
		Vector availableVectorTableColumn = getResource().getQuery().getAvailableFieldsAsTableObjectColumnObjectArray();

		if (availableVectorTableColumn == null)
			availableVectorTableColumn = new Vector();

		Vector availableVector = new Vector();
		Object[] pair;
		int c = availableVectorTableColumn.size();
		int i;
		for (i = 0; i < c; i++) {
			pair = (Object[]) availableVectorTableColumn.elementAt(i);
			tableObject = (TableObject) pair[0];
			columnObject = (ColumnObject) pair[1];
			availableVector.addElement(new ColumnSelectorItem(tableObject.getName(), columnObject.getName()));
		}

		Vector grps = getResource().getQuery().getSelectedNonSummaryColumns();
		if (grps == null)
			grps = new Vector();
		Vector mandatoryList = new Vector();
		c = grps.size();
		for (i = 0; i < c; i++) {
			pair = (Object[]) grps.elementAt(i);
			tableObject = (TableObject) pair[0];
			columnObject = (ColumnObject) pair[1];

			ColumnSelectorItem item = null;

			// Calculated columns have no table, so they get a name-only item.
			if (columnObject.isCalculatedColumn())
				item = new ColumnSelectorItem(columnObject.getName());
			else
				item = new ColumnSelectorItem(tableObject.getName(), columnObject.getName());

			mandatoryList.addElement(item);
		}
		// && binds tighter than ||. The selected non-summary columns become the mandatory list
		// when the box is ticked and the query requires grouping, or when any columns are already
		// selected; otherwise the mandatory list is emptied.
		if (myUseGroupsCheckBox.isSelected() && getResource().getQuery().getIsGroupingRequired()
				|| myColumnSelector.getSelectedList().size() > 0)
			myColumnSelector.setNonSummaryResultColumnsList(mandatoryList);
		else
			myColumnSelector.setNonSummaryResultColumnsList(new Vector());

		myColumnSelector.setAllAvailableColumnsList(availableVector);
	}

	// Called when user wants to edit the HAVING expression
	protected void processAdvancedButton() {

		myExpressionBuilder = new ExpressionBuilderDialog(getResource().getFrame(), getResource().getQuery().getDatabase(),false);
		myExpressionBuilder.setSupportDWCConstants(getResource().getQuery().getSupportDWCConstants());
		myExpressionBuilder.setSupportFormatDateFunction(getResource().getQuery().getFormatDateFunctionSchema());
		String expr = myHavingExpressionArea.getText();
		myExpressionBuilder.setValue(expr);
		myExpressionBuilder.populateColumnSelector(myColumnSelector.getAllAvailableColumnsList());
		// The value is read once setVisible returns. A null value leaves the text area unchanged,
		// and the text is replaced only when it differs.
		myExpressionBuilder.setVisible(true);
		expr = (String) myExpressionBuilder.getValue();
		if (expr != null) {
			if (!myHavingExpressionArea.getText().equals(expr))
				myHavingExpressionArea.setText(expr);
		}
		myExpressionBuilder = null; // GC

	}

	/**
	 * Ticked, the selector is refilled from the query. Unticked, its non-movable selection is
	 * dropped, and both of its lists are emptied only when the query has neither available nor
	 * selected fields. Button states are updated in both cases.
	 */
	protected void processUseGroupsCheckBox() {

		// The query's group-by setting follows the box.
		getResource().getQuery().setGroupBy(myUseGroupsCheckBox.isSelected());

		if (myUseGroupsCheckBox.isSelected()) {

			populateColumnSelector();
		} else if (myColumnSelector != null) {

			myColumnSelector.setNonSloshableSelectedList(null);
			Vector selectedColumns = getResource().getQuery().getSelectedFieldsAsTableObjectColumnObjectArray();
			if ((getResource().getQuery().getAvailableFieldsAsTableObjectColumnObjectArray() == null)
					&& (selectedColumns == null)) {
				myColumnSelector.setAvailableList(new Vector());
				myColumnSelector.setSelectedList(new Vector());
			}
		}

		myColumnSelector.updateButtonsState();
	}

	// Puts the States of Buttons and Fields into Properties block Properties
	public synchronized void putProperties() {
		// Key 351 stores the box as "1" or "0", which getProperties reads back.
		if (myUseGroupsCheckBox.isSelected())
			getResource().getProperties().put("351", "1");
		else
			getResource().getProperties().put("351", "0");
		Vector selectedList = myColumnSelector.getSelectedList();
		int i;
		ColumnSelectorItem item;
		if (selectedList != null) {
			int c = selectedList.size();
			// When the selector list is null, neither the count nor any entries are written.
			getResource().getProperties().put("352", "" + c);
			for (i = 0; i < c; i++) {
				item = (ColumnSelectorItem) selectedList.elementAt(i);

				// 355_i is "1" for a calculated column and "0" otherwise.
				if (item.isCalculatedColumn())
					getResource().getProperties().put("355_{0}", "1", new String[] { "" + i });
				else
					getResource().getProperties().put("355_{0}", "0", new String[] { "" + i });

				// The column expression is stored under 353_i. On reload, non-calculated names are
				// checked against the database and parsed back into table and column.
				getResource().getProperties().put("353_{0}", item.getColumnExpression(), new String[] { "" + i });
			}
		}

		String expr = myHavingExpressionArea.getText();
		// The HAVING text is saved as empty when it is empty or a single newline.
		if (!expr.equals("") && ! expr.equals("\n"))
			getResource().getProperties().put("354", expr);
		else
			getResource().getProperties().put("354", "");
	}

	/**
	 * Syncs the query and the selector with the check box before the superclass refresh runs.
	 */
	public void refresh() {

		processUseGroupsCheckBox();
		super.refresh();

	}

	/**
	 * Affects only a selector created later by build.
	 */
	public void setExpressionEdit(boolean val) {
		this.myEnableSelectedExpressionEdit = val;
	}

	public void setUserTurnedGroupingOn(boolean val) {
		this.myUserTurnedGroupingOnFlag = val;
	}

}

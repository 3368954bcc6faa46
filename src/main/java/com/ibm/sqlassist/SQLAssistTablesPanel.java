/*
 * Builds the notebook page where the user picks the statement type and the tables for the query,
 * and produces the FROM part of the generated SQL. build chooses one of three table selectors by
 * query type and read-only mode, then calls populateTables to fill it from the database and
 * getProperties to restore the saved choices. Selector events arrive in propertyChange, which
 * updates mySelectedTablesList, loads column details in the background and refreshes the join and
 * condition pages. getSQL and buildTableSQLText turn that list plus the join page's joins into SQL
 * text, either as a comma list or as chained outer joins.
 */
package com.ibm.sqlassist;

import com.ibm.db2.tools.common.CommonImageRepository;
import com.ibm.db2.tools.common.MultiLineLabel;
import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.common.JoinObject;
import com.ibm.sqlassist.common.NotebookTabPanelComponent;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.SwingWorker;
import com.ibm.sqlassist.common.TableObject;
import com.ibm.sqlassist.common.Utilities;
import com.ibm.sqlassist.support.DBIdentifierParser;
import com.ibm.sqlassist.support.TableSelectorItem;
import com.ibm.sqlassist.view.SQLStatementTypeSelector;
import com.ibm.sqlassist.view.TableAliasListEditor;
import com.ibm.sqlassist.view.TableNSelector;
import com.ibm.sqlassist.view.TableSelector;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class SQLAssistTablesPanel extends NotebookTabPanelComponent implements ActionListener, PropertyChangeListener {
	private boolean displayTableRemarks = true;
	private boolean displaySchemaTextField = false;
	private boolean displaySchemaAddButton = true;
	private boolean supportTableNamePattern = true;
	private boolean supportRefreshTableList = false;
	/**
	 * displayStatementType and the SELECT, INSERT, UPDATE and DELETE display and enable flags are
	 * read only while build assembles the statement type selector, so their setters must be called
	 * before build to have any effect.
	 */
	private boolean displayStatementType = true;
	private boolean displaySelect = true;
	private boolean displaySelectUnique = true;
	private boolean displayInsert = true;
	private boolean displayUpdate = true;
	private boolean displayDelete = true;
	private boolean enableSelect = true, enableSelectUnique = true,
			enableUpdate = true, enableInsert = true, enableDelete = true;
	private ButtonGroup typeGroup;
	private JRadioButton selectRadioButton, insertRadioButton,
			updateRadioButton, deleteRadioButton, selectUniqueRadioButton;
	private JButton schemaFilterButton, tableFilterButton, refreshButton;
	private int totalColumns = 0;

	private JRadioButton lastSelectedRadioButton;
	private TableSelectorItem myLastSelectedTable;
	private JLabel selectTablesLabel;
	private boolean firstTableClick = true;

	private JPanel myInstructionArea; // area displaying
	// instructions
	private JPanel myTableSelectorArea; // area displaying
	// Table selector dialog
	private boolean myReadOnlyFlag = false; // true if the table list is read
	// only
	private MultiLineLabel mySelectReadOnlyInstructions; // components to
	// display read
	// only instructions
	private TableAliasListEditor mySelectReadOnlyTableSelector; // components to
	// display read
	// only table
	// selector
	private MultiLineLabel mySelectInstructions; // components to display
	// non-read only instructions
	private TableNSelector mySelectTableSelector; // components to display
	// non-read only table selector
	private MultiLineLabel myNonSelectInstructions; // components to display
	// non-SELECT instructions
	private TableSelector myNonSelectTableSelector; // components to display
	// non-SELECT table selector
	private int myCurrentQueryType; // current query type
	/**
	 * Holds TableSelectorItem entries in the order they were selected and is the single source for
	 * getSelectedDatabaseTables, getSQL and putProperties; SELECT types may hold several entries,
	 * including repeats of one full name backed by cloned tables, while populateTables trims
	 * non-SELECT types to the first entry.
	 */
	private Vector mySelectedTablesList; // list of currently selected tables
	/**
	 * Created only when the statement type row is displayed; propertyChange compares event sources
	 * against it, so it stays null otherwise.
	 */
	private SQLStatementTypeSelector myTypeSelector; // statement type choice

	public static final String TITLE = SQLAssistStrings
			.getText(SQLAssistStrings.NotebookTablesTab);

	private static final String copyright = "Licensed Materials -- Property of Acme Software\n"
			+ "(c) Copyright Acme Software, 1999.\n"
			+ "All Rights Reserved.\n"
			+ "US Government Users Restricted Rights -\n"
			+ "Use, duplication or disclosure restricted by\n"
			+ "GSA ADP Schedule Contract with Acme Software.";

	/**
	 * Only stores the panel's placement; the components are created later by build.
	 */
	public SQLAssistTablesPanel(SQLAssistPanel resource) {
		super(resource, TITLE);

		// Each of the five insert-after slots names the logon tab, so this tab is placed right
		// after it whichever slot the notebook consults.
		getInsertAfterTab()[0] = SQLAssistLogonPanel.TITLE;
		getInsertAfterTab()[1] = SQLAssistLogonPanel.TITLE;
		getInsertAfterTab()[2] = SQLAssistLogonPanel.TITLE;
		getInsertAfterTab()[3] = SQLAssistLogonPanel.TITLE;
		getInsertAfterTab()[4] = SQLAssistLogonPanel.TITLE;
	}

	/**
	 * The three buttons share this listener and are told apart by event source; refresh simply
	 * rebuilds the table list from the database's current tables.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(schemaFilterButton))
			processSchemaButton();
		else if (e.getSource().equals(tableFilterButton))
			processTableNamePatternButton();
		else if (e.getSource().equals(refreshButton))
			populateTables();
	}

	private void addSelectedItem(TableSelectorItem item) {
		mySelectedTablesList.addElement(item);
	}

	/**
	 * Creates the buttons, selector areas and layout, fills the table list and then restores saved
	 * selections; setIsBuilt(true) is the last step, so isBuilt reports true only after
	 * getProperties has finished.
	 */
	public void build() {
		schemaFilterButton = new JButton(SQLAssistStrings
				.getText(SQLAssistStrings.TablesFilterSchemasButton));
		tableFilterButton = new JButton(SQLAssistStrings
				.getText(SQLAssistStrings.TablesFilterTablesButton));
		refreshButton = new JButton(SQLAssistStrings
				.getText(SQLAssistStrings.TablesRefreshButton));

		// The schema and table icons are static on TableSelectorItem, so they are loaded once and
		// reused by every later panel.
		if (TableSelectorItem.getTableIcon() == null) {
			// Load schema/table icons as resources
			if (getResource().getApplet() != null) {
				// Under an applet the images are resolved relative to its code base; a malformed
				// URL is ignored and leaves the icons unset, so the tree shows no icons.
				try {
					URL schemaUrl = new URL(getResource().getApplet()
							.getCodeBase(), "images/schema.gif");
					TableSelectorItem.setSchemaIcon(new ImageIcon(schemaUrl));

					URL tableUrl = new URL(getResource().getApplet()
							.getCodeBase(), "images/table.gif");
					TableSelectorItem.setTableIcon(new ImageIcon(tableUrl));
				} catch (MalformedURLException mfurle) {
				}
			} else {
				TableSelectorItem.setSchemaIcon(CommonImageRepository
						.loadImage("images/schema.gif"));
				TableSelectorItem.setTableIcon(CommonImageRepository
						.loadImage("images/table.gif"));
			}
		}

		// create area to display panel instructions
		myInstructionArea = new JPanel();
		myInstructionArea.setLayout(new BorderLayout(5, 5));

		// create area to display table selector dialog
		myTableSelectorArea = new JPanel();
		myTableSelectorArea.setLayout(new BorderLayout(5, 5));

		// build area containing instructions
		// and area containing table list
		boolean nonSelect = true;
		// Types 0 and 1 are the SELECT family; any other type gets the single-table non-SELECT
		// selector.
		myCurrentQueryType = getResource().getQuery().getType();
		if ((myCurrentQueryType == 0)
				|| (myCurrentQueryType == 1)) {
			nonSelect = false;
		}
		// The selector components must exist before populateTables and getProperties run, because
		// both call into them.
		buildInstructionAndTableListAreas(false, nonSelect, getTablesReadOnly());

		// initialize selected tables list
		mySelectedTablesList = new Vector();

		// populate tables
		populateTables();

		// A button is offered only when the matching feature is supported by the logon and tables
		// settings; each gets this panel as its listener.
		Vector buttons = new Vector();
		if (getResource().getNotebook().getLogon().getSupportSchema()) {
			buttons.addElement(schemaFilterButton);
			schemaFilterButton.addActionListener(this);

			// The schema filter is hidden when the database reports no schemas; a failure while
			// asking, such as a missing database, is ignored and the button stays visible.
			try {
				if (getResource().getQuery().getDatabase().getSchemas().size() == 0) {
					schemaFilterButton.setVisible(false);
				}
			} catch (Exception e) {
			}
		}
		if (getResource().getNotebook().getTables().getSupportTableNamePattern()) {
			buttons.addElement(tableFilterButton);
			tableFilterButton.addActionListener(this);
		}
		if (getResource().getNotebook().getTables().getSupportRefreshTableList()) {
			buttons.addElement(refreshButton);
			refreshButton.addActionListener(this);
		}

		JPanel buttonArea = new JPanel();
		buttonArea.setLayout(new BorderLayout());
		// In read-only mode no filter or refresh buttons are shown, because the table list cannot
		// change.
		if (buttons.size() > 0 && !getTablesReadOnly()) {
			JPanel buttonGrid = new JPanel();
			// One row with one equal-width cell per button, placed WEST so the grid keeps its
			// preferred width while an empty label takes the remaining space.
			buttonGrid.setLayout(new GridLayout(1, buttons.size(), 10, 10));
			for (int i = 0; i < buttons.size(); i++)
				buttonGrid.add(((JButton) buttons.elementAt(i)));
			buttonArea.add(new JLabel(), BorderLayout.CENTER);
			buttonArea.add(buttonGrid, BorderLayout.WEST);
		}

		// Layout panel
		// instructions at north, table selector at center and buttons at south
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout(5, 5));
		contentPanel.add(myInstructionArea, BorderLayout.NORTH);
		contentPanel.add(myTableSelectorArea, BorderLayout.CENTER);
		contentPanel.add(buttonArea, BorderLayout.SOUTH);

		setLayout(new BorderLayout(10, 10));
		// An empty label holds the NORTH slot when the statement type selector is not displayed,
		// keeping the border spacing the same.
		add(getDisplayStatementType() ? buildStatementTypeSelector() : new JLabel(), BorderLayout.NORTH);
		add(buildStatusbarPanel(), BorderLayout.SOUTH);
		add(new JLabel(), BorderLayout.EAST);
		add(new JLabel(), BorderLayout.WEST);
		add(contentPanel, BorderLayout.CENTER);

		// Restores the saved table choices only now, after populateTables has set the available
		// list that getProperties filters against.
		getProperties();

		setIsBuilt(true);
	}

	/**
	 * The selector offers the displayed types; its SELECT, INSERT, UPDATE and DELETE are query
	 * types 0, 2, 3 and 4. It shows the query's current type.
	 */
	private SQLStatementTypeSelector buildStatementTypeSelector() {
		boolean[] display = { getDisplaySelect(), getDisplayInsert(), getDisplayUpdate(), getDisplayDelete() };
		boolean[] enable = { getEnableSelect(), getEnableInsert(), getEnableUpdate(), getEnableDelete() };
		Vector types = new Vector();
		// Only displayed types are passed as supported, while enabling is set for all four
		// positions; for example with INSERT hidden the supported array is {0, 2, 3}.
		for (int i = 0; i < 4; i++)
			if (display[i])
				types.addElement(new Integer(i));
		int[] supported = new int[types.size()];
		for (int i = 0; i < supported.length; i++)
			supported[i] = ((Integer) types.elementAt(i)).intValue();
		myTypeSelector = new SQLStatementTypeSelector(supported);
		for (int i = 0; i < 4; i++)
			myTypeSelector.setEnabled(i, enable[i]);
		// Query types above 0 shift down by one to the selector position: UPDATE type 3 selects
		// position 2, and type 1, SELECT DISTINCT, becomes 0 and shows as SELECT.
		myTypeSelector.setSelected(Math.max(0, myCurrentQueryType - 1));
		// Only the SQLStatementType property is routed to this panel, where propertyChange maps
		// the position back to a query type.
		myTypeSelector.addPropertyChangeListener("SQLStatementType", this);
		return myTypeSelector;
	}

	/**
	 * Fills the instruction and selector areas with one of three component pairs: editable
	 * non-SELECT, read-only SELECT or editable SELECT. Each pair is created once, on first use,
	 * and reused on later switches. removeExisting takes the other editable pair out first, which
	 * reset needs when the type crosses between the SELECT family and the rest. A read-only
	 * non-SELECT call adds nothing, and the read-only SELECT branch removes nothing.
	 */
	private void buildInstructionAndTableListAreas(boolean removeExisting,
			boolean nonSelectType, boolean readOnly) {
		if (nonSelectType) {
			// non SELECT query area
			if (!readOnly) {
				// remove SELECT instructions and table selector
				if (removeExisting) {
					myInstructionArea.remove(mySelectInstructions);
					myTableSelectorArea.remove(mySelectTableSelector);
				}

				// initialize area to display NON-SELECT instructions and table
				// selector (if necessary)
				if (myNonSelectTableSelector == null) {
					myNonSelectInstructions = new MultiLineLabel(
							SQLAssistStrings
									.getText(SQLAssistStrings.TablesPanelInstructionsNonSelect));
					myNonSelectInstructions.setForcedWidth(600);
					myNonSelectTableSelector = new TableSelector();
					myNonSelectTableSelector.addPropertyChangeListener(this);
				}

				// add non-SELECT components to display
				myInstructionArea.add(myNonSelectInstructions,
						BorderLayout.NORTH);
				myTableSelectorArea.add(myNonSelectTableSelector,
						BorderLayout.CENTER);
			}
		} else { // SELECT query
			if (readOnly) {
				// SELECT query read-only area
				// initialize area to display read-only instructions and table
				// table list editor (if necessary)
				if (mySelectReadOnlyTableSelector == null) {
					mySelectReadOnlyInstructions = new MultiLineLabel(
							SQLAssistStrings
									.getText(SQLAssistStrings.TablesPanelInstructionsReadOnly));
					mySelectReadOnlyInstructions.setForcedWidth(600);
					mySelectReadOnlyTableSelector = new TableAliasListEditor(
							getResource().getQuery().getDatabase());
					mySelectReadOnlyTableSelector
							.addPropertyChangeListener(this);
				}

				// add components to display
				myInstructionArea.add(mySelectReadOnlyInstructions,
						BorderLayout.NORTH);
				myTableSelectorArea.add(mySelectReadOnlyTableSelector,
						BorderLayout.CENTER);
			} else {
				// SELECT table area
				// remove non-SELECT instructions and table selector
				if (removeExisting) {
					myInstructionArea.remove(myNonSelectInstructions);
					myTableSelectorArea.remove(myNonSelectTableSelector);
				}

				// initialize area to display SELECT instructions and table
				// selector (if necessary)
				if (mySelectTableSelector == null) {
					mySelectInstructions = new MultiLineLabel(
							SQLAssistStrings
									.getText(SQLAssistStrings.TablesPanelInstructions));
					mySelectInstructions.setForcedWidth(600);
					mySelectTableSelector = new TableNSelector(getResource()
							.getQuery().getDatabase());
					mySelectTableSelector.addPropertyChangeListener(this);
				}

				// add SELECT components to display
				myInstructionArea.add(mySelectInstructions, BorderLayout.NORTH);
				myTableSelectorArea.add(mySelectTableSelector,
						BorderLayout.CENTER);
			}
		}
	}

	/**
	 * Builds a FROM list in which tables linked by outer joins are written as chains. It works on
	 * a copy of the join page's joins and removes each join once it is written. For example, with
	 * tables A, B and C, a type 1 join A to B and a type 3 join B to C, the result is A, then LEFT
	 * OUTER JOIN B ON ( A.x = B.y ), then FULL OUTER JOIN C ON ( B.p = C.q ). B and C are marked
	 * included, so they start no chains of their own.
	 */
	private String buildTableJoinedSQLText() {
		StringBuffer buffer = new StringBuffer(400);
		DatabaseObject database = getResource().getQuery().getDatabase();
		String[] selectedDatabaseTables = getSelectedDatabaseTables();
		int length = selectedDatabaseTables.length, joinCount;
		boolean reverseJoin;
		TableObject currTable;
		JoinObject currJoin;
		TableObject[] objects = new TableObject[length];
		boolean[] included = new boolean[length];
		// The Vector is cloned because joins are removed as they are consumed; removing them from
		// the join page's own list would lose them there.
		Vector joins = (Vector) getResource().getNotebook().getJoin()
				.getJoins().clone(), tables = new Vector();
		String keyword;

		joinCount = joins.size();
		for (int i = 0; i < length; i++) {
			objects[i] = database.getTable(selectedDatabaseTables[i]);
		}
		reverseJoin = false;
		currTable = null;
		currJoin = null;

		// drop joins without a join type (0)
		for (int i = joinCount - 1; i >= 0; i--) {
			JoinObject joinInfo = (JoinObject) joins.elementAt(i);
			if (joinInfo.getJoinType() == 0) {
				joins.removeElementAt(i);
			}
		}

		// For each selected table, jl records whether it is the left table of any remaining join
		// and jr whether it is the right table; the three flags are reset to 0 by the loop's
		// update expression.
		for (int i = 0, ij = 0, jl = 0, jr = 0; i < length; i++, ij = jl = jr = 0) {
			currTable = objects[i];
			currJoin = null;
			for (int j = 0; j < joins.size(); j++) {
				JoinObject joinInfo = (JoinObject) joins.elementAt(j);
				if (joinInfo.getJoinTable1().getTable() == currTable) {
					jl = 1;
				}
				if (joinInfo.getJoinTable2().getTable() == currTable) {
					jr = 1;
				}
			}
			// A table that is only ever the right side of a join does not start a chain; it is
			// written when the chain of its left partner reaches it.
			if (jl == 0 && jr == 1) {
				ij = 1;
			}
			if (ij == 0) {
				if (!included[i]) {
					// start a new join chain and take the first join whose
					// left table is the current table
					tables.removeAllElements();
					for (int j = 0; j < joins.size(); j++) {
						JoinObject joinInfo = (JoinObject) joins.elementAt(j);
						if (joinInfo.getJoinTable1().getTable() == currTable) {
							currJoin = joinInfo;
							joins.removeElement(currJoin);
							break;
						}
					}

					// add currTable
					if (buffer.length() != 0) {
						buffer.append(",\n");
					}
					buffer.append("   ");
					buffer.append(currTable.getName(false));
					if (currTable.getHasCorrelationID()) {
						buffer.append(" ").append(currTable.getCorrelationID());
					}
					included[i] = true;
					tables.addElement(currTable);

					// add first joining table
					keyword = null;
					if (currJoin != null) {
						while (currJoin != null) {
							// Type 1 is LEFT and type 2 RIGHT, swapped when the join was reached
							// from its right table, because the tables are then written in reverse
							// order; type 3 is FULL whatever the direction.
							if (currJoin.getJoinType() == 1) {
								if (reverseJoin) {
									keyword = " RIGHT OUTER JOIN";
								} else {
									keyword = " LEFT OUTER JOIN";
								}
							} else if (currJoin.getJoinType() == 2) {
								if (reverseJoin) {
									keyword = " LEFT OUTER JOIN";
								} else {
									keyword = " RIGHT OUTER JOIN";
								}
							} else if (currJoin.getJoinType() == 3) {
								keyword = " FULL OUTER JOIN";
							}
							buffer.append(keyword);

							// select table next or reverse order
							TableObject nextTable = null;
							// The partner table is the join's other side: its right table
							// normally, or its left table when reverseJoin says the chain arrived
							// from the right.
							if (reverseJoin) {
								nextTable = currJoin.getJoinTable1().getTable();
							} else {
								nextTable = currJoin.getJoinTable2().getTable();
							}
							buffer.append(" ").append(nextTable.getName(false));
							if (nextTable.getHasCorrelationID()) {
								buffer.append(" ").append(
										nextTable.getCorrelationID());
							}

							// determine if table was in list of tables to
							// include
							boolean found = false;
							// A partner that is also a selected table is marked included, so the
							// outer loop does not write it again as a separate entry.
							for (int j = 0; j < length && !found; j++) {
								if (objects[j] == nextTable) {
									included[j] = true;
									found = true;
								}
							}
							tables.addElement(nextTable);

							// add join conditions
							buffer.append("\n      ON ( ");
							// Writes each condition as table.column operator table.column using
							// the query's names, then looks for more conditions: first other joins
							// between the same two tables in either direction, then joins linking
							// the new table with any table already in the chain. Each extra match
							// is removed from the copy and joined with AND.
							while (currJoin != null) {
								buffer
										.append(
												getResource().getQuery().getName(
														currJoin
																.getJoinTable1()
																.getTable()))
										.append(
												"."
														+ getResource()
																.getQuery()
																.getName(
																		currJoin
																				.getJoinCol1()))
										.append(" " + currJoin.getJoinOperator()
												+ " ")
										.append(
												getResource().getQuery().getName(
														currJoin
																.getJoinTable2()
																.getTable()))
										.append(
												"."
														+ getResource()
																.getQuery()
																.getName(
																		currJoin
																				.getJoinCol2()));

								currJoin = null;
								for (int j = 0; j < joins.size()
										&& currJoin == null; j++) {
									JoinObject joinInfo = (JoinObject) joins
											.elementAt(j);
									if (joinInfo.getJoinTable1().getTable() == currTable
											&& joinInfo.getJoinTable2()
													.getTable() == nextTable
											|| joinInfo.getJoinTable1()
													.getTable() == nextTable
											&& joinInfo.getJoinTable2()
													.getTable() == currTable) {
										currJoin = joinInfo;
										joins.removeElement(currJoin);
									}
								}
								for (int j = 0; j < tables.size()
										&& currJoin == null; j++) {
									TableObject prevTable = (TableObject) tables
											.elementAt(j);

									for (int k = 0; k < joins.size()
											&& currJoin == null; k++) {
										JoinObject joinInfo = (JoinObject) joins
												.elementAt(k);
										if (joinInfo.getJoinTable1().getTable() == nextTable
												&& joinInfo.getJoinTable2()
														.getTable() == prevTable
												|| joinInfo.getJoinTable1()
														.getTable() == prevTable
												&& joinInfo.getJoinTable2()
														.getTable() == nextTable) {
											currJoin = joinInfo;
											joins.removeElement(currJoin);
										}
									}
								}
								if (currJoin != null) {
									buffer.append("\n      AND ");
								}
							}
							buffer.append(" ) ");

							// same search loop as earlier, but adds in which
							// currTable is nextTable
							currJoin = null;
							// Chooses the next join to continue the chain: first one whose left
							// table is currTable, then one whose right table is currTable with
							// reverseJoin set; when neither exists, every table already written in
							// the chain is tried in order.
							reverseJoin = false;
							for (int k = 0; k < joins.size()
									&& currJoin == null; k++) {
								JoinObject joinInfo = (JoinObject) joins
										.elementAt(k);
								if (joinInfo.getJoinTable1().getTable() == currTable) {
									currJoin = joinInfo;
									joins.removeElement(currJoin);
								}
							}
							for (int k = 0; k < joins.size()
									&& currJoin == null; k++) {
								JoinObject joinInfo = (JoinObject) joins
										.elementAt(k);
								if (joinInfo.getJoinTable2().getTable() == currTable) {
									currJoin = joinInfo;
									joins.removeElement(currJoin);
									reverseJoin = true;
								}
							}
							// This fallback reassigns currTable to the chain member being tried,
							// so after it the chain continues from whichever earlier table still
							// has a join.
							if (currJoin == null) {
								for (int k = 0; k < tables.size()
										&& currJoin == null; k++) {
									currTable = (TableObject) tables
											.elementAt(k);

									for (int l = 0; l < joins.size()
											&& currJoin == null; l++) {
										JoinObject joinInfo = (JoinObject) joins
												.elementAt(l);
										if (joinInfo.getJoinTable1().getTable() == currTable) {
											currJoin = joinInfo;
											joins.removeElement(currJoin);
										}
									}
									for (int l = 0; l < joins.size()
											&& currJoin == null; l++) {
										JoinObject joinInfo = (JoinObject) joins
												.elementAt(l);
										if (joinInfo.getJoinTable2().getTable() == currTable) {
											currJoin = joinInfo;
											joins.removeElement(currJoin);
											reverseJoin = true;
										}
									}
								}
							}
							// Further joins in the same chain start on a new line indented three
							// spaces.
							if (currJoin != null) {
								buffer.append("\n   ");
							}
						}
					}
				}
			}
		}

		return buffer.toString();
	}

	/**
	 * Writes each selected table as its name from getName(false), followed by a space and the
	 * correlation ID when it has one, three spaces in front and ",\n" between entries. For
	 * example, T1 and T2 with T2 aliased X give three spaces and T1, then a comma and newline,
	 * then three spaces, T2, a space and X. Names not found in the database are skipped.
	 */
	private String buildTableNonJoinedSQLText() {
		String[] selectedDatabaseTables = getSelectedDatabaseTables();
		String sql = "", selectTable;
		DatabaseObject database = getResource().getQuery().getDatabase();
		for (String tableName : selectedDatabaseTables) {
			TableObject table = database.getTable(tableName);
			selectTable = null;
			if (table != null) {
				if (table.getHasCorrelationID()) {
					selectTable = table.getName(false) + " "
							+ table.getCorrelationID();
				} else {
					selectTable = table.getName(false);
				}
			}
			if (selectTable != null) {
				if (!sql.equals("")) {
					sql += ",\n";
				}
				sql += "   " + selectTable;
			}
		}
		return sql;
	}

	/**
	 * Returns the text that follows FROM, or the target after INSERT INTO, UPDATE or DELETE FROM.
	 * It returns an empty string when there is no database or no selected table. The joined form
	 * is used only for SELECT types on a non-Oracle database when at least one join is an outer
	 * join.
	 */
	public String buildTableSQLText() {
		DatabaseObject database = getResource().getQuery().getDatabase();
		if (database == null) {
			return "";
		}
		String[] selectedDatabaseTables = getSelectedDatabaseTables();
		// getSelectedDatabaseTables returns null instead of an empty array when nothing is
		// selected, so both checks are needed.
		if (selectedDatabaseTables == null) {
			return "";
		}
		if (selectedDatabaseTables.length == 0) {
			return "";
		}

		String sql = "";
		// query types 2, 3 and 4 (INSERT, UPDATE, DELETE) never use joins
		if (getResource().getQuery().getType() == 2
				|| getResource().getQuery().getType() == 3
				|| getResource().getQuery().getType() == 4
				|| database.isOracle()) {
			sql = buildTableNonJoinedSQLText();
		} else {
			// The SELECT path depends on the join page; without it no text is produced, even
			// though tables are selected.
			if (getResource().getNotebook().getJoin() == null) {
				return "";
			}
			Vector joins = getResource().getNotebook().getJoin().getJoins();
			int size = joins.size(), count = 0;
			JoinObject joinInfo = null;
			// Inner joins are not counted; with none outer, the plain comma list is used and inner
			// join conditions are left to other parts of the statement.
			for (int i = 0; i < size; i++) {
				joinInfo = (JoinObject) joins.elementAt(i);
				if (joinInfo.isOuterJoin()) {
					count++;
				}
			}

			// add joins
			if (count == 0) {
				sql = buildTableNonJoinedSQLText();
			} else {
				sql = buildTableJoinedSQLText();
			}
		}
		// Removes a single trailing newline only; trailing spaces such as those after a closing
		// parenthesis are kept.
		if (sql.endsWith("\n")) {
			sql = sql.substring(0, sql.length() - 1);
		}

		return sql;
	}

	private void checkMultiSelect() {
		int tableCount = 0;
		int type = getResource().getQuery().getType();
	}

	/**
	 * Empties every selector's list and the panel's own list; the non-SELECT selector has no
	 * selected-list setter, so it is cleared by populateTables, which sets its selected item to
	 * null when the list is empty.
	 */
	public void clearSelectedTables() {
		if (mySelectTableSelector != null) {
			mySelectTableSelector.setSelectedList(new Vector());
		}
		if (mySelectReadOnlyTableSelector != null) {
			mySelectReadOnlyTableSelector.setTableList(new Vector());
		}
		if (mySelectedTablesList != null) {
			mySelectedTablesList = new Vector();
		}
		// refresh table list if necessary
		if (myNonSelectTableSelector != null) {
			populateTables();
		}
	}

	/**
	 * Adds a copy of the selected table to the database with the item's alias as its correlation
	 * ID. This lets the same table appear more than once. With no alias, getUniqueAsName supplies
	 * one unless it equals the plain name. Returns the column count of the copy, after loading its
	 * columns when it had none.
	 */
	private int cloneTable(TableSelectorItem item) {
		int columnCount = 0;
		DatabaseObject database = getResource().getQuery().getDatabase();
		TableObject table = database.getTable(item.getFullName());
		if (table != null) {
			TableObject copy = (TableObject) table.clone();
			String aliasName = item.getAliasName();
			if (aliasName.equals("")) {
				String name = item.getName();
				String uniqueAsName = TableNSelector.getUniqueAsName(name,
						mySelectedTablesList, getResource().getQuery()
								.getDatabase());
				if (!name.equals(uniqueAsName))
					aliasName = uniqueAsName;
			}
			copy.setCorrelationID(aliasName);
			item.setAliasName(aliasName);
			database.addTable(copy);
			columnCount = copy.getColumns().size();

			// cloned table may not be completely populated, if so populate it
			if (columnCount == 0) {
				try {
					copy.retrieveColumns();
					columnCount = copy.getColumns().size();
				} catch (Exception e) {
				}
			}
		}
		return columnCount;
	}

	/**
	 * Loads the table's columns only when none are loaded yet, showing a status message meanwhile;
	 * a failed load is ignored. Returns the column count, which is 0 for an unknown table or a
	 * failed load, and processTableSelection reports an error for that.
	 */
	private int doGetColumnInfo(String tableName) {
		TableObject table = getResource().getQuery().getDatabase().getTable(
				tableName);
		if (table != null) {
			if (table.getColumns().size() == 0) {
				doSetStatus(Utilities.getText(
						SQLAssistStrings.TablesRetrievingTableDetailsMessage,
						new Object[] { table.getName() }));
				try {
					table.retrieveColumns();
				} catch (Exception e) {
				}
				doSetStatus("");
			}
			return table.getColumns().size();
		}
		return 0;
	}

	/**
	 * The condition page is reread later on the event thread, and only once it has been built.
	 */
	private void doRefreshConditionTables() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				SQLAssistConditionPanel condition = getResource().getNotebook()
						.getCondition();
				if (condition != null && condition.isBuilt()) {
					condition.getProperties();
				}
			}
		});
	}

	/**
	 * Queued with invokeLater so the join page is refreshed on the Swing event thread, after the
	 * current event or worker step has finished.
	 */
	private void doRefreshJoinTables() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getResource().getNotebook().getJoin().refreshJoinTables();
			}
		});
	}

	/**
	 * Queues the status update on the Swing event thread via invokeLater, whatever thread calls
	 * it.
	 */
	private void doSetStatus(final String msg) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setStatus(msg);
			}
		});
	}

	/**
	 * Has no break, so with repeated aliases the index of the last match is returned; a null alias
	 * or no match gives -1.
	 */
	public int findTable(String aliasName, Vector vector) {
		int result = -1;

		if (aliasName != null) {
			int size = vector.size();
			for (int i = 0; i < size; i++) {
				if (aliasName.equals(((TableSelectorItem) vector.elementAt(i))
						.getAliasName()))
					result = i;
			}
		}
		return result;
	}

	public boolean getDisplayDelete() {
		return displayDelete;
	}

	public boolean getDisplayInsert() {
		return displayInsert;
	}

	public boolean getDisplaySchemaAddButton() {
		return displaySchemaAddButton;
	}

	public boolean getDisplaySchemaTextField() {
		return displaySchemaTextField;
	}

	public boolean getDisplaySelect() {
		return displaySelect;
	}

	public boolean getDisplaySelectUnique() {
		return displaySelectUnique;
	}

	public boolean getDisplayStatementType() {
		return displayStatementType;
	}

	public boolean getDisplayTableRemarks() {
		return displayTableRemarks;
	}

	public boolean getDisplayUpdate() {
		return displayUpdate;
	}

	public boolean getEnableDelete() {
		return enableDelete;
	}

	public boolean getEnableInsert() {
		return enableInsert;
	}

	public boolean getEnableSelect() {
		return enableSelect;
	}

	public boolean getEnableSelectUnique() {
		return enableSelectUnique;
	}

	public boolean getEnableUpdate() {
		return enableUpdate;
	}

	/**
	 * Restores the selection saved by putProperties: a count under key 102, then a full name under
	 * 103_i and an alias under 104_i for each index i. Entries are split into schema and name,
	 * filtered against what is available, trimmed to one entry for non-SELECT types, given columns
	 * or clones, appended to mySelectedTablesList and pushed into the selector. The join and
	 * condition pages are then refreshed.
	 */
	public synchronized void getProperties() {
		TableSelectorItem item = null;

		// read all tables stored in the profile into a vector
		int tableCount = Integer.parseInt(getResource().getProperties()
				.getProperty("102", "0"));
		Vector items = new Vector();
		for (int i = 0; i < tableCount; i++) {
			String tableId = getResource().getProperties().getProperty(
					"103_{0}", "",
					new String[] { "" + i });
			String alias = getResource().getProperties().getProperty(
					"104_{0}", "",
					new String[] { "" + i });
			String[] parts = DBIdentifierParser.parseTableId(tableId);
			String schema = parts[0];
			String name = parts[1];
			item = new TableSelectorItem(schema, name, alias);
			items.addElement(item);
		}

		// In read-only mode nothing is filtered, because the read-only editor has no available
		// list.
		if (!myReadOnlyFlag) {
			// remove unavailable items from list of items from profile
			// reference to vector maintained by selectors
			Vector availableList = null;

			if ((myCurrentQueryType == 0)
					|| (myCurrentQueryType == 1)) {
				availableList = mySelectTableSelector.getAvailableList();
			} else {
				availableList = myNonSelectTableSelector.getAvailableList();
			}

			// Available items are built without aliases, so each alias is blanked for the indexOf
			// lookup and restored afterwards; the loop runs backwards so removals do not shift
			// entries still to be checked.
			for (int i = items.size() - 1; i >= 0; i--) {
				item = (TableSelectorItem) items.elementAt(i);
				String aliasName = item.getAliasName();
				item.setAliasName("");
				if (availableList.indexOf(item) < 0) {
					items.removeElementAt(i);
				}
				item.setAliasName(aliasName);
			}
		}

		// Non-SELECT statements work on one table, so only the first saved entry survives.
		if ((myCurrentQueryType != 0)
				&& (myCurrentQueryType != 1)) {
			// remove all but first table from current list
			for (int i = items.size() - 1; i > 0; i--) {
				items.removeElementAt(i);
			}
		}

		int size = items.size();
		for (int i = 0; i < size; i++) {
			item = (TableSelectorItem) items.elementAt(i);
			String fullName = null;

			// The check runs against the list as it grows during this loop, so the second entry
			// with the same full name gets a cloned table, while the first keeps the original with
			// its alias as correlation ID.
			if (isDuplicateSchemaTable(item)) {
				cloneTable(item);
			} else {
				fullName = item.getFullName();
				doGetColumnInfo(fullName);
				TableObject table = getResource().getQuery().getDatabase()
						.getTable(fullName);
				if (table != null) {
					table.setCorrelationID(item.getAliasName());
				}
			}
			addSelectedItem(item);
		}

		// set selected items in selector
		if ((myCurrentQueryType == 0)
				|| (myCurrentQueryType == 1)) {
			if (myReadOnlyFlag) {
				mySelectReadOnlyTableSelector.setTableList(mySelectedTablesList);
			} else {
				// The listener is detached while the list is set, so the change is not reported
				// back to propertyChange and the items are not processed and added a second time.
				if (mySelectedTablesList.size() > 0) {
					mySelectTableSelector
							.removePropertyChangeListener(SQLAssistTablesPanel.this);
					mySelectTableSelector.setSelectedList(mySelectedTablesList);
					mySelectTableSelector
							.addPropertyChangeListener(SQLAssistTablesPanel.this);
				}
			}
		} else {
			if (mySelectedTablesList.size() > 0) {
				myNonSelectTableSelector
						.removePropertyChangeListener(SQLAssistTablesPanel.this);
				myNonSelectTableSelector
						.setSelectedItem((TableSelectorItem) mySelectedTablesList
								.elementAt(0));
				myNonSelectTableSelector
						.addPropertyChangeListener(SQLAssistTablesPanel.this);
			}
		}

		// item is the last entry of the loop, so the most recently restored table counts as the
		// last selected one.
		if (size > 0) {
			myLastSelectedTable = item;
		}

		// update tables in join panel
		doRefreshJoinTables();

		// update tables in condition panel
		doRefreshConditionTables();
	}

	/**
	 * Each entry is its alias when set, otherwise its full name: an alias-less item gives its full
	 * name, one aliased T1 gives T1. These are the keys the database's getTable is called with
	 * elsewhere.
	 */
	public String[] getSelectedDatabaseTables() {
		if (mySelectedTablesList == null) {
			return null;
		}

		int size = mySelectedTablesList.size();
		if (size == 0) {
			return null;
		}

		String[] tableNames = new String[size];
		for (int i = 0; i < size; i++) {
			TableSelectorItem item = (TableSelectorItem) mySelectedTablesList
					.elementAt(i);
			String aliasName = item.getAliasName();
			if (aliasName.equals("")) {
				tableNames[i] = item.getFullName();
			} else {
				tableNames[i] = aliasName;
			}
		}

		return tableNames;
	}

	public int getSelectedTableCount() {
		if (mySelectedTablesList == null) {
			return 0;
		}
		return mySelectedTablesList.size();
	}

	/**
	 * Adds the statement head for the query type and then the table text. Types 0 and 1 add the
	 * field list and FROM, with DISTINCT for type 1 or when the query asks for it. An unrecognised
	 * type gets no head and only the table text.
	 */
	public String getSQL() {
		String sql = "";
		switch (getResource().getQuery().getType()) {
		case 0:
			if (getResource().getQuery().getSelectDistinct()) {
				sql += "SELECT DISTINCT\n"
						+ getResource().getNotebook().getFields()
								.getFieldsSQL() + "\nFROM\n";
			} else {
				sql += "SELECT\n"
						+ getResource().getNotebook().getFields()
								.getFieldsSQL() + "\nFROM\n";
			}
			break;
		case 1:
			sql += "SELECT DISTINCT\n"
					+ getResource().getNotebook().getFields()
							.getFieldsSQL() + "\nFROM\n";
			break;
		case 3:
			sql += "UPDATE\n";
			break;
		case 2:
			sql += "INSERT INTO\n";
			break;
		case 4:
			sql += "DELETE FROM\n";
			break;
		}
		sql += buildTableSQLText();
		return sql;
	}

	public boolean getSupportRefreshTableList() {
		return supportRefreshTableList;
	}

	public boolean getSupportTableNamePattern() {
		return supportTableNamePattern;
	}

	public boolean getTablesReadOnly() {
		return myReadOnlyFlag;
	}

	/**
	 * Compares full names, so the same table from different schemas is not a duplicate; used
	 * before adding, to decide whether a cloned table is needed.
	 */
	protected boolean isDuplicateSchemaTable(TableSelectorItem item) {
		boolean found = false;
		String fullName = item.getFullName();

		for (int i = 0, size = mySelectedTablesList.size(); i < size; i++) {
			TableSelectorItem current = (TableSelectorItem) mySelectedTablesList
					.elementAt(i);
			if (fullName.equals(current.getFullName())) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Checks only positions before end, so the first occurrence of a table is never counted as a
	 * duplicate of a later one.
	 */
	protected boolean isDuplicateSchemaTable(TableSelectorItem item, int end) {
		boolean found = false;
		String fullName = item.getFullName();

		for (int i = end - 1; i >= 0; i--) {
			TableSelectorItem current = (TableSelectorItem) mySelectedTablesList
					.elementAt(i);
			if (fullName.equals(current.getFullName())) {
				found = true;
				break;
			}
		}

		return found;
	}

	/**
	 * Compares the unqualified name only, so S1.T and S2.T match; processTableSelection then gives
	 * the new item a distinct correlation ID.
	 */
	protected boolean isDuplicateTable(TableSelectorItem item) {
		boolean found = false;

		String name = item.getName();

		for (int i = 0, size = mySelectedTablesList.size(); i < size; i++) {
			TableSelectorItem current = (TableSelectorItem) mySelectedTablesList
					.elementAt(i);
			if (name.equals(current.getName())) {
				found = true;
				break;
			}
		}

		return found;
	}

	public void lostFocus() {
	}

	/**
	 * With no alias the item gets the unique as-name only when it differs from the plain name; the
	 * table's correlation ID is set either way, to an empty string when no alias results.
	 */
	private void modifyTableCorrelationID(TableSelectorItem item) {
		TableObject table = getResource().getQuery().getDatabase().getTable(
				item.getFullName());
		if (table == null) {
			return;
		}

		String aliasName = item.getAliasName();
		if (aliasName.length() == 0) {
			String name = item.getName();
			String uniqueAsName = TableNSelector.getUniqueAsName(name,
					mySelectedTablesList, getResource().getQuery().getDatabase());
			if (!name.equals(uniqueAsName)) {
				aliasName = uniqueAsName;
				item.setAliasName(aliasName);
			}
		}
		table.setCorrelationID(aliasName);
	}

	/**
	 * Refills the combo box with the selected names or aliases, skipping empty strings, then
	 * reselects the previous choice if it is still present, or else the first entry.
	 */
	public void populateSelectedDatabaseTables(JComboBox box,
			boolean includeSelect) {
		String selectedItem = (String) box.getSelectedItem();

		if (box.getItemCount() != 0) {
			box.removeAllItems();
		}

		String[] selectedDatabaseTables = getSelectedDatabaseTables();
		if (selectedDatabaseTables != null) {
			for (int i = 0; i < selectedDatabaseTables.length; i++) {
				if (!selectedDatabaseTables[i].equals("")) {
					box.addItem(selectedDatabaseTables[i]);
				}
			}
		}

		if (box.getItemCount() > 0) {
			if (selectedItem != null) {
				box.setSelectedItem(selectedItem);
			}
			if (box.getSelectedIndex() < 0) {
				box.setSelectedIndex(0);
			}
		}
	}

	/**
	 * Rebuilds the available list from the database's tables and drops selected items that are no
	 * longer available. Each remaining item gets columns loaded or, for repeats, a cloned table.
	 * The result is pushed into the editable selector with the listener detached and the join page
	 * refreshed. A missing database yields an empty available list.
	 */
	public void populateTables() {
		int i;

		// obtain table list
		Vector tables = new Vector();
		DatabaseObject database = getResource().getQuery().getDatabase();
		if (database != null) {
			tables = database.getTables();
		}
		int size = tables.size();

		// build list of tables for selector
		Vector availableItems = new Vector();
		for (i = 0; i < size; i++) {
			TableObject table = (TableObject) tables.elementAt(i);
			String tableName = table.getSimpleName(false);
			String schema = table.getSchema();
			availableItems.addElement(new TableSelectorItem(schema, tableName));
		}

		// remove unavailable items in selected list
		int selectedCount = mySelectedTablesList.size();
		TableSelectorItem item = null;
		// As in getProperties, the alias is blanked for the lookup; removed items are not
		// restored, because they leave the list.
		for (i = selectedCount - 1; i >= 0; i--) {
			item = (TableSelectorItem) mySelectedTablesList.elementAt(i);
			String aliasName = item.getAliasName();
			item.setAliasName("");
			if (availableItems.indexOf(item) < 0) {
				mySelectedTablesList.removeElementAt(i);
			} else {
				item.setAliasName(aliasName);
			}
		}

		// populate columns for any existing tables
		for (i = mySelectedTablesList.size() - 1; i >= 0; i--) {
			item = (TableSelectorItem) mySelectedTablesList.elementAt(i);
			// The scan goes from the end, and each entry is checked only against earlier
			// positions. For example, the list S.T, S.U, S.T gives a clone for position 2 and
			// plain column loading for positions 1 and 0.
			if (i > 0 && isDuplicateSchemaTable(item, i)) {
				cloneTable(item);
			} else {
				doGetColumnInfo(item.getFullName());
			}
		}

		// The last list entry becomes the last selected table.
		if (mySelectedTablesList.size() > 0) {
			myLastSelectedTable = (TableSelectorItem) mySelectedTablesList
					.elementAt(mySelectedTablesList.size() - 1);
		}

		// populate selected tables in selectors
		selectedCount = mySelectedTablesList.size();
		if (myReadOnlyFlag) {
			// nothing to do here
		} else {
			if ((myCurrentQueryType == 0)
					|| (myCurrentQueryType == 1)) {
				mySelectTableSelector.setAvailableList(availableItems);
				mySelectTableSelector
						.removePropertyChangeListener(SQLAssistTablesPanel.this);
				mySelectTableSelector.setSelectedList(mySelectedTablesList);
				mySelectTableSelector
						.addPropertyChangeListener(SQLAssistTablesPanel.this);
			} else {
				myNonSelectTableSelector.setAvailableList(availableItems);
				myNonSelectTableSelector
						.removePropertyChangeListener(SQLAssistTablesPanel.this);
				// The non-SELECT selector shows at most one table, so extra entries are cut from
				// the list after the first is shown.
				if (selectedCount == 0) {
					myNonSelectTableSelector.setSelectedItem(null);
				}
				if (selectedCount > 0) {
					myNonSelectTableSelector
							.setSelectedItem((TableSelectorItem) mySelectedTablesList
									.elementAt(0));
					if (selectedCount > 1) {
						// keep just one item in list
						for (i = selectedCount - 1; i > 0; i--) {
							mySelectedTablesList.removeElementAt(i);
						}
					}
				}
				myNonSelectTableSelector
						.addPropertyChangeListener(SQLAssistTablesPanel.this);
			}
		}

		// update tables in join panel
		doRefreshJoinTables();
	}

	/**
	 * Only shows the schema dialog; any change to the table list is left to the dialog.
	 */
	public void processSchemaButton() {
		SQLAssistSchemaDialog dlg = new SQLAssistSchemaDialog(getResource());
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	/**
	 * Compares the table name pattern and table types captured before the dialog with those after
	 * it. Only on a change are the tables cleared and fetched again, through schemas when the
	 * logon supports them, and the selector rebuilt. A retrieval failure goes to handleException,
	 * and the list is still repopulated from whatever was retrieved.
	 */
	public void processTableNamePatternButton() {
		String tableNamePattern = getResource().getQuery()
				.getTableNamePattern();
		String tableTypes = Utilities.arrayToString(getResource().getQuery()
				.getDatabase().getTable_Type());
		SQLAssistTableNamePatternDialog dlg = new SQLAssistTableNamePatternDialog(
				getResource());
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		if (!getResource().getQuery().getTableNamePattern().equals(
				tableNamePattern)
				|| !tableTypes.equals(Utilities.arrayToString(getResource()
						.getQuery().getDatabase().getTable_Type()))) {
			getResource().getQuery().getDatabase().setTables(new Vector());
			try {
				if (getResource().getNotebook().getLogon().getSupportSchema()) {
					getResource().getQuery().getDatabase().retrieveSchemas(
							getResource().getQuery().getSchema(),
							getResource().getQuery().getTableNamePattern());
				} else {
					getResource().getQuery().getDatabase().retrieveTables(
							getResource().getQuery().getSchema(),
							getResource().getQuery().getTableNamePattern());
				}
			} catch (Exception e) {
				getResource().handleException(e);
			}
			populateTables();
		}
	}

	/**
	 * Swaps the item in place so the list order is kept, then moves the new alias onto the table
	 * found under the old alias, or under the full name when the old one had no alias.
	 */
	public void processTableRename(TableSelectorItem oldTable,
			TableSelectorItem newTable) {
		// update in list
		int index = mySelectedTablesList.indexOf(oldTable);
		if (index >= 0) {
			mySelectedTablesList.setElementAt(newTable, index);
		}

		// find old table
		String tableName = oldTable.getAliasName();
		if (tableName.equals("")) {
			tableName = oldTable.getFullName();
		}
		TableObject table = getResource().getQuery().getDatabase().getTable(
				tableName);
		if (table != null) {
			// set new table alias
			table.setCorrelationID(newTable.getAliasName());

			// refresh data screen and join panel tables
			getResource().refresh();
			doRefreshJoinTables();
		}
	}

	/**
	 * Runs the selection work in a SwingWorker: construct loads or clones the table and records
	 * the item, and finished reports the outcome on screen. The 100 ms sleep precedes the work,
	 * and an interruption only shortens it.
	 */
	private void processTableSelection(final TableSelectorItem item) {
		new SwingWorker() {
			public Object construct() {
				Object columnInfo = null;
				try {
					Thread.sleep(100);
				} catch (InterruptedException ire) {
				}
				// The duplicate checks must run before addSelectedItem; once the item is in the
				// list it would match itself and every new table would be cloned.
				if (isDuplicateSchemaTable(item)) {
					columnInfo = new Integer(cloneTable(item));
				} else {
					if (isDuplicateTable(item)) {
						modifyTableCorrelationID(item);
					}
					columnInfo = new Integer(
							doGetColumnInfo(item.getFullName()));
				}

				// add item to selected list maintained by this dialog
				addSelectedItem(item);

				return columnInfo;
			}

			// A count of 0 or less, such as from a table whose columns could not be loaded,
			// produces an error dialog naming the table, but the item stays selected.
			public void finished() {
				setStatus();

				// indicate error if no columns
				int value = ((Integer) getValue()).intValue();
				if (value <= 0) {
					getResource()
							.displayExceptionDialog(
									Utilities
											.getText(
													SQLAssistStrings.TablesNoColumnsMessage,
													new Object[] { item
															.getFullName() }));
				}

				// repaint this panel
				repaint();

				// refresh the other panels
				getResource().refresh();

				doRefreshJoinTables();
			}
		};
	}

	/**
	 * Removes the entry by equality; the join page is refreshed, but the data screen is not.
	 */
	public void processTableUnselection(TableSelectorItem item) {
		mySelectedTablesList.removeElement(item);
		doRefreshJoinTables();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		// A statement type event maps the selector position back to a query type, 0 to 0 and 2 to
		// 3 for example, then reset swaps the selector areas if needed and refresh updates the
		// other pages.
		if (pce.getSource() == myTypeSelector) {
			int selected = ((Integer) pce.getNewValue()).intValue();
			getResource().getQuery().setType(selected == 0 ? 0 : selected + 1);
			reset();
			getResource().refresh();
			return;
		}
		// All other events come from a table selector and are handled according to the query type
		// in effect when the event arrives.
		if ((myCurrentQueryType == 0)
				|| (myCurrentQueryType == 1)) {
			// select table, non-read only or read only
			if (myReadOnlyFlag) {
				if (pce.getPropertyName().equals(
						TableAliasListEditor.getPropertyName())) {
					TableSelectorItem oldItem = (TableSelectorItem) pce
							.getOldValue();
					TableSelectorItem newItem = (TableSelectorItem) pce
							.getNewValue();
					processTableRename(oldItem, newItem);
				}
			} else {
				if (pce.getPropertyName().equals(
						TableNSelector.getSelectionPropertyName())) {
					// Change type 1 is a selection and 2 an unselection, each with the item read
					// back from the selector.
					int changeType = mySelectTableSelector.getLastChangeType();
					if ((changeType == 1)
							|| // selected table
							(changeType == 2)) { // unselected
						// table
						TableSelectorItem lastChangedItem = (TableSelectorItem) mySelectTableSelector
								.getLastChangedItem();
						if (changeType == 1) {
							processTableSelection(lastChangedItem);
						} else {
							processTableUnselection(lastChangedItem);
						}
					} else if (changeType == TableNSelector.RENAMED) { // modified
						// table
						TableSelectorItem lastChangedItem = (TableSelectorItem) mySelectTableSelector
								.getLastChangedItem();
						// For a rename, the new alias is located in the new list and the item at
						// the same index of the old list is taken as the previous version.
						Vector oldList = (Vector) pce.getOldValue();
						Vector newList = (Vector) pce.getNewValue();
						int index = findTable(lastChangedItem.getAliasName(),
								newList);
						if (index != -1) {
							processTableRename((TableSelectorItem) oldList
									.elementAt(index), lastChangedItem);
						}
					}
				}
			}
		} else {
			// non select
			if (pce.getPropertyName().equals(
					TableSelector.getSelectedItemPropertyName())) {
				TableSelectorItem oldItem = (TableSelectorItem) pce
						.getOldValue();
				TableSelectorItem newItem = (TableSelectorItem) pce
						.getNewValue();
				// The non-SELECT selector holds one item, so the old one is dropped from the list
				// before the new one is processed.
				if (oldItem != null) {
					mySelectedTablesList.removeElement(oldItem);
					getResource().refresh();
				}
				if (newItem != null) {
					processTableSelection(newItem);
				}
			}
		}
	}

	/**
	 * Writes the count and one name and alias pair per index, in list order; getProperties reads
	 * only as many entries as the count says, so any higher-indexed entries left in the profile
	 * are ignored.
	 */
	public synchronized void putProperties() {
		// save selected properties to profile
		int size = mySelectedTablesList.size();
		getResource().getProperties().put("102",
				"" + size);
		for (int i = 0; i < size; i++) {
			TableSelectorItem item = (TableSelectorItem) mySelectedTablesList
					.elementAt(i);
			String fullName = item.getFullName();
			String aliasName = item.getAliasName();
			getResource().getProperties().put("103_{0}",
					fullName, new String[] { "" + i });
			getResource().getProperties().put("104_{0}",
					aliasName, new String[] { "" + i });
		}
	}

	/**
	 * Only a change between the SELECT family, types 0 and 1, and the other types rebuilds the
	 * selector areas and repopulates the tables. For example, 0 to 1 just records the new type,
	 * while 0 to 3 swaps in the single-table selector.
	 */
	public void reset() {
		int type = getResource().getQuery().getType();
		if (type != myCurrentQueryType) {
			// true if the previous query type was not a select type
			boolean previousNonSelect = true;
			if ((myCurrentQueryType == 0)
					|| (myCurrentQueryType == 1)) {
				previousNonSelect = false;
			}

			// true if the current query type is not a select type
			boolean currentNonSelect = true;
			if ((type == 0)
					|| (type == 1)) {
				currentNonSelect = false;
			}
			// Must be updated before populateTables runs, since that method picks the selector to
			// fill from this field.
			myCurrentQueryType = type;

			// check if query crosses select query type
			if ((previousNonSelect && !currentNonSelect)
					|| (!previousNonSelect && currentNonSelect)) {
				// currentNonSelect is true for a non-SELECT type, matching the nonSelectType
				// parameter.
				buildInstructionAndTableListAreas(true, currentNonSelect,
						getTablesReadOnly());

				if (currentNonSelect) {
					checkMultiSelect();
				}

				// repopulate tables
				populateTables();
			}
		}
	}

	public void setDisplayDelete(boolean displayDelete) {
		this.displayDelete = displayDelete;
	}

	public void setDisplayInsert(boolean displayInsert) {
		this.displayInsert = displayInsert;
	}

	public void setDisplaySchemaAddButton(boolean displaySchemaAddButton) {
		this.displaySchemaAddButton = displaySchemaAddButton;
	}

	public void setDisplaySchemaTextField(boolean displaySchemaTextField) {
		this.displaySchemaTextField = displaySchemaTextField;
	}

	public void setDisplaySelect(boolean displaySelect) {
		this.displaySelect = displaySelect;
	}

	public void setDisplaySelectUnique(boolean displaySelectUnique) {
		this.displaySelectUnique = displaySelectUnique;
	}

	public void setDisplayStatementType(boolean displayStatementType) {
		this.displayStatementType = displayStatementType;
	}

	public void setDisplayTableRemarks(boolean displayTableRemarks) {
		this.displayTableRemarks = displayTableRemarks;
	}

	public void setDisplayUpdate(boolean displayUpdate) {
		this.displayUpdate = displayUpdate;
	}

	public void setEnableDelete(boolean enableDelete) {
		this.enableDelete = enableDelete;
	}

	public void setEnableInsert(boolean enableInsert) {
		this.enableInsert = enableInsert;
	}

	public void setEnableSelect(boolean enableSelect) {
		this.enableSelect = enableSelect;
	}

	public void setEnableSelectUnique(boolean enableSelectUnique) {
		this.enableSelectUnique = enableSelectUnique;
	}

	public void setEnableUpdate(boolean enableUpdate) {
		this.enableUpdate = enableUpdate;
	}

	public void setSupportRefreshTableList(boolean supportRefreshTableList) {
		this.supportRefreshTableList = supportRefreshTableList;
	}

	public void setSupportTableNamePattern(boolean supportTableNamePattern) {
		this.supportTableNamePattern = supportTableNamePattern;
	}

	/**
	 * build and getProperties choose components by this flag, so it must be set before build runs.
	 */
	public void setTablesReadOnly(boolean readOnlyFlag) {
		myReadOnlyFlag = readOnlyFlag;
	}
}

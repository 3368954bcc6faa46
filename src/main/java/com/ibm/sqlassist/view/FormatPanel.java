/*
 * Builds a Swing panel where the user picks or types a date, time or timestamp format pattern, and
 * returns it in standard code form. Construction reads localized format characters into the FDCode
 * fields and builds three fixed tables of pattern and example rows from them. It then reorders and
 * filters those rows, using space-separated index lists from SQLAssistStrings, into the arrays the
 * table model reads. The combo box sets categoryIndex, which both the model and the row-selection
 * listener use to pick one of the three display arrays. Selecting a row copies its pattern into
 * the text field, and edits to the field fire FORMATSTRING_PROPERTY whenever it switches between
 * empty and non-empty.
 */
package com.ibm.sqlassist.view;

import com.ibm.sqlassist.common.SQLAssistStrings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Implements DocumentListener only for its own format field, so it can report when that field
 * becomes empty or non-empty.
 */
public class FormatPanel extends JPanel implements DocumentListener {

	/**
	 * The name of the property fired by checkFormatText. Its old and new values are Boolean flags
	 * saying whether the field held text, not the format string itself.
	 */
	public static final String FORMATSTRING_PROPERTY =
				"formatstring_property";

	protected static final String categoryString =
		SQLAssistStrings.getText(SQLAssistStrings.FormatDateInputCategory);
	protected static final String formatString =
		SQLAssistStrings.getText(SQLAssistStrings.FormatDateInputFormatString);

	/**
	 * Must match the number of entries the static block puts into categories and the three cases
	 * the table model switches on.
	 */
	protected static final int CATEGORIES = 3;
	protected static final String categories[] = new String[CATEGORIES];

	/**
	 * Index 0 is the input-format border title and index 1 the output-format title; build picks
	 * one from its boolean argument.
	 */
	protected static final String formatNames[] = new String[2];

	/**
	 * Headers for the pattern column (0) and the example column (1). getColumnCount returns this
	 * array's length, which fixes the table at two columns.
	 */
	protected static final String tableColumnNames[] = new String[2];

	// Internal data and value elements for table of format codes
	StringBuffer funcFormat;
	// for Era
	String FDCode_E;
	// for year
	String FDCode_Y;
	String FDCode_YY;
	String FDCode_YYYY;
	// for month of year (numeral)
	String FDCode_M;
	String FDCode_MM;
	// (abbreviated month name)
	String FDCode_MMM;
	// (full month name)
	String FDCode_MMMM;
	// for 'day of month'
	String FDCode_D;
	String FDCode_DD;
	// for 'day in the week'
	String FDCode_d;
	String FDCode_ddd;
	String FDCode_dddd;
	// for hour ( 1 to 24 )
	String FDCode_K;
	String FDCode_KK;
	// for hour ( 0 to 23 )
	String FDCode_H;
	String FDCode_HH;
	// for minute
	String FDCode_m;
	String FDCode_mm;
	// for second
	String FDCode_s;
	String FDCode_ss;
	// for millisecond
	String FDCode_t;
	String FDCode_tt;
	// for day in the year
	String FDCode_N;
	// for day of week in the month
	String FDCode_F;
	// for week in the year
	String FDCode_W;
	// for week in the month
	String FDCode_w;
	// for am/pm
	String FDCode_a;
	// for hour in am/pm
	String FDCode_h;
	String FDCode_hh;
	// for hour in pm
	String FDCode_k;
	// for time zone
	String FDCode_z;
	String FDCode_zzzz;

	/**
	 * Set only by getFormatCodes, and only when the doubled month, day and year codes come out
	 * exactly as MM, DD and YY.
	 */
	boolean defaultFormat=false;

	/**
	 * Array of strings describing the data's format for dates category
	 */
	protected  String dateTableData[][] = new String[33][2];
	/**
	 * Array of strings describing the data's format for times category
	 */
	protected  String timeTableData[][] = new String[12][2];
	/**
	 * Array of strings describing the data's format for timestamps category
	 */
	protected  String timestampTableData[][] = new String[4][2];

	protected JComboBox categoryCB;
	protected JTable formatTable;
	/**
	 * An anonymous model built in buildFormatTable with no rows of its own; it reads whichever
	 * display array categoryIndex selects.
	 */
	protected TableModel model;
	protected JTextField formatText;

	/**
	 * Index of selected category.
	 * Values can be:
	 * 0 - dates
	 * 1 - times
	 * 2 - timestamps
	 */
	protected int categoryIndex = 0;
	/**
	 * The last empty or non-empty state broadcast by checkFormatText. It starts false to match the
	 * empty field, so the first typed character fires a change.
	 */
	protected boolean formatTextHasText = false;
	protected boolean userEnteredText = false;

	/**
	 * input only chooses the border title: true gives the input-format title and false the
	 * output-format title. All else is built the same way.
	 */
	public FormatPanel(boolean input) {
		super();
		build(input);
	}

	/**
	 * returns format for use in the function (eg, "dd/mm/yy")
	 */
	public String getFormatString() {
		// Translates the field first, so the field keeps the translated text after this call, and
		// that setText fires the document listener.
		parseFormatText();
		// Trims only the returned copy; checkFormatText counts blanks as text, so a field of
		// spaces is non-empty there but returns an empty string here.
		return formatText.getText().trim();
	}

	/**
	 * implements DocumentListener.changedUpdate
	 */
	public void changedUpdate(DocumentEvent e)
	{
	}

	/**
	 * implements DocumentListener.insertUpdate
	 */
	public void insertUpdate(DocumentEvent e)
	{
		// Both inserts and removals can flip the field between empty and non-empty, so both
		// re-check it; changedUpdate reports attribute changes only and does nothing.
		checkFormatText();
	}

	/**
	 * implements DocumentListener.removeUpdate
	 */
	public void removeUpdate(DocumentEvent e)
	{
		checkFormatText();
	}

	/**
	 * Stacks the category label, combo box, scrolling table, format label and text field top to
	 * bottom in one column.
	 */
	protected void build(boolean input) {
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		// RELATIVE places each component added below under the previous one in a single column.
		c.gridy = GridBagConstraints.RELATIVE;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.BOTH;

		JLabel categoryText = new JLabel(categoryString);
		// The listeners refer to formatTable, model and formatText only when events fire, so it is
		// enough that all three exist before the panel is shown.
		buildCategoryComboBox();
		buildFormatTable();

		JScrollPane scrollPane = new JScrollPane(formatTable);

		JLabel formatarea = new JLabel(formatString);
		buildFormatTextArea();

		c.insets = new Insets(2,5,2,5);
		add(categoryText, c);
		add(categoryCB, c);

		// Only the table row gets vertical weight, so any extra height on resize goes to the
		// scroll pane.
		c.weighty = 1.0;
		add(scrollPane, c);

		c.weighty = 0.0;
		// The larger top inset sets the format label apart from the table above it.
		c.insets = new Insets(5,5,2,5);
		add(formatarea, c);
		c.insets = new Insets(2,5,2,5);
		add(formatText, c);

		// 0 - input formats, 1 - output formats
		String border = formatNames[(input ? 0 : 1)];
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), border));
	}

	protected void buildCategoryComboBox() {
		categoryCB = new JComboBox();
		for (int i = 0; i < CATEGORIES; i++)
			categoryCB.addItem(categories[i]);
		// A change of selection fires this twice, once to deselect the old item and once to select
		// the new one. Each run only re-reads the selected index, so the repeat is harmless.
		categoryCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				categoryIndex = categoryCB.getSelectedIndex();
				// An event built from just the model means the whole table changed, so the JTable
				// re-reads the row count for the new category.
				formatTable.tableChanged(new TableModelEvent(model));
				// Clears the old row, whose index may not exist in the new category. The selection
				// listener ignores an empty selection, so the text field keeps its current
				// pattern.
				formatTable.getSelectionModel().clearSelection();
			}
		});
	}

	protected void buildFormatTable() {
		// Must run before the populate methods, which concatenate the FDCode fields; if the fields
		// were still null, the rows would contain the text null.
		getFormatCodes();
		// populate data for three tables
		populateDateTable();
		populateTimeTable();
		populateTimestampTable();

		// read the display order of the formats for each category
		String dateOrder = SQLAssistStrings.getText(SQLAssistStrings.FormatDateDateFormatOrder);
		// Each order string is a space-separated list of 1-based row numbers into the matching
		// data array. Its token count sets how many rows that category shows.
		StringTokenizer dateTokens = new StringTokenizer(dateOrder," ",false);
		String timeOrder = SQLAssistStrings.getText(SQLAssistStrings.FormatDateTimeFormatOrder);
		StringTokenizer timeTokens = new StringTokenizer(timeOrder," ",false);
		String tsOrder = SQLAssistStrings.getText(SQLAssistStrings.FormatDateTimestampFormatOrder);
		StringTokenizer tsTokens = new StringTokenizer(tsOrder," ",false);
		int dateCount = dateTokens.countTokens();
		int timeCount = timeTokens.countTokens();
		int tsCount = tsTokens.countTokens();

		//create array for frequently used table
		final String dispDateTable[][] = new String[dateCount][2];
		final String dispTimeTable[][] = new String[timeCount][2];
		final String dispTSTable[][] = new String[tsCount][2];

		for (int orderArrayIndex=0;orderArrayIndex<dateCount;orderArrayIndex++) {
			// For example, a date order of 4 23 puts dateTableData[3] and then dateTableData[22]
			// in display rows 0 and 1. Each token must parse as an integer from 1 to the data
			// array's length, or this throws. A row may be listed twice, and unlisted rows are not
			// shown.
			int i = Integer.parseInt(dateTokens.nextToken())-1;
			dispDateTable[orderArrayIndex][0] = dateTableData[i][0];
			dispDateTable[orderArrayIndex][1] = dateTableData[i][1];
		}
		for (int orderArrayIndex=0;orderArrayIndex<timeCount;orderArrayIndex++) {
			int i = Integer.parseInt(timeTokens.nextToken())-1;
			dispTimeTable[orderArrayIndex][0] = timeTableData[i][0];
			dispTimeTable[orderArrayIndex][1] = timeTableData[i][1];
		}
		for (int orderArrayIndex=0;orderArrayIndex<tsCount;orderArrayIndex++) {
			int i = Integer.parseInt(tsTokens.nextToken())-1;
			dispTSTable[orderArrayIndex][0] = timestampTableData[i][0];
			dispTSTable[orderArrayIndex][1] = timestampTableData[i][1];
		}

		model = new AbstractTableModel() {
			public int getColumnCount() { return tableColumnNames.length; }
			// The row count follows categoryIndex, so changing the category together with the
			// combo listener's tableChanged call is what changes the number of rows shown.
			public int getRowCount() {
				int rc=0;
				switch (categoryIndex) {
				case 0:
					rc = dispDateTable.length;
					break;
				case 1:
					rc = dispTimeTable.length;
					break;
				case 2:
					rc = dispTSTable.length;
					break;
				default:
					break;
				}
				return rc;
			}
			public Object getValueAt(int row, int column) {
				Object rtn=null;
				switch (categoryIndex) {
				case 0:
					rtn = dispDateTable[row][column];
					break;
				case 1:
					rtn = dispTimeTable[row][column];
					break;
				case 2:
					rtn = dispTSTable[row][column];
					break;
				default:
					rtn = dispDateTable[0][1];
				}
				return rtn;

			}

			public String getColumnName(int column)	{ return tableColumnNames[column]; }
		};
		formatTable = new JTable(model);
		// With auto-resize off, the preferred widths set below are kept, and the scroll pane
		// scrolls sideways when the panel is narrower.
		formatTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		formatTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		formatTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			// Copies the pattern column, not the example, of the chosen row into the text field.
			// That setText goes through the document listener and so through checkFormatText.
			// Under single selection, the minimum index is the one selected row.
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				// The selection is empty after a category switch clears it; skipping that case
				// leaves the text field unchanged.
				if (!lsm.isSelectionEmpty()) {
					int minIndex = lsm.getMinSelectionIndex();
					switch (categoryIndex) {
					case 0:
						formatText.setText(dispDateTable[minIndex][0]);
						break;
					case 1:
						formatText.setText(dispTimeTable[minIndex][0]);
						break;
					case 2:
						formatText.setText(dispTSTable[minIndex][0]);
					default:
						break;
					}
				}
			}
		});

		// Column 0 holds patterns and column 1 examples, matching the order of tableColumnNames.
		TableColumn formatColumn = formatTable.getColumnModel().getColumn(0);
		TableColumn exampleColumn = formatTable.getColumnModel().getColumn(1);
		formatColumn.setPreferredWidth(140);
		exampleColumn.setPreferredWidth(180);
	}

	/**
	 * Reads the localized format characters and builds the format codes from them.
	 */
	protected void getFormatCodes() {
		// for Era
		FDCode_E = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharEra);
		// for year
		FDCode_Y = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharYear);
		// Each longer code repeats the localized character. For example, a year character A gives
		// AA here and AAAA on the next line.
		FDCode_YY = FDCode_Y.concat(FDCode_Y);
		FDCode_YYYY = FDCode_YY.concat(FDCode_YY);
		// for month of year (numeral)
		FDCode_M = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharMonth);
		FDCode_MM = FDCode_M.concat(FDCode_M);
		// (abbreviated month name)
		FDCode_MMM = FDCode_MM.concat(FDCode_M);
		// (full month name)
		FDCode_MMMM = FDCode_MM.concat(FDCode_MM);
		// for 'day of month'
		FDCode_D = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharDay);
		FDCode_DD = FDCode_D.concat(FDCode_D);
		// for 'day in the week'
		FDCode_d = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharDayOfWeek);
		// Three copies form the abbreviated weekday code, and the next line adds a fourth for the
		// full weekday name.
		FDCode_ddd = FDCode_d.concat(FDCode_d.concat(FDCode_d));
		FDCode_dddd = FDCode_ddd.concat(FDCode_d);

		// This is United states default date format
		if((FDCode_MM.equals("MM"))&&(FDCode_DD.equals("DD"))&&(FDCode_YY.equals("YY")))
			defaultFormat=true;

		// for hour ( 1 to 24 )
		FDCode_K = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharHour1to24);
		FDCode_KK = FDCode_K.concat(FDCode_K);
		// for hour ( 0 to 23 )
		FDCode_H = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharHour0to23);
		FDCode_HH = FDCode_H.concat(FDCode_H);
		// for minute
		FDCode_m = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharMinute);
		FDCode_mm = FDCode_m.concat(FDCode_m);
		// for second
		FDCode_s = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharSecond);
		FDCode_ss = FDCode_s.concat(FDCode_s);
		// for millisecond
		FDCode_t = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharMillisecond);
		FDCode_tt = FDCode_t.concat(FDCode_t);
		// for day in the year
		FDCode_N = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharDayInYear);
		// for day of week in the month
		FDCode_F = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharDayOfWeekInMonth);
		// for week in the year
		FDCode_W = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharWeekInYear);
		// for week in the month
		FDCode_w = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharWeekInMonth);
		// for am/pm
		FDCode_a = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharAM_PM);
		// for hour in am/pm
		FDCode_h = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharHourInAM);
		FDCode_hh = FDCode_h.concat(FDCode_h);
		// for hour in pm
		FDCode_k = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharHourInPM);
		// for time zone
		FDCode_z = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCharTimeZone);
		// Four copies of the time zone character form the long time zone code.
		FDCode_zzzz = FDCode_z.concat(FDCode_z.concat(FDCode_z.concat(FDCode_z)));
	}

	protected void populateDateTable () {

		// The row index plus one is the number the order strings in buildFormatTable use to pick
		// this row. Patterns come from the localized codes, while the numeric examples are fixed
		// text showing one sample date in each layout.
		dateTableData[0][0] = FDCode_M+"/"+FDCode_D+"/"+FDCode_YY;
		dateTableData[0][1] = "9/1/98";
		dateTableData[1][0] = FDCode_M+"-"+FDCode_D+"-"+FDCode_YY;
		dateTableData[1][1] = "9-1-98";
		dateTableData[2][0] = FDCode_M+"."+FDCode_D+"."+FDCode_YY;
		dateTableData[2][1] = "9.1.98";
		dateTableData[3][0] = FDCode_MM+"/"+FDCode_DD+"/"+FDCode_YY;
		dateTableData[3][1] = "09/01/98";
		dateTableData[4][0] = FDCode_MM+"-"+FDCode_DD+"-"+FDCode_YY;
		dateTableData[4][1] = "09-01-98";
		dateTableData[5][0] = FDCode_MM+"."+FDCode_DD+"."+FDCode_YY;
		dateTableData[5][1] = "09.01.98";
		dateTableData[6][0] = FDCode_MM+"/"+FDCode_DD+"/"+FDCode_YYYY;
		dateTableData[6][1] = "09/01/1998";
		dateTableData[7][0] = FDCode_MM+"-"+FDCode_DD+"-"+FDCode_YYYY;
		dateTableData[7][1] = "09-01-1998";
		dateTableData[8][0] = FDCode_MM+"."+FDCode_DD+"."+FDCode_YYYY;
		dateTableData[8][1] = "09.01.1998";
		dateTableData[9][0] = FDCode_D+"/"+FDCode_M+"/"+FDCode_YY;
		dateTableData[9][1] = "1/9/98";
		dateTableData[10][0] = FDCode_D+"-"+FDCode_M+"-"+FDCode_YY;
		dateTableData[10][1] = "1-9-98";
		dateTableData[11][0] = FDCode_D+"."+FDCode_M+"."+FDCode_YY;
		dateTableData[11][1] = "1.9.98";
		dateTableData[12][0] = FDCode_DD+"/"+FDCode_MM+"/"+FDCode_YY;
		dateTableData[12][1] = "01/09/98";
		dateTableData[13][0] = FDCode_DD+"-"+FDCode_MM+"-"+FDCode_YY;
		dateTableData[13][1] = "01-09-98";
		dateTableData[14][0] = FDCode_DD+"."+FDCode_MM+"."+FDCode_YY;
		dateTableData[14][1] = "01.09.98";
		dateTableData[15][0] = FDCode_DD+"/"+FDCode_MM+"/"+FDCode_YYYY;
		dateTableData[15][1] = "01/09/1998";
		dateTableData[16][0] = FDCode_DD+"-"+FDCode_MM+"-"+FDCode_YYYY;
		dateTableData[16][1] = "01-09-1998";
		dateTableData[17][0] = FDCode_DD+"."+FDCode_MM+"."+FDCode_YYYY;
		dateTableData[17][1] = "01.09.1998";
		dateTableData[18][0] = FDCode_YY+"/"+FDCode_MM+"/"+FDCode_DD;
		dateTableData[18][1] = "98/09/01";
		dateTableData[19][0] = FDCode_YY+"-"+FDCode_MM+"-"+FDCode_DD;
		dateTableData[19][1] = "98-09-01";
		dateTableData[20][0] = FDCode_YY+"."+FDCode_MM+"."+FDCode_DD;
		dateTableData[20][1] = "98.09.01";
		dateTableData[21][0] = FDCode_YYYY+"/"+FDCode_MM+"/"+FDCode_DD;
		dateTableData[21][1] = "1998/09/01";
		dateTableData[22][0] = FDCode_YYYY+"-"+FDCode_MM+"-"+FDCode_DD;
		dateTableData[22][1] = "1998-09-01";
		dateTableData[23][0] = FDCode_YYYY+"."+FDCode_MM+"."+FDCode_DD;
		dateTableData[23][1] = "1998.09.01";
		dateTableData[24][0] = FDCode_MMM+" "+FDCode_D+ ", " +FDCode_YYYY;
		// Rows that show month or weekday names take their example text from SQLAssistStrings,
		// because the names depend on the language.
		dateTableData[24][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateDateExample_25);
		dateTableData[25][0] = FDCode_MMMM+" "+FDCode_D+ ", " +FDCode_YYYY;
		dateTableData[25][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateDateExample_26);
		dateTableData[26][0] = FDCode_ddd+ ", " +FDCode_MMM+" "+FDCode_D+", "+FDCode_YYYY;
		dateTableData[26][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateDateExample_27);
		dateTableData[27][0] = FDCode_dddd+ ", " +FDCode_MMMM+" "+FDCode_D+", "+FDCode_YYYY;
		dateTableData[27][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateDateExample_28);

		dateTableData[28][0] = FDCode_dddd+ ", " +FDCode_MMMM+" "+FDCode_D+", "+FDCode_YYYY+" "+FDCode_E;
		dateTableData[28][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateDateExample_29);

		dateTableData[29][0] = FDCode_dddd+ ", " +FDCode_MMMM+" "+FDCode_D+", "+FDCode_YYYY+" "+FDCode_z;
		dateTableData[29][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateDateExample_30);

		dateTableData[30][0] = FDCode_dddd+ ", " +FDCode_MMMM+" "+FDCode_D+", "+FDCode_YYYY+" "+FDCode_zzzz;
		dateTableData[30][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateDateExample_31);

		// The last two rows take both pattern and example whole from SQLAssistStrings rather than
		// building them from the codes.
		dateTableData[31][0] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateDateFormat_32);
		dateTableData[31][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateDateExample_32);

		dateTableData[32][0] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateDateFormat_33);
		dateTableData[32][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateDateExample_33);

	}

	protected void populateTimeTable() {

		// Rows 0 to 4 pair the am/pm hour code with the am/pm marker. Rows 5 to 9 use the 0 to 23
		// hour code with no marker.
		timeTableData[0][0] = FDCode_h+":"+FDCode_mm+" "+FDCode_a;
		timeTableData[0][1] = "3:59 PM";
		timeTableData[1][0] = FDCode_hh+":"+FDCode_mm+" "+FDCode_a;
		timeTableData[1][1] = "03:59 PM";
		timeTableData[2][0] = FDCode_h+":"+FDCode_mm+":"+FDCode_ss+" "+FDCode_a;
		timeTableData[2][1] = "3:59:59 PM";
		timeTableData[3][0] = FDCode_hh+":"+FDCode_mm+":"+FDCode_ss+" "+FDCode_a;
		timeTableData[3][1] = "03:59:59 PM";
		timeTableData[4][0] = FDCode_hh+":"+FDCode_mm+":"+FDCode_ss+":"+FDCode_tt+" "+FDCode_a;
		timeTableData[4][1] = "03:59:59:00 PM";
		timeTableData[5][0] = FDCode_H+":"+FDCode_mm;
		timeTableData[5][1] = "15:59";
		timeTableData[6][0] = FDCode_HH+":"+FDCode_mm;
		timeTableData[6][1] = "15:59";
		timeTableData[7][0] = FDCode_H+":"+FDCode_mm+":"+FDCode_ss;
		timeTableData[7][1] = "15:59:59";
		timeTableData[8][0] = FDCode_HH+":"+FDCode_mm+":"+FDCode_ss;
		timeTableData[8][1] = "15:59:59";
		timeTableData[9][0] = FDCode_HH+":"+FDCode_mm+":"+FDCode_ss+":"+FDCode_tt;
		timeTableData[9][1] = "15:59:59:00";

		// Rows 10 and 11 take pattern and example whole from SQLAssistStrings.
		timeTableData[10][0] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateTimeFormat_11);
		timeTableData[10][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateTimeExample_11);

		timeTableData[11][0] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateTimeFormat_12);
		timeTableData[11][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateTimeExample_12);

	}

	protected void populateTimestampTable() {

		// Row 0 joins the layouts of date row 3 and time row 3; row 1 joins those of date row 22
		// and time row 8.
		timestampTableData[0][0] = FDCode_MM+"/"+FDCode_DD+"/"+FDCode_YY+" "+FDCode_hh+":"+FDCode_mm+":"+FDCode_ss+" "+FDCode_a;
		timestampTableData[0][1] = "09/01/98 03:59:59 PM";
		timestampTableData[1][0] = FDCode_YYYY+"-"+FDCode_MM+"-"+FDCode_DD+" "+FDCode_HH+":"+FDCode_mm+":"+FDCode_ss;
		timestampTableData[1][1] = "1998-09-01 15:59:59";

		timestampTableData[2][0] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateTimestampFormat_3);
		timestampTableData[2][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateTimestampExample_3);

		timestampTableData[3][0] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateTimestampFormat_4);
		timestampTableData[3][1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateTimestampExample_4);

	}

	protected void buildFormatTextArea() {
		formatText = new JTextField();
		// The panel registers itself, so every edit to the field, whether typed or set by code,
		// goes through insertUpdate or removeUpdate.
		formatText.getDocument().addDocumentListener(this);
	}

	/**
	 * Determines if the format text is empty, and if it is
	 * different from before.  If there has been a change,
	 * the value of the change is broadcast using FORMATSTRING_PROPERTY
	 */
	protected void checkFormatText()
	{
		// For example, replacing a pattern with setText first removes the old text, firing true to
		// false, then inserts the new text, firing false to true. Typing a second character into a
		// non-empty field fires nothing.
		boolean newTextHasText = !(formatText.getText().equals(""));
		if (newTextHasText != formatTextHasText)
		{
			firePropertyChange(FORMATSTRING_PROPERTY,
				new Boolean(formatTextHasText), new Boolean(newTextHasText));
			// Recorded after firing so the event carries the previous state as its old value.
			formatTextHasText = newTextHasText;
		}
	}

	/**
	 * Convert the localized date format to the standard format codes.
	 * Some of the changes:
	 * - replace localized format characters with their standard codes
	 * - keep text between single quotes, wrapped in an extra pair of quotes
	 */
	protected void parseFormatText() {
		String originalText = formatText.getText();
		char origCh;
		int closeQuote;
		if (originalText == null)
			return;

		// The length is only a starting capacity; quoted literals gain two characters each, so the
		// buffer may grow.
		StringBuffer translatedText = new StringBuffer(originalText.length());
		// Each character is compared with the first character of each localized code in a fixed
		// order, and the first match wins. If two codes share a character, the earlier branch
		// decides. Characters that match no code, such as separators, are copied unchanged.
		for (int i=0; i<originalText.length(); i++) {
			origCh = originalText.charAt(i);
			// A quote starts a literal: the text up to the next quote is copied without
			// translation, so code characters inside it survive.
			if (origCh == '\'') {
				closeQuote = originalText.indexOf('\'', i+1);
				if (closeQuote > i) {
					// copy the quoted string, quotes included
					String quotedString = originalText.substring(i, closeQuote+1);
					// For example, 'at' is appended as ''at'', keeping the original quotes inside
					// one added pair.
					translatedText.append('\'').append(quotedString).append('\'');
					// Moves to the closing quote; the loop's increment then steps past it.
					i = closeQuote;
				}
			}
			else if (origCh == FDCode_E.charAt(0))
				translatedText.append('E');
			else if (origCh == FDCode_Y.charAt(0))
				translatedText.append('Y');
			else if (origCh == FDCode_M.charAt(0))
				translatedText.append('M');
			else if (origCh == FDCode_D.charAt(0))
				translatedText.append('D');
			else if (origCh == FDCode_d.charAt(0))
				translatedText.append('d');
			else if (origCh == FDCode_K.charAt(0))
				translatedText.append('K');
			else if (origCh == FDCode_H.charAt(0))
				translatedText.append('H');
			else if (origCh == FDCode_m.charAt(0))
				translatedText.append('m');
			else if (origCh == FDCode_s.charAt(0))
				translatedText.append('s');
			else if (origCh == FDCode_t.charAt(0))
				translatedText.append('t');
			else if (origCh == FDCode_N.charAt(0))
				translatedText.append('N');
			else if (origCh == FDCode_F.charAt(0))
				translatedText.append('F');
			else if (origCh == FDCode_W.charAt(0))
				translatedText.append('W');
			else if (origCh == FDCode_w.charAt(0))
				translatedText.append('w');
			else if (origCh == FDCode_a.charAt(0))
				translatedText.append('a');
			else if (origCh == FDCode_h.charAt(0))
				translatedText.append('h');
			else if (origCh == FDCode_k.charAt(0))
				translatedText.append('k');
			else if (origCh == FDCode_z.charAt(0))
				translatedText.append('z');
			else
				translatedText.append(origCh);
		}
		// Replacing the text fires the document listener, so checkFormatText runs again on the
		// translated text.
		formatText.setText(translatedText.toString());
	}

	static {
		// The static initializers above run first in textual order, so these arrays already exist
		// here. The combo box, the border title and the column headers all read them.
		categories[0] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCategoryDate);
		categories[1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCategoryTime);
		categories[2] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateCategoryDateTime);

		formatNames[0] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateInputFormatArea);
		formatNames[1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateOutputFormatArea);

		tableColumnNames[0] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateInputFormat);
		tableColumnNames[1] = SQLAssistStrings.getText(SQLAssistStrings.FormatDateInputExample);
	}

}

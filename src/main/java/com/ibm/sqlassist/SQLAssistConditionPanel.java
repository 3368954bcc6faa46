package com.ibm.sqlassist;

import com.ibm.db2.tools.common.AssistField;
import com.ibm.db2.tools.common.CommonImageRepository;
import com.ibm.db2.tools.common.event.EditEvent;
import com.ibm.db2.tools.common.event.EditListener;
import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.db2.tools.common.smartx.support.SmartTableModel;
import com.ibm.sqlassist.common.ColumnObject;
import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.common.JoinObject;
import com.ibm.sqlassist.common.ListComponent;
import com.ibm.sqlassist.common.NotebookTabPanelComponent;
import com.ibm.sqlassist.common.SQLAssistPropertiesObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.TableObject;
import com.ibm.sqlassist.common.Utilities;
import com.ibm.sqlassist.common.ValueTextFieldTableCell;
import com.ibm.sqlassist.common.ValueTextFieldTableCellRenderer;
import com.ibm.sqlassist.support.ColumnSelectorItem;
import com.ibm.sqlassist.support.DBIdentifierParser;
import com.ibm.sqlassist.view.AndOrSelector;
import com.ibm.sqlassist.view.ColumnSelector;
import com.ibm.sqlassist.view.ExpressionBuilderDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeSupport;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

public class SQLAssistConditionPanel extends NotebookTabPanelComponent implements ListSelectionListener, ItemListener, ActionListener, DocumentListener, PropertyChangeListener, EditListener, TableModelListener
{
    /**
     * Value type of the table as currently built: "0" no value, "1" one value, "M" many single
     * values, "B" BETWEEN pairs. It starts at "B" because build() creates the three-column table.
     */
    private String          currentValueType       = "B";  //$NON-NLS-1$
    /**
     * Joins a host variable to the LIKE wildcards. buildExpression switches it to " CONCAT " for
     * DB2 and AS400.
     */
    private String          concatOperator         = "||"; //$NON-NLS-1$

    private AndOrSelector       myAndOrSelector;
    private ColumnSelector      myColumnSelector;
    private ListComponent       operatorList;
    private ExpressionBuilderDialog myExpressionBuilder;
    private int             conditionIndex         = 0;   // the index of the condition tab
    private boolean         isValid                = false;  // is this tab complete
    private SmartTable          table;
    private ValueTableModel     dataModel;
    String              cWidths;
    private String          findType;
    private SQLAssistVariableButton variableButton;
    private JButton         valueLookupButton;
    private JButton         clearButton;
    private boolean         enableDistinctTypeSupport = false;
    private JCheckBox       enableDistinctTypeSupportCheckbox = null;
    private boolean         mySelectDistinctEnabled = true;
    private JCheckBox       mySelectDistinctCheckbox = null;
    /**
     * Row count for "M" and "B" tables, saved doubled under property 206.
     */
    private int             maxRows                = 20;   // maximum number of rows in the values table
    /**
     * Only the first character marks typed text as a variable; see ValueTableModel.setValueAt.
     */
    private String          variableCharacters     = ":&@"; //$NON-NLS-1$
    private boolean         displayVariableButton  = false;
    private boolean         referToAsVariable      = true;
    private boolean         upperVariables         = true;
    private VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);
    private boolean         supportVetoVariableOnly = false;

    private JButton         myAddButton;
    private JButton         myAdvancedButton;
    private JTextArea       descriptionTextArea;

    private int             currentType            = 0;
    /**
     * java.sql.Types.OTHER is the value determineCurrentTypeArray uses for no column. Any
     * real column type differs from it, so the first populateOperatorList fills the list.
     */
    private int             lastType               = java.sql.Types.OTHER;
    private String          lastSelectedDatabaseTablesString = "-"; //$NON-NLS-1$
    private String[][]      currentTypeArray;

    public static final String TITLE =              // title of the notebook tab
        SQLAssistStrings.getText(SQLAssistStrings.NotebookConditionsTab);

    /**
     * Holds the three column objects so populateTable can remove and re-add columns 1 and 2.
     */
    private TableColumn[]   tableColumn = new TableColumn[3];

    private boolean         propertiesDoneFlag     = false;     //  have the properties been fetched
    private boolean         refreshFlag            = false;	    //  are we under refresh() control
    private boolean         repopulateValuesTable  = false;     //  do we need to build the object table all over again
    private boolean         listenToTableEvents    = false;     //  allow events to trigger control
    private boolean         supportVariableEntryInConditionValuesField = true;
    /**
     * A one-time permission for variable entry in the values. ValueTableModel honours it and
     * processAddButton clears it.
     */
    private boolean         overrideVariableEntryOption = false;

    //  These vectors must be kept together.
    //  For every variable in the expression there will be an object
    //  in the object list and a varName.  Both vectors will be the same size.
    private Vector          varNames =  new Vector();
    /**
     * varColTypes[i] is the column of the variable named varNames[i]. addHostVarData appends to
     * both vectors and they are always cleared together.
     */
    private Vector          varColTypes  =  new Vector();

    private static final String copyright =
    "Licensed Materials -- Property of IBM\n" + //$NON-NLS-1$
    "(c) Copyright International Business Machines Corporation, 1999.\n" + //$NON-NLS-1$
    "All Rights Reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights -\n" + //$NON-NLS-1$
    "Use, duplication or disclosure restricted by\n" + //$NON-NLS-1$
    "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Constructor SQLAssistConditionPanel.
     * @constructor
     * @param resource                  SQLAssist resource
     */
    public SQLAssistConditionPanel( SQLAssistPanel resource )
    {
        // The default condition index is 1.
        this( resource, 1 );
    }

    /**
     * Constructor SQLAssistConditionPanel.
     * @constructor
     * @param resource                  SQLAssist resource
     * @param index                     condition index
     */
    public SQLAssistConditionPanel( SQLAssistPanel resource, int index )
    {
        // The int array and the getInsertAfterTab entries set below use the same values 0, 1, 3
        // and 4. Entry 2 is left as the superclass set it.
        super( resource, TITLE, new int[] { 0, 1, 3, 4 } );
        conditionIndex = index;

        // set the tab insertion location
        getInsertAfterTab()[0]      = SQLAssistJoinPanel.TITLE;
        getInsertAfterTab()[1]      = SQLAssistJoinPanel.TITLE;
        getInsertAfterTab()[3]      = SQLAssistUpdatePanel.TITLE;
        getInsertAfterTab()[4]      = SQLAssistTablesPanel.TITLE;
    }

    /**
     * actionPerformed
     * All actions come here and are switched to the appropriate routine
     *
     * @param  ActionEvent event     The event that occurred
     */
    public void actionPerformed( ActionEvent event )
    {
        setStatus();       // set system status

        if ( event.getSource().equals( myAddButton ) )
        {
            processAddButton();
        }
        else if ( event.getSource().equals( myAdvancedButton ) )
        {
            processAdvancedButton();
        }
        else if ( event.getSource().equals( mySelectDistinctCheckbox ) )
        {
            processSelectDistinctCheckbox();
        }
        else if ( event.getSource().equals( valueLookupButton ) )
        {
            processValueLookupButton();
        }
        else if ( event.getSource().equals( getVariableButton() ) )
        {
            processVariableButton();
        }
        else if ( event.getSource().equals( clearButton ) )
        {
            processClearButton();
        }
    }

    //  variable arrays/vector together since one is the object and the other the name

    protected void addHostVarData(String varName, ColumnObject column)
    {
        // Appending to both vectors in one place keeps index i of each referring to the same
        // variable.
        varNames.addElement(varName);
        varColTypes.addElement( column );
    }

    /**
     * build
     * This method builds the GUI interface used to query the tables
     */
    public void build()
    {
        // Controls are created and laid out first, then super.build(), getProperties() and
        // registerListeners() run in that order. The action, list and table listeners are attached
        // last.
        JLabel instructionLabel = new JLabel( SQLAssistStrings.getText(SQLAssistStrings.ConditionsPanelInstructions ));

        myAndOrSelector = new AndOrSelector();
        myAndOrSelector.setEnabled( false );

        // setup the class-level images...  keep them out of the static area
        if ( ColumnSelectorItem.getColumnIcon() == null )
        {
            if ( getResource().getApplet() != null )
            {
                try
                {
                    URL tableIconUrl = new URL(getResource().getApplet().getCodeBase(), "images/table.gif"); //$NON-NLS-1$
                    ColumnSelectorItem.setTableIcon( new ImageIcon( tableIconUrl ) );
                    URL columnIconUrl = new URL(getResource().getApplet().getCodeBase(), "images/column.gif"); //$NON-NLS-1$
                    ColumnSelectorItem.setColumnIcon( new ImageIcon( columnIconUrl ) );
                }
                catch (MalformedURLException e) {}
            }
            else
            {
                ColumnSelectorItem.setTableIcon( CommonImageRepository.loadImage("images/table.gif") ); //$NON-NLS-1$
                ColumnSelectorItem.setColumnIcon( CommonImageRepository.loadImage("images/column.gif") ); //$NON-NLS-1$
            }
        }

        myColumnSelector = new ColumnSelector();
        myColumnSelector.setSelectSignificant( true );
        myColumnSelector.setHilightSelection( true );

        operatorList = new ListComponent( false );
        operatorList.singleSelect();
        JScrollPane operatorScrollPane = new JScrollPane( operatorList );
        operatorList.setEnabled(true);

        // Three columns: first value, separator, second value. All three start in place to suit
        // the initial value type "B". populateTable removes columns 1 and 2 for other types and
        // adds them back later.
        String[] columnHeaders = { "", "", "" }; //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
        cWidths = "* XX *"; //$NON-NLS-1$

        dataModel = new ValueTableModel(columnHeaders);
        table = new SmartTable( getResource().getFrame(), dataModel, columnHeaders, cWidths, false);
        table.setDisplayTableHeader(false);

        // The references are taken before any column is removed, since a removed column can no
        // longer be fetched from the column model.
        tableColumn[0] = table.getColumnModel().getColumn(0);
        tableColumn[1] = table.getColumnModel().getColumn(1);
        tableColumn[2] = table.getColumnModel().getColumn(2);
        // The separator column keeps the default renderer.
        tableColumn[0].setCellRenderer( new ValueTextFieldTableCellRenderer() );
        tableColumn[2].setCellRenderer( new ValueTextFieldTableCellRenderer() );
        table.setRequired(false);
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        JScrollPane valueScrollPane = table.getScrollPane();

        // Matches the three-column table. myAddButton does not exist yet, and "B" never touches
        // it.
        setCurrentValueType("B"); //$NON-NLS-1$

        valueLookupButton = new JButton( SQLAssistStrings.getText(SQLAssistStrings.ConditionsFindButton ));
        clearButton = new JButton( SQLAssistStrings.getText( SQLAssistStrings.ConditionsClearVariablesButton ) );
        setVariableButton(new SQLAssistVariableButton( getResource() ));
        // Lookup and Clear stay disabled until populateTable builds a table for a value-taking
        // operator.
        valueLookupButton.setEnabled( false );
        clearButton.setEnabled( false );

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new FlowLayout() );

        //  set the visibility of the value lookup button
        if ( getResource().getQuery().getSupportDynamicSQL() )
        {
            buttonPanel.add( valueLookupButton );
        }
        //  set the visibility of the variable button
        if ( getDisplayVariableButton() )
        {
            buttonPanel.add( getVariableButton() );
        }
        buttonPanel.add( clearButton );

        JPanel valuesPanel = new JPanel();
        valuesPanel.setLayout( new GridBagLayout() );

        GridBagConstraints gridBagConstraints = new GridBagConstraints ();

        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1;
        // A weighty of 20 against 1 for the button row gives the table nearly all spare height.
        gridBagConstraints.weighty = 20;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        valuesPanel.add( valueScrollPane, gridBagConstraints );

        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        valuesPanel.add( buttonPanel, gridBagConstraints );

        JPanel andButtonPanel = new JPanel();
        andButtonPanel.setLayout( new GridBagLayout() );
        gridBagConstraints = new GridBagConstraints ();

        // The area is editable, and getSQL uses its text verbatim, so typed text goes into the
        // WHERE clause as written.
        descriptionTextArea = new JTextArea("", 6, 40); //$NON-NLS-1$
        descriptionTextArea.setLineWrap(false);
        descriptionTextArea.setEditable(true);
        descriptionTextArea.setFont(Font.decode("Monospaced")); //$NON-NLS-1$

        JPanel descriptionPanel = new JPanel();
        descriptionPanel.setLayout( new BorderLayout() );
        JScrollPane descriptionScrollPane = new JScrollPane( descriptionTextArea );
        descriptionScrollPane.setBorder( BorderFactory.createLoweredBevelBorder());
        descriptionPanel.add( descriptionScrollPane, BorderLayout.CENTER );

        // add a listener (all we care about is the text changing)
        descriptionTextArea.getDocument().addDocumentListener(this);

        // create add button and set state
        myAddButton = new JButton( SQLAssistStrings.getText( SQLAssistStrings.ConditionsAddButton ) );
        // Enabled later by resetAddButton once a value row is complete, or by populateTable for
        // operators that need no value.
        myAddButton.setEnabled( false );

        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.weightx = 10;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        andButtonPanel.add( descriptionPanel, gridBagConstraints );

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets( 0, 6, 6, 6 );
        andButtonPanel.add( myAndOrSelector, gridBagConstraints );

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets( 0, 6, 0, 6 );
        andButtonPanel.add( myAddButton, gridBagConstraints );

        // add advanced button (used to open expression builder) to the right of the description
        myAdvancedButton = new JButton( SQLAssistStrings.getText( SQLAssistStrings.ConditionsExprBuilderButton2 ) );
        myAdvancedButton.setEnabled( true );

        // create Select Distinct checkbox and set state
        mySelectDistinctCheckbox = new JCheckBox( SQLAssistStrings.getText( SQLAssistStrings.ConditionsExcludeDuplicateRowsCheckbox ) );
        // Exclude-duplicates applies only to query type 0; refresh() checks again when the type
        // changes.
        if ( getSelectDistinctEnabled() && getResource().getQuery().getType() == 0 )
        {
            mySelectDistinctCheckbox.setVisible( true );
            mySelectDistinctCheckbox.setSelected(getResource().getQuery().getSelectDistinct());
        }
        else
        {
            mySelectDistinctCheckbox.setVisible( false );
        }

        // main panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout( new GridBagLayout());
        gridBagConstraints = new GridBagConstraints ();

        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets( 0, 6, 0, 6 );
        mainPanel.add( instructionLabel, gridBagConstraints );

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        mainPanel.add(Box.createVerticalStrut(6), gridBagConstraints);

        JLabel columnsLabel = new JLabel( SQLAssistStrings.getText(SQLAssistStrings.ConditionsAvailableColumns   ));
        JLabel operatorsLabel = new JLabel( SQLAssistStrings.getText( SQLAssistStrings.ConditionsOperators ));
        JLabel valuesLabel = new JLabel( SQLAssistStrings.getText( SQLAssistStrings.ConditionsValues ));
        columnsLabel.setLabelFor( myColumnSelector );
        operatorsLabel.setLabelFor( operatorScrollPane );
        valuesLabel.setLabelFor( valuesPanel );

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.insets = new Insets( 0, 6, 0, 0 );
        mainPanel.add( columnsLabel, gridBagConstraints );

        gridBagConstraints.gridx = 1;
        mainPanel.add( operatorsLabel, gridBagConstraints );

        gridBagConstraints.gridx = 2;
        gridBagConstraints.insets = new Insets( 0, 0, 0, 6 );
        mainPanel.add( valuesLabel, gridBagConstraints );

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx = 5;
        gridBagConstraints.weighty = 10;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets( 0, 6, 0, 0 );
        mainPanel.add( myColumnSelector, gridBagConstraints );

        gridBagConstraints.gridx = 1;
        gridBagConstraints.weightx = 5;
        mainPanel.add( operatorScrollPane, gridBagConstraints );

        gridBagConstraints.gridx = 2;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        mainPanel.add( valuesPanel, gridBagConstraints );

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.weighty = 0;
        mainPanel.add(Box.createVerticalStrut(6), gridBagConstraints);

        JLabel descriptionLabel = new JLabel( SQLAssistStrings.getText( SQLAssistStrings.ConditionsExpressionArea ));
        descriptionLabel.setLabelFor( descriptionScrollPane );
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets( 0, 6, 0, 0 );
        mainPanel.add( descriptionLabel, gridBagConstraints );

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets( 0, 6, 0, 0 );
        mainPanel.add( andButtonPanel, gridBagConstraints );

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.weighty = 0;
        mainPanel.add(Box.createVerticalStrut(4), gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets( 0, 6, 0, 0 );
        mainPanel.add( mySelectDistinctCheckbox, gridBagConstraints );

        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;

        gridBagConstraints.insets = new Insets( 0, 0, 0, 6 );
        mainPanel.add( myAdvancedButton, gridBagConstraints );

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout( new BorderLayout( 5, 5 ) );
        centerPanel.add( mainPanel, BorderLayout.CENTER );

        setLayout( new BorderLayout( 5, 5 ) );
        add( centerPanel, BorderLayout.CENTER );
        add( new JLabel(), BorderLayout.NORTH );
        add( buildStatusbarPanel(), BorderLayout.SOUTH );
        add( new JLabel(), BorderLayout.EAST );
        add( new JLabel(), BorderLayout.WEST );

        // setup the class-level images...  keep them out of the static area
        if ( ExpressionBuilderDialog.getEntryConfirmButtonIcon() == null )
        {
            // Same one-time static loading as the column icons, here for the expression builder's
            // confirm icon.
            if ( getResource().getApplet() != null )
            {
                try
                {
                    URL checkmarkUrl = new URL(getResource().getApplet().getCodeBase(), "images/check_mark.gif"); //$NON-NLS-1$
                    ExpressionBuilderDialog.setEntryConfirmButtonIcon( new ImageIcon( checkmarkUrl ) );
                }
                catch (MalformedURLException e) {}
            }
            else
            {
                ExpressionBuilderDialog.setEntryConfirmButtonIcon( CommonImageRepository.loadImage("images/check_mark.gif") ); //$NON-NLS-1$
            }
        }

        // super.build() runs before properties are read, so the base panel is in place first.
        super.build();
        // fill the component by reading properties
        getProperties();
        // register the listeners
        registerListeners();
    }

    /**
     * buildCharTypeArray
     * This method defines our default data type arrays as well as
     * whether or not the user can enter up to two values OR more than 2.
     * 
     * @return String[][] type array 
     */
    private String[][] buildCharTypeArray()
    {
        // If it's not the AS400, we have more functions.
        if( getResource().getQuery().getDatabase() != null &&
                !getResource().getQuery().getDatabase().isAS400() )
        {
            // Each row is {word, operator label, label suffix, value type, SQL template}. The
            // operator list shows the label and the suffix joined by a space. Value type "0" takes
            // no value, "1" one value, "M" any number of single values OR-ed together, and "B"
            // value pairs for BETWEEN. In the template, %COL% takes the column reference and %VAL%
            // and %VAL2% take the values. %%VAL%%, %VAL%% and %%VAL% mark the contains,
            // starts-with and ends-with LIKE patterns, and buildExpression fills them with %
            // wildcards. The row position is the operator index saved under property 205, so
            // reordering rows changes what saved designs load. In this list indices 7 to 9 are the
            // three LIKE rows, which valueChanged refers to. This list is reached only with a
            // database that is not AS400; a null database gets the shorter list below.
            return  
            new String [][]
               { 
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsEqualTo), "", "M", "%COL% = %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNotEqualTo), "", "1", "%COL% <> %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsGreater), "", "1", "%COL% > %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsGreaterOrEqual), "", "1", "%COL% >= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsLess), "", "1", "%COL% < %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsLessOrEqual), "", "1", "%COL% <= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsBetween), "", "B", "%COL% between %VAL% and %VAL2%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "", SQLAssistStrings.getText(SQLAssistStrings.OperatorContains), "", "M", "%COL% like %%VAL%%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "", SQLAssistStrings.getText(SQLAssistStrings.OperatorStartsWith), "", "M", "%COL% like %VAL%%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "", SQLAssistStrings.getText(SQLAssistStrings.OperatorEndsWith), "", "M", "%COL% like %%VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNull), "", "0", "%COL% is null" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNotNull), "", "0", "%COL% is not null" } //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                };
        }

        // Otherwise, just do the basic conditions
        return
            new String [][]
               { 
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsEqualTo), "", "M", "%COL% = %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNotEqualTo), "", "1", "%COL% <> %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsGreater), "", "1", "%COL% > %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsGreaterOrEqual), "", "1", "%COL% >= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsLess), "", "1", "%COL% < %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsLessOrEqual), "", "1", "%COL% <= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsBetween), "", "B", "%COL% between %VAL% and %VAL2%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIs), "matching pattern", "M", "%COL% like %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNull), "", "0", "%COL% is null" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
              { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNotNull), "", "0", "%COL% is not null" } //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                };
    }

    /**
     * buildDateTypeArray
     * This method defines our default data type arrays as well as
     * whether or not the user can enter up to two values OR more than 2.
     * 
     * @return String type array
     */
    private String[][] buildDateTypeArray()
    {
            // Same row layout as the character list, with After and Before labels. There are no
            // LIKE rows, so indices 7 and 8 are the null tests.
            return
            new String [][]
               { 
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsEqualTo), "", "M", "%COL%= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNotEqualTo), "", "1", "%COL% <> %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsAfter), "", "1", "%COL% > %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsOnOrAfter), "", "1", "%COL% >= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsBefore), "", "1", "%COL% < %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsOnOrBefore), "", "1", "%COL% <= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsBetween), "", "B", "%COL% between %VAL% and %VAL2%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNull), "", "0", "%COL% is null" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNotNull), "", "0", "%COL% is not null" } //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                };
    }

    /**
     * buildExpression
     * Builds the condition text for the selected column, operator and entered values.
     *
     * @return String   the condition text, values joined with OR
     */
    private String buildExpression()
    {
        // Returns the OR-joined terms for the selected column, the operator and the filled value
        // rows, or "" when nothing qualifies. The caller adds the parentheses and the connector.
        // Example: equal-to on a CHAR column with reference X and literal rows a and b gives " X =
        // 'a' OR  X = 'b'".
        String returnText              = ""; //$NON-NLS-1$
        ColumnObject currentColumn          = getCurrentColumn();
        String tableName               = null;
        String tableQualifier          = null;
        String columnName              = null;
        String columnRef               = null;
        String value2                  = null;
        DatabaseObject dbo                   = null;
        ColumnSelectorItem selcolumn          = null;

        selcolumn = myColumnSelector.getSelectedColumn();
        if ( selcolumn != null )
        {
            dbo = getResource().getQuery().getDatabase();
            // The table id is split into qualifier and name. Only the name and the column go
            // through quoteIdentifier; the qualifier is kept as written. With no qualifier the
            // reference is just name.column.
            String[] identifier = DBIdentifierParser.parseTableId( selcolumn.getTableName() );
            tableQualifier = identifier[ 0 ];
            tableName = dbo.quoteIdentifier( identifier[ 1 ] );
            if ( !tableQualifier.equals("") ) //$NON-NLS-1$
                tableName = tableQualifier + "." + tableName; //$NON-NLS-1$
            columnName = dbo.quoteIdentifier( selcolumn.getName() );
            columnRef = tableName + "." + columnName; //$NON-NLS-1$
        }

        // Precondition: an operator is selected and a type array is set. A selected index of -1 or
        // a null array makes the next line throw.
        int listIndex = getOperatorList().getSelectedIndex();
        int rowCount = 0;


        String ops[] = getCurrentTypeArray()[listIndex];
        // Value type "0" operators take no values, so one term is built from the column alone and
        // the values table is not read.
        if ( ops[3].equals("0") )  //IS NULL or IS NOT NULL
        {
            if (selcolumn != null )
            {
                String operation = Utilities.replaceText( ops[4], "%COL%", columnRef ); //$NON-NLS-1$
                returnText += " " + operation; //$NON-NLS-1$
                returnText += " OR "; //$NON-NLS-1$
            }
        }
        else
        {
            // getResults and getResultsIsVariable filter rows the same way, so an index row means
            // the same row in all three arrays. The arrays are packed: empty table rows are
            // skipped, so row need not equal the table row.
            String values[][] = getResults();
            String vars[][] = getResults();
            boolean varBoolean[][] = getResultsIsVariable();
            // Type "1" uses only the first filled row. "M" and "B" use every filled row, and each
            // row gives one OR term. No filled row gives no term.
            if ( ops[3].equals("1") && values != null ) // keys off only one value //$NON-NLS-1$
                rowCount = 1;
            else
                if ( values == null )
                    rowCount = 0;
                else
                    rowCount = values.length;
            for ( int row=0; row<rowCount; row++ )
            {
                value2 = null;
                String value1 = values[row][0];
                boolean value1IsVariable = varBoolean[row][0];
                boolean value2IsVariable = varBoolean[row][1];
                // Single-value rows carry "" in the second slot, which leaves value2 null so no
                // %VAL2% replacement happens.
                if ( !values[row][1].equals("") )  //$NON-NLS-1$
                    value2 = values[row][1];
                
                // A row becomes a term only when a column is selected and the first value is
                // non-empty. For "B" operators the second value must be non-empty too.
                if ( value1 != null && !value1.equals("") &&  //$NON-NLS-1$
                     ( !ops[3].equals("B") || ( value2 != null && !value2.equals("") ) ) && //$NON-NLS-1$ //$NON-NLS-2$
                     selcolumn != null )
                {
                    String columnString = ""; //$NON-NLS-1$
                    String operation = Utilities.replaceText( ops[4], "%COL%", columnRef ); //$NON-NLS-1$
                    columnString += " "; //$NON-NLS-1$

                    boolean isText = false;
                    // This decides whether literals are quoted. TIME, TIMESTAMP and CHAR values
                    // are always quoted. DATE is quoted unless the template wraps the column in
                    // MONTH(, DAYOFWEEK( or YEAR(, which yield numbers. Every other generic type
                    // is inserted exactly as typed.
                    switch( currentColumn.getGenericData_Type() )
                    {
                        case java.sql.Types.DATE:
                            if ( operation.indexOf("MONTH(") == -1 &&           //$NON-NLS-1$
                                 operation.indexOf("DAYOFWEEK(") == -1 &&       //$NON-NLS-1$
                                 operation.indexOf("YEAR(") == -1 )             //$NON-NLS-1$
                            {
                                isText = true;
                            }
                            break;
                        case java.sql.Types.TIME:
                        case java.sql.Types.TIMESTAMP:
                        case java.sql.Types.CHAR:
                            isText = true;
                            break;
                    }

                    // Specify a general variable here to hold the thing that should be replaced with real values.
                    String replacementVariable = "%VAL%"; //$NON-NLS-1$
                    if ( isText == true )
                    {
                        if ( value1 != null && value1IsVariable == false ) //  Enclose the %VAL% if not a variable
                        {
                            // literal pattern values get their wildcards directly
                            if (currentColumn.getGenericData_Type() == java.sql.Types.CHAR && value1 != null)
                            {
                                // These checks run in this order because "%%VAL%%" also contains
                                // "%%VAL%" and "%VAL%%". Testing a shorter pattern first would
                                // match a contains template and leave a stray % in the SQL.
                                // Example: contains with abc turns "%COL% like %%VAL%%" into "X
                                // like '%abc%'".
                                if (operation.indexOf("%%VAL%%") > -1)  //$NON-NLS-1$
                                {
                                    value1 = "%" + value1 + "%"; //$NON-NLS-1$ //$NON-NLS-2$
                                    replacementVariable = "%%VAL%%";    //$NON-NLS-1$
                                }
                                else if (operation.indexOf("%%VAL%") > -1)  //$NON-NLS-1$
                                {
                                    value1 = "%" + value1; //$NON-NLS-1$
                                    replacementVariable = "%%VAL%";       //$NON-NLS-1$
                                }
                                else if (operation.indexOf("%VAL%%") > -1)  //$NON-NLS-1$
                                {
                                    value1 = value1 + "%"; //$NON-NLS-1$
                                    replacementVariable = "%VAL%%";       //$NON-NLS-1$
                                }
                            }

                            // GRAPHIC and VARGRAPHIC literals get the G prefix, so abc becomes
                            // G'abc'; every other text type becomes 'abc'. The text goes between
                            // the quotes with its single quotes doubled.
                            value1 = value1.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
                            if(!currentColumn.getType_Name().equals("GRAPHIC")&& //$NON-NLS-1$
                                    !currentColumn.getType_Name().equals("VARGRAPHIC")) //$NON-NLS-1$
                                value1 = "'" + value1 + "'"; //$NON-NLS-1$ //$NON-NLS-2$
                            else
                                value1 = "G'" + value1 + "'"; //$NON-NLS-1$ //$NON-NLS-2$
                        }
                        else
                        {
                            //  Variables are combined with the wildcards by concatenation
                            if( getResource().getQuery().getDatabase().isDB2() ||
                            	getResource().getQuery().getDatabase().isAS400() )
                            {
                                // DB2 and AS400 join strings with CONCAT, and every other database
                                // keeps "||". The field is never set back, so once CONCAT is
                                // chosen it stays for later calls on this panel.
                                concatOperator = " CONCAT "; //$NON-NLS-1$
                            }
                            DatabaseObject dbObj = getResource().getQuery().getDatabase();
                            //  Older DB2 for z/OS versions: only pick the placeholder to replace, the variable stays as is
                            if( dbObj.isDB2390() && !dbObj.isV6OrLaterVersion() )
                            {
                                if (currentColumn.getGenericData_Type() == java.sql.Types.CHAR && value1 != null)
                                {
                                    if (operation.indexOf("%%VAL%%") > -1)  //$NON-NLS-1$
                                        replacementVariable = "%%VAL%%";    //$NON-NLS-1$
                                    else if (operation.indexOf("%%VAL%") > -1)  //$NON-NLS-1$
                                        replacementVariable = "%%VAL%";       //$NON-NLS-1$
                                    else if (operation.indexOf("%VAL%%") > -1)  //$NON-NLS-1$
                                        replacementVariable = "%VAL%%";       //$NON-NLS-1$
                                }
                            }
                            else if (currentColumn.getGenericData_Type() == java.sql.Types.CHAR && value1 != null)
                            {
                                // On other databases the wildcards are joined to the variable as
                                // string literals. Example on DB2, contains with :v gives "X like
                                // '%' CONCAT :v CONCAT '%'". On a database using "||" it gives "X
                                // like '%'||:v||'%'".
                                if (operation.indexOf("%%VAL%%") > -1)  //$NON-NLS-1$
                                {
                                    value1 = "'%'" + concatOperator + value1 + concatOperator + "'%'"; //$NON-NLS-1$ //$NON-NLS-2$
                                    replacementVariable = "%%VAL%%";    //$NON-NLS-1$
                                }
                                else if (operation.indexOf("%%VAL%") > -1)  //$NON-NLS-1$
                                {
                                    value1 = "'%'" + concatOperator + value1; //$NON-NLS-1$
                                    replacementVariable = "%%VAL%";       //$NON-NLS-1$
                                }
                                else if (operation.indexOf("%VAL%%") > -1)  //$NON-NLS-1$
                                {
                                    value1 = value1 + concatOperator + "'%'"; //$NON-NLS-1$
                                    replacementVariable = "%VAL%%";       //$NON-NLS-1$
                                }
                            }
                        }
                        
                        // Only BETWEEN templates hold %VAL2%, so the second value gets plain
                        // quoting with no wildcard handling. A variable is left bare.
                        if ( value2 != null && !value2IsVariable)  //  Enclose the %VAL2% if not a variable
                        {
                           value2 = value2.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
                           if(!currentColumn.getType_Name().equals("GRAPHIC")&& //$NON-NLS-1$
                             !currentColumn.getType_Name().equals("VARGRAPHIC")) //$NON-NLS-1$
                                value2 = "'" + value2 + "'"; //$NON-NLS-1$ //$NON-NLS-2$
                            else
                                value2 = "G'" + value2 + "'"; //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }

                    // replacementVariable stays "%VAL%" unless a wildcard template was matched
                    // above. For non-text types the value goes in unquoted.
                    operation = Utilities.replaceText( operation, replacementVariable, value1 );

                    // We found a variable
                    if ( value1IsVariable )
                    {
                        // Where a function such as YEAR() is applied to the column,
                        // the variable type would be taken as INTEGER.
                        String HVvalue1 = vars[row][0];
                        int typeFromQuery = currentColumn.getData_Type();
                        if (  typeFromQuery == java.sql.Types.DATE ||
                        	  typeFromQuery == currentColumn.getGenericData_Type() )
                        {
                            if (  operation.indexOf("MONTH(") > -1 ||  //$NON-NLS-1$
                            	  operation.indexOf("DAYOFWEEK(") > -1 ||  //$NON-NLS-1$
                            	  operation.indexOf("YEAR(") > -1 )  //$NON-NLS-1$
                            {
                                typeFromQuery = java.sql.Types.INTEGER;
                            }                                
                        }
                        
                        //  Each variable is added to a variable vector containing the HV name and the HV type
                        addHostVarData( HVvalue1, getCurrentColumn() );
                    }

                    if ( value2 != null )
                    {
                        operation = Utilities.replaceText( operation, "%VAL2%", value2 ); //$NON-NLS-1$
                        if ( value2IsVariable )
                        {
                            String HVvalue2 = vars[row][1];
                            int typeFromQuery = currentColumn.getData_Type();
                            if (  typeFromQuery == java.sql.Types.DATE ||
                            	  typeFromQuery == currentColumn.getGenericData_Type() )
                            {
                                if (  operation.indexOf("MONTH(") > -1 ||  //$NON-NLS-1$
                                	  operation.indexOf("DAYOFWEEK(") > -1 ||  //$NON-NLS-1$
                                	  operation.indexOf("YEAR(") > -1 )  //$NON-NLS-1$
                                {
                                    typeFromQuery = java.sql.Types.INTEGER;
                                }
                            }
                            // The variable name is the cell text as typed, since vars comes from
                            // getResults. One name and column pair is appended per variable, so a
                            // BETWEEN with two variables adds two pairs.
                            addHostVarData( HVvalue2, getCurrentColumn() );
                        }
                    }
                    // Each term gets one leading space and a trailing " OR ". The last " OR "
                    // (four characters) is cut off below.
                    columnString += operation; 
                    returnText += columnString;
                    returnText += " OR "; //$NON-NLS-1$
                }
            }
        }

        // if we ended up with an OR on the end, ditch it.
        if ( returnText.endsWith(" OR ") ) //$NON-NLS-1$
            returnText = returnText.substring( 0, returnText.length() - 4 );

        return returnText;
    }

    /**
     * buildIntTypeArray
     * This method defines our default data type arrays.
     * @return String [][]  integer type array
     */
    private String [][] buildIntTypeArray()
    {
        // Shared by INTEGER, NUMERIC and BINARY columns. buildExpression inserts these values
        // unquoted.
        return
            new String [][]
               { { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsEqualTo), "", "M", "%COL% = %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNotEqualTo), "", "1", "%COL% <> %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsGreater), "", "1", "%COL% > %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsGreaterOrEqual), "", "1", "%COL% >= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsLess), "", "1", "%COL% < %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsLessOrEqual), "", "1", "%COL% <= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsBetween), "", "B", "%COL% between %VAL% and %VAL2%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNull), "", "0", "%COL% is null" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNotNull), "", "0", "%COL% is not null" } //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                };
    }

    /**
     * buildTimestampTypeArray
     * This method defines our default data type arrays.
     * 
     * @return String[][]   type array
     */
    private String[][] buildTimestampTypeArray()
    {
            // Same nine rows as the time list. buildExpression always quotes these values.
            return
            new String [][]
               { 
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsEqualTo), "", "M", "%COL% = %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNotEqualTo), "", "1", "%COL% <> %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsAfter), "", "1", "%COL% > %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsOnOrAfter), "", "1", "%COL% >= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsBefore), "", "1", "%COL% < %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsOnOrBefore), "", "1", "%COL% <= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsBetween), "", "B", "%COL% between %VAL% and %VAL2%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNull), "", "0", "%COL% is null" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNotNull), "", "0", "%COL% is not null" } //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                };
    }

    /**
     * buildTimeTypeArray
     * This method defines our default data type arrays as well as
     * whether or not the user can enter up to two values OR more than 2.
     * @return String[][] type array
     */
    private String[][] buildTimeTypeArray()
    {
        // Same nine rows as the timestamp list. buildExpression always quotes these values.
        return
            new String [][]
               { 
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsEqualTo), "", "M", "%COL% = %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNotEqualTo), "", "1", "%COL% <> %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsAfter), "", "1", "%COL% > %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsOnOrAfter), "", "1", "%COL% >= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsBefore), "", "1", "%COL% < %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsOnOrBefore), "", "1", "%COL% <= %VAL%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsBetween), "", "B", "%COL% between %VAL% and %VAL2%" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNull), "", "0", "%COL% is null" }, //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                  { "are", SQLAssistStrings.getText(SQLAssistStrings.OperatorIsNotNull), "", "0", "%COL% is not null" } //$NON-NLS-5$ //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
                };
    }

    /**
     * buildWhereJoinSQLText
     * This method builds and returns the SQL text representing the table joins portion
     * of the SQL statement.
     *
     * @return String
     */
    private String buildWhereJoinSQLText()
    {
        // Returns "" when the join panel or its join list is missing, or when no join qualifies.
        if ( getResource().getNotebook().getJoin() == null ||
             getResource().getNotebook().getJoin().getJoins() == null )
             return "";  //$NON-NLS-1$

        JoinObject join;
        String joinText = ""; //$NON-NLS-1$
        String columnText1 = ""; //$NON-NLS-1$
        String columnText2 = ""; //$NON-NLS-1$
        // Works on a copy of the join vector, so changes to the join panel's list during the loop
        // do not shift the indices.
        Vector joins = (Vector)getResource().getNotebook().getJoin().getJoins().clone();
        int joinCount = joins.size();
        if ( joinCount == 0 )
            return "";  //$NON-NLS-1$

        int count = 0;
        
        boolean isOracle = getResource().getQuery().getDatabase().isOracle();
        int joinType;
        
        for ( int i=0; i < joinCount; i++ )
        {
            join = (JoinObject)joins.elementAt( i );
            joinType = join.getJoinType();
            // joins of type 0 go into the WHERE clause; for Oracle all joins do
            if (joinType == 0 || isOracle)
            {   
                // The first qualifying join opens the parenthesis and later ones are preceded by
                // AND. Two joins give "      (\n        A.X = B.Y AND\n        C.Z = D.W\n
                // )".
                if ( ++count > 1 )
                    joinText += " AND";  //$NON-NLS-1$
                else joinText += "      ("; //$NON-NLS-1$
                
                if ( join.getJoinTable1() != null &&
                     join.getJoinTable2() != null &&
                     join.getJoinCol1() != null &&
                     join.getJoinCol2() != null )
                {
                    // Names come from the query's getName, so quoting and qualification follow the
                    // query, not the quoteIdentifier used in buildExpression.
                    columnText1 = getResource().getQuery().getName( join.getJoinTable1().getTable() )
                                                               + "." + getResource().getQuery().getName( join.getJoinCol1() ); //$NON-NLS-1$
                    columnText2 = getResource().getQuery().getName( join.getJoinTable2().getTable() )
                                    + "." + getResource().getQuery().getName( join.getJoinCol2() ); //$NON-NLS-1$

                    joinText += "\n        "  + columnText1; //$NON-NLS-1$
                    
                    // Oracle outer join marker on the first column
                    if( getResource().getQuery().getDatabase().isOracle() && joinType == 2 )
                    {
                        // (+) follows the first column for join type 2 and the second column for
                        // type 1. Type 0 gets no marker.
                        joinText += " (+) "; //$NON-NLS-1$
                    }
                     
                    joinText += " " + join.getJoinOperator() + " " + columnText2; //$NON-NLS-2$ //$NON-NLS-1$
                    
                    // Oracle outer join marker on the second column
                    if( getResource().getQuery().getDatabase().isOracle() && joinType == 1 )
                    {
                        joinText += " (+) "; //$NON-NLS-1$
                    }
                }
            }
        }

        // The parenthesis is closed only if one was opened. The trailing newline is then cut so
        // getSQL controls the line breaks.
        if (count > 0)
            joinText += "\n      )\n";  // Needed to end the thing properly     //$NON-NLS-1$

        // if we ended up with an EOL on the end, ditch it.
        if ( joinText.endsWith("\n") ) //$NON-NLS-1$
            joinText = joinText.substring( 0, joinText.length() - 1 );
        return joinText;
    }

    /**
     * changedUpdate
     * Handle a change event for attributes like fonts and colors
     * Not needed but required method
     *
     * @param  DocumentEvent the event being triggered
     */
    public void changedUpdate( DocumentEvent event )
    {
    }      // needed for DocumentListener


    /**
     * clearValuesTable
     * Blow out the values table
     */
    public void clearValuesTable()
    {
        // Forces populateTable to rebuild even when the value type is unchanged, which drops every
        // entered value.
        repopulateValuesTable = true;
        populateTable();
    }

    /**
     * determineCurrentTypeArray
     * This method sets the type array appropriate for the selected column.
     */
    private void determineCurrentTypeArray()
    {
        // With no column the type becomes java.sql.Types.OTHER and the array null.
        ColumnObject column = getCurrentColumn();

        if ( column == null )
        {
            currentTypeArray = null;
            currentType = java.sql.Types.OTHER;
        }
        else
        {
            currentType = column.getGenericData_Type();
            switch ( currentType )
            {
                // BINARY, NUMERIC and INTEGER share the integer operators. Any generic type not
                // listed gets a null array, which empties the operator list.
                case java.sql.Types.BINARY:
                case java.sql.Types.NUMERIC:
                case java.sql.Types.INTEGER: currentTypeArray = buildIntTypeArray();
                                             break;
                case java.sql.Types.DATE:      currentTypeArray = buildDateTypeArray();
                                               break;
                case java.sql.Types.TIME:      currentTypeArray = buildTimeTypeArray();
                                               break;
                case java.sql.Types.CHAR:    currentTypeArray = buildCharTypeArray();
                                                         break;
                case java.sql.Types.TIMESTAMP: currentTypeArray = buildTimestampTypeArray();
                                               break;
                default:                       currentTypeArray = null;
                                               break;
            }
        }
    }

    /**
     * editHappened
     * This method is called when the SQLAssist Table signals a change in the editing status
     * of the table.
     * 
     * @param   EditEvent   the edit event
     */
    public void editHappened(EditEvent e)
    {
        // Re-checks Add when this panel's table reports an edit.
        if ( e.getSource() == table )
            resetAddButton();
    }

    /**
     * getAddButton
     * Returns the add button
     */
    public javax.swing.JButton getAddButton()
    {
        return myAddButton;
    }

    /**
     * getAdvancedButton
     * Returns the advanced button
     */
    public javax.swing.JButton getAdvancedButton()
    {
        return myAdvancedButton;
    }

    /**
     * getClearButton
     *
     * @return JButton  the clear button
     */
    public JButton getClearButton()
    {
        return clearButton;
    }

    /**
     * getConditionIndex
     *
     * @return int the index of the condition that this belongs to
     */
    public int getConditionIndex()
    {
        return conditionIndex;
    }

    /**
     * getConditionTabs
     * Returns a vector of condition tabs
     */
    public java.util.Vector getConditionTabs()
    {
        Vector allTabs;
        // Filters the notebook's tabs by type, keeping the order of getAllTabs.
        Vector conditionTabs = new Vector();
        NotebookTabPanelComponent tab;

        allTabs = getResource().getNotebook().getAllTabs();

        for (int i = 0; i < allTabs.size(); i++)
        {
            tab = (NotebookTabPanelComponent)allTabs.elementAt( i );
            if ( tab instanceof SQLAssistConditionPanel )
            {
                conditionTabs.addElement(tab);
            }
        }

        return conditionTabs;
    }

    /**
     * getCurrentColumn
     * This method returns the current selected column object.
     *
     * @return ColumnObject column object that is currently selected
     */
    public ColumnObject getCurrentColumn()
    {
        // Null when no column is selected or its table is not found in the database object.
        ColumnObject returnColumn = null;
        TableObject table = null;
        ColumnSelectorItem selCol;

        selCol = myColumnSelector.getSelectedColumn();
        if ( selCol != null )
        {
            String tableName = selCol.getTableName();
            String columnName = selCol.getName();
            table = getResource().getQuery().getDatabase().getTable( tableName );

            if ( table != null )
            {
                returnColumn = table.getColumn( columnName );
            }
        }

        return returnColumn;
    }

    /**
     * getCurrentTable
     * This method returns the current selected table object.
     *
     * @return Table the table that is currently selected
     */
    public TableObject getCurrentTable()
    {
        TableObject returnTable = null;
        ColumnSelectorItem selCol;

        selCol = myColumnSelector.getSelectedColumn();
        if ( selCol != null )
        {
            String tableName = selCol.getTableName();
            returnTable = getResource().getQuery().getDatabase().getTable( tableName );
        }

        return returnTable;
    }

    /**
     * getCurrentTypeArray
     * This method returns the type array for the selected column.
     * 
     * @return String[][]   virtual table that contains the proper operators
     */
    public String [][] getCurrentTypeArray()
    {
        return currentTypeArray;
    }

    /**
     * getCurrentValueType
     * This method returns the current value type.  This is used to determine the number
     * of value entry fields instantiated.
     * 
     * @return String   the current value type
     */
    public String getCurrentValueType()
    {
        return ( currentValueType );
    }

    /**
     * getDisplayVariableButton
     * This method return true or false whether or not the add to host variables button is 
     * displayed at the bottom of the value panel table.
     * 
     * @return boolean   true if the variable button should be displayed
     */
    public boolean getDisplayVariableButton()
    {

        return ( displayVariableButton );
    }

    /**
     * getEnableDistinctTypeSupport
     *
     * @return boolean if support for DISTINCT type is enabled
     */
    public boolean getEnableDistinctTypeSupport()
    {
        return ( enableDistinctTypeSupport );
    }

    /**
     * getEnableDistinctTypeSupportCheckbox
     *
     * @return the checkbox used to determine if Distinct type is used
     */
    public JCheckBox getEnableDistinctTypeSupportCheckbox()
    {
        return ( enableDistinctTypeSupportCheckbox );
    }

    /**
     * getFindType
     *
     * @return String the find type
     */
    public String getFindType()
    {
        return ( this.findType );
    }

    /**
     * getHighestIndex
     * This method returns the highest condition index in use
     *
     * @return int highest condition index
     */
    private int getHighestIndex()
    {
        // Largest condition index among the notebook's condition tabs, or 0 when there are none.
        Vector allTabs = getConditionTabs();
        SQLAssistConditionPanel tab;
        int highestIndex = 0;

        for (int i = 0; i < allTabs.size(); i++)
        {
            tab = (SQLAssistConditionPanel)allTabs.elementAt( i );
            if (tab.getConditionIndex() > highestIndex)
                highestIndex = tab.getConditionIndex();
        }

        return highestIndex;
    }

    /**
     * getIsValid
     * indicates whether the condition panel is in a "valid" state which means that at
     * least 1 condition has successfully been added.
     *
     * @return boolean  true if the condition panel is valid
     */
    public boolean getIsValid()
    {
        return isValid;
    }

    /**
     * getMaxRows
     * This method returns the maximum number of rows in the values table.
     * 
     * @return int  the maximum number of rows in the values table.
     */
    public int getMaxRows()
    {
        return maxRows;
    }

    /**
     * getOperatorList
     * Returns the operator list
     */
    public com.ibm.sqlassist.common.ListComponent getOperatorList()
    {
        return operatorList;
    }

    /**
     * getOverrideVariableEntryOption
     * This method returns the override variable entry capability
     * 
     * @return boolean
     */
    public boolean getOverrideVariableEntryOption()
    {
        return(overrideVariableEntryOption);
    }

    /**
     * getProperties
     * This method retrieves design specific properties that belong to this panel.
     */
    public synchronized void getProperties()
    {
        SQLAssistPanel resource = getResource();
        // Property 212 holds the whole expression area text written by putProperties(). Empty text
        // or a lone newline counts as none.
        String expressionBldr = resource.getProperties().getProperty("212",""); //$NON-NLS-1$ //$NON-NLS-2$

        if (!expressionBldr.equals("") && !expressionBldr.equals("\n") ) //$NON-NLS-1$ //$NON-NLS-2$
        {
            // The saved text already starts with its indent. AND/OR is enabled so the next Add
            // appends with a connector instead of clearing the area.
            descriptionTextArea.setText(expressionBldr); //$NON-NLS-1$
            myAndOrSelector.setEnabled(true);
            // The variables in the text come back with their types, as putProperties() keeps them.
            int variables = Integer.parseInt(resource.getProperties().getProperty("213", "0")); //$NON-NLS-1$ //$NON-NLS-2$
            for (int i = 0; i < variables; i++) {
                String[] index = {""+i}, type = resource.getProperties().getProperty("215_{0}", "", index).split(";", 4); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                String name = resource.getProperties().getProperty("214_{0}", "", index); //$NON-NLS-1$ //$NON-NLS-2$
                addHostVarData(name, new ColumnObject(name, Integer.parseInt(type[0]), type[3], Integer.parseInt(type[1]), Integer.parseInt(type[2]), true, false));
            }
        }
    }

    /**
     * getProperties
     * This method retrieves condition specific settings from the design.  It does not get non-condition specific
     * settings like the expression builder text, that is handled in getProperties()
     *
     * @param int number of this condition used to formulate a property key
     */
    public synchronized void getProperties(int settingsNumber)
    {
        // Property keys, with n the settingsNumber: 201 number of saved conditions, 202_n AND/OR,
        // 203_n table, 204_n column, 205_n operator index, 206_n twice the row limit, 207_n_k
        // value text, 208_n_k 1 for variable or 0 for literal. A row's first value sits at k = row
        // and its second BETWEEN value at k = row + row limit, matching putProperties(int).
        String propertyValue = null;
        String property, allIndex[] = {""+settingsNumber}, indCol[] = {null, null}; //$NON-NLS-1$
        String tableName;
        SQLAssistPropertiesObject props;

        //properties already read or panel not built yet
        if (propertiesDoneFlag || !isBuilt())
            return;


        // Runs once per panel: propertiesDoneFlag is set only after a column was selected and its
        // values loaded. Calls made before build() return without reading.
        SQLAssistPanel resource = getResource();
        props = resource.getProperties();

        // A non-numeric 201 value throws NumberFormatException. n must be below the count, so n =
        // 2 needs a count of at least 3.
        int conditionCount = Integer.parseInt( props.getProperty( "201","0" ) ); //$NON-NLS-1$ //$NON-NLS-2$

        //no condition properties have been set so exit
        if( conditionCount < 1 ||
            settingsNumber > (conditionCount - 1) )
        {
            // build() has registered the listeners already; they are added only once.
            if ( !listenToTableEvents )
                registerListeners();
            return;
        }

        //the AND/OR setting is read but not applied here
        property = "202_{0}"; //$NON-NLS-1$
        propertyValue = props.getProperty( property, "TRUE", allIndex ); //$NON-NLS-1$

        //get and store the proper table selected
        property = "203_{0}"; //$NON-NLS-1$
        propertyValue = props.getProperty( property, "", allIndex ); //$NON-NLS-1$
        tableName = propertyValue;
        lastSelectedDatabaseTablesString= propertyValue;

        //get and store the proper column selected
        property = "204_{0}"; //$NON-NLS-1$
        propertyValue = props.getProperty( property, "", allIndex ); //$NON-NLS-1$
        String columnName = propertyValue;

        // The column list must be filled before the saved column can be selected.
        populateColumnSelector();
        if ( tableName != null && columnName != null )
        {
            myColumnSelector.setSelectedColumn( new ColumnSelectorItem( tableName, columnName ) );
        }

        //build the proper operator list
        DefaultListModel dlm = operatorList.getListModel();

        //get and store the proper operator selected
        //
        // This code builds the selection list.  It works off of the currentTypeArray (see
        // build routine for that style).  Selecting a column causes the currentTypeArray
        // to be set, which will clear the values in the current condition pane.  For this
        // reason, I need to make sure the operator list is populated with the proper 
        // values and inserted into the notebook, then I can read and set the operator and
        // values.
        property = "205_{0}"; //$NON-NLS-1$
        // The operator list must be built from the type array before the saved operator index is
        // selected. The values table must be built before values are written into it.
        if ( myColumnSelector.getSelectedColumn() != null )
        {
            determineCurrentTypeArray();
            if ( currentTypeArray == null )
            {
                operatorList.removeAll();
            }
            else
            {
                int size = currentTypeArray.length;
                operatorList.removeAll();
                for (int i = 0; i < size; i++)
                    dlm.addElement( currentTypeArray[i][1] + " " + currentTypeArray[i][2] ); //$NON-NLS-1$
            }
            lastType = currentType;

            // set the status bar text
            setStatus( resource.getQuery().getDatabase().toString( getCurrentColumn() ) );

            // A non-numeric index throws NumberFormatException, and a negative index leaves the
            // list unselected.
            int operatorIndex = Integer.parseInt( props.getProperty( property, "0", allIndex ) ); //$NON-NLS-1$
            if (dlm.getSize() > 0 &&
                operatorIndex >= 0)
                operatorList.setSelectedIndex( operatorIndex );

            //  If the value type is set, this affects the number of rows that 
            //  are generated below so reset before reading props.
            propertyValue = props.getProperty( "206_{0}", "0", allIndex ); //$NON-NLS-1$ //$NON-NLS-2$
            // 206 holds twice the row limit, so halving restores it: 40 gives 20 rows. A stored 0
            // keeps the current limit.
            int maxValue = Integer.parseInt( propertyValue );
            if ( maxValue > 0 )
                setMaxRows( maxValue / 2 );

            //populate the values table with the restored row limit and get and store the values proper values
            repopulateValuesTable = true;
            populateTable();

            indCol[0] = ""+settingsNumber; //$NON-NLS-1$

            int currentMaxRows = getMaxRows();
            // currentValueType was just set by populateTable, so the number of rows read follows
            // the loaded operator. That is one for "1", none for "0" and the row limit otherwise.
            if (currentValueType.equals("1")) { //$NON-NLS-1$
                currentMaxRows = 1;
            } else if (currentValueType.equals("0")) { //$NON-NLS-1$
                currentMaxRows = 0;
            }
            
            for (int cnt = 0;
                     cnt < currentMaxRows;
                     cnt++)
            {
                indCol[1] = ""+cnt; //$NON-NLS-1$
                property = "207_{0}_{1}"; //$NON-NLS-1$
                String value1 = props.getProperty( property, "", indCol ); //$NON-NLS-1$

                property = "208_{0}_{1}"; //$NON-NLS-1$
                String valueType = props.getProperty( property, "0", indCol ); //$NON-NLS-1$

                // Any 208 value other than "0" marks a variable.
                boolean value1IsVariable = true;
                if( valueType.equals("0") ) //$NON-NLS-1$
                    value1IsVariable = false;
                

                ((ValueTextFieldTableCell)table.getValueAt( cnt, 0 )).setText( value1 );
                ((ValueTextFieldTableCell)table.getValueAt( cnt, 0 )).setVariable( value1IsVariable );

                //  If column 3 exists, fill it with data
                if ( currentValueType.equals("B")) //$NON-NLS-1$
                {
                    // With a row limit of 20, row 3 reads its second value from 207_n_23 and
                    // 208_n_23.
                    indCol[1] = ""+(cnt + getMaxRows()); //$NON-NLS-1$
                    property = "207_{0}_{1}"; //$NON-NLS-1$
                    String value2 = props.getProperty( property, "", indCol ); //$NON-NLS-1$
                    property = "208_{0}_{1}"; //$NON-NLS-1$
                    valueType = props.getProperty( property, "0", indCol ); //$NON-NLS-1$

                    boolean value2IsVariable = true;
                    if( valueType.equals("0") ) //$NON-NLS-1$
                        value2IsVariable = false;
                    

                    ((ValueTextFieldTableCell)table.getValueAt( cnt, 2 )).setText( value2 );
                    ((ValueTextFieldTableCell)table.getValueAt( cnt, 2 )).setVariable( value2IsVariable );
                }
            }
            propertiesDoneFlag = true;

            //register listeners, unless build() has done so
            if ( !listenToTableEvents )
                registerListeners();
        }
    }

    public boolean getReferToAsVariable()
    {
        return ( referToAsVariable );
    }

    /**
     * getResults
     * This method returns a vector of strings which represent the entered values.
     * @return String[][] if fields are not entered, null is returned for that value entered
     */
    private String[][] getResults()
    {
        // Returns null when no row is filled. Otherwise there is one {first, second} pair per
        // filled row, with "" where there is no second cell.
        Vector valueTextFieldTableCells = getValueTextFieldTableCells();

        if ( valueTextFieldTableCells.size() == 0 )
            return null;

        String[][] results = new String[valueTextFieldTableCells.size()][2];
        for ( int i = 0; i < valueTextFieldTableCells.size(); i++ )
        {
            ValueTextFieldTableCell valueTextFieldTableCell1 = null;
            ValueTextFieldTableCell valueTextFieldTableCell2 = null;
            Object[] rowCells = (Object[])valueTextFieldTableCells.elementAt( i );
            if ( rowCells.length == 2 )
                valueTextFieldTableCell2 = (ValueTextFieldTableCell)rowCells[1];
            valueTextFieldTableCell1 = (ValueTextFieldTableCell)rowCells[0];

            String text1 = ""; //$NON-NLS-1$
            String text2 = ""; //$NON-NLS-1$
            if ( valueTextFieldTableCell1 != null )
                text1 = valueTextFieldTableCell1.getText();
            if ( valueTextFieldTableCell2 != null )
                text2 = valueTextFieldTableCell2.getText();

            results[i][0] = text1;
            results[i][1] = text2;
        }

        return results;
    }

    /**
     *  getResultsIsVariable
     *  Walk the array of value objects and place a boolean value
     *  indicating if the value is a host variable.  We must track this
     *  since we have nowhere to store this in the values table.
     *
     */
    private boolean[][] getResultsIsVariable()
    {
        // Uses the same row filter as getResults, so results[i] here describes the same values as
        // getResults()[i]. Rows without a second cell report false.
        Vector valueTextFieldTableCells = getValueTextFieldTableCells();

        if ( valueTextFieldTableCells.size() == 0 )
            return null;

        boolean[][] results = new boolean[valueTextFieldTableCells.size()][2];
        for ( int i = 0; i < valueTextFieldTableCells.size(); i++ )
        {
            ValueTextFieldTableCell valueTextFieldTableCell1 = null;
            ValueTextFieldTableCell valueTextFieldTableCell2 = null;
            Object[] rowCells = (Object[])valueTextFieldTableCells.elementAt( i );
            if ( rowCells.length == 2 )
                valueTextFieldTableCell2 = (ValueTextFieldTableCell)rowCells[1];
            valueTextFieldTableCell1 = (ValueTextFieldTableCell)rowCells[0];

            boolean bool1 = false;
            boolean bool2 = false;
            if ( valueTextFieldTableCell1 != null )
                bool1 = valueTextFieldTableCell1.isVariable();
            if ( valueTextFieldTableCell2 != null )
                bool2 = valueTextFieldTableCell2.isVariable();

            results[i][0] = bool1;
            results[i][1] = bool2;
        }
        return results;
    }

    /**
     * getSelectDistinctEnabled()
     *
     * @return boolean if support for SELECT DISTINCT checkbox is enabled
     */
    public boolean getSelectDistinctEnabled()
    {
        return ( mySelectDistinctEnabled );
    }

    /**
     * getSelectedColumn
     * Returns the column selected
     * @return Object   returns a ColumnSelectorItem
     */
    public ColumnSelectorItem getSelectedColumn()
    {
        return myColumnSelector.getSelectedColumn();
    }

    /**
     * getSQL
     * generate the SQL for the WHERE clause
     *
     * @return String  SQL statement generated from this GUI
     */
    public String getSQL()
    {
        // Builds "\nWHERE\n   (\n" + joins + "\n     AND\n" + "    (" + conditions + ")" + "\n
        // )". Without joins the condition text goes in untrimmed. With neither joins nor
        // conditions, "" is returned and no WHERE is written.
        String sql = ""; //$NON-NLS-1$

        // This part is for join stuff.
        String whereJoinText       = buildWhereJoinSQLText(); // get joins
        String descriptionBoxText  = descriptionTextArea.getText();  // get GUI

        //  Now that the WHERE clause has been built,
        //  incorporate both vectors into the variable
        //  array of the query.
        if( descriptionBoxText.trim() == null ||
       	    descriptionBoxText.trim().length() == 0 )
        {
            // An empty expression area means no variable can be in the clause, so the recorded
            // pairs are dropped.
            varNames.removeAllElements();
            varColTypes.removeAllElements();
        }
        else
        {
	        // While the area holds text, the pairs go to the query on each call. An index with no
	        // matching column entry is skipped.
	        for( int i=0; i<varNames.size(); i++ )
	        {
	            if( i < varColTypes.size() )
	            {
	                getResource().getQuery().addVariable( (String)varNames.elementAt( i ),
	                                                      (ColumnObject)varColTypes.elementAt( i ) );
	            }
	        }
        }

       	sql += whereJoinText;
       	
        //if both join and condition exist add AND in between
        if( descriptionBoxText.trim().length() > 0 &&
            sql.trim().length() > 0 )
        {
            // AND is placed only when both join text and condition text exist.
            sql += "\n     AND"+"\n"; //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Join text filter
        if( ( whereJoinText.trim().length() > 0 ) &&
        	( descriptionBoxText.trim().length() > 0 ) )
        {
            // With joins present, the condition text is trimmed and put in its own parentheses so
            // its ORs do not bind with the join ANDs.
            sql += "    (" +descriptionBoxText.trim()+ ")"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        else
        {
        	sql += descriptionBoxText;
        }

        if( sql.trim().length() == 0 )
        {
        	return "";  //$NON-NLS-1$
        }

        // If the thing ends with a carriage return, remove it.
        if( sql.endsWith( "\n" ) )  //$NON-NLS-1$
        {
        	// Conditions added through Add end in a newline, and one trailing newline is removed
        	// before the closing parenthesis.
        	sql = sql.substring( 0, sql.length()-1 );
        }
        sql = "\nWHERE\n   (\n" +sql+ "\n   )";  //$NON-NLS-2$ //$NON-NLS-1$
        return sql;
    }

    /**
     * getSupportVariableEntryInConditionValuesField
     *
     * @return boolean if the values fields should support variable entry
     */
    public boolean getSupportVariableEntryInConditionValuesField()
    {
        return ( supportVariableEntryInConditionValuesField );
    }

    /**
     * getSupportVetoVariableOnly
     * This property controls whether or not a veto can occur if the variable button
     * has been pressed.  If a variable is not chosen, the veto can occur and no value
     * is set.
     * 
     * @return boolean if veto only applies when adding a variable to a column
     */
    public boolean getSupportVetoVariableOnly()
    {
        return ( supportVetoVariableOnly );
    }

    /**
     * getTable()
     *
     * @return SmartTable  the values table
     */
    public SmartTable getTable()
    {
        return ( table );
    }

    /**
     * getUpperVariables
     * @return boolean  the upper variables setting
     */
    public boolean getUpperVariables()
    {
        return ( upperVariables );
    }

    /**
     * getValueLookupButton
     *
     * @return JButton  value lookup button
     */
    public JButton getValueLookupButton()
    {
        return valueLookupButton;
    }

    /**
     * getValueTextFieldTableCells
     *
     * @return Vector   one Object[] of value cells per filled row
     */
    private Vector getValueTextFieldTableCells()
    {
        // Only complete rows are returned: a non-empty first cell, plus a non-empty third column
        // for "B". Each element is an Object[] of one cell, or two cells for "B".
        Vector results = new Vector();
        int rows = 0;


		// "0" reads no row and "1" only the first, whatever the table holds.
		if(currentValueType.equals("0")) 
		{
			rows = 0;
		} 
		else if(currentValueType.equals("1")) 
		{
			rows = 1;
		} 
		else 
		{
			rows = table.getRowCount();
		}

		for(int i=0; i<rows; i++) 
		{
			boolean isComplete = true;
			// Fresh cells are used where a column is absent; column 2 is read only from a
			// three-column table.
			ValueTextFieldTableCell cell1 = new ValueTextFieldTableCell( getResource(), getCurrentColumn() );
			ValueTextFieldTableCell cell2 = new ValueTextFieldTableCell( getResource(), getCurrentColumn() );

			// An exception while reading a cell is ignored, and the fresh cell is used for that
			// row.
			try 
			{
				int columns = table.getColumnCount();
				if(columns >= 1) 
				{
					cell1 = (ValueTextFieldTableCell)table.getValueAt(i,0);
				}
				if(columns >= 3) 
				{
					cell2 = (ValueTextFieldTableCell)table.getValueAt(i,2);
				}
			} 
			catch(Exception e) 
			{}

			if(cell1 == null) {
				isComplete = false;
			} 
			else if(cell1.getText().equals("")) 
			{ //$NON-NLS-1$
				isComplete = false;
			} 
			else if(currentValueType.equals("B")) 
			{ //$NON-NLS-1$
				if(cell2 == null) 
				{
					isComplete = false;
				} 
				else 
				{
					if(cell2.getText().equals("")) 
					{ //$NON-NLS-1$
						isComplete = false;
					}
				}
			}

			if(isComplete == true) 
			{
				if(currentValueType.equals("B")) 
				{ //$NON-NLS-1$
					results.addElement(new Object[]{cell1, cell2});
				} 
				else 
				{
					results.addElement(new Object[]{cell1});
				}
			}
		}

        return ( results );
    }

    /**
     * getVariableButton()
     *
     * @return SQLAssistVariableButton variable button
     */
    public SQLAssistVariableButton getVariableButton()
    {
        return variableButton;
    }

    /**
     * getVariableCharacters
     * This function returns the variable characters that have been set
     * 
     * @return String    variable characters
     */
    public String getVariableCharacters()
    {

        return ( variableCharacters );
    }


    /**
     * getVetoableChangeSupport
     *
     * @return VetoablechangeSupport
     */
    public VetoableChangeSupport getVetoableChangeSupport()
    {
        return vetoableChangeSupport;
    }

    /**
     * insertUpdate
     * Handle a normal insert update document event
     * Not needed but required method
     *
     * @param  DocumentEvent the event being triggered
     */
    public void insertUpdate( DocumentEvent event )
    {
    }      // needed for DocumentListener


    /**
     * itemStateChanged
     * Handle an item state change
     *
     * @param  ItemEvent event     The event that occurred
     */
    public void itemStateChanged( ItemEvent event ) {
    setStatus(); // update the status text
    }

    /**
     * lostFocus
     * called when panel loses focus
     */
    public void lostFocus()
    {
        // only display dialog if the add button is still enabled, meaning that
        // the user has changed fields on the panel, but hasn't clicked 'add'
        if ( myAddButton.isEnabled() )
        {
            // Add still enabled means values were entered but not added, so the user is warned
            // before leaving the tab.
            getResource().displayMessageDialog(
                SQLAssistStrings.getText(SQLAssistStrings.AddConditionDialogTitle),
                "", //$NON-NLS-1$
                SQLAssistStrings.getText(SQLAssistStrings.AddConditionMessage),
                JOptionPane.WARNING_MESSAGE );
        }
    }

    /**
     * populateColumnSelector
     * Populates the column selector with values from the tables
     */
    public void populateColumnSelector()
    {
        Vector columnSelectorItems = new Vector(); // only need to process this once
        DatabaseObject dbo =  getResource().getQuery().getDatabase();
        String[] selectedTables;
        TableObject table;
        Vector columns;

        if ( dbo == null )
            return ;
        selectedTables = getResource().getNotebook().getTables().getSelectedDatabaseTables();
        if ( selectedTables == null )
            selectedTables = new String[0];

        for ( int i = 0, length = selectedTables.length; i < length; i++ )
        {
            table = dbo.getTable( selectedTables[ i ] );
            columns = table.getColumns();
            for ( int j = 0, size = columns.size(); j < size; j++ )
            {
                ColumnObject col = (ColumnObject)columns.elementAt( j );
                columnSelectorItems.addElement( new ColumnSelectorItem( table.getName(), col.getName() ) );
            }
        }
        myColumnSelector.setAvailableColumns( columnSelectorItems );
        if (columnSelectorItems.size() > 0)
            myColumnSelector.setSelectedColumn( (ColumnSelectorItem)columnSelectorItems.elementAt( 0 ) );
    }

    /**
     * populateOperatorList
     * This method populates the operator list based on what column is currently selected.
     */
    private void populateOperatorList()
    {
        // The list is rebuilt only when the generic type differs from the last one. Moving between
        // two columns of the same type keeps both the list and the chosen operator. On a rebuild
        // the old selection is restored by its label text if the new list has it.
        String previousOperator = (String )operatorList.getSelectedValue();
        determineCurrentTypeArray();
        if  (currentTypeArray == null )
            operatorList.removeAll();
        else if (currentType != lastType )
        {
            operatorList.removeAll();

            for ( int i = 0 ; i < currentTypeArray.length; i++ )
            {
                (operatorList.getListModel()).addElement( currentTypeArray[i][1] + " " + currentTypeArray[i][2]);
            }
            Utilities.select( operatorList, previousOperator );
        }
        // Recorded even when the array is null, so returning to a column of the earlier type
        // rebuilds the list.
        lastType = currentType;

        // set the status bar text
        if ( getCurrentColumn() != null )
        {
            setStatus( getResource().getQuery().getDatabase().toString( getCurrentColumn() ) );
        }
    }

    /**
     * populateTable
     */
    private void populateTable()
    {
        // Rebuilds the values table for the selected operator's value type and sets the buttons to
        // match. Without a type array or a selected operator, the table is emptied and all four
        // buttons are disabled.
        ColumnObject column = getCurrentColumn();

        if ( ( currentTypeArray != null ) && ( operatorList.getSelectedIndex() >= 0 ) )
        {
            String valueType = currentTypeArray[ operatorList.getSelectedIndex() ][ 3 ];

            // repopulateValuesTable forces one rebuild and is reset here. Otherwise an existing
            // table of the same value type is kept with its entered values.
            if (repopulateValuesTable == true)
            {
		repopulateValuesTable = false;
	    }
	    else        //  don't re-create table if not needed
            {
                if ( valueType.equals( currentValueType ) && table.getRowCount() > 0)
                    return;
            }

            // These are the settings for value-taking operators; the "0" branch below reverses
            // them. Add stays disabled until resetAddButton sees a complete row.
            variableButton.setEnabled( true );
            valueLookupButton.setEnabled( true );
            clearButton.setEnabled( true );
            myAddButton.setEnabled( false );

            // The model listener is detached while rows are cleared and added, so these changes do
            // not run resetAddButton. It is attached again at the end, and only after
            // registerListeners has run.
            if (listenToTableEvents == true)  //  disable table events while values table is being built
                dataModel.removeTableModelListener( this );

            dataModel.clear();
            // Columns 1 and 2 are added back when moving into "B" and removed when leaving it;
            // they are the same objects kept in tableColumn. The column count check avoids
            // removing columns that are already gone.
            if ( currentValueType.equals("B") || valueType.equals("B") ) //$NON-NLS-1$ //$NON-NLS-2$
            {
                if ( !currentValueType.equals("B") && valueType.equals("B") ) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    table.addColumn( tableColumn[ 1 ] );
                    table.addColumn( tableColumn[ 2 ] );
                    table.adjustWidths( cWidths );
                }
                else if (currentValueType.equals("B") && !valueType.equals("B") && table.getColumnCount() == 3) //$NON-NLS-1$ //$NON-NLS-2$
                {
                    table.removeColumn( tableColumn[ 1 ] );
                    table.removeColumn( tableColumn[ 2 ] );
                    table.adjustWidths( null );
                }
            }

            // No values are needed, so Add is enabled at once and the table stays empty.
            if ( valueType.equals("0") ) //$NON-NLS-1$
            {
                variableButton.setEnabled( false );
                valueLookupButton.setEnabled( false );
                clearButton.setEnabled( false );
                myAddButton.setEnabled( true );
            }
            else if ( valueType.equals("1") ) //$NON-NLS-1$
            {
                dataModel.addRow( new Object[] { new ValueTextFieldTableCell( getResource(), column ) } );
                setTableCellRequiredStatus( false, 0, 0 );
            }
            else
            {
                // "M" and "B" get getMaxRows() empty rows, and "B" rows carry the separator text
                // in the middle column.
                for ( int i = 0, length = getMaxRows(); i < length; i++ )
                {
                    if ( valueType.equals("M") ) //$NON-NLS-1$
                    {
                        dataModel.addRow( new Object[] { new ValueTextFieldTableCell( getResource(), column ) } );
                        setTableCellRequiredStatus( false, i, 0 );
                    }
                    else
                    {
                        dataModel.addRow( new Object[] { new ValueTextFieldTableCell( getResource(), column ),
                                                     SQLAssistStrings.getText( SQLAssistStrings.ConditionsBetweenSeparator ),
                                                     new ValueTextFieldTableCell( getResource(), column ) } );
                        setTableCellRequiredStatus( false, i, 0 );
                        setTableCellRequiredStatus( false, i, 2 );
                    }
                }
            }
            if (table.getRowCount() > 0)    //  There should always be at least one row but make sure
                table.setRowSelectionInterval( 0, 0 );
            // Updated only after the column checks above, which compare against the previous type.
            currentValueType = valueType;

            //  Only include table listeners after the table build is done
            if (listenToTableEvents == true)
                dataModel.addTableModelListener( this );
        }
        else
        {
            dataModel.clear();
            variableButton.setEnabled( false );
            valueLookupButton.setEnabled( false );
            clearButton.setEnabled( false );
            myAddButton.setEnabled( false );
        }
    }

    /**
     * processAddButton
     * process the add button
     */
    public void processAddButton()
    {
        String expression = ""; //$NON-NLS-1$

        // A disabled AND/OR control means this is the first group. getSelected() 0 is AND and any
        // other value is OR.
        if ( !myAndOrSelector.getEnabled() )
        {
            // first condition: clear the text area and enable the AND/OR control
            descriptionTextArea.setText("");    //$NON-NLS-1$
            myAndOrSelector.setEnabled( true );
            expression = "     ("; //$NON-NLS-1$
        }
        else
            if ( myAndOrSelector.getSelected() == 0 )
            {
                expression = " AND ("; //$NON-NLS-1$
            }
            else
            {
                expression = "  OR ("; //$NON-NLS-1$
            }

        String newExpression = buildExpression();
        if ( newExpression != null && newExpression.length() > 0 )
        {
            // The first Add gives "     ( X = 'a' )\n", and a second with OR appends "  OR ( X =
            // 'b' )\n". All three prefixes are six characters wide, so the groups line up.
            expression += newExpression + " )\n"; //$NON-NLS-1$
            descriptionTextArea.append( expression );
        }
        // The panel is marked valid and the values are cleared even when buildExpression returned
        // nothing.
        setIsValid(true);
        clearValuesTable();
        myAddButton.setEnabled( false );
        // The variable-entry override lasts for one condition only.
        setOverrideVariableEntryOption( false );
    }

    /**
     * processAdvancedButton
     * process the advanced button
     */
    public void processAdvancedButton()
    {
        myExpressionBuilder = new ExpressionBuilderDialog(
                    getResource().getFrame(),
                    getResource().getQuery().getDatabase(), false );

        myExpressionBuilder.setSupportDWCConstants(
        getResource().getQuery().getSupportDWCConstants());
           
	myExpressionBuilder.setSupportFormatDateFunction(
	    getResource().getQuery().getFormatDateFunctionSchema());

        // The dialog starts from the current area text and the same available columns.
        myExpressionBuilder.setValue( descriptionTextArea.getText() );
        myExpressionBuilder.populateColumnSelector( myColumnSelector.getAvailableColumns() );

        myExpressionBuilder.setVisible( true );
        String returnStr = (String)myExpressionBuilder.getValue();
        // A null result or unchanged text leaves the area alone. New text enables AND/OR so later
        // Adds append with a connector.
        if ( returnStr != null && !descriptionTextArea.getText().equals( returnStr ) )
        {
        	descriptionTextArea.setText(returnStr);
        	myAndOrSelector.setEnabled(true);
        }

        // A new dialog is created for each use.
        myExpressionBuilder = null;
    }

    /**
     * processClearButton
     * This method processes the clear button
     */
    private void processClearButton()
    {
        clearValuesTable();
        myAddButton.setEnabled( false );
    }

    /**
     * processSelectDistinctCheckbox
     * process the check box
     */
    public void processSelectDistinctCheckbox()
    {
        getResource().getQuery().setSelectDistinct( mySelectDistinctCheckbox.isSelected() );
    }

    /**
     * processValueLookupButton
     */
    private void processValueLookupButton()
    {
        SQLAssistValueLookupDialog dlg = new SQLAssistValueLookupDialog( getResource(), this );
        dlg.setLocationRelativeTo( this );
        dlg.setVisible( true );
    }

    /**
     * processVariableButton
     * Applies the variable button to the selected value cell, or to the first cell
     * if nothing is selected.
     */
    public void processVariableButton()
    {
        int rowNum = table.getSelectedRow();
        int colNum = table.getSelectedColumn();
        // With no selection, the first cell of the first row is used; with the BETWEEN separator
        // selected, the first cell of its row.
        if ( rowNum == -1 ) rowNum = 0;
        if ( colNum == -1 || colNum == 1 ) colNum = 0;

        ValueTextFieldTableCell cell = (ValueTextFieldTableCell)table.getValueAt( rowNum, colNum );
        if ( cell != null ){
            getVariableButton().process( table, cell, rowNum, colNum );
        }
    }

    /**
     * propertyChange
     * This method handles property change events on the objects that this class is listening to
     *
     * @param  PropertyChangeEvent  property being changed
     */
    public void propertyChange( PropertyChangeEvent event )
    {
        ColumnObject column = null;
        String propertyName = event.getPropertyName();
        // Only selection changes from the column selector act here. The operator list and values
        // table are rebuilt, which drops entered values.
        if (event.getSource() == myColumnSelector )
        {
            if (propertyName != null &&
            propertyName.equals( ColumnSelector.getSelectionPropertyName() ))
                column = getCurrentColumn();
            if ( column != null && !refreshFlag )
            {
                populateOperatorList();
                repopulateValuesTable = true;
                populateTable();    //  Rebuild Value table
            }
        }
    }

    /**
     * putProperties
     * This method saves design specific settings that belong to this panel.
     */
    public synchronized void putProperties()
    {
        SQLAssistPanel resource = getResource();
        String expressionBldr = descriptionTextArea.getText();

        if (expressionBldr != null )
        {
            // Saved verbatim, newlines included.
            resource.getProperties().put("212", expressionBldr); //$NON-NLS-1$
        }
        // The variables of the text: 213 count, 214_i name, 215_i "type;size;scale;type name".
        resource.getProperties().put("213", ""+varNames.size()); //$NON-NLS-1$ //$NON-NLS-2$
        for (int i = 0; i < varNames.size(); i++) {
            ColumnObject column = (ColumnObject) varColTypes.elementAt(i);
            resource.getProperties().put("214_{0}", (String) varNames.elementAt(i), new String[] {""+i}); //$NON-NLS-1$ //$NON-NLS-2$
            resource.getProperties().put("215_{0}", column.getData_Type()+";"+column.getSize()+";"+column.getDecimal_digits()+";"+column.getType_Name(), new String[] {""+i}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        }
    }

    /**
     * putProperties
     * This method saves conditions specific settings that belong to this panel.
     */
    public synchronized void putProperties(int settingsNumber) {
        // Writes the keys read by getProperties(int), plus 209_n for distinct type support, 210_n
        // for the value type and 211_n.
        String property,
               allIndex[] = {""+settingsNumber}, //$NON-NLS-1$
               indCol[] = {null, null};
        SQLAssistPropertiesObject props;
        int rowCount = table.getRowCount();

        boolean parmsButtonUsed = false;

        SQLAssistPanel resource = getResource();
        props = resource.getProperties();

        //set AND/OR operator
        property = "202_{0}"; //$NON-NLS-1$
        // "true" means OR is selected; processAddButton treats 0 as AND.
        props.put(property, ""+(myAndOrSelector.getSelected() == 1), allIndex); //$NON-NLS-1$

        //set the distinct type support setting
        property = "209_{0}"; //$NON-NLS-1$
        // The field stays null unless given through its setter; build() does not create it.
        boolean isDistinctTypeSupport = enableDistinctTypeSupportCheckbox != null && enableDistinctTypeSupportCheckbox.isSelected();
        props.put(property, ""+isDistinctTypeSupport, allIndex); //$NON-NLS-1$

        //set table/column selected
        ColumnSelectorItem sel;
        String tableName, columnName;
        sel = getSelectedColumn();
        // 203_n and 204_n are written only while a column is selected.
        if (sel != null) {
            tableName = sel.getTableName();
            columnName = sel.getName();
            property = "203_{0}"; //$NON-NLS-1$
            props.put(property, ""+tableName, allIndex); //$NON-NLS-1$
            property = "204_{0}"; //$NON-NLS-1$
            props.put(property, ""+columnName, allIndex); //$NON-NLS-1$
        }

        //set operator selected
        property = "205_{0}"; //$NON-NLS-1$
        props.put(property, ""+operatorList.getSelectedIndex(), allIndex); //$NON-NLS-1$
        property = "206_{0}"; //$NON-NLS-1$
        // Stored doubled; getProperties(int) halves it on load.
        props.put(property, ""+(getMaxRows() * 2), allIndex); //$NON-NLS-1$

        //set value type
        property = "210_{0}"; //$NON-NLS-1$
        props.put(property, ""+currentValueType, allIndex); //$NON-NLS-1$
        if( currentValueType.equals("0") ) //$NON-NLS-1$
            parmsButtonUsed = true;

        //set values/types
        indCol[0] = ""+settingsNumber; //$NON-NLS-1$

        for (int cnt = 0;
                 cnt < rowCount;
                 cnt++) {
            boolean saveRow = false;
            boolean isBetween = false;

            ColumnObject col = getCurrentColumn();
            ValueTextFieldTableCell cell1 = new ValueTextFieldTableCell( resource, col );
            ValueTextFieldTableCell cell2 = new ValueTextFieldTableCell( resource, col );

            int colCount = table.getColumnCount();

            cell1 = (ValueTextFieldTableCell)table.getValueAt(cnt,0);
            if( colCount == 3 &&
                table.getValueAt(cnt,2) != null )
                cell2 = (ValueTextFieldTableCell)table.getValueAt(cnt,2);
            
            // Empty rows are skipped, but later rows keep their own index cnt, so a gap in the
            // table comes back as a gap.
            if( cell1 == null ||
                cell1.getText().equals("")) //$NON-NLS-1$
                continue;

            // For "1" and "M" only the first value of a row is saved.
            if  ( (currentValueType.equals("1")) ||  //$NON-NLS-1$
                  (currentValueType.equals("M")) ) { //$NON-NLS-1$
                saveRow = true;
                parmsButtonUsed = true;
            } 
            else if(currentValueType.equals("B") &&  //$NON-NLS-1$
                    cell2 != null &&
                    !cell2.getText().equals(""))  //$NON-NLS-1$
            { 
                saveRow = true;
                isBetween = true;
                parmsButtonUsed = true;
            }

            if( saveRow == true )
            {
                boolean value1IsVariable;
                boolean value2IsVariable;

                value1IsVariable=false;
                value2IsVariable=false;

                if(cell1.isVariable()==true)
               	    value1IsVariable=true;
                indCol[1] = ""+cnt; //$NON-NLS-1$
                property = "207_{0}_{1}"; //$NON-NLS-1$
                props.put(property, cell1.getText(), indCol);

                // value type: 1 for a variable, 0 for a literal
                property = "208_{0}_{1}"; //$NON-NLS-1$
                int valueType = 0;
                if( value1IsVariable == true )
                     valueType = 1;
                props.put(property, ""+valueType,  indCol ); //$NON-NLS-1$

                if (isBetween) {
                	if(cell2.isVariable()==true)
                   		value2IsVariable=true;
                   property = "207_{0}_{1}"; //$NON-NLS-1$
                   // The second value goes at row + row limit: row 3 with limit 20 is saved as
                   // 207_n_23.
                   indCol[1] = ""+(cnt + getMaxRows()); //$NON-NLS-1$
                   props.put(property, cell2.getText(), indCol);
                   property = "208_{0}_{1}"; //$NON-NLS-1$
                   valueType = 0;
                   if( value2IsVariable == true )
                        valueType = 1;
                   props.put(property, ""+valueType, indCol); //$NON-NLS-1$
                }
            }
        }

        // 211_n is written as "false" only when no value row was saved and the type is not "0".
        // Otherwise it is not written.
        if( parmsButtonUsed == false )
        {
            props.put("211_{0}", ""+parmsButtonUsed, //$NON-NLS-1$ //$NON-NLS-2$
                      allIndex);
        }
    }

    /**
     * refresh
     * updates the notebook by gathering data from the connected database, then notifies its children.
     */
    public void refresh()
    {
        // refreshFlag stops propertyChange from rebuilding operators and values while the column
        // list is refilled. It must be cleared at the end.
        refreshFlag = true;

        // update the GUI
        super.refresh();

        //  Remember the selection so it can be restored after repopulating
        ColumnSelectorItem oldSelCol = myColumnSelector.getSelectedColumn();
        // Refilling selects the first column, so the earlier selection is read first and put back
        // if that column is still available.
        populateColumnSelector();
        ColumnSelectorItem selCol = myColumnSelector.getSelectedColumn();
        if (selCol == null)
        {
            descriptionTextArea.setText("");      //  clear the expression field //$NON-NLS-1$
        }
        
        // If the old column is gone, the operator list and values table are rebuilt here, because
        // propertyChange is muted.
        if (oldSelCol != null && myColumnSelector.isAvailableColumn( oldSelCol ) )
            {
                myColumnSelector.setSelectedColumn( oldSelCol );
            }
        else
            {
                populateOperatorList();
                repopulateValuesTable = true;
                populateTable();    //  Rebuild Value table
            }
        if (myColumnSelector.getSelectedColumn() == null)
        {
            myAndOrSelector.setEnabled(false);
        }

        //  set visible/invisible based on query type
        if( getSelectDistinctEnabled() )
        {
            // Exclude-duplicates applies only to query type 0, as in build().
            int queryType = getResource().getQuery().getType();
            if ( queryType == 0 )
                {
                    mySelectDistinctCheckbox.setVisible( true );
                }
            else
                {
                    mySelectDistinctCheckbox.setVisible( false );
                }
        }

        refreshFlag = false;
    }

    /**
     * registerListeners
     * This method registers the listeners that this panel needs
     */
    private void registerListeners() {

        myAndOrSelector.addPropertyChangeListener( this );

        myColumnSelector.addPropertyChangeListener( this );

        operatorList.addListSelectionListener( this );

        valueLookupButton.addActionListener(this);
        clearButton.addActionListener(this);
        getVariableButton().addActionListener(this);

        //  Only include table listeners after the table build is done
        listenToTableEvents = true;
        table.addEditListener( this );
        dataModel.addTableModelListener( this );

        myAddButton.addActionListener( this );
        myAdvancedButton.addActionListener( this );
        mySelectDistinctCheckbox.addActionListener( this );
    }

    /**
     * removeUpdate
     * Handle a normal remove update document event
     *
     * @param  DocumentEvent the event being triggered
     */
    public void removeUpdate( DocumentEvent event )
    {
        // reset the and/or box if no text is inputed to the description text area
        String description = descriptionTextArea.getText()
                                                .trim();
        // Clearing the area drops the recorded variables and disables AND/OR, so the next Add
        // starts a fresh first group. Only removals are handled here; insertUpdate does nothing.
        if (description == null || description.length() == 0)
            {
                //  Clear out any varNames/types since none are in the WHERE clause
                varNames.removeAllElements();
                varColTypes.removeAllElements();

                myAndOrSelector.setEnabled( false );
            }

    }      // needed for DocumentListener


    /**
     * resetAddButton
     * This method re-evaluates the add button based upon the values in the list of value
     * fields.
     */
    protected void resetAddButton()
    {
        // Add is enabled when at least one row holds a complete value: a first value for "1" and
        // "M", or both values in the same row for "B". For "0" the button is left as it is.
        String value1 = "";  //$NON-NLS-1$
        String value2 = "";  //$NON-NLS-1$
        boolean addButtonEnabled = false;

        int numRows = table.getRowCount();
        if ( numRows <=0 ) {
            myAddButton.setEnabled( false );
        } else {
            // The cell being edited has not reached the model yet, so its text is taken from the
            // cell editor.
            int currentRow = table.getEditingRow ();
            String valueType = getCurrentValueType ();
            if  (valueType == "0") //$NON-NLS-1$
                {
                }
            else
                {
                    if ((valueType == "1") || (valueType == "M")) { //$NON-NLS-1$ //$NON-NLS-2$
                        for (int nr=0; nr<numRows; nr++) {
                            if (nr == currentRow) {
                                value1 = (String) table.getCellEditor(nr, 0).getCellEditorValue ();
                            } else {
                                value1 = ( (ValueTextFieldTableCell) table.getValueAt(nr, 0) ).getText();
                            }
                            if (value1 != null && value1.length() > 0) {
                                addButtonEnabled = true;
                                break;
                            }
                        }
                    } else {
                        if (valueType == "B") { //$NON-NLS-1$
                            for (int nr=0; nr<numRows; nr++) {
                                // In "B" the editing column decides which of the two values comes
                                // from the editor.
                                int currentCol = table.getEditingColumn ();
                                if (nr == currentRow) {
                                    if (currentCol == 0) {
                                        value1 = (String) table.getCellEditor(nr, 0).getCellEditorValue ();
                                        value2 = ( (ValueTextFieldTableCell) table.getValueAt(nr, 2) ).getText();
                                    } else {
                                        value1 = ( (ValueTextFieldTableCell) table.getValueAt(nr, 0) ).getText();
                                        value2 = (String) table.getCellEditor(nr, 2).getCellEditorValue ();
                                    }
                                } else {
                                    value1 = ( (ValueTextFieldTableCell) table.getValueAt(nr, 0) ).getText();
                                    value2 = ( (ValueTextFieldTableCell) table.getValueAt(nr, 2) ).getText();
                                }
                                if (value1 != null && value1.length() > 0 &&
                                    value2 != null && value2.length() > 0) {
                                    addButtonEnabled = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (addButtonEnabled) {
                        myAddButton.setEnabled( true );
                    } else {
                        myAddButton.setEnabled( false );
                    }
                }
        }
    }

    /**
     * setClearButton
     * @param JButton   the clear button
     */
    public void setClearButton(JButton clearButton)
    {
        this.clearButton = clearButton;
    }

    /**
     * setConditionIndex
     * @param int the index of the condition tab
     */
    public void setConditionIndex(int conditionIndex)
    {
        this.conditionIndex = conditionIndex;
    }

    /**
     * setCurrentTypeArray
     * @param String[][]    the current virtual column data type array
     */
    public void setCurrentTypeArray(String[][] currentTypeArray)
    {
        this.currentTypeArray = currentTypeArray;
    }

    /**
     * setCurrentValueType
     *
     * @param  String valueType     The type of value. (>, <, Between, etc.)
     */
    public void setCurrentValueType(String valueType)
    {
        // Type "0" needs no values, so Add is enabled at once. This method does not rebuild the
        // table.
        if ( valueType.equals("0") ) //$NON-NLS-1$
        {
            myAddButton.setEnabled(true);
        }

        currentValueType = valueType;
    }

    /**
     * setDisplayVariableButton
     * This method sets whether or not the add TO HOST variables button is
     * visible at the bottom of the value panel table.
     * @param boolean   if true, variable button is visible
     */
    public void setDisplayVariableButton( boolean value )
    {
        displayVariableButton = value;
    }

    /**
     * setEnableDistinctTypeSupport
     * @param boolean if support for DISTINCT type is enabled
     */
    public void setEnableDistinctTypeSupport(boolean enableDistinctTypeSupport)
    {
        this.enableDistinctTypeSupport = enableDistinctTypeSupport;
    }

    /**
     * setEnableDistinctTypeSupportCheckbox
     * @param JCheckbox the checkbox that is used if distinct support is enabled
     */
    public void setEnableDistinctTypeSupportCheckbox(JCheckBox enableDistinctTypeSupportCheckbox)
    {
        this.enableDistinctTypeSupportCheckbox = enableDistinctTypeSupportCheckbox;
    }

    /**
     * setFindType
     * @param String       the find type
     */
    public void setFindType(String findType)
    {
        this.findType = findType;
    }

    /**
     * setIsValid
     * sets the valid state of the condition panel.
     * @param  boolean   valid state
     */
    public void setIsValid( boolean valid )
    {
        isValid = valid;
    }

    /**
     * setMaxRows
     * This method sets the maximum number of rows in the values table.
     * 
     * @param maxRows   the maximum number of rows in the values table
     * 
     */
    public void setMaxRows(int maxRows)
    {
        this.maxRows = maxRows;
    }

    /**
     * setOperatorList
     * @param ListComponent the operator list
     */
    public void setOperatorList(com.ibm.sqlassist.common.ListComponent operatorList)
    {
        this.operatorList = operatorList;
    }

    /**
     * setOverrideVariableEntryOption
     * This method sets the supporting variable entry capability
     * 
     * @param boolean
     */
    public void setOverrideVariableEntryOption(boolean override)
    {
        this.overrideVariableEntryOption = override;
    }

    /**
     * setReferToAsVariable
     * @param boolean referToAsVariable
     */
    public void setReferToAsVariable(boolean value)
    {
        this.referToAsVariable = value;
    }

    /**
     * setSelectDistinctEnabled()
     * @param boolean if support for SELECT DISTINCT checkbox is enabled
     */
    public void setSelectDistinctEnabled(boolean selectDistinct)
    {
        this.mySelectDistinctEnabled = selectDistinct;
    }

    /**
     * setSupportVariableEntryInConditionValuesField
     * @param boolean supportVariableEntryInConditionValuesField
     */
    public void setSupportVariableEntryInConditionValuesField(boolean value)
    {
        this.supportVariableEntryInConditionValuesField = value;
    }

    /**
     * setSupportVetoVariableOnly
     * @param boolean supportVetoVariableOnly
     */
    public void setSupportVetoVariableOnly(boolean value)
    {
        this.supportVetoVariableOnly = value;
    }

    /**
     * setTable
     *
     * @param  SmartTable   the values table
     */
    public void setTable(SmartTable table)
    {
        this.table = table;
    }

    /**
     * setTableCellRequiredStatus
     * Sets the required state of the editing component of a cell if it is an AssistField.
     * 
     * @param boolean required
     * @param int row
     * @param int column
     */
    protected void setTableCellRequiredStatus(boolean required, int row, int column)
    {
        // Only AssistField editors carry a required state; other editors are left alone.
        JComponent component = table.getEditingComponent(row, column);

        if ( component instanceof AssistField )
        {
            ((AssistField)component).setRequired(required);
        }
    }


    /**
     * setUpperVariables
     * @param  boolean
     */
    public void setUpperVariables(boolean upper)
    {
        this.upperVariables = upper;
    }

    /**
     * setValueLookupButton
     *
     * @param  JButton button
     */
    public void setValueLookupButton(JButton valueLookupButton)
    {
        this.valueLookupButton = valueLookupButton;
    }

    /**
     * setVariableButton
     *
     * @param  SQLAssistVariableButton button
     */
    public void setVariableButton(SQLAssistVariableButton variableButton)
    {
        this.variableButton = variableButton;
    }

    /**
     * setVariableCharacters
     * Sets the characters that mark a value as a variable.
     *
     * @param  String characters
     */
    public void setVariableCharacters( String value )
    {
        this.variableCharacters = value;
    }

    /**
     * setVetoableChangeSupport
     *
     * @param  VetoableChangeSupport support
     */
    public void setVetoableChangeSupport(VetoableChangeSupport vetoableChangeSupport)
    {
        this.vetoableChangeSupport = vetoableChangeSupport;
    }

    /**
     * tableChanged
     * @param event Table model event
     */
    public void tableChanged(TableModelEvent e)
    {
        // Re-checks Add after each change to this panel's values model.
        if (e.getSource() == dataModel)
            resetAddButton();
    }

    /**
     * valueChanged
     * Handle a list selection change event
     *
     * @param  ListSelectionEvent the event that occurred
     */
    public void valueChanged( ListSelectionEvent event )
    {
        Object source = event.getSource();
        DatabaseObject databaseObj = getResource().getQuery().getDatabase();

        // Ignore failures while the panel is not fully set up
        try
        {
            // Only the operator list drives this handler.
            if ( !event.getSource().equals( operatorList ) )
            {
                return;
            }

            if( event.getLastIndex() == -1 ) return;

            DefaultListSelectionModel lsm = ( (ListComponent)source ).getListSelectionModel();

            // Runs on every selection event, adjusting ones included. populateTable returns early
            // when the value type and rows are unchanged. It runs first, since it enables the
            // variable button for each value-taking operator.
            populateTable();

            // Older DB2 for z/OS versions: no variable button for operators 7 to 9
            if( event.getValueIsAdjusting() == false &&
                databaseObj.isDB2390() == true &&
                databaseObj.isV6OrLaterVersion() == false )
            {
                // Indices 7 to 9 are list positions, not operators. For character columns on
                // databases other than AS400 they are the contains, starts-with and ends-with
                // rows. On this database version buildExpression inserts a variable for these
                // without wildcards.
                if( lsm.isSelectedIndex( 7 ) == false &&
                    lsm.isSelectedIndex( 8 ) == false &&
                    lsm.isSelectedIndex( 9 ) == false )
                {
                    // as populateTable set the lookup button for this operator
                    variableButton.setEnabled( valueLookupButton.isEnabled() );
                }
                else
                {
                    variableButton.setEnabled( false );
                }
            }
        }
        catch( Exception ex )
        {
            // Any exception ends the handler without touching the table.
            return;
        }
    }

    /**
     * ValueTableModel
     * Table model whose value columns hold ValueTextFieldTableCell objects.
     */
    class ValueTableModel extends SmartTableModel 
    {
        /**
         * Columns 0 and 2 hold ValueTextFieldTableCell objects and column 1 holds the BETWEEN
         * separator text. A typed string updates the existing cell instead of replacing it, so the
         * cell keeps its column and variable flag.
         */
        public ValueTableModel(String[] columnHeadings) 
        {
            super(columnHeadings);
        }

        public Object getValueAt(int row, int column) 
        {
            // Reads straight from the row vector, so the stored cell object itself is returned and
            // callers change values through it.
            return ((Vector) dataVector.elementAt(row)).elementAt(column);
        }

        public void setValueAt(Object value, int row, int column) 
        {
            ValueTextFieldTableCell cell = null;

            if( column != 1 )
            {
                cell = (ValueTextFieldTableCell)table.getValueAt(row,column);
                if (value instanceof String) 
                {
                    // Variable detection reads the settings of the notebook's condition panel
                    // through getCondition(), not this instance's fields. Only the first of its
                    // variable characters is used. Example with ":&@": ":cust" becomes a variable,
                    // while "cust" and "&cust" stay literals.
                    String variableCharacter = getResource().getNotebook().getCondition().getVariableCharacters();
                    if (variableCharacter != null &&
                        variableCharacter.length() > 0) 
                    {
                        variableCharacter = variableCharacter.substring(0,1);
                    }
    
                    // Either the panel-wide support flag or this panel's override allows variable
                    // entry. processAddButton clears the override after each Add.
                    boolean supportVariableEntry = getResource().getNotebook().getCondition().getSupportVariableEntryInConditionValuesField();
                    boolean overrideVariableEntry = getOverrideVariableEntryOption();
    
                    if( ( supportVariableEntry == true || overrideVariableEntry == true) && 
    		   (value != null) && ((String)value).startsWith(variableCharacter)) 
    		{
                        cell.setVariable(true);
                    } 
                    else 
                    {
                        cell.setVariable(false);
                    }
    
                    cell.setText((String) value);
                    fireTableCellUpdated(row, column);
                }
    
                else if (value instanceof ValueTextFieldTableCell) 
                {
                    super.setValueAt(value, row, column);
                }
            }
            else 
            {
                // Column 1 values and whole cell objects are stored as given. Any other object set
                // into a value column is dropped.
                super.setValueAt(value, row, column);
            }
        }

        public Class getColumnClass(int columnIndex) 
        {
            return super.getColumnClass(columnIndex);
        }

        public boolean isCellEditable(int rowIndex, int colIndex) 
        {
            // The separator column is read-only.
            if( colIndex == 1 )
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }
}

/*
 * Builds the text of an expression by inserting pieces at the caret of an edit area: column
 * references from a column selector, operator labels from buttons, function calls completed in a
 * FunctionArgumentsDialog, typed constants, and an optional FORMATDATE call. Every insertion goes
 * through insertText, which adds a separating blank when needed. actionPerformed dispatches on the
 * event source: OK stores the area's text as the value and Cancel stores null, and both dispose
 * the dialog. The database object chooses the function list and quotes the parts of column
 * references; the list given to populateColumnSelector is also the one processFunction offers as
 * arguments.
 */
package com.ibm.sqlassist.view;

import com.ibm.db2.tools.common.support.EllipsisDialog;
import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.support.ColumnSelectorItem;
import com.ibm.sqlassist.support.DBIdentifierParser;
import com.ibm.sqlassist.support.FunctionSignatures;
import com.ibm.sqlassist.support.FunctionSignatures390;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * ExpressionBuilderDialog edits an SQL expression from columns, operators, functions and
 * constants. It builds a column expression (true) or a search condition (false), which also
 * offers the comparison and logical operators. It is modal; getValue() gives the text after OK
 * and null after Cancel.
 */
public class ExpressionBuilderDialog extends EllipsisDialog implements ActionListener, PropertyChangeListener
{
   /**
    * Each operator becomes a button whose label is inserted as it is, through the last branch of
    * actionPerformed.
    */
   protected static final String[] classArithmeticOperators = { "+", "-", "*", "/", "||", "(", ")" };
   /**
    * Offered only when building a search condition.
    */
   protected static final String[] classConditionOperators =
      { "=", "<>", "<", ">", "<=", ">=", "AND", "OR", "NOT", "LIKE", "IN", "BETWEEN", "IS", "NULL" };

   // the check mark of the button that confirms a typed constant
   private static ImageIcon classEntryConfirmButtonIcon;

   private DatabaseObject myDatabase;
   private boolean myColumnExpressionFlag;
   /**
    * Stored and returned only.
    */
   private boolean mySupportDWCConstantsFlag;
   /**
    * Prefix of the FORMATDATE call; null keeps the format date button hidden.
    */
   private String myFormatDateFunctionSchema;
   /**
    * Starts empty so processFunction works even before populateColumnSelector is called.
    */
   private Vector myColumns = new Vector();

   protected JTextArea myExpressionArea;
   protected ColumnSelector myColumnSelector;
   protected JList myFunctionList;
   protected JTextField myConstantField;
   protected JButton myConstantButton;
   protected JButton myFormatDateButton;
   protected JButton okButton;
   protected JButton cancelButton;

   /////////////////
   // CONSTRUCTORS
   /////////////////

   public ExpressionBuilderDialog( Frame owner, DatabaseObject database, boolean columnExpression )
   {
      super( owner, SQLAssistStrings.getText( SQLAssistStrings.ExpressionBuilderTitle ) );
      myDatabase = database;
      // Both fields must be set before build, which reads the flag to choose operators and the
      // database to choose the function list.
      myColumnExpressionFlag = columnExpression;
      build();
   }

   //////////////////////////
   // PUBLIC METHODS
   //////////////////////////

   public static ImageIcon getEntryConfirmButtonIcon()
   {
      // Shared by all dialogs and read once in build, so it must be set before a dialog is
      // constructed to show on its constant button.
      return classEntryConfirmButtonIcon;
   }

   public static void setEntryConfirmButtonIcon( ImageIcon icon )
   {
      classEntryConfirmButtonIcon = icon;
   }

   // puts the text in the edit area
   public void setValue( Object value )
   {
      super.setValue( value );
      // Guards the case where this runs before build has created the area.
      if ( myExpressionArea != null )
         myExpressionArea.setText( (value == null) ? "" : value.toString() );
   }

   public void setValue( String value )
   {
      // The cast picks the Object overload instead of calling this method again.
      setValue( (Object) value );
   }

   // the columns (ColumnSelectorItem's) offered; null for none
   public void populateColumnSelector( Vector columns )
   {
      // The same list feeds the selector and, later, the function arguments.
      myColumns = (columns == null) ? new Vector() : columns;
      myColumnSelector.setAvailableColumns( myColumns );
   }

   public void setSupportDWCConstants( boolean support )
   {
      mySupportDWCConstantsFlag = support;
   }

   public boolean getSupportDWCConstants()
   {
      return mySupportDWCConstantsFlag;
   }

   // the schema of the format date function; null turns it off
   public void setSupportFormatDateFunction( String schema )
   {
      myFormatDateFunctionSchema = schema;
      // processFormatDate prefixes the call with this schema, so the button is hidden whenever the
      // schema is null.
      myFormatDateButton.setVisible( schema != null );
   }

   public void actionPerformed( ActionEvent event )
   {
      Object source = event.getSource();
      if ( source == okButton )
      {
         // The text is stored exactly as it stands, even when empty.
         super.setValue( myExpressionArea.getText() );
         dispose();
      }
      else if ( source == cancelButton )
      {
         super.setValue( null );
         dispose();
      }
      else if ( source == myConstantButton || source == myConstantField )
      {
         // Enter in the field and the confirm button both insert the constant, then clear the
         // field for the next one.
         insertText( myConstantField.getText() );
         myConstantField.setText( "" );
      }
      else if ( source == myFormatDateButton )
         processFormatDate();
      else if ( source instanceof JButton )
         insertText( ((JButton) source).getText() );
   }

   // a double-click in the column selector inserts the column
   public void propertyChange( PropertyChangeEvent event )
   {
      // Any property change from the selector leads here; nothing is inserted while no column is
      // selected.
      ColumnSelectorItem column = myColumnSelector.getSelectedColumn();
      if ( column != null )
         insertText( getColumnReference( column ) );
   }

   ///////////////////////
   // PROTECTED METHODS
   ///////////////////////

   protected void build()
   {
      myExpressionArea = new JTextArea( 6, 50 );
      myExpressionArea.setLineWrap( true );
      JPanel expressionPanel = new JPanel( new BorderLayout( 0, 2 ) );
      expressionPanel.add( new JLabel( SQLAssistStrings.getText( SQLAssistStrings.ExpressionBuilderExpression ) ),
                           BorderLayout.NORTH );
      expressionPanel.add( new JScrollPane( myExpressionArea ), BorderLayout.CENTER );

      // columns
      myColumnSelector = new ColumnSelector();
      myColumnSelector.setSelectSignificant( false );
      myColumnSelector.addPropertyChangeListener( this );
      JPanel columnsPanel = new JPanel( new BorderLayout( 0, 2 ) );
      columnsPanel.add( new JLabel( SQLAssistStrings.getText( SQLAssistStrings.ConditionsAvailableColumns ) ),
                        BorderLayout.NORTH );
      columnsPanel.add( myColumnSelector, BorderLayout.CENTER );

      // operators
      JPanel operatorButtons = new JPanel( new GridLayout( 0, 3, 2, 2 ) );
      // Arithmetic operators are always offered; the comparison and logical ones are added only
      // for a search condition.
      addOperatorButtons( operatorButtons, classArithmeticOperators );
      if ( !myColumnExpressionFlag )
         addOperatorButtons( operatorButtons, classConditionOperators );
      JPanel operatorsPanel = new JPanel( new BorderLayout( 0, 2 ) );
      operatorsPanel.add( new JLabel( SQLAssistStrings.getText( SQLAssistStrings.ConditionsOperators ) ),
                          BorderLayout.NORTH );
      operatorsPanel.add( operatorButtons, BorderLayout.CENTER );

      // functions
      myFunctionList = new JList( is390() ? FunctionSignatures390.getFunctionNames()
                                          : FunctionSignatures.getFunctionNames() );
      myFunctionList.addMouseListener( new MouseAdapter()
      {
         public void mouseClicked( MouseEvent e )
         {
            // Only a double-click on an actual entry opens the arguments dialog.
            if ( e.getClickCount() > 1 && myFunctionList.getSelectedValue() != null )
               processFunction( (String) myFunctionList.getSelectedValue() );
         }
      } );
      JPanel functionsPanel = new JPanel( new BorderLayout( 0, 2 ) );
      functionsPanel.add( new JLabel( SQLAssistStrings.getText( SQLAssistStrings.ExpressionBuilderFunctions ) ),
                          BorderLayout.NORTH );
      functionsPanel.add( new JScrollPane( myFunctionList ), BorderLayout.CENTER );

      // Columns, operators and functions side by side in three equal columns.
      JPanel choicesPanel = new JPanel( new GridLayout( 1, 3, 10, 0 ) );
      choicesPanel.add( columnsPanel );
      choicesPanel.add( operatorsPanel );
      choicesPanel.add( functionsPanel );

      // constant entry and format date
      myConstantField = new JTextField( 20 );
      // Enter in the field fires this listener.
      myConstantField.addActionListener( this );
      // the check mark may be a blank placeholder, so the button also carries its text
      myConstantButton = new JButton( SQLAssistStrings.getText( SQLAssistStrings.CommonOKButton ), getEntryConfirmButtonIcon() );
      myConstantButton.addActionListener( this );
      myFormatDateButton = new JButton( SQLAssistStrings.getText( SQLAssistStrings.ExpressionBuilderFormatDate ) );
      myFormatDateButton.addActionListener( this );
      // Shown later by setSupportFormatDateFunction when a schema is given.
      myFormatDateButton.setVisible( false );
      JPanel constantPanel = new JPanel( new BorderLayout( 5, 0 ) );
      constantPanel.add( new JLabel( SQLAssistStrings.getText( SQLAssistStrings.ExpressionBuilderConstant ) ),
                         BorderLayout.WEST );
      constantPanel.add( myConstantField, BorderLayout.CENTER );
      JPanel constantButtons = new JPanel( new BorderLayout( 10, 0 ) );
      constantButtons.add( myConstantButton, BorderLayout.WEST );
      constantButtons.add( myFormatDateButton, BorderLayout.EAST );
      constantPanel.add( constantButtons, BorderLayout.EAST );

      JPanel centerPanel = new JPanel( new BorderLayout( 0, 10 ) );
      centerPanel.add( expressionPanel, BorderLayout.NORTH );
      centerPanel.add( choicesPanel, BorderLayout.CENTER );
      centerPanel.add( constantPanel, BorderLayout.SOUTH );

      // OK and Cancel at the bottom right
      okButton = new JButton( SQLAssistStrings.getText( SQLAssistStrings.CommonOKButton ) );
      cancelButton = new JButton( SQLAssistStrings.getText( SQLAssistStrings.CommonCancelButton ) );
      okButton.addActionListener( this );
      cancelButton.addActionListener( this );
      // The center content above OK and Cancel at the bottom right, with a 10 pixel margin.
      ButtonArea.layoutDialog( this, centerPanel, okButton, cancelButton );
      // Enter anywhere else in the dialog presses OK.
      getRootPane().setDefaultButton( okButton );
      setSize( 720, 480 );
      setLocationRelativeTo( getOwner() );
   }

   protected void addOperatorButtons( JPanel panel, String[] operators )
   {
      for ( int i = 0; i < operators.length; i++ )
      {
         JButton button = new JButton( operators[i] );
         // Narrow margins keep long labels such as BETWEEN compact in the three-column grid.
         button.setMargin( new Insets( 2, 2, 2, 2 ) );
         button.addActionListener( this );
         panel.add( button );
      }
   }

   // puts the text at the caret, with a blank between it and the text before
   protected void insertText( String text )
   {
      // Null or empty text leaves the area and the focus unchanged.
      if ( text == null || text.length() == 0 )
         return;
      int caret = myExpressionArea.getCaretPosition();
      // A blank is added only before the text, never after it: with "A.X" and the caret at 3,
      // inserting "+" gives "A.X +", while after "A.X " no blank is added.
      if ( caret > 0 && !Character.isWhitespace( myExpressionArea.getText().charAt( caret - 1 ) ) )
         text = " " + text;
      myExpressionArea.insert( text, caret );
      // Focus returns to the area so the user can keep typing at the caret.
      myExpressionArea.requestFocusInWindow();
   }

   // the column as the statement names it: qualifier as written, table and column quoted
   protected String getColumnReference( ColumnSelectorItem column )
   {
      // Without a database, or for a calculated column, the item's own expression is used
      // unchanged.
      if ( myDatabase == null || column.isCalculatedColumn() )
         return column.getColumnExpression();
      // The first element is the qualifier and the second the table name; only the table name is
      // quoted.
      String[] identifier = DBIdentifierParser.parseTableId( column.getTableName() );
      String tableName = myDatabase.quoteIdentifier( identifier[1] );
      // An empty qualifier gives just quotedTable.quotedColumn; otherwise
      // qualifier.quotedTable.quotedColumn.
      if ( !identifier[0].equals("") )
         tableName = identifier[0] + "." + tableName;
      return tableName + "." + myDatabase.quoteIdentifier( column.getName() );
   }

   protected boolean is390()
   {
      // False when there is no database.
      return myDatabase != null && myDatabase.isDB2390();
   }

   // asks for the function's arguments and inserts the call
   protected void processFunction( String functionName )
   {
      // Copies the columns so each table column is wrapped in an item whose text is its full
      // reference, while calculated columns pass unchanged.
      Vector columns = new Vector( myColumns.size() );
      for ( int i = 0; i < myColumns.size(); i++ )
      {
         ColumnSelectorItem column = (ColumnSelectorItem) myColumns.elementAt(i);
         if ( column.isCalculatedColumn() )
            columns.addElement( column );
         else
            columns.addElement( new ColumnSelectorItem( column.getTableName(), column.getName() )
            {
               // the combos of the arguments dialog put this text in the call
               public String toString()
               {
                  return getColumnReference( this );
               }
            } );
      }
      // The last argument is 1 for a DB2 390 database and 0 otherwise.
      FunctionArgumentsDialog dialog = new FunctionArgumentsDialog( (Frame) getOwner(), functionName, columns,
                                                                    is390() ? 1 : 0, myDatabase );
      dialog.setLocationRelativeTo( this );
      dialog.setVisible( true );
      // Whatever the dialog returns is inserted; null or empty inserts nothing.
      insertText( dialog.getParameters() );
   }

   // asks for the input and output formats and inserts schema.FORMATDATE(column, 'in', 'out')
   protected void processFormatDate()
   {
      final FormatPanel inputPanel = new FormatPanel( true );
      final FormatPanel outputPanel = new FormatPanel( false );
      // A modal JDialog, so setVisible below blocks until one of the buttons disposes it.
      final JDialog dialog = new JDialog( this, myFormatDateButton.getText(), true );
      final JButton ok = new JButton( SQLAssistStrings.getText( SQLAssistStrings.CommonOKButton ) );
      JButton cancel = new JButton( SQLAssistStrings.getText( SQLAssistStrings.CommonCancelButton ) );
      // One-element arrays let the anonymous listeners write to these final locals.
      final boolean[] okPressed = { false };
      // whether the input and the output format have text
      final boolean[] hasText = { false, false };
      // OK stays disabled until both formats have text.
      ok.setEnabled( false );
      PropertyChangeListener formatListener = new PropertyChangeListener()
      {
         public void propertyChange( PropertyChangeEvent e )
         {
            // The event's new value is a Boolean; the input panel sets slot 0 and the output panel
            // slot 1.
            hasText[ (e.getSource() == inputPanel) ? 0 : 1 ] = ((Boolean) e.getNewValue()).booleanValue();
            ok.setEnabled( hasText[0] && hasText[1] );
         }
      };
      inputPanel.addPropertyChangeListener( FormatPanel.FORMATSTRING_PROPERTY, formatListener );
      outputPanel.addPropertyChangeListener( FormatPanel.FORMATSTRING_PROPERTY, formatListener );
      ActionListener buttonListener = new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            // Only OK sets true; Cancel, or closing the window, leaves it false, so nothing is
            // inserted.
            okPressed[0] = (e.getSource() == ok);
            dialog.dispose();
         }
      };
      ok.addActionListener( buttonListener );
      cancel.addActionListener( buttonListener );

      JPanel formats = new JPanel( new GridLayout( 1, 2, 10, 0 ) );
      formats.add( inputPanel );
      formats.add( outputPanel );
      ButtonArea.layoutDialog( dialog, formats, ok, cancel );
      // The dialog takes the size of its content.
      dialog.pack();
      dialog.setLocationRelativeTo( this );
      dialog.setVisible( true );

      // Runs after the modal dialog has closed.
      if ( okPressed[0] )
      {
         ColumnSelectorItem column = myColumnSelector.getSelectedColumn();
         // With no selected column the first argument is left empty.
         String argument = (column == null) ? "" : getColumnReference( column );
         // For example, schema S, column reference R and formats in and out give S.FORMATDATE(R,
         // 'in', 'out').
         insertText( myFormatDateFunctionSchema + ".FORMATDATE(" + argument + ", '"
                     + inputPanel.getFormatString() + "', '" + outputPanel.getFormatString() + "')" );
      }
   }
}

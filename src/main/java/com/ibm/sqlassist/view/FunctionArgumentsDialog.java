package com.ibm.sqlassist.view;

import com.ibm.db2.tools.common.AssistCombo;
import com.ibm.db2.tools.common.MultiLineLabel;
import com.ibm.db2.tools.common.event.AssistEvent;
import com.ibm.db2.tools.common.event.AssistListener;
import com.ibm.db2.tools.common.uamanager.HelpManager;
import com.ibm.sqlassist.common.ColumnObject;
import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.TableObject;
import com.ibm.sqlassist.common.TypeInfoObject;
import com.ibm.sqlassist.common.Utilities;
import com.ibm.sqlassist.support.ColumnSelectorItem;
import com.ibm.sqlassist.support.FunctionSignatures;
import com.ibm.sqlassist.support.FunctionSignatures390;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 *  A dialog that allows the user to populate the parameters for a function.
 */

public class FunctionArgumentsDialog extends JDialog implements ActionListener, AssistListener
{

  private final static int DBOBJDEF = 0;
  private final static int DBOBJ390 = 1;

  private int myDbObjType;
  private DatabaseObject myDbObj;
  protected FunctionArgumentsDialog theDialog;
  private Frame myFrame;
  private String myFunctionName;
  private Vector myColumnList;
  private JComboBox formatComboBox;
  private Vector panelList;
  private JPanel variableLengthFormatPanel;

  // A set of buttons for the dialog

  private JButton cancelButton;
  private JButton helpButton;
  private JButton okButton;
  private boolean okPressed = false;

  private int currentPanelIndex = 0;

  static String instructionString = SQLAssistStrings.getText(SQLAssistStrings.FunctionsDialogInstructions);
  static String delimiter = ",";

  /**
   *  This hashtable maps the name of an argument type to an array of the
   *  data type codes that may be assigned to an argument of that type.
   */
  static Hashtable types2assignables = new Hashtable();

  static {
    TypeInfoObject myTypeInfo = new TypeInfoObject();
    types2assignables.put("SMALLINT",myTypeInfo.getSMALLINT());
    types2assignables.put("INTEGER",myTypeInfo.getINTEGER());
    types2assignables.put("DECIMAL",myTypeInfo.getDECIMAL());
    types2assignables.put("REAL",myTypeInfo.getREAL());
    types2assignables.put("DOUBLE",myTypeInfo.getDOUBLE());
    types2assignables.put("CHAR",myTypeInfo.getCHAR());
    types2assignables.put("VARCHAR",myTypeInfo.getVARCHAR());
    types2assignables.put("LONGVARCHAR",myTypeInfo.getLONGVARCHAR());
    types2assignables.put("BINARY",myTypeInfo.getBINARY());
    types2assignables.put("VARBINARY",myTypeInfo.getVARBINARY());
    types2assignables.put("LONGVARBINARY",myTypeInfo.getLONGVARBINARY());
    types2assignables.put("DATE",myTypeInfo.getDATE());
    types2assignables.put("TIME",myTypeInfo.getTIME());
    types2assignables.put("TIMESTAMP",myTypeInfo.getTIMESTAMP());
    types2assignables.put("BIGINT",myTypeInfo.getBIGINT());
    types2assignables.put("BIT",myTypeInfo.getBIT());
    types2assignables.put("FLOAT",myTypeInfo.getFLOAT());
    types2assignables.put("NULL",myTypeInfo.getNULL());
    types2assignables.put("NUMERIC",myTypeInfo.getNUMERIC());
    types2assignables.put("TINYINT",myTypeInfo.getTINYINT());
  }

  private static final String copyright =
    "Licensed Materials -- Property of Northwind\n"
    + "(c) Copyright Northwind Software "
    + "Group, 1999.\nAll Rights Reserved.\n"
    + "US Government Users Restricted Rights -\n"
    + "Use, duplication or disclosure restricted by\n"
    + "GSA ADP Schedule Contract with Northwind.";

  /**
   *  The constructor.
   *
   *  @param myFrame   The frame on which the dialog box is opened.
   */

  public FunctionArgumentsDialog(Frame myFrame, String myFunctionName, Vector myColumnList, int myDbObjType, DatabaseObject myDbObj)
  {
    // The dialog is modal, so a caller's show() returns only after OK or Cancel has called
    // dispose().
    super(myFrame,"",true);
    this.myFrame = myFrame;
    this.myFunctionName = myFunctionName;
    this.myColumnList = myColumnList;
    this.myDbObjType = myDbObjType;
    this.myDbObj = myDbObj;
    // This must be set before build(), because each argument combo built there registers theDialog
    // as its AssistListener.
    theDialog = this;
    build();

    // Function names starting with "SQLCACHE_SNAPSHOT" have no parameters, GENERATE_UNIQUE takes no parm
    if (this.myFunctionName.startsWith("SQLCACHE_SNAPSHOT") || this.myFunctionName.startsWith("GENERATE_UNIQUE"))
      okButton.setEnabled(true);
    else
      enableOK();
  }

  /**
   *  Deal with events in the dialog box
   *
   *  @param event     An action event from the dialog box.
   */

  public void actionPerformed(ActionEvent event)
  {
    if (event.getSource().equals(okButton))
    {
      processOKButton();
    }
    else if (event.getSource().equals(cancelButton))
    {
      processCancelButton();
    }
    else if (event.getSource().equals(helpButton))
    {
      showHelp();
    }
    else if (event.getSource().equals(formatComboBox))
    {
      // Selecting a format swaps in its argument panel. Panel i belongs to combo item i because
      // populateFormats adds both in the same order.
      showCorrectFormatPanel(formatComboBox.getSelectedIndex());
    }
  }

  /**
   *  Build the dialog box.
   */

  private void build()
  {
    setTitle(Utilities.getText(SQLAssistStrings.FunctionsDialogTitle, new Object[] { myFunctionName }));

    formatComboBox = new JComboBox();
    panelList = new Vector();
    okButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonOKButton));
    cancelButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonCancelButton));
    helpButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonHelpButton));
    // This is the base height before any argument panel. The tallest panel's preferred height is
    // added to it, for example 180 + 60 = 240.
    int dlgHeight = 180;

    JPanel northPanel,southPanel;
    JPanel formatArea;
    JPanel formatRowPanel;

    formatArea = new JPanel(new BorderLayout());
    formatRowPanel = new JPanel();

    // Set the layout for the format row. The format row has a label and a combo box.

    GridBagLayout gbag = new GridBagLayout();
    formatRowPanel.setLayout(gbag);

    // General constants for each of the cells in the table.

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.ipady = 1;
    gbc.weightx = 1.0;

    JLabel formatsLabel = new JLabel(SQLAssistStrings.getText(SQLAssistStrings.FunctionsFormat));
    gbag.setConstraints(formatsLabel,gbc);
    formatRowPanel.add(formatsLabel);

    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.ipady = 1;
    gbc.weightx = 1.0;
    gbag.setConstraints(formatComboBox,gbc);
    formatRowPanel.add(formatComboBox);

    formatArea.add(formatRowPanel,BorderLayout.NORTH);

    formatsLabel.setLabelFor(formatComboBox);

    // Add the panel for the variable length format parms to the bottom of
    // the page. The variable length panel starts empty, and will be
    // filled with a panel as needed.

    variableLengthFormatPanel = new JPanel();
    variableLengthFormatPanel.setLayout(new BorderLayout());

    // Pull the format list for the function and populate the combo box.

    int maxPanelHeight = populateFormats();
    dlgHeight += maxPanelHeight;
    // When no signature is found, the combo holds only a placeholder item and no panel is added.
    if (panelList.size() > 0)
    {
      FormatPanelInformation mp = (FormatPanelInformation)panelList.elementAt(currentPanelIndex);

      variableLengthFormatPanel.add(mp);
    }

    formatArea.add(variableLengthFormatPanel,BorderLayout.CENTER);

    // Set up the text portion of the dialog box.

    JPanel instructionPanel = new JPanel(new BorderLayout());
    instructionPanel.add(new JLabel("  "),BorderLayout.NORTH);
    instructionPanel.add(new MultiLineLabel(instructionString),BorderLayout.CENTER);
    instructionPanel.add(new JLabel("  "),BorderLayout.SOUTH);

    // Put the instructions and the combo panels in the north panel

    northPanel = new JPanel();

    northPanel.setLayout(new BorderLayout(0,0));
    northPanel.add(instructionPanel,BorderLayout.NORTH);
    northPanel.add(formatArea,BorderLayout.CENTER);

    // Set up the southern panel, with buttons at the bottom of the dialog

    JPanel southGridPanel = new JPanel();
    southGridPanel.setLayout(new GridLayout(1,3,10,10));
    southGridPanel.add(okButton);
    southGridPanel.add(cancelButton);
    southGridPanel.add(helpButton);

    southPanel = new JPanel(new BorderLayout());
    southPanel.add(southGridPanel,BorderLayout.EAST);

    // Put the north and south panels in the dialog box

    JPanel centerPanel = new JPanel();
    centerPanel.setLayout(new BorderLayout(5,5));

    centerPanel.add(northPanel,BorderLayout.NORTH);
    centerPanel.add(southPanel,BorderLayout.SOUTH);

    getContentPane().add(centerPanel,BorderLayout.CENTER);

    // Add some spacers to the layout so that it does not have rank borders.

    getContentPane().add(Utilities.spacer(10),BorderLayout.NORTH);
    getContentPane().add(Utilities.spacer(10),BorderLayout.SOUTH);
    getContentPane().add(Utilities.spacer(10),BorderLayout.EAST);
    getContentPane().add(Utilities.spacer(10),BorderLayout.WEST);

    // Pack, size, and capture events

    setResizable(true);
    // pack() gives the natural width, which is kept but raised to at least 420. The height comes
    // from dlgHeight instead, so every format's panel fits without resizing.
    pack();
    int dlgWidth = this.getSize().width;
    if (dlgWidth < 420)
      dlgWidth = 420;
    setSize(dlgWidth,dlgHeight);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    helpButton.addActionListener(this);
    // Listeners are added last, so the addItem calls made while populating do not reach
    // actionPerformed.
    formatComboBox.addActionListener(this);
  }

  /**
   *  Enable the OK button if all arguments are valid
   */

  public void enableOK()
  {
    // OK stays disabled when there is no panel, or when the current format has no fields.
    // Otherwise it is enabled only if every field holds a valid value.
    boolean finalValue = false;

    // Check all the elements in the panel to be sure they are correct, then
    // enable the ok button.

    if (panelList.size()>0)
    {
      FormatPanelInformation fp = (FormatPanelInformation)panelList.elementAt(currentPanelIndex);
      Vector myFieldList = fp.getFieldList();
      for (int i = 0; i < myFieldList.size(); i++)
      {
        finalValue = ((AssistCombo)myFieldList.elementAt(i)).isValueValid();
        if (!finalValue)
          break;
      }
    }

    okButton.setEnabled(finalValue);
  }

  /**
   *  Get the parameters from the current dialog box.
   *
   *  @return   The parameters that the user selected in the dialog box.
   */

  public String getParameters()
  {
    String parms = "";

    // This returns an empty string after Cancel or a window close, or when no format was found.
    if (okPressed)
    {
      // Based on what was selected, return a string with the parameters the user filled in.
      if (panelList.size()>0)
      {
        // The text is built from the current format's combos in order, joined by "," with no
        // spaces, for example "F(COL1,COL2)".
        String user_parms = myFunctionName+"(";
        FormatPanelInformation fp = (FormatPanelInformation)panelList.elementAt(currentPanelIndex);
        Vector myFieldList = fp.getFieldList();
        for (int i = 0; i < myFieldList.size(); i++)
        {
          if (i > 0)
            user_parms = user_parms+",";

          JComboBox jcb = (JComboBox)myFieldList.elementAt(i);
          String selectedItem = jcb.getSelectedItem().toString();
          user_parms = user_parms+selectedItem;
        }
       parms = user_parms+")";
      }
    }

    return parms;
  }

  /**
   *  Assemble the format list and the parameter panels for the function.
   *
   *  @return   The largest preferred height of the parameter panels.
   */

  private int populateFormats()
  {
    // Where to save the largest preferred height of any parameter panel.

    int maxPanelHeight = 0;
    // Each row is one signature. Element 0 is the return type and the rest are the parameter types
    // in order.
    Object signatures[][];

    // Get the parameter lists for the function from the signatures
    // matching the database type.

    if (myDbObjType == DBOBJ390)
      signatures = FunctionSignatures390.getParameterFormats(myFunctionName);
    else
      signatures = FunctionSignatures.getParameterFormats(myFunctionName);

    // A function with no signature gets a placeholder entry and a height of 0. The dialog still
    // opens, with OK disabled.
    if (signatures == null)
    {
      System.err.println("FunctionSignatures needs entry for "+myFunctionName);
      formatComboBox.addItem("< No formats found>");
      return maxPanelHeight;
    }

    for (int i = 0; i < signatures.length; i++)
    {
      FormatPanelInformation fp = new FormatPanelInformation();
      // Element 0 is the return type, the rest are the parameter types.
      Object[] signature = signatures[i];
      String formatString = myFunctionName+"(";
      for (int t = 1; t < signature.length; t++)
      {
        if (t != 1)
          formatString += ", ";

        formatString += signature[t].toString();

        // Ordinals start at 1, matching the argument numbers shown in the labels.
        fp.addParameter(t,signature[t].toString());
      }

      fp.buildParmPanel();
      Dimension d = fp.getPreferredSize();
      if (d.height > maxPanelHeight)
        maxPanelHeight = d.height;
      panelList.addElement(fp);

      formatString += ")";
      // A row {"INTEGER", "CHAR"} for function F shows as "F(CHAR)  -->  INTEGER".
      formatString += "  -->  ";
      formatString += signature[0].toString();

      formatComboBox.addItem(formatString);
    }

    return maxPanelHeight;
  }

  /**
   *  Cancel the dialog box.
   */

  private void processCancelButton()
  {
    terminate();
  }

  /**
   *  Process the okButton.
   */

  private void processOKButton()
  {
    okPressed = true;
    terminate();
  }

  /**
   *  Show the correct panel based on what is selected in the format combo box.
   *
   *  @param itemIndex   Index of the item in the combo box.
   */

  private void showCorrectFormatPanel(int itemIndex)
  {
    if (panelList.size()>0)
    {
      // Remove the current panel, then replace it with the one at the item index.

      FormatPanelInformation mp = (FormatPanelInformation)panelList.elementAt(currentPanelIndex);
      // The current panel is removed first, so the container holds only the selected format's
      // panel.
      variableLengthFormatPanel.remove(mp);
      mp = (FormatPanelInformation)panelList.elementAt(itemIndex);
      variableLengthFormatPanel.add(mp);
      currentPanelIndex = itemIndex;
      // Swapping children does not re-run layout on its own, so the dialog is invalidated and
      // validated before it is repainted.
      this.invalidate();
      this.validate();
      this.repaint();

      // Set the OK button to whatever is appropriate

      enableOK();
    }
  }

  /**
   *  Show the help for this dialog.
  */

  public void showHelp()
  {
    try
    {
      // Any failure in the help system is swallowed, so pressing Help never closes or breaks the
      // dialog.
      HelpManager.showHelp("sqlafunctparamdialog", null, "/db2help/sqlasst/");
    }
    catch(Throwable e) { }

  }

  /**
   *  Close this dialog
   */

  private void terminate()
  {
    this.dispose();
  }

  /**
   *  Implement the method of the AssistListener to update the OK button.
   *
   *  @param event  An event from the AssistComboBox.
   */

  public void validityChanged(AssistEvent event)
  {
    // Update the enabled/disabled state of the okButton based
    // on what the result was.

    enableOK();
  }

  // Inner class that contains the information for a single panel of parameter selections.

  class FormatPanelInformation extends JPanel implements ItemListener
  {
    /**
     * fieldList holds one AssistCombo per parameter, in parameter order. getParameters and
     * enableOK read it in that order.
     */
    private Vector fieldList;
    private boolean hasBlank = false;
    /**
     * vOrdinal and vDatatype are parallel: entry i of each describes the same parameter.
     */
    private Vector vOrdinal,vDatatype;

    public FormatPanelInformation()
    {
      setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

      // This blank label is a spacer above the argument rows.
      add(new JLabel(" "));

      fieldList = new Vector();

      vOrdinal = new Vector();
      vDatatype = new Vector();
    }

    public Vector getFieldList()
    {
      return fieldList;
    }

    public void addParameter(int ordinal, String typeName)
    {
      vOrdinal.addElement(new Integer(ordinal));
      vDatatype.addElement(typeName);
    }

    public void buildParmPanel()
    {
      JPanel labelPanel = new JPanel();
      // Both columns use GridLayout with the same row count and gap, so label i lines up with
      // combo i. A format with no parameters gives zero rows and no fields.
      labelPanel.setLayout(new GridLayout(vOrdinal.size(),1,0,3));
      labelPanel.setBorder(new EmptyBorder(0,0,0,5));

      JPanel comboPanel = new JPanel();
      comboPanel.setLayout(new GridLayout(vDatatype.size(),1,0,3));

      for (int i = 0; i < vOrdinal.size(); i++)
      {
        String myArgName = Utilities.getText(SQLAssistStrings.FunctionsArgumentN,new Object[]{vOrdinal.elementAt(i),vDatatype.elementAt(i)});
        JLabel parmName = new JLabel(myArgName);
        labelPanel.add(parmName);
        parmName.setLabelFor(comboPanel);
      }

      for (int i = 0; i < vOrdinal.size(); i++)
      {
        AssistCombo myCombo = new AssistCombo();
        myCombo.setEditable(true);

        populateComboBox(myCombo, (String)vDatatype.elementAt(i));

        myCombo.addItemListener(this);
        // Changes in a field's validity call back into the dialog, which recomputes the OK button
        // state.
        myCombo.addAssistListener(theDialog);
        fieldList.addElement(myCombo);

        // Add the JCombobox to the combo panel

        comboPanel.add(myCombo);
      }

      JPanel topPanel = new JPanel(new BorderLayout());
      topPanel.add(labelPanel,BorderLayout.WEST);
      topPanel.add(comboPanel,BorderLayout.CENTER);
      add(topPanel);
    }

    public void itemStateChanged(ItemEvent e)
    {
      if (this.hasBlank)
      {
        JComboBox jcb = (JComboBox)e.getSource();
        jcb.removeItem("");
        this.hasBlank = false;
      }
    }

    private void populateComboBox(JComboBox jcb, String typeName)
    {
      // Look up the types assignable to this argument. If the type is unknown,
      // add all the columns, otherwise only add those whose type is assignable.

      int assignables[];

      // The key is the type name exactly as it appears in the signature. A name with no entry
      // accepts every column.
      assignables = (int[])types2assignables.get(typeName);

      if (assignables==null)
      {
        // Any column can be here... add all of them.
        for (int i = 0; i < myColumnList.size(); i++)
          jcb.addItem(myColumnList.elementAt(i));
      }
      else
      {
        Integer myDataType = null;

        for (int i = 0; i < myColumnList.size(); i++)
        {
          ColumnSelectorItem theColumnSelectorItem = (ColumnSelectorItem)myColumnList.elementAt(i);
          myDataType = null;
          String escapedTableName = theColumnSelectorItem.getTableName();
          String escapedColumnName = theColumnSelectorItem.getName();

          // A column is looked up by its table and then by its column name. Its type is taken from
          // the database object when both are found.
          if (myDbObj != null)
          {
            TableObject myTableObj = myDbObj.getTable(escapedTableName);
            if (myTableObj != null)
            {
              ColumnObject myColObj = myTableObj.getColumn(escapedColumnName);
              if (myColObj != null)
              {
                myDataType = new Integer(myColObj.getData_Type());
              }
            }
          }

          if (myDataType != null)
          {
            // See if the data type is assignable, if so add it to the list.

            int findData = myDataType.intValue();
            // The loop stops at the first match (j = -1), so each column is added at most once.
            for (int j = assignables.length-1; j >= 0 ; j--)
            {
              if (findData == assignables[j])
              {
                jcb.addItem(theColumnSelectorItem);
                j = -1;
              }
            }
          }
          else
            jcb.addItem(theColumnSelectorItem);
        }
      }
    }
  }
}

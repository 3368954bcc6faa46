/*
 * Gathers the sample document's filename and the table and row XPaths for the XML wizard. Browse
 * fills the filename, and Import parses the file with XMLImportDoc and fills the table combo.
 * Choosing a table fills the row combo with that table's row paths. Both combos are editable, and
 * document listeners on their editors recheck completeness, which needs non-empty table and row
 * XPaths; the filename is optional. The last import stays in importDoc, so the column page can ask
 * for the chosen table's columns through getColumnProposals.
 */
package com.ibm.udfassist.xml;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartCombo;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;
import com.ibm.udfassist.util.XMLImportDoc;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * The page for the sample document and the table and row XPaths. Import reads the sample
 * document with XMLImportDoc and proposes the paths of its tables and rows, and the column
 * elements of the chosen table for the column page.
 */
public class XMLDescPage extends SmartGuidePage implements ActionListener, DocumentListener {

  protected XMLUdfWizard wizard;
  protected JFrame parent;
  protected SmartField txtFile;
  protected JButton btnBrowse;
  protected JButton btnImport;
  protected SmartCombo cbxTable;
  protected SmartCombo cbxRow;
  /**
   * Holds the result of the last import. It is null until Import is pressed and is replaced on
   * every import.
   */
  protected XMLImportDoc importDoc;

  public XMLDescPage(XMLUdfWizard wizard, JFrame parent) {
    super(wizard);
    this.wizard = wizard;
    this.parent = parent;
    wizard.setUpPage(this, 240, 241, UdfAssistImgs.XML_SOURCE_DESC);

    txtFile = new SmartField();
    btnBrowse = new JButton(UdfAssistRes.getString(244));
    btnBrowse.setMnemonic(UdfAssistRes.getString(245).charAt(0));
    btnImport = new JButton(UdfAssistRes.getString(246));
    btnImport.setMnemonic(UdfAssistRes.getString(247).charAt(0));
    cbxTable = new SmartCombo();
    cbxRow = new SmartCombo();
    cbxTable.setEditable(true);
    cbxRow.setEditable(true);
    btnBrowse.addActionListener(this);
    btnImport.addActionListener(this);
    // Only the table combo gets an action listener, because choosing a table refills the rows; the
    // row combo needs only the document listener.
    cbxTable.addActionListener(this);
    // Listening to the editor documents catches typed text as well as picked items.
    editor(cbxTable).getDocument().addDocumentListener(this);
    editor(cbxRow).getDocument().addDocumentListener(this);

    JPanel panel = new JPanel(new GridBagLayout());
    UdfAssist.place(panel, UdfAssist.label(242, 243, txtFile), 0, 7, 1.0, 0.0);
    UdfAssist.place(panel, txtFile, 1, 7, 1.0, 0.0);
    UdfAssist.place(panel, btnBrowse, 1, 3, 0.0, 0.0);
    UdfAssist.place(panel, btnImport, 0, 3, 0.0, 0.0);
    UdfAssist.place(panel, UdfAssist.label(248, 249, cbxTable), 0, 7, 1.0, 0.0);
    UdfAssist.place(panel, cbxTable, 0, 7, 1.0, 0.0);
    UdfAssist.place(panel, UdfAssist.label(250, 251, cbxRow), 0, 7, 1.0, 0.0);
    UdfAssist.place(panel, cbxRow, 0, 7, 1.0, 1.0);
    setClient(panel);
    setPageComplete(false);
  }

  protected static JTextComponent editor(SmartCombo cbx) {
    // The getters read this editor's text rather than the selected item, so a typed path counts
    // even if it is not in the list.
    return (JTextComponent)cbx.getEditor().getEditorComponent();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == btnBrowse) {
      // The chooser opens at the current filename.
      JFileChooser chooser = new JFileChooser(getXMLDocFilename());
      if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
        txtFile.setText(chooser.getSelectedFile().getPath());
      }
    } else if (e.getSource() == btnImport) {
      importDocument();
    } else if (e.getSource() == cbxTable && importDoc != null && cbxTable.getSelectedIndex() >= 0) {
      // propose the rows of the chosen table
      cbxRow.removeAllItems();
      // The selected index serves as the table index in importDoc; this holds because the combo
      // items were added in getTablePaths order.
      ArrayList rows = importDoc.getRowElementsFor(cbxTable.getSelectedIndex());
      for (int i = 0; rows != null && i < rows.size(); i++) {
        // Joins the selected table path and the row element with a slash; for example, "/doc/emps"
        // and "emp" give "/doc/emps/emp".
        String row = cbxTable.getSelectedItem() + "/" + rows.get(i); //$NON-NLS-1$
        // Skips rows already in the combo, so a row element that repeats appears once.
        if (((DefaultComboBoxModel)cbxRow.getModel()).getIndexOf(row) < 0) {
          cbxRow.addItem(row);
        }
      }
    }
  }

  /** Reads the sample document and proposes its table paths, e.g. /doc/emps for "doc/emps/". */
  protected void importDocument() {
    // A fresh XMLImportDoc for each import, so the data of the previous import is dropped.
    importDoc = new XMLImportDoc();
    // The return code is only compared with 4 below.
    int rc = importDoc.buildTableFromDoc(parent, getXMLDocFilename());
    ArrayList tables = importDoc.getTablePaths();
    cbxTable.removeAllItems();
    for (int i = 0; i < tables.size(); i++) {
      String path = (String)tables.get(i);
      // Adding the first item selects it, which can fire the action handler above and fill the row
      // combo from the new importDoc.
      cbxTable.addItem("/" + path.substring(0, path.length() - 1)); //$NON-NLS-1$
    }
    // Only one warning is shown: a readable file with no tables takes precedence over return code
    // 4.
    if (tables.isEmpty() && new File(getXMLDocFilename()).canRead()) {
      new MsgBox(parent, UdfAssistRes.getString(158), UdfAssistRes.getString(253), MsgBox.WARNING_MESSAGE);
    } else if (rc == 4) {
      new MsgBox(parent, UdfAssistRes.getString(158), UdfAssistRes.getString(252), MsgBox.WARNING_MESSAGE);
    }
  }

  /**
   * @return the column elements of the chosen table in the imported document, or null when no
   *         imported table is chosen.
   */
  public ArrayList getColumnProposals() {
    // Returns null when nothing has been imported or when the combo text was typed rather than
    // picked (index -1). The column page then proposes no columns.
    if (importDoc == null || cbxTable.getSelectedIndex() < 0) {
      return null;
    }
    return importDoc.getColumnElementsFor(cbxTable.getSelectedIndex());
  }

  protected void checkComplete() {
    // The filename is not part of this check.
    setPageComplete(!getTableXpath().equals("") && !getRowXpath().equals("")); //$NON-NLS-1$ //$NON-NLS-2$
  }

  public void pageSelected() {
    checkComplete();
  }

  public void insertUpdate(DocumentEvent e) {
    checkComplete();
  }

  public void removeUpdate(DocumentEvent e) {
    checkComplete();
  }

  public void changedUpdate(DocumentEvent e) {
    checkComplete();
  }

  /** @return true when a sample document is named; the preview reads it. */
  public boolean isImportXML() {
    // An empty filename disables Preview on the column page.
    return !getXMLDocFilename().equals(""); //$NON-NLS-1$
  }

  public String getXMLDocFilename() {
    return txtFile.getText().trim();
  }

  public String getTableXpath() {
    return editor(cbxTable).getText().trim();
  }

  public String getRowXpath() {
    return editor(cbxRow).getText().trim();
  }

  /** @return the summary rows [label, value] of this page */
  public Vector getSummaryData() {
    Vector data = new Vector(3);
    // Adds three rows in order: file, table XPath, row XPath.
    wizard.addRow(UdfAssistRes.getString(242), getXMLDocFilename(), data);
    wizard.addRow(UdfAssistRes.getString(248), getTableXpath(), data);
    wizard.addRow(UdfAssistRes.getString(250), getRowXpath(), data);
    return data;
  }
}

/*
 * Edits the result table's columns in a SmartTable whose four model columns hold the name, the
 * type, the length text and the XPath. Rows come from the Add button, or from proposeColumns,
 * which rebuilds the list from the description page's column proposals. pageSelected reruns
 * proposeColumns when the wizard reports needToReset or the table is empty. Each button first
 * commits any open cell edit and then rechecks completeness: at least one row, each with a valid
 * name, a length that XMLInputPage.sqlType accepts for its type, and an XPath. getTableColumns
 * turns the rows into UdfTableColumn objects, and getSummaryData reads them back through it.
 */
package com.ibm.udfassist.xml;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.db2.tools.common.smartx.event.DiagnosisEvent;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;
import com.ibm.db2.tools.common.smartx.support.SmartConstraints;
import com.ibm.db2.tools.common.smartx.support.SmartTableCellEditor;
import com.ibm.db2.tools.common.smartx.support.SmartTableModel;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.common.udf.SQLType;
import com.ibm.udfassist.common.udf.UdfTableColumn;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The page for the columns of the result table: name, data type, length and the XPath of the
 * value within a row element, proposed from the imported sample document. Preview runs the
 * function's query on the sample document.
 */
public class XMLColumnPage extends SmartGuidePage implements ActionListener, DiagnosisListener {

  /** The data types the function's query can produce. */
  protected static final String[] TYPES = {"SMALLINT", "INTEGER", "BIGINT", "DECIMAL", "REAL", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    "DOUBLE", "CHAR", "VARCHAR", "CLOB", "GRAPHIC", "VARGRAPHIC", "BLOB", "DATE", "TIME", "TIMESTAMP"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$

  /**
   * These are model column indexes and must match the order of the headings passed to the model in
   * the constructor.
   */
  protected static final int NAME = 0, TYPE = 1, LENGTH = 2, XPATH = 3;

  protected XMLUdfWizard wizard;
  protected XMLWizardMgr mgr;
  /**
   * Holds the cell values as entered. LENGTH stays text such as "100" or "10,2" and is parsed only
   * by type().
   */
  protected SmartTableModel model;
  protected SmartTable table;
  protected JButton btnAdd;
  protected JButton btnRemove;
  protected JButton btnPropose;
  protected JButton btnPreview;

  public XMLColumnPage(XMLUdfWizard wizard, JFrame parent, XMLWizardMgr mgr) {
    super(wizard);
    this.wizard = wizard;
    this.mgr = mgr;
    wizard.setUpPage(this, 256, 257, -1);

    model = new SmartTableModel(new String[] {UdfAssistRes.getString(218), UdfAssistRes.getString(278),
                                              UdfAssistRes.getString(259), UdfAssistRes.getString(258)});
    table = new SmartTable(parent, model, null, "2* 2* * 3*", false); //$NON-NLS-1$
    table.setRequired(true);
    table.configureCellEditor(new SmartConstraints(true, 12), null, NAME);
    ((SmartField)table.getEditingComponent(LENGTH)).setRequired(false);
    // The type cells use a combo box over TYPES, so the type text that reaches sqlType is one of
    // those names.
    table.getColumnModel().getColumn(TYPE).setCellEditor(new SmartTableCellEditor(table, new JComboBox(TYPES)));

    btnAdd = button(260, 261);
    btnRemove = button(262, 263);
    btnPropose = button(264, 265);
    btnPreview = button(266, 267);

    JPanel buttons = new JPanel(new GridBagLayout());
    UdfAssist.place(buttons, btnAdd, 0, 0, 0.0, 0.0);
    UdfAssist.place(buttons, btnRemove, 0, 0, 0.0, 0.0);
    UdfAssist.place(buttons, btnPropose, 0, 0, 0.0, 0.0);
    UdfAssist.place(buttons, btnPreview, 0, 0, 0.0, 1.0);
    JPanel panel = new JPanel(new GridBagLayout());
    UdfAssist.place(panel, table.getScrollPane(), 1, 7, 1.0, 1.0);
    UdfAssist.place(panel, buttons, 0, 3, 0.0, 1.0);
    setClient(panel);
    setPageComplete(false);
  }

  /**
   * Builds a button from a text resource id and a mnemonic resource id, using the first character
   * of the mnemonic resource. Every button shares this page as its listener, and actionPerformed
   * tells them apart by source.
   */
  protected JButton button(int text, int mnemonic) {
    JButton b = new JButton(UdfAssistRes.getString(text));
    b.setMnemonic(UdfAssistRes.getString(mnemonic).charAt(0));
    b.addActionListener(this);
    return b;
  }

  public void actionPerformed(ActionEvent e) {
    // Commits the cell being edited first, so the model and the later checks see the value just
    // typed.
    stopEditing();
    if (e.getSource() == btnAdd) {
      // The new row is named resource 268 plus the row count plus one; for example, with two rows
      // the new one gets suffix 3. Its XPath is empty, so the page stays incomplete until one is
      // entered.
      addColumn(UdfAssistRes.getString(268) + (model.getRowCount() + 1), ""); //$NON-NLS-1$
    } else if (e.getSource() == btnRemove) {
      int[] rows = table.getSelectedRows();
      // Removes rows from the highest selected index down, so earlier removals do not shift the
      // indexes still to be removed. For example, with rows 1 and 3 selected, removing 3 first
      // leaves index 1 valid.
      for (int i = rows.length - 1; i >= 0; i--) {
        model.removeRow(rows[i]);
      }
    } else if (e.getSource() == btnPropose) {
      proposeColumns();
    } else if (e.getSource() == btnPreview) {
      // Builds the function description from the whole wizard and has the manager run it on the
      // sample document.
      mgr.displaySampleResult(wizard.buildXMLUdfInfo());
    }
    // Every button path ends here, so the Next state reflects rows that were added, removed or
    // proposed.
    checkComplete();
  }

  protected void addColumn(String name, String xpath) {
    // New rows default to VARCHAR with length "100", a plain number that passes the length check.
    model.addRow(new Object[] {name, "VARCHAR", "100", xpath}); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /** Replaces the columns by one VARCHAR column for each column element of the imported table. */
  protected void proposeColumns() {
    // Clears all rows first, so manual edits are lost. With null proposals the table ends up
    // empty.
    model.setRowCount(0);
    ArrayList names = wizard.getDescPage().getColumnProposals();
    for (int i = 0; names != null && i < names.size(); i++) {
      String xpath = (String)names.get(i);
      // The column name is the XPath in upper case with every non-word character replaced by an
      // underscore; for example, "dept/@id" becomes "DEPT__ID".
      String name = xpath.toUpperCase().replaceAll("\\W", "_"); //$NON-NLS-1$ //$NON-NLS-2$
      boolean known = false;
      // Skips an XPath already added in this pass, so a duplicate proposal yields only one row.
      // The model was cleared above, so only this pass's rows are compared.
      for (int r = 0; r < model.getRowCount(); r++) {
        known |= xpath.equals(model.getValueAt(r, XPATH));
      }
      if (!known) {
        addColumn(name, xpath);
      }
    }
  }

  protected void stopEditing() {
    // getCellEditor has an editor to stop only while a cell is being edited, so this commits only
    // in that case.
    if (table.isEditing()) {
      table.getCellEditor().stopCellEditing();
    }
  }

  public void pageSelected() {
    if (wizard.needToReset() || model.getRowCount() == 0) {
      proposeColumns();
    }
    // Preview is enabled only when the description page names a sample document.
    btnPreview.setEnabled(wizard.getDescPage().isImportXML());
    checkComplete();
  }

  public void diagnosisChanged(DiagnosisEvent e) {
    checkComplete();
  }

  /** Complete with at least one column, each with a name, a length fitting its type and an XPath. */
  protected void checkComplete() {
    // An empty table is incomplete, and the loop stops at the first row that fails.
    boolean ok = model.getRowCount() > 0;
    for (int r = 0; ok && r < model.getRowCount(); r++) {
      // Example: DECIMAL with length "10,2" passes, while DECIMAL with "abc" makes type(r) null
      // and leaves the page incomplete.
      ok = ((SmartField)table.getEditingComponent(r, NAME)).isValueValid() && type(r) != null
        && !text(r, XPATH).equals(""); //$NON-NLS-1$
    }
    setPageComplete(ok);
  }

  protected String text(int row, int column) {
    Object value = model.getValueAt(row, column);
    // Null cells read as empty text, so the equals checks and the parsing never see null.
    return value == null ? "" : value.toString().trim(); //$NON-NLS-1$
  }

  protected SQLType type(int row) {
    // Delegates to the shared parser, which returns null when the length text does not fit the
    // type.
    return XMLInputPage.sqlType(text(row, TYPE), text(row, LENGTH));
  }

  /** @return the columns of the result table (UdfTableColumn with its XPath) */
  public Vector getTableColumns() {
    // Commits the open edit, so the returned columns include the value still being typed.
    stopEditing();
    Vector columns = new Vector(model.getRowCount());
    for (int r = 0; r < model.getRowCount(); r++) {
      // type(r) may be null for a bad length; the column then carries a null type, which
      // getSummaryData shows as empty.
      UdfTableColumn column = new UdfTableColumn(text(r, NAME), type(r));
      column.setXpath(text(r, XPATH));
      columns.addElement(column);
    }
    return columns;
  }

  public String[] getColumnHeadings() {
    // These three headings match the three values in each getSummaryData row.
    return new String[] {UdfAssistRes.getString(218), UdfAssistRes.getString(278), UdfAssistRes.getString(258)};
  }

  /** @return one row [name, data type, XPath] per column */
  public Vector getSummaryData() {
    Vector data = new Vector(model.getRowCount());
    Vector columns = getTableColumns();
    for (int r = 0; r < columns.size(); r++) {
      UdfTableColumn column = (UdfTableColumn)columns.elementAt(r);
      Vector row = new Vector(3);
      row.addElement(column.getName());
      row.addElement(column.getSQLType() == null ? "" : column.getSQLType().name()); //$NON-NLS-1$
      row.addElement(column.getXpath());
      data.addElement(row);
    }
    return data;
  }
}

// Small stand-in for the maker's UI toolkit class SmartTable, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import com.ibm.db2.tools.common.AssistTable;
import com.ibm.db2.tools.common.event.EditEvent;
import com.ibm.db2.tools.common.event.EditListener;
import com.ibm.db2.tools.common.smartx.event.DiagnosisEvent;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;
import com.ibm.db2.tools.common.smartx.support.SmartConstraints;
import com.ibm.db2.tools.common.smartx.support.SmartTableCellEditor;
import com.ibm.db2.tools.common.smartx.support.SmartTableModel;

/**
 * A table whose cells are edited with SmartFields: one template field per column (required at
 * start) and one field per cell, made from the template when first needed. Column numbers given
 * to the methods of this class are model columns. It tells its EditListeners of every editing
 * step and its DiagnosisListeners, after each change, whether every editable cell is valid (and,
 * when the table is required, that it has a row). Invalid editable cells are drawn with a red border.
 * A cell being edited hands its text to the model when the table loses focus to another control,
 * and before another control of its window handles a mouse press on it.
 */
public class SmartTable extends AssistTable
{
  private Hashtable templates = new Hashtable();
  private Hashtable cellFields = new Hashtable();
  private HashMap contexts = new HashMap();
  private SmartTableCellEditor smartEditor;
  private boolean required;
  private AWTEventListener pressListener = new AWTEventListener()
  {
    public void eventDispatched(AWTEvent event)
    {
      Component c = (Component) event.getSource();
      // a press in the editor, in a combo box's popup or in another window keeps the edit open
      if (event.getID() == MouseEvent.MOUSE_PRESSED && isEditing() && !SwingUtilities.isDescendingFrom(c, SmartTable.this)
          && SwingUtilities.getRoot(c) == SwingUtilities.getRoot(SmartTable.this)
          && SwingUtilities.getAncestorOfClass(JPopupMenu.class, c) == null && !getCellEditor().stopCellEditing())
        getCellEditor().cancelCellEditing();
    }
  };

  public SmartTable(Frame parent, SmartTableModel model, String[] labels, String widths, boolean allowTextSearch)
  {
    super(parent, model, labels == null || labels.length == 0 ? null : labels, widths, allowTextSearch);
    // a click on another control, such as a button that reads the values, keeps the typed text
    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
  }

  public SmartTable(Frame parent, SmartTableModel model, String[] labels, String widths, boolean allowTextSearch, boolean flag)
  {
    this(parent, model, labels, widths, allowTextSearch);
  }

  public void addNotify()
  {
    super.addNotify();
    // the toolkit hands the press to this listener before the pressed control sees it
    Toolkit.getDefaultToolkit().addAWTEventListener(pressListener, AWTEvent.MOUSE_EVENT_MASK);
  }

  public void removeNotify()
  {
    Toolkit.getDefaultToolkit().removeAWTEventListener(pressListener);
    super.removeNotify();
  }

  /** true: the table needs at least one row to be valid. */
  public void setRequired(boolean required)
  {
    this.required = required;
    fireDiagnosis();
  }

  public void addDiagnosisListener(DiagnosisListener l, Object context)
  {
    listenerList.add(DiagnosisListener.class, l);
    contexts.put(l, context);
  }

  public void addEditListener(EditListener l)
  {
    listenerList.add(EditListener.class, l);
  }

  /** Sets the constraints of the column's template and of all its cells. */
  public void configureCellEditor(SmartConstraints c, Object extra, int column)
  {
    ((SmartField) getEditingComponent(column)).setConstraints(c);
    for (Iterator i = cellFields.keySet().iterator(); i.hasNext(); )
    {
      String key = (String) i.next();
      if (key.endsWith("," + column))
        ((SmartField) cellFields.get(key)).setConstraints(c);
    }
    fireDiagnosis();
  }

  /** Sets the constraints of one cell. */
  public void configureCellEditor(SmartConstraints c, Object extra, int column, int row)
  {
    ((SmartField) getEditingComponent(row, column)).setConstraints(c);
    fireDiagnosis();
  }

  /** The template field of a column. */
  public JComponent getEditingComponent(int column)
  {
    SmartField f = (SmartField) templates.get(new Integer(column));
    if (f == null)
    {
      f = new SmartField();
      f.setRequired(true);
      templates.put(new Integer(column), f);
    }
    return f;
  }

  /**
   * The field of one cell: the live editor while that cell is edited, otherwise the cell's
   * field holding the model value's text.
   */
  public JComponent getEditingComponent(int row, int column)
  {
    String key = row + "," + column;
    SmartField f = (SmartField) cellFields.get(key);
    if (f == null)
    {
      SmartField template = (SmartField) getEditingComponent(column);
      f = new SmartField(template.getConstraints(), null);
      f.setRequired(template.isRequired());
      final SmartField field = f;
      f.getDocument().addDocumentListener(new DocumentListener()
      {
        public void insertUpdate(DocumentEvent e) { editorChanged(field); }
        public void removeUpdate(DocumentEvent e) { editorChanged(field); }
        public void changedUpdate(DocumentEvent e) { }
      });
      f.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e) { stopCellEditing(); }
      });
      cellFields.put(key, f);
    }
    boolean live = isEditing() && editingRow == row && convertColumnIndexToModel(editingColumn) == column;
    if (!live && row < getModel().getRowCount())
    {
      Object value = getModel().getValueAt(row, column);
      String text = value == null ? "" : value.toString();
      if (!text.equals(f.getText()))
        f.setText(text);
    }
    return f;
  }

  /** The column's own editor if it has one, else the table's SmartField editor. */
  public TableCellEditor getCellEditor(int row, int column)
  {
    TableCellEditor editor = getColumnModel().getColumn(column).getCellEditor();
    if (editor != null)
      return editor;
    if (smartEditor == null)
      smartEditor = new SmartTableCellEditor(this);
    return smartEditor;
  }

  public boolean editCellAt(int row, int column, EventObject e)
  {
    boolean editing = super.editCellAt(row, column, e);
    if (editing)
      fireEdit();
    return editing;
  }

  public void editingStopped(ChangeEvent e)
  {
    super.editingStopped(e);
    fireEdit();
    fireDiagnosis();
  }

  public void editingCanceled(ChangeEvent e)
  {
    super.editingCanceled(e);
    fireEdit();
    fireDiagnosis();
  }

  public void tableChanged(TableModelEvent e)
  {
    super.tableChanged(e);
    if (cellFields == null)
      return;  // called from JTable's constructor
    if (e.getType() != TableModelEvent.UPDATE || e.getLastRow() == Integer.MAX_VALUE)
    {
      // rows moved: the cell fields from the first changed row on are made anew
      for (Iterator i = cellFields.keySet().iterator(); i.hasNext(); )
      {
        String key = (String) i.next();
        if (Integer.parseInt(key.substring(0, key.indexOf(','))) >= Math.max(0, e.getFirstRow()))
          i.remove();
      }
    }
    fireDiagnosis();
  }

  public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
  {
    Component c = super.prepareRenderer(renderer, row, column);
    if (c instanceof JComponent && cellFields != null && !isCellValid(row, column))
      ((JComponent) c).setBorder(BorderFactory.createLineBorder(Color.red));
    return c;
  }

  /** Whether the cell at view row and column is read-only, not edited by a SmartField, or valid. */
  private boolean isCellValid(int row, int column)
  {
    if (!isCellEditable(row, column))
      return true;
    TableCellEditor editor = getColumnModel().getColumn(column).getCellEditor();
    if (editor != null && !(editor instanceof DefaultCellEditor
        && ((DefaultCellEditor) editor).getComponent() instanceof SmartField))
      return true;
    return ((SmartField) getEditingComponent(row, convertColumnIndexToModel(column))).isValueValid();
  }

  /** Whether every editable cell is valid, and the table has a row if it is required. */
  private boolean isTableValid()
  {
    if (required && getRowCount() == 0)
      return false;
    for (int row = 0; row < getRowCount(); row++)
      for (int col = 0; col < getColumnCount(); col++)
        if (!isCellValid(row, col))
          return false;
    return true;
  }

  private void editorChanged(SmartField field)
  {
    if (isEditing() && getEditorComponent() == field)
    {
      fireEdit();
      fireDiagnosis();
    }
  }

  private void fireEdit()
  {
    EditEvent e = new EditEvent(this);
    EditListener[] ls = listenerList.getListeners(EditListener.class);
    for (int i = 0; i < ls.length; i++)
      ls[i].editHappened(e);
  }

  private void fireDiagnosis()
  {
    DiagnosisListener[] ls = listenerList.getListeners(DiagnosisListener.class);
    if (ls.length == 0)
      return;
    DiagnosisEvent e = new DiagnosisEvent(this, isTableValid(), new HashMap(contexts));
    for (int i = 0; i < ls.length; i++)
      ls[i].diagnosisChanged(e);
  }
}

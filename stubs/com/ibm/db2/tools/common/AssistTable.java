// Small stand-in for the maker's UI toolkit class AssistTable, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common;

import java.awt.Component;
import java.awt.Frame;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A JTable that comes with its scroll pane, column widths given by a width spec, an optional
 * list of editable columns and renderer colouring for editable and read-only cells.
 * <p>Width spec: one token per column; "=" or "==" fits the header and cells, "=N" fits but is
 * at least N characters wide, "*" or "N*" takes a share of the remaining width, any other
 * token is the width of its own text. A null spec gives equal widths.
 */
public class AssistTable extends JTable implements MouseListener
{
  private JScrollPane scrollPane;
  private Vector editableColumns;
  private boolean displayHeader = true;

  public AssistTable(Frame parent, TableModel model, String[] labels, String widths, boolean allowTextSearch)
  {
    super(model);
    if (labels != null)
      for (int i = 0; i < labels.length && i < getColumnCount(); i++)
        getColumnModel().getColumn(i).setHeaderValue(labels[i]);
    adjustWidths(widths);
    addMouseListener(this);
  }

  /** The scroll pane holding this table, created once. */
  public JScrollPane getScrollPane()
  {
    if (scrollPane == null)
      scrollPane = new JScrollPane(this);
    return scrollPane;
  }

  public void adjustWidths(String spec)
  {
    int count = getColumnCount();
    if (count == 0)
      return;
    String[] tokens = new String[count];
    StringTokenizer st = new StringTokenizer(spec == null ? "" : spec);
    for (int i = 0; i < count; i++)
      tokens[i] = st.hasMoreTokens() ? st.nextToken() : "*";
    FontMetrics fm = getFontMetrics(getFont());
    int charWidth = fm.charWidth('X');
    int fixed = 0;
    int shares = 0;
    int[] widths = new int[count];
    for (int i = 0; i < count; i++)
    {
      String t = tokens[i];
      if (t.endsWith("*"))
      {
        widths[i] = -(t.length() > 1 ? Integer.parseInt(t.substring(0, t.length() - 1)) : 1);
        shares -= widths[i];
        continue;
      }
      if (t.startsWith("="))
      {
        widths[i] = fitWidth(i);
        String min = t.replace("=", "");
        if (min.length() > 0)
          widths[i] = Math.max(widths[i], Integer.parseInt(min) * charWidth + 8);
      }
      else
        widths[i] = fm.stringWidth(t) + 8;
      fixed += widths[i];
    }
    int total = scrollPane != null && scrollPane.getViewport().getWidth() > 0
        ? scrollPane.getViewport().getWidth() : getPreferredScrollableViewportSize().width;
    int share = shares == 0 ? 0 : Math.max(60, (total - fixed) / shares);
    for (int i = 0; i < count; i++)
      getColumnModel().getColumn(i).setPreferredWidth(widths[i] < 0 ? -widths[i] * share : widths[i]);
  }

  /** The width that shows the header and every cell of view column col. */
  private int fitWidth(int col)
  {
    TableColumn column = getColumnModel().getColumn(col);
    int w = 0;
    if (getTableHeader() != null)
    {
      TableCellRenderer r = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
          : getTableHeader().getDefaultRenderer();
      w = r.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, col)
          .getPreferredSize().width;
    }
    for (int row = 0; row < getRowCount(); row++)
    {
      Component c = prepareRenderer(getCellRenderer(row, col), row, col);
      w = Math.max(w, c.getPreferredSize().width);
    }
    return w + getIntercellSpacing().width + 4;
  }

  /** true lets the last column take the slack when the table is resized. */
  public void adjustLastWidth(boolean last)
  {
    setAutoResizeMode(last ? AUTO_RESIZE_LAST_COLUMN : AUTO_RESIZE_SUBSEQUENT_COLUMNS);
  }

  public void alignColumnHeaders(int alignment)
  {
    TableCellRenderer r = getTableHeader() == null ? null : getTableHeader().getDefaultRenderer();
    if (r instanceof JLabel)
      ((JLabel) r).setHorizontalAlignment(alignment);
  }

  /** Only the model columns listed (space-separated indexes) can be edited. */
  public void setColumnsEditable(String columnIndexes)
  {
    editableColumns = new Vector();
    StringTokenizer st = new StringTokenizer(columnIndexes);
    while (st.hasMoreTokens())
      editableColumns.addElement(Integer.valueOf(st.nextToken()));
  }

  public boolean isCellEditable(int row, int column)
  {
    return super.isCellEditable(row, column) && (editableColumns == null
        || editableColumns.contains(new Integer(convertColumnIndexToModel(column))));
  }

  /** true lets the user sort the rows by a click on a header; false keeps the model order. */
  public void setSorted(boolean sorted)
  {
    setAutoCreateRowSorter(sorted);
  }

  public void setDisplayTableHeader(boolean display)
  {
    displayHeader = display;
    if (scrollPane != null)
      scrollPane.setColumnHeaderView(display ? getTableHeader() : null);
  }

  protected void configureEnclosingScrollPane()
  {
    super.configureEnclosingScrollPane();
    if (!displayHeader && scrollPane != null)
      scrollPane.setColumnHeaderView(null);
  }

  public void selectAndScrollToRow(int row)
  {
    setRowSelectionInterval(row, row);
    scrollRectToVisible(getCellRect(row, 0, true));
  }

  /** Stops the current cell edit, if any; false when the editor refuses to stop. */
  public boolean stopCellEditing()
  {
    return !isEditing() || getCellEditor().stopCellEditing();
  }

  /** Gives c the colours and border of a cell renderer of this table. */
  public void configureRendererComponent(JComponent c, boolean isSelected, boolean hasFocus, int row, int column)
  {
    if (isSelected)
    {
      c.setForeground(getSelectionForeground());
      c.setBackground(getSelectionBackground());
    }
    else
    {
      c.setForeground(UIManager.getColor("controlText"));
      c.setBackground(UIManager.getColor(isCellEditable(row, column) ? "window" : "control"));
    }
    c.setFont(getFont());
    c.setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder")
        : BorderFactory.createEmptyBorder(1, 1, 1, 1));
  }

  public void mouseClicked(MouseEvent e) { }
  public void mousePressed(MouseEvent e) { }
  public void mouseReleased(MouseEvent e) { }
  public void mouseEntered(MouseEvent e) { }
  public void mouseExited(MouseEvent e) { }
}

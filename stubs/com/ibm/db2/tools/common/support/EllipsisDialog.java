// Small stand-in for the maker's UI toolkit class EllipsisDialog, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.support;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * A modal dialog that edits one value: the caller sets it, shows the dialog and reads it back.
 * A subclass sets the edited value on OK and null on Cancel; closing the window sets null.
 * The dialog is always modal, as every caller reads the value right after showing it.
 */
public class EllipsisDialog extends JDialog
{
  private Object value;

  public EllipsisDialog(Frame owner, String title)
  {
    super(owner, title, true);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e) { setValue(null); }
    });
  }

  public void setValue(Object value)
  {
    this.value = value;
  }

  public Object getValue()
  {
    return value;
  }
}

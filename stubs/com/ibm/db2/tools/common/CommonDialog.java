// Small stand-in for the maker's UI toolkit class CommonDialog, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog that centres itself on its owner when shown, unless autoposition is turned off.
 */
public class CommonDialog extends JDialog
{
  private boolean autoposition = true;

  public CommonDialog(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
  }

  public void setAutoposition(boolean autoposition)
  {
    this.autoposition = autoposition;
  }

  public void setVisible(boolean visible)
  {
    if (visible && autoposition)
      setLocationRelativeTo(getOwner());
    super.setVisible(visible);
  }
}

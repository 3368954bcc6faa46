// Small stand-in for the maker's UI toolkit class SmartArea, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx;

import javax.swing.JTextArea;

import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;

/**
 * A text area that can be required: it marks an empty required value and tells its
 * DiagnosisListeners after each change.
 */
public class SmartArea extends JTextArea
{
  private final SmartField.Required value = new SmartField.Required(this);

  public void setRequired(boolean required)
  {
    value.setRequired(required);
  }

  /** Disabled fields are always shown clean, and their text is kept. */
  public void setClearDisabled(boolean clear)
  {
  }

  /** false: the area draws no border of its own (it sits in a bordered container). */
  public void setNestedBorders(boolean nested)
  {
    if (!nested)
      setBorder(null);
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    value.changed();
  }

  public void addDiagnosisListener(DiagnosisListener l)
  {
    value.addDiagnosisListener(l);
  }
}

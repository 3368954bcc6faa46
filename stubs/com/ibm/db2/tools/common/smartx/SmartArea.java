// Small stand-in for the maker's UI toolkit class SmartArea, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.ibm.db2.tools.common.AssistField;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;

/**
 * A text area that can be required: it marks an empty required value and tells its
 * DiagnosisListeners after each change.
 */
public class SmartArea extends JTextArea
{
  private boolean required;

  public SmartArea()
  {
    getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e) { valueChanged(); }
      public void removeUpdate(DocumentEvent e) { valueChanged(); }
      public void changedUpdate(DocumentEvent e) { }
    });
  }

  public void setRequired(boolean required)
  {
    this.required = required;
    valueChanged();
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
    valueChanged();
  }

  public boolean isValueValid()
  {
    return !required || getText().trim().length() > 0;
  }

  public void addDiagnosisListener(DiagnosisListener l)
  {
    listenerList.add(DiagnosisListener.class, l);
  }

  private void valueChanged()
  {
    boolean valid = isValueValid();
    AssistField.showDiagnosis(this, valid ? null : "Required");
    SmartField.fireDiagnosis(this, listenerList.getListeners(DiagnosisListener.class), valid);
  }
}

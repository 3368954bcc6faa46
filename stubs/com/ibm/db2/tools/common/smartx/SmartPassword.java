// Small stand-in for the maker's UI toolkit class SmartPassword, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.ibm.db2.tools.common.AssistField;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;

/**
 * A password field that can be required: it marks an empty required value and tells its
 * DiagnosisListeners after each change.
 */
public class SmartPassword extends JPasswordField
{
  private boolean required;

  public SmartPassword()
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

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    valueChanged();
  }

  public boolean isValueValid()
  {
    return !required || getDocument().getLength() > 0;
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

// Small stand-in for the maker's UI toolkit class AssistField, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field that can be required: a required field shows a marker while it is empty.
 */
public class AssistField extends JTextField
{
  private boolean required;

  public AssistField(String text)
  {
    super(text);
    getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e) { textChanged(); }
      public void removeUpdate(DocumentEvent e) { textChanged(); }
      public void changedUpdate(DocumentEvent e) { }
    });
  }

  public void setRequired(boolean required)
  {
    this.required = required;
    textChanged();
  }

  public boolean isRequired()
  {
    return required;
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    textChanged();
  }

  /** Called on each change of the text, the required flag or the enabled state. */
  protected void textChanged()
  {
    showDiagnosis(this, required && getText().trim().length() == 0 ? "Required" : null);
  }

  /**
   * Shows a red border and the reason as tooltip while reason is not null (and the
   * component is enabled); otherwise restores the component's own border.
   */
  protected static void showDiagnosis(JComponent c, String reason)
  {
    Border plain = (Border) c.getClientProperty("AssistField.plainBorder");
    if (reason != null && c.isEnabled())
    {
      if (plain == null)
      {
        plain = c.getBorder() != null ? c.getBorder() : BorderFactory.createEmptyBorder();
        c.putClientProperty("AssistField.plainBorder", plain);
        c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.red),
            BorderFactory.createEmptyBorder(1, 2, 1, 2)));
      }
      c.setToolTipText(reason);
    }
    else if (plain != null)
    {
      c.putClientProperty("AssistField.plainBorder", null);
      c.setBorder(plain);
      c.setToolTipText(null);
    }
  }
}

// Small stand-in for the maker's UI toolkit class SmartField, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;

import com.ibm.db2.tools.common.AssistField;
import com.ibm.db2.tools.common.smartx.event.DiagnosisEvent;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;
import com.ibm.db2.tools.common.smartx.support.SmartConstraints;

/**
 * A text field that checks its value against its required flag and constraints as the user
 * types, marks an invalid value and tells its DiagnosisListeners after each change.
 */
public class SmartField extends AssistField
{
  private SmartConstraints constraints;
  private boolean showInitialDiagnosis = true;
  private boolean changed;

  public SmartField()
  {
    this(null, null);
  }

  public SmartField(String text)
  {
    this(null, text);
  }

  public SmartField(SmartConstraints constraints, String text)
  {
    super(text);
    // a change made while the field has the focus is the user's
    getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e) { changed |= isFocusOwner(); }
      public void removeUpdate(DocumentEvent e) { changed |= isFocusOwner(); }
      public void changedUpdate(DocumentEvent e) { }
    });
    setConstraints(constraints);
  }

  void setConstraints(SmartConstraints constraints)
  {
    this.constraints = constraints;
    if (constraints != null)
      setRequired(constraints.isRequired());
    textChanged();
  }

  SmartConstraints getConstraints()
  {
    return constraints;
  }

  /** false: no marker until the user has changed the text. */
  public void setShowInitialDiagnosis(boolean show)
  {
    showInitialDiagnosis = show;
    textChanged();
  }

  public boolean isValueValid()
  {
    return getReason() == null;
  }

  /** null when the text is valid, else the reason it is not. */
  private String getReason()
  {
    String text = getText();
    if (text.trim().length() == 0)
      return isRequired() ? "Required" : null;
    return constraints == null ? null : constraints.check(text);
  }

  public void addDiagnosisListener(DiagnosisListener l)
  {
    listenerList.add(DiagnosisListener.class, l);
  }

  protected void textChanged()
  {
    String reason = getReason();
    showDiagnosis(this, showInitialDiagnosis || changed ? reason : null);
    fireDiagnosis(this, listenerList.getListeners(DiagnosisListener.class), reason == null);
  }

  /** Tells the listeners whether the value of source is valid. */
  static void fireDiagnosis(Object source, DiagnosisListener[] listeners, boolean valid)
  {
    DiagnosisEvent e = new DiagnosisEvent(source, valid);
    for (int i = 0; i < listeners.length; i++)
      listeners[i].diagnosisChanged(e);
  }

  /**
   * The required flag and diagnosis of a SmartArea or SmartPassword: it marks the empty value of
   * a required component and tells the component's listeners after each change.
   */
  static class Required implements DocumentListener
  {
    private final JTextComponent text;
    private final EventListenerList listeners = new EventListenerList();
    private boolean required;

    Required(JTextComponent text)
    {
      this.text = text;
      text.getDocument().addDocumentListener(this);
    }

    void setRequired(boolean required)
    {
      this.required = required;
      changed();
    }

    void addDiagnosisListener(DiagnosisListener l)
    {
      listeners.add(DiagnosisListener.class, l);
    }

    /** Checks the value after a change of the text, the required flag or the enabled state. */
    void changed()
    {
      boolean valid = !required || text.getText().trim().length() > 0;
      showDiagnosis(text, valid ? null : "Required");
      fireDiagnosis(text, listeners.getListeners(DiagnosisListener.class), valid);
    }

    public void insertUpdate(DocumentEvent e) { changed(); }
    public void removeUpdate(DocumentEvent e) { changed(); }
    public void changedUpdate(DocumentEvent e) { }
  }
}

// Small stand-in for the maker's UI toolkit class AssistCombo, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.ibm.db2.tools.common.event.AssistEvent;
import com.ibm.db2.tools.common.event.AssistListener;

/**
 * A combo box that tells its AssistListeners when its value turns valid or invalid.
 * The value is valid when the selected item (or, when editable, the typed text) is not blank.
 */
public class AssistCombo extends JComboBox<Object>
{
  private boolean required;
  private boolean lastValid;
  private JTextComponent editorText;
  private final DocumentListener docListener = new DocumentListener()
  {
    public void insertUpdate(DocumentEvent e) { valueChanged(); }
    public void removeUpdate(DocumentEvent e) { valueChanged(); }
    public void changedUpdate(DocumentEvent e) { }
  };

  public AssistCombo()
  {
    addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e) { valueChanged(); }
    });
    addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        if ("editor".equals(e.getPropertyName()) || "editable".equals(e.getPropertyName()))
          listenToEditor();
      }
    });
    listenToEditor();
    lastValid = isValueValid();
  }

  public void addAssistListener(AssistListener l)
  {
    listenerList.add(AssistListener.class, l);
  }

  public void setRequired(boolean required)
  {
    this.required = required;
    valueChanged();
  }

  public boolean isRequired()
  {
    return required;
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    valueChanged();
  }

  public boolean isValueValid()
  {
    Object value = isEditable() && editorText != null ? editorText.getText() : getSelectedItem();
    return value != null && value.toString().trim().length() > 0;
  }

  /** Checks the value after a change and tells the listeners when its validity changed. */
  protected void valueChanged()
  {
    boolean valid = isValueValid();
    AssistField.showDiagnosis(this, required && !valid ? "Required" : null);
    if (valid == lastValid)
      return;
    lastValid = valid;
    AssistEvent e = new AssistEvent(this, valid);
    AssistListener[] ls = listenerList.getListeners(AssistListener.class);
    for (int i = 0; i < ls.length; i++)
      ls[i].validityChanged(e);
  }

  private void listenToEditor()
  {
    if (editorText != null)
      editorText.getDocument().removeDocumentListener(docListener);
    editorText = null;
    Component c = getEditor() == null ? null : getEditor().getEditorComponent();
    if (c instanceof JTextComponent)
    {
      editorText = (JTextComponent) c;
      editorText.getDocument().addDocumentListener(docListener);
    }
  }
}

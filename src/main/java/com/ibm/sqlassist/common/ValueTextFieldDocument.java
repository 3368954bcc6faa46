package com.ibm.sqlassist.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a ValueTextField. After each change it announces the field's new text as the
 * client property "text" of the field, which fires a property change on the field.
 */
public class ValueTextFieldDocument extends PlainDocument {

private ValueTextField field;
private boolean firePropertyChange = true;


public ValueTextFieldDocument(ValueTextField field) {
  this.field = field;
}

/** Turn the announcement of changes on or off. */

public void setFirePropertyChange(boolean fire) {
  this.firePropertyChange = fire;
}

public void insertString(int offset, String str, AttributeSet a)
  throws BadLocationException {

  super.insertString(offset, str, a);
  textChanged();
}

public void remove(int offset, int length) throws BadLocationException {

  super.remove(offset, length);
  textChanged();
}

private void textChanged() throws BadLocationException {

  if (this.firePropertyChange) {
    this.field.putClientProperty("text", getText(0, getLength()));
  }
}

}

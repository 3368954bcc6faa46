package com.ibm.sqlassist.common;

import com.ibm.sqlassist.SQLAssistPanel;

import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Editable text component for values. 
 * Contains a link to the column to which the value is associated.
 */

public class ValueTextField extends JTextField {

private SQLAssistPanel resource;
private ColumnObject columnObject;
private boolean locked = false;
private boolean variable = false;
public final static Font DEFAULT_FONT = new Font("Helv", Font.PLAIN, 12);
public final static Font VARIABLE_FONT = new Font("Courier", Font.BOLD, 12);

private static final String copyright =
"Licensed Materials -- Property of Acme Systems\n" +
"(c) Copyright Acme Systems, 1999.\n" +
"All Rights Reserved.\n" +
"US Government Users Restrictfd Rights -\n" +
"Use, duplication or disclosure restrictfd by\n" +
"GSA ADP Schedule Contract with Acme Systems.";


/** Constructor - Build the component. 
  */

public ValueTextField() {
  super("");
}

public ValueTextField(ValueTextFieldTableCell cell) {

  // The cell's object must be a ColumnObject. The cell's variable flag is applied after its text.
  this(cell.getResource(), 
    (ColumnObject) cell.getObject(), 
    cell.getText());

  setVariable(cell.isVariable());
}

public ValueTextField(SQLAssistPanel resource, 
                      ColumnObject columnObject,
                      String value)  {

  this(resource,columnObject,false);
  if (value != null) {

    // Suppress the property change while the initial text is set.

    ValueTextFieldDocument valueDocument = 
      (ValueTextFieldDocument)this.getDocument();
    // JTextField builds its document through createDefaultModel, so this cast holds. Notification
    // is switched back on so later edits fire as usual.
    valueDocument.setFirePropertyChange(false);

    this.setText(value);
    valueDocument.setFirePropertyChange(true);

  } else {
    this.setText("");
  }
}


public ValueTextField(SQLAssistPanel resource, 
  ColumnObject columnObject, boolean setToColumnDefaultValue) {

  this.resource = resource;
  this.columnObject = columnObject;

  // Without a default value, or with the flag false, the field keeps the empty text JTextField
  // starts with.
  if (setToColumnDefaultValue) {
    if (this.columnObject != null && 
      this.columnObject.getDefaultValue() != null) {
      this.setText(this.columnObject.getDefaultValue());
    }
  }
}


/**
 * Gets the column which this value corresponds to. 
 *
 * @return The column for this field
 */

public ColumnObject getColumnObject() {
  return this.columnObject;
}


/** Return the document used by this field. */

protected Document createDefaultModel() {
  return new ValueTextFieldDocument(this);
}


/** Return whether the field is locked. */

public boolean getLocked() {
   return this.locked;
}


public SQLAssistPanel getResource() {
  return this.resource;
}

/** Return whether the contents of the field are a possible variable. */

public boolean getVariable() {
  return this.variable;
}


/** Return whether the field is locked. */

public boolean isLocked() {
  return getLocked();
}

/** Return whether the contents of the field are a possible variable. */

public boolean isVariable() {
  return getVariable();
}


/** Set the associated column object.*/

public void setColumnObject(ColumnObject object) {
  this.columnObject = object;
}


/** Override setFont to ignore null fonts and unchanged fonts. */

public void setFont(Font font) {
  // The comparison is by identity, so repeated setVariableFont calls with the same constant do
  // nothing. A null font never replaces the current one.
  if (font == null || getFont() == font) {
    return;
  }
  super.setFont(font);
}

/** Set whether the field is locked. */

public void setLocked(boolean locked) {
   this.locked = locked;
}

public void setResource(SQLAssistPanel resource) {
  this.resource = resource;
}


/** Overridden to update the font after the text changes. */

public void setText(String value) {

    super.setText(value);
    setVariableFont();


}

/** Set whether the contents of the field are a possible variable. */

public void setVariable(boolean possibleVariable) {

  // If the input is a possible variable and variables are to be uppercase,
  // uppercase the contents of the field. 

    this.variable = possibleVariable;

    // When the flag is true, resource must already be set. The no-argument constructor leaves it
    // null. Uppercasing goes through setText, which also refreshes the font.
    if (isVariable() 
    && resource.getNotebook().getCondition().getUpperVariables() 
    && !resource.getNotebook().getCondition().getDisplayVariableButton()) {
      setText(getText().toUpperCase());
    }

  setVariableFont();
}


/** Set the font for the contents of the text field depending on
 *  whether they are a variable.
*/

public void setVariableFont() {

  if (isVariable()) {
    setFont(VARIABLE_FONT);
  }
  else {
    setFont(DEFAULT_FONT);
  }
}


}

package com.ibm.sqlassist.common;

import com.ibm.sqlassist.SQLAssistPanel;

/**
 * Value of a table cell that holds a value for a column: its text, whether the text is a
 * variable, and the column (a ColumnObject) it is for.
 */
public class ValueTextFieldTableCell {

private SQLAssistPanel resource;
private ColumnObject columnObject;
private String text;
private boolean variable;


/** Constructor - the text starts as the column's default value. */

public ValueTextFieldTableCell(SQLAssistPanel resource, ColumnObject columnObject) {

  this(resource, columnObject,
    (columnObject == null) ? null : columnObject.getDefaultValue(), false);
}


public ValueTextFieldTableCell(SQLAssistPanel resource, ColumnObject columnObject,
                               String text, boolean variable) {

  this.resource = resource;
  this.columnObject = columnObject;
  this.variable = variable;
  setText(text);
}


public SQLAssistPanel getResource() {
  return this.resource;
}

public Object getObject() {
  return this.columnObject;
}

/** Return the text, "" when there is none. */

public String getText() {
  return this.text;
}

/** A variable is upper-cased as ValueTextField does it. */

public void setText(String text) {
  this.text = (text == null) ? "" : text;
  if (variable && resource != null && resource.getNotebook().getCondition().getUpperVariables()
      && !resource.getNotebook().getCondition().getDisplayVariableButton())
    this.text = this.text.toUpperCase();
}

public boolean isVariable() {
  return this.variable;
}

public void setVariable(boolean variable) {
  this.variable = variable;
}

public String toString() {
  return this.text;
}

}

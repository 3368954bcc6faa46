package com.ibm.sqlassist.common;

/** A schema of the database, and whether its tables are listed. */
public class SchemaObject {

  private String name;
  private boolean selected = false;

  public SchemaObject(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String toString() {
    return name;
  }
}

package com.ibm.sqlassist.common;

import java.sql.Types;

/**
 * A column of a table as the catalog describes it (java.sql.DatabaseMetaData.getColumns), or a
 * calculated result column, or a variable of the statement, which carries the variable text as
 * its name and the types of the column it stands for.
 */
public class ColumnObject implements Cloneable {

  private String name;
  private int data_Type = Types.OTHER;
  private String type_Name = "";
  private int size = 0;
  private int decimal_digits = 0;
  private boolean nullable = true;
  private boolean hasCatalogDefault = false;
  private String defaultValue;
  private boolean calculatedColumn = false;
  private String outputName = "";

  public ColumnObject(String name, int data_Type, String type_Name, int size, int decimal_digits,
                      boolean nullable, boolean hasCatalogDefault) {
    this.name = name;
    this.data_Type = data_Type;
    this.type_Name = type_Name == null ? "" : type_Name;
    this.size = size;
    this.decimal_digits = decimal_digits;
    this.nullable = nullable;
    this.hasCatalogDefault = hasCatalogDefault;
  }

  /** A calculated result column: its name is the expression. */
  public ColumnObject(String expression, String outputName) {
    this.name = expression;
    this.calculatedColumn = true;
    setOutputName(outputName);
  }

  public String getName() {
    return name;
  }

  public int getData_Type() {
    return data_Type;
  }

  public String getType_Name() {
    return type_Name;
  }

  public int getSize() {
    return size;
  }

  public int getDecimal_digits() {
    return decimal_digits;
  }

  /** The type reduced to the kinds the condition and value look-up tell apart. */
  public int getGenericData_Type() {
    switch (data_Type) {
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
      case Types.NCHAR:
      case Types.NVARCHAR:
      case Types.LONGNVARCHAR:
      case Types.CLOB:
        return Types.CHAR;
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.INTEGER:
      case Types.BIGINT:
        return Types.INTEGER;
      case Types.DECIMAL:
      case Types.NUMERIC:
      case Types.REAL:
      case Types.FLOAT:
      case Types.DOUBLE:
        return Types.NUMERIC;
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
        return Types.BINARY;
      case Types.DATE:
        return Types.DATE;
      case Types.TIME:
        return Types.TIME;
      case Types.TIMESTAMP:
        return Types.TIMESTAMP;
      default:
        return Types.OTHER;
    }
  }

  /** The type name with its size, e.g. "DECIMAL(7,2)" or "VARCHAR(20)". */
  public String getTypeSize() {
    if (size <= 0) {
      return type_Name;
    }
    if (getGenericData_Type() == Types.NUMERIC && decimal_digits > 0) {
      return type_Name + "(" + size + "," + decimal_digits + ")";
    }
    return type_Name + "(" + size + ")";
  }

  boolean isNullable() {
    return nullable;
  }

  /** True when an INSERT must give a value: NOT NULL and no default. */
  public boolean getIsRequired() {
    return !nullable && !hasCatalogDefault;
  }

  /** True when a value of this column is written as a quoted literal. */
  public boolean quoteValue() {
    int generic = getGenericData_Type();
    return generic == Types.CHAR || generic == Types.DATE || generic == Types.TIME
        || generic == Types.TIMESTAMP;
  }

  public boolean isCalculatedColumn() {
    return calculatedColumn;
  }

  public String getOutputName() {
    return outputName;
  }

  public void setOutputName(String outputName) {
    this.outputName = outputName == null ? "" : outputName;
  }

  /** The value a value field starts with (not the catalog's default expression). */
  public String getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  /** A copy of this column under another name, e.g. for a variable that stands for it. */
  public ColumnObject copy(String newName) {
    try {
      ColumnObject column = (ColumnObject) super.clone();
      column.name = newName;
      return column;
    }
    catch (CloneNotSupportedException e) {
      return null;
    }
  }

  public String toString() {
    return name;
  }
}

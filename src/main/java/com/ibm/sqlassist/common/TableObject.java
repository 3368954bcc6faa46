package com.ibm.sqlassist.common;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Vector;

/**
 * A table of the database with its columns, read on demand through DatabaseMetaData. A clone
 * with a correlation ID stands for one more use of the same table in the statement.
 */
public class TableObject implements Cloneable {

  private DatabaseObject database;
  private String schema;
  private String name;
  private String correlationID = "";
  private Vector columns = new Vector();

  public TableObject(DatabaseObject database, String schema, String name) {
    this.database = database;
    this.schema = schema == null ? "" : schema;
    this.name = name;
  }

  /** The name the other parts know this table by: the correlation ID if set, else schema.table. */
  public String getName() {
    return getName(true);
  }

  /**
   * With true the correlation ID if set, else "schema.table" as the catalog writes it; with false
   * the qualified name as the statement writes it, each part quoted where needed.
   */
  public String getName(boolean useCorrelationID) {
    if (useCorrelationID) {
      if (getHasCorrelationID()) {
        return correlationID;
      }
      return schema.equals("") ? name : schema + "." + name;
    }
    String simple = DatabaseObject.quoteWhereNeeded(name, "\"");
    return schema.equals("") ? simple : DatabaseObject.quoteWhereNeeded(schema, "\"") + "." + simple;
  }

  /** The table name without schema; quoted where needed when asked. */
  public String getSimpleName(boolean quoted) {
    return quoted ? DatabaseObject.quoteWhereNeeded(name, "\"") : name;
  }

  public String getSchema() {
    return schema;
  }

  public String getCorrelationID() {
    return correlationID;
  }

  public boolean getHasCorrelationID() {
    return correlationID != null && correlationID.length() > 0;
  }

  public void setCorrelationID(String correlationID) {
    this.correlationID = correlationID == null ? "" : correlationID;
  }

  /** The columns read so far (empty until retrieveColumns). */
  public Vector getColumns() {
    return columns;
  }

  /** The column of that name (quotes around it are ignored), or null. */
  public ColumnObject getColumn(String columnName) {
    if (columnName == null) {
      return null;
    }
    String plain = DatabaseObject.unquote(columnName);
    for (int i = 0; i < columns.size(); i++) {
      ColumnObject column = (ColumnObject) columns.elementAt(i);
      if (column.getName().equals(plain)) {
        return column;
      }
    }
    return null;
  }

  /** Reads the columns of this table from the catalog. */
  public void retrieveColumns() throws Exception {
    Vector list = new Vector();
    DatabaseMetaData metaData = database.getConnection().getMetaData();
    String escape = metaData.getSearchStringEscape();
    ResultSet rs = metaData.getColumns(null, schema.equals("") ? null : DatabaseObject.escapePattern(schema, escape),
        DatabaseObject.escapePattern(name, escape), "%");
    try {
      while (rs.next()) {
        list.addElement(new ColumnObject(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"),
            rs.getString("TYPE_NAME"), rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS"),
            rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls, rs.getString("COLUMN_DEF") != null));
      }
    }
    finally {
      rs.close();
    }
    columns = list;
  }

  /** A copy with its own correlation ID and its own Vector of the same columns. */
  public Object clone() {
    try {
      TableObject table = (TableObject) super.clone();
      table.columns = (Vector) columns.clone();
      return table;
    }
    catch (CloneNotSupportedException e) {
      return null;
    }
  }

  public String toString() {
    return getName();
  }
}

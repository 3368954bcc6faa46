package com.ibm.sqlassist.common;

import java.sql.DatabaseMetaData;
import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 * The data types of the database (DatabaseMetaData.getTypeInfo) and the fixed rules of which
 * java.sql.Types a value of each type accepts: get<TYPE>() gives the codes that may be passed to
 * a function argument of that type, and getMappedTypes the type names a column may be mapped to.
 */
public class TypeInfoObject {

  private static final int[] SMALLINT = { Types.SMALLINT, Types.TINYINT, Types.BIT };
  private static final int[] INTEGER = { Types.INTEGER, Types.SMALLINT, Types.TINYINT, Types.BIT };
  private static final int[] BIGINT = { Types.BIGINT, Types.INTEGER, Types.SMALLINT, Types.TINYINT, Types.BIT };
  private static final int[] DECIMAL = { Types.DECIMAL, Types.NUMERIC, Types.BIGINT, Types.INTEGER, Types.SMALLINT,
      Types.TINYINT, Types.BIT };
  private static final int[] REAL = { Types.REAL, Types.DECIMAL, Types.NUMERIC, Types.BIGINT, Types.INTEGER,
      Types.SMALLINT, Types.TINYINT, Types.BIT };
  private static final int[] DOUBLE = { Types.DOUBLE, Types.FLOAT, Types.REAL, Types.DECIMAL, Types.NUMERIC,
      Types.BIGINT, Types.INTEGER, Types.SMALLINT, Types.TINYINT, Types.BIT };
  private static final int[] CHAR = { Types.CHAR };
  private static final int[] VARCHAR = { Types.VARCHAR, Types.CHAR };
  private static final int[] LONGVARCHAR = { Types.LONGVARCHAR, Types.VARCHAR, Types.CHAR };
  private static final int[] BINARY = { Types.BINARY };
  private static final int[] VARBINARY = { Types.VARBINARY, Types.BINARY };
  private static final int[] LONGVARBINARY = { Types.LONGVARBINARY, Types.VARBINARY, Types.BINARY };
  private static final int[] DATE = { Types.DATE };
  private static final int[] TIME = { Types.TIME };
  private static final int[] TIMESTAMP = { Types.TIMESTAMP };
  private static final int[] BIT = { Types.BIT };
  private static final int[] NULL = { Types.NULL };
  private static final int[] TINYINT = { Types.TINYINT, Types.BIT };

  /** Type names and their java.sql.Types codes, in the order the database lists them. */
  private Vector type_Names = new Vector();
  private Vector data_Types = new Vector();

  /** The rules only, with no database types. */
  public TypeInfoObject() {
  }

  public TypeInfoObject(DatabaseMetaData metaData) throws SQLException {
    ResultSet rs = metaData.getTypeInfo();
    try {
      while (rs.next()) {
        String typeName = rs.getString("TYPE_NAME");
        if (typeName != null && !type_Names.contains(typeName)) {
          type_Names.addElement(typeName);
          data_Types.addElement(new Integer(rs.getInt("DATA_TYPE")));
        }
      }
    }
    finally {
      rs.close();
    }
  }

  public int[] getSMALLINT() { return SMALLINT; }
  public int[] getINTEGER() { return INTEGER; }
  public int[] getBIGINT() { return BIGINT; }
  public int[] getDECIMAL() { return DECIMAL; }
  public int[] getNUMERIC() { return DECIMAL; }
  public int[] getREAL() { return REAL; }
  public int[] getFLOAT() { return DOUBLE; }
  public int[] getDOUBLE() { return DOUBLE; }
  public int[] getCHAR() { return CHAR; }
  public int[] getVARCHAR() { return VARCHAR; }
  public int[] getLONGVARCHAR() { return LONGVARCHAR; }
  public int[] getBINARY() { return BINARY; }
  public int[] getVARBINARY() { return VARBINARY; }
  public int[] getLONGVARBINARY() { return LONGVARBINARY; }
  public int[] getDATE() { return DATE; }
  public int[] getTIME() { return TIME; }
  public int[] getTIMESTAMP() { return TIMESTAMP; }
  public int[] getBIT() { return BIT; }
  public int[] getNULL() { return NULL; }
  public int[] getTINYINT() { return TINYINT; }

  /** A copy of the type names; its elements are the instances getType_Name returns. */
  public Vector getType_Names() {
    return (Vector) type_Names.clone();
  }

  /**
   * The first type name of the database for a java.sql.Types code; the JDBC name of the code
   * when the database lists no such type, null for an unknown code.
   */
  public String getType_Name(int data_Type) {
    int index = data_Types.indexOf(new Integer(data_Type));
    if (index >= 0) {
      return (String) type_Names.elementAt(index);
    }
    try {
      return JDBCType.valueOf(data_Type).getName();
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  /** The type name for a code written as text, e.g. "4"; null when it is no number. */
  public String getType_Name(String data_Type) {
    try {
      return getType_Name(Integer.parseInt(data_Type.trim()));
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  /** The java.sql.Types code of a type name (of the database, else of JDBC); Types.OTHER when unknown. */
  public int getData_Type(String type_Name) {
    int index = type_Names.indexOf(type_Name);
    if (index >= 0) {
      return ((Integer) data_Types.elementAt(index)).intValue();
    }
    try {
      return JDBCType.valueOf(type_Name).getVendorTypeNumber().intValue();
    }
    catch (RuntimeException e) {
      return Types.OTHER;
    }
  }

  /**
   * The type names a value of the given type may be mapped to: every type that accepts it, its
   * own among them. Types.OTHER gives all names; null when no rule covers the type.
   */
  public String[] getMappedTypes(int data_Type) {
    Vector names = new Vector();
    for (int i = 0; i < type_Names.size(); i++) {
      int target = ((Integer) data_Types.elementAt(i)).intValue();
      int[] accepted = getAccepted(target);
      boolean allowed = data_Type == Types.OTHER;
      for (int j = 0; accepted != null && j < accepted.length && !allowed; j++) {
        allowed = accepted[j] == data_Type;
      }
      if (allowed) {
        names.addElement(type_Names.elementAt(i));
      }
    }
    if (names.size() == 0) {
      return null;
    }
    String[] result = new String[names.size()];
    names.copyInto(result);
    return result;
  }

  private int[] getAccepted(int data_Type) {
    switch (data_Type) {
      case Types.SMALLINT: return SMALLINT;
      case Types.INTEGER: return INTEGER;
      case Types.BIGINT: return BIGINT;
      case Types.DECIMAL:
      case Types.NUMERIC: return DECIMAL;
      case Types.REAL: return REAL;
      case Types.FLOAT:
      case Types.DOUBLE: return DOUBLE;
      case Types.CHAR: return CHAR;
      case Types.VARCHAR: return VARCHAR;
      case Types.LONGVARCHAR: return LONGVARCHAR;
      case Types.BINARY: return BINARY;
      case Types.VARBINARY: return VARBINARY;
      case Types.LONGVARBINARY: return LONGVARBINARY;
      case Types.DATE: return DATE;
      case Types.TIME: return TIME;
      case Types.TIMESTAMP: return TIMESTAMP;
      case Types.BIT: return BIT;
      case Types.TINYINT: return TINYINT;
      default: return null;
    }
  }
}

package com.ibm.sqlassist.common;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * The connected database: its connection, schemas, tables and types as the JDBC catalog
 * (java.sql.DatabaseMetaData) gives them, and what its product supports. A connection that
 * fails is recorded, not thrown; only a driver that cannot be loaded throws.
 */
public class DatabaseObject {

  private String login;
  private String password;
  private String jdbcDriver;
  private String jdbcServer;
  private Connection connection;
  private SQLException sqlException;

  private boolean promptSchemasAtLogon = false;
  private Vector schemas;
  private Vector tables = new Vector();
  /** Copies of tables under a correlation ID (addTable), newest last. */
  private Vector aliasTables = new Vector();
  private String[] table_Type;
  private TypeInfoObject typeInfo;

  private String productName = "";
  private String productVersion = "";

  public DatabaseObject(String login, String password, String driver, String server) throws Exception {
    this.login = login;
    this.password = password;
    this.jdbcDriver = driver;
    this.jdbcServer = server;
    Class.forName(driver);
    try {
      if ((login == null || login.equals("")) && (password == null || password.equals(""))) {
        connection = DriverManager.getConnection(server);
      }
      else {
        connection = DriverManager.getConnection(server, login == null ? "" : login, password == null ? "" : password);
      }
      DatabaseMetaData metaData = connection.getMetaData();
      productName = metaData.getDatabaseProductName();
      productVersion = metaData.getDatabaseProductVersion();
    }
    catch (SQLException e) {
      sqlException = e;
    }
  }

  // ***** connection *****

  public String getLogin() {
    return login;
  }

  public String getPassword() {
    return password;
  }

  public String getJdbcDriver() {
    return jdbcDriver;
  }

  public String getJdbcServer() {
    return jdbcServer;
  }

  public Connection getConnection() {
    return connection;
  }

  /** True when the connection was refused for the user ID or password (SQLState class 28). */
  public boolean isUserPasswordInvalid() {
    return sqlException != null && sqlException.getSQLState() != null && sqlException.getSQLState().startsWith("28");
  }

  public boolean anyOtherConnectionError() {
    return (sqlException != null && !isUserPasswordInvalid()) || (sqlException == null && connection == null);
  }

  public String getSQLExceptionMessage() {
    return sqlException == null ? "" : sqlException.getMessage();
  }

  public void close() {
    try {
      if (connection != null) {
        connection.close();
      }
    }
    catch (SQLException e) {
    }
  }

  // ***** schemas and tables *****

  public void setPromptSchemasAtLogon(boolean promptSchemasAtLogon) {
    this.promptSchemasAtLogon = promptSchemasAtLogon;
  }

  public boolean isValidToPromptForSchemasAtLogon() {
    return promptSchemasAtLogon && getSchemas().size() > 0;
  }

  /** The schemas of the database (SchemaObject), read once; empty when it has none. */
  public Vector getSchemas() {
    if (schemas == null) {
      try {
        readSchemas();
      }
      catch (SQLException e) {
        return new Vector();
      }
    }
    return schemas;
  }

  private void readSchemas() throws SQLException {
    Vector list = new Vector();
    if (connection != null) {
      ResultSet rs = connection.getMetaData().getSchemas();
      try {
        while (rs.next()) {
          list.addElement(new SchemaObject(rs.getString("TABLE_SCHEM")));
        }
      }
      finally {
        rs.close();
      }
    }
    schemas = list;
  }

  /**
   * Reads the schemas, marks those of the list (";A;;B;" or a single name; ";" or empty means
   * all) and reads their tables that match the pattern. Returns the list used: the names of the
   * list the database has, ";" for all, or the list as given when it has none of them.
   */
  public String retrieveSchemas(String list, String pattern) throws Exception {
    if (connection == null) {
      return list;
    }
    readSchemas();
    String[] names = splitList(list);
    Vector found = new Vector();
    for (int i = 0; i < schemas.size(); i++) {
      SchemaObject schema = (SchemaObject) schemas.elementAt(i);
      boolean selected = names.length == 0;
      for (int j = 0; j < names.length && !selected; j++) {
        selected = names[j].equals(schema.getName());
      }
      schema.setSelected(selected);
      if (selected && names.length > 0) {
        found.addElement(schema.getName());
      }
    }
    if (names.length == 0 || schemas.size() == 0) {
      retrieveTables(null, pattern);
      return names.length == 0 ? ";" : list;
    }
    if (found.size() == 0) {
      tables = new Vector();
      return list;
    }
    String[] used = new String[found.size()];
    found.copyInto(used);
    String usedList = "";
    for (int i = 0; i < used.length; i++) {
      usedList += ";" + used[i] + ";";
    }
    retrieveTables(usedList, pattern);
    return usedList;
  }

  /**
   * Reads the tables of the schema (a name or a ";" list; null or ";" for all) whose names match
   * the pattern and whose type is one of getTable_Type() (null for all), replacing the list.
   */
  public void retrieveTables(String schema, String pattern) throws Exception {
    if (connection == null) {
      return;
    }
    DatabaseMetaData metaData = connection.getMetaData();
    String escape = metaData.getSearchStringEscape();
    String[] names = splitList(schema);
    if (names.length == 0) {
      names = new String[] { null };
    }
    Vector list = new Vector();
    for (int i = 0; i < names.length; i++) {
      String schemaPattern = names[i] == null ? null : escapePattern(names[i], escape);
      ResultSet rs = metaData.getTables(null, schemaPattern, pattern == null || pattern.equals("") ? "%" : pattern, table_Type);
      try {
        while (rs.next()) {
          list.addElement(new TableObject(this, rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME")));
        }
      }
      finally {
        rs.close();
      }
    }
    tables = list;
  }

  /** The tables read, without the copies made under a correlation ID. */
  public Vector getTables() {
    return tables;
  }

  public void setTables(Vector tables) {
    this.tables = tables == null ? new Vector() : tables;
  }

  /** Adds a copy of a table that carries a correlation ID. */
  public void addTable(TableObject table) {
    aliasTables.addElement(table);
  }

  /**
   * The table known by this name: a correlation ID first, then "schema.table" (parts quoted or
   * not), then a table name alone; null when there is none.
   */
  public TableObject getTable(String name) {
    if (name == null) {
      return null;
    }
    for (int i = aliasTables.size() - 1; i >= 0; i--) {
      TableObject table = (TableObject) aliasTables.elementAt(i);
      if (table.getHasCorrelationID() && table.getCorrelationID().equals(name)) {
        return table;
      }
    }
    String[] parts = splitQualified(name);
    String schema = parts.length > 1 ? parts[parts.length - 2] : null;
    String simple = parts.length > 0 ? parts[parts.length - 1] : "";
    for (int i = 0; i < tables.size(); i++) {
      TableObject table = (TableObject) tables.elementAt(i);
      if (table.getSimpleName(false).equals(simple) && (schema == null || table.getSchema().equals(schema))) {
        return table;
      }
    }
    return null;
  }

  public void setTable_Type(String[] table_Type) {
    this.table_Type = table_Type;
  }

  public String[] getTable_Type() {
    return table_Type;
  }

  /** Every table type the database knows (DatabaseMetaData.getTableTypes). */
  public Vector getAllTable_Type() throws SQLException {
    Vector list = new Vector();
    ResultSet rs = connection.getMetaData().getTableTypes();
    try {
      while (rs.next()) {
        list.addElement(rs.getString("TABLE_TYPE").trim());
      }
    }
    finally {
      rs.close();
    }
    return list;
  }

  /** True when "table.column" (the table as getTable knows it) names a column of the database. */
  public boolean validateColumnExists(String name) {
    String[] parts = splitQualified(name);
    if (parts.length < 2) {
      return false;
    }
    String tableName = "";
    for (int i = 0; i < parts.length - 1; i++) {
      tableName += (i > 0 ? "." : "") + parts[i];
    }
    TableObject table = getTable(tableName);
    if (table == null) {
      return false;
    }
    if (table.getColumns().size() == 0) {
      try {
        table.retrieveColumns();
      }
      catch (Exception e) {
        return false;
      }
    }
    return table.getColumn(parts[parts.length - 1]) != null;
  }

  // ***** statements *****

  /** Runs a query; the statement closes with its result set. 0 means no limit. */
  public ResultSet execute(String sql, int timeoutSeconds, int maxRows) throws SQLException {
    Statement statement = connection.createStatement();
    try {
      statement.setQueryTimeout(timeoutSeconds);
      statement.setMaxRows(maxRows);
      ResultSet rs = statement.executeQuery(sql);
      statement.closeOnCompletion();
      return rs;
    }
    catch (SQLException e) {
      statement.close();
      throw e;
    }
  }

  /** The database's data types, read once. */
  public TypeInfoObject getTypeInfo() {
    if (typeInfo == null) {
      try {
        typeInfo = new TypeInfoObject(connection.getMetaData());
      }
      catch (Exception e) {
        return new TypeInfoObject();
      }
    }
    return typeInfo;
  }

  // ***** product *****

  public boolean isOracle() {
    return productName.toUpperCase().indexOf("ORACLE") >= 0;
  }

  public boolean isAS400() {
    String name = productName.toUpperCase();
    return name.indexOf("AS/400") >= 0 || name.indexOf("AS400") >= 0 || name.indexOf("DB2/400") >= 0
        || name.indexOf("OS/400") >= 0;
  }

  public boolean isDB2() {
    return productName.toUpperCase().startsWith("DB2") && !isAS400();
  }

  public boolean isDB2390() {
    String name = productName.toUpperCase();
    return name.startsWith("DB2") && (name.indexOf("390") >= 0 || name.indexOf("Z/OS") >= 0
        || productVersion.toUpperCase().startsWith("DSN"));
  }

  /** True for DB2 products of version 6 or later; false for every other product. */
  public boolean isV6OrLaterVersion() {
    if (!productName.toUpperCase().startsWith("DB2")) {
      return false;
    }
    String digits = "";
    for (int i = 0; i < productVersion.length(); i++) {
      char c = productVersion.charAt(i);
      if (Character.isDigit(c)) {
        digits += c;
      }
      else if (digits.length() > 0) {
        break;
      }
    }
    return digits.length() > 0 && Integer.parseInt(digits.length() > 2 ? digits.substring(0, 2) : digits) >= 6;
  }

  public boolean getSupportsOuterJoins() {
    try {
      return connection.getMetaData().supportsOuterJoins();
    }
    catch (Exception e) {
      return false;
    }
  }

  public boolean getSupportsOrderByUnrelated() {
    try {
      return connection.getMetaData().supportsOrderByUnrelated();
    }
    catch (Exception e) {
      return false;
    }
  }

  public boolean getSupportsColumnAliasing() {
    try {
      return connection.getMetaData().supportsColumnAliasing();
    }
    catch (Exception e) {
      return false;
    }
  }

  /** True when output column names may be quoted identifiers. */
  public boolean getSupportsQuotedOutputColumnNames() {
    return getIdentifierQuoteString().length() > 0;
  }

  /** The identifier quote of the database, "" when it has none; never null. */
  public String getIdentifierQuoteString() {
    try {
      String quote = connection.getMetaData().getIdentifierQuoteString();
      return quote == null ? "" : quote.trim();
    }
    catch (Exception e) {
      return "\"";
    }
  }

  /** 0 when unknown or unlimited. */
  public int getMaxTableNameLength() {
    try {
      return connection.getMetaData().getMaxTableNameLength();
    }
    catch (Exception e) {
      return 0;
    }
  }

  /** 0 when unknown or unlimited. */
  public int getMaxColumnNameLength() {
    try {
      return connection.getMetaData().getMaxColumnNameLength();
    }
    catch (Exception e) {
      return 0;
    }
  }

  // ***** names *****

  /** One identifier, quoted when it is not a plain upper-case name. */
  public String quoteIdentifier(String name) {
    return quoteWhereNeeded(name, getIdentifierQuoteString());
  }

  /** Each part of a qualified name quoted where needed; parts already quoted stay as they are. */
  public String quoteQualifiedIdentifier(String name) {
    if (name == null) {
      return null;
    }
    String quote = getIdentifierQuoteString();
    String[] parts = splitQualified(name);
    String result = "";
    for (int i = 0; i < parts.length; i++) {
      result += (i > 0 ? "." : "") + quoteWhereNeeded(parts[i], quote);
    }
    return result;
  }

  /** A name made into an unquoted identifier: quotes dropped, upper case, other characters "_". */
  public String makeSimpleIdentifier(String name) {
    if (name == null) {
      return null;
    }
    String plain = unquote(name).toUpperCase();
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < plain.length(); i++) {
      char c = plain.charAt(i);
      buffer.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
    }
    return buffer.toString();
  }

  /** Status text of a column, e.g. "NAME  VARCHAR(20)  NOT NULL". */
  public String toString(ColumnObject column) {
    if (column == null) {
      return "";
    }
    return column.getName() + "  " + column.getTypeSize() + (column.isNullable() ? "" : "  NOT NULL");
  }

  // ***** helpers shared with the other catalog classes *****

  /** Quotes a name unless it is a plain upper-case identifier or already quoted. */
  static String quoteWhereNeeded(String name, String quote) {
    if (name == null || quote == null || quote.length() == 0 || name.startsWith(quote)) {
      return name;
    }
    boolean plain = name.length() > 0 && !Character.isDigit(name.charAt(0));
    for (int i = 0; i < name.length() && plain; i++) {
      char c = name.charAt(i);
      plain = (Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '@')
          && !Character.isLowerCase(c);
    }
    if (plain) {
      return name;
    }
    String inner = "";
    for (int i = 0; i < name.length(); i++) {
      inner += name.startsWith(quote, i) ? quote + quote : "" + name.charAt(i);
    }
    return quote + inner + quote;
  }

  /** The name without the double quotes around it. */
  static String unquote(String name) {
    String[] parts = splitQualified(name);
    return parts.length == 1 ? parts[0] : name;
  }

  /** Splits a name at the dots outside double quotes and takes the quotes off each part. */
  static String[] splitQualified(String name) {
    Vector parts = new Vector();
    StringBuffer part = new StringBuffer();
    boolean quoted = false;
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c == '"') {
        if (quoted && i + 1 < name.length() && name.charAt(i + 1) == '"') {
          part.append('"');
          i++;
        }
        else {
          quoted = !quoted;
        }
      }
      else if (c == '.' && !quoted) {
        parts.addElement(part.toString());
        part.setLength(0);
      }
      else {
        part.append(c);
      }
    }
    parts.addElement(part.toString());
    String[] result = new String[parts.size()];
    parts.copyInto(result);
    return result;
  }

  /** The names of a ";" list (";A;;B;", "A;B" or "A"); none for null, "" or ";". */
  private static String[] splitList(String list) {
    Vector names = new Vector();
    if (list != null) {
      java.util.StringTokenizer tokens = new java.util.StringTokenizer(list, ";");
      while (tokens.hasMoreTokens()) {
        String name = tokens.nextToken().trim();
        if (name.length() > 0) {
          names.addElement(name);
        }
      }
    }
    String[] result = new String[names.size()];
    names.copyInto(result);
    return result;
  }

  /** A name made safe to pass where the catalog expects a LIKE pattern. */
  static String escapePattern(String name, String escape) {
    if (escape == null || escape.length() == 0) {
      return name;
    }
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c == '_' || c == '%' || escape.indexOf(c) >= 0) {
        buffer.append(escape);
      }
      buffer.append(c);
    }
    return buffer.toString();
  }
}

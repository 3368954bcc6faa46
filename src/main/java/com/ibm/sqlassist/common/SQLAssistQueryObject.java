package com.ibm.sqlassist.common;

import com.ibm.sqlassist.SQLAssistLogonPanel;
import com.ibm.sqlassist.SQLAssistPanel;
import com.ibm.sqlassist.support.ColumnSelectorEditorItem;

import java.util.Vector;

/**
 * The statement being built: its type (0 select, 1 select unique, 2 insert, 3 update,
 * 4 delete), the logon values, the database it runs against, and the host variables the tabs
 * put into it. buildSQL() joins the SQL of the notebook's tabs in notebook order.
 */
public class SQLAssistQueryObject {

  /** Aggregate functions: a result column that starts with one of them is a summary column. */
  private static final String[] SUMMARY_FUNCTIONS = { "AVG", "COUNT", "COUNT_BIG", "MAX", "MIN", "SUM", "STDDEV", "VARIANCE" };

  private static final String VAR_START = "<?";
  private static final String VAR_END = "?>";

  private SQLAssistPanel resource;
  private DatabaseObject database;
  private String login = "";
  private String password = "";
  private String driver = "";
  private String server = "";
  private String schema;
  private String tableNamePattern = "%";
  private String[] table_Type;
  private int type = 0;
  private boolean selectDistinct = false;
  private boolean groupBy = false;
  private boolean supportDynamicSQL = true;
  private boolean supportDWCConstants = false;
  private String formatDateFunctionSchema;
  private String sql = "";
  /** Host variables the tabs registered: {name, ColumnObject}. */
  private Vector variables = new Vector();

  public SQLAssistQueryObject(SQLAssistPanel resource) {
    this.resource = resource;
  }

  // ***** connection *****

  public DatabaseObject getDatabase() {
    return database;
  }

  public void setDatabase(DatabaseObject database) {
    this.database = database;
  }

  public String getLogin() {
    return login;
  }

  public void setLogin(String login) {
    this.login = login;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getDriver() {
    return driver;
  }

  public void setDriver(String driver) {
    this.driver = driver;
  }

  public String getServer() {
    return server;
  }

  public void setServer(String server) {
    this.server = server;
  }

  /** The schemas whose tables are listed, as a ";" list; null until the first logon. */
  public String getSchema() {
    return schema;
  }

  public void setSchema(String schema) {
    this.schema = schema;
  }

  public String getTableNamePattern() {
    return tableNamePattern;
  }

  public void setTableNamePattern(String tableNamePattern) {
    this.tableNamePattern = tableNamePattern == null ? "%" : tableNamePattern;
  }

  /** The table types listed; null for all. */
  public String[] getTable_Type() {
    return table_Type;
  }

  public void setTable_Type(String[] table_Type) {
    this.table_Type = table_Type;
  }

  /** Closes the connection unless the Logon tab is told to keep it open. */
  public void closeDatabaseConnection() {
    SQLAssistLogonPanel logon = resource.getNotebook().getLogon();
    if (database != null && (logon == null || logon.getCloseDatabaseConnection())) {
      database.close();
      database = null;
    }
  }

  /** After a disconnect: the connection is closed and dropped with the variables; the logon values stay. */
  public void reset() {
    if (database != null) {
      database.close();
    }
    database = null;
    variables.removeAllElements();
    sql = "";
  }

  // ***** design *****

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public boolean getSelectDistinct() {
    return selectDistinct;
  }

  public void setSelectDistinct(boolean selectDistinct) {
    this.selectDistinct = selectDistinct;
  }

  public boolean getGroupBy() {
    return groupBy;
  }

  public void setGroupBy(boolean groupBy) {
    this.groupBy = groupBy;
  }

  public boolean getSupportDynamicSQL() {
    return supportDynamicSQL;
  }

  public void setSupportDynamicSQL(boolean supportDynamicSQL) {
    this.supportDynamicSQL = supportDynamicSQL;
  }

  public boolean getSupportDWCConstants() {
    return supportDWCConstants;
  }

  public void setSupportDWCConstants(boolean supportDWCConstants) {
    this.supportDWCConstants = supportDWCConstants;
  }

  /** The schema of the date format function offered in expressions; null for none. */
  public String getFormatDateFunctionSchema() {
    return formatDateFunctionSchema;
  }

  public void setFormatDateFunctionSchema(String formatDateFunctionSchema) {
    this.formatDateFunctionSchema = formatDateFunctionSchema;
  }

  // ***** tables and result columns *****

  /** The tables of the Tables tab, by correlation ID or "schema.table"; null when none. */
  public String[] getSelectedDatabaseTables() {
    return resource.getNotebook().getTables().getSelectedDatabaseTables();
  }

  /** {TableObject, ColumnObject} for each column of the selected tables; null when none. */
  public Vector getAvailableFieldsAsTableObjectColumnObjectArray() {
    String[] names = getSelectedDatabaseTables();
    if (names == null || database == null) {
      return null;
    }
    Vector fields = new Vector();
    for (int i = 0; i < names.length; i++) {
      TableObject table = database.getTable(names[i]);
      if (table == null) {
        continue;
      }
      if (table.getColumns().size() == 0) {
        try {
          table.retrieveColumns();
        }
        catch (Exception e) {
        }
      }
      Vector columns = table.getColumns();
      for (int j = 0; j < columns.size(); j++) {
        fields.addElement(new Object[] { table, columns.elementAt(j) });
      }
    }
    return fields.size() == 0 ? null : fields;
  }

  /** "table.column" for each column of the selected tables; null when none. */
  public String[] getAvailableFields() {
    return toFieldNames(getAvailableFieldsAsTableObjectColumnObjectArray());
  }

  /**
   * {TableObject, ColumnObject} for each result column of the Columns tab, the column carrying
   * its output name; a calculated column has no table and its expression as name. Null when
   * none.
   */
  public Vector getSelectedFieldsAsTableObjectColumnObjectArray() {
    Vector items = resource.getNotebook().getFields().getSelectedList();
    if (items == null || database == null) {
      return null;
    }
    Vector fields = new Vector();
    for (int i = 0; i < items.size(); i++) {
      ColumnSelectorEditorItem item = (ColumnSelectorEditorItem) items.elementAt(i);
      if (item.isCalculatedColumn()) {
        fields.addElement(new Object[] { null, new ColumnObject(item.getColumnExpression(), item.getAsName()) });
        continue;
      }
      TableObject table = database.getTable(item.getTableName());
      ColumnObject column = table == null ? null : table.getColumn(item.getName());
      if (column != null) {
        ColumnObject field = column.copy(column.getName());
        field.setOutputName(item.getAsName());
        fields.addElement(new Object[] { table, field });
      }
    }
    return fields.size() == 0 ? null : fields;
  }

  /** "table.column" for each result column that is a column of a table; null when none. */
  public String[] getSelectedFields() {
    return toFieldNames(getSelectedFieldsAsTableObjectColumnObjectArray());
  }

  /** The result columns that are no summary (aggregate function) columns; null when none. */
  public Vector getSelectedNonSummaryColumns() {
    Vector fields = getSelectedFieldsAsTableObjectColumnObjectArray();
    if (fields == null) {
      return null;
    }
    Vector list = new Vector();
    for (int i = 0; i < fields.size(); i++) {
      if (!isSummaryColumn((ColumnObject) ((Object[]) fields.elementAt(i))[1])) {
        list.addElement(fields.elementAt(i));
      }
    }
    return list.size() == 0 ? null : list;
  }

  public int getSelectedSummaryColumnCount() {
    Vector fields = getSelectedFieldsAsTableObjectColumnObjectArray();
    int count = 0;
    for (int i = 0; fields != null && i < fields.size(); i++) {
      if (isSummaryColumn((ColumnObject) ((Object[]) fields.elementAt(i))[1])) {
        count++;
      }
    }
    return count;
  }

  /** True when summary and other result columns are mixed, so the others must be grouped. */
  public boolean getIsGroupingRequired() {
    return getSelectedSummaryColumnCount() > 0 && getSelectedNonSummaryColumns() != null;
  }

  private boolean isSummaryColumn(ColumnObject column) {
    if (!column.isCalculatedColumn()) {
      return false;
    }
    String expression = column.getName().trim().toUpperCase();
    for (int i = 0; i < SUMMARY_FUNCTIONS.length; i++) {
      if (expression.startsWith(SUMMARY_FUNCTIONS[i])
          && expression.substring(SUMMARY_FUNCTIONS[i].length()).trim().startsWith("(")) {
        return true;
      }
    }
    return false;
  }

  private String[] toFieldNames(Vector fields) {
    Vector names = new Vector();
    for (int i = 0; fields != null && i < fields.size(); i++) {
      Object[] pair = (Object[]) fields.elementAt(i);
      if (pair[0] != null) {
        names.addElement(((TableObject) pair[0]).getName() + "." + ((ColumnObject) pair[1]).getName());
      }
    }
    if (names.size() == 0) {
      return null;
    }
    String[] result = new String[names.size()];
    names.copyInto(result);
    return result;
  }

  // ***** SQL *****

  /**
   * Joins the SQL of the built tabs that the current type shows, in notebook order, after
   * dropping the variables of the last statement (the tabs register them again).
   */
  public String buildSQL() {
    variables.removeAllElements();
    StringBuffer buffer = new StringBuffer();
    Vector tabs = resource.getNotebook().getAllTabs();
    for (int i = 0; i < tabs.size(); i++) {
      NotebookTabPanelComponent tab = (NotebookTabPanelComponent) tabs.elementAt(i);
      if (tab.isBuilt() && tab.isQueryType(type) && tab.getDisplayWhen() != -1) {
        buffer.append(tab.getSQL());
      }
    }
    sql = buffer.toString();
    return sql;
  }

  /** A table as the statement names it: its correlation ID, else its qualified name quoted where needed. */
  public String getName(TableObject table) {
    return table.getHasCorrelationID() ? table.getCorrelationID() : table.getName(false);
  }

  /** A column name quoted where needed; a calculated column as written. */
  public String getName(ColumnObject column) {
    if (column.isCalculatedColumn()) {
      return column.getName();
    }
    if (database != null) {
      return database.quoteIdentifier(column.getName());
    }
    return DatabaseObject.quoteWhereNeeded(column.getName(), "\"");
  }

  /** Registers a host variable (its text, e.g. ":NAME") and the column whose type it takes. */
  public void addVariable(String name, ColumnObject column) {
    for (int i = 0; i < variables.size(); i++) {
      if (((Object[]) variables.elementAt(i))[0].equals(name)) {
        return;
      }
    }
    variables.addElement(new Object[] { name, column });
  }

  /**
   * One ColumnObject for each place a variable takes in the statement, in the order of the text:
   * its name is the variable and its types are those of the column.
   */
  public Vector getAvailableVariablesAsColumnObjects() {
    Vector list = new Vector();
    Vector found = findVariables(sql);
    for (int i = 0; i < found.size(); i++) {
      Object[] variable = (Object[]) variables.elementAt(((int[]) found.elementAt(i))[1]);
      list.addElement(((ColumnObject) variable[1]).copy((String) variable[0]));
    }
    return list;
  }

  /** The statement with each variable marked as VAR_START name VAR_END. */
  public String getSqlWithVars() {
    Vector found = findVariables(sql);
    StringBuffer buffer = new StringBuffer();
    int last = 0;
    for (int i = 0; i < found.size(); i++) {
      int[] place = (int[]) found.elementAt(i);
      String name = (String) ((Object[]) variables.elementAt(place[1]))[0];
      buffer.append(sql.substring(last, place[0])).append(VAR_START).append(name).append(VAR_END);
      last = place[0] + name.length();
    }
    return buffer.append(sql.substring(last)).toString();
  }

  /** Replaces the variable marks by "?" (true) or by the variable names again (false). */
  public String checkVariables(String markedSQL, boolean toParameters) {
    StringBuffer buffer = new StringBuffer();
    int last = 0;
    int start = markedSQL.indexOf(VAR_START);
    while (start >= 0) {
      int end = markedSQL.indexOf(VAR_END, start + VAR_START.length());
      if (end < 0) {
        break;
      }
      buffer.append(markedSQL.substring(last, start));
      buffer.append(toParameters ? "?" : markedSQL.substring(start + VAR_START.length(), end));
      last = end + VAR_END.length();
      start = markedSQL.indexOf(VAR_START, last);
    }
    return buffer.append(markedSQL.substring(last)).toString();
  }

  /** The statement on one line: line breaks and tabs become single blanks. */
  public static String removeWhitespace(String text) {
    StringBuffer buffer = new StringBuffer();
    boolean blank = false;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n' || c == '\r' || c == '\t' || c == ' ') {
        blank = buffer.length() > 0;
      }
      else {
        if (blank) {
          buffer.append(' ');
        }
        blank = false;
        buffer.append(c);
      }
    }
    return buffer.toString();
  }

  /**
   * The places of the registered variables in the text, outside string literals, as
   * {position, index in variables}, in text order.
   */
  private Vector findVariables(String text) {
    Vector found = new Vector();
    boolean literal = false;
    for (int pos = 0; pos < text.length(); pos++) {
      char c = text.charAt(pos);
      if (c == '\'') {
        literal = !literal;
        continue;
      }
      if (literal) {
        continue;
      }
      int match = -1;
      for (int i = 0; i < variables.size(); i++) {
        String name = (String) ((Object[]) variables.elementAt(i))[0];
        int end = pos + name.length();
        if (text.startsWith(name, pos) && (end == text.length() || !isNameChar(text.charAt(end)))
            && (pos == 0 || !isNameChar(text.charAt(pos - 1)))
            && (match < 0 || name.length() > ((String) ((Object[]) variables.elementAt(match))[0]).length())) {
          match = i;
        }
      }
      if (match >= 0) {
        found.addElement(new int[] { pos, match });
        pos += ((String) ((Object[]) variables.elementAt(match))[0]).length() - 1;
      }
    }
    return found;
  }

  private static boolean isNameChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }

  // ***** design file *****

  /** Reads the logon values and the statement type of a saved design (keys "001" to "008"). */
  public void getProperties() {
    SQLAssistPropertiesObject properties = resource.getProperties();
    login = properties.getProperty("001", login);
    server = properties.getProperty("002", server);
    driver = properties.getProperty("003", driver);
    schema = properties.getProperty("004", schema);
    tableNamePattern = properties.getProperty("005", tableNamePattern);
    String types = properties.getProperty("006", null);
    if (types != null) {
      java.util.StringTokenizer tokens = new java.util.StringTokenizer(types, ";");
      table_Type = new String[tokens.countTokens()];
      for (int i = 0; i < table_Type.length; i++) {
        table_Type[i] = tokens.nextToken();
      }
      if (table_Type.length == 0) {
        table_Type = null;
      }
    }
    type = Integer.parseInt(properties.getProperty("007", "" + type));
    selectDistinct = properties.getProperty("008", "" + selectDistinct).equals("true");
  }

  /** Writes what getProperties reads; the password is not kept. */
  public void putProperties() {
    SQLAssistPropertiesObject properties = resource.getProperties();
    properties.put("001", login);
    properties.put("002", server);
    properties.put("003", driver);
    properties.put("004", schema);
    properties.put("005", tableNamePattern);
    properties.put("006", Utilities.arrayToString(table_Type));
    properties.put("007", "" + type);
    properties.put("008", "" + selectDistinct);
  }
}

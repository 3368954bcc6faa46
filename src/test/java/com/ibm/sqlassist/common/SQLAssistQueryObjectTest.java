/*
 * Checks how the query object writes the names of tables, columns and variables into the statement
 * text, and how Utilities.replaceText treats repeated text. One test builds a mixed-case H2 table
 * and compares quoted, plain, correlated and calculated names, with and without a database.
 * Another injects a notebook tab whose SQL adds two host variables, then builds the statement and
 * checks the variable list and the placeholder text.
 */
package com.ibm.sqlassist.common;

import static org.junit.Assert.assertEquals;

import com.ibm.sqlassist.SQLAssistPanel;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** How the statement names tables, columns and variables. */
public class SQLAssistQueryObjectTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void quotesMixedCaseNamesAndLeavesPlainOnes() throws Exception {
    // A file database, so the table outlives the connection that creates it.
    String url = "jdbc:h2:" + new File(folder.getRoot(), "q").getAbsolutePath();
    Connection c = DriverManager.getConnection(url, "sa", "");
    c.createStatement().execute("CREATE TABLE \"Orders\"(ID INT, \"Note\" VARCHAR(9))");
    c.close();
    // The query comes from a new panel, so it starts with no tables or variables.
    SQLAssistQueryObject query = new SQLAssistPanel().getQuery();
    DatabaseObject db = new DatabaseObject("sa", "", "org.h2.Driver", url);
    query.setDatabase(db);
    db.retrieveTables("PUBLIC", "%");
    TableObject table = db.getTable("PUBLIC.Orders");
    table.retrieveColumns();

    assertEquals("\"Note\"", query.getName(table.getColumn("Note")));
    assertEquals("ID", query.getName(table.getColumn("ID")));
    // Only the mixed-case table name is quoted; the schema is not.
    assertEquals("PUBLIC.\"Orders\"", query.getName(table));
    table.setCorrelationID("O");
    // Once a correlation ID is set, it replaces the qualified name.
    assertEquals("O", query.getName(table));
    // A calculated column is written as typed.
    assertEquals("count(*)", query.getName(new ColumnObject("count(*)", "N")));

    // Without a connection the same rule applies.
    query.setDatabase(null);
    assertEquals("\"Note\"", query.getName(table.getColumn("Note")));
    db.close();
  }

  @Test
  public void marksEachVariableWhereTheStatementUsesIt() {
    SQLAssistPanel panel = new SQLAssistPanel();
    final SQLAssistQueryObject query = panel.getQuery();
    final ColumnObject code = new ColumnObject("CODE", Types.INTEGER, "INTEGER", 10, 0, true, false);
    final ColumnObject city = new ColumnObject("CITY", Types.VARCHAR, "VARCHAR", 20, 0, true, false);
    // Stands in for the Where tab: each build registers the two variables and returns fixed text.
    NotebookTabPanelComponent tab = new NotebookTabPanelComponent(panel, "Where") {
      public String getSQL() {
        query.addVariable(":C", code);
        query.addVariable(":CITY", city);
        // :C is a prefix of :CITY, and ':C' is a quoted literal; only the unquoted :CITY and the
        // last :C are uses.
        return "SELECT *\nFROM\n   T\nWHERE\n   (\n   X = :CITY AND Y = ':C' AND Z = :C\n   )";
      }
    };
    // Marked built so that buildSQL takes this tab's SQL.
    tab.setIsBuilt(true);
    panel.getNotebook().getAllTabs().addElement(tab);
    // Builds once so the variables are registered and marked in the statement.
    query.buildSQL();

    // One entry a place, in the order of the text, named by the variable and typed by its column.
    java.util.Vector variables = query.getAvailableVariablesAsColumnObjects();
    assertEquals(2, variables.size());
    assertEquals(":CITY", ((ColumnObject) variables.elementAt(0)).getName());
    assertEquals(Types.VARCHAR, ((ColumnObject) variables.elementAt(0)).getData_Type());
    assertEquals(":C", ((ColumnObject) variables.elementAt(1)).getName());
    assertEquals(Types.INTEGER, ((ColumnObject) variables.elementAt(1)).getData_Type());

    // The statement with its variable places marked, for checkVariables to resolve.
    String marked = query.getSqlWithVars();
    assertEquals("SELECT * FROM T WHERE ( X = ? AND Y = ':C' AND Z = ? )",
        SQLAssistQueryObject.removeWhitespace(query.checkVariables(marked, true)));
    // With false the marks are dropped and the built statement comes back unchanged.
    assertEquals(query.buildSQL(), query.checkVariables(marked, false));
  }

  /**
   * The timeout fails the test if replacing text that holds its own search string never ends.
   */
  @Test(timeout = 5000)
  public void replacesEachOccurrenceOnceEvenWhenTheNewTextHoldsTheOld() {
    // Each %COL% is replaced once, even though the new text contains %COL% again.
    assertEquals("UPPER(%COL%) = UPPER(%COL%)",
        Utilities.replaceText("%COL% = %COL%", "%COL%", "UPPER(%COL%)"));
    // An empty search string leaves the text as it was.
    assertEquals("A = B", Utilities.replaceText("A = B", "", "x"));
  }
}

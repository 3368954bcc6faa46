/*
 * Checks how DatabaseObject reads a catalog through JDBC from a small H2 database. Each test gets
 * a fresh file database in a temporary folder, built by the setup method before the object under
 * test connects, and closed after the test. The tests cover choosing schemas, filtering tables by
 * name pattern and type, reading columns, finding tables by quoted, plain or correlation names,
 * running a limited query, mapping type codes, and rejecting a driver class that cannot be loaded.
 */
package com.ibm.sqlassist.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The catalog as DatabaseObject reads it from a small H2 database. */
public class DatabaseObjectTest {

  /**
   * Deleted after each test, so every test starts from an empty database directory.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private String url;
  /**
   * Connected anew for each test and closed after it.
   */
  private DatabaseObject db;

  @Before
  public void createDatabase() throws Exception {
    // A file database, not an in-memory one, so the schema and rows outlive the setup connection
    // that is closed below.
    url = "jdbc:h2:" + new File(folder.getRoot(), "cat").getAbsolutePath();
    Connection c = DriverManager.getConnection(url, "sa", "pw");
    Statement s = c.createStatement();
    s.execute("CREATE SCHEMA SALES");
    // The quoted "Note" keeps its mixed case, while H2 stores the unquoted names in upper case.
    s.execute("CREATE TABLE SALES.ORDERS(ID INT NOT NULL, AMOUNT DECIMAL(7,2), \"Note\" VARCHAR(20))");
    s.execute("CREATE TABLE SALES.\"Items\"(ID INT NOT NULL DEFAULT 0, NAME VARCHAR(10))");
    // The view lets the tests tell tables from views when filtering by type.
    s.execute("CREATE VIEW SALES.BIG_ORDERS AS SELECT * FROM SALES.ORDERS WHERE AMOUNT > 100");
    s.execute("CREATE TABLE PUBLIC.OTHER(X INT)");
    // Three rows, so a query limited to two rows visibly drops one.
    s.execute("INSERT INTO SALES.ORDERS VALUES (1, 50, 'a'), (2, 150, 'b'), (3, 250, 'c')");
    c.close();
    // Connects only after the setup connection has committed and closed.
    db = new DatabaseObject("sa", "pw", "org.h2.Driver", url);
  }

  @After
  public void close() {
    db.close();
  }

  /**
   * Reduces TableObjects to their names so that tests can use contains and toString on plain
   * strings.
   */
  private static Vector names(Vector tables) {
    Vector names = new Vector();
    for (int i = 0; i < tables.size(); i++) {
      names.addElement(((TableObject) tables.elementAt(i)).getName());
    }
    return names;
  }

  @Test
  public void listsSchemasAndTheTablesOfTheChosenOnes() throws Exception {
    assertFalse(db.anyOtherConnectionError());
    // The chosen schema comes back wrapped in semicolons when the database has it.
    assertEquals(";SALES;", db.retrieveSchemas("SALES", "%"));
    Vector schemas = db.getSchemas();
    for (int i = 0; i < schemas.size(); i++) {
      SchemaObject schema = (SchemaObject) schemas.elementAt(i);
      // The schema's name is the failure message, and only SALES may be marked selected.
      assertEquals(schema.getName(), schema.getName().equals("SALES"), schema.isSelected());
    }
    Vector tables = names(db.getTables());
    // Two tables and one view of SALES; PUBLIC.OTHER is left out because its schema was not
    // chosen.
    assertEquals(3, tables.size());
    assertTrue(tables.contains("SALES.ORDERS") && tables.contains("SALES.Items") && tables.contains("SALES.BIG_ORDERS"));

    // A schema the database lacks lists no tables and is handed back for the caller to retry.
    assertEquals("NOPE", db.retrieveSchemas("NOPE", "%"));
    assertEquals(0, db.getTables().size());

    // ";" is every schema.
    assertEquals(";", db.retrieveSchemas(";", "%"));
    assertTrue(names(db.getTables()).contains("PUBLIC.OTHER"));
  }

  @Test
  public void filtersTablesByPatternAndType() throws Exception {
    // "%ORDERS" matches both ORDERS and BIG_ORDERS, hence two.
    db.retrieveTables(";SALES;", "%ORDERS");
    assertEquals(2, db.getTables().size());

    assertTrue(db.getAllTable_Type().contains("VIEW"));
    // The type filter stays set for later retrievals, so the next call lists only the view.
    db.setTable_Type(new String[] { "VIEW" });
    db.retrieveTables("SALES", "%");
    assertEquals(names(db.getTables()).toString(), 1, db.getTables().size());
    assertEquals("SALES.BIG_ORDERS", names(db.getTables()).elementAt(0));
  }

  @Test
  public void readsColumnsAndFindsTablesByAnyForm() throws Exception {
    db.retrieveTables("SALES", "%");
    TableObject orders = db.getTable("SALES.ORDERS");
    assertNotNull(orders);
    // The quoted and plain forms of a mixed-case name must resolve to the same object.
    TableObject items = db.getTable("SALES.\"Items\"");
    assertSame(items, db.getTable("SALES.Items"));
    assertNull(db.getTable("SALES.NONE"));

    orders.retrieveColumns();
    assertEquals(3, orders.getColumns().size());
    ColumnObject id = orders.getColumn("ID");
    ColumnObject amount = orders.getColumn("AMOUNT");
    // A column is found by its quoted name just as a table is.
    ColumnObject note = orders.getColumn("\"Note\"");
    assertEquals(Types.INTEGER, id.getGenericData_Type());
    assertTrue(id.getIsRequired());
    assertFalse(id.quoteValue());
    assertEquals(Types.NUMERIC, amount.getGenericData_Type());
    // The size text carries the precision and scale together.
    assertTrue(amount.getTypeSize(), amount.getTypeSize().endsWith("(7,2)"));
    assertEquals(20, note.getSize());
    // A VARCHAR value needs quotes in SQL, but an INT value does not.
    assertTrue(note.quoteValue());
    assertFalse(note.getIsRequired());
    assertTrue(db.validateColumnExists("SALES.ORDERS.AMOUNT"));
    assertFalse(db.validateColumnExists("SALES.ORDERS.PRICE"));

    // A NOT NULL column with a default may be left out of an INSERT.
    items.retrieveColumns();
    // ID is NOT NULL, but DEFAULT 0 lets the database fill it.
    assertFalse(items.getColumn("ID").getIsRequired());

    // A copy under a correlation ID is found by it, and the original stays found by its name.
    TableObject alias = (TableObject) orders.clone();
    alias.setCorrelationID("O2");
    db.addTable(alias);
    assertSame(alias, db.getTable("O2"));
    assertSame(orders, db.getTable("SALES.ORDERS"));
    // With false the mixed-case name is still written quoted.
    assertEquals("SALES.\"Items\"", items.getName(false));
  }

  @Test
  public void runsQueriesUpToTheRowLimit() throws Exception {
    // At most two of the three rows come back.
    ResultSet rs = db.execute("SELECT ID FROM SALES.ORDERS ORDER BY ID", 0, 2);
    int rows = 0;
    while (rs.next()) {
      rows++;
    }
    rs.close();
    assertEquals(2, rows);
    assertFalse(db.isOracle());
    assertFalse(db.isV6OrLaterVersion());
  }

  @Test
  public void mapsTypesByTheirRules() {
    TypeInfoObject types = db.getTypeInfo();
    String integer = types.getType_Name(Types.INTEGER);
    // The name looked up by the code as text is the same String instance as the one looked up by
    // the number.
    assertSame(integer, types.getType_Name("" + Types.INTEGER));
    assertEquals(Types.INTEGER, types.getData_Type(integer));
    // INTEGER maps to itself and to DOUBLE but not to the narrower SMALLINT.
    java.util.List mapped = java.util.Arrays.asList(types.getMappedTypes(Types.INTEGER));
    assertTrue(mapped.contains(integer));
    assertTrue(mapped.contains(types.getType_Name(Types.DOUBLE)));
    assertFalse(mapped.contains(types.getType_Name(Types.SMALLINT)));
    // OTHER maps to every known type name.
    assertEquals(types.getType_Names().size(), types.getMappedTypes(Types.OTHER).length);
  }

  @Test
  public void refusesADriverItCannotLoad() throws Exception {
    try {
      // The constructor fails with ClassNotFoundException before any connection is made.
      new DatabaseObject("sa", "pw", "no.such.Driver", url);
      org.junit.Assert.fail();
    }
    catch (ClassNotFoundException e) {
    }
  }
}

package com.ibm.sqlassist.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.sqlassist.SQLAssistPanel;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A design saved to a file and loaded again. */
public class SQLAssistPropertiesObjectTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void aSavedDesignLoadsWithTheSameValues() throws Exception {
    String file = new File(folder.getRoot(), "sqlassist.ini").getPath();
    SQLAssistPanel panel = new SQLAssistPanel();
    SQLAssistQueryObject query = panel.getQuery();
    query.setLogin("smith");
    query.setPassword("secret");
    query.setServer("jdbc:h2:mem:x");
    query.setDriver("org.h2.Driver");
    query.setSchema(";SALES;;HR;");
    query.setTableNamePattern("ORD%");
    query.setTable_Type(new String[] { "TABLE", "VIEW" });
    query.setType(3);
    query.putProperties();
    SQLAssistPropertiesObject properties = panel.getProperties();
    properties.put("600", "SALES.ORDERS");
    properties.put("600_{0}", "O'Brien", new String[] { "Last Name" });
    properties.put("103_{0}", null, new String[] { "1" });
    properties.save(file);

    SQLAssistPanel other = new SQLAssistPanel();
    other.getProperties().load(file);
    other.getQuery().getProperties();
    SQLAssistQueryObject loaded = other.getQuery();
    assertEquals("smith", loaded.getLogin());
    assertEquals("", loaded.getPassword());
    assertEquals("jdbc:h2:mem:x", loaded.getServer());
    assertEquals("org.h2.Driver", loaded.getDriver());
    assertEquals(";SALES;;HR;", loaded.getSchema());
    assertEquals("ORD%", loaded.getTableNamePattern());
    assertArrayEquals(new String[] { "TABLE", "VIEW" }, loaded.getTable_Type());
    assertEquals(3, loaded.getType());
    assertEquals("SALES.ORDERS", other.getProperties().getProperty("600", ""));
    assertEquals("O'Brien", other.getProperties().getProperty("600_{0}", "", new String[] { "Last Name" }));
    assertEquals("none", other.getProperties().getProperty("103_{0}", "none", new String[] { "1" }));

    // A file that does not exist yet is an empty design: the defaults stay.
    SQLAssistPanel first = new SQLAssistPanel();
    first.getProperties().load(new File(folder.getRoot(), "new.ini").getPath());
    first.getQuery().getProperties();
    assertNull(first.getQuery().getSchema());
    assertEquals("%", first.getQuery().getTableNamePattern());
    assertEquals(0, first.getQuery().getType());
  }
}

/*
 * Drives the SQL statement builder end to end against a file-based H2 database that is created
 * once for the class. Each test builds a fresh panel and frame on the event thread through start,
 * logs on by filling the Logon tab's fields, and works the tabs with helpers that locate
 * components by type and by label or button text. Tests then check the built statement text, the
 * result table rows or row counts read straight from the database. A daemon watcher records and
 * disposes every message dialog, so a test can assert on messages instead of blocking. All Swing
 * access goes through invokeAndWait, and waitFor polls until a check holds or about 20 seconds
 * pass.
 */
package com.ibm.sqlassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.db2.tools.common.SloshBucket4ButtonsPanel;
import com.ibm.db2.tools.common.SloshBucketDefaultTree;
import com.ibm.sqlassist.common.ColumnObject;
import com.ibm.sqlassist.common.JoinContainer;
import com.ibm.sqlassist.common.NotebookComponent;
import com.ibm.sqlassist.common.NotebookTabPanelComponent;
import com.ibm.sqlassist.common.SQLAssistOptionsObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.ValueTextFieldTableCell;
import com.ibm.sqlassist.support.ColumnSelectorItem;
import com.ibm.sqlassist.view.ColumnSelector;
import com.ibm.sqlassist.view.DefaultNSelector;
import com.ibm.sqlassist.view.SQLStatementTypeSelector;
import com.ibm.sqlassist.view.TableSelector;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The statement builder as SQLAssistFrame holds it, driven through its tabs on an H2 database.
 * Message dialogs are read and closed by a watcher, so none blocks.
 */
public class SQLAssistPanelTest {

    /**
     * Temporary directory shared by all tests; it holds the database files and every ini file the
     * frames read and write.
     */
    private static File dir;
    private static String url;
    /**
     * Filled by the watcher thread and cleared by logon. Vector's methods are synchronized, so
     * both threads can touch it.
     */
    private static final Vector messages = new Vector();
    private SQLAssistFrame frame;
    private SQLAssistPanel panel;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // createTempFile only reserves a unique name; deleting that file and recreating it as a
        // directory gives each run its own empty database location.
        dir = File.createTempFile("sqlassist", "");
        dir.delete();
        dir.mkdirs();
        // An embedded file database under dir, so every connection, including the one in count,
        // opens the same data.
        url = "jdbc:h2:" + new File(dir, "db").getAbsolutePath();
        Connection c = DriverManager.getConnection(url, "sa", "");
        // Worked data for the SELECT test: Ann in Oslo has orders of 50 and 70, Bob in Rome has
        // one of 5, and Cy in Oslo has one of 20.
        String[] sql = { "CREATE SCHEMA SA",
            "CREATE TABLE SA.CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(20), CITY VARCHAR(20))",
            "CREATE TABLE SA.ORDERS (ID INT PRIMARY KEY, CUST_ID INT, AMOUNT INT)",
            "INSERT INTO SA.CUSTOMER VALUES (1, 'Ann', 'Oslo'), (2, 'Bob', 'Rome'), (3, 'Cy', 'Oslo')",
            "INSERT INTO SA.ORDERS VALUES (1, 1, 50), (2, 1, 70), (3, 2, 5), (4, 3, 20)" };
        for (int i = 0; i < sql.length; i++) {
            c.createStatement().execute(sql[i]);
        }
        c.close();
        // Every 100 ms, scans all windows on the event thread. Any exception, including an
        // interrupt, is swallowed and the loop goes on.
        Thread watcher = new Thread() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(100);
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                Window[] windows = Window.getWindows();
                                for (int i = 0; i < windows.length; i++) {
                                    JOptionPane pane = (JOptionPane) find(windows[i], JOptionPane.class, null);
                                    // Only a showing JDialog that contains a JOptionPane counts.
                                    // Its message is stored as a string, and concatenation turns a
                                    // null message into "null".
                                    if (windows[i] instanceof JDialog && windows[i].isShowing() && pane != null) {
                                        messages.addElement("" + pane.getMessage());
                                        windows[i].dispose();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        };
        // Daemon, so this endless loop does not keep the JVM alive after the tests finish.
        watcher.setDaemon(true);
        watcher.start();
    }

    /**
     * Disposes the frame left by each test; a frame replaced inside a test is disposed there or is
     * already gone.
     */
    @After
    public void close() throws Exception {
        if (frame != null) {
            onEdt(new Runnable() { public void run() { frame.dispose(); } });
        }
    }

    /** A SELECT over two joined tables with a condition, a group and an order. */
    @Test
    public void selectIsBuiltAndRuns() throws Exception {
        start("select.ini");
        logon(url);
        selectTable(panel.getNotebook().getTables(), "CUSTOMER");
        selectTable(panel.getNotebook().getTables(), "ORDERS");
        show(panel.getNotebook().getFields());
        move(panel.getNotebook().getFields(), "SA.CUSTOMER", "CITY");
        // Picking ID in the customer list and CUST_ID in the orders list and then clicking Join
        // adds the equality that appears in the WHERE clause below.
        show(panel.getNotebook().getJoin());
        onEdt(new Runnable() { public void run() {
            JoinContainer joins = (JoinContainer) find(panel.getNotebook().getJoin(), JoinContainer.class, null);
            joins.getJoinTable("SA.CUSTOMER").getList().setSelectedValue("ID", false);
            joins.getJoinTable("SA.ORDERS").getList().setSelectedValue("CUST_ID", false);
            panel.getNotebook().getJoin().getJoinButton().doClick();
        } });
        // AMOUNT > 10 drops Bob's single order of 5.
        addCondition("SA.ORDERS", "AMOUNT", SQLAssistStrings.OperatorIsGreater, "10");
        show(panel.getNotebook().getGroups());
        // doClick toggles, so the include box is clicked only when it is not already on.
        onEdt(new Runnable() { public void run() {
            AbstractButton group = button(panel.getNotebook().getGroups(), SQLAssistStrings.GroupsIncludeCheckbox);
            if (!group.isSelected()) {
                group.doClick();
            }
        } });
        move(panel.getNotebook().getGroups(), "SA.CUSTOMER", "CITY");
        show(panel.getNotebook().getSort());
        // An empty table name makes selectLeaf match a CITY leaf whose parent node prints as empty
        // text, or a node named ".CITY".
        move(panel.getNotebook().getSort(), "", "CITY");
        String sql = runSQL();
        // The join and the condition are ANDed inside one outer bracket.
        assertEquals("SELECT\n   SA.CUSTOMER.CITY\nFROM\n   SA.CUSTOMER,\n   SA.ORDERS\nWHERE\n   (\n"
                     + "      (\n        SA.CUSTOMER.ID = SA.ORDERS.CUST_ID\n      )\n     AND\n"
                     + "    (( SA.ORDERS.AMOUNT > 10 ))\n   )\nGROUP BY\n   SA.CUSTOMER.CITY\nORDER BY\n   CITY", sql);
        // Worked result: the join gives five rows; AMOUNT > 10 keeps Ann 50, Ann 70 and Cy 20, all
        // in Oslo; grouping by CITY leaves the single row "Oslo".
        JTable rows = (JTable) find(panel.getNotebook().getSQL(), JTable.class, null);
        assertEquals(1, rows.getRowCount());
        assertEquals("Oslo", rows.getValueAt(0, 0));

        // The result columns of a table taken off leave the statement, the Columns tab unseen.
        onEdt(new Runnable() { public void run() {
            ((SloshBucket4ButtonsPanel) find(panel.getNotebook().getTables(), SloshBucket4ButtonsPanel.class, null)).getButton(3).doClick();
        } });
        // Only the head of the statement is checked here.
        selectTable(panel.getNotebook().getTables(), "ORDERS");
        sql = runSQL();
        assertTrue(sql, sql.startsWith("SELECT\n   *\nFROM\n   SA.ORDERS\n"));
    }

    /** INSERT, UPDATE with a condition and DELETE, each run against the database. */
    @Test
    public void insertUpdateDeleteAreBuilt() throws Exception {
        start("change.ini");
        logon(url);
        // The statement type is set before the table is picked.
        setType(SQLStatementTypeSelector.INSERT);
        selectTable(panel.getNotebook().getTables(), "ORDERS");
        show(panel.getNotebook().getInsert());
        onEdt(new Runnable() { public void run() {
            JTable values = (JTable) find(panel.getNotebook().getInsert(), JTable.class, null);
            // Column 2 is where values are typed. Rows follow the table's column order ID,
            // CUST_ID, AMOUNT, so the new order gets ID 9 and 1 for the others.
            for (int row = 0; row < values.getRowCount(); row++) {
                values.setValueAt("" + (row == 0 ? 9 : 1), row, 2);
            }
        } });
        assertTrue(runSQL().startsWith("INSERT INTO\n   SA.ORDERS\n   (\n"));
        assertEquals(1, count("SELECT COUNT(*) FROM SA.ORDERS WHERE ID = 9"));

        setType(SQLStatementTypeSelector.UPDATE);
        show(panel.getNotebook().getUpdate());
        onEdt(new Runnable() { public void run() {
            JTable values = (JTable) find(panel.getNotebook().getUpdate(), JTable.class, null);
            // Row 2 is AMOUNT. No existing amount is 99, and the condition ID = 9 restricts the
            // update to the new row, so the count below must be 1.
            values.setValueAt("99", 2, 2);
        } });
        addCondition("SA.ORDERS", "ID", SQLAssistStrings.OperatorIsEqualTo, "9");
        String update = runSQL();
        assertTrue(update, update.startsWith("UPDATE\n   SA.ORDERS\nSET "));
        assertTrue(update, update.endsWith("\nWHERE\n   (\n     ( SA.ORDERS.ID = 9 )\n   )"));
        assertEquals(1, count("SELECT COUNT(*) FROM SA.ORDERS WHERE AMOUNT = 99"));

        setType(SQLStatementTypeSelector.DELETE);
        // The condition added for UPDATE is still in place for DELETE, so exactly the row with ID
        // 9 goes and the count drops to 0.
        assertEquals("DELETE FROM\n   SA.ORDERS\nWHERE\n   (\n     ( SA.ORDERS.ID = 9 )\n   )", runSQL());
        assertEquals(0, count("SELECT COUNT(*) FROM SA.ORDERS WHERE ID = 9"));

        // A design keeps the variable flags of the Insert and the Update tab apart.
        final String[] flag = new String[1];
        // Only the Insert tab's AMOUNT cell is marked as a variable. Update writes its properties
        // second and its AMOUNT cell was never marked, so key 503 for AMOUNT still reading "1"
        // shows that Update did not overwrite it.
        onEdt(new Runnable() { public void run() {
            JTable values = (JTable) find(panel.getNotebook().getInsert(), JTable.class, null);
            ((ValueTextFieldTableCell) values.getValueAt(2, 2)).setVariable(true);
            panel.getNotebook().getInsert().putProperties();
            panel.getNotebook().getUpdate().putProperties();
            flag[0] = panel.getProperties().getProperty("503_{0}", "", new String[] { "AMOUNT" });
        } });
        assertEquals("1", flag[0]);
    }

    /**
     * OK saves the design; the next start restores tables, columns and conditions with their variables,
     * and not a HAVING text that was loaded and then cleared.
     */
    @Test
    public void designSavedWithOKIsRestored() throws Exception {
        // Pre-writes key 354 with a HAVING text, so the loaded design starts with it; the check on
        // HAVING below confirms it loaded.
        java.io.FileWriter ini = new java.io.FileWriter(new File(dir, "design.ini"));
        ini.write("354=COUNT(*) > 0\n");
        ini.close();
        start("design.ini");
        logon(url);
        selectTable(panel.getNotebook().getTables(), "CUSTOMER");
        show(panel.getNotebook().getFields());
        move(panel.getNotebook().getFields(), "SA.CUSTOMER", "NAME");
        addCondition("SA.CUSTOMER", "CITY", SQLAssistStrings.OperatorIsEqualTo, "Rome");
        // A value starting with a colon is taken as a variable, which is asserted after the
        // restore.
        addCondition("SA.CUSTOMER", "ID", SQLAssistStrings.OperatorIsEqualTo, ":ID");
        assertTrue(buildSQL().indexOf("HAVING") > 0);
        show(panel.getNotebook().getGroups());
        // The HAVING area is located by the text it was loaded with; clearing it must remove
        // HAVING from the statement.
        onEdt(new Runnable() { public void run() {
            ((JTextArea) find(panel.getNotebook().getGroups(), JTextArea.class, "COUNT(*) > 0")).setText("");
        } });
        final String sql = buildSQL();
        assertEquals(-1, sql.indexOf("HAVING"));
        // Button "3" is the one that saves the design, as the test description states. A password
        // is set first so the restore can be checked for leaving it out.
        onEdt(new Runnable() { public void run() {
            panel.getQuery().setPassword("secret");
            panel.getButtonArea().getButton("3").doClick();
        } });
        start("design.ini");
        assertEquals("", panel.getQuery().getPassword());
        // Clicks Connect without retyping anything, so the logon only succeeds if driver, URL and
        // user were restored from the saved design.
        onEdt(new Runnable() { public void run() { button(panel, SQLAssistStrings.LogonConnectButton).doClick(); } });
        waitFor(new Check() { public boolean ok() { return panel.getNotebook().getTables().getSelectedTableCount() == 1; } });
        assertEquals(sql, buildSQL());
        assertTrue(sql, sql.indexOf("SA.CUSTOMER.ID = :ID") > 0);
        // The restored ":ID" condition must also register ":ID" as the first available variable.
        assertEquals(":ID", ((ColumnObject) panel.getQuery().getAvailableVariablesAsColumnObjects().elementAt(0)).getName());
    }

    /** A logon that fails shows the database's own message. */
    @Test
    public void failedLogonShowsDatabaseMessage() throws Exception {
        start("failed.ini");
        // IFEXISTS=TRUE makes H2 refuse to create a database that does not exist, so the connect
        // fails and the error text names the missing path.
        logon("jdbc:h2:" + new File(dir, "missing").getAbsolutePath() + ";IFEXISTS=TRUE");
        // logon already returns once any message arrives. This second wait is a guard and returns
        // at once when one is there.
        waitFor(new Check() { public boolean ok() { return messages.size() > 0; } });
        assertTrue("" + messages, ((String) messages.lastElement()).indexOf("missing") >= 0);
        assertEquals(null, panel.getQuery().getDatabase());
    }

    /** A value typed in the variables dialog and confirmed with OK, no Enter, is the one the statement runs with. */
    @Test
    public void typedVariableValueIsRunWith() throws Exception {
        start("variable.ini");
        logon(url);
        selectTable(panel.getNotebook().getTables(), "CUSTOMER");
        addCondition("SA.CUSTOMER", "CITY", SQLAssistStrings.OperatorIsEqualTo, ":CITY");
        final SQLAssistSQLPanel sql = panel.getNotebook().getSQL();
        show(sql);
        // invokeLater rather than onEdt: the click opens the variables dialog, and the test thread
        // must stay free to find and fill that dialog while the click may still be running.
        SwingUtilities.invokeLater(new Runnable() { public void run() { button(sql, SQLAssistStrings.SQLRunButton).doClick(); } });
        final SQLAssistVariableValueDialog[] dialog = { (SQLAssistVariableValueDialog) showing(SQLAssistVariableValueDialog.class) };
        // Rome goes into row 0, column 2 and Run is clicked while the cell is still being edited.
        // The one matching row is Bob, whose NAME sits in result column 1.
        typeAndClick(dialog[0].getTable(), 0, 2, "Rome", dialog[0].getRunButton());
        final JTable rows = (JTable) find(sql, JTable.class, null);
        waitFor(new Check() { public boolean ok() { return rows.getRowCount() == 1; } });
        assertEquals("Bob", rows.getValueAt(0, 1));
    }

    /** The last value typed on the Insert tab, no Enter, is in the statement when the SQL tab is clicked straight after. */
    @Test
    public void typedValueReachesTheSQLTab() throws Exception {
        start("typed.ini");
        logon(url);
        setType(SQLStatementTypeSelector.INSERT);
        selectTable(panel.getNotebook().getTables(), "CUSTOMER");
        show(panel.getNotebook().getInsert());
        final JTable values = (JTable) find(panel.getNotebook().getInsert(), JTable.class, null);
        onEdt(new Runnable() { public void run() {
            values.setValueAt("7", 0, 2);
            values.setValueAt("Gus", 1, 2);
        } });
        NotebookComponent notebook = panel.getNotebook();
        // The click target is the SQL tab's header, at the bounds the notebook reports for it in
        // its own coordinates.
        typeAndClick(values, 2, 2, "Lyon", notebook, notebook.getBoundsAt(notebook.indexOfComponent(notebook.getSQL())));
        assertEquals(notebook.getSQL(), notebook.getSelectedComponent());
        // Numbers appear bare and character values quoted: 7, then 'Gus' and 'Lyon'.
        assertEquals("INSERT INTO\n   SA.CUSTOMER\n   (\n      ID,\n      NAME,\n      CITY\n   )\n    VALUES\n   (\n      7,\n      'Gus',\n      'Lyon'\n   )",
                     notebook.getSQL().getSQLArea().getText());
    }

    /**
     * After Disconnect no saved result column, group or sort row comes back, even from Columns, Groups
     * and Order tabs never built; the next SELECT runs.
     */
    @Test
    public void disconnectLeavesNoSavedRows() throws Exception {
        // The saved design restores one selected table, which is waited for below, along with
        // saved rows for tabs that have not been built yet.
        java.io.FileWriter ini = new java.io.FileWriter(new File(dir, "sort.ini"));
        ini.write("007=4\n102=1\n103_0=SA.CUSTOMER\n401=2\n402_0=0\n403_0=SUM(AMOUNT)\n404_0=1\n405_0=TOTAL\n"
                  + "402_1=1\n403_1=SA.CUSTOMER.NAME\n301=1\n302_0=SUM(AMOUNT)\n303_0=TOTAL\n304_0=1\n"
                  + "352=1\n353_0=SA.CUSTOMER.CITY\n");
        ini.close();
        start("sort.ini");
        logon(url);
        waitFor(new Check() { public boolean ok() { return panel.getNotebook().getTables().getSelectedTableCount() == 1; } });
        // Disconnect is clicked, and the test waits for the database to be cleared before logging
        // on again.
        onEdt(new Runnable() { public void run() { button(panel, SQLAssistStrings.LogonDisconnectButton).doClick(); } });
        waitFor(new Check() { public boolean ok() { return panel.getQuery().getDatabase() == null; } });
        logon(url);
        setType(SQLStatementTypeSelector.SELECT);
        selectTable(panel.getNotebook().getTables(), "CUSTOMER");
        show(panel.getNotebook().getFields());
        move(panel.getNotebook().getFields(), "SA.CUSTOMER", "NAME");
        show(panel.getNotebook().getGroups());
        assertEquals("SELECT\n   SA.CUSTOMER.NAME\nFROM\n   SA.CUSTOMER", runSQL());
        // All three customers come back, so no saved group or condition reached the statement.
        assertEquals(3, ((JTable) find(panel.getNotebook().getSQL(), JTable.class, null)).getRowCount());
    }

    /** A quote typed in a character value of the Insert and the Update tab stays part of the value. */
    @Test
    public void typedQuoteIsKeptInInsertAndUpdate() throws Exception {
        start("quote.ini");
        logon(url);
        setType(SQLStatementTypeSelector.INSERT);
        selectTable(panel.getNotebook().getTables(), "CUSTOMER");
        show(panel.getNotebook().getInsert());
        onEdt(new Runnable() { public void run() {
            JTable values = (JTable) find(panel.getNotebook().getInsert(), JTable.class, null);
            values.setValueAt("8", 0, 2);
            // Only ID and NAME are set here; CITY is left for the update below.
            values.setValueAt("O'Hara", 1, 2);
        } });
        runSQL();
        setType(SQLStatementTypeSelector.UPDATE);
        show(panel.getNotebook().getUpdate());
        // Row 2 is CITY in CUSTOMER's column order.
        onEdt(new Runnable() { public void run() {
            ((JTable) find(panel.getNotebook().getUpdate(), JTable.class, null)).setValueAt("L'Aquila", 2, 2);
        } });
        addCondition("SA.CUSTOMER", "ID", SQLAssistStrings.OperatorIsEqualTo, "8");
        runSQL();
        // The check uses SQL's doubled quotes, so it matches only if each quote was stored as one
        // character.
        assertEquals(1, count("SELECT COUNT(*) FROM SA.CUSTOMER WHERE NAME = 'O''Hara' AND CITY = 'L''Aquila'"));
        // Deletes row 8 through the same condition, so CUSTOMER is back to the three rows that
        // disconnectLeavesNoSavedRows counts.
        setType(SQLStatementTypeSelector.DELETE);
        runSQL();
    }

    /** A column saved at the index of an earlier calculated sort column is restored with its table. */
    @Test
    public void sortColumnSavedOverCalculatedOneIsRestored() throws Exception {
        java.io.FileWriter ini = new java.io.FileWriter(new File(dir, "order.ini"));
        // A hand-written design with one selected table, read again after the save below rewrites
        // the file.
        ini.write("102=1\n103_0=SA.CUSTOMER\n401=0\n404_0=1\n");
        ini.close();
        start("order.ini");
        logon(url);
        waitFor(new Check() { public boolean ok() { return panel.getNotebook().getTables().getSelectedTableCount() == 1; } });
        show(panel.getNotebook().getFields());
        move(panel.getNotebook().getFields(), "SA.CUSTOMER", "CITY");
        show(panel.getNotebook().getSort());
        move(panel.getNotebook().getSort(), "", "CITY");
        // Saves with button "3", as designSavedWithOKIsRestored does, so the second start reads
        // the sort column written over the pre-written entry.
        onEdt(new Runnable() { public void run() { panel.getButtonArea().getButton("3").doClick(); } });
        start("order.ini");
        logon(url);
        waitFor(new Check() { public boolean ok() { return panel.getNotebook().getTables().getSelectedTableCount() == 1; } });
        show(panel.getNotebook().getSort());
        Vector sorted = ((com.ibm.sqlassist.view.SortColumnNSelector) find(panel.getNotebook().getSort(),
            com.ibm.sqlassist.view.SortColumnNSelector.class, null)).getSelectedList();
        assertEquals(1, sorted.size());
        assertEquals("SA.CUSTOMER", ((ColumnSelectorItem) sorted.elementAt(0)).getTableName());
    }

    /**
     * A connect listener that cancels leaves the logon usable; an exit listener that cancels keeps the
     * window shown; a forced logon with no database and no Logon tab closes the frame for good.
     */
    @Test
    public void cancelledConnectAndCloseAndForcedLogon() throws Exception {
        start("cancel.ini");
        final boolean[] state = new boolean[3];
        // Runs as one block on the event thread, so each state is captured right after its action
        // and read only once invokeAndWait returns.
        onEdt(new Runnable() { public void run() {
            SQLAssistLogonPanel logon = panel.getNotebook().getLogon();
            logon.addConnectListener(new com.ibm.sqlassist.common.ConnectListener() {
                public void connecting(com.ibm.sqlassist.common.ConnectEvent e) { e.setCancel(true); }
                public void connected(com.ibm.sqlassist.common.ConnectEvent e) { }
                public void disconnecting(com.ibm.sqlassist.common.ConnectEvent e) { }
                public void disconnected(com.ibm.sqlassist.common.ConnectEvent e) { }
            });
            // The connecting listener cancels, so the connect button must stay enabled for another
            // try.
            button(logon, SQLAssistStrings.LogonConnectButton).doClick();
            state[0] = button(logon, SQLAssistStrings.LogonConnectButton).isEnabled();
            final boolean[] cancel = { true };
            frame.addExitListener(new com.ibm.sqlassist.common.ExitListener() {
                public void exiting(com.ibm.sqlassist.common.ExitEvent e) { e.setCancel(cancel[0]); }
                public void exited(com.ibm.sqlassist.common.ExitEvent e) { }
            });
            // The closing event goes through the frame's own handling; the exit listener vetoes it
            // while cancel[0] is true, so the frame stays showing.
            frame.dispatchEvent(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING));
            state[1] = frame.isShowing();
            // The veto is lifted before dispose, so it cannot hold the frame open.
            cancel[0] = false;
            frame.dispose();
            SQLAssistOptionsObject options = new SQLAssistOptionsObject();
            options.setForceLogon(true);
            // The new panel and frame replace the fields, so close disposes this frame after the
            // test.
            panel = new SQLAssistPanel(options);
            panel.getNotebook().getLogon().setDisplayWhen(-1);
            frame = new SQLAssistFrame(panel, new File(dir, "forced.ini").getAbsolutePath());
            state[2] = frame.isDisplayable();
        } });
        assertTrue(state[0]);
        assertTrue(state[1]);
        assertTrue(!state[2]);
    }

    /**
     * A saved condition with a larger row limit loads into the built Conditions tab with all its rows,
     * its operators and listeners not doubled; the variable button with the BETWEEN separator
     * selected takes the first value of the row.
     */
    @Test
    public void savedConditionLoadsOnceAndSeparatorTakesVariable() throws Exception {
        java.io.FileWriter ini = new java.io.FileWriter(new File(dir, "condition.ini"));
        ini.write("201=1\n203_0=SA.CUSTOMER\n204_0=ID\n205_0=0\n206_0=60\n207_0_25=2\n208_0_25=0\n");
        ini.close();
        start("condition.ini");
        logon(url);
        selectTable(panel.getNotebook().getTables(), "CUSTOMER");
        final SQLAssistConditionPanel condition = panel.getNotebook().getCondition();
        show(condition);
        // The operator count is taken before getProperties reloads the saved condition, so any
        // operators added a second time by that reload would show up.
        final int operators = condition.getOperatorList().getListModel().size();
        onEdt(new Runnable() { public void run() { condition.getProperties(0); } });
        assertEquals(operators, condition.getOperatorList().getListModel().size());
        // After the load the values table must have 30 rows, so row 25 exists and holds the saved
        // "2".
        assertEquals(30, condition.getTable().getRowCount());
        assertEquals("2", condition.getTable().getValueAt(25, 0).toString());
        selectOperator(condition, SQLAssistStrings.OperatorIsNull);
        onEdt(new Runnable() { public void run() { condition.getAddButton().doClick(); } });
        String sql = buildSQL();
        // The statement contains "ID is null" exactly once: its first and last positions are the
        // same.
        assertTrue(sql, sql.indexOf("ID is null") > 0 && sql.indexOf("ID is null") == sql.lastIndexOf("ID is null"));
        selectOperator(condition, SQLAssistStrings.OperatorIsBetween);
        onEdt(new Runnable() { public void run() {
            // Selecting column 1 of row 0 before clicking the variable button; the variable must
            // land in column 0 of that row.
            condition.getTable().changeSelection(0, 1, false, false);
            condition.getVariableButton().doClick();
        } });
        assertEquals(":ID", condition.getTable().getValueAt(0, 0).toString());
    }

    /**
     * The Find dialog lists the values after a NULL and allows OK only while no more values are
     * selected than the values table takes.
     */
    @Test
    public void findDialogKeepsToTheRowLimit() throws Exception {
        Connection c = DriverManager.getConnection(url, "sa", "");
        // The NULL row comes first; the three non-null values are the ones the lookup list must
        // show, giving the count of 3 below.
        c.createStatement().execute("CREATE TABLE SA.NOTE (TEXT VARCHAR(9))");
        c.createStatement().execute("INSERT INTO SA.NOTE VALUES (NULL), ('a'), ('b'), ('c')");
        c.close();
        start("find.ini");
        logon(url);
        selectTable(panel.getNotebook().getTables(), "NOTE");
        final SQLAssistConditionPanel condition = panel.getNotebook().getCondition();
        // With a limit of 2, selecting three values must disable OK and selecting two must enable
        // it.
        onEdt(new Runnable() { public void run() { condition.setMaxRows(2); } });
        show(condition);
        SwingUtilities.invokeLater(new Runnable() { public void run() { condition.getValueLookupButton().doClick(); } });
        final SQLAssistValueLookupDialog[] dialog = { (SQLAssistValueLookupDialog) showing(SQLAssistValueLookupDialog.class) };
        final boolean[] ok = new boolean[2];
        final int[] found = new int[1];
        onEdt(new Runnable() { public void run() {
            javax.swing.JList values = (javax.swing.JList) find(dialog[0], javax.swing.JList.class, null);
            found[0] = values.getModel().getSize();
            values.setSelectionInterval(0, 0);
            values.setSelectionInterval(0, 2);
            ok[0] = dialog[0].getOkButton().isEnabled();
            // With a and b selected, OK fills rows 0 and 1, so row 1 holds "b".
            values.setSelectionInterval(0, 1);
            ok[1] = dialog[0].getOkButton().isEnabled();
            dialog[0].getOkButton().doClick();
        } });
        assertEquals(3, found[0]);
        assertEquals(false, ok[0]);
        assertEquals(true, ok[1]);
        assertEquals("b", condition.getTable().getValueAt(1, 0).toString());
    }

    /** A condition value with a single quote gives a statement that runs. */
    @Test
    public void conditionValueWithQuoteRuns() throws Exception {
        start("quote.ini");
        logon(url);
        selectTable(panel.getNotebook().getTables(), "CUSTOMER");
        addCondition("SA.CUSTOMER", "NAME", SQLAssistStrings.OperatorIsEqualTo, "O'Hara");
        String sql = runSQL();
        assertTrue(sql, sql.indexOf("SA.CUSTOMER.NAME = 'O''Hara'") > 0);
        // logon cleared the messages, so an empty list means the run raised no error dialog.
        assertEquals("[]", "" + messages);
    }

    /** The variables dialog asked for with no database closes at once, its values not given. */
    @Test
    public void variableDialogWithoutDatabaseCloses() throws Exception {
        start("nodb.ini");
        final boolean[] valid = { true };
        // The dialog is built directly with no logon, so it has no database and must report itself
        // as not valid.
        onEdt(new Runnable() { public void run() { valid[0] = new SQLAssistVariableValueDialog(panel).getIsValid(); } });
        assertEquals(false, valid[0]);
    }

    // ---- driving the panel ----

    private interface Check {
        boolean ok();
    }

    /**
     * Builds the panel and frame on the event thread, the frame reading and saving the named ini
     * file in dir.
     */
    private void start(final String ini) throws Exception {
        onEdt(new Runnable() { public void run() {
            panel = new SQLAssistPanel(new SQLAssistOptionsObject());
            frame = new SQLAssistFrame(panel, new File(dir, ini).getAbsolutePath());
        } });
    }

    /**
     * Clears messages first, so the wait below only reacts to messages from this logon.
     */
    private void logon(final String server) throws Exception {
        messages.removeAllElements();
        onEdt(new Runnable() { public void run() {
            // Picks the other-driver entry so the driver class can be typed, then fills the fields
            // found through their labels.
            SQLAssistLogonPanel logon = panel.getNotebook().getLogon();
            ((JComboBox) field(logon, SQLAssistStrings.LogonDriverID)).setSelectedItem(SQLAssistStrings.getText(SQLAssistStrings.LogonOtherDriver));
            ((JTextComponent) field(logon, SQLAssistStrings.LogonOtherDriver)).setText("org.h2.Driver");
            ((JTextComponent) field(logon, SQLAssistStrings.LogonDatabaseURL)).setText(server);
            ((JTextComponent) field(logon, SQLAssistStrings.LogonUserLogin)).setText("sa");
            button(logon, SQLAssistStrings.LogonConnectButton).doClick();
        } });
        // Returns on success or on the first message, so a failed logon ends here instead of
        // timing out; callers check which one happened.
        waitFor(new Check() { public boolean ok() { return panel.getQuery().getDatabase() != null || messages.size() > 0; } });
    }

    private void setType(final int type) throws Exception {
        // The statement type selector lives in the Tables tab.
        onEdt(new Runnable() { public void run() {
            ((SQLStatementTypeSelector) find(panel.getNotebook().getTables(), SQLStatementTypeSelector.class, null)).setSelected(type);
        } });
    }

    /** Picks a table of schema SA in the Tables tab, as a click in its tree does. */
    private void selectTable(final SQLAssistTablesPanel tables, final String name) throws Exception {
        // The count is read first, so the wait below can tell that the pick took effect.
        final int before = tables.getSelectedTableCount();
        show(tables);
        onEdt(new Runnable() { public void run() {
            Component selector = find(tables, DefaultNSelector.class, null);
            // A DefaultNSelector is used only while showing; otherwise the TableSelector is used.
            if (selector == null || !selector.isShowing()) {
                selector = find(tables, TableSelector.class, null);
            }
            JTree tree = (JTree) find((Container) selector, JTree.class, null);
            selectLeaf(tree, "SA", name);
            SloshBucket4ButtonsPanel buttons = (SloshBucket4ButtonsPanel) find((Container) selector, SloshBucket4ButtonsPanel.class, null);
            // Only the multi-table selector needs its move button; on the other selector the tree
            // selection is the pick.
            if (buttons != null && selector instanceof DefaultNSelector) {
                buttons.moveRight(false);
            }
        } });
        // Passes when the count rose, or when it stays at 1 from 1, where a single-table selector
        // replaces the pick. Worked: before 0 needs 1; before 1 with one allowed table stays 1 and
        // passes.
        waitFor(new Check() { public boolean ok() { return tables.getSelectedTableCount() > before || tables.getSelectedTableCount() == 1 && before == 1; } });
    }

    /** Moves a column from the available tree to the selected side of a tab's selector. */
    private void move(final Container tab, final String table, final String column) throws Exception {
        onEdt(new Runnable() { public void run() {
            DefaultNSelector selector = (DefaultNSelector) find(tab, DefaultNSelector.class, null);
            JTree tree = ((SloshBucketDefaultTree) selector.getSloshLeft()).getTree();
            // The left side of the selector holds the available columns; the selected leaf is
            // moved to the right.
            selectLeaf(tree, table, column);
            ((SloshBucket4ButtonsPanel) find(selector, SloshBucket4ButtonsPanel.class, null)).moveRight(false);
        } });
    }

    /**
     * Compares trimmed list entries with the localized operator text. The loop does not stop at a
     * match, so if several match, the last one is selected.
     */
    private void selectOperator(final SQLAssistConditionPanel condition, final String operator) throws Exception {
        onEdt(new Runnable() { public void run() {
            javax.swing.DefaultListModel operators = condition.getOperatorList().getListModel();
            for (int i = 0; i < operators.size(); i++) {
                if (((String) operators.elementAt(i)).trim().equals(SQLAssistStrings.getText(operator))) {
                    condition.getOperatorList().setSelectedIndex(i);
                }
            }
        } });
    }

    /**
     * Selects column and operator, then types the value into row 0, column 0 and clicks Add while
     * the cell is still being edited, so the pending edit must be taken up by Add.
     */
    private void addCondition(final String table, final String column, final String operator, final String value) throws Exception {
        final SQLAssistConditionPanel condition = panel.getNotebook().getCondition();
        show(condition);
        onEdt(new Runnable() { public void run() {
            ((ColumnSelector) find(condition, ColumnSelector.class, null)).setSelectedColumn(new ColumnSelectorItem(table, column));
        } });
        onEdt(new Runnable() { public void run() {
            javax.swing.DefaultListModel operators = condition.getOperatorList().getListModel();
            for (int i = 0; i < operators.size(); i++) {
                if (((String) operators.elementAt(i)).trim().equals(SQLAssistStrings.getText(operator))) {
                    condition.getOperatorList().setSelectedIndex(i);
                }
            }
        } });
        typeAndClick((JTable) find(condition, JTable.class, null), 0, 0, value, button(condition, SQLAssistStrings.ConditionsAddButton));
    }

    /**
     * Types a value into a cell, with no Enter, and clicks the middle of the area of target while the
     * cell editor still has the focus, as a quick click does: the press and release come before the focus moves.
     */
    private void typeAndClick(final JTable table, final int row, final int column, final String value,
                              final Component target, final Rectangle area) throws Exception {
        // The focus request below only takes effect inside a focused window, so this waits for
        // that first.
        waitFor(new Check() { public boolean ok() { return SwingUtilities.getWindowAncestor(table).isFocused(); } });
        onEdt(new Runnable() { public void run() {
            // The text is set in the editor without stopping the edit, so the value exists only in
            // the open editor, as with typing and no Enter.
            table.editCellAt(row, column);
            table.getEditorComponent().requestFocusInWindow();
            ((JTextComponent) table.getEditorComponent()).setText(value);
        } });
        // Waits until the editor really owns the focus, so the click below hits a cell still being
        // edited.
        waitFor(new Check() { public boolean ok() { return table.isEditing() && table.getEditorComponent().isFocusOwner(); } });
        onEdt(new Runnable() { public void run() {
            // Aims at the centre of area: for an 80×24 button at origin (0,0), the click lands at
            // (40,12).
            int x = area.x + area.width / 2;
            int y = area.y + area.height / 2;
            long now = System.currentTimeMillis();
            // postEvent queues the press and the release in order behind this runnable, like a
            // real quick click, instead of dispatching them at once.
            EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            queue.postEvent(new MouseEvent(target, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            queue.postEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, now + 12, 0, x, y, 1, false, MouseEvent.BUTTON1));
        } });
        // An empty invokeAndWait queues after the posted mouse events, so when it returns they
        // have been handled.
        onEdt(new Runnable() { public void run() { } });
    }

    private void typeAndClick(JTable table, int row, int column, String value, AbstractButton button) throws Exception {
        // Mouse coordinates are relative to the target, so the button's own size at origin (0,0)
        // covers the whole button.
        typeAndClick(table, row, column, value, button, new Rectangle(button.getSize()));
    }

    private String buildSQL() throws Exception {
        final String[] sql = new String[1];
        // The statement is built on the event thread and passed out through a one-element array.
        onEdt(new Runnable() { public void run() { sql[0] = panel.getQuery().buildSQL(); } });
        return sql[0];
    }

    /** Shows the SQL tab, runs the statement, returns its text. */
    private String runSQL() throws Exception {
        final SQLAssistSQLPanel sql = panel.getNotebook().getSQL();
        show(sql);
        onEdt(new Runnable() { public void run() { button(sql, SQLAssistStrings.SQLRunButton).doClick(); } });
        // The area text is read after the click has returned.
        return sql.getSQLArea().getText();
    }

    private void show(final NotebookTabPanelComponent tab) throws Exception {
        onEdt(new Runnable() { public void run() { panel.getNotebook().setSelectedComponent(tab); } });
    }

    /**
     * Returns the first column of the first row; the query is expected to return one row, such as
     * a COUNT(*).
     */
    private int count(String sql) throws Exception {
        Connection c = DriverManager.getConnection(url, "sa", "");
        ResultSet rows = c.createStatement().executeQuery(sql);
        rows.next();
        int n = rows.getInt(1);
        c.close();
        return n;
    }

    // ---- finding components ----

    private static void selectLeaf(JTree tree, String parent, String leaf) {
        // Expanding a row adds rows below it, and getRowCount is read again on each pass, so all
        // levels get expanded.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        for (int i = 0; i < tree.getRowCount(); i++) {
            TreePath path = tree.getPathForRow(i);
            String name = path.getLastPathComponent().toString();
            // && binds tighter than ||, so a node matches either as "parent.leaf" or as leaf under
            // a parent whose text is parent.
            if (name.equals(parent + "." + leaf) || name.equals(leaf)
                && path.getParentPath().getLastPathComponent().toString().equals(parent)) {
                tree.setSelectionPath(path);
                return;
            }
        }
        // Raises an assertion error when nothing matches, rather than letting a null selection
        // fail later.
        throw new AssertionError("no " + parent + "." + leaf + " in the tree");
    }

    private static AbstractButton button(Container in, String key) {
        return (AbstractButton) find(in, AbstractButton.class, SQLAssistStrings.getText(key));
    }

    /** The component a label with the text of key is for. */
    private static Component field(Container in, String key) {
        // Returns the component the label was set up for, or throws NullPointerException if no
        // label has this text.
        return ((JLabel) find(in, JLabel.class, SQLAssistStrings.getText(key))).getLabelFor();
    }

    /**
     * Depth-first, in child order, returning the first match. The container itself is never
     * tested. A JDialog is searched through its content pane. Text is compared only for buttons,
     * labels and text areas, and a null text accepts the first component of the type.
     */
    private static Component find(Container in, Class type, String text) {
        Component[] children = in instanceof JDialog ? ((JDialog) in).getContentPane().getComponents() : in.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component c = children[i];
            if (type.isInstance(c) && (text == null
                || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                || (c instanceof JLabel && text.equals(((JLabel) c).getText()))
                || (c instanceof JTextArea && text.equals(((JTextArea) c).getText())))) {
                return c;
            }
            if (c instanceof Container) {
                Component found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void onEdt(Runnable r) throws Exception {
        // Must be called off the event thread; an exception thrown by r comes back wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits (at most 20 s) for workers and queued events. */
    /** Waits until a window of the given class is showing and returns it. */
    private static Window showing(final Class type) throws Exception {
        // If several windows of the type are showing, the last one in Window.getWindows order is
        // returned.
        final Window[] found = new Window[1];
        waitFor(new Check() { public boolean ok() {
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (type.isInstance(windows[i]) && windows[i].isShowing()) {
                    found[0] = windows[i];
                }
            }
            return found[0] != null;
        } });
        return found[0];
    }

    private static void waitFor(final Check check) throws Exception {
        final boolean[] ok = new boolean[1];
        // Sleeps before each check, for at most 200 tries of 100 ms, about 20 seconds, and returns
        // as soon as the check holds.
        for (int i = 0; i < 200 && !ok[0]; i++) {
            Thread.sleep(100);
            onEdt(new Runnable() { public void run() { ok[0] = check.ok(); } });
        }
        // The failure message lists the messages the watcher recorded, which usually explains the
        // stall.
        assertTrue("timed out; messages " + messages, ok[0]);
        // One more pass through the event queue, so events queued by the work that satisfied the
        // check are handled before the caller goes on.
        onEdt(new Runnable() { public void run() { } });
    }
}

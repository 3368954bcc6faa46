/*
 * Tests the OLE DB wizard, its connection string wizard and OledbInfo.testOLEDBConnection by
 * driving the dialogs from a Driver thread while the test thread is blocked in the modal runWizard
 * or the wizard's constructor. fillSource points db2stub.dir at a temporary directory, creates
 * PEOPLE with rows (1, Ann) and (2, Bob) in srcdb, and opens the shared target connection that the
 * built functions, views and tables are queried over. A Driver's steps find windows with waitFor,
 * set fields through onEdt and press buttons with click, which posts the click and waits until the
 * event thread has handled it. If a step fails, the driver closes all windows so that the blocked
 * call returns, and check rethrows the failure.
 */
package com.ibm.udfassist.oledb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.db2.tools.common.smartguide.SmartGuide;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the OLE DB wizard and the connection string wizard as a user would, from a second
 * thread, over a source database of the database stand-in.
 */
public class OleDBWizardMgrTest
{
    /**
     * MSDASQL provider over srcdb, typed by tests into the Provider page; testConnectionFails
     * wraps it in single quotes.
     */
    static final String CS = "Provider=MSDASQL;Data Source=srcdb";
    /**
     * Opened once for the class and shared by all tests; a test that changes its autocommit puts
     * it back.
     */
    static Connection target;
    static String oldDir;

    @BeforeClass
    public static void fillSource() throws Exception
    {
        File dir = Files.createTempDirectory("oledbtest").toFile();
        oldDir = System.setProperty("db2stub.dir", dir.getPath());
        // srcdb is reached with no user or password.
        Connection src = DBMgr.connectToDB("jdbc:db2:srcdb", null, null);
        DBMgr.executeDDL("CREATE TABLE PEOPLE (ID INTEGER, NAME VARCHAR(20))", src);
        DBMgr.executeDDL("INSERT INTO PEOPLE VALUES (1, 'Ann'), (2, 'Bob')", src);
        src.close();
        target = DBMgr.connectToDB("jdbc:db2:sample", null, null);
    }

    @AfterClass
    public static void close() throws Exception
    {
        target.close();
        if (oldDir == null)
            System.clearProperty("db2stub.dir");
        else
            System.setProperty("db2stub.dir", oldDir);
    }

    /** Function, view and filled table over a source table, committed by the wizard. */
    @Test
    public void functionOverTable() throws Exception
    {
        // Autocommit off lets the test check that the wizard commits its own work: the rollback
        // after the run would otherwise undo the function, view and table that the queries below
        // read.
        target.setAutoCommit(false);
        OleDBWizardMgr mgr = new OleDBWizardMgr(null, false);
        mgr.setConnection(target);
        mgr.setViewSelected(true);
        // Name PEOPLEFN, provider string CS, the Data page as it is, all columns moved across,
        // then the table option and Finish.
        Driver d = new Driver()
        {
            void steps() throws Exception
            {
                final OledbWizard w = (OledbWizard)waitFor(OledbWizard.class);
                onEdt(new Runnable() { public void run() { w.pgName.txtUdfName.setText("PEOPLEFN"); } });
                click(w, "Next >");
                onEdt(new Runnable() { public void run() { w.pgProvider.txtConString.setText(CS); } });
                click(w, "Next >");
                click(w, "Next >");
                onEdt(new Runnable() { public void run() { w.pgColumns.pnlButtons.moveRight(true); } });
                click(w, "Next >");
                click(w, "Next >");
                onEdt(new Runnable() { public void run() { w.pgOptions.chkTable.doClick(); } });
                click(w, "Next >");
                click(w, "Finish");
            }
        };
        d.start();
        // runWizard blocks until the wizard closes, so the driver has to be started first.
        assertEquals(OleDBWizardMgr.SUCCESS, mgr.runWizard());
        d.check();
        target.rollback();
        target.setAutoCommit(true);

        // No view name was typed, so the default name is used.
        assertEquals("OLEDBFunctionView", mgr.getViewName());
        // Three parts, that is, two separator lines in the status message.
        assertEquals(3, mgr.getStatusMsg().split("----------").length);
        String rows = "[[1, Ann], [2, Bob]]";
        assertEquals(rows, rows("SELECT * FROM TABLE(PEOPLEFN()) AS T ORDER BY 1"));
        assertEquals(rows, rows("SELECT * FROM OLEDBFunctionView ORDER BY 1"));
        assertEquals(rows, rows("SELECT * FROM OLEDBFunctionTable ORDER BY 1"));
    }

    /**
     * Over a string from Build...: sample content of a table and of a query whose column name
     * needs quotes, then a hand edit of the string.
     */
    @Test
    public void sampleContent() throws Exception
    {
        // Collects, in order, the built string, the table sample, the query sample and the two
        // summary checks.
        final Vector seen = new Vector();
        OleDBWizardMgr mgr = new OleDBWizardMgr(null, false);
        mgr.setConnection(target);
        Driver d = new Driver()
        {
            void steps() throws Exception
            {
                final OledbWizard w = (OledbWizard)waitFor(OledbWizard.class);
                click(w, "Next >");
                // Build...: source sample, on to the options, back, source srcdb, Finish
                click(w.pgProvider.btnBuild);
                final OledbCSWizard cs = (OledbCSWizard)waitFor(OledbCSWizard.class);
                onEdt(new Runnable() { public void run() { cs.pgProviders.lstProviders.setSelectedValue("MSDASQL", false); } });
                click(cs, "Next >");
                onEdt(new Runnable() { public void run() { cs.pgConnection.cbxOdbcDatabase.setSelectedItem("sample"); } });
                click(cs, "Next >");
                click(cs, "< Back");
                onEdt(new Runnable() { public void run() { cs.pgConnection.cbxOdbcDatabase.setSelectedItem("srcdb"); } });
                click(cs, "Finish");
                // The built string is read only after the connection string wizard has closed.
                waitGone(cs);
                seen.addElement(w.pgProvider.getConString());
                click(w, "Next >");
                // With the Data page as it is, the sample shows PEOPLE's columns and both rows.
                seen.addElement(sample(w));
                onEdt(new Runnable()
                {
                    public void run()
                    {
                        w.pgData.optQuery.setSelected(true);
                        // The alias "Full Name" needs double quotes, and the sample shows it as
                        // the column name.
                        w.pgData.txtQuery.setText("SELECT ID, NAME AS \"Full Name\" FROM PEOPLE WHERE ID = 2");
                    }
                });
                seen.addElement(sample(w));
                click(w, "Next >");
                // a hand edit: the summary no longer shows the built string's source, and the
                // Columns page lists a query's columns also over a string with a quote in it
                seen.addElement(Boolean.valueOf(w.getSummaryOptTblData().toString().contains("srcdb")));
                onEdt(new Runnable()
                {
                    public void run()
                    {
                        // A hand-edited string with single quotes in it; afterwards the summary no
                        // longer mentions srcdb, so the last check is false.
                        w.pgProvider.txtConString.setText(CS + ";Mode='Read'");
                        w.pgData.txtQuery.setText("SELECT ID FROM PEOPLE");
                    }
                });
                seen.addElement(Boolean.valueOf(w.getSummaryOptTblData().toString().contains("srcdb")));
                // Posted with invokeLater; the empty onEdt call returns only after it, since the
                // event queue runs events in order.
                SwingUtilities.invokeLater(new Runnable() { public void run() { w.pgColumns.pageSelected(); } });
                onEdt(new Runnable() { public void run() { } });
                // Only the edited query's column, ID, is listed.
                assertEquals("[ID]", Arrays.asList(w.pgColumns.lstAvailable.getAllItems()).toString());
                click(w, "Cancel");
            }
        };
        d.start();
        assertEquals(OleDBWizardMgr.CANCEL, mgr.runWizard());
        d.check();
        assertEquals("[Provider=MSDASQL; Data Source=srcdb; User ID=; Password=;, [ID, NAME] [[1, Ann], [2, Bob]],"
                     + " [ID, Full Name] [[2, Bob]], true, false]", seen.toString());
    }

    /** The string built from provider, data source, catalog, user and password, on both paths. */
    @Test
    public void connectionString() throws Exception
    {
        // The SQLOLEDB page filled with server, database, user and password.
        String[] strings = connectionStrings("SQLOLEDB", new Fill()
        {
            public void fill(CSConnectionPage c)
            {
                c.txtSqlServer.setText("srv");
                c.txtSqlDatabase.setText("db");
                c.chkDefault.setSelected(false);
                c.txtUser.setText("u");
                c.txtPassword.setText("p");
            }
        });
        // Both the string from the connection page alone and the wizard's final string must equal
        // this, trailing space included.
        String expected = "Provider=SQLOLEDB; Data Source=srv; Initial Catalog=db; User ID=u; Password=p; ";
        assertEquals(expected, strings[0]);
        assertEquals(expected, strings[1]);
    }

    /** The third DTS store type reads the package from the repository named in the store name. */
    @Test
    public void dtsRepository() throws Exception
    {
        String temp = connectionStrings(OledbCSWizard.PROVIDER_DTS, new Fill()
        {
            public void fill(CSConnectionPage c)
            {
                // Index 2 is the third store type.
                c.cbxDtsStoreType.setSelectedIndex(2);
                c.txtDtsStoreName.setText("repo");
            }
        })[0];
        // indexOf greater than 0 means the part is found and not at the very start.
        assertTrue(temp, temp.indexOf("Data Source=/R repo /E ") > 0);
    }

    /** A source that does not exist fails the test with a message; no connection fails quietly. */
    @Test
    public void testConnectionFails() throws Exception
    {
        final SmartGuide sg = new SmartGuide(null, "", false);
        final Vector boxes = new Vector();
        // Waits for the one message box the failing test shows and closes it, so the modal call
        // can return.
        Driver d = new Driver()
        {
            void steps() throws Exception
            {
                final Window box = waitFor(MsgBox.class);
                boxes.addElement(box);
                onEdt(new Runnable() { public void run() { box.dispose(); } });
            }
        };
        d.start();
        // A source that does not exist gives false and exactly one box, checked once the driver
        // has ended.
        assertFalse(OledbInfo.testOLEDBConnection(sg, "'Provider=MSDASQL;Data Source=nosuch'", target));
        d.check();
        assertEquals(1, boxes.size());
        // Without a connection the result is false as well; with target and the same quoted string
        // it is true.
        assertFalse(OledbInfo.testOLEDBConnection(sg, "'" + CS + "'", null));
        assertTrue(OledbInfo.testOLEDBConnection(sg, "'" + CS + "'", target));
    }

    /** The DB2 provider, which has no data source field, completes the connection page. */
    @Test
    public void db2Provider() throws Exception
    {
        // No fields are filled; click asserts that Next is enabled, so reaching Finish shows the
        // page is complete.
        String cs = connectionStrings("IBMDADB2", new Fill() { public void fill(CSConnectionPage c) { } })[1];
        assertTrue(cs, cs.startsWith("Provider=IBMDADB2; "));
    }

    /** An empty connection string gives its message on the Data and Mappings pages. */
    @Test
    public void emptyConnectionString() throws Exception
    {
        final Vector seen = new Vector();
        OleDBWizardMgr mgr = manager();
        Driver d = new Driver()
        {
            void steps() throws Exception
            {
                final OledbWizard w = (OledbWizard)waitFor(OledbWizard.class);
                click(w, "Next >");
                onEdt(new Runnable() { public void run() { w.pgProvider.txtConString.setText(CS); } });
                click(w, "Next >");
                // The query area sits in a scroll pane.
                assertTrue(w.pgData.scpQuery.isShowing());
                final StringBuffer query = new StringBuffer("SELECT ID FROM PEOPLE");
                while (query.length() < 2000) query.append(" AND ID <> ").append(query.length());
                onEdt(new Runnable() { public void run() { w.pgData.txtQuery.setText(query.toString()); } });
                final boolean[] endShown = new boolean[1];
                onEdt(new Runnable()
                {
                    public void run()
                    {
                        JTextArea q = w.pgData.txtQuery;
                        // If the bottom of the caret box at the text's end lies within the area's
                        // height, the whole text is inside the component, so the scroll pane can
                        // reach the end.
                        try { endShown[0] = q.modelToView(query.length()).getMaxY() <= q.getHeight(); }
                        catch (javax.swing.text.BadLocationException e) { throw new RuntimeException(e); }
                    }
                });
                assertTrue("the end of a long query can be scrolled to", endShown[0]);
                // With the string emptied, Sample Content, the Mappings page and Sample Content in
                // query mode each show resource 200.
                onEdt(new Runnable() { public void run() { w.pgProvider.txtConString.setText(""); } });
                click(w.pgData.btnSampleContent);
                seen.addElement(box());
                // Posted with invokeLater, because the message box it opens is modal and
                // invokeAndWait would keep this thread waiting until the box closed.
                SwingUtilities.invokeLater(new Runnable() { public void run() { w.pgMapping.pageSelected(); } });
                seen.addElement(box());
                onEdt(new Runnable()
                {
                    public void run()
                    {
                        w.pgData.optQuery.setSelected(true);
                        w.pgData.txtQuery.setText("SELECT ID FROM PEOPLE");
                    }
                });
                click(w.pgData.btnSampleContent);
                seen.addElement(box());
                click(w, "Cancel");
            }
        };
        d.start();
        assertEquals(OleDBWizardMgr.CANCEL, mgr.runWizard());
        d.check();
        String m = UdfAssistRes.getString(200);
        assertEquals(Arrays.asList(m, m, m), seen);
    }

    /** A query with a quoted literal, over a function, a view and a filled table. */
    @Test
    public void queryWithQuotes() throws Exception
    {
        OleDBWizardMgr mgr = manager();
        mgr.setViewSelected(true);
        Driver d = new Driver()
        {
            void steps() throws Exception
            {
                final OledbWizard w = (OledbWizard)waitFor(OledbWizard.class);
                onEdt(new Runnable() { public void run() { w.pgName.txtUdfName.setText("QUOTEFN"); } });
                click(w, "Next >");
                // The query holds a single-quoted literal, and the view and table built over it
                // must keep only Bob.
                queryToMappings(w, "SELECT ID, NAME FROM PEOPLE WHERE NAME <> 'Ann'");
                click(w, "Next >");
                onEdt(new Runnable()
                {
                    public void run()
                    {
                        w.pgOptions.txtViewName.setText("QUOTEVIEW");
                        w.pgOptions.chkTable.doClick();
                        w.pgOptions.txtTableName.setText("QUOTETABLE");
                    }
                });
                click(w, "Next >");
                click(w, "Finish");
                // Waits for the wizard to close before the test thread's checks run.
                waitGone(w);
                assertFalse(w.isShowing());
            }
        };
        d.start();
        assertEquals(OleDBWizardMgr.SUCCESS, mgr.runWizard());
        d.check();
        assertEquals("[[2, Bob]]", rows("SELECT * FROM QUOTEVIEW"));
        assertEquals("[[2, Bob]]", rows("SELECT * FROM QUOTETABLE"));
    }

    /**
     * Change, Move Up and Move Down with no row chosen do nothing; a query that fails on a later
     * visit shows its message and leaves the Mappings page incomplete.
     */
    @Test
    public void mappingsWithoutSelection() throws Exception
    {
        Connection src = DBMgr.connectToDB("jdbc:db2:srcdb", null, null);
        // A copy of PEOPLE in srcdb, dropped later to make the query fail.
        DBMgr.executeDDL("CREATE TABLE PETS AS SELECT * FROM PEOPLE", src);
        final Connection source = src;
        final Vector seen = new Vector();
        OleDBWizardMgr mgr = manager();
        Driver d = new Driver()
        {
            void steps() throws Exception
            {
                final OledbWizard w = (OledbWizard)waitFor(OledbWizard.class);
                click(w, "Next >");
                queryToMappings(w, "SELECT ID, NAME FROM PETS");
                final MappingsPage m = w.pgMapping;
                onEdt(new Runnable()
                {
                    public void run()
                    {
                        // The buttons are enabled with no row chosen, yet clicking them leaves
                        // both mappings unchanged and in order.
                        seen.addElement(Boolean.valueOf(m.btnChange.isEnabled() && m.btnUp.isEnabled() && m.btnDown.isEnabled()));
                        m.btnChange.doClick();
                        m.btnUp.doClick();
                        m.btnDown.doClick();
                        seen.addElement(m.getSummaryData().toString());
                    }
                });
                click(w, "< Back");
                // Dropped between Back and Next, so returning to Mappings runs the query again and
                // fails with a message box.
                DBMgr.executeDDL("DROP TABLE PETS", source);
                click(w, "Next >");
                seen.addElement(Boolean.valueOf(box().length() > 0));
                onEdt(new Runnable() { public void run() { seen.addElement(Boolean.valueOf(m.isPageComplete())); } });
                click(w, "Cancel");
            }
        };
        d.start();
        assertEquals(OleDBWizardMgr.CANCEL, mgr.runWizard());
        d.check();
        src.close();
        assertEquals("[true, [[ID, INTEGER, INTEGER], [NAME, CHARACTER VARYING, VARCHAR(20)]], true, false]", seen.toString());
    }

    /** A manager run twice by database name connects each time, and reports a failed connect. */
    @Test
    public void runTwiceByName() throws Exception
    {
        final Vector seen = new Vector();
        OleDBWizardMgr mgr = new OleDBWizardMgr(null, false);
        // By name only, so each run has the manager connect by itself.
        mgr.setConnectionInfo("sample", "runner", "pw");
        for (int run = 0; run < 2; run++)
        {
            Driver d = new Driver()
            {
                void steps() throws Exception
                {
                    OledbWizard w = (OledbWizard)waitFor(OledbWizard.class);
                    seen.addElement(Boolean.valueOf(w.isConnectionProvided()));
                    click(w, "Cancel");
                }
            };
            d.start();
            assertEquals(OleDBWizardMgr.CANCEL, mgr.runWizard());
            d.check();
        }
        assertEquals("[true, true]", seen.toString());
        mgr.setConnectionInfo("sample", "runner", "wrong");
        // A wrong password ends the run as NO_CONNECTION, with resource 198 alone as the status
        // message.
        assertEquals(OleDBWizardMgr.NO_CONNECTION, mgr.runWizard());
        assertEquals(UdfAssistRes.getString(198), mgr.getStatusMsg());
    }

    // ---- helpers ----

    /** Steps run on a second thread while the test thread waits in a modal dialog. */
    static abstract class Driver extends Thread
    {
        /**
         * Written by the driver thread and read in check after join, which orders the write before
         * the read.
         */
        Throwable failure;

        abstract void steps() throws Exception;

        public void run()
        {
            try
            {
                // A thrown assertion is caught like any other Throwable, so it fails the test
                // through check.
                steps();
            }
            catch (Throwable t)
            {
                failure = t;
                // close what is open, so that the test thread goes on and reports the failure
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        Window[] ws = Window.getWindows();
                        for (int i = ws.length - 1; i >= 0; i--)
                            ws[i].dispose();
                    }
                });
            }
        }

        void check() throws Exception
        {
            // Waits at most 20 seconds for the steps to end.
            join(20000);
            // Wraps the driver's failure, so the test fails with it as the cause.
            if (failure != null)
                throw new AssertionError(failure);
        }
    }

    static String rows(String sql) throws Exception
    {
        Vector rows = new Vector();
        // Each row becomes a list of its trimmed column texts, so two rows print as "[[1, Ann],
        // [2, Bob]]".
        ResultSet rs = DBMgr.executeSQL(sql, target);
        while (rs.next())
        {
            Vector row = new Vector();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                row.addElement(rs.getString(i).trim());
            rows.addElement(row);
        }
        rs.close();
        return rows.toString();
    }

    /** Clicks Sample Content and returns the shown "[columns] [rows]", closing the box. */
    static String sample(OledbWizard w) throws Exception
    {
        click(w.pgData.btnSampleContent);
        final Window box = waitFor(MsgBox.class);
        final String[] shown = new String[1];
        onEdt(new Runnable()
        {
            public void run()
            {
                // A box without a table gives "[] []".
                TableModel m = find(box, JTable.class) == null ? null : ((JTable)find(box, JTable.class)).getModel();
                Vector cols = new Vector();
                Vector rows = new Vector();
                for (int c = 0; m != null && c < m.getColumnCount(); c++)
                    cols.addElement(m.getColumnName(c));
                for (int r = 0; m != null && r < m.getRowCount(); r++)
                {
                    Vector row = new Vector();
                    for (int c = 0; c < m.getColumnCount(); c++)
                        row.addElement(String.valueOf(m.getValueAt(r, c)).trim());
                    rows.addElement(row);
                }
                // Column names and rows as printed lists, for example "[ID, NAME] [[1, Ann], [2,
                // Bob]]".
                shown[0] = cols + " " + rows;
                box.dispose();
            }
        });
        waitGone(box);
        return shown[0];
    }

    /** A manager over the target connection that shows no closing message. */
    static OleDBWizardMgr manager()
    {
        OleDBWizardMgr mgr = new OleDBWizardMgr(null, false);
        mgr.setConnection(target);
        return mgr;
    }

    /** From the Provider page to the Mappings page over a query, all its columns chosen. */
    static void queryToMappings(final OledbWizard w, final String query) throws Exception
    {
        // Goes from the Provider page over the Data and Columns pages, with all columns moved
        // across, ending on the Mappings page.
        onEdt(new Runnable() { public void run() { w.pgProvider.txtConString.setText(CS); } });
        click(w, "Next >");
        onEdt(new Runnable()
        {
            public void run()
            {
                w.pgData.optQuery.setSelected(true);
                w.pgData.txtQuery.setText(query);
            }
        });
        click(w, "Next >");
        onEdt(new Runnable() { public void run() { w.pgColumns.pnlButtons.moveRight(true); } });
        click(w, "Next >");
    }

    /** Waits for a message box, closes it and returns its text. */
    static String box() throws Exception
    {
        final Window box = waitFor(MsgBox.class);
        final String[] text = new String[1];
        onEdt(new Runnable()
        {
            public void run()
            {
                // The box's text is taken from its first JTextArea.
                text[0] = ((JTextArea)find(box, JTextArea.class)).getText();
                box.dispose();
            }
        });
        waitGone(box);
        return text[0];
    }

    static Window waitFor(Class c) throws Exception
    {
        // Polls every 50 ms, 400 times, about 20 seconds in all, before failing with the class
        // name.
        for (int i = 0; i < 400; i++)
        {
            Window[] ws = Window.getWindows();
            for (int k = 0; k < ws.length; k++)
                if (c.isInstance(ws[k]) && ws[k].isShowing())
                    return ws[k];
            Thread.sleep(50);
        }
        throw new IllegalStateException("no " + c.getName());
    }

    static void waitGone(Window w) throws Exception
    {
        // Waits up to about 20 seconds and returns without error even if the window is still
        // showing.
        for (int i = 0; i < 400 && w.isShowing(); i++)
            Thread.sleep(50);
    }

    /**
     * Depth-first search that returns the first component of the given type, or null.
     */
    static Component find(Container c, Class type)
    {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++)
        {
            if (type.isInstance(cs[i]))
                return cs[i];
            if (cs[i] instanceof Container && find((Container)cs[i], type) != null)
                return find((Container)cs[i], type);
        }
        return null;
    }

    /**
     * Finds the first button whose text matches exactly, such as "Next >" or "Cancel", searching
     * depth-first.
     */
    static AbstractButton button(Container c, String text)
    {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++)
        {
            if (cs[i] instanceof AbstractButton && text.equals(((AbstractButton)cs[i]).getText()))
                return (AbstractButton)cs[i];
            if (cs[i] instanceof Container && button((Container)cs[i], text) != null)
                return button((Container)cs[i], text);
        }
        return null;
    }

    /** Fills the connection page of the connection string wizard. */
    interface Fill { void fill(CSConnectionPage c); }

    /**
     * Runs the connection string wizard on the provider, lets fill set its connection page, then
     * takes Next and Finish. Returns the string built from the connection page alone, and the
     * wizard's own string.
     */
    static String[] connectionStrings(final String provider, final Fill fill) throws Exception
    {
        final String[] strings = new String[2];
        Driver d = new Driver()
        {
            void steps() throws Exception
            {
                final OledbCSWizard w = (OledbCSWizard)waitFor(OledbCSWizard.class);
                onEdt(new Runnable() { public void run() { w.pgProviders.lstProviders.setSelectedValue(provider, false); } });
                click(w, "Next >");
                onEdt(new Runnable()
                {
                    public void run()
                    {
                        // Runs on the event thread, so fill may set the page's fields directly.
                        fill.fill(w.pgConnection);
                        // before the options page is filled, everything comes from this page
                        w.createConString(false);
                        strings[0] = w.getTempConnectString();
                    }
                });
                click(w, "Next >");
                click(w, "Finish");
            }
        };
        d.start();
        // The driver has to finish, through Finish, before this constructor's wizard gives its
        // connection string; strings[0] was filled by the driver in the meantime.
        strings[1] = new OledbCSWizard(null, "", true, null).getConnectString();
        d.check();
        return strings;
    }

    static void click(Window w, String text) throws Exception
    {
        click(button(w, text));
    }

    /** Clicks later on the event thread (a modal box may open) and waits until it was handled. */
    static void click(final AbstractButton b) throws Exception
    {
        // Waits up to 2 seconds for the button to become enabled, then asserts it is, using the
        // button's text as the message.
        for (int i = 0; i < 40 && !b.isEnabled(); i++)
            Thread.sleep(50);
        assertTrue(b.getText(), b.isEnabled());
        // invokeLater, so a modal dialog opened by the click cannot block this thread.
        SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
        // A modal dialog handles events in its own loop, so this empty call returns once the click
        // has been handled, even while that dialog is open.
        onEdt(new Runnable() { public void run() { } });
    }

    static void onEdt(Runnable r) throws Exception
    {
        // Runs r on the event thread and waits; an exception from r is thrown here wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }
}

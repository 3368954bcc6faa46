/*
 * Tests MQWizardMgr's wizard, builds and sample display, each test over its own database alias
 * whose DB2MQ.QUEUE table is filled by put first. runWizard and the message boxes are modal, so
 * work on them is scheduled beforehand: repeat starts a Swing Timer that waits for mgr.mqWizard to
 * show, fills its pages on the event thread and disposes it, and closeBoxes records the text of
 * each MsgBox into boxes and closes it. All timers are collected in timers and stopped after each
 * test. For the whole class the db2stub.dir property is set to a fresh temporary directory, and
 * the earlier value is put back at the end.
 */
package com.ibm.udfassist.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.common.udf.SQLType;
import com.ibm.udfassist.common.udf.UdfTableColumn;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The MQ wizard's jobs through MQWizardMgr against the database stand-in, with messages put into
 * its queue DB2MQ.QUEUE. Message boxes are read and closed from a timer.
 */
public class MQWizardMgrTest {

    /**
     * Every timer started by repeat, kept so that stopTimers can stop the ones that never returned
     * true, such as the closeBoxes timer, which never stops itself.
     */
    private final List<Timer> timers = new ArrayList<Timer>();
    /** Text of each message box closed, its table cells joined by '|'. */
    private final List<String> boxes = new ArrayList<String>();

    /**
     * Earlier value of db2stub.dir as returned by setProperty, or null if it was unset.
     */
    private static String dir;

    @BeforeClass
    public static void useTempDatabases() throws Exception {
        // System.setProperty returns the previous value, which is saved here so restoreDatabases
        // can put it back.
        dir = System.setProperty("db2stub.dir",
                Files.createTempDirectory("mqtest").toFile().getPath());
    }

    @AfterClass
    public static void restoreDatabases() {
        // A null value means the property was unset before the class ran, so it is cleared rather
        // than set.
        if (dir == null)
            System.clearProperty("db2stub.dir");
        else
            System.setProperty("db2stub.dir", dir);
    }

    @After
    public void stopTimers() {
        // Keeps a still-polling timer from one test from acting on windows of the next test.
        for (Timer t : timers)
            t.stop();
    }

    /** Runs step on the event thread every 100 ms until it returns true. */
    private void repeat(final Callable<Boolean> step) {
        // A Swing Timer fires its listener on the event dispatch thread, so step may touch
        // components directly while the test thread is blocked in a modal call such as runWizard.
        final Timer t = new Timer(100, null);
        t.addActionListener(e -> {
            try {
                // A false result leaves the timer running, so the step is tried again 100 ms
                // later.
                if (step.call())
                    t.stop();
            } catch (Exception x) {
                // Stops first so a failing step is not retried every tick; the exception is raised
                // on the event thread, not in the test method.
                t.stop();
                throw new RuntimeException(x);
            }
        });
        timers.add(t);
        t.start();
    }

    /** Reads and closes every message box that opens. */
    private void closeBoxes() {
        repeat(() -> {
            for (Window w : Window.getWindows()) {
                // isShowing skips boxes that are already disposed or not yet visible, so each box
                // is read once.
                if (w instanceof MsgBox && w.isShowing()) {
                    StringBuilder sb = new StringBuilder();
                    text(w, sb);
                    boxes.add(sb.toString());
                    w.dispose();
                }
            }
            return false;
        });
    }

    /**
     * Walks the component tree depth-first. Text components add their text as a line, and tables
     * add one line per row with cells joined by '|'; for example, a row ID, INTEGER, 7 gives
     * "ID|INTEGER|7\n", the form asserted in sampleResultTypesDelimitedAndFixedMessages.
     */
    private static void text(Component c, StringBuilder sb) {
        if (c instanceof JTextComponent)
            sb.append(((JTextComponent)c).getText()).append('\n');
        if (c instanceof JTable) {
            JTable t = (JTable)c;
            for (int r = 0; r < t.getRowCount(); r++) {
                for (int col = 0; col < t.getColumnCount(); col++)
                    sb.append(col == 0 ? "" : "|").append(t.getValueAt(r, col));
                sb.append('\n');
            }
        }
        // A JTable or text component is also a Container, so the walk goes on into its children
        // too.
        if (c instanceof Container)
            for (Component child : ((Container)c).getComponents())
                text(child, sb);
    }

    private static Connection connect(String alias) throws Exception {
        Connection con = DBMgr.connectToDB("jdbc:db2:" + alias, "mquser", "mqpw");
        // Sets the known starting mode, because the tests later check that the manager hands the
        // connection back with autocommit still true.
        con.setAutoCommit(true);
        return con;
    }

    private static void put(Connection con, String service, String... msgs) throws Exception {
        // Every message gets CORRELID 'C1', the value the sample test expects in its CORRELID
        // column.
        PreparedStatement ps = con.prepareStatement(
                "INSERT INTO DB2MQ.QUEUE(SERVICE, MSG, CORRELID) VALUES(?, ?, 'C1')");
        for (String m : msgs) {
            ps.setString(1, service);
            ps.setString(2, m);
            ps.executeUpdate();
        }
        ps.close();
    }

    /**
     * Returns the first column of every row as a string; callers compare its toString or its size.
     */
    private static List<String> strings(Connection con, String sql) throws Exception {
        List<String> l = new ArrayList<String>();
        Statement st = con.createStatement();
        ResultSet rs = st.executeQuery(sql);
        while (rs.next())
            l.add(rs.getString(1));
        st.close();
        return l;
    }

    private static String fmt(int row, String arg) {
        // Fills the argument into {0} of the resource string at index row.
        return MessageFormat.format(UdfAssistRes.getString(row), arg);
    }

    /**
     * size is null for types that take none; DECIMAL gets precision 5 and scale 2 so that it shows
     * as DECIMAL(5,2).
     */
    private static UdfTableColumn column(String name, String type, String size, int start,
                                         int len) {
        SQLType t = new SQLType(type, size);
        if (type.equals("DECIMAL")) {
            t.precision("5");
            t.scale("2");
        }
        UdfTableColumn c = new UdfTableColumn(name, t);
        c.setSourcePosition(start);
        c.setSourceLength(len);
        return c;
    }

    /** A read function over ID INTEGER, NAME VARCHAR(10), PRICE DECIMAL(5,2), CORRELID. */
    private static MQUdfBuildInfo readInfo(String name) {
        MQUdfBuildInfo info = new MQUdfBuildInfo();
        info.setBuildReadUdf(true);
        info.setReadUdfName(name);
        // Fixed positions: ID takes characters 1-4, NAME 5-8, PRICE 9-14, so "0007Carl0003.5"
        // splits into "0007", "Carl" and "0003.5".
        info.addReturnColumn(column("ID", "INTEGER", null, 1, 4));
        info.addReturnColumn(column("NAME", "VARCHAR", "10", 5, 4));
        info.addReturnColumn(column("PRICE", "DECIMAL", null, 9, 6));
        // Start and length 0 as a metadata column; the sample test expects its value to be the
        // queue row's CORRELID, 'C1'.
        UdfTableColumn meta = column("CORRELID", "VARCHAR", "24", 0, 0);
        meta.getSQLType().setMetadataColumn(true);
        info.addReturnColumn(meta);
        return info;
    }

    @Test
    public void wizardBuildsReceiveAndReadFunctionsWithViews() throws Exception {
        Connection con = connect("mqwizard");
        put(con, "DB2.DEFAULT.SERVICE", "1,Anna,12.50", "2,Bert,7.25");
        final MQWizardMgr mgr = new MQWizardMgr(null, false);
        mgr.setConnection(con);
        mgr.setViewSelected(true);
        // Waits until the wizard shows, then fills names, builds the columns from the queued
        // sample and turns to the summary page; the wizard is disposed only if done() returns
        // true, otherwise it stays open.
        repeat(() -> {
            MQWizard w = mgr.mqWizard;
            if (w == null || !w.isShowing())
                return false;
            w.namePage.txtReceiveName.setText("RCV");
            w.namePage.txtReadName.setText("RD");
            w.optionsPage.txtReceiveView.setText("RCV_V");
            w.optionsPage.txtReadView.setText("RD_V");
            w.columnsPage.fillFromSample();
            w.turnToPage(w.summaryPage);
            if (w.done())
                w.dispose();
            return true;
        });
        // runWizard blocks until the wizard closes, which is why the filling step had to be
        // scheduled before this call.
        assertEquals(MQWizardMgr.SUCCESS, mgr.runWizard());
        // the sample and the build both hand the caller's connection back as they found it
        assertTrue(con.getAutoCommit());
        // Four results joined by blank lines in build order: resource 174 for each function
        // (receive, then read) and resource 179 for each view.
        assertEquals(fmt(174, "RCV") + "\n\n" + fmt(174, "RD") + "\n\n" + fmt(179, "RCV_V")
                + "\n\n" + fmt(179, "RD_V"), mgr.getStatusMsg());
        assertEquals("[RCV, RD]", strings(con,
                "SELECT FUNCNAME FROM SYSCAT.FUNCTIONS WHERE LANGUAGE = 'SQL' ORDER BY 1").toString());
        assertEquals("[RCV_V, RD_V]", strings(con, "SELECT TABLE_NAME FROM"
                + " INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = 'PUBLIC' ORDER BY 1").toString());

        Statement st = con.createStatement();
        ResultSet rs = st.executeQuery("SELECT * FROM RD_V");
        assertTrue(rs.next());
        // The first message "1,Anna,12.50" read back as typed values.
        assertEquals(Integer.valueOf(1), rs.getObject(1));
        assertEquals("Anna", rs.getString(2));
        assertEquals(new java.math.BigDecimal("12.50"), rs.getBigDecimal(3));
        // the read view leaves the messages on the queue, the receive view takes them off
        assertEquals(2, strings(con, "SELECT COL1 FROM RCV_V").size());
        assertEquals(0, strings(con, "SELECT MSG FROM DB2MQ.QUEUE").size());
        con.close();
    }

    /** Names must be valid, and fixed-format columns need their start and length. */
    @Test
    public void pagesCompleteOnlyWithValidNamesAndPositions() throws Exception {
        Connection con = connect("mqcheck");
        put(con, "DB2.DEFAULT.SERVICE", "1,Anna");
        final MQWizardMgr mgr = new MQWizardMgr(null, false);
        mgr.setConnection(con);
        mgr.setViewSelected(true);
        final List<Boolean> complete = new ArrayList<Boolean>();
        repeat(() -> {
            MQWizard w = mgr.mqWizard;
            if (w == null || !w.isShowing())
                return false;
            // Names containing a space, so neither the name page nor the options page may be
            // complete; the expected list starts false, false.
            w.namePage.txtReceiveName.setText("my fn");
            w.optionsPage.txtReadView.setText("my view");
            complete.add(w.namePage.isPageComplete());
            complete.add(w.optionsPage.isPageComplete());
            w.columnsPage.fillFromSample();
            // Fixed format needs a start and length for every column, and the sample columns have
            // none, so the page is incomplete; after switching to delimited it is complete.
            w.formatPage.optFixed.doClick();
            complete.add(w.columnsPage.isPageComplete());
            w.formatPage.optDelimited.doClick();
            complete.add(w.columnsPage.isPageComplete());
            // Disposing without done() ends the wizard as a cancel.
            w.dispose();
            return true;
        });
        assertEquals(MQWizardMgr.CANCEL, mgr.runWizard());
        assertEquals("[false, false, false, true]", complete.toString());
        con.close();
    }

    @Test
    public void sampleResultTypesDelimitedAndFixedMessages() throws Exception {
        Connection con = connect("mqsample");
        put(con, "DB2.DEFAULT.SERVICE", "7,Carl,3.5");
        put(con, "FIXED.SVC", "0007Carl0003.5");
        MQWizardMgr mgr = new MQWizardMgr(null, false);
        mgr.setConnection(con);
        // Started before the sample display, so each box it opens is recorded and closed.
        closeBoxes();

        MQUdfBuildInfo info = readInfo("RD");
        // Each direct call in these tests obtains the connection for info this way before the
        // sample or column call.
        mgr.getDBConnection(info, false);
        mgr.displaySampleResult(info);
        // Second pass: column description 1 with the fixed positions of readInfo, reading from
        // service point "fixed.svc". The lowercase name still finds the row put under "FIXED.SVC",
        // as the equal expected rows show.
        info.setColumnDesc(1);
        info.setDefaultMQSource(false);
        info.setServicePtName("fixed.svc");
        mgr.displaySampleResult(info);

        // "7,Carl,3.5" and "0007Carl0003.5" both yield 7, Carl and 3.50, with the price shown at
        // scale 2.
        String rows = "ID|INTEGER|7\nNAME|VARCHAR(10)|Carl\nPRICE|DECIMAL(5,2)|3.50\n"
                + "CORRELID|VARCHAR(24)|C1\n";
        assertEquals(2, boxes.size());
        // contains rather than equals, because the box holds more text than the table rows.
        assertTrue(boxes.get(0), boxes.get(0).contains(rows));
        assertTrue(boxes.get(1), boxes.get(1).contains(rows));
        con.close();
    }

    @Test
    public void columnsFromSampleTakeTheTypesOfTheValues() throws Exception {
        Connection con = connect("mqcolumns");
        // With delimiter ",;" both characters split the message, giving five values: 12,
        // 3000000000, 1.5, 2.5E3 and abc.
        put(con, "DB2.DEFAULT.SERVICE", "12,3000000000,1.5;2.5E3,abc");
        MQWizardMgr mgr = new MQWizardMgr(null, false);
        mgr.setConnection(con);
        MQUdfBuildInfo info = new MQUdfBuildInfo();
        info.setDelimiter(",;");
        mgr.getDBConnection(info, false);

        StringBuilder sb = new StringBuilder();
        for (Object o : mgr.getSampleMessageColumns(info)) {
            // Each element is a Vector with the column name at 0 and its SQLType at 1.
            Vector col = (Vector)o;
            sb.append(col.get(0)).append(' ').append(((SQLType)col.get(1)).name()).append(';');
        }
        // 12 fits INTEGER; 3000000000 exceeds the int range and becomes BIGINT; 1.5 has two
        // digits, one after the point, so DECIMAL(2,1); the exponent in 2.5E3 gives DOUBLE; abc
        // gives VARCHAR of its length, 3.
        assertEquals("COL1 INTEGER;COL2 BIGINT;COL3 DECIMAL(2,1);COL4 DOUBLE;COL5 VARCHAR(3);",
                sb.toString());
        // a sample only reads: the message stays on the queue
        assertEquals(1, strings(con, "SELECT MSG FROM DB2MQ.QUEUE").size());
        con.close();
    }

    @Test
    public void secondBuildNeedsDeletePrevious() throws Exception {
        Connection con = connect("mqdelete");
        put(con, "DB2.DEFAULT.SERVICE", "3,Dora,1.00");
        MQWizardMgr mgr = new MQWizardMgr(null, false);
        mgr.setConnection(con);
        closeBoxes();

        assertEquals(MQWizardMgr.SUCCESS, mgr.runBuild(readInfo("RD")));
        // Building a function named RD a second time fails without deletePrevious and shows a
        // single box.
        assertEquals(MQWizardMgr.ERROR, mgr.runBuild(readInfo("RD")));
        assertEquals(1, boxes.size());
        String box = boxes.get(0);
        assertTrue(box, box.startsWith(fmt(175, "RD") + "\n\n" + UdfAssistRes.getString(187)
                + "\n"));
        // The prefix adds three separator characters, so a length more than 5 over the two texts
        // requires further detail text after them.
        assertTrue(box, box.length() > (fmt(175, "RD") + UdfAssistRes.getString(187)).length() + 5);

        MQUdfBuildInfo info = readInfo("RD");
        // With deletePrevious the build replaces RD; dropping the last column (CORRELID) leaves
        // three columns, which proves the new definition is in use.
        info.setDeletePrevious(true);
        info.removeReturnColumn((UdfTableColumn)info.getReturnTable().lastElement());
        assertEquals(MQWizardMgr.SUCCESS, mgr.runBuild(info));
        ResultSet rs = con.createStatement().executeQuery("SELECT * FROM TABLE(RD()) AS T");
        assertEquals(3, rs.getMetaData().getColumnCount());
        assertTrue(con.getAutoCommit());
        con.close();
    }

    /** A build that opened its own connection, then the caller's: cancelled with details too. */
    @Test
    public void callersConnectionStaysOpenWithItsMode() throws Exception {
        Connection con = connect("mqkeep");
        final MQWizardMgr mgr = new MQWizardMgr(null, false);
        // A build with connection info only, for which the manager connects by itself, before one
        // over the caller's connection.
        mgr.setConnectionInfo("mqkeep", "mquser", "mqpw");
        assertEquals(MQWizardMgr.SUCCESS, mgr.runBuild(readInfo("OWN")));
        mgr.setConnection(con);
        assertEquals(MQWizardMgr.SUCCESS, mgr.runBuild(readInfo("PASSED")));
        assertTrue(!con.isClosed() && con.getAutoCommit());
        repeat(() -> {
            if (mgr.mqWizard == null || !mgr.mqWizard.isShowing())
                return false;
            mgr.mqWizard.dispose();
            return true;
        });
        assertEquals(MQWizardMgr.CANCEL, mgr.runWizard());
        assertTrue(!con.isClosed() && con.getAutoCommit());
        con.close();
    }

    @Test
    public void failedReceiveViewFailsTheBuild() throws Exception {
        Connection con = connect("mqviews");
        // An existing table already holds the name RCV_V, so creating the receive view fails, and
        // with it the whole build.
        con.createStatement().execute("CREATE TABLE RCV_V(X INT)");
        MQWizardMgr mgr = new MQWizardMgr(null, false);
        mgr.setConnection(con);
        closeBoxes();
        MQUdfBuildInfo info = readInfo("RD");
        info.setBuildReceiveUdf(true);
        info.setReceiveUdfName("RCV");
        info.setBuildView(true);
        info.setReceiveViewName("RCV_V");
        info.setReadViewName("RD_V");
        assertEquals(MQWizardMgr.ERROR, mgr.runBuild(info));
        assertEquals(1, boxes.size());
        con.close();
    }

    @Test
    public void failedConnectionReturnsErrorWithItsMessage() throws Exception {
        // A successful connect first, so the run below differs from it only by the password.
        connect("mqlogin").close();
        MQWizardMgr mgr = new MQWizardMgr(null, false);
        mgr.setConnectionInfo("mqlogin", "mquser", "wrong");
        assertEquals(MQWizardMgr.ERROR, mgr.runWizard());
        // Resources 157 and 198 joined by " - ", a blank line, then further text checked below as
        // non-empty.
        String prefix = UdfAssistRes.getString(157) + " - " + UdfAssistRes.getString(198) + "\n\n";
        assertTrue(mgr.getStatusMsg(), mgr.getStatusMsg().startsWith(prefix));
        assertTrue(mgr.getStatusMsg().length() > prefix.length());
    }
}

package com.ibm.udfassist.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The XML wizard's jobs as the program joins them: its pages fill the build info, the manager
 * previews and builds on the database stand-in. Message boxes are closed by a timer and their
 * texts kept in boxTexts.
 */
public class XMLWizardMgrTest {

  /**
   * One folder serves the whole class, so database files outlive each test. Every test creates its
   * function under a name of its own.
   */
  @ClassRule
  public static TemporaryFolder dir = new TemporaryFolder();

  /**
   * Two emp rows. fill wraps them in <doc>, so Ann's row is the first row the preview shows.
   */
  static final String ROWS = "<emps><emp><name>Ann</name><age>31</age><pay>1200.50</pay></emp>"
    + "<emp><name>Bob</name><age>42</age><pay>980.25</pay></emp></emps>";

  Connection con;
  XMLUdfWizard wizard;
  /**
   * The texts of closed message boxes, in the order they are found.
   */
  List boxTexts = new ArrayList();
  /**
   * A Swing Timer fires on the event thread every 100 ms. It records each showing MsgBox and
   * disposes it, so the test goes on without a user.
   */
  Timer closer = new Timer(100, new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      Window[] w = Window.getWindows();
      for (int i = 0; i < w.length; i++) {
        if (w[i] instanceof MsgBox && w[i].isShowing()) {
          texts(w[i]);
          w[i].dispose();
        }
      }
    }
  });

  @BeforeClass
  public static void database() throws Exception {
    System.setProperty("db2stub.dir", dir.getRoot().getPath());
    // loaded here: loaded first by the event thread while X11 delivers a mouse event, it deadlocks
    Class.forName("java.awt.event.MouseEvent");
  }

  @Before
  public void setUp() throws Exception {
    closer.start();
    con = DBMgr.connectToDB("jdbc:db2:xmltest", "sampleuser", "pw");
    XMLWizardMgr mgr = new XMLWizardMgr(null, false);
    mgr.setConnection(con);
    wizard = new XMLUdfWizard(null, mgr, true, false);
  }

  @After
  public void tearDown() {
    closer.stop();
    wizard.dispose();
    DBMgr.close(con);
  }

  /**
   * Walks the component tree. Table cells are taken row by row, a text component gives its whole
   * text, and other containers are searched. A 3x3 preview table thus adds 9 strings.
   */
  void texts(Component c) {
    if (c instanceof JTable) {
      JTable t = (JTable)c;
      for (int r = 0; r < t.getRowCount(); r++) {
        for (int k = 0; k < t.getColumnCount(); k++) {
          boxTexts.add(String.valueOf(t.getValueAt(r, k)));
        }
      }
    } else if (c instanceof JTextComponent) {
      boxTexts.add(((JTextComponent)c).getText());
    } else if (c instanceof Container) {
      Component[] cs = ((Container)c).getComponents();
      for (int i = 0; i < cs.length; i++) {
        texts(cs[i]);
      }
    }
  }

  /**
   * Each call rewrites the file of that name in the class folder.
   */
  File write(String name, String text) throws Exception {
    File f = new File(dir.getRoot(), name);
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f;
  }

  /** Fills the pages: the document imported, its columns NAME, AGE INTEGER, PAY DECIMAL(7,2). */
  void fill(String function) throws Exception {
    wizard.namePage.txtName.setText(function);
    wizard.descPage.txtFile.setText(write("emps.xml", "<doc>" + ROWS + "</doc>").getPath());
    wizard.descPage.importDocument();
    wizard.columnPage.pageSelected();
    wizard.columnPage.model.setValueAt("INTEGER", 1, XMLColumnPage.TYPE);
    wizard.columnPage.model.setValueAt("DECIMAL", 2, XMLColumnPage.TYPE);
    wizard.columnPage.model.setValueAt("7,2", 2, XMLColumnPage.LENGTH);
  }

  /** Clicks Preview on the event thread, as the user does. */
  void preview() throws Exception {
    // invokeAndWait returns only after the click has been handled on the event thread.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        wizard.columnPage.btnPreview.doClick();
      }
    });
  }

  /**
   * Binds each argument as a string and reads only the first three columns, as string, int and
   * BigDecimal. For example, one row gives "Ann 31 1200.50".
   */
  List rows(String sql, String[] args) throws Exception {
    PreparedStatement ps = con.prepareStatement(sql);
    for (int i = 0; i < args.length; i++) {
      ps.setString(i + 1, args[i]);
    }
    ResultSet rs = ps.executeQuery();
    List rows = new ArrayList();
    while (rs.next()) {
      rows.add(rs.getString(1) + " " + rs.getInt(2) + " " + rs.getBigDecimal(3));
    }
    ps.close();
    return rows;
  }

  @Test
  public void previewGivesTheTypedValuesOfTheFirstRow() throws Exception {
    fill("XPREVIEW");
    assertTrue(wizard.columnPage.isPageComplete());
    preview();
    // Cells go row by row: column name, type, then the value from Ann's row. NAME shows the
    // VARCHAR(100) it was not changed from.
    assertEquals("[NAME, VARCHAR(100), Ann, AGE, INTEGER, 31, PAY, DECIMAL(7,2), 1200.50]", boxTexts.toString());
  }

  @Test
  public void builtFunctionReturnsTheDocumentsRows() throws Exception {
    // Autocommit is switched on first, so the check after done shows the mode survives the build.
    con.setAutoCommit(true);
    fill("XEMPS");
    // getDDL is called twice, as when the user goes back to the summary page, and done still has
    // to succeed afterwards.
    wizard.getDDL();   // the summary page, visited twice
    wizard.getDDL();
    assertTrue(wizard.done());
    assertTrue(con.getAutoCommit());
    // The built function takes the document text as its only argument and returns one row per emp
    // element.
    assertEquals("[Ann 31 1200.50, Bob 42 980.25]",
      rows("SELECT NAME, AGE, PAY FROM TABLE(XEMPS(?)) AS T", new String[] {"<doc>" + ROWS + "</doc>"}).toString());
  }

  /** Runs the wizard; a timer shows its summary, then closes it. */
  int cancelAfterTheSummary(XMLWizardMgr mgr) {
    // Finds the showing wizard, builds its summary with getDDL, then disposes it. runWizard is
    // expected to report that as CANCEL.
    Timer cancel = new Timer(100, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++) {
          if (w[i] instanceof XMLUdfWizard && w[i].isShowing()) {
            ((XMLUdfWizard)w[i]).getDDL();
            w[i].dispose();
          }
        }
      }
    });
    cancel.start();
    // The timer's dispose is what ends runWizard here.
    int rc = mgr.runWizard();
    cancel.stop();
    return rc;
  }

  @Test
  public void cancelAfterTheSummaryGivesTheConnectionItsAutocommitBack() throws Exception {
    XMLWizardMgr mgr = new XMLWizardMgr(null, false);
    mgr.setConnection(con);
    assertEquals(XMLWizardMgr.CANCEL, cancelAfterTheSummary(mgr));
    assertTrue(con.getAutoCommit());
  }

  /** The caller's connection with stored details too: cancelled, then after a build of its own. */
  @Test
  public void callersConnectionStaysOpenWithItsMode() throws Exception {
    con.setAutoCommit(true);
    XMLWizardMgr mgr = new XMLWizardMgr(null, false);
    mgr.setConnection(con);
    // The manager holds both the caller's connection and stored connection details.
    mgr.setConnectionInfo("xmltest", "sampleuser", "pw");
    assertEquals(XMLWizardMgr.CANCEL, cancelAfterTheSummary(mgr));
    assertTrue(!con.isClosed() && con.getAutoCommit());

    // Second half: with only the stored details, done builds XOWN. After setConnection(con),
    // XPASSED is built on the caller's connection, which must still be open and in autocommit
    // afterwards.
    mgr.reset();
    mgr.setConnectionInfo("xmltest", "sampleuser", "pw");
    wizard.dispose();
    wizard = new XMLUdfWizard(null, mgr, true, false);
    fill("XOWN");
    assertTrue(wizard.done());
    mgr.setConnection(con);
    wizard.namePage.txtName.setText("XPASSED");
    assertTrue(wizard.done());
    assertTrue(!con.isClosed() && con.getAutoCommit());
  }

  @Test
  public void withXSLTheDocumentIsTransformedFirst() throws Exception {
    fill("XSTAFF");
    // With XSL chosen, the function takes a second argument, the stylesheet, as the query below
    // passes it.
    wizard.optionsPage.chkXSL.setSelected(true);
    assertTrue(wizard.done());
    // The stylesheet turns a <staff> root into <doc> and copies emps across, so the row path taken
    // from the imported <doc> file matches the transformed document.
    String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
      + "<xsl:template match='/staff'><doc><xsl:copy-of select='emps'/></doc></xsl:template></xsl:stylesheet>";
    assertEquals("[Ann 31 1200.50, Bob 42 980.25]", rows("SELECT * FROM TABLE(XSTAFF(?, ?)) AS T",
      new String[] {"<staff>" + ROWS + "</staff>", xsl}).toString());
  }

  @Test
  public void unreadableDocumentGivesMessage183() throws Exception {
    fill("XNOFILE");
    // The file path is replaced after the import, so Preview reads a file that does not exist.
    wizard.descPage.txtFile.setText(new File(dir.getRoot(), "missing.xml").getPath());
    preview();
    assertEquals(1, boxTexts.size());
    assertTrue(((String)boxTexts.get(0)).startsWith(UdfAssistRes.getString(183)));
  }
}

/*
 * A logon tab that collects a database URL, user, password and driver class, connects on a
 * background worker and reports the result to registered connect listeners. build() creates the
 * widgets and links them to this panel as action, key and item listener. Field values move between
 * the widgets and the login, password, server and driver fields through setText() and
 * setTextFields(). processConnect() runs doConnectWork() on a SwingWorker and hands the resulting
 * DatabaseObject to connectFinished(), which either restores the form after an error or passes the
 * database to the owning SQLAssistPanel. processDisconnect() and disconnectFinished() follow the
 * same worker pattern to reset the query.
 */
package com.ibm.sqlassist;

import com.ibm.sqlassist.common.ConnectEvent;
import com.ibm.sqlassist.common.ConnectListener;
import com.ibm.sqlassist.common.DatabaseObject;
import com.ibm.sqlassist.common.ImagePanelComponent;
import com.ibm.sqlassist.common.JPanelComponent;
import com.ibm.sqlassist.common.NotebookTabPanelComponent;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.SwingWorker;
import com.ibm.sqlassist.common.Utilities;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * Runnable lets the panel be passed where a Runnable is expected; running it starts a connect
 * exactly as the Connect button does.
 */
public class SQLAssistLogonPanel extends NotebookTabPanelComponent implements ActionListener, KeyListener, ItemListener, Runnable
{
  /**
   * Working copies of the form values; setText() fills them from the widgets and setTextFields()
   * writes them back, so the two must be called in the right direction.
   */
  private String login = "";
  private String password = "";
  private String server = "";
  private String driver = "";
  private boolean autoFillDatabaseName = true;
  /**
   * Entries have the form "driverClass=urlTemplate"; filled lazily by initAutoFillDatabaseName()
   * the first time autoFillDatabaseName() finds the list empty.
   */
  private Vector autoFillDatabaseNames = new Vector();
  private boolean closeDatabaseConnection = true;
  private boolean forceLogon = false;
  private java.awt.Image image;
  /**
   * Entries have the form "comboLabel=driverClass"; the label part fills the combo box and the
   * class part becomes the driver, matched by position.
   */
  private Vector jdbcDrivers = new Vector();
  private boolean promptSchemasAtLogon = false;
  private int queryTimeout = 0;

  private boolean supportDisconnect = true;

  private boolean supportSchema = true;

  /**
   * The DatabaseObject from the last connect attempt; null before a connect, after a failed one,
   * and after a disconnect.
   */
  private DatabaseObject logonDatabase;

  private javax.swing.JTextField loginTF;
  private javax.swing.JPasswordField passwordTF;
  private javax.swing.JTextField serverTF;
  private javax.swing.JComboBox driverComboBox;
  private javax.swing.JTextField driverTF;
  private javax.swing.JButton connectButton;
  private javax.swing.JButton disconnectButton;

  /**
   * Connect listeners, notified through clones of this list so a callback that adds or removes a
   * listener does not disturb the loop in progress.
   */
  transient private Vector eventList = new Vector();

  public static final String TITLE = SQLAssistStrings.getText(SQLAssistStrings.NotebookLogonTab);

  private SwingWorker myConnectWorker = null;
  private SwingWorker myDisconnectWorker = null;

  private static final String copyright =
      "Licensed Materials -- Property of Sample Vendor Inc\n" +
      "(c) Copyright Sample Vendor Inc, 1999.\n" +
      "All Rights Reserved.\n" +
      "US Government Users Restricted Rights -\n" +
      "Use, duplication or disclosure restricted by\n" +
      "GSA ADP Schedule Contract with Sample Vendor Inc.";

  /**
   * Builds the driver list from the semicolon-separated JDBCDRIVERS text before any widgets exist,
   * so build() can fill the combo box from it.
   */
  public SQLAssistLogonPanel(SQLAssistPanel resource)
  {
    super(resource, TITLE);

    setDisplayWhen(0);

    // build the Vector of jdbc database drivers
    String s = SQLAssistStrings.getText(SQLAssistStrings.JDBCDRIVERS);
    // The loop treats parseString with true as the next entry and with false as the rest of the
    // text; a null entry ends it.
    while (s != null)
    {
      String parsedS = Utilities.parseString(s, true, ";");
      if (parsedS != null)
      {
        getJdbcDrivers().addElement(parsedS);
        s = Utilities.parseString(s, false, ";");
      }
      else
      {
        s = null;
      }
    }
    // The "other driver" entry is always appended last with an empty class part, so the combo
    // always has a label that enables free entry in driverTF.
    getJdbcDrivers().addElement(SQLAssistStrings.getText(SQLAssistStrings.LogonOtherDriver) + "=");
  }

  /**
   * Buttons start a connect or disconnect; any other source is one of the four text fields
   * pressing Enter, which only copies the widget values into the fields.
   */
  public void actionPerformed(ActionEvent e)
  {
    setStatus();

    if (e.getSource().equals(connectButton) == true)
    {
      processConnect();
    }
    else if (e.getSource().equals(disconnectButton) == true)
    {
      processDisconnect();
    }
    else
    {
      setText();
    }
  }

  public synchronized void addConnectListener(ConnectListener listener)
  {
    eventList.addElement(listener);
  }

  /**
   * Assumes build() has already created serverTF, since focus is requested on it directly.
   */
  public void addNotify() // override
  {
    super.addNotify();

    serverTF.requestFocus();
  }

  /**
   * Fills an empty server field with the URL template matching the driver class currently in
   * driverTF; a non-empty field is left alone so typed URLs are kept.
   */
  private void autoFillDatabaseName()
  {
    if (getAutoFillDatabaseName() == false) return;

    if (getAutoFillDatabaseNames().size() == 0)
    {
      initAutoFillDatabaseName();
    }

    if (serverTF.getText() == null || serverTF.getText().equals(""))
    {
      serverTF.setText(getFillName());

      // keep the server field in step with the filled-in text
      server = serverTF.getText();
    }
  }

  /**
   * Creates every widget, lays them out, wires listeners and then applies the initial state; with
   * forceLogon set it connects straight away.
   */
  public synchronized void build() // override
  {
    loginTF = new javax.swing.JTextField();

    passwordTF = new javax.swing.JPasswordField();

    serverTF = new javax.swing.JTextField();

    driverComboBox = new JComboBox();
    driverTF = new javax.swing.JTextField();

    connectButton = new javax.swing.JButton(SQLAssistStrings.getText(SQLAssistStrings.LogonConnectButton));
    // Without disconnect support no Disconnect button exists, and every later use of
    // disconnectButton checks for null.
    if (getSupportDisconnect() == true)
    {
      disconnectButton = new javax.swing.JButton(SQLAssistStrings.getText(SQLAssistStrings.LogonDisconnectButton));
    }

    ImagePanelComponent p = new ImagePanelComponent(getResource(), TITLE, null);
    if (image != null) p.add("West", new JLabel(new ImageIcon(image)));

    JPanelComponent j;
    javax.swing.JPanel jp;

    // Instructions
    JPanelComponent instructions = new JPanelComponent(SQLAssistStrings.getText(SQLAssistStrings.LogonPanelInstructions), 15);

    // Panel fields: Server, Login, Password, Driver
    JPanel panelFields = new JPanel();
    panelFields.setLayout(new GridLayout(3, 1, 10, 10));

    j = new JPanelComponent(SQLAssistStrings.getText(SQLAssistStrings.LogonDatabaseURL), 5);
    j.add("Center", serverTF);
    panelFields.add(j);
    j.getLabel().setLabelFor(serverTF); // !!!!!Accessibility!!!!!

    jp = new JPanel();
    jp.setLayout(new GridLayout(1, 2, 10, 10));

    j = new JPanelComponent(SQLAssistStrings.getText(SQLAssistStrings.LogonUserLogin), 5);
    j.add("Center", loginTF);
    jp.add(j);
    j.getLabel().setLabelFor(loginTF); //!!!!!Accessibility!!!!!

    j = new JPanelComponent(SQLAssistStrings.getText(SQLAssistStrings.LogonPassword), 5);
    j.add("Center", passwordTF);
    passwordTF.setEchoChar('*');
    jp.add(j);
    panelFields.add(jp);
    j.getLabel().setLabelFor(passwordTF); //!!!!!Accessibility!!!!!

    jp = new JPanel();
    jp.setLayout(new GridLayout(1, 2, 10, 10));

    j = new JPanelComponent(SQLAssistStrings.getText(SQLAssistStrings.LogonDriverID), 5);
    jp.add(j);
    j.getLabel().setLabelFor(driverComboBox); //!!!!!Accessibility!!!!!

    // Combo items are added in jdbcDrivers order, which setText() and setTextFields() rely on when
    // they index jdbcDrivers by the combo's selected index.
    for (int i = 0; i < getJdbcDrivers().size(); i++)
    {
      String parsedItem = Utilities.parseString( (String) getJdbcDrivers().elementAt(i), true, "=");
      driverComboBox.addItem(parsedItem);
    }
    j.add("Center", driverComboBox);

    j = new JPanelComponent(SQLAssistStrings.getText(SQLAssistStrings.LogonOtherDriver), 5);
    j.add("Center", driverTF);
    jp.add(j);
    j.getLabel().setLabelFor(driverTF); //!!!!!Accessibility!!!!!

    panelFields.add(jp);

    instructions.add("Center", panelFields);

    // buttons

    JPanel panelButtons = new JPanel();
    JPanel w = new JPanel();
    // The button grid has two columns only when the Disconnect button exists.
    if (disconnectButton != null)
    {
      w.setLayout(new GridLayout(1, 2, 10, 10));
    }
    else
    {
      w.setLayout(new GridLayout(1, 1, 10, 10));
    }
    w.add(connectButton);
    if (disconnectButton != null)
    {
      disconnectButton.addActionListener(this);
      w.add(disconnectButton);
    }
    panelButtons.setLayout(new BorderLayout());
    panelButtons.add("East", w);

    // wrapper for the instructions and panelButtons
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(15, 15));
    Box box = Box.createVerticalBox();
    box.add(Box.createVerticalStrut(20));
    box.add(instructions);
    box.add(Box.createVerticalStrut(20));
    panel.add(box, "North");
    panel.add(panelButtons, "Center");

    JPanel wrapper = new JPanel();
    wrapper.setLayout(new BorderLayout());
    wrapper.add(panel, "North");
    p.add(wrapper);

    add("Center", p);
    add("South", buildStatusbarPanel());

    loginTF.addActionListener(this);
    passwordTF.addActionListener(this);
    serverTF.addActionListener(this);
    driverTF.addActionListener(this);

    loginTF.addKeyListener(this);
    passwordTF.addKeyListener(this);
    serverTF.addKeyListener(this);
    driverTF.addKeyListener(this);

    super.build();

    // The item listener is attached after the combo is filled, so adding items above does not
    // trigger itemStateChanged() with half-built state.
    driverComboBox.addItemListener(this);
    connectButton.addActionListener(this);

    // Auto-fill runs before logonEnabled() and focus so the form shows its initial URL template as
    // soon as it is enabled.
    autoFillDatabaseName();

    logonEnabled(true);

    connectButton.requestFocus();

    if (getForceLogon() == true) processConnect();
  }

  /**
   * Runs after the connect worker finishes; a null logonDatabase means doConnectWork() already
   * reported an UnsatisfiedLinkError, so there is nothing left to report.
   */
  public void connectFinished()
  {
    if (logonDatabase == null) return; // logonDatabase is set from the result of doConnectWork()

    // Each failure path re-enables the form, drops logonDatabase and clears the query's database
    // so the next attempt starts from nothing.
    if (logonDatabase.isUserPasswordInvalid() == true)
    {
      getResource().displayExceptionDialog(Utilities.getText(SQLAssistStrings.LogonUsernamePasswordMessage, new Object[] { getServer() }));
      logonEnabled(true);
      logonDatabase = null;
      getResource().getQuery().setDatabase(null);
      return;
    }
    if (logonDatabase.anyOtherConnectionError() == true)
    {
      getResource().displayExceptionDialog(logonDatabase.getSQLExceptionMessage());
      logonEnabled(true);
      logonDatabase = null;
      getResource().getQuery().setDatabase(null);
      return;
    }
    // must make sure that the database has at least one table !!!
    if (logonDatabase.getTables().size() == 0)
    {
      // An empty table list is accepted when schemas will be prompted at logon, because the schema
      // prompt below lets the user choose where tables come from.
      if (logonDatabase.isValidToPromptForSchemasAtLogon() == false)
      {
        getResource().displayExceptionDialog(Utilities.getText(SQLAssistStrings.LogonNoTablesMessage, new Object[] { getServer() }));
        logonEnabled(true);
        logonDatabase = null;
        getResource().getQuery().reset();
        return;
      }
    }
    // Success locks the form (enabling Disconnect), hands the database to the resource and
    // repopulates the tables tab before listeners hear of it.
    logonEnabled(false);
    setStatus(Utilities.getText(SQLAssistStrings.LogonConnectionOKMessage, new Object[] { server }));
    getResource().processLogon(logonDatabase);

    getResource().getNotebook().getTables().populateTables();

    // -- NOTIFY EVENT -----
    Vector clonedEventList;
    synchronized (eventList)
    {
      clonedEventList = (Vector)eventList.clone();
    }
    new ConnectEvent(this, login);
    // The event carries the login stored on the query, which doConnectWork() or the forced-logon
    // path set before this runs.
    ConnectEvent connectedEvent = new ConnectEvent(this, getResource().getQuery().getLogin());
    for (int i = 0; i < clonedEventList.size(); i++)
    {
      ((ConnectListener)clonedEventList.elementAt(i)).connected(connectedEvent);
    }

    // The schema prompt opens only after listeners have been told of the connection and only when
    // schemas are supported and a tables tab exists.
    if (logonDatabase.isValidToPromptForSchemasAtLogon() == true)
    {
      if (getSupportSchema() == true && getResource().getNotebook().getTables() != null)
      {
        getResource().getNotebook().getTables().processSchemaButton();
      }
    }
  }

  /**
   * Runs after the disconnect worker has reset the query; disables the button-area entry keyed
   * "3", unlocks the form and refreshes the resource before listeners are told.
   */
  public void disconnectFinished()
  {
    getResource().getButtonArea().setButtonEnabled("3", false);

    logonDatabase = null;
    logonEnabled(true);

    getResource().getNotebook().getTables().populateTables();
    getResource().reset();
    getResource().refresh();
    setStatus();

    // -- NOTIFY EVENT -----
    Vector clonedEventList;
    synchronized (eventList)
    {
      clonedEventList = (Vector)eventList.clone();
    }
    ConnectEvent disconnectedEvent = new ConnectEvent(this, getResource().getQuery().getLogin());
    for (int i = 0; i < clonedEventList.size(); i++)
    {
      ((ConnectListener)clonedEventList.elementAt(i)).disconnected(disconnectedEvent);
    }
  }

  /**
   * Runs on the connect worker: builds a DatabaseObject from the form fields, copies those fields
   * onto the query, then loads schemas or tables; status messages go through doSetStatus() for
   * that reason.
   */
  private Object doConnectWork()
  {
    DatabaseObject dbObject = null;
    try
    {
      dbObject = new DatabaseObject(login, password, driver, server);
      dbObject.setPromptSchemasAtLogon(getPromptSchemasAtLogon());
      dbObject.setTable_Type(getResource().getQuery().getTable_Type());

      getResource().getQuery().setLogin(login);
      getResource().getQuery().setPassword(password);
      getResource().getQuery().setDriver(driver);
      getResource().getQuery().setServer(server);

      if (getSupportSchema() == true)
      {
        boolean badSchema = false;

        // With no schema on the query the login in upper case is tried first; for login "joe" the
        // first attempt uses schema "JOE".
        if (getResource().getQuery().getSchema() == null)
        {
          try
          {
            retrieveSchemas(dbObject, login.toUpperCase());

            getResource().getQuery().setSchema(login.toUpperCase());
          }
          catch (java.lang.UnsatisfiedLinkError ulee)
          {
            // An UnsatisfiedLinkError returns null, which connectFinished() treats as already
            // handled.
            handleException(ulee);
            return null;
          }
          catch (Exception e)
          {
            // Any other failure of the first attempt only marks the schema as bad, leaving room
            // for the fallback below.
            badSchema = true;
          }
          if (dbObject != null && dbObject.getTables() != null)
          {
            // A schema that loads but yields no tables also counts as bad.
            if (dbObject.getTables().size() == 0) badSchema = true;
          }
          if (badSchema == true)
          {
            // only do second attempt if not prompting for schemas at logon
            if (dbObject == null || dbObject.isValidToPromptForSchemasAtLogon() == false)
            {
              retrieveSchemas(dbObject, ";");

              getResource().getQuery().setSchema(";");
            }
          }
        }
        else
        {
          retrieveSchemas(dbObject, getResource().getQuery().getSchema());
        }
      }
      else
      {
        // Without schema support, tables are loaded directly using only the query's table name
        // pattern.
        doSetStatus(SQLAssistStrings.getText(SQLAssistStrings.LogonRetrievingDBDetailsMessage));
        dbObject.retrieveTables(null, getResource().getQuery().getTableNamePattern());
      }
    }
    catch (Exception e)
    {
      // The partly built dbObject is still returned after an exception, so connectFinished()
      // examines its own error flags.
      handleException(e);
    }
    return dbObject;
  }

  /**
   * Posts the status change to the Swing event thread so the connect worker can report progress
   * without touching widgets directly.
   */
  public void doSetStatus(final String statusString)
  {
    SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          setStatus(statusString);
        }
      }
    );
  }

  public boolean getAutoFillDatabaseName()
  {
    return autoFillDatabaseName;
  }

  public Vector getAutoFillDatabaseNames()
  {
    return autoFillDatabaseNames;
  }

  public boolean getCloseDatabaseConnection()
  {
    return closeDatabaseConnection;
  }

  public String getDriver()
  {
    return driver;
  }

  /**
   * Matches driverTF's text exactly against each auto-fill driver class and returns that entry's
   * URL template, or an empty string when none matches or auto-fill is off.
   */
  private String getFillName()
  {
    // searches the auto-fill list for the URL template of the driver in driverTF
    if (getAutoFillDatabaseName() == false) return "";
    for (int i = 0; i < getAutoFillDatabaseNames().size(); i++)
    {
     String driverClass = Utilities.parseString((String)getAutoFillDatabaseNames().elementAt(i), true, "=");
     String urlTemplate = Utilities.parseString((String)getAutoFillDatabaseNames().elementAt(i), false, "=");
     if (driverClass.equals(driverTF.getText()) == true)
     {
       return urlTemplate;
     }
    }
    return "";
  }

  public boolean getForceLogon()
  {
    return forceLogon;
  }

  public java.awt.Image getImage()
  {
    return image;
  }

  public Vector getJdbcDrivers()
  {
    return jdbcDrivers;
  }

  public String getLogin()
  {
    return login;
  }

  public String getPassword()
  {
    return password;
  }

  public JPasswordField getPasswordField()
  {
    return passwordTF;
  }

  public boolean getPromptSchemasAtLogon()
  {
    return promptSchemasAtLogon;
  }

  /**
   * Loads the query's saved properties into the form fields; the combo is selected first because
   * setTextFields() branches on the selected item.
   */
  public synchronized void getProperties() // override
  {
    getResource().getQuery().getProperties();

    login = getResource().getQuery().getLogin();
    password = getResource().getQuery().getPassword();
    server = getResource().getQuery().getServer();
    driver = getResource().getQuery().getDriver();

    selectdriverComboBox();
    setTextFields();

    autoFillDatabaseName();
  }

  public int getQueryTimeout()
  {
    return queryTimeout;
  }

  public String getServer()
  {
    return server;
  }

  public boolean getSupportDisconnect()
  {
    return supportDisconnect;
  }

  public boolean getSupportSchema()
  {
    return supportSchema;
  }

  /**
   * Re-enables the form and clears the query's database before the resource reports the error, so
   * the user can retry.
   */
  private void handleException(Exception e)  // EXCEPTION handler
  {
    logonEnabled(true);

    // need to reset the Query Database Object
    getResource().getQuery().setDatabase(null);

    getResource().handleException(e);
  }

  /**
   * UnsatisfiedLinkError is an Error, not an Exception, so it is reported through the resource's
   * string overload using its toString() text.
   */
  private void handleException(java.lang.UnsatisfiedLinkError e)  // EXCEPTION handler
  {
    logonEnabled(true);

    // need to reset the Query Database Object
    getResource().getQuery().setDatabase(null);

    getResource().handleException("" + e.toString());
  }

  /**
   * Adds six fixed driver-class-to-URL-template pairs whose host, port and database placeholders
   * use localized bracketed labels; any exception leaves the list as far as it got.
   */
  private void initAutoFillDatabaseName()
  {
    if (getAutoFillDatabaseName() == false) return;

    try
    {
    // not worried about exceptions in this method
    String leftBracket = SQLAssistStrings.getText(SQLAssistStrings.LogonLeftBracket);
    String rightBracket = SQLAssistStrings.getText(SQLAssistStrings.LogonRightBracket);

    String host = leftBracket + SQLAssistStrings.getText(SQLAssistStrings.LogonHost) + rightBracket;
    String port = leftBracket + SQLAssistStrings.getText(SQLAssistStrings.LogonPort) + rightBracket;
    String database = leftBracket + SQLAssistStrings.getText(SQLAssistStrings.LogonDatabase) + rightBracket;

    getAutoFillDatabaseNames().addElement(
       "COM.ibm.db2.jdbc.app.DB2Driver" +                       // driver
       "=" + "jdbc:db2:" + database                             // database
       );
    getAutoFillDatabaseNames().addElement(
        "COM.ibm.db2.jdbc.net.DB2Driver" +
        "=" + "jdbc:db2://" + host + ":" + port + "/" + database
        );
    getAutoFillDatabaseNames().addElement(
        "sun.jdbc.odbc.JdbcOdbcDriver" +
        "=" + "jdbc:odbc:" + database
        );
    getAutoFillDatabaseNames().addElement(
        "oracle.jdbc.driver.OracleDriver" +
        "=" + "jdbc:oracle:thin:@" + host + ":" + port + ":" + database
        );
    getAutoFillDatabaseNames().addElement(
        "com.sybase.jdbc.SybDriver" +
        "=" + "jdbc:sybase:Tds:" + host + ":" + port + "/" + database);
    getAutoFillDatabaseNames().addElement(
        "com.ibm.as400.access.AS400JDBCDriver" +
        "=" + "jdbc:as400://" + host);

    }
    catch (Exception e) {/*if exception just don't fill in database name*/}
  }

  /**
   * Tells whether the server field still holds an untouched template, so a driver change may
   * replace it without losing a URL the user typed.
   */
  private boolean isAutoFillDatabaseName()
  {
    // true if the server field still holds one of the auto-filled URL templates

    if (getAutoFillDatabaseName() == false) return false;
    for (int i = 0; i < getAutoFillDatabaseNames().size(); i++)
    {
     String urlTemplate = Utilities.parseString((String)getAutoFillDatabaseNames().elementAt(i), false, "=");
     if (urlTemplate.equals(serverTF.getText()) == true)
     {
       return true;
     }
    }
    return false;
  }

  /**
   * On a driver change the steps run in order: drop an untouched template, read widgets into
   * fields, write fields back (updating driverTF for the new selection), auto-fill the template
   * for the new driver, then re-check Connect.
   */
  public void itemStateChanged(ItemEvent e) // needed by ItemListener
  {
    if (isAutoFillDatabaseName() == true)
    {
      serverTF.setText("");
    }
    setStatus();
    setText();
    setTextFields();
    autoFillDatabaseName();
    refreshButtons();
  }

  /**
   * Enter in any of the four text fields connects, but only while the Connect button is enabled,
   * so a connect in progress or a missing URL or driver blocks it.
   */
  public void keyPressed(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      if (connectButton.isEnabled() == true)
      {
        if (e.getSource() == loginTF ||
            e.getSource() == passwordTF ||
            e.getSource() == serverTF ||
            e.getSource() == driverTF )
        {
          processConnect();
        }
      }
    }
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  /**
   * Input widgets and Connect follow the flag while Disconnect takes the opposite state, so only
   * one of the two buttons is usable at a time.
   */
  private void logonEnabled(boolean enabled)
  {
    loginTF.setEnabled(enabled);
    passwordTF.setEnabled(enabled);
    serverTF.setEnabled(enabled);
    driverComboBox.setEnabled(enabled);
    connectButton.setEnabled(enabled);
    if (disconnectButton != null)
    {
      disconnectButton.setEnabled(! enabled);
    }
  }

  /**
   * Copies the widget values, locks the form and notifies listeners with a cancellable connecting
   * event before any database work starts.
   */
  public void processConnect()
  {
    setText();
    logonEnabled(false);
    setStatus(Utilities.getText(SQLAssistStrings.LogonConnectingMessage, new Object[] { server }));

    // -- NOTIFY EVENT -----
    Vector clonedEventList;
    synchronized (eventList)
    {
      clonedEventList = (Vector)eventList.clone();
    }
    ConnectEvent connectingEvent = new ConnectEvent(this, login);
    for (int i = 0; i < clonedEventList.size(); i++)
    {
      ((ConnectListener)clonedEventList.elementAt(i)).connecting(connectingEvent);
    }
    // A listener that cancels the event leaves the form unlocked and no worker is created.
    if (connectingEvent.isCancel() == true)
    {
      logonEnabled(true);
      return;
    }

    // With forceLogon and a database already on the query, that database is reused and its
    // settings copied back onto the query instead of opening a new connection.
    if (getForceLogon() == true && getResource().getQuery().getDatabase() != null)
    {
      // reuse the query's existing database and go straight to connectFinished()
      logonDatabase = getResource().getQuery().getDatabase();

      getResource().getQuery().setLogin(logonDatabase.getLogin());
      getResource().getQuery().setPassword(logonDatabase.getPassword());
      getResource().getQuery().setDriver(logonDatabase.getJdbcDriver());
      getResource().getQuery().setServer(logonDatabase.getJdbcServer());

      connectFinished();
    }
    else
    {
       // construct() runs doConnectWork() and finished() stores its result in logonDatabase before
       // connectFinished() reads it.
       myConnectWorker = new SwingWorker()
        {
          public Object construct()
          {
            try
            {
              // An interrupt during the short pause is ignored and the connect proceeds.
              Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
            }
            return doConnectWork();
          }
          public void finished()
          {
            logonDatabase = (DatabaseObject)this.getValue();
            connectFinished();
          }
        };
    }
  }

  /**
   * Listeners may cancel the disconnect through the disconnecting event before the form is locked
   * or the query is touched.
   */
  public void processDisconnect()
  {
    // -- NOTIFY EVENT -----
    Vector clonedEventList;
    synchronized (eventList)
    {
      clonedEventList = (Vector)eventList.clone();
    }
    ConnectEvent disconnectingEvent = new ConnectEvent(this, getResource().getQuery().getLogin());
    for (int i = 0; i < clonedEventList.size(); i++)
    {
      ((ConnectListener)clonedEventList.elementAt(i)).disconnecting(disconnectingEvent);
    }
    if (disconnectingEvent.isCancel() == true)
    {
      return;
    }

    setStatus(SQLAssistStrings.getText(SQLAssistStrings.OneMomentPleaseMessage));
    logonEnabled(false);

    // The worker's construct() resets the query and finished() completes the work on
    // disconnectFinished().
    myDisconnectWorker = new SwingWorker()
    {
      public Object construct()
      {
        try
        {
          Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
        }
        getResource().getQuery().reset();
        return "";
      }
      public void finished()
      {
        disconnectFinished();
      }
    };
  }

  public synchronized void putProperties() // override
  {
    getResource().getQuery().putProperties();
  }

  /**
   * While a database is attached the status line names the server, with wording that depends on
   * whether disconnect is supported.
   */
  public void refresh()
  {
    super.refresh();

    if (getResource().getQuery().getDatabase() != null)
    {
      if (getSupportDisconnect() == true)
      {
        this.setStatus(Utilities.getText(SQLAssistStrings.LogonDisconnectMessage, new Object[] { getResource().getQuery().getServer() }));
      }
      else
      {
        this.setStatus(Utilities.getText(SQLAssistStrings.LogonAlreadyConnectedMessage, new Object[] { getResource().getQuery().getDatabase().getJdbcServer() }));
      }
    }
  }

  /**
   * Connect is enabled only when both the server and driver fields are non-empty; the fields, not
   * the widgets, are tested.
   */
  private void refreshButtons()
  {
    if (server == null || server.equals("") || driver == null || driver.equals(""))
    {
      connectButton.setEnabled(false);
    }
    else
    {
      connectButton.setEnabled(true);
    }
  }

  public synchronized void removeConnectListener(ConnectListener listener)
  {
    eventList.removeElement(listener);
  }

  /**
   * Loads schemas into the given DatabaseObject and stores the schema name it reports on the
   * query; both error kinds propagate to the caller.
   */
  public void retrieveSchemas(DatabaseObject dbObject, String schema) throws java.lang.UnsatisfiedLinkError, Exception
  {
    if (getSupportSchema() == false) return;

    doSetStatus(SQLAssistStrings.getText(SQLAssistStrings.LogonRetrievingDBDetailsMessage));

    try
    {
      String realschema = dbObject.retrieveSchemas(schema, getResource().getQuery().getTableNamePattern());

      getResource().getQuery().setSchema(realschema);
    }
    catch (java.lang.UnsatisfiedLinkError ulee)
    {
      // throw this back so that it can be reported
      throw ulee;
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  /**
   * Same as the other overload but works on logonDatabase, so it needs a completed connect.
   */
  public void retrieveSchemas(String schema) throws java.lang.UnsatisfiedLinkError, Exception
  {
    if (getSupportSchema() == false) return;

    doSetStatus(SQLAssistStrings.getText(SQLAssistStrings.LogonRetrievingDBDetailsMessage));

    try
    {
      String realschema = logonDatabase.retrieveSchemas(schema, getResource().getQuery().getTableNamePattern());

      getResource().getQuery().setSchema(realschema);
    }
    catch (java.lang.UnsatisfiedLinkError ulee)
    {
      // throw this back so that it can be reported
      throw ulee;
    }
    catch (Exception e)
    {
      throw e;
    }
  }

  public void run()
  {
    processConnect();
  }

  /**
   * Picks the combo label whose class part equals the driver field; an empty driver selects the
   * first entry, and an unknown class selects the "other driver" entry.
   */
  private void selectdriverComboBox()
  {
    // if driver value exists
    // then select the driver from the combo
    // if the driver is not in the combo, select other
    String driverItem = SQLAssistStrings.getText(SQLAssistStrings.LogonOtherDriver);

    if (driver == null || driver.equals(""))
    {
      // Falls back to the label of the first jdbcDrivers entry, which exists because the
      // constructor always appends the "other driver" entry.
      driverItem = Utilities.parseString( (String)getJdbcDrivers().elementAt(0), true, "=");
    }
    else
    {
      for (int i = 0; i < getJdbcDrivers().size(); i++)
      {
        String parsedItem = Utilities.parseString( (String)getJdbcDrivers().elementAt(i), true, "=");
        String parsedValue = Utilities.parseString( (String)getJdbcDrivers().elementAt(i), false, "=");
        if (parsedValue != null && parsedValue.equals(driver))
        {
          driverItem = parsedItem;
          break;
        }
      }
    }

    driverComboBox.setSelectedItem(driverItem);
  }

  public void setAutoFillDatabaseName(boolean b)
  {
    autoFillDatabaseName = b;
  }

  public void setAutoFillDatabaseNames(Vector v)
  {
    autoFillDatabaseNames = v;
  }

  public void setCloseDatabaseConnection(boolean b)
  {
    closeDatabaseConnection = b;
  }

  public void setDriver(String s)
  {
    driver = s;
  }

  public void setForceLogon(boolean b)
  {
    forceLogon = b;
  }

  public void setImage(java.awt.Image image)
  {
    this.image = image;
  }

  public void setJdbcDrivers(Vector v)
  {
    jdbcDrivers = v;
  }

  public void setLogin(String s)
  {
    login = s;
  }

  public void setPassword(String s)
  {
    password = s;
  }

  public void setPromptSchemasAtLogon(boolean b)
  {
    promptSchemasAtLogon = b;
  }

  public void setQueryTimeout(int n)
  {
    queryTimeout = n;
  }

  public void setServer(String s)
  {
    server = s;
  }

  public void setStatus() // override
  {
    if (getResource().getQuery().getDatabase() == null)
    {
      super.setStatus();
    }
    else
    {
      super.setStatus();
    }
  }

  public void setSupportDisconnect(boolean b)
  {
    supportDisconnect = b;
  }

  public void setSupportSchema(boolean b)
  {
    supportSchema = b;
  }

  /**
   * For a listed driver the class comes from the matching jdbcDrivers entry; for example an entry
   * "Label=a.b.Driver" at the selected index gives driver "a.b.Driver", while the "other driver"
   * label takes driverTF's text.
   */
  private void setText()
  {
    login = loginTF.getText();
    password = new String(passwordTF.getPassword());
    server = serverTF.getText();

    driver = (String)driverComboBox.getSelectedItem();
    if (driver.equals(SQLAssistStrings.getText(SQLAssistStrings.LogonOtherDriver)) == true)
    {
      driver = driverTF.getText();
    }
    else
    {
      driver = Utilities.parseString(
        (String)getJdbcDrivers().elementAt(driverComboBox.getSelectedIndex()), false, "=");
    }
  }

  /**
   * With the "other driver" label selected driverTF shows the stored driver and can be edited;
   * otherwise it shows the listed class read-only, which getFillName() then matches against the
   * auto-fill list.
   */
  private void setTextFields()
  {
    loginTF.setText(login);
    passwordTF.setText(password);
    serverTF.setText(server);

    if (driverComboBox.getSelectedItem().equals(SQLAssistStrings.getText(SQLAssistStrings.LogonOtherDriver)) == true)
    {
      driverTF.setText(driver);
      driverTF.setEnabled(true);
    }
    else
    {
      driverTF.setText(Utilities.parseString(
        (String)getJdbcDrivers().elementAt(driverComboBox.getSelectedIndex()), false, "="));
        driverTF.setEnabled(false);
    }
  }
}

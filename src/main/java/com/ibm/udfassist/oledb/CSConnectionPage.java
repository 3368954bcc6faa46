/*
 * Wizard page that gathers an OLE DB connection description for the provider type chosen in the
 * wizard, and can test it through the wizard's target database connection. The constructor and
 * pageSelected both run buildObjects then makeLayout, which each read the provider type and then
 * configure and place only the components that provider uses. pageSelected calls clearObjects
 * first, so each visit starts from an empty panel. Text edits restart a one-shot timer. That
 * timer, checkbox changes and diagnosis events all call checkComplete, which sets both the test
 * button and the page's completion. testOLEDBConnection builds a quoted provider string from the
 * public getters.
 */
package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartCombo;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.SmartPassword;
import com.ibm.db2.tools.common.smartx.event.DiagnosisEvent;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Page used to define the data source and database to which the connection is
 * to be made. This page controls which objects are displayed in the display
 * area (area).
 *
 */
public class CSConnectionPage extends SmartGuidePage implements ActionListener, DiagnosisListener, DocumentListener,
        ItemListener {

    private static final String         copyright    = "Licensed Materials - Property of Example Vendor\n"
                                                             + "(c) Copyright Example Vendor Ltd. 1995, 2004. All Rights Reserved.\n"
                                                             + "US Government Users Restricted Rights - Use, duplication or\n"
                                                             + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";

    /**
     * Description of ODBC data sources that fillODBCChoices leaves out of the combo list; the
     * comparison ignores case.
     */
    private static final String         DB2DESCRIPTION = "IBM DB2 ODBC DRIVER";

    //------------------------------------------------------------ 
    // Class data fields
    //------------------------------------------------------------ 

    protected OledbCSWizard             wizard;

    /**
     * One-shot timer. Every document change restarts it, and 50 ms after the last change
     * actionPerformed sees it as the event source and reruns checkComplete. It is created only
     * after createObjects and buildObjects have registered document listeners, so the listener
     * methods check it for null.
     */
    protected Timer                     docTimer;

    /**
     * Panel holding the components shown on this page.
     */
    protected JPanel                    area;
    /**
     * Routes a file picked with the chooser button: true sends it to the Jet field and false to
     * the generic data source field. Only the Jet branch (true) and the fallback branch (false) of
     * buildObjects set it, and those are the two layouts that show the chooser button.
     */
    private boolean                     jetSelected;

    protected JLabel                    lblJetDatabase;                                         // MSJET
    protected SmartField                        txtJetDatabase;
    protected JButton                   btnChooser;
    protected JFileChooser              fileChooser;

    protected JLabel                    lblOdbcDatabase;                                        // ODBC
    protected SmartCombo                        cbxOdbcDatabase;
    protected JButton                   btnOdbcRefresh;

    protected JLabel                    lblOlapDatabase;                                        // OLAP
    protected SmartField                        txtOlapDatabase;
    protected JLabel                    lblOlapLocation;                                        // OLAP
    protected SmartField                        txtOlapLocation;

    protected JLabel                    lblDtsStoreType;                                        // DTS
    protected SmartCombo                        cbxDtsStoreType;
    protected JLabel                    lblDtsStoreName;                                        // DTS
    protected SmartField                        txtDtsStoreName;
    protected JPanel                    pnlPkg;                                                 // DTS
    protected JLabel                    lblPkgType;
    protected JLabel                    lblPkgData;
    protected JLabel                    lblPkgPwd;
    protected SmartCombo                        cbxPkgType;
    protected SmartField                        txtPkgData;
    protected SmartPassword                     txtPkgPwd;

    protected JLabel                    lblOracleDatabase;                                      // Oracle
    protected SmartField                        txtOracleDatabase;

    protected JLabel                    lblSqlServer;
    protected SmartField                        txtSqlServer;
    protected JLabel                    lblSqlDatabase;                                         // SQLServer
    protected SmartField                        txtSqlDatabase;

    protected JLabel                    lblSimpleDatabase;                                      // Other
    protected SmartField                        txtSimpleDatabase;

    protected JLabel                    lblUser;
    protected SmartField                        txtUser;
    /**
     * Text of the user field when it was created, taken from the user.name system property.
     * itemStateChanged writes it back into the field whenever the default checkbox becomes
     * checked.
     */
    protected String                    strUserDefault;
    /**
     * User name that was typed before the default checkbox was last checked; it is restored when
     * the box is cleared. It stays null until the first check.
     */
    protected String                    strUserPrevious;
    protected JLabel                    lblPassword;
    protected SmartPassword                     txtPassword;

    /**
     * When checked, the user and password fields are disabled, getUser and getPassword return
     * empty strings, and most test strings carry no credentials.
     */
    protected JCheckBox                 chkDefault;
    protected JButton                   btnTest;

    /**
     * Provider type cached from the wizard by buildObjects and makeLayout. It stays null until
     * buildObjects first runs, and while it is null checkComplete reports the page complete
     * without touching the test button.
     */
    protected String                    providerType;

    //------------------------------------------------------------ 
    // Constructors for the class
    //------------------------------------------------------------ 

    /**
     * Constructor for creating the connection panel
     */
    public CSConnectionPage(OledbCSWizard wizard) {

        // Initialize all of the super class data fields
        super(wizard);
        this.wizard = wizard;
        // providerType is still null while createObjects runs. Checking the default checkbox there
        // fires itemStateChanged, and its checkComplete call takes the null path and returns true
        // without touching the test button.
        providerType = null;
        jetSelected = false;

        // Set the title, icon
        setTitle(UdfAssistRes.getString(392));
        setIconMode(true);
        setIcon(this.wizard.getImage(UdfAssistImgs.OLEDB_CON_CONNECTION));

        // Make the panel
        area = new JPanel(new GridBagLayout());

        // Create the objects used in the display area of this panel
        createObjects();
        // buildObjects has to run before makeLayout: it caches providerType, sets labels,
        // mnemonics and required flags, and fills the combo lists that makeLayout then places.
        buildObjects();
        makeLayout();

        // Until this line docTimer is null, so any document event raised while the components were
        // being built is ignored by the listener methods instead of starting a check.
        docTimer = new Timer(50, this);
        docTimer.setInitialDelay(50);
        docTimer.setRepeats(false);

        // The page starts incomplete; pageSelected recomputes completion each time the page is
        // shown.
        setPageComplete(false);

        getSmartGuide().repaint();
    }

    //------------------------------------------------------------ 
    // Methods used to create and fill all of the components
    //------------------------------------------------------------ 

    protected void createObjects() {
        // Creates the components for every provider once. buildObjects and makeLayout later pick
        // the ones the current provider uses, so no component is recreated when the provider
        // changes.
        lblJetDatabase = new JLabel();
        txtJetDatabase = new SmartField();
        btnChooser = new JButton("...");
        btnChooser.addActionListener(this);
        fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle(UdfAssistRes.getString(408));
        txtJetDatabase.setShowInitialDiagnosis(false);

        lblOdbcDatabase = new JLabel();
        cbxOdbcDatabase = new SmartCombo();
        btnOdbcRefresh = new JButton();
        btnOdbcRefresh.addActionListener(this);

        lblOlapDatabase = new JLabel();
        txtOlapDatabase = new SmartField();
        txtOlapDatabase.setShowInitialDiagnosis(false);
        lblOlapLocation = new JLabel();
        txtOlapLocation = new SmartField();
        txtOlapLocation.setShowInitialDiagnosis(false);

        lblDtsStoreType = new JLabel();
        cbxDtsStoreType = new SmartCombo();
        lblDtsStoreName = new JLabel();
        txtDtsStoreName = new SmartField();
        txtDtsStoreName.setShowInitialDiagnosis(false);
        pnlPkg = new JPanel(new GridBagLayout());
        lblPkgType = new JLabel(UdfAssistRes.getString(427));
        cbxPkgType = new SmartCombo();
        lblPkgData = new JLabel(UdfAssistRes.getString(429));
        txtPkgData = new SmartField();
        lblPkgPwd = new JLabel(UdfAssistRes.getString(431));
        txtPkgPwd = new SmartPassword();

        lblOracleDatabase = new JLabel();
        txtOracleDatabase = new SmartField();
        txtOracleDatabase.setShowInitialDiagnosis(false);

        lblSqlServer = new JLabel();
        txtSqlServer = new SmartField();
        txtSqlServer.setShowInitialDiagnosis(false);
        lblSqlDatabase = new JLabel();
        txtSqlDatabase = new SmartField();
        txtSqlDatabase.setShowInitialDiagnosis(false);

        lblSimpleDatabase = new JLabel();
        txtSimpleDatabase = new SmartField();
        txtSimpleDatabase.setShowInitialDiagnosis(false);

        lblUser = new JLabel(UdfAssistRes.getString(395));
        // The user field starts with the operating system account name from the user.name
        // property, which is also copied into strUserDefault below.
        txtUser = new SmartField(System.getProperty("user.name"));
        txtUser.setShowInitialDiagnosis(false);
        strUserDefault = txtUser.getText();
        lblUser.setLabelFor(txtUser);
        lblPassword = new JLabel(UdfAssistRes.getString(397));
        txtPassword = new SmartPassword();
        lblPassword.setLabelFor(txtPassword);

        chkDefault = new JCheckBox(UdfAssistRes.getString(393));
        // The listener is registered before setSelected(true), so that call already runs
        // itemStateChanged. It saves the current user text as strUserPrevious, resets the field to
        // strUserDefault, and disables user and password. For that reason strUserDefault must be
        // set above this line.
        chkDefault.addItemListener(this);
        chkDefault.setSelected(true);
        btnTest = new JButton(UdfAssistRes.getString(399));
        btnTest.addActionListener(this);

        // Only the user field is tied to the timer here. buildObjects adds this page as a document
        // listener on the data source fields of the selected provider, and the password field has
        // no such listener.
        txtUser.getDocument().addDocumentListener(this);

        // Each input is tagged with a UAKey client property string. txtSqlDatabase and
        // txtSimpleDatabase share one key, and so do txtJetDatabase and btnChooser.
        txtUser.putClientProperty(
                                                    "UAKey", "UAKEY_OLEDB_CON_USERNAME");
        txtPassword.putClientProperty(
                                                    "UAKey", "UAKEY_OLEDB_CON_PASSWORD");
        chkDefault.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_DEFAULT");
        btnTest.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_TESTCON");

        txtJetDatabase.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_JET");
        btnChooser.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_JET");
        cbxOdbcDatabase.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_ODBC");
        btnOdbcRefresh.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_REFRESH");

        txtOlapDatabase.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_OLAP");
        txtOlapLocation.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_LOCATION");

        cbxDtsStoreType.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_STORETYPE");
        txtDtsStoreName.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_STORENAME");

        cbxPkgType.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_PACKAGETYPE");
        txtPkgData.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_PACKAGEDATA");
        txtPkgPwd.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_PACKAGEPASSWORD");

        txtOracleDatabase.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_ORACLE");

        txtSqlServer.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_SQLSERVER");
        txtSqlDatabase.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_DATASOURCE");

        txtSimpleDatabase.putClientProperty("UAKey",
                                                    "UAKEY_OLEDB_CON_DATASOURCE");

        // Every data source component is first parented in this spare panel inside area. A Swing
        // component has only one parent, so when makeLayout adds some of them to area they leave
        // this panel. The panel keeps the unused ones until clearObjects empties area.
        JPanel pnlDummy = new JPanel();

        pnlDummy.add(txtSqlServer);
        pnlDummy.add(txtJetDatabase);
        pnlDummy.add(cbxOdbcDatabase);
        pnlDummy.add(btnOdbcRefresh);
        pnlDummy.add(txtOlapDatabase);
        pnlDummy.add(txtOlapLocation);
        pnlDummy.add(cbxDtsStoreType);
        pnlDummy.add(txtDtsStoreName);
        pnlDummy.add(cbxPkgType);
        pnlDummy.add(txtPkgData);
        pnlDummy.add(txtPkgPwd);
        pnlDummy.add(txtOracleDatabase);
        pnlDummy.add(txtSqlDatabase);
        pnlDummy.add(txtSimpleDatabase);
        // area therefore starts with this one panel, and the first makeLayout call moves the
        // components the current provider uses out of it.
        area.add(pnlDummy);
    }

    /**
     * Removes the components from the panels and clears the required flags
     */
    protected void clearObjects() {

        // Remove objects previously added to the page
        area.removeAll();
        // pnlPkg is emptied separately because removing it from area does not remove its own
        // children; makeLayout refills it for DTSPackageDSO.
        pnlPkg.removeAll();

        // Required flags are reset on every field, so only those that buildObjects sets again
        // count for the new provider.
        txtJetDatabase.setRequired(false);
        txtOlapDatabase.setRequired(false);
        txtOlapLocation.setRequired(false);
        txtDtsStoreName.setRequired(false);
        txtOracleDatabase.setRequired(false);
        txtSqlDatabase.setRequired(false);
        txtSqlServer.setRequired(false);
        txtSimpleDatabase.setRequired(false);
        cbxOdbcDatabase.setRequired(false);
        cbxDtsStoreType.setRequired(false);
        txtUser.setRequired(false);
        txtPassword.setRequired(false);
        txtPkgData.setRequired(false);
        txtPkgPwd.setRequired(false);
    }

    /**
     * Sets up the labels, mnemonics and required fields for the selected
     * provider
     */
    protected void buildObjects() {

        // The provider type is read from the wizard on every call, so a provider chosen elsewhere
        // after construction takes effect the next time pageSelected runs. A null provider type
        // would throw at the first equalsIgnoreCase call.
        providerType = wizard.getProviderType();

        // IBMDADB2 enters this outer branch together with the two Jet versions, but only the inner
        // test configures anything. As a result IBMDADB2 gets no data source field and never
        // reaches the fallback branch.
        if ((providerType.equalsIgnoreCase("IBMDADB2"))
                || (providerType.equalsIgnoreCase("Microsoft.Jet.OLEDB.3.51"))
                || (providerType.equalsIgnoreCase("Microsoft.Jet.OLEDB.4.0"))) {

            if ((providerType.equalsIgnoreCase("Microsoft.Jet.OLEDB.3.51"))
                    || (providerType.equalsIgnoreCase("Microsoft.Jet.OLEDB.4.0"))) {
                lblJetDatabase.setText(UdfAssistRes.getString(411));
                // Points the chooser button's result at the Jet field; see actionPerformed.
                jetSelected = true;
                txtJetDatabase.setRequired(true);
                lblJetDatabase.setDisplayedMnemonic(UdfAssistRes.getString(412).charAt(0));
                lblJetDatabase.setLabelFor(txtJetDatabase);
                // Edits in the Jet path restart the timer so completion is rechecked.
                txtJetDatabase.getDocument().addDocumentListener(this);
            }
        }

        else if (providerType.equalsIgnoreCase("MSDASQL")) {
            lblOdbcDatabase.setText(UdfAssistRes.getString(414));
            cbxOdbcDatabase.setRequired(true);
            lblOdbcDatabase.setDisplayedMnemonic(UdfAssistRes.getString(415).charAt(0));
            lblOdbcDatabase.setLabelFor(cbxOdbcDatabase);
            btnOdbcRefresh.setText(UdfAssistRes.getString(416));
            btnOdbcRefresh.setMnemonic(UdfAssistRes.getString(417).charAt(0));
            // The ODBC list is reloaded from the target database each time the page is built. It
            // is left as it was if the wizard has no target connection.
            fillODBCChoices();
        }

        else if (providerType.equalsIgnoreCase("MSDAORA")) {
            lblOracleDatabase.setText(UdfAssistRes.getString(434));
            txtOracleDatabase.setRequired(true);
            lblOracleDatabase.setDisplayedMnemonic(UdfAssistRes.getString(435).charAt(0));
            lblOracleDatabase.setLabelFor(txtOracleDatabase);
            txtOracleDatabase.getDocument().addDocumentListener(this);
        }

        else if (providerType.equalsIgnoreCase("MSOLAP")) {
            lblOlapDatabase.setText(UdfAssistRes.getString(419));
            txtOlapDatabase.setRequired(true);
            lblOlapDatabase.setDisplayedMnemonic(UdfAssistRes.getString(420).charAt(0));
            lblOlapDatabase.setLabelFor(txtOlapDatabase);
            lblOlapLocation.setText(UdfAssistRes.getString(421));
            txtOlapLocation.setRequired(true);
            lblOlapLocation.setDisplayedMnemonic(UdfAssistRes.getString(422).charAt(0));
            lblOlapLocation.setLabelFor(txtOlapLocation);
            txtOlapDatabase.getDocument().addDocumentListener(this);
            txtOlapLocation.getDocument().addDocumentListener(this);
        }

        else if (providerType.equalsIgnoreCase("DTSPackageDSO")) {
            lblDtsStoreType.setText(UdfAssistRes.getString(424));
            cbxDtsStoreType.setRequired(true);
            lblDtsStoreType.setDisplayedMnemonic(UdfAssistRes.getString(417).charAt(0));
            // The list is cleared before refilling because buildObjects runs again on every page
            // selection; without this, each visit would append three more entries. Index 0 is
            // selected, and getDtsDataSource maps indices 0, 1 and 2 to the /S, /F and /R
            // switches.
            cbxDtsStoreType.removeAllItems();
            cbxDtsStoreType.addItem(UdfAssistRes.getString(401));
            cbxDtsStoreType.addItem(UdfAssistRes.getString(402));
            cbxDtsStoreType.addItem(UdfAssistRes.getString(403));
            cbxDtsStoreType.setSelectedIndex(0);
            lblDtsStoreType.setLabelFor(cbxDtsStoreType);
            lblDtsStoreName.setText(UdfAssistRes.getString(425));
            txtDtsStoreName.setRequired(true);
            lblDtsStoreName.setDisplayedMnemonic(UdfAssistRes.getString(426).charAt(0));
            lblDtsStoreName.setLabelFor(txtDtsStoreName);
            lblPkgType.setText(UdfAssistRes.getString(427));
            cbxPkgType.setRequired(true);
            lblPkgType.setDisplayedMnemonic(UdfAssistRes.getString(428).charAt(0));
            // Same reset for the package type list; its indices 0, 1 and 2 select the /N, /G and
            // /V switches in getDtsDataSource.
            cbxPkgType.removeAllItems();
            cbxPkgType.addItem(UdfAssistRes.getString(404));
            cbxPkgType.addItem(UdfAssistRes.getString(405));
            cbxPkgType.addItem(UdfAssistRes.getString(406));
            cbxPkgType.setSelectedIndex(0);
            lblPkgType.setLabelFor(cbxPkgType);
            lblPkgData.setText(UdfAssistRes.getString(429));
            // Package data and package password stay optional; for this provider checkComplete
            // requires only the store name.
            txtPkgData.setRequired(false);
            lblPkgData.setDisplayedMnemonic(UdfAssistRes.getString(430).charAt(0));
            lblPkgData.setLabelFor(txtPkgData);
            lblPkgPwd.setText(UdfAssistRes.getString(431));
            txtPkgPwd.setClearDisabled(true);
            txtPkgPwd.setRequired(false);
            lblPkgPwd.setDisplayedMnemonic(UdfAssistRes.getString(432).charAt(0));
            lblPkgPwd.setLabelFor(txtPkgPwd);
            // The store name and both package fields restart the timer; the store type and package
            // type combos are not tied to it.
            txtDtsStoreName.getDocument().addDocumentListener(this);
            txtPkgData.getDocument().addDocumentListener(this);
            txtPkgPwd.getDocument().addDocumentListener(this);
        }

        else if (providerType.equalsIgnoreCase("SQLOLEDB")) {
            lblSqlServer.setText(UdfAssistRes.getString(437));
            txtSqlServer.setRequired(true);
            lblSqlServer.setDisplayedMnemonic(UdfAssistRes.getString(438).charAt(0));
            lblSqlServer.setLabelFor(txtSqlServer);
            fillSQLServerServers();
            lblSqlDatabase.setText(UdfAssistRes.getString(439));
            txtSqlDatabase.setRequired(true);
            lblSqlDatabase.setDisplayedMnemonic(UdfAssistRes.getString(440).charAt(0));
            lblSqlDatabase.setLabelFor(txtSqlDatabase);
            fillSQLServerChoices();
            txtSqlDatabase.getDocument().addDocumentListener(this);
            txtSqlServer.getDocument().addDocumentListener(this);
        }

        else {
            // Fallback for any other provider string, including MSDAOSP. It shows one generic data
            // source field plus the file chooser button, which fills this field because
            // jetSelected is cleared here.
            lblSimpleDatabase.setText(UdfAssistRes.getString(442));
            jetSelected = false;
            txtSimpleDatabase.setRequired(true);
            lblSimpleDatabase.setDisplayedMnemonic(UdfAssistRes.getString(443).charAt(0));
            lblSimpleDatabase.setLabelFor(txtSimpleDatabase);
            txtSimpleDatabase.getDocument().addDocumentListener(this);
        }

        // This second chain decides the credential rows: MSDAOSP gets none, DTSPackageDSO shows
        // them with the user optional, and every other provider requires a user name. No branch
        // makes the password required.
        if (providerType.equalsIgnoreCase("MSDAOSP")) {
            // No user id or password and no default checkbox
        }

        else if (providerType.equalsIgnoreCase("DTSPackageDSO")) {
            // The user is optional for DTS. makeLayout also clears and disables the default
            // checkbox for this provider, so any user and password typed go into the /U and /P
            // switches of getDtsDataSource.
            txtUser.setRequired(false);
            lblUser.setDisplayedMnemonic(UdfAssistRes.getString(396).charAt(0));
            txtPassword.setClearDisabled(true);
            txtPassword.setRequired(false);
            lblPassword.setDisplayedMnemonic(UdfAssistRes.getString(398).charAt(0));
            chkDefault.setMnemonic(UdfAssistRes.getString(394).charAt(0));
        }

        else {
            // The user is required for every other provider. While the default checkbox is checked
            // the field is disabled and holds strUserDefault, and checkComplete skips its
            // empty-user test.
            txtUser.setRequired(true);
            lblUser.setDisplayedMnemonic(UdfAssistRes.getString(396).charAt(0));
            txtPassword.setClearDisabled(true);
            txtPassword.setRequired(false);
            lblPassword.setDisplayedMnemonic(UdfAssistRes.getString(398).charAt(0));
            chkDefault.setMnemonic(UdfAssistRes.getString(394).charAt(0));
        }
        // The test button mnemonic is set for every provider, MSDAOSP included.
        btnTest.setMnemonic(UdfAssistRes.getString(400).charAt(0));
    }

    /**
     * Position all of the components on the panel
     */
    protected void makeLayout() {

        // Adds components to area in reading order: the current provider's data source rows, the
        // credential rows unless the provider is MSDAOSP, the DTS package group, then a strut and
        // the test button. The -1 and 0 values passed to AssistManager.setGridBagConstraints equal
        // GridBagConstraints.RELATIVE and GridBagConstraints.REMAINDER.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Read again from the wizard; when pageSelected calls buildObjects and makeLayout back to
        // back, both see the same value.
        providerType = wizard.getProviderType();

        // The left 7 of firstColumnInsets pads the first column and the right 7 of lastColumnInsets
        // pads the last column, so every row lines up 7 pixels in from each edge.
        Insets firstColumnInsets = new Insets(3, 7, 3, 3); // top, left, bottom, right
        Insets indentedFirstColumnInsets = new Insets(3, 27, 3, 3);
        Insets middleColumnInsets = new Insets(3, 3, 3, 3);
        Insets lastColumnInsets = new Insets(3, 3, 3, 7);
        Insets fullRowInsets = new Insets(3, 7, 3, 7);
        Insets indentedFullRowInsets = new Insets(3, 27, 3, 7);
        Insets buttonInsets = new Insets(7, 7, 7, 7);

        // Same outer test as buildObjects: IBMDADB2 adds no data source row, while the Jet
        // versions add a label, a path field and the chooser button.
        if ((providerType.equalsIgnoreCase("IBMDADB2"))
                || (providerType.equalsIgnoreCase("Microsoft.Jet.OLEDB.3.51"))
                || (providerType.equalsIgnoreCase("Microsoft.Jet.OLEDB.4.0"))) {

            if ((providerType.equalsIgnoreCase("Microsoft.Jet.OLEDB.3.51"))
                    || (providerType.equalsIgnoreCase("Microsoft.Jet.OLEDB.4.0"))) {
                AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                    GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
                area.add(lblJetDatabase, gridBagConstraints);
                AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1,
                                                    GridBagConstraints.RELATIVE, 1, GridBagConstraints.HORIZONTAL, lastColumnInsets,
                                                    GridBagConstraints.NORTHWEST, 1.0, 0.0); // extend to the right
                area.add(txtJetDatabase, gridBagConstraints);
                // The chooser button ends the Jet row. Clicking it opens fileChooser and, because
                // jetSelected is true, fills the Jet field.
                AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                    GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 0.0,
                                                    0.0);
                area.add(btnChooser, gridBagConstraints);
            }
        }
        else if (providerType.equalsIgnoreCase("MSDASQL")) {
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(lblOdbcDatabase, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.HORIZONTAL, middleColumnInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            area.add(cbxOdbcDatabase, gridBagConstraints);
            // The refresh button reruns fillODBCChoices against the target connection.
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.NONE, lastColumnInsets, GridBagConstraints.NORTHEAST, 0.0, 0.0);
            area.add(btnOdbcRefresh, gridBagConstraints);
        }

        else if (providerType.equalsIgnoreCase("MSDAORA")) {
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(lblOracleDatabase, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            area.add(txtOracleDatabase, gridBagConstraints);
        }

        else if (providerType.equalsIgnoreCase("MSOLAP")) {
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(lblOlapDatabase, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            area.add(txtOlapDatabase, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(lblOlapLocation, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            area.add(txtOlapLocation, gridBagConstraints);
        }

        else if (providerType.equalsIgnoreCase("DTSPackageDSO")) {
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(lblDtsStoreType, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            area.add(cbxDtsStoreType, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(lblDtsStoreName, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            area.add(txtDtsStoreName, gridBagConstraints);
        }

        else if (providerType.equalsIgnoreCase("SQLOLEDB")) {
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(lblSqlServer, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(txtSqlServer, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(lblSqlDatabase, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            area.add(txtSqlDatabase, gridBagConstraints);
        }

        else {
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(lblSimpleDatabase, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1,
                                                GridBagConstraints.RELATIVE, 1, GridBagConstraints.HORIZONTAL, lastColumnInsets,
                                                GridBagConstraints.NORTHWEST, 1.0, 0.0); // extend to the right
            area.add(txtSimpleDatabase, gridBagConstraints);
            // The fallback layout also shows the chooser button; jetSelected is false here, so a
            // chosen file goes into the generic data source field.
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(btnChooser, gridBagConstraints);
        }

        // MSDAOSP gets no checkbox, user or password rows. checkComplete and testOLEDBConnection
        // never consult credentials for MSDAOSP, so the state of the hidden components does not
        // matter for it.
        if (providerType.equalsIgnoreCase("MSDAOSP")) {
            // No user id or password and no default checkbox
        }

        else {
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, fullRowInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            // The default checkbox is added before the user and password rows it controls.
            area.add(chkDefault, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.HORIZONTAL, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(lblUser, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            area.add(txtUser, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.HORIZONTAL, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            area.add(lblPassword, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            area.add(txtPassword, gridBagConstraints);
            // Setting the checkbox fires itemStateChanged whenever the state changes, so the user
            // text is swapped and the fields are enabled or disabled to match. DTSPackageDSO
            // forces the box clear and disabled so credentials are always typed. Every other
            // provider starts each visit with the box checked, saving the typed user in
            // strUserPrevious first.
            if (providerType.equalsIgnoreCase("DTSPackageDSO")) {
                chkDefault.setSelected(false);
                chkDefault.setEnabled(false);
            }
            else {
                chkDefault.setSelected(true);
                chkDefault.setEnabled(true);
            }
        }

        // For DTSPackageDSO the package fields are grouped in pnlPkg under a titled etched border,
        // and the panel is added to area as one full-width component below the credentials.
        if (providerType.equalsIgnoreCase("DTSPackageDSO")) {
            pnlPkg.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), UdfAssistRes.getString(407), TitledBorder.LEFT,
                                                    TitledBorder.TOP));
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            pnlPkg.add(lblPkgType, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            pnlPkg.add(cbxPkgType, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            pnlPkg.add(lblPkgData, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            pnlPkg.add(txtPkgData, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 1, 1,
                                                GridBagConstraints.NONE, firstColumnInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
            pnlPkg.add(lblPkgPwd, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, lastColumnInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            pnlPkg.add(txtPkgPwd, gridBagConstraints);
            AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                                GridBagConstraints.HORIZONTAL, fullRowInsets, GridBagConstraints.NORTHWEST, 1.0, 0.0);
            area.add(pnlPkg, gridBagConstraints);
        }

        // An invisible strut 100 pixels wide keeps area at least that wide and sits on its own row
        // above the test button.
        AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                            GridBagConstraints.HORIZONTAL, fullRowInsets, GridBagConstraints.NORTHWEST, 0.0, 0.0);
        area.add(Box.createHorizontalStrut(100), gridBagConstraints);
        AssistManager.setGridBagConstraints(gridBagConstraints, -1, -1, 0, 1,
                                            GridBagConstraints.NONE, buttonInsets, GridBagConstraints.NORTHEAST, 0.0, 0.0);
        // The test button is added last; checkComplete enables or disables it.
        area.add(btnTest, gridBagConstraints);

        // Place the panel on the smartguide
        setClient(area);
    }

    //------------------------------------------------------------ 
    // methods that provide the functionality of this page
    //------------------------------------------------------------ 

    /**
     * Perform various checks to make sure that the data is valid
     * 
     * @return true - if everything is ok; otherwise, return false
     */
    public boolean checkComplete() {

        // Returns whether the current provider's required entries are filled, and sets the test
        // button to the same value, except for IBMDADB2 where the button is always disabled.
        // Entries are compared after trimming, so a field holding only blanks counts as empty.
        // Example: MSDAORA with the default box clear, user "u" and an empty data source gives
        // false and a disabled button.
        boolean enableTest = true;

        // providerType is null only before buildObjects first runs; in that case the page counts
        // as complete and the button is left alone.
        if (providerType != null) {

            // MSDAOSP needs only the generic data source; its credentials are never checked.
            if (providerType.equalsIgnoreCase("MSDAOSP")) {
                if (txtSimpleDatabase.getText().trim().equals("")) {
                    enableTest = false;
                }
            }
            else {
                // With the default checkbox clear the user name is required, except for
                // DTSPackageDSO, where buildObjects made it optional.
                if (getDefault() == false) {
                    if (txtUser.getText().trim().equals("")) {
                        if (!providerType.equalsIgnoreCase("DTSPackageDSO")) {
                            enableTest = false;
                        }
                    }
                }

                if (providerType.equalsIgnoreCase("MSDAORA")) {
                    if (txtOracleDatabase.getText().trim().equals("")) {
                        enableTest = false;
                    }
                }
                else if (providerType.equalsIgnoreCase("MSDASQL")) {
                    // The selection may be null when the ODBC list is empty, for example when
                    // there was no target connection or the enumeration query failed.
                    String odbcDatabase = (String) cbxOdbcDatabase.getSelectedItem();
                    if (odbcDatabase == null || odbcDatabase.trim().equals("")) {
                        enableTest = false;
                    }
                }
                else if (providerType.equalsIgnoreCase("SQLOLEDB")) {
                    String sqlServer = txtSqlServer.getText().trim();
                    String sqlDatabase = txtSqlDatabase.getText().trim();
                    if (sqlServer.equals("") || sqlDatabase.equals("")) {
                        enableTest = false;
                    }
                }
                else if ((providerType.equalsIgnoreCase("Microsoft.Jet.OLEDB.3.51"))
                        || (providerType.equalsIgnoreCase("Microsoft.Jet.OLEDB.4.0"))) {
                    if (txtJetDatabase.getText().trim().equals("")) {
                        enableTest = false;
                    }
                }
                else if (providerType.equalsIgnoreCase("MSOLAP")) {
                    String olapDatabase = txtOlapDatabase.getText().trim();
                    String olapLocation = txtOlapLocation.getText().trim();
                    if (olapDatabase.equals("") || olapLocation.equals("")) {
                        enableTest = false;
                    }
                    // The MSOLAP and DTSPackageDSO branches set the button and return directly;
                    // the result is the same value the common code below would give.
                    btnTest.setEnabled(enableTest);
                    return enableTest;
                }
                else if (providerType.equalsIgnoreCase("DTSPackageDSO")) {
                    // For DTSPackageDSO only the store name decides the result.
                    String dtsDatabase = getDtsFile();
                    String dtsPackage = getDtsPackageName();
                    String dtsPassword = getPackagePassword();
                    if (dtsDatabase.equals("")) {
                        enableTest = false;
                    }
                    btnTest.setEnabled(enableTest);
                    return enableTest;
                }
                else if (providerType.equalsIgnoreCase("IBMDADB2")) {
                    // The DB2 provider has no data source field and no connection test.
                    btnTest.setEnabled(false);
                    // For IBMDADB2 the return value still reflects the user check above. The page
                    // can therefore be complete while the test button stays disabled; with the
                    // default checked, the result is true.
                    return enableTest;
                }
                else {
                    // Other providers are checked against the generic data source field, the same
                    // one buildObjects shows for them.
                    if (txtSimpleDatabase.getText().trim().equals("")) {
                        enableTest = false;
                    }
                }
            }

            // Reached by every branch except MSOLAP, DTSPackageDSO and IBMDADB2, which set the
            // button themselves.
            btnTest.setEnabled(enableTest);
        }
        // Every caller in this class passes this value to setPageComplete.
        return enableTest;
    }

    /**
     * This method is invoked whenever this page is selected in the smartguide.
     * The smartguide must be told whether or not this page is complete. In this
     * method, the page is set to complete if everything has been entered.
     */
    public void pageSelected() {

        // Remove objects
        clearObjects();

        // Build other objects
        buildObjects();

        // Display all of the objects
        makeLayout();

        // The order matters. clearObjects empties area and resets the required flags, buildObjects
        // reconfigures for the current provider, and makeLayout places the components. Only then
        // can checkComplete read the fields that are actually in use.
        setPageComplete(checkComplete());

        getSmartGuide().repaint();
    }

    /**
     * Document listener interface
     */
    public void changedUpdate(DocumentEvent e) {
        // All three document callbacks just restart the timer, so a burst of edits leads to a
        // single completeness check once 50 ms pass without a change.
        if (docTimer != null) {
            docTimer.restart();
        }
    }

    /**
     * Document listener interface
     */
    public void insertUpdate(DocumentEvent e) {
        if (docTimer != null) {
            docTimer.restart();
        }
    }

    /**
     * Document listener interface
     */
    public void removeUpdate(DocumentEvent e) {
        if (docTimer != null) {
            docTimer.restart();
        }
    }

    /**
     * This is an interface with ItemListener.
     * 
     * @param e - gets the event that generated the invocation
     */
    public void itemStateChanged(ItemEvent e) {

        // Only the default checkbox is handled here. It is also toggled in code by createObjects
        // and makeLayout, and those calls run this same path.
        if (e.getSource() == chkDefault) {
            if (chkDefault.isSelected()) {
                // The typed user is saved before the field is reset to strUserDefault, so clearing
                // the box later can restore it. Example: type "u", check the box and the account
                // name appears; clear it and "u" comes back.
                strUserPrevious = txtUser.getText().trim();
                txtUser.setText(strUserDefault);
                txtUser.setEnabled(false);
                txtPassword.setEnabled(false);
            }
            else {
                txtUser.setEnabled(true);
                txtPassword.setEnabled(true);
                // An empty saved value is not restored, so the field keeps strUserDefault. This
                // method neither saves nor restores the password text.
                if (strUserPrevious != null && strUserPrevious.length() > 0) {
                    txtUser.setText(strUserPrevious);
                }
            }

            // Completion is rechecked at once because checkComplete's empty-user test depends on
            // the checkbox state.
            setPageComplete(checkComplete());

            getSmartGuide().repaint();
        }
    }

    /**
     * Handles the document timer, the test and refresh buttons and the file
     * chooser button
     */
    public void actionPerformed(ActionEvent e) {

        // One handler serves the timer and three buttons, told apart by event source. The wizard's
        // parent frame is cast to JFrame and used as the owner of the message boxes.
        JFrame msgFrame = (JFrame) wizard.getParentFrame();
        Object source = e.getSource();

        // Determine who the event came from
        if (source == docTimer) {
            // The timer has fired: this is the delayed completeness check that follows a pause in
            // typing.
            setPageComplete(checkComplete());

            getSmartGuide().repaint();
        }

        else if (source == btnTest) {
            // Runs the connection test directly on the calling thread and reports success or
            // failure with one of two message texts under the same title.
            if (testOLEDBConnection()) {
                new MsgBox(msgFrame, UdfAssistRes.getString(322),
                                                    UdfAssistRes.getString(197));
            }
            else {
                new MsgBox(msgFrame, UdfAssistRes.getString(322),
                                                    UdfAssistRes.getString(199));
            }
        }

        else if (source == btnOdbcRefresh) {
            // Reloads the ODBC list; the selection moves to its last entry.
            fillODBCChoices();
        }

        else if (source == btnChooser) {
            // A file is used only when showDialog returns APPROVE_OPTION and a file is selected,
            // so cancelling leaves both fields unchanged.
            int returnValue = fileChooser.showDialog(wizard.getParentFrame(),
                                                    UdfAssistRes.getString(409));
            File selectedFile = fileChooser.getSelectedFile();
            if ((selectedFile != null) && (returnValue == JFileChooser.APPROVE_OPTION)) {
                String fileName = selectedFile.getAbsolutePath();
                // jetSelected picks the target field. setText raises document events there, and
                // buildObjects registered this page on both possible targets, so the timer then
                // rechecks completion.
                if (jetSelected) {
                    txtJetDatabase.setText(fileName);
                }
                else {
                    txtSimpleDatabase.setText(fileName);
                }
            }
        }
    }

    /**
     * Diagnosis changes recompute completion immediately, without going through the timer.
     */
    public void diagnosisChanged(DiagnosisEvent e) {
        setPageComplete(checkComplete());

        getSmartGuide().repaint();
    }

    /**
     * Fill the ODBC combo box with the data sources known to the target
     * server, skipping those of the DB2 ODBC driver.
     */
    protected void fillODBCChoices() {
        ResultSet rs = null;

        // Asks the wizard's target database for OLE DB data sources through the OLEDBDataSources
        // table function with the MSDASQL Enumerator; column 1 is the name and column 2 the
        // description.
        Connection conn = wizard.getTargetConnection();

        String cmd = "SELECT NAME,DESCRIPTION FROM TABLE (OLEDBDataSources('MSDASQL Enumerator')) AS T";
        // Without a target connection the method returns before touching the combo, so its
        // existing items stay.
        if (conn == null) return;

        try {
            rs = DBMgr.executeSQL(cmd, conn);
            // Items are cleared only after the query returns. An SQLException from executeSQL
            // therefore leaves the previous list in place, while one thrown while reading rows
            // leaves a partial list.
            cbxOdbcDatabase.removeAllItems();
            while (rs.next()) {
                String desc = rs.getString(2);
                // Rows without a description are kept. Rows whose description equals
                // DB2DESCRIPTION, ignoring case, are skipped.
                if (desc == null) {
                    cbxOdbcDatabase.addItem(rs.getString(1));
                }
                else if (!desc.equalsIgnoreCase(DB2DESCRIPTION)) {
                    cbxOdbcDatabase.addItem(rs.getString(1));
                }
            }
        }
        catch (SQLException e) {
            // The error is shown in a message box rather than thrown, so callers such as
            // buildObjects and the refresh button carry on.
            new MsgBox((JFrame) wizard.getParentFrame(), UdfAssistRes.getString(213), e.getMessage());
        }
        // The last entry is selected, even when the list was kept from an earlier load. With zero
        // items nothing is selected, and checkComplete then treats the ODBC source as missing.
        if (cbxOdbcDatabase.getItemCount() != 0) {
            cbxOdbcDatabase.setSelectedIndex(cbxOdbcDatabase.getItemCount() - 1);
        }
    }

    /**
     * Fills the SQL Server database choices; currently does nothing.
     */
    protected void fillSQLServerChoices() {

    }

    /**
     * Fills the SQL Server server choices; currently does nothing.
     */
    protected void fillSQLServerServers() {

    }

    /**
     * Fills the DB2 choices; currently does nothing.
     */
    protected void fillDB2Choices() {

    }

    /**
     * Gets the Jet data source specified.
     * 
     * @return - String of the Jet data source
     */
    public String getJetDataSource() {
        // The text getters trim surrounding blanks, matching the trimmed values that checkComplete
        // tests.
        return txtJetDatabase.getText().trim();
    }

    /**
     * Gets the ODBC data source specified.
     * 
     * @return - String of the ODBC data source
     */
    public String getOdbcDataSource() {
        // Unlike the text getters, this value is not trimmed, and it is null when the combo has no
        // selection.
        return ((String) cbxOdbcDatabase.getSelectedItem());
    }

    /**
     * Gets the OLAP data source specified.
     * 
     * @return - String of the OLAP data source
     */
    public String getOlapDataSource() {
        return txtOlapDatabase.getText().trim();
    }

    /**
     * Gets the OLAP server (location) specified
     * 
     * @return - String of the OLAP location
     */
    public String getOlapLocation() {
        return txtOlapLocation.getText().trim();
    }

    /**
     * Gets the Oracle data source specified
     * 
     * @return - String of the Oracle data source
     */
    public String getOracleDataSource() {
        return txtOracleDatabase.getText().trim();
    }

    /**
     * Gets the SQL Server name specified.
     * 
     * @return - String of the SQL Server name
     */
    public String getSqlServer() {
        return txtSqlServer.getText().trim();
    }

    /**
     * Gets the SQL Server database specified
     * 
     * @return - String of the SQL Server database
     */
    public String getSqlDatabase() {
        return txtSqlDatabase.getText().trim();
    }

    /**
     * Gets the data source specified
     * 
     * @return - String of the simple source
     */
    public String getSimpleDataSource() {
        return txtSimpleDatabase.getText().trim();
    }

    /**
     * Gets the user id specified.
     * 
     * @return - String of the user id
     */
    public String getUser() {
        // Returns an empty string whenever the default checkbox is checked, whatever the disabled
        // field shows.
        if (chkDefault.isSelected() == false) {
            return txtUser.getText().trim();
        }
        else {
            return "";
        }
    }

    /**
     * Gets the password specified.
     * 
     * @return - String of the password
     */
    public String getPassword() {
        // The password is not trimmed, so leading or trailing blanks are part of it. Like getUser,
        // it returns an empty string when the default box is checked.
        if (chkDefault.isSelected() == false) {
            return String.valueOf(txtPassword.getPassword());
        }
        else {
            return "";
        }
    }

    /**
     * Gets the DTS server name specified.
     * 
     * @return - String of the DTS server name choiced
     */
    public String getDtsServer() {
        // getDtsServer, getDtsFile and getDtsRepository all read the same store name field; which
        // one applies depends only on the store type index used in getDtsDataSource.
        return txtDtsStoreName.getText().trim();
    }

    /**
     * Gets the DTS file name specified.
     * 
     * @return - String of the DTS file name choiced
     */
    public String getDtsFile() {
        return txtDtsStoreName.getText().trim();
    }

    /**
     * Gets the DTS repository specified.
     * 
     * @return - String of the DTS repository choiced
     */
    public String getDtsRepository() {
        return txtDtsStoreName.getText().trim();
    }

    /**
     * Gets the DTS package name specified.
     * 
     * @return - String of the DTS package name specified
     */
    public String getDtsPackageName() {
        // The package name, package GUID and version GUID likewise share one field, and the
        // package type index decides which meaning applies.
        return txtPkgData.getText().trim();
    }

    /**
     * Gets the DTS package guid specified.
     * 
     * @return - String of the DTS package id specified
     */
    public String getDtsPackageGuid() {
        return txtPkgData.getText().trim();
    }

    /**
     * Gets the DTS package version guid specified.
     * 
     * @return - String of the DTS package version guid specified
     */
    public String getDtsVersionGuid() {
        return txtPkgData.getText().trim();
    }

    /**
     * Gets the package password specified.
     * 
     * @return - String of the password
     */
    public String getPackagePassword() {
        // Not trimmed and not affected by the default checkbox, so any non-empty value, even one
        // of blanks only, adds the /M switch.
        return String.valueOf(txtPkgPwd.getPassword());
    }

    /**
     * Get the DTS store type selection index
     * 
     * @return - index indicating what type the user selected
     */
    public int getStoreTypeIndex() {
        // Index into the three store types that buildObjects loads: 0, 1 or 2.
        return cbxDtsStoreType.getSelectedIndex();
    }

     /**
     * Get the DTS package type selection index
     * 
     * @return - index indicating what type the user selected
     */
     public int getPackageTypeIndex() {
     // Index into the three package types: 0 for name, 1 for GUID and 2 for version GUID, as
     // getDtsDataSource reads them.
     return cbxPkgType.getSelectedIndex();
     }

     /**
     * Get the DTS data source string
     * 
     * @return - String of the DTS data source specified
     */
     public String getDtsDataSource() {
     // Builds the switch string for the DTSPackageDSO data source. Every switch ends in a space,
     // so the result always ends in a space. Store type index 0 gives /S, 1 gives /F and 2 gives
     // /R, each with the store name. /E is always added. /U and /P are added only when the default
     // checkbox is clear
     // and the value is non-empty. Package type index 0 gives /N, 1 gives /G and 2 gives /V, each
     // only when non-empty. /M is added when the package password is non-empty. Example: store 0
     // with server "srv", default clear, user "u", empty password, package 0 with name "Load" and
     // no package password gives "/S srv /E /U u /N Load ".
     String source = "";

     int storeIndex = getStoreTypeIndex();
     int packageIndex = getPackageTypeIndex();

     switch (storeIndex) {
     case 0:
     source = source + "/S " + getDtsServer() + " ";
     break;
     case 1:
     source = source + "/F " + getDtsFile() + " ";
     break;
     case 2:
     case 3:
     source = source + "/R " + getDtsRepository() + " ";
     break;
     }

     source = source + "/E ";

     // For DTSPackageDSO, makeLayout keeps this box clear and disabled, so for that provider the
     // credentials are added whenever they are non-empty.
     if (chkDefault.isSelected() == false) {
     String user = getUser();
     if (!user.equals("")) {
     source = source + "/U " + user + " ";
     }
     String password = getPassword();
     if (!password.equals("")) {
     source = source + "/P " + password + " ";
     }
     }

     switch (packageIndex) {
     case 0:
     String name = getDtsPackageName();
     if (!name.equals("")) {
     source = source + "/N " + name + " ";
     }
     break;
     case 1:
     String guid = getDtsPackageGuid();
     if (!guid.equals("")) {
     source = source + "/G " + guid + " ";
     }
     break;
     case 2:
     String version = getDtsVersionGuid();
     if (!version.equals("")) {
     source = source + "/V " + version + " ";
     }
     break;
     }

     String mypwd = getPackagePassword();
     if (!mypwd.equals("")) {
     source = source + "/M " + mypwd + " ";
     }

     // Returned unquoted; testOLEDBConnection escapes any quotes in it before wrapping it in the
     // SQL literal.
     return source;
     }

    /**
     * Tests the connection described by the entries on this page through the
     * target database
     * 
     * @return - success: true or false
     */
    public boolean testOLEDBConnection() {

        // Builds an OLE DB connection string wrapped in single quotes, so it can be used as an SQL
        // string literal, and passes it with the wizard's target connection to
        // OledbInfo.testOLEDBConnection. Each value taken from a field goes through escapeQuotes.
        // Credentials are appended only when the default checkbox is clear. No test runs for
        // IBMDADB2.
        String cmd = "";
        String cmdProvider = "";
        Connection conn = null;
        boolean returnCode = false;

        // Create statement based on the provider chosen
        if (providerType.equalsIgnoreCase("MSDAOSP")) {
            // MSDAOSP never carries credentials. Example: data source "data.xml" gives
            // 'Provider=MSDAOSP;Data Source=data.xml'.
            cmd = "'" + "Provider=" + "MSDAOSP" + ";Data Source="
                                                    + escapeQuotes(getSimpleDataSource()) + "'";
            conn = wizard.getTargetConnection();
            returnCode = OledbInfo.testOLEDBConnection(wizard, cmd, conn);
        }
        else if (providerType.equalsIgnoreCase("MSDAORA")) {
            cmd = "'" + "Provider=" + "MSDAORA" + ";Data Source="
                                                    + escapeQuotes(getOracleDataSource());
            if (getDefault() == false) {
                // Example: data source "ora1", user "u" and password "p'w" give
                // 'Provider=MSDAORA;Data Source=ora1;User ID=u;Password=p''w', with the quote
                // doubled. Both branches append the closing quote.
                cmd = cmd + ";User ID=" + escapeQuotes(getUser()) + ";Password=" + escapeQuotes(getPassword()) + "'";
            }
            else {
                cmd = cmd + "'";
            }
            conn = wizard.getTargetConnection();
            returnCode = OledbInfo.testOLEDBConnection(wizard, cmd, conn);
        }
        else if (providerType.equalsIgnoreCase("MSDASQL")) {
            cmd = "'" + "Provider=" + "MSDASQL" + ";Data Source="
                                                    + escapeQuotes(getOdbcDataSource());
            if (getDefault() == false) {
                cmd = cmd + ";User ID=" + escapeQuotes(getUser()) + ";Password=" + escapeQuotes(getPassword()) + "' ";
            }
            else {
                cmd = cmd + "'";
            }
            conn = wizard.getTargetConnection();
            returnCode = OledbInfo.testOLEDBConnection(wizard, cmd, conn);
        }
        else if (providerType.equalsIgnoreCase("SQLOLEDB")) {
            // SQLOLEDB adds the database as Initial Catalog after the server name.
            cmd = "'" + "Provider=" + "SQLOLEDB" + ";Data Source="
                                                    + escapeQuotes(getSqlServer()) + ";Initial Catalog=" + escapeQuotes(getSqlDatabase());
            if (getDefault() == false) {
                cmd = cmd + ";User ID=" + escapeQuotes(getUser()) + ";Password=" + escapeQuotes(getPassword()) + "'";
            }
            else {
                // With the default box checked, SQLOLEDB asks for Integrated Security=SSPI rather
                // than simply leaving the credentials out as the other providers do.
                cmd = cmd + ";Integrated Security=SSPI'";
            }
            conn = wizard.getTargetConnection();
            returnCode = OledbInfo.testOLEDBConnection(wizard, cmd, conn);
        }
        else if (providerType.equalsIgnoreCase("IBMDADB2")) {
            // No connection test for the DB2 provider
        }
        else if (providerType.equalsIgnoreCase("Microsoft.Jet.OLEDB.3.51")) {
            cmd = "'" + "Provider=" + "Microsoft.Jet.OLEDB.3.51" + ";Data Source="
                                                    + escapeQuotes(getJetDataSource());
            if (getDefault() == false) {
                cmd = cmd + ";User ID=" + escapeQuotes(getUser()) + ";Password=" + escapeQuotes(getPassword()) + "'";
            }
            else {
                cmd = cmd + "'";
            }
            conn = wizard.getTargetConnection();
            returnCode = OledbInfo.testOLEDBConnection(wizard, cmd, conn);
        }
        else if (providerType.equalsIgnoreCase("Microsoft.Jet.OLEDB.4.0")) {
            cmd = "'" + "Provider=" + "Microsoft.Jet.OLEDB.4.0" + ";Data Source="
                                                    + escapeQuotes(getJetDataSource());
            if (getDefault() == false) {
                cmd = cmd + ";User ID=" + escapeQuotes(getUser()) + ";Password=" + escapeQuotes(getPassword()) + "'";
            }
            else {
                cmd = cmd + "'";
            }
            conn = wizard.getTargetConnection();
            returnCode = OledbInfo.testOLEDBConnection(wizard, cmd, conn);
        }
        else if (providerType.equalsIgnoreCase("MSOLAP")) {
            cmd = "'" + "Provider=" + "MSOLAP" + ";Data Source="
                                                    + escapeQuotes(getOlapDataSource()) + ";Location=" + escapeQuotes(getOlapLocation());
            if (getDefault() == false) {
                cmd = cmd + ";User ID=" + escapeQuotes(getUser()) + ";Password=" + escapeQuotes(getPassword()) + "'";
            }
            else {
                cmd = cmd + "'";
            }
            conn = wizard.getTargetConnection();
            returnCode = OledbInfo.testOLEDBConnection(wizard, cmd, conn);
        }
        else if (providerType.equalsIgnoreCase("DTSPackageDSO")) {
            // DTSPackageDSO puts every setting, credentials included, into the switch string from
            // getDtsDataSource, so no separate User ID or Password parts are added. The string's
            // trailing space ends up inside the quotes.
            cmd = "'" + "Provider=" + "DTSPackageDSO" + ";Data Source="
                                                    + escapeQuotes(getDtsDataSource()) + "'";
            conn = wizard.getTargetConnection();
            returnCode = OledbInfo.testOLEDBConnection(wizard, cmd, conn);
        }
        else {
            // Fallback for providers not listed above: the provider name itself comes from the
            // wizard and is escaped like the field values.
            cmd = "'" + "Provider=" + escapeQuotes(wizard.getProviderType()) + ";Data Source="
                                                    + escapeQuotes(getSimpleDataSource());
            if (getDefault() == false) {
                cmd = cmd + ";User ID=" + escapeQuotes(getUser()) + ";Password=" + escapeQuotes(getPassword()) + "'";
            }
            else {
                cmd = cmd + "'";
            }
            conn = wizard.getTargetConnection();
            returnCode = OledbInfo.testOLEDBConnection(wizard, cmd, conn);
        }
        // Stays false when no branch ran a test, as for IBMDADB2.
        return returnCode;
    }

    /**
     * Doubles single quotes so the value can be placed inside an SQL string
     * literal.
     */
    private static String escapeQuotes(String value) {
        // Null is passed through unchanged.
        if (value == null) {
            return null;
        }
        // Each character is copied, and each single quote is written twice, which is how SQL
        // writes a quote inside a string literal. Example: "it's" becomes "it''s"; a value with no
        // quotes comes back with the same characters.
        StringBuffer buf = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            buf.append(c);
            if (c == '\'') {
                buf.append('\'');
            }
        }
        return buf.toString();
    }

    /**
     * Method used to determine if the default user should be used.
     * 
     * @return true if we use the default; otherwise, return false
     */
    public boolean getDefault() {
        // Reports the checkbox state directly. For MSDAOSP the checkbox is not shown, but it keeps
        // whatever state it last had.
        if (chkDefault.isSelected()) {
            return true;
        }
        else {
            return false;
        }
    }
}

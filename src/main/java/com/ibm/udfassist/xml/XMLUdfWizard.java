package com.ibm.udfassist.xml;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.udfassist.common.SummaryPage;
import com.ibm.udfassist.common.TargetDbPage;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.tools.CfgWinAdapter;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * XMLUdfWizard collects the information needed to build an XML user defined function under DB2 UDB
 * and is the home for the user-defined function statement generated when complete.
 */
public class XMLUdfWizard extends UdfAssist {

  private static final String copyright =
    "Licensed Materials - Property of Example Corp\n" + //$NON-NLS-1$
    "(c) Copyright Example Corp. 1995, 2004. All Rights Reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
    "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  public static final String DETAIL_BUILD_VIEW = "BuildView"; //$NON-NLS-1$
  public static final String DETAIL_SAVE_COL_DEF = "SaveDefinition"; //$NON-NLS-1$
  public static final String DETAIL_READ_COL_DEFS = "ReadDefinition"; //$NON-NLS-1$
  public static final String DETAIL_NEW_COL_DEFS = "NewColDefinition"; //$NON-NLS-1$

  protected XMLUDFNamePage namePage;
  protected XMLDescPage descPage;
  protected XMLColumnPage columnPage;
  protected XMLInputPage inputPage;
  protected TargetDbPage dbPage;
  protected XMLOptionsPage optionsPage;
  protected SummaryPage summaryPage;

  protected XMLUdfBuildInfo xmlInfo; //UDF being built
  protected XMLWizardMgr wzMgr;
  protected UdfAssistImgs images;
  protected Hashtable details;
  protected int rc;
  public JFrame parentFrame;
  protected Connection dbConn;

  protected boolean haveCon, finishClicked, viewSelection;
  protected String previousTablePath = null;
  protected String previousRowPath = null;
  protected boolean needToResetColumns;

  /**
   * Creator for XMLUdfWizard
   * 
   * @param parentFrame The parent Frame from which this wizard is called.
   * @param wzMgr The XMLWizardMgr class from which the wizard should call methods as needed in
   *        order to create the information required to build the UDF.
   * @param haveCon Boolean indicating whether or not the db connection is established.
   * @param viewSelection Boolean indicating whether or not views are visible.
   */
  public XMLUdfWizard(JFrame parentFrame, XMLWizardMgr wzMgr, boolean haveCon, boolean viewSelection) {
    // The wizard is built with its title text and pages here but is not shown until startWizard
    // calls showCentered.
    super(parentFrame, UdfAssistRes.getString(215)
      , true);

    this.parentFrame = parentFrame;
    this.wzMgr = wzMgr;
    this.haveCon = haveCon;
    this.viewSelection = viewSelection;
    finishClicked = false;
    dbConn = null;
    rc = 0;

    images = new UdfAssistImgs();
    details = new Hashtable(4);        // used for miscellaneous info

    // Both flags start as Boolean.FALSE so getDetail on these keys returns a Boolean rather than
    // null before any page stores a value.
    putDetail(DETAIL_READ_COL_DEFS, Boolean.FALSE);
    putDetail(DETAIL_NEW_COL_DEFS, Boolean.FALSE);

    namePage = new XMLUDFNamePage(this);
    addPage(namePage);
    inputPage = new XMLInputPage(this);
    addPage(inputPage);
    // TargetDbPage is added only when no connection is available, and dbPage stays null otherwise.
    // addConnectionInfo relies on that null to choose between the page's credentials and
    // wzMgr.getDBConnection.
    if (!haveCon) {
      dbPage = new TargetDbPage(this, true);
      addPage(dbPage);
    }
    descPage = new XMLDescPage(this, thisParent);
    addPage(descPage);
    columnPage = new XMLColumnPage(this, thisParent, this.wzMgr);
    addPage(columnPage);
    optionsPage = new XMLOptionsPage(this, this.wzMgr);
    addPage(optionsPage);
    summaryPage = new SummaryPage(this, thisParent
      , UdfAssistRes.getString(300));
    addPage(summaryPage);

    addWindowListener(new CfgWinAdapter());

  } // eof XMLUdfWizard(parentFrame, haveCon, viewSelection)


  /**
   * Start the XMLUdf wizard
   * 
   * @return <code>int</code> return value indicating success or failure.
   *   0:  SUCCESS
   *  -1:  CANCEL
   */
  public int startWizard() {
    // rc is returned only while finishClicked is still true after the wizard closes. done() clears
    // finishClicked on any failure, so a failed build is reported as CANCEL, not ERROR.
    rc = XMLWizardMgr.SUCCESS;
    showCentered();
    return finishClicked ? rc : XMLWizardMgr.CANCEL;
  } // eof startWizard()


  /**
   * Attempts to adjust the size of the wizard gracefully. ie. ensure that there is a minimum size
   * and that it is not larger then the screen
   * 
   * @param size Dimension object containing the size wanted by the parent object.
   * @param maxDimension Dimension object containing the maximum display size for the current
   *        graphics environment.
   */
  @Override
  protected void adjustSize(Dimension size, Dimension maxDimension) {
    // Minimum first, screen limit last, so the screen wins. A 600x400 request on a 1280x1024
    // screen becomes 760x540, but on a 640x480 screen it becomes 640x480.
    size.width = Math.max(size.width, 760);
    size.height = Math.max(size.height, 540);
    size.width = Math.min(size.width, maxDimension.width);
    size.height = Math.min(size.height, maxDimension.height);
    super.setSize(size);
  }


  /**
   * Insert a miscellaneous detail into the details hashtable.
   * 
   * @param key Key to use to store info.
   * @param newValue Information to add into table for specified key
   */
  public void putDetail(Object key, Object newValue) {
    // Hashtable rejects null keys and values with NullPointerException, so a detail can never be
    // stored as null.
    details.put(key, newValue);
  } // eof putDetail(key, newValue)


  /**
   * Retreive a miscellaneous detail from the details hashtable.
   * <P>
   * If the details do not exist, the <code>Object</code> specified for <code>defaultValue</code> is
   * returned.
   * 
   * @param key Key to the miscellaneous details.
   * @param defaultValue Information to return if detail does not exist.
   * 
   * @return <code>Object</code> associated with the specified key if it exists, otherwise
   *         <code>defaultValue</code> is returned.
   */
  public Object getDetail(Object key, Object defaultValue) {
    // A missing key and a null lookup are the same case, because the table cannot hold null
    // values.
    Object value = details.get(key);
    if (value == null) {
      return defaultValue;
    } else {
      return value;
    }

  } // eof getDetail(key, defaultValue)


  /**
   * Retreive a miscellaneous detail from the details hashtable.<br>
   * If the details do not exist, null is returned.
   * 
   * @param key Key to the miscellaneous details
   * 
   * @return <code>Object</code> associated with the specified key if it exists, otherwise null is
   *         returned
   */
  public Object getDetail(Object key) {
    return details.get(key);

  } // eof getDetail(key)


  /**
   * Add a row (name, value pair) to the specified vector of rows.
   * 
   * @param name Name of item
   * @param value Item value
   * @param data Vector of summary data for the wizard
   *
   * @return Vector containing the original ssummary data appended with the specified name,value
   *         pair
   */
  public Vector addRow(String name, String value, Vector data) {
    // Each row is a two-element Vector of name then value. data is changed in place, and the same
    // Vector is returned.
    Vector rowData = new Vector(2);
    rowData.addElement(name);
    rowData.addElement(value);
    data.addElement(rowData);
    return data;

  } // eof addRow(name, value, data)


  /**
   * Get an image for the specified image enum
   * 
   * @param whichImg Enum indicating which image to return.
   * 
   * @return <code>ImageIcon</code> to display
   */
  @Override
  public ImageIcon getImage(int whichImg) {
    return UdfAssistImgs.getImage(whichImg);

  } // eof getImage(whichImg)


  /**
   * Get the options page.
   * 
   * @return <code>XMLOptionsPage</code> object
   */
  public XMLOptionsPage getOptionsPage() {
    return optionsPage;
  }


  /**
   * Get the description page.
   * 
   * @return <code>XMLDescPage</code> object
   */
  public XMLDescPage getDescPage() {
    return descPage;
  }


  /**
   * Called by summaryPage in order to get the data required to populate the columns of the summary
   * information table for the wizard.
   * 
   * @return Vector - A vector of vectors - contains vectors of 2 elements, name and value
   */
  @Override
  public Vector getSummaryOptTblData() {
    // Rows follow page order: name, input, description, options. Column definitions go to the
    // separate table from getSummaryColTblData, and the database page adds no rows.
    Vector data = new Vector(12);
    addAll(data, namePage.getSummaryData());
    addAll(data, inputPage.getSummaryData());
    addAll(data, descPage.getSummaryData());
    addAll(data, optionsPage.getSummaryData());
    return data;

  } // eof getSummaryOptTblData()


  /**
   * Get the user-defined function's DDL definition
   * 
   * @return User defined function DDL formatted for display.
   */
  @Override
  public String getDDL() {
    // Each call rebuilds xmlInfo, and with no dbPage it uses the wizard's connection. If none can
    // be had, null is passed on to getUdfCreateStmtForDisplay.
    return wzMgr.getUdfCreateStmtForDisplay(buildXMLUdfInfo());
  } // eof getDDL()


  /**
   * Helper method to append all elements of a Vector to another
   * 
   * @param dst Destination Vector for data.
   * @param src Source Vector of data to append
   * 
   * @return Vector with all elements of src added
   */
  protected Vector addAll(Vector dst, Vector src) {
    // src must not be null. An empty src leaves dst unchanged.
    for (int i = 0; i < src.size(); i++) {
      dst.addElement(src.elementAt(i));
    }
    return dst;
  }


  /**
   * Called by the summary page to get the data required to populate the
   * columns of the output table (for summary information).
   * 
   * @return Vector - A vector containing the summary data of the column definitions
   */
  @Override
  public Vector getSummaryColTblData() {
    return columnPage.getSummaryData();
  }


  /**
   * Called by the summary page to get the headings of the column definition
   * table (for summary information).
   * 
   * @return String[] The headings for the column definition table
   */
  @Override
  public String[] getSummaryColTblHeadings() {
    return columnPage.getColumnHeadings();
  }


  /**
   * Extract the connection information from the wizard pages for use by XMLMgr processing.
   * 
   * @param xInfo XMLUdfBuildInfo object containing all info for the udf to be created.
   * @return false if a connection could not be established, otherwise true.
   */
  protected boolean addConnectionInfo(XMLUdfBuildInfo xInfo) {
    // With dbPage only credentials are stored. runBuild opens the connection later because
    // getConnection() is still null.
    if (dbPage != null)         // database page will fill in connection info.
    {
      xInfo.setUserid(dbPage.getUser());
      xInfo.setPassword(dbPage.getPassword());
      xInfo.setDatabaseName(dbPage.getDatabaseName());
    } else {
      // The wizard keeps one connection and asks wzMgr again only when it has none or it was
      // closed (by a preview or a build).
      try {
        if (dbConn == null || dbConn.isClosed()) {
          dbConn = wzMgr.getDBConnection(xInfo, true);
        }
      } catch (SQLException e) {
        dbConn = null;
      }
      if (dbConn == null) {
        return false;      // connection failed
      }
      xInfo.setConnection(dbConn);
    }
    return true;

  } // eof addConnectionInfo(xInfo)


  /**
   * Build up the XMLUdfBuildInfo object for the udf, containing all the information required to
   * build the udf.
   * 
   * @return XMLUdfBuildInfo object containing all info for the udf.
   */
  protected XMLUdfBuildInfo buildXMLUdfInfo() {
    // The field is replaced on every call. done() reads this field after the call rather than the
    // return value.
    xmlInfo = new XMLUdfBuildInfo();

    // Save the connection & database info.
    //
    if (!addConnectionInfo(xmlInfo)) {
      return null;    // test to see if the connection is valid
    }

    // Save general information.
    //
    xmlInfo.setName(namePage.getName().toUpperCase());
    xmlInfo.setComment(namePage.getComment());
    xmlInfo.setDeletePrevious(namePage.getDeletePreviousSetting());

    // Save input parms.
    //
    xmlInfo.addInputParm(inputPage.getInputParm());

    // Save XML doc parameter and information.
    // Document type: 1 = VARCHAR, 2 = CLOB
    //
    if (inputPage.isVarcharFormat()) {
      xmlInfo.setXmlDocType(XMLUdfBuildInfo.VARCHAR);
    } else {
      xmlInfo.setXmlDocType(XMLUdfBuildInfo.CLOB);
    }
    if (descPage.isImportXML()) {
      xmlInfo.setXMLDocFilename(descPage.getXMLDocFilename());
    }
    xmlInfo.setXMLDocParm(inputPage.getXMLDocParm());
    xmlInfo.setTableXpath(descPage.getTableXpath());
    xmlInfo.setRowXpath(descPage.getRowXpath());

    // Save return table definition.
    //
    xmlInfo.setReturnTable(columnPage.getTableColumns());

    // if XSL transformation should be done, then store the info.
    // Otherwise, set the indicator to false.
    //

    if (optionsPage.isXSLSelected()) {
      // This runs after addConnectionInfo, so the xmlInfo it receives already carries the
      // connection or credentials.
      if (XMLUdfMgr.isVersion8DB(xmlInfo)) {
        xmlInfo.setExternalAction(true);
      }

      xmlInfo.setXslTransformation(true);
      xmlInfo.addInputParm(optionsPage.getInputParm());
      xmlInfo.setXSLDocParm(optionsPage.getXSLDocParm());
      if (optionsPage.isVarcharFormat()) {
        xmlInfo.setXslDocType(XMLUdfBuildInfo.VARCHAR);
      } else {
        xmlInfo.setXslDocType(XMLUdfBuildInfo.CLOB);
      }
    } else {
      xmlInfo.setXslTransformation(false);
    }

    // Save column definitions, if requested.
    //
    if (optionsPage.isSaveColDefinitionsSelected()) {
      xmlInfo.setSaveColDefinitions(true);
      xmlInfo.setColDefFilename(optionsPage.getFilename());
    }

    return xmlInfo;

  } // eof buildXMLUdfInfo()


  /**
   * Called when the user hits the 'Finish' button. This will then cause the udf to be built.
   *
   * @return Boolean indicating whether or not the udf was built.
   */
  protected boolean done() {
    // Set before building and cleared on either failure, so startWizard returns rc only for a
    // build that did not fail.
    finishClicked = true;

    //Check to see if we have connection info already defined,
    // and if not, then try to create the connection info
    if (buildXMLUdfInfo() == null) {
      finishClicked = false;
      return false;
    }

    // Uses the xmlInfo field that buildXMLUdfInfo just set.
    rc = wzMgr.runBuild(xmlInfo);

    // Only ERROR counts as failure. Any other code from runBuild closes the wizard with
    // finishClicked true and is returned by startWizard.
    if (rc == XMLWizardMgr.ERROR) {
      // runBuild closed the connection or gave the caller's back its autocommit mode, so the
      // next try asks wzMgr again.
      dbConn = null;
      finishClicked = false;
      return false;
    } else {

      return true;
    }

  } // eof done()


  @Override
  public void turnToPage(SmartGuidePage page) {
    // needToResetColumns becomes true only when either XPath differs, ignoring case, from the pair
    // seen on the last turn to the column page. The first turn only records the paths and leaves
    // the flag unchanged.
    if (page instanceof XMLColumnPage) {
      if (previousTablePath != null && previousRowPath != null) {
        if (previousTablePath.equalsIgnoreCase(descPage.getTableXpath())
         && previousRowPath.equalsIgnoreCase(descPage.getRowXpath())) {
          needToResetColumns = false;
        } else {
          needToResetColumns = true;
          previousTablePath = descPage.getTableXpath();
          previousRowPath = descPage.getRowXpath();
        }
      } else {
        previousTablePath = descPage.getTableXpath();
        previousRowPath = descPage.getRowXpath();
      }
    }

    // The flag and paths are updated before the page turn is passed on.
    super.turnToPage(page);
  }


  public boolean needToReset() {
    return needToResetColumns;
  }


  /**
   * Always true, so no existing-UDF check ever blocks the XML wizard.
   */
  @Override
  public boolean checkForUdfs(Connection conn, StringBuffer errorMsg) {
    // No check for existing UDFs is done for XML UDFs.
    return true;
  }

} // eof XMLUdfWizard class

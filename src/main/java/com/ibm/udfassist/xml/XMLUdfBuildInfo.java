package com.ibm.udfassist.xml;

import com.ibm.udfassist.common.udf.UdfBuildInfo;
import com.ibm.udfassist.common.udf.UdfTableColumn;

import java.util.Vector;

/******************************************************************************
 * This class contains the information needed to build an XML UDF.
 * The information was either collected in the Wizard panels, or was built
 * based on the selections which the user made in the Wizard panels.
 *****************************************************************************/

public class XMLUdfBuildInfo extends UdfBuildInfo {
  private final static String copyright = 
    "Licensed Materials - Property of Example Software\n" +
    "(c) Copyright Example Software 1995, 2004. All Rights Reserved.\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Example Software."; 

  // Type of xml doc parameter passed into this UDF.
  public static final int VARCHAR  = 1;
  /**
   * Only VARCHAR is tested when the SELECT is built. CLOB, and any other value including the unset
   * default of 0, selects the XSHREDCOLUMN_CLOB path.
   */
  public static final int CLOB     = 2;

  /**
   * Userid, password and database name are used only when the build info holds no connection and
   * the preview opens its own. The database name is appended to "jdbc:db2:", so MYDB becomes
   * "jdbc:db2:MYDB".
   */
  protected String userid;
  protected String password;
  protected String databaseName;
  /**
   * Both parameter names are placed into the generated SQL as bare identifiers without quotes, so
   * they have to be usable in SQL exactly as written.
   */
  protected String xmlDocParm;
  protected String xslDocParm;
  /**
   * The two XPath strings become the second and third XSHREDDER arguments with single quotes
   * doubled, so they may contain quotes.
   */
  protected String tableXpath;
  protected String rowXpath;

  protected String viewName;
  protected String viewComment;

  protected String colDefFilename;
  /**
   * The preview reads this file in full and inlines it as a string literal. Null or empty makes
   * the preview return without doing anything.
   */
  protected String xmlDocFilename;

  /**
   * The constructor does not set this, so it stays 0 until set, and the SELECT builder treats 0
   * like CLOB.
   */
  protected int xmlDocType;
  protected int xslDocType;

  protected boolean deletePrevious;
  protected boolean buildView;
  protected boolean saveColDefinitions;
  /**
   * When true, the XML document parameter is wrapped in DB2XML.XSLTransformToClob together with
   * the XSL parameter. The preview ignores this flag because it passes the document text directly.
   */
  protected boolean xslTransformation;


/******************************************************************************
 * Constructor for this class.  Here we just set all the simple instance
 * variables to default values.
 *****************************************************************************/

	public XMLUdfBuildInfo() {
		// Every option starts off except determinism. setExternalAction and setDeterministic are
		// inherited, so those two flags are held in UdfBuildInfo.
		setBuildView(false);
		setSaveColDefinitions(false);
		setDeletePrevious(false);
		setXslTransformation(false);
		setExternalAction(false);
        setDeterministic(true);

		// Each instance gets its own empty column list. The capacity of 10 only presizes the
		// backing array, which grows as columns are added.
		returnTable = new Vector(10);
	}


/******************************************************************************
 * Add one column to the Vector used to hold the columns being returned by
 * this UDF.
 *****************************************************************************/

  @Override
  public void addReturnColumn(UdfTableColumn newColumnInfo) {
    // Columns keep insertion order, which becomes the order of the select items and of the JDBC
    // column indexes read by the preview. Duplicates are not rejected.
    returnTable.addElement(newColumnInfo);
  }



/******************************************************************************
 *  Remove one column from the Vector used to hold the columns being returned
 *  by this UDF.
 *****************************************************************************/

  @Override
  public void removeReturnColumn(UdfTableColumn columnInfo) {
    // Removes only the first element equal to the argument. An absent column leaves the list
    // unchanged.
    returnTable.removeElement(columnInfo);
  }



/******************************************************************************
 * Sets the name that identifies the user required to connect to the DB.
 *****************************************************************************/

  public void setUserid(String userid) {
    this.userid = userid;
  }


/******************************************************************************
 * Gets the name that identifies the user required to connect to the DB.
 *****************************************************************************/

  public String getUserid() {
    return userid;
  }


/******************************************************************************
 *  Sets the password associated with the UserId can use to connect to the DB.
 *****************************************************************************/

  public void setPassword(String password) {
    // The stored password is handed to DBMgr.connectToDB when the preview opens its own
    // connection.
    this.password = password;
  }


/******************************************************************************
 * Gets the password associated with the UserId can use to connect to the DB.
 *****************************************************************************/

  public String getPassword() {
    return password;
  }


/******************************************************************************
 * Sets the name of the database being connected to.
 *****************************************************************************/

  public void setDatabaseName(String databaseName) {
    this.databaseName = databaseName;
  }


/******************************************************************************
 * Gets the name of the database being connected to.
 *****************************************************************************/

  public String getDatabaseName() {
    return databaseName;
  }


/******************************************************************************
 * Sets the name that will be used to identify the fullselect view that
 * will be built if the option has been selected.
 *****************************************************************************/

  public void setViewName(String viewName) {
    this.viewName = viewName;
  }


/******************************************************************************
 * Gets the name that will be used to identify the fullselect view that
 * will be built if the option has been selected.
 *****************************************************************************/

  public String getViewName() {
    return viewName;
  }


/******************************************************************************
 * Sets the comment text for the fullselect view.
 *****************************************************************************/

  public void setViewComment(String viewComment) {
    this.viewComment = viewComment;
  }


/******************************************************************************
 * Gets the comment text for the fullselect view.
 *****************************************************************************/

  public String getViewComment() {
    return viewComment;
  }


/******************************************************************************
 * Sets the name and path for the file in which the column definitions can be
 * saved.
 *****************************************************************************/

  public void setColDefFilename(String colDefFilename) {
    this.colDefFilename = colDefFilename;
  }


/******************************************************************************
 * Gets the name and path for the file in which the column definitions can be
 * saved. 
 *****************************************************************************/

  public String getColDefFilename() {
    return colDefFilename;
  }


/******************************************************************************
 * Sets whether or not to delete the previous version of this UDF if it
 * already exists.
 *****************************************************************************/

  public void setDeletePrevious(boolean deletePrevious) {
    // When set, the build drops the existing function before issuing CREATE FUNCTION, and the
    // build goes on whatever the drop's outcome.
    this.deletePrevious = deletePrevious;
  }


/******************************************************************************
 * Gets whether or not to delete the previous version of this UDF if it
 * already exists.
 *****************************************************************************/

  public boolean getDeletePrevious() {
    return deletePrevious;
  }


/******************************************************************************
 * Sets whether or not to build a fullselect view on top of the UDF we are
 * creating.
 *
 * @param isBldView - true to build the view, false otherwise.
 * 
 *****************************************************************************/

  public void setBuildView(boolean isBldView) {
    buildView = isBldView;
  }


/******************************************************************************
 * Get whether or not to build a fullselect view on top of the UDF we are
 * creating.
 *
 * @return - true if the User has selected to create the Fullselect View.
 *           false otherwise.
 *
 *****************************************************************************/

  public boolean isBuildViewSelected() {
    return buildView;
  }


/******************************************************************************
 * Sets whether or not we will be saving the definitions entered into the
 * Wizard panels.  The user can select a file into which these column 
 * definitions will be saved.
 *****************************************************************************/

  public void setSaveColDefinitions(boolean saveBool) {
    saveColDefinitions = saveBool;
  }


/******************************************************************************
 * Get whether or not we will be saving the definitions entered into the
 * Wizard panels.  The user can select a file into which these column 
 * definitions will be saved.
 *****************************************************************************/

  public boolean isSaveColDefinitionsSelected() {
    return saveColDefinitions;
  }


/******************************************************************************
 * Sets whether or not this UDF needs to do an XSL transformation.
 *****************************************************************************/

	public void setXslTransformation(boolean xslTransformation) {
		// This affects only the generated DDL. The sample preview always shreds the document text
		// as read from the file.
		this.xslTransformation = xslTransformation;
	}


/******************************************************************************
 * Gets whether or not this UDF needs to do an XSL transformation.
 *****************************************************************************/

	public boolean isXslTransformation() {
		return xslTransformation;
	}


/******************************************************************************
 * Set the parameter name that will be used for the XML document that is
 * passed into the UDF.
 *****************************************************************************/

	public void setXMLDocParm(String xmlDocParm) {
		this.xmlDocParm = xmlDocParm;
	}


/******************************************************************************
 * Gets the parameter name that will be used for the XML document that is
 * passed into the UDF.
 *****************************************************************************/

	public String getXMLDocParm() {
		return xmlDocParm;
	}


/******************************************************************************
 * Set the parameter name that will be used for the XSL document that is
 * passed into the UDF.
 *****************************************************************************/

	public void setXSLDocParm(String xslDocParm) {
		this.xslDocParm = xslDocParm;
	}


/******************************************************************************
 * Gets the parameter name that will be used for the XSL document that is
 * passed into the UDF.
 *****************************************************************************/

	public String getXSLDocParm() {
		return xslDocParm;
	}


/******************************************************************************
 * Sets the name and path for the file to be used to try out this new UDF.
 *****************************************************************************/

	public void setXMLDocFilename(String xmlDocFilename) {
		this.xmlDocFilename = xmlDocFilename;
	}


/******************************************************************************
 * Gets the name and path for the file to be used to try out this new UDF.
 *****************************************************************************/

	public String getXMLDocFilename() {
		return xmlDocFilename;
	}


/******************************************************************************
 * Set the XPath expression which defines the Table within the document (not 
 * the actual table we are creating with our new UDF).
 *****************************************************************************/

	public void setTableXpath(String tableXpath) {
		this.tableXpath = tableXpath;
	}


/******************************************************************************
 * Get the XPath expression which defines the Table within the document (not 
 * the actual table we are creating with our new UDF).
 *****************************************************************************/

	public String getTableXpath() {
		return tableXpath;
	}


/******************************************************************************
 * Set the XPath expression which defines the Row within the document (not 
 * the actual table we are creating with our new UDF).
 *****************************************************************************/

	public void setRowXpath(String rowXpath) {
		this.rowXpath = rowXpath;
	}


/******************************************************************************
 * Get the XPath expression which defines the Row within the document (not 
 * the actual table we are creating with our new UDF).
 *****************************************************************************/

	public String getRowXpath() {
		return rowXpath;
	}


/******************************************************************************
 * Saves info about the type of XML document this UDF will expect
 * (VARCHAR or CLOB).
 *****************************************************************************/

	public void setXmlDocType(int xmlDocType) {
		// Compared against VARCHAR only, so pass one of the two constants defined above.
		this.xmlDocType = xmlDocType;
	}


/******************************************************************************
 * Return XML document type.
 *****************************************************************************/

	public int getXmlDocType() {
		return xmlDocType;
	}


/******************************************************************************
 * Set XSL document type.
 *****************************************************************************/

	public void setXslDocType(int xslDocType) {
		// Stored as given; nothing in this class checks it against VARCHAR or CLOB.
		this.xslDocType = xslDocType;
	}


/******************************************************************************
 * Get XSL document type.
 *****************************************************************************/

	public int getXslDocType() {
		return xslDocType;
	}

} // end XMLUdfBuildInfo

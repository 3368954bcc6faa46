package com.ibm.udfassist.xml;

import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.common.udf.SQLType;
import com.ibm.udfassist.common.udf.UdfBuildInfo;
import com.ibm.udfassist.common.udf.UdfMgr;
import com.ibm.udfassist.common.udf.UdfTableColumn;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;
import com.ibm.udfassist.util.Util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JFrame;

/******************************************************************************
 * This is the base class for the different versions of XMLUDF assist used in
 * the various user interfaces of the UDF Assist Tool.
 *****************************************************************************/

public class XMLUdfMgr extends UdfMgr {

  protected String myUDFSource;
  protected UdfBuildInfo udfInfo;
  protected XMLUdfBuildInfo xmlInfo;
  protected JFrame parentFrame;
  protected boolean closeCon;


/******************************************************************************
 * Constructor for this class.
 *
 * @param f - JFrame - Frame constructing this UDF Manager object. We need
 *                     this value so that we know how to position dialog boxes.
 *
 *****************************************************************************/

  public XMLUdfMgr(JFrame f) {
    parentFrame = f;
  }


/******************************************************************************
 * Builds the Generic XML Shredder UDF as well as the helper functions.
 * This consists of all the following steps:
 *
 * 1. Building the helper UDFs
 * 2. Building the Generic XML Shredder UDF (including optionally dropping
 *    a previous version of this same shredder UDF).
 *
 * @param buildInfo
 * @param okMessages - where to return any messages to the caller
 * @param errorMessages - where to return any messages to the caller
 *
 * @return 0 if the UDF was built successfully, otherwise the error code.
 *
 *****************************************************************************/

  public int buildUDF(XMLUdfBuildInfo buildInfo, StringBuffer okMessages,
                      StringBuffer errorMessages) {

    // getSelectClause and getReturnClause read this field rather than a parameter, so it has to be
    // assigned before any DDL is assembled.
    xmlInfo = buildInfo;
    int status = 0;
    Connection con = xmlInfo.getConnection();
    if (con != null) {
      // Helper UDFs are built only when a connection is present; with none, status stays 0. A
      // nonzero status is returned before the shredder function is touched.
      status = XMLHelperUdfs.buildHelperUdfs(parentFrame,con);
    }
    if (status != 0) {
      return(status);
    }

    // The drop runs before CREATE so that an existing function of the same name does not make it
    // fail. Its outcome is not checked.
    if (xmlInfo.getDeletePrevious())
      dropUDF(con,xmlInfo.getName(),xmlInfo);

    StringBuffer buff = getDDLBodyForDisplay(xmlInfo);

    // The multi-line form is always used, so the executed DDL is the same text shown by
    // getUdfCreateStmtForDisplay.
    buff.append(getReturnClause(true));

    status = executeDDL(xmlInfo.getName(),buff.toString(),okMessages,errorMessages,
                        UdfAssistRes.getString(310),UdfAssistRes.getString(311),
                        con);

    // The comment is applied only after a successful CREATE, since COMMENT ON FUNCTION needs the
    // function to exist.
    if (status == 0) {


      // See if there is any comment text.

      String comment = xmlInfo.getComment();
      if (valid(comment)) {
        String doc = getCommentOnUdfDDL(xmlInfo.getName(),comment);
        // Null formats and a null error buffer mean a failed COMMENT ON adds no message and leaves
        // the returned status at 0.
        executeDDL(xmlInfo.getName(), doc,okMessages,null,null,null,con);
      }

    }

    return(status);

  } // end buildUDF



/****************************************************************************
  * Executes a DDL statement (typically a Create Function statement in our
  * case, built by this class. Note that we return vs throwing an exception
  * so that the caller can decide whether or not to continue with any
  * associated processing or not.
  *
  * @param   udfName  - The simple name of the UDF which was aleady built.
  * @param   ddl - The DDL which needs to be executed.
  * @param   okMessages - where to return any messages to the caller
  * @param   errorMessages - where to return any messages to the caller
  * @param   successFormat - Format string for success messages
  * @param   errorFormat   - Format string for error messages
  * @param   con - The DB connection.
  * @return -  0 if the UDF was built successfully.
  *            8 if an exception occurred during the creation process.
  *
 ***************************************************************************/

  public int executeDDL(String udfName, String ddl, StringBuffer okMessages,
                        StringBuffer errorMessages, String successFormat,
                        String errorFormat, Connection con) {

    int status = 0;

    try {
      // Only SQLException is turned into status 8. Any other exception propagates to the caller.
      DBMgr.executeDDL(ddl,con);
    } catch (SQLException e) {
      // errorMessages is touched only when errorFormat is set, so a null buffer is acceptable only
      // together with a null format.
      if (errorFormat != null)
        errorMessages.append(MessageFormat.format(errorFormat,udfName)).append('\n').append('\n').
                             append(UdfAssistRes.getString(187)).
                             append('\n').
                             append(e.getMessage());
      status = 8;
    }
    if (status == 0 && successFormat != null) {
      // Messages from successive calls are separated by a blank line; the first message gets no
      // leading separator.
      if (okMessages.length() != 0)
        okMessages.append('\n').append('\n');
      okMessages.append(MessageFormat.format(successFormat,udfName));
    }
    return(status);

  } // end executeDDL



/******************************************************************************
 * Validates any text entry populated by the user.  Basically all it does is
 * to determine if the text entered is null or blanks, and returns 'false' if
 * the text is invalid, and 'true' otherwise.
 *
 * @param - entryInput - Identifies the string user input, which needs to be
 *                       validated to make sure if it is acceptable.
 *
 *****************************************************************************/

  protected boolean valid(String entryInput) {

    // Whitespace-only text counts as missing, so "   " returns false.
    if (entryInput == null)
      return(false);

    if (entryInput.trim().length() == 0)
      return(false);

    return(true);

  } // end valid



/******************************************************************************
 * Part of the DDL required to create a UDF.
 * 
 * @param xmlInfo
 *
 * @return - builds and returns the section of the DDL for use in a UDF create
 *           statement ('CREATE FUNCTION') which represents
 *           what is to be built by the wizard. This includes the RETURN clause
 *           with its contained select statement.
 *
 *****************************************************************************/

  public String getUdfCreateStmtForDisplay(XMLUdfBuildInfo xmlInfo) {

    // Assigned here because getReturnClause reads the field, not the argument.
    this.xmlInfo = xmlInfo;

    StringBuffer buff = new StringBuffer();
    buff.append(getDDLBodyForDisplay(this.xmlInfo));
    buff.append(getReturnClause(true));

    return(buff.toString());

  } // end getUdfCreateStmtForDisplay



  public String getUdfddl(XMLUdfBuildInfo xmlInfo) {
    // The body comes from the argument, but the RETURN clause reads the xmlInfo field, so the
    // field must already hold the same build info for the two parts to match.
    StringBuffer buff = new StringBuffer();
    buff.append(getDDLBodyForDisplay(xmlInfo)).
         append(getReturnClause(true)); 
    return(buff.toString());
  }


/******************************************************************************
 * Creates the comment DDL.
 * 
 * @param  name - name of the function being commented.
 *
 * @param  text - comment text.
 *
 * @return - the comment string
 *
 *****************************************************************************/

  public String getCommentOnUdfDDL(String name, String text) {

    StringBuffer buff = new StringBuffer();
    buff.append("COMMENT ON FUNCTION ");
    // DB2 stores unquoted identifiers in upper case, so the name is folded to match, using the
    // default locale. For name "myShred" and text "it's" the result is COMMENT ON FUNCTION MYSHRED
    // IS 'it''s'.
    buff.append(name.toUpperCase());
    buff.append(" IS '");
    buff.append(escapeQuotes(text));
    buff.append("'");
    return(buff.toString());

  } // end getCommentOnUdfDDL


/******************************************************************************
 * Entry point for the 'Return Clause' building code. Note that the first level
 * of logic in this code builds the SQL portions of the RETURN clause which do
 * not include the tabular column data. Note also that this module makes a call
 * to getSelectClause which builds each of the tabular data columns.
 *
 * @param multiLine - whether or not to include carriage control and white space.
 *                    true= include cc and ws,  false= don't.
 *
 * @return - The section of the DDL for use in a UDF create statement ('CREATE
 *           FUNCTION') which represents what is to be built by the wizard.
 *           This includes the RETURN clause with its contained select statement.
 *
 *****************************************************************************/

	public StringBuffer getReturnClause(boolean multiLine) {

		StringBuffer buff = new StringBuffer();
		// The multi-line form yields "\n    RETURN  SELECT ...", with two spaces because the
		// select clause begins with one. The single-line form starts " RETURN  SELECT".
		if (multiLine) {
			buff.append('\n').append("    RETURN ").
						  append(getSelectClause(multiLine,null));
		} else {
			buff.append(" RETURN ").append(getSelectClause(multiLine,null));
		}

		return(buff);

	} // end getReturnClause


/******************************************************************************
 * This routine builds the column references and defining data types for each
 * of the Column names found in the "Column Definitions" panel.
 *
 * @param multiLine - whether or not to include carriage control and white space.
 *                    true= include cc and ws,  false= don't.
 *
 * @param xmlText   - If not null, the XML document text which is used in place
 *                    of the XML document parameter of the UDF. This is used by
 *                    the "Preview Columns".
 *
 * @return - the select statement for use in the RETURN clause of the UDF
 *           create statement, built from what is entered in the 'Column
 *           Definitions' Panel.
 *
 *****************************************************************************/

	public StringBuffer getSelectClause(boolean multiLine, String xmlText) {

		StringBuffer buff = new StringBuffer();

			// The leading portion of this select is static.
		buff.append(" SELECT ");

			// Add the select list with data columns that will be returned 
			// from this UDF  
		Vector colVector     = xmlInfo.getReturnTable();
		int size             = colVector.size();

			// This boolean value identifies whether the XML document is passed
			// as a VARCHAR (XUDFS.XSHREDCOLUMN) or as a CLOB (XUDFS.XSHREDCOLUMN_CLOB).
		int xmlDocType = xmlInfo.getXmlDocType();
		boolean varcharDoc = false;
		// Anything other than VARCHAR, including an unset type of 0, selects the CLOB variant.
		if (xmlDocType == XMLUdfBuildInfo.VARCHAR) {
			varcharDoc = true;
		}

		UdfTableColumn colData;
		SQLType sqlType;

		for (int x=0; x < size; x++) {	
			colData  = (UdfTableColumn)colVector.elementAt(x);
			sqlType  = colData.getSQLType();

			// For a VARCHAR document and XPath /a/b this yields "XUDFS.XSHREDCOLUMN(T.XROW,
			// '/a/b') ". T is the alias given to XSHREDDER in the FROM clause, so the two must
			// stay in step.
			StringBuffer readingXpathFunction = new StringBuffer();
			if (varcharDoc) {
				readingXpathFunction.append("XUDFS.XSHREDCOLUMN(T.XROW, '");
				readingXpathFunction.append(escapeQuotes(colData.getXpath())).append("') ");
			} else {
				readingXpathFunction.append("XUDFS.XSHREDCOLUMN_CLOB(T.XROW, '");
				readingXpathFunction.append(escapeQuotes(colData.getXpath())).append("') ");
			}
			if (multiLine)
				buff.append("\n").append("        ");

			// Keys are SQLType codes. Any key without a case, for example 5, 8, 12 or 13, adds no
			// select item for that column.
			switch (sqlType.key()) {
				case 0:		// SMALLINT
					if (varcharDoc) {
						// For CLOB documents the numeric and datetime casts wrap the extracted
						// value in CHAR first, e.g. INT(CHAR(XUDFS.XSHREDCOLUMN_CLOB(T.XROW,
						// '/a/b') ) ). The character, LOB and graphic cases are the same for both
						// document types.
						buff.append("SMALLINT(").append(readingXpathFunction).append("),");
					} else {
						buff.append("SMALLINT(CHAR(").append(readingXpathFunction).append(") ),");
					}
					break;
				case 1:		// INT
					if (varcharDoc) {
						buff.append("INT(").append(readingXpathFunction).append("),");
					} else {
						buff.append("INT(CHAR(").append(readingXpathFunction).append(") ),");
					}
					break;
				case 2:		// DECIMAL
					if (varcharDoc) {
						buff.append("DEC(").append(readingXpathFunction).append(",");
					} else {
						buff.append("DEC(CHAR(").append(readingXpathFunction).append("),");
					}
					// With precision 9 and scale 2, a VARCHAR document gives
					// "DEC(XUDFS.XSHREDCOLUMN(T.XROW, '/p') ,9,2),".
					buff.append(sqlType.precision()).append(",");
					buff.append(sqlType.scale()).append("),");
					break;
				case 3:		// REAL
					if (varcharDoc) {
						// The text is converted to DOUBLE first and then narrowed to REAL.
						buff.append("REAL(DOUBLE(").append(readingXpathFunction).append(")),");
					} else {
						buff.append("REAL(DOUBLE(CHAR(").append(readingXpathFunction).append("))),");
					}
					break;
				case 4:		// DOUBLE
					if (varcharDoc) {
						buff.append("DOUBLE(").append(readingXpathFunction).append("),");
					} else {
						buff.append("DOUBLE(CHAR(").append(readingXpathFunction).append(") ),");
					}
					break;
				case 6:		// CHAR
					// CHAR and VARCHAR take size(), while CLOB and BLOB below take
					// getLengthInBytes().
					buff.append("CHAR(").append(readingXpathFunction).append(",").
										 append(sqlType.size()).append("),");
					break;
				case 7:		// VARCHAR
					buff.append("VARCHAR(").append(readingXpathFunction).append(",").
										 append(sqlType.size()).append("),");
					break;
				case 9:		// CLOB
					buff.append("CLOB(");
					buff.append(readingXpathFunction).append(",");
					buff.append(sqlType.getLengthInBytes()).append("),");
					break;
				case 10:	// GRAPHIC
					// Graphic columns are read through BLOB and then cast, e.g. CAST(BLOB(...) AS
					// GRAPHIC(10) ).
					buff.append("CAST(BLOB(");
					buff.append(readingXpathFunction).append(") AS GRAPHIC(").append(sqlType.size()).append(") ),");
					break;
				case 11:	// VARGRAPHIC
					buff.append("CAST(BLOB(");
					buff.append(readingXpathFunction).append(") AS VARGRAPHIC(").append(sqlType.size()).append(") ),");
					break;
				case 14:	// DATE
					if (varcharDoc) {
						buff.append("DATE(").append(readingXpathFunction).append("),");
					} else {
						buff.append("DATE(CHAR(").append(readingXpathFunction).append(") ),");
					}
					break;
				case 15:	// TIME
					if (varcharDoc) {
						buff.append("TIME(").append(readingXpathFunction).append("),");
					} else {
						buff.append("TIME(CHAR(").append(readingXpathFunction).append(") ),");
					}
					break;
				case 16:	// TIMESTAMP
					if (varcharDoc) {
						buff.append("TIMESTAMP(").append(readingXpathFunction).append("),");
					} else {
						buff.append("TIMESTAMP(CHAR(").append(readingXpathFunction).append(") ),");
					}
					break;
				case 17:	// BLOB
					buff.append("BLOB(");
					buff.append(readingXpathFunction).append(",");
					buff.append(sqlType.getLengthInBytes()).append("),");
					break;
				case 18:	// BIGINT
					if (varcharDoc) {
						buff.append("BIGINT(").append(readingXpathFunction).append("),");
					} else {
						buff.append("BIGINT(CHAR(").append(readingXpathFunction).append(") ),");
					}
					break;
				default:
					break;
			} //  end switch
	 	} // end for
		
		// Every select item ends with a comma. Overwriting the final character with a space
		// removes the last one without tracking which item came last.
		buff.setCharAt(buff.length()-1,' '); // clear last comma

		if (multiLine)
			buff.append("\n").append("        ");

		// This produces e.g. " FROM TABLE (XUDFS.XSHREDDER(XMLDOC , '/t' , '/t/r') ) AS T". The
		// alias T supplies the T.XROW used by every select item.
		buff.append(" FROM TABLE (XUDFS.XSHREDDER(").
			 append(getXMLParameters(xmlText,xmlInfo.isXslTransformation())).
			 append(") ) AS T");

		return(buff);

	} // end getSelectClause



/******************************************************************************
 * This method will run the "Select" portion of the shredder UDF DDL expected
 * to be passed an xml document .  This select will be run against a an xml
 * document (just as if the shredder UDF itself had been executed.)
 *
 * Assuming that we were able to run the shredder UDFs using the in memory
 * document defined by the caller, we will then display the results as
 *
 * Column Name | Column Type | Column Value
 *
 * @param  xmlInfo      - Contains the xmlUdfBuildInfo object to be used.
 *
 * @param  forceCloseCN - true=force the closing this connection.
 *                        false = allow this module to determine if the con
 *                                should be closed, and if so then close the
 *                                connection
 *
 *****************************************************************************/

	public void displaySampleResult(XMLUdfBuildInfo xmlInfo,
																					 boolean forceCloseCN) {
		Vector         resultTable;
		Vector         valuesRow;
		Connection     con;
		ResultSet      rs;
		boolean        foundData     = false;
		StringBuffer   messages      = null;
		StringBuffer   xmlData       = null;
		int            status        = 0;


		this.xmlInfo = xmlInfo;

		if (this.xmlInfo == null) {
			return;
		}

		resultTable = new Vector(10);
		UdfTableColumn element;
		String    colName;
		String    colType;
		Vector    colVector  = xmlInfo.getReturnTable();
		int       size       = colVector.size();

		messages = new StringBuffer();
		valuesRow = null;

		// Reset on every call. It records whether this method opened the connection and so must
		// close it.
		closeCon = false;

			// Read in the XML file.

		String   xmlFilename = xmlInfo.getXMLDocFilename();
		// A missing document filename ends the preview without a message from this method.
		if (xmlFilename == null || xmlFilename.length() == 0) {
			return;
		}

		// Null means the file could not be read, and the preview stops.
		xmlData = Util.readInFile(parentFrame,xmlFilename,UdfAssistRes.getString(183));
		if (xmlData == null) {
			return;
		}

		con = xmlInfo.getConnection();
		if (con == null) {
			// A connection opened here is owned by this method and closed at the end. One taken
			// from the build info is closed only when forceCloseCN is set.
			con = getDBConnection(xmlInfo,messages);
			closeCon = true;
		}

		if (con == null) {

			Util.putMessage(parentFrame,
											UdfAssistRes.getString(181),
											messages.toString());

			return;
		}  

			// We'll use this same connection for building the helper udfs.

		if (con != null) {
			status = XMLHelperUdfs.buildHelperUdfs(parentFrame,con);
		}
		if (status != 0) {
			if (closeCon) {
				DBMgr.close(con);
			}
			return;
		}

			// Now we can run the sample.
		
		String select = getSelectClause(false,Util.stringDelimiterFix(xmlData.toString())).toString();

		// The document text is inlined as a literal, so the shredder SELECT runs directly and the
		// generated function does not have to exist.
		try {
		rs = DBMgr.executeSQL(select,con);

		// Only the first result row is shown.
		if (rs.next()) {
				// Note the we found some data

		foundData = true;

		for (int y=0; y < size; y++) { 
			element = (UdfTableColumn)colVector.elementAt(y);
			colName = element.getName();
			colType = element.getSQLType().name();

			valuesRow = new Vector(3);
			valuesRow.addElement(colName);
			valuesRow.addElement(colType);
			// JDBC columns are 1-based, so return column y is read at index y+1. This relies on
			// one select item per return column, in the same order.
			valuesRow.addElement(rs.getString(y+1));
			resultTable.addElement(valuesRow);
		}
	 }

	 rs.close();

	 } catch (SQLException e1) {
		 Util.putMessage(parentFrame,
				 UdfAssistRes.getString(181),
		 e1.getMessage());

		 // On SQL failure the work is rolled back and the method returns without showing a result
		 // table.
		 DBMgr.executeRollback(con,messages);

		 if (closeCon || forceCloseCN) {
			 DBMgr.close(con);
		 }
		 return;
	}

	if (foundData == false) {
		new MsgBox(parentFrame,UdfAssistRes.getString(217),UdfAssistRes.getString(314));
	} else {
		Vector colNames  = new Vector(3);
		colNames.addElement(UdfAssistRes.getString(218));
		colNames.addElement(UdfAssistRes.getString(278));
		colNames.addElement(UdfAssistRes.getString(219));

		new MsgBox(parentFrame,
						   UdfAssistRes.getString(217),
							 resultTable,
								colNames);
	}

	// The commit happens whether or not a row was found.
	DBMgr.executeCommit(con,messages);


	if (closeCon || forceCloseCN) {
		DBMgr.close(con);
	}

	} // end displaySampleResult




/******************************************************************************
*
* Method used to save the state of the Column Definitions. This method will
* build an XML Document using the following tags:
*    <XML_DOC_DEFINITIONS>
*    <TABLE_XPATH></TABLE_XPATH>
*    <ROW_XPATH></ROW_XPATH>
*    <COLUMN_LIST>
*       <COLUMN>
*          <NAME></NAME>
*          <DATATYPE></DATATYPE>
*          <LENGTH></LENGTH> (IF the datatype requires a length)
*          <PRECISION></PRECISION> (IF DECIMAL)
*          <SCALE></SCALE>         (IF DECIMAL)
*          <MAGNITUDE></MAGNITUDE> (IF LOB type)
*          <COL_XPATH></COL_XPATH>
*      </COLUMN>
*        <COLUMN>
*        .
*        .
*    </COLUMN_LIST>
*    </XML_DOC_DEFINITIONS>
*
* @param  frame          - the parent frame
* @param  xmlInfo        - the xmlUDF object
* @param  filename       - the name of the file where the info should be saved
* @param  msg            - buffer where messages destined for caller should
*                          be placed.
*
* @return int rc
*
*****************************************************************************/

	public int saveColumnDefinitions(JFrame            frame,
																	 XMLUdfBuildInfo   xmlInfo,
										   											 String            filename,
										   											 StringBuffer      msg) {
		StringBuffer  buff;

		buff      = new StringBuffer();

		this.xmlInfo  = xmlInfo;

			// Start with the root tag, followed by child tags needed to
			// identify the Column definitions.

		buff.append("<XML_DOC_DEFINITIONS>");

	  // The XPaths are written with '&' and '<' escaped, and all tags go on one line with no line
	  // breaks.
	  buff.append("<TABLE_XPATH>");
		buff.append(String.valueOf(this.xmlInfo.getTableXpath()).replace("&", "&amp;").replace("<", "&lt;"));
		buff.append("</TABLE_XPATH>");

	  buff.append("<ROW_XPATH>");
		buff.append(String.valueOf(this.xmlInfo.getRowXpath()).replace("&", "&amp;").replace("<", "&lt;"));
		buff.append("</ROW_XPATH>");


	  buff.append("<COLUMN_LIST>");


			// Dump the table columns and data types
		SQLType sqlType;
		UdfTableColumn  colData;

		Vector colVector      = xmlInfo.getReturnTable();
		int size              = colVector.size();

		for (int x=0; x < size; x++) {

			colData  = (UdfTableColumn)colVector.elementAt(x);
			sqlType  = colData.getSQLType();

			buff.append("<COLUMN> <NAME>");
			buff.append(colData.getName());
			buff.append("</NAME>");

			buff.append("<DATATYPE>");
			buff.append(sqlType.typeName());
			buff.append("</DATATYPE>");

			// LENGTH is written only for types that require one. DECIMAL adds PRECISION and SCALE;
			// LOB types add MAGNITUDE instead.
			if (sqlType.requiresLength()) {
				buff.append("<LENGTH>");
				buff.append(sqlType.size());
				buff.append("</LENGTH>");
			}

			if (sqlType.typeName().equalsIgnoreCase("DECIMAL")) {
				buff.append("<PRECISION>");
				buff.append(sqlType.precision());
				buff.append("</PRECISION>");

				buff.append("<SCALE>");
				buff.append(sqlType.scale());
				buff.append("</SCALE>");

			} else if (sqlType.isLobType()) {
				buff.append("<MAGNITUDE>");
				
				// A blank magnitude is written as a single space, so MAGNITUDE is never an empty
				// element.
				if(!sqlType.magnitude().trim().equals(""))
				buff.append(sqlType.magnitude());
				else
				buff.append(" ");	
				
				buff.append("</MAGNITUDE>");
			}

		buff.append("<COL_XPATH>");
		buff.append(String.valueOf(colData.getXpath()).replace("&", "&amp;").replace("<", "&lt;"));
		buff.append("</COL_XPATH>");

			buff.append("</COLUMN>");
		}

		buff.append("</COLUMN_LIST>");
		buff.append("</XML_DOC_DEFINITIONS>");

			// Now that we have built the document, write it to a file
		StringBuffer  writeMessage = new StringBuffer();
		
		Object[] fileNameArray  = {filename};
		int rc = Util.writeFile(filename,buff.toString(),writeMessage);
		// Only return codes 8 and 0 add a message. Any other code is returned with msg unchanged.
		if (rc == 8) {
			msg.append("\n\n")
				 .append(UdfAssistRes.getString(158))
				 .append(" - ").append(MessageFormat.format(UdfAssistRes.getString(185),fileNameArray));
		} else if (rc == 0) {
		 	msg.append("\n\n")
				 .append(MessageFormat.format(UdfAssistRes.getString(184),fileNameArray));
			
		}
		return(rc);

	} // end saveColumnDefinitions



/******************************************************************************
 * Create the portion of the UDF which passes in the XML document, XSL document,
 * TABLE Xpath and ROW Xpath.
 *
 * @param xmlText   - If not null, the XML document text which is passed in
 *                    directly instead of the UDF parameters.
 *                    This is used by the "Preview Columns".
 *
 * @param doTransform - If false we're just referencing the XML document. If true
 *                      we will reference the XML document through an embedded
 *                      call to DB2XML.XSLTransformToClob.
 *
 * @return -  the parameter list passed to XUDFS.XSHREDDER.
 *
 *****************************************************************************/

	public StringBuffer getXMLParameters(String xmlText, boolean doTransform) {

		StringBuffer buff;

		buff = new StringBuffer();

		// With inline text, the parameter names and doTransform are ignored, so the preview never
		// applies the XSL transformation.
		if (xmlText == null) {

			if (doTransform) {

				// With parameters XMLDOC and XSLDOC on a V8 or later database, this gives
				// "DB2XML.XSLTransformToClob(XMLDOC, XSLDOC, 0)".
				buff.append("DB2XML.XSLTransformToClob(").
					 append(xmlInfo.getXMLDocParm()).
					 append(", ").
					 append(xmlInfo.getXSLDocParm());

					 // On DB2 V8 or later an extra '0' argument is passed
				if (isVersion8DB(xmlInfo)) {
					buff.append(", ").append("0");
				}
				buff.append(")");

			} else {
				buff.append(xmlInfo.getXMLDocParm());
			}

		   // Otherwise, the XML document text is passed in directly.
		} else {
			// The text goes inside the quotes as received. displaySampleResult passes it through
			// Util.stringDelimiterFix before calling.
			buff.append("'").append(xmlText).append("'");
		}

		buff.append(" , '").append(escapeQuotes(xmlInfo.getTableXpath())).
		append("' , '").append(escapeQuotes(xmlInfo.getRowXpath())).append("'");

		return(buff);

	} // end getXMLParameters


/******************************************************************************
 * Doubles each single quote so the text can be placed inside an SQL string
 * literal.
 *
 * @param  text - the text to be placed in the literal (may be null).
 *
 * @return the text with single quotes doubled, or null if text is null.
 *
 *****************************************************************************/

	private static String escapeQuotes(String text) {
		if (text == null) {
			return null;
		}
		// Example: it's becomes it''s.
		return text.replace("'", "''");
	}






/******************************************************************************
 * Creates a database connection object for the database defined in the in
 * this object.
 *
 * @param  xmlInfo      - Contains the xmlUdfBuildInfo object to be used.
 *
 * @param  msg          - return any error messages in the SQL exception.
 *
 * @return the connection, or null if none could be opened.
 *
 *****************************************************************************/

 public Connection getDBConnection(XMLUdfBuildInfo xmlInfo,
									  StringBuffer msg) {

		Connection db2Connect = null;


		if (xmlInfo != null) {

			// A database named MYDB gives the URL "jdbc:db2:MYDB".
			String dbUrl        = "jdbc:db2:" + xmlInfo.getDatabaseName();

			try {

				db2Connect = DBMgr.connectToDB(dbUrl,
											   xmlInfo.getUserid(),
											   xmlInfo.getPassword());

			} catch (SQLException e) {
			  // Both branches give the same message: text 198, a blank line, then the exception
			  // text. Null is returned in either case.
			  msg.append(UdfAssistRes.getString(198)).append('\n').append('\n').append(e.getMessage());
		  } catch (Exception e) {
			  msg.append(UdfAssistRes.getString(198)).append('\n').append('\n').append(e.getMessage());
			}
		}
		return(db2Connect);
	}


/******************************************************************************
 * Prepend a message to some other text.
 *
 * @param  text         - Original Text, which will have the message prepended.
 *
 * @param  name         - If building the UDF this parm identifies the name of the
 *                        UDF that was built.
 *
 * @param  prependMsg   - The message that is to be prepended to the text.
 *
 * @return incoming text with message prepended.
 *
 *****************************************************************************/

	private StringBuffer prepend(StringBuffer text, String name, String prependMsg) {
		Object[] formatArgs;
		if (prependMsg != null) {
			StringBuffer  buff = new StringBuffer();
			formatArgs = new Object[1];
			formatArgs[0] = name;
			buff.append(MessageFormat.format(prependMsg,formatArgs)).
				   append('\n').append('\n');
			// With format "{0} built" and name "X", "X built" and a blank line are placed ahead of
			// the existing text. A null prependMsg returns the text unchanged.
			text.insert(0,buff);
		}
		return(text);
	}



/******************************************************************************
 * A method to determine whether we are working against a DB2 V8 database or
 * not. It queries the version over the connection held in the build info.
 *
 * @param  xmlInfo                   - XMUDFBuildInfo
 *
 * @return true -  - The connection exists and its database version is
 *                   8 or later.
 *
 *         false - - any other condition, including a SQL exception while
 *                   retrieving the version.
 *
 *****************************************************************************/

public static boolean isVersion8DB(XMLUdfBuildInfo xmlInfo) {

		boolean   v8         = false;
		String    dbVersion;
		int       version    = 0;
		Connection con       = null;

		// Only the connection stored in the build info is consulted. Without one the answer is
		// false, whatever the database version.
		con = xmlInfo.getConnection();
		if (con != null) {
			try {
				DatabaseMetaData dmd = con.getMetaData();

					// The major version is the part before the first '.'
				dbVersion = dmd.getDatabaseProductVersion();
				// A version string such as "08.02.0000" gives "08", parsed as 8. A string without
				// a '.' leaves the version at 0.
				int vidx = dbVersion.indexOf(".");
				if (vidx!= -1) {
					dbVersion = dbVersion.substring(0,vidx);
					version   = Integer.parseInt(dbVersion);
				}

					// If version >= 8 then return true
				if (version >= 8) {
					v8 = true;
				}

					// A SQL exception reverts to false.
			} catch (SQLException e1) {
				;
			}
		}
		return v8;
	}


} // end XMLUdfMgr

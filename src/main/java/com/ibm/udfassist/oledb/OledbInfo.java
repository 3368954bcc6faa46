/*
 * Creates an OLE DB table function in DB2 from values gathered on the wizard pages, and can also
 * create a view and a table over it, all in one transaction on the wizard's target connection.
 * Building an instance does all of this: the constructor stores the pages and calls begin, which
 * reads the page values and then runs processInfo. processInfo switches auto-commit off, drops any
 * earlier function, runs the create and comment DDL, then commits or rolls back and restores the
 * saved auto-commit mode. Static helpers test DB2 and OLE DB connections, map DB2 type text to a
 * code and a type name, and preview up to 25 rows through a temporary function that is dropped
 * afterwards.
 */
package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.smartguide.SmartGuide;
import com.ibm.udfassist.common.SummaryPage;
import com.ibm.udfassist.common.TargetDbPage;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JFrame;

public class OledbInfo
{

protected String udfName = null;
protected String comment = null;
protected String externalName = null;
protected String connectionString = null;
protected String databaseName = null;
/**
 * user, password and databaseName are set only by getTargetDBStuff, which begin does not call.
 */
protected String user;
protected String password;
protected String optionalViewName;
protected String viewComment;
protected String optionalTableName;
protected String tableComment;
/**
 * Holds the DDL handed to DBMgr most recently: first the drop statement, then the create-function
 * statement.
 */
protected String ddl;
/**
 * Success text built up by processInfo, with a dashed separator line between stages, and pushed to
 * the wizard after each stage.
 */
protected String displayMessage;
protected boolean createFromTable;
protected boolean quoteRequired;
/**
 * Connection taken from the wizard in processInfo; its auto-commit mode is saved, switched off for
 * the DDL and restored at the end.
 */
protected Connection con;

protected NamePage namePage;
protected TargetDbPage targetDBPage;
protected ProviderPage providerPage;
protected DataPage dataPage;
protected ColumnsPage columnsPage;
protected MappingsPage mappingsPage;
protected OptionsPage optionsPage;
protected SummaryPage summaryPage;
protected OledbWizard wizard;

private static final String copyright =  "Licensed Materials - Property of Example Corp\n" +
               "(c) Copyright Example Corp. 1995, 2004. All Rights Reserved.\n" +
   			   "US Government Users Restricted Rights - Use, duplication or\n" +
   			   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

private static final String LANGUAGE = "OLEDB";

public OledbInfo(NamePage namePage,
                 TargetDbPage targetDBPage,
                 ProviderPage providerPage,
                 DataPage dataPage,
				 ColumnsPage columnsPage,
				 MappingsPage mappingsPage,
				 OptionsPage optionsPage,
				 SummaryPage summaryPage,
				 OledbWizard wizard)
{
  // All pages and the wizard must be ready before construction, because begin reads from them and
  // runs DDL straight away.
  this.namePage = namePage;
  this.targetDBPage = targetDBPage;
  this.providerPage = providerPage;
  this.dataPage = dataPage;
  this.columnsPage = columnsPage;
  this.mappingsPage = mappingsPage;
  this.optionsPage = optionsPage;
  this.summaryPage = summaryPage;
  this.wizard = wizard;
  quoteRequired = false;
  // Called last so that every page field is set before begin reads from it.
  begin();
}


public static void testDB2Connection(SmartGuide sg, String databaseName, String user, String password)
{

  // A database name of SAMPLE gives the URL "jdbc:db2:SAMPLE".
  String url = "jdbc:db2:" + databaseName;
  Connection con = null;
  JFrame f = (JFrame)sg.getParentFrame();

  try
  {
    con = DBMgr.connectToDB(url, user, password);

    // If connectToDB returns null without throwing, no message is shown at all.
    if((con != null) && !con.isClosed())
    {
        new MsgBox(f, UdfAssistRes.getString(213), UdfAssistRes.getString(196));
        // The connection serves only this test and is closed right after the success message.
        DBMgr.close(con);
    }
  }
  catch(SQLException e)
  {
    // An SQL failure and any other failure show the same message, so the user cannot tell them
    // apart.
    new MsgBox(f, UdfAssistRes.getString(213), UdfAssistRes.getString(198));
  }
  catch(Exception e)
  {
    new MsgBox(f, UdfAssistRes.getString(213), UdfAssistRes.getString(198));
  }
}

/**
 * Returns true only when the OLEDBTESTCONNECT call's first row holds 1 in its first column.
 * connectionString is joined into the SQL as it stands, so it must already be a valid SQL
 * expression, such as a quoted literal.
 */
public static boolean testOLEDBConnection(SmartGuide sg, String connectionString, Connection con)
{
  boolean success = false;
  ResultSet rs;

/*  VALUES OLEDBTESTCONNECT(string)                                              */
  String select = "VALUES OLEDBTESTCONNECT(" + connectionString + ")";
  JFrame f = (JFrame)sg.getParentFrame();
  // A null connection returns false without any message.
  if(con == null) return false;

  try
  {
    rs = DBMgr.executeSQL(select, con);
    // An empty result leaves success false.
    if(rs.next())
    {
      if(rs.getInt(1) == 1)
      {
        success = true;
      }
      else
      {
        success = false;
      }
    }
    rs.close();
  }
  catch(SQLException e)
  {
    success = false;
    // On an SQL error the driver's message is shown and the method returns false.
    new MsgBox(f, UdfAssistRes.getString(213), e.getMessage());
  }
  return success;
}

protected void begin()
{

  // The name and provider values must be read before processInfo, because the wizard builds its
  // DDL from the page data.
  getNamePageStuff();
  getProviderStuff();
  processInfo();

}

protected void getNamePageStuff()
{

  udfName = namePage.getUDFName();
  comment = namePage.getComment();

}

protected void getTargetDBStuff()
{

  databaseName = targetDBPage.getDatabaseName();
  user = targetDBPage.getUser();
  password = targetDBPage.getPassword();

}

protected void processInfo()
{

  // Defaults to true, so if reading the current mode fails, auto-commit is turned back on at the
  // end.
  boolean autoCom = true;
  boolean rollback = false;
  displayMessage = "";

  wizard.resetMessage();

  con = wizard.getTargetConnection();

  StringBuffer sbMsg = new StringBuffer();

  // The drop runs in its own try block and its errors are ignored. For example, if no earlier
  // function exists and the drop fails, the create step still runs.
  try
  {
    autoCom = con.getAutoCommit();
    con.setAutoCommit(false);
    ddl = wizard.getDropDDL();
    // An empty drop statement means there is nothing to drop.
    if(!ddl.equals(""))
    {
      DBMgr.executeDDL(ddl, con);
    }
  }
  catch(SQLException e)
  {
  }
  ddl = wizard.getUdfDDL();
  try
  {
    DBMgr.executeDDL(ddl, con);
    // The comment statement runs only when the name page comment is not empty.
    if(!namePage.getComment().equals(""))
    {
      // Each newline becomes a space, so the statement is sent as a single line.
      DBMgr.executeDDL(wizard.commentUdfDDL().replace('\n',' '), con);
    }
    // Message 450 is set only after the function and its optional comment have been created.
    displayMessage = UdfAssistRes.getString(450);
    wizard.setReturnMessage(displayMessage);

    if(optionsPage.shouldCreateView())
    {
      DBMgr.executeDDL(wizard.createViewDDL().replace('\n',' '), con);
      if(!optionsPage.getViewComment().equals(""))
      {
        DBMgr.executeDDL(wizard.commentViewDDL().replace('\n',' '), con);
      }
      displayMessage = displayMessage + "\n----------\n" + UdfAssistRes.getString(451);
      wizard.setReturnMessage(displayMessage);
      // Tells the wizard a view now exists; the error path clears this flag again.
      wizard.setViewWasCreated(true);
    }
    if(optionsPage.shouldCreateTable())
    {
      // The table is created and then filled by the insert statement. Its comment is added only
      // when the table comment is not empty.
      DBMgr.executeDDL(wizard.createTableDDL().replace('\n',' '), con);
      DBMgr.executeDDL(wizard.insertTableDDL().replace('\n',' '), con);
      if(!optionsPage.getTableComment().equals(""))
      {
        DBMgr.executeDDL(wizard.commentTableDDL().replace('\n',' '), con);
      }
      displayMessage = displayMessage + "\n----------\n" + UdfAssistRes.getString(452);
      wizard.setReturnMessage(displayMessage);
    }
    // SUCCESS is set before the commit, and the commit's boolean result is not checked on this
    // path.
    wizard.setReturnCode(OleDBWizardMgr.SUCCESS);
    DBMgr.executeCommit(con, sbMsg);
  }
  catch(SQLException e)
  {
      JFrame f = (JFrame)wizard.getParentFrame();
      wizard.setReturnCode(OleDBWizardMgr.ERROR);
      displayMessage = UdfAssistRes.getString(201);
      wizard.resetMessage();
      rollback = true;
      wizard.setViewWasCreated(false);
      new MsgBox(f, UdfAssistRes.getString(163), UdfAssistRes.getString(201)+"\n\n"+e.getMessage());
  }
  if(rollback)
  {
    // Auto-commit was off, so the rollback also undoes the earlier drop along with any objects
    // created here.
    if(!DBMgr.executeRollback(con, sbMsg))
    {
      JFrame f = (JFrame)wizard.getParentFrame();
      new MsgBox(f, UdfAssistRes.getString(159), sbMsg.toString());
    }
    else
    {
      // After a successful rollback, a commit closes the transaction. A failure at either step
      // shows the text DBMgr wrote into sbMsg.
      if(!DBMgr.executeCommit(con, sbMsg))
      {
        JFrame f = (JFrame)wizard.getParentFrame();
        new MsgBox(f, UdfAssistRes.getString(159), sbMsg.toString());
      }
    }
  }
  try
  {
    // Restores the mode saved at the start; failures here are ignored.
    con.setAutoCommit(autoCom);
  }
  catch(SQLException e)
  {
  }
}


protected void getProviderStuff()
{

  connectionString = providerPage.getConString();

}

/**
 * This function parses the returned type from the backend.
 *
 * @param   text contains the type text to parse
 *
 * @return  Vector containing the type parms.
 *          0 - Integer type value
 *          1 - String containing the SQL type.
 *          2 - Boolean containing the FOR BIT specification.
 */
public static Vector parseDB2Type(String text, String mappedTypeName, boolean forBit)
{
  // mappedTypeName is reassigned in each matched branch and returned at index 1. If nothing
  // matches, the code stays -1 and the caller's mappedTypeName comes back unchanged. The forBit
  // argument is not read.
  Vector results = new Vector();
  int type = -1;
  boolean forBitData = false;

  // The prefix test means CHARACTER also matches here. "VARCHAR(20) FOR BIT DATA" does not match
  // CHAR and gives [7, "VARCHAR", true].
  if(text.startsWith("CHAR"))
  {
    mappedTypeName = "CHAR";
    // FOR BIT DATA is detected only for CHAR, VARCHAR and LONG VARCHAR, and only when it ends the
    // text.
    if(text.endsWith("FOR BIT DATA"))
    {
      forBitData = true;
    }
    type = 6;
  }

  else if(text.startsWith("VARCHAR"))
  {
    mappedTypeName = "VARCHAR";
    if(text.endsWith("FOR BIT DATA"))
    {
      forBitData = true;
    }
    type = 7;
  }

  else if(text.startsWith("LONG VARCHAR"))
  {
    mappedTypeName = "LONG VARCHAR";
    if(text.endsWith("FOR BIT DATA"))
    {
      forBitData = true;
    }
    type = 8;
  }

  else if(text.startsWith("CLOB"))
  {
    mappedTypeName = "CLOB";
    type = 9;
  }

  else if(text.startsWith("BLOB"))
  {
    mappedTypeName = "BLOB";
    type = 17;
  }

  else if(text.startsWith("SMALLINT"))
  {
    mappedTypeName = "SMALLINT";
    type = 0;
  }

  else if(text.startsWith("INT"))
  {
    // Any text starting with INT, including INTEGER, is caught here.
    mappedTypeName = "INTEGER";
    type = 1;
  }

  else if(text.startsWith("INTEGER"))
  {
    mappedTypeName = "INTEGER";
    type = 1;
  }

  else if(text.startsWith("BIGINT"))
  {
    mappedTypeName = "BIGINT";
    type = 18;
  }

  else if(text.startsWith("DECIMAL") || text.startsWith("DEC"))
  {
    // The DEC prefix also covers DECIMAL, so "DEC(5,2)" gives code 2 with the name DECIMAL.
    mappedTypeName = "DECIMAL";
    type = 2;
  }

  else if(text.startsWith("REAL"))
  {
    mappedTypeName = "REAL";
    type = 3;
  }

  else if(text.startsWith("DOUBLE"))
  {
    mappedTypeName = "DOUBLE";
    type = 4;
  }

  else if(text.startsWith("DATE"))
  {
    mappedTypeName = "DATE";
    type = 14;
  }

  // TIMESTAMP also starts with TIME, so it is excluded here
  else if(text.startsWith("TIME") && !text.startsWith("TIMESTAMP"))
  {
    mappedTypeName = "TIME";
    type = 15;
  }

  else if(text.startsWith("TIMESTAMP"))
  {
    mappedTypeName = "TIMESTAMP";
    type = 16;
  }

  else if(text.startsWith("GRAPHIC"))
  {
    mappedTypeName = "GRAPHIC";
    type = 10;
  }

  else if(text.startsWith("VARGRAPHIC"))
  {
    mappedTypeName = "VARGRAPHIC";
    type = 11;
  }

  else if(text.startsWith("LONG VARGRAPHIC"))
  {
    mappedTypeName = "LONG VARGRAPHIC";
    type = 12;
  }

  else if(text.startsWith("DBCLOB"))
  {
    mappedTypeName = "DBCLOB";
    type = 13;
  }

  results.addElement(new Integer(type));
  results.addElement(mappedTypeName);
  results.addElement(new Boolean(forBitData));

  return results;
}

/**
 * params and params_types give the result column names and types. params must hold at least one
 * element, or the elementAt call after the loop throws.
 */
public static void createSample(Vector params, Vector params_types, Connection con, String table_name, String external_name, SmartGuide sg, boolean quoteRequired)
{

    boolean createProc = false;


	Vector cols = new Vector();
	Vector rows = new Vector();
	String arg_ddl;
	String proc_ddl;

	long millis = System.currentTimeMillis();
	JFrame f = (JFrame)sg.getParentFrame();
	// The clock value keeps the temporary name distinct; a value of 1000 gives "temp1000".
	String temp_udf_name = "temp" + Long.toString(millis);
	arg_ddl = "CREATE FUNCTION " + temp_udf_name + " ";


	// For a DTS provider the function takes one VARCHAR(255) command argument; other providers
	// take no arguments.
	if(ProviderPage.isDTSProvider())
		arg_ddl = arg_ddl + "(cmd VARCHAR(255)) ";
	else
		arg_ddl = arg_ddl + "() ";
	proc_ddl = arg_ddl + "RETURNS TABLE (";

	int i=0, k=0;

    k = params.size();
	// Every column except the last ends with ", " and the last one closes the list. For example,
	// params [A,B] with types [INTEGER, VARCHAR(10)] give RETURNS TABLE ("A" INTEGER, "B"
	// VARCHAR(10)).
	for(i=0; (i<k-1); i++)
	{
		StringBuffer temp = new StringBuffer((String)(params.elementAt(i)));
		temp.insert(0, '"');
		temp.insert(temp.length(), '"');

		arg_ddl = proc_ddl + temp.toString() + " ";
		proc_ddl = arg_ddl + params_types.elementAt(i) + ", ";
	}

	StringBuffer temp = new StringBuffer((String)(params.elementAt(i)));
	temp.insert(0, '"');
	temp.insert(temp.length(), '"');

	arg_ddl = proc_ddl + temp.toString() + " ";
	proc_ddl = arg_ddl + params_types.elementAt(i) + ") ";
	proc_ddl = proc_ddl + "LANGUAGE OLEDB ";

	// In every branch the first character of external_name is dropped and the rest is appended.
	// The DTS form puts no table name between the two '!' marks, because the table is named in the
	// query argument instead.
	if (ProviderPage.isDTSProvider())
		proc_ddl = proc_ddl + "EXTERNAL NAME " + "'!!" +  external_name.substring(1,external_name.length());
	else if(quoteRequired) {
	    arg_ddl = proc_ddl + "EXTERNAL NAME " + "'!";
	    // When quoteRequired is true, the table name is wrapped in double quotes inside the
	    // external name.
	    proc_ddl = arg_ddl + "\"" + table_name + "\"!";
	    proc_ddl = proc_ddl +  external_name.substring(1, external_name.length());
    }
	else {
	    arg_ddl = proc_ddl + "EXTERNAL NAME " + "'!";
	    proc_ddl = arg_ddl + table_name + "!";
	    proc_ddl = proc_ddl +  external_name.substring(1, external_name.length());
    }
	try
	{
		// createProc becomes true only when DBMgr reports success. After a failed create, a
		// message is shown and the query is still tried.
		createProc = DBMgr.executeDDL(proc_ddl, con);
	}
	catch(SQLException e)
	{
        new MsgBox(f, UdfAssistRes.getString(346), e.getMessage());
	}

	String smp_proc = "";
	if(ProviderPage.isDTSProvider())
	{
		smp_proc = "SELECT * FROM TABLE(" + temp_udf_name;
		// The DTS command text becomes the function's string argument, for example 'SELECT * FROM
		// T1'.
		smp_proc = smp_proc + "('SELECT * FROM " + table_name ;
		smp_proc = smp_proc + "')";
	}
	else
	{
		smp_proc = "SELECT * FROM TABLE(" + temp_udf_name;
		smp_proc = smp_proc + "()";
	}

	smp_proc = smp_proc + ") AS T ";
	// The preview stops after 25 rows.
	smp_proc = smp_proc + "FETCH FIRST 25 ROWS ONLY";

	try
	{
		ResultSet rs = DBMgr.executeSQL(smp_proc, con);
		ResultSetMetaData rsm = rs.getMetaData();
		int columns = rsm.getColumnCount();

		for (int j = 1 ; j <= columns ; j++ )
		{
			cols.addElement(rsm.getColumnName(j));
		}
		while (rs.next())
		{
			Vector row = new Vector();
			for (int cl = 1 ; cl <= columns ; cl++)
			{
				String ctype = rsm.getColumnTypeName(cl);

				// BLOB, CLOB and DBCLOB columns show a placeholder label instead of their fetched
				// value.
				if (ctype.trim().equalsIgnoreCase("BLOB"))
					row.addElement("BLOB type");
				else if (ctype.trim().equalsIgnoreCase("CLOB"))
					row.addElement("CLOB type");
				else if (ctype.trim().equalsIgnoreCase("DBCLOB"))
					row.addElement("DBCLOB type");
				else
					row.addElement(rs.getString(cl));
			}
			rows.addElement(row);
		}

		// The dialog receives the row vectors and the column names gathered above.
		new MsgBox(f, UdfAssistRes.getString(346), rows, cols);

	}
	catch(SQLException e)
	{
            new MsgBox(f, UdfAssistRes.getString(346), e.getMessage());
    }
	// try to clean up
	if (createProc)
	{
		// The drop runs only if the create succeeded, so a failed create leaves nothing to remove.
		String drop_ddl = "DROP FUNCTION " + temp_udf_name;
		try
		{
			DBMgr.executeDDL(drop_ddl, con);
		}
		catch(SQLException e)
		{
		    	new MsgBox(f, UdfAssistRes.getString(346), e.getMessage());
	    }
	}
}

/**
 * Works like the first createSample, but the function takes one VARCHAR(700) argument and request
 * is bound to it at run time.
 */
public static void createSample(String request, Vector params, Vector params_types, Connection con, String external_name, SmartGuide sg, boolean quoteRequired)
{

    boolean createProc = false;


	Vector cols = new Vector();
	Vector rows = new Vector();
	String arg_ddl;
	String proc_ddl;

	long millis = System.currentTimeMillis();
	JFrame f = (JFrame)sg.getParentFrame();
	String temp_udf_name = "tp" + Long.toString(millis);
	arg_ddl = "CREATE FUNCTION " + temp_udf_name + " ";

	arg_ddl = arg_ddl + "(VARCHAR (700)) ";
	proc_ddl = arg_ddl + "RETURNS TABLE (";

	int i=0, k=0;

    k = params.size();
	for(i=0; (i<k-1); i++)
	{
		arg_ddl = proc_ddl + "\"" + params.elementAt(i) + "\" ";
		proc_ddl = arg_ddl + params_types.elementAt(i) + ", ";
	}

	arg_ddl = proc_ddl + "\"" + params.elementAt(i) + "\" ";
	proc_ddl = arg_ddl + params_types.elementAt(i) + ") ";
	proc_ddl = proc_ddl + "LANGUAGE OLEDB ";

	arg_ddl = proc_ddl + "EXTERNAL NAME " + "'!";
	proc_ddl = arg_ddl + "!";
	// The external name has no table between its '!' marks; the first character of external_name
	// is dropped as before.
	proc_ddl = proc_ddl +  external_name.substring(1, external_name.length());

	try
	{
		createProc = DBMgr.executeDDL(proc_ddl, con);
	}
	catch(SQLException e)
	{
        new MsgBox(f, UdfAssistRes.getString(346), e.getMessage());
	}

	String smp_proc = "SELECT * FROM TABLE(" + temp_udf_name;
	// The CAST gives the parameter marker a type so the function call resolves to the VARCHAR(700)
	// signature.
	smp_proc = smp_proc + "(CAST(? AS VARCHAR(700))" ;
	smp_proc = smp_proc + ")";

	smp_proc = smp_proc + ") AS T ";
	smp_proc = smp_proc + "FETCH FIRST 25 ROWS ONLY";
	try
	{
		PreparedStatement ps = con.prepareStatement(smp_proc);
		// request is bound as a parameter value, so quotes inside it need no escaping in the SQL
		// text.
		ps.setString(1, request);
		ResultSet rs = ps.executeQuery();
		ResultSetMetaData rsm = rs.getMetaData();
		int columns = rsm.getColumnCount();

		for (int j = 1 ; j <= columns ; j++ )
		{
			cols.addElement(rsm.getColumnName(j));
		}

		while (rs.next())
		{
			Vector row = new Vector();
			for (int cl = 1 ; cl <= columns ; cl++)
			{
				String ctype = rsm.getColumnTypeName(cl);
				// Only BLOB and DBCLOB columns get a placeholder here; CLOB values are read with
				// getString.
				if (ctype.trim().equalsIgnoreCase("BLOB"))
					row.addElement("BLOB type");
				else if (ctype.trim().equalsIgnoreCase("DBCLOB"))
					row.addElement("DBCLOB type");
				else
					row.addElement(rs.getString(cl));
			}
			rows.addElement(row);
		}

		ps.close();
		new MsgBox(f, UdfAssistRes.getString(346), rows, cols);

	}
	catch(SQLException e)
	{

        new MsgBox(f, UdfAssistRes.getString(346), e.getMessage());
    }

	// try to clean up
	if (createProc)
	{
		// This drop also runs only when the create succeeded, and a failure is reported in a
		// message box.
		String drop_ddl = "DROP FUNCTION " + temp_udf_name;
		try
		{
			DBMgr.executeDDL(drop_ddl, con);
		}
		catch(SQLException e)
		{
		    	new MsgBox(f, UdfAssistRes.getString(346), e.getMessage());
	    }
	}
}
}

package com.ibm.udfassist.oledb;

import com.ibm.udfassist.common.SummaryPage;
import com.ibm.udfassist.common.TargetDbPage;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.common.udf.SQLType;
import com.ibm.udfassist.common.udf.UdfTableColumn;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.tools.CfgWinAdapter;
import com.ibm.udfassist.util.MsgBox;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * OLE DB wizard. 
 */
public class OledbWizard extends UdfAssist
{
   private static final String copyright =
      "Licensed Materials - Property of IBM\n" +
      "(c) Copyright IBM Corp. 1995, 2004. All Rights Reserved.\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   private static boolean        setCreateView     = false;
   /**
    * Upper bound for the lengths written by getExtraFields.
    */
   private static final int      CAP_SIZE          = 32768;  // 32k

   //-----------------------------------------------------------------------

   protected NamePage            pgName;
   protected TargetDbPage        pgTargetDb;
   protected ProviderPage        pgProvider;
   protected DataPage            pgData;
   protected ColumnsPage         pgColumns;
   protected MappingsPage        pgMapping;
   protected OptionsPage         pgOptions;
   protected SummaryPage         pgSummary;

   protected boolean             hasTables;
   protected boolean             hasColumns;

   protected boolean             providerConnected;

   //-----------------------------------------------------------------------

   protected boolean             displayMessage                = true;
   protected boolean             userProvideCon                = false ;
   protected boolean             viewWasCreated                = false ;
   protected boolean             finishClicked                 = false ;
   protected boolean             quoteNeeded                   = false ;

   protected int                 returnCode                    = -1;

   protected Connection          targetConnection              = null;
                 
   protected String              returnMessage                 = "";

   protected Connection          con;

   protected JFrame              parentFrame;

   protected UdfAssistImgs       images;

   //-----------------------------------------------------------------------

   /**
    * Constructor.
    *
    * @param  parentFrame   Parent frame.
    * @param  title         Window title.
    * @param  modal         <code>true</code> to make dialog behave as modal
    */

   public OledbWizard(JFrame parentFrame, String title, boolean modal)
   {
      super(parentFrame,title,modal);
      hasColumns = false;
      hasTables = false;
      userProvideCon = false;
      quoteNeeded = false;
 
      this.parentFrame = parentFrame;

      images = new UdfAssistImgs();

      pgName = new NamePage(this);
      pgTargetDb = new TargetDbPage(this,false);
      pgProvider = new ProviderPage(parentFrame,this);
      pgData = new DataPage(parentFrame, this);
      pgColumns = new ColumnsPage(this);
      pgMapping = new MappingsPage(this,thisParent);
      pgOptions = new OptionsPage(this);
      pgSummary = new SummaryPage(this,thisParent,
         UdfAssistRes.getString(449));

      addPage(pgName);
      addPage(pgTargetDb);
      addPage(pgProvider);
      addPage(pgData);
      addPage(pgColumns);
      addPage(pgMapping);
      addPage(pgOptions);
      addPage(pgSummary);
      // setCreateView is static, so a call to setViewFlag affects every wizard built afterwards,
      // not only this one.
      if (setCreateView)
         pgOptions.setCreateView();

  
      // Close Dialog on window close

      addWindowListener(new CfgWinAdapter());

      // Shown last, once all pages and the window listener are in place.
      showCentered();
   }    // ------- end constructor --------

   /**
    * Constructor that takes a dispalyMessage field. The message will be
    * displayed (or not) when the wizard completes.
    *
    * @param  parentFrame   Parent frame.
    * @param  title         Window title.
    * @param  modal         <code>true</code> to make dialog behave as modal
    * @param  displayMessage   To display return message
    */

   public OledbWizard(JFrame parentFrame, String title, boolean modal, boolean displayMessage)
   {
      super(parentFrame,title,modal);
      hasColumns = false;
      hasTables = false;
      userProvideCon = false;
      quoteNeeded = false;
      this.displayMessage = displayMessage;
 
      this.parentFrame = parentFrame;

      images = new UdfAssistImgs();

      pgName = new NamePage(this);
      pgTargetDb = new TargetDbPage(this,false);
      pgProvider = new ProviderPage(parentFrame,this);
      pgData = new DataPage(parentFrame, this);
      pgColumns = new ColumnsPage(this);
      pgMapping = new MappingsPage(this,thisParent);
      pgOptions = new OptionsPage(this);
      pgSummary = new SummaryPage(this,thisParent,
         UdfAssistRes.getString(449));

      addPage(pgName);
      addPage(pgTargetDb);
      addPage(pgProvider);
      addPage(pgData);
      addPage(pgColumns);
      addPage(pgMapping);
      addPage(pgOptions);
      addPage(pgSummary);
      if (setCreateView)
         pgOptions.setCreateView();

  
      // Close Dialog on window close

      addWindowListener(new CfgWinAdapter());

      showCentered();
   }    // ------- end constructor --------

   /**
    * Constructor that takes a database connection to a target database and a boolean dispalyMessage field. 
    * If the connection is null or not open, the wizard will proceed as if no connection was given.
    * If the connection if not null and open, the databse page will be skipped in the wizard. 
    * Additionally, the message will be displayed (or not) when the wizard completes.
    *
    * @param  parentFrame       Parent frame.
    * @param  title             Window title.
    * @param  modal             <code>true</code> to make dialog behave as modal
    * @param  targetConnection  Target database connection
    * @param  displayMessage   To display return message
    */

   public OledbWizard(JFrame parentFrame, String title, boolean modal, Connection targetConnection, boolean displayMessage)
   {
      super(parentFrame,title,modal);
      boolean connection = true;
      // The connection counts as usable only if it is non-null and open. If isClosed throws, the
      // flag stays true and the connection is treated as provided.
      try{
     		if(targetConnection == null)
     			connection = false;
     		else if(targetConnection.isClosed())
      			connection = false;}
      	catch(SQLException sqle)
      	{}
      
      hasColumns = false;
      hasTables = false;
      // Assumed provided until the check above fails, and reset to false below in that case.
      userProvideCon = true;
      this.displayMessage = displayMessage;
      this.targetConnection = targetConnection;
 
      this.parentFrame = parentFrame;

      images = new UdfAssistImgs();

      pgName = new NamePage(this);
      // With a usable connection, pgTargetDb stays null and no database page is added. Callers
      // must check isConnectionProvided before using it, as getSummaryOptTblData does.
      if(!connection)
      {
      			pgTargetDb = new TargetDbPage(this,false);
      			userProvideCon = false;
      }
      pgProvider = new ProviderPage(parentFrame,this);
      pgData = new DataPage(parentFrame, this);
      pgColumns = new ColumnsPage(this);
      pgMapping = new MappingsPage(this,thisParent);
      pgOptions = new OptionsPage(this);
      pgSummary = new SummaryPage(this,thisParent,
         UdfAssistRes.getString(449));

      // Pages appear in the wizard in the order they are added.
      addPage(pgName);
      if(!connection)
      			addPage(pgTargetDb);
      addPage(pgProvider);
      addPage(pgData);
      addPage(pgColumns);
      addPage(pgMapping);
      addPage(pgOptions);
      addPage(pgSummary);
      if (setCreateView)
         pgOptions.setCreateView();

  
      // Close Dialog on window close

      addWindowListener(new CfgWinAdapter());

      showCentered();
   }    // ------- end constructor --------

   /**
    * Sets the wizard size, with a larger minimum on AIX, Solaris and Linux.
    *
    * @param dim          Preferred dimension.
    * @param screenDim    Screen dimensions.
    *
    */

   protected void adjustSize(Dimension dim, Dimension screenDim) {
      // Minimums are raised first and then clipped to the screen, so the screen size wins. A
      // 700x450 preference on Linux becomes 800x600, but on a 640x480 screen it becomes 640x480.
      String os = System.getProperty("os.name");
      if ( os.equalsIgnoreCase("AIX") || os.equalsIgnoreCase("Solaris") ||
           os.equalsIgnoreCase("Linux") ) {
         dim.width = Math.max(dim.width, 800);
         dim.height = Math.max(dim.height, 600);
      } else {
         dim.width = Math.max(dim.width, 750);
         dim.height = Math.max(dim.height, 500);
      }

      dim.width = Math.min(dim.width, screenDim.width);
      dim.height = Math.min(dim.height, screenDim.height);

      super.setSize(dim);
   }


   /**
    * DDL is by default not deterministic, can be overwritten to deterministic in subclass.
    * @return false - by default
    */
 
   public boolean isDeterministic() {
	return false;   
   }
   
   /**
    * Indicates if the provider has supporting tables.
    *
    * @return Boolean, <code>true</code> if the tables exist.
    */

   public boolean getProviderHasTables()
   {
      return hasTables;
   }

  /**
    * Indicates if the provider has supporting columns.
    *
    * @return Boolean, <code>true</code> if the columns exist.
    */

   public boolean getProviderHasColumns()
   {
      return hasColumns;
   }


   /**
    * Return default UDF name.
    *
    * @return name
    */

   public String getDefaultUdfName()
   {
      return "OLEDBFunction";
   }

   /**
    * Return default UDF table name.
    *
    * @return name
    */

   public String getDefaultUdfTableName()
   {
      return "OLEDBFunctionTable";
   }
   
   
   /**
    * Return default UDF view name.
    *
    * @return name
    */

   public String getDefaultUdfViewName()
   {
      return "OLEDBFunctionView";
   }

   /**
    * Check for UDFs with the same name as the one being created. This
    * wizard does not look them up and always returns <code>true</code>.
    *
    * @param con    Connection for retreiving UDFs
    * @param name   Name of UDF to look for.
    * @return <code>true</code> always.
    */

   public boolean checkForUdfs(Connection con, StringBuffer name)
   {
      return true;
   }

   protected boolean done() {
      // Must be set before OledbInfo runs. Otherwise getReturnCode below discards any code set
      // while it runs and reports -1.
      finishClicked = true;
      new OledbInfo (
         pgName,
         pgTargetDb,
         pgProvider,
         pgData,
         pgColumns,
         pgMapping,
         pgOptions,
         pgSummary,
         this);

     // getReturnCode clears finishClicked, so it is set again here. The wizard finishes only when
     // the return code is 0.
     if (getReturnCode()== OleDBWizardMgr.SUCCESS) {
        finishClicked = true;
	return true;
     } else {
	return false;
     }

  } // ----------- end done ---------------

   /**
    * Return data from the summary page
    *
    * @return Vector of data
    */

   public Vector getSummaryOptTblData()
   {
      Vector top = new Vector();

      top.addElement (pgName.getSummaryData());
			// Summary order is name, then target database (only when no connection was supplied),
			// provider wizard entries if present, data page, and options.
			if(!isConnectionProvided())
      			top.addElement(pgTargetDb.getSummaryData());
      if (pgProvider.csWizard != null) addAll(top,pgProvider.csWizard.getSummaryData());
      top.addElement(pgData.getSummaryData());
      addAll(top,pgOptions.getSummaryData());
      return top;
   }

   /**
    * Return data for the grid of mappings on the summary page. Each row
    * is a 3-element vector of Strings: Column Name, Column Type, and
    * Column DDL Type (in this order).
    *
    * @return Vector of vector of Strings.
    */

   public Vector getSummaryColTblData()
   {
      return pgMapping.getSummaryData();
   }

   /**
    * Return headings for the grid of mappings on the summary page. The
    * result is simply an array of 3 Strings.
    *
    * @return A String array of headings.
    */

   public String[] getSummaryColTblHeadings()
   {
      String[] cols =
      {
         /* column heading */  UdfAssistRes.getString(364),
         /* datatype */        UdfAssistRes.getString(365),
         /* db2 type */        UdfAssistRes.getString(366),
      };

      return cols;
   }

   /**
    * Return the DDL for the current setup. Overwrites the method in the
    * UdfAssist class.
    * @return the UDF DDL
    */

   public String getDDL()
   {
      return showSQL();
   }

   /**
    * Return the drop DDL for the function, or an empty string if the
    * drop option is not selected.
    *
    * @return the Drop Statement
    */

   public String getDropDDL()
   {
      // Returns an empty string when the drop option is off. The parameter list written here has
      // to match the signature of the function being dropped.
      StringBuffer f = new StringBuffer("");
      if(pgName.isDropBox()){
          f.append("DROP FUNCTION ");
          f.append(getUDFName());
          f.append("(");
          if (ProviderPage.isDTSProvider()) f.append(" VARCHAR (255) ");
          else if (!pgData.isOptTableSelected()) f.append(" VARCHAR (700) ");
          f.append(")");
      }
      return f.toString();
   }

   /**
    * Return the create function DDL for the current setup.
    *
    * @return the Create Function  Statement
    */

   public String getUdfDDL()
   {
      String s;
      String t;
      int l;
      
      // These three signatures must match showSQL, getParameterList, and the arguments passed in
      // createViewDDL and insertTableDDL.
      if (ProviderPage.isDTSProvider()) {
        s = "CREATE FUNCTION " + pgName.getUDFName() + " (cmd VARCHAR(255)) ";
      }
      else if (pgData.isOptTableSelected()){ 
       s = "CREATE FUNCTION " + pgName.getUDFName() + " () ";
     } else {
         s = "CREATE FUNCTION " + pgName.getUDFName() + "(cmd VARCHAR (700)) ";
      }
      s = s + "RETURNS TABLE (";
      

      Vector info = pgMapping.getSummaryData();
      l = info.size();
      // Every row but the last ends with a comma. The last row is handled below so no trailing
      // comma is left. With no mappings the result is "RETURNS TABLE ()".
      for (int i=0; i < l-1; i++)
      {
         Vector v = (Vector)info.elementAt(i);
         String name = (String)v.elementAt(0);
         StringBuffer qName = new StringBuffer(name);

         // Column names are double-quoted with their case kept, unlike createTableDDL, which
         // uppercases them through addQuotes.
         qName.insert(0, '\"');
         qName.insert(qName.length(), '\"');
         
         name = qName.toString();
         String dt   = (String)v.elementAt(2);
         s = s + name + " " + dt + ", ";
      }

      if (l > 0)
      {
         Vector v = (Vector)info.elementAt(l-1);
         String name = (String)v.elementAt(0);
         StringBuffer qName = new StringBuffer(name);

         qName.insert(0, '\"');
         qName.insert(qName.length(), '\"');
         
         name = qName.toString();
         String dt   = (String)v.elementAt(2);
         s = s + name + " " + dt;
      }

      s = s + ") " +   "LANGUAGE OLEDB ";
      // EXTERNAL NAME has the form '!table!connection'. A selected table ORDERS that needs quoting
      // gives '!"ORDERS"!' followed by the connection string. The DTS provider and the query case
      // leave the table part empty, giving '!!'.
      s = s + "EXTERNAL NAME '!";
      if (pgData.isOptTableSelected()) {
          if (ProviderPage.isDTSProvider()) {
             t = s + "!";
          }
          else if (getQuoteNeeded())
      		t = s+ "\"" + pgData.getSelectedTable() +  "\"!";
      	  else
      		t = s+  pgData.getSelectedTable() +  "!";
      		}
      	else
      	{
      		t = s + "!";
      	}
      	s = t + pgProvider.getConString() + "' ";
     return s;
   }


   //-----
   // public methods to this class
   //-----

   /**
    * Set a database connection to the target database
    */
   
   public void setTargetConnection(Connection con)
   {
   			targetConnection = con;
   }

   /**
    * Return database connection to the target database
    */
   
   public Connection getTargetConnection()
   {
   			return targetConnection;
   }

   
   /**
    * Return an icon pictureBox.
    *
    * @param <code>i</code> index of image
    */

   public ImageIcon getImage(int i)
   {
       return UdfAssistImgs.getImage(i);
   }


   /**
    * Connects to the target database.
    *
    * @return database connection.
    */

   public Connection connectToTargetDB()
   {
      JFrame f = (JFrame)getParentFrame();
      String databaseName = pgTargetDb.getDatabaseName();
      /* Build the db2 URL */
      String url = "jdbc:db2:" + databaseName;
      String user = pgTargetDb.getUser();
      String password = pgTargetDb.getPassword();
      con = null;
      // On any failure a message box is shown and null is returned. The target connection is
      // replaced only on success.
      try {
         con = DBMgr.connectToDB(url, user, password);
         setTargetConnection(con);
      } catch (SQLException e) {
		new MsgBox(f, UdfAssistRes.getString(213),
	            UdfAssistRes.getString(198));
      } catch (Exception e) {
		new MsgBox(f, UdfAssistRes.getString(213),
	            UdfAssistRes.getString(198));
      }
      return con;
   }

   /**
    * Connects to the OLEDB provider.
    *
    * @param conString   OLEDB connection String.
    *
    * @return true 	if can connect to the provider
    */

   public boolean connectToProvider(String conString)
   {
   			// Cleared first so an earlier successful test does not persist if this one fails or
   			// throws.
   			providerConnected = false;

   			providerConnected = OledbInfo.testOLEDBConnection(this, conString, targetConnection);

   			if(!providerConnected){
			new MsgBox(parentFrame, UdfAssistRes.getString(213),
				UdfAssistRes.getString(199));}
   			return providerConnected;
      
   }    // ------- end connectToProvider() --------
   
   /**
    * Sets flag for indicating if the provider has supporting tables. 
    *
    * @param hasTables    Boolean, <code>true</code> if the tables do exist.
    */

   public void setProviderHasTables(boolean hasTables)
   {
      this.hasTables = hasTables;

   }

   /**
    * Sets flag for indicating if the providor has supporting columns.
    *
    * @param hasColumns    Boolean, <code>true</code> if the columns do exist.
    */

   public void setProviderHasColumns(boolean hasColumns)
   {
      this.hasColumns = hasColumns;

   }
   
   
   /**
    * Returns if the OLEDB provider can be connected to.
    *
    * @return indication
    */

   public boolean isProviderConnected()
   {
      return providerConnected;
   }


   // ======================================================================
   // addAll
   // ----------------------------------------------------------------------
   /**
    * Adds all the elements of one vector onto the end of another.
    *
    * @param Accum    The vector onto which the elements are added.
    * @param V        The vector whose elements are to be added onto the
    *                 accumulator.
    * @return Vector  The result of the add.
    */

   protected Vector addAll(Vector Accum, Vector V)
   {
      // Elements are appended in order onto Accum itself, which is also returned. V must not be
      // null.
      for (int i = 0; i < V.size(); ++i)
         Accum.addElement(V.elementAt(i));
      return Accum;
   }

   // ----------------------------------------------------------------------
   // showSQL
   // ----------------------------------------------------------------------
   /**
    * Handles the creation of the DDL for the main function.
    *
    * @return Return the DDL output
    */

   public String showSQL()
   {

			int l;
		  String t;
      String s;
      
      // This builds the same statement as getUdfDDL, laid out with line breaks. It is followed by
      // the optional comment, view and table statements, each block separated by a dashed line.
      if (ProviderPage.isDTSProvider()) {           	
      	s = "CREATE FUNCTION " + pgName.getUDFName() + " (cmd VARCHAR(255))\n";
      }
    
      else if (pgData.isOptTableSelected()){
      s = "CREATE FUNCTION " + pgName.getUDFName() + " ()\n";      
      }
      else {
         s = "CREATE FUNCTION " + pgName.getUDFName() + "(cmd VARCHAR (700)) ";
   		}
   		s = s + "RETURNS TABLE (";
 
      Vector info = pgMapping.getSummaryData();
      
      l = info.size();
      for (int i=0; i < l-1; i++)
      {
         Vector v = (Vector)info.elementAt(i);
         String name = (String)v.elementAt(0);
         StringBuffer qName = new StringBuffer(name);

         qName.insert(0, '\"');
         qName.insert(qName.length(), '\"');
         
         name = qName.toString();
         String dt   = (String)v.elementAt(2);
         s = s + name + " " + dt + ", ";
      }

      if (l > 0)
      {
         Vector v = (Vector)info.elementAt(l-1);
         
         String name = (String)v.elementAt(0);
         StringBuffer qName = new StringBuffer(name);

         qName.insert(0, '\"');
         qName.insert(qName.length(), '\"');
         
         name = qName.toString();

         String dt   = (String)v.elementAt(2);
         s = s + name + " " + dt;
      }

      s = s + ")\n" +   "LANGUAGE OLEDB\n";
      s = s + "EXTERNAL NAME '!";
      if (pgData.isOptTableSelected()) {
          if (ProviderPage.isDTSProvider()) {
             t = s + "!";
          }
          else if (getQuoteNeeded())
      		t = s+ "\"" + pgData.getSelectedTable() +  "\"!";
      	  else
      		t = s+  pgData.getSelectedTable() +  "!";
      		}
      	else
      	{
      		t = s + "!";
      	}
      	s = t + pgProvider.getConString() + "' " + "\n";
      // A COMMENT statement is added only when its text is non-empty.
      if (!pgName.getComment().equals(""))
         s = s + "\n\n" + commentUdfDDL();

      if (pgOptions.shouldCreateView())
      {
         s = s + "\n----------\n" + createViewDDL();
         if (!pgOptions.getViewComment().equals(""))
            s = s + "\n\n" + commentViewDDL();
      }

      if (pgOptions.shouldCreateTable())
      {
         // The table is created and then filled from the function, so the INSERT has to follow the
         // CREATE.
         s = s + "\n----------\n" + createTableDDL() + "\n\n" +  insertTableDDL();
         if (!pgOptions.getTableComment().equals(""))
            s = s + "\n\n" + commentTableDDL();
      }
      
      return s;
   }

   // ======================================================================
   // createViewDDL
   // ----------------------------------------------------------------------
   /**
    * Handles the creation of the DDL for the view.
    *
    * @return Return the DDL.
    */

   public String createViewDDL()
   {
      String s;
      if (pgData.isOptTableSelected()){
      // The view passes arguments that match the function's signature. DTS passes a SELECT over
      // the chosen table, a selected table passes none, and a query passes the query text as a
      // string literal, its quotes doubled.
      if (ProviderPage.isDTSProvider()) {  
      	s = "CREATE VIEW " + pgOptions.getViewName() + "\n";
      	s = s + "AS (SELECT * FROM TABLE( " + pgName.getUDFName()+   " ('SELECT * FROM " +
            pgData.getSelectedTable() + "')) AS T)"+ " ";              		
      }
      else{
      
      s = "CREATE VIEW " + pgOptions.getViewName() + "\n";
      s = s + "AS (SELECT * FROM TABLE( " + pgName.getUDFName();
      s = s + " () ) AS T)"+ " ";
      }
      
      }     
      else {
      	s = "CREATE VIEW " + pgOptions.getViewName() + "\n";
      	s = s + "AS (SELECT * FROM TABLE( " + pgName.getUDFName()+   " ('" +
           pgData.getQuery().replace("'", "''") + "')) AS T)"+ " "; 
      }
      return s;
   }

   // ======================================================================
   // createTableDDL
   // ----------------------------------------------------------------------
   /**
    * Handles the creation of the DDL for the table.
    *
    * @return Return the DDL.
    */

   public String createTableDDL()
   {
      String s;

      s = "CREATE TABLE " + pgOptions.getTableName() + "(";

      Vector info = pgMapping.getSummaryData();
      int l = info.size();
      // Column names are quoted and uppercased, so Name becomes "NAME". Every row but the last
      // ends with a comma and newline, and the last row closes the column list.
      for (int i=0; i < l-1; i++)
      {
         Vector v = (Vector)info.elementAt(i);
         String name = (String)v.elementAt(0);

			name = addQuotes(name);

         String dt   = (String)v.elementAt(2);
         s = s + name + " " + dt + ",\n";
      }

      if (l > 0)
      {
         Vector v = (Vector)info.elementAt(l-1);
         String name = (String)v.elementAt(0);
			name = addQuotes(name);
         String dt   = (String)v.elementAt(2);
         s = s + name + " " + dt + ")\n";
      }
      return s;
   }

   // ======================================================================
   // insertTableDDL
   // ----------------------------------------------------------------------
   /**
    * Handles the creation of the DDL that fills the table.
    *
    * @return Return the DDL.
    */

   public String insertTableDDL()
   {
      String s;
      
      s = "INSERT INTO " + pgOptions.getTableName() + "\n";
      s = s + "SELECT * FROM TABLE(" + pgName.getUDFName();
      // Argument forms match the function signature, as in createViewDDL.
      if (pgData.isOptTableSelected()) {
      	if (ProviderPage.isDTSProvider()) {
      		s = s + "('SELECT * FROM " + pgData.getSelectedTable() + "')) AS T";
      	}     		
		else 
      		s = s + "()) AS T";
      }
      else
        s = s + "('" + pgData.getQuery().replace("'", "''") + "')) AS T";
      return s;
   }

   // ======================================================================
   // commentUdfDDL
   // ----------------------------------------------------------------------
   /**
    * Handles the creation of the comment on the UDF DDL.
    *
    * @return Return the DDL.
    */

   public String commentUdfDDL()
   {
      String s;

      s = "COMMENT ON FUNCTION " + pgName.getUDFName() + "\n";
      String d = pgName.getComment();
      StringBuffer sb = new StringBuffer();
      int l = d.length();
      // Each single quote is doubled so the comment stays one SQL string literal: It's becomes
      // 'It''s'.
      for (int i = 0; i < l; ++i)
      {
         if (d.charAt(i) == '\'')
         {
            sb.append('\'') ;
            sb.append('\'') ;
         }
         else
            sb.append(d.charAt(i));
      }
      s = s + "IS '" + sb.toString() + "'";
      return s;
   }

   // ======================================================================
   // commentViewDDL
   // ----------------------------------------------------------------------
   /**
    * Handles the creation of the comment on the view DDL.
    *
    * @return Return the DDL.
    */

   public String commentViewDDL()
   {
      String s;

      // A view comment is issued as COMMENT ON TABLE.
      s = "COMMENT ON TABLE " + pgOptions.getViewName() + "\n";
      String d = pgOptions.getViewComment();
      StringBuffer sb = new StringBuffer();
      int l = d.length();
      for (int i = 0; i < l; ++i)
      {
         if (d.charAt(i) == '\'')
         {
            sb.append('\'') ;
            sb.append('\'') ;
         }
         else
            sb.append(d.charAt(i));
      }
      s = s + "IS '" + sb.toString() + "'";
      return s;
   }

   // ======================================================================
   // commentTableDDL
   // ----------------------------------------------------------------------
   /**
    * Handles the creation of the comment on the Table DDL.
    *
    * @return Return the DDL.
    */

   public String commentTableDDL()
   {
      String s;

      s = "COMMENT ON TABLE " + pgOptions.getTableName() + "\n";
      String d = pgOptions.getTableComment();
      StringBuffer sb = new StringBuffer();
      int l = d.length();
      for (int i = 0; i < l; ++i)
      {
         if (d.charAt(i) == '\'')
         {
            sb.append('\'') ;
            sb.append('\'') ;
         }
         else
            sb.append(d.charAt(i));
      }
      s = s + "IS '" + sb.toString() + "'";
      return s;
   }

   // ======================================================================
   // getExtraFields
   // ----------------------------------------------------------------------
   /**
    * Builds the length/scale suffix for a column datatype.
    *
    * @param type  datatype of the column.
    * @param row   Columns vectors returned in the table
    * @return Return the extra fields.
    */

   public String getExtraFields(String type, Vector row)
   {
      String extra = "";
      int len = 0;
      int scale = 0;
      if (type.equals("VARCHAR") || type.equals("CLOB") ||  type.equals("BLOB") ||
          type.equals("GRAPHIC") || type.equals("VARGRAPHIC") || type.equals("DBCLOB"))
      {
         // For these types element 2 holds the length text, which must be blank or an integer,
         // since Integer.parseInt throws on anything else. Lengths over CAP_SIZE are capped:
         // "40000" gives "(32768", while "100" is copied as is.
         String lenText = ((String)row.elementAt(2)).trim();
         if  (!lenText.equals("") && Integer.parseInt(lenText) > CAP_SIZE)
            extra = extra + "(" + Integer.toString(CAP_SIZE);
         else
            extra = extra + "(" + row.elementAt(2);
         // A blank length defaults to 8, so with an empty element 3 the suffix is "(8)".
         if (((String)row.elementAt(2)).trim().equals(""))
            extra = extra + "8";
         // A non-empty element 3 is written inside the parentheses, right after the length.
         if (!((String) row.elementAt(3)).equals(""))
            extra = extra + row.elementAt(3) + ")";
         else
            extra = extra + ")";
      }
      else if (type.equals("CHAR"))
      {
         // CHAR lengths are not capped. A blank length also gives "(8)".
         extra = extra + "(" + row.elementAt(2);
         if (((String)row.elementAt(2)).trim().equals(""))
            extra = extra + "8)";
         else
            extra = extra + ")";
      }
      else if (type.equals("DECIMAL")   || type.equals("DEC"))
      {
         // Elements 4 and 5 hold precision and scale. If parsing fails, a value parsed before the
         // failure is kept and the other stays 0.
         try
    				{
    						len = Integer.parseInt((String)row.elementAt(4));
    						scale = Integer.parseInt((String)row.elementAt(5));
    				}
    				catch(NumberFormatException nfe)
    				{
    				}

         // Precision is kept at least 1 and scale never above it: "0" and "3" give "(1,1)", while
         // "10" and "2" give "(10,2)".
         if (len < 1)
            len = 1;
         if (scale > len)
            scale = len;
         extra = extra + "(" + Integer.toString(len) + ",";
         extra = extra + Integer.toString(scale) + ")";
      }

      // Element 6 must be exactly "true" to add FOR BIT DATA. This also applies to LONG VARCHAR,
      // which gets no length suffix above.
      if ((type.equals("CHAR") || type.equals("VARCHAR") || type.equals("LONG VARCHAR"))
          && (((String)row.elementAt(6)).equals("true")))
      {
         extra = extra + " FOR BIT DATA";
      }
      return extra;
   }
   
   /**
    * Controller method to set Flag if view should be created
    */
   public static void setViewFlag(boolean shouldCreateView)
   {
   			// Static, so the flag is read by every wizard constructed after this call.
   			setCreateView = shouldCreateView;
   }
   
   
   /**
    * Returns the help panel id; always 0 for this wizard.
    */

   public int getHelpPanelID()
   {
      return 0;
   }
   
   
   /**
    * returns return code message
    * @return returnMessage 
    */
   
   public String getReturnMessage()
   {
      return returnMessage;
   }
   
   /**
    * sets returnMessage
    * @param m     string to set 
    */
   
   public void setReturnMessage(String m)
   {
   			returnMessage = m;
   }
   
   /**
    * resets returnMessage
    */
   
   public void resetMessage()
   {
      returnMessage = "";
   }
   
   public boolean shouldDisplayMessage()
   {
      return displayMessage;
   }

   	/**
   	 * 
   	 * @return view name
   	 */

   public String getViewName(){
 		// Returns an empty name until setViewWasCreated(true) has been called.
 		if(isViewCreated())
 			return pgOptions.getViewName();
 		else
 			return "";
   } 

	/**
    * returns UDF name
    *
    * @return the udf name
    */

   public String getUDFName()
   {
      return pgName.getUDFName();
   }

   /**
    * comment on UDF 
    *
    * @return the udf comment
    */

   public String getUDFComment()
   {
   			return pgName.getComment();
   }
   
   /**
    * returns return code
    */
   protected int getReturnCode()
   {
      // Returns -1 unless done() set finishClicked before this call. The flag is cleared here, so
      // a second call without another done() also gives -1, and a code set by setReturnCode is
      // reported only on the first read.
      if(!finishClicked)
      {
      			setReturnCode(OleDBWizardMgr.CANCEL);
      }
      finishClicked = false;
      
      return returnCode;
   }
   
   
/**
 * sets return code to the specified value
 */
    public void setReturnCode( int r)
    {
      returnCode = r;
    }
    
    public boolean isConnectionProvided()
    {
      // False when the constructor fell back to showing the database page.
      return userProvideCon;
    }
    
    
   /**
   *
   * @return Target database name
   */
   public String getTargetDatabaseName()
	{
	   return pgTargetDb.getDatabaseName();
	}
   
   /**
	 * @return true if the view was created
	 */  
			
	public boolean isViewCreated()
	{
      return viewWasCreated;
	}
	
	
   public void setViewWasCreated(boolean viewWasCreated)
   {
      this.viewWasCreated = viewWasCreated;
	}
	
	 /**
    * Sets flag for indicating if the selected table name needs to be qouted 
    *
    * @param quoteNeeded table name needs to be qouted
    */

   public void setQuoteNeeded(boolean quoteNeeded)
   {
      this.quoteNeeded = quoteNeeded;
   }

   /**
    * Indicates if the selected table name needs to be qouted 
    *
    * @return Boolean, <code>true</code> qouted where needed
    */

   public boolean getQuoteNeeded()
   {
      return quoteNeeded;
   }
   
  
   /**
    * adds quotes to the given name
    *
    * @param name.
    * @return added quoted name.
    */

   protected String addQuotes(String name) {
			   // Quotes are added before uppercasing, so the result is the uppercased name between
			   // double quotes.
			   StringBuffer qName = new StringBuffer(name);

 			   qName.insert(0, '\"');
			   qName.insert(qName.length(), '\"');

			   return  qName.toString().toUpperCase();
   }
   
   
	// ======================================================================
   // getColumnWithLength
   // ----------------------------------------------------------------------
   /**
    * Create UDF table column with length. 
    *
    * @param columnName    name of column.
    * @param definition    column definition.
    * @param typeName      sql type name of column.
    * 
    * @return column - column definition.
    */

	public UdfTableColumn getColumnWithLength(String columnName, String definition, String typeName) {
	        // Takes the text between the first '(' and the first ')', so both must be present, or
	        // substring throws StringIndexOutOfBoundsException. "VARCHAR(20) FOR BIT DATA" gives
	        // length "20" with for-bit-data set.
	        String length = definition.substring(definition.indexOf('(') + 1, definition.indexOf(')'));
			boolean isForBitData = definition.endsWith("FOR BIT DATA");         
			SQLType type = new SQLType (typeName);
			type.size(length);
			type.setForBitData(isForBitData);
			return new UdfTableColumn(columnName,type);
	} 
	
	
   // ======================================================================
   // getColumnWithScale
   // ----------------------------------------------------------------------
   /**
    * Create UDF table column with scale. 
    *
    * @param columnName    name of column.
    * @param definition    column definition.
    * @param typeName      sql type name of column.
    * 
    * @return column - column definition.
    */

	public UdfTableColumn getColumnWithScale(String columnName, String definition, String typeName) {
	        // Expects the form "TYPE(p,s)" with the comma before the ')'. "DECIMAL(10,2)" gives
	        // precision "10" and scale "2".
	        int start_p_paren = definition.indexOf('(');
	        int start_s_paren = definition.indexOf(',');
	        int end_s_paren = definition.indexOf(')');

	        String precision = definition.substring(start_p_paren + 1, start_s_paren);
	        String scale = definition.substring(start_s_paren + 1, end_s_paren);
	        SQLType type = new SQLType (typeName);
	        type.precision(precision);
	        type.scale(scale);
			return new UdfTableColumn(columnName,type);
	} 
	
	
	
	// ======================================================================
	// getUDFReturnTable
	// ----------------------------------------------------------------------
	 /**
	  * Returns the getUDFReturnTable Vector
	  */

		public Vector getUDFReturnTable() {
			Vector returnTable = new Vector();                           
			UdfTableColumn column = null;                        
			StringBuffer type = new StringBuffer();      
			StringBuffer columnName = new StringBuffer();                 
			                                                
			Vector info = pgMapping.getSummaryData(); 

			// Each mapping row holds the column name at element 0 and the DDL type text at element
			// 2. The two buffers are reused and cleared for every row.
			for (int i = 0; i < info.size(); i++) {         
				Vector columnTypes = (Vector) info.elementAt(i);         
				type.setLength(0);                           
				columnName.setLength(0);                        
				type.append(columnTypes.elementAt(2)); 
				columnName.append(columnTypes.elementAt(0)); 
				// VARGRAPHIC and DBCLOB do not start with GRAPHIC or CLOB, so each type reaches
				// its own branch. Types without length or scale, such as LONG VARCHAR, go to the
				// plain SQLType branch.
				if (type.toString().startsWith("VARCHAR")) {
					column = getColumnWithLength(columnName.toString(), type.toString(), "VARCHAR"); 
				}
				else if (type.toString().startsWith("CHAR")) {
					column = getColumnWithLength(columnName.toString(), type.toString(), "CHAR");
				}   
				else if (type.toString().startsWith("BLOB")) {
					column = getColumnWithLength(columnName.toString(), type.toString(), "BLOB");
				} 
				else if (type.toString().startsWith("CLOB")) {
					column = getColumnWithLength(columnName.toString(), type.toString(), "CLOB");
				} 
				else if (type.toString().startsWith("DBCLOB")) {
					column = getColumnWithLength(columnName.toString(), type.toString(), "DBCLOB");
				} 
				else if (type.toString().startsWith("GRAPHIC")) {
					column = getColumnWithLength(columnName.toString(), type.toString(), "GRAPHIC");
				}
				else if (type.toString().startsWith("VARGRAPHIC")) {
					column = getColumnWithLength(columnName.toString(), type.toString(), "VARGRAPHIC");
				}
				else if (type.toString().startsWith("DECIMAL")) {
					column = getColumnWithScale(columnName.toString(), type.toString(), "DECIMAL");
				} 
				else {
					SQLType sqlType = new SQLType(type.toString());
					column = new UdfTableColumn(columnName.toString(), sqlType);
				}                            
				returnTable.addElement(column);		
			}        
			return returnTable;
		}
		
		// ======================================================================
		// getParameterList
		// ----------------------------------------------------------------------
		 /**
		  * Returns the Parameter List Vector
		  */

		public Vector getParameterList() {
			Vector parmList = null;                                
			SQLType sqlType = null;  
			// Parameters mirror the CREATE FUNCTION signature. DTS takes cmd VARCHAR(255), a query
			// takes cmd VARCHAR(700), and a selected table takes none, in which case null is
			// returned rather than an empty Vector.
			if (ProviderPage.isDTSProvider()) {  
				sqlType = new SQLType("VARCHAR", "255"); 
				parmList = new Vector(1);
				parmList.add(new UdfTableColumn("cmd",sqlType));
			} else if (!pgData.isOptTableSelected()) {
				sqlType = new SQLType("VARCHAR", "700"); 
				parmList = new Vector(1);
				parmList.add(new UdfTableColumn("cmd",sqlType));
			}
			return parmList;
		}
}

package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.smartx.support.SmartTableModel;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.tools.CfgWinAdapter;

import java.awt.Dimension;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class OledbCSWizard extends UdfAssist
{
    private static final String copyright = 
    "Licensed Materials - Property of IBM\n" +
    "(c) Copyright IBM Corp. 1995, 2004. All Rights Reserved.\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    //Pages for Wizard
    protected CSProvidersPage pgProviders;
    protected CSConnectionPage pgConnection;
    protected CSOptionsPage pgOptions;
    //Connection the wizard was given
    protected Connection targetConnection;
    protected Hashtable details; //Keeps track of details
    protected JFrame thisParent;
    protected String connectionString;
    protected String tempConnectionString;
    protected String dataSource = "";
    protected String initialCatalog = "";
    protected String location = "";
    protected String description;
    protected UdfAssistImgs images; //Class holding UdfAssist images
    protected String providerType = "";

    //Provider type constants
    public static final int JET = 1;
    public static final int ODBC = 2;
    public static final int OLAP = 3;
    public static final int DTS = 4;
    public static final int ORACLE = 5;
    public static final int SQLSERVER = 6;
    public static final int SIMPLE = 7;
    public static final int OTHER = 8;


    //Provider Strings
    public static final String PROVIDER_SQLSERVER = "SQLOLEDB";
    public static final String PROVIDER_DB2 = "IBMDADB2";
    public static final String PROVIDER_MSDS = "MSDataShape";
    public static final String PROVIDER_DIRECTORY = "ADsDSOObject";
    public static final String PROVIDER_MSPROJECT = "Microsoft.Project.OLEDB.9.0";
    public static final String PROVIDER_OLAP = "MSOLAP";
    public static final String PROVIDER_INTERNET = "MSDAIPP.DSO";
    public static final String PROVIDER_ODBC = "MSDASQL";
    public static final String PROVIDER_DTS = "DTSPackageDSO";
    public static final String PROVIDER_JET351 = "Microsoft.Jet.OLEDB.3.51";
    public static final String PROVIDER_JET40 = "Microsoft.Jet.OLEDB.4.0";
    public static final String PROVIDER_SIMPLE = "MSDAOSP";
    public static final String PROVIDER_ORACLE = "MSDAORA";
    public static final String PROVIDER_INDEX = "MSIDXS";

    public OledbCSWizard(JFrame parent, String title, boolean modal, Connection targetConnection)
    {
        super(parent, title, modal);

        thisParent = parent;
        this.targetConnection = targetConnection;
        images = new UdfAssistImgs();

        details = new Hashtable(50);

        // createConString reads both the connection and options pages, so they are built here
        // before the wizard can finish.
        pgProviders = new CSProvidersPage(this, thisParent);
        pgConnection = new CSConnectionPage(this);

        pgOptions = new CSOptionsPage(this, thisParent); 

        //Add all the pages for the wizard
        addPage(pgProviders);
        addPage(pgConnection);
        addPage(pgOptions);

        //Set the initial size and the window listener
        setSize(new Dimension(730, 480));
        addWindowListener(new CfgWinAdapter());

        //Show the wizard
        showCentered();
    }

    /**
     * Adjust the size of the wizard dialog to at least 740x450,
     * but no larger than the given maximum size.
     */
    protected void adjustSize(Dimension size, Dimension maxSize)
    {
        // Minimums are applied before the maximum, so a maximum smaller than 740x450 wins.
        // Example: 600x500 within a 1024x768 maximum becomes 740x500.
        size.width = Math.max(size.width, 740);
        size.height = Math.max(size.height, 450);
        size.width = Math.min(size.width, maxSize.width);
        size.height = Math.min(size.height, maxSize.height);
        super.setSize(size);
    }

    /**
     * Required extended method of UdfAssist.
     */
    public boolean checkForUdfs(Connection connection, StringBuffer msg)
    { return true; }

    /**
     * Required implemented method of UdfAssist.
     */
    public String getDDL()
    { return ""; }

    /**
     * Required implemented method of UdfAssist.
     * Get summary table column headings.
     */
    public String[] getSummaryColTblHeadings()
    { return null; }

    /**
     * Required implemented method of UdfAssist.
     * Get summary table column data.
     */
    public Vector getSummaryColTblData()
    { return null; }

    /**
     * Required implemented method of UdfAssist.
     * Get summary table option data.
     */
    public Vector getSummaryOptTblData()
    { return null; }

    /**
     * Add parameter detail, of any hashed object type, into this wizard.
     */
    public void putDetail(Object index, Object newObject)
    { details.put(index, newObject); }

    /**
     * Get parameter detail, given an index, or return given default detail,
     * in case this parameter was previously not entered.
     */
    public Object getDetail(Object index, Object defaultObject)
    {
        // Hashtable holds no null values, so null here means the index was never stored.
        Object returnObject = details.get(index);
        if (returnObject == null)
        { return defaultObject; }
        return returnObject;
    }

    /**
     * Get parameter detail.  This returns a Object, not necessarily a String.
     */
    public Object getDetail(Object index)
    { return details.get(index); }

    /**
     * Return the provider type string of this wizard.
     */
    public String getProviderType()
    { return providerType; }

    /**
     * Set the provider type of this wizard.
     */
    public void setProviderType(String type)
    { this.providerType = type; }

    /**
     * Returns one of the ImageIcon icons from UdfAssistImgs
     */
    public ImageIcon getImage(int index)
    { return images.getImage(index); }

    /**
     * Return the connection to be used for deploying this UDF call and wizard in general.
     */
    public Connection getTargetConnection()
    { return targetConnection; }

    /**
     * Finish the wizard by building the connection string.
     */
    protected boolean done()
    {
        createConString(true);
        return true;
    }

/**
 * Build the connection string from the option table and the connection page.
 * @param main true to store it as the connection string, false as the temporary one
 */
public void createConString(boolean main)
{
    boolean needsSource = true;
    boolean needsUserId = true;
    boolean needsPassword = true;
    boolean needsLocation = true;
    boolean needsCatalog = true;
    String fromTable = "";    
    // Every pair, including Provider, ends with "; ". Example: provider MSDASQL, no required keys
    // in the option table, ODBC source dsn1, user u and password p give "Provider=MSDASQL; Data
    // Source=dsn1; User ID=u; Password=p; ".
    StringBuffer keyValPairs = new StringBuffer("Provider=" + getProviderType() + "; ");

    SmartTableModel tablePropTable = pgOptions.getTableProperties();
    Vector initialValsCopy =
        (Vector)pgOptions.getInitProps().clone();
    int endOfTable = tablePropTable.getRowCount();

    for (int i = 0; i < endOfTable; i++) 
    {
        // Keys match case-insensitively and are written back as spelled in the table. A required
        // key found here is not added again from the connection page below.
        String keyInTable = (String)tablePropTable.getValueAt(i, 0);  
        if (keyInTable.equalsIgnoreCase("Data Source")) 
        {   
            needsSource = false;
            keyValPairs.append(keyInTable + "=");
            initialValsCopy.removeElementAt(0);
            fromTable = (String)tablePropTable.getValueAt(i, 1); 
            if (fromTable != null) { fromTable = fromTable.trim(); }             
            keyValPairs.append(fromTable + "; ");            
            // dataSource is remembered for the summary table.
            dataSource = fromTable;       
        }                 
        else if (keyInTable.equalsIgnoreCase("Initial Catalog")) 
        {             
            needsCatalog = false;            
            keyValPairs.append(keyInTable + "=");
            initialValsCopy.removeElementAt(0); //remove initial value           
            fromTable = (String)tablePropTable.getValueAt(i, 1);
            if (fromTable != null) { fromTable = fromTable.trim(); }             
            keyValPairs.append(fromTable + "; ");
        }              
        else if (keyInTable.equalsIgnoreCase("Location")) 
        {
            needsLocation = false;            
            keyValPairs.append(keyInTable + "=");
            initialValsCopy.removeElementAt(0); //remove initial value           
            fromTable = (String)tablePropTable.getValueAt(i, 1);
            if (fromTable != null) { fromTable = fromTable.trim(); }             
            keyValPairs.append(fromTable + "; ");
        }                 
        else if (keyInTable.equalsIgnoreCase("User ID")) 
        {
            needsUserId = false;
            keyValPairs.append(keyInTable + "=");
            initialValsCopy.removeElementAt(0);                       
            fromTable = (String)tablePropTable.getValueAt(i, 1);
            if (fromTable != null) { fromTable = fromTable.trim(); }             
            keyValPairs.append(fromTable + "; ");
        }              
        else if (keyInTable.equalsIgnoreCase("Password")) 
        {
            needsPassword = false;
            keyValPairs.append(keyInTable + "=");
            initialValsCopy.removeElementAt(0);                       
            fromTable = (String)tablePropTable.getValueAt(i, 1);
            if (fromTable != null) { fromTable = fromTable.trim(); }             
            keyValPairs.append(fromTable + "; ");
        } 
        else  //non-required key
        {
            String nextVal = (String)initialValsCopy.elementAt(0);
            String currentKeyVal = (String)tablePropTable.getValueAt(i, 1);
            currentKeyVal = currentKeyVal.trim();

            // Optional properties are written only when their trimmed value differs from the
            // initial value at the same position, so unchanged defaults stay out of the string.
            initialValsCopy.removeElementAt(0);
            //Append the property only if its value differs from the initial one
            if (!(nextVal.equals(currentKeyVal)))
            {
                keyValPairs.append(keyInTable + "=");
                fromTable = ((String)tablePropTable.getValueAt(i, 1));
                if (fromTable != null) { fromTable = fromTable.trim(); }                
                keyValPairs.append(fromTable + "; "); 
            }            
        }             
    } //end for 
    /* If the table has no Data Source, take it from the connection page.
     */
    if (needsSource)
    {
    	keyValPairs.append("Data Source=");

        // Provider comparisons here are exact and case-sensitive, unlike getProviderNumber. Any
        // provider not listed, including MSDAOSP, takes its source from the Simple provider field.
        if (providerType.equals(PROVIDER_JET351) ||
            providerType.equals(PROVIDER_JET40))
        { dataSource = pgConnection.getJetDataSource(); }  
        else if ((providerType.equals(PROVIDER_ODBC)))      
        { dataSource = pgConnection.getOdbcDataSource(); }  
        else if ((providerType.equals(PROVIDER_OLAP)))      
        { dataSource = pgConnection.getOlapDataSource(); }
        else if ((providerType.equals(PROVIDER_DTS)))      
        { dataSource = pgConnection.getDtsDataSource(); }
        else if ((providerType.equals(PROVIDER_ORACLE)))      
        { dataSource = pgConnection.getOracleDataSource(); }
        else if ((providerType.equals(PROVIDER_SQLSERVER)))      
        { dataSource = pgConnection.getSqlServer(); }
	    else //The default is for a Simple Provider
	    { dataSource = pgConnection.getSimpleDataSource(); }

	    keyValPairs.append(dataSource + "; ");
    }
    if (needsCatalog) //only for SQL server
    {
	    if ((providerType.equals(PROVIDER_SQLSERVER)))
	    { 
            initialCatalog = pgConnection.getSqlDatabase();
            keyValPairs.append("Initial Catalog=" + initialCatalog + "; "); 
	    }   
    }
    // Integrated Security is added whenever the SQL Server default option is set. This does not
    // suppress the User ID and Password pairs added below.
    if ((providerType.equals(PROVIDER_SQLSERVER)) && (pgConnection.getDefault()))
    {
        keyValPairs.append("Integrated Security=SSPI; "); 
    }
    if (needsLocation)
    {
	    if ((providerType.equals(PROVIDER_OLAP)))
	    { 
            location = pgConnection.getOlapLocation();
            keyValPairs.append("Location=" + location + "; "); 
	    }    
    }
    // DTS and Simple providers get no User ID or Password pair from the connection page.
    if (needsUserId && !(getProviderType().equals(PROVIDER_DTS)) && !(getProviderType().equals(PROVIDER_SIMPLE)))
     { keyValPairs.append("User ID=" + pgConnection.getUser() + "; "); }

    if (needsPassword && !(getProviderType().equals(PROVIDER_DTS)) && !(getProviderType().equals(PROVIDER_SIMPLE)))
     { keyValPairs.append("Password=" + pgConnection.getPassword() + "; "); }

    // done() stores the final string here. The false path keeps a separate temporary string, so
    // building it does not replace the final one.
    if (main)
    { connectionString = keyValPairs.toString(); }
    else
    { tempConnectionString = keyValPairs.toString(); }
}
    /**
     * Get the connect string
     */
    public String getConnectString()
    { return connectionString; }

    public String getTempConnectString()
    { return tempConnectionString; }

    /**
     * Get the data for the summary table.
     * @return Vector of vectors containing data in format [attribute, value].
     */
    public Vector getSummaryData()
    {
        Vector featureInfo = new Vector(2); //vector to hold information to be returned

        Vector currentVector = new Vector(2);
        currentVector.addElement(UdfAssistRes.getString(331));
        currentVector.addElement(getProviderType());
        featureInfo.addElement(currentVector);

        currentVector = new Vector(2);        
        currentVector.addElement(UdfAssistRes.getString(448));
        // dataSource is only set by createConString, so it stays empty until a connection string
        // has been built.
        currentVector.addElement(dataSource);
        featureInfo.addElement(currentVector);

        return featureInfo;
    }

    /**
     * Set the description and pass it to the connection page.
     */
    public void setDesc(String desc)
    { description = desc;
		pgConnection.setDescription(desc);
		repaint(); }

    /**
     * Get the description.
     */
    public String getDesc()
    { return description; }

    /**
     * Get the Provider Type String enumeration.
     * @param providerType name of the provider
     */
    public int getProviderNumber(String providerType)
    {
        int number = 0;

        // Matching is case-insensitive. Both Jet versions map to JET and any unknown name maps to
        // OTHER, so 0 is never returned.
        if ((providerType.equalsIgnoreCase(PROVIDER_JET351)) ||
            (providerType.equalsIgnoreCase(PROVIDER_JET40)))
        { number = JET; }
        else if ((providerType.equalsIgnoreCase(PROVIDER_ODBC)))      
        { number = ODBC; }
        else if ((providerType.equalsIgnoreCase(PROVIDER_OLAP)))      
        { number = OLAP; }
        else if ((providerType.equalsIgnoreCase(PROVIDER_DTS)))      
        { number = DTS; }
        else if ((providerType.equalsIgnoreCase(PROVIDER_ORACLE)))      
        { number = ORACLE; }
        else if ((providerType.equalsIgnoreCase(PROVIDER_SQLSERVER)))
        { number = SQLSERVER; }
	    else if ((providerType.equalsIgnoreCase(PROVIDER_SIMPLE)))
	    { number = SIMPLE; }
	    else   
	    { number = OTHER; }
        return number;
    }
    public int getHelpPanelID( )
    {
        return 0;
    }
}

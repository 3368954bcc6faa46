package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.db2.tools.common.smartx.support.SmartTableModel;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Last page of the connection string wizard: the properties the string carries, filled from
 * the connection page each time the page is shown, and editable. Data Source, Initial Catalog,
 * Location, User ID and Password are always written; the other rows only when changed.
 */
public class CSOptionsPage extends SmartGuidePage
{
    protected OledbCSWizard wizard;

    //Components
    protected SmartTableModel tbmProps;
    protected SmartTable tblProps;

    /** The value each row was filled with, in row order. */
    protected Vector initProps = new Vector();

    public CSOptionsPage(OledbCSWizard wizard, JFrame parent)
    {
        super(wizard);
        this.wizard = wizard;

        wizard.setUpPage(this, 446, 447, UdfAssistImgs.OLEDB_CON_OPTIONS);

        String[] head = { UdfAssistRes.getString(1), UdfAssistRes.getString(2) };
        tbmProps = new SmartTableModel(head);
        tblProps = new SmartTable(parent, tbmProps, head, "=20 *", false);
        tblProps.setColumnsEditable("1");
        ((SmartField)tblProps.getEditingComponent(1)).setRequired(false);
        tblProps.putClientProperty("UAKey", "UAKEY_OLEDB_CON_OPTIONS");

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(3, 7, 7, 7));
        panel.add(tblProps.getScrollPane(), BorderLayout.CENTER);
        setClient(panel);

        setPageComplete(true);
    }

    /**
     * Fills the rows for the chosen provider with the values of the connection page.
     */
    public void pageSelected()
    {
        CSConnectionPage con = wizard.pgConnection;
        String provider = wizard.getProviderType();
        tblProps.stopCellEditing();
        tbmProps.clear();
        initProps.removeAllElements();

        String source;
        switch (wizard.getProviderNumber(provider))
        {
            case OledbCSWizard.JET: source = con.getJetDataSource(); break;
            case OledbCSWizard.ODBC: source = con.getOdbcDataSource(); break;
            case OledbCSWizard.OLAP: source = con.getOlapDataSource(); break;
            case OledbCSWizard.DTS: source = con.getDtsDataSource(); break;
            case OledbCSWizard.ORACLE: source = con.getOracleDataSource(); break;
            case OledbCSWizard.SQLSERVER: source = con.getSqlServer(); break;
            default: source = con.getSimpleDataSource();
        }
        addProperty("Data Source", source);
        if (provider.equals(OledbCSWizard.PROVIDER_SQLSERVER))
            addProperty("Initial Catalog", con.getSqlDatabase());
        if (provider.equals(OledbCSWizard.PROVIDER_OLAP))
            addProperty("Location", con.getOlapLocation());
        if (!provider.equals(OledbCSWizard.PROVIDER_DTS) && !provider.equals(OledbCSWizard.PROVIDER_SIMPLE))
        {
            addProperty("User ID", con.getUser());
            addProperty("Password", con.getPassword());
        }
        if (provider.equals(OledbCSWizard.PROVIDER_SQLSERVER))
            addProperty("Integrated Security", con.getDefault() ? "SSPI" : "");
        getSmartGuide().repaint();
    }

    protected void addProperty(String name, String value)
    {
        if (value == null)
            value = "";
        tbmProps.addRow(new Object[] { name, value });
        initProps.addElement(value);
    }

    /**
     * @return the rows [property name, value], with a pending cell edit applied; refilled from
     *         the connection page first when this page is not the one shown
     */
    public SmartTableModel getTableProperties()
    {
        if (!isShowing())
            pageSelected();
        tblProps.stopCellEditing();
        return tbmProps;
    }

    /**
     * @return the value each row was filled with, in row order
     */
    public Vector getInitProps()
    {
        return initProps;
    }
}

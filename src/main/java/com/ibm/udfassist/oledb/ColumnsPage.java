package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.SloshBucket4ButtonsPanel;
import com.ibm.db2.tools.common.SloshBucketDefaultArrayList;
import com.ibm.db2.tools.common.SloshBucketItemsVectorPanel;
import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.util.MsgBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Page on which the columns of the source data that the table function returns are chosen. When
 * the provider cannot list the columns of a table, they are defined by hand.
 */
public class ColumnsPage extends SmartGuidePage implements ActionListener, PropertyChangeListener
{
    protected OledbWizard wizard;

    //Components
    protected SloshBucketDefaultArrayList lstAvailable;
    protected SloshBucketDefaultArrayList lstSelected;
    protected SloshBucket4ButtonsPanel pnlButtons;
    protected JButton btnDefine;

    /** The columns defined by hand, each a row as OledbFieldDefView.getRowData returns it. */
    protected Vector columnFields = new Vector();

    /** Connection string and table or query the lists were filled for. */
    protected String listedFor = null;

    public ColumnsPage(OledbWizard wizard)
    {
        super(wizard);
        this.wizard = wizard;

        wizard.setUpPage(this, 350, 351, UdfAssistImgs.OLEDB_DATA_COLUMN);

        lstAvailable = new SloshBucketDefaultArrayList(UdfAssistRes.getString(352));
        lstSelected = new SloshBucketDefaultArrayList(UdfAssistRes.getString(353));
        lstSelected.putClientProperty("UAKey", "UAKEY_OLEDB_COLUMNS_SELECTED");
        lstSelected.addPropertyChangeListener(this);
        pnlButtons = new SloshBucket4ButtonsPanel(lstAvailable, lstSelected);
        lstAvailable.setPreferredSize(new Dimension(200, 200));
        lstSelected.setPreferredSize(new Dimension(200, 200));
        btnDefine = new JButton(UdfAssistRes.getString(354));
        btnDefine.setMnemonic(UdfAssistRes.getString(355).charAt(0));
        btnDefine.putClientProperty("UAKey", "UAKEY_OLEDB_COLUMNS_DEFINE");
        btnDefine.addActionListener(this);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            1, 1, GridBagConstraints.BOTH, new Insets(3, 7, 3, 3),
                                            GridBagConstraints.NORTHWEST, 1.0, 1.0);
        panel.add(lstAvailable, gbc);
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            1, 1, GridBagConstraints.NONE, new Insets(3, 3, 3, 3),
                                            GridBagConstraints.CENTER, 0.0, 0.0);
        panel.add(pnlButtons, gbc);
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.BOTH, new Insets(3, 3, 3, 7),
                                            GridBagConstraints.NORTHWEST, 1.0, 1.0);
        panel.add(lstSelected, gbc);
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.NONE, new Insets(7, 7, 7, 7),
                                            GridBagConstraints.NORTHEAST, 0.0, 0.0);
        panel.add(btnDefine, gbc);
        setClient(panel);

        setPageComplete(false);
    }

    /**
     * Lists the columns again whenever the connection string, the table or the query changed
     * since the last visit.
     */
    public void pageSelected()
    {
        boolean byTable = wizard.pgData.isOptTableSelected();
        String source = byTable ? wizard.pgData.getSelectedTable() : wizard.pgData.getQuery();
        String now = wizard.pgProvider.getConString() + "\n" + byTable + "\n" + source;
        if (!now.equals(listedFor))
        {
            listedFor = now;
            columnFields.removeAllElements();
            lstSelected.setItems(new Object[0]);
            lstAvailable.setItems(listColumns(byTable, source));
        }
        btnDefine.setEnabled(byTable && !wizard.getProviderHasColumns());
        setPageComplete(lstSelected.getAllItems().length > 0);
        getSmartGuide().repaint();
    }

    /**
     * Reads the column names of the table or query from the provider. A table name that fails
     * is tried again in double quotes, as DataPage does.
     */
    protected Object[] listColumns(boolean byTable, String source)
    {
        Vector names = new Vector();
        if (byTable && !wizard.getProviderHasColumns())
            return names.toArray();

        String conString = wizard.pgProvider.getConString();
        try
        {
            readNames(conString, source, names);
        }
        catch (SQLException e)
        {
            try
            {
                if (!byTable)
                    throw e;
                readNames(conString, "\"" + source + "\"", names);
            }
            catch (SQLException e2)
            {
                new MsgBox((JFrame)wizard.getParentFrame(), UdfAssistRes.getString(350),
                           UdfAssistRes.getString(byTable ? 348 : 349) + "\n\n" + e2.getMessage());
            }
        }
        return names.toArray();
    }

    protected void readNames(String conString, String item, Vector names) throws SQLException
    {
        names.removeAllElements();
        PreparedStatement ps = wizard.getTargetConnection().prepareStatement(
            "SELECT NAME FROM TABLE(OLEDBListColumns(?, ?)) AS T");
        try
        {
            ps.setString(1, conString);
            ps.setString(2, item);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
                names.addElement(rs.getString(1).trim());
        }
        finally
        {
            ps.close();
        }
    }

    /**
     * @return the list of the chosen columns; its items are the column names
     */
    public SloshBucketDefaultArrayList getRightListPanel()
    {
        return lstSelected;
    }

    /**
     * @return the columns defined by hand: rows [name, type, length, unit, precision, scale,
     *         "true"/"false" for bit data]
     */
    public Vector getColumnFields()
    {
        return columnFields;
    }

    /**
     * Drops the columns defined by hand that were moved back out of the chosen list: their
     * definitions and their entries in the available list.
     */
    public void removeAddedColumns()
    {
        Vector selected = new Vector(Arrays.asList(lstSelected.getAllItems()));
        Vector available = new Vector(Arrays.asList(lstAvailable.getAllItems()));
        for (int i = columnFields.size() - 1; i >= 0; i--)
        {
            Object name = ((Vector)columnFields.elementAt(i)).elementAt(0);
            if (!selected.contains(name))
            {
                columnFields.removeElementAt(i);
                available.remove(name);
            }
        }
        lstAvailable.setItems(available.toArray());
    }

    /**
     * Defines a column by hand and adds it to the chosen ones.
     */
    public void actionPerformed(ActionEvent e)
    {
        OledbFieldDefView dlg = new OledbFieldDefView((JFrame)wizard.getParentFrame(), true, new Vector());
        Vector row = dlg.getRowData();
        if (!row.isEmpty())
        {
            columnFields.addElement(row);
            lstSelected.addItems(new Object[] { row.elementAt(0) });
        }
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        if (SloshBucketItemsVectorPanel.ITEMS_PROPERTY.equals(e.getPropertyName()))
        {
            setPageComplete(lstSelected.getAllItems().length > 0);
            getSmartGuide().repaint();
        }
    }
}

package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * First page of the connection string wizard: the OLE DB provider. Choosing one tells the
 * wizard the provider type and the description of the connection page.
 */
public class CSProvidersPage extends SmartGuidePage implements ListSelectionListener
{
    protected static final String[] PROVIDERS = {
        OledbCSWizard.PROVIDER_SQLSERVER, OledbCSWizard.PROVIDER_DB2, OledbCSWizard.PROVIDER_MSDS,
        OledbCSWizard.PROVIDER_DIRECTORY, OledbCSWizard.PROVIDER_MSPROJECT, OledbCSWizard.PROVIDER_OLAP,
        OledbCSWizard.PROVIDER_INTERNET, OledbCSWizard.PROVIDER_ODBC, OledbCSWizard.PROVIDER_DTS,
        OledbCSWizard.PROVIDER_JET351, OledbCSWizard.PROVIDER_JET40, OledbCSWizard.PROVIDER_SIMPLE,
        OledbCSWizard.PROVIDER_ORACLE, OledbCSWizard.PROVIDER_INDEX };

    protected OledbCSWizard wizard;
    protected JFrame parent;

    //Components
    protected JLabel lblProviders;
    protected JList lstProviders;

    public CSProvidersPage(OledbCSWizard wizard, JFrame parent)
    {
        super(wizard);
        this.wizard = wizard;
        this.parent = parent;

        setTitle(UdfAssistRes.getString(388));
        setDescription(UdfAssistRes.getString(389));
        setIconMode(true);
        setIcon(wizard.getImage(UdfAssistImgs.OLEDB_CON_PROVIDER));

        lblProviders = new JLabel(UdfAssistRes.getString(390));
        lstProviders = new JList(PROVIDERS);
        lstProviders.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstProviders.putClientProperty("UAKey", "UAKEY_OLEDB_CON_PROVIDERS");
        lstProviders.addListSelectionListener(this);
        lblProviders.setLabelFor(lstProviders);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 7, 3, 7),
                                            GridBagConstraints.NORTHWEST, 1.0, 0.0);
        panel.add(lblProviders, gbc);
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.BOTH, new Insets(3, 7, 7, 7),
                                            GridBagConstraints.NORTHWEST, 1.0, 1.0);
        panel.add(new JScrollPane(lstProviders), gbc);
        setClient(panel);

        setPageComplete(false);
    }

    public void valueChanged(ListSelectionEvent e)
    {
        String provider = (String)lstProviders.getSelectedValue();
        if (e.getValueIsAdjusting() || provider == null)
            return;
        wizard.setProviderType(provider);
        wizard.setDesc(UdfAssistRes.getString(391, new Object[] { provider }));
        setPageComplete(true);
        getSmartGuide().repaint();
    }
}

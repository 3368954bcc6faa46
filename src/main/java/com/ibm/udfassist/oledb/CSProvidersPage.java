/*
 * Lists the OLE DB providers for single selection; choosing one sets the wizard's provider type
 * and its description, built from resource 391 with the provider name. The page starts incomplete
 * and becomes complete on the first real selection, so the wizard cannot pass this page until a
 * provider has been chosen.
 */
package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagLayout;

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
    /**
     * The list shows these strings in this order and returns them as its values, so the provider
     * type given to the wizard is always one of these constants; CSOptionsPage compares it against
     * them with equals.
     */
    protected static final String[] PROVIDERS = {
        OledbCSWizard.PROVIDER_SQLSERVER, OledbCSWizard.PROVIDER_DB2, OledbCSWizard.PROVIDER_MSDS,
        OledbCSWizard.PROVIDER_DIRECTORY, OledbCSWizard.PROVIDER_MSPROJECT, OledbCSWizard.PROVIDER_OLAP,
        OledbCSWizard.PROVIDER_INTERNET, OledbCSWizard.PROVIDER_ODBC, OledbCSWizard.PROVIDER_DTS,
        OledbCSWizard.PROVIDER_JET351, OledbCSWizard.PROVIDER_JET40, OledbCSWizard.PROVIDER_SIMPLE,
        OledbCSWizard.PROVIDER_ORACLE, OledbCSWizard.PROVIDER_INDEX };

    protected OledbCSWizard wizard;

    //Components
    protected JLabel lblProviders;
    protected JList lstProviders;

    public CSProvidersPage(OledbCSWizard wizard, JFrame parent)
    {
        super(wizard);
        this.wizard = wizard;

        wizard.setUpPage(this, 388, 389, UdfAssistImgs.OLEDB_CON_PROVIDER);

        lblProviders = new JLabel(UdfAssistRes.getString(390));
        lstProviders = new JList(PROVIDERS);
        lstProviders.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstProviders.putClientProperty("UAKey", "UAKEY_OLEDB_CON_PROVIDERS");
        lstProviders.addListSelectionListener(this);
        lblProviders.setLabelFor(lstProviders);

        JPanel panel = new JPanel(new GridBagLayout());
        UdfAssist.place(panel, lblProviders, 0, 7, 1.0, 0.0);
        UdfAssist.place(panel, new JScrollPane(lstProviders), 0, 7, 1.0, 1.0);
        setClient(panel);

        // Only valueChanged marks the page complete.
        setPageComplete(false);
    }

    public void valueChanged(ListSelectionEvent e)
    {
        String provider = (String)lstProviders.getSelectedValue();
        // Events fired while the selection is still changing are skipped, and so is a cleared
        // selection, which leaves the last chosen provider and the complete state in place.
        if (e.getValueIsAdjusting() || provider == null)
            return;
        wizard.setProviderType(provider);
        wizard.setDesc(UdfAssistRes.getString(391, new Object[] { provider }));
        setPageComplete(true);
        // The whole guide is repainted so that the new description and the completion state are
        // redrawn.
        getSmartGuide().repaint();
    }
}

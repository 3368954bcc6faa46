package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Page that takes the OLE DB connection string of the source data, typed or built with the
 * connection string wizard.
 */
public class ProviderPage extends SmartGuidePage implements ActionListener, DocumentListener
{
    /** Whether the current string names the DTS provider; static, since callers ask the class. */
    protected static boolean dtsProvider = false;

    protected OledbWizard wizard;
    protected JFrame parentFrame;

    //Components
    protected JLabel lblConString;
    protected SmartField txtConString;
    protected JButton btnBuild;

    /** The connection string wizard that built the string; null until one has, and once the text differs. */
    OledbCSWizard csWizard;

    public ProviderPage(JFrame parentFrame, OledbWizard wizard)
    {
        super(wizard);
        this.wizard = wizard;
        this.parentFrame = parentFrame;
        dtsProvider = false;

        wizard.setUpPage(this, 332, 333, UdfAssistImgs.OLEDB_PROVIDER);

        lblConString = new JLabel(UdfAssistRes.getString(334));
        lblConString.setDisplayedMnemonic(UdfAssistRes.getString(335).charAt(0));
        txtConString = new SmartField();
        txtConString.setRequired(true);
        txtConString.putClientProperty("UAKey", "UAKEY_OLEDB_PROVIDER_STRING");
        txtConString.getDocument().addDocumentListener(this);
        lblConString.setLabelFor(txtConString);
        btnBuild = new JButton(UdfAssistRes.getString(336));
        btnBuild.setMnemonic(UdfAssistRes.getString(337).charAt(0));
        btnBuild.putClientProperty("UAKey", "UAKEY_OLEDB_PROVIDER_BUILD");
        btnBuild.addActionListener(this);

        JPanel panel = new JPanel(new GridBagLayout());
        UdfAssist.place(panel, lblConString, 1, 7, 0.0, 0.0);
        UdfAssist.place(panel, txtConString, 0, 3, 1.0, 0.0);
        GridBagConstraints gbc = new GridBagConstraints();
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.NONE, new Insets(7, 7, 7, 7),
                                            GridBagConstraints.NORTHEAST, 0.0, 1.0);
        panel.add(btnBuild, gbc);
        setClient(panel);

        setPageComplete(false);
    }

    /**
     * @return the connection string as typed or built, trimmed and without added quotes
     */
    public String getConString()
    {
        return txtConString.getText().trim();
    }

    /**
     * @return true when the current connection string names the DTS package provider
     */
    public static boolean isDTSProvider()
    {
        return dtsProvider;
    }

    public void pageSelected()
    {
        setPageComplete(!getConString().equals(""));
        getSmartGuide().repaint();
    }

    /**
     * Runs the connection string wizard; the string it builds replaces the one in the field.
     */
    public void actionPerformed(ActionEvent e)
    {
        OledbCSWizard w = new OledbCSWizard(parentFrame, UdfAssistRes.getString(387), true,
                                            wizard.getTargetConnection());
        if (w.getConnectString() != null)
        {
            txtConString.setText(w.getConnectString().trim());
            csWizard = w;
        }
    }

    public void insertUpdate(DocumentEvent e)
    { stringChanged(); }

    public void removeUpdate(DocumentEvent e)
    { stringChanged(); }

    public void changedUpdate(DocumentEvent e)
    { stringChanged(); }

    protected void stringChanged()
    {
        dtsProvider = false;
        if (csWizard != null && !getConString().equals(csWizard.getConnectString().trim()))
            csWizard = null;
        StringTokenizer st = new StringTokenizer(getConString(), ";");
        while (st.hasMoreTokens())
        {
            String pair = st.nextToken();
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).replace('\'', ' ').trim().equalsIgnoreCase("Provider"))
                dtsProvider = pair.substring(eq + 1).replace('\'', ' ').trim()
                                  .equalsIgnoreCase(OledbCSWizard.PROVIDER_DTS);
        }
        setPageComplete(!getConString().equals(""));
        getSmartGuide().repaint();
    }
}

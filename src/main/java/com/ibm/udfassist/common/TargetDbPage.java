package com.ibm.udfassist.common;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.SmartPassword;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Asks for the database in which the functions are created, with the user ID and password to
 * connect with. With collectOnly true the wizard only reads the values (it connects at build
 * time); with false the wizard connects, through UdfAssist.connectToTargetDB(), when the user
 * leaves the page.
 */
public class TargetDbPage extends SmartGuidePage implements DocumentListener {

    protected UdfAssist wizard;
    protected boolean collectOnly;
    protected SmartField txtDatabase;
    protected SmartField txtUser;
    protected SmartPassword txtPassword;
    /** Database, user and password of the last connection made on leaving the page. */
    protected String connected;

    public TargetDbPage(UdfAssist wizard, boolean collectOnly) {
        super(wizard);
        this.wizard = wizard;
        this.collectOnly = collectOnly;
        setTitle(UdfAssistRes.getString(202));
        setDescription(UdfAssistRes.getString(203));
        setIconMode(true);
        setIcon(wizard.getImage(UdfAssistImgs.UDF_TARGET_DB));

        txtDatabase = new SmartField();
        txtDatabase.setRequired(true);
        txtDatabase.getDocument().addDocumentListener(this);
        txtUser = new SmartField();
        txtPassword = new SmartPassword();

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        addField(panel, gbc, 204, 205, txtDatabase);
        addField(panel, gbc, 206, 207, txtUser);
        addField(panel, gbc, 208, 209, txtPassword);
        AssistManager.setGridBagConstraints(gbc, 0, GridBagConstraints.RELATIVE, 2, 1,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                GridBagConstraints.NORTHWEST, 1.0, 1.0);
        panel.add(new JPanel(), gbc);
        setClient(panel);
        setPageComplete(false);

        if (!collectOnly) {
            // CardLayout hides the page when the guide turns to another one.
            addComponentListener(new ComponentAdapter() {
                public void componentHidden(ComponentEvent e) {
                    String now = getDatabaseName() + '\n' + getUser() + '\n' + getPassword();
                    if (!getDatabaseName().equals("") && !now.equals(connected)
                            && TargetDbPage.this.wizard.connectToTargetDB() != null) {
                        connected = now;
                    }
                }
            });
        }
    }

    protected void addField(JPanel panel, GridBagConstraints gbc, int label, int mnemonic,
                            JComponent field) {
        JLabel lbl = new JLabel(UdfAssistRes.getString(label));
        lbl.setDisplayedMnemonic(UdfAssistRes.getString(mnemonic).charAt(0));
        lbl.setLabelFor(field);
        AssistManager.setGridBagConstraints(gbc, 0, GridBagConstraints.RELATIVE, 1, 1,
                GridBagConstraints.HORIZONTAL, new Insets(3, 7, 3, 3),
                GridBagConstraints.NORTHWEST, 0.0, 0.0);
        panel.add(lbl, gbc);
        AssistManager.setGridBagConstraints(gbc, 1, GridBagConstraints.RELATIVE, 1, 1,
                GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 7),
                GridBagConstraints.NORTHWEST, 1.0, 0.0);
        panel.add(field, gbc);
    }

    public String getDatabaseName() {
        return txtDatabase.getText().trim();
    }

    public String getUser() {
        return txtUser.getText().trim();
    }

    public String getPassword() {
        return new String(txtPassword.getPassword()).trim();
    }

    /** @return one summary row [label, database name] */
    public Vector getSummaryData() {
        Vector row = new Vector(2);
        row.addElement(UdfAssistRes.getString(202));
        row.addElement(getDatabaseName());
        return row;
    }

    public void pageSelected() {
        checkComplete();
    }

    protected void checkComplete() {
        setPageComplete(!getDatabaseName().equals(""));
        getSmartGuide().repaint();
    }

    public void insertUpdate(DocumentEvent e) {
        checkComplete();
    }

    public void removeUpdate(DocumentEvent e) {
        checkComplete();
    }

    public void changedUpdate(DocumentEvent e) {
        checkComplete();
    }
}

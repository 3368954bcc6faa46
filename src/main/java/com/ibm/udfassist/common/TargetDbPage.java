package com.ibm.udfassist.common;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.SmartPassword;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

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
    protected SmartField txtDatabase;
    protected SmartField txtUser;
    protected SmartPassword txtPassword;
    /** Database, user and password of the last connection made on leaving the page. */
    protected String connected;

    public TargetDbPage(UdfAssist wizard, boolean collectOnly) {
        super(wizard);
        this.wizard = wizard;
        wizard.setUpPage(this, 202, 203, UdfAssistImgs.UDF_TARGET_DB);

        txtDatabase = new SmartField();
        txtDatabase.setRequired(true);
        txtDatabase.getDocument().addDocumentListener(this);
        txtUser = new SmartField();
        txtPassword = new SmartPassword();

        JPanel panel = new JPanel(new GridBagLayout());
        UdfAssist.place(panel, UdfAssist.label(204, 205, txtDatabase), 1, 7, 0.0, 0.0);
        UdfAssist.place(panel, txtDatabase, 0, 3, 1.0, 0.0);
        UdfAssist.place(panel, UdfAssist.label(206, 207, txtUser), 1, 7, 0.0, 0.0);
        UdfAssist.place(panel, txtUser, 0, 3, 1.0, 0.0);
        UdfAssist.place(panel, UdfAssist.label(208, 209, txtPassword), 1, 7, 0.0, 0.0);
        UdfAssist.place(panel, txtPassword, 0, 3, 1.0, 0.0);
        UdfAssist.place(panel, new JPanel(), 0, 0, 1.0, 1.0);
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

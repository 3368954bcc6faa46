/*
 * Collects names and comments for the receive and read functions and the drop-first choice.
 * enableFields enables each name and comment pair only when the select page has that function
 * checked, and checkComplete then validates only the enabled name fields. The constructor ends in
 * finishLayout, which runs update and so reads wizard.selectPage; that page must be set on the
 * wizard before this one is built.
 */
package com.ibm.udfassist.mq;

import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.support.SmartConstraints;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Names and comments of the chosen functions, and whether functions of the same names are
 * dropped first.
 */
public class MQNamePage extends MQPage {

    protected SmartField txtReceiveName = nameField("MQReceiveFunction");
    protected SmartField txtReceiveCmt = new SmartField();
    protected SmartField txtReadName = nameField("MQReadFunction");
    protected SmartField txtReadCmt = new SmartField();
    protected JCheckBox chkDelete = new JCheckBox(UdfAssistRes.getString(31));
    /**
     * Labels in the order they are added: receive name, receive comment, read name, read comment;
     * enableFields relies on this order.
     */
    protected JLabel[] labels = new JLabel[4];

    public MQNamePage(MQWizard wizard) {
        super(wizard, 24, 25, UdfAssistImgs.MQ_UDF_NAME);
        labels[0] = addField(26, txtReceiveName, 0);
        labels[1] = addField(28, txtReceiveCmt, 0);
        labels[2] = addField(29, txtReadName, 0);
        labels[3] = addField(30, txtReadCmt, 0);
        addRow(chkDelete, 0);
        finishLayout();
    }

    /** A required field for a function or view name of at most 128 characters. */
    static SmartField nameField(String text) {
        // Shared by this page and MQOptionsPage: the text argument is the initial value, the
        // constraint caps the length at 128 characters, and the field is marked required.
        SmartConstraints constraint = new SmartConstraints(true, 20);
        constraint.setMaxLengthConstraint(128);
        SmartField field = new SmartField(constraint, text);
        field.setRequired(true);
        return field;
    }

    protected void enableFields() {
        boolean receive = wizard.selectPage.isReceiveSelected();
        boolean read = wizard.selectPage.isReadSelected();
        txtReceiveName.setEnabled(receive);
        txtReceiveCmt.setEnabled(receive);
        labels[0].setEnabled(receive);
        labels[1].setEnabled(receive);
        txtReadName.setEnabled(read);
        txtReadCmt.setEnabled(read);
        labels[2].setEnabled(read);
        labels[3].setEnabled(read);
    }

    protected boolean checkComplete() {
        // A disabled name never blocks completion: with receive unchecked, its name may be empty
        // or invalid and the page is still complete if the read name is valid.
        return !(txtReceiveName.isEnabled() && !txtReceiveName.isValueValid())
            && !(txtReadName.isEnabled() && !txtReadName.isValueValid());
    }

    public String getReceiveName() {
        return txtReceiveName.getText().trim();
    }

    public String getReceiveComment() {
        return txtReceiveCmt.getText().trim();
    }

    public String getReadName() {
        return txtReadName.getText().trim();
    }

    public String getReadComment() {
        return txtReadCmt.getText().trim();
    }

    public boolean isDeletePrevious() {
        return chkDelete.isSelected();
    }

    protected Vector getSummaryData() {
        Vector rows = new Vector();
        if (wizard.selectPage.isReceiveSelected())
            addSummaryRow(rows, 26, getReceiveName());
        if (wizard.selectPage.isReadSelected())
            addSummaryRow(rows, 29, getReadName());
        // The drop-first row is always present, worded from resource 160 or 161; comments never
        // appear in the summary.
        addSummaryRow(rows, 31, UdfAssistRes.getString(isDeletePrevious() ? 160 : 161));
        return rows;
    }
}

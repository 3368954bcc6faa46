/*
 * Collects where the functions read messages from and whether to cap the rows returned. Choosing
 * the named option enables the service point and policy fields, and checking the limit box enables
 * the limit field. checkComplete then needs a non-blank service point for a named source and a
 * limit above zero when limiting.
 */
package com.ibm.udfassist.mq;

import com.ibm.db2.tools.common.ComponentGroup;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * The queue the functions read: the default service point and policy, or a named service point
 * with an optional policy; and an optional limit on the number of messages returned.
 */
public class MQSourcePage extends MQPage {

    protected JRadioButton optDefault = new JRadioButton(UdfAssistRes.getString(36), true);
    protected JRadioButton optNamed = new JRadioButton(UdfAssistRes.getString(37));
    protected SmartField txtService = new SmartField();
    protected SmartField txtPolicy = new SmartField();
    protected JCheckBox chkLimit = new JCheckBox(UdfAssistRes.getString(40));
    /**
     * Starts at 100 and is read only once the limit box is checked.
     */
    protected SmartField txtLimit = new SmartField("100");
    protected JLabel lblService;
    protected JLabel lblPolicy;
    protected JLabel lblLimit;

    public MQSourcePage(MQWizard wizard) {
        super(wizard, 34, 35, UdfAssistImgs.MQ_SRC_MQ);
        ComponentGroup group = new ComponentGroup();
        group.add(optDefault);
        group.add(optNamed);
        txtService.setRequired(true);
        // The policy stays optional, so only the service point and limit are marked required.
        txtPolicy.setRequired(false);
        txtLimit.setRequired(true);
        addRow(optDefault, 0);
        addRow(optNamed, 0);
        lblService = addField(38, txtService, 20);
        lblPolicy = addField(39, txtPolicy, 20);
        addRow(chkLimit, 0);
        lblLimit = addField(41, txtLimit, 20);
        finishLayout();
    }

    protected void enableFields() {
        boolean named = optNamed.isSelected();
        txtService.setEnabled(named);
        txtPolicy.setEnabled(named);
        lblService.setEnabled(named);
        lblPolicy.setEnabled(named);
        txtLimit.setEnabled(chkLimit.isSelected());
        lblLimit.setEnabled(chkLimit.isSelected());
    }

    protected boolean checkComplete() {
        // The default source needs no service point, and an unchecked limit is not read; a checked
        // limit of "abc", "-5" or "0" leaves the page incomplete.
        return (isDefaultSource() || !getServicePoint().equals(""))
            && (!isLimitSelected() || getLimit() > 0);
    }

    public boolean isDefaultSource() {
        return optDefault.isSelected();
    }

    public String getServicePoint() {
        return txtService.getText().trim();
    }

    public String getPolicy() {
        return txtPolicy.getText().trim();
    }

    public boolean isLimitSelected() {
        return chkLimit.isSelected();
    }

    /** @return the row limit, or 0 when it is not a positive number */
    public int getLimit() {
        try {
            // Negative numbers clamp to 0, and text that fails to parse, including values beyond
            // int range, falls into the catch: " 250 " gives 250, "-5" gives 0, "99999999999"
            // gives 0.
            return Math.max(Integer.parseInt(txtLimit.getText().trim()), 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected Vector getSummaryData() {
        Vector rows = new Vector();
        // A default source shows only the default option's text; a named one shows both service
        // point and policy, with the policy row shown even when it is empty.
        if (isDefaultSource()) {
            addSummaryRow(rows, 34, UdfAssistRes.getString(36));
        } else {
            addSummaryRow(rows, 38, getServicePoint());
            addSummaryRow(rows, 39, getPolicy());
        }
        if (isLimitSelected())
            addSummaryRow(rows, 41, Integer.toString(getLimit()));
        return rows;
    }
}

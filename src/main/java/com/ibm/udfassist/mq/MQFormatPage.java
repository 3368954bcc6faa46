package com.ibm.udfassist.mq;

import com.ibm.db2.tools.common.ComponentGroup;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * How the values lie in a message: separated by a delimiter, or at fixed positions. A sample
 * message from the queue can be shown.
 */
public class MQFormatPage extends MQPage {

    protected JRadioButton optDelimited = new JRadioButton(UdfAssistRes.getString(44), true);
    protected SmartField txtDelimiter = new SmartField(",");
    protected JRadioButton optFixed = new JRadioButton(UdfAssistRes.getString(46));
    protected JButton btnSample = new JButton(UdfAssistRes.getString(47));
    protected JLabel lblDelimiter;

    public MQFormatPage(MQWizard wizard) {
        super(wizard, 42, 43, UdfAssistImgs.MQ_SRC_MSG);
        ComponentGroup group = new ComponentGroup();
        group.add(optDelimited);
        group.add(optFixed);
        txtDelimiter.setRequired(true);
        addRow(optDelimited, 0);
        lblDelimiter = addField(45, txtDelimiter, 20);
        addRow(optFixed, 0);
        addRow(btnSample, 0);
        finishLayout();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnSample) {
            wizard.showSampleMessage();
        } else {
            update();
        }
    }

    protected void enableFields() {
        txtDelimiter.setEnabled(isDelimited());
        lblDelimiter.setEnabled(isDelimited());
        // the columns page needs start and length for fixed format only
        if (wizard.columnsPage != null)
            wizard.columnsPage.update();
    }

    protected boolean checkComplete() {
        return !isDelimited() || !getDelimiter().trim().equals("");
    }

    public boolean isDelimited() {
        return optDelimited.isSelected();
    }

    /** @return the delimiter as typed (the message is split on each of its characters) */
    public String getDelimiter() {
        return txtDelimiter.getText();
    }

    protected Vector getSummaryData() {
        Vector rows = new Vector();
        addSummaryRow(rows, 72, UdfAssistRes.getString(isDelimited() ? 73 : 74));
        if (isDelimited())
            addSummaryRow(rows, 45, getDelimiter());
        return rows;
    }
}

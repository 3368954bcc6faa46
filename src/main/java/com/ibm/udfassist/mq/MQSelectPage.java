package com.ibm.udfassist.mq;

import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Choice of the functions to create: the receive function (takes the messages off the queue)
 * and/or the read function (leaves them there).
 */
public class MQSelectPage extends MQPage {

    protected JCheckBox chkReceive = new JCheckBox(UdfAssistRes.getString(22), true);
    protected JCheckBox chkRead = new JCheckBox(UdfAssistRes.getString(23), true);

    public MQSelectPage(MQWizard wizard) {
        super(wizard, 20, 21, UdfAssistImgs.MQ_UDF_SELECT);
        addRow(chkReceive, 0);
        addRow(chkRead, 0);
        finishLayout();
    }

    public boolean isReceiveSelected() {
        return chkReceive.isSelected();
    }

    public boolean isReadSelected() {
        return chkRead.isSelected();
    }

    protected boolean checkComplete() {
        return isReceiveSelected() || isReadSelected();
    }

    protected Vector getSummaryData() {
        return new Vector();
    }
}

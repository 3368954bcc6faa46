/*
 * Collects whether to create a view over each chosen function, with view names and comments, and
 * whether to save the column definitions to a file. Each view name and comment pair is enabled
 * only when views are checked and the select page has the matching function checked. checkComplete
 * validates only the enabled view names and, when saving, requires a non-blank file name.
 * Construction runs update and so needs wizard.selectPage already set.
 */
package com.ibm.udfassist.mq;

import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Options: a view on each created function, with its name and comment, and saving the column
 * definitions in a file.
 */
public class MQOptionsPage extends MQPage {

    protected JCheckBox chkViews = new JCheckBox(UdfAssistRes.getString(63));
    protected SmartField txtReceiveView = MQNamePage.nameField("MQReceiveView");
    protected SmartField txtReceiveCmt = new SmartField();
    protected SmartField txtReadView = MQNamePage.nameField("MQReadView");
    protected SmartField txtReadCmt = new SmartField();
    protected JCheckBox chkSave = new JCheckBox(UdfAssistRes.getString(68));
    protected SmartField txtFile = new SmartField();
    protected JButton btnBrowse = new JButton(UdfAssistRes.getString(70));
    /**
     * Each row holds its label and then its field, the pair that setEnabled switches together;
     * index 0 is the view name, 1 the comment.
     */
    protected JComponent[][] receive = new JComponent[2][];
    protected JComponent[][] read = new JComponent[2][];
    protected JComponent lblFile;

    public MQOptionsPage(MQWizard wizard, boolean viewSelection) {
        super(wizard, 61, 62, UdfAssistImgs.MQ_OPTIONS);
        // viewSelection only sets the initial check state; the user can still change it.
        chkViews.setSelected(viewSelection);
        txtFile.setRequired(true);
        addRow(chkViews, 0);
        receive[0] = new JComponent[] {addField(64, txtReceiveView, 20), txtReceiveView};
        receive[1] = new JComponent[] {addField(65, txtReceiveCmt, 20), txtReceiveCmt};
        read[0] = new JComponent[] {addField(66, txtReadView, 20), txtReadView};
        read[1] = new JComponent[] {addField(67, txtReadCmt, 20), txtReadCmt};
        addRow(chkSave, 0);
        lblFile = addField(69, txtFile, 20);
        addRow(btnBrowse, 20);
        finishLayout();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnBrowse) {
            JFileChooser chooser = new JFileChooser();
            // Cancelling the save dialog leaves the file field as it was; an approved choice fills
            // it with the chosen file's path.
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
                txtFile.setText(chooser.getSelectedFile().getPath());
        }
        // This override replaces the base handler, so update must run here for the checkboxes too,
        // not only for Browse.
        update();
    }

    protected void enableFields() {
        boolean views = isCreateViews();
        setEnabled(receive, views && wizard.selectPage.isReceiveSelected());
        setEnabled(read, views && wizard.selectPage.isReadSelected());
        txtFile.setEnabled(isSaveSelected());
        lblFile.setEnabled(isSaveSelected());
        btnBrowse.setEnabled(isSaveSelected());
    }

    static void setEnabled(JComponent[][] rows, boolean enabled) {
        for (int i = 0; i < rows.length; i++) {
            rows[i][0].setEnabled(enabled);
            rows[i][1].setEnabled(enabled);
        }
    }

    protected boolean checkComplete() {
        // Disabled view fields are skipped, so unchecking views or a function lets its view name
        // be empty. The file name is trimmed, so spaces alone leave the page incomplete when
        // saving.
        return !(txtReceiveView.isEnabled() && !txtReceiveView.isValueValid())
            && !(txtReadView.isEnabled() && !txtReadView.isValueValid())
            && !(isSaveSelected() && getFilename().equals(""));
    }

    public boolean isCreateViews() {
        return chkViews.isSelected();
    }

    public String getReceiveViewName() {
        return txtReceiveView.getText().trim();
    }

    public String getReceiveViewComment() {
        return txtReceiveCmt.getText().trim();
    }

    public String getReadViewName() {
        return txtReadView.getText().trim();
    }

    public String getReadViewComment() {
        return txtReadCmt.getText().trim();
    }

    public boolean isSaveSelected() {
        return chkSave.isSelected();
    }

    public String getFilename() {
        return txtFile.getText().trim();
    }

    protected Vector getSummaryData() {
        // View rows appear only for views that will be created; comments are left out of the
        // summary.
        Vector rows = new Vector();
        if (isCreateViews() && wizard.selectPage.isReceiveSelected())
            addSummaryRow(rows, 64, getReceiveViewName());
        if (isCreateViews() && wizard.selectPage.isReadSelected())
            addSummaryRow(rows, 66, getReadViewName());
        if (isSaveSelected())
            addSummaryRow(rows, 69, getFilename());
        return rows;
    }
}

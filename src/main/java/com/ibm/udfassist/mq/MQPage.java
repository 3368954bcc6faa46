package com.ibm.udfassist.mq;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Common part of the MQ wizard pages: a GridBag client panel filled row by row, and a page
 * completeness check rerun whenever a field or button of the page changes.
 */
abstract class MQPage extends SmartGuidePage implements ActionListener, DocumentListener {

    protected MQWizard wizard;
    protected JPanel panel = new JPanel(new GridBagLayout());

    MQPage(MQWizard wizard, int title, int description, int image) {
        super(wizard);
        this.wizard = wizard;
        wizard.setUpPage(this, title, description, image);
    }

    /** @return true when the page holds everything the build needs */
    protected abstract boolean checkComplete();

    /** Enables the fields that the current choices use. */
    protected void enableFields() {
    }

    /** @return the page's rows [label, value] for the summary */
    protected abstract Vector getSummaryData();

    /** Puts the panel on the page, pushing the rows to the top. */
    protected void finishLayout() {
        UdfAssist.place(panel, new JPanel(), 0, 0, 1.0, 1.0);
        setClient(panel);
        update();
    }

    /** Adds a component on a row of its own, indented by indent pixels. */
    protected void addRow(JComponent c, int indent) {
        GridBagConstraints gbc = new GridBagConstraints();
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE, 0, 1,
                (c instanceof JButton) ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL,
                new Insets(3, 7 + indent, 3, 7), GridBagConstraints.NORTHWEST, 1.0, 0.0);
        panel.add(c, gbc);
        listen(c);
    }

    /** Adds a label (resource row) and its field on one row, indented by indent pixels. */
    protected JLabel addField(int label, JComponent field, int indent) {
        listen(field);
        return UdfAssist.addField(panel, label, field, 7 + indent);
    }

    protected void listen(JComponent c) {
        if (c instanceof JTextComponent)
            ((JTextComponent)c).getDocument().addDocumentListener(this);
        else if (c instanceof AbstractButton)
            ((AbstractButton)c).addActionListener(this);
    }

    /** Enables the fields that the current choices use and reruns the completeness check. */
    protected void update() {
        enableFields();
        setPageComplete(checkComplete());
        getSmartGuide().repaint();
    }

    public void pageSelected() {
        update();
    }

    public void actionPerformed(ActionEvent e) {
        update();
    }

    public void insertUpdate(DocumentEvent e) {
        update();
    }

    public void removeUpdate(DocumentEvent e) {
        update();
    }

    public void changedUpdate(DocumentEvent e) {
        update();
    }

    /** Adds a summary row [label resource, value] to rows. */
    protected static void addSummaryRow(Vector rows, int label, String value) {
        Vector row = new Vector(2);
        row.addElement(UdfAssistRes.getString(label));
        row.addElement(value);
        rows.addElement(row);
    }
}

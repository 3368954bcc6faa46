package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Page that chooses whether a view on the table function is created, and whether a table is
 * created and filled with the function's rows, with their names and comments.
 */
public class OptionsPage extends SmartGuidePage implements ActionListener, DocumentListener
{
    protected OledbWizard wizard;

    //Components
    protected JCheckBox chkView;
    protected SmartField txtViewName;
    protected SmartField txtViewComment;
    protected JCheckBox chkTable;
    protected SmartField txtTableName;
    protected SmartField txtTableComment;

    public OptionsPage(OledbWizard wizard)
    {
        super(wizard);
        this.wizard = wizard;

        setTitle(UdfAssistRes.getString(374));
        setDescription(UdfAssistRes.getString(375));
        setIconMode(true);
        setIcon(wizard.getImage(UdfAssistImgs.OLEDB_OPTIONS));

        chkView = new JCheckBox(UdfAssistRes.getString(376));
        chkView.putClientProperty("UAKey", "UAKEY_OLEDB_OPTIONS_VIEW");
        chkView.addActionListener(this);
        txtViewName = new SmartField(wizard.getDefaultUdfViewName());
        txtViewComment = new SmartField();
        chkTable = new JCheckBox(UdfAssistRes.getString(377));
        chkTable.putClientProperty("UAKey", "UAKEY_OLEDB_OPTIONS_TABLE");
        chkTable.addActionListener(this);
        txtTableName = new SmartField(wizard.getDefaultUdfTableName());
        txtTableComment = new SmartField();
        txtViewName.getDocument().addDocumentListener(this);
        txtTableName.getDocument().addDocumentListener(this);

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        addCheckBox(panel, gbc, chkView);
        addField(panel, gbc, 378, txtViewName);
        addField(panel, gbc, 379, txtViewComment);
        addCheckBox(panel, gbc, chkTable);
        addField(panel, gbc, 380, txtTableName);
        addField(panel, gbc, 381, txtTableComment);
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                                            GridBagConstraints.NORTHWEST, 1.0, 1.0);
        panel.add(new JPanel(), gbc);
        setClient(panel);

        enableFields();
        setPageComplete(true);
    }

    protected void addCheckBox(JPanel panel, GridBagConstraints gbc, JCheckBox box)
    {
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.HORIZONTAL, new Insets(7, 7, 3, 7),
                                            GridBagConstraints.NORTHWEST, 1.0, 0.0);
        panel.add(box, gbc);
    }

    protected void addField(JPanel panel, GridBagConstraints gbc, int label, SmartField field)
    {
        JLabel lbl = new JLabel(UdfAssistRes.getString(label));
        lbl.setLabelFor(field);
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            1, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 27, 3, 3),
                                            GridBagConstraints.NORTHWEST, 0.0, 0.0);
        panel.add(lbl, gbc);
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 7),
                                            GridBagConstraints.NORTHWEST, 1.0, 0.0);
        panel.add(field, gbc);
    }

    /** Preselects the creation of the view. */
    public void setCreateView()
    {
        chkView.setSelected(true);
        enableFields();
    }

    public boolean shouldCreateView()
    { return chkView.isSelected(); }

    public String getViewName()
    { return txtViewName.getText().trim(); }

    public String getViewComment()
    { return txtViewComment.getText().trim(); }

    public boolean shouldCreateTable()
    { return chkTable.isSelected(); }

    public String getTableName()
    { return txtTableName.getText().trim(); }

    public String getTableComment()
    { return txtTableComment.getText().trim(); }

    /**
     * @return rows [attribute, value]: the view and the table, each by its name or "No"
     */
    public Vector getSummaryData()
    {
        Vector data = new Vector(2);
        Vector row = new Vector(2);
        row.addElement(UdfAssistRes.getString(376));
        row.addElement(shouldCreateView() ? getViewName() : UdfAssistRes.getString(161));
        data.addElement(row);
        row = new Vector(2);
        row.addElement(UdfAssistRes.getString(377));
        row.addElement(shouldCreateTable() ? getTableName() : UdfAssistRes.getString(161));
        data.addElement(row);
        return data;
    }

    /** A chosen view or table needs a name. */
    public boolean checkComplete()
    {
        return (!shouldCreateView() || !getViewName().equals(""))
               && (!shouldCreateTable() || !getTableName().equals(""));
    }

    protected void enableFields()
    {
        txtViewName.setEnabled(shouldCreateView());
        txtViewName.setRequired(shouldCreateView());
        txtViewComment.setEnabled(shouldCreateView());
        txtTableName.setEnabled(shouldCreateTable());
        txtTableName.setRequired(shouldCreateTable());
        txtTableComment.setEnabled(shouldCreateTable());
    }

    public void pageSelected()
    {
        setPageComplete(checkComplete());
        getSmartGuide().repaint();
    }

    public void actionPerformed(ActionEvent e)
    {
        enableFields();
        pageSelected();
    }

    public void insertUpdate(DocumentEvent e)
    { pageSelected(); }

    public void removeUpdate(DocumentEvent e)
    { pageSelected(); }

    public void changedUpdate(DocumentEvent e)
    { pageSelected(); }
}

/*
 * Collects two independent choices for the OLE DB wizard: whether to create a view over the table
 * function, and whether to create a table filled with its rows, each with a name and a comment.
 * The check boxes drive enableFields, which enables the matching fields and marks their names
 * required. Each box click or name edit then runs pageSelected, which recomputes completeness
 * through checkComplete and repaints the guide. The getters return trimmed text, and
 * getSummaryData reports each choice as its name or as resource text 161.
 */
package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Page that chooses whether a view on the table function is created, and whether a table is
 * created and filled with the function's rows, with their names and comments.
 */
public class OptionsPage extends SmartGuidePage implements ActionListener, DocumentListener
{
    /**
     * The owning wizard. It supplies the page setup and the default view and table names.
     */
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

        wizard.setUpPage(this, 374, 375, UdfAssistImgs.OLEDB_OPTIONS);

        chkView = new JCheckBox(UdfAssistRes.getString(376));
        chkView.putClientProperty("UAKey", "UAKEY_OLEDB_OPTIONS_VIEW");
        chkView.addActionListener(this);
        // The name fields start with the wizard's default names, so checking a box without typing
        // still passes checkComplete as long as that default is not blank.
        txtViewName = new SmartField(wizard.getDefaultUdfViewName());
        txtViewComment = new SmartField();
        chkTable = new JCheckBox(UdfAssistRes.getString(377));
        chkTable.putClientProperty("UAKey", "UAKEY_OLEDB_OPTIONS_TABLE");
        chkTable.addActionListener(this);
        txtTableName = new SmartField(wizard.getDefaultUdfTableName());
        txtTableComment = new SmartField();
        // Only the two name fields are listened to, because the comments are optional and editing
        // them cannot change completeness.
        txtViewName.getDocument().addDocumentListener(this);
        txtTableName.getDocument().addDocumentListener(this);

        JPanel panel = new JPanel(new GridBagLayout());
        UdfAssist.place(panel, chkView, 0, 7, 1.0, 0.0);
        UdfAssist.addField(panel, 378, txtViewName, 27);
        UdfAssist.addField(panel, 379, txtViewComment, 27);
        UdfAssist.place(panel, chkTable, 0, 7, 1.0, 0.0);
        UdfAssist.addField(panel, 380, txtTableName, 27);
        UdfAssist.addField(panel, 381, txtTableComment, 27);
        // The empty filler panel takes vertical weight 1.0, so the spare height goes below the
        // rows above it.
        UdfAssist.place(panel, new JPanel(), 0, 0, 1.0, 1.0);
        setClient(panel);

        // Both boxes start unselected, so this disables every name and comment field at start.
        enableFields();
        // With both boxes clear, checkComplete would also return true, so the page can start
        // complete.
        setPageComplete(true);
    }

    /** Preselects the creation of the view. */
    public void setCreateView()
    {
        chkView.setSelected(true);
        // JCheckBox.setSelected fires no action event, so actionPerformed does not run here and
        // the fields must be enabled directly; completeness is next recomputed in pageSelected.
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
        // Builds two rows, view then table. A checked option shows its trimmed name even when that
        // is blank.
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
        // Example: with the view checked and the name "  ", the name trims to "" and the result is
        // false. With the table unchecked, any table name passes.
        return (!shouldCreateView() || !getViewName().equals(""))
               && (!shouldCreateTable() || !getTableName().equals(""));
    }

    protected void enableFields()
    {
        // Enabled and required both follow each box; the comment fields are only enabled, never
        // required.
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
        // Both check boxes share this handler; the source is not checked because enableFields
        // updates both groups.
        enableFields();
        pageSelected();
    }

    /**
     * Every edit of a name field rechecks completeness, so the Next state follows the typing.
     */
    public void insertUpdate(DocumentEvent e)
    { pageSelected(); }

    public void removeUpdate(DocumentEvent e)
    { pageSelected(); }

    public void changedUpdate(DocumentEvent e)
    { pageSelected(); }
}

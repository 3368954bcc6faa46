package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog that defines one column of the table function: name, target type, length with
 * its unit, precision and scale, and FOR BIT DATA. It returns after it has been closed.
 */
public class OledbFieldDefView extends JDialog implements ActionListener, DocumentListener
{
    protected static final String[] TYPES = { "SMALLINT", "INTEGER", "BIGINT", "DECIMAL", "REAL",
        "DOUBLE", "CHAR", "VARCHAR", "LONG VARCHAR", "CLOB", "GRAPHIC", "VARGRAPHIC",
        "LONG VARGRAPHIC", "DBCLOB", "BLOB", "DATE", "TIME", "TIMESTAMP" };
    protected static final String[] UNITS = { "", "K", "M", "G" };

    //Components
    protected SmartField txtName;
    protected JComboBox cbxType;
    protected SmartField txtLength;
    protected JComboBox cbxUnit;
    protected SmartField txtPrecision;
    protected SmartField txtScale;
    protected JCheckBox chkBitData;
    protected JButton btnOK;
    protected JButton btnCancel;

    /** The definition given; empty until OK is pressed. */
    protected Vector rowData = new Vector();

    /**
     * @param parent   Parent frame.
     * @param addMode  true for a new column, whose name can be typed; false to change the type
     *                 of a listed column.
     * @param row      The mapping row [column, source type, target type such as
     *                 VARCHAR(20) FOR BIT DATA] shown first; empty for a new column.
     */
    public OledbFieldDefView(JFrame parent, boolean addMode, Vector row)
    {
        super(parent, UdfAssistRes.getString(382), true);

        txtName = new SmartField();
        txtName.setRequired(true);
        txtName.setEnabled(addMode);
        txtName.setColumns(20);
        cbxType = new JComboBox(TYPES);
        txtLength = new SmartField();
        cbxUnit = new JComboBox(UNITS);
        txtPrecision = new SmartField();
        txtScale = new SmartField();
        chkBitData = new JCheckBox(UdfAssistRes.getString(384));
        btnOK = new JButton(UdfAssistRes.getString(3));
        btnCancel = new JButton(UdfAssistRes.getString(385));

        if (row.size() > 2)
            showRow((String)row.elementAt(0), (String)row.elementAt(2));

        JPanel panel = new JPanel(new GridBagLayout());
        UdfAssist.addField(panel, 364, txtName, 7);
        UdfAssist.addField(panel, 85, cbxType, 7);
        UdfAssist.addField(panel, 50, txtLength, 7);
        UdfAssist.addField(panel, 383, cbxUnit, 7);
        UdfAssist.addField(panel, 51, txtPrecision, 7);
        UdfAssist.addField(panel, 52, txtScale, 7);
        UdfAssist.place(panel, chkBitData, 0, 7, 1.0, 0.0);
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel buttons = new JPanel();
        buttons.add(btnOK);
        buttons.add(btnCancel);
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.NONE, new Insets(7, 7, 7, 7),
                                            GridBagConstraints.SOUTHEAST, 1.0, 1.0);
        panel.add(buttons, gbc);
        getContentPane().add(panel);

        cbxType.addActionListener(this);
        btnOK.addActionListener(this);
        btnCancel.addActionListener(this);
        txtName.getDocument().addDocumentListener(this);
        txtLength.getDocument().addDocumentListener(this);
        getRootPane().setDefaultButton(btnOK);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        typeChanged();

        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    /**
     * Shows a column: its name and a target type such as DECIMAL(10,2), CLOB(1M) or
     * VARCHAR(20) FOR BIT DATA.
     */
    protected void showRow(String name, String type)
    {
        txtName.setText(name);
        Vector parsed = OledbInfo.parseDB2Type(type.trim().toUpperCase(), "", false);
        if (((Integer)parsed.elementAt(0)).intValue() != -1)
            cbxType.setSelectedItem(parsed.elementAt(1));
        chkBitData.setSelected(((Boolean)parsed.elementAt(2)).booleanValue());
        int open = type.indexOf('(');
        int close = type.indexOf(')');
        if (open < 0 || close < open)
            return;
        String size = type.substring(open + 1, close).trim().toUpperCase();
        int comma = size.indexOf(',');
        if (comma >= 0)
        {
            txtPrecision.setText(size.substring(0, comma).trim());
            txtScale.setText(size.substring(comma + 1).trim());
        }
        else if (size.length() > 0 && Arrays.asList(UNITS).contains(size.substring(size.length() - 1)))
        {
            txtLength.setText(size.substring(0, size.length() - 1).trim());
            cbxUnit.setSelectedItem(size.substring(size.length() - 1));
        }
        else
            txtLength.setText(size);
    }

    /**
     * @return [name, type name in upper case, length, unit (""/K/M/G), precision, scale,
     *         "true"/"false" for bit data], or an empty Vector when the dialog was cancelled
     */
    public Vector getRowData()
    {
        return rowData;
    }

    /** Enables the fields the chosen type takes. */
    protected void typeChanged()
    {
        String type = (String)cbxType.getSelectedItem();
        boolean lob = type.equals("CLOB") || type.equals("BLOB") || type.equals("DBCLOB");
        boolean bit = type.equals("CHAR") || type.equals("VARCHAR") || type.equals("LONG VARCHAR");
        boolean length = lob || type.equals("CHAR") || type.equals("VARCHAR")
                             || type.equals("GRAPHIC") || type.equals("VARGRAPHIC");
        txtLength.setEnabled(length);
        cbxUnit.setEnabled(lob);
        txtPrecision.setEnabled(type.equals("DECIMAL"));
        txtScale.setEnabled(type.equals("DECIMAL"));
        chkBitData.setEnabled(bit);
        checkComplete();
    }

    /** OK needs a name and a length that is blank or a number. */
    protected void checkComplete()
    {
        btnOK.setEnabled(!txtName.getText().trim().equals("")
                         && (!txtLength.isEnabled() || txtLength.getText().trim().matches("\\d*")));
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == cbxType)
        {
            typeChanged();
            return;
        }
        if (e.getSource() == btnOK)
        {
            rowData.addElement(txtName.getText().trim());
            rowData.addElement(((String)cbxType.getSelectedItem()).toUpperCase());
            rowData.addElement(txtLength.isEnabled() ? txtLength.getText().trim() : "");
            rowData.addElement(cbxUnit.isEnabled() ? (String)cbxUnit.getSelectedItem() : "");
            rowData.addElement(txtPrecision.isEnabled() ? txtPrecision.getText().trim() : "");
            rowData.addElement(txtScale.isEnabled() ? txtScale.getText().trim() : "");
            rowData.addElement(chkBitData.isEnabled() && chkBitData.isSelected() ? "true" : "false");
        }
        dispose();
    }

    public void insertUpdate(DocumentEvent e)
    { checkComplete(); }

    public void removeUpdate(DocumentEvent e)
    { checkComplete(); }

    public void changedUpdate(DocumentEvent e)
    { checkComplete(); }
}

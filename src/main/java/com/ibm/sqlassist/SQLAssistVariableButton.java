package com.ibm.sqlassist;

import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.sqlassist.common.ColumnObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.ValueTextFieldTableCell;

import java.beans.PropertyVetoException;

import javax.swing.JButton;

/**
 * Turns a value cell into a host variable (or parameter): the first variable character followed
 * by the cell's text, or by the column name when the cell is empty.
 */
public class SQLAssistVariableButton extends JButton {

    private SQLAssistPanel resource;

    public SQLAssistVariableButton(SQLAssistPanel resource) {
        super(SQLAssistStrings.getText(resource.getNotebook().getCondition().getReferToAsVariable()
              ? SQLAssistStrings.VarVariableInitialCap : SQLAssistStrings.VarParameterInitialCap));
        this.resource = resource;
    }

    /**
     * A host vetoing the "value" change of the condition tab keeps the cell as it is.
     */
    public void process(SmartTable table, ValueTextFieldTableCell cell, int row, int column) {
        SQLAssistConditionPanel condition = resource.getNotebook().getCondition();
        String characters = condition.getVariableCharacters();
        String old = cell.getText();
        String name = old.trim();
        if (name.length() == 0 && cell.getObject() instanceof ColumnObject) {
            name = ((ColumnObject) cell.getObject()).getName();
        }
        if (name.length() == 0 || characters.indexOf(name.charAt(0)) < 0) {
            name = characters.charAt(0) + name;
        }
        if (condition.getUpperVariables()) {
            name = name.toUpperCase();
        }
        try {
            condition.getVetoableChangeSupport().fireVetoableChange("value", old, name);
        } catch (PropertyVetoException e) {
            return;
        }
        cell.setVariable(true);
        cell.setText(name);
        condition.setOverrideVariableEntryOption(true);
        table.setValueAt(cell, row, column);
        table.repaint();
    }
}

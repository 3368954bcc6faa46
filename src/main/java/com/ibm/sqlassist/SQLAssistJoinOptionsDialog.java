/*
 * A modal dialog that starts from a join's type and operator, shows one radio button per join type
 * the Join tab supports plus a combo box of comparison operators, and takes the choices over only
 * on OK. Callers read getJoinType and getJoinOperator after it closes; Cancel or Escape leave the
 * starting values. It never writes to the JoinObject itself.
 */
package com.ibm.sqlassist;

import com.ibm.sqlassist.common.JoinObject;
import com.ibm.sqlassist.common.SQLAssistStrings;
import com.ibm.sqlassist.common.Utilities;
import com.ibm.sqlassist.view.ButtonArea;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

/**
 * Modal dialog choosing the type (inner, left, right, full outer) and the operator of a join.
 * Until OK the getters give the join's current values.
 */
public class SQLAssistJoinOptionsDialog extends JDialog implements ActionListener {

    /**
     * The only operators offered; for a starting operator not in the list the non-editable combo
     * keeps its first item, "=", and OK returns that.
     */
    private static final String[] OPERATORS = { "=", "<>", "<", "<=", ">", ">=" };
    /**
     * Index of the chosen button: 0 inner, 1 left, 2 right, 3 full outer, as in the texts array.
     */
    private int joinType;
    private String joinOperator;
    private JRadioButton[] typeButtons = new JRadioButton[4];
    private JComboBox operatorBox = new JComboBox(OPERATORS);
    private JButton okButton, cancelButton;

    public SQLAssistJoinOptionsDialog(SQLAssistPanel resource, JoinObject join) {
        super(resource.getFrame(), SQLAssistStrings.getText(SQLAssistStrings.JoinsOptionsDialogTitle), true);
        joinType = join.getJoinType();
        joinOperator = join.getJoinOperator();
        String t1 = join.getJoinTable1().getName();
        String t2 = join.getJoinTable2().getName();
        boolean left = resource.getNotebook().getJoin().getSupportLeftOuterJoin();
        boolean right = resource.getNotebook().getJoin().getSupportRightOuterJoin();
        // The right outer text passes the tables swapped (t2, t1), so its description names them
        // in the other order.
        String[] texts = {
            Utilities.getText(SQLAssistStrings.JoinsInnerJoinDescription, new Object[] { t1, t2 }),
            Utilities.getText(SQLAssistStrings.JoinsOuterJoinDescription,
                              new Object[] { SQLAssistStrings.getText(SQLAssistStrings.JoinsLeftOuterJoin), t1, t2 }),
            Utilities.getText(SQLAssistStrings.JoinsOuterJoinDescription,
                              new Object[] { SQLAssistStrings.getText(SQLAssistStrings.JoinsRightOuterJoin), t2, t1 }),
            Utilities.getText(SQLAssistStrings.JoinsFullOuterJoinDescription, new Object[] { t1, t2 }) };
        // Inner is always shown; full outer only when both left and right outer joins are
        // supported.
        boolean[] shown = { true, left, right, left && right };
        JPanel types = new JPanel(new GridLayout(0, 1, 5, 5));
        ButtonGroup group = new ButtonGroup();
        // All four buttons are created and grouped even when hidden, so a current type whose
        // button is hidden stays selected and OK keeps it.
        for (int i = 0; i < 4; i++) {
            // A starting type outside 0 to 3 selects no button; OK then finds none and leaves the
            // type unchanged.
            typeButtons[i] = new JRadioButton(texts[i], i == joinType);
            group.add(typeButtons[i]);
            if (shown[i]) {
                types.add(typeButtons[i]);
            }
        }
        operatorBox.setSelectedItem(joinOperator);
        JPanel operator = new JPanel(new BorderLayout(5, 5));
        JLabel label = new JLabel(SQLAssistStrings.getText(SQLAssistStrings.JoinsOperatorLabel));
        label.setLabelFor(operatorBox);
        operator.add(label, BorderLayout.WEST);
        operator.add(operatorBox, BorderLayout.CENTER);

        okButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonOKButton));
        cancelButton = new JButton(SQLAssistStrings.getText(SQLAssistStrings.CommonCancelButton));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        JPanel center = new JPanel(new BorderLayout(10, 10));
        center.add(types, BorderLayout.NORTH);
        center.add(operator, BorderLayout.CENTER);
        ButtonArea.layoutDialog(this, center, okButton, cancelButton);
        getRootPane().setDefaultButton(okButton);
        if (resource.getSupportEscapeCancelDialog()) {
            // Escape fires with the root pane as source, not okButton, so it only disposes, like
            // Cancel.
            getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                                 JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        pack();
        // Centres the dialog over the panel.
        setLocationRelativeTo(resource);
    }

    public void actionPerformed(ActionEvent e) {
        // Only OK copies the controls' values; every other action just closes.
        if (e.getSource() == okButton) {
            for (int i = 0; i < 4; i++) {
                if (typeButtons[i].isSelected()) {
                    joinType = i;
                }
            }
            joinOperator = (String) operatorBox.getSelectedItem();
        }
        dispose();
    }

    public String getJoinOperator() {
        return joinOperator;
    }

    public int getJoinType() {
        return joinType;
    }
}

package com.ibm.sqlassist.common;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel with a label (wrapped when long) at the top; its content goes in CENTER.
 */
public class JPanelComponent extends JPanel {

    private JLabel label;

    public JPanelComponent(String label) {
        this(label, 5);
    }

    public JPanelComponent(String label, int gap) {
        setLayout(new BorderLayout(gap, gap));
        String text = label == null ? "" : label;
        // Long instructions wrap: HTML text breaks at the panel's width.
        if (text.length() > 60) {
            text = "<html><body style='width: 450px'>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>";
        }
        this.label = new JLabel(text);
        add(this.label, BorderLayout.NORTH);
    }

    public JLabel getLabel() {
        return label;
    }
}

/*
 * Shows one queue message in a read-only monospaced text area with a Close button. The constructor
 * builds, sizes and shows the dialog, so constructing it is the whole call, and with modal true it
 * returns only after the dialog closes.
 */
package com.ibm.udfassist.mq;

import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a message read from the queue. For a fixed-format message a ruler of character
 * positions above the text helps to find the start and length of each column.
 */
public class MQMessageDialog extends JDialog implements ActionListener {

    public MQMessageDialog(JFrame parent, String title, String message, int columnDesc,
                           boolean modal) {
        super(parent, title, modal);
        StringBuffer text = new StringBuffer();
        // Any nonzero columnDesc adds two ruler lines as long as the message. The first carries
        // the tens digit at every tenth position, the second the ones digit at each position:
        // position 10 shows 1 over 0, position 23 a blank over 3.
        if (columnDesc != 0) {
            StringBuffer tens = new StringBuffer();
            StringBuffer ones = new StringBuffer();
            for (int i = 1; i <= message.length(); i++) {
                tens.append((i % 10 == 0) ? Integer.toString(i / 10 % 10) : " ");
                ones.append(i % 10);
            }
            text.append(tens).append('\n').append(ones).append('\n');
        }
        text.append(message);
        JTextArea area = new JTextArea(text.toString());
        area.setEditable(false);
        // A monospaced font keeps each ruler digit above its message character.
        area.setFont(new Font("Monospaced", Font.PLAIN, 12));
        JButton close = new JButton(UdfAssistRes.getString(9));
        close.setMnemonic(UdfAssistRes.getString(10).charAt(0));
        close.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(close);
        pack();
        // Width is kept within 300 to 700 pixels and height gets 20 extra, capped at 400; a packed
        // width of 900 becomes 700, one of 150 becomes 300.
        setSize(Math.min(Math.max(getWidth(), 300), 700), Math.min(getHeight() + 20, 400));
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}

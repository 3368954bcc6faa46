package com.ibm.sqlassist.unittest;

import com.ibm.sqlassist.SQLAssistFrame;
import com.ibm.sqlassist.SQLAssistPanel;
import com.ibm.sqlassist.common.SQLAssistOptionsObject;

/**
 * Starts the statement builder: the options dialog first, then the builder's frame with those
 * options.
 */
public class SQLAssistTest {

    public static void main(String[] args) {
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                SQLAssistOptionsObject options = new SQLAssistOptionsObject();
                new SQLAssistTestOptionsDialog(null, options);
                new SQLAssistFrame(new SQLAssistPanel(options));
            }
        });
    }
}

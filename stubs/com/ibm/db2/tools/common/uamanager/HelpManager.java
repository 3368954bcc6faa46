// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (view/FunctionArgumentsDialog).
package com.ibm.db2.tools.common.uamanager;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/** Shows a help page found under the install directory of UAManager. */
public class HelpManager {

    /**
     * Shows &lt;install dir&gt;&lt;helpDir&gt;&lt;topic&gt;.htm (or .html) in a window. When there is no
     * such page, says so, unless UAManager recovers from errors quietly.
     */
    public static void showHelp(String topic, Object context, String helpDir) {
        File page = findPage(topic, helpDir);
        if (page == null) {
            if (!UAManager.getRecoverFromError()) {
                JOptionPane.showMessageDialog(null, "Help is not available: " + topic);
            }
            return;
        }
        try {
            JEditorPane pane = new JEditorPane(page.toURI().toURL());
            pane.setEditable(false);
            JScrollPane scroll = new JScrollPane(pane);
            scroll.setPreferredSize(new Dimension(600, 450));
            JDialog dialog = new JDialog();
            dialog.setTitle(topic);
            dialog.getContentPane().add(scroll);
            dialog.pack();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
        }
        catch (IOException e) {
            if (!UAManager.getRecoverFromError()) {
                JOptionPane.showMessageDialog(null, e.getMessage());
            }
        }
    }

    /** The help file of topic, or null when none exists. */
    private static File findPage(String topic, String helpDir) {
        String base = (UAManager.getInstallDir() == null ? "" : UAManager.getInstallDir())
            + (helpDir == null ? "" : helpDir) + topic;
        String[] extensions = { ".htm", ".html" };
        for (int i = 0; i < extensions.length; i++) {
            File f = new File(base + extensions[i]);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }
}

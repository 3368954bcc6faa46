// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (tools/CfgWinAdapter).
package com.ibm.db2.tools.common.uamanager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Points the shared help settings at its package whenever its window opens or is activated. */
public class UAMCustomizerWindowAdapter extends WindowAdapter {

    private String packageToken;

    public UAMCustomizerWindowAdapter(String packageToken) {
        this.packageToken = packageToken;
    }

    public void windowActivated(WindowEvent we) {
        UAManager.setPackageToken(packageToken);
    }

    public void windowOpened(WindowEvent we) {
        UAManager.setPackageToken(packageToken);
    }
}

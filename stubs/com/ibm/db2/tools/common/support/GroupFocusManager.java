// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (test/TestDriver).
package com.ibm.db2.tools.common.support;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

import com.ibm.db2.tools.common.ComponentGroup;

/** Lets the arrow keys move the focus and the selection within a ComponentGroup. */
public class GroupFocusManager implements KeyEventDispatcher {

    private static GroupFocusManager instance;

    /** Installs the group handling once; later calls do nothing. */
    public static synchronized void register() {
        if (instance == null) {
            instance = new GroupFocusManager();
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(instance);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getID() != KeyEvent.KEY_PRESSED || !(e.getComponent() instanceof AbstractButton)) {
            return false;
        }
        int step;
        switch (e.getKeyCode()) {
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_RIGHT:
                step = 1;
                break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_LEFT:
                step = -1;
                break;
            default:
                return false;
        }
        AbstractButton button = (AbstractButton) e.getComponent();
        Object group = button.getClientProperty(ComponentGroup.class);
        if (!(group instanceof ComponentGroup)) {
            return false;
        }
        AbstractButton next = ((ComponentGroup) group).neighbour(button, step);
        if (next != null) {
            next.requestFocusInWindow();
            next.setSelected(true);
        }
        e.consume();
        return true;
    }
}

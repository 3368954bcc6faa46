// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (oledb/DataPage, util/MsgBox).
package com.ibm.db2.tools.common;

import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * A group of mutually exclusive buttons. With GroupFocusManager registered the arrow keys move
 * between the enabled buttons of the group.
 */
public class ComponentGroup extends ButtonGroup {

    public ComponentGroup() {
    }

    public void add(AbstractButton b) {
        super.add(b);
        b.putClientProperty(ComponentGroup.class, this);
    }

    /** The next enabled, visible button after (step 1) or before (step -1) b, wrapping around. */
    public AbstractButton neighbour(AbstractButton b, int step) {
        List<AbstractButton> list = Collections.list(getElements());
        int index = list.indexOf(b);
        for (int i = 1; index >= 0 && i < list.size(); i++) {
            AbstractButton other = list.get(Math.floorMod(index + step * i, list.size()));
            if (other.isEnabled() && other.isVisible()) {
                return other;
            }
        }
        return null;
    }
}

// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (SQLAssistConditionPanel).
package com.ibm.db2.tools.common.event;

import java.util.EventListener;

/** Hears the editing steps of a table. */
public interface EditListener extends EventListener {

    void editHappened(EditEvent e);
}

// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (SQLAssistConditionPanel).
package com.ibm.db2.tools.common.event;

import java.util.EventObject;

/** Tells that a table cell editing step happened; the source is the table. */
public class EditEvent extends EventObject {

    public EditEvent(Object source) {
        super(source);
    }
}

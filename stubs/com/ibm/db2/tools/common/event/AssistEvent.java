// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (view/FunctionArgumentsDialog).
package com.ibm.db2.tools.common.event;

import java.util.EventObject;

/** Tells that the validity of an assist component's value changed. */
public class AssistEvent extends EventObject {

    private boolean valueValid;

    public AssistEvent(Object source, boolean valueValid) {
        super(source);
        this.valueValid = valueValid;
    }

    public boolean isValueValid() {
        return valueValid;
    }
}

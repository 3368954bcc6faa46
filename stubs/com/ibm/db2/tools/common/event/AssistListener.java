// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (view/FunctionArgumentsDialog).
package com.ibm.db2.tools.common.event;

import java.util.EventListener;

/** Hears validity changes of an assist component. */
public interface AssistListener extends EventListener {

    void validityChanged(AssistEvent e);
}

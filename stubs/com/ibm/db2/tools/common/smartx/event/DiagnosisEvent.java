// Small stand-in for the maker's UI toolkit class DiagnosisEvent, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx.event;

import java.util.EventObject;
import java.util.Map;

/**
 * Tells whether the value of a smart component is valid. A listener that registered with a
 * context gets it back through getContext(listener).
 */
public class DiagnosisEvent extends EventObject
{
  private boolean valueValid;
  private Map contexts;

  public DiagnosisEvent(Object source, boolean valueValid)
  {
    this(source, valueValid, null);
  }

  public DiagnosisEvent(Object source, boolean valueValid, Map contexts)
  {
    super(source);
    this.valueValid = valueValid;
    this.contexts = contexts;
  }

  public boolean isValueValid()
  {
    return valueValid;
  }

  public Object getContext(Object listener)
  {
    return contexts == null ? null : contexts.get(listener);
  }
}

// Small stand-in for the maker's UI toolkit class SmartManager, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx.support;

/** Static helpers of the smart components. */
public class SmartManager
{
  /** Returns flags with bit id set (on) or cleared. */
  public static int setFlag(int flags, int id, boolean on)
  {
    return on ? (flags | (1 << id)) : (flags & ~(1 << id));
  }

  /** A global switch of the toolkit; nothing in the project reads it, so the stand-in keeps nothing. */
  public static void setUpperPolicy(boolean upper)
  {
  }
}

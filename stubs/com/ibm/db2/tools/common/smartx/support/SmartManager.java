// Small stand-in for the maker's UI toolkit class SmartManager, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx.support;

/** Static helpers of the smart components. */
public class SmartManager
{
  private static boolean upperPolicy = true;

  /** Returns flags with bit id set (on) or cleared. */
  public static int setFlag(int flags, int id, boolean on)
  {
    return on ? (flags | (1 << id)) : (flags & ~(1 << id));
  }

  /** A global switch; the callers set it and nothing reads it back. */
  public static void setUpperPolicy(boolean upper)
  {
    upperPolicy = upper;
  }
}

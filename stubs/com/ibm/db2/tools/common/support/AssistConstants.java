// Small stand-in for the maker's UI toolkit class of this name, written on plain Swing from the
// project's callers (the resource classes that tools/GenResources generates).
package com.ibm.db2.tools.common.support;

/** Constants shared by the generated resource classes. */
public interface AssistConstants {
    String copyright = "Licensed Materials - Property of Example Corp";
}

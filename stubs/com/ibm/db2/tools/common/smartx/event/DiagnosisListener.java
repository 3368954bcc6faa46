// Small stand-in for the maker's UI toolkit interface DiagnosisListener, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx.event;

import java.util.EventListener;

/** Hears when a smart component's value becomes valid or invalid. */
public interface DiagnosisListener extends EventListener
{
  void diagnosisChanged(DiagnosisEvent e);
}

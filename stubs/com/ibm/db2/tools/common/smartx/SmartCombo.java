// Small stand-in for the maker's UI toolkit class SmartCombo, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx;

import com.ibm.db2.tools.common.AssistCombo;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;

/**
 * A combo box of Strings; a required one is invalid while nothing is selected. It tells its
 * DiagnosisListeners after each change of the value.
 */
public class SmartCombo extends AssistCombo
{
  public SmartCombo()
  {
  }

  public boolean isValueValid()
  {
    return !isRequired() || super.isValueValid();
  }

  public void addDiagnosisListener(DiagnosisListener l)
  {
    listenerList.add(DiagnosisListener.class, l);
  }

  protected void valueChanged()
  {
    super.valueChanged();
    SmartField.fireDiagnosis(this, listenerList.getListeners(DiagnosisListener.class), isValueValid());
  }
}

package com.ibm.sqlassist.common;

import java.util.EventObject;

/**
 * Tells ExitListeners that the frame closes. A listener keeps the frame open by calling
 * setCancel(true) on the exiting event.
 */
public class ExitEvent extends EventObject {

  private boolean cancel = false;

  public ExitEvent(Object source) {
    super(source);
  }

  public boolean isCancel() {
    return cancel;
  }

  public void setCancel(boolean cancel) {
    this.cancel = cancel;
  }
}

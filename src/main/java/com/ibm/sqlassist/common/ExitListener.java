package com.ibm.sqlassist.common;

import java.util.EventListener;

/** Hears the frame close: exiting before (may cancel), exited after. */
public interface ExitListener extends EventListener {

  public void exiting(ExitEvent e);

  public void exited(ExitEvent e);
}

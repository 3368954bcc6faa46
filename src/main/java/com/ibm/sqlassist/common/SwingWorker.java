package com.ibm.sqlassist.common;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, started by the constructor, then finished() on the
 * event thread. getValue() gives what construct() returned.
 */
public abstract class SwingWorker {

  private Object value;

  public SwingWorker() {
    final Runnable doFinished = new Runnable() {
      public void run() {
        finished();
      }
    };
    Runnable doConstruct = new Runnable() {
      public void run() {
        try {
          setValue(construct());
        }
        finally {
          SwingUtilities.invokeLater(doFinished);
        }
      }
    };
    new Thread(doConstruct, "SQLAssistWorker").start();
  }

  public abstract Object construct();

  public void finished() {
  }

  public synchronized Object getValue() {
    return value;
  }

  private synchronized void setValue(Object value) {
    this.value = value;
  }
}

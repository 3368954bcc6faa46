package com.ibm.sqlassist.common;

import java.util.EventObject;

/**
 * Tells ConnectListeners about a logon or logoff of the Logon tab. A listener cancels the
 * connecting or disconnecting step with setCancel(true).
 */
public class ConnectEvent extends EventObject {

  private String login;
  private boolean cancel = false;

  public ConnectEvent(Object source, String login) {
    super(source);
    this.login = login;
  }

  public String getLogin() {
    return login;
  }

  public boolean isCancel() {
    return cancel;
  }

  public void setCancel(boolean cancel) {
    this.cancel = cancel;
  }
}

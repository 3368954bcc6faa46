package com.ibm.sqlassist.common;

import java.util.EventListener;

/** Hears the Logon tab connect and disconnect. */
public interface ConnectListener extends EventListener {

  public void connecting(ConnectEvent e);

  public void connected(ConnectEvent e);

  public void disconnecting(ConnectEvent e);

  public void disconnected(ConnectEvent e);
}

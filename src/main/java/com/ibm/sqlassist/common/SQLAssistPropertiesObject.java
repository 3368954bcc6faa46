package com.ibm.sqlassist.common;

import com.ibm.sqlassist.SQLAssistConditionPanel;
import com.ibm.sqlassist.SQLAssistPanel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

/**
 * The saved design: numbered keys that each tab reads in getProperties and writes in
 * putProperties. A key may be a MessageFormat pattern filled with arguments, e.g. "103_{0}"
 * with {"3"} is "103_3".
 */
public class SQLAssistPropertiesObject {

  private SQLAssistPanel resource;
  private Properties properties = new Properties();

  public SQLAssistPropertiesObject(SQLAssistPanel resource) {
    this.resource = resource;
  }

  /** The value of the key, or dflt when the key is absent. */
  public String getProperty(String key, String dflt) {
    return properties.getProperty(key, dflt);
  }

  public String getProperty(String pattern, String dflt, String[] args) {
    return getProperty(MessageFormat.format(pattern, (Object[]) args), dflt);
  }

  /** Keeps the value under the key; a null value is not kept. */
  public void put(String key, String value) {
    if (key != null && value != null) {
      properties.put(key, value);
    }
  }

  public void put(String pattern, String value, String[] args) {
    put(MessageFormat.format(pattern, (Object[]) args), value);
  }

  /** Reads a design file; a file that does not exist yet leaves the design empty. */
  public void load(String file) {
    properties = new Properties();
    try {
      InputStream in = new FileInputStream(file);
      try {
        properties.load(in);
      }
      finally {
        in.close();
      }
    }
    catch (FileNotFoundException e) {
    }
    catch (IOException e) {
      resource.handleException(e);
    }
  }

  public void save(String file) {
    try {
      OutputStream out = new FileOutputStream(file);
      try {
        properties.store(out, null);
      }
      finally {
        out.close();
      }
    }
    catch (IOException e) {
      resource.handleException(e);
    }
  }

  /**
   * Takes the design from the tabs: every built tab that the statement type shows writes its
   * keys; "201" gets the number of condition tabs, each of which writes its condition. Tabs
   * not built keep the values that were loaded.
   */
  public void getState() {
    int type = resource.getQuery().getType();
    Vector tabs = resource.getNotebook().getAllTabs();
    int conditions = 0;
    for (int i = 0; i < tabs.size(); i++) {
      NotebookTabPanelComponent tab = (NotebookTabPanelComponent) tabs.elementAt(i);
      if (tab instanceof SQLAssistConditionPanel) {
        conditions++;
      }
      if (tab.isBuilt() && tab.isQueryType(type)) {
        tab.putProperties();
        if (tab instanceof SQLAssistConditionPanel) {
          SQLAssistConditionPanel condition = (SQLAssistConditionPanel) tab;
          condition.putProperties(condition.getConditionIndex() - 1);
        }
      }
    }
    put("201", "" + conditions);
  }
}

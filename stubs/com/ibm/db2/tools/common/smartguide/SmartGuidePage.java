// Small stand-in for the maker's UI toolkit class SmartGuidePage, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartguide;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.ibm.db2.tools.common.smartx.SmartArea;
import com.ibm.db2.tools.common.smartx.SmartCombo;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.SmartPassword;
import com.ibm.db2.tools.common.smartx.SmartTable;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;

/**
 * One page of a SmartGuide: a title, a description, an optional icon (shown in the guide's
 * header while the page is current) and a client panel. A page that implements
 * DiagnosisListener hears the smart components on its client panel.
 */
public class SmartGuidePage extends JPanel
{
  private SmartGuide guide;
  String title;
  String description;
  ImageIcon icon;
  boolean iconMode;
  private boolean pageComplete = true;
  private JComponent client;
  private Vector registered = new Vector();

  public SmartGuidePage(SmartGuide guide)
  {
    super(new BorderLayout());
    this.guide = guide;
  }

  public SmartGuide getSmartGuide()
  {
    return guide;
  }

  public void setTitle(String title)
  {
    this.title = title;
    guide.pageChanged(this);
  }

  public void setDescription(String description)
  {
    this.description = description;
    guide.pageChanged(this);
  }

  public void setIconMode(boolean iconMode)
  {
    this.iconMode = iconMode;
    guide.pageChanged(this);
  }

  public void setIcon(ImageIcon icon)
  {
    this.icon = icon;
    guide.pageChanged(this);
  }

  /** Shows client in the page, in place of the one shown before. */
  public void setClient(JComponent client)
  {
    if (this.client != null)
      remove(this.client);
    this.client = client;
    add(client, BorderLayout.CENTER);
    if (this instanceof DiagnosisListener)
      register(client);
    revalidate();
    repaint();
  }

  /** Registers this page with each smart component in c's tree that it does not hear yet. */
  private void register(Component c)
  {
    if (registered.contains(c))
      return;
    DiagnosisListener l = (DiagnosisListener) this;
    if (c instanceof SmartField)
      ((SmartField) c).addDiagnosisListener(l);
    else if (c instanceof SmartPassword)
      ((SmartPassword) c).addDiagnosisListener(l);
    else if (c instanceof SmartArea)
      ((SmartArea) c).addDiagnosisListener(l);
    else if (c instanceof SmartCombo)
      ((SmartCombo) c).addDiagnosisListener(l);
    else if (c instanceof SmartTable)
      ((SmartTable) c).addDiagnosisListener(l, null);
    else if (c instanceof Container)
    {
      Component[] children = ((Container) c).getComponents();
      for (int i = 0; i < children.length; i++)
        register(children[i]);
      return;
    }
    registered.addElement(c);
  }

  public void setPageComplete(boolean complete)
  {
    pageComplete = complete;
    guide.updateButtons();
  }

  public boolean isPageComplete()
  {
    return pageComplete;
  }

  /** Called each time the guide turns to this page. */
  public void pageSelected()
  {
  }
}

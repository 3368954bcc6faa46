package com.ibm.udfassist.xml;

import com.ibm.db2.tools.common.ComponentGroup;
import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.event.DiagnosisEvent;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;
import com.ibm.db2.tools.common.smartx.support.SmartConstraints;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.common.udf.SQLType;
import com.ibm.udfassist.common.udf.UdfTableColumn;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The page for the parameter that receives the XML document: its name, and VARCHAR or CLOB with
 * a length. Also holds the type helper the other XML pages share.
 */
public class XMLInputPage extends SmartGuidePage implements DiagnosisListener, ItemListener {

  protected XMLUdfWizard wizard;
  protected ParmPanel parm;

  public XMLInputPage(XMLUdfWizard wizard) {
    super(wizard);
    this.wizard = wizard;
    wizard.setUpPage(this, 228, 229, UdfAssistImgs.XML_SOURCE_DATATYPE);

    parm = new ParmPanel(UdfAssistRes.getString(232), 7, this);
    JPanel panel = new JPanel(new GridBagLayout());
    UdfAssist.place(panel, parm, 0, 0, 1.0, 1.0);
    setClient(panel);
    setPageComplete(parm.isComplete());
  }

  public void pageSelected() {
    setPageComplete(parm.isComplete());
  }

  public void diagnosisChanged(DiagnosisEvent e) {
    setPageComplete(parm.isComplete());
  }

  public void itemStateChanged(ItemEvent e) {
    setPageComplete(parm.isComplete());
  }

  public UdfTableColumn getInputParm() {
    return parm.getInputParm();
  }

  public String getXMLDocParm() {
    return parm.getParmName();
  }

  public boolean isVarcharFormat() {
    return parm.optVarchar.isSelected();
  }

  /** @return the summary rows [label, value] of this page */
  public Vector getSummaryData() {
    return wizard.addRow(UdfAssistRes.getString(289), parm.toString(), new Vector(1));
  }

  /**
   * The SQL type of the given name and length text: "n" for types with a length, "p[,s]" for
   * DECIMAL, "n[K|M|G]" for LOB types.
   *
   * @return the type, or null when the length text does not fit the type.
   */
  static SQLType sqlType(String type, String length) {
    SQLType t = new SQLType(type);
    String len = length.trim().toUpperCase();
    if (t.requiresPrecision()) {
      if (!len.matches("\\d+(\\s*,\\s*\\d+)?")) { //$NON-NLS-1$
        return null;
      }
      String[] ps = (len + ",0").split("\\s*,\\s*"); //$NON-NLS-1$ //$NON-NLS-2$
      t.precision(ps[0]);
      t.scale(ps[1]);
    } else if (t.isLobType()) {
      if (!len.matches("\\d+[KMG]?")) { //$NON-NLS-1$
        return null;
      }
      t.size(len.replaceAll("\\D", "")); //$NON-NLS-1$ //$NON-NLS-2$
      t.magnitude(len.replaceAll("\\d", "")); //$NON-NLS-1$ //$NON-NLS-2$
    } else if (t.requiresLength()) {
      if (!len.matches("\\d+")) { //$NON-NLS-1$
        return null;
      }
      t.size(len);
    }
    return t;
  }


  /**
   * A document parameter: name, VARCHAR or CLOB, and length. Used for the XML document here and
   * for the XSL style sheet on the options page.
   */
  static class ParmPanel extends JPanel {
    SmartField txtName = new SmartField(new SmartConstraints(true, 12), null);
    SmartField txtLength = new SmartField("4000"); //$NON-NLS-1$
    JRadioButton optVarchar = new JRadioButton(UdfAssistRes.getString(233), true);
    JRadioButton optClob = new JRadioButton(UdfAssistRes.getString(235));

    ParmPanel(String name, int left, ItemListener l) {
      super(new GridBagLayout());
      txtName.setText(name);
      ComponentGroup group = new ComponentGroup();
      group.add(optVarchar);
      group.add(optClob);
      optVarchar.setMnemonic(UdfAssistRes.getString(234).charAt(0));
      optClob.setMnemonic(UdfAssistRes.getString(236).charAt(0));
      optVarchar.addItemListener(l);
      optClob.addItemListener(l);
      UdfAssist.place(this, UdfAssist.label(230, 231, txtName), 1, left, 0.0, 0.0);
      UdfAssist.place(this, txtName, 0, 3, 1.0, 0.0);
      UdfAssist.place(this, optVarchar, 0, left, 1.0, 0.0);
      UdfAssist.place(this, optClob, 0, left, 1.0, 0.0);
      UdfAssist.place(this, UdfAssist.label(237, 238, txtLength), 1, left, 0.0, 1.0);
      UdfAssist.place(this, txtLength, 0, 3, 1.0, 1.0);
    }

    public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      for (int i = 0; i < getComponentCount(); i++) {
        getComponent(i).setEnabled(enabled);
      }
    }

    String getParmName() {
      return txtName.getText().trim();
    }

    SQLType getSQLType() {
      return sqlType(optVarchar.isSelected() ? "VARCHAR" : "CLOB", txtLength.getText()); //$NON-NLS-1$ //$NON-NLS-2$
    }

    boolean isComplete() {
      return txtName.isValueValid() && getSQLType() != null;
    }

    UdfTableColumn getInputParm() {
      return new UdfTableColumn(getParmName(), getSQLType());
    }

    /** @return the parameter as it appears in the function's signature, e.g. XMLDOC VARCHAR(4000) */
    public String toString() {
      SQLType t = getSQLType();
      return getParmName() + ' ' + (t == null ? "" : t.name()); //$NON-NLS-1$
    }
  }
}

/*
 * Holds two optional settings: an XSL parameter edited in a shared XMLInputPage.ParmPanel, and a
 * file for saving the column definitions. itemStateChanged is the single refresh path. It enables
 * the parameter panel, and the file label, field and Browse button, to match their check boxes,
 * then recomputes completeness. That needs a complete parameter only when XSL is chosen, and a
 * non-empty filename only when saving is chosen. The constructor and pageSelected call it with a
 * null event, so the handler must not read its argument.
 */
package com.ibm.udfassist.xml;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.event.DiagnosisEvent;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.common.udf.UdfTableColumn;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The options page: an XSL style sheet, passed as a second parameter, that transforms the
 * document before it is shredded, and a file to save the column definitions in.
 */
public class XMLOptionsPage extends SmartGuidePage implements ActionListener, DiagnosisListener, ItemListener {

  protected XMLUdfWizard wizard;
  protected JCheckBox chkXSL;
  protected XMLInputPage.ParmPanel parm;
  protected JCheckBox chkSave;
  protected SmartField txtFile;
  protected JButton btnBrowse;
  protected JLabel lblFile;

  public XMLOptionsPage(XMLUdfWizard wizard, XMLWizardMgr mgr) {
    super(wizard);
    this.wizard = wizard;
    wizard.setUpPage(this, 280, 281, UdfAssistImgs.XML_OPTIONS);

    chkXSL = new JCheckBox(UdfAssistRes.getString(282));
    chkXSL.setMnemonic(UdfAssistRes.getString(283).charAt(0));
    // This page is the ParmPanel's ItemListener, so switching between VARCHAR and CLOB also runs
    // itemStateChanged and rechecks completeness.
    parm = new XMLInputPage.ParmPanel(UdfAssistRes.getString(284), 27, this);
    chkSave = new JCheckBox(UdfAssistRes.getString(285));
    chkSave.setMnemonic(UdfAssistRes.getString(286).charAt(0));
    txtFile = new SmartField();
    btnBrowse = new JButton(UdfAssistRes.getString(244));
    btnBrowse.setMnemonic(UdfAssistRes.getString(245).charAt(0));
    chkXSL.addItemListener(this);
    chkSave.addItemListener(this);
    btnBrowse.addActionListener(this);

    JPanel panel = new JPanel(new GridBagLayout());
    UdfAssist.place(panel, chkXSL, 0, 7, 1.0, 0.0);
    UdfAssist.place(panel, parm, 0, 0, 1.0, 0.0);
    UdfAssist.place(panel, chkSave, 0, 7, 1.0, 0.0);
    lblFile = UdfAssist.label(287, 288, txtFile);
    UdfAssist.place(panel, lblFile, 1, 27, 0.0, 1.0);
    UdfAssist.place(panel, txtFile, 1, 3, 1.0, 1.0);
    UdfAssist.place(panel, btnBrowse, 0, 3, 0.0, 1.0);
    setClient(panel);
    // Sets the initial state: both boxes start unchecked, so the parameter and file controls start
    // disabled and the page starts complete.
    itemStateChanged(null);
  }

  public void actionPerformed(ActionEvent e) {
    // Uses a save dialog because the file is written rather than read, opening at the current
    // filename.
    JFileChooser chooser = new JFileChooser(getFilename());
    if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      txtFile.setText(chooser.getSelectedFile().getPath());
    }
  }

  /** Enables the parts of the chosen options and checks the page. */
  public void itemStateChanged(ItemEvent e) {
    // ParmPanel.setEnabled also sets every child component, so one call covers the name, the type
    // buttons and the length.
    parm.setEnabled(chkXSL.isSelected());
    txtFile.setEnabled(chkSave.isSelected());
    lblFile.setEnabled(chkSave.isSelected());
    btnBrowse.setEnabled(chkSave.isSelected());
    checkComplete();
  }

  protected void checkComplete() {
    // Example: with XSL checked and an invalid parameter name, the page is incomplete. With saving
    // unchecked, a blank filename is ignored.
    setPageComplete((!isXSLSelected() || parm.isComplete())
                    && (!isSaveColDefinitionsSelected() || !getFilename().equals(""))); //$NON-NLS-1$
  }

  public void diagnosisChanged(DiagnosisEvent e) {
    checkComplete();
  }

  public void pageSelected() {
    // Reapplies the enabling and the completeness check each time the page is shown.
    itemStateChanged(null);
  }

  public boolean isXSLSelected() {
    return chkXSL.isSelected();
  }

  /** @return the XSL style sheet parameter */
  public UdfTableColumn getInputParm() {
    return parm.getInputParm();
  }

  public String getXSLDocParm() {
    return parm.getParmName();
  }

  public boolean isVarcharFormat() {
    return parm.optVarchar.isSelected();
  }

  public boolean isSaveColDefinitionsSelected() {
    return chkSave.isSelected();
  }

  public String getFilename() {
    return txtFile.getText().trim();
  }

  /** @return the summary rows [label, value] of this page */
  public Vector getSummaryData() {
    Vector data = new Vector(2);
    // An unchecked option shows resource 161; a checked XSL option shows the parameter name and
    // type as ParmPanel.toString forms them.
    wizard.addRow(UdfAssistRes.getString(290), isXSLSelected() ? parm.toString() : UdfAssistRes.getString(161), data);
    wizard.addRow(UdfAssistRes.getString(291), isSaveColDefinitionsSelected() ? getFilename() : UdfAssistRes.getString(161), data);
    return data;
  }
}

/*
 * Builds the first page of a wizard that collects a function name, an optional comment and a
 * checkbox for dropping an existing function, and hands these back through getters and summary
 * rows. The page starts incomplete. Its complete flag is recomputed from the name field's validity
 * when the page is selected and on each diagnosis event. The wizard passed in lays out the page
 * header and formats the summary rows.
 */
package com.ibm.udfassist.xml;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.event.DiagnosisEvent;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;
import com.ibm.db2.tools.common.smartx.support.SmartConstraints;
import com.ibm.udfassist.common.UdfAssist;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The first page of the XML wizard: name and comment of the table function, and whether an
 * existing function of that name is dropped first.
 */
public class XMLUDFNamePage extends SmartGuidePage implements DiagnosisListener {

  protected XMLUdfWizard wizard;
  protected SmartField txtName;
  protected SmartField txtComment;
  protected JCheckBox chkDrop;

  public XMLUDFNamePage(XMLUdfWizard wizard) {
    super(wizard);
    this.wizard = wizard;
    wizard.setUpPage(this, 220, 221, UdfAssistImgs.XML_UDF_NAME);

    // The name field gets these constraints, capped at 128 characters; the comment field is built
    // with none, so any text is accepted there.
    SmartConstraints nameRule = new SmartConstraints(true, 20);
    nameRule.setMaxLengthConstraint(128);
    txtName = new SmartField(nameRule, null);
    txtComment = new SmartField();
    chkDrop = new JCheckBox(UdfAssistRes.getString(226));
    chkDrop.setMnemonic(UdfAssistRes.getString(227).charAt(0));

    JPanel panel = new JPanel(new GridBagLayout());
    UdfAssist.place(panel, UdfAssist.label(222, 223, txtName), 1, 7, 0.0, 0.0);
    UdfAssist.place(panel, txtName, 0, 3, 1.0, 0.0);
    UdfAssist.place(panel, UdfAssist.label(224, 225, txtComment), 1, 7, 0.0, 0.0);
    UdfAssist.place(panel, txtComment, 0, 3, 1.0, 0.0);
    UdfAssist.place(panel, chkDrop, 0, 7, 1.0, 1.0);
    setClient(panel);
    // Starts incomplete, so the wizard cannot move on until pageSelected or a diagnosis event
    // finds a valid name.
    setPageComplete(false);
  }

  public void pageSelected() {
    setPageComplete(txtName.isValueValid());
  }

  /**
   * Uses the same test as pageSelected, so the complete flag follows each change in the name
   * field's diagnosis.
   */
  public void diagnosisChanged(DiagnosisEvent e) {
    setPageComplete(txtName.isValueValid());
  }

  /** @return the function name as typed (the wizard upper-cases it) */
  public String getName() {
    // Surrounding spaces are trimmed, so both the summary row and the caller get the name without
    // padding.
    return txtName.getText().trim();
  }

  public String getComment() {
    return txtComment.getText().trim();
  }

  public boolean getDeletePreviousSetting() {
    return chkDrop.isSelected();
  }

  /** @return the summary rows [label, value] of this page */
  public Vector getSummaryData() {
    Vector data = new Vector(3);
    wizard.addRow(UdfAssistRes.getString(222), getName(), data);
    wizard.addRow(UdfAssistRes.getString(224), getComment(), data);
    // The drop row shows one of two resource strings, chosen by the checkbox state, rather than a
    // raw boolean.
    wizard.addRow(UdfAssistRes.getString(226), UdfAssistRes.getString(chkDrop.isSelected() ? 160 : 161), data);
    return data;
  }
}

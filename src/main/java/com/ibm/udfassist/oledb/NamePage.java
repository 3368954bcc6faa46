package com.ibm.udfassist.oledb;

import com.ibm.db2.tools.common.smartguide.SmartGuidePage;
import com.ibm.db2.tools.common.smartx.SmartField;
import com.ibm.db2.tools.common.smartx.event.DiagnosisEvent;
import com.ibm.db2.tools.common.smartx.event.DiagnosisListener;
import com.ibm.db2.tools.common.smartx.support.SmartConstraints;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.mri.UdfAssistImgs;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NamePage extends SmartGuidePage implements ActionListener, DiagnosisListener, DocumentListener
{
    private static final String copyright = 
    "Licensed Materials - Property of IBM\n" +
    "(c) Copyright IBM Corp. 1995, 2004. All Rights Reserved.\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    protected OledbWizard wizard;

    //Components
    protected JLabel lblUdfName;
    protected SmartField txtUdfName;
    protected JLabel lblUdfComment;
    protected SmartField txtUdfComment;
    protected JCheckBox dropBox;
    protected Timer docTimer;

    /**
     * A SmartGuidePage that gathers the UDF name, the UDF comment
     * and whether to drop the UDF.
     */
    public NamePage(OledbWizard wizard)
    {
        super(wizard);

        this.wizard = wizard;

        setTitle(UdfAssistRes.getString(323));
        setDescription(UdfAssistRes.getString(324));
        setIconMode(true);

        setIcon(wizard.getImage(UdfAssistImgs.OLEDB_UDF_NAME));
        
        buildObjects();
        makeLayout();

        // Swing Timer fires on the event dispatch thread. With repeats off and restart() on every
        // document event, a burst of keystrokes produces a single completeness check 50 ms after
        // the last one.
        docTimer = new Timer(50, this);
        docTimer.setInitialDelay(50);
        docTimer.setRepeats(false);

        //Allow next initially
        setPageComplete(true);
        // Repaint so the unconditional enable shows. An empty default name is only caught when
        // pageSelected reruns checkComplete.
        getSmartGuide().repaint();
    }

    /**
     * Create the components on the panel.
     */
    protected void buildObjects()
    {
        SmartConstraints constraint = new SmartConstraints(true, 20);
        // The UDF name field accepts at most 128 characters.
        constraint.setMaxLengthConstraint(128);
        lblUdfName = new JLabel(UdfAssistRes.getString(325));
        txtUdfName = new SmartField(constraint, null);
        txtUdfName.putClientProperty("UAKey", "UAKEY_OLEDB_UDF_NAME");
        txtUdfName.setRequired(true);
        txtUdfName.setText(wizard.getDefaultUdfName());
        // The default name is set before this listener is added, and docTimer is only created
        // after buildObjects returns, so a document event fired in between would reach a null
        // timer. Only the name field is watched because the comment does not affect completeness.
        txtUdfName.getDocument().addDocumentListener(this);

        lblUdfComment = new JLabel(UdfAssistRes.getString(327));
        txtUdfComment = new SmartField();
        txtUdfComment.setRequired(false);
        txtUdfComment.putClientProperty("UAKey", "UAKEY_OLEDB_UDF_COMMENT");

        dropBox = new JCheckBox(UdfAssistRes.getString(329));
        // charAt(0) needs a non-empty mnemonic resource string here and for both labels below, or
        // it throws StringIndexOutOfBoundsException.
        dropBox.setMnemonic(UdfAssistRes.getString(330).charAt(0));
        dropBox.putClientProperty("UAKey", "UAKEY_OLEDB_UDF_DROP");

        //Set mnemonics
        lblUdfName.setDisplayedMnemonic(UdfAssistRes.getString(326).charAt(0));
        lblUdfComment.setDisplayedMnemonic(UdfAssistRes.getString(328).charAt(0));

        //Set labels for components
        lblUdfComment.setLabelFor(txtUdfComment);
        lblUdfName.setLabelFor(txtUdfName);
    }

    /**
     * Create the layout for the panel.
     */
    protected void makeLayout()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        //Define spacing constraints
        Insets labelInsets = new Insets(3,  7, 3, 3);
        Insets labelInsets2 = new Insets(3, 27, 3, 3);
        Insets fieldInsets = new Insets(3, 3, 3,  7);
        Insets strutInsets1 = new Insets(3, 7, 3, 7);
        Insets strutInsets2 = new Insets(3, 27, 3, 7);
        Insets checkBoxInsets = new Insets(7, 7, 7, 7);

        //Horizontal strut to set the width of the panel
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.HORIZONTAL, strutInsets1,
                                            GridBagConstraints.NORTHWEST, 0.0, 0.0);
        // Gridwidth 0 is REMAINDER, so the strut fills its own row and its 100 pixels set a
        // minimum panel width.
        panel.add(Box.createHorizontalStrut(100), gbc);

        //UDF name
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            1, 1, GridBagConstraints.HORIZONTAL, labelInsets,
                                            GridBagConstraints.NORTHWEST, 0.0, 0.0);
        panel.add(lblUdfName, gbc);
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.HORIZONTAL, fieldInsets,
                                            GridBagConstraints.NORTHWEST, 1.0, 0.0);
        // The field ends the row (REMAINDER) and takes all extra width through weightx 1.0, while
        // the label keeps its preferred width.
        panel.add(txtUdfName, gbc); 

        //UDF comment
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            1, 1, GridBagConstraints.HORIZONTAL, labelInsets,
                                            GridBagConstraints.NORTHWEST, 0.0, 0.0);
        panel.add(lblUdfComment, gbc);
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.HORIZONTAL, fieldInsets,
                                            GridBagConstraints.NORTHWEST, 1.0, 0.0);
        panel.add(txtUdfComment, gbc);

        //Drop checkbox
        AssistManager.setGridBagConstraints(gbc, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                                            0, 1, GridBagConstraints.HORIZONTAL, labelInsets,
                                            GridBagConstraints.NORTHWEST, 1.0, 0.0);
        // The checkbox spans a whole row on its own.
        panel.add(dropBox, gbc);

        setClient(panel);
    }

    /**
     * Check to see if the page is complete or not.
     * @return true if page is complete, otherwise false
     */
    public boolean checkComplete()
    {
        // The name is trimmed, so a name made only of spaces counts as empty and keeps the page
        // incomplete.
        if (getUDFName().equals(""))
        { return false; }
        return true;
    }

    /**
     * When the page gets selected, set the complete button
     * depending on the page's completeness.
     */
    public void pageSelected()
    {
        setPageComplete(checkComplete());
        getSmartGuide().repaint();  //Enable/disable the complete button
    }

    /**
     * Implementation of java.awt.event.ActionListener.  Gets called
     * by the timer after text document events happen.
     * @param e The action event
     */
    public void actionPerformed(ActionEvent e)
    {
        // Only the docTimer tick triggers a recheck; any other action source is ignored.
        if (e.getSource() == docTimer)
        {
            setPageComplete(checkComplete());
            getSmartGuide().repaint();  //Enable/disable the complete button
        }
    }

    /**
     * Implementation of DocumentListener.
     * @param e The document event 
     */
    public void changedUpdate(DocumentEvent e)
    { docTimer.restart(); }

    /**
     * Implementation of DocumentListener.
     * @param e The document event 
     */
    public void insertUpdate(DocumentEvent e)
    { docTimer.restart(); }

    /**
     * Implementation of DocumentListener.
     * @param e The document event 
     */
    public void removeUpdate(DocumentEvent e)
    { docTimer.restart(); }

    /**
     * Implementation of DiagnosisListener, and gets called
     * when a SmartField event happens.
     * @param event The diagnosis event 
     */
    public void diagnosisChanged(DiagnosisEvent event)
    {
        // This rechecks at once, without going through docTimer.
        setPageComplete(checkComplete());
        getSmartGuide().repaint();  //Enable/disable the complete button
    }

    /**
     * Get the UDF name in the Udf Name field.
     * @return the UDF name
     */
    public String getUDFName()
    { return txtUdfName.getText().trim(); }

    /**
     * Get the comment in UDF Comment field.
     * @return the comment
     */
    public String getComment()
    { return txtUdfComment.getText().trim(); }

    /**
     * Get the data for the summary table.
     * @return Vector containing data in format [attribute, value].
     */
    public Vector getSummaryData()
    {
        // This is a single [attribute, value] pair. The page title resource serves as the
        // attribute label and the trimmed UDF name as the value.
        Vector sumData = new Vector(2);
        sumData.addElement(UdfAssistRes.getString(323));
        sumData.addElement(getUDFName());
        return sumData;
    }

    /**
     * Return whether the drop checkbox is selected.
     */
    public boolean isDropBox()
    {
        return dropBox.isSelected();
    }
}

/*
 * Builds a modal dialog that shows either wrapped read-only text or a table of row vectors, with
 * an optional option-pane icon beside the content and a single OK or Close button below it. Each
 * constructor passes the parent frame to super, records it in mainFrame, builds a scroll pane,
 * hands it to buildDialog, then calls setVisible(true), which blocks until the modal dialog
 * closes. buildDialog registers the dialog itself as action, key and window listener, and
 * centerView sizes and places it over mainFrame or the screen. Button clicks, Escape and the
 * window's close control all end in the final dispose, which detaches those listeners first.
 */
package com.ibm.udfassist.util;

import com.ibm.db2.tools.common.ComponentGroup;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

/**
* MsgBox represents a general dialog, which can contain a unicode string or the contents
* of a table in which case a vector of rows is required
*/

public class MsgBox extends JDialog implements ActionListener, KeyListener, WindowListener {


    private static final String copyright =
        "Licensed Materials - Property of IBM\n" +
        "(c) Copyright IBM Corp. 1995, 2004. All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Message-type codes for buildDialog; any value other than PLAIN_MESSAGE adds an icon, and
     * createImage maps unknown values to the error icon.
     */
    public static final int ERROR_MESSAGE = 0;
    public static final int INFORMATION_MESSAGE = 1;
    public static final int WARNING_MESSAGE = 2;
    public static final int QUESTION_MESSAGE = 3;
    public static final int PLAIN_MESSAGE = -1;

    /**
     * Button selectors for buildDialog; the Close button also gets a mnemonic from resource 10,
     * the OK button gets none.
     */
    public static final int OK_BUTTON = 10;
    public static final int CLOSE_BUTTON = 11;

    /**
     * Only the button chosen in buildDialog is created; the other stays null, which
     * removeListeners and windowOpened check before use.
     */
    protected JButton okButton;
    protected JButton closeButton;

    /**
     * May be null; centerView then centers on the screen instead of the parent.
     */
    protected JFrame mainFrame;  // UdfAssist frame

    /**
    * Creates the msg Box
    * @param parent Frame that blocks input
    */
    public MsgBox(
        JFrame parentFrame, String dialogTitle, String msg) {
        // Modal, so the setVisible(true) below does not return until the dialog is hidden or
        // disposed.
        super(parentFrame, dialogTitle, true);
        this.mainFrame = parentFrame;

        // msg contains the content prompt
        JScrollPane msgPane = createMsgTxtArea(msg);
        // Text dialogs from this constructor get no icon and a Close button.
        buildDialog(msgPane, PLAIN_MESSAGE, CLOSE_BUTTON);
        setVisible(true);

    }

    public MsgBox(
        JFrame parentFrame, String dialogTitle, Vector tabRows, Vector tabCols) {
        // Table variant: tabRows must hold one Vector of cell values per row, matched to the
        // tabCols column headers.
        super(parentFrame, dialogTitle, true);
        this.mainFrame = parentFrame;

        // msg contains the content prompt
        JScrollPane msgPane = createHorTxtArea(tabRows, tabCols);
        buildDialog(msgPane, PLAIN_MESSAGE, CLOSE_BUTTON);
        setVisible(true);
    }

    public MsgBox(
        JFrame parentFrame, String dialogTitle, String msg, int type) {
        super(parentFrame, dialogTitle, true);
        this.mainFrame = parentFrame;

        // msg contains the content prompt
        JScrollPane msgPane = createMsgTxtArea(msg);
        // The caller's type picks the icon, and this constructor always uses the OK button.
        buildDialog(msgPane, type, OK_BUTTON);
        setVisible(true);

    }

    /**
    * Gets the content onto the MsgBox
    * @param Component that contains the message to display
    * @param Image to be displayed, if any
    */
    protected void buildDialog(Component contentComp, int type, int button) {
        Container c = getContentPane();
        c.setLayout(new GridBagLayout());

        // Colors and font come from the look-and-feel's option-pane defaults, so the box matches
        // standard option dialogs.
        c.setBackground((Color)UIManager.get("OptionPane.background"));
        c.setForeground((Color)UIManager.get("OptionPane.foreground"));
        c.setFont((Font)UIManager.get("OptionPane.font"));

        GridBagConstraints gcImage = new GridBagConstraints();
        GridBagConstraints gcContent = new GridBagConstraints();
        GridBagConstraints gcButton  = new GridBagConstraints();

        Insets imageInsets = new Insets(7, 5, 5, 0);
        Insets contentInsets = new Insets(7, 7, 5, 7);
        Insets buttonInsets = new Insets(0, 7, 7, 7);

        // Icon cell: one column wide with zero weight, so it keeps its natural size to the left of
        // the content.
        AssistManager.setGridBagConstraints(gcImage, GridBagConstraints.RELATIVE,
                                     GridBagConstraints.RELATIVE,
                                     1, 1,
                                     GridBagConstraints.HORIZONTAL,
                                     imageInsets,
                                     -1,
                                     0.0, 0.0);

        // Content ends its row (REMAINDER) and takes all extra space in both directions, so
        // resizing grows the text or table.
        AssistManager.setGridBagConstraints(gcContent, GridBagConstraints.RELATIVE,
                                     GridBagConstraints.RELATIVE,
                                     GridBagConstraints.REMAINDER, 1,
                                     GridBagConstraints.BOTH,
                                     contentInsets,
                                     GridBagConstraints.CENTER,
                                     1.0,
                                     1.0);

        // The button box also ends its row, so it sits on its own line under the content,
        // stretching horizontally but never vertically.
        AssistManager.setGridBagConstraints(gcButton, GridBagConstraints.RELATIVE,
                                     GridBagConstraints.RELATIVE,
                                     GridBagConstraints.REMAINDER, 1,
                                     GridBagConstraints.HORIZONTAL,
                                     buttonInsets,
                                     -1,
                                     1.0,
                                     0.0);



        JLabel imageComp = null;
        // createImage returns null for PLAIN_MESSAGE, so this check keeps a null label out of the
        // layout.
        if (type != PLAIN_MESSAGE) {
            imageComp = createImage(type);
            c.add(imageComp, gcImage);
        }

        c.add(contentComp, gcContent);

        ComponentGroup group = new ComponentGroup();
        Box box = Box.createHorizontalBox();

        // Leading glue pushes the single button to the right edge of the box.
        box.add(Box.createHorizontalGlue());
        // A button value other than the two constants leaves only glue, so the dialog can then be
        // closed only by Escape or the window's close control.
        switch(button){
            case OK_BUTTON: {
                okButton = new JButton(UdfAssistRes.getString(3));
   				okButton.putClientProperty("UAKey", "CM_UD_BVOK");
                box.add(okButton);
                okButton.addActionListener(this);
                okButton.addKeyListener(this);
                break;
            }
            case CLOSE_BUTTON: {
                closeButton = new JButton(UdfAssistRes.getString(9));
   				closeButton.putClientProperty("UAKey", "CM_UD_BVCLOSE");
                // Resource 10 must be non-empty, since charAt(0) on an empty string throws
                // StringIndexOutOfBoundsException.
                closeButton.setMnemonic(UdfAssistRes.getString(10).charAt(0));
                closeButton.addActionListener(this);
                closeButton.addKeyListener(this);
                box.add(closeButton);
                break;
            }
        }
        c.add(box, gcButton);
        Dimension d = getPreferredSize();
        // The window listener lets windowOpened move focus to the button and windowClosing call
        // dispose.
        addKeyListener(this);
        addWindowListener(this);
        // Must follow every add call, because centerView sizes the dialog from the content pane's
        // preferred size.
        centerView();
    }


    private JLabel createImage(int type){

        switch(type){
            // default falls through into ERROR_MESSAGE, so any unrecognized type code shows the
            // error icon.
            default:
            case ERROR_MESSAGE:
                return new JLabel(UIManager.getIcon("OptionPane.errorIcon"));
            case QUESTION_MESSAGE:
                return new JLabel(UIManager.getIcon("OptionPane.questionIcon"));
            case INFORMATION_MESSAGE:
                return new JLabel(UIManager.getIcon("OptionPane.informationIcon"));
            case WARNING_MESSAGE:
                return new JLabel(UIManager.getIcon("OptionPane.warningIcon"));
            case PLAIN_MESSAGE:
                return null;
        }

    }

    private JScrollPane createMsgTxtArea(String msg){

        // Wraps at word boundaries within 30 columns and shows 10 rows; longer text scrolls only
        // vertically, as horizontal scrolling is disabled.
        JTextArea msgArea = new JTextArea(msg);
        msgArea.setLineWrap(true);
        msgArea.setWrapStyleWord(true);
        msgArea.setColumns(30);
        msgArea.setRows(10);
        msgArea.setEditable(false);
        msgArea.setFont((Font)UIManager.get("OptionPane.font"));
        return new JScrollPane(msgArea,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }

    /* rowVector is a vector of row vectors */
    private JScrollPane createHorTxtArea(Vector rowVector, Vector colVector){

        // JTable(Vector, Vector) reads each element of rowVector as a Vector of cell values; row
        // and column selection are both switched off.
        JTable table = new JTable(rowVector, colVector);
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setFont((Font)UIManager.get("OptionPane.font"));

        return new JScrollPane(table,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }



    /**
    * Centers the view relative to the mainFrame if it's not null
    * OTHERWISE,relative to the CENTER of the screen
    */
    protected void centerView() {

        // Dialog size is the preferred content size plus 100 pixels wide and 30 high; e.g. a
        // 400x250 content pane gives a 500x280 dialog.
        Dimension d = getContentPane().getPreferredSize();
        d.width += 100;
        d.height += 30;
        setSize(d);

        Rectangle bounds = getBounds();
        if(mainFrame != null) {
            Rectangle parentBounds = mainFrame.getBounds();
            // Centering on the parent can go negative and is clamped to 0; e.g. parent x=0, width
            // 300 and dialog width 500 gives -100, so x becomes 0.
            int x = parentBounds.x + (parentBounds.width - bounds.width) / 2;
            if(x < 0)
                x = 0;
            int y = parentBounds.y + (parentBounds.height - bounds.height) / 2;
            if(y < 0)
                y = 0;

            setLocation(x, y);
        }
        else {  // center relative to screen, if mainFrame is not passed in
            // No clamping on this branch, so a dialog larger than the screen gets a negative
            // origin.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((screenSize.width - bounds.width) / 2, (screenSize.height - bounds.height) / 2) ;
        }
    }

    /**
     * Detaches the dialog from every listener list buildDialog joined; the null checks cover the
     * button that was never created.
     */
    protected void removeListeners() {

        if(okButton != null) {
            okButton.removeActionListener(this);
            okButton.removeKeyListener(this);
        }

        if(closeButton != null) {
            closeButton.removeActionListener(this);
            closeButton.removeKeyListener(this);
        }

        removeKeyListener(this);
        removeWindowListener(this);

    }

    /**
     * Declared final so subclasses cannot bypass removeListeners, which runs before the window is
     * released.
     */
    public final void dispose() {
        removeListeners();
        long when = System.currentTimeMillis();
        int modifiers = 0;
        // A synthetic MOUSE_EXITED event at (0,0), with no modifiers and zero clicks, is
        // dispatched to the dialog before super.dispose.
        MouseEvent event = new MouseEvent(this,
                                          MouseEvent.MOUSE_EXITED,
                                          when,
                                          modifiers,
                                          0, 0,
                                          0,
                                          false);
            dispatchEvent(event);
        super.dispose();
    }

    /*
    * ActionListener
    */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Reacts only to this dialog's own button; hiding lets the blocking setVisible(true) in
        // the constructor return, then dispose releases the window.
        if(source == okButton || source == closeButton ) {
            setVisible(false);
            dispose();
        }
    }

    /*
     * KeyListener
     */
    public void keyPressed(KeyEvent e) {
        // Fires for key events delivered to the dialog itself or to its button.
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // Escape closes the box through the same dispose path as the button.
            dispose();
            setVisible(false);
        }
    }
    public void keyTyped(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}


    /*
     * WindowListener
     */

    public void windowOpened(WindowEvent e) {
        // Focuses whichever single button exists, so keyboard input reaches it as soon as the
        // dialog opens.
        if(okButton != null) {
            okButton.requestFocus();
        }
        if(closeButton != null) {
            closeButton.requestFocus();
        }
    }

    public void windowClosing(WindowEvent e) {
        // The window's close control runs the same dispose path as the buttons.
        dispose();
    }
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

}

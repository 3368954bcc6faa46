/*
 * A Swing frame that launches either the OLE-DB wizard manager or the OLE-DB connection-string
 * dialog from buttons and prints what each returns. For either OLE-DB button, actionPerformed
 * first opens a DB2 connection, hands it to the chosen tool, prints the results and then closes
 * it. Close and the window's close box both go through windowClosing, which hides the frame, calls
 * this class's own dispose and exits the JVM. That dispose removes every listener the constructor
 * registered, sends a mouse-exited event to the frame and only then performs the normal teardown.
 */
package com.ibm.udfassist.test;

import com.ibm.db2.tools.common.CommonUIManager;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.db2.tools.common.support.GroupFocusManager;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.mri.UdfAssistRes;
import com.ibm.udfassist.oledb.OleDBWizardMgr;
import com.ibm.udfassist.oledb.OledbCSWizard;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TestDriver  extends JFrame
	implements ActionListener, WindowListener {

	public static final String copyright =
			"Licensed Materials - Property of Sample Vendor\n" +
			"(c) Copyright Sample Vendor 1995, 2004. " +
			"All Rights Reserved.\n" +
			"US Government Users Restricted Rights - " +
			"Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule " +
			"Contract with Sample Vendor.";

	/**
	 * These fields are protected. actionPerformed compares event sources against them, and
	 * removeAllListeners detaches this frame from each one.
	 */
	protected JButton btnOledbWizard;
	protected JButton btnOledbConString;
	protected JButton btnClose;

	/**
	 * Constructs the test driver frame
	 */
	public TestDriver() {

		setSize(200,200);
		setTitle("Dialog Tester");

		JPanel buttonPanel = new JPanel(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();
		// One constraints object serves every button, because GridBagLayout copies the constraints
		// on each add. The REMAINDER width gives each button its own row.
		AssistManager.setGridBagConstraints(gbc,
						    GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
						    GridBagConstraints.REMAINDER, 1,
						    GridBagConstraints.HORIZONTAL,
						    new Insets(15, 15, 0, 15),
						    -1,
						    1.0, 0.0);

		btnOledbWizard = new JButton("OLE-DB Wizard");
		buttonPanel.add(btnOledbWizard,gbc);
		btnOledbWizard.addActionListener(this);

		btnOledbConString = new JButton("OLE-DB String");
		buttonPanel.add(btnOledbConString,gbc);
		btnOledbConString.addActionListener(this);

		btnClose = new JButton("Close");
		buttonPanel.add(btnClose, gbc);
		btnClose.addActionListener(this);

		Container cont = getContentPane();
		cont.add(buttonPanel);
		addWindowListener(this);
	}

	public void actionPerformed(ActionEvent ae) {
		Object o = ae.getSource();

		// con is declared outside the branches, so the single close at the end of the method
		// covers whichever OLE-DB button opened it.
		Connection con = null;

		if (o == btnOledbWizard || o == btnOledbConString) {
			String url = "jdbc:db2:sample";
			try {
				// Null user and password are passed. On any exception the stack trace is printed,
				// con stays null, and that null is handed on to the tool unchanged.
				con = DBMgr.connectToDB(url,null,null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (o == btnOledbWizard) {
			OleDBWizardMgr oledbWizMgr = new OleDBWizardMgr(this,true);
			// The view-selected flag and the connection are both set before runWizard. The status
			// and view name are read after it returns, and the return code is printed last.
			oledbWizMgr.setViewSelected(true);
			oledbWizMgr.setConnection(con);
			int ret = oledbWizMgr.runWizard();
			System.out.println("Message: "+oledbWizMgr.getStatusMsg());
			System.out.println("\nViewname: "
				+oledbWizMgr.getViewName()+"\n");
			System.out.println("\nCode: "+ret);
		}
		else
		if (o == btnOledbConString) {
			// The modal dialog runs inside its constructor; the string it built (null after
			// Cancel) is printed when it has closed.
			OledbCSWizard oledbConStringWizard = new
				OledbCSWizard(this,
					UdfAssistRes.getString(387),
					true,con);
			System.out.println("Connection string: "+oledbConStringWizard.getConnectString());
		}
		else
		if (o == btnClose)
			windowClosing(null);
		// The connection opened for this click is closed once its wizard has returned.
		DBMgr.close(con);
	}

        /**
         * The event is never read, so the Close button can pass null. The dispose called here is
         * this class's override, so listeners are removed before the frame is released and
         * System.exit(0) ends the JVM.
         */
        public void windowClosing(WindowEvent event) {
                setVisible(false);
                dispose();
                System.exit(0);
        }

	public void windowOpened(WindowEvent ev) {}
	public void windowClosed(WindowEvent ev) {}
	public void windowIconified(WindowEvent ev) {}
	public void windowDeiconified(WindowEvent ev) {}
	public void windowActivated(WindowEvent ev) {}
	public void windowDeactivated(WindowEvent ev) {}

	/**
	 * Because this method is final, every disposal, including the one in windowClosing, detaches
	 * the listeners first. After that, no action or window events reach this frame while it is
	 * being torn down.
	 */
	public final void dispose() {
		removeAllListeners();
		// The synthetic event carries the current time, no modifiers, position 0,0 and a click
		// count of 0, and it is not a popup trigger. dispatchEvent delivers it synchronously,
		// before super.dispose runs.
		long time = System.currentTimeMillis();

		// dispatch a mouse-exited event to this frame before disposing
		dispatchEvent(new MouseEvent(
			this,
			MouseEvent.MOUSE_EXITED,
			time,
			0, 0, 0, 0,
			false));
		super.dispose();
	}

	/**
	 * This undoes exactly the four registrations made in the constructor: the three button action
	 * listeners and the frame's own window listener.
	 */
	protected void removeAllListeners() {
                btnOledbWizard.removeActionListener(this);
                btnOledbConString.removeActionListener(this);
                btnClose.removeActionListener(this);
                removeWindowListener(this);
	}

	// Run the program from the command line
    	public static void main(String argv[]) {
        	// The common UI manager is initialised and the group focus manager registered before
        	// the frame is built. No exception handling surrounds these calls.
        	CommonUIManager.initialize();
        	GroupFocusManager.register();
        	JFrame testDriver = new TestDriver();
        	testDriver.setVisible(true);
    	}
}

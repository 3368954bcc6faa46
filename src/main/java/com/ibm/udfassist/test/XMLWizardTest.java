/*
 * A Swing test frame that runs XMLWizardMgr in five scenarios chosen by button and prints return
 * codes and results to standard output. The constructor stacks seven buttons in one column and
 * registers the frame as their action listener and as its own window listener. actionPerformed
 * matches the event source against each button field. Each scenario builds a new manager, sets it
 * up with a display flag, an open connection, connection details or the view-selected flag, calls
 * runWizard and then reads getters. The Test XML Message button is wired but its branch does
 * nothing, and Close ends the JVM through windowClosing.
 */
package com.ibm.udfassist.test;

import com.ibm.db2.tools.common.CommonUIManager;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.xml.XMLWizardMgr;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class XMLWizardTest  extends JFrame
        implements ActionListener, WindowListener {

        /**
         * actionPerformed identifies the clicked button by comparing references against these
         * fields, so each must be assigned before its listener is added.
         */
        JButton retMsg;
        JButton showMsg;
        JButton passCon;
        JButton passConInfo;
        JButton selectView;
        JButton btnClose;
        JButton testMsg;

        public XMLWizardTest() {

                setSize(300,400);

                JPanel buttonPanel = new JPanel(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();
		// The same constraints object is passed for every button, because GridBagLayout copies it
		// on each add. The REMAINDER width and the horizontal fill give each button a full-width
		// row of its own.
		AssistManager.setGridBagConstraints(gbc,
						    GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
						    GridBagConstraints.REMAINDER, 1,
						    GridBagConstraints.HORIZONTAL,
						    new Insets(15, 15, 0, 15),
						    -1,
						    1.0, 0.0);

                showMsg = new JButton("XMLWiz - display msgs ");
                buttonPanel.add(showMsg,gbc);
                showMsg.addActionListener(this);

                retMsg = new JButton("XMLWiz - ret msgs ");
                buttonPanel.add(retMsg,gbc);
                retMsg.addActionListener(this);

                passCon = new JButton("XMLWiz - pass connection");
                buttonPanel.add(passCon,gbc);
                passCon.addActionListener(this);

                passConInfo = new JButton("XMLWiz - pass con INFO");
                buttonPanel.add(passConInfo,gbc);
                passConInfo.addActionListener(this);

                selectView = new JButton("XMLWiz - set view selected");
                buttonPanel.add(selectView,gbc);
                selectView.addActionListener(this);

                // Because this button is added after selectView and before Close, it sits second
                // to last in the column.
                testMsg = new JButton("Test XML Message");
                buttonPanel.add(testMsg,gbc);
                testMsg.addActionListener(this);

                btnClose = new JButton("Close");
                buttonPanel.add(btnClose, gbc);
                btnClose.addActionListener(this);

                Container cont = getContentPane();
                cont.add(buttonPanel);
                addWindowListener(this);
        }

        // close and exit the program
        public void windowClosing(WindowEvent event) {
                // The frame is hidden and disposed before System.exit(0) ends the JVM. The event
                // is never read, which lets the Close branch pass null.
                setVisible(false);
                dispose();
                System.exit(0);
        }

        public void windowOpened(WindowEvent event) {}
        public void windowClosed(WindowEvent event) {}
        public void windowIconified(WindowEvent event) {}
        public void windowDeiconified(WindowEvent event) {}
        public void windowActivated(WindowEvent event) {}
        public void windowDeactivated(WindowEvent event) {}

        public void actionPerformed(ActionEvent ae) {
                // A source that matches no button field leaves every branch untaken.
                Object o = ae.getSource();
                int ret;

                if (o == retMsg) {
                        // Only this scenario passes false to the constructor. The status message
                        // is read only when the return code is not -1.
                        XMLWizardMgr wiz = new XMLWizardMgr(this, false);
                        ret = wiz.runWizard();
                        System.out.println("*** return code from wizardmgr is "+ret);
                        if (ret != -1) {
                               String msg = wiz.getStatusMsg();
                               System.out.println("*** Status MSg is: " + msg);
                        }
                } else if (o == showMsg) {
                   XMLWizardMgr wiz = new XMLWizardMgr(this, true);
                   ret = wiz.runWizard();
                   System.out.println("*** return code frm wizardmgr is "+ret);
                } else if (o == passCon) {
                  String url = "jdbc:db2:sample";
                  Connection con = null;
                  try {
                      // If connecting throws, the message is printed and con stays null. The
                      // manager below still receives that null through setConnection.
                      con = DBMgr.connectToDB (url, "sampleuser", "<password>");
                  } catch (SQLException e) {
                     System.out.println(e.getMessage());
                  } catch (Exception e) {
                     System.out.println(e.getMessage());
                  }
                  System.out.println("*** XML WIZARD TEST");

                  XMLWizardMgr wiz = new XMLWizardMgr(this, true);
                  // The connection is set before runWizard. The view flag and UDF name printed
                  // next describe that single run.
                  wiz.setConnection(con);
                  ret = wiz.runWizard();
                  System.out.println("*** return code frm wizardmgr is "+ret);
                  System.out.println("status is " + wiz.getStatusMsg());
                  System.out.println("view created is " + wiz.isViewCreated());
                  System.out.println("udf is " + wiz.getUDFName());
                  // The connection is closed after all the results have been printed.
                  DBMgr.close(con);
               } else if (o == passConInfo) {
               String url = "jdbc:db2:sample";

               XMLWizardMgr wiz = new XMLWizardMgr(this, true);
               // A database name and credentials are given instead of an open Connection, and no
               // DBMgr call is made in this branch.
               wiz.setConnectionInfo("mqdb", "sampleuser", "<password>");
               ret = wiz.runWizard();
               System.out.println("******** return code frm wizardmgr is "+ret);
               System.out.println("******** STATUS MSG IS " + wiz.getStatusMsg());
               // reset is called on the same manager before a second runWizard. The view, UDF and
               // view-name getters are printed only after that second run.
               wiz.reset();
               ret = wiz.runWizard();
               System.out.println("******** return code frm wizardmgr is "+ret);
               System.out.println("******** STATUS MSG IS " + wiz.getStatusMsg());
               System.out.println("view created is " + wiz.isViewCreated());
               System.out.println("udf is " + wiz.getUDFName());
               System.out.println("view is " + wiz.getViewName());

            } else if (o == selectView) {
               String url = "jdbc:db2:db2mq";
               XMLWizardMgr wiz = new XMLWizardMgr(this, true);
               wiz.setConnectionInfo("mqdb", "sampleuser", "<password>");
               // The view-selected flag is set before the first run. The run is then repeated
               // after reset with no further setup.
               wiz.setViewSelected(true);
               ret = wiz.runWizard();
               System.out.println("*** return code frm wizardmgr is "+ret);
               wiz.reset();
               ret = wiz.runWizard();
               System.out.println("*** return code frm wizardmgr is "+ret);

            } else if (o == testMsg) {
                   // no action
            } else if (o == btnClose) {
               // Close shares the window-closing shutdown path.
               windowClosing(null);
            }
        }

        public static void main(String argv[]) {
                try {
                        // The look and feel is set before the frame is built, so its buttons use
                        // it. Both calls share one try, so an exception from setLookAndFeel also
                        // skips CommonUIManager.initialize, and the frame is still shown.
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                        CommonUIManager.initialize(); // call Common plugin UIManager
                } catch (Exception ex) {
                        System.out.println("Failed loading system look and feel.");
                }
                JFrame frame = new XMLWizardTest();
                       frame.show();
        }
}

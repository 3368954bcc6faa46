/*
 * A Swing test frame that runs MQWizardMgr in five scenarios, one per button, and prints each
 * run's return code and results to standard output. The constructor stacks the buttons in one
 * column and registers the frame as their action listener and as its own window listener.
 * actionPerformed matches the event source against each button field to pick a scenario. Each
 * scenario builds a fresh manager, sets it up with a display flag, an open connection, connection
 * details or the view-selected flag, calls runWizard and then reads getters. Pressing Close or the
 * window's close box ends the JVM through windowClosing.
 */
package com.ibm.udfassist.test;

import com.ibm.db2.tools.common.CommonUIManager;
import com.ibm.db2.tools.common.support.AssistManager;
import com.ibm.udfassist.common.db.DBMgr;
import com.ibm.udfassist.mq.MQWizardMgr;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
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

public class MQWizardTest  extends JFrame
        implements ActionListener, WindowListener {

        /**
         * actionPerformed compares the event source against these fields by reference, so each
         * must be assigned before its listener is added.
         */
        JButton retMsg;
        JButton showMsg;
        JButton passCon;
        JButton passConInfo;
        JButton selectView;
        JButton btnClose;

        public MQWizardTest() {

                Toolkit tk = Toolkit.getDefaultToolkit();
                setSize(300,300);

                JPanel buttonPanel = new JPanel(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();
		// One constraints object is reused for every add, because GridBagLayout copies the
		// constraints it is given. The REMAINDER width and the horizontal fill place each button
		// on its own row, stretched to the panel width.
		AssistManager.setGridBagConstraints(gbc,
						    GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
						    GridBagConstraints.REMAINDER, 1,
						    GridBagConstraints.HORIZONTAL,
						    new Insets(15, 15, 0, 15),
						    -1,
						    1.0, 0.0);

                // Buttons appear from top to bottom in the order they are added here.
                showMsg = new JButton("MQWiz - display msgs ");
                buttonPanel.add(showMsg,gbc);
                showMsg.addActionListener(this);

                retMsg = new JButton("MQWiz - ret msgs ");
                buttonPanel.add(retMsg,gbc);
                retMsg.addActionListener(this);

                passCon = new JButton("MQWiz - pass connection");
                buttonPanel.add(passCon,gbc);
                passCon.addActionListener(this);

                passConInfo = new JButton("MQWiz - pass con INFO");
                buttonPanel.add(passConInfo,gbc);
                passConInfo.addActionListener(this);

                selectView = new JButton("MQWiz - set view selected");
                buttonPanel.add(selectView,gbc);
                selectView.addActionListener(this);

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
                // argument is never read, which is why the Close branch can pass null.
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
                // A source that matches none of the button fields falls through every branch and
                // does nothing.
                Object o = ae.getSource();
                int ret;

                if (o == retMsg) {
                        // This is the only scenario that passes false to the constructor. The
                        // status message is fetched only when runWizard returns something other
                        // than -1.
                        MQWizardMgr wiz = new MQWizardMgr(this, false);
                        ret = wiz.runWizard();
                        System.out.println("*** return code from wizardmgr is "+ret);
                        if (ret != -1) {
                               String msg = wiz.getStatusMsg();
                               System.out.println("*** Status MSg is: " + msg);
                        }
                } else if (o == showMsg) {
                   MQWizardMgr wiz = new MQWizardMgr(this, true);
                   ret = wiz.runWizard();
                   System.out.println("*** return code frm wizardmgr is "+ret);
                } else if (o == passCon) {
                  String url = "jdbc:db2:sample";
                  Connection con = null;
                  // If connecting throws, only the exception message is printed and con stays
                  // null. The manager below is still created and given that null value.
                  try {
                     con = DBMgr.connectToDB (url, "db2admin", "db2admin");
                  } catch (SQLException e) {
                     System.out.println(e.getMessage());
                  } catch (Exception e) {
                     System.out.println(e.getMessage());
                  }

                  MQWizardMgr wiz = new MQWizardMgr(this, true);
                  // The connection is set before runWizard. The getters that follow report what
                  // that single run produced.
                  wiz.setConnection(con);
                  ret = wiz.runWizard();
                  System.out.println("*** return code frm wizardmgr is "+ret);
                  System.out.println("status is " + wiz.getStatusMsg());
                  System.out.println("view created is " + wiz.isViewCreated());
                  System.out.println("read udf is " + wiz.getReadUDFName());
                  System.out.println("receive udf is " + wiz.getReceiveUDFName());
                  System.out.println("view read is " + wiz.getReadUDFViewName());
                  System.out.println("view receive is " + wiz.getReceiveUDFViewName());

                  // The connection is closed only after every result getter has been printed.
                  DBMgr.close(con);
               } else if (o == passConInfo) {
               String url = "jdbc:db2:sample";


               MQWizardMgr wiz = new MQWizardMgr(this, true);
               // The manager gets a database name and credentials instead of an open Connection,
               // and this branch makes no DBMgr connection of its own.
               wiz.setConnectionInfo("mqdb", "db2admin", "db2admin");
               ret = wiz.runWizard();
               System.out.println("******** return code frm wizardmgr is "+ret);
               System.out.println("******** STATUS MSG IS " + wiz.getStatusMsg());
               // reset is called on the same manager before a second runWizard, so this scenario
               // reuses one manager for two runs. The view and UDF getters are printed only after
               // the second run.
               wiz.reset();
               ret = wiz.runWizard();
               System.out.println("******** return code frm wizardmgr is "+ret);
               System.out.println("******** STATUS MSG IS " + wiz.getStatusMsg());
               System.out.println("view created is " + wiz.isViewCreated());
               System.out.println("read udf is " + wiz.getReadUDFName());
               System.out.println("receive udf is " + wiz.getReceiveUDFName());
               System.out.println("view read is " + wiz.getReadUDFViewName());
               System.out.println("view receive is " + wiz.getReceiveUDFViewName());

            } else if (o == selectView) {
               String url = "jdbc:db2:db2mq";
               MQWizardMgr wiz = new MQWizardMgr(this, true);
               wiz.setConnectionInfo("mqdb", "db2admin", "db2admin");
               // The view-selected flag is set once, before the first run. After reset the wizard
               // is run again with no further setup.
               wiz.setViewSelected(true);
               ret = wiz.runWizard();
               System.out.println("*** return code frm wizardmgr is "+ret);
               wiz.reset();
               ret = wiz.runWizard();
               System.out.println("*** return code frm wizardmgr is "+ret);
            } else if (o == btnClose) {
               // Close takes the same shutdown path as the window's close box.
               windowClosing(null);
            }
        }

        public static void main(String argv[]) {
                try {
                        // The look and feel is set before the frame is built, so its buttons use
                        // it. Both calls share one try, so if setLookAndFeel throws,
                        // CommonUIManager.initialize is skipped as well, and the frame is still
                        // created and shown.
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                        CommonUIManager.initialize(); // call Common plugin UIManager
                } catch (Exception ex) {
                        System.out.println("Failed loading system look and feel.");
                }
                JFrame frame = new MQWizardTest();
                       frame.show();
        }
}

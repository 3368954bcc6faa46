/*
 * Shows an SQLAssistPanel in a 640 by 560 window and manages how it closes. When no applet is set,
 * the constructor loads settings from a properties file and re-registers saved notebook tabs, then
 * builds the panel and listens to its button area. Button "3" first builds the SQL and saves state
 * in application mode; both it and button "5" then close through dispose, as does the window close
 * box. dispose lets exit listeners cancel; otherwise it closes the database connection, may end
 * the JVM, and then tells listeners the frame has gone.
 */
package com.ibm.sqlassist;

import com.ibm.sqlassist.common.ExitEvent;
import com.ibm.sqlassist.common.ExitListener;
import com.ibm.sqlassist.common.NotebookComponent;
import com.ibm.sqlassist.view.ButtonArea;

import java.awt.BorderLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;

/** USAGE
 *  ================================================================
 *  public void init() {
 *    SQLAssistPanel assistPanel = new SQLAssistPanel();
 *    SQLAssistFrame assistFrame = new SQLAssistFrame(assistPanel);
 *  }
 *  ================================================================  
 */

public class SQLAssistFrame extends JFrame implements ActionListener {

    private boolean debug = false;
    private SQLAssistPanel resource;
    private transient Vector exitListenerList = new Vector();
    private String propertiesFile;
    private static final String copyright = "Licensed Materials -- Property of Northwind Ltd\n" + "(c) Copyright Northwind Ltd, 1999.\n" + "All Rights Reserved.\n" + "US Government Users Restricted Rights -\n" + "Use, duplication or disclosure restricted by\n" + "GSA ADP Schedule Contract with Northwind Ltd.";

    public SQLAssistFrame(SQLAssistPanel resource) {
        // The default properties file is "sqlassist.ini"; the applet-only constructor passes null,
        // so nothing is loaded or saved.
        this(resource, null, "sqlassist.ini");
    }

    public SQLAssistFrame(SQLAssistPanel resource, String propertiesFile) {
        this(resource, null, propertiesFile);
    }

    public SQLAssistFrame(SQLAssistPanel resource, JApplet applet) {
        this(resource, applet, null);
    }

    public SQLAssistFrame(SQLAssistPanel resource, JApplet applet, String propertiesFile) {
        this.resource = resource;
        NotebookComponent notebook = this.resource.getNotebook();
        this.propertiesFile = propertiesFile;
        // An applet already set on the panel is kept; the argument only fills an empty slot.
        if (this.resource.getApplet() == null) {
            this.resource.setApplet(applet);
        }
        // If we're running as an Application
        if (this.resource.getApplet() == null) {
            if (this.propertiesFile != null && this.propertiesFile.length() > 0) {
                this.resource.getProperties().load(this.propertiesFile);
                notebook.registerSavedTabs();
            }
        }
        // Close right away when a forced logon left no database connection
        if (notebook.getLogon() != null) {
            int displayWhen = notebook.getLogon().getDisplayWhen();
            if (displayWhen == -1) {
                if (notebook.getLogon().getForceLogon() == true) {
                    if ( this.resource.getQuery().getDatabase() == null ) {
                         // No exit listener can be registered yet, so dispose here only closes the
                         // connection and may exit the JVM; returning leaves the frame unbuilt and
                         // never shown.
                         dispose();
                         return;
                    }
                }
            }
        }

        pack();
        // setSize after pack fixes the window at 640 by 560 whatever the packed size was.
        setSize(640, 560);
        setBackground(SystemColor.control);
        setForeground(SystemColor.controlText);
        setTitle(this.resource.getTitleText());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(this.resource, BorderLayout.CENTER);
        this.resource.build();
        // Runs after build so the button-area buttons are looked up from the built panel; ids with
        // no button are skipped.
        listenToButtonArea();
        // Closing the window goes through dispose() so that exit listeners are notified and may
        // keep it open.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        show();
    }

    public void actionPerformed(ActionEvent e) {
        ButtonArea buttonArea = resource.getButtonArea();
        JButton button = (JButton) e.getSource();
        // The cast to JButton holds because this listener is added only to button-area buttons; an
        // id whose getButton returns null never compares equal.
        if (button.equals(buttonArea.getButton("4"))) {
        } else if (button.equals(buttonArea.getButton("5"))) {
            dispose();
        } else if (button.equals(buttonArea.getButton("3"))) {
            // In application mode the SQL is built and the panel state captured before saving, so
            // the file holds the final settings; in an applet the window only closes.
            if (resource.getApplet() == null) {
                resource.getQuery().buildSQL();
                resource.getProperties().getState();
                if (propertiesFile != null && propertiesFile.length() > 0) {
                    resource.getProperties().save(propertiesFile);
                }
            }
            dispose();
        } else if (button.equals(buttonArea.getButton("6"))) {
        } else if (button.equals(buttonArea.getButton("7"))) {
        }
    }

    public synchronized void addExitListener(ExitListener listener) {
        exitListenerList.addElement(listener);
    }

    public void dispose() {
        Vector listeners;
        synchronized (exitListenerList) {
            // The list is copied while holding its lock, so listeners that add or remove
            // themselves during notification do not disturb these loops.
            listeners = (Vector) exitListenerList.clone();
        }
        ExitEvent exitingEvent = new ExitEvent(this);
        for (int i = 0; i < listeners.size(); i++) {
            ((ExitListener) listeners.elementAt(i)).exiting(exitingEvent);
        }
        // When any listener cancels, the window stays open and the connection is left intact.
        if (!exitingEvent.isCancel()) {
            resource.getQuery().closeDatabaseConnection();
            // System.exit runs before super.dispose and the exited events, so when it is set no
            // listener receives exited.
            if (resource.getSystemExit()) {
                System.exit(0);
            }
            super.dispose();
            ExitEvent exitedEvent = new ExitEvent(this);
            for (int i = 0; i < listeners.size(); i++) {
                ((ExitListener) listeners.elementAt(i)).exited(exitedEvent);
            }
        }
    }

    public SQLAssistPanel getResource() {
        return resource;
    }

    /**
     * Registers this frame once per call on each of the five ids that has a button; calling it
     * twice would make each click run actionPerformed twice.
     */
    public void listenToButtonArea() {
        ButtonArea buttonArea = resource.getButtonArea();
        JButton button = buttonArea.getButton("3");
        if (button != null) {
            button.addActionListener(this);
        }
        button = buttonArea.getButton("5");
        if (button != null) {
            button.addActionListener(this);
        }
        button = buttonArea.getButton("4");
        if (button != null) {
            button.addActionListener(this);
        }
        button = buttonArea.getButton("6");
        if (button != null) {
            button.addActionListener(this);
        }
        button = buttonArea.getButton("7");
        if (button != null) {
            button.addActionListener(this);
        }
    }

    public synchronized void removeExitListener(ExitListener listener) {
        exitListenerList.removeElement(listener);
    }

    public void setResource(SQLAssistPanel resource) {
        this.resource = resource;
    }
}

package com.ibm.sqlassist.unittest;

import com.ibm.sqlassist.common.SQLAssistOptionsObject;
import com.ibm.sqlassist.view.ButtonArea;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This dialog is used to select SQL Assist options.
 */
public class SQLAssistTestOptionsDialog extends JDialog implements ActionListener
   {

   // Parent window for this window
   private Frame myParentFrame;

   // SQLAssist Options
   private SQLAssistOptionsObject myOptions;

   // OK Button
   private JButton myOKButton;
   private JButton myCancelButton;

   private static final String copyright = 
      "Licensed Materials -- Property of Example Co.\n" +
      "(c) Copyright Example Co., 1999.\n" +
      "All Rights Reserved.\n" +
      "US Government Users Restricted Rights -\n" +
      "Use, duplication or disclosure restricted by\n" +
      "GSA ADP Schedule Contract with Example Co.";

   /**
    * Create a new SQLAssist Options Dialog and display it in modal format.
    * 
    * @param pParentFrame The reference to the parent frame OR NULL.
    * @param pOptions The SQLAssist Options.
    */
   public SQLAssistTestOptionsDialog(Frame pParentFrame, SQLAssistOptionsObject pOptions) {

      // The dialog is modal and initUI ends with setVisible(true), so the constructor does not
      // return until the dialog is closed.
      super(pParentFrame, true);
      this.myParentFrame = pParentFrame;
      this.myOptions = pOptions;

      this.initUI();

   } // End-SQLAssistTestOptionsDialog(Frame,SQLAssistOptionsObject)

   /**
    * Method is called when a button is pressed.
    * @param pEvent The ActionEvent.
    */
   public void actionPerformed(ActionEvent pEvent) {

      // If the OK Button was pressed, close the dialog
      if (pEvent.getSource().equals(myOKButton)) {

         // Each checkbox writes its option at once, so both buttons only close and there is
         // nothing to apply or undo.
         this.close();

      }
      // If the Cancel Button was pressed, close the dialog
      else if (pEvent.getSource().equals(myCancelButton)) {

         this.close();

      } // End-Else: Cancel Button pressed

   } // End-actionPerformed(ActionEvent)

   /**
    * Closes the dialog
    */
   public void close() {
   
      this.setVisible(false);
      dispose();
   
   } // End-close()

   /**
    * Initialize the UI.
    * Loads information from passed (higher level) object.
    */
   protected void initUI() {

      this.setTitle("SQLAssist Options");

      JPanel contentPanel = new JPanel();
      contentPanel.setLayout(new GridBagLayout());

      // Constraints
      GridBagLayout gridbag = new GridBagLayout();
      GridBagConstraints gridc = new GridBagConstraints();
      gridc.fill = GridBagConstraints.BOTH;
      gridc.weightx = 0.0;
      // REMAINDER puts each checkbox on its own row.
      gridc.gridwidth = GridBagConstraints.REMAINDER;
      // Replaces the layout set above. Checkbox constraints are registered with this gridbag, so
      // the panel must use this instance.
      contentPanel.setLayout(gridbag);

      // Show the options
      Method[] methods = myOptions.getClass().getDeclaredMethods();
      // getDeclaredMethods returns only methods the options class itself declares, in no fixed
      // order, so names are sorted below.
      Vector optionNames = new Vector();

      // Get a list of the boolean options for SQLAssist
      // Loop through all of the options
      String setOption = "set";
      String getOption = "get";
      int numMethods = methods.length;
      // The modifiers are compared exactly with PUBLIC, so public methods that are also static,
      // final or synchronized are skipped. Only setters taking one primitive boolean qualify.
      for (int methodIndex = 0; methodIndex < numMethods; methodIndex++) {

         // If this is a public method,check the arguments
         if (methods[methodIndex].getModifiers() == Modifier.PUBLIC) {

            Class[] parameters = methods[methodIndex].getParameterTypes();

            // If this is a one argument boolean function
            // add it to the list of options
            if ((parameters.length == 1) && (parameters[0] == Boolean.TYPE)) {

               String methodName = methods[methodIndex].getName();

               // If the method begins with set,add it to the list of options
               if (methodName.startsWith(setOption)) {

                  // The option name is the rest after "set". For example, setShowX gives "ShowX",
                  // whose getter must be "getShowX".
                  String currentOption = methodName.substring(setOption.length());

                  boolean addedOption = false;

                  // Find the correct position for the option
                  int numOptionNames = optionNames.size();
                  for (int optionIndex = 0; optionIndex < numOptionNames; optionIndex++) {

                     // Insertion sort keeps names in ascending compareTo order, which is
                     // case-sensitive: "Zed" sorts before "abc". An equal name goes before the
                     // existing one.
                     if (currentOption.compareTo((String) optionNames.elementAt(optionIndex)) <= 0) {
                        optionNames.insertElementAt(currentOption, optionIndex);
                        addedOption = true;
                        break;
                     }
                  }

                  // If we did not add this to the vector,add it at the end
                  if (addedOption == false) {
                     optionNames.addElement(currentOption);
                  }
               }
            }
         }
      }

      // Add all of the options to the panel
      int finalOptionIndex = optionNames.size();
      for (int optionIndex = 0; optionIndex < finalOptionIndex; optionIndex++) {

         String currentOption = (String) optionNames.elementAt(optionIndex);
         String getName = getOption + currentOption;
         String setName = setOption + currentOption;

         // Create the new checkbox
         final JCheckBox checkBox = new JCheckBox(currentOption);
         // These arrays are captured by the listener, and the one-element argument array is
         // refilled on every click.
         final Class[] valueInClasses = new Class[0];
         final Class[] valueOutClasses = new Class[1];
         valueOutClasses[0] = Boolean.TYPE; 
         
         final Object[] valueInObjects = new Object[0];
         final Object[] valueOutObjects = new Object[1];
         
         // The class itself must declare both a no-argument getter returning a boolean and a
         // setter taking a boolean. Otherwise the lookup throws, the error is printed and the
         // option gets no checkbox.
         try {

            // Get the proper set and get methods for this option
            final Method getMethod = myOptions.getClass().getDeclaredMethod(getName, valueInClasses);
            final Method setMethod = myOptions.getClass().getDeclaredMethod(setName, valueOutClasses);

            // Set the current value for the option
            checkBox.setSelected(((Boolean) getMethod.invoke(myOptions, valueInObjects)).booleanValue());

            // Create a new handler to listen for changes in this checkbox
            checkBox.addActionListener(
               new ActionListener() {

                  public void actionPerformed(ActionEvent pEvent) {

                     valueOutObjects[0] = new Boolean(checkBox.isSelected());
                     try {
                        
                        // After setting, the box is refreshed from the getter so it shows the
                        // value the options object actually kept.
                        setMethod.invoke(myOptions,valueOutObjects);

                        // Check to see if the value was set ok
                        checkBox.setSelected(((Boolean) getMethod.invoke(myOptions, valueInObjects)).booleanValue());
                     }
                     catch (Exception ex) {
                        System.out.println(ex);
                     }
                  }
               }
            );

            // Add this component to the panel
            gridbag.setConstraints(checkBox,gridc);
            contentPanel.add(checkBox);

         }
         catch (Exception ex) {
            System.out.println(ex);
         }
      }

      // Create a vector of buttons
      this.myOKButton = new JButton("OK");
      // Only the OK button is created and listened to. Closing the window also disposes the
      // dialog.
      Vector buttons = new Vector();
      buttons.addElement(myOKButton);

      // Create the new button area
      ButtonArea okButtonPanel = new ButtonArea(buttons);

      // Add the content panel and the button panel
      this.getContentPane().add(new JScrollPane(contentPanel),BorderLayout.CENTER);
      this.getContentPane().add(okButtonPanel,BorderLayout.SOUTH);

      // Add the button listener
      this.myOKButton.addActionListener(this);

      // Add the window listener
      addWindowListener(new WindowAdapter() {

         public void windowClosing(WindowEvent pEvent) {

            close();

         }
      });

      this.pack();
      // The fixed size overrides the packed size, and the scroll pane covers any overflow.
      this.setSize(300, 500);

      // Position the dialog relative to its parent frame
      this.setLocationRelativeTo(myParentFrame);

      // The position is set before showing; a null parent centres the dialog on screen. Being
      // modal, this call blocks until the dialog is closed.
      this.setVisible(true);

   } // End-initUI()
} // End-SQLAssistTestOptionsDialog

package com.ibm.udfassist.util;

import com.ibm.db2.tools.common.CommonDialog;
import com.ibm.udfassist.mri.UdfAssistRes;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;

/**
* Bunch of utility methods: getMnemonic will return an int.
*  getTagValue will return the text following the tag up to the next '<',
*  or null if it is not found.
* putMessage will create a new Message
* positionView will position the passed window frame to the center of the screen UNLESS:
*    1) the passed window is smaller than the screen, and it owns another window
*          - then it will center relative to the owner window
* positionInScreen verifies if the passed window and passed point are positioned within the current screen
*   it is used by positionView, and it can also be called independently.
*/


public class Util {

    private static final String copyright =
        "Licensed Materials - Property of IBM\n" +
        "(c) Copyright IBM Corp. 1995, 2004. All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    public static JFrame parentFrame;

    public static int getMnemonic(String in_str){
        // Returns the upper-cased first character code, e.g. "file" gives 'F' (70). Null or empty
        // input gives 0.
        if(in_str != null && in_str.length() > 0)
            return in_str.toUpperCase().charAt(0);
        else
            return 0;
    }


    /**
     * Returns the text after the first occurrence of tag up to the next '<', e.g. tag "<n>" in
     * "<n>abc</n>" gives "abc". Returns null if the tag is missing or no '<' follows it. allText
     * must not be null.
     */
    public static String getTagValue(String tag, String allText){
        String value = null;
        int startPos = allText.indexOf(tag);
        if(startPos >= 0){
            int startValue = startPos + tag.length();
            int endValue = allText.indexOf('<', startValue);
            if(startValue >= 0 && endValue >= 0){
                value = allText.substring(startValue,endValue);
            }
        }
        return value;

    }

    /**
     * Doubles each lone apostrophe and keeps existing pairs, e.g. "it's" becomes "it''s", "it''s"
     * is unchanged, and "a'''b" becomes "a''''b". Input without apostrophes is returned as is, and
     * null throws.
     */
    public static String stringDelimiterFix(String inString)
    {
      int apostLoc = inString.indexOf("'");
      if(apostLoc<0)
        return inString;

      int prevLoc = 0;
      int inStrLen =inString.length();
      StringBuffer localBuffer = new StringBuffer(inStrLen +20);


      // double every single apostrophe, keep existing doubled ones
      while(apostLoc>=0){
        // A trailing apostrophe is handled separately because charAt(apostLoc+1) would be out of
        // range.
        if(apostLoc==inStrLen-1){                   // " abc' "
          localBuffer.append(inString.substring(prevLoc,apostLoc+1));
          localBuffer.append('\'');
          prevLoc = apostLoc+1;
        }
        else {                                    // " abc' def "  or " abc''def '  "
          if(inString.charAt(apostLoc+1) != '\'') {     // " abc' "
            localBuffer.append(inString.substring(prevLoc,apostLoc+1));
            localBuffer.append('\'');
            prevLoc = apostLoc+1;
          }
          else {
            // An existing pair is copied whole and both characters are skipped, so it is not
            // doubled again.
            localBuffer.append(inString.substring(prevLoc,apostLoc+2));
            prevLoc = apostLoc+2;
          }
        }

        apostLoc=inString.indexOf("'",prevLoc);
      }

      if (prevLoc<inStrLen) {         // can't append empty string to localbuffer
        localBuffer.append(inString.substring(prevLoc,inStrLen));
      }

      return localBuffer.toString();
    }


    /**
     * Returns 1 for int, 2 for long, 4 for a number without an exponent, 3 with one, and 5
     * otherwise, e.g. "12" gives 1, "3000000000" gives 2, "1.5" gives 4, "1.5e3" gives 3 and "abc"
     * gives 5. The initial 6 is always overwritten. Null makes Double.valueOf throw
     * NullPointerException, which is not caught.
     */
    public static int getType(String inType){
        int typeInd = 6;
        try {
            Integer.valueOf(inType);
            typeInd = 1;//integer
        }
        catch(NumberFormatException ne) {
            try {
                Long.valueOf(inType);
                typeInd = 2;//long
            }
            catch(NumberFormatException be) {
                try {
                     Double.valueOf(inType);
                     int numbInd = inType.toUpperCase().lastIndexOf('E');
                     if(numbInd == -1){
                          typeInd = 4;//decimal
                     }
                     else{
                          typeInd = 3;//real/double
                     }
                }
                catch(NumberFormatException e) {
                    typeInd = 5;//string
                }
            }
        }

        return typeInd;
    }

    /**
     * Overwrites toFile using the default charset. Returns 0 on success, or 8 after appending the
     * IOException message to msg.
     */
    public static int writeFile(String toFile, String content, StringBuffer msg) {
        File f  = new File(toFile);
        BufferedWriter writer = null;

        try  {
            writer = new BufferedWriter(new FileWriter(f));
            writer.write(content);
            writer.close();
        }
        catch(IOException e) {
          msg.append(e.getMessage());
          try {
            if (writer != null) {
              writer.close();
            }
          }
          catch(IOException ex) {
            ex.printStackTrace();
          }
          return 8;
        }

        return 0;
    }



    /**
     * The caller owns the returned reader and must close it. On failure a modal error box is shown
     * first and null is returned. Also sets the static parentFrame.
     */
    public static BufferedReader readFile(JFrame mainFrame, String fileName, String warningMsg) {
        parentFrame = mainFrame;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(fileName));
        }
        catch(FileNotFoundException e) {
            putMessage(mainFrame, warningMsg, e.getMessage());
            return null;
        }
        catch(Exception e) {
            putMessage(mainFrame, warningMsg, e.getMessage());
            try {
              if (reader != null) {
                reader.close();
              }
            }
            catch(IOException ex) {
              ex.printStackTrace();
            }
            return null;
        }
        return reader;
    }

    /**
     * Each line is followed by "\n", whatever line ends the file has. Returns null if the file
     * cannot be opened or a read fails.
     */
    public static StringBuffer readInFile(JFrame mainFrame, String filename, String warningMsg) {
        BufferedReader reader = null;


        StringBuffer content = null;
        String line = null;
        parentFrame = mainFrame;
        reader = readFile(mainFrame, filename, warningMsg);
        if (reader != null) {
            content = new StringBuffer();
            line = null;
            try {
                while((line=reader.readLine()) != null) {
                    content.append(line).append('\n');
                }
            }
            catch(IOException e) {
                putMessage(mainFrame, warningMsg, e.getMessage());
                content = null;
            }
            finally {
                try {
                    reader.close();
                }
                catch(IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return content;
    }

    public static void putMessage(JFrame parentFrame, String msg, String errMsg) {
    	// Layout: msg, a blank line, resource 187, then errMsg on its own line. The call blocks
    	// until the modal box is closed.
    	String msgErr = msg+'\n'+'\n'+UdfAssistRes.getString(187)
                                  +'\n'+errMsg;

        new MsgBox(parentFrame, UdfAssistRes.getString(157),
                   msgErr, MsgBox.ERROR_MESSAGE );
    }

    public static void putMessage(JFrame parentFrame, String msg) {
        new MsgBox(parentFrame, UdfAssistRes.getString(157),
                   msg, MsgBox.ERROR_MESSAGE );
    }

    public static void putMessageWarning(JFrame parentFrame, String msg) {
      new MsgBox(parentFrame, UdfAssistRes.getString(158),
                   msg, MsgBox.WARNING_MESSAGE );
    }


    /**
    * Method to position the passed window.  Tries to figure out what is best
    * based on different scenarios, but basically tries to position the window in
    * the center of the screen, depending on the size.  If the window is grater than the
    * screen - it adjusts it to a lower size and positions in the origin.  If there
    * is an owner - it tries to center relative to the owner.
    * Returns the *Point used to position the view.
    * ** Notice that further validation is done to the passed point by positionInScreen
    */
    public static Point positionView(Window t) {
        // Modal windows are centred on their owner or the screen, while non-modal ones put their
        // top-left corner at that centre, e.g. with a 1024 px screen, no owner and a 400 px modal
        // window, x=312; non-modal gives x=512. An oversized axis narrows only this local
        // rectangle and uses 0. positionInScreen then clamps again using the window's real bounds.
        Point p = new Point();
        Window owner = t.getOwner();  // if owner is null, assume screen
        Rectangle ownerRect = null;
        if(owner != null) {
           ownerRect = owner.getBounds();  // get the bounds of the owner
        }

        // assume modal
        boolean modal = true;
        if(t instanceof Dialog) {
            modal = ((Dialog)t).isModal();
        }

        Rectangle tRect = t.getBounds();   // get the bounds of the child t

        /**
        * If the bounds are not set yet, use the preferred size instead
        */
        if(tRect.width == 0){
            Dimension tDim = t.getPreferredSize();
            tRect.width = tDim.width;
            tRect.height = tDim.height;
        }

        // first, check the case when the view is larger than the screen
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = screen.width;
        int screenHeight = screen.height;

        if(tRect.width > screenWidth) {
            tRect.width = screenWidth;
            p.x = 0;
        }

        // if dialog owns another view and this view is small
        else if(owner != null) {
            if(modal) {
               p.x = ownerRect.x + (ownerRect.width - tRect.width)/2;
             }  // for non modal, position at the center of the owner
            else {
               p.x = ownerRect.x + (ownerRect.width/2);
            }
        }
        else {
            // center on the screen
           if(modal) {
                p.x = (screenWidth - tRect.width)/2;
            }  else { // non-modal
               p.x = (screenWidth/2);
            }
        }

        if(tRect.height > screenHeight) {
            tRect.height = screenHeight;
            p.y = 0;
        }
        // if dialog owns another view and this view is small
        else if(owner != null) {
           if(modal) {
               p.y = ownerRect.y + (ownerRect.height - tRect.height)/2;
           } else {
               p.y = ownerRect.y + (ownerRect.height/2);
           }
        }
        else {
            // center on the screen
           if(modal) {
                p.y = (screenHeight - tRect.height)/2;
           }  else { // non-modal
               p.y = (screenHeight/2);
           }
        }

        return positionInScreen(t, p);
    }

    /**
    * This method takes in a losely constrauted top-left point where the window should be
    * positioned.  It checks if the view does not go out of boundaries in relation to the
    * currently display window.
    * *** Returns the *UPDATED* x, y position
    */
    public static Point positionInScreen(Window t, Point p) {

        // in case of CommonDialog disable the autoposition.
        if (t instanceof CommonDialog)
            ((CommonDialog) t).setAutoposition(false);

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = screen.width;
        int screenHeight = screen.height;
        Rectangle tBounds = t.getBounds();
        if(tBounds.width == 0) {
          Dimension tDim = t.getPreferredSize();
          tBounds.width = tDim.width;
          tBounds.height = tDim.height;
        }

        // A window wider than the screen still gets a negative x from the second branch, e.g. 1100
        // px on a 1024 px screen gives -76. Otherwise a right overflow is pulled back, e.g. 300 px
        // at x=900 becomes 724.
        if(p.x < 0) {
            p.x = 0;
        }
        else if((p.x + tBounds.width) > screenWidth) {
            p.x = screenWidth - tBounds.width;
        }

        if(p.y < 0) {
            p.y = 0;
        }
        else if((p.y + tBounds.height) > screenHeight) {
            p.y = screenHeight - tBounds.height;
        }

        t.setLocation(p.x, p.y);
        return p;
    }



}

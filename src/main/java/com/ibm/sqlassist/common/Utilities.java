package com.ibm.sqlassist.common;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.CharacterIterator;
import java.text.MessageFormat;
import java.text.StringCharacterIterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.BevelBorder;

/**
 * Contains utility methods for the SQL Assist common classes.
 */

public class Utilities {

private static final String copyright =
"Licensed Materials -- Property of Acme Systems\n" +
"(c) Copyright Acme Systems, 1999.\n" +
"All Rights Reserved.\n" +
"US Government Users Restricted Rights -\n" +
"Use, duplication or disclosure restricted by\n" +
"GSA ADP Schedule Contract with Acme Systems.";

/** 
  * Return a delimited string of the element in the array.  The
  * elements are delimited by a ';'.  Preceded by one delimiter and
  * followed by another for each element.
  */

public static String arrayToString(String[] array) {

  // Each element is wrapped in its own pair of delimiters. {"a","b"} gives ";a;;b;". Null or empty
  // arrays give "".
  String returnString = "";

  if (array != null) {
    for (int i=0; i < array.length; i++) {
      returnString += ";"+array[i]+";";   
    }
  }
  return returnString;

} 

/** Return a panel containing a statusbar that is not editable. **/

public static JPanel buildStatusbarPanel(JTextField statusbar,
                                         boolean includeSpacing) {

  // The status bar has a frame border.
  JPanel sublayoutPanel = new JPanel(); 
  // The inner panel has no gaps, so the bevel border sits directly around the field.
  sublayoutPanel.setLayout(new BorderLayout(0,0));    

  sublayoutPanel.add("Center",statusbar);

  statusbar.setEditable(false);
  statusbar.setBorder(new BevelBorder(BevelBorder.LOWERED));
    
  JPanel panel = new JPanel();
  // The outer 10-pixel gaps separate the optional spacers from the status bar. North is always
  // left empty.
  panel.setLayout(new BorderLayout(10, 10));
  panel.add("Center",sublayoutPanel);

  if (includeSpacing) {
    panel.add("South", Utilities.spacer(5));   
    panel.add("East",  Utilities.spacer(5));  
    panel.add("West",  Utilities.spacer(5));  
  }
  return panel;
}


/** Search to see if an int array contains a value.
 *
 *  @param array The int array -- the source to search
 *  @param value The int -- the value to search for
 *  @return true - the value was found; false - not found.
 */

public static boolean contains(int[] array, int value) {

  for (int i=0; i < array.length; i++) 
    if (array[i] == value) 
      return true;

  return false;
}

/** Perform a case-sensitive search to see if a String array
 *  contains an element.
 *
 *  @param array The String array -- the source to search
 *  @param value The String -- the value to search for
 *  @return true - the value was found; false - not found.
 */

public static boolean contains(String[] array, String value) {

  if (value == null || value.equals("")) {
    return false;
  }

  for (int i=0; i < array.length; i++) {
    if (array[i].equals(value)) 
      return true;
  }

  return false;
}


/** Perform a case-sensitive search to see if a JComboBox
 *  contains an element.
 *
 *  @param combobox The JComboBox -- the source to search
 *  @param value The String -- the value to search for
 *  @return true - the value was found; false - not found.
 */

public static boolean contains(JComboBox combobox, String value) {

  if (value == null || value.equals("")) {
    return false;
  }
  for (int i=0; i < combobox.getItemCount(); i++) {
    // Each item's own equals decides the match, so items need not be Strings.
    if (combobox.getItemAt(i).equals(value)) 
      return true;
  }
  return false;
}


/**
 * Set the enabled state of a button.
 * If the button is null, no action will be taken.
 *
 * @param  button   the button 
 * @param  enabled  true to enable the button, false to disable it
 */

public static void enableButton(JButton button, boolean enabled) { 

  if (button == null) {
    return;
  }

  button.setEnabled(enabled);
}

/** Return 0-based index of the first occurrence of a character that is
 *  not within quotes. Single quotes ('), double quotes (") and
 *  backquotes (`) are treated as quoting characters; two consecutive
 *  closing quotes are treated as an escaped quote.
 *
 *  @param body The String -- the source to search
 *  @param findChar The character to match on.
 *  @param startIndex 0-based start index of search.
 *  @return Index of character or -1 for no match or invalid inputs.
 *
 */

public static int getIndexOf(String body, char findChar, int startIndex) {

  // The iterator covers only the substring from startIndex, so quote state is tracked from there
  // on and each match offset is shifted back by startIndex. For "'a,b',c" with ',' from 0 the
  // comma at 2 is quoted and the result is 5.
  String quoteChars = "'\"`";
  int checkForQuotedStringStartedAtQuoteIndex = -1;
  int idx = -1;

  // Handle invalid parameters
  if (body == null || startIndex < 0 || startIndex >= body.length())
    return idx;

  StringCharacterIterator charIterator = 
    new StringCharacterIterator(body.substring(startIndex)); 
  
  // Scan from startIndex and do not consider quoted text in the body.

  for (char ch = charIterator.first(); ch != CharacterIterator.DONE;
    ch = charIterator.next()) {

    if (checkForQuotedStringStartedAtQuoteIndex < 0) {
      // The match is tested before quote detection, so when findChar is itself a quote character
      // an opening quote is returned.
      if (ch == findChar) {
        idx  = charIterator.getIndex() + startIndex;
        break;   // Not in quoted string and matches character.
      }
      
      // Not in quoted string and not at character. Check new quoted string.
      checkForQuotedStringStartedAtQuoteIndex = quoteChars.indexOf(ch);
    }
    else {
      // A matching quote ends the quoted string unless it is doubled.
      if (checkForQuotedStringStartedAtQuoteIndex == quoteChars.indexOf(ch)) {
        // Look one past a closing quote. A second identical quote keeps the string open, and the
        // loop's own next() skips it. Any other character is stepped back so the loop revisits it
        // unquoted.
        ch = charIterator.next();  // Next character
        if (ch != CharacterIterator.DONE && 
          checkForQuotedStringStartedAtQuoteIndex != quoteChars.indexOf(ch)) {
          // Not one of two consecutive quotes. 
          charIterator.previous(); // Restore.
          checkForQuotedStringStartedAtQuoteIndex = -1;
          continue;  // Continue from current index.
        }
      }
    }  

  } // For this character

  return idx;
}


/** Return the formatted text for a key; null values are replaced by empty strings. */

public static String getText(String key, Object[] values) {

  // MessageFormat prints a null argument as "null", so nulls are blanked first. The caller's array
  // keeps the blanks.
  for (int i = 0; i < values.length; i++) {
    if (values[i] == null) 
      values[i] = "";    // Note: the passed array is modified
  }

  return MessageFormat.format(SQLAssistStrings.getText(key),values);
}


/**
 * Return a String of the words surrounding the first word containing
 * the token passed.
 *
 * @param text   The String -- a string of words
 * @param token  The String to search for
 * @param count  Number of words from the token to include; negative
 *               for preceding words, positive for following words.
 * @return The selected words, each followed by a blank
 */

public static String getWords(String text, String token, int count) {

   int index  = 0;

   StringTokenizer words = new StringTokenizer(text, " ");
   while (words.hasMoreTokens()) {
      // Word positions are 1-based. If no word contains the token, index ends on the last word.
      index++;

      String word = words.nextToken();

      if ( word.indexOf(token) > -1) {
         break;
      }
   }

   // For "a b c d", token "c" and count -1 the range is 2..3, giving "b c ". Count 2 gives 3..5,
   // giving "c d ".
   int min = index;
   int max = index;

   if (count < 0 ) {   // preceding
      min = index + count;
   } else if (count > 0 ) {  // following
      max = index + count;
   }

   return getWordsLoop(text, min, max);


}

private static String getWordsLoop(String text, int min, int max) {
  // A preceding range that runs before the first word is clipped to word 1. A max past the end
  // simply matches no more words.
  if (min < 1) {
     min = 1;
  }

  StringTokenizer words = new StringTokenizer(text, " ");
  int index = 0;
  String returnstring = "";
  while (words.hasMoreTokens()) {
     index++;
     String word = words.nextToken();
     if (index >= min && index <= max) {
        returnstring = returnstring + word +" ";
     }
  }
  return returnstring;
}

/** Return the index of the first character after startIndex that ends a variable name. */

public static int indexOfEndVar(String source, int startIndex) {

   String endChars = " :|&*/-+><),\r\n\t%'";
   int endPos = source.length();

   // The character at startIndex itself never ends the name. For "a :b c" with startIndex 2 the
   // result is 4. With no end character the result is source.length().
   startIndex++;
   for(int i = 0; i < endChars.length(); i++) {
     int pos = source.indexOf(endChars.charAt(i),startIndex);
     if (pos > -1) {
       endPos = (endPos < pos ? endPos : pos);
     }
   }
   return endPos;
}


/**
 * Parse an expression of schema.table.column, where parts may be
 * quoted strings containing '.'.
 *
 * @param source   The String -- the source to parse
 * @param parseType  The boolean -- true returns everything before the
 *                   last part, false returns the last part.
 * @return The requested part of the name
 */

public static String parseSchemaTableColumn(String source, 
boolean parseType) {

   // StringTokenizer drops empty parts, so "a..b" gives two parts.
   StringTokenizer t = new StringTokenizer(source,".");

   Vector list =  new Vector();

   String word = "";
   while (t.hasMoreTokens()) {
      word = t.nextToken();
      if (list.size() > 0) {
         String last = (String) list.elementAt( list.size() - 1);
         // Rejoin a quoted part that contained a '.'.
         if (last.startsWith("\"") && !last.endsWith("\"") ) {
             list.setElementAt( last + "." + word, list.size() - 1);
         }
         else {
            list.addElement( word );
         }
      }
      else {
         list.addElement( word );
     }
  }

   String before = "";
   String after  = "";
   for (int i=0; i < list.size() - 1;i++) {
      if (!before.equals("")) {
         before = before + ".";
      }
      before = before + list.elementAt(i);
   }
   // A single part gives "" before it. An empty source gives "" for both.
   if (list.size() > 0) {
      after = (String) list.elementAt(list.size()-1);
   }

   if (parseType) {
      return before;
   }
   else {
      return after;
   }
}


/**
 * Return a string parsed by a "." delimiter.
 *
 * @param source   The String -- the source to parse
 * @param parseType  The boolean -- true for the text before the
 *                   delimiter, false for the text after it.
 */

public static String parseString(String source, boolean parseType) {

   return Utilities.parseString(source, parseType, ".");

}


/**
 * Return a string parsed by a specific delimiter.
 *
 * @param source   The String -- the source to parse
 * @param parseType  The boolean -- true for the text before the
 *                   delimiter, false for the text after it.
 * @param separator  The String -- the separator to search for
 * @return The parsed text, or null if the separator is not found
 */

public static String parseString(String source, 
boolean parseType, String separator) {
    if (source.indexOf(separator) < 0) {
       return null;
    }

    if (parseType) {
       // Splits at the first separator. "a.b.c" gives "a" for true and "b.c" for false.
       return source.substring(0,source.indexOf(separator));
    }
    else {
       return source.substring(source.indexOf(separator)+separator.length());
    }
}


// ******** Debugging methods ********** 

public static void print(String[][] values) {
  Utilities.print("",values);
}

public static void print(String[] values) {
  Utilities.print("",values);
}


public static void print(String type, String[][] values) {

   System.out.println(type);
   if (values != null) {
     for (int row=0; row < values.length; row++) {
       for (int col=0; col < values[row].length; col++) {
         System.out.println("--> "+row+"."+col+" = "+values[row][col]);
       }
     }
   }
   else {
     System.out.println("--> array is null");
   }
}

public static void print(String type, String[] values) {

   System.out.println(type);
   if (values != null) {
     for (int i=0; i < values.length; i++) {
       System.out.println("--> "+i+" = "+values[i]);
     }
   }
   else {
     System.out.println("--> array is null");
   }
}


  // ***** STRING HANDLING *****

/**
 * Quote each '.'-separated part of a name that is not all uppercase
 * and does not already contain a double quote.
 *
 * @param name The String -- the name to quote
 * @return The quoted name, or null for a null name
 */

public static String quoteString(String name) {

  if (name == null)
    return name;

  String quotedName = "";
  StringTokenizer t = new StringTokenizer(name, ".");
  while (t.hasMoreElements()) {
    String part = t.nextToken();
    // Parts without lowercase letters stay unquoted, so "sys.TAB" gives "sys" quoted and TAB
    // unchanged. Empty parts are dropped by the tokenizer.
    if (!part.equals(part.toUpperCase()) && part.indexOf("\"") < 0) {
      part = "\"" + part + "\"";
    }
    quotedName = quotedName + part;
    if (t.hasMoreElements()) {
      quotedName = quotedName + ".";
    }
  }
  return quotedName;
}


/** Replace the first occurrence of a text within a string. */

public static String replaceFirstText(String source, String oldText,
                                      String newText) {
  int index = source.indexOf(oldText);
  if (index >= 0) {
    source = source.substring(0, index) + newText +
      source.substring(index + oldText.length());
  }
  return source;
}


/**
 * Replace the first occurrence of a variable within a string that is
 * delimited on both sides.
 */

public static String replaceFirstTextVariable(String source, String variable,
                                              String newText) {
  boolean done = false;
  int index = -1;
  int searchFrom = -1;

  while (!done) {
    String before = "";
    String after = "";
    try {
      // A negative searchFrom behaves as 0. Each retry starts after the rejected occurrence.
      index = source.indexOf(variable, searchFrom);
      int beforeIndex = index - 1;
      int afterIndex = index + variable.length();
      searchFrom = afterIndex;
      if (index > -1) {
        if (beforeIndex > -1) {
          before = source.substring(beforeIndex, beforeIndex + 1);
        }
        if (afterIndex > -1 && afterIndex + 1 <= source.length()) {
          after = source.substring(afterIndex, afterIndex + 1);
        }
      }

      // The character before and after must end a variable.
      if ((before.equals(" ") || before.equals("'") || before.equals("%") ||
           before.equals("\n") || before.equals(",") || before.equals("|")) &&
          (after.equals(" ") || after.equals("'") || after.equals("%") ||
           after.equals("\n") || after.equals(",") || after.equals("|") ||
           after.equals(""))) {
        done = true;
      }
    }
    catch (Exception e) {}

    if (index == -1) {
      done = true;
    }
  }

  if (index > -1) {
    source = source.substring(0, index) + newText +
      source.substring(index + variable.length());
  }
  return source;
}


/** Replace all occurrences of a text within a string. */

public static String replaceText(String source, String oldText,
                                 String newText) {
  int index = oldText.length() > 0 ? 0 : -1;
  while (index >= 0) {
    index = source.indexOf(oldText, index);
    if (index >= 0) {
      source = source.substring(0, index) + newText +
        source.substring(index + oldText.length());
      index += newText.length();
    }
  }
  return source;
}


/**
 * Set the visibility of a button.
 * If the button is null, no action will be taken.
 *
 * @param  button   the button 
 * @param  visible  true to show the button, false to hide it
 */


public static void showButton(JButton button, boolean visible) { 

  if (button == null) {
    return;
  }

  button.setVisible(visible);
}


/** Return a spacer component with the specified margins.
  */

public static SpacerComponent spacer(int margin) {

  return new SpacerComponent(margin, margin);

}


/**
 * Request the focus for a component, ignoring any failure.
 */

public static void requestFocus(JComponent component) {
  try {
     component.requestFocus();
  }
  catch (Exception e) {};
}


  // ***** FILE HANDLING *****


/**
 * Save string to specified plain text file.
 * @param  file      the file 
 * @param  text      the string to save
 */
public static void saveToFile(File file, String text) 
  throws Exception {
  FileOutputStream fileOutputStream = 
    new FileOutputStream(file);
  OutputStreamWriter outputStreamWriter = 
    new OutputStreamWriter(fileOutputStream); 
  try {
    outputStreamWriter.write(text);
    // Closing the writer flushes its buffered text into the file stream. The file is overwritten,
    // and text is encoded with the platform default charset.
    outputStreamWriter.close();
  } finally {
    fileOutputStream.close();
  }
}


/**
 * Save string to specified plain text file.
 * @param  filepath  name and path of the file 
 * @param  text      the string to save
 */
public static void saveToFile(String filepath, String text) 
  throws Exception {
  saveToFile(new File(filepath), text);
}


/** Displays a file chooser and saves the string to the selected 
 *  plain text file.
 *
 * @param frame Frame window is needed for positioning
 *        the dialog.
 * @param title of file dialog box 
 * @param text the string to save
 * @param defaultFilename default filename (not used)
 */

public static void saveToFile(JFrame frame, String title, 
  String text, String defaultFilename) 
  throws Exception {

  JFileChooser fileChooser = new JFileChooser();
  fileChooser.setDialogTitle(title);
  fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);

  // Cancelling or closing the dialog writes nothing.
  if (fileChooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
    return;
  }

  File file = fileChooser.getSelectedFile();
  if (file == null) {
    return; 
  }
  saveToFile(file, text);
}


/**
 * Select the entry matching the value in a list component; if there is
 * no match, select the first entry.
 */

public static void select(ListComponent list, String value) {

  if (value != null && !value.equals("")) {
    DefaultListModel model = list.getListModel();
    int size = model.size();
    for (int i = 0; i < size; i++) {
      // Every model element must be a String. An unmatched, null or empty value selects the first
      // entry. An empty list keeps its selection.
      if (((String) model.getElementAt(i)).equals(value)) {
        list.setSelectedIndex(i);
        return;
      }
    }
  }

  if (list.getListModel().getSize() > 0) {
    list.setSelectedIndex(0);
  }
}


/**
 * Select the entry matching the value in a JList; if there is
 * no match, select the first entry.
 */

public static void select(JList list, String value) {

  if (value != null && !value.equals("")) {
    ListModel model = list.getModel();
    int size = model.getSize();
    for (int i = 0; i < size; i++) {
      // Every model element must be a String. An unmatched, null or empty value selects the first
      // entry. An empty list keeps its selection.
      if (((String) model.getElementAt(i)).equals(value)) {
        list.setSelectedIndex(i);
        return;
      }
    }
  }

  if (list.getModel().getSize() > 0) {
    list.setSelectedIndex(0);
  }
}


/**
 * Set the selected state of the first schema object with the given name.
 */

public static void selectSchemaObject(Vector objects, String name,
                                      boolean selected) {

  if (name != null && objects != null) {
    for (int i = 0; i < objects.size(); i++) {
      SchemaObject object = (SchemaObject) objects.elementAt(i);
      // Only the first object with the name is changed. Null entries and nameless objects are
      // passed over.
      if (object != null && object.getName() != null &&
          object.getName().equals(name)) {
        object.setSelected(selected);
        return;
      }
    }
  }
}


/** Convert an array of objects to an array of strings. */

public static String[] toArray(Object[] objects) {

  if (objects == null) {
    return null;
  }

  String[] strings = new String[objects.length];
  for (int i = 0; i < objects.length; i++) {
    // Each element must be a String. Null elements stay null.
    strings[i] = (String) objects[i];
  }
  return strings;
}

}

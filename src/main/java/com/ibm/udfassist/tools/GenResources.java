package com.ibm.udfassist.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to facilitate resource string management.
 */
public class GenResources
{
  private GenResources()
  {
  }

  private static String PACKAGE_NAME = null;
  private static String PARENT_PACKAGE_NAME = null;
  private static String MNEMONIC_SUFFIX = "_MNEM";
  private static String ACCELERATOR_SUFFIX = "_ACCEL";
  private static boolean doesImagesExist = false;
  private static boolean isImagesOnly = false;
  private static boolean isBase = false;
  private static boolean isCompareFlagOn = false;
  private static boolean isCompareModeOn = false;
  private static String firstResourceName = null;
  private static boolean showStringIndicesSupport = false;
  private static final String DOUBLE_QUOTE = "\"";
  private static String classToInherit = "ArrayResourceBundle";

  private static String className = null;
  private static String fullName = null;
  private static Vector keys = new Vector();
  private static Vector values = new Vector();
  private static Vector generatedKeys = new Vector();
  private static Vector isStringFlags = new Vector();
  private static Hashtable allkeys = new Hashtable();
  private static StringBuffer temp = new StringBuffer();

  private static Object currentValue;
  private static final char QUOTE = '\'';

  /**
   * Entry point for the utility.
   * @param args An optional -c or -mri flag followed by the .properties
   * files to be processed.
   */
  public static void main(String args[])
  {
    Enumeration allkeysKeys, allkeysValues;
    int i = 0;
    int argLen = args.length;

    if (argLen > 0)
    {
  	  if (args[0].equalsIgnoreCase("-c"))
  	  {
  		isCompareFlagOn = true;
  		i++;
  	  }
  	  else if (args[0].equalsIgnoreCase("-mri"))
  	  {
  		showStringIndicesSupport = true;
  		i++;
  	  }
  	  else if (args[0].startsWith("-"))
  	  {
  	  	System.err.println("GenResources: Invalid flag! The only valid flags are -c and -mri");
  	  	System.exit(1);
  	  }
  	}

    if(argLen < 1 + i)
    {
      System.err.println("Usage: java GenResources <-mri> <[parent].properties> [child].properties");
      System.err.println("<-mri> is optional. It enables the support to append the string indices to the strings.");
      System.err.println("<[parent].properties> is optional. Specify a parent if and only");
      System.err.println("if you want the child to inherit from the parent.");
      System.exit(1);
    }

    for (int j = i; j < argLen; j++)
    {
      if (!args[j].endsWith(".properties"))
      {
        System.err.println("Properties files must end in .properties!");
        System.exit(1);
      }
    }

    if (isCompareFlagOn == false)
    {
        if (argLen == 2 + i)
        {
          //Process parent .properties file and then the child

          //Process parent .properties
          parseProperties(args[i], true);

          //Generate parent .java source
          generateJavaSrc(args[i], true);

          //Process child .properties
          parseProperties(args[i + 1], false);

          //Generate child .java source
          generateJavaSrc(args[i + 1], false);
        }
        else
        {
          parseProperties(args[i], true);
          generateJavaSrc(args[i], true);
        }
    }
    else
    {
      System.out.println("\n\nComparing keys between " + args[1] + " and " + args[2] + "...\n");
      parseProperties(args[1], true);
      isCompareModeOn = true;
      firstResourceName = args[1];
      parseProperties(args[2], true);

      String val = null;
      String key = null;

      allkeysKeys = allkeys.keys();
      allkeysValues = allkeys.elements();
      while (allkeysKeys.hasMoreElements())
      {
        val = (String)allkeysValues.nextElement();
        key = (String)allkeysKeys.nextElement();
        if (val.equals("Missing"))
          System.out.println(args[2] + " : Key " + key + " missing!");
      }
    }
  }

  /**
   * Parsing function.
   * @param fileName Name of a .properties file.
   * @param isParent true for the parent file, false for the child file.
   */
  private static void parseProperties(String fileName, boolean isParent)
  {
    String str;
    String key, givenKey;
    String val;

    int goodIndex = 0;
    int equalsIndex = 0;
    int commentIndex;

    int lineCount = 0;
    int quoteIndex;
    char ch;
    int l;

    BufferedReader in = null;
    FileInputStream fis = null;

    boolean inImageSection = false;

    if (isCompareFlagOn == false)
      System.out.println("Parsing " + fileName);

    //Generate class name to use later in Java source
    //file and to use to check for duplicate keys.
    fullName = fileName.substring(0, fileName.lastIndexOf("."));
    int index = fullName.lastIndexOf("/");
    if (index == -1)
      index = fullName.lastIndexOf(File.separator);
    if (index >= 0)
      className = fullName.substring(index + 1, fullName.length());
    else
      className = fullName;

    try
    {
      fis = new FileInputStream(fileName);
      in = new BufferedReader(new InputStreamReader(fis));

      if (isParent == false)
      {
        //Child file: continue numbering after the parent's last generated key
        keys.removeAllElements();
        values.removeAllElements();
        isStringFlags.removeAllElements();
        goodIndex = Integer.parseInt((String)generatedKeys.lastElement()) + 1;
        generatedKeys.removeAllElements();
      }

      //Lines starting with '#' are comments, lines starting with a slash
      //are commands, every other non-empty line must be key=value.
      //Anything after a '#' in a value is ignored.
      do
      {
        str = in.readLine();
        if(str == null)
          break;
        lineCount++;
        str = str.trim();
        if (str.startsWith("#"))
        {
          //Comment, therefore, discard line
          continue;
        }

        if (str.startsWith("/"))
        {
          //Special command; process it
          if (str.indexOf("PACKAGE_NAME")>=0)
          {
            PACKAGE_NAME = str.substring(str.indexOf('=')+1).trim();
            if (isParent == true)
              PARENT_PACKAGE_NAME = PACKAGE_NAME;
            if (isCompareFlagOn == false)
              System.out.println("Package: " + PACKAGE_NAME);
          }
          else if (str.indexOf("MNEMONIC_SUFFIX")>=0)
            MNEMONIC_SUFFIX = str.substring(str.indexOf('=')+1).trim();
          else if (str.indexOf("ACCELERATOR_SUFFIX")>=0)
            ACCELERATOR_SUFFIX = str.substring(str.indexOf('=')+1).trim();
          else if (str.indexOf("IMAGE_BEGIN")>=0 || str.indexOf("IMAGES_ONLY")>=0)
          {
            inImageSection = true;
            doesImagesExist = true;
            if (str.indexOf("IMAGES_ONLY")>=0)
              isImagesOnly = true;
          }
          else if (str.indexOf("IMAGE_END")>=0)
            inImageSection = false;
          else if (str.indexOf("BASE")>=0)
            isBase = true;
          else
          {
            System.err.println("Invalid escape key sequence found on line " + lineCount + "!");
            System.exit(1);
          }
          continue;
        }
        equalsIndex = str.indexOf('=');
        if (equalsIndex >= 0)
        {
          givenKey = key = str.substring(0, equalsIndex).trim();
          commentIndex = str.indexOf('#');
          if (commentIndex >= 0)
            val = str.substring(equalsIndex+1, commentIndex).trim();
          else
            val = str.substring(equalsIndex+1).trim();

          if(val.endsWith("\\"))
          {
            //Skip to next line
            temp.setLength(0);
            temp.append( val );
            while((str = in.readLine()) != null)
            {
              //Take off slash
              temp.setLength( temp.length( )-1 );
              commentIndex = str.indexOf('#');

              if (commentIndex >= 0)
                temp.append(str.substring(0,commentIndex).trim());
              else
                temp.append(str.trim());

              if(!str.endsWith("\\"))
                break;
            }
            val = temp.toString();
          }

          //Add the escape charaters
          val = addEscapeSequences(val);

          //Now take care of quotes
          quoteIndex = val.indexOf('\'');
          if(quoteIndex >= 0 && val.indexOf('{')>=0 &&
             val.indexOf('}')>=0)
          {
            //Values that look like MessageFormat patterns get every
            //apostrophe doubled; apostrophes already doubled stay as they are.
            temp.setLength(0);
            l = val.length();
            int i = 0;
            do
            {
              ch = val.charAt(i);
              temp.append(ch);

              if(ch == QUOTE)
              {
                temp.append(QUOTE);
                if(i+1 == l)
                  break;
                if(val.charAt(i+1) == QUOTE)//if quote is doubled
                  i += 1;
              }

              i += 1;
            }
            while(i < l);
            val = temp.toString();
          }

          if(isCompareModeOn == false)
          {

            //Check for image
            if(inImageSection == true && !key.endsWith(ACCELERATOR_SUFFIX))
            {
              //Strip the mnemonic suffix from image keys
              int suffixIndex = key.lastIndexOf(MNEMONIC_SUFFIX);
              if (suffixIndex > -1)
                key = key.substring(0, suffixIndex);

              //Get the keyIndex from the keys Vector
              equalsIndex = keys.indexOf(key);

              if (equalsIndex > -1)
              {
                //In the Vector
                currentValue = values.elementAt(equalsIndex);
                ((String[])currentValue)[1] = "(ImageIcon)ImageUtil.loadIcon( " +
                                              className + ".class, " + DOUBLE_QUOTE +
                                              "images/" + val + DOUBLE_QUOTE + ")";
              }
              else
              {
                //Add to the end of the vector
                isStringFlags.addElement(Boolean.FALSE);

                keys.addElement(key);
                values.addElement(new String[] {
                "(ImageIcon)ImageUtil.loadIcon( " +
                className + ".class, " + DOUBLE_QUOTE +
                "images/" + val + DOUBLE_QUOTE + ")", "", ""});
              }
            }
            else if (key.endsWith(MNEMONIC_SUFFIX) )
            {
              key = key.substring(0, key.lastIndexOf(MNEMONIC_SUFFIX));
              equalsIndex = keys.indexOf(key);
              if (equalsIndex > -1)
              {
                //In the Vector
                currentValue = values.elementAt(equalsIndex);
                ((String[])currentValue)[1] = val;
              }
              else
              {
                //Add to the end of the vector
                isStringFlags.addElement(Boolean.TRUE);
                keys.addElement(key);
                values.addElement(new String[] {"", val, ""});
              }
            }
            else if (key.endsWith(ACCELERATOR_SUFFIX) )
            {
              key = key.substring(0, key.lastIndexOf(ACCELERATOR_SUFFIX));
              equalsIndex = keys.indexOf(key);
              if (equalsIndex > -1)
              {
                //In the Vector
                currentValue = values.elementAt(equalsIndex);
                ((String[])currentValue)[2] = val;
              }
              else
              {
                //Add to the end of the vector
                isStringFlags.addElement(Boolean.TRUE);
                keys.addElement(key);
                values.addElement(new String[] {"", "", val});
              }
            }
            else
            {
              //Get the keyIndex from the keys Vector
              equalsIndex = keys.indexOf(key);

              if (equalsIndex > -1)
              {
                //In the Vector
                ((String[])values.elementAt(equalsIndex))[0] = val;
              }
              else
              {
                //Add to the end of the vector
                isStringFlags.addElement(Boolean.TRUE);
                keys.addElement(key);
                values.addElement(new String[] {val, "", ""});
              }

              //In addition, checking for duplicate keys
              if(allkeys.get(key) != null)
              {

                System.err.println("Key: " + key + " on line " + lineCount + " is a duplicate key!");
                System.exit(1);
              }
            }

            if(allkeys.get(String.valueOf(goodIndex)) != null)
            {
              System.err.println("Fatal Error: Internal error occurred while processing " + key + " on line " + lineCount);
              System.exit(1);
            }

            if(isCompareFlagOn == true)
              allkeys.put(givenKey,"Missing");
            else
            {
              //Add to all keys
              allkeys.put(String.valueOf(goodIndex),"For internal error checking");
              allkeys.put(key,"For user duplicate key error checking");
              generatedKeys.addElement(new String(String.valueOf(goodIndex++)));
            }
          }
          else //Compare Mode turned on. Checking for missing entries.
          {
            if(allkeys.get(key) == null)
              System.out.println(firstResourceName + " : Key " + key + " missing!");
            else
              allkeys.put(key,"Found");
          }

        }
        else
        {
          
          if (!str.trim().equals(""))
          {
            System.err.println("Syntax error detected on line " + lineCount + ": " + str);
            System.exit(1);
          }
        }
      } while(str != null);
      in.close();
    }
    catch(FileNotFoundException fe)
    {
      System.out.println(fileName + " could not be found!");
      System.exit(1);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      System.exit(1);
    }
  }

  public static String addEscapeSequences(String str)
  {
    StringBuffer escapedText = new StringBuffer(str.length());

    for(int i = 0; i < str.length(); i++)
    {
      char c = str.charAt(i);

      switch(c)
      {
        case '\t':
          escapedText.append("\\t");
          break;
        case '\n':
          escapedText.append("\\n");
          break;
        case '\r':
          escapedText.append("\\r");
          break;
        case '"':
          escapedText.append("\\\"");
          break;
        default:
          escapedText.append(c);
          break;
      }
    }
    return escapedText.toString();
  }

  private static void generateJavaSrc(String fileName, boolean isParent)
  {
    int size = keys.size();
    int i = 0;
    PrintWriter pstream = null;
    String genStartIndex = null;

    String fClassName = fullName + ".java";
    System.out.println("Generating " + fClassName);
    try
    {
      pstream = new PrintWriter(new FileOutputStream(fClassName));

      pstream.print( "/**********************************************************************");
      pstream.print( "\n* EXAMPLE SOFTWARE CONFIDENTIAL");
      pstream.print( "\n* OCO SOURCE MATERIALS");
      pstream.print( "\n*");
      pstream.print( "\n* COPYRIGHT:  P#2 P#1");
      pstream.print( "\n*     (C) COPYRIGHT EXAMPLE SOFTWARE 2000");
      pstream.print( "\n*");
      pstream.print( "\n* The source code for this program is not published or otherwise divested of");
      pstream.print( "\n* its trade secrets, irrespective of what has been deposited with the U.S.");
      pstream.print( "\n* Copyright Office.");
      pstream.print( "\n*");
      pstream.print( "\n* Source File Name = (com/ibm/udfassist/tools/GenResources.java, sqlassist, db2_v82)");
      pstream.print( "\n* Last Changed = 02/09/27 15:17:53");
      pstream.print( "\n*");
      pstream.print( "\n* Descriptive Name = " + className + ".java");
      pstream.print( "\n*");
      pstream.print( "\n* Function:  Provides access to resources.");
      pstream.print( "\n*");
      pstream.print( "\n* Dependencies:  See imports.");
      pstream.print( "\n*");
      pstream.print( "\n* Restrictions: This file is generated using GenResources from a ");
      pstream.print( "\n* corresponding properties file. Do not edit or translate this file.");
      pstream.print( "\n*");
      pstream.print( "\n**********************************************************************/\n");

      if (PACKAGE_NAME != null)
        pstream.print( "package " + PACKAGE_NAME + ";\n");

      if (isBase == true  )
        pstream.print( "\nimport java.awt.event.KeyEvent;");

      if (isImagesOnly == false)
      {
        if (isBase == true  )
          pstream.print( "\nimport java.util.ResourceBundle;");

        pstream.print( "\nimport com.ibm.udfassist.util.ArrayResourceBundle;");
      }

      pstream.print("\nimport com.ibm.db2.tools.common.support.AssistConstants;");

      if (isBase == true)
        pstream.print("\nimport com.ibm.db2.tools.common.support.AssistManager;");

      if (isParent == false)
        pstream.print("\nimport " + PARENT_PACKAGE_NAME + "." + classToInherit + ";");

      if (isBase == true && isImagesOnly == false)
      {
        pstream.print("\nimport java.text.MessageFormat;");
        pstream.print("\nimport java.util.Locale;");
      }

      if (doesImagesExist == true)
      {
        pstream.print("\nimport javax.swing.ImageIcon;");
        pstream.print("\nimport java.awt.Image;");
        pstream.print("\nimport com.ibm.db2.tools.common.support.ImageUtil;");
      }

      pstream.print("\n\n/**");
      pstream.print("\n*  @author  Automatically generated by GenResources.");
      pstream.print("\n*  Edit or translate the corresponding properties file, not this file.");
      pstream.print("\n*  @version  1.1.1.1, 9/27/02");
      pstream.print("\n*/");

      if (isImagesOnly == true && isParent == true)
      {
        pstream.print("\npublic class " + className);
      }
      else
      {
        pstream.print("\npublic class " + className + " extends " + classToInherit);
      }

      pstream.print("\n{");
      pstream.print("\n  private static final java.lang.String copyright = AssistConstants.copyright;\n");
      if (showStringIndicesSupport == true)
        pstream.print("\n  static { showStringIndicesSupport = true; };");

      if (isBase == true)
      {
        pstream.print("\n  /*");
        pstream.print("\n  * Use the following static constants as keys for the resources.");
        pstream.print("\n  */");
      }

      for(i=0;i<size;i++)
      {
        if((isParent == false) && (i==0))
        {
          genStartIndex = (String)generatedKeys.elementAt(i);
        }
        if (isBase == true)
            pstream.print("\n  public static int " + keys.elementAt(i) + " = " +
                        generatedKeys.elementAt(i)+ ";");
      }

      pstream.print("\n");

      if(genStartIndex != null)
        pstream.print("  private static final int baseOffset = " + genStartIndex + ";\n");

      if (isBase == true)
      {
        if (isImagesOnly == true)
        {
          pstream.print("\n  static Object[][] contents = null;\n");
        }
        else if(doesImagesExist == false)
        {
          pstream.print("\n  static String[][] contents = null;\n");
        }
        else
          pstream.print("\n  static Object[][] contents = null;\n");
      }

      i = 0;

      if (isBase == true)
      {
        if(isImagesOnly == false)
        {
          pstream.print( "\n  static Locale locale = null;");
          pstream.print( "\n  static");
          pstream.print( "\n  {");
          pstream.print( "\n    if (contents == null)");
	  pstream.print( "\n      setLanguage(AssistManager.getPreferredLanguage());");
          pstream.print( "\n  }");

          pstream.print( "\n  public static void setLanguage(String lang)");
          pstream.print( "\n  {");
          pstream.print( "\n    AssistManager.setLanguagePolicy(lang);");
          pstream.print( "\n    setLanguage(AssistManager.getPreferredLanguage());");
          pstream.print( "\n  }");

          pstream.print( "\n  public static void setLanguage(Locale loc)");
          pstream.print( "\n  {");
          pstream.print( "\n    if (AssistManager.getSupportsServerLangsOnly() && !AssistManager.isServerLanguage())");
          pstream.print( "\n    {");
          pstream.print( "\n      loc = new Locale(\"en\",\"US\");");
          pstream.print( "\n    }");

          pstream.print( "\n  \tif (locale == null || !locale.equals(loc))");
          pstream.print( "\n  \t{");
          pstream.print( "\n  \t\tlocale = loc;");
          pstream.print( "\n  \t\tArrayResourceBundle bundle = (ArrayResourceBundle)ResourceBundle.getBundle(" + className +
                          ".class.getName(), loc);");

          if(doesImagesExist == false)
            pstream.print( "\n      contents = (String[][])bundle.getContents();");
          else
            pstream.print( "\n      contents = bundle.getContents();");

          pstream.print( "\n  \t}");
        }
        else
        {
          pstream.print( "\n  static\n  {");
          if (isImagesOnly == true)
          {
            pstream.print( "\n    contents = getContents();");
          }
          else if(doesImagesExist == false)
          {
            pstream.print( "\n    contents = (String[][])bundle.getContents();");
          }
          else
            pstream.print( "\n    contents = bundle.getContents();");
        }

        pstream.print( "\n  }");
      }

      if (isImagesOnly == true)
        pstream.print( "\n  public static Object[][] getContents()\n  {");
      else
        pstream.print( "\n  public Object[][] getContents()\n  {");
      if (isImagesOnly == true)
        pstream.print( "\n    Object[][] res = {\n");
      else if(doesImagesExist == false)
        pstream.print( "\n    String[][] res = {\n");
      else
        pstream.print( "\n    Object[][] res = {\n");
      while(i < size)
      {
        pstream.print( "    ");
        if( ((Boolean)isStringFlags.elementAt(i)).booleanValue() )
        {
          currentValue = values.elementAt(i);

          if (currentValue instanceof String)
            pstream.print("\"" + currentValue + "\"");
          else
          {
            pstream.print("{");
            pstream.print("\"" + ((String[])currentValue)[0] + "\"");
            pstream.print(",\"" + ((String[])currentValue)[1] + "\"");
            pstream.print(",\"" + ((String[])currentValue)[2] + "\"");
            if (showStringIndicesSupport == true)
              pstream.print(",\"" + keys.elementAt(i) + "\"");
            pstream.print("}");
          }
        }
        else
        {
          currentValue = values.elementAt(i);
          pstream.print("{");
          pstream.print(((Object[])currentValue)[0] + ",");
          pstream .print("\"" +((String[])currentValue)[1]+ "\"" + ",");
          pstream.print("\"" + ((String[])currentValue)[2] + "\"");
          pstream.print("}");
        }
        if(++i < size)
          pstream.print(",\n");
      }

      pstream.print( "\n    };");
      pstream.print( "\n    return res;");
      pstream.print( "\n  }\n");

      if (doesImagesExist == true)
      {
        if (isParent == true)
        {
          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets an ImageIcon given its index.");
          pstream.print( "\n  * @param key    Index of the image.");
          pstream.print( "\n  * @return An ImageIcon.");
          pstream.print( "\n  */");
          pstream.print( "\n  public static ImageIcon getImage(int key)");
          pstream.print( "\n  {");
          pstream.print( "\n    return (ImageIcon)contents[key][0];");
          pstream.print( "\n  }\n");
        }
        else
        {
          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets an ImageIcon given its index, whether the index");
          pstream.print( "\n  * is in the parent class or this class.");
          pstream.print( "\n  * @param key    Index of the image.");
          pstream.print( "\n  * @return An ImageIcon.");
          pstream.print( "\n  */");
          pstream.print( "\n  public static ImageIcon getImage(int key)");
          pstream.print( "\n  {");
          pstream.print( "\n    if(key < baseOffset)");
          pstream.print( "\n      return " + classToInherit + ".getImage(key);");
          pstream.print( "\n    else");
          pstream.print( "\n      return (ImageIcon)contents[key - baseOffset][0];");
          pstream.print( "\n  }\n");
        }
        pstream.print( "\n  /**");
        pstream.print( "\n  * Gets an ImageIcon whose Image is scaled to the desired width and height.");
        pstream.print( "\n  * @param key      Index of the image to be scaled.");
        pstream.print( "\n  * @param width    Desired width.");
        pstream.print( "\n  * @param height   Desired height.");
        pstream.print( "\n  * @return An ImageIcon whose Image is scaled to the desired width and height");
        pstream.print( "\n  * and using the Image.SCALE_SMOOTH scaling method.");
        pstream.print( "\n  */");
        pstream.print( "\n  public static ImageIcon getScaledImage(int key, int width, int height)");
        pstream.print( "\n  {");
        pstream.print( "\n    return new ImageIcon(getImage(key).getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));");
        pstream.print( "\n  }\n");
      }

      if (isBase == true && isImagesOnly == false)
      {
        if (isParent == true)
        {
          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets a resource, given a String key.");
          pstream.print( "\n  * This key must be parsable as an int.");
          pstream.print( "\n  * @param key    String format of the index of the resource.");
          pstream.print( "\n  * @return A resource Object.");
          pstream.print( "\n  */");
          pstream.print( "\n  public Object handleGetObject(String key)");
          pstream.print( "\n  {");
          pstream.print( "\n    return contents[Integer.parseInt(key)][0];");
          pstream.print( "\n  }\n");

          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets a String resource, given its index.");
          pstream.print( "\n  * @param key    The index of the resource.");
          pstream.print( "\n  * @return A resource String.");
          pstream.print( "\n  */");

          pstream.print( "\n  public static String getString(int key)");
          pstream.print( "\n  {");
          pstream.print( "\n    return (String)contents[key][0]");

          if (showStringIndicesSupport == true)
          {
            pstream.print(" + ( getShowStringIndices() ? ( " +
                         DOUBLE_QUOTE + " [" + DOUBLE_QUOTE + " + (String)contents[key][3] + " + DOUBLE_QUOTE + "]" + DOUBLE_QUOTE +
                         " ) : " + DOUBLE_QUOTE + DOUBLE_QUOTE + " )");
          }

          pstream.print( ";");
          pstream.print( "\n  }\n");


          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets a String resource, given its index,");
          pstream.print( "\n  * and uses MessageFormat to do argument substitution.");
          pstream.print( "\n  * @param key    The index of the resource.");
          pstream.print( "\n  * @param arguments Objects for substitution.");
          pstream.print( "\n  * @return A resource String.");
          pstream.print( "\n  */");

          pstream.print( "\n  public static String getString(int key, Object[] arguments)");
          pstream.print( "\n  {");
          pstream.print( "\n    return get(key, arguments);");
          pstream.print( "\n  }\n");

          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets a String resource, given its index.");
          pstream.print( "\n  * @param key    The index of the resource.");
          pstream.print( "\n  * @return A resource String.");
          pstream.print( "\n  */");

          pstream.print( "\n  public static String get(int key)");
          pstream.print( "\n  {");
          pstream.print( "\n    return (String)contents[key][0]");

          if (showStringIndicesSupport == true)
          {
            pstream.print(" + ( getShowStringIndices() ? ( " +
                         DOUBLE_QUOTE + " [" + DOUBLE_QUOTE + " + (String)contents[key][3] + " + DOUBLE_QUOTE + "]" + DOUBLE_QUOTE +
                         " ) : " + DOUBLE_QUOTE + DOUBLE_QUOTE + " )");
          }

          pstream.print( ";");
          pstream.print( "\n  }\n");

          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets a String resource, given its index,");
          pstream.print( "\n  * and uses MessageFormat to do argument substitution.");
          pstream.print( "\n  * @param key    The index of the resource.");
          pstream.print( "\n  * @param arguments Objects for substitution.");
          pstream.print( "\n  * @return A resource String.");
          pstream.print( "\n  */");
          pstream.print( "\n  public static String get(int key, Object[] arguments)");
          pstream.print( "\n  {");
          pstream.print( "\n    String pattern = (String)contents[key][0];");
          pstream.print( "\n    return MessageFormat.format(pattern, arguments)");

          if (showStringIndicesSupport == true)
          {
            pstream.print(" + ( getShowStringIndices() ? ( " +
                         DOUBLE_QUOTE + " [" + DOUBLE_QUOTE + " + (String)contents[key][3] + " + DOUBLE_QUOTE + "]" + DOUBLE_QUOTE +
                         " ) : " + DOUBLE_QUOTE + DOUBLE_QUOTE + " )");
          }

          pstream.print( ";");
          pstream.print( "\n  }\n");

          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets the char mnemonic for a String resource, given its index.");
          pstream.print( "\n  * @param key    The index of the resource.");
          pstream.print( "\n  * @return The mnemonic as a char.");
          pstream.print( "\n  */");
          pstream.print( "\n  public static char getMnemonic (int key)");
          pstream.print( "\n  {");
          pstream.print( "\n    String val = (String)contents[key][1];");
          pstream.print( "\n    if (val != null && val.length() > 0)");
          pstream.print( "\n      return val.toUpperCase().charAt(0);");
          pstream.print( "\n    else");
          pstream.print( "\n      return '\u0001';");
          pstream.print( "\n  }\n");

          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets the int mnemonic for a String resource, given its index.");
          pstream.print( "\n  * @param key    The index of the resource.");
          pstream.print( "\n  * @return The mnemonic as an int.");
          pstream.print( "\n  */");
          pstream.print( "\n  public static int getMnemonicCode(int key)");
          pstream.print( "\n  {");
          pstream.print( "\n    String val = (String)contents[key][1];");
          pstream.print( "\n    if (val != null && val.length() > 0)");
          pstream.print( "\n      return (int)val.toUpperCase().charAt(0);");
          pstream.print( "\n    else");
          pstream.print( "\n      return 0;");
          pstream.print( "\n  }\n");
        }
        else
        {
          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets a resource, given a String key.");
          pstream.print( "\n  * This key must be parsable as an int");
          pstream.print( "\n  * that is an index in the parent class or this class.");
          pstream.print( "\n  * @param key    String format of the index of the resource.");
          pstream.print( "\n  * @return A resource Object.");
          pstream.print( "\n  */");
          pstream.print( "\n  public Object handleGetObject(String key)");
          pstream.print( "\n  {");
          pstream.print( "\n    int intKey = Integer.parseInt(key);");
          pstream.print( "\n    if(intKey < baseOffset)");
          pstream.print( "\n      return super.handleGetObject(key);");
          pstream.print( "\n    else");
          pstream.print( "\n      return contents[intKey - baseOffset][0];");
          pstream.print( "\n  }\n");

          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets a String resource, given an index");
          pstream.print( "\n  * in the parent class or this class.");
          pstream.print( "\n  * @param key    The index of the resource.");
          pstream.print( "\n  * @return A resource String.");
          pstream.print( "\n  */");

          pstream.print( "\n  public static String getString(int key)");
          pstream.print( "\n  {");
          pstream.print( "\n    return (String)get(key);");
          pstream.print( "\n  }\n");

          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets a String resource, given an index");
          pstream.print( "\n  * in the parent class or this class,");
          pstream.print( "\n  * and uses MessageFormat to do argument substitution.");
          pstream.print( "\n  * @param key    The index of the resource.");
          pstream.print( "\n  * @param arguments Objects for substitution.");
          pstream.print( "\n  * @return A resource String.");
          pstream.print( "\n  */");
          pstream.print( "\n  public static String getString(int key, Object[] arguments)");
          pstream.print( "\n  {");
          pstream.print( "\n    String pattern = null;");
          pstream.print( "\n    if(key < baseOffset)");
          pstream.print( "\n      pattern = " + classToInherit + ".getString(key);");
          pstream.print( "\n    else");
          pstream.print( "\n      pattern = (String)contents[key - baseOffset][0]");

          if (showStringIndicesSupport == true)
          {
            pstream.print(" + ( getShowStringIndices() ? ( " +
                         DOUBLE_QUOTE + " [" + DOUBLE_QUOTE +
                         " + (String)contents[key - baseOffset][3] + " +
                         DOUBLE_QUOTE + "]" + DOUBLE_QUOTE + " ) : " + DOUBLE_QUOTE + DOUBLE_QUOTE + " )");
          }

          pstream.print( ";");
          pstream.print( "\n    return MessageFormat.format(pattern, arguments)");
          pstream.print( ";");
          pstream.print( "\n  }\n");

          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets a String resource, given an index");
          pstream.print( "\n  * in the parent class or this class.");
          pstream.print( "\n  * @param key    The index of the resource.");
          pstream.print( "\n  * @return A resource String.");
          pstream.print( "\n  */");

          pstream.print( "\n  public static String get(int key)");
          pstream.print( "\n  {");
          pstream.print( "\n    if(key < baseOffset)");
          pstream.print( "\n      return " + classToInherit + ".getString(key);");
          pstream.print( "\n    else");
          pstream.print( "\n      return (String)contents[key - baseOffset][0]");

          if (showStringIndicesSupport == true)
          {
            pstream.print(" + ( getShowStringIndices() ? ( " +
                         DOUBLE_QUOTE + " [" + DOUBLE_QUOTE +
                         " + (String)contents[key - baseOffset][3] + " +
                         DOUBLE_QUOTE + "]" + DOUBLE_QUOTE + " ) : " + DOUBLE_QUOTE + DOUBLE_QUOTE + " )");
          }

          pstream.print( ";");
          pstream.print( "\n  }\n");

          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets a String resource, given an index");
          pstream.print( "\n  * in the parent class or this class,");
          pstream.print( "\n  * and uses MessageFormat to do argument substitution.");
          pstream.print( "\n  * @param key    The index of the resource.");
          pstream.print( "\n  * @param arguments Objects for substitution.");
          pstream.print( "\n  * @return A resource String.");
          pstream.print( "\n  */");
          pstream.print( "\n  public static String get(int key, Object[] arguments)");
          pstream.print( "\n  {");
          pstream.print( "\n    String pattern = get(key);");
          pstream.print( "\n    return MessageFormat.format(pattern, arguments);");
          pstream.print( "\n  }\n");

          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets the char mnemonic for a String resource, given an index");
          pstream.print( "\n  * in the parent class or this class.");
          pstream.print( "\n  * @param key    The index of the resource.");
          pstream.print( "\n  * @return The mnemonic as a char.");
          pstream.print( "\n  */");
          pstream.print( "\n  public static char getMnemonic (int key)");
          pstream.print( "\n  {");
          pstream.print( "\n    String val = null;");
          pstream.print( "\n    if(key < baseOffset)");
          pstream.print( "\n      return " + classToInherit + ".getMnemonic(key);");
          pstream.print( "\n    else");
          pstream.print( "\n      val = (String)contents[key - baseOffset][1];");
          pstream.print( "\n    if (val != null && val.length() > 0)");
          pstream.print( "\n      return val.toUpperCase().charAt(0);");
          pstream.print( "\n    else");
          pstream.print( "\n      return '\0';");
          pstream.print( "\n  }\n");

          pstream.print( "\n  /**");
          pstream.print( "\n  * Gets the int mnemonic for a String resource, given an index");
          pstream.print( "\n  * in the parent class or this class.");
          pstream.print( "\n  * @param key    The index of the resource.");
          pstream.print( "\n  * @return The mnemonic as an int.");
          pstream.print( "\n  */");
          pstream.print( "\n  public static int getMnemonicCode(int key)");
          pstream.print( "\n  {");
          pstream.print( "\n    String val = null;");
          pstream.print( "\n    if(key < baseOffset)");
          pstream.print( "\n      return " + classToInherit + ".getMnemonicCode(key);");
          pstream.print( "\n    else");
          pstream.print( "\n      val = (String)contents[key - baseOffset][1];");
          pstream.print( "\n    if (val != null && val.length() > 0)");
          pstream.print( "\n      return (int)val.toUpperCase().charAt(0);");
          pstream.print( "\n    else");
          pstream.print( "\n      return 0;");
          pstream.print( "\n  }\n");
        }
      }

      pstream.print( "\n}");
      pstream.flush();
      pstream.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    classToInherit = className;
    doesImagesExist = false;
    isBase = false;
  }
}

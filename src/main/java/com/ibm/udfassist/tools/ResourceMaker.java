/*
 * Turns one or two .properties files into generated Java resource-bundle source files, or, with
 * -c, compares the keys of two such files. main checks the arguments and drives the run:
 * parseProperties fills the static key, value and flag vectors for one file, and generateJavaSrc
 * writes a .java class from those vectors next to the input. All state is static and shared
 * between these calls, so order matters: the parent file is parsed and generated first, the second
 * file's parse continues the parent's generated numbers, and its class extends the parent. The
 * allkeys table lives across both files and backs duplicate detection and the key comparison.
 */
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
 * <p/> Automatically generate resource classes from .properties <p/>
 */
public class ResourceMaker
{

    /**
     * Package read from a PACKAGE_NAME directive and written as the generated class's package
     * declaration; it is not reset between files, so the second file keeps the first file's
     * package unless it declares its own.
     */
    private static String PACKAGE_NAME = null;

    /**
     * Package of the first (parent) file; the second generated class imports its superclass from
     * this package.
     */
    private static String PARENT_PACKAGE_NAME = null;

    /**
     * Set when the current file has an image section; it selects Object[] contents, the image
     * imports and a getImage method, and is cleared after each generated file.
     */
    private static boolean doesImagesExist = false;

    /**
     * Set by an IMAGES_ONLY directive: contents becomes Image[], no string lookup methods are
     * generated, and a parent class gets no superclass.
     */
    private static boolean isImagesOnly = false;

    /**
     * Set by a BASE directive; the generated class then declares one public static int per key
     * holding that key's generated number.
     */
    private static boolean isBase = false;

    /**
     * On when -c is given; it selects comparison instead of generation and changes what allkeys
     * records.
     */
    private static boolean isCompareFlagOn = false;

    /**
     * Switched on between the two parses of a comparison, so the second file's keys are looked up
     * in allkeys instead of being recorded.
     */
    private static boolean isCompareModeOn = false;

    /**
     * First file of a comparison, named in messages about keys that appear only in the second
     * file.
     */
    private static String firstResourceName = null;

    private static final String DOUBLE_QUOTE = "\"";

    /**
     * Superclass of the next generated class: ArrayResourceBundle for the parent, then replaced by
     * the parent's class name so the second class extends the first.
     */
    private static String classToInherit = "ArrayResourceBundle";

    /**
     * File name without directory and extension, e.g. "res/Msgs.properties" gives "Msgs"; used as
     * the generated class name and inside image-loading expressions.
     */
    private static String className = null;

    /**
     * Input path without its extension; the generated source goes to this path plus ".java".
     */
    private static String fullName = null;

    /**
     * keys, values, generatedKeys and isStringFlags are parallel: index i in each describes the
     * same property, in file order.
     */
    private static Vector keys = new Vector();

    /**
     * Either the text of a string value or a Java expression that loads an image; isStringFlags
     * tells which.
     */
    private static Vector values = new Vector();

    /**
     * Decimal strings of the numbers given to each key: the parent counts from 0 and the second
     * file carries on after the parent's last number.
     */
    private static Vector generatedKeys = new Vector();

    /**
     * TRUE when the matching value must be written between double quotes, FALSE for image
     * expressions written as they are.
     */
    private static Vector isStringFlags = new Vector();

    /**
     * Holds both property keys and generated numbers, so one lookup catches duplicate keys and
     * number clashes; in comparison it maps each key of the first file to "Missing" or "Found". It
     * is never cleared, so the second file may not reuse a key of the first.
     */
    private static Hashtable allkeys = new Hashtable();

    /**
     * Scratch buffer shared by continuation-line joining and quote doubling; each use clears it
     * first.
     */
    private static StringBuffer temp = new StringBuffer();

    /**
     * The character MessageFormat uses to quote text; doubled in values that look like patterns.
     */
    private static final char QUOTE = '\'';

    private ResourceMaker()
    {
    }

    /**
     * Accepts one file, two files (parent then child), or "-c" followed by two files for
     * comparison; every other shape of arguments ends the run with status 1.
     */
    public static void main(String args[])
    {
        int argsLength = args.length;

        // Three arguments are allowed only when the first is -c; four or more are always refused.
        if (argsLength >= 3)
        {
            if (argsLength == 3)
            {
                if (args[0].equalsIgnoreCase("-c"))
                {
                    isCompareFlagOn = true;
                }
                else if (args[0].startsWith("-"))
                {
                    System.err.println("ResourceMaker"
                            + ": Invalid flag! The only valid flag is -c");
                    System.exit(1);
                }
                else
                {
                    System.err
                            .println("ResourceMaker can take a maximum of two .properties files!");
                    System.exit(1);
                }

            }
            else
            {
                System.err
                        .println("ResourceMaker can take a maximum of two .properties files!");
                System.exit(1);
            }
        }

        // make sure that the file arguments are properties files
        int startLoopIndex = 0;

        // -c is found
        if (argsLength == 3)
        {
            // With -c at index 0, only the two file names are checked for the .properties ending.
            startLoopIndex = 1;
        }

        for (int i = startLoopIndex; i < argsLength; i++)
        {
            if (!args[i].endsWith(".properties"))
            {
                System.err.println("Properties files must end in .properties!");
                System.exit(1);
            }
        }

        // Generation: each file is parsed and written before the next is read, because the vectors
        // are overwritten by the next parse.
        if (!isCompareFlagOn)
        {
            if (argsLength == 2)
            {
                parseProperties(args[0], true);
                generateJavaSrc(args[0], true);
                // isParent false makes this parse clear the parent's vectors and continue
                // numbering after the parent's last key.
                parseProperties(args[1], false);
                generateJavaSrc(args[1], false);
            }
            else
            {
                parseProperties(args[0], true);
                generateJavaSrc(args[0], true);
            }

        }
        else
        {
            // Comparison: the first file fills allkeys, then the second file is checked against
            // it.
            System.out.println("\n\nComparing keys between " + args[1] + " and "
                + args[2] + "...\n");

            // With isCompareFlagOn set, this parse stores each key as "Missing" and assigns no
            // generated numbers.
            parseProperties(args[1], true);
            // Turned on only after the first parse, so the first file records keys and the second
            // only looks them up.
            isCompareModeOn = true;
            firstResourceName = args[1];
            parseProperties(args[2], true);

            // The loop relies on keys() and elements() of the unchanged table listing entries in
            // the same order, so each value is read alongside its key.
            Enumeration key = allkeys.keys();
            Enumeration value = allkeys.elements();

            while (key.hasMoreElements())
            {
                String tempValue = (String) value.nextElement();
                String tempKey = (String) key.nextElement();

                // A key still marked Missing was in the first file but never matched by the
                // second.
                if (tempValue.equals("Missing"))
                {
                    System.out.println(args[2] + " : Key " + tempKey
                        + " missing!");
                }
            }

        }

    }

    /**
     * Parse a properties file into the key and value tables
     */
    private static void parseProperties(String fileName, boolean isParent)
    {
        // Progress messages are printed only when generating, keeping comparison output to the key
        // reports.
        if (!isCompareFlagOn)
        {
            System.out.println("Parsing " + fileName);
        }
        // main guarantees the ".properties" ending, so lastIndexOf(".") always finds that
        // extension here.
        fullName = fileName.substring(0, fileName.lastIndexOf("."));

        // A forward slash is tried first, then the platform separator, so "res/Msgs" and, on
        // Windows, "res\Msgs" both yield "Msgs".
        int slash = fullName.lastIndexOf("/");
        if (slash == -1)
        {
            slash = fullName.lastIndexOf(File.separator);
        }

        if (slash >= 0)
        {
            className = fullName.substring(slash + 1, fullName.length());
        }
        else
        {
            className = fullName;
        }

        try
        {
            FileInputStream fstream = new FileInputStream(fileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    fstream));

            String textFileLine = null;
            int lineNumber = 0;
            int genKey = 0;

            String tempKey = null;
            String tempValue = null;
            int tempIndex1 = 0;

            int isImage = 0;
            String line = null;

            // The second file starts with empty vectors but keeps allkeys, so keys already used by
            // the parent count as duplicates.
            if (!isParent)
            {
                keys.removeAllElements();
                values.removeAllElements();
                isStringFlags.removeAllElements();

                // Example: parent numbers "0" to "4" give genKey 5 here. The parent must have
                // contributed at least one key, or lastElement throws and the catch below ends the
                // run.
                genKey = Integer.parseInt(
                    (String) generatedKeys.lastElement()) + 1;

                generatedKeys.removeAllElements();
            }

            // lineNumber counts only lines read by this loop; continuation lines consumed by the
            // inner loop below do not advance it.
            while ((textFileLine = in.readLine()) != null)
            {
                lineNumber++;
                textFileLine = textFileLine.trim();

                // The test follows trim, so indented comment lines are skipped as well.
                if (textFileLine.startsWith("#"))
                    continue;

                // meta data information or escape sequence found
                if (textFileLine.startsWith("/"))
                {
                    // Directive lines start with "/" and are matched by substring, checked in this
                    // order: PACKAGE_NAME, IMAGE_BEGIN or IMAGES_ONLY, IMAGE_END, BASE; any other
                    // directive ends the run.
                    if (textFileLine.indexOf("PACKAGE_NAME") >= 0)
                    {
                        // Takes the text after the first '=': "/PACKAGE_NAME = com.x" gives
                        // "com.x"; with no '=', indexOf gives -1 and the whole line is used.
                        tempIndex1 = textFileLine.indexOf('=') + 1;
                        line = textFileLine.substring(tempIndex1);
                        line = line.trim();
                        PACKAGE_NAME = line;

                        if (isParent)
                        {
                            PARENT_PACKAGE_NAME = PACKAGE_NAME;
                        }

                        if (!isCompareFlagOn)
                        {
                            System.out.println("Package: " + line);
                        }

                    }
                    else if (textFileLine.indexOf("IMAGE_BEGIN") >= 0
                            || textFileLine.indexOf("IMAGES_ONLY") >= 0)
                    {
                        // Every key line until IMAGE_END names an image file rather than a string.
                        isImage = 1;
                        doesImagesExist = true;

                        if (textFileLine.indexOf("IMAGES_ONLY") >= 0)
                        {
                            isImagesOnly = true;
                        }

                    }
                    else if (textFileLine.indexOf("IMAGE_END") >= 0)
                    {
                        isImage = 0;
                    }
                    else if (textFileLine.indexOf("BASE") >= 0)
                    {
                        // BASE makes the generated class expose its key numbers as public
                        // constants.
                        isBase = true;
                    }
                    else
                    {
                        System.err
                                .println("Invalid escape key sequence found on line "
                                        + lineNumber + "!");
                        System.exit(1);
                    }

                }// end escape sequence search
                 // not a comment line
                else
                {
                    // A key line splits at its first '=': "title = Main {0}" gives key "title" and
                    // value "Main {0}".
                    tempIndex1 = textFileLine.indexOf('=');
                    if (tempIndex1 >= 0)
                    {
                        tempKey = textFileLine.substring(0, tempIndex1).trim();

                        // The first '#' anywhere on the line starts an inline comment, so a value
                        // cannot contain '#'.
                        int comment = textFileLine.indexOf('#');

                        // get rid of inline comments
                        if (comment >= 0)
                        {
                            tempValue = textFileLine
                                    .substring(tempIndex1 + 1, comment).trim();
                        }
                        else
                        {
                            tempValue = textFileLine.substring(tempIndex1 + 1)
                                    .trim();
                        }

                        // multiple line value
                        if (tempValue.endsWith("\\"))
                        {
                            // Joins continuation lines: "one \" followed by "two" becomes "one "
                            // plus "two", i.e. "one two"; the trailing backslash is dropped before
                            // each appended line.
                            temp.setLength(0);
                            temp.append(tempValue);
                            String saveLine = null;
                            while ((saveLine = in.readLine()) != null)
                            {
                                // cut off backslash
                                temp.setLength(temp.length() - 1);

                                // Each continuation line has its own inline comment cut off and is
                                // trimmed before it is appended.
                                int commentIndex = saveLine.indexOf('#');

                                if (commentIndex >= 0)
                                {
                                    temp.append(saveLine.substring(0,
                                        commentIndex).trim());
                                }
                                else
                                {
                                    temp.append(saveLine.trim());
                                }

                                // The end test looks at the raw line, so a line without a trailing
                                // backslash is the last piece of the value.
                                if (!saveLine.endsWith("\\"))
                                {
                                    break;
                                }
                            }

                            tempValue = temp.toString();
                        }

                        // do some quote fixing if at all necessary via MessageFormat
                        if ((tempValue.indexOf(QUOTE) >= 0)
                                && (tempValue.indexOf('{') >= 0)
                                && (tempValue.indexOf('}') >= 0))
                        {
                            // Values holding a quote and braces are treated as MessageFormat
                            // patterns, where a lone quote starts quoted text, so each lone quote
                            // is doubled: "can't open {0}" becomes "can''t open {0}", while "it''s
                            // {0}" stays unchanged.
                            System.out.println("Quote found");
                            temp.setLength(0);
                            int len = tempValue.length();

                            for (int i = 0; i < len; i++)
                            {
                                char ch = tempValue.charAt(i);

                                temp.append(ch);
                                if (ch == QUOTE)
                                {
                                    // add a quote char to simulate escape
                                    temp.append(QUOTE);

                                    // last char is quote
                                    // already appended, just ignore
                                    if ((i + 1) == len)
                                        break;

                                    // A quote already written as a pair is kept as one pair by
                                    // skipping its second character.
                                    if (tempValue.charAt(i + 1) == QUOTE)
                                    {
                                        i++;
                                    }
                                }
                            }

                            tempValue = temp.toString();

                        }

                        // only if parse-only is on
                        if (!isCompareModeOn)
                        {

                            // Recording mode: every key line is added to all four parallel
                            // vectors.
                            keys.addElement(tempKey);

                            if (isImage != 0)
                            {
                                isStringFlags.addElement(Boolean.FALSE);
                                // Example: class Msgs and value "open.gif" give
                                // SGImageUtil.loadImage( Msgs.class, "images/open.gif"), written
                                // into the source as code.
                                values.addElement("SGImageUtil.loadImage( "
                                        + className + ".class, " + DOUBLE_QUOTE
                                        + "images/" + tempValue + DOUBLE_QUOTE
                                        + ")");
                            }
                            else
                            {
                                isStringFlags.addElement(Boolean.TRUE);
                                values.addElement(tempValue);
                            }

                            // Covers earlier lines of this file and, for the second file, every
                            // key of the parent.
                            if ((allkeys.get(tempKey)) != null)
                            {
                                System.err.println("Key: " + tempKey
                                    + " on line " + lineNumber
                                    + " is a duplicate key!");
                                System.exit(1);
                            }

                            // Generated numbers share the table with property keys, so a key such
                            // as "7" seen before genKey reaches 7 makes this check end the run.
                            if ((allkeys.get("" + genKey)) != null)
                            {
                                System.err
                                        .println("Fatal Error: Internal error occurred while processing "
                                                + tempKey
                                                + " on line "
                                                + lineNumber);
                                System.exit(1);
                            }

                            // The first file of a comparison records only "Missing" markers;
                            // genKey is not advanced.
                            if (isCompareFlagOn)
                            {
                                allkeys.put(tempKey, "Missing");
                            }
                            else
                            {
                                allkeys.put("" + genKey,
                                    "For internal error checking");
                                allkeys.put(tempKey,
                                    "For user duplicate key error checking");

                                // Post-increment stores the current number and then advances it,
                                // so numbers are consecutive in file order.
                                generatedKeys.addElement(new String("" + genKey++));
                            }

                        }
                        // compare mode is on
                        else
                        {
                            // A key of the second file absent from the first is reported at once;
                            // present keys are marked so main does not report them.
                            String status = (String) allkeys.get(tempKey);

                            if (status == null)
                            {
                                System.out.println(firstResourceName + " : Key "
                                    + tempKey + " missing!");
                            }
                            else
                            {
                                allkeys.put(tempKey, "Found");
                            }

                        }

                    }// not an escape sequence
                    else
                    {
                        // Blank lines are allowed; any other line with no '=' ends the run.
                        if (!textFileLine.trim().equals(""))
                        {
                            System.err.println("Syntax error detected on line "
                                    + lineNumber);
                            System.exit(1);
                        }
                    }
                }

            } // while

            // Reached only after the whole file is read; every failure path exits the program
            // instead.
            in.close();

        }
        catch (FileNotFoundException fe)
        {
            // A missing file is reported on standard output, unlike the other errors, which go to
            // standard error.
            System.out.println(fileName + " could not be found!");
            System.exit(1);
        }
        catch (Exception e)
        {
            // Other failures are printed and end the run, like a missing file.
            e.printStackTrace();
            System.exit(1);
        }

    }// end parseProperties

    /****************************************************************
     * 
     * generate java file for this resource
     *  
     ****************************************************************/
    private static void generateJavaSrc(String propertiesFileName,
            boolean isParent)
    {

        String baseKey = null;
        // Written beside the properties file, replacing any existing source of that name.
        String tempFileName = fullName + ".java";

        // Number of entries from the last parse; it sizes every loop and the contents array.
        int arraySize = keys.size();

        int i = 0;

        System.out.println("Generating " + tempFileName);
        try
        {
            PrintWriter out = new PrintWriter(new FileOutputStream(
                    tempFileName));

            // write header
            out.print("\n/** Module: " + className + ".java");
            out.print("\n *  01/03/15 09:29:46; 1.2, 3/15/01");
            out.print("\n *\tAutomatically generated by ResourceMaker");
            out
                    .print("\n *\tTranslate the corresponding properties file, not this class file.");
            out.print("\n */\n");

            // package declaration and imports
            if (PACKAGE_NAME != null)
                out.print("\npackage " + PACKAGE_NAME + ";");
            // These imports are always written; the others depend on the parent/child role and on
            // images.
            out.print("\nimport java.util.*;");
            out.print("\nimport com.ibm.udfassist.util.*;");
            out
                    .print("\nimport com.ibm.db2.tools.common.support.AssistConstants;");

            // if it is not the parent class, we are
            // going to utilize set number class and
            // extend the parent
            if (!isParent)
            {
                // classToInherit holds the parent's class name by now, so the child imports it
                // from the parent's package.
                out.print("\nimport " + PARENT_PACKAGE_NAME + "."
                        + classToInherit + ";");
            }

            // not images only, we will get the
            // message format object everytime
            if (!isImagesOnly)
            {
                // MessageFormat is needed only by the generated getString(int, Object[]) methods.
                out.print("\nimport java.text.MessageFormat;");
            }

            if (doesImagesExist)
            {
                // Image types and SGImageUtil are needed by the loadImage expressions and
                // getImage.
                out.print("\nimport java.awt.*;");
                out.print("\nimport java.io.File;");
                out.print("\nimport com.ibm.db2.tools.common.SGImageUtil;");
            }
            out.print("\n");

            // generate class declaration
            if (isImagesOnly && isParent)
            {
                // An images-only parent has no superclass; every other class extends
                // classToInherit.
                out.print("\npublic class " + className);
            }
            else
            {
                out.print("\npublic class " + className + " extends "
                        + classToInherit);
            }

            // class definition block
            out.print("\n{");
            out
                    .print("\n\tprivate static final java.lang.String copyright  = AssistConstants.copyright ;");

            // static int constants
            for (i = 0; i < arraySize; i++)
            {
                // for non-parent class, we keep hold
                // on to the first key as the base offset
                if (!isParent)
                {
                    // The second file's first generated number becomes baseOffset, the boundary
                    // between parent and child entries.
                    if (i == 0)
                    {
                        baseKey = (String) generatedKeys.elementAt(i);
                    }
                }

                if (isBase)
                {
                    // Emits e.g. "public static int title = 5;", so every property key must also
                    // be a valid Java identifier when BASE is on.
                    out.print("\n\tpublic static int " + keys.elementAt(i)
                            + " = " + generatedKeys.elementAt(i) + ";");
                }
            }
            out.print("\n\n");

            if (baseKey != null)
            {
                // With parent numbers starting at 0, baseOffset equals the parent's entry count,
                // e.g. 5.
                out.print("\tprivate static final int baseOffset = " + baseKey
                        + ";\n");
            }

            if (isImagesOnly)
            {
                // Array type: Image[] for images only, String[] when there are no images, Object[]
                // for a mix.
                out.print("\n\tstatic final Image[] contents = {\n");
            }
            else if (!doesImagesExist)
            {
                out.print("\n\tstatic final String[] contents = {\n");
            }
            else
            {
                out.print("\n\tstatic final Object[] contents = {\n");
            }
            // loop through the values and generate whats needed
            for (i = 0; i < arraySize; i++)
            {
                out.print("\t\t\t\t");

                // String values are quoted; image values are already Java expressions.
                if (((Boolean) isStringFlags.elementAt(i)).booleanValue())
                {
                    // Values go into the source between double quotes with each " escaped; a \ in
                    // them is read as a Java escape.
                    out.print(DOUBLE_QUOTE + ((String) values.elementAt(i)).replace(DOUBLE_QUOTE, "\\\"")
                            + DOUBLE_QUOTE);
                }
                else
                {
                    // The loadImage call built during parsing is written unquoted so it runs when
                    // the class loads.
                    out.print(values.elementAt(i));
                }

                // A comma follows each element except the last.
                if ((i + 1) < arraySize)
                {
                    out.print(",\n");
                }
            }

            out.print("\n\t\t\t};\n");

            // images handler
            if (doesImagesExist)
            {
                // generate for parent
                if (isParent)
                {
                    // The parent indexes contents directly by generated number.
                    out.print("\n\tpublic Image getImage(int key)");
                    out.print("\n\t{");
                    out.print("\n\t\treturn (Image)contents[key];");
                    out.print("\n\t}\n");
                }
                else
                {
                    // generate for subordinate
                    out.print("\n\tpublic Image getImage(int key)");
                    out.print("\n\t{");
                    // The child routes numbers below baseOffset to the parent and shifts the rest:
                    // with baseOffset 5, key 7 reads contents[2] and key 3 goes to the parent.
                    out.print("\n\t\tif(key < baseOffset)");
                    out.print("\n\t\t\treturn super.getImage(key);");
                    out.print("\n\t\telse");
                    out
                            .print("\n\t\t\treturn (Image)contents[key - baseOffset];");
                    out.print("\n\t}\n");
                }
            }

            // only generate string handlers if images only
            // is not on
            if (!isImagesOnly)
            {
                // generate for parent
                if (isParent)
                {
                    // Bundle keys are the decimal generated numbers, so the string key is parsed
                    // as an int to index contents.
                    out.print("\n\tpublic Object handleGetObject(String key)");
                    out.print("\n\t{");
                    out
                            .print("\n\t\treturn contents[Integer.parseInt(key)];");
                    out.print("\n\t}\n");

                    // Static lookup by number, for callers using the key constants.
                    out.print("\n\tpublic static String getString(int key)");
                    out.print("\n\t{");
                    out.print("\n\t\treturn (String)contents[key];");
                    out.print("\n\t}\n");

                    out
                            .print("\n\tpublic static String getString(int key, Object[] arguments)");
                    out.print("\n\t{");
                    // Fills the pattern's {n} placeholders from arguments; this is why quotes were
                    // doubled during parsing.
                    out.print("\n\t\tString pattern = (String)contents[key];");
                    out
                            .print("\n\t\treturn MessageFormat.format(pattern, arguments);");
                    out.print("\n\t}\n");
                }
                else
                {
                    // generate for subordinate
                    out.print("\n\tpublic Object handleGetObject(String key)");
                    out.print("\n\t{");
                    out
                            .print("\n\t\tint intKey = Integer.parseInt(key);");
                    // Same split as getImage: lower numbers belong to the parent bundle.
                    out.print("\n\t\tif(intKey < baseOffset)");
                    out.print("\n\t\t\treturn super.handleGetObject(key);");
                    out.print("\n\t\telse");
                    out.print("\n\t\t\treturn contents[intKey - baseOffset];");
                    out.print("\n\t}\n");

                    out.print("\n\tpublic static String getString(int key)");
                    out.print("\n\t{");
                    out.print("\n\t\tif(key < baseOffset)");
                    // Static methods are not reached through super, so the parent class is called
                    // by name.
                    out.print("\n\t\t\treturn " + classToInherit + ".getString(key);");
                    out.print("\n\t\telse");
                    out
                            .print("\n\t\t\treturn (String)contents[key - baseOffset];");
                    out.print("\n\t}\n");

                    out
                            .print("\n\tpublic static String getString(int key, Object[] arguments)");
                    out.print("\n\t{");
                    out.print("\n\t\tString pattern = null;");
                    out.print("\n\t\tif(key < baseOffset)");
                    out.print("\n\t\t\tpattern = " + classToInherit + ".getString(key);");
                    out.print("\n\t\telse");
                    out
                            .print("\n\t\t\tpattern = (String)contents[key - baseOffset];");
                    out
                            .print("\n\t\treturn MessageFormat.format(pattern, arguments);");
                    out.print("\n\t}\n");
                }

                // keys method
                out.print("\n\tpublic Enumeration getKeys()");
                out.print("\n\t{");
                // The generated getKeys returns null rather than an enumeration of keys.
                out.print("\n\t\treturn null;");
                out.print("\n\t}\n");

                // ArrayResourceBundle asks for the rows: row n holds value n.
                out.print("\n\tpublic Object[][] getContents()");
                out.print("\n\t{");
                out.print("\n\t\tObject[][] res = new Object[contents.length][];");
                out.print("\n\t\tfor (int i = 0; i < contents.length; i++)");
                out.print("\n\t\t\tres[i] = new Object[] {contents[i]};");
                out.print("\n\t\treturn res;");
                out.print("\n\t}\n");
            }

            // end class
            out.print("\n}");
            // flush and close write the whole class before the state is reset below.
            out.flush();
            out.close();

        }
        catch (IOException e)
        {
            // An I/O failure is printed but does not end the run; the reset below still happens.
            e.printStackTrace();
        }

        // reset class global vars
        classToInherit = className;
        // The class just written becomes the next file's superclass; only these three fields are
        // reset, so PACKAGE_NAME and isImagesOnly keep their values for the next file.
        doesImagesExist = false;
        isBase = false;

    }// end generateJavaSrc

}

package com.ibm.udfassist.util;

import com.ibm.udfassist.mri.UdfAssistRes;

import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * This class imports an XML document, determines which elements contain
 *  multiple occurrences of lower-level elements, and builds a hierarchical
 *  list of the those elements' xpath and contained elements (columns).
 */

public class XMLImportDoc
{
    private static final String copyright =
            "Licensed Materials - Property of Acme\n" +
            "(c) Copyright Acme Corp. 1995, 2004. All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    /**
     * idx is the scan position in doc. nextElement and the repeat-skip below both advance it.
     */
    private int idx;
    private int docLength;
    private int rc;
    private String doc;
    private String lastTable;
    private String lastRow;
    private ArrayList pathElements;
    private ArrayList tablePaths;
    private ArrayList rowElements;
    private ArrayList columnElements;

    /**************************************************************************
     *  Parses the XML doc from the specified file to get a list of
     *  possible table element paths - the higher lever elements that have
     *  multiple occurrences of lower-level elements.  The lower level elements
     *  for each parent are returned in a separate ArrayList (using
     *  getRowElements, getRowElementsFor(x) ).  The return code is 0 for OK,
     *  4 for warning, and 8 for an error (file not found, etc.)
     *************************************************************************/

    public int buildTableFromDoc(JFrame parent, String importFile)
    {
        // Stack of currently open tag names, root first.
        pathElements = new ArrayList(10);  //path for the current element
        ArrayList colElements = new ArrayList(12);
        // This per-table list shadows the field. The field collects one such list per table.
        ArrayList rowElements = new ArrayList(4);
        tablePaths   = new ArrayList(4);
        this.rowElements = new ArrayList(12);
        this.columnElements = new ArrayList(20);

        boolean done = false;
        rc = 0;
        int level = 0;          //depth in xml file
        int maxLevel = 0;       //deepest level reached in xml file
        String element = "";    //Element tag just finished processing
        String elementPath;     //xpath of element just finished
        int lastLevel;
        int iterations = 1;

        StringBuffer sb = Util.readInFile(parent, importFile,
                                           UdfAssistRes.getString(315));

        // The file could not be read. The return code is 8, and the result lists are empty.
        if (sb == null) {
            return 8;
        }

        doc = sb.toString();

        idx = 0;
        docLength = doc.length();

        while (!done)
        {
            String tag = nextElement();
            if (tag != null) {
                lastLevel = pathElements.size() - 1;
                if (lastLevel >= 0) {
                     elementPath = new String("/"+pathElements.get(lastLevel));
                }

                if (tag.equals("/" + element)) {
                    //end of a sub-tag
                    if (level == maxLevel) {
                        String col = (String)pathElements.get(lastLevel);
                        colElements.add(pathElements.get(lastLevel));
                        pathElements.remove(lastLevel);
                        if (pathElements.isEmpty()) {
                            //Root element has no child elements
                            rc = 8; done = true; //can't process this doc.
                        } else {
                            element = (String)pathElements.get(pathElements.size()-1);
                        }
                        level--;
                    } else if (level == maxLevel - 1) {
                        String row = (String)pathElements.get(lastLevel);
                        rowElements.add(pathElements.get(lastLevel));
                        // A row element needs at least two ancestors on the path. Otherwise the
                        // document is rejected with 8.
                        if (pathElements.size() > 2) {
                            //Get 2 levels up: e.g. /employees/employee/
                            element = (String)pathElements.get(pathElements.size() - 2);
                        } else{
                            //Row element isn't part of a table
                            rc = 8; done = true; //can't process this doc.
                        }
                        level--;
                    } else if (level == maxLevel - 2) {
                        pathElements.remove(lastLevel);
                        // tablePaths, columnElements and rowElements each get one entry here.
                        // Table i's path, columns and rows therefore share index i.
                        buildTablePath(pathElements);
                        //colElements is a list of lower-level elements that belong to a
                        //higher element, e.g. /employees/employee/<ColumnElements>
                        colElements.trimToSize();
                        columnElements.add(colElements);
                        rowElements.trimToSize();
                        this.rowElements.add(rowElements);
                        pathElements.remove(lastLevel-1);
                        level--;
                        //Reset lists for next table
                        colElements = new ArrayList(12);
                        rowElements = new ArrayList(4);
                    }
                } else {
                    // A tag name already on the open path counts as a repeat. Its whole element is
                    // skipped by searching for the literal "</tag>".
                    if (pathElements.contains(tag)) {
                        //Assume looking at a repeating element or list
                        //Just gracefully exit this sub-node in the tree before
                        //going any further.
                        if (doc.indexOf("</"+tag+">", idx) == -1) {
                            rc = 4; done = true; //set the warning return code
                        }
                        // The +1 lands just past the '<' of the closing tag, so the next search
                        // starts at the following tag.
                        idx = doc.indexOf("</"+tag+">", idx) + 1;
                    } else {
                        pathElements.add(tag);
                        level++;
                        if (level > maxLevel) {
                            maxLevel = level;
                        }
                        element = tag;
                    }
                }
            } else {
                done = true;
            }
            // Limit the number of tags processed
            iterations++;
            // At most 99 tags are read. Hitting the limit sets warning code 4, replacing any
            // earlier code.
            if (iterations == 100) {
                done = true;
                rc = 4;
            }
        } //while not done
        return rc;
    }

    /**************************************************************************
     *  getTablePaths returns a list of paths from the root of the XML doc
     *  to each table.
     *************************************************************************/
    public ArrayList getTablePaths()
    {
        // Call buildTableFromDoc first. Until then all result lists are null.
        return tablePaths;
    }

    /**************************************************************************
     *  getRowElements returns a 2D list containing a 1D list of row elements
     *  for each table in the XML doc.
     *************************************************************************/
    public ArrayList getRowElements()
    {
        return rowElements;
    }

    /**************************************************************************
     *  getRowElementsFor() takes a table number (element of tablePaths) as
     *  an argument and returns the list of row elements within that table.
     *************************************************************************/
    public ArrayList getRowElementsFor(int tableNumber)
    {
        // Indexes past the end return null. Negative ones reach ArrayList.get and throw.
        if (tableNumber < rowElements.size())
            return (ArrayList)rowElements.get(tableNumber);
        else
            return null;
    }

    /**************************************************************************
     *  getColumnElements returns a 2D list containing a 1D list of column
     *  elements for each table in the XML doc.
     *************************************************************************/
    public ArrayList getColumnElements()
    {
        return columnElements;
    }

    /**************************************************************************
     *  getColumnElementsFor() takes a table number (element of tablePaths) as
     *  an argument and returns the list of column elements, i.e. the
     *  elements that are contained within the row elements.
     *************************************************************************/
    public ArrayList getColumnElementsFor(int tableNumber)
    {
        if (tableNumber < columnElements.size())
            return (ArrayList)columnElements.get(tableNumber);
        else
            return null;
    }

    /**************************************************************************
     *  Returns the next element tag in the file
     *  Declarations, comments and chars between tags are ignored
     *************************************************************************/
    private String nextElement()
    {
        int start, end, nameEnd;
        boolean done = false;

        while (!done) {

            if (idx >= docLength) {
                return null;
            }

            start = doc.indexOf("<",idx);
            if (start == -1) {
                return null;
            }

            end = doc.indexOf(">",start);
            if (end == -1) {
                return null;
            }

            // "<?" declarations and "<!" comments or doctypes are skipped by jumping past the next
            // '>'.
            if (doc.charAt(start + 1) != '?' && doc.charAt(start + 1) != '!') {
                // Locate element name's ending
                nameEnd = start + 1;
                done = false;

                // The name ends at white space, '>' or the '/' of "/>". "<row id='1'>" yields "row",
                // and "</row>" yields "/row", the form buildTableFromDoc compares against.
                while (!done && nameEnd < docLength) {
                    if (Character.isWhitespace(doc.charAt(nameEnd)) ||
                        doc.charAt(nameEnd) == '>' ||
                        (doc.charAt(nameEnd) == '/' && nameEnd > start + 1)) {
                        done = true;
                    } else {
                        nameEnd++;
                    }
                }
                idx = end + 1;
                if (doc.charAt(end - 1) == '/') {
                    //A self-closing "<a/>" is read as "<a></a>"
                    doc = doc.substring(0, end - 1) + "></" + doc.substring(start + 1, nameEnd) + doc.substring(end);
                    docLength = doc.length();
                    idx = end;
                }
                return doc.substring(start + 1, nameEnd);
            } else {
                idx = end + 1;
            }
        }

        return null;
    }

    /**************************************************************************
     *  Builds a path as a String to add to the list of table paths
     *************************************************************************/
    private void buildTablePath(ArrayList tPath)
    {
        // Root-first with a trailing slash. For example, [doc, employees] becomes
        // "doc/employees/".
        StringBuffer sb = new StringBuffer(40);

        for (int i = 0; i < tPath.size(); i++) {
            sb.append(tPath.get(i));
            sb.append('/');
        }

        tablePaths.add(sb.toString());
    }

} //End XMLImportDoc

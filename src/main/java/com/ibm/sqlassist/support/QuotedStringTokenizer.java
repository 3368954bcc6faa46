package com.ibm.sqlassist.support;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 *  This class permits user to specify quoted strings (e.g. 'one string', "another string")
 *  within delimited sets of strings.<p>
 *  Delimiters may be either return or discarded.  Delimiters within quoted strings are
 *  not interpretted.<p>
 *  Null strings and strings consisting solely of delimiters are ignored (syntactically invalid)<p>
 */
public class QuotedStringTokenizer extends StringTokenizer {
    // Source string
    private String myStr;
    // Default delimiter set
    private String myDelimSet;
    // Flag indicating whether to return next delimiter
    private boolean myRetDelimFlg;
    // String Iterator
    private StringCharacterIterator myIter;
    // Open Quote characters, close quote characters
    private String myOpenQuoteList;
    private String myCloseQuoteList;

    // =================================================================
    // ===
    // === STATIC variables/methods
    // ===
    // =================================================================
    // =========================================================================
    // Strip quotes (double quotes)
    // Note: Returns string without leading and trailing whitespace stripped
    // =========================================================================
    static public String stripQuotes(String str) {
        // Only double quotes are removed, and only when they are the very first and last
        // characters. A leading space or single quotes leave the string unchanged. Null is
        // returned as null.
        if (str != null && str.length() > 1 && str.indexOf('\"') == 0 && str.lastIndexOf('\"') == str.length() - 1) {
            return str.substring(1, str.length() - 1);
        } else {
            return str; // Not quoted
        }
    }

    // =========================================================================
    // Content information
    // =========================================================================
    private static final String sccsid, copyright_notice;

    static {
        sccsid = "@(#) com/ibm/sqlassist/support/QuotedStringTokenizer.java, sqlassist, db2_v82 00/02/07 23:15:14";
        copyright_notice = "Licensed Materials - Property of Example Co. (c) Copyright Example Co. 1998     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co.";
    }

    // =================================================================
    // ===
    // === NON-STATIC member methods
    // ===
    // =================================================================
    // Constructors
    // Do not return delimiters for this tokenizer run
    public QuotedStringTokenizer(String myStr, String myDelimSet) {
        this(myStr, myDelimSet, "'\"`", false);
    }

    public QuotedStringTokenizer(String myStr, String myDelimSet, String myOpenQuoteList) {
        this(myStr, myDelimSet, myOpenQuoteList, false);
    }

    // Trim whitespace from string
    public QuotedStringTokenizer(String myStr, String myDelimSet, String myOpenQuoteList, boolean myRetDelimFlg) {
        // Every tokenizing method is overridden below, so the placeholder text given to the parent
        // is never tokenized.
        super("x"); // StringTokenizer has no default constructor
        // Trimming keeps surrounding whitespace from producing blank tokens at the ends. A null
        // source string throws NullPointerException.
        this.myStr = new String(myStr.trim());
        this.myDelimSet = myDelimSet;
        this.myRetDelimFlg = myRetDelimFlg;
        this.myIter = new StringCharacterIterator(this.myStr);
        this.myOpenQuoteList = myOpenQuoteList;
        // Each quote is closed by the same character that opened it, since both lists are
        // identical and are read at the same index.
        this.myCloseQuoteList = myOpenQuoteList; // Closing chars are same as
        // opening
    } // QuotedStringTokenizer

    // Optionally return delimiters for this tokenizer run (behaves as StringTokenizer)
    public QuotedStringTokenizer(String myStr, String myDelimSet, boolean myRetDelimFlg) {
        this(myStr, myDelimSet, "'\"`", myRetDelimFlg);
    } // QuotedStringTokenizer

    // Return the count of tokens left to be parsed
    //
    // Logic:
    // Save position of string
    // Perform a nextToken, incrementing count until enumeration is exhausted
    // Restore position of string
    public int countTokens() {
        // Counts by actually consuming tokens, then puts the iterator back, so counting before
        // reading does not lose tokens.
        int count = 0;
        int saveIndex;

        // Save current position
        saveIndex = this.myIter.getIndex();

        // Count tokens
        while (this.hasMoreTokens()) {
            this.nextToken();
            ++count;
        }

        // Restore current position
        if (saveIndex != this.myIter.getEndIndex()) {
            this.myIter.setIndex(saveIndex);
        }

        return count;

    } // countTokens

    // Returns false if called at end of string
    public boolean hasMoreElements() {
        return this.hasMoreTokens();
    } // hasMoreElements

    // Returns false if called at end of string
    public boolean hasMoreTokens() {
        // Checks only whether characters remain; it does not scan ahead for a non-empty token.
        if (this.myIter.current() == CharacterIterator.DONE) {
            return false;
        } else {
            return true;
        }
    } // hasMoreTokens

    // Returns next token in enumeration
    public Object nextElement() throws NoSuchElementException {
        return this.nextToken();
    } // nextElement

    // Returns next token in string
    // returns: String
    public String nextToken() throws NoSuchElementException {
        boolean doneFlg = false;
        boolean inQuoteFlg = false;
        String tmpStr = "";
        int startIndex;
        int endIndex;
        char tmpChar;
        char closeQuote = ' ';
        int index;

        tmpChar = this.myIter.current();

        if (tmpChar == CharacterIterator.DONE) {
            throw new NoSuchElementException();
        }

        startIndex = this.myIter.getIndex();
        endIndex = startIndex + 1;

        // Check if the first character is a delimiter
        // If so, should (conditionally) return the appropriate substring
        // and read past any following delimiters (if myRetDelimFlg is
        // false)
        if (this.myDelimSet.indexOf(tmpChar) != -1) {
            // A leading delimiter is returned on its own only when delimiters are requested and it
            // is not whitespace. Whitespace delimiters are never returned. Otherwise it is stepped
            // over and the token starts after it.
            if (this.myRetDelimFlg == true && Character.isWhitespace(tmpChar) == false) {
                doneFlg = true;
                tmpStr = this.myStr.substring(startIndex, endIndex);
            }

            // Advance past the delimiter
            tmpChar = this.myIter.next();
            ++startIndex;
            ++endIndex;
        } // End-if first char is delimiter

        // Read to end-of-string or next delimiter that is not quoted
        while (doneFlg == false) {
            if (tmpChar == CharacterIterator.DONE) {
                doneFlg = true;
                endIndex = this.myIter.getIndex();
                // Reaching the end closes the token even inside an open quote, so an unterminated
                // quote runs to the end of the string.
                tmpStr = this.myStr.substring(startIndex, endIndex);
            } else if (inQuoteFlg == false) {
                index = this.myOpenQuoteList.indexOf(tmpChar);

                if (index != -1) { // Quote open character found
                    inQuoteFlg = true;
                    // Delimiters are ignored until this closing character is seen.
                    closeQuote = this.myCloseQuoteList.charAt(index);
                } else if (this.myDelimSet.indexOf(tmpChar) != -1) { // Delimiter

                    doneFlg = true;
                    // The token ends just before the delimiter. When delimiters are returned, the
                    // iterator stays on it so the next call returns it.
                    endIndex = this.myIter.getIndex();
                    tmpStr = this.myStr.substring(startIndex, endIndex);

                    // Read passed delimiters if myRetDelimFlg is false
                    if (this.myRetDelimFlg == false) {
                        tmpChar = this.myIter.next();
                        while (tmpChar != CharacterIterator.DONE) {
                            if (this.myDelimSet.indexOf(tmpChar) != -1) {
                                tmpChar = this.myIter.next();
                            } else {
                                break;
                            }
                        } // End-while

                        // Put character back if it's not the end of
                        // the string
                        if (tmpChar != CharacterIterator.DONE) {
                            // This leaves the iterator on the last skipped delimiter, which the
                            // leading-delimiter check of the next call steps over. Example: "a,,b"
                            // with delimiter "," yields "a" then "b".
                            tmpChar = this.myIter.previous();
                        }

                    } // End-If read passed delimiters

                } // End-if a delimiter
            } else { // Check for close quote character
                // A doubled close quote, as in 'it''s', stays inside the quoted text. Only a
                // single close quote ends the quoted part.
                if (tmpChar == closeQuote) {
                    // We are in a quoted string and hit a closing quote
                    // char
                    tmpChar = this.myIter.next();
                    // Back up one to save character that switched from
                    // close to open
                    if (tmpChar != closeQuote) { // Next is not a new open
                        // quote
                        tmpChar = this.myIter.previous();
                        inQuoteFlg = false;
                    } // End-if open quote char is not the next char
                }
            } // End-if a quoted character from below
            if (doneFlg == false) {
                tmpChar = this.myIter.next();
            } // End-if not-Done
        } // End-while not Done

        // Strip leading and trailing spaces
        tmpStr = tmpStr.trim();

        return tmpStr;

    } // nextToken

    // Returns next token in string
    // param1: delimiter set
    //
    // Note: The specified delimiter set is used for the rest of
    // this tokenizer run
    public String nextToken(String delim) throws NoSuchElementException {
        // The new delimiter set stays in effect for all later calls, including countTokens.
        this.myDelimSet = delim;
        return this.nextToken();
    } // nextToken

} // QuotedStringTokenizer

/*
 * Console driver that runs QuotedStringTokenizer over two sample strings with different delimiter
 * sets, with and without returned delimiters, and prints the token count and each token. It then
 * prints what stripQuotes gives for four inputs.
 */
package com.ibm.sqlassist.unittest;

import com.ibm.sqlassist.support.QuotedStringTokenizer;

/**
 * Simple unit test driver for QuotedStringTokenizer
 */
public class QuotedStringTokenizerTest {

  private QuotedStringTokenizerTest() {

    // Not instantiable

  } // QuotedStringTokenizerTest


  // =========================================================================
  // Main
  // =========================================================================
  public static void main(String pCommandParams[]) {


    // Test case 1 (String with quoted areas and different delimiter sets)
    String testString1 = "  a1  , (a2.1,' a2.2',a2.3), \"a3\";  b1," +
                         "\" ' \"\" b2 ' \"  ,  ' ''b3 ' ,  ";

    String testString2 = "SELECT\n  QUEST.DECIMAL.COL1,\n  QUEST.DECIMAL.COL2," + "\n  QUEST.DECIMAL.COL3,\n  QUEST.DECIMAL.COL4," +
                          "\n  QUEST.DECIMAL.COL5\rINTO\n  :C1,\n  :C2,\n  :C3,\n  :C4," +
                          "\n  :C5\nFROM\n  QUEST.DECIMAL";


    System.out.println("Test string 1 is: " + testString1);

    System.out.println("Delimiter is comma.  Don't return delimiters.");
    // With the default quote characters ' " and `, the comma inside ' a2.2' does not end a token.
    QuotedStringTokenizer qst0 = new QuotedStringTokenizer(testString1, ",");

    // countTokens reads to the end and then resets the position to the start, so the loop below
    // still sees every token.
    System.out.println("Token count: " + qst0.countTokens());
    while (qst0.hasMoreTokens()) {
      String token = qst0.nextToken();
      System.out.println("tok: >" + token + "<");
    }

    System.out.println("Delimiters are whitespace, comma, semi, parens.  Return delimiters.");
    String delim = " \n\r\t,;()";

    // With returned delimiters on, each comma, semicolon or parenthesis comes back as a
    // one-character token, but whitespace delimiters are still skipped.
    QuotedStringTokenizer qst = new QuotedStringTokenizer(testString1, delim, true);
    System.out.println("Token count: " + qst.countTokens());
    while (qst.hasMoreTokens()) {
      String token = qst.nextToken();
      System.out.println("tok: >" + token + "<");
    }

    System.out.println("...and again but with don't return delimiters.");
    // With returned delimiters off, a run of delimiters after a token, such as ", " or "), ", is
    // skipped as one.
    qst = new QuotedStringTokenizer(testString1, delim, false);
    System.out.println("Token count: " + qst.countTokens());
    while (qst.hasMoreTokens()) {
      String token = qst.nextToken();
      System.out.println("tok: >" + token + "<");
    }

    System.out.println();
    System.out.println("Test string 2 is: " + testString2);
    System.out.println("Delimiters are whitespace, comma, semi, parens.  Don't return delimiters.");
    // Newline, carriage return and tab are in this set, so each keyword, qualified column and host
    // variable of the SQL becomes its own token.
    qst0 = new QuotedStringTokenizer(testString2, " \n\r\t,;()");

    System.out.println("Token count: " + qst0.countTokens());
    while (qst0.hasMoreTokens()) {
      String token = qst0.nextToken();
      System.out.println("tok: >" + token + "<");
    }


    System.out.println("Test stripQuotes function");
    String tstStr = "\"quoted\"";
    System.out.println("String: >" + tstStr + "<" +
                       "   stripped: >" + QuotedStringTokenizer.stripQuotes(tstStr) + "<");
    // stripQuotes only removes double quotes, so 'quoted' prints unchanged.
    tstStr = "'quoted'";
    System.out.println("String: >" + tstStr + "<" +
                       "   stripped: >" + QuotedStringTokenizer.stripQuotes(tstStr) + "<");
    // The leading space means the first double quote is not at index 0, so this input also comes
    // back unchanged.
    tstStr = " \"quoted\"";
    System.out.println("String: >" + tstStr + "<" +
                       "   stripped: >" + QuotedStringTokenizer.stripQuotes(tstStr) + "<");
    tstStr = "quoted";
    System.out.println("String: >" + tstStr + "<" +
                       "   stripped: >" + QuotedStringTokenizer.stripQuotes(tstStr) + "<");

    return;

  } // main(String[])

} // QuotedStringTokenizerTest

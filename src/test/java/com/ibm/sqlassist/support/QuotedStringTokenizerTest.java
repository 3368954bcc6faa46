/*
 * Checks QuotedStringTokenizer, which splits text at delimiter characters but never inside single-
 * or double-quoted areas. Tests cover returning delimiters as tokens, counting the rest without
 * moving the position, and removing double quotes only.
 */
package com.ibm.sqlassist.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class QuotedStringTokenizerTest {

  /**
   * Drains the tokenizer, so it is left with no tokens after the call.
   */
  private static List<String> tokens(QuotedStringTokenizer qst) {
    List<String> list = new ArrayList<String>();
    while (qst.hasMoreTokens()) {
      list.add(qst.nextToken());
    }
    return list;
  }

  @Test
  public void quotedAreasStayWhole() {
    QuotedStringTokenizer qst = new QuotedStringTokenizer("a1, 'b,2' , \"c, 'x'\",d''e", ",");
    // Tokens are trimmed, quotes stay in them, the single quotes inside "..." do not end it, and
    // the doubled quote in d''e keeps it one token.
    assertEquals("[a1, 'b,2', \"c, 'x'\", d''e]", tokens(qst).toString());
  }

  @Test
  public void delimitersReturnedOnlyWhenAsked() {
    String sql = "f(a,'x;y');b";
    // With true each delimiter is a token of its own, except the ";" inside 'x;y'.
    assertEquals("[f, (, a, ,, 'x;y', ), ;, b]",
                 tokens(new QuotedStringTokenizer(sql, ",;()", true)).toString());
    assertEquals("[f, a, 'x;y', b]",
                 tokens(new QuotedStringTokenizer(sql, ",;()", false)).toString());
  }

  @Test
  public void countTokensLeavesThePosition() {
    QuotedStringTokenizer qst = new QuotedStringTokenizer("a,b,,c", ",");
    assertEquals("a", qst.nextToken());
    // After "a", two tokens remain: the empty field between ",," is skipped.
    assertEquals(2, qst.countTokens());
    assertEquals("[b, c]", tokens(qst).toString());
    assertFalse(qst.hasMoreTokens());
  }

  @Test
  public void stripQuotesStripsDoubleQuotesOnly() {
    assertEquals("quoted", QuotedStringTokenizer.stripQuotes("\"quoted\""));
    assertEquals("'quoted'", QuotedStringTokenizer.stripQuotes("'quoted'"));
    // A leading space means the text does not start with a quote, so it is left alone.
    assertEquals(" \"quoted\"", QuotedStringTokenizer.stripQuotes(" \"quoted\""));
  }
}

// Small stand-in for the maker's UI toolkit class SmartConstraints, written on plain Swing from the project's callers.
package com.ibm.db2.tools.common.smartx.support;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * The rules a smart field's value must meet: required, maximum length and a type.
 * Types: 0 any text; 12 an SQL identifier, plain or in double quotes; 20 a plain identifier,
 * optionally qualified by a schema; 4096 characters and 8192 binary (length only); 12288 an
 * integer within the numeric range; 16384 a decimal within precision and scale; 20480, 24576
 * and 28672 any number; 40960 a date, 45056 a time and 49152 a timestamp.
 * A value of one of the value types (4096 and up) that starts with one of ":&@" is a host
 * variable and is always valid.
 */
public class SmartConstraints
{
  private static final String VARIABLE_CHARS = ":&@";
  private static final String IDENTIFIER = "[A-Za-z_@#$][A-Za-z0-9_@#$]*";

  private boolean required;
  private int type;
  private int maxLength;
  private short precision = -1;
  private short scale;
  private long min = Long.MIN_VALUE;
  private long max = Long.MAX_VALUE;

  /** name is the label of the value; the stand-in's messages do not show it. */
  public SmartConstraints(String name, boolean required, int type)
  {
    this.required = required;
    this.type = type;
  }

  public SmartConstraints(boolean required, int type)
  {
    this(null, required, type);
  }

  public boolean isRequired()
  {
    return required;
  }

  public void setType(int type)
  {
    this.type = type;
  }

  public void setMaxLengthConstraint(int maxChars)
  {
    maxLength = maxChars;
  }

  public void setDecimalConstraints(short precision, short scale)
  {
    this.precision = precision;
    this.scale = scale;
  }

  public void setNumericRangeConstraints(long min, long max)
  {
    this.min = min;
    this.max = max;
  }

  /** Returns null when the non-empty value meets the constraints, else the reason it does not. */
  public String check(String value)
  {
    String v = value.trim();
    if (type >= 4096 && VARIABLE_CHARS.indexOf(v.charAt(0)) >= 0)
      return null;
    if (maxLength > 0 && value.length() > maxLength)
      return "At most " + maxLength + " characters";
    switch (type)
    {
      case 12:
        return v.matches(IDENTIFIER) || v.matches("\"([^\"]|\"\")+\"") ? null : "Not a valid name";
      case 20:
        return v.matches(IDENTIFIER + "(\\." + IDENTIFIER + ")?") ? null : "Not a valid name";
      case 12288:
        try
        {
          long l = Long.parseLong(v.startsWith("+") ? v.substring(1) : v);
          return l < min || l > max ? "Not between " + min + " and " + max : null;
        }
        catch (NumberFormatException e)
        {
          return "Not an integer";
        }
      case 16384:
      case 20480:
      case 24576:
      case 28672:
        BigDecimal d;
        try
        {
          d = new BigDecimal(v);
        }
        catch (NumberFormatException e)
        {
          return "Not a number";
        }
        if (type == 16384 && precision >= 0
            && (d.scale() > scale || d.precision() - d.scale() > precision - scale))
          return "Not a decimal (" + precision + "," + scale + ")";
        return null;
      case 40960:
        return matches(v, new String[] { "yyyy-MM-dd", "MM/dd/yyyy", "dd.MM.yyyy" }) ? null : "Not a date";
      case 45056:
        return matches(v, new String[] { "HH:mm:ss", "HH.mm.ss", "HH:mm" }) ? null : "Not a time";
      case 49152:
        return matches(v.replaceFirst("(\\d\\d[.:]\\d\\d[.:]\\d\\d)\\.\\d{1,6}$", "$1"),
            new String[] { "yyyy-MM-dd-HH.mm.ss", "yyyy-MM-dd HH:mm:ss" }) ? null : "Not a timestamp";
      default:
        return null;
    }
  }

  private static boolean matches(String value, String[] patterns)
  {
    for (int i = 0; i < patterns.length; i++)
    {
      SimpleDateFormat f = new SimpleDateFormat(patterns[i]);
      f.setLenient(false);
      ParsePosition pos = new ParsePosition(0);
      if (f.parse(value, pos) != null && pos.getIndex() == value.length())
        return true;
    }
    return false;
  }
}

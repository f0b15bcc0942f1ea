/*
 * Splits the whole string once in the constructor with java.util.StringTokenizer and keeps the
 * tokens, so the count is fixed and only the read position moves as nextToken is called.
 */
package cip.util;

import java.util.Vector;

/**
 * Splits a string into the tokens between delimiter characters (empty tokens are skipped).
 * Unlike java.util.StringTokenizer, countTokens() gives the number of tokens of the whole
 * string, whether or not some were already taken, so loops of the form
 * "for (i = 0; i &lt; t.countTokens(); i++) t.nextToken()" see every token.
 */
public class StringTokenizer
{
  private final Vector tokens = new Vector();
  private int position = 0;

  public StringTokenizer(String str, String delimiters)
  {
    // A null string gives no tokens; "a,,b" with "," gives "a" and "b", and countTokens stays 2
    // however many were read.
    java.util.StringTokenizer t = new java.util.StringTokenizer(str == null ? "" : str, delimiters);
    while (t.hasMoreTokens())
    {
      tokens.addElement(t.nextToken());
    }
  }

  public StringTokenizer(String str)
  {
    this(str, " \t\n\r\f");
  }

  public int countTokens()
  {
    return tokens.size();
  }

  public boolean hasMoreTokens()
  {
    return position < tokens.size();
  }

  public boolean hasMoreElements()
  {
    // Same as hasMoreTokens, under the Enumeration method name.
    return hasMoreTokens();
  }

  /**
   * @throws java.util.NoSuchElementException when no token is left
   */
  public String nextToken()
  {
    if (position >= tokens.size())
    {
      throw new java.util.NoSuchElementException();
    }
    return (String) tokens.elementAt(position++);
  }

  public Object nextElement()
  {
    return nextToken();
  }
}

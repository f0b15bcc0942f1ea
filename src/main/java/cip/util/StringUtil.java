/*
 * Static string helpers with no state beyond constants; null input is tolerated throughout,
 * usually by returning the input or an empty result, and the column formatters pad with spaces to
 * a fixed width.
 */
package cip.util;

import java.util.Vector;

/**
 * String helpers: fixed-width columns for the debug console, text replacement, splitting and
 * small tests.
 */
public final class StringUtil
{
  /** Shown in place of a null or blank string */
  public static final String BLANK_MARK = "-";

  /** The style of getStyledFormatString(String) */
  private static final String DEFAULT_STYLE = "font-weight:bold;";

  private StringUtil()
  {
  }

  /**
   * Cuts or pads (with spaces) the string to exactly the given length. Null is taken as "".
   */
  public static String formatStringByLength(String s, int length)
  {
    if (s == null)
    {
      s = "";
    }
    // Cutting: ("abcdef", 4) gives "abcd"; padding: ("ab", 4) gives "ab  ". A length of zero or
    // less gives "".
    if (s.length() >= length)
    {
      return s.substring(0, Math.max(length, 0));
    }
    StringBuffer buf = new StringBuffer(length);
    buf.append(s);
    while (buf.length() < length)
    {
      buf.append(' ');
    }
    return buf.toString();
  }

  /**
   * Like formatStringByLength, but the column always ends in at least one space, so that a long
   * value does not run into the next column.
   */
  public static String formatStringByLengthSpaces(String s, int length)
  {
    // A width of 1 or less leaves room only for the space; ("abcdef", 4) gives "abc ".
    if (length <= 1)
    {
      return " ";
    }
    return formatStringByLength(s, length - 1) + " ";
  }

  /**
   * @return BLANK_MARK for a null or blank string, else the string
   */
  public static String markIfStringIsBlank(String s)
  {
    // Whitespace only, such as "  ", counts as blank.
    return (s == null || s.trim().length() == 0) ? BLANK_MARK : s;
  }

  /**
   * Splits the string at every separator; empty parts are kept, so "1::2" split at ':' gives
   * "1", "" and "2". Null gives no part.
   */
  public static String[] split(String s, char separator)
  {
    if (s == null)
    {
      return new String[0];
    }
    Vector parts = new Vector();
    int start = 0;
    int i;
    // Each pass takes the text up to the next separator and restarts just after it; "a:" gives "a"
    // and "", and "" gives one empty part.
    while ((i = s.indexOf(separator, start)) >= 0)
    {
      parts.addElement(s.substring(start, i));
      start = i + 1;
    }
    parts.addElement(s.substring(start));
    String[] result = new String[parts.size()];
    parts.copyInto(result);
    return result;
  }

  /**
   * Replaces the first occurrence of oldText in text.
   */
  public static String replaceFirstInstance(String text, String oldText, String newText)
  {
    // An empty oldText would match everywhere, so the text comes back unchanged; a null newText
    // deletes the match.
    if (text == null || oldText == null || oldText.length() == 0)
    {
      return text;
    }
    int i = text.indexOf(oldText);
    if (i < 0)
    {
      return text;
    }
    return text.substring(0, i) + (newText == null ? "" : newText) + text.substring(i + oldText.length());
  }

  /**
   * Replaces every occurrence of oldText in text.
   */
  public static String replaceText(String text, String oldText, String newText)
  {
    if (text == null || oldText == null || oldText.length() == 0)
    {
      return text;
    }
    String replacement = newText == null ? "" : newText;
    StringBuffer buf = new StringBuffer(text.length());
    int start = 0;
    int i;
    while ((i = text.indexOf(oldText, start)) >= 0)
    {
      buf.append(text, start, i).append(replacement);
      // The search resumes after the replaced text, so a replacement containing oldText is not
      // replaced again: ("aaa", "a", "aa") gives "aaaaaa".
      start = i + oldText.length();
    }
    buf.append(text.substring(start));
    return buf.toString();
  }

  /**
   * Replaces every occurrence of oldTexts[i] by newTexts[i], in the order of the arrays.
   */
  public static String replaceMultipleText(String text, String[] oldTexts, String[] newTexts)
  {
    if (text == null || oldTexts == null || newTexts == null)
    {
      return text;
    }
    // Extra entries in the longer array are ignored.
    int n = Math.min(oldTexts.length, newTexts.length);
    for (int i = 0; i < n; i++)
    {
      // Each pair works on the previous result, so order matters: "ab" with a to b, then b to c,
      // gives "bb" and then "cc".
      text = replaceText(text, oldTexts[i], newTexts[i]);
    }
    return text;
  }

  /**
   * Wraps the text in a styled span for the rich text of the GUI (bold).
   */
  public static String getStyledFormatString(String text)
  {
    return "<span style=\"" + DEFAULT_STYLE + "\">" + text + "</span>";
  }

  /**
   * Wraps the text in a span of the given color (e.g. "#FC8B98") and font size (e.g. "26px").
   */
  public static String getStyledFormatString(String text, String color, String fontSize)
  {
    // Bold stays first; color and size are added only when given, e.g. "#FC8B98" adds
    // "color:#FC8B98;".
    StringBuffer style = new StringBuffer(DEFAULT_STYLE);
    if (isNotEmpty(color))
    {
      style.append("color:").append(color).append(';');
    }
    if (isNotEmpty(fontSize))
    {
      style.append("font-size:").append(fontSize).append(';');
    }
    return "<span style=\"" + style + "\">" + text + "</span>";
  }

  public static boolean isEmpty(String s)
  {
    return s == null || s.length() == 0;
  }

  public static boolean isNotEmpty(String s)
  {
    return !isEmpty(s);
  }

  /**
   * @return true if the string begins with one of the prefixes, ignoring case
   */
  public static boolean startWithAny(String s, String[] prefixes)
  {
    if (s == null || prefixes == null)
    {
      return false;
    }
    for (int i = 0; i < prefixes.length; i++)
    {
      String p = prefixes[i];
      // The case-insensitive match covers only the prefix's length, so an empty prefix matches any
      // string.
      if (p != null && s.regionMatches(true, 0, p, 0, p.length()))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Makes initials of a name: the first letter of each of its first two words, in upper case
   * ("John Smith" gives "JS", "alice" gives "A"). A name with no letter or digit is returned as
   * it is.
   */
  public static String convertNameToInitials(String name)
  {
    if (name == null)
    {
      return "";
    }
    StringBuffer initials = new StringBuffer(2);
    java.util.StringTokenizer words = new java.util.StringTokenizer(name.trim(), " \t,.-_");
    // Words that start with something other than a letter or digit are skipped and not counted:
    // "(x) John Smith" gives "JS".
    while (words.hasMoreTokens() && initials.length() < 2)
    {
      String w = words.nextToken();
      // codePointAt keeps a letter outside the basic plane whole instead of taking half a
      // surrogate pair.
      int cp = w.codePointAt(0);
      if (Character.isLetterOrDigit(cp))
      {
        initials.appendCodePoint(Character.toUpperCase(cp));
      }
    }
    // With no usable word the original, untrimmed name comes back; "" gives "".
    return initials.length() > 0 ? initials.toString() : name;
  }

  /**
   * @return true if the string is non-empty base64 (A-Z a-z 0-9 + /, length a multiple of 4, at
   *         most two '=' of padding at the end)
   */
  public static boolean isBase64(String s)
  {
    if (s == null || s.length() == 0 || s.length() % 4 != 0)
    {
      return false;
    }
    int pad = 0;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // Once padding begins, any later non-'=' fails, so '=' can only end the string: "QQ=="
      // passes, "QQ=A" fails.
      if (c == '=')
      {
        pad++;
        continue;
      }
      if (pad > 0)
      {
        return false;
      }
      if (!((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '+' || c == '/'))
      {
        return false;
      }
    }
    // A length that is a multiple of 4 but has three '=', such as "Q===", fails here.
    return pad <= 2;
  }
}

/*
 * Converts between plain text and XML text. encode() escapes the five markup characters, and
 * decode() reverses that and also resolves decimal and hexadecimal character references; both map
 * null to an empty string.
 */
package cip.util;

/**
 * Escapes text for XML and back.
 */
public final class XmlUtil
{
  private XmlUtil()
  {
  }

  /**
   * Replaces &amp; &lt; &gt; " and ' by their entities. Null gives "".
   */
  public static String encode(String text)
  {
    if (text == null)
    {
      return "";
    }
    StringBuffer buf = new StringBuffer(text.length() + 16);
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      // Each character is escaped on its own, so text that already holds "&amp;" becomes
      // "&amp;amp;".
      switch (c)
      {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&apos;"); break;
        default: buf.append(c); break;
      }
    }
    return buf.toString();
  }

  /**
   * Replaces the entities &amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;apos; and numeric
   * references (&amp;#65; &amp;#x41;) by their characters; anything else is kept. Null gives "".
   */
  public static String decode(String text)
  {
    if (text == null)
    {
      return "";
    }
    StringBuffer buf = new StringBuffer(text.length());
    int i = 0;
    while (i < text.length())
    {
      char c = text.charAt(i);
      int semi;
      // An entity needs a ';' at least two places after the '&' and no more than ten, so its name
      // holds one to nine characters; "&;" or a distant ';' leaves the '&' as plain text.
      if (c == '&' && (semi = text.indexOf(';', i)) > i + 1 && semi - i <= 10)
      {
        String entity = text.substring(i + 1, semi);
        String replacement = null;
        if (entity.equals("amp")) replacement = "&";
        else if (entity.equals("lt")) replacement = "<";
        else if (entity.equals("gt")) replacement = ">";
        else if (entity.equals("quot")) replacement = "\"";
        else if (entity.equals("apos")) replacement = "'";
        else if (entity.startsWith("#"))
        {
          try
          {
            // Hex example: "#x41" parses "41" in base 16 to 65, giving "A". A malformed number or
            // an invalid code point throws an IllegalArgumentException subtype, and the text is
            // kept.
            int cp = (entity.startsWith("#x") || entity.startsWith("#X"))
                ? Integer.parseInt(entity.substring(2), 16) : Integer.parseInt(entity.substring(1));
            replacement = new String(Character.toChars(cp));
          }
          catch (IllegalArgumentException e)
          {
            replacement = null;
          }
        }
        if (replacement != null)
        {
          buf.append(replacement);
          // Scanning resumes after the ';', so "&amp;lt;" decodes to "&lt;" and is not decoded a
          // second time.
          i = semi + 1;
          continue;
        }
      }
      // When nothing was resolved, only this one character is copied and the following one is
      // examined.
      buf.append(c);
      i++;
    }
    return buf.toString();
  }
}

/*
 * Assembles JSON by string concatenation: makeJsonAttribute escapes and quotes the name, and any
 * string value, through json-simple, while makeJsonObject and makeJsonArray only wrap parts
 * already built, so the caller must pass valid JSON pieces.
 */
package cip.util;

import org.json.simple.JSONValue;

/**
 * Builds JSON text from parts: attributes ("name":value), objects of attributes and arrays.
 */
public final class JsonEncoder
{
  private JsonEncoder()
  {
  }

  public static String makeJsonAttribute(String name, String value)
  {
    // A null string becomes the JSON literal null, not quoted text.
    return quote(name) + ":" + (value == null ? "null" : quote(value));
  }

  public static String makeJsonAttribute(String name, int value)
  {
    // Numbers and booleans are written bare: ("id", 7) gives "id":7.
    return quote(name) + ":" + value;
  }

  public static String makeJsonAttribute(String name, long value)
  {
    return quote(name) + ":" + value;
  }

  public static String makeJsonAttribute(String name, boolean value)
  {
    return quote(name) + ":" + value;
  }

  /**
   * @param attributes attributes made by makeJsonAttribute
   * @return {attribute,attribute,...}
   */
  public static String makeJsonObject(String[] attributes)
  {
    return join('{', attributes, '}');
  }

  /**
   * @param values JSON values, e.g. objects made by makeJsonObject
   * @return [value,value,...]
   */
  public static String makeJsonArray(String[] values)
  {
    return join('[', values, ']');
  }

  private static String join(char open, String[] parts, char close)
  {
    StringBuffer buf = new StringBuffer();
    buf.append(open);
    // A null or empty array gives just the brackets, "{}" or "[]"; two parts a and b give {a,b}.
    for (int i = 0; parts != null && i < parts.length; i++)
    {
      if (i > 0)
      {
        buf.append(',');
      }
      buf.append(parts[i]);
    }
    buf.append(close);
    return buf.toString();
  }

  private static String quote(String s)
  {
    return "\"" + JSONValue.escape(s) + "\"";
  }
}

/*
 * Holds a fixed text id for each constant; toString gives that text, while equality stays the
 * default identity test.
 */
package cip.util;

/**
 * Base of string-valued enumerations. Constants are compared by identity, so two constants with
 * the same text are still different.
 */
public abstract class StringEnum
{
  private final String id;

  protected StringEnum(String id)
  {
    this.id = id;
  }

  public String getId()
  {
    return id;
  }

  public String toString()
  {
    return id;
  }
}

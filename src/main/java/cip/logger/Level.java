/*
 * Defines the six trace levels as fixed instances compared by their numeric value, and maps level
 * names back to those instances.
 */
package cip.logger;

/**
 * A trace level. Levels are ordered DEBUG &lt; INFO &lt; NOTICE &lt; WARN &lt; ERROR &lt; CRIT; a
 * message is traced when its level is greater than or equal to the threshold of its category.
 */
public final class Level
{
  public static final Level DEBUG  = new Level(0, "debug");
  public static final Level INFO   = new Level(1, "info");
  public static final Level NOTICE = new Level(2, "notice");
  public static final Level WARN   = new Level(3, "warn");
  public static final Level ERROR  = new Level(4, "error");
  public static final Level CRIT   = new Level(5, "crit");

  /**
   * Lists every level so that toLevel can search them by name.
   */
  private static final Level[] ALL = { DEBUG, INFO, NOTICE, WARN, ERROR, CRIT };

  private final int value;
  private final String name;

  private Level(int value, String name)
  {
    this.value = value;
    this.name = name;
  }

  /**
   * @return true if this level is at or above the given one
   */
  public boolean isGreaterOrEqual(Level level)
  {
    // A null threshold lets every level pass.
    return level == null || value >= level.value;
  }

  public int intValue()
  {
    return value;
  }

  /**
   * Returns the level with the given name ("debug", "info", "notice", "warn", "error", "crit"),
   * or null if none matches.
   */
  public static Level toLevel(String name)
  {
    if (name != null)
    {
      // Example: " Info " is trimmed and matches "info" ignoring case, giving INFO; "warning" is
      // accepted as WARN; an unknown name or null gives null.
      String n = name.trim();
      for (int i = 0; i < ALL.length; i++)
      {
        if (ALL[i].name.equalsIgnoreCase(n))
        {
          return ALL[i];
        }
      }
      if (n.equalsIgnoreCase("warning"))
      {
        return WARN;
      }
    }
    return null;
  }

  public String toString()
  {
    return name;
  }
}

/*
 * Holds the fixed descriptive fields of a trace category or console command and hands them back
 * through getters. The shorter constructors fill in empty strings for the default value and values
 * they omit.
 */
package cip.logger;

/**
 * A trace category or debug console command. The console line for a command is
 * "&lt;verb&gt; &lt;name&gt; [arguments]", e.g. "show call-history summary" or
 * "simulate hardkey 1"; a "debug" category is addressed by its trace name or its name, e.g.
 * "debug cip.sys info".
 */
public class Category
{
  private final String traceName;
  private final String verb;
  private final String name;
  private final String help;
  private final String defaultValue;
  private final String values;

  public Category(String traceName, String verb, String name, String help)
  {
    this(traceName, verb, name, help, "", "");
  }

  /**
   * @param defaultValue the initial level of a "debug" category, or further help for a command
   */
  public Category(String traceName, String verb, String name, String help, String defaultValue)
  {
    this(traceName, verb, name, help, defaultValue, "");
  }

  /**
   * Stores the arguments as given; null is not replaced, so getters return null and toString
   * writes "null" for a missing part.
   */
  public Category(String traceName, String verb, String name, String help, String defaultValue, String values)
  {
    this.traceName = traceName;
    this.verb = verb;
    this.name = name;
    this.help = help;
    this.defaultValue = defaultValue;
    this.values = values;
  }

  public String getTraceName()
  {
    return traceName;
  }

  public String getVerb()
  {
    return verb;
  }

  public String getName()
  {
    return name;
  }

  public String getHelp()
  {
    return help;
  }

  public String getDefaultValue()
  {
    return defaultValue;
  }

  public String getValues()
  {
    return values;
  }

  public String toString()
  {
    // Example: the localization category of TraceDefaults gives "debug Localization (cip.l10n)".
    return verb + " " + name + " (" + traceName + ")";
  }
}

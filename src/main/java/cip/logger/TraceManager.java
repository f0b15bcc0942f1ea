/*
 * Prints trace lines to one PrintStream and keeps a registry of console entries: "debug"
 * categories in one list and every other verb in another, each entry a Category with its listener.
 * A console thread started by startConsole feeds standard input lines to execute. execute splits
 * off the verb and finds the entry with the longest matching name through find and matchLength. It
 * then cuts the argument with argument and either sets a category's level or passes the argument
 * to a command listener. Both lists are Vectors that every reader and writer locks on, so
 * registration and console lookups from different threads see whole entries.
 */
package cip.logger;

import cip.sys.Interface;
import cip.sys.Service;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The trace service. It prints trace lines on standard output, one a line:
 * "&lt;level&gt; &lt;origin&gt; &lt;method&gt;: &lt;message&gt;", and runs the debug console on
 * standard input (see {@link #execute(String)}). It offers both ITrace and ITraceCmd.
 */
public class TraceManager implements Service, ITrace, ITraceCmd
{
  /**
   * A registered category or command with its listener.
   */
  private static final class Entry
  {
    /**
     * Entries are matched and removed by this reference, not by equal names.
     */
    final Category category;
    final TraceCmdListenerIF listener;

    Entry(Category category, TraceCmdListenerIF listener)
    {
      this.category = category;
      this.listener = listener;
    }
  }

  /**
   * Shared by trace lines, stack traces and console answers.
   */
  private final PrintStream out;

  /** "debug" categories */
  private final Vector categories = new Vector();

  /** commands of every other verb */
  private final Vector commands = new Vector();

  /**
   * Set once under the object lock of startConsole and never cleared, so the console starts at
   * most once per instance.
   */
  private Thread console;

  public TraceManager()
  {
    this(System.out);
  }

  public TraceManager(PrintStream out)
  {
    this.out = out;
  }

  /*----------------------------------------------------------------*\
  |                         Service
  \*----------------------------------------------------------------*/

  public Interface getInterface(Class theClass)
  {
    // The same object serves both interfaces; any other class gets null.
    if (theClass == ITrace.class || theClass == ITraceCmd.class)
    {
      return this;
    }
    return null;
  }

  /*----------------------------------------------------------------*\
  |                         ITrace
  \*----------------------------------------------------------------*/

  public void debug(String origin, String method, String message)
  {
    // Each level method differs only in the Level it passes to print.
    print(Level.DEBUG, origin, method, message);
  }

  public void info(String origin, String method, String message)
  {
    print(Level.INFO, origin, method, message);
  }

  public void notice(String origin, String method, String message)
  {
    print(Level.NOTICE, origin, method, message);
  }

  public void warn(String origin, String method, String message)
  {
    print(Level.WARN, origin, method, message);
  }

  public void error(String origin, String method, String message)
  {
    print(Level.ERROR, origin, method, message);
  }

  public void crit(String origin, String method, String message)
  {
    print(Level.CRIT, origin, method, message);
  }

  public void printStackTrace(Throwable t)
  {
    // A null throwable prints nothing.
    if (t != null)
    {
      // Holds the stream's lock for the whole trace, so println calls from other threads cannot
      // land between its lines.
      synchronized (out)
      {
        t.printStackTrace(out);
      }
    }
  }

  /**
   * For example, origin "Foo", method "run" and message "started" give "<level> Foo run: started",
   * with the level as its toString prints it.
   */
  private void print(Level level, String origin, String method, String message)
  {
    // One println per trace, so lines of different threads do not mix.
    out.println(level + " " + origin + " " + method + ": " + message);
  }

  /*----------------------------------------------------------------*\
  |                         ITraceCmd
  \*----------------------------------------------------------------*/

  public void registerCategory(Category category, TraceCmdListenerIF listener)
  {
    // A verb other than "debug", in any case, turns the category into a command, so it gets no
    // default level.
    if (category != null && !"debug".equalsIgnoreCase(category.getVerb()))
    {
      registerCmd(category, listener);
      return;
    }
    // Registering the same Category object again replaces its listener rather than adding a second
    // entry.
    register(categories, category, listener);
    // A category starts at the level it names, if it names one.
    Level level = Level.toLevel(category.getDefaultValue());
    // Nothing is set when the default value names no level or there is no listener to tell.
    if (level != null && listener != null)
    {
      listener.setLevel(level);
    }
  }

  public void unregisterCategory(Category category)
  {
    // Both lists are searched because registerCategory may have put the category in either one.
    unregister(categories, category);
    unregister(commands, category);
  }

  public void registerCmd(Category category, TraceCmdListenerIF listener)
  {
    register(commands, category, listener);
  }

  public void unregisterCmd(Category category)
  {
    unregister(commands, category);
  }

  /**
   * The lock is held across the removal and the add, so no other thread sees the category missing
   * or listed twice; the nested lock in unregister is the same reentrant monitor.
   */
  private static void register(Vector v, Category category, TraceCmdListenerIF listener)
  {
    if (category == null)
    {
      return;
    }
    synchronized (v)
    {
      unregister(v, category);
      v.addElement(new Entry(category, listener));
    }
  }

  private static void unregister(Vector v, Category category)
  {
    synchronized (v)
    {
      // Walks from the end, so removing an element does not shift the elements not yet checked.
      for (int i = v.size() - 1; i >= 0; i--)
      {
        if (((Entry) v.elementAt(i)).category == category)
        {
          v.removeElementAt(i);
        }
      }
    }
  }

  /*----------------------------------------------------------------*\
  |                         Debug console
  \*----------------------------------------------------------------*/

  /**
   * Starts the console thread, which reads standard input line by line and runs each line with
   * execute. It ends at the end of input.
   */
  public synchronized void startConsole()
  {
    // A second call leaves the running console alone.
    if (console != null)
    {
      return;
    }
    console = new Thread("TraceConsole")
    {
      public void run()
      {
        try
        {
          // Input is decoded as UTF-8, whatever the platform default is.
          BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
          String line;
          while ((line = in.readLine()) != null)
          {
            String answer = execute(line);
            if (answer != null && answer.length() > 0)
            {
              // A missing final newline is added, so each answer ends its own line.
              out.print(answer.endsWith("\n") ? answer : answer + "\n");
              out.flush();
            }
          }
        }
        catch (Exception e)
        {
          // A read error ends the console after its stack trace is printed; end of input ends it
          // without one.
          printStackTrace(e);
        }
      }
    };
    // A daemon thread, so a console blocked on input does not keep the VM running.
    console.setDaemon(true);
    console.start();
  }

  /**
   * Runs one console line and returns its answer.
   * <ul>
   * <li>"debug &lt;name&gt; &lt;level&gt;" sets the level of the category whose trace name or name
   * is &lt;name&gt;;</li>
   * <li>"&lt;verb&gt; &lt;name&gt; [rest]" runs the command registered with that verb and name
   * (the longest name that matches, since names may hold spaces) with the request "rest";</li>
   * <li>"help" lists the categories and commands.</li>
   * </ul>
   */
  public String execute(String line)
  {
    if (line == null)
    {
      return null;
    }
    // For example, "  debug cip.logger info " trims to "debug cip.logger info", so sp is 5, verb
    // is "debug" and rest is "cip.logger info"; a line without a space has an empty rest.
    line = line.trim();
    if (line.length() == 0)
    {
      return null;
    }
    int sp = line.indexOf(' ');
    String verb = sp < 0 ? line : line.substring(0, sp);
    String rest = sp < 0 ? "" : line.substring(sp + 1).trim();

    // The word "help" matches in any case; "?" must match exactly.
    if (verb.equalsIgnoreCase("help") || verb.equals("?"))
    {
      return help();
    }

    if (verb.equalsIgnoreCase("debug"))
    {
      // With a null verb every category is a candidate, matched by its name or its trace name.
      Entry e = find(categories, null, rest);
      if (e != null)
      {
        // With trace name "cip.logger", the rest "cip.logger info" matches 10 characters and
        // leaves "info" as the argument.
        String arg = argument(e, rest);
        Level level = Level.toLevel(arg);
        if (level == null)
        {
          return "unknown level \"" + arg + "\"\n";
        }
        if (e.listener != null)
        {
          e.listener.setLevel(level);
        }
        return "debug " + e.category.getTraceName() + " " + level + "\n";
      }
    }

    // A "debug" line that names no category falls through to here, so a command registered
    // directly with verb debug can still answer it; otherwise the whole line is reported as
    // unknown.
    Entry e = find(commands, verb, rest);
    if (e == null)
    {
      return "unknown command: " + line + "\n";
    }
    // An entry without a listener takes the command and gives no answer.
    if (e.listener == null)
    {
      return null;
    }
    // A throwing listener is reported on the stream and its exception text becomes the answer, so
    // the console thread keeps running.
    try
    {
      return e.listener.userRequest(argument(e, rest));
    }
    catch (Throwable t)
    {
      printStackTrace(t);
      return t.toString() + "\n";
    }
  }

  /**
   * Finds the entry of the given verb (any verb when null) whose name or trace name begins the
   * text, preferring the longest match.
   */
  private static Entry find(Vector v, String verb, String text)
  {
    Entry best = null;
    // Starting at -1 means an entry whose names both fail to match scores -1 and is never picked.
    int bestLength = -1;
    synchronized (v)
    {
      for (Enumeration en = v.elements(); en.hasMoreElements();)
      {
        Entry e = (Entry) en.nextElement();
        if (verb != null && !verb.equalsIgnoreCase(e.category.getVerb()))
        {
          continue;
        }
        int n = matchLength(e.category.getName(), text);
        int t = matchLength(e.category.getTraceName(), text);
        // Trace names count only in category lookups; commands match by their name alone.
        if (t > n && verb == null)
        {
          n = t;
        }
        // The strict comparison keeps the earliest registered entry on a tie. For example,
        // commands named "call" and "call log" both match "call log 3", scoring 4 and 8, so "call
        // log" wins.
        if (n > bestLength)
        {
          best = e;
          bestLength = n;
        }
      }
    }
    return best;
  }

  /**
   * @return the length of name if text is name, or begins with name and a space; -1 otherwise
   */
  private static int matchLength(String name, String text)
  {
    // A null or empty name never matches, so an entry cannot be found by a name it lacks.
    if (name == null || name.length() == 0)
    {
      return -1;
    }
    if (text.equalsIgnoreCase(name))
    {
      return name.length();
    }
    // The comparison ignores case, and the prefix must be followed by a space, so "calls" does not
    // match "call".
    if (text.length() > name.length() && text.regionMatches(true, 0, name, 0, name.length())
        && text.charAt(name.length()) == ' ')
    {
      return name.length();
    }
    return -1;
  }

  /**
   * @return the text after the matched name of the entry
   */
  private static String argument(Entry e, String text)
  {
    int n = matchLength(e.category.getName(), text);
    int t = matchLength(e.category.getTraceName(), text);
    // Uses the longer of the two matches; for example, text "call log 3" and name "call log" give
    // len 8 and argument "3".
    int len = Math.max(n, t);
    // Text that is exactly the name gives an empty argument.
    return len < 0 || len >= text.length() ? "" : text.substring(len).trim();
  }

  private String help()
  {
    StringBuffer buf = new StringBuffer();
    // Categories are listed before commands, each list in registration order, one line per entry.
    synchronized (categories)
    {
      for (Enumeration en = categories.elements(); en.hasMoreElements();)
      {
        Category c = ((Entry) en.nextElement()).category;
        buf.append("debug ").append(c.getTraceName()).append(" <debug|info|notice|warn|error|crit>  ")
            .append(c.getName()).append("\n");
      }
    }
    synchronized (commands)
    {
      for (Enumeration en = commands.elements(); en.hasMoreElements();)
      {
        Category c = ((Entry) en.nextElement()).category;
        buf.append(c.getVerb()).append(" ").append(c.getName());
        // Help text is added only when there is some.
        if (c.getHelp() != null && c.getHelp().length() > 0)
        {
          buf.append("  ").append(c.getHelp());
        }
        buf.append("\n");
      }
    }
    return buf.toString();
  }
}

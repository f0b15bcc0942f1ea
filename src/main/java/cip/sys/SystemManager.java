/*
 * Runs the whole start and stop of the program from static state. Services, resources and modules
 * are kept in Hashtables. The main thread serves a task queue once the system is up. A once-only
 * unloadAll is shared by the normal exit path and the shutdown hook. Modules are created by
 * reflection, from class names or from application data, registered by short name before they
 * preload, and forgotten again when they fail. Dynamic loading requests are posted to the task
 * queue, so they run one at a time on the main thread.
 */
package cip.sys;

import cip.cfg.DeviceOtherCapabilities;
import cip.app.AppDataRepository;
import cip.app.Application;
import cip.app.ApplicationDataIF;
import cip.app.ApplicationManager;
import cip.app.BuiltInAppData;
import cip.app.IDynamicModuleListener;
import cip.help.IInfo;
import cip.help.IInfoListener;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceManager;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.IntegerProperty;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The system manager: the main class of the phone application layer, and the registry of its
 * services, resources and modules.
 * <p>
 * main() starts the system in this order:
 * <ol>
 *   <li>the trace service (ITrace, ITraceCmd) and its debug console on standard input;</li>
 *   <li>the property store, seeded from the resource /seed.properties
 *       ("name=type:value" lines, see seedSettings);</li>
 *   <li>the modules named in the resource /modules.properties ("shortName=class" lines, in
 *       order): each is created and preloaded in order, then all are loaded in order. A class
 *       that is missing or fails is skipped with a trace line;</li>
 *   <li>device.system.systemstate is set to 3 (system up).</li>
 * </ol>
 * Then the main thread serves the dynamic loading and unloading of applications (an
 * IDynamicModuleListener given to the application manager) until a reset makes the device
 * restart, when the modules are unloaded and the program ends. Ctrl-C unloads the modules as well.
 */
public final class SystemManager
{
  /** The resource listing the modules to start */
  public static final String MODULE_LIST = "/modules.properties";

  /** The resource with the settings the native side creates at boot */
  public static final String SEED_SETTINGS = "/seed.properties";

  /** The system state property: 3 means the system is up */
  public static final String SYSTEM_STATE = "device.system.systemstate";

  /** The system state once every module is loaded */
  public static final int SYSTEM_STATE_UP = 3;

  /** The default capacity of module message queues */
  private static final int DEFAULT_QUEUE_LENGTH = Module.DEFAULT_QUEUE_SIZE;

  /**
   * Loads and unloads dynamic applications for the application manager. It is a separate object
   * because the static unloadDynamicModule(appData) has the same signature as the listener's.
   */
  private static final IDynamicModuleListener dynamicModuleListener = new IDynamicModuleListener()
  {
    /**
     * Loads the module of an application on the SystemManager thread, then launches it.
     */
    public void loadDynamicModule(final ApplicationDataIF appData)
    {
      // Posted rather than run, so loading never runs on the application manager's thread and two
      // loads never overlap.
      post(new Runnable()
      {
        public void run()
        {
          loadDynamicModuleNow(appData);
        }
      });
    }

    /**
     * Unloads the module of an application on the SystemManager thread.
     */
    public void unloadDynamicModule(final ApplicationDataIF appData)
    {
      post(new Runnable()
      {
        public void run()
        {
          // Qualified on purpose: unqualified, the name would resolve to this listener's own
          // method, which would post the same task again and again.
          SystemManager.unloadDynamicModule(appData);
        }
      });
    }
  };

  private static PropertyManagerServices propertyManager;
  private static TraceManager traceManager;
  private static final Hashtable services = new Hashtable();
  private static final Hashtable resources = new Hashtable();
  /**
   * Changed together with modules under the modules lock; a second module with the same short name
   * replaces the first here, while both stay in modules.
   */
  private static final Hashtable modulesByName = new Hashtable();
  /** modules in the order they were preloaded */
  private static final Vector modules = new Vector();
  /**
   * Maps a priority to the shared queue thread of that priority.
   */
  private static final Hashtable sharedQueueThreads = new Hashtable();
  private static ApplicationManager applicationManager;
  private static TimerManager timerManager;
  /**
   * Ids start at 1 and are used up even by modules whose preload fails.
   */
  private static int nextModuleId = 1;

  /** work for the SystemManager thread (the main thread once the system is up) */
  private static final LinkedBlockingQueue tasks = new LinkedBlockingQueue();
  private static boolean unloadedAll = false;
  private static boolean resetSubscribed = false;

  private SystemManager()
  {
  }

  /*----------------------------------------------------------------*\
  |                              Start
  \*----------------------------------------------------------------*/

  public static void main(String[] args)
  {
    // Set up before anything else, so printStackTrace goes through the trace from here on instead
    // of standard error.
    traceManager = new TraceManager();
    registerService(ITrace.class, traceManager);
    registerService(ITraceCmd.class, traceManager);
    traceManager.startConsole();

    getPropertyManager();
    // Seeded before any module is created, so preloads and static initialisers read the seeded
    // values.
    seedSettings();

    // Covers exits that skip the end of main, such as Ctrl-C or error(); unloadAll runs once, so
    // the hook does nothing after main has already unloaded.
    Runtime.getRuntime().addShutdownHook(new Thread("SystemManagerShutdown")
    {
      public void run()
      {
        unloadAll();
      }
    });

    startModules(readModuleList());
    setSystemState(SYSTEM_STATE_UP);
    // Usually already done inside startModules once the reset service appeared; in that case this
    // call returns at once.
    subscribeToReset();
    notice("main", "system is up");

    // Blocks here until shutdown posts STOP or the thread is interrupted.
    serveTasks();
    unloadAll();
    // exit still runs the shutdown hook, whose unloadAll returns at once.
    System.exit(0);
  }

  /**
   * Reads the ordered module list: "shortName=fully.qualified.Class" lines.
   *
   * @return pairs {shortName, className} in the order of the list
   */
  private static Vector readModuleList()
  {
    Vector list = new Vector();
    Vector lines = readResourceLines(MODULE_LIST);
    for (int i = 0; i < lines.size(); i++)
    {
      String line = (String) lines.elementAt(i);
      int eq = line.indexOf('=');
      // Covers both a line without '=' and one with nothing before it; such lines are skipped, and
      // the rest keep their order.
      if (eq <= 0)
      {
        notice("readModuleList", "bad line in " + MODULE_LIST + ": " + line);
        continue;
      }
      // Example: "phone = cip.x.Phone" gives {"phone", "cip.x.Phone"}, split at the first '=' and
      // trimmed.
      list.addElement(new String[] { line.substring(0, eq).trim(), line.substring(eq + 1).trim() });
    }
    return list;
  }

  /**
   * Creates and preloads every module of the list in order, then loads them all in order. Each
   * module is created just before its preload, so its class initialises with the services of the
   * modules before it already registered.
   */
  private static void startModules(Vector list)
  {
    Vector preloaded = new Vector();
    for (int i = 0; i < list.size(); i++)
    {
      String[] entry = (String[]) list.elementAt(i);
      if (DeviceOtherCapabilities.doNotLoadModule(entry[0]))
      {
        notice("startModules", entry[0] + " is not loaded on this device");
        continue;
      }
      Module m = createModule(entry[0], entry[1]);
      // A module that fails to preload has already been forgotten by preloadModule and is not
      // loaded.
      if (m != null && preloadModule(m, entry[0], m.getClass().getName()))
      {
        preloaded.addElement(m);
      }
      if (!resetSubscribed && getService(IReset.class) != null)
      {
        // a reset requested while the modules load is not missed
        subscribeToReset();
      }
    }

    // Modules load in preload order; a failing load forgets that module, and the rest still load.
    for (int i = 0; i < preloaded.size(); i++)
    {
      loadModule((Module) preloaded.elementAt(i));
    }
    // the startup applications loaded above get the app data a launch hands over; the others
    // load when first launched
    java.util.List startup = AppDataRepository.getStartupAppList();
    for (int i = 0; i < startup.size(); i++)
    {
      ApplicationDataIF appData = (ApplicationDataIF) startup.get(i);
      Module m = getModule(appData.getModuleName());
      // A module that is missing or is not an Application fails the instanceof and is skipped; app
      // data already set is kept.
      if (m instanceof Application && ((Application) m).getAppData() == null)
      {
        ((Application) m).setAppData(appData);
      }
    }
  }

  /**
   * Creates a module by its class name.
   *
   * @return the module, or null if the class is missing, is no Module or cannot be created
   */
  private static Module createModule(String shortName, String className)
  {
    try
    {
      Class c = Class.forName(className);
      // Checked before creating, so a class that is not a Module is never instantiated, although
      // Class.forName has already run its static initialiser.
      if (!Module.class.isAssignableFrom(c))
      {
        notice("createModule", shortName + ": " + className + " is not a module, skipped");
        return null;
      }
      return createModule(c);
    }
    catch (ClassNotFoundException e)
    {
      notice("createModule", shortName + ": class " + className + " not found, skipped");
    }
    catch (Throwable t)
    {
      // The catch is for Throwable, so an error thrown while the class initialises, or by its
      // constructor, skips only this module.
      notice("createModule", shortName + ": " + className + " cannot be created, skipped: " + t);
      printStackTrace(t);
    }
    return null;
  }

  private static Module createModule(Class c) throws Exception
  {
    java.lang.reflect.Constructor ctor = c.getDeclaredConstructor();
    // Lets a module keep its no-argument constructor private; a class without one throws
    // NoSuchMethodException to the caller.
    ctor.setAccessible(true);
    return (Module) ctor.newInstance();
  }

  /**
   * Preloads a module and registers it under its short name.
   */
  private static boolean preloadModule(Module m, String shortName, String descrName)
  {
    int id;
    // Registered before preload, so getModule finds the module while it preloads; forgetModule
    // undoes this on failure.
    synchronized (modules)
    {
      id = nextModuleId++;
      modulesByName.put(shortName, m);
      modules.addElement(m);
    }
    boolean ok = false;
    try
    {
      // descrName is the class name for listed modules and the display name for dynamic ones.
      ok = m.preload(id, shortName, descrName);
    }
    catch (Throwable t)
    {
      notice("preload", shortName + " failed: " + t);
      printStackTrace(t);
    }
    // A preload that throws counts the same as one that returned false.
    if (!ok)
    {
      notice("preload", shortName + " did not preload, skipped");
      forgetModule(m);
    }
    else
    {
      notice("preload", shortName + " preloaded");
    }
    return ok;
  }

  private static boolean loadModule(Module m)
  {
    boolean ok = false;
    try
    {
      ok = m.load();
    }
    catch (Throwable t)
    {
      notice("load", m.getShortName() + " failed: " + t);
      printStackTrace(t);
    }
    if (!ok)
    {
      notice("load", m.getShortName() + " did not load");
      forgetModule(m);
    }
    else
    {
      notice("load", m.getShortName() + " loaded");
    }
    return ok;
  }

  private static void forgetModule(Module m)
  {
    synchronized (modules)
    {
      modules.removeElement(m);
      // Removes the name only if it still maps to this module, so forgetting a replaced module
      // keeps the newer one registered.
      if (m.getShortName() != null && modulesByName.get(m.getShortName()) == m)
      {
        modulesByName.remove(m.getShortName());
      }
    }
  }

  /**
   * Seeds the property store with the settings the native side would create at boot. Lines are
   * "name=type:value" with type string, int, long, bool, bytes (hexadecimal) or the class name of
   * a property (created with its no-argument constructor, then given the value, if any, through
   * fromString); a line without such a type is a string. A value starting "persistent:" (a user
   * preference) is added persistent, so a value stored in an earlier run replaces the seed value.
   */
  private static void seedSettings()
  {
    Vector lines = readResourceLines(SEED_SETTINGS);
    for (int i = 0; i < lines.size(); i++)
    {
      String line = (String) lines.elementAt(i);
      int eq = line.indexOf('=');
      // Lines without a usable '=' are skipped without a trace line.
      if (eq <= 0)
      {
        continue;
      }
      String name = line.substring(0, eq).trim();
      String value = line.substring(eq + 1).trim();
      String type = "string";
      // The persistent mark is taken off first, so it must come before the type:
      // "x=persistent:int:5" is a persistent int 5.
      boolean persistent = value.startsWith("persistent:");
      if (persistent)
      {
        value = value.substring("persistent:".length());
      }
      int colon = value.indexOf(':');
      if (colon > 0)
      {
        String t = value.substring(0, colon);
        if (t.equals("string") || t.equals("int") || t.equals("long") || t.equals("bool")
            || t.equals("bytes") || t.indexOf('.') > 0)
        {
          type = t;
          value = value.substring(colon + 1);
        }
      }
      try
      {
        // A bad number or class fails only this line; the loop goes on with the next one.
        getPropertyManager().addProperty(createSetting(type, value), name, persistent);
      }
      catch (Exception e)
      {
        notice("seedSettings", "bad setting " + line + ": " + e);
      }
    }
  }

  private static Property createSetting(String type, String value) throws Exception
  {
    if (type.equals("int"))
    {
      return new IntegerProperty(Integer.parseInt(value.trim()));
    }
    if (type.equals("long"))
    {
      return new LongProperty(Long.parseLong(value.trim()));
    }
    if (type.equals("bool"))
    {
      // Boolean.valueOf is true only for "true", in any letter case; any other text gives false.
      return new BooleanProperty(Boolean.valueOf(value.trim()).booleanValue());
    }
    if (type.equals("bytes"))
    {
      String hex = value.trim();
      // Two hex digits make one byte, so "0aff" gives two bytes, 0x0a and 0xff. An odd last digit
      // is ignored, and a non-hex digit throws to seedSettings.
      byte[] bytes = new byte[hex.length() / 2];
      for (int i = 0; i < bytes.length; i++)
      {
        bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
      }
      return new ByteArrayProperty(bytes);
    }
    // A type containing a dot is a class name; the cast throws if the class is not a Property.
    if (type.indexOf('.') > 0)
    {
      java.lang.reflect.Constructor ctor = Class.forName(type).getDeclaredConstructor();
      ctor.setAccessible(true);
      Property p = (Property) ctor.newInstance();
      // An empty value keeps the value the class sets itself.
      if (value.length() > 0)
      {
        p.fromString(value);
      }
      return p;
    }
    return new StringProperty(value);
  }

  /**
   * @return the lines of a class path resource, without blank lines and "#" comments
   */
  private static Vector readResourceLines(String resource)
  {
    Vector lines = new Vector();
    InputStream in = SystemManager.class.getResourceAsStream(resource);
    // A missing resource gives an empty list, so no modules start or no settings are seeded.
    if (in == null)
    {
      notice("readResourceLines", "resource " + resource + " not found");
      return lines;
    }
    try
    {
      BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
      String line;
      while ((line = r.readLine()) != null)
      {
        line = line.trim();
        if (line.length() > 0 && !line.startsWith("#"))
        {
          lines.addElement(line);
        }
      }
      r.close();
    }
    catch (IOException e)
    {
      // An error part way through keeps the lines read before it.
      notice("readResourceLines", resource + ": " + e);
    }
    return lines;
  }

  private static void setSystemState(int state)
  {
    PropertyManagerServices pm = getPropertyManager();
    try
    {
      // The first call adds the property with the state as its value; later calls set and commit
      // it.
      if (!pm.propertyExists(SYSTEM_STATE))
      {
        pm.addProperty(new IntegerProperty(state), SYSTEM_STATE);
        return;
      }
      IntegerProperty p = (IntegerProperty) pm.getProperty(SYSTEM_STATE);
      p.setValue(state);
      p.commit();
    }
    catch (PropertyException e)
    {
      notice("setSystemState", "" + e);
    }
  }

  /*----------------------------------------------------------------*\
  |                         The SystemManager thread
  \*----------------------------------------------------------------*/

  private static final Runnable STOP = new Runnable()
  {
    // Never run; serveTasks compares each task to STOP by identity and leaves its loop instead.
    public void run()
    {
    }
  };

  /**
   * Runs the queued work until a stop is requested.
   */
  private static void serveTasks()
  {
    while (true)
    {
      Runnable r;
      try
      {
        r = (Runnable) tasks.take();
      }
      catch (InterruptedException e)
      {
        // An interrupt ends serving like STOP does; tasks still queued are not run.
        break;
      }
      if (r == STOP)
      {
        break;
      }
      try
      {
        r.run();
      }
      catch (Throwable t)
      {
        // A failing task is traced, and the next task still runs.
        printStackTrace(t);
      }
    }
  }

  private static void post(Runnable r)
  {
    tasks.add(r);
  }

  /**
   * Asks the SystemManager thread to unload the modules and end the program.
   */
  public static void shutdown()
  {
    // Returns at once; tasks posted before STOP still run first, and those posted after it never
    // run.
    post(STOP);
  }

  /**
   * Unloads the modules in the reverse order of loading (once). Gives up after a few seconds if
   * a module hangs.
   */
  private static void unloadAll()
  {
    // Checked and set under the class lock, so of main and the shutdown hook only the first caller
    // unloads; the other returns at once without waiting.
    synchronized (SystemManager.class)
    {
      if (unloadedAll)
      {
        return;
      }
      unloadedAll = true;
    }
    final Object[] all;
    synchronized (modules)
    {
      // A snapshot, so the unload thread does not walk the vector while it changes.
      all = modules.toArray();
    }
    Thread t = new Thread("SystemManagerUnload")
    {
      public void run()
      {
        // Reverse of preload order, so a dynamic module added last is unloaded first and the first
        // listed module last.
        for (int i = all.length - 1; i >= 0; i--)
        {
          Module m = (Module) all[i];
          try
          {
            m.unload();
          }
          catch (Throwable e)
          {
            notice("unloadAll", m.getShortName() + ": " + e);
          }
        }
      }
    };
    // Daemon, so a module that hangs in unload cannot keep the program alive; after 5000 ms the
    // wait ends and shutdown goes on.
    t.setDaemon(true);
    t.start();
    try
    {
      t.join(5000);
    }
    catch (InterruptedException e)
    {
      // end anyway
    }
    try
    {
      if (propertyManager != null)
      {
        // Flushed after the unload wait, so values the modules changed while unloading within it
        // are stored.
        propertyManager.commitAndFlush();
      }
    }
    catch (Throwable e)
    {
      printStackTrace(e);
    }
    notice("unloadAll", "system is down");
  }

  /**
   * Listens to the reset service (once): a reset that restarts the device (hard, factory, load
   * update, reboot, memory reboot, power down) ends the program once it is pending. The system
   * has nothing to finish before a reset, so a request that does not wait for the user is
   * answered with resetReady, which makes it pending.
   */
  private static void subscribeToReset()
  {
    if (resetSubscribed)
    {
      return;
    }
    Service s = getService(IReset.class);
    IReset reset = s == null ? null : (IReset) s.getInterface(IReset.class);
    if (reset == null)
    {
      notice("subscribeToReset", "no reset service");
      return;
    }
    // Set only once the service is found, so startModules can retry after each module until the
    // service appears.
    resetSubscribed = true;
    final IReset service = reset;
    reset.subscribe(new IResetListener()
    {
      public void statusChanged(ResetService.ResetStatusData status)
      {
        // Answers resetReady for a requested reset unless the user still has to decide or has
        // deferred it.
        if (status != null && status.isResetRequested() && !status.isLoadUpdateWaitForUser()
            && !status.isMemoryRebootWaitForUser() && !status.isLoadUpdateUserDefer()
            && status.resetState != ResetService.ResetStates.MEMORY_LEAK_REBOOT_USER_DEFER)
        {
          notice("statusChanged", "ready for " + status);
          service.resetReady();
        }
        // A pending soft reset, re-DHCP or dual-stack reset does not end the program.
        if (status != null && status.isResetPending() && !status.isSoftResetPending()
            && !status.isReDhcpPending() && !status.isDualStackResetPending())
        {
          notice("statusChanged", "restart: " + status);
          // Only posts STOP, so the reset service's thread is not blocked by the unload.
          shutdown();
        }
      }
    });
  }

  /*----------------------------------------------------------------*\
  |                         IDynamicModuleListener
  \*----------------------------------------------------------------*/

  private static void loadDynamicModuleNow(ApplicationDataIF appData)
  {
    String name = appData.getModuleName();
    if (DeviceOtherCapabilities.doNotLoadModule(name))
    {
      notice("loadDynamicModule", name + " is not loaded on this device");
      return;
    }
    // A module that is already loaded is only launched again.
    if (getModule(name) == null)
    {
      Class c = appData.getAppClass();
      if (c == null)
      {
        notice("loadDynamicModule", name + ": no module class");
        return;
      }
      Module m;
      try
      {
        m = createModule(c);
      }
      catch (Throwable t)
      {
        notice("loadDynamicModule", name + ": " + c.getName() + " cannot be created: " + t);
        printStackTrace(t);
        return;
      }
      // App data is set before preload, so the module has it while it preloads.
      if (m instanceof Application)
      {
        ((Application) m).setAppData(appData);
      }
      // load runs only after a successful preload; either failure has already forgotten the
      // module, and nothing is launched.
      if (!preloadModule(m, name, appData.getDisplayName()) || !loadModule(m))
      {
        return;
      }
    }
    // Read once, because setApplicationManager may change it; with no manager the module stays
    // loaded but is not launched.
    ApplicationManager am = applicationManager;
    if (am != null)
    {
      am.appLaunchRequest(appData, appData.getContext());
    }
  }

  /**
   * Unloads the module of an application at once, on the calling thread (the application's own).
   */
  public static void unloadDynamicModule(ApplicationDataIF appData)
  {
    Module m = getModule(appData.getModuleName());
    if (m == null)
    {
      return;
    }
    try
    {
      m.unload();
    }
    catch (Throwable t)
    {
      printStackTrace(t);
    }
    // Forgotten even when unload throws, so the name is free for a later load.
    forgetModule(m);
  }

  /*----------------------------------------------------------------*\
  |                         Registries
  \*----------------------------------------------------------------*/

  /**
   * Returns the property store, creating it on first use (static initialisers use it before
   * main has run its course).
   */
  public static synchronized PropertyManagerServices getPropertyManager()
  {
    // Synchronized, so static initialisers on different threads get the same store.
    if (propertyManager == null)
    {
      propertyManager = new PropertyManagerServices();
    }
    return propertyManager;
  }

  /**
   * @return the service registered under the class, or null
   */
  public static Service getService(Class theClass)
  {
    return theClass == null ? null : (Service) services.get(theClass);
  }

  public static void registerService(Class theClass, Service service)
  {
    // A null class or service is ignored; a second service for the same class replaces the first.
    if (theClass != null && service != null)
    {
      services.put(theClass, service);
    }
  }

  public static void unregisterService(Class theClass)
  {
    if (theClass != null)
    {
      services.remove(theClass);
    }
  }

  public static void registerResource(Resource resource)
  {
    if (resource != null)
    {
      // Replaces any resource of the same name.
      resources.put(resource.getName(), resource);
    }
  }

  public static void unregisterResource(Resource resource)
  {
    // Removes only this object, so a newer resource of the same name stays registered.
    if (resource != null && resources.get(resource.getName()) == resource)
    {
      resources.remove(resource.getName());
    }
  }

  /**
   * @return the resource registered under the name, or null
   */
  public static Resource getResource(String name)
  {
    return name == null ? null : (Resource) resources.get(name);
  }

  /**
   * @return the module loaded under the short name, or null
   */
  public static Module getModule(String shortName)
  {
    return shortName == null ? null : (Module) modulesByName.get(shortName);
  }

  public static ApplicationManager getApplicationManager()
  {
    return applicationManager;
  }

  /**
   * Set by the application manager when it preloads (null when it unloads). The SystemManager
   * subscribes to it for the loading of dynamic applications.
   */
  public static void setApplicationManager(ApplicationManager am)
  {
    ApplicationManager old = applicationManager;
    applicationManager = am;
    // Example: setting the same manager twice changes nothing; a new manager takes the listener
    // over from the old one, and null only removes it.
    if (old != null && old != am)
    {
      old.removeListener(dynamicModuleListener);
    }
    if (am != null && am != old)
    {
      am.addListener(dynamicModuleListener);
    }
  }

  /**
   * @return the help manager, or null when there is none
   */
  public static IInfoListener.Source getHelpManager()
  {
    Service s = getService(IInfo.class);
    // The IInfo service counts only if it is also an IInfoListener.Source.
    return (s instanceof IInfoListener.Source) ? (IInfoListener.Source) s : null;
  }

  /**
   * @return the value of device.system.systemstate (3 when the system is up), 0 if not set
   */
  public static int getSystemState()
  {
    try
    {
      PropertyManagerServices pm = getPropertyManager();
      if (pm.propertyExists(SYSTEM_STATE))
      {
        return ((IntegerProperty) pm.getProperty(SYSTEM_STATE)).getValue();
      }
    }
    catch (PropertyException e)
    {
      // not set
    }
    // Returns 0 both when the property is missing and when reading it fails.
    return 0;
  }

  public static int getDefaultQueueLength()
  {
    return DEFAULT_QUEUE_LENGTH;
  }

  public static void setTimerManager(TimerManager tm)
  {
    timerManager = tm;
  }

  public static TimerManager getTimerManager()
  {
    return timerManager;
  }

  /**
   * Returns the shared message queue thread of the given priority (compact thread mode),
   * started, and never shut down when its queues go.
   */
  public static MessageQueueThread getMessageQueueThread(int priority, String name)
  {
    synchronized (sharedQueueThreads)
    {
      Integer key = Integer.valueOf(priority);
      MessageQueueThread t = (MessageQueueThread) sharedQueueThreads.get(key);
      if (t == null)
      {
        // Named after the priority and created and started under the lock, so all callers of one
        // priority share one thread.
        t = new MessageQueueThread(null, "SystemQueue" + priority, DEFAULT_QUEUE_LENGTH, priority,
            true, false);
        sharedQueueThreads.put(key, t);
        t.start();
      }
      return t;
    }
  }

  /**
   * Called on a fatal throwable: the state of the system is in doubt, so the program ends (the
   * device would restart it).
   */
  public static void error()
  {
    System.err.println("SystemManager: fatal error, exiting");
    // System.exit blocks until the shutdown hooks finish; running it on its own thread lets the
    // failing caller return while the hook unloads the modules.
    Thread t = new Thread("SystemManagerError")
    {
      public void run()
      {
        System.exit(1);
      }
    };
    t.start();
  }

  /*----------------------------------------------------------------*\
  |                              Trace
  \*----------------------------------------------------------------*/

  private static void notice(String method, String message)
  {
    if (TraceDefaults.checkLevel(Level.NOTICE))
    {
      TraceDefaults.traceInterface.notice(SystemManager.class.getName(), method, message);
    }
    else
    {
      // When the trace does not accept NOTICE, the line goes to standard output, so a notice is
      // never lost.
      System.out.println("notice " + SystemManager.class.getName() + " " + method + ": " + message);
    }
  }

  private static void printStackTrace(Throwable t)
  {
    if (traceManager != null)
    {
      traceManager.printStackTrace(t);
    }
    else
    {
      // Until main has created the trace manager, traces go to standard error.
      t.printStackTrace();
    }
  }
}

/*
 * Gives the go4 package one trace category and level-filtered logging calls over the system's
 * trace services. Services are looked up when the class loads, and isInited looks them up again,
 * so every logging call only takes effect once both services and their interfaces are present.
 * registerCategory and unregisterCategory add and remove the category and its listener with the
 * trace manager. The listener's setLevel writes the shared static level that checkLevel compares
 * each message against.
 */
package cip.go4;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

class TraceDefaults {
  private TraceDefaults() {
  };

  /**
   * These may be null if the service is not registered when the class loads. isInited() looks them
   * up again later.
   */
  static Service traceManagerService = SystemManager.getService(ITraceCmd.class);

  /**
   * Always null at class load; only isInited fills it, once traceManagerService is known.
   */
  static ITraceCmd traceManager;

  static Service traceService = SystemManager.getService(ITrace.class);

  static ITrace traceInterface = (traceService == null) ? null
      : (ITrace) traceService.getInterface(ITrace.class);

  /**
   * Called on every level check. It retries the service lookups first, then fetches the
   * interfaces, so a service registered after class load is picked up on the next message. It
   * returns true only when both interfaces were obtained.
   */
  static boolean isInited() {
    if (traceManagerService == null) {
      traceManagerService = SystemManager.getService(ITraceCmd.class);
    }

    if (traceService == null) {
      traceService = SystemManager.getService(ITrace.class);
    }

    // Interfaces are not fetched until both services exist, so the cast calls below never run on a
    // null service.
    if (traceManagerService == null
        || traceService == null) {
      return false;
    }

    if (traceManager == null) {
      traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);
    }

    if (traceInterface == null) {
      traceInterface = (ITrace) traceService.getInterface(ITrace.class);
    }

    return traceManager != null && traceInterface != null;
  }

  /**
   * Messages below this level are dropped. It starts at NOTICE and is changed through
   * listener.setLevel.
   */
  private static Level level = Level.NOTICE;
  /**
   * Keeps registerCategory from registering the same category twice, and unregisterCategory from
   * removing one that was never added.
   */
  private static boolean registered = false;

  final static String TRACE_NAME = "cip.go4";

  final static String TRACE_DISPLAYNAME = "Go4";

  final static String TRACE_TOOLTIP = "";

  /**
   * Built once at class load from the level then in force, so a later setLevel does not change the
   * level string the category was made with.
   */
  final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME,
      TRACE_TOOLTIP, level.toString());

  /**
   * The trace manager gets this listener through registerCategory. Its setLevel is the only code
   * that changes the static level after class load.
   */
  static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
      TraceDefaults.level = level;
    }

    public String userRequest(String request) {
      return null;
    }
  };

  static void registerCategory() {
    // Does nothing until the services are found, so a caller may need to call it again later;
    // registered stays false until it succeeds.
    if (isInited() && !registered) {
      traceManager.registerCategory(category, listener);
      registered = true;
    }
  }

  static void unregisterCategory() {
    if (isInited() && registered) {
      traceManager.unregisterCategory(category);
      registered = false;
    }
  }

  static void debug(String className, String methodName, String message) {
    if (checkLevel(Level.DEBUG)) {
      traceInterface.debug(className, methodName, message);
    }
  }

  static void info(String className, String methodName, String message) {
    if (checkLevel(Level.INFO)) {
      traceInterface.info(className, methodName, message);
    }
  }

  static void notice(String className, String methodName, String message) {
    if (checkLevel(Level.NOTICE)) {
      traceInterface.notice(className, methodName, message);
    }
  }

  static void warn(String className, String methodName, String message) {
    if (checkLevel(Level.WARN)) {
      traceInterface.warn(className, methodName, message);
    }
  }

  static void error(String className, String methodName, String message) {
    if (checkLevel(Level.ERROR)) {
      traceInterface.error(className, methodName, message);
    }
  }

  static boolean checkLevel(Level level_) {
    // Until the trace services are available, every level check fails, so those messages are
    // dropped.
    if (isInited()) {
      // The message's level is compared with the level the listener last set.
      return level_.isGreaterOrEqual(level);
    }
    return false;
  }
}

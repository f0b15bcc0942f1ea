/*
 * Gives the call-control package static trace methods that drop a message unless the trace
 * services are reachable and its level passes the threshold. isInited looks the services and their
 * interfaces up lazily and retries on each call until all four are found. On its first success it
 * registers the package's category with a listener that updates the threshold. Each debug to error
 * method runs checkLevel, which runs isInited, before touching tr, so tr is non-null whenever it
 * is used.
 */
package cip.sipcc;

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
   * Filled by isInited once traceManagerService exists.
   */
  static ITraceCmd traceManager;

  static Service traceService = SystemManager.getService(ITrace.class);

  /**
   * The trace interface of this package; the call-control files use it directly after a
   * checkLevel.
   */
  static ITrace tr;

  static boolean isInited() {
    if (traceManagerService == null) {
      traceManagerService = SystemManager.getService(ITraceCmd.class);
    }

    if (traceService == null) {
      traceService = SystemManager.getService(ITrace.class);
    }

    if (traceManagerService == null
        || traceService == null) {
      return false;
    }

    if (traceManager == null) {
      traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);
    }

    if (tr == null) {
      tr = (ITrace) traceService.getInterface(ITrace.class);
    }

    if (traceManager == null
        || tr == null) {
      return false;
    }

    // The category is registered once, on the first call where both interfaces are available.
    if (!init) {
      // Registration needs category and listener; both are assigned before the static block at the
      // end first calls isInited.
      traceManager.registerCategory(category, listener);
      init = true;
    }
    return true;
  }

  /**
   * Messages below this level are dropped. It starts at NOTICE and is changed through
   * listener.setLevel.
   */
  private static Level level = Level.NOTICE;
  private static boolean init = false;

  final static String TRACE_NAME = "cip.sipcc";

  final static String TRACE_DISPLAYNAME = "SipCallControl";

  final static String TRACE_TOOLTIP = "";

  /**
   * Built from the value level has when the class loads (NOTICE), so it must stay declared after
   * the level field; a later setLevel does not change this text.
   */
  final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME,
      TRACE_TOOLTIP, level.toString());

  static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
      TraceDefaults.level = level;
    }

    public String userRequest(String request) {
      // No user request is handled; every request gets null.
      return null;
    }
  };

  public static void debug(String message_, String messageText_, String messageCode_) {
    if (checkLevel(Level.DEBUG)) {
      // Concatenating with "" turns a null argument into the text "null".
      tr.debug("" + message_, "" + messageText_, "" + messageCode_);
    }
  }

  public static void info(String message_, String messageText_, String messageCode_) {
    if (checkLevel(Level.INFO)) {
      tr.info("" + message_, "" + messageText_, "" + messageCode_);
    }
  }

  public static void notice(String message_, String messageText_, String messageCode_) {
    if (checkLevel(Level.NOTICE)) {
      tr.notice("" + message_, "" + messageText_, "" + messageCode_);
    }
  }

  public static void warn(String message_, String messageText_, String messageCode_) {
    if (checkLevel(Level.WARN)) {
      tr.warn("" + message_, "" + messageText_, "" + messageCode_);
    }
  }

  public static void error(String message_, String messageText_, String messageCode_) {
    if (checkLevel(Level.ERROR)) {
      tr.error("" + message_, "" + messageText_, "" + messageCode_);
    }
  }

  static boolean checkLevel(Level level_) {
    // Until the trace services are available, every level check fails, so those messages are
    // dropped.
    if (isInited()) {
      // A message goes out when its level is greater or equal to the threshold set through the
      // listener.
      return level_.isGreaterOrEqual(level);
    }
    return false;
  }

  static {
    // Tries the lookup and registration once at class load; when the services are missing, the
    // first later trace call retries.
    isInited();
  }
}

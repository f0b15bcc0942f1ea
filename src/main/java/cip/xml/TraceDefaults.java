/*
 * Connects the cip.xml package to the system trace services. It fetches the command and trace
 * interfaces from SystemManager, registers the "cip.xml" category with a listener the first time
 * both are found, and keeps the level that listener sets. checkLevel is the gate callers use, and
 * each call retries the lookups until they succeed.
 */
package cip.xml;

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

  static ITraceCmd traceManager;

  static Service traceService = SystemManager.getService(ITrace.class);

  static ITrace traceInterface;

  static boolean isInited() {
    // Service lookups are retried on every call while they are missing; once found, the services
    // and their interfaces are cached in the static fields.
    if (traceManagerService == null) {
      traceManagerService = SystemManager.getService(ITraceCmd.class);
    }

    if (traceService == null) {
      traceService = SystemManager.getService(ITrace.class);
    }

    if (traceManagerService == null
        || traceService == null) {
      return false;
    } else {

      if (traceManager == null) {
        traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);
      }

      if (traceInterface == null) {
        traceInterface = (ITrace) traceService.getInterface(ITrace.class);
      }

      if (traceManager == null
          || traceInterface == null) {
        return false;
      }

      else {
        // The category is registered once, on the first call where both interfaces are available.
        if (!init) {
          traceManager.registerCategory(category, listener);
          init = true;
        }
        return true;
      }
    }
  }

  /**
   * Messages below this level are dropped. It starts at NOTICE and is changed through
   * listener.setLevel.
   */
  private static Level level = Level.NOTICE;
  /**
   * Set right after registerCategory, so the category is never registered twice.
   */
  private static boolean init = false;

  final static String TRACE_NAME = "cip.xml";

  final static String TRACE_DISPLAYNAME = "XML";

  final static String TRACE_TOOLTIP = "";

  /**
   * The category's initial level text comes from level, which is NOTICE when this runs because
   * level is declared above.
   */
  final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME,
      TRACE_TOOLTIP, level.toString());

  static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
    public void setLevel(Level level) {
      TraceDefaults.level = level;
    }

    public String userRequest(String request) {
      return null;
    }
  };

  static boolean checkLevel(Level level_) {
    // Until the trace services are available, every level check fails, so those messages are
    // dropped.
    if (isInited()) {
      // A message passes when its level is at or above the level the listener last set.
      if (level_.isGreaterOrEqual(level)) {
        return true;
      } else {
        return false;
      }

    }
    return false;
  }

  static {
    // Looked up once when the class loads, so traceInterface is already set for callers that use
    // it without a checkLevel guard, provided the trace services are registered by then.
    isInited();
  }
}

/*
 * Static trace helper for the display package. It finds the trace command and trace services,
 * registers a debug category with them on first use, and drops messages below the current
 * threshold. Every debug, info, notice, warn and error call goes through checkLevel, which calls
 * isInited, so the services are looked up and the category registered lazily.
 */
package cip.display;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Cannot be instantiated; all state is static and shared by every caller in the package.
 */
class TraceDefaults {
    private TraceDefaults() {
    }

    /**
     * Messages below this level are dropped. It starts at NOTICE and is changed through
     * listener.setLevel. It is declared before category because static fields initialize in
     * textual order.
     */
    private static Level level = Level.NOTICE;

    /**
     * Looked up at class load, and again by isInited() while still missing.
     */
    static Service traceManagerService = SystemManager.getService(ITraceCmd.class);

    /**
     * Null when the service was missing at class load; isInited fills it in later.
     */
    static ITraceCmd traceManager = (traceManagerService == null) ? null
        : (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    static Service traceService = SystemManager.getService(ITrace.class);

    static ITrace traceInterface = (traceService == null) ? null
        : (ITrace) traceService.getInterface(ITrace.class);

    /**
     * True once the category is registered; unregisterCategory clears it.
     */
    private static boolean init = false;

    final static String TRACE_NAME = "cip.display";

    final static String TRACE_DISPLAYNAME = "Display";

    final static String TRACE_TOOLTIP = "";

    /**
     * Built at class load with the level's name, so it carries the starting level; a later
     * setLevel changes only the level field, not this category.
     */
    final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP,
        level.toString());

    /**
     * The trace manager calls setLevel to change the threshold for all later checks; userRequest
     * answers nothing.
     */
    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            TraceDefaults.level = level;
        }

        public String userRequest(String request) {
            return null;
        }
    };

    static boolean isInited() {
        // A missing service is looked up again on every call, so tracing starts as soon as both
        // services appear.
        if (traceManagerService == null) {
            traceManagerService = SystemManager.getService(ITraceCmd.class);
        }
        if (traceService == null) {
            traceService = SystemManager.getService(ITrace.class);
        }
        if (traceManagerService == null || traceService == null) {
            return false;
        }
        // The interfaces are fetched only after both services exist, and a missing interface also
        // makes the call return false.
        if (traceManager == null) {
            traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);
        }
        if (traceInterface == null) {
            traceInterface = (ITrace) traceService.getInterface(ITrace.class);
        }
        if (traceManager == null || traceInterface == null) {
            return false;
        }
        // The category is registered once, on the first call where both interfaces are available.
        if (!init) {
            traceManager.registerCategory(category, listener);
            init = true;
        }
        return true;
    }

    static boolean checkLevel(Level level_) {
        // Until the trace services are available, every level check fails, so those messages are
        // dropped.
        if (isInited()) {
            // The threshold read here is the field the listener writes, so a level change applies
            // from the next call on.
            return level_.isGreaterOrEqual(level);
        }
        return false;
    }

    /**
     * Returns true for any id.
     */
    static boolean decide(String uniqueId_) {
        return true;
    }

    static void debug(String className, String method, String msg) {
        // traceInterface is used only after checkLevel passed, and passing needs isInited to have
        // found it non-null.
        if (checkLevel(Level.DEBUG)) {
            traceInterface.debug(className, method, msg);
        }
    }

    static void info(String className, String method, String msg) {
        if (checkLevel(Level.INFO)) {
            traceInterface.info(className, method, msg);
        }
    }

    static void notice(String className, String method, String msg) {
        if (checkLevel(Level.NOTICE)) {
            traceInterface.notice(className, method, msg);
        }
    }

    static void warn(String className, String method, String msg) {
        if (checkLevel(Level.WARN)) {
            traceInterface.warn(className, method, msg);
        }
    }

    static void error(String className, String method, String msg) {
        if (checkLevel(Level.ERROR)) {
            traceInterface.error(className, method, msg);
        }
    }

    /**
     * Registers the category now where the trace services are up.
     */
    static void registerCategory() {
        // The result is ignored; while the services are missing nothing is registered, and the
        // next trace call tries again.
        isInited();
    }

    /**
     * Takes the category off the trace manager; a later trace call registers it again.
     */
    static void unregisterCategory() {
        // Does nothing when the category was never registered.
        if (init && traceManager != null) {
            traceManager.unregisterCategory(category);
            init = false;
        }
    }

}

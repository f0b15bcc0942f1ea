/*
 * Gives the speed dial application static trace methods that drop a message unless the trace
 * services are reachable and its level passes the threshold. isInited looks the services and
 * interfaces up lazily and retries on each call until all are found, but it never registers
 * anything. registerCategory and unregisterCategory do that, guarded by the registered flag so
 * that each happens once per cycle. Tracing works once the services exist, whether or not the
 * category is registered, since checkLevel depends only on isInited.
 */
package cip.speeddial;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Holds the trace category and trace service handles of the speed dial application; it is never
 * instantiated.
 */
class TraceDefaults {

    private TraceDefaults() {
    }

    /**
     * Messages below this level are dropped. It starts at NOTICE and is changed through
     * listener.setLevel.
     */
    private static Level level = Level.NOTICE;

    static final String TRACE_NAME = "cip.speeddial";
    static final String TRACE_DISPLAYNAME = "speeddial";
    static final String TRACE_TOOLTIP = "";

    /**
     * Reads level when the class loads, so level must stay declared above it; the text is NOTICE,
     * and a later setLevel does not change it.
     */
    static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME,
            TRACE_TOOLTIP, level.toString());

    /**
     * These may be null if the service is not registered when the class loads. isInited() looks
     * them up again later.
     */
    static Service traceManagerService = SystemManager.getService(ITraceCmd.class);
    static ITraceCmd traceManager;
    static Service traceService = SystemManager.getService(ITrace.class);
    static ITrace traceInterface;

    /**
     * true between a registerCategory and the next unregisterCategory.
     */
    private static boolean registered = false;

    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            TraceDefaults.level = level;
        }

        public String userRequest(String request) {
            return null;
        }
    };

    static boolean isInited() {
        if (traceManagerService == null) {
            traceManagerService = SystemManager.getService(ITraceCmd.class);
        }
        if (traceService == null) {
            traceService = SystemManager.getService(ITrace.class);
        }
        if (traceManagerService == null || traceService == null) {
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

    static void registerCategory() {
        // When the services are not yet available, nothing is registered and a later call tries
        // again.
        if (!registered && isInited()) {
            traceManager.registerCategory(category, listener);
            registered = true;
        }
    }

    static void unregisterCategory() {
        if (registered && isInited()) {
            traceManager.unregisterCategory(category);
            registered = false;
        }
    }

    static boolean checkLevel(Level level_) {
        // Until the trace services are available, every level check fails, so those messages are
        // dropped.
        if (isInited()) {
            // The message passes when its level is greater or equal to the threshold;
            // traceInterface is non-null here because isInited returned true.
            return level_.isGreaterOrEqual(level);
        }
        return false;
    }

    static void debug(String origin, String method, String message) {
        if (checkLevel(Level.DEBUG)) {
            traceInterface.debug("" + origin, "" + method, "" + message);
        }
    }

    static void notice(String origin, String method, String message) {
        if (checkLevel(Level.NOTICE)) {
            traceInterface.notice("" + origin, "" + method, "" + message);
        }
    }

    static void error(String origin, String method, String message) {
        if (checkLevel(Level.ERROR)) {
            traceInterface.error("" + origin, "" + method, "" + message);
        }
    }
}

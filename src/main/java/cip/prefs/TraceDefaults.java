/*
 * Gathers the static tracing setup of the preferences package: the trace services, the current
 * level, the debug category and three show commands that print a property. The level starts at
 * NOTICE and only the listener's setLevel changes it. Every level method, such as warn or debug,
 * asks checkLevel before calling traceInterface. Everything is resolved in static initializers on
 * first use of the class.
 */
package cip.prefs;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.props.Property;

/**
 * Holds only statics; the private constructor keeps it from being instantiated.
 */
class TraceDefaults {
    private TraceDefaults() {
    }

    /**
     * Starts at NOTICE until the trace manager calls setLevel; checkLevel reads it on every trace.
     */
    private static Level level = Level.NOTICE;

    /**
     * Services are resolved while the class loads, so the trace manager must be registered first.
     */
    final static Service traceManagerService = SystemManager.getService(ITraceCmd.class);

    /**
     * Each interface comes from the service resolved on the line above, and the declaration order
     * ensures that service is initialized first.
     */
    final static ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    final static Service traceService = SystemManager.getService(ITrace.class);

    public final static ITrace traceInterface = (ITrace) traceService.getInterface(ITrace.class);

    final static String TRACE_NAME = "cip.prefs";

    final static String TRACE_DISPLAYNAME = "Preferences";

    final static String TRACE_TOOLTIP = "";

    /**
     * Static fields initialize in text order, so level is already NOTICE here and the category is
     * created with that as its default.
     */
    final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME,
        TRACE_TOOLTIP, level.toString());

    /**
     * Changing level here affects every later checkLevel call at once, since every trace method
     * reads the field.
     */
    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level _level) {
            level = _level;
        }

        public String userRequest(String request) {
            // No requests are accepted.
            return null;
        }
    };

    // Preferences.onPreload registers the category and these show commands, and its unload
    // takes them back.
    final static Category show_brightness = new Category(TRACE_NAME, "show", "brightness", "", "", "");

    final static Category show_contrast = new Category(TRACE_NAME, "show", "contrast", "", "", "");

    final static Category showBandwidth = new Category(TRACE_NAME, "show", "video-bandwidth", "", "", "");

    /**
     * Each show command is bound to one property name and reads the property when asked, not when
     * built.
     */
    static TraceCmdListenerIF listener_brightness = new ShowPropertyListener("device.preferences.brightnessproperty");

    static TraceCmdListenerIF listener_contrast = new ShowPropertyListener("device.preferences.contrastproperty");

    static TraceCmdListenerIF showBandwidthListener = new ShowPropertyListener("device.preferences.video.bandwidth");

    /**
     * A show command that answers with the current value of one property, or a note when the
     * property does not exist. Level changes are ignored.
     */
    private static final class ShowPropertyListener implements TraceCmdListenerIF {
        private final String propertyName;

        ShowPropertyListener(String propertyName) {
            this.propertyName = propertyName;
        }

        public void setLevel(Level _level) {
        }

        public String userRequest(String request) {
            if (!Property.propertyExists(propertyName)) {
                // Each reply is one line: for example, the property name, then " = " and its
                // toString, ended by NEWLINE.
                return propertyName + " not present" + NEWLINE;
            }
            return propertyName + " = " + Property.getProperty(propertyName).toString() + NEWLINE;
        }
    }

    static final String NEWLINE = "\n";

    /**
     * Always true, so the instance id never filters a message.
     */
    static boolean decide(String instanceId) {
        return true;
    }

    /**
     * A message passes when its level is at least the current level.
     */
    static boolean checkLevel(Level inLevel) {
        // debug(), info(), notice(), warn() and error() below call this first, so a message under
        // the level never reaches traceInterface.
        return inLevel.isGreaterOrEqual(level);
    }

    /** Debug-level trace */
    static void debug(String className, String contextRef, String msg) {
        if (checkLevel(Level.DEBUG)) {
            traceInterface.debug(className, contextRef, msg);
        }
    }

    /** Info-level trace */
    static void info(String className, String contextRef, String msg) {
        if (checkLevel(Level.INFO)) {
            traceInterface.info(className, contextRef, msg);
        }
    }

    /** Notice-level trace */
    static void notice(String className, String contextRef, String msg) {
        if (checkLevel(Level.NOTICE)) {
            traceInterface.notice(className, contextRef, msg);
        }
    }

    /** Warn-level trace */
    static void warn(String className, String contextRef, String msg) {
        if (checkLevel(Level.WARN)) {
            traceInterface.warn(className, contextRef, msg);
        }
    }

    /** Error-level trace */
    static void error(String className, String contextRef, String msg) {
        if (checkLevel(Level.ERROR)) {
            traceInterface.error(className, contextRef, msg);
        }
    }

    /**
     * Forwards the exception to the trace interface; not gated by the level.
     */
    static void printStackTrace(Throwable e) {
        // A null exception or a missing trace interface makes this do nothing instead of throwing.
        if (e != null && traceInterface != null) {
            traceInterface.printStackTrace(e);
        }
    }
}

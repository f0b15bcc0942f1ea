/*
 * Static trace support for the call UI: a level threshold, trace categories, trace service handles
 * resolved on demand, and listeners that answer show requests with text dumps of call UI state.
 * Every log method goes through checkLevel, which first calls isInited to retry the service
 * lookup, so messages logged before the trace services are registered are dropped instead of
 * failing on a null interface. The threshold is shared static state that only the debug listener's
 * setLevel replaces. The show listeners read CallUi.getCallUIModel() on each request and answer a
 * single newline when there is nothing to show.
 */
package cip.callui;

import cip.app.Feature;
import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

import java.util.Iterator;
import java.util.Map;

/**
 * Holds the trace category, trace service handles and the "show" commands of the call UI. Other
 * packages log through it too, so it is public.
 */
public class TraceDefaults {

    /**
     * Only static members are used, so no instance is ever created.
     */
    private TraceDefaults() {
    }

    public static final String NEWLINE = "\n";

    /**
     * Messages below this level are dropped. It starts at NOTICE and is changed through
     * listener.setLevel.
     */
    private static Level level = Level.NOTICE;

    static final String TRACE_NAME = "cip.callui";
    static final String TRACE_DISPLAYNAME = "callui";
    static final String TRACE_TOOLTIP = "";

    /**
     * Static fields initialize in textual order, so level is already NOTICE here and the category
     * records NOTICE's text; later setLevel calls do not change this string.
     */
    static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME,
            TRACE_TOOLTIP, level.toString());
    static final Category category_showfeature = new Category(TRACE_NAME, "show", "feature",
            "", "", "");
    static final Category category_showsession = new Category(TRACE_NAME, "show", "session",
            "", "", "");
    static final Category category_showlineinfocus = new Category(TRACE_NAME, "show",
            "line-in-focus", "", "", "");

    /**
     * These may be null if the service is not registered when the class loads. isInited() looks
     * them up again later.
     */
    static Service traceManagerService = SystemManager.getService(ITraceCmd.class);
    public static ITraceCmd traceManager = traceManagerService == null ? null
            : (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);
    static Service traceService = SystemManager.getService(ITrace.class);
    public static ITrace traceInterface = traceService == null ? null
            : (ITrace) traceService.getInterface(ITrace.class);

    /**
     * Only the handles still null are looked up, service before interface, so once both interfaces
     * are found no further lookup is made. It returns true only when both interfaces are present.
     */
    static boolean isInited() {
        if (traceManager == null) {
            if (traceManagerService == null) {
                traceManagerService = SystemManager.getService(ITraceCmd.class);
            }
            if (traceManagerService != null) {
                traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);
            }
        }
        if (traceInterface == null) {
            if (traceService == null) {
                traceService = SystemManager.getService(ITrace.class);
            }
            if (traceService != null) {
                traceInterface = (ITrace) traceService.getInterface(ITrace.class);
            }
        }
        return traceManager != null && traceInterface != null;
    }

    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            TraceDefaults.level = level;
        }

        public String userRequest(String request) {
            return null;
        }
    };

    static TraceCmdListenerIF listener_showfeature = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
        }

        public String userRequest(String request) {
            // The request text becomes the filter passed to getFeature.
            return getFeature(request);
        }
    };

    static TraceCmdListenerIF listener_showsession = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
        }

        public String userRequest(String request) {
            CallUiModel model = CallUi.getCallUIModel();
            if (model == null || model.getLineMode() == null) {
                return NEWLINE;
            }
            StringBuffer buf = new StringBuffer();
            Map sessions = model.getLineMode().getSessions();
            // The loop holds the map's monitor, which keeps out only other code that also
            // synchronizes on this same map.
            synchronized (sessions) {
                for (Iterator it = sessions.values().iterator(); it.hasNext();) {
                    SessionItemModel session = (SessionItemModel) it.next();
                    buf.append("session ").append(session.getCallNumber())
                       .append(" line ").append(session.getLineInstance())
                       .append(" state ").append(session.getCallState())
                       .append(" ").append(session.getDisplayName()).append(NEWLINE);
                }
            }
            // An empty dump is answered with a single newline, the same reply given when there is
            // no model or line mode.
            return buf.length() == 0 ? NEWLINE : buf.toString();
        }
    };

    static TraceCmdListenerIF listener_showlineinfocus = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
        }

        public String userRequest(String request) {
            CallUiModel model = CallUi.getCallUIModel();
            if (model == null) {
                return NEWLINE;
            }
            return "line in focus: " + model.getActiveFilter() + NEWLINE;
        }
    };

    /**
     * Lists the softkey features the call UI shows now, one a line as "label (data)". A non-empty
     * function keeps only the features whose label or data contains it.
     */
    public static String getFeature(String function) {
        CallUiModel model = CallUi.getCallUIModel();
        if (model == null) {
            return NEWLINE;
        }
        Feature[] features = model.getFeatures();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; features != null && i < features.length; i++) {
            if (features[i] == null) {
                continue;
            }
            // Concatenating with "" makes a null label or data read "null", so indexOf is never
            // called on null and a filter of "null" can match it.
            String label = "" + features[i].getLabel();
            String data = "" + features[i].getData();
            // The filter is trimmed and matched case-sensitively as a substring: "Hol" matches a
            // label "Hold", "hold" does not, and a blank filter keeps every feature.
            if (function == null || function.trim().length() == 0
                    || label.indexOf(function.trim()) >= 0 || data.indexOf(function.trim()) >= 0) {
                buf.append(label).append(" (").append(data).append(")").append(NEWLINE);
            }
        }
        return buf.length() == 0 ? NEWLINE : buf.toString();
    }

    public static void debug(String message_, String messageText_, String messageCode_) {
        if (checkLevel(Level.DEBUG)) {
            // Concatenating with "" turns a null argument into the text "null".
            traceInterface.debug("" + message_, "" + messageText_, "" + messageCode_);
        }
    }

    public static void notice(String message_, String messageText_, String messageCode_) {
        if (checkLevel(Level.NOTICE)) {
            traceInterface.notice("" + message_, "" + messageText_, "" + messageCode_);
        }
    }

    /**
     * The source may be an object or its class name; an object is logged by its class name.
     */
    public static void warn(Object source_, String messageText_, String messageCode_) {
        if (checkLevel(Level.WARN)) {
            // A String source is logged as given and null as "null"; any other object is logged by
            // its class name, so a TransferCompleteModel instance appears as
            // cip.callui.TransferCompleteModel.
            String source = (source_ == null || source_ instanceof String) ? "" + source_
                    : source_.getClass().getName();
            traceInterface.warn(source, "" + messageText_, "" + messageCode_);
        }
    }

    public static boolean checkLevel(Level level_) {
        // Until the trace services are available, every level check fails, so those messages are
        // dropped.
        if (isInited()) {
            // The comparison reads the current threshold on every call, so a new level set through
            // the listener takes effect on the next message.
            return level_.isGreaterOrEqual(level);
        }
        return false;
    }

    static boolean decide(String uniqueId_) {
        return true;
    }
}

/*
 * Holds the accessories trace level, the lookup of the trace services, and the listeners for the
 * Bluetooth debug commands. checkLevel is the gate for callers: it goes through isInited, which
 * fetches any still-missing service or interface from SystemManager. The first time all four are
 * present, isInited registers the debug category with its level listener; until then every check
 * returns false. adrEnabled is shared state: the enable and disable listeners set it and the show
 * listener reads it.
 */
package cip.accessories;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sipcc.NativeCCAPIDeviceJni;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Trace defaults of the accessories, shared with the packages that trace under the accessories
 * category. Besides the debug level it holds the Bluetooth debug commands Bluetooth registers on
 * phones with hands-free support: "show adr-number" applies the dial rules to a number, "enable
 * adr" / "disable adr" turn that on and off, "show bt-connected-device" lists the connected
 * Bluetooth devices.
 */
public class TraceDefaults {
    /**
     * Private constructor; only the static members are used.
     */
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
     * The interface is fetched only when the service was found at class load; otherwise it stays
     * null until isInited fills it in.
     */
    public static ITraceCmd traceManager = (traceManagerService == null) ? null
        : (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    static Service traceService = SystemManager.getService(ITrace.class);

    public static ITrace traceInterface = (traceService == null) ? null
        : (ITrace) traceService.getInterface(ITrace.class);

    /**
     * Set once the category has been registered, so isInited registers it a single time.
     */
    private static boolean init = false;

    /** true while dial rules are applied by "show adr-number". */
    private static boolean adrEnabled = true;

    public static final String NEWLINE = "\n";

    final static String TRACE_NAME = "cip.accessories";

    final static String TRACE_DISPLAYNAME = "Accessories";

    final static String TRACE_TOOLTIP = "";

    /**
     * The category carries the starting level as text; later setLevel calls change level but not
     * this string.
     */
    final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP,
        level.toString());

    public final static Category category_showadrnumber = new Category(TRACE_NAME, "show", "adr-number", "", "", "");

    public final static Category category_showadrenable = new Category(TRACE_NAME, "enable", "adr", "", "", "");

    public final static Category category_showadrdisable = new Category(TRACE_NAME, "disable", "adr", "", "", "");

    public final static Category category_showbtconnecteddevice = new Category(TRACE_NAME, "show",
        "bt-connected-device", "", "", "");

    /**
     * Registered with category by isInited. Its setLevel is the only path that changes level, and
     * it answers no user requests.
     */
    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            TraceDefaults.level = level;
        }

        public String userRequest(String request) {
            return null;
        }
    };

    /**
     * Answers with the number after the dial rules, or as given while they are disabled.
     */
    public static TraceCmdListenerIF listener_showadrnumber = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            // do nothing
        }

        public String userRequest(String request) {
            // A null or blank request returns the usage line instead of calling the dial rules.
            if (request == null || request.trim().length() == 0) {
                return "usage: <number>" + NEWLINE;
            }
            String number = request.trim();
            // With the dial rules disabled, the trimmed number comes back unchanged: " 555 " gives
            // "555".
            if (!adrEnabled) {
                return number + NEWLINE;
            }
            // Any Throwable from the native call, including a link error, is caught and its
            // message returned as the reply, so the command never throws.
            try {
                return NativeCCAPIDeviceJni.CCAPIDeviceapplyAppDialRules(number) + NEWLINE;
            } catch (Throwable t) {
                return t.getMessage() + NEWLINE;
            }
        }
    };

    public static TraceCmdListenerIF listener_showadrenable = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            // do nothing
        }

        public String userRequest(String request) {
            // The request text is ignored; the reply is only a newline.
            adrEnabled = true;
            return NEWLINE;
        }
    };

    public static TraceCmdListenerIF listener_showadrdisable = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            // do nothing
        }

        public String userRequest(String request) {
            adrEnabled = false;
            return NEWLINE;
        }
    };

    /**
     * One line per connected Bluetooth device: name, MAC and class.
     */
    public static TraceCmdListenerIF listener_showbtconnecteddevice = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            // do nothing
        }

        public String userRequest(String request) {
            StringBuffer buf = new StringBuffer();
            // Walks the whole Bluetooth list and keeps only BTDevData rows that report themselves
            // connected.
            for (int i = 0; i < AccessoryData.getBtDeviceListSize(); i++) {
                AccDevDataIF data = AccessoryData.getBtDeviceAt(i);
                if (data instanceof BTDevData && ((BTDevData) data).isConnected()) {
                    buf.append(((BTDevData) data).getDisplayName()).append(" ").append(data.getMac()).append(" ")
                        .append(data.getDeviceClass()).append(NEWLINE);
                }
            }
            // With no connected device the reply is still a newline, so the command always
            // answers.
            return (buf.length() == 0) ? NEWLINE : buf.toString();
        }
    };

    /**
     * Runs on every call until both services and both interfaces are present. Each piece found is
     * kept, so later calls fetch only what is still missing.
     */
    static boolean isInited() {
        if (traceManagerService == null) {
            traceManagerService = SystemManager.getService(ITraceCmd.class);
        }
        if (traceService == null) {
            traceService = SystemManager.getService(ITrace.class);
        }
        // Returns false without fetching any interface while either service is missing.
        if (traceManagerService == null || traceService == null) {
            return false;
        }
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

    public static boolean checkLevel(Level level_) {
        // Until the trace services are available, every level check fails.
        if (isInited()) {
            // True when the given level is at or above the current one: with level NOTICE, a
            // NOTICE or higher check passes and a lower one fails.
            return level_.isGreaterOrEqual(level);
        }
        return false;
    }

    /**
     * Always true, whatever ID is given.
     */
    static boolean decide(String uniqueId_) {
        return true;
    }
}

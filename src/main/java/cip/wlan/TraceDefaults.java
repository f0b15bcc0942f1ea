package cip.wlan;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.props.Property;
import cip.sys.Service;
import cip.sys.SystemManager;

public class TraceDefaults {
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

    final static ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    final static Service traceService = SystemManager.getService(ITrace.class);

    public final static ITrace traceInterface = (ITrace) traceService.getInterface(ITrace.class);

    final static String TRACE_NAME = "cip.wlan";

    final static String TRACE_DISPLAYNAME = "Wlan";

    final static String TRACE_TOOLTIP = "";

    final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME,
        TRACE_TOOLTIP, level.toString());

    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level _level) {
            level = _level;
        }

        public String userRequest(String request) {
            // No requests are accepted.
            return null;
        }
    };

    static {
        traceManager.registerCategory(category, listener);
    }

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
        if (e != null && traceInterface != null) {
            traceInterface.printStackTrace(e);
        }
    }

    static final String NEWLINE = "\n";

    /**
     * Appends "label: value" for a setting, or "label: not available" when it does not exist.
     */
    private static void appendProperty(StringBuffer b, String label, String name) {
        b.append(label).append(": ");
        if (Property.propertyExists(name)) {
            b.append(Property.getProperty(name).toString());
        } else {
            b.append("not available");
        }
        b.append(NEWLINE);
    }

    /**
     * @return the "show wifi info" text: switches, configured network, state and failure
     */
    public static String getWiFiInfo() {
        StringBuffer b = new StringBuffer();
        appendProperty(b, "Wi-Fi allowed", "device.settings.config.vendorconfig.wifi");
        appendProperty(b, "Wi-Fi on", "device.settings.wlan.onoff");
        appendProperty(b, "SSID", "device.settings.wlan.ssid");
        appendProperty(b, "Security mode", "device.settings.wlan.securitymode");
        appendProperty(b, "Band", "device.settings.wlan.80211mode");
        appendProperty(b, "Current SSID", "device.settings.wlan.currentssid");
        b.append("State: ").append(cip.setg.WlanConnectState.getStateString(WlanUtil.getWlanState()))
         .append(NEWLINE);
        b.append("Last failure: ")
         .append(cip.setg.WlanConnectState.getFailResonString(WlanUtil.getWlanFailReason())).append(NEWLINE);
        appendProperty(b, "IP address", "device.settings.wlan.network.hostipaddress");
        appendProperty(b, "IPv6 address", "device.settings.wlan.network.ipv6hostipaddress");
        return b.toString();
    }
}

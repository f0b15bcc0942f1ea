/*
 * Provides the settings package's trace helpers. debug through error each compare the message
 * level with one shared current level and then forward to the system trace interface. At class
 * load, the class looks up the trace command and trace services from SystemManager and registers a
 * category with a listener; the trace manager later calls the listener's setLevel to change the
 * shared level. A second group of static methods builds plain-text dumps of version, security,
 * power save and energy settings by reading named properties from the property store.
 */
package cip.setg;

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

    /**
     * getInterface on the looked-up service yields the command interface, which is used only to
     * register the category below.
     */
    final static ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    final static Service traceService = SystemManager.getService(ITrace.class);

    /**
     * Public, so other classes can trace through the same interface; the level check in this class
     * does not apply to such direct calls.
     */
    public final static ITrace traceInterface = (ITrace) traceService.getInterface(ITrace.class);

    final static String TRACE_NAME = "cip.setg";

    final static String TRACE_DISPLAYNAME = "Settings";

    final static String TRACE_TOOLTIP = "";

    /**
     * The category's initial level text comes from level, which is still NOTICE here because
     * static fields initialize in textual order.
     */
    final static Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME,
        TRACE_TOOLTIP, level.toString());

    /**
     * setLevel replaces the shared level that checkLevel reads, so a change takes effect on the
     * next trace call.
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

    static {
        // Registration sits in a static initializer placed after the listener field, because
        // static initialization follows textual order; above that field it would register null.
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
        // With the level at NOTICE, for example, a WARN message passes and a DEBUG message is
        // dropped, so the debug traces in Status appear only after the level is lowered.
        return inLevel.isGreaterOrEqual(level);
    }

    /** Debug-level trace */
    static void debug(String className, String contextRef, String msg) {
        // The check comes before the call, so a suppressed message costs only the comparison,
        // though the caller has already built the msg string.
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
        // The null checks make this a no-op for a null exception or a missing trace interface.
        if (e != null && traceInterface != null) {
            traceInterface.printStackTrace(e);
        }
    }

    static final String NEWLINE = "\n";

    /**
     * Appends "label: value" for a setting, or "label: not available" when it does not exist.
     */
    private static void appendProperty(StringBuffer b, String label, String name) {
        // Each line is label, colon, then the property's own toString, so the value reads exactly
        // as that class prints it; the power save line, for instance, shows the semicolon form
        // from ScreenSaveProperty.
        b.append(label).append(": ");
        if (Property.propertyExists(name)) {
            b.append(Property.getProperty(name).toString());
        } else {
            b.append("not available");
        }
        b.append(NEWLINE);
    }

    /**
     * @return the "show version" text: model, serial number, hardware revision and loads
     */
    public static String getVersion() {
        // Lines appear in this fixed order, each ending with NEWLINE; a missing property still
        // gets its line, reading not available.
        StringBuffer b = new StringBuffer();
        appendProperty(b, "Model", "device.settings.modelnumber");
        appendProperty(b, "Serial number", "device.settings.serialnumber");
        appendProperty(b, "Hardware revision", "device.settings.hardwarerevision");
        appendProperty(b, "Load", "device.settings.loadid");
        appendProperty(b, "Boot load", "device.settings.bootload");
        return b.toString();
    }

    /**
     * @return the "show config security" text
     */
    public static String getSecurityDump() {
        StringBuffer b = new StringBuffer();
        appendProperty(b, "Security mode", "device.settings.security.securityMode2");
        appendProperty(b, "Trust lists", "device.settings.security.ctlinfo");
        appendProperty(b, "MIC", "device.settings.security.micinstalled");
        appendProperty(b, "LSC", "device.settings.security.lscinstalled");
        appendProperty(b, "Web access", "device.settings.config.vendorconfig.webaccess");
        appendProperty(b, "Web protocol", "device.settings.config.vendorconfig.webprotocol");
        appendProperty(b, "Web admin", "device.settings.config.vendorconfig.webadmin");
        appendProperty(b, "SSH access", "device.settings.config.vendorconfig.sshAccess");
        appendProperty(b, "TLS client minimum version", "device.settings.config.vendorconfig.tlsclientminversion");
        appendProperty(b, "TLS server minimum version", "device.settings.config.vendorconfig.tlsserverminversion");
        appendProperty(b, "802.1X", "device.settings.devauth.mode");
        return b.toString();
    }

    /**
     * @return the "show config power-save" text
     */
    public static String getPowerSaveDump() {
        StringBuffer b = new StringBuffer();
        // The label spells out the field order of ScreenSaveProperty.toString so the
        // semicolon-separated value can be read.
        appendProperty(b, "Power save (onDuration;onTime;idleTimeout;days;onWhenIncomingCall)", "device.settings.powersave");
        appendProperty(b, "Office hours", "device.settings.officehour.configuration");
        appendProperty(b, "Display on/off", "device.settings.officehour.displayonoff");
        return b.toString();
    }

    /**
     * @return the "show energy config" text
     */
    public static String getEnergyConfig() {
        StringBuffer b = new StringBuffer();
        appendProperty(b, "EnergyWise configuration", "device.settings.energywise.configuration");
        appendProperty(b, "EnergyWise domain", "device.settings.energywise.domain");
        appendProperty(b, "EnergyWise keywords", "device.settings.energywise.keywords");
        appendProperty(b, "EnergyWise overrides", "device.settings.energywise.overrides");
        appendProperty(b, "Power priority", "device.settings.config.vendorconfig.powerpriority");
        appendProperty(b, "Power negotiation", "device.settings.config.vendorconfig.powernegotiation");
        return b.toString();
    }
}

/*
 * Collects static helpers for the edge package. Mode tests read DeviceAccessModeProperty on every
 * call and cache nothing. Session tests read EdgeStateProperty and the shared Edge object. Flags
 * shared between threads are volatile statics, set by the bypass alert and cleared by
 * resetServiceMode. The helpers also write and test the out-of-box marker files and send trace
 * output gated by level under the "Edge" tag.
 */
package cip.edge;

import cip.io.FileSystem;
import cip.logger.Level;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.setg.StatusProperty;
import cip.sys.IReset;
import cip.sys.Service;
import cip.sys.SystemManager;

import java.io.File;
import java.io.IOException;

/**
 * Tests of the service mode (on premises, Expressway Edge, cloud Huron, MRA) and of the remote
 * session, the out-of-box marker files, and the trace of the edge package.
 */
public final class EdgeUtilities {
    /** How long the phone waits for TFTP before it offers to bypass it (ms). */
    public static final long TIME_TO_SLEEP_BEFORE_PROBE_EDGE = 30000L;

    /** Marker of a phone that finished onboarding (or was reset since). */
    static final String RESET_FILE = "/usr/local/reset.txt";
    /** Marker of a phone still out of the box. */
    static final String OOB_FILE = "/usr/local/oob.txt";

    /**
     * Read through an existence check, so an absent property means TFTP is not available rather
     * than an error.
     */
    static final String TFTP_AVAILABLE_PROPERTY = "device.settings.istftpavailable";
    static final String PWD_PERSISTENT_PROPERTY = "device.settings.config.edge.pwdpersistent";

    /** True while the service mode is being reset, before the phone restarts. */
    public static volatile boolean resettingServiceMode = false;

    /** True when the last mode was found to be Edge by checking an activation code. */
    public static volatile boolean lastModeIsEdgeByCheckActivationCode = false;

    /** True once the user chose to reach the enterprise without TFTP. */
    private static volatile boolean tftpBypassed = false;

    private EdgeUtilities() { }

    /*------------------------------ modes ------------------------------*/

    public static int getDeviceAccessMode() {
        // Each test below reads the current mode again, so a mode change is seen on the next call.
        return DeviceAccessModeProperty.getMode();
    }

    public static boolean isModeUnknown() {
        return getDeviceAccessMode() == DeviceAccessModeProperty.DEVICE_ACCESS_MODE_UNKNOWN;
    }

    public static boolean isInCUCMMode() {
        return getDeviceAccessMode() == DeviceAccessModeProperty.DEVICE_ACCESS_MODE_CUCM;
    }

    public static boolean isInEdgeMode() {
        return getDeviceAccessMode() == DeviceAccessModeProperty.DEVICE_ACCESS_MODE_EDGE;
    }

    public static boolean isInHuronMode() {
        return getDeviceAccessMode() == DeviceAccessModeProperty.DEVICE_ACCESS_MODE_HURON;
    }

    public static boolean isInMraMode() {
        return getDeviceAccessMode() == DeviceAccessModeProperty.DEVICE_ACCESS_MODE_MRA;
    }

    /** Edge, Huron or MRA: the phone reaches its call manager from outside the enterprise. */
    public static boolean isInOffPremMode() {
        // CUCM and unknown both count as not off-premises.
        return isInEdgeMode() || isInHuronMode() || isInMraMode();
    }

    /*------------------------------ session ------------------------------*/

    public static boolean isEdgeOrHuronConnected() {
        // Only state 3 counts; connecting (1) and authenticating (2) still answer false.
        return EdgeStateProperty.getState() == 3;
    }

    public static boolean isLoginWindowRunning() {
        return Edge.getInstance().isLoginWindowRunning();
    }

    /** In Huron mode with the onboarding window kept open over the call screen. */
    public static boolean isPreservedInHuron() {
        // Depends on a login application being registered with Edge; with none it is false even in
        // Huron mode.
        return isInHuronMode() && isLoginWindowRunning();
    }

    public static boolean isTFTPAvailable() {
        if (!Property.propertyExists(TFTP_AVAILABLE_PROPERTY)) {
            return false;
        }
        return PropertyHelper.getBooleanPropertyValue(TFTP_AVAILABLE_PROPERTY);
    }

    public static boolean isTftpBypassed() {
        return tftpBypassed;
    }

    static void setTftpBypassed(boolean bypassed) {
        tftpBypassed = bypassed;
    }

    /** Whether the Edge credentials are kept over a restart. */
    public static boolean isEdgePWDPersistent() {
        // An absent property means credentials are not kept.
        if (!Property.propertyExists(PWD_PERSISTENT_PROPERTY)) {
            return false;
        }
        return PropertyHelper.getBooleanPropertyValue(PWD_PERSISTENT_PROPERTY);
    }

    /**
     * The remote-access state for "show jvm ce".
     */
    public static String getCEInfo() {
        // Builds one "label: value" line per item in a fixed order, using the log forms of mode
        // and state; for example, a connected phone gives "Edge state: CONNECTED".
        StringBuffer b = new StringBuffer();
        int mode = getDeviceAccessMode();
        b.append("Service mode: ").append(DeviceAccessModeProperty.deviceAccessModeToString(mode, false)).append('\n');
        b.append("Edge state: ").append(EdgeStateProperty.toString(EdgeStateProperty.getState(), false)).append('\n');
        b.append("Service domain: ").append(HEdgeProvider.getServiceDomain()).append('\n');
        // Shows the numeric code from HEdgeProvider, which is 0 after a clear.
        b.append("Last error: ").append(HEdgeProvider.getHedgeErrorCode()).append('\n');
        b.append("TFTP available: ").append(isTFTPAvailable()).append('\n');
        b.append("TFTP bypassed: ").append(isTftpBypassed()).append('\n');
        b.append("Login window: ").append(isLoginWindowRunning() ? "running" : "closed").append('\n');
        return b.toString();
    }

    /*------------------------------ domains ------------------------------*/

    /**
     * A new activation domain: the next onboarding goes there, so an error of the old one no
     * longer applies.
     */
    public static void handleActivationDomainUrlChange(String newUrl) {
        // Clears both the code and the message, so the hint of the login page goes blank until the
        // next failure.
        HEdgeProvider.clearHedgeErrorMsg();
        notice("activation domain is now " + newUrl);
    }

    /**
     * A new MRA service domain: the session goes to it.
     */
    public static void updateMraServiceDomain(String newDomain) {
        // Edge.setDomain also passes the domain to the native client, and null becomes "".
        Edge.getInstance().setDomain(newDomain);
        notice("MRA service domain is now " + newDomain);
    }

    /*------------------------------ resets ------------------------------*/

    /**
     * Forgets the service mode and the remote credentials and restarts the phone, which then
     * asks again how to reach its call manager.
     */
    public static void resetServiceMode() {
        notice("resetServiceMode: back to an unknown service mode");
        // The steps run in this order: flags are cleared, the kept and session domains are
        // forgotten, the error is cleared, the state goes to idle and the mode to unknown, and the
        // restart comes last so it starts from the cleared values.
        resettingServiceMode = true;
        tftpBypassed = false;
        lastModeIsEdgeByCheckActivationCode = false;
        HEdgeProvider.removePersistentEdgeInfo(true);
        HEdgeProvider.clearHedgeErrorMsg();
        EdgeStateProperty.setState(0);
        // The mode is set to unknown only when the deploy-mode property exists.
        if (Property.propertyExists("device.settings.config.deploymode")) {
            DeviceAccessModeProperty.setMode(DeviceAccessModeProperty.DEVICE_ACCESS_MODE_UNKNOWN);
        }
        // If no reset service is found, the restart does not happen, but everything above has
        // already been cleared.
        reset();
    }

    /**
     * Restarts the phone (soft reset).
     */
    public static void reset() {
        // Looks up the reset service on each call; when none is registered, only a warning is
        // logged.
        Service s = SystemManager.getService(IReset.class);
        if (s == null) {
            warn("reset: no reset service");
            return;
        }
        ((IReset) s.getInterface(IReset.class)).softResetRequest();
    }

    /*------------------------------ out of box ------------------------------*/

    /** True once onboarding finished (the reset marker exists). */
    public static boolean checkOOBDone() {
        // Only whether the file exists is checked; its contents are not read.
        return new File(FileSystem.getActualPath(RESET_FILE)).exists();
    }

    /**
     * Onboarding is still open: the out-of-box marker is written and the status log says so.
     */
    public static void notifyOOB() {
        // If the marker already exists, createNewFile leaves it as it is, so calling this again is
        // harmless; the status message is logged even when writing fails.
        File oob = new File(FileSystem.getActualPath(OOB_FILE));
        try {
            // Missing parent directories are created first so the marker can be written on a fresh
            // file system.
            if (oob.getParentFile() != null) {
                oob.getParentFile().mkdirs();
            }
            oob.createNewFile();
        } catch (IOException e) {
            warn("notifyOOB: cannot write " + oob + ": " + e.getMessage());
        }
        StatusProperty.logStatusMessage("OOB: onboarding not done");
    }

    public static void createResetFile() {
        File f = new File(FileSystem.getActualPath(RESET_FILE));
        // An IOException is logged and not thrown, so callers go on whether or not the marker was
        // written.
        try {
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            f.createNewFile();
        } catch (IOException e) {
            warn("createResetFile: cannot write " + f + ": " + e.getMessage());
        }
    }

    public static void deleteOOBFile() {
        // The result of delete is ignored; a marker that is already missing is not an error.
        new File(FileSystem.getActualPath(OOB_FILE)).delete();
    }

    /*------------------------------ trace ------------------------------*/

    public static void debug(String msg) {
        // The level is checked first, so nothing is passed to the trace interface below that
        // level; the second argument is always "?".
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("Edge", "?", msg);
        }
    }

    public static void notice(String msg) {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice("Edge", "?", msg);
        }
    }

    public static void warn(String msg) {
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.traceInterface.warn("Edge", "?", msg);
        }
    }
}

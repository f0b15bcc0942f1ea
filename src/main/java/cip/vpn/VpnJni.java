/*
 * Wraps the native VPN calls in NativeVpn and exposes them as the IVpn service, registered with
 * SystemManager and reachable through a message-queue proxy. Most methods call the native function
 * once. While the result is -2, they log, wait about a second and call again, until
 * waitForVPNProcess reports that the time window since the first call has passed. A result still
 * -2 after that window is handled in one of three ways: the VPNU or VPNC error handler runs, a
 * fixed fallback value is substituted, or an empty string is returned. Some setters also react to
 * -1 by retrying with a fallback argument.
 */
package cip.vpn;

import cip.l10n.PhraseTags;
import cip.setg.StatusProperty;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.MessageQueueManager;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Methods whose debug text uses VPNU_FAILED end in handleVpnuInternalError, which only posts a
 * status message; getVpnClientNotification, getVpnClientStatistics, getVpnClientNetInfo,
 * controlVpnClientTunnel and vpnClientResetStatistics end in handleVpncInternalError, which also
 * drives the VPN state handlers.
 */
public class VpnJni implements IVpn, Service {

    private final static String CLASS_NAME = "cip.vpn.VpnJni"; // $codepro.audit.disable multipleStringLiteralsInClass
    private final static String VPNC = "VPNC"; // $codepro.audit.disable multipleStringLiteralsInClass, avoidUsingUpperCase
    private final static String VPNU = "VPNU"; // $codepro.audit.disable multipleStringLiteralsInClass, avoidUsingUpperCase
    private final static String FAILED_MSG = "Failed: %s process busy or not running...waiting for retry."; // $codepro.audit.disable multipleStringLiteralsInClass
    /**
     * Both messages are formatted once when the class loads, so each retry log reuses the same
     * string.
     */
    private final static String VPNC_FAILED = String.format(FAILED_MSG, VPNC);
    private final static String VPNU_FAILED = String.format(FAILED_MSG, VPNU);
    /**
     * Timeouts are in seconds; waitForVPNProcess multiplies them by NANO_IN_SECOND before
     * comparing with System.nanoTime differences.
     */
    private final static int VPN_PROCESS_DEFAULT_TIMEOUT = 5;
    private final static int VPN_PROCESS_LONG_TIMEOUT = 20;
    /**
     * Being a long makes timeout * NANO_IN_SECOND long arithmetic: 20 * 1000000000 = 20000000000,
     * which would not fit in an int.
     */
    private final static long NANO_IN_SECOND = 1000000000; // $codepro.audit.disable variableNamingConventions

    
    /**
     * Set only by initInterface; with the public no-argument constructor it stays null, and
     * getInterface then returns null for IVpn.
     */
    private IVpn vpnInterface;

    private MessageQueueManager vpnQueueManager;
    
    
    /**
     * Leaves vpnQueueManager and vpnInterface null, so disposeInterface must not be called on an
     * instance built this way.
     */
    public VpnJni() {
    }
    
    /**
     * The queue manager must be assigned before initInterface, which uses it to build the proxy.
     */
    protected VpnJni(MessageQueueManager queueMgr) {
        vpnQueueManager = queueMgr;
        initInterface();
    }
    
    
    private void initInterface() {
        // The proxy wraps a dispatcher built around this object, so callers reaching IVpn through
        // the queue manager end up in the methods below.
        vpnInterface = (IVpn) vpnQueueManager.createProxy(new IVpn.Dispatcher(this), IVpn.FAMILY);
        // Registration happens after the proxy exists, so getInterface can already hand it out to
        // anyone who looks the service up.
        SystemManager.registerService(IVpn.class, this);
    }

    /**
     * Removes the same proxy created in initInterface; the cast relies on createProxy having
     * returned an InterfaceProxy.
     */
    protected void disposeInterface() {
        vpnQueueManager.removeProxy((InterfaceProxy) vpnInterface);
    }

    
    /**
     * Returns the interface for the class passed in.
     */
    @Override
    public Interface getInterface(@SuppressWarnings("rawtypes")final Class type) {
        // Uses equals on the Class object, so only exactly IVpn.class matches; any other type,
        // including a subinterface, yields null.
        return type.equals(IVpn.class) ? vpnInterface : null;
    }    
          
    @Override
    public int saveVpnClientConfiguration() {
        // The first native call happens before startTime is taken, so the time that call takes is
        // not counted against the timeout.
        int vpnRes = NativeVpn.saveVpnClientConfiguration();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        // Example with the 5 second default: retries run at roughly 1, 2, 3, 4, 5 and 6 seconds.
        // The wait before the sixth sees more than 5 s elapsed and sets timedOut, but the loop
        // body still makes that last native call. That gives about seven calls in total before
        // giving up.
        while (vpnRes == -2 && !timedOut) {
            debug("saveVpnClientConfiguration", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.saveVpnClientConfiguration();
        }
        
        // Only a -2 that survives the whole window reaches the handler; the -2 is still returned
        // to the caller afterwards.
        if (vpnRes == -2) {
            handleVpnuInternalError();
        }
        
        return vpnRes;
    }
    
    @Override
    public String getVpnClientUserId() {
        String vpnRes = NativeVpn.getVpnClientUserId();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        // The string-returning native calls signal the busy condition with the text "-2", so the
        // result is compared as a string rather than as a number.
        while (vpnRes.equals(String.valueOf(-2)) && !timedOut) {
            debug("getVpnClientUserId", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.getVpnClientUserId();
        }
        
        if (vpnRes.equals(String.valueOf(-2))) {
            handleVpnuInternalError();
        }
        
        return vpnRes;
    }

    @Override
    public String getVpnClientPassword() {
        String vpnRes = NativeVpn.getVpnClientPassword();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes.equals(String.valueOf(-2)) && !timedOut) {
            debug("getVpnClientPassword", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.getVpnClientPassword();
        }
        if (vpnRes.equals(String.valueOf(-2))) {
            handleVpnuInternalError();
        }
        
        return vpnRes;
    }

    @Override
    public int getVpnClientMode() {
        int vpnRes = NativeVpn.getVpnClientMode();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("getVpnClientMode", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.getVpnClientMode();
        }
        
        if (vpnRes == -2) {
            handleVpnuInternalError();
        }
        
        return vpnRes;
    }

    public int getVpnClientDTLSMode() {
        int vpnRes = NativeVpn.getVpnClientDTLSMode();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("getVpnClientDTLSMode", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.getVpnClientDTLSMode();
        }
        
        if (vpnRes == -2) {
            handleVpnuInternalError();
        }
        
        return vpnRes;
    }
    
    /**
     * vpnRes starts empty so that the early return below yields an empty cipher.
     */
    public String getVpnClientCipher() {
        final String method = "getVpnClientCipher";
        String vpnRes = "";
        // make sure the VPN client is enabled
        int vpnClientMode = this.getVpnClientMode();
        // Any mode other than 1, including a -2 left over after getVpnClientMode timed out, skips
        // the native cipher query entirely.
        if (vpnClientMode != 1) {
            debug(method, "VPN Client not enabled...setting cipher to none");
            return vpnRes;
        }
        vpnRes = NativeVpn.getVpnClientCipher();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes.equals(String.valueOf(-2)) && !timedOut) {
            debug("getVpnClientCiper", VPNC_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.getVpnClientCipher();
        }
        
        // Unlike the other string getters, a lasting -2 here posts no status message and touches
        // no state; the caller simply gets an empty string.
        if (vpnRes.equals(String.valueOf(-2))) {
            debug(method, "VPNC Not Running so VPN is not connected...setting cipher to none");
            vpnRes = "";
        }
        
        return vpnRes;
    }

    public int getVpnClientTimer(int timer) {
        int vpnRes = NativeVpn.getVpnClientTimer(timer);
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("getVpnClientTimer", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.getVpnClientTimer(timer);
        }

        if (vpnRes == -2) {
            handleVpnuInternalError();
        }

        return vpnRes;
    }

    public int getVpnClientKeepAlive() {
        int vpnRes = NativeVpn.getVpnClientKeepAlive();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("getVpnClientKeepAlive", VPNC_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.getVpnClientKeepAlive();
        }

        // A keep-alive value that stays -2 is reported as 0, with no error handler, so callers
        // never see -2 from this method.
        if (vpnRes == -2) {
            vpnRes = 0;
        }

        return vpnRes;
    }

    public int getVpnClientDPD() {
        int vpnRes = NativeVpn.getVpnClientDPD();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("getVpnClientDPD", VPNC_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.getVpnClientDPD();
        }

        // Same substitution as getVpnClientKeepAlive: a persistent -2 becomes 0 without any status
        // update.
        if (vpnRes == -2) {
            vpnRes = 0;
        }

        return vpnRes;
    }

    public String getVpnClientWorkingUrl() {
        String vpnRes = NativeVpn.getVpnClientWorkingUrl();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes.equals(String.valueOf(-2)) && !timedOut) {
            debug("getVpnClientWorkingUrl", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.getVpnClientWorkingUrl();
        }

        if (vpnRes.equals(String.valueOf(-2))) {
            handleVpnuInternalError();
        }

        return vpnRes;
    }

    public String getVpnClientUrl() {
        String vpnRes = NativeVpn.getVpnClientUrl();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes.equals(String.valueOf(-2)) && !timedOut) {
            debug("getVpnClientUrl", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.getVpnClientUrl();
        }

        if (vpnRes.equals(String.valueOf(-2))) {
            handleVpnuInternalError();
        }

        return vpnRes;
    }

    @Override
    public int getVpnClientState() {
        int vpnRes = NativeVpn.getVpnClientState();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("getVpnClientState", VPNC_FAILED);
            // State polling gets the longer 20 second window, so about twenty retries are made
            // before the fallback applies.
            timedOut = waitForVPNProcess(startTime, VPN_PROCESS_LONG_TIMEOUT);
            vpnRes = NativeVpn.getVpnClientState();
        }

        if (vpnRes == -2) {
            // A persistent -2 is replaced by 9 rather than passed on, and no error handler runs.
            vpnRes = 9;
        }

        return vpnRes;
    }

    @Override
    public NotificationObject getVpnClientNotification() {
        // The native call returns a value that is cast to NotificationObject; the busy signal
        // travels in its return code rather than in the object reference.
        NotificationObject notificationObject = (NotificationObject) NativeVpn.getVpnClientNotification();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        // Each retry replaces the whole object, so the caller receives the fields from the last
        // native call only.
        while (notificationObject.getReturnCode() == -2 && !timedOut) {
            debug("getVpnClientNotification", VPNC_FAILED);
            timedOut = waitForVPNProcess(startTime);
            notificationObject = (NotificationObject) NativeVpn.getVpnClientNotification();
        }

        if (notificationObject.getReturnCode() == -2) {
            handleVpncInternalError();
        }
        
        return notificationObject;
    }
    
    @Override
    public StatisticsObject getVpnClientStatistics() {
        StatisticsObject statisticsObject = (StatisticsObject) NativeVpn.getVpnClientStatistics();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (statisticsObject.getReturnCode() == -2 && !timedOut) {
            debug("getVpnClientStatistics", VPNC_FAILED);
            timedOut = waitForVPNProcess(startTime);
            statisticsObject = (StatisticsObject) NativeVpn.getVpnClientStatistics();
        }

        if (statisticsObject.getReturnCode() == -2) {
            handleVpncInternalError();
        }
        
        return statisticsObject;
    }

    public VpnNetInfoObject getVpnClientNetInfo() {
        VpnNetInfoObject netInfoObject = (VpnNetInfoObject) NativeVpn.getVpnClientNetInfo();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (netInfoObject.getReturnCode() == -2 && !timedOut) {
            debug("getVpnClientNetInfo", VPNC_FAILED);
            timedOut = waitForVPNProcess(startTime);
            netInfoObject = (VpnNetInfoObject) NativeVpn.getVpnClientNetInfo();
        }

        if (netInfoObject.getReturnCode() == -2) {
            handleVpncInternalError();
        }

        return netInfoObject;
    }

    @Override
    public int controlVpnClientTunnel(int command) {
        final String methodName = "controlVpnClientTunnel";
        debug(methodName, "start:" + command);
        int vpnRes = NativeVpn.controlVpnClientTunnel(command);
        debug(methodName, "result:" + vpnRes);

        // -8 is checked before the retry loop, so a pending command is returned as is and never
        // sent a second time.
        if (vpnRes == -8) {
            TraceDefaults.warn(CLASS_NAME, methodName,
                    "cmd(start:" + command + ") has been sent to vpnc, but the operation is pending and wait-timeout, do not retry");
        } else {
            // Only non -8 results enter the usual retry path; a -8 produced by a later retry
            // inside the loop ends the loop and is returned without the warning.
            long startTime = System.nanoTime();
            boolean timedOut = false;
            while (vpnRes == -2 && !timedOut) {
                debug(methodName, VPNC_FAILED);
                timedOut = waitForVPNProcess(startTime);
                vpnRes = NativeVpn.controlVpnClientTunnel(command);
            }

            // Logged whether or not any retry happened, so every non -8 call leaves a before and
            // after pair in the trace.
            debug(methodName, "[after retry] start: " + command + ", result: " + vpnRes);
            if (vpnRes == -2) {
                handleVpncInternalError();
            }
        }

        return vpnRes;
    }
              
    @Override
    public int setVpnClientUserId(String userId) {
        int vpnRes = NativeVpn.setVpnClientUserId(userId);
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("setVpnClientUserId", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.setVpnClientUserId(userId);
        }

        if (vpnRes == -2) {
            handleVpnuInternalError();
        }

        return vpnRes;
    }

    @Override
    public int setVpnClientPassword(String password) {
        final String methodName = "setVpnClientPassword";
        int vpnRes = NativeVpn.setVpnClientPassword(password);
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug(methodName, VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.setVpnClientPassword(password);
        }

        // The else-if means a timed-out -2 never falls through to the -1 handling.
        if (vpnRes == -2) {
            handleVpnuInternalError();
        } else if (vpnRes == -1) {
            debug(methodName, "Failed: VPN password too long.");
            // A rejected password is replaced by an empty one through a full recursive call, with
            // its own retry window. The result of that call becomes this method's return value.
            vpnRes = setVpnClientPassword("");
        }

        return vpnRes;
    }

    @Override
    public int setVpnClientMode(int mode) {
        int vpnRes = NativeVpn.setVpnClientMode(mode);
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("setVpnClientMode", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.setVpnClientMode(mode);
        }

        if (vpnRes == -2) {
            handleVpnuInternalError();
        }

        return vpnRes;
    }

    @Override
    public int setVpnClientDTLSMode(int mode) {
        int vpnRes = NativeVpn.setVpnClientDTLSMode(mode);
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("setVpnClientMode", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.setVpnClientDTLSMode(mode);
        }

        if (vpnRes == -2) {
            handleVpnuInternalError();
        }

        return vpnRes;
    }

    @Override
    public int setVpnClientUrl(String url) {
        final String methodName = "setVpnClientUrl";
        int vpnRes = NativeVpn.setVpnClientUrl(url);
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug(methodName, VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.setVpnClientUrl(url);
        }

        if (vpnRes == -2) {
            handleVpnuInternalError();
        }

        // A -1 here replaces the URL with an empty one and sets the shared Vpn.urlTooLong flag for
        // other code to inspect.
        if (vpnRes == -1) {
            debug(methodName, "Failed: VPN URL Too Long. Setting to blank URL.");
            Vpn.urlTooLong = true;
            // This retry with an empty URL calls NativeVpn directly, so it gets no -2 retry loop
            // and no error handler; its raw result is returned.
            vpnRes = NativeVpn.setVpnClientUrl("");
        }
        
        return vpnRes;
    }

    @Override
    public int setVpnClientMTU(int mtu) {
        final String methodName = "setVpnClientMTU";
        int vpnRes = NativeVpn.setVpnClientMTU(mtu);
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug(methodName, VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.setVpnClientMTU(mtu);
        }

        if (vpnRes == -2) {
            handleVpnuInternalError();
        }

        if (vpnRes == -1) {
            debug(methodName, "Failed: VPN MTU not valid. Setting to default.");
            // An invalid MTU is replaced by 1290 through a recursive call, which runs its own
            // retry window and returns that call's result.
            vpnRes = setVpnClientMTU(1290);
        }

        return vpnRes;
    }

    @Override
    public int setVpnClientTimer(int timer, int value) {
        final String methodName = "setVpnClientTimer";
        int vpnRes = NativeVpn.setVpnClientTimer(timer, value);
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug(methodName, VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.setVpnClientTimer(timer, value);
        }

        if (vpnRes == -2) {
            handleVpnuInternalError();
        }

        if (vpnRes == -1) {
            debug(methodName, "Failed: VPN fail to connect time is not valid.  Setting to default.");
            // The same timer index is retried with the value 30 through a recursive call; the
            // original value is dropped.
            vpnRes = setVpnClientTimer(timer, 30);
        }

        return vpnRes;
    }

    @Override
    public int setVpnClientHostIDCheckEnabled(int flag) {
        int vpnRes = NativeVpn.setVpnClientHostIDCheckEnabled(flag);
        long startTime = System.nanoTime();
        
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("setVpnClientHostIDCheckEnabled", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.setVpnClientHostIDCheckEnabled(flag);
        }
        
        if (vpnRes == -2) {
            handleVpnuInternalError();
        }
        
        return vpnRes;
    }

    @Override
    public int setVpnClientCertHash(String certHash, int certType) {
        // Passed straight to NativeVpn: no -2 retry, no error handler, and the raw native result
        // is returned.
        return NativeVpn.setVpnClientCertHash(certHash, certType);
    }
    
    @Override
    public int vpnClientAutoDetect(String url) {
        int vpnRes = NativeVpn.vpnClientAutoDetect(url);
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("vpnClientAutoDetect", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.vpnClientAutoDetect(url);
        }

        if (vpnRes == -2) {
            handleVpnuInternalError();
        }

        return vpnRes;
    }

    @Override
    public int vpnClientResetStatistics() {
        // This reset is grouped with the VPNC calls, so a lasting -2 runs the VPNC handler and its
        // state changes.
        int vpnRes = NativeVpn.vpnClientResetStatistics();
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("vpnClientResetStatistics", VPNC_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.vpnClientResetStatistics();
        }

        if (vpnRes == -2) {
            handleVpncInternalError();
        }

        return vpnRes;
    }
    
    @Override
    public int setVpnClientPhoneCertFilePath(String path) {
        int vpnRes = NativeVpn.setVpnClientPhoneCertFilePath(path);
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("setVpnClientPhoneCertFilePath", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.setVpnClientPhoneCertFilePath(path);
        }

        if (vpnRes == -2) {
            handleVpnuInternalError();
        }

        return vpnRes;
    }
    
    @Override
    public int setVpnClientPhoneKeyFilePath(String path) {
        int vpnRes = NativeVpn.setVpnClientPhoneKeyFilePath(path);
        long startTime = System.nanoTime();
        boolean timedOut = false;
        while (vpnRes == -2 && !timedOut) {
            debug("setVpnClientPhoneKeyFilePath", VPNU_FAILED);
            timedOut = waitForVPNProcess(startTime);
            vpnRes = NativeVpn.setVpnClientPhoneKeyFilePath(path);
        }

        if (vpnRes == -2) {
            handleVpnuInternalError();
        }

        return vpnRes;
    }

    /**
     * Only writes a status message; the VPN state is left untouched. The caller still returns the
     * -2 value itself.
     */
    private void handleVpnuInternalError() {
        debug("handleVpnuInternalError", "Attempts timed out...VPNU process not running.");
        final StatusProperty statusProperty = (StatusProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.status.messages");
        // The text comes from the localisation table by phrase number and is persisted into the
        // status messages property.
        statusProperty.persistValue(PhraseTags.getPhraseText(1176));
    }

    /**
     * Runs after a VPNC call has kept returning -2 for its whole window. It posts a status
     * message, may report a failed connection, and always moves the VPN state handling to idle.
     */
    private void handleVpncInternalError() {
        debug("handleVpncInternalError", "Attempts timed out...VPNC process not running.");
        final StatusProperty statusProperty = (StatusProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.status.messages");
        statusProperty.persistValue(PhraseTags.getPhraseText(1167));

        final VpnStateProperty property = (VpnStateProperty) SystemManager.getPropertyManager().getProperty(
                        "device.vpn.state");
        // The failed-connection notice is sent only when the stored VPN state value is exactly 4;
        // for any other value, only the status message and idle handling happen.
        if (property.getValue() == 4) {
            VpnNotificationHandler.handleFailedConnection(4);
        }
        
        // Runs for every VPNC timeout, whatever the state was, so callers should expect the VPN
        // state machine to move to idle as a side effect.
        VpnStateHandler.handleVPN_IDLE_STATE();
    }

    private void debug(final String methodName, final String message) {
        TraceDefaults.debug(CLASS_NAME, methodName, message);
    }

    /**
     * Uses the 5 second default; only getVpnClientState asks for the longer window.
     */
    private boolean waitForVPNProcess(long startTime) {
        return waitForVPNProcess(startTime, VPN_PROCESS_DEFAULT_TIMEOUT);   
    }
    
    /**
     * Always sleeps first and then checks the time, so a caller's loop makes one more native call
     * after the call that returns true.
     */
    private boolean waitForVPNProcess(long startTime, int timeout) {
        boolean timedOut = false;
        try {
            // Wait 1 sec before trying again.
            Thread.sleep(1000);
        } catch (Exception e) {
            // An interrupted sleep is logged and otherwise ignored. Thread.sleep clears the
            // interrupt flag when it throws, so the loop carries on with a shorter wait.
            debug("waitForVPNProcess", e.toString());
        }
        
        // Time out after the given number of seconds.
        final long nowTime = System.nanoTime();
        // Elapsed time is measured from the startTime taken right after the caller's first native
        // call. Example: with timeout 5, an elapsed time of 6000000000 ns exceeds 5000000000 ns
        // and reports a timeout.
        if ((nowTime - startTime) > (timeout * NANO_IN_SECOND)) {
            timedOut = true;
        }

        return timedOut;
    }
}

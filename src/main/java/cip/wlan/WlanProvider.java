/*
 * Static WLAN helpers that work through two paths: named entries in the shared property store, and
 * native calls on jniNativeWlan. connect copies an SSID's settings into the ssid, security mode
 * and 802.11 mode properties, then signals a profile update. The scan hooks bracket a scan by
 * committing the scancontext flag. The remote profile status fetched from native code decides
 * which settings the enable methods allow the user to change. Cached WlanProfile and
 * RemoteWlanProfile instances are reused across calls and refilled on each read.
 */
package cip.wlan;

import cip.cfg.DeviceNetworkCapabilities;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.WlanBandConfigProperty;
import cip.setg.WlanSecConfigProperty;

/** 
 * Static helpers for WLAN connection, scan and profile handling,
 * including the remote WLAN profile.  Authentication goes through the ssidInterface.
 */
public class WlanProvider {

    /**
     * The interface used for authentication.
     */
    private static SsidInterface ssidInterface;
    
    /**
     * The current active WLAN profile.
     */
    private static WlanProfile wlanProfile;
    
    /** 
     * The current active remote WLAN profile. 
     */
    private static RemoteWlanProfile remoteWlanProfile;

    /** 
	 * The reference to property: device.settings.wlan.connectionfail
     */
    protected static IntegerProperty wlanConnFailProperty;    
        
    /**
	 * The reference to property: device.settings.wlan.chipfailure
     */
    protected static BooleanProperty wlanChipFailureProperty;    
    
    /**
	 * Set the SSID interface to what is passed.
     */
    public static void setSsidInterface(SsidInterface _ssidInterface) {
        ssidInterface = _ssidInterface;
    }

    /**
     * Connect using the connection provided by the WlanAuth.
     * @param  auth the WlanAuth object that provides the connection facilities.
     */
    public static void connect(WlanAuth auth) {  
        // The SSID info may be null. In that case each property below is still committed, just
        // without a new value.
        WlanSsidInfo ssid = auth.getSsidInfo();

        StringProperty ssidProperty = (StringProperty) Property.getProperty("device.settings.wlan.ssid");
        if(ssid != null) {
            ssidProperty.setValue(ssid.getSSID());
        }
        // The commit happens whether or not a value was set above.
        ssidProperty.commit();
        
        WlanSecConfigProperty securityModeProperty = (WlanSecConfigProperty) Property.getProperty("device.settings.wlan.securitymode");
        // Only a non-EAP security mode is copied from the scanned SSID. For an EAP SSID the
        // property keeps its current mode and is committed unchanged.
        if(ssid != null && !ssid.isEAPSecurityMode()) {
            securityModeProperty.setValue(ssid.getSecurityMode());
        }
        securityModeProperty.commit();
        
        WlanBandConfigProperty bandProperty = (WlanBandConfigProperty) Property.getProperty("device.settings.wlan.80211mode");    
        if(ssid != null) {
            bandProperty.setValue(ssid.getBand());
        }
        bandProperty.commit();
        
        // Runs only after all three settings are committed, so the update signal follows them.
        updateWlanProfile();
    }	
	
	/**
	 * Clears the previous failure code and the connection state first. It then commits
	 * profileupdate as false and then as true, so every call passes through both values and ends
	 * at true, even when the flag was already true.
	 */
	public static void updateWlanProfile() {
        resetConnFailProperty();   //clear old wifi connection failure code
        resetConnStateProperty();
        
        BooleanProperty updateProp = (BooleanProperty) Property.getProperty("device.settings.wlan.profileupdate");
        updateProp.setValue(false);
        updateProp.commit();
        updateProp.setValue(true);
        updateProp.commit();
	}

    /**
     * Does nothing when the scancontext property is not defined.
     */
    public static void doBeforeScan() {
        if(!Property.propertyExists("device.settings.wlan.scancontext")) {
            return;
        }
        
        BooleanProperty scanContext = (BooleanProperty) Property.getProperty("device.settings.wlan.scancontext");
        // Whatever the old value, the flag holds true by the time it is committed below.
        if(scanContext.getValue()) {
            scanContext.setValue(false);
        }
     
        scanContext.setValue(true);
        scanContext.commit();
    }

    /**
     * The mirror of doBeforeScan: the flag ends as false when committed, and nothing happens if
     * the property is absent.
     */
    public static void doAfterScan() {
        if(!Property.propertyExists("device.settings.wlan.scancontext")) {
            return;
        }
        
        BooleanProperty scanContext = (BooleanProperty) Property.getProperty("device.settings.wlan.scancontext");
        if(!scanContext.getValue()) {
            scanContext.setValue(true);
        }
        scanContext.setValue(false); 
        scanContext.commit(); 
    }

    /**
     * @return -2 if no ssidInterface is set, otherwise its result
     */
    public static int authenticate(String _password) {
        return (ssidInterface == null) ? -2 : ssidInterface.authenticate(_password);
    }
    
    /**
     * Refills a single cached instance through the native call, so every successful caller gets
     * the same object, which the next call overwrites. A non-zero native status drops the cache
     * and returns null, and the next call then allocates a fresh profile.
     */
    public static WlanProfile getWlanProfile() {
        if(wlanProfile == null) {
            wlanProfile = new WlanProfile();
        }

        if(0 != jniNativeWlan.wlanGetLocalProfile(0, wlanProfile)) {
            wlanProfile = null;
        }
        
        return wlanProfile;
    }
    
    /**
     * Returns null without a native call when remote profiles are unsupported. On a native error
     * the code is logged and null is returned, but the cached instance is kept for reuse.
     */
    public static RemoteWlanProfile getRemoteWlanProfile() {    
        if (!WlanProvider.supportsRemoteWlanProfile()) {
            return null;
        }    
        
        if (remoteWlanProfile == null) {
            remoteWlanProfile = new RemoteWlanProfile();
        }        
        
        int ret = jniNativeWlan.wlanGetRemoteProfile(0, remoteWlanProfile); 

        if (ret != 0) {
            TraceDefaults.notice("WlanProvider", "getRemoteWlanProfile", "failed to get Remote Wlan Profile, error:" + ret);
        }
        
        return (ret == 0) ? remoteWlanProfile : null;
    }
    
    /**
     * Remote profile status 1 is disallowed, 2 is restricted.
     */
    public static boolean hasDisallowedOrRestrictedRemoteProfile() {
        // Each call reads the remote profile again from native code; a failed or unsupported read
        // counts as neither status.
        RemoteWlanProfile remoteWlanProfile = getRemoteWlanProfile();
        if (remoteWlanProfile == null) {
            return false;
        }
        
        if ((remoteWlanProfile.getStatus() == 1) || 
            (remoteWlanProfile.getStatus() == 2)) {
            return true;
        }
        
        return false;
    }

    public static boolean hasDisallowedRemoteProfile() {
        RemoteWlanProfile remoteWlanProfile = getRemoteWlanProfile();
        if (remoteWlanProfile == null) {
            return false;
        }
        
        // && binds tighter than ||, so this is true for status 1, or for status 2 when the remote
        // method is not in the user id and password EAP group. For example, a restricted
        // PEAP-MSCHAPV2 profile gives false.
        if(remoteWlanProfile.getStatus() == 1 || 
           remoteWlanProfile.getStatus() == 2 && !remoteWlanProfile.isEAPUidAndPwd()) {
            return true;
        }
        
        return false;
    }

    public static boolean hasRestrictedRemoteProfile() {
        RemoteWlanProfile remoteWlanProfile = getRemoteWlanProfile();
        if (remoteWlanProfile == null) {
            return false;
        }
        
        if(remoteWlanProfile.getStatus() == 2) {
            return true;
        }
        
        return false;
    }

    public static boolean supportsWifiEnhancement() {    
        return DeviceNetworkCapabilities.supportsWlan();
    }

    /**
     * Relies on the same WLAN capability check as supportsWifiEnhancement, so the two always
     * agree.
     */
    public static boolean supportsRemoteWlanProfile() {
        return DeviceNetworkCapabilities.supportsWlan();
    }

    /**
     * Asks native code to clear the remote profile; a failure is only logged.
     */
    public static void resetNetwork() {
        if (!WlanProvider.supportsRemoteWlanProfile()) {
            return;
        }
         
        int ret = jniNativeWlan.wlanClearRemoteProfile();
        if (ret != 0) {
            TraceDefaults.notice("WlanProvider", "resetNetwork", "failed to clear Remote Wlan Profile, error:" + ret);
        }
    }

    /**
     * Returns true when remote profiles are unsupported. Otherwise it returns false for status 1
     * or 2; enable80211ModeChange and enableSecurityModeChange follow the same rule.
     */
    public static boolean enableSSIDChange() {
        if (!supportsRemoteWlanProfile()) {
            return true;
        }
        
        if (hasDisallowedOrRestrictedRemoteProfile()) {
            return false;
        }
        
        return true;
    }
    
    public static boolean enable80211ModeChange() {
        if (!supportsRemoteWlanProfile()) {
            return true;
        }
            
        if (hasDisallowedOrRestrictedRemoteProfile()) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Uses the narrower disallowed check, so with status 2 and a user id and password EAP method
     * the item stays enabled even though enableSecurityModeChange returns false.
     */
    public static boolean enableSecurityModeItem() {
        if (!supportsRemoteWlanProfile()) {
            return true;
        }

        if (hasDisallowedRemoteProfile()) {
            return false;
        }
        
        return true;
    }

    public static boolean enableSecurityModeChange() {
    if (!supportsRemoteWlanProfile()) {
            return true;
        }
        
        if (hasDisallowedOrRestrictedRemoteProfile()) {
            return false;
        }
        
        return true;
    }    
    
    /**
     * Same rule as enableSecurityModeItem, so credentials stay editable for a restricted user id
     * and password EAP profile.
     */
    public static boolean enableWifiUidPwdChange() {
        if (!supportsRemoteWlanProfile()) {
            return true;
        }

        if (hasDisallowedRemoteProfile()) {
            return false;
        }
        
        return true;
    }       
    
    /**
     * -1 marks "no failure code". The property reference is also kept in the static field.
     */
    public static void resetConnFailProperty() { 
        if(Property.propertyExists("device.settings.wlan.connectionfail")) {
            wlanConnFailProperty = (IntegerProperty) Property.getProperty("device.settings.wlan.connectionfail");
            if (wlanConnFailProperty != null) {
                wlanConnFailProperty.setValue(new Integer(-1)); 
            }
        }
    }

    /**
     * State 0 is written only when the property exists; otherwise nothing is done.
     */
    public static void resetConnStateProperty() { 
        if(Property.propertyExists("device.settings.wlan.state")) {
            IntegerProperty wlanConnStateProperty = (IntegerProperty) Property.getProperty("device.settings.wlan.state");
            wlanConnStateProperty.setValue(new Integer(0)); 
        }
    }
    
    /**
     * Returns "" when the ssid property is not defined.
     */
    public static String getConnectedSSID() {    
        String strConnectedSsid = "";
        if(Property.propertyExists("device.settings.wlan.ssid")) {
            StringProperty ssidProperty = (StringProperty) Property.getProperty("device.settings.wlan.ssid");
            strConnectedSsid = ssidProperty.getValue();
        }
        return strConnectedSsid;
    }

    /**
	 * Clears the WLAN chip failure flag.
     */
    public static void resetWlanChipFailureProperty() {
        if(Property.propertyExists("device.settings.wlan.chipfailure")) {
            wlanChipFailureProperty = (BooleanProperty) Property.getProperty("device.settings.wlan.chipfailure");
            if (wlanChipFailureProperty != null) {
                wlanChipFailureProperty.setValue(false);
            } 
        } 
    }

    /**
     * Turns WLAN off and on again in a background thread, then clears the chip failure flag.
     */
    public static void restartWlanSubsystem() {
        // Returns at once; the off, wait and on sequence runs on a new thread, so the caller is
        // not held up for the 5 second pause.
        TraceDefaults.notice("WlanProvider", "restartWlanSubsystem", "Wlan chip failure detected! restart wlan subsystem right now!");
        new Thread()
        {
            public void run()
            {
                // Without an onoff property nothing happens, and the chip failure flag is not
                // cleared either.
                if(Property.propertyExists("device.settings.wlan.onoff"))
                {                   
                    BooleanProperty wlanOnOffProperty = (BooleanProperty) Property.getProperty("device.settings.wlan.onoff"); 
                    TraceDefaults.notice("WlanProvider", "restartWlanSubsystem", "turn off wifi");
                    wlanOnOffProperty.setValue(false);
                    wlanOnOffProperty.commit();

                    // An interrupted sleep is only logged; WLAN is still turned back on and the
                    // flag is still cleared.
                    try {
                        Thread.currentThread();
                        Thread.sleep(5*1000);
                    } catch (InterruptedException ie) {
                        TraceDefaults.printStackTrace(ie);
                    }

                    TraceDefaults.notice("WlanProvider", "restartWlanSubsystem", "turn on wifi");
                    wlanOnOffProperty.setValue(true);
                    wlanOnOffProperty.commit();
                    
                    resetWlanChipFailureProperty();
                }
            }
        }.start();
    }
}

/*
 * Declares static native commands for the whole device: configuration, DND, privacy, video, XSI,
 * network, emergency and IPM features. Devices are named by int ids, and device info by long
 * handles. CCAPIDevicegetDeviceInfo turns an int device reference into a long device-info handle
 * for the NativeCCAPIDeviceInfoJni getters. The release and retain methods take that same long
 * type. Nearly every method returns void, so these commands report no outcome to Java.
 */
package cip.sipcc;

public class NativeCCAPIDeviceJni
{
    // Device info
    public static native int CCAPIDevicegetDeviceID();
    public static native long CCAPIDevicegetDeviceInfo(int objref);

    // General methods
    public static native int CCAPIDeviceconfigUpdate(int objref, String fileName);
    public static native void CCAPIDevicesetAvailableLines(int objref, int lines);
    /**
     * Both take a long, the type getDeviceInfo returns.
     */
    public static native void CCAPIDevicereleaseDeviceInfo(long object_ref);
    public static native void CCAPIDeviceretainDeviceInfo(long object_ref);

    // Call information
    public static native int CCAPIDeviceCreateCall(int callId);

    public static native void CCAPIDevicetoggleDND(int deviceId);
    public static native void CCAPIDevicetoggleHuntgroupLoginState(int deviceId);
    public static native void CCAPIDevicetogglePrivacy(int deviceId);
    public static native void CCAPIDeviceinvokeMobility(int deviceId);
    public static native void CCAPIDeviceinvokeCallback(int deviceId);
    public static native void CCAPIDeviceinvokeQRT(int deviceId);
    public static native void CCAPIUserEnableHFU(int deviceId, boolean isEarlyOffer);
    public static native void CCAPIDeviceRingerUpdate(int deviceId, boolean is_preempt);
    public static native void CCAPIDeviceEndHFUCall(int callid);
    public static native void CCAPIDevicesendGenericSoftkeyEvent(int line_id, String softkeyEvent);
    public static native void CCAPIDeviceenableVideo(int callHandle, boolean isDND);
    /**
     * Takes a long device-info handle, unlike the other setters here, which take an int id.
     */
    public static native void CCAPIDevicesetPreferredVideoSource(long DeviceInfo, int sourcePref);
    public static native void CCAPIDeviceenableCamera(int camera, boolean isOn);
    /**
     * Five int parameters come before the event String. All of them are ints, so the compiler
     * cannot catch a wrong order, and callers must keep this order exactly.
     */
    public static native void CCAPIDevicesendXSIEvent(int eventRefId, int subscriptionId, int lineId, int callHandle, int ownerValidation, String strEvent);
    /**
     * Nine int parameters come before the reason String. A mix-up among them compiles cleanly, so
     * keep the positions as declared.
     */
    public static native void CCAPIDevicesendXSIResponse(int callHandle, int xsiAction, int policy, int subscriptionId, int errorCode, int callRef, int appId, int responseId, int lineId, String reason);
    public static native void CCAPIDevicereleaseXsiInfo(int obj);
    public static native void CCAPIDevicesendAlarm(String alarmInfo);
    public static native String CCAPIDeviceGetSocketErrString(int err_number);
    public static native String CCAPIDeviceGetCrashFileName();
    /**
     * Addresses, domain and gateway are passed as Strings. DNSttl, DHCP and VLAN are passed as
     * ints, in the order shown.
     */
    public static native void CCAPIDeviceIPupdate(String IP, String subnet, String DNS, int DNSttl, String Domain, String gateway, int DHCP, int VLAN);
    public static native void CCAPIDevicesetVideoAutoTxPreference(int deviceId, boolean video);
    public static native void CCAPIDevicesetDigestCredentials(int callHandle, String methodName, String digest);
    public static native void CCAPIDevicesetDefaultVideoCapability(int deviceId, int videoCaps);

    public static native void CCAPIDeviceconfigSetEMCCMode(int lineHandle, boolean toggle);
    public static native void CCAPIDeviceconfigSetEMCServer(int lineHandle, String e911Server, int location_id);

    // IPM feature
    public static native void CCAPIDeviceinvokeIPMAFeature(int deviceId, int feature);
    /**
     * Returns the digits after the native dial rules are applied, as a String. The input is not
     * changed in place.
     */
    public static native String CCAPIDeviceapplyAppDialRules(String digits);
    public static native void CCAPIDevicesendLocation(String location);

    // Emergency enable/disable
    public static native void CCAPIDevicetoggleEmergency(boolean toggle);
    public static native void CCAPIDevicesetCUVAConnectState(int state);
    public static native void CCAPIDevicesetEmergencyNumber(String emerUri);
    public static native void CCAPIDevicesetEmergencyUris(String uriString);
}

/*
 * Declares static native getters for device-wide state, read through a long device-info handle,
 * together with XSI and call-server fields read through long handles. Some getters return arrays
 * of handles: int[] for calls and lines, which have the int type the call and line methods take,
 * and long[] for features and call servers, which have the long type the feature-info and
 * call-server getters take. The class holds no Java state.
 */
package cip.sipcc;

public class NativeCCAPIDeviceInfoJni 
{
    // DeviceInfo values
    public static native int CCAPIDeviceInfogetDeviceHandle();
    public static native String CCAPIDeviceInfogetDeviceName(long objref);
    public static native boolean CCAPIDeviceInfogetPrivacyState(long objref);
    public static native boolean CCAPIDeviceInfogetDNDState(long objref);
    public static native int CCAPIDeviceInfogetDNDType(long objref);
    public static native int CCAPIDeviceInfogetAgentStatus(long objref);
    public static native String CCAPIDeviceInfogetServiceClass(long objref);
    public static native String CCAPIDeviceInfogetHSIntegrationServicesStatus(long objref);
    public static native boolean CCAPIDeviceInfogetHlogState(long objref);
    public static native boolean CCAPIDeviceInfoisPhoneIdle(long objref);
    public static native int CCAPIDeviceInfogetServiceState(long objref);
    public static native int CCAPIDeviceInfogetServiceCause(long objref);
    public static native int CCAPIDeviceInfogetCUCMMode(long objref);
    /**
     * Calls and lines come back as int[], the type the call and line methods take as handles.
     * Either array may be empty.
     */
    public static native int[] CCAPIDeviceInfogetCalls(long objref);
    public static native String CCAPIDeviceInfogetSisName(long objref);
    /**
     * The version is returned as an int[] rather than a String. The number and meaning of its
     * parts are set by the native side.
     */
    public static native int[] CCAPIDeviceInfogetSisVersion(long objref);
    public static native int[] CCAPIDeviceInfogetLines(long objref);
    /**
     * Features come back as long[]. Each element has the type taken by the
     * NativeCCAPIFeatureInfoJni getters.
     */
    public static native long[] CCAPIDeviceInfogetFeatures(long objref);
    /**
     * The XSI getters share this class and take a long objref too, though their names carry a
     * different prefix. The data length is reported apart from the String itself.
     */
    public static native int CCAPIXsiInfogetXSIxmlDataLen(long objref);
    public static native String CCAPIXsiInfogetXSIxmlData(long objref);
    public static native String CCAPIXsiInfogetXSIfeatureData(long objref);
    public static native String CCAPIXsiInfogetXSIuri(long objref);
    public static native int CCAPIXsiInfogetXSItransID(long objref);
    public static native int CCAPIXsiInfogetXSIroutID(long objref);
    public static native int CCAPIXsiInfogetXSIdisplayPriority(long objref);
    public static native int CCAPIXsiInfogetXSIconfID(long objref);
    public static native int CCAPIXsiInfogetXSIcallHandle(long objref);
    public static native int CCAPIXsiInfogetXSIappInstance(long objref);
    public static native int CCAPIXsiInfogetXSIappID(long objref);

    public static native int CCAPIDeviceInfogetNotifyPromptTimeout(long objref);
    public static native int CCAPIDeviceInfogetNotifyPromptPriority(long objref);
    public static native int CCAPIDeviceInfogetNotifyPromptProgress(long objref);
    public static native String CCAPIDeviceInfogetNotifyPrompt(long objref);

    // CallServer information
    public static native long[] CCAPIDeviceInfogetCallServers(long objref);
    public static native String CCAPIDeviceInfogetCallServerName(long objref);
    public static native int CCAPIDeviceInfogetCallServerMode(long objref);
    public static native int CCAPIDeviceInfogetCallServerStatus(long objref);

    // Call Log information
    public static native boolean CCAPIDeviceInfoisMissedCallLoggingEnabled(long objref);
    public static native boolean CCAPIDeviceInfoisReceivedCallLoggingEnabled(long objref);
    public static native boolean CCAPIDeviceInfoisPlacedCallLoggingEnabled(long objref);

    // Misc phone information
    public static native long CCAPIDeviceInfogetRegTime(long objref);
    public static native String CCAPIDeviceInfogetSignalingIPAddress(long objref);
    public static native boolean CCAPIDeviceInfoisCameraEnabled(long objref);
    public static native boolean CCAPIDeviceInfoisVideoCapEnabled(long objref);

    // Misc IPM Information
    public static native boolean CCAPIDeviceInfogetMWILampState(long objref);
    public static native String CCAPIDeviceInfogetIdlePrompt(long objref);
    public static native boolean CCAPIDeviceInfogetJoinPending(long objref);

    /**
     * Returns int rather than boolean, unlike the other enabled queries in this class.
     */
    public static native int CCAPIDeviceInfogetCMEB2BConfEnabled(long objref);
}

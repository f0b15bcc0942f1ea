/*
 * JNI bridge whose static block loads the native library on first class use. It prints any load
 * failure instead of throwing, so the class still initialises, but its native calls would then
 * fail. DBusService calls the init and deinit natives.
 */
package cip.dbus;

public final class NativeJavaDbusService {
    static {
        try {
            System.loadLibrary("NativeJavaDbusService");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static native void initNativeJavaDbusService();

    public static native void deinitNativeJavaDbusService();

    public static native void Rebooting(String message);

    public static native void SipCallSuccessful(int phoneId, int lineId, String localSipUri, String remoteSipUri, String incomingNumber, boolean outgoingFlag, String sipCallId, String dts, int disposition);

    public static native void SipCallDisconnect(int phoneId, int lineId, String localSipUri, String remoteSipUri, String incomingNumber, boolean outgoingFlag, String sipCallId, String dts, int errorCode, int dispositionCode);

    public static native void DialCommandCallID(int callID);
}

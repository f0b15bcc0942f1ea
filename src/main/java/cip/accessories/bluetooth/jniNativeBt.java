/*
 * Declares the Java side of a native Bluetooth library: every method is a static native entry
 * point, grouped into hands-free gateway notifications and replies (btHfg*), hands-free unit call
 * controls (btHfu*), and device discovery, pairing, link, phonebook, HID and BLE controls. The
 * library is loaded once, when the class is initialised, so the first use of any method triggers
 * the load. Most calls return an int from native code; the btHfu* calls and btConfirmReqReply
 * return nothing, and btGetEvent returns an Object. The class keeps no Java state of its own.
 */
package cip.accessories.bluetooth;

public final class jniNativeBt
{
    static {
        // A failed load is only printed, so class initialisation still succeeds; each native
        // method then throws UnsatisfiedLinkError when it is first called.
        try {
            // System.loadLibrary maps the bare name to the platform file name (libbtNative.so on
            // Linux) and searches java.library.path for it.
            System.loadLibrary("btNative");
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    public static native int btHfgNotifyService(boolean hasService);
    public static native int btHfgNotifyRoam(boolean isRoam);
    public static native int btHfgNotifySignal(int strength);
    public static native int btHfgNotifyBattery(int levels);
    public static native int btHfgNotifyIncoming(BtHfgNumber rNumber, 
        BtHfgCallIndex rCallIndex);
    public static native int btHfgNotifyDialing(BtHfgNumber rNumber, 
        BtHfgCallIndex rCallIndex);
    public static native int btHfgNotifyAlerting(int CallIndex);
    public static native int btHfgNotifyActive(int CallIndex);
    public static native int btHfgNotifyHangup(int clearCallId);
    public static native int btHfgNotifyHold(int holdCallId);
    /**
     * The two-id variants take the call being cleared or held first and the call made active
     * second.
     */
    public static native int btHfgNotifyReleaseAndAccept(int clearCallId, int activeCallId);
    public static native int btHfgNotifyHoldAndAccept(int holdCallId, int activeCallId);
    public static native int btHfgNotifyJoin(int combinedCallIndex);
    public static native int btHfgGetCallInfo(int callId, BtHfgCallInfo rCall);
    public static native int btHfgGetInfo(BtHfgInfo rInfo);
    public static native int btHfgResetAllCalls();
    public static native int btHfgSendCallerId(int callId, BtHfgNumber rNumber);
    public static native int btHfgSendSubscriberNumber(BtHfgSubscriberNumber rNumber);
    public static native int btHfgSendError(int result);
    public static native int btHfgSendOk();
    public static native int btHfgSetInbandRingtone(boolean enable);

    public static native void btHfuAnswerCall(int deviceId, int index);
    public static native void btHfuEndCall(int deviceId, int index);
    public static native void btHfuDialNumber(int deviceId, String pNumber);
    public static native void btHfuRedial(int deviceId);
    public static native void btHfuSwapCalls(int deviceId);
    public static native void btHfuReleaseAllCalls(int deviceId);
    public static native void btHfuReleaseAndAcceptCall(int deviceId);
    public static native void btHfuHoldAndAcceptCall(int deviceId);
    public static native void btHfuSendDtmf(int deviceId, char tone);
    public static native void btHfuGetSubscriberNumber(int deviceId);
    public static native void btHfuSendVolume(int deviceId, int sourceID);
    public static native void btHfuRetrieveInfo(int deviceId);


    public static native int btDiscoverDevices(int duration,boolean startOrStop);
    public static native int btCancelDiscovery();
    public static native int btSaveDeviceDatabase();
    public static native int btPair(int deviceId);
    public static native int btUnPair(int deviceId);
    /**
     * The PIN goes across as raw bytes with a separate length, so the caller states how many bytes
     * of the array count.
     */
    public static native int btPinCodeReqReply(int deviceId, byte[] pCode, int length);
    public static native void btConfirmReqReply(int deviceId, int accept);
    public static native int btCreateServiceLink(int deviceId, int service);
    public static native int btDisconnectServiceLink(int linkId);
    public static native int btCreateAudioLink(int linkId);
    public static native int btDisconnectAudioLink(int linkId);
    public static native int btClientInit(String name);
    public static native int btClientTerminate();
    /**
     * The declared return type is a plain Object, so callers must cast the event to whatever class
     * the native side produced.
     */
    public static native java.lang.Object btGetEvent();
    public static native int btSetDeviceName(String name);
    public static native int btPbapDevGet(String deviceName);
    public static native int btDevicePbapCntl(String addr, int sel);
    public static native int btConnectPbap();
    public static native int btDisconnectPbap();
    public static native int btGetPhonebook();
    public static native int btGetIncoming();
    public static native int btGetOutgoing();
    public static native int btGetMissing();
    public static native int btGetCombine();
    public static native int btDiscoverableCtrl(int mode);
    public static native int  btGetServiceLinkInfo(int deviceId);
    public static native int btGetDeviceTypeFromID(int deviceId);

    public static native int  btConnectHid(int deviceId);
    public static native int  btConnectHidByAddress(String address);
    public static native int  btDisconnectHid();

    public static native int  btBleStop();

    public static native int btMuteSync(int muteFlag);

}

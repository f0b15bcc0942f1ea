/*
 * Fetches the WLAN statistics from native code on each update and writes them as XML under the
 * WlanInformation tag. clear also resets the counters on the native side.
 */
package cip.props;

/**
 * Native view of the WLAN statistics.
 */
public class NativeWlanInfoProperty extends NativeInfoProperty {

    public NativeWlanInfoProperty() {
    }

    String[] fetch() {
        return getWlanInfo();
    }

    String getTagName() {
        return "WlanInformation";
    }

    /**
     * Clears the native counters as well.
     */
    public void clear() {
        super.clear();
        clearWlanInfo();
    }

    private static native void clearWlanInfo();

    private static native String[] getWlanInfo();
}

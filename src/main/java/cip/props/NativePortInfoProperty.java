/*
 * Fetches the counters of one port from native code on update and resets them on clear. The port
 * is fixed when the object is built and is passed on every native call.
 */
package cip.props;

/**
 * Native view of a switch port's counters: port 5 is the network port, 4 the access (PC) port.
 * Port 0 (the no-argument form) gives the WLAN neighbor table: SSID, entry count, then channel,
 * AP name, BSSID, RSSI and channel use of each neighbor.
 */
public class NativePortInfoProperty extends NativeInfoProperty {

    private final int port;

    public NativePortInfoProperty() {
        this(0);
    }

    public NativePortInfoProperty(int port) {
        this.port = port;
    }

    String[] fetch() {
        return getPortInfo(port);
    }

    String getTagName() {
        return "PortInformation";
    }

    /**
     * Clears the native counters of the port as well.
     */
    public void clear() {
        super.clear();
        clearPortInfo(port);
    }

    /**
     * @return the port's counters as text, for the debug console
     */
    public static String getNetworkStatistics(int port) {
        // A null from native code is turned into an empty string.
        String s = getPortStatistics(port);
        return (s == null) ? "" : s;
    }

    private static native String[] getPortInfo(int port);

    private static native void clearPortInfo(int port);

    private static native String getPortStatistics(int port);
}

/*
 * Fetches the Ethernet counters from native code on each update and writes them as XML under the
 * EthernetInformation tag. clear first empties the Java-side copy and then resets the counters on
 * the native side.
 */
package cip.props;

/**
 * Native view of the Ethernet counters.
 */
public class NativeEthernetInfoProperty extends NativeInfoProperty {

    public NativeEthernetInfoProperty() {
    }

    String[] fetch() {
        return getEthernetInfo();
    }

    String getTagName() {
        return "EthernetInformation";
    }

    /**
     * Clears the native counters as well.
     */
    public void clear() {
        super.clear();
        clearEthernetInfo();
    }

    private static native void clearEthernetInfo();

    private static native String[] getEthernetInfo();
}

/*
 * Fetches the device information from native code on each update and writes it as XML under the
 * DeviceInformation tag.
 */
package cip.props;

/**
 * Native view of the device information, as name and value pairs.
 */
public class NativeDevInfoProperty extends NativeInfoProperty {

    public NativeDevInfoProperty() {
    }

    String[] fetch() {
        return getDevInfo();
    }

    String getTagName() {
        return "DeviceInformation";
    }

    private static native String[] getDevInfo();
}

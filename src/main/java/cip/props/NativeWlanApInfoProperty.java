/*
 * Fetches the associated access point's values from native code on update. getPhrases fetches the
 * matching labels through a separate native call and turns a null result into an empty array.
 */
package cip.props;

/**
 * Native view of the access point the WLAN is associated with; getPhrases gives the label of each value.
 */
public class NativeWlanApInfoProperty extends NativeInfoProperty {

    public NativeWlanApInfoProperty() {
    }

    String[] fetch() {
        return getWlanApInfo();
    }

    String getTagName() {
        return "WlanApInformation";
    }

    /**
     * @return the label of each value, in the order of the values
     */
    public String[] getPhrases() {
        String[] names = getWlanApInfoNames();
        return (names == null) ? new String[0] : names;
    }

    private static native String[] getWlanApInfoNames();

    private static native String[] getWlanApInfo();
}

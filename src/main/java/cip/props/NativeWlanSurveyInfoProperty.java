/*
 * Fetches one site-survey entry from native code by index, as soon as the object is built, and
 * reads its fields by fixed positions. A field that is missing or null reads as an empty string.
 */
package cip.props;

/**
 * Native view of one entry of the WLAN site survey: AP name, BSSID, SSID, channel, RSSI and
 * channel utilization.
 */
public class NativeWlanSurveyInfoProperty extends NativeInfoProperty {

    /**
     * Positions of the fields in the fetched array; native code must fill the array in this order.
     */
    private static final int AP_NAME = 0;
    private static final int BSSID = 1;
    private static final int SSID = 2;
    private static final int CHANNEL = 3;
    private static final int RSSI = 4;
    private static final int CU = 5;

    private final int index;

    /**
     * @param index the site survey entry, from 0; its values are fetched at once
     */
    public NativeWlanSurveyInfoProperty(int index) {
        // The index must be set before update, since fetch passes it to native code.
        this.index = index;
        update();
    }

    String[] fetch() {
        return getWlanSurveyInfo(index);
    }

    String getTagName() {
        return "WlanSurveyInformation";
    }

    public String getAPNameStr() {
        return getValue(AP_NAME);
    }

    public String getBSSIDStr() {
        return getValue(BSSID);
    }

    public String getSSIDStr() {
        return getValue(SSID);
    }

    public String getChannelStr() {
        return getValue(CHANNEL);
    }

    public String getRSSIStr() {
        return getValue(RSSI);
    }

    public String getCUStr() {
        return getValue(CU);
    }

    /**
     * @return the RSSI as a number, 0 when it is not one
     */
    public int getRSSIInt() {
        try {
            // For example, " -67 " parses to -67. An empty or missing RSSI also reads as 0, the
            // same as text that is not a number.
            return Integer.parseInt(getRSSIStr().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static native String[] getWlanSurveyInfo(int index);
}

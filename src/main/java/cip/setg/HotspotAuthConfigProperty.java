/*
 * Stores the hotspot authentication method as an integer that shares its numbering with the WLAN
 * security modes, so one display text serves both. The isAuth tests read a pending provisional
 * value first, letting a page react to a choice that is not saved yet. toString always names the
 * stored value.
 */
package cip.setg;

import cip.props.IntegerProperty;

/**
 * The authentication method of the Wi-Fi hotspot (device.settings.hotspot.auth), numbered like the
 * WLAN security modes: none (0), WEP (1), PSK (2), EAP-FAST (3) or PEAP-MSCHAPv2 (4).
 */
public final class HotspotAuthConfigProperty extends IntegerProperty {

    private static final int PROPERTY_VERSION = 1;

    public static final int AUTH_NONE = WlanSecurityMode.WLAN_SECURITY_MODE_NONE;
    public static final int AUTH_WEP = WlanSecurityMode.WLAN_SECURITY_MODE_WEP;
    public static final int AUTH_PSK = WlanSecurityMode.WLAN_SECURITY_MODE_PSK;
    public static final int AUTH_EAP_FAST = WlanSecurityMode.WLAN_SECURITY_MODE_EAP_FAST;
    public static final int AUTH_PEAP_MSCHAPV2 = WlanSecurityMode.WLAN_SECURITY_MODE_PEAP_MSCHAPV2;

    public HotspotAuthConfigProperty(int value) {
        super(value);
    }

    public HotspotAuthConfigProperty() {
        // A property made without a value defaults to PSK.
        this(AUTH_PSK);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    /**
     * @return the method in effect: the provisional one while the page has one, else the stored
     */
    private int current() {
        if (getProvisionalIF().hasProvisionalValue()) {
            // The provisional value is cast to Integer, so whoever sets it must store an Integer.
            return ((Integer) getProvisionalIF().getProvisionalValue()).intValue();
        }
        return getValue();
    }

    public boolean isAuthPSK() {
        return current() == AUTH_PSK;
    }

    public boolean isAuthWEP() {
        return current() == AUTH_WEP;
    }

    public boolean isAuthEAPFAST() {
        return current() == AUTH_EAP_FAST;
    }

    public boolean isAuthPEAPMS() {
        return current() == AUTH_PEAP_MSCHAPV2;
    }

    public String toString() {
        // Unlike the isAuth tests, the text ignores any provisional value and names the stored
        // method.
        return WlanSecConfigProperty.getConfiguredValue(getValue());
    }
}

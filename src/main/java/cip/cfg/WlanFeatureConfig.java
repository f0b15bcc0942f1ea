/*
 * Reports which WLAN features the device offers; EAP-TLS support is simply the WLAN capability,
 * with no setting of its own.
 */
package cip.cfg;

/**
 * Which WLAN features this device offers.
 */
public final class WlanFeatureConfig {

    private WlanFeatureConfig() {
    }

    /**
     * EAP-TLS needs a WLAN; the web pages for its certificate, time and restart are offered only
     * then.
     *
     * @return true when the device supports WLAN
     */
    public static boolean isEapTlsEnabled() {
        return DeviceNetworkCapabilities.supportsWlan();
    }
}

package cip.wlan;

/**
 * What WlanProvider.connect needs to connect: the network chosen on the sign-in page, or null when
 * the settings already name it (the "other network" page).
 */
public class WlanAuth {

    private final WlanSsidInfo ssidInfo;

    public WlanAuth(WlanSsidInfo ssidInfo) {
        this.ssidInfo = ssidInfo;
    }

    public WlanSsidInfo getSsidInfo() {
        return ssidInfo;
    }
}

package cip.wlan;

/**
 * The network list the Wi-Fi application (Cisco/ScanSSID) opens: the scanning list of
 * WlanSettingModel, reachable while it is shown through getInstance so that a sign-in page can
 * cancel the connect it started.
 */
public class WlanSSIDListModel extends WlanSettingModel {

    private static WlanSSIDListModel instance;

    public WlanSSIDListModel() {
        super();
        instance = this;
    }

    /**
     * @return the list being shown, or null when none is
     */
    public static WlanSSIDListModel getInstance() {
        return instance;
    }

    /**
     * Drops a connect still pending: the connection state and failure code are cleared, so a
     * result the daemon reports for it later finds no page waiting, and the list scans again.
     */
    public void cancledPendingConnecting() {
        TraceDefaults.notice(getClass().getName(), "cancledPendingConnecting", "pending connect cancelled");
        WlanProvider.resetConnFailProperty();
        WlanProvider.resetConnStateProperty();
        startWIFIScan("cancledPendingConnecting");
    }

    protected void dispose() {
        if (instance == this) {
            instance = null;
        }
        super.dispose();
    }
}

package cip.wlan;

/**
 * Authenticates to the network being connected, for WlanProvider.authenticate.
 */
public interface SsidInterface {

    /**
     * @return 0 on success, else an error code
     */
    int authenticate(String password);
}

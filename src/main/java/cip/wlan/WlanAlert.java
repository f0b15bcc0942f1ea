package cip.wlan;

/**
 * The reason why the input of a Wi-Fi sign-in page cannot be used; validLoginInfo returns it and
 * the page shows its content in an alert.
 */
public class WlanAlert {

    private final String content;

    public WlanAlert(String content) {
        this.content = (content == null) ? "" : content;
    }

    public String getContent() {
        return content;
    }
}

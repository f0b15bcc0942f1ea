package cip.wlan;

/**
 * A WLAN profile pushed by the call control server. Besides the profile fields it carries how
 * much of it the user may change: STATUS_ALLOWED (0) everything, STATUS_DISALLOWED (1) nothing,
 * STATUS_RESTRICTED (2) only the credentials of a user id and password EAP method.
 */
public class RemoteWlanProfile extends WlanProfile {

    public static final int STATUS_ALLOWED = 0;
    public static final int STATUS_DISALLOWED = 1;
    public static final int STATUS_RESTRICTED = 2;

    private int status = STATUS_ALLOWED;

    /**
     * An empty profile for the native layer to fill in, as WlanProvider does.
     */
    public RemoteWlanProfile() {
        super();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return super.toString() + ", status:" + status;
    }
}

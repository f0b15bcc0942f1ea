/*
 * Stores the remote-access state as an IntegerProperty that accepts only the values 0 to 7. Its
 * static helpers read the state as 0 when the property is absent, and create the property on the
 * first setState. A static error code is kept only for the log text of state 7, and callers set it
 * before switching to 7.
 */
package cip.edge;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * The state of the remote-access session, device.settings.config.edge.state: 0 idle,
 * 1 connecting, 2 authenticating, 3 connected, 4 credentials needed (token refresh failed),
 * 5 disconnected, 6 TFTP may be bypassed, 7 gateway error. The error value holds the gateway's
 * code of the last error.
 */
public class EdgeStateProperty extends IntegerProperty {
    public static final String NAME = "device.settings.config.edge.state";

    /**
     * Shared by all instances and read only by toString for state 7; callers set it before
     * setState(7) so the log shows the matching code.
     */
    private static int errorValue = 0;

    public EdgeStateProperty() {
        super(0);
    }

    public EdgeStateProperty(int state) {
        super(state);
    }

    public boolean setValue(int state) {
        // An out-of-range value such as 8 is rejected without any change; setState then returns
        // false and nothing is committed.
        if (state < 0 || state > 7) {
            return false;
        }
        return super.setValue(state);
    }

    public static int getState() {
        // An absent property reads as idle (0) and is not created by reading.
        if (!Property.propertyExists(NAME)) {
            return 0;
        }
        return ((IntegerProperty) Property.getProperty(NAME)).getValue();
    }

    /**
     * Sets and commits the state, creating the property on first use.
     */
    public static synchronized boolean setState(int state) {
        // The method is synchronized so two first callers cannot both add the property; it is
        // created at 0 and then set to the requested state.
        if (!Property.propertyExists(NAME)) {
            Property.addProperty(NAME, new EdgeStateProperty(0), false);
        }
        IntegerProperty p = (IntegerProperty) Property.getProperty(NAME);
        if (!p.setValue(state)) {
            return false;
        }
        // Listeners are told only when both the value check and the commit succeed; the return
        // value is that of the commit.
        return p.commitPropertyAndNotify();
    }

    public static void setErrorValue(int code) {
        errorValue = code;
    }

    /**
     * The state as text: localized for the screens, or its name for logs.
     */
    public static String toString(int state, boolean localized) {
        switch (state) {
            // Connecting (1) and authenticating (2) look the same on screen and in the log.
            case 1:
            case 2:
                return localized ? PhraseTags.getPhraseText(PhraseTags.EDGE_CONNECTING) : "CONNECTING";
            case 3:
                return localized ? PhraseTags.getPhraseText(PhraseTags.EDGE_CONNECTED) : "CONNECTED";
            // States 4, 5 and 7 share the localized "failed" text; only their log names tell them
            // apart.
            case 4:
                return localized ? PhraseTags.getPhraseText(PhraseTags.EDGE_FAILED) : "TOKEN_REFRESH_FAILED";
            case 5:
                return localized ? PhraseTags.getPhraseText(PhraseTags.EDGE_FAILED) : "DISCONNECTED";
            case 6:
                return localized ? PhraseTags.getPhraseText(PhraseTags.EDGE_BYPASS_TFTP_ALERT_TITLE) : "BYPASS_TFTP";
            case 7:
                return localized ? PhraseTags.getPhraseText(PhraseTags.EDGE_FAILED) : "ERROR(" + errorValue + ")";
            // Idle (0) and any unknown value show as empty on screen and "IDLE" in the log.
            default:
                return localized ? "" : "IDLE";
        }
    }

    public String toString() {
        return toString(getValue(), false);
    }
}

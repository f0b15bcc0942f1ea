/*
 * Integer property holding the VPN authentication method, 0 to 2, with text forms for display.
 * toString() returns the localized phrase for each known value and an empty string otherwise,
 * while toString(boolean) picks localized or fixed English text and reports unknown values with
 * their number.
 */
package cip.vpn;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;

public final class VpnAuthMethodProperty extends IntegerProperty {

    private static final int PROPERTY_VERSION = 1;
    /* Constants for possible values of the property */
    public static final int USERNAME_PASSWORD = 0;
    public static final int PASSWORD_CERTIFICATE = 1;
    public static final int CERTIFICATE = 2;

    public VpnAuthMethodProperty(int v) {
        super(v);
    }

    public VpnAuthMethodProperty() {}

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    public String toString() {
        switch (getValue()) {
        case USERNAME_PASSWORD:
            return PhraseTags.getPhraseText(1143);
        case PASSWORD_CERTIFICATE:
            return PhraseTags.getPhraseText(1144);
        case CERTIFICATE:
            return PhraseTags.getPhraseText(1145);
        default:
            return "";
        }
    }

    public String toString(boolean l10n) {
        switch (getValue()) {
        case USERNAME_PASSWORD:
            return (l10n ? PhraseTags.getPhraseText(1143) :
                    "Username and password");
        case PASSWORD_CERTIFICATE:
            return (l10n ? PhraseTags.getPhraseText(1144) :
                    "Password and certificate");
        case CERTIFICATE:
            return (l10n ? PhraseTags.getPhraseText(1145) :
                    "Certificate");
        default:
            // For example, a value of 5 yields "Unknown (5)" here, while toString() returns an
            // empty string for the same value.
            return "Unknown (" + getValue() + ")";
        }
    }
}
// VpnAuthMethodProperty

package cip.cfg;

import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * Model specific UI capabilities that are dependent on which language or region
 * the device is setup for.
 */
public final class DeviceLocaleCapabilities {

    /**
     * Returns the names of locale dependent resources accessible to
     * applications.
     */
    public static String getLocaleName() {
        // Only the three listed models get the low-end resources. Everything else, including
        // unlisted models, gets "sl-phoneos". Matching is exact.
        switch (((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber"))
            .getValue()) {
        case "DP-9811": 
        case "DP-9841": 
        case "DP-9851":
             return "sl-lowend-phoneos";
        case "DP-9861":
        case "DP-9861NR":
        case "DP-9871":
        case "DP-9871NR":
        case "CP-TESTE":
        default:
            return "sl-phoneos";
        }
    }

    /** Indicates the the model supports right-to-left orientation. */
    public static boolean supportsRightToLeft() {
        return true;
    }

    /**
     * Indicates that the user interface hardware should use only the front-end
     * preferences to provide access to the model specific user interface.
     */
    public static boolean usePreferencesInsteadOfSettings() {
        return false;
    }

    /**
     * Indicates that the user interface hardware should use the system
     * information screen instead of the phone information screen to display
     * phone information.
     */
    public static boolean useSystemInformationInsteadOfPhoneInformation() {
        return false;
    }

    public static boolean supportsCHSInput() {
        return false;
    }
}

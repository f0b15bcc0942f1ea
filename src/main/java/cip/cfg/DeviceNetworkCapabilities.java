/*
 * Answers network-feature queries for the running device. Most methods return fixed values.
 * Gigabit Ethernet and WLAN support instead depend on the device.settings.modelnumber property,
 * which is read from SystemManager's property manager on every call, so a changed model number
 * shows up on the next query.
 */
package cip.cfg;

import cip.props.StringProperty;
import cip.sys.SystemManager;

final public class DeviceNetworkCapabilities {

    /**
     * determines whether Pede has PC port or not.
     */
    public static boolean hasPCPort() {
        return true;
    }

    public static boolean supportsGigEthernet() {
        // Every model except ESPRE_ENTRY reports gigabit support. The comparison ignores case and
        // is called on the constant, so a null property value also yields true.
        return !DeviceType.ESPRE_ENTRY.equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue());
    }

    public static boolean supportsReDHCP() {
        return true;
    }

    public static final boolean supportVpn() {
        return true;
    }

    public static final boolean supportsDaisy() {
        return false;
    }

    public static boolean supportsWlan() {
        // The match is exact and case-sensitive. Only ESPRE_C, ESPRE_D and ESPRE_E return true;
        // the other listed models and any unlisted value return false. A null value would throw
        // NullPointerException, since Java cannot switch on a null String.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
            case DeviceType.ESPRE_ENTRY:
            case DeviceType.ESPRE_A:
            case DeviceType.ESPRE_B:
            case DeviceType.ESPRE_CNR:
            case DeviceType.ESPRE_DNR:
                return false;
            case DeviceType.ESPRE_C:
            case DeviceType.ESPRE_D:
            case DeviceType.ESPRE_E:
                return true;
            default:
                return false;
        }
    }

    public static boolean supportIPv6() {
        return true;
    }

    public static boolean supportsEdgeHuron() {
        return true;
    }

    public static boolean supportsHuron() {
        return false;
    }

    public static boolean supportsEdge() {
        return false;
    }

    public static boolean supportBypassTftp() {
        return true;
    }

    public static boolean supportResetServiceMode() {
        return true;
    }

    public static boolean supportDF_BIT() {
        return true;
    }

    public static boolean supportPRT() {
        return true;
    }

    public static boolean supportURIDialing() {
        return true;
    }

    public static boolean supportHA() {
        return false;
    }
}

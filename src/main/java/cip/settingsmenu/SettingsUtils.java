/*
 * Gathers static checks on access mode, Bluetooth support and registration state that settings
 * pages use when deciding what to show; the class holds no state and cannot be instantiated.
 */
package cip.settingsmenu;

import cip.cfg.DeviceOtherCapabilities;
import cip.edge.DeviceAccessModeProperty;
import cip.props.BooleanProperty;
import cip.props.Property;

/**
 * Conditions the settings menus are built on.
 */
public final class SettingsUtils {

    private SettingsUtils() {
    }

    /**
     * @return true when the phone reaches its call control through the Expressway (MRA) or is in
     *         cloud (edge) access mode; the menus then show the onboarding items
     */
    public static boolean isInMRAorEdge() {
        int mode = DeviceAccessModeProperty.getMode();
        return mode == DeviceAccessModeProperty.DEVICE_ACCESS_MODE_MRA
            || mode == DeviceAccessModeProperty.DEVICE_ACCESS_MODE_EDGE;
    }

    /**
     * @return true when the phone model has Bluetooth
     */
    public static boolean isPhoneBTSupported() {
        return DeviceOtherCapabilities.supportsBt();
    }

    /**
     * @return true when the phone is fully registered (device.settings.fullyregistered)
     */
    public static boolean isPhoneRegistered() {
        String name = "device.settings.fullyregistered";
        // A missing property counts as not registered; propertyExists is checked first so
        // getProperty is only called for an existing property, and the cast requires that property
        // to be a BooleanProperty.
        return Property.propertyExists(name) && ((BooleanProperty) Property.getProperty(name)).getValue();
    }
}

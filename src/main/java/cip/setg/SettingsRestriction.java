/*
 * Reads the settings restriction level from the property store and falls back to FULL when the
 * setting is absent.
 */
package cip.setg;

import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * How much of the settings the administrator lets the user reach
 * (device.settings.config.vendorconfig.settingsrestriction): NONE (0) hides them, FULL (1) shows
 * all, BASIC (2) only the basic items.
 */
public final class SettingsRestriction {

    public static final String PROPERTY_NAME = "device.settings.config.vendorconfig.settingsrestriction";

    public static final int NONE = 0;
    public static final int FULL = 1;
    public static final int BASIC = 2;

    private SettingsRestriction() {
    }

    /**
     * @return the restriction, FULL when the setting does not exist
     */
    public static int getDeviceSettingsRestriction() {
        if (!Property.propertyExists(PROPERTY_NAME)) {
            return FULL;
        }
        // The cast requires the stored property to be an IntegerProperty. The value is returned as
        // stored, so a number other than 0, 1 or 2 reaches the caller unchanged.
        return ((IntegerProperty) Property.getProperty(PROPERTY_NAME)).getValue();
    }
}

/*
 * Exposes device identity as one eagerly created shared instance whose getters read the device
 * settings on every call, so later changes show at once. A missing setting yields the empty
 * string, never null.
 */
package cip.cfg;

import cip.props.Property;

/**
 * The unique device identification: product model, serial number and version identifier, read
 * from the device settings.
 */
public final class UDI {

    private static final UDI INSTANCE = new UDI();

    private UDI() {
    }

    public static UDI getInstance() {
        return INSTANCE;
    }

    /** @return device.settings.modelnumber, e.g. "DP-9861" */
    public String getDeviceModel() {
        return read(CommonPropertyNames.MODEL_NUMBER);
    }

    /** @return device.settings.serialnumber */
    public String getSerialNumber() {
        return read("device.settings.serialnumber");
    }

    /** @return device.settings.udiversionidentifier */
    public String getUDIVersionString() {
        return read(CommonPropertyNames.UDI_VERSION_IDENTIFIER);
    }

    private static String read(String name) {
        // Checking propertyExists first keeps getProperty from being called for an absent name.
        return Property.propertyExists(name) ? Property.getProperty(name).toString() : "";
    }
}

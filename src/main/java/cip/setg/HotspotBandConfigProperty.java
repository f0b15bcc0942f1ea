/*
 * Stores the hotspot band as an integer that reuses the WLAN band numbering, defaults to
 * automatic, and borrows the WLAN band text for display.
 */
package cip.setg;

import cip.props.IntegerProperty;

/**
 * The frequency band of the Wi-Fi hotspot (device.settings.hotspot.band), numbered like the WLAN
 * band: automatic (0), 2.4 GHz (1) or 5 GHz (2).
 */
public final class HotspotBandConfigProperty extends IntegerProperty {

    private static final int PROPERTY_VERSION = 1;

    public HotspotBandConfigProperty(int value) {
        super(value);
    }

    public HotspotBandConfigProperty() {
        this(WlanBandConfigProperty.BAND_AUTO);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    public String toString() {
        // The stored value is shown; a pending provisional choice does not change this text.
        return WlanBandConfigProperty.getDisplayValue(getValue());
    }
}

/*
 * Represents the wlan band setting as an integer property with a predicate for each band and text
 * forms. getDisplayValue maps a band number either to localized phrase text or to the number
 * itself; toString and getConfiguredValue apply it to the stored value. The static
 * getPropertyValue reads the global setting and prefers a pending provisional value over the
 * stored one.
 */
package cip.setg;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * Holds the wlan frequency band (device.settings.wlan.80211mode and the per-profile
 * ...profileN.80211mode) as an integer property: automatic (0), 2.4 GHz only (1) or 5 GHz only
 * (2). A scanned network reports the band it was seen on with the same numbers.
 */
public final class WlanBandConfigProperty extends IntegerProperty {

    public static final int BAND_AUTO = 0;
    public static final int BAND_24_ONLY = 1;
    public static final int BAND_50_ONLY = 2;

    public WlanBandConfigProperty() {
        this(BAND_AUTO);
    }

    public WlanBandConfigProperty(int initialValue) {
        super(initialValue);
    }

    public boolean isAutoBand() {
        return getValue() == BAND_AUTO;
    }

    public boolean is24BandOnly() {
        return getValue() == BAND_24_ONLY;
    }

    public boolean is50BandOnly() {
        return getValue() == BAND_50_ONLY;
    }

    /**
     * @return the localized text of a band value
     */
    public static String getDisplayValue(int band) {
        return getDisplayValue(band, true);
    }

    /**
     * @param localized the localized text, else the band number itself
     * @return the text of a band value; the number itself for any other value
     */
    public static String getDisplayValue(int band, boolean localized) {
        // Unknown bands always print as their number, even when localized text is asked for; for
        // example, 7 gives "7" either way.
        switch (band) {
            case BAND_AUTO:
                return localized ? PhraseTags.getPhraseText(3652) : String.valueOf(band);
            case BAND_24_ONLY:
                return localized ? PhraseTags.getPhraseText(3648) : String.valueOf(band);
            case BAND_50_ONLY:
                return localized ? PhraseTags.getPhraseText(3649) : String.valueOf(band);
            default:
                return String.valueOf(band);
        }
    }

    /**
     * Returns the property value
     * @return the provisional value if it exists, else the property value as an Integer; null
     *         when the property does not exist
     */
    public static Object getPropertyValue() {
        // Returns Object because a provisional value comes back as the provisional interface holds
        // it, while a stored value is boxed into an Integer; callers must handle both kinds and
        // null.
        Object value = null;
        if (Property.propertyExists("device.settings.wlan.80211mode")) {
            WlanBandConfigProperty prop =
                (WlanBandConfigProperty) Property.getProperty("device.settings.wlan.80211mode");
            // Checking hasProvisionalValue first lets a pending, not yet stored value win over the
            // stored one.
            if (prop.getProvisionalIF().hasProvisionalValue()) {
                value = prop.getProvisionalIF().getProvisionalValue();
            } else {
                value = new Integer(prop.getValue());
            }
        }
        return value;
    }

    /**
     * @return the localized text of the stored band; a pending provisional value is not consulted
     */
    public String getConfiguredValue() {
        return getDisplayValue(getValue());
    }

    public final int getClassVersion() {
        return 1;
    }

    public String toString() {
        return getConfiguredValue();
    }
}

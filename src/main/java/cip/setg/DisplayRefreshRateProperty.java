/*
 * Stores the display refresh rate as an integer property and shows it as one of two localized
 * phrases.
 */
package cip.setg;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;

/**
 * The display refresh rate in Hz (device.settings.config.displayrefreshrate): NORMAL_RATE (78) or
 * the CORRECTED_RATE (68) used against flicker under some lights.
 */
public final class DisplayRefreshRateProperty extends IntegerProperty {

    private static final int PROPERTY_VERSION = 1;

    public static final int NORMAL_RATE = 78;
    public static final int CORRECTED_RATE = 68;

    public DisplayRefreshRateProperty(int value) {
        super(value);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    /**
     * Only 68 gets the corrected phrase. 78 and any other number show the normal one, so a stray
     * value never reads as corrected.
     */
    public String toString() {
        return (getValue() == CORRECTED_RATE)
            ? PhraseTags.getPhraseText(PhraseTags.DISPLAY_REFRESH_RATE_CORRECTED)
            : PhraseTags.getPhraseText(PhraseTags.DISPLAY_REFRESH_RATE_NORMAL);
    }
}

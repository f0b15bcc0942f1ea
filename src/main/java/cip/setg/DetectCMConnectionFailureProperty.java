/*
 * Holds the persisted integer choice of connection failure detection and renders it as a localized
 * phrase.
 */
package cip.setg;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;

/**
 * How fast the phone decides that its call manager connection failed
 * (device.settings.config.vendorconfig.detectcmconnectionfailure): NORMAL (0) or DELAYED (1).
 */
public final class DetectCMConnectionFailureProperty extends IntegerProperty {

    private static final int PROPERTY_VERSION = 1;

    public static final int NORMAL = 0;
    public static final int DELAYED = 1;

    public DetectCMConnectionFailureProperty(int value) {
        super(value);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    /**
     * Any value other than DELAYED, including numbers outside 0 and 1, shows the normal-detection
     * phrase.
     */
    public String toString() {
        return (getValue() == DELAYED) ? PhraseTags.getPhraseText(PhraseTags.DELAYED_DETECTION)
                                       : PhraseTags.getPhraseText(PhraseTags.NORMAL_DETECTION);
    }
}

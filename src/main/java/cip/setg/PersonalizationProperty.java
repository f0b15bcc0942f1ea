/*
 * Stores a three-state integer setting whose only test is equality with ENABLED, so NOT_SET and
 * DISABLED both count as off.
 */
package cip.setg;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;

/**
 * Whether the user may personalize the phone, e.g. push a wallpaper or a ring tone
 * (device.settings.config.personalization): ENABLED (1), DISABLED (0) or NOT_SET (-1) before the
 * configuration set it.
 */
public final class PersonalizationProperty extends IntegerProperty {

    private static final int PROPERTY_VERSION = 1;

    public static final int NOT_SET = -1;
    public static final int DISABLED = 0;
    public static final int ENABLED = 1;

    public PersonalizationProperty(int value) {
        super(value);
    }

    public PersonalizationProperty() {
        this(NOT_SET);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    public boolean isEnabled() {
        return getValue() == ENABLED;
    }

    public String toString() {
        // Picks one of two phrase texts; NOT_SET, DISABLED and any unexpected value all share the
        // second, so the text cannot tell them apart.
        return isEnabled() ? PhraseTags.getPhraseText(772) : PhraseTags.getPhraseText(773);
    }
}

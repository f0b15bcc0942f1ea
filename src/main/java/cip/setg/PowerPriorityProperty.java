package cip.setg;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;

/**
 * <p>
 * This property implementation is a model slot for the power priority setting
 * </p>
 * 
 */
public final class PowerPriorityProperty extends IntegerProperty {

    /**
     * PROPERTY_NAME - public model slot string for this property
     */
    public static final String PROPERTY_NAME     = "device.settings.config.vendorconfig.powerpriority";

    /**
     * PROPERTY_VERSION - used for persistence
     */
    private static final int   PROPERTY_VERSION  = 1;

    /**
     * UNKNOWN - unknown power priority value
     */
    public static final int    UNKNOWN           = 16;

    /**
     * LOW - low power priority value
     */
    public static final int    LOW               = 17;

    /**
     * HIGH - high power priority value
     */
    public static final int    HIGH              = 18;

    /**
     * CRITICAL - critical power priority value
     */
    public static final int    CRITICAL          = 19;


    /**
     * <p>
     * Constructor
     * </p>
     * 
     */
    public PowerPriorityProperty() {
       // Starts at UNKNOWN (16), not 0. The valid priorities run from 16 to 19.
       setValue(UNKNOWN);
    }

    /**
     * <p>
     * Return the property version
     * </p>
     * 
     * @return int - the version for this property
     */
    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    
    /**
     * <p>
     * String representation of this instance
     * </p>
     * 
     * @return String - containing key points of this instance
     */
    public String toString() {
        // Always localized.
        return toString(getValue(), true);
    }

    
    /**
     * <p>
     * Convert int value to a string representation
     * </p>
     * 
     * @param value
     *            - int : the int value of the element to convert
     * @param localize
     *            - boolean : whether the string should be localized or plain
     *            english
     * @return String - the localized converted string
     */
    public static String toString(int value, boolean localize) {
        // Any value outside LOW..CRITICAL (17 to 19), including 0, is reported as Unknown.
        switch (value) {
            case LOW:
                return localize ? PhraseTags.getPhraseText(947) : "Low";
            case HIGH:
                return localize ? PhraseTags.getPhraseText(948) : "High";
            case CRITICAL:
                return localize ? PhraseTags.getPhraseText(949) : "Critical";
            case UNKNOWN :
            default:
                return localize ? PhraseTags.getPhraseText(879) : "Unknown";
        }
    }
}

package cip.cfg;

import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * All hardware specific input features of the device should be accessed by this
 * interface.
 */
public final class DeviceInputCapabilities {
    /**
     * Brightness is kept in the range 2..15, and the default of 12 lies inside it.
     */
    static final int BRIGHTNESS_DEFAULT = 12;
    static final int BRIGHTNESS_MAX = 15;
    static final int BRIGHTNESS_MIN = 2;

    /** Returns the highest supported brightness. */
    public static int getMaxBrightness() {
        return BRIGHTNESS_MAX;
    }

    /** Returns the lowest supported brightness. */
    public static int getMinBrightness() {
        return BRIGHTNESS_MIN;
    }

    /** Returns the default brightness. */
    public static int getDefaultBrightness() {
        return BRIGHTNESS_DEFAULT;
    }

    /**
     * Indicates whether the device supports touch gestures (tap + press).
     */
    public static boolean supportsTouch() {
        // Matching is exact and case-sensitive, unlike the equalsIgnoreCase checks below. Unlisted
        // models report no touch, and a null model value throws in the switch.
        switch (((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber"))
            .getValue()) {
        case "DP-9811": 
        case "DP-9841": 
        case "DP-9851":
        case "DP-9861":
        case "DP-9861NR":
            return false;
        case "DP-9871":
        case "DP-9871NR":        
        case "CP-TESTE":
            return true;
        default:
            return false;
        } 
    }

    /**
     * Indicates that the model supports the four dedicated Go4 keys.
     */
    public static boolean hasGo4Keys() {
        return true;
    }

    /** Indicates that the model supports dedicated media keys. */
    public static boolean hasMediaButtons() {
        return true;
    }

    /** Indicates that the model supports dedicated back key. */
    public static boolean hasBackButton() {
        return false;
    }

    /**
     * Indicates that the model has the dedicated headset key.
     */
    public static boolean hasHeadsetButton() {
        return true;
    }

    /**
     * Indicates that the model has dedicated left and right navigation keys.
     */
    public static boolean hasNavLeftRightButtons() {
        // DP-9811 is excluded explicitly; every other model follows the select-key answer, so
        // touch models and unlisted models report false.
        if ("DP-9811".equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
            .getProperty("device.settings.modelnumber")).getValue())) {
            return false;
        }
        return hasNavSelectButton();
    }

    /**
     * Indicates that the model has a dedicated, labeled select key.
     */
    public static boolean hasNavSelectButton() {
        // For listed models this is the inverse of supportsTouch, but unlisted models report false
        // in both.
        switch (((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber"))
            .getValue()) {
        case "DP-9811": 
        case "DP-9841": 
        case "DP-9851":
        case "DP-9861":
        case "DP-9861NR":
            return true;
        case "DP-9871":
        case "DP-9871NR":
        case "CP-TESTE":
            return false;
        default:
            return false;
        } 
    }

    /** Indicates that the model has a hold/resume key. */
    public static boolean hasHoldResumeButton() {
        return true;
    }

    /** Indicates that the model has a dedicated redial key. */
    public static boolean hasRedialButton() {
        return false;
    }

    /**
     * Indicates that the model has a dedicated contacts key.
     */
    public static boolean hasContactsButton() {
        // True for every model except DP-9811, compared without regard to case.
        return !"DP-9811".equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
            .getProperty("device.settings.modelnumber")).getValue());
    }

    /** Indicates that the model has a dedicated transfer key. */
    public static boolean hasTransferButton() {
        return true;
    }

    /**
     * Indicates the the model has a dedicated key that launches the menu applet
     */
    public static boolean hasMenuAppButton() {
        return true;
    }

    /**
     * Indicates the the model has a dedicated key that provides additional
     * screen control functions.
     */
    public static boolean hasScreenCtrlButton() {
        return false;
    }

    /**
     * Indicates that the model lays out its lines in a single column.
     */
    public static boolean isOneColumnLineLayout() {
        // Only DP-9811 lays out its lines in one column; unlisted models use the multi-column
        // layout.
        switch (((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber"))
            .getValue()) {
        case "DP-9811": 
            return true;
        case "DP-9841": 
        case "DP-9851":
        case "DP-9861":
        case "DP-9861NR":
        case "DP-9871":
        case "DP-9871NR":
        case "CP-TESTE":
            return false;
        default:
            return false;
        } 
    }

    /** Returns the number of supported line keys supported by this model. */
    public static int numberOfLineKeys() {
        // For touch models this depends on the KEM status at the time of the call.
        return DeviceLines.getLineCount();
    }

    /** Indicates if the hardware supports full duplex audio streaming. */
    public static boolean supportsFullDuplex() {
        return true;
    }
    /** Indicates if the hardware supports gListen audio streaming. */
    public static boolean isSupportGListen() {
        return false;
    }

    public static boolean supportsBackgroundImage() {
        return !"DP-9811".equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
            .getProperty("device.settings.modelnumber")).getValue());
    }

    public static boolean supportsEhookDevice() {
        return false;
    }

    public static boolean supportsPowerSave() {
        return true;
    }
    
    /**
     * True only for DP-9811, compared without regard to case.
     */
    public static boolean supportsAnalogHeadset() {
        return "DP-9811".equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
            .getProperty("device.settings.modelnumber")).getValue());
    }

}

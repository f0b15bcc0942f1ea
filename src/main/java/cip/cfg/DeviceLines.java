package cip.cfg;

import cip.accessories.kem.KEMCapabilities;
import cip.accessories.kem.KEMProperty;
import cip.callagent.LineFeature;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * This class abstracts the actual configuration of the number of lines users
 * may have on the device. No hardcodes of number of lines for display should be
 * performed anywhere but in this class. It is also important to handle
 * correctly the conversions between line numbers and the line indices and
 * positions used for display.
 */
public class DeviceLines {
    /** Number of lines on the device at first startup. */
    public static final int INITIAL_LINES_ON_TOUCH_PHONE = 32;
    /**
     * Evaluated once when the class is loaded, so the model property must already be readable
     * then. Later changes show only through setAvailableLines.
     */
    private static int availableLines = getLineCount();
    public static final int SESSION_LINE_COUNT = 0;
    /**
     * Returns the maximum number of lines that can be configured.
     */
    public final static int getMaxConfigLines() {
        return getMaxLineCount();
    }
    /**
     * Returns the number of lines this device has. For touch phones with a
     * KEM enabled, the configured number of lines on the phone is used.
     */
    public final static int getLineCount() {
        // Touch models report 32 lines unless KEM 0 has status 1 or 5; in that case the
        // vendor-config maxlinesonphone value is used. Unlisted models get 10.
        switch (((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber"))
            .getValue()) {
        case "DP-9811": 
            return 2;
        case "DP-9841": 
            return 4;
        case "DP-9851":
            return 6;
        case "DP-9861":
        case "DP-9861NR":
            return 10;
        case "DP-9871":
        case "DP-9871NR":
        case "CP-TESTE":
            if (KEMProperty.getInstance(0).getStatus() == 1
                || KEMProperty.getInstance(0).getStatus() == 5) {
                return PropertyHelper.getIntegerPropertyValue("device.settings.config.vendorconfig.maxlinesonphone");
            }
            return INITIAL_LINES_ON_TOUCH_PHONE;
        default:
            return 10;
        }   
    }

    /**
     * Returns the number of lines the device should show in its
     * phone screen.
     */
    public final static int getDisplayLineCount() {
        return getLineCount();
    }

    /**
     * Number of line features that applications can assign, including the
     * lines of the maximum number of supported KEMs.
     */
    public final static int getEffectiveLineFeatureCount() {
        String modelNum = ((StringProperty) SystemManager.getPropertyManager()
            .getProperty("device.settings.modelnumber")).getValue();
        if (modelNum.equals("DP-9871") || modelNum.equals("DP-9871NR") || modelNum.equals("CP-TESTE")) {
            // Touch models count a fixed 8 phone lines here rather than getLineCount. Other models
            // add their own line count, for example 10 + 3 * KEMCapabilities.getMaxLines() on
            // DP-9861.
            return (8 + getMaxKEMSupported()
                * KEMCapabilities.getMaxLines());
        } else {
            return (getLineCount() + getMaxKEMSupported() * KEMCapabilities.getMaxLines());
        }
    }

    /**
     * Returns the line subtype (or index in panel) that speed dial numbers
     * start from.
     */
    public final static int getSpeedDialStartLineIndex() {
        return 2;
    }

    /** Indicates if the hardware model supports add on modules DN. */
    public final static boolean supportAddOnModules() {
        return false;
    }

    /** Indicates if the framework supports bananarama for this hardware model. */
    public final static boolean supportBananarama() {
        return false;
    }

    /**
     * Returns the maximum number of lines, including the lines of the maximum
     * number of supported KEMs.
     */
    public final static int getMaxLineCount() {
        String modelNum = ((StringProperty) SystemManager.getPropertyManager()
            .getProperty("device.settings.modelnumber")).getValue();
        if (modelNum.equals("DP-9871") || modelNum.equals("DP-9871NR") || modelNum.equals("CP-TESTE")) {
            // Same rule as the effective count, but it uses the per-KEM support limit instead of
            // getMaxLines.
            return (8 + getMaxKEMSupported()
                * KEMCapabilities.getMaxSupportLinesPerKEM());
        } else {
            return (getLineCount() + getMaxKEMSupported() * KEMCapabilities.getMaxSupportLinesPerKEM());
        }
    }
    
    /**
     * Returns the index of the line button associated with the given line
     * number.
     */
    public final static int getLineIndex(int lineNumber) {
        return (lineNumber - 1);
    }

    /**
     * Returns the position of the line button associated with the given line
     * number in the DeviceLine panel.
     */
    public final static int getLinePosition(int lineNumber) {
        return (lineNumber);
    }

    /** Return the maximum position number. */
    public final static int getMaxLinePosition() {
        return getLineCount();
    }

    /**
     * Max line features that can be assigned to a device.
     */
    public final static int getMaxEffectiveLineFeatureCount() {
        return getEffectiveLineFeatureCount();
    }

    /**
     * Returns true if the requested feature is permitted.
     */
    public final static boolean isAllowedFeature(int lineNum, Integer featureId) {
        // Line 1 may only hold the line feature.
        if (lineNum == 1) {
            // featureId must not be null when lineNum is 1; all other lines accept any feature.
            if (featureId.equals(LineFeature.LINE_FEATURE_ID)) { return true; }
            return false;
        }
        return true;
    }

    /**
     * Returns whether the given line feature is supported.
     **/
    public final static boolean isFeatureSupported(int id) {
        // Any id not listed is unsupported.
        switch (id) {
        case 0:
        case 1:
        case 2:
        case 9:
        case 19:
        case 20:
        case 21:
        case 22:
        case 123:
        case 129:
        case 130:
        case 139:
        case 143:
            return true;
        default:
            return false;
        }
    }

    /** Indicates if the intercom feature should be presented to the user. */
    public final static boolean supportsIntercom() {
        return true;
    }
    
    /**
     * Set number of line keys available on the device.
     * 
     * @param lineCount
     */
    public static void setAvailableLines(int lineCount) {
        // The value is not validated and replaces the count computed at class load.
        availableLines = lineCount;
    }

    /**
     * Get number of available line keys on the device.
     * @return
     */
    public static int getAvailableLines() {
        return availableLines;
    }

    /**
     * Return whether or not this feature id is assigned on the phone or a pure
     * server feature.
     * 
     * @param featureID
     * @return
     */
    public static boolean isPhoneSpecificFeature(int featureID) {
        // Currently there is only one feature defined as phone specific
        if (featureID == 2) { return true; }

        return false;
    }
    /**
     * Return the number of kems the device supports
     */
    public static int getMaxKEMSupported() {

        // Unlisted models support no KEMs.
        switch (((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber"))
            .getValue()) {
        case "DP-9811": 
            return 0;
        case "DP-9841": 
            return 0;
        case "DP-9851":
            return 1;
        case "DP-9861":
        case "DP-9871":
        case "DP-9861NR":
        case "DP-9871NR":
        case "CP-TESTE":
            return 3;
        default:
            return 0;
        } 
    }
    
    /**
     * Return the start index of KEM key instance. It is used to configure the display id.
     * @return
     */
    public static int getKEMKeyStartInstance() {
        // The first KEM key follows the last phone line, so DP-9841 starts at 5. Touch models
        // always use maxlinesonphone + 1, whatever the KEM status. The default of 11 follows the
        // default 10 lines.
        switch (((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber"))
            .getValue()) {
        case "DP-9811": 
        case "DP-9841": 
        case "DP-9851":
        case "DP-9861":
        case "DP-9861NR":
            return getLineCount() + 1;
        case "DP-9871":
        case "DP-9871NR":
        case "CP-TESTE":
            return PropertyHelper.getIntegerPropertyValue("device.settings.config.vendorconfig.maxlinesonphone") + 1;
        default:
            return 11;
        } 
    }
    
    /**
     * Return whether support session line mode.
     * @return false means not support
     *  True means support.
     */
    public static final boolean supportSessionLineMode() {
        return false;
    }

    public static final boolean supportsBlf() {
        return true;
    }

}

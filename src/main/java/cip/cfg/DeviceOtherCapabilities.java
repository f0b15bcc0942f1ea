/*
 * Answers feature and limit queries for the running device and builds a text capability report for
 * a trace command. Many methods return fixed values. The rest read the device.settings.modelnumber
 * property from SystemManager's property manager on every call, cast it to StringProperty and
 * compare it with the DeviceType constants, so nothing is cached. Model-dependent methods use one
 * of two forms: a String switch, which matches exactly and sends any unlisted value to its
 * default, or a negated case-insensitive comparison with ESPRE_ENTRY, which treats every other
 * value as supported. getCapabilities and doNotLoadModule combine several of these answers, and
 * showCapabilitiesListener exposes the report.
 */
package cip.cfg;

import cip.layout.Layout;
import cip.logger.Category;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.props.StringProperty;
import cip.sys.SystemManager;

final public class DeviceOtherCapabilities {
    /**
     * These four strings feed the showCapabilities Category constructor below, with TRACE_HELP_ALL
     * passed in two argument positions.
     */
    static final String TRACE_NAME = "cip.cfg";
    static final String TRACE_DISPLAYNAME_ALL = "capabilities";
    static final String TRACE_HELP_ALL = "show capabilities";
    static final String TRACE_POSSIBLE_VALUES_ALL = "";

    static final Category showCapabilities = new Category(TRACE_NAME, "show", TRACE_DISPLAYNAME_ALL, TRACE_HELP_ALL,
            TRACE_HELP_ALL, TRACE_POSSIBLE_VALUES_ALL);

    //
    // TraceCmdListener: Defined traceCmdListener to produce show Capabilities
    //
    public static TraceCmdListenerIF showCapabilitiesListener = new TraceCmdListenerIF() {
        public void setLevel(Level level) {
            // not expected to be called, so left empty
        }

        // Builds a new report on every request, so the text reflects the model number property as
        // it is at request time.
        public String userRequest(String id) {
            return DeviceOtherCapabilities.getCapabilities();
        }
    };

    private DeviceOtherCapabilities() {
        // Ensure this class is never instantiated
    }

    public static final int getMaxNumberCalls() {
        return 60;
    }

    public static final boolean supportSecureURL() {
        return true;
    }

    public static final boolean isSynSecd() {
        return true;
    }

    public static final boolean supportNewFactoryReset() {
        return true;
    }

    /**
     * Returns true for feature buttons that are suppressed on this device.
     */
    public static final boolean suppressFeature(final int featureButton) {
        // The suppressed set is a fixed list of eleven button ids and does not depend on the model
        // number. Any id not listed, including negative values, returns false.
        switch (featureButton) {
        case 15:
        case 19:
        case 22:
        case 27:
        case 28:
        case 29:
        case 33:
        case 82:
        case 85:
        case 112:
        case 10007:
            return true;
        default:
            return false;
        }
    }

    public static final boolean supportKEM() {
        // Add-on modules are reported for ESPRE_B, ESPRE_C, ESPRE_D, ESPRE_CNR and ESPRE_DNR.
        // ESPRE_ENTRY, ESPRE_A, ESPRE_E and unlisted values return false. getCapabilities and
        // doNotLoadModule both depend on this answer.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_ENTRY:
        case DeviceType.ESPRE_A:
            return false;
        case DeviceType.ESPRE_B:
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_CNR:
        case DeviceType.ESPRE_DNR:
            return true;
        case DeviceType.ESPRE_E:
            return false;
        default:
            return false;
        }
    }

    // *************************************************************************
    // Bluetooth Support
    // Returns true if native Bluetooth feature is supported
    // *************************************************************************
    /**
     * supportsBt
     * returns true if device can support Bluetooth
     */
    public static final boolean supportsBt() {
        // Same model set as DeviceNetworkCapabilities.supportsWlan: only ESPRE_C, ESPRE_D and
        // ESPRE_E. When this is false, doNotLoadModule blocks the three Bluetooth-related module
        // names.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_ENTRY:
        case DeviceType.ESPRE_A:
        case DeviceType.ESPRE_B:
        case DeviceType.ESPRE_CNR:
        case DeviceType.ESPRE_DNR:
            return false;
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_E:
            return true;
        default:
            return false;
        }
    }

    /**
     * supportsBtHFP
     * returns true if device can support BtHFP feature
     */
    public static final boolean supportsBtHFP() {
        return false;
    }

    /**
     * supportsBtPBAP
     * returns true if device can support BtPBAP feature
     */
    public static final boolean supportsBtPBAP() {
        return false;
    }

    // *****************************************
    // Declaration end - Bluetooth Support
    // *****************************************

    public static final boolean supportsUsb() {
        // This negated comparison returns true for every value except ESPRE_ENTRY in any letter
        // case, including unlisted or null values. The same form recurs in several methods below.
        return !DeviceType.ESPRE_ENTRY.equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue());
    }

    public static final boolean supportsCiscoHeadsetSetting() {
        return !DeviceType.ESPRE_ENTRY.equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue());
    }

    /**
     * supportsColor
     * returns true if device LCD is color
     */
    public static final boolean supportsColor() {
        // Only ESPRE_ENTRY, ESPRE_A and unlisted values report a non-color display.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_ENTRY:
        case DeviceType.ESPRE_A:
            return false;
        case DeviceType.ESPRE_B:
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_CNR:
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_DNR:
        case DeviceType.ESPRE_E:
            return true;
        default:
            return false;
        }
    }

    /**
     * supportsScreenPreference
     * returns true if device supports Screen Preference
     */
    public static final boolean supportsScreenPreference() {
        return !DeviceType.ESPRE_ENTRY.equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue());
    }

    /**
     * isSmallScreen checks whether device has small screen or not.
     */
    public static final boolean isSmallScreen() {
        // ESPRE_ENTRY, ESPRE_A and ESPRE_B are small. ESPRE_ENTRY is the one model for which
        // isTinyScreen is also true, so both checks pass for it.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_ENTRY:
        case DeviceType.ESPRE_A:
        case DeviceType.ESPRE_B:
             return true;  
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_CNR:
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_DNR:
        case DeviceType.ESPRE_E:
             return false;
        default:
            return false;
        }
    }
    
    /**
     * isTinyScreen checks whether device has tiny screen or not.
     */
    public static boolean isTinyScreen() {
        // Unlike the switch in isSmallScreen, this match ignores case.
        return DeviceType.ESPRE_ENTRY.equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue());
    }
    
    /**
     * getPlatform
     * returns the device platform
     */
    public static final int getPlatform() {
        return 7;
    }

    public static final boolean supportsNativeVideo() {
        return false;
    }

    public static final boolean supportsMigration() {
        return true;
    }

    public static final boolean supportsScanQRCode() {
        return false;
    }

    public static final boolean useRTLikeSoftkeyTemplate() {
        return true;
    }

    public static final boolean supportCallStatusTimeout() {
        return true;
    }

    public static final boolean useCompactThreadMode() {
        return false;
    }

    public static final boolean supportEnergyWise() {
        return true;
    }

    public static final boolean supportCameraService() {
        return false;
    }

    /**
     * Pede supports single unified image.
     * @return true
     */
    public static final boolean supportSingleLoad() {
        return true;
    }

    public static String getCapabilities() {
        // The buffer begins with a newline, so the report starts on its own line after whatever
        // precedes it.
        StringBuffer lvCapablitity = new StringBuffer("\n");
        // The property is read here only for the model row. Each helper called further down
        // (supportsGigEthernet, supportKEM, supportsBt, supportsUsb, supportsNfc) reads it again
        // on its own.
        String deviceProp = ((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue();
        // show capabilities for this platform type
        lvCapablitity.append("Show Capabilities");
        lvCapablitity.append("\n");
        lvCapablitity.append("Device Model         :" + deviceProp);
        lvCapablitity.append("\n");
        // Most rows are fixed text that is the same for every model. Only the model, line key,
        // gigabit, add-on module, Bluetooth, USB and NFC rows are computed.
        lvCapablitity.append("Touch Screen         : Yes");
        lvCapablitity.append("\n");
        lvCapablitity.append("MediaButtons         : Yes");
        lvCapablitity.append("\n");
        lvCapablitity.append("Headset Button       : Yes");
        lvCapablitity.append("\n");
        lvCapablitity.append("Navigation Buttons   : No");
        lvCapablitity.append("\n");
        lvCapablitity.append("Select Buttons       : Yes");
        lvCapablitity.append("\n");
        lvCapablitity.append("Hold/Resume Button   : Yes");
        lvCapablitity.append("\n");

        lvCapablitity.append("Transfer Button      : Yes");
        lvCapablitity.append("\n");

        lvCapablitity.append("Redial Button        : No");
        lvCapablitity.append("\n");
        lvCapablitity.append("Video Mute Button    : No");
        lvCapablitity.append("\n");
        lvCapablitity.append("MenuApp Button       : Yes");
        lvCapablitity.append("\n");
        lvCapablitity.append("Messages Button      : Yes");
        lvCapablitity.append("\n");
        lvCapablitity.append("Contacts Button      : Yes");
        lvCapablitity.append("\n");
        lvCapablitity.append("ScreenCtrl Button    : No");
        lvCapablitity.append("\n");
        // print line key count
        lvCapablitity.append("Number Of LineKeys   : " + DeviceLines.getLineCount());
        lvCapablitity.append("\n");

        lvCapablitity.append("Group Listen         : No");
        lvCapablitity.append("\n");

        // Each computed row maps a boolean to "Yes" or "No" with the same ternary pattern.
        lvCapablitity.append("Gig Ethernet         : " + (DeviceNetworkCapabilities.supportsGigEthernet() ? "Yes" : "No"));
        lvCapablitity.append("\n");

        lvCapablitity.append("Background Image     : Yes");
        lvCapablitity.append("\n");
        lvCapablitity.append("WideBand Headset Only: No");
        lvCapablitity.append("\n");

        // Add On Modules (KEM modules) support
        lvCapablitity.append("Add On Modules       : " + (supportKEM() ? "Yes" : "No"));
        lvCapablitity.append("\n");

        lvCapablitity.append("Intercom             : Yes");
        lvCapablitity.append("\n");

        lvCapablitity.append("Bluetooth            : " + (supportsBt() ? "Yes" : "No"));
        lvCapablitity.append("\n");

        lvCapablitity.append("Wi-Fi                : Yes");
        lvCapablitity.append("\n");

        lvCapablitity.append("USB                  : " + (supportsUsb() ? "Yes" : "No"));
        lvCapablitity.append("\n");

        lvCapablitity.append("SDIO Card            : No");
        lvCapablitity.append("\n");
        //Media Audio Codec
        lvCapablitity.append("Media Audio Codec    : G.711");
        lvCapablitity.append("\n");
        lvCapablitity.append("Media Audio Codec    : G.722");
        lvCapablitity.append("\n");
        lvCapablitity.append("Media Audio Codec    : G.729");
        lvCapablitity.append("\n");
        lvCapablitity.append("Media Audio Codec    : L16");
        lvCapablitity.append("\n");
        lvCapablitity.append("Media Audio Codec    : iLBC");
        lvCapablitity.append("\n");
        lvCapablitity.append("Media Audio Codec    : G.726");
        lvCapablitity.append("\n");
        // For example, with model ESPRE_A the computed rows read gigabit Yes, add-on modules No,
        // Bluetooth No, USB Yes and NFC Yes.
        lvCapablitity.append("NFC                  : " + (supportsNfc() ? "Yes" : "No"));
        lvCapablitity.append("\n");

        return lvCapablitity.toString();
    }

    /**
     * Returns true if the named module should not be loaded on this device.
     **/
    public static boolean doNotLoadModule(final String moduleName) {
        // A null, empty or whitespace-only name is never loaded. This check must come first,
        // because the comparisons below would throw on null.
        if (moduleName == null || moduleName.trim().length() == 0) {
            return true;
        }
        // The first two names are compared ignoring case; the third is matched with equals, so it
        // must match case exactly.
        if (!supportsBt() && (moduleName.equalsIgnoreCase("bthfgeventmanager")
                || moduleName.equalsIgnoreCase("embracecc") || moduleName.equals("Cisco/Bluetooth"))) {
            return true;
        }
        // Both wireless module names are matched case-sensitively and are blocked only on models
        // where supportsWlan is false.
        if (!DeviceNetworkCapabilities.supportsWlan()
                && (moduleName.equals("Cisco/ScanSSID") || moduleName.equals("Cisco/HotSpot"))) {
            return true;
        }
        // The sidecar module depends on DeviceInputCapabilities.supportsEhookDevice.
        if (!DeviceInputCapabilities.supportsEhookDevice() && moduleName.equalsIgnoreCase("sidecar")) {
            return true;
        }
        if (!DeviceNetworkCapabilities.supportVpn() && moduleName.equalsIgnoreCase("vpn")) {
            return true;
        }
        // For example, on ESPRE_ENTRY or ESPRE_A, supportKEM is false, so "kemsessui" in any
        // letter case is not loaded.
        if (!supportKEM() && moduleName.equalsIgnoreCase("kemsessui")) {
            return true;
        }
        // On ESPRE_ENTRY, supportCalendar is false, so "calendar" returns true here. On ESPRE_C
        // the same name reaches the final return and is loaded.
        if (!supportCalendar() && moduleName.equalsIgnoreCase("calendar")) {
            return true;
        }
        // Any name that no disabled feature claims is loaded.
        return false;
    }

    public static boolean supportVVM() {
        return false;
    }

    public static boolean supportIdleSession() {
        return true;
    }

    public static boolean supportCapLed() {
        // Only ESPRE_D, ESPRE_DNR and ESPRE_E report this LED. ESPRE_C and ESPRE_CNR do not.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_ENTRY:
        case DeviceType.ESPRE_A:
        case DeviceType.ESPRE_B:
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_CNR:
            return false;   
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_DNR:
        case DeviceType.ESPRE_E:
            return true;
        default:
            return false;
        }
    }

    public static boolean supportLCDBacklight() {
        return !DeviceType.ESPRE_ENTRY.equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue());
    }

    public static boolean supportDeepSleep() {
        return !DeviceType.ESPRE_ENTRY.equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue());
    }

    public static boolean supportLedBar() {
        return false;
    }

    public static boolean supportMWIVAccentLed() {
        return true;
    }

    public static boolean support360Led() {
        return !DeviceType.ESPRE_ENTRY.equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue());
    }

    /*
        *****************************************************************************
        *  Wireless Mic Pairing support
        *****************************************************************************
        */
    public static boolean supportWirelessMics() {
        return false;
    }

    /**
     * Determines if manual QED configuration is supported or not.
     *
     * @return false to disable all the manual configurations.
     * true will enable the manual configuration.
     */
    public static boolean supportConfigOfQED(final String qedName) {
        return true;
    }

    public static boolean isVFSupported() {
        return true;
    }

    public static boolean isMultilingualVFSupported() {
        return true;
    }

    public static boolean isFlagCallSupported() {
        return false;
    }

    /*
        This capability indicates if a device supports noise alerts
        */
    public static boolean supportNoiseAlert() {
        return false;
    }

    public static boolean supportPFS() {
        return true;
    }

    public static boolean supportXsiDisplay() {
        return true;
    }

    public static boolean usbEsdWorkaroundEnabled() {
        // Only ESPRE_A and ESPRE_B enable the workaround. The other listed models fall through to
        // the default and share its false result.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_A:
        case DeviceType.ESPRE_B:
            return true;
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_CNR:
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_DNR:
        case DeviceType.ESPRE_E:
        case DeviceType.ESPRE_ENTRY:
        default:
            return false;
        }
    }

    /**
     * Function to return whether the Pede should support the action button
     **/
    public static boolean supportActionButton() {
        // Every listed model except ESPRE_E returns true. An unlisted value returns false.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_ENTRY:
        case DeviceType.ESPRE_A:
        case DeviceType.ESPRE_B:
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_CNR:
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_DNR:
            return true;
        case DeviceType.ESPRE_E:
            return false;
        default:
            return false;
        }
    }

    /**
     * Function to return whether the Pede should support Helpdesk softkey
     **/
    public static boolean supportHelpDeskButton() {
        // Same model set as supportActionButton.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_ENTRY:
        case DeviceType.ESPRE_A:
        case DeviceType.ESPRE_B:
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_CNR:
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_DNR:
            return true;
        case DeviceType.ESPRE_E:
            return false;
        default:
            return false;
        }
    }

    public static boolean supportThousandEyes() {
        // True only for ESPRE_C, ESPRE_CNR, ESPRE_D and ESPRE_DNR.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_CNR:
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_DNR:
            return true;
        case DeviceType.ESPRE_ENTRY:
        case DeviceType.ESPRE_A:
        case DeviceType.ESPRE_B:
        case DeviceType.ESPRE_E:
            return false;
        default:
            return false;
        }
    }

    public static boolean supportSmartAudio() {
        return !DeviceType.ESPRE_ENTRY.equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue());
    }

    public static boolean supportSmartAudioRX() {
        // This is narrower than supportSmartAudio. For example, ESPRE_A, ESPRE_B and ESPRE_E
        // report smart audio there but return false here.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_ENTRY:
        case DeviceType.ESPRE_A:
        case DeviceType.ESPRE_B:
            return false;
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_CNR:
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_DNR:
            return true;
        case DeviceType.ESPRE_E:
            return false;
        default:
            return false;
        }
    }

    /**
     * Function to return whether the Pede should support customized softkey
     **/
    public static boolean supportSkLabelAbbr() {
        return true;
    }

    /**
     * Function to return whether the Pede supports office_hour trigger
     **/
    public static boolean supportOfficeHour() {
        return true;
    }

    public static boolean supportCalendar() {
        // doNotLoadModule reads this result to decide whether the calendar module is loaded.
        return !DeviceType.ESPRE_ENTRY.equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue());
    }

    /**
     * supportsNfc
     * returns true if device can support NFC
     */
    public static final boolean supportsNfc() {
        // The NR variants and ESPRE_ENTRY report no NFC. Every other listed model does. The result
        // also feeds the NFC row of getCapabilities.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_CNR:
        case DeviceType.ESPRE_DNR:
        case DeviceType.ESPRE_ENTRY:
            return false;
        case DeviceType.ESPRE_A:
        case DeviceType.ESPRE_B:
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_E:
            return true;
        default:
            return false;
        }
    }

    /**
     * Returns the Tftp directory for the device.
     */
    public static String getPhoneTftpFolder() {
        // The folder name is whatever Layout.getModelNumber returns; no value from this class is
        // involved.
        return Layout.getModelNumber();
    }

    /**
     * Returns the Tftp directory for the LKEM.
     */
    public static String getLKEMTftpFolder() {
        // This folder name and the one below are fixed and the same for every model.
        return "272x480x24";
    }

    /**
     * Returns the Tftp directory for the WKEM.
     */
    public static String getWKEMTftpFolder() {
        return "320x480x24";
    }

    /**
     * getCustomWallpaperMaxCount returns the maximum number of user custom wallpapers
     */
    public static int getCustomWallpaperMaxCount() {
        // ESPRE_ENTRY, ESPRE_A and unlisted values allow no custom wallpapers, ESPRE_B allows 10,
        // and all other listed models allow 20.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_ENTRY:
        case DeviceType.ESPRE_A:
            return 0;
        case DeviceType.ESPRE_B:
            return 10;
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_CNR:
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_DNR:
        case DeviceType.ESPRE_E:
            return 20;
        default:
            return 0;
        }
    }

    /**
     * getCustomWallpaperMaxSize returns the maximum size in bytes for a
     * single user custom wallpaper file
     */
    public static int getCustomWallpaperMaxSize() {
        // 256000 is 250 × 1024 and 1048576 is 1024 × 1024. For example, ESPRE_B can hold up to 10
        // files of at most 256000 bytes each, which comes to 2560000 bytes. Models with a count of
        // 0 also get a size of 0.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_ENTRY:
        case DeviceType.ESPRE_A:
            return 0;
        case DeviceType.ESPRE_B:
            return 256000;
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_CNR:
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_DNR:
        case DeviceType.ESPRE_E:
            return 1048576;
        default:
            return 0;
        }
    }

    /**
     * supportActionableIncomingAlert
     * returns true if device can support actionable incoming alert on Incoming call
     */
    public static boolean supportActionableIncomingAlert() {
        return false;
    }

    /**
     * This method decides threshold length value for model string wrapping
     */
    public static final int getModelStringThreshold() {
        // The threshold grows with the model tier: ESPRE_ENTRY 20, ESPRE_A and ESPRE_B 40, ESPRE_C
        // and ESPRE_CNR 60. ESPRE_D, ESPRE_DNR, ESPRE_E and any unlisted value fall through to
        // 100, so an unknown model gets the largest threshold.
        switch (((StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.modelnumber")).getValue()) {
        case DeviceType.ESPRE_ENTRY:
            return 20;
        case DeviceType.ESPRE_A:
        case DeviceType.ESPRE_B:
            return 40;
        case DeviceType.ESPRE_C:
        case DeviceType.ESPRE_CNR:
            return 60;
        case DeviceType.ESPRE_D:
        case DeviceType.ESPRE_DNR:
        case DeviceType.ESPRE_E:
        default:
            return 100;
        }
    }

    /**
      *  determines whether Pede supports mobile devices Apple/Android
      */
    public static boolean isMobileDevice() {
        return false;
    }

    /**
      * DeviceCapabilities.isLineSelectStyle
      * Determines if a device uses a line select behavior
      *
      * @return false
      */
    public static boolean isLineSelectStyle() {
        return false;
    }
}

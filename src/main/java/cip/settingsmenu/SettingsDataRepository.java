/*
 * Holds prebuilt list rows shared by the settings menus as static constants: section headers, icon
 * rows for sub-pages, accessibility rows bound to properties, and a set of mobile menu rows with
 * fixed indices. Every label comes from PhraseTags, and the property-bound rows fetch their
 * property from the system property manager; all of these lookups run once, when the class is
 * initialized. Each constant is a single instance, so any menu that adds one shares that same
 * object, and state changed on it through one menu is seen by every other menu using it.
 */
package cip.settingsmenu;

import cip.cfg.DeviceOtherCapabilities;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.StandardItemModel;
import cip.comp.ToggleListItemModel;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;

/**
 * List item models used by the settings menus.
 */
public final class SettingsDataRepository {

    /************** Phones Info Menu options */
    public static final IconListItemModel ITEM_PHONE_INFO = new IconListItemModel(15, "DeviceInfo", 
            PhraseTags.getPhraseText(8000), "", "webex-board", true);
    
    /**
     * Icon rows follow one pattern: an id, a phrase label, an empty value, an icon name and a
     * trailing boolean flag.
     */
    public static final IconListItemModel ITEM_ISSUE_AND_DIAGNOSTIC = new IconListItemModel(15, "IssuesAndDiagnostics", 
            PhraseTags.getPhraseText(8001), "", "warning", true);

    /************** Accessory & audio Menu options */
    public static final ListItemModel SEGMENT_ACCESSORY_AUDIO= new ListItemModel(30, "", 
            PhraseTags.getPhraseText(3763), "");
    
    public static final IconListItemModel ITEM_BLUETOOTH = new IconListItemModel(15, "Bluetooth", 
            PhraseTags.getPhraseText(1285), "", "bluetooth", true);
    
    public static final IconListItemModel ITEM_RINGTONE_AND_VOLUME = new IconListItemModel(15, "RingToneLinelist", 
            PhraseTags.getPhraseText(8004), "", "music-mode", true);
    
    public static final IconListItemModel ITEM_MICROPHONE = new IconListItemModel(15, "MicrophoneSetting", 
            PhraseTags.getPhraseText(8298), "", "smart-audio", true);

    /**
     * Same pattern as the other icon rows in this section; only the id, phrase and icon differ.
     */
    public static final IconListItemModel ITEM_AUX_PORT = new IconListItemModel(15, "AuxPort",
            PhraseTags.getPhraseText(5474), "", "auxport", true);

    /************** Screen & Video Menu options */
    public static final ListItemModel SEGMENT_SCREEN_AND_VIDEO= new ListItemModel(30, "", 
            PhraseTags.getPhraseText(DeviceOtherCapabilities.supportsNativeVideo()?8005:645), "");

    /**
     * The screen section header just above picks phrase 8005 or 645 from supportsNativeVideo at
     * class initialization, so it does not follow a later change of that capability.
     */
    public static final IconListItemModel ITEM_BRIGHTNESS = new IconListItemModel(15, "Brightness", 
            PhraseTags.getPhraseText(664), "", "brightness", true);
    
    public static final IconListItemModel ITEM_WALLPAPER_SETTINGS = new IconListItemModel(15, "WallPaper", 
            PhraseTags.getPhraseText(8006), "", "appearance", true);

    /************** Network & service Menu options */
    public static final ListItemModel SEGMENT_NETWORK_AND_SERVICE= new ListItemModel(30, "", 
            PhraseTags.getPhraseText(8007), "");

    /**
     * The network section header above and ITEM_NETWORK_AND_SERVICE further down both use phrase
     * 8007 for their label.
     */
    public static final IconListItemModel ITEM_NETWORK_CONNECTION = new IconListItemModel(15, "NetworkConnection", 
            PhraseTags.getPhraseText(8008), "", "ethernet", true);
    
    /**
     * Its id equals the name SecurityModel passes to its superclass constructor.
     */
    public static final IconListItemModel ITEM_SECURITY_SETUP = new IconListItemModel(15, "SecuritySetup", 
            PhraseTags.getPhraseText(3595), "", "secure", true);
    
    public static final IconListItemModel ITEM_CUSTOMIZED_SERVICES = new IconListItemModel(15, "CustomizedService", 
            PhraseTags.getPhraseText(8275), "", "customized-service", true);

    /************** Restart & Reset Menu options */
    public static final ListItemModel SEGMENT_RESTART_AND_RESET= new ListItemModel(30, "", 
            PhraseTags.getPhraseText(8009), "");

    /**
     * The three restart and reset rows pass false as the final constructor argument, where the
     * other icon rows in this class pass true.
     */
    public static final IconListItemModel ITEM_RESTART = new IconListItemModel(15, "RestartSystem", 
            PhraseTags.getPhraseText(4941), "", "restart", false);
    
    public static final IconListItemModel ITEM_RESET_SECURITY_CERT = new IconListItemModel(15, "ResetSecurityCertificate", 
            PhraseTags.getPhraseText(8010), "", "reset-secure", false);

    /**
     * Shares the section with ITEM_RESTART and ITEM_RESET_SECURITY_CERT; ITEM_RESTART_AND_RESET
     * below reuses the same phrase as the section header and the same icon as ITEM_RESTART.
     */
    public static final IconListItemModel ITEM_FACTORYRESET = new IconListItemModel(15, "FactoryReset", 
            PhraseTags.getPhraseText(8011), "", "reset", false);

    /************** Simple icon selection component START */
    /**
     * recents simple icon entry
     */
    public static final IconListItemModel ITEM_RECENTS = new IconListItemModel(15, "CallHistoryList", 
            PhraseTags.getPhraseText(4510), "", "recents", true);

    /**
     * user preferences simple icon entry
     */
    public static final IconListItemModel ITEM_USER_PREFERENCES = new IconListItemModel(15, "UserPreferences", 
            PhraseTags.getPhraseText(640), "", "people-circle", true);

    /**
     * networkAndService simple icon entry
     */
    public static final IconListItemModel ITEM_NETWORK_AND_SERVICE = new IconListItemModel(15, "NetworkAndService", 
            PhraseTags.getPhraseText(8007), "", "ethernet", true);
    
    /**
     * RestartAndReset simple icon entry
     */
    public static final IconListItemModel ITEM_RESTART_AND_RESET = new IconListItemModel(15, "RestartAndReset", 
            PhraseTags.getPhraseText(8009), "", "restart", true);


    /************** Accessibility Menu Section START */
    public static final ListItemModel SEGMENT_ACCESSIBILITY= new ListItemModel(30, "", 
            PhraseTags.getPhraseText(5368), "");

    /**
     * Accessibility simple icon entry
     */
    public static final IconListItemModel ITEM_ACCESSIBILITY = new IconListItemModel(15, "AccessibilityMenu", 
            PhraseTags.getPhraseText(5368), "", "accessibility", true);

    /**
     * Accessibility simple toggle entry
     */
    public static final ToggleListItemModel ITEM_VOICE_FEEDBACK_ENABLE = new ToggleListItemModel(
            18,
            "VoiceFeedbackVolumeEnable",
            -1,
            PhraseTags.getPhraseText(5369),
            "",
            SystemManager.getPropertyManager().getProperty("device.accessibility.vf_enabled.ui"),
            "accessibility", true, false);

    /**
     * Voice Feedback simple icon entry
     */
    public static final IconListItemModel ITEM_VOICE_SPEED = new IconListItemModel(15, 
            "VoiceFeedbackSpeedMenu", 
            -1,
            PhraseTags.getPhraseText(5370),
            "",
            SystemManager.getPropertyManager().getProperty("device.accessibility.vf_speed.ui"),
            "voice-speed", true);

    /**
     * Voice Feedback simple icon entry
     */
    public static final IconListItemModel ITEM_VOICE_VOLUME = new IconListItemModel(15, 
            "VoiceFeedbackVolumeMenu",
            -1,
            PhraseTags.getPhraseText(5366),
            "",
            SystemManager.getPropertyManager().getProperty("device.accessibility.vf_volume.ui"),
            "voice-volume", true);

    /**
     * Voice Feedback Password simple toggle entry
     */
    public static final ToggleListItemModel ITEM_ACCESSIBILITY_PASSWORD_ENABLE = new ToggleListItemModel(
    		18,
            "VoiceFeedbackVolumePassword",
            -1,
            PhraseTags.getPhraseText(8506),
            "",
            SystemManager.getPropertyManager().getProperty("device.accessibility.vf_password_enabled.ui"),
            "accessibility-password", true, false);

    /**
     * Unlike the accessibility rows above, which use the longer constructor with index -1 and a
     * property looked up by key, this row takes only id, phrase, value, icon and flag.
     */
    public static final IconListItemModel ITEM_FONT_SIZE = new IconListItemModel(15, "FontSize", 
            PhraseTags.getPhraseText(3897), "", "font-size", true);

    /************** MobileMenu Menu options */
    public static final StandardItemModel ITEM_PHONE_SETTINGS = new StandardItemModel.Builder()
			.id("UserPreferences")
			.index(0)
			.label(PhraseTags.getPhraseText(3766))
			.nextPage(true)
			.rightStyle(6)
			.icon("Mobile-phone")
			.build();
	
	/**
	 * Mobile rows carry fixed indices 0 to 4, set in each builder rather than when added to a
	 * list; every one of them sets nextPage, right style 6 and an icon.
	 */
	public static final StandardItemModel ITEM_WIFI = new StandardItemModel.Builder()
			.id("WifiConnection")
			.index(1)
			.label(PhraseTags.getPhraseText(8012))
			.nextPage(true)
			.rightStyle(6)
			.icon("wifi")
			.build();
	
	public static final StandardItemModel ITEM_BT = new StandardItemModel.Builder()
			.id("Bluetooth")
			.label(PhraseTags.getPhraseText(4786))
			.index(2)
			.nextPage(true)
			.rightStyle(6)
			.icon("bluetooth")
			.build();

	/**
	 * Index 3 among the mobile rows; label and index are given in the opposite order from the rows
	 * above, with the same set of builder calls.
	 */
	public static final StandardItemModel ITEM_ADMIN_SETTINGS = new StandardItemModel.Builder()
			.id("AdminSettings")
			.label(PhraseTags.getPhraseText(3590))
			.index(3)
			.nextPage(true)
			.rightStyle(6)
			.icon("admin")
			.build();

	/**
	 * Uses id PhoneInfo, which differs from the DeviceInfo id of ITEM_PHONE_INFO.
	 */
	public static final StandardItemModel ITEM_PHONE_INFO_MOBILE = new StandardItemModel.Builder()
			.id("PhoneInfo")
			.index(4)
			.label(PhraseTags.getPhraseText(3620))
			.nextPage(true)
			.rightStyle(6)
			.icon("notice")
			.build();
}

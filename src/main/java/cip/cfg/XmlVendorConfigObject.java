/*
 * Declares the vendor section of the configuration XML as an element whose allowed child tags are
 * registered once, in a static map from tag name to value factory. Each factory is built with a
 * boolean, two numbers and a default value. The first constructor call fills that map, and
 * getXmlNodeMap then gives the XmlElement base those factories merged with the parent's own and
 * with factories from a property-store metadata singleton. Typed getters read parsed values, while
 * the static default getters read defaults straight from the factories, so they depend on an
 * instance having been built first. getString reads the admin password from a fresh parse of the
 * config file and sends four secret tags through a security-service decrypt when config is applied
 * from flash; ICE settings sit in a nested complex element read through integer selectors.
 */
package cip.cfg;

import cip.io.FileSystem;
import cip.sec.ISecurity;
import cip.sys.SystemManager;
import cip.xml.ComplexElementFactory;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

import java.util.HashMap;

/**
 * Each String constant below does double duty: it is the key under which the constructor stores a
 * factory and also the tag name given to that factory. Changing a value therefore changes which
 * XML tag is recognised and which name callers of getInt, getString and the default getters must
 * pass.
 */
public final class XmlVendorConfigObject extends XmlElement {
	// Global Vendor
	public static final String DIS_SPEAKER = "disableSpeaker";
	public static final String EN_GROUP_LISTEN = "enableGroupListen";
	public static final String DIS_SPEAKER_AND_HEADSET = "disableSpeakerAndHeadset";
	public static final String DIS_HANDSET = "disableHandset";
	public static final String EN_MUTE_FEATURE = "enableMuteFeature";
	public static final String FWD_DELAY = "forwardingDelay";
	public static final String PC_PORT = "pcPort";
	public static final String AUTO_SELECT_LINE_ENABLE = "autoSelectLineEnable";
	public static final String SETTING_ACCESS = "settingsAccess";
	public static final String RECENTS_SOFTKEY = "recentsSoftkey";
	public static final String DEVICE_TYPE = "deviceType";
	public static final String LDAP_SERVER = "ldapServers";
	public static final String GARP = "garp";
	public static final String VOICE_VLAN_ACCESS = "voiceVlanAccess";
	public static final String VIDEO_CAP = "videoCapability";
	public static final String MISSEDCALL_LED_ALERT = "missedcallLedAlert";
	public static final String DIALTONE_RELEASEKEY = "dialToneFromReleaseKey";

	public static final String SHOW_CALLHISTORY_FOR_SELECTEDLINE = "showCallHistoryForSelectedLine";
	public static final String DEFAULT_LINE_FILTER = "defaultLineFilter";
	public static final String ACTIONABLE_INCOMING_CALL_ALERT = "actionableAlert";

	// Energy Wise configuration
	public static final String EW_ENABLE_PSP = "enablePowerSavePlus";
	/**
	 * Time-of-day settings such as this one are registered as StringValue factories, not integers.
	 * Callers get text like "00:00" back from getString and must parse it themselves.
	 */
	public static final String EW_PHONE_ON_TIME = "phoneOnTime";
	public static final String EW_PHONE_OFF_TIME = "phoneOffTime";
	public static final String EW_PHONE_OFF_IDLE_TIMEOUT = "phoneOffIdleTimeout";
	public static final String EW_ENABLE_AUDIBLE_ALERT = "enableAudibleAlert";
	public static final String EW_ALLOW_OVERRIDES = "allowEnergyWiseOverrides";
	public static final String EW_DOMAIN = "energyWiseDomain";
	/**
	 * This secret is not among the names getString sends to getDecryptData, so it comes back
	 * exactly as it is stored in the parsed element.
	 */
	public static final String EW_SECRET = "energyWiseSecret";
	public static final String ALLCALLSONPRIM = "allCallsOnPrimary";
	public static final String REVERT_TO_ALL_CALLS = "revertToAllCalls";
	public static final String DISPLAY_IDLE_TIMEOUT = "displayIdleTimeout";
	public static final String DAYS_DISPLAY_NOT_ACTIVE = "daysDisplayNotActive";
	public static final String DISPLAY_ON_DURATION = "displayOnDuration";
	public static final String DISPLAY_ON_TIME = "displayOnTime";
	public static final String WEB_ACCESS = "webAccess";
	public static final String WEB_PROTOCOL = "webProtocol";
	public static final String WEB_ADMIN = "webAdmin";
	public static final String SUPRESS_CALL_INFO = "suppressCallInfoDisplay";

	public static final String SPAN_TO_PC_PORT = "spanToPCPort";
	public static final String LOGGING_DISPLAY = "loggingDisplay";
	public static final String LOAD_SERVER = "loadServer";

	// recording tone parameter
	public static final String RECORDING_TONE = "recordingTone";
	public static final String RECORDING_TONE_LOCAL_VOLUME = "recordingToneLocalVolume";
	public static final String RECORDING_TONE_REMOTE_VOLUME = "recordingToneRemoteVolume";
	public static final String RECORDING_TONE_DURATION = "recordingToneDuration";

	public static final String RTCP = "rtcp";
	public static final String EIGHTY_BIT_SRTCP = "SRTCP80bit";

	public static final String MORE_KEY_REVERSION_TIMER = "moreKeyReversionTimer";
	public static final String HEADSET_WIDEBAND_UICONTROL = "headsetWidebandUIControl";
	public static final String HANDSET_WIDEBAND_UICONTROL = "handsetWidebandUIControl";
	public static final String HEADSET_WIDEBAND_ENABLE = "headsetWidebandEnable";
	/**
	 * The constant name and the XML tag differ here: the tag actually matched is
	 * MultilevelHandsetWidebandEnable, so search for that string when tracing the setting.
	 */
	public static final String HANDSET_WIDEBAND_ENABLE = "MultilevelHandsetWidebandEnable";
	public static final String AUTO_CALL_SELECT = "autoCallSelect";
	public static final String DISPLAY_ON_WHEN_INCOMING_CALL = "displayOnWhenIncomingCall";
	public static final String G722CODEC_SUPPORT = "g722CodecSupport";
	public static final String PEER_FIRMWARE_SHARING = "peerFirmwareSharing";

	public static final String LOG_SERVER = "logServer";
	public static final String EHOOK_ENABLE = "ehookEnable";

	// LLDP-MED parameters
	public static final String ENABLE_CDP_PC_PORT = "enableCdpPcPort";
	public static final String ENABLE_CDP_SW_PORT = "enableCdpSwPort";
	/**
	 * The tag text is lldpAssetId, not a spelling of the constant name.
	 */
	public static final String ASSET_ID = "lldpAssetId";
	public static final String ENABLE_LLDP_PC_PORT = "enableLldpPcPort";
	public static final String ENABLE_LLDP_SW_PORT = "enableLldpSwPort";
	public static final String LLDP_POWER_PRIORITY = "powerPriority";

	public static final String PORT_AUTO_LINK_SYNC = "PortAutoLinkSync";
	public static final String SW_REMOTE_CONFIG = "SWRemoteConfig";
	public static final String PC_REMOTE_CONFIG = "PCRemoteConfig";
	public static final String DETECT_CM_CONNECTION_FAILURE = "detectCMConnectionFailure";

	public static final String DIS_REFRESH_RATE = "displayRefreshRate";

	public static final String IPV6_LOAD_SERVER = "ipv6LoadServer";
	public static final String IPV6_LOG_SERVER = "ipv6LogServer";

	public static final String USB1_ENABLE = "usb1";
	public static final String USB2_ENABLE = "usb2";
	public static final String BT_ENABLE = "bluetooth";
	public static final String BT_HFUENABLE = "bthfu";
	public static final String BT_PBAPENABLE = "btpbap";

	public static final String MINIMUM_RING_VOLUME = "minimumRingVolume";
	public static final String SIDETONE_LEVEL = "sideToneLevel";
	public static final String USE_ENBLOC_DIALING = "useEnblocDialing";
	public static final String EAP_AUTHENTICATION = "eapAuthentication";
	public static final String HANDSET_HEADSET_MONITOR = "handsetHeadsetMonitor";
	public static final String SSH_ACCESS = "sshAccess";
	public static final String FIPS_MODE = "fipsMode";
	public static final String LINE_KEY_BARGE = "LineKeyBarge";
	public static final String RING_LOCALE = "RingLocale";

	public static final String DEFAULT_WALLPAPER_FILE = "defaultWallpaperFile";

	public static final String INCOMING_CALL_TOAST_TIMER = "incomingCallToastTimer";

	public static final String CALL_PICKUP_TOAST_TIMER = "CallPickupToastTimer";
	public static final String TLS_RESUMPTION_TIMER = "TLSResumptionTimer";
	public static final String JOIN_AND_DIRECT_XFER = "joinAndDirectTransferPolicy";

	public static final String WIFI_ENABLE = "wifi";

	public static final String WLAN_SCEP_SERVER = "wlanScepServer";
	public static final String WLAN_SCEP_CERT_FINGERPRINT = "wlanRootCaFingerprint";

	public static final String WLAN_AUTH_ATTEMPTS = "wlanAuthAttempts";

	/**
	 * The tag text is promptMode1, whose spelling does not follow the constant name, so search for
	 * that string when tracing the setting.
	 */
	public static final String WLAN_AUTH_PROMPT_MODE = "promptMode1";
	public static final String HOTSPOT_ENABLE = "hotspot";

	public static final String LOG_CALL_FROM_SHAREDLINE = "logCallFromSharedLine";
	public static final String HOLD_RESUME_KEY = "holdresumekey";
	public static final String WIRELESS_MIC = "wirelessMicRegion";
	public static final String SIMPLIFIED_NEW_CALL = "simplifiedNewCall";
	public static final String KEM_ONE_COLUMN_ENABLE = "kemOneColumn";
	public static final String LOWEST_ALERTING_LINE_STATE_PRIORITY = "lowAlertState";

	public static final String LOG_PROFILE = "logProfile";
	public static final String REMOTE_LOG = "remoteLog";
	public static final String NEW_CALL_ROLL_OVER = "newCallRollOver";
	public static final String CONSOLE_ACCESS = "ConsoleAccess";
	public static final String DF_BIT = "dfBit";

	public static final String ENABLE_EEE_PC_PORT = "EnableEEEPcPort";
	public static final String ENABLE_EEE_SW_PORT = "EnableEEESwPort";
	public static final String XML_POWER_NEGOTIATION = "powerNegotiation";

	public static final String START_VIDEO_PORT = "startVideoPort";
	public static final String STOP_VIDEO_PORT = "stopVideoPort";
	public static final String EDGE_PWD_PERSISTENT = "PasswordPersistenceForCollaborationEdge";

	public static final String PRT_UPLOAD_URL = "problemReportUploadURL";
	/**
	 * getString never returns the parsed value of this tag. It parses the active config file again
	 * through getAdminPassword, so the value can differ from what the element tree holds.
	 */
	public static final String QED_CONTROLLED_ADMIN_PASSWORD = "adminPassword";
	public static final String LINE_MODE = "lineMode";

	public static final String ADMIN_CONFIGURABLE_RINGER = "adminConfigurableRinger";
	public static final String SYMPHONY_UI = "symphony";
	public static final String CUSTOMER_SUPPORT_TAG = "customerSupportUse";

	public static final String TLS_CLIENT_MIN_VERSION = "tlsClientMinVersion";
	public static final String TLS_SERVER_MIN_VERSION = "tlsServerMinVersion";
	/**
	 * The tag text is disableTLSCiphers. It is a string whose registered default is the text "0",
	 * not an integer.
	 */
	public static final String CIPHER_BLOCK_LIST = "disableTLSCiphers";

	public static final String LOWER_YOUR_VOICE_ALERT = "lowerYourVoiceAlert";

	public static final String MARK_SPAM_CALL = "markCallAsSpam";
	public static final String CALL_PARK_MONITOR = "callParkMonitor";

	public static final  String LINE_TEXT_LABEL_DISPLAY_IN_ELM = "lineTextLabelDisplayinELM";
	public static final  String IPV6_INTERFACE_IDENTIFIER = "IPv6InterfaceIdentifier";

	/**
	 * The tag of the nested complex element. getIceInt and getIceString look it up with the
	 * literal "ice", which must stay equal to this value.
	 */
	public final static String TAG_ICE = "ice";
	/**
	 * These integers are selectors for getIceInt and getIceString, not XML tags. Only getIceInt
	 * accepts 0, 1, 2 and 5, and only getIceString accepts 3, 4, 6 and 7; either method throws
	 * IllegalArgumentException for the other's selectors.
	 */
	public final static int ICE_CAPABILITY_ENABLED = 0;
	public final static int ICE_DEFAULT_CANDIDATE_TYPE = 1;
	public final static int ICE_SERVER_REFLEXIVE_ADDRESS_ENABLED = 2;
	public final static int ICE_PRIMARY_TURN_SERVER_ADDRESS = 3;
	public final static int ICE_SECONDARY_TURN_SERVER_ADDRESS = 4;
	public final static int ICE_TURN_TRANSPORT_TYPE = 5;
	public final static int ICE_TURN_USERNAME = 6;
	public final static int ICE_TURN_PASSWORD = 7;

	public static final String CALENDAR_ACCESS = "msCalendar";
	public static final String CALENDAR_EXPIRY = "calendarLoginExpiryTimer";
	public static final String CALENDAR_CLOUD_SERVICE_TYPE = "cloudServiceType";

	/**
	 * Action-button settings come in three parallel sets: unsuffixed, 2 and 3. The sets register
	 * the same factory shapes and differ only in the serviceTrigger default, which is 0, 1 and 2
	 * respectively, while the dial-out delay default is 5 in all three.
	 */
	public static final String FIELD_ACTION_BUTTON_FUNCTION = "actionButtonFunction";
	public static final String FIELD_ACTION_BUTTON_SERVICE_NAME = "actionButtonServiceName";
	public static final String FIELD_ACTION_BUTTON_SERVICE_DESTINATION = "actionButtonServiceDestination";
	public static final String FIELD_SERVICE_TRIGGER = "serviceTrigger";
	public static final String FIELD_DIAL_OUT_DELAY = "dialOutDelay";
	public static final String FIELD_SILENT_EMERGENCY_CALL = "silentEmergencyCall";
	public static final String FIELD_CUSTOM_CONTENT_FIELD = "actionButtonCustomContentField";
	/**
	 * getString routes the three service secrets through getDecryptData, so they are decrypted
	 * only while config is being applied from flash.
	 */
	public static final String FIELD_SERVICE_SECRET = "actionButtonServiceSecret";
	public static final String FIELD_ACTION_BUTTON_FUNCTION2 = "actionButtonFunction2";
	public static final String FIELD_ACTION_BUTTON_SERVICE_NAME2 = "actionButtonServiceName2";
	public static final String FIELD_ACTION_BUTTON_SERVICE_DESTINATION2 = "actionButtonServiceDestination2";
	public static final String FIELD_SERVICE_TRIGGER2 = "serviceTrigger2";
	public static final String FIELD_DIAL_OUT_DELAY2 = "dialOutDelay2";
	public static final String FIELD_SILENT_EMERGENCY_CALL2 = "silentEmergencyCall2";
	public static final String FIELD_CUSTOM_CONTENT_FIELD2 = "actionButtonCustomContentField2";
	public static final String FIELD_SERVICE_SECRET2 = "actionButtonServiceSecret2";
	public static final String FIELD_ACTION_BUTTON_FUNCTION3 = "actionButtonFunction3";
	public static final String FIELD_ACTION_BUTTON_SERVICE_NAME3 = "actionButtonServiceName3";
	public static final String FIELD_ACTION_BUTTON_SERVICE_DESTINATION3 = "actionButtonServiceDestination3";
	public static final String FIELD_SERVICE_TRIGGER3 = "serviceTrigger3";
	public static final String FIELD_DIAL_OUT_DELAY3 = "dialOutDelay3";
	public static final String FIELD_SILENT_EMERGENCY_CALL3 = "silentEmergencyCall3";
	public static final String FIELD_CUSTOM_CONTENT_FIELD3 = "actionButtonCustomContentField3";
	public static final String FIELD_SERVICE_SECRET3 = "actionButtonServiceSecret3";
	public static final String FIELD_ALLOW_SILENT_CALL_RETRIEVAL = "allowSilentEmergencyCallRetrieval";

	public static final String HELPDESK_FUNCTION = "helpDeskFunction";
	public static final String HELPDESK_CUSTOME_MENU_NAME = "customMenuName";
	/**
	 * Help-desk quick calls are ten name-and-number pairs indexed 0 to 9, each a string defaulting
	 * to empty. Among the help-desk strings, only the custom menu name has a non-empty default,
	 * "Help Desk".
	 */
	public static final String HELPDESK_QUICK_CALL_NAME_0 = "quickCallName0";
	public static final String HELPDESK_QUICK_CALL_NAME_1 = "quickCallName1";
	public static final String HELPDESK_QUICK_CALL_NAME_2 = "quickCallName2";
	public static final String HELPDESK_QUICK_CALL_NAME_3 = "quickCallName3";
	public static final String HELPDESK_QUICK_CALL_NAME_4 = "quickCallName4";
	public static final String HELPDESK_QUICK_CALL_NAME_5 = "quickCallName5";
	public static final String HELPDESK_QUICK_CALL_NAME_6 = "quickCallName6";
	public static final String HELPDESK_QUICK_CALL_NAME_7 = "quickCallName7";
	public static final String HELPDESK_QUICK_CALL_NAME_8 = "quickCallName8";
	public static final String HELPDESK_QUICK_CALL_NAME_9 = "quickCallName9";
	public static final String HELPDESK_QUICK_CALL_NUMBER_0 = "quickCallNumber0";
	public static final String HELPDESK_QUICK_CALL_NUMBER_1 = "quickCallNumber1";
	public static final String HELPDESK_QUICK_CALL_NUMBER_2 = "quickCallNumber2";
	public static final String HELPDESK_QUICK_CALL_NUMBER_3 = "quickCallNumber3";
	public static final String HELPDESK_QUICK_CALL_NUMBER_4 = "quickCallNumber4";
	public static final String HELPDESK_QUICK_CALL_NUMBER_5 = "quickCallNumber5";
	public static final String HELPDESK_QUICK_CALL_NUMBER_6 = "quickCallNumber6";
	public static final String HELPDESK_QUICK_CALL_NUMBER_7 = "quickCallNumber7";
	public static final String HELPDESK_QUICK_CALL_NUMBER_8 = "quickCallNumber8";
	public static final String HELPDESK_QUICK_CALL_NUMBER_9 = "quickCallNumber9";

	public static final String OH_ENABLE_OFFICE_HOUR = "enableOfficeHours";
	/**
	 * Work days are one comma-separated string defaulting to "2,3,4,5,6"; nothing in this class
	 * splits or checks it.
	 */
	public static final String OH_WORK_DAYS = "workDays";
	public static final String OH_WORKING_HOURS_START = "workingHoursStart";
	public static final String OH_WORKING_HOURS_END = "workingHoursEnd";
	public static final String OH_WAKEUP_FOR_INCOMING_CALL = "autoWakeupFromDisplayOffWhenIncomingCall";
	public static final String OH_DISPLAU_OFF_DURING_OFFICE_HOURS = "displayOffDuringOfficeHours";
	public static final String OH_DISPLAY_OFF_IDLE_TIMEOUT = "displayOffIdleTimeout";
	public static final String OH_DISPLAY_OFF_LED_INDICATOR = "displayOffLedIndicator";
	public static final String OH_ENABLE_DEEP_SLEEP = "deepSleep";
	public static final String OH_ENTER_DEEP_SLEEP = "enterDeepSleepAfterWorkingHourEnd";
	public static final String OH_WAKEUP_FROM_DEELP_SLEEP = "wakeupFromDeepSleepBeforeWorkingHourStart";
	public static final String OH_DEEP_SLEEP_IDLE_TIMEOUT = "deepSleepIdleTimeout";
	public static final String OH_ENABLE_AUDIBLE_ALERT = "enableDeepSleepAudibleAlert";
	public static final String OH_ENABLE_SMART_POWER = "smartPower";
	public static final String OH_SMART_POWER_ALLOW_OVERRIDES = "allowSmartPowerOverrides";
	public static final String OH_SMART_POWER_DOMAIN = "smartPowerDomain";
	/**
	 * This is one of the four names getString decrypts through getDecryptData; the EnergyWise
	 * secret is not one of them.
	 */
	public static final String OH_SMART_POWER_SECRET = "smartPowerSecret";

	public static final String AUDIO_COMPLIANCE_STANDARD = "audioComplianceStandard";

	public static final String MAX_LINES_ON_PHONE = "maxLinesOnPhone";

	public static final String THOUSANDEYES_FUNCTION = "thousandEyesFunction";
	public static final String THOUSANDEYES_CONNECTION_STRING = "thousandEyesConnectionString";
	public static final String DIRECTORY_UDS = "directoryUDS";
	public static final String FORCE_MULTILINE_MODE = "forceMultilineMode";
	public static final String FACTORY_RESET = "factoryReset";
	public static final String NEW_CALL_SK_FOR_CONNECTED_CALL = "newCallSKForConnectedCall";
	public static final String FIELD_XAPI_ADMIN_USER_NAME = "xapiAdminUserName";
	/**
	 * getString returns this password through the plain getStringElement branch, without any
	 * decryption step.
	 */
	public static final String FIELD_XAPI_ADMIN_PASSWORD = "xapiAdminPassword";
	public static final String SEND_KEY_ACTION = "sendKeyAction";

	/**
	 * Every instance shares this map, and only the first constructor call fills it. Until then it
	 * is empty, and the static default getters return 0 or an empty string for every name. It is a
	 * raw HashMap, so reads need casts, and its value order is unspecified, which sets the order
	 * of these factories in getXmlNodeMap.
	 */
	private static HashMap elementMap = new HashMap();

	/**
	 * Builds the element and, on the first construction only, registers the vendor tag factories.
	 * Later instances reuse the same map, so defaults that depend on device capabilities are fixed
	 * by whatever the first call saw.
	 */
	public XmlVendorConfigObject(XmlPathName name) {
		super(name);

		// This emptiness check makes registration one-time. Without it, every construction would
		// put fresh factories over the existing ones and recompute the capability-derived
		// defaults.
		if (elementMap.isEmpty()) {
			// StringValue factories take the tag, a boolean, two numbers and a default string.
			// That default is what getDefaultStringValue returns, so "" here cannot be told apart
			// from an unregistered name.
			elementMap.put(DIS_SPEAKER, new StringValue.ElementFactory(DIS_SPEAKER, false, 0, 10, ""));
			elementMap.put(EN_GROUP_LISTEN, new StringValue.ElementFactory(EN_GROUP_LISTEN, false, 0, 10, ""));
			elementMap.put(DIS_SPEAKER_AND_HEADSET,
					new StringValue.ElementFactory(DIS_SPEAKER_AND_HEADSET, false, 0, 10, ""));
			// Boolean-like settings are stored as strings with differing defaults. A caller
			// comparing against "false" gets "false" by default for this tag but "" for
			// DIS_SPEAKER.
			elementMap.put(DIS_HANDSET, new StringValue.ElementFactory(DIS_HANDSET, false, 0, 10, "false"));
			elementMap.put(EN_MUTE_FEATURE, new StringValue.ElementFactory(EN_MUTE_FEATURE, false, 0, 10, "false"));
			// IntegerValue factories follow the same layout with an int default;
			// getDefaultIntValue(FWD_DELAY) returns 1 from this entry.
			elementMap.put(FWD_DELAY, new IntegerValue.ElementFactory(FWD_DELAY, false, 0, 255, 1));

			elementMap.put(PC_PORT, new IntegerValue.ElementFactory(PC_PORT, false, 0, 255, 0));
			elementMap.put(AUTO_SELECT_LINE_ENABLE, new IntegerValue.ElementFactory(AUTO_SELECT_LINE_ENABLE, false, 0, 255, 0));
			elementMap.put(SETTING_ACCESS, new IntegerValue.ElementFactory(SETTING_ACCESS, false, 0, 255, 1));
			elementMap.put(FIPS_MODE, new IntegerValue.ElementFactory(FIPS_MODE, false, 0, 255, 0));
			// Most integer tags pass 255 as the second number, but this one passes
			// Integer.MAX_VALUE.
			elementMap.put(DEVICE_TYPE, new IntegerValue.ElementFactory(DEVICE_TYPE, false, 0, Integer.MAX_VALUE, 0));
			elementMap.put(LDAP_SERVER, new StringValue.ElementFactory(LDAP_SERVER, false, 0, 128, ""));
			elementMap.put(GARP, new IntegerValue.ElementFactory(GARP, false, 0, 255, 0));
			elementMap.put(VOICE_VLAN_ACCESS, new IntegerValue.ElementFactory(VOICE_VLAN_ACCESS, false, 0, 255, 0));

			// The video default is 1 only when the device reports native video support, and that
			// is checked once, at first construction. getDefaultIntValue(VIDEO_CAP) returns 0
			// before any instance exists, whatever the hardware.
			int videoCapabilityDefault = (DeviceOtherCapabilities.supportsNativeVideo()) ? 1 : 0;
			elementMap.put(VIDEO_CAP, new IntegerValue.ElementFactory(VIDEO_CAP, false, 0, 255, videoCapabilityDefault));

			elementMap.put(MISSEDCALL_LED_ALERT, new IntegerValue.ElementFactory(MISSEDCALL_LED_ALERT, false, 0, 255, 0));

			elementMap.put(EW_ENABLE_PSP, new StringValue.ElementFactory(EW_ENABLE_PSP, false, 0, 20, ""));
			// The on and off times default to the five-character strings "00:00" and "24:00".
			elementMap.put(EW_PHONE_ON_TIME, new StringValue.ElementFactory(EW_PHONE_ON_TIME, false, 0, 6, "00:00"));
			elementMap.put(EW_PHONE_OFF_TIME, new StringValue.ElementFactory(EW_PHONE_OFF_TIME, false, 0, 6, "24:00"));
			elementMap.put(EW_PHONE_OFF_IDLE_TIMEOUT, new IntegerValue.ElementFactory(EW_PHONE_OFF_IDLE_TIMEOUT, false, 0,
					Integer.MAX_VALUE, 60));
			elementMap.put(EW_ENABLE_AUDIBLE_ALERT, new StringValue.ElementFactory(EW_ENABLE_AUDIBLE_ALERT, false, 0, 10, ""));
			elementMap.put(EW_ALLOW_OVERRIDES, new StringValue.ElementFactory(EW_ALLOW_OVERRIDES, false, 0, 10, ""));

			elementMap.put(ALLCALLSONPRIM, new IntegerValue.ElementFactory(ALLCALLSONPRIM, false, 0, 255, 0));
			elementMap.put(REVERT_TO_ALL_CALLS, new IntegerValue.ElementFactory(REVERT_TO_ALL_CALLS, false, 0, 255, 0));
			elementMap.put(EW_DOMAIN, new StringValue.ElementFactory(EW_DOMAIN, false, 0, 128, ""));
			elementMap.put(EW_SECRET, new StringValue.ElementFactory(EW_SECRET, false, 0, 128, ""));
			elementMap.put(DISPLAY_IDLE_TIMEOUT, new StringValue.ElementFactory(DISPLAY_IDLE_TIMEOUT, false, 0, 6, "1:00"));
			// Days are held as a comma-separated list in one string, defaulting to "1,7".
			elementMap.put(DAYS_DISPLAY_NOT_ACTIVE, new StringValue.ElementFactory(DAYS_DISPLAY_NOT_ACTIVE, false, 0, 20, "1,7"));
			elementMap.put(DISPLAY_ON_DURATION, new StringValue.ElementFactory(DISPLAY_ON_DURATION, false, 0, 6, "10:30"));
			elementMap.put(DISPLAY_ON_TIME, new StringValue.ElementFactory(DISPLAY_ON_TIME, false, 0, 6, "07:30"));
			elementMap.put(WEB_ACCESS, new IntegerValue.ElementFactory(WEB_ACCESS, false, 0, 255, 1));
			elementMap.put(WEB_PROTOCOL, new IntegerValue.ElementFactory(WEB_PROTOCOL, false, 0, 255, 0));
			elementMap.put(WEB_ADMIN, new IntegerValue.ElementFactory(WEB_ADMIN, false, 0, 255, 0));
			elementMap.put(SUPRESS_CALL_INFO, new StringValue.ElementFactory(SUPRESS_CALL_INFO, false, 0, 6, "false"));
			// SPAN to PC Port enabled by default.
			elementMap.put(SPAN_TO_PC_PORT, new IntegerValue.ElementFactory(SPAN_TO_PC_PORT, false, 0, 255, 1));
			elementMap.put(LOGGING_DISPLAY, new IntegerValue.ElementFactory(LOGGING_DISPLAY, false, 0, 255, 1));
			elementMap.put(LOAD_SERVER, new StringValue.ElementFactory(LOAD_SERVER, false, 0, 257, ""));

			// recording tone config parameters
			elementMap.put(RECORDING_TONE, new IntegerValue.ElementFactory(RECORDING_TONE, false, 0, 255, 0));
			elementMap.put(RECORDING_TONE_LOCAL_VOLUME,
					new IntegerValue.ElementFactory(RECORDING_TONE_LOCAL_VOLUME, false, 0, Integer.MAX_VALUE, 100));
			elementMap.put(RECORDING_TONE_REMOTE_VOLUME, new IntegerValue.ElementFactory(RECORDING_TONE_REMOTE_VOLUME, false,
					0, Integer.MAX_VALUE, 50));
			elementMap.put(RECORDING_TONE_DURATION, new IntegerValue.ElementFactory(RECORDING_TONE_DURATION, false, 0,
					Integer.MAX_VALUE, 0));

			elementMap.put(RTCP, new IntegerValue.ElementFactory(RTCP, false, 0, 255, 0));
			// Disable 80 bit SRTCP feature by default.
			elementMap.put(EIGHTY_BIT_SRTCP, new IntegerValue.ElementFactory(EIGHTY_BIT_SRTCP, false, 0, 255, 0));

			elementMap.put(MORE_KEY_REVERSION_TIMER, new IntegerValue.ElementFactory(MORE_KEY_REVERSION_TIMER, false, 0,
					Integer.MAX_VALUE, 5));
			elementMap.put(HEADSET_WIDEBAND_UICONTROL, new IntegerValue.ElementFactory(HEADSET_WIDEBAND_UICONTROL, false, 0,
					Integer.MAX_VALUE, 0));
			elementMap.put(HANDSET_WIDEBAND_UICONTROL, new IntegerValue.ElementFactory(HANDSET_WIDEBAND_UICONTROL, false, 0,
					Integer.MAX_VALUE, 0));
			elementMap.put(HEADSET_WIDEBAND_ENABLE, new IntegerValue.ElementFactory(HEADSET_WIDEBAND_ENABLE, false, 0,
					Integer.MAX_VALUE, 1));
			elementMap.put(HANDSET_WIDEBAND_ENABLE, new IntegerValue.ElementFactory(HANDSET_WIDEBAND_ENABLE, false, 0,
					Integer.MAX_VALUE, 0));

			elementMap.put(AUTO_CALL_SELECT, new IntegerValue.ElementFactory(AUTO_CALL_SELECT, false, 0, Integer.MAX_VALUE, 1));
			elementMap.put(DISPLAY_ON_WHEN_INCOMING_CALL, new IntegerValue.ElementFactory(DISPLAY_ON_WHEN_INCOMING_CALL,
					false, 0, Integer.MAX_VALUE, 1));

			// Disable G722 codec support by default.
			elementMap.put(G722CODEC_SUPPORT, new IntegerValue.ElementFactory(G722CODEC_SUPPORT, false, 0, 255, 0));
			elementMap.put(PEER_FIRMWARE_SHARING, new IntegerValue.ElementFactory(PEER_FIRMWARE_SHARING, false, 0,
					Integer.MAX_VALUE, 1));

			elementMap.put(LOG_SERVER, new StringValue.ElementFactory(LOG_SERVER, false, 0, 36, ""));
			elementMap.put(EHOOK_ENABLE, new IntegerValue.ElementFactory(EHOOK_ENABLE, false, 0, 255, 0));

			// LLDP-MED parameters
			elementMap.put(ENABLE_CDP_PC_PORT, new IntegerValue.ElementFactory(ENABLE_CDP_PC_PORT, false, 0, 255, 1));
			elementMap.put(ENABLE_CDP_SW_PORT, new IntegerValue.ElementFactory(ENABLE_CDP_SW_PORT, false, 0, 255, 1));
			elementMap.put(ENABLE_LLDP_PC_PORT, new IntegerValue.ElementFactory(ENABLE_LLDP_PC_PORT, false, 0, 255, 1));
			elementMap.put(ENABLE_LLDP_SW_PORT, new IntegerValue.ElementFactory(ENABLE_LLDP_SW_PORT, false, 0, 255, 1));
			elementMap.put(ASSET_ID, new StringValue.ElementFactory(ASSET_ID, false, 0, 33, ""));
			elementMap.put(LLDP_POWER_PRIORITY, new IntegerValue.ElementFactory(LLDP_POWER_PRIORITY, false, 0, 255, 0));

			elementMap.put(PORT_AUTO_LINK_SYNC, new IntegerValue.ElementFactory(PORT_AUTO_LINK_SYNC, false, 0, 255, 0));
			elementMap.put(SW_REMOTE_CONFIG, new IntegerValue.ElementFactory(SW_REMOTE_CONFIG, false, 0, 255, 0));
			elementMap.put(PC_REMOTE_CONFIG, new IntegerValue.ElementFactory(PC_REMOTE_CONFIG, false, 0, 255, 0));
			// parameter for CM connectivity notification feature.
			elementMap.put(DETECT_CM_CONNECTION_FAILURE, new IntegerValue.ElementFactory(DETECT_CM_CONNECTION_FAILURE, false,
					0, 255, 0));
			elementMap.put(DIS_REFRESH_RATE, new IntegerValue.ElementFactory(DIS_REFRESH_RATE, false, 0, 255, 78));
			elementMap.put(IPV6_LOAD_SERVER, new StringValue.ElementFactory(IPV6_LOAD_SERVER, false, 0, 257, ""));
			elementMap.put(IPV6_LOG_SERVER, new StringValue.ElementFactory(IPV6_LOG_SERVER, false, 0, 257, ""));

			// USB ports enable configuration
			elementMap.put(USB1_ENABLE, new IntegerValue.ElementFactory(USB1_ENABLE, false, 0, 255, 1));
			elementMap.put(USB2_ENABLE, new IntegerValue.ElementFactory(USB2_ENABLE, false, 0, 255, 1));

			// Bluetooth enable configurations.
			elementMap.put(BT_ENABLE, new IntegerValue.ElementFactory(BT_ENABLE, false, 0, 255, 1));
			elementMap.put(BT_HFUENABLE, new IntegerValue.ElementFactory(BT_HFUENABLE, false, 0, 255, 1));
			elementMap.put(BT_PBAPENABLE, new IntegerValue.ElementFactory(BT_PBAPENABLE, false, 0, 255, 1));

			elementMap.put(MINIMUM_RING_VOLUME, new IntegerValue.ElementFactory(MINIMUM_RING_VOLUME, false, 0, 255, 0));
			elementMap.put(SIDETONE_LEVEL, new IntegerValue.ElementFactory(SIDETONE_LEVEL, false, 0, 255, 0));
			elementMap.put(USE_ENBLOC_DIALING, new IntegerValue.ElementFactory(USE_ENBLOC_DIALING, false, 0, 255, 0));
			elementMap.put(EAP_AUTHENTICATION, new IntegerValue.ElementFactory(EAP_AUTHENTICATION, false, 0, 255, 0));

			elementMap.put(LINE_KEY_BARGE, new IntegerValue.ElementFactory(LINE_KEY_BARGE, false, 0, 255, 0));
			elementMap.put(RING_LOCALE, new IntegerValue.ElementFactory(RING_LOCALE, false, 0, 255, 0));

			elementMap.put(HANDSET_HEADSET_MONITOR, new IntegerValue.ElementFactory(HANDSET_HEADSET_MONITOR, false, 0, 255, 1));
			elementMap.put(DEFAULT_WALLPAPER_FILE, new StringValue.ElementFactory(DEFAULT_WALLPAPER_FILE, false, 0, 64, ""));
			elementMap.put(SSH_ACCESS, new IntegerValue.ElementFactory(SSH_ACCESS, false, 0, 255, 1));

			// Incoming call toast timer
			elementMap.put(INCOMING_CALL_TOAST_TIMER, new IntegerValue.ElementFactory(INCOMING_CALL_TOAST_TIMER, false, 0,
					255, 5));

			elementMap.put(CALL_PICKUP_TOAST_TIMER, new IntegerValue.ElementFactory(CALL_PICKUP_TOAST_TIMER, false, 0, 255, 5));

			elementMap.put(TLS_RESUMPTION_TIMER, new IntegerValue.ElementFactory(TLS_RESUMPTION_TIMER, false, 0, 65535, -1));

			elementMap
					.put(JOIN_AND_DIRECT_XFER, new IntegerValue.ElementFactory(JOIN_AND_DIRECT_XFER, false, 0, 255, 0));

			// WLAN is on by default only if DeviceNetworkCapabilities reports WLAN support when
			// the first instance is constructed.
			int wifiDefault = (DeviceNetworkCapabilities.supportsWlan()) ? 1 : 0;
			elementMap.put(WIFI_ENABLE, new IntegerValue.ElementFactory(WIFI_ENABLE, false, 0, 255, wifiDefault));

			// SCEP Related
			elementMap.put(WLAN_SCEP_SERVER, new StringValue.ElementFactory(WLAN_SCEP_SERVER, false, 0, 128, ""));
			elementMap.put(WLAN_SCEP_CERT_FINGERPRINT, new StringValue.ElementFactory(WLAN_SCEP_CERT_FINGERPRINT, false, 0,
					128, ""));
			elementMap.put(WLAN_AUTH_ATTEMPTS, new IntegerValue.ElementFactory(WLAN_AUTH_ATTEMPTS, false, 0, 65535, 2));
			elementMap.put(WLAN_AUTH_PROMPT_MODE, new IntegerValue.ElementFactory(WLAN_AUTH_PROMPT_MODE, false, 0, 65535, 0));
			elementMap.put(HOTSPOT_ENABLE, new IntegerValue.ElementFactory(HOTSPOT_ENABLE, false, 0, 255, 0));

			elementMap.put(LOG_CALL_FROM_SHAREDLINE,
					new IntegerValue.ElementFactory(LOG_CALL_FROM_SHAREDLINE, false, 0, 255, 0));
			elementMap.put(HOLD_RESUME_KEY, new IntegerValue.ElementFactory(HOLD_RESUME_KEY, false, 0, 255, 0));
			elementMap.put(WIRELESS_MIC, new IntegerValue.ElementFactory(WIRELESS_MIC, false, 0, 255, 0));

			elementMap.put(DIALTONE_RELEASEKEY, new IntegerValue.ElementFactory(DIALTONE_RELEASEKEY, false, 0, 255, 0));

			elementMap.put(SHOW_CALLHISTORY_FOR_SELECTEDLINE, new IntegerValue.ElementFactory(
					SHOW_CALLHISTORY_FOR_SELECTEDLINE, false, 0, 255, 0));
			elementMap.put(DEFAULT_LINE_FILTER, new StringValue.ElementFactory(DEFAULT_LINE_FILTER, false, 0, 5000, ""));

			elementMap.put(ACTIONABLE_INCOMING_CALL_ALERT, new IntegerValue.ElementFactory(ACTIONABLE_INCOMING_CALL_ALERT,
					false, 0, 255, 1));
			elementMap.put(SIMPLIFIED_NEW_CALL, new IntegerValue.ElementFactory(SIMPLIFIED_NEW_CALL, false, 0, 255, 0));
			elementMap.put(KEM_ONE_COLUMN_ENABLE, new IntegerValue.ElementFactory(KEM_ONE_COLUMN_ENABLE, false, 0, 255, 0));

			elementMap.put(LOWEST_ALERTING_LINE_STATE_PRIORITY, new IntegerValue.ElementFactory(
					LOWEST_ALERTING_LINE_STATE_PRIORITY, false, 0, 255, 0));

			elementMap.put(LOG_PROFILE, new StringValue.ElementFactory(LOG_PROFILE, false, 0, 40, ""));

			elementMap.put(REMOTE_LOG, new IntegerValue.ElementFactory(REMOTE_LOG, false, 0, 255, 0));
			elementMap.put(DF_BIT, new IntegerValue.ElementFactory(DF_BIT, false, 0, 255, 0));

			// EEE related
			elementMap.put(ENABLE_EEE_PC_PORT, new IntegerValue.ElementFactory(ENABLE_EEE_PC_PORT, false, 0, 255, 0));
			elementMap.put(ENABLE_EEE_SW_PORT, new IntegerValue.ElementFactory(ENABLE_EEE_SW_PORT, false, 0, 255, 0));

			elementMap.put(XML_POWER_NEGOTIATION, new IntegerValue.ElementFactory(XML_POWER_NEGOTIATION, false, 0, 255, 1));
			elementMap.put(CONSOLE_ACCESS, new IntegerValue.ElementFactory(CONSOLE_ACCESS, false, 0, 255, 0));
			elementMap.put(NEW_CALL_ROLL_OVER, new IntegerValue.ElementFactory(NEW_CALL_ROLL_OVER, false, 0, 255, 0));

			elementMap.put(EDGE_PWD_PERSISTENT, new IntegerValue.ElementFactory(EDGE_PWD_PERSISTENT, false, 0, 255, 0));
			elementMap.put(START_VIDEO_PORT, new IntegerValue.ElementFactory(START_VIDEO_PORT, false, 0, 65535, 0));
			elementMap.put(STOP_VIDEO_PORT, new IntegerValue.ElementFactory(STOP_VIDEO_PORT, false, 0, 65535, 0));
			elementMap.put(PRT_UPLOAD_URL, new StringValue.ElementFactory(PRT_UPLOAD_URL, false, 0, 256, ""));

			// The factory is still registered, so this tag is part of what getXmlNodeMap returns,
			// even though getString bypasses its parsed value.
			elementMap.put(QED_CONTROLLED_ADMIN_PASSWORD, new StringValue.ElementFactory(QED_CONTROLLED_ADMIN_PASSWORD, false, 0, 256, ""));

			elementMap.put(LINE_MODE, new IntegerValue.ElementFactory(LINE_MODE, false, 0, 255, 0));
			elementMap.put(LINE_TEXT_LABEL_DISPLAY_IN_ELM, new IntegerValue.ElementFactory(LINE_TEXT_LABEL_DISPLAY_IN_ELM, false, 0, 255, 1));
			elementMap.put(IPV6_INTERFACE_IDENTIFIER, new IntegerValue.ElementFactory(IPV6_INTERFACE_IDENTIFIER, false, 0, 255, 0));

			elementMap.put(RECENTS_SOFTKEY, new IntegerValue.ElementFactory(RECENTS_SOFTKEY, false, 0, 255, 1));
			elementMap.put(ADMIN_CONFIGURABLE_RINGER, new IntegerValue.ElementFactory(ADMIN_CONFIGURABLE_RINGER, false, 0, 65535, 0));
			elementMap.put(SYMPHONY_UI, new IntegerValue.ElementFactory(SYMPHONY_UI, false, 0, 255, 1));

			elementMap.put(CUSTOMER_SUPPORT_TAG, new StringValue.ElementFactory(CUSTOMER_SUPPORT_TAG,false,0,64,""));

			elementMap.put(TLS_CLIENT_MIN_VERSION, new IntegerValue.ElementFactory(TLS_CLIENT_MIN_VERSION, false, 0, 255, 1));
			elementMap.put(TLS_SERVER_MIN_VERSION, new IntegerValue.ElementFactory(TLS_SERVER_MIN_VERSION, false, 0, 255, 1));
			elementMap.put(CIPHER_BLOCK_LIST, new StringValue.ElementFactory(CIPHER_BLOCK_LIST, false, 0, 64, "0"));
			// This is the one complex child. The ICE element is built as an XmlIceObject through
			// ComplexElementFactory, with the numbers 0 and 1 in place of a default value, and
			// getIceInt and getIceString read it back with getElement.
			elementMap.put(TAG_ICE, new ComplexElementFactory(TAG_ICE, XmlIceObject.class, 0, 1));

			elementMap.put(LOWER_YOUR_VOICE_ALERT, new IntegerValue.ElementFactory(LOWER_YOUR_VOICE_ALERT, false, 0, 255, 0));

			elementMap.put(MARK_SPAM_CALL, new IntegerValue.ElementFactory(MARK_SPAM_CALL, false, 0, 255, 0));

			elementMap.put(CALL_PARK_MONITOR, new IntegerValue.ElementFactory(CALL_PARK_MONITOR, false, 0, 255, 1));
			
			elementMap.put(CALENDAR_ACCESS, new IntegerValue.ElementFactory(CALENDAR_ACCESS, false, 0, 255, 0));
			elementMap.put(CALENDAR_EXPIRY, new IntegerValue.ElementFactory(CALENDAR_EXPIRY, false, 0, 255, 0));

			elementMap.put(CALENDAR_CLOUD_SERVICE_TYPE, new IntegerValue.ElementFactory(CALENDAR_CLOUD_SERVICE_TYPE, false, 0, 255, 0));

			elementMap.put(FIELD_ACTION_BUTTON_FUNCTION, new IntegerValue.ElementFactory(FIELD_ACTION_BUTTON_FUNCTION, false, 0, 255, 0));
			elementMap.put(FIELD_ACTION_BUTTON_SERVICE_NAME, new StringValue.ElementFactory(FIELD_ACTION_BUTTON_SERVICE_NAME, false, 0, 20, ""));
			elementMap.put(FIELD_ACTION_BUTTON_SERVICE_DESTINATION, new StringValue.ElementFactory(FIELD_ACTION_BUTTON_SERVICE_DESTINATION, false, 0, 1024, ""));
			elementMap.put(FIELD_SERVICE_TRIGGER, new IntegerValue.ElementFactory(FIELD_SERVICE_TRIGGER, false, 0, 255, 0));
			elementMap.put(FIELD_DIAL_OUT_DELAY, new IntegerValue.ElementFactory(FIELD_DIAL_OUT_DELAY, false, 0, 255, 5));
			elementMap.put(FIELD_SILENT_EMERGENCY_CALL, new IntegerValue.ElementFactory(FIELD_SILENT_EMERGENCY_CALL, false, 0, 255, 0));
			elementMap.put(FIELD_CUSTOM_CONTENT_FIELD, new StringValue.ElementFactory(FIELD_CUSTOM_CONTENT_FIELD, false, 0, 1024, ""));
			elementMap.put(FIELD_SERVICE_SECRET, new StringValue.ElementFactory(FIELD_SERVICE_SECRET, false, 0, 1024, ""));

			elementMap.put(FIELD_ACTION_BUTTON_FUNCTION2, new IntegerValue.ElementFactory(FIELD_ACTION_BUTTON_FUNCTION2, false, 0, 255, 0));
			elementMap.put(FIELD_ACTION_BUTTON_SERVICE_NAME2, new StringValue.ElementFactory(FIELD_ACTION_BUTTON_SERVICE_NAME2, false, 0, 20, ""));
			elementMap.put(FIELD_ACTION_BUTTON_SERVICE_DESTINATION2, new StringValue.ElementFactory(FIELD_ACTION_BUTTON_SERVICE_DESTINATION2, false, 0, 1024, ""));
			elementMap.put(FIELD_SERVICE_TRIGGER2, new IntegerValue.ElementFactory(FIELD_SERVICE_TRIGGER2, false, 0, 255, 1));
			elementMap.put(FIELD_DIAL_OUT_DELAY2, new IntegerValue.ElementFactory(FIELD_DIAL_OUT_DELAY2, false, 0, 255, 5));
			elementMap.put(FIELD_SILENT_EMERGENCY_CALL2, new IntegerValue.ElementFactory(FIELD_SILENT_EMERGENCY_CALL2, false, 0, 255, 0));
			elementMap.put(FIELD_CUSTOM_CONTENT_FIELD2, new StringValue.ElementFactory(FIELD_CUSTOM_CONTENT_FIELD2, false, 0, 1024, ""));
			elementMap.put(FIELD_SERVICE_SECRET2, new StringValue.ElementFactory(FIELD_SERVICE_SECRET2, false, 0, 1024, ""));

			elementMap.put(FIELD_ACTION_BUTTON_FUNCTION3, new IntegerValue.ElementFactory(FIELD_ACTION_BUTTON_FUNCTION3, false, 0, 255, 0));
			elementMap.put(FIELD_ACTION_BUTTON_SERVICE_NAME3, new StringValue.ElementFactory(FIELD_ACTION_BUTTON_SERVICE_NAME3, false, 0, 20, ""));
			elementMap.put(FIELD_ACTION_BUTTON_SERVICE_DESTINATION3, new StringValue.ElementFactory(FIELD_ACTION_BUTTON_SERVICE_DESTINATION3, false, 0, 1024, ""));
			elementMap.put(FIELD_SERVICE_TRIGGER3, new IntegerValue.ElementFactory(FIELD_SERVICE_TRIGGER3, false, 0, 255, 2));
			elementMap.put(FIELD_DIAL_OUT_DELAY3, new IntegerValue.ElementFactory(FIELD_DIAL_OUT_DELAY3, false, 0, 255, 5));
			elementMap.put(FIELD_SILENT_EMERGENCY_CALL3, new IntegerValue.ElementFactory(FIELD_SILENT_EMERGENCY_CALL3, false, 0, 255, 0));
			elementMap.put(FIELD_CUSTOM_CONTENT_FIELD3, new StringValue.ElementFactory(FIELD_CUSTOM_CONTENT_FIELD3, false, 0, 1024, ""));
			elementMap.put(FIELD_SERVICE_SECRET3, new StringValue.ElementFactory(FIELD_SERVICE_SECRET3, false, 0, 1024, ""));

			elementMap.put(FIELD_ALLOW_SILENT_CALL_RETRIEVAL, new IntegerValue.ElementFactory(FIELD_ALLOW_SILENT_CALL_RETRIEVAL, false, 0, 255, 0));

			elementMap.put(HELPDESK_FUNCTION, new IntegerValue.ElementFactory(HELPDESK_FUNCTION, false, 0, 255, 0));
			elementMap.put(HELPDESK_CUSTOME_MENU_NAME, new StringValue.ElementFactory(HELPDESK_CUSTOME_MENU_NAME, false, 0, 256, "Help Desk"));
			elementMap.put(HELPDESK_QUICK_CALL_NAME_0, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NAME_0, false, 0, 256, ""));
			elementMap.put(HELPDESK_QUICK_CALL_NUMBER_0, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NUMBER_0, false, 0, 256, ""));

			elementMap.put(HELPDESK_QUICK_CALL_NAME_1, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NAME_1, false, 0, 256, ""));
			elementMap.put(HELPDESK_QUICK_CALL_NUMBER_1, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NUMBER_1, false, 0, 256, ""));

			elementMap.put(HELPDESK_QUICK_CALL_NAME_2, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NAME_2, false, 0, 256, ""));
			elementMap.put(HELPDESK_QUICK_CALL_NUMBER_2, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NUMBER_2, false, 0, 256, ""));

			elementMap.put(HELPDESK_QUICK_CALL_NAME_3, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NAME_3, false, 0, 256, ""));
			elementMap.put(HELPDESK_QUICK_CALL_NUMBER_3, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NUMBER_3, false, 0, 256, ""));

			elementMap.put(HELPDESK_QUICK_CALL_NAME_4, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NAME_4, false, 0, 256, ""));
			elementMap.put(HELPDESK_QUICK_CALL_NUMBER_4, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NUMBER_4, false, 0, 256, ""));

			elementMap.put(HELPDESK_QUICK_CALL_NAME_5, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NAME_5, false, 0, 256, ""));
			elementMap.put(HELPDESK_QUICK_CALL_NUMBER_5, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NUMBER_5, false, 0, 256, ""));

			elementMap.put(HELPDESK_QUICK_CALL_NAME_6, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NAME_6, false, 0, 256, ""));
			elementMap.put(HELPDESK_QUICK_CALL_NUMBER_6, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NUMBER_6, false, 0, 256, ""));

			elementMap.put(HELPDESK_QUICK_CALL_NAME_7, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NAME_7, false, 0, 256, ""));
			elementMap.put(HELPDESK_QUICK_CALL_NUMBER_7, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NUMBER_7, false, 0, 256, ""));

			elementMap.put(HELPDESK_QUICK_CALL_NAME_8, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NAME_8, false, 0, 256, ""));
			elementMap.put(HELPDESK_QUICK_CALL_NUMBER_8, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NUMBER_8, false, 0, 256, ""));

			elementMap.put(HELPDESK_QUICK_CALL_NAME_9, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NAME_9, false, 0, 256, ""));
			elementMap.put(HELPDESK_QUICK_CALL_NUMBER_9, new StringValue.ElementFactory(HELPDESK_QUICK_CALL_NUMBER_9, false, 0, 256, ""));

			// Office-hours enable is a string defaulting to "true", so getDefaultStringValue
			// returns "true" for it. The cast in getDefaultIntValue fits only names registered
			// with IntegerValue factories, which this one is not.
			elementMap.put(OH_ENABLE_OFFICE_HOUR, new StringValue.ElementFactory(OH_ENABLE_OFFICE_HOUR, false, 0, 10, "true"));
			elementMap.put(OH_WORK_DAYS, new StringValue.ElementFactory(OH_WORK_DAYS, false, 0, 20, "2,3,4,5,6"));
			elementMap.put(OH_WORKING_HOURS_START, new StringValue.ElementFactory(OH_WORKING_HOURS_START, false, 0, 6, "07:00"));
			elementMap.put(OH_WORKING_HOURS_END, new StringValue.ElementFactory(OH_WORKING_HOURS_END, false, 0, 6, "19:00"));
			elementMap.put(OH_WAKEUP_FOR_INCOMING_CALL, new IntegerValue.ElementFactory(OH_WAKEUP_FOR_INCOMING_CALL, false, 0, 255, 1));
			elementMap.put(OH_DISPLAU_OFF_DURING_OFFICE_HOURS, new IntegerValue.ElementFactory(OH_DISPLAU_OFF_DURING_OFFICE_HOURS, false, 0, Integer.MAX_VALUE, 0));
			elementMap.put(OH_DISPLAY_OFF_IDLE_TIMEOUT, new IntegerValue.ElementFactory(OH_DISPLAY_OFF_IDLE_TIMEOUT, false, 0, Integer.MAX_VALUE, 5));
			elementMap.put(OH_DISPLAY_OFF_LED_INDICATOR, new IntegerValue.ElementFactory(OH_DISPLAY_OFF_LED_INDICATOR, false, 0, Integer.MAX_VALUE, 1));
			elementMap.put(OH_ENABLE_DEEP_SLEEP, new IntegerValue.ElementFactory(OH_ENABLE_DEEP_SLEEP, false, 0, 255, 0));
			elementMap.put(OH_ENTER_DEEP_SLEEP, new IntegerValue.ElementFactory(OH_ENTER_DEEP_SLEEP, false, 0, Integer.MAX_VALUE, 60));
			elementMap.put(OH_WAKEUP_FROM_DEELP_SLEEP, new IntegerValue.ElementFactory(OH_WAKEUP_FROM_DEELP_SLEEP, false, 0, Integer.MAX_VALUE, 60));
			elementMap.put(OH_DEEP_SLEEP_IDLE_TIMEOUT, new IntegerValue.ElementFactory(OH_DEEP_SLEEP_IDLE_TIMEOUT, false, 0, Integer.MAX_VALUE, 30));

			elementMap.put(OH_ENABLE_AUDIBLE_ALERT, new StringValue.ElementFactory(OH_ENABLE_AUDIBLE_ALERT, false, 0, 10, "false"));
			elementMap.put(OH_ENABLE_SMART_POWER, new IntegerValue.ElementFactory(OH_ENABLE_SMART_POWER, false, 0, 255, 0));
			elementMap.put(OH_SMART_POWER_ALLOW_OVERRIDES, new StringValue.ElementFactory(OH_SMART_POWER_ALLOW_OVERRIDES, false, 0, 10, ""));
			elementMap.put(OH_SMART_POWER_DOMAIN, new StringValue.ElementFactory(OH_SMART_POWER_DOMAIN, false, 0, 128, ""));
			elementMap.put(OH_SMART_POWER_SECRET, new StringValue.ElementFactory(OH_SMART_POWER_SECRET, false, 0, 128, ""));

			elementMap.put(AUDIO_COMPLIANCE_STANDARD, new IntegerValue.ElementFactory(AUDIO_COMPLIANCE_STANDARD, false, 0, Integer.MAX_VALUE, 0));

			elementMap.put(MAX_LINES_ON_PHONE, new IntegerValue.ElementFactory(MAX_LINES_ON_PHONE, false, 0, 255, 0));

			elementMap.put(THOUSANDEYES_FUNCTION, new IntegerValue.ElementFactory(THOUSANDEYES_FUNCTION, false, 0, 255, 0));
			elementMap.put(THOUSANDEYES_CONNECTION_STRING, new StringValue.ElementFactory(THOUSANDEYES_CONNECTION_STRING, false, 0, 512, ""));
			elementMap.put(DIRECTORY_UDS, new IntegerValue.ElementFactory(DIRECTORY_UDS, false, 0, 255, 1));

			elementMap.put(FORCE_MULTILINE_MODE, new IntegerValue.ElementFactory(FORCE_MULTILINE_MODE, false, 0, 255, 0));
			elementMap.put(FACTORY_RESET, new StringValue.ElementFactory(FACTORY_RESET, false, 0, 10, ""));
			elementMap.put(NEW_CALL_SK_FOR_CONNECTED_CALL, new IntegerValue.ElementFactory(NEW_CALL_SK_FOR_CONNECTED_CALL, false, 0, 255, 0));
			elementMap.put(FIELD_XAPI_ADMIN_USER_NAME, new StringValue.ElementFactory(FIELD_XAPI_ADMIN_USER_NAME, false, 0, 51, ""));
			elementMap.put(FIELD_XAPI_ADMIN_PASSWORD, new StringValue.ElementFactory(FIELD_XAPI_ADMIN_PASSWORD, false, 0, 128, ""));

			// This is the last registration. A new tag needs a constant above and a put inside the
			// isEmpty block, or it will not appear in getXmlNodeMap.
			elementMap.put(SEND_KEY_ACTION, new IntegerValue.ElementFactory(SEND_KEY_ACTION, false, 0, 255, 0));
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected final XmlNodeFactory[] getXmlNodeMap() {
		// Collects every factory in elementMap into an array and joins it with the array from
		// getPropStoreXmlNodeFactory through XmlNodeFactory.combine. The map's own factories come
		// out in HashMap iteration order.
		XmlNodeFactory[] factorys = XmlNodeFactory.combine((XmlNodeFactory[]) elementMap.values().toArray(
				new XmlNodeFactory[0]), getPropStoreXmlNodeFactory());

		// The parent's factories are combined with this class's set, so the result includes
		// whatever XmlElement.getXmlNodeMap returns as well as the vendor and property-store tags.
		return XmlNodeFactory.combine(super.getXmlNodeMap(), factorys);
	}

	/**
	 * Gets an integer value.
	 * 
	 * @param name
	 *            the attribute name.
	 * @return the integer value.
	 */
	public final int getInt(String name) {
		// Reads the parsed integer for the tag. Unlike getString there is no special routing:
		// every name goes straight to getIntegerElement.
		return this.getIntegerElement(name);
	}

	/**
	 * Get the default value of an integer attribute.
	 * 
	 * @param name
	 *            the attribute name.
	 * @return the default value, or 0.
	 */

	public static int getDefaultIntValue(String name) {
		// Looks up the factory by tag name and returns its default. A name with no entry, or any
		// name asked for before the first constructor has run, yields 0. The cast fits only names
		// registered with IntegerValue factories; for example FWD_DELAY gives 1 and
		// MORE_KEY_REVERSION_TIMER gives 5.
		IntegerValue.ElementFactory factory = null;
		if (elementMap != null) {
			factory = (IntegerValue.ElementFactory) elementMap.get(name);
		}
		return ((factory == null) ? 0 : factory.getDefaultValue());
	}

	/**
	 * Gets a string value; secrets are decrypted and the admin password is read
	 * from the config file.
	 * 
	 * @param name
	 *            the attribute name.
	 * @return the string value.
	 */
	public final String getString(String name) {
		// Dispatches on the tag name: the admin password comes from the config file, four secret
		// tags go through getDecryptData, and anything else is the parsed string. A null name
		// throws NullPointerException at the first equals call.
		if (name.equals(QED_CONTROLLED_ADMIN_PASSWORD)) {
			return getAdminPassword();
		} else if (name.equals(OH_SMART_POWER_SECRET) 
				|| name.equals(FIELD_SERVICE_SECRET) 
				|| name.equals(FIELD_SERVICE_SECRET2) 
				|| name.equals(FIELD_SERVICE_SECRET3)) {
			return getDecryptData(name);
		} else {
			// Every other name, including EW_SECRET and FIELD_XAPI_ADMIN_PASSWORD, returns the
			// parsed string unchanged.
			return this.getStringElement(name);
		}
	}

	/**
	 * Finds the config file currently in use and extracts the admin-password tag from it directly.
	 * Flash takes priority: while config is being applied from flash, that path is used even if a
	 * RAM copy exists; otherwise the RAM file is used if one is available.
	 */
	private final String getAdminPassword() {
		try {
			String filePath = null;
			// The parser is created before the code knows whether a path exists, so it is built
			// even on the early-return path.
			ConfigFileHandler xmlParser = new ConfigFileHandler();

			if (SipConfig.isApplyingConfigFromFlash) {
				filePath = FileSystem.getActualPath(SipConfig.getConfigFilePathInFlash());
			} else if (SipConfig.configFileAvailableInRam()) {
				filePath = FileSystem.getActualPath(SipConfig.getConfigFilename());
			}

			// With neither source available, an empty password is reported rather than the value
			// in the parsed element tree.
			if (filePath == null) {
				return "";
			}

			// Searches the file for the adminPassword tag each time this method is called; nothing
			// in this class caches the result.
			return xmlParser.GetXmlTagValue(filePath, QED_CONTROLLED_ADMIN_PASSWORD);

		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException from path resolution or parsing is reported as an empty
			// password; other exceptions propagate to the caller.
			return "";
		}
	}

	/**
	 * Get the default value of a string attribute.
	 * 
	 * @param name
	 *            the attribute name.
	 * @return default value, or an empty string.
	 */

	public static String getDefaultStringValue(String name) {
		// Works like getDefaultIntValue for string tags. EW_PHONE_OFF_TIME gives "24:00",
		// OH_WORK_DAYS gives "2,3,4,5,6", and an unknown name, or any name before the first
		// construction, gives "". The cast fits only names registered with StringValue factories,
		// so integer tags and the ICE tag do not belong here.
		StringValue.ElementFactory factory = null;
		if (elementMap != null) {
			factory = (StringValue.ElementFactory) elementMap.get(name);
		}
		return ((factory == null) ? "" : factory.getDefaultValueString());
	}

	/**
	 * Get the int version of ICE config.
	 * 
	 * @param type
	 *            the type of ICE config.
	 * @return value.
	 */
	public final int getIceInt(int type) {
		// Fetches the nested ICE element by the literal "ice", which equals TAG_ICE, then picks
		// one integer field by selector. A missing ICE element throws IllegalArgumentException
		// rather than returning 0, so the initial 0 in result is never returned: every path either
		// assigns it or throws.
		XmlIceObject element = (XmlIceObject) getElement("ice");
		int result = 0;
		if (element != null) {
			// Only selectors 0, 1, 2 and 5 are integers. For example,
			// getIceInt(ICE_TURN_TRANSPORT_TYPE) passes 5 and reaches getIceTurnTransportType,
			// while getIceInt(ICE_TURN_USERNAME) passes 6 and throws.
			switch (type) {
			case ICE_CAPABILITY_ENABLED:
				result = element.getIceCapabilityEnabled();
				break;
			case ICE_DEFAULT_CANDIDATE_TYPE:
				result = element.getIceDefaultCandidateType();
				break;
			case ICE_SERVER_REFLEXIVE_ADDRESS_ENABLED:
				result = element.getIceServerReflexiveAddressEnabled();
				break;
			case ICE_TURN_TRANSPORT_TYPE:
				result = element.getIceTurnTransportType();
				break;
			default:
				throw new IllegalArgumentException("Invaild ice type: " + type);
			}
		} else {
			throw new IllegalArgumentException("Attribute does not exist:" + TAG_ICE);
		}

		return result;
	}

	/**
	 * Get the string version of ICE config.
	 * 
	 * @param type
	 *            the type of ICE config.
	 * @return value.
	 */
	public final String getIceString(int type) {
		// This is the string counterpart of getIceInt, with the same lookup and the same exception
		// when the ICE element is absent; the initial empty string is never returned.
		XmlIceObject element = (XmlIceObject) getElement("ice");
		String result = "";
		if (element != null) {
			// Accepts selectors 3, 4, 6 and 7. getIceString(ICE_TURN_PASSWORD) passes 7 and
			// returns the TURN password as the ICE element supplies it, with no decryption step in
			// this method.
			switch (type) {
			case ICE_PRIMARY_TURN_SERVER_ADDRESS:
				result = element.getIcePrimaryTurnServerAddress();
				break;
			case ICE_SECONDARY_TURN_SERVER_ADDRESS:
				result = element.getIceSecondaryTurnServerAddress();
				break;
			case ICE_TURN_USERNAME:
				result = element.getIceTurnUsername();
				break;
			case ICE_TURN_PASSWORD:
				result = element.getIceTurnPassword();
				break;
			default:
				throw new IllegalArgumentException("Invaild ice type: " + type);
			}
		} else {
			throw new IllegalArgumentException("Attribute does not exist:" + TAG_ICE);
		}

		return result;
	}

	/**
	 * Returns a secret tag's parsed value, decrypting it only while configuration is being applied
	 * from flash; otherwise the stored text is returned unchanged. An IllegalArgumentException
	 * from the service lookup, the decryption or the element read yields an empty string.
	 */
	private final String getDecryptData(String name) {
		try {
			if (SipConfig.isApplyingConfigFromFlash) {				
					// The security service is fetched from SystemManager on each call and narrowed
					// to its ISecurity interface before decrypting.
					ISecurity service = (ISecurity) SystemManager.getService(ISecurity.class).getInterface(
							ISecurity.class);
					return service.decryptData(getStringElement(name));
			}
			// Outside the flash-apply path no decryption is attempted, and the value is passed
			// through as read.
			return getStringElement(name);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	/**
	 * Copies the property-store metadata's factories into a new array in index order, from 0 to
	 * getSize() minus 1. With a size of 0 the array is empty, and combine receives no extra
	 * factories.
	 */
	private XmlNodeFactory[] getPropStoreXmlNodeFactory() {
		VendorConfigPropertyStoreMetaData metaData = VendorConfigPropertyStoreMetaData.getInstance();

		XmlNodeFactory[] factorys = new XmlNodeFactory[metaData.getSize()];
		// getSize() is read again on each loop test, so the metadata's size must not grow after
		// the array is sized at the line above, or the copy runs past the array's end.
		for (int i = 0; i < metaData.getSize(); i++) {
			factorys[i] = metaData.getXmlNodeFactory(i);
		}

		return factorys;
	}
}

/*
 * Defines a fixed set of action constants, each labeled by text looked up from a numeric phrase id
 * through PhraseTags or by a literal string, and optionally tagged with a softkey feature id and a
 * softkey mode. The static factory methods turn a constant into an ApplicationFeature whose label
 * is the constant's string form. They copy the constant's softkey feature id and its softkey mode,
 * unless the caller supplies a mode. The helpers at the end add further settings to that result,
 * such as the right-to-left flag and a type. The phrase lookups run once, during class
 * initialization.
 */
package cip.go4;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.l10n.PhraseTags;
import cip.util.StringEnum;

/**
 * Every constructor is private, so the public static fields are the only instances, and the class
 * is final, so no subclass can add more.
 */
public final class Features extends StringEnum {

	/**
	 * The third argument becomes softkey_mode, and constants built without it keep the default 0,
	 * so CALL carries mode 1 while SELECT, for example, carries 0.
	 */
	public static final Features CALL = new Features(1356, "SK_CALL",1); // phrase id
	/**
	 * DIVERT and HFU_DIVERT are built from the same arguments (180, SK_DECLINE, mode 2), yet each
	 * new call makes a separate object, so a comparison with == tells them apart.
	 */
	public static final Features DIVERT = new Features(180, "SK_DECLINE",2);
	/**
	 * UNDEFINED and BLANK both take the empty string as text and have no softkey feature id, so
	 * their labels are identical and only the reference differs.
	 */
	public static final Features UNDEFINED = new Features("");
	public static final Features ANSWER = new Features(1468, "SK_ANSWER",1);
	public static final Features IGNORE = new Features(1469, "SK_IGNORE",0);
	/**
	 * Shares phrase 1469, and so the label, with IGNORE, and differs only in the softkey feature
	 * id SK_CANCEL.
	 */
	public static final Features IGNORE_WITH_CANCEL_ID = new Features(1469, "SK_CANCEL",0);
	public static final Features IGNORE_ALL = new Features(8140, "SK_IGNOREALL",0);
	public static final Features DECLINE_ALL = new Features(8141, "SK_DECLINEALL",0);
	public static final Features TALK = new Features(8267, "SK_TALK",1);
	public static final Features HIDE = new Features(8266, "SK_HIDE",1);
	/**
	 * VOICEMAIL, MESSAGES and MESSAGES_FOR_LINE share the feature id SK_MESSAGES, and the latter
	 * two also share phrase 549, so those two match in every field.
	 */
	public static final Features VOICEMAIL = new Features(1470, "SK_MESSAGES");
	public static final Features MESSAGES = new Features(549, "SK_MESSAGES");
	public static final Features MESSAGES_FOR_LINE = new Features(549, "SK_MESSAGES");
	public static final Features HELPDESK = new Features(8383);
	public static final Features ALL_CALLS = new Features(1348);
	public static final Features MISSED = new Features(1342);
	public static final Features DEL_CALL = new Features(1355);
	public static final Features DEL_CHAR = new Features(1466, "SK_BKSP");
	public static final Features SELECT = new Features(590, "SK_SELECT");
	public static final Features UNSELECT = new Features(4785);
	public static final Features DETAILS = new Features(179);
	public static final Features SINGLEDETAILS = new Features(861);
	public static final Features EXIT = new Features(589, "SK_BACK");
	public static final Features DOWN = new Features(588);
	public static final Features UP = new Features(587);

	public static final Features CANCEL = new Features(586, "SK_CANCEL");
	public static final Features NO = new Features(584, "SK_NO");
	public static final Features SAVE = new Features(579, "SK_SAVE");
	public static final Features EDIT = new Features(585, "SK_EDIT");
	public static final Features YES = new Features(583, "SK_YES");
	public static final Features REPORT_PROBLEM = new Features(5020);
	public static final Features ENTER_MANUALLY = new Features(5084);
	/**
	 * Takes a literal label rather than a phrase id; BACKWARD has the same text but no softkey
	 * feature id.
	 */
	public static final Features BKSP = new Features("<<", "SK_BKSP");
	public static final Features ADD_FAVORITE = new Features(5237);
	public static final Features REMOVE_FAVORITE = new Features(5238);
	public static final Features DOT = new Features(".");
	public static final Features COLON = new Features(":");

	public static final Features VALIDATE = new Features(574);
	public static final Features PLAY = new Features(582);
	public static final Features CLEAR_ALL = new Features(4271, "SK_ASHBIN");
	public static final Features CLEAR = new Features(570, "SK_ASHBIN");
	public static final Features CLEAR_LIST = new Features(1349, "SK_ASHBIN");
	public static final Features NETWORK_INFO = new Features(5228);
	public static final Features NEXT = new Features(572, "SK_CONTINUE");
	public static final Features UPDATE = new Features(571, "SK_UPDATE");
	public static final Features DEFAULT = new Features(779);
	public static final Features BLANK = new Features("");
	/**
	 * Phrase 1356 is also used by CALL and CALLS, so the three differ only in feature id and, for
	 * CALL, in softkey mode 1.
	 */
	public static final Features DIAL = new Features(1356, "SK_DIAL");
	public static final Features EDIT_DIAL = new Features(580, "SK_EDITDIAL");
	public static final Features URI_DIAL = new Features(8151, "SK_ABC123");
	public static final Features HOME = new Features(8153, "SK_HOME");
	public static final Features GROUP_MODE = new Features(8308, "SK_GROUP_MODE");
	public static final Features FORWARD = new Features(">>");
	public static final Features BACKWARD = new Features("<<");
	public static final Features ARROW_LEFT = new Features(8687, "SK_ARROW_LEFT");
	public static final Features ARROW_RIGHT = new Features(8688, "SK_ARROW_RIGHT");
	public static final Features CUSTOM = new Features(8214, "SK_CUSTOM");
	public static final Features DELETE = new Features(577, "SK_DELETE");
	public static final Features SUBMIT = new Features(569, "SK_SUBMIT");
	public static final Features ERASE = new Features(484, "SK_ERASE");

	public static final Features CONTINUE = new Features(1351, "SK_CONTINUE");
	public static final Features PREVIEW = new Features(694);
	public static final Features ABBREVIATED_DIAL = new Features(698, "SK_DIAL");

	public static final Features UNLOCK = new Features(753);
	public static final Features LOCK = new Features(754);
	public static final Features STOP = new Features(761, "SK_STOP");

	public static final Features ALPHA = new Features(842);
	public static final Features NUMERIC = new Features(841);

	public static final Features TONE = new Features(1114);
	public static final Features PROCEED = new Features(1174);

	public static final Features ENABLE = new Features(1123);
	public static final Features DISABLE = new Features(1124);
	public static final Features RETRY = new Features(1125);

	public static final Features DISCONNECT = new Features(1293);
	public static final Features CONNECT = new Features(1292);
	public static final Features REMOVE = new Features(1294, "SK_DELETE");

	public static final Features APPLICATIONS = new Features(358, "SK_SETTINGS");
	public static final Features RECENTS = new Features(4510, "SK_RECENTS");
	/**
	 * Built from exactly the same arguments as RECENTS.
	 */
	public static final Features RECENTS_FOR_LINE = new Features(4510, "SK_RECENTS");
	public static final Features DIRECTORY_APP = new Features(347, "SK_DIR");
	/**
	 * Reuses the phrase id of CONNECT, so both constants get the same label.
	 */
	public static final Features PAIR = new Features(1292);
	public static final Features UNPAIR = new Features(5326);
	public static final Features FORGET = new Features(8411);
	
	public static final Features ON = new Features(1303);
	public static final Features OFF = new Features(1304);
	public static final Features LIGHT = new Features(8355);
	public static final Features DARK = new Features(8356);
	public static final Features AddACC = new Features(1305);

	public static final Features OK = new Features(8261, "SK_OK");
	public static final Features CLOSE = new Features(3581);
	public static final Features OPEN = new Features(3580);
	public static final Features SWITCH_TO = new Features(3585);
	public static final Features CLOSE_APP = new Features(3586);

	public static final Features ACTIVE_CALLS = new Features(1534, "SK_CALLS");
	public static final Features SWAP = new Features(1472, "SK_SWAP");
	public static final Features RESUME = new Features(1473, "SK_RESUME");
	public static final Features TRANSFER = new Features(785, "SK_XFER");
	public static final Features CONFERENCE = new Features(1480, "SK_CONF");
	public static final Features MISSEDCALL = new Features(344);

	public static final Features CALLS = new Features(1356, "SK_CALLS");
	public static final Features CALLLIST = new Features(4033, "SK_CALLLIST");

	/**
	 * Matches DIRECTORY_APP in both phrase id and feature id.
	 */
	public static final Features CONTACTS = new Features(347, "SK_DIR");
	public static final Features SET = new Features(1475, "SK_SET");
	public static final Features RESET = new Features(1476, "SK_RESET");
	public static final Features APPLY = new Features(1477, "SK_APPLY");
	public static final Features ALL = new Features(1478);
	public static final Features NETWORK = new Features(492);
	public static final Features SECURITY = new Features(1479);
	public static final Features SEARCH = new Features(4576);

	/**
	 * BACKSPACE, NEW_DELETE and DEL_CHAR are all built from phrase 1466 with SK_BKSP.
	 */
	public static final Features BACKSPACE = new Features(1466, "SK_BKSP");
	public static final Features BACK = new Features(1467, "SK_BACK");
	public static final Features NEW_DELETE = new Features(1466, "SK_BKSP");

	public static final Features TEST = new Features(5341);
	public static final Features REVERT = new Features(1481);

	public static final Features ASSIP = new Features(1482);
	public static final Features SIGN_IN = new Features(1483);
	public static final Features SIGN_OUT = new Features(4513);

	/**
	 * ENDCALL, ENDCALL_INTERCOM and END_NOW all carry softkey mode 2, the same mode as DIVERT.
	 */
	public static final Features ENDCALL = new Features(787, "SK_ECALL",2);
	public static final Features ENDCALL_INTERCOM = new Features(787, "SK_ENDCALL_INTERCOM",2);
	public static final Features END_NOW = new Features(8559, "SK_ECALL",2);
	public static final Features VIDEO = new Features(3698);
	public static final Features AUDIO = new Features(1261);
	public static final Features PAUSE = new Features(3574);
	public static final Features APPLY_TO_ALL = new Features(3575);
	public static final Features SELECTALL = new Features(4445);
	public static final Features UNSELECTALL = new Features(4446);
	public static final Features VIEW = new Features(3606);
	public static final Features DUPLICATE = new Features(4447);
	public static final Features CONFIGURE = new Features(3609);
	public static final Features RUNNING_APPS = new Features(3588);
	public static final Features NEW_CALL = new Features(102, "SK_CALL");

	public static final Features CBARGE = new Features(181, "SK_BARGE");
	public static final Features SETUP = new Features(1486);
	public static final Features HELP = new Features(338);

	public static final Features ADD = new Features(4570);
	public static final Features ADD_MORE = new Features(4571);
	public static final Features OPTIONS = new Features(4572);
	public static final Features COMPOSE = new Features(4554);
	public static final Features SHOW = new Features(4718);
	public static final Features Forward = new Features(4573, "SK_CFWD");
	public static final Features RECEDE = new Features("Recede");
	public static final Features START = new Features("Start");
	public static final Features MARK = new Features(4574);
	public static final Features REPLY = new Features(4575);
	public static final Features SEND = new Features(4577);
	public static final Features INBOX = new Features(4578);

	public static final Features RERECORD = new Features(4579);
	public static final Features RECORD = new Features(1234);
	public static final Features FASTER = new Features(4716);
	public static final Features SLOWER = new Features(4717);
	public static final Features CHANGE = new Features(4553);
	public static final Features GO = new Features(4569);
	public static final Features EMPTY = new Features(4544);
	public static final Features KEEP_WORKING = new Features(4603);

	public static final Features HFU_DIVERT = new Features(180, "SK_DECLINE",2);
	/**
	 * Repeats the arguments of APPLICATIONS (358, SK_SETTINGS).
	 */
	public static final Features SETTINGS = new Features(358, "SK_SETTINGS");
	public static final Features SELF_VIEW = new Features(4032, "SK_PIP");
	public static final Features SHOW_VIDEO = new Features(4031);
	public static final Features PIP = new Features(8071, "SK_PIP");
	public static final Features MUTE = new Features(1178, "SK_AUDIOMUTE");
	public static final Features UNMUTE = new Features(1179, "SK_AUDIOUNMUTE");

	// VPN change credential
	public static final Features CHANGE_CREDENTIALS = new Features(4253, "SK_CHANGE_CREDENTIALS");
	public static final Features VPN_CREDENTIALS_SK = new Features(4250, "SK_CHANGE_CREDENTIALS");

	public static final Features AM = new Features(999);
	public static final Features PM = new Features(998);
	public static final Features OTHER = new Features(5039);
	public static final Features FAVORITES = new Features(825, "SK_FAVORITES");
	public static final Features SPEEDDIAL_ADD = new Features(8674);
	public static final Features NOW = new Features(5208);
	public static final Features DELAY = new Features(5209, "SK_POSTPONE");

	public static final Features UPGRADE_NOW = new Features(8200, "SK_UPGRADE_NOW");
	public static final Features POSTPONE = new Features(5355, "SK_POSTPONE");
	public static final Features UPGRADE = new Features(5356, "SK_UPGRADE_NOW");

	/**
	 * An empty feature id and mode 0 give the same values the shorter constructor would leave as
	 * defaults.
	 */
	public static final Features FLAG_CALL = new Features(5483, "" , 0);
	public static final Features UNFLAG_CALL = new Features(5484);

	public static final Features RESTART = new Features(8410, "SK_REBOOT");
	public static final Features NETWORK_CONNECTION = new Features(8008, "SK_OOB_NETWORK_CONNECTION");
	public static final Features ACTIVATE = new Features(8237, "SK_OOB_ACTIVATE");
	
	// BNR
	public static final Features BNR_DISABLE = new Features(1124);
	/**
	 * BNR_DISABLE above reuses phrase 1124 of DISABLE with no feature id, while BNR_ENABLE has its
	 * own phrase and feature id.
	 */
	public static final Features BNR_ENABLE = new Features(8245, "SK_BNR_ENABLE_WHITE");
	
	// CMS
	public static final Features CMS_UNMUTE_ME = new Features(8272, "SK_CMS_UNMUTE");
	public static final Features CMS_STAY_MUTED = new Features(8271, "SK_CMS_MUTE");
	/**
	 * CMS_UNMUTE shares phrase 1179 with UNMUTE, and CMS_IGNORE shares 1469 with IGNORE, so their
	 * labels match while their feature ids differ.
	 */
	public static final Features CMS_UNMUTE = new Features(1179, "SK_CMS_UNMUTE");
	public static final Features CMS_IGNORE = new Features(1469, "SK_CMS_MUTE");
	
	// Calendar
	public static final Features CALENDAR = new Features(8300, "SK_CALENDAR");
	public static final Features JOIN = new Features(115, "SK_MEETING_JOIN");
	public static final Features SNOOZE = new Features(8323, "SK_SNOOZE");
	public static final Features SNOOZE_ALL = new Features(8324, "SK_SNOOZE_ALL");
	
	// Sign in again
	public static final Features SIGN_IN_AGAIN = new Features(8329, "SK_SIGN_IN_AGAIN");
	public static final Features RE_SIGN_IN = new Features(8427);
	
	public static final Features REFRESH = new Features(4224, "SK_REFRESH");
	public static final Features INFO = new Features(8422, "SK_INFO");
	public static final Features LINE = new Features(8299, "SK_LINE");
	public static final Features OPTION = new Features(8318, "SK_OPTION");
	public static final Features CALL_NOW = new Features(8372, "SK_CALL_NOW");
	public static final Features SEND_NOW = new Features(8613, "SK_SEND_NOW");
	public static final Features GOT_IT = new Features(8378, "SK_GOT_IT");
	
	/**
	 * The text is the string form of a PhraseTags member, not text looked up by a numeric phrase
	 * id.
	 */
	public static final Features SHOW_PASSWORD = new Features(PhraseTags.SHOW_PASSWORD.toString(),"SK_SHOW_PASSWORD");
	public static final Features HIDE_PASSWORD = new Features(PhraseTags.HIDE_PASSWORD.toString(), "SK_HIDE_PASSWORD");
	public static final Features RENAME = new Features(8778);
	/**
	 * No phrase id is known for these; like an untranslated phrase tag, each one's label is its
	 * own name.
	 */
	public static final Features NEW = new Features("NEW");
	public static final Features DELETE_ALL = new Features("DELETE_ALL");
	public static final Features DISCARD = new Features("DISCARD");
	public static final Features ASSIGN = new Features("ASSIGN");
	public static final Features MARK_PRIMARY = new Features("MARK_PRIMARY");
	public static final Features CUVA_CONNECT = new Features("CUVA_CONNECT");
	public static final Features CUVA_REJECT = new Features("CUVA_REJECT");
	/**
	 * Defaults to 0, and only the three-argument constructor changes it; the factories pass it on
	 * unless the caller gives a mode explicitly.
	 */
	private int softkey_mode = 0;
	
	/**
	 * Starts empty, so constants built without a feature id hand an empty string, not null, to
	 * setSkFeatureId.
	 */
	private String skFeatureId = "";

	/**
	 * Returns the string set at construction; none of the constants pass null, so the result is
	 * never null.
	 */
	public String getSkFeatureId() {
		return skFeatureId;
	}

	/**
	 * Looks the phrase text up right away, and because the constants are static finals this
	 * happens once, as the class is initialized.
	 */
	private Features(int phraseId) {
		super(PhraseTags.getPhraseText(phraseId));
	}

	/**
	 * Pairs the looked-up label with a softkey feature id, and the softkey mode stays at 0.
	 */
	private Features(int phraseId, String skFeatureId) {
		super(PhraseTags.getPhraseText(phraseId));
		this.skFeatureId = skFeatureId;

	}

	/**
	 * Stores the given text unchanged, with no phrase lookup, as DOT, COLON and the constants
	 * named by their own text do.
	 */
	private Features(String text) {
		super(text);
	}
	
	/**
	 * Literal label plus feature id, as used by BKSP and the two password toggles.
	 */
	private Features(String text, String skFeatureId) {
		super(text);
		this.skFeatureId = skFeatureId;
	}

	/**
	 * Instance field initializers have already run when this body starts, so these assignments
	 * replace the defaults 0 and the empty string.
	 */
	private Features(int phraseId, String skFeatureId, int siftkey_mode) {
		super(PhraseTags.getPhraseText(phraseId));
		this.softkey_mode = siftkey_mode;
		this.skFeatureId = skFeatureId;
	}

	/**
	 * Creates application feature: label, id, isvisible, priority.
	 * 
	 * @param feature
	 *          - java feature
	 * @param callType
	 * @return Application feature
	 */
	public static ApplicationFeature createApplicationFeature(Features feature, int callType) {
		// The label is the constant's string form. The arguments true, 0 and -1 are the same in
		// all three factories, while the call type comes from the caller and the mode comes from
		// the constant.
		ApplicationFeature appf = new ApplicationFeature(feature.toString(), true, 0, feature, callType, feature.softkey_mode, -1);
		appf.setSkFeatureId(feature.getSkFeatureId());
		return appf;
	}
	
	/**
	 * Creates application feature with call type 0.
	 * 
	 * @param feature
	 *          - java feature
	 * @return Application feature
	 */
	public static ApplicationFeature createApplicationFeature(Features feature) {
		// Behaves like the two-argument overload called with callType 0.
		ApplicationFeature appf = new ApplicationFeature(feature.toString(), true, 0, feature,
			0, feature.softkey_mode, -1);
		appf.setSkFeatureId(feature.getSkFeatureId());
		return appf;
	}

	/**
	 * Creates application feature with an explicit softkey mode.
	 * 
	 * @param feature
	 *          - java feature
	 * @param callType
	 * @param softkeyMode
	 * @return Application feature
	 */
	public static ApplicationFeature createApplicationFeature(Features feature, int callType, int softkeyMode) {
		// The softkeyMode argument replaces the constant's own mode, so
		// createApplicationFeature(CALL, t, 0) yields mode 0 although CALL carries 1.
		ApplicationFeature appf = new ApplicationFeature(feature.toString(), true, 0, feature, callType, softkeyMode, -1);
		appf.setSkFeatureId(feature.getSkFeatureId());
		return appf;
	}

	/**
	 * Creates backspace application feature.
	 * 
	 * @return Application feature
	 */
	public static ApplicationFeature createBackspaceFeature() {
		// Uses call type 1016 with BKSP's default softkey mode 0, then sets the right-to-left
		// flag. The cast back holds because the object was created as an ApplicationFeature.
		Feature feature = createApplicationFeature(Features.BKSP, 1016);
		feature.setRtl(true);
		return (ApplicationFeature)feature;
	}

	public static ApplicationFeature createAddFavoriteFeature() {
		// Goes through the one-argument overload, so the call type is 0.
		Feature feature = createApplicationFeature(Features.ADD_FAVORITE);
		feature.setRtl(true);
		return (ApplicationFeature)feature;

	}

	public static ApplicationFeature createRemoveFavoriteFeature() {
		Feature feature = createApplicationFeature(Features.REMOVE_FAVORITE);
		// Besides the flag, this one also sets type 3, which the add-favorite variant leaves as
		// built.
		feature.setType(3);
		feature.setRtl(true);
		return (ApplicationFeature)feature;
	}

	public static ApplicationFeature createBackFeature() {
		// Sets the right-to-left flag to false explicitly instead of relying on whatever the
		// constructor set.
		Feature feature = createApplicationFeature(Features.BACK);
		feature.setRtl(false);
		return (ApplicationFeature)feature;
	}

}

package cip.l10n;

/**
 * Numeric phrase tags, one per public constant, mostly declared in ascending order. Some numbers
 * in the range are not assigned to any constant. Only 1357 is held by two fields; every other
 * value here is unique. A new tag must take a number no field in this class already holds, or two
 * names will refer to the same phrase.
 */
public class PhraseTags {
	/**
	 * The int fields are compile-time constants, so javac copies their values into every class
	 * that reads them. Changing a number here has no effect on a caller until that caller is
	 * recompiled. Reading one of these fields also does not trigger initialization of this class.
	 */
	public static final int OK = 1097;
	public static final int NO_SERVICES_CONFIGURED = 1098;
	public static final int CORPORATE_DIRECTORY = 1099;
	public static final int PERSONAL_DIRECTORY = 1100;
	public static final int NETWORK_PROTOCOL = 1101;
	public static final int UNIFIED_CM = 1102;
	public static final int APPSERVER_ROLE = 1103;
	public static final int DISPLAY_REFRESH_RATE_NORMAL = 1104;
	public static final int DISPLAY_REFRESH_RATE_CORRECTED = 1105;
	/**
	 * Odd spellings in names, such as this one, are kept as written. Every public name is part of
	 * this class's API, so renaming one breaks all code compiled against it.
	 */
	public static final int CM_COONNECTION_FAILURE = 1106;
	public static final int NORMAL_DETECTION = 1107;
	public static final int DELAYED_DETECTION = 1108;
	public static final int IPV6_DUPLICATE_ADDRESS = 1109;
	public static final int IPV6_NO_DNS_SERVER = 1110;
	public static final int IPV6_DNS_UNKNOWN_HOST = 1111;
	public static final int IPV6_DHCP6_TIMEOUT = 1112;
	public static final int IPV6_NO_TFTP_SERVER = 1113;
	/**
	 * Mixed-case names like Tone, Proceed, On and Off follow the same rule: the spelling is part
	 * of the public API and must stay as it is.
	 */
	public static final int Tone = 1114;
	public static final int SUCCESSFUL = 1115;
	public static final int IPV4_NO_TFTP_SERVER = 1116;
	public static final int IPV6_DNS_TIMEOUT = 1117;
	public static final int JAVA_HEAP_FREE_MEMORY = 1118;
	public static final int SYSTEM_FREE_MEMORY = 1119;
	public static final int JAVA_POOL_FREE_MEMORY = 1120;
	public static final int USE_ENBLOC_DIALING = 1121;
	public static final int SELECT_VPN_SETTING = 1122;
	public static final int ENABLE = 1123;
	public static final int DISABLE = 1124;

	public static final int RETRY = 1125;

	public static final int VPN_LOGIN = 1126;
	public static final int ENTER_USERNAME_PASSWORD = 1127;
	public static final int VPN_CONNECTING = 1128;
	public static final int USERNAME_PASSWORD_FAILED = 1129;
	public static final int VPN_AUTHENTICATION_FAILED = 1130;
	public static final int PASSWORD_FAILED = 1131;
	public static final int VPN_CONFIGURATION = 1132;
	public static final int VPN = 1133;
	public static final int CLEAR_USERNAME_PASSWORD = 1134;
	public static final int USERNAME_PASSWORD_CLEARED = 1135;

	public static final int AUTO_DETECT = 1136;
	public static final int CONCENTRATOR = 1137;
	public static final int CONNECTED = 1138;
	public static final int NOT_CONNECTED = 1139;
	public static final int INACTIVE = 1140;
	public static final int URL = 1141;
	public static final int AUTHENTICATION_MODE = 1142;
	public static final int USERNAME_PASSWORD = 1143;
	public static final int PASSWORD_CERTIFICATE = 1144;
	public static final int CERTIFICATE = 1145;
	public static final int ENCRYPTION_METHOD = 1146;
	public static final int VPN_TUN_INFO = 1147;
	public static final int RX_BYTES = 1148;
	public static final int RX_PACKETS = 1149;
	public static final int TX_BYTES = 1150;
	public static final int TX_PACKETS = 1151;
	public static final int EMCC_UNAVAILABLE = 1152;
	public static final int ECC_RECORDING = 1153;
	public static final int ECC_RECORDING_FAILED = 1154;
	public static final int TZ_DOWNLOAD_FAILED = 1155;
	public static final int UPDATING_TRUST_LIST = 1156;
	public static final int CTL_AND_ITL_INSTALLED = 1157;
	public static final int ITL_INSTALLED = 1158;
	public static final int NO_TRUST_LIST_INSTALLED = 1159;
	public static final int ITL_UPDATE_FAILED = 1160;
	public static final int TRUST_LIST_UPDATE_FAILED = 1161;
	public static final int TRUST_VERIFICATION_ROLE = 1162;
	public static final int ERASING_CTL_AND_ITL = 1163;
	public static final int ITL_FILE = 1164;
	public static final int CONFIG_FILE = 1165;
	public static final int VPN_NOT_CONFIGURED = 1166;
	public static final int VPN_CLIENT_NOT_RUNNING = 1167;
	public static final int VPN_CERTIFICATE_FAILED = 1168;
	public static final int ALL_VPN_CONCENTRATORS_FAILED = 1169;
	public static final int TRUST_LIST_UPDATED = 1170;
	public static final int HTTPS_WARN_TEXT = 1171;
	public static final int HTTPS_WARN_TITLE = 1172;
	public static final int HTTPS_WARN_PROMPT = 1173;
	public static final int Proceed = 1174;
	public static final int IN_ENTERPRISE_VPN_DISABLED = 1175;
	public static final int VPN_PROCESS_NOT_RUNNING = 1176;
	public static final int VPN_URL_TOO_LONG = 1177;
	public static final int MUTE = 1178;
	public static final int UNMUTE = 1179;
	public static final int AUTO_PORT_SYNC = 1180;
	public static final int SW_PORT_REMOTE_CONFIG = 1181;
	public static final int PC_PORT_REMOTE_CONFIG = 1182;
	public static final int REMOTE_CONFIG_ERROR = 1183;
	public static final int VPN_USER_CLOSED = 1184;
	public static final int VPN_CONCENTRATOR_ADDRESS_CHANGED = 1185;
	public static final int VPN_AUTH_METHOD_CHANGED = 1186;
	public static final int VPN_ALT_TFTP_CHANGED = 1187;
	public static final int VPN_CONFIG_CHANGED = 1188;
	public static final int VPN_LSC_CHANGED = 1189;
	public static final int VPN_GW_INITIATED_LOGOUT = 1190;
	public static final int VPN_AUTO_NET_DETECT_CHANGED = 1191;
	public static final int VPN_RECONNECT_IN_PROGRESS = 1192;
	public static final int VPN_SSL_WRITE_ERR = 1193;
	public static final int VPN_SSL_READ_ERR = 1194;
	public static final int VPN_DTLS_WRITE_ERR = 1195;
	public static final int VPN_DTLS_READ_ERR = 1196;
	public static final int VPN_DTLS_DPD_ERR = 1197;
	public static final int VPN_DTLS_KA_ERR = 1198;
	public static final int VPN_DTLS_DPD_TIMEOUT = 1199;
	public static final int VPN_SSL_DPD_TIMEOUT = 1200;
	public static final int VPN_SSL_DPD_ERR = 1201;
	public static final int VPN_ADDR_LEASE_EXPIRE = 1202;
	public static final int VPN_INTERNAL_ERR = 1203;
	public static final int VPN_TUN_ERR = 1204;
	public static final int VPN_TUN_READ_ERR = 1205;
	public static final int VPN_ADDR_RENEW_ERR = 1206;
	public static final int VPN_SSL_KA_ERR = 1207;
	public static final int VPN_SSL_REKEY_RECONNECT_ERR = 1208;
	public static final int VPN_SSL_REKEY_RENEG_PENDING = 1209;
	public static final int VPN_SSL_REKEY_RENEG_ERR = 1210;
	public static final int VPN_SSL_REKEY_HANDSHAKE_ERR = 1211;
	public static final int VPN_SSL_REKEY_ERR = 1212;
	public static final int VPN_DTLS_REKEY_ERR = 1213;
	public static final int VPN_SSL_COMPRESSION_RESET_ERR = 1214;
	public static final int VPN_UNKNOWN_ERR = 1215;
	public static final int SSH_ACCESS = 1216;
	public static final int FIPS_MODE = 1217;
	public static final int SECD_ERROR = 1218;
	public static final int ENERGYWISE_FULLMODE_ALERT = 1219;
	public static final int ENERGYWISE_STBMODE_ALERT = 1220;
	public static final int MINUTES = 1221;
	public static final int ENERGYWISE_POWEROFF_ERROR = 1222;
	public static final int ENERGYWISE_LASTRESET_CAUSE = 1223;
	public static final int ENERGYWISE_DOMAIN = 1224;
	public static final int ENERGYWISE_POWER_LEVEL = 1225;
	public static final int REDUCED = 1226;
	public static final int MEDIUM = 1227;
	public static final int FRUGAL = 1228;
	public static final int READY = 1229;
	public static final int STANDBY = 1230;
	public static final int SLEEP = 1231;
	public static final int HIBERNATE = 1232;
	public static final int SHUT = 1233;
	public static final int RECORD = 1234;


	/**
	 * Unlike the int fields, this field holds an object. It is built once, when the class is
	 * initialized, and every reader shares that one instance. The first read of any
	 * FormattedPhrase field runs the whole static initializer. If one constructor throws, the
	 * class fails to load and all of these fields become unreachable. The short tag 1253 is the
	 * same number as STOP_REC. Because it is written as a literal, changing STOP_REC does not
	 * update it, so the two must be kept equal by hand.
	 */
	public static final FormattedPhrase STOP_RECORDING =
			new FormattedPhrase(1235).setShortTag(1253, 40);


	public static final int RECORD_ALREADY_INPROGRESS = 1236;

	public static final int PROTOCOL = 1237;
	public static final int ACCESS_PORT_INFORMATION = 1238;
	public static final int NETWORK_PORT_INFORMATION = 1239;
	public static final int EXPANSION_MODULE_SETTING = 1240;

	public static final int ERASING_IPV4 = 1241;
	public static final int ERASING_IPV6 = 1242;

	public static final int SET_PRECEDENCE_LEVEL = 1243;
	public static final int MLPP_AUTHORIZATION = 1244;
	public static final int USER_ID = 1245;

	/**
	 * This tag sits out of numeric order, after 1245. STOP_RECORDING also uses its number as a
	 * literal short tag, so changing this value here does not change that one.
	 */
	public static final int STOP_REC = 1253;
	public static final int ACCESSORIES = 1254;
	public static final int ACCESSORY_DEVICE_TYPE = 1255;
	public static final int ACCESSORY_DEVICE_CLASS = 1256;
	public static final int ACCESSORY_MANUFACTURER = 1257;
	public static final int ACCESSORY_MOUNT_POINT = 1258;
	public static final int ACCESSORY_PERIPHERAL = 1259;
	public static final int ACCESSORY_CONFIGURED = 1260;

	public static final int ACCESSORY_CLASS_AUDIO = 1261;
	public static final int ACCESSORY_CLASS_HID = 1262;
	public static final int ACCESSORY_CLASS_MS = 1263;
	public static final int ACCESSORY_CLASS_HDSET = 1264;
	public static final int ACCESSORY_ANALOG_HDSET = 1265;

	public static final int ACCESSORY_PAIRED = 1266;
	public static final int ACCESSORY_ADD_BT = 1267;
	public static final int ACCESSORY_SLID = 1268;
	public static final int ACCESSORY_CONNECTED = 1269;
	public static final int ACCESSORY_DISCONNECTED = 1270;
	public static final int ACCESSORY_ADDED = 1271;
	public static final int ACCESSORY_REMOVED = 1272;
	public static final int ACCESSORY_THE = 1273;
	public static final int ACCESSORY_CALL_SWITCH = 1274;
	public static final int ACCESSORY_CONNECT_BT = 1275;
	public static final int ACCESSORY_SAFE_UNPLUG = 1276;
	public static final int ACCESSORY_DISABLED = 1277;
	public static final int ACCESSORY_ERROR = 1278;
	public static final int ACCESSORY_NOT_SUP_REL = 1279;
	public static final int ACCESSORY_NO_POWER = 1280;


	/**
	 * The type of a field is part of its contract. Changing a field between int and
	 * FormattedPhrase breaks every caller that reads it, even when the tag number stays the same.
	 */
	public static final FormattedPhrase ACC_MAX_NUMBER_OF=
			new FormattedPhrase(1282);
	/**
	 * ACCESSORY_MAX_USB and ACCESSORY_MAX_HDST are separate int tags. They share no number with
	 * ACC_MAX_NUMBER_OF (1282).
	 */
	public static final int ACCESSORY_MAX_USB = 1283;
	public static final int ACCESSORY_MAX_HDST = 1284;
	public static final int ACCESSORY_BT = 1285;
	public static final int ACCESSORY_BT_TURN_ON = 1286;
	public static final int ACCESSORY_BT_TURN_OFF = 1287;
	public static final int ACCESSORY_BT_ATTACH = 1288;
	public static final int ACCESSORY_BT_DETTACH = 1289;
	public static final FormattedPhrase ACCESSORY_BT_ATTACH_FAILED =
			new FormattedPhrase(1290);

	public static final FormattedPhrase ACCESSORY_BT_DETTACH_FAILED =
			new FormattedPhrase(1291);
	public static final int CONNECT = 1292;
	public static final int DISCONNECT = 1293;
	public static final int REMOVE = 1294;
	public static final int DISCONNECTING = 1295;
	public static final int DEVICE_ADDRESS = 1296;

	public static final FormattedPhrase DELETE_ACC =
			new FormattedPhrase(1297);
	public static final int DELETE_ACC_TITLE = 1298;
	public static final int ADDING_BT_ACCESSORY = 1299;
	public static final int FINDING_NEW_ACCESSORY = 1300;
	public static final int DISCOVERY_MSG1 = 1301;
	public static final int DISCOVERY_MSG2 = 1302;
	public static final int On = 1303;
	public static final int Off = 1304;
	public static final int ADD_ACCESSORY = 1305;


	public static final FormattedPhrase ENTER_PIN =
			new FormattedPhrase(1306);
	public static final int PIN = 1307;
	public static final int CONNECT_FAIL = 1308;

	/**
	 * CONNECT_FAIL_MSG is a FormattedPhrase, while the neighbouring PAIR_FAIL_MSG is a plain int.
	 * Check the declared type before you use one in place of the other.
	 */
	public static final FormattedPhrase CONNECT_FAIL_MSG =
			new FormattedPhrase(1309);

	public static final int PAIR_FAIL = 1310;
	public static final int PAIR_FAIL_MSG = 1311;

	// Recording
	public static final int CONVERSATION_BEING_RECORDED = 1312;

	public static final FormattedPhrase DO_YOU_WANT_TO_CONFERENCE =
			new FormattedPhrase(1313);

	public static final FormattedPhrase DO_YOU_WANT_TO_TRANSFER_TO =
			new FormattedPhrase(1314);

	public static final int RECORDING_ENDED = 1315;

	public static final FormattedPhrase PICK_UP_A_CALL_ON =
			new FormattedPhrase(1316);

	public static final int REMOTE_END_LOST_CONNECTION = 1317;
	public static final int YOUR_ACTIVE_CALL_WAS_PRESERVED = 1318;
	public static final int UPDATED = 1319;

	public static final int SAVING = 1320;
	public static final int CONFIRM = 1321;
	public static final int DO_YOU_WANT_TO_APPLY_CHANGES = 1322;
	public static final int INVALID_VALUE_FOR_THE_SETTING = 1323;
	public static final int CHANGES_SAVED_SUCCEDDFULLY  = 1324;
	public static final int RESET_SETTINGS  = 1325;
	public static final int CLEAR_TRUST_LIST  = 1326;
	public static final int DELETING  = 1327;
	public static final int HANDSET_VOLUME  = 1328;
	public static final int HEADSET_VOLUME  = 1329;
	public static final int SPEAKER_VOLUME  = 1330;
	public static final int RINGER_VOLUME  = 1331;
	public static final int CURRENTLY_SET_TO_YES  = 1332;
	public static final int CURRENTLY_SET_TO_NO  = 1333;
	public static final int CALL_HISTORY  = 1334;
	public static final int PROTOCOLS  = 1335;
	public static final int ENTER_THE_AUTHORIZATION_STRING  = 1336;
	public static final int INSTALLING  = 1337;
	public static final int DELETE_RECORD  = 1338;
	public static final int ARE_YOU_SURE_YOU_WANT_TO_DELETE_RECORD  = 1339;

	public static final FormattedPhrase ALTERNATE_NUMBER =
			new FormattedPhrase(1340);


	public static final int PLACED  = 1341;
	public static final int MISSED  = 1342;
	public static final int RECEIVED  = 1343;
	public static final int REMOTE_PLACED  = 1344;
	public static final int REMOTE_RECEIVED  = 1345;
	public static final int EDIT_THE_PHONE_NUMBER  = 1346;
	public static final FormattedPhrase CALL_HISTORY_S =
			new FormattedPhrase(1347);

	public static final int ALL_CALLS = 1348;
	public static final int CLEAR_LIST = 1349;
	public static final int ARE_YOU_SURE_YOU_WANT_TO_DELETE_LIST = 1350;
	public static final int CONTINUE = 1351;
	public static final FormattedPhrase CALL_HISTORY_LINE =
			new FormattedPhrase(1352);

	public static final int ALL_LINES = 1353;
	public static final FormattedPhrase LINE_DN =
			new FormattedPhrase(1354);
	public static final int DEL_CALL = 1355;
	public static final int CALL = 1356;
	/**
	 * CALL_HISTRORY_DETAILS and DETAILS_DETAILSID are two separate FormattedPhrase objects built
	 * from the same tag, 1357. If you renumber one, renumber the other as well, or the two names
	 * will stop showing the same phrase.
	 */
	public static final FormattedPhrase CALL_HISTRORY_DETAILS =
			new FormattedPhrase(1357);

	/**
	 * This field shares tag 1357 with CALL_HISTRORY_DETAILS, but it is a different instance. The
	 * two names are equal by number, not by identity, so compare them by tag rather than with ==.
	 */
	public static final FormattedPhrase DETAILS_DETAILSID =
			new FormattedPhrase(1357);

	public static final FormattedPhrase TITLE_WITH_ITEM =
			new FormattedPhrase(1361);

	public static final int PINCODE_WRONG  = 1362;
	public static final FormattedPhrase ARE_YOU_SURE_DEL_THIS_BT =
			new FormattedPhrase(1363);

	public static final int UPGRADE_FAILED = 1364;
	public static final int UPGRADE_IN_PROGRESS = 1365;
	/**
	 * The short tag 8404 is far outside the range used by the rest of this class, and no constant
	 * here holds it. It appears only as this literal. FORWARD_OFF (1366) is also a different tag
	 * from FORWARDING_OFF (1405), so the two cannot be swapped for each other.
	 */
	public static final FormattedPhrase FORWARD_OFF =
			new FormattedPhrase(1366).setShortTag(8404, 40);



	//energywise
	public static final int ENERGYWISE_VISUAL_ALERT_TITLE = 1367;
	public static final int ENERGYWISE_POWER_OFF_SWITCH_ERROR = 1368;
	public static final int DEVICE_UNREGISTRATION_DUE_TO_POWER_SAVE_PLUS = 1369;
	public static final int ENERGYWISE_POWER_OFF_ETHERNET_ERROR = 1370;

	public static final FormattedPhrase POWER_OFF_FOR_MINUTES =
			new FormattedPhrase(1371);

	public static final int ENERGYWISE_DOMAIN_NOT_CONFIGURED = 1372;
	public static final int ENERGYWISE_SECRET_NOT_CONFIGURED = 1373;


	//Call Forward Cause
	public static final int CAUSE_CONTINUOUS_CALL_FORWARDING = 1374;
	public static final int CAUSE_EXCESSIVE_CALL_FORWARDING = 1375;

	//malicious call ID
	public static final int MALICIOUS_CALL_ID_SUCCESSFUL = 1376;

	/**
	 * TEMPORARY_FAILURE takes 1378 and MALICIOUS_CALL_ID_SUCCESSFUL takes 1376, so 1377 is held by
	 * no field in this class.
	 */
	public static final int TEMPORARY_FAILURE = 1378;

	public static final int TOAST_LOGGED_OUT_OF_HUNT_GROUP = 1379;

	//call park
	public static final int PARK_AT = 1380;

	//headset
	public static final int USE_HEADSET_VOLUME = 1381;
	public static final int HDST_CONNECTED_AND_AVAILABLE = 1382;

	// cm service
	public static final int CM_SERVICE_STOP_TITLE = 1383;
	public static final int CM_SERVICE_STOP_TEXT = 1384;

	//remote headset control
	public static final int REMOTE_HDST_CTRL1 = 1385;
	public static final int REMOTE_HDST_CTRL2 = 1386;
	public static final int HEADSET_TOAST = 1387;
	public static final int CONNECT_AND_AVAILABLE = 1388;


	// codec
	public static final int WIDEBAND_ENABLED = 1389;

	//error code for cc
	public static final int CONNECTION_ERROR = 1390;

	public static final int DND_IS_ON = 1391;
	public static final int DND_IS_OFF = 1392;
	public static final int PRIVACY_IS_ON = 1393;
	public static final int PRIVACY_IS_OFF = 1394;
	/**
	 * The fields from here to CALL_S_OF_S are all FormattedPhrase objects, each built from its own
	 * tag, 1395 through 1400.
	 */
	public static final FormattedPhrase S_INCOMING_CALLS =
			new FormattedPhrase(1395);

	public static final FormattedPhrase S_CALLS_ON_HOLD =
			new FormattedPhrase(1396);

	public static final FormattedPhrase S_CALLS_IN_USE =
			new FormattedPhrase(1397);

	public static final FormattedPhrase S_OF_S_CALLS_ON_HOLD =
			new FormattedPhrase(1398);

	public static final FormattedPhrase S_FOR_S =
			new FormattedPhrase(1399);
	public static final FormattedPhrase CALL_S_OF_S =
			new FormattedPhrase(1400);

	public static final int PHONE_IS_REGISTERING = 1401;
	public static final int RESETTING_PLEASE_WAIT = 1402;
	public static final int NETWORK_UNAVAILABLE = 1403;
	public static final int IP_ADDRESS_RELEASED = 1404;
	public static final int FORWARDING_OFF = 1405;
	public static final int YOU_ARE_SIGNED_IN = 1406;
	public static final int NO_CALLER_DETAILS_AVAILABLE = 1407;
	public static final int UNABLE_TO_PICK_UP_THE_CALL = 1408;
	public static final FormattedPhrase INCOMING_CALL_ON_S =
			new FormattedPhrase(1409);
	public static final FormattedPhrase FORWARDED_BY_S =
			new FormattedPhrase(1410);
	/**
	 * WHISPERING takes 1412 and FORWARDED_BY_S takes 1410, so no field here holds 1411.
	 */
	public static final int WHISPERING = 1412;
	public static final int FORWARD_MODEL_TITLE = 1413;
	public static final int CMC_MODEL_TITLE = 1414;
	public static final int FAC_MODEL_TITLE = 1415;
	public static final int COMPLETE_CONFERENCE = 1416;
	public static final int CONFERENCE_INPUT = 1417;
	public static final int COMPLETE_TRANSFER = 1418;
	public static final int TRANSFER_INPUT = 1419;
	public static final int TRANSFER_SUCCESS = 1420;
	public static final int CALLING = 1421;
	public static final FormattedPhrase BARGE_CONFIRM  =
			new FormattedPhrase(1422);
	public static final FormattedPhrase CONNECTED_WITH_CALL_LABEL =
			new FormattedPhrase(1423);
	public static final int CALL_ENDED = 1424;
	public static final int DUPLICATE_IP_ADDRESS = 1425;
	public static final int IN_PRESERVATION_MODE = 1426;
	public static final int FOR_RECORDING = 1427;
	/**
	 * The mixed-case name All_CALL_FOR is part of the public API and must be kept as written.
	 */
	public static final FormattedPhrase All_CALL_FOR =
			new FormattedPhrase(1428);
	public static final FormattedPhrase FORWARDED_TO_S =
			new FormattedPhrase(1429);
	public static final int OVERRIDE = 1430;
	public static final FormattedPhrase PRECEDENCE_S =
			new FormattedPhrase(1431);
	public static final FormattedPhrase SELECT_CALL_TO_CONFERENCE_WITH_S =
			new FormattedPhrase(1432);
	public static final FormattedPhrase SELECT_CALL_TO_TRANSFER_TO_S =
			new FormattedPhrase(1433);
	public static final FormattedPhrase SELECT_CALL_TO_RESUME_S =
			new FormattedPhrase(1434);
	public static final FormattedPhrase SELECT_CALL_TO_PICK_UP_S =
			new FormattedPhrase(1435);
	public static final FormattedPhrase SELECT_CALL_TO_BARGE_S =
			new FormattedPhrase(1436);
	public static final FormattedPhrase SELECT_CALL_TO_ANSWER_S =
			new FormattedPhrase(1437);
	public static final FormattedPhrase SELECT_CALL_TO_DIVERT_S =
			new FormattedPhrase(1438);
	/**
	 * This int tag (1439) is different from SELECT_CALL_TO_ANSWER_S (1437), and it has a different
	 * type. The same applies to SELECT_CALL_TO_DIVERT (1440) and SELECT_CALL_TO_DIVERT_S (1438).
	 */
	public static final int SELECT_CALL_TO_ANSWER = 1439;
	public static final int SELECT_CALL_TO_DIVERT = 1440;

	public static final int FIPS_TOAST_TEXT = 1441;
	public static final int REBOOTING = 1442;
	public static final int RESET_RESTART = 1443;
	public static final int DELETE_OK = 1444;
	public static final int RESET_SECURITY_PHONE = 1445;
	public static final int RESET_NETWORK_PHONE = 1446;
	public static final int RESET_ALL_PHONE = 1447;
	public static final int SELCET_WHICH_SETTINGS_TO_RESET = 1448;
	public static final int SIGNOFF = 1449;
	public static final int LOGGING_OUT = 1450;
	public static final int RINGTONE = 1451;
	public static final int HEADSET_SIDETONE = 1452;
	public static final int BACKLIGHT = 1453;
	public static final int CURRENTLY_SET_TO_ON = 1454;
	public static final int CURRENTLY_SET_TO_OFF = 1455;
	public static final int UNIFIED_VIDEO_ADVANTAGE = 1456;
	public static final int ACTIVE_LOAD = 1457;
	public static final int INACTIVE_LOAD = 1458;
	public static final int LAST_UPGRADE = 1459;
	public static final int ACTIVE_SERVER = 1460;
	public static final int STAND_BY_SERVER = 1461;
	/**
	 * BACKLIGHT_ON_TIME1 and BACKLIGHT_ON_DURATION1 hold the two highest numbers in this class.
	 * The next new tag can take 1464 without clashing with any existing field.
	 */
	public static final int BACKLIGHT_ON_TIME1 = 1462;
	public static final int BACKLIGHT_ON_DURATION1 = 1463;




}

package cip.l10n;

/*
 * Public constants that map localized phrase identifiers to numeric keys,
 * covering messaging, accessories, Wi-Fi, Bluetooth, certificates, service
 * modes and problem reporting. Some entries are plain integer keys and others
 * are FormattedPhrase instances.
 */
public class PhraseTags {    
   /**
    * Every int below is a compile-time constant (static final with a constant initializer). Java
    * copies its value into each class that reads it, so changing a key here has no effect on
    * callers until they are recompiled. The int groups and the FormattedPhrase fields draw on one
    * shared key sequence; a FormattedPhrase line ends the comma list, so each new int run needs
    * its own declaration. The trailing decimal comments mirror the hex, for example 0x127B =
    * 0x1200 + 0x7B = 4608 + 123 = 4731. Keep the two in step when a value changes.
    */
   public final static int
   
   /** Prompt when deleting a single message */
   DELETE_PROMPT_RECEIPT = 0x127B,  //4731

/** Please wait */   PLEASE_WAIT = 0x127C,  //4732


/** Invalid duration. Please enter a value less than %s hours and %s minutes */    MESSAGE_DURATION_ERROR =                        	0x127D, //4733

/** Enter a name or press the # key to search */    SEARCH_BY_NAME_HELP =        0x127E, //4734

/** Enter a number and press the # key to search */    SEARCH_BY_NUMBER_HELP =    0x127F,//4735

/** Message sent with the urgent flag */            MESSAGE_SENT_URGENT =        0x1280, //4736

/** Message sent with restricted flag */            MESSAGE_SENT_PRIVATE =		0x1281, //4737

/** Message sent with the urgent and restricted flags */    MESSAGE_SENT_URGE =        0x1282, //4738

/** Cannot send message */                            MSG_SENT_FAIL_TITLE =        0x1283, //4739

/** It was not possible to send the message at this time, please try again later */    MSG_SENT_FAIL_INFO =        	0x1284, //4740
	
/** Exceeded message retention time */								MSG_SENT_FAIL_DELETED =      	0x1285, //4741

/** Exceeded mailbox limit title */                    MSG_SENT_FAIL_MAILBOX_LIMIT_TITLE =	0x1286, //4742

/** Exceeded mailbox limit message */            MSG_SENT_FAIL_MAILBOX_LIMIT =          0x1287, //4743

/** Receipt indicating that the recipient heard voice message */    REQUEST_HEARD =        0x1288, //4744

/** header text indicating that the message replied to or forwarded was included below */    FORWARD_ORIGINAL = 0x1289,//4745

/** Receipt: Successfully deleted. */                RECEIPT_DELETED = 	0x128A, //4746

/** Failed to delete the receipt */                FAILED_TO_DELETE_RECEIPT =     0x128B, //4747

/** Receipt header text written in the message window. **/    RECEIPT =       0x128C, //4748

/** Header text for HEARD receipt time **/            HEARD_TIME =      0x128D, //4749

/** Header text for DELIVERY receipt time **/            DELIVERY_TIME =      0x128E, //4750

/** Header text for FAILURE receipt time **/            FAILURE_TIME =      0x128F; //4751

/** Receipt display text for delivery receipt more names **/    public final static FormattedPhrase NDR_MORE_NAMES =  new FormattedPhrase(0x1290); //4752

   /**
    * Reading an int constant such as DELIVERY_RECEIPT_MSG does not trigger initialization of
    * PhraseTags. Reading a FormattedPhrase field such as NDR_MORE_NAMES (0x1290) above does, and
    * that constructs every FormattedPhrase here in textual order. Key 0x1290 fills the gap between
    * FAILURE_TIME (0x128F) and this run at 0x1291.
    */
   public final static int

/** Text to append to recipient name in message display to indicate that message was delivered */    DELIVERY_RECEIPT_MSG =        0x1291, //4753

/** Text to append to recipient name in message display to indicate that message was new */    HEARD_RECEIPT_MSG =              0x1292; //4754

/** Text used as error description for unknow NDR code */    public final static FormattedPhrase UNKNOWN_NDR_CODE =  new FormattedPhrase(0x1293); //4755

   /**
    * Keys 0x1294–0x1298; OPTIONS_S takes the next key, 0x1299, as a FormattedPhrase.
    */
   public final static int

/** for failure receipt, text for reason field in the message display */    REASON =                    0x1294, //4756

/** plays reply prompt for normal reply request*/            REPLY_PROMPT =                                 0x1295, //4757

/** notifies the user reply message is recorded */    INTRODUCTIN_RECORDED =                    0x1296, //4758

/** plays reply prompt for paused reply request*/            PLAY_PAUSED =               0x1297, //4759

/** plays reply prompt for replying to an compose/forward intro message*/     PLAYING_INTRO =            0x1298; //4760

/** after pressing the option label*/             public final static FormattedPhrase OPTIONS_S =                 new FormattedPhrase(0x1299); //4761

   /**
    * Keys 0x129A–0x129C; PHONE_NUMBER_PERFIX continues at 0x129D as a FormattedPhrase.
    */
   public final static int

/** Text indicating dialing username before making a call to callback */    DIALING_PREFIX =                     0x129A, //4762

/** Phone Number */                                    PHONE_NUMBER =         0x129B, //4763

/** Call Back */                                        CALL_BACK =                        0x129C; //4764

/** phone number with Call Back */    public final static FormattedPhrase PHONE_NUMBER_PERFIX =  new FormattedPhrase(0x129D); //4765

   /**
    * This run ends at HandsFreeUnit (0x12B3). Keys 0x12A0 and 0x12A1 between REDIRECT_AUDIO_VM and
    * DAILY_SCHEDULE are not assigned here, nor are 0x12B4 and 0x12B5 before the accessory phrases.
    * Those phrases take 0x12B6–0x12C1, whose decimal comments carry an "s" suffix, for example
    * 0x12B6 = 4790.
    */
   public final static int

/** Phone line busy when calling back */    NO_LINE_CALLBACK =              0x129E,  //4766

// Audio Redirection
/** Redirect Adio to VM */                             REDIRECT_AUDIO_VM =                0x129F,  //4767


	/** Daily schedule of dnd on/off. */
		DAILY_SCHEDULE =        0x12A2, //4770

	/** Add new filter */
		ADD_NEW_FILTER =        0x12A3, //4771


	/** Per Line DND configuration - Line selection panel for where to apply the filter */
		INCOMING_CALL_NOTIF =        0x12A4, //4772

	/** Prompt when trying to select the line */
		FILTER_LINE_SELECT_PROMPT =                                          0x12A5, //4773

	/** Required fields */
		REQUIRED_FIELDS =                                                    0x12A6, //4774

	/** Filter name alert. Name is required field, it can not be empty */
		FILTER_NAME_NOT_EMPTY =           0x12A7, //4775

	/** Filter line alert. Either this filter must be applied to atleast one line or turned on for all the lines. */
		FILTER_LINE_NOT_SELECT =       0x12A8, //4776

	/** Save confirmation alert */
		SAVE_ALERT =        0x12A9, //4777


	/** Filter line alert. One or more filters must be assigned for a line */
		FILTER_SELECT_PROMPT =                                          0x12AA, //4778

	/**This Filter applies to all lines. The line selection is disabled for the user */
		ON_ALL_LINES =                                        0x12AB, //4779

	/**This Filter applies to all lines. The line selection is disabled by the administrator */
		AS_SET_BY_YOUR_ADMIN =                                        0x12AC, //4780

	/** Maximum number of filters reached for a line */
		MAXIMUM_LIMIT_REACHED =                     0x12AD, //4781

	/** Create new filter and delete old filter alert. */
		CREATE_NEW_DELETE_OLD_FILTER =           0x12AE, //4782

		DELETE_FILTER_ALERT =                     	0x12AF,

		DELETE_FILTER_TITLE =                     	0x12B0,

		UNSELECT  =                     	0x12B1,

	/** The string for "Bluetooth" */
		Bluetooth =             0x12B2,

	/** The string for "Hands-free unit" */
		HandsFreeUnit =                     0x12B3;

/** ACCESSORY_DISCONNECTED */
	public final static FormattedPhrase ACCESSORY_DISCONNECTED_S =                 new FormattedPhrase(0x12B6); //4790s

/** ACCESSORY_SAFE_UNPLUG */
	public final static FormattedPhrase ACCESSORY_SAFE_UNPLUG_S =                 new FormattedPhrase(0x12B7); //4791s

/** ACCESSORY_NOT_SUP_REL */
	public final static FormattedPhrase ACCESSORY_NOT_SUP_REL_S =                 new FormattedPhrase(0x12B8); //4792s

/** ACCESSORY_DISABLED */
	public final static FormattedPhrase ACCESSORY_DISABLED_S =                 new FormattedPhrase(0x12B9); //4793s

/** ACCESSORY_ERROR */
	public final static FormattedPhrase ACCESSORY_ERROR_S =                 new FormattedPhrase(0x12BA); //4794s

/** ACC_DEV_INIT */
	public final static FormattedPhrase ACC_DEV_INIT_S =                                                     new FormattedPhrase(0x12BB); //4795s

/** ACC_DEV_UPG */
	public final static FormattedPhrase ACC_DEV_UPG_S =                                                     new FormattedPhrase(0x12BC); //4796s

/** ACC_DEV_READY */
	public final static FormattedPhrase ACC_DEV_READY_S =                                                     new FormattedPhrase(0x12BD); //4797s

/** ACCESSORY_SWITCH_TXT */
	public final static FormattedPhrase BTHDST_SWITCH_TXT_S =                                                     new FormattedPhrase(0x12BE); //4798s

/** ACCESSORY_ADMIN_DISABLED */
	public final static FormattedPhrase ACCESSORY_ADMIN_DISABLED_S =                                                     new FormattedPhrase(0x12BF); //4799s

/** ACCESSORY_CONNECTED */
	public final static FormattedPhrase ACCESSORY_CONNECTED_S =                                                     new FormattedPhrase(0x12C0); //4800s

/** ACCESSORY_ADDED */
	public final static FormattedPhrase ACCESSORY_ADDED_S =                                                     new FormattedPhrase(0x12C1); //4801s

   /**
    * INCOMING_CALL (0x12C4) is the only int in this group, leaving 0x12C2 and 0x12C3 unassigned.
    * The two FormattedPhrase entries after it take a station ID for their %s, per their trailing
    * comments.
    */
   public final static int

	/** Incoming call */
		INCOMING_CALL =                        0x12C4; //4804

	/** Incoming call on %s */
		public final static FormattedPhrase INCOMING_CALL_ON =                    new FormattedPhrase(0x12C5); //4805 $s=station ID

		/**
		 * Reverting-call counterpart of INCOMING_CALL_ON at the next key, 0x12C6. Its trailing
		 * comment gives it the same single station ID argument.
		 */
		public final static FormattedPhrase REVERTING_CALL_ON =                                                  new FormattedPhrase(0x12C6); //4806 $s=station ID

   /**
    * This run starts at 0x12CA, so 0x12C7–0x12C9 are unassigned, and it skips 0x12CF before KEM at
    * 0x12D0. The field is named OOS even though its doc label reads STATE_OOS; callers use the
    * field name.
    */
   public final static int

/** ACCESSORY_MAX_KEM */
	ACCESSORY_MAX_KEM =                                                     0x12CA, //4810s

/** KEM_UDI */
	KEM_UDI =                                                     0x12CB, //4811s

/** ACC_CC_OOS */
	ACC_CC_OOS =                                                     0x12CC, //4812s

/** INSERVICE */
	INSERVICE =                                                     0x12CD, //4813s

/** STATE_OOS */
	OOS =                                                     0x12CE, //4814s

/** KEM */
	KEM =                                                     0x12D0; //4816

/** KEM_D */
	public final static FormattedPhrase KEM_D  =                                                      new FormattedPhrase(0x12D1); //4817

   /**
    * The four FormattedPhrase entries after this run take 0x12D6–0x12D9. Going by their trailing
    * comments, KEM_LINE_D and KEM_D_LINE_D take two arguments in the order d1 then s2, while the
    * two SPEEDDIAL forms take a single s argument.
    */
   public final static int

/** KEM_TYPE_NOT_SETUP */
	KEM_TYPE_NOT_SETUP =                                            0x12D2, //4818

/** KEM_CONNECTED_TOAST_TITLE */
	KEM_CONNECTED_TOAST_TITLE  =                                                     0x12D3, //4819

/** KEM_CONNECTED_TOAST_MSG */
	KEM_CONNECTED_TOAST_MSG  =                                                     0x12D4, //4820

/** KEM_NOT_CONFIGURED_MSG */
	KEM_NOT_CONFIGURED_MSG  =                                                     0x12D5; //4821

/** KEM_LINE_D_SPEEDDIAL */
	public final static FormattedPhrase KEM_LINE_D_SPEEDDIAL  =                                                      new FormattedPhrase(0x12D6); //4822 {s} = list line

/** KEM_D_LINE_D_SPEEDDIAL */
	public final static FormattedPhrase KEM_D_LINE_D_SPEEDDIAL  =                                                      new FormattedPhrase(0x12D7); //4823 {s} = available kem

/** KEM_LINE_D */
	public final static FormattedPhrase KEM_LINE_D  =                                                      new FormattedPhrase(0x12D8); //4824 {d1} = Available Kem, {s2} = list line

/** KEM_D_LINE_D */
	public final static FormattedPhrase KEM_D_LINE_D  =                                                      new FormattedPhrase(0x12D9); //4825 {d1} = Available Kem, {s2} = not configured Kem

   /**
    * The int versus FormattedPhrase split does not follow whether a phrase has placeholders.
    * VVM_NDR_2_0_0 ("internal error: %s") and BTCONNECTEDTO ("%s") are plain ints. Further down,
    * CONNECT_FAILED is a FormattedPhrase whose doc text has no placeholder. Check the phrase text,
    * not the field type, before passing arguments. The length and digit limits in the WLAN and
    * hotspot alert texts (10 or 26 hex digits, 8 to 31, 8 to 63) exist only as wording; nothing in
    * this class checks them. Keys 0x12DA–0x12F1, 0x1304–0x1305 and 0x1308–0x130F are skipped. The
    * entries without a decimal comment follow the same conversion, for example 0x1310 = 4880.
    */
   public final static int
	
/** WLAN Client Setup */        WIFI_CLIENT_SETUP =                        			0x12F2, //4850

/** Choose method to sign into WiFi network */                    WLAN_SIGN_IN_ACCESS =                0x12F3, //4851

/** WEP key for Wi-Fi network */        WLAN_WEP_KEY =                        		0x12F4, //4852

/** User ID for Wi-Fi network */        WLAN_USER_ID =            					0x12F5, //4853

/** Wireless Frequency Band */                    WLAN_FREQ_BAND =                    	0x12F6, //4854

/** The WEP key must be either 10 or 26 hexadecimal digits */    WLAN_WEP_KEY_ALERT =                0x12F7, //4855

/** The WPA-PSK must be 8 to 31 characters */            WLAN_PSK_ALERT =                	0x12F8, //4856

/** The user identity must be within 1 to 128 characters */            WLAN_USER_ID_ALERT =         0x12F9,  //4857

/** The password must be within 1 to 32 characters */            WLAN_PASSWD_ALERT =             0x12FA, //4858

/** Hotspot */                    HOTSPOT =                                    	0x12FB, //4859

//Hotspot
/** Hotspot Setup */             HOTSPOT_SETUP =                                    	0x12FC, //4860

/** Name of hostspot */										HOTSPOT_NAME = 	                                 	0x12FD, //4861

/** Hotspot Authentication method */                                        HOTSPOT_AUTH_METHOD =                       0x12FE, //4862

/** Hotspot PSK phrase */                                        HOTSPOT_PSK_PHRASE =                       0x12FF, //4863

/** Hotspot EAP Server IP */                                        HOTSPOT_EAP_SERVER =                        0x1300, //4864

/** Hotspot EAP Server Port */                                        HOTSPOT_EAP_SERV_PORT =                     0x1301, //4865

/** Hotspot EAP Server Secret */ 		                            HOTSPOT_EAP_SERV_SECRT =                    0x1302, //4866

/** The hotspot PSK must be 8~63 characters long */                 HOTSPOT_ETH_ALERT =                			0x1303, //4867

/** Frequency Band */                    FREQUENCY_BAND =                                    0x1306, //4870

/** Bandwidth is not available via a wireless connection. */                    NO_WLAN_BAND_WIDTH =                         0x1307, //4871

/** Home */                    BTPBAP_HOME =                                          0x1310,

/** Work */                    BTPBAP_WORK =                                        0x1311,

/** Cell */                    BTPBAP_CELL =                                        0x1312,

/** Home Email */                    BTPBAP_HOME_EMAIL =                                0x1313,

/** Work Email */                    BTPBAP_WORK_EMAIL =                                0x1314,

/** Will try to consult the connected device %s */                    BTCONNECTEDTO =                                0x1315,

/** Will try to consult the connected device %s */                    BTCONNECTINGTO=                                0x1316,

/** PHONEBOOK_ACCESS_PERMISSIN*/                    BTPHONEBOOKACCESS=                                0x1317,
// Title of edit fragment for sync contacts
/** Sync contacts */                                BTSYNCCONTACTSTODESKPHONE =                                0x1318,

/** Please rename your phone in Settings -> Devices -> Bluetooth and then pair again */        RENAME_YOUR_PHONE =                                0x1319,

/** RECENTS */    RECENTS_UPPERCASE =                                0x131A,

/** internal error: %s */	VVM_NDR_2_0_0 =	 0x131B, 

/** no more messages */	VVM_NDR_2_0_10 =	  0x131C, 

/** VM box has been deleted */VVM_NDR_2_3_10 =		 0x131D, 

/** access denied */	VVM_NDR_5_4_6 =	 0x131E, 

/** invalid recipient id %s */VVM_NDR_5_3_10 =		 0x131F, 

/** transmit fail in process message data */VVM_NDR_5_7_3 =		 0x1320,


/** maximum messages exceeded for %s */
	VVM_NDR_5_7_1 =	 0x1321, 

/** failed to delete queued message */VVM_NDR_5_6_5 =		 0x1322,

/** error setting notification delivery address for %s */	VVM_NDR_5_1_0 =	 0x1323, 

/** invalid recipient board number */VVM_NDR_5_4_4 =		 0x1324,


/** recipient box reached the max number of msgs */	VVM_NDR_5_7_2 =	 0x1325,

/** all destinations specified by %s are bad */VVM_NDR_5_2_0 =		 0x1326,

/** fax to e-mail delivery attempt failed to %s */
	VVM_NDR_5_1_1 =	 0x1327, 

/** status message request ignored for %s */VVM_NDR_4_3_2 =		 0x1328,

/** number must be 0-9 or * or # */	VVM_NDR_4_2_4 =	 0x1329, 

/** number has %d digits: 0 min 2 max */VVM_NDR_4_2_2 =		 0x132A,

/** number has %d digits: 5 max */	VVM_NDR_4_2_1 =	 0x132B; 

/** postfix of today time */	public final static FormattedPhrase TODAY_POSTFIX = new FormattedPhrase(0x132C);  //4908

/** postfix of yesterday time */        public final static FormattedPhrase YESTERDAY_POSTFIX = new FormattedPhrase(0x132D);  

   /**
    * Declaration order here does not follow key order. FIND_NEW_DEVICE takes 0x1333 before
    * MAKE_SURE_CODE (0x1331) and CONNECTING_ELIDE (0x1332) are declared below it. To pick a free
    * key, check every value in the class, not just the one on the last line above.
    */
   public final static int

/** Sync contacts */            SYNC_CONTACTS = 0x132E,  

/** Store or delete all contacts? */            STORE_CONTACTS_MESSAGE = 0x132F,  

/** Contacts storing temporarily on your phone. They can be deleted later through More menu */	DELETE_CONTACTS_MESSAGE  =  0x1330,  

/** Bluetooth pairing */	 FIND_NEW_DEVICE  =  0x1333;  

/** Please make sure the following codes are the same as those on the other device */	 public final static FormattedPhrase MAKE_SURE_CODE  =  new FormattedPhrase(0x1331);  

   /**
    * CONNECT_FAILED (0x1336) and CONNECTED_MESSAGE (0x1337) follow as FormattedPhrase entries.
    * Only the second shows a %s slot in its doc text.
    */
   public final static int

/** Connecting... */	 CONNECTING_ELIDE  =  0x1332,  
/** Bluetooth is disabled */ BLUETOOTH_DISABLED_MESSAGE   = 0x1334, 

/** Your phone is now visible to all bluetooth devices */ DISCOVERABLE_NOTICE = 0x1335;

/** Connect fail. */public final static FormattedPhrase CONNECT_FAILED   = new FormattedPhrase(0x1336);

/** Connected to %s */public final static FormattedPhrase CONNECTED_MESSAGE   = new FormattedPhrase(0x1337);

   /**
    * Keys 0x1338–0x133D; PBAP_REPLACE_NOTICE continues at 0x133E.
    */
   public final static int

/** Connected */CONNECTED_STATUS   = 0x1338,

/** Paired devices */	 PAIRED_DEVICE =  0x1339,

/** Wireless settings */WLAN_SETUP   = 0x133A,

/**WLAN IPV_6 Setup */WLAN_IPV6_SETUP   = 0x133B,

/** All */	 CALLHISTORY_MULTILEG =  0x133C,

/** Contact details */	 CONTACT_DETAILS =  0x133D;

/** Existing contacts from other sources will be replaced if duplicates occur. */	 public final static FormattedPhrase PBAP_REPLACE_NOTICE =  new FormattedPhrase(0x133E);

   /**
    * BTPBAP_OTHER (0x1342) extends the BTPBAP label family at 0x1310–0x1314 but sits far from it.
    * Keys 0x1340 and 0x1341 are skipped, and so are 0x1349 and 0x134A after UNPROVISION (0x1348 =
    * 4936). The three FormattedPhrase entries after this run take 0x1360–0x1362.
    */
   public final static int

/** BT permissions */	 CONTACTS_ACCESS =  0x133F,

/** Other */          BTPBAP_OTHER =                                   0x1342,

/** WiFi AP HT MCS */        WLAN_AP_INFO_htMcs =                            0x1343,

/** WiFi AP VHT Tx MCS */        WLAN_AP_INFO_vhtTxMcs =                            0x1344,

/** WiFi AP VHT Rx MCS */        WLAN_AP_INFO_vhtRxMcs =                            0x1345,

/**HFU Call not answer By BT Headset */        HFUCALL_NOTANSWERED_BYBTHEADSET =                                0x1346,

/** Merge */	 MERGE =  0x1347,

	UNPROVISION =                                                     0x1348, //4936

		UPGRADE_REJECT =                                                     0x136D,

/** Certificates */	 CERTIFICATES =                                        0x134B,

/** System */	 SYSTEM =  0x134C,

/** Restart */	 RESTART =  0x134D,

/** Phone will restart immediately, are you sure? */	 PHONE_RESTART =  0x134E,

/** Certificate type */	 CERT_TYPE =  0x134F,

/** Common name */	 CERT_COMMON_NAME =  0x1350,

/** Issuer name */	 CERT_ISSUER_NAME =  0x1351,

/** Valid from */	 CERT_VALID_FROM =  0x1352,

/** Valid to */	 CERT_VALID_TO =  0x1353,

/** Manufacturing */	 MANUFACTURING_ISSUED =  0x1354,

/** Manufacturing CA */	 MANUFACTURING_CA =  0x1355,

/** Manufacturing Root CA */	 MANUFACTURING_ROOT_CA =  0x1356,

/** Export */	 EXPORT =  0x1357,

/** Install */	 INSTALL =  0x1358,

/** User installed */	 USER_INSTALLED =  0x1359,

/** Authentication server CA */	 AUTH_SERVER_CA =  0x135A,

/** Select a user certificate file to upload */	 SELECT_USER_CERT_TO_UPLOAD =  0x135B,

/** Select a server certificate file to upload */	 SELECT_SERVER_CERT_TO_UPLOAD =  0x135C,

/** upload */	 UPLOAD =  0x135D,

/** The user certificate has been updated */	 USER_CERT_HAS_BEEN_UPDATED =  0x135E,

/** The server certificate has been updated */	 SERVER_CERT_HAS_BEEN_UPDATED =  0x135F;

/** Failed to upload the files */	 public final static FormattedPhrase FAILED_TO_UPLOAD	 =  new FormattedPhrase(0x1360);

/** Failed to verify your file */	 public final static FormattedPhrase FAILED_TO_VERIFY	 =  new FormattedPhrase(0x1361);

/** Unable to check your file (due to memory or other system issues) */	 public final static FormattedPhrase FAILED_TO_ENCRYPT	 =  new FormattedPhrase(0x1362);

   /**
    * Single-entry run at 0x1363, wedged between the FormattedPhrase run ending at 0x1362 and
    * CONFIRM_TO_RESTART at 0x1364.
    */
   public final static int

/** Are you sure you want to restart the phone? */
	 PROMPT_TO_RESTART	 =  0x1363;

/** Before uploading a P12 file, its password must be extracted first. Do you want to extract the password?
This takes minutes and depends on the network. DO NOT RESTART THE PHONE OR CLOSE THE WEBPAGE. */
  public final static FormattedPhrase CONFIRM_TO_RESTART		 =  new FormattedPhrase(0x1364);

   /**
    * Several names in this run share one key and so always carry the same number: SERVICE_MODE and
    * SERVICE_MODE_SETTINGS are both 0x137E, SERVICE_MODE_ON_PREMISE and SERVICE_MODE_ON_CUCM are
    * both 0x137F, SQUARED_UC and SERVICE_MODE_SQUARED_UC are both 0x1381, and OTHER and PRT_OTHERS
    * are both 0x13AF. A lookup by key cannot tell such a pair apart. Because they are compile-time
    * constants with equal values, two names of one pair cannot both be case labels in the same
    * switch, since Java rejects duplicate case labels. STATE_CONNECTING and EDGE_CONNECTING share
    * 0x02D0, and STATE_CONNECTED and EDGE_CONNECTED share 0x0472. Those keys, along with 0x02D4,
    * 0x036F, 0x046D and 0x051C, sit far below the 0x127B–0x146E span used by every other entry
    * here. Do not renumber them to fit the run. Keys 0x1372–0x1375, 0x1378–0x137D, 0x138F and
    * 0x1393–0x1395 are not assigned in this class.
    */
   public final static int

/** Click OK to extract the password of your P12 file */
	 	 EXTRACT_PASSWORD =  0x1365,

/** Restarting... */	 	 RESTART_NOTE	 =  0x1366,

/** WLAN SCEP Get CA succcess */	 	 WLAN_SCEP_GETCA_SUCCESS	 =  0x1367,

/** WLAN SCEP Get CA failure */	 	 WLAN_SCEP_GETCA_FAILURE	 =  0x1368,

/** WLAN SCEP fingerprint mismatch */	 	 WLAN_SCEP_FINGERPRINT_MISMATCH	 =  0x1369,

/** WLAN SCEP Enrollment succcess */	 	 WLAN_SCEP_ENROLL_SUCCESS	 =  0x136A,

/** WLAN SCEP Enrollment failure */	 	 WLAN_SCEP_ENROLL_FAILURE	 =  0x136B,

/** WLAN SCEP RootCA Renewal succcess */	 	 WLAN_SCEP_ROOTCA_RENEW_SUCCESS	 =  0x136C,

/** WLAN SCEP RootCA Renewal failure */	 	 WLAN_SCEP_ROOTCA_RENEW_FAILURE	 =  0x136D,

/** WLAN SCEP User Certificate Renewal succcess */	 	 WLAN_SCEP_USERCERT_RENEW_SUCCESS	 =  0x136E,

/** WLAN SCEP User Certificate Renewal failure */	 	 WLAN_SCEP_USERCERT_RENEW_FAILURE	 =  0x136F,

/** Network connection error */	 	 NETWORK_CONNECTION_ERROR	 =  0x1370,

/** All wireless clients are now using 5 GHz */	 	 AP_BANDWIDTH_EXHAUSTED	 =  0x1371,

	/** Error message when user reaches intercom button in highest activity number */
	MAXCALLREACHED		                                                     = 0x1376,

	/** Info text prompt telling the user to choose the call to be cleared */
	CHOOSEONETOEND		                                                     = 0x1377,

/** Service Mode */  	 SERVICE_MODE	                                = 0x137E,
/** Service Settings */  	 SERVICE_MODE_SETTINGS	                                = 0x137E,
/** On Premises */   	 SERVICE_MODE_ON_PREMISE = 0x137F,
/** On Premises */   	 SERVICE_MODE_ON_CUCM = 0x137F,
/** VPN */   	 SERVICE_MODE_VPN = 0x46D,
/** Expressway Edge */   	 SERVICE_MODE_COLLABORATION_EDGE =          0x1380,
/** Squared UC */   	 SQUARED_UC = 0x1381,
/** SQuared UC */   	 SERVICE_MODE_SQUARED_UC = 0x1381,
/** Unknown */   SERVICE_MODE_UNKNOWN = 0x36F,
/** Service State */     SERVICE_STATE = 0x1382,
/** IDLE */             STATE_IDLE = 0x1383,
/** Collecting logs */	  STATE_COLLECTING =    	     0x1384,
/** Collecting logs failed */	 STATE_COLLECTING_FAILED =    			     0x1385,
/** Collected logs */	 STATE_COLLECTED =    			         0x1386,
/** STATE_CONNECTING */	 STATE_CONNECTING =  		   0x02D0,
/** STATE_CONNECTING Error */	STATE_CONNECTING_FAILED =  		   0x051C,
/**STATE_CONNECTED */	 STATE_CONNECTED =  		   0x0472,
/** Uploading */	  STATE_UPLOADING =    	     0x1387,
/** Uploading failed */	 STATE_UPLOADING_FAILED =    			     0x1388,
/** Uploaded */	 STATE_UPLOADED =    			     0x1389,
/** CloudService */ SERVICE_NAME = 0x138A,
/** CloudService */	 AUTO_CONNECT_TO_ENTERPRISE_UC =    			     0x138B,
/** Cloudservice */	 REMOTE_CONNECT_TO_ENTERPRISE_UC =   			     0x138C,
/** CloudService */	 CONNECT_TO_SQUARED_CLOUD_SERVICE =   			     0x138D,

/** Activation Code */	 ACTIVATION_CODE =   			     0x138E,

/** SQUARED CLOUDSERVICE */	 CONNECTING_TO_SQUARED_UC =   			     0x1390,

/** Qr_Code */	 CHECKINFO_AND_RETRY =                       0x1391,

/** Locale changed will reset Expressway Edge */	 LOCALE_CHANGED_RESET =                       0x1392,

/** Failed */	 EDGE_FAILED =                            0x02D4,

/** Connecting */	 EDGE_CONNECTING =                            0x02D0,

/** Connected */	 EDGE_CONNECTED =                            0x0472,

/** Edge Description Failed */	 EDGE_FAILED_DECRIPTION =                            0x1396,

/** Edge Description Connecting */	 EDGE_CONNECTING_DECRIPTION =                            0x1397,

/** Edge Description Connected */	 EDGE_CONNECTED_DECRIPTION =                            0x1398,

/** Already connected. Switch to Phone Mode (On Premises) to execute Connect. */	 ALERT_TRY_EDGE_HURON_MODE =                            0x1399,

/** Already connected. Switch to Phone Mode (CUCM) to register with a server. */	 ALERT_TRY_CUCM_MODE =                            0x139A,

/** TFTP changed will check by DNS SRV */	 TFTP_CHANGED =                            0x139B,

/** Report a Problem */	 REPORT_PROBLEM =                            0x139C,

/** Date of problem */	 DATE_OF_PROBLEM =                            0x139D,

/** Time of problem */	 TIME_OF_PROBLEM =                            0x139E,

/** Problem Description */	 PROBLEM_DESCRIPTION =                            0x139F,

/** Please Select */	 PROBLEM_PLEASE_SELECT =                            0x13A0,

/** Enter valid date */	 ENTER_VALID_DATE =                            0x13A1,

/** Enter valid time */	 ENTER_VALID_TIME =                            0x13A2,

/** ProblemReportTool */	 PROBLEM_REPORTING_TOOL =                            0x13A3,

/** Hang/Reboot */	 PRT_HANG_REBOOT =                            0x13A4,

/** Call Processing */	 PRT_NETWORK_FAILURE =                            0x13A5,

/** Registration Issue */	 PRT_REGISTRATION_FAILURE =                            0x13A6,

/** Placing calls failed */	 PRT_PLACECALL_FAILED =                            0x13A7,

/** Answer Failed */	 PRT_ANSWER_FAILED =                            0x13A8,

/** Call features failed to work */	 PRT_CALLFEATURES_DONT_WORD =                            0x13A9,

/** Bad audio quality */	 PRT_BAD_AUDIO =                            0x13AA,

/** One-Way Audio */	 PRT_ONE_WAY_AUDIO =                            0x13AB,

/** No Audio */	 PRT_NO_AUDIO =                            0x13AC,

/** Slow UI response */	 PRT_SLOW_UI_RESPONSE =                            0x13AD,

/** UI display error */	 PRT_UI_DISPLAY_ERROR =                            0x13AE,

/** Others */	 OTHER =                            0x13AF,
/** Others */	 PRT_OTHERS =                            0x13AF,

/** Submitting Problem */	 SUBMITTING_PROBLEM =                            0x13B0,

/** Gathering logs... */	 GATHERING_LOGS =                            0x13B1,

/** Problem submitted */	 PROBLEM_SUBMITTED =                            0x13B2;

/** Log data is uploaded successfully. */	 public final static FormattedPhrase DATA_UPLOADED_SUCCESSFULLY =        new FormattedPhrase(0x13B3);

/** The log file is uploading in: 00:%s */	 public final static FormattedPhrase UPLOAD_Error =        new FormattedPhrase(0x13B4);

/** Unable to upload log data at this moment */
	 public final static FormattedPhrase DATA_UPLOADED_FAIL =                     new FormattedPhrase(0x13B5);

   /**
    * EDGE_RESET_SERVICE_MODE and EDGE_RESET_SERVICE_MODE_ALERT_TITLE share 0x13BF, so they always
    * carry the same key. Keys 0x13C2 and 0x13C3 are skipped. UPLOAD_Error above (0x13B4) has a %s
    * slot in its text, while its neighbours at 0x13B3 and 0x13B5 show none.
    */
   public final static int

/** A report is pending, please wait */	 PRT_IS_PENDING =                            0x13B6,

/** Alert */	 ALERT =                            0x13B7,

/** STATE_COLLECTING_CREDENTIALS */	 STATE_COLLECTING_CREDENTIALS =                            0x13B8,

/** Uploading data */	 UPLOADING_DATA =                            0x13B9,

/** ExpresswayServer */	 EXPRESSWAY_SERVER =                            0x13BA,

/** ExpresswayServer */	 COLLABORATION_EDGE =                            0x13BB,

/** DebugCrash is running. Failed */	 DEBGUSH_IS_RUNNING =                            0x13BC,

/** TFTP can be bypassed if your enterprise environment has both Ex/VCS and UCM. */	 EDGE_BYPASS_TFTP_TOAST_TITLE =                            0x13BD,

/** Info text about where to find the address to use when bypassing TFTP under Settings. */	 EDGE_BYPASS_TFTP_TOAST_CONTENT =                            0x13BE,

/** Expressway Edge reset infomation alert. */	 EDGE_RESET_SERVICE_MODE =                            0x13BF,

/** Expressway Edge reset infomation alert. */	 EDGE_RESET_SERVICE_MODE_ALERT_TITLE =                            0x13BF,

/** Info text about the steps to reset server. */	 EDGE_RESET_SERVICE_MODE_ALERT_CONTENT =                            0x13C0,

/** Connected to SquaredUC successfully. */	 EDGE_CONNECTED_TO_SQUARED_UC =                            0x13C1,

/** Video calling disabled */	 VIDEO_CALLING_DISABLED  =       	     0x13C4,

/** Self view not available */	 SELFVIEW_NOT_AVAILABLE  =       	     0x13C5,

/** Shutter closed */	 SHUTTER_CLOSED  =       	     0x13C6,

/** Bandwidth */	 BANDWIDTH  =       	     0x13C7,

/** Exposure */	 EXPOSURE  =       	     0x13C8,

/** Video through Computer */	 VIDEO_THROUGH_COMPUTER  =       	     0x13C9,

/** Auto */	 AUTO  =       	     0x13CA;

/** M Bps */	 public final static FormattedPhrase MBPS  =       	      new FormattedPhrase(0x13CB);

/** K Bps */	 public final static FormattedPhrase KBPS  =       	      new FormattedPhrase(0x13CC);

   /**
    * HURON_ERROR_MSG_INTERNAL and HURON_ERROR_MSG_VALIDATION use positional placeholders (%1$d,
    * %1$s) even though they are plain ints. The first expects an integer argument and the second a
    * string. Keys 0x13D3–0x13D7 are skipped.
    */
   public final static int

/** Video through Computer : On */	 VIDEO_THROUGH_COMPUTER_ON  =       	     0x13CD,

/** Enable */	 VIDEO_CAPABILITY_ENABLE  =       	     0x13CE,

/** Disable */	 VIDEO_CAPABILITY_DISABLE  =       	     0x13CF,

	/** Video */
		VIDEO =                                                     0x13D0,

	/** Camera is upgrading ... */
		CAMERA_UPGRADING =                                                     0x13D1,

	/** Camera is unavailable */
		CAMERA_UNAVAILABLE =                                                     0x13D2,

	/** 	"Welcome to Unified Communications Setup Wizard." */
		GREETING_WELCOME  =                                                     0x13D8,

	/** 	"Unified Communications Manager allows you to send and feceive audio and video calls through the Internet. Additional features such as conference calling are also available through IP phones, Media Extender and Jabber for Android." */
		ENTER_AUTOMATICLLY_DESCRIPTION  =                                                     0x13D9,

	/** 	"If you set up your server settings manually, you need to specify the Unified Communications Manager server address for registration. Additional features are not available." */
		ENTER_MANUALLY_DESCRIPTION  =                                                     0x13DA,

	/** 	"Settings can be changed later via Settings." */
		ENTER_AUTOMATICLLY_REMINDER  =                                                     0x13DB,

	/** 	"Enter manually" */
		SK_ENTER_MANUALLY  	=                                                     0x13DC,

	/** 	"Your phone is not registered." */
		PHONE_NOT_REGISTERED  	=                                                     0x13DD,

	/** 	"Would you like to by pass TFTP to connect to your enterprise?" */
		PROMPT_TO_BYPASS_TFTP =                     0x13DE,

	/** 	"Detecting network environment..." */
		DETECTING_NETWORK =                     0x13DF,

	/** 	"Connection error " */
		HURON_ERROR_MSG_UNKNOWN =                     0x13E0,

	/** 	"Licensing error " */
		HURON_ERROR_MSG_TLS_AUTH =                     0x13E1,

	/** 	"DNS error " */
		HURON_ERROR_MSG_NETWORK =                     0x13E2,

	/** 	"Internal error: Please check the logs and re-try. [reason = %1$d]" */
		HURON_ERROR_MSG_INTERNAL =                     0x13E3,

	/** 	"Invalid arguments:\n%1$s" */
		HURON_ERROR_MSG_VALIDATION =                     0x13E4,

	/** 	"Error updating network locale. Current locale is listed below, check the connection and try again." */
		ErrorUpdatingNetworkLocale =                     0x13E5,

	/** 	"Invalid service domain or activation code. Please double check the error message shown below. [%1$s]" */
		EDGE_ERROR_MSG_INVALID_SERVICE_DOMAIN_OR_ACTIVATION_CODE =                     0x13E6;

	/** 	"Invalid value. Please try again. Error message: %1$s" */
		public final static FormattedPhrase EDGE_ERROR_MSG_INVALID_VALUE = new FormattedPhrase(0x13E6);

   /**
    * RESET_CAUSE_FIPS_MODE_CHANGED (0x146D) and REG_FAIL_CAUSE_CERT_KEY_SIZE_SMALL (0x146E) are
    * the highest keys in the class, yet they are declared between 0x13EA and 0x13EB. The run
    * around them continues at 0x13EB as if they were not there. EDGE_BYPASS_TFTP_ALERT_TITLE and
    * EDGE_BYPASS_TFTP_ALERT_CONTENT repeat the doc text of the TOAST pair at 0x13BD/0x13BE, but
    * they have separate keys, so each pair's text can be set on its own.
    */
   public final static int

	/** TFTP can be bypassed if your enterprise environment has both Ex/VCS and UCM. */	 EDGE_BYPASS_TFTP_ALERT_TITLE =                            0x13E7,

	/** Info text about where to find the address to use when bypassing TFTP under Settings. */	 EDGE_BYPASS_TFTP_ALERT_CONTENT =                            0x13E8,

/** Prompt notification of leaving front camera off and asking to proceed to open it. */	 PROMPT_TO_OPEN_SHUTTER =                                                     0x13E9,

	/** Image upgrade */
		RESET_CAUSE_IMAGE_UPGRADE =                                                     0x13EA,
/** FIPS mode is enabed or disabled. */ RESET_CAUSE_FIPS_MODE_CHANGED =  0x146D, 
/** Registration failed: the server certificate key size is too small. */	 REG_FAIL_CAUSE_CERT_KEY_SIZE_SMALL =                                                     0x146E,

/** QR code scanned successfully. */	 EDGE_QR_CODE_SCAN_SUCCESS =                                                     0x13EB,

/** Time invalid. Once DHCP option 42 present, user set time is not valid. */
	DATE_TIME_INVALID =                                                     0x13EC,

/** Time Settings */	 DATE_TIME_SETTINGS =                    0x13ED,

/** Date and Time */	 DATE_TIME =                    0x13EE,

/** Current time */	 DATE_TIME_CURRENT =                    0x13EF,

/** Press the # key to change the time. */	 DATE_TIME_NOTE =                    0x13F0,

/** Local time / date */	 DATE_TIME_LOCAL =                    0x13F1,

/** Local */	 DATE_TIME_LOCAL_SET =                    0x13F2,

/** 24-hour format? */	 DATE_TIME_SPECIFY =                    0x13F3,

/** 24-hour format */	 DATE_TIME_SPECIFY_SET =                    0x13F4;

/** User %1$s signed in */	  public final static FormattedPhrase USR_SIGNED_IN_AS =                                 new FormattedPhrase(0x13F5);

/** Success! */	 public final static FormattedPhrase USR_SIGN_IN_SUCCESS =                                                     new FormattedPhrase(0x13F6);

   /**
    * The run breaks after CSRF_VALIDATION_FAILURE (0x13FC) and resumes at 0x1400, so 0x13FD–0x13FF
    * are unassigned. USR_SIGNED_IN_AS above (0x13F5) takes one string argument through %1$s.
    */
   public final static int

/** User signed in */	 USR_SIGNED_IN =                                              	 0x13F7,

/** Sign in failed */	 USR_SIGN_IN_FAILURE =                                                     0x13F8,

/** Loggged out */	 USR_SIGN_OUT_SUCCESS =                                                     0x13F9,

/** Sign into CloudService */	 USR_SIGN_IN_TITLE =                                                     0x13FA,

/** Sign out of CloudService */	 USR_SIGN_OUT_TITLE =                                                     0x13FB,

/** iframe error while sign in to CloudService */	 CSRF_VALIDATION_FAILURE =                   0x13FC,

/** Edge connection error */	 CE_ERROR_MSG_UNKNOWN =                    0x1400,

/** Edge connection error tls auth */	 CE_ERROR_MSG_TLS_AUTH =                    0x1401,

/** Edge connection error network failure */	 CE_ERROR_MSG_NETWORK =                    0x1402,

/** Edge connection error internal */	 CE_ERROR_MSG_INTERNAL =                    0x1403,

/** Edge connection error DNS resolution failure */	 CE_ERROR_DNS_RESOLUTION_FAILURE =                    0x1404,

/** Edge connection error credentials is wrong */	 CE_ERROR_CREDENTIALS_IS_WRONG =                    0x1405;

   }

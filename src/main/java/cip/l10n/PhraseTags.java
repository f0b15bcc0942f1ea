/*
 * Holds the numeric tags that name localized phrases and turns a tag into its text. Plain int tags
 * are compile-time constants that callers pass straight to getPhraseText. Tags whose text takes
 * format arguments are wrapped in FormattedPhrase objects, and a few of those are also given a
 * second, short tag through setShortTag. getPhraseText looks up the user locale property by a
 * fixed name on first use, keeps it in one static field shared by every caller, and asks it for
 * the text, giving "???" when the property or the phrase is missing. dispose clears that field so
 * the next lookup fetches the property again, and initialize does nothing.
 */
package cip.l10n;

// Tag numbers of the localized phrases. Phrases that take format arguments
// are declared as FormattedPhrase instances.
public class PhraseTags
{
    /**
     * Package-private, unlike the public tags around it, so only code in cip.l10n can read it.
     * Being a constant int, its value is copied into each class that reads it when that class is
     * compiled.
     */
    final static int LOCALE_VERSION                          =	670;

    /**
     * Every static final int with a literal initializer in this class is a compile-time constant,
     * so the compiler copies the value into each class that reads it. Changing a number here
     * therefore means recompiling those callers as well, or they keep the old value. Reading one
     * of these ints from elsewhere also does not by itself run the static initialization of
     * PhraseTags.
     */
    public final static int FAC_AUTH_HINT                    =	7;
    public final static int CMC_AUTH_HINT                    =	8;

    public final static int CALLS_AVAILABLE_FOR_PICKUP       =	9;

    /**
     * Some names keep mixed case (Monitoring here, Coaching below). The lookup goes only by the
     * number, so the spelling of a name has no effect on the text that comes back.
     */
    public final static int Monitoring                       =	39;
    public final static int RECORDING_ALREADY_IN_PROGRESS    =	41;
    public final static int INACTIVE_RECORDING_SESSION       =	42;

    public final static int MOBILITY                         =	43;
    /**
     * The literal 49 is also passed as the short tag of OPICKUP further down, as setShortTag(49,
     * 60). That call does not refer to this field, so renumbering one without the other leaves the
     * two pointing at different phrases.
     */
    public final static int OPICKUP_SK                       =	49;
    public final static int DO_NOT_DISTURB                   =	56;

    public final static int CFWDALL_LOOP_DETECTED            =	58;
    public final static int CFWDALL_HOPS_EXCEEDED            =	59;

    public final static int Coaching                         =  70;
    public final static int RECORDING                        =  79;
    
    public final static int ECC_RECORDING_FAILED_LOW         =  80;
    public final static int RECORD_CONNECTING                =  81;
    public final static int INVALID_CODE_IN_SPEED_DIAL       =  84;

    public final static int CM_CODE_FALID                    =  85;
    public final static int AUTH_CODE_FALID                  =  86;
    /**
     * Unlike the int tags, each FormattedPhrase field is an object built during static
     * initialization of PhraseTags, in the order written in the file. Touching any of these
     * fields, or calling getPhraseText, runs that whole initializer, including every
     * FormattedPhrase constructor and setShortTag call below. Each field then holds one shared
     * instance for all callers.
     */
    public final static FormattedPhrase PARK_CALLING         =  new FormattedPhrase(87);

    public final static FormattedPhrase PARK_PICKUP_AVAILABLE   =  new FormattedPhrase(88);
    public final static FormattedPhrase PARK_PICKUP_EXTENSION   =  new FormattedPhrase(89);

    /**
     * The five precedence names run 95 to 99 with no gap, so EXECUTIVE_OVERRIDE + i steps through
     * them in the order written. For example, EXECUTIVE_OVERRIDE + 3 = 98 = IMMEDIATE, and the run
     * ends at PRIORITY (99) just before PREC_LEVEL_SK (100).
     */
    public final static int EXECUTIVE_OVERRIDE               =   95;
    public final static int FLASH_OVERRIDE                   =   96;
    public final static int FLASH                            =   97;
    public final static int IMMEDIATE                        =   98;
    public final static int PRIORITY                         =   99;
    public final static int PREC_LEVEL_SK                    =   100;

    /**
     * Holds 101 like any other tag. Nothing in this class adds it to another number, so
     * getPhraseText treats 101 as an ordinary phrase number.
     */
    public final static int CALL_CONTROL_PHRASE_OFFSET       =   101;
    public final static int NEW_CALL_SK                      =   102;
    public final static int STATUS_FILTER_HOLD               =   103;
    public final static int TRANSFER_SK                      =   104;

    /**
     * setShortTag is chained onto the new object, and its return value is what the field stores.
     * Its first argument, 8403, is the same number as FWD_ALL, declared near the end as 0x20d3, so
     * the two have to change together. The second argument, 40, is passed on as written.
     */
    public final static FormattedPhrase FORWARD_ALL          =   new FormattedPhrase(105).setShortTag(8403,40);

    public final static int END_CALL_SK                      =   109;
    public final static int RESUME_SK                        =   110;

    /**
     * The short tag 1480 is the value of CONFERENCE_SOFTKEY, declared further down. The link is
     * only the shared literal, so renumbering CONFERENCE_SOFTKEY without editing this call
     * separates them.
     */
    public final static FormattedPhrase CONFERENCE_SK        =   new FormattedPhrase(113).setShortTag(1480,40);

    public final static int PARK                             =   114;
    public final static int JOIN                             =   115;
    public final static int MEET_ME                          =   116;
    public final static int PICKUP                           =   117;
    public final static int GPICKUP                          =   118;
    public final static int FROM                             =   123;
    public final static int STATUS_FILTER_CONNECTED          =   124;
    public final static int BUSY                             =   125;
    public final static int CALLPARK                         =   129;
    public final static int ENTER_NUMBER                     =   132;
    public final static int CALL_PARK_AT                     =   133;
    public final static int TEMP_FAIL                        =   135;
    public final static int CANNOT_COMPLETE_CONF             =   138;
    public final static int UNABLE_SETUP_CONFERENCE          =   139;
    public final static int UNABLE_ADD_PARTICIPANT           =   141;
    public final static int MAX_PARTICIPANT_REACHED          =   144;
    public final static int FEATURE_IS_NOT_ACTIVE            =   145;
    public final static int FEATURE_IS_UNAVAILABLE           =   148;
    public final static int ERROR_PASS_LIMIT_MSG             =   149;
    public final static int CONFERENCE                       =   152;
    public final static int PARKED                           =   153;
    public final static int PRIVATE                          =   154;
    public final static int NOT_ENOUGH_BANDWIDTH             =   155;
    public final static int DND_SK                           =   163;
    public final static int CALLBACK                         =   165;
    public final static int BARGE                            =   167;
    public final static int FailedToSetupBarge               =   168;
    public final static int NO_PARK_NUMBER_AVAILABLE         =   171;
    public final static int CALLPARK_REVERSION               =   172;
    public final static int SERVICE_NOT_ACTIVE               =   173;
    public final static int DIRTRFR                          =   177;
    public final static int SELECT_SK                        =   178;
    public final static int DETAILS_SK                       =   179;
    public final static int DIVERT                           =   180;
    public final static int CBARGE                           =   181;
    public final static int CANNOT_COMPLETE_TRANSFER         =   182;
    public final static int MCID_SUCCESSFUL                  =   184;
    public final static int SPEED_DIAL_NOT_CONFIGURED        =   185;
    /**
     * The short tag 49 is the value of OPICKUP_SK. This is the one setShortTag call in the file
     * whose second argument is 60; the other calls pass 40 or 20.
     */
    public final static FormattedPhrase OPICKUP               =   new FormattedPhrase(191).setShortTag(49,60);
    public final static int HUNT_GROUP                       =   192;
    public final static int LOGGED_OUT_OF_HUNT_GROUP         =   193;
    public final static int PARK_DEST_UNAVAILABLE            =   194;
    public final static int NO_CALL_AVAILABLE_FOR_PICKUP     =   195;
    public static final int NO_BANDWIDTH_AVAILABLE_FOR_PICKUP=	196;
    public final static int NO_LINE_AVAILABLE_FOR_PICKUP     =   198;
    public final static int MACAddress                       =   201;
    public final static int HostName                         =   202;
    public final static int DomainName                       =   203;
    public final static int IPAddress                        =   204;
    public final static int SubnetMask                       =   205;
    /**
     * TFTPServer1 is 206, but TFTPServer2 is 562, far below. So TFTPServer1 + 1 gives 207, which
     * is DefaultRouter1, not the second server's label.
     */
    public final static int TFTPServer1                      =   206;
    /**
     * DefaultRouter1 through DefaultRouter5 sit on consecutive numbers 207 to 211, so
     * DefaultRouter1 + i picks router i + 1. For example, DefaultRouter1 + 2 = 209 =
     * DefaultRouter3.
     */
    public final static int DefaultRouter1                   =   207;
    public final static int DefaultRouter2                   =   208;
    public final static int DefaultRouter3                   =   209;
    public final static int DefaultRouter4                   =   210;
    public final static int DefaultRouter5                   =   211;
    /**
     * DNSServer1 to DNSServer5 take 212 to 216 in order, so DNSServer1 + 4 = 216 = DNSServer5. The
     * run ends right before OperationalVLANId (217), so stepping past index 4 lands on a VLAN
     * label.
     */
    public final static int DNSServer1                       =   212;
    public final static int DNSServer2                       =   213;
    public final static int DNSServer3                       =   214;
    public final static int DNSServer4                       =   215;
    public final static int DNSServer5                       =   216;
    public final static int OperationalVLANId                =   217;
    public final static int AdminVLANId                      =   218;
    /**
     * CallManager1 to CallManager5 run 219 to 223. CallManager1 + i reaches entry i + 1, for
     * example + 1 = 220 = CallManager2, and + 5 would already be InformationURL (224).
     */
    public final static int CallManager1                     =   219;
    public final static int CallManager2                     =   220;
    public final static int CallManager3                     =   221;
    public final static int CallManager4                     =   222;
    public final static int CallManager5                     =   223;
    public final static int InformationURL                   =   224;
    public final static int DirectoriesURL                   =   225;
    public final static int MessagesURL                      =   226;
    public final static int ServicesURL                      =   227;
    public final static int IdleURL                          =   228;
    public final static int IdleURLTime                      =   229;
    public final static int DHCPDisabled                     =   230;
    public final static int ServiceMode                      =   231;
    public final static int PortFast                         =   232;
    public final static int RemoteAddress                    =   234;
    public final static int LocalAddress                     =   235;
    public final static int StartTime                        =   239;
    public final static FormattedPhrase Name2                           =   new FormattedPhrase(241);
    public final static int SenderPackets                    =   242;
    public final static int SenderOctets                     =   243;
    public final static int RcvrLostPackets                  =   248;
    public final static int RcvrPackets                      =   253;
    public final static int RcvrOctets                       =   254;
    public final static int Tag376000	                     =   256;
    public final static int NotReady                         =   258;
    public final static int NotInService                     =   259;
    public final static int RTPInvalid                       =   260;
    public final static int CarrierEvents                    =   261;
    public final static int RxtotalPkt                       =   262;
    public final static int TotalOctets                      =   263;
    public final static int RxcrcErr                         =   264;
    public final static int RxalignErr                       =   265;
    public final static int Rxmulticast                      =   266;
    public final static int Rxbroadcast                      =   267;
    public final static int Rxunicast                        =   268;
    public final static int RxshortErr                       =   269;
    public final static int RxshortGood                      =   270;
    public final static int RxlongGood                       =   271;
    public final static int RxlongErr                        =   272;
    /**
     * The receive and transmit size buckets line up pairwise at a fixed distance of 17, from
     * Rxsize64 (273) and Txsize64 (290) through Rxsize1024to1518 (278) and Txsize1024to1518 (295).
     * Rxsize1519to1548 at 279 has no transmit partner, so the 17 offset holds only for the first
     * six buckets.
     */
    public final static int Rxsize64                         =   273;
    public final static int Rxsize65to127                    =   274;
    public final static int Rxsize128to255                   =   275;
    public final static int Rxsize256to511                   =   276;
    public final static int Rxsize512to1023                  =   277;
    public final static int Rxsize1024to1518                 =   278;
    public final static int Rxsize1519to1548                 =   279;
    public final static int RxtokenDrop                      =   280;
    public final static int TxexcessDefer                    =   281;
    public final static int TxlateCollision                  =   282;
    public final static int TxtotalGoodPkt                   =   283;
    public final static int Txcollisions                     =   284;
    public final static int TxfifoUnderrun                   =   285;
    public final static int TxexcessLength                   =   286;
    public final static int Txbroadcast                      =   287;
    public final static int Txmulticast                      =   288;
    public final static int TxtotalOct                       =   289;
    public final static int Txsize64                         =   290;
    public final static int Txsize65to127                    =   291;
    public final static int Txsize128to255                   =   292;
    public final static int Txsize256to511                   =   293;
    public final static int Txsize512to1023                  =   294;
    public final static int Txsize1024to1518                 =   295;
    public final static int overflowDrop					 = 	296;
    /**
     * A second set of counter labels runs from TxExcessiveCollisions (297) to RxLongs (312). Some
     * of its names differ from the first set only by case or by a trailing s: Txcollisions is 284
     * and TxCollisions is 301, Txbroadcast is 287 and TxBroadcasts is 299. Java keeps them as
     * distinct fields with distinct texts, so a slip in spelling still compiles but shows a
     * different phrase.
     */
    public final static int TxExcessiveCollisions            =    297;
    public final static int TxFrames                         =    298;
    public final static int TxBroadcasts                     =    299;
    public final static int TxMulticasts                     =    300;
    public final static int TxCollisions                     =    301;
    public final static int TxDeferredAbort                  =    302;
    public final static int RxOverruns                       =    303;
    public final static int RxLongCRC                        =    304;
    public final static int RxFrames                         =    305;
    public final static int RxCRCErrors                      =    306;
    public final static int RxBadPreamble                    =    307;
    public final static int RxRunt                           =    308;
    public final static int RxMulticasts                     =    309;
    public final static int RxBroadcasts                     =    310;
    public final static int RxShorts                         =    311;
    public final static int RxLongs                          =    312;
    public final static FormattedPhrase NEW_MISSED_CALL                 =    new FormattedPhrase(313);
    public final static int InUseRemotely                    =    314;
    public final static int ExternalCall                     =    315;
    public final static FormattedPhrase Forwards                        =    new FormattedPhrase(316);
    public final static FormattedPhrase Fors                            =    new FormattedPhrase(317);
    public final static FormattedPhrase Froms                           =    new FormattedPhrase(318);
    public final static int UnknownNumber                    =    319;
    public final static FormattedPhrase Tos                             =    new FormattedPhrase(320);
    /**
     * The weekday tags run without a gap from SUNDAY (321) to SATURDAY (327), so SUNDAY + d gives
     * the tag for day d counted from Sunday. For example, SUNDAY + 3 = 324 = WEDNESDAY, and SUNDAY
     * + 7 would already be TODAY_AT.
     */
    public final static int SUNDAY                           =    321;
    public final static int MONDAY                           =    322;
    public final static int TUESDAY                          =    323;
    public final static int WEDNESDAY                        =    324;
    public final static int THURSDAY                         =    325;
    public final static int FRIDAY                           =    326;
    public final static int SATURDAY                         =    327;
    public final static FormattedPhrase TODAY_AT                        =    new FormattedPhrase(328);
    public final static FormattedPhrase YESTERDAY_AT                    =    new FormattedPhrase(329);
    public final static FormattedPhrase S_AT                            =    new FormattedPhrase(330);
    public final static FormattedPhrase ON_S_AT_S                       =    new FormattedPhrase(331);
    /**
     * ONE_DAY is a plain int, while its neighbour D_DAYS (333) is a FormattedPhrase. By the rule
     * stated at the top of the class, only D_DAYS is declared as taking format arguments.
     */
    public final static int ONE_DAY                          =    332;
    public final static FormattedPhrase D_DAYS                          =    new FormattedPhrase(333);
    public final static int NoChangesSaved                   =    334;
    public final static int AllFieldsSaved                   =    335;
    public final static int Pressikeytocancel                =    336;
    public final static int ChooseAnOptionOrPauseForHelp     =    337;
    public final static int HELP                             =    338;
    public final static int CallStatistics                   =    339;
    public final static int Requesting                       =    340;
    public final static int Thatkeyisnotactivehere           =    341;
    public final static FormattedPhrase sfor                            =    new FormattedPhrase(342);
    public final static int CMdownfeaturesdisabled           =    343;
    /**
     * These call-list labels go Missed, Received, Placed at 344 to 346. PLACED, MISSED and
     * RECEIVED further down go 1341 to 1343 in a different order, so an offset worked out in one
     * run does not carry over to the other.
     */
    public final static int MissedCalls                      =    344;
    public final static int ReceivedCalls                    =    345;
    public final static int PlacedCalls                      =    346;
    public final static int CONTACTS                         =    347;
    public final static int InvalidDirectoryURL              =    348;
    public final static int SelectDirectory                  =    349;
    public final static int CallHistoryCleared               =    350;
    public final static FormattedPhrase sSearch                         =    new FormattedPhrase(351);
    public final static FormattedPhrase dRecords                        =    new FormattedPhrase(352);
    public final static int NoRecords                        =    353;
    public final static int RefineSearchCriteria             =    354;
    public final static int VIEWING_ANGLE                    =    355;
    public final static int NetworkConfiguration             =    356;
    public final static int Status                           =    357;
    public final static int SETTINGS_SK                      =    358;
    public final static int SelectSetting                    =    359;
    public final static int AllChangesSaved                  =    362;
    public final static int CHANGE_VIEWING_ANGLE             =    363;
    public final static int ChangeAcceptedandSaved           =    364;
    public final static int Chirp1                           =    365;
    public final static int Chirp2                           =    366;
    public final static int RequestingRingList               =    367;
    public final static int SelectRinger                     =    368;
    public final static int RingType                         =    369;
    public final static int RequestingRingFile               =    370;
    public final static int RingFileUnavailable              =    371;
    public final static int BadRingListFile                  =    372;
    public final static int RingListUnavailable              =    373;
    public final static int SelectNetworkSetting             =    374;
    public final static int StatusMessages                   =    375;
    public final static int SelectStatusItem                 =    376;
    public final static int SettingsStatus                   =    377;
    public final static FormattedPhrase Currents                        =    new FormattedPhrase(378);
    public final static FormattedPhrase News                            =    new FormattedPhrase(379);
    public final static int EntryValidated                   =    380;
    public final static int ViewStatusMessages               =    381;
    public final static int NetworkStatistics                =    382;
    public final static int ViewNetworkStatistics            =    383;
    public final static int FirmwareVersions                 =    384;
    public final static int SELECT_FIRMWARE_SETTING          =    385;
    public final static int DebugDisplay                     =    386;
    public final static int ViewDebugInformation             =    387;
    public final static int HardwareInformation              =    388;
    public final static int ViewHardwareInformation          =    389;
    public final static int SERVICES                         =    390;
    public final static int ServicesUnavailable              =    391;
    public final static int EnterInputData                   =    392;
    public final static int SaveVolumeAdjustments            =    393;
    public final static int Changesnotsaved                  =    394;
    public final static int SpeakerVolumesaved               =    395;
    public final static int HeadsetVolumesaved               =    396;
    public final static int HandsetVolumesaved               =    397;
    public final static int InvalidInformation               =    398;
    public final static int TFTPServerRequired               =    399;
    public final static int RouterNotOnSubnet                =    400;
    public final static int RouterRequired                   =    401;
    public final static int IPv4DHCPTimeout                  =    402;
    public final static int TFTPTimeout                      =    403;
    public final static int CFGFileNotFound                  =    404;
    public final static int TFTPGeneralError                 =    405;
    public final static int DNSUnknownIPv4Host               =    406;
    public final static int IPv4DNSTimeout                   =    407;
    public final static int NoIPv4DNSServer                  =    408;
    public final static int LoadIDIncorrect                  =    409;
    public final static int NoDefaultRouter                  =    411;
    public final static int DuplicateIP                      =    412;
    public final static int ProgrammingError                 =    413;
    public final static int BOOTPServerUsed                  =    414;
    public final static int Active                           =    415;
    /**
     * Standby (416) and STANDBY (1230, declared later) differ only by case. They are separate
     * fields with separate numbers, and likewise Active (415) has no all-caps twin here.
     */
    public final static int Standby                          =    416;
    public final static int Unavail                          =    417;
    public final static int InvalidSubnetMask                =    418;
    public final static int InvalidIPAddress                 =    419;
    public final static int InvalidVLAN                      =    420;
    public final static int DSPError                         =    421;
    public final static int DiskFullError                    =    426;
    public final static int VersionError                     =    427;
    public final static int TCPErrorCode                     =    428;
    public final static int CompressorError                  =    429;
    public final static int ElapsedTime                      =    430;
    public final static int Full                             =    431;
    public final static int Half                             =    432;
    public final static int AuthorizationRequired            =    433;
    public final static int Redirecting                      =    434;
    public final static int HTTPRequestCancelled             =    435;
    public final static int HostNotFound                     =    436;
    public final static FormattedPhrase HTTPErrord                      =    new FormattedPhrase(437);
    public final static FormattedPhrase XMLErrord                       =    new FormattedPhrase(438);
    public final static int ManufacturingInfoInvalid         =    439;
    public final static FormattedPhrase dofd                            =    new FormattedPhrase(440);
    public final static int ConfiguringVLAN                  =    441;
    public final static int ConfiguringIP                    =    442;
    public final static int ConfiguringCMList                =    443;
    public final static int Opening                          =    444;
    public final static int Registering                      =    445;
    public final static int RegistrationRejected             =    446;
    public final static int VerifyingLoad                    =    447;
    public final static int RequestingTemplate               =    448;
    public final static int RequestingSoftkeyTemplate        =    449;
    public final static int RequestingSoftkeySet             =    450;
    public final static int RequestingLineStatus             =    451;
    public final static int RequestingSpeedStatus            =    452;
    public final static int RequestingServerList             =    453;
    public final static int Resetting                        =    454;
    public final static int IPv4AddressReleased              =    455;
    public final static int DuplicateIPv4Address             =    456;
    public final static int MicrophoneMuteOn                 =    457;
    public final static int MicrophoneMuteOff                =    458;
    public final static int Load                             =    459;
    public final static int ROMChecksumError                 =    460;
    public final static int UpgradingSoftware                =    461;
    public final static FormattedPhrase Name15s                         =    new FormattedPhrase(462);
    public final static int LastTimeInitialized              =    463;
    public final static int LastTimeTCPtimeout               =    464;
    public final static int LastTimeTCPclosed                =    465;
    public final static int LastTime0x02X                    =    466;
    public final static int FileNotFound                     =    467;
    public final static int TFTPAccessError                  =    468;
    public final static int TFTPError                        =    469;
    public final static int RTPdelay                         =    470;
    /**
     * ON (474) and OFF (472) differ only by case from On (1303) and Off (1304), declared later.
     * Java treats them as four distinct fields, so choosing the wrong spelling compiles cleanly
     * and fetches a different phrase.
     */
    public final static int OFF                              =    472;
    public final static int ON                               =    474;
    public final static int Version                          =    476;
    public final static int Rcv                              =    477;
    public final static int Xmt                              =    478;
    public final static int REr                              =    479;
    public final static int Bcast                            =    480;
    public final static int DHCPEnabled                      =    481;
    public final static int DHCPAddressReleased              =    482;
    public final static int AlternateTFTP                    =    483;
    public final static int Erase                            =    484;
    public final static int ForwardingDelay                  =    485;
    public final static int DeviceInformation                =    486;
    public final static int Ethernet                         =    487;
    public final static FormattedPhrase Portd                           =    new FormattedPhrase(488);
    public final static int DeviceLogs                       =    489;
    public final static int StreamingStatistics              =    490;
    public final static FormattedPhrase Streamd                         =    new FormattedPhrase(491);
    public final static int Network                          =    492;
    public final static int Phone                            =    493;
    public final static int Tag375000                        =    494;
    public final static int Access                           =    495;
    public final static FormattedPhrase Logd                            =    new FormattedPhrase(496);
    public final static FormattedPhrase Bads                            =    new FormattedPhrase(497);
    public final static FormattedPhrase sUnavailable                    =    new FormattedPhrase(498);
    public final static int PhraseFile                       =    499;
    public final static int TFTPSizeError                    =    500;
    public final static int DispatchCurrentCall              =    501;
    public final static int SelectService                    =    502;
    public final static int UserName                         =    503;
    public final static int Password                         =    504;
    public final static int EnterUserIdandPassword           =    505;
    public final static int NoEntries                        =    506;
    /**
     * From (507) and FROM (123) differ only in case and are separate tags, while Froms (318) is a
     * FormattedPhrase. All three resolve to different numbers.
     */
    public final static int From                             =    507;
    public final static FormattedPhrase sTooLarge                       =    new FormattedPhrase(508);
    public final static int EthernetInformation              =    509;
    public final static int PortInformation                  =    510;
    public final static int ErrorVerifyingConfigInfo         =    511;
    public final static int LastTimeTCPbadAck                =    512;
    public final static int LastTimeCMresetTCP               =    513;
    public final static int LastTimeCMabortTCP               =    514;
    public final static int LastTimeCMnaked                  =    515;
    public final static int LastTimeKeepaliveTO              =    516;
    public final static int LastTimeFallback                 =    517;
    public final static int LastTimePhoneDiag                =    518;
    public final static int LastTimePhoneKeypad              =    519;
    public final static int LastTimePhoneReIP                =    520;
    public final static int LastTimeResetReset               =    521;
    public final static int LastTimeResetRestart             =    522;
    public final static int LastTimePhoneRegRej              =    523;
    public final static int LoadRejectedHC                   =    524;
    public final static int LastTime                         =    525;
    public final static int FileCreateErr                    =    526;
    public final static int XMLError4ParseError              =    527;
    public final static int HTTPFileError                    =    528;
    public final static int AutoDialCancelled                =    532;
    public final static int AuthenticationURL                =    533;
    public final static int ProxyServerURL                   =    534;
    public final static int SelectACall                      =    535;
    public final static int LastTimeIcmpUnreachable          =    536;
    public final static int MESSAGES                         =    549;
    public final static int VoiceMail                        =    550;
    public final static int ExpansionModuleS                 =    553;
    public final static int BasePhone                        =    554;
    public final static int InvalidArgument                  =    555;
    public final static int Error                            =    556;
    public final static int PCPortDisable	                 =	  557;
    public final static int PCPortCfg	                     =	  558;
    public final static int SWPortCfg	                     =	  559;
    public final static int TFTPServer2                      =    562;
    public final static int RingIsBusy                       =    563;
    public final static int ToneFile                         =    564;
    public final static int KateFile                         =    565;
    public final static int UserLocale                       =    566;
    public final static int NetworkLocale                    =    567;
    public final static int Submit                           =    569;
    public final static int Clear                            =    570;
    public final static int Update                           =    571;
    public final static int Next                             =    572;
    public final static int Validat                          =    574;
    public final static int Delete                           =    577;
    public final static int Save                             =    579;
    public final static int EditDial                         =    580;
    public final static int Dial                             =    581;
    public final static int Play                             =    582;
    public final static int Yes                              =    583;
    public final static int No                               =    584;
    public final static int Edit                             =    585;
    public final static int Cancel                           =    586;
    public final static int Up                               =    587;
    public final static int Down                             =    588;
    public final static int Exit                             =    589;
    public final static int Select                           =    590;
    public final static int TAG_more                         =    591;
    public final static int PhoneDN                          =    592;
    public final static int AppLoadID                        =    593;
    public final static int BootLoadID                       =    594;
    public final static int HardwareRevision                 =    595;
    public final static int SerialNumber                     =    596;
    public final static int DHCPServer                       =    603;
    public final static int BOOTPServer                      =    604;
    public final static FormattedPhrase WaitingForsFroms                =    new FormattedPhrase(605);
    public final static FormattedPhrase WaitingForStatedResponseFroms   =    new FormattedPhrase(606);
    public final static int ErrorUpdatingUserLocale          =    607;
    public final static int SCNotSupported                   =    608;
    public final static int ModelInformation                 =    623;
    public final static int SELECT_MODEL_SETTING             =    624;
    public final static int ModelNumber                      =    625;
    public final static int MessageWaiting                   =    626;
    public final static int Default                          =    627;
    public final static int State                            =    628;
    public final static int IpAddressRequired                =    629;
    public final static int DhcpDisabled                     =    630;
    public final static int TFTPReqCancelled                 =    631;
    public final static int UserLocaleVersion                =    632;
    public final static int NetworkLocaleVersion             =    633;
    public final static int Phone_Abort                      =    634;
    public final static int DeviceConfiguration              =    635;
    public final static int UserLocaleCharset                =    636;
    public final static int HeadsetEnabled                   =    637;
    public final static int SpeakerEnabled                   =    638;
    public final static int LoadFile                         =    639;
    public final static int UserPreferences                  =    640;
    public final static int AudioPreferences                 =    641;
    public final static int Rings                            =    642;
    public final static int SelectUserPreference             =    643;
    public final static int SelectAudioPath                  =    644;
    public final static int ScreenPreferences                =    645;
    public final static int SelectDeviceSettings             =    646;
    public final static int INTERNAL_MICROPHONE              =    648;
    public final static int INT_EXT_MICROPHONES              =    649;
    public final static int INTERNAL_SPEAKER                 =    650;
    public final static int EXTERNAL_SPEAKER                 =    651;
    public final static int DefaultRing                      =    652;
    public final static int ExternalSpeakerVolumeFixed       =    653;
    public final static int JvmLoadId                        =    654;
    public final static int OsLoadId                         =    655;
    public final static FormattedPhrase EnterNews		                =    new FormattedPhrase(656);
    public final static int SettingsLocked                   =    657;
    public final static int SettingsUnlocked                 =    658;
    public final static int DebugModeOn                      =    659;
    public final static int DebugModeOff                     =    660;
    public final static int UnlockSettingsFirst              =    661;
    public final static int SelectLine                       =    662;
    public final static int ChangeBrightness                 =    663;
    public final static int Brightness                       =    664;
    public final static int AutoNegotiate                    =    665;
    public final static int NoLink                           =    666;
    public final static int SelectPortConfig                 =    667;
    public final static int NoFilesChanged                   =    668;
    public final static int LoadAuthFailed                   =    669;
    public final static int DefaultToTFTP                    =    670;
    public final static int HTTP_404_PAGE_NOT_FOUND			= 671;  
    public final static int CONNECTED_TO_CM                 = 672;
    public final static int ERASING_NETWORK_SETTINGS				= 673;
    public final static int MICROPHONES						= 674;
    public final static int SPEAKERS						= 675;
    public final static int RINGER							= 676;
    public final static int INT_EXT_SPEAKERS						= 677;
    public final static int GARP_ENABLED						= 678;
    public final static int VOICE_VLAN_ACCESS_ENABLED			= 679;

	public static final int OK = 1097;
	public static final int NO_SERVICES_CONFIGURED = 1098;
	public static final int CORPORATE_DIRECTORY = 1099;
	public static final int PERSONAL_DIRECTORY = 1100;
	public static final int NETWORK_PROTOCOL = 1101;
	public static final int UNIFIED_CM = 1102;
	public static final int APPSERVER_ROLE = 1103;
	public static final int DISPLAY_REFRESH_RATE_NORMAL = 1104;
	public static final int DISPLAY_REFRESH_RATE_CORRECTED = 1105;
	public static final int CM_COONNECTION_FAILURE = 1106;
	public static final int NORMAL_DETECTION = 1107;
	public static final int DELAYED_DETECTION = 1108;
	public static final int IPV6_DUPLICATE_ADDRESS = 1109;
	public static final int IPV6_NO_DNS_SERVER = 1110;
	public static final int IPV6_DNS_UNKNOWN_HOST = 1111;
	public static final int IPV6_DHCP6_TIMEOUT = 1112;
	public static final int IPV6_NO_TFTP_SERVER = 1113;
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
	/**
	 * SERVICE_MODE_VPN further down is written 0x46D, which is 1133, so getPhraseText returns this
	 * same VPN text for both names.
	 */
	public static final int VPN = 1133;
	public static final int CLEAR_USERNAME_PASSWORD = 1134;
	public static final int USERNAME_PASSWORD_CLEARED = 1135;

	public static final int AUTO_DETECT = 1136;
	public static final int CONCENTRATOR = 1137;
	/**
	 * STATE_CONNECTED and EDGE_CONNECTED, declared later, are both written 0x0472, which is 1138.
	 * So they share this tag's text, and renumbering CONNECTED would not move them along with it.
	 */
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
	/**
	 * MINUTES here is a plain tag at 1221. MINUTE (5276) is a separate int, and
	 * MINUTES_FORMATTED_PHRASE and MINUTE_FORMATTED_PHRASE at the end are FormattedPhrase objects
	 * with their own numbers. The four names reach four different phrases.
	 */
	public static final int MINUTES = 1221;
	public static final int ENERGYWISE_POWEROFF_ERROR = 1222;
	public static final int ENERGYWISE_LASTRESET_CAUSE = 1223;
	public static final int ENERGYWISE_DOMAIN = 1224;
	public static final int ENERGYWISE_POWER_LEVEL = 1225;
	/**
	 * REDUCED through SHUT sit on consecutive numbers 1226 to 1233, in the order REDUCED, MEDIUM,
	 * FRUGAL, READY, STANDBY, SLEEP, HIBERNATE, SHUT. So REDUCED + i walks them in that order; for
	 * example, REDUCED + 4 = 1230 = STANDBY.
	 */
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
	 * The short tag 1253 is the value of STOP_REC, declared a few lines down, passed here as a
	 * literal. Both numbers have to be kept in step by hand.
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
	 * This number is the short tag given to STOP_RECORDING above. That call writes the literal
	 * 1253 rather than naming STOP_REC, so a change here is not picked up there.
	 */
	public static final int STOP_REC = 1253;
	public static final int ACCESSORIES = 1254;
	public static final int ACCESSORY_DEVICE_TYPE = 1255;
	public static final int ACCESSORY_DEVICE_CLASS = 1256;
	public static final int ACCESSORY_MANUFACTURER = 1257;
	public static final int ACCESSORY_MOUNT_POINT = 1258;
	public static final int ACCESSORY_PERIPHERAL = 1259;
	public static final int ACCESSORY_CONFIGURED = 1260;

	/**
	 * The accessory class labels run 1261 to 1265, so ACCESSORY_CLASS_AUDIO + i reaches them in
	 * the order written. For example, + 3 = 1264 = ACCESSORY_CLASS_HDSET, while + 4 gives
	 * ACCESSORY_ANALOG_HDSET, whose name lacks the CLASS part.
	 */
	public static final int ACCESSORY_CLASS_AUDIO = 1261;
	public static final int ACCESSORY_CLASS_HID = 1262;
	public static final int ACCESSORY_CLASS_MS = 1263;
	public static final int ACCESSORY_CLASS_HDSET = 1264;
	public static final int ACCESSORY_ANALOG_HDSET = 1265;

	public static final int ACCESSORY_PAIRED = 1266;
	public static final int ACCESSORY_ADD_BT = 1267;
	public static final int ACCESSORY_SLID = 1268;
	public static final int ACCESSORY_CONNECTED = 1269;
	/**
	 * ACCESSORY_DISCONNECTED is a plain int (1270). The FormattedPhrase ACCESSORY_DISCONNECTED_S,
	 * declared later as 0x12B6 (4790), has a different number, so the two forms fetch different
	 * texts. The same holds for ACCESSORY_SAFE_UNPLUG, ACCESSORY_DISABLED, ACCESSORY_ERROR,
	 * ACCESSORY_NOT_SUP_REL, ACCESSORY_CONNECTED and ACCESSORY_ADDED against their _S forms.
	 */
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


	public static final FormattedPhrase ACC_MAX_NUMBER_OF=
			new FormattedPhrase(1282);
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
	/**
	 * These are 1303 and 1304. ON (474) and OFF (472) are different fields with different numbers,
	 * even though the names match apart from case.
	 */
	public static final int On = 1303;
	public static final int Off = 1304;
	public static final int ADD_ACCESSORY = 1305;


	public static final FormattedPhrase ENTER_PIN =
			new FormattedPhrase(1306);
	public static final int PIN = 1307;
	/**
	 * STATE_CONNECTING_FAILED, declared further down, is written 0x051C, which is 1308. So it
	 * shows this same text.
	 */
	public static final int CONNECT_FAIL = 1308;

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


	/**
	 * PLACED, MISSED and RECEIVED run 1341 to 1343, followed by REMOTE_PLACED (1344) and
	 * REMOTE_RECEIVED (1345). This order differs from MissedCalls, ReceivedCalls and PlacedCalls
	 * at 344 to 346, so one index cannot address both runs.
	 */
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
	 * This FormattedPhrase and DETAILS_DETAILSID just below both wrap 1357, so the lookup gives
	 * them the same text.
	 */
	public static final FormattedPhrase CALL_HISTRORY_DETAILS =
			new FormattedPhrase(1357);

	/**
	 * This is a second, separate FormattedPhrase for the same 1357. The two fields are distinct
	 * instances, so comparing them with == gives false even though they carry the same number.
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
	 * The short tag 8404 is the number of FWD_OFF (0x20d4) near the end. The second argument is
	 * 40, as in FORWARD_ALL, whose short tag 8403 is FWD_ALL's number.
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
	/**
	 * INCOMING_CALL_ON_S wraps 1409. INCOMING_CALL_ON, declared later, wraps 0x12C5 (4805) in a
	 * different FormattedPhrase, so the two names reach different texts.
	 */
	public static final FormattedPhrase INCOMING_CALL_ON_S =
			new FormattedPhrase(1409);
	public static final FormattedPhrase FORWARDED_BY_S =
			new FormattedPhrase(1410);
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
	 * SELECT_CALL_TO_ANSWER and SELECT_CALL_TO_DIVERT are plain ints at 1439 and 1440. They are
	 * separate from the FormattedPhrase forms ending in _S, which sit at 1437 and 1438. The int
	 * goes to getPhraseText as is, while the _S object is the one declared as taking an argument.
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
	public static final int BACKLIGHT_ON_TIME1 = 1462;
	public static final int BACKLIGHT_ON_DURATION1 = 1463;

/**
 * Identifiers of localized phrases, some plain integers and some wrapped
 * as FormattedPhrase objects.
 */
    // misc common strings
    public static final int BACKLIGHT_IDLE_TIMEOUT1 = 1464;
    public static final int DAYS_BACKLIGHT_NOT_ACTIVE1 = 1465;
    public static final int ICON_BKSP = 1466;
    public static final int ICON_BACK = 1467;
    public static final int ANSWER = 1468;
    public static final int IGNORE = 1469;
    public static final int VOICEMAIL = 1470;
    public static final int PAIR = 1471;
    public static final int SWAP = 1472;
    public static final int RESUME = 1473;
    public static final int CALLLIST = 1474;
    public static final int SET = 1475;
    public static final int RESET = 1476;
    public static final int APPLY = 1477;
    public static final int ALL = 1478;
    

    public static final int SECURITY = 1479;
    /**
     * Its number, 1480, is the short tag passed as a literal in the setShortTag call of
     * CONFERENCE_SK near the top.
     */
    public static final int CONFERENCE_SOFTKEY = 1480;
    public static final int REVERT = 1481;
    public static final int ASSIP = 1482;
    public static final int SIGN_IN = 1483;
    public static final int NEW_CALL = 1485;
    public static final int SETUP = 1486;
    public static final int ITEMS = 1487;
    
    public static final int UNABLE_TO_TRANSFER = 1488;
    public static final int UNABLE_TO_CONFERENCE = 1489;
    public static final int FEATURE_IS_NOT_SUPPORTED = 1490;
    public static final int DIRECT_TRANSFER_DISABLED = 1491;
    public static final int IPV6_DAD_CONFIG = 1492;
    public static final int IPV6_REDIRECT_MESSAGE_CONFIG = 1493;

    public static final int IPV6_REPLAY_MULTICAST_ECHO_REQUEST = 1494;

    /**
     * Each CURRENTLY_SET_TO pair sits on consecutive numbers, with the negative one above the
     * positive: YES/NO at 1332/1333, ON/OFF at 1454/1455, and ENABLE/DISABLE here at 1495/1496.
     */
    public static final int CURRENTLY_SET_TO_ENABLE = 1495;
    public static final int CURRENTLY_SET_TO_DISABLE = 1496;

    public static final int ENTER_ADMIN_PASSWORD = 1497;
    public static final int PARK_DESTINATION_UNAVAILABLE = 1498;
    public static final int CTL_SIGNATURE = 1499;
    public static final int ITL_SIGNATURE = 1500;

    // ringtone handling reasons and options
    public static final int SET_RINGTONE = 1501;
    public static final int SET_RINGTONE_FAILED = 1502;
    public static final int PLAY_RINGTONE = 1503;
    public static final int PLAY_RINGTONE_FAILED = 1504;

    public static final int LOST_SERVER_CONNECTION = 1505;
    public static final int HAVE_UNSAVED_SETTINGS = 1506;
    public static final int RESTART_CAUSE = 1507;
    public static final FormattedPhrase DO_YOU_WANT_TO_RESUME_S = new FormattedPhrase(1508);

    public static final int CAL_MISMATCH = 1509;
    /**
     * ONEMISSEDCALL and MISSEDCALLS (1510, 1511), like ONEVOICEMAIL and VOICEMAILS (1512, 1513),
     * are separate FormattedPhrase objects with their own numbers. Choosing the singular or the
     * plural form is left to the code that uses them, since getPhraseText does no counting.
     */
    public static final FormattedPhrase ONEMISSEDCALL = new FormattedPhrase(1510);
    public static final FormattedPhrase MISSEDCALLS = new FormattedPhrase(1511);
    
    public static final FormattedPhrase ONEVOICEMAIL = new FormattedPhrase(1512);
    public static final FormattedPhrase VOICEMAILS = new FormattedPhrase(1513);
    
    public static final int ERROR_WITH_EXCLAMATION = 1514;

    public static final FormattedPhrase IPV4_STATE = new FormattedPhrase(1515);

    public static final FormattedPhrase IPV6_STATE = new FormattedPhrase(1516);

    public static final int CDP_NEIGHBOR_DEVICE_ID = 1517;
    public static final int CDP_NEIGHBOR_IP_ADDRESS = 1518;
    public static final int CDP_NEIGHBOR_PORT = 1519;
    public static final int CDP_NEIGHBOR_IPV6_ADDRESS = 1520;

    public static final int UNABLE_TO_OBTAIN_RINGTONE_LIST = 1521;

    public static final FormattedPhrase LIMITMISSEDCALL = new FormattedPhrase(1522);
    public static final int LINE_KEY_NOT_CONFIGURED = 1523;

    public static final int FAC_FAILED = 1524;
    public static final int CMC_FAILED = 1525;

    public static final int INVALID_CODE_IN_SPEEDDIAL = 1526;
    public static final int PLEASE_ENTER_AGAIN = 1527;
    public static final int UNABLE_SETUP_CALL = 1529;
    public static final int PICKUP_IS_TEMP_UNAVAILABLE = 1532;
    public static final int CALLS = 1534;
    public static final int INVALID_PORT_RANGE = 1535;
    public static final int DUPLICATE_IP_TOAST = 1536;
    public static final int PLEASE_SELECT_PRT_DESC = 1538;

    public static final int RcvrEncrypted = 1522;
    public static final int SenderEncrypted = 1523;

    public static final int APPS_SK = 1550;
    public static final int FAVORITES_SK = 1551;
    public static final int CONF_SETTINGS = 1552;
    
    public static final int NEW_MODEL_PHRASE_OFFSET = 3000;

    public static final int NETWORK_SETUP = 3303;

    public static final int GENERIC_APPLICATION = 3313;

    public static final FormattedPhrase ON_LINE = new FormattedPhrase(3320);
    public static final FormattedPhrase FROM_LINE = new FormattedPhrase(3321);

    public static final int LastTimeApplyConfig = 3367;
    public static final int ALERTING_CALLS = 3368;

    public static final int FILTER_ALL_CALLS = 3426;

    public static final int SECURITY_SETUP = 3435;
    public static final int SECURITY_SETUP_NOCONFIG = 3436;
    public static final int PAUSE = 3574;
    public static final int APPLY_TO_ALL = 3575;
    public static final int OPEN = 3580;
    public static final int CLOSE = 3581;
    public static final int ALL_APPLICATIONS = 3582;
    public static final int RUNNING_APPLICATIONS = 3583;
    public static final int APP_MENU = 3584;
    public static final int SWITCH_TO = 3585;
    public static final int CLOSE_APP = 3586;

    public static final int RUNNING_APPS = 3588;

    public static final int ADMIN_SETTINGS = 3590;
 
    public static final int PLEASE_SELECT = 3591;

    public static final int IPv4_Config = 3592;

    public static final int UNSAVED_CHANGES = 3598;
    public static final int UNSAVED_CHANGES_WARNING = 3599;
    public static final int INVALID_SETTINGS = 3603;

    /**
     * ALL_SETTINGS, NETWORK_SETTINGS and SECURITY_SETTINGS take 3593 to 3595 even though they are
     * written after INVALID_SETTINGS (3603). Only the number reaches the lookup, so the order in
     * the file carries no meaning.
     */
    public static final int ALL_SETTINGS = 3593;
    public static final int NETWORK_SETTINGS = 3594;
    public static final int SECURITY_SETTINGS = 3595;
    public static final int VIEW = 3606;
    public static final int CONFIGURE = 3609;

    public static final int RESET_ALL_MSG = 3611;
    public static final int RESET_NETWORK_MSG = 3612;
    public static final int RESET_SECURITY_MSG = 3613;

    public static final int INCORRECT_PASSWORD = 3617;
    public static final int UPGRADE_LSC = 3618;
    public static final int ENTER_AUTHORIZATION_STRING = 3619;

    public static final int PHONE_INFORMATION = 3620;

    public static final int STANDBY_SERVER = 3633;

    public static final int NO_CONTACTS_APPS = 3637;
    public static final int NO_MESSAGES_APPS = 3638;
    public static final FormattedPhrase CLOSE_APP_ALERT_MSG = new FormattedPhrase(3639);
    public static final FormattedPhrase CLOSE_APP_WHILE_BUSY_ALERT = new FormattedPhrase(3640);
    public static final int CLOSE_APP_ALERT_TITLE = 3641;
    public static final FormattedPhrase MEMORY_ALERT_MSG = new FormattedPhrase(3642);
    public static final int MEMORY_ALERT_TITLE = 3644;

    public static final int WLAN_VERTICAL_ANTENNA = 3645;
    public static final int WLAN_HORIZONTAL_ANTENNA = 3646;
    public static final int WLAN_ANTENNA_DIVERSITY = 3647;

    public static final int WLAN_24_BAND_ONLY = 3648;
    public static final int WLAN_50_BAND_ONLY = 3649;
    public static final int WLAN_AUTO_BIAS_24_BAND = 3650;
    public static final int WLAN_AUTO_BIAS_50_BAND = 3651;
    public static final int WLAN_AUTO_BAND = 3652;

    public static final int WLAN_AUTO_UPSD_PSPOLL = 3653;
    public static final int WLAN_RESERVED_UPSD_ACTIVE = 3654;
    public static final int WLAN_RESERVED_PSPOLL = 3655;
    public static final int WLAN_ACTIVE_ONLY = 3656;

    public static final int WLAN_SECURITY_MODE_NONE = 3657;
    public static final int WLAN_SECURITY_MODE_WEP = 3658;
    public static final int WLAN_SECURITY_MODE_PSK = 3659;
    public static final int WLAN_SECURITY_MODE_EAP_FAST = 3660;
    public static final int WLAN_SECURITY_MODE_PEAP_MSCHAPV2 = 3661;
    public static final int WLAN_SECURITY_MODE_PEAP_GTC = 3662;
    public static final int WLAN_SECURITY_MODE_EAP_TLS = 3663;
    public static final int WLAN_SECURITY_MODE_PEAP = 3664;

    public static final int WLAN_USER_INSTALLED_CERTIFICATE = 3665;
    public static final int WLAN_MANUFACTURING_INSTALLED_CERTIFICATE = 3666;
    public static final int WLAN_CAPF_INSTALLED_CERTIFICATE = 3667;
    public static final int WLAN_UNIT_TEST_INSTALLED_CERTIFICATE = 3668;

    public static final int WLAN_SCAN_AUTO = 3669;
    public static final int WLAN_SCAN_SINGLE_AP = 3670;
    public static final int WLAN_SCAN_CONTINUOUS = 3671;
    public static final int WLAN_AUTO = 3672;
    public static final int WLAN_VERY_LONG_DOZE = 3673;
    public static final int WLAN_LDOZ_PLUS = 3674;
    public static final int WLAN_SDOZ_PLUS = 3675;
    public static final int WLAN_LONG_DOZE = 3676;
    public static final int WLAN_SHORT_DOZE = 3677;
    public static final int WLAN_ACTIVE = 3678;

    public static final int WLAN_STATE_NO_ENABLED_PROFILES = 3679;
    public static final int WLAN_STATE_SCANNING_PROFILES = 3680;
    public static final int WLAN_STATE_ROAM_OOR = 3681;
    public static final int WLAN_STATE_SCANNING_NETWORK = 3682;
    public static final int WLAN_STATE_CONNECTED = 3683;

    /**
     * The eight WLAN_UP labels run 3684 to 3691 in the order BestEffortData, Background, Spare,
     * ExcellentEffort, ControlLoad, Video, Voice, NetworkControl. So WLAN_UP_BestEffortData + i
     * follows that order; for example, + 5 = 3689 = WLAN_UP_Video.
     */
    public static final int WLAN_UP_BestEffortData = 3684;
    public static final int WLAN_UP_Background = 3685;
    public static final int WLAN_UP_Spare = 3686;
    public static final int WLAN_UP_ExcellentEffort = 3687;
    public static final int WLAN_UP_ControlLoad = 3688;
    public static final int WLAN_UP_Video = 3689;
    public static final int WLAN_UP_Voice = 3690;
    public static final int WLAN_UP_NetworkControl = 3691;

    /**
     * The ACI run starts with BE (3692), while the AC run below starts with Background (3696). The
     * same index i selects a different category in the two runs, so WLAN_ACI_BE + i and
     * WLAN_AC_Background + i do not correspond.
     */
    public static final int WLAN_ACI_BE = 3692;
    public static final int WLAN_ACI_BK = 3693;
    public static final int WLAN_ACI_VI = 3694;
    public static final int WLAN_ACI_VO = 3695;
        
    public static final int WLAN_AC_Background = 3696;
    public static final int WLAN_AC_BestEffort = 3697;
    public static final int WLAN_AC_Video = 3698;
    public static final int WLAN_AC_Voice = 3699;
    
    public static final int WLAN_ENCRYPTION_NONE = 3700;
    public static final int WLAN_ENCRYPTION_WEP = 3701;
    public static final int WLAN_ENCRYPTION_TKIP = 3702;
    public static final int WLAN_ENCRYPTION_AES = 3703;

    public static final int WLAN_AuthModeOpen = 3704;
    public static final int WLAN_AuthModeShared = 3705;
    /**
     * WLAN_SECURITY_MODE_EAP_AUTO near the end is written 0x0E7A, which is 3706, so it resolves to
     * this same text.
     */
    public static final int WLAN_AuthModeAutoSwitch = 3706;
    public static final int WLAN_AuthModeWPA = 3707;
    public static final int WLAN_AuthModeWPAPSK = 3708;
    public static final int WLAN_AuthModeWPANone = 3709;
    public static final int WLAN_AuthModeWPA2 = 3710;
    public static final int WLAN_AuthModeWPA2PSK = 3711;

    public static final int WLAN_CONN_FAIL_QOS = 3712;
    public static final int WLAN_CONN_FAIL_SECURITY = 3713;
    public static final int WLAN_CONN_FAIL_REGULATORY_DOMAIN = 3714;
    public static final int WLAN_CONN_FAIL_CONNECT = 3715;
    public static final int WLAN_CONN_FAIL_ASSOCIATION = 3716;
    public static final int WLAN_CONN_FAIL_AUTHENTICATION = 3717;
       

    public static final int WLAN_SSID = 3718;
    public static final int WLAN_80211_MODE = 3719;
    public static final int WLAN_ACCESS_POINT = 3720;
    public static final int WLAN_POWER_SAVE = 3721;
    public static final int WLAN_SECURITY_MODE = 3722;
    public static final int WLAN_USER_NAME = 3723;

    public static final int WLAN_PASSWD = 3724;
    public static final int WLAN_PASS_PHRASE = 3725;
    public static final int WLAN_KEY_STYLE = 3726;
    /**
     * WLAN_WEP_KEY1 to WLAN_WEP_KEY4 run 3727 to 3730, so WLAN_WEP_KEY1 + (k - 1) gives key k; for
     * example, k = 3 gives 3729. WLAN_WEP_KEY, declared later as 0x12F4 (4852), is a separate
     * number.
     */
    public static final int WLAN_WEP_KEY1 = 3727;
    public static final int WLAN_WEP_KEY2 = 3728;
    public static final int WLAN_WEP_KEY3 = 3729;
    public static final int WLAN_WEP_KEY4 = 3730;

    public static final int WLAN_CONFIG = 3731;
    public static final int WLAN_SECURITY_CONFIG = 3732;
    public static final int WLAN_HEX_KEY = 3733;
    public static final int WLAN_ASCII_KEY = 3734;
    public static final int WLAN_EAP_TLS_MANUFACTURING_INSTALLED = 3735;
    public static final int WLAN_EAP_TLS_USER_INSTALLED = 3736;

    public static final int WLAN_WPA_BACKWARD_COMPATIBILITY = 3737;

    public static final int ACCESSORY_MIC = 3761;
    public static final int ACCESSORY_SPKR = 3762;
    public static final int ACCESSORY_AUDIO = 3763;
    public static final int ACCESSORY_AUDIO_NOTIFICATIONS = 3764;
    public static final int ACCESSORY_GENERAL = 3765;

    public static final int PHONE_SETTINGS = 3766;

    public static final int WLAN_KEY_INDEX = 3806;
    /**
     * WLAN_KEY_INDEX_1 to WLAN_KEY_INDEX_4 run 3807 to 3810, so WLAN_KEY_INDEX_1 + (k - 1) picks
     * index k; for example, k = 4 gives 3810. WLAN_KEY_INDEX itself (3806) is one below the first
     * of them.
     */
    public static final int WLAN_KEY_INDEX_1 = 3807;
    public static final int WLAN_KEY_INDEX_2 = 3808;
    public static final int WLAN_KEY_INDEX_3 = 3809;
    public static final int WLAN_KEY_INDEX_4 = 3810;

    public static final int WLAN_WEP_KEY_LEN = 3811;
    public static final int WLAN_WEP_KEY_LEN_40 = 3812;
    public static final int WLAN_WEP_KEY_LEN_128 = 3813;

    public static final int WLAN_STATS = 3814;
    public static final int WLAN_VIEW_STATS = 3815;
    public static final int WLAN_INFO_TxBytes = 3816;
    public static final int WLAN_INFO_RxBytes = 3817;
    public static final int WLAN_INFO_TxPkts = 3818;
    public static final int WLAN_INFO_RxPkts = 3819;
    public static final int WLAN_INFO_TxPktsDropped = 3820;
    public static final int WLAN_INFO_RxPktsDropped = 3821;
    public static final int WLAN_INFO_TxPktsErr = 3822;
    public static final int WLAN_INFO_RxPktsErr = 3823;
    public static final int WLAN_INFO_TxFrame = 3824;
    public static final int WLAN_INFO_McastTxFrame = 3825;
    public static final int WLAN_INFO_Retry = 3826;
    public static final int WLAN_INFO_MultiRetry = 3827;
    public static final int WLAN_INFO_Failed = 3828;
    public static final int WLAN_INFO_RtsSuccess = 3829;
    public static final int WLAN_INFO_RtsFailure = 3830;
    public static final int WLAN_INFO_AckFailure = 3831;
    public static final int WLAN_INFO_FrameDup = 3832;
    public static final int WLAN_INFO_RxFrag = 3833;
    public static final int WLAN_INFO_RoamingCnt = 3834;

    // Current AP
    public static final int WLAN_CURRENT_AP = 3846;
    public static final int WLAN_VIEW_CURRENT_AP = 3847;
    public static final int WLAN_STATE = 3848;
    public static final int WLAN_CONNECTION = 3849;
    /**
     * The access-point detail labels run from 3850 to 3874. Three more with the same prefix,
     * WLAN_AP_INFO_htMcs, vhtTxMcs and vhtRxMcs, are declared later as 0x1343 to 0x1345 (4931 to
     * 4933), so a walk over 3850 to 3874 does not reach them.
     */
    public static final int WLAN_AP_INFO_name = 3850;
    /**
     * WLAN_EX_FREQUENCY near the end is written 0x0F0B, which is 3851, so it resolves to this same
     * frequency text.
     */
    public static final int WLAN_AP_INFO_frequency = 3851;
    public static final int WLAN_AP_INFO_lastRSSI = 3852;
    public static final int WLAN_AP_INFO_tsf = 3853;
    public static final int WLAN_AP_INFO_macAddr = 3854;
    public static final int WLAN_AP_INFO_beaconInterval = 3855;
    public static final int WLAN_AP_INFO_capability = 3856;
    public static final int WLAN_AP_INFO_ssidLength = 3857;
    public static final int WLAN_AP_INFO_rateBitMap = 3858;
    public static final int WLAN_AP_INFO_basicRateMap = 3859;
    public static final int WLAN_AP_INFO_currentChannel = 3860;
    public static final int WLAN_AP_INFO_dtimPeriod = 3861;
    public static final int WLAN_AP_INFO_countryString = 3862;
    public static final int WLAN_AP_INFO_channels24 = 3863;
    public static final int WLAN_AP_INFO_powerConstraint = 3864;
    public static final int WLAN_AP_INFO_power = 3865;
    public static final int WLAN_AP_INFO_channelUtilization = 3866;
    public static final int WLAN_AP_INFO_stationCount = 3867;
    public static final int WLAN_AP_INFO_availableAdmissionCapacity = 3868;
    public static final int WLAN_AP_INFO_wmmSupported = 3869;
    public static final int WLAN_AP_INFO_uapsdSupported = 3870;
    public static final int WLAN_AP_INFO_cisco_flags = 3871;
    public static final int WLAN_AP_INFO_proxyArp = 3872;
    public static final int WLAN_AP_INFO_securityFlags = 3873;
    public static final int WLAN_AP_INFO_ccxVerNum = 3874;

    // Parked call, with a short form of the phrase
    public static final FormattedPhrase PARKED_ON_S = new FormattedPhrase(3878).setShortTag(3883, 20);

    public static final int CALL_RETRIEVED = 3879;
    public static final int CONNECTED_TO = 3880;
    public static final int WHISPER_TO = 3881;
    public static final int WHISPER_FROM = 3882;
 
    public static final int RING_TONE = 3884;
    public static final FormattedPhrase CALLS_FOR = new FormattedPhrase(3885);
    public static final int RING_TONE_SET_ALERT = 3886;
    public static final int RING_TONE_PLAY_ALERT = 3887;
    public static final int MAX_RING_TONE_TOAST = 3888;
    public static final int MAX_RING_TONE_TOAST_CUSTOM = 3889;

    public static final FormattedPhrase DELETE_RING_TONE_ALERT = new FormattedPhrase(3890);
    public static final int RING_TONES_DOWNLOAD_FAIL = 3891;
    public static final int SET_RING_TONE = 3892;
    public static final int PLAY_RING_TONE = 3893;
    public static final int Settings = 3894;

    public static final int DELETE_RING_TONE = 3895;
    public static final int WALLPAPER = 3896;

    public static final int FONTSIZE = 3897;

    /**
     * The size labels run 3898 to 3903 in the order SMALL, REGULAR_DEFAULT, MEDIUM_SIZE, TINY,
     * LARGE_SIZE, REGULAR_SIZE, which is not size order. Adding to SMALL therefore does not step
     * from smaller to larger; for example, SMALL + 3 = 3901 = TINY.
     */
    public static final int SMALL = 3898;
    public static final int REGULAR_DEFAULT = 3899;
    /**
     * MEDIUM_SIZE (3900) is a different tag from MEDIUM (1227), declared earlier among the power
     * levels.
     */
    public static final int MEDIUM_SIZE = 3900;
    public static final int TINY = 3901;
    public static final int LARGE_SIZE = 3902;
    public static final int REGULAR_SIZE = 3903;
    public static final int PHONENAME = 3904;

    public static final FormattedPhrase RINGTONE_FOR = new FormattedPhrase(3905);

    public static final FormattedPhrase RINGTONE_FOR_LINE = new FormattedPhrase(3906);

    public static final int DELETE_WALLPAPER = 3910;
    public static final int WALLPAPER_SET_ALERT = 3911;
    public static final int WALLPAPER_PREVIEW_ALERT = 3912;
    public static final int WALLPAPERS_DOWNLOAD_FAIL = 3913;
    public static final int WALLPAPER_DELETE_ALERT = 3914;
 
    public static final int SET_WALLPAPER = 3915;
   
    public static final int PREVIEW_WALLPAPER = 3916;
  
 
    public static final int CALL_TRANSFERED = 3918;
    public static final FormattedPhrase INTERCOM_COLON = new FormattedPhrase(3919);
    public static final FormattedPhrase LINE_COLON = new FormattedPhrase(3920);
    public static final int INCOMING_CALL_FROM = 3921;
    public static final int REVERTING_CALL_FROM = 3922;
    public static final int ENTER_A_NUMBER = 3924;
    public static final int ERASE_CTL_FILE = 3925;
    public static final FormattedPhrase LINE_COLON_NUM = new FormattedPhrase(3926);
    public static final FormattedPhrase LINE_NO_COLON = new FormattedPhrase(3927);
    public static final int LINE = 3928;

    public static final int NO_RUNNING_APPS = 3930;

    public static final int RESET_DEVICE = 3960;
    public static final int RESET_DEVICE_MSG = 3961;
    public static final int PRESS_CONF_TO_COMPLETE = 3965;

    /* Setup Phrases */
    public static final int SELECT_SERVICE = 3966;
    /**
     * USERNAME (3967) and UserName (503) differ only in case and are separate tags with separate
     * numbers.
     */
    public static final int USERNAME = 3967;
    public static final int ENTER_USERID_AND_PASSWD = 3968;

    public static final int HTTP_CONTENT_TYPE_NOT_SUPPORTED = 3970;
    /**
     * Each name in this run has a mixed-case counterpart declared higher up with a lower number.
     * These are AuthorizationRequired 433, Redirecting 434, HTTPRequestCancelled 435, HostNotFound
     * 436, XMLError4ParseError 527 and Requesting 340. The two spellings reach different phrase
     * numbers.
     */
    public static final int AUTHORIZATION_REQUIRED = 3971;
    public static final int REDIRECTING = 3972;
    public static final int HTTP_REQUEST_CANCELLED = 3973;
    public static final int HOST_NOT_FOUND = 3974;
    public static final int XML_ERROR_4_PARSE_ERROR = 3975;
    public static final int REQUESTING = 3976;

    /**
     * ENTER_INPUT_DATA (3978) is a separate tag from EnterInputData (392), in the same way that
     * EDIT_DIAL (3996) below is separate from EditDial (580).
     */
    public static final int ENTER_INPUT_DATA = 3978;

    // press transfer to complete the transfer
    public static final int PRESS_XFER_TO_COMPLETE = 3987;

    //Unknown caller
    public static final int UNKNOWN_CALLER = 3995;
  
    public static final int EDIT_DIAL = 3996;
    public static final int DEL_RECORD_MSG = 3997;
    public static final int CLEAR_LIST_MSG = 3998;

    /**
     * FORWARD_ALL_CALLS (4005) differs from the FormattedPhrase FORWARD_ALL (105) and from
     * FORWARD_ALL_ON (0x20e4, 8420) near the end. The three names reach three different numbers.
     */
    public static final int FORWARD_ALL_CALLS = 4005;
    public static final int INTERCOM = 4006;
    public static final int ENTER_AN_INTERCOM_CODE = 4007;
    public static final int IDLE_APPLICATION = 4008;
    /**
     * AUTODIAL_CANCELLED (4009) and AutoDialCancelled (532) are distinct tags that differ only in
     * case and underscores.
     */
    public static final int AUTODIAL_CANCELLED = 4009;
    public static final int APPMENU_EXTERNAL_APP = 4010;
    public static final int CONTACTS_EXTERNAL_APP = 4011;
    public static final int MESSAGES_EXTERNAL_APP = 4012;
    public static final int ENTER_A_SPEED_DIAL_NUMBER = 4013;

    public static final int LOST_CONNECTION_TO_THE_SERVER = 4015;

    public static final int SHOW_VIDEO = 4031;
    public static final int PREVIEW_VIDEO = 4032;
    public static final int CALL_LIST = 4033;

    //HLog login and logout
    public static final int HLOG_OUT_ALERT = 4045;
    public static final int HLOG_IN_ALERT = 4046;
    public static final int HLOG_OUT = 4047;
    public static final int HLOG_IN = 4048;
    //HG login and logout   
    public static final int HG_OUT = 4049;
    public static final int HG_IN = 4050;

    //Conference failed 
    public static final int FAILED_CONF = 4054;

    //fast_busy 
    public static final int FAST_BUSY = 4055;

    //Anonymous
    public static final int ANONYMOUS = 4056;

    //No free lines 
    public static final int NO_FREE_LINES = 4057;

    //Reg rejected
    public static final int REG_REJ = 4058;

    //Headset switch
    public static final int HEADSET_SWITCH = 4061;

    //DND off
    public static final int DND_OFF = 4064;

/*
 * Public constants that map localized phrase identifiers to numeric keys,
 * covering messaging, accessories, Wi-Fi, Bluetooth, certificates, service
 * modes and problem reporting. Some entries are plain integer keys and others
 * are FormattedPhrase instances.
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
    * Starts a new int declaration for the two receipt texts, 0x1291 (4753) and 0x1292 (4754). One
    * declaration has one type, so the list breaks wherever a FormattedPhrase such as
    * NDR_MORE_NAMES or UNKNOWN_NDR_CODE falls between ints in numeric order.
    */
   public final static int

/** Text to append to recipient name in message display to indicate that message was delivered */    DELIVERY_RECEIPT_MSG =        0x1291, //4753

/** Text to append to recipient name in message display to indicate that message was new */    HEARD_RECEIPT_MSG =              0x1292; //4754

/** Text used as error description for unknow NDR code */    public final static FormattedPhrase UNKNOWN_NDR_CODE =  new FormattedPhrase(0x1293); //4755

   /**
    * One statement declares all five names, separated by commas and closed by the semicolon after
    * PLAYING_INTRO; they take 0x1294 to 0x1298 (4756 to 4760). A name added to the list must keep
    * that punctuation, or the FormattedPhrase line that follows no longer compiles.
    */
   public final static int

/** for failure receipt, text for reason field in the message display */    REASON =                    0x1294, //4756

/** plays reply prompt for normal reply request*/            REPLY_PROMPT =                                 0x1295, //4757

/** notifies the user reply message is recorded */    INTRODUCTIN_RECORDED =                    0x1296, //4758

/** plays reply prompt for paused reply request*/            PLAY_PAUSED =               0x1297, //4759

/** plays reply prompt for replying to an compose/forward intro message*/     PLAYING_INTRO =            0x1298; //4760

/** after pressing the option label*/             public final static FormattedPhrase OPTIONS_S =                 new FormattedPhrase(0x1299); //4761

   /**
    * Covers 0x129A to 0x129C (4762 to 4764) and closes at CALL_BACK. PHONE_NUMBER_PERFIX then
    * takes the next number, 0x129D, as a FormattedPhrase.
    */
   public final static int

/** Text indicating dialing username before making a call to callback */    DIALING_PREFIX =                     0x129A, //4762

/** Phone Number */                                    PHONE_NUMBER =         0x129B, //4763

/** Call Back */                                        CALL_BACK =                        0x129C; //4764

/** phone number with Call Back */    public final static FormattedPhrase PHONE_NUMBER_PERFIX =  new FormattedPhrase(0x129D); //4765

   /**
    * This list runs from NO_LINE_CALLBACK at 0x129E (4766) to HandsFreeUnit at 0x12B3 (4787). No
    * name here uses 0x12A0 or 0x12A1 (4768, 4769). The unannotated tail works out as
    * DELETE_FILTER_ALERT 4783, DELETE_FILTER_TITLE 4784, UNSELECT 4785, Bluetooth 4786 and
    * HandsFreeUnit 4787.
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
    * Holds a single name, INCOMING_CALL at 0x12C4 (4804). Between ACCESSORY_ADDED_S (0x12C1) and
    * it, 0x12C2 and 0x12C3 are not taken by any declaration in this class.
    */
   public final static int

	/** Incoming call */
		INCOMING_CALL =                        0x12C4; //4804

	/** Incoming call on %s */
		public final static FormattedPhrase INCOMING_CALL_ON =                    new FormattedPhrase(0x12C5); //4805 $s=station ID

		/**
		 * A separate FormattedPhrase at 0x12C6, one above INCOMING_CALL_ON. Like every field of
		 * its type here, it is built once during static initialization and shared by all callers.
		 */
		public final static FormattedPhrase REVERTING_CALL_ON =                                                  new FormattedPhrase(0x12C6); //4806 $s=station ID

   /**
    * The KEM group takes 0x12CA to 0x12D0 (4810 to 4816), skipping 0x12CF (4815), and closes at
    * KEM. KEM_D takes 0x12D1 next as a FormattedPhrase.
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
    * Covers 0x12D2 to 0x12D5 (4818 to 4821). The four FormattedPhrase objects after it continue
    * straight on from 0x12D6 to 0x12D9 (4822 to 4825).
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
    * One statement runs from WIFI_CLIENT_SETUP at 0x12F2 (4850) to VVM_NDR_4_2_1 at 0x132B (4907),
    * skipping 0x1304 to 0x1305 and 0x1308 to 0x130F. Some names here have doc comments with %s or
    * %d but are plain ints. getPhraseText returns the stored text without formatting, so any
    * placeholder in it comes back unfilled. As a worked number, BTCONNECTEDTO is 0x1315 = 4885 and
    * VVM_NDR_2_0_0 is 0x131B = 4891.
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
    * Covers SYNC_CONTACTS 0x132E (4910) to DELETE_CONTACTS_MESSAGE 0x1330 (4912). FIND_NEW_DEVICE
    * then takes 0x1333 (4915), ahead of 0x1331 and 0x1332, which come in the next two
    * declarations. Order in the file does not matter to the lookup, only the number.
    */
   public final static int

/** Sync contacts */            SYNC_CONTACTS = 0x132E,  

/** Store or delete all contacts? */            STORE_CONTACTS_MESSAGE = 0x132F,  

/** Contacts storing temporarily on your phone. They can be deleted later through More menu */	DELETE_CONTACTS_MESSAGE  =  0x1330,  

/** Bluetooth pairing */	 FIND_NEW_DEVICE  =  0x1333;  

/** Please make sure the following codes are the same as those on the other device */	 public final static FormattedPhrase MAKE_SURE_CODE  =  new FormattedPhrase(0x1331);  

   /**
    * Holds 0x1332 (4914), 0x1334 (4916) and 0x1335 (4917). 0x1333 was already taken by
    * FIND_NEW_DEVICE in the list above, and CONNECT_FAILED then takes 0x1336 (4918) as a
    * FormattedPhrase.
    */
   public final static int

/** Connecting... */	 CONNECTING_ELIDE  =  0x1332,  
/** Bluetooth is disabled */ BLUETOOTH_DISABLED_MESSAGE   = 0x1334, 

/** Your phone is now visible to all bluetooth devices */ DISCOVERABLE_NOTICE = 0x1335;

/** Connect fail. */public final static FormattedPhrase CONNECT_FAILED   = new FormattedPhrase(0x1336);

/** Connected to %s */public final static FormattedPhrase CONNECTED_MESSAGE   = new FormattedPhrase(0x1337);

   /**
    * Runs 0x1338 (4920) to 0x133D (4925) without a gap. PBAP_REPLACE_NOTICE then takes 0x133E as a
    * FormattedPhrase, and the next int list resumes at 0x133F.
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
    * Starts at CONTACTS_ACCESS 0x133F (4927), then goes on from 0x1342 (4930). The certificate
    * labels run without a gap from CERTIFICATES 0x134B (4939) to SERVER_CERT_HAS_BEEN_UPDATED
    * 0x135F (4959). The three FormattedPhrase objects after the list take 0x1360 to 0x1362.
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
    * Holds PROMPT_TO_RESTART alone at 0x1363 (4963), so that CONFIRM_TO_RESTART, a
    * FormattedPhrase, can take 0x1364 right after it.
    */
   public final static int

/** Are you sure you want to restart the phone? */
	 PROMPT_TO_RESTART	 =  0x1363;

/** Before uploading a P12 file, its password must be extracted first. Do you want to extract the password?
This takes minutes and depends on the network. DO NOT RESTART THE PHONE OR CLOSE THE WEBPAGE. */
  public final static FormattedPhrase CONFIRM_TO_RESTART		 =  new FormattedPhrase(0x1364);

   /**
    * Several names in this list share a number and so share one text. SERVICE_MODE and
    * SERVICE_MODE_SETTINGS are both 0x137E (4990), SERVICE_MODE_ON_PREMISE and
    * SERVICE_MODE_ON_CUCM are both 0x137F, and SQUARED_UC and SERVICE_MODE_SQUARED_UC are both
    * 0x1381. OTHER and PRT_OTHERS are both 0x13AF (5039). STATE_CONNECTING and EDGE_CONNECTING are
    * both 0x02D0 (720). STATE_CONNECTED and EDGE_CONNECTED are 0x0472, the same number as
    * CONNECTED (1138). STATE_CONNECTING_FAILED is 0x051C, the same as CONNECT_FAIL (1308).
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
    * Runs from PRT_IS_PENDING at 0x13B6 (5046) to AUTO at 0x13CA (5066), with no name on 0x13C2 or
    * 0x13C3. EDGE_RESET_SERVICE_MODE and EDGE_RESET_SERVICE_MODE_ALERT_TITLE are both 0x13BF
    * (5055), so they fetch one text.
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
    * Covers VIDEO_THROUGH_COMPUTER_ON at 0x13CD (5069) up to 0x13E6 (5094), jumping from 0x13D2 to
    * 0x13D8. HURON_ERROR_MSG_INTERNAL and HURON_ERROR_MSG_VALIDATION are plain ints, although
    * their doc texts hold %1$d and %1$s. getPhraseText hands back those placeholders as stored.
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
    * Runs from 0x13E7 (5095) to DATE_TIME_SPECIFY_SET at 0x13F4 (5108), but two entries in the
    * middle jump to 0x146D and 0x146E (5229, 5230) before the list returns to 0x13EB. No other
    * name in this class uses 5229 or 5230.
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
    * Covers the sign-in labels at 0x13F7 to 0x13FC (5111 to 5116), then the edge connection errors
    * at 0x1400 to 0x1405 (5120 to 5125). Some ACT_ tags further down reuse these numbers as
    * decimals: 5120 is 0x1400 and 5122 is 0x1402.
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

   

/**
 * Phrase tag constants, mostly for user-facing text such as sign-in, Wi-Fi,
 * contacts, favorites, meetings, headset and accessibility messages, and
 * activation status.
 */
    public static final int USR_SIGN_IN_BLOCKED_TITLE = 5126;
    /**
     * Decimal and hex literals mix from here on. USR_SIGN_IN_BLOCKED_TITLE to
     * FEATURE_UNAVAILABLE_FOR_TEMP are 5126 to 5128, right after CE_ERROR_CREDENTIALS_IS_WRONG
     * (0x1405 = 5125), and the 0x1409 to 0x140B on the next lines are 5129 to 5131.
     */
    public static final int USR_SIGN_IN_BLOCKED = 5127;
    public static final int FEATURE_UNAVAILABLE_FOR_TEMP = 5128;
    public static final int WLAN_NO_USER_CERT_TXT = 0x1409;
    public static final int WLAN_NO_ROOT_CERT_TXT = 0x140A;
    public static final int SERVICE_INTERRUPTION = 0x140B;
    /**
     * This line and the next both use 4861, which is 0x12FD, the number of HOTSPOT_NAME. All three
     * names return the same text.
     */
    public static final int WLAN_SSID_LIST_WINDOW_TITLE = 4861;
    public static final int WLAN_SCAN_SSID_MENU_ITEM_LABEL = 4861;
    /**
     * 5039 is 0x13AF, the number of OTHER and PRT_OTHERS, so this label shows their text.
     */
    public static final int WLAN_SCAN_SSID_OTHER_SOFTKEY_LABEL = 5039;
    /**
     * 0x0F0B is 3851, the value of WLAN_AP_INFO_frequency, so this tag and that one return the
     * same phrase.
     */
    public static final int WLAN_EX_FREQUENCY = 0x0F0B;
    /**
     * 0x0E7A is 3706, the value of WLAN_AuthModeAutoSwitch, so the two names resolve to one text.
     */
    public static final int WLAN_SECURITY_MODE_EAP_AUTO = 0x0E7A;
    /**
     * 0x1450 and 0x1451 are 5200 and 5201, followed by 0x1452 (5202) as a FormattedPhrase, 0x1453
     * (5203) and 0x1454 (5204). No name in this class takes 0x1455.
     */
    public static final int WLAN_SSID_NOTE_SECURITY_MODE_EAP = 0x1450;
    public static final int WLAN_EAP_TLS_USER_CERTIFICATE_TYPE = 0x1451;
    public static final FormattedPhrase WLAN_ERROR_UNABLE_TO_JOIN_NETWORK = new FormattedPhrase(0x1452);
    public static final int WLAN_PSK_PASSPHRASE = 0x1453;
    /**
     * This and ForwardTo_HEADER both wrap 0x1454 (5204) with short tag 8357, passing 40 here and
     * 20 on the next line. They are separate instances, so each keeps its own setShortTag result.
     */
    public static final FormattedPhrase ForwardTo = new FormattedPhrase(0x1454).setShortTag(8357, 40);
    public static final FormattedPhrase ForwardTo_HEADER = new FormattedPhrase(0x1454).setShortTag(8357, 20);
    public static final int CONTACTS_SEARCH_HINT = 0x1456;
    public static final int REMOTE = 5207;
    public static final int NOW = 5208;
    public static final int DELAY = 5209;
    /**
     * 5210 is the main tag and 5211 the short one, with 20 as the second argument. No named
     * constant in this class holds 5211.
     */
    public static final FormattedPhrase DEVICE_WILL_RESTART_IN_SECONDS = new FormattedPhrase(5210).setShortTag(5211, 20);
    public static final int READY_TO_UPGRADE = 5212;
    public static final int READY_TO_RESTART = 5213;
    public static final int CONTACTS_QUERY_TOO_SHORT = 5214;
    public static final int CONTACTS_SEARCH_UNKNOWN_ERROR = 5215;
    public static final FormattedPhrase SEARCH_CONTACTS = new FormattedPhrase(5216);
    public static final int CONTACTS_LOADING_MORE_RESULTS = 5217;
    public static final int VERIFY_NETWORK_CONNECTION = 5218;
    public static final FormattedPhrase MATCHING_CONTACTS = new FormattedPhrase(5219);
    public static final int INITIAL_CONTACTS_SEARCH_PROMPT = 5220;
    public static final int CONTACTS_NO_SEARCH_RESULTS = 5221;
    public static final int CONTACTS_NO_NETWORK_ERROR = 5222;
    public static final int CONTACTS_TEMPORARY_ERROR = 5223;
    public static final int CONTACTS_PERMANENT_ERROR = 5224;
    public static final int CONTACTS_NO_DIALABLE_ENTRIES_ERROR = 5225;
    public static final int CONTACTS_SEARCHING = 5226;
    public static final int NO_IPADDR_FROM_DHCP = 5227;
    public static final int NETWORK_INFO = 5228;
    public static final int WLAN_INVALID_ERROR = 5231;
    public static final int FAVORITES_NO_ENTRIES = 5233;
    public static final int HEADER_BAR_DIRECTORY = 5234;
    public static final int FAVORITES_SAVED_SUCCESS = 5235;
    public static final int FAVORITES_SAVED_FAILURE = 5236;
    public static final int FAVORITES_SOFTKEY_ADD = 5237;
    public static final int FAVORITES_SOFTKEY_REMOVE = 5238;
    public static final int FAVORITES_REMOVE_SUCCESS = 5239;
    public static final int FAVORITES_REMOVE_FAILURE = 5240;
    public static final int HURON_ERROR_INVALID_TOKEN = 5241;
    public static final int FAVORITES_REMOVE_TITLE = 5242;
    public static final int FAVORITES_REMOVE_Q1 = 5243;
    public static final int FAVORITES_REMOVE_Q2 = 5244;
    public static final int HEADER_BAR_RECENTS = 5245;
    public static final int RECENTS_NO_ENTRIES = 5246;
    public static final int MONTH_AND_DAY_FORMAT = 5247;
    public static final int CONTACTS_LOADING = 5248;
    public static final int LastTimeResetReboot = 5249;
    public static final int MESSAGE = 5251;
    public static final int MESSAGE_SENT_TITLE = 5252;
    public static final int MESSAGE_CALL_LATER = 5253;
    public static final int SEND_MESSAGE = 5254;
    public static final int MESSAGE_SORRY_CANT_TALK = 5255;
    public static final int MESSAGE_IN_MEETING = 5256;
    public static final int MESSAGE_SORRY_NO_TIME = 5257;
    public static final int MESSAGE_CANT_TALK_IM = 5258;
    public static final int MESSAGE_ERROR_INTERNAL = 5259;
    public static final int MESSAGE_ERROR_SENDING = 5260;
    public static final int MESSAGE_ERROR_NOTSPARK = 5261;
    public static final int MESSAGE_NOT_SENT = 5262;
    public static final int HURON_CONFIG_CORRUPTED = 5263;
    public static final int HURON_PAGING_LIVE = 5264;
    public static final int END_PAGE = 5265;
    public static final int BGB_JOIN_DURATION_STARTING_MINS = 5266;
    public static final int BGB_JOIN_DURATION = 5267;
    public static final int BGB_JOIN_DURATION_STARTING_MIN = 5268;
    public static final int BGB_JOIN_DURATION_STARTED_HOURS = 5269;
    public static final int BGB_ORGANIZER = 5270;
    public static final int MEETINGS = 5271;
    public static final int DISMISS_SK = 5272;
    public static final int LEAVE_SK = 5273;
    public static final int LOBBY_SK = 5274;
    /**
     * The short tag 5560 has no named constant in this class, and the second argument passed is
     * 40.
     */
    public static final FormattedPhrase PARTICIPANTS = new FormattedPhrase(5275).setShortTag(5560, 40);
    public static final int MINUTE = 5276;
    public static final int HOUR = 5277;
    public static final int HOURS = 5278;
    public static final int JOINING = 5279;
    public static final int BGB_NOT_STARTED = 5280;
    public static final int BGB_LAST_PARTICIPANT = 5281;
    public static final int BGB_LEAVE = 5282;
    public static final int BGB_MEETING_TITLE = 5283;
    public static final int BGB_MEETING_TIME = 5284;
    public static final int BGB_AGENDA = 5285;
    public static final int BGB_TIME_FRAME = 5286;
    public static final int BGB_JOIN_IN_CALL = 5287;
    public static final int BGB_TWO_UPCOMING_MEETINGS = 5288;
    public static final int BGB_MULTIPLE_UPCOMING_MEETINGS = 5289;
    public static final int BGB_ALERT_TITLE = 5290;
    public static final int BGB_NOTIFICATION_ALERT_IN_CALL = 5291;
    public static final int BGB_NOTIFICATION_ALERT_IN_MEETING = 5292;
    public static final int VOLUME = 5293;
    public static final int SYSTEM_INFORMATION = 5294;
    public static final int NO_FAVORITES_HINT = 5295;
    public static final int WIRELESS_MICROPHONES = 5296;
    public static final int WIRED_MICROPHONES = 5297;
    public static final FormattedPhrase MICROPHONE = new FormattedPhrase(5298);
    public static final FormattedPhrase WIRED_MICROPHONE = new FormattedPhrase(5299);
    public static final FormattedPhrase WIRED_MICROPHONE_STATUS = new FormattedPhrase(5300);
    public static final int CONNECTED_L = 5301;
    public static final int DISCONNECTED_L = 5302;
    public static final int BGB_MEETING_LIST_NO_MEETINGS_INFO = 5303;
    public static final int BGB_LEAVE_FOR_CALL = 5304;
    public static final int MEMORY_LEAK_REBOOT = 5305;
    public static final int WIFI_SCAN_LIST_TITLE = 5306;
    public static final int WIFI_OTHER_TITLE = 5307;
    public static final FormattedPhrase TO_COLON = new FormattedPhrase(5308);
    public static final int MRA_ENTER_SERVICE_DOMAIN = 5309;
    public static final int BGB_JOIN_DURATION_STARTED_MINS = 5310;
    public static final int BGB_JOIN_DURATION_STARTED_MIN = 5311;
    public static final int DASIY_CHAIN_MIC_WARN = 5312;
    public static final FormattedPhrase WIRELESS_MICROPHONE_STATUS = new FormattedPhrase(5313);
    public static final FormattedPhrase WIRELESS_MIC_BATTERY_NOTIFY_D = new FormattedPhrase(5314);
    public static final FormattedPhrase WIRELESS_MIC_BATTERY_LEVEL_D = new FormattedPhrase(5315);
    public static final FormattedPhrase WIRELESS_MIC_CHARGING_LEVEL_D = new FormattedPhrase(5316);
    public static final FormattedPhrase WIRELESS_MIC_D_PARING_INSTRUCTION = new FormattedPhrase(5317);
    public static final FormattedPhrase WIRELESS_MIC_D_PARING_TITLE = new FormattedPhrase(5318);
    public static final FormattedPhrase WIRELESS_MIC_D = new FormattedPhrase(5319);
    public static final int WIRELESS_MIC_BATTERY_BAD = 5320;
    public static final int WIRELESS_MIC_DISCON_NOTIFY = 5321;
    public static final int WIRELESS_MIC_WIRED_INUSE = 5322;
    public static final int UPGRADING = 5323;
    public static final int UPGRADING_NOTIFY = 5324;
    public static final int RANGE = 5325;
    public static final int UNPAIR = 5326;
    public static final int UNPAIRED = 5327;
    public static final int LOST_LINK = 5328;
    public static final int WIRELESS_MIC_BATTERY_POOR_CONNECTION = 5329;
    public static final int CISCO_HEADSET = 5330;
    public static final int CISCO_HEADSET_SETTINGS = 5331;
    public static final int CISCO_HEADSET_SPEAKER = 5332;
    public static final int CISCO_HEADSET_MICROPHONE = 5333;
    public static final int CISCO_HEADSET_QUALITY = 5334;
    public static final int HEADSET_DETECTED = 5335;
    public static final int UPGRADING_FIRMWARE = 5336;
    public static final FormattedPhrase SETUP_TIMEOUT_IN_SECONDS_PROMPT = new FormattedPhrase(5337);
    public static final int TUNNING = 5338;
    public static final int QUALITY = 5339;
    public static final int SIDETONE = 5340;
    public static final int TEST = 5341;
    public static final int GAIN = 5342;
    public static final int ADJUST_AUDIO = 5343;
    public static final int ADJUST_MICROPHONE = 5344;
    public static final int MICROPHONE_TEST = 5345;
    public static final int WIDEBAND = 5346;
    public static final int WARMER = 5347;
    public static final int BRIGHTER = 5348;
    public static final int SOFTER = 5349;
    public static final int LOUDER = 5350;
    public static final int SETUP_TIMEOUT_IN_SECOND_PROMPT = 5351;
    public static final int SPEAK_TO_SEE_THE_INPUT_LEVEL = 5352;
    public static final int POSTPONE = 5355;
    public static final int UPGRADE = 5356;
    public static final int HEADSET_UPGRADE_FAILURE = 5357;
    public static final FormattedPhrase HEADSET_UPGRADE_PROMPT_IN_SECONDS = new FormattedPhrase(5358);
    public static final int UPGRADE_STATUS = 5359;
    public static final int LAST_UPGRADE_TIME = 5360;
    public static final int CISCO_HEADSET_MODEL_DDP = 5361;
    public static final int CISCO_HEADSET_MODEL_MD_S = 5362;
    public static final int CISCO_HEADSET_MODEL_MD_M = 5363;
    public static final int CISCO_HEADSET_SETTINGS_RESET_MSG = 5364;
    public static final int CISCO_WIRELESS_HEADSET = 5365;
    public static final FormattedPhrase WLAN_CAN_NOT_FIND_NETWORK = new FormattedPhrase(5367);
    /**
     * VOICE_VOLUME (5366) is written after WLAN_CAN_NOT_FIND_NETWORK (5367). Only the numbers
     * matter, so 5366 to 5375 still form an unbroken run through SELECTED.
     */
    public static final int VOICE_VOLUME = 5366;
    public static final int ACCESSIBILITY = 5368;
    public static final int VOICE_FEEDBACK = 5369;
    public static final int VOICE_SPEED = 5370;
    public static final int INVERT_COLOR = 5371;
    public static final int SLOWEST = 5372;
    public static final int NORMAL = 5373;
    public static final int FASTEST = 5374;
    public static final int SELECTED = 5375;
    public static final int SAVED = 5376;
    public static final int HOME_SCREEN = 5377;
    public static final int INPUT_FIELD = 5378;
    public static final int PLACED_CALL_TO = 5379;
    public static final int MULTIPLE = 5380;
    public static final int MISSED_CALL_FROM = 5381;
    public static final int EDIT_SPEED_DIAL = 5382;
    public static final int HUNT_GROUP_STATUS = 5383;
    public static final int REMOVE_SPEED_DIAL_TITLE = 5384;
    public static final FormattedPhrase REMOVE_SPEED_DIAL_PROMPT = new FormattedPhrase(5385);
    public static final int SPEED_DIAL_SAVE_ERROR = 5386;
    public static final int DAISY_WAITING = 5390;
    public static final int PRIMARY_DETECTED = 5391;
    public static final int PRIMARY_CONNECTED = 5392;
    public static final int PRIMARY_DISCONNECTED = 5393;
    public static final int SECONDARY_DETECTED = 5394;
    public static final int SECONDARY_CONNECTED = 5395;
    public static final int SECONDARY_DISCONNECTED = 5396;
    public static final int DAISY_SYNCIN = 5397;
    public static final int DAISY_UPGRADING = 5398;
    public static final int DAISY_UPGRADE_ERROR = 5399;
    public static final int PARKED_CALL = 5408;
    public static final int PAGE = 5409;
    public static final int MENU = 5410;
    public static final int CALL_HELD = 5411;
    public static final int CALL_RESUMED = 5412;
    public static final int MUTE_ON = 5413;
    public static final int MUTE_OFF = 5414;
    public static final int SPEAKER = 5415;
    public static final int HELD_CALL = 5416;
    public static final int ACTIVE_CALL = 5417;
    public static final int TRUST_LIST_INSTALLED = 5418;
    /**
     * The short tag 8669 is the value of TOAST_EDIT_SPEEDDIAL_SHORT, declared near the end as
     * 0x21dd, here written as a decimal literal.
     */
    public static final FormattedPhrase TOAST_EDIT_SPEEDDIAL = new FormattedPhrase(5419).setShortTag(8669, 20);
    public static final int COPYRIGHT_PHRASE_ID = 5420;
    public static final FormattedPhrase COPYRIGHT = new FormattedPhrase(5420);
    public static final int INPUT_PINYIN = 5421;
    public static final int VF_HOW_TO_DISABLE_TOUCH = 5422;
    public static final int VF_MATCHES = 5423;
    public static final int VF_ONE_MATCH = 5424;
    public static final int VF_0_MATCHES = 5425;
    public static final int VF_HYPHEN = 5426;
    public static final int VF_DOT = 5427;
    public static final int VF_COLON = 5428;
    public static final int VF_HOW_TO_DISABLE_NON_TOUCH = 5429;
    /**
     * 5120 is 0x1400, the number of CE_ERROR_MSG_UNKNOWN, so both names fetch that text.
     */
    public static final int ACTIVATION_ERROR_MSG_UNKNOWN = 5120;
    /**
     * Six ACT_ names in this block use 5122: ACT_TLS_ERROR, ACT_SRP_INVOKE_FAILURE,
     * ACT_SRP_REG_FAILURE, ACT_DNSSRV_ERROR, ACT_SRP_INVALID_HTTP_RESPONSE and
     * ACT_GDS_CONNECTION_FAIL. 5122 is 0x1402, which is also CE_ERROR_MSG_NETWORK, so all seven
     * names show one text.
     */
    public static final int ACT_TLS_ERROR = 5122;
    /**
     * 5436 is shared by ACT_INVALID_CODE, ACT_INVALID_CODE_STATUS_MSG and ACT_MRA_INVALID_CODE.
     * Changing it here does not change the other two.
     */
    public static final int ACT_INVALID_CODE = 5436;
    /**
     * 5441 is shared by ACT_INTERNAL_ERROR, ACT_GDS_INTERNAL_ERROR and ACT_GDS_HTTP_BAD_REQUEST.
     */
    public static final int ACT_INTERNAL_ERROR = 5441;
    /**
     * 5263 is the number of HURON_CONFIG_CORRUPTED above, so this name returns that text.
     */
    public static final int ACT_CODE_CONSUMED = 5263;
    public static final int ACT_SRP_INVOKE_FAILURE = 5122;
    public static final int ACT_SRP_REG_FAILURE = 5122;
    public static final int ACT_INVALID_CONFIG = 5442;
    public static final int ACT_DNSSRV_ERROR = 5122;
    /**
     * 5440 is used by five names: the two SERVICE_UNAVAILABLE tags on this and the next line,
     * ACT_SRP_INVALID_SERVICE_DATA, ACT_GDS_SERVICE_UNAVAILABLE and ACT_GDS_HTTP_INVALID_RESPONSE.
     */
    public static final int ACT_SRP_INVOKE_SERVICE_UNAVAILABLE = 5440;
    public static final int ACT_SRP_REG_SERVICE_UNAVAILABLE = 5440;
    public static final int ACT_SRP_INVALID_SERVICE_DATA = 5440;
    public static final int ACT_SRP_INVALID_HTTP_RESPONSE = 5122;
    public static final int ACTIVATION_ONBOARDED = 5431;
    public static final int ACT_TLS_ERROR_STATUS_MSG = 5432;
    public static final int ACT_INVALID_CODE_STATUS_MSG = 5436;
    /**
     * 5259 is the number of MESSAGE_ERROR_INTERNAL. ACT_GDS_INTERNAL_ERROR_STATUS_MSG and
     * ACT_GDS_HTTP_BAD_REQUEST_STATUS_MSG use it too.
     */
    public static final int ACT_INTERNAL_ERROR_STATUS_MSG = 5259;
    /**
     * 5434 is shared by three status names: this one, ACT_CODE_CONSUMED_STATUS_MSG and
     * ACT_SRP_REG_SERVICE_UNAVAILABLE_STATUS_MSG.
     */
    public static final int ACT_SRP_REG_FAILURE_STATUS_MSG = 5434;
    public static final int ACT_CODE_CONSUMED_STATUS_MSG = 5434;
    /**
     * 5433 is shared by ACT_SRP_INVOKE_FAILURE_STATUS_MSG,
     * ACT_SRP_INVOKE_SERVICE_UNAVAILABLE_STATUS_MSG and ACT_SRP_INVALID_HTTP_RESPONSE_STATUS_MSG.
     */
    public static final int ACT_SRP_INVOKE_FAILURE_STATUS_MSG = 5433;
    public static final int ACT_INVALID_CONFIG_STATUS_MSG = 5437;
    public static final int ACT_DNSSRV_ERROR_STATUS_MSG = 5439;
    public static final int ACT_SRP_INVOKE_SERVICE_UNAVAILABLE_STATUS_MSG = 5433;
    public static final int ACT_SRP_REG_SERVICE_UNAVAILABLE_STATUS_MSG = 5434;
    public static final int ACT_SRP_INVALID_HTTP_RESPONSE_STATUS_MSG = 5433;
    public static final int ACT_MRA_INVALID_CACERT_STATUS_MSG = 5450;
    public static final int ACT_MRA_SERVICE_DATA_INVALID_STATUS_MSG = 5451;
    public static final int MRA_CACONFIG_FAILURE_STATUS_MSG = 5452;
    public static final int MRA_SWITCH_MODE_FAILURE_STATUS_MSG = 5453;
    public static final int ACT_GDS_INTERNAL_ERROR = 5441;
    public static final int ACT_GDS_CONNECTION_FAIL = 5122;
    /**
     * 5089 is 0x13E1, the number of HURON_ERROR_MSG_TLS_AUTH, so the two names return one text.
     */
    public static final int ACT_GDS_ATLS_AUTH_ERROR = 5089;
    public static final int ACT_GDS_SERVICE_UNAVAILABLE = 5440;
    public static final int ACT_GDS_HTTP_BAD_REQUEST = 5441;
    public static final int ACT_GDS_HTTP_INVALID_RESPONSE = 5440;
    public static final int ACT_MRA_INVALID_CODE = 5436;
    /**
     * Same number, 5450, as ACT_MRA_INVALID_CACERT_STATUS_MSG above, so the plain tag and its
     * status form give the same text.
     */
    public static final int ACT_MRA_INVALID_CACERT = 5450;
    public static final int ACT_GDS_SUCCESS_STATUS_MSG = 5448;
    public static final int ACT_GDS_INTERNAL_ERROR_STATUS_MSG = 5259;
    public static final int ACT_GDS_CONNECTION_FAIL_STATUS_MSG = 5446;
    public static final int ACT_GDS_ATLS_AUTH_ERROR_STATUS_MSG = 5447;
    /**
     * 5449 is shared by this name and ACT_GDS_HTTP_INVALID_RESPONSE_STATUS_MSG on the next line.
     */
    public static final int ACT_GDS_SERVICE_UNAVAILABLE_STATUS_MSG = 5449;
    public static final int ACT_GDS_HTTP_INVALID_RESPONSE_STATUS_MSG = 5449;
    public static final int ACT_GDS_HTTP_BAD_REQUEST_STATUS_MSG = 5259;
    public static final int FLASH_WRITE_ERROR = 5438;
    public static final FormattedPhrase GENERATE = new FormattedPhrase(5443);
    /**
     * DELETE is a FormattedPhrase at 5444, separate from the int Delete (577) and from DELETE_ACC
     * (1297). The names differ only in case or suffix.
     */
    public static final FormattedPhrase DELETE = new FormattedPhrase(5444);
    public static final int SERVICE_MODE_MRA = 5454;
    public static final int NOISE_CANCELLATION = 5460;
    public static final int SPEAKER_TUNING = 5461;
    public static final int LANGUAGE = 5462;
    public static final int NOTIFICATION_HEADSET_ON = 5463;
    public static final int NOTIFICATION_HEADSET_OFF = 5464;
    public static final int BATTERY_LEVEL = 5465;
    public static final int NOTIFICATION_BUSY_LIGHT = 5466;
    public static final int OUT_OF_RANGE = 5467;
    public static final int AUTO_MUTE = 5468;
    public static final int AUTO_ANSWER_CALL = 5469;
    public static final int END_CALL_ON_DOCK = 5470;
    public static final int SYNC_DND_STATUS = 5471;
    public static final int FAST_PAIRING_MSG = 5472;
    public static final int FAST_PAIRING_HEADER_MSG = 5473;
    public static final int AUX_PORT = 5474;
    public static final int AUX_EHOOK = 5475;
    public static final int AUX_CONSOLE_LOG = 5476;
    public static final int HEADSET_ADAPTIVE = 5477;
    public static final int AUTO_PLAY_PAUSE = 5478;
    public static final int POTENTIAL_FRAUD = 5479;
    public static final int CALL_REJECT = 5480;
    public static final int TELEMARKETER = 5481;
    public static final int SHOW_INDICATION = 5482;
    public static final int FLAG_CALL = 5483;
    public static final int UNFLAG_CALL = 5484;
    public static final int FLAGGED_CALLS_TITLE = 5485;
    public static final int NO_FLAG_RECORDS = 5486;
    public static final int UNFLAG_ERROR_MESSAGE = 5487;
    public static final int POWERSAVE_INDICATOR = 5488;
    public static final int POWERSAVE_BUTTON_DISABLE_MSG = 5489;
    public static final int LOWER_YOUR_VOICE_ALERT = 5490;
    public static final int NOISE_ALERT_TURNOFF_WARING = 5491;
    public static final int REPLACE_EXISTING_PHONE = 5492;
    public static final int PROVISION_NEW_PHONE = 5493;
    public static final int HEADSET_RADIO_RANGE = 5494;
    public static final int HEADSET_BANDWIDTH = 5495;
    public static final int HEADSET_BT = 5496;
    public static final int HEADSET_CONFERENCE = 5497;
    public static final int CISCO_HEADSET_MODEL_SUNKIST = 5498;
    public static final int HEADSET_RADIO_SHORT = 5499;
    public static final int NARROWBAND = 5500;
    /**
     * ANC_ADAPTIVE to ANC_OFF run 5501 to 5505 from the strongest setting down, so ANC_ADAPTIVE +
     * 4 = 5505 = ANC_OFF.
     */
    public static final int ANC_ADAPTIVE = 5501;
    public static final int ANC_HIGH = 5502;
    public static final int ANC_MEDIUM = 5503;
    public static final int ANC_LOW = 5504;
    public static final int ANC_OFF = 5505;
    public static final int ACCESSORY_HEADSET_ASSOCIATION = 5506;
    public static final int MIGRATION = 5507;
    public static final int HEADSET_UPGRADE_METHOD = 5508;
    public static final int UCM_ONLY = 5509;
    public static final int UCM_OR_CLOUD = 5510;
    public static final int USE_PHONE_SETTINGS = 5511;
    public static final int HEADSET_RINGER = 5512;
    public static final int OAUTH_MODEL_ENABLED = 5513;
    public static final int OAUTH_MODEL_DISABLED = 5514;
    public static final int CACONFIG_SAVE_SUCCEED = 5515;
    public static final int CACONFIG_SAVE_FAILED = 5516;
    public static final int TOKEN_REQUEST_SUCCEED = 5517;
    public static final int TOKEN_REQUEST_FAILED = 5518;
    public static final int OAUTH_MODE = 5519;
    /**
     * NewFors (5520) is a separate FormattedPhrase from Fors (317), so the two fetch different
     * texts.
     */
    public static final FormattedPhrase NewFors = new FormattedPhrase(5520);
    public static final int HS_UPG_IN_PROGRESS = 5521;
    public static final int ADAPTER = 5522;
    public static final int RINGER_ON = 5523;
    public static final int RINGER_OFF = 5524;
    /**
     * TOGGLE_ON and TOGGLE_OFF reuse 5523 and 5524, the numbers of RINGER_ON and RINGER_OFF just
     * above, so each pair shows the same texts.
     */
    public static final int TOGGLE_ON = 5523;
    public static final int TOGGLE_OFF = 5524;
    public static final int VOICE_ASSISTANT = 5525;
    public static final int NOTIFICATION_CALL_ENDED = 5526;
    public static final int NOTIFICATION_CALL_IGNORED = 5527;
    public static final int NOTIFICATION_CALL_REJECTED = 5528;

/**
 * This class describes a set of constants that can be used to access phrases
 * from the Localization Property in a device independent way.
 */
    public static final int MULTI_ACTION_GUIDE_RED_BUTTON_CAN_DO               = 0x20cf;  // 8399
    public static final int MULTI_ACTION_GUIDE_SILENT_CALL_FREEZE              = 0x20d0;  // 8400
    public static final int ACTION_BUTTON_SCREEN_FREEZE                        = 0x20d1;  // 8401
    public static final int ACTION_BUTTON_SCREEN_SHUTDOWN                      = 0x20d2;  // 8402
    /**
     * Its value, 8403, is passed as a literal short tag in the FORWARD_ALL declaration near the
     * top, so the two are tied only by that repeated number.
     */
    public static final int FWD_ALL                                            = 0x20d3;  // 8403
    /**
     * 8404 is passed as a literal short tag for FORWARD_OFF, the same way FWD_ALL serves
     * FORWARD_ALL.
     */
    public static final int FWD_OFF                                            = 0x20d4;  // 8404
    public static final FormattedPhrase PSP_ALERT_INFO                         = new FormattedPhrase(0x20d5); // 8405
    public static final int NO_CALL_TO_PARK                                    = 0x20d6;  // 8406
    public static final int NO_DIRECTORY_NUMBER                                = 0x20d7;  // 8407
    public static final int PRT_CONCURRENT_MSG                                 = 0x20d8;  // 8408
    public static final int ACTION_BUTTON_REMOTE_HANGUP                        = 0x20d9;  // 8409
    public static final int RESTART_SK                                         = 0x20da;  // 8410
    public static final int FORGET                                             = 0x20db;  // 8411
    public static final int TOGGLE_IN                                          = 0x20dc;  // 8412
    public static final int TOGGLE_OUT                                         = 0x20dd;  // 8413
    public static final int AUDIO_PATH                                         = 0x20de;  // 8414
    public static final int CONFIG_FAILED                                      = 0x20df;  // 8415
    public static final int AUTH_TLS13_FAIL                                    = 0x20e0;  // 8416
    public static final int ACTION_BUTTON                                      = 0x20e1;  // 8417
    public static final int DND_OFF_TITLE                                      = 0x20e2;  // 8418
    public static final int DND_OFF_INFO                                       = 0x20e3;  // 8419
    public static final int FORWARD_ALL_ON                                     = 0x20e4;  // 8420
    public static final int FORWARD_ALL_OFF                                    = 0x20e5;  // 8421
    public static final int INFO                                               = 0x20e6;  // 8422
    /**
     * The short tag 0x126e is 4718 and 0x204a on the next line is 8266. Neither number has a named
     * constant in this class.
     */
    public static final FormattedPhrase SHOW_PASSWORD                          = new FormattedPhrase(0x20e7).setShortTag(0x126e,20); // 8423
    public static final FormattedPhrase HIDE_PASSWORD                          = new FormattedPhrase(0x20e8).setShortTag(0x204a,20); // 8424
    public static final FormattedPhrase ORGANIZER                              = new FormattedPhrase(0x20ea); // 8426
    public static final int RE_SIGN_IN                                         = 0x20eb;  // 8427
    public static final int CALENDAR_REFRESH_FAIL_TRY_AGAIN                    = 0x20ec;  // 8428
    public static final int CALENDAR_SIGN_IN_TITLE                             = 0x20ed;  // 8429
    public static final int EVENT_INFO                                         = 0x20ee;  // 8430
    public static final int EVENT_DETAILS                                      = 0x20ef;  // 8431
    public static final int EVENT_NO_DETAILS                                   = 0x20f0;  // 8432
    public static final int LOWEST                                             = 0x20f1;  // 8433
    public static final int HIGHEST                                            = 0x20f2;  // 8434
    public static final int EVENT_OUTDATED                                     = 0x20f3;  // 8435
    public static final int SILENT_EMERGENCY_CALL                              = 0x20f4;  // 8436
    public static final int MICROPHONE_AUDIO                                   = 0x20f5;  // 8437
    public static final int INCOMING_AUDIO                                     = 0x20f6;  // 8438
    public static final int INCOMING_AUDIO_ORIGINAL                            = 0x20f7;  // 8439
    public static final int INCOMING_AUDIO_ORIGINAL_DESC                       = 0x20f8;  // 8440
    public static final int INCOMING_AUDIO_ENHANCED                            = 0x20f9;  // 8441
    public static final int INCOMING_AUDIO_ENHANCED_DESC                       = 0x20fa;  // 8442
    public static final int CONNECT_TO_WIFI                                    = 0x20fb;  // 8443
    public static final int SECURED                                            = 0x20fc;  // 8444
    public static final FormattedPhrase SIGNAL_STRENGTH                        = new FormattedPhrase(0x20fd); // 8445
    public static final int UPPER_CASE                                         = 0x20fe;  // 8446
    public static final int MICROPHONE_AUDIO_DESC                              = 0x20ff;  // 8447
    public static final int INCOMING_AUDIO_DESC                                = 0x2100;  // 8448
    public static final int MIC_NOISE_ORIGINAL_DESCRIPTION                     = 0x2101;  // 8449
    public static final int VF_SPACE                                           = 0x2104;  // 8452
    public static final int VF_QUESTION_MARK                                   = 0x2105;  // 8453
    public static final int VF_SEMICOLON                                       = 0x2106;  // 8454
    public static final int VF_COMMA                                            = 0x2107;  // 8455
    public static final int VF_SINGLE_QUOTE                                    = 0x2108;  // 8456
    public static final int VF_DOUBLE_QUOTE                                    = 0x2109;  // 8457
    public static final int VF_BACK_QUOTE                                      = 0x210a;  // 8458
    public static final int VF_LESS_THAN                                       = 0x210b;  // 8459
    public static final int VF_GREATER_THAN                                    = 0x210c;  // 8460
    public static final int VF_EXCLAMATION                                     = 0x210d;  // 8461
    public static final int VF_LEFT_PARENTHESES                                = 0x210e;  // 8462
    public static final int VF_RIGHT_PARENTHESES                               = 0x210f;  // 8463
    public static final int VF_LEFT_SQUARE                                     = 0x2110;  // 8464
    public static final int VF_RIGHT_SQUARE                                    = 0x2111;  // 8465
    public static final int VF_LEFT_CURLY                                      = 0x2112;  // 8466
    public static final int VF_RIGHT_CURLY                                     = 0x2113;  // 8467
    public static final int VF_POUND_STERLING                                  = 0x2114;  // 8468
    public static final int VF_CURRENCY_SIGN                                   = 0x2115;  // 8469
    public static final int RECENTS_UNAILABLE_TITLE                            = 0x2116;  // 8470
    public static final int RECENTS_UNAILABLE_LINE_UNREGISTERED                = 0x2117;  // 8471
    public static final int VF_CAPSLOCK_INACTIVE                               = 0x2118;  // 8472
    public static final int VF_CAPSLOCK_ACTIVE                                 = 0x2119;  // 8473
    public static final int VF_SHIFT_INACTIVE                                  = 0x211a;  // 8474
    public static final int VF_SHIFT_ACTIVE                                    = 0x211b;  // 8475
    public static final int VF_NUMERIC_ACTIVE                                  = 0x211c;  // 8476
    public static final int VF_SPECIAL_ACTIVE                                  = 0x211d;  // 8477
    public static final int VF_MAIN_ACTIVE                                     = 0x211e;  // 8478
    public static final int VF_VIRTUAL_KEYBOARD                                = 0x211f;  // 8479
    public static final int VF_EXPAND                                          = 0x2120;  // 8480
    public static final int VF_COLLAPSE                                        = 0x2121;  // 8481
    public static final int VF_ENTER_FULL_SCREEN                               = 0x2122;  // 8482
    public static final int VF_EXIT_FULL_SCREEN                                = 0x2123;  // 8483
    public static final int VF_LISTED_AS_FOLLOWS                               = 0x2124;  // 8484
    public static final int VF_SYMBOL_ACTIVE                                   = 0x2125;  // 8485
    public static final int VF_BACKSPACE                                       = 0x2126;  // 8486
    public static final int VF_INVERTED_QUESTION                               = 0x2127;  // 8487
    public static final int VF_DIVISION                                        = 0x2128;  // 8488
    public static final int VF_DEGREE                                          = 0x2129;  // 8489
    public static final int VF_MULTIPLICATION                                  = 0x212a;  // 8490
    public static final int VF_CENT                                            = 0x212b;  // 8491
    public static final int VF_YUAN                                            = 0x212c;  // 8492
    public static final int VF_INVERTED_EXCLAMATION                            = 0x212d;  // 8493
    public static final int VF_DOUBLE_LEFT_QUOTATION                           = 0x212e;  // 8494
    public static final int VF_PILCORW                                         = 0x212f;  // 8495
    public static final int VF_COPYRIGHT                                       = 0x2130;  // 8496
    public static final int VF_NOT_EQUAL                                       = 0x2131;  // 8497
    public static final int VF_RIGHT_SHIFT                                     = 0x2132;  // 8498
    public static final int VF_LEFT_SHIFT                                      = 0x2133;  // 8499
    public static final int VF_IS_ON                                           = 0x2134;  // 8500
    public static final int VF_IS_OFF                                          = 0x2135;  // 8501
    public static final int VF_DARK_MODE                                       = 0x2136;  // 8502
    public static final int VF_LIGHT_MODE                                      = 0x2137;  // 8503
    public static final int VF_WITH                                            = 0x2138;  // 8504
    public static final int VF_AL_CALLS_BAR                                    = 0x2139;  // 8505
    public static final int VOICE_FEEDBACK_PASSWORD                            = 0x213a;  // 8506
    public static final int VF_ACTION_BUTTON_WARNING                           = 0x213b;  // 8507
    public static final int VF_LINE_LIST                                       = 0x213c;  // 8508
    public static final int VF_EDITING                                         = 0x213d;  // 8509
    public static final int VF_CLOSE_THE_POPUP                                 = 0x213e;  // 8510
    public static final int VF_ENTER_VIDEO_FULL_SCREEN                         = 0x213f;  // 8511
    public static final int VF_EXIT_VIDEO_FULL_SCREEN                          = 0x2140;  // 8512
    public static final int VF_VIDEO_SCREEN                                    = 0x2141;  // 8513
    public static final int VF_MORE_FOR                                        = 0x2142;  // 8514
    public static final int VF_DETAILS_OF                                      = 0x2143;  // 8515
    public static final int VF_TIMER_IS                                        = 0x2144;  // 8516
    public static final int VF_PRECEDENCE_SETTINGS                             = 0x2145;  // 8517
    public static final int VF_SLIDER                                          = 0x2146;  // 8518
    public static final int VF_VALUE_IS                                        = 0x2147;  // 8519
    public static final int VF_MORE_BUTTON                                     = 0x2148;  // 8520
    public static final int VF_AND                                             = 0x2149;  // 8521
    public static final int VF_POPUP_ALERT                                     = 0x214a;  // 8522
    public static final int ACTION_BUTTON_CONFIGURATION_ERROR                  = 0x214b;  // 8523
    public static final FormattedPhrase ACTION_BUTTON_CUSTON_URL_AND_CALL_COUNT_DOWN = new FormattedPhrase(0x214c); // 8524
    public static final int ACTION_BUTTON_CUSTOM_CONFIGURATION_ERROR           = 0x214d;  // 8525
    /**
     * The short tag 0x21bf is 8639, which no named constant in this class holds. The second
     * argument is 20.
     */
    public static final FormattedPhrase ACTION_BUTTON_CUSTOM_CONFIGURATION_ERROR_PROMPT = new FormattedPhrase(0x214e).setShortTag(0x21bf,20); // 8526
    public static final int CUSTOM_ACTION_CALLING_OUT_OF_SERVICE_PROMPT        = 0x214f;  // 8527
    public static final FormattedPhrase CUSTOM_ACTION_CALLING_OUT_OF_SERVICE_WARNING = new FormattedPhrase(0x2150); // 8528
    public static final FormattedPhrase MULTI_ACTION_GUIDE_LONG_PRESS_SEND_CUSTOM_AND_CALL_SILENT = new FormattedPhrase(0x2151); // 8529
    public static final FormattedPhrase MULTI_ACTION_GUIDE_LONG_PRESS_SEND_AND_CALL_SILENT = new FormattedPhrase(0x2152); // 8530
    public static final FormattedPhrase MULTI_ACTION_GUIDE_3_TIMES_SEND_CUSTOM_AND_CALL_SILENT = new FormattedPhrase(0x2153); // 8531
    public static final FormattedPhrase MULTI_ACTION_GUIDE_3_TIMES_SEND_AND_CALL_SILENT = new FormattedPhrase(0x2154); // 8532
    public static final FormattedPhrase MULTI_ACTION_GUIDE_PRESS_SEND_CUSTOM_AND_CALL_SILENT = new FormattedPhrase(0x2155); // 8533
    public static final FormattedPhrase MULTI_ACTION_GUIDE_PRESS_SEND_AND_CALL_SILENT = new FormattedPhrase(0x2156); // 8534
    public static final FormattedPhrase MULTI_ACTION_GUIDE_LONG_PRESS_SEND_CUSTOM_AND_CALL = new FormattedPhrase(0x2157); // 8535
    public static final FormattedPhrase MULTI_ACTION_GUIDE_LONG_PRESS_SEND_AND_CALL = new FormattedPhrase(0x2158); // 8536
    public static final FormattedPhrase MULTI_ACTION_GUIDE_3_TIMES_SEND_CUSTOM_AND_CALL = new FormattedPhrase(0x2159); // 8537
    public static final FormattedPhrase MULTI_ACTION_GUIDE_3_TIMES_SEND_AND_CALL = new FormattedPhrase(0x215a); // 8538
    public static final FormattedPhrase MULTI_ACTION_GUIDE_PRESS_SEND_CUSTOM_AND_CALL = new FormattedPhrase(0x215b); // 8539
    public static final FormattedPhrase MULTI_ACTION_GUIDE_PRESS_SEND_AND_CALL = new FormattedPhrase(0x215c); // 8540
    public static final FormattedPhrase CUSTOM_ACTION_CALLING_DURING_EMERGENCY_CALL_WARNING = new FormattedPhrase(0x215d); // 8541
    /**
     * The singular form sits at 0x216c (8556), well away from PSP_ALERT_INFO at 0x20d5 (8405). The
     * two are not reachable from each other by a fixed offset.
     */
    public static final FormattedPhrase PSP_ALERT_INFO_SINGULAR                = new FormattedPhrase(0x216c); // 8556
    public static final int CALL_PREEMPTION_TITLE                              = 0x216d;  // 8557
    public static final FormattedPhrase CALL_PREEMPTION_MSG                    = new FormattedPhrase(0x216e); // 8558
    public static final int END_NOW                                            = 0x216f;  // 8559
    public static final int CUSTOM_ACTION_GUIDE_SINGLE_PRESS                   = 0x2199;  // 8601
    public static final int CUSTOM_ACTION_GUIDE_PRESS_3_TIMES                  = 0x219a;  // 8602
    public static final int CUSTOM_ACTION_GUIDE_LONG_PRESS                     = 0x219b;  // 8603
    public static final int CUSTOM_ACTION_OUT_OF_SERVICE                       = 0x219f;  // 8607
    public static final int CUSTOM_ACTION_OUT_OF_SERVICE_PROMPT                = 0x21a1;  // 8609
    public static final FormattedPhrase CUSTOM_COUNTDOWN                       = new FormattedPhrase(0x21a4); // 8612
    public static final int SEND_NOW                                           = 0x21a5;  // 8613
    public static final int CUSTOM_ACTION_TITLE                                = 0x21a6;  // 8614
    public static final int A_CUSTOM_ACTION                                    = 0x21a7;  // 8615
    public static final int MULTI_ACTION_GUIDE_LONG_PRESS_SEND_CUSTOM          = 0x21c5;  // 8645
    /**
     * In each pair of this group, the _CUSTOM variant is a plain int, while the non-custom one is
     * a FormattedPhrase on the next number. For example, 0x21c5 is an int and 0x21c6 a
     * FormattedPhrase, so only the latter is declared as taking arguments.
     */
    public static final FormattedPhrase MULTI_ACTION_GUIDE_LONG_PRESS_SEND     = new FormattedPhrase(0x21c6); // 8646
    public static final int MULTI_ACTION_GUIDE_3_TIMES_SEND_CUSTOM             = 0x21c7;  // 8647
    public static final FormattedPhrase MULTI_ACTION_GUIDE_3_TIMES_SEND        = new FormattedPhrase(0x21c8); // 8648
    public static final int MULTI_ACTION_GUIDE_PRESS_SEND_CUSTOM               = 0x21c9;  // 8649
    public static final FormattedPhrase MULTI_ACTION_GUIDE_PRESS_SEND          = new FormattedPhrase(0x21ca); // 8650
    public static final FormattedPhrase CUSTOM_ACTION_GUIDE_SINGLE_PRESS_WITH_NAME = new FormattedPhrase(0x21cb); // 8651
    public static final FormattedPhrase CUSTOM_ACTION_GUIDE_PRESS_3_TIMES_WITH_NAME = new FormattedPhrase(0x21cc); // 8652
    public static final FormattedPhrase CUSTOM_ACTION_GUIDE_LONG_PRESS_WITH_NAME = new FormattedPhrase(0x21cd); // 8653
    public static final int SIGN_IN_FAILED                                     = 0x21cf;  // 8655
    public static final int FAC_CMC_FAILED                                     = 0x21d0;  // 8656
    public static final int THOUSANDEYES                                       = 0x21d1;  // 8657
    public static final int HS_UPDATE_AVAILABLE                                = 0x21d2;  // 8658
    public static final int NFC_CONFIG_DETECTED                                = 0x21d4;  // 8660
    public static final int NFC_CONFIG_INVALID                                 = 0x21d5;  // 8661
    /**
     * Its number, 8669, is the short tag that TOAST_EDIT_SPEEDDIAL passes as a decimal literal, so
     * renumbering it needs that call changed too.
     */
    public static final int TOAST_EDIT_SPEEDDIAL_SHORT                         = 0x21dd;  // 8669
    public static final int SPEEDDIAL_EDIT_RESTRICTION                         = 0x21de;  // 8670
    public static final int SPEEDDIAL_ADD_RESTRICTION                          = 0x21df;  // 8671
    public static final int SPEEDDIAL_EDIT_FTE_TITLE                           = 0x21e0;  // 8672
    public static final int SPEEDDIAL_EDIT_FTE_CONTENT                         = 0x21e1;  // 8673
    public static final int SPEEDDIAL_ADD_TITLE                                = 0x21e2;  // 8674
    public static final int UNABLE_CONNECT_WEBEX                               = 0x21e8;  // 8680
    public static final int SCAN_SIGN_IN                                       = 0x21e9;  // 8681
    public static final int NO_MORE_MEETINTS_TODAY                             = 0x21ea;  // 8682
    public static final int MEETING_DETAILS                                    = 0x21eb;  // 8683
    public static final int MUTE_DETECTION                                     = 0x21ec;  // 8684
    public static final int MUTE_DETECTION_DESC                                = 0x21ed;  // 8685
    public static final int SRST_IDLE_PROMPT_SHORT                             = 0x21ee;  // 8686
    public static final int LEFT                                               = 0x21ef;  // 8687
    public static final int RIGHT                                              = 0x21f0;  // 8688
    public static final int XAPI_ADMIN_ACCOUNT_STATUS                          = 0x21f1;  // 8689
    public static final int NEIGHBOR_LIST                                      = 0x21f2;  // 8690
    public static final int SYSTEM_CONFIGURATION                               = 0x21f3;  // 8691
    public static final int SETTINGS_SOUNDS                                    = 0x21f4;  // 8692
    public static final int SETTINGS_DISPLAY                                   = 0x21f5;  // 8693
    public static final int SETTINGS_KEYPAD                                    = 0x21f6;  // 8694
    public static final int SETTINGS_BATTERY_PERCENTAGE                        = 0x21f7;  // 8695
    public static final int TRACE_SETTINGS                                     = 0x21f8;  // 8696
    public static final int REMOTE_SYSLOG                                      = 0x21f9;  // 8697
    public static final int TRACE_PROFILE                                      = 0x21fa;  // 8698
    public static final int ADDITIONAL_DEBUGS                                  = 0x21fb;  // 8699
    public static final FormattedPhrase PROFILE                                = new FormattedPhrase(0x21fc); // 8700
    public static final int PROFILE_NAME                                       = 0x21fd;  // 8701
    public static final int NETWORK_CONFIGURATION                              = 0x21fe;  // 8702
    public static final int WLAN_CONFIGURATION                                 = 0x21ff;  // 8703
    public static final FormattedPhrase NEIGHINFO_RSSI_CU                      = new FormattedPhrase(0x2200); // 8704
    public static final FormattedPhrase NEIGHINFO_CU                           = new FormattedPhrase(0x2201); // 8705
    public static final FormattedPhrase NEIGHINFO_RSSI                         = new FormattedPhrase(0x2202); // 8706
    public static final FormattedPhrase NEIGHINFO_CHANNEL                      = new FormattedPhrase(0x2203); // 8707
    public static final FormattedPhrase NEIGHINFO_SSID                         = new FormattedPhrase(0x2204); // 8708
    public static final FormattedPhrase NEIGHINFO_BSSID                        = new FormattedPhrase(0x2205); // 8709
    public static final FormattedPhrase NEIGHINFO_APNAME                       = new FormattedPhrase(0x2206); // 8710
    public static final int SETTINGS_MODEL_INFORMATION                         = 0x2207;  // 8711
    public static final int SETTINGS_FIRMWARD_INFORMATION                      = 0x2208;  // 8712
    public static final int SETTINGS_DEVICE_INFORMATION                        = 0x2209;  // 8713
    public static final FormattedPhrase SETTINGS_SERVER                        = new FormattedPhrase(0x220a); // 8714
    public static final int SETTINGS_WLAN                                      = 0x220b;  // 8715
    public static final int SETTINGS_HTTP                                      = 0x220c;  // 8716
    public static final int SETTINGS_LOCALE                                    = 0x220d;  // 8717
    public static final int SETTINGS_QOS                                       = 0x220e;  // 8718
    public static final int SETTINGS_UI                                        = 0x220f;  // 8719
    public static final int SETTINGS_BATTERY                                   = 0x2210;  // 8720
    public static final int SETTINGS_PROFILE_NAME                              = 0x2211;  // 8721
    public static final int SETTINGS_ON_CALL_POWER_SAVE                        = 0x2212;  // 8722
    public static final int SETTINGS_WLAN_SCAN_MODE                            = 0x2213;  // 8723
    public static final int SETTINGS_WLAN_SCEP_SERVER                          = 0x2214;  // 8724
    public static final int SETTINGS_WLAN_ROOT_CA_FINGERPRINT                  = 0x2215;  // 8725
    public static final int SETTINGS_IDEL_TIME                                 = 0x2216;  // 8726
    public static final int SETTINGS_PROXY_ADDRESS                             = 0x2217;  // 8727
    public static final int SETTINGS_SECURED_AUTHENTICATION_URL                = 0x2218;  // 8728
    public static final int SETTINGS_SECURED_INFORMATION_URL                   = 0x2219;  // 8729
    public static final int SETTINGS_SECURED_DIRECTORY_URL                     = 0x221a;  // 8730
    public static final int SETTINGS_SECURED_MESSAGES_URL                      = 0x221b;  // 8731
    public static final int SETTINGS_SECURED_IDLE_URL                          = 0x221c;  // 8732
    public static final int SETTINGS_SECURED_SERVICES_URL                      = 0x221d;  // 8733
    public static final int SETTINGS_WEB_ADMIN                                 = 0x221e;  // 8734
    /**
     * The battery health labels run 0x221f to 0x2224 (8735 to 8740). SETTINGS_BATTERY_HEALTH_HEAT,
     * declared later at 0x224d (8781), is outside that run, so an offset from UNKNOWN does not
     * reach it.
     */
    public static final int SETTINGS_BATTERY_HEALTH_UNKNOWN                    = 0x221f;  // 8735
    public static final int SETTINGS_BATTERY_HEALTH_FAILURE                    = 0x2220;  // 8736
    public static final int SETTINGS_BATTERY_HEALTH_VOLTAGE                    = 0x2221;  // 8737
    public static final int SETTINGS_BATTERY_HEALTH_GOOD                       = 0x2222;  // 8738
    public static final int SETTINGS_BATTERY_HEALTH_DEAD                       = 0x2223;  // 8739
    public static final int SETTINGS_BATTERY_HEALTH_COLD                       = 0x2224;  // 8740
    public static final FormattedPhrase SETTINGS_BATTERY_TEMPERATURE           = new FormattedPhrase(0x2225); // 8741
    public static final FormattedPhrase SETTINGS_BATTERY_LEVEL                 = new FormattedPhrase(0x2226); // 8742
    public static final int SETTINGS_USB_VENDOR_ID                             = 0x2229;  // 8745
    public static final int SETTINGS_USB_PRODUCT_ID                            = 0x222a;  // 8746
    public static final int SETTINGS_RNDIS_DEVICE_ADDRESS                      = 0x222b;  // 8747
    public static final int SETTINGS_RNDIS_HOST_ADDRESS                        = 0x222c;  // 8748
    public static final int SETTINGS_WLAN_DRIVER_ID                            = 0x222d;  // 8749
    public static final int SETTINGS_WLAN_FIRMWARE_ID                          = 0x222e;  // 8750
    public static final int SETTINGS_CALL_MANAGER                              = 0x222f;  // 8751
    public static final int SETTINGS_WEB_ACCESS                                = 0x2230;  // 8752
    public static final int WLAN_PROFILE_ENABLED                               = 0x2231;  // 8753
    public static final FormattedPhrase WLAN_PROFILE_ENABLED_ALEART            = new FormattedPhrase(0x2232); // 8754
    public static final int WLAN_PROFILE_DISABLED                              = 0x2233;  // 8755
    public static final FormattedPhrase WLAN_PROFILE_DISABLED_ALEART           = new FormattedPhrase(0x2234); // 8756
    public static final int USB                                                = 0x2235;  // 8757
    public static final int USB_CONFIGURATION                                  = 0x2236;  // 8758
    public static final int SETTINGS_VIBRATE                                   = 0x2237;  // 8759
    public static final int SETTINGS_RINGER_PTT_OUTPUT                         = 0x2238;  // 8760
    public static final int SETTINGS_RINGTONE                                  = 0x2239;  // 8761
    public static final int SETTINGS_HEADSET_SIDETONE                          = 0x223a;  // 8762
    public static final int SETTINGS_BACKGROUND_NOISE_FILTER                   = 0x223b;  // 8763
    public static final int SETTINGS_KEYPAD_TONE                               = 0x223c;  // 8764
    public static final int SETTINGS_VIBRATE_ON_RING                           = 0x223d;  // 8765
    public static final int SETTINGS_VIBRATE_ON_SILENT                         = 0x223e;  // 8766
    public static final int SETTINGS_RINGER_SPEAKER_AND_HEADSET                = 0x223f;  // 8767
    public static final int HTTPS                                              = 0x2240;  // 8768
    public static final int HTTP_HTTPS                                         = 0x2241;  // 8769
    /**
     * These four are decimal 7219 to 7222 and sit well below their neighbours, which are 8769 and
     * 8770. Only the number matters to the lookup, so where they appear in the file has no effect.
     */
    public static final int DEFAULT_DATE                                       = 7219;
    public static final int DEFAULT_TIME                                       = 7220;
    public static final int DEFAULT_DATEFORMAT                                 = 7221;
    public static final int DEFAULT_TIMEZONE                                   = 7222;
    public static final int DATE_TIME_SETTING                                  = 0x2242;  // 8770
    public static final int AUTOMATIC_DATE_TIME                                = 0x2243;  // 8771
    public static final int AUTOMATIC_TIME_ZONE                                = 0x2244;  // 8772
    public static final int TIME_SETTINGS                                      = 0x2245;  // 8773
    public static final int DATE_SETTINGS                                      = 0x2246;  // 8774
    public static final int USE_24_HOUR_FORMAT                                 = 0x2247;  // 8775
    /**
     * The date format labels are not adjacent: DDMMYYYY and MMDDYYYY are 0x2248 and 0x2249, while
     * DATE_YYYYDDMM is 0x225b (8795).
     */
    public static final int DATE_DDMMYYYY                                      = 0x2248;  // 8776
    public static final int DATE_MMDDYYYY                                      = 0x2249;  // 8777
    public static final int RENAME                                             = 0x224a;  // 8778
    public static final int BLUETOOTH_NEW_DEVICE                               = 0x224b;  // 8779
    public static final int BLUETOOTH_RENAME_DEVICE                            = 0x224c;  // 8780
    public static final int SETTINGS_BATTERY_HEALTH_HEAT                       = 0x224d;  // 8781
    public static final FormattedPhrase SETTINGS_BATTERY_VOLTAGE               = new FormattedPhrase(0x224e); // 8782
    public static final FormattedPhrase SETTINGS_BATTERY_INSTANT_VOLTAGE       = new FormattedPhrase(0x224f); // 8783
    public static final FormattedPhrase SETTINGS_BATTERY_INSTANT_CAPACITY      = new FormattedPhrase(0x2250); // 8784
    public static final int AUDIO_DIAGNOSTICS                                  = 0x2251;  // 8785
    public static final int WLAN_DIAGNOSTICS                                   = 0x2252;  // 8786
    public static final int AUDIO_DIAGNOSTICS_LOCAL_AUDIO_LOOPBACK             = 0x2253;  // 8787
    public static final int WLAN_SURVEY_ALERT_MSG                              = 0x2254;  // 8788
    public static final int SETTINGS_WLAN_PROFILE                              = 0x2255;  // 8789
    public static final int WLAN_PROFILE_NAME_LENGTH_VALIDATION                = 0x2256;  // 8790
    public static final FormattedPhrase RINGTONE_MINUS                         = new FormattedPhrase(0x2257); // 8791
    public static final int SETTINGS_WLAN_ENTER_SSID                           = 0x2258;  // 8792
    public static final int WLAN_SSID_NAME_LENGTH_VALIDATION                   = 0x2259;  // 8793
    /**
     * IPv6_Config (0x225a = 8794) has no numeric relation to IPv4_Config (3592), so one cannot be
     * derived from the other.
     */
    public static final int IPv6_Config                                        = 0x225a; // 8794
    public static final int DATE_YYYYDDMM                                      = 0x225b;  // 8795
    public static final int WALLPAPER_PREVIEW                                  = 0x225c;  // 8796

    /**
     * Formatted phrases the code uses whose numbers are not in this source. They are numbered
     * here from 0x2400 (9216), above every other tag, so the dictionary can carry a text for
     * each; a locale JAR that has them under other numbers needs these changed to match.
     */
    public static final FormattedPhrase ACTION_BUTTON_COUNT_DOWN                   = new FormattedPhrase(0x2400); // 9216
    public static final FormattedPhrase ACTION_BUTTON_NOT_CONFIGURED_PROMPT        = new FormattedPhrase(0x2401); // 9217
    public static final FormattedPhrase ADD_RECIPIENTS                             = new FormattedPhrase(0x2402); // 9218
    public static final FormattedPhrase ALL_CALLS_LIST                             = new FormattedPhrase(0x2403); // 9219
    public static final FormattedPhrase BNR_ALERT_INFO                             = new FormattedPhrase(0x2404); // 9220
    public static final FormattedPhrase CALLS_D                                    = new FormattedPhrase(0x2405); // 9221
    public static final FormattedPhrase CALL_D                                     = new FormattedPhrase(0x2406); // 9222
    public static final FormattedPhrase CALL_PARKED                                = new FormattedPhrase(0x2407); // 9223
    public static final FormattedPhrase CALL_PARK_COLON                            = new FormattedPhrase(0x2408); // 9224
    public static final FormattedPhrase CUVA_ALERT_PROMPT                          = new FormattedPhrase(0x2409); // 9225
    public static final FormattedPhrase ERASING_S                                  = new FormattedPhrase(0x240a); // 9226
    public static final FormattedPhrase ERROR_ON_SEARCH_DETAILS                    = new FormattedPhrase(0x240b); // 9227
    public static final FormattedPhrase FORWARDED_FROM                             = new FormattedPhrase(0x240c); // 9228
    public static final FormattedPhrase FORWARDED_FROMS                            = new FormattedPhrase(0x240d); // 9229
    public static final FormattedPhrase HOME_S                                     = new FormattedPhrase(0x240e); // 9230
    /**
     * HuntGroup (0x240f = 9231) is a FormattedPhrase distinct from the int HUNT_GROUP (192). The
     * names differ only in case and underscore.
     */
    public static final FormattedPhrase HuntGroup                                  = new FormattedPhrase(0x240f); // 9231
    public static final FormattedPhrase IN_PROGRESS_MINUTES                        = new FormattedPhrase(0x2410); // 9232
    public static final FormattedPhrase ISSUES_NUMBER                              = new FormattedPhrase(0x2411); // 9233
    public static final FormattedPhrase ISSUE_NUMBER                               = new FormattedPhrase(0x2412); // 9234
    public static final FormattedPhrase LINE_SPEED_DIAL                            = new FormattedPhrase(0x2413); // 9235
    public static final FormattedPhrase MILLISECONDS_ADDENDUM                      = new FormattedPhrase(0x2414); // 9236
    /**
     * Singular and plural forms in this block each get their own number: MINUTES_FORMATTED_PHRASE
     * and MINUTE_FORMATTED_PHRASE, SECONDS_ and SECOND_, CALLS_D and CALL_D, ISSUES_NUMBER and
     * ISSUE_NUMBER. getPhraseText does no counting of its own, so the choice between the two forms
     * is made elsewhere.
     */
    public static final FormattedPhrase MINUTES_FORMATTED_PHRASE                   = new FormattedPhrase(0x2415); // 9237
    public static final FormattedPhrase MINUTE_FORMATTED_PHRASE                    = new FormattedPhrase(0x2416); // 9238
    public static final FormattedPhrase MOBILE_S                                   = new FormattedPhrase(0x2417); // 9239
    public static final FormattedPhrase MULTI_ACTION_GUIDE_LONG_PRESS_CALL         = new FormattedPhrase(0x2418); // 9240
    public static final FormattedPhrase MULTI_ACTION_GUIDE_LONG_PRESS_CALL_SILENT  = new FormattedPhrase(0x2419); // 9241
    public static final FormattedPhrase MULTI_ACTION_GUIDE_PRESS_3_TIMES_CALL      = new FormattedPhrase(0x241a); // 9242
    public static final FormattedPhrase MULTI_ACTION_GUIDE_PRESS_3_TIMES_CALL_SILENT = new FormattedPhrase(0x241b); // 9243
    public static final FormattedPhrase MULTI_ACTION_GUIDE_PRESS_CALL              = new FormattedPhrase(0x241c); // 9244
    public static final FormattedPhrase MULTI_ACTION_GUIDE_PRESS_CALL_SILENT       = new FormattedPhrase(0x241d); // 9245
    public static final FormattedPhrase NO_RESULT_FOR                              = new FormattedPhrase(0x241e); // 9246
    public static final FormattedPhrase NUMBER_D_D                                 = new FormattedPhrase(0x241f); // 9247
    public static final FormattedPhrase PRT_COLLECTED                              = new FormattedPhrase(0x2420); // 9248
    public static final FormattedPhrase PRT_COLLECTED_NOIP                         = new FormattedPhrase(0x2421); // 9249
    public static final FormattedPhrase RECIPIENTS                                 = new FormattedPhrase(0x2422); // 9250
    public static final FormattedPhrase SEARCH_RESULTS                             = new FormattedPhrase(0x2423); // 9251
    public static final FormattedPhrase SEARCH_TYPE                                = new FormattedPhrase(0x2424); // 9252
    public static final FormattedPhrase SECONDS_FORMATTED_PHRASE                   = new FormattedPhrase(0x2425); // 9253
    public static final FormattedPhrase SECOND_FORMATTED_PHRASE                    = new FormattedPhrase(0x2426); // 9254
    public static final FormattedPhrase SHARED_CALLS                               = new FormattedPhrase(0x2427); // 9255
    public static final FormattedPhrase SPEED_DIAL_COLON                           = new FormattedPhrase(0x2428); // 9256
    public static final FormattedPhrase SPEED_DIAL_WITH_LINE                       = new FormattedPhrase(0x2429); // 9257
    public static final FormattedPhrase STARTING_IN_MINUTES                        = new FormattedPhrase(0x242a); // 9258
    public static final FormattedPhrase TOO_MANY_RESULTS                           = new FormattedPhrase(0x242b); // 9259
    public static final FormattedPhrase VVM_TITLE                                  = new FormattedPhrase(0x242c); // 9260
    public static final FormattedPhrase WORK_S                                     = new FormattedPhrase(0x242d); // 9261

    // User locale property
    private static UserLocaleProperty userLocaleProp = null;

    // Undefined phrase string
    private static final String UNDEFINED_PHRASE_STRING = "???";

    /**
     * Gets a localized text describing the supplied phrase on the current
     * application localization settings.
     *
     * @param phraseID Phrase ID (number) to get text for.
     *
     * @return localized text describing the supplied phrase.
     */
    public static String getPhraseText(int phraseID)
    {
        // Boxing explicitly selects the Integer overload, since an int argument would match this
        // method again and recurse without end. A new Integer object is made on each call.
        return getPhraseText(new Integer(phraseID));
    }

    /**
     * Gets a localized text describing the supplied phrase on the current
     * application localization settings.
     *
     * @param phraseID Phrase ID (number) to get text for.
     * @param defaultText the text to use if the text cannot be found.
     *
     * @return localized text describing the supplied phrase.
     */
    public static String getPhraseText(int phraseID, String defaultText)
    {
        // Goes through the Integer overload, which gives "???" both when no user locale property
        // is found and when the property has no text for the tag.
        String fileText = getPhraseText(new Integer(phraseID));
        // Compares by value with equals, so any "???" string counts, including one the locale
        // property itself returned as real text.
        if((fileText == null) || (fileText.equals(UNDEFINED_PHRASE_STRING)))
        {
            // Falls back to the caller's default, or to the empty string when that is null. For
            // example, a missing tag with defaultText "Busy" returns "Busy", while the same miss
            // with null returns "".
            fileText = (defaultText != null) ? defaultText : "";
        }
        return (fileText);
    }

    /**
     * Gets a localized text describing the supplied phrase on the current
     * application localization settings.
     *
     * @param phraseID Phrase ID (number) to get text for.
     *
     * @return localized text describing the supplied phrase, or ??? if it
     *         cannot be found.
     */
    public static String getPhraseText(Integer phraseID)
    {
        // Always replaced below by either the property's text or "???", so this method never
        // returns null.
        String text = null;
        // The property is looked up only while the static cache is empty. Once found, every later
        // call reuses it until dispose clears it.
        if(userLocaleProp == null)
        {
            // Checks for the property before fetching it, so an absent property leaves the cache
            // null and this check runs again on the next call. A property registered later is
            // therefore still picked up. The fetched object is cast to UserLocaleProperty, which
            // would throw ClassCastException if a different type were registered under that name.
            if(UserLocaleProperty.propertyExists("device.settings.config.localization.userlocale"))
            {
                // Get reference to the property
                userLocaleProp = (UserLocaleProperty)UserLocaleProperty.getProperty("device.settings.config.localization.userlocale");
            }
        }
        // Did we find the property?
        if(userLocaleProp == null)
        {
            // The property wasn't found; return ???.
            text = UNDEFINED_PHRASE_STRING;
        }
        else
        {
            // Found the property, get the actual phrase text
            text = userLocaleProp.getPhraseText(phraseID);
            // Did we find the phrase in the property?
            if(text == null)
            {
                // Phrase not found; return ???.
                text = UNDEFINED_PHRASE_STRING;
            }
        }
        // Return the phrase
        return text;
    }

    /**
     * Releases the cached user locale property.
     */
    static void dispose()
    {
        // Clears the shared cache, so the next getPhraseText call looks the property up again by
        // name and uses whatever instance is registered at that time.
        userLocaleProp = null;
    }

    /**
     * Nothing to initialize.
     */
    static void initialize()
    {
    }
}

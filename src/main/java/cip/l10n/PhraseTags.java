package cip.l10n;

// Tag numbers of the localized phrases. Phrases that take format arguments
// are declared as FormattedPhrase instances.
public class PhraseTags
{
    /**
     * Package-private, unlike the tags, so only classes in cip.l10n can read it. Its value 670 is
     * also the number of DefaultToTFTP further down. A search for 670 therefore turns up both, and
     * the two must be told apart by name. Java copies every int here into each class that reads
     * it, since they are compile-time constants. Changing any number, this one included, only
     * takes effect in classes that are recompiled.
     */
    final static int LOCALE_VERSION                          =	670;

    /**
     * Reading an int tag does not initialize PhraseTags, and any of them may be used as a switch
     * case label. Renumbering a tag needs every user recompiled, because the old value sits in
     * their class files. The numbers need not be contiguous: 10 to 38, for one, are unused here.
     * Nothing in this file rejects two names with one number, so a new tag must be checked by hand
     * against every existing value.
     */
    public final static int FAC_AUTH_HINT                    =	7;
    public final static int CMC_AUTH_HINT                    =	8;

    public final static int CALLS_AVAILABLE_FOR_PICKUP       =	9;

    public final static int Monitoring                       =	39;
    public final static int RECORDING_ALREADY_IN_PROGRESS    =	41;
    public final static int INACTIVE_RECORDING_SESSION       =	42;

    public final static int MOBILITY                         =	43;
    /**
     * The value 49 also appears as a literal in OPICKUP's setShortTag(49,60) below, so both must
     * change together.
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
     * Unlike the int tags, the FormattedPhrase fields are objects built when PhraseTags is first
     * initialized. Touching any one of them runs every FormattedPhrase constructor in this class.
     * Each field holds one instance shared by all readers, and none of them can serve as a switch
     * case label. Turning an int tag into a FormattedPhrase, or back, changes the field's type, so
     * every caller that uses it as the other kind stops compiling.
     */
    public final static FormattedPhrase PARK_CALLING         =  new FormattedPhrase(87);

    public final static FormattedPhrase PARK_PICKUP_AVAILABLE   =  new FormattedPhrase(88);
    public final static FormattedPhrase PARK_PICKUP_EXTENSION   =  new FormattedPhrase(89);

    public final static int EXECUTIVE_OVERRIDE               =   95;
    public final static int FLASH_OVERRIDE                   =   96;
    public final static int FLASH                            =   97;
    public final static int IMMEDIATE                        =   98;
    public final static int PRIORITY                         =   99;
    public final static int PREC_LEVEL_SK                    =   100;

    /**
     * Named as an offset, but 101 sits in the same sequence as the tags around it (100 before, 102
     * after). Any phrase given 101 would share that value.
     */
    public final static int CALL_CONTROL_PHRASE_OFFSET       =   101;
    public final static int NEW_CALL_SK                      =   102;
    public final static int STATUS_FILTER_HOLD               =   103;
    public final static int TRANSFER_SK                      =   104;

    /**
     * setShortTag runs on the new object during class initialization, and its result is what the
     * field holds, so it must return a FormattedPhrase. No reader ever sees FORWARD_ALL before the
     * short tag has been applied.
     */
    public final static FormattedPhrase FORWARD_ALL          =   new FormattedPhrase(105).setShortTag(8403,40);

    public final static int END_CALL_SK                      =   109;
    public final static int RESUME_SK                        =   110;

    /**
     * Built the same way as FORWARD_ALL, with the short tag applied before the field is visible.
     * CONFERENCE_SK (113) and CONFERENCE (152) are separate phrases.
     */
    public final static FormattedPhrase CONFERENCE_SK        =   new FormattedPhrase(113).setShortTag(1480,40);

    /**
     * PARK (114), CALLPARK (129), PARKED (153) and CALL_PARK_AT (133) are four separate tags.
     */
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
     * The first argument, 49, is the value of OPICKUP_SK above, repeated as a literal. Renumbering
     * OPICKUP_SK alone leaves this call still passing 49. The second argument here is 60, where
     * FORWARD_ALL and CONFERENCE_SK pass 40.
     */
    public final static FormattedPhrase OPICKUP               =   new FormattedPhrase(191).setShortTag(49,60);
    public final static int HUNT_GROUP                       =   192;
    public final static int LOGGED_OUT_OF_HUNT_GROUP         =   193;
    public final static int PARK_DEST_UNAVAILABLE            =   194;
    public final static int NO_CALL_AVAILABLE_FOR_PICKUP     =   195;
    /**
     * Written as "static final" rather than "final static", which Java treats the same.
     */
    public static final int NO_BANDWIDTH_AVAILABLE_FOR_PICKUP=	196;
    public final static int NO_LINE_AVAILABLE_FOR_PICKUP     =   198;
    public final static int MACAddress                       =   201;
    public final static int HostName                         =   202;
    public final static int DomainName                       =   203;
    public final static int IPAddress                        =   204;
    public final static int SubnetMask                       =   205;
    /**
     * TFTPServer1 is 206 but TFTPServer2 is 562, so the two are not neighbours. 206 + 1 is 207,
     * which is DefaultRouter1, so code must name each server tag rather than step from the first.
     */
    public final static int TFTPServer1                      =   206;
    /**
     * The five routers run 207 to 211, so DefaultRouter1 + 4 is 211, DefaultRouter5. DNSServer1 to
     * 5 (212 to 216) and CallManager1 to 5 (219 to 223) run the same way. Keep each run unbroken
     * and in order when renumbering.
     */
    public final static int DefaultRouter1                   =   207;
    public final static int DefaultRouter2                   =   208;
    public final static int DefaultRouter3                   =   209;
    public final static int DefaultRouter4                   =   210;
    public final static int DefaultRouter5                   =   211;
    public final static int DNSServer1                       =   212;
    public final static int DNSServer2                       =   213;
    public final static int DNSServer3                       =   214;
    public final static int DNSServer4                       =   215;
    public final static int DNSServer5                       =   216;
    public final static int OperationalVLANId                =   217;
    public final static int AdminVLANId                      =   218;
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
    /**
     * DHCPDisabled (230) and DhcpDisabled (630) differ only in letter case and are different
     * phrases. FROM (123) and From (507) are the same kind of pair.
     */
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
    /**
     * The value is 256, not the number in the name. Tag375000 below is 494 in the same way.
     */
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
     * Receive size buckets run from Rxsize64 (273) to Rxsize1519to1548 (279), smallest first, with
     * no gap.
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
    /**
     * Transmit size buckets run from Txsize64 (290) to Txsize1024to1518 (295), one bucket fewer
     * than the receive side. 295 + 1 is 296, overflowDrop, which is not a further bucket.
     */
    public final static int Txsize64                         =   290;
    public final static int Txsize65to127                    =   291;
    public final static int Txsize128to255                   =   292;
    public final static int Txsize256to511                   =   293;
    public final static int Txsize512to1023                  =   294;
    public final static int Txsize1024to1518                 =   295;
    public final static int overflowDrop					 = 	296;
    /**
     * From here a second set of counters uses capitalised plurals. TxBroadcasts (299),
     * TxMulticasts (300) and TxCollisions (301) are distinct from Txbroadcast (287), Txmulticast
     * (288) and Txcollisions (284) above. A slip in letter case or plural picks the other tag.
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
     * The days run from SUNDAY (321) to SATURDAY (327), Sunday first, so SUNDAY + 3 is 324,
     * WEDNESDAY. The seven must stay in this order with no gap.
     */
    public final static int SUNDAY                           =    321;
    public final static int MONDAY                           =    322;
    public final static int TUESDAY                          =    323;
    public final static int WEDNESDAY                        =    324;
    public final static int THURSDAY                         =    325;
    public final static int FRIDAY                           =    326;
    public final static int SATURDAY                         =    327;
    /**
     * These time phrases take arguments, so they are FormattedPhrase instances, not int tags.
     */
    public final static FormattedPhrase TODAY_AT                        =    new FormattedPhrase(328);
    public final static FormattedPhrase YESTERDAY_AT                    =    new FormattedPhrase(329);
    public final static FormattedPhrase S_AT                            =    new FormattedPhrase(330);
    public final static FormattedPhrase ON_S_AT_S                       =    new FormattedPhrase(331);
    /**
     * ONE_DAY (332) is a plain tag, while the plural D_DAYS (333) is a FormattedPhrase. A count of
     * one and a larger count therefore go through different kinds of field.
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
    /**
     * DuplicateIP (412) and DuplicateIPv4Address (456) are separate phrases.
     */
    public final static int DuplicateIP                      =    412;
    public final static int ProgrammingError                 =    413;
    public final static int BOOTPServerUsed                  =    414;
    public final static int Active                           =    415;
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
    /**
     * 670 is also the value of LOCALE_VERSION at the top of the class.
     */
    public final static int DefaultToTFTP                    =    670;
    /**
     * The tags below are spaced differently but are plain int tags like the rest. They run on
     * unbroken from 671 to 679, the highest tag number in this file.
     */
    public final static int HTTP_404_PAGE_NOT_FOUND			= 671;  
    public final static int CONNECTED_TO_CM                 = 672;
    public final static int ERASING_NETWORK_SETTINGS				= 673;
    public final static int MICROPHONES						= 674;
    public final static int SPEAKERS						= 675;
    public final static int RINGER							= 676;
    public final static int INT_EXT_SPEAKERS						= 677;
    public final static int GARP_ENABLED						= 678;
    public final static int VOICE_VLAN_ACCESS_ENABLED			= 679;
    
}

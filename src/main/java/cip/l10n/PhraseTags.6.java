package cip.l10n;

/**
 * This class describes a set of constants that can be used to access phrases
 * from the Localization Property in a device independent way.
 */
public class PhraseTags
{
    /**
     * These int fields are compile-time constants, so javac copies their values into every class
     * that uses them. Changing a value takes effect only after those classes are recompiled. Each
     * value is the key handed to the locale property, so two names with the same value would show
     * the same text. The trailing decimal comment must be kept equal to the hex literal; for
     * example, 0x20cf is 8192 + 207 = 8399.
     */
    public static final int MULTI_ACTION_GUIDE_RED_BUTTON_CAN_DO               = 0x20cf;  // 8399
    public static final int MULTI_ACTION_GUIDE_SILENT_CALL_FREEZE              = 0x20d0;  // 8400
    public static final int ACTION_BUTTON_SCREEN_FREEZE                        = 0x20d1;  // 8401
    public static final int ACTION_BUTTON_SCREEN_SHUTDOWN                      = 0x20d2;  // 8402
    public static final int FWD_ALL                                            = 0x20d3;  // 8403
    public static final int FWD_OFF                                            = 0x20d4;  // 8404
    /**
     * Unlike the int tags, FormattedPhrase fields are objects. They are created when PhraseTags is
     * first initialized and are not inlined into callers, and they cannot be passed to
     * getPhraseText(int) as they are. Their constructor argument continues the same numbering as
     * the int tags around them, so a new ID must not collide with either kind.
     */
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
     * setShortTag is called on the new object and its result is stored in a FormattedPhrase field,
     * so it must return a FormattedPhrase. Its first argument lies outside the numbering of the
     * neighbouring tags (0x126e is 4718), and the second is 20 in every use here.
     */
    public static final FormattedPhrase SHOW_PASSWORD                          = new FormattedPhrase(0x20e7).setShortTag(0x126e,20); // 8423
    public static final FormattedPhrase HIDE_PASSWORD                          = new FormattedPhrase(0x20e8).setShortTag(0x204a,20); // 8424
    /**
     * The numbering skips 0x20e9 (8425). The IDs are not contiguous, so a new tag cannot be
     * derived as the previous value plus one.
     */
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
    /**
     * The numbering skips 0x2102 and 0x2103 (8450 and 8451).
     */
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
     * The numbering jumps from 0x215d to 0x216c (8541 to 8556).
     */
    public static final FormattedPhrase PSP_ALERT_INFO_SINGULAR                = new FormattedPhrase(0x216c); // 8556
    public static final int CALL_PREEMPTION_TITLE                              = 0x216d;  // 8557
    public static final FormattedPhrase CALL_PREEMPTION_MSG                    = new FormattedPhrase(0x216e); // 8558
    public static final int END_NOW                                            = 0x216f;  // 8559
    /**
     * The numbering jumps from 0x216f to 0x2199 (8559 to 8601). Within this group, 0x219c to
     * 0x219e and 0x21a0 are skipped as well.
     */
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
    public static final FormattedPhrase MULTI_ACTION_GUIDE_LONG_PRESS_SEND     = new FormattedPhrase(0x21c6); // 8646
    public static final int MULTI_ACTION_GUIDE_3_TIMES_SEND_CUSTOM             = 0x21c7;  // 8647
    public static final FormattedPhrase MULTI_ACTION_GUIDE_3_TIMES_SEND        = new FormattedPhrase(0x21c8); // 8648
    public static final int MULTI_ACTION_GUIDE_PRESS_SEND_CUSTOM               = 0x21c9;  // 8649
    public static final FormattedPhrase MULTI_ACTION_GUIDE_PRESS_SEND          = new FormattedPhrase(0x21ca); // 8650
    public static final FormattedPhrase CUSTOM_ACTION_GUIDE_SINGLE_PRESS_WITH_NAME = new FormattedPhrase(0x21cb); // 8651
    public static final FormattedPhrase CUSTOM_ACTION_GUIDE_PRESS_3_TIMES_WITH_NAME = new FormattedPhrase(0x21cc); // 8652
    public static final FormattedPhrase CUSTOM_ACTION_GUIDE_LONG_PRESS_WITH_NAME = new FormattedPhrase(0x21cd); // 8653
    /**
     * The numbering skips 0x21ce (8654).
     */
    public static final int SIGN_IN_FAILED                                     = 0x21cf;  // 8655
    public static final int FAC_CMC_FAILED                                     = 0x21d0;  // 8656
    public static final int THOUSANDEYES                                       = 0x21d1;  // 8657
    public static final int HS_UPDATE_AVAILABLE                                = 0x21d2;  // 8658
    /**
     * The numbering skips 0x21d3 (8659).
     */
    public static final int NFC_CONFIG_DETECTED                                = 0x21d4;  // 8660
    public static final int NFC_CONFIG_INVALID                                 = 0x21d5;  // 8661
    /**
     * The numbering skips 0x21d6 to 0x21dc (8662 to 8668).
     */
    public static final int TOAST_EDIT_SPEEDDIAL_SHORT                         = 0x21dd;  // 8669
    public static final int SPEEDDIAL_EDIT_RESTRICTION                         = 0x21de;  // 8670
    public static final int SPEEDDIAL_ADD_RESTRICTION                          = 0x21df;  // 8671
    public static final int SPEEDDIAL_EDIT_FTE_TITLE                           = 0x21e0;  // 8672
    public static final int SPEEDDIAL_EDIT_FTE_CONTENT                         = 0x21e1;  // 8673
    public static final int SPEEDDIAL_ADD_TITLE                                = 0x21e2;  // 8674
    /**
     * The numbering skips 0x21e3 to 0x21e7 (8675 to 8679).
     */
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
    public static final int SETTINGS_BATTERY_HEALTH_UNKNOWN                    = 0x221f;  // 8735
    public static final int SETTINGS_BATTERY_HEALTH_FAILURE                    = 0x2220;  // 8736
    public static final int SETTINGS_BATTERY_HEALTH_VOLTAGE                    = 0x2221;  // 8737
    public static final int SETTINGS_BATTERY_HEALTH_GOOD                       = 0x2222;  // 8738
    public static final int SETTINGS_BATTERY_HEALTH_DEAD                       = 0x2223;  // 8739
    public static final int SETTINGS_BATTERY_HEALTH_COLD                       = 0x2224;  // 8740
    public static final FormattedPhrase SETTINGS_BATTERY_TEMPERATURE           = new FormattedPhrase(0x2225); // 8741
    public static final FormattedPhrase SETTINGS_BATTERY_LEVEL                 = new FormattedPhrase(0x2226); // 8742
    /**
     * The numbering skips 0x2227 and 0x2228 (8743 and 8744).
     */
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
     * These four tags are written as decimal literals with no hex comment, and their values lie
     * well below the sequence around them; for example, 7219 is 0x1c33. Their position in the file
     * has no effect on their value.
     */
    public static final int DEFAULT_DATE                                       = 7219;
    public static final int DEFAULT_TIME                                       = 7220;
    public static final int DEFAULT_DATEFORMAT                                 = 7221;
    public static final int DEFAULT_TIMEZONE                                   = 7222;
    /**
     * The hex sequence resumes at 0x2242 (8770), directly after HTTP_HTTPS at 0x2241 (8769),
     * because the decimal group above takes no numbers from this range.
     */
    public static final int DATE_TIME_SETTING                                  = 0x2242;  // 8770
    public static final int AUTOMATIC_DATE_TIME                                = 0x2243;  // 8771
    public static final int AUTOMATIC_TIME_ZONE                                = 0x2244;  // 8772
    public static final int TIME_SETTINGS                                      = 0x2245;  // 8773
    public static final int DATE_SETTINGS                                      = 0x2246;  // 8774
    public static final int USE_24_HOUR_FORMAT                                 = 0x2247;  // 8775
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
     * This tag keeps the same hex numbering as its neighbours (0x225a is 8794), regardless of its
     * mixed-case name.
     */
    public static final int IPv6_Config                                        = 0x225a; // 8794
    public static final int DATE_YYYYDDMM                                      = 0x225b;  // 8795
    public static final int WALLPAPER_PREVIEW                                  = 0x225c;  // 8796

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
        // Boxes the ID and delegates, so the int form behaves exactly like the Integer form. It
        // returns "???", never null, when the property or the phrase is missing.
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
        // Goes through the Integer overload so that both a missing property and a missing phrase
        // arrive here as the "???" marker and are replaced by the default.
        String fileText = getPhraseText(new Integer(phraseID));
        // The Integer overload reports missing text as "???" rather than null. A phrase whose
        // stored text is literally "???" is therefore treated as missing too, and the default is
        // used in its place.
        if((fileText == null) || (fileText.equals(UNDEFINED_PHRASE_STRING)))
        {
            // A null default becomes an empty string, so this overload never returns null. It
            // returns "???" only when the supplied default is that exact text.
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
        // Every branch below assigns text, so this overload never returns null. The caller gets
        // either the property's text or the "???" marker, both when the property is absent and
        // when the phrase is absent, and cannot tell those two cases apart.
        String text = null;
        if(userLocaleProp == null)
        {
            // The property is looked up by name only while nothing is cached. If it does not exist
            // yet, the field stays null and every later call checks again, so text starts
            // appearing as soon as the property is registered. Once found, the same object is
            // reused until dispose() clears it, even if the registry changes afterwards. The cast
            // assumes the registered property is a UserLocaleProperty; a property of any other
            // type throws ClassCastException here.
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
        // Clearing the cache makes the next getPhraseText call look the property up again by name.
        // Until then, every overload keeps answering from the property cached earlier, even if
        // that property has since been replaced in the registry.
        userLocaleProp = null;
    }

    /**
     * Nothing to initialize.
     */
    static void initialize()
    {
    }
}

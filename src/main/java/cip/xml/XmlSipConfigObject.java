/*
 * Holds the SIP part of a device configuration as a tree of plain public-field holders, filled
 * through the setter methods on the outer object. The constructor stores the protocol fields and
 * allocates an empty line table sized by DeviceLines.getMaxLineCount(). initSipProfile then
 * creates the profile, and setSipProxies, setSipCallFeatures and setSipStack attach their parts to
 * it, so those three must run after it. setSipLine fills one slot of the line table per call, and
 * setVendorConfig builds a VendorConfig into the inherited vendorConfig field. Setters replace
 * whole sub-objects rather than editing them in place, and values are stored as given, without
 * checks.
 */
package cip.xml;

import cip.cfg.DeviceLines;

import java.util.ArrayList;

public final class XmlSipConfigObject extends XmlConfigObject
{
   /**
    * Retransmission counts, timers and related flags for the SIP stack, copied field by field from
    * the constructor; setSipStack creates one and stores it in sipProfile.sipStack.
    */
   public static final class SipStack
   {
      public int sipInviteRetx;
      public int sipRetx;
      public int timerInviteExpires;
      public int timerRegisterExpires;
      public int timerRegisterDelta;
      public int timerKeepAliveExpires;
      public int timerSubscribeExpires;
      public int timerSubscribeDelta;
      public int timerT1;
      public int timerT2;
      public int maxRedirects;
      public boolean remotePartyID;
      public String userInfo;

      /**
       * The parameters are positional and the first eleven are all int, so two swapped arguments
       * at a call site still compile and silently land in the wrong fields; keep call sites in
       * exactly this order.
       */
      public SipStack(int sipInviteRetx, int sipRetx, int timerInviteExpires, int timerRegisterExpires, int timerRegisterDelta, int timerKeepAliveExpires, int timerSubscribeExpires, int timerSubscribeDelta, int timerT1, int timerT2, int maxRedirects, boolean remotePartyID, String userInfo)
      {
         this.sipInviteRetx = sipInviteRetx;
         this.sipRetx = sipRetx;
         this.timerInviteExpires = timerInviteExpires;
         this.timerRegisterExpires = timerRegisterExpires;
         this.timerRegisterDelta = timerRegisterDelta;
         this.timerKeepAliveExpires = timerKeepAliveExpires;
         this.timerSubscribeExpires = timerSubscribeExpires;
         this.timerSubscribeDelta = timerSubscribeDelta;
         this.timerT1 = timerT1;
         this.timerT2 = timerT2;
         this.maxRedirects = maxRedirects;
         this.remotePartyID = remotePartyID;
         this.userInfo = userInfo;
      }
   }

   /**
    * Per-line auto-answer pair that the SipLine constructor does not take; setSipLine builds it
    * from its autoAnsEnabled and autoAnsMode arguments and attaches it once the line exists.
    */
   public static final class AutoAnswer
   {
      public byte autoAnsEnabled;
      public String autoAnsMode;

      public AutoAnswer(byte autoAnsEnabled, String autoAnsMode)
      {
         this.autoAnsEnabled = autoAnsEnabled;
         this.autoAnsMode = autoAnsMode;
      }
   }

   /**
    * Four per-line display flags for forwarded calls, built by setSipLine from its callerName,
    * callerNumber, redirectedNumber and dialedNumber arguments and attached the same way as
    * AutoAnswer.
    */
   public static final class ForwardCallInfoDisplay
   {
      public boolean callerName;
      public boolean callerNumber;
      public boolean redirectedNumber;
      public boolean dialedNumber;

      public ForwardCallInfoDisplay(boolean callerName, boolean callerNumber, boolean redirectedNumber, boolean dialedNumber)
      {
         this.callerName = callerName;
         this.callerNumber = callerNumber;
         this.redirectedNumber = redirectedNumber;
         this.dialedNumber = dialedNumber;
      }
   }

   /**
    * One entry of the line table. Its constructor assigns every field except autoAnswer and
    * fwdCallInfoDisplay, which stay null until setSipLine sets them straight after construction,
    * so a SipLine built any other way has both as null.
    */
   public static final class SipLine
   {
      public short button;
      public int featureID;
      /**
       * Stored as given and independent of the lineIndex that setSipLine uses to choose the array
       * slot; nothing here keeps the two equal.
       */
      public int index;
      public int featureOptionMask;
      public int maxnumcalls;
      public int busyTrigger;
      public int abbreviatedIndex;
      public String featureLabel;
      public String speedDialNumber;
      public String serviceURI;
      public String proxy;
      public int port;
      public String name;
      public String displayName;
      public AutoAnswer autoAnswer;
      public byte callWaiting;
      public String authName;
      public String authPassword;
      public boolean sharedLine;
      public byte msgWaitingLampPolicy;
      public byte messageWaitingAMWI;
      public byte ringSettingIdle;
      public byte ringSettingActive;
      public String contact;
      public ForwardCallInfoDisplay fwdCallInfoDisplay;
      public String messagesNumber;
      public String retrievalPrefix;

      /**
       * Parameters follow the field declaration order with autoAnswer and fwdCallInfoDisplay left
       * out; the body assigns in a different order, which does not matter because each field is
       * set exactly once.
       */
      public SipLine(short button, int featureID, int index, int featureOptionMask, int maxnumcalls, int busyTrigger, int abbreviatedIndex, String featureLabel, String speedDialNumber, String serviceURI, String proxy, int port, String name, String displayName, byte callWaiting, String authName, String authPassword, boolean sharedLine, byte msgWaitingLampPolicy, byte messageWaitingAMWI, byte ringSettingIdle, byte ringSettingActive, String contact, String messagesNumber, String retrievalPrefix)
      {
         this.button = button;
         this.featureID = featureID;
         this.index = index;
         this.featureOptionMask = featureOptionMask;
         this.abbreviatedIndex = abbreviatedIndex;
         this.featureLabel = featureLabel;
         this.speedDialNumber = speedDialNumber;
         this.serviceURI = serviceURI;
         this.proxy = proxy;
         this.port = port;
         this.name = name;
         this.displayName = displayName;
         this.callWaiting = callWaiting;
         this.authName = authName;
         this.authPassword = authPassword;
         this.sharedLine = sharedLine;
         this.msgWaitingLampPolicy = msgWaitingLampPolicy;
         this.messageWaitingAMWI = messageWaitingAMWI;
         this.ringSettingIdle = ringSettingIdle;
         this.ringSettingActive = ringSettingActive;
         this.contact = contact;
         this.maxnumcalls = maxnumcalls;
         this.busyTrigger = busyTrigger;
         this.messagesNumber = messagesNumber;
         this.retrievalPrefix = retrievalPrefix;
      }
   }

   /**
    * Fixed-size table of lines addressed by the slot number passed to setSipLine.
    */
   public static final class SipLines
   {
      public SipLine[] lines;

      public SipLines()
      {
         // The length is read from DeviceLines once, when the outer object is constructed; arrays
         // never resize, so a later change of that count has no effect here. Slots never passed to
         // setSipLine stay null, and code that walks the array and dereferences each entry must
         // skip them.
         this.lines = new SipLine[DeviceLines.getMaxLineCount()];
      }
   }

   /**
    * Call-feature switches and service URIs for the profile; setSipCallFeatures creates one and
    * stores it in sipProfile.callFeatures.
    */
   public static final class SipCallFeatures
   {
      public boolean cnfJoinEnable = true;
      public boolean localCfwdEnable = true;
      public String callForwardURI = "";
      public String callPickupURI = "";
      public String callPickupListURI = "";
      public String callPickupGroupURI = "";
      public String meetMeServiceURI = "";
      public String abbrDialURI = "";
      public boolean rfc2543Hold = false;
      public byte autoComplete = 0;
      public byte callHoldRingBack = 0;
      public boolean semiAttendedXfer = true;
      public byte anonymousCallBlock = 0;
      public byte callerIdBlocking = 0;
      public byte dndControl = 0;
      public boolean remoteCCEnabled = false;
      public boolean retainForwardInformation = false;
      public byte URIDialingDisplayPreference = 0;

      /**
       * The last parameter, uriDialingDisplayPreference, is stored in the capitalised field
       * URIDialingDisplayPreference, so a search by one spelling will not find the other.
       */
      public SipCallFeatures(boolean cnfJoinEnable, boolean localCfwdEnable, String callForwardURI, String callPickupURI, String callPickupListURI, String callPickupGroupURI, String meetMeServiceURI, String abbrDialURI, boolean rfc2543Hold, byte autoComplete, byte callHoldRingBack, boolean semiAttendedXfer, byte anonymousCallBlock, byte callerIdBlocking, byte dndControl, boolean remoteCCEnabled, boolean retainForwardInformation, byte uriDialingDisplayPreference)
      {
         this.cnfJoinEnable = cnfJoinEnable;
         this.localCfwdEnable = localCfwdEnable;
         this.callForwardURI = callForwardURI;
         this.callPickupURI = callPickupURI;
         this.callPickupListURI = callPickupListURI;
         this.callPickupGroupURI = callPickupGroupURI;
         this.meetMeServiceURI = meetMeServiceURI;
         this.abbrDialURI = abbrDialURI;
         this.rfc2543Hold = rfc2543Hold;
         this.autoComplete = autoComplete;
         this.callHoldRingBack = callHoldRingBack;
         this.semiAttendedXfer = semiAttendedXfer;
         this.anonymousCallBlock = anonymousCallBlock;
         this.callerIdBlocking = callerIdBlocking;
         this.dndControl = dndControl;
         this.remoteCCEnabled = remoteCCEnabled;
         this.retainForwardInformation = retainForwardInformation;
         this.URIDialingDisplayPreference = uriDialingDisplayPreference;
      }
   }

   /**
    * Three proxy host and port pairs plus the registerWithProxy flag; setSipProxies creates one
    * and stores it in sipProfile.sipProxies.
    */
   public static final class SipProxies
   {
      public String bProxy = "";
      public int bProxyPort = 5060;
      public String eProxy = "";
      public int eProxyPort = 5060;
      public String oProxy = "";
      public int oProxyPort = 5060;
      public boolean registerWithProxy = false;

      public SipProxies(String bProxy, int bProxyPort, String eProxy, int eProxyPort, String oProxy, int oProxyPort, boolean registerWithProxy)
      {
         this.bProxy = bProxy;
         this.bProxyPort = bProxyPort;
         this.eProxy = eProxy;
         this.eProxyPort = eProxyPort;
         this.oProxy = oProxy;
         this.oProxyPort = oProxyPort;
         this.registerWithProxy = registerWithProxy;
      }
   }

   /**
    * Profile-wide settings plus three sub-objects. The constructor fills only the scalar fields;
    * sipProxies, callFeatures and sipStack stay null until the matching setter on the outer object
    * runs.
    */
   public static final class SipProfile
   {
      public SipProxies sipProxies;
      public SipCallFeatures callFeatures;
      public SipStack sipStack;
      public int autoAnswerTimer;
      public boolean autoAnsAltBehavior;
      public boolean autoAnsOverride;
      public short dscpForMedia;
      public boolean enableVad;
      public String preferredCodec;
      public int voipControlPort;
      public boolean natEnabled;
      public String natAddr;
      public boolean natRcvdProcessing;
      public String softKeyFile;
      public short dtmfAvtPayload;
      public byte dtmfDbLevel;
      public String dtmfOutOfBand;
      public String dynDnsAddr1;
      public String dynDnsAddr2;
      public String dynTftpAddr;
      public boolean alwaysUsePrimeLine;
      public boolean alwaysUsePrimeLineVoiceMail;
      public String organizationTopLevelDomain;
      public short ringSettingBusyPolicy;
      public String dialTemplate;
      public short kpml;
      public String phoneLabel;
      public byte stutterMsgWaiting;
      public boolean callStats;
      public int offhookToFirstDigitTimer;
      public int toneOnHoldTimer;
      public short silentPeriodBetweenCallWaitingBursts;
      public int startMediaPort;
      public int stopMediaPort;
      public boolean transferOnhookEnabled;
      public String extNumMask;
      public int t302Timer;

      /**
       * Thirty-four positional parameters, mirrored one for one by initSipProfile; many neighbours
       * share a type (startMediaPort and stopMediaPort are adjacent ints, for example), so a
       * swapped argument compiles and goes unnoticed.
       */
      public SipProfile(int autoAnswerTimer, boolean autoAnsAltBehavior, boolean autoAnsOverride, short dscpForMedia, boolean enableVad, String preferredCodec, int voipControlPort, boolean natEnabled, String natAddr, boolean natRcvdProcessing, String softKeyFile, short dtmfAvtPayload, byte dtmfDbLevel, String dtmfOutOfBand, String dynDnsAddr1, String dynDnsAddr2, String dynTftpAddr, boolean alwaysUsePrimeLine, boolean alwaysUsePrimeLineVoiceMail, String organizationTopLevelDomain, short ringSettingBusyPolicy, String dialTemplate, short kpml, String phoneLabel, byte stutterMsgWaiting, boolean callStats, int offhookToFirstDigitTimer, int toneOnHoldTimer, short silentPeriodBetweenCallWaitingBursts, int startMediaPort, int stopMediaPort, boolean transferOnhookEnabled, String extNumMask, int t302Timer)
      {
         this.autoAnswerTimer = autoAnswerTimer;
         this.autoAnsAltBehavior = autoAnsAltBehavior;
         this.autoAnsOverride = autoAnsOverride;
         this.dscpForMedia = dscpForMedia;
         this.enableVad = enableVad;
         this.preferredCodec = preferredCodec;
         this.voipControlPort = voipControlPort;
         this.natEnabled = natEnabled;
         this.natAddr = natAddr;
         this.natRcvdProcessing = natRcvdProcessing;
         this.softKeyFile = softKeyFile;
         this.dtmfAvtPayload = dtmfAvtPayload;
         this.dtmfDbLevel = dtmfDbLevel;
         this.dtmfOutOfBand = dtmfOutOfBand;
         this.dynDnsAddr1 = dynDnsAddr1;
         this.dynDnsAddr2 = dynDnsAddr2;
         this.dynTftpAddr = dynTftpAddr;
         this.alwaysUsePrimeLine = alwaysUsePrimeLine;
         this.alwaysUsePrimeLineVoiceMail = alwaysUsePrimeLineVoiceMail;
         this.organizationTopLevelDomain = organizationTopLevelDomain;
         this.ringSettingBusyPolicy = ringSettingBusyPolicy;
         this.dialTemplate = dialTemplate;
         this.kpml = kpml;
         this.phoneLabel = phoneLabel;
         this.stutterMsgWaiting = stutterMsgWaiting;
         this.callStats = callStats;
         this.offhookToFirstDigitTimer = offhookToFirstDigitTimer;
         this.toneOnHoldTimer = toneOnHoldTimer;
         this.silentPeriodBetweenCallWaitingBursts = silentPeriodBetweenCallWaitingBursts;
         this.startMediaPort = startMediaPort;
         this.stopMediaPort = stopMediaPort;
         this.transferOnhookEnabled = transferOnhookEnabled;
         this.extNumMask = extNumMask;
         this.t302Timer = t302Timer;
      }
   }

   /**
    * These three are set once by the constructor; the scalar fields from ntpServer to
    * autoPickupEnabled keep Java defaults (null, 0 or false) until their setter runs.
    */
   public String deviceProtocol;
   public byte transportLayerProtocol;
   public long connectionMonitorDuration;
   public String ntpServer;
   public String ntpMode;
   public String bkupNtpServer;
   public String bkupNtpMode;
   public boolean disableLocalSpeedDial;
   public int dndReminderTimer;
   public byte dndCallAlert;
   public int rollover;
   public int joinAcrossLines;
   public byte blfAlertToneIdle;
   public byte blfAlertToneBusy;
   public boolean autoPickupEnabled;
   /**
    * Null until initSipProfile runs; setSipProxies, setSipCallFeatures and setSipStack dereference
    * it and throw NullPointerException if called before that.
    */
   public SipProfile sipProfile;
   /**
    * Allocated in the constructor, so setSipLine may be called any time after construction,
    * independently of the profile setters.
    */
   public SipLines sipLines;

   /**
    * The five int arguments go unchanged to the superclass constructor, which finishes before the
    * line table is allocated and the protocol fields are stored.
    */
   public XmlSipConfigObject(int i1, int i2, int i3, int i4, int i5, String deviceProtocol, byte transportLayerProtocol, long connectionMonitorDuration)
   {
      super(i1, i2, i3, i4, i5);
      sipLines = new SipLines();
      this.deviceProtocol = deviceProtocol;
      this.transportLayerProtocol = transportLayerProtocol;
      this.connectionMonitorDuration = connectionMonitorDuration;
   }

   /**
    * Plain stores, like the other small setters here: they may run in any order and again, and the
    * last call wins.
    */
   public void setDNDConfig(int dndReminderTimer, byte dndCallAlert)
   {
      this.dndReminderTimer = dndReminderTimer;
      this.dndCallAlert = dndCallAlert;
   }

   public void setBLFAlertConfig(byte blfAlertToneIdle, byte blfAlertToneBusy, boolean autoPickupEnabled)
   {
      this.blfAlertToneIdle = blfAlertToneIdle;
      this.blfAlertToneBusy = blfAlertToneBusy;
      this.autoPickupEnabled = autoPickupEnabled;
   }

   /**
    * The lower-case spelling of this name and of setjoinAcrossLinesConfig must be used exactly as
    * written by callers.
    */
   public void setrolloverconfig(int rollover)
   {
      this.rollover = rollover;
   }

   public void setjoinAcrossLinesConfig(int joinAcrossLines)
   {
      this.joinAcrossLines = joinAcrossLines;
   }

   // disableLocalSpeedDial is kept here and is not part of the vendor config
   public void setVendorConfig(String s1, String s2, String s3, String s4, String s5, byte b1, byte b2, byte b3, byte b4, byte b5, int i1, String s6, byte b6, byte b7, byte b8, byte b9, String s7, String s8, String s9, int i2, String s10, String s11, String s12, String s13, byte b10, byte b11, String s14, String s15, String s16, String s17, byte b12, byte b13, byte b14, String s18, byte b15, byte b16, String s19, boolean disableLocalSpeedDial, byte b18, int i3, int i4, int i5, byte b19, byte b20, int i6, byte b21, byte b22, byte b23, byte b24, String s20, byte b25, byte b26, byte b27, byte b28, byte b29, byte b30, byte b31, byte b32, byte b33, String s21, byte b34, byte b35, byte b36, int i7, int i8, String s22, String s23, byte b37, int i9, int i10, int i11, int i12, int i13, int i14, String s24, byte b38, byte b39, int i15, int i16, int i17, int i18, int i19, byte b40, byte b41, byte b42, byte b43, byte b44, byte b45, byte b46, String s25, String s26, byte b47, int i20, byte b48, String s27, byte b49, byte b50, byte b51, byte b52, byte b53, String s28, byte b54, byte b55, byte b56, byte b57, byte b58, byte b59, int i21, int i22, byte b60, byte b61, String s29, String s30, byte b62, int i23, byte b63, int i24, int i25, byte b64, String s31, ArrayList list, byte b65, byte b66, String s32, byte b67, byte b68, byte b69, byte b70, byte b71, byte b72, byte b73, byte b74, byte b75, String s33, String s34, byte b76, byte b77, byte b78, String s35, String s36, byte b79, String s37, String s38, byte b80, byte b81, byte b82, String s39, String s40, byte b83, String s41, String s42, byte b84, byte b85, byte b86, String s43, String s44, byte b87, byte b88, String s45, String s46, String s47, String s48, String s49, String s50, String s51, String s52, String s53, String s54, String s55, String s56, String s57, String s58, String s59, String s60, String s61, String s62, String s63, String s64, String s65, String s66, String s67, String s68, String s69, byte b89, int i26, int i27, byte b90, int i28, int i29,
         int i30, String s70, byte b91, String s71, String s72, String s73, int i31, int i32, byte b92, String s74, int i33,
         byte b93, byte b94, String s75, byte b95, String s76, String s77,
         int i34)
   {
      // Builds a new VendorConfig from every other argument, passed on in the order received, and
      // replaces any earlier one in the inherited vendorConfig field. The two lists are matched
      // only by position and most neighbours share a type, so adding or removing a parameter means
      // editing both lists at the same place, or later values shift silently.
      this.vendorConfig = new VendorConfig(
         s1, s2, s3, s4, s5, b1, b2, b3, b4, b5, i1, s6, b6, b7, b8, b9, s7, s8, s9, i2, s10, s11, s12, s13, b10, b11, s14, s15, s16, s17,
         b12, b13, b14, s18, b15, b16, s19, b18, i3, i4, i5, b19, b20, i6, b21, b22, b23, b24, s20, b25, b26, b27, b28, b29, b30, b31, b32, b33, s21, b34, b35,
         b36, i7, i8, s22, s23, b37, i9, i10, i11, i12, i13, i14, s24, b38, b39, i15, i16, i17, i18, i19, b40, b41, b42, b43, b44,
         b45, b46, s25, s26, b47, i20, b48, s27, b49, b50, b51, b52, b53, s28, b54, b55,
         b56, b57, b58, b59, i21, i22, b60, b61, s29, s30, b62, i23, b63, i24, i25, b64,
         s31, list, b65, b66, s32, b67, b68, b69, b70, b71, b72, b73, b74, b75, s33, s34,
         b76, b77, b78, s35, s36, b79, s37, s38, b80, b81, b82, s39, s40,
         b83, s41, s42, b84, b85, b86, s43, s44, b87, b88, s45, s46,
         s47, s48, s49, s50, s51, s52, s53, s54, s55, s56, s57, s58,
         s59, s60, s61, s62, s63, s64, s65, s66, s67, s68, s69, b89,
         i26, i27, b90, i28, i29, i30, s70, b91, s71, s72, s73, i31,
         i32, b92, s74, i33, b93, b94, s75, b95, s76, s77, i34);

      // Assigned only after the VendorConfig constructor returns, so if that constructor throws,
      // this field keeps its previous value.
      this.disableLocalSpeedDial = disableLocalSpeedDial;
   }

   /**
    * Primary and backup NTP server and mode strings, stored as given.
    */
   public void setNTPInfo(String ntpServer, String ntpMode, String bkupNtpServer, String bkupNtpMode)
   {
      this.ntpServer = ntpServer;
      this.ntpMode = ntpMode;
      this.bkupNtpServer = bkupNtpServer;
      this.bkupNtpMode = bkupNtpMode;
   }

   /**
    * Creates a new SipProfile with arguments in the same order as the SipProfile constructor. A
    * second call replaces the whole profile and drops any proxies, call features and stack
    * attached earlier, so call this first and the three sub-object setters afterwards.
    */
   public void initSipProfile(int autoAnswerTimer, boolean autoAnsAltBehavior, boolean autoAnsOverride, short dscpForMedia, boolean enableVad, String preferredCodec, int voipControlPort, boolean natEnabled, String natAddr, boolean natRcvdProcessing, String softKeyFile, short dtmfAvtPayload, byte dtmfDbLevel, String dtmfOutOfBand, String dynDnsAddr1, String dynDnsAddr2, String dynTftpAddr, boolean alwaysUsePrimeLine, boolean alwaysUsePrimeLineVoiceMail, String organizationTopLevelDomain, short ringSettingBusyPolicy, String dialTemplate, short kpml, String phoneLabel, byte stutterMsgWaiting, boolean callStats, int offhookToFirstDigitTimer, int toneOnHoldTimer, short silentPeriodBetweenCallWaitingBursts, int startMediaPort, int stopMediaPort, boolean transferOnhookEnabled, String extNumMask, int t302Timer)
   {
      this.sipProfile = new SipProfile(autoAnswerTimer, autoAnsAltBehavior, autoAnsOverride, dscpForMedia, enableVad, preferredCodec, voipControlPort, natEnabled, natAddr, natRcvdProcessing, softKeyFile, dtmfAvtPayload, dtmfDbLevel, dtmfOutOfBand, dynDnsAddr1, dynDnsAddr2, dynTftpAddr, alwaysUsePrimeLine, alwaysUsePrimeLineVoiceMail, organizationTopLevelDomain, ringSettingBusyPolicy, dialTemplate, kpml, phoneLabel, stutterMsgWaiting, callStats, offhookToFirstDigitTimer, toneOnHoldTimer, silentPeriodBetweenCallWaitingBursts, startMediaPort, stopMediaPort, transferOnhookEnabled, extNumMask, t302Timer);
   }

   /**
    * Throws NullPointerException if initSipProfile has not run yet; otherwise it replaces any
    * proxies already attached to the current profile.
    */
   public void setSipProxies(String bProxy, int bProxyPort, String eProxy, int eProxyPort, String oProxy, int oProxyPort, boolean registerWithProxy)
   {
      this.sipProfile.sipProxies = new SipProxies(bProxy, bProxyPort, eProxy, eProxyPort, oProxy, oProxyPort, registerWithProxy);
   }

   /**
    * Same precondition as setSipProxies; replaces any earlier call features on the current
    * profile.
    */
   public void setSipCallFeatures(boolean cnfJoinEnable, boolean localCfwdEnable, String callForwardURI, String callPickupURI, String callPickupListURI, String callPickupGroupURI, String meetMeServiceURI, String abbrDialURI, boolean rfc2543Hold, byte autoComplete, byte callHoldRingBack, boolean semiAttendedXfer, byte anonymousCallBlock, byte callerIdBlocking, byte dndControl, boolean remoteCCEnabled, boolean retainForwardInformation, byte uriDialingDisplayPreference)
   {
      this.sipProfile.callFeatures = new SipCallFeatures(cnfJoinEnable, localCfwdEnable, callForwardURI, callPickupURI, callPickupListURI, callPickupGroupURI, meetMeServiceURI, abbrDialURI, rfc2543Hold, autoComplete, callHoldRingBack, semiAttendedXfer, anonymousCallBlock, callerIdBlocking, dndControl, remoteCCEnabled, retainForwardInformation, uriDialingDisplayPreference);
   }

   /**
    * Same precondition as setSipProxies; replaces any earlier stack settings on the current
    * profile.
    */
   public void setSipStack(int sipInviteRetx, int sipRetx, int timerInviteExpires, int timerRegisterExpires, int timerRegisterDelta, int timerKeepAliveExpires, int timerSubscribeExpires, int timerSubscribeDelta, int timerT1, int timerT2, int maxRedirects, boolean remotePartyID, String userInfo)
   {
      this.sipProfile.sipStack = new SipStack(sipInviteRetx, sipRetx, timerInviteExpires, timerRegisterExpires, timerRegisterDelta, timerKeepAliveExpires, timerSubscribeExpires, timerSubscribeDelta, timerT1, timerT2, maxRedirects, remotePartyID, userInfo);
   }

   /**
    * Builds a complete line entry in slot lineIndex, which must lie from 0 to the table length
    * minus one (0 to 5 if DeviceLines reported 6 lines), or ArrayIndexOutOfBoundsException is
    * thrown. A later call with the same lineIndex replaces the whole entry, including its
    * AutoAnswer and ForwardCallInfoDisplay.
    */
   public void setSipLine(int lineIndex, short button, int featureID, int index, int featureOptionMask, int maxnumcalls, int busyTrigger, int abbreviatedIndex, String featureLabel, String speedDialNumber, String serviceURI, String proxy, int port, String name, String displayName, byte autoAnsEnabled, String autoAnsMode, byte callWaiting, String authName, String authPassword, boolean sharedLine, byte msgWaitingLampPolicy, byte messageWaitingAMWI, byte ringSettingIdle, byte ringSettingActive, String contact, boolean callerName, boolean callerNumber, boolean redirectedNumber, boolean dialedNumber, String messagesNumber, String retrievalPrefix)
   {
      this.sipLines.lines[lineIndex] = new SipLine(button, featureID, index, featureOptionMask, maxnumcalls, busyTrigger, abbreviatedIndex, featureLabel, speedDialNumber, serviceURI, proxy, port, name, displayName, callWaiting, authName, authPassword, sharedLine, msgWaitingLampPolicy, messageWaitingAMWI, ringSettingIdle, ringSettingActive, contact, messagesNumber, retrievalPrefix);
      // These two lines read the slot back, so they depend on the assignment above having stored
      // the new SipLine there; they fill the two fields its constructor leaves null.
      this.sipLines.lines[lineIndex].autoAnswer = new AutoAnswer(autoAnsEnabled, autoAnsMode);
      this.sipLines.lines[lineIndex].fwdCallInfoDisplay = new ForwardCallInfoDisplay(callerName, callerNumber, redirectedNumber, dialedNumber);
   }
}

/*
 * Holds one device's parsed configuration as a single mutable object. The constructor fixes the
 * security mode, the three DSCP values and blfValue, and callers then fill everything else through
 * setters, most of which store their arguments unchanged. Repeated entries go into fixed,
 * pre-filled arrays: call agents and TVS servers are appended in call order behind a counter, with
 * extras logged and dropped, and add-on slots are addressed by number. Grouped settings live in
 * immutable nested holders that each setter replaces whole. setEMCC alone transforms its input,
 * resolving TFTP addresses into the static fields that every instance shares.
 */
package cip.xml;

import cip.cfg.XmlServicesObject;
import cip.cfg.XmlVpnGroupObject;
import cip.io.IpAddress;
import cip.io.NetUtil;
import cip.logger.Level;
import cip.props.Property;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IpStacksStateProperty;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Most fields are public, so they can be written directly as well as through the setters; the
 * setters check nothing beyond what their own bodies show, and most perform no validation at all.
 */
public class XmlConfigObject
extends XmlObject {

    public String versionStamp;
    /**
     * setUrls assigns all thirteen plain and secure URL fields in one positional call, so swapping
     * two adjacent String arguments still compiles but puts a URL in the wrong field.
     */
    public String directoriesUrl;
    public String secureDirectoriesUrl;
    public String messagesUrl;
    public String secureMessagesUrl;
    public String informationUrl;
    public String secureInformationUrl;
    public String servicesUrl;
    public String secureServicesUrl;
    public String idleUrl;
    public String secureIdleUrl;
    public String authenticationUrl;
    public String secureAuthenticationUrl;
    public String proxyServerUrl;
    /**
     * Not part of setUrls; only setSecureUDSUsersAccessUrl writes it, so it stays null unless that
     * setter is called.
     */
    public String secureUDSUsersAccessUrl;
    /**
     * Stored as given by setIdleTimer; nothing here checks its range or sign.
     */
    public int idleTimer;
    public int capfAuthMode;
    public String loadId;
    public String inActiveLoadId;
    /**
     * Null until setLocaleInfo runs; each call replaces the whole holder rather than updating
     * single fields.
     */
    public XmlConfigObject.LocaleInfo localeInfo;
    public XmlConfigObject.AddOnInfo[] addOnInfo=new XmlConfigObject.AddOnInfo[]{new XmlConfigObject.AddOnInfo(),new XmlConfigObject.AddOnInfo(),new XmlConfigObject.AddOnInfo()};
    /**
     * Null until setVendorConfig runs; each call replaces the whole VendorConfig.
     */
    public XmlConfigObject.VendorConfig vendorConfig;
    public String sshUserId;
    public String sshPasswd;
    /**
     * Kept apart from timeZone and olsonTimeZone: setPhoneTimeZone and setPhoneOlsonTimeZone write
     * this pair, setDateTimeInfo writes the other, and no getter falls back from one pair to the
     * other.
     */
    private String phoneTimeZone;
    private String phoneOslonTimeZone;
    /**
     * Starts as an empty string, so getMissedCallLoggingOption returns non-null until a caller
     * stores null through the setter.
     */
    private String missedCallLoggingOption="";
    /**
     * Static, so these four fields and vLogoutURI are shared by every instance and the last
     * setEMCC call wins. Each holds an empty string before any call and whenever its input was
     * empty or could not be resolved.
     */
    public static String tempTFTP1V4="";
    public static String tempTFTP1V6="";
    public static String tempTFTP2V4="";
    public static String tempTFTP2V6="";
    public static String vLogoutURI="";
    /**
     * The two refresh rates and the two XML values are declared in matching DEFAULT and
     * ALTERNATIVE pairs; nothing in this class reads them.
     */
    public static final int DEFAULT_DISPLAY_REFRESH_RATE=78;
    public static final int ALTERNATIVE_DISPLAY_REFRESH_RATE=68;
    public static final int DEFAULT_DISPLAY_XML_VALUE=0;
    public static final int ALTERNATIVE_DISPLAY_XML_VALUE=1;
    /**
     * Ring volume bounds span 0 to 15 inclusive; VendorConfig stores minimumRingVolume without
     * checking it against them.
     */
    public static final int DEFAULT_MIN_RING_VOLUME=0;
    public static final int MAXIMUM_RING_VOLUME=15;
    /**
     * Sidetone levels run as consecutive integers from 0 to 4.
     */
    public static final int DEFAULT_SIDETONE_LEVEL=0;
    public static final int ALTERNATIVE_SIDETONE_LEVEL=1;
    public static final int ALTERNATIVE_SIDETONE_LEVEL2=2;
    public static final int ALTERNATIVE_SIDETONE_LEVEL3=3;
    public static final int ALTERNATIVE_SIDETONE_LEVEL4=4;
    /**
     * Each toast timer default lies inside its own bounds: 5 within 0..60 for incoming calls and 5
     * within 3..60 for call pickup.
     */
    public static final int DEFAULT_INCOMING_CALL_TOAST_TIMER=5;
    public static final int MIN_INCOMING_CALL_TOAST_TIMER=0;
    public static final int MAX_INCOMING_CALL_TOAST_TIMER=60;
    public static final int DEFAULT_CALL_PICKUP_TOAST_TIMER=5;
    public static final int MIN_CALL_PICKUP_TOAST_TIMER=3;
    public static final int MAX_CALL_PICKUP_TOAST_TIMER=60;
    /**
     * The TLS resumption default equals the maximum of 3600. The invalid marker -1 lies below the
     * minimum of 0, so it cannot be confused with an in-range value. Neither
     * setGTlsResumptionTimer nor VendorConfig clamps its value to these bounds.
     */
    public static final int DEFAULT_TLS_RESUMPTION_TIMER=3600;
    public static final int MIN_TLS_RESUMPTION_TIMER=0;
    public static final int MAX_TLS_RESUMPTION_TIMER=3600;
    public static final int INVALID_TLS_RESUMPTION_TIMER=-1;
    /**
     * Five call-agent slots are pre-filled with default objects, so unfilled slots are never null;
     * setCallAgentInfo fills them in call order, and numberCallManagers says how many are real.
     */
    public XmlCallAgentObject[] callManagerInfo=new XmlCallAgentObject[]{new XmlCallAgentObject(),new XmlCallAgentObject(),new XmlCallAgentObject(),new XmlCallAgentObject(),new XmlCallAgentObject()};
    /**
     * Three TVS slots are pre-filled the same way; setTvsConfigInfo fills them in order, and
     * clearTvsConfig resets them.
     */
    public XmlTvsInfoObject[] tvsConfigInfo=new XmlTvsInfoObject[]{new XmlTvsInfoObject(),new XmlTvsInfoObject(),new XmlTvsInfoObject()};
    public XmlConfigObject.SrstInfo srstInfo;
    public XmlConfigObject.CapfInfo capfInfo;
    /**
     * Counts slots filled by setCallAgentInfo, from 0 to 5; if only that method writes the array,
     * entries at and beyond this index are still placeholders. numberTvsServers plays the same
     * role for the TVS slots, from 0 to 3.
     */
    public int numberCallManagers=0;
    public int numberTvsServers=0;
    /**
     * Written together by setDateTimeInfo; the empty-string start means the getters return
     * non-null before that call.
     */
    private String dateTemplate="";
    private String timeZone="";
    private String olsonTimeZone="";
    /**
     * Stays 0 until setConnectionMonitorDuration runs.
     */
    private int connectionMonitorDuration;
    private String tzOlsonVersion="";
    private String tzUpdater="";
    private boolean ignoreTzData;
    public int securityMode;
    /**
     * The initial value of 256 for all three DSCP fields never survives construction, because the
     * only constructor overwrites each one with its argument.
     */
    public int dscpForCmToDevice=256;
    public int dscpForPhoneConfig=256;
    public int dscpForPhoneServices=256;
    /**
     * Final and assigned only in the constructor; no setter exists, so the value is fixed for the
     * object's lifetime.
     */
    public final int blfValue;
    /**
     * Derived from strings by setConfigInfo rather than stored as given.
     */
    public boolean fullConfig;
    public boolean encrConfig;
    public String certHash;
    public String phonePassword;
    public String defaultBackground;
    public boolean backgroundImageAccess;
    public byte callLogBlfEnabled;
    /**
     * Starts at -1 and keeps it until setRevertPriority runs; personalization uses the same -1
     * start.
     */
    public int revertPriority=-1;
    public int systemG722Advertisement;
    public int personalization=-1;
    public int singleButtonBarge;
    /**
     * Raw value from setGTlsResumptionTimer, not clamped to the MIN/MAX TLS resumption constants
     * above.
     */
    public int gTLSResumptionTimer;
    /**
     * All three IP mode fields start at 0 and hold whatever int their setters receive; no range
     * check is made.
     */
    public int ipAddressingMode=0;
    public int ipPreferenceMode=0;
    public int ipPreferenceModeForMedia=0;
    /**
     * Starts true, as does ipv6DADEnable, while the two following IPv6 flags start false; each
     * keeps its start value until its own setter runs.
     */
    public boolean autoIPConfig=true;
    public boolean ipv6DADEnable=true;
    public boolean ipv6AcceptRedirectMsg=false;
    public boolean ipv6ReplyMulticastEchoRequest=false;
    public String userID;
    public String serviceProfileFile;
    public String customerUUID;
    public String userUUID;
    public String mraServiceDomain;
    public String mraTrustHash;
    /**
     * Starts false and changes only through setAllowMraMode.
     */
    public boolean allowMraMode=false;
    public String ssospServerURLs;
    /**
     * Holds the exact object passed to setPhoneServices; the same holds for vpnGroup. A later call
     * replaces the reference rather than merging contents.
     */
    public XmlServicesObject phoneServices;
    public XmlVpnGroupObject vpnGroup;
    /**
     * The ICE fields are written together by setIceConfig and are not changed anywhere else in
     * this class.
     */
    public byte iceCapabilityEnabled;
    public byte iceDefaultCandidateType;
    public byte iceServerReflexiveAddressEnabled;
    public String icePrimaryTurnServerAddress;
    public String iceSecondaryTurnServerAddress;
    public byte iceTurnTransportType;
    public String iceTurnUsername;
    public String iceTurnPassword;
    public XmlConfigObject.HeadsetUrlInfo headsetUrlInfo;
    /**
     * Holds the caller's collection reference as passed to setPropStoreMapConfigData, separate
     * from the ArrayList that VendorConfig keeps under a similar name.
     */
    public Collection propStoreMappedConfigData;
    /**
     * Starts at 0 and is reachable only through setSipOAuthMode and getSipOAuthMode.
     */
    private int sipOAuthMode;

    /**
     * Traces at INFO under this class's name. The message string is built by the caller before
     * this runs, so the level check saves only the trace call; the inline checks elsewhere in the
     * class also skip building the string.
     */
    private void info(String logMessage){
        if(TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(),"?",logMessage);
        }

    }

    /**
     * Same pattern as info, gated on and traced at NOTICE level.
     */
    private void notice(String logMessage){
        if(TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(this.getClass().getName(),"?",logMessage);
        }

    }

    /**
     * The only constructor; everything not set here starts from field initializers and is filled
     * later through setters.
     */
    public XmlConfigObject(int securityMode_,int dscpForCmToDevice_,int dscpForPhoneConfig_,int dscpForPhoneServices_,int blfValue_){
        this.securityMode=securityMode_;
        this.dscpForCmToDevice=dscpForCmToDevice_;
        this.dscpForPhoneConfig=dscpForPhoneConfig_;
        this.dscpForPhoneServices=dscpForPhoneServices_;
        this.blfValue=blfValue_;
    }

    public void setVersionStamp(String stamp){
        this.versionStamp=stamp;
    }

    /**
     * Writes four profile fields in one call, all stored unchanged.
     */
    public void setCommonProfile(String phonePassword,String defaultBackground,boolean backgroundImageAccess,byte callLogBlfEnabled){
        this.phonePassword=phonePassword;
        this.defaultBackground=defaultBackground;
        this.backgroundImageAccess=backgroundImageAccess;
        this.callLogBlfEnabled=callLogBlfEnabled;
    }

    /**
     * Compares case-insensitively with "true": "TRUE" gives true, while "yes", "1" or an empty
     * string give false. A null argument throws NullPointerException from toLowerCase before
     * either field changes, or between the two assignments if only the second string is null.
     */
    public void setConfigInfo(String fullConfigString,String encrConfigString){
        this.fullConfig=fullConfigString.toLowerCase().equals("true");
        this.encrConfig=encrConfigString.toLowerCase().equals("true");
    }

    public void setCertHash(String certHash){
        this.certHash=certHash;
    }

    /**
     * The two SSH fields are always written together, so passing null for one clears it even if
     * the caller meant to change only the other.
     */
    public void setSshUserInfo(String sshUserId,String sshPasswd){
        this.sshUserId=sshUserId;
        this.sshPasswd=sshPasswd;
    }

    public void setSecureUDSUsersAccessUrl(String secureUDSUsersAccessUrl){
        this.secureUDSUsersAccessUrl=secureUDSUsersAccessUrl;
    }

    public void setPhoneTimeZone(String timeZone){
        this.phoneTimeZone=timeZone;
    }

    /**
     * Writes phoneOslonTimeZone, which getPhoneOlsonTimeZone reads back; it does not touch
     * olsonTimeZone.
     */
    public void setPhoneOlsonTimeZone(String olsonTimeZone){
        this.phoneOslonTimeZone=olsonTimeZone;
    }

    public void setUrls(String directoriesUrl,String secureDirectoriesUrl,String messagesUrl,String secureMessagesUrl,String informationUrl,String secureInformationUrl,String servicesUrl,String secureServicesUrl,String idleUrl,String secureIdleUrl,String authenticationUrl,String secureAuthenticationUrl,String proxyServerUrl){
        this.directoriesUrl=directoriesUrl;
        this.secureDirectoriesUrl=secureDirectoriesUrl;
        this.messagesUrl=messagesUrl;
        this.secureMessagesUrl=secureMessagesUrl;
        this.informationUrl=informationUrl;
        this.secureInformationUrl=secureInformationUrl;
        this.servicesUrl=servicesUrl;
        this.secureServicesUrl=secureServicesUrl;
        this.idleUrl=idleUrl;
        this.secureIdleUrl=secureIdleUrl;
        this.authenticationUrl=authenticationUrl;
        this.secureAuthenticationUrl=secureAuthenticationUrl;
        this.proxyServerUrl=proxyServerUrl;
    }

    /**
     * Logs the four raw addresses and the logout URI, then resolves each address separately and
     * stores the results in the static fields. A literal address is kept as given, a host name is
     * looked up through DNS, and an empty, null or failed entry becomes an empty string without
     * affecting the other three.
     */
    public void setEMCC(String TFTP1V4,String TFTP1V6,String TFTP2V4,String TFTP2V6,String vLogoutURI){
        if(TraceDefaults.checkLevel(Level.INFO)) {
            // Logs the inputs before resolution, so comparing this trace with the later
            // per-address DNS traces shows what each lookup returned.
            TraceDefaults.traceInterface.info(this.getClass().getName(),"?","setEMCC()|tempTFTP1V4=" + TFTP1V4 + ", tempTFTP1V6=" + TFTP1V6 + "\n tempTFTP2V4=" + TFTP2V4 + ",tempTFTP2V6=" + TFTP2V6 + "\n vLogoutURI=" + vLogoutURI);
        }

        // The first and second TFTP entries are independent: for example, if TFTP1V4 resolves but
        // TFTP2V4 fails, tempTFTP1V4 holds the address and tempTFTP2V4 holds an empty string.
        tempTFTP1V4=this.processIPV4Adress(TFTP1V4);
        tempTFTP1V6=this.processIPV6Address(TFTP1V6);
        tempTFTP2V4=this.processIPV4Adress(TFTP2V4);
        tempTFTP2V6=this.processIPV6Address(TFTP2V6);
        // The class name is required here because the parameter shadows the static field; a bare
        // vLogoutURI=vLogoutURI would only assign the parameter to itself.
        XmlConfigObject.vLogoutURI=vLogoutURI;
    }

    public void setCapfAuthMode(int mode){
        this.capfAuthMode=mode;
    }

    public void setIdleTimer(int inTime){
        this.idleTimer=inTime;
    }

    public void setLoadId(String loadId){
        this.loadId=loadId;
    }

    public void setInActiveLoadId(String inActiveLoadId){
        this.inActiveLoadId=inActiveLoadId;
    }

    /**
     * Builds a fresh LocaleInfo from all seven values, so every locale field must be passed again
     * even when only one changes.
     */
    public void setLocaleInfo(String userLocaleName,String languageCode,String userLocaleVersion,String winCharSet,int localeId,String networkLocaleName,String networkLocaleVersion){
        this.localeInfo=new XmlConfigObject.LocaleInfo(userLocaleName,languageCode,userLocaleVersion,winCharSet,localeId,networkLocaleName,networkLocaleVersion);
    }

    /**
     * Slot numbers are 1-based: slot 2 writes index 1, and slot 3 writes index 2. Slot 0, negative
     * slots and slots above 3 are ignored without any log, leaving the existing entry in place.
     */
    public void setAddOnInfo(int slot,String uid,String deviceType,int deviceLine,String loadInfo){
        if(slot>0 && slot<4){
            this.addOnInfo[slot - 1]=new XmlConfigObject.AddOnInfo(uid,deviceType,deviceLine,loadInfo);
        }

    }

    /**
     * Indexes the array directly with no range check, so valid arguments are 0 to 2 and anything
     * else throws ArrayIndexOutOfBoundsException.
     */
    public XmlConfigObject.AddOnInfo getAddOnInfo(int slot){
        return this.addOnInfo[slot];
    }

    /**
     * Forwards every argument to the VendorConfig constructor in the same positional order. Many
     * neighbouring parameters share a type, so adding, removing or reordering one needs the
     * identical change in both parameter lists, or values shift into the wrong fields without any
     * compile error.
     */
    public void setVendorConfig(String disableSpeaker,String enableGroupListen,String disableSpeakerAndHeadset,String disableHandset,String enableMuteFeature,byte forwardingDelay,byte pcPort,byte autoSelectLineEnable,byte settingsAccess,byte fipsMode,int deviceType,String ldapServer,byte garp,byte voiceVlanAccess,byte videoCapability,byte missedcallLedAlert,String days,String powerOnTime,String powerOffTime,int powerOffIdleTimeout,String energywiseDomain,String energywiseSecret,String enableAudibleAlert,String allowEnergywiseOverrides,byte allCallsOnPrimary,byte revertToAllCalls,String onDuration,String onTime,String displayIdleTimeout,String daysDisplayNotActive,byte webAccess,byte webProtocol,byte webAdmin,String suppressCallInfoDisplay,byte spanToPcPort,byte loggingDisplay,String ipv4LoadServer,byte recordingTone,int recordingToneLocalVolume,int recordingToneRemoteVolume,int recordingToneDuration,byte rtpControlProtocol,byte eightyBitSrtcp,int moreKeyTimer,byte autoCallSelect,byte displayOnWhenIncomingCall,byte g722CodecSupport,byte peerFirmwareSharing,String ipv4LogServer,byte headsetWidebandUIControl,byte handsetWidebandUIControl,byte headsetWidebandEnable,byte handsetWidebandEnable,byte enableCdpPcPort,byte enableCdpSwPort,byte enableLldpPcPort,byte enableLldpSwPort,byte powerPriority,String assetId,byte portAutoLinkSync,byte swRemoteConfig,byte pcRemoteConfig,int ehookEnable,int displayRefreshRate,String ipv6LoadServer,String ipv6LogServer,byte detectCMConnectionFailure,int minimumRingVolume,int sideToneLevel,int useEnblocDialing,int eapAuth,int lineKeyBarge,int ringLocale,String defaultWallpaperFile,byte handsetHeadsetMonitor,byte sshAccess,int incomingCallToastTimer,int callPickUpToastTimer,int tlsResumptionTimer,byte joinAndDirectTransfer,int enableLogCallFromSharedLine,byte holdResumeKey,byte usb1,byte usb2,byte bt,byte btpbap,byte bthfu,byte wifi,String scepServerIp,String scepCertFingerprint,byte hotspot,int wirelessMicRegion,byte dialToneFromReleaseKey,String defaultLineFilterStr,byte actionableAlert,byte showCallHistoryForSelectedLine,byte simplifiedNewCall,byte kemOneColumn,byte lowAlertState,String logProfile,byte remoteLog,byte dfBit,byte powerNegotiation,byte consoleAccess,byte newCallRollOver,byte edgePwdPersistent,int startVideoPort,int stopVideoPort,byte EnableEEEPcPort,byte EnableEEESwPort,String prtURL,String adminPasswordForWebConfig,byte lineMode,int adminConfigurableRinger,byte symphonyUi,int wlanAuthAttempts,int recentsSoftkey,byte wlanAuthPromptMode,String customerSupportTag,ArrayList propStoreMappedData,byte tlsClientMinVersion,byte tlsServerMinVersion,String cipherBlockList,byte lowerYourVoiceAlert,byte markSpamCall,byte callParkMonitor,byte lineTextLabelDisplayinELM,byte ipV6InterfaceIdentifier,byte calendarAccess,byte calendarExpiry,byte calendarCloudServiceType,byte actionButtonFunction,String actionButtonServiceName,String actionButtonServiceDestination,byte serviceTrigger,byte dialOutDelay,byte silentEmergencyCall,String customContentField,String serviceSecret,byte actionButtonFunction2,String actionButtonServiceName2,String actionButtonServiceDestination2,byte serviceTrigger2,byte dialOutDelay2,byte silentEmergencyCall2,String customContentField2,String serviceSecret2,byte actionButtonFunction3,String actionButtonServiceName3,String actionButtonServiceDestination3,byte serviceTrigger3,byte dialOutDelay3,byte silentEmergencyCall3,String customContentField3,String serviceSecret3,byte allowSilentEmergencyCallRetrieval,byte helpDeskFunction,String customMenuName,String quickCallName0,String quickCallNumber0,String quickCallName1,String quickCallNumber1,String quickCallName2,String quickCallNumber2,String quickCallName3,String quickCallNumber3,String quickCallName4,String quickCallNumber4,String quickCallName5,String quickCallNumber5,String quickCallName6,String quickCallNumber6,String quickCallName7,String quickCallNumber7,String quickCallName8,String quickCallNumber8,String quickCallName9,String quickCallNumber9,String enableOfficeHours,String workDays,String workingHoursStart,String workingHoursEnd,byte autoWakeupFromDisplayOffWhenIncomingCall,int displayOffDuringOfficeHours,int displayOffIdleTimeout,byte deepSleep,int enterDeepSleepAfterWorkingHourEnd,int wakeupFromDeepSleepBeforeWorkingHourStart,int deepSleepIdleTimeout,String enableDeepSleepAudibleAlert,byte smartPower,String allowSmartPowerOverrides,String smartPowerDomain,String smartPowerSecret,int audioComplianceStandard,int maxLinesOnPhone,byte thousandEyesFunction,String thousandEyesToken,int displayOffLedIndicator,byte directoryUDS,byte forceMultiLineMode,String factoryReset,byte newCallSKForConnectedCall,String xapiAdminUserName,String xapiAdminPassword,int sendKeyAction){
        // Each call builds a new immutable holder and drops the previous one; no field of an
        // existing VendorConfig is updated in place.
        this.vendorConfig=new XmlConfigObject.VendorConfig(disableSpeaker,enableGroupListen,disableSpeakerAndHeadset,disableHandset,enableMuteFeature,forwardingDelay,pcPort,autoSelectLineEnable,settingsAccess,fipsMode,deviceType,ldapServer,garp,voiceVlanAccess,videoCapability,missedcallLedAlert,days,powerOnTime,powerOffTime,powerOffIdleTimeout,energywiseDomain,energywiseSecret,enableAudibleAlert,allowEnergywiseOverrides,allCallsOnPrimary,revertToAllCalls,onDuration,onTime,displayIdleTimeout,daysDisplayNotActive,webAccess,webProtocol,webAdmin,suppressCallInfoDisplay,spanToPcPort,loggingDisplay,ipv4LoadServer,recordingTone,recordingToneLocalVolume,recordingToneRemoteVolume,recordingToneDuration,rtpControlProtocol,eightyBitSrtcp,moreKeyTimer,autoCallSelect,displayOnWhenIncomingCall,g722CodecSupport,peerFirmwareSharing,ipv4LogServer,headsetWidebandUIControl,handsetWidebandUIControl,headsetWidebandEnable,handsetWidebandEnable,enableCdpPcPort,enableCdpSwPort,enableLldpPcPort,enableLldpSwPort,powerPriority,assetId,portAutoLinkSync,swRemoteConfig,pcRemoteConfig,ehookEnable,displayRefreshRate,ipv6LoadServer,ipv6LogServer,detectCMConnectionFailure,minimumRingVolume,sideToneLevel,useEnblocDialing,eapAuth,lineKeyBarge,ringLocale,defaultWallpaperFile,handsetHeadsetMonitor,sshAccess,incomingCallToastTimer,callPickUpToastTimer,tlsResumptionTimer,joinAndDirectTransfer,enableLogCallFromSharedLine,holdResumeKey,usb1,usb2,bt,btpbap,bthfu,wifi,scepServerIp,scepCertFingerprint,hotspot,wirelessMicRegion,dialToneFromReleaseKey,defaultLineFilterStr,actionableAlert,showCallHistoryForSelectedLine,simplifiedNewCall,kemOneColumn,lowAlertState,logProfile,remoteLog,dfBit,powerNegotiation,consoleAccess,newCallRollOver,edgePwdPersistent,startVideoPort,stopVideoPort,EnableEEEPcPort,EnableEEESwPort,prtURL,adminPasswordForWebConfig,lineMode,adminConfigurableRinger,symphonyUi,wlanAuthAttempts,recentsSoftkey,wlanAuthPromptMode,customerSupportTag,propStoreMappedData,tlsClientMinVersion,tlsServerMinVersion,cipherBlockList,lowerYourVoiceAlert,markSpamCall,callParkMonitor,lineTextLabelDisplayinELM,ipV6InterfaceIdentifier,calendarAccess,calendarExpiry,calendarCloudServiceType,actionButtonFunction,actionButtonServiceName,actionButtonServiceDestination,serviceTrigger,dialOutDelay,silentEmergencyCall,customContentField,serviceSecret,actionButtonFunction2,actionButtonServiceName2,actionButtonServiceDestination2,serviceTrigger2,dialOutDelay2,silentEmergencyCall2,customContentField2,serviceSecret2,actionButtonFunction3,actionButtonServiceName3,actionButtonServiceDestination3,serviceTrigger3,dialOutDelay3,silentEmergencyCall3,customContentField3,serviceSecret3,allowSilentEmergencyCallRetrieval,helpDeskFunction,customMenuName,quickCallName0,quickCallNumber0,quickCallName1,quickCallNumber1,quickCallName2,quickCallNumber2,quickCallName3,quickCallNumber3,quickCallName4,quickCallNumber4,quickCallName5,quickCallNumber5,quickCallName6,quickCallNumber6,quickCallName7,quickCallNumber7,quickCallName8,quickCallNumber8,quickCallName9,quickCallNumber9,enableOfficeHours,workDays,workingHoursStart,workingHoursEnd,autoWakeupFromDisplayOffWhenIncomingCall,displayOffDuringOfficeHours,displayOffIdleTimeout,deepSleep,enterDeepSleepAfterWorkingHourEnd,wakeupFromDeepSleepBeforeWorkingHourStart,deepSleepIdleTimeout,enableDeepSleepAudibleAlert,smartPower,allowSmartPowerOverrides,smartPowerDomain,smartPowerSecret,audioComplianceStandard,maxLinesOnPhone,thousandEyesFunction,thousandEyesToken,displayOffLedIndicator,directoryUDS,forceMultiLineMode,factoryReset,newCallSKForConnectedCall,xapiAdminUserName,xapiAdminPassword,sendKeyAction);
    }

    /**
     * Appends one call-agent entry at index numberCallManagers. For example, after five calls the
     * counter is 5; a sixth call sees 5 >= 5, logs the address as shed, and leaves the array and
     * counter unchanged.
     */
    public void setCallAgentInfo(int id,int priority,int redundancy,int port,String address,String ipv6Address){
        if(this.numberCallManagers>=this.callManagerInfo.length){
            if(TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(this.getClass().getName(),"?","Too Many CallManagerInfo objects! Shedding= " + address);
            }

        }else{
            // The post-increment stores into the current slot before advancing the counter. The
            // XmlCallAgentObject constructor takes port last, after both addresses, while this
            // method takes it before them.
            this.callManagerInfo[this.numberCallManagers++]=new XmlCallAgentObject(id, priority, redundancy, address, ipv6Address, port);
        }
    }

    /**
     * Appends one TVS entry the same way, capped at three; the fourth and later calls are logged
     * and dropped until clearTvsConfig resets the counter.
     */
    public void setTvsConfigInfo(int priority,int port,String address,String ipv6Address){
        if(this.numberTvsServers>=this.tvsConfigInfo.length){
            if(TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(this.getClass().getName(),"?","Too Many TvsServerobjects! Shedding= " + address);
            }

        }else{
            // Port moves to the last position here as well, after address and ipv6Address.
            this.tvsConfigInfo[this.numberTvsServers++]=new XmlTvsInfoObject(priority, address, ipv6Address, port);
        }
    }

    /**
     * Replaces all three TVS slots with empty placeholders and resets numberTvsServers, so later
     * setTvsConfigInfo calls fill the slots from the first.
     */
    public void clearTvsConfig(){
        if(TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(),"?","Clearing tvsconfig information");
        }

        for(int i=0;i<this.tvsConfigInfo.length;++i){
            // Each placeholder takes its own index as priority, empty IPv4 and IPv6 addresses and
            // port 0, so the slots stay non-null after clearing.
            this.tvsConfigInfo[i]=new XmlTvsInfoObject(i,"","",0);
        }
        // Resetting the counter is what lets setTvsConfigInfo write from slot 0 again; without it,
        // new entries would still be refused once three had been stored.
        this.numberTvsServers=0;
    }

    /**
     * Passes the secure flag on as a string; SrstInfo decides whether the certificate is kept.
     */
    public void setSrstInfo(String srstOption,String ipAddr1,String ipAddr2,String ipAddr3,String ipV6Addr1,String ipV6Addr2,String ipV6Addr3,int port1,int port2,int port3,String isSecure,byte[] base64Cert){
        this.srstInfo=new XmlConfigObject.SrstInfo(srstOption,ipAddr1,ipAddr2,ipAddr3,ipV6Addr1,ipV6Addr2,ipV6Addr3,port1,port2,port3,isSecure,base64Cert);
    }

    /**
     * processNodeName goes into the constructor's second position, which that constructor stores
     * as processNodeName and labels as IPv4 in its trace.
     */
    public void setCapfInfo(int phonePort,String processNodeName,String ipv6Address,int ipMode){
        this.capfInfo=new XmlConfigObject.CapfInfo(phonePort,processNodeName,ipv6Address,ipMode);
    }

    /**
     * Writes the three date and time fields together; a null argument replaces the empty-string
     * start value with null.
     */
    public void setDateTimeInfo(String dateTemplate,String timeZone,String olsonTimeZone){
        this.dateTemplate=dateTemplate;
        this.timeZone=timeZone;
        this.olsonTimeZone=olsonTimeZone;
    }

    /**
     * The three time-zone data fields are written together, all stored unchanged.
     */
    public void setTzDataInfo(String tzOlsonVersion,String tzUpdater,boolean ignoreTzData){
        this.tzOlsonVersion=tzOlsonVersion;
        this.tzUpdater=tzUpdater;
        this.ignoreTzData=ignoreTzData;
    }

    public void setConnectionMonitorDuration(int connectionMonitorDuration){
        this.connectionMonitorDuration=connectionMonitorDuration;
    }

    public int getConnectionMonitorDuration(){
        return this.connectionMonitorDuration;
    }

    public void setMissedCallLoggingOption(String option){
        this.missedCallLoggingOption=option;
    }

    public String getMissedCallLoggingOption(){
        return this.missedCallLoggingOption;
    }

    public String getDateTemplate(){
        return this.dateTemplate;
    }

    public String getTimeZone(){
        return this.timeZone;
    }

    public String getOlsonTimeZone(){
        return this.olsonTimeZone;
    }

    /**
     * Returns null until setPhoneTimeZone runs; it does not fall back to getTimeZone.
     */
    public String getPhoneTimeZone(){
        return this.phoneTimeZone;
    }

    public String getPhoneOlsonTimeZone(){
        return this.phoneOslonTimeZone;
    }

    public String getTzOlsonVersion(){
        return this.tzOlsonVersion;
    }

    public boolean getIgnoreTzData(){
        return this.ignoreTzData;
    }

    public String getTzUpdater(){
        return this.tzUpdater;
    }

    public void setRevertPriority(int revertPriority){
        this.revertPriority=revertPriority;
    }

    public void setSystemG722Advertisement(int systemG722Advertisement){
        this.systemG722Advertisement=systemG722Advertisement;
    }

    public void setPersonalization(int personalization){
        this.personalization=personalization;
    }

    public void setSingleButtonBarge(int singleButtonBarge){
        this.singleButtonBarge=singleButtonBarge;
    }

    /**
     * Stores the value without clamping; callers that need the 0..3600 range or the -1 marker must
     * apply it themselves.
     */
    public void setGTlsResumptionTimer(int gTLSResumptionTimer){
        this.gTLSResumptionTimer=gTLSResumptionTimer;
    }

    /**
     * Stores the raw int; the IP addressing mode used during DNS lookups comes from the property
     * store, not from this field.
     */
    public void setIPAddressingMode(int ipAddressingMode){
        this.ipAddressingMode=ipAddressingMode;
    }

    public void setIPPreferenceMode(int ipPreferenceMode){
        this.ipPreferenceMode=ipPreferenceMode;
    }

    public void setIPPreferenceModeForMedia(int ipPreferenceModeForMedia){
        this.ipPreferenceModeForMedia=ipPreferenceModeForMedia;
    }

    public void setAutoIPConfig(boolean autoIPConfig){
        this.autoIPConfig=autoIPConfig;
    }

    public void setIpv6DADEnable(boolean enable){
        this.ipv6DADEnable=enable;
    }

    public void setIpv6AcceptRedirectMsg(boolean yn){
        this.ipv6AcceptRedirectMsg=yn;
    }

    public void setIpv6ReplyMulticastEchoRequest(boolean yn){
        this.ipv6ReplyMulticastEchoRequest=yn;
    }

    public void setUserId(String id){
        this.userID=id;
    }

    public void setServiceProfileFile(String serviceProfileFile){
        this.serviceProfileFile=serviceProfileFile;
    }

    /**
     * Returns whatever setServiceProfileFile last stored, or null if it was never called.
     */
    public String getServiceProfileFile(){
        return this.serviceProfileFile;
    }

    public void setPhoneServices(XmlServicesObject phoneServices){
        this.phoneServices=phoneServices;
    }

    public void setCustomerUUID(String customerUUID){
        this.customerUUID=customerUUID;
    }

    public void setUserUUID(String userUUID){
        this.userUUID=userUUID;
    }

    public void setMraServiceDomain(String mraServiceDomain){
        this.mraServiceDomain=mraServiceDomain;
    }

    public void setAllowMraMode(boolean allowMraMode){
        this.allowMraMode=allowMraMode;
    }

    public void setSsospServerURLs(String ssospServerURLs){
        this.ssospServerURLs=ssospServerURLs;
    }

    public void setMraTrustHash(String mraTrustHash){
        this.mraTrustHash=mraTrustHash;
    }

    public void setVpnGroup(XmlVpnGroupObject vpnGroup){
        this.vpnGroup=vpnGroup;
    }

    /**
     * The first argument lands in iceCapabilityEnabled; every ICE field is overwritten on each
     * call, including the TURN credentials.
     */
    public void setIceConfig(byte iceCapability,byte iceDefaultCandidateType,byte iceServerReflexiveAddressEnabled,String icePrimaryTurnServerAddress,String iceSecondaryTurnServerAddress,byte iceTurnTransportType,String iceTurnUsername,String iceTurnPassword){
        this.iceCapabilityEnabled=iceCapability;
        this.iceDefaultCandidateType=iceDefaultCandidateType;
        this.iceServerReflexiveAddressEnabled=iceServerReflexiveAddressEnabled;
        this.icePrimaryTurnServerAddress=icePrimaryTurnServerAddress;
        this.iceSecondaryTurnServerAddress=iceSecondaryTurnServerAddress;
        this.iceTurnTransportType=iceTurnTransportType;
        this.iceTurnUsername=iceTurnUsername;
        this.iceTurnPassword=iceTurnPassword;
    }

    /**
     * Stores the caller's collection reference as given, so later changes made through that
     * reference are seen here.
     */
    public void setPropStoreMapConfigData(Collection propStoreMappedData){
        this.propStoreMappedConfigData=propStoreMappedData;
    }

    /**
     * Wraps the four headset URLs in a new immutable holder, replacing any earlier one.
     */
    public void setHeadsetUrlInfo(String configURL,String inventoryPostURL,String serviceInfoURL,String discoveryURL){
        this.headsetUrlInfo=new XmlConfigObject.HeadsetUrlInfo(configURL,inventoryPostURL,serviceInfoURL,discoveryURL);
    }

    public void setSipOAuthMode(int mode){
        this.sipOAuthMode=mode;
    }

    public int getSipOAuthMode(){
        return this.sipOAuthMode;
    }

    private String processIPV4Adress(String address){
        String iPv4HostByName="";
        String add=address;
        boolean flag=false;
        // address and add are the same reference; the null test comes first so the short circuit
        // keeps add.equals from running on null.
        if(address!=null && !add.equals("")){
            // Only a positive result counts as a literal address; zero or a negative value sends
            // the string down the host-name lookup path.
            long ip=NetUtil.dottedIpToInt(add);
            if(ip<=0){
                // Both properties are fetched only on the lookup path, so literal addresses never
                // touch the property store.
                IPAddressingModeProperty ipAddressingModeProperty=(IPAddressingModeProperty)Property.getProperty("device.settings.config.ipaddressingmode");
                IpStacksStateProperty ipStacksStateProperty=(IpStacksStateProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
                // The boolean passed with the name is true only when the addressing-mode property,
                // the stack-state property and IpAddress all report IPv4 as valid; all three must
                // agree.
                iPv4HostByName=NetUtil.getIPv4HostByName(add,ipAddressingModeProperty.ipV4ModeValid() && ipStacksStateProperty.isIPv4Valid() && IpAddress.isIpv4AddressValid());
                if(iPv4HostByName.equals("0.0.0.0")){
                    flag=false;
                }else{
                    flag=true;
                }
            }else{
                // A literal is returned exactly as written, without any reformatting.
                iPv4HostByName=add;
                flag=true;
            }
        }else{
            flag=false;
        }

        // The trace shows an empty value whenever the flag is false, matching what the method
        // returns.
        this.info(" EMCC|processIPV4Adress(),DNS return ipV4=" + (flag ? iPv4HostByName : ""));
        return flag?iPv4HostByName:"";
    }

    /**
     * Mirrors the IPv4 routine for IPv6, without its trace. Null, empty and "::" inputs all give
     * an empty string with no lookup; a literal accepted by IpAddress.textToNumericFormatV6 is
     * returned unchanged; anything else goes to NetUtil.getIPv6HostByName, and a "::" answer is
     * treated as failure.
     */
    private String processIPV6Address(String address){
        String iPv6HostByName;
        // The unspecified address "::" is handled like empty input, so it never reaches the
        // resolver.
        if(address!=null && !address.equals("") && !address.equals("::")){
            // A null parse result means the text is not an IPv6 literal, so it is treated as a
            // host name.
            if(IpAddress.textToNumericFormatV6(address)==null){
                IPAddressingModeProperty ipAddressingModeProperty=(IPAddressingModeProperty)Property.getProperty("device.settings.config.ipaddressingmode");
                IpStacksStateProperty ipStacksStateProperty=(IpStacksStateProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
                // The lookup's boolean is true only when the IPv6 addressing mode, the IPv6 stack
                // state and IpAddress all report IPv6 as valid.
                iPv6HostByName=NetUtil.getIPv6HostByName(address,ipAddressingModeProperty.ipV6ModeValid() && ipStacksStateProperty.isIPv6Valid() && IpAddress.isIpv6AddressValid());
                // Comparing from the constant side means a null answer does not throw here; it is
                // simply returned.
                if("::".equals(iPv6HostByName)){
                    return "";
                }else{
                    return iPv6HostByName;
                }
            }else{
                // A literal is returned as written, not in the parsed numeric form.
                return address;
            }
        }else{
            return "";
        }
    }

    /**
     * Immutable set of four headset URLs, created only through setHeadsetUrlInfo.
     */
    public static final class HeadsetUrlInfo{
        public final String configURL;
        public final String inventoryPostURL;
        public final String serviceInfoURL;
        public final String discoveryURL;

        public HeadsetUrlInfo(String configURL_,String inventoryPostURL_,String serviceInfoURL_,String discoveryURL_){
            this.configURL=configURL_;
            this.inventoryPostURL=inventoryPostURL_;
            this.serviceInfoURL=serviceInfoURL_;
            this.discoveryURL=discoveryURL_;
        }
    }

    /**
     * Immutable CAPF settings; the constructor traces all four inputs at INFO before storing them.
     */
    public static final class CapfInfo{
        public final String processNodeName;
        public final String ipv6Address;
        public final int ipMode;
        public final int phonePort;

        /**
         * The second parameter is named ipv4Address but is stored in processNodeName; callers pass
         * the node name in that position.
         */
        public CapfInfo(int port,String ipv4Address,String ipv6Address_,int ipMode_){
            if(TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(this.getClass().getName(),"?","Get Capf Info: IPv4 = " + ipv4Address + "IPv6 =" + ipv6Address_ + ", port = " + port + "IP Mode = " + ipMode_);
            }

            this.processNodeName=ipv4Address;
            this.ipv6Address=ipv6Address_;
            this.phonePort=port;
            this.ipMode=ipMode_;
        }
    }

    /**
     * Immutable SRST settings for up to three servers, each with an IPv4 address, an IPv6 address
     * and a port, plus a secure flag and certificate bytes.
     */
    public static final class SrstInfo{
        public final String srstOption;
        public final String ipAddr1;
        public final String ipV6Addr1;
        public final int port1;
        public final String ipAddr2;
        public final String ipV6Addr2;
        public final int port2;
        public final String ipAddr3;
        public final String ipV6Addr3;
        public final int port3;
        public final boolean isSecure;
        public final byte[] base64Cert;

        /**
         * Parameters arrive grouped by kind (three IPv4, three IPv6, three ports), not per server,
         * so positions must match that grouping.
         */
        public SrstInfo(String srstOption_,String ipAddr1_,String ipAddr2_,String ipAddr3_,String ipV6Addr1_,String ipV6Addr2_,String ipV6Addr3_,int port1_,int port2_,int port3_,String isSecure_,byte[] base64Cert_){
            this.srstOption=srstOption_;
            this.ipAddr1=ipAddr1_;
            this.ipAddr2=ipAddr2_;
            this.ipAddr3=ipAddr3_;
            this.ipV6Addr1=ipV6Addr1_;
            this.ipV6Addr2=ipV6Addr2_;
            this.ipV6Addr3=ipV6Addr3_;
            this.port1=port1_;
            this.port2=port2_;
            this.port3=port3_;
            // Case-insensitive: "True" and "TRUE" both count as secure, while anything else,
            // including an empty string, does not. A null isSecure_ throws NullPointerException.
            if(isSecure_.toLowerCase().equals("true")){
                this.isSecure=true;
                // In the secure branch the certificate array is kept by reference exactly as
                // passed, which may be null.
                this.base64Cert=base64Cert_;
            }else{
                this.isSecure=false;
                // The non-secure branch drops any supplied certificate and stores an empty array,
                // so readers of this branch can use base64Cert.length without a null check.
                this.base64Cert=new byte[0];
            }
        }
    }

    /**
     * Immutable locale settings; each field is assigned from its constructor argument exactly as
     * given.
     */
    public static final class LocaleInfo{
        public final String userLocaleName;
        public final String languageCode;
        public final String userLocaleVersion;
        public final String winCharSet;
        public final int localeId;
        public final String networkLocaleName;
        public final String networkLocaleVersion;

        public LocaleInfo(String userLocaleName_,String languageCode,String userLocaleVersion_,String winCharSet,int localeId,String networkLocaleName_,String networkLocaleVersion_){
            this.userLocaleName=userLocaleName_;
            this.languageCode=languageCode;
            this.localeId=localeId;
            this.userLocaleVersion=userLocaleVersion_;
            this.winCharSet=winCharSet;
            this.networkLocaleName=networkLocaleName_;
            this.networkLocaleVersion=networkLocaleVersion_;
        }
    }

    /**
     * Immutable description of one add-on module, identified by uid, device type, line count and
     * load info.
     */
    public static final class AddOnInfo{
        public final String uid;
        public final String deviceType;
        public final int deviceLine;
        public final String loadInfo;

        /**
         * The empty form used to pre-fill the three slots of addOnInfo: empty strings and
         * deviceLine 0.
         */
        public AddOnInfo(){
            this("","",0,"");
        }

        public AddOnInfo(String uid_,String deviceType_,int deviceLine_,String loadInfo_){
            this.uid=uid_;
            this.deviceType=deviceType_;
            this.deviceLine=deviceLine_;
            this.loadInfo=loadInfo_;
        }
    }

    /**
     * Immutable holder for the vendor-specific settings. Each field is final and assigned exactly
     * once in the constructor, and only bthfu is changed from its argument on the way in. Mixed
     * byte, int and String fields mirror the constructor parameters one to one.
     */
    public static final class VendorConfig{
        public final String disableSpeaker;
        public final String enableGroupListen;
        public final String disableSpeakerAndHeadset;
        public final String disableHandset;
        public final String enableMuteFeature;
        public final byte forwardingDelay;
        public final byte pcPort;
        public final byte autoSelectLineEnable;
        public final byte settingsAccess;
        public final byte fipsMode;
        public final int deviceType;
        public final String ldapServer;
        public final byte garp;
        public final byte voiceVlanAccess;
        public final byte videoCapability;
        public final byte missedcallLedAlert;
        /**
         * Receives the argument that setVendorConfig calls days.
         */
        public final String daysPSPEnable;
        public final String powerOnTime;
        public final String powerOffTime;
        public final int powerOffIdleTimeout;
        public final String energywiseDomain;
        public final String energywiseSecret;
        public final String enableAudibleAlert;
        public final String allowEnergywiseOverrides;
        public final byte allCallsOnPrimary;
        public final byte revertToAllCalls;
        public final String onDuration;
        public final String onTime;
        public final String displayIdleTimeout;
        public final String daysDisplayNotActive;
        public final byte webAccess;
        public final byte webProtocol;
        public final byte webAdmin;
        public final String suppressCallInfoDisplay;
        public final byte spanToPcPort;
        public final byte loggingDisplay;
        public final String ipv4LoadServer;
        public final String ipv6LoadServer;
        public final byte recordingTone;
        public final int recordingToneLocalVolume;
        public final int recordingToneRemoteVolume;
        public final int recordingToneDuration;
        public final int moreKeyTimer;
        public final byte autoCallSelect;
        public final byte rtpControlProtocol;
        public final byte eightyBitSrtcp;
        public final byte displayOnWhenIncomingCall;
        public final byte g722CodecSupport;
        public final byte peerFirmwareSharing;
        public final String ipv4LogServer;
        public final String ipv6LogServer;
        public final byte headsetWidebandUIControl;
        public final byte handsetWidebandUIControl;
        public final byte headsetWidebandEnable;
        public final byte handsetWidebandEnable;
        public final byte enableCdpPcPort;
        public final byte enableCdpSwPort;
        public final byte enableLldpPcPort;
        public final byte enableLldpSwPort;
        public final byte powerPriority;
        public final String assetId;
        public final byte portAutoLinkSync;
        public final byte swRemoteConfig;
        public final byte pcRemoteConfig;
        public final int ehookEnable;
        public final int displayRefreshRate;
        /**
         * Declared int, though its parameter is a byte; the value is widened on assignment.
         * joinAndDirectTransfer is likewise passed a byte from setVendorConfig and widened into
         * its int parameter.
         */
        public final int detectCMConnectionFailure;
        public final int minimumRingVolume;
        public final int sideToneLevel;
        public final int useEnblocDialing;
        public final int eapAuth;
        public final int lineKeyBarge;
        public final int ringLocale;
        public final String defaultWallpaperFile;
        public final byte handsetHeadsetMonitor;
        public final byte sshAccess;
        public final int incomingCallToastTimer;
        public final int callPickUpToastTimer;
        public final int tlsResumptionTimer;
        public final int joinAndDirectTransfer;
        public final int enableLogCallFromSharedLine;
        public final byte holdResumeKey;
        public final byte usb1;
        public final byte usb2;
        public final byte bt;
        public final byte btpbap;
        /**
         * Not a straight copy: the constructor stores the supplied value only when lineMode is 0
         * and stores 0 otherwise.
         */
        public final byte bthfu;
        public final byte wifi;
        public final String scepServerIp;
        public final String scepCertFingerprint;
        public final byte hotspot;
        public final int wirelessMicRegion;
        public final byte dialToneFromReleaseKey;
        public final String defaultLineFilterStr;
        public final byte actionableAlert;
        public final byte showCallHistoryForSelectedLine;
        public final byte simplifiedNewCall;
        public final byte kemOneColumn;
        public final byte lowAlertState;
        public final String logProfile;
        public final byte remoteLog;
        public final byte ConsoleAccess;
        public final byte dfBit;
        public final byte powerNegotiation;
        public final byte EnableEEEPcPort;
        public final byte EnableEEESwPort;
        public final byte newCallRollOver;
        public final byte edgePwdPersistent;
        public final int startVideoPort;
        public final int stopVideoPort;
        public final String prtURL;
        /**
         * Stored as given, like the other password, secret and token fields in this holder; none
         * of them is hashed or altered here.
         */
        public final String adminPasswordForWebConfig;
        public final byte lineMode;
        public final int adminConfigurableRinger;
        public final byte symphonyUi;
        public final int wlanAuthAttempts;
        public final int recentsSoftkey;
        public final byte wlanAuthPromptMode;
        /**
         * Holds the caller's list reference; the final modifier fixes the reference, not the
         * list's contents.
         */
        public final ArrayList propStoreMappedData;
        public final String customerSupportTag;
        public final byte tlsClientMinVersion;
        public final byte tlsServerMinVersion;
        public final String cipherBlockList;
        public final byte lowerYourVoiceAlert;
        public final byte markSpamCall;
        public final byte callParkMonitor;
        public final byte lineTextLabelDisplayinELM;
        public final byte ipV6InterfaceIdentifier;
        public final byte calendarAccess;
        public final byte calendarExpiry;
        public final byte calendarCloudServiceType;
        public final byte actionButtonFunction;
        public final String actionButtonServiceName;
        public final String actionButtonServiceDestination;
        public final byte serviceTrigger;
        public final byte dialOutDelay;
        public final byte silentEmergencyCall;
        public final String customContentField;
        public final String serviceSecret;
        public final byte actionButtonFunction2;
        public final String actionButtonServiceName2;
        public final String actionButtonServiceDestination2;
        public final byte serviceTrigger2;
        public final byte dialOutDelay2;
        public final byte silentEmergencyCall2;
        public final String customContentField2;
        public final String serviceSecret2;
        public final byte actionButtonFunction3;
        public final String actionButtonServiceName3;
        public final String actionButtonServiceDestination3;
        public final byte serviceTrigger3;
        public final byte dialOutDelay3;
        public final byte silentEmergencyCall3;
        public final String customContentField3;
        public final String serviceSecret3;
        public final byte allowSilentEmergencyCallRetrieval;
        public final byte helpDeskFunction;
        public final String customMenuName;
        public final String quickCallName0;
        public final String quickCallNumber0;
        public final String quickCallName1;
        public final String quickCallNumber1;
        public final String quickCallName2;
        public final String quickCallNumber2;
        public final String quickCallName3;
        public final String quickCallNumber3;
        public final String quickCallName4;
        public final String quickCallNumber4;
        public final String quickCallName5;
        public final String quickCallNumber5;
        public final String quickCallName6;
        public final String quickCallNumber6;
        public final String quickCallName7;
        public final String quickCallNumber7;
        public final String quickCallName8;
        public final String quickCallNumber8;
        public final String quickCallName9;
        public final String quickCallNumber9;
        public final String enableOfficeHours;
        public final String workDays;
        public final String workingHoursStart;
        public final String workingHoursEnd;
        public final byte autoWakeupFromDisplayOffWhenIncomingCall;
        public final int displayOffDuringOfficeHours;
        public final int displayOffIdleTimeout;
        public final int displayOffLedIndicator;
        public final byte deepSleep;
        public final int enterDeepSleepAfterWorkingHourEnd;
        public final int wakeupFromDeepSleepBeforeWorkingHourStart;
        public final int deepSleepIdleTimeout;
        public final String enableDeepSleepAudibleAlert;
        public final byte smartPower;
        public final String allowSmartPowerOverrides;
        public final String smartPowerDomain;
        public final String smartPowerSecret;
        public final int audioComplianceStandard;
        public final int maxLinesOnPhone;
        public final byte thousandEyesFunction;
        public final String thousandEyesToken;
        public final byte directoryUDS;
        public final byte forceMultiLineMode;
        public final String factoryReset;
        public final byte newCallSKForConnectedCall;
        //admin xapi Access User Name
        public final String xapiAdminUserName;
        //admin xapi  Access Password
        public final String xapiAdminPassword;
        public final int sendKeyAction;
        /**
         * Despite its name, it only traces the tag: it neither splits nor stores anything. The
         * check is on INFO while the line goes through the trace interface's error method.
         */
        private void SplitCustomerTag(String customerTag){

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "Get Customer Support Tag = " + customerTag);
            }
        }

        /**
         * Assigns each field from the parameter in the same position. The order of assignments has
         * no effect, because every field is final and written once; the only checks it makes are
         * the lineMode test for bthfu and the logging.
         */
        public VendorConfig(String disableSpeaker,String enableGroupListen,String disableSpeakerAndHeadset,String disableHandset,String enableMuteFeature,byte forwardingDelay,byte pcPort,byte autoSelectLineEnable,byte settingsAccess,byte fipsMode_,int deviceType_,String ldapServer,byte garpEnable,byte voiceVlanAccess,byte videoCapabilityEnable,byte missedcallLedAlertEnable_,String daysPSPEnable_,String powerOnTime_,String powerOffTime_,int powerOffIdleTimeout_,String energywiseDomain_,String energywiseSecret_,String enableAudibleAlert_,String allowEnergywiseOverrides_,byte allCallsOnPrimary_,byte revertToAllCalls_,String onDuration_,String onTime_,String displayIdleTimeout_,String daysDisplayNotActive_,byte webAccess_,byte webProtocol_,byte webAdmin_,String suppressCallInfoDisplay_,byte spanToPcPort_,byte loggingDisplay_,String ipv4LoadServer_,byte recordingTone_,int recordingToneLocalVolume_,int recordingToneRemoteVolume_,int recordingToneDuration_,byte rtpControlProtocol_,byte eightyBitSrtcp_,int moreKeyTimer_,byte autoCallSelect_,byte displayOnWhenIncomingCall_,byte g722CodecSupport_,byte peerFirmwareSharing_,String ipv4LogServer_,byte headsetWidebandUIControl_,byte handsetWidebandUIControl_,byte headsetWidebandEnable_,byte handsetWidebandEnable_,byte enableCdpPcPort_,byte enableCdpSwPort_,byte enableLldpPcPort_,byte enableLldpSwPort_,byte powerPriority_,String assetId_,byte portAutoLinkSync,byte swRemoteConfig_,byte pcRemoteConfig_,int ehookEnable_,int displayRefreshRate_,String ipv6LoadServer_,String ipv6LogServer_,byte detectCMConnectFailure,int minimumRingVolume,int sideToneLevel,int useEnblocDialing,int eapAuth,int lineKeyBarge,int ringLocale,String defaultWallpaperFile,byte handsetHeadsetMonitor,byte sshAccess,int incomingCallToastTimer,int callPickUpToastTimer,int tlsResumptionTimer,int joinAndDirectTransfer,int enableLogCallFromSharedLine,byte holdResumeKey,byte usb1,byte usb2,byte bt,byte btpbap,byte bthfu,byte wifi,String scepServerIp,String scepCertFingerprint,byte hotspot,int regionIndex,byte dialToneFromReleaseKey,String defaultLineFilterStr,byte actionableAlert,byte showCallHistoryForSelectedLine,byte simplifiedNewCall,byte kemOneColumn,byte lowAlertState,String logProfile,byte remoteLog,byte dfBit,byte powerNegotiation,byte consoleAccess,byte newCallRollOver,byte edgePwdPersistent,int startVideoPort,int stopVideoPort,byte EnableEEEPcPort_,byte EnableEEESwPort_,String prtURL,String adminPasswordForWebConfig,byte lineMode,int adminConfigurableRinger,byte symphonyUi,int wlanAuthAttempts,int recentsSoftkey,byte wlanAuthPromptMode,String customerSupportTag,ArrayList propStoreMappedData,byte tlsClientMinVersion,byte tlsServerMinVersion,String cipherBlockList,byte lowerYourVoiceAlert,byte markSpamCall,byte callParkMonitor,byte lineTextLabelDisplayinELM,byte ipV6InterfaceIdentifier,byte calendarAccess,byte calendarExpiry,byte calendarCloudServiceType,byte actionButtonFunction,String actionButtonServiceName,String actionButtonServiceDestination,byte serviceTrigger,byte dialOutDelay,byte silentEmergencyCall,String customContentField,String serviceSecret,byte actionButtonFunction2,String actionButtonServiceName2,String actionButtonServiceDestination2,byte serviceTrigger2,byte dialOutDelay2,byte silentEmergencyCall2,String customContentField2,String serviceSecret2,byte actionButtonFunction3,String actionButtonServiceName3,String actionButtonServiceDestination3,byte serviceTrigger3,byte dialOutDelay3,byte silentEmergencyCall3,String customContentField3,String serviceSecret3,byte allowSilentEmergencyCallRetrieval,byte helpDeskFunction_,String customMenuName_,String quickCallName0_, String quickCallNumber0_,String quickCallName1_,String quickCallNumber1_,String quickCallName2_,String quickCallNumber2_,String quickCallName3_,String quickCallNumber3_,String quickCallName4_,String quickCallNumber4_,String quickCallName5_,String quickCallNumber5_,String quickCallName6_,String quickCallNumber6_,String quickCallName7_,String quickCallNumber7_,String quickCallName8_,String quickCallNumber8_,String quickCallName9_,String quickCallNumber9_,String enableOfficeHours_,String workDays_,String workingHoursStart_,String workingHoursEnd_,byte autoWakeupFromDisplayOffWhenIncomingCall_,int displayOffDuringOfficeHours_,int displayOffIdleTimeout_,byte deepSleep_,int enterDeepSleepAfterWorkingHourEnd_,int wakeupFromDeepSleepBeforeWorkingHourStart_,int deepSleepIdleTimeout_,String enableDeepSleepAudibleAlert_,byte smartPower_,String allowSmartPowerOverrides_,String smartPowerDomain_,String smartPowerSecret_,int audioComplianceStandard_,int maxLinesOnPhone_,byte thousandEyesFunction_,String thousandEyesToken_,int displayOffLedIndicator_,byte directoryUDS_,byte forceMultiLineMode_,String factoryReset_,byte newCallSKForConnectedCall_,String xapiAdminUserName_,String xapiAdminPassword_,int sendKeyAction_){
            this.disableSpeaker=disableSpeaker;
            this.disableSpeakerAndHeadset=disableSpeakerAndHeadset;
            this.disableHandset=disableHandset;
            this.enableMuteFeature=enableMuteFeature;
            this.forwardingDelay=forwardingDelay;
            this.pcPort=pcPort;
            this.autoSelectLineEnable=autoSelectLineEnable;
            this.settingsAccess=settingsAccess;
            this.fipsMode=fipsMode_;
            this.deviceType=deviceType_;
            this.ldapServer=ldapServer;
            this.garp=garpEnable;
            this.voiceVlanAccess=voiceVlanAccess;
            this.videoCapability=videoCapabilityEnable;
            this.missedcallLedAlert=missedcallLedAlertEnable_;
            this.daysPSPEnable=daysPSPEnable_;
            this.powerOnTime=powerOnTime_;
            this.powerOffTime=powerOffTime_;
            this.powerOffIdleTimeout=powerOffIdleTimeout_;
            this.energywiseDomain=energywiseDomain_;
            this.energywiseSecret=energywiseSecret_;
            this.enableAudibleAlert=enableAudibleAlert_;
            this.allowEnergywiseOverrides=allowEnergywiseOverrides_;
            this.allCallsOnPrimary=allCallsOnPrimary_;
            this.revertToAllCalls=revertToAllCalls_;
            // Traces the energywise group after it is stored; energywiseSecret is among the values
            // stored but is not included in this message.
            if(TraceDefaults.checkLevel(Level.INFO)){
                TraceDefaults.traceInterface.info(this.getClass().getName(),"?","VendorConfig: Set Energywise Info: daysPSPEnabled = " + daysPSPEnable_ + ", powerOnTime =" + powerOnTime_ + ", powerOffTime = " + powerOffTime_ + ", powerOffIdleTimeout = " + powerOffIdleTimeout_ + ", energywiseDomain = " + energywiseDomain_ + ", enableAudibleAlert = " + enableAudibleAlert_ + ", allowEnergywiseOverrides = " + allowEnergywiseOverrides_);
            }

            this.onDuration=onDuration_;
            this.onTime=onTime_;
            this.displayIdleTimeout=displayIdleTimeout_;
            this.daysDisplayNotActive=daysDisplayNotActive_;
            this.webAccess=webAccess_;
            this.webProtocol=webProtocol_;
            this.webAdmin=webAdmin_;
            this.suppressCallInfoDisplay=suppressCallInfoDisplay_;
            this.spanToPcPort=spanToPcPort_;
            this.loggingDisplay=loggingDisplay_;
            this.ipv4LoadServer=ipv4LoadServer_;
            this.enableGroupListen=enableGroupListen;
            this.recordingTone=recordingTone_;
            this.recordingToneLocalVolume=recordingToneLocalVolume_;
            this.recordingToneRemoteVolume=recordingToneRemoteVolume_;
            this.recordingToneDuration=recordingToneDuration_;
            this.rtpControlProtocol=rtpControlProtocol_;
            this.eightyBitSrtcp=eightyBitSrtcp_;
            this.moreKeyTimer=moreKeyTimer_;
            this.autoCallSelect=autoCallSelect_;
            this.displayOnWhenIncomingCall=displayOnWhenIncomingCall_;
            this.g722CodecSupport=g722CodecSupport_;
            this.peerFirmwareSharing=peerFirmwareSharing_;
            this.ipv4LogServer=ipv4LogServer_;
            this.headsetWidebandUIControl=headsetWidebandUIControl_;
            this.handsetWidebandUIControl=handsetWidebandUIControl_;
            this.headsetWidebandEnable=headsetWidebandEnable_;
            this.handsetWidebandEnable=handsetWidebandEnable_;
            this.enableCdpPcPort=enableCdpPcPort_;
            this.enableCdpSwPort=enableCdpSwPort_;
            this.enableLldpPcPort=enableLldpPcPort_;
            this.enableLldpSwPort=enableLldpSwPort_;
            this.powerPriority=powerPriority_;
            this.assetId=assetId_;
            this.portAutoLinkSync=portAutoLinkSync;
            this.swRemoteConfig=swRemoteConfig_;
            this.pcRemoteConfig=pcRemoteConfig_;
            this.ehookEnable=ehookEnable_;
            this.displayRefreshRate=displayRefreshRate_;
            this.ipv6LoadServer=ipv6LoadServer_;
            this.ipv6LogServer=ipv6LogServer_;
            this.detectCMConnectionFailure=detectCMConnectFailure;
            this.minimumRingVolume=minimumRingVolume;
            this.sideToneLevel=sideToneLevel;
            this.useEnblocDialing=useEnblocDialing;
            this.eapAuth=eapAuth;
            this.lineKeyBarge=lineKeyBarge;
            this.ringLocale=ringLocale;
            this.defaultWallpaperFile=defaultWallpaperFile;
            this.handsetHeadsetMonitor=handsetHeadsetMonitor;
            this.sshAccess=sshAccess;
            this.incomingCallToastTimer=incomingCallToastTimer;
            this.callPickUpToastTimer=callPickUpToastTimer;
            this.tlsResumptionTimer=tlsResumptionTimer;
            this.joinAndDirectTransfer=joinAndDirectTransfer;
            this.enableLogCallFromSharedLine=enableLogCallFromSharedLine;
            this.holdResumeKey=holdResumeKey;
            this.usb1=usb1;
            this.usb2=usb2;
            this.bt=bt;
            this.btpbap=btpbap;
            // For example, lineMode 0 with bthfu 1 stores 1, and lineMode 1 with bthfu 1 stores 0.
            // lineMode itself is assigned further down, so the parameter, not the field, is tested
            // here.
            this.bthfu=lineMode==0?bthfu: (byte) 0;
            this.wifi=wifi;
            this.scepServerIp=scepServerIp;
            this.scepCertFingerprint=scepCertFingerprint;
            this.hotspot=hotspot;
            // The regionIndex parameter is stored as wirelessMicRegion.
            this.wirelessMicRegion=regionIndex;
            this.dialToneFromReleaseKey=dialToneFromReleaseKey;
            this.defaultLineFilterStr=defaultLineFilterStr;
            this.actionableAlert=actionableAlert;
            this.showCallHistoryForSelectedLine=showCallHistoryForSelectedLine;
            this.simplifiedNewCall=simplifiedNewCall;
            this.kemOneColumn=kemOneColumn;
            this.lowAlertState=lowAlertState;
            this.logProfile=logProfile;
            this.remoteLog=remoteLog;
            this.dfBit=dfBit;
            this.powerNegotiation=powerNegotiation;
            // The parameter consoleAccess is stored in the field spelled ConsoleAccess.
            this.ConsoleAccess=consoleAccess;
            this.EnableEEEPcPort=EnableEEEPcPort_;
            this.EnableEEESwPort=EnableEEESwPort_;
            this.newCallRollOver=newCallRollOver;
            this.edgePwdPersistent=edgePwdPersistent;
            this.startVideoPort=startVideoPort;
            this.stopVideoPort=stopVideoPort;
            this.prtURL=prtURL;
            this.adminPasswordForWebConfig=adminPasswordForWebConfig;
            this.lineMode=lineMode;
            this.adminConfigurableRinger=adminConfigurableRinger;
            this.symphonyUi=symphonyUi;
            this.wlanAuthAttempts=wlanAuthAttempts;
            this.recentsSoftkey=recentsSoftkey;
            this.wlanAuthPromptMode=wlanAuthPromptMode;
            // Keeps the list passed in, not a copy.
            this.propStoreMappedData=propStoreMappedData;
            this.tlsClientMinVersion=tlsClientMinVersion;
            this.tlsServerMinVersion=tlsServerMinVersion;
            this.customerSupportTag=customerSupportTag;
            // Called after the field is set, but it uses only its argument and writes nothing
            // back.
            this.SplitCustomerTag(customerSupportTag);
            this.cipherBlockList=cipherBlockList;
            this.lowerYourVoiceAlert=lowerYourVoiceAlert;
            this.markSpamCall = markSpamCall;
            this.callParkMonitor = callParkMonitor;
            this.lineTextLabelDisplayinELM = lineTextLabelDisplayinELM;
            this.ipV6InterfaceIdentifier = ipV6InterfaceIdentifier;
            this.calendarAccess = calendarAccess;
            this.calendarExpiry = calendarExpiry;
            this.calendarCloudServiceType = calendarCloudServiceType;
            this.actionButtonFunction = actionButtonFunction;
            this.actionButtonServiceName = actionButtonServiceName;
            this.actionButtonServiceDestination = actionButtonServiceDestination;
            this.serviceTrigger = serviceTrigger;
            this.dialOutDelay = dialOutDelay;
            this.silentEmergencyCall = silentEmergencyCall;
            this.customContentField = customContentField;
            this.serviceSecret = serviceSecret;
            this.actionButtonFunction2 = actionButtonFunction2;
            this.actionButtonServiceName2 = actionButtonServiceName2;
            this.actionButtonServiceDestination2 = actionButtonServiceDestination2;
            this.serviceTrigger2 = serviceTrigger2;
            this.dialOutDelay2 = dialOutDelay2;
            this.silentEmergencyCall2 = silentEmergencyCall2;
            this.customContentField2 = customContentField2;
            this.serviceSecret2 = serviceSecret2;
            this.actionButtonFunction3 = actionButtonFunction3;
            this.actionButtonServiceName3 = actionButtonServiceName3;
            this.actionButtonServiceDestination3 = actionButtonServiceDestination3;
            this.serviceTrigger3 = serviceTrigger3;
            this.dialOutDelay3 = dialOutDelay3;
            this.silentEmergencyCall3 = silentEmergencyCall3;
            this.customContentField3 = customContentField3;
            this.serviceSecret3 = serviceSecret3;
            this.allowSilentEmergencyCallRetrieval = allowSilentEmergencyCallRetrieval;
            this.helpDeskFunction = helpDeskFunction_;
            this.customMenuName = customMenuName_;
            this.quickCallName0 = quickCallName0_;
            this.quickCallNumber0 = quickCallNumber0_;
            this.quickCallName1 = quickCallName1_;
            this.quickCallNumber1 = quickCallNumber1_;
            this.quickCallName2 = quickCallName2_;
            this.quickCallNumber2 = quickCallNumber2_;
            this.quickCallName3 = quickCallName3_;
            this.quickCallNumber3 = quickCallNumber3_;
            this.quickCallName4 = quickCallName4_;
            this.quickCallNumber4 = quickCallNumber4_;
            this.quickCallName5 = quickCallName5_;
            this.quickCallNumber5 = quickCallNumber5_;
            this.quickCallName6 = quickCallName6_;
            this.quickCallNumber6 = quickCallNumber6_;
            this.quickCallName7 = quickCallName7_;
            this.quickCallNumber7 = quickCallNumber7_;
            this.quickCallName8 = quickCallName8_;
            this.quickCallNumber8 = quickCallNumber8_;
            this.quickCallName9 = quickCallName9_;
            this.quickCallNumber9 = quickCallNumber9_;
            this.enableOfficeHours = enableOfficeHours_;
            this.workDays = workDays_;
            this.workingHoursStart = workingHoursStart_;
            this.workingHoursEnd = workingHoursEnd_;
            this.autoWakeupFromDisplayOffWhenIncomingCall = autoWakeupFromDisplayOffWhenIncomingCall_;
            this.displayOffDuringOfficeHours = displayOffDuringOfficeHours_;
            this.displayOffIdleTimeout = displayOffIdleTimeout_;
            this.displayOffLedIndicator = displayOffLedIndicator_;
            this.deepSleep = deepSleep_;
            this.enterDeepSleepAfterWorkingHourEnd = enterDeepSleepAfterWorkingHourEnd_;
            this.wakeupFromDeepSleepBeforeWorkingHourStart = wakeupFromDeepSleepBeforeWorkingHourStart_;
            this.deepSleepIdleTimeout = deepSleepIdleTimeout_;
            this.enableDeepSleepAudibleAlert = enableDeepSleepAudibleAlert_;
            this.smartPower = smartPower_;
            this.allowSmartPowerOverrides = allowSmartPowerOverrides_;
            this.smartPowerDomain = smartPowerDomain_;
            this.smartPowerSecret = smartPowerSecret_;
            this.audioComplianceStandard = audioComplianceStandard_;
            this.maxLinesOnPhone = maxLinesOnPhone_;
            this.thousandEyesFunction = thousandEyesFunction_;
            this.thousandEyesToken = thousandEyesToken_;
            this.directoryUDS = directoryUDS_;
            this.forceMultiLineMode = forceMultiLineMode_;
            // The last fields are assigned in the same order as the final parameters, ending with
            // sendKeyAction; a field added to this holder needs a matching parameter in both this
            // constructor and setVendorConfig.
            this.factoryReset=factoryReset_;
            this.newCallSKForConnectedCall=newCallSKForConnectedCall_;
            this.xapiAdminUserName=xapiAdminUserName_;
            this.xapiAdminPassword=xapiAdminPassword_;
            this.sendKeyAction=sendKeyAction_;
        }
    }
}

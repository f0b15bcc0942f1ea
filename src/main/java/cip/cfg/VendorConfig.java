/*
 * Maps the vendor section of a downloaded XML device configuration onto named entries in the
 * shared property manager, and seeds those entries with defaults. createDefaultProperties
 * registers or resets each entry and caches handles to several network and logging properties in
 * instance fields. setConfigProperties then reads objData.vendorConfig, turns each raw flag or
 * number into a property value and commits it, so it relies on the defaults pass having run first
 * on the same instance. The translation often treats 0 as enabled, clamps ranges or depends on
 * device capabilities. Helper methods create or replace custom-typed entries (recording tone,
 * wideband, G722 advertise, refresh rate, join and direct transfer, admin ringer, CM connection
 * failure detection) and push derived state to the native log server, WLAN and mic layers.
 */
package cip.cfg;

import cip.accessories.BluetoothEnabledProperty;
import cip.callagent.JoinAndDirectXferProperty;
import cip.display.EWProperty;
import cip.display.OfficeHourProperty;
import cip.edge.EdgeUtilities;
import cip.l10n.TonesProperty;
import cip.logger.Level;
import cip.logserver.NativeLogServer;
import cip.mic.NativeMicManager;
import cip.mmgr.DeviceG722AdvertiseProperty;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.ISecurity;
import cip.setg.AdminConfigurableRingerProperty;
import cip.setg.DetectCMConnectionFailureProperty;
import cip.setg.DisplayRefreshRateProperty;
import cip.setg.RecordingToneProperty;
import cip.setg.ScreenSaveProperty;
import cip.setg.SettingsMediatorFactory;
import cip.setg.USBPortStatusProperty;
import cip.setg.WideBandAdminHandsetProperty;
import cip.sys.IReset;
import cip.sys.SystemManager;
import cip.wlan.jniNativeWlan;
import cip.xml.XmlConfigObject;

/*
 * This class deals exclusively with vendor related config issues
 */
class VendorConfig implements VendorConfigIF {

    private static final boolean DEFAULT_FORWARDING_DELAY = false;

    private static final boolean DEFAULT_AUTO_SELECT_LINE = false;

    private static final boolean DEFAULT_SPEAKER_ENABLE = true;

    private static final boolean DEFAULT_ENABLE_GROUP_LISTEN = false;

    private static final boolean DEFAULT_MUTE_ENABLE = false;

    private static final boolean DEFAULT_HEADSET_ENABLE = true;

    // Video is disabled by default and enabled by vendor config.
    private static final boolean DEFAULT_VIDEO_ENABLE = false;

    private static final boolean DEFAULT_EIGHTY_BIT_SRTCP = true;

    private static final boolean DEFAULT_WEB_ACCESS = false;

    private static final int DEFAULT_WEB_PROTOCOL = 0;

    private static final boolean DEFAULT_WEB_ADMIN = false;

    private static final boolean DEFAULT_SUPPRESS_CALL_INFO = false;

    private static final boolean DEFAULT_AUTO_CALL_SELECT = true;

    private final static boolean DEFAULT_HEADSET_WIDEBAND_UI_CONTROL = true;

    private final static boolean DEFAULT_HANDSET_WIDEBAND_UI_CONTROL = false;

    private final static boolean DEFAULT_HEADSET_WIDEBAND_ENABLE = false;

    /**
     * Decided once, when the class loads, from the media output capabilities: 1 when the wideband
     * handset is on by default, otherwise 0. createWideBandDefaultProperties writes it into the
     * handset wideband entry only when its flag asks for existing values to be overwritten.
     */
    private final static int DEFAULT_HANDSET_WIDEBAND_ENABLE = (DeviceMediaOutputCapabilities.isWidebandHandsetEnabledByDefault() ? 1
        : 0);

    private final static int MIN_RECORDING_TONE_LOCAL_VOLUME = 0;
    private final static int MAX_RECORDING_TONE_LOCAL_VOLUME = 100;
    /**
     * The local recording tone volume defaults to the top of its 0..100 range.
     * setRecordingToneConfigProperties also falls back to it when the downloaded value is outside
     * that range, so a downloaded 150 or -1 is committed as 100.
     */
    private final static int DEFAULT_RECORDING_TONE_LOCAL_VOLUME = MAX_RECORDING_TONE_LOCAL_VOLUME;

    private static final int DEFAULT_MORE_KEY_TIMER = 5;
    private static final boolean DEFAULT_USE_ENBLOC_DIALING = false;

    //RTCP    
    private static final boolean DEFAULT_RTP_CONTROL_PROTOCOL = true;

    private final static int MIN_RECORDING_TONE_REMOTE_VOLUME = 0;
    private final static int MAX_RECORDING_TONE_REMOTE_VOLUME = 100;
    /**
     * The remote recording tone volume has the same 0..100 range but falls back to 50 instead of
     * the maximum, so a downloaded -3 or 101 is committed as 50.
     */
    private final static int DEFAULT_RECORDING_TONE_REMOTE_VOLUME = 50;

    // recording tone duration range
    private final static int MIN_RECORDING_TONE_DURATION = 1;
    /**
     * A downloaded duration outside 1..3000 is not pulled to the nearer bound. It is replaced with
     * the first cadence value of the network locale recording tone, so 0 and 5000 both end up as
     * that locale value.
     */
    private final static int MAX_RECORDING_TONE_DURATION = 3000;

    private final static boolean DEFAULT_EHOOK_ENABLE = true;

    private final static int DEFAULT_EAP_AUTHENTICATION = 0;
    private final static int EAP_AUTHENTICATION_DISABLE = 1;

    private static final int DEFAULT_LINE_KEY_BARGE = 0;

    private static final int LINE_KEY_BARGE_OFF = 1;

    private static final int LINE_KEY_BARGE_TURN_ON_SOFTKEY = 2;

    private static final int DEFAULT_RING_LOCALE = 0;

    private static final boolean DEFAULT_HANDSET_HEADSET_MONITOR = true;

    private static final boolean DEFAULT_FIPS_MODE = false;

    private static final int DEFAULT_HOLD_RESUME_KEY = 0;

    private static final int DEFAULT_WIRELESSMICREGION = 0;

    private static final boolean DEFAULT_KEM_ONE_COLUMN = false;

    /**
     * Public, and used as the creation default for the wlanauthattempts entry. On devices with
     * WLAN support, setConfigProperties replaces it with the downloaded count and also hands that
     * count to the native WLAN layer.
     */
    public static final int DEFAULT_WLAN_AUTH_ATTEMPTS = 2;

    private static final boolean DEFAULT_RECENTS_SOFTKEY = true;

    public static final boolean DEFAULT_WLAN_AUTH_PROMPT_MODE = false;

    public static final int DEFAULT_ADMIN_CONFIGURABLE_RINGER = 0;

    public static final int DEFAULT_TLS_CLIENT_MIN_VERSION = 1;

    public static final int DEFAULT_TLS_SERVER_MIN_VERSION = 1;

    public static final int DEFAULT_HEADSET_VOICE_BANDWIDTH = 0;
    public static final int DEFAULT_HEADSET_MUSIC_BANDWIDTH = 0;
    public static final int DEFAULT_HEADSET_RADIO_RANGE = 0;
    private static final int DEFAULT_AUDIO_COMPLIANCE_STANDARD = 0;

    /**
     * Private class members
     */
    private static final String className = "VendorConfig";

    /**
     * Used only on mobile devices, as the creation default for the server date format preference.
     */
    private static final String DEFAULT_DATEFORMAT = "M/D/YA";
    /* The config this entity is owned by */
    protected Config config;

    /**
     * The handles from here down to enableEEESwPortProperty, plus ppid and the two logger handles,
     * are looked up once in createDefaultProperties. setConfigProperties then dereferences them
     * without null checks, so createDefaultProperties must have run on this instance before any
     * configuration is applied.
     */
    private BooleanProperty vvlanProperty;

    private BooleanProperty garpEnabledProperty;

    private BooleanProperty pcPortDisabledProperty;

    private BooleanProperty spanToPcPortProperty;

    private IntegerProperty loggingDisplayProperty;

    private BooleanProperty ppid;
    private StringProperty ipv4LoggerProperty;
    private StringProperty ipv6LoggerProperty;

    /**
     * portAutoLinkSync, swPortRemoteConfig and pcPortRemoteConfig carry downloaded values from
     * setConfigProperties into setPalProperties, which runs later within the same call and reads
     * them back from these fields.
     */
    private boolean portAutoLinkSync;

    private int swPortRemoteConfig;

    private int pcPortRemoteConfig;

    private BooleanProperty sshAccessProperty;

    private BooleanProperty dfBitProperty;

    private BooleanProperty enableEEEPcPortProperty;

    private BooleanProperty enableEEESwPortProperty;

    /**
     * Static, so every instance and the static accessor share the last downloaded detection mode.
     * It keeps the raw downloaded value even when setConfigProperties writes 2 into the property
     * for off-premises edge mode.
     */
    private static int detectCMConnectionFailure;
    /**
     * Creation default for the factoryreset flag. setConfigProperties later commits true only when
     * the downloaded factoryReset string is exactly "true".
     */
    private static final boolean DEFAULT_FACRORY_START = false;

    public VendorConfig() {
    }

    @Override
    public void setParent(Config parent) {
        this.config = parent;
    }

    @Override
    public void setUpgradeProperties(XmlConfigObject objData) {
        // Writes the peer firmware sharing flag and both log and load server addresses directly
        // from the upgrade data, by key rather than through the cached handles. A
        // peerFirmwareSharing of 1 maps to true and any other value to false. The keys mix the
        // "device.setting." and "device.settings." prefixes, and each must be spelled exactly as
        // elsewhere in this class or a different entry is written.
        PropertyHelper.commitBooleanProperty("device.setting.config.vendorconfig.peerfirmwaresharing", (objData.vendorConfig.peerFirmwareSharing == 1) ? true : false);
        PropertyHelper.commitStringProperty("device.setting.config.vendorconfig.logserver", objData.vendorConfig.ipv4LogServer);
        PropertyHelper.commitStringProperty("device.settings.config.vendorconfig.ipv6logserver", objData.vendorConfig.ipv6LogServer);
        PropertyHelper.commitStringProperty("device.settings.config.vendorconfig.loadserver", objData.vendorConfig.ipv4LoadServer);
        PropertyHelper.commitStringProperty("device.settings.config.vendorconfig.ipv6loadserver", objData.vendorConfig.ipv6LoadServer);
    }

    @Override
    public void deleteConfig() {
        // Resets the network and logging entries that setConfigProperties writes to fixed values:
        // CDP and LLDP on both ports go back to true, and both remote port modes go back to 0. The
        // power priority of 16 is the same value the setConfigProperties switch uses for any
        // powerPriority other than 1, 2 or 3.
        PropertyHelper.commitBooleanProperty("device.setting.config.vendorconfig.peerfirmwaresharing", false);
        PropertyHelper.commitStringProperty("device.setting.config.vendorconfig.logserver", "");
        PropertyHelper.commitStringProperty("device.settings.config.vendorconfig.ipv6logserver", "");
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.cdpenabledpcport", true);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.cdpenabledswport", true);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.lldpenabledpcport", true);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.lldpenabledswport", true);
        PropertyHelper.commitStringProperty("device.setting.config.vendorconfig.assetid", "");
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.powerpriority", 16);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.powernegotiation", true);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.portautolinksync", false);
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.swremoteconfig", 0);
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.pcremoteconfig", 0);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.enableeeepcport", false);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.enableeeeswport", false);
    }

    @Override
    public void createDefaultProperties(boolean stomp) {
        // Both load server entries are created with fixed flags rather than stomp, so how they are
        // created does not depend on the stomp argument. setConfigProperties later commits the
        // downloaded addresses into them.
        PropertyHelper.createStringProperty("device.settings.config.vendorconfig.loadserver", "", true, false);
        PropertyHelper.createStringProperty("device.settings.config.vendorconfig.ipv6loadserver", "", true, false);
        // Each PropertyHelper create call registers a key with its default and passes stomp on as
        // the overwrite flag. A stomp pass therefore applies the defaults to entries that already
        // exist, as the recording tone helper's own description states for its override argument.
        PropertyHelper.createBooleanProperty("device.settings.config.forwardingdelay", DEFAULT_FORWARDING_DELAY, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.settingsrestriction", 1, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.autoselectline", DEFAULT_AUTO_SELECT_LINE, stomp); 
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.autocallselect", DEFAULT_AUTO_CALL_SELECT, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.morekeytimer", DEFAULT_MORE_KEY_TIMER, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.useenblocdialing", DEFAULT_USE_ENBLOC_DIALING, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.speakerenable", DEFAULT_SPEAKER_ENABLE, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.enablegrouplisten", DEFAULT_ENABLE_GROUP_LISTEN, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.headsetenable", DEFAULT_HEADSET_ENABLE, stomp);

        // The default for videoenable follows native video support. setConfigProperties later
        // replaces it using both the PC port check and the native video check.
        if (DeviceOtherCapabilities.supportsNativeVideo()) {
            // Enable video by default on platforms with native video support.
            PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.videoenable", true, stomp);
        } else {
            PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.videoenable", false, stomp);
        }

        // The missed call LED alert entry is created only on devices with the accent LED
        // capability. setConfigProperties checks the same capability before committing it, so the
        // entry is never written on devices where it was never created.
        if (DeviceOtherCapabilities.supportMWIVAccentLed()) {
            PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.missedcallledalert", false, stomp);
        }

        //
        // Webaccess as a Boolean which is the default
        //
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.webaccess", DEFAULT_WEB_ACCESS, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.webprotocol", DEFAULT_WEB_PROTOCOL, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.webadmin", DEFAULT_WEB_ADMIN, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.tlsserverminversion", DEFAULT_TLS_SERVER_MIN_VERSION, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.tlsclientminversion", DEFAULT_TLS_CLIENT_MIN_VERSION, stomp);

        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.suppresscallerid", DEFAULT_SUPPRESS_CALL_INFO, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.rtpcontrolprotocol", DEFAULT_RTP_CONTROL_PROTOCOL, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.eightybitsrtcp", DEFAULT_EIGHTY_BIT_SRTCP, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.ehookenable", DEFAULT_EHOOK_ENABLE, stomp);

        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.minimumringvolume", 0, stomp);
        // Side tone level, new call rollover and the handset/headset monitor pass fixed flags
        // instead of stomp, so these calls behave the same way whatever stomp is passed into this
        // method.
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.sidetonelevel", 0, false);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.newcallrollover", true, false);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.eapauthentication", DEFAULT_EAP_AUTHENTICATION, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.linekeybarge", DEFAULT_LINE_KEY_BARGE, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.ringlocale", DEFAULT_RING_LOCALE, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.handsetheadsetmonitor", DEFAULT_HANDSET_HEADSET_MONITOR, true);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.muteenable", DEFAULT_MUTE_ENABLE, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.fipsmode", DEFAULT_FIPS_MODE, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.fipsstatus", 0, true, false);
        PropertyHelper.createIntegerProperty("device.settings.config.tlsresumptiontimer", 3600, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.wirelessmicregion", DEFAULT_WIRELESSMICREGION, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.holdresumekey", DEFAULT_HOLD_RESUME_KEY, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.toast.incomingcalltoasttimer", 5, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.allcallsonprimary", false, stomp, true);
        PropertyHelper.createBooleanProperty("device.settings.reverttoallcalls", false, stomp, true);
        PropertyHelper.createStringProperty("device.settings.config.vendorconfig.defaultwallpaperfile","", stomp);
        // The refresh rate goes through createDisplayRefreshRateProperty rather than
        // PropertyHelper because the entry must be a DisplayRefreshRateProperty. A plain integer
        // entry found under that key is replaced by one of the typed class.
        createDisplayRefreshRateProperty("device.settings.config.displayrefreshrate", 78, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.dialToneFromReleaseKey", false, stomp, true);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.showcallhistoryforselectedline", false, stomp, true);
        PropertyHelper.createIntegerProperty("device.settings.config.toast.callpickuptoasttimer", 5, stomp, true);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.logcallfromsharedline", false, stomp, true);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.simplifiednewcall",
                false, stomp, true);

        PropertyHelper.createStringProperty("device.prefs.defaultstr.linefilter", "", stomp, true);  
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.actionableincomingcallalert", 1, stomp, true);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.kemonecolumn", DEFAULT_KEM_ONE_COLUMN, stomp, true);    
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.lowAlertState", false, stomp, true);
        PropertyHelper.createBooleanProperty("device.settings.energywise.overrides", false, stomp);
        PropertyHelper.createBooleanProperty("device.settings.display.audiblealerts", false, stomp, true);

        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.startvideoport", 0, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.stopvideoport", 0, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.videoportchanged", false, stomp, false);
        PropertyHelper.createBooleanProperty("device.settings.config.edge.pwdpersistent", false, stomp, true);

        // Created only when absent, so an existing EEE setting is kept even on a stomp pass. The
        // stomp argument matters only the first time each key is created.
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.enableeeepcport") == false) {
            PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.enableeeepcport", true, stomp);
        }
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.enableeeeswport") == false) {
            PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.enableeeeswport", true, stomp);
        }

        // The creation default is the inverse of session line mode support, so it is true on
        // devices without that support. setConfigProperties changes it only through a provisional
        // value, never by a direct commit.
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.linemode", !DeviceLines.supportSessionLineMode(), stomp);

        /* Admin configurable ringer */
        createAdminRingerProperty("device.settings.config.vendorconfig.adminringer", DEFAULT_ADMIN_CONFIGURABLE_RINGER);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.symphony", true, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.wlanauthattempts", DEFAULT_WLAN_AUTH_ATTEMPTS, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.wlanauthpromptmode", DEFAULT_WLAN_AUTH_PROMPT_MODE, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.loweryourvoicealert", false, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.markspamcall", false, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.callparkmonitor", true, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.lineTextLabelDisplayinELM", true, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.config.topviewchanged", false, stomp);
        PropertyHelper.createBooleanProperty("device.settings.contextmenu.active", false, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.audiocompliancestandard", DEFAULT_AUDIO_COMPLIANCE_STANDARD, stomp);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.maxlinesonphone", 4, stomp);

        PropertyHelper.createBooleanProperty("device.settings.config.directoryUDS", true, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.forceMultiLineMode", false, stomp);

        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.factoryreset", DEFAULT_FACRORY_START, stomp);

         PropertyHelper.createBooleanProperty("device.settings.config.newCallSKForConnectedCall", false, stomp);

        // These date, time and dialing preferences exist only on mobile devices.
        // setConfigProperties writes the dialing mode only under the same mobile check.
        if (DeviceOtherCapabilities.isMobileDevice()) {
            PropertyHelper.createBooleanProperty("device.prefs.automaticdatetime", true, stomp);
            PropertyHelper.createBooleanProperty("device.prefs.automatictimezone", true, stomp);
            PropertyHelper.createBooleanProperty("device.prefs.timeformat", true, stomp);
            PropertyHelper.createStringProperty("device.prefs.serverdateformat", DEFAULT_DATEFORMAT, stomp);
            PropertyHelper.createBooleanProperty("device.settings.config.datietime.update", true, stomp);
            PropertyHelper.createIntegerProperty("device.sessionui.mobile.dialingmode", 0, stomp);
        }

        /* Admin configurable network interface parameters */
        try {
            // Enable voice vlan access
            vvlanProperty = (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.vendorconfig.voicevlanaccess2");
            // Enable/disable GARP support
            garpEnabledProperty = (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.vendorconfig.garpenable2");
            // The lookups in this try run in order. If any getProperty throws a PropertyException,
            // the fields assigned after it keep their previous value, which is null on the first
            // call, and setConfigProperties would then fail when it dereferences them.
            pcPortDisabledProperty = (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.pcportdisabled2");
            spanToPcPortProperty = (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.vendorconfig.spantopcport");
            loggingDisplayProperty = (IntegerProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.vendorconfig.loggingdisplay");

            enableEEEPcPortProperty = (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.vendorconfig.enableeeepcport");
            enableEEESwPortProperty = (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.vendorconfig.enableeeeswport");

            ppid = (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.setting.config.vendorconfig.peerfirmwaresharing");
            ipv4LoggerProperty = (StringProperty) SystemManager.getPropertyManager().
                getProperty("device.setting.config.vendorconfig.logserver");
            ipv6LoggerProperty = (StringProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.vendorconfig.ipv6logserver");

            //sshAccess property
            sshAccessProperty = (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.vendorconfig.sshAccess");
            // The EMCC mode handle is local and is read here only for the trace below.
            // setConfigProperties fetches it again for its own checks.
            BooleanProperty emccModeProperty = (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.emccmode");
            dfBitProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.dfbit");

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(className, "createDefaultProperties", "current sshAccess:" +
                                                  sshAccessProperty.getValue() + ",override:" +
                                                  stomp + ",emccMode:" + emccModeProperty.getValue());
            }

            // On a stomp pass, the peer firmware sharing flag, both log server addresses and the
            // DF bit are cleared and committed through the cached handles. The first three match
            // the values deleteConfig writes for the same keys.
            if (stomp) {
                ppid.setValue(false);
                ppid.commit();

                ipv4LoggerProperty.setValue("");
                ipv4LoggerProperty.commit();

                ipv6LoggerProperty.setValue("");
                ipv6LoggerProperty.commit();

                dfBitProperty.setValue(false);
                dfBitProperty.commit();
            }
        } catch (PropertyException ex) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(ex);
            }
        }

        // The custom-typed entries are created after the cached lookups, each through its own
        // helper, so that an existing entry of the expected class is reused rather than replaced.
        createRecordingToneDefaultProperties(stomp);
        // The G722 entry receives the class default from DeviceG722AdvertiseProperty. The helper
        // applies that value to an existing entry whether or not stomp is set.
        createDeviceG722ConfigDefaultProperty("device.settings.mediamanager.deviceg722", DeviceG722AdvertiseProperty.getDefaultValue(), stomp);
        createWideBandDefaultProperties(stomp);
        // CM connection failure detection has no stomp argument. An existing entry is set back to
        // 0 on every defaults pass, and setConfigProperties then applies the downloaded mode or
        // the forced mode 2.
        createCMConnectionFailureDetection("device.settings.config.vendorconfig.detectcmconnectionfailure", 0);
        createJoinAndDirectXferProperty("device.settings.config.joinanddirecttransfer", 0, stomp);
        PropertyHelper.createBooleanProperty("device.settings.config.softkey.recents", DEFAULT_RECENTS_SOFTKEY, stomp);

        // The customer support tag is created only when absent, so a stomp pass never clears a tag
        // written by an earlier download.
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.customersupporttag")) {
            PropertyHelper.createStringProperty("device.settings.config.vendorconfig.customersupporttag", "", false);
        }
    }

    @Override
    public void setConfigProperties(XmlConfigObject objData) {
        boolean forwardingDelayEnabled;
        boolean spanToPcPortEnabled;
        boolean voiceVlanAccessEnabled;
        boolean pcPortDisabled;
        boolean garpEnabled;

        TraceDefaults.traceInterface.info(className, "?", "vendorconfig : setConfigProperties\n");

        // Devices without a PC port ignore the downloaded PC port fields: forwarding delay, span
        // and voice VLAN access are forced off, and the port is treated as disabled. The first
        // three fields use 0 for enabled, so a forwardingDelay of 0 yields true and 1 yields
        // false. pcPort is the other way round, where 1 means disabled.
        if (DeviceNetworkCapabilities.hasPCPort()) {
            forwardingDelayEnabled = (objData.vendorConfig.forwardingDelay == 0);
            spanToPcPortEnabled = (objData.vendorConfig.spanToPcPort == 0);
            voiceVlanAccessEnabled = (objData.vendorConfig.voiceVlanAccess == 0);
            pcPortDisabled = (objData.vendorConfig.pcPort == 1);
        } else {
            forwardingDelayEnabled = false;
            spanToPcPortEnabled = false;
            voiceVlanAccessEnabled = false;
            pcPortDisabled = true;
        }

        boolean videoEnabled;
        // Video is forced off only when the device has neither a PC port nor native video.
        // Otherwise any nonzero videoCapability enables it, so 2 counts as enabled just as 1 does.
        if (!DeviceNetworkCapabilities.hasPCPort() && !DeviceOtherCapabilities.supportsNativeVideo()) {
            videoEnabled = false;
        } else {
            videoEnabled = (objData.vendorConfig.videoCapability != 0);
        }

        PropertyHelper.commitBooleanProperty("device.settings.config.forwardingdelay", forwardingDelayEnabled);

        // Only a dfBit of exactly 1 sets the flag. This handle is written with
        // commitPropertyAndNotify, while the other cached handles use commit.
        boolean dfBit = objData.vendorConfig.dfBit == 1;
        dfBitProperty.setValue(dfBit);
        dfBitProperty.commitPropertyAndNotify();
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(className, "?", "Set dfBit Propertie: dfBitProperty = " +
                    dfBitProperty);
        }

        // spanToPcPort uses the inverted value computed above, so it is true only when the
        // download carried 0 on a device that has a PC port.
        spanToPcPortProperty.setValue(spanToPcPortEnabled);
        spanToPcPortProperty.commit();

        boolean enablePPID = (objData.vendorConfig.peerFirmwareSharing == 1);
        ppid.setValue(enablePPID);
        ppid.commit();

        // Both log server strings are committed here through the cached handles.
        // sendEndpointsRequest later reads them back from the property manager by key, so it must
        // run after these commits.
        ipv4LoggerProperty.setValue(objData.vendorConfig.ipv4LogServer);
        ipv4LoggerProperty.commit();

        ipv6LoggerProperty.setValue(objData.vendorConfig.ipv6LogServer);
        ipv6LoggerProperty.commit();

        // Re-enabling the port resets pcportconfig to 0 and clears pcportdisabled2, and only when
        // the port is currently flagged disabled.
        if (pcPortDisabled == false) {
            if (pcPortDisabledProperty.getValue()) {
                try {
                    // A missing pcportconfig entry is only traced at debug level. pcportdisabled2
                    // is still cleared after the catch, so re-enabling the port does not depend on
                    // that lookup succeeding.
                    IntegerProperty prop =
                        (IntegerProperty) SystemManager.getPropertyManager().
                        getProperty("device.settings.network.pcportconfig");
                    prop.setValue(0);
                    prop.commit();
                } catch (PropertyException ex) {
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.printStackTrace(ex);
                    }
                }
                pcPortDisabledProperty.setValue(false);
                pcPortDisabledProperty.commit();
            }
        } else {
            // A disabled port is written directly, and pcportconfig is left as it is in that case.
            pcPortDisabledProperty.setValue(pcPortDisabled);
            pcPortDisabledProperty.commit();
        }

        // settingsAccess is a byte. It is committed unchanged as the settings restriction and also
        // reused, masked to its low four bits, in the logging display value below.
        byte settingsRestriction = objData.vendorConfig.settingsAccess;
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.settingsrestriction", settingsRestriction);

        BooleanProperty emccModeProperty = (BooleanProperty) SystemManager.getPropertyManager().
            getProperty("device.settings.config.emccmode");

        // When EMCC mode is on, the downloaded edge password persistence is ignored entirely.
        // Otherwise it is committed only if the device supports edge, is in edge mode and is
        // currently connected, so a device that is not connected keeps its earlier value.
        if (emccModeProperty.getValue() == false) {
            boolean edgePwdPersistent = (objData.vendorConfig.edgePwdPersistent == 1);
            if (DeviceNetworkCapabilities.supportsEdgeHuron() == true &&
                EdgeUtilities.isInEdgeMode() == true) {
                if (EdgeUtilities.isEdgeOrHuronConnected()) {
                    PropertyHelper.commitBooleanProperty(
                        "device.settings.config.edge.pwdpersistent", edgePwdPersistent);
                }
            }
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(className, "setConfigProperties", "Edge Password Persistent:" +  
                                                  (objData.vendorConfig.edgePwdPersistent == 1) + "(" +
                                                  objData.vendorConfig.edgePwdPersistent + ")");
            }
        }
        // syncFIPSMode runs before the fipsmode commit below. When the security service still
        // reports FIPS on, it may set the property value to true without committing it. The commit
        // that follows writes fipsMode == 1.
        byte fipsMode = objData.vendorConfig.fipsMode;
        syncFIPSMode(fipsMode);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.fipsmode", fipsMode == 1);
        /*
         * The logging display property packs the logging display value into
         * the high nibble and the settings restriction into the low nibble.
         */
        loggingDisplayProperty.setValue((objData.vendorConfig.loggingDisplay << 4) |
                                        (settingsRestriction & 0x0f));
        // With loggingDisplay 2 and a settings restriction of 1, the stored value is (2 << 4) | 1
        // = 33. A restriction above 15 loses its upper bits to the mask. A loggingDisplay above 15
        // reaches past the high nibble, because it is not masked.
        loggingDisplayProperty.commit();

        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.autoselectline",
                                             objData.vendorConfig.autoSelectLineEnable != 0);

        // Speaker, headset and handset start enabled and are turned off only by the string flags
        // below. These are compared case-sensitively against "true", so "TRUE" leaves them
        // enabled. Group listen and factory reset start off.
        boolean spEnable = true;
        boolean gListenEnable = false;
        boolean headsetEnable = true;
        boolean handsetEnable = true;
        boolean factoryReset = false;

        /*
         * disableSpeakerAndHeadset value 'true' disables both speaker and
         * headset
         */
        if (objData.vendorConfig.disableSpeakerAndHeadset.equals("true")) {
            headsetEnable = false;
            spEnable = false;
        }

        /*
         * disableSpeaker value 'true' disables the speaker
         */
        if (objData.vendorConfig.disableSpeaker.equals("true")) {
            spEnable = false;
        }
        if (objData.vendorConfig.disableHandset.equals("true")) {
            handsetEnable = false;
        }

        if (objData.vendorConfig.enableGroupListen.equals("true")) {
            gListenEnable = true;
        }
        // A "true" factoryReset flag is recorded in the factoryreset property. It calls the
        // settings mediator's factory() only when the mediator does not already report a factory
        // reset, so a download seen while isFactoryReset() is true does not call factory() a
        // second time.
        if (objData.vendorConfig.factoryReset.equals("true")) {
            TraceDefaults.traceInterface.notice(className, "?", "Factory reset status check: isFactoryReset=" +
                                             SettingsMediatorFactory.getMediator().isFactoryReset());
            factoryReset = true;
            if (!SettingsMediatorFactory.getMediator().isFactoryReset()) {
                SettingsMediatorFactory.getMediator().factory();
            }
        }
        PropertyHelper.commitStringProperty("device.settings.config.vendorconfig.loadserver",objData.vendorConfig.ipv4LoadServer);
        TraceDefaults.traceInterface.notice(className, "?", "commit ipv6 loadserver => " +
                                         objData.vendorConfig.ipv6LoadServer);
        PropertyHelper.commitStringProperty("device.settings.config.vendorconfig.ipv6loadserver", objData.vendorConfig.ipv6LoadServer);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.speakerenable", spEnable);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.enablegrouplisten", gListenEnable);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.headsetenable", headsetEnable);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.handsethookswitch", handsetEnable);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.factoryreset", factoryReset);

        // Admin can enable the mute feature from the config xml
    	boolean isEnableMuteFeature = DEFAULT_MUTE_ENABLE;
        // The comparison starts from the literal, so a null enableMuteFeature leaves the feature
        // at its default of off instead of throwing.
        if ("true".equals(objData.vendorConfig.enableMuteFeature)) {
        	isEnableMuteFeature = true;        
        }
    	PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.muteenable", isEnableMuteFeature);


        // Like the PC port fields, garp uses 0 for enabled. The EEE fields below use the opposite
        // convention, where only 1 enables the port feature.
        garpEnabled = (objData.vendorConfig.garp == 0);
        garpEnabledProperty.setValue(garpEnabled);
        garpEnabledProperty.commit();

        boolean enabeleEEEPcPort = (objData.vendorConfig.EnableEEEPcPort == 1);
        enableEEEPcPortProperty.setValue(enabeleEEEPcPort);
        enableEEEPcPortProperty.commit();
        boolean enabeleEEESwPort = (objData.vendorConfig.EnableEEESwPort == 1);
        enableEEESwPortProperty.setValue(enabeleEEESwPort);
        enableEEESwPortProperty.commit();

        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.videoenable", videoEnabled);

        if (DeviceOtherCapabilities.supportMWIVAccentLed()) {
            boolean bMissedCallLedAlert = false;
            bMissedCallLedAlert = (objData.vendorConfig.missedcallLedAlert == 1) ? true : false;
            PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.missedcallledalert", bMissedCallLedAlert);
        }

        /* Setting voiceVlanAccess property to enabled vlan value */
        vvlanProperty.setValue(voiceVlanAccessEnabled);
        // Committed from the value forced off earlier on devices without a PC port, so such
        // devices always end with voice VLAN access off.
        vvlanProperty.commit();

        /*
         * Set and commit the web access, web protocol and web admin
         * parameters
         */
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(className, "?", "\nAbout to set WebAccess \n");
        }
        // webAccess is inverted (0 enables), webAdmin is direct (only 1 enables), and webProtocol
        // is passed through unchanged. All three are committed only after the energywise and power
        // save blocks below.
        boolean webAccess = (objData.vendorConfig.webAccess == 0);
        byte webProtocol = objData.vendorConfig.webProtocol;
        boolean webAdmin = (objData.vendorConfig.webAdmin == 1);

        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.suppresscallerid",
                                             objData.vendorConfig.suppressCallInfoDisplay.equals("true"));

        // The energywise values are gathered first and committed further down. The secret is
        // committed to its own key but is not part of the trace message below.
        String ewEnablePSP = objData.vendorConfig.daysPSPEnable;
        String ewPowerOnTime = objData.vendorConfig.powerOnTime;
        String ewPowerOffTime = objData.vendorConfig.powerOffTime;
        int ewPowerOffIdleTimeout = objData.vendorConfig.powerOffIdleTimeout;
        String ewEnergywiseDomain = objData.vendorConfig.energywiseDomain;
        String ewEnergywiseSecret = objData.vendorConfig.energywiseSecret;
        boolean enableAudibleAlert = objData.vendorConfig.enableAudibleAlert.equalsIgnoreCase("true");
        boolean allowEnergywiseOverrides = objData.vendorConfig.allowEnergywiseOverrides.equalsIgnoreCase("true");
        // Any nonzero value enables all calls on primary and revert to all calls.
        boolean allCallsOnPrimary = (objData.vendorConfig.allCallsOnPrimary != 0);
        boolean revertToAllCalls = ( objData.vendorConfig.revertToAllCalls !=0);

        // Disable DECT mics
       int wirelessMicRegion = objData.vendorConfig.wirelessMicRegion;
       String caCustomerSupportTag = objData.vendorConfig.customerSupportTag;
       String modelNumber = "";
       if (Property.propertyExists("device.settings.modelnumber")) {
           modelNumber = ((StringProperty) Property.getProperty("device.settings.modelnumber")).getValue();
       }
         // Disable DECT on 8832 models when the customer support tag requests it
         if (modelNumber.indexOf("8832") != -1
                 && caCustomerSupportTag.indexOf("CSCwa00479") != -1) {
             TraceDefaults.traceInterface.notice(this.getClass().getName(),"call",
                     "NativeMicManager.setRegionToMfgPartition: to disable DECT.");
             // The region value is written to the manufacturing partition separately from the
             // wirelessmicregion property. That property is committed later with the downloaded
             // value unchanged.
             NativeMicManager.setRegionToMfgPartition(15);
          }

        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(className, "?", "Set Energywise Properties:" + 
                                              " ewEnablePSP = " + ewEnablePSP + 
                                              ", powerOnTime =" + ewPowerOnTime + 
                                              ", powerOffTime = " + ewPowerOffTime + 
                                              ", powerOffIdleTimeout = " + ewPowerOffIdleTimeout + 
                                              ", energywiseDomain = " + ewEnergywiseDomain + 
                                              ", enableAudibleAlert = " + enableAudibleAlert +
                                              ", allowEnergywiseOverrides = " + allowEnergywiseOverrides +
                                              ", allCallsOnPrimary= " + allCallsOnPrimary);
        }
        // The secret, domain, overrides and audible alert flags are committed to their own keys
        // even on devices where the combined energywise configuration property does not exist.
        PropertyHelper.commitStringProperty("device.settings.energywise.secret", objData.vendorConfig.energywiseSecret);
        PropertyHelper.commitStringProperty("device.settings.energywise.domain", objData.vendorConfig.energywiseDomain);
        PropertyHelper.commitBooleanProperty("device.settings.energywise.overrides", allowEnergywiseOverrides);
        PropertyHelper.commitBooleanProperty("device.settings.display.audiblealerts", enableAudibleAlert);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.allcallsonprimary", allCallsOnPrimary);
        PropertyHelper.commitBooleanProperty("device.settings.reverttoallcalls", revertToAllCalls);

        // The combined energywise property is optional: when it is absent nothing is logged,
        // whereas a missing power save property below is reported as an error.
        if (SystemManager.getPropertyManager().propertyExists("device.settings.energywise.configuration")) {
            try {
                EWProperty prop;
                prop = (EWProperty) Property.getProperty("device.settings.energywise.configuration");
                prop.setValues(ewEnablePSP, ewPowerOnTime, ewPowerOffTime,
                               ewPowerOffIdleTimeout, enableAudibleAlert);
                prop.commit(); // save all the properties

                TraceDefaults.traceInterface.notice(className, "?", "Energywise Save property:" + prop);

            } catch (PropertyException ex) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(ex);
                }
            }
        }
        
        // The power save fields are passed through as strings, except the incoming-call flag,
        // which is true only for exactly 1. setValues takes onDuration before onTime, the reverse
        // of the order in which they are read here.
        String onTime = objData.vendorConfig.onTime;
        String onDuration = objData.vendorConfig.onDuration;
        String daysDisplayNotActive = objData.vendorConfig.daysDisplayNotActive;
        String displayIdleTimeout = objData.vendorConfig.displayIdleTimeout;
        boolean displayOnWhenIncomingCall = (objData.vendorConfig.displayOnWhenIncomingCall == 1);

        if (SystemManager.getPropertyManager().propertyExists("device.settings.powersave")) {
            try {
                ScreenSaveProperty prop;
                prop = (ScreenSaveProperty) Property.getProperty("device.settings.powersave");
                prop.setValues(onDuration, onTime, displayIdleTimeout,
                               daysDisplayNotActive, displayOnWhenIncomingCall);
                prop.commit(); // save all the properties

                TraceDefaults.traceInterface.notice(className, "?", "Power Save property:" + prop.toString());

            } catch (PropertyException ex) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(ex);
                }
            }
        } else {
            TraceDefaults.traceInterface.error(className, "?", "device.settings.powersave does not exist");
        }
        
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.webaccess", webAccess);
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.webprotocol", webProtocol);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.webadmin", webAdmin);

        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(className, "?", "WebAccess " + webAccess + "; WebProtocol " + webProtocol +
                               "; WebAdmin " + webAdmin);
        }

        /*
         * Note: the following is a shared parameter that we might receive
         * from the cm download
         */
        if (objData.vendorConfig.deviceType != 0) {
            // A deviceType of 0 leaves the current network device type as it is, so a download
            // without this field does not overwrite the existing value.
            PropertyHelper.commitIntegerProperty("device.settings.network.devicetype",
                                                 objData.vendorConfig.deviceType);
        }

        /* Handle the recording tone properties */
        setRecordingToneConfigProperties(objData);
        // set the wide band properties
        setWideBandProperties(objData);

        // Any nonzero autoCallSelect enables it. The more key timer is committed as downloaded,
        // with no range check.
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.autocallselect", objData.vendorConfig.autoCallSelect != 0);
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.morekeytimer", objData.vendorConfig.moreKeyTimer);
        //To enable Enbloc dialing from phone download.
        boolean EnbDialing = (objData.vendorConfig.useEnblocDialing != 0);

        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(className, "?", "useEnblocDialing " +
                              EnbDialing);
        }
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.useenblocdialing", EnbDialing);

        // Unlike many boolean fields here, each CDP and LLDP flag is true only for exactly 1.
        // deleteConfig resets all four to true.
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.cdpenabledpcport", objData.vendorConfig.enableCdpPcPort == 1);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.cdpenabledswport", objData.vendorConfig.enableCdpSwPort == 1);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.lldpenabledpcport", objData.vendorConfig.enableLldpPcPort == 1);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.lldpenabledswport", objData.vendorConfig.enableLldpSwPort == 1);

        // The refresh rate is written through the typed property. setDisplayRefreshRateProperty
        // casts the existing entry, so it relies on createDefaultProperties having already
        // converted any older integer entry under this key.
        setDisplayRefreshRateProperty("device.settings.config.displayrefreshrate",objData.vendorConfig.displayRefreshRate);

        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.linekeybarge", objData.vendorConfig.lineKeyBarge);

        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.ringlocale", objData.vendorConfig.ringLocale);

        PropertyHelper.commitStringProperty("device.settings.config.vendorconfig.defaultwallpaperfile", objData.vendorConfig.defaultWallpaperFile);
        
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.eapauthentication", objData.vendorConfig.eapAuth);
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.eapauthentication",
                                             objData.vendorConfig.eapAuth);
        // An eapAuth of 0 leaves the device authentication mode as it is. A value of 1 stores
        // false, and every other nonzero value stores true, so 2 and 7 behave alike.
        if (objData.vendorConfig.eapAuth != 0) {
            try {
                BooleanProperty prop;
                prop = (BooleanProperty) SystemManager.getPropertyManager().
                    getProperty("device.settings.devauth.mode");
                if (objData.vendorConfig.eapAuth == 1) {
                    prop.setValue(false);
                } else {
                    prop.setValue(true);
                }
                prop.commit();
            } catch (PropertyException ex) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(ex);
                }
            }
        }

        int powerPriorityValue;

        // Downloaded priorities 1, 2 and 3 map to 17, 18 and 19. A value of 0 and every other
        // value, negatives included, fall to 16, the same value deleteConfig restores.
        switch (objData.vendorConfig.powerPriority) {
            case 1:
                powerPriorityValue = 17;
                break;
            case 2:
                powerPriorityValue = 18;
                break;
            case 3:
                powerPriorityValue = 19;
                break;
            default:
                powerPriorityValue = 16;
                break;
        }

        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.powerpriority",
                                             powerPriorityValue);

        PropertyHelper.commitStringProperty("device.setting.config.vendorconfig.assetid", objData.vendorConfig.assetId);


        // Kept in the field for setPalProperties. Only exactly 1 enables the sync.
        portAutoLinkSync = (objData.vendorConfig.portAutoLinkSync == 1);

        String deviceModel = ((StringProperty) (SystemManager.getPropertyManager().
                getProperty("device.settings.modelnumber"))).getValue();
        if (deviceModel.length() > 3) {
            deviceModel = deviceModel.substring(3, deviceModel.length());
        }

        // The downloaded modes are kept in fields for setPalProperties. For example, on hardware
        // without gigabit Ethernet, sw 6 and pc 3 become sw 5 and pc 3; no value other than 6 is
        // adjusted.
        swPortRemoteConfig =  objData.vendorConfig.swRemoteConfig; 
        pcPortRemoteConfig =  objData.vendorConfig.pcRemoteConfig;
        // Products without GigE support fall back from mode 6 to mode 5
        if (DeviceNetworkCapabilities.supportsGigEthernet() == false) {
            if (swPortRemoteConfig == 6)
                swPortRemoteConfig = 5;
            if (pcPortRemoteConfig == 6)
                pcPortRemoteConfig = 5;
        }

        // Must follow the three field assignments above. It returns early without applying them
        // when Wi-Fi is the active interface, and otherwise commits the port sync flag and stages
        // both remote port modes.
        setPalProperties();

        PropertyHelper.commitStringProperty("device.settings.config.vendorconfig.ipv6logserver", objData.vendorConfig.ipv6LogServer);
        // The downloaded g722CodecSupport value is applied to the typed G722 entry. The entry is
        // created first if the defaults pass never registered it.
        setDeviceG722AdvertiseProperty("device.settings.mediamanager.deviceg722", objData.vendorConfig.g722CodecSupport);

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),"?", "===== stonemark CMCconnection");
        }

        // The static field keeps the downloaded mode for getCMConnectionFailureDetectionMode. The
        // property itself gets 2 whenever the device supports edge and is in off-premises mode,
        // and the downloaded value in every other case.
        detectCMConnectionFailure = objData.vendorConfig.detectCMConnectionFailure;
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","===== vendorconfig detection mode = " + detectCMConnectionFailure);
        }
        if (DeviceNetworkCapabilities.supportsEdgeHuron()) {
            if (EdgeUtilities.isInOffPremMode()) {
                //set mode to 2
                setCMConnectionFailureDetection(2);
            } else {
                setCMConnectionFailureDetection(detectCMConnectionFailure);
            }
        } else {
            setCMConnectionFailureDetection(detectCMConnectionFailure);
        }

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","===== stonemark Ringvolume");
        }
        // Values outside 0..15 are dropped rather than clamped, so a downloaded 20 leaves the
        // previously committed minimum ring volume in place.
        int minimumRingVolume = objData.vendorConfig.minimumRingVolume;
        if (minimumRingVolume >= 0 &&
                minimumRingVolume <= 15) {
            PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.minimumringvolume", minimumRingVolume);
        }

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","===== stonemark HeadsetMonitor");
        }

        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.handsetheadsetmonitor",
                                             objData.vendorConfig.handsetHeadsetMonitor == 1);

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?","===== stonemark EMCCMode");
        }

        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(className, "setConfigProperties", "current sshAccess:" +
                                              sshAccessProperty.getValue() + ",emccMode:" + emccModeProperty.getValue());
        }

        // SSH access is inverted (0 enables) and is applied only when EMCC mode is off. In EMCC
        // mode the stored setting is kept as it is.
        if (emccModeProperty.getValue() == false) {
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(className, "setConfigProperties", "downloaded sshAccess:" + objData.vendorConfig.sshAccess + ", new sshAccess:" +
                                                (objData.vendorConfig.sshAccess == 0));
            }

            sshAccessProperty.setValue((objData.vendorConfig.sshAccess == 0));
            sshAccessProperty.commit();
        }

        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.holdresumekey",
                                             objData.vendorConfig.holdResumeKey);

        // The helper limits the value to 0..2 and commits only when it changes.
        commitJoinAndDirectXferProperty("device.settings.config.joinanddirecttransfer",
                                        objData.vendorConfig.joinAndDirectTransfer);

        
        //xml val 0 to disable, 1 to enable
        //prop val 210 to enable, 211 to disable
        if (DeviceOtherCapabilities.supportsUsb()) {
            // Each port is written only when the downloaded flag disagrees with the current state:
            // 1 on a disabled port or 0 on an enabled port. Any other downloaded value, or a state
            // that already matches, leaves the port untouched and uncommitted.
            USBPortStatusProperty usb1StatusProperty = (USBPortStatusProperty) Property.getProperty("device.settings.config.vendorconfig.usb1status");
            if(objData.vendorConfig.usb1 == 1 &&  usb1StatusProperty.isDisabled()){
                usb1StatusProperty.setValue(210);
                usb1StatusProperty.commit();
            }else if(objData.vendorConfig.usb1 == 0 &&  usb1StatusProperty.isEnabled()){
                usb1StatusProperty.setValue(211);
                usb1StatusProperty.commit();
            }
        
        
            USBPortStatusProperty usb2StatusProperty = (USBPortStatusProperty) Property.getProperty("device.settings.config.vendorconfig.usb2status");
            if(objData.vendorConfig.usb2 == 1 &&  usb2StatusProperty.isDisabled()){
                usb2StatusProperty.setValue(210);
                usb2StatusProperty.commit();
            }else if(objData.vendorConfig.usb2 == 0 &&  usb2StatusProperty.isEnabled()){
                usb2StatusProperty.setValue(211);
                usb2StatusProperty.commit();
            }   
        }
        // Setting bluetooth property from config
        if(DeviceOtherCapabilities.supportsBt()) {
            // The admin flag is any nonzero bt value. After it is committed, the headset profile
            // is switched on and committed whenever the Bluetooth property reports enabled. When
            // it reports disabled, the profile is left as it was rather than cleared.
            int bluetoothEnableFlag = 0, bluetoothProfileFlag = 0;
            boolean bt = (objData.vendorConfig.bt !=0);

            // Set Bluetooth Enable Property dependent on enableFlag
            BluetoothEnabledProperty btProperty =
                (BluetoothEnabledProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.accessories.bluetooth");

            btProperty.setAdminEnabled(bt);
            btProperty.commit();
            

            // Each of the three statements looks up the same headset profile key again; all of
            // them act on the one registered entry.
            if (btProperty.getEnabled() == true) {
            	((BooleanProperty) SystemManager.getPropertyManager().
                        getProperty("device.settings.config.vendorconfig.profile.headset")).setValue(true);
                ((BooleanProperty) SystemManager.getPropertyManager().
                        getProperty("device.settings.config.vendorconfig.profile.headset")).setPropertyChanged();
                ((BooleanProperty) SystemManager.getPropertyManager().
                        getProperty("device.settings.config.vendorconfig.profile.headset")).commit();
            }
            
        }
        // Set PowerNegotiation property
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.powernegotiation", 
        		objData.vendorConfig.powerNegotiation == 1); 
        // Values outside 0..60 fall back to 5, so 0 is accepted, while 61 and -1 become 5.
        int incomingCallToastTimer = objData.vendorConfig.incomingCallToastTimer;
        if(incomingCallToastTimer <0 || incomingCallToastTimer >60){
            incomingCallToastTimer = 5; //default
        }
        PropertyHelper.commitIntegerProperty("device.settings.config.toast.incomingcalltoasttimer", incomingCallToastTimer);
        
        // The pickup toast has a higher floor: values in 3..60 are kept, and anything else,
        // including 0, 1 and 2, becomes 5.
        int callPickUpToastTimer = objData.vendorConfig.callPickUpToastTimer;
        if(callPickUpToastTimer < 3 || callPickUpToastTimer >60){
            callPickUpToastTimer = 5; //default
        }
        PropertyHelper.commitIntegerProperty("device.settings.config.toast.callpickuptoasttimer", callPickUpToastTimer);

        // After the -1 fallback the result is bounded. For example, -1 with a global value of 7200
        // ends as 3600, and -1 with a global value of 600 ends as 600.
        int tlsResumptionTimer = objData.vendorConfig.tlsResumptionTimer;
        // Act as if config download did not happen and use value from infra config, if present from CUCM
        if(tlsResumptionTimer == -1){
        	tlsResumptionTimer = objData.gTLSResumptionTimer;
        }
        if(tlsResumptionTimer <0 || tlsResumptionTimer >3600){
        	tlsResumptionTimer = 3600; //default
        }
        PropertyHelper.commitIntegerProperty("device.settings.config.tlsresumptiontimer", tlsResumptionTimer);
        
        //WiFi
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.wifi", objData.vendorConfig.wifi != 0);
        
        //Commit WiFi scep server settings
        PropertyHelper.commitStringPropertyAnyway("device.settings.wlan.scepserverip", objData.vendorConfig.scepServerIp);
        PropertyHelper.commitStringPropertyAnyway("device.settings.wlan.scepcertfingerprint", objData.vendorConfig.scepCertFingerprint);

        //Hotspot
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.hotspot", objData.vendorConfig.hotspot != 0);
        
        //log Call From Shared Line        
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.logcallfromsharedline", objData.vendorConfig.enableLogCallFromSharedLine == 1);
        // Uses the region read near the start of this method, committed unchanged even when the
        // manufacturing partition region was written above.
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.wirelessmicregion", wirelessMicRegion);

        // Whether to play dial tone in response to the release key
        boolean dialToneFromReleaseKey = (objData.vendorConfig.dialToneFromReleaseKey != 0);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.dialToneFromReleaseKey", dialToneFromReleaseKey);
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "setConfigProperties", "dialToneFromReleaseKey:" +
                                                     dialToneFromReleaseKey);
        }

        PropertyHelper.commitStringProperty("device.prefs.defaultstr.linefilter", objData.vendorConfig.defaultLineFilterStr);
        
        // Devices without actionable incoming alert support always get 1, the same as the creation
        // default, whatever the download carries.
        if(DeviceOtherCapabilities.supportActionableIncomingAlert()){
            PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.actionableincomingcallalert",objData.vendorConfig.actionableAlert);
        }else{
            PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.actionableincomingcallalert", 1);
        }
		
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.showcallhistoryforselectedline",  
                                             objData.vendorConfig.showCallHistoryForSelectedLine != 0);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.simplifiednewcall", objData.vendorConfig.simplifiedNewCall == 1);
        
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.kemonecolumn", objData.vendorConfig.kemOneColumn == 1);    
        
        /* Low alert ringer */
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.lowAlertState", objData.vendorConfig.lowAlertState != 0);

        /*console access*/
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.consoleaccess", (objData.vendorConfig.ConsoleAccess == 0));
		
		/*remoteLog access*/
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.remoteLog", (objData.vendorConfig.remoteLog == 1));
		
		/*logProfile access*/
        PropertyHelper.commitStringProperty("device.settings.config.vendorconfig.logProfile", objData.vendorConfig.logProfile);

        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.newcallrollover", (objData.vendorConfig.newCallRollOver == 1));
        
	  PropertyHelper.commitStringProperty("device.settings.config.vendorconfig.adminpassword",objData.vendorConfig.adminPasswordForWebConfig);

        // Runs after the console access, remote log and log profile commits above. It reads the
        // committed log server addresses back from the property manager, so it must stay after
        // those commits.
        sendEndpointsRequest();

        // Set the PRT upload URL from the config file
        if(emccModeProperty.getValue() == false){
            // The PRT upload URL is applied only when EMCC mode is off. In EMCC mode the stored
            // URL is left unchanged.
            PropertyHelper.commitStringProperty("device.settings.config.prt.uploadurl", objData.vendorConfig.prtURL);
    		if (TraceDefaults.checkLevel(Level.INFO)) {
    			TraceDefaults.traceInterface.info(className, "setConfigProperties", "PRT URL:"
    					+ objData.vendorConfig.prtURL);
    		}
        }
        
        // |= is used rather than || so that the stop port commit always runs, even when the start
        // port already changed. Any change flips videoportchanged to the opposite of its current
        // value instead of setting it to true: false becomes true on one change and goes back to
        // false on the next.
        boolean changed = false; 
        changed = PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.startvideoport", objData.vendorConfig.startVideoPort);
        changed |=  PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.stopvideoport", objData.vendorConfig.stopVideoPort);
        if(changed)
        {
            PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.videoportchanged",
                                             !((BooleanProperty) SystemManager.getPropertyManager().
                                               getProperty("device.settings.config.vendorconfig.videoportchanged")).getValue() , false);
        }

        BooleanProperty lineModeProperty = (BooleanProperty) SystemManager.getPropertyManager().
                                            getProperty("device.settings.config.vendorconfig.linemode");
        // With session line mode support, the downloaded lineMode (1 means true) is staged as a
        // provisional value only when it differs from the current one. Without support, the
        // property is staged to true if it is false, the same state createDefaultProperties gives
        // such devices. Neither branch commits the provisional value here.
        if (DeviceLines.supportSessionLineMode()) {
            if(lineModeProperty.isEqual(new Boolean(objData.vendorConfig.lineMode == 1)) == false) {
                lineModeProperty.getProvisionalIF().
                                setProvisionalValue(new Boolean(objData.vendorConfig.lineMode == 1));
            }
        } else {
            if (lineModeProperty.getValue() == false) {
                lineModeProperty.getProvisionalIF().setProvisionalValue(Boolean.TRUE);
            }
        }
        /* Admin configurable ringer */
        commitAdminRingerProperty("device.settings.config.vendorconfig.adminringer",objData.vendorConfig.adminConfigurableRinger);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.symphony", objData.vendorConfig.symphonyUi == 1);
        // On WLAN devices the attempt count is both committed and passed to the native WLAN layer
        // without a range check. Devices without WLAN keep the creation default.
        if (DeviceNetworkCapabilities.supportsWlan()) {
            PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.wlanauthattempts", objData.vendorConfig.wlanAuthAttempts);
            jniNativeWlan.wlanSetCredFailureLimit(objData.vendorConfig.wlanAuthAttempts);
            if (TraceDefaults.checkLevel(Level.INFO)) {
                   TraceDefaults.traceInterface.info(className, "setConfigProperties", "Set WLAN Authentication Attempts = " + objData.vendorConfig.wlanAuthAttempts);
            }
            PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.wlanauthpromptmode", objData.vendorConfig.wlanAuthPromptMode == 1);
        }

        boolean recentsSoftKey = (objData.vendorConfig.recentsSoftkey != 0);
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(className, "setConfigProperties", "To show Recents Softkey ?" +
                               recentsSoftKey);
        }
        PropertyHelper.commitBooleanProperty("device.settings.config.softkey.recents", recentsSoftKey);
        
        //propStorePropmapping
        Config.commitPropStoreProperties(objData.vendorConfig.propStoreMappedData);

        // Committed after the model and tag check near the start of this method, which read the
        // same downloaded tag directly from objData.
        PropertyHelper.commitStringProperty("device.settings.config.vendorconfig.customersupporttag", objData.vendorConfig.customerSupportTag);
        
        /**************** TLS Version # Start *******************/
        byte value =  objData.vendorConfig.tlsClientMinVersion;
        
        // Both TLS minimum versions are copied unchanged from bytes, with no range check here.
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(className, "?", "tlsClientMinVersion " + value);
        }
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.tlsclientminversion",value);
        
        value =  objData.vendorConfig.tlsServerMinVersion;
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(className, "?", "tlsServerMinVersion " + value);
        }
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.tlsserverminversion",value);
        /**************** TLS Version # End *******************/

        //TLS cipher suites
        PropertyHelper.commitStringProperty("device.settings.config.vendorconfig.cipherblocklist", objData.vendorConfig.cipherBlockList);
        // The ICE values come from top-level fields of objData rather than from its vendor block.
        setIceConfigProperties(objData);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.loweryourvoicealert", objData.vendorConfig.lowerYourVoiceAlert == 1);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.markspamcall", objData.vendorConfig.markSpamCall == 1);

        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.callparkmonitor", objData.vendorConfig.callParkMonitor == 1);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.lineTextLabelDisplayinELM", objData.vendorConfig.lineTextLabelDisplayinELM == 1);
        // The current identifier is read before the commit so that old and new can be compared.
        // Old 2 or 0 to new 1 reboots, and old 1 to new 0 reboots. Old 1 to new 2, old 0 to new 2,
        // and an unchanged value do not.
        int ipv6InterfaceIdentifierValue = PropertyHelper.getIntegerPropertyValue("device.settings.config.ipv6InterfaceIdentifier");
        int vaenIpv6InterfaceIdentifierValue = objData.vendorConfig.ipV6InterfaceIdentifier;
        warn("VendorConfig: property IPV6_INTERFACE_IDENTIFIER, curValue: " + ipv6InterfaceIdentifierValue
                + ", newValue: " + vaenIpv6InterfaceIdentifierValue);
        PropertyHelper.commitIntegerProperty("device.settings.config.ipv6InterfaceIdentifier", vaenIpv6InterfaceIdentifierValue);
        // reboot phone if update IPV6_INTERFACE_IDENTIFIER to 1 with previous value of 0 or 2
        // or IPV6_INTERFACE_IDENTIFIER update for 0 with previous value of 1 ( updating it to 2 should not need reboot)
        if ((vaenIpv6InterfaceIdentifierValue == 1 && ipv6InterfaceIdentifierValue != 1)
                || (vaenIpv6InterfaceIdentifierValue == 0 && ipv6InterfaceIdentifierValue == 1)) {
            warn("VendorConfig: property IPV6_INTERFACE_IDENTIFIER changed, need reboot phone");
            // The reboot is requested only after the new identifier has been committed, so the
            // stored value is already updated when the request is made.
            IReset service = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
            service.rebootRequest();
        }

        //Calendar
        PropertyHelper.commitIntegerProperty("device.calendar.access", objData.vendorConfig.calendarAccess);
        PropertyHelper.commitIntegerProperty("device.calendar.expiry", objData.vendorConfig.calendarExpiry);
        PropertyHelper.commitIntegerProperty("device.calendar.cloudservicetype", objData.vendorConfig.calendarCloudServiceType);

		//Action Button
        if (true == DeviceOtherCapabilities.supportActionButton()) {
          // Three action button slots use the same eight fields, with the suffixes none, 2 and 3.
          // Devices without the capability keep whatever values they already had.
          PropertyHelper.commitIntegerProperty("device.settings.config.actionbuttonfunction", objData.vendorConfig.actionButtonFunction);
          PropertyHelper.commitStringProperty("device.settings.config.actionbuttonservicename", objData.vendorConfig.actionButtonServiceName);
          PropertyHelper.commitStringProperty("device.settings.config.actionbuttonservicedestination", objData.vendorConfig.actionButtonServiceDestination);
          PropertyHelper.commitIntegerProperty("device.settings.config.servicetrigger", objData.vendorConfig.serviceTrigger);
          PropertyHelper.commitIntegerProperty("device.settings.config.dialoutdelay", objData.vendorConfig.dialOutDelay);
          PropertyHelper.commitIntegerProperty("device.settings.config.silentemergencycall", objData.vendorConfig.silentEmergencyCall);
          PropertyHelper.commitStringProperty("device.settings.config.customcontentfield", objData.vendorConfig.customContentField);
          PropertyHelper.commitStringProperty("device.settings.config.servicesecret", objData.vendorConfig.serviceSecret);

          PropertyHelper.commitIntegerProperty("device.settings.config.actionbuttonfunction2", objData.vendorConfig.actionButtonFunction2);
          PropertyHelper.commitStringProperty("device.settings.config.actionbuttonservicename2", objData.vendorConfig.actionButtonServiceName2);
          PropertyHelper.commitStringProperty("device.settings.config.actionbuttonservicedestination2", objData.vendorConfig.actionButtonServiceDestination2);
          PropertyHelper.commitIntegerProperty("device.settings.config.servicetrigger2", objData.vendorConfig.serviceTrigger2);
          PropertyHelper.commitIntegerProperty("device.settings.config.dialoutdelay2", objData.vendorConfig.dialOutDelay2);
          PropertyHelper.commitIntegerProperty("device.settings.config.silentemergencycall2", objData.vendorConfig.silentEmergencyCall2);
          PropertyHelper.commitStringProperty("device.settings.config.customcontentfield2", objData.vendorConfig.customContentField2);
          PropertyHelper.commitStringProperty("device.settings.config.servicesecret2", objData.vendorConfig.serviceSecret2);

          PropertyHelper.commitIntegerProperty("device.settings.config.actionbuttonfunction3", objData.vendorConfig.actionButtonFunction3);
          PropertyHelper.commitStringProperty("device.settings.config.actionbuttonservicename3", objData.vendorConfig.actionButtonServiceName3);
          PropertyHelper.commitStringProperty("device.settings.config.actionbuttonservicedestination3", objData.vendorConfig.actionButtonServiceDestination3);
          PropertyHelper.commitIntegerProperty("device.settings.config.servicetrigger3", objData.vendorConfig.serviceTrigger3);
          PropertyHelper.commitIntegerProperty("device.settings.config.dialoutdelay3", objData.vendorConfig.dialOutDelay3);
          PropertyHelper.commitIntegerProperty("device.settings.config.silentemergencycall3", objData.vendorConfig.silentEmergencyCall3);
          PropertyHelper.commitStringProperty("device.settings.config.customcontentfield3", objData.vendorConfig.customContentField3);
          PropertyHelper.commitStringProperty("device.settings.config.servicesecret3", objData.vendorConfig.serviceSecret3);

          PropertyHelper.commitBooleanProperty("device.settings.config.allowsilentemergencycallretrieval", objData.vendorConfig.allowSilentEmergencyCallRetrieval == 1);          
        }
		
        if (true == DeviceOtherCapabilities.supportHelpDeskButton()) {        
          //helpdesk button
          PropertyHelper.commitIntegerProperty("device.settings.config.helpdesk.function", objData.vendorConfig.helpDeskFunction);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.menuname", objData.vendorConfig.customMenuName);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.name0", objData.vendorConfig.quickCallName0);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.number0", objData.vendorConfig.quickCallNumber0);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.name1", objData.vendorConfig.quickCallName1);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.number1", objData.vendorConfig.quickCallNumber1);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.name2", objData.vendorConfig.quickCallName2);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.number2", objData.vendorConfig.quickCallNumber2);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.name3", objData.vendorConfig.quickCallName3);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.number3", objData.vendorConfig.quickCallNumber3);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.name4", objData.vendorConfig.quickCallName4);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.number4", objData.vendorConfig.quickCallNumber4);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.name5", objData.vendorConfig.quickCallName5);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.number5", objData.vendorConfig.quickCallNumber5);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.name6", objData.vendorConfig.quickCallName6);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.number6", objData.vendorConfig.quickCallNumber6);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.name7", objData.vendorConfig.quickCallName7);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.number7", objData.vendorConfig.quickCallNumber7);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.name8", objData.vendorConfig.quickCallName8);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.number8", objData.vendorConfig.quickCallNumber8);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.name9", objData.vendorConfig.quickCallName9);
          PropertyHelper.commitStringProperty("device.settings.config.helpdesk.number9", objData.vendorConfig.quickCallNumber9);
        }
		
        if (true == DeviceOtherCapabilities.supportOfficeHour()) {
          //office hour
          boolean enableOfficeHours = objData.vendorConfig.enableOfficeHours.equals("true");
          String workDays = objData.vendorConfig.workDays;
          String workingHoursStart = objData.vendorConfig.workingHoursStart;
          String workingHoursEnd = objData.vendorConfig.workingHoursEnd;
          boolean autoWakeupFromDisplayOff = (objData.vendorConfig.autoWakeupFromDisplayOffWhenIncomingCall != 0);
          int displayOffDuringOfficeHours = objData.vendorConfig.displayOffDuringOfficeHours;
          int displayOffIdleTimeout = objData.vendorConfig.displayOffIdleTimeout;
          boolean displayOffLedIndicator = (objData.vendorConfig.displayOffLedIndicator != 0);
          byte deepSleep = objData.vendorConfig.deepSleep;
          int enterDeepSleepAfterWorkingHourEnd = objData.vendorConfig.enterDeepSleepAfterWorkingHourEnd;
          int wakeupFromDeepSleepBeforeWorkingHourStart = objData.vendorConfig.wakeupFromDeepSleepBeforeWorkingHourStart;
          int deepSleepIdleTimeout = objData.vendorConfig.deepSleepIdleTimeout;
          boolean enableDeepSleepAudibleAlert = objData.vendorConfig.enableDeepSleepAudibleAlert.equals("true");
          byte smartPower = objData.vendorConfig.smartPower;
          boolean allowSmartPowerOverrides = objData.vendorConfig.allowSmartPowerOverrides.equalsIgnoreCase("true");
          String smartPowerDomain = objData.vendorConfig.smartPowerDomain;
          String smartPowerSecret = objData.vendorConfig.smartPowerSecret;
    
          if (SystemManager.getPropertyManager().propertyExists("device.settings.officehour.configuration")) {
              try {
                  OfficeHourProperty prop;
                  prop = (OfficeHourProperty) Property.getProperty("device.settings.officehour.configuration");
                  prop.setValues(enableOfficeHours, workDays, workingHoursStart, workingHoursEnd, autoWakeupFromDisplayOff,
                          displayOffDuringOfficeHours, displayOffIdleTimeout, displayOffLedIndicator, deepSleep,
                          enterDeepSleepAfterWorkingHourEnd, wakeupFromDeepSleepBeforeWorkingHourStart,
                          deepSleepIdleTimeout, enableDeepSleepAudibleAlert,
                          smartPower, allowSmartPowerOverrides, smartPowerDomain, smartPowerSecret);
                  prop.commit(); // save all the properties
        
                  TraceDefaults.traceInterface.notice(className, "?",
                          "Office Hour Save property:\n" + prop);
        
              } catch (PropertyException ex) {
                  if (TraceDefaults.checkLevel(Level.ERROR)) {
                      TraceDefaults.traceInterface.printStackTrace(ex);
                  }
              }
          }        
        }

        if (DeviceOtherCapabilities.isMobileDevice()) {
            int dialingMode = objData.vendorConfig.sendKeyAction;
            // A negative sendKeyAction is ignored, so the dialing mode keeps its previous value.
            if (dialingMode >= 0) {
                PropertyHelper.commitIntegerProperty("device.sessionui.mobile.dialingmode", dialingMode);
            }
        }
        
        /* audio compliance standard */
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.audiocompliancestandard", objData.vendorConfig.audioComplianceStandard);

        int maxLinesOnPhone = 0;
        // Only a downloaded 1 gives 8 lines. A value of 0 and every other value, including 2, give
        // 4.
        switch (objData.vendorConfig.maxLinesOnPhone) {
            case 0:
                maxLinesOnPhone = 4;
                break;
            case 1:
                maxLinesOnPhone = 8;
                break;
            default:
                maxLinesOnPhone = 4;
                break;
        }
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.maxlinesonphone",maxLinesOnPhone);
        
        if (true == DeviceOtherCapabilities.supportThousandEyes()) {        
            //ThousandEyes
            PropertyHelper.commitIntegerProperty("device.settings.config.thousandeyes.function", objData.vendorConfig.thousandEyesFunction);
            PropertyHelper.commitStringProperty("device.settings.config.thousandeyes.connectionstring", objData.vendorConfig.thousandEyesToken);
        }
		
		// Any nonzero value enables the UDS directory, forced multi-line mode and the new call
		// softkey for connected calls.
		PropertyHelper.commitBooleanProperty("device.settings.config.directoryUDS", (objData.vendorConfig.directoryUDS != 0));
		PropertyHelper.commitBooleanProperty("device.settings.config.forceMultiLineMode", (objData.vendorConfig.forceMultiLineMode != 0));

         PropertyHelper.commitBooleanProperty("device.settings.config.newCallSKForConnectedCall",
            (objData.vendorConfig.newCallSKForConnectedCall != 0));
        // The xAPI admin account is handled last, after every property commit in this method.
        handleXapiAdminAccount(objData);
    }

    private void handleXapiAdminAccount(XmlConfigObject objData) {
        // Looks up the security service on each call and returns after a warning when it is
        // unavailable. The credentials are saved only while SipConfig reports the configuration
        // file in RAM. A nonzero result code is logged but changes nothing else.
        ISecurity securityApi = (ISecurity)SystemManager.getService(ISecurity.class).getInterface(ISecurity.class);
        if (securityApi == null) {
            warn("failed to get Security service");
            return;
        }
        if (SipConfig.configFileAvailableInRam()) {
            int err = securityApi.saveXapiAdminInfo(objData.vendorConfig.xapiAdminUserName, objData.vendorConfig.xapiAdminPassword);
            if (err != 0) {
                warn("failed to set xAPI admin with error " + err);
            }
        }
    }

    /**
     * Handles the case where FIPS mode is disabled from CUCM while it is
     * still enabled at the infra layer, by force enabling the fipsmode
     * property.
     */
    protected void syncFIPSMode(int newFipsMode) {
        ISecurity securityApi = (ISecurity)SystemManager.getService(ISecurity.class).
         getInterface(ISecurity.class);
        // A missing security service counts as infra FIPS mode 0, so nothing changes. Only when
        // infra reports 1, the downloaded mode is not 1, and the property exists and is currently
        // false is its value set to true. The value is set but not committed here.
        int infraFipsMode = (securityApi != null) ? securityApi.getFipsMode() : 0;
        
        if (securityApi != null && infraFipsMode == 1
                && newFipsMode != 1
                && Property.propertyExists("device.settings.config.vendorconfig.fipsmode") ){
            BooleanProperty fipsModeProperty = (BooleanProperty) Property.getProperty("device.settings.config.vendorconfig.fipsmode");
            boolean fipsModeProtoVal = fipsModeProperty.getValue();
            if ( !fipsModeProtoVal){
                warn("[setConfigProperties] mismatch found=>fips mode is disabled from cucm and fipsmode " +
                  "property is disabled but fips mode from infra-side is still enabled, to forcefully disable fips");
               fipsModeProperty.setValue( new Boolean(true) );
            }
        }
    }

    /**
     * Sends the log server endpoints request to the native log server.
     */
    private void sendEndpointsRequest(){
        // Each field starts empty or at -1. A server whose enabled check is not 0 is therefore
        // sent with an empty address and -1 for port and level, together with whatever
        // getLogServerEnabled returned.
        String ipv4Address = "";
        String ipv6Address = "";
        int ipv4Port = -1;
        int ipv6Port = -1;
        byte ipv4Enable = -1;
        byte ipv6Enable = -1;
        byte ipv4Level = -1;
        byte ipv6Level = -1;

        // The addresses are read by key from the property manager, not from the cached handles, so
        // they reflect whatever was last committed under these keys.
        String ipv4LoggerEl = ((StringProperty) SystemManager.getPropertyManager().
                getProperty("device.setting.config.vendorconfig.logserver")).getValue();
        String ipv6LoggerEl = ((StringProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.vendorconfig.ipv6logserver")).getValue();
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "cfg.applyConfig.sendEndpointsRequest",
                    " ipv4LogServer=" + ipv4LoggerEl + ",ipv6LogServer=" + ipv6LoggerEl);
        }
        // A result of 0 from getLogServerEnabled is the only case that parses the address, port
        // and log level out of the configured string. IPv4 and IPv6 are handled independently.
        ipv4Enable = ServiceAbilityConfig.getLogServerEnabled(ipv4LoggerEl);
        if (ipv4Enable == 0) {
            ipv4Address = ServiceAbilityConfig.getipv4ValidLogServer(ipv4LoggerEl);
            ipv4Port = ServiceAbilityConfig.getipv4ValidLogServerPort(ipv4LoggerEl);
            ipv4Level = ServiceAbilityConfig.getLogLevel(ipv4LoggerEl);
        }
        ipv6Enable = ServiceAbilityConfig.getLogServerEnabled(ipv6LoggerEl);
        if (ipv6Enable == 0) {
            ipv6Address = ServiceAbilityConfig.getipv6ValidLogServer(ipv6LoggerEl);
            ipv6Port = ServiceAbilityConfig.getipv6ValidLogServerPort(ipv6LoggerEl);
            ipv6Level = ServiceAbilityConfig.getLogLevel(ipv6LoggerEl);
        }
        int logProfileEnum = ServiceAbilityConfig.getLogProfile();
        boolean remoteLog = ServiceAbilityConfig.getRemoteLog();
        boolean consoleAccess = ServiceAbilityConfig.getConsoleAccess();

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "cfg.applyConfig.sendEndpointsRequest",
                    " ipv4Address=" + ipv4Address + ",ipv4Port=" + ipv4Port + ",ipv4LogServerEnabled=" + ipv4Enable
                    + ",ipv4Level=" + ipv4Level + " \t ipv6Address=" + ipv6Address + ",ipv6Port=" + ipv6Port +
                    ",ipv6LogServerEnalbed=" + ipv6Enable + ",ipv6Level=" + ipv6Level +
                    "\t logProfile=" + logProfileEnum + ",remoteLog=" + remoteLog
                    + ",consoleAccess=" + consoleAccess
                    );
        }
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "cfg.applyConfig.sendEndpointsRequest",
                    " send endpointsRequest.....");
        }
        NativeLogServer.setLogServerRequest(ipv4Address, ipv4Port, ipv4Enable, ipv4Level, ipv6Address,
                                            ipv6Port, ipv6Enable, ipv6Level, logProfileEnum, remoteLog, consoleAccess);
    }

    /**
     * Registers the typed handset wideband entry if it is absent, otherwise reuses the registered
     * one. Only when commit is true is its value set to DEFAULT_HANDSET_WIDEBAND_ENABLE. The flag
     * carries createDefaultProperties' stomp argument, and the value is set, not committed, here.
     */
    private final void createWideBandDefaultProperties(boolean commit) {
        WideBandAdminHandsetProperty handsetProp;
        if (!SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.handsetwidebandenable")) {
            handsetProp = new WideBandAdminHandsetProperty();
            try {
                SystemManager.getPropertyManager().addProperty(handsetProp,"device.settings.config.vendorconfig.handsetwidebandenable", true);
            } catch (PropertyException ex) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(ex);
                }
            }
        } else {
            handsetProp = (WideBandAdminHandsetProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.vendorconfig.handsetwidebandenable");
        }
        // Update property value if required
        if (commit) {
            handsetProp.setValue(DEFAULT_HANDSET_WIDEBAND_ENABLE);
        }
        /* The headset one is straight forward */
        PropertyHelper.createBooleanProperty(
            "device.settings.config.vendorconfig.headsetwidebandenable", DEFAULT_HEADSET_WIDEBAND_ENABLE, commit);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.headsetwidebanduicontrol", DEFAULT_HEADSET_WIDEBAND_UI_CONTROL, commit);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.handsetwidebanduicontrol", DEFAULT_HANDSET_WIDEBAND_UI_CONTROL, commit);
    }

    private final void setWideBandProperties(XmlConfigObject objData) {
        int handsetUiValue;
        byte handsetEnableValue;

        // Headset UI control and headset enable both use 0 for true. On wideband-handset-only
        // hardware, handset UI control is forced off regardless of the download. Elsewhere, a
        // handsetWidebandUIControl of 0 yields 1 and then true, any other value yields false, and
        // the raw handsetWidebandEnable byte is passed through.
        boolean headsetUiValue = (objData.vendorConfig.headsetWidebandUIControl == 0);
                
        boolean headsetEnableValue = (objData.vendorConfig.headsetWidebandEnable == 0);
                
        if (DeviceMediaOutputCapabilities.supportsWideBandHandSetOnly()) {
        	handsetUiValue = 0;
        	// Force wide band on.
        	handsetEnableValue = 1;
        
        } else {
        	handsetUiValue =
                (objData.vendorConfig.handsetWidebandUIControl == 0
                              ? 1 : 0);
        	handsetEnableValue = objData.vendorConfig.handsetWidebandEnable;
        }
        
        // The handset wideband UI control property follows the computed handset UI value
        boolean handsetUiControl = (handsetUiValue == 1);
        
        // Commit the wideband UI control and headset enable properties
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.headsetwidebanduicontrol",headsetUiValue);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.handsetwidebanduicontrol",handsetUiControl);
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.headsetwidebandenable",headsetEnableValue);

        //  The handset one needs special treatment
        if (SystemManager.getPropertyManager().
                      propertyExists("device.settings.config.vendorconfig.handsetwidebandenable")) {
            // The handset value goes through setWideBandHandsetValue on the typed property instead
            // of a plain boolean commit. When the entry is absent, nothing is written for the
            // handset.
            try {
                ((WideBandAdminHandsetProperty) SystemManager.getPropertyManager().
                 getProperty("device.settings.config.vendorconfig.handsetwidebandenable")).
                setWideBandHandsetValue(handsetEnableValue);
            } catch (PropertyException ex) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Creates the default configuration properties for the recording tone.
     *
     * @param override boolean, if true, set the properties from default
     * values, and override existing property values.
     */
    private final void createRecordingToneDefaultProperties(boolean override) {
        RecordingToneProperty   rtProperty;

        // A NoSuchPropertyException from the lookup is what triggers creating and registering a
        // new RecordingToneProperty. When override is true, the class default is then set on
        // whichever instance is in hand, without committing.
        try {
            rtProperty = (RecordingToneProperty)
                SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtone");
        }
        catch (NoSuchPropertyException e) {
            rtProperty = new RecordingToneProperty();
            try {
                SystemManager.getPropertyManager().addProperty(rtProperty,
                                     "device.settings.config.vendorconfig.recordingtone",
                                     true);
            }
            catch (PropertyException ex) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(ex);
                }
            }
        }
        if (override) {
            rtProperty.setValue(RecordingToneProperty.getDefaultValue());
        }

        PropertyHelper.createIntegerProperty(
            "device.settings.config.vendorconfig.recordingtonelocalvolume"
            , DEFAULT_RECORDING_TONE_LOCAL_VOLUME, override);

        PropertyHelper.createIntegerProperty(
            "device.settings.config.vendorconfig.recordingtoneremotevolume"
            , DEFAULT_RECORDING_TONE_REMOTE_VOLUME, override);

        // The duration default is taken from the localized tone cadence at creation time, not from
        // a constant, so it follows the network locale.
        PropertyHelper.createIntegerProperty(
            "device.settings.config.vendorconfig.recordingtoneduration"
            , getNetworkLocaleRecordingToneDuration(), override);

    }

    /**
     * private method to setup the recording tone config properties
     *
     * @param objData XMLConfigObject
     */


    private final void setRecordingToneConfigProperties(XmlConfigObject objData) {
        byte    recordingTone;
        int     recordingToneRemoteVolume;
        int     recordingToneLocalVolume;
        int     recordingToneDuration;

        recordingTone = objData.vendorConfig.recordingTone;
        // The tone type is passed as the raw byte to setRecordingToneValue and is skipped when the
        // entry is absent. The three numeric entries below are always committed.
        if (SystemManager.getPropertyManager().
            propertyExists("device.settings.config.vendorconfig.recordingtone")) {
            try {
                ((RecordingToneProperty)
                 SystemManager.getPropertyManager()
                 .getProperty("device.settings.config.vendorconfig.recordingtone"))
                .setRecordingToneValue(recordingTone);
            } catch (PropertyException ex) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(ex);
                }
            }
        }

        recordingToneLocalVolume = objData.vendorConfig.recordingToneLocalVolume;

        if ((recordingToneLocalVolume < MIN_RECORDING_TONE_LOCAL_VOLUME) ||
            (recordingToneLocalVolume > MAX_RECORDING_TONE_LOCAL_VOLUME)) {
            recordingToneLocalVolume = DEFAULT_RECORDING_TONE_LOCAL_VOLUME;
        }
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.vendorconfig.recordingtonelocalvolume"
            , recordingToneLocalVolume);


        recordingToneRemoteVolume = objData.vendorConfig.recordingToneRemoteVolume;
        if ((recordingToneRemoteVolume < MIN_RECORDING_TONE_REMOTE_VOLUME) ||
            (recordingToneRemoteVolume > MAX_RECORDING_TONE_REMOTE_VOLUME)) {
            recordingToneRemoteVolume = DEFAULT_RECORDING_TONE_REMOTE_VOLUME;
        }
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.vendorconfig.recordingtoneremotevolume"
            , recordingToneRemoteVolume);

        recordingToneDuration = objData.vendorConfig.recordingToneDuration;
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(className,"?",
                "setRecordingToneConfigProperties--(recordingToneDuration READ FROM XML:"+ recordingToneDuration +")\n");
        }
        if ((recordingToneDuration < MIN_RECORDING_TONE_DURATION) ||
            (recordingToneDuration > MAX_RECORDING_TONE_DURATION)) {
            recordingToneDuration = getNetworkLocaleRecordingToneDuration();
        }
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.vendorconfig.recordingtoneduration"
            , recordingToneDuration);

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(className,"?",
                "setRecordingToneConfigProperties--" +
                "(recordingTone:" + recordingTone +
                ",recordingToneLocalVolume:" + recordingToneLocalVolume +
                ",recordingToneRemoteVolume:" + recordingToneRemoteVolume +
                ",recordingToneDuration:" + recordingToneDuration + ")\n");
        }
    }

    /**
     * private method to get the network locale cadence for the
     * recording tone duration.
     */

    private final static int getNetworkLocaleRecordingToneDuration() {
        // Takes the first element of the recording tone cadence pairs from the localization tones
        // property. This value is the duration used both as the creation default and as the
        // out-of-range fallback. Any exception from the lookup, such as a missing property or a
        // failed cast, returns the first element of the class default cadence table instead.
        short[] cadence;

        try {
            cadence = ((TonesProperty)
                        TonesProperty.getProperty(
                            "device.localization.tones")).
                       getCadencePairs(
                           TonesProperty.TONES_RECORDING
                       );
        }
        catch (Exception ex) {
            return TonesProperty.
                    DEFAULT_RECORDING_TONE_CADENCE_TIMES[0];
        }
        return cadence[0];
    }

    private final void createDeviceG722ConfigDefaultProperty(String propertyKey, int defaultAdvertiseValue,
            boolean stomp) {
        // An existing entry is always set to the given value, whether or not stomp is true. An
        // absent key gets a new DeviceG722AdvertiseProperty built with its no-argument constructor
        // and registered. A PropertyException from either path is only traced.
        PropertyManagerServices pms = SystemManager.getPropertyManager();
        try {
            if(pms.propertyExists(propertyKey)) {
                // always set to the given default value
                DeviceG722AdvertiseProperty prop =
                        (DeviceG722AdvertiseProperty)pms.getProperty(propertyKey);
                prop.setPropertyValue(defaultAdvertiseValue);

            } else {
                DeviceG722AdvertiseProperty prop =
                        new DeviceG722AdvertiseProperty();
                SystemManager.getPropertyManager().addProperty(prop,
                        propertyKey, true);

            }
        }
        catch (PropertyException e) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }
    }

    private final void createDisplayRefreshRateProperty(String propertyKey, int defaultRefreshRateValue, boolean stomp) {
        PropertyManagerServices pms = SystemManager.getPropertyManager();
        
        // If the existing entry already has the typed class, only stomp overwrites it. An entry of
        // another class is removed and re-added as the typed class. For example, an integer entry
        // holding 60 becomes a typed entry holding 60 when stomp is false, and holding the passed
        // default, 78 from createDefaultProperties, when stomp is true.
        if (pms.propertyExists(propertyKey)) {
            Property prop = pms.getProperty(propertyKey);
            if (prop instanceof DisplayRefreshRateProperty) {
                if (stomp) {
                    ((DisplayRefreshRateProperty)prop).setValue(defaultRefreshRateValue);
                }
            } else {
                if (prop instanceof IntegerProperty && !stomp) {
                    defaultRefreshRateValue = ((IntegerProperty)prop).getValue();
                }
                pms.removeProperty(prop);
                pms.addProperty(new DisplayRefreshRateProperty(defaultRefreshRateValue), propertyKey, true);
            }
        } else {
            pms.addProperty(new DisplayRefreshRateProperty(defaultRefreshRateValue), propertyKey, true);
        }
    }

    private final void setDisplayRefreshRateProperty(String propertyKey, int refreshRate) {
        PropertyManagerServices pms = SystemManager.getPropertyManager();
        
        // Sets an existing entry or creates a new one holding refreshRate, then commits whichever
        // entry is registered under the key. The cast assumes createDisplayRefreshRateProperty has
        // already converted any older entry to the typed class.
        if (pms.propertyExists(propertyKey)) {
            ((DisplayRefreshRateProperty)pms.getProperty(propertyKey)).setValue(refreshRate);
        } else {
            createDisplayRefreshRateProperty(propertyKey, refreshRate, true);
        }
        pms.getProperty(propertyKey).commit();
    }

    private final void setDeviceG722AdvertiseProperty(String propertyKey, int deviceG722AdvertiseValue) {
    	if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(className,"?",
                "setDeviceG722AdvertiseProperty--" +
                "(g722CodecSupport READ FROM XML:"+ deviceG722AdvertiseValue + ")\n");
        }
        PropertyManagerServices pms = SystemManager.getPropertyManager();

        try {
            // An existing entry is updated through setPropertyValue with no separate commit call
            // here. The create branch commits explicitly.
            if(pms.propertyExists(propertyKey)) {
                ((DeviceG722AdvertiseProperty)pms.getProperty(propertyKey))
                        .setPropertyValue(deviceG722AdvertiseValue);

            } else {
                createDeviceG722ConfigDefaultProperty(propertyKey, deviceG722AdvertiseValue, true);
                ((DeviceG722AdvertiseProperty)pms.getProperty(propertyKey)).commit();

            }
        }
        catch (PropertyException e) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }
    }

    /*
     * Detect CM Connection Failure
     */
    public final static void setCMConnectionFailureDetection(int detectionSetting) {
        // Public and static, so it can be called without an instance. It sets or creates the entry
        // and then always commits, unlike createCMConnectionFailureDetection, which only sets. A
        // PropertyException from either step is traced at error level, and the commit is then
        // skipped.
        PropertyManagerServices pms = SystemManager.getPropertyManager();
        String propertyKey = "device.settings.config.vendorconfig.detectcmconnectionfailure";
        try {
            if (pms.propertyExists(propertyKey)) {
                ((DetectCMConnectionFailureProperty) pms.getProperty(propertyKey)).setValue(detectionSetting);                
            } else {
                createCMConnectionFailureDetection(propertyKey,detectionSetting);
            }
            ((DetectCMConnectionFailureProperty) pms.getProperty(propertyKey)).commit();            
        } catch (PropertyException e) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }
    }
    
    public final static void createCMConnectionFailureDetection(String propertyKey, int defaultDetectionValue) {
        PropertyManagerServices pms = SystemManager.getPropertyManager();
        try {
            // Overwrites an existing entry with the given value without committing. An absent key
            // gets a new entry built with that value through its constructor.
            if (pms.propertyExists(propertyKey)) {
                ((DetectCMConnectionFailureProperty) pms.getProperty(propertyKey)).setValue(defaultDetectionValue);
            } else {
                DetectCMConnectionFailureProperty prop = new DetectCMConnectionFailureProperty(defaultDetectionValue);
                pms.addProperty(prop, propertyKey, false);
            }
        } catch (PropertyException e) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.printStackTrace(e);
            }
        }
    }    

    /**
     * Creates the default configuration property for the Join And Direct
     * Transfer feature
     *
     * @param key String, the registry key of the property
     * @param defaultValue int, default value
     * @param override boolean, if true, set to default value, else set to
     * current value
     */
    void createJoinAndDirectXferProperty(String key, int defaultValue, boolean override) {
        // Unlike the CM detection and admin ringer helpers, this one changes an existing entry
        // only when override is true. A new entry always receives defaultValue.
        PropertyManagerServices pms = SystemManager.getPropertyManager();
        if (pms.propertyExists(key)) {
            if (override) {
                ((JoinAndDirectXferProperty)pms.getProperty(key)).setValue(defaultValue);
            }
        } else {
            pms.addProperty(new JoinAndDirectXferProperty(defaultValue), key, true);
        }
    }

    /**
     * Commits the value of the property for the Join And Direct Transfer
     * feature
     *
     * @param key String, the registry key of the property
     * @param commitVal int, new value to be set
     */
    void commitJoinAndDirectXferProperty(String key, int commitVal) {
        PropertyManagerServices pms = SystemManager.getPropertyManager();

        // Values outside 0..2 become 0, so a downloaded 3 is stored as 0. An existing entry is
        // committed only when its value actually changes. An absent one is created holding the
        // clamped value and then committed.
        if( commitVal < 0 ||
        	commitVal > 2 )
        {
        	// This is off by default
        	commitVal = 0;
        }
        
        if (pms.propertyExists(key)) {
            JoinAndDirectXferProperty prop = (JoinAndDirectXferProperty)pms.getProperty(key);
            if (prop.getValue() != commitVal) {
                prop.setValue(commitVal);
                prop.commit();
            }
        } else {
            createJoinAndDirectXferProperty(key, commitVal, true);
            ((JoinAndDirectXferProperty)pms.getProperty(key)).commit();
        }
    }

     /* Admin configurable ringer */
    void createAdminRingerProperty(String key,int defaultValue){
        // Sets an existing entry to the given value on every call without committing. Because
        // createDefaultProperties passes DEFAULT_ADMIN_CONFIGURABLE_RINGER, each defaults pass
        // sets the ringer back to 0.
        PropertyManagerServices pms = SystemManager.getPropertyManager();

         try {
             if(pms.propertyExists(key)) {
                  ((AdminConfigurableRingerProperty)pms.getProperty(key)).setValue(defaultValue);

             } else {
                 AdminConfigurableRingerProperty prop = new AdminConfigurableRingerProperty(defaultValue);
                 pms.addProperty(prop, key, false);
             }
         }
         catch (PropertyException e) {
             if (TraceDefaults.checkLevel(Level.ERROR)) {
                 TraceDefaults.traceInterface.printStackTrace(e);
             }
         }
     }
    void commitAdminRingerProperty(String key,int commitVal) {
              PropertyManagerServices  pms= SystemManager.getPropertyManager();
      
              // No range check is applied, so any downloaded value is accepted. An existing entry
              // is committed only on change. An absent entry is created with the value and then
              // committed.
              if(pms.propertyExists(key)) {
                AdminConfigurableRingerProperty prop= (AdminConfigurableRingerProperty)pms.getProperty(key);
                if(prop.getValue() != commitVal) {
                  prop.setValue(commitVal);
                  prop.commit();
                }
             } else {
                createAdminRingerProperty(key,commitVal);
              ((AdminConfigurableRingerProperty)pms.getProperty(key)).commit();
             }
          }

    private boolean isWifiActive()
    {
        // An absent active interface property is treated as 0, so only a stored value of exactly 1
        // counts as Wi-Fi.
        int activeInt = 0;
        if(Property.propertyExists("device.settings.network.activeinterface")) {
            activeInt = ((IntegerProperty)SystemManager.getPropertyManager().
                         getProperty("device.settings.network.activeinterface")).getValue();
        }
        if(activeInt == 1) {
            return true;
        }
        return false;
    }

    private void setPalProperties() {
        
        debug("Setting - processing PALS parameteres");
        // With Wi-Fi active, the method returns before touching anything. The port sync flag and
        // both remote port modes from this download are dropped for this call rather than kept for
        // later.
        if(isWifiActive()) {
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(className, "setPalProperties", "do not apply SW/PC "
                        +"remote config when active interface is wifi");
            }
            return;
        }

        // The call count and the call preservation flag are fetched first. The preservation flag
        // is only traced, and the call count decides the final commit.
        IntegerProperty callCount = (IntegerProperty) SystemManager.getPropertyManager().
                                    getProperty("device.callagent.callcount");

        BooleanProperty isCallPreservationActive =
                                (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                    "device.callagent.callpreservationisactive");
        debug("active call count:" + callCount.getValue());

        debug("Is call-preservation active:" +
                    isCallPreservationActive.getValue());

        debug("device.settings.config.vendorconfig.portautolinksync=" +
                   ((BooleanProperty) Property.getProperty(
                        "device.settings.config.vendorconfig.portautolinksync")).getValue());


        debug("Setting device.settings.config.vendorconfig.portautolinksync=" +
                    portAutoLinkSync);
        // The port sync flag is committed straight away, whatever the call state. Only the two
        // remote port modes wait for an idle device.
        PropertyHelper.commitBooleanProperty("device.settings.config.vendorconfig.portautolinksync",
                portAutoLinkSync);

        IntegerProperty swconfig = (IntegerProperty) Property.getProperty
                                    ("device.settings.config.vendorconfig.swremoteconfig");
        debug("device.settings.config.vendorconfig.swremoteconfig=" +
                    swconfig.getValue());
        debug("device.settings.config.vendorconfig.swremoteconfig: " +
                   "Setting to " + swPortRemoteConfig);
        // The switch and PC port modes are staged as provisional values first. They become
        // committed values only when no call is active, and otherwise remain provisional after
        // this method returns.
        swconfig.getProvisionalIF().setProvisionalValue(new Integer(swPortRemoteConfig));


        IntegerProperty pcconfig = (IntegerProperty) Property.getProperty
                                    ("device.settings.config.vendorconfig.pcremoteconfig");
        debug("device.settings.config.vendorconfig.pcremoteconfig=" +
                    pcconfig.getValue());
        debug("device.settings.config.vendorconfig.pcremoteconfig " +
                "Setting to " + pcPortRemoteConfig);
        pcconfig.getProvisionalIF().setProvisionalValue(new Integer(pcPortRemoteConfig));


        // A call count of exactly 0 is the only case that commits. With one or more active calls,
        // the staged values wait.
        if (callCount.getValue() == 0) {
            //commit the pals SW/PC port configuration
            debug("Committing RPC Native properties");
            swconfig.getProvisionalIF().commitProvisionalValue();
            pcconfig.getProvisionalIF().commitProvisionalValue();
        }
    }
    
    //ICE required Properties    
    public void setIceConfigProperties(XmlConfigObject objData) {
	// Public, and called by setConfigProperties after the TLS settings. Each ICE value is
	// committed unchanged, with no range or format check.
	PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.icecapabilityenabled",
					     objData.iceCapabilityEnabled);
	PropertyHelper.commitIntegerProperty(
		"device.settings.config.vendorconfig.icedefaultcandidatetype",
		objData.iceDefaultCandidateType);
	PropertyHelper.commitIntegerProperty(
		"device.settings.config.vendorconfig.iceserverreflexiveaddressenabled",
		objData.iceServerReflexiveAddressEnabled);
	PropertyHelper.commitStringProperty(
		"device.settings.config.vendorconfig.iceprimaryturnserveraddress",
		objData.icePrimaryTurnServerAddress);
	PropertyHelper.commitStringProperty(
		"device.settings.config.vendorconfig.icesecondaryturnserveraddress",
		objData.iceSecondaryTurnServerAddress);
	PropertyHelper.commitIntegerProperty(
		"device.settings.config.vendorconfig.iceturntransporttype", 
		objData.iceTurnTransportType);
	PropertyHelper.commitStringProperty(
		"device.settings.config.vendorconfig.iceturnusername", objData.iceTurnUsername);
	PropertyHelper.commitStringProperty(
		"device.settings.config.vendorconfig.iceturnpassword", objData.iceTurnPassword);
    }
    
      /**
       * Both trace helpers check the level before sending the message. warn additionally skips the
       * call when the trace interface is null.
       */
      private void debug (String message) {
        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(className, "?", message);
    }
      private void warn (String message) {
          if (TraceDefaults.checkLevel(Level.WARN) && TraceDefaults.traceInterface!= null) {
              TraceDefaults.traceInterface.warn(className, "?", message);
          }
    }

      /**
       * Returns the raw mode from the last setConfigProperties call, or 0 before any call. It
       * returns that value even when the property was forced to 2 for off-premises edge mode.
       */
      public static int getCMConnectionFailureDetectionMode() {
        return detectCMConnectionFailure;
    }

}

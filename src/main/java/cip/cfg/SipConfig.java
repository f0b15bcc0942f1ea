/*
 * Fetches, parses, applies and keeps the phone's XML configuration file. applyConfig copies the
 * file from the server folder into RAM and encrypts the admin password tag there. It then parses
 * the file and falls back to the flash copy when the RAM copy is missing or does not parse. apply
 * turns the parsed document into an XmlConfigObject, hands it to the vendor configuration, and
 * commits the remaining settings through applyDeviceProperties. Only a RAM copy that applied
 * without error is copied to flash. The static flags configRequested and isApplyingConfigFromFlash
 * are reset in a finally block on every exit of the synchronized applyConfig.
 */
package cip.cfg;

import cip.io.DscpProperty;
import cip.io.FileSystem;
import cip.logger.Level;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.XmlProperty;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.xml.XmlConfigObject;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlParserFactory;
import cip.xml.XmlParserIF;
import cip.xml.XmlPathName;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The configuration of a SIP phone. The configuration file &lt;MAC&gt;.cnf.xml (MAC as in
 * device.settings.network.macaddress) is fetched from the configuration server into the RAM
 * filesystem, parsed (XmlConfigParmObject) and applied; the vendor part goes through
 * VendorConfig.setConfigProperties to device.settings.config.vendorconfig.*. An applied file is
 * kept in the flash filesystem and applied from there when the server has none. A missing or
 * malformed file leaves the settings as they are.
 * <br><br>
 * On this machine the configuration server is a folder: the setting (system property)
 * cip.tftp.dir, by default the folder tftp of the run folder (system property cip.root, by
 * default ./run).
 */
public class SipConfig extends Config {

    /** the system property naming the configuration server folder */
    public static final String SERVER_FOLDER_SETTING = "cip.tftp.dir";
    /** the system property naming the run folder */
    public static final String ROOT_SETTING = "cip.root";

    private static final String MAC_ADDRESS = "device.settings.network.macaddress";
    private static final String CONFIG_SUFFIX = ".cnf.xml";

    /** true while a configuration read from the flash copy is applied */
    public static volatile boolean isApplyingConfigFromFlash = false;

    /**
     * Set at the start of applyConfig and cleared in its finally block, so configFetchRequested
     * reports true only while an applyConfig call runs, unless resetConfigRequest clears it
     * earlier; volatile so other threads see the change without locking.
     */
    private static volatile boolean configRequested = false;

    SipConfig(MessageQueueManager manager) {
        super(manager);
    }

    // ---- files ----

    /**
     * @return the folder standing in for the configuration (TFTP) server
     */
    public static File getServerFolder() {
        String dir = System.getProperty(SERVER_FOLDER_SETTING);
        if (dir == null || dir.length() == 0) {
            // A missing or empty cip.tftp.dir falls back to the tftp folder under cip.root; with
            // neither property set the folder is run/tftp, resolved against the working directory.
            dir = System.getProperty(ROOT_SETTING, "run") + File.separator + "tftp";
        }
        return new File(dir);
    }

    private static String getFileName() {
        // The MAC text is trimmed so stray blanks in the setting do not end up in the file name;
        // without the MAC setting the name is the suffix alone.
        String mac = Property.propertyExists(MAC_ADDRESS)
            ? SystemManager.getPropertyManager().getProperty(MAC_ADDRESS).toString().trim() : "";
        return mac + CONFIG_SUFFIX;
    }

    /**
     * @return the RAM copy of the configuration file, as a filesystem name ("ram/...")
     */
    public static String getConfigFilename() {
        // The RAM filesystem prefix is joined to the same name that the flash copy and the server
        // file use, so all three copies share one file name.
        return FileSystem.RAM_FILESYSTEM + getFileName();
    }

    /**
     * @return the full path of the flash copy of the configuration file
     */
    public static String getConfigFilePathInFlash() {
        // The flash copy is the bare file name mapped by FileSystem.getActualPath, with no RAM
        // prefix.
        return FileSystem.getActualPath(getFileName());
    }

    public static boolean configFileAvailableInRam() {
        // The RAM name goes through FileSystem.getActualPath to become a real path; isFile is
        // false for a missing file or a folder.
        return new File(FileSystem.getActualPath(getConfigFilename())).isFile();
    }

    public static boolean configFileAvailableInFlash() {
        return new File(getConfigFilePathInFlash()).isFile();
    }

    /**
     * Before a reset: a RAM copy that does not parse is removed, a good one is kept in flash.
     */
    public static void sanityCheckForConfigFileInRam() {
        File ram = new File(FileSystem.getActualPath(getConfigFilename()));
        if (!ram.isFile()) {
            return;
        }
        // A RAM copy that fails to parse is deleted so it cannot be applied later. A good one
        // overwrites the flash copy, which keeps it as the fallback applyConfig uses when the
        // server has no file.
        if (parse(ram) == null) {
            trace(Level.WARN, "sanityCheckForConfigFileInRam", "removing bad " + ram);
            ram.delete();
        } else {
            copy(ram, new File(getConfigFilePathInFlash()));
        }
    }

    /**
     * @return true while a configuration fetch is under way
     */
    public static boolean configFetchRequested() {
        return configRequested;
    }

    /**
     * Clears the flag without taking the applyConfig lock, so it can end the request early;
     * applyConfig's finally clears it again anyway.
     */
    public static void resetConfigRequest() {
        configRequested = false;
    }

    // ---- applying ----

    /**
     * Creates the configuration settings the vendor configuration reads, then the vendor
     * defaults.
     */
    public void createDefaultProperties() {
        // These settings are created before the inherited defaults are set up, in the order the
        // method comment gives; moving super.createDefaultProperties first would run it before
        // these settings exist.
        PropertyHelper.createBooleanProperty(CommonPropertyNames.CONFIG_PROCESSED, false, true, false);
        PropertyHelper.createBooleanProperty("device.settings.config.emccmode", false, false);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.voicevlanaccess2", true, false);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.garpenable2", true, false);
        PropertyHelper.createBooleanProperty("device.settings.config.pcportdisabled2", false, false);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.spantopcport", false, false);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.loggingdisplay", 16, false);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.sshAccess", false, false);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.dfbit", false, false);
        PropertyHelper.createBooleanProperty("device.setting.config.vendorconfig.peerfirmwaresharing", false, false);
        PropertyHelper.createStringProperty("device.setting.config.vendorconfig.logserver", "", false);
        PropertyHelper.createStringProperty("device.settings.config.vendorconfig.ipv6logserver", "", false);
        PropertyHelper.createBooleanProperty("device.settings.config.vendorconfig.portautolinksync", false, false);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.swremoteconfig", 0, false);
        PropertyHelper.createIntegerProperty("device.settings.config.vendorconfig.pcremoteconfig", 0, false);
        super.createDefaultProperties();
        // DSCP 0 (default forwarding) until the configuration gives a value
        createDscp("device.config.io.dscp.connections");
        createDscp("device.config.io.dscp.config");
        createDscp("device.config.io.dscp.services");
        // The time and date setting is added only when absent, so a second call keeps the existing
        // property and its value.
        if (!Property.propertyExists("device.config.timedate")) {
            SystemManager.getPropertyManager().addProperty(new TimeDateProperty(),
                "device.config.timedate", true);
        }
    }

    /**
     * Returns whether a configuration was applied. The server file wins, an earlier RAM copy is
     * used when the server has none, and the flash copy is the last fallback. False means nothing
     * parsed or applying threw; the settings then keep whatever was already committed.
     * Synchronized with deleteConfig, so files are not deleted during an apply.
     */
    public synchronized boolean applyConfig() {
        // Raised before any file work so configFetchRequested is already true while the server
        // copy is made.
        configRequested = true;
        try {
            File server = new File(getServerFolder(), getFileName());
            // The three files share one name; the RAM and flash names become real paths through
            // FileSystem.getActualPath, while the server file sits directly in the server folder.
            File ram = new File(FileSystem.getActualPath(getConfigFilename()));
            File flash = new File(getConfigFilePathInFlash());
            if (server.isFile()) {
                // The server file overwrites the RAM copy on each call; when the server has none,
                // a RAM copy from an earlier call stays and is parsed below.
                copy(server, ram);
                // the admin password is kept hashed and encrypted, as the web login reads it
                new ConfigFileHandler().EncryptXmlTagFromFile(ram.getPath(), XmlVendorConfigObject.QED_CONTROLLED_ADMIN_PASSWORD, true);
            } else {
                trace(Level.NOTICE, "applyConfig", "no " + server);
            }
            XmlConfigParmObject parm = null;
            if (ram.isFile()) {
                // parse returns null for an unreadable, malformed or wrong-root file, which sends
                // control to the flash fallback.
                parm = parse(ram);
            }
            if (parm == null && flash.isFile()) {
                // Set before the flash copy is parsed and applied, so any reader of this public
                // flag during that work sees a flash-sourced apply; it also keeps the flash copy
                // from being overwritten at the end.
                isApplyingConfigFromFlash = true;
                parm = parse(flash);
            }
            // Neither copy parsed: the method returns false without touching any setting, and
            // finally still clears both flags.
            if (parm == null) {
                trace(Level.NOTICE, "applyConfig", "no configuration; the settings stay");
                return false;
            }
            try {
                // A failure here returns false before the copy to flash below, so a file that
                // cannot be applied never replaces the flash fallback.
                apply(parm);
            } catch (RuntimeException e) {
                // what was committed before the failure stays applied
                trace(Level.WARN, "applyConfig", "applying failed: " + e);
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
                return false;
            }
            if (!isApplyingConfigFromFlash) {
                // Only a RAM copy that applied is written to flash; after a flash apply the RAM
                // copy is absent or unparsable and must not overwrite the good flash file.
                copy(ram, flash);
            }
            trace(Level.NOTICE, "applyConfig", "configuration applied from "
                + (isApplyingConfigFromFlash ? flash : ram));
            return true;
        } finally {
            // Both flags are reset on every exit, including the early returns and any exception
            // from copy or parse, so a failed call cannot leave them set.
            isApplyingConfigFromFlash = false;
            configRequested = false;
        }
    }

    /**
     * Removes the configuration files and puts the configuration settings back to their
     * defaults.
     */
    public synchronized void deleteConfig(boolean stomp) {
        // Deleting a file that does not exist only returns false, which is ignored, so the call
        // also works when no configuration was ever fetched.
        new File(FileSystem.getActualPath(getConfigFilename())).delete();
        new File(getConfigFilePathInFlash()).delete();
        // vendorConfig.deleteConfig runs in both cases; only with stomp are the vendor defaults
        // then created again through createDefaultProperties(true).
        vendorConfig.deleteConfig();
        if (stomp) {
            vendorConfig.createDefaultProperties(true);
        }
        // Dropping the services setting makes PhoneServiceConfig.getServicesObject return null
        // until a later apply adds it again.
        if (Property.propertyExists(XmlServicesObject.PROPERTY_NAME)) {
            SystemManager.getPropertyManager().removeProperty(XmlServicesObject.PROPERTY_NAME);
        }
    }

    /**
     * Returns null when the file cannot be read, is malformed, or parses to some other document so
     * the cast fails; other runtime exceptions pass to the caller. The document factory ties the
     * root tag XmlConfigParmObject.TAG to that class.
     */
    private static XmlConfigParmObject parse(File file) {
        XmlParserIF parser = XmlParserFactory.createParser(
            new XmlDocumentFactory(XmlConfigParmObject.TAG, XmlConfigParmObject.class));
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // A document of another class fails this cast and is reported below as no device
            // configuration.
            return (XmlConfigParmObject) parser.parse(in, true);
        } catch (IOException e) {
            trace(Level.WARN, "parse", file + ": " + e.getMessage());
        } catch (XmlParserException e) {
            trace(Level.WARN, "parse", file + " is malformed: " + e.getMessage());
        } catch (ClassCastException e) {
            trace(Level.WARN, "parse", file + " is no device configuration");
        } finally {
            // The parser caches are cleared after every parse, whether it succeeded or not, before
            // the stream is closed.
            parser.clearCaches();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // read already
                }
            }
        }
        return null;
    }

    /**
     * Copies the parsed document into a fresh XmlConfigObject through its setters, hands that
     * object to the vendor configuration, then commits the device settings; any RuntimeException
     * is left for applyConfig to catch.
     */
    private void apply(XmlConfigParmObject parm) {
        // Everything read from parm is first stored in obj; the vendorConfig calls and
        // applyDeviceProperties at the end then read from obj.
        XmlConfigObject obj = ConfigFactory.createXmlConfig(parm);
        obj.setVersionStamp(parm.getVersionStamp());
        obj.setLoadId(parm.getLoadInformation());
        obj.setIdleTimer(parm.getIdleTimer());
        obj.setUserId(parm.getUserId());
        String[] u = new String[XmlConfigParmObject.URL_TAGS.length];
        for (int k = 0; k < u.length; k++) {
            u[k] = parm.getUrl(XmlConfigParmObject.URL_TAGS[k]);
        }
        // The URLs are read in URL_TAGS order and passed by position, so URL_TAGS must hold at
        // least 13 tags in the order of setUrls's parameters; a shorter array throws
        // ArrayIndexOutOfBoundsException, which applyConfig catches.
        obj.setUrls(u[0], u[1], u[2], u[3], u[4], u[5], u[6], u[7], u[8], u[9], u[10], u[11], u[12]);

        XmlCommonProfileObject cp = parm.getCommonProfileObject();
        // The common profile is optional; without it setCommonProfile is not called.
        // getCallLogBlfEn is narrowed to a byte, keeping only its low 8 bits.
        if (cp != null) {
            obj.setCommonProfile(cp.getPhonePassword(), cp.getDefaultBackground(),
                cp.getBackgroundImageAccess(), (byte) cp.getCallLogBlfEn());
        }
        XmlDevicePoolObject pool = parm.getDevicePool();
        // Each call manager's list position k is its index in the call agent table, so the file's
        // order sets the slots: the first listed manager goes to slot 0.
        if (pool != null && pool.getCallManagerGroup() != null) {
            List cms = pool.getCallManagerGroup().getCallManagers();
            for (int k = 0; k < cms.size(); k++) {
                XmlCallManagerGroupObject.CallManager cm =
                    (XmlCallManagerGroupObject.CallManager) cms.get(k);
                obj.setCallAgentInfo(k, cm.getPriority(), 0, cm.getSipPort(), cm.getName(),
                    cm.getIpv6Address());
            }
        }
        XmlTvsListObject tvs = parm.getTvsList();
        if (tvs != null) {
            // The TVS entries are cleared only when the file has a TVS list, then refilled in list
            // order from its servers.
            obj.clearTvsConfig();
            List list = tvs.getServers();
            for (int k = 0; k < list.size(); k++) {
                XmlTvsListObject.Tvs t = (XmlTvsListObject.Tvs) list.get(k);
                obj.setTvsConfigInfo(t.getPriority(), t.getPort(), t.getAddress(), t.getIpv6Address());
            }
        }
        XmlConfigParmObject.LocaleElement user = parm.getUserLocale();
        XmlConfigParmObject.LocaleElement network = parm.getNetworkLocale();
        // A missing user or network locale gives empty strings for all its fields; the call is
        // still made.
        obj.setLocaleInfo(user == null ? "" : user.getName(), user == null ? "" : user.getLangCode(),
            user == null ? "" : user.getVersion(), user == null ? "" : user.getWinCharSet(), 0,
            network == null ? "" : network.getName(), network == null ? "" : network.getVersion());

        XmlVendorConfigObject vc = parm.getVendorConfig();
        if (vc == null) {
            // an empty vendor configuration gives every default
            vc = new XmlVendorConfigObject(new XmlPathName("vendorConfig"));
        }
        // propStore is computed once from vc, including the substituted default object, and the
        // same list goes to setVendorConfig and to setPropStoreMapConfigData below.
        ArrayList propStore = VendorConfigPropertyStoreMetaData.getInstance().getValues(vc);
        // Every argument is positional and must keep the order of setVendorConfig's parameters. s
        // and i fall back to the tag defaults when a getter throws. The (byte) casts keep only the
        // low 8 bits, so an integer value of 300 arrives as 44 and 200 as -56.
        obj.setVendorConfig(
            s(vc, XmlVendorConfigObject.DIS_SPEAKER),
            s(vc, XmlVendorConfigObject.EN_GROUP_LISTEN),
            s(vc, XmlVendorConfigObject.DIS_SPEAKER_AND_HEADSET),
            s(vc, XmlVendorConfigObject.DIS_HANDSET),
            s(vc, XmlVendorConfigObject.EN_MUTE_FEATURE),
            (byte) i(vc, XmlVendorConfigObject.FWD_DELAY),
            (byte) i(vc, XmlVendorConfigObject.PC_PORT),
            (byte) i(vc, XmlVendorConfigObject.AUTO_SELECT_LINE_ENABLE),
            (byte) i(vc, XmlVendorConfigObject.SETTING_ACCESS),
            (byte) i(vc, XmlVendorConfigObject.FIPS_MODE),
            i(vc, XmlVendorConfigObject.DEVICE_TYPE),
            s(vc, XmlVendorConfigObject.LDAP_SERVER),
            (byte) i(vc, XmlVendorConfigObject.GARP),
            (byte) i(vc, XmlVendorConfigObject.VOICE_VLAN_ACCESS),
            (byte) i(vc, XmlVendorConfigObject.VIDEO_CAP),
            (byte) i(vc, XmlVendorConfigObject.MISSEDCALL_LED_ALERT),
            s(vc, XmlVendorConfigObject.EW_ENABLE_PSP),
            s(vc, XmlVendorConfigObject.EW_PHONE_ON_TIME),
            s(vc, XmlVendorConfigObject.EW_PHONE_OFF_TIME),
            i(vc, XmlVendorConfigObject.EW_PHONE_OFF_IDLE_TIMEOUT),
            s(vc, XmlVendorConfigObject.EW_DOMAIN),
            s(vc, XmlVendorConfigObject.EW_SECRET),
            s(vc, XmlVendorConfigObject.EW_ENABLE_AUDIBLE_ALERT),
            s(vc, XmlVendorConfigObject.EW_ALLOW_OVERRIDES),
            (byte) i(vc, XmlVendorConfigObject.ALLCALLSONPRIM),
            (byte) i(vc, XmlVendorConfigObject.REVERT_TO_ALL_CALLS),
            s(vc, XmlVendorConfigObject.DISPLAY_ON_DURATION),
            s(vc, XmlVendorConfigObject.DISPLAY_ON_TIME),
            s(vc, XmlVendorConfigObject.DISPLAY_IDLE_TIMEOUT),
            s(vc, XmlVendorConfigObject.DAYS_DISPLAY_NOT_ACTIVE),
            (byte) i(vc, XmlVendorConfigObject.WEB_ACCESS),
            (byte) i(vc, XmlVendorConfigObject.WEB_PROTOCOL),
            (byte) i(vc, XmlVendorConfigObject.WEB_ADMIN),
            s(vc, XmlVendorConfigObject.SUPRESS_CALL_INFO),
            (byte) i(vc, XmlVendorConfigObject.SPAN_TO_PC_PORT),
            (byte) i(vc, XmlVendorConfigObject.LOGGING_DISPLAY),
            s(vc, XmlVendorConfigObject.LOAD_SERVER),
            (byte) i(vc, XmlVendorConfigObject.RECORDING_TONE),
            i(vc, XmlVendorConfigObject.RECORDING_TONE_LOCAL_VOLUME),
            i(vc, XmlVendorConfigObject.RECORDING_TONE_REMOTE_VOLUME),
            i(vc, XmlVendorConfigObject.RECORDING_TONE_DURATION),
            (byte) i(vc, XmlVendorConfigObject.RTCP),
            (byte) i(vc, XmlVendorConfigObject.EIGHTY_BIT_SRTCP),
            i(vc, XmlVendorConfigObject.MORE_KEY_REVERSION_TIMER),
            (byte) i(vc, XmlVendorConfigObject.AUTO_CALL_SELECT),
            (byte) i(vc, XmlVendorConfigObject.DISPLAY_ON_WHEN_INCOMING_CALL),
            (byte) i(vc, XmlVendorConfigObject.G722CODEC_SUPPORT),
            (byte) i(vc, XmlVendorConfigObject.PEER_FIRMWARE_SHARING),
            s(vc, XmlVendorConfigObject.LOG_SERVER),
            (byte) i(vc, XmlVendorConfigObject.HEADSET_WIDEBAND_UICONTROL),
            (byte) i(vc, XmlVendorConfigObject.HANDSET_WIDEBAND_UICONTROL),
            (byte) i(vc, XmlVendorConfigObject.HEADSET_WIDEBAND_ENABLE),
            (byte) i(vc, XmlVendorConfigObject.HANDSET_WIDEBAND_ENABLE),
            (byte) i(vc, XmlVendorConfigObject.ENABLE_CDP_PC_PORT),
            (byte) i(vc, XmlVendorConfigObject.ENABLE_CDP_SW_PORT),
            (byte) i(vc, XmlVendorConfigObject.ENABLE_LLDP_PC_PORT),
            (byte) i(vc, XmlVendorConfigObject.ENABLE_LLDP_SW_PORT),
            (byte) i(vc, XmlVendorConfigObject.LLDP_POWER_PRIORITY),
            s(vc, XmlVendorConfigObject.ASSET_ID),
            (byte) i(vc, XmlVendorConfigObject.PORT_AUTO_LINK_SYNC),
            (byte) i(vc, XmlVendorConfigObject.SW_REMOTE_CONFIG),
            (byte) i(vc, XmlVendorConfigObject.PC_REMOTE_CONFIG),
            i(vc, XmlVendorConfigObject.EHOOK_ENABLE),
            i(vc, XmlVendorConfigObject.DIS_REFRESH_RATE),
            s(vc, XmlVendorConfigObject.IPV6_LOAD_SERVER),
            s(vc, XmlVendorConfigObject.IPV6_LOG_SERVER),
            (byte) i(vc, XmlVendorConfigObject.DETECT_CM_CONNECTION_FAILURE),
            i(vc, XmlVendorConfigObject.MINIMUM_RING_VOLUME),
            i(vc, XmlVendorConfigObject.SIDETONE_LEVEL),
            i(vc, XmlVendorConfigObject.USE_ENBLOC_DIALING),
            i(vc, XmlVendorConfigObject.EAP_AUTHENTICATION),
            i(vc, XmlVendorConfigObject.LINE_KEY_BARGE),
            i(vc, XmlVendorConfigObject.RING_LOCALE),
            s(vc, XmlVendorConfigObject.DEFAULT_WALLPAPER_FILE),
            (byte) i(vc, XmlVendorConfigObject.HANDSET_HEADSET_MONITOR),
            (byte) i(vc, XmlVendorConfigObject.SSH_ACCESS),
            i(vc, XmlVendorConfigObject.INCOMING_CALL_TOAST_TIMER),
            i(vc, XmlVendorConfigObject.CALL_PICKUP_TOAST_TIMER),
            i(vc, XmlVendorConfigObject.TLS_RESUMPTION_TIMER),
            (byte) i(vc, XmlVendorConfigObject.JOIN_AND_DIRECT_XFER),
            i(vc, XmlVendorConfigObject.LOG_CALL_FROM_SHAREDLINE),
            (byte) i(vc, XmlVendorConfigObject.HOLD_RESUME_KEY),
            (byte) i(vc, XmlVendorConfigObject.USB1_ENABLE),
            (byte) i(vc, XmlVendorConfigObject.USB2_ENABLE),
            (byte) i(vc, XmlVendorConfigObject.BT_ENABLE),
            (byte) i(vc, XmlVendorConfigObject.BT_PBAPENABLE),
            (byte) i(vc, XmlVendorConfigObject.BT_HFUENABLE),
            (byte) i(vc, XmlVendorConfigObject.WIFI_ENABLE),
            s(vc, XmlVendorConfigObject.WLAN_SCEP_SERVER),
            s(vc, XmlVendorConfigObject.WLAN_SCEP_CERT_FINGERPRINT),
            (byte) i(vc, XmlVendorConfigObject.HOTSPOT_ENABLE),
            i(vc, XmlVendorConfigObject.WIRELESS_MIC),
            (byte) i(vc, XmlVendorConfigObject.DIALTONE_RELEASEKEY),
            s(vc, XmlVendorConfigObject.DEFAULT_LINE_FILTER),
            (byte) i(vc, XmlVendorConfigObject.ACTIONABLE_INCOMING_CALL_ALERT),
            (byte) i(vc, XmlVendorConfigObject.SHOW_CALLHISTORY_FOR_SELECTEDLINE),
            (byte) i(vc, XmlVendorConfigObject.SIMPLIFIED_NEW_CALL),
            (byte) i(vc, XmlVendorConfigObject.KEM_ONE_COLUMN_ENABLE),
            (byte) i(vc, XmlVendorConfigObject.LOWEST_ALERTING_LINE_STATE_PRIORITY),
            s(vc, XmlVendorConfigObject.LOG_PROFILE),
            (byte) i(vc, XmlVendorConfigObject.REMOTE_LOG),
            (byte) i(vc, XmlVendorConfigObject.DF_BIT),
            (byte) i(vc, XmlVendorConfigObject.XML_POWER_NEGOTIATION),
            (byte) i(vc, XmlVendorConfigObject.CONSOLE_ACCESS),
            (byte) i(vc, XmlVendorConfigObject.NEW_CALL_ROLL_OVER),
            (byte) i(vc, XmlVendorConfigObject.EDGE_PWD_PERSISTENT),
            i(vc, XmlVendorConfigObject.START_VIDEO_PORT),
            i(vc, XmlVendorConfigObject.STOP_VIDEO_PORT),
            (byte) i(vc, XmlVendorConfigObject.ENABLE_EEE_PC_PORT),
            (byte) i(vc, XmlVendorConfigObject.ENABLE_EEE_SW_PORT),
            s(vc, XmlVendorConfigObject.PRT_UPLOAD_URL),
            s(vc, XmlVendorConfigObject.QED_CONTROLLED_ADMIN_PASSWORD),
            (byte) i(vc, XmlVendorConfigObject.LINE_MODE),
            i(vc, XmlVendorConfigObject.ADMIN_CONFIGURABLE_RINGER),
            (byte) i(vc, XmlVendorConfigObject.SYMPHONY_UI),
            i(vc, XmlVendorConfigObject.WLAN_AUTH_ATTEMPTS),
            i(vc, XmlVendorConfigObject.RECENTS_SOFTKEY),
            (byte) i(vc, XmlVendorConfigObject.WLAN_AUTH_PROMPT_MODE),
            s(vc, XmlVendorConfigObject.CUSTOMER_SUPPORT_TAG),
            propStore,
            (byte) i(vc, XmlVendorConfigObject.TLS_CLIENT_MIN_VERSION),
            (byte) i(vc, XmlVendorConfigObject.TLS_SERVER_MIN_VERSION),
            s(vc, XmlVendorConfigObject.CIPHER_BLOCK_LIST),
            (byte) i(vc, XmlVendorConfigObject.LOWER_YOUR_VOICE_ALERT),
            (byte) i(vc, XmlVendorConfigObject.MARK_SPAM_CALL),
            (byte) i(vc, XmlVendorConfigObject.CALL_PARK_MONITOR),
            (byte) i(vc, XmlVendorConfigObject.LINE_TEXT_LABEL_DISPLAY_IN_ELM),
            (byte) i(vc, XmlVendorConfigObject.IPV6_INTERFACE_IDENTIFIER),
            (byte) i(vc, XmlVendorConfigObject.CALENDAR_ACCESS),
            (byte) i(vc, XmlVendorConfigObject.CALENDAR_EXPIRY),
            (byte) i(vc, XmlVendorConfigObject.CALENDAR_CLOUD_SERVICE_TYPE),
            (byte) i(vc, XmlVendorConfigObject.FIELD_ACTION_BUTTON_FUNCTION),
            s(vc, XmlVendorConfigObject.FIELD_ACTION_BUTTON_SERVICE_NAME),
            s(vc, XmlVendorConfigObject.FIELD_ACTION_BUTTON_SERVICE_DESTINATION),
            (byte) i(vc, XmlVendorConfigObject.FIELD_SERVICE_TRIGGER),
            (byte) i(vc, XmlVendorConfigObject.FIELD_DIAL_OUT_DELAY),
            (byte) i(vc, XmlVendorConfigObject.FIELD_SILENT_EMERGENCY_CALL),
            s(vc, XmlVendorConfigObject.FIELD_CUSTOM_CONTENT_FIELD),
            s(vc, XmlVendorConfigObject.FIELD_SERVICE_SECRET),
            (byte) i(vc, XmlVendorConfigObject.FIELD_ACTION_BUTTON_FUNCTION2),
            s(vc, XmlVendorConfigObject.FIELD_ACTION_BUTTON_SERVICE_NAME2),
            s(vc, XmlVendorConfigObject.FIELD_ACTION_BUTTON_SERVICE_DESTINATION2),
            (byte) i(vc, XmlVendorConfigObject.FIELD_SERVICE_TRIGGER2),
            (byte) i(vc, XmlVendorConfigObject.FIELD_DIAL_OUT_DELAY2),
            (byte) i(vc, XmlVendorConfigObject.FIELD_SILENT_EMERGENCY_CALL2),
            s(vc, XmlVendorConfigObject.FIELD_CUSTOM_CONTENT_FIELD2),
            s(vc, XmlVendorConfigObject.FIELD_SERVICE_SECRET2),
            (byte) i(vc, XmlVendorConfigObject.FIELD_ACTION_BUTTON_FUNCTION3),
            s(vc, XmlVendorConfigObject.FIELD_ACTION_BUTTON_SERVICE_NAME3),
            s(vc, XmlVendorConfigObject.FIELD_ACTION_BUTTON_SERVICE_DESTINATION3),
            (byte) i(vc, XmlVendorConfigObject.FIELD_SERVICE_TRIGGER3),
            (byte) i(vc, XmlVendorConfigObject.FIELD_DIAL_OUT_DELAY3),
            (byte) i(vc, XmlVendorConfigObject.FIELD_SILENT_EMERGENCY_CALL3),
            s(vc, XmlVendorConfigObject.FIELD_CUSTOM_CONTENT_FIELD3),
            s(vc, XmlVendorConfigObject.FIELD_SERVICE_SECRET3),
            (byte) i(vc, XmlVendorConfigObject.FIELD_ALLOW_SILENT_CALL_RETRIEVAL),
            (byte) i(vc, XmlVendorConfigObject.HELPDESK_FUNCTION),
            s(vc, XmlVendorConfigObject.HELPDESK_CUSTOME_MENU_NAME),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NAME_0),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NUMBER_0),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NAME_1),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NUMBER_1),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NAME_2),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NUMBER_2),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NAME_3),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NUMBER_3),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NAME_4),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NUMBER_4),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NAME_5),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NUMBER_5),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NAME_6),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NUMBER_6),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NAME_7),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NUMBER_7),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NAME_8),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NUMBER_8),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NAME_9),
            s(vc, XmlVendorConfigObject.HELPDESK_QUICK_CALL_NUMBER_9),
            s(vc, XmlVendorConfigObject.OH_ENABLE_OFFICE_HOUR),
            s(vc, XmlVendorConfigObject.OH_WORK_DAYS),
            s(vc, XmlVendorConfigObject.OH_WORKING_HOURS_START),
            s(vc, XmlVendorConfigObject.OH_WORKING_HOURS_END),
            (byte) i(vc, XmlVendorConfigObject.OH_WAKEUP_FOR_INCOMING_CALL),
            i(vc, XmlVendorConfigObject.OH_DISPLAU_OFF_DURING_OFFICE_HOURS),
            i(vc, XmlVendorConfigObject.OH_DISPLAY_OFF_IDLE_TIMEOUT),
            (byte) i(vc, XmlVendorConfigObject.OH_ENABLE_DEEP_SLEEP),
            i(vc, XmlVendorConfigObject.OH_ENTER_DEEP_SLEEP),
            i(vc, XmlVendorConfigObject.OH_WAKEUP_FROM_DEELP_SLEEP),
            i(vc, XmlVendorConfigObject.OH_DEEP_SLEEP_IDLE_TIMEOUT),
            s(vc, XmlVendorConfigObject.OH_ENABLE_AUDIBLE_ALERT),
            (byte) i(vc, XmlVendorConfigObject.OH_ENABLE_SMART_POWER),
            s(vc, XmlVendorConfigObject.OH_SMART_POWER_ALLOW_OVERRIDES),
            s(vc, XmlVendorConfigObject.OH_SMART_POWER_DOMAIN),
            s(vc, XmlVendorConfigObject.OH_SMART_POWER_SECRET),
            i(vc, XmlVendorConfigObject.AUDIO_COMPLIANCE_STANDARD),
            i(vc, XmlVendorConfigObject.MAX_LINES_ON_PHONE),
            (byte) i(vc, XmlVendorConfigObject.THOUSANDEYES_FUNCTION),
            s(vc, XmlVendorConfigObject.THOUSANDEYES_CONNECTION_STRING),
            i(vc, XmlVendorConfigObject.OH_DISPLAY_OFF_LED_INDICATOR),
            (byte) i(vc, XmlVendorConfigObject.DIRECTORY_UDS),
            (byte) i(vc, XmlVendorConfigObject.FORCE_MULTILINE_MODE),
            s(vc, XmlVendorConfigObject.FACTORY_RESET),
            (byte) i(vc, XmlVendorConfigObject.NEW_CALL_SK_FOR_CONNECTED_CALL),
            s(vc, XmlVendorConfigObject.FIELD_XAPI_ADMIN_USER_NAME),
            s(vc, XmlVendorConfigObject.FIELD_XAPI_ADMIN_PASSWORD),
            i(vc, XmlVendorConfigObject.SEND_KEY_ACTION));
        // Unlike s and i, ice and iceText fall back to 0 and an empty string, not to tag defaults,
        // when a getter throws.
        obj.setIceConfig((byte) ice(vc, XmlVendorConfigObject.ICE_CAPABILITY_ENABLED),
            (byte) ice(vc, XmlVendorConfigObject.ICE_DEFAULT_CANDIDATE_TYPE),
            (byte) ice(vc, XmlVendorConfigObject.ICE_SERVER_REFLEXIVE_ADDRESS_ENABLED),
            iceText(vc, XmlVendorConfigObject.ICE_PRIMARY_TURN_SERVER_ADDRESS),
            iceText(vc, XmlVendorConfigObject.ICE_SECONDARY_TURN_SERVER_ADDRESS),
            (byte) ice(vc, XmlVendorConfigObject.ICE_TURN_TRANSPORT_TYPE),
            iceText(vc, XmlVendorConfigObject.ICE_TURN_USERNAME),
            iceText(vc, XmlVendorConfigObject.ICE_TURN_PASSWORD));
        obj.setPropStoreMapConfigData(propStore);
        // Services and VPN group are stored on obj here and read back from obj.phoneServices and
        // obj.vpnGroup in applyDeviceProperties.
        obj.setPhoneServices(parm.getPhoneServices());
        obj.setVpnGroup(parm.getVpnGroup());

        // The vendor configuration receives the filled object in three steps (upgrade, general and
        // ICE settings) before applyDeviceProperties commits the rest.
        vendorConfig.setUpgradeProperties(obj);
        vendorConfig.setConfigProperties(obj);
        vendorConfig.setIceConfigProperties(obj);
        applyDeviceProperties(obj, parm);
    }

    /**
     * Applies the parts of the configuration outside the vendor configuration.
     */
    private void applyDeviceProperties(XmlConfigObject obj, XmlConfigParmObject parm) {
        // The version stamp comes from obj, where apply stored parm's stamp, while the URLs and
        // user id are read again from parm.
        PropertyHelper.commitStringProperty("device.settings.config.versionstamp", obj.versionStamp);
        for (int k = 0; k < XmlConfigParmObject.URL_TAGS.length; k++) {
            String tag = XmlConfigParmObject.URL_TAGS[k];
            // Each URL goes to a setting named after its lower-cased tag, so a tag "AbcUrl" is
            // committed as device.settings.config.abcurl.
            PropertyHelper.commitStringProperty("device.settings.config." + tag.toLowerCase(),
                parm.getUrl(tag));
        }
        PropertyHelper.commitStringProperty("device.settings.config.userid", parm.getUserId());
        // A null phone password is committed as an empty string, so the setting always receives
        // text here.
        PropertyHelper.commitStringProperty(PropertyNames.PHONE_PASSWORD, obj.phonePassword == null ? "" : obj.phonePassword);

        XmlConfigParmObject.LocaleElement user = parm.getUserLocale();
        // User locale settings are committed only when the locale has a name; a missing language
        // code falls back to en_US, and a missing charset leaves the stored charset unchanged.
        if (user != null && user.getName().length() > 0) {
            PropertyHelper.commitStringProperty("device.settings.config.localization.userlocale.languagecode",
                user.getLangCode().length() > 0 ? user.getLangCode() : "en_US");
            if (user.getWinCharSet().length() > 0) {
                PropertyHelper.commitStringProperty(
                    "device.settings.config.localization.userlocale.charset", user.getWinCharSet());
            }
            PropertyHelper.commitStringProperty("device.settings.config.localization.userlocale.version",
                user.getVersion());
            PropertyHelper.commitStringProperty("device.settings.config.localization.userlocale.name",
                user.getName());
        }
        XmlConfigParmObject.LocaleElement network = parm.getNetworkLocale();
        // The network locale is likewise committed only when it has a name; otherwise the stored
        // values stay.
        if (network != null && network.getName().length() > 0) {
            PropertyHelper.commitStringProperty("device.settings.config.localization.networklocale.version",
                network.getVersion());
            PropertyHelper.commitStringProperty("device.settings.config.localization.networklocale.name",
                network.getName());
        }

        // Without services in this file the stored services stay as they were; only deleteConfig
        // removes them. An existing XmlProperty is updated and committed in place, otherwise a new
        // one is added.
        if (obj.phoneServices != null) {
            if (Property.propertyExists(XmlServicesObject.PROPERTY_NAME)
                && Property.getProperty(XmlServicesObject.PROPERTY_NAME) instanceof XmlProperty) {
                XmlProperty p = (XmlProperty) Property.getProperty(XmlServicesObject.PROPERTY_NAME);
                p.setValue(obj.phoneServices);
                p.commit();
            } else {
                SystemManager.getPropertyManager().addProperty(new XmlProperty(obj.phoneServices),
                    XmlServicesObject.PROPERTY_NAME, false);
            }
        }

        // VPN values the file lacks (null) are skipped so their stored settings stay; each setting
        // name is the prefix plus the lower-cased tag.
        if (obj.vpnGroup != null) {
            String prefix = "device.settings.config.vpngroup.";
            for (int k = 0; k < XmlVpnGroupObject.STRING_TAGS.length; k++) {
                String v = obj.vpnGroup.getString(XmlVpnGroupObject.STRING_TAGS[k]);
                if (v != null) {
                    commitText(prefix + XmlVpnGroupObject.STRING_TAGS[k].toLowerCase(),
                        VendorConfigPropertyStoreMetaData.TYPE_STRING, v);
                }
            }
            for (int k = 0; k < XmlVpnGroupObject.INT_TAGS.length; k++) {
                Integer v = obj.vpnGroup.getInt(XmlVpnGroupObject.INT_TAGS[k]);
                if (v != null) {
                    commitText(prefix + XmlVpnGroupObject.INT_TAGS[k].toLowerCase(),
                        VendorConfigPropertyStoreMetaData.TYPE_INTEGER, v.toString());
                }
            }
            // Boolean tags are read as integers and committed as their decimal text with
            // TYPE_BOOLEAN, so a value of 1 is passed as "1".
            for (int k = 0; k < XmlVpnGroupObject.BOOLEAN_TAGS.length; k++) {
                Integer v = obj.vpnGroup.getInt(XmlVpnGroupObject.BOOLEAN_TAGS[k]);
                if (v != null) {
                    commitText(prefix + XmlVpnGroupObject.BOOLEAN_TAGS[k].toLowerCase(),
                        VendorConfigPropertyStoreMetaData.TYPE_BOOLEAN, v.toString());
                }
            }
        }

        // commitDscp ignores values outside 0..63, so each DSCP setting keeps its current value (0
        // from createDscp at first) unless obj holds a valid one.
        commitDscp("device.config.io.dscp.connections", obj.dscpForCmToDevice);
        commitDscp("device.config.io.dscp.config", obj.dscpForPhoneConfig);
        commitDscp("device.config.io.dscp.services", obj.dscpForPhoneServices);
    }

    /**
     * Adds the setting with DSCP 0 only when it is missing, so values committed earlier survive a
     * repeated createDefaultProperties.
     */
    private static void createDscp(String name) {
        if (!Property.propertyExists(name)) {
            SystemManager.getPropertyManager().addProperty(new DscpProperty(0), name, true);
        }
    }

    /**
     * A DSCP is a 6-bit value; anything above 63 means the configuration gave none.
     */
    private static void commitDscp(String name, int value) {
        // For example, 46 is committed, while 64 and -1 are skipped.
        if (value < 0 || value > 63) {
            return;
        }
        if (Property.propertyExists(name)) {
            // The existing setting must be a DscpProperty, as createDscp and the branch below
            // create it; the new value goes through setValue and commit.
            DscpProperty p = (DscpProperty) Property.getProperty(name);
            p.setValue(value);
            p.commit();
        } else {
            SystemManager.getPropertyManager().addProperty(new DscpProperty(value), name, true);
        }
    }

    // ---- reading the vendor configuration ----

    /** the text of a vendor tag, or its default */
    private static String s(XmlVendorConfigObject vc, String tag) {
        // Any RuntimeException from the getter gives the tag's default, so one bad tag does not
        // stop apply.
        try {
            return vc.getString(tag);
        } catch (RuntimeException e) {
            return XmlVendorConfigObject.getDefaultStringValue(tag);
        }
    }

    /** the number of a vendor tag, or its default */
    private static int i(XmlVendorConfigObject vc, String tag) {
        // As in s, a throwing getter gives the tag's integer default.
        try {
            return vc.getInt(tag);
        } catch (RuntimeException e) {
            return XmlVendorConfigObject.getDefaultIntValue(tag);
        }
    }

    /**
     * Used only for the ICE block; a throwing getter gives 0, which the caller then casts to a
     * byte.
     */
    private static int ice(XmlVendorConfigObject vc, int type) {
        try {
            return vc.getIceInt(type);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String iceText(XmlVendorConfigObject vc, int type) {
        try {
            return vc.getIceString(type);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Copies a file byte for byte, creating the destination's folders and overwriting any existing
     * file; returns false after tracing an IOException, and the callers here ignore the result.
     */
    private static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dir = to.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop; up to 4096 bytes move per
            // pass, so a 10000-byte file takes three reads of data (4096, 4096, 1808).
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            trace(Level.WARN, "copy", from + " -> " + to + ": " + e.getMessage());
            return false;
        } finally {
            // The streams are closed on every path, including after an IOException during the
            // copy.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // copied already
            }
        }
    }

    /**
     * Drops the message unless TraceDefaults.checkLevel passes it; WARN goes to warn and every
     * other level, NOTICE here, to notice, tagged with this class name.
     */
    private static void trace(Level level, String method, String msg) {
        if (TraceDefaults.checkLevel(level)) {
            if (level == Level.WARN) {
                TraceDefaults.traceInterface.warn(SipConfig.class.getName(), method, msg);
            } else {
                TraceDefaults.traceInterface.notice(SipConfig.class.getName(), method, msg);
            }
        }
    }
}

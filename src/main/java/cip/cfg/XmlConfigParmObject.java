/*
 * Describes the device configuration document as a node map of scalar elements plus optional
 * nested sections, each section parsed by its own element class. getXmlNodeMap builds the URL
 * factories from URL_TAGS and joins them, followed by the remaining elements, onto the base map.
 * The scalar getters return parsed values or defaults. The section getters return the child
 * object, or null when that section is absent, so callers must null-check every section before
 * use.
 */
package cip.cfg;

import cip.xml.ComplexElementFactory;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * The device configuration file (&lt;MAC&gt;.cnf.xml), root &lt;device&gt;:
 * <pre>
 * &lt;device&gt;
 *   &lt;deviceProtocol&gt;SIP&lt;/deviceProtocol&gt;
 *   &lt;deviceSecurityMode&gt;1&lt;/deviceSecurityMode&gt;
 *   &lt;versionStamp&gt;...&lt;/versionStamp&gt;
 *   &lt;loadInformation&gt;...&lt;/loadInformation&gt;
 *   &lt;userId&gt;...&lt;/userId&gt;
 *   &lt;devicePool&gt;...&lt;/devicePool&gt;            (XmlDevicePoolObject)
 *   &lt;commonProfile&gt;...&lt;/commonProfile&gt;      (XmlCommonProfileObject)
 *   &lt;vendorConfig&gt;...&lt;/vendorConfig&gt;        (XmlVendorConfigObject)
 *   &lt;userLocale&gt;&lt;name/&gt;&lt;version/&gt;&lt;langCode/&gt;&lt;winCharSet/&gt;&lt;/userLocale&gt;
 *   &lt;networkLocale&gt;&lt;name/&gt;&lt;version/&gt;&lt;/networkLocale&gt;
 *   &lt;phoneServices&gt;...&lt;/phoneServices&gt;      (XmlServicesObject)
 *   &lt;vpnGroup&gt;...&lt;/vpnGroup&gt;                (XmlVpnGroupObject)
 *   &lt;tvsList&gt;...&lt;/tvsList&gt;                  (XmlTvsListObject)
 *   &lt;directoriesUrl/&gt; &lt;messagesUrl/&gt; &lt;informationUrl/&gt; &lt;servicesUrl/&gt; &lt;idleUrl/&gt;
 *   &lt;idleTimer/&gt; &lt;authenticationUrl/&gt; &lt;proxyServerUrl/&gt; (and secure... forms of the URLs)
 *   &lt;dscpForCm2Dvce/&gt; &lt;dscpForSccpPhoneConfig/&gt; &lt;dscpForSccpPhoneServices/&gt;
 *   &lt;transportLayerProtocol/&gt;
 * &lt;/device&gt;
 * </pre>
 * Every element may be left out; a DSCP of 256 means "not given".
 */
public final class XmlConfigParmObject extends XmlDocument {

    /**
     * Name of the root element this document parses.
     */
    public static final String TAG = "device";

    /**
     * A locale: name, version and, for the user locale, language code and character set.
     */
    public static final class LocaleElement extends XmlElement {
        private static final String NAME = "name";
        private static final String VERSION = "version";
        private static final String LANG_CODE = "langCode";
        private static final String WIN_CHARSET = "winCharSet";

        public LocaleElement(XmlPathName name) {
            super(name);
        }

        protected XmlNodeFactory[] getXmlNodeMap() {
            // One class serves both locales, so a network locale may also carry langCode and
            // winCharSet, which read as empty when absent. Limits are 128 characters for name and
            // version, 32 for langCode and 64 for winCharSet.
            return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
                new StringValue.ElementFactory(NAME, false, 0, 128, ""),
                new StringValue.ElementFactory(VERSION, false, 0, 128, ""),
                new StringValue.ElementFactory(LANG_CODE, false, 0, 32, ""),
                new StringValue.ElementFactory(WIN_CHARSET, false, 0, 64, "")
            });
        }

        public String getName() {
            return getStringElement(NAME);
        }

        public String getVersion() {
            return getStringElement(VERSION);
        }

        public String getLangCode() {
            return getStringElement(LANG_CODE);
        }

        public String getWinCharSet() {
            return getStringElement(WIN_CHARSET);
        }
    }

    /** the URL elements, in the order of XmlConfigObject.setUrls */
    static final String[] URL_TAGS = {
        "directoriesUrl", "secureDirectoriesUrl", "messagesUrl", "secureMessagesUrl",
        "informationUrl", "secureInformationUrl", "servicesUrl", "secureServicesUrl", "idleUrl",
        "secureIdleUrl", "authenticationUrl", "secureAuthenticationUrl", "proxyServerUrl"
    };

    private static final String DEVICE_PROTOCOL = "deviceProtocol";
    private static final String SECURITY_MODE = "deviceSecurityMode";
    private static final String VERSION_STAMP = "versionStamp";
    private static final String LOAD_INFORMATION = "loadInformation";
    private static final String USER_ID = "userId";
    private static final String DEVICE_POOL = "devicePool";
    private static final String COMMON_PROFILE = "commonProfile";
    private static final String VENDOR_CONFIG = "vendorConfig";
    private static final String USER_LOCALE = "userLocale";
    private static final String NETWORK_LOCALE = "networkLocale";
    private static final String PHONE_SERVICES = "phoneServices";
    private static final String VPN_GROUP = "vpnGroup";
    private static final String TVS_LIST = "tvsList";
    private static final String IDLE_TIMER = "idleTimer";
    private static final String DSCP_CM = "dscpForCm2Dvce";
    private static final String DSCP_CONFIG = "dscpForSccpPhoneConfig";
    private static final String DSCP_SERVICES = "dscpForSccpPhoneServices";
    private static final String TRANSPORT = "transportLayerProtocol";

    public XmlConfigParmObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Builds one factory per URL_TAGS name, in that order; each URL may hold up to 1024
        // characters and reads as empty when absent. Reordering URL_TAGS changes what each
        // position means to code that follows the setUrls order.
        XmlNodeFactory[] urls = new XmlNodeFactory[URL_TAGS.length];
        for (int i = 0; i < URL_TAGS.length; i++) {
            urls[i] = new StringValue.ElementFactory(URL_TAGS[i], false, 0, 1024, "");
        }
        // combine takes two arrays, so it is applied twice: base nodes first, then the URLs, then
        // the fixed elements. Absent values read as protocol "SIP", security mode 1, idle timer 0
        // (any non-negative int is allowed) and transport 0 within 0 to 255. The DSCP range runs
        // to 256 so that the not-given marker passes the same check as real codes. Each section
        // allows zero or one occurrence, and the two locales share LocaleElement and are told
        // apart only by tag.
        return XmlNodeFactory.combine(XmlNodeFactory.combine(super.getXmlNodeMap(), urls),
            new XmlNodeFactory[] {
                new StringValue.ElementFactory(DEVICE_PROTOCOL, false, 0, 16, "SIP"),
                new IntegerValue.ElementFactory(SECURITY_MODE, false, 0, 255, 1),
                new StringValue.ElementFactory(VERSION_STAMP, false, 0, 256, ""),
                new StringValue.ElementFactory(LOAD_INFORMATION, false, 0, 256, ""),
                new StringValue.ElementFactory(USER_ID, false, 0, 256, ""),
                new IntegerValue.ElementFactory(IDLE_TIMER, false, 0, Integer.MAX_VALUE, 0),
                new IntegerValue.ElementFactory(DSCP_CM, false, 0, 256, 256),
                new IntegerValue.ElementFactory(DSCP_CONFIG, false, 0, 256, 256),
                new IntegerValue.ElementFactory(DSCP_SERVICES, false, 0, 256, 256),
                new IntegerValue.ElementFactory(TRANSPORT, false, 0, 255, 0),
                new ComplexElementFactory(DEVICE_POOL, XmlDevicePoolObject.class, 0, 1),
                new ComplexElementFactory(COMMON_PROFILE, XmlCommonProfileObject.class, 0, 1),
                new ComplexElementFactory(VENDOR_CONFIG, XmlVendorConfigObject.class, 0, 1),
                new ComplexElementFactory(USER_LOCALE, LocaleElement.class, 0, 1),
                new ComplexElementFactory(NETWORK_LOCALE, LocaleElement.class, 0, 1),
                new ComplexElementFactory(PHONE_SERVICES, XmlServicesObject.class, 0, 1),
                new ComplexElementFactory(VPN_GROUP, XmlVpnGroupObject.class, 0, 1),
                new ComplexElementFactory(TVS_LIST, XmlTvsListObject.class, 0, 1)
            });
    }

    public String getDeviceProt() {
        return getStringElement(DEVICE_PROTOCOL);
    }

    public int getDeviceSecurityMode() {
        return getIntegerElement(SECURITY_MODE);
    }

    public String getVersionStamp() {
        return getStringElement(VERSION_STAMP);
    }

    public String getLoadInformation() {
        return getStringElement(LOAD_INFORMATION);
    }

    public String getUserId() {
        return getStringElement(USER_ID);
    }

    public int getIdleTimer() {
        return getIntegerElement(IDLE_TIMER);
    }

    /**
     * Reads any string element by tag; the only URL names registered are those in URL_TAGS, so the
     * tag should come from that array.
     */
    public String getUrl(String tag) {
        return getStringElement(tag);
    }

    /**
     * All three DSCP getters return 256 when the element is absent, which is not a usable code, so
     * test for it before applying the value.
     */
    public int getDscpForCm2Dvce() {
        return getIntegerElement(DSCP_CM);
    }

    public int getDscpForSccpPhoneConfig() {
        return getIntegerElement(DSCP_CONFIG);
    }

    public int getDscpForSccpPhoneSvc() {
        return getIntegerElement(DSCP_SERVICES);
    }

    public int getTransportLayerProtocol() {
        return getIntegerElement(TRANSPORT);
    }

    /** @return the device pool, or null */
    public XmlDevicePoolObject getDevicePool() {
        // The cast is to the class registered for this tag, so changing a section's class in
        // getXmlNodeMap means changing its getter too.
        return (XmlDevicePoolObject) getElement(DEVICE_POOL);
    }

    /** @return the common profile, or null */
    public XmlCommonProfileObject getCommonProfileObject() {
        // A present section yields an XmlCommonProfileObject whose own getters fall back to their
        // defaults.
        return (XmlCommonProfileObject) getElement(COMMON_PROFILE);
    }

    /** @return the vendor configuration, or null */
    public XmlVendorConfigObject getVendorConfig() {
        return (XmlVendorConfigObject) getElement(VENDOR_CONFIG);
    }

    /** @return the user locale, or null */
    public LocaleElement getUserLocale() {
        // The user and network locale getters differ only in tag, and either one may be null
        // independently of the other.
        return (LocaleElement) getElement(USER_LOCALE);
    }

    /** @return the network locale, or null */
    public LocaleElement getNetworkLocale() {
        return (LocaleElement) getElement(NETWORK_LOCALE);
    }

    /** @return the phone services, or null */
    public XmlServicesObject getPhoneServices() {
        return (XmlServicesObject) getElement(PHONE_SERVICES);
    }

    /** @return the VPN settings, or null */
    public XmlVpnGroupObject getVpnGroup() {
        return (XmlVpnGroupObject) getElement(VPN_GROUP);
    }

    /** @return the trust verification servers, or null */
    public XmlTvsListObject getTvsList() {
        return (XmlTvsListObject) getElement(TVS_LIST);
    }
}

package cip.app;

import cip.cfg.PhoneServiceConfig;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.props.PropertyManagerServices;
import cip.srvc.ServicesUrl;
import cip.srvc.Url;
import cip.sys.SystemManager;
import cip.xsi.XsiApplication;

/**
 * The data of an XSI (XML service) application: a provisioned phone
 * service, an external services/messages/directories URL or an XML object
 * pushed to the phone. Each runs in its own XsiApplication module, named by
 * its application id.
 */
public class XsiAppData implements IdleAppDataIF {

    private final String displayName;
    private final String description;
    private final String iconName;
    private final String applicationId;
    /** The URL the application opens; a ServicesUrl when it is an external services URL. */
    private final Url url;
    /** True when the data comes from the provisioned phone services. */
    private boolean provisioned = false;
    private int context;
    /** An XML object to be shown by the application when it opens; may be null. */
    private Object data;
    /** Content the application sends with its request (e.g. the body of a POST); "" for none. */
    private String customContent = "";

    public XsiAppData(String displayName, String description, String iconName, String applicationId, Url url) {
        this.displayName = displayName;
        this.description = description;
        this.iconName = iconName;
        this.applicationId = applicationId;
        this.url = url;
    }

    /**
     * Data of a provisioned phone service. The id is "vendor/name", or the name alone.
     */
    public XsiAppData(XmlServiceObject service) {
        this(BuiltInAppFactory.getProperName(service.getUrl(), service.getName()), null,
             AppDataRepository.APP_PLACE_HOLDER_ICON, getServiceId(service), new Url(getServiceUrl(service)));
        this.provisioned = true;
    }

    /**
     * The URL a service opens. The Personal and Corporate Directory open the active call manager's
     * pages for this phone (name SEP and its MAC address): the personal directory's sign-in and the
     * corporate directory's search input, over https on port 8443 when the phone services'
     * protocol is "true", else over http on port 8080.
     */
    static String getServiceUrl(XmlServiceObject service) {
        String url = service.getUrl();
        boolean personal = url.equals("Application:Cisco/PersonalDirectory");
        if (!personal && !url.equals("Application:Cisco/CorporateDirectory")) {
            return url;
        }
        XmlServicesObject services = PhoneServiceConfig.getServicesObject();
        boolean https = (services != null) && services.getProtocol().equals("true");
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        return (https ? "https://" : "http://") + pm.getProperty("device.settings.activeserver")
            + (https ? ":8443" : ":8080") + (personal ? "/ccmpd/pdCheckLogin.do?name=SEP" : "/ccmcip/xmldirectoryinput.jsp?name=SEP")
            + pm.getProperty("device.settings.network.macaddress");
    }

    static String getServiceId(XmlServiceObject service) {
        if ((service.getVendor() != null) && (service.getVendor().length() > 0)) {
            return service.getVendor() + '/' + service.getName();
        }
        return service.getName();
    }

    public String getModuleName() {
        return applicationId;
    }

    public Class getAppClass() {
        return XsiApplication.class;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getIconName() {
        return iconName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public int getContext() {
        return context;
    }

    public void setContext(int context) {
        this.context = context;
    }

    public void launchApp(int context) {
        SystemManager.getApplicationManager().appLaunchRequest(this, context);
    }

    public boolean supportsDetails() {
        return true;
    }

    public boolean isStartupModule() {
        return false;
    }

    /**
     * @return the URL the application opens; "" when there is none
     */
    public String getUrl() {
        String result = (url == null) ? null : url.getUrl();
        return (result == null) ? "" : result;
    }

    /**
     * @return true when the application is a provisioned phone service
     */
    public boolean isProvisioned() {
        return provisioned;
    }

    /**
     * @return true when the application opens an external services URL setting
     */
    public boolean isExternalUrlApp() {
        return url instanceof ServicesUrl;
    }

    /**
     * @return the external services URL; "" when the application has none
     */
    public String getExtServiceUrl() {
        return isExternalUrlApp() ? getUrl() : "";
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = (customContent == null) ? "" : customContent;
    }

    public String toString() {
        return getUrl();
    }
}

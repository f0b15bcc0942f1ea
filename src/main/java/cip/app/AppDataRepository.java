/*
 * Collects application data for built-in apps and for services provisioned in the XML services
 * object from PhoneServiceConfig. Built-in entries come from BuiltInAppFactory. Provisioned
 * services pass through the private getAppData, which strips the query string, validates
 * "Application:" URLs, tries the internal mapping and then falls back to XsiAppFactory.
 * getApplicationsList, getInternalAppFromUrl and getInternalAppFromAppId all scan the same service
 * iterator and return nothing when the provisioning type is "1". getIdleAppData reads the idle URL
 * property and builds a generic idle app when no provisioned service matches.
 */
package cip.app;

import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.PhoneServiceConfig;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.l10n.PhraseTags;
import cip.props.StringProperty;
import cip.srvc.ServicesUrl;
import cip.srvc.Url;
import cip.sys.SystemManager;
import cip.wlan.WlanProvider;
import cip.xsi.XmlDisplayableObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class responsible for collecting information of applications.
 */
public class AppDataRepository {
    private static AppDataRepository singletonInstance;
    public static String APP_PLACE_HOLDER_ICON = "";
    private List builtInAppList;

    private AppDataRepository() {
    }

    /**
     * Created on the first call and reused after that.
     */
    public static AppDataRepository getInstance() {
        if (singletonInstance == null) {
            singletonInstance = new AppDataRepository();
        }
        return singletonInstance;
    }

    /**
     * Helper function to return all built in apps that should be displayed on the main screen.
     * 
     * @return
     */
    public static List getStartupAppList() {
        // Nine built-in apps are always candidates; WLAN scan and video are added only when the
        // device reports the capability.
        List startup = new ArrayList();
        startup.add(BuiltInAppFactory.createAppData(AppDataRepository.BuiltInApplicationsId.RECENTS));
        startup.add(BuiltInAppFactory.createAppData(AppDataRepository.BuiltInApplicationsId.DIRECTORY));
        startup.add(BuiltInAppFactory.createAppData(AppDataRepository.BuiltInApplicationsId.USER_PREFS));
        startup.add(BuiltInAppFactory.createAppData(AppDataRepository.BuiltInApplicationsId.WLAN_HOTSPOT));
        startup.add(BuiltInAppFactory.createAppData(AppDataRepository.BuiltInApplicationsId.BT_BLUETOOTH));
        startup.add(BuiltInAppFactory.createAppData(AppDataRepository.BuiltInApplicationsId.PHONE_STATUS));
        startup.add(BuiltInAppFactory.createAppData(AppDataRepository.BuiltInApplicationsId.ACCESSORIES));
        startup.add(BuiltInAppFactory.createAppData(AppDataRepository.BuiltInApplicationsId.RUNNING_APPS));
        startup.add(BuiltInAppFactory.createAppData(AppDataRepository.BuiltInApplicationsId.PHONE_INFO));

        if (WlanProvider.supportsWifiEnhancement()) {
            startup.add(BuiltInAppFactory.createAppData(AppDataRepository.BuiltInApplicationsId.WLAN_SCAN_SSID));
        }

        if (DeviceOtherCapabilities.supportsNativeVideo()) {
            startup.add(BuiltInAppFactory.createAppData(AppDataRepository.BuiltInApplicationsId.VIDEO));
        }

        List list = new ArrayList();
        // Keeps only entries whose isStartupModule() is true, in the same order as they were
        // added.
        for (int i = 0; i < startup.size(); i++) {
            ApplicationDataIF app = (ApplicationDataIF)startup.get(i);
            if (app.isStartupModule()) {
                list.add(startup.get(i));
            }
        }
        return list;
    }

    public static List getApplicationsList(final int contextId) {
        List list = new ArrayList();
        boolean hasServerRecentsApp = false;
        ApplicationDataIF appInfo;
        XmlServicesObject svcobj = PhoneServiceConfig.getServicesObject();
        // A missing services object or provisioning type "1" gives an empty list.
        if ((svcobj != null)
            && (!svcobj.getProvisioningType().equals("1"))) {
            for (Iterator iss = svcobj.getServiceIter(); iss.hasNext();) {
                XmlServiceObject xso = (XmlServiceObject)iss.next();
                String target = xso.getServiceType();
                String url = xso.getUrl();

                // Compares each service type with the context's type string. For example,
                // contextId 3 maps to "1", so only services of type "1" are considered.
                if (target.equals(AppContextType.getXmlServiceContextType(contextId))) {
                    appInfo = null;

                    // Call-history URLs in the matching context are never added to the list.
                    if (isRecentsApplication(url)) {
                        hasServerRecentsApp = true;
                    } else {
                        appInfo = getAppData(xso);
                    }

                    if (appInfo != null) {
                        list.add(appInfo);
                    }
                } else if (!hasServerRecentsApp && isRecentsApplication(url)) {
                    // Also records call-history URLs found outside the requested context.
                    hasServerRecentsApp = true;
                }
            }
        }
        return list;
    }

    /**
     * @param url
     * @return
     */
    static boolean isRecentsApplication(final String url) {
        // Needs an exact match on one of three URLs, so a URL with a query string, such as
        // "Application:Cisco/MissedCalls?x=1", returns false.
        boolean isRecentsApplication = false;
        if ((url != null) && (url.startsWith("Application:"))) {
            if (url.equals("Application:Cisco/MissedCalls")
                || url.equals("Application:Cisco/PlacedCalls")
                || url.equals("Application:Cisco/ReceivedCalls")) {
                isRecentsApplication = true;
            }
        }

        return isRecentsApplication;
    }

    public static ApplicationDataIF getAppData(final XmlDisplayableObject obj) {
        ApplicationDataIF result = null;
        // Creates data for any displayable object through XsiAppFactory, without the URL checks of
        // the private overload.
        result = XsiAppFactory.createAppData(obj);
        return result;
    }

    private static ApplicationDataIF getAppData(final XmlServiceObject service) {
        ApplicationDataIF result = null;
        String url = service.getUrl();
        // Drops the query string. For example, "Application:Cisco/Voicemail?x=1" is checked as
        // "Application:Cisco/Voicemail".
        int delimPos = url.indexOf('?');
        if (delimPos != -1) {
            url = url.substring(0, delimPos);
        }
        if (!isValidInternalApp(url, service)) {
            return null;
        }

        // Tries the internal mapping first. Otherwise only category "0" services get generic XSI
        // data, and other categories return null.
        result = getInternalAppData(service);
        if (result != null) {
            return result;
        } else {
            if (service.getCategory().equals("0")) {
                result = XsiAppFactory.createAppData(service);
            }
            return result;
        }
    }

    /**
     * Check for internal apps:
     *
     * @param url
     * @param service
     * @return
     */
    private static final boolean isValidInternalApp(final String url,
                                                    final XmlServiceObject service) {
        // URLs without the "Application:" prefix always pass this check.
        if (url.startsWith("Application:")) {
            // An "Application:" URL must be one of eight known paths.
            if (!url.equals("Application:Cisco/MissedCalls")
                && !url.equals("Application:Cisco/ReceivedCalls")
                && !url.equals("Application:Cisco/PlacedCalls")
                && !url.equals("Application:Cisco/PersonalDirectory")
                && !url.equals("Application:Cisco/CorporateDirectory")
                && !url.equals("Application:Cisco/Voicemail")
                && !url.equals("Application:Cisco/VisualVoiceMail")
                && !url.equals("Application:Cisco/DirectoryApp")) {
                return false;
            }
            // Visual voicemail is also rejected when the device lacks support for it.
            if (url.equals("Application:Cisco/VisualVoiceMail")) {
                if (!DeviceOtherCapabilities.supportVVM()) {
                    return false;
                }
            }
            // Category "1" rejects any "Application:" URL that got this far.
            if (service.getCategory().equals("1")) {
                return false;
            }
        }
        return true;
    }

    public static IdleAppDataIF getIdleAppData() {
        // Reads the configured idle URL and resolves it against provisioned services through
        // getInternalAppFromUrl.
        StringProperty idleUrlProp =
            (StringProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.config.idleurl");
        String idleUrlValue = idleUrlProp.getValue();
        ApplicationDataIF idleAppData = AppDataRepository.getInternalAppFromUrl(idleUrlValue);
        // With no matching service, builds generic XSI data that reads its URL from the same idle
        // URL property.
        if (idleAppData == null) {
            // Fall back to a generic idle app
            idleAppData = new XsiAppData(PhraseTags.getPhraseText(4008),
                null, AppDataRepository.APP_PLACE_HOLDER_ICON, "IdleApp", new ServicesUrl(
                    "device.settings.config.idleurl"));
        }
        // Returns null when the resolved data does not implement IdleAppDataIF.
        if (idleAppData instanceof IdleAppDataIF) {
            return (IdleAppDataIF)idleAppData;
        } else {
            return null;
        }
    }

    public static ApplicationDataIF getInternalAppFromUrl(final String url) {
        ApplicationDataIF result = null;
        XmlServicesObject svcobj = PhoneServiceConfig.getServicesObject();
        if ((svcobj != null)
            && (!svcobj.getProvisioningType().equals("1"))) {
            for (Iterator iss = svcobj.getServiceIter(); iss.hasNext();) {
                XmlServiceObject xso = (XmlServiceObject)iss.next();
                // HTTP and HTTPS service URLs get locale and name query arguments appended before
                // comparison, unless the URI already contains the hostname, the locale or the
                // "name=#DEVICENAME#" placeholder. Other URLs are compared as they are.
                String tabUrl = xso.getUrl();

                // Prepare the URLs for comparison.
                if (tabUrl.startsWith("http:") || tabUrl.startsWith("https:")) {
                    StringProperty hostNameProp =
                        (StringProperty)SystemManager.getPropertyManager()
                            .getProperty("device.settings.network.hostname");
                    String hostname = hostNameProp.getValue();

                    StringProperty localeProp =
                        (StringProperty)SystemManager.getPropertyManager()
                            .getProperty("device.settings.config.localization.userlocale.name");
                    String localeValue = localeProp.getValue();

                    Url uri = new Url(tabUrl);

                    if (!uri.getUrl().equals("") && uri.getUri().indexOf(hostname) == -1
                        && uri.getUri().indexOf(localeValue) == -1
                        && uri.getUri().indexOf("name=#DEVICENAME#") == -1) {

                        uri.setQueryStringArgument("locale", localeValue, false);
                        uri.setQueryStringArgument("name", hostname, false);
                    }
                    tabUrl = uri.getUrl();

                }

                // The first matching service wins, and its data comes from the private getAppData,
                // which can still return null.
                if (matchUrl(tabUrl, url)) {
                    result = getAppData(xso);
                    break;
                }
            }
        }
        return result;
    }

    public static boolean matchUrl(String url, String serviceUrl) {
        // Reads the hostname through the property's toString() rather than getValue().
        String hostname =
            SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString();
        // Substitute the device hostname for the #DEVICENAME# placeholder before comparing
        String DEVICENAME_LOG = "#DEVICENAME#";
        // Only the first occurrence of the placeholder in each URL is found and replaced.
        int IdleUrlIdx = url.indexOf(DEVICENAME_LOG);
        int ServiceUrlIdx = serviceUrl.indexOf(DEVICENAME_LOG);

        int count = 0;
        if ((IdleUrlIdx >= 0) || (ServiceUrlIdx >= 0)) {
            StringBuffer IdleUrlAdd = new StringBuffer(url);
            StringBuffer ServiceUrlAdd = new StringBuffer(serviceUrl);
            if (IdleUrlIdx >= 0) {
                IdleUrlAdd.replace(IdleUrlIdx, IdleUrlIdx + DEVICENAME_LOG.length(), hostname);
            }
            if (ServiceUrlIdx >= 0) {
                ServiceUrlAdd.replace(ServiceUrlIdx, ServiceUrlIdx + DEVICENAME_LOG.length(), hostname);
            }
            return IdleUrlAdd.toString().equals(ServiceUrlAdd.toString()) ? true : false;

        } else {
            // Without a placeholder, the URLs must match exactly.
            return url.equals(serviceUrl);
        }
    }

    public static ApplicationDataIF getInternalAppFromAppId(final String appId) {
        ApplicationDataIF result = null;
        XmlServicesObject svcobj = PhoneServiceConfig.getServicesObject();
        if ((svcobj != null)
            && (!svcobj.getProvisioningType().equals("1"))) {
            for (Iterator iss = svcobj.getServiceIter(); iss.hasNext();) {
                XmlServiceObject xso = (XmlServiceObject)iss.next();
                String vendorName;
                // Builds the id as vendor and name joined by a slash. For example, vendor "Cisco"
                // and name "Directory" give "Cisco/Directory", and an empty or null vendor gives
                // just the name.
                if ((xso.getVendor() != null) && (xso.getVendor().length() > 0)) {
                    vendorName = xso.getVendor() + '/' + xso.getName();
                } else {
                    vendorName = xso.getName();
                }

                if (vendorName.equals(appId)) {
                    result = getAppData(xso);
                    break;
                }
            }
        }
        return result;
    }

    private static ApplicationDataIF getInternalAppData(final XmlServiceObject service) {
        ApplicationDataIF result = null;
        String url = service.getUrl();
        // The call-history check uses the full URL; the other mappings below compare the URL with
        // its query string removed.
        if (isRecentsApplication(url)) {
            result = BuiltInAppFactory.createAppData(BuiltInApplicationsId.RECENTS);
        } else {
            // Voicemail and visual voicemail get their own data objects built from the service,
            // the directory app maps to the built-in directory, and any other URL returns null.
            int delimPos = url.indexOf("?");
            if (delimPos != -1) {
                url = url.substring(0, delimPos);
            }
            if (url.equals("Application:Cisco/Voicemail")) {
                result = new VoiceMailAppData(service);
            } else if (url.equals("Application:Cisco/VisualVoiceMail")) {
                result = new VVMAppData(service);
            } else if (url.equals("Application:Cisco/DirectoryApp")) {
                result = BuiltInAppFactory.createAppData(BuiltInApplicationsId.DIRECTORY);
            }
        }
        return result;
    }

    /**
     * String ids for built-in applications are passed to BuiltInAppFactory, and the integer
     * application ids are listed at the end.
     */
    public static class BuiltInApplicationsId {
        public static final String RECENTS = "Cisco/CallHistory";
        public static final String DIRECTORY = "Cisco/Directory";
        public static final String USER_PREFS = "Cisco/UserPrefs";
        public static final String ACCESSORIES = "Cisco/Accessories";
        public static final String RUNNING_APPS = "Cisco/RunningApps";
        public static final String PHONE_INFO = "Cisco/PhoneInfo";
        public static final String ACCESSIBILITY = "Cisco/Accessibility";
        public static final String VIDEO = "Cisco/Video";
        public static final String VIDEO_PREVIEW = "Cisco/VideoPreview";
        public static final String WLAN_HOTSPOT = "Cisco/HotSpot";
        public static final String WLAN_SCAN_SSID = "Cisco/ScanSSID";
        public static final String BT_BLUETOOTH = "Cisco/Bluetooth";
        public static final String PHONE_STATUS = "Cisco/Status";
        public static final String MICROPHONES = "Cisco/Microphones";

        public static final String MESSAGES = "messages";
        public static final String SETTINGS_MENU = "settingsmenu";
        public static final String CALLUI = "callui";
        public static final String VPN = "vpn";
        public static final String EDGE = "edge";
        public static final String ALERT_UI = "alertui";
        public static final String CISCO_HEADSET = "ciscoheadset";
        public static final String UPGRADE_REBOOT = "upgradereboot";
        public static final String HEADSET_UPGRADE_REBOOT = "headsetupgradereboot";
        public static final String MEMORY_LEAK_REBOOT = "memoryleakreboot";
        public static final String SPEEDDIAL = "speeddial";
        public static final String CALENDAR = "calendar";
        public static final String SERVICES = "services";

        // Application ID
        public static final int SETTINGS_ID = 1;
        public static final int DIRECTORIES_ID = 2;
        public static final int SERVICES_ID = 3;
        public static final int HELP_ID = 4;
        public static final int MESSAGES_ID = 5;
        public static final int CALLUI_ID = 6;
        public static final int SETTINGSMENU_ID = 101;
    }
}

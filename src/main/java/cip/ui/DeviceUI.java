/*
 * Keeps UI settings in static fields and pushes them to the Qt layer. initializeQt is the entry
 * point. Its prepareProperties step makes sure the appearance, skin and font-size properties
 * exist, creating defaults if not, and caches them with the alignment, layout mode and language.
 * Only then can the device-info JSON be built, because it reads the cached appearance property.
 * Non-touch devices with a kate property also get soft-key labels and an alpha list, and devices
 * with voice feedback get its config. Until initializeQt runs, the static getters return defaults,
 * and getLanguageCode returns null.
 */
package cip.ui;

import cip.accessibility.VF_Service;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.l10n.SkinProperty;
import cip.props.AppearanceProperty;
import cip.props.FontSizeProperty;
import cip.props.Property;
import cip.prt.ProblemReportingTool;
import cip.qt.QtProvider;
import cip.sys.SystemManager;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public final class DeviceUI {
    /**
     * Defaults used until prepareProperties runs: left alignment and touch layout.
     */
    private static UIAlignment uiAlignment = UIAlignment.LEFT;
    private static UILayoutMode uiLayoutmode = UILayoutMode.TOUCH;
    /**
     * Cached property objects that stay null until prepareProperties runs, so makeDeviceInfoJson
     * must not be called before it.
     */
    private static SkinProperty skinProperty = null;
    private static AppearanceProperty appearanceProperty = null;
    private static FontSizeProperty fontSizeProperty = null;
    /**
     * Set by prepareProperties from the user locale property, with en_US as the fallback; it is
     * null before that.
     */
    private static String language_code = null;
    
    /**
     * Starts from the appearance property's own JSON and adds device keys, then nests everything
     * under one key, e.g. {"deviceInfo":{..., "outOfBox":false, "localization":"en_US",
     * "isRTL":false, "hardwareVersion":..., "onPremMode":true}}. onPremMode is always true.
     */
    private static String makeDeviceInfoJson(){
        JSONObject result = appearanceProperty.makeJsonObject();
        result.put("outOfBox", isOutOfBox());
        result.put("localization", getLanguageCode());
        
        result.put("isRTL", isRTL());
        result.put("hardwareVersion", 
                SystemManager.getPropertyManager().getProperty(HARDWARE_VER_PROPERTY_NAME).toString());
        result.put("onPremMode", true);
        JSONObject deviceInfoJson = new JSONObject();
        deviceInfoJson.put("deviceInfo",result);
        return deviceInfoJson.toJSONString();
     }
    
    /**
     * Builds one entry for each input flag t, n and a, each with a soft-key label taken from a
     * phrase tag; t and n share the same phrase. The result has the shape
     * {"kateSkLabels":[{"inputFlags":"t","skLabel":...}, ...]}.
     */
    private static String makeKateSkLabeslJson(){
        JSONObject result = new JSONObject();
        JSONArray array = new JSONArray();
        
        JSONObject firstobj = new JSONObject();
        firstobj.put("inputFlags", "t");
        firstobj.put("skLabel", PhraseTags.getPhraseText(8152));
        array.add(firstobj);
        
        JSONObject secondobj = new JSONObject();
        secondobj.put("inputFlags", "n");
        secondobj.put("skLabel", PhraseTags.getPhraseText(8152));
        array.add(secondobj);
        
        JSONObject thirdobj = new JSONObject();
        thirdobj.put("inputFlags", "a");
        thirdobj.put("skLabel", PhraseTags.getPhraseText(8151));
        array.add(thirdobj);
        
        result.put("kateSkLabels", array);
        
        return result.toJSONString();
     }
    
    /**
     * Appearance, skin and font size follow one pattern: add a default instance if it is absent,
     * then read it back, so the casts work whether the property was stored or just created. The
     * layout mode comes from touch support, not from any stored setting.
     */
    private static void prepareProperties(){
        if(!Property.propertyExists(PROP_APP_PATH)){
            Property.addProperty(PROP_APP_PATH, new AppearanceProperty(),true);
        }
        appearanceProperty = (AppearanceProperty)Property.getProperty(PROP_APP_PATH);
        
        if(!Property.propertyExists(PROP_SKIN_PATH)){
            Property.addProperty(PROP_SKIN_PATH, new SkinProperty(),true);
        }
        skinProperty = (SkinProperty)Property.getProperty(PROP_SKIN_PATH);        
        uiAlignment = skinProperty.getAlignment();
        if(!DeviceInputCapabilities.supportsTouch()){
            uiLayoutmode = UILayoutMode.NON_TOUCH;
        }else{
            uiLayoutmode = UILayoutMode.TOUCH;
        }
        
        // The locale property is only read and never created; en_US is used when it is absent.
        if(Property.propertyExists(PROP_USERLOCALE)){
            language_code = Property.getProperty(PROP_USERLOCALE).toString();
        } else {
            language_code = "en_US";
        }
        
        if(!Property.propertyExists(PROP_FONTSIZE)){
            Property.addProperty(PROP_FONTSIZE, new FontSizeProperty(),true);
        }
        fontSizeProperty = (FontSizeProperty) Property.getProperty(PROP_FONTSIZE);
        QtProvider.setFontLevel(fontSizeProperty.getValue());
    }
    
    /**
     * Order matters: prepareProperties must fill the cached fields before makeDeviceInfoJson reads
     * appearanceProperty and the alignment.
     */
    public static void initializeQt(){
        prepareProperties();
        QtProvider.setDeviceDeviceInfo(makeDeviceInfoJson());
        // Kate info is sent only for non-touch devices that have the kate property.
        if(!DeviceInputCapabilities.supportsTouch() && Property.propertyExists(PROP_KATE)){
            setKateInfo((KateProperty) Property.getProperty(PROP_KATE));
        }
        // The voice feedback config is refreshed before its info is handed to Qt.
        if (DeviceOtherCapabilities.isVFSupported()) {
            VF_Service.updateConfig();
            QtProvider.setVoiceFeedbackInfo(VF_Service.getVoiceFeedbackInfo());
        }
    }
    
    /**
     * Sends two separate payloads through the same Qt call: first the soft-key labels, then the
     * alpha list from the kate property.
     */
    public static void setKateInfo(KateProperty kate){
        QtProvider.setDeviceKateInfo(makeKateSkLabeslJson());
        QtProvider.setDeviceKateInfo(kate.getAlphaListInJson());
    }
    
    /**
     * User interface alignment
     * @return true for right alignment, false for left alignment
     */
    public static boolean isRTL(){
        return uiAlignment.equals(UIAlignment.RIGHT);
    }
    
    public static String getLanguageCode(){
        return language_code;
    }
    
    /**
     * Matches any code starting with ar, e.g. ar_SA. language_code must already have been set by
     * prepareProperties.
     */
    public static boolean isArabic(){
        return language_code.startsWith("ar");
    }
    
    public static boolean isOutOfBox(){
        return ProblemReportingTool.isOutOfBox();
    }
    
    /**
     * User interface layout
     * @return true for Touch , false for Non-Touch
     */
    public static boolean isTouchUILayout() {
        if (uiLayoutmode.equals(UILayoutMode.TOUCH)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * A touch layout always gives TOUCH_NAV_NONE, whatever the buttons. Otherwise, left/right nav
     * buttons select the full layout, and without them the up/down-only layout is used.
     */
    public static UILayoutMode.NavKeyLayoutType getNavKeyLayoutType() {
        boolean uiLayout = DeviceUI.isTouchUILayout();
        boolean navLeftRight = DeviceInputCapabilities.hasNavLeftRightButtons();
        if (uiLayout) {
            return UILayoutMode.NavKeyLayoutType.TOUCH_NAV_NONE;
        } else if (navLeftRight) {
            return UILayoutMode.NavKeyLayoutType.NON_TOUCH_NAV_FULL;
        } else {
            return UILayoutMode.NavKeyLayoutType.NON_TOUCH_NAV_UP_DOWN;
        }
    }
    
    /**
     * Property paths read or created by prepareProperties and makeDeviceInfoJson.
     */
    private static final String PROP_SKIN_PATH =  "device.localization.skin";
    private static final String PROP_APP_PATH = "device.settings.appearance";
    private static final String PROP_USERLOCALE = "device.settings.config.localization.userlocale.languagecode"; 
    private static final String HARDWARE_VER_PROPERTY_NAME = "device.settings.hardwarerevision";
    private static final String PROP_KATE = "device.localization.kate";
    private static final String PROP_FONTSIZE = "device.accessibility.fontsize";
}

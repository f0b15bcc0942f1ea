package cip.setg;

import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * Holds the wlan security mode as an integer property.
 */
public final class WlanSecConfigProperty extends IntegerProperty {

    /** WLAN security modes. */
    public static final int WLAN_SECURITY_MODE_INVALID     = -1;
    public static final int WLAN_SECURITY_MODE_NONE        = 0;
    public static final int WLAN_SECURITY_MODE_WEP         = 1;
    public static final int WLAN_SECURITY_MODE_PSK         = 2;
    public static final int WLAN_SECURITY_MODE_EAP_FAST    = 3;
    public static final int WLAN_SECURITY_MODE_PEAP_MSCHAPV2 = 4;
    public static final int WLAN_SECURITY_MODE_PEAP_GTC    = 5;
    public static final int WLAN_SECURITY_MODE_EAP_TLS     = 6;
    public static final int WLAN_SECURITY_MODE_EAP_AUTO    = 7;
    public static final int WLAN_SECURITY_MODE_PEAP        = 8;

    /**
     * Constructs a WlanSecConfigProperty object
     *
     */
    public WlanSecConfigProperty() {
        // The default is WLAN_SECURITY_MODE_NONE.
        this(0); // 0 is WLAN_SECURITY_MODE_NONE
    }

    /**
     *  Constructs a WlanSecConfigProperty object
     * @param initialValue the initial int value for the property
     */
    public WlanSecConfigProperty(int initialValue) {
        super(initialValue);
    }

    /**
     *  Constructs this wlan security configuration property with the given
     *  value.
     *  @param initialValue the integer value for this property
     */
    public WlanSecConfigProperty(Integer initialValue) {
        // A null initialValue throws NullPointerException at intValue().
        super(initialValue.intValue());
    }

    /**
     * Returns true if there is no security
     *
     * @return  true if there is no security
     */
    public boolean isSecNONE() {
        return WlanSecurityMode.isSecNONE(getValue());
    }

    /**
     * Returns true if there is WEP security
     *
     * @return  true if there is WEP security
     */
    public boolean isSecWEP() {
        return WlanSecurityMode.isSecWEP(getValue());
    }

    /**
     * Returns true if there is PSK security
     *
     * @return  true if there is PSK security
     */
    public boolean isSecPSK() {
        return WlanSecurityMode.isSecPSK(getValue());
    }

    /**
     * Returns true if there is EAP-FAST security
     *
     * @return  true if there is EAP-FAST security
     */
    public boolean isSecEAPFast() {
        return WlanSecurityMode.isSecEAPFast(getValue());
    }

    /**
     * Returns true if there is PEAP security
     *
     * @return  true if there is PEAP security
     */
    public boolean isSecPEAP() {
        return WlanSecurityMode.isSecPEAP(getValue());
    }

    /**
     * Returns true if there is PEAP-GTC security
     *
     * @return  true if there is PEAP-GTC security
     */
    public boolean isSecPEAPGTC() {
        return WlanSecurityMode.isSecPEAPGTC(getValue());
    }

    /**
     * Returns true if there is PEAP-MSCHAPv2 security
     *
     * @return  true if there is PEAP-MSCHAPv2 security
     */
    public boolean isSecPEAPMSV2() {
        return WlanSecurityMode.isSecPEAPMSV2(getValue());
    }

    /**
     * Returns true if there is EAP-TLS security
     *
     * @return  true if there is EAP-TLS security
     */
    public boolean isSecEAPTLS() {
        return WlanSecurityMode.isSecEAPTLS(getValue());
    }
    
    /**
     * Returns true if there is EAP-Auto security
     *
     * @return  true if there is EAP-Auto security
     */
    public boolean isSecEAPAuto() {
        return WlanSecurityMode.isSecEAPAuto(getValue());
    }

    /**
     * Returns true if the user id/password is needed for the security mode
     */
    public boolean isSecUsingUIDAndPwd() {
        // True for the five credential-based modes. NONE, WEP, PSK and EAP-TLS return false.
        return (isSecEAPFast() || isSecPEAPGTC() ||
                isSecPEAPMSV2() || isSecEAPAuto() || isSecPEAP());
    }

    /**
     * Returns the descriptive security configuration value.
     * @return  the descriptive security configuration value.
     *
     */
    public static String getConfiguredValue(int configValue) {
        return getConfiguredValue(configValue, true);
    }

    /**
     * Returns the descriptive security configuration value.
     *
     * @param localized return a localized string or not
     * @return  the descriptive security configuration value.
     *
     */
    public static String getConfiguredValue(int configValue, boolean localized) {
        // The chain stops at the first WlanSecurityMode predicate that accepts the value, so
        // reordering matters if any predicates overlap.
        String rs = "";
        if (WlanSecurityMode.isSecWEP(configValue)) { /* WEP security w/.*/
            rs = localized ? PhraseTags.getPhraseText(3658) : "WEP"; /* WEP*/
        } else if (WlanSecurityMode.isSecEAPFast(configValue)) { /* EAP-FAST security w/.*/
            rs = localized ? PhraseTags.getPhraseText(3660) : "EAP-FAST"; /* EAP-FAST*/
        } else if (WlanSecurityMode.isSecNONE(configValue)) { /* No security.*/
            rs = localized ? PhraseTags.getPhraseText(3657) : "None"; /* NONE*/
        } else if (WlanSecurityMode.isSecPSK(configValue)) { /* PSK security w/.*/
            rs = localized ? PhraseTags.getPhraseText(3659) : "PSK"; /* PSK*/
        } else if (WlanSecurityMode.isSecPEAPMSV2(configValue)) { /* PEAP-MSCHAPv2 security w/.*/
            rs = localized ? PhraseTags.getPhraseText(3661) : "PEAP-MSCHAPV2";  /* PEAP-MSCHAPV2*/
        } else if (WlanSecurityMode.isSecPEAPGTC(configValue)) { /* PEAP-GTC security w/.*/
            // Always the English literal, even when localized is true.
            rs = "PEAP-GTC";
        } else if (WlanSecurityMode.isSecEAPTLS(configValue)) { /* EAP-TLS security w/.*/
            // Always the English literal, even when localized is true.
            rs = "EAP-TLS";
        } else if (WlanSecurityMode.isSecEAPAuto(configValue)) { /* EAP-Auto security w/.*/
            rs = localized ? PhraseTags.getPhraseText(3706) : "EAP-Auto";
        } else if (WlanSecurityMode.isSecPEAP(configValue)) { /* Plain old PEAP security w/.*/
            rs = localized ? PhraseTags.getPhraseText(3664) : "EAP-PEAP"; /* PEAP*/
        } else if ( configValue == WLAN_SECURITY_MODE_INVALID) { /* Invalid security mode */
            rs = "invalid";
        } else {
            // Example: 42 gives "Unknown (42)".
            rs = "Unknown (" + configValue + ")"; /* Unknown security schemes*/
        }

        // The level check avoids building the debug string when DEBUG tracing is off.
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("WlanSecConfigProperty::getConfiguredValue", "?", "rs=" + rs);
        }
        return rs;
    }

    /**
     * Get the configure value of the specified int value.
     * @param configValue int value of the config
     * @return string of localized value
     */
    public static String getDisplayValue(int configValue) {
         // Always returns the localized text.
         return getConfiguredValue(configValue);
    }

    /**
     * Returns a short description of this get security configuration value.
     */
    public String getConfiguredValue() {
       // Uses the committed value; a pending provisional value is not consulted.
       return WlanSecConfigProperty.getConfiguredValue(this.getValue());
    }

    public final int getClassVersion() {
        return 1;
    }

    /**
     * Returns a short description of this policy.
     */
    public String toString() {
        // Returns the localized text, so the output depends on the current phrase tables.
        return getConfiguredValue();
    }

    /**
     * Returns a  description of this policy in localized phrase
     */
    public String toString(boolean localized) {
        return WlanSecConfigProperty.getConfiguredValue(this.getValue(), localized);
    }

    /**
     * Returns the property value
     * @return the provisionalValue if it exists or the property value
     */
    public static Object getPropertyValue() {
        // Null when the property does not exist. Otherwise the provisional value is preferred over
        // an Integer wrapping the committed value.
        Object value = null;
        if (Property.propertyExists("device.settings.wlan.securitymode")) {
            // The cast assumes the property was registered as a WlanSecConfigProperty.
            WlanSecConfigProperty prop =
                (WlanSecConfigProperty) Property.getProperty("device.settings.wlan.securitymode");
            if (prop.getProvisionalIF().hasProvisionalValue()) {
                // The provisional value is returned as stored, with no type check here.
                value = prop.getProvisionalIF().getProvisionalValue();
            } else {
                value = new Integer(prop.getValue());
            }
        }
        return value;
    }
}

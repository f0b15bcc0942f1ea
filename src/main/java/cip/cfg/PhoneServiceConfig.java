/*
 * Looks up the phone services setting and returns its parsed XML document, giving null at each
 * step that fails: no setting, a setting of another property type, or a parsed document that is no
 * XmlServicesObject.
 */
package cip.cfg;

import cip.props.Property;
import cip.props.XmlProperty;
import cip.xml.XmlDocument;

/**
 * The phone services the configuration gave, as kept in device.settings.config.phoneservices.
 */
public final class PhoneServiceConfig {

    private PhoneServiceConfig() {
    }

    /**
     * @return the services, or null when the configuration gave none
     */
    public static XmlServicesObject getServicesObject() {
        if (!Property.propertyExists(XmlServicesObject.PROPERTY_NAME)) {
            return null;
        }
        Property p = Property.getProperty(XmlServicesObject.PROPERTY_NAME);
        if (!(p instanceof XmlProperty)) {
            return null;
        }
        XmlDocument doc = ((XmlProperty) p).getParsedItem();
        return (doc instanceof XmlServicesObject) ? (XmlServicesObject) doc : null;
    }
}

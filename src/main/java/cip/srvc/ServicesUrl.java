/*
 * A Url whose text comes from a named configuration property and is read again on every getUrl,
 * getUri or isEmptyUrl call, which stores the latest value in uri.
 */
package cip.srvc;

import cip.props.Property;
import cip.sys.SystemManager;

/**
 * A services URL read from a setting (e.g. device.settings.config.servicesurl); it reads the
 * setting again each time, so a changed configuration is seen at once.
 */
public class ServicesUrl extends Url {
    private final String propertyName;

    public ServicesUrl(String propertyName) {
        super("");
        this.propertyName = propertyName;
        // Filled at construction so that equals, hashCode and toString, which use the field
        // directly, have a value before the first getUrl.
        uri = read();
    }

    private String read() {
        try {
            if (propertyName != null && SystemManager.getPropertyManager().propertyExists(propertyName)) {
                Property p = SystemManager.getPropertyManager().getProperty(propertyName);
                if (p != null && p.toString() != null) {
                    // The value is trimmed, so a setting of only spaces reads as empty.
                    return p.toString().trim();
                }
            }
        } catch (Exception e) {
            // an absent setting reads as empty
        }
        return "";
    }

    public String getUrl() {
        uri = read();
        return uri;
    }

    public String getUri() {
        return getUrl();
    }

    public String getPropertyName() {
        return propertyName;
    }

    public boolean isEmptyUrl() {
        return getUrl().length() == 0;
    }
}

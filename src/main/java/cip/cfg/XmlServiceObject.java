/*
 * Models one <service> entry of the phone services configuration as five bounded text children,
 * each with its own default. The getters return the text stored under the same tag constants, so a
 * tag renamed here changes both parsing and lookup.
 */
package cip.cfg;

import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * One phone service: &lt;service&gt; with name, url, vendor, category ("0" XML service, "1"
 * application) and serviceType ("0", "1" or "2", as the application manager reads it).
 */
public final class XmlServiceObject extends XmlElement {

    private static final String NAME = "name";
    private static final String URL = "url";
    private static final String VENDOR = "vendor";
    private static final String CATEGORY = "category";
    private static final String SERVICE_TYPE = "serviceType";

    public XmlServiceObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // Each text factory takes a tag, two bounds and a default. For example, url allows up to
        // 1024 characters while name and vendor allow 256. category and serviceType default to
        // "0", so a service that gives neither reads as an XML service of type "0".
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(NAME, false, 0, 256, ""),
            new StringValue.ElementFactory(URL, false, 0, 1024, ""),
            new StringValue.ElementFactory(VENDOR, false, 0, 256, ""),
            new StringValue.ElementFactory(CATEGORY, false, 0, 8, "0"),
            new StringValue.ElementFactory(SERVICE_TYPE, false, 0, 8, "0")
        });
    }

    public String getName() {
        return getStringElement(NAME);
    }

    public String getUrl() {
        return getStringElement(URL);
    }

    public String getVendor() {
        return getStringElement(VENDOR);
    }

    public String getCategory() {
        return getStringElement(CATEGORY);
    }

    public String getServiceType() {
        return getStringElement(SERVICE_TYPE);
    }
}

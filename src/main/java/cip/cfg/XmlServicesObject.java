/*
 * Models the <phoneServices> document stored under PROPERTY_NAME: a provisioning type, a protocol
 * and any number of <service> children built as XmlServiceObject. The getters read those children
 * by tag. The static isExternalProvisioning asks PhoneServiceConfig for the current document and
 * tests its provisioning type.
 */
package cip.cfg;

import cip.xml.ComplexElementFactory;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

import java.util.Iterator;

/**
 * The phone services of a configuration: &lt;phoneServices&gt; with provisioningType ("0" from
 * the configuration, "1" from the external services URL, "2" both), protocol, and &lt;service&gt;
 * entries (XmlServiceObject). It is kept in device.settings.config.phoneservices.
 */
public final class XmlServicesObject extends XmlDocument {

    /**
     * The root tag of this document.
     */
    public static final String TAG = "phoneServices";
    public static final String PROPERTY_NAME = "device.settings.config.phoneservices";

    private static final String PROVISIONING_TYPE = "provisioningType";
    private static final String PROTOCOL = "protocol";
    private static final String SERVICE = "service";

    public XmlServicesObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // The service factory sets no upper count, because its maximum is Integer.MAX_VALUE;
        // provisioningType defaults to "0", which means services come from the configuration.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new StringValue.ElementFactory(PROVISIONING_TYPE, false, 0, 8, "0"),
            new StringValue.ElementFactory(PROTOCOL, false, 0, 16, ""),
            new ComplexElementFactory(SERVICE, XmlServiceObject.class, 0, Integer.MAX_VALUE)
        });
    }

    public String getProvisioningType() {
        return getStringElement(PROVISIONING_TYPE);
    }

    public String getProtocol() {
        return getStringElement(PROTOCOL);
    }

    /** @return the XmlServiceObject entries in document order */
    public Iterator getServiceIter() {
        // The iterator yields XmlServiceObject values, since that is the class the service factory
        // builds.
        return getElements(SERVICE).iterator();
    }

    /**
     * @return true when the services come only from the external services URL
     */
    public static boolean isExternalProvisioning() {
        // When no services document is held, the result is false, so a missing configuration
        // counts as not external.
        XmlServicesObject services = PhoneServiceConfig.getServicesObject();
        // Only "1" gives true; "2" (both sources) and "0" give false, so a caller that also needs
        // the mixed case must test getProvisioningType itself.
        return services != null && services.getProvisioningType().equals("1");
    }
}

/*
 * Parses a call manager group into CallManager children, each of which reads its priority
 * attribute and its name, IPv6 address and SIP port elements. Both classes extend the base class's
 * node map instead of replacing it, so inherited nodes still parse. getCallManagers returns the
 * entries as the document lists them; nothing here orders them by priority.
 */
package cip.cfg;

import cip.xml.ComplexElementFactory;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

import java.util.List;

/**
 * The call managers of a configuration, in priority order: &lt;callManagerGroup&gt; holding up to
 * five &lt;callManager priority="n"&gt; with name (IPv4 address or host), ipv6Address and sipPort.
 */
public final class XmlCallManagerGroupObject extends XmlElement {

    private static final String CALL_MANAGER = "callManager";

    /**
     * One call manager.
     */
    public static final class CallManager extends XmlElement {
        private static final String PRIORITY = "priority";
        private static final String NAME = "name";
        private static final String IPV6_ADDRESS = "ipv6Address";
        private static final String SIP_PORT = "sipPort";

        public CallManager(XmlPathName name) {
            super(name);
        }

        protected XmlNodeFactory[] getXmlNodeMap() {
            // Absent values read as defaults: priority 0 within 0 to 255, an empty name and an
            // empty address of up to 256 characters each, and port 0 within 0 to 65535.
            return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
                new IntegerValue.AttributeFactory(PRIORITY, false, 0, 255, 0),
                new StringValue.ElementFactory(NAME, false, 0, 256, ""),
                new StringValue.ElementFactory(IPV6_ADDRESS, false, 0, 256, ""),
                new IntegerValue.ElementFactory(SIP_PORT, false, 0, 65535, 0)
            });
        }

        public int getPriority() {
            return getIntegerAttribute(PRIORITY);
        }

        public String getName() {
            return getStringElement(NAME);
        }

        public String getIpv6Address() {
            return getStringElement(IPV6_ADDRESS);
        }

        public int getSipPort() {
            return getIntegerElement(SIP_PORT);
        }
    }

    public XmlCallManagerGroupObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // At most five call manager elements are accepted, and none is required.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory(CALL_MANAGER, CallManager.class, 0, 5)
        });
    }

    /** @return the CallManager entries in document order */
    public List getCallManagers() {
        // The elements are CallManager instances, so callers cast each one to that class.
        return getElements(CALL_MANAGER);
    }
}

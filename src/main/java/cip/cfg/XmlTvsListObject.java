/*
 * Models <tvsList> as zero to three <tvs> children, each built as the nested Tvs element. A Tvs
 * reads its priority from an attribute and its address, IPv6 address and port from child elements.
 * getServers hands back the Tvs objects in the order the XML gives them.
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
 * The trust verification servers of a configuration: &lt;tvsList&gt; holding up to three
 * &lt;tvs priority="n"&gt; with address, ipv6Address and port.
 */
public final class XmlTvsListObject extends XmlElement {

    private static final String TVS = "tvs";

    /**
     * One server.
     */
    public static final class Tvs extends XmlElement {
        /**
         * priority is read from an attribute of <tvs>, not from a child element; the other three
         * tags are elements.
         */
        private static final String PRIORITY = "priority";
        private static final String ADDRESS = "address";
        private static final String IPV6_ADDRESS = "ipv6Address";
        private static final String PORT = "port";

        public Tvs(XmlPathName name) {
            super(name);
        }

        protected XmlNodeFactory[] getXmlNodeMap() {
            // Priority is bounded to 0..255 and port to 0..65535, and both default to 0. A server
            // with no port element therefore reads as port 0.
            return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
                new IntegerValue.AttributeFactory(PRIORITY, false, 0, 255, 0),
                new StringValue.ElementFactory(ADDRESS, false, 0, 256, ""),
                new StringValue.ElementFactory(IPV6_ADDRESS, false, 0, 256, ""),
                new IntegerValue.ElementFactory(PORT, false, 0, 65535, 0)
            });
        }

        public int getPriority() {
            // Goes through getIntegerAttribute because the priority factory is an
            // AttributeFactory.
            return getIntegerAttribute(PRIORITY);
        }

        public String getAddress() {
            return getStringElement(ADDRESS);
        }

        public String getIpv6Address() {
            return getStringElement(IPV6_ADDRESS);
        }

        public int getPort() {
            return getIntegerElement(PORT);
        }
    }

    public XmlTvsListObject(XmlPathName name) {
        super(name);
    }

    protected XmlNodeFactory[] getXmlNodeMap() {
        // The count bounds 0 and 3 let the list be empty and reject a fourth server.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory(TVS, Tvs.class, 0, 3)
        });
    }

    /** @return the Tvs entries in document order */
    public List getServers() {
        // The entries are not sorted by priority; a caller that needs priority order must sort
        // them itself.
        return getElements(TVS);
    }
}

/*
 * Holds one TVS server entry in four public mutable fields, which callers read and set directly
 * without any checking.
 */
package cip.xml;

/**
 * One TVS (trust verification service) server entry of a configuration: priority, IPv4 address
 * or name, IPv6 address (the default configuration keeps the port text there) and port.
 */
public final class XmlTvsInfoObject {

    public int priority;
    public String address;
    public String ipv6Address;
    public int port;

    /**
     * An empty slot.
     */
    public XmlTvsInfoObject() {
        // A blank slot has zero priority and port and empty strings, never null, for both
        // addresses.
        this(0, "", "", 0);
    }

    public XmlTvsInfoObject(int priority, String address, String ipv6Address, int port) {
        this.priority = priority;
        this.address = address;
        this.ipv6Address = ipv6Address;
        this.port = port;
    }
}

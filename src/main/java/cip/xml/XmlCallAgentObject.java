/*
 * Holds one call manager slot as six public fields that callers read and write directly, with no
 * checks.
 */
package cip.xml;

/**
 * One call manager entry of a configuration. In the device configuration (XmlConfigObject) the
 * values are id, priority, redundancy, IPv4 address, IPv6 address and port; the default
 * configuration (XmlDefaultConfigObject) keeps host, address, port, host name, system name and
 * transport in the same six slots.
 */
public final class XmlCallAgentObject {

    public int id;
    public int priority;
    public int redundancy;
    public String address;
    public String ipv6Address;
    public int port;

    /**
     * An empty slot.
     */
    public XmlCallAgentObject() {
        // Uses zeros and empty strings rather than nulls, so the string fields can be used without
        // null checks.
        this(0, 0, 0, "", "", 0);
    }

    public XmlCallAgentObject(int id, int priority, int redundancy, String address,
        String ipv6Address, int port) {
        this.id = id;
        this.priority = priority;
        this.redundancy = redundancy;
        this.address = address;
        this.ipv6Address = ipv6Address;
        this.port = port;
    }
}

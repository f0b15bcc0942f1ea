/*
 * Holds two integer stack states in one property and keeps them in step across the property store,
 * the text form and the binary stream. setValue and fromString only mark the property changed,
 * while reDhcp stores a request and commits it at once. The static helpers look up the shared
 * instance by name and combine the stack states with the host address settings to tell whether the
 * network is usable.
 */
package cip.setg;

import cip.props.Property;
import cip.props.PropertyFormatException;
import cip.props.StringProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The state of the IPv4 and IPv6 stacks (device.settings.network.ipstacksstate). The network
 * side reports each stack as STATE_* values; the phone asks it to start DHCP again or to drop an
 * address by writing the request values of reDhcp.
 * <p>
 * The text form is "v4,v6", e.g. "1,-100" for a bound IPv4 stack and an erased IPv6 stack.
 */
public final class IpStacksStateProperty extends Property {

    private static final int PROPERTY_VERSION = 1;

    /** reDhcp: leave this stack as it is. */
    public static final int KEEP = -99;
    /** The stack's settings were erased. */
    public static final int STATE_ERASED = -100;
    /** reDhcp: release the stack's address. */
    public static final int STATE_RELEASE = -1;
    /** The stack is starting or runs DHCP again (also the reDhcp request). */
    public static final int STATE_STARTING = 0;
    /** The stack has an address from DHCP (or autoconfiguration). */
    public static final int STATE_DHCP_BOUND = 1;
    /** The stack has a statically set address. */
    public static final int STATE_STATIC = 2;
    /** Another host uses the stack's address. */
    public static final int STATE_DUPLICATED = 3;
    /** The stack found no address (DHCP timed out). */
    public static final int STATE_FAILED = 4;
    /** The stack is not in use by the addressing mode. */
    public static final int STATE_DISABLED = 5;

    private static final String PROPERTY_NAME = "device.settings.network.ipstacksstate";

    /**
     * Each field holds a STATE_ value or a request written by reDhcp; no range check is made on
     * either.
     */
    private int ipv4State;
    private int ipv6State;

    public IpStacksStateProperty(int ipv4State, int ipv6State) {
        this.ipv4State = ipv4State;
        this.ipv6State = ipv6State;
    }

    public IpStacksStateProperty() {
        // A property made without values reports both stacks as starting.
        this(STATE_STARTING, STATE_STARTING);
    }

    public int getIPv4State() {
        return ipv4State;
    }

    public int getIPv6State() {
        return ipv6State;
    }

    /**
     * Sets both states and marks the property changed; the caller commits.
     */
    public void setValue(int v4, int v6) {
        // Only a real change marks the property, so writing the same pair twice records nothing
        // new.
        if (v4 != ipv4State || v6 != ipv6State) {
            ipv4State = v4;
            ipv6State = v6;
            setPropertyChanged();
        }
    }

    /**
     * Asks the network side to act on the stacks and stores the request: STATE_STARTING runs DHCP
     * again, STATE_RELEASE drops the address, KEEP leaves a stack alone.
     */
    public void reDhcp(int v4, int v6) {
        // KEEP resolves to the current state. For example, with state "1,-100",
        // reDhcp(STATE_STARTING, KEEP) stores "0,-100", so only IPv4 is asked to run DHCP again.
        int newV4 = (v4 == KEEP) ? ipv4State : v4;
        int newV6 = (v6 == KEEP) ? ipv6State : v6;
        ipv4State = newV4;
        ipv6State = newV6;
        // Unlike setValue, the pair is committed and notified even when it did not change, so
        // repeating a request is still sent on.
        commitPropertyAndNotify();
    }

    public static boolean isValidState(int state) {
        // Only bound and static count as usable. Starting, failed, duplicated, disabled, released
        // and erased all mean no usable address.
        return state == STATE_DHCP_BOUND || state == STATE_STATIC;
    }

    public static boolean isDuplicated(int state) {
        return state == STATE_DUPLICATED;
    }

    public boolean isIPv4Valid() {
        return isValidState(ipv4State);
    }

    public boolean isIPv6Valid() {
        return isValidState(ipv6State);
    }

    public boolean haveAValidIpStack() {
        return isIPv4Valid() || isIPv6Valid();
    }

    public static String stateToString(int state) {
        switch (state) {
            case STATE_ERASED:
                return "erased";
            case STATE_RELEASE:
                return "released";
            case STATE_STARTING:
                return "starting";
            case STATE_DHCP_BOUND:
                return "dhcp-bound";
            case STATE_STATIC:
                return "static";
            case STATE_DUPLICATED:
                return "duplicated";
            case STATE_FAILED:
                return "failed";
            case STATE_DISABLED:
                return "disabled";
            default:
                return "unknown(" + state + ")";
        }
    }

    public String IPv4StatetoString() {
        return stateToString(ipv4State);
    }

    public String IPv6StatetoString() {
        return stateToString(ipv6State);
    }

    private static IpStacksStateProperty getInstance() {
        // A missing property gives null instead of a failed cast, and isNetWorkReady reads null as
        // not ready.
        if (!Property.propertyExists(PROPERTY_NAME)) {
            return null;
        }
        return (IpStacksStateProperty) Property.getProperty(PROPERTY_NAME);
    }

    /**
     * @return true when one stack of the phone is up
     */
    public static boolean isNetWorkReady() {
        IpStacksStateProperty p = getInstance();
        return p != null && p.haveAValidIpStack();
    }

    /**
     * @return true when the phone has an address on the wired or the wireless network
     */
    public static boolean hasIPAddress() {
        // Wired and wireless addresses are checked in both families, and one usable address is
        // enough.
        return isAddress("device.settings.network.hostipaddress")
            || isAddress("device.settings.network.ipv6hostipaddress")
            || isAddress("device.settings.wlan.network.hostipaddress")
            || isAddress("device.settings.wlan.network.ipv6hostipaddress");
    }

    /**
     * @return true when a stack is up and the phone has an address
     */
    public static boolean isIPStackAndAddressValid() {
        return isNetWorkReady() && hasIPAddress();
    }

    private static boolean isAddress(String name) {
        if (!Property.propertyExists(name)) {
            return false;
        }
        String value = ((StringProperty) Property.getProperty(name)).getValue();
        return value != null && value.length() > 0 && !value.equals("0.0.0.0") && !value.equals("::");
    }

    public void readAttributes(DataInput in) throws IOException {
        // States read from the stream go straight into the fields without marking the property
        // changed. The order, IPv4 then IPv6, must match writeAttributes.
        ipv4State = in.readInt();
        ipv6State = in.readInt();
    }

    public void writeAttributes(DataOutput out) throws IOException {
        out.writeInt(ipv4State);
        out.writeInt(ipv6State);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    /**
     * Accepts "v4,v6", as the network side writes it.
     */
    public void fromString(String s) throws PropertyFormatException {
        if (s == null) {
            throw new PropertyFormatException("argument is null");
        }
        // Only the first comma splits, so "1,2,3" leaves "2,3" for IPv6, which then fails to
        // parse.
        int comma = s.indexOf(',');
        if (comma < 0) {
            throw new PropertyFormatException("expected \"v4,v6\": " + s);
        }
        try {
            // Spaces around each number are allowed, e.g. " 1 , 4" gives IPv4 bound and IPv6
            // failed. The result goes through setValue, so an unchanged pair is not marked.
            setValue(Integer.parseInt(s.substring(0, comma).trim()),
                     Integer.parseInt(s.substring(comma + 1).trim()));
        } catch (NumberFormatException e) {
            // The number error is rethrown as a PropertyFormatException carrying the parser's
            // message.
            throw new PropertyFormatException(e.getMessage());
        }
    }

    public String toString() {
        // Produces the same "v4,v6" form that fromString reads, so the text round-trips.
        return ipv4State + "," + ipv6State;
    }
}

/*
 * Declares a dbus-java status interface. UpdateXstatusInfo sends a string map, RegisterClient
 * sends a jid without waiting, and SubscribedXStatusNotify reports a subscription flag with an
 * array of properties.
 */
package com.cisco;

import java.util.Map;

import org.freedesktop.DBus;
import org.freedesktop.dbus.DBusInterface;
import org.freedesktop.dbus.DBusInterfaceName;
import org.freedesktop.dbus.DBusSignal;
import org.freedesktop.dbus.exceptions.DBusException;

/**
 * Sets the D-Bus interface name used on the bus. That name matches the service name constant
 * rather than the Java interface name.
 */
@DBusInterfaceName("com.cisco.WebexStatus")
public interface WebexStatusService extends DBusInterface {
    String DBUS_SERVICENAME_WEBEX_STATUS = "com.cisco.WebexStatus";
    String DBUS_SERVICEOBJ_WEBEX_STATUS = "/com/cisco/WebexStatus";

    public class SubscribedXStatusNotify extends DBusSignal {
        private final String[] properties;
        private final boolean isSubscribed;

        public SubscribedXStatusNotify(String path, boolean isSubscribed, String[] properties) throws DBusException {
            super(path, isSubscribed, properties);
            this.properties = properties;
            this.isSubscribed = isSubscribed;
        }

        public String [] getProperties() {
            return properties;
        }

        public boolean isSubscribed() {
            return isSubscribed;
        }
    }

    void UpdateXstatusInfo (Map<String, String> xstatusInfoList);

    /**
     * NoReply sends the call without waiting for a response, so the caller gets no result or
     * remote error back.
     */
    @DBus.Method.NoReply
    void RegisterClient(String jid);
}

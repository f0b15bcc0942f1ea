/*
 * Declares a D-Bus interface with no methods or signals, giving only the bus name and object path
 * that address the service.
 */
package com.cisco;

import org.freedesktop.dbus.DBusInterface;

/**
 * The edge gateway service, bus name com.cisco.EdgeGateway at /com/cisco/EdgeGateway.
 */
public interface EdgeGatewayService extends DBusInterface {
    public static final String DBUS_SERVICENAME_EDGEGATEWAY = "com.cisco.EdgeGateway";
    public static final String DBUS_SERVICEOBJ_EDGEGATEWAY = "/com/cisco/EdgeGateway";
}

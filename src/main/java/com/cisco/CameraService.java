/*
 * Declares a D-Bus interface whose constants give the bus name and object path used to reach the
 * remote object. Its one nested signal carries no arguments beyond the object path it is sent
 * from.
 */
package com.cisco;

import org.freedesktop.dbus.DBusInterface;
import org.freedesktop.dbus.DBusSignal;
import org.freedesktop.dbus.exceptions.DBusException;

/**
 * The camera service, bus name com.cisco.CameraService at /com/cisco/CameraService. The phone
 * only listens to the end of a camera firmware upgrade.
 */
public interface CameraService extends DBusInterface {
    public static final String DBUS_SERVICENAME_CAMERA = "com.cisco.CameraService";
    public static final String DBUS_SERVICEOBJ_CAMERA = "/com/cisco/CameraService";

    /**
     * The camera's firmware upgrade is done.
     */
    public class CameraUpgradeDone extends DBusSignal {
        /**
         * A signal with no arguments passes only the path to DBusSignal; dbus-java requires that
         * the path come first in a signal constructor.
         */
        public CameraUpgradeDone(String path) throws DBusException {
            super(path);
        }
    }
}

/*
 * Declares a dbus-java interface, reached at the bus name and path in its constants, with three
 * methods and one payload-free signal, notifyInitConfig.
 */
package com.cisco;

import org.freedesktop.dbus.DBusInterface;
import org.freedesktop.dbus.DBusSignal;
import org.freedesktop.dbus.exceptions.DBusException;

public interface ThousandEyesService extends DBusInterface {
    /**
     * Interface fields are implicitly public static final, so these two are constants even without
     * modifiers.
     */
    String DBUS_SERVICENAME_THOUSAND_EYES = "com.cisco.ThousandEyesService";
    String DBUS_SERVICEOBJ_THOUSAND_EYES = "/com/cisco/ThousandEyesService";

    public class notifyInitConfig extends DBusSignal {

        public notifyInitConfig(String path) throws DBusException {
            super(path);
        }
    }

    Boolean applyConfig(Boolean enabled, String profileData);
    Boolean updateAppStatus(String appName, int appVersionNum);
    String queryStatus();
}

/*
 * Wraps three calls to a ThousandEyes service fetched over D-Bus, and each call takes the same
 * guarded path. On a device without ThousandEyes support it returns a default at once. Otherwise
 * it fetches the service, logs a warning if none is available, and else forwards the arguments.
 * Any exception thrown by the service is printed and swallowed, so callers get the default result
 * rather than an error.
 */
package cip.thousandeyes;

import cip.cfg.DeviceOtherCapabilities;
import cip.dbus.DBusService;

import com.cisco.ThousandEyesService;

public class ThousandEyesDBusHelper {

    /**
     * Returns false when the device is unsupported, when the service is missing or when the call
     * throws; only a successful service call can return true.
     */
    static Boolean applyConfig(final Boolean isEnable, final String tokenValue) {
        Boolean ret = false;

        if (!DeviceOtherCapabilities.supportThousandEyes())
            return ret;

        ThousandEyesService service = DBusService.getThousandEyesService();

        if (null == service) {
            TraceDefaults.warn("ThousandEyesDBusHelper","applyConfig","service is null");
        } else {
            try  {
                ret = service.applyConfig(isEnable, tokenValue);
            } catch (Exception de) {
                de.printStackTrace();
            }
        }

        return ret;
    }

    public static Boolean updateAppStatus(final String strVal, final int intVal) {
        Boolean ret = false; 

        if (!DeviceOtherCapabilities.supportThousandEyes())
            return ret;

        ThousandEyesService service = DBusService.getThousandEyesService();

        if (null == service) {
            TraceDefaults.warn("ThousandEyesDBusHelper","updateAppStatus","service is null");
        } else {
            try {
                ret = service.updateAppStatus(strVal, intVal);
            } catch (Exception de) {
                de.printStackTrace();
            }
        }

        return ret;
    }
    
    /**
     * Returns an empty string for an unsupported device, a missing service or a thrown exception,
     * and otherwise whatever the service reports.
     */
    public static String queryStatus() {
        String ret = "";

        if (!DeviceOtherCapabilities.supportThousandEyes())
            return ret;

        ThousandEyesService service = DBusService.getThousandEyesService();

        if (null == service) {
            TraceDefaults.warn("ThousandEyesDBusHelper","queryStatus","service is null");
        } else {
            try {
                ret = service.queryStatus();
            } catch (Exception de) {
                de.printStackTrace();
            }
        }

        return ret;
    }

}

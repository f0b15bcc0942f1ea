/*
 * Subscribes to the ThousandEyesService notifyInitConfig signal and forwards each one to the
 * ThousandEyesControl singleton. DBusService.initThousandEyesService creates this handler and
 * calls addSignalHandlers, which does nothing when the connection is null. handle logs every
 * signal at debug level and a notice before forwarding. It warns on any other signal type and
 * prints exceptions.
 */
package cip.dbus;

import cip.thousandeyes.ThousandEyesControl;

import com.cisco.ThousandEyesService.notifyInitConfig;

import org.freedesktop.dbus.DBusConnection;
import org.freedesktop.dbus.DBusSigHandler;
import org.freedesktop.dbus.DBusSignal;
import org.freedesktop.dbus.exceptions.DBusException;

public class ThousandEyesServiceDBusSignalHandler implements DBusSigHandler
{
    DBusConnection dBusConnection = null;
    public ThousandEyesServiceDBusSignalHandler(DBusConnection dBusConnection)
    {
        this.dBusConnection = dBusConnection;
    }

    public void addSignalHandlers() throws DBusException
    {
        if (dBusConnection != null)
        {
            dBusConnection.addSigHandler(notifyInitConfig.class, this);
        }
    }

    public void handle(DBusSignal signal)
    {
        DBusServiceHelper.debug(this.getClass().getName(), "handle", "signal from ThousandEyesService");
        try
        {
            if (signal instanceof notifyInitConfig)
            {
                DBusServiceHelper.notice(this.getClass().getName(), "handle", "receive signal from ThousandEyesService: notifyInitConfig");
                // The signal's contents are not read; only its arrival is passed on.
                ThousandEyesControl.getInstance().notifyInitConfig();
            }
            else
            {
                DBusServiceHelper.warn(this.getClass().getName(), "handle", "unknown signal from ThousandEyesService");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * Reports whether the camera is in a firmware upgrade. upgradeDone starts false and is only ever
 * set true by notifyCameraStatusChanged(). Once it is set, the camera never counts as upgrading
 * again while the class stays loaded.
 */
package cip.video;

import cip.cfg.DeviceOtherCapabilities;
import cip.dbus.DBusService;

/**
 * State of the camera as the camera service (com.cisco.CameraService) reports it. While the camera
 * service is there and has not yet signalled the end of its firmware upgrade (CameraUpgradeDone),
 * a camera that is not available counts as upgrading.
 */
public class CameraControl
{
    /**
     * Volatile, so a write made on one thread is seen by queries running on other threads.
     */
    private static volatile boolean upgradeDone = false;

    private CameraControl()
    {
    }

    /**
     * @return true while the camera upgrades its firmware
     */
    public static boolean isCameraUpgrading()
    {
        if (!DeviceOtherCapabilities.supportCameraService())
        {
            return false;
        }
        // The first look-up also subscribes to the service's signals.
        if (DBusService.getCameraService() == null)
        {
            return false;
        }
        return !upgradeDone;
    }

    /**
     * The camera service signalled that the camera upgrade is done.
     */
    public static void notifyCameraStatusChanged()
    {
        upgradeDone = true;
        TraceDefaults.debug("CameraControl", "notifyCameraStatusChanged", "camera upgrade done");
    }
}

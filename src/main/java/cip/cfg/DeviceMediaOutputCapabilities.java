package cip.cfg;

import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * All hardware specific media output features such as ringers and speakers are
 * accessed using this interface.
 */
public final class DeviceMediaOutputCapabilities {
    /**
     * Return the hardware support for wide band hand set amplifier control
     * support.
     */
    public static boolean supportsWideBandHandSetOnly() {
        // True for every model except DP-9811, compared without regard to case. A null model value
        // also gives true.
        return !"DP-9811".equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
            .getProperty("device.settings.modelnumber")).getValue());
    }

    /**
     * Return whether the wide band handset switch is in the on state.
     */
    public static boolean isWidebandHandsetEnabledByDefault() {
        // Uses the same model rule as supportsWideBandHandSetOnly, so the two always agree.
        return !"DP-9811".equalsIgnoreCase(((StringProperty) SystemManager.getPropertyManager()
            .getProperty("device.settings.modelnumber")).getValue());
    }
}

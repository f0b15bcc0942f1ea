/*
 * Integer property that only holds one of five access-mode codes. setValue rejects any other code,
 * and increment and decrement never change the value. Static helpers turn a code into a localized
 * phrase or fixed English text, and read or commit the stored "device.settings.config.deploymode"
 * property. getMode reports CUCM whenever the device lacks edge/Huron support, whatever is stored.
 */
package cip.edge;

import cip.cfg.DeviceNetworkCapabilities;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.vpn.Vpn;

public class DeviceAccessModeProperty extends IntegerProperty
{

    public static final int DEVICE_ACCESS_MODE_UNKNOWN = 0;
    public static final int DEVICE_ACCESS_MODE_CUCM = 1;
    public static final int DEVICE_ACCESS_MODE_EDGE = 2;
    public static final int DEVICE_ACCESS_MODE_HURON = 3;
    public static final int DEVICE_ACCESS_MODE_MRA = 4;

    public int getClassVersion()
    {
        return 1;
    }

    /**
     * A new property starts as UNKNOWN.
     */
    public DeviceAccessModeProperty()
    {
        setValue(DeviceAccessModeProperty.DEVICE_ACCESS_MODE_UNKNOWN);
    }

    public DeviceAccessModeProperty(int mode)
    {
        setValue(mode);
    }

    /**
     * Only the five constants reach the parent setter. Any other value, such as 5 or -1, returns
     * false and leaves the stored value as it was.
     */
    public boolean setValue(int mode)
    {
        if (mode == DEVICE_ACCESS_MODE_CUCM ||
            mode == DEVICE_ACCESS_MODE_EDGE ||
            mode == DEVICE_ACCESS_MODE_MRA  ||
            mode == DEVICE_ACCESS_MODE_HURON ||
            mode == DEVICE_ACCESS_MODE_UNKNOWN)
        {
            return super.setValue(mode);
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns false without changing anything, so the value can never be stepped out of the
     * allowed set.
     */
    public boolean increment()
    {
        return false;
    }

    public boolean decrement()
    {
        return false;
    }

    /**
     * Maps a mode to text, either a localized phrase or a fixed English string. For CUCM the text
     * is the VPN label only when VPN is supported, configured and connected at the time of the
     * call. EDGE, MRA and unknown codes also write a notice to the log.
     */
    public static String deviceAccessModeToString(int value, boolean localized)
    {
        String str = "";
        switch (value)
        {
            case DEVICE_ACCESS_MODE_UNKNOWN:
                if (localized)
                {
                    str = PhraseTags.getPhraseText(879);
                }
                else
                {
                    str = "Unknown";
                }
                break;
            case DEVICE_ACCESS_MODE_CUCM:
                if (localized)
                {
                    // All three VPN checks must pass; if any one fails, the on-premise phrase is
                    // used.
                    if (DeviceNetworkCapabilities.supportVpn() &&
                        Vpn.isVpnConfigured() &&
                        Vpn.isConnected())
                    {
                        str = PhraseTags.getPhraseText(1133);
                    }
                    else
                    {
                        str = PhraseTags.getPhraseText(4991);
                    }
                }
                else
                {
                    if (DeviceNetworkCapabilities.supportVpn() &&
                        Vpn.isVpnConfigured() &&
                        Vpn.isConnected())
                    {
                        str = "VPN";
                    }
                    else
                    {
                        str = "On-premise";
                    }

                }
                break;
            case DEVICE_ACCESS_MODE_EDGE:
                EdgeUtilities.notice("DeviceAccessModeProperty: Device Access Mode:" + value);

                if (localized)
                {
                    str = PhraseTags.getPhraseText(4992);
                }
                else
                {
                    str = "Mobile and Remote Access";
                }
                break;
            case DEVICE_ACCESS_MODE_HURON:
                if (localized)
                {
                    str = PhraseTags.getPhraseText(4993);
                }
                else
                {
                    str = "Cisco Cloud UC";
                }
                break;
            case DEVICE_ACCESS_MODE_MRA:
                EdgeUtilities.notice("DeviceAccessModeProperty: Device Mobile and Remote Access Mode:" + value);

                if (localized)
                {
                    str = PhraseTags.getPhraseText(5454);
                }
                else
                {
                    str = "Device Mobile and Remote Access";
                }
                break;
            // An unrecognized code leaves str at its initial empty string, so callers get "" back
            // rather than an error.
            default:
                EdgeUtilities.notice("DeviceAccessModeProperty: invalid Device Access Mode:" + value);
                break;
        }
        return str;
    }

    public String toString(boolean localized)
    {
        return deviceAccessModeToString(getValue(), localized);
    }

    /**
     * Always uses the unlocalized text; for example, CUCM with no VPN connection gives
     * "On-premise".
     */
    public String toString()
    {
        return deviceAccessModeToString(getValue(), false);
    }

    /**
     * Without edge/Huron support the result is always CUCM. With support, it is UNKNOWN if the
     * deploy-mode property does not exist, otherwise the stored value.
     */
    public static int getMode()
    {
        if (!DeviceNetworkCapabilities.supportsEdgeHuron())
        {
            return DEVICE_ACCESS_MODE_CUCM;
        }
        else
        {
            int deviceAccessMode = DEVICE_ACCESS_MODE_UNKNOWN;
            if(!Property.propertyExists("device.settings.config.deploymode"))
                return deviceAccessMode;
            
            deviceAccessMode = ((DeviceAccessModeProperty) Property.getProperty(
                    "device.settings.config.deploymode")).getValue();
            return deviceAccessMode;
        }
    }

    /**
     * Sets the deploy-mode property and returns the result of commit. If setValue rejects mode,
     * the property keeps its previous value and commit is still called.
     */
    public static boolean setMode(int mode)
    {
        EdgeUtilities.notice("service/deploy mode is changed to " + mode);
        DeviceAccessModeProperty prop = (DeviceAccessModeProperty) Property.getProperty(
                "device.settings.config.deploymode");
        prop.setValue(mode);
        return prop.commit();
    }

};

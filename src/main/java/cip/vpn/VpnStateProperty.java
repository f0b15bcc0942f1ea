/*
 * Integer property holding the VPN connection state codes from UNKNOWN (-1) to CONNECTED (5). It
 * commits every write, gives localized and short text forms, and offers static helpers that read
 * the registered device.vpn.state instance.
 */
package cip.vpn;

import cip.cfg.DeviceNetworkCapabilities;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;

public final class VpnStateProperty extends IntegerProperty
{
    private final static int PROPERTY_VERSION = 1;

    //
    //  WARNING!  Change PROPERTY_VERSION when changing any of the
    //            values listed below.
    //

    public final static int VPN_STATE_UNKNOWN                       = -1;
    public final static int VPN_STATE_IDLE                          =  0;
    public final static int VPN_STATE_AUTO_DETECT                   =  1;
    public final static int VPN_STATE_ENABLED                       =  2;
    public final static int VPN_STATE_COLLECTING_AUTH_CREDENTIALS   =  3;
    public final static int VPN_STATE_CONNECTING                    =  4;
    public final static int VPN_STATE_CONNECTED                     =  5;

    public VpnStateProperty(int value)
    {
        setValue(value);
    }


    /**
     * Sets the state and commits it, so the pages and handlers listening hear of each change.
     */
    @Override
    public boolean setValue(int value)
    {
        // commit runs even when the value did not change, and the super call's changed result is
        // passed back to the caller.
        boolean changed = super.setValue(value);
        commit();
        return changed;
    }

    @Override
    public int getClassVersion()
    {
        return PROPERTY_VERSION;
    }


    /**
    *   @return  String that describes the property.
    */
    @Override
    public String toString()
    {
        // Only CONNECTED gets the connected text; every other code, including UNKNOWN and
        // CONNECTING, shows as not connected.
        switch (getValue())
        {
            case (VPN_STATE_CONNECTED):
                // localized "connected" text
                return PhraseTags.getPhraseText(1138);
            default:
                // localized "not connected" text
                return PhraseTags.getPhraseText(1139);
        }
    }


    public String getStateStr()
    {
        return getStateStr(getValue());
    }


    /**
     * This overload is static so raw codes can be named without a property instance; any unmatched
     * code, such as -1, gives "unknown".
     */
    public static String getStateStr(int state)
    {
        switch (state)
        {
            case (VPN_STATE_IDLE):
                return ("idle");

            case (VPN_STATE_AUTO_DETECT):
                return ("auto-detecting");

            case (VPN_STATE_ENABLED):
                return ("enabled");

            case (VPN_STATE_COLLECTING_AUTH_CREDENTIALS):
                return ("collecting-authentication-credentials");

            case (VPN_STATE_CONNECTING):
                return ("connecting");

            case (VPN_STATE_CONNECTED):
                return ("connected");

            default:
                return ("unknown");
        }

    }//getStateStr()


    /**
    *   @return    true if VPN is connected, false if VPN is disconnected.
    */
    public static boolean isVpnConnected()
    {
        return (VpnStateProperty.getVpnState() == VPN_STATE_CONNECTED);
    }//isVpnConnected()


    /**
    *   @return  true/false indicated whether the VPN tunnel is connecting
    */
    public static boolean isVpnConnecting()
    {
        return (VpnStateProperty.getVpnState() == VPN_STATE_CONNECTING);
    }//isVpnConnecting()


    /**
     * Returns UNKNOWN when the device lacks VPN support or the property is not registered, so
     * isVpnConnected and isVpnConnecting are then false.
     */
    public static int getVpnState()
    {
        int vpnState = VPN_STATE_UNKNOWN;

        if (   DeviceNetworkCapabilities.supportVpn()
            && Property.propertyExists("device.vpn.state"))
        {
            vpnState =
                ((VpnStateProperty)(Property.getProperty("device.vpn.state")))
                                            .getValue();
        }

        return (vpnState);
    }//getVpnState()


    public static void createDefaultProperty()
    {
        // Registers an IDLE instance only if none exists, so repeat calls keep the current state.
        if (!Property.propertyExists("device.vpn.state"))
        {
            Property.addProperty(
                "device.vpn.state",
                new VpnStateProperty(VpnStateProperty.VPN_STATE_IDLE),
                false);
        }
    }//createDefaultProperty()

}//class VpnStateProperty

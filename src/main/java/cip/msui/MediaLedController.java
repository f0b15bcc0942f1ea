/*
 * Static helper that sets a media key LED to off or another lamp state through the input manager,
 * always with fixed color. It does nothing when the input manager service is missing.
 */
package cip.msui;

import cip.sys.Service;
import cip.sys.SystemManager;
import cip.userio.EventTypes;
import cip.userio.InputManager;
import cip.userio.LampColorValues;
import cip.userio.LampStateValues;

/**
 * Lights the LEDs of the media keys (speaker, headset, mute).
 */
public final class MediaLedController
{
    private MediaLedController()
    {
    }

    /**
     * @param led the media key's LED index
     * @param state 0 for off, else the LampStateValues state (2 on)
     */
    public static void setMediaLed(int led, int state)
    {
        Service s = SystemManager.getService(InputManager.class);
        if (s == null) {
            return;
        }
        InputManager im = (InputManager) s.getInterface(InputManager.class);
        im.lightLamp(EventTypes.MEDIA, led, state == 0 ? LampStateValues.OFF : state, LampColorValues.FIXED);
    }
}

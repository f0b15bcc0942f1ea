/*
 * Switches the speaker and headset resources on or off as one pair through a single synchronized
 * static call, and records the requested state in a flag. A resource that the system manager does
 * not return is skipped.
 */
package cip.msui;

import cip.sys.Resource;
import cip.sys.SystemManager;

/**
 * Enables and disables the media keys (speaker and headset) as a whole, for
 * example while a screen wants the keypad only.
 */
public final class MediaStimulusManager
{
    private static boolean enabled = true;

    private MediaStimulusManager()
    {
    }

    public static synchronized void enableMediaButton(boolean enable)
    {
        enabled = enable;
        setAvailable("speaker", enable);
        setAvailable("headset", enable);
    }

    private static void setAvailable(String name, boolean available)
    {
        Resource r = SystemManager.getResource(name);
        if (r != null) {
            r.setAvailable(available);
        }
    }
}

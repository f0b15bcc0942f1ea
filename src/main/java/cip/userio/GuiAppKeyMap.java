/*
 * Translates a GUI key code into the event type and event value of a native input event, and a GUI
 * key action code into the input layer's. Two static tables are filled at class load: one maps
 * each key to an EventTypes code, the other to a value within that type. GuiAppClient looks up
 * both and sends an event only when each is above zero. The key action helpers map 0 to key down
 * and any other code to key up.
 */
package cip.userio;

import java.util.HashMap;

class GuiAppKeyMap
{
    /**
     * Key code to EventTypes code; a raw HashMap, so values come back as Object and are cast to
     * Integer on lookup.
     */
    private static final HashMap eventTypes = new HashMap();
    /**
     * Key code to a value within that key's event type; values repeat across types, e.g. UP and
     * HOLD both map to 1.
     */
    private static final HashMap eventValues = new HashMap();

    /**
     * Keys absent from this block make getEventType return NOT_FOUND.
     */
    static
    {
        eventTypes.put(GuiAppKeyValues.ZERO, EventTypes.DTMF);
        eventTypes.put(GuiAppKeyValues.ONE, EventTypes.DTMF);
        eventTypes.put(GuiAppKeyValues.TWO, EventTypes.DTMF);
        eventTypes.put(GuiAppKeyValues.THREE, EventTypes.DTMF);
        eventTypes.put(GuiAppKeyValues.FOUR, EventTypes.DTMF);
        eventTypes.put(GuiAppKeyValues.FIVE, EventTypes.DTMF);
        eventTypes.put(GuiAppKeyValues.SIX, EventTypes.DTMF);
        eventTypes.put(GuiAppKeyValues.SEVEN, EventTypes.DTMF);
        eventTypes.put(GuiAppKeyValues.EIGHT, EventTypes.DTMF);
        eventTypes.put(GuiAppKeyValues.NINE, EventTypes.DTMF);

        eventTypes.put(GuiAppKeyValues.AST, EventTypes.DTMF);
        eventTypes.put(GuiAppKeyValues.PLUS, EventTypes.DTMF);
        eventTypes.put(GuiAppKeyValues.HEX, EventTypes.DTMF);

        eventTypes.put(GuiAppKeyValues.VOICEMAIL, EventTypes.GANGOFFOUR);
        eventTypes.put(GuiAppKeyValues.SETTINGS, EventTypes.GANGOFFOUR);
        eventTypes.put(GuiAppKeyValues.DIRECTORY, EventTypes.GANGOFFOUR);
        eventTypes.put(GuiAppKeyValues.CALENDAR, EventTypes.GANGOFFOUR);

        eventTypes.put(GuiAppKeyValues.VOL_UP, EventTypes.MEDIA);
        eventTypes.put(GuiAppKeyValues.VOL_DOWN, EventTypes.MEDIA);

        eventTypes.put(GuiAppKeyValues.ON_HOOK, EventTypes.HOOK_SWITCH);
        eventTypes.put(GuiAppKeyValues.OFF_HOOK, EventTypes.HOOK_SWITCH);

        eventTypes.put(GuiAppKeyValues.SPEAKER, EventTypes.MEDIA);
        eventTypes.put(GuiAppKeyValues.HEADSET, EventTypes.MEDIA);
        eventTypes.put(GuiAppKeyValues.MUTE, EventTypes.MEDIA);

        // HOME, POWER and ACTION_BUTTON share the FUNCTIONKEY type and are told apart by their
        // FuncKeyValues numbers.
        eventTypes.put(GuiAppKeyValues.HOME, EventTypes.FUNCTIONKEY);
        eventTypes.put(GuiAppKeyValues.POWER, EventTypes.FUNCTIONKEY);

        eventTypes.put(GuiAppKeyValues.HOLD, EventTypes.CALLSERVICES);
        eventTypes.put(GuiAppKeyValues.TRANSFER, EventTypes.CALLSERVICES);
        eventTypes.put(GuiAppKeyValues.CONFERENCE, EventTypes.CALLSERVICES);

        eventTypes.put(GuiAppKeyValues.SHUTTER_OPEN, EventTypes.SHUTTER);
        eventTypes.put(GuiAppKeyValues.SHUTTER_CLOSE, EventTypes.SHUTTER);

        eventTypes.put(GuiAppKeyValues.SELECT, EventTypes.NAVIGATION);
        eventTypes.put(GuiAppKeyValues.UP, EventTypes.NAVIGATION);
        eventTypes.put(GuiAppKeyValues.DOWN, EventTypes.NAVIGATION);
        eventTypes.put(GuiAppKeyValues.LEFT, EventTypes.NAVIGATION);
        eventTypes.put(GuiAppKeyValues.RIGHT, EventTypes.NAVIGATION);

        eventTypes.put(GuiAppKeyValues.ACTION_BUTTON, EventTypes.FUNCTIONKEY);
    }

    /**
     * No EventTypes code and no mapped value in either table is 0, so a 0 from either lookup means
     * the key is unmapped.
     */
    private static final int NOT_FOUND = 0;

    private GuiAppKeyMap()
    {
    }

    public static int getEventType(int key)
    {
        // A missing entry gives null, which is turned into NOT_FOUND rather than cast and unboxed.
        Object o = eventTypes.get(key);
        if (o != null)
        {
            return ((Integer)o).intValue();
        }

        return NOT_FOUND;
    }

    public static int getEventValue(int key)
    {
        Object o = eventValues.get(key);
        if (o != null)
        {
            return ((Integer)o).intValue();
        }

        return NOT_FOUND;
    }

    /**
     * Static blocks run in source order at class load, so both tables are complete before any
     * lookup can run.
     */
    static
    {
        // ZERO takes 10 rather than 0, keeping it above zero so GuiAppClient's eventValue > 0
        // check does not drop it; the other digits map to themselves.
        eventValues.put(GuiAppKeyValues.ZERO, 10);
        eventValues.put(GuiAppKeyValues.ONE, 1);
        eventValues.put(GuiAppKeyValues.TWO, 2);
        eventValues.put(GuiAppKeyValues.THREE, 3);
        eventValues.put(GuiAppKeyValues.FOUR, 4);
        eventValues.put(GuiAppKeyValues.FIVE, 5);
        eventValues.put(GuiAppKeyValues.SIX, 6);
        eventValues.put(GuiAppKeyValues.SEVEN, 7);
        eventValues.put(GuiAppKeyValues.EIGHT, 8);
        eventValues.put(GuiAppKeyValues.NINE, 9);

        // AST, PLUS and HEX continue the dialpad numbering after ZERO's 10.
        eventValues.put(GuiAppKeyValues.AST, 11);
        eventValues.put(GuiAppKeyValues.PLUS, 12);
        eventValues.put(GuiAppKeyValues.HEX, 13);

        eventValues.put(GuiAppKeyValues.VOICEMAIL, GangOfFourValues.MESSAGES);
        eventValues.put(GuiAppKeyValues.SETTINGS, GangOfFourValues.SETTINGS);
        eventValues.put(GuiAppKeyValues.DIRECTORY, GangOfFourValues.DIRECTORIES);
        eventValues.put(GuiAppKeyValues.CALENDAR, GangOfFourValues.CALENDAR);

        // Values are numbered within each event type, so VOL_UP's 4 is a MEDIA value and does not
        // clash with FOUR's DTMF 4.
        eventValues.put(GuiAppKeyValues.VOL_UP, 4);
        eventValues.put(GuiAppKeyValues.VOL_DOWN, 5);

        eventValues.put(GuiAppKeyValues.ON_HOOK, 6);
        eventValues.put(GuiAppKeyValues.OFF_HOOK, 7);

        eventValues.put(GuiAppKeyValues.SPEAKER, 1);
        eventValues.put(GuiAppKeyValues.HEADSET, 2);
        eventValues.put(GuiAppKeyValues.MUTE, 3);

        eventValues.put(GuiAppKeyValues.HOLD, 1);
        eventValues.put(GuiAppKeyValues.TRANSFER, 3);
        eventValues.put(GuiAppKeyValues.CONFERENCE, 4);

        eventValues.put(GuiAppKeyValues.SHUTTER_OPEN, 1);
        eventValues.put(GuiAppKeyValues.SHUTTER_CLOSE, 2);

        eventValues.put(GuiAppKeyValues.HOME, FuncKeyValues.FKEY_HOME);
        eventValues.put(GuiAppKeyValues.POWER, FuncKeyValues.FKEY_POWER);

        // Navigation values are UP 1, DOWN 2, LEFT 3, RIGHT 4 and SELECT 9; the order of the puts
        // does not matter.
        eventValues.put(GuiAppKeyValues.SELECT, 9);
        eventValues.put(GuiAppKeyValues.UP, 1);
        eventValues.put(GuiAppKeyValues.DOWN, 2);
        eventValues.put(GuiAppKeyValues.RIGHT, 4);
        eventValues.put(GuiAppKeyValues.LEFT, 3);

        eventValues.put(GuiAppKeyValues.ACTION_BUTTON, FuncKeyValues.FKEY_ACTION_BUTTON);
    }

    // 0 maps to key down (2), everything else to key up (1)
    static int getKeyAction(int keyAction)
    {
        // E.g. a GUI action of 0 becomes 2, while 1, 2 or any other code becomes 1; GuiAppClient
        // passes the result into NativeEvent and KeyActionFactory.
        return keyAction == 0 ? 2 : 1;
    }

    static String keyActionToString(int keyAction)
    {
        // Trace text that follows the same rule as getKeyAction: 0 reads KEY_DOWN and every other
        // code KEY_UP.
        return keyAction == 0 ? "KEY_DOWN" : "KEY_UP";
    }
}

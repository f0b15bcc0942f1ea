package cip.userio;

import java.util.HashMap;

/**
 * Two tables keyed by the same key codes: eventTypes gives the EventTypes kind, and eventValues
 * gives the value within it. Values restart per kind, so 1 stands for key 49 under DTMF, 164 under
 * MEDIA and 169 under CALLSERVICES.
 */
class GuiAppKeyMap
{
    /**
     * Raw maps with boxed Integer keys. get(int) boxes the argument the same way, so lookups by
     * int match.
     */
    private static final HashMap eventTypes = new HashMap();
    private static final HashMap eventValues = new HashMap();

    static
    {
        eventTypes.put(48, EventTypes.DTMF);
        eventTypes.put(49, EventTypes.DTMF);
        eventTypes.put(50, EventTypes.DTMF);
        eventTypes.put(51, EventTypes.DTMF);
        eventTypes.put(52, EventTypes.DTMF);
        eventTypes.put(53, EventTypes.DTMF);
        eventTypes.put(54, EventTypes.DTMF);
        eventTypes.put(55, EventTypes.DTMF);
        eventTypes.put(56, EventTypes.DTMF);
        eventTypes.put(57, EventTypes.DTMF);

        eventTypes.put(58, EventTypes.DTMF);
        eventTypes.put(59, EventTypes.DTMF);
        eventTypes.put(60, EventTypes.DTMF);

        eventTypes.put(163, EventTypes.GANGOFFOUR);
        eventTypes.put(175, EventTypes.GANGOFFOUR);
        eventTypes.put(174, EventTypes.GANGOFFOUR);
        eventTypes.put(186, EventTypes.GANGOFFOUR);

        eventTypes.put(167, EventTypes.MEDIA);
        eventTypes.put(168, EventTypes.MEDIA);

        eventTypes.put(171, EventTypes.HOOK_SWITCH);
        eventTypes.put(172, EventTypes.HOOK_SWITCH);

        eventTypes.put(164, EventTypes.MEDIA);
        eventTypes.put(165, EventTypes.MEDIA);
        eventTypes.put(166, EventTypes.MEDIA);

        eventTypes.put(184, EventTypes.FUNCTIONKEY);
        eventTypes.put(185, EventTypes.FUNCTIONKEY);

        eventTypes.put(169, EventTypes.CALLSERVICES);
        eventTypes.put(177, EventTypes.CALLSERVICES);
        eventTypes.put(178, EventTypes.CALLSERVICES);

        eventTypes.put(180, EventTypes.SHUTTER);
        eventTypes.put(179, EventTypes.SHUTTER);

        eventTypes.put(125, EventTypes.NAVIGATION);
        eventTypes.put(121, EventTypes.NAVIGATION);
        eventTypes.put(122, EventTypes.NAVIGATION);
        eventTypes.put(123, EventTypes.NAVIGATION);
        eventTypes.put(124, EventTypes.NAVIGATION);

        eventTypes.put(187, EventTypes.FUNCTIONKEY);
    }

    /**
     * Returned for an unknown key. No EventTypes constant is 0, so callers can treat it as
     * unmapped.
     */
    private static final int NOT_FOUND = 0;

    private GuiAppKeyMap()
    {
    }

    public static int getEventType(int key)
    {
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
     * Runs after the first static block during class initialization, so both tables are full
     * before any lookup. A key present here but not in eventTypes, or the reverse, is dropped by
     * mapNativeEvents.
     */
    static
    {
        // Key 48 gives 10, and keys 49 to 57 give 1 to 9.
        eventValues.put(48, 10);
        eventValues.put(49, 1);
        eventValues.put(50, 2);
        eventValues.put(51, 3);
        eventValues.put(52, 4);
        eventValues.put(53, 5);
        eventValues.put(54, 6);
        eventValues.put(55, 7);
        eventValues.put(56, 8);
        eventValues.put(57, 9);

        eventValues.put(58, 11);
        eventValues.put(59, 12);
        eventValues.put(60, 13);

        eventValues.put(163, GangOfFourValues.MESSAGES);
        eventValues.put(175, GangOfFourValues.SETTINGS);
        eventValues.put(174, GangOfFourValues.DIRECTORIES);
        eventValues.put(186, GangOfFourValues.CALENDAR);

        eventValues.put(167, 4);
        eventValues.put(168, 5);

        eventValues.put(171, 6);
        eventValues.put(172, 7);

        eventValues.put(164, 1);
        eventValues.put(165, 2);
        eventValues.put(166, 3);

        eventValues.put(169, 1);
        eventValues.put(177, 3);
        eventValues.put(178, 4);

        eventValues.put(180, 1);
        eventValues.put(179, 2);

        eventValues.put(184, 1);
        eventValues.put(185, 2);

        eventValues.put(125, 9);
        eventValues.put(121, 1);
        eventValues.put(122, 2);
        eventValues.put(124, 4);
        eventValues.put(123, 3);

        eventValues.put(187, 3);
    }

    // 0 maps to key down (2), everything else to key up (1)
    static int getKeyAction(int keyAction)
    {
        return keyAction == 0 ? 2 : 1;
    }

    /**
     * Uses the same split as getKeyAction, so traces name the action actually sent.
     */
    static String keyActionToString(int keyAction)
    {
        return keyAction == 0 ? "KEY_DOWN" : "KEY_UP";
    }
}

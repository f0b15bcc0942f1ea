/*
 * Calls GuiAppKeyMap's static lookups and KeypadKey.getKey directly. The tests pin how GUI key
 * codes become an event type and value, and how keypad values map to application keys.
 */
package cip.userio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules by which the GUI's key codes and key types become input events.
 */
public class GuiAppKeyMapTest {

    @Test
    public void keypadFollowsTheGuiNumbering() {
        assertEquals(EventTypes.DTMF, GuiAppKeyMap.getEventType(GuiAppKeyValues.ZERO));
        // Zero maps to 10, not 0. Star is 11 and pound 13, while the other digits keep their own
        // values.
        assertEquals(10, GuiAppKeyMap.getEventValue(GuiAppKeyValues.ZERO));
        assertEquals(1, GuiAppKeyMap.getEventValue(GuiAppKeyValues.ONE));
        assertEquals(11, GuiAppKeyMap.getEventValue(GuiAppKeyValues.AST));
        assertEquals(13, GuiAppKeyMap.getEventValue(GuiAppKeyValues.HEX));
        assertEquals(cip.app.KeypadKey.ZERO, KeypadKey.getKey(10).applicationKeypadKey);
        assertEquals(cip.app.KeypadKey.STAR, KeypadKey.getKey(11).applicationKeypadKey);
        assertEquals(cip.app.KeypadKey.POUND, KeypadKey.getKey(13).applicationKeypadKey);
        // 14 is past the mapped keypad values, so getKey returns null.
        assertEquals(null, KeypadKey.getKey(14));
    }

    @Test
    public void hookNavigationAndUnknownKeys() {
        assertEquals(EventTypes.HOOK_SWITCH, GuiAppKeyMap.getEventType(GuiAppKeyValues.OFF_HOOK));
        assertEquals(7, GuiAppKeyMap.getEventValue(GuiAppKeyValues.OFF_HOOK));
        assertEquals(6, GuiAppKeyMap.getEventValue(GuiAppKeyValues.ON_HOOK));
        assertEquals(EventTypes.NAVIGATION, GuiAppKeyMap.getEventType(GuiAppKeyValues.SELECT));
        assertEquals(9, GuiAppKeyMap.getEventValue(GuiAppKeyValues.SELECT));
        // An unknown code gives 0 for both the type and the value instead of throwing.
        assertEquals(0, GuiAppKeyMap.getEventType(999));
        assertEquals(0, GuiAppKeyMap.getEventValue(999));
    }
}

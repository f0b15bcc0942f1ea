/*
 * Keeps the last state and color of every line's lamp in a shared map. Each lightLamp call updates
 * that map, picks the lamp with the highest rank while holding the lock, and then lights a single
 * lamp at index 0 through the InputManager service. Lines are never removed, so a line set to OFF
 * stays in the map with rank 0.
 */
package cip.userio;

import cip.sys.SystemManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Drives the LED bar of the devices that have one instead of a lamp per
 * line. The bar shows the most urgent state of all the lines' lamps: ringing
 * before flashing or blinking, before on, before off.
 */
public final class LedBarManager {

    /** The lamp of each line, by line number. */
    private static final Map lineLamps = new HashMap();

    private LedBarManager() {
    }

    /**
     * Sets the lamp state of a line and lights the bar with the most urgent state.
     * @param usage the lamp usage
     * @param lineNumber the line
     * @param state the lamp state (LampStateValues)
     * @param color the color (LampColorValues)
     */
    public static void lightLamp(int usage, int lineNumber, int state, int color) {
        int[] shown;
        synchronized (lineLamps) {
            // The line's previous entry is overwritten.
            lineLamps.put(new Integer(lineNumber), new int[] {state, color});
            // OFF with FIXED color is the starting value, so the bar shows off when every lamp
            // ranks 0.
            shown = new int[] {LampStateValues.OFF, LampColorValues.FIXED};
            for (Iterator i = lineLamps.values().iterator(); i.hasNext();) {
                int[] lamp = (int[]) i.next();
                if (rank(lamp[0]) > rank(shown[0])) {
                    shown = lamp;
                }
            }
        }
        InputManager inputManager =
            (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
        // The lamp is lit outside the lock at index 0, whatever lineNumber was passed, and this
        // relies on the InputManager service being registered.
        inputManager.lightLamp(usage, 0, shown[0], shown[1]);
    }

    private static int rank(int state) {
        switch (state) {
            case LampStateValues.RING:
                return 4;
            case LampStateValues.FLASH:
            case LampStateValues.BLINK:
            case LampStateValues.FAST_BLINK:
            case LampStateValues.WINK:
                return 3;
            // HOLD ranks between the blinking states and ON.
            case LampStateValues.HOLD:
                return 2;
            case LampStateValues.ON:
                return 1;
            default:
                return 0;
        }
    }
}

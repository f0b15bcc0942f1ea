/*
 * Maps a BLF state id, or a directed call park state, to an immutable triple: the state shown, an
 * LED color and an LED state. Both factory methods build a new instance on every call. The park
 * mapping first translates its state to a BLF state and then reuses getByState, so both kinds of
 * key light the same way.
 */
package cip.callui;

import cip.callagent.DirectedCallParkStates;
import cip.snf.BLFStates;

/**
 * The line key LED of a busy lamp field speed dial for each BLF state of the watched line: off
 * when idle or unknown, steady red when in use or in do-not-disturb, flashing amber when it
 * rings. Directed call park keys show their park slot the same way.
 */
public class BLFSpeedDialState
{
    // LED colors and states, as SimpleFilterState uses them
    private static final int LED_COLOR_RED = 1;
    /**
     * Amber is used only for the blinking alerting LED.
     */
    private static final int LED_COLOR_AMBER = 3;
    private static final int LED_STATE_OFF = 1;
    private static final int LED_STATE_ON = 2;
    private static final int LED_STATE_BLINK = 5;

    private final int myState;
    private final int myLEDColor;
    private final int myLEDState;

    private BLFSpeedDialState(int state, int ledColor, int ledState)
    {
        myState = state;
        myLEDColor = ledColor;
        myLEDState = ledState;
    }

    /**
     * The BLF state (a BLFStates id) this LED shows.
     */
    public int getState()
    {
        return myState;
    }

    public int getLEDColor()
    {
        return myLEDColor;
    }

    public int getLEDState()
    {
        return myLEDState;
    }

    /**
     * The LED for a BLF state; an unknown state leaves the LED off.
     */
    public static BLFSpeedDialState getByState(int blfState)
    {
        if (blfState == BLFStates.IN_USE.getId() || blfState == BLFStates.DND.getId())
        {
            return new BLFSpeedDialState(blfState, LED_COLOR_RED, LED_STATE_ON);
        }
        if (blfState == BLFStates.ALERTING.getId())
        {
            return new BLFSpeedDialState(blfState, LED_COLOR_AMBER, LED_STATE_BLINK);
        }
        if (blfState == BLFStates.IDLE.getId())
        {
            // Idle keeps the given state id; the color is red but the LED state is off.
            return new BLFSpeedDialState(blfState, LED_COLOR_RED, LED_STATE_OFF);
        }
        // Any id that matches none of the cases above lands here, so getState reports UNKNOWN's id
        // and not the id passed in.
        return new BLFSpeedDialState(BLFStates.UNKNOWN.getId(), LED_COLOR_RED, LED_STATE_OFF);
    }

    /**
     * A directed call park slot shown as a BLF: a parked call is "in use", a reverting one
     * "alerting", a free slot "idle".
     */
    public static BLFSpeedDialState getLEDEquivalentStateForDPark(int parkState)
    {
        if (parkState == DirectedCallParkStates.IN_USE.getId())
        {
            return getByState(BLFStates.IN_USE.getId());
        }
        if (parkState == DirectedCallParkStates.ALERTING.getId())
        {
            return getByState(BLFStates.ALERTING.getId());
        }
        // Every other park state, including unrecognised ones, is shown as idle, so getState
        // returns IDLE's id.
        return getByState(BLFStates.IDLE.getId());
    }
}

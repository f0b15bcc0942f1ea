/*
 * Numbers the keys within the FUNCTIONKEY event type; GuiAppKeyMap uses them as the event values
 * for the home, power and action-button keys.
 */
package cip.userio;

/**
 * FuncKeyValues defines the functionkey values
 */
final class FuncKeyValues
{
    //------------------------------------------------------------------------
    // Functionkey values:
    //------------------------------------------------------------------------
    static final int FKEY_HOME =        1;
    static final int FKEY_POWER =       2;
    static final int FKEY_ACTION_BUTTON = 3;
}

package cip.callui;

import cip.app.Feature;

/**
 * On-hook dialing inside the call UI page itself ("simplified" new call), served by the call UI
 * model that supports it. CallUiModel.getSimplifiedCallModel() returns null where it is not
 * supported, and every caller checks for that.
 */
public interface SimplifiedCallModel
{
    /**
     * Whether digits are being collected on hook in the call UI page.
     */
    public boolean isOnHookDialing();

    /**
     * The softkeys to show while dialing on hook.
     */
    public Feature[] getMaskedOnHookDialingFeatures();

    /**
     * Puts the header prompt back after the selection is lost.
     */
    public void restoreHeaderPrompt();

    /**
     * The abbreviated dial key was pressed on the given dialing session.
     */
    public void handleSpeedDialKey(SessionItemModel session);
}

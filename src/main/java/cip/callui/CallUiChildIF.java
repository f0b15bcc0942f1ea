package cip.callui;

import cip.app.Feature;
import cip.callagent.CallFeature;

/**
 * Implemented by the call UI's child pages. CallUiChildManager forwards call events, keys and the
 * one-second tick to every child that implements it.
 */
public interface CallUiChildIF
{
    /**
     * The call feature of session sessionNumber changed.
     */
    public void callFeatureChanged(int sessionNumber, CallFeature callFeature);

    /**
     * A new feature set was selected for session sessionNumber.
     */
    public void selectFeatureSet(int sessionNumber, Feature[] features);

    /**
     * Asks the child to close; unconditional closes it even when the user is busy in it.
     */
    public void closeFeature(boolean unconditional);

    /**
     * A session key was pressed; returns true when the child consumed it.
     */
    public boolean sessionKeyEvent(int keyCode, int callNumber);

    /**
     * A call control key (hold, transfer, conference, release) was pressed; returns true when the
     * child consumed it.
     */
    public boolean callControlKeyEvent(int keyCode);

    /**
     * Called once a second while the child is open.
     */
    public void oneSecondTick();

    /**
     * The session list was filtered with the given flags.
     */
    public void sessionListFiltered(int flags);

    /**
     * An alert was shown over, or removed from, the call UI.
     */
    public void alertShowing(boolean isShowing);
}

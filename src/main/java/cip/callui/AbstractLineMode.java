/*
 * Base class of the call UI line modes. Each subclass decides how sessions are listed, selected
 * and updated and what line and session keys do, while this class holds the shared call UI model.
 * Only invokeLineFeature is implemented here, and it relies on the subclass's getSelectedSession
 * to decide where a feature goes.
 */
package cip.callui;

import cip.app.Feature;
import cip.callagent.CallNumberHandle;
import cip.userio.KeyAction;

import java.util.List;
import java.util.Map;

/**
 * How the call UI shows lines and sessions and where line and session keys go. SessionLineMode
 * keeps a session list beside the lines; EnhancedLineMode shows the calls on their line keys.
 * LineModeManager picks one from the line mode setting.
 */
public abstract class AbstractLineMode
{
    /**
     * The call UI model that every mode reads lines and sessions from and sends features through.
     */
    protected CallUiModel callUiModel;

    public AbstractLineMode(CallUiModel callUiModel)
    {
        this.callUiModel = callUiModel;
    }

    public abstract void initialize();

    public abstract void dispose();

    public abstract void processLineKey(int lineId, KeyAction action);

    public abstract void processSessionKey(int sessionId, KeyAction action);

    public abstract void performDefaultAction();

    public abstract SessionItemModel getSelectedSession();

    public abstract void setSelectedIndex(int index);

    public abstract void selectSession(SessionItemModel session);

    public abstract boolean isSessionVisible(SessionItemModel session, boolean includePreserve);

    public abstract void updateSession(CallNumberHandle handle, boolean callStateChange);

    public abstract Map getSessions();

    public abstract List getAllSessionList();

    public abstract boolean containsCallSession(int callNumber);

    public abstract void filterList();

    public abstract void setFocusElement(String element);

    public abstract void updateSessionsDuration();

    public abstract SessionItemModel getSimplifiedNewCall();

    public abstract SessionItemModel findHighestPrioritySessionForAllCallsList(LineItemModel line);

    public abstract Feature[] getFeatures();

    public abstract void callFeatureChanged(CallNumberHandle handle);

    /**
     * A line feature (softkey or key) the call UI does not handle itself: it goes to the selected
     * session when there is one, otherwise it is handled as a home feature (new call, pickup,
     * line features).
     */
    public void invokeLineFeature(Feature feature, int createType)
    {
        // The selected session must have a call command proxy to take the feature. A selected
        // session without one is treated as no selection, so the feature is invoked as a home
        // feature with the same createType.
        SessionItemModel session = getSelectedSession();
        if (session != null && session.getCallCommandProxy() != null)
        {
            callUiModel.getSessionHandler().invokeSessionFeature(feature, createType, session);
        }
        else
        {
            callUiModel.getSessionHandler().invokeHomeFeature(feature, createType);
        }
    }
}

/*
 * Models the window for one alerting session. The constructor and updateSession copy up to four
 * display labels, plus the line's label or number, into package fields that the view reads. Every
 * change recomputes the softkeys through getFeatures, which masks the session's features and
 * disables Decline while one is pending. Call agent callbacks close the window with removeMe once
 * the session leaves the alerting states, gains privacy or is asked to close; a conditional close
 * waits for the next session filter. The processingDecline flag is shared by featureInvoked,
 * updateSession and endProcessingDecline so that a second Decline is held off.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.Banner;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.logger.Level;

/**
 * The incoming call window: the ringing (or reverted, or whispering) session with its caller,
 * number, hunt group, forward information and line, and the session's own softkeys (Answer,
 * Decline, Ignore...). It closes when the session stops alerting.
 */
public class IncomingCallModel extends SLComponentModel implements CallUiChildIF
{
    public static final String NAME = "IncomingCall";

    /** Field ids for IncomingCallFullDisplay: the duration only, or the whole session. */
    public static final int FIELD_DURATION = 26;
    public static final int FIELD_SESSION = 27;

    /** caller name, number, hunt group and forward information, as IncomingCallFullDisplay shows them */
    String preserveString0 = "";
    String preserveString1 = "";
    String preserveSubString1 = "";
    String preserveString2 = "";
    /** the line the call rings on; empty on a single line phone */
    String lineLabel = "";

    private SessionItemModel session;
    private final boolean shouldFloat;
    /**
     * Set only by a conditional closeFeature; cleared by updateSession and by the refilter that
     * acts on it.
     */
    private boolean closeOnNextRefilter = false;
    /** set while a decline is in progress, so Decline is not sent twice */
    private boolean processingDecline = false;

    public IncomingCallModel(String id, String[] labels, SessionItemModel session, boolean shouldFloat)
    {
        super(NAME);
        this.shouldFloat = shouldFloat;
        setSession(session, labels);
        setShowIndex(false);
    }

    /**
     * Labels are taken by position: 0 name, 1 number, 2 hunt group, 3 forward information. A
     * two-element array leaves the last two fields empty.
     */
    private void setSession(SessionItemModel session, String[] labels)
    {
        this.session = session;
        preserveString0 = labelAt(labels, 0);
        preserveString1 = labelAt(labels, 1);
        preserveSubString1 = labelAt(labels, 2);
        preserveString2 = labelAt(labels, 3);

        // Reset first, so that a replacing session on an unknown line does not keep the previous
        // session's line label.
        lineLabel = "";
        if (!CallUi.getCallUIModel().isSingleLineOnPhone())
        {
            LineItemModel line = CallUi.getCallUIModel().getLine(session.getLineInstance());
            if (line != null)
            {
                // A line with a null or empty label shows its directory number instead.
                lineLabel = line.getLabel() == null || line.getLabel().length() == 0 ? line.getDn()
                        : line.getLabel();
            }
        }
    }

    private static String labelAt(String[] labels, int index)
    {
        // Gives "" for a null array, an index past the end or a null entry, so the label fields
        // never hold null.
        return (labels != null && index < labels.length && labels[index] != null) ? labels[index] : "";
    }

    public SessionItemModel getSession()
    {
        return session;
    }

    public boolean isIntercom()
    {
        return session != null && session.isIntercomCall();
    }

    /**
     * The banner (call information, sound alert) of the session, on touch devices only.
     */
    public Banner getPageBanner()
    {
        // Null both on non-touch devices and when no session is held.
        if (!DeviceInputCapabilities.supportsTouch() || session == null)
        {
            return null;
        }
        return session.makeBanner();
    }

    /**
     * Another alerting session replaces the one shown, or the shown one got new labels.
     */
    public void updateSession(SessionItemModel session, String[] labels)
    {
        // Both flags belonged to the replaced state; leaving processingDecline set would keep
        // Decline disabled for the new session.
        closeOnNextRefilter = false;
        processingDecline = false;
        setSession(session, labels);
        notifyUpdateToView(FIELD_SESSION);
        setDynamicFeatures(getFeatures());
    }

    /**
     * The decline was refused by the call control; Decline may be sent again.
     */
    public void endProcessingDecline()
    {
        processingDecline = false;
        setDynamicFeatures(getFeatures());
    }

    protected void initialize()
    {
        setDynamicFeatures(getFeatures());
    }

    /**
     * Without a session this gives an empty array. Otherwise it masks the session's features
     * through the call UI model and enables the entry whose softkey id is "SK_DECLINE" only while
     * no decline is pending and the session can decline.
     */
    protected Feature[] getFeatures()
    {
        if (session == null)
        {
            return new Feature[0];
        }
        Feature[] features = CallUi.getCallUIModel().maskSoftKeys(session.getFeatures());
        for (int i = 0; i < features.length; i++)
        {
            if (features[i] != null && "SK_DECLINE".equals(features[i].getSkFeatureId()))
            {
                features[i].setEnabled(!processingDecline && session.canDecline());
            }
        }
        return features;
    }

    protected void featureInvoked(Feature feature, int id)
    {
        // Exit and Back close the window without touching the call; Ignore first tells the call UI
        // model to ignore the session.
        if (feature.getData().equals(Features.EXIT) || feature.getData().equals(Features.BACK))
        {
            removeMe();
        }
        else if (feature.getData().equals(Features.IGNORE))
        {
            CallUi.getCallUIModel().ignoreCall(session);
            removeMe();
        }
        else if (feature.getClass() == CallControlFeature.class)
        {
            if (feature.equals(CallControlFeature.DIVERT))
            {
                // A repeated Decline is dropped. The first one sets the flag and disables the
                // softkey before the feature is sent; only updateSession or endProcessingDecline
                // clear the flag.
                if (processingDecline)
                {
                    return;
                }
                processingDecline = true;
                setDynamicFeatures(getFeatures());
            }
            else if (feature.equals(CallControlFeature.ANSWER))
            {
                // The session is marked as answering before the answer is sent through the session
                // handler.
                session.setAnswering(true);
            }
            CallUi.getCallUIModel().getSessionHandler().invokeSessionFeature(feature, id, session);
        }
        else
        {
            // Features that are not call control features go to the base class's deferFeature.
            deferFeature(feature, id);
        }
    }

    protected SLComponentModel createChildModel(ListItemModel item)
    {
        return null;
    }

    /**
     * Select answers the call.
     */
    public void performDefaultAction()
    {
        // Select answers only when the session has a call command proxy; otherwise it does
        // nothing.
        if (session != null && session.getCallCommandProxy() != null)
        {
            session.setAnswering(true);
            CallUi.getCallUIModel().getSessionHandler().invokeSessionFeature(CallControlFeature.ANSWER, 0, session);
        }
    }

    protected void processKeyUpEvent(KeypadKey key)
    {
        CallUi.getCallUIModel().processKeyUpEvent(key);
    }

    protected void processKeyDownEvent(KeypadKey key)
    {
        CallUi.getCallUIModel().processKeyDownEvent(key);
    }

    private static boolean isAlertingState(int state)
    {
        // Ringing, hold reverted, park reverted and whisper count as alerting; any other state
        // closes the window.
        return state == CallControlState.RINGIN.getId()
                || state == CallControlState.HOLDREVERTED.getId()
                || state == CallControlState.PARKREVERTED.getId()
                || state == CallControlState.WHISPER.getId();
    }

    public void callFeatureChanged(int sessionNumber, CallFeature callFeature)
    {
        // Events for other call numbers, or arriving with no session, are ignored.
        if (session == null || sessionNumber != session.getCallNumber())
        {
            return;
        }
        int state = callFeature.getState();
        // Privacy closes the window even while the state is still alerting.
        if (!isAlertingState(state) || callFeature.callHasPrivacy())
        {
            debug("callFeatureChanged", "session " + sessionNumber + " no longer alerting: " + state);
            removeMe();
            return;
        }
        notifyUpdateToView(FIELD_SESSION);
        setDynamicFeatures(getFeatures());
    }

    public void selectFeatureSet(int sessionNumber, Feature[] features)
    {
        if (session != null && session.getCallNumber() == sessionNumber)
        {
            setDynamicFeatures(getFeatures());
        }
    }

    /**
     * Unconditional closes now; otherwise the window closes on the next refilter of the sessions.
     */
    public void closeFeature(boolean unconditional)
    {
        if (unconditional)
        {
            removeMe();
        }
        else
        {
            // A conditional close is carried out by sessionListFiltered.
            closeOnNextRefilter = true;
        }
    }

    /**
     * Closes the window when it shows the given call.
     */
    public void closeFeature(boolean unconditional, int callNumber)
    {
        if (session != null && session.getCallNumber() == callNumber)
        {
            closeFeature(unconditional);
        }
    }

    public void sessionListFiltered(int flags)
    {
        // The filter flags are not looked at; only a pending close matters.
        if (closeOnNextRefilter)
        {
            closeOnNextRefilter = false;
            removeMe();
        }
    }

    /**
     * The window claims no session key or call control key events.
     */
    public boolean sessionKeyEvent(int keyCode, int callNumber)
    {
        return false;
    }

    public boolean callControlKeyEvent(int keyCode)
    {
        return false;
    }

    /**
     * A whispered intercom call shows its duration.
     */
    public void oneSecondTick()
    {
        // Only a session in the whisper state gets its duration redrawn each second.
        if (session != null && session.getCallState() == CallControlState.WHISPER.getId())
        {
            notifyUpdateToView(FIELD_DURATION);
        }
    }

    public void alertShowing(boolean isShowing)
    {
        // The window is not highlighted while an alert is showing.
        highlited = !isShowing;
    }

    private void debug(String method, String msg)
    {
        // Traces only when the DEBUG level is enabled.
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(getClass().getName(), method, msg);
        }
    }
}

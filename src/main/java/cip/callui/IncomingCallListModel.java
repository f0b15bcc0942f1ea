/*
 * Keeps a sorted list of the alerting, non-private sessions of all lines and offers the selected
 * session's softkeys, masked by the call UI model. Call feature changes add, refresh or remove
 * rows, and the page closes itself once the last row leaves. A decline (DIVERT) is guarded by
 * processingDecline from the press until the call leaves the list or endProcessingDecline is
 * called. Answering marks the session before ANSWER is sent, and key presses are passed on to the
 * call UI model.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.callagent.CallControlFeature;
import cip.callagent.CallFeature;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the alerting sessions of all lines when more than one call rings at a time. The softkeys
 * are those of the selected session; the list closes when no alerting session is left.
 */
public class IncomingCallListModel extends SLMenuModel implements CallUiChildIF
{
    public static final String NAME = "IncomingCallList";

    /** set while a decline is in progress, so Decline is not sent twice */
    private boolean processingDecline = false;

    public IncomingCallListModel()
    {
        super(NAME);
    }

    protected void initialize()
    {
        setTitle(PhraseTags.getPhraseText(4033));
        List alerting = collectAlertingSessions();
        for (int i = 0; i < alerting.size(); i++)
        {
            getList().addLast(alerting.get(i));
        }
        if (getSize() > 0)
        {
            setSelectedIndex(0);
        }
    }

    /**
     * The alerting sessions of all lines, sorted as the session list sorts them.
     */
    private List collectAlertingSessions()
    {
        List alerting = new ArrayList();
        List all = CallUi.getCallUIModel().getLineListModel().getAllSessions();
        // Iterating while holding the shared list's monitor keeps the walk consistent with code
        // that locks the same list.
        synchronized (all)
        {
            for (Iterator it = all.iterator(); it.hasNext();)
            {
                SessionItemModel session = (SessionItemModel) it.next();
                if (session.isAlerting() && !session.isPrivate())
                {
                    alerting.add(session);
                }
            }
        }
        // Sorted by the sessions' natural order, so SessionItemModel must be comparable.
        Collections.sort(alerting);
        return alerting;
    }

    private int lookForSession(int callNumber)
    {
        for (int i = 0; i < getSize(); i++)
        {
            if (((SessionItemModel) getListItem(i)).getCallNumber() == callNumber)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * The decline was refused by the call control; Decline may be sent again.
     */
    public void endProcessingDecline()
    {
        processingDecline = false;
        // Rebuilding the softkeys re-enables Decline if the session can still be declined.
        setDynamicFeatures(getFeatures());
    }

    protected Feature[] getFeatures()
    {
        SessionItemModel selected = (SessionItemModel) getSelectedEntry();
        if (selected == null)
        {
            return super.getFeatures();
        }
        // Only the Decline softkey is adjusted; it stays disabled while a decline is pending or
        // when the session cannot decline.
        Feature[] features = CallUi.getCallUIModel().maskSoftKeys(selected.getFeatures());
        for (int i = 0; i < features.length; i++)
        {
            if (features[i] != null && "SK_DECLINE".equals(features[i].getSkFeatureId()))
            {
                features[i].setEnabled(!processingDecline && selected.canDecline());
            }
        }
        return features;
    }

    protected void featureInvoked(Feature feature, int id)
    {
        SessionItemModel selected = (SessionItemModel) getSelectedEntry();
        if (feature.getData().equals(Features.BACK) || feature.getData().equals(Features.EXIT))
        {
            closeFeature(true);
        }
        else if (feature.getData().equals(Features.IGNORE))
        {
            if (selected != null)
            {
                CallUi.getCallUIModel().ignoreCall(selected);
                notifyUpdateToView(18);
            }
        }
        else if (feature.getClass() == CallControlFeature.class && selected != null)
        {
            // Only features whose class is exactly CallControlFeature reach this branch, and only
            // while a row is selected.
            if (feature.equals(CallControlFeature.DIVERT))
            {
                if (processingDecline)
                {
                    return;
                }
                // The flag is set and the softkeys rebuilt before the feature is sent, so a second
                // press finds Decline disabled and the return above drops it.
                processingDecline = true;
                setDynamicFeatures(getFeatures());
            }
            else if (feature.equals(CallControlFeature.ANSWER))
            {
                // The session is marked as answering before ANSWER is sent; every call control
                // feature then goes to the selected session.
                selected.setAnswering(true);
            }
            CallUi.getCallUIModel().getSessionHandler().invokeSessionFeature(feature, id, selected);
        }
        else
        {
            super.featureInvoked(feature, id);
        }
    }

    /**
     * Select answers the selected call.
     */
    public void performDefaultAction()
    {
        SessionItemModel selected = (SessionItemModel) getSelectedEntry();
        if (selected != null)
        {
            selected.setAnswering(true);
            // Select always answers, using 0 as the invoke id.
            CallUi.getCallUIModel().getSessionHandler().invokeSessionFeature(CallControlFeature.ANSWER, 0, selected);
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

    public void callFeatureChanged(int callNumber, CallFeature callFeature)
    {
        SessionItemModel session = CallUi.getCallUIModel().getSession(new Integer(callNumber));
        int index = lookForSession(callNumber);
        // A session counts as alerting only if it still exists, is alerting and its call has no
        // privacy, so a call that gains privacy leaves the list.
        boolean alerting = session != null && session.isAlerting() && !callFeature.callHasPrivacy();

        // A listed call stopped alerting: its row is removed, a pending decline ends, and the page
        // closes if that was the last row.
        if (index >= 0 && !alerting)
        {
            removeListItem((SessionItemModel) getListItem(index), true);
            if (processingDecline)
            {
                processingDecline = false;
            }
            if (getSize() == 0)
            {
                closeFeature(true);
                return;
            }
            notifyUpdateToView(9);
        }
        else if (index < 0 && alerting)
        {
            // A newly alerting call is appended at the end of the list, not sorted into place.
            getList().addLast(session);
            notifyUpdateToView(9);
        }
        else if (index >= 0)
        {
            // A listed call that still alerts is refreshed; an unlisted call that does not alert
            // only gets the softkey rebuild below.
            notifyUpdateToView(15);
        }
        setDynamicFeatures(getFeatures());
    }

    public void selectFeatureSet(int callNumber, Feature[] features)
    {
        setDynamicFeatures(getFeatures());
    }

    public void closeFeature(boolean unconditional)
    {
        // The unconditional flag is ignored; the page always removes itself.
        removeMe();
    }

    public void sessionListFiltered(int flags)
    {
    }

    public boolean sessionKeyEvent(int keyCode, int callNumber)
    {
        return false;
    }

    public boolean callControlKeyEvent(int keyCode)
    {
        return false;
    }

    public void oneSecondTick()
    {
        notifyUpdateToView(14);
    }

    public void alertShowing(boolean isShowing)
    {
        // Rows are not highlighted while an alert covers the call UI.
        highlited = !isShowing;
    }
}

/*
 * Menu page for a transfer in progress, listing two sessions picked from the line list when the
 * page is built: the call held for the transfer and the consult call. It shows the consult call's
 * softkeys with TRANSFER marked as a call action, and turns keys and call events into one of four
 * outcomes: complete the transfer, abandon it, end a call, or swap which of the two is held. Every
 * exit runs through closeFeature, which optionally sends CANCEL_XFRCONF to the consult call,
 * removes the dnd control property listener added in initialize, and removes the page.
 * callFeatureChanged and selectFeatureSet keep the selection and softkeys current while the two
 * calls live and close the page when either goes inactive or another call becomes active.
 */
package cip.callui;

import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;

import java.util.List;

/**
 * Shown while a transfer is consulted: the call held for the transfer and the consult call, with
 * the consult session's softkeys. Transfer completes the transfer on the consult call; End,
 * Cancel or Back abandon it; selecting the held call swaps.
 */
public class TransferCompleteModel extends SLMenuModel implements CallUiChildIF, IPropertyListener
{
    /** Shares its name with ConferenceCompleteModel, so only one of the two is open. */
    public static final String pageId = "SessionList";

    /** call cause of a call held for a transfer */
    private static final int CAUSE_HELD_FOR_TRANSFER = 14;

    /**
     * Both sessions are chosen once in the constructor and never looked up again; either may be
     * null when no matching call exists.
     */
    private SessionItemModel session_HoldByXfer = null;
    private SessionItemModel session_Consult = null;
    /**
     * Set in initialize and cleared by removeListener, so the listener is removed at most once
     * however many close paths run.
     */
    private IPropertyListener.Proxy propertyListener;

    public TransferCompleteModel()
    {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(152));
        // The lookups run in the constructor, so the calls must already be in the line list when
        // the page is created.
        session_HoldByXfer = catchHeldSessionByXfer();
        session_Consult = catchConsultSession();
    }

    protected void initialize()
    {
        // Index 0 is the held call and index 1 the consult call, which starts selected.
        getList().addLast(session_HoldByXfer);
        getList().addLast(session_Consult);
        notifyUpdateToView(9);
        setSelectedIndex(1);

        // Property changes arrive through a queue proxy that dispatches to propertyChanged;
        // removeListener has to undo both the registration and the proxy.
        propertyListener = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        SystemManager.getPropertyManager().addListener(
                propertyListener, "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
    }

    /**
     * The first locally held call whose cause says it is held for a transfer.
     */
    private SessionItemModel catchHeldSessionByXfer()
    {
        LineListModel lineListModel = CallUi.getCallUIModel().getLineListModel();
        if (lineListModel == null)
        {
            return null;
        }
        List held = lineListModel.getSessionsByState(CallControlState.LOCALHOLD.getId());
        // Example: held calls [A with cause 0, B with cause 14] give B; held calls [A, C] with
        // neither cause 14 give A, the first in list order.
        for (int i = 0; i < held.size(); i++)
        {
            SessionItemModel session = (SessionItemModel) held.get(i);
            if (session.getCallFeature() != null
                    && session.getCallFeature().getCallCause() == CAUSE_HELD_FOR_TRANSFER)
            {
                return session;
            }
        }
        // Without the cause, the first held call is the one being transferred.
        return held.isEmpty() ? null : (SessionItemModel) held.get(0);
    }

    /**
     * The first ringing-out call, or the connected call when none rings out.
     */
    private SessionItemModel catchConsultSession()
    {
        LineListModel lineListModel = CallUi.getCallUIModel().getLineListModel();
        if (lineListModel == null)
        {
            return null;
        }
        List ringout = lineListModel.getSessionsByState(CallControlState.RINGOUT.getId());
        if (!ringout.isEmpty())
        {
            // When several calls ring out, the first in list order becomes the consult call.
            return (SessionItemModel) ringout.get(0);
        }
        // With nothing ringing out, the consult call is whatever getConnectedSession returns.
        return lineListModel.getConnectedSession();
    }

    protected Feature[] getFeatures()
    {
        // Softkeys are shown only while the consult call is connected or ringing out; once it is
        // held, for instance after a swap, the page shows an empty set.
        if (session_Consult == null)
        {
            return new Feature[0];
        }
        int state = session_Consult.getCallState();
        if (state != CallControlState.CONNECTED.getId() && state != CallControlState.RINGOUT.getId())
        {
            return new Feature[0];
        }
        // The mode and label changes below are made on the Feature objects the session returns.
        Feature[] features = session_Consult.getFeatures();
        for (int i = 0; i < features.length; i++)
        {
            if (features[i] != null)
            {
                if (features[i].equals(CallControlFeature.TRANSFER))
                {
                    features[i].setMode(Feature.SOFTKEY_MODE_CALLACTION);
                }
                CallUiModel.updateSoftkeyLabel(features[i]);
            }
        }
        // maskSoftKeys from the call UI model has the final say on which keys are shown.
        return CallUi.getCallUIModel().maskSoftKeys(features);
    }

    private void removeListener()
    {
        if (propertyListener != null)
        {
            SystemManager.getPropertyManager().removeListener(propertyListener,
                    "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
            getApplicationProxy().getQueueManager().removeProxy(propertyListener);
            propertyListener = null;
        }
    }

    /**
     * Closes the page; cancelTransfer also abandons the transfer on the consult call.
     */
    private void closeFeature(boolean cancelTransfer, boolean removeMeFlag)
    {
        // CANCEL_XFRCONF is sent only when both the consult session and its proxy exist; the
        // listener and the page are removed either way.
        if (cancelTransfer && session_Consult != null && session_Consult.getCallCommandProxy() != null)
        {
            session_Consult.getCallCommandProxy().featureInvoked(CallControlFeature.CANCEL_XFRCONF, 0);
        }
        // The listener is removed on every close, including when removeMeFlag is false and the
        // page stays.
        removeListener();
        if (removeMeFlag)
        {
            removeMe();
        }
    }

    /**
     * Abandons the transfer and ends the connected one of the two calls.
     */
    private void handleEndCall()
    {
        // CANCEL_XFRCONF goes out first; then END goes to the consult call when it is connected or
        // ringing out, otherwise to the held call if that one is connected. Example: consult
        // ringing out ends the consult call; consult held and the other call connected after a
        // swap ends the other call. With no consult call nothing is sent but the page still
        // closes.
        if (session_Consult != null)
        {
            session_Consult.getCallCommandProxy().featureInvoked(CallControlFeature.CANCEL_XFRCONF, 0);
            if (session_Consult.getCallState() == CallControlState.CONNECTED.getId()
                    || session_Consult.getCallState() == CallControlState.RINGOUT.getId())
            {
                session_Consult.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
            }
            else if (session_HoldByXfer != null
                    && session_HoldByXfer.getCallState() == CallControlState.CONNECTED.getId())
            {
                session_HoldByXfer.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
            }
        }
        // No second cancel is requested because CANCEL_XFRCONF was already sent above.
        closeFeature(false, true);
    }

    /**
     * Transfer on the consult call completes the transfer.
     */
    private void handleTransfer()
    {
        if (session_Consult != null)
        {
            // The page closes only when there is a consult call; without one, Transfer leaves it
            // open.
            session_Consult.getCallCommandProxy().featureInvoked(CallControlFeature.TRANSFER, 0);
            closeFeature(false, true);
        }
    }

    /**
     * Resumes the held call of the two.
     */
    private void handleSwap()
    {
        if (session_Consult == null || session_HoldByXfer == null)
        {
            error("handleSwap", "no held or consult call");
            return;
        }
        // Only the call that is not connected is resumed: consult connected resumes the held call,
        // held call connected resumes the consult call, and when neither is connected nothing is
        // sent.
        if (session_Consult.getCallState() == CallControlState.CONNECTED.getId())
        {
            session_HoldByXfer.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
        }
        else if (session_HoldByXfer.getCallState() == CallControlState.CONNECTED.getId())
        {
            session_Consult.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
        }
    }

    public void performDefaultAction()
    {
        // Only a selected entry in LOCALHOLD swaps; choosing the consult call while it is
        // connected does nothing.
        Object selected = getSelectedEntry();
        if (selected instanceof SessionItemModel
                && ((SessionItemModel) selected).getCallState() == CallControlState.LOCALHOLD.getId())
        {
            handleSwap();
        }
    }

    protected void featureInvoked(Feature feature, int featureData)
    {
        // Cancel, end call, exit and back all take the same path: abandon the transfer and end
        // whichever call is active.
        if (feature.getData().equals(Features.CANCEL) || feature.getData().equals(Features.ENDCALL)
                || feature.getData().equals(Features.EXIT) || feature.getData().equals(Features.BACK))
        {
            handleEndCall();
        }
        else if (feature.getData().equals(Features.SWAP))
        {
            handleSwap();
        }
        else if (feature.getClass() == CallControlFeature.class)
        {
            // Within CallControlFeature only END and TRANSFER are handled here; its other features
            // are deferred like any unrecognised feature.
            if (feature.equals(CallControlFeature.END))
            {
                handleEndCall();
            }
            else if (feature.equals(CallControlFeature.TRANSFER))
            {
                handleTransfer();
            }
            else
            {
                deferFeature(feature, featureData);
            }
        }
        else
        {
            deferFeature(feature, featureData);
        }
    }

    public void callFeatureChanged(int callId, CallFeature callFeature)
    {
        // Events for a call that is neither of the two only matter when that call becomes
        // connected or goes off hook; other states of such calls are ignored.
        boolean ours = (session_HoldByXfer != null && callId == session_HoldByXfer.getCallNumber())
                || (session_Consult != null && callId == session_Consult.getCallNumber());
        int state = callFeature.getState();

        if (ours && state == CallControlState.INACTIVE.getId())
        {
            // The transfer completed or one of the calls ended.
            closeFeature(false, true);
        }
        else if (ours)
        {
            notifyUpdateToView(8);
            if (state == CallControlState.CONNECTED.getId())
            {
                // The newly connected call becomes selected, using the order from initialize:
                // consult at index 1, the held call at index 0.
                setSelectedIndex(session_Consult != null && callId == session_Consult.getCallNumber() ? 1 : 0);
            }
            setDynamicFeatures(getFeatures());
        }
        else if (state == CallControlState.CONNECTED.getId() || state == CallControlState.OFFHOOK.getId())
        {
            // Another call became active: the transfer is abandoned.
            closeFeature(true, true);
        }
    }

    public void selectFeatureSet(int callId, Feature[] features)
    {
        // The passed features are not used; softkeys are always rebuilt from the consult session.
        if ((session_Consult != null && callId == session_Consult.getCallNumber())
                || (session_HoldByXfer != null && callId == session_HoldByXfer.getCallNumber()))
        {
            setDynamicFeatures(getFeatures());
        }
    }

    public void closeFeature(boolean cancelTransfer)
    {
        closeFeature(cancelTransfer, true);
    }

    public void sessionListFiltered(int flags)
    {
    }

    /**
     * A key on the held call swaps; a key on another call abandons the transfer.
     */
    public boolean sessionKeyEvent(int callId, int keyId)
    {
        // Returning true marks the key as consumed; a key on the consult call returns false and
        // leaves the page open, while a key on any other call cancels the transfer and also
        // returns false.
        if (session_HoldByXfer != null && callId == session_HoldByXfer.getCallNumber())
        {
            handleSwap();
            return true;
        }
        if (session_Consult != null && callId == session_Consult.getCallNumber())
        {
            return false;
        }
        closeFeature(true);
        return false;
    }

    /**
     * The transfer key (1) completes the transfer; the release key (2) abandons it.
     */
    public boolean callControlKeyEvent(int id)
    {
        // Any id other than 1 or 2 returns false and changes nothing.
        if (id == 1)
        {
            handleTransfer();
            return true;
        }
        if (id == 2)
        {
            closeFeature(true);
        }
        return false;
    }

    public void oneSecondTick()
    {
        // Only the view is refreshed each tick; softkeys are not rebuilt.
        notifyUpdateToView(8);
    }

    public void alertShowing(boolean alerting)
    {
    }

    public void propertyChanged(Property property)
    {
        // Softkeys are rebuilt only while the application has focus and no child page is open on
        // top of this one.
        if (property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")
                && getApplicationProxy().isAppInFocus() && !hasChildren())
        {
            setDynamicFeatures(getFeatures());
        }
    }

    public void propertyAdded(Property property)
    {
    }

    public void propertyRemoved(Property property)
    {
    }

    private void error(String method, String msg)
    {
        // Nothing is logged until the trace services are up and ERROR passes the current
        // threshold.
        if (TraceDefaults.checkLevel(Level.ERROR))
        {
            TraceDefaults.traceInterface.error(getClass().getName(), method, msg);
        }
    }
}

/*
 * Shows one detail row per call it is given and keeps a DialReservationProxy loaded with the dial
 * string of the selected call. The same dial string decides whether Call and Edit Dial are
 * enabled. Dialing goes through the reservation, and isDialingInProgress refuses a second dial
 * until one of the DialReservationIF callbacks clears it. The reservation lives from initialize to
 * dispose and is paused, then re-registered and resumed, when the page is paused and resumed. A
 * completed call closes the application, and performExitAction lets child pages close themselves
 * first.
 */
package cip.callhist;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallFeaturesProperty;
import cip.callui.CallUi;
import cip.comp.ComponentFeature;
import cip.comp.EditDialModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;

import java.util.Vector;

/**
 * The details of a Recents row: one detail row (name, number, date, time, kind, duration) for each
 * call of the row's group, or of the multi-leg call. Call dials the selected call, Edit Dial opens
 * its number for editing, Back returns.
 */
public class CallHistoryDetailModel extends SLMenuModel implements CallHistoryExitIf, DialReservationIF {

    /**
     * The page id given to the base menu model.
     */
    public static final String pageId = "CallHistory";

    private final Vector calls;
    private DialReservationProxy dialerReservation = null;
    /**
     * Set when a dial starts; callComplete, callBusy, callError, emptyStrDialed and dispose clear
     * it.
     */
    private boolean isDialingInProgress = false;

    /**
     * @param calls the CallHistoryItemModel of each call shown
     */
    public CallHistoryDetailModel(Vector calls) {
        super(pageId);
        // A copy, so the caller changing its vector later does not change the rows shown here.
        this.calls = new Vector(calls);
        setTitle(PhraseTags.getPhraseText(861));
    }

    protected void initialize() {
        removeAllElements();
        for (int i = 0; i < calls.size(); i++) {
            CallHistoryDetailItemModel row = new CallHistoryDetailItemModel((CallHistoryItemModel) calls.get(i));
            // Each row's index is its position in calls, so a selected index maps straight onto
            // calls.
            row.setIndex(i);
            addListItem(row);
        }
        // Opened from a multi-leg page, the leg chosen there starts selected.
        int leg = CallHistoryMultiLegModel.getMutliLegIndex();
        // The leg index counts from 1: leg 2 with 3 calls selects row 1, while leg 0 or leg 5 with
        // 3 calls falls back to row 0, and an empty list selects -1.
        setSelectedIndex(leg > 0 && leg <= calls.size() ? leg - 1 : (calls.isEmpty() ? -1 : 0));

        // The reservation is created after the rows and the selection exist, so getDialString
        // already sees the selected call.
        dialerReservation = new DialReservationProxy(this, getApplicationProxy());
        dialerReservation.initialize();
        dialerReservation.setDialString(getDialString());
        // Softkeys are computed last, once the dial string is known.
        setDynamicFeatures(getFeatures());
    }

    protected void dispose() {
        // The null check lets dispose run even when initialize never did, or run twice.
        if (dialerReservation != null) {
            dialerReservation.dispose();
            dialerReservation = null;
        }
        isDialingInProgress = false;
        super.dispose();
    }

    protected void pauseMe() {
        if (dialerReservation != null) {
            dialerReservation.pause();
        }
        super.pauseMe();
    }

    protected void resumeMe() {
        if (dialerReservation != null) {
            // The proxy is registered again before it resumes, undoing the pause done in pauseMe.
            dialerReservation.register();
            dialerReservation.resume();
        }
        super.resumeMe();
    }

    /**
     * The call of the selected row, or of the first row.
     */
    private CallHistoryItemModel getSelectedCall() {
        int index = getSelectedIndex();
        // An index out of range, e.g. -1 or past the end, falls back to the first call; an empty
        // list gives null.
        if (index < 0 || index >= calls.size()) {
            index = 0;
        }
        return calls.isEmpty() ? null : (CallHistoryItemModel) calls.get(index);
    }

    private String getDialString() {
        CallHistoryItemModel call = getSelectedCall();
        return call == null ? "" : call.getDialString(false);
    }

    private boolean isCallAvailable() {
        // The call features property is read on each check, so Call follows its current value;
        // Call also needs a non-empty dial string, while Edit Dial needs only the dial string.
        CallFeaturesProperty callFeatures = (CallFeaturesProperty) SystemManager.getPropertyManager()
                .getProperty("device.callagent.callfeaturesenabled");
        return callFeatures.getValue() && getDialString().length() > 0;
    }

    protected Feature[] getFeatures() {
        // Slot 0 back, 1 call, 2 edit dial.
        Feature[] features = new Feature[3];
        features[0] = Features.createApplicationFeature(Features.BACK);
        features[1] = Features.createApplicationFeature(Features.CALL);
        features[1].setEnabled(isCallAvailable());
        features[2] = Features.createApplicationFeature(Features.EDIT_DIAL);
        features[2].setEnabled(getDialString().length() > 0);
        return features;
    }

    protected void onItemSelected(ListItemModel item) {
        // A new selection pushes its dial string into the reservation before the softkeys are
        // recomputed from it.
        if (dialerReservation != null) {
            dialerReservation.setDialString(getDialString());
        }
        setDynamicFeatures(getFeatures());
    }

    protected void featureInvoked(Feature feature, int data) {
        Object id = feature.getData();
        if (Features.BACK.equals(id)) {
            removeMe();
        } else if (Features.EXIT.equals(id)) {
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        } else if (Features.CALL.equals(id) || Features.DIAL.equals(id)) {
            performDefaultAction();
        } else if (Features.EDIT_DIAL.equals(id)) {
            openEditDial();
        } else {
            super.featureInvoked(feature, data);
        }
    }

    /**
     * Select dials the selected call.
     */
    public void performDefaultAction() {
        // Returns while a dial is pending, so a second Select does not dial twice before a
        // callback arrives.
        if (isDialingInProgress || !isCallAvailable()) {
            return;
        }
        // The line to dial on comes from the call UI model, not from the call's own line.
        dialerReservation.dialEnblocOnLine(CallUi.getCallUIModel().getLineIndexToDialWith(), getDialString());
        isDialingInProgress = true;
    }

    private void openEditDial() {
        String dialString = getDialString();
        if (dialString.length() == 0) {
            return;
        }
        // The editor opens as a child page seeded with the selected call's dial string; the view
        // built for it on the next lines is not kept here.
        ComponentFeature editFeature = new ComponentFeature(PhraseTags.getPhraseText(3996), true, 1, null);
        editFeature.setTitle(PhraseTags.getPhraseText(3996));
        EditDialModel editDial = new EditDialModel(editFeature, dialString);
        new SLComponentView(editDial, new SLFullDisplay(""));
        addChild(editDial);
        openChild(editDial.getName());
    }

    /**
     * Leaving the call history closes the pages opened from here, then this page.
     */
    public void performExitAction() {
        // Children that implement CallHistoryExitIf close themselves, and their own pages, before
        // this page removes itself.
        Object[] children = getChildrenObjects();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof CallHistoryExitIf) {
                ((CallHistoryExitIf) children[i]).performExitAction();
            }
        }
        removeMe();
    }

    protected SLComponentModel createChildModel(ListItemModel item) {
        // Rows open no child page of their own; Edit Dial adds its child directly.
        return null;
    }

    // DialReservationIF

    public InterfaceProxy subscribe(MessageFamily family, MessageSink sink) {
        // Subscriptions for the reservation go through this page's application proxy.
        return getApplicationProxy().subscribe(family, sink);
    }

    public void unsubscribe(InterfaceProxy proxy) {
        getApplicationProxy().unsubscribe(proxy);
    }

    public void callComplete() {
        isDialingInProgress = false;
        // A completed call closes the whole call history application, not just this page.
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
    }

    public void callBusy() {
        isDialingInProgress = false;
    }

    public void callError() {
        isDialingInProgress = false;
    }

    public void emptyStrDialed() {
        isDialingInProgress = false;
    }
}

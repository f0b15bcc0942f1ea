/*
 * Shows a Yes/No alert asking whether to barge into a session's call. Yes sends CBARGE or BARGE,
 * chosen by isCBarge, through the session's call command proxy, and either answer removes the
 * alert. The alert also removes itself when closed or given the default action, when a key for
 * another call is pressed, or when the session's call leaves REMOTECONNECTED or becomes private.
 */
package cip.callui;

import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.comp.SLAlertModel;
import cip.go4.Features;
import cip.logger.Level;
import cip.sessionmgr.impl.SessionData;

public class BargeAlertModel extends SLAlertModel implements CallUiChildIF {
    private SessionItemModel session;
    private boolean isCBarge;
    public static final String NAME = "BargeAlertModel";

    public BargeAlertModel(SessionItemModel session, String message, String menuTitle, boolean isCBarge) {
        super(message, menuTitle);
        this.session = session;
        this.isCBarge = isCBarge;
    }

    /**
     * Slot 0 stays empty, and No is set to call-action softkey mode. resumeMe() installs this same
     * set again.
     */
    protected Feature[] getFeatures() {
        Feature[] features = new Feature[3];
        features[0] = null;
        features[1] = Features.createApplicationFeature(Features.YES);
        features[2] = Features.createApplicationFeature(Features.NO);
        features[2].setMode(Feature.SOFTKEY_MODE_CALLACTION);
        return features;
    }

    /**
     * The alert is removed before the barge command is sent. With a null session, Yes only removes
     * it.
     */
    protected void featureInvoked(Feature feature, int line) {
        if (feature.getData().equals(Features.YES)) {
            removeMe();
            if (this.session != null) {
                if (this.isCBarge) {
                    this.session.getCallCommandProxy().featureInvoked(CallControlFeature.CBARGE, 0);
                } else {
                    this.session.getCallCommandProxy().featureInvoked(CallControlFeature.BARGE, 0);
                }
            }
        } else if (feature.getData().equals(Features.NO)) {
            removeMe();
        }
    }

    public void performDefaultAction() {
        debug("performDefaultAction is invoked, remove me");
        removeMe();
    }

    public void closeFeature(boolean parentOnly) {
        debug("closeFeature is invoked, remove me");
        removeMe();
    }

    /**
     * Closes only when callNumber matches this session's call.
     */
    public void closeFeature(boolean parentOnly, int callNumber) {
        if (this.session.getCallNumber() == callNumber) {
            debug("closeFeature is invoked, remove me");
            removeMe();
        }
    }

    public void selectFeatureSet(int set, Feature[] newFeatures) {
    }

    public void oneSecondTick() {
    }

    /**
     * Removes the alert when the key belongs to a different call, or when this call is not
     * REMOTECONNECTED. Always returns false.
     */
    public boolean sessionKeyEvent(int callNumber, int key) {
        if (callNumber != this.session.getCallNumber() || !isBargableState(this.session.getCallState())) {
            debug("Another sessionKey is triggered, remove me");
            removeMe();
        }
        return false;
    }

    private boolean isBargableState(int state) {
        if (state == CallControlState.REMOTECONNECTED.getId()) {
            return true;
        }
        return false;
    }

    public boolean callControlKeyEvent(int key) {
        return false;
    }

    /**
     * Removes the alert for this session's call once it stops being REMOTECONNECTED or is private;
     * events for other calls are ignored.
     */
    public void callFeatureChanged(int callNumber, CallFeature callFeature) {
        if (this.session != null && callNumber == this.session.getCallNumber() && (this.session.getCallState() != CallControlState.REMOTECONNECTED.getId() || this.session.isPrivate())) {
            debug("Call state is closed, or updated to [" + this.session.getCallState() + "] or it's a privacy call, remove me");
            removeMe();
        }
    }

    public void sessionAdded(Integer sessionId, SessionData data) {
    }

    public void sessionListFiltered(int count) {
        debug("sessionListFiltered, ingore");
    }

    private void debug(String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", msg);
        }
    }

    public void alertShowing(boolean showing) {
    }

    protected void pauseMe() {
        debug("pause me");
    }

    /**
     * Restores the Yes/No softkeys when the alert returns to the foreground.
     */
    protected void resumeMe() {
        debug("resume me, addback feature set");
        setDynamicFeatures(getFeatures());
    }
}

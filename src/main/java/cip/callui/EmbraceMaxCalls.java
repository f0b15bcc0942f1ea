/*
 * Shows a session-list menu tied to a target session, listing other calls the user can
 * end-and-answer on. initialize fills the list from the line list model, sorts it and selects row
 * 0. END or the default action sends HFU_ENDANSWER to the selected session and closes the menu.
 * callFeatureChanged removes listed calls as their state changes. It closes the menu when the last
 * one goes, when the target becomes inactive, or when an unlisted call connects. The only features
 * offered are the two in the shared static array, cancel and END.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmbraceMaxCalls extends SLMenuModel implements CallUiChildIF {

    public static final String pageId = "SessionList";
    private SessionItemModel targetSession = null;
    private int targetFeature = -1;

    /**
     * One static array is filled once and returned by getFeatures for every instance.
     */
    protected static Feature[] embraceFeatures = new Feature[2];

    static {
        embraceFeatures[0] = Features
                .createApplicationFeature(Features.CANCEL);
        embraceFeatures[0].setEnabled(true);// cancel is always enabled
        embraceFeatures[1] = CallControlFeature.END.copy();
        embraceFeatures[1].setEnabled(true);// end is always enabled

    }

    /**
     * The sessions with there state set to one of these values are eligible for
     * embrace notification.
     * 
     */
    private static int[] _allowedStates = { CallControlState.LOCALHOLD.getId(),
            CallControlState.REMOTEHOLD.getId(),
            CallControlState.CONNECTED.getId() };

    public EmbraceMaxCalls(SessionItemModel session) {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(4982));
        setPrompt(PhraseTags.getPhraseText(4983));
        // initialize and callFeatureChanged both dereference the target session, so it must not be
        // null.
        targetSession = session;
        System.out.println("ActiveCallListModel::ActiveCallListModel() targetFeature=" + targetFeature);
    }

    protected void initialize() {
        LineListModel lineList = CallUi.getCallUIModel().getLineListModel();
        
        List<SessionItemModel> sessions = new ArrayList<SessionItemModel>();
        if(lineList != null) {
            List<SessionItemModel> linesessions = lineList.getAllSessions();
            for(int i=0; i<linesessions.size(); i++){
                if( targetSession.getCallNumber() != linesessions.get(i).getCallNumber()
                        && linesessions.get(i).getLineInstance() == 2
                        && lineList.getLine(2).getLineType() == 3){
                    sessions.add(linesessions.get(i));
                }
            }
        }

        Collections.sort(sessions);
        for (int i = 0; i < sessions.size(); i++) {
            getList().addLast(sessions.get(i));
        }
        // The view is told of the new list with code 9. Index 0 is selected even when no session
        // was added.
        notifyUpdateToView(9);
        setSelectedIndex(0);
    }

    protected Feature[] getFeatures() {

        return embraceFeatures;
    }

    /**
     * See if this session currently exists in the list.
     * 
     * @param callNumber
     *            the session(s) callNumber to search for.
     * @return the selectedIndex if found, -1 if not found.
     */
    private int lookForSession(int callNumber) {
        // The first row whose call number matches wins. -1 means the call is not listed.
        int index = -1;
        for (int i = 0; i < getSize(); i++) {
            if (callNumber == ((SessionItemModel) getListItem(i))
                    .getCallNumber()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * A session has been removed, publish the appropriate notifications.
     * 
     * @param index
     *            the index of the session that was removed.
     */
    private void removedSession(int index) {
        if (index >= 0) {
            // Removing the last row closes the whole menu instead of leaving it empty.
            if (getSize() == 1) {
                closeFeature(true);
            } else {
                removeListItem((SessionItemModel) getListItem(index), true);
                notifyUpdateToView(9);
            }
        }
    }

    /**
     * Ends and answers on the selected session, if any.
     * 
     * @return true if a session was selected and the feature was sent.
     */
    private boolean handleConsultFeature() {
        boolean handled = true;

        // A negative index means nothing is selected. No command is sent, and the caller keeps the
        // menu open.
        if (getSelectedIndex() >= 0) {
            ((SessionItemModel) getSelectedEntry()).getCallCommandProxy()
                    .featureInvoked(CallControlFeature.HFU_ENDANSWER,
                            0);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Default action on the selected entry.
     */
    public void performDefaultAction() {
        if (handleConsultFeature()) {
            closeFeature(false);
        }
    }

    /**
     * Process the various features we handle in this dialog.
     */
    protected void featureInvoked(Feature feature, int action) {

        // Cancel and back are recognised by the feature's data value and close the menu as
        // user-invoked.
        if ((feature.getData().equals(Features.CANCEL))
                || (feature.getData().equals(Features.BACK))) {
            // cancel the alert state
            closeFeature(true);
        } else if (feature instanceof CallControlFeature) {
            // Any other CallControlFeature is ignored without tracing.
            if (feature.equals(CallControlFeature.END)) {
                if (handleConsultFeature()) {
                    closeFeature(false);
                }
            }
        } else if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(getClass().getName(), "featureInvoked():thefeature=", 
                    feature.toString());
        }
    }

    /**
     * Handle callFeatureChanged messages.
     */
    public void callFeatureChanged(int callNumber, CallFeature feature) {

        // A listed call is removed on any state change. For example, a listed call going from
        // CONNECTED to LOCALHOLD is still dropped.
        int sessionIndex = lookForSession(callNumber);

        if (sessionIndex >= 0) {
            removedSession(sessionIndex);
        } else {
            int callState = feature.getState();

            // For unlisted calls, INACTIVE closes the menu only when it is the target. CONNECTED
            // closes it for any unlisted call, and the remaining states change nothing.
            if (callState == CallControlState.INACTIVE.getId()) {
                if (callNumber == targetSession.getCallNumber()) {
                    closeFeature(true);
                }
            } else {
                if (callState == CallControlState.CONNECTED.getId()) {
                    closeFeature(true);
                } else if (callState == CallControlState.OFFHOOK.getId()) {
                } else if (callState == CallControlState.RINGOUT.getId()) {
                } else if (callState == CallControlState.PROCEEDING.getId()) {
                }
            }
        }
    }

    public void selectFeatureSet(int featureSetId, Feature[] features) {
        if (TraceDefaults.checkLevel(Level.INFO)){
            TraceDefaults.traceInterface.info(getClass().getName(),
                                                "featureInvoked():selectFeatureSet=", 
                                                (features!=null)?"setLength:"+features.length:"null");
        }
    }

    /**
     * The userInvoked flag is not used, and every path removes this menu the same way.
     */
    public void closeFeature(boolean userInvoked) {
        this.removeMe();

    }

    public void sessionListFiltered(int filter) {

    }

    public boolean sessionKeyEvent(int keyCode, int action) {
        // Only key code 536870912 closes the menu. The method returns false in all cases, so the
        // key is never reported as consumed.
        if (keyCode == 536870912) {
            closeFeature(true);
        }
        return false;

    }

    public boolean callControlKeyEvent(int keyCode) {
        boolean keyHandled = false;

        // first two soft keys
        if (keyCode == 0
                || keyCode == 1) {
            keyHandled = true;
        }
        return keyHandled;
    }

    public void oneSecondTick() {
        // The view is refreshed once a second with update code 8.
        notifyUpdateToView(8);
    }

    public void alertShowing(boolean showing) {
        if (showing) {
            // The highlight is turned off while an alert shows and back on when it is gone.
            highlited = false;

        } else {
            highlited = true;

        }

    }

}

/*
 * Builds the mobile dial list by putting the active calls first and the adapter's line entries
 * after them, with one running index across both. setList refreshes activeCallList from the call
 * UI model's sessions, keeping only those whose call feature state passes showSessionInCallList.
 * It then notes whether the filtered adapter holds exactly one history item that is new since the
 * last rebuild. A touch on a line button moves focus to LINE, which makes getFeatures return the
 * call UI model's features instead of the parent's.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.TouchFeature;
import cip.callagent.CallControlState;
import cip.callhist.CallHistoryItemModel;
import cip.comp.ListItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialMobileModel extends DialModel {

    //  Focus element; only meaningful when there are lines, either assigned or registered 
    public static final String LINE = "LINE";

    protected void setList() {
        this.removeAllElements();

        // One counter numbers both loops, so the indices stay contiguous. For example, two calls
        // get 0 and 1, and the first line entry then gets 2.
        int nextIndex = 0;
        // on mobile, call list merged with line list, show call list first.
        refreshCallList();
        CallUiHelper.notice(this.getClass().getName(), "setList",
                "Mobile device, refresh active call list; activeCallList size: " + this.activeCallList.size()
                        + "; selected index: " + CallUi.getCallUIModel().getSelectedIndex());
        for (int i = 0; i < activeCallList.size(); i++) {
            SessionItemModel session = activeCallList.get(i);
            // Every session placed in the merged list gets SDA type 3 before it is indexed.
            session.setSdaType(3);
            session.setIndex(nextIndex++);
            this.getList().addLast(session);
        }
        // adding lines
        for (int i = 0; i < listAdapter.getList().size(); i++) {
            ListItemModel lineItem = (ListItemModel) listAdapter.getList().get(i);
            lineItem.setIndex(nextIndex++);
            this.theList.addLast(lineItem);
        }

        // Only one data entry available after filtered with top Number
        // Then fetch the matched history item
        isOneMatchInHistory = false;
        if (listAdapter.getList().size() == 1) {
            Object matchedObject = listAdapter.getList().get(0);
            if (null != matchedObject) {
                if (matchedObject instanceof CallHistoryItemModel) {
                    // This is a reference comparison. If a new filter leaves the same history
                    // object as the last rebuild, the flag stays false. A different single history
                    // object is stored and raises the flag.
                    if (previousMatchedObject == null
                            || previousMatchedObject != (CallHistoryItemModel) matchedObject) {
                        previousMatchedObject = (CallHistoryItemModel) matchedObject;
                        isOneMatchInHistory = true;
                    }
                }
            }
        }

        // This runs after both the call and line entries have been added, whatever the history
        // match result.
        showDirectoryListOrSpinner();

    }

    private void refreshCallList() {
        // The list is cleared first, so repeated refreshes never duplicate sessions.
        activeCallList.clear();
        java.util.List<SessionItemModel> sessions;
        // The map's values are placed in a new ArrayList before the loop iterates over them.
        sessions = new ArrayList<SessionItemModel>(CallUi.getCallUIModel().getSessions().values());

        for (int cnt = 0; cnt < sessions.size(); cnt++) {
            SessionItemModel session = (SessionItemModel) sessions.get(cnt);
            if (showSessionInCallList(session)) {
                activeCallList.add(session);
            }
        }
        // The sort uses SessionItemModel's own compareTo, which decides the order calls appear
        // above the lines.
        Collections.sort(activeCallList);
    }

    /**
     * Check if the session can be shown in the call list.
     *
     * @param session
     *            the session to be checked
     * @return return true for showing in call list; otherwise return false
     */
    private boolean showSessionInCallList(SessionItemModel session) {
        if (null != session && null != session.getCallFeature()) {
            int sessionState = session.getCallFeature().getState();
            // Calls that have not yet reached a shown state are hidden: inactive, ringout,
            // off-hook, dialing and proceeding. Any other state is listed.
            if (sessionState == CallControlState.INACTIVE.getId()
                    || sessionState == CallControlState.RINGOUT.getId()
                    || sessionState == CallControlState.OFFHOOK.getId()
                    || sessionState == CallControlState.DIALING.getId()
                    || sessionState == CallControlState.PROCEEDING.getId()) {
                return false;
            } else {
                return true;
            }
        }
        // A null session, or one without a call feature, is never listed.
        return false;
    }

    protected void invokeTouchFeature(TouchFeature touchFeature,
            int invokeAction) {
        boolean invokeParent = true;

        CallUiHelper.notice(this.getClass().getName(), "invokeTouchFeature",
                touchFeature.getTouchEvent().getTarget() + " " + touchFeature.getTouchEvent().getWidgetType());
        int target = touchFeature.getTouchEvent().getTarget();
        int widgetType = touchFeature.getTouchEvent().getWidgetType();

        // touch on a line button
        if (target == 6
                && widgetType == 11) {
            int index = touchFeature.getTouchEvent().getIndex();
            CallUi.getCallUIModel().handleFocusChange(widgetType, index);
            this.setFocusElement(LINE);
            // Focus is now LINE, so getFeatures returns the call UI model's feature set.
            this.setDynamicFeatures(getFeatures());
            invokeParent = false;
        }
        if (invokeParent) {
            super.invokeTouchFeature(touchFeature, invokeAction);
        }
    }

    protected Feature [] getFeatures()
    {
        if(LINE.equals(getFocusElement()))
            return CallUi.getCallUIModel().getFeatures();

        return super.getFeatures();
    }

}

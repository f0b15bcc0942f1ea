/*
 * Shows a reminder list for several upcoming meetings, one row per meeting ID, and lets the user
 * join, snooze or ignore each one or all of them. The ID list is the shared state: actions and a
 * repeating timer remove IDs from it, and refreshUI rebuilds the rows from it. When exactly one ID
 * is left, the page hands over to a single-meeting CalendarReminderModel. When none are left, it
 * closes itself. On dispose, any meetings still listed are snoozed unless an action has cleared
 * snoozeUnhandledMeetings.
 */
package cip.calendar;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.TouchFeature;
import cip.callui.CallUi;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.CornerKeyModel;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.dir.DialReservationIF;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.Timer;
import cip.userio.TouchEvent;
import cip.util.List;

import java.util.ArrayList;
import java.util.Iterator;

public class CalendarMultiReminderModel extends SLMenuModel implements DialReservationIF {
    protected static final String pageId = "MSCalendarOBTPMultiple";
    
    private ITimerListener.Dispatcher timerDispatcher;
    private ITimerListener.Proxy timerProxy; 
    private Timer theTimer; 
    private CalendarApp calendarApp; 
    /**
     * Held as passed in, not copied, so IDs removed here are also gone from the caller's list.
     */
    private ArrayList<String> meetingIDList;
    /**
     * Cleared by join, snooze-all, ignore-all and the hand-over to the single reminder, so that
     * dispose does not snooze meetings a second time or snooze meetings the user already acted on.
     */
    private boolean snoozeUnhandledMeetings = true; 
    private BooleanProperty reminderPopupProperty;
    
    public CalendarMultiReminderModel(CalendarApp app, ArrayList<String> meetingIDList) {
        super(pageId);
        setFullscreen(false);
        setTitle(PhraseTags.getPhraseText(8326));
        this.calendarApp = app; 
        this.meetingIDList = meetingIDList; 
    }

    /**
     * Each timer tick checks for ended meetings first and then repaints the reminder field. The
     * timer and its subscription are created only when absent, so calling initialize again does
     * not start a second timer.
     */
    protected void initialize() {
        ITimerListener timerListener = new ITimerListener() {
            public void timerFired(Timer timer) { 
                checkExpiredMeetings();
                notifyUpdateToView(CalendarMenuModel.FIELD_REMINDER);
            }
            public void timerCanceled(Timer timer) {}
        };
        timerDispatcher = new ITimerListener.Dispatcher(timerListener);
        if (timerProxy == null) {
            timerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, timerDispatcher);
        }
        if (theTimer == null) {
            theTimer = new Timer(timerProxy, 1000, "updateMultiReminderTimer");
        }
        // Cleared and committed again in dispose.
        reminderPopupProperty = (BooleanProperty)Property.getProperty("device.calendar.reminderpopup");
        theList = getList();
        updateList();
        setDynamicFeatures(getFeatures());
        // When the last calendar refresh failed, a sign-in prompt label is shown, with different
        // text for touch and non-touch devices.
        if (!calendarApp.isRefreshSuccessful()) {
	        if(DeviceInputCapabilities.supportsTouch()){
	            setDynamicLabel(PhraseTags.getPhraseText(8328),true);
	        }else{
	            setDynamicLabel(PhraseTags.getPhraseText(8435),true); 
	        }
        }
    }
    /**
     * Snooze runs first, while meetingIDList still holds the unhandled IDs. An empty list skips
     * the snooze, so a page closed by checkExpiredMeetings after every meeting ended snoozes
     * nothing.
     */
    protected void dispose() {
        if (snoozeUnhandledMeetings && meetingIDList.size() > 0) {
            TraceDefaults.notice(getClass().getName(), "dispose", "snooze unhandled meetings");
            calendarApp.snoozeMeeting(meetingIDList);
        }
        removeAllElements();
        if (timerProxy != null) {
            getApplicationProxy().unsubscribe(timerProxy);
        }
        if (theTimer != null) {
            theTimer.cancel();
        }
        if (reminderPopupProperty != null) {
            reminderPopupProperty.setValue(false);
            reminderPopupProperty.commit();
        }
        super.dispose();
    }
    
    /**
     * Builds one CalendarListItemModel per ID, indexed 0, 1, 2 in list order. With a single ID it
     * also starts the switch to the one-meeting page.
     */
    void updateList() {
        removeAllElements();
        if (meetingIDList.size() == 1) {
            switchToReminderPage(); 
        }
        int i = 0; 
        for (Iterator iter = meetingIDList.iterator(); iter.hasNext();) {
            String meetingID = (String)iter.next();
            ListItemModel item = new CalendarListItemModel(i++, meetingID, 1);
            theList.addLast(item);
        }
    }
    
    /**
     * If the page on top of this one is the reminder for the ended meeting, it is removed before
     * the ID is dropped.
     */
    void handleExpiredMeeting(String meetingID) {
        if (getLastChildInHierarchy() instanceof CalendarReminderModel) {
            CalendarReminderModel reminder = (CalendarReminderModel)getLastChildInHierarchy();
            if (reminder.getMeetingID().equals(meetingID)) {
                removeChild(reminder);
            }
        }
        meetingIDList.remove(meetingID);
    }
    
    /**
     * Scans the rows, not meetingIDList, so rows stay stable while IDs are removed. Example: rows
     * A, B, C, and B has ended; B leaves the list, two IDs remain and refreshUI rebuilds rows A
     * and C. If A and B had both ended, one ID remains and the page switches to C's reminder. If
     * all three had ended, the page closes.
     */
    void checkExpiredMeetings() {
        boolean meetingRemoved = false;
        List list = theList.get();
        for (int i = 0; i < list.size(); i++) {
            ListItemModel item = (ListItemModel)list.get(i);
            if (item instanceof CalendarListItemModel) {
                String meetingID = ((CalendarListItemModel)item).getMeetingID();
                if (CalendarApp.getMeeting(meetingID).isExpired()) {
                    TraceDefaults.notice(getClass().getName(), "checkExpiredMeetings",
                        "Meeting " + meetingID + " has expired, remove it from reminder." + "\nRemain: " + meetingIDList);
                    handleExpiredMeeting(meetingID);
                    meetingRemoved = true;                  
                }
            }
        }
        if (meetingRemoved) {
            if (meetingIDList.size() > 1) {
                refreshUI();
            } else if (meetingIDList.size() == 1) {
                switchToReminderPage();
            } else {
                removeMe();
            }
        }
    }
    
    /**
     * Replaces the shared list with a new one and rebuilds the rows from it.
     */
    protected void updateMeetingList(ArrayList<String> newList) {
        meetingIDList = newList;
        refreshUI();
    }
    
    // rebuilds the list and closes the page when no meeting is left
    protected void refreshUI() {
        updateList(); 
        if (meetingIDList.size() == 0) {
            removeMe();
        } 
        // The view is notified even after removeMe.
        notifyUpdateToView(9);
    }
    
    /**
     * When a child page closes and only one meeting remains, the page moves to the single reminder
     * for that meeting.
     */
    public void childRemoved(String modelId) {
        super.childRemoved(modelId);
        if (meetingIDList.size() == 1) {
            switchToReminderPage();
        }
    }
    
    protected void activated(int reason) {
        super.activated(reason);
        refreshUI();
    }

    /**
     * Clears the snooze flag before switching, because the new top model now owns the remaining
     * meeting. Any exception from building or switching is only printed.
     */
    protected void switchToReminderPage() {
        snoozeUnhandledMeetings = false; 
        try {
            CalendarReminderModel reminderModel = new CalendarReminderModel(calendarApp, meetingIDList.get(0));
            calendarApp.switchTopModel(reminderModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Target 1 is a row softkey, dispatched with the row index and feature ID. Target 2 is handled
     * only for the "sign_in_again" button. Everything else goes to the superclass.
     */
    protected void invokeTouchFeature(TouchFeature feature, int voice) {
		boolean invoked = false;
		// list item softkeys and the sign-in button
		if (feature.getTouchEvent().getTarget() == 1) {
			invoked = true;
			TouchEvent touchEvent = feature.getTouchEvent();
			invokeListItemSoftkey(touchEvent.getIndex(), touchEvent.getFeatureId());
		} else if (feature.getTouchEvent().getTarget() == 2) {
	        if (feature.getTouchEvent().getName().equals("sign_in_again")) {
	        	calendarApp.retrySignIn();
	        	invoked = true;
	        }
		}
		if (!invoked) {
			super.invokeTouchFeature(feature, voice);
		}
	}
    
    /**
     * Does nothing on non-touch devices. Joining dials the meeting and asks the app to close.
     * Ignore drops the ID. Snooze marks the meeting snoozed before dropping it. Unknown feature
     * IDs are ignored.
     */
    private void invokeListItemSoftkey(int index, String pageFeatureId) {
		if(!DeviceInputCapabilities.supportsTouch()){
			return;
		}
	    String meetingId = ((CalendarListItemModel)getListItem(index)).getMeetingID();
		switch (pageFeatureId) {
			case "SK_MEETING_JOIN" : 
				snoozeUnhandledMeetings = false;
				callUrl(CalendarApp.getMeeting(meetingId).getDialString());
				getApplicationProxy()
						.requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
				break;
			case "SK_IGNORE" : 
				removeHandledMeeting(meetingId);
				refreshUI();
				break;
			case "SK_SNOOZE" :
				calendarApp.snoozeMeeting(meetingId);
				removeHandledMeeting(meetingId);
				refreshUI();
				break;
			default : 
				break;
		}
    }
    
    /**
     * The all-meeting actions close the page. The single-meeting actions work on the selected row
     * and then rebuild the list, which closes the page if that row was the last one.
     */
    protected void featureInvoked(Feature feature, int voice) {
        if (feature.getData().equals(Features.SNOOZE_ALL)) {
            // The whole list is snoozed here, so the flag is cleared to stop dispose from snoozing
            // it again.
            calendarApp.snoozeMeeting(meetingIDList);
            snoozeUnhandledMeetings = false;
            removeMe();
        } else if (feature.getData().equals(Features.IGNORE_ALL)) {
            snoozeUnhandledMeetings = false;
            removeMe();
        } else if (feature.getData().equals(Features.SNOOZE)) {
            String meetingID = ((CalendarListItemModel)getSelectedEntry()).getMeetingID();
            calendarApp.snoozeMeeting(meetingID);
            removeHandledMeeting(meetingID);
            refreshUI();
        } else if (feature.getData().equals(Features.IGNORE)) {
            String meetingID = ((CalendarListItemModel)getSelectedEntry()).getMeetingID();
            removeHandledMeeting(meetingID);
            refreshUI();
        } else if (feature.getData().equals(Features.JOIN)) {
            String meetingID = ((CalendarListItemModel)getSelectedEntry()).getMeetingID();
            snoozeUnhandledMeetings = false;
            callUrl(CalendarApp.getMeeting(meetingID).getDialString());
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        } else if (feature.getData().equals(Features.SIGN_IN_AGAIN)) {
			calendarApp.retrySignIn();
        } else {
            super.featureInvoked(feature, voice);
        }
    }
    
    public ArrayList<String> getMeetingIDList() {
        return meetingIDList;
    }
    
    public void removeHandledMeeting(String meetingID) {
        meetingIDList.remove(meetingID);
    }

    /**
     * On touch devices only snooze-all, ignore-all and an optional sign-in appear here, because
     * per-meeting actions come from the row softkeys. On other devices, join is offered only when
     * the selected row is joinable. The sign-in slot is filled only after a failed refresh, so an
     * array slot is left unset whenever its condition does not hold.
     */
    protected Feature[] getFeatures() {
    	Feature[] features;
    	if(DeviceInputCapabilities.supportsTouch()){
    		features = new Feature[3];
    		features[0] = Features.createApplicationFeature(Features.SNOOZE_ALL, 0);
            features[1] = Features.createApplicationFeature(Features.IGNORE_ALL, 0);
            if (!calendarApp.isRefreshSuccessful()){
                features[2] = Features.createApplicationFeature(Features.SIGN_IN_AGAIN, 0);
            }
    	}else{
    		features = new Feature[4];
    		if (((CalendarListItemModel)getSelectedEntry()).getIsJoinable()) {
                features[0] = Features.createApplicationFeature(Features.JOIN, 0);
    		}
            features[1] = Features.createApplicationFeature(Features.SNOOZE, 0);
            features[2] = Features.createApplicationFeature(Features.IGNORE, 0);
            if (!calendarApp.isRefreshSuccessful()){
                features[3] = Features.createApplicationFeature(Features.SIGN_IN_AGAIN, 0);
                if(!DeviceInputCapabilities.supportsTouch()){
                    features[3].setLabel(PhraseTags.getPhraseText(8427));
                }
            }
    	}
    	
        return features;
    }
    
    /**
     * Only a back corner key is provided.
     */
    public void createCornerKeys() {
        cornerKey = new CornerKeyModel("back", "", "");
    }
    
    /**
     * Dials on whichever line the call UI picks for outgoing calls.
     */
    private void callUrl(String dial) {
        calendarApp.makeCallOnLine(CallUi.getCallUIModel().getLineIndexToDialWith(), dial);
    }
    
    /**
     * Call-reservation hooks: subscriptions go through the application proxy, and the call result
     * callbacks do nothing.
     */
    public InterfaceProxy subscribe(MessageFamily family, MessageSink listener) {
        return getApplicationProxy().subscribe(family, listener);
    }
    
    public void unsubscribe(InterfaceProxy proxy) {
        getApplicationProxy().unsubscribe(proxy);
    }
    
    public void emptyStrDialed(){}
    public void callError(){}
    public void callBusy(){}
    public void callComplete(){}

}

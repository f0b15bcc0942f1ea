/*
 * Shows a reminder page for one meeting. The constructor fills in the subject, duration and
 * reminder text. A repeating timer either refreshes the reminder text or closes the page once the
 * meeting has ended. The join, snooze, ignore and sign-in features close the page, and join also
 * asks the app to close. Unless the meeting was marked handled, dispose snoozes it. isChildPage
 * changes both the expiry handling and the corner key.
 */
package cip.calendar;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.TouchFeature;
import cip.callui.CallUi;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.CornerKeyModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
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

public class CalendarReminderModel extends SLComponentModel implements DialReservationIF {
    protected static final String pageId = "MSCalendarOBTP";
    
    private ITimerListener.Dispatcher timerDispatcher;
    private ITimerListener.Proxy timerProxy; 
    private Timer theTimer; 
    
    private CalendarApp calendarApp; 
    /**
     * Set only when the meeting was joinable at construction. Otherwise it stays null.
     */
    private String dialString; 
    private String meetingID; 
    private boolean isChildPage = false; //set when this page is shown as a child page
    /**
     * Cleared by setHandled whenever the user acted or the meeting ended, so dispose snoozes only
     * a reminder that was closed without a decision.
     */
    private boolean snoozeOnDispose = true; 
    private BooleanProperty reminderPopupProperty;
    
    public CalendarReminderModel(CalendarApp app, String meetingID) {
        super(pageId);
        calendarApp = app;
        this.meetingID = meetingID; 
        setFullscreen(false);
        
        CalendarMeetingInfo meeting = CalendarApp.getMeeting(meetingID);
        if (meeting.getIsJoinable()) {
            dialString = meeting.getDialString();
        }
        setTitle(PhraseTags.getPhraseText(8325));
        setSubTitle(meeting.getSubject());
        setPrompt(meeting.getDuration());
        setLabel(meeting.getReminder());
        dataType = meeting.getBackend();
    }

    /**
     * The timer and its subscription are created once and released in dispose. The reminder popup
     * property fetched here is reset to false when the page is disposed.
     */
    protected void initialize() {
        ITimerListener timerListener = new ITimerListener() {
            public void timerFired(Timer timer) {
                if (CalendarApp.getMeeting(meetingID).isExpired()) {
                    if (!isChildPage) {  //close without snoozing; a child page stays open
                        TraceDefaults.notice(getClass().getName(), "timefired", meetingID + " has ended, close the reminder");
                        // Marked handled so an ended meeting is not snoozed by dispose.
                        setHandled();
                        removeMe();
                    }
                } else {
                    updateReminder();
                }
            }
            public void timerCanceled(Timer timer) {}
        };
        timerDispatcher = new ITimerListener.Dispatcher(timerListener);
        if (timerProxy == null) {
            timerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, timerDispatcher);
        }
        if (theTimer == null) {
            theTimer = new Timer(timerProxy, 1000, "updateReminderTimer");
        }
        reminderPopupProperty = (BooleanProperty)Property.getProperty("device.calendar.reminderpopup");
        notifyUpdateToView(20);
        setDynamicFeatures(getFeatures());
        // A failed calendar refresh adds a sign-in prompt label, worded differently for touch and
        // non-touch devices.
        if (!calendarApp.isRefreshSuccessful()) {
	        if(DeviceInputCapabilities.supportsTouch()){
	            setDynamicLabel(PhraseTags.getPhraseText(8328),true);
	        }else{
	            setDynamicLabel(PhraseTags.getPhraseText(8435),true); 
	        }
        }
    }
    /**
     * Snoozing runs before the timer is released, and the popup flag is cleared and committed
     * last, before superclass cleanup.
     */
    protected void dispose() {
        if (snoozeOnDispose) {
            calendarApp.snoozeMeeting(meetingID);
        }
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
     * Snooze marks the meeting snoozed directly. Ignore and sign-in only close the page. Any other
     * feature also reaches setHandled and removeMe rather than the superclass.
     */
    protected void featureInvoked(Feature feature, int voice) {
        if (feature.getData().equals(Features.JOIN)) {
            setHandled();
            callUrl();
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
            return; //to prevent removeMe
        } else {
            if (feature.getData().equals(Features.SNOOZE)) {
                calendarApp.snoozeMeeting(meetingID);
            } else
                if (feature.getData().equals(Features.IGNORE)) {

            	} else if (feature.getData().equals(Features.SIGN_IN_AGAIN)) {
	        		calendarApp.retrySignIn();
            }
        }
        setHandled();
        removeMe();
    }
    
    /**
     * Only the "sign_in_again" button on target 2 is handled here. Everything else goes to the
     * superclass.
     */
    protected void invokeTouchFeature(TouchFeature feature, int voice) {
		// sign-in button
		boolean invoked = false;
		if (feature.getTouchEvent().getTarget() == 2) {
	        if (feature.getTouchEvent().getName().equals("sign_in_again")) {
	        	calendarApp.retrySignIn();
	        	invoked = true;
	        }
		}
		if (!invoked) {
			super.invokeTouchFeature(feature, voice);
		} 
	}
    
    private void setHandled(){
        snoozeOnDispose = false;     
    }
    
    /**
     * Lets the owner turn snoozing on dispose on or off from outside.
     */
    public void setSnoozeOnDispose(boolean value){
        snoozeOnDispose = value;     
    }

    /**
     * Uses the dial string captured at construction and the line the call UI selects.
     */
    protected void callUrl() { 
        calendarApp.makeCallOnLine(CallUi.getCallUIModel().getLineIndexToDialWith(), dialString);
    }
    
    /**
     * Re-reads the meeting's reminder text on each timer tick so the label stays current.
     */
    protected void updateReminder() {
        setLabel(CalendarApp.getMeeting(meetingID).getReminder());
        notifyUpdateToView(1);
    }
    
    /**
     * This page creates no child pages from list items.
     */
    protected SLComponentModel createChildModel(ListItemModel liModel) {
        return null;
    }

    /**
     * Join is offered only while the meeting is joinable. Sign-in appears only after a failed
     * refresh, with an alternate label on non-touch devices. Any slot whose condition fails is
     * left unset.
     */
    protected Feature[] getFeatures() {
    	Feature[] features = new Feature[4];
        
        if (CalendarApp.getMeeting(meetingID).getIsJoinable()) {
            features[0] = Features.createApplicationFeature(Features.JOIN, 0);
        }
        features[1] = Features.createApplicationFeature(Features.SNOOZE, 0);
        features[2] = Features.createApplicationFeature(Features.IGNORE, 0);
        if (!calendarApp.isRefreshSuccessful()) {
            features[3] = Features.createApplicationFeature(Features.SIGN_IN_AGAIN, 0);
            if(!DeviceInputCapabilities.supportsTouch()){
            	features[3].setLabel(PhraseTags.getPhraseText(8427));
            }
        }
        return features;
    }
    
    /**
     * A child page gets a back key. A top-level reminder gets empty corner keys.
     */
    public void createCornerKeys() {
        if (isChildPage) {
            cornerKey = new CornerKeyModel("back", "", ""); 
        } else {
            cornerKey = new CornerKeyModel("", "", "");
        }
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
    
    public void setChildPage(boolean isTrue) {
        isChildPage = isTrue;
    }
    public String getMeetingID() {
        return meetingID;
    }

}

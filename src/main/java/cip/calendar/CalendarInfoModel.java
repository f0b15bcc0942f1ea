/*
 * Meeting information page that shows the subject, duration, and either the meeting details or the
 * organizer. It offers join, details and back softkeys and keeps the reminder label refreshed. The
 * constructors read all data from CalendarApp.getMeeting. initialize sets the features and label
 * and then starts a timer only if the meeting has not ended. dispose unsubscribes and cancels that
 * timer. Join dials the meeting's dial string on the call UI's line, and details opens a
 * CalendarDetailModel child with a CalendarFullDisplay view. The dial-reservation callbacks are
 * empty.
 */
package cip.calendar;

import cip.app.Feature;
import cip.callui.CallUi;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.dir.DialReservationIF;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.Timer;

import java.util.ArrayList;
import java.util.Collection;

public class CalendarInfoModel extends SLComponentModel implements DialReservationIF {

    /**
     * Used by the two-argument constructor; subclasses pass their own page id through the
     * three-argument constructor.
     */
    protected static final String pageId = "MSCalendarInfo";
	private ITimerListener.Dispatcher	timerDispatcher;
	private ITimerListener.Proxy		timerProxy;    
	private Timer theTimer;
	protected String meetingID;
	private CalendarApp calendarApp;
	
    /**
     * Constructs the calendar meeting page for the given page id; the meeting id
     * is left for the subclass to set.
     */
	public CalendarInfoModel(CalendarApp calendarApp, String pageId, String inMeetingId) {
		// No title, label or prompt is set here, unlike in the two-argument constructor.
		super(pageId);
		this.calendarApp = calendarApp;
	}

	public CalendarInfoModel(CalendarApp calendarApp, String meetingId) {
		super(pageId);
		meetingID = meetingId;
		this.calendarApp = calendarApp;
        setTitle(PhraseTags.getPhraseText(8430));
        setSubTitle(CalendarApp.getMeeting(meetingId).getSubject());
        setLabel(CalendarApp.getMeeting(meetingId).getDuration());

		// The page state is the meeting's backend number.
		setState(CalendarApp.getMeeting(meetingID).getBackend());
        
        // Touch devices show the meeting details as the prompt; other devices show the formatted
        // organizer line.
        if (DeviceInputCapabilities.supportsTouch()) {
	        setPrompt(CalendarApp.getMeeting(meetingId).getDetail());
        } else {
        	setPrompt(PhraseTags.ORGANIZER.toString(CalendarApp.getMeeting(meetingId).getOrganizer()));
        } 
    }
	
	@Override
	protected Feature[] getFeatures() {
		// Slot 1 holds join when the meeting is joinable, slot 2 holds details only for the Office
		// 365 cloud, slot 3 holds back, and slot 0 stays null.
		Feature [] features = new Feature[4];
		if (CalendarApp.getMeeting(meetingID).getIsJoinable()) {
			features[1] = Features.createApplicationFeature(Features.JOIN, 0);
		}
		if(CalendarApp.isCloudO365()) {
			features[2] = Features.createApplicationFeature(Features.DETAILS, 0);
		}
		features[3] = Features.createApplicationFeature(Features.BACK, 0);		
		return features;
	}
	
	@Override
	protected void initialize() {
		setDynamicFeatures(getFeatures());
		
		// Shows the reminder at once instead of waiting for the first timer tick.
		setDynamicLabel(CalendarApp.getMeeting(meetingID).getReminder(),true);		
		// Create the dispatcher for handling timer events.
        ITimerListener theTimerListener = new ITimerListener(){
			// Each tick recomputes the reminder text from the current meeting data.
			public void timerFired(Timer inTimer) {
				setDynamicLabel(CalendarApp.getMeeting(meetingID).getReminder(), true);
			}
			public void timerCanceled(Timer inTimer) {
				
			}
        };
        
        timerDispatcher = new ITimerListener.Dispatcher(theTimerListener);
        
        startTimer();
     }    

	
	private void startTimer() {
		// For a meeting that has already ended, no timer is created and the label keeps the value
		// set in initialize.
		if( CalendarApp.getMeeting(meetingID).getEndCal().getTimeInMillis() < System.currentTimeMillis() ) {
			return;
		}
		// Setup a timer to keep the reminder updated
        if (timerProxy == null) {   	
        	// The subscription is made once and reused if startTimer runs again.
        	timerProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY, timerDispatcher);
        }        
        if ( theTimer == null ) {
        	// Creates at most one 1000 ms timer for this page.
        	theTimer = new Timer(timerProxy, 1000L, "updateReminderTimer");
        }
	}
	
	@Override
	protected void dispose() {
		removeAllElements();
		// timerProxy and theTimer are null when startTimer returned early, hence both checks.
		if (timerProxy != null) {
            this.getApplicationProxy().unsubscribe(timerProxy);
        }
		if( theTimer != null ) theTimer.cancel();	    
		super.dispose();
	}
	
	@Override
	protected void featureInvoked(Feature inFeature, int inMemberIdx) {
		if( inFeature.getData().equals(Features.EXIT) || inFeature.getData().equals(Features.BACK)) {
			removeMe();
		}
		else if( inFeature.getData().equals(Features.JOIN)) {			
			// The line comes from the call UI model and the number from the meeting's dial string.
			calendarApp.makeCallOnLine(CallUi.getCallUIModel().getLineIndexToDialWith(),CalendarApp.getMeeting(meetingID).getDialString());
		}
		else if( inFeature.getData().equals(Features.DETAILS) ) {
            // Building the view binds it to the child model; the child is added before it is
            // opened by name.
            CalendarDetailModel calendarDetail = new CalendarDetailModel(calendarApp, meetingID);
            new SLComponentView(calendarDetail, new CalendarFullDisplay(""));
            this.addChild(calendarDetail);
            openChild(calendarDetail.getName());						
		}
	}

	@Override
	protected SLComponentModel createChildModel(ListItemModel inListItemModel) {
		return null;
	}

	/**
	 * Dial-reservation subscriptions pass straight through to the application proxy.
	 */
	public InterfaceProxy subscribe(MessageFamily inFamily, MessageSink inSink) {
        return getApplicationProxy().subscribe(inFamily, inSink);
    }

    public void unsubscribe(InterfaceProxy inProxy) {
        getApplicationProxy().unsubscribe(inProxy);
    }

    public void callBusy() {
    }

	public void callComplete() {
	}

	public void callError() {
	}

	public void emptyStrDialed() {
	}
	
    protected Collection getInitializeSummaryVF() {

        ArrayList result = new ArrayList();
        CalendarMeetingInfo meeting = CalendarApp.getMeeting(meetingID);
        // For the invalid-meeting sentinel the collection is empty; otherwise it holds reminder,
        // subject, organizer line and duration, in that order.
        if (!meeting.equals(CalendarMeetingInfo.getInvalidMeeting())) {
        	result.add(meeting.getReminder());
        	result.add(meeting.getSubject());
        	result.add(PhraseTags.ORGANIZER.toString(meeting.getOrganizer()));
        	result.add(meeting.getDuration());
        }
        return result;
    }		
}

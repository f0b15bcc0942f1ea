package cip.calendar;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.PhraseTags;

import java.util.Collection;

public class CalendarDetailModel extends CalendarInfoModel
{
    protected static final String pageId = "MSCalendarDetail";
	/**
     * Constructs the calendar meeting Information based on which the user
     * can join a meeting or go back to previous screen.
     * 
     * @param meetingId MeetingId specific to meeting
     */
	public CalendarDetailModel(CalendarApp calendarApp, String meetingId) {
		// The inherited three-argument constructor does not set meetingID, so it is set here.
		// setPrompt depends on it.
		super(calendarApp, pageId,meetingId);
		meetingID = meetingId;
        setTitle(PhraseTags.getPhraseText(8431));//meeting detail
        setPrompt(getMeetingDetails());
	}
	
	protected String getMeetingDetails(){
		String meetingDetails = CalendarApp.getMeeting(meetingID).getDetail();
		// An empty detail string is replaced by a localized placeholder.
		return (meetingDetails.equals("")) ? PhraseTags.getPhraseText(8432) : meetingDetails;//no detail information
	}
	@Override
	protected Feature[] getFeatures() {
		// Slot 1 holds Join only for joinable meetings, and slot 3 holds Back. There is no Details
		// action, because this already is the details page.
		Feature [] features = new Feature[4];
		if (CalendarApp.getMeeting(meetingID).getIsJoinable()) {
			features[1] = Features.createApplicationFeature(Features.JOIN, 0);
		}
		features[3] = Features.createApplicationFeature(Features.BACK, 0);		
		return features;
	}
	
	@Override
	protected Collection getInitializeSummaryVF() {
		return null;
	}
}

/*
 * List row for one meeting that looks up the meeting by id when constructed and uses its subject
 * as the label. Getters delegate to that cached CalendarMeetingInfo. Joinability needs both a
 * local flag and the meeting's current state; the local flag is captured at construction and
 * cleared by disableJoin. makeJsonObject produces the full row, and makeReminderJsonObject
 * produces only the index and reminder that CalendarFullDisplay collects for reminder refreshes.
 */
package cip.calendar;

import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.ListItemWithSoftkeyModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

import org.json.simple.JSONObject;

public class CalendarListItemModel extends ListItemWithSoftkeyModel
{

    String meetingID;
    /**
     * Looked up once; the getters read this instance rather than calling CalendarApp.getMeeting
     * again.
     */
    CalendarMeetingInfo meeting;
    /**
     * ITEM_TYPE_OBTP rows also get snooze and ignore softkeys; list rows do not.
     */
    int itemType = ITEM_TYPE_LIST;
    private Boolean isJoinable;
    protected static final int ITEM_TYPE_LIST	= 0;
    protected static final int ITEM_TYPE_OBTP	= 1;
    /**
     * Sent as reminderType only on devices without touch.
     */
    private static final int MEETING_IN_PROGRESS = 4;
	/**
	 *
	 * Constructs a list item.
	 *
	 * @param index list index
	 * @param id meeting id
	 */
	
	public CalendarListItemModel(int index, String id) {
        super(33, "", index, "", "", null, true);
        
        meetingID = id;
        meeting = CalendarApp.getMeeting(meetingID);
        setLabelValueVF(meeting.getSubject());
        isJoinable = meeting.getIsJoinable();
        
        featureSet = makeFeatures();
    }
 
	public CalendarListItemModel(int index, String id,
			boolean enabled) {
        // Same as the two-argument constructor except that the caller chooses the enabled flag.
        super(33, "", index, "", "", null, enabled);
        
        meetingID = id;
        meeting = CalendarApp.getMeeting(meetingID);
        setLabelValueVF(meeting.getSubject());
        isJoinable = meeting.getIsJoinable();
        
        featureSet = makeFeatures();
    }

	public CalendarListItemModel(int index, String meetingId, int type) {
		super(33, "", index, "", "", null, true);
		
		meetingID = meetingId;
		// Must be set before makeFeatures runs, because it decides whether snooze and ignore are
		// added.
		itemType = type;
		meeting = CalendarApp.getMeeting(meetingID);
		setLabelValueVF(meeting.getSubject());
		isJoinable = meeting.getIsJoinable();
		
		featureSet = makeFeatures();
	}

	public String getMeetingID() {
		return meetingID;
	}
	
    public String getDuration() {
        return meeting.getDuration();
    }
    
    public String getSubject() {
        return meeting.getSubject();
    }

    public String getStartDate() {
        return meeting.getStartDate();
    }
    
    public String getStartTime() {
        return meeting.getStartTime();
    }
    
    public String getEndDate() {
    	return meeting.getEndDate();
    }
    
    public String getEndTime() {
        return meeting.getEndTime();
    }
    
    public String getOrganizer() {
        return meeting.getOrganizer();
    }
    
    public String getSipUrl() {
        return meeting.getSipUrl();
    }
    
    public int getBackend() {
		return meeting.getBackend();
	}
    
    public Boolean getIsJoinable() {
    	// Both must be true: after disableJoin the result is false even if the meeting is still
    	// joinable, and a meeting that is no longer joinable gives false despite the local flag.
    	return isJoinable && meeting.getIsJoinable();
    }
    
    public void disableJoin() {
    	// featureSet is not rebuilt here, so keys made earlier keep their join entry until
    	// makeFeatures is run again.
    	isJoinable = false;
    }

	public String getReminder() {
		return meeting.getReminder();
	}

	public String getReminderDuration() {
		return meeting.getReminderDuration();
	}

    public String getAudioNumber(){
    	return meeting.getAudioNumber();
    }

    public String getDialString(){
    	return meeting.getDialString();
    }

	public Feature[] makeFeatures() {
		// Without touch there are no per-row softkeys.
		if( DeviceInputCapabilities.supportsTouch() == false ) return null;
		Feature[] features = null;
		// Slot 0 holds join, slots 1 and 2 hold snooze and ignore for OBTP rows, and unused slots
		// stay null.
		features = new Feature[3];
		if (getIsJoinable()) {
			features[0] = Features.createApplicationFeature(Features.JOIN, 0);
		}

		if(itemType == ITEM_TYPE_OBTP){
			features[1] = Features.createApplicationFeature(Features.SNOOZE, 0);
			features[2] = Features.createApplicationFeature(Features.IGNORE, 0);
		}
		return features;
	}
	public JSONObject makeJsonObject() {
		// Meeting fields are added on top of the superclass's row object.
		JSONObject object = super.makeJsonObject();
		object.put( "subject", getSubject());
		object.put( "organizer", PhraseTags.ORGANIZER.toString(getOrganizer()));
		object.put( "startDate", getStartDate());
		object.put( "startTime", getStartTime());
		object.put( "endDate", getEndDate());
		object.put( "endTime", getEndTime());
		object.put( "isJoinable", getIsJoinable());
		object.put( "backend", getBackend());
		object.put( "reminder", getReminder());
		if( DeviceInputCapabilities.supportsTouch() == false ) {
			object.put( "reminderType", MEETING_IN_PROGRESS );
			object.put( "reminderDuration", getReminderDuration());
		}
		return object;
	}
	
	public JSONObject makeReminderJsonObject() {		
		JSONObject object = new JSONObject();
		// index is the list position passed to the superclass constructor.
		object.put( "index", index );
		object.put( "reminder", getReminder());
		if( DeviceInputCapabilities.supportsTouch() == false ) {
			object.put( "reminderType", MEETING_IN_PROGRESS );
			object.put( "reminderDuration", getReminderDuration());
		}
		return object;
	}
}

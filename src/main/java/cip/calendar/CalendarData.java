/*
 * MeetingInfo extends the service's Meeting with an audio number, meeting details and a cancelled
 * flag. When it is built from a plain Meeting or from the nine-argument constructor, these extras
 * keep their defaults of empty strings and false. Only the twelve-argument constructor sets them
 * from its arguments. The getters return the inherited fields directly, and some of them are
 * package-private.
 */
package cip.calendar;

/**
 * A wrapper for the meeting data delivered by the calendar service.
 */
public class CalendarData {
	
	public static class MeetingInfo extends com.cisco.CalendarService.Meeting {

		String audioNumber = "";
		String meetingDetails = "";
		/**
		 * Boxed, so the twelve-argument constructor can store null here.
		 */
		Boolean isCancelled =false;
		
		/**
		 * Copies the nine base fields from the service object; the three extra fields stay at
		 * their defaults.
		 */
		public MeetingInfo(com.cisco.CalendarService.Meeting meeting){
			this(meeting.backend, meeting.meetingID, meeting.subject, meeting.organizer, 
					meeting.startTime, meeting.endTime, meeting.startTimeZone, meeting.endTimeZone, meeting.sipUri);
		}
		public MeetingInfo(int backend, String meetingId, String subject, String organizer, 
				String scheduledStartTime, String scheduledEndTime, String schedeledTimeZoneStart,
				String schedeledTimeZoneEnd, String videoUrl) {
			super(backend, meetingId, subject, organizer, scheduledStartTime, scheduledEndTime,schedeledTimeZoneStart,schedeledTimeZoneEnd, videoUrl);

		}

		public MeetingInfo(int backend, String meetingId, String subject, String organizer, String scheduledStartTime, String scheduledEndTime,
				String schedeledTimeZoneStart, String schedeledTimeZoneEnd, String videoUrl, String audioNumber, String meetingDetails, Boolean isCancelled) {
			super(backend, meetingId, subject, organizer, scheduledStartTime, scheduledEndTime,schedeledTimeZoneEnd,videoUrl,schedeledTimeZoneStart);
			this.audioNumber = audioNumber;
			this.meetingDetails = meetingDetails;
			this.isCancelled = isCancelled;
		}

		/**
		 * Package-private getters read the inherited Meeting fields without copying them.
		 */
		int getBackend() {
			return backend;
		}

		String getMeetingID() {
			return meetingID;
		}

		String getSubject() {
			return subject;
		}

		String getOrganizer() {
			return organizer;
		}

		String getStartTime() {
			return startTime;
		}

		String getEndTime() {
			return endTime;
		}

		/**
		 * Returns the inherited sipUri field.
		 */
		String getSipUrl() {
			return sipUri;
		}
		
		public String getStartTimeZone() {
			return startTimeZone;
		}
		
		public String getEndTimeZone() {
			return endTimeZone;
		}
		public String getAudioNumber() {
			return audioNumber;
		}

		public String getMeetingDetails() {
			return meetingDetails;
		}

		public Boolean getIsCancelled() {
			return isCancelled;
		}

	}
}

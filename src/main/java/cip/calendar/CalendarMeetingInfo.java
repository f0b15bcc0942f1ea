package cip.calendar;

import cip.cfg.DeviceOtherCapabilities;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.util.TimeFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * CalendarMeetingInfo contains meeting information.
 *
 */
public class CalendarMeetingInfo {

    // invalid O365 meeting that is already expired
    static public final CalendarMeetingInfo INV_O365_MEETING = new CalendarMeetingInfo("1970-1-1T00:00", "UTC", "1970-1-1T00:00", "UTC");
    // invalid Webex meeting that is already expired
    static public final CalendarMeetingInfo INV_WEBEX_MEETING = new CalendarMeetingInfo("1970-1-1 00:00:00", "UTC", "1970-1-1 00:00:00", "UTC");

    /**
     * Meeting backend codes. The backend field holds one of these, and getDialString compares it
     * with ZOOM_MEETING.
     */
    static public final int NONE_MEETING = 0;
    static public final int WEBEX_MEETING = 1;
    static public final int MS_TEAMS_MEETING = 2;
    static public final int GOOGLE_MEETING = 3;
    static public final int ZOOM_MEETING = 4;
    static public final int UNDEFINED_MEETING = 5;

    //Calendar meetings' information

    private String subject;
    private String startDate;
    private String startTime;
    private String endDate;
    private String endTime;
    private String organizer;
    private String audioNumber;
    private String sipUrl;
    private String duration;
    private String detail;

    //Non-Calendar information

    private int backend;
    private int meetingStatus;
    private String reminder;
    private String reminderDuration;

    //Calendar instances to compute time-related info
    private Calendar startCal;
    private Calendar endCal;

    /**
     * CalendarMeetingInfo constructor.
     *
     * @param startTime The start time of a meeting.
     * @param startTimezone The time zone of start time of a meeting.
     * @param endTime The end time of a meeting.
     * @param endTimezone The time zone of end time of a meeting.
     */
    public CalendarMeetingInfo(final String startTime,
            final String startTimezone,
            final String endTime,
            final String endTimezone) {
        // If a time string fails to parse, the constructor still returns. The display strings stay
        // null, and the Calendar for the failed side holds the moment setTime ran (or stays null
        // for the end side when the start fails first).
        setTime(startTime, startTimezone, endTime, endTimezone);
    }

    /**
     * Gets meeting subject.
     *
     * @return the meeting subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets meeting subject.
     *
     * @param subject the meeting subject to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Computes time-related data members.
     *
     * @param startTime The start time of a meeting.
     * @param startTimezone The time zone of start time of a meeting.
     * @param endTime The end time of a meeting.
     * @param endTimezone The time zone of end time of a meeting.
     */
    public void setTime(final String startTime,
            final String startTimezone,
            final String endTime,
            final String endTimezone) {
        TraceDefaults.debug(this.getClass().getName(), "setTime", "service time: " + startTime + " ~ " + endTime);
        try {
            // Each side gets its own format so the start and end strings are each read in their
            // own zone. Both are then shown in the default zone via Calendar.getInstance().
            SimpleDateFormat simpleDateFormat = CalendarApp.getTimeFormat(startTimezone);
            SimpleDateFormat sdf2 = CalendarApp.getTimeFormat(endTimezone);

            startCal = Calendar.getInstance();
            Date tempDate = simpleDateFormat.parse(startTime);
            startCal.setTime(tempDate);
            startDate = TimeFormat.formatDateString(startCal.getTime(), true, true);
            this.startTime = TimeFormat.formatTimeString(startCal.getTime(), false, true, " ");

            endCal = Calendar.getInstance();
            tempDate = sdf2.parse(endTime);
            endCal.setTime(tempDate);
            endDate = TimeFormat.formatDateString(endCal.getTime(), true, true);
            this.endTime = TimeFormat.formatTimeString(endCal.getTime(), false, true, " ");

            // On a single day only the times are shown ("<startTime> - <endTime>"). Otherwise each
            // time is prefixed with its date.
            if(startDate.equals(endDate)){
                this.duration = this.startTime + " - " + this.endTime;
            }else{
                this.duration = startDate + ", " + this.startTime + " - " + endDate + ", " + this.endTime;
            }

        } catch (ParseException e) {
            TraceDefaults.error(this.getClass().getName(), "setTime", "Invalid time format!");
        }

        // This runs even after a ParseException, so it can log null fields.
        TraceDefaults.debug(this.getClass().getName(), "setTime", "local time: " + this.startDate + "T" + this.startTime + " ~ " + this.endDate + "T" + this.endTime);
    }

    /**
     * Recomputes reminder and reminderDuration from the clock on every call. startCal must be
     * non-null, and endCal too once the start has passed. Within 5 minutes before the start it
     * reads "starting in N" with N = diff / 60000 + 1; for example, 90 000 ms gives 1 + 1 = 2.
     * Between start and end it reads "in progress" with the elapsed time. Otherwise the text is
     * empty.
     */
    public void updateReminder() {
        Calendar calendar = Calendar.getInstance();
        long diff = this.startCal.getTimeInMillis() - calendar.getTimeInMillis();
        // Cleared first so that only the in-progress branch leaves a non-empty duration.
        reminderDuration = "";
        if (diff > 0L && diff <= 5 * 60 * 1000L) {
            final String minStr = Long.toString(diff / 60000 + 1L);
            reminder = PhraseTags.STARTING_IN_MINUTES.toString(Integer.parseInt(minStr));
        } else if (diff <= 0L ) {
            long remainTime = (this.endCal.getTimeInMillis() - calendar.getTimeInMillis());
            if(remainTime > 0L){
                reminderDuration = TimeFormat.formatDurationString3(Math.abs(diff), false);
                reminder = PhraseTags.IN_PROGRESS_MINUTES.toString(reminderDuration);
            }else{
                reminder = "";
            }
        } else {
            reminder = "";
        }
    }

    /**
     * Gets start date.
     *
     * @return the start date.
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * Gets start time.
     *
     * @return the start time.
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * Gets start date and start time.
     *
     * @return start date and start time.
     */
    public String getStartDateTime() {
        return startDate + " " + startTime;
    }

    /*
     * Sets start time.
     *
     * @param startTime the start time of the meeting
     */
    public void setStartTime(String startTime) {
        // Changes only the display string. startCal, and with it reminders, expiry and equals, are
        // untouched.
        this.startTime = startTime;
    }

    /**
     * Gets end date.
     *
     * @return the end date.
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * Gets end time.
     *
     * @return the end time.
     */
    public String getEndTime() {
        return endTime;
    }

    /*
     * Sets end time.
     *
     * @param endTime the end time of the meeting
     */
    public void setEndTime(String endTime) {
        // Changes only the display string. endCal, and with it reminders, expiry and equals, are
        // untouched.
        this.endTime = endTime;
    }

    /**
     * Gets meeting duration.
     *
     * @return the duration string
     */
    public String getDuration() {
        return duration;
    }

    /**
     * Gets the meeting organizer.
     *
     * @return the organizer
     */
    public String getOrganizer() {
        return organizer;
    }

    /**
     * Sets the meeting organizer.
     *
     * @param organizer the organizer
     */
    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    /**
     * Gets the meeting reminder
     *
     * @return the remain time for the reminder
     */
    public String getReminder() {
        // Not cached. Each call reflects the current time, which is why the menu's timer simply
        // repaints the reminder field.
        updateReminder();
        return reminder;
    }

    /**
     * Gets the meeting reminder duration, string without "In progress" and "Starting in" word
     *
     * @return the remain time for the reminder
     */
    public String getReminderDuration() {
        // Calls updateReminder, so the value matches the current time and is empty unless the
        // meeting is in progress.
        updateReminder();
        return reminderDuration;
    }

    /**
     * Gets the SIP URL
     *
     * @return the meeting SIP URL
     */
    public String getSipUrl() {
        return sipUrl;
    }

    /**
     * Sets the SIP URL
     *
     * @param sipUrl the SIP URL of the meeting
     */
    public void setSipUrl(String sipUrl) {
        this.sipUrl = sipUrl;
    }

    /**
     * Gets the meeting backend information.
     *
     * @return the meeting backend.
     */
    public int getBackend() {
        return backend;
    }

    /**
     * Sets the meeting backend information.
     *
     * @param backend the information from parsing start time timezone
     */
    public void setBackend(int backend) {
        this.backend = backend;
    }

    /**
     *  Gets the meeting status
     */
    public int getMeetingStatus() {
        return meetingStatus;
    }

    /**
     * Sets the meeting status
     * @param status
     */
    public void setMeetingStatus(int status) {
        meetingStatus = status;
    }

    /**
     * Returns if a meeting is joinable according to the setting of sipUrl and audioNumber
     */
    public Boolean getIsJoinable() {
        // Both audioNumber and sipUrl must have been set before this call. An empty string counts
        // as absent.
        return (!audioNumber.equals("") || !sipUrl.equals(""));
    }

    /**
     * Gets start time in Calendar format.
     *
     * @return Calendar of start time.
     */
    public Calendar getStartCal() {
        return startCal;
    }

    /**
     * Gets end time in Calendar format.
     *
     * @return Calendar of end time.
     */
    public Calendar getEndCal() {
        return endCal;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAudioNumber() {
        return audioNumber;
    }

    public void setAudioNumber(String audioNumber) {
        this.audioNumber = audioNumber;
    }

   /**
     * Gets the dial string, preferring the SIP URL over the audio number
     * except for audio-only ZOOM meetings.
     */
    public String getDialString() {
        String dialString = "";

        // The property is only read when the device supports native video, because the ||
        // short-circuits. A Zoom meeting on a device without native video, or with video disabled,
        // dials the audio number even if it is empty.
        BooleanProperty vconfigProp = (BooleanProperty) Property.getProperty("device.settings.config.vendorconfig.videoenable");
        if (backend == ZOOM_MEETING && (!DeviceOtherCapabilities.supportsNativeVideo() || !(vconfigProp.getValue())) ) {
            //For ZOOM audio-only meeting, the recommended dial string is Audionumber
            dialString = audioNumber;
        } else {
            //If both audionumber and sipUrl exist, try sipUrl first
            if (!sipUrl.equals("")) {
                dialString = sipUrl;
            } else {
                dialString = audioNumber;
            }
        }

        return dialString;
    }

    /**
     * Computes if a meeting has expired
     *
     * @return Boolean to indicate the expiration
     */
    public boolean isExpired() {
        // Stays true when endCal is null. A meeting also counts as expired when its start is more
        // than 300 000 ms (5 minutes) away. Starting in 6 minutes gives true; starting in 4 with
        // the end still ahead gives false.
        boolean expiredFlag = true;
        if (this.endCal != null) {
            long endTime = this.endCal.getTimeInMillis();
            expiredFlag = System.currentTimeMillis() > endTime;
        }

        if (this.startCal != null) {
            long startTime = this.startCal.getTimeInMillis();
            expiredFlag |= (System.currentTimeMillis() + 300000L < startTime);
        }

        return expiredFlag;
    }

    /**
     * Check if two CalendarMeetingInfo are same or not.
     *
     * @return true for same and false for different.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CalendarMeetingInfo)) {
            return false;
        }
        CalendarMeetingInfo meetingInfo = (CalendarMeetingInfo)obj;

        // Only the start and end instants are compared. Subject, organizer and dial data are
        // ignored, and both objects need non-null Calendars.
        Long startTimeL1 = Long.valueOf(this.getStartCal().getTimeInMillis());
        Long startTimeL2 = Long.valueOf(meetingInfo.getStartCal().getTimeInMillis());
        Long endTimeL1 = Long.valueOf(this.getEndCal().getTimeInMillis());
        Long endTimeL2 = Long.valueOf(meetingInfo.getEndCal().getTimeInMillis());
        return startTimeL1.equals(startTimeL2)
            && endTimeL1.equals(endTimeL2);
    }

    /**
     * return a invalid test meeting instance according to the backend type
     *
     * @return CalendarMeetingInfo object.
     */
    static public CalendarMeetingInfo getInvalidMeeting() {
        // Returns the same static instance on every call, so setters used on the result change it
        // for all callers. The two instances differ only in the time string format each backend
        // parses.
        if (CalendarApp.isCloudO365()) {
            return INV_O365_MEETING;
        } else {
            return INV_WEBEX_MEETING;
        }
    }
}

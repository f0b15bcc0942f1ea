/*
 * Declares a dbus-java remote interface for a calendar service, reached at the bus name and object
 * path in its two constants. Callers invoke its methods through a proxy. Each nested DBusSignal
 * subclass hands its path and payload to DBusSignal, in the order that forms the signal body, and
 * keeps the payload in public fields for receivers. Meeting is the struct carried inside the
 * meeting-list signal.
 */
package com.cisco;

import java.util.ArrayList;

import org.freedesktop.dbus.DBusInterface;
import org.freedesktop.dbus.DBusSignal;
import org.freedesktop.dbus.Position;
import org.freedesktop.dbus.Struct;
import org.freedesktop.dbus.UInt64;
import org.freedesktop.dbus.exceptions.DBusException;

public interface CalendarService extends DBusInterface{
    /**
     * Bus name and object path a client uses to obtain the remote proxy for this interface.
     */
    public static final String DBUS_SERVICENAME_CALENDAR = "com.cisco.CalendarService";
    public static final String DBUS_SERVICEOBJ_CALENDAR = "/com/cisco/CalendarService";

    public class updateLoginState extends DBusSignal{
        public final int loginState;
        public updateLoginState(String path, int loginState) throws DBusException{
            super(path, loginState);
            this.loginState = loginState;
        }
    }

    public class updateVerificationUri extends DBusSignal{
        public final String uri;
        public updateVerificationUri(String path, String uri) throws DBusException{
            super(path, uri);
            this.uri = uri;
        }
    }

    public class updateErrorCode extends DBusSignal{
        public final int errorCode;
        public updateErrorCode(String path, int errorCode) throws DBusException{
            super(path, errorCode);
            this.errorCode = errorCode;
        }
    }

    /**
     * The Position annotations fix the marshalling order, so the struct travels as one int
     * followed by eight strings in positions 0 to 8. Reordering them changes the wire signature.
     */
    public static class Meeting extends Struct {
        @Position(0)
        public int backend = 0;
        @Position(1)
        public String meetingID = "";
        @Position(2)
        public String subject = "";
        @Position(3)
        public String organizer = "";
        @Position(4)
        public String startTime = "";
        @Position(5)
        public String endTime = "";
        @Position(6)
        public String startTimeZone = "";
        @Position(7)
        public String endTimeZone = "";
        @Position(8)
        public String sipUri = "";

        /**
         * The ninth argument, new_videoUrl, is stored in sipUri.
         */
        public Meeting(int new_backend, String new_meetingID, String new_subject, String new_organizer, String new_startTime, String new_endTime,
                       String new_startTimeZone, String new_endTimeZone, String new_videoUrl)
        {
            backend = new_backend;
            meetingID = new_meetingID;
            subject = new_subject;
            organizer = new_organizer;
            startTime = new_startTime;
            endTime = new_endTime;
            startTimeZone = new_startTimeZone;
            endTimeZone = new_endTimeZone;
            sipUri = new_videoUrl;
        }
    }

    public class updateMeetingList extends DBusSignal {
        public ArrayList<Meeting> meetingInfoList = null;
        public UInt64 meetingListId;
        public updateMeetingList(String path, UInt64 meetingListId, Meeting[] meetingList) throws DBusException{
            // A null meetingList makes the loop below throw NullPointerException.
            super(path, meetingListId, meetingList);
            // The field initializer runs before this body, so meetingInfoList is still null here
            // and the else branch builds a new list.
            if (meetingInfoList != null)
            {
                meetingInfoList.clear();
            }
            else
            {
                meetingInfoList = new ArrayList<Meeting>();
            }

            // Copies Meeting references from the array into the list; an empty array leaves an
            // empty list.
            for(int i = 0; i < meetingList.length; i++)
            {
                meetingInfoList.add(meetingList[i]);
            }
            this.meetingListId = meetingListId;
        }
    }

    int doAcquireToken();

    int doLogOut();

    String doDeviceCodeAuth();

    String doRetrieveCalendarEvent(String account, String meetingId);

    void setCloudServiceType(int iType);

    int getMeetingCounts();

    int getBackend(int idx);

    String getMeetingID(int idx);

    String getSubject(int idx);

    String getOrganizer(int idx);

    String getStartTime(int idx);

    String getEndTime(int idx);

    String getStartTimeZone(int idx);

    String getEndTimeZone(int idx);

    String getVideoUrl(int idx);

    String getAudioNumber(int idx);

    String getMeetingDetails(int idx);

    Boolean getIsCancelled(int idx);

    void startWebexUserRegister();
}

package cip.calendar;

/**
 * MESSAGE_FAMILY_BASE 2304 is 0x0900, the reserved value noted below.
 */
public class PackageConstants {
    // Automatically fill in the next index +1 for any added constants.
    // do not use the same index value as the other interfaces already in use.

    static final short MESSAGE_FAMILY_BASE = 2304;

    // Messages
    // 0x0900 reserved for the calendar extension
    static final short MESSAGE_FAMILY_CALENDAR = MESSAGE_FAMILY_BASE;

    /*===============
     *  Network error code
     *==============*/
    public static final int NETWORK_UNKNOWN_ERROR = -1;
    /**
     * Compared against the code stored by requestCalendarEvent. 100 triggers the O365 retry, and 0
     * is also what the Webex list delivery sets.
     */
    public static final int NETWORK_NO_ERROR      = 0;
    public static final int NETWORK_UNAVAILABLE      = 100;

    /*===============
     *  Authorized error code
     *==============*/
    public static final int AUTHORIZATION_NO_ERROR      = 0;
    // UserCode pending state, cause by O365 accept, used for show modal view.
    public static final int AUTHORIZATION_PENDING       = 410;
    /**
     * Passed to openErrorAlert when token polling stays pending past its retry limit.
     */
    public static final int AUTHORIZATION_EXPIRE	 	= 440;


    /*===============
     * Login state for WebEx backend notice
     *==============*/
    public static final int LOGIN_IDLE = 0;
    public static final int LOGIN_DEVICE_AUTH = 1;
    public static final int LOGIN_DEVICE_TOKEN_QUERYING = 2;
    /**
     * Only ACTIVATED and REGISTERED are handled by CalendarServiceWebex.loginStuff.
     */
    public static final int LOGIN_USER_ACTIVATED = 3;
    public static final int LOGIN_USER_REGISTERING = 4;
    public static final int LOGIN_USER_REGISTERED  = 5;
}

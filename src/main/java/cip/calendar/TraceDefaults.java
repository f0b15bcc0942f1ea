package cip.calendar;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.props.IntegerProperty;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.userio.InputManager;
import cip.userio.LampStateValues;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class provides access to information from the Trace Manager. CIP classes
 * should use this class when generating trace output from the CIP UI
 * Calendaring Service.
 * 
 * If the trace output has a different level than the levels currently allowed
 * by the active <code>checkLevel()</code> function then that trace item is
 * ignored. Classes who do NOT eventually extend the classes from this package
 * need to implement their own helper. It sounds sensible to base this helper on
 * <code>TraceDefaults.checkLevel()</code>.
 */
public class TraceDefaults
{
    /**
     * Threshold used by checkLevel. It starts at NOTICE, so DEBUG and INFO traces are dropped
     * until the trace manager calls listener_calendar.setLevel, which is the only place it
     * changes.
     */
    private static Level level = Level.NOTICE;

    // ------------------------------------------
    // Trace Service and Trace Manager variables
    // ------------------------------------------
    final static Service traceManagerService = 
        SystemManager.getService(ITraceCmd.class);

    /**
     * These lookups run during static initialization. They must stay above the static block at the
     * end of the class, because that block uses traceManager and static initializers run in
     * textual order.
     */
    final static ITraceCmd traceManager = 
        (ITraceCmd) traceManagerService.getInterface(ITraceCmd.class);

    final static Service traceService = 
    	SystemManager.getService(ITrace.class);

    /**
     * Public so callers can print directly, such as stack traces. They must test checkLevel
     * themselves first, because this interface applies no level filter.
     */
    final static public ITrace traceInterface = 
    	(ITrace)traceService.getInterface(ITrace.class);
    //--------------------------- --------------------------
    // Constant values defining the domain and category name.

    final static String TRACE_NAME = "cip.calendar";
    final static String TRACE_DISPLAYNAME = "Calendar";
    final static String TRACE_TOOLTIP = "";
    
    // Create the category.
    final static Category category_calendar = new Category(TRACE_NAME,
    		"debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP,
            level.toString());

    // Constant values for the calendar status command.
    final static String CALENDARINFO = "calendar";
    final static String TRACE_HELP_CALENDAR  = "show calendar status";
    
    // Create the category.
    final static Category category_calendarinfo = new Category(TRACE_NAME,
    													"show",
    													CALENDARINFO,
    													TRACE_HELP_CALENDAR,
    													TRACE_HELP_CALENDAR,
    													"");

    /**
     * Nested class which implements the listener for the categories.
     */
    static TraceCmdListenerIF listener_calendarinfo = new TraceCmdListenerIF()
    {
        public void setLevel(Level level)
        {
        	// Levels are not supported.
        }
        
        public String userRequest(String s)
        {
            // Get the calendar authentication property.
            CalendarAuthProperty cp = (CalendarAuthProperty) SystemManager
            		.getPropertyManager().getProperty(
                    "device.calendar.authentication");

            // Output buffer.
            StringBuffer sb = new StringBuffer("");

            // Full status is shown only when the service is enabled and the authentication
            // property exists. Otherwise only a notice and the LED state are printed.
            if (CalendarApp.isCalendarServiceEnabled() && (cp != null))
            {          
            		// Output the calendar status.
            		sb.append("\n");
				    sb.append("\t");
				    sb.append("Login status: ");
					sb.append(cp.isAuthenticated());
					sb.append("\n");
				    sb.append("\t");
				    sb.append("Current user code: ");
					sb.append(CalendarApp.getCurrentUserCode());
					
					// Append the remaining information if the user has logged-in into the meeting server. 
					if (cp.isAuthenticated())
					{
						sb.append("\n");
					    sb.append("\t");
					    sb.append("Login time: ");
					    long loginTime = cp.getLastLoginTime(); 
						sb.append(TimeFormat.getDateString(loginTime)+" " +TimeFormat.getTimeString(loginTime));						
						sb.append("\n");
					    sb.append("\t");
					    sb.append("Logout time: ");
					    // The expiry property is cast to IntegerProperty and read as a count of
					    // days.
					    int expiryDate = ((IntegerProperty) SystemManager.getPropertyManager().getProperty(
		                        "device.calendar.expiry")).getValue();
					    // An expiry of 0 means the login never expires, so no logout time is
					    // computed.
					    if (expiryDate == 0)
					    {
					    	sb.append("never");
					    }
					    else
					    {
					    	// Converts days to milliseconds. For example, 2 days gives 2 * 24 *
					    	// 3600 * 1000 = 172,800,000 ms after the login time. The 24L makes the
					    	// arithmetic long, so large day counts do not overflow int.
					    	long expiryTime = loginTime + ((expiryDate)* 24L * 3600 * 1000);
					    	sb.append(TimeFormat.getDateString(expiryTime)+" "+TimeFormat.getTimeString(expiryTime));
					    }
					    sb.append("\n");
					    sb.append("\t");
					    sb.append("Last refresh time: ");
					    long refreshTime = cp.getLastRefreshTime();
						sb.append(TimeFormat.getDateString(refreshTime)+" "+TimeFormat.getTimeString(refreshTime));							
					    
						ArrayList orderedList = CalendarApp.getOrderedMeetingList();
						if(!orderedList.isEmpty()){
							sb.append("\n");
							sb.append("\t");
							sb.append("Meeting list: ");
						// Every meeting is followed by a comma, including the last one.
						for(Iterator it = orderedList.iterator();it.hasNext();){
							String sp = (String)it.next();							
							sb.append( sp);
							sb.append(",");
						}																		
						}										
					}
					sb.append("\n");
					sb.append("\t");
					sb.append("LEDState:" + getCalendarLedState());
            }
            else
            {
            	sb.append("Calendar is not enabled!");
            	sb.append("\n");
			    sb.append("\t");
			    sb.append("LEDState:" +  getCalendarLedState());
            }
            return sb.toString();
        }

		private String getCalendarLedState() {
			// "OFF" is returned whenever the input manager lookup throws.
			String calState = "OFF";
			InputManager imgr = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
			try{
			// A RuntimeException from the input manager is only traced at ERROR level, so the
			// status command still produces output.
			int state = imgr.getPhoneCalendarLedState(24);
			calState = LampStateValues.getLEDStateName(state);
			} catch(RuntimeException ex){
				if( TraceDefaults.checkLevel(Level.ERROR) )
					TraceDefaults.traceInterface.printStackTrace(ex);
			}
			return calState;
		}
    };

    /**
     * Nested class which implements the listener for the categories.
     */
    static TraceCmdListenerIF listener_calendar = new TraceCmdListenerIF()
    {

        // Changes the threshold shared by every checkLevel caller in the package. The status
        // listener ignores levels.
        public void setLevel(Level level)
        {
            TraceDefaults.level = level;
        }

        public String userRequest(String s)
        {
            // The debug category has no command output.
            return null;
        }
    };

    // Register the status command with the trace manager.
    static
    {
        // Only the status command is registered when the class loads. The debug category needs a
        // separate call to registerCategory.
        traceManager.registerCmd(category_calendarinfo, listener_calendarinfo);
    }

    /**
     * Constructor. This class is only for static traces so make the constructor
     * private, preventing anybody from accidentally instantiating this class.
     */
    private TraceDefaults()
    {
    }

    /**
     * Decides whether trace to the given domain is shown.
     * 
     * @return true to show trace to this domain
     */
    static boolean decide(String domainName)
    {
        // Always true. The domain name is ignored.
        return true;
    }

    /**
     * Determine if a trace with the given level should be output.
     * 
     * @return true to show this trace
     */
    public static boolean checkLevel(Level level)
    {
        // A trace passes when its level is at or above the threshold. With NOTICE, WARN passes and
        // DEBUG does not.
        return (level.isGreaterOrEqual(TraceDefaults.level));
    }

    /**
     * Register the trace category.
     */
    public static void registerCategory()
    {
        traceManager.registerCategory(category_calendar,
                listener_calendar);
    }

    /**
     * Unregister the trace category.
     */
    public static void unregisterCategory()
    {
        traceManager.unregisterCategory(category_calendar);
    }
    
	/**
	 * The following are forwarders for the trace interface.
	 * 
	 * @param clazz
	 * @param source
	 * @param msg
	 */

	protected static void debug(String clazz, String source, String msg) {
		// Each forwarder checks the level itself, so callers of these methods need no check of
		// their own.
		if(checkLevel(Level.DEBUG))
			traceInterface.debug(clazz, source, msg);
	}

	protected static void info(String clazz, String source, String msg) {
		if(checkLevel(Level.INFO))
			traceInterface.info(clazz, source, msg);
	}

	protected static void notice(String clazz, String source, String msg) {
		if(checkLevel(Level.NOTICE))
			traceInterface.notice(clazz, source, msg);
	}

	protected static void warn(String clazz, String source, String msg) {
		if(checkLevel(Level.WARN))
			traceInterface.warn(clazz, source, msg);
	}

	protected static void error(String clazz, String source, String msg) {
		if(checkLevel(Level.ERROR))
			traceInterface.error(clazz, source, msg);
	}
}

/*
 * Holds one CalendarService per cloud type in a static map, with key 0 for CalendarServiceO365 and
 * key 1 for CalendarServiceWebex, and hands out the one selected by setCloudType.
 */
package cip.calendar;

import java.util.HashMap;

public class CalendarServiceFactory {

	private static final HashMap<Integer, CalendarService> instances;

	static { instances = new HashMap<Integer, CalendarService>();
					 instances.put(0, new CalendarServiceO365());
					 instances.put(1, new CalendarServiceWebex());
	}

	/**
	 * Both services get the app, so either can be selected later without further setup.
	 */
	public static void initInstance(CalendarApp app) {
		instances.get(0).setCalendarApp(app);
		instances.get(1).setCalendarApp(app);
	}

	/*===============
	 * Cloud Service type
	 *==============*/
	private static int cloudType;

	public static void setCloudType(int cloudType) {
		TraceDefaults.info("CalendarServiceFactory", "setCloudType", "type:" + cloudType);
		CalendarServiceFactory.cloudType = cloudType;
		// Only keys 0 and 1 exist; any other value makes get return null and this call throw a
		// NullPointerException.
		instances.get(CalendarServiceFactory.cloudType).setCloudType(CalendarServiceFactory.cloudType);
	}

	/**
	 * cloudType is 0 until setCloudType runs, so this returns the CalendarServiceO365 instance by
	 * default.
	 */
	public static CalendarService getInstance() {
		return instances.get(cloudType);
	}

	// Add more cloud service implementations here
}

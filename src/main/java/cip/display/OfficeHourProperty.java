package cip.display;

import cip.cfg.DeviceOtherCapabilities;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.Property;
import cip.util.StringTokenizer;
import cip.util.TimeFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * This class represents the Office Hour settings of the device.
 * 
 * The operations on property attributes are defined in class Property. Currently
 * the readAttributes and writeAttributes are implemented.  
 *
 */
public final class OfficeHourProperty extends Property
{
	public static final String PROPERTY_NAME = "device.settings.officehour.configuration";
	private final int PROPERTY_VERSION = 2;

	/**
	 * Characters allowed in the work days string. They are checked one by one, not as whole
	 * tokens.
	 */
	private static final String dayMask = "1234567,";
	private static final String timeMask = "0123456789:";

	private static final String WORK_DAYS_DEFAULT = "2,3,4,5,6";
	private static final String ON_TIME_DEFAULT = "07:30";
	private static final String ON_END_TIME_DEFAULT = "19:00";
	/**
	 * This equals the default 07:30 to 19:00 range: 690 minutes, or 41,400,000 ms.
	 */
	private static final int ON_TIME_DURATION = 11 * 60 * 60 * 1000 + 30 * 60 * 1000;

	// HH:MM
	private static final int VALID_LENGTH = 5;

	/** Display off function during office hours is disabled*/
	public static final int DISPLAY_OFF_DISABLED = 0;
	/** Wake-from-display-off idle time expires in 1 minute*/
	public static final int DISPLAY_OFF_1_MINUTE = 1;
	/** Wake-from-display-off idle time expires in 5 minute*/
	public static final int DISPLAY_OFF_5_MINUTE = 2;
	/** Wake-from-display-off idle time expires in 30 minute*/
	public static final int DISPLAY_OFF_30_MINUTE = 3;
	
	private boolean enableOfficeHours = true;
	/**
	 * The array is indexed like Calendar.DAY_OF_WEEK: 1 is Sunday and 7 is Saturday. Index 0 is
	 * never set by setWorkDays.
	 */
	private boolean[] workDays = new boolean[8];
	private String workingHoursStart = ON_TIME_DEFAULT;
	private String workingHoursEnd = ON_END_TIME_DEFAULT;
	private long workingDuration = ON_TIME_DURATION;
	private boolean autoWakeupFromDisplayOffWhenIncomingCall = false;
	private boolean displayOffLedIndicator = true;
	/**
	 * One of the DISPLAY_OFF_* codes from 0 to 3. Other values display as "Unknown".
	 */
	private int displayOffDuringOfficeHours = 0;
	/**
	 * Held in milliseconds, not minutes.
	 */
	private int displayOffIdleTimeout = 0;

	/**
	 * 0 is disabled, 1 is non-work days only, 2 is all days, matching getDeepSleepStr.
	 */
	private int deepSleep;
	private int enterDeepSleepAfterWorkingHourEnd;
	private int wakeupFromDeepSleepBeforeWorkingHourStart;
	private int deepSleepIdleTimeout;
	private boolean enableDeepSleepAudibleAlert = false;

	private int smartPower = 0;
	private boolean allowSmartPowerOverrides = false;
	private String smartPowerDomain = "";
	private String smartPowerSecret = "";
	
	/**
	 * Medium mode for Smart-Power feature. 
	 */
	public static final int SMARTPOWER_SB_MEDIUM = 7;
	
	/**
	 * Full mode for Smart-Power feature.
	 */
	public static final int SMARTPOWER_OP_FULL = 10;
	
	/**
	 * Set all Office Hours values
	 * 
	 * @param enableOfficeHours		enable Office Hours or not
	 * @param workDaysInput			work days of Office Hours
	 * @param workingHoursStart	start time of the Office Hours
	 * @param workingHoursEnd		end time of the Office Hours
	 * @param autoWakeupFromDisplayOffWhenIncomingCall		to enable or disable the on display when there is incoming call
	 * @param displayOffDuringOfficeHours	Enable or disable the feature
	 * @param displayOffIdleTimeout			Idle-timeout value (min) to put Display in OFF state outside Office Hours
	 * @param displayOffLedIndicator			Visual indication is given when Display is OFF
	 * @param deepSleep								Deep sleep mode
	 * @param enterDeepSleepAfterWorkingHourEnd		Deep Sleep Idle Time Out Delay(min) after Work Hours End
	 * @param wakeupFromDeepSleepBeforeWorkingHourStart		Period(min) to wake up before start of Work Hours
	 * @param deepSleepIdleTimeout				Deep sleep idle timeout (min)
	 * @param enableDeepSleepAudibleAlert		Audible alert during Deep Sleep
	 * @param smartPower					Smart Power setting, 
	 *										e.g. SMARTPOWER_SB_MEDIUM or SMARTPOWER_OP_FULL
	 * @param allowSmartPowerOverrides		True/false, allow Smart Power overrides
	 * @param smartPowerDomain				Smart Power Domain 
	 * @param smartPowerSecret				Smart Power Secret
	 */
	public void setValues(
		boolean enableOfficeHours,
		String workDaysInput,
		String workingHoursStart,  
		String workingHoursEnd,
		boolean autoWakeupFromDisplayOffWhenIncomingCall,
		int displayOffDuringOfficeHours,
		int displayOffIdleTimeout,
		boolean displayOffLedIndicator,
		int deepSleep,
		int enterDeepSleepAfterWorkingHourEnd,
		int wakeupFromDeepSleepBeforeWorkingHourStart,
		int deepSleepIdleTimeout,
		boolean enableDeepSleepAudibleAlert,
		int smartPower,
		boolean allowSmartPowerOverrides,
		String smartPowerDomain,
		String smartPowerSecret)
	{
		// smartPowerSecret must not be null, because its length is taken before any field changes.
		// Only the length is logged, never the value.
		notice("Set Office Hours: enableOfficeHours = " + enableOfficeHours 
				+ ", workDays =" + workDaysInput + ", workingHoursStart = " + workingHoursStart 
				+ ", workingHoursEnd = " + workingHoursEnd 
				+ ", autoWakeupFromDisplayOffWhenIncomingCall = "+autoWakeupFromDisplayOffWhenIncomingCall 
				+ ", displayOffIdleTimeout = " + displayOffIdleTimeout 
				+ ", displayOffLedIndicator = " + displayOffLedIndicator 
				+ ", displayOffDuringOfficeHours = " + displayOffDuringOfficeHours 
				+ ", deepSleep = " + deepSleep 
				+ ", enterDeepSleepAfterWorkingHourEnd = " + enterDeepSleepAfterWorkingHourEnd 
				+ ", wakeupFromDeepSleepBeforeWorkingHourStart = " + wakeupFromDeepSleepBeforeWorkingHourStart
				+ ", deepSleepIdleTimeout = " + deepSleepIdleTimeout
				+ ", enableDeepSleepAudibleAlert = " + enableDeepSleepAudibleAlert
				+ ", smartPower = " + smartPower
				+ ", allowSmartPowerOverrides = " + allowSmartPowerOverrides
				+ ", smartPowerDomain = " + smartPowerDomain
				+ ", smartPowerSecret length = " + smartPowerSecret.length());
		
		
		// This must run before the setters below. Any invalid days or times call invalidConfig,
		// which turns the flag back to false.
		this.enableOfficeHours = enableOfficeHours;
		setWorkDays(workDaysInput);
		setWorkingHours(workingHoursStart, workingHoursEnd);
		this.autoWakeupFromDisplayOffWhenIncomingCall = autoWakeupFromDisplayOffWhenIncomingCall;
		
		// The value is stored in milliseconds. Inputs above 35791 minutes exceed int range in this
		// product.
		this.displayOffIdleTimeout = (displayOffIdleTimeout*60*1000);
		
		this.displayOffLedIndicator = displayOffLedIndicator;
		this.displayOffDuringOfficeHours = displayOffDuringOfficeHours;
		setDeepSleep(deepSleep);
		// The two deep sleep offsets stay in minutes, unlike the idle timeouts.
		this.enterDeepSleepAfterWorkingHourEnd  = enterDeepSleepAfterWorkingHourEnd;
		this.wakeupFromDeepSleepBeforeWorkingHourStart  = wakeupFromDeepSleepBeforeWorkingHourStart;
		// The value is stored in milliseconds, like displayOffIdleTimeout. getIdleTimeout converts
		// it back to minutes.
		this.deepSleepIdleTimeout = (deepSleepIdleTimeout*60*1000);
		this.enableDeepSleepAudibleAlert = enableDeepSleepAudibleAlert;
	
		//Smart Power Setting
		this.smartPower = smartPower;
		this.allowSmartPowerOverrides = allowSmartPowerOverrides;
		this.smartPowerDomain = smartPowerDomain;
		this.smartPowerSecret = smartPowerSecret;
		
		setPropertyChanged();
	}
	
	
	/**
	 * Process the working start time and end time to generate a working hour instance
	 * @return A working hour instance
	 */
	public WorkingHours processWorkingHours()
	{
		// The times are expected in "HH:MM" form with values that fit in a byte. "07:30" gives 7
		// and 30. Anything else makes Byte.parseByte throw NumberFormatException.
		String[] day = workingHoursStart.split(":");
		byte startHour = Byte.parseByte(day[0]);
		byte startMinute = Byte.parseByte(day[1]);
		
		day = workingHoursEnd.split(":");
		byte endHour = Byte.parseByte(day[0]);
		byte endMinute = Byte.parseByte(day[1]);
		
		WorkingHours hours = new WorkingHours(startHour, startMinute, endHour, endMinute, 
				enterDeepSleepAfterWorkingHourEnd, wakeupFromDeepSleepBeforeWorkingHourStart);
		return hours;
	}
	
	/**
	 * Get the delay minutes after working hour ends to enter into doze mode
	 * @return The delay minutes
	 */
	public int getDelayMinsAfterWorkingHourEnd()
	{
		return enterDeepSleepAfterWorkingHourEnd;
	}
	
	/**
	 * Advances minutes before Wake-up Start
	 * returns the advanced minutes before the working hour starts to wake-up 
	 * from doze mode.
	 * @return The advances minutes
	 */
	public int getAdvanceMinsBeforeWakeupStart()
	{
		return wakeupFromDeepSleepBeforeWorkingHourStart;
	}

	/**
	 * Get the enable deep sleep setting
	 * @return Which day to enable the deep sleep
	 */
	public int getDeepSleep()
	{
		return deepSleep;
	}
	
	
	/**
	 * Get Enable Deep Sleep Audible Alert setting
	 * @return boolean value if audible alert on timeOut is enabled
	 */
	public boolean getIsAudibleAlert() {

		return this.enableDeepSleepAudibleAlert;
	}
	
	/**
	 * Get the time out in minutes to enter into doze mode
	 * @return The time out interval
	 */
	public int getIdleTimeout()
	{
		// The integer division truncates any part of a minute.
		return deepSleepIdleTimeout/1000/60;
	}
	
	/**
	 * Get the class version
	 */
	@Override
	public int getClassVersion() { return PROPERTY_VERSION; }
	
	/**
	 * Get the enable or disable state of office hours feature
	 * @return True if the feature is enable, otherwise false
	 */
	public boolean getEnableOfficeHours()
	{
		return enableOfficeHours;
	}

	/**
	 * This method is used to decide the state: ON or OFF
	 * depends on current time
	 * 
	 * @return	TRUE if it's in ON state
	 * 			FALSE if it's in OFF state	
	 */
	public boolean isWithinActiveTime()
	{
		boolean ret = isWithinActiveTime(workingHoursStart, workingDuration, workDays);
		notice("isWithinActiveTime: " + ret 
			+ ", workingHoursStart:" + workingHoursStart 
			+ ", workingDuration:" + TimeFormat.formatDurationString(workingDuration) 
			+ ", workDays:" + Arrays.toString(workDays));
		return ret;
	}
	
	/**
	 * Check if the current time is within the active time 
	 * @param onTime The start time configured
	 * @param onDuration The duration configured
	 * @param onDays The active days
	 * @return True if current time is within the duration, otherwise false
	 */
	private static boolean isWithinActiveTime(String onTime, long onDuration, 
			boolean[] onDays)
	{ 
		boolean on = false;
		Calendar instance = Calendar.getInstance(TimeFormat.getTimeZone());
		Calendar cur = Calendar.getInstance(TimeFormat.getTimeZone());
		
		long duration = getDurationFromNow(onTime);
		
		// On time is current time or off then on displays on
		if (duration == 0 && isOnDay(instance.get(Calendar.DAY_OF_WEEK), onDays)) {
			on = true;
		}
		else {
			Date start = instance.getTime();
			// Going back 24 hours from the next start gives the most recent start. For 07:30–19:00
			// at Tuesday 10:00, the duration is 21h30m, so _start is Tuesday 07:30 and _end is
			// Tuesday 19:00. For an overnight range, the day checked is the day the range started.
			Date _start = new Date(start.getTime() + duration - 24 * 60 * 60 * 1000);
			Date _end = new Date(_start.getTime() + onDuration);
			instance.setTime(_start);
			if (isOnDay(instance.get(Calendar.DAY_OF_WEEK), onDays) &&
				instance.before(cur)) {
				instance.setTime(_end);
				if (instance.after(cur)) {
					on = true;
				}
			}
		}
		
		return on;
	}

	/**
	 * Set the workday string into boolean array
	 * @param days Workdays 
	 */
	private void setWorkDays(String days)
	{
		int l = 8;
		for (int i = 1; i < l; ++i) {
			workDays[i] = false;
		}
		
		// An empty string or the literal "null" leaves every day off without disabling office
		// hours.
		if (days.length() == 0 || days.equals("null")) return;
		
		for (int i = 0; i < days.length(); ++i) {
			// Only the digits 1 to 7 and commas may appear. Any other character disables office
			// hours and falls back to Monday to Friday.
			if (dayMask.indexOf(days.charAt(i)) == -1) {
				invalidConfig("Invalid workDaysInput: " + days);
				days = WORK_DAYS_DEFAULT;
				break;
			}
		}
		
		String day[];
		StringTokenizer tokenizer = new StringTokenizer(days, ",");
		int nTokens = tokenizer.countTokens();

        day = new String[nTokens];
		for(int i = 0; i < nTokens; i++) {
			day[i] = (String) tokenizer.nextToken();
			// Numbers 1 to 6 keep their value. Every other number, including 7 or a run such as
			// 12, maps to index 7.
			int index = translateDay(Integer.parseInt(day[i]));
			workDays[index]= true;
		}
	}
	
	/**
	 * Set default working hours
	 */
	private void setDefaultWorkingHours()
	{
		workingHoursStart= ON_TIME_DEFAULT;
		workingHoursEnd = ON_END_TIME_DEFAULT;
		workingDuration = ON_TIME_DURATION;
	}
	
	/**
	 * Set Deep sleep; it is disabled when the device does not support deep sleep
	 * @param deepSleep	deep sleep value
	 */
	private void setDeepSleep(int deepSleep)
	{
		if (DeviceOtherCapabilities.supportDeepSleep()) {
			this.deepSleep = deepSleep;
		}
		else {
			this.deepSleep = 0;
		}
	}
		
	/**
	 * Set working hours
	 * @param start Working hours start
	 * @param end Working hours end
	 */
	private void setWorkingHours(String start, String end)
	{
		int startTime = time2minutes(start);
		if (startTime < 0) {
			invalidConfig("Invalid workingHoursStart:" + start);
			setDefaultWorkingHours();
			return;
		}
		
		int endTime = time2minutes(end);
		if (endTime < 0) {
			invalidConfig("Invalid workingHoursEnd:" + end);
			setDefaultWorkingHours();
			return;
		}
		
		if (startTime < endTime) {
			// From 07:30 to 19:00 this is (1140 minus 450) minutes, which is 690 minutes, or
			// 41,400,000 ms.
			workingDuration = (endTime - startTime) * 60 *1000;
		}
		else if (startTime <= endTime) {
			invalidConfig("Invalid working duration:" + workingDuration  
					+ " from " + start + " to " + end);
			setDefaultWorkingHours();
			return;
		}
		else {
			// A start later than the end wraps past midnight. From 22:00 to 06:00 this is 1440
			// minus (1320 minus 360), which is 480 minutes, or 8 hours.
			workingDuration = (24 * 60 - (startTime - endTime)) * 60 * 1000;
		}

		this.workingHoursStart = start;
		this.workingHoursEnd = end;
		
		notice("startTime:" + start + ", endTime:" + end + 
				", onDuration:" + TimeFormat.formatDurationString(workingDuration));
	}
	
	/**
	 * Get minutes from the time in format hh:mm
	 * @param time The input time
	 * @return The minutes, or -1 if the time is invalid 
	 */
	private int time2minutes(String time)
	{
		int minutes = -1;
		
		String times[];
		StringTokenizer tokenizer = new StringTokenizer(time, ":");
		int nTokens = tokenizer.countTokens();
		// Exactly "HH:MM" with two digits each side is accepted. "7:30" fails the length check.
		if (nTokens != 2 || time.length() != VALID_LENGTH) {
			return minutes;
		}
		
        times = new String[nTokens];
		for(int i = 0; i < nTokens; i++) {
			times[i] = (String) tokenizer.nextToken();
		}
		
		// A part that is not a number leaves minutes at -1, which the caller treats as invalid.
		try  {
			minutes = Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
		}
		catch (NumberFormatException e) {
		}
		
		return minutes;
	}
	
	/**
	 * Translate the day to match the configuration
	 * @param day The configured day
	 * @return The index into the work days array
	 */
	private int translateDay(int day)
	{
		int index = 7;
		if (day == Calendar.SUNDAY) {
			index = 1;
		}
		else if (day == Calendar.MONDAY) {
			index = 2;
		}
		else if (day == Calendar.TUESDAY) {
			index = 3;
		}
		else if (day == Calendar.WEDNESDAY) {
			index = 4;
		}
		else if (day == Calendar.THURSDAY) {
			index = 5;
		}
		else if (day == Calendar.FRIDAY) {
			index = 6;
		}
		
		return index;
	}
	
	/**
	 * Check if current day is within active days
	 * @return True if it is active day, otherwise false
	 */
	public boolean isOnDay()
	{
		Calendar instance = Calendar.getInstance(TimeFormat.getTimeZone());
		return isOnDay(instance.get(Calendar.DAY_OF_WEEK), workDays);
	}
	
	private static boolean isOnDay(int day, boolean[] onDays)
	{
		// day must be between 0 and onDays.length minus 1, or an ArrayIndexOutOfBoundsException is
		// thrown.
		return onDays[day];
	}
	
	/**
	 * Return work days in string like Sun,Mon,Tue
	 * @return String of work days
	 */
	public String getWorkDays()
	{
		String days = "";
		
		// day name phrases, indexed like Calendar.DAY_OF_WEEK
		String dayCombo[] = { "", PhraseTags.getPhraseText(321), 
				PhraseTags.getPhraseText(322), PhraseTags.getPhraseText(323),
				PhraseTags.getPhraseText(324), PhraseTags.getPhraseText(325),
				PhraseTags.getPhraseText(326),PhraseTags.getPhraseText(327) };

		for (int i = 1; i < 8; ++i) {
			if (workDays[i]) {
				if (days.equals("")) {
					days = days.concat(dayCombo[i]);
				}
				else {
					days = days.concat(", " + dayCombo[i]);
				}
			}
		}
		
		return days;
	}
	
	/**
	 * Return work days as byte
	 * @return work days as byte
	 */
	public byte getWorkDaysInbyte()
	{
		byte wdBit = 0x0;
		for (int i = 1; i < 8; ++i) {
			if (workDays[i]) {
				// Day index i sets bit i-1, so Sunday is bit 0. Monday to Friday (2 to 6) gives
				// 0x3E, and bit 7 is never set.
				wdBit = (byte)(wdBit | (0x1 << (i-1)));
			}
		}
		return wdBit;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void readAttributes(DataInput in) throws EOFException, IOException 
	{
		// The read order must match writeAttributes field for field. The smart power secret is
		// neither written nor read, so it keeps the value this object already held.
		enableOfficeHours = in.readBoolean();
		int dimension = in.readInt();
		// The array size comes from the stream. isOnDay indexes it by Calendar.DAY_OF_WEEK up to
		// 7, so it needs at least 8 entries.
		workDays = new boolean[dimension];
		for (int i = 0; i < dimension; ++i) {
			workDays[i] = in.readBoolean();
		}
		workingHoursStart = in.readUTF();
		workingHoursEnd = in.readUTF();
		// workingDuration is not stored, so it is rebuilt here. An invalid stored time resets both
		// times to the defaults and clears the enableOfficeHours value read above.
		setWorkingHours(workingHoursStart, workingHoursEnd);
		autoWakeupFromDisplayOffWhenIncomingCall = in.readBoolean();
		// This is read back as milliseconds, the unit it was written in, with no conversion.
		displayOffIdleTimeout = in.readInt();
		displayOffLedIndicator = in.readBoolean();
		displayOffDuringOfficeHours = in.readInt();
		// Deep sleep is forced to 0 on devices without support, even if the stream holds another
		// value.
		setDeepSleep(in.readInt());
		enterDeepSleepAfterWorkingHourEnd = in.readInt();
		wakeupFromDeepSleepBeforeWorkingHourStart = in.readInt();
		deepSleepIdleTimeout = in.readInt();
		enableDeepSleepAudibleAlert = in.readBoolean();
		smartPower = in.readInt();
		allowSmartPowerOverrides = in.readBoolean();
		smartPowerDomain = in.readUTF();
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public void writeAttributes(DataOutput out) throws IOException 
	{		
		out.writeBoolean(enableOfficeHours);
		out.writeInt(workDays.length);
		for (int i = 0; i < workDays.length; ++i) {
			out.writeBoolean(workDays[i]);
		}
		out.writeUTF(workingHoursStart);
		out.writeUTF(workingHoursEnd);
		out.writeBoolean(autoWakeupFromDisplayOffWhenIncomingCall);
		out.writeInt(displayOffIdleTimeout);
		out.writeBoolean(displayOffLedIndicator);
		out.writeInt(displayOffDuringOfficeHours);
		out.writeInt(deepSleep);
		out.writeInt(enterDeepSleepAfterWorkingHourEnd);
		out.writeInt(wakeupFromDeepSleepBeforeWorkingHourStart);
		out.writeInt(deepSleepIdleTimeout);
		out.writeBoolean(enableDeepSleepAudibleAlert);
		out.writeInt(smartPower);
		out.writeBoolean(allowSmartPowerOverrides);
		out.writeUTF(smartPowerDomain);
	}
	
	/**
	 * The Office Hour feature is enable of not
	 * @return True if the office hour feature is enabled, otherwise false
	 */
	public boolean isOfficeHoursEnabled() 
	{
		return this.enableOfficeHours;
	}

	/**
	 * The smart power setting
	 * @return The smart power setting value
	 */
	public int isSmartPowerEnabled() 
	{
		return this.smartPower;
	}
	
	/**
	 * Get the duration of complete idle
	 * @return The duration of complete idle time
	 */
	public long getIdleDuration()
	{
		notice("getIdleDuration(ms):" + displayOffIdleTimeout);
		// The value is in milliseconds.
		return displayOffIdleTimeout;
	}
	
	/**
	 * Get display off idle timeout
	 * 
	 * @return	Outside Office Hours displayOffIdleTimeout
	 */
	public long getDisplayOffIdleTimeout()
	{
		return displayOffIdleTimeout;
	}

	/**
	 * Get display off time during office hours
	 * @return Display off time
	 */
	public int getDisplayOffDuringOfficeHours()
	{
		return displayOffDuringOfficeHours;
	}

	/**
	 * Get display off time during office hours in string
	 * @return String mapping the int value of display off time
	 */
	public String getDisplayOffDuringOfficeHoursStr()
	{
		if (displayOffDuringOfficeHours == DISPLAY_OFF_DISABLED) {
			return "Disabled";
		}
		else if (displayOffDuringOfficeHours == DISPLAY_OFF_1_MINUTE) {
			return "In 1 minute";
		}
		else if (displayOffDuringOfficeHours == DISPLAY_OFF_5_MINUTE) {
			return "In 5 minutes";
		}
		else if (displayOffDuringOfficeHours == DISPLAY_OFF_30_MINUTE) {
			return "In 30 minutes";
		}
		else {
			return "Unknown";
		}
	}

	/**
	 * This methods gives the Smart Power Domain for Server
	 */
	public String getSmartPowerDomain() {
		return this.smartPowerDomain;
	}
	
	/**
	 * This methods gives the Smart Power Secret Key for Server
	 */
	public String getSmartPowerSecret() {
		return this.smartPowerSecret;
	}
	
	
	/**
	 * This methods gives the status of Admin override for 
	 * smart power feature
	 */
	public boolean allowSmartPowerOverrides() {
		return this.allowSmartPowerOverrides;
	}
	
	/**
	 * Report the invalid configuration. Disable the office hour.
	 * @param message The error message
	 */
	private void invalidConfig(String message)
	{
		// Every validation failure clears the feature flag, whatever the caller asked for.
		enableOfficeHours = false;
		error("Disable OfficeHours, invalid configure. " + message);
	}
	
	/**
	 * Get the duration time from now on the configured start time 
	 * @param onTime The configured start time
	 * @return The long time counted in milliseconds
	 */
	private static long getDurationFromNow(String onTime)
	{
		long duration = 0;
		long tempTime = 0;
		
		Calendar instance = Calendar.getInstance(TimeFormat.getTimeZone());
		
		String times[];
		StringTokenizer tokenizer = new StringTokenizer(onTime, ":");
		int nTokens = tokenizer.countTokens();
		// A start time without exactly two parts counts as "now", which isWithinActiveTime treats
		// as on.
		if (nTokens != 2) {
			return duration;
		}
		
        times = new String[nTokens];
		for(int i = 0; i < nTokens; i++) {
			times[i] = (String) tokenizer.nextToken();
		}
		
		int hour = Integer.parseInt(times[0]);
		int minute = Integer.parseInt(times[1]);
		
		// Gives the milliseconds until the next occurrence of onTime, today or tomorrow. At
		// 18:45:30 with onTime 07:30, it takes 13h, minus 15 minutes, minus 30 seconds, which is
		// 12h44m30s.
		if (hour < instance.get(Calendar.HOUR_OF_DAY)) {
			// Next Day
			tempTime += (24
					- (instance.get(Calendar.HOUR_OF_DAY) - hour)) * 60 * 60 * 1000;
		}
		else if(hour == instance.get(Calendar.HOUR_OF_DAY)) {
			// Same hour but not on time
			if (minute < instance.get(Calendar.MINUTE)) {
				// When the start minute has already passed in this hour, a full day is added. At
				// 07:45:00 with onTime 07:30, the result is 24h minus 15m, which is 23h45m.
				tempTime += 24 *60 * 60 * 1000;
			}
		}
		else {
			// Today
			tempTime += (hour
					- instance.get(Calendar.HOUR_OF_DAY)) * 60 * 60 * 1000;
		}

		duration = tempTime
			+ (minute
			       - instance.get(Calendar.MINUTE)) * 60 * 1000
			- instance.get(Calendar.SECOND) * 1000;

		// During the start minute itself (07:30:20 for 07:30), the sum is negative and is held at
		// 0. Callers treat 0 as "now".
		if (duration < 0) {
			duration = 0;
		}
		
		return duration;
	}
	
	/**
	 * Get the duration to work hours
	 * @return The duration to work hours in milliseconds
	 */
	public long getDurationToOn()
	{
		long duration = getDurationFromNow(workingHoursStart);
		notice("getDurationToOn, duration:" + TimeFormat.formatDurationString(duration));
		return duration;
	}
	
	/**
	 * Get the duration to off hours
	 * @return The duration to off hours in milliseconds
	 */
	public long getDurationToOff()
	{
		long duration = getDurationToOff(workingHoursStart, workingDuration);
		notice("getDurationToOff, workingHoursStart:" + workingHoursStart
				+ ", workingDuration:" + TimeFormat.formatDurationString(workingDuration)
				+ ", durationToOff:" + TimeFormat.formatDurationString(duration));
		return duration;
	}

	/**
	 * Get duration to off hours
	 * @param onTime	on time
	 * @param onDuration	on duration
	 * @return	off duration
	 */
	private static long getDurationToOff(String onTime, long onDuration)
	{
		long duration = 0;
		Calendar instance = Calendar.getInstance(TimeFormat.getTimeZone());
		Calendar cur = Calendar.getInstance(TimeFormat.getTimeZone());
		Date start = instance.getTime();
		
		long _duration = getDurationFromNow(onTime);
		// This is the end of the most recent start. If that end has already passed, the next end
		// is the same time tomorrow. For 07:30–19:00 at 20:00, _start is 19:00 today, so the
		// result is 24h minus 1h, which is 23h.
		Date _start = new Date(start.getTime() + _duration - 24 * 60 * 60 * 1000
				+ onDuration);
		instance.setTime(_start);
		if (instance.after(cur)) {
			duration = instance.getTime().getTime() - cur.getTime().getTime();
		}
		else {
			duration = 24 * 60 * 60 * 1000 - (cur.getTime().getTime() - instance.getTime().getTime());
		}
		
		notice("getDurationToOff, offDuration:" + TimeFormat.formatDurationString(duration)
			+ ", onTime:" + onTime + ", onDuration:" + TimeFormat.formatDurationString(onDuration)
			+ ", now:" + cur.getTime() + ", offTime:" + instance.getTime() 
			+ ", isafter:" + instance.after(cur));
		
		return duration;
	}
	
	/**
	 * Get the autoWakeupFromDisplayOffWhenIncomingCall
	 * 
	 * @return boolean value of autoWakeupFromDisplayOffWhenIncomingCall
	 */
	public boolean getDisplayOnWhenIncomingCall()
	{
		notice("getDisplayOnWhenIncomingCall:" + autoWakeupFromDisplayOffWhenIncomingCall);
		return this.autoWakeupFromDisplayOffWhenIncomingCall;
	}
	
	/**
	 * Get the indication for LED during display off
	 * @return True if LED is enabled during display off, otherwise false
	 */
	public boolean getDisplayOffLedIndicator()
	{
		notice("getDisplayOffLedIndicator:" + displayOffLedIndicator);
		return this.displayOffLedIndicator;
	}
	
	/**
	 *  trace methods
	 */
	private static void debug(String msg) 
	{
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug("OfficeHourProperty", "?", "" + msg);
		}
	}

	private static void notice(String msg) 
	{
		if (TraceDefaults.checkLevel(Level.NOTICE)) {
			TraceDefaults.traceInterface.notice("OfficeHourProperty", "?", "" + msg);
		}
	}

	private static void warn(String msg) 
	{
		if (TraceDefaults.checkLevel(Level.WARN)) {
			TraceDefaults.traceInterface.warn("OfficeHourProperty", "?", "" + msg);
		}
	}

	private static void error(String msg) 
	{
		if (TraceDefaults.checkLevel(Level.ERROR)) {
			TraceDefaults.traceInterface.error("OfficeHourProperty", "?", "" + msg);
		}
	}
	
	/**
	 * Convert the deep sleep mode into string 
	 * @param deepSleep The deep sleep mode
	 * @return The string of deep sleep mode
	 */
	private static String getDeepSleepStr(int deepSleep) {
		
		switch (deepSleep) {
		case 0:
			return "Disabled";
		case 1:
			return "enabled for Non-work Day Only";
		case 2: 
			return "Enabled for All Days";
		default:
			return "Unkown";
		}
	}
	
	private static String bool2Str(boolean value) {
		return value ? "Enabled": "Disabled";		
	}
	
	
	private static String getDateTimeString(){
		Date dd = new Date();
		String currDate = TimeFormat.formatDateString(dd);
		String currTime = TimeFormat.formatTimeString(dd);
		return (currDate+ " " + currTime);
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
	 StringBuffer buffer = new StringBuffer();
		 buffer.append("\n");
		 buffer.append("\tCurrent Date/Time: "+ getDateTimeString() + "\n");
		 buffer.append("\tEnable Office Hours: "+ bool2Str(this.enableOfficeHours)+ "\n");
		 buffer.append("\tWork Days: "+ getWorkDays()+ "\n");
		 buffer.append("\tWorking Hours Start: "+ this.workingHoursStart+ "\n");
		 buffer.append("\tWorking Hours End: "+ this.workingHoursEnd+ "\n");
		 buffer.append("\tAuto Wakeup From Display Off When Incoming Call: "+ bool2Str(this.autoWakeupFromDisplayOffWhenIncomingCall)+ "\n");
		 buffer.append("\tDisplay Off During Office Hours: "+ this.getDisplayOffDuringOfficeHoursStr() + "\n");
		 buffer.append("\tDisplay Off Idle Timeout Outside Office Hours: " + (this.displayOffIdleTimeout/1000/60) + " minutes \n");
		 buffer.append("\tLED Indicator In Display Off Mode: " + bool2Str(this.displayOffLedIndicator)+ "\n");
		 
		 buffer.append("\tDeep Sleep: "+ getDeepSleepStr(deepSleep) + "\n");	 
		 buffer.append("\tEnter Deep Sleep After Working Hour End: "+ this.enterDeepSleepAfterWorkingHourEnd + "\n");
		 buffer.append("\tWakeup From Deep Sleep Before Working Hour Start: " + this.wakeupFromDeepSleepBeforeWorkingHourStart + "\n");
		 buffer.append("\tDeep Sleep Idle Timeout: "+ (this.deepSleepIdleTimeout/1000/60) + " minutes \n");
		 buffer.append("\tEnable Deep Sleep Audible Alert: "+ bool2Str(this.enableDeepSleepAudibleAlert)+ "\n");
		 
		 buffer.append("\tSmart Power: "+getDeepSleepStr(this.smartPower)+ "\n");
		 buffer.append("\tAllow Smart Power Overrides: "+ bool2Str(allowSmartPowerOverrides) + "\n");
		 buffer.append("\tSmart Power Domain: "+ this.smartPowerDomain+ "\n");
		 // Only whether a secret exists is shown, never its text.
		 String powerSecret = (smartPowerSecret.length() > 0) ? "******": "";
		 buffer.append("\tSmart Power Secret: "+  powerSecret + "\n");
		
		return buffer.toString();
	}
}

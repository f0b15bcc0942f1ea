/*
 * Holds a daily start and end time and two minute margins, and checks that the window is long
 * enough to contain both margins.
 */
package cip.display;

class WorkingHours {

	private byte	startHour;
	private byte	startMinute;
	private byte	endHour;
	private byte	endMinute;
	private int		delta_after_end;
	private int     delta_before_wake = 0;

	public WorkingHours(byte startHour, byte startMinute, byte endHour,
			byte endMinute, int delta_after_end, int delta_before_wake) {
		this.startHour = startHour;
		this.startMinute = startMinute;
		this.endHour = endHour;
		this.endMinute = endMinute;
		this.delta_after_end = delta_after_end;
		this.delta_before_wake = delta_before_wake;
	}

	public byte getStartHour() {
		return startHour;
	}

	public byte getStartMinute() {
		return startMinute;
	}

	public byte getEndHour() {
		return endHour;
	}

	public byte getEndMinute() {
		return endMinute;
	}

	/**
	 * Converts both times to minutes since midnight and requires the difference to be strictly
	 * greater than the two margins combined. For example, 8:00 to 17:00 gives 540, which is more
	 * than 30+15. An end earlier than the start gives a negative difference, so the result is
	 * false.
	 */
	public boolean isValidStartEndTime() {
		int startMins, endMins;

		startMins = (startHour * 60) + startMinute;
		endMins = (endHour * 60) + endMinute;

		if (endMins - startMins > delta_after_end + delta_before_wake) {
			return true;
		} else {
			return false;
		}
	}
}

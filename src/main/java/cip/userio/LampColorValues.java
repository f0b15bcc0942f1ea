/*
 * Maps LED color codes to names, and a mode equal to LampStateValues.OFF overrides any color.
 */
package cip.userio;

public final class LampColorValues {

	public static final int FIXED = 0;
	public static final int RED = 1;
	public static final int GREEN = 2;
	public static final int AMBER = 3;
	public static final int BLUE = 4;
	public static final int WHITE = 5;
	
	private LampColorValues() {
	}
	
	/**
	 * Examples: color RED with mode ON gives "RED". Any color with mode OFF (0x01) gives "OFF".
	 * Color 9 with mode ON gives "Unknown".
	 */
	public static final String getLEDColorName(final int color, final int mode) {
		if (mode==LampStateValues.OFF)
			return "OFF";
		else switch (color) {
		case FIXED:
			return "FIXED";
		case RED:
			return "RED";
		case GREEN:
			return "GREEN";
		case AMBER:
			return "AMBER";
		case BLUE:
			return "BLUE";
		case WHITE:
			return "WHITE";
		}
		return "Unknown";
	}
	
	
}

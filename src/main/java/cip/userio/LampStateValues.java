package cip.userio;

/**
 * States start at 0x01, so 0 is not a valid state. The brightness levels continue the same
 * numbering at 0x0A to 0x11, and a value is either a state or a level, never both. All values
 * equal those in NativeLampStateValues one for one.
 */
public class LampStateValues {
// Available LED states
	/** Lamp Off. */
	public static final int OFF	= 0x01;
	/** Lamp On. */
	public static final int ON	= 0x02;
	/** Lamp Off, On, Off (wait 2 seconds). */
	public static final int WINK	= 0x03;
	/** Lamp On and Off in less than a sec (off 45ms over 55ms), indefinitely. */
	public static final int FLASH	= 0x04;
	/** Lamp On 3 seconds, Off 3 seconds, indefinitely. */
	public static final int BLINK	= 0x05;
	/** Lamp On 10 seconds, Off, indefinitely. */
	public static final int HOLD	= 0x06;
	/** Lamp On and Off in less than a sec with a short on time 15ms, indefinitely. */
	public static final int RING	= 0x07;
	/** Custom state 1. */
	public static final int CUSTM1	= 0x08;
	/** Custom state 2. */
	public static final int CUSTM2	= 0x09;

	/** Lamp brightness: F0, corresponds to recorded == 0x00 on the Velvet. */
	public static final int BRIGHTNESS_F0 = 0x0A;

	/** Lamp brightness: F1, corresponds to recorded = 0x11 on the Velvet. */
	public static final int BRIGHTNESS_F1 = 0x0B;

	/** Lamp brightness: F2, corresponds to recorded = 0x22 on the Velvet. */
	public static final int BRIGHTNESS_F2 = 0x0C;

	/** Lamp brightness: F3, corresponds to recorded = 0x33 on the Velvet. */
	public static final int BRIGHTNESS_F3 = 0x0D;

	/** Lamp brightness: F4, corresponds to recorded = 0x44 on the Velvet. */
	public static final int BRIGHTNESS_F4 = 0x0E;

	/** Lamp brightness: FD, corresponds to recorded = 0xDD on the Velvet. */
	public static final int BRIGHTNESS_FD = 0x0F;

	/** Lamp brightness: FE, corresponds to recorded = 0xEE on the Velvet. */
	public static final int BRIGHTNESS_FE = 0x10;

	/** Lamp brightness: FF, corresponds to recorded = 0xFF on the Velvet. */
	public static final int BRIGHTNESS_FF = 0x11;

	/** Lamp heartbeat, steady pulsing as in pulse up to 100%, pulse down to 80% over 2 seconds. */
	public static final int HEARTBEAT = 0x12;

	/** Lamp attention blink, very short, blink off, very short, blink on over 200ms steady. */
	public static final int ATTENTION_BLINK = 0x13;

	/** Lamp resembling ON but with turned OFF within 100 msec, continuous blink mode.*/
	public static final int FAST_BLINK = 0x14;

	/** Lamp breath where it pulses steadily with 2 seconds off next to the time set the On duration. */
	public static final int SLEEP_BREATH = 0x15;

	/** Lamp activity steady. */
	public static final int ACTIVITY_STEADY = 0x16;

	/** Lamp breath where it fades away after last pulse*/
	public static final int SLEEP_BREATH_OFF = 0x17;

	/** Lamp breath with no indicator*/
	public static final int SLEEP_BREATH_NO_INDICATOR = 0x18;

	private LampStateValues() { }
	
	/**
	 * Only the named display states have names. CUSTM1, CUSTM2, every BRIGHTNESS_* value, 0 and
	 * out-of-range values all return "Unknown".
	 */
	public static final String getLEDStateName(final int state) {
		switch (state) {
			case OFF:
				return "OFF";
			case ON:
				return "ON";
			case WINK:
				return "WINK";
			case FLASH:
				return "FLASH";
			case BLINK:
				return "BLINK";
			case HOLD:
				return "HOLD";
			case RING:
				return "RING";
			case HEARTBEAT:
				return "HEARTBEAT";
			case ATTENTION_BLINK:
				return "ATTENTION_BLINK";
			case FAST_BLINK:
				return "FAST_BLINK";
			case SLEEP_BREATH:
				return "SLEEP_BREATH";
			case ACTIVITY_STEADY:
				return "ACTIVITY_STEADY";
			case SLEEP_BREATH_OFF:
				return "SLEEP_BREATH_OFF";
			case SLEEP_BREATH_NO_INDICATOR:
				return "SLEEP_BREATH_NO_INDICATOR";
		}
		return "Unknown";
	}
	
	
}

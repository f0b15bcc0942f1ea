package cip.userio;

 /**
  * Package-private copy of the numbers in LampStateValues: the same states 0x01 to 0x09,
  * brightness levels 0x0A to 0x11, and effects 0x12 to 0x18. The two classes hold equal values, so
  * a value read from one is correct for the other. Any added or renumbered value has to change in
  * both.
  */
 class NativeLampStateValues {

	// Available LED states
	/** Lamp Off. */
	 static final int OFF	= 0x01;
	/** Lamp On. */
	 static final int ON	= 0x02;
	/** Lamp Off, On, Off (wait 2 seconds). */
	 static final int WINK	= 0x03;
	/** Lamp On and Off in less than a sec (off 45ms over 55ms), indefinitely. */
	 static final int FLASH	= 0x04;
	/** Lamp On 3 seconds, Off 3 seconds, indefinitely. */
	 static final int BLINK	= 0x05;
	/** Lamp On 10 seconds, Off, indefinitely. */
	 static final int HOLD	= 0x06;
	/** Lamp On and Off in less than a sec with a short on time 15ms, indefinitely. */
	 static final int RING	= 0x07;
	/** Custom state 1. */
	 static final int CUSTM1	= 0x08;
	/** Custom state 2. */
	 static final int CUSTM2	= 0x09;

	/** Lamp brightness: F0, corresponds to recorded == 0x00 on the Velvet. */
	 static final int BRIGHTNESS_F0 = 0x0A;

	/** Lamp brightness: F1, corresponds to recorded = 0x11 on the Velvet. */
	 static final int BRIGHTNESS_F1 = 0x0B;

	/** Lamp brightness: F2, corresponds to recorded = 0x22 on the Velvet. */
	 static final int BRIGHTNESS_F2 = 0x0C;

	/** Lamp brightness: F3, corresponds to recorded = 0x33 on the Velvet. */
	 static final int BRIGHTNESS_F3 = 0x0D;

	/** Lamp brightness: F4, corresponds to recorded = 0x44 on the Velvet. */
	 static final int BRIGHTNESS_F4 = 0x0E;

	/** Lamp brightness: FD, corresponds to recorded = 0xDD on the Velvet. */
	 static final int BRIGHTNESS_FD = 0x0F;

	/** Lamp brightness: FE, corresponds to recorded = 0xEE on the Velvet. */
	 static final int BRIGHTNESS_FE = 0x10;

	/** Lamp brightness: FF, corresponds to recorded = 0xFF on the Velvet. */
	 static final int BRIGHTNESS_FF = 0x11;

	/** Lamp heartbeat, steady pulsing as in pulse up to 100%, pulse down to 80% over 2 seconds. */
	 static final int HEARTBEAT = 0x12;

	/** Lamp attention blink, very short, blink off, very short, blink on over 200ms steady. */
	 static final int ATTENTION_BLINK = 0x13;
	/** Lamp fast blink resembling ON in state and color but turned OFF within 100msec, continuous blinking mode. */
	 static final int FAST_BLINK = 0x14;
	/** Lamp sleep breath where it pulses steady with 2 seconds off in between. */
	 static final int SLEEP_BREATH = 0x15;
	/** Lamp steady activity */
	 static final int ACTIVITY_STEADY = 0x16;

	/** Lamp breath where it fades away after last pulse*/
	 static final int SLEEP_BREATH_OFF = 0x17;

	/** Lamp breath with no indicator*/
	 static final int SLEEP_BREATH_NO_INDICATOR = 0x18;
	 
	 private NativeLampStateValues() { }
	 
	

}

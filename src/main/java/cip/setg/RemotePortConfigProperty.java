package cip.setg;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;

/**
 * <p> This implements a port config property specific with accessors </p>
 * 
 * 
 */
public final class RemotePortConfigProperty extends IntegerProperty {

	/**
	 * <p> Constants </p>
	 */
	public static final int DISABLED = 0;
	/**
	 * This numbering differs from PortConfigProperty, where AUTO_NEGOTIATE is 0 and DISABLED is
	 * 18, so the two sets of codes must not be mixed. Values 2 to 6 are the fixed speed/duplex
	 * settings tested by PortConfigProperty.isRPCInvalidConfiguration.
	 */
	public static final int AUTO_NEGOTIATE = 1;
	public static final int TEN_MB_HALF = 2;
	public static final int TEN_MB_FULL = 3;
	public static final int ONE_HUNDRED_MB_HALF = 4;
	public static final int ONE_HUNDRED_MB_FULL = 5;
	public static final int ONE_THOUSAND_MB_FULL = 6;

	/**
	 * <p> Default Constructor </p>
	 */
	public RemotePortConfigProperty() {
		// Defaults to DISABLED (0).
		super(DISABLED);
	}

	/**
	 * <p> Constructor </p>
	 * 
	 * 
	 * @param value
	 *            - the cable state
	 */
	public RemotePortConfigProperty(final int value) {
		super(value);
	}

	/**
	 * <p> Constructor </p>
	 * 
	 * 
	 * @param value
	 *            - the cable state
	 */
	public RemotePortConfigProperty(final Integer value) {
		// Unboxes the argument, so a null Integer throws NullPointerException.
		super(value.intValue());
	}

	/**
	 * Get the configured speed/duplex
	 * 
	 * 
	 * @param localize
	 *            - True if the localized value should be returned, 
	 * otherwise false
	 * @return The configured speed/duplex
	 */
	public static String getConfiguredValue(final int value,
			final boolean localize) {
		// Values outside 0 to 6 return "". Only the duplex word is localized, never the speed
		// digits.
		String result = "";

		if (value == DISABLED) {
			result = (localize) ? PhraseTags.getPhraseText(773) : "Disabled";
		} else if (value == AUTO_NEGOTIATE) {
			result = (localize) ? PhraseTags.getPhraseText(665)
					: "Auto negotiate";
		} else if (value == TEN_MB_HALF) {
			result = "10 " + ((localize) ? PhraseTags.getPhraseText(432)
					: "Half");
		} else if (value == TEN_MB_FULL) {
			result = "10 " + ((localize) ? PhraseTags.getPhraseText(431)
					: "Full");
		} else if (value == ONE_HUNDRED_MB_HALF) {
			result = "100 " + ((localize) ? PhraseTags.getPhraseText(432)
					: "Half");
		} else if (value == ONE_HUNDRED_MB_FULL) {
			result = "100 " + ((localize) ? PhraseTags.getPhraseText(431)
					: "Full");
		} else if (value == ONE_THOUSAND_MB_FULL) {
			result = "1000 " + ((localize) ? PhraseTags.getPhraseText(431)
					: "Full");
		}
		return result;
	}

	/**
	 * <p> Return the class version </p>
	 * 
	 * 
	 * @return int - the version of this instance
	 */
	public final int getClassVersion() {
		return 1;
	}

	/**
	 * <p> String representation of this instance </p>
	 * 
	 * 
	 * @return String - the localized string
	 */
	public String toString() {
		// Always localized.
		return toString(getValue(), true);
	}

	/**
	 * <p> String representation of the provided value </p>
	 * 
	 * 
	 * @return String - the localized string
	 */
	public static String toString(final int value, final boolean localize) {
		return getConfiguredValue(value, localize);
	}
}

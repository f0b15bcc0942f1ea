/*
 * Integer property for the accessibility font size, starting at 0, whose allowed range depends on
 * whether the device is mobile or has a small screen.
 */
package cip.props;

import cip.cfg.DeviceOtherCapabilities;
import cip.l10n.PhraseTags;

import java.util.stream.IntStream;

public class FontSizeProperty extends IntegerProperty {

	public static final String PROPERTY_NAME = "device.accessibility.fontsize";

	private static final int FONT_SIZE_MINUS_1 = -1;
	private static final int FONT_SIZE_0 = 0;
	private static final int FONT_SIZE_1 = 1;
	private static final int FONT_SIZE_2 = 2;

	public FontSizeProperty() {
		setPersistentValue(FONT_SIZE_0);
	}

	public final String getFontSizeLabel(int value) {
		String ret = "";
		// Values outside -1 to 2 return an empty string.
		switch (value) {
			case FONT_SIZE_MINUS_1:
				ret = PhraseTags.getPhraseText(3898);
				break;
			case FONT_SIZE_0:
				ret = PhraseTags.getPhraseText(3903);
				break;
			case FONT_SIZE_1:
				// On small or mobile screens level 1 uses the same phrase as level 2.
				if(DeviceOtherCapabilities.isSmallScreen() || DeviceOtherCapabilities.isMobileDevice()){
					ret = PhraseTags.getPhraseText(3902);
				}else{
					ret = PhraseTags.getPhraseText(3900);
				}
				break;
			case FONT_SIZE_2:
				ret = PhraseTags.getPhraseText(3902);
				break;
		}
		return ret;
	}

	public final String getFontSizeDescription(int value) {
		return "";
	}

	public static final int getFontSizeMin() {
		if (DeviceOtherCapabilities.isMobileDevice()) {
			return FONT_SIZE_MINUS_1;
		}
		return FONT_SIZE_0;
	}

	public static final int getFontSizeMax() {
		if(DeviceOtherCapabilities.isSmallScreen() || DeviceOtherCapabilities.isMobileDevice()){
			return FONT_SIZE_2;
		}
		return FONT_SIZE_2 + 1;
	}

	public static final int[] getFontSizeList() {
		// Treats the maximum as exclusive: a large non-mobile screen gets 0 to 2, a small
		// non-mobile screen 0 to 1, and a mobile device -1 to 1.
		return IntStream.rangeClosed(getFontSizeMin(), getFontSizeMax() - 1).toArray();
	}
}

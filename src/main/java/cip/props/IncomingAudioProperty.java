/*
 * Stores the incoming audio mode as an int that starts at ORIGINAL. It maps each mode to localized
 * label and description text. A mode other than the two constants gets empty strings, and every
 * icon request also gets an empty string.
 */
package cip.props;

import cip.l10n.PhraseTags;

/**
 * The incoming audio mode (device.settings.incomingaudio): 6 original, 5 enhanced.
 */
public class IncomingAudioProperty extends IntegerProperty {

    /**
     * These numbers are what gets stored; any other stored value shows with no label or
     * description.
     */
    public static final int ORIGINAL = 6;
    public static final int ENHANCED = 5;

    public IncomingAudioProperty() {
        super(ORIGINAL);
    }

    public String getIncomingAudioLabel(int mode) {
        if (mode == ORIGINAL) {
            return PhraseTags.getPhraseText(PhraseTags.INCOMING_AUDIO_ORIGINAL);
        } else if (mode == ENHANCED) {
            return PhraseTags.getPhraseText(PhraseTags.INCOMING_AUDIO_ENHANCED);
        }
        return "";
    }

    public String getIncomingAudioDescription(int mode) {
        if (mode == ORIGINAL) {
            return PhraseTags.getPhraseText(PhraseTags.INCOMING_AUDIO_ORIGINAL_DESC);
        } else if (mode == ENHANCED) {
            return PhraseTags.getPhraseText(PhraseTags.INCOMING_AUDIO_ENHANCED_DESC);
        }
        return "";
    }

    /**
     * @return no icon: the modes are shown by their labels
     */
    public String getIncomingAudioIcon(int mode) {
        return "";
    }

    public String getIncomingAudioLabelDescription() {
        return PhraseTags.getPhraseText(PhraseTags.INCOMING_AUDIO_DESC);
    }
}

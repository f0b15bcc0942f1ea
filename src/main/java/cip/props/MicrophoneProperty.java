/*
 * Stores the microphone noise mode as an int that starts at 0 and maps it to localized text. A
 * mode outside the label table gets an empty label, and only mode 0 gets a description. Icons are
 * always empty.
 */
package cip.props;

import cip.l10n.PhraseTags;

/**
 * The microphone noise reduction mode (device.settings.microphonenoiseproperty): 0 original
 * sound, 1 noise cancellation, 2 background noise filter.
 */
public class MicrophoneProperty extends IntegerProperty {

    /**
     * The position in this array is the mode number, so the order must follow the modes. For
     * example, mode 2 reads the third entry, and mode 3 or -1 gives "".
     */
    private static final int[] LABELS = {
        PhraseTags.INCOMING_AUDIO_ORIGINAL, PhraseTags.NOISE_CANCELLATION,
        PhraseTags.SETTINGS_BACKGROUND_NOISE_FILTER
    };

    public MicrophoneProperty() {
        super(0);
    }

    public String getMicNoiseLabel(int mode) {
        return (mode >= 0 && mode < LABELS.length) ? PhraseTags.getPhraseText(LABELS[mode]) : "";
    }

    /**
     * Only the original sound has a description text.
     */
    public String getMicNoiseDescription(int mode) {
        return (mode == 0) ? PhraseTags.getPhraseText(PhraseTags.MIC_NOISE_ORIGINAL_DESCRIPTION) : "";
    }

    /**
     * @return no icon: the modes are shown by their labels
     */
    public String getMicNoiseIcon(int mode) {
        return "";
    }

    public String getMicLabalDescription() {
        return PhraseTags.getPhraseText(PhraseTags.MICROPHONE_AUDIO_DESC);
    }
}

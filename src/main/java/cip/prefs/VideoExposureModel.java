/*
 * Reuses the brightness alert slider model for camera exposure and fixes the slider range to 0
 * through 15 through the getMinValue and getMaxValue overrides.
 */
package cip.prefs;

/**
 * The camera exposure slider of the video settings, over device.preferences.video.exposure.
 */
public class VideoExposureModel extends BrightnessAlertModel {

    /**
     * Passed to the base model as the page this slider belongs to.
     */
    static final String pageId = "VideoExposure";

    /** Range used when the exposure setting does not carry its own. */
    private static final int MIN_EXPOSURE = 0;
    private static final int MAX_EXPOSURE = 15;

    public VideoExposureModel(String label, String propertyName) {
        super(pageId, label, propertyName);
    }

    protected int getMinValue() {
        return MIN_EXPOSURE;
    }

    protected int getMaxValue() {
        return MAX_EXPOSURE;
    }
}

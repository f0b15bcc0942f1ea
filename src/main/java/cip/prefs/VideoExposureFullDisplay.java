/*
 * Shows the exposure slider by reusing the brightness alert display unchanged for the named
 * property.
 */
package cip.prefs;

/**
 * The view of the camera exposure slider.
 */
public class VideoExposureFullDisplay extends BrightnessAlertFullDisplay {

    public VideoExposureFullDisplay(String propertyName) {
        super(propertyName);
    }
}

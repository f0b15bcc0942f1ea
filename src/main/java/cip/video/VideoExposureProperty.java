/*
 * Wraps an int preference as an IntegerProperty keyed by PROPERTY_NAME; the no-argument
 * constructor leaves the starting value to the superclass.
 */
package cip.video;

import cip.props.IntegerProperty;

/**
 * device.preferences.video.exposure: the camera exposure (brightness of the self view) the user
 * set with the exposure slider.
 */
public class VideoExposureProperty extends IntegerProperty
{
    public static final String PROPERTY_NAME = "device.preferences.video.exposure";

    public VideoExposureProperty(int value)
    {
        super(value);
    }

    public VideoExposureProperty()
    {
        super();
    }
}

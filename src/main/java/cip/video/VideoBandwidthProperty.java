/*
 * Integer property holding the maximum video call bandwidth in kbps. setValue() restricts it to
 * the seven listed rates, and it defaults to 1536, which is one of them. getDisplayValue() formats
 * a rate for display.
 */
package cip.video;

import cip.props.IntegerProperty;

/**
 * device.preferences.video.bandwidth: the most bandwidth a video call may use, in kbps, one of
 * getBandwidthValues.
 */
public class VideoBandwidthProperty extends IntegerProperty
{
    public static final String PROPERTY_NAME = "device.preferences.video.bandwidth";

    /** The bandwidths offered, in kbps. */
    private static final int[] BANDWIDTH_VALUES = { 256, 384, 512, 768, 1024, 1536, 2048 };

    public static final int DEFAULT_BANDWIDTH = 1536;

    public VideoBandwidthProperty(int value)
    {
        super(value);
    }

    public VideoBandwidthProperty()
    {
        super(DEFAULT_BANDWIDTH);
    }

    /**
     * @return a copy of the bandwidths offered, lowest first
     */
    public static int[] getBandwidthValues()
    {
        // Returning a clone keeps callers from changing the list that setValue() checks against.
        return (int[]) BANDWIDTH_VALUES.clone();
    }

    /**
     * @return the bandwidth as shown, e.g. "768 kbps"
     */
    public static String getDisplayValue(int kbps)
    {
        return kbps + " kbps";
    }

    public String getDisplayValue()
    {
        return getDisplayValue(getValue());
    }

    /**
     * Only the bandwidths offered are taken.
     */
    @Override
    public boolean setValue(int value)
    {
        // Example: 768 is found and handed to super.setValue(); 1000 matches nothing, so false is
        // returned and the value is left unchanged.
        for (int i = 0; i < BANDWIDTH_VALUES.length; i++)
        {
            if (BANDWIDTH_VALUES[i] == value)
            {
                return super.setValue(value);
            }
        }
        return false;
    }
}

/*
 * A Feature that holds a slider's minimum, maximum and current value. All three are zero until
 * setValuesOnly stores them. Invoking the feature does nothing, so the values are only read back
 * through the getters. copy carries them over to the new instance.
 */
package cip.mmgr;

import cip.app.Feature;

/**
 * The volume slider: its range and current value.
 */
public class SliderFeature extends Feature
{
    private int min = 0;
    private int max = 0;
    private int value = 0;

    public SliderFeature(String label, boolean enabled, int state, Object data)
    {
        super(label, enabled, state, data);
    }

    protected void onInvoke(int reason)
    {
    }

    /**
     * Sets range and value without invoking the feature.
     */
    public void setValuesOnly(int min, int max, int value)
    {
        // The three values are stored as given with no range check, so (0, 10, 15) keeps a value
        // above the maximum.
        this.min = min;
        this.max = max;
        this.value = value;
    }

    public int getMin() { return min; }
    public int getMax() { return max; }
    public int getValue() { return value; }

    public Feature copy()
    {
        SliderFeature f = new SliderFeature(getLabel(), getEnabled(), getState(), getData());
        // The range and value are copied before the inherited copy(Feature) runs, because the
        // constructor alone leaves them at zero.
        f.setValuesOnly(min, max, value);
        return copy(f);
    }
}

/*
 * Cycles through a fixed list of input modes. Each invocation advances the index by one, wrapping
 * at the end, before the listener is told.
 */
package cip.app;

import cip.go4.Features;
import cip.util.StringEnum;

/**
 * A softkey that switches the input mode of the text entry (e.g. alpha,
 * pinyin): each invocation moves to the next of its modes.
 */
public class KateInputFeature extends ApplicationFeature {

    private final StringEnum[] kateProperties;
    /**
     * Starts at 0, so with three modes successive invocations give 1, 2, 0, 1; an empty array
     * leaves it at 0.
     */
    private int current = 0;

    public KateInputFeature(Features feature, StringEnum[] kateProperties) {
        super(feature.toString(), true, 0, feature);
        setSkFeatureId(feature.getSkFeatureId());
        this.kateProperties = kateProperties;
    }

    /**
     * @return the input mode chosen by the last invocation
     */
    public StringEnum getKateProperty() {
        return kateProperties[current];
    }

    protected void onInvoke(int invocationReason) {
        if (kateProperties.length > 0) {
            current = (current + 1) % kateProperties.length;
        }
        super.onInvoke(invocationReason);
    }
}

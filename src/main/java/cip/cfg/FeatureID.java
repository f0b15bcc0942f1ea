/*
 * Holds the single feature number 11 that UI code reads through getANSWERID to recognise the
 * answer feature.
 */
package cip.cfg;

/**
 * Feature identifiers of the call control that the UI compares against.
 */
public final class FeatureID {

    /** The answer feature; the call control uses the same number for its Answer soft key. */
    private static final int ANSWER_ID = 11;

    private FeatureID() {
    }

    public static int getANSWERID() {
        return ANSWER_ID;
    }
}

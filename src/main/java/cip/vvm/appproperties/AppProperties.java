/*
 * Holds one constant application setting; the private constructor keeps the class from being
 * instantiated.
 */
package cip.vvm.appproperties;

/**
 * Settings of the visual voicemail application.
 */
public final class AppProperties {
    private AppProperties() { }

    /** Two presses closer than this (ms) count as one two-key command. */
    public static final int TUI_KEY_REPEAT_TOLERANCE = 600;
}

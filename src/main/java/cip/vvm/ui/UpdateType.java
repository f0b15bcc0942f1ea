/*
 * Names the four ways the message list screen can be refreshed; the enum holds no behaviour.
 */
package cip.vvm.ui;

/**
 * How the message list screen refreshes: not at all, in the background, at once (blocking), or
 * only the throbber while the application starts.
 */
public enum UpdateType {
    UPDATE_NONE,
    UPDATE_NOW_IN_BACKGROUND,
    UPDATE_NOW_AND_BLOCK,
    UPDATE_ON_LAUNCH
}

/*
 * One method, run with no argument and no result when the phone reports a change.
 */
package cip.vvm.applayer;

/**
 * Something to run when the phone reports a change (e.g. redraw the rows).
 */
public interface Event {
    void event();
}

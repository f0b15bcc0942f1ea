/*
 * One method that runs an update and reports success by returning true.
 */
package cip.vvm.applayer;

/**
 * A list update to run when the mailbox may have changed; returns true when it succeeded.
 */
public interface UpdateEvent {
    boolean event();
}

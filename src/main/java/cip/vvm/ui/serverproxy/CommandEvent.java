/*
 * Callback that receives the RetCode of a command run on another thread.
 */
package cip.vvm.ui.serverproxy;

/**
 * Told the outcome of a command that runs in the background.
 */
public interface CommandEvent {
    void event(RetCode retCode);
}

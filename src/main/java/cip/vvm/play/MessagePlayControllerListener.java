/*
 * Callback interface of MessagePlayController. Every stop, including a failed start, calls
 * playStopped when a message is known, and then playFinally.
 */
package cip.vvm.play;

import cip.vvm.applayer.Message;

/**
 * Told when playing a message starts and stops (with the cause, see MessagePlayController).
 */
public interface MessagePlayControllerListener {
    void playStarted(Message message, boolean updateCommands);

    void playStopped(Message message, int termCause);

    /** Playing ended one way or the other; the screen takes input again. */
    void playFinally();
}

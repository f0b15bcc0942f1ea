/*
 * Keeps a message row's progress in step with playback. The constructor shows the start position
 * at once. Each pass of doRunLoop waits INTERVAL_MS, then copies the play controller's position
 * into the row, unless the wait was interrupted, an exit was signalled or nothing is playing.
 */
package cip.vvm.ui;

import cip.vvm.applayer.Message;
import cip.vvm.threading.AbstractThread;
import cip.vvm.threading.ThreadPool;

/**
 * Moves the progress of the row of the message playing every half second until it is told to end.
 */
public class MessageProgressThread extends AbstractThread {
    static final long INTERVAL_MS = 500;

    private final MessageListModel model;
    private final Message message;

    public MessageProgressThread(ThreadPool pool, MessageListModel model, Message message, long startPosition) {
        super(pool, "MessageProgress", true);
        this.model = model;
        this.message = message;
        model.updateRowProgress(message, startPosition, false);
    }

    protected void doRunLoop() {
        try {
            Thread.sleep(INTERVAL_MS);
        } catch (InterruptedException e) {
            return;
        }
        // Checked after the sleep, so an exit signalled during the wait never writes one more
        // progress update.
        if (isExitSignalled()) {
            return;
        }
        if (model.getMessagePlayController().isPlaying()) {
            model.updateRowProgress(message, model.getMessagePlayController().getPlayPosition(), false);
        }
    }
}

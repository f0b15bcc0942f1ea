/*
 * Wraps a java.util.Timer so each instance runs its tasks on its own daemon thread; schedule
 * queues one-shot tasks and cancel ends that thread.
 */
package cip.vvm.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A one-shot timer of the application; every timer runs on its own daemon thread and ends with
 * cancel().
 */
public class ControlledTimer {
    private final Timer timer = new Timer("VVMTimer", true);

    private ControlledTimer() {
    }

    public static ControlledTimer getNewTimer() {
        return new ControlledTimer();
    }

    public void schedule(TimerTask task, int delayMs) {
        // Negative delays become 0, because Timer rejects negative values.
        timer.schedule(task, Math.max(0, delayMs));
    }

    public void cancel() {
        // After this, the Timer accepts no more tasks, so a new ControlledTimer is needed.
        timer.cancel();
    }
}

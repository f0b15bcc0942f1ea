/*
 * Wraps a CallBack in a TimerTask that runs on a single static Timer shared by every instance.
 * Each run passes the current retry count to the callback; RETRY increments the count, and any
 * other result resets it and cancels the task. start(delay) runs it once, while start(delay,
 * period) repeats it until the callback finishes.
 */
package cip.calendar;

import java.util.Timer;
import java.util.TimerTask;

// encapsulation for timer task in Java
public class CalendarTimerTask extends TimerTask {
    public static int RETRY = -1;
    public static int FINISH = 0;
    /**
     * Shared by all instances; stop cancels this Timer and so drops every pending
     * CalendarTimerTask.
     */
    private static Timer timer = new Timer();
    private CallBack callback;
    private int retryCount = 0;

    public interface CallBack {
        // should return FINISH or RETRY
        int processTask(int retryCount);
    }

    public CalendarTimerTask(CallBack callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback == null) {
            return;
        }
        int status = callback.processTask(retryCount);
        // Any value other than RETRY counts as finished; after a one-shot start, RETRY only raises
        // the count, since nothing runs again.
        if (status == RETRY) {
            retryCount++;
            TraceDefaults.info(getClass().getName(), "run", "retryCount:" + retryCount);
        } else {
            retryCount = 0;
            cancel();
        }
    }

    public int getRetryCount() {
        return retryCount;
    }

    protected void start(long delay) {
        // A TimerTask can be scheduled only once; calling start again on the same instance throws
        // IllegalStateException.
        timer.schedule(this, delay);
    }

    protected void start(long delay, long period) {
        timer.schedule(this, delay, period);
    }

    protected void stop() {
        timer.cancel();
    }

}

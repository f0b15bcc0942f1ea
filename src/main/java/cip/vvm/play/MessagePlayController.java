/*
 * Tracks the playing of one message by the voicemail server proxy and reports each start and stop
 * to a listener. The position is never read from the server. It is the position saved at the last
 * start or stop plus the wall-clock time since, scaled by the speed percentage. A daemon thread
 * sleeps for the remaining scaled time and then stops with TERM_END. All state changes happen
 * under the object's monitor, and every stop ends with playStopped and then playFinally.
 */
package cip.vvm.play;

import cip.vvm.ServiceRegistry;
import cip.vvm.applayer.Message;
import cip.vvm.log.Log;
import cip.vvm.ui.serverproxy.VoicemailServerProxy;

/**
 * Plays one message at a time over the TRAP call: play, pause (the position is kept), stop, skip
 * and speed. The position runs with the clock at the chosen speed, and the end of the message
 * stops it. Each stop tells the listener why.
 */
public class MessagePlayController {
    /** Paused by the user. */
    public static final int TERM_PAUSE = 210;
    /** Stopped by the user; the position goes back to the start. */
    public static final int TERM_STOP = 211;
    /** Paused while the user drags the progress bar. */
    public static final int TERM_PAUSE_FOR_DRAG = 212;
    /** The message played to its end. */
    public static final int TERM_END = 214;
    /** Paused to change the speed. */
    public static final int TERM_PAUSE_FOR_SPEED = 215;
    /** Stopped because the message is being deleted. */
    public static final int TERM_STOP_DELETE = 222;
    /** The TRAP call could not be set up. */
    public static final int TERM_TRAP_CALL_FAILED = 251;

    private static final String TAG = "MessagePlayController";

    private final MessagePlayControllerListener listener;
    /**
     * Stays set after a stop, so a later playMessage with the same ID keeps basePosition.
     */
    private Message current = null;
    private boolean playing = false;
    private boolean paused = false;
    /**
     * Set only by stopDelete and cleared by playMessage; others read it through isDeleteOnStop.
     */
    private boolean deleteOnStop = false;
    /** Position (ms) at the moment playing last started or stopped. */
    private long basePosition = 0;
    /** When playing last started (ms since the epoch). */
    private long startedAt = 0;
    /**
     * Percent, read from the user preferences: 100 is normal speed, and 150 advances the position
     * 1.5 ms per wall-clock ms.
     */
    private int speed = 100;
    /**
     * The thread now watching for the end; a watcher that is no longer this one changes nothing
     * when it wakes.
     */
    private Thread endWatcher = null;
    private Message next = null;

    public MessagePlayController(MessagePlayControllerListener listener) {
        this.listener = listener;
    }

    private VoicemailServerProxy proxy() {
        return ServiceRegistry.get().getVoicemailServerProxy();
    }

    /**
     * Plays the message, from where it was paused when it is the paused one, else from the start.
     */
    public synchronized void playMessage(Message message) {
        if (message == null) {
            return;
        }
        // Switching messages stops the old one first with TERM_STOP, which resets the position and
        // calls playStopped and playFinally for it.
        if (playing && current != null && !current.IDsEqual(message)) {
            stopInternal(TERM_STOP, true);
        }
        // A different or first message starts at 0, while the same message keeps basePosition, so
        // a pause resumes where it left off.
        if (current == null || !current.IDsEqual(message)) {
            basePosition = 0;
        }
        current = message;
        // Speed is read again on each play, which is how changeSpeed takes effect.
        speed = ServiceRegistry.get().getUserPrefs().getSpeedValue();
        deleteOnStop = false;
        // On failure the listener gets TERM_TRAP_CALL_FAILED and playFinally, and current still
        // points at the message.
        if (!proxy().playOverTrapCall(message, basePosition, speed)) {
            playing = false;
            paused = false;
            listener.playStopped(message, TERM_TRAP_CALL_FAILED);
            listener.playFinally();
            return;
        }
        playing = true;
        paused = false;
        // startedAt must be set before watchEnd and before any getPlayPosition, since the live
        // position is derived from it.
        startedAt = System.currentTimeMillis();
        watchEnd();
        listener.playStarted(message, true);
    }

    /** Watches for the end of the message at the current speed. */
    private void watchEnd() {
        final Message m = current;
        // The remaining wall-clock time is the unplayed part scaled by speed. For example, a 30000
        // ms message at position 10000 and speed 200 leaves 20000*100/200 = 10000 ms. Math.max(1,
        // speed) avoids division by zero.
        final long remaining = (long) ((m.getDurationInMs() - basePosition) * 100.0 / Math.max(1, speed));
        final Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // A negative remaining time, with the position past the duration, sleeps 0.
                    Thread.sleep(Math.max(0, remaining));
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (MessagePlayController.this) {
                    // These checks drop a stale watcher: one replaced by skip or a new play, or
                    // one that wakes after a stop, changes nothing.
                    if (playing && current == m && endWatcher == Thread.currentThread()) {
                        // With basePosition at the duration, stopInternal's getPlayPosition caps
                        // at the duration as well. The reset to 0 after the listener calls makes a
                        // replay start from the beginning.
                        basePosition = m.getDurationInMs();
                        stopInternal(TERM_END, false);
                        basePosition = 0;
                    }
                }
            }
        }, "VVMPlayEnd");
        // Daemon, so a sleeping watcher does not keep the VM alive.
        t.setDaemon(true);
        endWatcher = t;
        t.start();
    }

    /**
     * Shared by all stops, and its callers hold the monitor. It saves the live position, sets
     * paused only for the three pause causes, cancels the watcher, stops the proxy and always ends
     * with playFinally.
     */
    private void stopInternal(int cause, boolean resetPosition) {
        if (playing) {
            // This must run while playing is still true, since getPlayPosition otherwise returns
            // basePosition unchanged.
            basePosition = getPlayPosition();
        }
        playing = false;
        paused = cause == TERM_PAUSE || cause == TERM_PAUSE_FOR_DRAG || cause == TERM_PAUSE_FOR_SPEED;
        // On TERM_END the watcher calls this itself, so a watcher is interrupted only when another
        // thread stops playing.
        if (endWatcher != null && endWatcher != Thread.currentThread()) {
            endWatcher.interrupt();
        }
        endWatcher = null;
        proxy().stopPlaying();
        if (resetPosition) {
            basePosition = 0;
        }
        Message m = current;
        Log.debug(TAG, "stopped " + (m == null ? "-" : m.getId()) + " cause " + cause);
        if (m != null) {
            listener.playStopped(m, cause);
        }
        // playFinally is called even when current is null.
        listener.playFinally();
    }

    public synchronized void pause() {
        if (playing) {
            stopInternal(TERM_PAUSE, false);
        }
    }

    public synchronized void pauseForDrag() {
        if (playing) {
            stopInternal(TERM_PAUSE_FOR_DRAG, false);
        }
    }

    public synchronized void pauseForSpeedChange() {
        if (playing) {
            stopInternal(TERM_PAUSE_FOR_SPEED, false);
        }
    }

    /** Plays on at the speed now chosen in the preferences. */
    public synchronized void changeSpeed() {
        if (playing) {
            Message m = current;
            // The pause reports TERM_PAUSE_FOR_SPEED and keeps the position; playMessage then
            // reads the new speed and resumes from there, so the listener sees a stop, playFinally
            // and a start.
            pauseForSpeedChange();
            playMessage(m);
        } else {
            // When nothing plays, only the stored speed changes; the next playMessage reads the
            // preference again anyway.
            speed = ServiceRegistry.get().getUserPrefs().getSpeedValue();
        }
    }

    public synchronized void stop() {
        // A stop while paused needs no proxy call, but the listener is still told TERM_STOP and
        // playFinally.
        if (playing || paused) {
            boolean wasPlaying = playing;
            if (wasPlaying) {
                stopInternal(TERM_STOP, true);
            } else {
                paused = false;
                basePosition = 0;
                if (current != null) {
                    listener.playStopped(current, TERM_STOP);
                }
                listener.playFinally();
            }
        }
    }

    /**
     * Stops because the message is being deleted. Returns true when nothing was playing, so no
     * playFinally follows; the stop of a message playing has called it already.
     */
    public synchronized boolean stopDelete() {
        // Set even when nothing plays, so isDeleteOnStop stays true until the next playMessage.
        deleteOnStop = true;
        if (playing) {
            stopInternal(TERM_STOP_DELETE, true);
            return false;
        }
        paused = false;
        basePosition = 0;
        return true;
    }

    public synchronized boolean isDeleteOnStop() {
        return deleteOnStop;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    /** True when the message is the one playing or paused. */
    public synchronized boolean compareMessage(Message message) {
        return current != null && current.IDsEqual(message) && (playing || paused);
    }

    /** The position (ms) in the current message. */
    public synchronized long getPlayPosition() {
        if (!playing) {
            return basePosition;
        }
        // Example: 4000 ms after starting at basePosition 5000 with speed 150, the position is
        // 5000 + 6000 = 11000, capped at the message length.
        long elapsed = (long) ((System.currentTimeMillis() - startedAt) * speed / 100.0);
        long pos = basePosition + elapsed;
        return current == null ? pos : Math.min(pos, current.getDurationInMs());
    }

    /**
     * Moves the position: by ms with relative, else to ms. Playing goes on from there.
     */
    public synchronized void skip(int ms, boolean relative) {
        if (current == null) {
            return;
        }
        // Relative skips may be negative, and the clamp keeps the result between 0 and the length;
        // -5000 from position 3000 gives 0.
        long pos = relative ? getPlayPosition() + ms : ms;
        pos = Math.max(0, Math.min(pos, current.getDurationInMs()));
        if (playing) {
            // Rebasing restarts the clock, so getPlayPosition counts from the new point. The old
            // watcher is interrupted and a new one started, and the listener is not told.
            basePosition = pos;
            startedAt = System.currentTimeMillis();
            if (endWatcher != null) {
                endWatcher.interrupt();
            }
            proxy().playOverTrapCall(current, pos, speed);
            watchEnd();
        } else {
            // While paused or stopped, only the next playMessage of the same message uses the new
            // position.
            basePosition = pos;
        }
    }

    /** The message queued to play next, forgotten when it is the one given. */
    public synchronized void removeNextMessasge(Message message) {
        if (next != null && next.IDsEqual(message)) {
            next = null;
        }
    }
}

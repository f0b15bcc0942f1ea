/*
 * Turns line key DOWN and UP events into short or long presses. DOWN schedules a timer task; if
 * the task fires after two seconds, it is a long press, and an UP that cancels it first is a short
 * press. Subclasses supply both actions.
 */
package cip.callui;

import cip.cfg.DeviceLines;
import cip.ui.DeviceUI;
import cip.userio.KeyAction;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractLongShortPressingKeyHandler
        extends AbstractLineKeyHandler {
    private long holdStartTime = -1;
    private static final int TIMER_NOT_START = -1;
    private static final int LONG_PRESS_DURATION = 2000;
    /**
     * One timer thread per handler; after dispose cancels it, a further schedule throws
     * IllegalStateException.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask = null;

    private boolean isLongPressing = false;

    public AbstractLongShortPressingKeyHandler(CallUiModel model) {
        super(model);
    }

    protected void createAcceptedActions() {
        acceptedActions.add(KeyAction.DOWN);
        acceptedActions.add(KeyAction.UP);
    }

    public void processLineKeyEvent(final int inst, KeyAction action) {
        //ignore virtual line key event
        if (inst > DeviceLines.getEffectiveLineFeatureCount()) {
            return;
        }
        // On the touch UI layout a line key acts as a short press on key down only.
        if (DeviceUI.isTouchUILayout() &&
                (inst <= DeviceLines.getLineCount()) &&
                action.equals(KeyAction.DOWN)) {
            processShortPressingKey(inst);
            return;
        }

        if (action.equals(KeyAction.DOWN)) {
            // Reset here, since the timer thread sets it true when the task fires.
            isLongPressing = false;
            // a long press still pending for another key's DOWN ends here
            if (timerTask != null) {
                timerTask.cancel();
            }
            timerTask = new TimerTask() {
                public void run() {
                    isLongPressing = true;
                    processLongPressingKey(inst);
                }
            };

            // Example: DOWN at 0 ms and UP at 1500 ms cancels the task and gives a short press; UP
            // at 2500 ms comes after the long press, so nothing more runs.
            timer.schedule(timerTask, LONG_PRESS_DURATION);
        } else if (action.equals(KeyAction.UP)) {
            // An UP with no pending task, such as a second UP, does nothing.
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
                if (isLongPressing == false) {
                    processShortPressingKey(inst);
                }
            }
        }
    }

    protected abstract void processShortPressingKey(int inst);

    protected abstract void processLongPressingKey(int inst);

    TimerTask getTimerTask() {
        return timerTask;
    }

    public void dispose() {
        timer.cancel();
    }

}

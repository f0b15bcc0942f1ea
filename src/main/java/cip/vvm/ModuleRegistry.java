/*
 * Lazily creates one shared ModuleRegistry holding a PhoneControl. PhoneControl runs a background
 * thread that, guarded by the signal monitor, waits for the poll interval or an explicit request,
 * then runs the update event and, when that returns true, the refresh event.
 * startListeningForUpdates creates the thread once and afterwards only re-enables listening;
 * stopListeningForUpdates pauses it; killListener signals it to exit, so the next start builds a
 * new one. userEventHasOccured records the time that holds polling off and restarts the timeout
 * service.
 */
package cip.vvm;

import cip.vvm.applayer.Event;
import cip.vvm.applayer.UpdateEvent;
import cip.vvm.log.Log;
import cip.vvm.threading.AbstractThread;
import cip.vvm.threading.ThreadPool;

/**
 * The parts of the application that work with the phone: the phone control, which keeps the list
 * up to date while it is shown and owns the TRAP call.
 */
public final class ModuleRegistry {
    private static ModuleRegistry instance = null;

    private final PhoneControl phoneControl = new PhoneControl();

    private ModuleRegistry() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ModuleRegistry get() {
        if (instance == null) {
            instance = new ModuleRegistry();
        }
        return instance;
    }

    public PhoneControl getPhoneControl() {
        return phoneControl;
    }

    /**
     * Updates the list now and then while listening (device.settings.vvm.pollinterval, s), at
     * once when asked to (a message-waiting change), and then lets the rows be redrawn. A user
     * action puts the next poll off, so the list does not move under the user's hands.
     */
    public static final class PhoneControl {
        private final Object signal = new Object();
        private AbstractThread listener = null;
        private volatile boolean listening = false;
        private volatile boolean updateRequested = false;
        private volatile long lastUserEvent = 0;

        public void startListeningForUpdates(ThreadPool pool, final UpdateEvent update, final Event refresh) {
            synchronized (signal) {
                listening = true;
                // A thread already exists, so waking it is enough; the pool, update and refresh
                // passed this time are ignored.
                if (listener != null) {
                    signal.notifyAll();
                    return;
                }
                listener = new AbstractThread(pool, "VVMUpdateListener", true) {
                    protected void doRunLoop() {
                        // Read each time doRunLoop runs, so a changed setting applies from the
                        // next pass; the default of 60 gives 60000 ms.
                        long interval = ServiceRegistry.intSetting("pollinterval", 60) * 1000L;
                        synchronized (signal) {
                            long waitFor = interval;
                            // Loops until exit is signalled, until listening with an update
                            // requested, or until the time left runs out.
                            while (!isExitSignalled() && (!listening || !updateRequested) && waitFor > 0) {
                                long start = System.currentTimeMillis();
                                try {
                                    // wait(0) blocks until notified, so a paused thread sleeps
                                    // without counting down.
                                    signal.wait(listening ? waitFor : 0);
                                } catch (InterruptedException e) {
                                    return;
                                }
                                if (listening && !updateRequested) {
                                    // Waited time is subtracted, but a user event less than one
                                    // interval ago keeps at least 1000 ms left; for example, with
                                    // an interval of 60000 ms, a user event 10 s ago and 500 ms
                                    // remaining, waitFor becomes 1000, so polling waits until the
                                    // user has been idle a full interval.
                                    waitFor -= System.currentTimeMillis() - start;
                                    if (System.currentTimeMillis() - lastUserEvent < interval) {
                                        waitFor = Math.max(waitFor, 1000L);
                                    }
                                }
                            }
                            // An exit or a pause ends this pass without updating, and a requested
                            // update stays pending.
                            if (isExitSignalled() || !listening) {
                                return;
                            }
                            // Cleared while the monitor is still held, so a request that arrives
                            // during the update below is kept for the next pass.
                            updateRequested = false;
                        }
                        // update and refresh run outside the monitor, so start, stop and requests
                        // never wait on a slow update; refresh runs only when update returns true.
                        if (update.event() && refresh != null) {
                            refresh.event();
                        }
                    }
                };
                listener.activateThread();
            }
        }

        public void stopListeningForUpdates() {
            synchronized (signal) {
                // The thread is woken; with listening false it waits without a timeout or ends the
                // pass without updating.
                listening = false;
                signal.notifyAll();
            }
        }

        /** Ends the listening thread. */
        public void killListener() {
            synchronized (signal) {
                listening = false;
                if (listener != null) {
                    // Clearing listener lets the next startListeningForUpdates create a fresh
                    // thread, and notifyAll wakes the old one so it sees the exit signal.
                    listener.setExitSignal();
                    listener = null;
                }
                signal.notifyAll();
            }
        }

        /** Asks the listening thread for an update now. */
        public void updateNowInBackground() {
            synchronized (signal) {
                updateRequested = true;
                signal.notifyAll();
            }
        }

        public void userEventHasOccured() {
            // Volatile, so the listening thread reads the new time without taking the monitor.
            lastUserEvent = System.currentTimeMillis();
            ServiceRegistry.get().getTimeoutService().restartTimeout();
        }

        /** Ends the call to the voicemail server that audio goes over. */
        public void hangupTrapCall() {
            Log.debug("PhoneControl", "hangupTrapCall");
            ServiceRegistry.get().getVoicemailServerProxy().hangupTrapCall();
        }
    }
}

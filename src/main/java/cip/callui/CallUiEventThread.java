package cip.callui;

import cip.logger.Level;
import cip.sys.Module;
import cip.sys.SystemThread;
import cip.util.BlockingQueue;

/**
 * Message queue for the CallUiModel and CallUiView
 *
 */
public class CallUiEventThread extends SystemThread {

    /**
     * The queue is bound to this thread; the 32 and 32 sizing arguments are passed as given.
     */
    private BlockingQueue queue = new BlockingQueue("CallUiEventQueue", 32, 32, this);

    /**
     * Constructs the CallUiEventThread instance
     */
    public CallUiEventThread(Module master) {
        super(master, "CallUiEventThread");
    }

    /**
     * Owned thread entry point
     */
    protected void onRun() {
        // loop til told to leave
        while (isRunning()) {
            // An interrupted take() just loops back to isRunning(). Any other exception from a
            // message is traced only at DEBUG, so one failing message does not end the loop.
            try {
                // get the next object from the queue; come back if interrupted by closing of the queue
                Object obj = queue.take();

                // further inspect if it is an instance of a Runnable
                if (obj instanceof Runnable) {
                    // Objects that are not Runnable are dropped without a trace.
                    handleElement((Runnable) obj);
                }
            } catch (InterruptedException e) {
                // leaving
            } catch (Exception e) {
                // 'e' is already in the detailed form
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.toString());
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
        } // end while

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", "exiting CallUiEventThread");
        }
    }

    /**
     * Method that gets called when the worker thread is to be exited. It interrupts the 
     * queue so that the waiting take() call returns.
     */
    protected void provokeShutDown() {
        // Wakes a take() that is blocked on an empty queue, so onRun reaches its isRunning() check
        // again.
        queue.interrupt();
    }

    // inserts a new message into the queue

    protected void enqueue(Runnable r) {
        try {
            // If put is interrupted, the message is only logged and is never run.
            queue.put(r);
        } catch (InterruptedException e) {
            TraceDefaults.traceInterface.error(getClass().getName(), "?", "Error while inserting a message into the thread queue");
        }
    }

    private void handleElement(Runnable r) {
        // Runs on this thread, so messages execute one at a time and never overlap.
        r.run();
    }
}

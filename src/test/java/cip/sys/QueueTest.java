/*
 * Starts a TimerManager and a test module directly in the JVM, without a phone run, and checks
 * which thread delivers timer events. The module creates a dispatcher proxy during preload, and
 * both timers and direct calls go through that proxy, which runs them on the module's own queue.
 * The test reads the delivering threads from a bounded queue. The timer manager is shared state of
 * the JVM, so start creates one only when none exists and waits until its worker thread is parked
 * before any timer is added.
 */
package cip.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Modules as the SystemManager starts them: a timer fires on its module's queue, and a call made
 * through a proxy runs on the queue of the proxy's owner, not on the caller's thread.
 */
public class QueueTest {

    /** A module that records the thread each timer event arrives on. */
    static final class Listening extends Module implements ITimerListener {
        /**
         * With capacity 8, add throws IllegalStateException on the module's thread once eight
         * events go unread.
         */
        final BlockingQueue fired = new ArrayBlockingQueue(8);
        ITimerListener.Proxy proxy;

        protected boolean onPreload() {
            // The proxy is made in onPreload, so it exists before load and before any timer is
            // given it.
            proxy = (ITimerListener.Proxy) getQueueManager().createProxy(
                new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
            return true;
        }

        public void timerFired(Timer t) {
            fired.add(Thread.currentThread());
        }

        public void timerCanceled(Timer t) {
        }
    }

    private static Listening module;

    @BeforeClass
    public static void start() throws Exception {
        if (System.getProperty("cip.root") == null) {
            // Modules need the cip.root directory; a temporary one is used unless another test
            // already set it.
            System.setProperty("cip.root", Files.createTempDirectory("cip").toString());
        }
        if (SystemManager.getTimerManager() == null) {
            TimerManager tm = new TimerManager();
            // preload must succeed before load, and the && skips load when preload fails.
            assertTrue(tm.preload(101, "timer", "timer") && tm.load());
            // the program's modules add their timers once the timer worker waits
            while (!timerWorkerWaits()) {
                Thread.sleep(10);
            }
        }
        module = new Listening();
        assertTrue(module.preload(102, "listening", "listening") && module.load());
    }

    private static boolean timerWorkerWaits() {
        // The worker is found by its thread name prefix and must be in the WAITING state; a thread
        // in TIMED_WAITING does not count.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("TIMER MANAGER THREAD") && t.getState() == Thread.State.WAITING) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTimerFiresOnItsModulesQueue() throws Exception {
        // The timer is given the proxy as its listener, so its event passes through the module's
        // queue.
        new Timer(module.proxy, 50, 1, "test");
        Thread t = (Thread) module.fired.poll(5, TimeUnit.SECONDS);
        assertTrue("the timer did not fire", t != null);
        // The event must arrive on another thread than the test's own.
        assertNotSame(Thread.currentThread(), t);
        // A direct call through the proxy must land on the same thread as the timer event, which
        // shows both pass through the one module queue.
        module.proxy.timerFired(Timer.NULL_TIMER);
        assertEquals(t, module.fired.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void timersStillFireAfterOneShorterThanTheWorkersShortestWait() throws Exception {
        // A 3 ms timer goes first, and the second poll checks that a 50 ms timer added after it
        // still fires.
        new Timer(module.proxy, 3, 1, "short");
        assertTrue("the short timer did not fire", module.fired.poll(5, TimeUnit.SECONDS) != null);
        new Timer(module.proxy, 50, 1, "next");
        assertTrue("the next timer did not fire", module.fired.poll(5, TimeUnit.SECONDS) != null);
    }
}

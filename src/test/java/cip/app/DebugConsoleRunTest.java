/*
 * Sends three commands to the debug console of the shared run and waits, each from its own mark,
 * for the GUI and console lines they produce, including a failure for an unknown key name.
 */
package cip.app;

import cip.PhoneRun;

import org.junit.Test;

/**
 * Job: the automation commands the UI framework registers on the debug console: simulate hardkey
 * hands the key to the GUI, an unknown key fails, and show ui softkey asks the GUI what it shows.
 */
public class DebugConsoleRunTest {

    @Test
    public void simulateHardkeyAndShowSoftkeys() throws Exception {
        PhoneRun run = PhoneRun.shared();
        int m = run.mark();
        run.console("simulate hardkey DTMF-1");
        run.await("gui handleHardkey Key_1", m);
        run.await("hardkey clicked : Key_1", m);

        m = run.mark();
        run.console("simulate hardkey NoSuchKey");
        run.await("command failed", m);

        m = run.mark();
        run.console("show ui softkey all");
        run.await("gui DebugShowCommand ui softkey all", m);
        // The header of the softkey table that is printed back on the console.
        run.await("Id\\s+Status\\s+Label", m);
    }
}

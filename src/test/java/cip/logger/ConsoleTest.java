/*
 * Types console commands on the shared run's standard input and checks the log lines that answer
 * them after each mark: the header of a known command, and the error line for a name no command
 * has.
 */
package cip.logger;

import cip.PhoneRun;

import org.junit.Test;

/**
 * The debug console: a command the code registers, typed on standard input, is answered; a line
 * that names no command says so.
 */
public class ConsoleTest {

    @Test
    public void aRegisteredCommandIsAnswered() throws Exception {
        PhoneRun run = PhoneRun.shared();
        int m = run.mark();
        run.console("show applications");
        // A header line starting with Id, a tab, then Name and Image shows the command was
        // answered.
        run.await("^Id\tName +Image", m);
        m = run.mark();
        run.console("show nothing-of-that-name");
        run.await("^unknown command: show nothing-of-that-name", m);
    }
}

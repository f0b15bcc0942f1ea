/*
 * Writes X-commands into the xcommand FIFO of the shared run and follows its log: line id 0 must
 * give only the invalid-line message, line id 1 must dial, and the call is then hung up through
 * the sipcc FIFO so the run ends idle.
 */
package cip.dbus;

import cip.PhoneRun;
import cip.userio.GuiInput;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Job: a Dial X-command (the native D-Bus service's FIFO line "dial <number> <lineId>") fires the
 * DialLine: URI and the call is placed on that line; a line id below 1 dials nothing.
 */
public class XCommandDialRunTest {

    private static void send(PhoneRun run, String fifo, String line) throws Exception {
        Files.write(new File(run.root(), "stubs/" + fifo).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void dialCommandPlacesTheCall() throws Exception {
        PhoneRun run = PhoneRun.shared();
        GuiInput.home(run);
        int m = run.mark();
        send(run, "xcommand", "dial 1000 0");
        run.await("handleDialCommand: lineId in invalid", m);

        m = run.mark();
        send(run, "xcommand", "dial 1000 1");
        // The id is the third word: "sipcc call 42 dial 1000" gives "42".
        String call = run.await("sipcc call \\d+ dial 1000", m).split(" ")[2];
        send(run, "sipcc", "hangup " + call);
        run.await("sipcc call " + call + " line 1 state 1", m);
        GuiInput.home(run);
    }
}

/*
 * Exercises the key expansion module through the kem and sipcc stub FIFOs. send writes a key press
 * or line event, and each test waits from a fresh mark for the phone's GUI, kem and sipcc lines.
 * The first two tests share a run; the third starts its own with eleven lines so that one lands on
 * the module.
 */
package cip.accessories.kem;

import cip.PhoneRun;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The key expansion module comes online at start, and a press of one of its line keys reaches the
 * phone as a line key: an empty key offers to set up a speed dial on it. The keys the phone sets up
 * beyond its own ten are drawn on the module with their labels and states; a line beyond them
 * (a call-control stack with more than ten lines) is on a module key, which opens and places its
 * calls.
 */
public class KemKeyTest {

    @Test
    public void lineKeyOfTheModuleActsLikeALineKey() throws Exception {
        PhoneRun run = PhoneRun.shared();
        // Waits from the first log line, since the module may have come into service before this
        // test began.
        run.await("kem inservice", 0);
        int m = run.mark();
        send(run, "kem", "key 0 1");
        run.await("gui setPageTitle EditSpeedDial KEM_LINE_D_SPEEDDIAL", m);
        // Key 184 leaves the speed-dial page, so the shared run is not left on it.
        run.signal("postKeyEvent", "string:EditSpeedDial", "int32:184", "int32:0");
    }

    @Test
    public void theModuleDrawsItsKeysAndFollowsTheirState() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("kem inservice", 0);
        // a speed dial stored on the module's third key is drawn there with its label and state
        int m = run.mark();
        send(run, "kem", "key 0 3");
        run.await("gui showPage EditSpeedDial true", m);
        // The label is typed, then focus moves to the second field, with short pauses between the
        // signals.
        run.signal("sendChangedText", "string:EditSpeedDial", "string:Kim", "int32:3");
        Thread.sleep(300);
        run.signal("notifyItemFocused", "string:EditSpeedDial", "int32:0", "int32:1");
        Thread.sleep(300);
        int typed = run.mark();
        run.signal("sendChangedText", "string:EditSpeedDial", "string:5557000", "int32:7");
        // the number typed sets the softkeys again (a token)
        String token = run.token("EditSpeedDial", typed);
        // Softkey 1 with that token saves the entry. The module then draws the label and state on
        // index 2, one below the 3 in the key press sent.
        run.signal("invokeSoftKey", "string:EditSpeedDial", "int32:1", "int32:1", "string:" + token);
        run.await("kem text 0 2 Kim", m);
        run.await("kem state 0 2 19 Kim", m);
        // a busy-lamp key on the second key follows the monitored line: ringing, then idle again
        m = run.mark();
        // The sipcc stub reports busy-lamp events for 12, first with 3 and then with 1, and the
        // module key's state changes with each.
        send(run, "sipcc", "blf 12 3");
        run.await("kem state 0 1 72", m);
        send(run, "sipcc", "blf 12 1");
        run.await("kem state 0 1 66", m);
    }

    @Test
    public void aPhoneLineOnTheModuleTakesTheCall() throws Exception {
        // eleven lines: the phone's ten keys hold the first ten, the module's first key line 11
        File root = Files.createTempDirectory(new File(System.getProperty("phone.build", "target")).toPath(), "kem").toFile();
        PhoneRun run = PhoneRun.start(root, "SIPCC_LINES=1001,1002,1003,1004,1005,1006,1007,1008,1009,1010,1011");
        try {
            run.await("kem text 0 0 1011", 0);
            int m = run.mark();
            send(run, "kem", "key 0 1");
            // The call id is the third field of the sipcc line and is used to match that call's
            // later lines.
            String call = run.await("sipcc call \\d+ line 11 state 0", m).split(" ")[2];
            run.await("kem state 0 0 10", m);
            // 555, ended by '#'
            for (int digit : new int[] {53, 53, 53, 60}) {
                run.signal("postKeyEvent", "string:CallUi", "int32:" + digit, "int32:0");
                run.signal("postKeyEvent", "string:CallUi", "int32:" + digit, "int32:1");
            }
            run.await("sipcc call " + call + " dial 555$", m);
            run.await("sipcc call " + call + " line 11 state 2", m);
        } finally {
            run.stop();
        }
    }

    /** Writes one line to the stand-in's FIFO once it is there. */
    static void send(PhoneRun run, String fifo, String line) throws Exception {
        // Polls up to 100 times, 100 ms apart, for the named stub to exist as something other than
        // a regular file, then writes the line.
        File f = new File(run.root(), "stubs/" + fifo);
        for (int i = 0; i < 100 && !(f.exists() && !f.isFile()); i++) {
            Thread.sleep(100);
        }
        try (Writer w = new FileWriter(f)) {
            w.write(line + "\n");
        }
    }
}

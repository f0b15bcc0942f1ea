/*
 * Writes "init" into the agent stub's FIFO in the shared run, which makes the stub send the
 * notifyInitConfig signal. The test then waits for the phone's log of that signal and of the
 * configuration it applies in response, with the agent enabled and a token set.
 */
package cip.thousandeyes;

import cip.PhoneRun;

import java.io.FileWriter;
import java.io.Writer;

import org.junit.Test;

/**
 * Job: the ThousandEyes agent (stubs/thousandeyes.py) asks for its configuration with the
 * notifyInitConfig signal; the phone applies the seeded agent settings over D-Bus.
 */
public class ThousandEyesJobTest {

    @Test
    public void initConfigSignalAppliesTheConfig() throws Exception {
        PhoneRun run = PhoneRun.shared();
        int m = run.mark();
        try (Writer fifo = new FileWriter(run.root() + "/stubs/thousandeyes")) {
            fifo.write("init\n");
        }
        run.await("thousandeyes notifyInitConfig", m);
        run.await("thousandeyes applyConfig enabled=True token=set", m);
    }
}

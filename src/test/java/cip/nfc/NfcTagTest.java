/*
 * Writes a tag event to the shared run's NFC stub and checks that the GUI shows the
 * invalid-configuration toast and the media player plays the NFC failure tone.
 */
package cip.nfc;

import cip.PhoneRun;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.Test;

/**
 * A tag held to the reader gives the NFC toast and its tone (the code takes no tag as a valid
 * configuration yet, so both are the invalid ones).
 */
public class NfcTagTest {

    @Test
    public void tagGivesToastAndTone() throws Exception {
        PhoneRun run = PhoneRun.shared();
        int m = run.mark();
        File f = new File(run.root(), "stubs/nfc");
        // Waits up to 100 tries of 100 ms for the stub path to exist as something other than a
        // regular file, so the write goes to the stub instead of creating a plain file.
        for (int i = 0; i < 100 && !(f.exists() && !f.isFile()); i++) {
            Thread.sleep(100);
        }
        try (Writer w = new FileWriter(f)) {
            w.write("tag config.xml\n");
        }
        run.await("gui startToast .*\"primaryMsg\":\"NFC_CONFIG_INVALID\"", m);
        run.await("media file \\d+ play .*NFC-failed", m);
    }
}

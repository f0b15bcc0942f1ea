package cip.accessories.kem;

import cip.PhoneRun;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.Test;

/**
 * The key expansion module comes online at start, and a press of one of its line keys reaches the
 * phone as a line key: an empty key offers to set up a speed dial on it.
 */
public class KemKeyTest {

    @Test
    public void lineKeyOfTheModuleActsLikeALineKey() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("kem inservice", 0);
        int m = run.mark();
        send(run, "kem", "key 0 1");
        run.await("gui setPageTitle EditSpeedDial KEM_LINE_D_SPEEDDIAL", m);
        run.signal("postKeyEvent", "string:EditSpeedDial", "int32:184", "int32:0");
    }

    /** Writes one line to the stand-in's FIFO once it is there. */
    static void send(PhoneRun run, String fifo, String line) throws Exception {
        File f = new File(run.root(), "stubs/" + fifo);
        for (int i = 0; i < 100 && !(f.exists() && !f.isFile()); i++) {
            Thread.sleep(100);
        }
        try (Writer w = new FileWriter(f)) {
            w.write(line + "\n");
        }
    }
}

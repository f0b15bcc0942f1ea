package cip.headset;

import cip.PhoneRun;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.Test;

/**
 * A Cisco headset plugged into the USB port becomes the audio path, and the phone looks for its
 * firmware (the firmware list from the configuration server).
 */
public class HeadsetPlugTest {

    @Test
    public void pluggedHeadsetIsCheckedForFirmware() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("load: ciscoheadset loaded", 0);
        int m = run.mark();
        File f = new File(run.root(), "stubs/headset");
        for (int i = 0; i < 100 && !(f.exists() && !f.isFile()); i++) {
            Thread.sleep(100);
        }
        try (Writer w = new FileWriter(f)) {
            w.write("plug usb Sunkist 1-0-0 0 2 Cisco Headset 730\n");
        }
        run.await("checkFirmwareVersion: .*download ciscoheadsetfirmware.xml", m);
        try (Writer w = new FileWriter(f)) {
            w.write("unplug usb\n");
        }
    }
}

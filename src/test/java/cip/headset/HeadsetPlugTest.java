/*
 * Plugs a headset into the USB stub and follows the firmware check. The phone fetches the firmware
 * list from the configuration server, finds a newer bundle, and offers an upgrade alert that the
 * test postpones with a signal. The test writes the list and bundle into the shared run's tftp
 * directory first and deletes them in finally. It unplugs the headset at the end, so the shared
 * run is left without one.
 */
package cip.headset;

import cip.PhoneRun;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.Test;

/**
 * A Cisco headset plugged into the USB port becomes the audio path, and the phone looks for its
 * firmware (the firmware list from the configuration server). A newer version there is fetched
 * and offered in the upgrade prompt, which the user postpones.
 */
public class HeadsetPlugTest {

    @Test
    public void pluggedHeadsetIsOfferedNewerFirmware() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("load: ciscoheadset loaded", 0);
        File list = new File(run.root(), "tftp/ciscoheadsetfirmware.xml");
        File bundle = new File(run.root(), "tftp/hs730-2-0-0.ptc");
        write(list, "<ciscoheadsets><ciscoheadset><model>730</model><version>2-0-0</version>"
            + "<filename>hs730-2-0-0.ptc</filename></ciscoheadset></ciscoheadsets>\n");
        write(bundle, "bundle\n");
        try {
            int m = run.mark();
            File f = new File(run.root(), "stubs/headset");
            // Waits up to 100 tries of 100 ms for the stub path to exist as something other than a
            // regular file, so the write goes to the stub instead of creating a plain file.
            for (int i = 0; i < 100 && !(f.exists() && !f.isFile()); i++) {
                Thread.sleep(100);
            }
            write(f, "plug usb Sunkist 1-0-0 0 2 Cisco Headset 730\n");
            run.await("checkFirmwareVersion: .*download ciscoheadsetfirmware.xml", m);
            run.await("upgradeFirmware: port 2 version 2-0-0", m);
            // The alert page name is the third space-separated token of the softkeys line that
            // offers both POSTPONE and UPGRADE.
            String page = run.await("gui setPageSoftkeys (AlertModel-\\d+) .*\"POSTPONE\".*\"UPGRADE\"", m).split(" ")[2];
            String token = run.shownToken(page, m);
            m = run.mark();
            // The softkey signal carries the page name, two int32 arguments and the token the page
            // was shown with; without the right token the press would not reach the alert.
            run.signal("invokeSoftKey", "string:" + page, "int32:1", "int32:1", "string:" + token);
            run.await("gui disposePage " + page, m);
            write(f, "unplug usb\n");
        } finally {
            // Deleting the list and bundle keeps later tests from being offered this upgrade.
            list.delete();
            bundle.delete();
        }
    }

    private static void write(File f, String text) throws Exception {
        try (Writer w = new FileWriter(f)) {
            w.write(text);
        }
    }
}

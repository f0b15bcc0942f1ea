package cip.props;

import cip.PhoneRun;
import cip.sys.StartStopTest;

import java.io.File;

import org.junit.Test;

/**
 * A persistent setting committed in one run is read back in the next: the configuration's IPv6
 * interface identifier, committed (and answered with a reboot) in the first run, is already 1 in
 * the second, so the same configuration asks for no reboot.
 */
public class PersistenceTest {

    @Test
    public void aCommittedSettingIsReadBackAfterARestart() throws Exception {
        File root = StartStopTest.newRoot("persist");
        StartStopTest.putConfig(root, StartStopTest.REBOOT_CONFIG);
        PhoneRun first = PhoneRun.start(root);
        first.await("IPV6_INTERFACE_IDENTIFIER, curValue: 0, newValue: 1", 0);
        StartStopTest.awaitEnd(first);

        PhoneRun second = PhoneRun.start(root);
        try {
            second.await("IPV6_INTERFACE_IDENTIFIER, curValue: 1, newValue: 1", 0);
        } finally {
            second.stop();
        }
    }
}

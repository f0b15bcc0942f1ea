/*
 * Starts a separate phone run on its own root with a MAC-named configuration, then follows that
 * run's log to show the settings reach the log service, the calendar and flash; the second test
 * reads the shared run, which starts without one. The run is stopped in finally so a failed await
 * still ends it.
 */
package cip.cfg;

import cip.PhoneRun;
import cip.sys.StartStopTest;

import java.io.File;

import org.junit.Test;

/**
 * The device configuration: a &lt;MAC&gt;.cnf.xml in the config folder (the TFTP server's stand-in)
 * is parsed at start and applied to device.settings.config.vendorconfig.*, and announced with
 * device.settings.configprocessed once the system is up; without one the settings stay as they are.
 */
public class ConfigTest {

    @Test
    public void aConfigFileIsAppliedAtStart() throws Exception {
        File root = StartStopTest.newRoot("config");
        StartStopTest.putConfig(root, "<device><deviceProtocol>SIP</deviceProtocol><vendorConfig>"
            + "<logServer>127.0.0.1:514</logServer><msCalendar>1</msCalendar>"
            + "<cloudServiceType>1</cloudServiceType></vendorConfig></device>");
        PhoneRun run = PhoneRun.start(root);
        try {
            // the log server setting reaches the native log service, and the file is kept
            run.await("^logserver ipv4 127.0.0.1 514 0 ", 0);
            // Awaited from mark 0, like the line before, so lines logged during start-up, before
            // any mark could be taken, still match.
            run.await("applyConfig: configuration applied from .*/ram/00000C000001.cnf.xml", 0);
            // once the system is up, the calendar hears the configuration is processed and
            // selects the configured (Webex) cloud service
            run.await("CalendarApp propertyChanged: value of configProcessed: true", 0);
            run.await("CalendarApp propertyChanged: The user has not completed the authentication yet", 0);
        } finally {
            run.stop();
        }
        // Checked after stop, so the copy in flash outlasts the run and is not only the RAM file
        // the log names.
        if (!new File(root, "flash/00000C000001.cnf.xml").isFile()) {
            throw new AssertionError("the applied configuration is not kept in flash");
        }
    }

    @Test
    public void withoutAConfigFileTheSettingsStay() throws Exception {
        PhoneRun.shared().await("applyConfig: no configuration; the settings stay", 0);
    }
}

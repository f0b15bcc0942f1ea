/*
 * Sends the GUI's getPhoneInfo signal and checks that the updatePhoneInfo answer logged after the
 * mark holds the product name, MAC address, load and active server taken from the shared run's
 * settings.
 */
package cip.guiapp;

import cip.PhoneRun;

import org.junit.Test;

/**
 * Job: the GUI's getPhoneInfo signal is answered with updatePhoneInfo JSON built from the
 * settings (model, MAC address, load, addresses, servers).
 */
public class PhoneInfoRunTest {

    @Test
    public void getPhoneInfoAnswersFromTheSettings() throws Exception {
        PhoneRun run = PhoneRun.shared();
        int m = run.mark();
        run.signal("getPhoneInfo");
        String info = run.await("gui updatePhoneInfo ", m);
        // Each field is matched as a JSON key and value, quotes included; a failing check reports
        // the whole answer.
        for (String field : new String[] {"\"productName\":\"DP-9861\"", "\"macAddress\":\"00000C000001\"",
                "\"softwareVersion\":\"sip98xx.pc-1-0-0\"", "\"activeServer\":\"127.0.0.1\""}) {
            org.junit.Assert.assertTrue(info, info.contains(field));
        }
    }
}

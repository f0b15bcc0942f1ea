/*
 * Sends power manager events through its stubs FIFO and Display pushes through the push server,
 * then checks the screen, key expansion module and power-level lines in the shared run's log. The
 * office-hours test needs a configuration at start, so it builds its own root and run and stops it
 * in finally. The Display test writes the push account its pushes use, and ends with Default so
 * later tests see the scheduled state.
 */
package cip.display;

import static org.junit.Assert.assertTrue;

import cip.PhoneRun;
import cip.push.PushJobTest;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

/**
 * The power manager's decisions reach the screen: its power-save alert shows and is withdrawn,
 * and a low power level turns the display (and the key expansion module's) off. The Display URIs
 * pushed to the phone turn the screen off and on, and Default gives it back to the schedule.
 * Outside the configured office hours the screen goes off an idle minute after the last key, and a
 * key turns it on again.
 */
public class PowerSaveTest {

    private static final DateTimeFormatter HOURS = DateTimeFormatter.ofPattern("HH:mm");

    @Test
    public void alertShowsAndCancels() throws Exception {
        PhoneRun run = PhoneRun.shared();
        int m = run.mark();
        send(run, "alert 10 1");
        String line = run.await("gui setPagePrompt (AlertModel-\\d+) PSP_ALERT_INFO", m);
        // The page name is the third word of the prompt line, such as AlertModel-5, so the cancel
        // is checked against that same page being disposed.
        String page = line.split(" ")[2];
        run.await("media file \\d+ play .*psp_alert", m);
        m = run.mark();
        send(run, "cancel");
        run.await("gui disposePage " + page, m);
    }

    @Test
    public void lowLevelTurnsDisplayOff() throws Exception {
        PhoneRun run = PhoneRun.shared();
        int m = run.mark();
        send(run, "level 7");
        // Level 7 must both turn the backlight off and be passed on as the phone's power level;
        // level 8 is only checked to be passed on.
        run.await("gui setDeviceScreenSaverStatus \\{\"backlight\":0\\}", m);
        run.await("pwrmgr SetPhonePowerLevel 7", m);
        m = run.mark();
        send(run, "level 8");
        run.await("pwrmgr SetPhonePowerLevel 8", m);
    }

    @Test
    public void displayUrisTurnScreenOffAndOn() throws Exception {
        PhoneRun run = PhoneRun.shared();
        File servers = new File(run.root(), "servers");
        servers.mkdirs();
        Files.write(new File(servers, "accounts").toPath(), "pushuser:secret\n".getBytes(StandardCharsets.UTF_8));
        int m = run.mark();
        display("Off");
        run.await("gui setDeviceScreenSaverStatus \\{\"backlight\":0\\}", m);
        run.await("kem display off", m);
        m = run.mark();
        display("On");
        run.await("gui setDeviceScreenSaverStatus \\{\"backlight\":1\\}", m);
        run.await("kem display on", m);
        display("Default");
    }

    @Test
    public void outsideOfficeHoursTheScreenGoesOffAfterTheIdleTimeout() throws Exception {
        // office hours every day, but two hours from now; the shortest idle timeout, one minute
        LocalTime now = LocalTime.now();
        // At 09:15, for example, the hours are 11:15 to 12:15, so start-up falls outside them.
        String config = "<device><deviceProtocol>SIP</deviceProtocol><vendorConfig><workDays>1,2,3,4,5,6,7</workDays>"
            + "<workingHoursStart>" + now.plusHours(2).format(HOURS) + "</workingHoursStart>"
            + "<workingHoursEnd>" + now.plusHours(3).format(HOURS) + "</workingHoursEnd>"
            + "<displayOffIdleTimeout>1</displayOffIdleTimeout></vendorConfig></device>";
        // A fresh root under phone.build, or target when unset, with the file named after the MAC
        // in its tftp folder so the configuration is read as the run starts.
        File root = Files.createTempDirectory(new File(System.getProperty("phone.build", "target")).toPath(), "oh").toFile();
        File file = new File(root, "tftp/00000C000001.cnf.xml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
        PhoneRun run = PhoneRun.start(root);
        try {
            // the idle minute counts from the last key
            int m = run.mark();
            run.signal("postKeyEvent", "string:CallUi", "int32:122", "int32:0");
            run.signal("postKeyEvent", "string:CallUi", "int32:122", "int32:1");
            // Waits up to 75 seconds, past the one-minute idle timeout, for the backlight to go
            // off and the power level to follow.
            run.await("gui setDeviceScreenSaverStatus \\{\"backlight\":0\\}", m, 75000);
            run.await("pwrmgr SetPhonePowerLevel 7", m);
            m = run.mark();
            run.signal("postKeyEvent", "string:CallUi", "int32:122", "int32:0");
            run.signal("postKeyEvent", "string:CallUi", "int32:122", "int32:1");
            run.await("gui setDeviceScreenSaverStatus \\{\"backlight\":1\\}", m);
        } finally {
            run.stop();
        }
    }

    private static void display(String state) throws Exception {
        String answer = PushJobTest.push("<CiscoIPPhoneExecute><ExecuteItem URL=\"Display:" + state
            + "\"/></CiscoIPPhoneExecute>", "pushuser", "secret");
        // The push answer must report success for the same Display URL; for Default only this
        // answer is checked, not the screen.
        assertTrue(answer, answer.contains("Status=\"0\" Data=\"Success\" URL=\"Display:" + state + "\""));
    }

    private static void send(PhoneRun run, String line) throws Exception {
        File f = new File(run.root(), "stubs/pwrmgr");
        // Waits up to ten seconds, in 100 ms steps, for the FIFO to exist as a non-regular file,
        // since FileWriter on a missing path would create an ordinary file instead.
        for (int i = 0; i < 100 && !(f.exists() && !f.isFile()); i++) {
            Thread.sleep(100);
        }
        try (Writer w = new FileWriter(f)) {
            w.write(line + "\n");
        }
    }
}

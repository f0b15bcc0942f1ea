/*
 * Builds and lazily starts the phone runs that the data-application tests share, each in a new
 * temporary folder. start() fills the device configuration template with an optional vendor
 * fragment and the seed's directories URL, writes it and the meeting list into the folder, then
 * starts the program there and stops it when the JVM exits. get() and helpDesk() each start their
 * run on the first call and return that same run afterwards, so a test sees whatever earlier tests
 * left on it. fifo() and softKey() drive a run that has already started.
 */
package cip.callhist;

import cip.PhoneRun;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The run the tests of the data applications (recents, directories, messages, calendar) share:
 * a run folder whose configuration provisions the recents, voicemail and directory services (with
 * a custom directory, "Company", on the seed's directories URL: the XML directory of stubs/xsi) and
 * the calendar (msCalendar 1, the O365 cloud), with today's meetings in calendar/meetings for the
 * calendar stand-in (stubs/calendar-service).
 */
public final class DataAppsRun {

    /** the help desk key with two quick calls, for the run of helpDesk() */
    private static final String HELP_DESK = "<helpDeskFunction>1</helpDeskFunction>"
        + "<quickCallName0>IT support</quickCallName0><quickCallNumber0>5559000</quickCallNumber0>"
        + "<quickCallName1>Facilities</quickCallName1><quickCallNumber1>5559001</quickCallNumber1>";

    /**
     * start() fills the two %s slots in order: the first takes the vendorConfig fragment inside
     * vendorConfig, the second the URL of the Company service.
     */
    private static final String CONFIG = "<device>\n"
        + "  <deviceProtocol>SIP</deviceProtocol>\n"
        + "  <vendorConfig><msCalendar>1</msCalendar><cloudServiceType>0</cloudServiceType>%s</vendorConfig>\n"
        + "  <phoneServices>\n"
        + "    <provisioningType>0</provisioningType>\n"
        + service("Missed Calls", "Application:Cisco/MissedCalls", "0")
        + service("Received Calls", "Application:Cisco/ReceivedCalls", "0")
        + service("Placed Calls", "Application:Cisco/PlacedCalls", "0")
        + service("Voicemail", "Application:Cisco/Voicemail", "2")
        + service("Personal Directory", "Application:Cisco/PersonalDirectory", "1")
        + service("Corporate Directory", "Application:Cisco/CorporateDirectory", "1")
        + service("Company", "%s", "1")
        + "  </phoneServices>\n"
        + "</device>\n";

    /**
     * startZone|endZone of the meetings: a zone in which it is now morning. The calendar lists the
     * meetings of today in their own zone, so meetings up to a few hours from now are today's
     * there whatever the time of the test.
     */
    public static final String MEETING_ZONES = morningZone() + "|" + morningZone();

    /** backend|id|subject|organizer|start|end|startZone|endZone|sipUri|audioNumber|details|cancelled */
    private static final String MEETINGS =
        "1|m1|Design review|Alice|+30|+90|" + MEETING_ZONES + "|5551000@127.0.0.1|5551000|Weekly review|false\n"
        + "2|m2|Budget|Bob|+120|+150|" + MEETING_ZONES + "|5552000@127.0.0.1|5552000|Numbers|false\n";

    /**
     * Picks the Etc zone whose local hour is 8 right now; Etc/GMT-N is N hours ahead of UTC, hence
     * the flipped sign. At 00:xx UTC the offset is 8 and the zone is Etc/GMT-8; at 21:xx UTC it is
     * -13, wrapped to 11, giving Etc/GMT-11, where it is 08:xx the next day.
     */
    private static String morningZone() {
        int offset = 8 - java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC).getHour();
        // No Etc zone lies below -12, so offsets from -13 to -15 move forward a day, and the
        // result always stays in -12..11.
        if (offset < -12) {
            offset += 24;
        }
        return "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset);
    }

    /**
     * Set on first use and kept for the JVM's life, read and set only under the class lock of
     * get() or helpDesk().
     */
    private static PhoneRun run;
    private static PhoneRun helpDeskRun;

    private DataAppsRun() {
    }

    private static String service(String name, String url, String type) {
        return "    <service><name>" + name + "</name><url>" + url + "</url><vendor></vendor>"
            + "<category>0</category><serviceType>" + type + "</serviceType></service>\n";
    }

    /**
     * @return the shared run, started on first use and up
     */
    public static synchronized PhoneRun get() throws Exception {
        if (run == null) {
            run = start("");
        }
        return run;
    }

    /**
     * @return a run of its own whose configuration also turns the help desk key on
     */
    public static synchronized PhoneRun helpDesk() throws Exception {
        if (helpDeskRun == null) {
            helpDeskRun = start(HELP_DESK);
        }
        return helpDeskRun;
    }

    public static PhoneRun start(String vendorConfig) throws Exception {
        // The folder goes under the directory named by the phone.build system property, or target
        // when it is unset, and its generated name starts with data.
        File root = Files.createTempDirectory(new File(System.getProperty("phone.build", "target")).toPath(), "data").toFile();
        write(new File(root, "tftp/00000C000001.cnf.xml"), String.format(CONFIG, vendorConfig, seed("device.settings.config.directoriesurl")));
        write(new File(root, "calendar/meetings"), MEETINGS);
        PhoneRun started = PhoneRun.start(root);
        // The hook stops the run at JVM exit, so a run the tests keep open to the end is still
        // stopped.
        Runtime.getRuntime().addShutdownHook(new Thread(started::stop));
        return started;
    }

    /** The value of a setting of the seed, without its type. */
    private static String seed(String name) throws Exception {
        Properties seed = new Properties();
        try (InputStream in = DataAppsRun.class.getResourceAsStream("/seed.properties")) {
            seed.load(in);
        }
        // Drops everything up to the first ':' of the value, so a value "t:v" gives "v"; a value
        // with no ':' comes back whole, since indexOf gives -1. The setting must be in the seed,
        // or getProperty yields null here.
        return seed.getProperty(name).substring(seed.getProperty(name).indexOf(':') + 1);
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes one line to the FIFO of a stand-in, e.g. fifo(run, "sipcc", "incoming 1 5551234"). */
    public static void fifo(PhoneRun run, String name, String line) throws Exception {
        Files.write(new File(run.root(), "stubs/" + name).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Presses softkey index of the page with the callback token the page was given last. */
    public static void softKey(PhoneRun run, String page, int index) throws Exception {
        // The token is looked up from the run's first line on, so it is the page's latest; the
        // caller must wait until that token has been printed before pressing.
        run.signal("invokeSoftKey", "string:" + page, "int32:" + index, "int32:1", "string:" + run.token(page, 0));
    }
}

package cip.calendar;

import static org.junit.Assert.assertNull;

import cip.PhoneRun;
import cip.callhist.DataAppsRun;
import cip.settingsmenu.GuiSteps;
import cip.userio.GuiInput;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

/**
 * Jobs: the calendar key opens the sign-in page, which shows the device code the calendar service
 * gives; once the user enters it elsewhere (the stand-in's "approve") the token is granted and
 * today's meetings are listed; Join calls the first meeting's address. On the list: meeting info
 * (none for the cut-off entry after the meetings) and details, refresh, a service error, sign out.
 * A meeting 5 minutes away pops up its reminder (the calendar is retrieved again just before), and
 * snooze sets it again in 5 minutes.
 */
public class CalendarJobTest {

    /** the calendar key */
    private static final int CALENDAR = 186;

    @Test
    public void signInByDeviceCodeListsTodaysMeetings() throws Exception {
        PhoneRun run = DataAppsRun.get();
        signInListsTodaysMeetings(run);

        int m = softKey(run, "MSCalendar", 1, "sipcc call \\d+ line 1 state"); // Join
        run.await("gui setPageSessionModel SingleCall .*5551000", m);
        DataAppsRun.fifo(run, "sipcc", "hangup");
        run.await("sipcc call \\d+ line 1 state 1", m);

        GuiInput.home(run);
    }

    @Test
    public void meetingInfoRefreshErrorAndSignOut() throws Exception {
        PhoneRun run = DataAppsRun.get();
        GuiInput.home(run);
        openSignedIn(run);

        // Info on the cut-off entry after the two meetings opens nothing
        int cutOff = run.mark();
        focusRow(run, 2);
        DataAppsRun.softKey(run, "MSCalendar", 2);
        focusRow(run, 0);
        int m = softKey(run, "MSCalendar", 2, "gui showPage MSCalendarInfo true"); // Info
        assertNull(run.last("Exception", cutOff));
        run.await("setPageSubtitle MSCalendarInfo Design review", m);
        run.await("setPagePrompt MSCalendarInfo ORGANIZER Alice ", m);
        run.shownToken("MSCalendarInfo", m);
        m = softKey(run, "MSCalendarInfo", 2, "gui showPage MSCalendarDetail true"); // Details
        run.await("setPagePrompt MSCalendarDetail Weekly review", m);
        run.shownToken("MSCalendarDetail", m);
        m = softKey(run, "MSCalendarDetail", 3, "gui showPage MSCalendarInfo true"); // Back
        // shown again, the info page sets its selection, then takes the focus with its last token
        run.token("MSCalendarInfo", run.lineOf("gui setPageSelectedIndex MSCalendarInfo ", run.lineOf("gui showPage MSCalendarInfo true", m, 20000), 20000));
        m = softKey(run, "MSCalendarInfo", 3, "gui showPage MSCalendar true"); // Back
        new GuiSteps(run).focused("MSCalendar", m);

        // refresh lists the meeting the calendar has gained since
        File meetings = new File(run.root(), "calendar/meetings");
        byte[] today = Files.readAllBytes(meetings.toPath());
        try {
            Files.write(meetings.toPath(), ("5|m3|Standup|Carol|+2|+20|" + DataAppsRun.MEETING_ZONES
                + "|5553000@127.0.0.1|5553000|Daily|false\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
            softKey(run, "MSCalendar", 0, "gui setPageDataListModel MSCalendar .*Standup"); // Refresh
        } finally {
            Files.write(meetings.toPath(), today);
        }

        // a refresh the service fails shows its alert; Exit closes the calendar
        DataAppsRun.fifo(run, "calendar", "error 100");
        m = softKey(run, "MSCalendar", 0, "gui showPage AlertModel-\\d+ true");
        String alert = run.await("gui setPageTitle AlertModel-\\d+ 8327", m).split(" ")[2];
        run.await("gui setPagePrompt " + alert + " 8069", m);
        run.shownToken(alert, m);
        softKey(run, alert, 3, "gui showPage CallUi true");

        // sign out, confirmed on its alert; the calendar key then asks to sign in again
        openSignedIn(run);
        m = softKey(run, "MSCalendar", 3, "gui showPage AlertModel-\\d+ true");
        alert = run.await("gui showPage AlertModel-\\d+ true", m).split(" ")[2];
        run.shownToken(alert, m);
        softKey(run, alert, 1, "gui showPage CallUi true");
        m = run.mark();
        GuiInput.press(run, CALENDAR);
        run.await("gui showPage MSCalendarLogin true", m);
        GuiInput.home(run);
    }

    @Test
    public void reminderPopsUpAndSnoozes() throws Exception {
        PhoneRun run = ownRun("1|w1|Standup|Carol|+6.1|+20|" + DataAppsRun.MEETING_ZONES + "|5554000@127.0.0.1|5554000|Daily|false\n");
        try {
            int m = run.mark();
            GuiInput.press(run, CALENDAR);
            run.await("MSCalendarLogin .*[0-9A-F]{4}-\\d{4}", m);
            DataAppsRun.fifo(run, "calendar", "approve");
            run.await("gui setPageDataListModel MSCalendar .*Standup", m);
            run.console("debug cip.calendar debug");
            run.await("gui showPage MSCalendarOBTP true", m, 90000); // O365 times are to the minute
            run.await("gui setPageSubtitle MSCalendarOBTP Standup", m);
            run.shownToken("MSCalendarOBTP", m);
            m = softKey(run, "MSCalendarOBTP", 1, "schedule meeting at 300000"); // Snooze
            run.await("gui showPage CallUi true", m);
        } finally {
            run.stop();
        }
    }

    /**
     * On a running phone whose configuration turns the O365 calendar on (DataAppsRun's, with its
     * meetings in calendar/meetings), not signed in: from the home screen the calendar key shows the
     * device code, the user approves it, and today's meetings are listed (the list stays shown).
     */
    public static void signInListsTodaysMeetings(PhoneRun run) throws Exception {
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, CALENDAR);
        run.await("gui showPage MSCalendarLogin true", m);
        run.await("MSCalendarLogin .*[0-9A-F]{4}-\\d{4}", m);
        DataAppsRun.fifo(run, "calendar", "approve");
        run.await("gui setPageDataListModel MSCalendar .*Design review", m, 30000);
        run.await("gui setPageDataListModel MSCalendar .*Design review.*Budget", m);
        listReady(run, m);
    }

    /**
     * After signInListsTodaysMeetings and PhoneRun.start in the same run folder: the phone and the
     * calendar service still hold the sign-in, so the calendar key lists today's meetings at once,
     * and no refresh failed.
     */
    public static void meetingsListedAfterRestart(PhoneRun run) throws Exception {
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, CALENDAR);
        run.await("gui setPageDataListModel MSCalendar .*Design review.*Budget", m);
        listReady(run, m);
        assertNull(run.last("CALENDAR_REFRESH_FAIL_TRY_AGAIN", 0));
    }

    /** Opens the calendar with its key, signing in by device code when it asks, and waits for the list. */
    private static void openSignedIn(PhoneRun run) throws Exception {
        int m = run.mark();
        GuiInput.press(run, CALENDAR);
        if (run.await("gui showPage MSCalendar(Login)? true", m).contains("Login")) {
            DataAppsRun.fifo(run, "calendar", "approve");
        }
        listReady(run, m);
    }

    /**
     * Waits until the list, shown at or after line from, has its last token: it sets its selection
     * as it takes the focus, and is given one more as the refresh it starts with ends
     * (gui setPageState MSCalendar 0).
     */
    private static void listReady(PhoneRun run, int from) throws InterruptedException {
        run.await("gui setPageSelectedIndex MSCalendar ", run.lineOf("gui showPage MSCalendar true", from, 30000));
        run.token("MSCalendar", run.lineOf("gui setPageState MSCalendar 0", from, 30000));
    }

    /**
     * Focuses row index of the meeting list, whose softkeys then change (Join comes or goes), and
     * waits for the token they are given.
     */
    private static void focusRow(PhoneRun run, int index) throws Exception {
        int m = run.mark();
        run.signal("notifyItemFocused", "string:MSCalendar", "int32:0", "int32:" + index);
        run.token("MSCalendar", run.lineOf("gui setPageSoftkeys MSCalendar ", m, 20000));
    }

    /**
     * Presses softkey index of the page with its last token (the caller has waited for the line
     * that gives it) and waits for expect; returns the mark of that press.
     */
    private static int softKey(PhoneRun run, String page, int index, String expect) throws Exception {
        int m = run.mark();
        DataAppsRun.softKey(run, page, index);
        run.await(expect, m);
        return m;
    }

    /** Starts a run of its own on the O365 cloud with the given meetings. */
    private static PhoneRun ownRun(String meetings) throws Exception {
        File root = Files.createTempDirectory(new File(System.getProperty("phone.build", "target")).toPath(), "o365").toFile();
        new File(root, "tftp").mkdirs();
        new File(root, "calendar").mkdirs();
        Files.write(new File(root, "tftp/00000C000001.cnf.xml").toPath(), ("<device><deviceProtocol>SIP</deviceProtocol>"
            + "<vendorConfig><msCalendar>1</msCalendar><cloudServiceType>0</cloudServiceType></vendorConfig></device>\n")
            .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "calendar/meetings").toPath(), meetings.getBytes(StandardCharsets.UTF_8));
        return PhoneRun.start(root);
    }
}

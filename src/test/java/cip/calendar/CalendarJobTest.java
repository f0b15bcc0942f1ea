package cip.calendar;

import cip.PhoneRun;
import cip.callhist.DataAppsRun;
import cip.userio.GuiInput;

import org.junit.Test;

/**
 * Job: the calendar key opens the sign-in page, which shows the device code the calendar service
 * gives; once the user enters it elsewhere (the stand-in's "approve") the token is granted and
 * today's meetings are listed; Join calls the first meeting's address.
 */
public class CalendarJobTest {

    @Test
    public void signInByDeviceCodeListsTodaysMeetings() throws Exception {
        PhoneRun run = DataAppsRun.get();
        GuiInput.home(run);
        int m = run.mark();
        GuiInput.press(run, 186);
        run.await("gui showPage MSCalendarLogin true", m);
        run.await("MSCalendarLogin .*[0-9A-F]{4}-\\d{4}", m);
        DataAppsRun.fifo(run, "calendar", "approve");
        run.await("gui setPageDataListModel MSCalendar .*Design review", m, 30000);
        run.await("gui setPageDataListModel MSCalendar .*Design review.*Budget", m);
        run.await("gui showPage MSCalendar true", m);

        // the page may give itself a new token right after it shows; Join again with the newest one
        for (int tries = 0; ; tries++) {
            m = run.mark();
            DataAppsRun.softKey(run, "MSCalendar", 1);
            try {
                run.await("sipcc call \\d+ line 1 state", m, 5000);
                break;
            } catch (AssertionError stale) {
                if (tries == 2) throw stale;
            }
        }
        run.await("gui setPageSessionModel SingleCall .*5551000", m);
        DataAppsRun.fifo(run, "sipcc", "hangup");
        run.await("sipcc call \\d+ line 1 state 1", m);

        GuiInput.home(run);
    }
}

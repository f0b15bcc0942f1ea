/*
 * Runs the calendar's timed work on java.util.Timer instances. That work is a daily refresh, a
 * reminder before each meeting starts, a snooze re-reminder, a login-expiry sign-out, a delayed
 * event-request retry, and a count of meetings starting within 15 minutes that switches the
 * calendar LED state. Timer fields are created lazily, cancelled and nulled only under timerMutex.
 * Pending reminder tasks are also kept in syncScheduledList, so meetings with the same start time
 * share one task and can be queried or cancelled by meeting ID. After cancelAllTimer, each
 * schedule method or initTimer must create a fresh Timer, because a cancelled Timer rejects new
 * tasks.
 */
package cip.calendar;

import cip.app.IApplicationListener;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarScheduler {
    /**
     * 5 * 60 * 1000 = 300,000 ms; snoozeMeeting uses it both as the re-reminder delay and as the
     * margin that must fit before the meeting ends.
     */
    public final static long SNOOZE_TIME = 5 * 60 * 1000;
    /**
     * A reminder fires this long before the meeting start; a meeting at 10:30 seen at 10:00 gets a
     * delay of 30 min - 5 min = 25 min.
     */
    public final static long REMIND_TIME = 5 * 60 * 1000;
    /**
     * A meeting counts toward meeting_count_in_15_min from 15 minutes (900,000 ms) before its
     * start until its end.
     */
    public final static long LED_LIGHT_UP_TIME = 15 * 60 * 1000;
    // upper bound (in seconds) of the random offset taken off the daily task delay, so devices spread their refreshes
    private static final int MAX_RANDOM_NUMBER = 60;

    public final static long ONE_MINUTE = 60 * 1000;
    public final static long ONE_HOUR = 60 * 60 * 1000;
    /**
     * 86,400,000 ms, used as the repeat period of the daily task and to push a past target time to
     * the next day.
     */
    public final static long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Static, so shared by every scheduler instance; DailyTask-independent timers raise and lower
     * it, while resetLedTasks and cancelAllTimer force it back to zero.
     */
    private static int meeting_count_in_15_min = 0;

    private CalendarApp app;
    private CalendarAuthProperty authProperty;

    private Timer reminderTimer; // meeting reminder
    private Timer dailyTimer; // daily task
    private Timer expiryTimer; // login expire
    private Timer retryTimer;
    private Timer ledTimer; //led light up

    /**
     * True while expiryTimer holds a pending ExpiryTask, so setExpiryTimer replaces it instead of
     * adding a second one.
     */
    private boolean isExpiryTimerScheduled = false;

    /**
     * Guards creation, cancellation and nulling of all five Timer fields; the reminder list has
     * its own lock.
     */
    private final Object timerMutex = new Object();
    private ArrayList<MeetingReminderTask> scheduledMeetingTask = new ArrayList<MeetingReminderTask>();
    /**
     * The synchronized wrapper only makes single calls atomic; every loop over it holds its
     * monitor, as Collections.synchronizedList requires for iteration.
     */
    List<MeetingReminderTask> syncScheduledList = Collections.synchronizedList(scheduledMeetingTask);


    /*===============
     * Initialize
     *==============*/

    public CalendarScheduler(CalendarApp calendarApp) {
        app = calendarApp;
        this.initTimer();
        // DailyTask and ExpiryTask read this property so they do nothing once the user is no
        // longer authenticated.
        authProperty = (CalendarAuthProperty) SystemManager.getPropertyManager()
                .getProperty("device.calendar.authentication");
    }

    /*===============
     * Daily Task
     *==============*/

    public void scheduleDailyTask(int toHour, int toMinute, int toSecond) {
        TraceDefaults.notice(getClass().getName(), "scheduleDailyTask", "schedule daily refresh timer task at " + toHour + ":" + toMinute + ":" + toSecond);
        // Calendar.getInstance starts at the current moment, so only hour, minute and second are
        // replaced and the date and milliseconds stay today's.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, toHour);
        c.set(Calendar.MINUTE, toMinute);
        c.set(Calendar.SECOND, toSecond);
        long time = c.getTimeInMillis();
        long curTime = System.currentTimeMillis();
        // Example: now 10:00:00 and target 02:00:00 gives about -8 h, then minus 0–59 s; the
        // negative branch adds a day, so the first run is about 16 h away. A target of 23:00:00
        // gives about 13 h.
        long delayTime = time - curTime;
        delayTime -= getRandomSeconds() * 1000;

        synchronized (timerMutex) {
            if (dailyTimer == null) {
                dailyTimer = new Timer();
            }
            // A delay of exactly 0 falls to the else branch and waits a full day; each call adds
            // another DailyTask, and only cancelAllTimer removes earlier ones.
            if (delayTime > 0) {
                dailyTimer.scheduleAtFixedRate(new DailyTask(), delayTime, ONE_DAY);
            } else {
                dailyTimer.scheduleAtFixedRate(new DailyTask(), delayTime + ONE_DAY, ONE_DAY);
            }
        }
    }

    /*===============
     * Meeting Reminder Task
     *==============*/

    public void scheduleMeetingReminder(ArrayList<String> meetingIDList) {
        // Meetings that share a start time with an already scheduled reminder join that task, so
        // they appear in one popup.
        if (mergeIntoExistingTask(meetingIDList)) {
            return; // Merged into an already scheduled task
        }

        Calendar curTime = Calendar.getInstance();
        // The first ID decides the time; the list must not be empty, or get(0) throws.
        Calendar meetTime = CalendarApp.getMeeting(meetingIDList.get(0)).getStartCal();

        long delayTime = meetTime.getTimeInMillis() - curTime.getTimeInMillis();
        delayTime -= REMIND_TIME;
        // A meeting less than five minutes away (or already started) gets no reminder at all.
        if (delayTime > 0) {
            setMeetingTimer(meetingIDList, delayTime);
        }
    }

    /**
     * Compares start times with Calendar.equals, which checks the instant and the calendar's
     * settings. It merges into the first matching task only, adds no duplicate IDs, and mutates
     * that task's own list in place.
     */
    private Boolean mergeIntoExistingTask(ArrayList<String> meetingIDList) {
        Calendar meetTime = CalendarApp.getMeeting(meetingIDList.get(0)).getStartCal();
        synchronized (syncScheduledList) {
            for (MeetingReminderTask task : syncScheduledList) {
                if (task.getScheduledCalendar().equals(meetTime)) {
                    ArrayList<String> taskIDList = task.getIDList();
                    for (String id : meetingIDList) {
                        if (!taskIDList.contains(id)) {
                            taskIDList.add(id);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /*===============
     * LED Light Task
     *==============*/

    //Reset reminder when logging out
    public void resetLedTasks() {
        // Zeroing the count and cancelling ledTimer drops every pending increase and decrease; the
        // next scheduleLedTask recreates the timer.
        meeting_count_in_15_min = 0;
        synchronized (timerMutex) {
            if (ledTimer != null) {
                ledTimer.cancel();
                ledTimer = null;
            }
        }
    }

    public boolean hasMeetingIn15min() {
        return meeting_count_in_15_min > 0;
    }

    public void scheduleLedTask(String meetingID) {
        Calendar curTime = Calendar.getInstance();
        Calendar meetTime = CalendarApp.getMeeting(meetingID).getStartCal();
        Calendar endTime = CalendarApp.getMeeting(meetingID).getEndCal();

        long currentTimeInMilliseconds = curTime.getTimeInMillis();
        long meetTimeInMilliseconds = meetTime.getTimeInMillis();
        // Example: now 10:00, meeting 10:30–11:00 gives startDelay 30 - 15 = 15 min and endDelay
        // 60 min, so the count rises at 10:15 and falls at 11:00.
        long startDelayTime = meetTimeInMilliseconds - currentTimeInMilliseconds - LED_LIGHT_UP_TIME;
        long endDelayTime = endTime.getTimeInMillis() - currentTimeInMilliseconds;


        //Increase the meeting_count_in_15_min in the right time, decrease it after endDelayTime
        if (startDelayTime > 0) { //The meeting is not in 15min
            setMeetingIn15MinCntTask(startDelayTime, true);
        } else if (endDelayTime > 0) {
            meeting_count_in_15_min++;  //This meeting is not expired
        }

        if (endDelayTime > 0) {  //Decrease the meeting_count_in_15_min when meeting ends
            setMeetingIn15MinCntTask(endDelayTime, false);
        }
    }


    /*===============
     * Snooze Meeting Task
     *==============*/

    public void snoozeMeeting(ArrayList<String> meetingIDList) {
        Calendar endTime = CalendarApp.getMeeting(meetingIDList.get(0)).getEndCal();
        Calendar curTime = Calendar.getInstance();

        // Example: meeting ends 11:00 and now is 10:57, so the snooze would fire at 11:02, which
        // is not before the end, and nothing is scheduled.
        if (curTime.getTimeInMillis() + SNOOZE_TIME < endTime.getTimeInMillis()) {
            setMeetingTimer(meetingIDList, SNOOZE_TIME);
        }
    }

    private void setMeetingTimer(ArrayList<String> meetingIDList, long delayTime) {
        // IDs already held by a pending reminder are dropped, so this path never puts one meeting
        // into two pending tasks.
        ArrayList<String> toBeScheduledList = new ArrayList<String>();
        for (String id : meetingIDList) {
            if (!isMeetingReminderEnabled(id)) {
                toBeScheduledList.add(id);
            }
        }
        if (toBeScheduledList.isEmpty()) {
            return;
        }

        // The task gets its own list, so later merges and cancels never touch the caller's list.
        MeetingReminderTask task = new MeetingReminderTask(toBeScheduledList);

        synchronized (timerMutex) {
            if (reminderTimer == null) {
                reminderTimer = new Timer();
            }
            reminderTimer.schedule(task, delayTime);
        }
        // Added after scheduling and outside timerMutex; the synchronized list makes the add
        // itself atomic.
        syncScheduledList.add(task);

        TraceDefaults.debug(getClass().getName(), "setMeetingTimer", "schedule meeting at " + delayTime + ", " + "current scheduled task: " + syncScheduledList.size());
    }

    /*===================================
     * Meeting in 15min cnt task
     * When a meeting is scheduled in 15min,
     * increase the meeting count by 1.
     *================================ */
    private void setMeetingIn15MinCntTask(long delayTime, boolean isStart) {
        synchronized (timerMutex) {
            // ledTimer may be null after resetLedTasks or cancelAllTimer, so it is recreated here.
            if (ledTimer == null) {
                ledTimer = new Timer();
            }
            if (isStart) {
                MeetingIn15minCntIncrease task = new MeetingIn15minCntIncrease();
                ledTimer.schedule(task, delayTime);
            } else {
                MeetingIn15minCntDecrease task = new MeetingIn15minCntDecrease();
                ledTimer.schedule(task, delayTime);
            }
        }
    }

    /*===============
     * Query Task
     *==============*/

    public boolean isMeetingReminderEnabled(String meetingID) {
        // Linear scan over all pending tasks; holding the list's monitor keeps the loop consistent
        // with concurrent adds and removes.
        synchronized (syncScheduledList) {
            for (MeetingReminderTask task : syncScheduledList) {
                if (task.getIDList().contains(meetingID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*===============
     * Cancel Task
     *==============*/

    public void cancelMeetingReminder(String meetingID) {
        synchronized (syncScheduledList) {
            Iterator<MeetingReminderTask> it = syncScheduledList.iterator();
            while (it.hasNext()) {
                MeetingReminderTask task = it.next();
                ArrayList<String> taskIDList = task.getIDList();
                // The ID is removed from every task that holds it; a task is cancelled and dropped
                // only once its list is empty, so other meetings sharing it still get their
                // reminder.
                if (taskIDList.contains(meetingID)) {
                    taskIDList.remove(meetingID);
                    if (taskIDList.isEmpty()) {
                        task.cancel();
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // from the for-each style loop.
                        it.remove();
                    }
                }
            }
        }
    }

    /*===============
     * Expire Task
     *==============*/

    public void setExpiryTimer(long delayTime) {
        synchronized (timerMutex) {
            // Cancelling the whole timer discards the pending ExpiryTask, leaving at most one
            // expiry pending after this call.
            if (isExpiryTimerScheduled) {
                expiryTimer.cancel();
                expiryTimer = null;
            }
            // expiryTimer is null after the cancel above or after cancelAllTimer; otherwise the
            // timer from initTimer is reused.
            if (expiryTimer == null) {
                expiryTimer = new Timer();
            }
            expiryTimer.schedule(new ExpiryTask(), delayTime);
            isExpiryTimerScheduled = true;
        }
    }

    public void cancelExpiryTimer() {
        synchronized (timerMutex) {
            if (expiryTimer != null) {
                if (isExpiryTimerScheduled) {
                    expiryTimer.cancel();
                    expiryTimer = null;
                    isExpiryTimerScheduled = false;
                }
            }
        }
    }

    /*===============
     * Retry Task
     *==============*/
    public void setRetryTimer() {
        synchronized (timerMutex) {
            if (retryTimer == null) {
                retryTimer = new Timer();
            }
            // Fires once after 2 * 60 * 1000 = 120,000 ms; each call adds another pending
            // RetryTask on the same timer.
            retryTimer.schedule(new RetryTask(), 2 * 60 * 1000);
        }
    }

    /*===============
     * Cancel All Timer
     *==============*/

    public synchronized void cancelAllTimer() {
        // Holds both this object's monitor and timerMutex.
        synchronized (timerMutex) {
            TraceDefaults.notice(getClass().getName(), "cancelAllTimer", "try to cancel all timer");

            if (reminderTimer != null) {
                reminderTimer.cancel();
                reminderTimer = null;
            }

            if (dailyTimer != null) {
                dailyTimer.cancel();
                dailyTimer = null;
            }

            if (expiryTimer != null) {
                expiryTimer.cancel();
                expiryTimer = null;
            }
            // Reset even when expiryTimer was null, so setExpiryTimer never tries to cancel a
            // timer this method has already nulled.
            isExpiryTimerScheduled = false;

            if (ledTimer != null) {
                ledTimer.cancel();
                ledTimer = null;
            }

            // The cancelled reminder timer will never run these tasks, so their entries are
            // dropped too.
            syncScheduledList.clear();

            if (retryTimer != null) {
                retryTimer.cancel();
                retryTimer = null;
            }
        }
        meeting_count_in_15_min = 0;
    }

    /*===============
     * Init All Timer
     *==============*/

    // This method don't initialize the scheduled list
    public void initTimer() {
        // retryTimer is left out here; setRetryTimer creates it on demand.
        synchronized (timerMutex) {
            if (reminderTimer == null) {
                reminderTimer = new Timer();
            }

            if (dailyTimer == null) {
                dailyTimer = new Timer();
            }

            if (expiryTimer == null) {
                expiryTimer = new Timer();
            }

            if (ledTimer == null) {
                ledTimer = new Timer();
            }
        }
    }

    /*===============
     * Timer Task
     *==============*/

    // Daily Task
    protected class DailyTask extends TimerTask {
        public void run() {
            // The refresh itself is delegated to whichever CalendarService the factory currently
            // returns.
            if (authProperty.isAuthenticated()) {
                TraceDefaults.notice(getClass().getName(), "DailyTask", "refresh calendar meetings.");
                CalendarServiceFactory.getInstance().dailyRefreshStuff();
            }
        }
    }

    // Meeting Reminder
    protected class MeetingReminderTask extends TimerTask {
        /**
         * The same list object is returned by getIDList and changed in place by
         * mergeIntoExistingTask and cancelMeetingReminder.
         */
        private ArrayList<String> meetingIDList;

        public MeetingReminderTask(ArrayList<String> meetingIDList) {
            this.meetingIDList = meetingIDList;
        }

        public ArrayList<String> getIDList() {
            return meetingIDList;
        }

        public Calendar getScheduledCalendar() {
            // Looked up from the first ID on every call, so the result follows any change to that
            // meeting's stored start.
            return CalendarApp.getMeeting(meetingIDList.get(0)).getStartCal();
        }

        public void run() {
            // Meeting data is refreshed or requested first, before the popup is shown.
            if (app.isCalendarMenuActive()) {
                app.refreshCalendarMenu();
            } else {
                app.requestCalendarEvent();
            }

            // remove returns false when the task is no longer tracked, so the popup only shows for
            // a reminder still registered.
            if (syncScheduledList.remove(this)) {
                app.popupReminder(meetingIDList);
            }
        }
    }

    // Expiry Reminder
    protected class ExpiryTask extends TimerTask {
        public void run() {
            // A login that is no longer authenticated makes this task do nothing.
            if (authProperty.isAuthenticated()) {
                TraceDefaults.notice(getClass().getName(), "ExpiryTask", "This login has expired! Now will log you out.");
                app.signOut();
                if (app.isActive()) {
                    app.requestToClose(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
                }
            }
        }
    }

    //Retry timer
    protected class RetryTask extends TimerTask {
        public void run() {
            app.requestCalendarEvent();
        }
    }

    //Decrease the meeting_count_in_15_min
    protected class MeetingIn15minCntDecrease extends TimerTask {
        public void run() {
            // When the last counted meeting ends, the LED goes to state 1; state 2 is set by the
            // increase task.
            meeting_count_in_15_min--;
            TraceDefaults.debug(getClass().getName(), "scheduleLedTask", "meeting_count_in_15_min--: " + meeting_count_in_15_min);

            if (meeting_count_in_15_min == 0) {
                app.setCalendarLedState(1);
            }
        }
    }

    //Increase the meeting_count_in_15_min
    protected class MeetingIn15minCntIncrease extends TimerTask {
        public void run() {
            meeting_count_in_15_min++;
            TraceDefaults.debug(getClass().getName(), "scheduleLedTask", "meeting_count_in_15_min++: " + meeting_count_in_15_min);
            app.setCalendarLedState(2);
        }
    }

    /*===============
     * Util
     *==============*/
    private int getRandomSeconds() {
        // nextInt(60) yields 0 to 59, so the daily delay is shortened by up to 59 seconds.
        Random rand = new Random();
        long randNum = rand.nextInt(MAX_RANDOM_NUMBER);
        return (int) randNum;
    }
}

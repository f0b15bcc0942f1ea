/*
 * Turns millisecond times into display text using shared static settings, the phone's time zone
 * and its 12 or 24 hour choice, set at runtime. Every public formatter fills in missing arguments
 * from these and ends in one of a few private builders that read fields from a Calendar in the
 * chosen zone. Day names come from the localized phrase table, while month and AM/PM names use
 * fixed English symbols. Durations are pure arithmetic on milliseconds and ignore the time zone.
 */
package cip.util;

import cip.l10n.PhraseTags;
import cip.l10n.TimeLocalizer;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats times, dates and durations for the screens and the debug console, in the phone's time
 * zone and 12/24 hour setting.
 * <ul>
 * <li>Times: "h:mm AM" (or "HH:mm" in military time), optionally with seconds.</li>
 * <li>Dates: "MM/dd/yy" (or with a four-digit year), optionally preceded by the day name; the
 * order of the fields and the separator can be given.</li>
 * <li>Durations: "h:mm:ss" or "m:ss".</li>
 * </ul>
 */
public final class TimeFormat
{
  /**
   * Starts as the JVM default until setTimeDateInfo supplies the phone's zone; used whenever a
   * call passes no zone.
   */
  private static TimeZone timeZone = TimeZone.getDefault();
  private static boolean militaryTime = false;
  private static TimeLocalizer timeLocalizer;

  /** Month and day names of the default (English) locale */
  private static final DateFormatSymbols SYMBOLS = new DateFormatSymbols(Locale.US);

  /**
   * Millisecond units for the duration and day arithmetic; DAY is 86400000.
   */
  private static final long SECOND = 1000L;
  private static final long MINUTE = 60 * SECOND;
  private static final long HOUR = 60 * MINUTE;
  private static final long DAY = 24 * HOUR;

  /** Calendar fields of the default date order: month, day, year */
  private static final int[] DEFAULT_DATE_ORDER = { Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.YEAR };

  private TimeFormat()
  {
  }

  /*----------------------------------------------------------------*\
  |                            Settings
  \*----------------------------------------------------------------*/

  /**
   * Sets the localizer of the current language.
   */
  public static void setTimeLocalizer(TimeLocalizer localizer)
  {
    timeLocalizer = localizer;
  }

  /**
   * @param military true for the 24 hour clock
   */
  public static void setMilitaryTime(boolean military)
  {
    militaryTime = military;
  }

  public static boolean isMilitaryTime()
  {
    return militaryTime;
  }

  /**
   * Sets the time zone of the phone (null keeps the current one).
   */
  public static void setTimeDateInfo(TimeZone tz)
  {
    // Ignoring null means the stored zone never becomes null.
    if (tz != null)
    {
      timeZone = tz;
    }
  }

  public static TimeZone getTimeZone()
  {
    return timeZone;
  }

  /**
   * @return the id of the phone's time zone, e.g. "America/New_York"
   */
  public static String getTimeZoneDisplayName()
  {
    return timeZone.getID();
  }

  /*----------------------------------------------------------------*\
  |                               Time
  \*----------------------------------------------------------------*/

  public static String formatTimeString(long millis)
  {
    return formatTimeString(new Date(millis));
  }

  /**
   * @return the time without seconds, e.g. "9:05 AM" or "09:05"
   */
  public static String formatTimeString(Date date)
  {
    return formatTimeString(date, false, true, militaryTime, " ", timeZone);
  }

  /**
   * @param showSeconds  true to add the seconds
   * @param showAmPm     true to add AM/PM in the 12 hour clock
   * @param amPmSeparator put between the time and AM/PM
   */
  public static String formatTimeString(Date date, boolean showSeconds, boolean showAmPm,
      String amPmSeparator)
  {
    return formatTimeString(date, showSeconds, showAmPm, militaryTime, amPmSeparator, timeZone);
  }

  public static String formatTimeString(Date date, boolean showSeconds, boolean showAmPm,
      boolean military, String amPmSeparator)
  {
    return formatTimeString(date, showSeconds, showAmPm, military, amPmSeparator, timeZone);
  }

  public static String formatTimeString(Date date, boolean showSeconds, boolean showAmPm,
      boolean military, String amPmSeparator, TimeZone tz)
  {
    Calendar c = calendar(date, tz);
    int hour = c.get(Calendar.HOUR_OF_DAY);
    StringBuffer buf = new StringBuffer();
    if (military)
    {
      // The 24 hour clock pads the hour: 9 gives "09:05", 21 gives "21:05".
      buf.append(twoDigits(hour));
    }
    else
    {
      // The 12 hour clock maps 0 and 12 to 12 and leaves the hour unpadded: 0:05 gives "12:05 AM",
      // 13:05 gives "1:05 PM".
      int h = hour % 12;
      buf.append(h == 0 ? 12 : h);
    }
    buf.append(':').append(twoDigits(c.get(Calendar.MINUTE)));
    if (showSeconds)
    {
      buf.append(':').append(twoDigits(c.get(Calendar.SECOND)));
    }
    // AM/PM is never added in the 24 hour clock, even if showAmPm is true.
    if (!military && showAmPm)
    {
      buf.append(amPmSeparator == null ? "" : amPmSeparator);
      // Index 0 is the AM string and 1 the PM string of the US symbols; noon, hour 12, is PM.
      buf.append(SYMBOLS.getAmPmStrings()[hour < 12 ? 0 : 1]);
    }
    return buf.toString();
  }

  public static String getTimeString(long millis)
  {
    return formatTimeString(new Date(millis));
  }

  /*----------------------------------------------------------------*\
  |                               Date
  \*----------------------------------------------------------------*/

  /**
   * @return the date as "MM/dd/yy"
   */
  public static String formatDateString(Date date)
  {
    return formatDateString(date, false, false, DEFAULT_DATE_ORDER, '/', timeZone);
  }

  /**
   * @param showDayName true to put the (localized) day name first
   */
  public static String formatDateString(Date date, boolean showDayName)
  {
    return formatDateString(date, showDayName, false, DEFAULT_DATE_ORDER, '/', timeZone);
  }

  /**
   * @param showDayName true to put the (localized) day name first
   * @param longYear    true for a four-digit year
   */
  public static String formatDateString(Date date, boolean showDayName, boolean longYear)
  {
    return formatDateString(date, showDayName, longYear, DEFAULT_DATE_ORDER, '/', timeZone);
  }

  public static String formatDateString(Date date, boolean showDayName, TimeZone tz)
  {
    return formatDateString(date, showDayName, false, DEFAULT_DATE_ORDER, '/', tz);
  }

  /**
   * @param order     the Calendar fields in the order to show, e.g. {MONTH, DAY_OF_MONTH, YEAR}
   * @param separator put between the fields
   */
  public static String formatDateString(Date date, boolean showDayName, boolean longYear,
      int[] order, char separator)
  {
    return formatDateString(date, showDayName, longYear, order, separator, timeZone);
  }

  private static String formatDateString(Date date, boolean showDayName, boolean longYear,
      int[] order, char separator, TimeZone tz)
  {
    Calendar c = calendar(date, tz);
    StringBuffer buf = new StringBuffer();
    if (showDayName)
    {
      // The day name comes first, followed by one space, whatever the field order.
      buf.append(getDayName(c)).append(' ');
    }
    for (int i = 0; i < order.length; i++)
    {
      if (i > 0)
      {
        // The separator goes only between fields, never before the first or after the last.
        buf.append(separator);
      }
      switch (order[i])
      {
        case Calendar.MONTH:
          // Calendar months run 0 to 11, so one is added to show 1 to 12.
          buf.append(twoDigits(c.get(Calendar.MONTH) + 1));
          break;
        case Calendar.YEAR:
          int year = c.get(Calendar.YEAR);
          // The short year keeps the last two digits with a leading zero, so a year % 100 of 5
          // shows "05".
          buf.append(longYear ? String.valueOf(year) : twoDigits(year % 100));
          break;
        default:
          // Any other field, such as DAY_OF_MONTH, is shown as its raw Calendar value in two
          // digits.
          buf.append(twoDigits(c.get(order[i])));
          break;
      }
    }
    return buf.toString();
  }

  public static String getDateString(long millis)
  {
    return formatDateString(new Date(millis));
  }

  /**
   * @return the date and the time, e.g. "03/09/24 9:05 AM"
   * @param showSeconds true to add the seconds to the time
   */
  public static String formatDateTimeString(Date date, boolean showSeconds)
  {
    // The date part always uses the default month, day, year order; only the time follows the 12
    // or 24 hour setting.
    return formatDateString(date) + " "
        + formatTimeString(date, showSeconds, true, militaryTime, " ", timeZone);
  }

  /**
   * @return the short month name and the day, e.g. "Mar 9"
   */
  public static String formatMonthDayString(Date date)
  {
    Calendar c = calendar(date, timeZone);
    // Calendar months index the short names directly, 0 giving "Jan".
    return SYMBOLS.getShortMonths()[c.get(Calendar.MONTH)] + " " + c.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Relative form of a date: the time for today, the day name within the last week, the date
   * otherwise.
   */
  public static String formatRelativeDateString(long millis)
  {
    return formatRelativeDateString(millis, false, false);
  }

  /**
   * @param withTime true to add the time to a day name or date
   * @param longYear true for a four-digit year in a date
   */
  public static String formatRelativeDateString(long millis, boolean withTime, boolean longYear)
  {
    Date date = new Date(millis);
    String time = formatTimeString(date);
    long days = daysBefore(date);
    // daysBefore is 0 for today, positive for past days and negative for future ones.
    if (days == 0)
    {
      return time;
    }
    // Only 1 to 6 days back gives a day name; 7 or more days back, and any future day, give the
    // date.
    String day = (days > 0 && days < 7) ? getDayName(calendar(date, timeZone))
        : formatDateString(date, false, longYear);
    return withTime ? day + " " + time : day;
  }

  /**
   * @return the whole days between the day of the date and today (0 for today)
   */
  private static long daysBefore(Date date)
  {
    Calendar then = calendar(date, timeZone);
    Calendar now = calendar(new Date(), timeZone);
    // Both sides are moved to midnight so only the calendar day counts: 23:50 yesterday and 00:10
    // today are one day apart.
    clearTime(then);
    clearTime(now);
    // Across a spring clock change a day is 23 hours, about 0.96 of DAY, which the rounding below
    // turns into 1.
    long diff = now.getTimeInMillis() - then.getTimeInMillis();
    // Round, since a day across a daylight saving change is not 24 hours.
    return Math.round((double) diff / DAY);
  }

  public static boolean isToday(Date date)
  {
    // A null date is not today, although calendar() would read it as now.
    return date != null && daysBefore(date) == 0;
  }

  public static boolean isToday(long millis)
  {
    return isToday(new Date(millis));
  }

  /**
   * @return the current time in the given format
   */
  public static String formatNow(SimpleDateFormat format)
  {
    return format.format(new Date());
  }

  /**
   * @return the last second of today (23:59:59 in the format's time zone) in the given format
   */
  public static String formatEndofDay(SimpleDateFormat format)
  {
    // Takes today's date in the format's own zone, not the phone zone, so the result follows the
    // formatter's zone setting.
    Calendar c = Calendar.getInstance(format.getTimeZone());
    c.set(Calendar.HOUR_OF_DAY, 23);
    c.set(Calendar.MINUTE, 59);
    c.set(Calendar.SECOND, 59);
    // Milliseconds are cleared so the instant is exactly 23:59:59.000.
    c.set(Calendar.MILLISECOND, 0);
    return format.format(c.getTime());
  }

  /**
   * @param month 0 (January) to 11
   * @return the month's name, or "" out of range
   */
  public static String getMonthName(int month)
  {
    String[] months = SYMBOLS.getMonths();
    // A month out of range gives "" instead of throwing.
    return month >= 0 && month < 12 ? months[month] : "";
  }

  /**
   * @return the localized name of the day of the date
   */
  public static String getDayName(Date date)
  {
    return getDayName(calendar(date, timeZone));
  }

  /**
   * Tuesday, DAY_OF_WEEK 3, maps to the phrase two after SUNDAY.
   */
  private static String getDayName(Calendar c)
  {
    // The phrases SUNDAY to SATURDAY follow each other, like Calendar.SUNDAY (1) to SATURDAY (7).
    return PhraseTags.getPhraseText(PhraseTags.SUNDAY + c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
  }

  /*----------------------------------------------------------------*\
  |                             Durations
  \*----------------------------------------------------------------*/

  /**
   * @return the duration as "h:mm:ss", e.g. 3723000 ms gives "1:02:03"
   */
  public static String formatDurationString(long millis)
  {
    return hms(millis, true);
  }

  /**
   * @param showHours true to show the hours even when zero
   * @return "h:mm:ss", or "m:ss" when under an hour and showHours is false
   */
  public static String formatDurationString2(long millis, boolean showHours)
  {
    // Hours appear when asked or once the duration reaches an hour either side of zero: 65000 ms
    // with showHours false gives "1:05", 3600000 ms gives "1:00:00".
    return hms(millis, showHours || Math.abs(millis) >= HOUR);
  }

  /**
   * The call timer.
   *
   * @param shortTime true for "m:ss" under an hour; otherwise always "h:mm:ss"
   */
  public static String formatDurationString3(long millis, boolean shortTime)
  {
    // The flag works the other way round from formatDurationString2: shortTime false always shows
    // hours, and 59000 ms with shortTime true gives "0:59".
    return hms(millis, !shortTime || Math.abs(millis) >= HOUR);
  }

  /**
   * The duration of a call in the call history: "m:ss" under an hour, "h:mm:ss" otherwise.
   */
  public static String formatDurationString4(long millis)
  {
    // Hours appear only from one hour up: 3599000 ms gives "59:59".
    return hms(millis, Math.abs(millis) >= HOUR);
  }

  /**
   * An elapsed time counter: "hh:mm:ss", preceded by the days ("2d 03:04:05") after a day.
   */
  public static String formatCounterString(long millis)
  {
    if (millis < 0)
    {
      // A negative elapsed time shows as "00:00:00".
      millis = 0;
    }
    // Whole days come off first, so the hours stay below 24: 90061000 ms gives "1d 01:01:01".
    long days = millis / DAY;
    long rest = millis % DAY;
    String hms = twoDigits((int) (rest / HOUR)) + ":" + twoDigits((int) (rest % HOUR / MINUTE)) + ":"
        + twoDigits((int) (rest % MINUTE / SECOND));
    return days > 0 ? days + "d " + hms : hms;
  }

  private static String hms(long millis, boolean withHours)
  {
    // The sign is taken off before dividing so every part is a positive count: -65000 ms gives
    // "-1:05".
    String sign = millis < 0 ? "-" : "";
    millis = Math.abs(millis);
    long hours = millis / HOUR;
    int minutes = (int) (millis % HOUR / MINUTE);
    int seconds = (int) (millis % MINUTE / SECOND);
    if (withHours)
    {
      // Hours are neither padded nor capped at a day: 90000000 ms gives "25:00:00".
      return sign + hours + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);
    }
    return sign + minutes + ":" + twoDigits(seconds);
  }

  /*----------------------------------------------------------------*\
  |                              Helpers
  \*----------------------------------------------------------------*/

  private static Calendar calendar(Date date, TimeZone tz)
  {
    // A null zone falls back to the phone zone and a null date to now, so a null date formats as
    // the current time.
    Calendar c = Calendar.getInstance(tz == null ? timeZone : tz);
    c.setTime(date == null ? new Date() : date);
    return c;
  }

  private static void clearTime(Calendar c)
  {
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
  }

  private static String twoDigits(int n)
  {
    // Pads a single digit only: 7 gives "07", 123 gives "123".
    return n < 10 ? "0" + n : String.valueOf(n);
  }
}

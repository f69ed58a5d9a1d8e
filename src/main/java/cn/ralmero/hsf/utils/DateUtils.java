/*
 * Formats and parses dates for display, and converts between epoch milliseconds, second-based
 * timestamp strings and "yyyy-MM-dd" style text. Each method builds its own SimpleDateFormat in
 * the default locale and time zone, so the calls share no format state. Parse failures never
 * throw: the methods return an empty string, false, or the current time instead. daysSince relies
 * on getStartOfDay, so it counts calendar days rather than elapsed 24-hour spans.
 */
package cn.ralmero.hsf.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

  private static final SimpleDateFormat DATE_TIME_FORMAT =
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

  public static String getCurrentDate() {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    return simpleDateFormat.format(new Date(System.currentTimeMillis()));
  }

  public static String getCurrentDateTime() {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    return simpleDateFormat.format(new Date(System.currentTimeMillis()));
  }

  public static String getCurrentDateTimeCompact() {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    return simpleDateFormat.format(new Date(System.currentTimeMillis()));
  }

  /**
   * Counts calendar days inclusively. Both instants are cut back to local midnight, the gap is
   * divided by 86,400,000 ms, and 1 is added. A time earlier today gives 1, and 23:00 yesterday
   * against 01:00 today gives 86,400,000 / 86,400,000 + 1 = 2. A time of 0 is special-cased to 1
   * rather than counted from the epoch.
   */
  public static int daysSince(long time) {
    int daysSince;
    if (time == 0) {
      daysSince = 1;
    } else {
      daysSince = (int) ((getStartOfDay(System.currentTimeMillis()) - getStartOfDay(time))
          / (1000 * 60 * 60 * 24) + 1);
    }
    return daysSince;
  }

  /**
   * Uses a Calendar in the default time zone, so the result is local midnight of the day that
   * holds time, in epoch milliseconds.
   */
  private static long getStartOfDay(long time) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTime().getTime();
  }

  /**
   * Parses and re-formats with the same pattern, so a month or day written with one digit comes
   * back zero-padded. Text that cannot be parsed yields an empty string.
   */
  public static String normalizeDate(String date) {
    String dateStr = "";
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    Date d;
    try {
      d = format.parse(date);
      dateStr = format.format(d);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return dateStr;
  }

  /**
   * The string is taken as seconds since the epoch and scaled by 1000. Text that is not a number
   * leaves the Date at the current time, so the result is today's date rather than an error. Null
   * returns an empty string.
   */
  public static String timestampToDate(String time) {
    if (time == null) {
      return "";
    }
    Date date = new Date();
    try {
      date.setTime(Long.parseLong(time) * 1000);
    } catch (NumberFormatException e) {
      //ignore, use default
    }
    return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
  }

  /**
   * Uses the same seconds-based conversion as timestampToDate but shows only month, day, hour and
   * minute. For example, "90" becomes 90,000 ms after the epoch, rendered in local time.
   */
  public static String timestampToMinutes(String time) {
    if (time == null) {
      return "";
    }
    Date date = new Date();
    try {
      date.setTime(Long.parseLong(time) * 1000);
    } catch (NumberFormatException e) {
      //ignore, use default
    }
    return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
  }

  /**
   * Has the same fallback to the current time for non-numeric text, and includes the year.
   */
  public static String timestampToDateTimeMinutes(String time) {
    if (time == null) {
      return "";
    }
    Date date = new Date();
    try {
      date.setTime(Long.parseLong(time) * 1000);
    } catch (NumberFormatException e) {
      //ignore, use default
    }
    return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
  }

  /**
   * Both bounds parse to local midnight and both comparisons are strict. The range therefore holds
   * only after the start day begins and before the end day begins, so the whole end day is
   * outside. Any parse failure returns false.
   */
  public static boolean isWithinDateRange(String startDateStr, String endDateStr) {
    boolean withinRange = false;
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    Date startDate;
    Date endDate;
    try {
      startDate = format.parse(startDateStr);
      endDate = format.parse(endDateStr);
      Date currentDate = Calendar.getInstance().getTime();
      if (currentDate.after(startDate) && currentDate.before(endDate)) {
        withinRange = true;
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return withinRange;
  }

  /**
   * If parsing fails, the Calendar still holds the moment it was created, so the current time is
   * returned.
   */
  public static long parseDateTimeToMillis(String dateTimeStr) {
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    try {
      calendar.setTime(format.parse(dateTimeStr));
    } catch (ParseException e) {
      e.printStackTrace();
    }

    return calendar.getTimeInMillis();
  }

  /**
   * Works on raw epoch milliseconds without a time zone: the remainder after whole days is divided
   * by one hour. For example, 90,000,000 % 86,400,000 = 3,600,000, which gives hour 1.
   */
  public static long getHourOfDay(long time) {
    long timeInOneDay = time % (1000 * 60 * 60 * 24);
    return timeInOneDay / (1000 * 60 * 60);
  }

  /**
   * Splits milliseconds into whole minutes and leftover seconds. For example, 125,000 ms is 2
   * minutes and 125 - 120 = 5 seconds, printed "02:05". Minutes are not capped at 59.
   */
  public static String formatMinutesSeconds(long duration) {
    return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
        TimeUnit.MILLISECONDS.toSeconds(duration) -
            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
  }
}

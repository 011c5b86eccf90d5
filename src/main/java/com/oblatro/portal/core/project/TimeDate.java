/*
 * Holds one point in time in a java.util.Calendar in the default time zone, and the rest of the
 * code measures it in whole seconds since the epoch. Values come in as calendar fields with
 * 1-based months, as epoch seconds, or as a date string in the default locale. They go out as
 * fields, formatted strings, or epoch seconds for local midnight at the start of a week or month.
 * The DateFormat used for parsing is static, so all instances share it, and it is created on first
 * use. Timesheet also stores plain durations here through set(long) and reads them back with
 * getCumulativeTimeString.
 */
package com.oblatro.portal.core.project;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeDate {

  private static final Logger LOG = LoggerFactory
      .getLogger(TimeDate.class);

  /*
   * The real java time, in which all times are based on.
   */
  protected Calendar calendar = java.util.Calendar.getInstance();

  /**
   * Shared by all instances; it stays null until the string constructor or set(String) first needs
   * it.
   */
  protected static DateFormat dateFormat = null;

  public TimeDate() {
  }

  /**
   * Month is 1-based and is turned into Calendar's 0-based index, so 3 becomes March. Seconds and
   * milliseconds keep the values they had from the current time at construction.
   */
  public TimeDate(int year, int month, int day_of_month) {
    calendar.set(year, month - 1, day_of_month, 00, 00);
  }

  public TimeDate(int year, int month, int day_of_month, int hour,
      int minutes) {
    calendar.set(year, month - 1, day_of_month, hour, minutes);
  }

  /**
   * The argument is in seconds since the epoch, so it is multiplied by 1000 for Date.
   */
  public TimeDate(long set_seconds_since) {
    Date date = new Date();
    date.setTime(set_seconds_since * 1000);
    calendar.setTime(date);
  }

  /*
   *   Set new TimeDate from a string in the default locale's date format.
   * A string that cannot be parsed is logged and leaves the date unchanged.
   */
  public TimeDate(String date_string) {
    try {
      if (dateFormat == null) {
        dateFormat = DateFormat.getDateInstance();
      }
      Date date = dateFormat.parse(date_string);
      calendar.setTime(date);
    } catch (Exception bad_date) {
      LOG.warn("Bad date: " + bad_date.getMessage(), bad_date);
    }
  }

  /*
   * number of seconds is added to current time.
   */
  public void add(long add_seconds_since) {
    // calendar.getTime returns a new Date, so the shifted value only takes effect when it is
    // written back with setTime.
    Date Date = calendar.getTime();

    Date.setTime(Date.getTime() + (add_seconds_since * 1000));
    calendar.setTime(Date);
  }

  /*
   * Routines to retrive fields of the time/date.
   */

  public String getCumulativeTimeString() {
    // Reads the stored value as a count of seconds, not as a point in time, so the result makes
    // sense only after set(long) has stored a duration.
    long time = getSecondsSince();
    // Zero is shown as an empty string rather than as 0:00.
    if (time == 0) {
      return "";
    }

    // Example: 30600 seconds gives 8 hours and (30600 - 28800) / 60 = 30 minutes, printed as "
    // 8:30". Hours below 10 get two leading spaces so they line up with two-digit hours, and
    // leftover seconds are dropped.
    long hours = time / 60 / 60;
    long minutes = (time - (hours * 60 * 60)) / 60;

    StringBuilder buffer = new StringBuilder(10);
    if (hours < 10) {
      buffer.append("  ");
    }
    buffer.append(hours);
    buffer.append(":");
    buffer.append(getTwoDigits((int) minutes));

    return buffer.toString();
  }

  /**
   * Formats as month name, a space, the day without padding, a comma and space, then the
   * four-digit year.
   */
  public String getDateString() {
    StringBuilder buffer = new StringBuilder("");

    buffer.append(getMonthName());
    buffer.append(" ");
    buffer.append(getDay());
    buffer.append(", ");
    buffer.append(getYear());

    return buffer.toString();
  }

  /**
   * Same as getDateString except that the day is padded to two digits.
   */
  public String getDateStringName() {
    StringBuilder buffer = new StringBuilder(getMonthName());
    buffer.append(" ");
    buffer.append(getTwoDigits(getDay()));
    buffer.append(", ");
    buffer.append(getYear());

    return buffer.toString();
  }

  public int getDay() {
    return calendar.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Uses Calendar numbering, 1 for Sunday through 7 for Saturday, which getDayOfWeekName follows.
   */
  public int getDayOfWeek() {
    return calendar.get(Calendar.DAY_OF_WEEK);
  }

  public String getDayOfWeekName() {
    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
    case 1:
      return "Sunday";
    case 2:
      return "Monday";
    case 3:
      return "Tuesday";
    case 4:
      return "Wednesday";
    case 5:
      return "Thursday";
    case 6:
      return "Friday";
    case 7:
      return "Saturday";
    default:
      return "<day of week?>";
    }
  }

  public int getHours() {
    return calendar.get(Calendar.HOUR_OF_DAY);
  }

  public int getMinutes() {
    return calendar.get(Calendar.MINUTE);
  }

  /**
   * Converted to 1-based so it matches the month argument of the constructors and set methods.
   */
  public int getMonth() {
    return calendar.get(Calendar.MONTH) + 1;
  }

  public String getMonthName() {
    switch (calendar.get(Calendar.MONTH)) {
    case 0:
      return "January";
    case 1:
      return "February";
    case 2:
      return "March";
    case 3:
      return "April";
    case 4:
      return "May";
    case 5:
      return "June";
    case 6:
      return "July";
    case 7:
      return "August";
    case 8:
      return "September";
    case 9:
      return "October";
    case 10:
      return "November";
    case 11:
      return "December";
    default:
      return "<month?>";
    }
  }

  /**
   * Returns the epoch seconds of local midnight on the Monday on or before the stored date.
   */
  public long getPreviousMonday() {
    Date date = calendar.getTime();
    long seconds = date.getTime() / 1000;
    long day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
    // Example: Wednesday is day 4, so (4 - 2) * 86400 steps back two days, and Monday steps back
    // zero. For Sunday (day 1) the formula would step forward one day, so Sunday is handled as six
    // days back instead.
    if (day_of_week == 1) {
      // Sunday: go back six days
      seconds -= 518400;
    } else {
      seconds -= (day_of_week - 2) * 86400;
    }

    date.setTime(seconds * 1000);
    Calendar newCalendar = java.util.Calendar.getInstance();
    newCalendar.setTime(date);
    // Setting hour, minute and second to zero moves the stepped-back instant to the start of its
    // day. Milliseconds are already zero because the seconds were multiplied back by 1000.
    newCalendar.set(newCalendar.get(Calendar.YEAR), newCalendar
        .get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH), 0,
        00, 00);
    date = newCalendar.getTime();
    return date.getTime() / 1000;
  }

  /**
   * Returns the epoch seconds of local midnight on the Sunday on or before the stored date; on a
   * Sunday it steps back (1 - 1) = 0 days.
   */
  public long getPreviousSunday() {
    Date date = calendar.getTime();
    long seconds = date.getTime() / 1000;

    int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);

    seconds -= (day_of_week - 1) * 24 * 60 * 60;

    date.setTime(seconds * 1000);

    Calendar newCalendar = java.util.Calendar.getInstance();
    newCalendar.setTime(date);
    newCalendar.set(newCalendar.get(Calendar.YEAR), newCalendar
        .get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH), 0,
        00, 00);

    date = newCalendar.getTime();
    return date.getTime() / 1000;
  }

  public long getSecondsSince() {
    Date Date = calendar.getTime();
    long millisec = Date.getTime();
    return millisec / 1000;
  }

  /**
   * Returns the epoch seconds of local midnight on the first of the current month, reached by
   * stepping back day_of_month - 1 whole days (14 days from the 15th).
   */
  public long getStartOfMonth() {
    Date date = calendar.getTime();
    long seconds = date.getTime() / 1000;

    int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);

    seconds -= (day_of_month - 1) * 24 * 60 * 60;

    date.setTime(seconds * 1000);

    Calendar newCalendar = java.util.Calendar.getInstance();
    newCalendar.setTime(date);
    newCalendar.set(newCalendar.get(Calendar.YEAR), newCalendar
        .get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH), 0,
        00, 00);

    date = newCalendar.getTime();
    return date.getTime() / 1000;
  }

  public String getTimeString() {
    StringBuilder buffer = new StringBuilder("");

    buffer.append(getTwoDigits(getHours()));
    buffer.append(":");
    buffer.append(getTwoDigits(getMinutes()));

    return buffer.toString();
  }

  /**
   * Adds a leading zero to values below 10, so 7 becomes "07"; values of 10 or more are appended
   * unchanged.
   */
  private String getTwoDigits(int oneOrTwoDigits) {
    StringBuilder buffer = new StringBuilder("");
    if (oneOrTwoDigits < 10) {
      buffer.append("0");
      buffer.append(oneOrTwoDigits);
    } else {
      buffer.append(oneOrTwoDigits);
    }
    return buffer.toString();
  }

  public int getYear() {
    return calendar.get(Calendar.YEAR);
  }

  /**
   * Removes the century by subtracting the year rounded down to a multiple of 100, so 1999 - 1900
   * = 99. Results below 10 are not padded.
   */
  public int getYearTwoDigits() {
    int yearHundred = calendar.get(Calendar.YEAR);
    yearHundred = (yearHundred / 100) * 100;
    return (calendar.get(Calendar.YEAR) - yearHundred);
  }

  /*
   *   Sets hour of day and minutes, keeping the current date.
   */

  public void set(int Hour_of_Day, int minutes) {
    // Writes today's year, month and day back unchanged, so that only the hour and minute change.
    calendar.set(calendar.get(Calendar.YEAR), calendar
        .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
        Hour_of_Day, minutes);
  }

  /**
   * Hour, minute and second keep their previous values; only the date fields change.
   */
  public void set(int year, int month, int day_of_month) {
    calendar.set(year, month - 1, day_of_month);
  }

  public void set(int year, int month, int day_of_month,
      int hours_of_day, int minutes) {
    calendar.set(year, month - 1, day_of_month, hours_of_day, minutes);
  }

  /*
   *   Number of seconds since 1/1/70 is converted fully
   * to a day, month, year, set.
   */
  public void set(long set_seconds_since) {
    Date date = new Date();
    date.setTime(set_seconds_since * 1000);
    calendar.setTime(date);
  }

  /*
   *   Set new TimeDate from a string in the default locale's date format.
   * A string that cannot be parsed is logged and leaves the date unchanged.
   */
  public void set(String date_string) {
    try {
      if (dateFormat == null) {
        dateFormat = DateFormat.getDateInstance();
      }
      Date date = dateFormat.parse(date_string);
      calendar.setTime(date);
    } catch (Exception bad_date) {
      LOG.warn("Bad date: " + bad_date.getMessage(), bad_date);
    }
  }

  /*
   * number of seconds is subtracted from current time.
   */
  public void subtract(long subtract_seconds_since) {
    Date Date = calendar.getTime();

    Date.setTime(Date.getTime() - (subtract_seconds_since * 1000));
    calendar.setTime(Date);
  }

}

package com.oblatro.portal.services.holidayscutoff;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds weekly non-working days and a separate list of closing days. Both lists are returned and
 * replaced by reference, not copied.
 */
public class BusinessCalendar {

	private ArrayList weeklyHolidays;
	private ArrayList closingDays = new ArrayList();

	public BusinessCalendar(){
		// getHolidays and getWeeklyHolidays return this same list, and both setters replace it.
		weeklyHolidays = new ArrayList(7);
	}

	public ArrayList getClosingDays() {
		return closingDays;
	}

    public enum DayOfWeek {
        /**
         * The numbers match Calendar.DAY_OF_WEEK, where SUNDAY is 1 and SATURDAY is 7.
         */
        SU (1),MO (2),TU (3),WE (4),TH (5),FR (6),SA (7);
        private int _day;
        DayOfWeek(int day){_day = day;}
        public int day(){return _day;}
    }

    /**
     * Returns null both for null and for a name that is not a constant. Names must match exactly,
     * e.g. "MO", not "mo".
     */
    public DayOfWeek getDayOfWeek(final String holiday){
    	DayOfWeek dayOfWeek;
        try{
        	dayOfWeek = Enum.valueOf(DayOfWeek.class, holiday);
        }catch(IllegalArgumentException iae){
            return null;
        }catch(NullPointerException npe){
        	dayOfWeek = null;
        }
    return dayOfWeek;
    }

	public ArrayList getHolidays() {
		return weeklyHolidays;
	}

	public ArrayList getWeeklyHolidays() {
		return weeklyHolidays;
	}

	/**
	 * Returns an ArrayList containing all the
	 * weekly holidays (as a string in the format d/M/yyyy)
	 * between specified start and end dates.
	 * Example 1: Saturday/Sunday Holiday(s) :=> [1/1/2011, 2/1/2011, 8/1/2011, 9/1/2011, 15/1/2011, 16/1/2011 ...]
	 * The weekly holidays are held as day numbers, SUNDAY = 1 to SATURDAY = 7.
	 *
	 * @param startCalendar start date, advanced up to the end date by this method
	 * @param endOfCalendar end date (exclusive)
	 *
	 * */
	public ArrayList getWeeklyHolidaysBetween(Calendar startCalendar, Calendar endOfCalendar) {

		ArrayList holidays = new ArrayList();

		final ArrayList holidaysInWeek = weeklyHolidays;

		// If start is not before end, the result is empty and start is left unchanged.
		while (startCalendar.before(endOfCalendar)) {
			// This is an alias, not a copy, so the caller's start Calendar ends on or after the
			// end date.
			Calendar calendar = startCalendar;
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			// The list must hold Integer values, because contains boxes dayOfWeek to Integer.
			// DayOfWeek constants or strings never match.
			if (holidaysInWeek.contains(dayOfWeek)) {
				final SimpleDateFormat dformat = new SimpleDateFormat("d/M/yyyy");
				final String formattedDate = dformat.format(startCalendar.getTime());
				holidays.add(formattedDate);
			}

			startCalendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return holidays;
	}

	/**
	 * @param closingDays
	 *            the closingDays to set
	 */
	public void setClosingDays(final ArrayList closingDays) {
		this.closingDays = closingDays;
	}

	/**
	 * @param holidays
	 *            the holidays to set
	 */
	public void setHolidays(final ArrayList holidays) {
		this.weeklyHolidays= holidays;
	}

	/**
	 * @param weeklyHolidays
	 *            the weeklyHolidays to set
	 */
	public void setWeeklyHolidays(final ArrayList weeklyHolidays) {
		this.weeklyHolidays = weeklyHolidays;
	}

}

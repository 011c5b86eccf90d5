package com.oblatro.portal.core.project.util;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static date helpers. The convertTimeZoneDate overloads differ only in whether each zone arrives
 * as an ID to check or as a TimeZone object.
 */
public class DateUtils {

	private static final Logger LOG = LoggerFactory.getLogger(DateUtils.class);
	public static final long SECONDS_IN_MINUTE = 60L;
	public static final long MINUTES_IN_HOUR = 60L;
	public static final long HOURS_IN_DAY = 24L;
	public static final long DAYS_IN_WEEK = 7L;
	
	public static final long SECONDS_IN_HOUR = SECONDS_IN_MINUTE * MINUTES_IN_HOUR;
	public static final long SECONDS_IN_DAY = SECONDS_IN_HOUR * HOURS_IN_DAY;
	public static final long SECONDS_IN_WEEK = SECONDS_IN_DAY * DAYS_IN_WEEK;
	/**
	 * The Timestamp overloads use this one instance for both parsing and formatting and set its
	 * time zone on every call, so it keeps whichever zone was set last.
	 */
	public static SimpleDateFormat timeStampformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final String DEFAULT_FORMAT = "dd MMM yyyy";
	

	/**
	 * Find number of days between two dates
	 * 
	 * @param endDate Date representing the end date
	 * @param beginDate Date representing the begin date
	 * @return Number of days between endDate and beginDate
	 */
	public static int dateDifference(Calendar endDate, Calendar beginDate) {
		// Clones keep the callers' calendars unchanged by the truncation below.
		Calendar truncatedBegin = (Calendar) beginDate.clone();
		Calendar truncatedEnd = (Calendar) endDate.clone();

		// Clear time components so only whole days are compared
		truncatedBegin.set(java.util.Calendar.HOUR_OF_DAY, 0);
		truncatedBegin.set(java.util.Calendar.MINUTE, 0);
		truncatedBegin.set(java.util.Calendar.SECOND, 0);
		truncatedBegin.set(java.util.Calendar.MILLISECOND, 0);
		truncatedEnd.set(java.util.Calendar.HOUR_OF_DAY, 0);
		truncatedEnd.set(java.util.Calendar.MINUTE, 0);
		truncatedEnd.set(java.util.Calendar.SECOND, 0);
		truncatedEnd.set(java.util.Calendar.MILLISECOND, 0);

		// Negative when endDate is before beginDate. Across a spring-forward shift two midnights
		// are 23 hours apart: 23/24 = 0.96, which rounds to 1.
		long differenceInMillis = truncatedEnd.getTime().getTime() - truncatedBegin.getTime().getTime();

		// Rounded so that a daylight saving shift of an hour does not lose a day
		return (int) Math.round(differenceInMillis / (double) (1000L * SECONDS_IN_DAY));
	}
	
	/**
	 * Converts time from one time-zone to another time zone time
	 * @param time Time String to be converted
	 * @param fromTimeZone TimeZone from which time have to be converted
	 * @param fromDfm SimpleDateFormat in which first parameter (i.e. time) is provided
	 * @param toTimeZone TimeZone in which value will be returned
	 * @param toDfm SimpleDateFormat in which returned String will be
	 * @return String which after conversion will be in toTimeZone
	 * @throws GTPException If Conversion is not possible
	 */
	public static String convertTimeZoneDate(String time, String fromTimeZone, SimpleDateFormat fromDfm, String toTimeZone, SimpleDateFormat toDfm) throws GTPException{
		boolean fromFound = false;
		boolean toFound = false;
		// TimeZone.getTimeZone falls back to GMT for an unknown ID, so both IDs are checked here
		// first to fail instead of converting via GMT; the loop stops once both are found.
		String[] availableIDs = java.util.TimeZone.getAvailableIDs();
		for (int i = 0; i < availableIDs.length && !(fromFound && toFound); i++) {
			if (availableIDs[i].equals(fromTimeZone)) {
				fromFound = true;
			}
			if (availableIDs[i].equals(toTimeZone)) {
				toFound = true;
			}
		}
		if (!fromFound)
			throw new GTPException("Timezone " + fromTimeZone + " not available.");
		if (!toFound)
			throw new GTPException("Timezone " + toTimeZone + " not available.");
		
		try{
			// Order matters: fromDfm and toDfm may be the same object, so its zone must be the
			// source zone while parsing and the target zone only afterwards. Both formatters are
			// left holding their new zones.
			fromDfm.setTimeZone(TimeZone.getTimeZone(fromTimeZone));
			Date date = fromDfm.parse(time);
			toDfm.setTimeZone(TimeZone.getTimeZone(toTimeZone));
			return toDfm.format(date);
		}catch(Exception e){
			throw new GTPException("Unable to convert timestamp " + time + " from " + fromTimeZone
					+ ", into " + toTimeZone, e);
		}
	}
	
	
	public static String convertTimeZoneDate(String time, TimeZone fromTimeZone, SimpleDateFormat fromDfm, String toTimeZone, SimpleDateFormat toDfm) throws GTPException{
		boolean toFound = false;
		String[] availableIDs = java.util.TimeZone.getAvailableIDs();
		for (int i = 0; i < availableIDs.length && !toFound; i++) {
			if (availableIDs[i].equals(toTimeZone)) {
				toFound = true;
			}
		}
		if (!toFound)
			throw new GTPException("Timezone " + toTimeZone + " not available.");

		
		try{
			fromDfm.setTimeZone(fromTimeZone);
			Date date = fromDfm.parse(time);
			toDfm.setTimeZone(TimeZone.getTimeZone(toTimeZone));
			return toDfm.format(date);
		}catch(Exception e){
			throw new GTPException("Unable to convert timestamp " + time + " from " + fromTimeZone
					+ ", into " + toTimeZone, e);
		}
	}
	
	public static String convertTimeZoneDate(String time, String fromTimeZone, SimpleDateFormat fromDfm,TimeZone toTimeZone, SimpleDateFormat toDfm) throws GTPException{
		boolean fromFound = false;

		String[] availableIDs = java.util.TimeZone.getAvailableIDs();
		for (int i = 0; i < availableIDs.length && !fromFound; i++) {
			if (availableIDs[i].equals(fromTimeZone)) {
				fromFound = true;
			}
		}
		if (!fromFound)
			throw new GTPException("Timezone " + fromTimeZone + " not available.");

		try{
			fromDfm.setTimeZone(TimeZone.getTimeZone(fromTimeZone));
			Date date = fromDfm.parse(time);
			toDfm.setTimeZone(toTimeZone);
			return toDfm.format(date);
		}catch(Exception e){
			throw new GTPException("Unable to convert timestamp " + time + " from " + fromTimeZone
					+ ", into " + toTimeZone, e);
		}
	}
	
	/**
	 * No ID check here, since both zones are already TimeZone objects.
	 */
	public static String convertTimeZoneDate(String time, TimeZone fromTimeZone, SimpleDateFormat fromDfm,TimeZone toTimeZone, SimpleDateFormat toDfm) throws GTPException{
		
		try{
			fromDfm.setTimeZone(fromTimeZone);
			Date date = fromDfm.parse(time);
			toDfm.setTimeZone(toTimeZone);
			return toDfm.format(date);
		}catch(Exception e){
			throw new GTPException("Unable to convert timestamp " + time + " from " + fromTimeZone
					+ ", into " + toTimeZone, e);
		}
	}
	
	
	
	/**
	 * Converts timestamp (yyyy-MM-dd HH:mm:ss format) from one timezone to another 
	 * TimeZone
	 * @param time Timestamp to be converted
	 * @param fromTimeZone TimeZone in which Timestamp is provided
	 * @param toTimeZone TimeZone in which timestamp will be converted.
	 * @return Timestamp which after conversion will be in toTimeZone timezone
	 * @throws GTPException e.g. If timezones are not valid.
	 */
	public static synchronized Timestamp convertTimeZoneDate(Timestamp time, String fromTimeZone, String toTimeZone) throws GTPException{
		
		
		
		// Timestamp.toString adds fractional seconds, which the pattern does not read and parse
		// ignores, so a value ending ".123" comes back with zero nanoseconds.
		return Timestamp.valueOf(convertTimeZoneDate(time.toString(), fromTimeZone, timeStampformat, toTimeZone, timeStampformat));
		
	}
	
public static synchronized Timestamp convertTimeZoneDate(Timestamp time, TimeZone fromTimeZone, String toTimeZone) throws GTPException{
		
		
		
		return Timestamp.valueOf(convertTimeZoneDate(time.toString(), fromTimeZone, timeStampformat, toTimeZone, timeStampformat));
		
	}

public static synchronized Timestamp convertTimeZoneDate(Timestamp time, String fromTimeZone, TimeZone toTimeZone) throws GTPException{
	
	
	
	return Timestamp.valueOf(convertTimeZoneDate(time.toString(), fromTimeZone, timeStampformat, toTimeZone, timeStampformat));
	
}

public static synchronized Timestamp convertTimeZoneDate(Timestamp time, TimeZone fromTimeZone, TimeZone toTimeZone) throws GTPException{
	
	
	
	return Timestamp.valueOf(convertTimeZoneDate(time.toString(), fromTimeZone, timeStampformat, toTimeZone, timeStampformat));
	
}

	public static String getTimezoneDate(RunData data) throws GTPException {
		final GTPUser user = (GTPUser) data.getUser(); 
		final String bank_abbv_name = data.getParameters().get("bank_abbv_name");
		// A missing attribute becomes the text "null", which is not a zone ID, so conversion fails
		// unless the bank supplies a zone.
		String userBankTimeZone = String.valueOf(data.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone"));
		GTPCompany bank = null;

		try{
		    if (StringUtils.isNotBlank(bank_abbv_name))
		    {
		    	bank = GTPSecurity.getCompany(bank_abbv_name);
		    }

			if(bank != null){
				// A non-blank bank zone overrides the session zone.
				userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank.getTimeZone(): userBankTimeZone;
			}
		}
		catch(CompanyNotFoundException ce)
		{
			// An external account bank - no need to do anything with the time zone.
			LOG.info(bank_abbv_name + "is External Account Bank", ce);

		}
		
		final String language = user.getLanguage();
		
		final String format =  Localization.getGTPString(language,"DEFAULT_DATE_FORMAT");
		
		// The current time is written and re-read in the JVM default zone, so this round trip only
		// drops sub-second precision before shifting to the bank zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		SimpleDateFormat reqformat;		
		// A missing or empty localized format falls back to DEFAULT_FORMAT.
		if(format == null || "".equals(format) )
			reqformat = new SimpleDateFormat(DEFAULT_FORMAT);
		else reqformat = new SimpleDateFormat(format);
		
		String todaysDate;
		try {
			todaysDate = sdf.format(new Date());
			final String displayDate = DateUtils.convertTimeZoneDate(todaysDate, Calendar.getInstance().getTimeZone(),sdf,userBankTimeZone,reqformat);
			return displayDate;
		} catch (Exception e) {
			throw new GTPException("Unable to convert todays date into user's Timezone date", e);
		}
	}

	/** Form of the dates of the time frame filters, for example 29/07/2019. */
	private static final String TIME_FRAME_DATE_FORMAT = "dd/MM/yyyy";

	/** ISO 8601 date time with milliseconds and zone offset, for example 2020-04-02T09:39:00.520Z. */
	private static final String ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

	/** A time frame: a number of days (D), weeks (W), months (M) or years (Y), for example 30D. */
	private static final java.util.regex.Pattern TIME_FRAME_PATTERN = java.util.regex.Pattern
			.compile("^(\\d+)([DWMY])$", java.util.regex.Pattern.CASE_INSENSITIVE);

	/**
	 * Formats the date of a calendar as dd/MM/yyyy.
	 *
	 * @param cal the calendar
	 * @return the date, for example 29/07/2019
	 */
	public static String getDate(Calendar cal) {
		final SimpleDateFormat formatter = new SimpleDateFormat(TIME_FRAME_DATE_FORMAT);
		formatter.setTimeZone(cal.getTimeZone());
		return formatter.format(cal.getTime());
	}

	/**
	 * Returns the first date of a time frame ending at the date of a calendar, as dd/MM/yyyy. The
	 * calendar is not changed.
	 *
	 * @param cal the calendar holding the last date of the time frame
	 * @param timeFrame the time frame: a number followed by D (days), W (weeks), M (months) or Y
	 *        (years), for example 30D
	 * @return the first date, for example 29/06/2019 for 30D back from 29/07/2019
	 * @throws IllegalArgumentException when the time frame is not in this form
	 */
	public static String calculatedFromTimeFrameDate(Calendar cal, String timeFrame) {
		final java.util.regex.Matcher matcher = TIME_FRAME_PATTERN.matcher(StringUtils.trimToEmpty(timeFrame));
		if (!matcher.matches()) {
			throw new IllegalArgumentException("Invalid time frame " + timeFrame);
		}
		final int amount = Integer.parseInt(matcher.group(1));
		final Calendar from = (Calendar) cal.clone();
		switch (Character.toUpperCase(matcher.group(2).charAt(0))) {
		case 'W':
			from.add(Calendar.WEEK_OF_YEAR, -amount);
			break;
		case 'M':
			from.add(Calendar.MONTH, -amount);
			break;
		case 'Y':
			from.add(Calendar.YEAR, -amount);
			break;
		default:
			from.add(Calendar.DAY_OF_MONTH, -amount);
			break;
		}
		return getDate(from);
	}

	/**
	 * Formats a date as an ISO 8601 date time in a time zone.
	 *
	 * @param date the date
	 * @param timeZone the time zone id, for example GMT
	 * @return the date time, for example 2020-04-02T09:39:00.520Z
	 */
	public static String convertDatetoISOFormat(Date date, String timeZone) {
		final SimpleDateFormat formatter = new SimpleDateFormat(ISO_DATE_TIME_FORMAT);
		formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
		return formatter.format(date);
	}
}

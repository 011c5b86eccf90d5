/*
 * Answers an AJAX request with a year-long business-day map for a calendar widget. doPerform reads
 * the bank, country, currency, product and sub-product parameters and fetches the matching
 * BusinessCalendar from HolidaysAndCutOff. It passes that calendar, with the date parameter, to
 * getBusinessDatesForCalendarWidget. That method returns two parallel JSON arrays: one of day
 * strings and one of "true"/"false" flags. doPerform hands the result back as UTF-8 JSON, with
 * headers that forbid caching.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetHolidaysForBusinessCalendar extends AjaxAction{

	/**
	 * Format of the incoming date parameter, with two-digit day and month.
	 */
	protected static final String INTERNAL_DATE_FORMAT = "dd/MM/yyyy";
	/**
	 * Unpadded format used both to parse closing days and to render every output day, so holiday
	 * matching by text equality only works for strings in this form.
	 */
	protected static final String UI_DATE_FORMAT        = "d/M/yyyy";
	/**
	 * Days after the requested date. With the 100 backward days the window spans 365 days, and the
	 * requested date sits at index 100 of both output arrays.
	 */
	private static final int COUNT_DATES_TO_CACHE_FORWARD  = 265;
	private static final int COUNT_DATES_TO_CACHE_BACKWARD = 100;
	
	@Override
	public void doPerform(RunData data) throws Exception {
		
		final String productCode = data.getParameters().getString("productCode");
		final String startingDate = data.getParameters().getString("date");
		final String subProductCode = data.getParameters().getString("subProductCode");			
		final String country = data.getParameters().getString("countryCode");
		final String currency = data.getParameters().getString("currencyCode");
		final String bankAbbvName = data.getParameters().getString("bankAbbvName");
		final BusinessCalendar businessCalendar =HolidaysAndCutOff.getBusinessCalendar(bankAbbvName, country, currency, productCode, subProductCode);
		final JSONObject json = this.getBusinessDatesForCalendarWidget(businessCalendar,startingDate);
		
		// An Expires value in the past plus no-store keep browsers and proxies from reusing a
		// stale holiday map.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		// The content type and the UTF-8 bytes are handed over through temporary template info
		// under these keys, not written to the response here.
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
		
	}

	/**
	 * Returns {"calendarDays": [...], "statusCalendarDays": [...]}, where entry i of the second
	 * array says whether day i of the first is a business day. Any failure, including a null or
	 * unparseable date, ends as an IllegalStateException that wraps the cause.
	 */
	private JSONObject getBusinessDatesForCalendarWidget(final BusinessCalendar businessCalendar, final String date)
	{
		final JSONObject json = new JSONObject();
		// Holds d/M/yyyy strings; membership is later tested with contains, which compares exact
		// text.
		ArrayList holidaysBusinessCalendarArray = new ArrayList<String>();
		
		final JSONArray calendarDays = new JSONArray();
		final JSONArray statusCalendarDays = new JSONArray();
		try{
			SimpleDateFormat simpleDateFormat =new SimpleDateFormat(INTERNAL_DATE_FORMAT);
			Date firstDateOfMonth = simpleDateFormat.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(firstDateOfMonth);
			Calendar startOfCalendar = Calendar.getInstance();
			startOfCalendar.setTime(firstDateOfMonth);
			// Start, cursor and end are each truncated to midnight, so the after/before
			// comparisons and the day loop are not skewed by a time of day.
			startOfCalendar.add(Calendar.DAY_OF_MONTH, -COUNT_DATES_TO_CACHE_BACKWARD);
			startOfCalendar = DateUtils.truncate(startOfCalendar, Calendar.DAY_OF_MONTH);
			// Separate copy of the start that the output loop advances. startOfCalendar must stay
			// fixed because it is also passed to getWeeklyHolidaysBetween.
			Calendar incrementalCalendar = Calendar.getInstance();
			incrementalCalendar.setTime(firstDateOfMonth);
			incrementalCalendar.add(Calendar.DAY_OF_MONTH, -COUNT_DATES_TO_CACHE_BACKWARD);
			incrementalCalendar = DateUtils.truncate(incrementalCalendar, Calendar.DAY_OF_MONTH);
			Calendar endOfCalendar = Calendar.getInstance();
			endOfCalendar.setTime(firstDateOfMonth);
			endOfCalendar.add(Calendar.DAY_OF_MONTH, COUNT_DATES_TO_CACHE_FORWARD);		
			endOfCalendar = DateUtils.truncate(endOfCalendar, Calendar.DAY_OF_MONTH);
			
			final ArrayList closingDayList = businessCalendar.getClosingDays();			
			for (Iterator iterator = closingDayList.iterator(); iterator.hasNext();){
				String strDate = iterator.next().toString();
				// Closing days are read through toString and parsed as d/M/yyyy. Re-formatting
				// turns padded input, such as a leading-zero day, into the unpadded text the loop
				// looks up.
				simpleDateFormat =new SimpleDateFormat(UI_DATE_FORMAT);
				Date tempDate = simpleDateFormat.parse(strDate);
				Calendar temporaryCalendar = Calendar.getInstance();
				temporaryCalendar.setTime(tempDate);
				temporaryCalendar = DateUtils.truncate(temporaryCalendar, Calendar.DAY_OF_MONTH);
				String formattedDate = simpleDateFormat.format(tempDate);
				// Both bounds are exclusive, so a closing day that falls exactly on the window's
				// first day or on the end date is not recorded.
				if(temporaryCalendar.after(startOfCalendar) && temporaryCalendar.before(endOfCalendar))
				{
					holidaysBusinessCalendarArray.add(formattedDate);
				}
			}
			final ArrayList holidayList = businessCalendar.getWeeklyHolidaysBetween(startOfCalendar, endOfCalendar);            
			//Add the holidays from weekly holidays to the holidaysBusinessCalendarArray
			for(Iterator iterator = holidayList.iterator(); iterator.hasNext();){			
				// Weekly holidays are added as returned, without re-formatting, so they only mark
				// a day if their text already matches the d/M/yyyy rendering.
				holidaysBusinessCalendarArray.add(iterator.next());
			}

			// Walks from the start up to, but not including, the end, one day at a time: 100 + 265
			// gives 365 entries.
			while(incrementalCalendar.before(endOfCalendar)){
				simpleDateFormat =new SimpleDateFormat(UI_DATE_FORMAT);
				String formattedDate = simpleDateFormat.format(incrementalCalendar.getTime());
				calendarDays.put(formattedDate);
				// A day whose rendered text is in the holiday list gets "false". Every other day,
				// including a weekend day the calendar did not report, gets "true".
				if(holidaysBusinessCalendarArray.contains(formattedDate)){
					statusCalendarDays.put("false");
				} else {
					statusCalendarDays.put("true");
				}
				incrementalCalendar.add(Calendar.DAY_OF_MONTH, 1);        		
			}
			json.put("calendarDays", calendarDays);
			json.put("statusCalendarDays", statusCalendarDays);
			return json;
		}catch(Exception exception){
			new GTPException("BusinessDayUtils Exception while getting holidays");
			throw new IllegalStateException("BusinessDayUtils Exception while getting holidays", exception);
		}
	}
}

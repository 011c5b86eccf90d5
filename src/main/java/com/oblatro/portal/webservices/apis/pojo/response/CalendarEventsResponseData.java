package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;
import java.util.Map;

/**
 * Calendar events of the selected period plus the number of events of the day, week and month
 * around the selected date. eventsList holds the events as the service built them.
 */
public class CalendarEventsResponseData extends ResultData {

	private List<Map<String, Object>> eventsList;

	private int dayCount;

	private int weekCount;

	private int monthCount;

	public List<Map<String, Object>> getEventsList() {
		return eventsList;
	}

	public void setEventsList(List<Map<String, Object>> eventsList) {
		this.eventsList = eventsList;
	}

	public int getDayCount() {
		return dayCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public int getWeekCount() {
		return weekCount;
	}

	public void setWeekCount(int weekCount) {
		this.weekCount = weekCount;
	}

	public int getMonthCount() {
		return monthCount;
	}

	public void setMonthCount(int monthCount) {
		this.monthCount = monthCount;
	}
}

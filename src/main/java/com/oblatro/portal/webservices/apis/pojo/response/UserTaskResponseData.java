package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;
import java.util.Map;

/**
 * Tasks of the selected period plus the number of tasks of the day, week and month around the
 * selected date. taskList holds the tasks as the service built them.
 */
public class UserTaskResponseData extends ResultData {

	private List<Map<String, Object>> taskList;

	private int dayCount;

	private int weekCount;

	private int monthCount;

	public List<Map<String, Object>> getTaskList() {
		return taskList;
	}

	public void setTaskList(List<Map<String, Object>> taskList) {
		this.taskList = taskList;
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

package com.oblatro.portal.interfaces.components.ffdc.alerts.model;

/**
 * The FFDC notification of a calendar event.
 */
public class CalendarEvent extends NotificationData {

	public CalendarEvent() {
		setEventType(EventTypeEnum.CALENDAR);
	}
}

/*
 * Data holder for an error reply, made of an event type, a service name and an array of Events,
 * each read and written through a getter and setter.
 */
package com.oblatro.portal.fb.sso.dt;

public class LoginErrorResponse {

	private String eventType;
	private String service;

	private Events[] events;

	public Events[] getEvents() {
		return events;
	}

	public String getEventType() {
		return eventType;
	}

	public String getService() {
		return service;
	}

	public void setEvents(final Events[] events) {
		this.events = events;
	}

	public void setEventType(final String eventType) {
		this.eventType = eventType;
	}

	public void setService(final String service) {
		this.service = service;
	}

	/**
	 * Builds a one-line summary; any field never set prints as the word null.
	 */
	@Override
	public String toString() {
		return "LoginErrorResponse [events = " + events + ", service = "
				+ service + ", eventType = " + eventType + "]";
	}
}

package com.oblatro.portal.interfaces.components.ffdc.alerts.model;

/**
 * The FFDC notification of a transaction submitted.
 */
public class SubmissionEvent extends NotificationData {

	public SubmissionEvent() {
		setEventType(EventTypeEnum.SUBMISSION);
	}
}

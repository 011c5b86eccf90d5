package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Action to update status of beneficiaries, one of allowed values: ENABLE, SUSPEND.
 */
public enum Event {
	ENABLE("ENABLE"),
    SUSPEND("SUSPEND");

	private String value;
	Event(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
	return String.valueOf(value);
	}

	@JsonCreator
	public static Event fromValue(String text) {
		// Case-sensitive exact match: "enable" or an unknown action returns null, so callers must
		// check before acting.
		for (Event b : Event.values()) {
			if (String.valueOf(b.value).equals(text)) {
			return b;
			}
		}
		return null;
    }
}

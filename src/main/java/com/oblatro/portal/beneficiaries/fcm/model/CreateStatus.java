/*
 * Enum of the two creation states, each holding the exact text used in JSON; @JsonValue writes
 * that text, and the @JsonCreator fromValue reads it back, returning null for any text that
 * matches neither constant.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Status of beneficiary, one of allowed values: NEW, SUBMITTED.
 */
public enum CreateStatus {
	NEW("NEW"),
    SUBMITTED("SUBMITTED");

	private String value;

	CreateStatus(String value) {
	this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
	return String.valueOf(value);
	}

	@JsonCreator
	public static CreateStatus fromValue(String text) {
		for (CreateStatus b : CreateStatus.values()) {
			if (String.valueOf(b.value).equals(text)) {
			return b;
	}
	}
	return null;
	}
}

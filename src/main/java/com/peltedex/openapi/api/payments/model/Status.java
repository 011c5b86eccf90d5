/*
 * Lists the status values exchanged as JSON, each written as its own name string; fromValue maps
 * text back by exact, case-sensitive match and returns null for anything else.
 */
package com.peltedex.openapi.api.payments.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets status
 */
public enum Status {
	COMPLETED("COMPLETED"),

	REJECTED("REJECTED"),

	ABORTED("ABORTED"),

	NEW("NEW"),

	INQUEUE("INQUEUE"),

	PARTIAL("PARTIAL");

	private String value;

	Status(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(value);
	}

	@JsonCreator
	public static Status fromValue(String text) {
		for (Status b : Status.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		return null;
	}
}

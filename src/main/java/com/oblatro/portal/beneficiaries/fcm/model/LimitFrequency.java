/*
 * Lists the two limit frequencies, DAILY and MONTHLY, and maps each to and from its JSON string:
 * @JsonValue on toString writes the stored text, and @JsonCreator on fromValue reads it back.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets LimitFrequency
 */
public enum LimitFrequency {
	DAILY("DAILY"),

	MONTHLY("MONTHLY");

	private String value;

	LimitFrequency(final String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(this.value);
	}

	@JsonCreator
	public static LimitFrequency fromValue(final String text) {
		// Scans the constants and matches exactly and case-sensitively, so "daily" or any unknown
		// text returns null rather than throwing.
		for (final LimitFrequency b : LimitFrequency.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		return null;
	}
}

/*
 * Lists the two limit levels, ACCOUNT and BENEFICIARY, and writes each to JSON as its own text
 * through toString. fromValue reads that text back through @JsonCreator.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets LimitLevel
 */
public enum LimitLevel {
	ACCOUNT("ACCOUNT"),

	BENEFICIARY("BENEFICIARY");

	private String value;

	LimitLevel(final String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(this.value);
	}

	@JsonCreator
	public static LimitLevel fromValue(final String text) {
		// Matches the text exactly and case-sensitively; "account", an unknown value or null
		// returns null instead of throwing.
		for (final LimitLevel b : LimitLevel.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		return null;
	}
}

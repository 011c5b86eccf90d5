package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets OutputType
 */
public enum OutputType {
	PDF("PDF"),

	CSV("CSV"),

	XLS("XLS");

	private String value;

	OutputType(final String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(this.value);
	}

	/**
	 * Case-sensitive lookup: "CSV" gives CSV, while "csv", an unknown value or null give null
	 * rather than an exception.
	 */
	@JsonCreator
	public static OutputType fromValue(final String text) {
		for (final OutputType b : OutputType.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		return null;
	}
}

package com.peltedex.openapi.api.payments.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Daily specific frequency with interval at which funds may be transferred between
 * the ordering party and the beneficiary.
 */
public enum RecurringPeriodDaily {
	EVERYDAY("EVERYDAY"),

	/**
	 * The wire text mixes an underscore and a hyphen, so it differs from the constant name.
	 * "EVERY_2ND-DAY" is what the JSON carries.
	 */
	EVERY_2ND_DAY("EVERY_2ND-DAY"),

	EVERY_3RD_DAY("EVERY_3RD-DAY"),

	EVERY_4TH_DAY("EVERY_4TH-DAY"),

	EVERY_5TH_DAY("EVERY_5TH-DAY"),

	EVERY_6TH_DAY("EVERY_6TH-DAY"),
	
	EVERY_7TH_DAY("EVERY_7TH-DAY");

	private String value;

	RecurringPeriodDaily(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(value);
	}

	@JsonCreator
	public static RecurringPeriodDaily fromValue(String text) {
		// Matches the wire text exactly and case-sensitively. Unknown or null input returns null
		// rather than throwing.
		for (RecurringPeriodDaily b : RecurringPeriodDaily.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		return null;
	}
}

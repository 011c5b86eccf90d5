package com.peltedex.openapi.api.payments.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Weekly specific frequency with interval at which funds may be transferred between
 * the ordering party and the beneficiary
 */
public enum RecurringPeriodWeekly {
	WEEKLY("WEEKLY"),

	/**
	 * The wire text differs from the constant name by its hyphen. Changing a value string changes
	 * what clients must send.
	 */
	EVERY_2ND_WEEK("EVERY_2ND-WEEK"),

	EVERY_3RD_WEEK("EVERY_3RD-WEEK"),

	EVERY_4TH_WEEK("EVERY_4TH-WEEK");

	private String value;

	RecurringPeriodWeekly(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(value);
	}

	@JsonCreator
	public static RecurringPeriodWeekly fromValue(String text) {
		// Exact, case-sensitive match. Unknown or null text yields null instead of an error.
		for (RecurringPeriodWeekly b : RecurringPeriodWeekly.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		return null;
	}
}

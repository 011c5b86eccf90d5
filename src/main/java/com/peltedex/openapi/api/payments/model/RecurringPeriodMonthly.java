/*
 * Fixes the monthly repeat intervals accepted on the wire, and maps each constant to the exact
 * string that Jackson writes through toString and reads back through fromValue.
 */
package com.peltedex.openapi.api.payments.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Monthly specific frequency with interval at which funds may be transferred between
 * the OrderingParty and the Beneficiary
 */
public enum RecurringPeriodMonthly {
	MONTHLY("MONTHLY"),

	/**
	 * The wire string has a hyphen before MONTH, unlike the constant name, so lookups by text must
	 * go through fromValue rather than valueOf.
	 */
	EVERY_2ND_MONTH("EVERY_2ND-MONTH"),

	QUARTERLY("QUARTERLY"),

	EVERY_4TH_MONTH("EVERY_4TH-MONTH"),

	EVERY_5TH_MONTH("EVERY_5TH-MONTH"),

	SEMI_ANNUALLY("SEMI_ANNUALLY"),

	EVERY_7TH_MONTH("EVERY_7TH-MONTH"),

	EVERY_8TH_MONTH("EVERY_8TH-MONTH"),

	EVERY_9TH_MONTH("EVERY_9TH-MONTH"),

	EVERY_10TH_MONTH("EVERY_10TH-MONTH"),

	EVERY_11TH_MONTH("EVERY_11TH-MONTH"),

	ANNUALLY("ANNUALLY");

	private String value;

	RecurringPeriodMonthly(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(value);
	}

	@JsonCreator
	public static RecurringPeriodMonthly fromValue(String text) {
		for (RecurringPeriodMonthly b : RecurringPeriodMonthly.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		// Any text that matches no constant, including null, yields null rather than an exception.
		return null;
	}
}

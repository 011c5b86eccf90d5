package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets BeneficiaryType
 */
public enum BeneficiaryType {
	/**
	 * Each constant's JSON value is the same text as its name.
	 */
	INDIVIDUAL("INDIVIDUAL"),

	CORPORATE("CORPORATE");

	private String value;

	BeneficiaryType(final String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(this.value);
	}

	/**
	 * Jackson uses this to read JSON; the match is exact and case-sensitive, so "individual", an
	 * unknown value or null text all return null instead of throwing.
	 */
	@JsonCreator
	public static BeneficiaryType fromValue(final String text) {
		for (final BeneficiaryType b : BeneficiaryType.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		return null;
	}
}

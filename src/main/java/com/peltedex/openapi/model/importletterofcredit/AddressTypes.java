/*
 * Maps three address kinds to hyphenated wire strings. Jackson writes each constant through
 * toString and reads one back through fromValue, matching the exact string.
 */
package com.peltedex.openapi.model.importletterofcredit;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Specifies the constant called AddressTypes
 *
 */
public enum AddressTypes {
	POSTALADDRESS("POSTAL-ADDRESS"),
	SWIFTADDRESS("SWIFT-ADDRESS"),
	CHARGEACCOUNTADDRESS("CHARGE-ACCOUNT-ADDRESS");

	private String value;

	AddressTypes(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(value);
	}

	@JsonCreator
	public static AddressTypes fromValue(String text) {
		for (AddressTypes b : AddressTypes.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		// Any unmatched or null text yields null instead of an exception.
		return null;
	}
}

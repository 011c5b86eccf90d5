/*
 * Enum with two constants, each serialized to JSON as its own name through the @JsonValue
 * toString; fromValue maps an exact, case-sensitive string back to a constant and returns null for
 * any other input.
 */
package com.peltedex.openapi.model.undertakingadvised.l3;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ExtensionOn {

	CALENDAR("CALENDAR"),

	EXPIRY("EXPIRY");

	private String value;

	ExtensionOn(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(value);
	}

	@JsonCreator
	public static ExtensionOn fromValue(String text) {
		for (ExtensionOn b : ExtensionOn.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		return null;
	}
}

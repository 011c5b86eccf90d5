/*
 * Enum of identity document kinds with hyphenated JSON text, e.g. DRIVING_LICENSE as
 * "DRIVING-LICENSE". toString writes that text for Jackson, and fromValue maps it back by exact
 * match, returning null for anything else.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets DocumentType
 */
public enum DocumentType {
	AADHAAR_CARD("AADHAAR-CARD"),
    DRIVING_LICENSE("DRIVING-LICENSE"),
    PANCARD("PANCARD"),
    PASSPORT("PASSPORT"),
    VOTERS_CARD("VOTERS-CARD");

	private String value;
	DocumentType(String value) {
	this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
	return String.valueOf(value);
	}

	@JsonCreator
	public static DocumentType fromValue(String text) {
		for (DocumentType b : DocumentType.values()) {
			if (String.valueOf(b.value).equals(text)) {
			return b;
			}
		}
		return null;
    }
}

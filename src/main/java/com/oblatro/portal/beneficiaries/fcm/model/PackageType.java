package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets PackageType
 */
public enum PackageType {
	SINGLE("SINGLE"),

	BULK("BULK");

	private String value;

	PackageType(final String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(this.value);
	}

	/**
	 * When Jackson reads JSON, any text other than exactly "SINGLE" or "BULK", including null,
	 * yields null.
	 */
	@JsonCreator
	public static PackageType fromValue(final String text) {
		for (final PackageType b : PackageType.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		return null;
	}
}

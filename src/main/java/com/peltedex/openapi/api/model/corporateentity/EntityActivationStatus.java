/*
 * Two activation states, serialized as their text through @JsonValue on toString and read back
 * through fromValue.
 */
package com.peltedex.openapi.api.model.corporateentity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets entityActivationStatus
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public enum EntityActivationStatus {

	ACTIVE("ACTIVE"),

	INACTIVE("INACTIVE");

	private String value;

	EntityActivationStatus(String value) {
		this.value = value;
	}

	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(value);
	}

	@JsonCreator
	public static EntityActivationStatus fromValue(String text) {
		// Exact, case-sensitive match: "active" or any unknown text yields null rather than an
		// exception.
		for (EntityActivationStatus b : EntityActivationStatus.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		return null;
	}
}

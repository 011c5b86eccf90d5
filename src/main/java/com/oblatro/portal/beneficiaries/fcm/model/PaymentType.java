package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets PaymentType
 */
public enum PaymentType {
	/**
	 * Each JSON value is the constant name without underscores. The constant names match the API PaymentType, which is converted to this type by name.
	 */
	ACCOUNT_TRANSFER("ACCOUNTTRANSFER"),

	INHOUSE_TRANSFER("INHOUSETRANSFER"),

	CASH_PAYMENT("CASHPAYMENT"),

	INTERBANK_TRANSFER("INTERBANKTRANSFER"),

	INTERNATIONAL("INTERNATIONAL"),

	ACH("ACH"),

	MIXED("MIXED"),

	CUSTOMERS_CHECK("CUSTOMERSCHECK"),

	DEMAND_DRAFTS("DEMANDDRAFTS"),

	CASHIER_ORDER("CASHIERORDER"),

	DIRECT_DEBIT("DIRECTDEBIT"),

	REQUEST_FOR_TRANSFER("REQUESTFORTRANSFER"),

	CHEQUEBOOK_REQUEST("CHEQUEBOOKREQUEST");

	private String value;

	PaymentType(final String value) {
		this.value = value;
	}

	/**
	 * The string value, not the constant name, is the JSON form.
	 */
	@Override
	@JsonValue
	public String toString() {
		return String.valueOf(this.value);
	}

	@JsonCreator
	public static PaymentType fromValue(final String text) {
		for (final PaymentType b : PaymentType.values()) {
			if (String.valueOf(b.value).equals(text)) {
				return b;
			}
		}
		return null;
	}
}

/*
 * Enum of delivery modes whose JSON text swaps underscores for hyphens, e.g. COLLECT_FROM_NEP
 * travels as "COLLECT-FROM-NEP". toString, marked @JsonValue, writes that text, and fromValue, the
 * @JsonCreator, scans every constant for an exact, case-sensitive match.
 */
package com.oblatro.portal.beneficiaries.fcm.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Gets or Sets DefaultDeliveryMode
 */
public enum DefaultDeliveryMode {
	NONE("NONE"),
    COLLECT_FROM_NEP("COLLECT-FROM-NEP"),
    COURIER_TO_BENEFICIARY("COURIER-TO-BENEFICIARY"),
    MAIL_TO_BENEFICIARY("MAIL-TO-BENEFICIARY"),
    REGISTERED_MAIL_TO_BENEFICIARY("REGISTERED-MAIL-TO-BENEFICIARY"),
    RETURN_TO_CUSTOMER("RETURN-TO-CUSTOMER"),
    COLLECT_FROM_BRANCH("COLLECT-FROM-BRANCH"),
	SEND_TO_BENEFICIARY_BANK("SEND-TO-BENEFICIARY-BANK"),
	COURIER_TO_CUSTOMER("COURIER-TO-CUSTOMER"),
    ELECTRONIC("ELECTRONIC");

    private String value;
    DefaultDeliveryMode(String value) {
    this.value = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return String.valueOf(value);
    }

    @JsonCreator
    public static DefaultDeliveryMode fromValue(String text) {
        for (DefaultDeliveryMode b : DefaultDeliveryMode.values()) {
            if (String.valueOf(b.value).equals(text)) {
                return b;
            }
        }
        // Unknown text, a lowercase variant or null returns null rather than throwing, so the
        // field that holds the mode ends up unset.
        return null;
    }
}

package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * RecurringFrequency
 */
@Validated
public class RecurringFrequency {
}

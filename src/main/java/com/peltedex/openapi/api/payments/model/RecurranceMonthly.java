package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * RecurranceMonthly
 */
@Validated
public class RecurranceMonthly {
}

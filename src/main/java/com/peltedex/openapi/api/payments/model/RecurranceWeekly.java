package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * RecurranceWeekly
 */
@Validated
public class RecurranceWeekly {
}

package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * RecurringHolidayAction
 */
@Validated
public class RecurringHolidayAction {
}

package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * RecurranceSpecificDay
 */
@Validated
public class RecurranceSpecificDay {
}

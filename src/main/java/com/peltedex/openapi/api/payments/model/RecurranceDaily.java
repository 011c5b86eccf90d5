package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * RecurranceDaily
 */
@Validated
public class RecurranceDaily {
}

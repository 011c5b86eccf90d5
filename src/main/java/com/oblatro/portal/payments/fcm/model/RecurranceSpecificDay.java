package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * RecurranceSpecificDay
 */
@Validated
public class RecurranceSpecificDay {
}

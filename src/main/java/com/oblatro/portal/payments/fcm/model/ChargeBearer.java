package com.oblatro.portal.payments.fcm.model;

import org.springframework.validation.annotation.Validated;

/**
 * ChargeBearer
 */
@Validated
public class ChargeBearer {
}

package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * ChargeBearer
 */
@Validated
public class ChargeBearer {
}

package com.peltedex.openapi.api.payments.model;

import org.springframework.validation.annotation.Validated;

/**
 * ExchangeDetails
 */
@Validated
public class ExchangeDetails {
}
